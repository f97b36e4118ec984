/*
 * Shows help content for one section of the HelpScreen host in three tabs: an HTML about page, an
 * HTML FAQ page and a list of video links. An integer type picks the section. callAPI either
 * renders the HelpContent already cached in the activity's content_list at that index, or fetches
 * all help content from publisher/help_content_all. getAPIResponse stores each returned item in
 * content_list by its id and then renders the type that was asked for. The host activity provides
 * the cache, API key, progress dialog, messages and the three tab header layouts whose colours
 * mark the active tab.
 */
package com.jalmevik.helpscreen;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.JavscriptHandler;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.adapter.HelpYoutubeVideoAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.HelpContent;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Calculator_frag extends Fragment implements IAPIService {
	private HelpScreen activity;
	private View view;
	private TextView textviewtitle, textview_message,
			textview_messagefaq, textview_messagevideo;
	LinearLayout layout_about_container, layout_faq_container,
			layout_video_container;
	private WebView webview_about, webview_faq;
	private JavscriptHandler handler;
	private ListView webview_video;
	private ArrayList<NameValuePair> data;
	public int selected;
	/**
	 * Holds which intro-style type (2, 3, 4, 10 or 12) a pending GET_HELP_CONTENT_INTRO request
	 * belongs to, since those types share one response type; it starts at 10 to match the first
	 * request made in onCreateView.
	 */
	private int introType = 10;
    /**
     * Colours of the tab headers: orange_dark marks the selected tab and orange the others.
     */
    String orange="#f89c2b";
    String orange_dark="#cb7812";

	@Override
	public void onAttach(Activity activity) {
		// The host must be a HelpScreen, or this cast throws ClassCastException; the fragment uses
		// HelpScreen-only members throughout.
		this.activity = (HelpScreen) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.calculator_frag, container, false);
		inti_view();
		settypeface();
		// Opens on the About tab, then loads type 10, either from the cache or over the network.
		if (layout_about_container.getVisibility() != View.VISIBLE)
			layout_about_container.setVisibility(View.VISIBLE);
		callAPI(10);

		return view;
	}

	private void settypeface() {
		activity.setTypeface(textviewtitle);
		activity.setTypeface(textview_message);

	}

	private void inti_view() {
		textviewtitle = (TextView) view.findViewById(R.id.textviewtitle);
		textview_message = (TextView) view.findViewById(R.id.textview_message);
		textview_messagefaq = (TextView) view
				.findViewById(R.id.textview_messagefaq);
		textview_messagevideo = (TextView) view
				.findViewById(R.id.textview_messagevideo);
		layout_about_container = (LinearLayout) view
				.findViewById(R.id.layout_about_container);
		layout_faq_container = (LinearLayout) view
				.findViewById(R.id.layout_faq_container);
		layout_video_container = (LinearLayout) view
				.findViewById(R.id.layout_video_container);
		webview_about = (WebView) view.findViewById(R.id.webview_about);
		webview_faq = (WebView) view.findViewById(R.id.webview_faq);
		webview_video = (ListView) view.findViewById(R.id.webview_video);
		// The handler is created here but not used anywhere else in this class.
		handler = new JavscriptHandler(activity);

	}

	/**
	 * Switches to the About tab and darkens its header. Nothing changes if About is already
	 * visible, so calling it again is harmless.
	 */
	void showAbout() {
		if (layout_about_container.getVisibility() != View.VISIBLE) {
			layout_about_container.setVisibility(View.VISIBLE);
			layout_faq_container.setVisibility(View.GONE);
			layout_video_container.setVisibility(View.GONE);
			activity.layout_about.setBackgroundColor(Color.parseColor(orange_dark));
			activity.layout_faq.setBackgroundColor(Color.parseColor(orange));
			activity.layout_video.setBackgroundColor(Color.parseColor(orange));
		}
	}

	void showFaq() {
		if (layout_faq_container.getVisibility() != View.VISIBLE) {
			layout_about_container.setVisibility(View.GONE);
			layout_faq_container.setVisibility(View.VISIBLE);
			layout_video_container.setVisibility(View.GONE);
			activity.layout_about.setBackgroundColor(Color.parseColor(orange));
			activity.layout_faq.setBackgroundColor(Color.parseColor(orange_dark));
			activity.layout_video.setBackgroundColor(Color.parseColor(orange));
		}

	}

	void showVideo() {
		if (layout_video_container.getVisibility() != View.VISIBLE) {
			layout_about_container.setVisibility(View.GONE);
			layout_faq_container.setVisibility(View.GONE);
			layout_video_container.setVisibility(View.VISIBLE);
			activity.layout_about.setBackgroundColor(Color.parseColor(orange));
			activity.layout_faq.setBackgroundColor(Color.parseColor(orange));
			activity.layout_video.setBackgroundColor(Color.parseColor(orange_dark));
		}

	}

	/**
	 * Always resets to the About tab before loading. Types outside 0–4, 8 and 10–12 only switch
	 * the tab and load nothing.
	 */
	public void changeview(int type) {
		showAbout();
		switch (type) {
		case 0:
			callAPI(0);
			break;
		case 1:
			callAPI(1);
			break;
		case 2:
			callAPI(2);
			break;
		case 3:
			callAPI(3);
			break;
		case 4:
			callAPI(4);
			break;
		case 8:
			callAPI(8);
			break;
		case 10:
			callAPI(10);
			break;
		case 11:
			callAPI(11);
			break;
		case 12:
			callAPI(12);
			break;
		}

	}

	/**
	 * Uses the cached entry when content_list has one at index type. Otherwise it blanks both web
	 * views and the title, shows a progress dialog and sends a request carrying only the stored
	 * apikey. All types hit the same endpoint, and only the response type differs, so
	 * getAPIResponse knows which slot to render.
	 */
	void callAPI(int type) {
		// content_list must have an element at index type, or get throws. filldata writes up to
		// index 12, so the list needs at least 13 slots.
		if (activity.content_list!=null&&activity.content_list.get(type) != null) {
			loaddata(type);
		} else {
			webview_about.clearCache(true);
			webview_about.clearFormData();
			webview_about.clearHistory();
			webview_about.clearView();
	
			webview_faq.clearCache(true);
			webview_faq.clearFormData();
			webview_faq.clearHistory();
			webview_faq.clearView();
			textviewtitle.setText("");
			activity.showProgressDialog();
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", activity.appDataPref
					.getPrefs("apikey")));

			switch (type) {
			case 0:
				callAPI("publisher/help_content_all", data,
						APIResponseType.GET_HELP_CONTENT_CALCULATOR);
				break;
			case 1:
				callAPI("publisher/help_content_all", data,
						APIResponseType.GET_HELP_CONTENT_PUBLISHER);
				break;

			case 8:
				callAPI("publisher/help_content_all", data,
						APIResponseType.GET_HELP_CONTENT_SETTING);
				break;
			case 11:
				callAPI("publisher/help_content_all", data,
						APIResponseType.GET_HELP_CONTENT_CONTACT);
				break;
			case 2:
			case 3:
			case 4:
			case 10:
				// Remembered here because the response carries only GET_HELP_CONTENT_INTRO, not
				// which of these types asked for it.
				introType = type;
				callAPI("publisher/help_content_all", data,
						APIResponseType.GET_HELP_CONTENT_INTRO);
				break;
				
			case 12:
				introType = type;
				callAPI("publisher/help_content_all", data,
						APIResponseType.GET_HELP_CONTENT_INTRO);
				break;
			}

		}
	}

	/**
	 * Renders the cached HelpContent at content_list[type]; that entry must not be null. Types 2,
	 * 3 and 4 have no title case, so the title keeps whatever text it already had, which is empty
	 * after a fresh fetch.
	 */
	private void loaddata(int type) {

		switch (type) {
		case 0:
			textviewtitle.setText("Influence Calculator ?");
			break;
		case 1:
			textviewtitle.setText("Publisher ?");
			break;
		case 8:
			textviewtitle.setText("Settings ?");
			break;
		case 11:
			textviewtitle.setText("Contact ?");
			break;
		case 10:
			textviewtitle.setText("Intro ?");
			break;
		case 12:
			textviewtitle.setText("Campaign ?");
			break;
		}
		
		// Public record of the section last rendered.
		selected = type;
		
		// loadData receives the HTML as a string with a text/html MIME type and UTF-8 encoding.
		webview_about.loadData(activity.content_list.get(type).getAbout(),
				"text/html", "UTF-8"); 
		
		webview_faq.loadData(activity.content_list.get(type).getFaq(),
				"text/html", "UTF-8"); 
		final HelpYoutubeVideoAdapter adapter = new HelpYoutubeVideoAdapter(activity, activity.content_list.get(type).getVideos());
		 System.out.println(activity.content_list.get(type).getVideos().size());
		webview_video.setAdapter(adapter);
		// Each tap opens the video's link with ACTION_VIEW. If no app can handle it, the
		// ActivityNotFoundException is caught and a toast is shown, so the fragment does not
		// crash.
		webview_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(((HelpContent.YoutubeVideo) adapter.getItem(position)).getLink()));
					activity.startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					activity.showToast("Got error?");
				}
			}
		});

	}

	/**
	 * Runs when an APIService request finishes. It always dismisses the progress dialog first.
	 * Parsing and caching are the same for every response type; only the slot rendered afterwards
	 * differs. A null or empty parse result shows an error message, and nothing is cached.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		activity.dismissProgressDialog();
		System.out.println(result);
		List<HelpContent> contents = new ArrayList<HelpContent>();
		switch (type) {
		case GET_HELP_CONTENT_CALCULATOR:
			contents = activity.jsonParser.getHelpContent(result);
			if (contents != null && contents.size() >= 1) {
				filldata(contents);		
				loaddata(0);
			}else
				 activity.showStringMessage("Got error.\nPlease try again!");
			break;	
			
		case GET_HELP_CONTENT_PUBLISHER:
			contents = activity.jsonParser.getHelpContent(result);
			if (contents != null && contents.size() >= 1) {
				filldata(contents);		
				loaddata(1);
			}else
				 activity.showStringMessage("Got error.\nPlease try again!");
			break;	
			
		case GET_HELP_CONTENT_SETTING:
			contents = activity.jsonParser.getHelpContent(result);
			if (contents != null && contents.size() >= 1) {
				filldata(contents);		
				loaddata(8);
			}else
				 activity.showStringMessage("Got error.\nPlease try again!");
			break;	
			
		case GET_HELP_CONTENT_CONTACT:
			contents = activity.jsonParser.getHelpContent(result);
			if (contents != null && contents.size() >= 1) {
				filldata(contents);
				loaddata(11);
			}else
				 activity.showStringMessage("Got error.\nPlease try again!");
			break;
		case GET_HELP_CONTENT_INTRO:
			contents = activity.jsonParser.getHelpContent(result);
			if (contents != null && contents.size() >= 1) {
				filldata(contents);		
				// Renders whichever intro-style type callAPI last recorded, for example 12 when
				// the request came from callAPI(12).
				loaddata(introType);
			}else
				 activity.showStringMessage("Got error.\nPlease try again!");
			break;	
		}

	}

	/**
	 * Puts every returned item into content_list at index id minus one, whatever type was asked
	 * for, so one fetch fills all known slots and later callAPI calls hit the cache. For example,
	 * id "13" goes to slot 12, which loaddata titles "Campaign ?". Ids outside 1–5, 9 and 11–13
	 * are skipped, and a repeated id overwrites the earlier item.
	 */
	private void filldata(List<HelpContent> contents) {
		for (HelpContent helpContent : contents) {						
	
			if (helpContent.getId().equalsIgnoreCase("1")) {
				activity.content_list.set(0, helpContent);
		}else
			if (helpContent.getId().equalsIgnoreCase("2")) {
			activity.content_list.set(1, helpContent);
		}
			else if (helpContent.getId().equalsIgnoreCase("3")) {
			activity.content_list.set(2, helpContent);
		}else
			if (helpContent.getId().equalsIgnoreCase("4")) {
			activity.content_list.set(3, helpContent);
		}else
			 if (helpContent.getId().equalsIgnoreCase("5")) {
			activity.content_list.set(4, helpContent);
		}
			else if (helpContent.getId().equalsIgnoreCase("9")) {
				activity.content_list.set(8, helpContent);
			}
			else if (helpContent.getId().equalsIgnoreCase("11")) {
				activity.content_list.set(10, helpContent);
			}
			else if (helpContent.getId().equalsIgnoreCase("12")) {
				activity.content_list.set(11, helpContent);
			}
			else if (helpContent.getId().equalsIgnoreCase("13")) {
				activity.content_list.set(12, helpContent);
			}
			
		}		
	}

	/**
	 * Runs APIService through TaskHelper with this fragment as the IAPIService, so the result
	 * comes back through getAPIResponse or the error callbacks below.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		TaskHelper.execute(new APIService(activity, this, data, APiFunction,
				type));

	}

	/**
	 * API and network failures go straight to the host activity, which handles them.
	 */
	@Override
	public void onApiError(String api) {
		activity.onApiError(api);

	}

	@Override
	public void onNetworkError() {
		activity.onNetworkError();

	}

}
