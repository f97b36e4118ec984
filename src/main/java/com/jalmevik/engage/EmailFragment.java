/*
 * Lists a business's inbound emails from the server and lets the user open a thread and reply to
 * it. A tap on a row sends a campaign email to a paged list of its replies, and any other email to
 * a chat-style view of its thread. A tap on a chat entry then shows that message's HTML in a
 * WebView. Every request goes through callAPI and comes back asynchronously in getAPIResponse,
 * which switches on APIResponseType. Handlers rely on state set before the request went out (list,
 * position_main, position_main2, parent_id and the sender fields). Back presses close the open
 * layers one at a time: detail, chat, replies, then the activity.
 */
package com.jalmevik.engage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.engage.adapters.Email_engage_chat_adapter;
import com.jalmevik.engage.adapters.Email_reply_thread_adapter;
import com.jalmevik.engage.adapters.EngageEmailAdapter;
import com.jalmevik.engage.api.Email_click;
import com.jalmevik.engage.model.Email_chat_model;
import com.jalmevik.publisher.CardContactEdit;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.BackpressListener;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.EmailEngage;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests are issued through callAPI and their results come back to getAPIResponse.
 * BackpressListener lets EngageMain route back presses here. Email_click delivers taps from chat
 * rows through loadaction.
 */
