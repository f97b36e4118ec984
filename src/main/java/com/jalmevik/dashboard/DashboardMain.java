/*
 * Android screen that shows reach analytics, either for the signed-in user's personal profile or
 * for one of their businesses, as a column of labelled progress bars. The work runs as a chain of
 * API calls, each started from the previous response in getAPIResponse: first the business list,
 * then the reach counts, then the board visit count, and finally the bars are rebuilt. The
 * businessID field picks the mode (null or empty means personal) and decides which endpoints are
 * called, and the connection flags decide which rows warn instead of opening a chart. A hidden
 * panel lets the user claim an inbound email name and shows server suggestions when that fails.
 */
package com.jalmevik.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.jalmevik.publisher.PublisherBusinessSetup;
import com.jalmevik.publisher.YourBusinessEcosystem;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.InfluenceCalc;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.BackpressListener;
import com.jalmevik.socialnetgate.api.BackpressListenerSuper;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.Ipopupbusiness;
import com.jalmevik.socialnetgate.model.AnalyticReach;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hands itself to the API tasks as the IAPIService callback, and to back-press
 * listeners as the BackpressListenerSuper fallback.
 */
public class DashboardMain extends BaseActivity implements IAPIService, BackpressListenerSuper {
	private ImageView imageView_business_logo,back, back_innner;
	private TextView textview_business_name, textview_eco_title, textview_title, textview_identifier;
	private LinearLayout  layout_progress, layout_email;
	private ProgressBar progressbar_level;
	/**
	 * Filled from the GET_BUSINESS response; it feeds the chooser popup and the per-business token
	 * checks.
	 */
	private List<UserBusiness> business_list;
	private DisplayImageOptions option;
	/**
	 * Display name and picture of the profile or business being viewed; name is also the prefix of
	 * the board rows' titles.
	 */
	public String profile_pic;
	public String name;
	/**
	 * Business being viewed; null or empty selects the personal profile endpoints and messages
	 * throughout.
	 */
	protected String businessID;
	/**
	 * The pending_ fields describe the profile the email panel is creating an address for, while
	 * timezone and todate are request parameters for the board visit call.
	 */
	private String pending_businessID, pending_businessName,timezone,todate;
	/**
	 * Title templates indexed by the TOTAL..GOOGLE constants; each takes a %s name prefix and a %d
	 * count and may hold HTML colour markup.
	 */
	private ArrayList<String>titles;
	public LinearLayout layout_ecosystem;
	String personal_name = "(Personal)";
	String business_name = "(Business)";
	private SNGPopUp popup;
	private Button publish_profile_emailid_Cancel, publish_profile_emailid_OK;
	private EditText blog_creation;
	private RadioGroup my_blog_suggestion;
	private LinearLayout blog_suggestion_layout;
    private RadioButton blog_suggestion1, blog_suggestion2, blog_suggestion3;
	private TextView textview_email_title;
	/**
	 * Row kinds; each value is also the index into titles and the type passed on to the chart
	 * screen.
	 */
	private final static int TOTAL=0,POST=1,BOARD=2,BOARD_VISIT=3,FACEBOOK=4,TWITTER=5,GOOGLE=6;
	private BackpressListener backpressListener;
	/**
	 * Latest parsed reach counts; GET_BOARD_VISIT adds the visit count to it before the bars are
	 * drawn.
	 */
	private AnalyticReach reaches;
	private Calendar calender;
	private  int current_Day, current_Month, current_Year;
	/**
	 * Connection flags read when the TOTAL row's icons are drawn and when a row is tapped.
	 */
	boolean isFBconnected = false,isTwitterConnected = false,isGoogleConnected = false;
	private boolean isBoardConnected=false;
	private String pending_profile_pic;
	private String title_text;
	protected String inbound_email;
	/**
	 * Back button visibility saved by showEmailcreatingUI and restored by hideEmaillayout.
	 */
	private int backVisibility;
	/**
	 * Builds the views and starts the data chain with getbusiness; the screen opens in personal
	 * mode with the user's name and photo while the requests are running.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.dashboard);
		
		start();
		action();
		textViewTitleActivity.setText(getString(R.string.activity_analytics_name));
		
		popup = new SNGPopUp(this);
		initEmailUI();
		// Calendar.MONTH is zero-based, hence the +1; the parts are joined without padding, so
		// single-digit months and days stay one digit long.
		calender = Calendar.getInstance();
		 TimeZone tz = calender.getTimeZone(); 
		 timezone=tz.getID();
		 
		 current_Day = calender.get(Calendar.DAY_OF_MONTH);
		 current_Month = calender.get(Calendar.MONTH)+1;
		 current_Year = calender.get(Calendar.YEAR);
		todate=current_Year+"-"+current_Month+"-"+current_Day;
		
		titles=new ArrayList<String>();
		titles.add("%s<font color=\"#46B646\"> %d </font>");
		titles.add("%sNumber of published posts <font color=\"#46B646\"> %d </font>");
		titles.add("%s Board Comments<font color=\"#46B646\"> %d </font>");
		titles.add("%s Board Visits<font color=\"#46B646\"> %d </font>");
		titles.add("%sFacebook Engagement( Likes+ Comments+ Shares)<font color=\"#46B646\"> %d </font>");
		titles.add("%sTwitter Engagement( Favorites+ Retweets+ Replies)<font color=\"#46B646\"> %d </font>");
		titles.add("%sGoogle Plus Engagement ( +1's+ Comments+ Shares) <font color=\"#46B646\"> %d </font>");
		
		layout_ecosystem = (LinearLayout) findViewById(R.id.layout_ecosystem);
		layout_progress = (LinearLayout) findViewById(R.id.layout_progress);
		textview_eco_title = (TextView) findViewById(R.id.textview_eco_title);
		textview_identifier = (TextView) findViewById(R.id.textview_identifier);
		textview_business_name = (TextView) findViewById(R.id.textview_business_name);
		imageView_business_logo = (ImageView) findViewById(R.id.imageView_business_logo);
		textview_title = (TextView) findViewById(R.id.textview_title);
		progressbar_level = (ProgressBar) findViewById(R.id.progressbar_level);
		textview_eco_title.setOnClickListener(showBusinessListener);
		imageView_business_logo.setOnClickListener(showBusinessListener);
		textview_business_name.setOnClickListener(showBusinessListener);
		textview_identifier.setOnClickListener(showBusinessListener);
		back_innner = (ImageView) findViewById(R.id.back_innner);
		back_innner.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideEmaillayout();
			}
		});

		// Image options for business logos, which fall back to the app logo while loading, on an
		// empty URI or on failure; personal photos use the inherited options_pro instead.
		option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo).showImageForEmptyUri(R.drawable.logo).showImageOnFail(R.drawable.logo).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		// With no stored inbound email the pending fields are set to empty; otherwise they stay
		// null, and every check below treats null and empty alike.
		if (appDataPref.getPrefs("inbound_email").length() == 0) {
			// inbound email not created yet
			pending_businessName = "";
			pending_businessID = "";
			pending_profile_pic = "";
		}
		
		getbusiness();
			name=appDataPref.getPrefs("firstname")+" "+appDataPref.getPrefs("lastname");
			profile_pic=appDataPref.getPrefs("userprofilephoto");
			textview_business_name.setText(name);
			textview_identifier.setText(personal_name);
			imageLoader.displayImage(profile_pic, imageView_business_logo, options_pro);
		
		// check which social networks are connected
		getConnectedSocialnetwork();
		// Cleared because getbusiness has just been started, so onResume does not fetch the list a
		// second time.
		YourBusinessEcosystem.refreshBusiness=false;
		
	} // END of oncreate
	/**
	 * The ecosystem screen sets refreshBusiness after a change (as does a successful email
	 * creation here), which triggers a reload; in personal mode the stored network ids are read
	 * again on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(YourBusinessEcosystem.refreshBusiness)
			getbusiness();
		if(businessID==null||businessID.length()<=0)
			getConnectedSocialnetwork();
	}
	
	/**
	 * Personal mode: a network counts as connected when its stored id or name is non-empty, and
	 * the board is always treated as connected.
	 */
	private void getConnectedSocialnetwork() {
		
		if(appDataPref.getPrefs("fb_userid").length()>0)
			isFBconnected=true;
		else
			isFBconnected=false;
		
		//Check Twitter connected
		if(appDataPref.getPrefs("tw_userid").length()>0)
			isTwitterConnected=true;
		else
			isTwitterConnected=false;
		
		//Check google plus connected
		if(appDataPref.getPrefs("google_name").length()>0)
			isGoogleConnected=true;
		else
			isGoogleConnected=false;
		isBoardConnected=true;
	
		
	}
	/**
	 * Shared by the logo, name, identifier and title views so that a tap on any of them opens the
	 * business chooser.
	 */
	private OnClickListener showBusinessListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showbusinesspopup();				
			
		}
	};
	/**
	 * Does nothing until the business list has loaded with at least one entry.
	 */
	protected void showbusinesspopup() {
		if(business_list!=null&&business_list.size()>0){
	    	popup.showBusinessListpopup(null,business_list,appDataPref.getPrefs("firstname")+" "+appDataPref.getPrefs("lastname"), appDataPref.getPrefs("userprofilephoto"),new Ipopupbusiness() {
				
				@Override
				public void setdetails(String businessID, String businessName, String profile_url,String emailID) {
					name=businessName;
					DashboardMain.this.businessID=businessID;
					profile_pic=profile_url;
					inbound_email=emailID;
					// A non-empty id from the popup switches to business mode; otherwise the
					// personal name, photo and stored flags are restored.
					if(businessID!=null&&businessID.length()>0){
						imageLoader.displayImage(profile_pic, imageView_business_logo, option);
						textview_business_name.setText(name);
						textview_identifier.setText(business_name);
						// Board starts as not connected and is turned on below only if the
						// matching business has a board URL.
						isBoardConnected=false;
						}
					else{
						imageLoader.displayImage(profile_pic, imageView_business_logo, options_pro);
						textview_business_name.setText(name);
						textview_identifier.setText(personal_name);
						getConnectedSocialnetwork();
					}
					// Starts a new reaches request for the chosen profile; the flags set below are
					// read later, when the rows are built and tapped.
					refreshUI();
					if(businessID!=null&&businessID.length()>0){
						if(business_list!=null&&business_list.size()>0){
							for(UserBusiness business:business_list){
								if(business.getId().equalsIgnoreCase(businessID)){
									// Each token check is guarded separately, so a missing token
									// (for example a null string failing on length) marks only
									// that network as disconnected.
									try{
									if(business.getFacebook_pageaccesstoken().length()>0)
										isFBconnected=true;
									else
										isFBconnected=false;
									}catch(Exception e){
										isFBconnected=false;
									}
									try{
									if(business.getTw_access_token().length()>0)
										isTwitterConnected=true;
									else
										isTwitterConnected=false;
									}catch(Exception e){
										isTwitterConnected=false;
									}
									try{
									if(business.getGp_access_token().length()>0)
										isGoogleConnected=true;
									else
										isGoogleConnected=false;
									}catch(Exception e){
										isGoogleConnected=false;
									}
									try{
									if(business.getSocialnetgateblog_url().length()>0)
										isBoardConnected=true;
									else
										isBoardConnected=false;
									}catch(Exception e){
										isBoardConnected=false;
									}
									break;
								}
							}
						}
					}
						
					
				}
			}, null, "","", true);
		}
	}

	protected void refreshUI() {
		getReaches();
	}

	/**
	 * Starts the chain: its GET_BUSINESS response stores the list and then calls getReaches.
	 */
	private void getbusiness() {
		YourBusinessEcosystem.refreshBusiness=false;
		       
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		callAPI("business/userBusiness", data, APIResponseType.GET_BUSINESS);

	}

	/**
	 * File uploads use FileAPIService and every other type uses APIService; both report back to
	 * getAPIResponse with the same type.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data, APIResponseType type) {
		if (type == APIResponseType.FILE_UPLOAD)
			TaskHelper.execute(new FileAPIService(this, this, data, APiFunction, type));
		else
			TaskHelper.execute(new APIService(this, this, data, APiFunction, type));
	}

	/**
	 * Routes each response by its type; GET_BUSINESS, GET_REACHES and GET_BOARD_VISIT form the
	 * sequence that ends in inflateReachViews, and any other type goes to the base class.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		dismissProgressDialog();
		System.out.println(result+"");
		switch (type) {
		case GET_BUSINESS:
			// After the list is stored the reaches for the current profile are fetched.
			business_list = jsonParser.getAllUserBusiness(result);
			getReaches();
			break;
		case UPDATE_SNG_EMAIL_BUSINESS:
			
			System.out.println(result);

			// Old suggestions are hidden and unchecked before the new result is read, so a success
			// leaves none showing and a failure shows only the current ones.
			blog_suggestion_layout.setVisibility(View.GONE);
			my_blog_suggestion.clearCheck();
			blog_suggestion1.setVisibility(View.GONE);
			blog_suggestion2.setVisibility(View.GONE);
			blog_suggestion3.setVisibility(View.GONE);

			JSONObject jobj;
			try {
				jobj = new JSONObject(result);
				// Success is read from response.result, while the message text comes from the
				// top-level result_message.
				String resultString = jobj.getJSONObject("response").getString("result");

				if (resultString != null && resultString.equalsIgnoreCase("success")) {
					// State : success
					// Action: show result message
					YourBusinessEcosystem.refreshBusiness=true;
					// The identity switch runs only after the user dismisses the success message.
					showStringMessage(jobj.getString("result_message"),new IAction() {
						
						@Override
						public void someAction() {
							// refresh list
							if(pending_businessID!=null&&pending_businessID.length()>0){
								name=pending_businessName;
								profile_pic= pending_profile_pic;
							}else{
								name=appDataPref.getPrefs("firstname")+" "+appDataPref.getPrefs("lastname");
								profile_pic=appDataPref.getPrefs("userprofilephoto");
							}
							businessID=pending_businessID;
							// The stored address is the trimmed entered name plus the fixed
							// inbound domain.
							inbound_email=blog_creation.getText().toString().trim()+"@inbound.example";
							hideEmaillayout(false);
							refreshUI();
							if(businessID!=null&&businessID.length()>0){
								imageLoader.displayImage(profile_pic, imageView_business_logo, option);
								textview_business_name.setText(name);
								textview_identifier.setText(business_name);
								}
							else{
								imageLoader.displayImage(profile_pic, imageView_business_logo, options_pro);
								textview_business_name.setText(name);
								textview_identifier.setText(personal_name);
								}	
							
							
							// In business mode the new address is written onto the matching cached
							// business, while in personal mode it goes to preferences, which
							// onCreate checks.
							if(businessID!=null&&businessID.length()>0){
								if(business_list!=null&&business_list.size()>0){
									for(UserBusiness business:business_list){
										if(business.getId()!=null&&business.getId().equalsIgnoreCase(businessID)){
											business.setInbound_email(inbound_email);
											
											break;
										}
									}
								}
							}else{
								appDataPref.setPrefs("inbound_email", inbound_email);
							}

						}
					});
				}

				else {
					// Creation fail
					// Action: Show suggestion if exists

					JSONArray suggesstionJarray = jobj.getJSONArray("suggesstion");

					// Only the first three suggestions fill radio buttons; further entries make
					// the layout visible but are not shown. A missing suggesstion key throws
					// JSONException and the raw result is shown instead.
					if (suggesstionJarray != null)
						for (int i = 0; i < suggesstionJarray.length(); i++) {
							blog_suggestion_layout.setVisibility(View.VISIBLE);
							String array_element = suggesstionJarray.getString(i);
							if (i == 0) {
								blog_suggestion1.setVisibility(View.VISIBLE);
								blog_suggestion1.setText(array_element);
							}
							else if (i == 1) {
								blog_suggestion2.setVisibility(View.VISIBLE);
								blog_suggestion2.setText(array_element);
							}
							else if (i == 2) {
								blog_suggestion3.setVisibility(View.VISIBLE);
								blog_suggestion3.setText(array_element);
							}
						}
					showStringMessage(jobj.getString("result_message"));

				}

			} catch (JSONException e1) {
				// Any unparseable response, on success or failure, falls back to showing the raw
				// server text.
				e1.printStackTrace();
				showStringMessage(result);
			}

			break;
		// The parsed counts are kept, and the board visit count is requested before anything is
		// drawn.
		case GET_REACHES:
			reaches=jsonParser.getAnalyticsReaches(result);
			getBoardVisitCount();
			break;
		case GET_BOARD_VISIT:
			String Board_statistics_profileCount;
			try {
				JSONObject obj=new JSONObject(result);
				// Missing key, parse errors, null and non-numeric values all end as a visit count
				// of 0.
				Board_statistics_profileCount=obj.getString("BoardVisitCount");
			} catch (JSONException e) {
				Board_statistics_profileCount="0";
				e.printStackTrace();
			}catch (Exception e) {
				Board_statistics_profileCount="0";
				e.printStackTrace();
			}
			if(Board_statistics_profileCount==null)
				Board_statistics_profileCount="0";
			// A null reaches object (the earlier parse gave nothing) shows the raw response and
			// draws no rows.
			if(reaches!=null){
			try{
			reaches.setBoard_statistics_profileCount(Integer.parseInt(Board_statistics_profileCount));
			}catch(Exception e){
				reaches.setBoard_statistics_profileCount(0);
			}
			// Old rows are removed first so that each refresh replaces the bars instead of adding
			// to them.
			layout_progress.removeAllViews();
			inflateReachViews();
			}else
				showStringMessage(result);
			break;
		default:
			super.getAPIResponse(type, result);
		}
	
	}

	/**
	 * Business mode calls the business endpoint with businessID and personal mode the profile
	 * endpoint with userID; both send the device time zone ID and today's date.
	 */
	private void getBoardVisitCount() {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("timeZone", timezone));
		data.add(new BasicNameValuePair("toDate", todate));
		if(businessID!=null&&businessID.length()>0){
			data.add(new BasicNameValuePair("businessID", businessID));
			callAPI("analytics/Board_statistics_business", data, APIResponseType.GET_BOARD_VISIT);
		}else{
			data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
			callAPI("analytics/Board_statistics_profile", data, APIResponseType.GET_BOARD_VISIT);
		}
	}
	@SuppressWarnings("deprecation")
	private int MAX_LEVEL=0;
	/**
	 * Null counts become 0, MAX_LEVEL becomes the largest single count, and the rows are added in
	 * a fixed order. For example, Facebook 5, Twitter 3, board comments 2, visits 1, posts 4, no
	 * Google gives MAX_LEVEL 5 and a total of 10.
	 */
	private void inflateReachViews() {
		// Reset on every rebuild so that an earlier, larger count does not set the scale.
		MAX_LEVEL=0;
		int fbcount;
		if(reaches.getFbreachCount()!=null)
			fbcount=reaches.getFbreachCount();
		else
			fbcount=0;
		if(fbcount>MAX_LEVEL)
			MAX_LEVEL=fbcount;
		int twcount;
		if(reaches.getTwreachCount()!=null)
			twcount=reaches.getTwreachCount();
		else
			twcount=0;
		if(twcount>MAX_LEVEL)
			MAX_LEVEL=twcount;
		int boardcount;
		if(reaches.getBoardCommentCount()!=null)
			boardcount=reaches.getBoardCommentCount();
		else
			boardcount=0;
		if(boardcount>MAX_LEVEL)
			MAX_LEVEL=boardcount;
		// The Google plus count and row are used only in business mode; if reading it throws, the
		// row is hidden and the count stays 0.
		boolean show=false;
		int gpcount=0;
		if(businessID!=null&&businessID.length()>0){
			show=true;
			try{
			if(reaches.getGooglePlusReachCount()!=null)
				gpcount=reaches.getGooglePlusReachCount();
			else
				gpcount=0;
			}catch(Exception e){
				show=false;
				e.printStackTrace();
			}
			}
		
		int boardvisits;
		if(reaches.getBoard_statistics_profileCount()!=null)
			boardvisits=reaches.getBoard_statistics_profileCount();
		else
			boardvisits=0;
		if(boardvisits>MAX_LEVEL)
			MAX_LEVEL=boardvisits;
		
		if(gpcount>MAX_LEVEL)
			MAX_LEVEL=gpcount;
		int numberOfPostings;
		if(reaches.getNumberOfPostings()!=null)
			numberOfPostings=reaches.getNumberOfPostings();
		else
			numberOfPostings=0;
		if(numberOfPostings>MAX_LEVEL)
			MAX_LEVEL=numberOfPostings;
		
		// The total adds the Facebook, Twitter, Google plus and board comment counts; posts and
		// board visits are not included, and MAX_LEVEL does not include the sum.
		addview_reaches(layout_progress, fbcount+twcount+gpcount+boardcount, TOTAL);
		addview_reaches(layout_progress, numberOfPostings, POST);
		addview_reaches(layout_progress, boardvisits, BOARD_VISIT);
		addview_reaches(layout_progress, boardcount, BOARD);
		
		addview_reaches(layout_progress, fbcount, FACEBOOK);
		addview_reaches(layout_progress, twcount, TWITTER);
		if(show)
		addview_reaches(layout_progress, gpcount, GOOGLE);
		
		
	}

	/**
	 * Inflates one bar row and appends it to parentView; the TOTAL kind uses the layout_total
	 * section with network icons, and every other kind uses layout_others.
	 */
	private void addview_reaches(LinearLayout parentView, int count,final int type) {
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.dashboard_level_layout, null);
		TextView textview_title = (TextView) view.findViewById(R.id.textview_title);
		ProgressBar progressbar_level = (ProgressBar) view.findViewById(R.id.progressbar_level);
		ImageView imageview_arrow=(ImageView)view.findViewById(R.id.imageview_arrow);
		// The bar maximum is twice the largest count. With MAX_LEVEL 5 the maximum is 10, so a
		// count of 5 fills half the bar, and a total of 10 fills it completely.
		progressbar_level.setMax(MAX_LEVEL+MAX_LEVEL);
		LinearLayout layout_others=(LinearLayout) view.findViewById(R.id.layout_others);
		LinearLayout layout_total=(LinearLayout) view.findViewById(R.id.layout_total);
		setTypeface(textview_title);
		String name="";
		
		// Only the board rows are prefixed with the viewed profile's name followed by 's; the
		// others get an empty prefix.
		if(type==BOARD||type==BOARD_VISIT){
			name=this.name+"'s";
		}
		
		// Final so the click listeners can pass the same formatted title to the chart screen.
		final String title = String.format(titles.get(type), name, count);
		if(type==TOTAL){
			layout_total.setVisibility(View.VISIBLE);
			layout_total.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoClass(type, title);
					
				}
			});
			layout_others.setVisibility(View.GONE);
			ImageView imageview_google1=(ImageView) view.findViewById(R.id.imageview_google1);
			ImageView imageview_twitter=(ImageView) view.findViewById(R.id.imageview_twitter);
			ImageView imageview_facebook=(ImageView) view.findViewById(R.id.imageview_facebook);
			ImageView imageview_board=(ImageView) view.findViewById(R.id.imageview_board);
			TextView textview_title1 = (TextView) view.findViewById(R.id.textview_title1);
			TextView textview_title11 = (TextView) view.findViewById(R.id.textview_title11);
			setTypeface(textview_title1);
			setTypeface(textview_title11);
			// Each icon for a disconnected network is swapped for its inactive image; connected
			// ones keep the layout's default.
			if(!isFBconnected){
				imageview_facebook.setImageResource(R.drawable.facebook_deactive);
			}
			if(!isTwitterConnected){
				imageview_twitter.setImageResource(R.drawable.twitter_deactive);
			}
			if(!isBoardConnected){
				imageview_board.setImageResource(R.drawable.sng_deactive);
			}
				
			if(!isGoogleConnected){
				imageview_google1.setImageResource(R.drawable.googleplus_deactive);
			}
			
			// The Google plus icon appears only in business mode, matching the Google plus row in
			// inflateReachViews.
			if(businessID!=null&&businessID.length()>0){
				imageview_google1.setVisibility(View.VISIBLE);
			}
			else{
				imageview_google1.setVisibility(View.GONE);
			}	
			
			ProgressBar progressbar_level1 = (ProgressBar) view.findViewById(R.id.progressbar_level1);
			textview_title1.setText(Html.fromHtml(title));
			progressbar_level1.setMax(MAX_LEVEL+MAX_LEVEL);
			progressbar_level1.setProgress(count);
		}else{
			textview_title.setText(Html.fromHtml(title));
			progressbar_level.setProgress(count);
		}
		// The arrow opens the chart on every row; the TOTAL row is also clickable as a whole.
		imageview_arrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoClass(type, title);
				
			}
		});
		
		
		parentView.addView(view);
	}
	/**
	 * Opens the chart screen for a row, unless a network that row needs is disconnected. In that
	 * case a message is shown whose action leads to business setup (business mode) or the connect
	 * screen (personal mode), and the method returns without opening the chart.
	 */
	protected void gotoClass(int type,String title) {
		if(type==TOTAL&&type==TWITTER){
			showStringMessage("work in process");
		}else if(type==POST||type==BOARD||type==BOARD_VISIT){
			// The post, comment and visit rows all depend on the board being connected.
			if(!isBoardConnected){
				if(businessID!=null&&businessID.length()>0){
					//goto business page
					showStringMessage("Board is not created in '"+name+"'. Please go to Business settings and create SNG Board", new IAction() {
						
						@Override
						public void someAction() {
							gotoBusinessSetup();
						}
					}, "Proceed", "");
					return;
				}
					
				else{
					showStringMessage("Please create your SNG Board to proceed Analytics", new IAction() {
						
						@Override
						public void someAction() {
							gotoConnect();
						}
					}, "Okay", "");
					return;
				}
			}
		}
		else if(type==FACEBOOK){
			// The Facebook, Twitter and Google plus rows each check only their own flag.
			if(!isFBconnected){
				if(businessID!=null&&businessID.length()>0){
				//goto business page
				showStringMessage("Facebook is not connected with '"+name+"'. Please go to Business settings and connect Facebook", new IAction() {
					
					@Override
					public void someAction() {
						gotoBusinessSetup();
					}
				}, "Proceed", "");
				return;
				}
				else{
					showStringMessage("Facebook is not connected. Please go to Settings and connect Facebook", new IAction() {
						
						@Override
						public void someAction() {
							gotoConnect();
						}
					}, "Proceed", "Cancel");
					return;
				}
			}
		}else if(type==TWITTER){
			if(!isTwitterConnected){
				if(businessID!=null&&businessID.length()>0){
				//goto business page
				showStringMessage("Twitter is not connected with '"+name+"'. Please go to Business settings and connect Twitter", new IAction() {
					
					@Override
					public void someAction() {
						gotoBusinessSetup();
					}
				}, "Proceed", "");
				return;
				}
				else{
					showStringMessage("Twitter is not connected. Please go to Settings and connect Twitter", new IAction() {
						
						@Override
						public void someAction() {
							gotoConnect();
						}
					}, "Proceed", "");
					return;
				}
			}
		}else if(type==GOOGLE){
			if(!isGoogleConnected){
				if(businessID!=null&&businessID.length()>0){
				//goto business page
				showStringMessage("Google plus is not connected with '"+name+"'. Please go to Business settings and connect Google plus", new IAction() {
					
					@Override
					public void someAction() {
						gotoBusinessSetup();
					}
				}, "Proceed", "");
				return;
				}
				else{
					showStringMessage("Google plus is not connected. Please go to Settings and connect Google plus", new IAction() {
						
						@Override
						public void someAction() {
							gotoConnect();
						}
					}, "Proceed", "");
					return;
				}
			}
		}else if(type==TOTAL){
			// For the total, the missing networks are listed in a fixed order joined by commas,
			// and "are" is used when there is more than one. For example, missing Facebook and
			// Board gives "Facebook, Board are not connected…".
			if(businessID!=null&&businessID.length()>0){
				String socialName="";
				if(isFBconnected&isTwitterConnected&isGoogleConnected&&isBoardConnected){
					
				}else{
					int i=0;
					if(!isFBconnected){
						socialName="Facebook";i++;
					}if(!isTwitterConnected){
						if(socialName.length()==0)
							socialName="Twitter";
						else
							socialName=socialName+", Twitter";
						i++;
					}if(!isGoogleConnected){
						if(socialName.length()==0)
							socialName="Google plus";
						else
							socialName=socialName+", Google plus";
						i++;
					}if(!isBoardConnected){
						if(socialName.length()==0)
							socialName="Board";
						else
							socialName=socialName+", Board";
						i++;
					}
					showStringMessage(socialName+((i>1)?" are":" is") +" not connected with '"+name+"'. Please go to Business settings and connect "+socialName, new IAction() {
						
						@Override
						public void someAction() {
							gotoBusinessSetup();
						}
					}, "Proceed", "Cancel");
					return;
				
				}
			}
			else{
				String socialName="";
				// In personal mode Google plus is not part of the check, since that row and icon
				// are not shown.
				if(isFBconnected&isTwitterConnected&&isBoardConnected){
					
				}else{
					int i=0;
					if(!isFBconnected){
						socialName="Facebook";i++;
					}if(!isTwitterConnected){
						if(socialName.length()==0)
							socialName="Twitter";
						else
							socialName=socialName+", Twitter";
						i++;
					}if(!isBoardConnected){
						if(socialName.length()==0)
							socialName="Board";
						else
							socialName=socialName+", Board";
						i++;
					}
					showStringMessage(socialName+((i>1)?" are":" is") +" not connected. Please go to settings and connect "+socialName, new IAction() {
						
						@Override
						public void someAction() {
							gotoConnect();
						}
					}, "Proceed", "Cancel");
					return;
				
				}
			}
		}
		// The chart screen receives the viewed name, row type, business id (null or empty for
		// personal) and the formatted title.
		Intent i=new Intent(this,DashboardChartUI.class);
		i.putExtra("name", name);
		i.putExtra("type", type);
		i.putExtra("businessID", businessID);
		i.putExtra("title", title);
		startActivity(i);
	}

	/**
	 * Business mode asks for business reach counts and personal mode for profile counts; the
	 * GET_REACHES response then continues to the board visit call.
	 */
	private void getReaches() {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		if(businessID!=null&&businessID.length()>0){
			data.add(new BasicNameValuePair("businessID", businessID));
			callAPI("analytics/ReachBusinessCount", data, APIResponseType.GET_REACHES);
		}else{
			data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
			callAPI("analytics/ReachProfileCount", data, APIResponseType.GET_REACHES);
		}
	}
	/**
	 * A registered listener takes priority, then an open email panel is closed, and only after
	 * that does the default back action run.
	 */
	@Override
	public void onBackPressed() {
		if(backpressListener!=null)
			backpressListener.onBackPressed();
		else if(layout_email.getVisibility()==View.VISIBLE){
			hideEmaillayout();
		}else
		super.onBackPressed();
	}

	public void setBackPressListener(BackpressListener backpressListener) {
		this.backpressListener = backpressListener;
	}

	/**
	 * Lets a registered listener fall through to the default back action without going through the
	 * checks in onBackPressed.
	 */
	@Override
	public void passonBackPressed() {
		super.onBackPressed();
		
	}

	/**
	 * Binds the email panel's views and handlers once, from onCreate; the other email methods use
	 * these fields and need this to have run.
	 */
	private void initEmailUI() {
		layout_email = (LinearLayout) findViewById(R.id.layout_email);
		// An empty click handler makes the panel consume taps, so they do not reach the dashboard
		// views beneath it.
		layout_email.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {}
		});
		textview_email_title = (TextView) findViewById(R.id.textview_email_title);
		my_blog_suggestion = (RadioGroup) findViewById(R.id.publish_my_blog_suggestion);
		blog_suggestion_layout = (LinearLayout) findViewById(R.id.publish_blog_suggestion_layout);

		blog_suggestion1 = (RadioButton) findViewById(R.id.publish_blog_suggestion1);
		blog_suggestion2 = (RadioButton) findViewById(R.id.publish_blog_suggestion2);
		blog_suggestion3 = (RadioButton) findViewById(R.id.publish_blog_suggestion3);
		blog_creation = (EditText) findViewById(R.id.publish_blog_creation);
		publish_profile_emailid_OK = (Button) findViewById(R.id.publish_profile_emailid_OK);
		publish_profile_emailid_Cancel = (Button) findViewById(R.id.publish_profile_emailid_Cancel);

		blog_creation.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		publish_profile_emailid_Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideEmaillayout();
			}
		});
		publish_profile_emailid_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name must be non-empty and contain only letters, digits, hyphen and
				// underscore, so "my_name-1" is accepted and "my.name" is rejected.
				if (blog_creation.getText().toString().trim().length() > 0&&blog_creation.getText().toString().trim().matches("[a-z-_A-Z0-9]+")) {
					hideSoftKeyboard(DashboardMain.this);
					updatedSNGemailbusiness(blog_creation.getText().toString().trim());
				} else
					showStringMessage(getString(R.string.business_enter_valid_sngemail));

			}
		});
		// Copies the checked suggestion into the input and moves the cursor to its end.
		my_blog_suggestion.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.publish_blog_suggestion1 && blog_suggestion1.isChecked()) {
					blog_creation.setText(blog_suggestion1.getText().toString());
					System.out.println(blog_suggestion1.isChecked());
				} else if (checkedId == R.id.publish_blog_suggestion2 && blog_suggestion2.isChecked()){
					blog_creation.setText(blog_suggestion2.getText().toString());
					System.out.println(blog_suggestion2.isChecked());
				}else if (checkedId == R.id.publish_blog_suggestion3 && blog_suggestion3.isChecked()){
					blog_creation.setText(blog_suggestion3.getText().toString());
					System.out.println(blog_suggestion3.isChecked());
				}
				int length = blog_creation.getText().toString().length();
				if (length > 0)
					blog_creation.setSelection(length);
			}
		});
	}

	protected void hideEmaillayout() {
		hideEmaillayout(true);
	}
	
	/**
	 * Closes the panel, clears the pending target and restores the saved title and back button. In
	 * personal mode with no pending business, close true finishes the activity instead; after a
	 * successful creation it is called with false so the screen stays open.
	 */
	protected void hideEmaillayout(boolean close) {
		if((pending_businessID!=null&&pending_businessID.length()>0)||(businessID!=null&&businessID.length()>0||(!close))){
		textViewTitleActivity.setText(title_text);
		pending_businessID="";
		pending_businessName="";
		pending_profile_pic="";
		layout_email.setVisibility(View.GONE);
		back_innner.setVisibility(View.GONE);
		back.setVisibility(backVisibility);
		}else{
		finish();
		}
	}

	/**
	 * Opens the panel with an empty input and no suggestions, saving the title and back button
	 * state for hideEmaillayout to restore.
	 */
	protected void showEmailcreatingUI() {
		layout_email.setVisibility(View.VISIBLE);
		back_innner.setVisibility(View.VISIBLE);
		title_text=textViewTitleActivity.getText().toString();
		textViewTitleActivity.setText("Create SNG Email");
		String name;
		// The pending business name is used whenever either a pending or a current business is
		// set.
		if((pending_businessID!=null&&pending_businessID.length()>0)||(businessID!=null&&businessID.length()>0)){
			name=pending_businessName;
		}else{
			// In personal mode the inner back button finishes the activity instead of only closing
			// the panel.
			back_innner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
			name=appDataPref.getPrefs("firstname")+" "+appDataPref.getPrefs("lastname");}
		textview_email_title.setText(getString(R.string.campaign_create_email_title)+" "+name);
		
		blog_suggestion_layout.setVisibility(View.GONE);
		blog_suggestion1.setVisibility(View.GONE);
		blog_suggestion2.setVisibility(View.GONE);
		blog_suggestion3.setVisibility(View.GONE);
		blog_creation.setText("");
		backVisibility=back.getVisibility();
		back.setVisibility(View.GONE);
	}

	/**
	 * Sends the chosen name to the business endpoint when a pending business is set, and to the
	 * personal endpoint otherwise; the result comes back as UPDATE_SNG_EMAIL_BUSINESS.
	 */
	protected void updatedSNGemailbusiness(String text) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("inbound_name", text));
		data.add(new BasicNameValuePair("source", "android"));

		if (pending_businessID != null && pending_businessID.length() > 0) {
			data.add(new BasicNameValuePair("businessID", pending_businessID));
			callAPI("user/businessInboundSet", data, APIResponseType.UPDATE_SNG_EMAIL_BUSINESS);
		} else {callAPI("user/personalInboundSet", data, APIResponseType.UPDATE_SNG_EMAIL_BUSINESS);}
	}
	/**
	 * Showing the chooser hides the footer back button, and hiding the chooser shows it again.
	 */
	public void showBusinessChooserLayout(){
		layout_ecosystem.setVisibility(View.VISIBLE);
		back.setVisibility(View.GONE);
	}
	public void hideBusinessChooserLayout(){
		layout_ecosystem.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
	}

	/**
	 * The source extra marks this screen as the caller of the connect screen.
	 */
	public void gotoConnect() {
		Intent intent=new Intent(this,InfluenceCalc.class);
		intent.putExtra("from", "Analytics");
		startActivity(intent);
	}

	public void gotoBusinessSetup() {
		// The current businessID is saved to preferences before the setup screen starts.
		appDataPref.setPrefs("businessID",businessID);
		Intent intent=new Intent(this,PublisherBusinessSetup.class);
		startActivity(intent);
	}
}
