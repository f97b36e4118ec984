/*
 * Shows the signed-in user's businesses in a pull-to-refresh list, or an empty state whose form
 * depends on the stored "plan" and "bp_assigned" preferences. Every server call goes through
 * callAPI, which runs an APIService task and gets its result back in getAPIResponse, keyed by
 * APIResponseType. onAttach raises refreshBusiness so the next onResume fetches businesses, and a
 * swipe always fetches again. The GET_BUSINESS response fills list and business_owner, which the
 * click handlers later read to choose between opening screens and showing messages. The icon click
 * runs a limit check (CHECK_USER) that opens AddBusiness unless the server answers with status
 * "900".
 */
package com.jalmevik.publisher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.campaign.MentionSpanRenderer2;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.adapter.CustomArrayAdapterPublisherBusinessEcoGridview;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.ISpanClicker;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.jmpergar.awesometext.AwesomeTextHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class YourBusinessEcosystem extends Fragment implements IAPIService {
	private BaseActivity activity;
	private View  view,imageviewicon;
	private TextView textview_createnewbuniness,textview_business_alert;
	private ListView gridview;
	private CustomArrayAdapterPublisherBusinessEcoGridview adapter;
	private LinearLayout publisher_layout,usersSetup;
	private List<UserBusiness> list;
	private ArrayList<NameValuePair> data;
	private LinearLayout layout_user_empty;
	private FrameLayout empty_layout;
	/**
	 * When true, the next onResume fetches businesses and clears it; being public and static, it
	 * is one value shared by every instance.
	 */
	public static boolean refreshBusiness = false;
	private SwipeRefreshLayout layout_swiperefresh;
	private String business_owner;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host Activity must be a BaseActivity or this cast throws; raising the flag makes the
		// first onResume after attaching load the list.
		this.activity = (BaseActivity) activity;
		refreshBusiness = true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.youbusinesslayout, container, false);
		// Walks the inflated tree and applies the activity's typeface to every text view before
		// the individual views are looked up.
		setUIKeyHide(view);
		gridview = (ListView) view.findViewById(R.id.publisher_gridview);
		layout_swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.layout_swiperefresh);
		layout_swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getAllBusiness();
			}
		});
		layout_swiperefresh.setColorSchemeResources(R.color.sng_blue,R.color.sng_green,R.color.sng_orange);
		publisher_layout = (LinearLayout) view.findViewById(R.id.publisher_layout);

		publisher_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// list stays null until a GET_BUSINESS response has parsed to a non-null list, so
				// this message shows before any load and after an empty result.
				if(list ==null)
					activity.showStringMessage("Create your ecosystem to publish");
			}
		});
		textview_createnewbuniness = (TextView) view.findViewById(R.id.textview_createnewbuniness);
		textview_createnewbuniness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, AddBusiness.class);
				// business_owner comes from the last GET_BUSINESS response; before that response
				// it is null and the extra is left off.
				if (business_owner != null) 
					i.putExtra("business_owner", business_owner);
				activity.startActivity(i);
			}
		});

		empty_layout = (FrameLayout)view.findViewById(R.id.empty_layout);
		// Consumes clicks so they don't reach the views underneath
		empty_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		layout_user_empty = (LinearLayout)view.findViewById(R.id.layout_user_empty);

		textview_business_alert = (TextView)view.findViewById(R.id.textview_business_alert);
		activity.setTypeface((TextView)view.findViewById(R.id.AddNewBusinessTextView));
		
		imageviewicon =  view.findViewById(R.id.imageviewicon);
		imageviewicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUser();
			}
		});
		usersSetup = (LinearLayout)view.findViewById(R.id.UsersSetup);
		usersSetup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an owner value of "Yes", in any case, opens user management; otherwise the
				// message depends on whether any businesses were loaded.
				if (business_owner != null && business_owner.equalsIgnoreCase("Yes")) 
					activity.startActivity(new Intent(activity, ListUsers.class));
				else if(list == null)
					activity.showStringMessage("Create your ecosystem to manage users");
				else
					activity.showStringMessage("You don't have permission to assign users, please contact your business admin.");
			}
		});
		return view;
	}
	
	/**
	 * Sends apikey and userID to the business-limit endpoint; the reply arrives in getAPIResponse
	 * as CHECK_USER.
	 */
	protected void checkUser() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref.getPrefs("userID")));
		callAPI("business/check_business_limit", data, APIResponseType.CHECK_USER);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		activity.processImageProfilePicNames();
		// Three paths: basic or silver with bp_assigned "No" shows the blocking empty layout and
		// contact alert without fetching; basic or silver otherwise, and any other plan, fetch
		// when flagged, and if not flagged show the alert or the user-empty layout respectively.
		if (activity.appDataPref.getPrefs("plan").equalsIgnoreCase("basic")|| activity.appDataPref.getPrefs("plan").equalsIgnoreCase("silver")) {
				if (activity.appDataPref.getPrefs("bp_assigned").equalsIgnoreCase("No")) {
					empty_layout.setVisibility(View.VISIBLE);
					activity.dismissProgressDialog();
					activity.dismissProgressDialog();
					layout_user_empty.setVisibility(android.view.View.GONE);
					textview_business_alert.setVisibility(android.view.View.VISIBLE);
					textview_business_alert.setText(activity.appDataPref.getPrefs("business_alert")+ " "+ activity.getcontactInfo());
					// Turns tokens starting with "@a" into call links and those starting with "#a"
					// into email links; for example tapping "@a5550100" calls startCall("5550100")
					// after the prefix is removed.
					AwesomeTextHandler awesomeEditTextHandler = new AwesomeTextHandler();
					awesomeEditTextHandler
							.addViewSpanRenderer("(@a[\\p{L}0-9-_]+)",new MentionSpanRenderer2(new ISpanClicker() {
								@Override
								public void onclick(String text) {
									activity.startCall(text.replace("@a", ""));
								}
							}))
							.addViewSpanRenderer("(#a[\\p{L}0-9-_]+)",new MentionSpanRenderer2(new ISpanClicker() {
								@Override
								public void onclick(String text) {
									try {
										Intent intent = activity.newEmailIntent(activity, text.replace("#a",""),"", "", "");
										// Any exception while building or starting the email
										// intent, such as ActivityNotFoundException when nothing
										// handles it, ends in a toast rather than a crash.
										startActivity(intent);
									} catch (Exception e) {
										activity.showToast(getString(R.string.not_found_email));
									}
								}
							})).setView(textview_business_alert);
				} else {
					if (refreshBusiness) {
						// Cleared before fetching so later resumes, such as returning from
						// AddBusiness, reuse the shown list until something sets the flag again.
						refreshBusiness = false;
						getAllBusiness();
					}
					else {
						activity.dismissProgressDialog();
						layout_user_empty.setVisibility(android.view.View.GONE);
						textview_business_alert.setVisibility(android.view.View.VISIBLE);
					}
				}
		} else if(refreshBusiness) {
			refreshBusiness = false;
			getAllBusiness();
		} else {
			activity.dismissProgressDialog();
			layout_user_empty.setVisibility(android.view.View.VISIBLE);
			textview_business_alert.setVisibility(android.view.View.GONE);
		}
	}
	
	/**
	 * Same credentials as checkUser; the reply arrives as GET_BUSINESS and is also the target of
	 * the swipe refresh.
	 */
	private void getAllBusiness() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref.getPrefs("userID")));
		callAPI("business/userBusiness",data, APIResponseType.GET_BUSINESS);
	}
	
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		activity.dismissProgressDialog();
		activity.dismissProgressDialog();
		activity.dismissProgressDialog();
		
		switch (type) {
		case GET_BUSINESS:
			
			System.out.println(result);
			// A null list is treated as having no businesses; business_owner is read from the same
			// reply and kept for the AddBusiness and user setup clicks.
			list = activity.jsonParser.getAllUserBusiness(result);
			business_owner = activity.jsonParser.getBusinessOwner(result);
			if(list != null)
			{
				// Records the outcome in shared static state so other code can see whether the
				// user has businesses.
				Static_data.isBusinessempty = false;
				empty_layout.setVisibility(View.GONE);
				adapter = new CustomArrayAdapterPublisherBusinessEcoGridview(activity, list);
				gridview.setAdapter(adapter);
				// The listener reads the adapter field at click time, so it always uses the latest
				// adapter; the business id is stored in preferences before the setup screen
				// starts.
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
						UserBusiness item = (UserBusiness) adapter.getItem(position);
						Intent intent = new Intent(activity,PublisherBusinessSetup.class);
						activity.appDataPref.setPrefs("businessID", item.getId());
						intent.putExtra("business", item);
						activity.startActivity(intent);
					}	
				});
			}
			else
			{
				Static_data.isBusinessempty = true;
				empty_layout.setVisibility(View.VISIBLE);
				
				// Mirrors the alert built in onResume, but here empty_layout is already visible
				// and bp_assigned is not checked.
				if (activity.appDataPref.getPrefs("plan").equalsIgnoreCase("basic")|| activity.appDataPref.getPrefs("plan").equalsIgnoreCase("silver")) {
						layout_user_empty.setVisibility(android.view.View.GONE);
						textview_business_alert.setVisibility(android.view.View.VISIBLE);
						textview_business_alert.setText(activity.appDataPref.getPrefs("business_alert")+ " "+ activity.getcontactInfo());
						AwesomeTextHandler awesomeEditTextHandler = new AwesomeTextHandler();
						awesomeEditTextHandler
								.addViewSpanRenderer("(@a[\\p{L}0-9-_]+)",new MentionSpanRenderer2(new ISpanClicker() {
									@Override
									public void onclick(String text) {
										activity.startCall(text.replace("@a", ""));
									}
								}))
								.addViewSpanRenderer("(#a[\\p{L}0-9-_]+)",new MentionSpanRenderer2(new ISpanClicker() {
									@Override
									public void onclick(String text) {
										try {
											Intent intent = activity.newEmailIntent(activity, text.replace("#a",""),"", "", "");
											startActivity(intent);
										} catch (Exception e) {
											activity.showToast(getString(R.string.not_found_email));
										}
									}
								})).setView(textview_business_alert);
				} else {
					layout_user_empty.setVisibility(android.view.View.VISIBLE);
					textview_business_alert.setVisibility(android.view.View.GONE);
				}
			}
			// Stops the spinner that a swipe started; a load started from onResume leaves it off
			// already.
			if(layout_swiperefresh.isRefreshing())
				layout_swiperefresh.setRefreshing(false);
			break;	

		case CHECK_USER :
			try {
				// The break inside the try leaves the whole switch, so the AddBusiness screen is
				// skipped only for status "900"; any parse failure falls through and opens it.
				if (new JSONObject(result).getJSONObject("header").getString("statuscode").equalsIgnoreCase("900")) {
					activity.showStringMessage(new JSONObject(result).getString("result_message") + " "+ activity.getcontactInfo());
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Same launch as the create-business text click, passing business_owner when a list
			// reply has supplied it.
			Intent i = new Intent(activity, AddBusiness.class);
			if (business_owner != null) 
				i.putExtra("business_owner", business_owner);
			activity.startActivity(i);
			break;	
		default:
			break;
		}
	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,APIResponseType type) {
		// The dialog is shown once per request and is dismissed at the start of getAPIResponse;
		// the task reports back to this fragment as the IAPIService callback.
		activity.showProgressDialog();
		TaskHelper.execute(new APIService(activity, this, data, APiFunction, type));
	}

	@Override
	public void onApiError(String api) {
		// Stops any swipe spinner and hands the failed endpoint name to the activity's own error
		// handling.
		layout_swiperefresh.setRefreshing(false);
		activity.onApiError(api);
	}

	@Override
	public void onNetworkError() {
		// As with API errors, the spinner is stopped before the activity reports the network
		// problem.
		layout_swiperefresh.setRefreshing(false);
		activity.onNetworkError();
	}
	
	/**
	 * Applies the activity typeface by type check: EditText and Button both extend TextView, so
	 * such views pass through more than one branch.
	 */
	protected void setUIKeyHide(View view) {
		if (view instanceof EditText) {
			EditText editText = (EditText) view;
			activity.setTypeface(editText);
		}
		if (view instanceof TextView) {
			TextView textview = (TextView) view;
			activity.setTypeface(textview);
		}
		if (view instanceof Button) {
			Button button = (Button) view;
			activity.setTypeface(button);
		}
		if (view instanceof ViewGroup) {
			// Recurses depth-first into every child; leaf views end the recursion through the else
			// branch.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setUIKeyHide(innerView);
			}
		} else {
			return;
		}
	}
}
