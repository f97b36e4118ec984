/*
 * Drives a profile-completion screen where the signed-in user sets name, phone number, mailing
 * address, birth date, profile photo and an inbound email name, changes the password and asks for
 * email verification. onCreate binds views, fills them from appDataPref and wires listeners that
 * open one of three overlays: FrameLayoutPhone (shared by the name, phone and email sections),
 * FrameLayoutMailAddress, and the password panel linearLayout3. Each submit path builds a
 * NameValuePair list and hands it to callAPI, which runs an APIService or FileAPIService through
 * TaskHelper. Replies come back to getAPIResponse by APIResponseType, which updates the matching
 * row and, for the phone, address, birth-date and email-name replies, may close the screen
 * according to the "from" extra once the stored completion percentage passes 99. The photo path
 * runs pick or capture, crop, upload, then a confirm request, all through onActivityResult and one
 * shared temp file.
 */
package com.jalmevik.socialnetgate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmevik.dashboard.DashboardMain;
import com.jalmevik.publisher.ListUsers;
import com.jalmevik.socialnetgate.adapter.CustomArrayCountryCodeAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.ITextViewCountryID;
import com.jalmevik.socialnetgate.model.Country;
import com.jalmevik.socialnetgate.model.Countrycode;
import com.jalmevik.socialnetgate.model.PhotoURLs;
import com.jalmevik.socialnetgate.model.SavedCardsClass;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself as the listener to SNGPopUp and to every APIService and FileAPIService it starts,
 * so popup and request results come back to methods of this same activity.
 */
