/*
 * Shows the saved drafts of one business and lets the user inspect or delete them.
 * getPublisherHistory requests the server drafts, and the GET_PUBLISHER_HISTORY response puts
 * locally stored pending drafts in front of them before building the adapter and swipe menu.
 * Tapping a row requests that post's per-network status, and updatelistview then collapses the
 * previously expanded row and expands the tapped one. Each request goes through callAPI with an
 * APIResponseType, and getAPIResponse dispatches on that type. The fields data, position,
 * temp_position and current_view carry state from a request to its response.
 */
package com.jalmevik.publisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jalmevik.campaign.DummyActivity;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.SignupActivity;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.adapter.PublishBusinessDraftArrayAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.model.PublisherHistoryDeatil;
import com.jalmevik.socialnetgate.model.PublisherHistoryItem;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own API callback (IAPIService), as the confirm action for the empty-list message
 * (IAction), and as the scroll listener of the history list.
 */
public class PublisherBusinessDraft extends BaseActivity implements IAPIService, IAction, android.widget.AbsListView.OnScrollListener{

	private LinearLayout layoutYou;
	private LinearLayout layoutYourBusiness;
	private ImageView imageview_publisher;
	private ImageView imageview_scheduled;
	private ImageView back,next;
	private ImageView imageview_draft;
	// Lists of publisher data
	private SwipeMenuListView publisher_history_list_view;
	private List<PublisherHistoryItem> publishitems;
	private TextView txt_businessname;
	private Button button_change_business;
	/**
	 * previous_view is the row currently drawn expanded, which the next selection must collapse.
	 * current_view is the row tapped most recently, waiting for its detail response.
	 */
	public View previous_view = null,current_view; 
	/**
	 * Stays -1 until a detail response arrives. It is reset to -1 on every reload because the row
	 * views are rebuilt then.
	 */
	public int selected_position = -1;
	/**
	 * Each holds the "yes"/other value read from the result_media object of the last detail
	 * response. updatelistview shows the matching media icon only when the value is "yes".
	 */
	public String video="",image="",audio="";
	/**
	 * Position of the tapped row, held until the detail response arrives, when updatelistview
	 * copies it to selected_position.
	 */
	protected int temp_position;
	// Broadcast action that triggers a refresh of the history
	private static final String FILE_DATA_HISTORY = "com.jalmevik.publisher.historyforbusiness";
	/**
	 * Static, so another screen can set it before bringing this one back. onNewIntent clears it
	 * and reloads.
	 */
	public static boolean REFRESH = false;
	// Business ID
	private String businessID = "",businessName = "";
	private SNGPopUp popup;
	private List<UserBusiness> list;
	/**
	 * Request parameters, rebuilt from scratch before each call. A new request therefore replaces
	 * the previous list rather than adding to it.
	 */
	private ArrayList<NameValuePair> data;
	/**
	 * Row index to drop from the adapter when the REMOVE_POST response reports success. It is set
	 * in showremove.
	 */
	private int position;
	/**
	 * True only while the last loaded list contained pending drafts. The broadcast receiver
	 * reloads only in that case, so refreshes stop once no pending entries remain.
	 */
	private boolean refresh = false;
	/**
	 * Entries read from the "remainingbusiness" preference list. Only entries containing keyDraft
	 * become rows here.
	 */
	public ArrayList<String> remaingitems;
	/**
	 * Number of pending draft rows. They sit at the top, so positions 0 to count-1 cannot be
	 * deleted from the swipe menu.
	 */
	public int remaingitems_count = 0;
	/**
	 * Marker that tags a pending entry as a draft. Splitting on it keeps the text before it:
	 * "Hello~com.jalmevik.publisher.business.draft" yields "Hello" as title and message.
	 */
	public String keyDraft = "~com.jalmevik.publisher.business.draft";
	public String keySchedule = "~com.jalmevik.publisher.business.schedule";
	public String keyPublish = "~com.jalmevik.publisher.business.publish";
	private PublishBusinessDraftArrayAdapter adapter;
	/**
	 * Per-network status list of the last tapped post, as parsed by getHistoryDetails.
	 */
	public List<PublisherHistoryDeatil> publishdetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.publisher_business_history);
		start();
		action();
		// The popup is created before the login check, so it exists even when the activity
		// finishes right away.
		popup = new SNGPopUp(this, this);
		// With no stored userID the screen closes and opens sign-up. None of the listeners below
		// are set up in that case.
		if (appDataPref.getPrefs("userID").length() == 0) {
			finish();

			Intent i = new Intent(this,
					SignupActivity.class);
			startActivity(i);
		} else {

			textViewTitleActivity.setText(R.string.activity_draft_name);
			back = ((ImageView)footerLayout.findViewById(R.id.back));
			back.setVisibility(View.VISIBLE);

			// Returns to DummyActivity with the task cleared, so this screen cannot be reached
			// again with Back. Unlike onBackPressed, it leaves Static_data.showYourBusiness
			// unchanged.
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(PublisherBusinessDraft.this, DummyActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();				
				}
			});

			layoutYou = (LinearLayout) findViewById(R.id.layoutYou);
			layoutYou.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			layoutYourBusiness = (LinearLayout) findViewById(R.id.layoutYourBusiness);
			layoutYourBusiness.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			imageview_publisher=(ImageView)findViewById(R.id.imageview_publisher);
			imageview_scheduled=(ImageView)findViewById(R.id.imageview_scheduled);
			imageview_draft=(ImageView)findViewById(R.id.imageview_draft_icon);
			imageview_publisher.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),PublisherYourBusinessNew.class);
					// REORDER_TO_FRONT brings an existing instance of the target screen forward
					// instead of stacking a new one.
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);					
				}
			});
			imageview_scheduled.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),PublisherBusinessSchedule.class);
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}
			});
			imageview_draft.setImageResource(R.drawable.drafts_icon_pb);
			TextView tv=(TextView) findViewById(R.id.textViewTitleActivity);
			tv.setText("Draft");
			publisher_history_list_view = (SwipeMenuListView) findViewById(R.id.publisher_history_list_view);
			publisher_history_list_view.setOnScrollListener(this);
			// Only records the row and view, then asks for its status. Expansion happens later in
			// updatelistview, and any exception from the lookup is printed and ignored.
			publisher_history_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped row is expanded by updatelistview once its status arrives.
					temp_position = position;
					current_view = view;
					try {
						getpublishdetails(position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			txt_businessname = (TextView) findViewById(R.id.txt_businessname);
			button_change_business = (Button) findViewById(R.id.button_change_business);
			// A cached business list opens the chooser popup centred on the screen (width/2,
			// height/2). Without one, getBusiness fetches the list and its response decides
			// whether to show the popup or pick the first business.
			button_change_business.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(list!=null&&list.size()>0){
						Point p = new Point();
						p.x = width/2;
						p.y = height/2;
						popup.showBusinessListpopup(p,list,3);
					}else{
						getBusiness();
					}
				}
			});
			enablebottombar();
			// The first load runs with the businessID still empty. Choosing a business later
			// reloads with its id.
			getPublisherHistory();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		overridePendingTransition(R.anim.enter, R.anim.leave);

		try {
			String refresh = intent.getStringExtra("refresh");
			// Reloads when the intent carries "refresh" equal to "yes" in any case, or when the
			// static REFRESH flag is set. The flag is cleared first so it triggers only one
			// reload.
			if ((refresh != null && refresh.equalsIgnoreCase("yes"))|| REFRESH == true) {
				REFRESH = false;
				getPublisherHistory();   
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onNewIntent(intent);
	}

	/**
	 * Wires the bottom bar. Only the users entry navigates: it finishes this screen and opens
	 * ListUsers.
	 */
	private void enablebottombar() {
		LinearLayout ecosystem_layout = (LinearLayout) findViewById(R.id.ecosystem_layout);
		LinearLayout publisher_layout = (LinearLayout) findViewById(R.id.publisher_layout);
		LinearLayout UsersSetup = (LinearLayout) findViewById(R.id.UsersSetup);
		ecosystem_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		publisher_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		UsersSetup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(getApplicationContext(), ListUsers.class);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered only while the screen is in the foreground. The unregister in
		// onPause must stay paired with it, or unregistering would fail.
		registerReceiver(broadcastReceiver, new IntentFilter(
				FILE_DATA_HISTORY));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}
	/**
	 * Reloads on each broadcast only while refresh is true, that is while pending drafts are still
	 * shown, so their rows are replaced once the server has them.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context appContext, Intent intent) {
			if(refresh == true)
				getPublisherHistory();
		}
	};

	/**
	 * Requests the user's businesses. The response is handled under GET_BUSINESS.
	 */
	private void getBusiness() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		callAPI("business/userBusiness", data, APIResponseType.GET_BUSINESS);
	}

	/**
	 * Runs only from a non-empty detail response. It first resets the adapter's per-network flags
	 * and then restyles the previous row back to its collapsed look. When the same row is tapped
	 * twice, previous_view and current_view are one view, so it is collapsed and then expanded
	 * again.
	 */
	private void updatelistview() {

		selected_position = temp_position;
		adapter.SNG_Blog = false;
		adapter.Facebook = false;
		adapter.Twitter = false;
		adapter.Linkedin = false;
		adapter.Flicker = false;
		adapter.Youtube = false;
		// On the first selection after a load nothing is expanded yet, so the tapped view is only
		// remembered.
		if(previous_view == null){
			previous_view = current_view;
		}else{

			final ImageView historyicon = (ImageView) previous_view.findViewById(R.id.pub_his_item_historyicon);
			final TextView textviewTitle = (TextView) previous_view.findViewById(R.id.pub_his_item_username_textview);
			textviewTitle.setTypeface(typeFace,Typeface.BOLD);
			final TextView time_textview = (TextView) previous_view.findViewById(R.id.pub_his_item_time_textview);
			time_textview.setTypeface(typeFace);
			final TextView description_textview = (TextView) previous_view.findViewById(R.id.pub_his_item_description_textview);
			description_textview.setTypeface(typeFace);
			final LinearLayout parent_linear = (LinearLayout) previous_view.findViewById(R.id.publisher_history_item_parent_linear);
			final LinearLayout expand_layout = (LinearLayout) previous_view.findViewById(R.id.pub_his_item_exp);
			final ImageView  imageViewAudio= (ImageView) previous_view.findViewById(R.id.pub_his_item_imageViewAudio);
			final ImageView  imageViewCamera= (ImageView) previous_view.findViewById(R.id.pub_his_item_imageViewCamera);
			final ImageView  imageViewVideo= (ImageView) previous_view.findViewById(R.id.pub_his_item_imageViewVideo);

			// The media icons of the collapsed row are hidden. The expanded row shows them again
			// only for the "yes" flags.
			imageViewAudio.setVisibility(View.GONE);
			imageViewCamera.setVisibility(View.GONE);
			imageViewVideo.setVisibility(View.GONE);

			historyicon.setImageResource(R.drawable.history_icon);
			textviewTitle.setTextColor(Color.parseColor("#f89c2b"));
			time_textview.setTextColor(Color.parseColor("#80000000"));
			description_textview.setTextColor(Color.parseColor("#40000000"));
			parent_linear.setBackgroundColor(Color.parseColor("#fafafa"));
			expand_layout.setVisibility(View.GONE);
			previous_view = current_view;
		}
		if(publishdetail!=null){
			final ImageView historyicon = (ImageView) current_view.findViewById(R.id.pub_his_item_historyicon);
			final TextView textviewTitle = (TextView) current_view.findViewById(R.id.pub_his_item_username_textview);
			final TextView time_textview = (TextView) current_view.findViewById(R.id.pub_his_item_time_textview);
			final TextView description_textview = (TextView) current_view.findViewById(R.id.pub_his_item_description_textview);
			final LinearLayout parent_linear = (LinearLayout) current_view.findViewById(R.id.publisher_history_item_parent_linear);
			final LinearLayout expand_layout = (LinearLayout) current_view.findViewById(R.id.pub_his_item_exp);
			final ImageView  imageViewAudio= (ImageView) current_view.findViewById(R.id.pub_his_item_imageViewAudio);
			final ImageView  imageViewCamera= (ImageView) current_view.findViewById(R.id.pub_his_item_imageViewCamera);
			final ImageView  imageViewVideo= (ImageView) current_view.findViewById(R.id.pub_his_item_imageViewVideo);

			historyicon.setImageResource(R.drawable.history_iocn);
			textviewTitle.setTextColor(Color.parseColor("#ffffff"));
			time_textview.setTextColor(Color.parseColor("#ffffff"));
			description_textview.setTextColor(Color.parseColor("#ffffff"));
			parent_linear.setBackgroundColor(Color.parseColor("#c5c5c5"));
			// Network names are matched ignoring case. For each match the loop sets the adapter
			// flag, shows that network's layout and stores the colour returned by
			// changeColorAndStatus. It also wires the icon to open the stored social URL, and
			// names with no branch are skipped.
			for(int i =0;i<publishdetail.size();i++){
				final PublisherHistoryDeatil pu = publishdetail.get(i);
				if(pu.getSocialmedia_name().equalsIgnoreCase("SNG Blog")){
					adapter.SNG_Blog  = true;
					LinearLayout pub_his_item_wordpress_layout = (LinearLayout) current_view.findViewById(R.id.pub_his_item_wordpress_layout);
					pub_his_item_wordpress_layout.setVisibility(View.VISIBLE);
					Button pub_his_item_wordpress_button = (Button) current_view.findViewById(R.id.pub_his_item_wordpress_button);
					adapter.SNG_Blog_color = changeColorAndStatus(pu,pub_his_item_wordpress_button);
					System.out.println(pu.getSocialurl());
					ImageView wordpress_imageview = (ImageView) current_view.findViewById(R.id.wordpress_imageview);
					wordpress_imageview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The blog branch opens the URL only when it is longer than 10
							// characters and ignores null silently. The other networks accept more
							// than 2 characters and show a toast on null.
							if(pu.getSocialurl()!=null && pu.getSocialurl().length()>10){
								adapter.SNG_Blog_url =pu.getSocialurl();
								Intent browser = new Intent(Intent.ACTION_VIEW);
								browser.setData(Uri.parse(pu.getSocialurl()));
								startActivity(browser);
							}
						}
					});
				}else if(pu.getSocialmedia_name().equalsIgnoreCase("Facebook")){
					adapter.Facebook = true;
					LinearLayout pub_his_item_wordpress_layout = (LinearLayout) current_view.findViewById(R.id.pub_his_item_facebook_layout);
					pub_his_item_wordpress_layout.setVisibility(View.VISIBLE);
					Button pub_his_item_wordpress_button = (Button) current_view.findViewById(R.id.pub_his_item_facebook_button);
					adapter.Facebook_color = changeColorAndStatus(pu,pub_his_item_wordpress_button);
					ImageView facebook_imageview = (ImageView) current_view.findViewById(R.id.facebook_imageview);
					facebook_imageview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast("Socialurl is empty");  
							}else if(pu.getSocialurl().length()>2){
								adapter.Facebook_url =pu.getSocialurl();
								Intent browser = new Intent(Intent.ACTION_VIEW);
								browser.setData(Uri.parse(pu.getSocialurl()));
								startActivity(browser);
							}
						}
					});
				}else if(pu.getSocialmedia_name().equalsIgnoreCase("LinkedIn")){
					adapter.Linkedin = true;
					LinearLayout pub_his_item_linkedin_layout = (LinearLayout) current_view.findViewById(R.id.pub_his_item_linkedin_layout);
					pub_his_item_linkedin_layout.setVisibility(View.VISIBLE);
					Button pub_his_item_linkedin_button = (Button) current_view.findViewById(R.id.pub_his_item_linkedin_button);
					adapter.Linkedin_color = changeColorAndStatus(pu,pub_his_item_linkedin_button);
					System.out.println();
					ImageView linkedin_imageview = (ImageView) current_view.findViewById(R.id.linkedin_imageview);
					linkedin_imageview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast("Socialurl is empty");
							}else if(pu.getSocialurl().length()>2){
								adapter.Linkedin_url =pu.getSocialurl();
								Intent browser = new Intent(Intent.ACTION_VIEW);
								browser.setData(Uri.parse(pu.getSocialurl()));
								startActivity(browser);
							}
						}
					});
				}else if(pu.getSocialmedia_name().equalsIgnoreCase("Twitter")){
					adapter.Twitter = true;
					LinearLayout pub_his_item_wordpress_layout = (LinearLayout) current_view.findViewById(R.id.pub_his_item_twitter_layout);
					pub_his_item_wordpress_layout.setVisibility(View.VISIBLE);
					Button pub_his_item_wordpress_button = (Button) current_view.findViewById(R.id.pub_his_item_twitter_button);
					adapter.Twitter_color = changeColorAndStatus(pu,pub_his_item_wordpress_button);
					ImageView twitter_imageview = (ImageView) current_view.findViewById(R.id.twitter_imageview);
					twitter_imageview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast("Socialurl is empty");
							}else if(pu.getSocialurl().length()>2){
								adapter.Twitter_url =pu.getSocialurl();
								Intent browser = new Intent(Intent.ACTION_VIEW);
								browser.setData(Uri.parse(pu.getSocialurl()));
								startActivity(browser);
							}
						}
					});
				}else if(pu.getSocialmedia_name().equalsIgnoreCase("Flicker")){
					adapter.Flicker = true; 
					LinearLayout flicker_layout = (LinearLayout) current_view.findViewById(R.id.pub_his_item_flicker_layout);
					flicker_layout.setVisibility(View.VISIBLE);
					Button flicker_button = (Button) current_view.findViewById(R.id.pub_his_item_flicker_button);
					adapter.Flicker_color = changeColorAndStatus(pu,flicker_button);
					ImageView flicker_imageview = (ImageView) current_view.findViewById(R.id.flicker_imageview);
					flicker_imageview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast("Socialurl is empty");
							}else if(pu.getSocialurl().length()>2){
								adapter.Flicker_url =pu.getSocialurl();
								Intent browser = new Intent(Intent.ACTION_VIEW);
								browser.setData(Uri.parse(pu.getSocialurl()));
								startActivity(browser);
							}
						}
					});
				}else if(pu.getSocialmedia_name().equalsIgnoreCase("Youtube")){
					adapter.Youtube = true;
					LinearLayout youtube_layout = (LinearLayout) current_view.findViewById(R.id.pub_his_item_youtube_layout);
					youtube_layout.setVisibility(View.VISIBLE);
					Button youtube_button = (Button) current_view.findViewById(R.id.pub_his_item_youtube_button);
					adapter.Youtube_color = changeColorAndStatus(pu,youtube_button);
					ImageView youtube_imageview = (ImageView) current_view.findViewById(R.id.youtube_imageview);
					youtube_imageview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast("Socialurl is empty");
							}else if(pu.getSocialurl().length()>2){
								adapter.Youtube_url =pu.getSocialurl();
								Intent browser = new Intent(Intent.ACTION_VIEW);
								browser.setData(Uri.parse(pu.getSocialurl()));
								startActivity(browser);
							}
						}
					});
				}
			}
			if(audio.equalsIgnoreCase("yes")){
				imageViewAudio.setVisibility(View.VISIBLE);
			}
			if(video.equalsIgnoreCase("yes")){
				imageViewVideo.setVisibility(View.VISIBLE);
			}
			if(image.equalsIgnoreCase("yes")){
				imageViewCamera.setVisibility(View.VISIBLE);
			}

			// The expand section is made visible only after every network layout has been filled.
			expand_layout.setVisibility(View.VISIBLE);
		}	

	}

	/**
	 * Maps a status to a button look and returns the colour name for the adapter.
	 * "inprocess"/"processing" give blue "In process", "hold"/"inhold" give gray "Hold", and
	 * "failed"/"Token Error" give red "Failed". "success" gives green "Published". Any other
	 * status returns "none" and leaves the button unchanged.
	 */
	private String changeColorAndStatus(PublisherHistoryDeatil ph,Button button) {
		String status = ph.getStatus();
		final String url = ph.getSocialurl();
		String result = "none";
		if(status.equalsIgnoreCase("inprocess")){
			System.out.println(status);
			button.setBackgroundResource(R.drawable.publisher_bg_blue);
			button.setText("In process");
			result = "blue";
		}else if(status.equalsIgnoreCase("processing")){
			System.out.println(status);
			button.setBackgroundResource(R.drawable.publisher_bg_blue);
			button.setText("In process");
			result = "blue";
		}else if(status.equalsIgnoreCase("hold")||status.equalsIgnoreCase("inhold")){
			System.out.println(status);
			button.setBackgroundResource(R.drawable.publisher_bg_gray);
			button.setText("Hold");
			result = "gray";
		}else if(status.equalsIgnoreCase("failed")||status.equalsIgnoreCase("Token Error")){
			System.out.println(status);
			button.setBackgroundResource(R.drawable.publisher_bg_red);
			button.setText("Failed");
			result = "red";
		}else if(status.equalsIgnoreCase("success")){
			System.out.println(status);
			button.setBackgroundResource(R.drawable.publisher_bg_green);
			button.setText("Published");
			// Only a published entry gets a click action, and it opens the URL only when the URL
			// is longer than 10 characters.
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(url!=null && url.length()>10){
						Intent i = new Intent(getOpenFacebookIntent(getApplicationContext(),url));
						startActivity(i);
					}
				}
			});
			result = "green";
		}
		return result;
	}

	/**
	 * Uses getPackageInfo as an installed check: if it finds the "com.facebook.katana" package,
	 * the intent views the given URL. If it throws, the intent views the fixed home-page address
	 * instead of the given one.
	 */
	public static Intent getOpenFacebookIntent(Context context,String url) {
		Intent i = null;
		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			i =  new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} catch (Exception e) {
			i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
		}
		return i;
	}

	/**
	 * Looks up the tapped item by list position and sends its id as postID. The answer arrives as
	 * GET_PUBLISHER_DETAILS.
	 */
	protected void getpublishdetails(int position) throws Exception {

		PublisherHistoryItem pb = publishitems.get(position);
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("postID", pb.getId()));
		callAPI("publisher/getSPStatusbypost_personal", data,APIResponseType.GET_PUBLISHER_DETAILS);

	}
	/**
	 * Reloads the draft list for businessID. Clearing previous_view and selected_position matters
	 * because the rebuilt adapter makes the old row views stale.
	 */
	private void getPublisherHistory() {
		previous_view = null;
		selected_position = -1;
		publishitems = new ArrayList<PublisherHistoryItem>();
		remaingitems = new ArrayList<String>();
		// Replaces the empty list created just above with the stored pending entries.
		remaingitems = appDataPref.getList("remainingbusiness");
		System.out.println(remaingitems.size());
		// refresh is cleared before every load and set again only when the GET_PUBLISHER_HISTORY
		// response adds pending drafts. That response also resets remaingitems_count, since the
		// adapter draws its pending rows until then.
		refresh = false;
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("businessID", businessID));
		callAPI("publisher/getdraftlistNew", data, APIResponseType.GET_PUBLISHER_HISTORY);
	}
	/**
	 * Shows the progress dialog, which getAPIResponse dismisses. FILE_UPLOAD requests go through
	 * FileAPIService and all other types through APIService, each given this activity as context
	 * and callback.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,APIResponseType type) {
		showProgressDialog();
		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(this, this, data,APiFunction, type));
		} else {
			TaskHelper.execute(new APIService(this, this, data,APiFunction, type));
		}
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch (type) {
		// When a business is already selected, the fetched list is offered for switching.
		// Otherwise the first business is chosen and its drafts are loaded. A null list shows the
		// empty-business alert.
		case GET_BUSINESS:
			System.out.println(result);
			list = jsonParser.getAllUserBusiness(result);
			if(list!=null){
				if(businessID!=null&&businessID.length()>0){
					Point p = new Point();
					p.x = width/2;
					p.y = height/2;
					popup.showBusinessListpopup(p,list,3);
				}else{
					businessID  = list.get(0).getId();
					businessName  = list.get(0).getBusinessname();
					txt_businessname.setText(businessName == null ? " ":businessName);
					getPublisherHistory();
				}

			}else{
				showAlertemptyBusiness();
			}
			break;
		case GET_PUBLISHER_DETAILS:
			System.out.println(result);
			// The row is expanded only if details exist and result_media parses. A JSON error
			// prints the trace and leaves the row collapsed.
			publishdetail = jsonParser.getHistoryDetails(result);
			if(publishdetail != null&&publishdetail.size()>0){
				try {
					JSONObject result_media_obj = new JSONObject(result).getJSONObject("result_media");
					video = result_media_obj.getString("video");
					image = result_media_obj.getString("image");
					audio = result_media_obj.getString("audio");
					updatelistview();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else{
				showStringMessage("No details about this post");		
			}
			break;
		case GET_PUBLISHER_HISTORY:
			// The count is reset before pending entries are merged, because the swipe handler
			// reads it to protect the top rows.
			publishitems = jsonParser.getPublishHistoryItem(result);
			remaingitems_count = 0;

			if(remaingitems!=null&&remaingitems.size()>0){
				for(int i =0;i<remaingitems.size();i++){

					String title = remaingitems.get(i);
					if(title.contains(keyDraft)){
						remaingitems_count++;
						refresh = true;
						String[] r = title.split(keyDraft);
						PublisherHistoryItem pb = new PublisherHistoryItem();
						pb.setTitle(r[0]);
						pb.setMessage(r[0]);
						pb.setPublishing(true);
						System.out.println("remaining "+r[0]);
						if(publishitems != null){
							// Each pending draft is inserted at index 0, so pending rows come out
							// in reverse stored order. Stored entries "A…draft", "X…schedule",
							// "B…draft" give a count of 2 and rows B, A, then the server items.
							publishitems.add(0,pb);
						}else{
							publishitems = new ArrayList<PublisherHistoryItem>();
							publishitems.add(pb);
						}
					}
				}
			}	

			if(publishitems != null&&publishitems.size()>0){

				for (PublisherHistoryItem iterable_element : publishitems) {
					if(iterable_element.getAttachments()!=null){
						for(int i =0;i<iterable_element.getAttachments().size();i++){
							System.out.println(iterable_element.getAttachments().get(i));
						}
					}
					System.out.println("------------------------");
				}					
				// A new adapter and swipe menu are built on every load, so selection state kept in
				// the old adapter is discarded.
				adapter = new PublishBusinessDraftArrayAdapter(this, publishitems,this);
				publisher_history_list_view.setAdapter(adapter);

				SwipeMenuCreator creator = new SwipeMenuCreator() {
					@Override
					public void create(SwipeMenu menu) {

						// Only rows of view type 1 get a menu: three 60dp items, with the delete
						// icon between two transparent spacers. Rows of other view types get no
						// swipe menu.
						switch (menu.getViewType()) {
						case 1:
							// transparent spacer item
							SwipeMenuItem deleteItem = new SwipeMenuItem(
									getApplicationContext());
							// set item background
							deleteItem.setBackground(new ColorDrawable(Color
									.parseColor("#136ea4")));

							// set item width
							deleteItem.setWidth(dp2px(60));
							// set a icon
							deleteItem.setIcon(R.drawable.transprent1);
							// add to menu
							menu.addMenuItem(deleteItem);

							// delete item
							SwipeMenuItem deleteItem2 = new SwipeMenuItem(
									getApplicationContext());
							// set item background
							deleteItem2.setBackground(new ColorDrawable(Color
									.parseColor("#136ea4")));

							// set item width
							deleteItem2.setWidth(dp2px(60));
							// set a icon
							deleteItem2.setIcon(R.drawable.feed_delete_icon_new);
							// add to menu
							menu.addMenuItem(deleteItem2);

							// transparent spacer item
							SwipeMenuItem deleteItem3 = new SwipeMenuItem(
									getApplicationContext());
							// set item background
							deleteItem3.setBackground(new ColorDrawable(Color
									.parseColor("#136ea4")));

							// set item width
							deleteItem3.setWidth(dp2px(60));
							// set a icon
							deleteItem3.setIcon(R.drawable.transprent1);
							// add to menu
							menu.addMenuItem(deleteItem3);
							break;
						}
					}
				};
				// set creator
				publisher_history_list_view.setMenuCreator(creator);

				publisher_history_list_view
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(final int position, SwipeMenu menu,
							int index) {

						// Rows below remaingitems_count are pending uploads. With a count of 2,
						// position 1 gives 2<2, false, and shows the toast. Position 2 gives 2<3,
						// true, and asks for confirmation.
						if(remaingitems_count<(position+1)){
							final PublisherHistoryItem item = adapter.pub_his_items.get(position);
							showStringMessage(getString(R.string.feed_delete_post),new IAction() {
								@Override
								public void someAction() {
									showremove(item,position);
								}}, "Yes", "Cancel");
						}else{
							showToast(getString(R.string.saved_uploading));	
						}
						return false;

					}
				});	

			}else{

				// An empty adapter clears any previous rows. Passing this as the action means
				// confirming the message runs someAction.
				publishitems =new ArrayList<PublisherHistoryItem>();
				adapter = new PublishBusinessDraftArrayAdapter(this, publishitems,this);
				publisher_history_list_view.setAdapter(adapter);
				showStringMessage(getString(R.string.saved_empty), this);
			}
			break;
		case REMOVE_POST:
			System.out.println(result);
			// Success is judged from the raw body: it must contain neither "error" nor "failed".
			// Either way the message shown is result_message when present, or the raw body.
			if(!result.contains("error")&&!result.contains("failed")){
				try {
					JSONObject jo = new JSONObject(result);
					String result_message = jo.getString("result_message");
					showStringMessage(result_message);
				} catch (JSONException e) {
					showStringMessage(result);
					e.printStackTrace();
				}
				// Removes the row at the index saved in showremove and redraws the list.
				adapter.pub_his_items.remove(position);
				adapter.notifyDataSetChanged();
			}else{
				try {
					JSONObject jo = new JSONObject(result);
					String result_message = jo.getString("result_message");
					showStringMessage(result_message);
				} catch (JSONException e) {
					showStringMessage(result);
					e.printStackTrace();
				}

			}
			break;
		default:
			super.getAPIResponse(type, result);
			break;
		}
	}
	/**
	 * Saves the row index before the request, because the REMOVE_POST response carries no
	 * position.
	 */
	protected void showremove(PublisherHistoryItem item,int position) {

		this.position = position;
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("postID", item.getId()));
		callAPI("publisher/draft_schedule_remove", data,APIResponseType.REMOVE_POST);
	}

	/**
	 * Selects the business at the given index of the cached list, shows its name (a blank for
	 * null) and reloads its drafts.
	 */
	public void listclicked(int item) {
		System.out.println(item);
		businessID  = list.get(item).getId();
		businessName  = list.get(item).getBusinessname();
		txt_businessname.setText(businessName == null ? " ":businessName);
		getPublisherHistory();

	}
	@Override
	public void onBackPressed() {
		// Sets Static_data.showYourBusiness before leaving for DummyActivity with the task
		// cleared, so this screen is not left in the back stack.
		Static_data.showYourBusiness = true;
		Intent intent = new Intent(this,
				DummyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void someAction() {
		Intent i = new Intent(getApplicationContext(),PublisherYourBusinessNew.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);		
	}


	/**
	 * Last-item count already reported, so reaching the bottom logs once per list length. Example:
	 * 10 rows with 6 visible from index 4 gives lastItem 10, which equals the total and is logged
	 * once until the count changes.
	 */
	private int preLast = -1;
	@Override
	public void onScroll(AbsListView lw, final int firstVisibleItem,final int visibleItemCount, final int totalItemCount) {
		switch (lw.getId()) {
		case R.id.publisher_history_list_view:
		final int lastItem = firstVisibleItem + visibleItemCount;
		if(lastItem == totalItemCount) {
			if(preLast!=lastItem){ //to avoid multiple calls for last item
				Log.e("Last","Last");
				Log.e("Last","Last");
				Log.e("Last","Last");
				Log.e("Last","Last");
				Log.e("Last","Last");
				preLast = lastItem;
			}
		}

		break;

		default:
			break;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {


	}
}
