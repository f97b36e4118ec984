/* Stand-in for the Facebook SDK's FacebookSdk: nothing to set up, as no Facebook service is reached. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	/** Nothing to initialise: the stand-in keeps no session, token cache or connection. */
	public static synchronized void sdkInitialize(Context context) {
	}
}
