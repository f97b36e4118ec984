/*
 * Shows a paged list of inbound text-message threads for the selected business, and a detail pane
 * where one thread's conversation is read and answered. Every server request goes through callAPI,
 * which runs the request as a task; the result comes back to getAPIResponse, which branches on the
 * response type: a page of threads, a thread's messages, a reply result, or a view-flag result.
 * Opening a thread in loadDetailUI fills shared fields such as parent_id, from_source, sms_txt and
 * picture. The reply call and the response handler read those fields later, so a thread must be
 * opened before either runs. Paging follows the current_count and total values the server returns.
 * Before any load, refreshSourcePhoneNumberView checks that the account has a usable phone number
 * and plan, and shows an explanatory empty view if it does not.
 */
package com.jalmevik.engage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.campaign.MentionSpanRenderer2;
import com.jalmevik.publisher.CardContactEdit;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.TagClass;
import com.jalmevik.socialnetgate.adapter.EngageTextAdapter;
import com.jalmevik.socialnetgate.adapter.Engage_textchat_Adapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.BackpressListener;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.ISpanClicker;
import com.jalmevik.socialnetgate.model.EngageText;
import com.jalmevik.socialnetgate.model.EngageTextDetails;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.jmpergar.awesometext.AwesomeTextHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives request results through IAPIService. As a BackpressListener, a back press closes an
 * open detail pane before the host activity handles it.
 */
