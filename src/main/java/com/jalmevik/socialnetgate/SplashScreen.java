/*
 * Shows a splash layout, then after a fixed delay routes to MainSlider, SignupActivity or
 * HomeScreen depending on stored "slider" and "userID" preferences. During that delay it sends
 * three background requests, for help content, country support info and the latest app version.
 * Their answers come back through getAPIResponse, switched on APIResponseType, and are saved into
 * preferences for other screens. onResume separately starts a worker thread that saves the device
 * coordinates. All requests share the inherited data field, and each builder fills a fresh list
 * before calling callAPI.
 */
package com.jalmevik.socialnetgate;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalmevik.helpscreen.HelpScreen;
import com.jalmevik.sliders.MainSlider;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.HelpTerms_Privacy;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends BaseActivity implements IAPIService {

	/**
	 * Delay in milliseconds before the routing runnable in onCreate runs; 3000 ms is 3 seconds.
	 */
	private static int SPLASH_TIME_OUT = 3000;
	public static final String KEY_REMIND = "update_message_remainder";
	public static final String KEY_REMINDER_TIME = "update_message_reminder_time";
	/**
	 * Computed in int arithmetic, which fits: 24 h is 86,400,000 ms, below Integer.MAX_VALUE. Of
	 * these three, only MILLI_SEC_24 is read in this class.
	 */
	public static final long MILLI_SEC_3 = 1000 * 60 * 60 * 3;// 3 hr
	public static final long MILLI_SEC_12 = 1000 * 60 * 60 * 12; // 12 hr
	public static final long MILLI_SEC_24 = 1000 * 60 * 60 * 24; // 24 hr
	public static String KEY_UPDATE_MESSAGE = "update_message";
	public static String KEY_SHOW_MESSAGE = "show_update_message";
	protected int i;
	protected List<Address> addresses;
	protected boolean runner = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		start();

		// A pending exception report skips the delay, the help, support and version requests and
		// the directory setup, and goes straight to HomeScreen. onResume also skips the location
		// fetch in this case.
		if (appDataPref.getPrefs1("report_exception").length() > 0) {
			Intent i = new Intent(getBaseContext(), HomeScreen.class);
			// setFlags replaces any existing flags and addFlags then ORs in more, so the intent
			// ends with CLEAR_TOP and CLEAR_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			no_Anim_startActivity(i);
			finish();
		} else {
			// The runnable runs on the main thread after SPLASH_TIME_OUT, while the requests and
			// directory setup below start at once and overlap the delay.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					// A "slider" value of two or more characters leads to SignupActivity when
					// userID is empty and to HomeScreen otherwise. An empty or one-character value
					// sets Static_data.firsttime and opens MainSlider.
					if (appDataPref.getPrefs1("slider").length() > 1) {
						if (appDataPref.getPrefs("userID").length() == 0) {
							Intent i = new Intent(SplashScreen.this,
									SignupActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							finish();
							startActivity(i);
						} else {
							Intent i = new Intent(SplashScreen.this,
									HomeScreen.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
							SplashScreen.this.finish();
						}
					} else {
						Static_data.firsttime = true;
						Intent i = new Intent(SplashScreen.this,
								MainSlider.class);
						SplashScreen.this.finish();
						startActivity(i);
					}
					// Calling finish() again on an activity that is already finishing has no
					// further effect.
					SplashScreen.this.finish();
				}
			}, SPLASH_TIME_OUT);
			gethelpcontent();
			getCountryMessage();

			// Only check for a newer version when no update reminder is pending
			if (appDataPref.getPrefs1(KEY_REMINDER_TIME).length() <= 0) {
				getVersionCode();
			}
			// A failure while creating the directory is only logged, so the splash flow carries
			// on.
			try {
				createDirectory();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the SocialNetGate folder under the external storage root if it is missing, and only
	 * logs when mkdirs fails. It then asks the media scanner to scan that path, and that call has
	 * its own catch.
	 */
	private void createDirectory() throws Exception {
		String DIRECTORY_NAME = "/SocialNetGate";

		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory(), DIRECTORY_NAME);

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(DIRECTORY_NAME, "Oops! Failed create " + DIRECTORY_NAME
						+ " directory");

			}
		}
		try {
			MediaScannerConnection.scanFile(this,
					new String[] { mediaStorageDir.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						public void onScanCompleted(String path, Uri uri) {
							Log.e("ExternalStorage", "Scanned " + path + ":");
							Log.e("ExternalStorage", "-> uri=" + uri);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same routing rules as the delayed runnable in onCreate, and also clears runner
	 * first.
	 */
	protected void navigate() {
		runner = false;
		
		if (appDataPref.getPrefs1("slider").length() > 1) {
			if (appDataPref.getPrefs("userID").length() == 0) {
				Intent i = new Intent(this, SignupActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				
				startActivity(i);
				finish();
			}
			else {
				Intent i = new Intent(this,
						HomeScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				
				startActivity(i);
				finish();
			}
		} else {
			Static_data.firsttime = true;
			Intent i = new Intent(this, MainSlider.class);			
			startActivity(i);
			finish();
		}
		finish();
	}

	// Back is ignored while the splash screen is shown
	@Override
	public void onBackPressed() {}

	/**
	 * Sends the API key and the version string resource with "V " removed, so "V 2.1.0" becomes
	 * "2.1.0". If the resource cannot be read, "1.0.0" is sent.
	 */
	private void getVersionCode() {
		// A new list is assigned instead of clearing the shared one, so a list already given to an
		// earlier APIService is not changed.
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));

		try {
			data.add(new BasicNameValuePair("version", getString(
					R.string.version).replace("V ", "")));
		} catch (Exception e) {
			e.printStackTrace();
			data.add(new BasicNameValuePair("version", "1.0.0"));
		}

		callAPI("publisher/get_android_version", data,
				APIResponseType.GET_LATEST_VERSION);
	}

	/**
	 * Sends the API key and the stored userID; the reply is handled in the GET_HELP_CONTENT case.
	 */
	private void gethelpcontent() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		callAPI("publisher/publiccontent_all", data,
				APIResponseType.GET_HELP_CONTENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (appDataPref.getPrefs1("report_exception").length() <= 0) {
			// fetchCurrentLocation also checks NetworkUtils.isOnline, so both this flag and real
			// connectivity must hold.
			if (tracker.isNetworkEnabled) {
				fetchCurrentLocation();
			}
		}

	}

	/**
	 * The country code comes from getUserCountry and falls back to "US" when that returns null or
	 * throws.
	 */
	private void getCountryMessage() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		try {
			String country = getUserCountry(this);
			data.add(new BasicNameValuePair("country_code", country != null ? country : "US"));
		
		} catch (Exception e) {
			e.printStackTrace();
			data.add(new BasicNameValuePair("country_code", "US"));
		}
		callAPI("user/getsupport_info", data,
				APIResponseType.GET_SUPPORT_INFO);
	}

	private void fetchCurrentLocation() {

		if (NetworkUtils.isOnline(SplashScreen.this)) {
			// The worker saves the coordinates as strings when the tracker can supply them. It
			// then waits 3 s on its own monitor, which nothing here notifies, so only an interrupt
			// ends the wait early. An interrupt is swallowed and the check is still posted to the
			// UI thread.
			Thread mThread = new Thread() {
				@Override
				public void run() {
					try {
						synchronized (this) {
							if (tracker.canGetLocation()) {
								System.out.println(tracker.getLatitude() + " "
										+ tracker.getLongitude());
								appDataPref.setPrefs("latitude",
										"" + tracker.getLatitude());
								appDataPref.setPrefs("longitude",
										"" + tracker.getLongitude());
							}

							wait(3000);
						}
					} catch (InterruptedException ex) {
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A stored latitude equal to "0.0" clears both coordinates, so they
							// are left empty rather than saved.
							if (appDataPref.getPrefs("latitude")
									.equals("0.0")) {
								System.out
										.println(appDataPref
												.getPrefs("latitude")
												+ ":"
												+ appDataPref
														.getPrefs("latitude"));
								appDataPref.setPrefs(
										"latitude", "");
								appDataPref.setPrefs(
										"longitude", "");
							}
						}
					});

				}

			};

			mThread.start();

		}

	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		// The activity is passed twice to APIService, and TaskHelper.execute runs the request.
		APIService service = new APIService(this, this, data, APiFunction, type);
		TaskHelper.execute(service);
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		System.out.println(result);
		// Types without a case here, such as GET_TOTAL_COUNT, fall to default and nothing is
		// stored.
		switch (type) {
		case GET_HELP_CONTENT:
			List<HelpTerms_Privacy> helplist = jsonParser
					.getHelpTerms_Privacy(result);

			if (helplist != null) {
				// A content name containing "terms" is stored under KEY_TERMS; otherwise one
				// containing "privacy" goes under KEY_PRIVACY. A name with both words counts only
				// as terms, and a later match overwrites an earlier one.
				for (HelpTerms_Privacy help : helplist) {

					if (help.getContent_name() != null
							&& help.getContent_name().length() > 0
							&& help.getContent_name().contains("terms")) {
						appDataPref
								.setPrefs1(HelpScreen.KEY_TERMS, help.getContent());
					} else if (help.getContent_name() != null
							&& help.getContent_name().length() > 0
							&& help.getContent_name().contains("privacy")) {
						appDataPref.setPrefs1(HelpScreen.KEY_PRIVACY,
								help.getContent());
					}
				}
			}
			break;

		case GET_LATEST_VERSION:
			// The raw response text is searched for this phrase before any JSON parsing, and a
			// match clears the message, reminder time and show flag.
			if (result.contains("App is up to date")) {
				appDataPref.setPrefs1(KEY_UPDATE_MESSAGE, "");
				appDataPref.setPrefs1(KEY_REMINDER_TIME, "");
				appDataPref.setPrefs1(KEY_SHOW_MESSAGE, "");

			} else {
				try {
					// When the response lacks result_message or is not valid JSON, the stored
					// values are emptied and the method returns, so the show flag is not set to
					// "yes".
					appDataPref.setPrefs1(KEY_UPDATE_MESSAGE, new JSONObject(
							result).getString("result_message"));
				} catch (JSONException e) {
					e.printStackTrace();
					appDataPref.setPrefs1(KEY_UPDATE_MESSAGE, "");
					appDataPref.setPrefs1(KEY_REMINDER_TIME, "");
					appDataPref.setPrefs1(KEY_UPDATE_MESSAGE, "");
					return;
				} catch (Exception e) {
					e.printStackTrace();
					appDataPref.setPrefs1(KEY_UPDATE_MESSAGE, "");
					appDataPref.setPrefs1(KEY_REMINDER_TIME, "");
					appDataPref.setPrefs1(KEY_UPDATE_MESSAGE, "");
					return;
				}
				// Stores a time 24 hours in the past; for example, a current time of 100,000,000
				// ms stores 13,600,000. Because the value is non-empty, onCreate skips
				// getVersionCode on later launches until it is cleared.
				appDataPref
						.setPrefs1(
								KEY_REMINDER_TIME,
								""
										+ (System.currentTimeMillis() - MILLI_SEC_24));

				appDataPref.setPrefs1(KEY_SHOW_MESSAGE, "yes");

			}

			break;

		case GET_SUPPORT_INFO:

			// An empty string is stored under "resultmessage_cantact" when the response cannot be
			// parsed or lacks result_message.
			String resultmessage;

			try {
				resultmessage = new JSONObject(result)
						.getString("result_message");

			} catch (JSONException e) {
				resultmessage = "";
				e.printStackTrace();
			}

			appDataPref.setPrefs("resultmessage_cantact", resultmessage);

			break;

		default:
			break;
		}

	}

	/**
	 * Sends the API key and userID to the message count endpoint with type GET_TOTAL_COUNT.
	 */
	private void getInteractCount() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		callAPI("interact/getMessages_TotalCounts", data,
				APIResponseType.GET_TOTAL_COUNT);
	}
	
	/**
	 * Prefers the SIM country ISO code and falls back to the network one, using either only if it
	 * is exactly two characters. The code is uppercased with Locale.US, so "se" becomes "SE".
	 * Returns null when neither fits or any exception is thrown.
	 */
	public static String getUserCountry(Context context) {
	    try {
	        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        String simCountry = tm.getSimCountryIso();
	        if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
	            return simCountry.toUpperCase(Locale.US);
	        }
	        String networkCountry = tm.getNetworkCountryIso();
	        if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
	            return networkCountry.toUpperCase(Locale.US);
	        }
	    }
	    catch (Exception e) { }
	    return null;
	}

	@Override
	public void onApiError(String api) {
		System.out.println("onApiError onApiError onApiError ");
		System.out.println(api);
	}

	@Override
	public void onNetworkError() {
		System.out
				.println("onNetworkError onNetworkError onNetworkError onNetworkError");
	}
}