public class ProfileComplete extends BaseActivity implements IAPIService,
		IPickImage, ITextViewCountryID, IAction {

	private static final String TAG = "SendSocialCardsCreateContact";

	/**
	 * Name of the single scratch image file; gallery copies, camera output and crop input all use
	 * this one path, and the cropped result is read back from it, so each new pick overwrites the
	 * previous image.
	 */
	protected static final String TEMP_PHOTO_FILE_NAME = "fbprofileimg.jpg";

	/**
	 * Set only when the photo row is tapped: on external storage when it is mounted, in the app
	 * files directory otherwise. openGallery, takePicture and startCropImage all read it, so that
	 * tap has to come first.
	 */
	protected File mFileTemp;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to run the
	 * gallery, camera and crop steps in order.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;

	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;

	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * Request list shared by setValues, updateDob, callAPIUpdateMailingAddress, getCountries,
	 * uploadFile, callAPIConfirm and the verification listeners; each of these assigns a fresh
	 * list before adding fields, while validate(EditText, String) appends to whichever list is
	 * current.
	 */
	private ArrayList<NameValuePair> data;
	private String cardID;
	private SavedCardsClass socialCardFullDetails;
	private String contactIds;
	private String contactIDs;
	protected String mPhoneNumber1;
	protected String mPhoneNumber2;
	private String from;
	/**
	 * Broadcast action the receiver below listens for between onResume and onPause; on arrival it
	 * re-reads email_verify.
	 */
	public static final String REFRESH_DATA = "com.jalmevik.socialnetgate.refresh_data";
	LinearLayout passwordd;
	private RelativeLayout linearLayout3;
	private LinearLayout email_id_update;
	/**
	 * Set to true when an address or phone update reply arrives, respectively.
	 */
	private boolean ADDRESS;
	private boolean PHONE;
	ImageView imageView11, imageVie;
	ImageView phone_icon_update;
	private MLRoundedImageView imageViewprofile;
	private MLRoundedImageView imageViewProfile1_name;
	LinearLayout namelayout, nameupdate, phupdate;
	EditText f_name, l_name;
	LinearLayout photoupdate;
	private List<Country> countries;
	private SNGPopUp popup;
	private EditText editTextOldPassword, editTextCurrentPassword,
			editTextConfrimPassword;
	private EditText editTextLastName;

	Button changepassword_submit, changepassword_cancel;

	FrameLayout profile_frame, Connect_frame, Board_frame, Business_frame,
			Invite_frame;
	ImageView next;
	LinearLayout validate;

	private TextView textView_blog, textView_blog1;
	private Button profile_emailid_OK, profile_emailid_Cancel;

	private ArrayList<Countrycode> countries1;
	private Spinner spinner1;
	CustomArrayCountryCodeAdapter adapter;
	/**
	 * Dialing code of the country chosen in spinner1; it stays empty until a selection is made and
	 * is "000" for the placeholder at position 0, and the phone OK button rejects both.
	 */
	String sarray = "";
	/**
	 * Raised to 1 when the mailing-address request sends the country picked in the popup instead
	 * of the saved country.
	 */
	int countryflag = 0;
	LinearLayout netcoins_balance_layout;
	private TelephonyManager tMgr;

	private LinearLayout blog_suggestion_layout;
	RadioGroup my_blog_suggestion;
	RadioButton blog_suggestion1, blog_suggestion2, blog_suggestion3;
	private EditText blog_creation;
	private ImageView edit_blog;
	private Button buttonOKname;
	private Button buttonCancelname;
	private FrameLayout FrameLayoutMailAddress;
	private LinearLayout linearLayout2;
	private AlertDialog datePickerDialog;
	private Button buttonCancelMailingAddress;
	private Button buttonCancel;
	private Button buttonOKMailingAddress;
	private ImageView imageViewMailingAddress;
	private ImageView imageViewBlogcreation;
	private ImageView imageViewDOB;
	private ImageView imageViewPhoneNumber;
	private TextView textViewName;
	private TextView textViewNamePhonenumber;
	private TextView textViewMailingAddress;
	private TextView textViewEmailProfileinfo;
	private TextView textViewDateofBirth;
	private EditText editTextAddress1;
	private EditText editTextAddress2;
	private EditText editTextCity;
	private EditText editTextState;
	private EditText editTextZip;
	private TextView txtTextCountry;
	/**
	 * Current calendar year, refreshed on each showDatePicker call; isvalidDate measures the
	 * picked year against it.
	 */
	private int valid_currentYear;
	private boolean birthdate_status;
	private FrameLayout FrameLayoutPhone;
	private Button buttonOKPhone;

	/**
	 * Outputs of findnumber(String, boolean): the local part of a phone number and the matched
	 * country's name.
	 */
	private String splitedPhonenumber;
	private String splitedcountryCode;
	/**
	 * Initial year, month (zero-based, as DatePicker expects) and day for the birth-date picker,
	 * taken from the saved birth date or defaulted to today minus 15 years.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	/**
	 * True between a finished crop and the confirm request that records the uploaded photo URL.
	 */
	protected boolean IMG_SELECTED;

	/**
	 * Shared by the plan label, plan name, plan icon and plan row, so a tap on any of them shows
	 * the text from getcontactInfo.
	 */
	private View.OnClickListener viewSupport = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showStringMessage(getcontactInfo());
		}
	};

	/**
	 * Setup order matters here: the one-argument findnumber must fill countries1 before the
	 * spinner adapter wraps it, and the address EditTexts must be bound before they go into map
	 * and are prefilled. Several listeners read preferences at tap time, so they show the latest
	 * saved values rather than those present at creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.profile_complete);

		start();
		action();

		netcoins_balance_layout = (LinearLayout) findViewById(R.id.netcoins_balance_layout);

		netcoins_balance_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		// Declared final so the cancel listeners created below can close the soft keyboard with
		// it.
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		textViewTitleActivity.setText(R.string.activity_settings_name);

		popup = new SNGPopUp(this, this);

		tMgr = (TelephonyManager) this.getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE);

		// Reads the device's line number off the main thread into mPhoneNumber1.
		// phoneNumberListener falls back to it when no phone number is saved, and checks it for
		// null because the read may not have finished or may return nothing.
		Thread thread = new Thread() {
			@Override
			public void run() {

				mPhoneNumber1 = tMgr.getLine1Number();
				String s = tMgr.getSimSerialNumber();
				System.out.println("mPhoneNumber1 is " + mPhoneNumber1);
				System.out.println("getSimSerialNumber is " + s);
				Log.e("mPhoneNumber1 is ", "mPhoneNumber1 is " + mPhoneNumber1);
			}
		};
		thread.start();

		// Cleared here and again after the phone and address update replies.
		AppDataPref.CALL_USER_DETAILS = false;

		// Caller tag read once; it picks the prompt shown below and, in getAPIResponse, where to
		// go once the profile reaches full completion. Prompts are posted 1000 ms later through
		// the title view's queue; an unknown or missing tag gets no prompt and leaves the screen
		// open.
		from = getIntent().getStringExtra("from");
		if (from != null && from.equalsIgnoreCase("Contacts")) {
			textViewTitleActivity.postDelayed(new Runnable() {

				@Override
				public void run() {
					showStringMessage("Please update your details to proceed contacts");

				}
			}, 1000);
		} else if (from != null && from.equalsIgnoreCase("Campaign")) {
			textViewTitleActivity.postDelayed(new Runnable() {

				@Override
				public void run() {
					showStringMessage("Please update your details to proceed contacts");

				}
			}, 1000);

		} else if (from != null && from.equalsIgnoreCase("Analytics")) {
			textViewTitleActivity.postDelayed(new Runnable() {

				@Override
				public void run() {
					showStringMessage("Please update your details to proceed Analytics");

				}
			}, 1000);

		} else if (from != null && from.equalsIgnoreCase("publisher")) {
		textViewTitleActivity.postDelayed(new Runnable() {
        
        @Override
        public void run() {
        showStringMessage("Please update your details to Add user to business ecosystem");

        }
        }, 1000);

        } 
          TextView textViewplan = (TextView) findViewById(R.id.textViewplan);
          TextView textViewplan2 = (TextView) findViewById(R.id.textViewplan2);
          ImageView imageView_plan = (ImageView) findViewById(R.id.imageView_plan);
          LinearLayout layout_plan = (LinearLayout) findViewById(R.id.layout_plan);
          // WordUtils.capitalize upper-cases the first letter of each whitespace-separated word,
          // so a saved plan of "basic plan" shows as "Basic Plan".
          String plan = WordUtils.capitalize(appDataPref.getPrefs("plan"))
          .toString();
          textViewplan2.setOnClickListener(viewSupport);
          textViewplan2.setText(plan);
          textViewplan.setOnClickListener(viewSupport);
          imageView_plan.setOnClickListener(viewSupport);
          layout_plan.setOnClickListener(viewSupport);

		// Card details are optional; cardID stays null when the extra is absent.
		if (getIntent().getSerializableExtra("socialCardFullDetails") != null) {
			socialCardFullDetails = (SavedCardsClass) getIntent()
					.getSerializableExtra("socialCardFullDetails");
			cardID = socialCardFullDetails.getCardid();
			System.out.println("card deatails");
			System.out.println(socialCardFullDetails);
		}
		// getStringExtra returns null for an absent extra, so contactIds and contactIDs may be
		// null; the empty string is used only if reading the extra throws.
		try {
			contactIds = getIntent().getStringExtra("contactIds");
		} catch (Exception e) {
			contactIds = "";
			e.printStackTrace();
		}

		try {
			contactIDs = getIntent().getStringExtra("contactIDs");
		} catch (Exception e) {
			contactIDs = "";
			e.printStackTrace();
		}
		my_blog_suggestion = (RadioGroup) findViewById(R.id.my_blog_suggestion);
		blog_suggestion_layout = (LinearLayout) findViewById(R.id.blog_suggestion_layout);
		edit_blog = (ImageView) findViewById(R.id.edit_blog);
		imageViewBlogcreation = (ImageView) findViewById(R.id.imageViewBlogcreation);
		blog_suggestion1 = (RadioButton) findViewById(R.id.blog_suggestion1);
		blog_suggestion2 = (RadioButton) findViewById(R.id.blog_suggestion2);
		blog_suggestion3 = (RadioButton) findViewById(R.id.blog_suggestion3);
		blog_creation = (EditText) findViewById(R.id.blog_creation);
		email_id_update = (LinearLayout) findViewById(R.id.email_id_update);
		textView_blog = (TextView) findViewById(R.id.textView_blog);
		textView_blog1 = (TextView) findViewById(R.id.textView_blog1);
		profile_emailid_OK = (Button) findViewById(R.id.profile_emailid_OK);
		profile_emailid_Cancel = (Button) findViewById(R.id.profile_emailid_Cancel);
		imageViewPhoneNumber = (ImageView) findViewById(R.id.imageViewPhoneNumber);
		imageViewMailingAddress = (ImageView) findViewById(R.id.imageViewMailingAddress);

		setTypeface(R.id.textViewSample);
		TextView textViewSample = (TextView) findViewById(R.id.textViewSample);
		textViewSample
				.setText("To see and use your contacts , please update the details marked red  below .");
		textViewName = (TextView) findViewById(R.id.textViewName);
		setTypeface(textViewName);
		textViewNamePhonenumber = (TextView) findViewById(R.id.textViewNamePhonenumber);
		setTypeface(textViewNamePhonenumber);
		textViewMailingAddress = (TextView) findViewById(R.id.textViewMailingAddress);
		setTypeface(textViewMailingAddress);
		textViewEmailProfileinfo = (TextView) findViewById(R.id.textViewEmailProfileinfo);
		setTypeface(textViewEmailProfileinfo);

		textViewName.setText(appDataPref.getPrefs("firstname") + " "
				+ appDataPref.getPrefs("lastname"));

		buttonCancel = (Button) findViewById(R.id.buttonCancelPhone);
		setTypeface(buttonCancel);
		buttonCancelMailingAddress = (Button) findViewById(R.id.buttonCancelMailingAddress);
		setTypeface(buttonCancelMailingAddress);
		buttonOKPhone = (Button) findViewById(R.id.buttonOKPhone);
		buttonOKname = (Button) findViewById(R.id.buttonOKname);
		buttonCancelname = (Button) findViewById(R.id.buttonCancelname);
		setTypeface(buttonOKPhone);
		setTypeface(buttonOKname);
		buttonOKMailingAddress = (Button) findViewById(R.id.buttonOKMailingAddress);
		setTypeface(buttonOKMailingAddress);

		editTextPhone = (EditText) findViewById(R.id.editTextPhone);
		setTypeface(editTextPhone);
		FrameLayoutPhone = (FrameLayout) findViewById(R.id.FrameLayoutPhone1);
		FrameLayoutMailAddress = (FrameLayout) findViewById(R.id.FrameLayoutMailAddress);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		linearLayout3 = (RelativeLayout) findViewById(R.id.linearLayout3);

		passwordd = (LinearLayout) findViewById(R.id.layoutMailingpwd);

		setTypeface(R.id.nameTextView);
		setTypeface(R.id.textViewemail);
		setTypeface(R.id.textViewEmailID);
		setTypeface(R.id.textViewSample2);
		setTypeface(R.id.textViewAddress);
		setTypeface(R.id.textViewAddress2);
		setTypeface(R.id.TextCity);
		setTypeface(R.id.TextState);
		setTypeface(R.id.TextZip);
		setTypeface(R.id.textViewcountry);

		imageView11 = (ImageView) findViewById(R.id.imageView11);

		phone_icon_update = (ImageView) findViewById(R.id.phone_icon_update);

		imageVie = (ImageView) findViewById(R.id.imageVie);

		// The edit icon, the address text and its status icon all open the inbound-email section
		// through viewemail_edit.
		edit_blog.setOnClickListener(viewemail_edit);
		textView_blog.setOnClickListener(viewemail_edit);
		imageViewBlogcreation.setOnClickListener(viewemail_edit);

		// A saved inbound address marks the row complete and replaces the placeholder text with
		// that address.
		if (!appDataPref.getPrefs("inbound_email").isEmpty()) {
			imageViewBlogcreation.setImageResource(R.drawable.tick);
			textView_blog.setText(appDataPref.getPrefs("inbound_email"));
		}

		// Empty listeners make the overlay containers clickable, so taps on their background are
		// consumed instead of reaching the rows underneath.
		FrameLayoutMailAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Same tap-absorbing listener for the password panel.
		linearLayout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Checking one of the three suggested names copies its text into blog_creation, ready to
		// be sent with the email OK button.
		my_blog_suggestion
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (checkedId == R.id.blog_suggestion1
								&& blog_suggestion1.isChecked()) {
							blog_creation.setText(blog_suggestion1.getText());
						} else if (checkedId == R.id.blog_suggestion2
								&& blog_suggestion2.isChecked()) {
							blog_creation.setText(blog_suggestion2.getText());
						} else if (checkedId == R.id.blog_suggestion3
								&& blog_suggestion3.isChecked()) {
							blog_creation.setText(blog_suggestion3.getText());

						}
					}
				});

		profile_emailid_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				update_sng_email();
			}
		});

		// Closes the inbound-email section without sending; the shared FrameLayoutPhone overlay
		// and the large profile image are hidden with it.
		profile_emailid_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideSoftKeyboard(ProfileComplete.this);
				FrameLayoutPhone.setVisibility(View.GONE);
				imageViewProfile1_name.setVisibility(View.GONE);
				email_id_update.setVisibility(View.GONE);

			}
		});

		validate = (LinearLayout) findViewById(R.id.validate);
		// next and back are looked up in footerLayout, not in the content view.
		next = (ImageView) footerLayout.findViewById(R.id.next);
		Connect_frame = (FrameLayout) findViewById(R.id.Connect_frame1);
		profile_frame = (FrameLayout) findViewById(R.id.Profile_frame1);
		Board_frame = (FrameLayout) findViewById(R.id.Board_frame1);
		Business_frame = (FrameLayout) findViewById(R.id.Business_frame1);
		Invite_frame = (FrameLayout) findViewById(R.id.Invite_frame1);

		Invite_frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), Invite.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});

		changepassword_submit = (Button) findViewById(R.id.password_ok);
		editTextOldPassword = (EditText) findViewById(R.id.password_old);
		f_name = (EditText) findViewById(R.id.f_name);
		l_name = (EditText) findViewById(R.id.L_name);

		editTextCurrentPassword = (EditText) findViewById(R.id.password_new);
		editTextConfrimPassword = (EditText) findViewById(R.id.conformmpwd_edittext);
		changepassword_cancel = (Button) findViewById(R.id.password_cancel);
		photoupdate = (LinearLayout) findViewById(R.id.photoupdate);
		imageViewprofile = (MLRoundedImageView) findViewById(R.id.imageViewProfile1);
		imageViewProfile1_name = (MLRoundedImageView) findViewById(R.id.imageViewProfile1_name);
		namelayout = (LinearLayout) findViewById(R.id.namelayout);
		nameupdate = (LinearLayout) findViewById(R.id.nameupdate);
		phupdate = (LinearLayout) findViewById(R.id.phupdate);

		Connect_frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),
						InfluenceCalc.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});

		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), Board.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);

			}
		});

		Board_frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Board.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});

		Business_frame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), ListUsers.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);

			}
		});

		ImageView back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(getApplicationContext(),
						InfluenceCalc.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);

			}
		});

		// Opens the shared overlay in name mode: the fields are refilled from the saved names, the
		// name section and large profile image are shown, and the phone section and phone icon are
		// hidden.
		namelayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("namelayoutnamelayout");
				f_name.setText(appDataPref.getPrefs("firstname"));
				l_name.setText(appDataPref.getPrefs("lastname"));

				FrameLayoutPhone.setVisibility(View.VISIBLE);
				nameupdate.setVisibility(View.VISIBLE);
				phone_icon_update.setVisibility(View.GONE);

				imageViewProfile1_name.setVisibility(View.VISIBLE);
				phupdate.setVisibility(View.GONE);
			}
		});

		// Only opens the password panel; the request is sent from changepassword_submit through
		// setValues.
		passwordd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				linearLayout3.setVisibility(View.VISIBLE);
			}
		});

		changepassword_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setValues();
			}
		});

		// Hides the panel and dismisses the keyboard for each of the three password fields, since
		// any of them may hold focus.
		changepassword_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameLayoutMailAddress.setVisibility(View.GONE);
				linearLayout3.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(editTextOldPassword.getWindowToken(),
						0);
				imm.hideSoftInputFromWindow(
						editTextCurrentPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(
						editTextConfrimPassword.getWindowToken(), 0);
			}
		});

		FrameLayoutPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Fills countries1 with the placeholder and every parsed country before the adapter below
		// is created on that list.
		findnumber(appDataPref.getPrefs("phonenumber"));

		spinner1 = (Spinner) findViewById(R.id.spinner1);
		adapter = new CustomArrayCountryCodeAdapter(ProfileComplete.this,
				countries1);
		spinner1.setAdapter(adapter);

		spinner1.setMinimumWidth(200);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Each selection refreshes maxLength and sarray from the chosen Countrycode, and the phone
		// OK button checks the typed number against both. Position 0 is the placeholder, whose
		// dialing code is "000".
		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long arg3) {

				System.out.println("country position---->" + pos);
				System.out.println(countries1.get(pos));
				// maxLength holds the digit count as text and is parsed with Integer.parseInt at
				// submit time.
				maxLength = countries1.get(pos).getMax();

				sarray = countries1.get(pos).getDialing_code();

				System.out.println("while====>" + sarray);

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		LinearLayout layoutPhoneNumber = (LinearLayout) findViewById(R.id.layoutPhoneNumber);
		layoutPhoneNumber.setOnClickListener(phoneNumberListener);

		// The small and large profile images both load the saved photo URL with the same display
		// options.
		imageLoader.displayImage(appDataPref.getPrefs("userprofilephoto"),
				imageViewprofile, options_pro);
		imageLoader.displayImage(appDataPref.getPrefs("userprofilephoto"),
				imageViewProfile1_name, options_pro);

		// Prepares the scratch file and opens the image-source popup at the coordinates of
		// imageViewProfile1_name within its parent.
		photoupdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Point p = new Point();
				p.x = (int) imageViewprofile.getX();
				p.y = (int) imageViewprofile.getY();

				p.x = (int) imageViewProfile1_name.getX();
				p.y = (int) imageViewProfile1_name.getY();

				String state = Environment.getExternalStorageState();

				if (Environment.MEDIA_MOUNTED.equals(state)) {
					mFileTemp = new File(Environment.getExternalStorageDirectory(),
							TEMP_PHOTO_FILE_NAME);
				} else {
					mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
				}

				if (p != null) {
					popup.showImageSelectorPopup(p);
				}
			}
		});

		// The address counts as complete only when each of these five parts is longer than one
		// character; a one-character zipcode such as "5" still shows the wrong icon. address2 is
		// not checked.
		if (appDataPref.getPrefs("zipcode").length() > 1
				&& appDataPref.getPrefs("state").length() > 1
				&& appDataPref.getPrefs("city").length() > 1
				&& appDataPref.getPrefs("country").length() > 1
				&& appDataPref.getPrefs("address1").length() > 1) {

			imageViewMailingAddress.setImageResource(R.drawable.tick);
		} else {
			imageViewMailingAddress.setImageResource(R.drawable.wrong);
		}

		// A saved phone number of two or more characters marks the row complete and is shown as
		// stored, prefix included.
		if (appDataPref.getPrefs("phonenumber").length() > 1) {
			imageViewPhoneNumber.setImageResource(R.drawable.tick);
			textViewNamePhonenumber
					.setText(appDataPref.getPrefs("phonenumber"));
		}

		// The summary joins all six parts with commas even when address2 is empty, giving text
		// like "12 High St, , Town, ...".
		if (appDataPref.getPrefs("address1").length() > 1) {
			textViewMailingAddress.setText(appDataPref.getPrefs("address1")
					+ ", " + appDataPref.getPrefs("address2") + ", "
					+ appDataPref.getPrefs("city") + ", "
					+ appDataPref.getPrefs("state") + ", "
					+ appDataPref.getPrefs("zipcode") + ", "
					+ appDataPref.getPrefs("country"));
		} else {
			// When no address is saved, the phone status icon also opens the phone section.
			imageViewPhoneNumber.setOnClickListener(phoneNumberListener);
		}
		// Validates the phone number against the selected country before sending
		// user/updateUserPhonenumber; on any failure the overlay stays open and an error message
		// is shown.
		buttonOKPhone.setOnClickListener(new OnClickListener() {

			private List<NameValuePair> data;

			@Override
			public void onClick(View v) {

				// First gate: the trimmed text must be 8 to 13 characters long, spaces and
				// punctuation included.
				if (editTextPhone.getText().toString().trim().length() > 7
						&& editTextPhone.getText().toString().trim().length() < 14) {

					// Second gate: a real country must be selected and, once dashes, plus signs,
					// dots, carets, colons, commas, parentheses and spaces are removed, the digit
					// count must equal that country's maximum. Example: "98765 43210" is 11
					// characters and passes the first gate, then strips to 10 digits, so it passes
					// only when maxLength is "10".
					if (sarray.length() > 0
							&& maxLength.length() > 0
							&& !sarray.equalsIgnoreCase("000")
							&& (editTextPhone.getText().toString().trim()
									.replaceAll("[\\-\\+\\.\\^:(,)]", "")
									.replace(" ", "").length() == Integer
										.parseInt(maxLength))) {

						showProgressDialog();
						FrameLayoutPhone.setVisibility(View.GONE);
						data = new ArrayList<NameValuePair>();
						data.add(new BasicNameValuePair("apikey",
								appDataPref.getPrefs("apikey")));
						data.add(new BasicNameValuePair("userID",
								appDataPref.getPrefs("userID")));

						// The spinner item's text is saved as the country preference before the
						// request is sent.
						str1 = spinner1.getSelectedItem().toString();
						System.out.println("button Ok phone----->" + str1);
						System.out.println();

						appDataPref.setPrefs("country", str1);
						// Saved and sent as "+", the dialing code and the trimmed text, so inner
						// spaces survive: code "44" with "98765 43210" becomes "+4498765 43210".
						// The preference changes before the reply arrives.
						appDataPref.setPrefs("phonenumber",
								"+" + sarray
										+ editTextPhone.getText().toString().trim());

						data.add(new BasicNameValuePair("phonenumber", "+"
								+ sarray + editTextPhone.getText().toString().trim()));

						callAPI("user/updateUserPhonenumber", data,
								APIResponseType.UPDATE_PHONE);
					} else {

						showStringMessage(getString(R.string.contacts_edit_invalid_ph));
						FrameLayoutPhone.setVisibility(View.VISIBLE);
					}

				} else {

					showStringMessage(getString(R.string.contacts_edit_invalid_ph));
					FrameLayoutPhone.setVisibility(View.VISIBLE);
				}

			}
		});
		// Requires both names to be non-empty after trimming; the trimmed names are saved to
		// preferences first and then sent to user/update_user_name.
		buttonOKname.setOnClickListener(new OnClickListener() {

			private List<NameValuePair> data;

			@Override
			public void onClick(View v) {

				if (f_name.getText().toString().trim().length() > 0
						&& l_name.getText().toString().trim().length() > 0) {
					appDataPref.setPrefs("firstname", f_name.getText()
							.toString().trim());
					appDataPref.setPrefs("lastname", l_name.getText()
							.toString().trim());

					FrameLayoutPhone.setVisibility(View.GONE);
					showProgressDialog();
					data = new ArrayList<NameValuePair>();
					data.add(new BasicNameValuePair("apikey", appDataPref
							.getPrefs("apikey")));
					data.add(new BasicNameValuePair("userID", appDataPref
							.getPrefs("userID")));
					data.add(new BasicNameValuePair("firstname", f_name.getText()
							.toString().trim()));
					data.add(new BasicNameValuePair("lastname", l_name.getText()
							.toString().trim()));
					callAPI("user/update_user_name", data,
							APIResponseType.UPDATE_NAME);
				} else {
					showStringMessage("Please enter your first name and last name to proceed");
				}

			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameLayoutPhone.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(editTextPhone.getWindowToken(), 0);
			}
		});

		buttonCancelname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameLayoutPhone.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(l_name.getWindowToken(), 0);

				imm.hideSoftInputFromWindow(f_name.getWindowToken(), 0);

			}
		});

		// Closes the address panel without saving, hiding the keyboard through the city field's
		// window token.
		buttonCancelMailingAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(editTextCity.getWindowToken(), 0);
				FrameLayoutMailAddress.setVisibility(View.GONE);
				linearLayout2.setVisibility(View.GONE);
			}
		});

		LinearLayout layoutMailingAddress = (LinearLayout) findViewById(R.id.layoutMailingAddress);
		layoutMailingAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				FrameLayoutMailAddress.setVisibility(View.VISIBLE);
				linearLayout2.setVisibility(View.VISIBLE);
			}
		});

		LinearLayout layoutDateOfBirth = (LinearLayout) findViewById(R.id.layoutDateOfBirth);
		imageViewDOB = (ImageView) findViewById(R.id.imageViewDOB);

		TextView textViewDOB = (TextView) findViewById(R.id.textViewDOB);
		textViewDateofBirth = (TextView) findViewById(R.id.textViewDateofBirth);

		setTypeface(textViewDOB);
		setTypeface(textViewDateofBirth);
		layoutDateOfBirth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showDatePicker();
			}
		});

		// A birth date counts as set only when it is non-empty and does not contain "0000"; the
		// reply handlers and showDatePicker use the same test.
		if ((appDataPref.getPrefs("birth_date").length() > 0)
				&& !(appDataPref.getPrefs("birth_date").contains("0000"))) {
			imageViewDOB.setImageResource(R.drawable.tick);
			textViewDateofBirth.setText(appDataPref.getPrefs("birth_date"));
		}

		// Requests the country list now; the GET_COUNTRIES reply fills countries for the country
		// popup and sets txtTextCountry.
		getCountries();

		editTextAddress1 = (EditText) findViewById(R.id.editTextAddress1);
		editTextAddress2 = (EditText) findViewById(R.id.editTextAddress2);
		setTypeface(editTextAddress1);
		setTypeface(editTextAddress2);

		editTextCity = (EditText) findViewById(R.id.editTextCity);
		editTextState = (EditText) findViewById(R.id.editTextState);
		editTextZip = (EditText) findViewById(R.id.editTextZip);
		txtTextCountry = (TextView) findViewById(R.id.editTextCountry);

		setTypeface(editTextCity);
		setTypeface(editTextState);
		setTypeface(editTextZip);
		setTypeface(txtTextCountry);

		// Maps preference keys to the address fields; validate uses each key as both the request
		// field name and the preference name. HashMap iteration order is unspecified, so the order
		// in which fields are checked and saved is not fixed.
		map = new HashMap<String, EditText>();
		map.put("city", editTextCity);
		map.put("state", editTextState);
		map.put("zipcode", editTextZip);
		map.put("address1", editTextAddress1);
		map.put("address2", editTextAddress2);

		txtTextCountry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup(v);
			}
		});

		editTextAddress1.setText(appDataPref.getPrefs("address1"));
		editTextAddress2.setText(appDataPref.getPrefs("address2"));
		editTextCity.setText(appDataPref.getPrefs("city"));
		editTextState.setText(appDataPref.getPrefs("state"));
		editTextZip.setText(appDataPref.getPrefs("zipcode"));

		// Runs validate over every mapped field, which saves each non-empty one to preferences.
		// The first empty required field stops the loop with a toast, and fields visited before it
		// stay saved. Only a full pass calls callAPIUpdateMailingAddress, which reads the values
		// back from preferences.
		buttonOKMailingAddress.setOnClickListener(new OnClickListener() {
			private List<NameValuePair> data;

			@Override
			public void onClick(View v) {

				System.out.println("selected country--->"
						+ spinner1.getSelectedItem().toString());

				FrameLayoutPhone.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(editTextPhone.getWindowToken(), 0);
				Iterator<Entry<String, EditText>> iterator = map.entrySet()
						.iterator();

				Entry<String, EditText> entry;
				while (iterator.hasNext()) {
					entry = iterator.next();
					if (!validate(entry.getValue(), entry.getKey())) {
						status = false;
						Toast.makeText(getApplicationContext(),
								"Please fill the Address Completely(Addres 2 Optional)",
								Toast.LENGTH_SHORT).show();
						break;

					}
					// status is set true after each field that passes, so it is true after the
					// loop only when no field failed.
					status = true;
				}
				if (status) {
					callAPIUpdateMailingAddress();
				}
			}
		});
	}

	/**
	 * Rebuilds countries1 from the country_formatt resource: entries are sorted and split on "|",
	 * and fields 0, 2 and 3 go to Countrycode, which the two-argument findnumber treats as country
	 * name, dialing code and digit count. Index 0 is a placeholder, so a country's spinner
	 * position is its sorted index plus one.
	 */
	protected void findnumber(String mPhoneNumber1) {

		String[] mCountries = getApplicationContext().getResources().getStringArray(
				R.array.country_formatt);
		// Sorting whole entry strings orders countries by their leading name field, which keeps
		// list order identical between this method and findnumber(String, boolean).
		Arrays.sort(mCountries);
		List<String> arrayList = Arrays.asList(mCountries);
		countries1 = new ArrayList<Countrycode>();
		Countrycode object = new Countrycode("Country", "000", "000");
		countries1.add(object);
		Iterator<String> iterator = arrayList.iterator();
		while (iterator.hasNext()) {

			String[] splitted = iterator.next().split("\\|");

			Countrycode object1 = new Countrycode(splitted[0], splitted[2],
					splitted[3]);
			countries1.add(object1);
		}

	}

	// Splits a full phone number into its dialing code and local part,
	// preferring the country saved in preferences when several codes match.
	protected void findnumber(String phoneNumber, boolean canBreak) {

		// Strips dashes, plus signs, dots, carets, colons, commas, parentheses, asterisks and
		// spaces, leaving the digits used for matching.
		String mPhoneNumber = phoneNumber.replaceAll("[\\-\\+\\.\\^:,()*]", "")
				.replaceAll(" ", "");

		// Defaults used when nothing matches: the whole stripped number as the local part, and
		// spinner position 0, the placeholder.
		splitedPhonenumber = mPhoneNumber;
		splitedposition = 0;

		ArrayList<Countrycode> possiblelist = new ArrayList<Countrycode>();

		String[] mCountries = getApplicationContext().getResources().getStringArray(
				R.array.country_formatt);
		Arrays.sort(mCountries);
		List<String> arrayList = Arrays.asList(mCountries);

		// With canBreak false the list is rebuilt during the scan. With canBreak true the existing
		// countries1 entries are reused, so the list must already be built in the same sorted
		// order.
		if (!canBreak) {
			countries1 = new ArrayList<Countrycode>();
			Countrycode object = new Countrycode("Country", "000", "000");
			countries1.add(object);
		}

		Iterator<String> iterator = arrayList.iterator();
		// pos starts at 1 because index 0 of countries1 is the placeholder.
		int pos = 1;
		Countrycode object1;

		while (iterator.hasNext()) {

			String[] splitted = iterator.next().split("\\|");

			if (!canBreak) {
				object1 = new Countrycode(splitted[0], splitted[2], splitted[3]);

				countries1.add(object1);
			} else {

				object1 = countries1.get(pos);

			}

			// A country matches when the number starts with its dialing code and its length equals
			// the code length plus the country's digit count. Example: "+12 345-678-9012" strips
			// to "123456789012" (12 digits); code "12" with count "10" gives 2 + 10 = 12, so the
			// local part becomes "3456789012".
			if (mPhoneNumber.startsWith(splitted[2])
					&& (mPhoneNumber.length() == splitted[2].length()
							+ Integer.parseInt(splitted[3]))) {

				splitedPhonenumber = mPhoneNumber.substring(splitted[2].length(),
						mPhoneNumber.length());
				splitedcountryCode = splitted[0];
				splitedposition = pos;

				// Several countries can share a code, so only a match whose name appears in the
				// saved country preference is kept as preferred; with canBreak true the scan stops
				// at the first such match. Non-preferred matches still overwrite the split fields,
				// so when none is preferred the last match in sorted order wins.
				if (appDataPref.getPrefs("country").length() > 0
						&& appDataPref.getPrefs("country").contains(splitedcountryCode)) {

					possiblelist.add(object1);

					if (canBreak) {
						break;
					}

				}

				System.out.println("country code " + splitted[0]);
				System.out.println("splitedPhonenumber " + splitedPhonenumber);
				System.out.println("splitedposition " + splitedposition);

			}

			pos++;

		}

		// A preferred match re-derives the split from its Countrycode. With canBreak true the loop
		// broke before pos++, so pos is that entry's index: a preferred match on the third parsed
		// country gives position 3.
		if (possiblelist != null && possiblelist.size() > 0) {

			object1 = possiblelist.get(possiblelist.size() - 1);

			splitedPhonenumber = mPhoneNumber.substring(object1.getDialing_code()
					.length(), mPhoneNumber.length());
			splitedcountryCode = object1.getCountry();
			splitedposition = pos;

			System.out.println("country code " + splitedcountryCode);
			System.out.println("splitedPhonenumber " + splitedPhonenumber);
			System.out.println("splitedposition " + splitedposition);

		}

	}

	/**
	 * Sends the chosen inbound name only when it is non-empty and matches the allowed pattern;
	 * letters and digits such as "josmith2" pass, while a dot as in "jo.smith" triggers the
	 * invalid-name message. The reply is handled under UPDATE_SNG_EMAIL.
	 */
	protected void update_sng_email() {

		if (blog_creation.getText().toString().trim().length() > 0) {
			if (blog_creation.getText().toString().trim()
					.matches("[a-z-_A-Z0-9]+")) {

				List<NameValuePair> data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("apikey", appDataPref
						.getPrefs("apikey")));
				data.add(new BasicNameValuePair("userID", appDataPref
						.getPrefs("userID")));
				data.add(new BasicNameValuePair("inbound_name", blog_creation
						.getText().toString().trim()));
				data.add(new BasicNameValuePair("source", "android"));
				showProgressDialog();
				callAPI("user/personalInboundSet", data,
						APIResponseType.UPDATE_SNG_EMAIL);

			} else {
				showStringMessage("Please enter the valid name");
			}
		} else {
			showStringMessage("Please enter the username");
		}

	}

	/**
	 * Looks up the saved country by name, ignoring case, in countries1, records the matching
	 * entry's list index through setPos and returns it. It returns null when the preference is
	 * empty, the list is not built, or nothing matches.
	 */
	private Countrycode splitPhoneNumber() {

		String country = appDataPref.getPrefs("country");

		if (country != null && country.length() > 0 && countries1 != null) {
			int pos = 0;
			for (Countrycode c : countries1) {

				if (c.getCountry().equalsIgnoreCase(country)) {
					c.setPos(pos);
					return c;
				}
				pos++;

			}
		}

		return null;

	}

	/**
	 * Opens the shared overlay in phone mode and prefills the local number and spinner from
	 * findnumber(String, boolean).
	 */
	private OnClickListener phoneNumberListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			FrameLayoutPhone.setVisibility(View.VISIBLE);
			phupdate.setVisibility(View.VISIBLE);
			nameupdate.setVisibility(View.GONE);

			imageViewProfile1_name.setVisibility(View.GONE);
			phone_icon_update.setVisibility(View.VISIBLE);

			// The device's own number is used only when no phone is saved (fewer than two
			// characters) and the number read at startup is longer than four characters; otherwise
			// the saved number is split.
			if (appDataPref.getPrefs("phonenumber").length() < 2
					&& mPhoneNumber1 != null && mPhoneNumber1.length() > 4) {

				findnumber(mPhoneNumber1, true);

				editTextPhone.setText(splitedPhonenumber);
				// When nothing matched, position 0 selects the placeholder, whose "000" code the
				// phone OK button rejects until a country is chosen.
				spinner1.setSelection(splitedposition);

			} else {

				findnumber(appDataPref.getPrefs("phonenumber"), true);

				editTextPhone.setText(splitedPhonenumber);
				spinner1.setSelection(splitedposition);

			}

		}
	};
	private EditText editTextPhone;
	private HashMap<String, EditText> map;
	protected boolean status;
	private String str1;
	private int position;
	/**
	 * Opens the shared overlay in inbound-email mode with the name and phone sections hidden.
	 */
	private View.OnClickListener viewemail_edit = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			phupdate.setVisibility(View.GONE);
			nameupdate.setVisibility(View.GONE);

			FrameLayoutPhone.setVisibility(View.VISIBLE);
			imageViewProfile1_name.setVisibility(View.VISIBLE);
			email_id_update.setVisibility(View.VISIBLE);
			// When an address is already shown, its part before the first "@" is prefilled and the
			// cursor is placed after it.
			if (textView_blog.getText().toString().contains("@")) {
				String str[] = textView_blog.getText().toString().split("@");
				blog_creation.setText(str[0]);
				blog_creation.setSelection(str[0].length());
			}

		}
	};

	/**
	 * Applies the enter and leave animations when an existing instance receives a new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		overridePendingTransition(R.anim.enter, R.anim.leave);
		super.onNewIntent(intent);

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller keeps ownership of both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * The picked image's URI comes back under REQUEST_CODE_GALLERY and is copied into mFileTemp
	 * before cropping.
	 */
	@Override
	public void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
		System.out.println("1111");
	}

	/**
	 * Passes mFileTemp's path to CropImage with a square aspect (2 by 2), scaling on and a 300 by
	 * 300 output; under REQUEST_CODE_CROP_IMAGE the result is read back from mFileTemp.
	 */
	private void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);

		intent.putExtra(CropImage.ASPECT_X, 2);
		intent.putExtra(CropImage.ASPECT_Y, 2);
		intent.putExtra(CropImage.OUTPUT_X, 300);
		intent.putExtra(CropImage.OUTPUT_Y, 300);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return before super is called, so no later step of the photo
		// chain runs.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			// Copies the picked content into mFileTemp with both streams closed by
			// try-with-resources, then starts cropping; any failure is logged and cropping is
			// skipped.
			try {

				try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
						FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
					copyStream(inputStream, fileOutputStream);
				}

				startCropImage();

			} catch (Exception e) {
				Log.e(TAG, "Error while creating temp file", e);
			}

			break;
		// The capture was directed by takePicture's EXTRA_OUTPUT URI, so cropping starts on
		// mFileTemp without a copy step.
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;

		case REQUEST_CODE_CROP_IMAGE:

			String path = data.getStringExtra(CropImage.IMAGE_PATH);
			// A missing IMAGE_PATH extra ends handling without calling super. Otherwise the
			// cropped file is shown in both profile images, its path is saved as profilephoto, and
			// it is uploaded.
			if (path != null) {
				System.out.println(mFileTemp.getAbsolutePath());
				Bitmap bitmap = BitmapFactory
						.decodeFile(mFileTemp.getPath());
				IMG_SELECTED = true;
				imageViewprofile.setImageBitmap(bitmap);
				imageViewProfile1_name.setImageBitmap(bitmap);
				appDataPref.setPrefs("profilephoto",
						mFileTemp.getAbsolutePath());

				uploadFile(mFileTemp.getAbsolutePath());
			} else {
				return;
			}

			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; that case is caught here.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the receiver on every resume to pair with the unregister in onPause, then
	 * re-checks login and email verification state.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		registerReceiver(receiver, new IntentFilter(REFRESH_DATA));
		// An empty userID sends the user to SignupActivity and finishes this screen.
		if (appDataPref.getPrefs("userID").length() == 0) {

			Intent i = new Intent(this, SignupActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			ProfileComplete.this.finish();

		} else if (appDataPref.getPrefs("email_verify").equalsIgnoreCase("YES")) {

			// Verified state: a tick, the verified text, and a validate listener that only reports
			// the status.
			imageVie.setImageResource(R.drawable.tick);
			textViewEmailProfileinfo.setText("Email Address Verified");
			validate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showStringMessage("Your Email ID has been already verified");
				}
			});
		} else {

			imageVie.setImageResource(R.drawable.wrong);
			textViewEmailProfileinfo.setText("Verify your Email Address");
			// Unverified state: a tap requests a verification email and then removes its own
			// listener, so later taps do nothing until onResume or a REFRESH_DATA broadcast
			// installs a new one. The toast appears before the reply arrives.
			validate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showProgressDialog();

					data = new ArrayList<NameValuePair>();
					data.add(new BasicNameValuePair("apikey", appDataPref
							.getPrefs("apikey")));
					data.add(new BasicNameValuePair("userID", appDataPref
							.getPrefs("userID")));

					callAPI("netcoins/sendVerificationEmail", data,
							APIResponseType.VERIFY_EMAIL);

					showToast("please check your mail");
					validate.setOnClickListener(null);

				}
			});

		}
	}

	/**
	 * Repeats onResume's verification branch whenever a REFRESH_DATA broadcast arrives while the
	 * screen is resumed, reading email_verify from preferences rather than from the intent.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (appDataPref.getPrefs("email_verify").equalsIgnoreCase("YES")) {

				imageVie.setImageResource(R.drawable.tick);
				textViewEmailProfileinfo.setText("Email Address Verified");
				validate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showStringMessage("Your Email ID has been already verified");
					}
				});
			} else {

				imageVie.setImageResource(R.drawable.wrong);
				textViewEmailProfileinfo.setText("Verify your Email Address");
				validate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						showProgressDialog();

						data = new ArrayList<NameValuePair>();
						data.add(new BasicNameValuePair("apikey", appDataPref
								.getPrefs("apikey")));
						data.add(new BasicNameValuePair("userID", appDataPref
								.getPrefs("userID")));

						callAPI("netcoins/sendVerificationEmail", data,
								APIResponseType.VERIFY_EMAIL);

						showToast("please check your mail");
						validate.setOnClickListener(null);

					}
				});

			}
		}
	};

	private void updateprofilePic() {
	}

	/**
	 * Returns true when the trimmed text is three characters or fewer, meaning too short: "abc"
	 * gives true, "abcd" gives false.
	 */
	protected boolean passwordValidate(EditText conformmpwd_edittext2) {
		boolean status;
		if (conformmpwd_edittext2.getText().toString().trim().length() <= 3) {
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	private String getValues(EditText editText) {
		return editText.getText().toString().trim();
	}

	/**
	 * Checks the three password fields and sends user/changePassword with the old password as
	 * opass and the new one as cpass, plus browser details, login IP address and location taken
	 * from preferences.
	 */
	private void setValues() {

		if (!validate(editTextOldPassword)
				|| !validate(editTextConfrimPassword)
				|| !validate(editTextCurrentPassword)) {

			showStringMessage("Please enter all the fileds");
		} else if (passwordValidate(editTextConfrimPassword)
				&& passwordValidate(editTextCurrentPassword)) {
			// This message appears only when both the new and confirm fields are too short. If
			// only one is, the two cannot be equal, so the equality check in the next branch
			// rejects the pair instead.
			showStringMessage("Password must contain minimum 4 letters");

		} else if (validate(editTextOldPassword)
				&& validate(editTextConfrimPassword)
				&& validate(editTextCurrentPassword)) {
			// Only an exact match between new and confirm, after trimming, sends the request.
			if ((getValues(editTextCurrentPassword))
					.equals(getValues(editTextConfrimPassword))) {

				showProgressDialog();
				System.out.println("calling....");
				data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("apikey", appDataPref
						.getPrefs("apikey")));
				data.add(new BasicNameValuePair("opass",
						getValues(editTextOldPassword)));
				data.add(new BasicNameValuePair("cpass",
						getValues(editTextCurrentPassword)));
				data.add(new BasicNameValuePair("userID", appDataPref
						.getPrefs("userID")));
				data.add(new BasicNameValuePair("browser_details", appDataPref
						.getPrefs("browser_details")));
				data.add(new BasicNameValuePair("login_ipaddress",
						appDataPref.getPrefs("login_ipaddress")));
				data.add(new BasicNameValuePair("location", appDataPref
						.getPrefs("location")));

				callAPI("user/changePassword", data,
						APIResponseType.CHANGEPASSWORD);

			} else {
				showStringMessage("New Password and  Confirm Password doesnt match");
			}

		}
	}

	/**
	 * Only the year is compared: with current year Y, years up to Y - 16 are valid and Y - 15 or
	 * later are not. As a side effect it relabels the dialog's negative button, which carries the
	 * OK action, to OK or "Invalid Date".
	 */
	protected boolean isvalidDate(int year, int monthOfYear, int dayOfMonth) {
		boolean valid;
		if (year < valid_currentYear - 15) {
			datePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(
					android.R.string.ok);
			valid = true;
		} else {
			datePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(
					"Invalid Date");
			valid = false;
		}

		return valid;
	}

	/**
	 * Builds and shows a spinner-style DatePicker dialog that starts at the saved birth date, or
	 * at today minus 15 years when none is saved or it cannot be parsed.
	 */
	void showDatePicker() {

		datePickerDialog = new AlertDialog.Builder(this).create();

		String[] s = null;

		if ((appDataPref.getPrefs("birth_date").length() > 0)
				&& !(appDataPref.getPrefs("birth_date").contains("0000"))) {

			System.out.println(appDataPref.getPrefs("birth_date"));
			System.out.println(appDataPref.getPrefs("birth_date").split("-")
					.toString());
			try {
				// The saved date is read as month-day-year split on "-", the same form the OK
				// handler writes; the month is reduced by one for DatePicker.
				s = appDataPref.getPrefs("birth_date").split("-");

				if (s != null) {
					currentYear = Integer.parseInt(s[2]);
				}
				currentMonth = Integer.parseInt(s[0]) - 1;
				currentDay = Integer.parseInt(s[1]);
			} catch (Exception e) {
				e.printStackTrace();
				s = null;
			}
		}
		// With no saved date, or a parse failure, the picker starts on today's month and day in
		// the year 15 years back; either way valid_currentYear is today's year.
		if (s == null) {
			Calendar c = Calendar.getInstance();
			currentYear = c.get(Calendar.YEAR) - 15;

			valid_currentYear = c.get(Calendar.YEAR);

			currentMonth = c.get(Calendar.MONTH);
			currentDay = c.get(Calendar.DAY_OF_MONTH);
		} else {
			Calendar c = Calendar.getInstance();
			valid_currentYear = c.get(Calendar.YEAR);
		}
		final DatePicker datePicker = new DatePicker(this);

		datePicker.init(currentYear, currentMonth, currentDay,
				new OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Each change revalidates the date and puts day/month/year in the title,
						// with the month shown one-based.
						isvalidDate(year, monthOfYear, dayOfMonth);
						datePickerDialog.setTitle(dayOfMonth + "/"
								+ (monthOfYear + 1) + "/" + year);
					}
				});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			datePicker.setCalendarViewShown(false);
		}
		datePicker.setSpinnersShown(true);

		// The positive slot, labelled Cancel, only logs; the negative slot, labelled OK, saves.
		// That is why isvalidDate relabels BUTTON_NEGATIVE.
		datePickerDialog = new AlertDialog.Builder(this)
				.setTitle(
						currentDay + "/" + (currentMonth + 1) + "/"
								+ currentYear)
				.setPositiveButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Log.d("Picker", "Cancelled!");
							}
						})
				.setNegativeButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							// Builds a month-day-year string without zero padding, with the month
							// one-based, then shows it and sends it through updateDob; a year that
							// is too recent only shows "Date is invalid".
							public void onClick(DialogInterface dialog,
									int whichButton) {

								int dayOfMonth = datePicker.getDayOfMonth();
								int monthOfYear = (datePicker.getMonth() + 1);
								int year = datePicker.getYear();
								if (isvalidDate(year, monthOfYear, dayOfMonth)) {
									System.out.println(currentMonth
											+ " currentMonth");
									textViewDateofBirth.setText(monthOfYear
											+ "-" + dayOfMonth + "-" + year);
									updateDob(monthOfYear + "-" + dayOfMonth
											+ "-" + year);

								} else {
									showToast("Date is invalid");
								}

							}
						}).setView(datePicker).show();

	}

	/**
	 * Saves the date to preferences before sending user/updateUserDOB, so the preference holds the
	 * new value before the reply arrives.
	 */
	protected void updateDob(String format) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		appDataPref.setPrefs("birth_date", format);

		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("dob", format));
		callAPI("user/updateUserDOB", data, APIResponseType.UPDATE_DOB);

	}

	/**
	 * Sends the address values that validate has just written to preferences.
	 */
	protected void callAPIUpdateMailingAddress() {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("address1", appDataPref.getPrefs("address1")));
		data.add(new BasicNameValuePair("address2", appDataPref.getPrefs("address2")));
		data.add(new BasicNameValuePair("city", appDataPref.getPrefs("city")));
		data.add(new BasicNameValuePair("state", appDataPref.getPrefs("state")));

		// A country picked in the popup (countrycode, stored by setCountryID) takes precedence and
		// is copied into the country preference; otherwise the stored country is sent unchanged.
		if (appDataPref.getPrefs("countrycode").length() > 0) {
			str1 = appDataPref.getPrefs("countrycode");
			countryflag = 1;
			System.out.println("selected country before updating in if block--->"
					+ appDataPref.getPrefs("countrycode"));
			data.add(new BasicNameValuePair("country", appDataPref
					.getPrefs("countrycode")));
			appDataPref.setPrefs("country", appDataPref.getPrefs("countrycode"));
		} else {
			System.out.println("selected country before updating in else block--->"
					+ appDataPref.getPrefs("country"));
			data.add(new BasicNameValuePair("country", appDataPref
					.getPrefs("country")));
		}
		data.add(new BasicNameValuePair("zipcode", appDataPref
				.getPrefs("zipcode")));

		callAPI("user/updateUserAddress", data,
				APIResponseType.UPDATE_MAILING_ADDRESS);
	}

	/**
	 * address2 is optional: it is always saved and always valid but never added to the request
	 * list. Other fields are saved and appended to data when non-empty after trimming; an empty
	 * one returns false and leaves its preference untouched.
	 */
	private boolean validate(EditText edt, String key) {
		boolean valid = true;

		if (edt.getId() == R.id.editTextAddress2) {
			appDataPref.setPrefs(key, edt.getText().toString().trim());
		} else if (edt.getText().toString().trim().length() > 0) {
			data.add(new BasicNameValuePair(key, edt.getText().toString()
					.trim()));
			appDataPref.setPrefs(key, edt.getText().toString().trim());
		} else {
			valid = false;
		}

		return valid;

	}

	/**
	 * Anchors the country popup at the tapped view's screen position; nothing opens until the
	 * GET_COUNTRIES reply has filled countries.
	 */
	protected void showPopup(View v) {

		int[] location = new int[2];

		v.getLocationOnScreen(location);

		Point p = new Point();

		p.x = location[0];
		p.y = location[1];
		if (countries != null) {
			System.out.println("show countrylist");
			popup.showCountryPopup(p, countries, v, ProfileComplete.this);
		}

	}

	/**
	 * Photo uploads go through FileAPIService and every other request through APIService; both
	 * receive this activity as context and callback and are run by TaskHelper.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(this, this, data, APiFunction,
					type));
		} else {
			TaskHelper.execute(new APIService(this, this, data, APiFunction,
					type));
		}

	}

	/**
	 * Only the apikey is sent.
	 */
	private void getCountries() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		callAPI("rules/getCountry", data, APIResponseType.GET_COUNTRIES);
	}

	/**
	 * Handles each reply by its type; types without a case here fall through to the superclass.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {

		dismissProgressDialog();

		dismissProgressDialog();
		boolean state = false;

		switch (type) {
		case CHANGEPASSWORD:

			System.out.println("==>>" + result);

			// Success is detected by the substring "Password updated" in the raw reply; any other
			// reply is reported as a wrong old password.
			if (result.contains("Password updated")) {
				showStringMessage("Password Changed Successfully", ProfileComplete.this);
				linearLayout3.setVisibility(View.GONE);
			} else {
				showStringMessage("Incorrect Old Password");
			}

			break;
		// The photo URL in the upload reply is passed straight to callAPIConfirm, whose reply
		// comes back as EDIT_CONTACT.
		case FILE_UPLOAD: {

			PhotoURLs url = jsonParser.parseUploadedPhotosURL(result);
			callAPIConfirm(url.getPhoto_url());
			break;
		}

		// A country preference longer than two characters is shown unchanged. A shorter one is
		// treated as a country id and shown through getCountryName, which gives an empty string
		// when no id matches.
		case GET_COUNTRIES:
			dismissProgressDialog();
			countries = jsonParser.getCountries(result);
			System.out.println(result);
			if (countries != null) {

				String country = getCountryName(appDataPref.getPrefs("country"));

				txtTextCountry.setText(country);
				
				if (appDataPref.getPrefs("country").length() > 2) {
					txtTextCountry.setText(appDataPref.getPrefs("country"));
				} else {
					txtTextCountry.setText(country);
				}

			}
			break;
		case EDIT_CONTACT:
			showStringMessage("Profile image updated successfully", ProfileComplete.this);
			break;
		// Marks the phone row complete and shows the saved number, then applies the completion
		// routing below.
		case UPDATE_PHONE:
			PHONE = true;
			FrameLayoutPhone.setVisibility(View.GONE);
			System.out.println(result);
			showToast("Phone number has been updated");

			AppDataPref.CALL_USER_DETAILS = false;
			imageViewPhoneNumber.setImageResource(R.drawable.tick);
			textViewNamePhonenumber.setText(appDataPref.getPrefs("phonenumber"));
			validate();

			// A missing or non-numeric completion percentage counts as 0, so no routing happens.
			int OLD_P;
			try {
				OLD_P = Integer.parseInt(appDataPref
						.getPrefs("profilecomplete_percentage"));
			} catch (Exception e) {
				e.printStackTrace();
				OLD_P = 0;
			}

			if ((appDataPref.getPrefs("birth_date").length() > 0)
					&& !(appDataPref.getPrefs("birth_date").contains("0000"))) {
				birthdate_status = true;
			} else {
				birthdate_status = false;
			}
			// Above 99 percent, every caller except cardsModule is routed: Campaign and publisher
			// just close, Contacts closes and opens ContactsView, and Analytics closes and opens
			// DashboardMain; any other caller, or none, stays here. The address, birth-date and
			// email-name replies repeat this rule.
			if (OLD_P > 99) {
				if (!(from != null && from.equalsIgnoreCase("cardsModule"))) {
					if (from != null && from.equalsIgnoreCase("Campaign")) {
					finish();
					} else if (from != null
					&& from.equalsIgnoreCase("publisher")) {
					finish();
					} else if (from != null
							&& from.equalsIgnoreCase("Contacts")) {

						finish();
						startActivity(new Intent(ProfileComplete.this,
								ContactsView.class));

					} else if (from != null
							&& from.equalsIgnoreCase("Analytics")) {

						finish();
						startActivity(new Intent(ProfileComplete.this,
								DashboardMain.class));

					}
				}
			}

			break;

		case UPDATE_MAILING_ADDRESS:

			ADDRESS = true;
			AppDataPref.CALL_USER_DETAILS = false;
			FrameLayoutMailAddress.setVisibility(View.GONE);
			linearLayout2.setVisibility(View.GONE);

			validate();
			// OLD_P is the variable declared in the UPDATE_PHONE case; all case labels share one
			// switch block scope, so here it is only assigned.
			OLD_P = Integer.parseInt(appDataPref
					.getPrefs("profilecomplete_percentage"));
			imageViewMailingAddress.setImageResource(R.drawable.tick);
			textViewMailingAddress.setText(appDataPref.getPrefs("address1") + ", "
					+ appDataPref.getPrefs("address2") + ", "
					+ appDataPref.getPrefs("city") + ", "
					+ appDataPref.getPrefs("state") + ", "
					+ appDataPref.getPrefs("zipcode") + ", "
					+ appDataPref.getPrefs("country"));

			System.out.println(result);
			if ((appDataPref.getPrefs("birth_date").length() > 0)
					&& !(appDataPref.getPrefs("birth_date").contains("0000"))) {
				birthdate_status = true;
			} else {
				birthdate_status = false;
			}
			if (OLD_P > 99) {
				if (!(from != null && from.equalsIgnoreCase("cardsModule"))) {
					
					if (from != null && from.equalsIgnoreCase("Campaign")) {
					finish();
					} else if (from != null
					&& from.equalsIgnoreCase("publisher")) {
					finish();
					} else if (from != null
							&& from.equalsIgnoreCase("Contacts")) {
						finish();

						startActivity(new Intent(ProfileComplete.this,
								ContactsView.class));

					} else if (from != null
							&& from.equalsIgnoreCase("Analytics")) {

						finish();
						startActivity(new Intent(ProfileComplete.this,
								DashboardMain.class));

					}
				}
			}

			break;
		// The tick is set without reading the reply body.
		case UPDATE_DOB:

			System.out.println(result);
			imageViewDOB.setImageResource(R.drawable.tick);
			if ((appDataPref.getPrefs("birth_date").length() > 0)
					&& !(appDataPref.getPrefs("birth_date").contains("0000"))) {
				birthdate_status = true;
			} else {
				birthdate_status = false;
			}
			validate();

			try {
				OLD_P = Integer.parseInt(appDataPref
						.getPrefs("profilecomplete_percentage"));
			} catch (Exception e) {
				e.printStackTrace();
				OLD_P = 0;
			}
			System.out.println(OLD_P);
			System.out.println(birthdate_status);
			if (OLD_P > 99) {
				if (!(from != null && from.equalsIgnoreCase("cardsModule"))) {
					if (from != null && from.equalsIgnoreCase("Campaign")) {
					finish();
					} else if (from != null
					&& from.equalsIgnoreCase("publisher")) {
					finish();
					} else if (from != null
							&& from.equalsIgnoreCase("Contacts")) {

						finish();

						startActivity(new Intent(ProfileComplete.this,
								ContactsView.class));

					} else if (from != null
							&& from.equalsIgnoreCase("Analytics")) {

						finish();
						startActivity(new Intent(ProfileComplete.this,
								DashboardMain.class));

					}
				}
			}

			break;
		// Shows the names from the edit fields; the preferences already hold the trimmed values.
		case UPDATE_NAME:
			Toast.makeText(getApplicationContext(), "Successfully updated",
					Toast.LENGTH_LONG).show();

			textViewName.setText(f_name.getText().toString() + " "
					+ l_name.getText().toString().toString());

			break;

		case UPDATE_SNG_EMAIL:
			blog_suggestion_layout.setVisibility(View.GONE);
			my_blog_suggestion.clearCheck();
			try {
				Log.e("update sng email", result);
				JSONObject j_Object = new JSONObject(result);
				// Expects a header.statuscode of "1"; any other code leaves state false and shows
				// no message. Within it, a response.result of "success" accepts the name, and any
				// other result offers the server's alternatives.
				if (j_Object.getJSONObject("header").getString("statuscode")
						.equalsIgnoreCase("1")) {

					if (j_Object.getJSONObject("response").getString("result")
							.equalsIgnoreCase("success")) {
						state = true;
						// The full address is the submitted name followed by the suffix shown in
						// textView_blog1; it is saved as inbound_email so the row shows it on the
						// next launch.
						textView_blog.setText(blog_creation.getText()
								.toString() + textView_blog1.getText().toString());
						appDataPref.setPrefs("inbound_email",
								textView_blog.getText().toString());
						imageViewBlogcreation.setImageResource(R.drawable.tick);
						FrameLayoutPhone.setVisibility(View.GONE);
						imageViewProfile1_name.setVisibility(View.GONE);
						email_id_update.setVisibility(View.GONE);

					} else {
						state = false;
						// Alternatives come from the "suggesstion" array: one, two or three
						// entries fill that many radio buttons and hide the rest, and zero entries
						// hide all three.
						JSONArray suggestion_object = j_Object.getJSONArray("suggesstion");
						ArrayList<String> suggestion = new ArrayList<String>();
						int count = suggestion_object.length();
						for (int i = 0; i < suggestion_object.length(); i++) {
							blog_suggestion_layout.setVisibility(View.VISIBLE);
							suggestion.add(suggestion_object.getString(i));
						}
						if (count == 1) {
							blog_suggestion1.setText(suggestion.get(0));
							blog_suggestion1.setVisibility(View.VISIBLE);
							blog_suggestion2.setVisibility(View.GONE);
							blog_suggestion3.setVisibility(View.GONE);
						} else if (count == 2) {
							blog_suggestion1.setText(suggestion.get(0));
							blog_suggestion2.setText(suggestion.get(1));
							blog_suggestion1.setVisibility(View.VISIBLE);
							blog_suggestion2.setVisibility(View.VISIBLE);
							blog_suggestion3.setVisibility(View.GONE);
						} else if (count == 3) {
							blog_suggestion1.setText(suggestion.get(0));
							blog_suggestion2.setText(suggestion.get(1));
							blog_suggestion3.setText(suggestion.get(2));
							blog_suggestion1.setVisibility(View.VISIBLE);
							blog_suggestion2.setVisibility(View.VISIBLE);
							blog_suggestion3.setVisibility(View.VISIBLE);
						} else if (count == 0) {
							blog_suggestion1.setVisibility(View.GONE);
							blog_suggestion2.setVisibility(View.GONE);
							blog_suggestion3.setVisibility(View.GONE);
						}
					}
					// The server's result_message is shown for both outcomes.
					showStringMessage(j_Object.getString("result_message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Routing runs only after an accepted name; JSON errors are caught above and leave
			// state false.
			if (state) {
				validate();
				int OLD_P1;
				try {
					OLD_P1 = Integer.parseInt(appDataPref
							.getPrefs("profilecomplete_percentage"));
				} catch (Exception e) {
					e.printStackTrace();
					OLD_P1 = 0;
				}
				if (OLD_P1 > 99) {
					if ((from == null || !from
							.equalsIgnoreCase("cardsModule"))) {
						
						if (from != null && from.equalsIgnoreCase("Campaign")) {
						finish();
						} else if (from != null
						&& from.equalsIgnoreCase("publisher")) {
						finish();
						} else if (from != null
								&& from.equalsIgnoreCase("Contacts")) {

							finish();

							startActivity(new Intent(ProfileComplete.this,
									ContactsView.class));

						} else if (from != null
								&& from.equalsIgnoreCase("Analytics")) {

							finish();
							startActivity(new Intent(ProfileComplete.this,
									DashboardMain.class));

						}
					}
				}
			}
			break;

		default:
			super.getAPIResponse(type, result);
		}

	}

	/**
	 * Linear search of countries by id, ignoring case; returns an empty string when nothing
	 * matches. countries must be non-null.
	 */
	private String getCountryName(String prefs) {
		String countryname = "";
		for (Country country1 : countries) {
			if (country1.getId().equalsIgnoreCase(prefs)) {
				countryname = country1.getCountry();
				break;
			}
		}
		return countryname;
	}

	/**
	 * Stores the received country id as countrycode, where the next mailing-address request picks
	 * it up.
	 */
	@Override
	public void setCountryID(String id) {
		appDataPref.setPrefs("countrycode", id + "");
		System.out.println("id in interface--->" + id);
	}

	/**
	 * Returns the first position whose item text equals myString ignoring case, or 0, the
	 * placeholder position, when none does; the result is also kept in position.
	 */
	private int getIndex(Spinner spinner, String myString) {

		position = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString()
					.equalsIgnoreCase(myString)) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Spinner position set by findnumber(String, boolean); 0 is the placeholder.
	 */
	private int splitedposition = 0;

	/**
	 * Re-fetches the user's details through fetchUserDetails.
	 */
	@Override
	public void someAction() {

		fetchUserDetails();

	}

	/**
	 * Asks a camera app to write the photo to mFileTemp when external storage is mounted, or to
	 * InternalStorageContentProvider.CONTENT_URI otherwise. With no camera app,
	 * ActivityNotFoundException is logged and nothing starts.
	 */
	@Override
	public void takePicture() {
		System.out.println("1111");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Log.d("SendSocialCardsCreateContact", "cannot take picture", e);
		}
	}

	/**
	 * The file field carries the local path; callAPI routes FILE_UPLOAD requests to
	 * FileAPIService.
	 */
	private void uploadFile(String path) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("file", path));
		callAPI("files/postImgfile", data, APIResponseType.FILE_UPLOAD);

	}

	/**
	 * Records the uploaded URL as the profile image; the EDIT_CONTACT reply only shows a success
	 * message.
	 */
	private void callAPIConfirm(String url) {
		showProgressDialog();
		IMG_SELECTED = false;
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("proImg", url));

		callAPI("user/updateprofileImgOnly", data, APIResponseType.EDIT_CONTACT);
	}

	/**
	 * Back closes the innermost open layer first: the shared overlay with its visible section,
	 * then the address panel, then the password panel. With none open, it starts HomeScreen as a
	 * new cleared task and finishes.
	 */
	@Override
	public void onBackPressed() {
		if (FrameLayoutPhone.getVisibility() == View.VISIBLE) {

			phone_icon_update.setVisibility(View.GONE);
			imageViewProfile1_name.setVisibility(View.GONE);

			FrameLayoutPhone.setVisibility(View.GONE);
			// Only the first visible section is hidden, checked in the order phone, name, email;
			// the overlay around it is already gone.
			if (phupdate.getVisibility() == View.VISIBLE) {
				phupdate.setVisibility(View.GONE);
			} else if (nameupdate.getVisibility() == View.VISIBLE) {
				nameupdate.setVisibility(View.GONE);
			} else if (email_id_update.getVisibility() == View.VISIBLE) {
				email_id_update.setVisibility(View.GONE);
			}

		} else if (FrameLayoutMailAddress.getVisibility() == View.VISIBLE) {
			FrameLayoutMailAddress.setVisibility(View.GONE);
		} else if (linearLayout3.getVisibility() == View.VISIBLE) {
			linearLayout3.setVisibility(View.GONE);
		} else {
			Intent i = new Intent(ProfileComplete.this, HomeScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			ProfileComplete.this.finish();
		}

	}

}
