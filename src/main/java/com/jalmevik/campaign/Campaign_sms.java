/*
 * Builds and submits an SMS campaign from a fragment hosted by the Campaign activity: the user
 * enters a title and message, picks recipients in a separate chooser activity, then sends,
 * schedules or saves a draft from a popup menu. Mode flags (SEND, SCHEDULE, DRAFT, UPDATE), the
 * recipient list validcontacts and the shared request list data are fields that the listeners, the
 * date and time pickers and createCampaign all read. Every server call goes through callAPI, and
 * its reply returns to getAPIResponse, which branches on the response type. After a successful
 * save, someAction moves the campaign pager or returns to the home screen. onAttach must run
 * before onCreateView, and setdata needs the views that onCreateView creates.
 */
package com.jalmevik.campaign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.TagClass;
import com.jalmevik.socialnetgate.adapter.CampaignSmsListAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IActionWithMessageID;
import com.jalmevik.socialnetgate.i.IGetmore;
import com.jalmevik.socialnetgate.i.Ipopupbusiness;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.Campaign_model;
import com.jalmevik.socialnetgate.model.Campaign_sms_model;
import com.jalmevik.socialnetgate.model.Posturl;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a fragment inside the Campaign activity. It implements the adapter, popup,
 * message-dialog and API callback interfaces so that each of those components can call back into
 * it directly.
 */
