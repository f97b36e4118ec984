package com.jalmevik.engage;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.BackpressListener;
import com.jalmevik.socialnetgate.api.BackpressListenerSuper;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.Ipopupbusiness;
import com.jalmevik.socialnetgate.model.UnreadedCount;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Inbound Email, Text and Voice messages of the user or of one of the user's businesses. The three
 * fragments are added once and shown one at a time, so each keeps its list and open thread while
 * another tab is shown. Extra "tab" (0 email, 1 text, 2 voice) picks the first tab.
 */
public class EngageMain extends BaseActivity implements IAPIService,
		BackpressListenerSuper {

	public static final int EMAIL = 0, TEXT = 1, VOICE = 2;

	/**
	 * The chosen profile: business_id is "" for the user's own messages. phone_number is the
	 * dedicated number texts and voice messages arrive on.
	 */
	public String business_id = "";
	public String name, profile_pic, inbound_email, phone_number;
	public DisplayImageOptions option;

	private EmailFragment emailFragment;
	private TextFragment textFragment;
	private VoiceFragment voiceFragment;
	private int currentTab = EMAIL;
	private BackpressListener backpressListener;

	public LinearLayout layout_ecosystem;
	private LinearLayout layout_tabs;
	private ImageView back, imageView_business_logo;
	private TextView textview_business_name, textview_identifier;
	private TextView[] tabs = new TextView[3];
	private TextView[] badges = new TextView[3];
	private List<UserBusiness> business_list;
	private UnreadedCount unreadedCount;
	private SNGPopUp popup;
	private List<NameValuePair> data;
	String personal_name = "(Personal)";
	String business_name = "(Business)";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engage_main);
		start();
		action();
		textViewTitleActivity.setText("Engage");
		popup = new SNGPopUp(this);

		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		layout_ecosystem = (LinearLayout) findViewById(R.id.layout_ecosystem);
		layout_tabs = (LinearLayout) findViewById(R.id.layout_tabs);
		imageView_business_logo = (ImageView) findViewById(R.id.imageView_business_logo);
		textview_business_name = (TextView) findViewById(R.id.textview_business_name);
		textview_identifier = (TextView) findViewById(R.id.textview_identifier);
		TextView textview_eco_title = (TextView) findViewById(R.id.textview_eco_title);
		OnClickListener showBusinessListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				showbusinesspopup();
			}
		};
		imageView_business_logo.setOnClickListener(showBusinessListener);
		textview_business_name.setOnClickListener(showBusinessListener);
		textview_identifier.setOnClickListener(showBusinessListener);
		textview_eco_title.setOnClickListener(showBusinessListener);
		setTypeface(textview_business_name);
		setTypeface(textview_identifier);
		setTypeface(textview_eco_title);

		tabs[EMAIL] = (TextView) findViewById(R.id.textview_tab_email);
		tabs[TEXT] = (TextView) findViewById(R.id.textview_tab_text);
		tabs[VOICE] = (TextView) findViewById(R.id.textview_tab_voice);
		badges[EMAIL] = (TextView) findViewById(R.id.textview_badge_email);
		badges[TEXT] = (TextView) findViewById(R.id.textview_badge_text);
		badges[VOICE] = (TextView) findViewById(R.id.textview_badge_voice);
		for (int i = 0; i < 3; i++) {
			final int tab = i;
			setTypeface(tabs[i]);
			tabs[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
		}

		// Only shown while a thread is open; it closes the thread like the back key.
		back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The user's own messages first.
		name = appDataPref.getPrefs("firstname") + " "
				+ appDataPref.getPrefs("lastname");
		profile_pic = appDataPref.getPrefs("userprofilephoto");
		inbound_email = appDataPref.getPrefs("inbound_email");
		phone_number = appDataPref.getPrefs("inbound_phone");
		textview_business_name.setText(name);
		textview_identifier.setText(personal_name);
		imageLoader.displayImage(profile_pic, imageView_business_logo, options_pro);

		currentTab = getIntent().getIntExtra("tab", EMAIL);
		FragmentManager fragmentManager = getSupportFragmentManager();
		emailFragment = (EmailFragment) fragmentManager.findFragmentByTag("email");
		textFragment = (TextFragment) fragmentManager.findFragmentByTag("text");
		voiceFragment = (VoiceFragment) fragmentManager.findFragmentByTag("voice");
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (emailFragment == null) {
			emailFragment = new EmailFragment();
			textFragment = new TextFragment();
			voiceFragment = new VoiceFragment();
			fragmentTransaction.add(R.id.engage_container, emailFragment, "email")
					.add(R.id.engage_container, textFragment, "text")
					.add(R.id.engage_container, voiceFragment, "voice");
		}
		// The fragments load their first lists themselves once they are created.
		selectTab(fragmentTransaction);
		fragmentTransaction.commit();
		showBusinessChooserLayout();

		getbusiness();
		getInteractCount();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// EmailFragment takes the back key when it attaches, whichever tab is on screen.
		setTabBackPressListener();
	}

	/**
	 * The shown fragment loads again if the profile changed while it was hidden.
	 */
	protected void showTab(int tab) {
		currentTab = tab;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		selectTab(fragmentTransaction);
		fragmentTransaction.commit();
		setTabBackPressListener();
		switch (currentTab) {
		case TEXT:
			textFragment.onResumeFragement();
			break;
		case VOICE:
			voiceFragment.onResumeFragement();
			break;
		default:
			emailFragment.onResumeFragement();
			break;
		}
	}

	/**
	 * Shows the current tab's fragment and hides the other two.
	 */
	private void selectTab(FragmentTransaction fragmentTransaction) {
		if (currentTab != TEXT && currentTab != VOICE) {
			currentTab = EMAIL;
		}
		for (int i = 0; i < 3; i++) {
			tabs[i].setTypeface(typeFace, i == currentTab ? Typeface.BOLD
					: Typeface.NORMAL);
		}
		fragmentTransaction.hide(emailFragment).hide(textFragment)
				.hide(voiceFragment);
		if (currentTab == TEXT)
			fragmentTransaction.show(textFragment);
		else if (currentTab == VOICE)
			fragmentTransaction.show(voiceFragment);
		else
			fragmentTransaction.show(emailFragment);
	}

	/**
	 * The shown tab closes its own thread on the back key.
	 */
	private void setTabBackPressListener() {
		if (currentTab == TEXT)
			setBackPressListener(textFragment);
		else if (currentTab == VOICE)
			setBackPressListener(voiceFragment);
		else
			setBackPressListener(emailFragment);
	}

	protected void showbusinesspopup() {
		// Offered once the user has businesses; the user's own row is in the list too.
		if (business_list != null && business_list.size() > 0) {
			popup.showBusinessListpopup(null, business_list,
					appDataPref.getPrefs("firstname") + " "
							+ appDataPref.getPrefs("lastname"),
					appDataPref.getPrefs("userprofilephoto"),
					new Ipopupbusiness() {

						@Override
						public void setdetails(String businessID,
								String businessName, String profile_url,
								String emailID) {
							changeProfile(businessID, businessName,
									profile_url, emailID);
						}
					}, null, "", "", true, unreadedCount);
		}
	}

	/**
	 * Every tab is marked for reloading; the one on screen reloads now, the others when shown.
	 */
	protected void changeProfile(String businessID, String businessName,
			String profile_url, String emailID) {
		business_id = businessID == null ? "" : businessID;
		name = businessName;
		profile_pic = profile_url;
		inbound_email = emailID;
		textview_business_name.setText(name);
		if (business_id.length() > 0) {
			phone_number = "";
			for (UserBusiness business : business_list) {
				if (business_id.equals(business.getBusiness_id())) {
					phone_number = business.getInbound_phone();
				}
			}
			textview_identifier.setText(business_name);
			imageLoader.displayImage(profile_pic, imageView_business_logo, option);
		} else {
			phone_number = appDataPref.getPrefs("inbound_phone");
			textview_identifier.setText(personal_name);
			imageLoader.displayImage(profile_pic, imageView_business_logo, options_pro);
		}
		emailFragment.isRefreshNeeded = true;
		textFragment.isRefreshNeeded = true;
		voiceFragment.isRefreshNeeded = true;
		showTab(currentTab);
	}

	private void getbusiness() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		callAPI("business/userBusiness", data, APIResponseType.GET_BUSINESS);
	}

	/**
	 * Unread totals per profile, shown as badges in the business chooser. Asked again whenever a
	 * thread is marked read.
	 */
	public void getInteractCount() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		callAPI("interact/getMessages_TotalCounts", data,
				APIResponseType.GET_TOTAL_COUNT);
	}

	/**
	 * Unread count of one tab; 0 hides its badge.
	 */
	public void changecount(int tab, int count) {
		if (count > 0) {
			badges[tab].setText("" + count);
			badges[tab].setVisibility(View.VISIBLE);
		} else {
			badges[tab].setVisibility(View.GONE);
		}
	}

	/**
	 * The notification sound, played when a list arrives with unread messages.
	 */
	public void playAudio() {
		// None when the device has no notification sound set.
		Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(),
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (ringtone != null)
			ringtone.play();
	}

	/**
	 * The header with the profile chooser and the tabs shows over the lists, and hides while a
	 * thread is open; the footer back arrow does the opposite.
	 */
	public void showBusinessChooserLayout() {
		layout_ecosystem.setVisibility(View.VISIBLE);
		layout_tabs.setVisibility(View.VISIBLE);
		back.setVisibility(View.GONE);
		textViewTitleActivity.setText("Engage");
	}

	public void hideBusinessChooserLayout() {
		layout_ecosystem.setVisibility(View.GONE);
		layout_tabs.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
	}

	public void enableSlideMenu() {
		getSlidingMenu().setTouchModeAbove(1);
	}

	public void disableSlideMenu() {
		getSlidingMenu().setTouchModeAbove(2);
	}

	public void enableSlideMenuMargin() {
		getSlidingMenu().setTouchModeAbove(0);
	}

	@Override
	public void onBackPressed() {
		// The tab on screen closes its own thread first and passes the key back when none is open.
		if (backpressListener != null)
			backpressListener.onBackPressed();
		else
			super.onBackPressed();
	}

	public void setBackPressListener(BackpressListener backpressListener) {
		this.backpressListener = backpressListener;
	}

	@Override
	public void passonBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch (type) {
		case GET_BUSINESS:
			business_list = jsonParser.getAllUserBusiness(result);
			break;
		case GET_TOTAL_COUNT:
			unreadedCount = jsonParser.getAllTotalCount(result);
			if (unreadedCount != null) {
				// Kept as HomeScreen keeps it, for screens that read the counts without asking.
				appDataPref.setPrefs("total_unreaded_msg_counts", result);
				// The side menu shows the totals of all profiles, summed as for HomeScreen.
				frgament.setCounts(unreadedCount);
			}
			break;
		default:
			super.getAPIResponse(type, result);
			break;
		}
	}
}
