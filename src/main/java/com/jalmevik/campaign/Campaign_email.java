/*
 * Fragment screen inside the Campaign activity for writing an email campaign (title, subject,
 * message, up to three image attachments and a contact selection), which it then sends, schedules
 * or saves as a draft. User actions fill the shared data list with name/value pairs and pass it to
 * callAPI, which runs an APIService or FileAPIService with this fragment as the IAPIService.
 * getAPIResponse switches on APIResponseType to load contacts, business lists, board-post links,
 * previous campaigns or the create/update result. When attachments exist, createCampaign makes no
 * direct request and instead broadcasts a FileUploadCamp plus the URI list under FILE_DATA_CAMP.
 * Fields shared across these paths include the SEND/SCHEDULE/DRAFT/UPDATE flags, validcontacts,
 * allfileURI and cursor_pos, as well as the host activity's next and back buttons and business
 * fields.
 */
package com.jalmevik.campaign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.InternalStorageContentProvider;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.ServiceEmailCampaign;
import com.jalmevik.socialnetgate.TagClass;
import com.jalmevik.socialnetgate.adapter.CampaignSmsListAdapter;
import com.jalmevik.socialnetgate.adapter.Previous_email_campaign_adapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IActionWithMessageID;
import com.jalmevik.socialnetgate.i.IGetmore;
import com.jalmevik.socialnetgate.i.ILinkManual;
import com.jalmevik.socialnetgate.i.ISpanClicker;
import com.jalmevik.socialnetgate.i.Ipopupbusiness;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.Campaign_model;
import com.jalmevik.socialnetgate.model.Campaign_sms_model;
import com.jalmevik.socialnetgate.model.FileUploadCamp;
import com.jalmevik.socialnetgate.model.Posturl;
import com.jalmevik.socialnetgate.model.Previous_campaing_email;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.utils.SessionIdentifierGenerator;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jmpergar.awesometext.AwesomeTextHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces through which popups, list adapters, pickers and API tasks
 * call back into this screen: contact-card edits, the Send/Schedule/Save menu, camera and gallery
 * picking, link insertion, previous-campaign paging and selection, and API results.
 */
