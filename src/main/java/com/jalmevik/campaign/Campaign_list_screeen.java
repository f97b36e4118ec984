/*
 * Hosts the campaign screen inside the Campaign activity: a swipeable pager whose first page
 * composes a campaign of the current type (SMS, email or otherwise voice) and whose next two pages
 * list scheduled and saved campaigns. onAttach must run first, since onCreateView and every
 * callback reach the activity through campaign_base. The header icons and the pager stay in step,
 * because icon taps move the pager and the page listener then restyles the icons and the
 * activity's next button. Network calls go through callAPI, which passes this fragment as the
 * callback so that results come back to getAPIResponse, which fills the list and records which
 * list is shown in loaded.
 */
package com.jalmevik.campaign;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.CustomViewPager;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.TagClass;
import com.jalmevik.socialnetgate.adapter.Campaign_list_screen_adapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.Campaign_model;
import com.jalmevik.socialnetgate.model.Campaign_sms_model;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a Fragment, click listener, popup-action receiver and API callback all at once, so
 * responses and menu picks land on the same instance that owns the list views.
 */
public class Campaign_list_screeen extends Fragment implements View.OnClickListener, PopupActions, IAPIService {
	static int flag_sent = 0, flag_schedule = 0, flag_save = 0;
	Campaign_list_screen_adapter adapter;

	ListView listView;
	FragmentManager fm;
	FragmentTransaction fragmentTransaction;
	TextView create_campaign_btn;
	Campaign_email fr_email;
	Campaign_sms fr_sms;
	public CampaignVoice fr_voice;
	Campaign campaign_base;
	String sent_url = "campaign/get_sent_campaigns";
	String schedule_url = "campaign/get_scheduled_campaigns";
	String saved_url = "campaign/get_drafts_campaigns";
	View view;
	private List<Campaign_model> list_items;
	/**
	 * Rebuilt in onCreateView; index i of titles and icons matches page i of slides.
	 */
	protected ArrayList<String> titles=new ArrayList<String>();	 
	protected ArrayList<Integer> icons=new ArrayList<Integer>(); 
	/**
	 * Pager pages in fixed order: 0 composer, 1 scheduled list, 2 saved list. MyPagerAdapter
	 * serves these exact instances and onPageSelected casts slides.get(0) to the composer class.
	 */
	public  ArrayList<Fragment> slides; 
	private TextView textview_title;
	private ImageView imageview_sent,imageview_scheduled,imageview_draft;
	/**
	 * loaded holds the index of the list last filled by getAPIResponse (0 sent, 1 scheduled, 2
	 * saved), or -1 before any response, so repeat requests for the list already shown can be
	 * skipped.
	 */
	private int sent=0,schedule=1,save=2,loaded=-1;
	private HashMap<Integer,UserContact> selected_Contacts;
	
	public CustomViewPager viewPager; 
	public LinearLayout layout_navigation;
	private ArrayList<NameValuePair> data;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a Campaign; everything later depends on
		// this reference.
		campaign_base = (Campaign) activity;
		Log.e("onAttach", "onAttach");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("onCreate", "onCreate");

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("onCreateView", "onCreateView");
		view = inflater.inflate(R.layout.campaign_list_screen, container, false);
		campaign_base.setUIKeyHide(view);
		// Must run before the pager is configured below, because it assigns viewPager and the icon
		// views from the freshly inflated layout.
		viewinit();
		
		titles = new ArrayList<String>();	 
	    titles.add("Sent Items");
	    titles.add("Scheduled Items");
	    titles.add("Saved Items");
	    
	    icons = new ArrayList<Integer>();
	    icons.add(R.drawable.send_icon);
	    icons.add(R.drawable.camp_schedule_icon_inactive);
	    icons.add(R.drawable.save_icon);
		
	    slides = new ArrayList<Fragment>(); 
	    
	    
	    // The composer page is picked case-insensitively; any type other than sms or email,
	    // including an unknown one, gets the voice composer.
	    if(TagClass.campaigntype.equalsIgnoreCase("sms"))
	    {	    	
	    	slides.add(new Campaign_sms());
	    }else if(TagClass.campaigntype.equalsIgnoreCase("email"))
	    {
	    	slides.add(new Campaign_email());
	    }else
	    {
	    	slides.add(new CampaignVoice());
	    }
	    
	    /* Scheduled list page */
	    CampaignList fr_List1 = new CampaignList();
	    fr_List1.setdata(schedule_url,TagClass.campaigntype);
	    slides.add(fr_List1);
		
