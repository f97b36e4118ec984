package com.jalmevik.socialnetgate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevik.campaign.Campaign;
import com.jalmevik.dashboard.DashboardMain;
import com.jalmevik.engage.BadgeView;
import com.jalmevik.engage.EngageMain;
import com.jalmevik.helpscreen.HelpScreen;
import com.jalmevik.publisher.ListUsers;
import com.jalmevik.publisher.PublisherBusinessDraft;
import com.jalmevik.publisher.PublisherBusinessSchedule;
import com.jalmevik.publisher.PublisherYourBusinessNew;
import com.jalmevik.socialnetgate.model.UnreadedCount;

/**
 * The side menu behind every BaseActivity screen: the user's photo and name, and one row per
 * section of the app. A tap closes the menu and opens that section (brought to the front if it
 * is already open). The Engage row shows the unread email, text and voice counts.
 */
public class FragmentMenu extends Fragment implements View.OnClickListener {

	/** Unread totals, set by HomeScreen and EngageMain from interact/getMessages_TotalCounts. */
	public static int emailCount;
	public static int textCount;
	public static int voiceCount;

	private static final int[] ROWS = { R.id.menu_feed, R.id.menu_contacts,
			R.id.menu_invite, R.id.menu_campaigns, R.id.menu_publish,
			R.id.menu_drafts, R.id.menu_schedule, R.id.menu_analytics,
			R.id.menu_engage, R.id.menu_businesses, R.id.menu_settings,
			R.id.menu_help, R.id.menu_logout };

	private BadgeView badgeEmail, badgeText, badgeVoice;
	private TextView textViewName;
	private ImageView imageViewProfile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, container, false);
		for (int id : ROWS) {
			view.findViewById(id).setOnClickListener(this);
		}
		badgeEmail = (BadgeView) view.findViewById(R.id.menu_email_badge);
		badgeText = (BadgeView) view.findViewById(R.id.menu_text_badge);
		badgeVoice = (BadgeView) view.findViewById(R.id.menu_voice_badge);
		textViewName = (TextView) view.findViewById(R.id.menu_profile_name);
		imageViewProfile = (ImageView) view.findViewById(R.id.menu_profile_image);
		((BaseActivity) getActivity()).setUIKeyHide(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showCounts();
		loadProfile();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		badgeEmail = null;
		badgeText = null;
		badgeVoice = null;
		textViewName = null;
		imageViewProfile = null;
	}

	/**
	 * Stores the unread totals of interact/getMessages_TotalCounts and redraws the badges. Totals
	 * are the first personal entry plus every business entry: personal email 2 plus businesses with
	 * 1 and 3 gives 6. The personal list must have at least one entry.
	 */
	public void setCounts(UnreadedCount counts) {
		int email = counts.getPersonal().get(0).getUnreadmessagescnt().getEmail();
		int text = counts.getPersonal().get(0).getUnreadmessagescnt().getText();
		int voice = counts.getPersonal().get(0).getUnreadmessagescnt().getVoice();
		if (counts.getBusiness() != null) {
			for (UnreadedCount.Business bus : counts.getBusiness()) {
				email = email + bus.getUnreadmessagescnt().getEmail();
				text = text + bus.getUnreadmessagescnt().getText();
				voice = voice + bus.getUnreadmessagescnt().getVoice();
			}
		}
		emailCount = email;
		textCount = text;
		setVoiceBadgeCount(voice);
	}

	/**
	 * Stores the unread voice count and redraws the badges.
	 */
	public void setVoiceBadgeCount(int count) {
		voiceCount = count;
		showCounts();
	}

	private void showCounts() {
		if (badgeEmail == null) {
			return;
		}
		showCount(badgeEmail, emailCount);
		showCount(badgeText, textCount);
		showCount(badgeVoice, voiceCount);
	}

	private static void showCount(BadgeView badge, int count) {
		if (count > 0) {
			badge.setText(String.valueOf(count));
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the user's name and photo from the prefs.
	 */
	public void loadProfile() {
		BaseActivity activity = (BaseActivity) getActivity();
		if (textViewName == null || activity == null) {
			return;
		}
		textViewName.setText(activity.appDataPref.getPrefs("firstname") + " "
				+ activity.appDataPref.getPrefs("lastname"));
		activity.imageLoader.displayImage(
				activity.appDataPref.getPrefs("userprofilephoto"),
				imageViewProfile, activity.options_pro);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_feed:
			open(HomeScreen.class);
			break;
		case R.id.menu_contacts:
			open(ContactsView.class);
			break;
		case R.id.menu_invite:
			open(Invite.class);
			break;
		case R.id.menu_campaigns:
			open(Campaign.class);
			break;
		case R.id.menu_publish:
			open(PublisherYourBusinessNew.class);
			break;
		case R.id.menu_drafts:
			open(PublisherBusinessDraft.class);
			break;
		case R.id.menu_schedule:
			open(PublisherBusinessSchedule.class);
			break;
		case R.id.menu_analytics:
			// Analytics needs a complete profile: Settings asks for the rest and opens it at 100 %.
			if (((BaseActivity) getActivity()).appDataPref.getPrefs("profilecomplete_percentage").equals("100")) {
				open(DashboardMain.class);
			} else {
				((BaseActivity) getActivity()).showContent();
				startActivity(new Intent(getActivity(), ProfileComplete.class).putExtra("from", "Analytics"));
			}
			break;
		case R.id.menu_engage:
			open(EngageMain.class);
			break;
		case R.id.menu_businesses:
			open(ListUsers.class);
			break;
		case R.id.menu_settings:
			open(ProfileComplete.class);
			break;
		case R.id.menu_help:
			open(HelpScreen.class);
			break;
		case R.id.menu_logout:
			BaseActivity activity = (BaseActivity) getActivity();
			activity.showContent();
			activity.showLogout();
			break;
		default:
			break;
		}
	}

	/**
	 * Closes the menu and opens the screen, unless it is the one already showing.
	 */
	private void open(Class<?> screen) {
		BaseActivity activity = (BaseActivity) getActivity();
		activity.showContent();
		if (activity.getClass() != screen) {
			Intent intent = new Intent(activity, screen);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}
}
