/*
 * Shows the signed-in user's activity feed under a cover photo header, and handles everything
 * opened from it. Requests go out through callAPI, which passes this activity to the request task,
 * and getAPIResponse handles each reply by its APIResponseType. The paging state in fillter,
 * feedCount, preLast and isFirstTime is shared: a filter change or a broadcast resets it so the
 * next reply replaces the list, while reaching the list end appends a page. Row swipe menus open
 * post or campaign detail panels, whose links, thumbnails and image pager stack overlays that back
 * presses close from the top. Cover photos go through pick or capture, then crop, then upload.
 */
package com.jalmevik.socialnetgate;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnSwipeListener;
import com.jalmevik.campaign.MentionSpanRendererURL;
import com.jalmevik.socialnetgate.adapter.CampaignresultAdapter;
import com.jalmevik.socialnetgate.adapter.CustomAdapterFeeds;
import com.jalmevik.socialnetgate.adapter.FullScreenImageAdapter;
import com.jalmevik.socialnetgate.adapter.GridViewImageAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.ISpanClicker;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.Campaign_status;
import com.jalmevik.socialnetgate.model.Feed;
import com.jalmevik.socialnetgate.model.FeedCounts;
import com.jalmevik.socialnetgate.model.PublisherHistoryBusinessItems;
import com.jalmevik.socialnetgate.model.PublisherHistoryBusinessItems.Additional;
import com.jalmevik.socialnetgate.model.UnreadedCount;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.handmark.pulltorefresh.library.Inject;
import com.jmpergar.awesometext.AwesomeTextHandlerLinks;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IAPIService so that callAPI sends requests and getAPIResponse receives their results,
 * and IPickImage so the image selector popup can call takePicture and openGallery. Most view
 * fields below are bound once in onCreate() or intview(). Methods that use them assume those setup
 * calls have already run.
 */
@SuppressWarnings("deprecation")
public class HomeScreen extends BaseActivity implements IAPIService, IPickImage, Inject {

	private MLRoundedImageView imageViewFeedUserProfilePic;
	private ImageView next, pager_previous, pager_next, imageview_campaign;

	private TextView nameTextview3;
	ImageView profileimage;
	private Button  updateCover;
	private TextView buttonupdate;
	ImageView imagecover;
	public SwipeMenuListView contactPulltoRefreshListView;

	private ImageView imageViewSNGLogo;
	private Animation animationslidein;
	private Animation animationslideout ;
	/**
	 * Current thumbnail row inflated by addview. It persists between calls, so the second and
	 * third items of a row land in the same row view.
	 */
	private View view;
	private static final String FILE_DATA_HISTORY = "com.jalmevik.publisher.history";
	/**
	 * Broadcast action that makes the business receiver reload the feed. It is registered in
	 * onStart.
	 */
	private static final String FILE_DATA_HISTORY_BUSINESS = "com.jalmevik.publisher.historyforbusiness";
	private ImageView back;
	private Button buttonCancelCreateBlog , buttonRename;
	private Utils utils;
	/**
	 * URLs shown by the full-screen pager. doaction and loadDetailsUI each replace the list, and
	 * callviewpager and the page listener read it to place the arrows.
	 */
	private ArrayList<String> imageurl_for_pager;
	public FrameLayout imageviewerlayout;

	private ViewPager pager;
	private FullScreenImageAdapter adapterpager;

	private ImageView popup_indicator_button;
	private GridView gridView;
	private int columnWidth;
	private GridViewImageAdapter adapterGrid;
	private ImageView popup_close_button;

	/**
	 * Running position that updateAttaschmentview hands to addview. It is reset to 0 on each
	 * rebuild.
	 */
	private int index;
	private LayoutInflater mInflater;
	private LinearLayout addparent;

	/**
	 * Slot (0, 1 or 2) that the next addview call fills in the current row. Anything that starts a
	 * new thumbnail container must reset it to 0 first; otherwise the first item would go into a
	 * row that belongs to the old container.
	 */
	private int grid_row_itemcount;
	public LinearLayout layoutHomeScreen;
	private LinearLayout grid_view_layout;
	private ImageView btnClose;
	/**
	 * Media type codes passed to addview. Each one chooses how a thumbnail is loaded and what a
	 * tap on it opens.
	 */
	private int CAMERA = 1;
	private int VIDEO = 2;
	private int AUDIO = 3;

	protected int CURRENT_COUNT_CONTACTS;
	protected int TOTAL_COUNT;

	ArrayList<String> remaingitems = new ArrayList<String>();
	private ArrayList<String> remainingbusiness;
	private ArrayList<String> datapaths;
	protected View progressview;

	private DisplayImageOptions options_trans;
	private DisplayImageOptions options_logo;
	public DisplayImageOptions options_pro;
	/**
	 * Marker searched for in each stored pending business entry. Its presence marks the entry as a
	 * normal pending post, and the text before it becomes the displayed message.
	 */
	public String keyPublish = "~com.jalmevik.publisher.business.publish";
	/**
	 * Item count at which the last scroll-to-end load fired. A new load starts only when the end
	 * position differs, so repeated scroll callbacks at the same end do not refetch. It is reset
	 * to 0 whenever the list restarts from the first page.
	 */
	protected int preLast = 0;
	/**
	 * Row position of the last swipe menu action, recorded before details are opened or a delete
	 * is asked for.
	 */
	protected int clicked_item_position = -1;
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Integer> icons = new ArrayList<Integer>();
	private SNGPopUp popup;
	/**
	 * Filter value sent as the "f" parameter. getHomefeeds turns null or empty into "all".
	 */
	private String fillter = "all";
	public CustomAdapterFeeds adapter;
	private List<Feed> feeds;

	/**
	 * Paging cursor from the last feed reply. When it is null, getHomefeeds sends "0" for both
	 * counters and so requests the first page.
	 */
	private FeedCounts feedCount;

	private TextView postdetails_title, pager_title;

	protected boolean mIsScrollingUp;

	protected int mLastFirstVisibleItem;

	private  WebView mWebView;
	public FrameLayout mWebViewlayout;
	private  ProgressBar mWebView_progressbar;

	private String post_description = "";
	private String post_title = "";
	private TextView postdetails_title_msg;
	private TextView postdetails_description_msg;
	private LinearLayout postdetails_layout;
	private ImageView postdetails_close_button;
	private String email_attachments;
	private String campaign_id;
	private Button postdetails_cam_status;
	private LinearLayout layout_camp, layout_email_attach, layout_postresult;
	private FrameLayout layout_audio;

	private ArrayList<Campaign_status> campstatus_list;
	private ListView listview_camp_status;
	private CampaignresultAdapter campaignresultAdapter;
	private ImageView secondary_imageaudio;
	private View coverPhotoLayout;
	private ImageView listview_pointer;
	private LinearLayout flicker_layout, google_layout, youtube_layout;
	private Button youtube_button, flicker_button, google_button;
	private String businessName;
	private String profilPictype;
	private String profilPicURL;
	private UnreadedCount unreaded_count;
	private List<PublisherHistoryBusinessItems> publishdetail;

