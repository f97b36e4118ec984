package com.jalmevik.socialnetgate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmevik.publisher.AddBusiness;
import com.jalmevik.socialnetgate.adapter.CustomArrayCountryCodeAdapter;
import com.jalmevik.socialnetgate.adapter.CustomListInviteContactAdapter2;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IActionWithMessage;
import com.jalmevik.socialnetgate.i.IActionWithMessageID;
import com.jalmevik.socialnetgate.i.IActivityStructure;
import com.jalmevik.socialnetgate.i.RateDialogAction;
import com.jalmevik.socialnetgate.i.TagAction;
import com.jalmevik.socialnetgate.json.JSONParser;
import com.jalmevik.socialnetgate.model.Countrycode;
import com.jalmevik.socialnetgate.model.SNGUser;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens. It gives each screen the shared helpers (prefs, parser, font, image
 * loader, screen size, location), the title bar (start/action), the side menu (FragmentMenu,
 * opened by the logo or by a swipe), the progress HUD and message dialogs, and the default
 * handling of API replies that a screen passes on to super.
 */
public class BaseActivity extends SlidingFragmentActivity implements
		IAPIService, IActivityStructure {

	public AppDataPref appDataPref;
	public JSONParser jsonParser;
	public List<NameValuePair> data;
	/** The title bar (layout title_bar); holds the R.id.back and R.id.next buttons. */
	public View footerLayout;
	public TextView textViewTitleActivity;
	public ImageView imageViewSNGLogo;
	public Typeface typeFace;
	/** Screen size in pixels. */
	public int width, height;
	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	/** For profile photos: the default profile icon while loading or when missing. */
	public DisplayImageOptions options_pro;
	public GPSTracker tracker;
	/** Connected networks of the user, from the user details. */
	public String network;
	public SNGUser user;
	public PopupWindow popupContaPullReq;
	public PullToRefreshListView contactPulltoRefreshListView;
	/** Set when the dialer or the SMS app was opened; the screen logs the call/text on return. */
	public boolean callstarted, msgstart;
	/** Digit count of a phone number in the chosen country. */
	public String maxLength = "";
	/** The side menu. */
	public FragmentMenu frgament;

	private Dialog progressHUD;
	private String callNumber = "";
	private String msgNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		installCrashHandler();

		appDataPref = new AppDataPref(this);
		jsonParser = new JSONParser(this);
		typeFace = Typeface.createFromAsset(getAssets(), "Ubuntu-L.ttf");

		UILApplication.initImageLoader(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.transprent1)
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		options_pro = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.login_profile_icon)
				.showImageForEmptyUri(R.drawable.login_profile_icon)
				.showImageOnFail(R.drawable.login_profile_icon)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		tracker = new GPSTracker(this);

		// the side menu
		setBehindContentView(R.layout.menu_frame);
		if (savedInstanceState == null) {
			frgament = new FragmentMenu();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, frgament).commit();
		} else {
			frgament = (FragmentMenu) getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}
		getSlidingMenu().setTouchModeAbove(1);
	}

	/**
	 * Once per process: an uncaught exception is stored in prefs1 (report_exception, report_app,
	 * report_os, report_device) for SplashScreen/HomeScreen to send on the next start, and then
	 * handed to the handler that was there before.
	 */
	private void installCrashHandler() {
		Thread.UncaughtExceptionHandler previous = Thread
				.getDefaultUncaughtExceptionHandler();
		if (previous instanceof CrashHandler) {
			return;
		}
		String app = getPackageName();
		try {
			app += " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
				getApplicationContext(), previous, app, getDeviceName()));
	}

	private static class CrashHandler implements Thread.UncaughtExceptionHandler {

		private final Context context;
		private final Thread.UncaughtExceptionHandler previous;
		private final String app;
		private final String device;

		CrashHandler(Context context, Thread.UncaughtExceptionHandler previous,
				String app, String device) {
			this.context = context;
			this.previous = previous;
			this.app = app;
			this.device = device;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				StringWriter trace = new StringWriter();
				ex.printStackTrace(new PrintWriter(trace));
				AppDataPref pref = new AppDataPref(context);
				pref.setPrefs1("report_exception", trace.toString());
				pref.setPrefs1("report_app", app);
				pref.setPrefs1("report_os", "Android " + Build.VERSION.RELEASE
						+ " (API " + Build.VERSION.SDK_INT + ")");
				pref.setPrefs1("report_device", device);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}
	}

	/**
	 * Fetches the user details again when they were asked for (AppDataPref.CALL_USER_DETAILS
	 * false) and a user is logged in.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!AppDataPref.CALL_USER_DETAILS
				&& appDataPref.getPrefs("userID").length() > 0) {
			fetchUserDetails();
		}
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * Finds the title bar views of the layout just set, and gives the title the app font.
	 */
	@Override
	public void start() {
		footerLayout = findViewById(R.id.footerLayout);
		textViewTitleActivity = (TextView) findViewById(R.id.textViewTitleActivity);
		imageViewSNGLogo = (ImageView) findViewById(R.id.imageViewSNGLogo);
		if (textViewTitleActivity != null) {
			setTypeface(textViewTitleActivity);
		}
	}

	/**
	 * The logo in the title bar opens and closes the side menu.
	 */
	@Override
	public void action() {
		if (imageViewSNGLogo != null) {
			imageViewSNGLogo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					hideSoftKeyboard(BaseActivity.this);
					toggle();
				}
			});
		}
	}

	// API

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(this, this, data, APiFunction, type));
		} else {
			TaskHelper.execute(new APIService(this, this, data, APiFunction, type));
		}
	}

	/**
	 * Replies a screen does not handle itself: the user details are stored in the prefs, the
	 * email verification reply is shown, call/text log replies are only printed.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch (type) {
		case GET_USERDETAILS:
			AppDataPref.CALL_USER_DETAILS = true;
			network = jsonParser.getConnectedNw(result);
			if (network != null) {
				appDataPref.setPrefs("networkconnected", network);
			}
			// every SNGUser field becomes a pref; the profile percentage is recomputed
			user = jsonParser.getUser(this, result);
			if (user != null) {
				processImageProfilePicNames();
			}
			break;
		case VERIFY_EMAIL:
			System.out.println(result);
			try {
				showStringMessage(new JSONObject(result).getString("result_message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case CALL_A_CONTACT:
		case CALL_END__CONTACT:
		case TEXT_A_CONTACT:
			System.out.println(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onApiError(String error) {
		System.out.println("onApiError " + error);
		dismissProgressDialog();
		showToast("Please try again later!");
	}

	@Override
	public void onNetworkError() {
		dismissProgressDialog();
		showToast("Internet not available");
	}

	/**
	 * Asks for the user details (GET_USERDETAILS, stored by getAPIResponse).
	 */
	public void fetchUserDetails() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		params.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		params.add(new BasicNameValuePair("browser_details", appDataPref
				.getPrefs("browser_details")));
		params.add(new BasicNameValuePair("login_ipaddress", appDataPref
				.getPrefs("login_ipaddress")));
		params.add(new BasicNameValuePair("location", appDataPref.getPrefs("location")));
		callAPI("user/userdetails", params, APIResponseType.GET_USERDETAILS);
	}

	/**
	 * Recomputes pref profilecomplete_percentage ("0" to "100", in steps of 20) from the five
	 * parts the Settings screen marks: email verified, phone number, mailing address, birth date
	 * and SNG (inbound) email.
	 */
	public void validate() {
		int done = 0;
		if (appDataPref.getPrefs("email_verify").equalsIgnoreCase("yes")) {
			done++;
		}
		if (appDataPref.getPrefs("phonenumber").length() > 1) {
			done++;
		}
		if (appDataPref.getPrefs("address1").length() > 1
				&& appDataPref.getPrefs("city").length() > 1
				&& appDataPref.getPrefs("state").length() > 1
				&& appDataPref.getPrefs("zipcode").length() > 1
				&& appDataPref.getPrefs("country").length() > 1) {
			done++;
		}
		if (appDataPref.getPrefs("birth_date").length() > 0
				&& !appDataPref.getPrefs("birth_date").contains("0000")) {
			done++;
		}
		if (appDataPref.getPrefs("inbound_email").length() > 0) {
			done++;
		}
		appDataPref.setPrefs("profilecomplete_percentage", "" + (done * 100 / 5));
	}

	// Progress and messages

	/**
	 * Shows the progress HUD (spinner) unless it is already showing.
	 */
	public void showProgressDialog() {
		if (isFinishing() || (progressHUD != null && progressHUD.isShowing())) {
			return;
		}
		progressHUD = new Dialog(this, com.belbezo.android.R.style.ProgressHUD);
		progressHUD.setContentView(com.belbezo.android.R.layout.progress_hud);
		progressHUD.findViewById(com.belbezo.android.R.id.message).setVisibility(View.GONE);
		progressHUD.setCancelable(false);
		final ImageView spinner = (ImageView) progressHUD
				.findViewById(com.belbezo.android.R.id.spinnerImageView);
		progressHUD.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if (spinner.getBackground() instanceof AnimationDrawable) {
					((AnimationDrawable) spinner.getBackground()).start();
				}
			}
		});
		progressHUD.show();
	}

	/**
	 * Closes the progress HUD; does nothing when none is showing.
	 */
	public void dismissProgressDialog() {
		if (progressHUD != null && progressHUD.isShowing()) {
			progressHUD.dismiss();
		}
		progressHUD = null;
	}

	public void showStringMessage(String message) {
		showStringMessage(message, null, "OK", "");
	}

	/**
	 * OK runs the action.
	 */
	public void showStringMessage(String message, IAction action) {
		showStringMessage(message, action, "OK", "");
	}

	/**
	 * One button, with the given label, that runs the action.
	 */
	public void showStringMessage(String message, IAction action, String ok) {
		showStringMessage(message, action, ok, "");
	}

	/**
	 * The first button runs the action, the second only closes; an empty label leaves that
	 * button out.
	 */
	public void showStringMessage(String message, final IAction action,
			String ok, String cancel) {
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		if (ok != null && ok.length() > 0) {
			builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (action != null) {
						action.someAction();
					}
				}
			});
		}
		if (cancel != null && cancel.length() > 0) {
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
		if (messageView != null) {
			setTypeface(messageView);
		}
	}

	/**
	 * A message in large type, with OK.
	 */
	public void showStringLargeMessage(String message) {
		if (isFinishing()) {
			return;
		}
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		textView.setTypeface(typeFace);
		int padding = dp2px(20);
		textView.setPadding(padding, padding, padding, padding);
		new AlertDialog.Builder(this).setView(textView)
				.setPositiveButton("OK", null).show();
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The alert for actions that need a business when the user has none: Create opens
	 * AddBusiness.
	 */
	public void showAlertemptyBusiness() {
		showStringMessage("You have not created any business yet. Create your business to continue.",
				new IAction() {

					@Override
					public void someAction() {
						startActivity(new Intent(getApplicationContext(), AddBusiness.class));
					}
				}, "Create", "Cancel");
	}

	/**
	 * Support contact text (phone as "@a" + digits, email as "#a" + address) to add to messages;
	 * from pref resultmessage_cantact, "" when none was fetched.
	 */
	public String getcontactInfo() {
		return appDataPref.getPrefs("resultmessage_cantact");
	}

	// Font

	public void setTypeface(TextView textView) {
		textView.setTypeface(typeFace);
	}

	public void setTypeface(int viewId) {
		((TextView) findViewById(viewId)).setTypeface(typeFace);
	}

	public Typeface getDeafaultTypeface() {
		return typeFace;
	}

	/**
	 * Gives every text view under the view the app font; a touch outside the text fields hides
	 * the keyboard.
	 */
	public void setUIKeyHide(View view) {
		if (view instanceof TextView) {
			setTypeface((TextView) view);
		}
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(BaseActivity.this);
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				setUIKeyHide(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	// Keyboard

	public void hideSoftKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public void showKeyboard(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	// Fields

	/** True when the field holds more than blanks. */
	public boolean validate(EditText editText) {
		return editText.getText().toString().trim().length() > 0;
	}

	public String getText(EditText editText) {
		return editText.getText().toString().trim();
	}

	public boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// Calls, texts, mails

	/**
	 * Opens the dialer on the number; callstarted tells the screen to log the call on return.
	 */
	public void startCall(String phonenumber) {
		callNumber = phonenumber;
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenumber));
		try {
			startActivity(intent);
			callstarted = true;
		} catch (ActivityNotFoundException e) {
			showToast("This action is not supported");
		}
	}

	/**
	 * Logs the call made with startCall (contacts/contactCallLog, act ST, with its duration from
	 * the call log when it can be read).
	 */
	public void updateCallDetails(String contactID) {
		String callDuration = "0";
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
					null, null, CallLog.Calls.DATE + " DESC");
			if (cursor != null && cursor.moveToFirst()) {
				String number = cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.NUMBER));
				if (PhoneNumberUtils.compare(number, callNumber)) {
					callDuration = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.DURATION));
				}
			}
		} catch (Exception e) {
			// no call log (permission or provider missing)
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		params.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		params.add(new BasicNameValuePair("contactID", contactID));
		params.add(new BasicNameValuePair("phonenumber", callNumber));
		params.add(new BasicNameValuePair("act", "ST"));
		params.add(new BasicNameValuePair("call_duration", callDuration));
		callAPI("contacts/contactCallLog", params, APIResponseType.CALL_A_CONTACT);
	}

	/**
	 * Opens the SMS app on the number with the message; msgstart tells the screen to log the
	 * text on return.
	 */
	public void startmsg(String message, String number) {
		msgNumber = number;
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", message);
		try {
			startActivity(intent);
			msgstart = true;
		} catch (ActivityNotFoundException e) {
			showToast("This action is not supported");
		}
	}

	/**
	 * Logs the text started with startmsg (contacts/contactTextLog).
	 */
	public void updatemsgdetails(String contactID) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		params.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		params.add(new BasicNameValuePair("contactID", contactID));
		params.add(new BasicNameValuePair("phonenumber", msgNumber));
		callAPI("contacts/contactTextLog", params, APIResponseType.TEXT_A_CONTACT);
	}

	/**
	 * Opens the SMS app on the number and logs the text for the contact.
	 */
	public void messageToContact(String id, String number) {
		sendMessage(number);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		params.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		params.add(new BasicNameValuePair("contactID", id));
		params.add(new BasicNameValuePair("phonenumber", number));
		callAPI("contacts/contactTextLog", params, APIResponseType.TEXT_A_CONTACT);
	}

	public void sendMessage(String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", "");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			showToast("This action is not supported");
		}
	}

	public void startcallToContact(String id, String phonenumber) {
		startCall(phonenumber);
	}

	/**
	 * Asks whether to call or text the contact's number.
	 */
	public void call_msg_function(final String id, final String phonenumber) {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(phonenumber)
				.setItems(new String[] { "Call", "Message" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									startcallToContact(id, phonenumber);
								} else {
									messageToContact(id, phonenumber);
								}
							}
						}).show();
	}

	public Intent newEmailIntent(Context context, String address,
			String subject, String body, String cc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		intent.setType("message/rfc822");
		return intent;
	}

	// Input dialogs

	/**
	 * Asks for a tag name and hands it to action.createTag.
	 */
	public void showCreateNewTag(final TagAction action) {
		final EditText editText = new EditText(this);
		editText.setHint("Tag name");
		editText.setSingleLine(true);
		editText.setTypeface(typeFace);
		showInputDialog("Create new tag", editText, new IActionWithMessage() {

			@Override
			public void someAction(String name) {
				if (name.length() > 0) {
					action.createTag(name);
				} else {
					showToast("Please enter the tag name");
				}
			}
		});
	}

	/**
	 * Asks for an email address and hands a valid one to action.someAction.
	 */
	public void showEmailUpdate(final IActionWithMessage action) {
		showEmailDialog("", new IActionWithMessage() {

			@Override
			public void someAction(String email) {
				action.someAction(email);
			}
		});
	}

	/**
	 * Asks for a contact's email address and hands a valid one to action.someAction(email,
	 * position).
	 */
	public void showEmailUpdateCampaign(String email,
			final IActionWithMessageID action, final int position) {
		showEmailDialog(email, new IActionWithMessage() {

			@Override
			public void someAction(String newEmail) {
				action.someAction(newEmail, position);
			}
		});
	}

	/**
	 * The contacts chosen on a screen with a merge or invite review panel (whose rows are these same
	 * objects); such a screen returns its own selection here and closes the panel in
	 * cancelMergeLayout.
	 */
	public Map<Integer, ? extends UserContact> getSelectedContacts() {
		return new HashMap<Integer, UserContact>();
	}

	public void cancelMergeLayout() {
	}

	/**
	 * Asks for a country and a phone number; the adapter gets the country code and digit count
	 * in selectedCountrCode/maxLength, and the number in someAction.
	 */
	public void showPhonnumberUpdate(String phone,
			final CustomListInviteContactAdapter2 action, List<String> countries) {
		final String[] country = { "", "" };
		showPhoneDialog(phone, country, new IActionWithMessage() {

			@Override
			public void someAction(String number) {
				action.selectedCountrCode = country[0];
				action.maxLength = country[1];
				action.someAction(number);
			}
		});
	}

	/**
	 * Asks for a country and a phone number and hands "+" + dialing code + number to
	 * action.someAction(phone, position).
	 */
	public void showPhonnumberUpdateCampaign(String phone,
			final IActionWithMessageID action, List<String> countries,
			final int position) {
		final String[] country = { "", "" };
		showPhoneDialog(phone, country, new IActionWithMessage() {

			@Override
			public void someAction(String number) {
				action.someAction("+" + country[0] + number, position);
			}
		});
	}

	private void showEmailDialog(String email, final IActionWithMessage onEmail) {
		final EditText editText = new EditText(this);
		editText.setHint("Email address");
		editText.setSingleLine(true);
		editText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		editText.setTypeface(typeFace);
		if (email != null && email.length() > 2) {
			editText.setText(email);
		}
		showInputDialog("Update email address", editText, new IActionWithMessage() {

			@Override
			public void someAction(String text) {
				if (isEmailValid(text)) {
					onEmail.someAction(text);
				} else {
					showToast("Please enter a valid email address");
				}
			}
		});
	}

	private void showInputDialog(String title, final EditText editText,
			final IActionWithMessage onOk) {
		if (isFinishing()) {
			return;
		}
		int padding = dp2px(16);
		LinearLayout layout = new LinearLayout(this);
		layout.setPadding(padding, padding / 2, padding, 0);
		layout.addView(editText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		new AlertDialog.Builder(this).setTitle(title).setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						hideSoftKeyboard(BaseActivity.this);
						onOk.someAction(editText.getText().toString().trim());
					}
				}).setNegativeButton("Cancel", null).show();
	}

	/**
	 * The phone dialog (layout phone_popup: country spinner from R.array.country_formatt and a
	 * number field). The chosen dialing code and digit count go into country[0] and country[1];
	 * OK hands a number of that many digits to onNumber.
	 */
	private void showPhoneDialog(String phone, final String[] country,
			final IActionWithMessage onNumber) {
		final String[] mCountries = getResources().getStringArray(
				R.array.country_formatt);
		// sorted before the "Country" placeholder is put first; each row is
		// name|?|dialing code|digit count
		Arrays.sort(mCountries);
		final ArrayList<Countrycode> countries1 = new ArrayList<Countrycode>();
		countries1.add(new Countrycode("Country", "000", "000"));
		Iterator<String> it = Arrays.asList(mCountries).iterator();
		while (it.hasNext()) {
			String[] splitted = it.next().split("\\|");
			countries1.add(new Countrycode(splitted[0], splitted[2], splitted[3]));
		}
		final Dialog dialog = new Dialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.phone_popup, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		final Spinner spinner1 = (Spinner) view.findViewById(R.id.spinner1);
		final EditText tv = (EditText) view.findViewById(R.id.edittextVar);
		// "0" stands for no number
		if (phone == null || phone.equals("0")) {
			tv.setText("");
		} else {
			tv.setText(phone);
		}
		tv.setTypeface(typeFace);
		view.findViewById(R.id.layoutOk).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String number = tv.getText().toString().trim();
				// the user's own number (or an empty field, which any number contains) is refused
				if (appDataPref.getPrefs("phonenumber").contains(number)) {
					showStringMessage("Entered phone number is already used in current logged in account, please enter valid number ");
				} else if (country[0].length() > 0 && country[1].length() > 0
						&& !country[0].equals("000")
						&& number.length() == Integer.parseInt(country[1])) {
					onNumber.someAction(number);
					dialog.dismiss();
				} else {
					showToast("Please enter valid phonenumber and country code");
				}
			}
		});
		CustomArrayCountryCodeAdapter adapter = new CustomArrayCountryCodeAdapter(this, countries1);
		spinner1.setAdapter(adapter);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				countries1.get(pos).setPos(pos);
				country[0] = countries1.get(pos).getDialing_code();
				country[1] = countries1.get(pos).getMax();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		dialog.getWindow().getAttributes().width = width - 10;
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.show();
		dialog.setCancelable(true);
	}

	// Menu, navigation, app dialogs

	/**
	 * Shows the user's current name and photo in the side menu.
	 */
	public void processImageProfilePicNames() {
		if (frgament != null) {
			frgament.loadProfile();
		}
	}

	/**
	 * startActivity without a transition animation.
	 */
	public void no_Anim_startActivity(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Asks the user to rate the app in the store; when the dialog closes, action.navigate() runs
	 * (if an action is given).
	 */
	public void showRateDialog(final RateDialogAction action) {
		if (isFinishing()) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("Rate SocialNetGate")
				.setMessage("If you enjoy using SocialNetGate, please take a moment to rate it.")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + getPackageName())));
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://play.google.com/store/apps/details?id="
											+ getPackageName())));
						}
					}
				}).setNegativeButton("Later", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (action != null) {
					action.navigate();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Asks before closing the app.
	 */
	public void showExit() {
		showStringMessage("Do you want to exit?", new IAction() {

			@Override
			public void someAction() {
				finish();
			}
		}, "Yes", "No");
	}

	/**
	 * Asks, then logs the user out: the user's prefs (first store) are cleared and the sign-in
	 * screen opens in a new task.
	 */
	public void showLogout() {
		showStringMessage("Do you want to log out?", new IAction() {

			@Override
			public void someAction() {
				appDataPref.clearPrefs();
				AppDataPref.CALL_USER_DETAILS = false;
				FragmentMenu.emailCount = 0;
				FragmentMenu.textCount = 0;
				FragmentMenu.voiceCount = 0;
				Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		}, "Yes", "No");
	}

	// Small helpers

	/**
	 * The host of the URL without a leading "www.".
	 */
	public String getDomainName(String url) throws URISyntaxException {
		URI uri = new URI(url);
		String domain = uri.getHost();
		return domain.startsWith("www.") ? domain.substring(4) : domain;
	}

	public int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Groups the digits of a phone number for display: 10 digits as (555) 123-4567, 11 digits
	 * as 1 (555) 123-4567 (with a leading + kept); other numbers are returned as they are.
	 */
	public static String FormatStringAsPhoneNumber(String input) {
		if (input == null) {
			return "";
		}
		String digits = input.replaceAll("[^0-9]", "");
		String plus = input.trim().startsWith("+") ? "+" : "";
		if (digits.length() == 10) {
			return plus + "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6)
					+ "-" + digits.substring(6);
		} else if (digits.length() == 11) {
			return plus + digits.substring(0, 1) + " (" + digits.substring(1, 4) + ") "
					+ digits.substring(4, 7) + "-" + digits.substring(7);
		}
		return input;
	}

	/**
	 * Manufacturer and model, e.g. "Samsung SM-G960F".
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		}
		return manufacturer + " " + model;
	}
}