		/* Saved (drafts) list page */
	    CampaignList fr_List2 = new CampaignList();
	    fr_List2.setdata(saved_url,TagClass.campaigntype);
	    slides.add(fr_List2);
		
		
		// Child fragment manager because the pages are fragments nested inside this fragment.
		viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		// With only three pages, a limit of 3 keeps every page alive, so a composer's entered
		// contacts survive swiping to the lists and back.
		viewPager.setOffscreenPageLimit(3);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
		    public void onPageSelected(int position) {
				// Page 0 shows the next button only when the composer already holds at least one
				// contact; e.g. an SMS composer with two valid contacts shows it, an empty one
				// hides it. A type matching none of the three names leaves v null, so next is
				// hidden.
				if(position==0)
				{
					ArrayList<Campaign_sms_model> v=null;
					if(TagClass.campaigntype.equalsIgnoreCase("sms"))
				    {	    	
				    	v = ((Campaign_sms)slides.get(0)).validcontacts;
				    }else if(TagClass.campaigntype.equalsIgnoreCase("email"))
				    {
				    	v = ((Campaign_email)slides.get(0)).validcontacts;
				    }else if(TagClass.campaigntype.equalsIgnoreCase("voice"))
				    {
				    	v = ((CampaignVoice)slides.get(0)).selected_contacts;
				    }
					
					if(v!=null&& v.size()>0)
					{
						campaign_base.next.setVisibility(View.VISIBLE);
					}else
					{
						campaign_base.next.setVisibility(View.GONE);
					}
					// full-screen touch mode for the sliding menu
					campaign_base.getSlidingMenu().setTouchModeAbove(1);
					imageview_sent.setImageResource(R.drawable.camp_send_icon);
					imageview_scheduled.setImageResource(R.drawable.camp_schedule_icon_inactive);
					imageview_draft.setImageResource(R.drawable.drafts_icon_pb_inactive);
				}else
				{
					// Any position other than 0 or 1 is treated as the saved page, which holds
					// with exactly three slides.
					if(position==1)
					{	
						imageview_sent.setImageResource(R.drawable.camp_send_icon_inactive);
						imageview_scheduled.setImageResource(R.drawable.camp_schedule_icon);
						imageview_draft.setImageResource(R.drawable.drafts_icon_pb_inactive);
					}else
					{
						imageview_sent.setImageResource(R.drawable.camp_send_icon_inactive);
						imageview_scheduled.setImageResource(R.drawable.camp_schedule_icon_inactive);
						imageview_draft.setImageResource(R.drawable.drafts_icon_pb);
					}
					// The next button belongs to the composer, so it is hidden on both list pages.
					campaign_base.next.setVisibility(View.GONE);
					// sliding menu does not react to touches on the list pages
					campaign_base.getSlidingMenu().setTouchModeAbove(2);
				}				
		    }

			@Override
		    public void onPageScrolled(int arg0, float arg1, int arg2) {}

