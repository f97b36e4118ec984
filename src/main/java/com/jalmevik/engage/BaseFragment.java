package com.jalmevik.engage;

import android.support.v4.app.Fragment;

/**
 * Base of the Engage tabs (Email, Text, Voice).
 */
public class BaseFragment extends Fragment {

	/** The business whose messages the tab shows; empty or "0" for the personal profile. */
	protected String business_ID;
	/** True until the tab has loaded its list; set again when the business changes. */
	protected boolean isRefreshNeeded = true;
}
