package com.jalmevik.socialnetgate;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The sign-up and log-in screen that the app opens while no user is stored. The screen itself is
 * SignupActivityResult, which returns RESULT_OK once the user is in: this opens it and then goes
 * on to HomeScreen. Back, or leaving for ForgotPassword, returns RESULT_CANCELED and this closes
 * too. It first stores the device prefs (deviceID, deviceModel, deviceOS) that the push token
 * update of the sign-up screen and of GCMIntentService sends.
 */
public class SignupActivity extends Activity {

	private static final int REQUEST_SIGNUP = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppDataPref appDataPref = new AppDataPref(this);
		appDataPref.setPrefs("deviceID", Settings.Secure.getString(
				getContentResolver(), Settings.Secure.ANDROID_ID));
		appDataPref.setPrefs("deviceModel", Build.MODEL);
		appDataPref.setPrefs("deviceOS", Build.VERSION.RELEASE);
		if (savedInstanceState == null) {
			Intent i = new Intent(this, SignupActivityResult.class);
			startActivityForResult(i, REQUEST_SIGNUP);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SIGNUP && resultCode == RESULT_OK) {
			Intent i = new Intent(this, HomeScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		}
		finish();
	}
}
