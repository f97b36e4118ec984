/* Stand-in for the Facebook SDK's AppInviteDialog: Facebook app invites cannot be shown here (no Facebook app or session), so canShow is false and show only reports that. */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

	private static final String TAG = "AppInviteDialog";

	/** False: the stand-in has no Facebook app or session to show an invite through. */
	public static boolean canShow() {
		return false;
	}

	public static void show(Activity activity, AppInviteContent content) {
		Log.w(TAG, "App invites cannot be shown: no Facebook app or session here");
	}
}
