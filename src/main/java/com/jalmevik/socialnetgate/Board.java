package com.jalmevik.socialnetgate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.jalmevik.dashboard.DashboardMain;
import com.jalmevik.publisher.ListUsers;
import com.jalmevik.publisher.PublisherYourBusinessNew;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.FacebookAccessTokenResponse;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.model.Blog;
import com.jalmevik.socialnetgate.model.SNGUser;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the API callback, the popup action target, and the image-source callback that the
 * SNGPopUp calls back into, all through the interfaces implemented here.
 */
public class Board extends BaseActivity implements IAPIService, IAction, FacebookAccessTokenResponse, IPickImage{
	private static final String TAG = "SendSocialCardsCreateContact";
	private ImageView back;
	FrameLayout Connect_frame,profile_frame,Board_frame,Business_frame,Invite_frame;
	private WebView mWebView;
	private ProgressBar mWebView_progressbar;
	private FrameLayout mWebViewlayout;


	private TextView textView6,textView7,boardurlExtension;
	TextView ur_textview;
	String Headerurl = "";
	EditText url,tagline;
	private FrameLayout layout_url;
	private TextView buttoncancel;
	private TextView buttonupdate;
	private SNGUser User_details;
	private String from;
	private TextView textview_change,tagline1;
	private TextView textview_url;
	int position;
	private ImageView next,imageview_edit;
	private LinearLayout layout_edittitle;
	private LinearLayout tagline_layout;
	private RadioGroup suggestioncheckBox;
	private RadioButton radioButton1, radioButton2;
	LinearLayout image_change;
	ImageView banner_imageview;
	/**
	 * Request codes that tell onActivityResult which step of the banner flow has returned: gallery
	 * pick, camera capture or crop.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * Single scratch file shared by the gallery copy, the camera output and the crop screen. It is
	 * reassigned each time the banner is tapped.
	 */
	protected File mFileTemp;
	protected static final String TEMP_PHOTO_FILE_NAME = "sgnbanner.jpg";
	/**
	 * True after a crop succeeds and until a reply or a cancel clears it. While it is set,
	 * TagLineData sends the temp file path in the upload and the cancel button restores the old
	 * banner.
	 */
	protected boolean IMG_SELECTED;
	SNGPopUp popup;
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	ArrayList<String> arrayListMain=new ArrayList<String>();
	private boolean isWebviewvisible=false;
	/**
	 * previous_title holds the title last loaded or saved, and onNewIntent shows it in the title
	 * label. previous_banner_url holds the server banner that cancel reloads.
	 */
	String bannerimageUrl="";
	String previous_title="";
	String previous_banner_url="";
	private String bolgtitle;
	@Override
	public void onBackPressed() {
		if(mWebViewlayout.getVisibility()==View.VISIBLE)
		{
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				isWebviewvisible = false;
				textViewTitleActivity.setText("Settings");
				next.setVisibility(View.VISIBLE);
				mWebView_progressbar.setVisibility(View.GONE);
				mWebViewlayout.setVisibility(View.GONE);
				back.setVisibility(View.GONE);

			}
		}else
		{
			Intent i=new Intent(Board.this,HomeScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
		}


	}
	@Override
	protected void onNewIntent(Intent intent) {
		overridePendingTransition(R.anim.enter,R.anim.leave);
		super.onNewIntent(intent);

		// The mode is re-derived here because a create reply may have changed the preferences
		// since onCreate. Create mode applies when blog_rename is anything but "No" and
		// blog_update is anything but "Yes".
		if(!appDataPref.getPrefs("blog_rename").equalsIgnoreCase("No") && !appDataPref.getPrefs("blog_update").equalsIgnoreCase("Yes")){
			buttonupdate.setVisibility(View.VISIBLE);
			buttoncancel.setVisibility(View.GONE);
			buttonupdate.setText("Create");
			ur_textview.setVisibility(View.GONE);
			url.setVisibility(View.VISIBLE);
			boardurlExtension.setVisibility(View.VISIBLE);
			layout_url.setVisibility(View.GONE);
			textView6.setVisibility(View.VISIBLE);
			layout_edittitle.setVisibility(View.GONE);
		}else{
			// A banner cropped before this intent arrived is dropped from the view by reloading
			// the server's blog info, which also clears IMG_SELECTED.
			if(IMG_SELECTED){
				getBlogInfo();
			}
			buttonupdate.setVisibility(View.GONE);
			buttoncancel.setVisibility(View.GONE);
			ur_textview.setVisibility(View.GONE);
			url.setVisibility(View.GONE);
			boardurlExtension.setVisibility(View.GONE);
			layout_url.setVisibility(View.VISIBLE);
			textView6.setVisibility(View.GONE);
			buttonupdate.setText("Update");
			layout_edittitle.setVisibility(View.VISIBLE);
			// The label shows previous_title rather than the edit field, so any unsaved edits are
			// not carried into the label.
			tagline1.setText(previous_title);


			// The edit icon copies the label into the editable title and records it as the
			// previous title, then shows Update and Cancel in place of the label.
			imageview_edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tagline.setText(tagline1.getText().toString());
					previous_title=tagline.getText().toString();
					buttonupdate.setVisibility(View.VISIBLE);
					buttoncancel.setVisibility(View.VISIBLE);

					layout_edittitle.setVisibility(View.GONE);


				}
			});
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// start() and action() come from the base activity and must run before
		// textViewTitleActivity and footerLayout are used below.
		setContentView(R.layout.board);
		start();
		action();
		textViewTitleActivity.setText(R.string.activity_settings_name);
		popup = new SNGPopUp(this,this);
		UILApplication.initImageLoader(getApplicationContext());
		// Shared banner display options: a transparent placeholder while loading, noimage for a
		// missing or failed URL, and caching in memory and on disc. The cancel button reuses them
		// to reload the old banner.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.transprent1)
		.showImageForEmptyUri(R.drawable.noimage)
		.showImageOnFail(R.drawable.noimage)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		mWebViewlayout = (FrameLayout) findViewById(R.id.twitterLoginWebViewlayout);
		mWebView_progressbar = (ProgressBar) findViewById(R.id.twitterLoginWebView_progressBar1);
		mWebView = (WebView) findViewById(R.id.twitterLoginWebView);
		next = (ImageView) footerLayout.findViewById(R.id.next);
		next.setVisibility(View.VISIBLE);
		// The footer's next arrow goes to the user list. It is hidden while the preview WebView is
		// open and shown again when the preview closes.
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(getApplicationContext(),ListUsers.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});
		back = (ImageView) footerLayout.findViewById(R.id.back);
		// Mirrors the WebView part of onBackPressed but never leaves the activity. The back arrow
		// is only visible while the preview is open.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mWebViewlayout.getVisibility()==View.VISIBLE)
				{

					if (mWebView.canGoBack()) {
						mWebView.goBack();
					} else {
						textViewTitleActivity.setText("Settings");
						next.setVisibility(View.VISIBLE);
						mWebView_progressbar.setVisibility(View.GONE);
						mWebViewlayout.setVisibility(View.GONE);
						back.setVisibility(View.GONE);

					}

				}
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The spinner only appears while the preview layout is visible, so loads in a
				// hidden WebView show no spinner. The spinner is hidden on any finished page.
				if(mWebViewlayout.getVisibility()==View.VISIBLE)
				{
					mWebView_progressbar.setVisibility(View.VISIBLE);
				}
			}
			@Override 
			public void onPageFinished(WebView view, String url) { 
				super.onPageFinished(view, url);              
				mWebView_progressbar.setVisibility(View.GONE);
			}
		});
		buttoncancel = (TextView) findViewById(R.id.buttoncancel);
		buttoncancel.setOnClickListener(buttoncancelClick);
		buttonupdate = (TextView) findViewById(R.id.buttonupdate);
		buttonupdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In create mode both the slug and the title are checked before anything is sent.
				// In update mode only the title is checked.
				if(!appDataPref.getPrefs("blog_rename").equalsIgnoreCase("No") && !appDataPref.getPrefs("blog_update").equalsIgnoreCase("Yes")){

					// The slug needs at least three characters and no spaces, and it must match
					// the character pattern before the URL-like checks below run.
					if(url.getText().toString().length()>2 && !url.getText().toString().contains(" "))
					{

						if(url.getText().toString().trim().matches("[a-z-_A-Z0-9]+")){

							String url = Board.this.url.getText().toString().trim();

							// Rejects slugs that look like web addresses. The replaceAll test
							// removes every lowercase w and needs more than one character left.
							// For example, "www" leaves 0 and "wx" leaves 1, so both fail, while
							// "web" leaves "eb" (2) and passes.
							if(!url.contains("://") && !url.toLowerCase().startsWith("http") && !url.toLowerCase().startsWith("www") && url.replaceAll("w", "").length()>1 && !url.contains(".") )
							{
								if(Board.this.tagline.getText().toString().trim().length()>0)
								{
									Headerurl = Board.this.tagline.getText().toString().trim();
									// A title is refused if it looks like a link: it contains
									// "://", "www" or a dot, starts with http, or ends with .com
									// or .in.
									if(!Headerurl.contains("://") && !Headerurl.toLowerCase().contains("www") && !Headerurl.toLowerCase().startsWith("http") && !Headerurl.toLowerCase().endsWith(".com") && !Headerurl.toLowerCase().endsWith(".in") && !Headerurl.contains("."))
										TagLineData(Board.this.tagline.getText().toString().trim());
									else
										showToast("Invalid board title");
								}
								else{
									showStringMessage("Board Title should not be empty");
								}
							}
							else{
								showToast("Invalid Board URL");
							}
						}
						else{
							showToast("Invalid Board URL");
						}
					}
					else{
						showToast("Invalid Board URL");
					}

				}else{

					// Update mode clears the slug field first, so TagLineData sends an empty
					// newblogname and only the title and banner change.
					if(tagline.getText().toString().trim().length()>0){
						url.setText("");
						Headerurl = tagline.getText().toString().trim();
						if(!Headerurl.contains("://") && !Headerurl.toLowerCase().contains("www") && !Headerurl.toLowerCase().startsWith("http") && !Headerurl.toLowerCase().endsWith(".com") && !Headerurl.toLowerCase().endsWith(".in") && !Headerurl.contains("."))
							TagLineData(tagline.getText().toString().trim());
						else
							showToast("Invalid board title");
					}
					else{
						showStringMessage("Board Title should not be empty.");
					}
				}

			}
		});
		ur_textview = (TextView) findViewById(R.id.url_textView);
		textView6 = (TextView) findViewById(R.id.textView6);
		boardurlExtension = (TextView) findViewById(R.id.boardurlExtension);
		layout_url = (FrameLayout) findViewById(R.id.layout_url);
		textView7 = (TextView) findViewById(R.id.textView7);
		imageview_edit = (ImageView) findViewById(R.id.imageview_edit);
		layout_edittitle = (LinearLayout) findViewById(R.id.layout_edittitle);
		tagline1 = (TextView) findViewById(R.id.tagline1);

		tagline1.setOnClickListener(null);
		textview_url = (TextView) findViewById(R.id.textview_url);
		// The stored board URL is shown underlined and bold. It is empty until a create succeeds
		// or the preference is set elsewhere.
		textview_url.setText(Html.fromHtml("<u><b>"+appDataPref.getPrefs("socialnetgateblog_url")+"</b></u>"));
		// Both preview links open the stored board URL in the in-page WebView. The screen title
		// switches only when the WebView was hidden, and the footer swaps next for back.
		textView7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String Temp=appDataPref.getPrefs("socialnetgateblog_url");
				if(Temp!=null && Temp.length()>0)
				{
					if(mWebViewlayout.getVisibility()==View.GONE)
					{
						textViewTitleActivity.setText(getString(R.string.feed_sng_board));
						mWebViewlayout.setVisibility(View.VISIBLE);
					}

					mWebView.loadUrl(Temp);
					back.setVisibility(View.VISIBLE);
					next.setVisibility(View.GONE);
				}
				else{
					showToast("Board url not available");
				}
			}
		});
		textView6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String Temp=appDataPref.getPrefs("socialnetgateblog_url");
				if(Temp!=null && Temp.length()>0)
				{
					if(mWebViewlayout.getVisibility()==View.GONE)
					{
						textViewTitleActivity.setText(getString(R.string.feed_sng_board));
						mWebViewlayout.setVisibility(View.VISIBLE);
					}
					mWebView.loadUrl(Temp);
					back.setVisibility(View.VISIBLE);
					next.setVisibility(View.GONE);
				}
				else{
					showToast("Board url not available");
				}
			}
		});
		boardurlExtension.setText(Html.fromHtml("<u><b>.board.social</b></u>"));
		textView6.setText(Html.fromHtml("<u><b>Preview</b></u>"));

		url = (EditText) findViewById(R.id.url);
		tagline = (EditText) findViewById(R.id.tagline);
		tagline.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Derive the board URL from the title: strip spaces and any non-URL characters
				String Temp=tagline.getText().toString().trim();

				// For example, "My Board!" becomes "MyBoard!" after the space removal and
				// "MyBoard" after the filter. Every edit to the title overwrites any slug typed by
				// hand or picked from a suggestion.
				if(Temp.length()>0)
				{
					Temp=Temp.replace(" ", "");
					Temp=Temp.replaceAll("[^a-zA-Z0-9_-]", "");
					url.setText(Temp);
				}
				else{
					url.setText("");
				}

			}
		});

		image_change=(LinearLayout) findViewById(R.id.image_change);

		Connect_frame=(FrameLayout) findViewById(R.id.Connect_frame2);
		profile_frame=(FrameLayout) findViewById(R.id.Profile_frame2);
		Board_frame=(FrameLayout) findViewById(R.id.Board_frame2);
		Business_frame=(FrameLayout) findViewById(R.id.Business_frame2);
		Invite_frame=(FrameLayout) findViewById(R.id.Invite_frame2);
		Invite_frame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i=new Intent(getApplicationContext(),Invite.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);

			}
		});
		tagline_layout= (LinearLayout) findViewById(R.id.tagline_layout);
		suggestioncheckBox = (RadioGroup) findViewById(R.id.SuggestioncheckBox1);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton11);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton21);
		banner_imageview = (ImageView) findViewById(R.id.banner_imageview);
		textview_change=(TextView) findViewById(R.id.textview_change);
		// The light grey background stays visible until a banner loads. When GET_BLOG_INFO returns
		// no blog, it is replaced by a solid grey with the noimage drawable.
		banner_imageview.setBackgroundColor(Color.parseColor("#50f4f4f4"));
		textview_change.setOnClickListener(changeBannerlistener);
		banner_imageview.setOnClickListener(changeBannerlistener);

		Connect_frame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i=new Intent(getApplicationContext(),InfluenceCalc.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);


			}
		});

		profile_frame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),ProfileComplete.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);

			}
		});

		Business_frame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),ListUsers.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});


		url.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				// The keyboard's done, go and next actions run a stricter check than the button:
				// the slug needs more than three characters and the title more than two. Returning
				// true on a rejected URL or title consumes the action. Every other path returns
				// false, so the keyboard's default handling still runs.
				if(actionId==EditorInfo.IME_ACTION_DONE || actionId==EditorInfo.IME_ACTION_GO || actionId==EditorInfo.IME_ACTION_NEXT){
					System.out.println((Board.this.url.getText().toString()));
					if(Board.this.url.getText().toString().length()>3  && !Board.this.url.getText().toString().contains(" ")){

						if(Board.this.url.getText().toString().trim().matches("[a-z-_A-Z0-9]+")){

							String url = Board.this.url.getText().toString().trim();
							if(url.contains("://") || url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("www") || url.replaceAll("w", "").length()<=1)
							{
								showToast("Invalid Board URL");
								return true;
							}
							if(Board.this.tagline.getText().toString().trim().length()>2)
							{
								Headerurl=Board.this.tagline.getText().toString().trim();

								if(Headerurl.contains("://") || Headerurl.toLowerCase().contains("www") || Headerurl.toLowerCase().startsWith("http") || Headerurl.toLowerCase().endsWith(".com") || Headerurl.toLowerCase().endsWith(".in") || Headerurl.contains("."))
								{
									showToast("Invalid board title");
									return true;
								}
								TagLineData(Board.this.tagline.getText().toString().trim());
							}
							else{
								showToast("Please enter valid TagLine");
							}
						}
						else{
							showToast("Please enter valid Board URL");
						}
					}
					else{
						showToast("Please enter valid Board URL");
					}
				}
				return false;
			}
		});
		// Picking one of the two server suggestions copies its text into the slug field, so the
		// next save uses it.
		radioButton2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1)
				{
					url.setText(arg0.getText());
				}
			}
		});
		radioButton1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1)
				{
					url.setText(arg0.getText());
				}
			}
		});
		// Initial mode from the preferences. For example, blog_rename "No" selects update mode
		// whatever blog_update holds, while two values that are neither "No" nor "Yes" select
		// create mode.
		if(!appDataPref.getPrefs("blog_rename").equalsIgnoreCase("No") && !appDataPref.getPrefs("blog_update").equalsIgnoreCase("Yes"))
		{
			buttonupdate.setVisibility(View.VISIBLE);
			buttoncancel.setVisibility(View.GONE);
			ur_textview.setVisibility(View.GONE);
			url.setVisibility(View.VISIBLE);
			boardurlExtension.setVisibility(View.VISIBLE);
			layout_url.setVisibility(View.GONE);
			textView6.setVisibility(View.VISIBLE);
			buttonupdate.setText("Create");
			layout_edittitle.setVisibility(View.GONE);

		}
		else
		{
			ur_textview.setVisibility(View.GONE);
			url.setVisibility(View.GONE);
			boardurlExtension.setVisibility(View.GONE);
			layout_url.setVisibility(View.VISIBLE);
			textView6.setVisibility(View.GONE);
			buttonupdate.setText("Update");
			layout_edittitle.setVisibility(View.VISIBLE);
			buttonupdate.setVisibility(View.GONE);
			buttoncancel.setVisibility(View.GONE);
			// The title field is still empty at this point. The label is filled in later by the
			// GET_BLOG_INFO reply.
			tagline1.setText(tagline.getText().toString());
			imageview_edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tagline.setText(tagline1.getText().toString());
					previous_title=tagline.getText().toString();
					buttonupdate.setVisibility(View.VISIBLE);
					buttoncancel.setVisibility(View.VISIBLE);
					layout_edittitle.setVisibility(View.GONE);
				}
			});
		}
		from = getIntent().getStringExtra("from");
		// When opened from the publisher or analytics screens, a prompt appears after a 500 ms
		// delay. The same "from" value later decides in someAction where the user goes after the
		// board is saved.
		if(from!=null && from.equalsIgnoreCase("publisher"))
		{
			textViewTitleActivity.postDelayed(new Runnable() {

				@Override
				public void run() {
					showStringMessage("Please create your SNG Board to proceed Publish");
				}
			}, 500);

		}
		else if(from!=null && from.equalsIgnoreCase("Analytics"))
		{

			textViewTitleActivity.postDelayed(new Runnable() {

				@Override
				public void run() {
					showStringMessage("Please create your SNG Board to proceed Analytics");
				}
			}, 500);

		}
		// The blog info request is sent last, after every view it fills has been looked up.
		getBlogInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onPause() {
		super.onPause();
		// The trimmed title is kept in bolgtitle when the activity pauses.
		if(tagline!=null && tagline.toString().trim().length()>0){
			bolgtitle = tagline.getText().toString().trim();
		}

	}

	/**
	 * Asks the server to rename the board to blogname. The reply arrives as GET_AVAILBLE_NAMES,
	 * and on success it goes on to TagLineData with Headerurl.
	 */
	protected void checkAvailableornot(String blogname)
	{

		data=new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("newblogname", blogname));
		callAPI("user/personalblogrename",data,APIResponseType.GET_AVAILBLE_NAMES );
	}

	/**
	 * Saves the board in one multipart-style request. blog_name is read from the title field at
	 * call time. file holds the temp banner path only when a crop is pending, and newblogname is
	 * the slug field, which is empty in update mode. The FILE_UPLOAD type makes callAPI use the
	 * file-upload service.
	 */
	protected void TagLineData(String blogname)
	{
		showProgressDialog();
		data=new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("blog_name", tagline.getText().toString().trim()));
		if(IMG_SELECTED)
			data.add(new BasicNameValuePair("file", mFileTemp.getAbsolutePath()));
		else
			data.add(new BasicNameValuePair("file", ""));
		data.add(new BasicNameValuePair("newblogname", url.getText().toString().trim()));
		try {
			callAPI("user/personalBoardSet",data,APIResponseType.FILE_UPLOAD);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void callAPI(String APiFunction,List<NameValuePair> data, APIResponseType type) {
		if(type==APIResponseType.FILE_UPLOAD){
			TaskHelper.execute(new FileAPIService(this,this,data,APiFunction, type));
		}else{
			TaskHelper.execute(new APIService(this,this,data,APiFunction, type));	
		}
	}
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		// Each reply dismisses the progress dialog, so a request started without one is
		// unaffected.
		dismissProgressDialog();
		dismissProgressDialog();
		switch (type) {

		case GET_USERDETAILS:
			System.out.println(result);
			AppDataPref.CALL_USER_DETAILS=true;
			user = jsonParser.getUser(this, result);
			network=jsonParser.getConnectedNw(result);
			System.out.println(network+" connected");
			appDataPref.setPrefs("networkconnected",""+network);
			System.out.println(result);
			if(user!=null)
				processImageProfilePicNames();
			break;
		case FILE_UPLOAD:
			System.out.println(result);
			// The substring checks run in order, so a reply holding both phrases is treated as
			// "not available". The suggestion list must hold at least two entries, because the
			// first two fill the radio buttons.
			if(result.contains("not available")){
				System.out.println("not available");
				try {
					JSONObject jsonObject=new JSONObject(result);
					showStringMessage(jsonObject.getString("result_message"));
				} catch (JSONException e) {
					showStringMessage("Entered board url already exist, Please choose or rename the board URL");
					e.printStackTrace();
				}
				ArrayList<String> arrayList=jsonParser.getStrings(result);
				tagline_layout.setVisibility(View.VISIBLE);
				suggestioncheckBox.setVisibility(View.VISIBLE);
				radioButton1.setText(arrayList.get(0));
				radioButton2.setText(arrayList.get(1));

			}
			else if(result.contains("details has been updated")){
				if(!appDataPref.getPrefs("blog_rename").equalsIgnoreCase("No") && !appDataPref.getPrefs("blog_update").equalsIgnoreCase("Yes"))
				{
					appDataPref.setPrefs("blog_rename","No");
					appDataPref.setPrefs("blog_update","Yes");
					appDataPref.setPrefs("socialnetgateblog_url",("http://"+url.getText().toString()+".board.social/"));
					textview_url.setText(Html.fromHtml("<u><b>"+""+appDataPref.getPrefs("socialnetgateblog_url")+"</b></u>"));
				}
				else
				{
					textview_url.setText(Html.fromHtml("<u><b>"+""+appDataPref.getPrefs("socialnetgateblog_url")+"</b></u>"));
				}
				// After a banner upload, the blog info is fetched again so the view shows the
				// server's copy of the image and previous_banner_url is refreshed.
				if(IMG_SELECTED)
				{
					AppDataPref.CALL_USER_DETAILS=false; 
					IMG_SELECTED = false;
					getBlogInfo();
				}
				System.out.println("Board URL changed successfully");
				tagline_layout.setVisibility(View.GONE);
				suggestioncheckBox.setVisibility(View.INVISIBLE);
				try {
					JSONObject jsonObject=new JSONObject(result);
					showStringMessage(jsonObject.getString("result_message"),this);
				} catch (JSONException e) {
					showStringMessage("Board details has been updated successfully",this);
					e.printStackTrace();
				}
				previous_title=tagline.getText().toString();
			}
			else
			{
				// Any other upload reply is handled as a success: the same preference switch and
				// URL update as above, but without the blog info refetch or the suggestion reset.
				if(!appDataPref.getPrefs("blog_rename").equalsIgnoreCase("No") && !appDataPref.getPrefs("blog_update").equalsIgnoreCase("Yes"))
				{
					appDataPref.setPrefs("blog_rename","No");
					appDataPref.setPrefs("blog_update","Yes");
					appDataPref.setPrefs("socialnetgateblog_url",("http://"+url.getText().toString()+".board.social/"));
					textview_url.setText(Html.fromHtml("<u><b>"+""+appDataPref.getPrefs("socialnetgateblog_url")+"</b></u>"));
				}
				else
				{
					textview_url.setText(Html.fromHtml("<u><b>"+""+appDataPref.getPrefs("socialnetgateblog_url")+"</b></u>"));
				}
				tagline_layout.setVisibility(View.GONE);
				try {
					JSONObject jsonObject=new JSONObject(result);
					showStringMessage(jsonObject.getString("result_message"),this);
				} catch (JSONException e) {
					showStringMessage("Board details has been updated successfully",this);
					e.printStackTrace();
				}
			}

			break;
		case CREATE_BLOG:
			System.out.println(result);
			if(result.contains("blog not created"))
				showStringLargeMessage("Board not created");
			break;
		case GET_AVAILBLE_NAMES:
			System.out.println(result);
			// Same suggestion handling as for the upload. A successful rename goes straight on to
			// save the board with Headerurl.
			if(result.contains("not available")){
				System.out.println("not available");
				showStringMessage("Entered board name already exist, Please choose or rename the board name");
				ArrayList<String> arrayList=jsonParser.getStrings(result);
				suggestioncheckBox.setVisibility(View.VISIBLE);
				radioButton1.setText(arrayList.get(0));
				radioButton2.setText(arrayList.get(1));

			}
			else if(result.contains("name has changed")){
				System.out.println("Board name changed successfully");
				suggestioncheckBox.setVisibility(View.INVISIBLE);
				showToast("Board name changed successfully");
				TagLineData(Headerurl);
			}
			else{
				showToast("Already Changed");
				System.out.println("else part=-=>:");
			}

			break;
		case GET_BLOG_INFO:
			System.out.println(result);
			// A parsed blog clears any pending crop. In update mode it also fills both the title
			// field and the label. The banner URL is kept as the cancel target even when it is
			// empty, and only a non-empty URL is loaded.
			Blog blog=jsonParser.getBloginfo(result);
			if(blog!=null)
			{
				IMG_SELECTED = false;
				if(appDataPref.getPrefs("blog_rename").equalsIgnoreCase("No") || appDataPref.getPrefs("blog_update").equalsIgnoreCase("Yes"))
				{
					tagline.setText(blog.getBlog_title());
					tagline1.setText(blog.getBlog_title());
					previous_title=blog.getBlog_title();
				}
				bannerimageUrl=blog.getHeaderImage();
				previous_banner_url = bannerimageUrl;
				if(blog.getHeaderImage().length()>0)
				{
					imageLoader.displayImage(blog.getHeaderImage(), banner_imageview, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {

						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
				}

			}
			else
			{
				banner_imageview.setBackgroundColor(Color.parseColor("#f4f4f4"));
				banner_imageview.setImageResource(R.drawable.noimage);
			}
			break;
		// Handles the same replies as the upload without changing any preferences. Every reply
		// except "not available" shows the success toast.
		case TAGLINE_FINAL_DATA:
			if(result.contains("not available")){
				System.out.println("not available");
				try {
					JSONObject jsonObject=new JSONObject(result);
					showStringMessage(jsonObject.getString("result_message"));
				} catch (JSONException e) {
					showStringMessage("Entered board url already exist, Please choose or rename the board URL");
					e.printStackTrace();
				}
				ArrayList<String> arrayList=jsonParser.getStrings(result);
				tagline_layout.setVisibility(View.VISIBLE);
				suggestioncheckBox.setVisibility(View.VISIBLE);
				radioButton1.setText(arrayList.get(0));
				radioButton2.setText(arrayList.get(1));

			}
			else if(result.contains("details has been updated")){
				System.out.println("Board name changed successfully");
				suggestioncheckBox.setVisibility(View.INVISIBLE);
				showToast("Board details has been updated successfully");
			}
			else{
				showToast("Board details has been updated successfully");
			}

			break; 
		default:
			super.getAPIResponse(type, result);
		}

	}

	/**
	 * Puts the screen into update mode and opens the board URL in the preview. It is reached from
	 * someAction when the activity was not opened from the publisher or analytics screens.
	 */
	private void showboard() {

		buttonupdate.setVisibility(View.GONE);
		buttoncancel.setVisibility(View.GONE);
		ur_textview.setVisibility(View.GONE);
		url.setVisibility(View.GONE);
		boardurlExtension.setVisibility(View.GONE);
		layout_url.setVisibility(View.VISIBLE);
		textView6.setVisibility(View.GONE);
		buttonupdate.setText("Update");
		layout_edittitle.setVisibility(View.VISIBLE);
		tagline1.setText(tagline.getText().toString());
		imageview_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tagline.setText(tagline1.getText().toString());
				previous_title=tagline.getText().toString();
				buttonupdate.setVisibility(View.VISIBLE);
				buttoncancel.setVisibility(View.VISIBLE);
				layout_edittitle.setVisibility(View.GONE);
			}
		});
		String Temp=appDataPref.getPrefs("socialnetgateblog_url");
		if(Temp!=null && Temp.length()>0)
		{
			if(mWebViewlayout.getVisibility()==View.GONE)
			{
				textViewTitleActivity.setText(getString(R.string.feed_sng_board));
				mWebViewlayout.setVisibility(View.VISIBLE);
			}

			mWebView.loadUrl(Temp);
			back.setVisibility(View.VISIBLE);
			next.setVisibility(View.GONE);
			buttoncancel.setVisibility(View.GONE);
			buttonupdate.setVisibility(View.GONE);
			layout_edittitle.setVisibility(View.VISIBLE);

		}
		else{
			showToast("Board url not available");
		}

	}

	/**
	 * Abandons edits. A newly picked banner is replaced by the last banner from the server, and
	 * in update mode the title label is shown again.
	 */
	protected OnClickListener buttoncancelClick=new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(IMG_SELECTED)
			{
				imageLoader.displayImage(previous_banner_url, banner_imageview,options);
			}
			IMG_SELECTED    = false;
			buttoncancel.setVisibility(View.GONE);
			if(appDataPref.getPrefs("blog_rename").equalsIgnoreCase("No") || appDataPref.getPrefs("blog_update").equalsIgnoreCase("Yes"))
			{
				buttonupdate.setVisibility(View.GONE);
				layout_edittitle.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// A cancelled or failed result returns before super is called. mFileTemp is created here
		// if needed, because the activity may have been recreated since the picker started.
		if (resultCode != RESULT_OK)return;
		ensureTempFile();
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {

				// The picked image is copied into the temp file, because the crop screen reads and
				// writes a file path rather than a content URI. Both streams close even if the
				// copy fails.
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

			// The camera was told to write into mFileTemp, so the crop can start at once.
			startCropImage();

			break;
		case REQUEST_CODE_CROP_IMAGE:

			String path = data.getStringExtra(CropImage.IMAGE_PATH);
			// No path from the crop screen means nothing was saved, so the current banner is kept.
			if (path == null) {

				return;
			}
			System.out.println(mFileTemp.getAbsolutePath());
			// The result is read from mFileTemp, the path given to the crop screen as input.
			// IMG_SELECTED then makes the next save upload it, and Update and Cancel replace the
			// title label.
			Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
			IMG_SELECTED = true;
			buttonupdate.setVisibility(View.VISIBLE);
			buttoncancel.setVisibility(View.VISIBLE);
			layout_edittitle.setVisibility(View.GONE);
			banner_imageview.setImageBitmap(bitmap);

			banner_imageview.setImageBitmap(bitmap);
			// The cropped file path is also stored under the "profilephoto" preference.
			appDataPref.setPrefs("profilephoto", mFileTemp.getAbsolutePath());
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed, so the caller
	 * owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Lazily picks the temp file on external storage when it is mounted, or in the app's files
	 * directory otherwise, and keeps any existing choice.
	 */
	private void ensureTempFile() {
		if (mFileTemp != null) return;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
	}

	private void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);

		// A 3:1 crop scaled to 1080x360, which is the same 3:1 ratio.
		intent.putExtra(CropImage.ASPECT_X, 3);
		intent.putExtra(CropImage.ASPECT_Y, 1);
		intent.putExtra(CropImage.OUTPUT_X, 1080);
		intent.putExtra(CropImage.OUTPUT_Y, 360);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	private OnClickListener changeBannerlistener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tap picks the temp file location again before the popup opens. takePicture
			// relies on this, because it reads mFileTemp without checking it. The popup is placed
			// at the banner's position in its parent.
			Point p=new Point();
			p.x=(int) banner_imageview.getX();
			p.y=(int) banner_imageview.getY();
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) 
				{			
					mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
				}
				else
				{		
					mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
				}
			

			if (p!=null) {
				popup.showImageSelectorPopup(p);
			}	
		}
	};
	/**
	 * Requests the board title and banner. The reply is handled under GET_BLOG_INFO.
	 */
	private void getBlogInfo(){
		data=new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		callAPI("publisher/personalblogTHLget",data,APIResponseType.GET_BLOG_INFO );
	}
	@Override
	public void openGallery() {
		// Called by the image popup. The result returns as REQUEST_CODE_GALLERY.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}
	@Override
	public void getAccessToken(String accesstoken) {

	}
	@Override
	public void someAction() {
		if(from!=null && from.equalsIgnoreCase("publisher"))
		{
			Intent i = new Intent(this,PublisherYourBusinessNew.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		else if(from!=null && from.equalsIgnoreCase("Analytics"))
		{
			Intent i = new Intent(this,DashboardMain.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		else
			showboard();

	}
	/**
	 * Requests board creation by name. The CREATE_BLOG reply only shows a message when it contains
	 * "blog not created".
	 */
	protected void createBlog(String blogname) 
	{
		data=new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("blogname", blogname));
		callAPI("user/createpersonalSNGBlog",data,APIResponseType.CREATE_BLOG );

	}
	@Override
	public void takePicture() {
		System.out.println("1111");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			// With external storage, the camera writes straight to mFileTemp. Without it, the
			// camera gets the internal provider's content URI instead.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) 
			{
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			}
			else 
			{
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) 
		{
			Log.d(TAG, "cannot take picture", e);
		}



	};
}
