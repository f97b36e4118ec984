/*
 * Runs an email-first sign-in screen. The typed email, or the first Google account on the device
 * whose name looks like an address, is checked and sent to the server. The reply opens either the
 * login panel (existing password) or the signup panel (names plus a new password). Every request
 * is built into the shared data list, sent through callAPI, and answered in getAPIResponse, which
 * switches on APIResponseType to choose the next panel or request. Steps hand state to each other
 * through appDataPref keys: "id" is the account found by the email check, and "userID" is set once
 * login or signup succeeds. Both flows end through navigate() with RESULT_OK, after an optional
 * prompt to upload phone contacts.
 */
package com.jalmevik.socialnetgate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.model.SNGUser;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IAPIService it receives every request's answer in getAPIResponse. As its own
 * OnClickListener and OnTouchListener it serves the login and signup buttons. IAction's someAction
 * re-runs the contact-upload prompt check.
 */
public class SignupActivityResult extends BaseActivity implements IAPIService,
		OnClickListener, OnTouchListener, IAction {

	public static String Latitude = "10.933967";
	public static String Longitude = "76.980362";
	protected String path;
	protected List<Address> addresses;
	/**
	 * Parameters for the latest request. Each request method assigns a fresh list before filling
	 * it, so a list already passed to a running task is not changed by a later request.
	 */
	private List<NameValuePair> data;
	/**
	 * Dialog owned by showProgressLoggingIn and dismissLogginIn; it is separate from the one
	 * behind showProgressDialog and dismissProgressDialog.
	 */
	private ProgressDialog progressDialog;
	private EditText editTextEmail, editTextPassword, enterPassword;
	private EditText editTextFirstname, editTextLastname;
	private LinearLayout layoutbuttonnext;
	private RelativeLayout wholeLayout;
	private ImageView textViewLoginLabel;
	private SharedPreferences preferences;
	private Button buttonLogin, buttonSignup, buttonnext,
			buttonLogincancel, buttonSignupcancel;
	private Account[] accounts;
	private String possibleEmail;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private TelephonyManager tMgr;
	private InputMethodManager imm;
	static final String TAG = "AlertGCM";
	/**
	 * Maps each request parameter name to the signup field that supplies it. createUser walks it
	 * to require every field to be non-blank, and validate stores the name fields under the same
	 * keys.
	 */
	private HashMap<String, EditText> map;
	/**
	 * True when the email text last passed isEmailValid. The text watcher and the Next button set
	 * it; the email field's editor action reads it before calling callSignup.
	 */
	protected boolean status;
	private TextView textViewForgotPassword, text_welcome,
			text_welcome2;
	private Pattern emailPattern1;
	private String ADDRESS = "";
	String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
	AlertDialogManager alert = new AlertDialogManager();
	// Connection detector class
	ConnectionDetector cd;
	private boolean isfromcalc = false;
	protected boolean nextbuttonAction = false;
	private boolean signupProcess = false;
	private boolean loginProcess = false;
	// Google Project ID used by GCM.
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Intent used to display a message in the screen.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.example.alertgcm.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Binds views and listeners, stores request metadata with setPrefs, and registers with GCM
	 * when no id is stored. It then prefills the email from device accounts, which starts an email
	 * check, and prefills the name from the profile contact.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Read from the "from" extra; stays false when the activity is started without extras.
			isfromcalc = b.getBoolean("from");
		}
		start();
		action();

		wholeLayout = (RelativeLayout) findViewById(R.id.wholeLayout);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		preferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);

		editTextEmail = (EditText) findViewById(R.id.editTextEmail);

		editTextPassword = (EditText) findViewById(R.id.editTextPassword);

		buttonLogin = (Button) findViewById(R.id.buttonLogin);

		layoutbuttonnext = (LinearLayout) findViewById(R.id.layoutbuttonnext);
		buttonnext = (Button) findViewById(R.id.buttonnext);
		buttonLogincancel = (Button) findViewById(R.id.buttonLogincancel);

		textViewLoginLabel = (ImageView) findViewById(R.id.textViewLoginLabel);
		enterPassword = (EditText) findViewById(R.id.EnterPassword);
		editTextFirstname = (EditText) findViewById(R.id.editTextFirstname);
		editTextLastname = (EditText) findViewById(R.id.editTextLastname);
		buttonSignup = (Button) findViewById(R.id.buttonSignup);
		buttonSignupcancel = (Button) findViewById(R.id.buttonSignupcancel);
		text_welcome = (TextView) findViewById(R.id.text_welcome);
		text_welcome2 = (TextView) findViewById(R.id.text_here);
		textViewForgotPassword = (TextView) findViewById(R.id.textViewForgotPassword);
		textViewLoginLabel = (ImageView) findViewById(R.id.textViewLoginLabel);

		editTextEmail.setTypeface(typeFace);
		editTextPassword.setTypeface(typeFace);

		editTextFirstname.setTypeface(typeFace);
		editTextLastname.setTypeface(typeFace);
		enterPassword.setTypeface(typeFace);

		setTypeface(text_welcome);
		setTypeface(text_welcome2);

		buttonLogin.setOnClickListener(this);

		buttonSignup.setOnClickListener(this);

		// Done and every other editor action both submit the email when status marks it valid; on
		// the non-Done path an invalid email also clears the login password. Returning false
		// leaves the event unconsumed, so default handling still runs.
		editTextEmail.setOnEditorActionListener(new OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					System.out.println(editTextEmail.getText().toString()
							.trim());
					if (status) {
						callSignup();
					} else {
						showStringMessage("Invalid Email");
					}
				} else {
					System.out.println(editTextEmail.getText().toString()
							.trim());
					if (status) {
						callSignup();
					} else {
						editTextPassword.setText("");
						showStringMessage("Invalid Email");
					}

				}
				return false;
			}
		});
		editTextEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String email = editTextEmail.getText().toString().trim()
						.replace("+", "");

				if (isEmailValid(email)) {
					System.out.println("valid email.");
					status = true;
					// A newly valid address clears any password typed for the previous one.
					editTextPassword.setText("");
				} else {
					System.out.println("invalid email");
					status = false;

					findViewById(R.id.LoginLayout).setVisibility(View.GONE);
					findViewById(R.id.SignupLayout).setVisibility(View.GONE);
				}

				// Every edit hides both panels and shows Next, so a changed address must be
				// submitted again before the login or signup fields come back.
				findViewById(R.id.LoginLayout).setVisibility(View.GONE);
				findViewById(R.id.SignupLayout).setVisibility(View.GONE);
				layoutbuttonnext.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});
		editTextPassword.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Enter on a hardware keyboard arrives as action id 0, which equals
				// IME_ACTION_UNSPECIFIED. That case therefore submits too, along with Done and
				// Next.
				if ((actionId == EditorInfo.IME_ACTION_DONE)
						|| (KeyEvent.KEYCODE_ENTER == actionId)
						|| (actionId == EditorInfo.IME_ACTION_NEXT)
						|| (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
					try {

						// The text is trimmed before the length test, so a password of only spaces
						// gets the prompt instead of a login request.
						if (editTextPassword.getText().toString().trim()
								.length() > 0) {
							login(editTextPassword.getText().toString().trim()
									.trim());
						} else {
							showStringMessage("Please enter your password");
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		textViewLoginLabel.setVisibility(View.GONE);
		// Checks validity again at click time instead of trusting status, because the watcher may
		// not have run since the field was last filled.
		buttonnext.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String email = editTextEmail.getText().toString().trim()
						.replace("+", "");

				if (isEmailValid(email)) {
					System.out.println("valid email.");
					status = true;
				} else {
					System.out.println("invalid email");
					status = false;
				}
				if (status) {
					callSignup();
				} else {
					showStringMessage("Invalid Email");
				}
			}
		});
		enterPassword
				.setOnEditorActionListener(new OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						if ((actionId == EditorInfo.IME_ACTION_DONE)
								|| (KeyEvent.KEYCODE_ENTER == actionId)
								|| (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
								|| (actionId == EditorInfo.IME_ACTION_NEXT)) {
							// More than 3 characters after trimming means at least 4: "abc" gets
							// the toast and "abcd" goes on to createUser, which still requires
							// both names.
							if (enterPassword.getText().toString().trim()
									.trim().length() > 3) {
								createUser();

							} else {
								showToast("Please Enter the Password\n(minimum 4 characters)");
							}
						}
						return false;
					}
				});

		// Returns to email entry. Clearing "id" stops a later login from sending the account id
		// found for the abandoned address.
		buttonLogincancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				editTextEmail.setEnabled(true);
				editTextEmail.setFocusable(true);
				layoutbuttonnext.setVisibility(View.VISIBLE);

				imm.showSoftInput(editTextEmail, 1);
				editTextFirstname.setText("");
				editTextLastname.setText("");
				editTextPassword.setText("");
				possibleEmail = "";
				appDataPref.setPrefs("id", "");
				enterPassword.setText("");
				findViewById(R.id.LoginLayout).setVisibility(View.GONE);

			}
		});
		// Same reset as the login cancel. It also swaps the title back to Login and restores the
		// forgot-password link hidden by the signup state.
		buttonSignupcancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				editTextEmail.setEnabled(true);
				editTextEmail.setFocusable(true);

				imm.showSoftInput(editTextEmail, 1);
				editTextFirstname.setText("");
				editTextLastname.setText("");
				editTextPassword.setText("");
				enterPassword.setText("");
				possibleEmail = "";
				appDataPref.setPrefs("id", "");
				findViewById(R.id.SignupLayout).setVisibility(View.GONE);
				text_welcome.setVisibility(View.INVISIBLE);
				text_welcome2.setVisibility(View.INVISIBLE);
				textViewTitleActivity.setText("Login");
				textViewForgotPassword.setVisibility(View.VISIBLE);
				layoutbuttonnext.setVisibility(View.VISIBLE);

			}
		});

		// HashMap iteration order is not fixed, so which blank field stops createUser first can
		// vary; only the true/false result is used.
		map = new HashMap<String, EditText>();
		map.put("userPassword", enterPassword);
		map.put("firstname", editTextFirstname);
		map.put("lastname", editTextLastname);

		// Touch handling darkens these two buttons while pressed; click handling is separate and
		// still fires.
		buttonLogin.setOnTouchListener(this);
		buttonSignup.setOnTouchListener(this);

		if (findViewById(R.id.imageViewSNGLogo) != null) {
			imageViewSNGLogo = (ImageView) findViewById(R.id.imageViewSNGLogo);
			imageViewSNGLogo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		textViewLoginLabel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The logout prompt is offered only when "userID" is non-empty, meaning a login or
				// signup has completed.
				if (appDataPref.getPrefs("userID").length() > 0) {
					showLogout();
				}
			}
		});
		textViewForgotPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing first does not stop the new activity from starting. The email is
				// passed only when the field is non-blank.
				finish();
				Intent i = new Intent(getApplicationContext(),
						ForgotPassword.class);
				if (editTextEmail.getText().toString().trim().trim().length() > 0) {
					i.putExtra("emailID", editTextEmail.getText().toString()
							.trim());
				}
				startActivity(i);

			}
		});
		// Must run before the account prefill below, because checkemail and every later request
		// read the apikey and metadata that setPrefs stores.
		setPrefs();

		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest permissions was properly set
		GCMRegistrar.checkManifest(this);

		// GCM is asked for an id only when none is stored. An id GCMRegistrar already holds is
		// copied into "gcm_regid", which later gates updatePushNotification.
		if (appDataPref.getPrefs("gcm_regid").length() == 0) {
			final String regId = GCMRegistrar.getRegistrationId(this);
			Log.e("regId", "regId : " + regId);
			if (regId.equals("")) {
				GCMRegistrar.register(this, SENDER_ID);

			} else {
				appDataPref.setPrefs("gcm_regid", regId);
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					Log.e("isRegisteredOnServer", "isRegisteredOnServer");
					Toast.makeText(getApplicationContext(),
							"Already registered with GCM", Toast.LENGTH_LONG)
							.show();
				}

			}
		}

		// Uses Android's built-in address pattern; this local hides the regex string field of the
		// same name.
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(this).getAccountsByType(
				"com.google");
		int i = 0;
		try {
			for (Account account : accounts) {
				i++;
				if (emailPattern.matcher(account.name).matches()) {
					possibleEmail = account.name;
					System.out.println(possibleEmail);
					// setText fires the text watcher at once, which sets status and hides both
					// panels. checkemail then asks the server, and the EMAIL_CHECK reply picks the
					// panel.
					editTextEmail.setText(possibleEmail);
					checkemail();
					break;
				}

			}

		} catch (Exception e1) {
			e1.printStackTrace();
			Log.e("Account", "Got exception while getting Email id from device");
		}
		// With no usable device account, the bare email entry screen is shown under the Login
		// title.
		if (possibleEmail == null || possibleEmail.length() <= 0) {
			wholeLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.LoginLayout).setVisibility(View.GONE);
			findViewById(R.id.SignupLayout).setVisibility(View.GONE);

			textViewTitleActivity.setText("Login");
			textViewForgotPassword.setVisibility(View.VISIBLE);
		}

		Cursor c = null;
		try {
			// Reads the device owner's profile contact. Any exception, such as from an empty
			// cursor, is logged and the cursor closed in the catch.
			c = getApplication().getContentResolver().query(
					ContactsContract.Profile.CONTENT_URI, null, null, null,
					null);
			c.moveToFirst();

			int i1 = c.getColumnCount();
			if (i1 > 0) {
				final String name = c.getString(c.getColumnIndex("display_name"));

				// Only the first two words are used: "Ann Lee" fills "Ann"/"Lee", and "Ann Marie
				// Lee" fills "Ann"/"Marie".
				if (name.contains(" ")) {

					final String[] names = name.split(" ");
					editTextFirstname.setText(names[0]);

					editTextLastname.setText(names[1]);

				} else {
					editTextFirstname.setText(name);
				}
			}
			c.close();
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.e("Name", " Not able to get Name ");
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

	}

	/**
	 * Login needs a non-blank password; signup needs at least 4 characters, matching the editor
	 * actions.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.buttonLogin:

			if (editTextPassword.getText().toString().trim().trim().length() > 0) {
				login(editTextPassword.getText().toString().trim().trim());
			} else {
				Toast.makeText(this, "Please Enter the Password",
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.buttonSignup:
			if (enterPassword.getText().toString().trim().trim().length() > 3) {
				createUser();

			} else {
				Toast.makeText(this,
						"Please Enter the Password\n(minimum 4 characters)",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	// API Interaction Starts from here

	private void checkemail() {
		// Asks the server whether the address in the field is already registered. The answer
		// arrives as EMAIL_CHECK.
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("email", editTextEmail.getText()
				.toString().trim()));
		callAPI("user/useremailcheck", data, APIResponseType.EMAIL_CHECK);

	}

	@Override
	protected void onDestroy() {
		// Cancels any pending registration task and releases GCMRegistrar's receiver. A failure
		// there is caught so super.onDestroy still runs.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		try {

			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		dismissProgressDialog();
		super.onDestroy();

	}

	public String intToIP(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	private void setPrefs() {
		// Kept as the sent address when Wi-Fi is not connected.
		String ipaddress = "10.0.0.10";
		NetworkInfo mWifi = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnected()) {
			WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			ipaddress = intToIP(ipAddress);
		}

		// Stores the metadata that later requests read back from appDataPref. browser_details is
		// the device name, release and " chrome"; location is the "address" entry of
		// MyPreferences, or empty when absent.
		appDataPref
				.setPrefs("apikey",
						"YOUR_API_KEY");
		appDataPref.setPrefs("browser_details", getDeviceName() + " "
				+ android.os.Build.VERSION.RELEASE + " chrome");
		appDataPref.setPrefs("login_ipaddress", ipaddress + "");
		appDataPref.setPrefs("location",
				preferences.getString("address", ""));
	}

	@Override
	public String getDeviceName() {
		// If the model already starts with the manufacturer (case-sensitive), only the model is
		// used. "HTC" with "HTC One" gives "HTC One", and "samsung" with "SM-G900F" gives "Samsung
		// SM-G900F".
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Upper-cases only the first character and leaves the rest as is; null or empty gives "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Completes signup for the account stored as "id". The password comes straight from its field,
	 * while the names come from the prefs that validate just wrote, so createUser must have passed
	 * first.
	 */
	private void callAPIConfirm() {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("id")));
		data.add(new BasicNameValuePair("userPassword", enterPassword
				.getText().toString().trim().trim()));

		data.add(new BasicNameValuePair("firstname", appDataPref
				.getPrefs("firstname")));

		data.add(new BasicNameValuePair("lastname", appDataPref
				.getPrefs("lastname")));
		data.add(new BasicNameValuePair("browser_details", appDataPref
				.getPrefs("browser_details")));
		data.add(new BasicNameValuePair("login_ipaddress", appDataPref
				.getPrefs("login_ipaddress")));

		data.add(new BasicNameValuePair("location", appDataPref
				.getPrefs("location")));

		callAPI("user/emailuserConfirm", data,
				APIResponseType.EMAIL_SIGNUP_CONFIRM);
	}

	// emailSignup
	private void callSignup() {

		// Submits the address; the EMAIL_SIGNUP reply says whether the user was created, needs a
		// password or is not verified. The address is stored under both "emailaddress" and
		// "email", and a blank field only produces a toast.
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));

		data.add(new BasicNameValuePair("referralby", appDataPref
				.getPrefs("referralby")));

		data.add(new BasicNameValuePair("browser_details", appDataPref
				.getPrefs("browser_details")));
		data.add(new BasicNameValuePair("login_ipaddress", appDataPref
				.getPrefs("login_ipaddress")));

		data.add(new BasicNameValuePair("location", appDataPref
				.getPrefs("location")));

		if (editTextEmail.getText().toString().trim().trim().length() > 0) {

			System.out.println(editTextEmail.getText().toString().trim().trim()
					+ "store for plus");
			appDataPref.setPrefs("emailaddress", editTextEmail.getText()
					.toString().trim().trim());

			appDataPref.setPrefs("email", editTextEmail.getText().toString()
					.trim().trim());

			data.add(new BasicNameValuePair("emailaddress", appDataPref
					.getPrefs("emailaddress")));
			data.add(new BasicNameValuePair("app_source", "Android"));
			showProgressLoggingIn("Verifying your Email id.");
			callAPI("user/emailSignup", data, APIResponseType.EMAIL_SIGNUP);
		} else {
			showToast("Email id length is 0");
		}
	}

	// END HERE

	public void createUser() {
		// Ends true only when every mapped field is non-blank. For example, password "abcd", first
		// "Ann" and last "" stops at the last name and shows the toast.
		boolean status = false;
		Iterator<Map.Entry<String, EditText>> iterator = map.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, EditText> entry = iterator.next();
			if (!validate(entry.getValue(), entry.getKey())) {
				status = false;
				break;
			} else {
				status = true;
			}
		}

		if (status) {
			callAPIConfirm();
		} else {
			Toast.makeText(this, "Please fill empty fields", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Besides checking, this stores the name fields as a side effect. The password is skipped
	 * because callAPIConfirm reads it from its field.
	 */
	private boolean validate(EditText edt, String string) {
		boolean valid = false;
		if (edt.getText().toString().trim().trim().length() > 0) {

			if (!"userPassword".equals(string)) {
				appDataPref.setPrefs(string, edt.getText().toString().trim()
						.trim());
			}
			valid = true;

		} else {
			valid = false;
		}
		return valid;

	}

	/**
	 * Sends the password for the account in "id", so an email check or signup reply must have
	 * stored it earlier.
	 */
	public void login(final String password) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));

		data.add(new BasicNameValuePair("userPassword", password));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("id")));

		data.add(new BasicNameValuePair("browser_details", appDataPref
				.getPrefs("browser_details")));
		data.add(new BasicNameValuePair("login_ipaddress", appDataPref
				.getPrefs("login_ipaddress")));

		data.add(new BasicNameValuePair("location", appDataPref
				.getPrefs("location")));
		data.add(new BasicNameValuePair("app_source", "Android"));

		callAPI("user/emailuserLogin", data, APIResponseType.EMAIL_LOGIN);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Presses lay a translucent black filter over the button background, and release or cancel
		// removes it. Returning false lets the click still reach onClick.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			Button view = (Button) v;
			view.getBackground().setColorFilter(0x77000000,
					PorterDuff.Mode.SRC_ATOP);
			view.invalidate();
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			Button view = (Button) v;
			view.getBackground().clearColorFilter();
			view.invalidate();
			break;
		}
		}
		return false;
	}

	/**
	 * Its GET_NETCOINS_ADD reply closes the screen with RESULT_CANCELED.
	 */
	protected void rechargeIt() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));

		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		data.add(new BasicNameValuePair("deviceID", appDataPref
				.getPrefs("deviceID")));

		callAPI("netcoins/getNetCoinsForscratchCard", data,
				APIResponseType.GET_NETCOINS_ADD);

	}

	/**
	 * Both progress dialogs are dismissed before any branch runs, so a branch that shows a new one
	 * keeps it up for the next request.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		dismissLogginIn();
		System.out.println(result);
		switch (type) {
		case EMAIL_SIGNUP:
			System.out.println(result);
			// Branches match substrings of the raw reply, tested in this order. Each branch stores
			// the returned user id as "id" for a later login or confirm.
			if (result.contains("user created")) {
				String userID = jsonParser.getUserID(result);
				System.out.println("......" + userID);

				appDataPref.setPrefs("id", userID);

				findViewById(R.id.SignupLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.LoginLayout).setVisibility(View.GONE);
				textViewForgotPassword.setVisibility(View.VISIBLE);
				text_welcome.setVisibility(View.VISIBLE);
				text_welcome2.setVisibility(View.VISIBLE);
				textViewTitleActivity.setText("Signup");
				layoutbuttonnext.setVisibility(View.GONE);
			} else if (result.contains("require password")) {
				String userID = jsonParser.getUserID(result);
				System.out.println("......" + userID);

				appDataPref.setPrefs("id", userID);

				findViewById(R.id.LoginLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.SignupLayout).setVisibility(View.GONE);
				text_welcome.setVisibility(View.INVISIBLE);
				text_welcome2.setVisibility(View.INVISIBLE);
				textViewTitleActivity.setText("Login");
				textViewForgotPassword.setVisibility(View.VISIBLE);
				layoutbuttonnext.setVisibility(View.GONE);
			} else if (result.contains("not verified")) {
				String userID = jsonParser.getUserID(result);
				System.out.println("......" + userID);

				appDataPref.setPrefs("id", userID);

				findViewById(R.id.LoginLayout).setVisibility(View.GONE);
				findViewById(R.id.SignupLayout).setVisibility(View.VISIBLE);
				textViewForgotPassword.setVisibility(View.VISIBLE);
				text_welcome.setVisibility(View.VISIBLE);
				text_welcome2.setVisibility(View.VISIBLE);
				layoutbuttonnext.setVisibility(View.GONE);
			} else if (result.contains("not verified")) {
				String userID = jsonParser.getUserID(result);
				System.out.println("......" + userID);

				appDataPref.setPrefs("id", userID);

				findViewById(R.id.LoginLayout).setVisibility(View.GONE);
				findViewById(R.id.SignupLayout).setVisibility(View.VISIBLE);
				textViewForgotPassword.setVisibility(View.VISIBLE);
				text_welcome.setVisibility(View.VISIBLE);
				text_welcome2.setVisibility(View.VISIBLE);
				layoutbuttonnext.setVisibility(View.GONE);
			}

			break;
		case EMAIL_LOGIN:
			// Cleared here and set again when the GET_USERDETAILS reply arrives.
			AppDataPref.CALL_USER_DETAILS = false;
			System.out.println(result);
			if (result.contains("user found")) {
				// "userID" must be set before updatePushNotification and getUserDetails, since
				// both send it.
				appDataPref.setPrefs("userID", appDataPref.getPrefs("id"));
				// Shown after the dismissals above, so it stays up until the user details reply.
				showProgressLoggingIn("Logging In..");
				if (appDataPref.getPrefs("gcm_regid").length() > 0) {
					updatePushNotification();
				}

				getUserDetails();
			} else {
				showStringMessage("Incorrect Password");
			}
			break;
		case EMAIL_SIGNUP_CONFIRM:
			// The id returned by confirmation becomes "userID". "firstime" is set only when a GCM
			// id exists to send.
			String userId = jsonParser.getUserID(result);
			appDataPref.setPrefs("userID", userId);
			appDataPref.setPrefs("networkconnected", "0");
			if (appDataPref.getPrefs("gcm_regid").length() > 0) {
				appDataPref.setPrefs("firstime", "true");
				updatePushNotification();
			}
			// A missing value or "No" for phonecontact_update leads to the contact prompt check;
			// any other value navigates at once.
			if (appDataPref.getPrefs("phonecontact_update").length() > 0) {
				if (appDataPref.getPrefs("phonecontact_update")
						.equalsIgnoreCase("No")) {

					new ContactUploadDialog().start();
				} else {

					navigate();
				}
			} else {

				new ContactUploadDialog().start();
			}
			System.out.println(result);

			break;
		case GET_USERDETAILS:

			System.out.println("user deatils.........");
			dismissLogginIn();
			AppDataPref.CALL_USER_DETAILS = true;
			System.out.println(result);

			// network is stored in the prefs as a string.
			network = jsonParser.getConnectedNw(result);
			System.out.println(network + " connected");
			appDataPref.setPrefs("networkconnected", network + "");
			SNGUser user = jsonParser.getUser(this, result);
			System.out.println(user);

			if (appDataPref.getPrefs("phonecontact_update").length() > 0) {
				if (appDataPref.getPrefs("phonecontact_update")
						.equalsIgnoreCase("No")) {

					new ContactUploadDialog().start();
				} else {

					navigate();
				}
			} else {

				new ContactUploadDialog().start();
			}

			break;

		case FILE_UPLOAD:
			// Marking the upload done makes ContactUploadDialog skip the prompt afterwards.
			appDataPref.setPrefs("vcf_uploaded", "done");
			System.out.println(result);
			navigate();
			break;
		case GET_NETCOINS_ADD:
			System.out.println(result);

			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);

			finish();
			break;

		case PUSH_ANDROID:
			System.out.println(result);

			break;
		case ACTIVITY_UPDATE:
			// Reply to activityUpdate's join entry; it then sends the push token.
			updatePushNotification();

			break;
		// "require password" reads userID from the JSON and opens login. "Email is available" or
		// "not verified" opens signup. Other text changes nothing, and unparsable JSON or a null
		// reply shows a toast and falls back to signup.
		case EMAIL_CHECK:

			try {
				if (result.contains("require password")) {
					JSONObject jObject = new JSONObject(result);
					String userID = jObject.getString("userID");
					appDataPref.setPrefs("id", userID);
					showlogin();
				} else if (result.contains("Email is available")) {

					showsignup();

				} else if (result.contains("not verified")) {

					showsignup();

				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("API responce error : JSON");
				showsignup();

			} catch (NullPointerException e) {
				e.printStackTrace();
				showToast("API responce error : NULL");
				showsignup();

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the signup panel, then runs callSignup; its EMAIL_SIGNUP reply stores "id" and sets
	 * the panels again.
	 */
	private void showsignup() {
		findViewById(R.id.LoginLayout).setVisibility(View.GONE);
		findViewById(R.id.SignupLayout).setVisibility(View.VISIBLE);
		layoutbuttonnext.setVisibility(View.GONE);
		text_welcome.setVisibility(View.VISIBLE);
		text_welcome2.setVisibility(View.VISIBLE);
		textViewTitleActivity.setText("Sign up");
		editTextPassword.setText("");
		callSignup();
	}

	/**
	 * Shows the login panel, then also runs callSignup, whose reply decides the panels again and
	 * stores "id".
	 */
	private void showlogin() {
		findViewById(R.id.LoginLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.SignupLayout).setVisibility(View.GONE);
		text_welcome.setVisibility(View.INVISIBLE);
		text_welcome2.setVisibility(View.INVISIBLE);
		textViewTitleActivity.setText("Login");
		layoutbuttonnext.setVisibility(View.GONE);
		enterPassword.setText("");
		callSignup();

	}

	/**
	 * Posts a "join" activity for "userID"; its ACTIVITY_UPDATE reply triggers
	 * updatePushNotification.
	 */
	private void activityUpdate() {
		data = new ArrayList<NameValuePair>();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("activity", "join"));
		callAPI("user/activityfeedentry", data, APIResponseType.ACTIVITY_UPDATE);

	}

	/**
	 * Returns RESULT_OK to the caller and finishes, whatever "firstime" holds.
	 */
	private void navigate() {
		dismissProgressDialog();

		if (appDataPref.getPrefs("firstime").contains("true")) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void showProgressLoggingIn(String msg) {

		// Skipped while the activity is finishing, since showing a dialog on a closing window can
		// fail.
		if (!isFinishing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	private void dismissLogginIn() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Needs "userID" already set; the reply arrives as GET_USERDETAILS.
	 */
	private void getUserDetails() {
		System.out.println(appDataPref.getPrefs("browser_details"));
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));

		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		data.add(new BasicNameValuePair("browser_details", appDataPref
				.getPrefs("browser_details")));
		data.add(new BasicNameValuePair("login_ipaddress", appDataPref
				.getPrefs("login_ipaddress")));

		data.add(new BasicNameValuePair("location", appDataPref
				.getPrefs("location")));
		callAPI("user/userdetails", data, APIResponseType.GET_USERDETAILS);
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_CANCELED to the caller.
		super.onBackPressed();
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	private void updatePushNotification() {
		// Sends the stored GCM id with the device fields kept in appDataPref; the reply,
		// PUSH_ANDROID, is only printed.
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("deviceID", appDataPref
				.getPrefs("deviceID")));
		data.add(new BasicNameValuePair("deviceModel", appDataPref
				.getPrefs("deviceModel")));
		data.add(new BasicNameValuePair("deviceOS", "android "
				+ appDataPref.getPrefs("deviceOS")));
		data.add(new BasicNameValuePair("status", "login"));
		data.add(new BasicNameValuePair("latitude", appDataPref
				.getPrefs("latitude")));
		data.add(new BasicNameValuePair("longitude", appDataPref
				.getPrefs("longitude")));
		data.add(new BasicNameValuePair("gcm_regid", appDataPref
				.getPrefs("gcm_regid")));
		data.add(new BasicNameValuePair("status", "login"));
		callAPI("pushnotification/updateAndroidToken", data,
				APIResponseType.PUSH_ANDROID);
	}

	@Override
	public void callAPI(final String APiFunction,
			final List<NameValuePair> data, APIResponseType type) {
		// Only FILE_UPLOAD goes through FileAPIService; the rest go through TaskHelper. Both
		// receive this activity as the IAPIService, so replies come back to getAPIResponse.
		if (type == APIResponseType.FILE_UPLOAD) {
			new FileAPIService(this, this, data, APiFunction, type).execute(new String[0]);
		} else {
			TaskHelper.execute(new APIService(this, this, data, APiFunction,
					type));
		}
	}

	/**
	 * Shows a full-screen popup asking to upload contacts. Accept starts ContactUploadService and
	 * navigates; Cancel navigates and marks "vcf_uploaded" as "no" so later checks skip the
	 * prompt.
	 */
	protected void showConfirmMessage(String string) {

		LayoutInflater layoutInflater = LayoutInflater.from(this);

		View view = layoutInflater.inflate(R.layout.confrim_popup, null);

		popupContaPullReq = new PopupWindow(this);
		popupContaPullReq.setContentView(view);
		popupContaPullReq
				.setWidth(android.view.WindowManager.LayoutParams.FILL_PARENT);
		popupContaPullReq
				.setHeight(android.view.WindowManager.LayoutParams.FILL_PARENT);
		popupContaPullReq.setFocusable(true);
		popupContaPullReq.setAnimationStyle(R.style.PauseDialogAnimation);
		// A fifth of the width is split into two side margins: with width 1080, diff is 216 and
		// each side gets 108.
		final int diff = width / 5;
		final FrameLayout popup_layout = (FrameLayout) view
				.findViewById(R.id.popup_layout);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popup_layout
				.getLayoutParams();
		params.setMargins(diff / 2, 0, diff / 2, 0);
		popup_layout.setLayoutParams(params);

		// A PopupWindow needs a background drawable before outside touches and Back can dismiss
		// it.
		popupContaPullReq.setBackgroundDrawable(new BitmapDrawable());
		popupContaPullReq.showAtLocation(view, Gravity.NO_GRAVITY, width / 2,
				(height / 2) - 250);
		final TextView tv = (TextView) view.findViewById(R.id.textViewSample);
		tv.setText(string);
		tv.setTypeface(typeFace);

		final Button button1 = (Button) view.findViewById(R.id.button1);
		final Button buttonCancel = (Button) view
				.findViewById(R.id.buttonCancel);

		final Intent intent = new Intent(this, ContactUploadService.class);
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupContaPullReq.dismiss();
				startService(intent);
				navigate();
			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				navigate();
				appDataPref.setPrefs("vcf_uploaded", "no");
				popupContaPullReq.dismiss();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses a showing popup so it does not outlive the paused window, and clears the
		// shared shown flag.
		if (popupContaPullReq != null && popupContaPullReq.isShowing()) {

			Static_data.isPopupshowed = false;
			popupContaPullReq.dismiss();
		}
	}

	@Override
	public void someAction() {
		// Same rule as the replies: missing or "No" leads to the prompt check. Unlike them, any
		// other value does nothing here instead of navigating.
		if (appDataPref.getPrefs("phonecontact_update").length() > 0) {
			if (appDataPref.getPrefs("phonecontact_update").equalsIgnoreCase(
					"No")) {

				new ContactUploadDialog().start();
			}
		} else {

			new ContactUploadDialog().start();
		}
	}

	/**
	 * Waits 300 ms off the UI thread, then decides on the UI thread. With no "userID" nothing
	 * happens; "vcf_uploaded" set to "no" or "done" navigates; otherwise the confirm popup is
	 * shown.
	 */
	class ContactUploadDialog extends Thread {
		@Override
		public synchronized void start() {
			super.start();
		}

		@Override
		public void run() {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			SignupActivityResult.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Without a logged-in user it only logs, and the screen stays open.
					if (appDataPref.getPrefs("userID").length() == 0) {
						System.out.println("userId Empty");
					} else {
						if (appDataPref.getPrefs("vcf_uploaded")
								.equalsIgnoreCase("no")
								|| appDataPref.getPrefs("vcf_uploaded")
										.equalsIgnoreCase("done")) {
							navigate();
						} else {
							showConfirmMessage("SocialNetGate would like to access to your phone contacts");
						}
					}

				}
			});

		}
	}
}