public class Campaign_sms extends Fragment implements OnClickListener,
		IActionWithMessageID, PopupActions, IAction, IAPIService {
	View view;
	EditText campaignsms;
	private String date;
	/**
	 * SEND, SCHEDULE and DRAFT are set together by clickeditem, so only one is true at a time.
	 * createCampaign reads them to choose the draft and scheduled parameters, and someAction reads
	 * them to choose where to navigate.
	 */
	private boolean SEND;
	private boolean SCHEDULE;
	private boolean DRAFT;
	/**
	 * Set by setdata when an existing campaign is loaded. It switches createCampaign to the update
	 * endpoint and adds campaign_id to the request.
	 */
	private boolean UPDATE;
	/**
	 * Assigned in onAttach; nearly every method dereferences it.
	 */
	public Campaign activity;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private AlertDialog datePickerDialog;
	/**
	 * True while the date picker shows a past date. While it is true, the picker's OK handler
	 * refuses to continue.
	 */
	protected boolean isTitlechanged;
	protected int schedule_dayOfMonth;
	protected int schedule_monthOfYear;
	protected int schedule_year;
	/**
	 * Reset by isvalidDate on every date change and set again when the chosen day is today. Only
	 * when it is true does the time picker check times against the current hour and minute.
	 */
	protected boolean isTodaySelected;
	private AlertDialog timePickerDialog;
	protected Integer schedule_hourOfDay;
	protected Integer schedule_minute;
	private Calendar c;
	/**
	 * True while the time picker shows a past time on today's date. It blocks createCampaign in
	 * the time dialog's OK handler.
	 */
	protected boolean isTimeTitlechanged;
	protected int currentHour;
	protected int currentMinute;
	protected int currentNoon;
	ListView campaignlist;
	TextView campaignsend;
	private ArrayList<Campaign_sms_model> smsmodel = new ArrayList<Campaign_sms_model>();
	CampaignSmsListAdapter smsadapter;
	/**
	 * Recipients of the campaign. In bulk mode it holds one empty placeholder model so that checks
	 * of the form size() > 0 still treat recipients as chosen.
	 */
	public ArrayList<Campaign_sms_model> validcontacts = new ArrayList<Campaign_sms_model>();
	LinearLayout valid_layout;
	/**
	 * The pager fragment that holds this screen. Its paging and navigation bar are disabled while
	 * the contact list panel is open.
	 */
	private Campaign_list_screeen pager_frag;
	public HashMap<Integer, Campaign_sms_model> smscontact_list = new HashMap<Integer, Campaign_sms_model>();
	/**
	 * titles and icons are parallel lists for the action popup. Their index order (Send, Schedule,
	 * Save) must match the cases in clickeditem.
	 */
	protected ArrayList<String> titles = new ArrayList<String>();
	protected ArrayList<Integer> icons = new ArrayList<Integer>();
	/**
	 * Board post URLs collected page by page for the post picker popup. It is cleared whenever a
	 * different business is chosen.
	 */
	protected ArrayList<Posturl> boardpost_list = new ArrayList<Posturl>();
	/**
	 * Caret position in the message captured when the post picker opens. The selected URL is
	 * inserted at this position later.
	 */
	protected int cursor_pos;
	/**
	 * Paging offset sent with each board post request and replaced by the server's current_count
	 * in the reply.
	 */
	private int current_count = 0;
	private String business_id = "";
	/**
	 * Each request builder replaces this list with a new one. The deferred Proceed callback in
	 * createCampaign appends contacts to whatever list the field holds when the user confirms.
	 */
	private ArrayList<NameValuePair> data;
	private String business_url = "publisher/get_title_url_business";
	private String personal_url = "publisher/get_title_url_personal";
	EditText sms_campaign_title;
	TextView remaining_text;
	private LinearLayout choose_contact_layout;
	private TextView chosencontact;
	private List<UserBusiness> business_list;
	/**
	 * business_ids, tag_ids, search and CHECK_ALL describe a bulk selection: when CHECK_ALL is
	 * true, the campaign targets every contact matching these filters instead of a list of phone
	 * ids.
	 */
	private String business_ids = "";
	private String tag_ids = "";
	private boolean CHECK_ALL = false;
	private String tagname = "";
	private String businessname = "";
	private String total = "0";
	private TextView textview_checkall, textview_boardpost;
	private String search;
	private int total_count;
	private Campaign_model campaign_model;
	/**
	 * Comma-joined phone ids built by createCampaign. It is a field so that the confirm callback
	 * can read it after the dialog closes.
	 */
	private String contactsID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("inside Oncreate view in sms");
		TagClass.classtag = "Campaign_sms";
		TagClass.campaigntype = "SMS";
		try {
			// The pager fragment is reached through the host's main screen. If any link in that
			// chain fails, the fragment clears the back stack, starts a new Campaign activity and
			// returns no view.
			pager_frag = activity.campaignmainscreen.fr_campaign_listscreen;
		} catch (Exception e) {
			e.printStackTrace();
			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			activity.startActivity(new Intent(activity,Campaign.class));
			return null;
		}
		
		c = Calendar.getInstance();
		view = inflater.inflate(R.layout.smscampaign, container, false);
		textview_checkall = (TextView) view
				.findViewById(R.id.textview_checkall);
		activity.setUIKeyHide(view);
		viewinit();
		// Starts from the host's business list. A GET_BUSINESS response replaces it.
		business_list = activity.business_list;
		return view;

	}

	/**
	 * Requests the user's businesses; the GET_BUSINESS branch of getAPIResponse stores the reply
	 * in business_list.
	 */
	private void getAllBusiness() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));
		callAPI("business/userBusiness_campaign", data,
				APIResponseType.GET_BUSINESS);
	}

	/**
	 * Requests one page of board post URLs starting at current_count. A non-empty businessid adds
	 * businessID and uses the business endpoint; null or "" uses the personal endpoint. The first
	 * call shows progress and is answered as GET_BOARD_POST, which opens the picker popup. Later
	 * pages are answered as GET_BOARD_POST_MORE, which feeds the popup that is already open.
	 */
	private void getPostUrls(boolean firsttime, String businessid) {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("current_count", ""
				+ (current_count)));
		String url = "";
		if (businessid != null && businessid.length() > 0) {
			data.add(new BasicNameValuePair("businessID", businessid));
			url = business_url;
		} else {
			url = personal_url;
		}

		if (firsttime) {
			activity.showProgressDialog();
			callAPI(url, data, APIResponseType.GET_BOARD_POST);
		} else {
			callAPI(url, data, APIResponseType.GET_BOARD_POST_MORE);
		}

	}

	/**
	 * Fetches the stored recipients of the campaign being edited, using its type and id from
	 * campaign_model. The reply fills the list in the GET_CONTACTS branch.
	 */
	private void loadChosenContacts() {
		activity.showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("ctype", campaign_model.getType()));
		data.add(new BasicNameValuePair("campaign_id", campaign_model.getId()));
		callAPI("campaign/get_contacts_campaign_new", data,
				APIResponseType.GET_CONTACTS);
	}

	/**
	 * The cast throws if the host is not a Campaign. The activity field set here is used by
	 * onCreateView, so attachment has to come first.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("inside On attach in sms");
		this.activity = (Campaign) activity;

	}

	/**
	 * Hides the host's back button while this fragment is not in front; onResume shows it again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		activity.back.setVisibility(View.GONE);
	}

	/**
	 * Rebinds the host's next and back buttons to this fragment each time it resumes. If anything
	 * fails, for example a view that is still null, it falls back to the host's back action.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {

			// The next button is shown only when at least one recipient exists.
			if (validcontacts != null && validcontacts.size() > 0)
				activity.next.setVisibility(View.VISIBLE);
			else
				activity.next.setVisibility(View.GONE);
			activity.next.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// First tap with recipients opens the contact list panel and locks the pager.
					// A tap while the panel is open shows the Send/Schedule/Save menu instead.
					if (validcontacts.size() > 0
							&& valid_layout.getVisibility() == LinearLayout.GONE) {
						valid_layout.setVisibility(LinearLayout.VISIBLE);
						pager_frag.viewPager.setPagingEnabled(false);
						pager_frag.layout_navigation
								.setVisibility(LinearLayout.GONE);
						activity.next.setImageResource(R.drawable.menu_dots);
					} else if (validcontacts.size() != 0) {
						activity.popup.showPopupMenu(v, null, "Popup", titles,
								icons, Campaign_sms.this);
					}

				}
			});
			activity.back.setVisibility(View.VISIBLE);
			activity.back.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// Back first closes the contact panel if it is open. Only when the panel is
					// already closed does it go to the host's back handling.
					if (valid_layout.getVisibility() == LinearLayout.VISIBLE) {
						valid_layout.setVisibility(LinearLayout.GONE);
						pager_frag.viewPager.setPagingEnabled(true);
						pager_frag.layout_navigation
								.setVisibility(LinearLayout.VISIBLE);
						activity.next.setImageResource(R.drawable.nextnew);
					} else {
						activity.onBackPressed();

					}

					// After either branch, the chooser button text and the next button are brought
					// back in line with whether recipients remain.
					if (validcontacts.size() == 0) {
						campaignsend.setText("Choose Contacts");
						if (activity.next.getVisibility() == View.VISIBLE)
							activity.next.setVisibility(View.GONE);
					} else {
						activity.next.setImageResource(R.drawable.nextnew);
						campaignsend.setText("Add More Contacts");
					}

				}
			});
		} catch (Exception e) {
			activity.onBackPressed();
		}

	}

	private void viewinit() {

		campaignsms = (EditText) view.findViewById(R.id.sms_campaign_msg);
		sms_campaign_title = (EditText) view
				.findViewById(R.id.sms_campaign_title);
		// Only logs the raw title and its UTF-8 URL-encoded form; the text is never changed.
		sms_campaign_title.addTextChangedListener(new TextWatcher() {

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
				try {
					System.out.println(s);
				} catch (Exception e) {
				}
				Log.e("sms_campaign_title", "" + s);
				try {
					System.out.println("------------------------------");
					System.out
							.println(URLEncoder.encode("" + s, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

		});

		textview_boardpost = (TextView) view
				.findViewById(R.id.textview_boardpost);
		textview_boardpost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caret is saved before the popup opens so that the GET_BOARD_POST handler can
				// insert the chosen URL at that spot.
				cursor_pos = campaignsms.getSelectionStart();
				activity.popup.showBusinessListpopup(v, business_list,
						activity.appDataPref.getPrefs("firstname") + " "
								+ activity.appDataPref.getPrefs("lastname"),
						activity.appDataPref.getPrefs("userprofilephoto"),
						new Ipopupbusiness() {

							@Override
							public void setdetails(String businessID,
									String businessName, String profile_url,
									String emailID) {

								// Choosing a business restarts paging from zero with an empty list
								// before the first page is requested.
								business_id = businessID;
								boardpost_list.clear();
								current_count = 0;
								total_count = 0;
								getPostUrls(true, business_id);

							}
						});

			}
		});

		choose_contact_layout = (LinearLayout) view
				.findViewById(R.id.choose_contact_layout);
		chosencontact = (TextView) view.findViewById(R.id.chosencontact);
		campaignlist = (ListView) view.findViewById(R.id.campaignsmslist);
		campaignsend = (TextView) view.findViewById(R.id.campaignsend);
		remaining_text = (TextView) view
				.findViewById(R.id.sms_remaining_charcters);
		valid_layout = (LinearLayout) view
				.findViewById(R.id.campaignvalid_list_layout);
		// An empty handler. It lets the panel take taps without reaching the views behind it.
		valid_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// viewinit runs on every onCreateView, but these lists are fields that outlive the view.
		// Clearing them stops the menu from collecting duplicate entries.
		titles.clear();
		icons.clear();
		titles.add("Send");
		titles.add("Schedule");
		titles.add("Save");
		icons.add(R.drawable.camp_send_icon_inactive);
		icons.add(R.drawable.camp_schedule_icon_inactive);
		icons.add(R.drawable.camp_save_icon_inactive);

		campaignsend.setOnClickListener(this);

		// Shows how many characters remain out of 140. For example, 125 typed characters show 15.
		// The warning appears only when the count is exactly zero; longer text shows negative
		// numbers.
		campaignsms.addTextChangedListener(new TextWatcher() {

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
				int leftchar = 140
						- campaignsms.getText().toString().length();
				Log.i(TagClass.classtag, String.valueOf(leftchar));
				remaining_text.setText(String.valueOf(leftchar));
				if (leftchar == 0) {
					activity.showStringMessage("Maximum Character Limit Reached");
				}
			}
		});

	}

	/**
	 * The chooser button first checks the title and message. It then opens ChooseContactsCampaign
	 * with the current selection and bulk filters. The result comes back to the host activity
	 * under the Campaign.sms_contact_chooser request code.
	 */
	@Override
	public void onClick(View v) {
		if (v == campaignsend) {
			if (sms_campaign_title.getText().toString().trim().length() == 0) {
				activity.showStringMessage("Please enter the title");
			} else if (campaignsms.getText().toString().trim().length() == 0) {
				activity.showStringMessage("Please enter the message");
			} else {
				// Removes everything except letters and separators to reject messages with no
				// letters. For example, "123 !!" becomes " ", which is empty after trimming, so
				// the user is told to enter a message.
				String result = campaignsms.getText().toString().trim()
						.replaceAll("[^\\p{L}\\p{Z}]", "");
				System.out.println("result is " + result);
				if (result != null && result.trim().length() > 0) {
					Intent i = new Intent(activity,
							ChooseContactsCampaign.class);
					i.putExtra("selected_contacts", validcontacts);
					i.putExtra("search", search);
					i.putExtra("businessID", business_ids);
					i.putExtra("tagID", tag_ids);
					i.putExtra("checkall", CHECK_ALL ? "yes" : "no");
					i.putExtra("businessname", businessname);
					i.putExtra("tagname", tagname);
					i.putExtra("viewADSearch", "Yes");
					activity.startActivityForResult(i,
							Campaign.sms_contact_chooser);
				} else {
					activity.showStringMessage("Message field contains special characters only. Please enter any message to proceed.");
				}
			}

		}

	}

	/**
	 * Adapter callback after the phone number at position is edited. It updates the model, records
	 * the position on the adapter, refreshes the list and passes the phone id and new number to
	 * the adapter's updatePhonumber.
	 */
	@Override
	public void someAction(String data, int position) {
		Log.i(TagClass.classtag, "some action working");
		smsadapter.last_updated_position = position;
		Campaign_sms_model uc = validcontacts.get(position);
		uc.setPhonenumber(data);
		smsadapter.notifyDataSetChanged();
		smsadapter.updatePhonumber(uc.getPh_id(), uc.getPhonenumber());

	}

	/**
	 * Adapter callback that drops a recipient; a position outside the list throws. When the last
	 * recipient goes, the panel closes, the pager unlocks and the buttons return to the "Choose
	 * Contacts" state.
	 */
	@Override
	public void removeAction(String data, int position) {
		Log.i(TagClass.classtag, "remove action working");
		validcontacts.remove(position);
		if (validcontacts.size() == 0) {
			validcontacts = new ArrayList<Campaign_sms_model>();
			smsadapter.notifyDataSetChanged();
			valid_layout.setVisibility(LinearLayout.GONE);
			pager_frag.viewPager.setPagingEnabled(true);
			pager_frag.layout_navigation.setVisibility(LinearLayout.VISIBLE);
			choose_contact_layout.setVisibility(View.GONE);
			campaignsend.setText("Choose Contacts");
			activity.next.setImageResource(R.drawable.nextnew);
			activity.next.setVisibility(View.GONE);
		} else
			smsadapter.notifyDataSetChanged();

	}

	/**
	 * Applies the chooser's result in one of three ways. A non-empty list replaces the recipients,
	 * gets a new adapter in "Valid" mode and opens the panel. A null or empty list with CHECK_ALL
	 * set switches to bulk mode with a placeholder. Otherwise the earlier recipients stay, and
	 * only the buttons are updated.
	 */
	public void setcontacts(ArrayList<Campaign_sms_model> sms_model) {
		if (sms_model != null && sms_model.size() > 0) {
			Log.i(TagClass.classtag, "set contacts action working");
			validcontacts = sms_model;
			if (validcontacts.size() > 0) {
				smsadapter = new CampaignSmsListAdapter(activity,
						validcontacts, "Valid", this);
				campaignlist.setAdapter(smsadapter);
				campaignlist.setVisibility(View.VISIBLE);
				Log.i(TagClass.classtag, "size greator than zero");
				valid_layout.setVisibility(LinearLayout.VISIBLE);
				pager_frag.viewPager.setPagingEnabled(false);
				pager_frag.layout_navigation.setVisibility(LinearLayout.GONE);
				campaignsend.setText("Add More Contacts");
				activity.next.setImageResource(R.drawable.menu_dots);
				activity.next.setVisibility(View.VISIBLE);

			} else {
				valid_layout.setVisibility(LinearLayout.GONE);
				pager_frag.viewPager.setPagingEnabled(true);
				pager_frag.layout_navigation
						.setVisibility(LinearLayout.VISIBLE);
			}
		} else if (CHECK_ALL) {
			validcontacts = new ArrayList<Campaign_sms_model>();
			// This placeholder keeps the next button and menu available in bulk mode. Per-contact
			// checks in createCampaign are ignored while CHECK_ALL is set.
			validcontacts.add(new Campaign_sms_model());

			String message = "All Tagged Contacts are selected.";
			textview_checkall.setText(Html.fromHtml(message));
			campaignlist.setVisibility(View.GONE);
			Log.i(TagClass.classtag, "size greator than zero");
			valid_layout.setVisibility(LinearLayout.VISIBLE);
			pager_frag.viewPager.setPagingEnabled(false);
			pager_frag.layout_navigation.setVisibility(LinearLayout.GONE);
			activity.next.setImageResource(R.drawable.menu_dots);
			activity.next.setVisibility(View.VISIBLE);
		} else {
			if (validcontacts.size() > 0) {
				campaignsend.setText("Add More Contacts");
				valid_layout.setVisibility(LinearLayout.GONE);
				pager_frag.viewPager.setPagingEnabled(true);
				pager_frag.layout_navigation
						.setVisibility(LinearLayout.VISIBLE);
				activity.next.setImageResource(R.drawable.nextnew);
				if (activity.next.getVisibility() == View.GONE)
					activity.next.setVisibility(View.VISIBLE);
			} else {
				campaignsend.setText("Choose Contacts");
				if (activity.next.getVisibility() == View.VISIBLE)
					activity.next.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Handles the action popup by the index of titles. Send and Save go straight to
	 * createCampaign. Schedule is refused when the "plan" preference equals "basic", ignoring
	 * case. Otherwise it opens the date picker, which leads to the time picker and then to
	 * createCampaign.
	 */
	@Override
	public void clickeditem(int index) {
		switch (index) {
		case 0:// send
			SEND = true;
			SCHEDULE = false;
			DRAFT = false;
			createCampaign();
			break;
		case 1:// schedule
			if (activity.appDataPref.getPrefs("plan").equalsIgnoreCase("basic")) {
				activity.showStringMessage(getString(R.string.publish_no_schedule)+" "+activity.getcontactInfo());
			} else {
				SCHEDULE = true;
				SEND = false;
				DRAFT = false;
				showDatePicker();
			}
			break;
		case 2:// save
			DRAFT = true;
			SEND = false;
			SCHEDULE = false;
			createCampaign();
			break;
		default:
			break;
		}

	}

	private void showDatePicker() {

		// "Today" comes from c, which is refreshed each time the picker opens, so all date
		// validation is relative to when the picker was shown.
		c = Calendar.getInstance();
		// Clears any invalid state left from an earlier opening of the picker.
		isTitlechanged = false;
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.init(currentYear, currentMonth, currentDay,
				new OnDateChangedListener() {

					// Each change re-validates the date. isvalidDate also updates the OK button
					// text, while the title here shows either the chosen day/month/year or today's
					// date as a hint.
					@Override
					public void onDateChanged(DatePicker datePicker, int year,
							int monthOfYear, int dayOfMonth) {

						boolean isvalid = isvalidDate(year, monthOfYear,
								dayOfMonth);
						if (isvalid)
							datePickerDialog.setTitle(dayOfMonth + "/"
									+ (monthOfYear + 1) + "/" + year);
						else
							datePickerDialog.setTitle("Today is "
									+ currentDay + "/" + (currentMonth + 1) + "/"
									+ currentYear);
					}
				});

		// setCalendarViewShown exists only from Honeycomb on, hence the version check; the picker
		// then shows spinners only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			datePicker.setCalendarViewShown(false);
		datePicker.setSpinnersShown(true);
		datePickerDialog = new AlertDialog.Builder(activity)
				.setTitle(currentDay + "/" + (currentMonth + 1) + "/"
						+ currentYear)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Continues only when the last validation passed. DatePicker
								// months are 0-based, so January (0) is stored as 1. That is why
								// the comparison with currentMonth subtracts one again.
								if (!isTitlechanged) {
									schedule_dayOfMonth = datePicker
											.getDayOfMonth();
									schedule_monthOfYear = datePicker.getMonth() + 1;
									schedule_year = datePicker.getYear();
									System.out.println(currentMonth
											+ " currentMonth");
									if (currentYear == schedule_year
											&& currentMonth == schedule_monthOfYear - 1
											&& currentDay == schedule_dayOfMonth)
										isTodaySelected = true;
									// A new local Calendar shadows the field and takes the current
									// time. That time becomes the time picker's start and the
									// limit for same-day checks.
									Calendar c = Calendar.getInstance();
									currentHour = c.get(Calendar.HOUR_OF_DAY);
									currentMinute = c.get(Calendar.MINUTE);
									currentNoon = c.get(Calendar.AM_PM);

									showTimePicker(currentHour, currentMinute,
											currentNoon);
								} else {
									activity.showToast("Date is invalid");
								}
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("Picker", "Cancelled!");
							}
						}).setView(datePicker).show();

	}

	/**
	 * Shows a 12-hour time picker starting at hour and minute. On today's date it compares each
	 * change with currentHour and then currentMinute. For example, at 14:30, 13:50 and 14:20 are
	 * invalid while 14:45 is valid. The title and OK button text change only when the state flips,
	 * tracked by isTimeTitlechanged.
	 */
	protected void showTimePicker(int hour, int minute, int noon) {
		isTimeTitlechanged = false;
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(false);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setOnTimeChangedListener(new OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				if (isTodaySelected) {

					if (currentHour > hourOfDay) {

						if (!isTimeTitlechanged) {
							isTimeTitlechanged = true;
							timePickerDialog
									.setTitle("Set time to schedule(Invalid)");
							timePickerDialog.getButton(
									DialogInterface.BUTTON_POSITIVE).setText(
									"Invalid Time");

						}

					} else if (currentHour == hourOfDay) {
						if (currentMinute > minute) {
							if (!isTimeTitlechanged) {
								isTimeTitlechanged = true;
								timePickerDialog
										.setTitle("Set time to schedule(Invalid)");
								timePickerDialog.getButton(
										DialogInterface.BUTTON_POSITIVE)
										.setText("Invalid Time");

							}
						} else {
							if (isTimeTitlechanged) {
								isTimeTitlechanged = false;
								timePickerDialog
										.setTitle("Set time to schedule");
								Button buttontime = timePickerDialog
										.getButton(DialogInterface.BUTTON_POSITIVE);
								buttontime.setText(android.R.string.ok);
							}

						}
					} else {
						if (isTimeTitlechanged) {
							isTimeTitlechanged = false;
							timePickerDialog.setTitle("Set time to schedule");
							Button buttontime = timePickerDialog
									.getButton(DialogInterface.BUTTON_POSITIVE);
							buttontime.setText(android.R.string.ok);
						}
					}

				}

			}
		});
		timePickerDialog = new AlertDialog.Builder(activity)
				.setTitle("Set time to schedule")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// getCurrentHour returns 0 to 23 even in 12-hour view, so
								// createCampaign gets a 24-hour value.
								schedule_hourOfDay = timePicker
										.getCurrentHour();
								schedule_minute = timePicker.getCurrentMinute();
								// For future dates any time is accepted. For today, the time is
								// accepted only if the last change left it valid; the untouched
								// start time is the current time and counts as valid.
								if (isTodaySelected) {
									if (!isTimeTitlechanged) {
										createCampaign();
									} else {
										activity.showToast("Invalid!.\nPlease choose correct time for Schedule");
									}
								} else {
									createCampaign();
								}
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("Picker", "Cancelled!");
							}
						}).setView(timePicker).show();

	}

	/**
	 * Checks year, then the 0-based month, then day, against the date captured when the picker
	 * opened, and updates the OK button text to match. For example, with today as day 15 of month
	 * index 2, day 14 of that month is invalid, day 15 is valid and sets isTodaySelected, and day
	 * 1 of month index 3 is valid. A past year sets the invalid text even if it is already
	 * showing.
	 */
	protected boolean isvalidDate(int year1, int monthOfYear, int dayOfMonth) {
		boolean isvalid = true;
		isTodaySelected = false;
		if (currentYear > year1) {
			isvalid = false;
			isTitlechanged = true;
			datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE)
					.setText("Invalid Date");
		} else if (currentYear == year1) {

			if (currentMonth > monthOfYear) {
				isvalid = false;
				if (!isTitlechanged) {
					isTitlechanged = true;
					datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE)
							.setText("Invalid Date");
				}
			} else if (currentMonth == monthOfYear) {
				if (currentDay > dayOfMonth) {
					isvalid = false;
					if (!isTitlechanged) {
						isTitlechanged = true;
						datePickerDialog.getButton(
								DialogInterface.BUTTON_POSITIVE).setText(
								"Invalid Date");
					}
				} else {
					if (currentDay == dayOfMonth)
						isTodaySelected = true;
					// Restores the OK label only when moving from invalid back to valid.
					if (isTitlechanged) {
						isTitlechanged = false;
						Button b = datePickerDialog
								.getButton(DialogInterface.BUTTON_POSITIVE);
						b.setText(android.R.string.ok);
					}
				}
			} else {
				if (isTitlechanged) {
					isTitlechanged = false;
					Button b = datePickerDialog
							.getButton(DialogInterface.BUTTON_POSITIVE);
					b.setText(android.R.string.ok);
				}
			}
		} else {
			if (isTitlechanged) {
				isTitlechanged = false;
				Button b = datePickerDialog
						.getButton(DialogInterface.BUTTON_POSITIVE);
				b.setText(android.R.string.ok);
			}
		}

		return isvalid;
	}

	/**
	 * Checks the title and message as onClick does, then builds the create or update request.
	 * Scheduled campaigns send year-month-day hour:minute:00 without zero padding, so month 3, day
	 * 7, hour 9 and minute 5 give "-3-7 9:5:00" after the year. Bulk mode sends the search text,
	 * business and tag filters; otherwise those fields go out empty.
	 */
	private void createCampaign() {
		if (sms_campaign_title.getText().toString().trim().length() == 0) {
			activity.showStringMessage("Please enter the title");
		} else if (campaignsms.getText().toString().trim().length() == 0) {
			activity.showStringMessage("Please enter the message");
		} else {
			String result = campaignsms.getText().toString().trim()
					.replaceAll("[^\\p{L}\\p{Z}]", "");
			System.out.println("result is " + result);
			if (result != null && result.trim().length() > 0) {
				data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("apikey", activity.appDataPref
						.getPrefs("apikey")));
				data.add(new BasicNameValuePair("userID", activity.appDataPref
						.getPrefs("userID")));
				data.add(new BasicNameValuePair("ctype", "sms"));
				data.add(new BasicNameValuePair("title", sms_campaign_title
						.getText().toString().trim()));
				data.add(new BasicNameValuePair("sms_txt", campaignsms.getText()
						.toString().trim()));
				if (DRAFT)
					data.add(new BasicNameValuePair("draft", "Yes"));
				else
					data.add(new BasicNameValuePair("draft", "No"));
				if (SCHEDULE) {
					data.add(new BasicNameValuePair("scheduled", "Yes"));
					data.add(new BasicNameValuePair("campaign_date", schedule_year + "-" + schedule_monthOfYear + "-" + schedule_dayOfMonth + " " + schedule_hourOfDay
							+ ":" + schedule_minute + ":" + "00"));
				} else
					data.add(new BasicNameValuePair("scheduled", "No"));

				if (CHECK_ALL) {
					data.add(new BasicNameValuePair("bulk", "Yes"));
					data.add(new BasicNameValuePair("searchCriteriaText", search));
					data.add(new BasicNameValuePair("business", business_ids));
					data.add(new BasicNameValuePair("tags", tag_ids));
				} else {
					data.add(new BasicNameValuePair("bulk", "No"));
					data.add(new BasicNameValuePair("searchCriteriaText", ""));
					data.add(new BasicNameValuePair("business", ""));
					data.add(new BasicNameValuePair("tags", ""));
				}
				contactsID = "";
				int i = 0;
				boolean someMissing = false;
				// only numbers with a "+" prefix and 8 to 17 characters are sent
				for (Campaign_sms_model contact : validcontacts) {
					// Accepted numbers add their phone id to contactsID. For example,
					// "+4712345678" (11 characters) is taken, while "12345678" has no plus and
					// "+12345" is too short.
					if (contact.getPhonenumber() != null && contact.getPhonenumber().trim().length()>7&& contact.getPhonenumber().trim().length()<18 && contact.getPhonenumber().contains("+")) {
						if (i++ == 0)
							contactsID = contact.getPh_id();
						else
							contactsID = contactsID + "," + contact.getPh_id();
					} else {
						someMissing = true;
					}
				}
				// Outside bulk mode, a campaign with no usable number is not sent. The message
				// wording depends on whether there was one recipient or several.
				if (i == 0 && !CHECK_ALL) {
					if (validcontacts.size() == 1) {
						activity.showStringMessage(getString(R.string.campaign_all_invalid_phone_single));

					} else {
						activity.showStringMessage(getString(R.string.campaign_all_invalid_phone));
					}
					return;
				}
				// When only some numbers are unusable, a confirm dialog asks first. The request
				// goes out only if the user taps Proceed, and it then carries only the accepted
				// ids.
				if(someMissing&&!CHECK_ALL){
					activity.showStringMessage(getString(R.string.campaign_missing_phone), new IAction() {
						
						@Override
						public void someAction() {
							activity.showProgressDialog();
							data.add(new BasicNameValuePair("contacts",contactsID));
							if (UPDATE) {
								data.add(new BasicNameValuePair("campaign_id", campaign_model.getId()));
								callAPI("campaign/update_campaign_new", data, APIResponseType.CREATE_CAMPAIGN);
							} else
								callAPI("campaign/create_campaign_new", data, APIResponseType.CREATE_CAMPAIGN);
							
						}
					},"Proceed");
					return;
				}
				// All numbers were accepted, or bulk mode is on, so the request is sent directly.
				activity.showProgressDialog();
				data.add(new BasicNameValuePair("contacts",contactsID));
				if (UPDATE) {
					data.add(new BasicNameValuePair("campaign_id", campaign_model.getId()));
					callAPI("campaign/update_campaign_new", data, APIResponseType.CREATE_CAMPAIGN);
				} else
					callAPI("campaign/create_campaign_new", data, APIResponseType.CREATE_CAMPAIGN);
			} else {
				activity.showStringMessage("Message field contains special characters only. Please enter any message to proceed.");
			}
		}
	}

	/**
	 * Runs after the user dismisses a successful save message. A draft moves the pager to page 2,
	 * and a scheduled campaign to page 1. A sent campaign starts HomeScreen in a cleared task and
	 * finishes this activity, skipping the form reset below.
	 */
	@Override
	public void someAction() {

		if (DRAFT) {
			activity.showProgressDialog();
			pager_frag.viewPager.setCurrentItem(2, true);
		} else if (SCHEDULE) {
			activity.showProgressDialog();
			pager_frag.viewPager.setCurrentItem(1, true);
		} else {
			Intent i = new Intent(activity, HomeScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP	| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(i);
			activity.finish();
			return;
		}
		// If the contact panel is open, the form is reset: both campaign lists are refreshed, the
		// fields and recipients are cleared, every mode flag is reset and the pager is unlocked.
		if (valid_layout.getVisibility() == LinearLayout.VISIBLE) {
			activity.next.setVisibility(View.GONE);
			valid_layout.setVisibility(LinearLayout.GONE);
			choose_contact_layout.setVisibility(View.GONE);
			((CampaignList) pager_frag.slides.get(2)).sentlistAction("sms",
					true);
			((CampaignList) pager_frag.slides.get(1))
					.sentlistAction("sms", true);
			validcontacts.clear();
			campaignsms.setText("");
			sms_campaign_title.setText("");
			campaignsend.setText(activity
					.getString(R.string.campaign_choose_contact_button));
			SEND = false;
			SCHEDULE = false;
			DRAFT = false;
			UPDATE = false;
			pager_frag.viewPager.setPagingEnabled(true);
			pager_frag.layout_navigation.setVisibility(LinearLayout.VISIBLE);
		}

	}

	/**
	 * Gets every reply for requests made through callAPI and branches on the type that was passed
	 * to callAPI. Types it does not handle go to the host activity.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String response) {
		System.out.println(response);
		activity.dismissProgressDialog();
		activity.dismissProgressDialog();
		switch (type) {

		case GET_CONTACTS:
			// Recipients of the campaign being edited are shown in "Phone" mode. An empty or
			// failed parse leaves an empty list and hides the next button and the contact row.
			validcontacts = activity.jsonParser.getUserContactsCampaign(response);
			if (validcontacts != null && validcontacts.size() > 0) {
				smsadapter = new CampaignSmsListAdapter(activity,
						validcontacts, "Phone", this);
				campaignlist.setAdapter(smsadapter);
				campaignlist.setVisibility(View.VISIBLE);
				Log.i(TagClass.classtag, "size greator than zero");
				campaignsend.setText("Add More Contacts");
				activity.next.setImageResource(R.drawable.nextnew);
				choose_contact_layout.setVisibility(View.VISIBLE);
				activity.next.setVisibility(View.VISIBLE);

			} else {
				validcontacts = new ArrayList<Campaign_sms_model>();
				activity.next.setVisibility(View.GONE);
				choose_contact_layout.setVisibility(View.GONE);
			}
			break;
		case GET_BUSINESS:
			business_list = activity.jsonParser.getAllUserBusiness(response);
			break;
			
		// A header statuscode of "900" shows the server message with the host's contact info
		// appended, and nothing else happens. Any other status, or a reply whose JSON cannot be
		// parsed, shows the message with this fragment as callback so that someAction runs next.
		// If result_message cannot be read, the raw reply is shown instead.
		case CREATE_CAMPAIGN: {
			boolean isNoCredits = false;
			try {
				JSONObject mainresult = new JSONObject(response);
				if (mainresult.getJSONObject("header").getString("statuscode").equalsIgnoreCase("900")) {
					isNoCredits = true;
				} else {
					isNoCredits = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (isNoCredits) {
				String message = null;
				try {
					message = new JSONObject(response).getString("result_message");
				} catch (JSONException e) {
					message = response;
					e.printStackTrace();
				}
				activity.showStringMessage(message + " " + activity.getcontactInfo());
			} else {
				String message = null;
				try {
					message = new JSONObject(response).getString("result_message");
				} catch (JSONException e) {
					message = response;
					e.printStackTrace();
				}
				activity.showStringMessage(message, this);
			}
		}
			break;
		case GET_BOARD_POST:

			// Passes the existing list to the parser together with the reply; the result replaces
			// boardpost_list.
			boardpost_list = activity.jsonParser.getboardpostUrls(response,
					boardpost_list);
			try {
				current_count = new JSONObject(response).getJSONObject(
						"response").getInt("current_count");
				total_count = new JSONObject(response).getJSONObject(
						"response").getInt("total");
			} catch (JSONException e) {
				total_count = 0;
				current_count = 0;

				e.printStackTrace();
			}
			String pull = "";
			// When the server reports it has sent everything, for example current_count 20 of
			// total 20, the popup opens with loading more disabled.
			if (current_count == total_count) {
				pull = "disable";
			}

			if (boardpost_list != null && boardpost_list.size() > 0) {
				activity.popup.showBoardPosts(pull,
						new Ipopupbusiness() {

							@Override
							public void setdetails(String businessID,
									String businessName, String profile_url,
									String emailID) {
								// The URL is inserted at the saved caret with a leading space. For
								// example, "Hello world" with the caret at 5 becomes "Hello " +
								// url + " world", and the caret moves to just after the URL. If
								// there was no caret (-1) or the message is blank, the URL is
								// appended between spaces.
								if (cursor_pos >= 0 && campaignsms.getText().toString().trim().length() > 0) {
									String textstart = campaignsms.getText()
											.toString()
											.substring(0, cursor_pos);
									String text_end = "";
									try {
										// The tail runs to the end of the text. If the cursor
										// sits beyond that length, substring throws and the tail
										// stays empty.
										text_end = campaignsms
												.getText()
												.toString()
												.substring(
														cursor_pos,
														campaignsms.getText()
																.toString()
																.length());
									} catch (Exception e) {
										e.printStackTrace();
									}

									campaignsms.setText(textstart + " "
											+ profile_url + text_end);
									try {
										campaignsms.setSelection((textstart + " " + profile_url).length());
									}catch (Exception e){
										campaignsms.setSelection(campaignsms.getText().toString().length());
									}
								}else{
									campaignsms.setText(campaignsms
											.getText().toString()
											+ " " + profile_url + " ");
									campaignsms.setSelection(campaignsms
													.getText().toString()
													.length());
								}

							}
						}, boardpost_list, new IGetmore() {

							@Override
							public void getmoredata() {
								// Each pull in the popup requests the next page for the same
								// business.
								getPostUrls(false, business_id);

							}
						});
			} else {
				// With no posts, the business chooser opens again so the user can pick another
				// source, and the server's message is shown, or "No posts" if it cannot be read.
				if (business_list != null && business_list.size() > 0) {
					activity.popup
							.showBusinessListpopup(
									null,
									business_list,
									activity.appDataPref.getPrefs("firstname")
											+ " "
											+ activity.appDataPref
													.getPrefs("lastname"),
									activity.appDataPref
											.getPrefs("userprofilephoto"),
									new Ipopupbusiness() {

										@Override
										public void setdetails(
												String businessID,
												String businessName,
												String profile_url,
												String emailID) {

											business_id = businessID;
											boardpost_list.clear();
											getPostUrls(true, business_id);

										}
									});
				}
				try {
					activity.showStringMessage(new JSONObject(response)
							.getString("result_message"));
				} catch (JSONException e) {
					activity.showStringMessage("No posts");
					e.printStackTrace();
				}
			}

			break;
		case GET_BOARD_POST_MORE:
			boardpost_list = activity.jsonParser.getboardpostUrls(response,
					boardpost_list);
			// Adds the new page to the open popup's list and ends its pull-to-refresh state.
			if (activity.popup.dialog_boardpost.isShowing()) {

				activity.popup.listView_pull.onRefreshComplete();
				activity.popup.adapterChangeboardpost.notifyDataSetChanged();
			}
			try {
				current_count = new JSONObject(response).getJSONObject(
						"response").getInt("current_count");
				total_count = new JSONObject(response).getJSONObject(
						"response").getInt("total");
			} catch (JSONException e) {
				total_count = 0;
				current_count = 0;

				e.printStackTrace();
			}

			// Once the counts match, pulling for more is turned off.
			if (current_count == total_count)
				activity.popup.listView_pull.setMode(PullToRefreshBase.Mode.DISABLED);
			break;

		default:
			activity.getAPIResponse(type, response);
			break;

		}
	}

	/**
	 * File uploads go through FileAPIService and all other types through APIService. Both run
	 * through TaskHelper with this fragment as the callback, so replies reach getAPIResponse.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(activity, this, data,
					APiFunction, type));
		} else {
			TaskHelper.execute(new APIService(activity, this, data,
					APiFunction, type));
		}

	}

	@Override
	public void onApiError(String exceptionMessage) {
		activity.onApiError(exceptionMessage);

	}

	@Override
	public void onNetworkError() {
		activity.onNetworkError();

	}

	/**
	 * Loads an existing campaign for editing and must run after onCreateView, because it sets
	 * views. Null clears campaign_model and leaves all other state as it is. For a bulk campaign
	 * the business and tag ids also serve as their display names and a placeholder recipient is
	 * added. Otherwise the bulk filters are cleared and the stored recipients are fetched.
	 */
	public void setdata(Campaign_model model) {
		this.campaign_model = model;
		if (model != null) {
			UPDATE = true;
			if (model.getBulk() != null
					&& model.getBulk().equalsIgnoreCase("yes")) {
				CHECK_ALL = true;
				business_ids = model.getBusiness();
				businessname = business_ids;
				tag_ids = model.getTags();
				tagname = tag_ids;
				total = "0";
				validcontacts = new ArrayList<Campaign_sms_model>();
				validcontacts.add(new Campaign_sms_model());

				String message = "All Tagged Contacts are selected.";
				textview_checkall.setText(Html.fromHtml(message));
				campaignlist.setVisibility(View.GONE);
				Log.i(TagClass.classtag, "size greator than zero");
				search = model.getSearchCriteriaText();
				activity.next.setImageResource(R.drawable.nextnew);
				activity.next.setVisibility(View.VISIBLE);
			} else {
				campaignlist.setVisibility(View.VISIBLE);

				CHECK_ALL = false;
				business_ids = "";
				businessname = "";
				tag_ids = "";
				tagname = "";
				total = "";
				loadChosenContacts();
			}
			campaignsms.setText(model.getSms_txt());
			sms_campaign_title.setText(model.getTitle());
			// Tapping the recipient summary opens the contact panel and locks the pager when
			// recipients exist.
			chosencontact.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (validcontacts.size() > 0
							&& valid_layout.getVisibility() == LinearLayout.GONE) {
						valid_layout.setVisibility(LinearLayout.VISIBLE);
						pager_frag.layout_navigation
								.setVisibility(LinearLayout.GONE);
						pager_frag.viewPager.setPagingEnabled(false);
						activity.next.setImageResource(R.drawable.menu_dots);
					}
				}
			});

		}
	}

	/**
	 * Blanks the phone number but keeps the entry, so createCampaign later counts it as unusable.
	 */
	@Override
	public void removedata(String data, int position) {
		Campaign_sms_model usecls = validcontacts.get(position);
		usecls.setPhonenumber("");
		smsadapter.notifyDataSetChanged();
	}

	/**
	 * setTagIDs, setSearchText and setBusinessIDs store the chooser's bulk filters, which onClick
	 * passes back to the chooser and createCampaign sends.
	 */
	public void setTagIDs(String tag_ids, String tagname) {
		this.tag_ids = tag_ids;
		this.tagname = tagname;
	}

	public void setSearchText(String search_text, boolean check_status) {
		this.search = search_text;
		this.CHECK_ALL = check_status;
		// Turning bulk mode off clears the business and tag filters, so they are not sent with a
		// list-based campaign.
		if (!check_status) {
			business_ids = "";
			businessname = "";
			tag_ids = "";
			tagname = "";
		}

	}

	public void setBusinessIDs(String business_id, String businessname) {
		this.business_ids = business_id;
		this.businessname = businessname;
	}

	/**
	 * Stores the total given by the caller; setdata resets it for loaded campaigns.
	 */
	public void setTotal(String total) {
		this.total = total;
	}

}
