/*
 * Hosts the campaign screens and decides who a campaign is sent from: the user's personal profile
 * or one of their businesses. onCreate fills the sender header from stored preferences, adds
 * Campaignmainscreen, and requests the business list, which getAPIResponse stores in business_list
 * for the sender popup. A sender without an inbound email is first held in the pending_* fields
 * while an overlay asks for an address name. Only after the server reports success are the pending
 * values copied into businessName, businessID, profile_pic and inbound_email. Contact-chooser
 * results and back presses go to the first slide of the main screen's list fragment, and a
 * broadcast refreshes the second and third slides.
 */
package com.jalmevik.campaign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalmevik.publisher.YourBusinessEcosystem;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.TagClass;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.Ipopupbusiness;
import com.jalmevik.socialnetgate.model.Campaign_sms_model;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own IAPIService callback: callAPI runs each request through TaskHelper, and the
 * response comes back to getAPIResponse. That method handles the business list and the inbound
 * email results itself and passes every other type to the base class.
 */
public class Campaign extends BaseActivity implements IAPIService {

	private Campaign_Profile Campaign_Profile;
	public ImageView back;
	private ImageView back_innner;

	public ImageView next;
	public static String save = "save";
	public static String scheduled = "scheduled";
	public static String sent = "sent";
	/**
	 * Display options for business logos, built in onCreate; personal profile photos use the base
	 * class's options_pro instead.
	 */
	public DisplayImageOptions option;

	private TextView textview_business_name, textview_identifier;

	private ImageView imageView_business_logo;

