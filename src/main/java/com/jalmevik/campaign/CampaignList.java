/*
 * Shows one page-by-page list of saved or scheduled campaigns of one kind (SMS, email or voice)
 * and lets the user open an entry for editing. setdata must give the URL and type before the view
 * is built, because onCreateView reads both. sentlistAction posts the stored apikey and userID,
 * the type and a paging offset through callAPI, and the answer comes back asynchronously in
 * getAPIResponse. That method either builds the list from the first page or merges later pages
 * into it. It also puts entries from the "remainingbusiness" preference list at the top as still
 * in process. Tapping a ready row passes its model to the first slide of the pager fragment held
 * by the activity.
 */
package com.jalmevik.campaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.ServiceEmailCampaign;
import com.jalmevik.socialnetgate.adapter.Campaign_list_screen_adapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.Campaign_model;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignList extends Fragment implements IAPIService {
	private Campaign activity;
	private View view;
	private ListView listview;
	private TextView textview_result, textview_title;

	private String url, type;
	private Campaign_list_screeen pager_frag;
	/**
	 * Campaign rows backing the adapter; an empty list makes the next response take the first-page
	 * path in getAPIResponse.
	 */
	private List<Campaign_model> list_items;
	private Campaign_list_screen_adapter adapter;
	private ArrayList<NameValuePair> data;

	private PullToRefreshListView listview_pull;
	/**
	 * Paging counters copied from the server's response; current_count is sent back as the offset
	 * for the next page.
	 */
	private int total_count = -1;
	private int current_count = 0;

	private ArrayList<String> remaingitems;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (Campaign) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setdata(String url, String type) {
		this.url = url;
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so when the view is built again the same view is returned
		// without loading it again or fetching data again.
		if (view != null) {
			return view;
		}

		try {
			// If the pager fragment cannot be reached, the back stack is cleared and the Campaign
			// activity restarted, and the still-null view is returned.
			pager_frag = activity.campaignmainscreen.fr_campaign_listscreen;
		} catch (Exception e) {

			e.printStackTrace();

			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			activity.startActivity(new Intent(activity, Campaign.class));

			return view;
		}
		view = inflater.inflate(R.layout.campaignlist, container, false);
		listview_pull = (PullToRefreshListView) view
				.findViewById(R.id.listview_camapign);

		// Only pulling past the end is enabled, and that loads the next page.
		listview_pull.setMode(Mode.PULL_FROM_END);
		listview_pull.setVisibility(View.GONE);

		listview = listview_pull.getRefreshableView();
		listview_pull.setOnRefreshListener(onRefreshListener2);

		textview_result = (TextView) view.findViewById(R.id.textview_result);
		textview_result.setText(activity.getString(R.string.loading));

		textview_title = (TextView) view.findViewById(R.id.textview_title);
		if (url.contains("schedule"))
			textview_title.setText("Scheduled Items");
		else
			textview_title.setText("Saved Items");

		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// the first rows are campaigns still being processed in the background
				if (adapter != null
						&& (arg2 - 1 < adapter.remaingitems_count)) {
					activity.showToast("Your campaign is in process. Please wait.");
				} else {

					// The type decides which editor class the first pager slide is cast to before
					// it receives the tapped model.
					if (type.equalsIgnoreCase("SMS")) {
						((Campaign_sms) pager_frag.slides.get(0))
								.setdata(list_items.get(arg2 - 1));
					} else if (type.equalsIgnoreCase("EMAIL")) {
						((Campaign_email) pager_frag.slides.get(0))
								.setdata(list_items.get(arg2 - 1));
					} else if (type.equalsIgnoreCase("VOICE")) {
						((CampaignVoice) pager_frag.slides.get(0))
								.setdata(list_items.get(arg2 - 1));
					} else {
						Log.e("CampaignList frag", "type missing");
					}

					pager_frag.viewPager.setCurrentItem(0, true);
				}
			}
		});
		// Data is fetched only when no items are held yet.
		if (list_items != null && list_items.size() > 0) {

		} else {
			sentlistAction(type);
		}

		return view;
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pulling down has no reload action; it only ends the refresh indicator.
			listview_pull.onRefreshComplete();

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			sentlistAction(type);

		}
	};

	/**
	 * Set by the two-argument sentlistAction; when true, getAPIResponse dismisses the activity's
	 * progress dialog.
	 */
	private boolean clear = false;

	public void sentlistAction(String type, boolean clear) {
		// Resetting the counters and emptying list_items makes the reply be handled as a fresh
		// first page rather than appended.
		current_count = 0;
		total_count = 0;
		this.clear = clear;
		list_items = new ArrayList<Campaign_model>();
		sentlistAction(type);
	}

	public void sentlistAction(String type) {

		// A null or empty type sends no request; an unrecognised type is still sent but without a
		// ctype field.
		if (type != null && type.length() > 0) {

			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", activity.appDataPref
					.getPrefs("apikey")));
			data.add(new BasicNameValuePair("userID", activity.appDataPref
					.getPrefs("userID")));

			if (type.equalsIgnoreCase("SMS")) {
				data.add(new BasicNameValuePair("ctype", "sms"));
			} else if (type.equalsIgnoreCase("EMAIL")) {
				data.add(new BasicNameValuePair("ctype", "email"));
			}else if (type.equalsIgnoreCase("VOICE")) {
				data.add(new BasicNameValuePair("ctype", "voice"));
			}

			data.add(new BasicNameValuePair("current_count", current_count
					+ ""));
			// The reply is delivered later to getAPIResponse with GET_SENT.
			callAPI(url, data, APIResponseType.GET_SENT);
		}
	}

	public void refresh() {
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {

		if (clear) {
			activity.dismissProgressDialog();
			activity.dismissProgressDialog();
		}

		switch (type) {
		case GET_SENT:

			if (list_items == null) {
				list_items = new ArrayList<Campaign_model>();
			}

			// A non-empty list means this reply is a further page to merge; otherwise it is
			// treated as the first page.
			if (list_items != null && list_items.size() > 0) {
				int before = list_items.size();

				try {
					list_items = activity.jsonParser.get_sent_campaign(result,
							list_items);
				} catch (Exception e) {
					e.printStackTrace();
				}

				int after = list_items.size();

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				listview_pull.onRefreshComplete();

				// If merging added no rows, paging stops and the server's result_message is shown,
				// or a default text when the reply is not JSON.
				if (before == after) {
					listview_pull.setMode(Mode.DISABLED);

					try {
						activity.showStringMessage(new JSONObject(result)
								.getString("result_message"));
					} catch (JSONException e) {
						activity.showStringMessage("No Campaigns found");
						e.printStackTrace();
					}

				}

				try {
					// Both counters come from the "response" object; if either is missing both
					// drop to 0.
					current_count = new JSONObject(result)
							.getJSONObject("response")
							.getInt("current_count");
					total_count = new JSONObject(result)
							.getJSONObject("response").getInt("total");

				} catch (JSONException e) {
					total_count = 0;
					current_count = 0;
					e.printStackTrace();
				}
			} else {

				try {
					list_items = activity.jsonParser.get_sent_campaign(result);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (list_items != null && list_items.size() > 0) {

					try {
						current_count = new JSONObject(result).getJSONObject(
								"response").getInt("current_count");
						total_count = new JSONObject(result).getJSONObject(
								"response").getInt("total");

					} catch (JSONException e) {
						total_count = 0;
						current_count = 0;
						e.printStackTrace();
					}

					// When every item has arrived paging is turned off: current_count 20 with
					// total 20 disables it, while 20 of 45 keeps pull-from-end.
					if (current_count == total_count) {
						listview_pull.setMode(Mode.DISABLED);

					} else {
						listview_pull.setMode(Mode.PULL_FROM_END);
					}

					listview_pull.setVisibility(View.VISIBLE);

					adapter = new Campaign_list_screen_adapter(activity,
							list_items, false);

					listview.setAdapter(adapter);

				} else {

					// An empty or unparsable first page hides the list and shows the server's
					// result_message, or a default text, in its place.
					listview_pull.setMode(Mode.DISABLED);

					list_items = new ArrayList<Campaign_model>();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

					listview_pull.setVisibility(View.GONE);

					try {
						textview_result.setText(new JSONObject(result).getString("result_message"));
					} catch (JSONException e) {
						e.printStackTrace();
						textview_result.setText("No Campaigns found");
					}

				}

				remaingitems = new ArrayList<String>();
				// In-process entries are read only on the first-page path, so later pages do not
				// add them again.
				remaingitems = activity.appDataPref.getList("remainingbusiness");

				if (remaingitems != null && remaingitems.size() > 0) {

					// An adapter is made even for an empty list so that in-process entries can
					// still be shown.
					if (adapter == null || list_items.isEmpty()) {
						listview_pull.setVisibility(View.VISIBLE);
						adapter = new Campaign_list_screen_adapter(activity, list_items, false);
						listview.setAdapter(adapter);
					}

					for (int i = 0; i < remaingitems.size(); i++) {
						String remainingitem = remaingitems.get(i);
						Log.e("remaingitems", "remaingitems" + remainingitem);
						String[] r = null;

						// Only entries marked for this screen's kind, schedule or draft as chosen
						// by the URL, are used; the text before the marker becomes both title and
						// email text.
						if (url.contains("schedule") && remainingitem.contains(ServiceEmailCampaign.keySchedule)) {
							// Each match raises the adapter's in-process count and is inserted at
							// index 0, so these entries take the first rows, which the click
							// handler blocks.
							adapter.remaingitems_count++;
							r = remainingitem.split(ServiceEmailCampaign.keySchedule);
						} else if (url.contains("draft") && remainingitem.contains(ServiceEmailCampaign.keyDraft)) {
							adapter.remaingitems_count++;
							r = remainingitem.split(ServiceEmailCampaign.keyDraft);
						} else {
							continue;
						}

						Campaign_model pb = new Campaign_model();
						pb.setTitle(r[0]);
						pb.setEmail_txt(r[0]);
						pb.setType("email");
						pb.setScheduled("Yes");
						pb.setDraft("Yes");
						System.out.println("remaining " + r[0]);

						if (list_items != null) {
							list_items.add(0, pb);
						} else {
							list_items = new ArrayList<Campaign_model>();
							list_items.add(pb);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		// File uploads go through FileAPIService and every other call through APIService; either
		// way this fragment receives the callback.
		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(activity,
					(IAPIService) this, data, APiFunction, type));
		} else {
			TaskHelper.execute(new APIService(activity, (IAPIService) this,
					data, APiFunction, type));
		}

	}

	@Override
	public void onApiError(String api) {
		// Error callbacks are passed straight to the hosting activity.
		activity.onApiError(api);
	}

	@Override
	public void onNetworkError() {
		activity.onNetworkError();
	}

}