public class EmailFragment extends BaseFragment implements IAPIService,
		BackpressListener, OnClickListener, Email_click {

	/**
	 * Assigned in onAttach. Preferences, the JSON parser, dialogs, title text and the unread
	 * counter are all reached through it.
	 */
	private EngageMain activity;
	private ListView listview, listview_for_outbound_message, reply_listview;
	private TextView textview_status, textview_date, textview_from, textview_to;
	private TextView textview_from1, textview2_loading,
			textview_subject;
	private LinearLayout layout_detail, outbound_msg_layout;
	private LinearLayout swipe_to_refresh_layout;
	private WebView webview;
	private EngageEmailAdapter adapter;
	private Email_engage_chat_adapter email_adapter;
	ArrayList<EmailEngage> ary;

	/**
	 * Replies of the campaign row that is open. It is replaced by a fresh list on every row tap
	 * and every pull-to-refresh, and the reply parser appends each page into it.
	 */
	private ArrayList<EmailEngage> reply_list = new ArrayList<>();

	private SwipeRefreshLayout layout_swiperefresh, layout_swiperefresh2;

	private ArrayList<NameValuePair> data;
	/**
	 * Emails on screen. The parser appends each page into this list, and position_main indexes
	 * into it.
	 */
	private ArrayList<EmailEngage> list = new ArrayList<EmailEngage>();
	/**
	 * Taken from each GET_INBOUND_EMAILS response. current_count goes back to the server as the
	 * offset in next_feed, and paging continues while total_count exceeds it.
	 */
	int total_count, current_count;

	/**
	 * Static, so it is shared by every instance. The server sets it on each list load, and it
	 * drops by one locally whenever a row or reply is marked read, after which the activity badge
	 * is updated through changecount.
	 */
	public static int unread_messages;
	LinearLayout reply_chat_layout;
	ImageView reply_person_img, reply_email_engage_img;
	TextView reply_textview_from_name, reply_textview_date, reply_textview_from,
			reply_textview_title, sender_email_date_time;
	EditText reply_message;
	Button submit_button_reply;
	/**
	 * Id of the message whose thread or replies are open. It is sent when fetching the thread,
	 * marking the message read and sending a reply, and onClick refuses to send while it is empty.
	 */
	String parent_id = "",  sender_msg, sender_subject;
	TextView sender_email_msg_text;
	String sender_email_address = "";
	private String sender_email;
	private String sender_img_url = "";
	private String sender_original_msg;
	private String sender_source;
	private String getFrom_source = "";
	private String getTo_source = "";
	private String sender_email_subject;
	private String sender_date = "";
	ImageView sender_email_engage_img;
	int reponse_parent_id;

	/**
	 * Entries of the chat view. get_Outbound_Message recreates it before each fetch so that the
	 * parser fills a fresh list.
	 */
	private ArrayList<Email_chat_model> email_chat_model;
	private String to_email;
	private TextView email_type;
	private FrameLayout reply_layout;
	private Email_reply_thread_adapter adapter_reply_thread;

	private ImageView textview_back;
	private View view;
	private int total_count1,current_count1=0;
	private ImageView imageView_from;

	/**
	 * The host must be an EngageMain, or the cast throws ClassCastException. Registering here
	 * routes the activity's back presses to onBackPressed.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (EngageMain) activity;
		this.activity.setBackPressListener(this);
	}

	/**
	 * Reloads only while isRefreshNeeded is set; loadData(String) clears the flag, so one reload
	 * happens per request for a refresh.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (isRefreshNeeded) {
			loadData(activity.business_id);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * view_Init must run before refreshSourceEmailView, because the latter writes to
	 * textview_from1 and imageView_from, which view_Init looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView");

		view = inflater.inflate(R.layout.engage_email, container, false);
		view_Init(view);
		refreshSourceEmailView();
		return view;
	}

	/**
	 * Index in list of the row whose replies or thread are open. The reply and mark-read handlers
	 * look the row up by this index, so it must be set before the matching request is sent.
	 */
	protected int position_main;
	private void view_Init(View view) {

		activity.setUIKeyHide(view);

		swipe_to_refresh_layout = (LinearLayout) view
				.findViewById(R.id.swipe_to_refresh_layout);

		layout_swiperefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.layout_swiperefresh);
		// Pull-to-refresh resets both paging guards and the counters, so the next response counts
		// as a first page. The adapter is null until the first non-empty load, and the try block
		// absorbs the resulting exception.
		layout_swiperefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						System.out.println("SwipeRefreshLayout");

						current_count = 0;
						total_count = 0;
						preLast  = 0;
						preLast1 = 0;
						
						try
						{
							list.clear();
							adapter.notifyDataSetChanged();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
						loadData(business_ID, false);
					}
				});

		imageView_from = (ImageView) view.findViewById(R.id.imageView_from);
		textview_from1 = (TextView) view.findViewById(R.id.textview_from1);

		layout_swiperefresh.setColorSchemeResources(R.color.sng_blue,
				R.color.sng_green, R.color.sng_orange);

		layout_detail = (LinearLayout) view.findViewById(R.id.layout_detail);
		listview = (ListView) view.findViewById(R.id.email_listview);
		textview_status = (TextView) view.findViewById(R.id.textview_status);

		textview2_loading = (TextView) view.findViewById(R.id.textview2_loading);
		
		layout_swiperefresh2 = (SwipeRefreshLayout) view
				.findViewById(R.id.layout_swiperefresh2);
		layout_swiperefresh2.setColorSchemeResources(R.color.sng_blue,
				R.color.sng_green, R.color.sng_orange);

		// A new list and adapter are built before the fetch so that old replies vanish at once.
		// The non-loadmore call then zeroes the row's counters, so the first page is requested.
		layout_swiperefresh2
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						total_count1 = 0;
						current_count1 = 0;
						preLast1 = 0;
						reply_list = new ArrayList<EmailEngage>();
						adapter_reply_thread = new Email_reply_thread_adapter(activity,
								reply_list);
						reply_listview.setAdapter(adapter_reply_thread);
						load_reply_thread(position_main);
						
					}
				});

		outbound_msg_layout = (LinearLayout) view
				.findViewById(R.id.outbound_msg_layout);
		listview_for_outbound_message = (ListView) view
				.findViewById(R.id.listview_for_outbound_message);
		listview_for_outbound_message.setDivider(null);

		reply_layout = (FrameLayout) view.findViewById(R.id.reply_layout);
		reply_listview = (ListView) view.findViewById(R.id.reply_listview);
		reply_listview.setDivider(null);

		email_type = (TextView) view.findViewById(R.id.email_type);
		textview_subject = (TextView) view.findViewById(R.id.textview_subject);

		textview_back = (ImageView) view.findViewById(R.id.textview_back);
		textview_date = (TextView) view.findViewById(R.id.textview_date);
		textview_from = (TextView) view.findViewById(R.id.textview_from);
		textview_to = (TextView) view.findViewById(R.id.textview_to);
		webview = (WebView) view.findViewById(R.id.webview);
		reply_chat_layout = (LinearLayout) view
				.findViewById(R.id.reply_chat_layout);
		// An empty listener makes the overlay clickable, so it consumes taps that would otherwise
		// reach the list underneath.
		reply_chat_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		reply_message = (EditText) view.findViewById(R.id.reply_message);
		submit_button_reply = (Button) view
				.findViewById(R.id.submit_button_reply);
		submit_button_reply.setOnClickListener(this);

		sender_email_engage_img = (ImageView) view
				.findViewById(R.id.sender_email_engage_img);
		reply_person_img = (ImageView) view.findViewById(R.id.reply_person_img);
		reply_email_engage_img = (ImageView) view
				.findViewById(R.id.reply_email_engage_img);
		reply_textview_from_name = (TextView) view
				.findViewById(R.id.reply_textview_from_name);
		reply_textview_date = (TextView) view
				.findViewById(R.id.reply_textview_date);
		reply_textview_from = (TextView) view
				.findViewById(R.id.reply_textview_from);
		reply_textview_title = (TextView) view
				.findViewById(R.id.reply_textview_title);

		sender_email_msg_text = (TextView) view
				.findViewById(R.id.sender_email_msg_text);
		sender_email_date_time = (TextView) view
				.findViewById(R.id.sender_email_date_time);

		// Taps on thread entries only log the id here; opening the detail is done through
		// loadaction.
		listview_for_outbound_message
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {

						System.out
								.println("selected Position id from listview---->"
										+ email_chat_model.get(i).getId());

					}
				});

		layout_detail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});

		swipe_to_refresh_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// A fresh reply adapter is set first so that the previous thread's replies do not flash. A
		// message_source equal to "campaign" (case-insensitive) opens the paged reply list;
		// anything else opens the chat view directly. position_main2 and preLast1 are reset
		// because they refer to the previous thread.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				reply_list = new ArrayList<EmailEngage>();
				adapter_reply_thread = new Email_reply_thread_adapter(activity,
						reply_list);
				reply_listview.setAdapter(adapter_reply_thread);

				position_main = i;
				position_main2 = 0;
				preLast1 = 0;

				try {
					if (list.get(i).getMessage_source() != null
							&& list.get(i).getMessage_source()
									.equalsIgnoreCase("campaign")) {
						isCampaignloaded = true;
						parent_id = list.get(i).getId();
						load_reply_thread(i);

					} else {
						isCampaignloaded = false;
						load_UI_like_Chat(list.get(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// JavaScript is off, so email HTML renders as a static page, and overview mode scales it
		// to fit the width.
		webview.getSettings().setJavaScriptEnabled(false);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webview.getSettings().setDefaultTextEncodingName("utf-8");

		textview_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blanking the WebView first means the previous email is not shown when the detail
				// opens again.
				webview.loadUrl("about:blank");
				onBackPressed();
			}
		});

		// Runs again whenever the view is recreated: rows already held in list get a new adapter
		// on the new ListView, while an empty list shows the saved status message.
		if (list == null) {
			if (isRefreshNeeded) {
				loadData(activity.business_id);
			} else {
				layout_swiperefresh.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
				textview_status.setText(message);
			}
		} else if (list.size() == 0) {
			layout_swiperefresh.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			textview_status.setText(message);
		} else {
			layout_swiperefresh.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
			adapter = new EngageEmailAdapter(activity, list);
			listview.setAdapter(adapter);
		}
		// Fires when the last visible position equals the item count. preLast stores the count at
		// which it fired, so repeated onScroll calls at the same end trigger one load. For
		// example, with 20 rows and items 12 to 19 visible, lastItem is 20 and preLast is 0.
		// preLast becomes 20, and if total_count is 45 and current_count is 20, next_feed runs.
		// More than 9 rows are needed before paging starts.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				final int lastItem = firstVisibleItem + visibleItemCount;

				if (lastItem == totalItemCount) {
					if (preLast != lastItem) { // to avoid multiple calls for
												// last item

						Log.e("Last", "Last");
						preLast = lastItem;

						if ((list != null && list.size() > 9)
								&& total_count > current_count) {

							activity.showProgressDialog();
							next_feed(business_ID);
						}

					}
				} else {
					System.out.println("total_count " + total_count);
					System.out.println("current_count " + current_count);

				}

			}
		});
		

		reply_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				final int lastItem = firstVisibleItem + visibleItemCount;

				if (lastItem == totalItemCount) {
					// Same once-per-end guard for the reply thread, using preLast1 and the reply
					// counters kept on the parent row.
					if (preLast1 != lastItem) { // to avoid multiple calls for
												// last item

						Log.e("Last", "Last");
						preLast1 = lastItem;

						// These counters are the per-row values stored by the
						// GET_INBOUND_EMAILS_REPLY handler, so every campaign row pages its
						// replies independently.
						if ((reply_list != null && reply_list.size() > 9)
								&& list.get(position_main).getTotal_count() > list.get(position_main).getCurrent_count()) {

								load_reply_thread(position_main, true);
								
						}

					}
				}

			}
		});
	}

	protected void load_reply_thread(int i) {
		load_reply_thread(i, false);
	}
	
	/**
	 * Shows the reply overlay and requests one page of replies for list row i. A first load zeroes
	 * the row's counters before the parameters are built, so it sends current_count 0. A load-more
	 * keeps the stored counter and so asks for the next offset. An empty business_ID becomes "0"
	 * but is not sent with this request.
	 */
	protected void load_reply_thread(int i, boolean isLoadmore) {
		
		activity.hideBusinessChooserLayout();
		reply_layout.setVisibility(View.VISIBLE);

		activity.textViewTitleActivity.setText("Email - replies");
		
		if(isLoadmore)
		{
			textview2_loading.setVisibility(View.GONE);

			textview2_loading.setText("");			
		}
		else
		{
			list.get(i).setTotal_count(0);
			list.get(i).setCurrent_count(0);
			
			textview2_loading.setVisibility(View.VISIBLE);

			textview2_loading.setText("Loading...");
		}

		data = new ArrayList<NameValuePair>();

		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));

		if (business_ID != null && business_ID.length() > 0) {
			data.add(new BasicNameValuePair("businessID", business_ID));
		} else {
			business_ID = "0";
		}
		data.add(new BasicNameValuePair("parent_id", list.get(i).getId()));
		data.add(new BasicNameValuePair("current_count", ""+list.get(i).getCurrent_count()));

		// Reply pages show progress in textview2_loading rather than in the dialog.
		activity.dismissProgressDialog();
		this.callAPI("campaign/get_inbound_campaignemailmessages", data,
				APIResponseType.GET_INBOUND_EMAILS_REPLY);
	}

	/**
	 * The response goes to the same GET_INBOUND_EMAILS handler as a first load, and there a
	 * non-empty list means the page is appended.
	 */
	protected void next_feed(String business_id) {

		data = new ArrayList<NameValuePair>();

		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));

		if (business_id != null && business_id.length() > 0) {
			business_ID = business_id;
			data.add(new BasicNameValuePair("businessID", business_ID));
		} else {
			business_ID = "";
		}
		data.add(new BasicNameValuePair("current_count", "" + current_count));
		this.callAPI("campaign/get_inbound_emailmessages_new", data,
				APIResponseType.GET_INBOUND_EMAILS);
		activity.showProgressDialog();
	}

	/**
	 * The parameter named list shadows the field, so here it is the single email being opened. Its
	 * values are copied into the sender fields because the INTERACT_GET_OUT_MESSAGE handler builds
	 * the entry for the original message from them after the thread arrives.
	 */
	protected void load_UI_like_Chat(EmailEngage list) {

		if (reply_layout.getVisibility() == View.VISIBLE)
			reply_layout.setVisibility(View.GONE);

		activity.hideBusinessChooserLayout();

		parent_id = list.getId();
		sender_email = list.getFrom_source();
		to_email = list.getTo_source();

		sender_img_url = list.getProfilephoto();

		sender_original_msg = list.getEmail_txt();
		try {
			sender_msg = list.getEmail_txt();
		} catch (Exception e) {
			e.printStackTrace();
			sender_msg = "";
		}

		sender_subject = list.getEmail_subject();

		sender_date = list.getCreated_date();
		sender_source = list.getFrom_source();
		sender_email_subject = list.getEmail_subject();

		String getFirstname = "";
		String getLastname = "";
		String getFullname = "";

		getFirstname = list.getFirstname();
		getLastname = list.getLastname();
		final String contactsID = list.getContact_id();

		if (getFirstname == null) {
			getFirstname = "";
		}
		if (getLastname == null) {
			getLastname = "";
		}

		// When both names are null the result is a single space, which trims to empty and shows
		// "No Name  ".
		getFullname = getFirstname + " " + getLastname;

		((EngageMain) activity).imageLoader.displayImage(
				list.getProfilephoto(), reply_email_engage_img,
				((EngageMain) activity).options_pro);

		if (getFullname.trim().length() > 0) {
			reply_textview_from_name.setText(getFullname);
		} else {
			reply_textview_from_name.setText("No Name  ");

		}

		// A contact id of "0" counts as no contact. In that case a plus icon is shown and
		// CardContactEdit opens with the sender's email instead of a contact id.
		if( contactsID != null && contactsID.length() > 0 && !contactsID.equalsIgnoreCase("0"))
		{
			reply_textview_from_name.setCompoundDrawablesWithIntrinsicBounds(0,
					0, 0, 0);

			reply_textview_from_name.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, CardContactEdit.class);
					
					intent.putExtra("contactID", contactsID);
					intent.putExtra("parent_id", parent_id);
					activity.startActivity(intent);			
				}
			});
			reply_email_engage_img
			.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, CardContactEdit.class);
					
					intent.putExtra("contactID", contactsID);
					intent.putExtra("parent_id", parent_id);
					activity.startActivity(intent);			
				}

			});

		}
		else
		{
			reply_textview_from_name.setCompoundDrawablesWithIntrinsicBounds(0,
					0, R.drawable.plus_icon, 0);

			reply_textview_from_name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, CardContactEdit.class);
					intent.putExtra("email", sender_email);
					intent.putExtra("parent_id", parent_id);
					startActivity(intent);
				}
			});

			reply_email_engage_img
			.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity,
							CardContactEdit.class);
					intent.putExtra("email", sender_email);
					intent.putExtra("parent_id", parent_id);

					startActivity(intent);
				}

			});

		}
		reply_textview_from.setText(list.getFrom_source());
		reply_textview_title.setText(list.getEmail_subject());

		// The updated date is used when it is non-empty; otherwise the created date is used.
		String date_string = "";

		if (list.getUpdated_date() != null
				&& list.getUpdated_date().length() > 0) {

			date_string = list.getUpdated_date();

		} else {

			date_string = list.getCreated_date();
		}

		// isCampaignloaded stays true while replies of a campaign row are opened, so those are
		// labelled "Campaign".
		if (isCampaignloaded) {
			email_type.setText("Campaign");
		} else {
			email_type.setText("Direct Email");
		}

		datefunction(date_string, sender_email_date_time);
		reply_chat_layout.setVisibility(View.VISIBLE);

		activity.textViewTitleActivity.setText("Email - view replies");
		get_Outbound_Message();
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" and reformats the result using the device's 12- or 24-hour
	 * setting. If parsing fails, date stays null, format throws, and the outer catch leaves the
	 * view empty.
	 */
	private void datefunction(String date_string, TextView textview_date_time) {
		try {

			Date date = null;
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (date_string != null) {

				try {

					date = dateFormat.parse(date_string);

				} catch (ParseException e) {
					e.printStackTrace();
				}
				String newstring = "";

				if (android.text.format.DateFormat
						.is24HourFormat(activity)) {
					newstring = new SimpleDateFormat("dd MMM, yyyy HH:mm", Locale.getDefault())
							.format(date) + " Hrs";
				} else {
					newstring = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault())
							.format(date);
				}

				if (newstring != null) {
					textview_date_time.setText(newstring);
				} else {
					textview_date_time.setText("");
				}
			} else {
				textview_date_time.setText("");
			}
		} catch (Exception e) {
			textview_date_time.setText("");
			e.printStackTrace();
		}

	}

	/**
	 * The request is keyed only by parent_id. The original inbound message is appended to the
	 * parsed thread in the response handler.
	 */
	private void get_Outbound_Message() {
		email_chat_model = new ArrayList<Email_chat_model>();

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("parent_id", parent_id));
		this.callAPI("interact/get_thread_emailmessages", data,
				APIResponseType.INTERACT_GET_OUT_MESSAGE);
		activity.showProgressDialog();
	}

	/**
	 * Both requests share one parameter list. Their responses are ignored by the
	 * INTERACT_MARK_AS_READ and INTERACT_MARK_VIEW_FLAG cases.
	 */
	private void update_email_read(String parent_id, boolean isCampaign) {

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("parent_id", parent_id));
		this.callAPI("interact/mark_viewflag", data,
				APIResponseType.INTERACT_MARK_VIEW_FLAG);
		this.callAPI("interact/markasread", data, APIResponseType.INTERACT_MARK_AS_READ);

	}

	private void update_email_read(String parent_id) {
		
		update_email_read(parent_id, false);
	
	}

	/**
	 * Newlines and tabs are stripped before the HTML loads, and the base URL is null. The subject
	 * comes from sender_subject, the subject of the thread's original email, not from the chosen
	 * entry.
	 */
	public void loaddetailUI(Email_chat_model email_chat_model) {
		activity.hideBusinessChooserLayout();
		activity.enableSlideMenuMargin();

		webview.loadDataWithBaseURL(null, email_chat_model.getEmail_txt()
				.replace("\n", "").replace("\t", ""), "text/html", "utf-8", null);

		textview_subject.setText(sender_subject);

		{

			String date_string = "";
			date_string = email_chat_model.getCreated_date();

			try {

				Date date = null;
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				if (date_string != null) {

					try {

						date = dateFormat.parse(date_string);

					} catch (ParseException e) {
						e.printStackTrace();
					}
					String newstring = "";

					if (android.text.format.DateFormat
							.is24HourFormat(activity)) {
						newstring = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm")
								.format(date) + " Hrs";
					} else {
						newstring = new SimpleDateFormat(
								"EEE, dd MMM yyyy hh:mm a").format(date);
					}

					if (newstring != null) {
						textview_date.setText(newstring);
					} else {
						textview_date.setText("");
					}
				} else {
					textview_date.setText("");
				}
			} catch (Exception e) {
				textview_date.setText("");
				e.printStackTrace();
			}

		}

		textview_from.setText(email_chat_model.getFrom_source());
		textview_to.setText(email_chat_model.getTo_source());

		layout_detail.setVisibility(View.VISIBLE);

	}

	
	/**
	 * True while the open thread came from a campaign row. It sends back navigation to the reply
	 * list and picks which item the thread handler marks read.
	 */
	protected boolean isCampaignloaded = false;
	protected int position_main2 =0 ;
	
	/**
	 * Entry point when the business changes. It clears isRefreshNeeded, updates the account
	 * header, then loads the first page.
	 */
	public void loadData(String business_id) {

		business_ID = business_id;

		isRefreshNeeded = false;
		refreshSourceEmailView();

		if (business_ID != null && business_ID.length() > 0) {
			System.out
					.println(" selected business id load data function=====>"
							+ business_ID);
		} else {
			business_ID = "";
		}
	
		loadData(business_id, false);

	}

	/**
	 * Closes any open detail, chat or reply overlay, resets paging and the list, and requests the
	 * first page. When a chat opened from a campaign is closed, the reply overlay is briefly
	 * reshown, but the check at 825 then hides it, so no overlay stays open. With refresh false,
	 * "Loading..." replaces the list until the response arrives.
	 */
	public void loadData(String business_id, boolean refresh) {

		if (layout_detail.getVisibility() == View.VISIBLE) {
			webview.loadUrl("about:blank");
			layout_detail.setVisibility(View.GONE);
		}

		if (reply_chat_layout.getVisibility() == View.VISIBLE) {
			reply_chat_layout.setVisibility(View.GONE);
			if (email_chat_model != null && email_chat_model.size() > 0) {
				email_chat_model.clear();
			}
			if (email_adapter != null)
				email_adapter.notifyDataSetChanged();

			if(adapter != null)
			{
				adapter.notifyDataSetChanged();					
			}

			if (reply_layout.getVisibility() == View.GONE && isCampaignloaded) {
				reply_layout.setVisibility(View.VISIBLE);
				activity.textViewTitleActivity.setText("Email - replies");
			}
			else
			{
				activity.showBusinessChooserLayout();
			}
		}

		if (reply_layout.getVisibility() == View.VISIBLE) {
			reply_layout.setVisibility(View.GONE);
			activity.showBusinessChooserLayout();
		}

		/** Clearing the previous data **/
		current_count = 0;
		total_count = 0;
		preLast = 0;
		preLast1 = 0;
		
		try
		{
			list.clear();
			adapter.notifyDataSetChanged();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		isRefreshNeeded = false;

		if( !refresh)
		{
			textview_status.setText("Loading...");
			layout_swiperefresh.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			layout_detail.setVisibility(View.GONE);
		}
		
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));

		if (business_id != null && business_id.length() > 0) {
			business_ID = business_id;
			data.add(new BasicNameValuePair("businessID", business_ID));
		} else {
			business_ID = "";
		}

		activity.dismissProgressDialog();
		this.callAPI("campaign/get_inbound_emailmessages_new", data,
				APIResponseType.GET_INBOUND_EMAILS);

	}

	/**
	 * Status text shown when there are no emails. It is the server's result_message, or the raw
	 * response if that cannot be read.
	 */
	private String message = "";

	/**
	 * The progress dialog is dismissed for every response type before dispatching.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		System.out.println("" + result);
		activity.dismissProgressDialog();
		switch (type) {		
		// The counts are read before the list is parsed. If total is 0, the list is cleared and
		// the message is shown. If the list was empty, a new adapter is created; otherwise the
		// parser appends the page to it and the adapter is refreshed. Any exception shows the raw
		// result only when nothing is listed yet.
		case GET_INBOUND_EMAILS :
			try
			{

				JSONObject json = new JSONObject(result);
				JSONObject json1 = json.getJSONObject("response");

				current_count = json1.getInt("current_count");
				total_count = json1.getInt("total");

				unread_messages = json1.getInt("unread_messages");
				activity.changecount(0, unread_messages);
				
				
				if( total_count >  0)
				{
					layout_swiperefresh.setVisibility(View.VISIBLE);
					listview.setVisibility(View.VISIBLE);

					if (list.isEmpty()) {

						list = activity.jsonParser.getInboundEmails(result, list);
						adapter = new EngageEmailAdapter(activity, list);
						listview.setAdapter(adapter);
						
					} else {

						list = activity.jsonParser.getInboundEmails(result, list);
						adapter.notifyDataSetChanged();

					}					
				}
				else
				{
					
					try {
						message = new JSONObject(result)
								.getString("result_message");
					} catch (JSONException e) {
						message = result;
						e.printStackTrace();
					}
					list.clear();
					if(adapter != null)
					{
						adapter.notifyDataSetChanged();

					}
					layout_swiperefresh.setVisibility(View.GONE);
					listview.setVisibility(View.GONE);

					textview_status.setText(message);
					
					
				}
				
				
			} catch ( Exception e) {
				e.printStackTrace();
				if (list.isEmpty()) {
					message = result;
					textview_status.setText(message);
				}
			}
			// The sound plays only outside a pull-to-refresh, while fewer than 21 rows are loaded
			// and unread_messages is above 0. With 20 rows and 3 unread it plays; after a second
			// page brings 40 rows it does not.
			if (layout_swiperefresh.isRefreshing())
				layout_swiperefresh.setRefreshing(false);
			else
			{
				if( list!= null && list.size() < 21 && unread_messages > 0)
					activity.playAudio();
			}
			
			break;
		// The input is cleared and the thread is fetched again only after result_message has been
		// read. A parse failure instead shows the raw result and keeps the typed text.
		case INTERACT_SEND_MAIL:
			

            String sMessage = "";
			
			try {
                JSONObject json = new JSONObject(result);
                sMessage = json
                        .getString("result_message");

				reply_message.setText("");
				get_Outbound_Message();

            } catch (Exception e) {
				sMessage = result;
                e.printStackTrace();
            }
			activity.showStringMessage( sMessage);

			
			break;
		// The parser fills the fresh list, and a null result becomes an empty list. An entry for
		// the original inbound email, built from the sender fields, is then appended. A new
		// adapter gets this fragment as its click callback, which leads to loadaction.
		case INTERACT_GET_OUT_MESSAGE:

			email_chat_model = activity.jsonParser.getOutBoundMessage(
					result, email_chat_model);

			if (email_chat_model == null) {

				email_chat_model = new ArrayList<Email_chat_model>();

			}

			if (email_chat_model != null) {

				Email_chat_model chat_model = new Email_chat_model();
				chat_model.setCreated_date(sender_date);

				chat_model.setEmail_subject(sender_email_subject);
				chat_model.setId(parent_id);
				chat_model.setEmail_txt(sender_original_msg);

				chat_model.setSender("sender");
				chat_model.setMessage_type("inbound");

				chat_model.setReceiver("empty");
				chat_model.setProfilephoto(sender_img_url);


					System.out.println("sender_email is " + sender_email);
					System.out.println("to_email is " + to_email);

				chat_model.setFrom_source(sender_email);
				chat_model.setTo_source(to_email);

				email_chat_model.add(chat_model);
				email_adapter = new Email_engage_chat_adapter(activity, email_chat_model,EmailFragment.this);
				listview_for_outbound_message.setAdapter(email_adapter);

				if (outbound_msg_layout.getVisibility() == View.GONE)
					outbound_msg_layout.setVisibility(View.VISIBLE);

			} else {
				String msg = "";
				try {
					msg = new JSONObject(result).getString("result_message");
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.showStringMessage(msg);

				if (outbound_msg_layout.getVisibility() == View.VISIBLE)
					outbound_msg_layout.setVisibility(View.GONE);

			}
	
				// For a direct email, the top-level row at position_main is marked read. For a
				// campaign thread, the reply at position_main2 is marked read instead. A zero in
				// either flag sets both to "1", notifies the server and lowers unread_messages
				// once. Once both flags are "1", reopening the item does not lower the count
				// again.
				try {
					if ((list.get(position_main).getMark_read().toString().equalsIgnoreCase("0") || list.get(position_main).getView_flag().toString().equalsIgnoreCase("0")) && !isCampaignloaded) {
	
							list.get(position_main).setMark_read("1");
							list.get(position_main).setView_flag("1");
							update_email_read(parent_id);
							unread_messages--;
							if(adapter != null)
							{						
								adapter.notifyDataSetChanged();
							}
							activity.changecount(0, unread_messages);
					} else {
						
						if (reply_list != null && reply_list.size() > position_main2  && (reply_list.get(position_main2).getMark_read().toString().equalsIgnoreCase("0") || reply_list.get(position_main2).getView_flag().toString().equalsIgnoreCase("0"))){
							
							reply_list.get(position_main2).setMark_read("1");
							reply_list.get(position_main2).setView_flag("1");
							update_email_read(parent_id);
							unread_messages--;
							
							if(	adapter_reply_thread != null)
								adapter_reply_thread.notifyDataSetChanged();
							
							activity.changecount(0, unread_messages);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					activity.changecount(0, unread_messages);

				}

			break;
		
		case INTERACT_MARK_AS_READ:
			break;
		case INTERACT_MARK_VIEW_FLAG:
			break;
			
	            // The counters are stored on the parent row so that its scroll listener can page.
	            // A JSONException still lets the reply list be parsed, but any other exception
	            // empties reply_list and leaves the handler.
	            case GET_INBOUND_EMAILS_REPLY:

		        	try
		        	{
		        		JSONObject json = new JSONObject(result);
		        		JSONObject json1 = json.getJSONObject("response");
		        		
	        			list.get(position_main).setCurrent_count( json1.getInt("current_count"));
	        			list.get(position_main).setTotal_count( json1.getInt("total"));
	        			

		        	}
		        	catch (JSONException e1) {
		        		e1.printStackTrace();
		        	}
		        	catch (Exception e1) {
		        		e1.printStackTrace();
		        		reply_list = new ArrayList<EmailEngage>();
		        		break;
		        	}

		        	reply_list = activity.jsonParser
		        			.getInboundEmails(result, reply_list);
	        	
		            if( reply_list != null && reply_list.size() > 0)
		            {
		            	textview2_loading.setVisibility(View.GONE);
	        			list.get(position_main).setReply_list(reply_list);

		            	if( adapter_reply_thread == null)
						{
							adapter_reply_thread = new Email_reply_thread_adapter(activity,
									reply_list);
							reply_listview.setAdapter(adapter_reply_thread);
						}
						else
						{

							adapter_reply_thread.notifyDataSetChanged();
						}
		            	
		            	// Reset on every page. A tap records position_main2 so that the thread
		            	// handler marks that reply read.
		            	reply_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            		
		    				@Override
		    				public void onItemClick(AdapterView<?> adapterView, View view,
		    						int i, long l) {
		    					position_main2  = i;
		    					load_UI_like_Chat(reply_list.get(i));
		    				}
		    			});

		            }
		        	else {
		        		String msg = "";

						try {
							msg = new JSONObject(result).getString("result_message");
						} catch (JSONException e) {
							msg = result;
							e.printStackTrace();
						}	
		        		
	        			// The row keeps an empty reply list and the server message, and that
	        			// message replaces "Loading...".
	        			list.get(position_main).setReply_list(new ArrayList<EmailEngage>());
	        			list.get(position_main).setMessage(msg);
	        			
		        		textview2_loading.setText(msg);
		        		textview2_loading.setVisibility(View.VISIBLE);
		        		
		        	}

					if (layout_swiperefresh2.isRefreshing())
						layout_swiperefresh2.setRefreshing(false);
					
					// Marks the parent campaign row read. For campaign rows parent_id is the row's
					// own id, set by the row tap. Load-more pages pass through here again but find
					// both flags already "1".
					if (list.get(position_main).getMark_read().toString().equalsIgnoreCase("0") || list.get(position_main).getView_flag().toString().equalsIgnoreCase("0") ){
						list.get(position_main).setMark_read("1");
						list.get(position_main).setView_flag("1");
						update_email_read(parent_id);
						if(adapter != null)
						{						
							adapter.notifyDataSetChanged();
						}
						unread_messages--;
						activity.changecount(0, unread_messages);
					}

	            break;
		default:
			
			// Other response types are handled by the activity.
			activity.getAPIResponse( type, result);
			break;
		}
	}

	/**
	 * FILE_UPLOAD requests use FileAPIService and all others use APIService. Both run through
	 * TaskHelper with this fragment as the callback.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(this.activity, this,
					data, APiFunction, type));
		} else {
			TaskHelper.execute(new APIService(this.activity, this, data,
					APiFunction, type));
		}
	}

	@Override
	public void onApiError(final String api) {
		activity.onApiError(api);
	}

	@Override
	public void onNetworkError() {
		activity.onNetworkError();
	}

	/**
	 * preLast1 and preLast hold the item count at which each list last paged. They are reset to 0
	 * whenever that list is reset, so the next time its end is reached it loads again.
	 */
	protected int preLast1 = 0;
	protected int preLast  =0;
	/**
	 * Each press closes one layer, in the order detail, chat, replies. With nothing open, the
	 * press goes to the activity. If activity is still null, it is taken from getActivity.
	 */
	@Override
	public void onBackPressed() {
		
		if( activity == null)
		{
			activity = (EngageMain) getActivity();
		}
		try {

			if (layout_detail.getVisibility() == View.VISIBLE) {
				activity.enableSlideMenu();
				webview.loadUrl("about:blank");
				layout_detail.setVisibility(View.GONE);
			}

			 else if (reply_chat_layout.getVisibility() == View.VISIBLE) {
				reply_chat_layout.setVisibility(View.GONE);
				if (email_chat_model != null && email_chat_model.size() > 0) {
					email_chat_model.clear();
				}
				if (email_adapter != null)
					email_adapter.notifyDataSetChanged();

				if(adapter != null)
				{
					adapter.notifyDataSetChanged();					
				}

				// A chat opened from a campaign reply returns to the reply list; otherwise the
				// business chooser comes back.
				if (reply_layout.getVisibility() == View.GONE && isCampaignloaded) {
					reply_layout.setVisibility(View.VISIBLE);
					activity.textViewTitleActivity.setText("Email - replies");
				}
				else
				{
					activity.showBusinessChooserLayout();
				}
			} else if (reply_layout.getVisibility() == View.VISIBLE) {
				 
				reply_layout.setVisibility(View.GONE);
				
				activity.showBusinessChooserLayout();

			} else
				activity.passonBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends only when the trimmed text is non-empty and a thread is open. The untrimmed text is
	 * sent, addressed to the thread's original sender.
	 */
	@Override
	public void onClick(View v) {

		if (v == submit_button_reply) {
			
			if( reply_message.getText().toString().trim().length() > 0 && parent_id.length() > 0 )
			{

				data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("apikey", activity.appDataPref
						.getPrefs("apikey")));
				data.add(new BasicNameValuePair("userID", activity.appDataPref
						.getPrefs("userID")));
				data.add(new BasicNameValuePair("businessID",business_ID));
				data.add(new BasicNameValuePair("email_message",reply_message.getText().toString()));
				System.out.println("sender email---->" + sender_email);
				data.add(new BasicNameValuePair("email_address", sender_email));
				data.add(new BasicNameValuePair("parent_id", parent_id));
				this.callAPI("interact/sendMail_from_interactNew", data,
						APIResponseType.INTERACT_SEND_MAIL);
				activity.showProgressDialog();
			}
			else
			{
				activity.showStringMessage(activity.getString(R.string.interact_email_empty));
			}
		}	
	}

	/**
	 * Cuts the text to at most 50 characters, then at its last space, and appends "... More". The
	 * span covers the final 4 characters, which spell "More". With no space, lastIndexOf returns
	 * -1, substring throws, and the 50-character prefix is kept.
	 */
	private void getMoreSpan(TextView view, String string, final int position) {
		String short_message = string.substring(0, Math.min(string.length(), 50));

		try
		{
			short_message = short_message.trim().substring(0,short_message.lastIndexOf(" "));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		Spannable spantext = Spannable.Factory.getInstance().newSpannable(short_message + "... More");
		MyCustomSpannable customspan = new MyCustomSpannable(position){
			
			@Override
			public void onClick(android.view.View widget) {
				
				
			}
		};
		
		spantext.setSpan(customspan , spantext.length() - 4, spantext.length(),	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spantext);
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Converts dp to pixels with the display density; at a density of 2.0, 15 dp gives 30 px.
	 */
	public int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * Styles the "More" link: orange, bold, the activity's typeface, no underline, a black shadow
	 * and a 15 dp size.
	 */
	class MyCustomSpannable extends ClickableSpan {

		private int position ;
		

		public MyCustomSpannable( int position) {
			this.position = position;
		}



		@Override
		public void updateDrawState(TextPaint textpaint) {

			textpaint.setColor(Color.parseColor(activity.getString(R.color.sng_orange)));
			textpaint.setFakeBoldText(true);
			textpaint.setTypeface(((EngageMain) activity).typeFace);
			textpaint.setUnderlineText(false);
			textpaint.setShadowLayer(1, 1, 1, 0xFF000000);
			textpaint.setTextSize( dp2px(15));
		}
		
		@Override
		public void onClick(View v) {
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
	
	
	/**
	 * Called from Email_engage_chat_adapter, which received this fragment at 1008, when a thread
	 * entry is tapped.
	 */
	@Override
	public void loadaction(Email_chat_model email_chat_model) {
		loaddetailUI(email_chat_model);
	}

	/**
	 * Reloads only when flagged and a business id is present. Exceptions are printed and
	 * swallowed.
	 */
	public void onResumeFragement() {
		try {
			if (isRefreshNeeded && activity.business_id != null)
				loadData(activity.business_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Shows the account's inbound address and profile picture in the header, both read from the
	 * activity.
	 */
	public void refreshSourceEmailView() {
		textview_from1.setText(activity.inbound_email);
		
		((EngageMain) activity).imageLoader.displayImage(
				activity.profile_pic,
				imageView_from, activity.option);
	}

	/**
	 * Only view is cleared here; the widget fields keep their old references until view_Init runs
	 * again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		view = null;
	}
}