	/**
	 * Shared by the logo, name, identifier and title views, so a tap on any part of the sender
	 * header opens the business popup.
	 */
	private View.OnClickListener chooseBusineasListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showbusinesspopup();
		}
	};

	/**
	 * currently chosen sender (personal profile or business)
	 * */
	public String businessName, businessID, profile_pic, inbound_email;
	private TextView textview_eco_title;

	public String load_data;

	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	Campaignmainscreen campaignmainscreen;

	public SNGPopUp popup;

	/**
	 * Hold the footer arrows' visibility from before the email overlay hid them, so that
	 * hideEmaillayout can put back what was showing; GONE until the overlay is first opened.
	 */
	private int backVisibility = View.GONE;
	private int nextVisibility = View.GONE;
	/**
	 * Keyed by Integer; onCreate replaces it with the "selected_contacts" extra when the intent
	 * has extras and hands it to Campaignmainscreen.
	 */
	public HashMap<Integer, UserContact> selected_Contacts = new HashMap<>();

	/**
	 * Labels shown under the sender name; business_name is used when businessID is non-empty,
	 * personal_name otherwise.
	 */
	String personal_name = "(Personal)";
	String business_name = "(Business)";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.camp1);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(this.broadcastReceiver, new IntentFilter(
				"com.jalmevik.socialnetgate.historyforcampaign"));

		// onSaveInstanceState always writes "restored", so any recreation with saved state
		// finishes this instance and starts the same intent again with transitions suppressed. The
		// rest of onCreate still runs in the finishing instance.
		if (savedInstanceState != null)
			restore = savedInstanceState.getString("restored");
		if (restore != null) {
			Intent intent2 = getIntent();
			overridePendingTransition(0, 0);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(intent2);
		}
		start();

		action();

		// Must run before showEmailcreatingUI at the end of this method, which uses the overlay
		// views found here.
		intiEmailUI();
		/**
		 * display options for the business logo
		 * */
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		textview_business_name = (TextView) findViewById(R.id.textview_business_name);
		imageView_business_logo = (ImageView) findViewById(R.id.imageView_business_logo);

		textview_identifier = (TextView) findViewById(R.id.textview_identifier);
		textview_eco_title = (TextView) findViewById(R.id.textview_eco_title);

		textview_eco_title.setOnClickListener(chooseBusineasListener);
		textview_identifier.setOnClickListener(chooseBusineasListener);
		textview_business_name.setOnClickListener(chooseBusineasListener);
		imageView_business_logo.setOnClickListener(chooseBusineasListener);

		// The default sender is the personal profile: the name comes from preferences, and an
		// empty businessID is what marks "personal" throughout this class.
		businessName = appDataPref.getPrefs("firstname") + " "
				+ appDataPref.getPrefs("lastname");
		profile_pic = appDataPref.getPrefs("userprofilephoto");
		businessID = "";

		inbound_email = appDataPref.getPrefs("inbound_email");

		textview_business_name.setText(businessName);
		textview_identifier.setText(personal_name);
		imageLoader.displayImage(profile_pic, imageView_business_logo, options_pro);

		popup = new SNGPopUp(this);
		textViewTitleActivity.setText(R.string.activity_campaign_name);

		TagClass.classtag = "Campaign class";

		back = (ImageView) footerLayout.findViewById(R.id.back);

		back_innner = (ImageView) findViewById(R.id.back_innner);
		back_innner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideEmaillayout();
			}
		});

		next = (ImageView) footerLayout.findViewById(R.id.next);

		Bundle bundle = getIntent().getExtras();

		// The extra is cast unchecked to the map type. Each entry is only logged here; the map
		// itself is what reaches the main screen.
		if (bundle != null) {
			@SuppressWarnings("unchecked")
			HashMap<Integer, UserContact> selected_Contacts_demo = (HashMap<Integer, UserContact>) bundle
					.getSerializable("selected_contacts");
			selected_Contacts = selected_Contacts_demo;

			Iterator<Map.Entry<Integer, UserContact>> iter = selected_Contacts
					.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry mEntry = (Map.Entry) iter.next();
				System.out.println(mEntry.getKey() + " in campaign "
						+ mEntry.getValue());
				UserContact user_contact = (UserContact) mEntry.getValue();
				Log.i(TagClass.classtag,
						"Selected user phone number-->"
								+ user_contact.getPhonenumber());
			}

		} else {
			Log.i(TagClass.classtag, "bundle is empty");
		}

		textViewTitleActivity.setText("Campaigns");
		// creating object of campaign main screen;
		if (savedInstanceState == null) {
			campaignmainscreen = new Campaignmainscreen();
			campaignmainscreen.setdata(selected_Contacts);
			initFragment(campaignmainscreen);
		}
		// Asynchronous: business_list stays null until the GET_BUSINESS response arrives, so a
		// popup opened earlier receives null.
		getAllBusiness();

		// no inbound email yet: show the email creation UI
		if (appDataPref.getPrefs("inbound_email").length() == 0) {
			pending_businessName = businessName;
			pending_businessID = businessID;
			pending_profile_pic = profile_pic;
			pending_inbound_email = "";
			showEmailcreatingUI();
		}

	}

	/**
	 * Shows the cached businesses together with the personal name and photo. The callback switches
	 * the sender at once when the choice already has an inbound email; otherwise it stages the
	 * choice in pending_* and opens the email overlay.
	 */
	protected void showbusinesspopup() {
		popup.showBusinessListpopup(null, business_list, appDataPref.getPrefs(
				"firstname") + " " + appDataPref.getPrefs("lastname"),
				appDataPref.getPrefs("userprofilephoto"), new Ipopupbusiness() {

					@Override
					public void setdetails(String businessID_select,
							String businessName_select, String profile_url,
							String emailID) {
						if ((emailID != null) && (emailID.length() > 0)) {

							Campaign.this.businessName = businessName_select;
							Campaign.this.businessID = businessID_select;
							Campaign.this.profile_pic = profile_url;

							textview_business_name
									.setText(Campaign.this.businessName);

							Campaign.this.inbound_email = emailID;

							// A non-empty businessID selects the business logo options and label;
							// an empty one selects the personal ones.
							if ((Campaign.this.businessID != null)
									&& (Campaign.this.businessID.length() > 0)) {
								imageLoader.displayImage(
										Campaign.this.profile_pic,
										imageView_business_logo, option);
								textview_identifier
										.setText(Campaign.this.business_name);

							} else {
								imageLoader.displayImage(
										Campaign.this.profile_pic,
										imageView_business_logo, options_pro);
								textview_identifier
										.setText(Campaign.this.personal_name);
							}
							// Only an email slide at position 0 is refreshed; for any other slide
							// type the cast fails and the exception is only printed.
							try {
								Campaign_email f = (Campaign_email) campaignmainscreen.fr_campaign_listscreen.slides
										.get(0);
								f.updateBusiness();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							pending_businessName = businessName_select;
							pending_businessID = businessID_select;
							pending_profile_pic = profile_url;
							pending_inbound_email = emailID;
							showEmailcreatingUI();
						}
					}
				}, null, "", "", true);
	}

	/**
	 * Title shown before the overlay replaced it; hideEmaillayout puts it back.
	 */
	protected CharSequence title;

	public LinearLayout layout_email;

	private RadioGroup my_blog_suggestion;
	private LinearLayout blog_suggestion_layout;
	private RadioButton blog_suggestion1, blog_suggestion2, blog_suggestion3;
	private EditText blog_creation;
	private Button publish_profile_emailid_OK;
	private Button publish_profile_emailid_Cancel;
	private TextView textview_email_title;

	/**
	 * Candidate sender while the overlay is open. These fields are promoted to the current sender
	 * in the success callback and reset to "" by hideEmaillayout.
	 */
	protected String pending_businessName;

	protected String pending_businessID;

	protected String pending_profile_pic;

	protected String pending_inbound_email;

	/**
	 * The prompt names the business when either the pending or the current businessID is set.
	 * Otherwise it names the personal profile and rebinds the inner back arrow to finish the
	 * activity; that listener then stays in place for the rest of the activity's life.
	 */
	protected void showEmailcreatingUI() {
		layout_email.setVisibility(View.VISIBLE);
		back_innner.setVisibility(View.VISIBLE);

		title = textViewTitleActivity.getText();

		textViewTitleActivity.setText("Create SNG Email");
		String name = "";
		if (((pending_businessID != null) && (pending_businessID.length() > 0))
				|| ((businessID != null) && (businessID.length() > 0))) {
			// Uses pending_businessName even when only the current businessID is non-empty.
			name = pending_businessName;

		} else {
			back_innner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			name = appDataPref.getPrefs("firstname") + " "
					+ appDataPref.getPrefs("lastname");

		}

		String titile = getString(R.string.campaign_create_email_title) + " "
				+ name;
		textview_email_title.setText(titile);
		// Clears suggestions and input left over from an earlier attempt.
		blog_suggestion_layout.setVisibility(View.GONE);
		blog_suggestion1.setVisibility(View.GONE);
		blog_suggestion2.setVisibility(View.GONE);
		blog_suggestion3.setVisibility(View.GONE);
		blog_creation.setText("");

		// Captured just before hiding, so closing the overlay restores the footer to this state.
		backVisibility = back.getVisibility();
		back.setVisibility(View.GONE);

		nextVisibility = next.getVisibility();
		next.setVisibility(View.GONE);

	}

	protected void hideEmaillayout() {
		hideEmaillayout(true);
	}

	/**
	 * Closes the overlay when there is a business, pending or current, or when close is false;
	 * otherwise it finishes the activity. Example: personal profile without email, user cancels:
	 * both IDs are "" and close is true, so the activity finishes. The success path passes false,
	 * which always closes the overlay.
	 */
	protected void hideEmaillayout(boolean close) {

		if (((pending_businessID != null) && (pending_businessID.length() > 0))
				|| ((businessID != null) && (businessID.length() > 0)) || !close) {
			textViewTitleActivity.setText(title);
			// Chained assignment: all four pending fields become "".
			pending_businessID = pending_businessName = pending_inbound_email = pending_profile_pic = "";
			layout_email.setVisibility(View.GONE);
			back_innner.setVisibility(View.GONE);
			back.setVisibility(backVisibility);
			next.setVisibility(nextVisibility);
		} else {
			finish();
		}

	}

	/**
	 * Sends apikey and userID; the reply is routed by GET_BUSINESS into business_list.
	 */
	private void getAllBusiness() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		callAPI("business/userBusiness_campaign", data,
				APIResponseType.GET_BUSINESS);

	}

	private void intiEmailUI() {

		layout_email = (LinearLayout) findViewById(R.id.layout_email);
		// An empty click listener makes the overlay clickable, so it consumes taps instead of
		// passing them to the views beneath.
		layout_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		textview_email_title = (TextView) findViewById(R.id.textview_email_title);
		my_blog_suggestion = (RadioGroup) findViewById(R.id.publish_my_blog_suggestion);

		blog_suggestion_layout = (LinearLayout) findViewById(R.id.publish_blog_suggestion_layout);
		blog_suggestion1 = (RadioButton) findViewById(R.id.publish_blog_suggestion1);
		blog_suggestion2 = (RadioButton) findViewById(R.id.publish_blog_suggestion2);
		blog_suggestion3 = (RadioButton) findViewById(R.id.publish_blog_suggestion3);
		blog_creation = (EditText) findViewById(R.id.publish_blog_creation);

		publish_profile_emailid_OK = (Button) findViewById(R.id.publish_profile_emailid_OK);
		publish_profile_emailid_Cancel = (Button) findViewById(R.id.publish_profile_emailid_Cancel);
		blog_creation.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		publish_profile_emailid_Cancel
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideEmaillayout();

					}
				});

		publish_profile_emailid_OK
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The trimmed name must be non-empty and match the pattern, e.g. "myshop2"
						// passes while "my shop" fails on the space. It is kept in inbound_txt
						// because the success handler builds the full address from it.
						if (blog_creation.getText().toString().trim().length() > 0) {

							if (blog_creation.getText().toString().trim()
									.matches("[a-z-_A-Z0-9]+")) {
								hideSoftKeyboard(Campaign.this);
								inbound_txt = blog_creation.getText()
										.toString().trim();
								updatedSNGemailbusiness(inbound_txt);
							} else {
								showStringMessage(getString(R.string.business_enter_valid_sngemail));
							}
						} else {
							showStringMessage(getString(R.string.business_enter_valid_sngemail));
						}

					}
				});

		my_blog_suggestion
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Copies the checked suggestion into the input. The isChecked tests skip
						// the callback fired by clearCheck, which reports no checked button.
						if ((checkedId == R.id.publish_blog_suggestion1)
								&& (blog_suggestion1.isChecked())) {
							blog_creation
									.setText(blog_suggestion1.getText()
											.toString());
							System.out.println(blog_suggestion1.isChecked());

						} else if ((checkedId == R.id.publish_blog_suggestion2)
								&& (blog_suggestion2.isChecked())) {
							blog_creation
									.setText(blog_suggestion2.getText()
											.toString());
							System.out.println(blog_suggestion2.isChecked());
						}

						else if ((checkedId == R.id.publish_blog_suggestion3)
								&& (blog_suggestion3.isChecked())) {
							blog_creation
									.setText(blog_suggestion3.getText()
											.toString());
							System.out.println(blog_suggestion3.isChecked());
						}

						// Moves the cursor to the end of the copied text; skipped for empty text.
						int pos = blog_creation.getText().toString().length();
						if (pos > 0) {
							blog_creation.setSelection(pos);
						}

					}
				});

	}

	/**
	 * Adds the fragment without addToBackStack, so the back stack stays empty for it, and
	 * onBackPressed then leaves for HomeScreen.
	 */
	private void initFragment(Campaignmainscreen f) {
		fragmentManager = getSupportFragmentManager();

		fragmentTransaction = fragmentManager.beginTransaction();

		fragmentTransaction.add(com.jalmevik.socialnetgate.R.id.fragment_place, f);
		System.out.println("after add");

		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		System.out.println("before commit");
		fragmentTransaction.commit();
		System.out.println("after commit");

	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.broadcastReceiver);
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	/**
	 * Dismisses the innermost open layer first: email overlay, voice audio layout, SMS validation,
	 * email validation, email preview. Each check casts slide 0 to one type, and a mismatch is
	 * caught, which moves on to the next check. When none is open, the activity leaves or pops the
	 * back stack.
	 */
	@Override
	public void onBackPressed() {
		if ((layout_email.getVisibility() == View.VISIBLE)) {
			hideEmaillayout();
			return;
		}
		try {
			if ((((CampaignVoice) (campaignmainscreen.fr_campaign_listscreen.slides
					.get(0))).Audio_layout_parent.getVisibility() == View.VISIBLE)) {
				((CampaignVoice) (campaignmainscreen.fr_campaign_listscreen.slides
						.get(0))).hideAudiolayout();
				return;

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if ((((Campaign_sms) (campaignmainscreen.fr_campaign_listscreen.slides
					.get(0))).valid_layout.getVisibility() == View.VISIBLE)) {
				((Campaign_sms) (campaignmainscreen.fr_campaign_listscreen.slides
						.get(0))).valid_layout.setVisibility(View.GONE);
				// Leaving the validation layout restores swiping, the next icon and the navigation
				// row.
				campaignmainscreen.fr_campaign_listscreen.viewPager
						.setPagingEnabled(true);
				next.setImageResource(R.drawable.nextnew);
				campaignmainscreen.fr_campaign_listscreen.layout_navigation
						.setVisibility(View.VISIBLE);

				return;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if ((((Campaign_email) (campaignmainscreen.fr_campaign_listscreen.slides
					.get(0))).valid_layout.getVisibility() == View.VISIBLE)) {
				((Campaign_email) (campaignmainscreen.fr_campaign_listscreen.slides
						.get(0))).valid_layout.setVisibility(View.GONE);
				campaignmainscreen.fr_campaign_listscreen.viewPager
						.setPagingEnabled(true);
				next.setImageResource(R.drawable.nextnew);
				campaignmainscreen.fr_campaign_listscreen.layout_navigation
						.setVisibility(View.VISIBLE);

				return;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if ((((Campaign_email) (campaignmainscreen.fr_campaign_listscreen.slides
					.get(0))).layout_perview.getVisibility() == View.VISIBLE)) {
				((Campaign_email) (campaignmainscreen.fr_campaign_listscreen.slides
						.get(0))).layout_perview.setVisibility(View.GONE);
				campaignmainscreen.fr_campaign_listscreen.viewPager
						.setPagingEnabled(true);

				campaignmainscreen.fr_campaign_listscreen.layout_navigation
						.setVisibility(View.VISIBLE);

				// After the preview, the next arrow is hidden when the email slide has no valid
				// contacts and shown with the next icon otherwise.
				if (((Campaign_email) (campaignmainscreen.fr_campaign_listscreen.slides
						.get(0))).validcontacts.size() == 0) {
					((Campaign_email) (campaignmainscreen.fr_campaign_listscreen.slides
							.get(0))).activity.next.setVisibility(View.GONE);
				} else {
					((Campaign_email) (campaignmainscreen.fr_campaign_listscreen.slides
							.get(0))).activity.next.setImageResource(R.drawable.nextnew);
					((Campaign_email) (campaignmainscreen.fr_campaign_listscreen.slides
							.get(0))).activity.next.setVisibility(View.VISIBLE);
				}

				return;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With nothing on the back stack, HomeScreen starts with CLEAR_TASK and CLEAR_TOP
		// combined, and this activity finishes.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

			// if we have only one fragment
			Intent i = new Intent(this, HomeScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
		}

		else
			getSupportFragmentManager().popBackStack();
	}

	/**
	 * Request codes for the contact choosers; the switch in onActivityResult matches the same
	 * values as literals: 9002 voice, 9003 SMS, 9004 email.
	 */
	public static int contact_chooser = 9002;
	public static int sms_contact_chooser = 9003;
	public static int email_contact_chooser = 9004;

	/**
	 * A result that is not RESULT_OK only shows a toast, and super is called only for OK results.
	 * Codes 6655 and 5566 hand the returned intent to the email slide's fromcamera and
	 * fromGallery.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		ArrayList<Campaign_sms_model> list = new ArrayList<>();

		if (resultCode != RESULT_OK) {

			showToast("Canceled");

		} else {

			switch (requestCode) {

			case 6655:
				((Campaign_email) campaignmainscreen.fr_campaign_listscreen.slides
						.get(0)).fromcamera(data);
				break;
			case 5566:
				((Campaign_email) campaignmainscreen.fr_campaign_listscreen.slides
						.get(0)).fromGallery(data);
				break;

			// Any exception while reading the extras, e.g. from a null intent, gives an empty list
			// and "" for every field.
			case 9003:

				String sms_search_query, sms_businessID, sms_tagID, sms_chkall_bln, sms_businessname, sms_tagname, sms_total;

				try {
					list.clear();
					list = (ArrayList<Campaign_sms_model>) data
							.getSerializableExtra("selected_contacts");
					sms_search_query = data.getStringExtra("search");
					sms_businessID = data.getStringExtra("businessID");
					sms_tagID = data.getStringExtra("tagID");
					sms_chkall_bln = data.getStringExtra("checkall");
					sms_businessname = data.getStringExtra("businessname");
					sms_tagname = data.getStringExtra("tagname");
					sms_total = data.getStringExtra("total");

				} catch (Exception e) {
					list = new ArrayList<>();
					list.clear();
					sms_search_query = "";
					sms_businessID = "";
					sms_tagID = "";
					sms_businessname = "";
					sms_tagname = "";
					sms_chkall_bln = "";
					sms_total = "";
				}

				// "checkall" is compared ignoring case, so "YES" also counts. In that case the
				// search, business, tag and total filters are applied to the slide; otherwise the
				// search is cleared. The contact list is set in both cases.
				if ((sms_chkall_bln != null)
						&& (sms_chkall_bln.equalsIgnoreCase("yes"))) {

					((Campaign_sms) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setSearchText(sms_search_query, true);
					((Campaign_sms) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setBusinessIDs(sms_businessID,
							sms_businessname);
					((Campaign_sms) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setTagIDs(sms_tagID, sms_tagname);
					((Campaign_sms) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setTotal(sms_total);

				} else {
					((Campaign_sms) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setSearchText("", false);
				}
				((Campaign_sms) campaignmainscreen.fr_campaign_listscreen.slides
						.get(0)).setcontacts(list);
				break;
			// Same flow as the SMS case, but for the email slide.
			case 9004:
				String email_search_query, email_businessID, email_tagID, email_chkall_bln, email_businessname, email_tagname, email_total;

				try {
					list.clear();
					list = (ArrayList<Campaign_sms_model>) data
							.getSerializableExtra("selected_contacts");
					email_search_query = data.getStringExtra("search");
					email_businessID = data.getStringExtra("businessID");
					email_tagID = data.getStringExtra("tagID");
					email_chkall_bln = data.getStringExtra("checkall");
					email_businessname = data.getStringExtra("businessname");
					email_tagname = data.getStringExtra("tagname");
					email_total = data.getStringExtra("total");
				} catch (Exception e) {
					email_search_query = "";
					email_businessID = "";
					email_tagID = "";
					email_businessname = "";
					email_tagname = "";
					email_chkall_bln = "";
					email_total = "";
					list = new ArrayList<>();
					list.clear();
				}

				if ((email_chkall_bln != null)
						&& (email_chkall_bln.equalsIgnoreCase("yes"))) {

					((Campaign_email) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setSearchText(email_search_query, true);
					((Campaign_email) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setBusinessIDs(email_businessID,
							email_businessname);
					((Campaign_email) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setTagIDs(email_tagID, email_tagname);
					((Campaign_email) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setTotal(email_total);

				} else {
					((Campaign_email) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setSearchText("", false);
				}
				((Campaign_email) campaignmainscreen.fr_campaign_listscreen.slides
						.get(0)).setcontacts(list);
				break;

			// Same flow again, for the voice slide.
			case 9002:

				String voice_search_query, voice_businessID, voice_tagID, voice_chkall_bln, voice_businessname, voice_tagname, voice_total;

				try {
					list.clear();
					list = (ArrayList<Campaign_sms_model>) data
							.getSerializableExtra("selected_contacts");
					voice_search_query = data.getStringExtra("search");
					voice_businessID = data.getStringExtra("businessID");
					voice_tagID = data.getStringExtra("tagID");
					voice_chkall_bln = data.getStringExtra("checkall");
					voice_businessname = data.getStringExtra("businessname");
					voice_tagname = data.getStringExtra("tagname");
					voice_total = data.getStringExtra("total");
				} catch (Exception e) {
					list = new ArrayList<>();
					list.clear();
					voice_search_query = "";
					voice_businessID = "";
					voice_tagID = "";
					voice_businessname = "";
					voice_tagname = "";
					voice_chkall_bln = "";
					voice_total = "";
				}

				if ((voice_chkall_bln != null)
						&& (voice_chkall_bln.equalsIgnoreCase("yes"))) {

					((CampaignVoice) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setSearchText(voice_search_query, true);
					((CampaignVoice) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setBusinessIDs(voice_businessID,
							voice_businessname);
					((CampaignVoice) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setTagIDs(voice_tagID, voice_tagname);
					((CampaignVoice) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setTotal(voice_total);

				} else {
					((CampaignVoice) campaignmainscreen.fr_campaign_listscreen.slides
							.get(0)).setSearchText("", false);
				}
				((CampaignVoice) campaignmainscreen.fr_campaign_listscreen.slides
						.get(0)).setcontacts(list);
				break;

			default:

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Last requested address name, kept until the success callback turns it into inbound_email.
	 */
	protected String inbound_txt;

	/**
	 * Sends the business endpoint with businessID when a business is pending, and the personal
	 * endpoint otherwise. Both use UPDATE_SNG_EMAIL_BUSINESS, so one response branch handles
	 * either.
	 */
	protected void updatedSNGemailbusiness(String string) {
		showProgressDialog();

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("inbound_name", string));
		data.add(new BasicNameValuePair("source", "android"));

		if ((pending_businessID != null) && (pending_businessID.length() > 0)) {
			data.add(new BasicNameValuePair("businessID", pending_businessID));
			callAPI("user/businessInboundSet", data,
					APIResponseType.UPDATE_SNG_EMAIL_BUSINESS);
		} else {
			callAPI("user/personalInboundSet", data,
					APIResponseType.UPDATE_SNG_EMAIL_BUSINESS);
		}

	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		dismissProgressDialog();
		System.out.println("" + result);
		switch (type) {
		case GET_BUSINESS:
			// Parsed list feeds the sender popup and is updated in place after a business email is
			// created.
			business_list = jsonParser.getAllUserBusiness(result);
			break;

		case UPDATE_SNG_EMAIL_BUSINESS:
			System.out.println(result);
			// Hides the old suggestions before parsing, so only those from this reply can show.
			blog_suggestion_layout.setVisibility(View.GONE);
			my_blog_suggestion.clearCheck();
			blog_suggestion1.setVisibility(View.GONE);
			blog_suggestion2.setVisibility(View.GONE);
			blog_suggestion3.setVisibility(View.GONE);
			// handle the result
			try {

				// Expects a "response" object holding "result", plus top-level "result_message"
				// and, on failure, "suggesstion". A missing key throws JSONException, and the raw
				// reply is then shown as the message.
				JSONObject jobj = new JSONObject(result);
				JSONObject response = jobj.getJSONObject("response");

				String resultString = response.getString("result");

				if ((resultString != null)
						&& resultString.equalsIgnoreCase("success")) {
					YourBusinessEcosystem.refreshBusiness = true;

					// The sender switch happens inside this IAction, not here; until it runs, the
					// pending_* fields still hold the candidate.
					showStringMessage(jobj.getString("result_message"),
							new IAction() {

								@Override
								public void someAction() {

									businessName = pending_businessName;
									businessID = pending_businessID;
									profile_pic = pending_profile_pic;
									// Example: inbound_txt "myshop" becomes "myshop" followed by
									// the fixed inbound domain suffix.
									inbound_email = inbound_txt
											+ "@inbound.example";

									// Must come after the pending values are copied, because it
									// resets pending_* to "". Passing false closes the overlay
									// even for the personal profile.
									hideEmaillayout(false);
									try {
										Campaign_email f = (Campaign_email) campaignmainscreen.fr_campaign_listscreen.slides
												.get(0);
										f.updateBusiness();
									} catch (Exception e) {
										e.printStackTrace();
									}

									textview_business_name
											.setText(Campaign.this.businessName);

									if ((Campaign.this.businessID != null)
											&& (Campaign.this.businessID
													.length() > 0)) {
										imageLoader
												.displayImage(
														Campaign.this.profile_pic,
														imageView_business_logo,
														option);
										textview_identifier
												.setText(Campaign.this.business_name);

									} else {
										imageLoader.displayImage(
												Campaign.this.profile_pic,
												imageView_business_logo,
												options_pro);
										textview_identifier
												.setText(Campaign.this.personal_name);
									}
									// A business gets its cached UserBusiness entry, matched by id
									// ignoring case, updated so the popup sees the new email
									// without a refetch. The personal profile stores it in
									// preferences, which onCreate checks on later starts.
									if ((Campaign.this.businessID != null)
											&& (Campaign.this.businessID
													.length() > 0)) {
										// update business & refresh business popup
										if (Campaign.this.business_list != null
												&& Campaign.this.business_list
														.size() > 0)
											for (UserBusiness business : Campaign.this.business_list)

												if (business.getId() != null
														&& business.getId()
																.equalsIgnoreCase(
																		Campaign.this.businessID)) {
													business.setInbound_email(Campaign.this.inbound_email);
													break;
												}

									} else {
										appDataPref.setPrefs("inbound_email",
												Campaign.this.inbound_email);
									}

								}
							});

				} else {

					// Suggestions at indexes 0 to 2 fill the three radio buttons; later ones are
					// ignored. The row becomes visible only when the array has at least one entry.
					JSONArray suggesstionJarray = jobj
							.getJSONArray("suggesstion");

					if (suggesstionJarray != null) {
						for (int i = 0; i < suggesstionJarray.length(); i++) {
							blog_suggestion_layout.setVisibility(View.VISIBLE);

							String array_element = suggesstionJarray
									.getString(i);
							if (i == 0) {
								blog_suggestion1.setVisibility(View.VISIBLE);

								blog_suggestion1.setText(array_element);

							} else if (i == 1) {
								blog_suggestion2.setVisibility(View.VISIBLE);

								blog_suggestion2.setText(array_element);

							} else if (i == 2) {
								blog_suggestion3.setVisibility(View.VISIBLE);
								blog_suggestion3.setText(array_element);

							}
						}
					}

					showStringMessage(jobj.getString("result_message"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				showStringMessage(result);
			}

			break;

		// Other response types are left to the base activity.
		default:
			super.getAPIResponse(type, result);
			break;
		}
	}

	/**
	 * FILE_UPLOAD goes through FileAPIService and every other type through APIService; both get
	 * this activity as context and callback.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(this, this, data,
					APiFunction, type));
		} else {
			TaskHelper.execute(new APIService(this, this, data, APiFunction,
					type));
		}
	}

	public List<UserBusiness> business_list;

	/**
	 * Repeats the header refresh of the popup callback from the current sender fields: business
	 * logo options and label when businessID is non-empty, personal ones otherwise.
	 */
	public void updateChooser() {
		textview_business_name.setText(businessName);
		if ((businessID != null) && (businessID.length() > 0)) {
			imageLoader.displayImage(profile_pic, imageView_business_logo,
					option);
			textview_identifier.setText(business_name);

		} else {
			imageLoader.displayImage(profile_pic, imageView_business_logo,
					options_pro);
			textview_identifier.setText(personal_name);
		}

	}

	private String restore = null;

	/**
	 * The marker written here is what makes onCreate restart the activity and
	 * onRestoreInstanceState clear the back stack.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("onSaveInstanceState");
		outState.putString("restored", "yes");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println("onRestoreInstanceState");
		// This local variable shadows the field. A null name with POP_BACK_STACK_INCLUSIVE pops
		// every back-stack entry.
		String restore = savedInstanceState.getString("restored");
		if (restore != null) {
			getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	public String previous_campaign_total;
	public String previous_current_count = "0";

	/**
	 * Receives the "historyforcampaign" broadcast registered in onCreate and asks the list slides
	 * at positions 1 and 2 to reload their email lists.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context appContext, Intent intent) {
			((CampaignList) campaignmainscreen.fr_campaign_listscreen.slides
					.get(1)).sentlistAction("email", true);

			((CampaignList) campaignmainscreen.fr_campaign_listscreen.slides
					.get(2)).sentlistAction("email", true);
		}
	};

}
