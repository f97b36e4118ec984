package com.jalmevik.campaign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmevik.publisher.PublisherYourBusinessNew;
import com.jalmevik.socialnetgate.Board;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.TagClass;
import com.jalmevik.socialnetgate.model.UserContact;

import java.util.HashMap;

/**
 * Campaign screen hosted by a Campaign activity, which is cast in onAttach. Each option records
 * TagClass.campaigntype before the list screen opens. Publish instead leaves for another activity.
 */
public class Campaignmainscreen extends Fragment implements
		android.view.View.OnClickListener {
	private Button publish_button;
	FragmentTransaction fragmentTransaction;
	Campaign_list_screeen fr_campaign_listscreen;
	Button voice_Button, sms_Button, email_Button;
	private LinearLayout publish_layout;
	LinearLayout voice_layout, email_layout, smsl_layout;
	ImageView sms_selection_img, email_selection_img, voice_selection_img;
	Drawable drawable1, drawable2, drawable3;
	private Campaign cbaseActivity;
	FragmentManager fm;
	Context context;
	View view;
	HashMap<Integer, UserContact> cms_seleected_contacts = new HashMap<Integer, UserContact>();

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		TagClass.classtag = "Campaignmain screen";
		view = inflater.inflate(R.layout.campaignmain, container, false);
		// onAttach runs before onCreateView, so cbaseActivity is already set here.
		cbaseActivity.setUIKeyHide(view);
		intiview();
		// An empty "inbound_email" preference clears the activity's businessID and inbound_email
		// and shows its email layout.
		if (cbaseActivity.appDataPref.getPrefs("inbound_email").length() == 0) {

			cbaseActivity.businessID = "";
			cbaseActivity.inbound_email = "";
			cbaseActivity.layout_email.setVisibility(View.VISIBLE);

		}
		return view;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		cbaseActivity = (Campaign) activity;

	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set only while the email layout is hidden, so that layout keeps its own
		// title.
		if (cbaseActivity.layout_email.getVisibility() != View.VISIBLE) {
			cbaseActivity.textViewTitleActivity.setText("Campaigns");
		}
		// On every resume this resets the sliding menu's touch mode and hides the activity's back
		// and next buttons.
		cbaseActivity.getSlidingMenu().setTouchModeAbove(1);
		cbaseActivity.back.setVisibility(View.GONE);
		cbaseActivity.next.setImageResource(R.drawable.nextnew);
		cbaseActivity.next.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		cbaseActivity.next.setVisibility(View.GONE);
	}

	/**
	 * Gives every option its grey, unselected look and routes all option views, plus the
	 * activity's next button, to onClick.
	 */
	private void intiview() {

		sms_Button = (Button) view.findViewById(R.id.campaign_sms_btn);
		email_Button = (Button) view.findViewById(R.id.campaign_email_btn);
		voice_Button = (Button) view.findViewById(R.id.campaign_voice_btn);
		publish_button = (Button) view.findViewById(R.id.campaign_publish_btn);
		voice_Button
				.setTextColor(getResources().getColor(
						R.color.campaign_main_text_color_grey));
		sms_Button
				.setTextColor(getResources().getColor(
						R.color.campaign_main_text_color_grey));
		email_Button.setTextColor(getResources().getColor(
				R.color.campaign_main_text_color_grey));
		publish_button.setTextColor(getResources().getColor(
				R.color.campaign_main_text_color_grey));

		sms_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.message_icon_grey, 0, 0, 0);
		email_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.email_icon_grey, 0, 0, 0);
		voice_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.voice_icon_grey, 0, 0, 0);
		publish_button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.publish_icon_camp, 0, 0, 0);

		smsl_layout = (LinearLayout) view
				.findViewById(R.id.campaign_sms_llayout);
		email_layout = (LinearLayout) view
				.findViewById(R.id.campaign_email_llayout);
		voice_layout = (LinearLayout) view
				.findViewById(R.id.campaign_voice_llayout);
		publish_layout = (LinearLayout) view
				.findViewById(R.id.campaign_publish_llayout);

		sms_selection_img = (ImageView) view
				.findViewById(R.id.campaign_sms_selector);
		email_selection_img = (ImageView) view
				.findViewById(R.id.campaign_email_selector);
		voice_selection_img = (ImageView) view
				.findViewById(R.id.campaign_voice_selector);

		// drawable1 marks an option as not chosen and drawable2, the tick, as chosen.
		drawable1 = (Drawable) getResources().getDrawable(R.drawable.deactive);
		drawable2 = (Drawable) getResources().getDrawable(R.drawable.tick);

		sms_selection_img.setImageDrawable(drawable1);
		email_selection_img.setImageDrawable(drawable1);
		voice_selection_img.setImageDrawable(drawable1);

		smsl_layout.setOnClickListener(this);
		email_layout.setOnClickListener(this);
		voice_layout.setOnClickListener(this);
		publish_layout.setOnClickListener(this);
		sms_selection_img.setOnClickListener(this);
		email_selection_img.setOnClickListener(this);
		voice_selection_img.setOnClickListener(this);
		sms_Button.setOnClickListener(this);
		email_Button.setOnClickListener(this);
		voice_Button.setOnClickListener(this);
		publish_button.setOnClickListener(this);

		fm = getFragmentManager();
		fragmentTransaction = fm.beginTransaction();
		TagClass.classtag = "campaignmainscreen";
		// The activity's shared next button is rebound to this fragment each time the view is
		// built.
		cbaseActivity.next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Publish returns early, so it never reaches the list-screen replace below.
		if (v == publish_layout || v == publish_button) {
			System.out.println("publish clicked");
			TagClass.campaigntype = "PUBLISH";
			gotoPublish();
			return;

		}
		// An option's layout, tick image and button all set the same campaign type.
		if (v == smsl_layout || v == sms_selection_img
				|| v == sms_Button) {
			System.out.println("sms clicked");
			TagClass.campaigntype = "SMS";

		} else if (v == email_layout || v == email_selection_img
				|| v == email_Button) {
			System.out.println("email clicked");
			TagClass.campaigntype = "EMAIL";
		} else if (v == voice_layout || v == voice_selection_img
				|| v == voice_Button) {
			System.out.println("voice clicked");
			TagClass.campaigntype = "VOICE";
		}
		System.out.println("before replacement");
		fragmentTransaction = fm.beginTransaction();
		fr_campaign_listscreen = new Campaign_list_screeen();

		fragmentTransaction.replace(R.id.fragment_place,
				fr_campaign_listscreen);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.addToBackStack(null);
		System.out.println("before commiting");
		fragmentTransaction.commit();
		System.out.println("after commiting");

		cbaseActivity.next.setVisibility(View.GONE);
	}

	private void gotoPublish() {
		// Board opens unless blog_rename is "No" or blog_update is "Yes", both compared ignoring
		// case. Either of those sends the user to PublisherYourBusinessNew instead.
		if (!cbaseActivity.appDataPref.getPrefs("blog_rename")
				.equalsIgnoreCase("No")
				&& !cbaseActivity.appDataPref.getPrefs("blog_update")
						.equalsIgnoreCase("Yes")) {

			Intent i = new Intent(cbaseActivity, Board.class);
			i.putExtra("from", "publisher");
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing Board in the task and removes the
			// activities above it.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			cbaseActivity.startActivity(i);

		} else {
			Intent intent = new Intent(cbaseActivity,
					PublisherYourBusinessNew.class);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			cbaseActivity.startActivity(intent);
		}
	}

	private void voicefunction() {
		voice_Button.setTextColor(getResources().getColor(
				R.color.campaign_main_text_color_green));
		sms_Button.setTextColor(getResources().getColor(
				R.color.campaign_main_text_color_grey));
		email_Button.setTextColor(getResources().getColor(
				R.color.campaign_main_text_color_grey));

		sms_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.message_icon_grey, 0, 0, 0);
		email_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.email_icon_grey, 0, 0, 0);
		voice_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.voice_icon_green, 0, 0, 0);

		voice_selection_img.setImageDrawable(drawable2);
		email_selection_img.setImageDrawable(drawable1);
		sms_selection_img.setImageDrawable(drawable1);
	}

	private void emailfunction() {
		voice_Button.setTextColor(getResources().getColor(
				R.color.campaign_main_text_color_grey));
		email_Button.setTextColor(getResources().getColor(
				R.color.campaign_main_text_color_green));
		sms_Button.setTextColor(getResources().getColor(
				R.color.campaign_main_text_color_grey));

		sms_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.message_icon_grey, 0, 0, 0);
		email_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.email_icon_green, 0, 0, 0);
		voice_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.voice_icon_grey, 0, 0, 0);

		voice_selection_img.setImageDrawable(drawable1);
		email_selection_img.setImageDrawable(drawable2);
		sms_selection_img.setImageDrawable(drawable1);

	}

	private void smsfunction() {
		voice_Button.setTextColor(getResources().getColor(
				R.color.campaign_main_text_color_grey));
		email_Button.setTextColor(getResources().getColor(
				R.color.campaign_main_text_color_grey));
		sms_Button.setTextColor(getResources().getColor(
				R.color.campaign_main_text_color_green));

		sms_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.message_icon_green, 0, 0, 0);
		email_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.email_icon_grey, 0, 0, 0);
		voice_Button.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.voice_icon_grey, 0, 0, 0);

		voice_selection_img.setImageDrawable(drawable1);
		email_selection_img.setImageDrawable(drawable1);
		sms_selection_img.setImageDrawable(drawable2);

	}

	private HashMap<Integer, UserContact> selected_Contacts;

	public void setdata(HashMap<Integer, UserContact> selected_Contacts) {
		this.selected_Contacts = selected_Contacts;

	}
}