public class TextFragment extends BaseFragment implements IAPIService,
		BackpressListener {
	private View view;

	private LinearLayout layout_phonenumber;
	private TextView textview_from1;
	private TextView textview_title;

	private LinearLayout layout_empty;
	private TextView textview_empty;
	private ListView listview_text;
	private EngageTextAdapter main_adapter;
	/**
	 * Null until the first list response arrives. After that it is handed back to the parser with
	 * each new page, and it backs main_adapter, so list positions index straight into it.
	 */
	private ArrayList<EngageText> text_list;
	private SwipeRefreshLayout layout_swiperefresh;

	// detail UI
	private LinearLayout layout_details;
	private ImageView imageview_receiver;
	private TextView textview_receiver_name;
	private TextView textview_receiver_phoneno;
	private EditText edittext_reply_box;
	private TextView textview_submit;
	private ImageView imageview_sender;
	private ListView listview_text_details;
	// detail list
	private ArrayList<NameValuePair> data;
	private ArrayList<EngageTextDetails> text_details_list;
	// Parent ID
	private String parent_id;
	private String picture;
	private String from_source;
	private String to_source;
	private String sms_txt;
	private String created_date;
	private String contactsID;

	private EngageMain activity;

	private TextView text_remaining;
	private ImageView imageView_from;
	/**
	 * Server-reported number of threads loaded so far. It is sent as the offset of the next page
	 * and reset to 0 on every fresh load.
	 */
	private int current_count = 0;
	/**
	 * Server-reported total. The scroll handler requests more pages only while this exceeds
	 * current_count.
	 */
	private int total;
	private String NONAME = "No Name  ";
	String error_message = "";
	public static final String MARK_READ = "1";
	public static final String MARK_UNREAD = "0";
	/**
	 * Unread count from the last list response. It is shown on tab 1 through changecount and
	 * decremented locally when an unread thread is opened.
	 */
	private int unread_messages;
	/**
	 * Set when an unread thread is opened, then cleared once its messages arrive. This makes the
	 * server mark calls run after the detail fetch.
	 */
	private boolean callMarkAPI = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an EngageMain, or this cast throws ClassCastException.
		this.activity = (EngageMain) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView");
		view = inflater.inflate(R.layout.engage_text, container, false);
		activity.setUIKeyHide(view);

		business_ID = activity.business_id;

		listview_text = (ListView) view.findViewById(R.id.listview_text);
		layout_details = (LinearLayout) view.findViewById(R.id.layout_details);

		// This empty listener consumes clicks on the detail pane so they do not reach the views
		// behind it.
		layout_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// capture the click event on layout_details, do not propagate
				// to parent
			}
		});
		layout_phonenumber = (LinearLayout) view
				.findViewById(R.id.layout_phonenumber);

		listview_text.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The last row is visible when first plus visible equals total. For example, 5 + 6
				// = 11 rows. preLast records the 11, so further onScroll calls at the same end do
				// not repeat the request. A next page is requested only when more than 9 threads
				// are loaded and the server total is larger. For example, current_count 10 and
				// total 25 trigger a load with b=true.
				int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount) {
					if (preLast != lastItem)// to avoid multiple calls
					{
						Log.e("Last", "Last");
						preLast = lastItem;
						if ((text_list != null && text_list.size() > 9)
								&& (total > current_count)) {
							// load data again
							activity.showProgressDialog();
							loadData(activity.business_id, true);
						}
					}
				}
			}
		});

		imageView_from = (ImageView) view.findViewById(R.id.imageView_from);

		textview_from1 = (TextView) view.findViewById(R.id.textview_from1);

		textview_title = (TextView) view.findViewById(R.id.textview_title);
		textview_title.setMovementMethod(new ScrollingMovementMethod());
		imageview_receiver = (ImageView) view
				.findViewById(R.id.imageview_receiver);

		textview_receiver_name = (TextView) view
				.findViewById(R.id.textview_receiver_name);
		textview_receiver_phoneno = (TextView) view
				.findViewById(R.id.textview_receiver_phoneno);
		text_remaining = (TextView) view.findViewById(R.id.text_remaining);
		edittext_reply_box = (EditText) view
				.findViewById(R.id.edittext_reply_box);
		edittext_reply_box.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts toward a 160-character limit after every edit. For example, 150
				// characters typed shows 10 left. The warning appears only when exactly 0 remain.
				int leftchar = 160
						- edittext_reply_box.getText().toString().length();
				Log.i(TagClass.classtag, String.valueOf(leftchar));
				text_remaining.setText("*Character left : "
						+ String.valueOf(leftchar));
				if (leftchar == 0) {
					activity.showStringMessage("Maximum Character Limit Reached");
				}
			}
		});
		imageview_sender = (ImageView) view
				.findViewById(R.id.imageview_sender);
		textview_submit = (TextView) view.findViewById(R.id.textview_submit);
		textview_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edittext_reply_box.getText().toString().trim().length() > 0) {
					callreplay(edittext_reply_box.getText().toString().trim());
				} else {
					activity.showStringMessage("Please enter your message to proceed");
				}

			}
		});
		listview_text_details = (ListView) view
				.findViewById(R.id.listview_text_details);
		layout_swiperefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.layout_swiperefresh);
		layout_swiperefresh.setColorSchemeResources(R.color.sng_blue,
				R.color.sng_green, R.color.sng_orange);
		layout_swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh resets all paging state before requesting page one. clear()
				// throws if no list has loaded yet, and the catch absorbs that.
				current_count = 0;
				total = 0;
				preLast = 0;
				try {
					text_list.clear();
					if (main_adapter != null) {
						main_adapter.notifyDataSetChanged();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				loadData(business_ID, false);
			}
		});
		layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
		textview_empty = (TextView) view.findViewById(R.id.textview_empty);
		// When the view is recreated, a list kept from earlier is reattached unless a refresh is
		// pending. Without a list, the last error_message is shown instead.
		if (text_list != null) {
			if (isRefreshNeeded) {
				loadData(activity.business_id);
			} else {
				main_adapter = new EngageTextAdapter(activity, text_list);
				listview_text.setAdapter(main_adapter);
			}
		} else {
			if (isRefreshNeeded) {
				loadData(activity.business_id);
			} else {
				layout_empty.setVisibility(View.VISIBLE);
				textview_empty.setText(error_message);
			}
		}
		refreshSourcePhoneNumberView();
		listview_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps into text_list because that list backs the adapter.
				loadDetailUI(text_list.get(position));
				activity.enableSlideMenu();
			}
		});

		return view;
	}

	/**
	 * Sends the reply for the open thread. The phone number and parent id come from the thread
	 * last opened in loadDetailUI, and String.valueOf turns a null into the text "null". An empty
	 * business id is sent as "0". The response shows the server message and reloads the thread.
	 */
	protected void callreplay(String trim) {
		activity.showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));
		if (business_ID.length() > 0) {
			data.add(new BasicNameValuePair("businessID", business_ID));
		} else {
			data.add(new BasicNameValuePair("businessID", "0"));
		}
		data.add(new BasicNameValuePair("parent_id", new StringBuilder(String
				.valueOf(parent_id)).toString()));
		data.add(new BasicNameValuePair("text_message", new StringBuilder(
				String.valueOf(trim)).toString()));
		data.add(new BasicNameValuePair("text_phonenumber", new StringBuilder(
				String.valueOf(from_source)).toString()));
		callAPI("interact/sendText_from_interactNew", data,
				APIResponseType.GET_TEXT_REPLAY_MESSAGES);
	}

	protected void loadDetailUI(EngageText engageTextDetails) {

		// The message list stays hidden until GET_TEXT_DETAIL_MESSAGES fills it, so the previous
		// thread's messages are not shown briefly.
		listview_text_details.setVisibility(View.GONE);
		// A thread counts as unread if either flag is "0". It is marked read locally at once, but
		// the server calls wait until its messages have loaded.
		if (engageTextDetails.getMarkRead().equalsIgnoreCase(MARK_UNREAD)
				|| engageTextDetails.getView_flag().equalsIgnoreCase(MARK_UNREAD)) {
			callMarkAPI = true;
			engageTextDetails.setMarkRead(MARK_READ);
			engageTextDetails.setView_flag(MARK_READ);
			main_adapter.notifyDataSetChanged();
			// One less unread message, shown on the tab.
			activity.changecount(1, --unread_messages);
		}
		activity.showProgressDialog();
		activity.hideBusinessChooserLayout();
		text_details_list = new ArrayList<EngageTextDetails>();
		// These fields outlive this call. Later the reply, the response handler and the click
		// listeners below read them.
		parent_id = engageTextDetails.getId();
		picture = engageTextDetails.getProfilephoto();
		from_source = engageTextDetails.getFromSource();
		to_source = engageTextDetails.getToSource();
		sms_txt = engageTextDetails.getSmsTxt();
		created_date = engageTextDetails.getCreatedDate();
		contactsID = engageTextDetails.getContactId();
		((EngageMain) activity).imageLoader.displayImage(
				activity.profile_pic, imageview_sender,
				((EngageMain) activity).options_pro);
		((EngageMain) activity).imageLoader.displayImage(picture,
				imageview_receiver, ((EngageMain) activity).options_pro);
		layout_details.setVisibility(View.VISIBLE);
		// The request is asynchronous, so the header set below appears before the messages do.
		loadDetailList(engageTextDetails.getId());
		String fName = "";
		String lName = "";
		if (engageTextDetails.getFirstname() != null
				&& engageTextDetails.getFirstname().length() > 0) {
			fName = engageTextDetails.getFirstname();
		}
		if ((engageTextDetails.getLastname() != null)
				&& (engageTextDetails.getLastname().length() > 0)) {
			lName = engageTextDetails.getLastname();
		}
		// If both names are empty, NONAME is shown. If only a first name exists, it is followed by
		// a trailing space.
		if ((fName + lName).length() > 0) {
			textview_receiver_name.setText(fName + " " + lName);
		} else {
			textview_receiver_name.setText(NONAME);
		}
		// A null, empty or "0" contact id means no contact is linked. A plus icon appears, and a
		// click opens the contact editor with a phone number to create one.
		if ((contactsID == null) || (contactsID.length() <= 0)
				|| (contactsID.equalsIgnoreCase("0"))) {
			textview_receiver_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.plus_icon, 0);
			textview_receiver_name
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent i = new Intent(activity,
										CardContactEdit.class);
								// For enquiry texts, the phone number is taken from before the
								// first colon. For example, "Enquiry from 555: hi" splits into
								// "Enquiry from 555", which becomes "555".
								if ((sms_txt != null)
										&& (sms_txt.contains("Enquiry from ") == true)) {
									String[] splitArr = sms_txt.split(":");
									String phone = splitArr[0].replace(
											"Enquiry from ", "");
									i.putExtra("phone", phone);
								} else {
									i.putExtra("phone", from_source);
								}
								i.putExtra("parent_id", parent_id);
								startActivity(i);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
			imageview_receiver.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent i = new Intent(activity, CardContactEdit.class);
						if ((sms_txt != null)
								&& (sms_txt.contains("Enquiry from ") == true)) {
							String[] splitArr = sms_txt.split(":");
							String phone = splitArr[0].replace("Enquiry from ",
									"");
							i.putExtra("phone", phone);
						} else {
							i.putExtra("phone", from_source);
						}
						i.putExtra("parent_id", parent_id);
						startActivity(i);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} else {
			// With a linked contact, the plus icon is removed and the editor receives the contact
			// id instead of a phone number.
			textview_receiver_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
			textview_receiver_name
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(activity,
									CardContactEdit.class);
							i.putExtra("contactID", contactsID);
							i.putExtra("parent_id", parent_id);
							activity.startActivity(i);
						}
					});
			imageview_receiver.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(activity, CardContactEdit.class);
					i.putExtra("contactID", contactsID);
					i.putExtra("parent_id", parent_id);
					activity.startActivity(i);
				}
			});
		}
		textview_receiver_phoneno.setText(BaseActivity.FormatStringAsPhoneNumber(from_source));
	}

	/**
	 * Clears the reply box and starts a fresh detail list, then asks the server for every message
	 * in the thread with this id.
	 */
	private void loadDetailList(String id) {
		edittext_reply_box.setText("");
		text_details_list = new ArrayList<EngageTextDetails>();
		data = new ArrayList<NameValuePair>();

		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("parent_id", new StringBuilder(
				String.valueOf(id)).toString()));

		callAPI("interact/get_thread_textmessages", data,
				APIResponseType.GET_TEXT_DETAIL_MESSAGES);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("text onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("text onPause");
	}

	@Override
	public void onBackPressed() {
		// The activity is looked up again in case a back press arrives before onAttach has set it.
		if (activity == null) {
			activity = (EngageMain) getActivity();
		}
		try {
			if (layout_details.getVisibility() == View.VISIBLE) {
				layout_details.setVisibility(View.GONE);
				textview_title.setText("");
				activity.disableSlideMenu();
				activity.showBusinessChooserLayout();
			} else {
				activity.passonBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses the progress dialog for every response type. It then updates state according to
	 * which request finished.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		System.out.println(new StringBuilder(String.valueOf(result)).toString());
		activity.dismissProgressDialog();
		switch (type) {
		case GET_TEXT_MESSAGES:
			// True only for a next-page response, because a fresh load first resets current_count
			// to 0.
			boolean keepPosition = current_count > 0;
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(result);
				JSONObject responceObj;
				responceObj = jsonObj.getJSONObject("response");
				current_count = responceObj.getInt("current_count");
				total = responceObj.getInt("total");
				unread_messages = responceObj.getInt("unread_messages");
			} catch (JSONException e) {
				// If parsing fails, paging is reset, so the scroll handler asks for no further
				// pages.
				current_count = 0;
				total = 0;
				preLast = 0;
				unread_messages = 0;
				e.printStackTrace();
			}
			activity.changecount(1, unread_messages);
			text_list = activity.jsonParser.gettextLists(result, text_list);
			if (text_list != null && text_list.size() > 0) {
				layout_empty.setVisibility(View.GONE);
				textview_empty.setText("");
				// The scroll offset is saved before the adapter is replaced. On a paged load it is
				// restored so the user stays on the same row.
				int firstPos = listview_text.getFirstVisiblePosition();
				View firstRow = listview_text.getChildAt(0);
				int firstTop = firstRow == null ? 0 : firstRow.getTop();
				main_adapter = new EngageTextAdapter(activity, text_list);
				listview_text.setAdapter(main_adapter);
				if (keepPosition) {
					listview_text.setSelectionFromTop(firstPos, firstTop);
				}
			} else {
				error_message = "";
				try {
					// If parsing failed above, jsonObj is null and this throws
					// NullPointerException. The generic catch then falls back to the raw response
					// text.
					error_message = jsonObj.getString("result_message");
				} catch (JSONException e) {
					e.printStackTrace();
					error_message = result;
				} catch (Exception ex) {
					ex.printStackTrace();
					error_message = result;
				}
				layout_empty.setVisibility(View.VISIBLE);
				textview_empty.setText(error_message);
			}

			// After a pull-to-refresh only the spinner stops. On other loads, a sound plays while
			// 20 or fewer threads are loaded and some are unread.
			if (layout_swiperefresh.isRefreshing() == true) {
				layout_swiperefresh.setRefreshing(false);
			} else {
				if ((text_list != null && text_list.size() < 21)
						&& unread_messages > 0) {
					activity.playAudio();
				}
			}
			break;

		case GET_TEXT_DETAIL_MESSAGES:
			text_details_list = activity.jsonParser.gettextdetailmessage(
					result, text_details_list);
			// The parser may return null. An empty list is used so the adapter always gets a list.
			if (text_details_list == null) {
				text_details_list = new ArrayList<EngageTextDetails>();
			}
			// The title shows the opening text of the thread, or "null" if none was set.
			textview_title.setText(new StringBuilder(String.valueOf(sms_txt))
					.toString());
			Engage_textchat_Adapter adapter = new Engage_textchat_Adapter(
					activity, text_details_list, picture);
			listview_text_details.setAdapter(adapter);
			listview_text_details.setVisibility(View.VISIBLE);
			if (callMarkAPI) {
				callMarkAPI = false;
				markAsRead(parent_id);
			}
			break;

		case GET_TEXT_REPLAY_MESSAGES:
			String message;
			try {
				JSONObject returnValues = new JSONObject(result);
				message = returnValues.getString("result_message");
			} catch (JSONException e) {
				message = result;
				e.printStackTrace();
			}
			activity.showStringMessage(message);
			// The thread is reloaded so the reply just sent appears in the conversation.
			loadDetailList(parent_id);
			break;

		// Only the view-flag response refreshes the interact count. The mark-as-read response
		// falls through to the default case.
		case INTERACT_MARK_VIEW_FLAG:
			activity.getInteractCount();
			break;

		default:
			break;
		}

	}

	/**
	 * Uploads run in FileAPIService and all other requests in APIService. Both report back to this
	 * fragment.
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
	public void onApiError(String api) {
		activity.onApiError(api);
	}

	@Override
	public void onNetworkError() {
		activity.onNetworkError();
	}

	/**
	 * End position of the last scroll-triggered load, so one list end triggers at most one
	 * request.
	 */
	protected int preLast = 0;

	/**
	 * Clears the pending-refresh flag and stores the business id, with null stored as "". The
	 * first page is requested only if the phone-number check passes.
	 */
	public void loadData(String business_id) {
		isRefreshNeeded = false;
		business_ID = business_id;
		boolean canCall = refreshSourcePhoneNumberView();
		if (business_ID != null && business_ID.length() > 0) {
			System.out
					.println(" selected business id load data function=====>"
							+ business_ID);
		} else {
			business_ID = "";
		}

		if (canCall) {
			loadData(business_id, false);
		}
	}

	/**
	 * When b is true, the next page is fetched from current_count onward. When b is false, a fresh
	 * load shows "Loading...", starts a new list and resets the counters. The adapter is swapped
	 * only if one already exists. Either way an open detail pane is closed first.
	 */
	private void loadData(String business_id, boolean b) {
		if (layout_details.getVisibility() == View.VISIBLE) {
			layout_details.setVisibility(View.GONE);
			activity.showBusinessChooserLayout();
		}
		if (!b) {
			layout_empty.setVisibility(View.VISIBLE);
			textview_empty.setText("Loading...");
			text_list = new ArrayList<EngageText>();
			if (main_adapter != null) {
				main_adapter = new EngageTextAdapter(activity, text_list);
				listview_text.setAdapter(main_adapter);
			}
			current_count = 0;
			total = 0;
			preLast = 0;
			unread_messages = 0;
		}
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));

		if (business_id != null && business_id.length() > 0) {
			business_ID = business_id;
			data.add(new BasicNameValuePair("businessID", business_id));
		} else {
			business_ID = "";
			data.add(new BasicNameValuePair("businessID", "0"));
		}
		data.add(new BasicNameValuePair("current_count", new StringBuilder(
				String.valueOf(current_count)).toString()));
		callAPI("campaign/get_inbound_textmessagesNew", data,
				APIResponseType.GET_TEXT_MESSAGES);

	}

	/**
	 * Reloads only if a refresh has been flagged as pending since the last load.
	 */
	public void onResumeFragement() {
		try {
			if (isRefreshNeeded) {
				loadData(activity.business_id);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Both requests receive the same parameter list and run independently, so no order between
	 * them is assured.
	 */
	private void markAsRead(String id) {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("parent_id", id));
		callAPI("interact/mark_viewflag", data, APIResponseType.INTERACT_MARK_VIEW_FLAG);
		callAPI("interact/markasread", data,
				APIResponseType.INTERACT_MARK_AS_READ);
	}

	/**
	 * Returns true when the activity's phone number has more than 5 characters and either a
	 * business is selected or the plan is not "basic". For example, with a number but no business
	 * on plan "basic", the empty view is shown and false is returned. With plan "pro", the number
	 * header is shown and true is returned.
	 */
	public boolean refreshSourcePhoneNumberView() {
		if (activity.phone_number != null
				&& activity.phone_number.length() > 5) {
			if (!((activity.business_id != null && activity.business_id
					.length() != 0) || !activity.appDataPref.getPrefs("plan")
					.equalsIgnoreCase("basic"))) {
				loadEmptyView();
				return false;
			}
			textview_empty.setTextColor(Color.parseColor("#40000000"));
			layout_phonenumber.setVisibility(View.VISIBLE);
			textview_from1.setText(BaseActivity.FormatStringAsPhoneNumber(activity.phone_number));
			((EngageMain) activity).imageLoader.displayImage(
					activity.profile_pic, imageView_from,
					activity.option);
		} else {
			loadEmptyView();
			return false;
		}
		return true;
	}

	private void loadEmptyView() {
		// The unread count on tab 1 is zeroed because no threads will load.
		activity.changecount(1, 0);
		textview_empty.setTextColor(Color.parseColor(activity
				.getString(R.color.sng_orange)));
		textview_empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		layout_empty.setVisibility(View.VISIBLE);
		// The message depends on the situation: a selected business without a number, a basic
		// plan, or a paid plan without a number.
		if ((activity.business_id != null && activity.business_id.length() != 0)) {
			textview_empty
					.setText(" In order to send and receive text messages, you have to set up a dedicated phone number for \""
							+ activity.name
							+ " \" ecosystem. Please go under Business Settings and set this up to enable this. "
							+ activity.getcontactInfo());
		} else if (activity.appDataPref.getPrefs("plan").equalsIgnoreCase("basic")) {
			textview_empty
					.setText("Upgrade to a paid plan to make use of this feature. "
							+ activity.getcontactInfo());
		} else {
			textview_empty
					.setText("As a paid ["
							+ activity.appDataPref.getPrefs("plan")
							+ "] member, you can send and receive text messages. In order to do that, you have to set up a dedicated phone number for your ecosystem. Please go under Settings and set this up to enable this. "
							+ activity.getcontactInfo());
		}
		// Tokens of "@a" or "#a" followed by letters, digits, "-" or "_" become clickable. "@a"
		// starts a call and "#a" opens an email intent, each with its prefix stripped. If no email
		// intent can start, a not-found toast is shown.
		AwesomeTextHandler awesomeEditTextHandler = new AwesomeTextHandler();
		awesomeEditTextHandler
				.addViewSpanRenderer(
						"(@a[\\p{L}0-9-_]+)",
						new MentionSpanRenderer2(
								new ISpanClicker() {
									@Override
									public void onclick(String text) {
										activity.startCall(text.replace("@a",
												""));
									}
								}))
				.addViewSpanRenderer(
						"(#a[\\p{L}0-9-_]+)",
						new MentionSpanRenderer2(
								new ISpanClicker() {
									@Override
									public void onclick(String text) {
										try {
											Intent emailIntent = activity
													.newEmailIntent(
															activity,
															text.replace("#a",
																	""), "", "",
															"");
											startActivity(emailIntent);
										} catch (Exception e) {
											activity.showToast(getString(R.string.not_found_email));
										}
									}
								}))
				.setView(textview_empty);
		layout_phonenumber.setVisibility(View.GONE);
		((EngageMain) activity).imageLoader.displayImage(
				activity.profile_pic, imageView_from,
				activity.option);
	}

	@Override
	public void onDestroyView() {
		// Drops the root view reference so the detached view hierarchy is not held.
		super.onDestroyView();
		view = null;
	}
}