public class Campaign_email extends Fragment implements OnClickListener,
		IActionWithMessageID, PopupActions, IAction, IAPIService, IPickImage,
		ILinkManual, Previous_campaign_interface,
		Previous_campaign_email_selection {
	/**
	 * Attachment URIs in display order. The pick control is hidden once three are held, and
	 * openGallery asks for at most 3 minus the current size. The delete icons tag each thumbnail
	 * with its index into this list.
	 */
	public ArrayList<Uri> allfileURI = new ArrayList<Uri>();
	public Campaign activity;
	public LinearLayout layout_perview;
	EditText campaignsms;
	Button campaignsend;
	LinearLayout valid_layout;// layout to view the selected the list of
								// valid contacts
	ListView campaignlist;
	private View view3;
	private View view2;
	/**
	 * Request codes for the camera and multi-pick gallery intents. Both are started through the
	 * activity, so the activity receives the results.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 6655;
	public static final int REQUEST_CODE_GALLERY_MULTI = 5566;
	private ImageView image_profile;
	private TextView textview_message;
	private TextView textview_name;
	private TextView textview_subject;
	private ImageView image_edit;
	private ImageView imageView_from;
	private TextView textview_from;
	private TextView textview_checkall;
	View view;
	private Button campaignpreview;
	private static final String MENTION_PATTERN = "(@links[\\p{L}0-9-_]+)";
	private LinearLayout layout_images;
	private LinearLayout layout_pickimage;
	private LinearLayout layout_imagepreview;
	private Calendar c;
	/**
	 * Mode flags set by clickeditem: at most one of SEND, SCHEDULE and DRAFT is true.
	 * createCampaign and sendBroadcastToService read them to set the "draft" and "scheduled"
	 * values, and someAction reads them to pick where to go next.
	 */
	private boolean SEND;
	private boolean SCHEDULE;
	private boolean DRAFT;

	/**
	 * True when an existing campaign_model is being edited. The request then goes to
	 * update_campaign_new with campaign_id instead of create_campaign_new.
	 */
	private boolean UPDATE;
	private Uri path;
	/**
	 * URI given to the camera as EXTRA_OUTPUT. fromcamera later adds it to allfileURI, so it must
	 * stay set between takePicture and the camera result.
	 */
	private Uri lastMediafileUri;
	/**
	 * Type codes for getOutputMediaFile; each selects a filename prefix and extension (IMG_.jpg,
	 * VID_.mp4, AUD_.mp3).
	 */
	public static final int CAMERA = 1;
	public static final int VIDEO = 2;
	public static final int AUDIO = 3;
	private Button textview_pickimage;
	private EditText textview_emailsub;
	/**
	 * Chosen schedule date. The month is stored 1-based (picker month + 1), so it can go straight
	 * into the campaign_date string.
	 */
	protected int schedule_dayOfMonth;
	protected int schedule_monthOfYear;
	protected int schedule_year;
	/**
	 * Today's date, captured when the date picker opens. isvalidDate and the OK handler compare
	 * against it, with the month 0-based as Calendar gives it.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	protected Integer schedule_minute;
	protected Integer schedule_hourOfDay;
	private Button textview_boardpost;
	protected int currentHour;
	protected int currentMinute;
	protected int currentNoon;
	private AlertDialog timePickerDialog;
	/**
	 * Marks the picked time as earlier than now on a day that is today. It also records whether
	 * the time dialog's title and button text were switched to "Invalid", so they are switched
	 * back only once.
	 */
	protected boolean isTimeTitlechanged;
	protected boolean isTodaySelected;
	/**
	 * Marks the picked date as in the past and records that the OK button text was changed to
	 * "Invalid Date". The date dialog's OK handler goes on to the time picker only while this is
	 * false.
	 */
	protected boolean isTitlechanged;
	private AlertDialog datePickerDialog;
	private Campaign_model campaign_model;
	private TextView campaignshowcontacts;
	TextView first_hash_word;
	TextView last_hash_word;
	/* email campaign previous code */
	private TextView email_campaign_previous_list;
	private String business_ID = "";
	/**
	 * Owner ID (a business ID or the user ID) whose previous campaigns are cached in
	 * previous_campaign_list. It starts empty, so the first click on the previous-campaigns label
	 * always fetches.
	 */
	private String previous_campaign_ID = "";
	private String user_ID = "";
	Previous_email_campaign_adapter previous_adapter;
	private ArrayList<Previous_campaing_email> previous_campaign_list = new ArrayList<Previous_campaing_email>();
	/**
	 * Parameter list reused by every request builder. Each builder replaces it with a new list, so
	 * a callback that appends to it later (such as the missing-email "Proceed" action) adds to
	 * whichever list was built last.
	 */
	private ArrayList<NameValuePair> data;
	/**
	 * Labels and icons for the popup the next button opens. Their order (Send, Schedule, Save)
	 * must match the positions 0, 1 and 2 handled in clickeditem.
	 */
	protected ArrayList<String> titles = new ArrayList<String>();
	protected ArrayList<Integer> icons = new ArrayList<Integer>();
	/* end previous code */
	private OnClickListener viewBusiness = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			activity.showbusinesspopup();
		}
	};
	/**
	 * Board-post links shown in the board-post popup. The JSON parser receives the current list,
	 * and it is cleared whenever a new business is picked.
	 */
	protected ArrayList<Posturl> boardpost_list = new ArrayList<Posturl>();
	private String post_business_id;
	private String business_url = "publisher/get_title_url_business";
	private String personal_url = "publisher/get_title_url_personal";
	CampaignSmsListAdapter smsadapter;
	/* post pagination */
	private int current_count;
	private int total_count;
	/**
	 * Caret position saved before a popup opens, so that text chosen in the popup is inserted
	 * where the caret was. -1 means none has been saved, and the insert code then appends at the
	 * end.
	 */
	protected int cursor_pos = -1;
	/**
	 * Slot of the next thumbnail within the current three-wide row: 0 starts a new row, and slot 2
	 * wraps back to 0. updateview and updateview_preview reset it before rebuilding.
	 */
	private int grid_row_itemcount = 0;
	/**
	 * True when the campaign targets every contact matching the search, business and tag filters
	 * ("bulk" = Yes) rather than a list of chosen contacts. validcontacts then holds a single
	 * blank placeholder so the size checks still pass.
	 */
	private boolean CHECK_ALL = false;
	private String DIRECTORY_NAME = "SocialNetGate";
	/**
	 * Contacts chosen for this campaign, shown as cards through smsadapter. The next button, the
	 * contacts list and createCampaign all decide based on its size.
	 */
	public ArrayList<Campaign_sms_model> validcontacts = new ArrayList<Campaign_sms_model>();
	public HashMap<Integer, Campaign_sms_model> smscontact_list = new HashMap<Integer, Campaign_sms_model>();
	HashMap<String, String> linksmap = new HashMap<String, String>();
	/**
	 * Bulk-selection filters sent with the campaign when CHECK_ALL is true, and passed back to the
	 * contact chooser as extras.
	 */
	private String business_ids = "";
	private String search = "";
	private String tag_ids = "";
	private String tagname = "";
	private String businessname = "";
	private String total;
	private String contactsID;
	private Campaign_list_screeen pager_frag;
	/**
	 * Broadcast action used by sendBroadcastToService to hand off a campaign that has attachments.
	 */
	private static final String FILE_DATA_CAMP = "com.jalmevik.socialnetgate.filesforcampaign";

	/**
	 * Builds the email form and fills the sender row from the activity's business fields. If
	 * campaign_model was set before the view existed, it also loads that campaign's text and
	 * contacts. It resets the activity's previous-campaign paging so the first previous-campaign
	 * request starts at offset "0".
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("inside Oncreate view in sms");
		TagClass.classtag = "Campaign_sms";
		activity.previous_current_count = "0";
		activity.previous_campaign_total = "";
		// The pager fragment is needed for paging and navigation control throughout this screen.
		// If reading it throws, the back stack is cleared and Campaign is restarted, and the
		// method returns no view.
		try {
			pager_frag = activity.campaignmainscreen.fr_campaign_listscreen;
		} catch (Exception e) {
			e.printStackTrace();
			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			activity.startActivity(new Intent(activity, Campaign.class));
			return null;
		}
		TagClass.campaigntype = "EMAIL";
		c = Calendar.getInstance();

		view = inflater.inflate(R.layout.email_campaign, container, false);
		activity.setUIKeyHide(view);
		viewinit();
		imageView_from = (ImageView) view.findViewById(R.id.imageView_from);
		textview_from = (TextView) view.findViewById(R.id.textview_from);
		textview_checkall = (TextView) view
				.findViewById(R.id.textview_checkall);
		// With a business selected, the logo uses the option display settings; otherwise
		// options_pro is used. Both branches show activity.inbound_email as the sender.
		if (activity.businessID != null && activity.businessID.length() > 0) {
			activity.imageLoader.displayImage(activity.profile_pic,
					imageView_from, activity.option);
			textview_from.setText(activity.inbound_email);
		} else {
			activity.imageLoader.displayImage(activity.profile_pic,
					imageView_from, activity.options_pro);
			textview_from.setText(activity.inbound_email);
		}
		// An empty click listener on the contacts overlay, so taps on the overlay go no further.
		valid_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Editing path when setdata ran before the view was created: it fills the fields and
		// requests the campaign's contacts. The contacts label then opens the contacts overlay and
		// locks the pager.
		if (campaign_model != null) {
			UPDATE = true;
			loadChosenContacts();
			campaignsms.setText(campaign_model.getEmail_txt());
			sms_campaign_title.setText(campaign_model.getTitle());
			textview_emailsub.setText(campaign_model.getEmail_subject());
			campaignshowcontacts.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (validcontacts.size() > 0
							&& valid_layout.getVisibility() == View.GONE) {
						valid_layout.setVisibility(View.VISIBLE);
						pager_frag.viewPager.setPagingEnabled(false);
						pager_frag.layout_navigation.setVisibility(View.GONE);
						activity.next.setImageResource(R.drawable.menu_dots);
					}
				}
			});
		}
		// Starts ServiceEmailCampaign each time the view is created.
		Intent service = new Intent(activity, ServiceEmailCampaign.class);
		activity.startService(service);
		return view;
	}

	/**
	 * Requests the contacts of campaign_model, sending its type and ID. The reply is handled in
	 * the GET_CONTACTS branch of getAPIResponse. Requires campaign_model to be non-null.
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
	 * Keeps the host as a Campaign. The cast fails if the fragment is attached to any other
	 * activity, and every other method relies on this field.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("inside On attach in sms");
		this.activity = (Campaign) activity;

	}

	@Override
	public void onPause() {
		super.onPause();
		activity.back.setVisibility(View.GONE);

	}

	/**
	 * The next and back buttons belong to the activity, so their listeners are bound again on
	 * every resume to act on this fragment. onPause hides back again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			if (validcontacts != null && validcontacts.size() > 0) {
				activity.next.setVisibility(View.VISIBLE);
			} else {
				activity.next.setVisibility(View.GONE);
			}
			// First press with contacts chosen opens the contacts overlay, locks paging and
			// switches the icon to menu dots. Once the overlay is showing, a press opens the
			// Send/Schedule/Save popup, whose choice arrives in clickeditem.
			activity.next.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (validcontacts.size() > 0
							&& valid_layout.getVisibility() == View.GONE) {
						valid_layout.setVisibility(View.VISIBLE);
						pager_frag.viewPager.setPagingEnabled(false);
						pager_frag.layout_navigation.setVisibility(View.GONE);
						activity.next.setImageResource(R.drawable.menu_dots);
					} else {
						if (validcontacts.size() != 0) {
							activity.popup.showPopupMenu(v, null, "Popup",
									titles, icons, Campaign_email.this);
						}
					}
				}
			});
			activity.back.setVisibility(View.VISIBLE);
			// Back closes layers from the top down: the preview first, then the contacts overlay,
			// and only then the activity's own back handling. After closing a layer, the next
			// button stays hidden when there are no contacts.
			activity.back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (layout_perview.getVisibility() == View.VISIBLE) {
						layout_perview.setVisibility(View.GONE);
						pager_frag.viewPager.setPagingEnabled(true);
						pager_frag.layout_navigation.setVisibility(View.VISIBLE);
						if (validcontacts.size() == 0) {
							activity.next.setVisibility(View.GONE);
						} else {
							activity.next.setImageResource(R.drawable.nextnew);
							activity.next.setVisibility(View.VISIBLE);
						}
					} else {
						if (valid_layout.getVisibility() == View.VISIBLE) {
							valid_layout.setVisibility(View.GONE);
							pager_frag.viewPager.setPagingEnabled(true);
							pager_frag.layout_navigation.setVisibility(View.VISIBLE);
							activity.next.setImageResource(R.drawable.nextnew);
						} else {
							activity.onBackPressed();
						}
						if (validcontacts.size() == 0) {
							activity.next.setVisibility(View.GONE);
						} else {
							activity.next.setImageResource(R.drawable.nextnew);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the form's views and binds their listeners. It also fills the popup menu lists,
	 * clearing them first so that repeated view creation does not double the entries.
	 */
	private void viewinit() {
		/* email campaign code in email view */
		email_campaign_previous_list = (TextView) view
				.findViewById(R.id.email_campaign_previous_list);
		email_campaign_previous_list = (TextView) view
				.findViewById(R.id.email_campaign_previous_list);
		first_hash_word = (TextView) view
				.findViewById(R.id.campaign_first_hash_words);
		last_hash_word = (TextView) view
				.findViewById(R.id.campaign_last_hash_words);
		first_hash_word.setOnClickListener(this);
		last_hash_word.setOnClickListener(this);

		// The previous-campaigns list is cached per owner: the business when one is selected,
		// otherwise the user. Clicking again for the same owner reopens the cached popup.
		// Switching owners, for example from a business to personal mode, clears the list and
		// fetches page one for the new owner.
		email_campaign_previous_list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				business_ID = activity.businessID;
				System.out.println(previous_campaign_ID
						.equalsIgnoreCase(business_ID));
				// Business branch: compares the cached owner ID with the current businessID,
				// ignoring case.
				if (business_ID != null && business_ID.length() > 0) {
					if (previous_campaign_ID.equalsIgnoreCase(business_ID)) {
						System.out.println("same business");
						if (previous_campaign_list != null
								&& previous_campaign_list.size() > 0) {
							show_previous_campaing_popup();
						} else {
							activity.showStringMessage("No previous campaigns.");
						}
					} else {
						if (previous_campaign_list != null
								&& previous_campaign_list.size() > 0) {
							clearing_Previous_adapter();
						}
						// A fresh list here makes GET_PREVIOUS_CAMPAIGN take its first-page
						// branch, which builds a new adapter and popup.
						previous_campaign_list = new ArrayList<Previous_campaing_email>();
						previous_campaign_call(business_ID, "business");
						previous_campaign_ID = business_ID;
					}
				} else {
					if (previous_campaign_ID
							.equalsIgnoreCase(activity.appDataPref
									.getPrefs("userID"))) {
						System.out.println("same user");
						if (previous_campaign_list != null
								&& previous_campaign_list.size() > 0) {
							show_previous_campaing_popup();
						} else {
							activity.showStringMessage("No pervious campaigns.");
						}
					} else {
						if (previous_campaign_list != null
								&& previous_campaign_list.size() > 0) {
							clearing_Previous_adapter();
						}
						previous_campaign_list = new ArrayList<Previous_campaing_email>();
						previous_campaign_call(
								activity.appDataPref.getPrefs("userID"), "user");
						previous_campaign_ID = activity.appDataPref
								.getPrefs("userID");
					}
				}
			}
		});

		layout_imagepreview = (LinearLayout) view
				.findViewById(R.id.layout_imagepreview);
		textview_pickimage = (Button) view.findViewById(R.id.textview_pickimage);
		layout_pickimage = (LinearLayout) view
				.findViewById(R.id.layout_pickimage);
		layout_images = (LinearLayout) view.findViewById(R.id.layout_images);
		// Hides the keyboard and opens the image source popup. A choice there comes back to
		// takePicture or openGallery.
		textview_pickimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.hideSoftKeyboard(activity);
				Point p = new Point();
				activity.popup.showImageSelectorPopup(p, CAMERA, activity,
						Campaign_email.this);
			}
		});
		campaignsms = (EditText) view.findViewById(R.id.sms_campaign_msg);
		sms_campaign_title = (EditText) view
				.findViewById(R.id.sms_campaign_title);
		textview_emailsub = (EditText) view
				.findViewById(R.id.textview_emailsub);
		layout_perview = (LinearLayout) view.findViewById(R.id.layout_perview);
		layout_perview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		campaignpreview = (Button) view.findViewById(R.id.campaignpreview);
		campaignlist = (ListView) view.findViewById(R.id.campaignsmslist);
		campaignsend = (Button) view.findViewById(R.id.campaignsend);
		textview_boardpost = (Button) view
				.findViewById(R.id.textview_boardpost);
		// Saves the caret position, then asks which business (or the personal profile) to take
		// board posts from. The reply later inserts the chosen post URL at that saved position.
		textview_boardpost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/* for set cursor position */
				cursor_pos = campaignsms.getSelectionStart();
				activity.popup.showBusinessListpopup(v, activity.business_list,
						activity.appDataPref.getPrefs("firstname") + " "
								+ activity.appDataPref.getPrefs("lastname"),
						activity.appDataPref.getPrefs("userprofilephoto"),
						new Ipopupbusiness() {

							@Override
							public void setdetails(String businessID,
									String businessName, String profile_url,
									String emailID) {
								/* business ID is stored in post_business_id */
								post_business_id = businessID;
								// Resets the paging counters so the request starts from offset 0
								// with an empty list.
								boardpost_list.clear();
								current_count = 0;
								total_count = 0;
								getPostUrls(true, post_business_id);
							}
						});

			}
		});
		campaignshowcontacts = (TextView) view
				.findViewById(R.id.campaignshowcontacts);
		valid_layout = (LinearLayout) view
				.findViewById(R.id.campaignvalid_list_layout);
		// Cleared before adding, because viewinit runs on every onCreateView and the lists are
		// fields.
		titles.clear();
		icons.clear();
		titles.add("Send");
		titles.add("Schedule");
		titles.add("Save");
		icons.add(R.drawable.camp_send_icon_inactive);
		icons.add(R.drawable.camp_schedule_icon_inactive);
		icons.add(R.drawable.camp_save_icon_inactive);
		campaignsend.setOnClickListener(this);
		campaignpreview.setOnClickListener(this);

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
			}
		});
		/* preview layout views */
		image_edit = (ImageView) view.findViewById(R.id.image_edit);
		image_profile = (ImageView) view.findViewById(R.id.image_profile);
		textview_message = (TextView) view.findViewById(R.id.textview_message);
		textview_name = (TextView) view.findViewById(R.id.textview_name);
		textview_subject = (TextView) view.findViewById(R.id.textview_subject);
		image_profile.setOnClickListener(viewBusiness);
		image_edit.setOnClickListener(viewBusiness);
		textview_name.setOnClickListener(viewBusiness);
	}

	/**
	 * Shows the previous-campaigns dialog only if the popup helper has already built it and it is
	 * not showing, so repeated clicks do not stack dialogs.
	 */
	private void show_previous_campaing_popup() {
		if (activity.popup.previous_AlertDialog != null
				&& !activity.popup.previous_AlertDialog.isShowing()) {
			activity.popup.previous_AlertDialog.show();
		}

	}

	/**
	 * Requests one page of board-post URLs, sending current_count as the offset. A non-empty
	 * businessID selects the business endpoint, and anything else the personal one. firstTime
	 * chooses GET_BOARD_POST (shows progress and opens the popup) or GET_BOARD_POST_MORE (appends
	 * to the open popup).
	 */
	private void getPostUrls(boolean firstTime, String businessID) {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("current_count", current_count + ""));
		String url;
		if (businessID != null && businessID.length() > 0) {
			data.add(new BasicNameValuePair("businessID", businessID));
			url = business_url;
		} else {
			url = personal_url;
		}
		if (firstTime) {
			activity.showProgressDialog();
			callAPI(url, data, APIResponseType.GET_BOARD_POST);
		} else {
			callAPI(url, data, APIResponseType.GET_BOARD_POST_MORE);
		}

	}

	/**
	 * Handles the choose-contacts and preview buttons and the two hash-word shortcuts. Both
	 * buttons require title, subject and message, checked in that order, and stop at the first one
	 * that is empty.
	 */
	@Override
	public void onClick(View v) {
		if (v == campaignsend) {
			if (sms_campaign_title.getText().toString().trim().length() == 0) {
				activity.showStringMessage("Please enter the Title");
			} else if (textview_emailsub.getText().toString().trim().length() == 0) {
				activity.showStringMessage("Please enter the Subject");
			} else if (campaignsms.getText().toString().trim().length() == 0) {
				activity.showStringMessage("Please enter the Message");
			} else {
				// Opens the contact chooser with the current selection and bulk filters, and
				// "checkall" as "yes" or "no". The chooser's result is delivered to the activity
				// under Campaign.email_contact_chooser.
				Intent i = new Intent(activity, ChooseContactsCampaign.class);
				i.putExtra("selected_contacts", validcontacts);
				i.putExtra("email", "yes");
				i.putExtra("search", search);
				i.putExtra("businessID", business_ids);
				i.putExtra("tagID", tag_ids);
				i.putExtra("checkall", CHECK_ALL ? "yes" : "no");
				i.putExtra("businessname", businessname);
				i.putExtra("tagname", tagname);
				i.putExtra("viewADSearch", "Yes");

				activity.startActivityForResult(i,
						Campaign.email_contact_chooser);
			}
		} else if (v == campaignpreview) {
			if (sms_campaign_title.getText().toString().trim().length() == 0) {
				activity.showStringMessage("Please enter the Title");
			} else if (textview_emailsub.getText().toString().trim().length() == 0) {
				activity.showStringMessage("Please enter the Subject");
			} else if (campaignsms.getText().toString().trim().length() == 0) {
				activity.showStringMessage("Please enter the Message");
			} else {
				// Builds the preview: attachment thumbnails without delete icons, then the
				// subject, business name, message and logo. Paging and navigation are locked and
				// the next button is hidden, so only back (see onResume) closes the preview.
				updateview_preview();
				textview_subject.setText(textview_emailsub.getText().toString()
						.trim());
				textview_name.setText(activity.businessName);
				textview_message.setText(campaignsms.getText().toString()
						.trim());
				activity.imageLoader.displayImage(activity.profile_pic,
						image_profile, activity.options);
				pager_frag.viewPager.setPagingEnabled(false);
				pager_frag.layout_navigation.setVisibility(View.GONE);
				textview_name.setText(activity.businessName);
				activity.imageLoader.displayImage(activity.profile_pic,
						image_profile, activity.options);
				layout_perview.setVisibility(View.VISIBLE);
				activity.back.setVisibility(View.VISIBLE);
				activity.next.setVisibility(View.GONE);
				return;
			}
		} else if (v == last_hash_word) {
			// Inserts the text before the cursor, a space, the word, then the rest. Example: "Hi
			// there" with the cursor at 2 becomes "Hi <word> there", with the cursor just after
			// the word.
			cursor_pos = campaignsms.getSelectionStart();
			String lastWord = last_hash_word.getText().toString();
			// With no saved caret or an empty message, the word is appended followed by a space.
			// For example, an empty field becomes "<word> " with the caret at the end.
			if (cursor_pos >= 0
					&& campaignsms.getText().toString().trim().length() > 0) {
				String textstart = campaignsms.getText().toString()
						.substring(0, cursor_pos);
				String text_end;
				try {
					text_end = campaignsms
							.getText()
							.toString()
							.substring(cursor_pos,
									campaignsms.getText().toString()
											.length());
				} catch (Exception e) {
					e.printStackTrace();
					text_end = "";
				}
				// If the substring fails, text_end falls back to empty and the word ends the text.
				// The setSelection fallback puts the caret at the end.
				campaignsms.setText(textstart + " " + lastWord + text_end);
				try {
					campaignsms.setSelection((textstart + " " + lastWord)
							.toString().length());
				} catch (Exception e) {
					campaignsms.setSelection(campaignsms.getText().toString()
							.length());
				}

			} else {

				campaignsms.setText(campaignsms.getText().toString() + lastWord
						+ " ");
				campaignsms.setSelection(campaignsms.getText().toString()
						.length());
			}
		} else if (v == first_hash_word) {
			// Same insertion as the last-hash-word branch above, using the first word.
			cursor_pos = campaignsms.getSelectionStart();
			String firstWord = first_hash_word.getText().toString();

			if (cursor_pos >= 0
					&& campaignsms.getText().toString().trim().length() > 0) {
				String textstart = campaignsms.getText().toString()
						.substring(0, cursor_pos);
				String text_end;
				try {
					text_end = campaignsms
							.getText()
							.toString()
							.substring(cursor_pos,
									campaignsms.getText().toString()
											.length());
				} catch (Exception e) {
					e.printStackTrace();
					text_end = "";
				}
				campaignsms.setText(textstart + " " + firstWord + text_end);
				try {
					campaignsms.setSelection((textstart + " " + firstWord)
							.toString().length());
				} catch (Exception e) {
					campaignsms.setSelection(campaignsms.getText().toString()
							.length());
				}

			} else {

				campaignsms.setText(campaignsms.getText().toString()
						+ firstWord + " ");
				campaignsms.setSelection(campaignsms.getText().toString()
						.length());
			}
		}

	}

	/**
	 * Rebuilds the preview thumbnail grid from allfileURI. Only URIs ending in .jpg, .jpeg, .png
	 * or .JPEG are drawn; other extensions are skipped. The index still advances for every URI, so
	 * each tag stays equal to the URI's position in allfileURI.
	 */
	private void updateview_preview() {
		layout_imagepreview.removeAllViews();
		grid_row_itemcount = 0;
		if (allfileURI != null) {
			if (allfileURI.size() >= 3) {
				layout_pickimage.setVisibility(View.GONE);
			} else {
				layout_pickimage.setVisibility(View.VISIBLE);
			}
			grid_row_itemcount = 0;
			int index = 0;
			for (Uri uri : allfileURI) {
				if (uri.toString().endsWith(".jpg")
						|| uri.toString().endsWith(".jpeg")
						|| uri.toString().endsWith(".png")
						|| uri.toString().endsWith(".JPEG")) {
					addview_preview(layout_imagepreview, uri, 1, index, false,
							false);
				} else if (uri.toString().endsWith(".mp3")) {
				} else if (uri.toString().endsWith(".mp4")) {
				} else if (uri.toString().endsWith(".mov")) {
				}
				index++;
			}
		}

	}

	/* popup contacts list actions things starts here */
	/* campaign listener starts here */
	@Override
	public void someAction(String data, int position) {
		// Called when a contact card's email is edited. It stores the new address on the model at
		// that position, marks the position as last updated in the adapter, refreshes the list and
		// passes the contact's em_id and address to the adapter's updateEmail.
		Log.i(TagClass.classtag, "some action working");
		smsadapter.last_updated_position = position;
		Campaign_sms_model uc = validcontacts.get(position);
		uc.setEmailaddress(data);
		smsadapter.notifyDataSetChanged();
		smsadapter.updateEmail(uc.getEm_id(), uc.getEmailaddress());
	}

	/**
	 * Removes the contact card at the position. Removing the last one closes the overlay, unlocks
	 * the pager, hides the contacts label and hides the next button.
	 */
	@Override
	public void removeAction(String data, int position) {
		Log.i(TagClass.classtag, "remove action working");
		validcontacts.remove(position);
		if (validcontacts.size() == 0) {
			validcontacts = new ArrayList<Campaign_sms_model>();
			smsadapter.notifyDataSetChanged();
			valid_layout.setVisibility(View.GONE);
			pager_frag.viewPager.setPagingEnabled(true);
			pager_frag.layout_navigation.setVisibility(View.VISIBLE);
			campaignshowcontacts.setVisibility(View.GONE);
			activity.next.setImageResource(R.drawable.nextnew);
			activity.next.setVisibility(View.GONE);
		} else {
			smsadapter.notifyDataSetChanged();
		}

	}

	/**
	 * Applies a new contact selection. A non-empty list replaces validcontacts and opens the
	 * overlay with the card list. An empty or null list in bulk mode installs the single
	 * placeholder and shows the "all tagged" text. Otherwise the overlay closes, and the next
	 * button shows only if earlier contacts remain.
	 */
	public void setcontacts(ArrayList<Campaign_sms_model> list) {
		if (list != null && list.size() > 0) {
			Log.i(TagClass.classtag, "set contacts action working");
			validcontacts = list;
			if (validcontacts.size() > 0) {
				smsadapter = new CampaignSmsListAdapter(activity,
						validcontacts, "Email", this);
				campaignlist.setAdapter(smsadapter);
				campaignlist.setVisibility(View.VISIBLE);
				Log.i(TagClass.classtag, "size greator than zero");
				valid_layout.setVisibility(View.VISIBLE);
				pager_frag.viewPager.setPagingEnabled(false);
				pager_frag.layout_navigation.setVisibility(View.GONE);
				activity.next.setImageResource(R.drawable.menu_dots);
				activity.next.setVisibility(View.VISIBLE);
			} else {
				valid_layout.setVisibility(View.GONE);
				pager_frag.viewPager.setPagingEnabled(true);
				pager_frag.layout_navigation.setVisibility(View.VISIBLE);

			}

		} else {
			// The placeholder makes validcontacts non-empty, so the next button and the size
			// checks treat the bulk selection as chosen. The card list is hidden because the
			// placeholder has nothing to show.
			if (CHECK_ALL) {
				validcontacts = new ArrayList<Campaign_sms_model>();
				validcontacts.add(new Campaign_sms_model());
				String message = "All Tagged Contacts are selected.";
				textview_checkall.setText(Html.fromHtml(message));
				campaignlist.setVisibility(View.GONE);
				Log.i(TagClass.classtag, "size greator than zero");
				valid_layout.setVisibility(View.VISIBLE);
				pager_frag.viewPager.setPagingEnabled(false);
				pager_frag.layout_navigation.setVisibility(View.GONE);
				activity.next.setImageResource(R.drawable.menu_dots);
				activity.next.setVisibility(View.VISIBLE);
			} else {
				if (validcontacts.size() > 0) {
					valid_layout.setVisibility(View.GONE);
					pager_frag.viewPager.setPagingEnabled(true);
					pager_frag.layout_navigation.setVisibility(View.VISIBLE);
					activity.next.setImageResource(R.drawable.nextnew);
					if (activity.next.getVisibility() == View.GONE) {
						activity.next.setVisibility(View.VISIBLE);
					}
				} else {
					if (activity.next.getVisibility() == View.VISIBLE) {
						activity.next.setVisibility(View.GONE);
					}
				}

			}

		}

	}

	/**
	 * Receives the popup choice by position: 0 sends now, 1 schedules and 2 saves as a draft. Each
	 * sets exactly one mode flag before going on.
	 */
	@Override
	public void clickeditem(int position) {
		switch (position) {
		case 0:
			SEND = true;
			SCHEDULE = false;
			DRAFT = false;
			createCampaign();
			break;
		case 1:
			// Accounts whose "plan" pref is "basic" (ignoring case) get a message with contact
			// info, and the schedule flow does not start.
			if (activity.appDataPref.getPrefs("plan").equalsIgnoreCase("basic")) {
				activity.showStringMessage(getString(R.string.publish_no_schedule)
						+ " " + activity.getcontactInfo());
				return;
			}
			SCHEDULE = true;
			SEND = false;
			DRAFT = false;
			showDatePicker();
			break;
		case 2:
			DRAFT = true;
			SEND = false;
			SCHEDULE = false;
			createCampaign();
			break;
		}
	}

	/* schedule date and time picker */
	private void showDatePicker() {
		// The lower bound comes from c, refreshed each time the picker opens. The title shows the
		// pick as day/month/year with a 1-based month.
		c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		isTitlechanged = false;
		final DatePicker datePicker = new DatePicker(activity);

		// Each change re-validates the date. The title shows the pick as day/month/year when it is
		// valid, and otherwise shows today's date.
		datePicker.init(currentYear, currentMonth, currentDay,
				new OnDateChangedListener() {

					@SuppressLint("NewApi")
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						boolean isvalid = isvalidDate(year, monthOfYear,
								dayOfMonth);
						if (isvalid) {
							datePickerDialog.setTitle(dayOfMonth + "/"
									+ (monthOfYear + 1) + "/" + year);
						} else {
							datePickerDialog
									.setTitle("Today is "
											+ currentDay
											+ "/"
											+ (currentMonth + 1)
											+ "/"
											+ currentYear);
						}

					}
				});
		// Guarded because setCalendarViewShown is only available from HONEYCOMB on. The
		// spinners-only layout shows the same way on all versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			datePicker.setCalendarViewShown(false);
		}
		datePicker.setSpinnersShown(true);

		// A fresh dialog is built on each call and kept in datePickerDialog, so isvalidDate can
		// change its OK button text.
		datePickerDialog = new AlertDialog.Builder(activity)
				.setTitle(currentDay + "/" + (currentMonth + 1) + "/" + currentYear)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// isTitlechanged is true only while the last pick was in the past, so OK
						// then shows "Date is invalid" and the time picker does not open.
						if (isTitlechanged == false) {
							schedule_dayOfMonth = datePicker.getDayOfMonth();
							schedule_monthOfYear = datePicker.getMonth() + 1;
							schedule_year = datePicker.getYear();
							System.out.println(currentMonth + " currentMonth");
							// Also catches "today" when onDateChanged never fired because the user
							// kept the initial date. Without it, past times today would not be
							// checked.
							if (currentYear == schedule_year
									&& currentMonth == schedule_monthOfYear - 1
									&& currentDay == schedule_dayOfMonth) {
								isTodaySelected = true;
							}
							// The current hour and minute are read here, when the date is
							// confirmed, and become the lower bound for the time checks.
							Calendar c = Calendar.getInstance();
							currentHour = c.get(Calendar.HOUR_OF_DAY);
							currentMinute = c.get(Calendar.MINUTE);
							currentNoon = c.get(Calendar.AM_PM);
							// create time picker dialog
							showTimePicker(currentHour, currentMinute,
									currentNoon);
						} else {
							activity.showToast("Date is invalid");
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("Picker", "Cancelled!");
					}
				}).setView(datePicker).show();
	}

	/**
	 * Shows a 12-hour time picker starting at the given hour and minute. The third argument is not
	 * read here. On OK, the hour and minute are stored and the campaign is created.
	 */
	protected void showTimePicker(int currentHour2, int currentMinute2,
			int currentNoon2) {
		final TimePicker timePicker = new TimePicker(activity);
		isTimeTitlechanged = false;
		timePicker.setIs24HourView(false);
		timePicker.setCurrentHour(currentHour2);
		timePicker.setCurrentMinute(currentMinute2);
		// Times are checked only when the date is today. Against a current time of 14:30, picking
		// 13:xx or 14:20 marks the dialog invalid, while 14:30 or 15:00 restores the title and OK
		// text. isTimeTitlechanged ensures each switch happens once.
		timePicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						if (isTodaySelected) {
							if (currentHour > hourOfDay) {
								if (isTimeTitlechanged == false) {
									isTimeTitlechanged = true;
									timePickerDialog
											.setTitle("Set time to schedule(Invalid)");
									Button buttontime = timePickerDialog
											.getButton(DialogInterface.BUTTON_POSITIVE);
									buttontime.setText("Invalid Time");
								}

							} else if (currentHour == hourOfDay) {
								if (currentMinute > minute) {
									if (isTimeTitlechanged == false) {
										isTimeTitlechanged = true;
										timePickerDialog
												.setTitle("Set time to schedule(Invalid)");
										Button buttontime = timePickerDialog
												.getButton(DialogInterface.BUTTON_POSITIVE);
										buttontime.setText("Invalid Time");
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
									timePickerDialog
											.setTitle("Set time to schedule");
									Button buttontime = timePickerDialog
											.getButton(DialogInterface.BUTTON_POSITIVE);
									buttontime.setText(android.R.string.ok);
								}
							}
						}
					}
				});
		// Kept in timePickerDialog so the time listener can change its title and positive button.
		timePickerDialog = new AlertDialog.Builder(activity)
				.setTitle("Set time to schedule")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								schedule_hourOfDay = timePicker
										.getCurrentHour();
								schedule_minute = timePicker.getCurrentMinute();
								// For another day any time is accepted. For today, creation
								// proceeds only while the time is not flagged invalid.
								if (isTodaySelected) {
									if (isTimeTitlechanged == false) {
										createCampaign();
									} else {
										activity.showToast("Invalid!.\nPlease choose correct time for Schedule");
									}

								} else {
									createCampaign();
								}

							}
						})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("Picker", "Cancelled!");
					}
				}).setView(timePicker).show();

	}

	/**
	 * Returns whether the picked date is today or later by comparing year, then month, then day
	 * against the current values. For example, with today as day 10 of month index 3, day 9 of
	 * that month is invalid, and day 10 is valid and sets isTodaySelected. On the side it switches
	 * the OK button text between "Invalid Date" and OK.
	 */
	protected boolean isvalidDate(int year, int monthOfYear, int dayOfMonth) {
		boolean valid = false;
		// Reset on every change, so only the latest pick decides whether the time must be after
		// now.
		isTodaySelected = false;
		// Any earlier year is invalid. valid stays false and the flag is set even if it was
		// already set.
		if (currentYear > year) {
			/* if the selected year is previous one */
			isTitlechanged = true;
			Button button = datePickerDialog
					.getButton(DialogInterface.BUTTON_POSITIVE);
			button.setText("Invalid Date");
		} else {
			if (currentYear == year) {
				/* if the selected year is same as current year */
				if (currentMonth > monthOfYear) {
					/* if the selected month is previous one */
					if (isTitlechanged == false) {
						isTitlechanged = true;
						Button button = datePickerDialog
								.getButton(DialogInterface.BUTTON_POSITIVE);
						button.setText("Invalid Date");
					}
				} else {
					// A later month of the current year is valid. The same month falls through to
					// the day comparison below.
					valid = true;
					if (currentMonth == monthOfYear) {
						/* if the selected month is equal to current one */
						if (currentDay > dayOfMonth) {
							/* if the selected date is previous one */
							if (isTitlechanged == false) {
								isTitlechanged = true;
								Button button = datePickerDialog
										.getButton(DialogInterface.BUTTON_POSITIVE);
								button.setText("Invalid Date");
							}
							valid = false;
						} else {
							if (currentDay == dayOfMonth) {
								isTodaySelected = true;
							}
							if (isTitlechanged) {
								isTitlechanged = false;
								Button button = datePickerDialog
										.getButton(DialogInterface.BUTTON_POSITIVE);
								button.setText(android.R.string.ok);
							}
						}
					} else {
						if (isTitlechanged) {
							isTitlechanged = false;
							Button button = datePickerDialog
									.getButton(DialogInterface.BUTTON_POSITIVE);
							button.setText(android.R.string.ok);
						}
					}
				}
			} else {
				if (isTitlechanged) {
					isTitlechanged = false;
					Button button = datePickerDialog
							.getButton(DialogInterface.BUTTON_POSITIVE);
					button.setText(android.R.string.ok);
				}
				valid = true;
			}
		}
		return valid;
	}

	/* start campaign */
	EditText sms_campaign_title;

	/**
	 * Checks title, message and subject in that order, rejects messages with no letters, builds
	 * the create/update parameters and collects the valid contacts. It then either submits
	 * directly or hands off to sendBroadcastToService when attachments exist. Submitting also
	 * depends on the mode flags and the schedule fields set by the pickers.
	 */
	private void createCampaign() {
		if (sms_campaign_title.getText().toString().trim().length() == 0) {
			activity.showStringMessage("Please enter the title");
		} else if (campaignsms.getText().toString().trim().length() == 0) {
			activity.showStringMessage("Please enter the message");
		} else if (textview_emailsub.getText().toString().trim().length() == 0) {
			activity.showStringMessage("Please enter the subject");
		} else {
			// Strips everything except letters and separator characters. For example "!!! 123"
			// leaves only a space, which trims to empty, so the "special characters only" message
			// is shown and nothing is sent.
			String result = campaignsms.getText().toString().trim()
					.replaceAll("[^\\p{L}\\p{Z}]", "");
			System.out.println("result is " + result);
			boolean breaks = false;
			if (result != null && result.trim().length() > 0) {
				breaks = false;
			} else {
				breaks = true;
			}
			if (!breaks) {
				data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("apikey", activity.appDataPref
						.getPrefs("apikey")));
				data.add(new BasicNameValuePair("userID", activity.appDataPref
						.getPrefs("userID")));
				data.add(new BasicNameValuePair("ctype", "email"));
				data.add(new BasicNameValuePair("title", sms_campaign_title
						.getText().toString().trim()));
				data.add(new BasicNameValuePair("email_txt", campaignsms
						.getText().toString().trim()));
				data.add(new BasicNameValuePair("email_subject", textview_emailsub
						.getText().toString().trim()));
				if (activity.inbound_email != null
						&& activity.inbound_email.length() > 0) {
					data.add(new BasicNameValuePair("inbound_email",
							activity.inbound_email));
				}
				// Exactly one "draft" and one "scheduled" pair is always added; the values come
				// from the mode flags set in clickeditem.
				if (DRAFT) {
					data.add(new BasicNameValuePair("draft", "Yes"));
				} else {
					data.add(new BasicNameValuePair("draft", "No"));
				}
				// The date is built without zero padding, as year-month-day hour:minute:00. For
				// example month 3, day 7, 9:05 gives "YYYY-3-7 9:5:00".
				if (SCHEDULE) {
					data.add(new BasicNameValuePair("scheduled", "Yes"));
					data.add(new BasicNameValuePair("campaign_date",
							schedule_year + "-" + schedule_monthOfYear + "-"
									+ schedule_dayOfMonth + " "
									+ schedule_hourOfDay + ":"
									+ schedule_minute + ":" + "00"));
				} else {
					data.add(new BasicNameValuePair("scheduled", "No"));
				}
				// Bulk sends carry the search text and business and tag filters. Otherwise the
				// same keys are sent empty.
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
				int i = 0;
				boolean someMissing = false;
				contactsID = "";
				// Joins the em_ids of contacts whose address is longer than 2 characters and
				// passes activity.isEmailValid once '+' is removed. For example, with three
				// contacts where the second fails, contactsID becomes "id1,id3" and someMissing is
				// true.
				for (Campaign_sms_model model : validcontacts) {
					if (model.getEmailaddress() != null
							&& model.getEmailaddress().length() > 2
							&& activity.isEmailValid(model.getEmailaddress()
									.replace("+", ""))) {
						if (i == 0) {
							contactsID = model.getEm_id();
						} else {
							contactsID = contactsID + "," + model.getEm_id();
						}
						i++;
					} else {
						someMissing = true;
					}
				}
				// In non-bulk mode with no usable address, the message is singular or plural
				// depending on the contact count, and nothing is sent.
				if (i == 0 && !CHECK_ALL) {
					if (validcontacts.size() == 1) {
						activity.showStringMessage(getString(R.string.campaign_all_invalid_email_single));
					} else {
						activity.showStringMessage(getString(R.string.campaign_all_invalid_email));
					}
					return;
				}
				// If some contacts lack valid addresses, the user must confirm with "Proceed". The
				// callback then runs the same submission as below, appending business_id, contacts
				// and campaign_id to data at that moment.
				if (someMissing && !CHECK_ALL) {
					activity.showStringMessage(
							getString(R.string.campaign_missing_email),
							new IAction() {

								@Override
								public void someAction() {
									if (allfileURI != null
											&& allfileURI.size() > 0) {
										sendBroadcastToService();
									} else {
										activity.showProgressDialog();
										if (activity.businessID != null
												&& activity.businessID.length() > 0) {
											data.add(new BasicNameValuePair(
													"business_id",
													activity.businessID));
										}
										data.add(new BasicNameValuePair(
												"contacts", contactsID));
										if (UPDATE) {
											data.add(new BasicNameValuePair(
													"campaign_id",
													campaign_model.getId()));
											callAPI("campaign/update_campaign_new",
													data,
													APIResponseType.CREATE_CAMPAIGN);
										} else {
											callAPI("campaign/create_campaign_new",
													data,
													APIResponseType.CREATE_CAMPAIGN);
										}
									}
								}
							}, "Proceed");
					return;

				}
				// With attachments, the campaign goes out as a broadcast; without them, it is sent
				// directly and the reply arrives as CREATE_CAMPAIGN.
				if (allfileURI != null && allfileURI.size() > 0) {
					sendBroadcastToService();
				} else {
					activity.showProgressDialog();
					if (activity.businessID != null
							&& activity.businessID.length() > 0) {
						data.add(new BasicNameValuePair("business_id",
								activity.businessID));
					}
					data.add(new BasicNameValuePair("contacts", contactsID));
					if (UPDATE) {
						data.add(new BasicNameValuePair("campaign_id",
								campaign_model.getId()));
						callAPI("campaign/update_campaign_new", data,
								APIResponseType.CREATE_CAMPAIGN);
					} else {
						callAPI("campaign/create_campaign_new", data,
								APIResponseType.CREATE_CAMPAIGN);
					}
				}
			} else {
				activity.showStringMessage("Message field contains special characters only. Please enter any message to proceed.");
				return;
			}
		}
	}

	/**
	 * Packs the form, filters, schedule, contacts and IDs into a FileUploadCamp and broadcasts it
	 * with the attachment URIs under FILE_DATA_CAMP. The UI then moves on without waiting for a
	 * server reply.
	 */
	private void sendBroadcastToService() {
		Intent intent = new Intent(FILE_DATA_CAMP);
		FileUploadCamp uploadCamp = new FileUploadCamp();
		uploadCamp.setCtype("email");
		uploadCamp.setTitle(sms_campaign_title.getText().toString().trim());
		uploadCamp.setEmail_txt(campaignsms.getText().toString().trim());
		uploadCamp.setEmail_subject(textview_emailsub.getText().toString()
				.trim());
		uploadCamp.setDraft("");
		uploadCamp.setInbound_email(activity.inbound_email);
		if (CHECK_ALL) {
			uploadCamp.setBulk("Yes");
			uploadCamp.setSearchCriteriaText(search);
			uploadCamp.setBusiness(business_ids);
			uploadCamp.setTags(tag_ids);
		} else {
			uploadCamp.setBulk("No");
			uploadCamp.setSearchCriteriaText("");
			uploadCamp.setBusiness("");
			uploadCamp.setTags("");
		}

		if (DRAFT) {
			uploadCamp.setDraft("Yes");
		} else {
			uploadCamp.setDraft("No");
		}
		if (SCHEDULE) {
			uploadCamp.setScheduled("Yes");
			uploadCamp.setCampaign_date(schedule_year + "-"
					+ schedule_monthOfYear + "-" + schedule_dayOfMonth + " "
					+ schedule_hourOfDay + ":" + schedule_minute + ":" + "00");
		} else {
			uploadCamp.setScheduled("No");
			uploadCamp.setCampaign_date("");
		}
		uploadCamp.setContacts(contactsID);
		if (activity.businessID != null && activity.businessID.length() > 0) {
			uploadCamp.setBusiness_id(activity.businessID);
		} else {
			uploadCamp.setBusiness_id("");
		}
		if (UPDATE) {
			uploadCamp.setCampaign_id(campaign_model.getId());
		} else {
			uploadCamp.setCampaign_id("");
		}
		intent.putExtra("uploadfile", uploadCamp);
		// The URIs travel as a parcelable list under "arraylist", next to the FileUploadCamp under
		// "uploadfile".
		intent.putParcelableArrayListExtra("arraylist", allfileURI);
		activity.sendBroadcast(intent);
		// Drafts move the pager to page 2 and scheduled campaigns to page 1. A send restarts at
		// HomeScreen with the task cleared and returns here, so the reset below never runs for it.
		if (DRAFT) {
			activity.showProgressDialog();
			pager_frag.viewPager.setCurrentItem(2, true);
		} else if (SCHEDULE) {
			activity.showProgressDialog();
			pager_frag.viewPager.setCurrentItem(1, true);
		} else {
			Intent i = new Intent(activity, HomeScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(i);
			activity.finish();
			return;
		}
		// Clears attachments and redraws the empty grid, so the next campaign starts without the
		// old files.
		layout_images.removeAllViews();
		allfileURI = new ArrayList<Uri>();
		updateview();
		// The form is reset only while the contacts overlay is showing. The CampaignList pages at
		// slides 2 and 1 are told to refresh their email lists.
		if (valid_layout.getVisibility() == View.VISIBLE) {
			valid_layout.setVisibility(View.GONE);
			pager_frag.viewPager.setPagingEnabled(true);
			((CampaignList) pager_frag.slides.get(2)).sentlistAction("email", true);
			((CampaignList) pager_frag.slides.get(1)).sentlistAction("email", true);
			campaignshowcontacts.setVisibility(View.GONE);
			/* for reseting edit values */
			SEND = false;
			SCHEDULE = false;
			DRAFT = false;
			UPDATE = false;
			validcontacts.clear();
			campaignsms.setText("");
			sms_campaign_title.setText("");
			textview_emailsub.setText("");
			pager_frag.layout_navigation.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Runs as the IAction passed with the create/update result message. It navigates like the end
	 * of sendBroadcastToService (page 2 for drafts, page 1 for scheduled, HomeScreen for sends)
	 * and resets the form the same way, but does not touch attachments.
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
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(i);
			activity.finish();
			return;
		}
		if (valid_layout.getVisibility() == View.VISIBLE) {
			valid_layout.setVisibility(View.GONE);
			pager_frag.viewPager.setPagingEnabled(true);
			((CampaignList) pager_frag.slides.get(2)).sentlistAction("email", true);
			((CampaignList) pager_frag.slides.get(1)).sentlistAction("email", true);
			campaignshowcontacts.setVisibility(View.GONE);
			/* for reseting edit values */
			SEND = false;
			SCHEDULE = false;
			DRAFT = false;
			UPDATE = false;
			validcontacts.clear();
			campaignsms.setText("");
			sms_campaign_title.setText("");
			textview_emailsub.setText("");
			pager_frag.layout_navigation.setVisibility(View.VISIBLE);
		}
	}

	/* code of previous email campaign popup starts here */
	protected void clearing_Previous_adapter() {
		// Resets the activity's previous-campaign paging and empties the list. Callers invoke it
		// only when the list is non-empty, which is when GET_PREVIOUS_CAMPAIGN has already created
		// previous_adapter.
		activity.previous_campaign_total = "";
		activity.previous_current_count = "";
		previous_campaign_list.clear();
		previous_adapter.notifyDataSetChanged();
	}

	/* code of API starts here */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		// Single entry point for request results. The progress dialog is dismissed first, and then
		// the type selects the parser and UI update. Types not listed here are passed on to the
		// activity's own handler.
		System.out.println(result);
		activity.dismissProgressDialog();
		activity.dismissProgressDialog();
		String pull = "";
		switch (type) {
		// Replaces validcontacts with the parsed contacts, or with an empty list when none came
		// back. The business list is loaded next if the activity has none yet. Otherwise the
		// campaign's business is looked up in it, copied into the activity's business fields, and
		// the sender row and chooser are refreshed.
		case GET_CONTACTS:
			validcontacts = activity.jsonParser.getUserContactsCampaign(result);
			if (validcontacts != null && validcontacts.size() > 0) {
				smsadapter = new CampaignSmsListAdapter(activity,
						validcontacts, "Email", this);
				campaignlist.setAdapter(smsadapter);
				Log.i(TagClass.classtag, "size greator than zero");
				activity.next.setImageResource(R.drawable.nextnew);
				campaignshowcontacts.setVisibility(View.VISIBLE);
				activity.next.setVisibility(View.VISIBLE);
			} else {
				validcontacts = new ArrayList<Campaign_sms_model>();
			}
			// A missing business list triggers getAllBusiness. Its reply arrives as GET_BUSINESS,
			// which does not repeat this business matching.
			if (activity.business_list == null) {
				getAllBusiness();
			} else {
				if (campaign_model != null
						&& campaign_model.getBusiness_id() != null
						&& campaign_model.getBusiness_id().length() > 0) {
					for (UserBusiness iterable_element : activity.business_list) {
						if (campaign_model != null
								&& campaign_model.getBusiness_id()
										.equalsIgnoreCase(
												iterable_element
														.getBusiness_id())) {
							activity.businessID = iterable_element
									.getBusiness_id();
							activity.businessName = iterable_element
									.getBusinessname();
							activity.profile_pic = iterable_element.getLogo();
							activity.inbound_email = iterable_element
									.getInbound_email();
							updateBusiness();
							activity.updateChooser();
						}
					}
				}
			}
			break;
		// Caches the parsed businesses on the activity and shows the edit icon once a list exists.
		case GET_BUSINESS:
			activity.business_list = activity.jsonParser
					.getAllUserBusiness(result);
			if (activity.business_list != null) {
				image_edit.setVisibility(View.VISIBLE);
				if (campaign_model != null
						&& campaign_model.getBusiness_id() != null
						&& campaign_model.getBusiness_id().length() > 0) {
					for (UserBusiness iterable_element : activity.business_list) {
						if (campaign_model != null
								&& campaign_model.getBusiness_id()
										.equalsIgnoreCase(
												iterable_element
														.getBusiness_id())) {

						}
					}
				}
			}
			break;
		// A header statuscode of "900" shows result_message (or the raw reply if that key is
		// missing) plus contact info, and returns without the follow-up action. If the header
		// cannot be parsed, the generic path below runs.
		case CREATE_CAMPAIGN:
			try {
				if (new JSONObject(result).getJSONObject("header")
						.getString("statuscode").equalsIgnoreCase("900")) {
					String message;
					try {
						message = new JSONObject(result)
								.getString("result_message");
					} catch (JSONException e) {
						message = result;
						e.printStackTrace();
					}
					activity.showStringMessage(message + " "
							+ activity.getcontactInfo());
					return;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Shows result_message, or the raw reply if it is missing, with this fragment as the
			// IAction, so someAction handles navigation and reset.
			String message;
			try {
				message = new JSONObject(result).getString("result_message");
			} catch (JSONException e) {
				message = result;
				e.printStackTrace();
			}
			activity.showStringMessage(message, this);
			break;

		/* Board post functions */
		case GET_BOARD_POST:
			// Parses the page into boardpost_list, passing the current list to the parser, then
			// reads the paging counters. If they are missing, both fall back to 0, which compares
			// equal and disables pull-to-load.
			boardpost_list = activity.jsonParser.getboardpostUrls(result,
					boardpost_list);
			try {
				current_count = new JSONObject(result).getJSONObject("response")
						.getInt("current_count");
				total_count = new JSONObject(result).getJSONObject("response")
						.getInt("total");
			} catch (JSONException e) {
				total_count = 0;
				current_count = 0;
				e.printStackTrace();
			}
			// For example, total 25 with current_count 10 leaves pull enabled. Once current_count
			// reaches 25, pull is set to "disable".
			if (current_count == total_count) {
				pull = "disable";
			}
			if (boardpost_list != null && boardpost_list.size() > 0) {
				activity.popup.showBoardPosts(pull, new Ipopupbusiness() {
					@Override
					public void setdetails(String businessID,
							String businessName, String profile_url,
							String emailID) {
						// Inserts the chosen post's URL at the caret saved when the board-post
						// button was pressed, with the same substring and selection fallbacks as
						// the hash-word insertion. With no saved caret or an empty message, it
						// appends the URL and a space.
						if (cursor_pos >= 0
								&& campaignsms.getText().toString().trim()
										.length() > 0) {
							String textstart = campaignsms.getText().toString()
									.substring(0, cursor_pos);
							String text_end;
							try {
								text_end = campaignsms
										.getText()
										.toString()
										.substring(
												cursor_pos,
												campaignsms.getText().toString()
														.length());
							} catch (Exception e) {
								e.printStackTrace();
								text_end = "";
							}
							campaignsms.setText(textstart + " " + profile_url
									+ text_end);
							try {
								campaignsms.setSelection((textstart + " "
										+ profile_url).toString().length());
							} catch (Exception e) {
								campaignsms.setSelection(campaignsms.getText()
										.toString().length());
							}

						} else {

							campaignsms.setText(campaignsms.getText()
									.toString() + profile_url + " ");
							campaignsms.setSelection(campaignsms.getText()
									.toString().length());
						}
					}
				}, boardpost_list, new IGetmore() {
					@Override
					public void getmoredata() {
						getPostUrls(false, post_business_id);
					}
				});
			} else {
				// With no posts, the business chooser opens again so another source can be tried.
				// Then the server's result_message is shown, or "No posts" if it is missing.
				if (activity.business_list != null
						&& activity.business_list.size() > 0) {
					activity.popup.showBusinessListpopup(null,
							activity.business_list,
							activity.appDataPref.getPrefs("firstname") + " "
									+ activity.appDataPref.getPrefs("lastname"),
							activity.appDataPref.getPrefs("userprofilephoto"),
							new Ipopupbusiness() {
								@Override
								public void setdetails(String businessID,
										String businessName, String profile_url,
										String emailID) {
									/**
									 * business ID is stored in
									 * post_business_id
									 */
									post_business_id = businessID;
									boardpost_list.clear();
									getPostUrls(true, post_business_id);
								}
							});

				}
				try {
					activity.showStringMessage(new JSONObject(result)
							.getString("result_message"));
				} catch (JSONException e) {
					activity.showStringMessage("No posts");
					e.printStackTrace();
				}
			}
			break;
		// Appends the next page to the open board-post popup and ends its refresh spinner. Once
		// the counters match, pull mode is set to DISABLED so no more pages are requested.
		case GET_BOARD_POST_MORE:
			boardpost_list = activity.jsonParser.getboardpostUrls(result,
					boardpost_list);
			if (activity.popup.dialog_boardpost.isShowing()) {
				activity.popup.listView_pull.onRefreshComplete();
				activity.popup.adapterChangeboardpost.notifyDataSetChanged();
			}
			try {
				current_count = new JSONObject(result).getJSONObject("response")
						.getInt("current_count");
				total_count = new JSONObject(result).getJSONObject("response")
						.getInt("total");
			} catch (JSONException e) {
				total_count = 0;
				current_count = 0;
				e.printStackTrace();
			}
			if (current_count == total_count) {
				activity.popup.listView_pull.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			break;
		// Stores the total and current_count as strings on the activity; the next
		// previous_campaign_call sends that current_count. A non-empty list means this was a later
		// page: it is appended and the existing adapter refreshed. An empty list means the first
		// page: the adapter and popup are created, or "No previous campaigns." is shown.
		case GET_PREVIOUS_CAMPAIGN:
			try {
				activity.popup.previous_flag = false;
				JSONObject object = new JSONObject(result).getJSONObject("response");
				activity.previous_campaign_total = object.getString("total");
				activity.previous_current_count = object.getString("current_count");
				System.out.println("total count response---->"
						+ activity.previous_campaign_total);
				System.out.println("current count response---->"
						+ activity.previous_current_count);
				/* list already has entries: append the next page */
				if (previous_campaign_list != null
						&& previous_campaign_list.size() > 0) {
					previous_campaign_list = activity.jsonParser
							.get_previous_campaign_list(result,
									previous_campaign_list);
					previous_adapter.notifyDataSetChanged();
					show_previous_campaing_popup();
				} else {
					/* store the response for email campaign */
					previous_campaign_list = activity.jsonParser
							.get_previous_campaign_list(result,
									previous_campaign_list);
					if (previous_campaign_list != null
							&& previous_campaign_list.size() > 0) {
						previous_adapter = new Previous_email_campaign_adapter(
								previous_campaign_list, activity);
						/* pass the adapter with the total and current count */
						activity.popup.alert_Previous_Campaign_ListView(
								activity, this, this, previous_adapter,
								activity.previous_campaign_total,
								activity.previous_current_count);
					} else {
						activity.showStringMessage("No previous campaigns.");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		// Other response types are forwarded to the host activity.
		default:
			activity.getAPIResponse(type, result);
			break;
		}

	}

	/**
	 * FILE_UPLOAD requests run as FileAPIService and all others as APIService. Both are given this
	 * fragment as the IAPIService and started through TaskHelper.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper
					.execute(new FileAPIService(activity, this, data, APiFunction, type));
		} else {
			TaskHelper
					.execute(new APIService(activity, this, data, APiFunction, type));
		}

	}

	@Override
	public void onApiError(String api) {
		activity.onApiError(api);
	}

	/**
	 * Loads an existing campaign for editing, or with null clears only the mode flags. It writes
	 * to the inflated views and activity.next, so it needs onCreateView to have run.
	 */
	public void setdata(Campaign_model campaign_model) {
		this.campaign_model = campaign_model;
		SEND = false;
		SCHEDULE = false;
		DRAFT = false;
		UPDATE = false;
		if (campaign_model != null) {
			UPDATE = true;
			// Bulk campaigns restore their filters and the single placeholder contact. The
			// business and tag names are set to the raw IDs because the model carries only IDs.
			if (campaign_model.getBulk() != null
					&& campaign_model.getBulk().equalsIgnoreCase("yes")) {
				/* set the checkall list */
				CHECK_ALL = true;
				business_ids = campaign_model.getBusiness();
				businessname = business_ids;
				tag_ids = campaign_model.getTags();
				tagname = tag_ids;
				total = "0";
				validcontacts = new ArrayList<Campaign_sms_model>();
				validcontacts.add(new Campaign_sms_model());
				String message = "All Tagged Contacts are selected.";
				textview_checkall.setText(Html.fromHtml(message));
				campaignlist.setVisibility(View.GONE);
				Log.i(TagClass.classtag, "size greator than zero");
				search = campaign_model.getSearchCriteriaText();
				activity.next.setImageResource(R.drawable.nextnew);
				campaignshowcontacts.setVisibility(View.VISIBLE);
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
			campaignsms.setText(campaign_model.getEmail_txt());
			sms_campaign_title.setText(campaign_model.getTitle());
			textview_emailsub.setText(campaign_model.getEmail_subject());
			// The stored attachments arrive as one comma-separated string. Each part is parsed as
			// a URI and the grid is redrawn; http URIs load from the network in addview.
			allfileURI = new ArrayList<Uri>();
			if (campaign_model.getEmail_attachments() != null
					&& campaign_model.getEmail_attachments().length() > 0) {
				String[] s = campaign_model.getEmail_attachments().split(",");
				if (s != null) {
					for (String string : s) {
						allfileURI.add(Uri.parse(string));
					}
				}
			}
			updateview();
			campaignshowcontacts.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (validcontacts.size() > 0
							&& valid_layout.getVisibility() == View.GONE) {
						valid_layout.setVisibility(View.VISIBLE);
						pager_frag.viewPager.setPagingEnabled(false);
						pager_frag.layout_navigation.setVisibility(View.GONE);
						activity.next.setImageResource(R.drawable.menu_dots);
					}
				}
			});
		}

	}

	@Override
	public void onNetworkError() {
		activity.onNetworkError();
	}

	/**
	 * This method sends the request to call get all business API
	 */
	private void getAllBusiness() {
		// The reply arrives as GET_BUSINESS and is cached on activity.business_list.
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));
		callAPI("business/userBusiness_campaign", data,
				APIResponseType.GET_BUSINESS);
	}

	/**
	 * Clears the email of the contact at the position and redraws the cards. The contact stays
	 * selected but will count as missing in createCampaign.
	 */
	@Override
	public void removedata(String data, int position) {
		Campaign_sms_model uc = validcontacts.get(position);
		uc.setEmailaddress("");
		smsadapter.notifyDataSetChanged();
	}

	private void addview(LinearLayout parentlayout, final Uri uri, int type,
			int index, boolean storedata, final boolean show_delete) {
		if (allfileURI != null && allfileURI.size() >= 3) {
			layout_pickimage.setVisibility(View.GONE);
		} else {
			layout_pickimage.setVisibility(View.VISIBLE);
		}
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View image_view = inflater.inflate(R.layout.thumb_grid_item_imageview,
				null);
		// view2 is only replaced at slot 0, so a call at slot 1 or 2 needs an earlier slot-0 call
		// on the same grid.
		if (grid_row_itemcount == 0) {
			view2 = inflater.inflate(R.layout.thumb_grid_item, null);
			LinearLayout linearlayout = (LinearLayout) view2
					.findViewById(R.id.thumb_image_layout1);
			ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			// The tag holds the index in allfileURI. Removing that entry and rebuilding the grid
			// renumbers every remaining tag, so the indices stay consistent.
			delete_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);
					updateview();
				}
			});
			if (show_delete) {
				delete_image.setVisibility(View.VISIBLE);
			} else {
				delete_image.setVisibility(View.GONE);
			}
			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					activity.imageLoader.displayImage(uri.toString(), im,
							activity.options);
				} else {
					activity.imageLoader.displayImage("file://"
							+ uri.getPath(), im, activity.options);
				}
				im.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_image));
						}
					}
				});
			} else if (type == 2) {
				Bitmap bmThumbnail;
				bmThumbnail = ThumbnailUtils.createVideoThumbnail(
						uri.getPath(), Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_video));
						}
					}
				});
			} else {
				activity.showToast(getString(R.string.try_again));
			}
			System.out.println(index);
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			parentlayout.addView(view2);
			grid_row_itemcount++;
		} else if (grid_row_itemcount == 1) {
			LinearLayout linearlayout = (LinearLayout) view2
					.findViewById(R.id.thumb_image_layout2);
			ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			delete_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);
					updateview();
				}
			});
			if (show_delete) {
				delete_image.setVisibility(View.VISIBLE);
			} else {
				delete_image.setVisibility(View.GONE);
			}
			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					activity.imageLoader.displayImage(uri.toString(), im,
							activity.options);
				} else {
					activity.imageLoader.displayImage("file://"
							+ uri.getPath(), im, activity.options);
				}
				im.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_image));
						}
					}
				});
			} else if (type == 2) {
				Bitmap bmThumbnail;
				bmThumbnail = ThumbnailUtils.createVideoThumbnail(uri.getPath()
						.toString(), Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_video));
						}
					}
				});
			} else {
				activity.showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			grid_row_itemcount++;
		} else if (grid_row_itemcount == 2) {
			LinearLayout linearlayout = (LinearLayout) view2
					.findViewById(R.id.thumb_image_layout3);
			ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			delete_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);
					updateview();
				}
			});
			if (show_delete) {
				delete_image.setVisibility(View.VISIBLE);
			} else {
				delete_image.setVisibility(View.GONE);
			}
			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					activity.imageLoader.displayImage(uri.toString(), im,
							activity.options);
				} else {
					activity.imageLoader.displayImage("file://"
							+ uri.getPath(), im, activity.options);
				}
				im.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_image));
						}
					}
				});
			} else if (type == 2) {
				Bitmap bmThumbnail;
				bmThumbnail = ThumbnailUtils.createVideoThumbnail(
						uri.getPath(), Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_video));
						}
					}
				});
			} else {
				activity.showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			// Slot 2 fills the last cell and resets the counter, so the next thumbnail starts a
			// new row.
			grid_row_itemcount = 0;
		}

	}

	/**
	 * Clears and redraws the editing grid from allfileURI, with delete icons, and resets the row
	 * counter. The pick control is hidden at three or more attachments. Only image extensions are
	 * drawn, but the index counts every URI so the delete tags match list positions.
	 */
	protected void updateview() {
		layout_images.removeAllViews();
		grid_row_itemcount = 0;
		if (allfileURI != null) {
			if (allfileURI.size() >= 3) {
				layout_pickimage.setVisibility(View.GONE);
			} else {
				layout_pickimage.setVisibility(View.VISIBLE);
			}
			grid_row_itemcount = 0;
			int index = 0;
			for (Uri uri : allfileURI) {
				if (uri.toString().endsWith(".jpg")
						|| uri.toString().endsWith(".jpeg")
						|| uri.toString().endsWith(".png")
						|| uri.toString().endsWith(".JPEG")) {
					addview(layout_images, uri, 1, index, false, true);
				} else if (uri.toString().endsWith(".mp3")) {
				} else if (uri.toString().endsWith(".mp4")) {
				} else if (uri.toString().endsWith(".mov")) {
				}
				index++;
			}
		}

	}

	/**
	 * Starts the camera with an output file in the app's external folder when storage is mounted,
	 * and otherwise with InternalStorageContentProvider.CONTENT_URI. The target is saved in
	 * lastMediafileUri for fromcamera. Any exception is logged and no intent is started.
	 */
	@Override
	public void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri uri;
			// Result discarded. The call makes sure the media folder exists, or shows the failure
			// toast, before the real file is named.
			getOutputMediaFileUri(1);
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				uri = Uri.fromFile(getOutputMediaFile(1));
			} else {
				uri = InternalStorageContentProvider.CONTENT_URI;
			}
			if (uri == null) {
				activity.showToast(getString(R.string.file_not_created));
			} else {
				lastMediafileUri = uri;
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.putExtra("return-data", true);
				activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
			}
		} catch (ActivityNotFoundException e) {
			Log.e("", "cannot take picture", e);
		} catch (Exception e) {
			Log.e("", "cannot take picture", e);
		}
	}

	@Override
	public void openGallery() {
		// Starts the multiple-pick intent with "total" as the remaining room, for example 1 when
		// two attachments are held.
		Intent i = new Intent("luminous.ACTION_MULTIPLE_PICK");
		i.putExtra("total", 3 - allfileURI.size());
		activity.startActivityForResult(i, REQUEST_CODE_GALLERY_MULTI);
	}

	/* camera file uri, output folder creation and bitmap decoding */

	public Uri getOutputMediaFileUri(int type) {
		// Null when no file could be named, which is when the folder cannot be created or the type
		// is unknown.
		File file = getOutputMediaFile(type);
		return file == null ? null : Uri.fromFile(file);
	}

	/**
	 * Names a new file in DIRECTORY_NAME under external storage, creating the folder when needed.
	 * The name uses the type's prefix and extension and a value from SessionIdentifierGenerator.
	 * Only the path is built; the file itself is not created here.
	 */
	private File getOutputMediaFile(int type) {
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
				DIRECTORY_NAME);
		File mediaFile = null;
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			activity.showToast(getString(R.string.aud_file_cr_failed));
			Log.d(DIRECTORY_NAME,
					"Oops! Failed create " + DIRECTORY_NAME + " directory");
		} else {
			SessionIdentifierGenerator nextSessionId = new SessionIdentifierGenerator();
			String timeStamp = nextSessionId.nextSessionId();
			if (type == CAMERA) {
				mediaFile = new File(mediaStorageDir.getPath()
						+ File.separator + "IMG_" + timeStamp + ".jpg");
			} else if (type == VIDEO) {
				mediaFile = new File(mediaStorageDir.getPath()
						+ File.separator + "VID_" + timeStamp + ".mp4");
			} else if (type == AUDIO) {
				mediaFile = new File(mediaStorageDir.getPath()
						+ File.separator + "AUD_" + timeStamp + ".mp3");
			}
		}
		return mediaFile;
	}

	/**
	 * Adds the camera's output URI to the attachments. If the file exists, it is shrunk in place
	 * and one thumbnail is appended at the last index, without a full rebuild. That relies on
	 * grid_row_itemcount still matching the grid drawn before.
	 */
	public void fromcamera(Intent intent) {
		if (lastMediafileUri != null) {
			allfileURI.add(lastMediafileUri);
			path = allfileURI.get(allfileURI.size() - 1);
			System.out.println(path);
			File f = new File(path.getPath());
			if (f.exists()) {
				compressImage(path);
				addview(layout_images, path, 1, allfileURI.size() - 1, false,
						true);
			}

		}
	}

	/**
	 * Copies each picked path into a new file in the app folder on a background task and shrinks
	 * each copy. After the task, the copies are added to allfileURI and the grid is redrawn on the
	 * UI thread.
	 */
	public void fromGallery(Intent intent) {
		if (intent != null) {
			final String[] all_path = intent.getStringArrayExtra("all_path");
			final ArrayList<Uri> copiedURI = new ArrayList<Uri>();
			AsyncTask<String, String, Uri> th = new AsyncTask<String, String, Uri>() {
				@Override
				protected Uri doInBackground(String... params) {
					for (String string : all_path) {
						System.out.println(string);
						InputStream inputStream = null;
						// Each copy gets its own new target. The URI is added to copiedURI before
						// the copy is attempted.
						Uri imagepathUri = getOutputMediaFileUri(1);
						if (imagepathUri != null) {
							copiedURI.add(imagepathUri);
							Uri path = copiedURI.get(copiedURI.size() - 1);
							File f = new File(string);
							if (f.exists()) {
								FileOutputStream fileOutputStream = null;
								try {
									inputStream = activity
											.getContentResolver()
											.openInputStream(
													Uri.fromFile(new File(
															string)));
									fileOutputStream = new FileOutputStream(
											new File(path.getPath()));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
								boolean copied = false;
								try {
									if (inputStream != null && fileOutputStream != null) {
										copyStream(inputStream, fileOutputStream);
										copied = true;
									}
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									// Both streams are closed whether or not the copy worked.
									// Compression runs only after a completed copy.
									IOUtils.closeQuietly(fileOutputStream, inputStream);
								}
								if (copied) {
									compressImage(path);
								}
							}

						}
					}
					return null;
				}

				// Adding the copies here rather than in the background keeps allfileURI and the
				// grid changes on the UI thread.
				@Override
				protected void onPostExecute(Uri path) {
					if (allfileURI != null) {
						allfileURI.addAll(copiedURI);
						updateview();
					} else {
						activity.showToast(getString(R.string.try_again));
					}
				}

			};
			TaskHelper.execute(th);
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; callers
	 * close them.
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
	 * Overwrites the file at the URI's path with the downscaled, rotated bitmap from
	 * CompressBitmap, written as JPEG at quality 100.
	 */
	private void compressImage(Uri uri) {
		Bitmap bitmap = CompressBitmap(uri.getPath());
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(uri.getPath());
			// write the resized bitmap back over the original file
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decodes the file at a reduced size chosen from its pixel dimensions, then applies the EXIF
	 * rotation. A first pass reads only the bounds, and a second decodes with the chosen
	 * inSampleSize.
	 */
	private Bitmap CompressBitmap(String file) {
		int standard = 600;// standard bitmap to resize
		int standard_480 = 480;// standard bitmap to resize
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// Bounds-only pass: outHeight and outWidth are filled and no pixels are decoded.
		bmpFactoryOptions.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
		int heightRatio;
		int widthRatio;
		// Divisor by size band. If height > 600, width > 480 and both are under 3000: a side from
		// 2000 to 3000 gives 4, a side from 1000 to 2000 gives 2, and otherwise 3. If either side
		// is 3000 or more, the divisor is 6; if the size test fails, it is 1. For example,
		// 2400x1800 gives 2400/(2400/4) = 4, 800x700 gives 800/266 = 3, and 4000x3000 gives 6.
		if (bmpFactoryOptions.outHeight > standard
				&& bmpFactoryOptions.outWidth > standard_480) {
			if (bmpFactoryOptions.outHeight < 3000
					&& bmpFactoryOptions.outWidth < 3000) {
				if ((bmpFactoryOptions.outHeight <= 3000 && bmpFactoryOptions.outHeight >= 2000)
						|| (bmpFactoryOptions.outWidth <= 3000 && bmpFactoryOptions.outWidth >= 2000)) {
					System.out.println("extra standard quality quality image");
					heightRatio = bmpFactoryOptions.outHeight
							/ (bmpFactoryOptions.outHeight / 4);
					widthRatio = bmpFactoryOptions.outWidth
							/ (bmpFactoryOptions.outWidth / 4);
				} else {
					if ((bmpFactoryOptions.outHeight <= 2000 && bmpFactoryOptions.outHeight >= 1000)
							|| (bmpFactoryOptions.outWidth <= 2000 && bmpFactoryOptions.outWidth >= 1000)) {
						System.out.println("standard quality quality image");
						heightRatio = bmpFactoryOptions.outHeight
								/ (bmpFactoryOptions.outHeight / 2);
						widthRatio = bmpFactoryOptions.outWidth
								/ (bmpFactoryOptions.outWidth / 2);
					} else {
						System.out.println("meduim quality quality image");
						heightRatio = bmpFactoryOptions.outHeight
								/ (bmpFactoryOptions.outHeight / 3);
						widthRatio = bmpFactoryOptions.outWidth
								/ (bmpFactoryOptions.outWidth / 3);
					}
				}

			} else {
				System.out.println("high quality quality image");
				heightRatio = bmpFactoryOptions.outHeight
						/ (bmpFactoryOptions.outHeight / 6);
				widthRatio = bmpFactoryOptions.outWidth
						/ (bmpFactoryOptions.outWidth / 6);
			}

		} else {
			System.out.println("low quality image");
			heightRatio = bmpFactoryOptions.outHeight
					/ (bmpFactoryOptions.outHeight / 1);
			widthRatio = bmpFactoryOptions.outWidth
					/ (bmpFactoryOptions.outWidth / 1);
		}
		// Decide the scale by compareing the width and high.
		if (heightRatio > 1 || widthRatio > 1) {
			// The larger of the two ratios becomes inSampleSize. Ratios of 1 leave the default, so
			// small images decode at full size.
			if (heightRatio > widthRatio) {
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}
		// Second pass decodes pixels using the sample size chosen above.
		bmpFactoryOptions.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
		ExifInterface ei;
		try {
			// EXIF orientation 6 rotates 90 degrees, 3 rotates 180 and 8 rotates 270. Other
			// values, including the default 0, keep an identity matrix, though the bitmap is still
			// copied through createBitmap.
			ei = new ExifInterface(file);
			int orientation = ei.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 0);

			Log.d("EXIF", "Exif: " + orientation);
			Matrix matrix = new Matrix();
			if (orientation == 6) {
				matrix.postRotate(90);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == 3) {
				matrix.postRotate(180);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == 8) {
				matrix.postRotate(270);
				Log.d("EXIF", "Exif: " + orientation);
			}
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Same three-per-row layout as addview, using the vertical layouts and view3, so the preview
	 * grid and the editing grid keep separate current rows.
	 */
	private void addview_preview(LinearLayout parentlayout, final Uri uri, int type,
			int index, boolean storedata, final boolean show_delete) {

		if (allfileURI != null && allfileURI.size() >= 3) {
			layout_pickimage.setVisibility(View.GONE);
		} else {
			layout_pickimage.setVisibility(View.VISIBLE);
		}
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View image_view = inflater.inflate(
				R.layout.thumb_grid_item_imageview_vertical, null);
		// Slot 0 starts a new vertical row and adds it to the parent. The row counter is shared
		// with addview, so updateview_preview resets it before drawing.
		if (grid_row_itemcount == 0) {
			view3 = inflater.inflate(R.layout.thumb_grid_item_vertical, null);
			LinearLayout linearlayout = (LinearLayout) view3
					.findViewById(R.id.thumb_image_layout1);
			ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			delete_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);
					updateview();
				}
			});
			if (show_delete) {
				delete_image.setVisibility(View.VISIBLE);
			} else {
				delete_image.setVisibility(View.GONE);
			}
			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					activity.imageLoader.displayImage(uri.toString(), im,
							activity.options);
				} else {
					activity.imageLoader.displayImage("file://"
							+ uri.getPath(), im, activity.options);
				}
				im.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_image));
						}
					}
				});
			} else if (type == 2) {
				Bitmap bmThumbnail;
				bmThumbnail = ThumbnailUtils.createVideoThumbnail(
						uri.getPath(), Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_video));
						}
					}
				});
			} else {
				activity.showToast(getString(R.string.try_again));
			}
			System.out.println(index);
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			parentlayout.addView(view3);
			grid_row_itemcount++;
		} else if (grid_row_itemcount == 1) {
			LinearLayout linearlayout = (LinearLayout) view3
					.findViewById(R.id.thumb_image_layout2);
			ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			delete_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);
					updateview();
				}
			});
			if (show_delete) {
				delete_image.setVisibility(View.VISIBLE);
			} else {
				delete_image.setVisibility(View.GONE);
			}
			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					activity.imageLoader.displayImage(uri.toString(), im,
							activity.options);
				} else {
					activity.imageLoader.displayImage("file://"
							+ uri.getPath(), im, activity.options);
				}
				im.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_image));
						}
					}
				});
			} else if (type == 2) {
				Bitmap bmThumbnail;
				bmThumbnail = ThumbnailUtils.createVideoThumbnail(uri.getPath()
						.toString(), Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_video));
						}
					}
				});
			} else {
				activity.showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			grid_row_itemcount++;
		} else if (grid_row_itemcount == 2) {
			LinearLayout linearlayout = (LinearLayout) view3
					.findViewById(R.id.thumb_image_layout3);
			ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			delete_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);
					updateview();
				}
			});
			if (show_delete) {
				delete_image.setVisibility(View.VISIBLE);
			} else {
				delete_image.setVisibility(View.GONE);
			}
			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					activity.imageLoader.displayImage(uri.toString(), im,
							activity.options);
				} else {
					activity.imageLoader.displayImage("file://"
							+ uri.getPath(), im, activity.options);
				}
				im.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_image));
						}
					}
				});
			} else if (type == 2) {
				Bitmap bmThumbnail;
				bmThumbnail = ThumbnailUtils.createVideoThumbnail(
						uri.getPath(), Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(Intent.ACTION_VIEW);
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							activity.showToast(getString(R.string.not_found_video));
						}
					}
				});
			} else {
				activity.showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			grid_row_itemcount = 0;
		}

	}

	@Override
	public void setLink(String linkName2, String link) {
		// Spaces become "spacebreak" so the name stays one token for MENTION_PATTERN and the space
		// split in addLinkToText. For example "My Site" becomes "@linksMyspacebreakSite".
		String linkName = "@links"
				+ linkName2.trim().replace(" ", "spacebreak");
		linksmap.put(linkName, link);
		// Inserts at the cursor saved when the link popup was opened.
		if (cursor_pos >= 0
				&& campaignsms.getText().toString().trim().length() > 0) {
			String textstart = campaignsms.getText().toString()
					.substring(0, cursor_pos);
			String text_end;
			try {
				text_end = campaignsms
						.getText()
						.toString()
						.substring(cursor_pos,
								campaignsms.getText().toString().length());
			} catch (Exception e) {
				e.printStackTrace();
				text_end = " ";
			}
			// The token is wrapped in spaces. For example "Hello world" with the caret at 5
			// becomes "Hello @linksMyspacebreakSite  world", with the caret just after the token's
			// trailing space. If the tail substring fails, the tail falls back to a single space.
			campaignsms.setText(textstart + " " + linkName + " " + text_end);
			try {
				campaignsms.setSelection((textstart + " " + linkName + " ")
						.toString().length());
			} catch (Exception e) {
				campaignsms.setSelection(campaignsms.getText().toString()
						.length());
			}

		} else {

			campaignsms.setText(campaignsms.getText().toString() + linkName
					+ " ");
			campaignsms.setSelection(campaignsms.getText().toString().length());
		}
		// A new handler is attached to campaignsms on each call, rendering every MENTION_PATTERN
		// match through MentionSpanRenderer. Its click callback does nothing.
		AwesomeTextHandler awesomeEditTextHandler = new AwesomeTextHandler();
		AwesomeTextHandler atph = awesomeEditTextHandler
				.addViewSpanRenderer(MENTION_PATTERN,
						new MentionSpanRenderer(new ISpanClicker() {
							@Override
							public void onclick(String rawtext) {

							}
						}));

		atph.setView(campaignsms);
	}

	/**
	 * Expands link tokens into readable text and shows the result in a message. The message is
	 * split on single spaces, so a token joined to a newline or punctuation does not match its map
	 * key.
	 */
	public void addLinkToText() {
		String message = campaignsms.getText().toString().trim();
		String chars[] = campaignsms.getText().toString().trim().split(" ");
		for (String string : chars) {
			if (string.contains("@links")) {
				String link;
				if (linksmap.keySet().contains(string)) {
					link = linksmap.get(string);
				} else {
					link = "";
				}

				// A mapped token becomes " My Site<url> ", and the replacement covers every
				// occurrence of it. An unmapped token loses "@links" and keeps only its name with
				// the spaces restored.
				if (link.length() > 0) {
					message = message
							.replace(
									string,
									" " + string.trim().replace("spacebreak", " ")
											+ "<" + link + "> ");
				} else {
					message = message
							.replace(
									string,
									" "
											+ string.trim()
													.replace("spacebreak", " ")
													.replace("@links", "") + " ");
				}
			}
		}
		activity.showStringMessage(message);
		System.out.println("message is " + message);
	}

	/**
	 * Redraws the sender row and the preview header from the activity's current business fields. A
	 * non-empty businessID selects the option display settings, and otherwise options_pro is used.
	 */
	public void updateBusiness() {
		if (activity.businessID != null && activity.businessID.length() > 0) {
			activity.imageLoader.displayImage(activity.profile_pic,
					imageView_from, activity.option);
			textview_from.setText(activity.inbound_email);
		} else {
			activity.imageLoader.displayImage(activity.profile_pic,
					imageView_from, activity.options_pro);
			textview_from.setText(activity.inbound_email);
		}
		textview_name.setText(activity.businessName);
		activity.imageLoader.displayImage(activity.profile_pic,
				image_profile, activity.options);
	}

	/**
	 * Requests the next page for the owner set by the last previous-campaigns click: the business
	 * when business_ID is non-empty, otherwise the user.
	 */
	@Override
	public void load_More() {
		if (business_ID != null && business_ID.length() > 0) {
			previous_campaign_call(business_ID, "business");
		} else {
			previous_campaign_call(activity.appDataPref.getPrefs("userID"),
					"user");
		}

	}

	/**
	 * Fills the form from the chosen previous campaign: its subject and message are copied in and
	 * the title is left empty. If that campaign had contacts, they replace validcontacts as new
	 * models with name, em_id and address, and the cards and next button are shown.
	 */
	@Override
	public void selected_data(int position) {
		textview_emailsub.setText("");
		sms_campaign_title.setText("");
		campaignsms.setText("");
		textview_emailsub.setText(previous_campaign_list.get(position).getEmailSubject());
		campaignsms.setText( previous_campaign_list.get(position).getEditMessage());
		/* get the contact array */
		if (previous_campaign_list.get(position).getContactArr().size() > 0) {
			validcontacts.clear();
			for (Previous_campaing_email.contact_arr ary : previous_campaign_list
					.get(position).getContactArr()) {
				System.out.println("person name====>" + ary.getFirstname());
				Campaign_sms_model model = new Campaign_sms_model();
				model.setFirstname(ary.getFirstname());
				model.setLastname(ary.getLastname());
				model.setEm_id(ary.getEmId());
				model.setEmailaddress(ary.getEmailaddress());
				validcontacts.add(model);
			}
			campaignshowcontacts.setVisibility(View.VISIBLE);
			activity.next.setVisibility(View.VISIBLE);
			/* set it to cards */
			smsadapter = new CampaignSmsListAdapter(activity,
					validcontacts, "Email", this);
			campaignlist.setAdapter(smsadapter);
		}

	}

	/**
	 * Requests a page of previous email campaigns for one owner, sending the activity's
	 * current_count as the offset. The reply arrives as GET_PREVIOUS_CAMPAIGN.
	 */
	protected void previous_campaign_call(String id, String user_type) {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		System.out.println("id for previous====>" + id);

		// The owner that is not queried is sent as "0": a user query sends businessID "0", and a
		// business query sends userID "0".
		if (user_type.equalsIgnoreCase("user")) {
			data.add(new BasicNameValuePair("userID", id));
			data.add(new BasicNameValuePair("businessID", "0"));
		} else {
			data.add(new BasicNameValuePair("userID", "0"));
			data.add(new BasicNameValuePair("businessID", id));

		}
		data.add(new BasicNameValuePair("ctype", "email"));
		data.add(new BasicNameValuePair("current_count",
				activity.previous_current_count));
		callAPI("campaign/get_prev_CampaignTitle", data,
				APIResponseType.GET_PREVIOUS_CAMPAIGN);
		activity.showProgressDialog();

	}

	/**
	 * Stores the tag filter IDs and display name used by bulk sends and by the contact chooser's
	 * extras.
	 */
	public void setTagIDs(String tag_ids, String tagname) {
		this.tag_ids = tag_ids;
		this.tagname = tagname;
	}

	/**
	 * Sets the search text and bulk mode. Turning bulk off also clears the business and tag
	 * filters, so createCampaign sends them empty.
	 */
	public void setSearchText(String search, boolean b) {
		this.search = search;
		this.CHECK_ALL = b;
		if (!b) {
			business_ids = "";
			businessname = "";
			tag_ids = "";
			tagname = "";
		}
	}

	/**
	 * Stores the business filter IDs and display name used by bulk sends and by the contact
	 * chooser's extras.
	 */
	public void setBusinessIDs(String business_ids, String businessname) {
		this.business_ids = business_ids;
		this.businessname = businessname;

	}

	/**
	 * Stores the contact total as given. setdata sets it to "0" for bulk campaigns and to ""
	 * otherwise.
	 */
	public void setTotal(String total) {
		this.total = total;
	}

}