	private ImageView pub_his_item_imageViewAudio;
	private ImageView pub_his_item_imageViewCamera;
	private ImageView pub_his_item_imageViewVideo;
	private LinearLayout pub_his_item_wordpress_layout;
	private Button pub_his_item_wordpress_button;
	private LinearLayout pub_his_item_facebook_layout;
	private Button pub_his_item_facebook_button;
	private LinearLayout pub_his_item_linkedin_layout;
	private Button pub_his_item_linkedin_button;
	private LinearLayout pub_his_item_twitter_layout;
	private Button pub_his_item_twitter_button;
	private ImageView twitter_imageview;
	private ImageView linkedin_imageview;
	private ImageView wordpress_imageview;
	private ImageView facebook_imageview;
	private ImageView flicker_imageview;
	private ImageView google_imageview;
	private ImageView youtube_imageview;
	private String campaign_status, campaign_audio_url;
	protected boolean IMG_SELECTED;
	protected File mFileTemp; // temp picture location for camera and cropper
	protected static final String TEMP_PHOTO_FILE_NAME = "fbprofileimg.jpg";
	private static final int ACTION_INVOKE = 1;
	protected static final int ACTION_CANCEL = 0;
	/** used for gallery */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	/** used for camera */
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	/** used for crop */
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	private static final String TAG = "SendSocialCardsCreateContact";
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);

		// When the screen is launched with goto set to calculator, the calculator screen starts at
		// once with task-clearing flags. The setup below still runs, and onStart and onDestroy
		// check the same extra so that receiver registration stays paired.
		try{
			goto_name = getIntent().getStringExtra("goto");

			if(goto_name!=null){
				if(goto_name.equalsIgnoreCase("calculator")){
					Intent i = new Intent(HomeScreen.this, InfluenceCalc.class);
					i.putExtra("value",9);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					no_Anim_startActivity(i);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}


		// The order matters here: start() and action() run before onCreate(), which binds the
		// views and issues the first feed request.
		start();
		action();
		onCreate();
		// A stored post count above 10 schedules the rate dialog 2000 ms after creation. A missing
		// or non-numeric value is caught and leaves the count at 0, so no dialog appears. For
		// example, "11" shows the dialog and "10" does not.
		int postcount = 0;
		try{
			String str = appDataPref.getPrefs1("publisherpostcount");
			postcount = Integer.parseInt(str);
		}catch (Exception e) {
			e.printStackTrace();
		}

		if(postcount>10){
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					showRateDialog(null);
				}
			}, 2000);
		}
		
	}

	/**
	 * Builds the whole screen, and can be rerun by changetoAdapterCoverObject. The report fields
	 * are emptied first, so the extras passed to the signup screen below are empty strings.
	 */
	protected void onCreate() {
		report_exception = "";
		report_app = "";
		report_os = "";
		report_device = "";

		// icons and titles are parallel lists handed to the filter popup: entry n of each
		// describes menu position n. Both are cleared first so that a rerun does not duplicate
		// them.
		icons.clear();
		icons.add(R.drawable.popup_all);
		icons.add(R.drawable.popup_post);
		icons.add(R.drawable.popup_activity);
		icons.add(R.drawable.popup_sms);
		icons.add(R.drawable.popup_email);
		icons.add(R.drawable.popup_voice);

		titles.clear();
		titles.add("ALL");
		titles.add("Posts");
		titles.add("Activity");
		titles.add("SMS");
		titles.add("Email");
		titles.add("Voice");

		 next = (ImageView) (footerLayout.findViewById(R.id.next));
		 next.setImageResource(R.drawable.menu_dots);
		 next.setVisibility(View.VISIBLE);
		 imageview_campaign = (ImageView) findViewById(R.id.imageview_campaign);

		 imageViewFeedUserProfilePic = (MLRoundedImageView) findViewById(R.id.imageViewFeedUserProfilePic);

		 next.setOnClickListener(new OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 popup.showPopupMenu(next,null, "", titles,icons, new PopupActions() {

					 @Override
					 public void clickeditem(int position) {
						 listview_pointer.setVisibility(View.VISIBLE);
						 if(fillter==null){
							 fillter ="";
						 }
						 // Positions follow the titles order: 0 is all, 1 post, 2 activity, and 3
						 // to 5 are the SMS, email and voice campaign filters. Choosing the active
						 // filter again does nothing. A new choice clears feedCount and preLast
						 // and sets isFirstTime to false, so the reply replaces the list instead
						 // of extending it.
						 switch (position) {
						 case 0:
							 if(!fillter.equalsIgnoreCase("all")){
								 fillter="all";
								 isFirstTime=false;
								  feedCount=null;
									preLast = 0;
								 showProgressDialog();
								 getHomefeeds();	
							 }
							 break;
						 case 1:
							 if(!fillter.equalsIgnoreCase("post")){
								 fillter = "post";
								 isFirstTime=false;
									feedCount=null;
									preLast = 0;
								 showProgressDialog();
								 getHomefeeds();	
							 }
							 break;
						 case 2:
							 if(!fillter.equalsIgnoreCase("activity")){
								 fillter ="activity";
								 isFirstTime=false;
								 feedCount=null;
								preLast = 0;
								 showProgressDialog();
								 getHomefeeds();	
							 }
							 break;
						 case 3:
							 if(!fillter.equalsIgnoreCase("campaign-sms")){
								 fillter = "campaign-sms";
								 isFirstTime=false;
								 feedCount=null;
								preLast = 0;
								 showProgressDialog();
								 getHomefeeds();	
							 }
							 break;
						 case 4:
							 if(!fillter.equalsIgnoreCase("campaign-email")){
								 fillter ="campaign-email";
								 isFirstTime=false;
								 feedCount=null;
								preLast = 0;
								 showProgressDialog();
								 getHomefeeds();	
							 }
							 break;
						 case 5:
							 if(!fillter.equalsIgnoreCase("campaign-voice")){
								 fillter = "campaign-voice";
								 isFirstTime=false;
								 feedCount=null;
								preLast = 0;
								 showProgressDialog();
								 getHomefeeds();	
							 }
							 break;
						 }
					 }
				 });
			 }
		 });

		// create default options
		options_trans = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.transprent1).showImageForEmptyUri(R.drawable.transprent1)
		.showImageOnFail(R.drawable.transprent1).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		// options_trans above and the two sets here each show one fixed drawable while loading,
		// for an empty URI and on failure. They cache on disc and decode as RGB_565, which uses
		// two bytes per pixel instead of four. Only the logo set also caches in memory.
		options_logo=  new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.logo)
	    .showImageForEmptyUri(R.drawable.logo)
	    .showImageOnFail(R.drawable.logo)
	    .cacheInMemory(true)
	    .cacheOnDisc(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
	    options_pro=  new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.login_profile_icon)
        .showImageForEmptyUri(R.drawable.login_profile_icon)
        .showImageOnFail(R.drawable.login_profile_icon)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

		 // One popup helper serves both the filter menu and the cover image selector.
		 popup = new SNGPopUp(this,this);

		// Closing the full-screen viewer restores the sliding menu touch mode. It brings the grid
		// back only when no detail panel is open, because the viewer can also be opened from
		// detail attachments, where the grid was never shown.
		btnClose = (ImageView) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(imageviewerlayout.getVisibility()==View.VISIBLE){
					getSlidingMenu().setTouchModeAbove(1);
					imageviewerlayout.setVisibility(View.GONE);
					if(postdetails_layout.getVisibility()==View.GONE){
						grid_view_layout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Without a stored user ID the activity hands over to the signup screen and finishes,
		// which skips all the feed setup in the else branch.
		if(appDataPref.getPrefs("userID").length()==0){
			Intent i = new Intent(getApplicationContext(), SignupActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("report_exception", report_exception);
			i.putExtra("report_app",report_app);
			i.putExtra("report_os", report_os);
			i.putExtra("report_device", report_device);
			startActivity(i);
			finish();
		}else{

			layout_email_attach = (LinearLayout) findViewById(R.id.layout_email_attach);

			textViewTitleActivity.setText(R.string.activity_feed_name);
			back = (ImageView) (footerLayout.findViewById(R.id.back));
			// Closes the topmost overlay in the same order as onBackPressed: the web view first,
			// then the detail panel.
			back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(mWebViewlayout.getVisibility()==View.VISIBLE){
						// Goes back in web history unless the previous entry is about:blank.
						// Closing the view below loads about:blank, so that entry sits before
						// every page opened later and must not be returned to. canGoBack
						// guarantees that the current index minus one is a valid entry.
						if(mWebView.canGoBack()){
							WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
							String backUrl = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1 ).getUrl().toString();
							if(!backUrl.equals("about:blank")){
								mWebView.goBack();
								return;
							}
						}
						// Closing stops the page, wipes history, cache and form data, and loads
						// about:blank so the next opening starts empty. The restored title depends
						// on the flag showWebview set: isExternalWEB returns to the feed title and
						// menu button, and isCAMP_ExternalWEB, set by taps on links in detail
						// text, gives the campaign result title. Pages opened by loadwebview set
						// neither flag and get the post details title.
						mWebView.stopLoading();
						mWebView.clearHistory();
						  mWebView.clearCache(true);
						  mWebView.clearFormData();
						  mWebView.loadUrl("about:blank");
						if(isExternalWEB){
							isExternalWEB=false;
							textViewTitleActivity.setText(R.string.activity_feed_name);
							next.setVisibility(View.VISIBLE);
							back.setVisibility(View.GONE);
						}else if(isCAMP_ExternalWEB){
							isCAMP_ExternalWEB=false;
							textViewTitleActivity.setText("Campaign - Result");
						}else {
							textViewTitleActivity.setText("Post Details");
						}
						
						mWebViewlayout.setVisibility(View.GONE);
						mWebView_progressbar.setVisibility(View.GONE);
					}else if(postdetails_layout.getVisibility()==View.VISIBLE){
						textViewTitleActivity.setText("Activity Feed");
						back.setVisibility(View.GONE);
						next.setVisibility(View.VISIBLE);
						postdetails_layout.setVisibility(View.GONE);
					}
				}

			});
			 postdetails_cam_status = (Button) findViewById(R.id.postdetails_cam_status);
			 postdetails_title_msg = (TextView) findViewById(R.id.postdetails_title_msg);
			 postdetails_description_msg = (TextView) findViewById(R.id.postdetails_description_msg);

		        listview_camp_status = (ListView) findViewById(R.id.listview_camp_status);

		        listview_camp_status.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

						// lastInScreen is one past the last visible row. With rows 0 to 9 showing
						// out of 10, firstVisibleItem 0 plus 10 visible equals totalItemCount 10.
						// This list shares preLast with the feed list, and it asks for more only
						// when over 9 results are loaded and current_count is below the server's
						// total.
						int lastInScreen = firstVisibleItem + visibleItemCount;
						if((lastInScreen == totalItemCount) && (preLast!=lastInScreen)){
							Log.e("Last","Last");
							preLast=lastInScreen;
							if(campstatus_list!=null && campstatus_list.size()>9 && current_count<total){
								showProgressDialog();
								getmoreContacts();
							}
						}
					}
				});
		        layout_camp = (LinearLayout) findViewById(R.id.layout_camp);
		        // An empty click listener makes the panel clickable, so taps on it are consumed
		        // instead of reaching the list beneath. The detail panel below uses the same
		        // approach.
		        layout_camp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		        layout_postresult = (LinearLayout) findViewById(R.id.layout_postresult);
		        layout_audio = (FrameLayout) findViewById(R.id.layout_audio);
		        secondary_imageaudio = (ImageView) findViewById(R.id.secondary_imageaudio);

		        listview_pointer = (ImageView) findViewById(R.id.listview_pointer);
		        // Finds the feed row under the centre of the pointer icon and opens that row's
		        // swipe menu. For example, a 40 by 40 icon at x 10, y 300 probes the point (30,
		        // 320).
		        listview_pointer.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int pos = contactPulltoRefreshListView.pointToPosition((int)(listview_pointer.getX()+listview_pointer.getWidth()/2), (int) (listview_pointer.getY()+listview_pointer.getHeight()/2));
						contactPulltoRefreshListView.smoothOpenMenu(pos);
					}
				});

		        mWebViewlayout = (FrameLayout) findViewById(R.id.twitterLoginWebViewlayout);
		        mWebView_progressbar = (ProgressBar) findViewById(R.id.twitterLoginWebView_progressBar1);
		        mWebView = (WebView) findViewById(R.id.twitterLoginWebView);

		        // The shared in-app browser loads pages without cache and with JavaScript on.
		        // Overview mode together with a wide viewport fits pages to the screen width.
		        WebSettings settings = mWebView.getSettings();
		        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		        settings.setJavaScriptEnabled(true);
		        settings.setSaveFormData(true);
		        settings.setSavePassword(true);

		        mWebView.getSettings().setLoadWithOverviewMode(true);
				mWebView.getSettings().setUseWideViewPort(true);
		        
				// Returning false from shouldOverrideUrlLoading keeps link navigation inside this
				// WebView. The progress bar follows page start and finish.
				mWebView.setWebViewClient(new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						System.out.println("shouldOverrideUrlLoading"+url);
						return false;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						mWebView_progressbar.setVisibility(View.INVISIBLE);
						System.out.println("onPageFinished"+url);
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						mWebView_progressbar.setVisibility(View.VISIBLE);
						System.out.println("onPageStarted"+url);
					}

				});

			 contactPulltoRefreshListView = (SwipeMenuListView) findViewById(R.id.pull_refresh_grid);

		         // The cover header is inflated and added as the first list row before an adapter
		         // is set. changetoAdapterCoverObject removes it before rerunning this setup,
		         // which adds a fresh one.
		         coverPhotoLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cover_photo_layout, null);

		      imagecover = (ImageView) coverPhotoLayout.findViewById(R.id.imagecover);
		      nameTextview3 = (TextView) coverPhotoLayout.findViewById(R.id.nameTextview3);
		      profileimage = (ImageView) coverPhotoLayout.findViewById(R.id.profileimage);
		      updateCover = (Button) coverPhotoLayout.findViewById(R.id.updateCover);
		      buttonupdate = (TextView) coverPhotoLayout.findViewById(R.id.buttonupdate);

		      // feeds is kept if it is already filled, so a rerun of this setup reuses the loaded
		      // rows for the new adapter.
		      if(feeds==null){
		    	  feeds = new ArrayList<Feed>();
		      }
		      contactPulltoRefreshListView.addHeaderView(coverPhotoLayout);
		      adapter = new CustomAdapterFeeds(this, feeds,this,this);
				contactPulltoRefreshListView.setAdapter(adapter);

				
				imagecover.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),Board.class);
						startActivity(i);
					}
				});
				
				profileimage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(), ProfileComplete.class);
						startActivity(i);
					}
				});

			 postdetails_layout = (LinearLayout) findViewById(R.id.postdetails_layout);
			 postdetails_layout.setOnClickListener(new OnClickListener() {

				 @Override
				 public void onClick(View v) {
				 }
			 });
			 postdetails_close_button = (ImageView) findViewById(R.id.postdetails_close_button);
			 postdetails_close_button.setOnClickListener(new OnClickListener() {

				 @Override
				 public void onClick(View v) {
					 if(postdetails_layout.getVisibility()==View.VISIBLE){
						 postdetails_layout.setVisibility(View.GONE);
					 }
				 }
			 });


			 // The loading indicator stays visible until a feed reply is handled, and the
			 // GET_FEEDS handling hides it.
			 layoutHomeScreen = (LinearLayout) findViewById(R.id.layoutHomeScreen);
			 layoutHomeScreen.setVisibility(View.GONE);
			findViewById(R.id.postLoading).setVisibility(View.VISIBLE);

			setTypeface(updateCover);
			setTypeface(buttonupdate);
			setTypeface(nameTextview3);

			addparent = (LinearLayout) findViewById(R.id.addparent);
			imageviewerlayout = (FrameLayout) findViewById(R.id.imageviewerlayout);
			pager = (ViewPager) findViewById(R.id.pager);
			pager_title = (TextView) findViewById(R.id.pager_title);
			pager_previous = (ImageView) findViewById(R.id.pager_previous);
			pager_next = (ImageView) findViewById(R.id.pager_next);

			pager_next.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MoveNext(v);
				}
			});
			setTypeface(pager_title);
			pager_previous.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MovePrevious(v);
				}
			});

			// Hides the previous arrow on the first page and the next arrow on the last one, so
			// imageurl_for_pager must be the list the pager's adapter shows. With 3 images, page 0
			// hides previous, page 2 hides next, and page 1 shows both.
			pager.setOnPageChangeListener(new OnPageChangeListener() {

                public void onPageScrollStateChanged(int arg0) { }
                public void onPageScrolled(int arg0, float arg1, int arg2) { }
                @Override
                public void onPageSelected(int arg0) {
                    if(arg0==0){
                    	pager_previous.setVisibility(View.INVISIBLE);
                    }else{
                    	pager_previous.setVisibility(View.VISIBLE);
                    }

                    if(arg0==imageurl_for_pager.size()-1){
                    	pager_next.setVisibility(View.INVISIBLE);
                    }else{
                    	pager_next.setVisibility(View.VISIBLE);
                    }
                }
            });


			grid_view_layout = (LinearLayout) findViewById(R.id.grid_view_layout);
			grid_view_layout.setOnClickListener(null);

			popup_indicator_button = (ImageView) findViewById(R.id.popup_indicator_button);
			popup_close_button = (ImageView) findViewById(R.id.popup_close_button);
			// The first tap closes the image viewer back to the grid. Only when the viewer is
			// already gone does a tap slide the grid away.
			popup_close_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {


					if (imageviewerlayout.getVisibility() == View.VISIBLE) {
						getSlidingMenu().setTouchModeAbove(1);
						grid_view_layout.setVisibility(View.VISIBLE);
						imageviewerlayout.setVisibility(View.GONE);
					} else {
						if (grid_view_layout.getVisibility() == View.VISIBLE) {
							slideout();
						}
					}

				}
			});

			// The name and both images come from stored preferences. The cover uses transparent
			// placeholders and the profile picture uses the profile icon.
			nameTextview3.setText(appDataPref.getPrefs("firstname") + " " + appDataPref.getPrefs("lastname"));

			imageLoader.displayImage(appDataPref.getPrefs("userprofilephoto"), profileimage,options_pro);
			imageLoader.displayImage(appDataPref.getPrefs("board_header"), imagecover,options_trans);
			
			utils = new Utils(getApplicationContext());

			gridView = (GridView) findViewById(R.id.grid_view);
			InitilizeGridLayout();

			// getHomefeeds sends the first page request here. intview then binds the detail views,
			// which happens before any detail reply can reach loadDetailsUI.
			updateCoverAction();
			getHomefeeds();
		

			intview();

		}
	}

	/**
	 * Removes the cover header from the list before rerunning setup, because onCreate() inflates
	 * and adds a fresh header each time. Without the removal, two headers would show.
	 */
	@SuppressWarnings("deprecation")
	public void changetoAdapterCoverObject() {

			if (contactPulltoRefreshListView!=null&&coverPhotoLayout!=null) {

					contactPulltoRefreshListView.removeHeaderView(coverPhotoLayout);

			}
			// Reruns the whole setup, which also rebuilds the titles and icons lists.
			onCreate();
		}


	/**
	 * Rebinds the cover fields to views found through the activity, reloads the name and images
	 * from preferences, and reattaches the cover listeners. layoutHomeScreen is hidden first.
	 */
	public void loadCover() {
		layoutHomeScreen.setVisibility(View.GONE);
		
		
		imagecover = (ImageView)findViewById(R.id.imagecover);
	    nameTextview3 = (TextView)findViewById(R.id.nameTextview3);
	    profileimage = (ImageView) findViewById(R.id.profileimage);
	    updateCover = (Button) findViewById(R.id.updateCover);
	    buttonupdate = (TextView) findViewById(R.id.buttonupdate);
		nameTextview3.setText(appDataPref.getPrefs("firstname")+" "+appDataPref.getPrefs("lastname"));
		
		imageLoader.displayImage(appDataPref.getPrefs("userprofilephoto"), profileimage,options_pro);
		imageLoader.displayImage(appDataPref.getPrefs("board_header"), imagecover,options_trans);
		updateCoverAction();
	}


	/**
	 * Sets the cover header listeners. The text link opens ProfileComplete with needtoclose set,
	 * and the cover button prepares the temp file before it shows the image selector.
	 */
	private void updateCoverAction() {
		
		buttonupdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeScreen.this, ProfileComplete.class);
				i.putExtra("needtoclose", true);
				startActivity(i);
			}
		});
		
		updateCover.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Point p = new Point();
				p.x=(int) updateCover.getX();
				p.y=(int) updateCover.getY();
				
				// The temp file goes to external storage when it is mounted, otherwise to the
				// app's private files directory. It must be set here before takePicture, the
				// gallery copy or the crop step reads mFileTemp. The selector popup is anchored at
				// the button's position within its parent.
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
				} else {
					mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
				}
				if(p!=null){
					popup.showImageSelectorPopup(p);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		try{
			if (goto_name != null) {
				if (goto_name.equalsIgnoreCase("calculator")) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		start();
		action();

		nameTextview3.setText(appDataPref.getPrefs("firstname")+" "+appDataPref.getPrefs("lastname"));
		 
		imageLoader.displayImage(appDataPref.getPrefs("userprofilephoto"), profileimage,options_pro);
		imageViewSNGLogo = (ImageView) findViewById(R.id.imageViewSNGLogo);
		imageViewSNGLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	@Override
	protected void onStart() {
		// The two receivers reload the feed from its first page when a business publish broadcast
		// or a campaign history broadcast arrives. They are registered here and removed in
		// onDestroy. Both methods skip the calculator case, so a redirect launch registers nothing
		// and unregisters nothing.
		super.onStart();
		try{
			if (goto_name != null) {
				if (goto_name.equalsIgnoreCase("calculator")) {
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		registerReceiver(broadcastReceiver_business, new IntentFilter(FILE_DATA_HISTORY_BUSINESS));
		registerReceiver(broadcastReceiver, new IntentFilter("com.jalmevik.socialnetgate.historyforcampaign"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			if (goto_name != null) {
				if (goto_name.equalsIgnoreCase("calculator")) {
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unregistering a receiver that was never registered throws IllegalArgumentException. It
		// is caught so onDestroy still completes.
		try {
			unregisterReceiver(broadcastReceiver_business);
			unregisterReceiver(broadcastReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fades the view in over 500 ms from the fade_in resource. The view becomes visible when the
	 * animation starts, so it can begin hidden.
	 */
	public void animateSlidein(final LinearLayout view, int action) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		animation.setDuration(500);
		view.setAnimation(animation);
		view.animate();
		animation.start();
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
	}

	/**
	 * Fades the view out over 500 ms and sets it GONE only at the end, so it stays visible while
	 * fading.
	 */
	public void animateSlideout(final LinearLayout view, int action) {

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		animation.setDuration(500);
		view.setAnimation(animation);
		view.animate();
		animation.start();
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				view.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * The slide-out animation and its listener are created on first use and then reused. The grid
	 * is set GONE only when the animation ends.
	 */
	protected void slideout(){
		if(animationslideout==null){
			animationslideout = AnimationUtils.loadAnimation(this,R.anim.slideout);
			animationslideout.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					grid_view_layout.setVisibility(View.GONE);

				}
			});
		}
		grid_view_layout.startAnimation(animationslideout);
	}



	/**
	 * Builds one feed page request. The two counters come from the previous reply's feedCount, or
	 * are "0" for both when feedCount is null, which asks for the first page. The reply arrives as
	 * GET_FEEDS, where isFirstTime decides whether it replaces or extends the list.
	 */
	public void getHomefeeds() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("current_count1", feedCount!=null?feedCount.getCurrent_count1():"0"));
		data.add(new BasicNameValuePair("current_count2", feedCount!=null?feedCount.getCurrent_count2():"0"));
		if(fillter==null){
			fillter = "all";
		}else if(fillter.length()<1){
			fillter="all";
		}
		data.add(new BasicNameValuePair("f",fillter));
		callAPI("publisher/getActivity_feeds_filter", data,APIResponseType.GET_FEEDS);
	}


	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,APIResponseType type) {
		if(type==APIResponseType.FILE_UPLOAD){
			TaskHelper.execute(new FileAPIService(HomeScreen.this, this, data, APiFunction, type));
		}else{
			TaskHelper.execute(new APIService(HomeScreen.this, this, data, APiFunction, type));
		}
	}

	/**
	 * Set after a confirmed delete, so the next scroll-to-end load fires even when the list holds
	 * 9 or fewer feeds.
	 */
	protected boolean isDeleted=false;
	/**
	 * Value of the "goto" extra. onStart and onDestroy compare it with "calculator".
	 */
	private String goto_name = "";
	/**
	 * Paging state for campaign results. current_count and total come from each campaign reply,
	 * getmoreContacts asks for more only while current_count is below total, and getdetails zeroes
	 * both for a new campaign.
	 */
	private int current_count=0;
	private int total = 0;
	
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		System.out.println(result);
		dismissProgressDialog();
		dismissProgressDialog();
		switch (type) {
		case FILE_UPLOAD:{
			System.out.println(result);
			// The returned photo URL is stored as board_header only when it contains ".jpg", so
			// later cover loads use it. It is shown immediately only when isExternalLoading is
			// set, and that flag is then cleared.
			String url = jsonParser.getPhotoURL(result);
			if(url!=null&&url.contains(".jpg")){
				appDataPref.setPrefs("board_header", url);
					System.out.println(url);
			}
			
			if(url!=null&&isExternalLoading){
				System.out.println(imageLoader==null);
				System.out.println(imagecover==null);
				System.out.println(options_trans==null);
			imageLoader.displayImage(url,imagecover,options_trans);
			isExternalLoading = false;
			}
			
		}
			break;
		case GET_FEEDS:{
			// feedCount is updated from every feed reply, so the next request continues where this
			// one ended. When isFirstTime is false, the reply replaces the list: parsed feeds come
			// first, and pending local items are then put on top.
			feedCount = jsonParser.getFeedCounts(result);
			if(!isFirstTime){
				feeds = new ArrayList<Feed>();
				feeds = jsonParser.getFeedTimeLine(result);
				findViewById(R.id.postLoading).setVisibility(View.GONE);
				 // Each stored pending message becomes a placeholder row with ptype publishing, no
				 // attachments, the current time, and an id equal to its index. Adding each one at
				 // position 0 reverses their order: stored A, B end up as B, A above the server
				 // feeds.
				 remaingitems = new ArrayList<String>();
				 remaingitems = appDataPref.getList("remaining");
				System.out.println(remaingitems.size());
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date();
				int i = 0;
				if(remaingitems!=null&&remaingitems.size()>0){
					for (i = 0; i < remaingitems.size(); i++) {
				Feed feed = new Feed(i);
					System.out.println("remaining "+remaingitems.get(i));
					feed.setPublishing(true);
					if(feeds!=null){
					feed.setMessage(remaingitems.get(i));
					feed.setPtype("publishing");
					feed.setId(i+"");
					feed.setPublishing(true);
					feed.setAttachments(null);
					feed.setDate_publish(dateFormat.format(date));
												feeds.add(0,feed);
					}else{
												feeds = new ArrayList<Feed>();
					feed.setMessage(remaingitems.get(i));
					feed.setPtype("publishing");
					feed.setAttachments(null);
					feed.setId(i+"");
					feed.setDate_publish(dateFormat.format(date));
					feed.setPublishing(true);
												feeds.add(feed);
					}
				}
        		}
				
				// Pending business entries are stored strings. An entry containing keyPublish
				// becomes a publishing row, one containing the email campaign key becomes
				// camp_publishing, and any other entry is skipped.
				remainingbusiness = new ArrayList<String>();
				remainingbusiness= appDataPref.getList("remainingbusiness");
				
				if(remainingbusiness!=null&&remainingbusiness.size()>0){
					for (int j = 0; j < remainingbusiness.size(); j++) {
						String[] r;
						String[] urls;
						String title = remainingbusiness.get(j);
						Feed pb = new Feed(j);
						// r[0], the text before the first key, becomes the message. urls[1] is the
						// text after the first "~urls" marker, up to the next marker if there is
						// one.
						if (title.contains(keyPublish)) {
							pb.setPtype("publishing");
							r = title.split(keyPublish);
							urls = title.split("~urls");
						} else if (title.contains(ServiceEmailCampaign.keyPublish)) {
							pb.setPtype("camp_publishing");
							r = title.split(ServiceEmailCampaign.keyPublish);
							urls = title.split("~urls");
						} else {
							continue;
						}
						// Only non-campaign entries carry attachments. Each comma-separated URL is
						// sorted by its ending: .mp3 and .m4a go to audio, .mp4 to video, and
						// anything else without "~urls" to image, each list joined with commas.
						// For "a.jpg,b.mp3,c.mp4" the result is image a.jpg, audio b.mp3 and video
						// c.mp4.
						if(!pb.getPtype().equalsIgnoreCase("camp_publishing")){
						
						String allurls = urls[1];
						urls = allurls.split(",");
						
							if (urls != null) {
								String audio = "";
								String video = "";
								String image = "";
								for (String string : urls) {
									if (string.endsWith(".mp3") || string.endsWith(".m4a")) {
										if (audio.length() > 0) {
											audio = audio + "," + string;
										} else {
											audio = string;
										}
										Log.e("Audio", "Audio file is " + string);
										Log.e("Audio", "Total audio file is " + audio);
									}else{
										if (string.endsWith(".mp4")) {
											if (video.length() > 0) {
												video = video + "," + string;
											} else {
												video = string;
											}
											Log.e("video", "video file is " + string);
											Log.e("video", "Total video file is " + video);
										}else{
											if(!string.contains("~urls")){
											if (image.length() > 0) {
												image = image + "," + string;
											} else {
												image = string;
											}
											Log.e("image", "image file is " + string);
											Log.e("image", "Total image file is " + image);
										}
									}
								}
								}

								pb.getAttachments();
								// Attachments is an inner class, so it is created through pb. Each
								// kind gets "yes" and its file list when the list is non-empty,
								// and "No" otherwise.
								Feed.Attachments	attachments1 =  pb.new Attachments();

								if (image.length() > 0) {
									attachments1.setImage("yes");
									attachments1.setImagefiles(image);
		
								} else {
									attachments1.setImage("No");
								}

								if (audio.length() > 0) {
									attachments1.setAudio("yes");
									attachments1.setAudiofiles(audio);
		
								}  else {
									attachments1.setAudio("No");
		
								}

								if (video.length() > 0) {
									attachments1.setVideo("yes");
									attachments1.setVideofiles(video);
		
								} else {
									attachments1.setVideo("No");
		
								}

								pb.setAttachments(attachments1);

							} else {
								pb.setAttachments(null);
							}
						}
						pb.setMessage(r[0]);
						// Ids continue from i, which the pending-message loop left at its count.
						// With 2 pending messages and 3 business entries, the ids are 0 and 1,
						// then 2, 3 and 4; skipped entries use no id.
						pb.setId(i+++"");
						pb.setDate_publish(dateFormat.format(date));
						pb.setPublishing(true);
						System.out.println("remainingbusiness "+r[0]);
						if(feeds!=null){
							feeds.add(0,pb);
						}else{
							feeds = new ArrayList<Feed>();
							feeds.add(pb);
						}
					}
				}
				 
				// A fresh adapter is created for the replaced list. The swipe menu creator and the
				// menu click, swipe and scroll listeners are attached again each time.
				if(feeds!=null){
					adapter = new CustomAdapterFeeds(this, feeds,this,this);
					contactPulltoRefreshListView.setAdapter(adapter);
					SwipeMenuCreator creator = new SwipeMenuCreator() {


						@Override
						public void create(SwipeMenu menu) {
							// menu items depend on the row's view type
							switch (menu.getViewType()) {
							// Every item is 60 dp wide with the same background. View type 1 gets
							// three items, type 3 gets two and type 2 gets one. The order in which
							// items are added fixes the index that onMenuItemClick receives.
							case 3:
								SwipeMenuItem openItem3 = new SwipeMenuItem(getApplicationContext());
								openItem3.setBackground(new ColorDrawable(Color.parseColor("#136ea4")));
								openItem3.setWidth(dp2px(60));
								openItem3.setIcon(R.drawable.feed_result_icon_new);
								menu.addMenuItem(openItem3);

								SwipeMenuItem deleteItem3 = new SwipeMenuItem(getApplicationContext());
								deleteItem3.setBackground(new ColorDrawable(Color.parseColor("#136ea4")));
								deleteItem3.setWidth(dp2px(60));
								deleteItem3.setIcon(R.drawable.slide_close_new);
								menu.addMenuItem(deleteItem3);
								break;
							case 1:
								SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
								openItem.setBackground(new ColorDrawable(Color.parseColor("#136ea4")));
								openItem.setWidth(dp2px(60));
								openItem.setIcon(R.drawable.feed_result_icon_new);
								menu.addMenuItem(openItem);

								SwipeMenuItem deleteItem2 = new SwipeMenuItem(getApplicationContext());
								deleteItem2.setBackground(new ColorDrawable(Color.parseColor("#136ea4")));
								deleteItem2.setWidth(dp2px(60));
								deleteItem2.setIcon(R.drawable.feed_delete_icon_new);
								menu.addMenuItem(deleteItem2);

								SwipeMenuItem deleteItem4 = new SwipeMenuItem(getApplicationContext());
								deleteItem4.setBackground(new ColorDrawable(Color.parseColor("#136ea4")));
								deleteItem4.setWidth(dp2px(60));
								deleteItem4.setIcon(R.drawable.slide_close_new);
								menu.addMenuItem(deleteItem4);
								break;
							case 2:
								SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
								deleteItem.setBackground(new ColorDrawable(Color.parseColor("#136ea4")));
								deleteItem.setWidth(dp2px(60));
								deleteItem.setIcon(R.drawable.slide_close_new);
								menu.addMenuItem(deleteItem);
								break;
							}
						}
					};
					// set creator
					contactPulltoRefreshListView.setMenuCreator(creator);
					contactPulltoRefreshListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {


							// Index 0 opens details, and index 1 asks to delete unless the ptype
							// contains campaign. Other indexes do nothing here. Exceptions from a
							// position outside feeds are caught and logged.
							switch (index) {
							case 0:
								// open
								clicked_item_position = position;
								try{
									getdetails(adapter , feeds.get(position));
								}catch(Exception e){
									e.printStackTrace();
								}
								break;
							case 1:
								// delete
								try{
									clicked_item_position = position;
									if(!feeds.get(position).getPtype().contains("campaign"))
										showremove(adapter , feeds.get(position), position);
								}catch(Exception e){
									e.printStackTrace();
								}
								break;
							}

							return false;
						}
					});


					// set SwipeListener
					contactPulltoRefreshListView.setOnSwipeListener(new OnSwipeListener() {

						// While a row is being swiped, the sliding menu touch mode changes and the
						// pointer icon hides. Both are restored when the swipe ends.
						@Override
						public void onSwipeStart(int position) {
							System.out.println("onSwipeStart");
							getSlidingMenu().setTouchModeAbove(2);
							listview_pointer.setVisibility(View.GONE);
						}

						@Override
						public void onSwipeEnd(int position) {
							System.out.println("onSwipeEnd");
							listview_pointer.setVisibility(View.VISIBLE);
							getSlidingMenu().setTouchModeAbove(1);
						}
					});

					contactPulltoRefreshListView.setOnScrollListener(new OnScrollListener() {
						

						@Override
						public void onScroll(AbsListView lw, final int firstVisibleItem,
								final int visibleItemCount, final int totalItemCount) {

							// Only the feed list's id triggers paging. With 6 rows visible from
							// position 5 out of 11, the cover header included, lastItem is 11 and
							// equals the total. If preLast is not already 11, the next page loads
							// when more than 9 feeds are held or a delete just happened.
							switch(lw.getId()) {
							case R.id.pull_refresh_grid:

								final int lastItem = firstVisibleItem + visibleItemCount;
								if(lastItem == totalItemCount&&(preLast!=lastItem)){
									Log.e("Last","Last");

									preLast = lastItem;
									if(feeds!=null&&feeds.size()>9||isDeleted){
										isDeleted = false;
										showProgressDialog();
										getHomefeeds();
									}
								}
								break;
							default:
								break;
							}                   
						}

						@Override
						public void onScrollStateChanged(AbsListView arg0, int arg1) {
								
						}
					});
				}else{
					/*
					 * show here text if Select campaign-sms feeds is blank
					 */
					if(fillter.equalsIgnoreCase("campaign-sms")){
						// With no parsed feeds, each campaign filter gets its own empty message,
						// and all other filters get the general one.
						showStringMessage(getString(R.string.feed_no_sms_to_show));
					}
					/*
					 * show here text if Select campaign-email feeds is blank
					 */
					else if(fillter.equalsIgnoreCase("campaign-email")){
						showStringMessage(getString(R.string.feed_no_email_to_show));
					}
					/*
					 * show here text if Select campaign-voice feeds is blank
					 */
					else if(fillter.equalsIgnoreCase("campaign-voice")){
						showStringMessage(getString(R.string.feed_no_voice_to_show));
					}else{
						showStringMessage(getString(R.string.feed_no_posts_to_show));
					}
				}
			}else{
				// Later pages go through refreshFeeds together with the current list. A non-empty
				// result becomes the list and the existing adapter is told to refresh, while null
				// or empty shows the no-more-posts message. A NullPointerException from parsing is
				// caught and treated like null.
				findViewById(R.id.postLoading).setVisibility(View.GONE);
				 List<Feed> feedlocal = null;
				try {
					feedlocal = jsonParser.refreshFeeds(result,feeds);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				if(feedlocal!=null){
					if(feedlocal.size()>0){
						feeds = feedlocal;
						adapter.list = feeds;
						adapter.notifyDataSetChanged();
					}else{
						showStringMessage(getString(R.string.feed_no_more_posts_to_show));
					}
				}else{
					showStringMessage(getString(R.string.feed_no_more_posts_to_show));
				}
			}
			// Unread totals are fetched until one reply parses. isFirstTime then turns true, so
			// the next reply counts as a further page, and any stored crash report is sent.
			if(unreaded_count==null){
				getInteractCount();
			}
			isFirstTime = true;
			updateCrashreport();
		}
			break;
		case DELETE_FEED:
			showToast(getString(R.string.feed_delete_sucess));
			break;
		case DETAIL_ABOUT_FEED:
			// Stores the parsed publish details and switches the header to the post details panel
			// before filling it. loadDetailsUI reads publishdetail.get(0), so the reply must hold
			// at least one item.
			publishdetail = jsonParser.getHistoryDetailsNew(result);
			next.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
			textViewTitleActivity.setText("Post Details");
			postdetails_layout.setVisibility(View.VISIBLE);
			loadDetailsUI();
			break;
		case DETAIL_ABOUT_CAMPAIGN:
			
			try {
				// Paging values come from the nested result object; if they are missing, the
				// earlier values, zeroed by getdetails, remain. The three optional top-level
				// strings each fall back to empty, so loadDetailsUI can test their length.
				JSONObject resultJobj = new JSONObject(result).getJSONObject("result");
				total = resultJobj.getInt("total");
				current_count = resultJobj.getInt("current_count");
			} catch (Exception e) {
				e.printStackTrace();
			}
			campstatus_list = jsonParser.getCampaignStatus(result);
			email_attachments = "";
			try {
				email_attachments = new JSONObject(result).getString("email_include");
			} catch (JSONException e1) {
				email_attachments = "";
				e1.printStackTrace();
			}
			campaign_status = "";
			try {
				campaign_status = new JSONObject(result).getString("campaign_status");
			} catch (JSONException e1) {
				campaign_status = "";
				e1.printStackTrace();
			}
			try {
				campaign_audio_url = new JSONObject(result).getString("campaign_audio_url");
			} catch (JSONException e1) {
				campaign_audio_url = "";
				e1.printStackTrace();
			}
			// A parsed status list opens the campaign panel. Otherwise the server's result_message
			// is shown, or a fixed preparing message when that key is missing too.
			if(campstatus_list!=null){
				
				next.setVisibility(View.GONE);
				back.setVisibility(View.VISIBLE);
				textViewTitleActivity.setText("Campaign - Result");
				postdetails_layout.setVisibility(View.VISIBLE);
				loadDetailsUI(true);
				
			}else{
				try {
					showStringMessage(new JSONObject(result).getString("result_message"));
				} catch (JSONException e) {
					showStringMessage("The campaign is being prepared.");
					e.printStackTrace();
				}
			}			
			break;
		case UPDATE_CRASH_REPORT:
			System.out.println(result+"");
			break;

		case DETAIL_ABOUT_CAMPAIGN_MORE:
			try {
				JSONObject resultJobj = new JSONObject(result).getJSONObject("result");
				total = resultJobj.getInt("total");
				current_count = resultJobj.getInt("current_count");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Appends the next page of statuses to the current list and refreshes the adapter
			// created by loadDetailsUI, which must have run first.
			campstatus_list = jsonParser.getCampaignStatus(result,campstatus_list);
			campaignresultAdapter.notifyDataSetChanged();

			break;

		case GET_CONTACT_ID:
			try {
				// A non-empty contact_reference opens the contact details screen. An empty value
				// and a missing key both show the same missing message.
				String contact_reference = new JSONObject(result).getString("contact_reference");
				if(contact_reference!=null && contact_reference.length()>0){
					Intent intent = new Intent(this, ContactDetails.class);
					intent.putExtra("contactID", contact_reference);
					startActivity(intent);
				}else{
					showToast("contact_reference is missing.");
				}
			} catch (JSONException e) {
				showToast("contact_reference is missing.");
				e.printStackTrace();
			}
			break;
			
			case GET_TOTAL_COUNT:{
				// A parsed total is kept, which stops later feed replies from requesting it again,
				// and the raw reply is saved in preferences.
				unreaded_count = jsonParser.getAllTotalCount(result);
				if(unreaded_count!=null){
					appDataPref.setPrefs("total_unreaded_msg_counts", result);
					
					// The totals go to the side menu, which redraws its badges.
					frgament.setCounts(unreaded_count);
					
				}
			}
			break;
		default:
			super.getAPIResponse(type, result);
			break;
		}
	}

	/**
	 * Sends a stored crash report once. The stored exception text is cleared before the request,
	 * so later calls find it empty and send nothing. A newline and HomeFeed are appended to the
	 * exception details, and the reply is only logged.
	 */
	private void updateCrashreport() {
		if(appDataPref.getPrefs1("report_exception").length()>0){
			report_exception = appDataPref.getPrefs1("report_exception");
			report_app = appDataPref.getPrefs1("report_app");
			report_os = appDataPref.getPrefs1("report_os");
			report_device = appDataPref.getPrefs1("report_device");
			appDataPref.setPrefs1("report_exception", "");
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
			data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
			data.add(new BasicNameValuePair("exception_details", report_exception + "\nHomeFeed"));
			data.add(new BasicNameValuePair("device_details", report_device));
			data.add(new BasicNameValuePair("os_details", report_os));
			data.add(new BasicNameValuePair("app_version", getString(R.string.version)));
			callAPI("androidlog/crashlog",data, APIResponseType.UPDATE_CRASH_REPORT);
		}
	}


	/**
	 * Post variant. DETAIL_ABOUT_FEED uses it, while DETAIL_ABOUT_CAMPAIGN calls the campaign
	 * variant directly.
	 */
	private void loadDetailsUI() {
		loadDetailsUI(false);
	}

	/**
	 * Fills the detail panel from the fields set by getdetails and from the last reply. One panel
	 * serves both kinds, with colors, the status button and the sub-layouts switched by
	 * isCampaign.
	 */
	private void loadDetailsUI(boolean isCampaign) {
		if (post_title != null && post_title.length() > 0) {
			try {
				if(!(post_title.contains("\n http")||post_title.contains("\nhttp"))){
					post_title = post_title.replace("http", " \nhttp");
				}
			} catch (Exception e) {
				e.printStackTrace();
				post_title = "";
			}
			post_title = post_title.replace("\\n", "\n");
			post_title = post_title.replace("\\r", "");
			post_title = post_title.replace("\r", "");
			post_title = post_title.trim();
			postdetails_title_msg.setText(post_title);
			setLinkspan(postdetails_title_msg);
			postdetails_title_msg.setVisibility(View.VISIBLE);
		} else {
			postdetails_title_msg.setText("");
			postdetails_title_msg.setVisibility(View.GONE);

		}
		// The description goes through the same steps and is also made scrollable within its view.
		if (post_description != null && post_description.length() > 0) {
			try {
				if(!(post_description.contains("\n http")||post_description.contains("\nhttp"))){
					post_description = post_description.replace("http", " \nhttp");
				}
			} catch (Exception e) {
				e.printStackTrace();
				post_description = "";
			}
			post_description = post_description.replace("\\n", "\n");
			post_description = post_description.replace("\\r", "");
			post_description = post_description.replace("\r", "");
			post_description = post_description.trim();
			postdetails_description_msg.setText(post_description);
			postdetails_description_msg.setMovementMethod(new ScrollingMovementMethod());
			setLinkspan(postdetails_description_msg);
			postdetails_description_msg.setVisibility(View.VISIBLE);
		} else {
			postdetails_description_msg.setText("");
			postdetails_description_msg.setVisibility(View.GONE);
		}

		imageview_campaign.setVisibility(View.VISIBLE);
		// Business posts load the poster image with the logo placeholders, and personal posts with
		// the profile icon placeholders.
		if (businessName != null && businessName.length() > 0) {
			imageLoader.displayImage(profilPicURL, imageViewFeedUserProfilePic,options_logo);
		} else {
			imageLoader.displayImage(profilPicURL, imageViewFeedUserProfilePic,options_pro);
		}

		// profilPictype comes from getdetails and must not be null here. Each campaign type gets
		// its own icon, and every other type gets the content icon.
		if (profilPictype.equalsIgnoreCase("campaign-sms")) {
			imageview_campaign.setImageResource(R.drawable.sms_icon);
		} else if (profilPictype.equalsIgnoreCase("campaign-email")) {
			imageview_campaign.setImageResource(R.drawable.email_icon);
		} else if (profilPictype.equalsIgnoreCase("campaign-voice")) {
			imageview_campaign.setImageResource(R.drawable.voice_icon);
		} else {
			imageview_campaign.setImageResource(R.drawable.content_icon_wh);
		}
		imageview_campaign.setVisibility(View.VISIBLE);
		if(isCampaign){
			
			System.out.println("email_attachments is "+email_attachments);
			// Email attachments arrive as one comma-separated string. Each piece becomes a pager
			// URL and a thumbnail, so tapping one opens the pager at its index. With no
			// attachments the area is emptied, so an earlier campaign's thumbnails do not remain.
			if(email_attachments!=null&&email_attachments.length()>0){
				imageurl_for_pager = new ArrayList<String>();
				String[] s =email_attachments.split(",");
				if(s!=null){
					for (String string : s) {
						System.out.println("s is "+s);
						imageurl_for_pager.add(string);
					}
					updateAttaschmentview();
				}
			}else{
				layout_email_attach.removeAllViews();
			}
			
			
			((FrameLayout)findViewById(R.id.layout_status)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.pub_his_item_status_textview)).setTextColor(Color.parseColor("#1992ce"));
			postdetails_title_msg.setTextColor(Color.parseColor("#494949"));
			postdetails_description_msg.setTextColor(Color.parseColor("#757575"));
			postdetails_title.setTextColor(Color.parseColor("#494949"));
	        postdetails_title.setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.pub_his_item_exp)).setBackgroundColor(Color.parseColor("#ffffff"));
			
	        if(campaign_audio_url!=null && campaign_audio_url.length()>0){
        		layout_audio.setVisibility(View.VISIBLE);
				secondary_imageaudio.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent("android.intent.action.VIEW");
							tostart.setDataAndType(Uri.parse(campaign_audio_url), "audio/*");

							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							showToast(getString(R.string.not_found_music));
						}
					}
				});
        	}else{
        		layout_audio.setVisibility(View.GONE);
        		secondary_imageaudio.setOnClickListener(null);
        	}

	        // The status button shows the campaign status text, with the green background only for
	        // processed, compared without case.
	        if(campaign_status!=null && campaign_status.length()>0){
	        	postdetails_cam_status.setVisibility(View.VISIBLE);
	        	postdetails_cam_status.setText(campaign_status);
				if(campaign_status.equalsIgnoreCase("processed")){
					postdetails_cam_status.setBackgroundResource(R.drawable.publisher_bg_green);
				}else{
					postdetails_cam_status.setBackgroundResource(R.drawable.publisher_bg_blue);
				}

	        }else{
        	postdetails_cam_status.setVisibility(View.GONE);
        	}
	        layout_camp.setVisibility(View.VISIBLE);
			layout_postresult.setVisibility(View.GONE);
			// A new result adapter is built on each load, and DETAIL_ABOUT_CAMPAIGN_MORE later
			// refreshes this same instance.
			campaignresultAdapter = new CampaignresultAdapter(this, campstatus_list);
			listview_camp_status.setAdapter(campaignresultAdapter);

		}else{
			// The post branch clears the campaign-only parts, switches styling, hides the
			// description row, and uses the business name of the first publish item as the title
			// when it is present.
			layout_email_attach.removeAllViews();
			((FrameLayout)findViewById(R.id.layout_status)).setVisibility(View.VISIBLE);
			layout_audio.setVisibility(View.GONE);
    			secondary_imageaudio.setOnClickListener(null);
    			
			((TextView)findViewById(R.id.pub_his_item_status_textview)).setTextColor(Color.parseColor("#ffffff"));
				postdetails_title_msg.setTextColor(Color.parseColor("#ffffff"));
				postdetails_description_msg.setTextColor(Color.parseColor("#ffffff"));
				postdetails_title.setTextColor(Color.parseColor("#ffffff"));
				postdetails_title.setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.pub_his_item_exp)).setBackgroundColor(Color.parseColor("#40000000"));

				postdetails_description_msg.setVisibility(View.GONE);
			postdetails_cam_status.setVisibility(View.GONE);
			layout_camp.setVisibility(View.GONE);
			layout_postresult.setVisibility(View.VISIBLE);
			if(publishdetail.get(0).getBusinessname()!=null&&publishdetail.get(0).getBusinessname().length()>0){
				postdetails_title.setVisibility(View.VISIBLE);
				postdetails_title.setText(publishdetail.get(0).getBusinessname());
			}else{
				postdetails_title.setVisibility(View.GONE);
			}
			
			
			// Every media indicator and network row is hidden first, so rows from a previously
			// shown post do not remain. The loop then shows only the networks named in the reply.
			pub_his_item_imageViewAudio.setVisibility(View.GONE);
			pub_his_item_imageViewCamera.setVisibility(View.GONE);
			pub_his_item_imageViewVideo.setVisibility(View.GONE);
			
			ArrayList<Additional> addtional = publishdetail.get(0).getAdditionalObj();

			pub_his_item_wordpress_layout.setVisibility(View.GONE);
			pub_his_item_facebook_layout.setVisibility(View.GONE);
			pub_his_item_twitter_layout.setVisibility(View.GONE);
			pub_his_item_linkedin_layout.setVisibility(View.GONE);
			google_layout.setVisibility(View.GONE);
			flicker_layout.setVisibility(View.GONE);
			youtube_layout.setVisibility(View.GONE);
			if(addtional!=null){
			// Each additional entry is matched to a network row by name, ignoring case, and
			// unmatched names add nothing. The row's button gets its status from
			// changeColorAndStatus. The icon opens the entry's URL in the in-app web view, shows a
			// toast when the URL is null, and does nothing when it is empty. A later entry with
			// the same name replaces the earlier listener.
			for (final Additional pu : addtional) {
				System.out.println(pu.getSocialurl()+"");
				if(pu.getSocialmedia_name().equalsIgnoreCase("SNG Blog")){
					pub_his_item_wordpress_layout.setVisibility(View.VISIBLE);
        		changeColorAndStatus(pu,pub_his_item_wordpress_button,getString(R.string.feed_sng_board));
				
				System.out.println(pu.getSocialurl());
					wordpress_imageview.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast(getString(R.string.feed_url_is_empty));
							}else if(pu.getSocialurl().length()>0){
								textViewTitleActivity.setText(getString(R.string.feed_sng_board));

								loadwebview(pu.getSocialurl());
							}
						}
					});
				} else 
					
					 if(pu.getSocialmedia_name().equalsIgnoreCase("Facebook")){
						 pub_his_item_facebook_layout.setVisibility(View.VISIBLE);
						changeColorAndStatus(pu,pub_his_item_facebook_button,"Facebook");

					facebook_imageview.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast(getString(R.string.feed_url_is_empty));
							}else if(pu.getSocialurl().length()>0){
								textViewTitleActivity.setText("Facebook");

								loadwebview(pu.getSocialurl());
							}
						}
					});
					} else 
						 if(pu.getSocialmedia_name().equalsIgnoreCase("LinkedIn")){
							 pub_his_item_linkedin_layout.setVisibility(View.VISIBLE);
						changeColorAndStatus(pu,pub_his_item_linkedin_button,"Linkedin");
					System.out.println();
					linkedin_imageview.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast(getString(R.string.feed_url_is_empty));
							}else if(pu.getSocialurl().length()>0){
								textViewTitleActivity.setText("Linkedin");

								loadwebview(pu.getSocialurl());
							}
						}
					});
					} else 
						 if(pu.getSocialmedia_name().equalsIgnoreCase("Twitter")){
							 pub_his_item_twitter_layout.setVisibility(View.VISIBLE);
						changeColorAndStatus(pu,pub_his_item_twitter_button,"Twitter");
					twitter_imageview.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast(getString(R.string.feed_url_is_empty));
							}else if(pu.getSocialurl().length()>0){
								textViewTitleActivity.setText("Twitter");

								loadwebview(pu.getSocialurl());
							}
						}
					});
					} else 
						 if(pu.getSocialmedia_name().equalsIgnoreCase("Flickr")){
							 flicker_layout.setVisibility(View.VISIBLE);
						changeColorAndStatus(pu,flicker_button,"Flickr");
					flicker_imageview.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast(getString(R.string.feed_url_is_empty));
							}else if(pu.getSocialurl().length()>0){
								textViewTitleActivity.setText("Flickr");

								loadwebview(pu.getSocialurl());
							}
						}
					});
					} else 
						 if(pu.getSocialmedia_name().equalsIgnoreCase("Google")){
							 google_layout.setVisibility(View.VISIBLE);
						changeColorAndStatus(pu,google_button,"Google+");
					google_imageview.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast(getString(R.string.feed_url_is_empty));
							}else if(pu.getSocialurl().length()>0){
								textViewTitleActivity.setText("Google+");

								loadwebview(pu.getSocialurl());
							}
						}
					});
					} else 
						 if(pu.getSocialmedia_name().equalsIgnoreCase("Youtube")){
							 youtube_layout.setVisibility(View.VISIBLE);
						changeColorAndStatus(pu,youtube_button,"Youtube");
					youtube_imageview.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(pu.getSocialurl()==null){
								showToast(getString(R.string.feed_url_is_empty));
							}else if(pu.getSocialurl().length()>0){
								textViewTitleActivity.setText("Youtube");

								loadwebview(pu.getSocialurl());
							}
						}
					});
				}
				
			}
		}
}
	}

	/**
	 * Rebuilds the email attachment thumbnails from imageurl_for_pager. The row counter is reset
	 * first, so addview starts a fresh row. Each URL is added as an image with its list index, and
	 * the container is invalidated again after 500 ms.
	 */
	private void updateAttaschmentview() {
		layout_email_attach.removeAllViews();
		index  = 0;
		
		grid_row_itemcount = 0;
	
		if(imageurl_for_pager!=null && imageurl_for_pager.size()>0){
			for (String iterable_element : imageurl_for_pager) {
				addview(layout_email_attach, Uri.parse(iterable_element), CAMERA, index);
				index++;
			}
		}
		
		layout_email_attach.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				layout_email_attach.invalidate();
			}
		}, 500);
	}

	/**
	 * Shows the web overlay with the back button. It sets neither web flag, so closing the overlay
	 * restores the post details title.
	 */
	public void loadwebview(String socialurl) {
		back.setVisibility(View.VISIBLE);
		System.out.println(socialurl);
		mWebViewlayout.setVisibility(View.VISIBLE);

		mWebView.loadUrl(socialurl);
	}
	/**
	 * Binds the post-detail network rows, buttons, icons and media indicators that loadDetailsUI
	 * uses. It runs at the end of setup.
	 */
	void intview(){
		linkedin_imageview = (ImageView)findViewById(R.id.linkedin_imageview);
		twitter_imageview = (ImageView) findViewById(R.id.twitter_imageview);
		facebook_imageview = (ImageView) findViewById(R.id.facebook_imageview);
		wordpress_imageview = (ImageView) findViewById(R.id.wordpress_imageview);
		google_imageview = (ImageView) findViewById(R.id.google_imageview);
		flicker_imageview= (ImageView) findViewById(R.id.flicker_imageview);
		youtube_imageview= (ImageView) findViewById(R.id.youtube_imageview);
		
		postdetails_title = (TextView)findViewById(R.id.postdetails_title);

		pub_his_item_imageViewAudio = (ImageView) findViewById(R.id.pub_his_item_imageViewAudio);
		pub_his_item_imageViewCamera = (ImageView) findViewById(R.id.pub_his_item_imageViewCamera);
		pub_his_item_imageViewVideo= (ImageView) findViewById(R.id.pub_his_item_imageViewVideo);

		pub_his_item_wordpress_layout = (LinearLayout) findViewById(R.id.pub_his_item_wordpress_layout);
		pub_his_item_wordpress_button = (Button) findViewById(R.id.pub_his_item_wordpress_button);
		pub_his_item_facebook_layout = (LinearLayout) findViewById(R.id.pub_his_item_facebook_layout);
		pub_his_item_facebook_button = (Button)findViewById(R.id.pub_his_item_facebook_button);
		pub_his_item_linkedin_layout = (LinearLayout) findViewById(R.id.pub_his_item_linkedin_layout);
		pub_his_item_linkedin_button = (Button)findViewById(R.id.pub_his_item_linkedin_button);
		pub_his_item_twitter_layout = (LinearLayout) findViewById(R.id.pub_his_item_twitter_layout);
		pub_his_item_twitter_button= (Button)findViewById(R.id.pub_his_item_twitter_button);
		youtube_layout = (LinearLayout) findViewById(R.id.pub_his_item_youtube_layout);
		youtube_button = (Button)findViewById(R.id.pub_his_item_youtube_button);
		google_layout= (LinearLayout) findViewById(R.id.pub_his_item_google_layout);
		google_button = (Button)findViewById(R.id.pub_his_item_google_button);
		flicker_layout = (LinearLayout) findViewById(R.id.pub_his_item_flicker_layout);
		flicker_button = (Button) findViewById(R.id.pub_his_item_flicker_button);
	}

	/**
	 * Asks a camera app to write the photo into mFileTemp when external storage is mounted,
	 * otherwise into the content URI of InternalStorageContentProvider. The result returns to
	 * onActivityResult as REQUEST_CODE_TAKE_PICTURE. With no camera app, the error is only logged.
	 */
	@Override
	public void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(mFileTemp);
            }
            else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "cannot take picture", e);
        }
    }


    /**
     * Copies everything from the input stream to the output stream.
     *
     * @param input
     * @param output
     * @throws IOException
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        // Copies in 1024-byte chunks until read returns -1. Only the bytes actually read are
        // written, so a short final chunk is not padded. The streams are left open for the caller
        // to close.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
	
	@Override
	public void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * Passes mFileTemp's path to the crop screen with a 3 to 1 aspect, scaling on and the given
     * output size. The result comes back as REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
        intent.putExtra(CropImage.SCALE, true);

        intent.putExtra(CropImage.ASPECT_X, 3);
        intent.putExtra(CropImage.ASPECT_Y, 1);
        intent.putExtra(CropImage.OUTPUT_X, 1000);
        intent.putExtra(CropImage.OUTPUT_Y, 360);
        
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result returns at once, before super.onActivityResult. The three
		// codes chain: the gallery result copies into mFileTemp and then crops, the camera result
		// already wrote mFileTemp and crops, and the crop result uploads.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {

		case REQUEST_CODE_GALLERY:

			try {
				// The picked content is copied into mFileTemp so the crop screen can read it as a
				// file, and try-with-resources closes both streams. Any failure is logged and
				// skips the crop.
				try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
						FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
					copyStream(inputStream, fileOutputStream);
				}
				
				startCropImage();
			} catch (Exception e) {
				Log.e(TAG, "Error while creating temp file", e);
			}

			break;
		case REQUEST_CODE_TAKE_PICTURE:
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:
			
			// A crop result without a path returns without calling super. When online, the cropped
			// file is shown as the cover at once. It is uploaded either way, and the server URL
			// arrives as FILE_UPLOAD.
			String path = data.getStringExtra(CropImage.IMAGE_PATH);
            if (path == null) {
                return;
            }
			
            System.out.println("-----------------");
            System.out.println(mFileTemp.getAbsolutePath());
            System.out.println("-----------------");
            
            if (NetworkUtils.isOnline(this)) {
				Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
				imagecover.setImageBitmap(bitmap);
			}
			uploadFile(mFileTemp.getAbsolutePath());
			IMG_SELECTED = true;
			break;


		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	private boolean isExternalLoading = false;
    
	/**
	 * Sends the local file path as uploadedfile, with app_ref 1, to the cover photo endpoint. The
	 * FILE_UPLOAD type routes the request through FileAPIService.
	 */
	private void uploadFile(String path) {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("app_ref", "1"));
		data.add(new BasicNameValuePair("uploadedfile",path));
		callAPI("files/usercoverPhoto", data, APIResponseType.FILE_UPLOAD);
	}
	private void InitilizeGridLayout() {

	}

	/**
	 * Closes one layer per press, checking from the top: the web view, then the image viewer, then
	 * the detail panel, then the thumbnail grid. Only when none of them is showing does it ask to
	 * exit. The web view part matches the footer back button.
	 */
	@Override
	public void onBackPressed() {
		if(mWebViewlayout.getVisibility()==View.VISIBLE){
			if(mWebView.canGoBack()){
				WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
				String backUrl = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1 ).getUrl().toString();
				if(!backUrl.equals("about:blank")){
					mWebView.goBack();
					return;
				}
			}
			mWebView.stopLoading();
			mWebView.clearHistory();
			  mWebView.clearCache(true);
			  mWebView.clearFormData();
			  mWebView.loadUrl("about:blank");
			if(isExternalWEB){
				isExternalWEB=false;
				next.setVisibility(View.VISIBLE);
				back.setVisibility(View.GONE);

				textViewTitleActivity.setText(R.string.activity_feed_name);
			}else if(isCAMP_ExternalWEB){
				isCAMP_ExternalWEB=false;
				textViewTitleActivity.setText("Campaign - Result");
			}else {
				textViewTitleActivity.setText("Post Details");
			}
			mWebView_progressbar.setVisibility(View.GONE);
			mWebViewlayout.setVisibility(View.GONE);

		} else {

			if(imageviewerlayout.getVisibility()==View.VISIBLE){
				getSlidingMenu().setTouchModeAbove(1);
				imageviewerlayout.setVisibility(View.GONE);
				if(postdetails_layout.getVisibility()==View.GONE){
					grid_view_layout.setVisibility(View.VISIBLE);
				}
			}else{
				if(postdetails_layout.getVisibility()==View.VISIBLE){
					textViewTitleActivity.setText("Activity Feed");
					back.setVisibility(View.GONE);
					next.setVisibility(View.VISIBLE);
					postdetails_layout.setVisibility(View.GONE);
				}else{
					if (grid_view_layout.getVisibility() == View.VISIBLE) {
						slideout();
					} else {
						showExit();

					}

				}

			}
		}
	}
	
	/**
	 * Fills the thumbnail grid from a set of attachment URLs and slides it in. Images are picked
	 * by eight listed extensions in lower or upper case only, so ".Jpg" is skipped, and each gets
	 * its index in the pager list. Audio and video get the running index over all URLs. For
	 * {a.jpg, b.mp3, c.png} visited in that order, c.png gets pager index 1 while its running
	 * index is 2.
	 */
	public void doaction(HashSet<String> imagedata1, String title) {
	if(title!=null&&title.length()>0){
		pager_title.setText(title);
	}else{
		pager_title.setText("Details");

	}
	
	    System.out.println("1234567890 "+imagedata1+" ");
		grid_row_itemcount = 0;
		addparent.removeAllViews();
		imageurl_for_pager = new ArrayList<String>();
		int index = 0;
		for (String string : imagedata1) {
			if(string.endsWith(".jpg")||string.endsWith(".jpeg")||string.endsWith(".JPG")||string.endsWith(".JPEG")||string.endsWith(".png")||string.endsWith(".PNG")||string.endsWith(".gif")||string.endsWith(".GIF")){
                imageurl_for_pager.add(string);
				addview(addparent,Uri.parse(string),CAMERA,imageurl_for_pager.size()-1);
			}
			if(string.endsWith(".mp3")||string.endsWith(".m4a")){
				addview(addparent,Uri.parse(string),AUDIO,index);
			}
			if(string.endsWith(".mp4")){
				addview(addparent,Uri.parse(string),VIDEO,index);
			}
			index++;
		}
		slidein();
	}

	/**
	 * Makes the grid visible before the animation starts, so it is drawn during it. The animation
	 * is created on first use, and its listener does nothing.
	 */
	private void slidein() {
		grid_view_layout.setVisibility(View.VISIBLE);
		grid_view_layout.invalidate();
		addparent.invalidate();
		if(animationslidein==null){
			animationslidein = AnimationUtils.loadAnimation(this,R.anim.slidein);
			animationslidein.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
		}
		grid_view_layout.startAnimation(animationslidein);
	}


	// Thumbnails are laid out three per row; a new row view is started on every third item.
	private void addview(LinearLayout parentlayout ,final Uri uri,int type ,int index) {
		// Slot 0 inflates a new row into the shared view field and adds it to the parent at once.
		// Slots 1 and 2 fill the second and third places of that row, and slot 2 resets the
		// counter. For example, four images give one full row and a second row holding one.
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View image_view = inflater.inflate(R.layout.thumb_grid_item_imageview, null);

		if (grid_row_itemcount == 0) {
			view = inflater.inflate(R.layout.thumb_grid_item, null);
			LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.thumb_image_layout1);

			ImageView im = (ImageView) image_view.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view.findViewById(R.id.delete_image);
			delete_image.setVisibility(View.GONE);
			if (type == CAMERA) {
				if(uri.toString().startsWith("http")){
					imageLoader.displayImage(uri.toString(), im, options_trans);
				}else{
					imageLoader.displayImage("file://"+uri.getPath(), im, options_trans);
				}
				im.setTag(index);
				im.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						callviewpager(index,v);
					}
				});
			}else if(type == VIDEO) {
				Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(uri.getPath(), Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view.findViewById(R.id.secondary_image);
				imageLoader.displayImage(uri.toString().replace("mp4", "jpg"), im, options_trans);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setTag(index);
				secondary_image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent("android.intent.action.VIEW");
							tostart.setDataAndType(uri, "video/*");

							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							showToast(getString(R.string.not_found_video));
						}
					}
				});
			}else if(type == AUDIO) {
				ImageView secondary_image = (ImageView) image_view.findViewById(R.id.secondary_imageaudio);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setTag(index);
				secondary_image.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent("android.intent.action.VIEW");
							tostart.setDataAndType(uri, "audio/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							showToast(getString(R.string.not_found_music));
						}
					}
				});
			}else{
				Toast.makeText(getApplicationContext(), "no call", Toast.LENGTH_SHORT).show();
			}
			System.out.println(index);
			im.setTag(index);
			linearlayout.addView(image_view);
			parentlayout.addView(view);
			grid_row_itemcount++;
		} else if (grid_row_itemcount == 1) {
			// The second slot reuses the row created in slot 0, so it relies on view still
			// pointing at that row.
			LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.thumb_image_layout2);
			ImageView im = (ImageView) image_view.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view.findViewById(R.id.delete_image);
			delete_image.setVisibility(View.GONE);

			if (type == CAMERA) {
				if(uri.toString().startsWith("http")){
					imageLoader.displayImage(uri.toString(), im, options_trans);
				}else{
					imageLoader.displayImage("file://"+uri.getPath(), im, options_trans);
				}
				im.setTag(index);

				im.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						int index = (Integer) v.getTag();
						callviewpager(index,v);

					}
				});
			}else
				if(type == VIDEO) {
					Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(uri.getPath().toString(), Thumbnails.MICRO_KIND);
					im.setImageBitmap(bmThumbnail);
					ImageView secondary_image = (ImageView) image_view.findViewById(R.id.secondary_image);
					secondary_image.setVisibility(View.VISIBLE);
					secondary_image.setTag(index);

					imageLoader.displayImage(uri.toString().replace("mp4", "jpg"), im, options_trans);
					secondary_image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent tostart = new Intent("android.intent.action.VIEW");
								tostart.setDataAndType(uri, "video/*");

								startActivity(tostart);
							} catch (ActivityNotFoundException e) {
								showToast(getString(R.string.not_found_video));
							}
						}
					});
				}else if(type == AUDIO) {
					ImageView secondary_image = (ImageView) image_view.findViewById(R.id.secondary_imageaudio);
					secondary_image.setVisibility(View.VISIBLE);
					secondary_image.setTag(index);
					secondary_image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent tostart = new Intent("android.intent.action.VIEW");
								tostart.setDataAndType(uri, "audio/*");
								startActivity(tostart);
							} catch (ActivityNotFoundException e) {
								showToast(getString(R.string.not_found_music));
							}
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), "no call", Toast.LENGTH_SHORT).show();
				}

			im.setTag(index);
			linearlayout.addView(image_view);
			grid_row_itemcount++;
		} else if (grid_row_itemcount == 2) {
			// The third slot completes the row. Setting the counter back to 0 makes the next item
			// start a new row.
			LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.thumb_image_layout3);
			ImageView im = (ImageView) image_view.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view.findViewById(R.id.delete_image);
			delete_image.setVisibility(View.GONE);

			if (type == CAMERA) {
				if(uri.toString().startsWith("http")){
					imageLoader.displayImage(uri.toString(), im, options_trans);
				}else{
					imageLoader.displayImage("file://"+uri.getPath(), im, options_trans);
				}
				im.setTag(index);

				im.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						callviewpager(index,v);
					}
				});
			}
			else if(type == VIDEO) {
				Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(uri.getPath(), Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setTag(index);

				imageLoader.displayImage(uri.toString().replace("mp4", "jpg"), im, options_trans);
				secondary_image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent("android.intent.action.VIEW");
							tostart.setDataAndType(uri, "video/*");

							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							showToast(getString(R.string.not_found_video));
						}
					}
				});
			}else if(type == AUDIO) {
				ImageView secondary_image = (ImageView) image_view.findViewById(R.id.secondary_imageaudio);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setTag(index);
				secondary_image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent("android.intent.action.VIEW");
							tostart.setDataAndType(uri, "audio/*");
							startActivity(tostart);
						} catch (ActivityNotFoundException e) {
							showToast(getString(R.string.not_found_music));
						}
					}
				});
			}else{
				Toast.makeText(getApplicationContext(), "no call", Toast.LENGTH_SHORT).show();
			}
			linearlayout.addView(image_view);
			grid_row_itemcount = 0;

		}

	}


	 /**
	  * Steps the pager by one page. ViewPager clamps out-of-range positions, and the arrows are
	  * hidden at the ends anyway.
	  */
	 public void MoveNext(View view){
	        pager.setCurrentItem(pager.getCurrentItem()+1);
	    }

	    public void MovePrevious(View view){
	        pager.setCurrentItem(pager.getCurrentItem()-1);

	    }
	    


		/**
		 * Opens the full-screen pager at the tapped image. With one image both arrows hide;
		 * otherwise the previous arrow hides at index 0 and the next arrow at the last index, so
		 * with 3 images, index 2 shows only previous. A new adapter is built from
		 * imageurl_for_pager each time, so the pager matches the list that produced the tag.
		 */
		protected void callviewpager(int index2, View v) {
			
			if(imageurl_for_pager.size()==1){
				pager_next.setVisibility(View.INVISIBLE);
	        	pager_previous.setVisibility(View.INVISIBLE);
			}else{
				pager_next.setVisibility(View.VISIBLE);
	        	pager_previous.setVisibility(View.VISIBLE);
			
			if(index2==0){
	        	pager_previous.setVisibility(View.INVISIBLE);
	        }
	        if((imageurl_for_pager.size()-1)==index2){
	        	pager_next.setVisibility(View.INVISIBLE);        
	        }
			}
	        int bottom = v.getBottom();
	        int top = v.getTop();
	        
	        start_zoomin_anim(imageviewerlayout,top,bottom);
			adapterpager = new FullScreenImageAdapter(HomeScreen.this, imageurl_for_pager);
			
			
			grid_view_layout.setVisibility(View.GONE);

			getSlidingMenu().setTouchModeAbove(2);
			pager.setAdapter(adapterpager);
			pager.setCurrentItem(index2);
			
		}

		/**
		 * Shows the viewer and plays a 300 ms zoom from half size to full size with an overshoot,
		 * together with a fade in. The pivot 50, 50 is in absolute pixels from the view's top-left
		 * corner.
		 */
		public void start_zoomin_anim(FrameLayout imageviewerlayout2, int top, int bottom) {
			AnimationSet animAS = new AnimationSet(true);
			ScaleAnimation scale = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, 50f, 50f);
			AlphaAnimation fade = new AlphaAnimation(0, 1);
			
			scale.setInterpolator(new OvershootInterpolator());
			animAS.addAnimation(scale);
			animAS.addAnimation(fade);
			animAS.setDuration(300);
			imageviewerlayout2.setVisibility(View.VISIBLE);			
			imageviewerlayout2.startAnimation(animAS);
		} 
		
		/**
		 * Only feeds with ptype post can be deleted: publishing must have produced a URL
		 * containing http, and the server must allow deletion. A confirmation dialog then leads to
		 * removePost. A post without deletion permission, or one still publishing, gets a message
		 * after a 500 ms delay.
		 */
		public void showremove(final CustomAdapterFeeds adapter, final Feed feed ,final int position){
			if(!feed.getPtype().equalsIgnoreCase("post")){
				if(!feed.getPtype().contains("campaign")){
					textViewTitleActivity.postDelayed(new Runnable() {

						@Override
						public void run() {
						}
					}, 500);
				}
			}else{
				if(feed.getSngblog_post_url()!=null&&feed.getSngblog_post_url().contains("http")){
					if(feed.getDelete_option()!=null&&feed.getDelete_option().equalsIgnoreCase("yes")){
						System.out.println(adapter);
						showStringMessage(getString(R.string.feed_delete_post), new IAction() {

							@Override
							public void someAction() {
								isDeleted = true;
								removePost(adapter,feed,position);
							}
						},"Yes","Cancel");
					}else{
						textViewTitleActivity.postDelayed(new Runnable() {

							@Override
							public void run() {
							showStringMessage(getString(R.string.feed_delete_not_allowed));
								
							}
						}, 500);
					}
				}else{
					textViewTitleActivity.postDelayed(new Runnable() {

						@Override
						public void run() {
							showStringMessage(getString(R.string.feed_please_wait_post_publishing));
						}
					}, 500);
					
				}
			}
			
		}
		
		/**
		 * Stores the feed's title, message, type, photo, business name and campaign id for
		 * loadDetailsUI, then requests details by type. Campaign types fetch results from count 0,
		 * and a post with an http URL fetches its per-network status. A post still without a URL
		 * gets the publishing message.
		 */
		public void getdetails(final CustomAdapterFeeds adapter, final Feed feed){
			campaign_id = feed.getCampaign_id();
			post_title = feed.getTitle();
			post_description = feed.getMessage();
			profilPictype = feed.getPtype();
			profilPicURL = feed.getPostprofilephoto();
			businessName = feed.getBusinessname();
			if(feed.getPtype().equalsIgnoreCase("post") || feed.getPtype().contains("campaign")){
				if((feed.getSngblog_post_url()!=null&&feed.getSngblog_post_url().contains("http"))||(feed.getPtype().contains("campaign"))){
					if(feed.getPtype().contains("campaign")){
						showProgressDialog();
						total = 0;
						current_count = 0;
						data = new ArrayList<NameValuePair>();
						data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
						data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
						data.add(new BasicNameValuePair("campaign_id", feed.getCampaign_id()));
						data.add(new BasicNameValuePair("current_count", current_count+""));
						callAPI("campaign/get_campaign_result_new", data, APIResponseType.DETAIL_ABOUT_CAMPAIGN);
					}else{
						showProgressDialog();
						data = new ArrayList<NameValuePair>();
						data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
						data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
						data.add(new BasicNameValuePair("postID", feed.getId()));
						callAPI("publisher/getSPStatusbypost_feed", data, APIResponseType.DETAIL_ABOUT_FEED);
					}
				}else{
					textViewTitleActivity.postDelayed(new Runnable() {

						@Override
						public void run() {
							showStringMessage(getString(R.string.feed_please_wait_post_publishing));
						}
					}, 500);
				}
			}else{
				textViewTitleActivity.postDelayed(new Runnable() {

					@Override
					public void run() {
					}
				}, 500);
			}

		}

		/**
		 * Requests the next campaign result page from the stored campaign_id and the current_count
		 * of the last reply, only while more results remain.
		 */
		void getmoreContacts(){
			if(current_count<total){
				showProgressDialog();
				data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
				data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
				data.add(new BasicNameValuePair("campaign_id", campaign_id));
				data.add(new BasicNameValuePair("current_count", current_count+""));
				callAPI("campaign/get_campaign_result_new", data, APIResponseType.DETAIL_ABOUT_CAMPAIGN_MORE);
			}
		}
		/**
		 * Removes the row from the adapter's list first, so it disappears at once, then asks the
		 * server to delete it. position must index adapter.list.
		 */
		protected void removePost(CustomAdapterFeeds adapter, Feed feed, int position) {
			adapter.list.remove(position);
			adapter.notifyDataSetChanged();
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
			data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
			data.add(new BasicNameValuePair("postID", feed.getId()));
			callAPI("publisher/activitypostremove", data, APIResponseType.DELETE_FEED);
		}

		/**
		 * Restarts this screen by finishing it and starting a fresh instance.
		 */
		@Override
		public void report() {
			finish();
			startActivity(new Intent(getApplicationContext(), HomeScreen.class));
			}


		@Override
		public void onApiError(String api) {
			super.onApiError(api);
		}

		/**
		 * Maps the network status, ignoring case, to a button background and text, and returns a
		 * color word. inprocess and processing give blue, hold or inhold gray, failed or Token
		 * Error red, and success green. Any other status leaves the button unchanged and returns
		 * "none". Only success makes the button open the URL in the web view. status must not be
		 * null.
		 */
		private String changeColorAndStatus(final Additional ph,final Button button, final String title){
			String status = ph.getStatus();
			final String url = ph.getSocialurl();

			String color= "none";

			if(status.equalsIgnoreCase("inprocess")){
				System.out.println(status);
				button.setBackgroundResource(R.drawable.publisher_bg_blue);
				button.setText("In process");
				color= "blue";
			}else if(status.equalsIgnoreCase("processing")){
				System.out.println(status);
				button.setBackgroundResource(R.drawable.publisher_bg_blue);
				button.setText("In process");
				color= "blue";
			}else if(status.equalsIgnoreCase("hold")||status.equalsIgnoreCase("inhold")){
				System.out.println(status);
				button.setBackgroundResource(R.drawable.publisher_bg_gray);
				button.setText("Hold");
				color= "gray";
			}else if(status.equalsIgnoreCase("failed")||status.equalsIgnoreCase("Token Error")){
				System.out.println(status);
				button.setBackgroundResource(R.drawable.publisher_bg_red);
				button.setText("Failed");
				color= "red";
			}else if(status.equalsIgnoreCase("success")){
				System.out.println(status);
				button.setBackgroundResource(R.drawable.publisher_bg_green);
				button.setText("Published");
				button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(url!=null&&url.length()>0){
							loadwebview(url);
							textViewTitleActivity.setText(title);
						}else{
							showToast(getString(R.string.feed_url_is_empty));
						}
					}
				});
				color= "green";
			}
			return color;
		}
		
		public void openSlide(int pos){
			contactPulltoRefreshListView.smoothOpenMenu(pos);
			
		}
		
		/**
		 * Looks up the contact id for a campaign result entry, and the GET_CONTACT_ID reply opens
		 * the contact screen.
		 */
		public void getContactsDetails(String contact_id, String type){
			showProgressDialog();
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
			data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
			data.add(new BasicNameValuePair("contact_id", contact_id));
			data.add(new BasicNameValuePair("ctype", type));
			callAPI("campaign/get_contactid_from_result", data, APIResponseType.GET_CONTACT_ID);
		}

		/**
		 * Requests unread message totals, and the reply is handled as GET_TOTAL_COUNT.
		 */
		private void getInteractCount(){
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
			data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
			callAPI("interact/getMessages_TotalCounts",data, APIResponseType.GET_TOTAL_COUNT);
		}

		/**
		 * Turns every http, https, ftp or file URL in the text into a clickable span drawn with
		 * the screen typeface. A tap opens the link through showWebview with false, so closing the
		 * page restores the campaign result title. LinkMovementMethod is what lets the spans
		 * receive taps.
		 */
		public void setLinkspan(TextView textView) {
			AwesomeTextHandlerLinks awesomeEditTextHandler = new AwesomeTextHandlerLinks();
			awesomeEditTextHandler.addViewSpanRenderer("\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]",
					new MentionSpanRendererURL(new ISpanClicker() {
						
						@Override
						public void onclick(String text) {
							showWebview(text, false);
						}
					})).setTypefec(typeFace).setView(textView);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		/**
		 * The one-argument form marks the page as external, so closing it returns to the feed
		 * title and menu button.
		 */
		public void showWebview(String text ) {
			showWebview(text, true);
		}
		/**
		 * Set by showWebview so the closing code knows which title to restore. Each flag is
		 * cleared when the web view closes.
		 */
		public boolean isExternalWEB = false;
		public boolean isCAMP_ExternalWEB = false;
		/**
		 * Opens a URL in the in-app web view, titled with its domain. If getDomainName throws, the
		 * full URL is used as the title.
		 */
		public void showWebview(String text ,boolean externalApp) {
			next.setVisibility(View.GONE);
			if(externalApp){
				isExternalWEB = true;
			}else{
				isCAMP_ExternalWEB = true;
			}
			back.setVisibility(View.VISIBLE);
			mWebViewlayout.setVisibility(View.VISIBLE);
				try {
					textViewTitleActivity.setText(getDomainName(text) +"");
				} catch (URISyntaxException e) {
					e.printStackTrace();
					textViewTitleActivity.setText(text+""	);
				} catch (Exception e) {
					e.printStackTrace();
					textViewTitleActivity.setText(text+""	);
				}
				 mWebView.loadUrl(text);
		}
		
		/**
		 * Both receivers restart the feed from the first page: they clear the paging state and set
		 * isFirstTime to false, so the reply replaces the list.
		 */
		private 	BroadcastReceiver broadcastReceiver =	new	android.content.	BroadcastReceiver()	{

			@Override
			public void	onReceive(Context context, Intent intent)	{

				isFirstTime=false;
				feedCount=null;
				preLast = 0;
				getHomefeeds();
			}
		};
		BroadcastReceiver broadcastReceiver_business =	new	android.content.	BroadcastReceiver()	{

			@Override
			public void	onReceive(Context appContext, Intent intent)	{

				isFirstTime=false;
				feedCount=null;
				preLast = 0;
				getHomefeeds();
			}
		};
		/**
		 * Crash report fields copied from preferences by updateCrashreport, and passed as extras
		 * to signup when no user is stored.
		 */
		private String report_os;
		private String report_device;
		private String report_exception;
		private String report_app;

		/**
		 * False means the next GET_FEEDS reply replaces the list. Each feed reply sets it to true,
		 * so later replies extend the list until something resets it. It starts false, so the
		 * first reply builds the list.
		 */
		private boolean isFirstTime;

}