		    @Override
		    public void onPageScrollStateChanged(int arg0) {}
		});
		return view;
	}

	/**
	 * Binds the layout's views and listeners; relies on view already being inflated and
	 * campaign_base set.
	 */
	private void viewinit() {
		TagClass.classtag = "Campagin list screen";
		create_campaign_btn = (TextView) view.findViewById(R.id.creating_new_campaign);
		listView = (ListView) view.findViewById(R.id.savedcamapign);
		textview_title=(TextView)view.findViewById(R.id.textview_title);
		
		// Button label follows the campaign type, with voice as the fallback just as for the
		// composer page.
		if(TagClass.campaigntype.equalsIgnoreCase("sms"))
		{
			create_campaign_btn.setText("Create a New SMS Campaign");
		}else if(TagClass.campaigntype.equalsIgnoreCase("email"))
		{
			create_campaign_btn.setText("Create a New Email Campaign");
		}else
		{
			create_campaign_btn.setText("Create a New Voice Campaign");
		} 
		viewPager =(CustomViewPager)view.findViewById(R.id.viewPager);
		layout_navigation=(LinearLayout)view.findViewById(R.id.layout_navigation);
		
		imageview_sent=(ImageView)view.findViewById(R.id.imageview_sent);
		imageview_scheduled=(ImageView)view.findViewById(R.id.imageview_scheduled);
		imageview_draft=(ImageView)view.findViewById(R.id.imageview_draft);
		imageview_sent.setOnClickListener(loadclick);
		imageview_scheduled.setOnClickListener(loadclick);
		imageview_draft.setOnClickListener(loadclick);
		// Each new view starts with an empty contact selection.
		selected_Contacts=new HashMap<Integer, UserContact>();
		create_campaign_btn.setOnClickListener(this);
		// Routes the activity's shared back button to this fragment's onClick while this screen is
		// shown.
		campaign_base.back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows react only when the shown list is scheduled or saved (or nothing has loaded
				// yet); on the sent list a tap does nothing. The transaction fades and goes on the
				// activity's back stack.
				if (loaded!=sent) {
					System.out.println("before replacement");
					fm = getActivity().getFragmentManager();
					fragmentTransaction = fm.beginTransaction();
					fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					fragmentTransaction.addToBackStack(null);
					System.out.println("before commiting");
					fragmentTransaction.commit();
					System.out.println("after commiting");
				}

			}
		});
		// On a first build loaded is -1, so the title falls through to Sent Items; a rebuilt view
		// keeps the title of the list last loaded.
		if(loaded==schedule)
		{
			textview_title.setText("Scheduled Items");
		}else if(loaded==save)
		{
			textview_title.setText("Saved Items");
		}else
		{
			textview_title.setText("Sent Items");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Activity title follows the type; an unmatched type leaves the previous title in place.
		if(TagClass.campaigntype.equalsIgnoreCase("SMS"))
		{
			campaign_base.textViewTitleActivity.setText("Text Campaign");
		}else if(TagClass.campaigntype.equalsIgnoreCase("EMAIL"))
		{
			campaign_base.textViewTitleActivity.setText("Email Campaign");
		}else if(TagClass.campaigntype.equalsIgnoreCase("VOICE"))
		{
			campaign_base.textViewTitleActivity.setText("Voice Campaign");			
		}
		campaign_base.back.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Only the shared back button is handled; the create button is registered here too but
		// gets no branch.
		if(v==campaign_base.back)
		{
			campaign_base.onBackPressed();
		}
	}

	@Override
	public void clickeditem(int position) {
		switch (position) {
		case 0:
			if(loaded!=sent)
			{
				sentlistAction(TagClass.campaigntype);
			}			
			break;
		case 1:
			if(loaded!=schedule)
			{
				ScheduledlistAction(TagClass.campaigntype);
			}
			
			break;
		case 2:
			if(loaded!=save)
			{
				savedlistAction(TagClass.campaigntype);
			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * Rebuilds the shared request parameters for the sent list: API key and user ID from stored
	 * preferences, lower-case ctype when the type is SMS, EMAIL or VOICE in any case, and a
	 * current_count of "0" so paging starts at the first item. An unmatched type simply sends no
	 * ctype.
	 */
	private void sentlistAction(String type) {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", campaign_base.appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", campaign_base.appDataPref.getPrefs("userID")));
		if(type.equalsIgnoreCase("SMS"))
		{
			data.add(new BasicNameValuePair("ctype", "sms"));
		}else if(type.equalsIgnoreCase("EMAIL"))
		{
			data.add(new BasicNameValuePair("ctype", "email"));
		}else if(type.equalsIgnoreCase("VOICE"))
		{
			data.add(new BasicNameValuePair("ctype", "voice"));
		}
		data.add(new BasicNameValuePair("current_count", "0"));
	}

	/**
	 * Same parameter set as sentlistAction, built for the scheduled list.
	 */
	private void ScheduledlistAction(String type) {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", campaign_base.appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", campaign_base.appDataPref.getPrefs("userID")));
		if(type.equalsIgnoreCase("SMS"))
		{
			data.add(new BasicNameValuePair("ctype", "sms"));
		}else if(type.equalsIgnoreCase("EMAIL"))
		{
			data.add(new BasicNameValuePair("ctype", "email"));
		}else if(type.equalsIgnoreCase("VOICE"))
		{
			data.add(new BasicNameValuePair("ctype", "voice"));
		}
		data.add(new BasicNameValuePair("current_count", "0"));
	}

	/**
	 * Same parameter set as sentlistAction, built for the saved list.
	 */
	private void savedlistAction(String type) {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", campaign_base.appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", campaign_base.appDataPref.getPrefs("userID")));
		if(type.equalsIgnoreCase("SMS"))
		{
			data.add(new BasicNameValuePair("ctype", "sms"));
		}else if(type.equalsIgnoreCase("EMAIL"))
		{
			data.add(new BasicNameValuePair("ctype", "email"));
		}else if(type.equalsIgnoreCase("VOICE"))
		{
			data.add(new BasicNameValuePair("ctype", "voice"));
		}
		data.add(new BasicNameValuePair("current_count", "0"));
	}
	@Override
    public void getAPIResponse(APIResponseType type,String result) {
		System.out.println("API response-->"+result);
		// The progress dialog is dismissed here and again after the switch, so any error inside a
		// branch still leaves it dismissed.
		campaign_base.dismissProgressDialog();;
		campaign_base.dismissProgressDialog();
		switch(type)
		{
		case GET_SAVED:
		campaign_base.load_data = "";
		try {
			// A parse failure is only logged; list_items keeps its old value, so the size check
			// below decides what is shown.
			list_items = campaign_base.jsonParser.get_sent_campaign(result);
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		loaded = 2;
		textview_title.setText("Saved Items");
		if (list_items != null && list_items.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			adapter = new Campaign_list_screen_adapter(campaign_base, list_items,false);
			listView.setAdapter(adapter);
		} else {
			// Empty or failed result: list_items is reset, and the server's result_message is
			// shown, or "No Campaigns found" when the reply is not JSON or lacks that key.
			listView.setVisibility(View.GONE);
			list_items = new ArrayList<Campaign_model>();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			try
			{
				JSONObject o=new JSONObject(result);
				campaign_base.showStringMessage(o.getString("result_message"));
			}catch(JSONException je)
			{
				je.printStackTrace();
				campaign_base.showStringMessage("No Campaigns found");
			}
		}
		break;
		
		case GET_SCHEDULED:
			
		campaign_base.load_data = "";
		try {
			list_items = campaign_base.jsonParser.get_sent_campaign(result);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		loaded = 1;
		textview_title.setText("Scheduled Items");
		if (list_items != null && list_items.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			adapter = new Campaign_list_screen_adapter(campaign_base, list_items,false);
			listView.setAdapter(adapter);
		} else {
			listView.setVisibility(View.GONE);
			list_items = new ArrayList<Campaign_model>();
			if (adapter != null)
				adapter.notifyDataSetChanged();
				try
				{
					JSONObject o=new JSONObject(result);
					campaign_base.showStringMessage(o.getString("result_message"));
				}catch(JSONException je)
				{
					je.printStackTrace();
					campaign_base.showStringMessage("No Campaigns found");
				}
		}
		break;
		case GET_SENT:
			
		campaign_base.load_data = "";
		try {
			list_items = campaign_base.jsonParser.get_sent_campaign(result);				
		} catch (Exception e) {
			e.printStackTrace();
		}
		loaded = 0;
		textview_title.setText("Sent Items");
		if (list_items != null && list_items.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			// Only the sent list builds its adapter with true; scheduled and saved pass false.
			adapter = new Campaign_list_screen_adapter(campaign_base, list_items,true);
			listView.setAdapter(adapter);
		} else {
			listView.setVisibility(View.GONE);
			list_items = new ArrayList<Campaign_model>();
			if (adapter != null)
				adapter.notifyDataSetChanged();
				try
				{
					JSONObject o=new JSONObject(result);
					campaign_base.showStringMessage(o.getString("result_message"));
				}catch(JSONException je)
				{
					je.printStackTrace();
					campaign_base.showStringMessage("No Campaigns found");
				}
		}
		break;		
		default:
			// Types this screen does not handle are answered by the activity, which receives the
			// raw result.
			campaign_base.getAPIResponse(type, result);
			break;
		}
		campaign_base.dismissProgressDialog();
	}
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data, APIResponseType type) {
		campaign_base.showProgressDialog();
		if(type==APIResponseType.FILE_UPLOAD)
		{
			TaskHelper.execute(new FileAPIService(campaign_base,this,data,APiFunction, type));
		}else
		{
			TaskHelper.execute(new APIService(campaign_base,this,data,APiFunction,type));
		}
	}
	
	/**
	 * Hands the pager the prebuilt fragments in slides rather than creating new ones, so the page
	 * count is always slides.size().
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		 
        public MyPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }
 
        @Override
        public Fragment getItem(int pos) {
        	
        	return slides.get(pos);
        }
 
        @Override
        public int getCount() {
        	
            return slides.size();
        }
        
     
    }
	/**
	 * Maps each header icon to its page with a smooth scroll; restyling the icons is left to
	 * onPageSelected.
	 */
	private View.OnClickListener loadclick=new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			if(imageview_sent.equals(v))
			{
				viewPager.setCurrentItem(0,true);
			}else if(imageview_scheduled.equals(v))
			{
				viewPager.setCurrentItem(1,true);
			}else if(imageview_draft.equals(v))
			{
				viewPager.setCurrentItem(2,true);
			}
			
			
		}
		
	};
	@Override
	public void onApiError(String api) {
		campaign_base.onApiError(api);
		
	}
	@Override
	public void onNetworkError() {
		campaign_base.onNetworkError();
	}
	
}
