package com.jalmevik.publisher;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.i.FacebookAccessTokenResponse;

/**
 * Base of the screens that need a Facebook access token (AddBusiness, Invite). fbLogin hands the
 * token of the Facebook user logged in on the device to the screen's FacebookAccessTokenResponse;
 * with no one logged in it hands null.
 */
public class FacebookHelper extends BaseActivity {

	/** This screen, for the Facebook calls and keyboard handling that need an Activity. */
	protected Activity activity;
	private FacebookAccessTokenResponse accessTokenResponse;
	private Dialog dialog;

	protected void onCreate(Bundle savedInstanceState,
			FacebookAccessTokenResponse accessTokenResponse) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		this.accessTokenResponse = accessTokenResponse;
		FacebookSdk.sdkInitialize(getApplicationContext());
	}

	/**
	 * Reports the current Facebook access token, or null when no Facebook user is logged in.
	 */
	public void fbLogin() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && accessToken.getToken() != null
				&& accessToken.getToken().length() > 0) {
			accessTokenResponse.getAccessToken(accessToken.getToken());
		} else {
			accessTokenResponse.getAccessToken(null);
		}
	}

	/**
	 * Keeps the dialog the screen shows, so that it is closed with the screen.
	 */
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
