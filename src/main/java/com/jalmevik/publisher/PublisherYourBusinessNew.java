/*
 * Composes a post from a description, title, synopsis, tagged users and photo, video and audio
 * attachments, and chooses which businesses, their networks, the personal board and the personal
 * Facebook, Twitter and LinkedIn accounts receive it. onCreate checks the login, takes in shared
 * or edited content and requests the user's businesses; getAPIResponse then adds one row per
 * business, backed by the index-aligned selection maps. Post, Schedule and Save each validate,
 * store the title, then derive businessID, primary and additionalecoinfo from selection and set
 * one mode flag. With attachments uploadFiles broadcasts a FileUpload and leaves; without them
 * createBlogPost calls the API and getAPIResponse finishes.
 */
package com.jalmevik.publisher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalmevik.campaign.DummyActivity;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.Board;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.InternalStorageContentProvider;
import com.jalmevik.socialnetgate.MLRoundedImageView;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.SignupActivity;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IGetmore;
import com.jalmevik.socialnetgate.i.Ipopupbusiness;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.FileUpload;
import com.jalmevik.socialnetgate.model.Posturl;
import com.jalmevik.socialnetgate.model.PublisherHistoryItem;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.model.Userdetail_tag;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.SessionIdentifierGenerator;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overridden callbacks (takePicture, openGallery, takeVideo, recordAudio, getAPIResponse,
 * someAction, clickeditem, onClick) are how the popups, the API tasks and the share icons call
 * back into this activity; popUp is built with this activity as all four of its callback
 * arguments.
 */
public class PublisherYourBusinessNew extends BaseActivity implements IAPIService,
		IPickImage, IPickVideo, IPickAudio, IAction, View.OnClickListener,
		PopupActions {

	private static final String TAG = "Publish";
	/**
	 * onActivityResult switches on the literal values 1, 2, 4 and 5, and takePicture, takeVideo
	 * and openGallery pass 2, 4 and 5 as literals, so these constants document the codes rather
	 * than drive them; changing one side means changing the other by hand.
	 */
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	public static final int REQUEST_CODE_TAKE_VIDEO = 4;
	public static final int REQUEST_CODE_GALLERY_MULTI = 5;
	/**
	 * Same action string as the Intent built in sendFilesViaBroadcast, which spells it out
	 * literally rather than using this constant.
	 */
	private static final String FILE_DATA = "com.jalmevik.publisher.filesforbusiness";

	/**
	 * The same 1, 2 and 3 are passed to showImageSelectorPopup for photo, video and audio, and
	 * getOutputMediaFile uses them to pick an IMG_ .jpg, VID_ .mp4 or AUD_ .mp3 name.
	 */
	public final static int CAMERA = 1;
	public final static int VIDEO = 2;
	public final static int AUDIO = 3;

	/**
	 * Mode flags. Each createBlogPostActions* method sets exactly one of publishing, Scheduling
	 * and draft to true; uploadFiles, someAction, onResume and the CREATE_BLOG_POST response read
	 * them to choose the toast and the next screen. update is set by getdatafromIntent when an
	 * "EditItems" post is being edited and makes the request carry postID.
	 */
	public boolean publishing;
	public boolean draft;
	public boolean update;
	public boolean Scheduling;

	/**
	 * Local paths or http URLs of every attachment, photos and videos first, then audio; recreated
	 * by each createBlogPostActions* method and sent in the upload broadcast.
	 * arrayListUploadedURLS is recreated empty at the same time and joined by getStringAttachments
	 * for the attachments parameter.
	 */
	protected ArrayList<String> arrayListLocalURLS;
	protected ArrayList<String> arrayListUploadedURLS;
	/**
	 * Businesses returned by GET_BUSINESS. Without a businessID extra, row i, selection.get(i) and
	 * list.get(i) describe the same business; with one, only the matching business gets a row, at
	 * index 0, while list still holds them all.
	 */
	private List<UserBusiness> list;

	/**
	 * Paging state for board-post links: current_count is sent as the offset and both values are
	 * read back from each response; once they are equal no further page is offered.
	 */
	private int current_count;
	private int total_count;
	public ProgressDialog mProgressDialog;
	/**
	 * popUp is built with this activity as its callbacks and drives the Post/Schedule/Save menu
	 * and the media selector; popup shows the business list and board-post dialogs.
	 */
	private SNGPopUp popUp;
	private SNGPopUp popup;
	/**
	 * The post being edited, read from the "EditItems" extra in onCreate and again in
	 * getdatafromIntent; null for a new post.
	 */
	private PublisherHistoryItem b;
	/**
	 * Set when the activity was opened by a share intent of text, image, video or audio; every
	 * finishing path then just calls finish() instead of opening another screen.
	 */
	private boolean fromotherApp;


	/**
	 * Photo and video attachments, as file Uris or as http URLs from an edited post. A thumbnail's
	 * delete button carries its index into this list, so every removal is followed by updateview
	 * to renumber. The same list object is handed to ServicePublishYou.allfileURI.
	 */
	private ArrayList<Uri> allfileURI;
	private ArrayList<Userdetail_tag> userdetail_tag;

	private ImageView button_next;
	private LinearLayout layoutYourBusiness;
	private LinearLayout layoutYou;

	/**
	 * TITLE decides whether createBlogPost sends the saved title or an empty one. PERSONAL_ONLY is
	 * set when no business network is ticked but the personal board is.
	 */
	protected boolean TITLE;
	protected boolean PERSONAL_ONLY;

	private ScrollView customScrollview;

	private View view1;
	
	private TextView button_done;
	/**
	 * Records whether the description had text when scheduling began, so senddata knows whether a
	 * post without files may still be created.
	 */
	protected boolean isdescription;
	protected boolean isTimeTitlechanged;

	private LayoutInflater inflater;

	/** Containers for Media */
	private LinearLayout thumb_layout, thumb_layout1;
	private TextView textviewimage_video_title;
	private TextView textviewimage_video_title1;

	/** For Image and Video Recording */
	private ImageView imageViewCamera;
	private ImageView imageViewVideo;
	private ImageView imageViewAudio;
	private TextView textViewCamera;
	private TextView textViewVideo;
	private TextView textViewAudio;
	/**
	 * Output Uri handed to the camera; result cases 2 and 4 add this Uri to allfileURI because the
	 * camera writes there directly.
	 */
	private Uri lastMediafileUri;

	/** For Audio Recording */
	private MediaPlayer mp;
	private MediaRecorder recorder;
	/**
	 * Each Timer thread keeps running only while it is the one stored here, so starting a new
	 * recording retires the old timer; volatile makes the replacement visible to the running
	 * thread.
	 */
	private volatile Timer recordTimer;

	private ImageView publisher_home_record_button;
	private TextView publisher_home_recording;
	private TextView publisher_home_timer;
	private TextView textviewAudio_title;
	private TextView textviewAudio_title1;
	private LinearLayout Audio_layout_parent;
	private HorizontalScrollView Audio_layout_scroll;
	private HorizontalScrollView Audio_layout_scroll1;

	private FrameLayout conformation_container;
	private HorizontalScrollView conformation_container2;
	private LinearLayout linear_Audio_layout;
	private LinearLayout linear_Audio_layout1;
	/**
	 * True while the recording panel is shown, so onBackPressed slides it down before doing
	 * anything else.
	 */
	private boolean isAudioLayoutvisible;

	private LinearLayout Audio_layout;
	private ArrayAdapter<String> sngUserAdapter;;
	private View view;

	/**
	 * Audio attachments, kept apart from allfileURI; recordings and shared .mp3 files land here
	 * and their delete buttons carry indexes into this list.
	 */
	private ArrayList<Uri> audiofileUriList;

	private FrameLayout detectkeyboard;

	private String businessName;
	/**
	 * Folder under external storage where captured photos, videos, recordings and gallery copies
	 * are written.
	 */
	private String DIRECTORY_NAME = "SocialNetGate";
	/**
	 * Column (0 to 2) of the next thumbnail in the current row of thumb_layout, whose row view is
	 * held in view; grid_row_itemcount1 and view1 play the same role for thumb_layout1.
	 */
	int grid_row_itemcount = 0;
	public boolean isrecording = false;

	private Handler viewer;

	
	/**
	 * Personal network flags, sent as ids 1, 2 and 4, and BOARD for the personal board. Ticking
	 * any network also ticks BOARD, and clearing BOARD clears the three networks.
	 */
	protected boolean FACEBOOK = false;
	protected boolean LINKEDIN = false;
	protected boolean TWITTER = false;
	protected boolean BOARD = false;

	/**
	 * Index into audiofileUriList of the clip being played, or -1 when none; the delete button of
	 * that index refuses to act.
	 */
	protected int PLAY_INDEX = -1;
	/**
	 * Play button of the clip currently playing, so its icon can be reset to play when another
	 * clip is tapped or playback ends.
	 */
	protected View previousView;
	private FrameLayout textbox_layout;
	private LinearLayout bottomlayout;
	protected int bottomlayout_height;

	public int selected = -1;

	/**
	 * Keys of every selection map. getIdSocialMedia turns each into the id the server expects;
	 * key_board passes through as "board" and is stripped from the id lists afterwards.
	 */
	String key_board = "board";
	String key_fb = "facebook";
	String key_fl = "flicker";
	String key_tw = "twitter";
	String key_gp = "googleplus";
	String key_ln = "linkedin";
	String key_yt = "youtube";

	/**
	 * business_id is the business picked in the board-post link popup. tempBusinessID is the
	 * "businessID" extra, which limits the rows to one business. businessID is the primary
	 * business of the post being built, and businessIdObtained marks it as settled.
	 */
	private String business_id;
	private String tempBusinessID;
	protected String businessID = "";
	protected boolean businessIdObtained = false;
	private String social_media;

	private Button buttondraft;
	private Button buttonPublish;
	private Button buttonSchedule;
	private EditText editTextTitle;
	private EditText editTextDescription2;
	private AlertDialog datePickerDialog;
	private AlertDialog timePickerDialog;
	/**
	 * Comma-separated network ids ticked on the primary business, built by the
	 * createBlogPostActions* methods and emptied again after each broadcast.
	 */
	protected String primary = "";
	private CheckBox checkBoxFacebook;
	private CheckBox checkBoxLinkedin;
	private CheckBox checkBoxTwitter;
	private CheckBox checkBoxBoard;

	private Calendar c;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private DatePickerDialog dpd;
	protected TimePickerDialog tpd;
	protected int currentHour;
	protected int currentNoon;
	protected int currentMinute;
	private Cursor cursor;
	protected int cursor_pos;

	private String additionalecoinfo = "";

	/**
	 * Chosen schedule, -1 until a picker sets it; the month is stored 1-based.
	 */
	private int schedule_dayOfMonth = -1;
	private int schedule_monthOfYear = -1;
	private int schedule_year = -1;
	private int schedule_minute = -1;
	private int schedule_hourOfDay = -1;

	private String postID = "";
	/**
	 * Filled from the businessID extra or an edited post: the first holds business ids each
	 * followed by " - ", the second holds "id&networkId - " entries; addviewList reads both to
	 * open rows and tick boxes.
	 */
	public String addditionallistbusiness_ids = "";
	private String addditionallistbusiness_idsandSN = "";
	private boolean isecoBusinessEmpty = false;

	private ImageView facebookShare;
	private ImageView linkedinhare;
	private ImageView twitterShare;
	private ImageView boardShare;
	private ImageView imageview_draft;
	private ImageView imageview_scheduled;

	private TextView textview_boardpost;
	private String from;
	private String sharedText;
	private boolean isSNGbolg = false;


	protected boolean isTitlechanged = false;
	private boolean isTodaySelected = false;

	protected String execute = "";
	private int grid_row_itemcount1 = 0;

	/**
	 * positions_old holds already tagged user ids as "&id&" pairs, positions the tagged suggestion
	 * strings as "&text&", and idforTag the tagged ids as "&id&"; the delimiters let contains and
	 * replace match whole entries only.
	 */
	private String positions_old;
	protected String positions = "";
	protected String idforTag = "";

	private DisplayImageOptions options_for_image;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String view_user_id;
	private String retrived_id;
	private String synopsis;
	/**
	 * Suggestions still offered in the tag box; a tagged user is removed from it and put back when
	 * the tag is removed.
	 */
	private ArrayList<String> names;

	/**
	 * Title resource ids: the first while composing, the second while the confirmation panel is
	 * open.
	 */
	int board = R.string.activity_publish_name;
	int postConformation = R.string.activity_publish_name_post;	

	private TextView textView_description;
	private EditText editText_Title;
	private TextView editTextDescription;
	private ImageView back;
	private EditText editText_Synopsis;
	private AutoCompleteTextView editText_tagname;
	private LinearLayout tagname_layout;
	LinearLayout edittextlayout;
	private LinearLayout list_layout;
	private LinearLayout list_layout_parent;
	private boolean isbusinessempty = false;

	private ImageLoadingListener imageloadlistener=new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {}
		
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {}
		
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {}
	};
	/**
	 * One map per business row, from network key to ticked state. It starts with false for each
	 * network the business holds a token for; opening or closing the row writes its keys anew.
	 */
	List<HashMap<String, Boolean>> selection;

	/**
	 * Icons and labels of the popup menu; their order gives the positions clickeditem handles: 0
	 * Post, 1 Schedule, 2 Save.
	 */
	private ArrayList<Integer> icons = new ArrayList<Integer>(3);
	private ArrayList<String> titles = new ArrayList<String>(3);
	private String gotoClass = "";
	/**
	 * Maps a tagged suggestion string to the entry to put back into names when that tag is
	 * removed.
	 */
	protected HashMap<String,String> removedItems = new HashMap<String,String>();
	
	private boolean show=false;
	private ArrayList<NameValuePair> data;
	/**
	 * Endpoints for board-post links: the business one when a business id is given, the personal
	 * one otherwise.
	 */
	private String business_url="publisher/get_title_url_business";
	private String personal_url="publisher/get_title_url_personal";
	/**
	 * Board-post links accumulated across pages; cleared whenever another business is picked.
	 */
	protected ArrayList<Posturl> boardpost_list = new ArrayList<>();

	public boolean isFromOtherApp() {
		return fromotherApp;
	}
	
	/**
	 * Only delegates to BaseActivity; onCreate calls it right after start().
	 */
	@Override
	public void action() {
		super.action();
	}

	
	
	/**
	 * Setup order matters: views are bound and initView runs before the blog check touches the
	 * checkboxes, mp exists before enableUI attaches its completion listener, share intents are
	 * read before thumbnails are drawn, and getAllBusiness comes last because its response builds
	 * the business rows and pre-fills an edited post.
	 */
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publisher_your_business_new);
		start();
		action();
		popup=new SNGPopUp(this);
		// Without a stored userID nothing else is set up: the sign-up screen opens over a cleared
		// top and this activity finishes.
		if (appDataPref.getPrefs("userID").length() == 0) {
			Intent i = new Intent(this, SignupActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		} else {
			try{ 
				// An edited post shows a progress dialog until GET_BUSINESS answers;
				// getAPIResponse dismisses it and then calls getdatafromIntent to fill the fields.
				b = (PublisherHistoryItem) getIntent().getSerializableExtra("EditItems");
				if(b!=null){
					showProgressDialog();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// Pairs with titles below; their shared positions 0, 1 and 2 are what clickeditem
			// receives.
			icons.add(R.drawable.add_newpost_inactive);
			icons.add(R.drawable.schedule_icon_pb_inactive);
			icons.add(R.drawable.drafts_icon_pb_inactive);
			
			
			titles.add("Post");
			titles.add("Schedule");
			titles.add("Save");
		
			tempBusinessID =getIntent().getStringExtra("businessID");
			businessName =getIntent().getStringExtra("businessName");
			from =getIntent().getStringExtra("from");
			
			if(from == null)from="";
			
			textview_boardpost=(TextView) findViewById(R.id.textview_boardpost);
			// Opens the business list for inserting a board-post link. cursor_pos is saved first
			// so the chosen link lands at the caret; picking a business clears the old links,
			// resets the paging counts and loads its first page as GET_BOARD_POST.
			textview_boardpost.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cursor_pos= editTextDescription2.getSelectionStart();
					popup.showBusinessListpopup(v,list,appDataPref.getPrefs("firstname")+" "+appDataPref.getPrefs("lastname"),appDataPref.getPrefs("userprofilephoto"),new Ipopupbusiness() {
					@Override
					public void setdetails(String businessID,
							String businessName,String profile_url,String emailID) {
						business_id = businessID;
						
						boardpost_list.clear();
						current_count=0;
						total_count=0;
						getPostUrls(true,business_id);
						
					}
				});	

					
				}
			});
			// Without the businessID extra every business gets a row and the header is hidden.
			// With it, both id strings are seeded with just that id, so addviewList opens that row
			// and, through its "&" check, ticks its board box.
			if(tempBusinessID==null){
				findViewById(R.id.profileImageLayout).setVisibility(View.GONE);
			}else{
				addditionallistbusiness_ids = tempBusinessID;
				addditionallistbusiness_idsandSN = tempBusinessID;
				System.out.println(tempBusinessID + " businessID");
			}
			c=Calendar.getInstance();
			popUp = new SNGPopUp(this,this,this,this);
			
			Intent j = new Intent(this, ServicePublishYourBusiness.class);
			startService(j);
			allfileURI=new ArrayList<Uri>();
			audiofileUriList = new ArrayList<Uri>();
			// Thumbnails show a placeholder while loading, for empty Uris and on failure, are
			// cached in memory and on disc, are decoded with power-of-two downsampling and stored
			// as RGB_565, two bytes per pixel.
			options_for_image = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image_available)
																 .showImageForEmptyUri(R.drawable.no_image_available)
																 .showImageOnFail(R.drawable.no_image_available)
																 .cacheInMemory(true)
																 .cacheOnDisc(true)
																 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
																 .bitmapConfig(Bitmap.Config.RGB_565)
																 .build();
			
			textViewTitleActivity.setText(R.string.activity_publish_name);
			
			conformation_container = (FrameLayout) findViewById(R.id.conformation_container);
			conformation_container2 = (HorizontalScrollView) findViewById(R.id.conformation_container2);
			textView_description = (TextView) findViewById(R.id.textView_description);
			editText_Synopsis = (EditText) findViewById(R.id.editText_Synopsis);
			editText_tagname = (AutoCompleteTextView) findViewById(R.id.editText_tagname);
			tagname_layout = (LinearLayout) findViewById(R.id.tagname_layout);
			back = (ImageView) footerLayout.findViewById(R.id.back);
			back.setVisibility(View.VISIBLE);
			// Back in the footer first closes the confirmation panel and restores the compose
			// title; otherwise it sets Static_data.showYourBusiness and restarts DummyActivity in
			// a cleared task.
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (conformation_container.getVisibility() == View.VISIBLE) {
						conformation_container.setVisibility(View.GONE);
						back.setVisibility(View.VISIBLE);
						button_next.setImageResource(R.drawable.nextnew);
						button_next.setVisibility(View.VISIBLE);
						if (textViewTitleActivity != null) {
							textViewTitleActivity.setText(board);
						}
						
					} else {

						Static_data.showYourBusiness = true;
						Intent intent = new Intent(PublisherYourBusinessNew.this, DummyActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				}
			});

			editTextDescription2 = (EditText) findViewById(R.id.editTextDescription2);
			textbox_layout = (FrameLayout) findViewById(R.id.textbox_layout);
			button_done = (TextView) findViewById(R.id.button_done);
			textviewAudio_title = (TextView) findViewById(R.id.textviewAudio_title);
			textviewimage_video_title = (TextView) findViewById(R.id.textviewimage_video_title);
			editText_Title = (EditText) findViewById(R.id.editText_Title);
			
			// A tap on the scroll area of the confirmation panel moves focus to the title field.
			conformation_container2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(!editText_Title.hasFocus()){
					editText_Title.requestFocus();
				}
					
				}
			});
			
			

			textviewAudio_title1 = (TextView) findViewById(R.id.textviewAudio_title1);
			textviewimage_video_title1 = (TextView) findViewById(R.id.textviewimage_video_title1);

			setTypeface(textviewimage_video_title1);
			setTypeface(textviewAudio_title1);
			setTypeface(textviewimage_video_title);
			setTypeface(textviewAudio_title);
			textviewimage_video_title1.setText("Photo & Video");
			textviewimage_video_title.setText("Photo & Video");

			 layoutYou = (LinearLayout) findViewById(R.id.layoutYou);
			 // An empty listener makes the layout clickable, so taps on it are consumed and do
			 // nothing.
			 layoutYou.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							
						}
					});
			
			bottomlayout = (LinearLayout) findViewById(R.id.bottomlayout);
			detectkeyboard = (FrameLayout) findViewById(R.id.detectkeyboard);
			layoutYourBusiness = (LinearLayout) findViewById(R.id.layoutYourBusiness);
			 layoutYourBusiness.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
					}
				});
			imageview_scheduled = (ImageView) findViewById(R.id.imageview_scheduled);
			imageview_draft = (ImageView) findViewById(R.id.imageview_draft);


			// Opens the scheduled-post list, reusing an existing instance; when this screen was
			// started by a share intent it closes as well.
			imageview_scheduled.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getApplicationContext(), PublisherBusinessSchedule.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					if(fromotherApp)
					finish();
				}
			});
			
			imageview_draft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getApplicationContext(), PublisherBusinessDraft.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					if(fromotherApp)
					finish();
					
				}
			});

			// initView must run before the blog check below, which reveals and wires the
			// checkboxes it binds.
			initView();

			// Hidden until there is text or an attachment; the text watcher and the media handlers
			// show it again.
			button_next.setVisibility(View.GONE);
			
			// The personal board and network boxes appear only when a blog is set up; otherwise
			// they stay invisible and onClick answers every share icon with a setup toast.
			// Unticking the board clears the three network boxes, whose own listeners then clear
			// their flags.
			if (appDataPref.getPrefs("socialnetgateblog_user").length() >0 || appDataPref.getPrefs("blogURL").length() > 0) {
				
				
											isSNGbolg=true;
											checkBoxBoard.setVisibility(View.VISIBLE);
											checkBoxBoard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
												@Override
												public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
													if (arg1) {
														BOARD = true;
													} else {
														checkBoxFacebook.setChecked(false);
														checkBoxLinkedin.setChecked(false);
														checkBoxTwitter.setChecked(false);
														BOARD = false;
													}
												}
											});

							/**
							 * Facebook
							 */

							if (appDataPref.getPrefs("fb_access_token").length() > 2) {
								// Shown only when the stored token is longer than two characters;
								// ticking it also ticks the board box, while unticking leaves the
								// board as it is. Twitter and LinkedIn below follow the same rule.
								checkBoxFacebook.setVisibility(View.VISIBLE);
								checkBoxFacebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
										if (arg1) {
											checkBoxBoard.setChecked(true);
											FACEBOOK = true;
										} else {
											FACEBOOK = false;
										}
									}
								});
								// The icon toggles the same flag and box through onClick, and gets
								// that listener only when the token check passes.
								facebookShare.setOnClickListener(this);
							}

							/**
							 * Twitter
							 */

							if (appDataPref.getPrefs("tw_access_token").length() > 2) {
								checkBoxTwitter.setVisibility(View.VISIBLE);
								checkBoxTwitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
										if (arg1) {
											checkBoxBoard.setChecked(true);
											TWITTER = true;
										} else {
											TWITTER = false;
										}
									}
								});
								twitterShare.setOnClickListener(this);
							}

							/**
							 * Linkedin
							 */

							if (appDataPref.getPrefs("ln_access_token").length() > 2) {
								checkBoxLinkedin.setVisibility(View.VISIBLE);
								checkBoxLinkedin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
										if (arg1) {
											checkBoxBoard.setChecked(true);
											LINKEDIN = true;
										} else {
											LINKEDIN = false;
										}
									}
								});
								linkedinhare.setOnClickListener(this);
							}

							// The board icon is wired whenever a blog exists, whatever the network
							// tokens.
							boardShare.setOnClickListener(this);

						}

			// Created before enableUI, which attaches the completion listener to it; released in
			// onDestroy.
			mp = new MediaPlayer();

			TextView business = (TextView) findViewById(R.id.business);
			TextView personal = (TextView) findViewById(R.id.personal);
			setTypeface(business);
			setTypeface(personal);
			
			// Composing is enabled when the "blog_rename" pref is "No" or "blog_update" is "Yes";
			// otherwise the Board screen opens with from=publisher and this one finishes.
			if (appDataPref.getPrefs("blog_rename").equalsIgnoreCase("No") || appDataPref.getPrefs("blog_update").equalsIgnoreCase("Yes")) {
				enableUI();
				
				try {
					 Intent intent = getIntent();
					    if (intent != null)
					    {
					      String action = intent.getAction();
					      String type = intent.getType();

					      // Share intents: plain text goes to sharedText, and single or multiple
					      // image, video or audio streams go through the path and extension
					      // sorting below. Any of them marks the activity as opened from another
					      // app.
					      if (Intent.ACTION_SEND.equals(action) && type != null )
					      {
					        if ("text/plain".equals(type))
					        {
					        	fromotherApp=true;
					          handleSendText(intent); // Handle text being sent

					        }
					        else if (type.startsWith("image/")||type.startsWith("video/")||type.startsWith("audio/"))
					        {
					        	fromotherApp=true;
					          handleSendImage(intent); // Handle single image being sent


					        }
					      }
					      else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type !=null )
					      {
					        if (type.startsWith("image/")||type.startsWith("video/")||type.startsWith("audio/"))
					        {
					        	fromotherApp=true;
					          handleSendMultipleImages(intent); //Multiple Images
					        }
					      }
					      
					      
					    }
				} catch (NullPointerException ne) {
					ne.printStackTrace();
				}
				
				// Shared content is drawn only after enableUI and only for a logged-in user:
				// thumbnails, then the audio strip, then the description text.
				if(appDataPref.getPrefs("userID").length() > 0){
					if(allfileURI!=null && allfileURI.size()>0){
						updateview(true);
					}
					
					if(audiofileUriList!=null && audiofileUriList.size()>0){
						updateAudioView();
					}
					
					if(sharedText!=null && sharedText.length()>0){
						editTextDescription.setText(sharedText);
					}
				}

				// Business rows, tag suggestions and edit pre-fill all follow from this request's
				// response. viewer is the Handler getOutputMediaFile posts its failure toast
				// through.
				getAllBusiness();
				viewer=new Handler();
			} else {
				Intent intent = new Intent(this,Board.class);
				intent.putExtra("from", "publisher");
				startActivity(intent);
				finish();
			}
		}
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		overridePendingTransition(R.anim.enter, R.anim.leave);
		super.onNewIntent(intent);
		
	}

	

	/**
	 * Stores the shared text; onCreate puts it into the description once the UI is enabled.
	 */
	void handleSendText(Intent intent)
	{
	  sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
	  if (sharedText != null)
	  {
		  System.out.println(sharedText + "");

	  }
	}
	
	
	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column. If the query
	 * throws, returns null or lacks that column, the exception is caught and the Uri's own path is
	 * returned instead. The cursor lives in a field and is closed in finally on every path.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
	    try {
	        String[] proj = {MediaStore.Images.Media.DATA};
	        cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	    }catch (NullPointerException e) {
			e.printStackTrace();
	    	return contentUri.getPath();
		}catch (Exception e) {
			e.printStackTrace();
	    	return contentUri.getPath();
		} finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}
	
	/**
	 * Sorts the shared file by the ending of its path: .jpg, .jpeg, .png and .mp4 join allfileURI,
	 * .mp3 joins audiofileUriList, anything else is dropped. endsWith is case-sensitive, so a path
	 * ending in ".JPG" is dropped too.
	 */
	void handleSendImage(Intent intent)
	{
	  Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
	  if (imageUri != null)
	  {
		  System.out.println(imageUri.getPath() + "");
		  System.out.println("uri1 is " + imageUri);
		  String fileUri=getRealPathFromURI(this, imageUri);
		  System.out.println(fileUri);
		  
		  if(fileUri.endsWith(".jpg")||fileUri.endsWith(".jpeg")||fileUri.endsWith(".png")||fileUri.endsWith(".mp4")){
			  allfileURI.add(Uri.parse(fileUri));
		  }else if(fileUri.endsWith(".mp3")){
			  audiofileUriList.add(Uri.parse(fileUri));
		  }
			  
	  }
	        
	}
	
	
	/**
	 * Same sorting as handleSendImage, applied to every Uri in EXTRA_STREAM in order.
	 */
	void handleSendMultipleImages(Intent intent)
	{
	  ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	  if (imageUris != null)
	  {
		  for(Uri uri:imageUris){
			  System.out.println("uri1 is " + uri);
			  System.out.println(uri.getPath() + "");
			  
			  String fileUri=getRealPathFromURI(this, uri);
			  System.out.println(fileUri);
			  
			  if(fileUri.endsWith(".jpg")||fileUri.endsWith(".jpeg")||fileUri.endsWith(".png")||fileUri.endsWith(".mp4")){
				  allfileURI.add(Uri.parse(fileUri));
			  }else if(fileUri.endsWith(".mp3")){
				  audiofileUriList.add(Uri.parse(fileUri));
			  }
		  }
	  }
	        
	}

	// initialise the view
	private void initView() {
		// Binds the controls onCreate and enableUI use. The four personal checkboxes start
		// INVISIBLE; onCreate shows them only when a blog and the matching tokens exist.
		imageViewCamera = (ImageView) findViewById(R.id.imageViewCamera);
		imageViewVideo = (ImageView) findViewById(R.id.imageViewVideo);
		imageViewAudio = (ImageView) findViewById(R.id.imageViewAudio);
		textViewVideo = (TextView) findViewById(R.id.textViewVideo);
		textViewAudio = (TextView) findViewById(R.id.textViewAudio);
		textViewCamera = (TextView) findViewById(R.id.textViewphoto);
		buttonPublish = (Button) findViewById(R.id.buttonPublish);
		buttondraft = (Button) findViewById(R.id.buttondraft);
		buttonSchedule = (Button) findViewById(R.id.buttonSchedule);
		button_next = (ImageView) footerLayout.findViewById(R.id.next);
		buttonPublish.setTypeface(typeFace, Typeface.BOLD);
		buttondraft.setTypeface(typeFace, Typeface.BOLD);
		buttonSchedule.setTypeface(typeFace, Typeface.BOLD);

		editTextDescription = (TextView) findViewById(R.id.editTextDescription);
		editTextDescription.setTypeface(typeFace, Typeface.BOLD);
		editTextDescription.setEnabled(false);
		editTextDescription.setFocusableInTouchMode(true);
		editTextTitle = (EditText) findViewById(R.id.editTextTitle);
		editTextTitle.setTypeface(typeFace, Typeface.BOLD);
		publisher_home_recording = (TextView) findViewById(R.id.publisher_home_recording);
		publisher_home_record_button = (ImageView) findViewById(R.id.publisher_home_record_button);
		publisher_home_timer = (TextView) findViewById(R.id.publisher_home_timer);
		thumb_layout = (LinearLayout) findViewById(R.id.thumb_layout);
		thumb_layout1 = (LinearLayout) findViewById(R.id.thumb_layout1);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		list_layout_parent = (LinearLayout) findViewById(R.id.list_layout_parent);
		Audio_layout_parent = (LinearLayout) findViewById(R.id.Audio_layout_parent);
		Audio_layout = (LinearLayout) findViewById(R.id.Audio_layout);
		customScrollview = (ScrollView) findViewById(R.id.customScrollview);

		Audio_layout_scroll = (HorizontalScrollView) findViewById(R.id.Audio_layout_scroll);
		linear_Audio_layout = (LinearLayout) findViewById(R.id.linear_Audio_layout);

		Audio_layout_scroll1 = (HorizontalScrollView) findViewById(R.id.Audio_layout_scroll1);
		linear_Audio_layout1 = (LinearLayout) findViewById(R.id.linear_Audio_layout1);
		checkBoxBoard=(CheckBox)findViewById(R.id.Share_to_social_network_checkBox_board);
		checkBoxFacebook=(CheckBox)findViewById(R.id.Share_to_social_network_checkBox_facebook);
		checkBoxLinkedin=(CheckBox)findViewById(R.id.Share_to_social_network_checkBox_linkedin);
		checkBoxTwitter=(CheckBox)findViewById(R.id.Share_to_social_network_checkBox_twitter);
		boardShare=(ImageView)findViewById(R.id.boardShare);
		facebookShare=(ImageView)findViewById(R.id.facebookShare);
		twitterShare=(ImageView)findViewById(R.id.twitterShare);
		linkedinhare=(ImageView)findViewById(R.id.linkedinhare);
		checkBoxBoard.setVisibility(View.INVISIBLE);
		checkBoxFacebook.setVisibility(View.INVISIBLE);
		checkBoxTwitter.setVisibility(View.INVISIBLE);
		checkBoxLinkedin.setVisibility(View.INVISIBLE);
	}

	/**
	 * Runs after the time picker's OK. Flattens every attachment into arrayListLocalURLS, keeping
	 * http URLs whole and taking the path of local Uris, then sends a scheduled post: with files
	 * through uploadFiles, otherwise, when the description had text, through createBlogPost. With
	 * no text and no files nothing is sent, a case createBlogPostActionsSchedule already rejects.
	 */
	protected void senddata(boolean isdescription) {
		if (isdescription) {
			for (int j = 0; j < allfileURI.size(); j++) {
				if (allfileURI.get(j).toString().contains("http")) {
					arrayListLocalURLS.add(allfileURI.get(j).toString());
				} else {
					arrayListLocalURLS.add(allfileURI.get(j).getPath());
				}
			}
			if (!audiofileUriList.isEmpty()) {
				for (Uri uri : audiofileUriList) {
					if (uri.toString().contains("http")) {
						arrayListLocalURLS.add(uri.toString());
					} else {
						arrayListLocalURLS.add(uri.getPath());
					}
					System.out.println(uri.toString());
				}
			}
			if (allfileURI.size() > 0 || audiofileUriList.size() > 0)
				uploadFiles(0, true, false);
			else
				createBlogPost(true, false);
		} else {
			for (int i = 0; i < allfileURI.size(); i++) {
				if (allfileURI.get(i).toString().contains("http")) {
					arrayListLocalURLS.add(allfileURI.get(i).toString());
				} else {
					arrayListLocalURLS.add(allfileURI.get(i).getPath());
				}
			}
			if (!audiofileUriList.isEmpty()) {
				for (Uri uri : audiofileUriList) {
					if (uri.toString().contains("http")) {
						arrayListLocalURLS.add(uri.toString());
					} else {
						arrayListLocalURLS.add(uri.getPath());
					}
					System.out.println(uri.toString());
				}
			}

			if (allfileURI.size() > 0 || audiofileUriList.size() > 0)
				uploadFiles(0, true, false);
		}
	}

	// function to show the datapicker update the title in on change listener of
	// data picker
	void showDatePicker() {
		// isTitlechanged is true while the picked date is in the past; it both swaps the OK
		// button's text and makes OK refuse with a toast. Today is read from c, the Calendar
		// created once in onCreate.
		isTitlechanged = false;
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		final DatePicker datePicker = new DatePicker(this);
		datePicker.init(currentYear, currentMonth, currentDay,
				new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						boolean isvalid = isvalidDate(year, monthOfYear,
								dayOfMonth);
						if (isvalid)
							datePickerDialog.setTitle(dayOfMonth + "/"
									+ (monthOfYear + 1) + "/" + year);
						else {
							datePickerDialog.setTitle("Today is " + currentDay
									+ "/" + (currentMonth + 1) + "/"
									+ currentYear);
						}
					}
				});
		// The calendar view is hidden on API 11 and later so only the spinners show.
		if (Build.VERSION.SDK_INT >= 11) {
			datePicker.setCalendarViewShown(false);
		}
		datePicker.setSpinnersShown(true);
		datePickerDialog = new AlertDialog.Builder(this)
				.setTitle(
						currentDay + "/" + (currentMonth + 1) + "/"
								+ currentYear)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (!isTitlechanged) {
									schedule_dayOfMonth = datePicker
											.getDayOfMonth();
									schedule_monthOfYear = datePicker
											.getMonth() + 1;
									schedule_year = datePicker.getYear();
									System.out.println(currentMonth
											+ " currentMonth");
									// schedule_monthOfYear is 1-based, so 1 is subtracted before
									// comparing it with Calendar's 0-based month: picking the
									// sixth month stores 6 and compares 5.
									if (currentYear == schedule_year
											&& currentMonth == schedule_monthOfYear - 1
											&& currentDay == schedule_dayOfMonth) {
										isTodaySelected = true;
									}
									// The time picker opens at the current time, and currentHour
									// and currentMinute become the lower bound it enforces when
									// today is picked.
									Calendar c = Calendar.getInstance();
									currentHour = c.get(Calendar.HOUR_OF_DAY);
									currentMinute = c.get(Calendar.MINUTE);
									currentNoon = c.get(Calendar.AM_PM);
									showTimePicker(currentHour, currentMinute,
											currentNoon);
								} else {
									showToast(getString(R.string.publish_invalid_date));
								}
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("Picker", "Cancelled!");
							}
						}).setView(datePicker).show();
	}

	/*
	 * ckecking the date is valid or not
	 */
	boolean isvalidDate(int year, int monthOfYear, int dayOfMonth) {
		// Compares against the date captured when the picker opened. A past date sets
		// isTitlechanged and relabels OK "Invalid Date"; returning to a valid date restores OK.
		// With today as day 15 of month index 5, day 14 of that month returns false, day 15
		// returns true and sets isTodaySelected, and any later month returns true.
		isTodaySelected = false;
		if (currentYear > year) {
			isTitlechanged = true;
			((android.app.AlertDialog) datePickerDialog)
					.getButton(DatePickerDialog.BUTTON_POSITIVE)
					.setText("Invalid Date");
			return false;
		} else if (currentYear == year) {
			if (currentMonth > monthOfYear) {
				if (!isTitlechanged) {
					isTitlechanged = true;
					((android.app.AlertDialog) datePickerDialog)
							.getButton(DatePickerDialog.BUTTON_POSITIVE)
							.setText("Invalid Date");
				}
				return false;
			} else if (currentMonth == monthOfYear) {
				if (currentDay > dayOfMonth) {
					if (!isTitlechanged) {
						isTitlechanged = true;
						((android.app.AlertDialog) datePickerDialog)
								.getButton(DatePickerDialog.BUTTON_POSITIVE)
								.setText("Invalid Date");
					}
					return false;
				} else {
					if (currentDay == dayOfMonth) {
						isTodaySelected = true;
					}
					if (isTitlechanged) {
						isTitlechanged = false;
						Button button = ((android.app.AlertDialog) datePickerDialog)
								.getButton(DatePickerDialog.BUTTON_POSITIVE);
						button.setText(android.R.string.ok);
					}
				}
			} else {
				if (isTitlechanged) {
					isTitlechanged = false;
					Button button = ((android.app.AlertDialog) datePickerDialog)
							.getButton(DatePickerDialog.BUTTON_POSITIVE);
					button.setText(android.R.string.ok);
				}
			}
		} else {
			if (isTitlechanged) {
				isTitlechanged = false;
				Button button = ((android.app.AlertDialog) datePickerDialog)
						.getButton(DatePickerDialog.BUTTON_POSITIVE);
				button.setText(android.R.string.ok);
			}
		}

		return true;
	}

	// function showTimePicker() for time picker
	protected void showTimePicker(int currentHour2, int currentMinute2,
			int currentNoon2) {
		// isTimeTitlechanged marks an invalid time. Checks run only when today was picked: with
		// the bound at 14:30, choosing 14:20 marks it invalid while 14:30 or 15:00 is accepted. On
		// any later date every time is accepted.
		isTimeTitlechanged = false;
		final TimePicker timePicker = new TimePicker(this);
		timePicker.setIs24HourView(false);
		timePicker.setCurrentHour(currentHour2);
		timePicker.setCurrentMinute(currentMinute2);
		timePicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						if (isTodaySelected) {
							if (currentHour > hourOfDay) {
								if (!isTimeTitlechanged) {
									isTimeTitlechanged = true;
									((android.app.AlertDialog) timePickerDialog)
											.setTitle("Set time to schedule(Invalid)");
									Button timebutton = ((android.app.AlertDialog) timePickerDialog)
											.getButton(DatePickerDialog.BUTTON_POSITIVE);
									timebutton.setText("Invalid Time");
								}
							} else if (currentHour == hourOfDay) {
								if (currentMinute > minute) {
									if (!isTimeTitlechanged) {
										isTimeTitlechanged = true;
										((android.app.AlertDialog) timePickerDialog)
												.setTitle("Set time to schedule(Invalid)");
										Button timebutton = ((android.app.AlertDialog) timePickerDialog)
												.getButton(DatePickerDialog.BUTTON_POSITIVE);
										timebutton.setText("Invalid Time");
									}
								} else {
									if (isTimeTitlechanged) {
										isTimeTitlechanged = false;
										((android.app.AlertDialog) timePickerDialog)
												.setTitle("Set time to schedule");
										Button timebutton = ((android.app.AlertDialog) timePickerDialog)
												.getButton(DatePickerDialog.BUTTON_POSITIVE);
										timebutton.setText(android.R.string.ok);

									}
								}
							} else {
								if (isTimeTitlechanged) {
									isTimeTitlechanged = false;
									((android.app.AlertDialog) timePickerDialog)
											.setTitle("Set time to schedule");
									Button timebutton = ((android.app.AlertDialog) timePickerDialog)
											.getButton(DatePickerDialog.BUTTON_POSITIVE);
									timebutton.setText(android.R.string.ok);
								}
							}
						}
					}
				});
		timePickerDialog = new AlertDialog.Builder(this)
				.setTitle("Set time to schedule")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								schedule_hourOfDay = timePicker
										.getCurrentHour();
								schedule_minute = timePicker.getCurrentMinute();
								// OK on today re-checks the flag, so a time still marked invalid
								// only shows a toast; a valid one hands over to senddata with the
								// isdescription recorded when scheduling started.
								if (isTodaySelected) {
									if (!isTimeTitlechanged) {
										senddata(isdescription);
									} else {
										showToast(getString(R.string.publish_invalid_time));
									}
								} else {
									senddata(isdescription);

								}

							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("Picker", "Cancelled!");
							}
						}).setView(timePicker).show();
	}

	/**
	 * A plainer date-then-time pair using the platform dialogs: no past-date or past-time checks,
	 * and the chosen values go straight to senddata.
	 */
	protected void showDatePickerDialog() {
		int mYear = c.get(Calendar.YEAR); // current year
		int mMonth = c.get(Calendar.MONTH); // current month
		int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

		DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

			// called when a date is set in the dialog
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				schedule_dayOfMonth = dayOfMonth;
				schedule_monthOfYear = monthOfYear + 1;
				schedule_year = year;
				Calendar c = Calendar.getInstance(); // Calendar object to get
														// the current date.
				int mHour = c.get(Calendar.HOUR_OF_DAY); // current hour of the
															// day
				int mMinute = c.get(Calendar.MINUTE); // current minute
				tpd = new TimePickerDialog(PublisherYourBusinessNew.this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								schedule_hourOfDay = hourOfDay;
								schedule_minute = minute;
								// store schedule time and send post to
								// back-end.
								senddata(isdescription);
							}
						}, mHour, mMinute, false);
				tpd.show(); // launch time dialog box
			}
		};

		dpd = new DatePickerDialog(PublisherYourBusinessNew.this,
				datePickerListener, mYear, mMonth, mDay);

		dpd.show(); // launch data dialog
	}

	// returns true when no business is selected
	private boolean getAllBusinessChecked() {
		// A null selection counts as nothing selected. A ticked board key counts as selected,
		// because getAnyBusinessChecked looks at every key of the map.
		if (selection != null) {
			for (int it = 0; it < selection.size(); it++) {
				HashMap<String, Boolean> net_map = selection.get(it);
				boolean state = getAnyBusinessChecked(net_map);
				if (state)
					return false;
			}
		}
		return true;

	}

	@Override
	protected void onResume() {
		// someAction runs on return only when gotoClass is non-empty and a post mode is set;
		// someAction clears gotoClass, so it runs once.
		if (gotoClass != null && gotoClass.length() > 0
				&& (publishing || Scheduling || draft))
			someAction();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the shared player and drops the reference before the activity goes away.
		if (mp != null) {
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}

	protected String getIdSocialMedia(String social) {
		// Maps a selection key to the network id sent to the server: facebook 5, linkedin 8,
		// googleplus 7, twitter 6, youtube 11, flicker 9, the same ids addviewList looks for in
		// "id&networkId" entries. Every other key, key_board included, yields "board", which the
		// createBlogPostActions* methods remove afterwards.
		return social.equals(key_fb) ? "5" : social.equals(key_ln) ? "8"
				: social.equals(key_gp) ? "7"
						: social.equals(key_tw) ? "6"
								: social.equals(key_yt) ? "11"
										: social.equals(key_fl) ? "9" : key_board;
	}

	// get all businesses of the user from the server
	private void getAllBusiness() {
		// No progress dialog is shown because callAPI skips it for GET_BUSINESS; the response
		// builds the rows.
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		callAPI("business/userBusiness", data, APIResponseType.GET_BUSINESS);
	}

	protected void uploadFiles(final int arrayIndex, final boolean isSchedule,
	                         final boolean isDraft)
	{

		// The upload is broadcast first, with isSchedule taking precedence over isDraft; the
		// navigation further down follows the mode flags rather than these parameters.
		if (isSchedule)
		{
			sendFilesViaBroadcast(true, false);
		}
		else
		{

			if (isDraft)
			{
				sendFilesViaBroadcast(false, true);
			}
			else
			{
				sendFilesViaBroadcast(false, false);
			}

		}

		try
		{

			// The stored count is raised by one, so "4" becomes "5". An empty or non-numeric value
			// makes parseInt throw, and the count restarts at "0".
			int post_count = Integer.parseInt(appDataPref
					.getPrefs1("publisherpostcount"));


			appDataPref.setPrefs1("publisherpostcount",
					(post_count + 1) + "");

			System.out
					.println("appDataPref.getPrefs1(KEY_POST_COUNT) is "
							+ appDataPref
							.getPrefs1("publisherpostcount"));

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			appDataPref.setPrefs1("publisherpostcount", "0");

		}

		// The activity leaves right after broadcasting: publishing opens HomeScreen with the
		// businessID, scheduling and drafts open their lists with REFRESH set and a "refresh"
		// extra, and a share-started activity only finishes.
		if (publishing)
		{
			if (fromotherApp)
			{

				finish();

			}
			else
			{

				Intent i = new Intent(this, HomeScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);

				i.putExtra("businessID", businessID);

				startActivity(i);

				finish();
				showToast(getString(R.string.publish_post_created));

				// Cleared after the Intent has captured it, so the next post starts without a
				// primary business.
				businessID = "";
			}

		}
		else if (Scheduling)
		{


			if (fromotherApp)
			{

				finish();

			}
			else
			{
				Intent i = new Intent(getApplicationContext(),
						PublisherBusinessSchedule.class);

				// Both list screens get REFRESH set, and the Intent also carries "refresh" set to
				// "yes".
				PublisherBusinessSchedule.REFRESH = true;
				PublisherBusinessDraft.REFRESH = true;

				i.putExtra("refresh", "yes");

				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				i.putExtra("businessID", businessID);
				startActivity(i);
				finish();
				businessID = "";
				// Shown as day-month-year with no padding, so day 9 of month 6 begins "9-6-".
				String date = schedule_dayOfMonth + "-" + schedule_monthOfYear
						+ "-" + schedule_year;
				int hours = schedule_hourOfDay;
				String noon = "AM";
				// convert the 24-hour value to a 12-hour clock
				if (schedule_hourOfDay >= 12)
				{
					// 12 stays 12 and becomes PM. 15 becomes 3, so hour 15 with minute 5 reads
					// "3:05 PM", with the minute padded to two digits.
					hours = schedule_hourOfDay > 12 ? schedule_hourOfDay - 12
							: schedule_hourOfDay;
					noon = "PM";
				}
				String time = hours + ":" + (schedule_minute < 10 ? "0" : "") + schedule_minute + " " + noon;
				showToast(getString(R.string.publish_post_scheduled) + date
						+ " at " + time);
			}
		}
		else if (draft)
		{


			if (fromotherApp)
			{
				finish();
			}
			else
			{
				Intent i = new Intent(getApplicationContext(),
						PublisherBusinessDraft.class);

				PublisherBusinessSchedule.REFRESH = true;
				PublisherBusinessDraft.REFRESH = true;

				i.putExtra("refresh", "yes");

				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				i.putExtra("businessID", businessID);
				startActivity(i);
				finish();
				businessID = "";
				showToast(getString(R.string.publish_post_saved));
			}

		}
	}

	private void sendFilesViaBroadcast(boolean isSchedule, boolean isDraft)
	{

		// Turns the "&id&" tag list into a comma list: "&12&&7&" trims to the same, becomes
		// "&12&7&" after merging "&&", ",12,7," after the swap, and "12,7" once the leading and
		// trailing commas are cut. An empty list stays empty.
		idforTag = idforTag.trim();
		idforTag = idforTag.replace("&&", "&");
		idforTag = idforTag.replace("&", ",");
		idforTag = idforTag.startsWith(",") == true ? idforTag
				.substring(1) : idforTag;
		idforTag = idforTag.endsWith(",") == true ? idforTag.substring(
				0, idforTag.length() - 1) : idforTag;


		view_user_id = idforTag;

		synopsis = editText_Synopsis.getText().toString().trim();


		// The action equals FILE_DATA. The FileUpload carries the post fields; the title comes
		// from the saved "title" pref whatever TITLE says, and the description from the
		// "blog_post_description" pref saved by the createBlogPostActions* methods.
		Intent intent = new Intent(
				"com.jalmevik.publisher.filesforbusiness");
		FileUpload f = new FileUpload();
		intent.putExtra("arrayListLocalURLS", arrayListLocalURLS);

		f.setSynopsis(synopsis);
		f.setView_user_id(view_user_id);
		f.setTitle(appDataPref.getPrefs("title"));

		f.setDescription(appDataPref.getPrefs("blog_post_description"));

		System.out.println(appDataPref.getPrefs("blog_post_description"));

		f.setPrimary(primary);

		String primaryPersonal = "";



		// Personal network ids in fixed order, Facebook 1, Twitter 2, LinkedIn 4: all three ticked
		// gives "1,2,4", only Twitter and LinkedIn gives "2,4", none gives "".
		if (FACEBOOK)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",1";
			}
			else
			{
				primaryPersonal = "1";
			}
		}
		if (TWITTER)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",2";
			}
			else
			{
				primaryPersonal = "2";
			}
		}
		if (LINKEDIN)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",4";
			}
			else
			{
				primaryPersonal = "4";
			}
		}

		// need to check perosnal wall
		if (BOARD)
		{
			f.setPersonal_board("Yes");

		}
		else
		{
			f.setPersonal_board("No");
		}

		f.setPrimaryPersonal(primaryPersonal);

		// The businessID extra wins over the businessID derived from selection.
		if (tempBusinessID != null)
		{
			f.setBusinessID(tempBusinessID);
		}
		else
		{
			f.setBusinessID(businessID);
		}


		f.setAddionalinfo(additionalecoinfo);

		if (isSchedule)
		{
			f.setPublish_schedule("Yes");

			// Sent as year-month-day hour:minute:00 without zero padding, so minute 5 is written
			// "5" and month 6 "6".
			String date = schedule_year + "-" + schedule_monthOfYear + "-"
					+ schedule_dayOfMonth + " " + schedule_hourOfDay + ":"
					+ schedule_minute + ":" + "00";


			f.setDate_publish(date);
		}
		else
		{
			f.setPublish_schedule("No");
			f.setDate_publish("");
		}

		if (isDraft)
		{
			f.setPublish_draft("Yes");
		}
		else
		{
			f.setPublish_draft("No");
		}

		// Only an edited post carries its postID and the update flag.
		if (update)
		{
			f.setPostID(postID);
			f.setUpdate(true);
		}


		f.setPost_keywords("");
		intent.putExtra("fileupload", f);
		sendBroadcast(intent);

		// Per-post state is reset after sending, so the next action rebuilds it from selection.
		TITLE = false;
		primary = "";
		businessIdObtained = false;
		additionalecoinfo = "";

	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
	                    APIResponseType type)
	{
		// A progress dialog covers every request except the tag and business lookups;
		// getAPIResponse dismisses it when the answer arrives under the same APIResponseType.
		if (type != APIResponseType.GET_SNG_USER_TAG
				&& type != APIResponseType.GET_BUSINESS)
			showProgressDialog();
		TaskHelper.execute(new APIService(this, this, data, APiFunction, type));
	}

	/**
	 * Creates or updates a post directly through the API, used when no file needs uploading.
	 * Unlike sendFilesViaBroadcast it sends the title only when TITLE is set, adds
	 * personal_social_media only when some network is ticked, and clears businessID before
	 * calling, after its value was copied into data.
	 */
	public void createBlogPost(final boolean isSchedule, final boolean isDraft)
	{

		idforTag = idforTag.trim();
		idforTag = idforTag.replace("&&", "&");
		idforTag = idforTag.replace("&", ",");
		idforTag = idforTag.startsWith(",") == true ? idforTag
				.substring(1) : idforTag;
		idforTag = idforTag.endsWith(",") == true ? idforTag.substring(
				0, idforTag.length() - 1) : idforTag;


		view_user_id = idforTag;


		synopsis = editText_Synopsis.getText().toString().trim();


		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));

		String primaryPersonal = "";


		if (FACEBOOK)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",1";
			}
			else
			{
				primaryPersonal = "1";
			}
		}
		if (TWITTER)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",2";
			}
			else
			{
				primaryPersonal = "2";
			}
		}
		if (LINKEDIN)
		{
			if (primaryPersonal.length() > 0)
			{
				primaryPersonal = primaryPersonal + ",4";
			}
			else
			{
				primaryPersonal = "4";
			}
		}

		// need to check personal wall
		if (BOARD)
		{
			data.add(new BasicNameValuePair("personal_board", "Yes"));
		}
		else
		{

			data.add(new BasicNameValuePair("personal_board", "No"));
		}

		String attachments = getStringAttachments();


		if (tempBusinessID != null)
		{
			data.add(new BasicNameValuePair("businessID", tempBusinessID));
		}
		else
		{
			data.add(new BasicNameValuePair("businessID", businessID));
		}

		// adding data here


		data.add(new BasicNameValuePair("primary", primary));

		data.add(new BasicNameValuePair("synopsis", synopsis));
		data.add(new BasicNameValuePair("view_user_id", view_user_id));


		if (TITLE)
		{
			data.add(new BasicNameValuePair("title", appDataPref
					.getPrefs("title")));

		}
		else
		{

			data.add(new BasicNameValuePair("title", ""));

		}
		data.add(new BasicNameValuePair("message", appDataPref
				.getPrefs("blog_post_description")));

		System.out.println(appDataPref.getPrefs("blog_post_description"));

		if (isDraft)
		{
			data.add(new BasicNameValuePair("draft_save", "Yes"));
		}
		else
		{
			data.add(new BasicNameValuePair("draft_save", "No"));
		}

		if (primaryPersonal != null && primaryPersonal.length() > 0)
		{
			data.add(new BasicNameValuePair("personal_social_media",
					primaryPersonal));
		}
		data.add(new BasicNameValuePair("post_keywords", ""));

		if (isSchedule)
		{
			data.add(new BasicNameValuePair("publish_schedule", "Yes"));

			String date = schedule_year + "-" + schedule_monthOfYear + "-"
					+ schedule_dayOfMonth + " " + schedule_hourOfDay + ":"
					+ schedule_minute + ":" + "00";


			data.add(new BasicNameValuePair("date_publish", date));
		}
		else
		{
			data.add(new BasicNameValuePair("publish_schedule", "No"));
			data.add(new BasicNameValuePair("date_publish", ""));
		}

		data.add(new BasicNameValuePair("additionalecoinfo",
				additionalecoinfo));

		// attachments is arrayListUploadedURLS joined with commas.
		data.add(new BasicNameValuePair("attachments", attachments));

		data.add(new BasicNameValuePair("source", "android"));




		TITLE = false;
		businessID = "";
		businessIdObtained = false;

		// Edits go to updatePostNew with postID and new posts to createPostNew; both answer as
		// CREATE_BLOG_POST.
		if (update)
		{
			data.add(new BasicNameValuePair("postID", postID));

			callAPI("publisher/updatePostNew", data,
					APIResponseType.CREATE_BLOG_POST);
		}
		else
		{
			callAPI("publisher/createPostNew", data,
					APIResponseType.CREATE_BLOG_POST);
		}

	}




	/**
	 * Joins arrayListUploadedURLS with commas: ["a.jpg", "b.mp4"] gives "a.jpg,b.mp4", and a null
	 * or empty list gives "".
	 */
	private String getStringAttachments()
	{

		String s = "";

		if (arrayListUploadedURLS != null)
		{
			Iterator<String> iterator = arrayListUploadedURLS.iterator();
			while (iterator.hasNext())
			{
				String str = iterator.next();
				if (s.length() > 0)
				{
					s = s + "," + str;
				}
				else
				{
					s = str;
				}
			}
		}
		return s;
	}



	@Override
	public void takePicture()
	{

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


		try
		{


			// This first call makes the media folder if it is missing; its Uri is dropped and the
			// one used below comes from a fresh call, which draws a new session id.
			getOutputMediaFileUri(1);

			Uri mImageCaptureUri;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state))
			{
				mImageCaptureUri = Uri.fromFile(getOutputMediaFile(1));
			}
			else
			{
				// no external storage: let the camera write through the internal provider
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			if (mImageCaptureUri == null)
			{
				showToast(getString(R.string.file_not_created));
			}
			else
			{




				// Kept so result case 2 can add the photo the camera wrote to this Uri; 2 is the
				// REQUEST_CODE_TAKE_PICTURE value.
				lastMediafileUri = mImageCaptureUri;
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				intent.putExtra("return-data", true);

				startActivityForResult(intent, 2);
			}

		}
		catch (ActivityNotFoundException e)
		{
			Log.e("Publish", "cannot take picture", e);


		}
		catch (Exception e)
		{
			Log.e("Publish", "cannot take picture", e);

		}

	}



	@Override
	public void openGallery()
	{

		// Starts an external multi-pick action; result case 5 expects the picked file paths in the
		// "all_path" string array extra.
		Intent i = new Intent("luminous.ACTION_MULTIPLE_PICK");
		startActivityForResult(i, 5);
	}

	@Override
	public void openGallery_Video()
	{
	}

	@Override
	public void takeVideo()
	{


		// start the video capture Intent
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// The clip goes straight to a new VID_ .mp4 file; EXTRA_DURATION_LIMIT caps it at 12
		// seconds and EXTRA_VIDEO_QUALITY 1 asks for high quality.
		Uri mImageCaptureUri = getOutputMediaFileUri(2);


		if (mImageCaptureUri == null)
		{
			showToast(getString(R.string.file_not_created));
		}
		else
		{

			lastMediafileUri = mImageCaptureUri;

			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 12);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			intent.putExtra("return-data", true);

			startActivityForResult(intent, 4);
		}



	}

	@Override
	public void recordAudio()
	{
		// Only slides the recording panel up; recording itself is driven by the hold-to-record
		// touch listener set in enableUI.
		Audio_layout_parent.setVisibility(View.VISIBLE);

		Audio_layout.setVisibility(View.VISIBLE);
		Animation slideUpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_up);
		Audio_layout.startAnimation(slideUpAnimation);
		isAudioLayoutvisible = true;




	}



	public Uri getOutputMediaFileUri(int type)
	{
		File mediaFile = getOutputMediaFile(type);
		// Null when the media folder cannot be created; callers test for it before use.
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	/**
	 * Create a File for saving an image or video
	 */
	private java.io.File getOutputMediaFile(int type)
	{
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory(), DIRECTORY_NAME);
		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		boolean test = mediaStorageDir.exists();
		// If the folder cannot be made, the failure toast is posted through viewer, the try
		// absorbing a failed post, and null is returned.
		if (!test)
		{
			boolean tes = mediaStorageDir.mkdirs();

			if (!tes)
			{
				try
				{
					viewer.post(new Runnable()
					{

						@Override
						public void run()
						{
							showToast(getString(R.string.aud_file_cr_failed));

						}
					});
				}
				catch (Exception e)
				{

				}

				Log.d(DIRECTORY_NAME, "Oops! Failed create " + DIRECTORY_NAME
						+ " directory");
				return null;
			}
		}

		// Create a media file name

		SessionIdentifierGenerator sig = new SessionIdentifierGenerator();
		// The unique part of the name comes from SessionIdentifierGenerator.nextSessionId(); any
		// type other than 1, 2 or 3 leaves mediaFile null.
		String timeStamp = sig.nextSessionId();

		File mediaFile = null;

		if (type == 1)
		{
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}
		else if (type == 2)
		{
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		}
		else if (type == 3)
		{
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "AUD_" + timeStamp + ".mp3");
		}

		return mediaFile;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK only shows the canceled toast; super.onActivityResult is
        // skipped in that case.
        if (resultCode != Activity.RESULT_OK) {
            showToast(getString(R.string.canceled));
        } else {
            System.out.println(lastMediafileUri);
            // Set before any thumbnail is added; addview and addview1 set it back to false.
            ServicePublishYou.ACTIVTIY_RESULT = true;
            switch (requestCode) {
                // Request code 1: the picked content is copied from data.getData() into a new IMG_
                // file in the media folder and then shrunk in place, so the attachment is always a
                // local .jpg path.
                case 1:
                    if (data != null) {
                        Uri imagepathUri = getOutputMediaFileUri(1);

                        if (imagepathUri == null) {
                            showToast(getString(R.string.file_not_created));
                            break;
                        }

                        allfileURI.add(imagepathUri);
                        Uri path = allfileURI.get(allfileURI.size() - 1);
                        InputStream in = null;
                        FileOutputStream out = null;
                        try {
                            in = getContentResolver().openInputStream(data.getData());
                            out = new FileOutputStream(new File(path.getPath()));
                        } catch (FileNotFoundException e) {

                            e.printStackTrace();
                            // Undoes the add so allfileURI keeps only files whose copy could be
                            // opened.
                            allfileURI.remove(allfileURI.size() - 1);
                            showToast(getString(R.string.try_again));
                            break;
                        }

                        try {
                            copyStream(in, out);
                            out.close();
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imageViewCamera.setImageResource(R.drawable.camera_green);
                        System.out.println(path);
                        // The thumbnail is added only when the copy exists; its index is the new
                        // last position, so its delete button removes this entry.
                        if (new File(path.getPath()).exists()) {

                            compressImage(path);

                            if (allfileURI != null && allfileURI.size() > 0) {

                                if (textviewimage_video_title.getVisibility() == View.GONE) {
                                    textviewimage_video_title.setVisibility(View.VISIBLE);
                                    textviewimage_video_title1.setVisibility(View.VISIBLE);

                                }
                            } else {
                                if (textviewimage_video_title.getVisibility() == View.VISIBLE) {
                                    textviewimage_video_title.setVisibility(View.GONE);
                                    textviewimage_video_title1.setVisibility(View.GONE);

                                }
                            }

                            if ((editTextDescription.getText().toString().trim().length() > 0)
                                    || (allfileURI != null && allfileURI.size() > 0)
                                    || (audiofileUriList != null && audiofileUriList.size() > 0)) {
                                button_next.setVisibility(View.VISIBLE);
                            } else {
                                button_next.setVisibility(View.GONE);
                            }

                            addview(thumb_layout, path, 1, allfileURI.size() - 1, false);

                            addview1(thumb_layout1, path, 1, allfileURI.size() - 1, false);

                        }
                    } else {
                        showToast(getString(R.string.image_not_selected));
                    }
                    break;

                // Request code 2: the camera has already written to lastMediafileUri, so no copy
                // is made and the photo is only shrunk in place.
                case 2:
                    if (lastMediafileUri != null) {

                        allfileURI.add(lastMediafileUri);
                        imageViewCamera.setImageResource(R.drawable.camera_green);
                        Uri path = allfileURI.get(allfileURI.size() - 1);
                        System.out.println(path);
                        if (new File(path.getPath()).exists()) {

                            compressImage(path);
                            if (allfileURI != null && allfileURI.size() > 0) {

                                if (textviewimage_video_title.getVisibility() == View.GONE) {
                                    textviewimage_video_title.setVisibility(View.VISIBLE);
                                    textviewimage_video_title1.setVisibility(View.VISIBLE);

                                }
                            } else {
                                if (textviewimage_video_title.getVisibility() == View.VISIBLE) {
                                    textviewimage_video_title.setVisibility(View.GONE);
                                    textviewimage_video_title1.setVisibility(View.GONE);

                                }
                            }

                            if ((editTextDescription.getText().toString().trim().length() > 0)
                                    || (allfileURI != null && allfileURI.size() > 0)
                                    || (audiofileUriList != null && audiofileUriList.size() > 0)) {
                                button_next.setVisibility(View.VISIBLE);
                            } else {
                                button_next.setVisibility(View.GONE);
                            }

                            addview(thumb_layout, path, 1, allfileURI.size() - 1, false);

                            addview1(thumb_layout1, path, 1, allfileURI.size() - 1, false);


                        }
                    } else {
                        return;
                    }
                    break;
                // Request code 4: the recorded clip is added as it is, without compression, and
                // shown with a video thumbnail (type 2).
                case 4:
                    if (lastMediafileUri != null) {
                        allfileURI.add(lastMediafileUri);
                        System.out.println("take video result");
                        imageViewVideo.setImageResource(R.drawable.video_green);

                        if (allfileURI != null && allfileURI.size() > 0) {

                            if (textviewimage_video_title.getVisibility() == View.GONE) {
                                textviewimage_video_title.setVisibility(View.VISIBLE);
                                textviewimage_video_title1.setVisibility(View.VISIBLE);

                            }
                        } else {
                            if (textviewimage_video_title.getVisibility() == View.VISIBLE) {
                                textviewimage_video_title.setVisibility(View.GONE);
                                textviewimage_video_title1.setVisibility(View.GONE);

                            }
                        }
                        if ((editTextDescription.getText().toString().trim().length() > 0)
                                || (allfileURI != null && allfileURI.size() > 0)
                                || (audiofileUriList != null && audiofileUriList.size() > 0)) {

                            button_next.setVisibility(View.VISIBLE);

                        } else {

                            button_next.setVisibility(View.GONE);
                        }

                        addview(thumb_layout, allfileURI.get(allfileURI.size() - 1), 2, allfileURI.size() - 1, false);

                        addview1(thumb_layout1, allfileURI.get(allfileURI.size() - 1), 2, allfileURI.size() - 1, false);

                    } else {
                        return;
                    }
                    break;

                // Request code 5: each picked path is copied into a new IMG_ file and shrunk off
                // the main thread. The copies collect in picked and join allfileURI only in
                // onPostExecute, on the main thread, where updateview redraws every thumbnail.
                case 5:

                    final String[] all_path = data.getStringArrayExtra("all_path");

                    TaskHelper.execute(new AsyncTask<String, String, Uri>() {
                        private final ArrayList<Uri> picked = new ArrayList<Uri>();

                        @Override
                        protected Uri doInBackground(String... params) {
                            for (String string : all_path) {
                                System.out.println(string);
                                InputStream in = null;
                                Uri path;
                                Uri imagepathUri = getOutputMediaFileUri(1);
                                if (imagepathUri != null) {
                                    picked.add(imagepathUri);
                                    path = imagepathUri;
                                    if (new File(string).exists()) {
                                        FileOutputStream out = null;
                                        try {
                                            in = getContentResolver().openInputStream(Uri.fromFile(new File(string)));
                                            out = new FileOutputStream(new File(path.getPath()));
                                        } catch (FileNotFoundException e) {

                                            e.printStackTrace();
                                            // Drops the copy target whose source could not be
                                            // opened and moves to the next path.
                                            picked.remove(picked.size() - 1);
                                            continue;
                                        }

                                        try {
                                            copyStream(in, out);
                                            out.close();
                                            in.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        compressImage(path);
                                    }
                                }
                            }


                            // The result value is unused. onPostExecute adds the copies to the
                            // shared list instead.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Uri path) {
                            if (allfileURI != null) {
                                allfileURI.addAll(picked);


                                updateview();

                            } else {

                                showToast(getString(R.string.try_again));
                            }
                        }

                    });
                    break;

                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies 1024 bytes at a time until read returns -1; neither stream is closed here, so callers
     * close both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Rewrites the file at path in place with the downsampled, rotated bitmap as JPEG at quality
     * 100, so a file named .png ends up holding JPEG data. The stream is closed in finally.
     */
    private void compressImage(Uri path) {

        Bitmap bmp = CompressBitmap(path.getPath());

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path.getPath());
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private Bitmap CompressBitmap(String filepath) {

        Bitmap image = null;
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // The first decode reads only the dimensions into outWidth and outHeight; no pixels are
        // loaded.
        bmpFactoryOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filepath, bmpFactoryOptions);

        int heightRatio = 1;
        int widthRatio = 1;


        // Sample ratio by size band: both sides under 3000 with one in 2000..3000 gives 4, one in
        // 1000..2000 gives 2, otherwise 3; either side at 3000 or more gives 6; an image not
        // taller than 600 or not wider than 480 keeps 1. For 2400x1800, 2400/(2400/4) and
        // 1800/(1800/4) both give 4.
        if (bmpFactoryOptions.outHeight > 600 && bmpFactoryOptions.outWidth > 480) {
            if (bmpFactoryOptions.outHeight < 3000 && bmpFactoryOptions.outWidth < 3000) {
                if ((bmpFactoryOptions.outHeight <= 3000 && bmpFactoryOptions.outHeight >= 2000) || (bmpFactoryOptions.outWidth <= 3000 && bmpFactoryOptions.outWidth >= 2000)) {
                    System.out.println("extra standard quality quality image");
                    heightRatio = (int) bmpFactoryOptions.outHeight / (bmpFactoryOptions.outHeight / 4);
                    widthRatio = (int) bmpFactoryOptions.outWidth / (bmpFactoryOptions.outWidth / 4);
                } else if ((bmpFactoryOptions.outHeight <= 2000 && bmpFactoryOptions.outHeight >= 1000) || (bmpFactoryOptions.outWidth <= 2000 && bmpFactoryOptions.outWidth >= 1000)) {
                    System.out.println("standard quality quality image");
                    heightRatio = (int) bmpFactoryOptions.outHeight / (bmpFactoryOptions.outHeight / 2);
                    widthRatio = (int) bmpFactoryOptions.outWidth / (bmpFactoryOptions.outWidth / 2);
                } else {
                    System.out.println("meduim quality quality image");
                    heightRatio = (int) bmpFactoryOptions.outHeight / (bmpFactoryOptions.outHeight / 3);
                    widthRatio = (int) bmpFactoryOptions.outWidth / (bmpFactoryOptions.outWidth / 3);
                }
            } else {
                System.out.println("high quality quality image");
                heightRatio = (int) bmpFactoryOptions.outHeight / (bmpFactoryOptions.outHeight / 6);
                widthRatio = (int) bmpFactoryOptions.outWidth / (bmpFactoryOptions.outWidth / 6);
            }
        } else {
            System.out.println("low quality image");
            heightRatio = (int) bmpFactoryOptions.outHeight / (bmpFactoryOptions.outHeight / 1);
            widthRatio = (int) bmpFactoryOptions.outWidth / (bmpFactoryOptions.outWidth / 1);

        }

        // The larger ratio wins. BitmapFactory rounds inSampleSize down to a power of two, so 6
        // decodes at a quarter and 3 at half per side; the 2400x1800 example comes out 600x450.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }

        bmpFactoryOptions.inJustDecodeBounds = false;
        image = BitmapFactory.decodeFile(filepath, bmpFactoryOptions);

        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            // EXIF orientations 6, 3 and 8 are ExifInterface's rotate-90, rotate-180 and
            // rotate-270 cases, so the bitmap is turned upright; other values leave an identity
            // matrix, and createBitmap still copies the bitmap.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);

            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true); // rotating bitmap

        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

	/**
	 * Appends one thumbnail to parentlayout in rows of three: at column 0 a new row is inflated
	 * into view and added, columns 1 and 2 fill that same row, and the third resets the counter.
	 * type 1 is an image loaded through ImageLoader, type 2 a video with a micro thumbnail and a
	 * play overlay; index is the Uri's position in allfileURI.
	 */
	private void addview(LinearLayout parentlayout, final Uri uri, int type,
			final int index, boolean storedata) {
		// Shares the current list with ServicePublishYou and clears the ACTIVTIY_RESULT flag set
		// in onActivityResult.
		ServicePublishYou.allfileURI = allfileURI;

		ServicePublishYou.ACTIVTIY_RESULT = false;
		LayoutInflater inflater1 = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View image_view = inflater1.inflate(
				R.layout.thumb_grid_item_imageview, null);
		if (grid_row_itemcount == 0) {

			view = inflater1.inflate(R.layout.thumb_grid_item, null);
			LinearLayout linearlayout = (LinearLayout) view
					.findViewById(R.id.thumb_image_layout1);

			final ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			// Removes by the stored index and rebuilds both grids through updateview, which
			// renumbers every remaining thumbnail so later indexes stay valid.
			delete_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);

					updateview();
				}
			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im,
							options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im,
							options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_image));
						}
					}

				});

			} else if (type == 2) {
				Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(
						uri.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_video));
						}
					}
				});
				
				
			} else {
				showToast(getString(R.string.try_again));
			}
			System.out.println(index);

			delete_image.setTag(index);
			linearlayout.addView(image_view);
			parentlayout.addView(view);
			grid_row_itemcount++;
		} else if (grid_row_itemcount == 1) {

			// Column 1 reuses the row inflated at column 0, held in view.
			LinearLayout linearlayout = (LinearLayout) view
					.findViewById(R.id.thumb_image_layout2);

			final ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			delete_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					System.out.println(index);

					allfileURI.remove(index);
					updateview();
				}
			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im,
							options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im,
							options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_image));
						}
					}

				});

			} else if (type == 2) {
				Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(uri
						.getPath().toString(),
						MediaStore.Images.Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_video));
						}
					}
				});
			} else {

				showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);

			linearlayout.addView(image_view);
			grid_row_itemcount++;
		} else if (grid_row_itemcount == 2) {

			LinearLayout linearlayout = (LinearLayout) view
					.findViewById(R.id.thumb_image_layout3);

			final ImageView im = (ImageView) image_view
					.findViewById(R.id.primary_image);
			ImageView delete_image = (ImageView) image_view
					.findViewById(R.id.delete_image);
			delete_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					System.out.println(index);

					allfileURI.remove(index);

					updateview();
				}
			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im,
							options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im,
							options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "image/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_image));
						}
					}

				});

			} else if (type == 2) {
				Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(
						uri.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image = (ImageView) image_view
						.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent tostart = new Intent(
									"android.intent.action.VIEW");
							tostart.setDataAndType(uri, "video/*");
							startActivity(tostart);
						} catch (android.content.ActivityNotFoundException ex) {
							showToast(getString(R.string.not_found_video));
						}
					}
				});
			} else {

				showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			// Third column filled, so the next thumbnail starts a new row.
			grid_row_itemcount = 0;
		}
	}

	void updateview() {
		updateview(false);
	}

	/**
	 * Rebuilds both photo and video grids from allfileURI. Counters are reset and both containers
	 * emptied first, the icons return to orange and turn green per kind found, and each Uri's loop
	 * position becomes its delete index. .jpg, .jpeg and .png are images, .mp4 and .mov videos; an
	 * .mp3 gets no thumbnail but still takes a position.
	 */
	protected void updateview(boolean Storedata) {
		// The Next button shows when there is description text or any attachment; the same rule is
		// repeated wherever the content changes.
		if (editTextDescription.getText().toString().trim().length() > 0
				|| (allfileURI != null && allfileURI.size() > 0)
				|| (audiofileUriList != null && audiofileUriList.size() > 0)) {
			button_next.setVisibility(View.VISIBLE);
		} else {
			button_next.setVisibility(View.GONE);
		}

		if (allfileURI != null && allfileURI.size() > 0) {
			if (textviewimage_video_title.getVisibility() == View.GONE) {
				textviewimage_video_title.setVisibility(View.VISIBLE);
				textviewimage_video_title1.setVisibility(View.VISIBLE);
			}
		} else {
			if (textviewimage_video_title.getVisibility() == View.VISIBLE) {
				textviewimage_video_title.setVisibility(View.GONE);
				textviewimage_video_title1.setVisibility(View.GONE);
			}
		}

		ServicePublishYou.allfileURI = allfileURI;
		imageViewCamera.setImageResource(R.drawable.camera_orange);
		imageViewVideo.setImageResource(R.drawable.video_orange);
		grid_row_itemcount = 0;
		grid_row_itemcount1 = 0;
		thumb_layout.removeAllViews();
		thumb_layout1.removeAllViews();

		showProgressDialog();
		int index = 0;
		for (Uri uri : allfileURI) {
			if (uri.toString().endsWith(".jpg")
					|| uri.toString().endsWith(".jpeg")
					|| uri.toString().endsWith(".png")) {
				imageViewCamera.setImageResource(R.drawable.camera_green);
				addview(thumb_layout, uri, 1, index, false);
				addview1(thumb_layout1, uri, 1, index, false);
			} else if (uri.toString().endsWith(".mp3")) {

			} else if (uri.toString().endsWith(".mp4")
					|| uri.toString().endsWith(".mov")) {
				imageViewVideo.setImageResource(R.drawable.video_green);
				addview(thumb_layout, uri, 2, index, false);
				addview1(thumb_layout1, uri, 2, index, false);
			}
			index++;
		}
		dismissProgressDialog();
	}

	/**
	 * Adds one clip button to parentlayout and makes both audio strips visible. Remote clips open
	 * in an external player; local ones play here through playaudiofile, with PLAY_INDEX set
	 * first. Only the editable strip shows a delete button, and deleting refuses while that clip
	 * is playing.
	 */
	public void addAudioview(final LinearLayout parentlayout,
			final Uri fileUri, final int index, boolean showdelete) {

		Audio_layout_scroll.setVisibility(View.VISIBLE);
		linear_Audio_layout.setVisibility(View.VISIBLE);
		Audio_layout_scroll1.setVisibility(View.VISIBLE);
		linear_Audio_layout1.setVisibility(View.VISIBLE);

		LayoutInflater inflater1 = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater1.inflate(R.layout.thumb_grid_item_imageview_audio,
				null);

		ImageView play_image = (ImageView) view
				.findViewById(R.id.primary_image);
		play_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fileUri.toString().startsWith("http")) {
					try {
						Intent tostart = new Intent(
								"android.intent.action.VIEW");
						tostart.setDataAndType(fileUri, "audio/*");
						startActivity(tostart);
					} catch (android.content.ActivityNotFoundException ex) {
						showToast(getString(R.string.not_found_music));
					}
				} else {
					PLAY_INDEX = index;
					playaudiofile(fileUri, v);
				}
			}
		});

		ImageView delete_image = (ImageView) view
				.findViewById(R.id.delete_image);
		if (showdelete) {
			delete_image.setVisibility(View.VISIBLE);
		} else {
			delete_image.setVisibility(View.GONE);
		}
		delete_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				if (PLAY_INDEX != index) {
					// Removes by stored index and rebuilds both strips, which renumbers the
					// remaining clips.
					audiofileUriList.remove(index);// Del audio from list
					updateAudioView();// Create all the audio view

				} else {
					showToast(getString(R.string.publish_audio_pau_del));
				}

			}
		});
		delete_image.setTag(index);

		parentlayout.addView(view);
	}

	/**
	 * Toggles the shared player. Whichever clip is tapped while something plays, playback stops:
	 * tapping clip B while A plays resets A's icon, stops and leaves B showing play, and a second
	 * tap on B starts B. PLAY_INDEX becomes -1 on stop, so the clip may then be deleted.
	 */
	protected void playaudiofile(Uri fileUri, View v) {
		if (previousView != null) {
			((ImageView) previousView).setImageResource(R.drawable.play);
			previousView.setContentDescription("play");
		}
		if (mp.isPlaying()) {
			PLAY_INDEX = -1;
			((ImageView) v).setImageResource(R.drawable.play);
			v.setContentDescription("play");
			mp.stop();
			// reset() returns the player to the idle state, where playAudio may set a new data
			// source.
			mp.reset();
			previousView = null;
		} else {
			previousView = v;
			((ImageView) v).setImageResource(R.drawable.pause);
			v.setContentDescription("pause");
			try {
				playAudio(fileUri);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}

			catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	protected void playAudio(Uri fileuri) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {
		// Plays from the local file path; prepare() runs synchronously, so the player is ready
		// when start() is called.
		mp.setDataSource(fileuri.getPath());
		mp.prepare();
		mp.start();
	}

	/**
	 * Rebuilds both audio strips from audiofileUriList, hiding the scroll containers first;
	 * addAudioview shows them again, so with no clips they stay hidden. Each clip's position
	 * becomes its delete index.
	 */
	protected void updateAudioView() {
		if (editTextDescription.getText().toString().trim().length() > 0
				|| (allfileURI != null && allfileURI.size() > 0)
				|| (audiofileUriList != null && audiofileUriList.size() > 0)) {
			button_next.setVisibility(View.VISIBLE);
		} else {
			button_next.setVisibility(View.GONE);
		}
		if (audiofileUriList != null && audiofileUriList.size() > 0) {
			if (textviewAudio_title.getVisibility() == View.GONE) {
				textviewAudio_title.setVisibility(View.VISIBLE);
				textviewAudio_title1.setVisibility(View.VISIBLE);
			}
		} else {
			if (textviewAudio_title.getVisibility() == View.VISIBLE) {
				textviewAudio_title.setVisibility(View.GONE);
				textviewAudio_title1.setVisibility(View.GONE);
			}
		}

		imageViewAudio.setImageResource(R.drawable.audio_orange);
		linear_Audio_layout.removeAllViews();
		linear_Audio_layout1.removeAllViews();

		showProgressDialog();
		int i = 0;
		Audio_layout_scroll.setVisibility(View.GONE);
		Audio_layout_scroll1.setVisibility(View.GONE);
		for (Uri uri : audiofileUriList) {
			System.out.println(uri);
			imageViewAudio.setImageResource(R.drawable.audio_green);
			addAudioview(linear_Audio_layout, uri, i, true);
			addAudioview(linear_Audio_layout1, uri, i, false);
			i++;
		}
		dismissProgressDialog();
	}

	/**
	 * Records from the microphone into an MPEG-4 container with the AMR-NB encoder, capped at
	 * 15000 ms by the recorder, into a new AUD_ file named .mp3. The Uri is added to
	 * audiofileUriList before recording starts, so stop_rec takes the last entry as the new clip.
	 * If the file cannot be made, a toast shows and nothing records.
	 */
	protected void start_rec() throws IllegalStateException, IOException,
			Exception {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		recorder.setMaxDuration(15000);
		File audiofile = getOutputMediaFile(3);
		if (audiofile == null) {
			showToast(getString(R.string.aud_file_cr_failed));
		} else {
			System.out.println(audiofile.getAbsolutePath());
			audiofileUriList.add(Uri.parse(audiofile.getPath()));
			recorder.setOutputFile(audiofileUriList.get(
					audiofileUriList.size() - 1).getPath());

			recorder.prepare();
			recorder.start();
			isrecording = true;

			recordTimer = new Timer();
			recordTimer.start();
		}
	}

	/**
	 * Updates the on-screen timer once per second while recording. Each label shows the value
	 * before the sleep, starting at "00:00"; after three ticks progress is 3000 and the label
	 * reads "00:03". At 16000 ms the loop sets isrecording to false and ends; it also ends when
	 * stop_rec clears isrecording or another Timer replaces recordTimer.
	 */
	class Timer extends Thread {
		private int progress = 0;

		@Override
		public void run() {
			super.run();
			System.out.println("inside thread");
			while (isrecording && recordTimer == this) {
				System.out.println("inside thread");
				if (progress >= 1000 * 16) {
					isrecording = false;

				} else {
					// The label is a view, so it is set on the UI thread from this background
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							publisher_home_timer
									.setText(milliSecondsToTimer(progress));
						}
					});

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					progress = progress + 1000;
				}
			}
		}
	}

	/**
	 * stop() sits in a try with reset and release in finally, so the recorder is freed and nulled
	 * even when stop throws, as MediaRecorder does when stopped right after starting. The last
	 * entry of audiofileUriList is then added to both strips and the panel slides down.
	 */
	protected void stop_rec() throws IllegalStateException, IOException,
			Exception {

		isrecording = false;
		try {
			recorder.stop();
		} finally {
			recorder.reset();
			recorder.release();
			recorder = null;
		}

		if (editTextDescription.getText().toString().trim().length() > 0
				|| (allfileURI != null && allfileURI.size() > 0)
				|| (audiofileUriList != null && audiofileUriList.size() > 0)) {
			button_next.setVisibility(View.VISIBLE);
		} else {
			button_next.setVisibility(View.GONE);
		}
		if (audiofileUriList != null && audiofileUriList.size() > 0) {
			if (textviewAudio_title.getVisibility() == View.GONE) {
				textviewAudio_title.setVisibility(View.VISIBLE);
				textviewAudio_title1.setVisibility(View.VISIBLE);
			}
		} else {
			if (textviewAudio_title.getVisibility() == View.VISIBLE) {
				textviewAudio_title.setVisibility(View.GONE);
				textviewAudio_title1.setVisibility(View.GONE);
			}
		}
		addAudioview(
				linear_Audio_layout,
				audiofileUriList.get(audiofileUriList.size() - 1),
				audiofileUriList.size() - 1, true);
		addAudioview(linear_Audio_layout1, audiofileUriList.get(audiofileUriList.size() - 1), audiofileUriList.size() - 1,
				false);

		isAudioLayoutvisible = false;
		final Animation animation_slide_down = AnimationUtils.loadAnimation(
				this, R.anim.slide_down);
		animation_slide_down.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Audio_layout_parent.setVisibility(View.GONE);
				Audio_layout.setVisibility(View.GONE);
				isAudioLayoutvisible = false;
			}
		});
		Audio_layout.startAnimation(animation_slide_down);

	}

	/**
	 * Function to convert milliseconds time to Timer Format Hours:Minutes:Seconds
	 * */
	public String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";
		String secondsString = "";
		String minutesString = "";

		// Convert total duration into time
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		// 75000 ms gives 0 hours, 1 minute and 15 seconds and reads "01:15"; 3723000 ms reads
		// "1:02:03", hours being shown only when non-zero and never padded.
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		// Add hours if there
		if (hours > 0) {
			finalTimerString = hours + ":";
		}

		// Prepending 0 to minutes if it is one digit
		if (minutes < 10) {
			minutesString = "0" + minutes;
		} else {
			minutesString = "" + minutes;
		}

		// Prepending 0 to seconds if it is one digit
		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + minutesString + ":"
				+ secondsString;

		// return timer string
		return finalTimerString;
	}

	@Override
	public void onBackPressed() {

		// Back is handled in priority order: a share-started activity finishes; then the
		// full-screen editor closes, copying its trimmed text back; then the confirmation panel
		// closes; then the recording panel slides down; an edited draft or scheduled post returns
		// to its list; otherwise DummyActivity restarts in a cleared task.
		if (fromotherApp) {
			finish();
		} else if (textbox_layout.getVisibility() == View.VISIBLE) {
			textbox_layout.setVisibility(View.GONE);
			editTextDescription.setText(editTextDescription2.getText()
					.toString().trim());

			editTextDescription2.setFocusableInTouchMode(true);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus may be null, which the empty catch absorbs.
			try {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);

			} catch (NullPointerException e) {
			}
		}

		else if (conformation_container.getVisibility() == View.VISIBLE) {
			conformation_container.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
			button_next.setImageResource(R.drawable.nextnew);
			button_next.setVisibility(View.VISIBLE);
			if (textViewTitleActivity != null) {

				textViewTitleActivity.setText(board);

			}
		} else if (isAudioLayoutvisible) {
			isAudioLayoutvisible = false;
			Animation slideUp = AnimationUtils.loadAnimation(this,
					R.anim.slide_down);
			slideUp.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Audio_layout_parent.setVisibility(View.GONE);
					Audio_layout.setVisibility(View.GONE);
					isAudioLayoutvisible = false;

				}
			});
			Audio_layout.startAnimation(slideUp);

		} else if (fromotherApp) {
			finish();
		} else if (update && from.equalsIgnoreCase("draft")) {
			Intent i = new Intent(getApplicationContext(),
					PublisherBusinessDraft.class);

			PublisherBusinessSchedule.REFRESH = true;
			PublisherBusinessDraft.REFRESH = true;
			i.putExtra("refresh", "yes");
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.putExtra("businessID", businessID);
			startActivity(i);
			finish();
		} else if (update && from.equalsIgnoreCase("schedule")) {
			Intent i = new Intent(getApplicationContext(),
					PublisherBusinessSchedule.class);

			PublisherBusinessSchedule.REFRESH = true;
			PublisherBusinessDraft.REFRESH = true;
			i.putExtra("refresh", "yes");
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.putExtra("businessID", businessID);
			startActivity(i);
			finish();
		} else {
			 Static_data.showYourBusiness = true;
			Intent i = new Intent(this, DummyActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();

		}

	}

	@Override
	public void getAPIResponse(APIResponseType apiResponseType, String result) {
		// The progress dialog is dismissed for every response type before the switch.
		dismissProgressDialog();
		String pull = "";
		switch (apiResponseType) {

		case GET_BUSINESS:
			System.out.println(result);
			list = jsonParser.getAllUserBusiness(result);
			dismissProgressDialog();
			if (list != null) {
				selection = new ArrayList<HashMap<String, Boolean>>(
						list.size());
				isecoBusinessEmpty = false;
				appDataPref.setPrefs("businessExists", "exists");
				// getdatafromIntent runs before any row is built, so the id strings it fills
				// decide which rows addviewList opens and ticks.
				getdatafromIntent();

				int i = 0;

				System.out.println("list size is " + list.size());

				// Each map starts with false for every network the business holds a token for.
				// With the businessID extra only the matching business gets a map and a row, at
				// index 0, the header shows its name and logo, and the loop stops there. Otherwise
				// every business gets map i and row i, keeping selection aligned with list.
				for (UserBusiness user_b : list) {

					HashMap<String, Boolean> net_list = new HashMap<String, Boolean>();

					// Check For Facebook
					if (user_b.getFacebook_pageaccesstoken() != null
							&& user_b.getFacebook_pageaccesstoken().length() > 1) {
						net_list.put(key_fb, false);

					}
					if (user_b.getFlickr_token() != null
							&& user_b.getFlickr_token().length() > 1) {
						net_list.put(key_fl, false);
					}

					// Check for GooglePlus
					if (user_b.getGp_access_token() != null
							&& user_b.getGp_access_token().length() > 1) {
						net_list.put(key_gp, false);
					}

					// Check for Linked-In
					if (user_b.getLn_access_token() != null
							&& user_b.getLn_access_token().length() > 1) {
						net_list.put(key_ln, false);
					}

					// Check For Twitter
					if (user_b.getTw_access_token() != null
							&& user_b.getTw_access_token().length() > 1) {
						net_list.put(key_tw, false);
					}

					// Check For Youtube
					if (user_b.getYt_access_token() != null
							&& user_b.getYt_access_token().length() > 1) {
						net_list.put(key_yt, false);
					}

					if (tempBusinessID != null) {
						if (user_b.getId().equalsIgnoreCase(tempBusinessID)) {
							selection.add(net_list);
							addviewList(list_layout, user_b, 0);
							TextView nameTextview3 = (TextView) findViewById(R.id.nameTextview3);
							setTypeface(nameTextview3);
							nameTextview3.setText(user_b.getBusinessname());
							MLRoundedImageView profileimage = (MLRoundedImageView) findViewById(R.id.profileimage);
							imageLoader.displayImage(user_b.getLogo(),
									profileimage, options);

							break;
						}
					} else {
						findViewById(R.id.profileImageLayout).setVisibility(
								View.GONE);
						selection.add(net_list);
						addviewList(list_layout, user_b, i);
					}
					i++;

				}
// Tag suggestions are requested once the rows exist; a null business list still pre-fills an
// edited post and loads them.
getsngUsers();
			} else {
				getdatafromIntent();
				getsngUsers();
				isecoBusinessEmpty = true;
			}
			break;
		case GET_SNG_USER_TAG:
			System.out.println(result);
			userdetail_tag = jsonParser.getSNGuser(result);
			if (userdetail_tag != null && userdetail_tag.size() > 0) {
				names = new ArrayList<String>();
				positions_old = "";
				// Ids tagged on an edited post become "&id&" pairs: "12,7" gives "&12&&7&", so
				// contains("&7&") matches user 7 but not user 17.
				if (retrived_id != null && retrived_id.length() > 0) {
					String ids[] = retrived_id.split(",");

					for (String string : ids) {
						if (string != null && string.length() > 0)
							positions_old = positions_old + "&" + string + "&";
					}
				}
				for (Userdetail_tag tag : userdetail_tag) {
					// Every suggestion has the form "First Last(SNG UserID-42)". The display name
					// is the text before "(" and the id is the text after "UserID-".
					String user = tag.getFirstname() + " " + tag.getLastname()
							+ "(SNG UserID-" + tag.getSng_user_id() + ")";

					// Users already tagged become chips through addtagview and are kept in
					// removedItems so removing the chip returns them; the rest are offered,
					// sorted.
					if (positions_old != null && positions_old.length() > 0
							&& positions_old.contains("&"
									+ tag.getSng_user_id() + "&")) {
						addtagview(user);
						removedItems.put(user, user);

					} else
						names.add(user);

				}
				Collections.sort(names);
				sngUserAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, names);
				editText_tagname.setAdapter(sngUserAdapter);
				editText_tagname
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The picked text is the full suggestion. If it is not yet in
								// positions, the first entry of names containing it is removed and
								// remembered in removedItems, the adapter is replaced after 500
								// ms, and the id after "UserID-" is appended to idforTag as "&id&"
								// with the text to positions as "&text&".
								String user = editText_tagname.getText()
										.toString().trim();
								String displya_name = user.split("\\(")[0];

								if (!positions.contains("&" + user + "&")) {
									int i = 0;
									for (String string : names) {
										if (string.contains(user)) {
											names.remove(i);
											removedItems.put(user, string);
											editText_tagname
													.postDelayed(
															new Runnable() {

																@Override
																public void run() {
																	sngUserAdapter = new ArrayAdapter<String>(
																			PublisherYourBusinessNew.this,
																			android.R.layout.simple_list_item_1,
																			names);
																	editText_tagname
																			.setAdapter(sngUserAdapter);

																}
															}, 500);

											break;

										}
										i++;
									}

									// selected_user_id
									String id1 = user.split("UserID-")[1].replace(")",
											"");

									idforTag = idforTag + "&" + id1 + "&";

									positions = positions + "&" + user + "&";

									final LinearLayout ln = (LinearLayout) LayoutInflater
											.from(PublisherYourBusinessNew.this)
											.inflate(R.layout.text, null);
									TextView tv = (TextView) ln
											.findViewById(R.id.textview_autocomplete);
									tv.setText(displya_name.trim());
									ImageView imageview_autocomplete = (ImageView) ln
											.findViewById(R.id.imageview_autocomplete);
									imageview_autocomplete
											.setOnClickListener(new View.OnClickListener() {

												// Removing a chip reverses the add: the text and id
												// leave positions and idforTag, the chip leaves
												// tagname_layout, and the stored suggestion returns
												// to names, sorted, with the adapter replaced after
												// 500 ms.
												@Override
												public void onClick(View v) {

													positions = positions
															.replace(
																	"&" + v.getTag()
																			+ "&",
																	"");
													String id = ((String) v.getTag())
															.split("UserID-")[1]
															.replace(")", "");
													idforTag = idforTag
															.replace("&" + id
																	+ "&", "");
													tagname_layout
															.removeView(ln);
													tagname_layout.invalidate();
													names.add(removedItems
															.get("" + v.getTag()));
													Collections.sort(names);
													editText_tagname
															.postDelayed(
																	new Runnable() {

																		@Override
																		public void run() {
																			sngUserAdapter = new ArrayAdapter<String>(
																					PublisherYourBusinessNew.this,
																					android.R.layout.simple_list_item_1,
																					names);
																			editText_tagname
																					.setAdapter(sngUserAdapter);

																		}
																	}, 500);
													Log.e("idforTag--",
															("" + idforTag));
													Log.e("positions--",
															("" + positions));
												}
											});
									imageview_autocomplete.setTag(user);
									tagname_layout.addView(ln);
									editText_tagname.setText("");

								} else {
									editText_tagname.setText("");
								}
							}
						});
			} else {
				// No suggestions: the tag box is disabled and shows the invite message as its
				// text.
				editText_tagname.setEnabled(false);
				editText_tagname.setText("You don\u2019t have friends in SocialNetGate. Invite some at Settings");
			}

			break;
		case CREATE_BLOG_POST:
			dismissProgressDialog();
			System.out.println(result);
			try {
				JSONObject jobj = new JSONObject(result);
				JSONObject header = jobj.getJSONObject("header");
				// Status code "900" in the header shows the server's result_message with contact
				// info and ends handling; the post counter is left untouched.
				if (header.getString("statuscode").equalsIgnoreCase("900")) {
					showStringMessage(jobj.getString("result_message") + " "
							+ getcontactInfo());
					break;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			businessIdObtained = false;

			// This path serves posts sent without files, which never pass through uploadFiles, so
			// the post counter is raised here instead: "4" to "5", or reset to "0" if unreadable.
			try {
				int pst_count = Integer.parseInt(appDataPref
						.getPrefs1("publisherpostcount"));
				appDataPref.setPrefs1("publisherpostcount", "" + (pst_count + 1));
				System.out.println("appDataPref.getPrefs1(KEY_POST_COUNT) is " + appDataPref.getPrefs1("publisherpostcount"));

			} catch (Exception e) {
				e.printStackTrace();
				appDataPref.setPrefs1("publisherpostcount", "0");
			}

			mProgressDialog = null;
			System.out.println(result);
			// The message follows the mode set by the createBlogPostActions* method, and this
			// activity is passed along as the second argument.
			if (publishing) {
				showStringMessage(getString(R.string.publish_post_created),this);

			} else if (Scheduling) {
				String date = schedule_dayOfMonth + "-" + schedule_monthOfYear
						+ "-" + schedule_year;
				String noon = "AM";

				// Converts the 24-hour value to 12-hour form, padding only the minute. Hour 15 and
				// minute 5 give "3:05 PM", 12 stays "12 PM", and 0 stays "0 AM".
				int hours = schedule_hourOfDay;
				if(schedule_hourOfDay>=12)
				{
					noon="PM";
					if(schedule_hourOfDay>12)
						hours=schedule_hourOfDay-12;
				}
				String time = hours + ":" + (schedule_minute < 10 ? "0" : "") + schedule_minute + " " + noon;

				showStringMessage(
						getString(R.string.publish_post_scheduled) + date
								+ " at " + time,this);

			} else if (draft) {
				showStringMessage(getString(R.string.publish_post_saved),this);
			} else {
				dismissProgressDialog();
				super.getAPIResponse(apiResponseType, result);
			}

			break;
		case CREATE_BLOG_POST_PERSONAL:
			showStringMessage(getString(R.string.publish_post_created), this);
			break;
		case GET_BOARD_POST:
			// Each page is merged into boardpost_list by jsonParser and the response's
			// current_count and total are kept; if either is missing both become 0. Equal counts
			// pass "disable" to the popup, so it offers no further pages.
			boardpost_list = jsonParser.getboardpostUrls(result,
					boardpost_list);
			try {
				current_count = new JSONObject(result).getJSONObject("response")
						.getInt("current_count");
				total_count = new JSONObject(result).getJSONObject("response")
						.getInt("total");
			} catch (JSONException e) {
				current_count = 0;
				total_count = 0;
				e.printStackTrace();
			}
			if (current_count == total_count) {
				pull = "disable";

			}
			if (boardpost_list != null &&  boardpost_list.size()>0) {
				popup.showBoardPosts(pull, new Ipopupbusiness() {

					@Override
					public void setdetails(String businessID, String businessName,
							String profile_url, String emailID) {

						// Picking a link inserts its URL at cursor_pos in the editor text: "Hello
						// world" with the caret at 5 becomes "Hello <url> world" with the caret
						// after the URL. With an empty editor the URL is appended between spaces
						// and the caret moved to the end.
						if (cursor_pos >= 0
								&& editTextDescription2.getText().toString()
										.trim().length() > 0) {
							String digit1 = "";
							String textstart = editTextDescription2.getText()
									.toString().substring(0, cursor_pos);

							try {
								digit1 = editTextDescription2
										.getText()
										.toString()
										.substring(
												cursor_pos,
												editTextDescription2.getText()
														.toString().trim()
														.length());
							} catch (Exception e) {
								e.printStackTrace();

							}

							editTextDescription2.setText(textstart + " " + profile_url
									+ digit1);

							try {
								editTextDescription2.setSelection((textstart + " " + profile_url)
										.length());
							} catch (Exception e) {
							editTextDescription2.setSelection(editTextDescription2.getText()
										.toString().length());
							}
						} else {
							editTextDescription2.setText(editTextDescription2
									.getText().toString()
									+ " "
									+ profile_url
									+ " ");

							editTextDescription2.setSelection(editTextDescription2.getText().toString().length()) ;

						}

					}
				}, boardpost_list, new IGetmore() {

					@Override
					public void getmoredata() {
						getPostUrls(false, business_id);

					}
				});
			} else {
			// No links: the business list is offered again so another business can be tried, and
			// the server's result_message, or "No posts" when it is missing, is shown.
			if(list!=null && list.size()>0){
			popup.showBusinessListpopup(null,list,
					appDataPref.getPrefs("firstname") + " "
							+ appDataPref.getPrefs("lastname"),
					appDataPref.getPrefs("userprofilephoto"),new Ipopupbusiness() {
						
						@Override
						public void setdetails(String businessID, String businessName, String profile_url,
								String emailID) {
							business_id = businessID;
							boardpost_list.clear();
							getPostUrls(true, business_id);

						}
					});
			}

				try {
					showStringMessage(new JSONObject(result)
							.getString("result_message"));
				} catch (JSONException e) {
					showStringMessage("No posts");
					e.printStackTrace();
					break;
				}
			}

			break;
		case GET_BOARD_POST_MORE:
			// A further page is appended to the same list; an open dialog has its pull-to-load
			// finished and its adapter refreshed, and loading is turned off once the counts meet.
			boardpost_list = jsonParser.getboardpostUrls(result,
					boardpost_list);
			if (popup.dialog_boardpost.isShowing()) {
				popup.listView_pull.onRefreshComplete();
				popup.adapterChangeboardpost.notifyDataSetChanged();
			}

			try {
				current_count = new JSONObject(result).getJSONObject("response")
						.getInt("current_count");
				total_count = new JSONObject(result).getJSONObject("response")
						.getInt("total");
			} catch (JSONException e) {
				current_count = 0;
				total_count = 0;
				e.printStackTrace();
			}

			if (current_count == total_count) {
				popup.listView_pull.setMode(PullToRefreshBase.Mode.DISABLED);
			}

			break;
		default:
			dismissProgressDialog();
			super.getAPIResponse(apiResponseType, result);
			break;
		}
	}

	/**
	 * Expects a tag shaped like "name(SNG UserID-id)". The text before the first '(' is shown, and
	 * the text after "UserID-", with ')' removed, is the id. For example "Mary-Jane Lee(SNG
	 * UserID-42)" shows "Mary-Jane Lee" and stores id "42".
	 */
	private void addtagview(String tag) {
		final String tagdata=tag.split("\\(")[0];
		
		// A tag already in positions is not added twice; only the text box is cleared.
		if(positions.contains("&"+tag+"&"))
			editText_tagname.setText("");
		else
		{
			String id=tag.split("UserID-")[1].replace(")", "");
			idforTag+="&"+id+"&";
			positions+="&"+tag+"&";
			
			final LinearLayout tagLayout=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.text, null);
			TextView textView_autocomplete=(TextView)tagLayout.findViewById(R.id.textview_autocomplete);
			textView_autocomplete.setText(tagdata.trim());
			
			ImageView imageview_autocomplete=(ImageView)tagLayout.findViewById(R.id.imageview_autocomplete);
			imageview_autocomplete.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					positions=positions.replace("&"+v.getTag()+"&", "");
					String id=((String)v.getTag()).split("UserID-")[1].replace(")", "");
					idforTag=idforTag.replace("&"+id+"&", "");
					tagname_layout.removeView(tagLayout);
					tagname_layout.invalidate();

					names.add(removedItems.get(v.getTag()+""));
					Collections.sort(names);
					
					editText_tagname.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							sngUserAdapter = new ArrayAdapter<String>(PublisherYourBusinessNew.this,android.R.layout.simple_list_item_1, names);
							editText_tagname.setAdapter(sngUserAdapter);
						}
					}, 500);
					
					Log.e("idforTag--", idforTag+"");
					Log.e("positions--", positions+"");
				}
			});
			imageview_autocomplete.setTag(tag);
			
			tagname_layout.addView(tagLayout);			
			editText_tagname.setText("");
		}
	}
	/**
	 * Tag suggestions load without a progress dialog; the answer arrives as GET_SNG_USER_TAG.
	 */
	private void getsngUsers() {
		data=new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));			
		callAPI("publisher/get_Tag_SNGUsers",data,APIResponseType.GET_SNG_USER_TAG);		
	}	
	/**
	 * Wires the composing controls; onCreate calls it only when the blog check passes.
	 */
	private void enableUI()
	{
		editTextDescription.setEnabled(true);

		// An empty listener makes the editor overlay consume taps, so they do not reach the views
		// behind it.
		textbox_layout.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {}
		});

		// The description is a read-only TextView; a tap opens the full-screen editor with the
		// same text and the caret at the end, and Done or Back copies the trimmed text back.
		editTextDescription.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textbox_layout.setVisibility(View.VISIBLE);
				editTextDescription2.setText(editTextDescription.getText().toString().trim());
				editTextDescription2.setFocusableInTouchMode(true);
				editTextDescription2.requestFocus();
				editTextDescription2.setSelection(editTextDescription2.getText().toString().length());
			}
		});

		button_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textbox_layout.setVisibility(View.GONE);
				editTextDescription.setText(editTextDescription2.getText().toString().trim());
				editTextDescription2.setFocusableInTouchMode(true);

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				try
				{inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);}
				catch(NullPointerException e)
				{}
			}
		});

		buttonPublish.setBackgroundResource(R.drawable.publish_schedule_blue_bg_corner);
		buttonSchedule.setBackgroundResource(R.drawable.publish_schedule_green_bg_corner);
		buttondraft.setBackgroundResource(R.drawable.publish_schedule_orange_bg_corner);


		imageViewCamera.setImageResource(R.drawable.camera_orange);
		imageViewVideo.setImageResource(R.drawable.video_orange);
		imageViewAudio.setImageResource(R.drawable.audio_orange);

		textViewVideo.setTextColor(Color.parseColor("#f89c2b"));
		textViewCamera.setTextColor(Color.parseColor("#f89c2b"));
		textViewAudio.setTextColor(Color.parseColor("#f89c2b"));

		buttonSchedule.setTextColor(Color.parseColor("#ffffff"));
		buttonPublish.setTextColor(Color.parseColor("#ffffff"));
		buttondraft.setTextColor(Color.parseColor("#ffffff"));

		// The Draft, Schedule and Publish buttons stay hidden; those actions are reached from the
		// Next button's popup menu through clickeditem.
		buttondraft.setVisibility(View.GONE);

		buttondraft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				draftAction();
			}
		});
		
		
		button_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap on Next opens the confirmation panel, pre-filling synopsis and
				// title for a new post only; once the panel is open, a tap shows the
				// Post/Schedule/Save menu.
				if(conformation_container.getVisibility()!=View.VISIBLE)
				{
					conformation_container.setVisibility(View.VISIBLE);
					// The synopsis is the trimmed description, cut to its first 120 characters
					// when the text is longer than that.
					if(editTextDescription.getText().toString().length()>120)
					{
						String trim = editTextDescription.getText().toString().trim().substring(0, 120);
						if(update==false)
						{
							editText_Synopsis.setText(trim);
						}
						
					}
					else
					{
						if(update==false)
						{
							editText_Synopsis.setText(editTextDescription.getText().toString().trim());
						}
						
					}
					
					back.setVisibility(View.VISIBLE);
					button_next.setImageResource(R.drawable.menu_dots);
					if(textViewTitleActivity!=null)
					{
						textViewTitleActivity.setText(postConformation);
					}
					
				
					// The suggested title is every hashtag word followed by the media kinds
					// present: "Fresh #bread and #coffee" with a .jpg and an .mp3 gives "bread
					// coffee photo audio ". Line breaks become spaces first, and only
					// space-separated words starting with "#" count.
					String trim = editTextDescription.getText().toString().trim();
					String trim1 = trim.replace("\n", " ");
					
					String[] split = trim1.split(" ");
					List<String>  titleString=new ArrayList<String>();
					if(split!=null)
					{
						for (String string : split) {
							
							String trim2 = string.replace(" ", "");
							if(trim2.startsWith("#"))
							{
								titleString.add(trim2.replace("#", "")+" ");
							}
						}
					}
					
					String titletext="";
					
					boolean hasMp4=false;
					boolean hasPic=false;
					boolean hasAudio=false;
					for (Uri uri : allfileURI) {
						
						// Kinds are matched by ending without the dot: "mp4", "jpg", "jpeg", "png"
						// and, for audio, "mp3".
						if(uri.toString().endsWith("mp4"))
						{
							hasMp4=true;
						}

						if(uri.toString().endsWith("jpg")||
								uri.toString().endsWith("jpeg")||
								uri.toString().endsWith("png"))
						{
							hasPic=true;
						}
					}
					
					for (Uri uri : audiofileUriList) {
						
						
						 if(uri.toString().endsWith("mp3"))
						{
							hasAudio=true;
						}
					}
					
						if(titleString.size()>0)
						{
							
							for (String string : titleString) {
								titletext+=string;
							}
						}
						
						if(hasPic)
						{
							titletext+="photo ";
						}
						
						if(hasMp4)
						{
							titletext+="video ";
						}
						
						if(hasAudio)
						{
							titletext+="audio ";
						}
						
						if(update==false)
						{
							editText_Title.setText(titletext);
						}
						
					
					
					
					
				}
				else
				{
					popUp.showPopupMenu(button_next, null, "", titles, icons, PublisherYourBusinessNew.this);
				}
			}
		});
		
		buttonSchedule.setVisibility(View.GONE);
		buttonSchedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {                      
                scheduleAction();
			}
		});

		// Each media icon opens the selector popup at the icon's position with 1, 2 or 3, after
		// hiding the keyboard.
		imageViewCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard(PublisherYourBusinessNew.this);
				Point p=new Point();
				p.x=(int) imageViewCamera.getX();
				p.y=(int) imageViewCamera.getY();
				popUp.showImageSelectorPopup(p,1,PublisherYourBusinessNew.this);
			}
		});

		imageViewVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard(PublisherYourBusinessNew.this);
				Point p=new Point();
				p.x=(int) imageViewVideo.getX();
				p.y=(int) imageViewVideo.getY();
				popUp.showImageSelectorPopup(p,2, PublisherYourBusinessNew.this);
			}
		});

		imageViewAudio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard(PublisherYourBusinessNew.this);
				Point p=new Point();
				p.x=(int) imageViewAudio.getX();
				p.y=(int) imageViewAudio.getY();
				popUp.showImageSelectorPopup(p,3, PublisherYourBusinessNew.this);
				
				
			}
		});


		

		
		// Keeps the description in view as it changes, shows Next only when there is text or an
		// attachment, and mirrors the trimmed text into the confirmation panel.
		editTextDescription.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				customScrollview.scrollTo(0, editTextDescription.getTop());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				customScrollview.scrollTo(0, editTextDescription.getTop());
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				
				if(editTextDescription.getText().toString().trim().length()<=0 && (allfileURI==null||allfileURI.size()<=0) && (audiofileUriList==null|| audiofileUriList.size()<=0))
				{
					button_next.setVisibility(View.GONE);
				
				}
				else
				{
					button_next.setVisibility(View.VISIBLE);
				}
				customScrollview.scrollTo(0, editTextDescription.getTop());
				textView_description.setText(editTextDescription.getText().toString().trim());
			}
		});

		// When a clip ends, PLAY_INDEX is cleared so it can be deleted, its button shows play
		// again, and the player is reset for the next clip.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {			
			@Override
			public void onCompletion(MediaPlayer mp) {
				PLAY_INDEX=-1;
				if(previousView!=null){
					((ImageView) previousView).setImageResource(R.drawable.play);
					previousView.setContentDescription("play");
					previousView=null;
				}
				mp.stop();
				mp.reset();
			}
		});

		// Hold to record, release to stop
		publisher_home_record_button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press starts recording and release stops it. requestDisallowInterceptTouchEvent
				// keeps the parent from taking the gesture while the finger is down, and returning
				// true lets this view receive ACTION_UP. Failures are only logged.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.e("Audio record", "Audio record strated");
					publisher_home_recording.setText("Release to stop");
					publisher_home_record_button.setBackgroundResource(R.drawable.circle_orange);
					publisher_home_record_button.setImageResource(R.drawable.mike_gray_03);
					v.getParent().requestDisallowInterceptTouchEvent(true);
					try {
						start_rec();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:
					Log.e("Audio record", "Audio record ended");
					v.getParent().requestDisallowInterceptTouchEvent(false);
					publisher_home_record_button.setBackgroundResource(R.drawable.circle_white);
					publisher_home_record_button.setImageResource(R.drawable.mike_brown_03);
					publisher_home_recording.setText("Hold to record (Max 15 Sec)");
					publisher_home_timer.setText("00:00");
					imageViewAudio.setImageResource(R.drawable.audio_green);
					try {
						stop_rec();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				
				}
				return true;
			}
		});

		Audio_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		
		// A tap outside the recording panel slides it down; Audio_layout's own empty listener
		// keeps taps inside the panel from reaching this one.
		Audio_layout_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isAudioLayoutvisible=false;
				Animation animation = AnimationUtils.loadAnimation(PublisherYourBusinessNew.this, R.anim.slide_down);
				animation.setAnimationListener(new Animation.AnimationListener() {	
					@Override
					public void onAnimationStart(Animation animation) { 
					}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						Audio_layout_parent.setVisibility(View.GONE);
						Audio_layout.setVisibility(View.GONE);
						isAudioLayoutvisible=false;
					}
				});
				Audio_layout.startAnimation(animation);
			}
		});	
		
		
		buttonPublish.setVisibility(View.GONE);
		buttonPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				publishAction();
			}
		});			
	}
	/**
	 * getAllBusinessChecked returns true when no business network is ticked. Nothing ticked and no
	 * board asks the user to choose, with a message that also mentions businesses when any exist;
	 * board alone sets PERSONAL_ONLY. A post needs text or an attachment, and the title check
	 * follows in addTitleSchedule, which reads editText_Title rather than sampleTitle.
	 */
	protected void scheduleAction() {
		PERSONAL_ONLY=false;
		boolean isbusinessSelected = getAllBusinessChecked();
		if (isbusinessSelected
				&& !BOARD) {
			if(list!=null&&list.size()>0)
			{
				
				showStringMessage(getString(R.string.publish_sel_prb));
			}
			else
			{
				showStringMessage(getString(R.string.publish_sel_p));
			}
		} else {
			if(isbusinessSelected && BOARD)
			{
				PERSONAL_ONLY=true;
			}

			String sampleTitle;
			if(allfileURI.size()<=0 && audiofileUriList.size()<=0)
			{
				if(editTextDescription.getText().toString().trim().length()>0)
				{
					sampleTitle=editTextDescription.getText().toString().trim();
					addTitleSchedule(sampleTitle);
				}
				else
				{
					showStringMessage(getString(R.string.publish_add_des_r_file));
				}
			}
			else
			{
				sampleTitle=editTextDescription.getText().toString();
				addTitleSchedule(sampleTitle);
			}
		}
	}	

	/**
	 * Same checks as scheduleAction, leading to addTitle and the immediate publish path.
	 */
	protected void publishAction() {
		PERSONAL_ONLY = false;
		boolean b = getAllBusinessChecked();
		if (b && !BOARD) {
			if (list != null && list.size() > 0) {
				showStringMessage(getString(R.string.publish_sel_prb));
			} else {
				showStringMessage(getString(R.string.publish_sel_p));
			}
		} else {
			if (b && BOARD) {
				PERSONAL_ONLY = true;
			}

			if(allfileURI.size() > 0 || audiofileUriList.size() > 0) {
				String sampleTitle = editTextDescription.getText().toString();
				addTitle(sampleTitle);
			} else {
				if (editTextDescription.getText().toString().trim().length() > 0) {
					String sampleTitle = editTextDescription.getText().toString().trim();
					addTitle(sampleTitle);
				} else {
					showStringMessage(getString(R.string.publish_add_des_r_file));
				}
			}
		}
	}

	/**
	 * Same checks again, leading to addTitleDraft and the draft path.
	 */
	protected void draftAction() {
		PERSONAL_ONLY = false;
		boolean b = getAllBusinessChecked();
		if (b && !BOARD) {
			if (list != null && list.size() > 0) {
				showStringMessage(getString(R.string.publish_sel_prb));
			} else {
				showStringMessage(getString(R.string.publish_sel_p));
			}

		} else {
			if (b && BOARD) {
				PERSONAL_ONLY = true;
			}

			if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
				String sampleTitle = editTextDescription.getText().toString().trim();
				addTitleDraft(sampleTitle);
			} else {
				if (editTextDescription.getText().toString().trim().length() > 0) {
					String sampleTitle = editTextDescription.getText().toString().trim();
					addTitleDraft(sampleTitle);
				} else {
					showStringMessage( getString(R.string.publish_add_des_r_file));
				}
			}
		}
	}

	/**
	 * A non-empty title is required in every mode; it is saved to the "title" pref, which
	 * createBlogPost and the broadcast read later.
	 */
	protected void addTitleSchedule(String sampleTitle) {
		if (editText_Title.getText().toString().trim().length() > 0) {
			TITLE=true;
			appDataPref.setPrefs("title", editText_Title.getText().toString().trim());
			createBlogPostActionsSchedule();
		} else {
			TITLE = false;
			showStringMessage(getString(R.string.publish_add_title));
		}
	}

	/**
	 * Derives the targets from selection. In update mode the edited post's businessID stays the
	 * primary business unless it was empty. Rows are walked in order and keys in HashMap order:
	 * the first ticked key while no business is held names the primary business, further ticked
	 * keys on it join primary, and ticked keys on later rows form one "additional" entry per row.
	 */
	private void createBlogPostActionsSchedule() {
		publishing = false;
		Scheduling = true;
		draft = false;
		additionalecoinfo = "";
		int index = 0;
		businessIdObtained = false;
		primary = "";
		if(update == false) {
			businessID = "";
		}

		if(update == true && isbusinessempty) {
			businessID = "";
		}

		// With list ids 10 and 20, row 0 ticking facebook and board and row 1 twitter: row 0 sets
		// businessID "10" and primary "5,board" or "board,5" by key order, which stripping turns
		// into "5". Row 1 gives socialids "6", so additionalecoinfo becomes
		// {"additional":[{"business_id":"20","socialids":"6"}]}. A later row with only the board
		// ticked still adds an entry, with empty socialids.
		JSONArray jsonArray = new JSONArray();
		boolean b = getAllBusinessChecked();
		if (!b) {
			for (HashMap<String, Boolean> iterable_element : selection) {
				JSONObject jsonObjectEcosystem = new JSONObject();

				String socialmediaIds = "";
				String localbusinessID = "";
				for (String key : iterable_element.keySet()) {

					// Once businessID is set, checked keys of that same business are added to
					// primary. selectionBusinessId(index) is the tempBusinessID business when one
					// was passed; otherwise it is list.get(index), which assumes selection and list
					// are in the same order.
					if (businessID.length() > 0 && businessID.equals(selectionBusinessId(index))) {
						if (iterable_element.get(key) == true) {
							if (primary.length() > 0) {
								primary = primary + "," + getIdSocialMedia(key);
							} else {
								primary = getIdSocialMedia(key);
							}
						}
					} else if ((iterable_element.get(key) == true && businessIdObtained == false) && businessID.length() == 0) {
						System.out.println("single businessId");

						businessID = selectionBusinessId(index);
						if (primary.length() > 0) {
							primary = primary + "," + getIdSocialMedia(key);
						} else {
							primary = getIdSocialMedia(key);
						}

					} else {
						if (businessIdObtained && iterable_element.get(key) == true) {
							System.out.println("multi businessId");
							localbusinessID = list.get(index).getId();
							if (socialmediaIds.length() > 0) {
								socialmediaIds = socialmediaIds + "," + getIdSocialMedia(key);
							} else {
								socialmediaIds = getIdSocialMedia(key);
							}
						}
					}
				}

				// strip the board entry from the id list
				if (primary.contains("," + key_board + ",")) {
					primary = primary.replace("," + key_board + ",", ",");
				} else if (primary.contains("," + key_board)) {
					primary = primary.replace("," + key_board, "");
				} else if (primary.contains(key_board + ",")) {
					primary = primary.replace(key_board + ",", "");
				}

				// The three cases above remove one "board" with its comma; these two lines catch
				// what remains, so "5,board,6" ends as "5,6" and a lone "board" as "".
				primary = primary.replace(key_board, "");
				primary = primary.replace(",,", ",");

				index++;

				// Once a row has supplied the primary business, later rows can only add additional
				// entries.
				if(businessID.length() > 0) {
					businessIdObtained = true;
				}

				if (socialmediaIds.length() > 0) {
					try {
						if (socialmediaIds.contains("," + key_board + ",")) {
							socialmediaIds = socialmediaIds.replace("," + key_board + ",", ",");
						} else if (socialmediaIds.contains("," + key_board)) {
							socialmediaIds = socialmediaIds.replace("," + key_board, "");
						} else if (socialmediaIds.contains(key_board + ",")) {
							socialmediaIds = socialmediaIds.replace(key_board + ",", "");
						}

						socialmediaIds = socialmediaIds.replace(key_board, "");
						socialmediaIds = socialmediaIds.replace(",,", ",");

						jsonObjectEcosystem.put("business_id", localbusinessID);
						jsonObjectEcosystem.put("socialids", socialmediaIds);
						jsonArray.put(jsonObjectEcosystem);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}

		// With no additional rows the field is sent as an empty string, not as an empty JSON
		// array.
		if (jsonArray.length() > 0) {
			try {
				additionalecoinfo = new JSONObject().put("additional", jsonArray).toString();
			} catch (JSONException e) {
				additionalecoinfo = "";
				e.printStackTrace();
			}
		} else {
			additionalecoinfo = "";
		}


		System.out.println("additionalecoinfo = " + additionalecoinfo);
		System.out.println("businessID = " + businessID);
		System.out.println("primary = " +primary);

		System.out.println("personal ecoystems");
		System.out.println("facebook " + FACEBOOK);
		System.out.println("twitter " + TWITTER);
		System.out.println("linkedin " + LINKEDIN);

		// With text the untrimmed description is saved, with files only the trimmed one. Either
		// way the date picker opens next, and the post is sent from senddata after the time is
		// confirmed.
		if (editTextDescription.getText().toString().trim().length() > 0) {
			arrayListUploadedURLS = new ArrayList<String>();
			arrayListLocalURLS = new ArrayList<String>();
			appDataPref.setPrefs("blog_post_description", editTextDescription.getText().toString());
			System.out.println("publishing...");
			isdescription = true;

			showDatePicker();

		} else {
			if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
				arrayListUploadedURLS = new ArrayList<String>();
				arrayListLocalURLS = new ArrayList<String>();
				appDataPref.setPrefs("blog_post_description", editTextDescription.getText().toString().trim());
				System.out.println("publishing...");
				isdescription = false;

				showDatePicker();

			} else {
				showStringMessage(getString(R.string.publish_add_des_r_file));
			}
		}

	}

	/**
	 * Same title rule as addTitleSchedule, leading to the draft path.
	 */
	protected void addTitleDraft(String sampleTitle) {
		if (editText_Title.getText().toString().trim().length() > 0) {
			TITLE=true;
			appDataPref.setPrefs("title", editText_Title.getText().toString().trim());
			createBlogPostActionsDraft();
		} else {
			TITLE = false;
			showStringMessage(getString(R.string.publish_add_title));
		}
	}

	/**
	 * Derives businessID, primary and additionalecoinfo by the same rules as
	 * createBlogPostActionsSchedule, sets draft, and sends at once without a picker: with files
	 * through uploadFiles(0, false, true), otherwise through createBlogPost(false, true).
	 */
	private void createBlogPostActionsDraft() {
		publishing = false;
		Scheduling = false;
		draft = true;
		int index = 0;
		primary = "";

		if(update == false) {
			businessID = "";
		}

		if(update == true && isbusinessempty) {
			businessID = "";
		}

		additionalecoinfo = "";

		businessIdObtained = false;
		JSONArray jsonArray = new JSONArray();
		boolean b = getAllBusinessChecked();
		if (!b) {
			for(HashMap<String, Boolean> iterable_element : selection) {
				JSONObject jsonObjectEcosystem = new JSONObject();

				String socialmediaIds = "";
				String localbusinessID = "";
				for(String key : iterable_element.keySet()) {
					if (iterable_element.get(key) == true && businessID.length() > 0 && businessID.equals(selectionBusinessId(index))) {
						if (primary.length() > 0) {
							primary = primary + "," + getIdSocialMedia(key);
						} else {
							primary = getIdSocialMedia(key);
						}
					} else if ((iterable_element.get(key) == true && businessIdObtained == false) && businessID.length() == 0) {
						System.out.println("single businessId");

						businessID = selectionBusinessId(index);
						if (primary.length() > 0) {
							primary = primary + "," + getIdSocialMedia(key);
						} else {
							primary = getIdSocialMedia(key);
						}

					} else {

						if (businessIdObtained && iterable_element.get(key) == true ) {
							System.out.println("multi businessId");
							localbusinessID = list.get(index).getId();
							if (socialmediaIds.length() > 0) {
								socialmediaIds = socialmediaIds + "," + getIdSocialMedia(key);
							} else {
								socialmediaIds = getIdSocialMedia(key);
							}

						}
					}
				}

				index++;


				if(businessID.length() > 0) {
					businessIdObtained = true;
				}

				// strip the board entry from the id list
				if (primary.contains("," + key_board + ",")) {
					primary = primary.replace("," + key_board + ",", ",");
				} else if (primary.contains("," + key_board)) {
					primary = primary.replace("," + key_board, "");
				} else if (primary.contains(key_board + ",")) {
					primary = primary.replace(key_board + ",", "");
				}
				primary = primary.replace(key_board, "");
				primary = primary.replace(",,", ",");


				if (socialmediaIds.length() > 0) {
					try {
						if (socialmediaIds.contains("," + key_board + ",")) {
							socialmediaIds = socialmediaIds.replace("," + key_board + ",", ",");
						} else if (socialmediaIds.contains("," + key_board)) {
							socialmediaIds = socialmediaIds.replace("," + key_board, "");
						} else if (socialmediaIds.contains(key_board + ",")) {
							socialmediaIds = socialmediaIds.replace(key_board + ",", "");
						}

						socialmediaIds = socialmediaIds.replace(key_board, "");
						socialmediaIds = socialmediaIds.replace(",,", ",");

						jsonObjectEcosystem.put("business_id", localbusinessID);
						jsonObjectEcosystem.put("socialids", socialmediaIds);
						jsonArray.put(jsonObjectEcosystem);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (jsonArray.length() > 0) {
			try {
				additionalecoinfo = new JSONObject().put("additional", jsonArray).toString();
			} catch (JSONException e) {
				additionalecoinfo = "";
				e.printStackTrace();
			}
		} else {
			additionalecoinfo = "";
		}

		System.out.println("personal ecoystems");
		System.out.println("facebook " + FACEBOOK);
		System.out.println("twitter " + TWITTER);
		System.out.println("linkedin " + LINKEDIN);


		// The file list is built here rather than in senddata, and the description is saved
		// untrimmed in both branches.
		if (editTextDescription.getText().toString().trim().length() > 0) {
			arrayListUploadedURLS = new ArrayList<String>();
			arrayListLocalURLS = new ArrayList<String>();
			appDataPref.setPrefs("blog_post_description", editTextDescription.getText().toString());
			System.out.println("publishing...");
			for(int i = 0; i < allfileURI.size(); i++) {
				if(allfileURI.get(i).toString().contains("http")) {
					arrayListLocalURLS.add(allfileURI.get(i).toString());
				} else {
					arrayListLocalURLS.add(allfileURI.get(i).getPath());
				}
			}

			if(!audiofileUriList.isEmpty()) {
				Iterator<Uri> iteratorAudio = audiofileUriList.iterator();
				while (iteratorAudio.hasNext()) {
					Uri uriObjectAudio = iteratorAudio.next();
					if (uriObjectAudio.toString().contains("http")) {
						arrayListLocalURLS.add(uriObjectAudio.toString());
					} else {
						arrayListLocalURLS.add(uriObjectAudio.getPath());
					}
				}
			}

			if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
				uploadFiles(0, false, true);
			} else {
				createBlogPost(false, true);
			}

		} else {
			if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
				arrayListUploadedURLS = new ArrayList<String>();
				arrayListLocalURLS = new ArrayList<String>();
				appDataPref.setPrefs("blog_post_description", editTextDescription.getText()
						.toString());
				System.out.println("publishing...");

				for(int i = 0; i < allfileURI.size(); i++) {
					if(allfileURI.get(i).toString().contains("http")) {
						arrayListLocalURLS.add(allfileURI.get(i).toString());
					} else {
						arrayListLocalURLS.add(allfileURI.get(i).getPath());
					}
				}

				if(!audiofileUriList.isEmpty()) {
					Iterator<Uri> iteratorAudio = audiofileUriList.iterator();
					while (iteratorAudio.hasNext()) {
						Uri uriObjectAudio = iteratorAudio.next();
						if (uriObjectAudio.toString().contains("http")) {
							arrayListLocalURLS.add(uriObjectAudio.toString());
						} else {
							arrayListLocalURLS.add(uriObjectAudio.getPath());
						}
					}
				}

				if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
					uploadFiles(0, false, true);
				} else {
					createBlogPost(false, true);
				}

			} else {
				showStringMessage(getString(R.string.publish_add_des_r_file));
			}

		}

	}
	
	
	/**
	 * Same title rule again, leading to the immediate publish path.
	 */
	protected void addTitle(String sampleTitle) {
		if (editText_Title.getText().toString().trim().length() > 0) {
			TITLE=true;
			appDataPref.setPrefs("title", editText_Title.getText().toString().trim());
			createBlogPostActions();
		} else {
			TITLE = false;
			showStringMessage(getString(R.string.publish_add_title));
		}
	}

    /**
     * Derives the targets by the same rules as the schedule and draft variants, as the comment
     * inside the loop describes, and sends at once: with files through uploadFiles(0, false,
     * false), otherwise through createBlogPost(false, false). The description is saved trimmed.
     */
    private void createBlogPostActions() {
        publishing = true;
        Scheduling = false;
        draft = false;
        additionalecoinfo = "";
        businessIdObtained = false;
        primary = "";

        if (!update) {
            businessID = "";
        }

        if (update) {
            if (isbusinessempty) {
                businessID = "";
            }

        }


        JSONArray jsonArray = new JSONArray();
        boolean b =  getAllBusinessChecked();
        if(!b)
        {

            int index = 0;
            for (HashMap<String, Boolean> iterable_element : selection) {
                JSONObject jsonObject = new JSONObject();
                String socialmediaids = "";
                String id = "";

                for (String key : iterable_element.keySet()) {
                    // selectionBusinessId(index) is the business for this row: the tempBusinessID
                    // one when passed, else list.get(index). Keys checked on the business held in
                    // businessID go to primary. The first checked key while no business is held
                    // claims that business as primary. Once a primary business is settled, checked
                    // keys on other rows go to that row's additional entry.
                    if (businessID.length() > 0 && businessID.equals(selectionBusinessId(index))) {
                        if (iterable_element.get(key)) {


                            if (primary.length() > 0) {
                                primary = primary + "," + getIdSocialMedia(key);
                            } else {
                                primary = getIdSocialMedia(key);
                            }
                        }

                    } else if (iterable_element.get(key) && !businessIdObtained && businessID.length() == 0) {
                        System.out.println("single businessId");
                        businessID = selectionBusinessId(index);

                        if (primary.length() > 0) {
                            primary = primary + "," + getIdSocialMedia(key);
                        } else {
                            primary = getIdSocialMedia(key);
                        }
                    } else if (businessIdObtained && iterable_element.get(key)) {
                        System.out.println("multi businessId");
                        id = list.get(index).getId();

                        if (socialmediaids.length() > 0) {
                            socialmediaids = socialmediaids + "," + getIdSocialMedia(key);

                        } else {
                            socialmediaids = getIdSocialMedia(key);
                        }
                    }
                }

                index++;
                if (businessID.length() > 0) {
                    businessIdObtained = true;
                }

                if (primary.contains("," + key_board + ",")) {
                    primary = primary.replace(("," + key_board + ","), ",");
                } else if (primary.contains("," + key_board)) {
                    primary = primary.replace(("," + key_board), "");
                } else if (primary.contains(key_board + ",")) {
                    primary = primary.replace((key_board + ","), "");
                }
                primary = primary.replace(key_board, "");
                primary = primary.replace(",,", ",");


                if (socialmediaids.length() > 0) {
                    try {
                        if (socialmediaids.contains("," + key_board + ",")) {
                            socialmediaids = socialmediaids.replace(("," + key_board + ","), ",");
                        } else if (socialmediaids.contains("," + key_board)) {
                            socialmediaids = socialmediaids.replace(("," + key_board), "");
                        } else if (socialmediaids.contains(key_board + ",")) {
                            socialmediaids = socialmediaids.replace((key_board + ","), "");
                        }
                        socialmediaids = socialmediaids.replace(key_board, "");
                        socialmediaids = socialmediaids.replace(",,", ",");
                        jsonObject.put("business_id", id);
                        jsonObject.put("socialids", socialmediaids);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


        }


        if (jsonArray.length() > 0) {
            try {
                additionalecoinfo = new JSONObject().put("additional", jsonArray).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println("personal ecoystems");
        System.out.println("facebook " + FACEBOOK);
        System.out.println("twitter " + TWITTER);
        System.out.println("linkedin " + LINKEDIN);

        String strNum = editTextDescription.getText().toString().trim();
        if (strNum.length() > 0) {
            arrayListUploadedURLS = new ArrayList<String>();
            arrayListLocalURLS = new ArrayList<String>();
            // Upload files with description
            appDataPref.setPrefs("blog_post_description",
                    editTextDescription.getText().toString().trim());
            System.out.println("publishing...");
            if (TITLE) {
                appDataPref.getPrefs("title");
            }


            for (int i = 0; i < allfileURI.size(); i++) {
                if (allfileURI.get(i).toString().contains("http")) {
                    arrayListLocalURLS.add(allfileURI.get(i).toString());
                } else {
                    arrayListLocalURLS.add(allfileURI.get(i).getPath());
                }
            }

            if (!audiofileUriList.isEmpty()) {
                for (Uri audiofileUri : audiofileUriList) {
                    if (audiofileUri.toString().contains("http")) {
                        arrayListLocalURLS.add(audiofileUri.toString());
                    } else {
                        arrayListLocalURLS.add(audiofileUri.getPath());
                    }

                }
            }

            if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {

                uploadFiles(0, false, false);
            } else {
                createBlogPost(false, false);
            }


        } else {
            if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {
                arrayListUploadedURLS = new ArrayList<String>();
                arrayListLocalURLS = new ArrayList<String>();

                // Upload files with description
                appDataPref.setPrefs("blog_post_description",
                        editTextDescription.getText().toString().trim());
                System.out.println("publishing...");
                if (TITLE) {

                    appDataPref.getPrefs("title");
                }

                for (int i = 0; i < allfileURI.size(); i++) {
                    if (allfileURI.get(i).toString().contains("http")) {
                        arrayListLocalURLS.add(allfileURI.get(i).toString());
                    } else {
                        arrayListLocalURLS.add(allfileURI.get(i).getPath());
                    }

                }

                if (!audiofileUriList.isEmpty()) {
                    for (Uri audiofileUri : audiofileUriList) {
                        if (audiofileUri.toString().contains("http")) {
                            arrayListLocalURLS.add(audiofileUri.toString());
                        } else {
                            arrayListLocalURLS.add(audiofileUri.getPath());
                        }

                    }
                }

                if (allfileURI.size() > 0 || audiofileUriList.size() > 0) {

                    uploadFiles(0, false, false);

                } else {
                    createBlogPost(false, false);
                }
            } else {
                showStringMessage(getString(R.string.publish_add_des_r_file));
            }
        }
    }


    /**
     * Sends the local file list, the network flags, the board choice, the synopsis, the user ids,
     * the title and the description to the "com.jalmevik.publisher.files" receiver. businessID is
     * cleared afterwards so the next post starts without one.
     */
    private void sendfilesBroadcast() {

        idforTag = idforTag.trim();
        idforTag = idforTag.replace("&&", "&");
        idforTag = idforTag.replace("&", ",");
        idforTag = idforTag.startsWith(",") ? idforTag.substring(1) : idforTag;
        if (idforTag.endsWith(",")) {
            idforTag = idforTag.substring(0, idforTag.length() - 1);
        }
        view_user_id = idforTag;

        synopsis = editText_Synopsis.getText().toString().trim();


        System.out.println("broadcasting....");
        Intent returnIntent = new Intent("com.jalmevik.publisher.files");
        returnIntent.putExtra("arrayListLocalURLS", arrayListLocalURLS);
        returnIntent.putExtra("FACEBOOK", FACEBOOK);
        returnIntent.putExtra("TWITTER", TWITTER);
        // The LinkedIn flag goes under the key "LINNKEDIN" exactly as spelled, so a receiver must
        // read that spelling; the description below is taken from the view untrimmed, not from the
        // pref.
        returnIntent.putExtra("LINNKEDIN", LINKEDIN);

        if (BOARD) {
            returnIntent.putExtra("personal_board", "Yes");
        } else {
            returnIntent.putExtra("personal_board", "No");
        }
        returnIntent.putExtra("synopsis", synopsis);
        returnIntent.putExtra("view_user_id", view_user_id);


        if (TITLE) {
            returnIntent.putExtra("TITLE", appDataPref.getPrefs("title"));
        } else {
            returnIntent.putExtra("TITLE", "");
        }
        System.out.println(appDataPref.getPrefs("title"));
        returnIntent.putExtra("DESCRIPTION",
                editTextDescription.getText().toString());


        sendBroadcast(returnIntent);
        showStringMessage(getString(R.string.publish_post_created), this);
        businessID = "";
    }


    /**
     * Fills the screen from an edited post, or sets update to false when there is none.
     * Attachments are sorted by ending as for shared files, and the post's businesses become the
     * strings addviewList reads: business_id "7" with social_media "5,6" and one additional entry
     * for business "9" with socialids "8" give "7 - 9 - " and "7&5 - 7&6 - 9&8 - ".
     */
    private void getdatafromIntent() {
        b = (PublisherHistoryItem) getIntent().getSerializableExtra("EditItems");

        if (b != null) {
            List<String> data = b.getAttachments();


            for (int i = 0; i < data.size(); i++) {
                String dataurl = data.get(i);
                if (dataurl.endsWith(".jpg") || dataurl.endsWith(".jpeg") ||
                        dataurl.endsWith(".png") || dataurl.endsWith(".mp4")) {
                    allfileURI.add(Uri.parse(dataurl));
                } else if (dataurl.endsWith(".mp3")) {
                    audiofileUriList.add(Uri.parse(dataurl));
                }
            }

            if (b.getAdditional() != null) {
                List<PublisherHistoryItem.Addiional> list = b.getAdditional();
                String splitids[];
                Iterator<PublisherHistoryItem.Addiional> it = list.iterator();

                // A comma list appends one "id&network - " entry per network to whatever onCreate
                // seeded, while a single network replaces the string.
                if (b.getSocial_media().contains(",")) {
                    String ids[] = b.getSocial_media().split(",");

                    for (String id : ids) {
                        addditionallistbusiness_idsandSN = addditionallistbusiness_idsandSN + b.getBusiness_id() + "&" + id + " - ";
                    }
                } else {
                    addditionallistbusiness_idsandSN = b.getBusiness_id() + "&" + b.getSocial_media() + " - ";
                }


                addditionallistbusiness_ids = b.getBusiness_id() + " - ";

                System.out.println(b.getBusiness_id());
                System.out.println(addditionallistbusiness_idsandSN);
                while (it.hasNext()) {
                    PublisherHistoryItem.Addiional addiional = it.next();
                    addditionallistbusiness_ids = addditionallistbusiness_ids + addiional.getBusiness_id() + " - ";
                    splitids = addiional.getSocialids().split(",");

                    for (String id : splitids) {
                        addditionallistbusiness_idsandSN = addditionallistbusiness_idsandSN + addiional.getBusiness_id() + "&" + id + " - ";
                    }


                    System.out.println(addiional);


                }
            } else {


                if (b.getSocial_media().contains(",")) {
                    String ids[] = b.getSocial_media().split(",");

                    for (String id : ids) {
                        addditionallistbusiness_idsandSN = addditionallistbusiness_idsandSN + b.getBusiness_id() + "&" + id + " - ";
                    }
                } else {
                    addditionallistbusiness_idsandSN = b.getBusiness_id() + "&" + b.getSocial_media() + " - ";
                }


                addditionallistbusiness_ids = b.getBusiness_id() + " - ";

            }


            update = true;
            postID = b.getId();
            Log.e("b.getMessage()", b.getMessage());
            editTextDescription.setText(b.getMessage());
            editText_Title.setText(b.getTitle());
            editText_Synopsis.setText(b.getSynopsis());
            retrived_id = b.getView_user_id();

            // Messages longer than 299 characters also show the separate editTextTitle with the
            // post's title and set TITLE.
            if (b.getMessage().length() > 299) {
                editTextTitle.setVisibility(View.VISIBLE);
                editTextTitle.setText(b.getTitle());
                TITLE = true;
            }

            businessID = b.getBusiness_id();
            // A missing business id or the single character "0" means the post had no business:
            // businessID is emptied and isbusinessempty lets the createBlogPostActions* methods
            // and row closing drop it.
            if (businessID == null) {
                businessID = "";
                isbusinessempty = true;
            } else if (businessID.contains("0") && businessID.length() == 1) {
                businessID = "";
                isbusinessempty = true;
            }

            social_media = b.getSocial_media();


            // Personal networks are found by digit: "1" ticks Facebook, "2" Twitter and "4"
            // LinkedIn, each also ticking the board, so "1,4" restores Facebook and LinkedIn.
            if (b.getPersonal_social_media() != null) {
                if (b.getPersonal_social_media().length() > 0) {
                    String eco = b.getPersonal_social_media();
                    if (eco.contains("1")) {
                        FACEBOOK = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxFacebook.setChecked(true);

                    }
                    if (eco.contains("2")) {
                        TWITTER = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxTwitter.setChecked(true);

                    }
                    if (eco.contains("4")) {
                        LINKEDIN = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxLinkedin.setChecked(true);

                    }
                }
            }

            if (b.getPersonal_board() != null) {
                if (b.getPersonal_board().equalsIgnoreCase("Yes")) {
                    BOARD = true;
                    checkBoxBoard.setChecked(true);
                }
            }


            // Thumbnails and audio strips are drawn from the lists just filled.
            if (allfileURI != null) {
                if (allfileURI.size() > 0) {
                    updateview();
                }
            }
            if (audiofileUriList != null) {
                if (audiofileUriList.size() > 0) {
                    updateAudioView();
                }
            }

        }
        else {
            update = false;
        }
    }


    @Override
    public void someAction() {
        gotoClass="";
        dismissProgressDialog();
        if (publishing) {



            if (fromotherApp) {
                finish();
            } else {
                Intent i = new Intent(PublisherYourBusinessNew.this, HomeScreen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }


        }


        else if (Scheduling) {

            if (fromotherApp) {
                finish();
            } else {
                Intent i = new Intent(getApplicationContext(), PublisherBusinessSchedule.class);
                PublisherBusinessSchedule.REFRESH = true;
                PublisherBusinessDraft.REFRESH=true;
                i.putExtra("refresh", "yes");
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("businessID", businessID);
                startActivity(i);
                finish();
            }


        } else if (draft) {

            if (fromotherApp) {
                finish();
            } else {
                Intent i = new Intent(getApplicationContext(), PublisherBusinessDraft.class);
                PublisherBusinessSchedule.REFRESH = true;
                PublisherBusinessDraft.REFRESH=true;
                i.putExtra("refresh", "yes");
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("businessID", businessID);
                startActivity(i);
                finish();
            }


        }

    }

    /**
     * Handles the four share icons; without a blog every tap only shows the setup toast. Turning
     * the board off clears the three network boxes, turning a network on also turns the board on,
     * and turning a network off leaves the board alone. setChecked also fires the checkbox
     * listeners from onCreate, which set the same flags.
     */
    @Override
    public void onClick(View arg0) {
        if(!isSNGbolg) {
            showToast(getString(R.string.publish_setup_p));
        }else {
            switch (arg0.getId()) {

                case R.id.boardShare:

                    if (BOARD) {

                        BOARD = false;
                        checkBoxBoard.setChecked(false);
                        checkBoxTwitter.setChecked(false);
                        checkBoxFacebook.setChecked(false);
                        checkBoxLinkedin.setChecked(false);
                    } else {
                        BOARD = true;

                        checkBoxBoard.setChecked(true);
                    }
                    System.out.println(BOARD);

                    break;

                case R.id.facebookShare:

                    if (FACEBOOK) {
                        FACEBOOK = false;
                        checkBoxFacebook.setChecked(false);

                    } else {
                        FACEBOOK = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxFacebook.setChecked(true);
                    }
                    System.out.println(FACEBOOK);

                    break;

                case R.id.twitterShare:

                    if (TWITTER) {
                        TWITTER = false;
                        checkBoxTwitter.setChecked(false);

                    } else {
                        TWITTER = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxTwitter.setChecked(true);
                    }
                    System.out.println(TWITTER);

                    break;

                case R.id.linkedinhare:

                    if (LINKEDIN) {
                        LINKEDIN = false;
                        checkBoxLinkedin.setChecked(false);

                    } else {
                        LINKEDIN = true;
                        BOARD = true;
                        checkBoxBoard.setChecked(true);
                        checkBoxLinkedin.setChecked(true);
                    }
                    System.out.println(LINKEDIN);

                    break;

                default:
                    break;
            }
        }
    }

	/**
	 * Inflates one business row and adds it to parentlayout, pos being its index in selection. The
	 * row opens with ticked boxes when the business appears in addditionallistbusiness_ids, and
	 * each connected network gets a visible box. Rows without a usable blog URL are greyed with no
	 * arrow. The selector opens a closed row, ticking every connected network, or closes an open
	 * one.
	 */
	public void addviewList(LinearLayout parentlayout, UserBusiness business,
			int pos) {

		list_layout_parent.setVisibility(View.VISIBLE);
		parentlayout.setVisibility(View.VISIBLE);
		final Holder holder = new Holder();

		inflater = (LayoutInflater) getBaseContext().getSystemService(
				LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.publisheryourbusinessnew_items, null);

		holder.listItem = (FrameLayout) view.findViewById(R.id.listItem);
		holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
		holder.img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
		holder.img_selector = (ImageView) view.findViewById(R.id.img_selector);

		holder.share_layout = (LinearLayout) view
				.findViewById(R.id.social_network_layout);

		holder.board_layout = (LinearLayout) view
				.findViewById(R.id.board_layout);
		holder.checkBox_board = (CheckBox) view
				.findViewById(R.id.checkBox_board);
		holder.checkBox_board_img = (ImageView) view
				.findViewById(R.id.checkBox_board_img);

		holder.fb_layout = (LinearLayout) view.findViewById(R.id.fb_layout);
		holder.checkBox_fb = (CheckBox) view.findViewById(R.id.checkBox_fb);
		holder.checkBox_fb_img = (ImageView) view
				.findViewById(R.id.checkBox_fb_img);

		holder.tw_layout = (LinearLayout) view.findViewById(R.id.tw_layout);
		holder.checkBox_tw = (CheckBox) view.findViewById(R.id.checkBox_tw);
		holder.checkBox_tw_img = (ImageView) view
				.findViewById(R.id.checkBox_tw_img);

		holder.gp_layout = (LinearLayout) view.findViewById(R.id.gp_layout);
		holder.checkBox_gp = (CheckBox) view.findViewById(R.id.checkBox_gp);
		holder.checkBox_gp_img = (ImageView) view
				.findViewById(R.id.checkBox_gp_img);

		holder.ln_layout = (LinearLayout) view.findViewById(R.id.ln_layout);
		holder.checkBox_ln = (CheckBox) view.findViewById(R.id.checkBox_ln);
		holder.checkBox_ln_img = (ImageView) view
				.findViewById(R.id.checkBox_ln_img);

		holder.fl_layout = (LinearLayout) view.findViewById(R.id.fl_layout);
		holder.checkBox_fl = (CheckBox) view.findViewById(R.id.checkBox_fl);
		holder.checkBox_fl_img = (ImageView) view
				.findViewById(R.id.checkBox_fl_img);

		holder.yt_layout = (LinearLayout) view.findViewById(R.id.yt_layout);
		holder.checkBox_yt = (CheckBox) view.findViewById(R.id.checkBox_yt);
		holder.checkBox_yt_img = (ImageView) view
				.findViewById(R.id.checkBox_yt_img);

		// Upper-cases only the first letter, so "corner shop" shows as "Corner shop".
		String title = new StringBuilder(business.getBusinessname()
				.substring(0, 1).toUpperCase()).append(
				business.getBusinessname().substring(1)).toString();

		holder.txt_title.setText(title);
		holder.txt_title.setTypeface(typeFace, Typeface.BOLD);

		// Both strings are lists of " - "-ended entries ("7 - 9 - ", "7&5 - 9&6 - "; just "7" from the
		// businessID extra), so whole entries are matched: business "1" must not match "12".
		if ((" - " + addditionallistbusiness_ids + " - ").contains(" - " + business.getBusiness_id() + " - ")) {
			holder.share_layout.setVisibility(View.VISIBLE);
			holder.listItem.setBackgroundColor(Color.parseColor("#f4f4f4"));

			// The board box is ticked whenever the business has an entry in the id-and-network
			// string, whatever the network suffix.
			if (((" - " + addditionallistbusiness_idsandSN + "&").contains(" - " + business
					.getBusiness_id() + "&"))) {
				// The map is written directly because setChecked here fires nothing: this box's
				// listener is attached only further down.
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_board, true);
				holder.checkBox_board.setChecked(true);
			}

			if (business.getSocialnetgateblog_url() != null
					&& business.getSocialnetgateblog_url().length() > 1) {
				holder.share_layout.setVisibility(View.VISIBLE);
				holder.board_layout.setVisibility(View.VISIBLE);

				holder.checkBox_board_img.setTag(holder);
				setChechboxListener(holder.checkBox_board, key_board);
			}

			// selected networks are stored as "<business id>&<network id>"
			if (((" - " + addditionallistbusiness_idsandSN).contains(" - " + business
					.getBusiness_id() + "&" + "5 - "))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_fb, true);
				holder.checkBox_fb.setChecked(true);
			}

			if (business.getFacebook_pageaccesstoken() != null
					&& business.getFacebook_pageaccesstoken().length() > 1) {
				holder.share_layout.setVisibility(View.VISIBLE);
				holder.fb_layout.setVisibility(View.VISIBLE);

				holder.checkBox_fb.setTag(holder);
				holder.checkBox_fb_img.setTag(holder.checkBox_fb);
				// The image beside each box carries the box as its tag and toggles it, while the
				// box carries the holder so its listener can find the row's index.
				setonClickListener(holder.checkBox_fb_img);
				setChechboxListener(holder.checkBox_fb, key_fb);
			}

			// Each network id here is the one getIdSocialMedia gives its key: 9 flicker, 7
			// googleplus, 8 linkedin, 6 twitter and 11 youtube, with 5 facebook above. The
			// trailing " - " keeps "7&1 - " from matching "7&11 - ".
			if (((" - " + addditionallistbusiness_idsandSN).contains(" - " + business
					.getBusiness_id() + "&" + "9 - "))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_fl, true);
				holder.checkBox_fl.setChecked(true);
			}

			if (business.getFlickr_token() != null
					&& business.getFlickr_token().length() > 1) {
				holder.fl_layout.setVisibility(View.VISIBLE);
				holder.share_layout.setVisibility(View.VISIBLE);

				holder.checkBox_fl.setTag(holder);
				holder.checkBox_fl_img.setTag(holder.checkBox_fl);
				setonClickListener(holder.checkBox_fl_img);
				setChechboxListener(holder.checkBox_fl, key_fl);
			}

			if (((" - " + addditionallistbusiness_idsandSN).contains(" - " + business
					.getBusiness_id() + "&" + "7 - "))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_gp, true);
				holder.checkBox_gp.setChecked(true);
			}

			if (business.getGp_access_token() != null
					&& business.getGp_access_token().length() > 1) {
				holder.gp_layout.setVisibility(View.VISIBLE);
				holder.share_layout.setVisibility(View.VISIBLE);

				holder.checkBox_gp.setTag(holder);
				holder.checkBox_gp_img.setTag(holder.checkBox_gp);
				setonClickListener(holder.checkBox_gp_img);
				setChechboxListener(holder.checkBox_gp, key_gp);
			}

			if (((" - " + addditionallistbusiness_idsandSN).contains(" - " + business
					.getBusiness_id() + "&" + "8 - "))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_ln, true);
				holder.checkBox_ln.setChecked(true);
			}

			if (business.getLn_access_token() != null
					&& business.getLn_access_token().length() > 1) {
				holder.ln_layout.setVisibility(View.VISIBLE);
				holder.share_layout.setVisibility(View.VISIBLE);

				holder.checkBox_ln.setTag(holder);
				holder.checkBox_ln_img.setTag(holder.checkBox_ln);
				setonClickListener(holder.checkBox_ln_img);
				setChechboxListener(holder.checkBox_ln, key_ln);
			}

			if (((" - " + addditionallistbusiness_idsandSN).contains(" - " + business
					.getBusiness_id() + "&" + "6 - "))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_tw, true);
				holder.checkBox_tw.setChecked(true);
			}

			if (business.getTw_access_token() != null
					&& business.getTw_access_token().length() > 1) {
				holder.tw_layout.setVisibility(View.VISIBLE);
				holder.share_layout.setVisibility(View.VISIBLE);
				holder.checkBox_tw.setTag(holder);
				holder.checkBox_tw_img.setTag(holder.checkBox_tw);
				setonClickListener(holder.checkBox_tw_img);
				setChechboxListener(holder.checkBox_tw, key_tw);
			}

			if (((" - " + addditionallistbusiness_idsandSN).contains(" - " + business
					.getBusiness_id() + "&" + "11 - "))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_yt, true);
				holder.checkBox_yt.setChecked(true);
			}

			if (business.getYt_access_token() != null
					&& business.getYt_access_token().length() > 1) {
				holder.yt_layout.setVisibility(View.VISIBLE);
				holder.share_layout.setVisibility(View.VISIBLE);

				holder.checkBox_yt.setTag(holder);
				holder.checkBox_yt_img.setTag(holder.checkBox_yt);
				setonClickListener(holder.checkBox_yt_img);
				setChechboxListener(holder.checkBox_yt, key_yt);
			}

		}

		// An open row gets the light background and a down arrow, a closed one the disabled
		// background and a right arrow.
		if (holder.share_layout.getVisibility() == View.VISIBLE) {
			holder.listItem.setBackgroundColor(Color.parseColor("#f4f4f4"));
			holder.img_arrow.setImageResource(R.drawable.arrow_down_pub);
		} else {
			holder.listItem
					.setBackgroundResource(R.drawable.bg_gray_gradient_disable);
			holder.img_arrow.setImageResource(R.drawable.arrow_right_pub);
		}

		// A missing blog URL, or one shorter than four characters, greys the title and hides the
		// arrow.
		if (business.getSocialnetgateblog_url() == null) {
			holder.txt_title.setTextColor(Color.parseColor("#50000000"));
			holder.img_arrow.setVisibility(View.GONE);
			holder.listItem
					.setBackgroundResource(R.drawable.bg_gray_gradient);
		} else if (business.getSocialnetgateblog_url() != null
				&& business.getSocialnetgateblog_url().length() < 4) {
			holder.txt_title.setTextColor(Color.parseColor("#50000000"));
			holder.img_arrow.setVisibility(View.GONE);
			holder.listItem
					.setBackgroundResource(R.drawable.bg_gray_gradient);
		}

		holder.img_selector.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Holder tagHolder = new Holder();
				// The holder comes from the selector's tag, set at the end of addviewList.
				tagHolder = (Holder) v.getTag();

				int index = tagHolder.index;

				if (tagHolder.share_layout.getVisibility() == View.VISIBLE) {

					// When editing a post that had no business, closing the row holding businessID
					// also drops it as primary and clears primary. When editing a post that had
					// one, its primary business cannot be closed and a toast explains. Any other
					// open row closes with its map set to false for all seven keys.
					if (businessID
							.equals(tagHolder.business.getBusiness_id())
							&& update && isbusinessempty) {
						businessID = "";
						primary = "";
						tagHolder.share_layout.setVisibility(View.GONE);
						tagHolder.listItem
								.setBackgroundResource(R.drawable.bg_gray_gradient_disable);
						tagHolder.img_arrow
								.setImageResource(R.drawable.arrow_right_pub);

						HashMap<String, Boolean> net_map = selection.get(index);
						net_map.put(key_board, false);
						net_map.put(key_fb, false);
						net_map.put(key_tw, false);
						net_map.put(key_ln, false);
						net_map.put(key_fl, false);
						net_map.put(key_gp, false);
						net_map.put(key_yt, false);

						for (String key : net_map.keySet()) {
							System.out.println(key + " : " + net_map.get(key));
						}

						return;
					}

					if (businessID
							.equals(tagHolder.business.getBusiness_id())
							&& update) {
						showToast(getString(R.string.publish_unsel_pri));
					} else {
						tagHolder.share_layout.setVisibility(View.GONE);
						tagHolder.listItem
								.setBackgroundResource(R.drawable.bg_gray_gradient_disable);
						tagHolder.img_arrow
								.setImageResource(R.drawable.arrow_right_pub);

						HashMap<String, Boolean> net_map = selection.get(index);
						net_map.put(key_board, false);
						net_map.put(key_fb, false);
						net_map.put(key_tw, false);
						net_map.put(key_ln, false);
						net_map.put(key_fl, false);
						net_map.put(key_gp, false);
						net_map.put(key_yt, false);

						for (String key : net_map.keySet()) {
							System.out.println(key + " : " + net_map.get(key));
						}

					}
				} else {

					// Opening needs a blog URL longer than four characters. The board and every
					// connected network are ticked in the map and on screen, and their listeners
					// attached. If nothing is connected the row stays closed and a toast names the
					// business.
					if (tagHolder.business.getSocialnetgateblog_url() != null
							&& tagHolder.business.getSocialnetgateblog_url()
									.length() > 4) {

						if (tagHolder.business.getSocialnetgateblog_url() != null
								&& tagHolder.business
										.getSocialnetgateblog_url().length() > 1) {
							tagHolder.share_layout.setVisibility(View.VISIBLE);
							tagHolder.board_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_board, true);
							selection.set(index, net_map);
							tagHolder.checkBox_board.setChecked(true);

							tagHolder.checkBox_board.setTag(tagHolder);
							setChechboxListener(tagHolder.checkBox_board,
									key_board);
						}

						if (tagHolder.business.getFacebook_pageaccesstoken() != null
								&& tagHolder.business
										.getFacebook_pageaccesstoken().length() > 1) {
							tagHolder.share_layout.setVisibility(View.VISIBLE);
							tagHolder.fb_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_fb, true);
							selection.set(index, net_map);
							tagHolder.checkBox_fb.setChecked(true);

							tagHolder.checkBox_fb.setTag(tagHolder);
							tagHolder.checkBox_fb_img
									.setTag(tagHolder.checkBox_fb);

							setonClickListener(tagHolder.checkBox_fb_img);

							setChechboxListener(tagHolder.checkBox_fb, key_fb);
						}

						if (tagHolder.business.getFlickr_token() != null
								&& tagHolder.business.getFlickr_token().length() > 1) {
							tagHolder.fl_layout.setVisibility(View.VISIBLE);
							tagHolder.share_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_fl, true);
							selection.set(index, net_map);
							tagHolder.checkBox_fl.setChecked(true);

							tagHolder.checkBox_fl.setTag(tagHolder);
							tagHolder.checkBox_fl_img
									.setTag(tagHolder.checkBox_fl);

							setonClickListener(tagHolder.checkBox_fl_img);

							setChechboxListener(tagHolder.checkBox_fl, key_fl);
						}

						if (tagHolder.business.getGp_access_token() != null
								&& tagHolder.business.getGp_access_token().length() > 1) {
							tagHolder.gp_layout.setVisibility(View.VISIBLE);
							tagHolder.share_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_gp, true);
							selection.set(index, net_map);
							tagHolder.checkBox_gp.setChecked(true);

							tagHolder.checkBox_gp.setTag(tagHolder);
							tagHolder.checkBox_gp_img
									.setTag(tagHolder.checkBox_gp);

							setonClickListener(tagHolder.checkBox_gp_img);

							setChechboxListener(tagHolder.checkBox_gp, key_gp);
						}

						if (tagHolder.business.getLn_access_token() != null
								&& tagHolder.business.getLn_access_token().length() > 1) {
							tagHolder.ln_layout.setVisibility(View.VISIBLE);
							tagHolder.share_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_ln, true);
							selection.set(index, net_map);
							tagHolder.checkBox_ln.setChecked(true);

							tagHolder.checkBox_ln.setTag(tagHolder);
							tagHolder.checkBox_ln_img
									.setTag(tagHolder.checkBox_ln);

							setonClickListener(tagHolder.checkBox_ln_img);

							setChechboxListener(tagHolder.checkBox_ln, key_ln);
						}

						if (tagHolder.business.getTw_access_token() != null
								&& tagHolder.business.getTw_access_token().length() > 1) {
							tagHolder.tw_layout.setVisibility(View.VISIBLE);
							tagHolder.share_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_tw, true);
							selection.set(index, net_map);
							tagHolder.checkBox_tw.setChecked(true);

							tagHolder.checkBox_tw.setTag(tagHolder);
							tagHolder.checkBox_tw_img
									.setTag(tagHolder.checkBox_tw);

							setonClickListener(tagHolder.checkBox_tw_img);

							setChechboxListener(tagHolder.checkBox_tw, key_tw);
						}

						if (tagHolder.business.getYt_access_token() != null
								&& tagHolder.business.getYt_access_token().length() > 1) {
							tagHolder.yt_layout.setVisibility(View.VISIBLE);
							tagHolder.share_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_yt, true);
							selection.set(index, net_map);
							tagHolder.checkBox_yt.setChecked(true);

							tagHolder.checkBox_yt.setTag(tagHolder);
							tagHolder.checkBox_yt_img
									.setTag(tagHolder.checkBox_yt);

							setonClickListener(tagHolder.checkBox_yt_img);

							setChechboxListener(tagHolder.checkBox_yt, key_yt);
						}

						if (tagHolder.share_layout.getVisibility() == View.VISIBLE) {
							HashMap<String, Boolean> net_map = selection
									.get(index);
							for (String key : net_map.keySet()) {
								System.out.println(key + " : "
										+ net_map.get(key));
							}
							tagHolder.listItem
									.setBackgroundColor(Color
											.parseColor("#f4f4f4"));
							tagHolder.img_arrow
									.setImageResource(R.drawable.arrow_down_pub);
						} else {
							// The row's own business is named: with the businessID extra the only
							// row has index 0 while list still holds every business.
							showToast(getString(R.string.publish_no_sn_conn)
									+ " " + tagHolder.business.getBusinessname());
						}

					} else {
						showToast(getString(R.string.publish_no_sn_conn)
								+ " " + tagHolder.business.getBusinessname());
					}
				}

			}
		});

		holder.business = business;
		holder.index = pos;
		holder.img_selector.setTag(holder);
		parentlayout.addView(view);
	}

	public enum FileType {

	    VIDEO, AUDIO, IMAGE
	}

	/**
	 * Tapping a network's image flips the checkbox stored in its tag; the checkbox's own listener
	 * then updates selection.
	 */
	private void setonClickListener(final ImageView imageview)
	{
		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox checkbox=(CheckBox)v.getTag();
				if(checkbox.isChecked())
				{
					checkbox.setChecked(false);
				}
				else
				{
					checkbox.setChecked(true);
				}
			}
		});
	}
	/**
	 * Keeps selection in step with a row's checkbox: the Holder in the box's tag gives the row
	 * index and the key takes the new state. Ticking gives the row the light background; unticking
	 * switches it to the disabled one once no key of that row remains ticked.
	 */
	protected void setChechboxListener(final CheckBox checkBox, final String key ) {
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			  @Override
			  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				  System.out.println("check bok is clicked");
			    Holder holder1 = (Holder) checkBox.getTag();
			    int index= holder1.index;
			    HashMap<String, Boolean> net_map =selection.get(index);
			    if(isChecked)
			    {
			    net_map.put(key, true);
			    }
			    else
			    {
			    	net_map.put(key, false);
			    }
			    selection.set(index, net_map);
			    
			    if(isChecked)
			    {
			    	holder1.listItem.setBackgroundColor(Color.parseColor("#f4f4f4"));  
			    
			    }
			    else
			    {
			    	boolean state=getAnyBusinessChecked(net_map);
			    	if(state==false)
			    	{
			    		holder1.listItem.setBackgroundResource(R.drawable.bg_gray_gradient_disable);
			    	}
			    }

			  }

			});
	}
	
	/**
	 * Business id for a selection row. With the businessID extra the only row is index 0, so the
	 * matching business is searched for in list instead of indexing it; without the extra, or when
	 * no match exists, list.get(index) is used.
	 */
	private String selectionBusinessId(int index) {
		if (tempBusinessID != null) {
			for (UserBusiness user_b : list) {
				if (user_b.getId().equalsIgnoreCase(tempBusinessID))
					return user_b.getId();
			}
		}
		return list.get(index).getId();
	}

	/**
	 * True if any key of the map, the board included, is ticked.
	 */
	private boolean getAnyBusinessChecked(HashMap<String, Boolean> net_map) {
		boolean state=false;
		for (String key : net_map.keySet()) {
		    if (net_map.get(key)) {
		        state=true;
		        System.out.println(key +" : "+net_map.get(key));
		        break;
		    }
		}
		return state;
	}
	
	/**
	 * Builds a personal-only post for publisher/createPostPersonal. The tag list is normalised as
	 * in createBlogPost, and the personal network ids go into a local primary in order 1, 2, 4, so
	 * Facebook and LinkedIn give "1,4", leaving the field primary untouched. The title is always
	 * sent from the pref and the message from the view untrimmed.
	 */
	private void createBlogPostPersonal() {
		
		idforTag=idforTag.trim();
		idforTag=idforTag.replace("&&", "&");
		idforTag=idforTag.replace("&", ",");
		idforTag=idforTag.startsWith(",") ? idforTag.substring(1) : idforTag;
		idforTag = idforTag.endsWith(",") ? idforTag.substring(0, idforTag.length()-1) : idforTag;
		
		
		
		view_user_id=idforTag;
	
		synopsis = editText_Synopsis.getText().toString().trim();	
		
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",appDataPref.getPrefs("apikey") ));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		String primary="";
		
		System.out.println("f-t-l"+FACEBOOK+LINKEDIN+TWITTER);
		
		if(FACEBOOK)
		{
			if(primary.length()>0)
			{
				primary=primary+","+1;
			}
			else
			{
				primary=primary+1;
			}

		}
		if(TWITTER)
		{
			if(primary.length()>0)
			{
				primary=primary+","+2;
			}
			else
			{
				primary=primary+2;
			}

			
		}
		
		if(LINKEDIN)
		{
			if(primary.length()>0)
			{
				primary=primary+","+4;
			}
			else
			{
				primary=primary+4;
			}
		}
		if(BOARD)
		{
			data.add(new BasicNameValuePair("personal_board", "Yes"));
		}
		else
		{
			data.add(new BasicNameValuePair("personal_board", "No"));
		}
		
		String attachments=getStringAttachments();
		
		data.add(new BasicNameValuePair("primary", primary));
		data.add(new BasicNameValuePair("title", appDataPref.getPrefs("title")));
		data.add(new BasicNameValuePair("message", editTextDescription.getText().toString()));
		data.add(new BasicNameValuePair("source","android" ));
		data.add(new BasicNameValuePair("draft_save", "No"));
		data.add(new BasicNameValuePair("publish_schedule", "No"));
		data.add(new BasicNameValuePair("attachments", attachments));
		data.add(new BasicNameValuePair("synopsis", synopsis));
		data.add(new BasicNameValuePair("view_user_id", view_user_id));

		
		callAPI("publisher/createPostPersonal", data, APIResponseType.CREATE_BLOG_POST_PERSONAL);
	}
	// Adds a thumbnail to the attachment grid, three per row
	private void addview1(final LinearLayout parentlayout, final Uri uri, final int type, final int index, boolean storedata) {

		// Mirror of addview for the confirmation panel's grid, with its own counter
		// grid_row_itemcount1 and row view1; the delete button is hidden here, so thumbnails can
		// only be removed from the compose grid.
		ServicePublishYou.allfileURI=allfileURI;
		ServicePublishYou.ACTIVTIY_RESULT=false;
	

		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View image_view =inflater.inflate(R.layout.thumb_grid_item_imageview, null);
		
		if(grid_row_itemcount1==0)
		{
			view1 = inflater.inflate(R.layout.thumb_grid_item, null);
			final LinearLayout linearlayout=(LinearLayout)view1.findViewById(R.id.thumb_image_layout1);
			final ImageView im=(ImageView) image_view.findViewById(R.id.primary_image);
			final ImageView delete_image=(ImageView) image_view.findViewById(R.id.delete_image);
			delete_image.setVisibility(View.GONE);
			delete_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index=(Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);

					updateview();
				}


			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im, options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im, options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "image/*");
						startActivity(tostart);
					}
				});

			} else if (type == 2) {
				Bitmap bmThumbnail;

				bmThumbnail = ThumbnailUtils
						.createVideoThumbnail(uri.getPath(),
								Thumbnails.MICRO_KIND);

				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image=(ImageView) image_view.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "video/*");
						startActivity(tostart);
					}
				});
			}
			else 
			{
				showToast(getString(R.string.try_again));
			}
			
			System.out.println(index);
			delete_image.setTag(index);

			linearlayout.addView(image_view);
			parentlayout.addView(view1);
			grid_row_itemcount1=grid_row_itemcount1+1;
		}
		else if(grid_row_itemcount1==1)
		{
			final LinearLayout linearlayout=(LinearLayout)view1.findViewById(R.id.thumb_image_layout2);
			final ImageView im=(ImageView) image_view.findViewById(R.id.primary_image);
			final ImageView delete_image=(ImageView) image_view.findViewById(R.id.delete_image);
			delete_image.setVisibility(View.GONE);
			delete_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index=(Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);
					updateview();
				}

			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im, options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im, options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "image/*");
						startActivity(tostart);
					}
				});
			}
			else  if (type == 2) {
				Bitmap bmThumbnail = ThumbnailUtils
						.createVideoThumbnail(uri.getPath().toString(), Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image=(ImageView) image_view.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "video/*");
						startActivity(tostart);
					}
				});
			}
			else 
			{
				showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			grid_row_itemcount1=grid_row_itemcount1+1;
		}
		else if(grid_row_itemcount1==2)
		{
			final LinearLayout linearlayout=(LinearLayout)view1.findViewById(R.id.thumb_image_layout3);
			final ImageView im=(ImageView) image_view.findViewById(R.id.primary_image);
			final ImageView delete_image=(ImageView) image_view.findViewById(R.id.delete_image);
			delete_image.setVisibility(View.GONE);
			delete_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index=(Integer) v.getTag();
					System.out.println(index);
					allfileURI.remove(index);
					updateview();
				}

			});

			if (type == 1) {
				if (uri.toString().startsWith("http")) {
					imageLoader.displayImage(uri.toString(), im, options_for_image);
				} else {
					imageLoader.displayImage("file://" + uri.getPath(), im, options_for_image);
				}
				im.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "image/*");
						startActivity(tostart);
					}
				});

			} else if (type == 2) {
				Bitmap bmThumbnail;

				bmThumbnail = ThumbnailUtils
						.createVideoThumbnail(uri.getPath(),
								Thumbnails.MICRO_KIND);
				im.setImageBitmap(bmThumbnail);
				ImageView secondary_image=(ImageView) image_view.findViewById(R.id.secondary_image);
				secondary_image.setVisibility(View.VISIBLE);
				secondary_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent tostart = new Intent(
								Intent.ACTION_VIEW);
						tostart.setDataAndType(uri, "video/*");
						startActivity(tostart);
					}
				});
			}
			else
			{
				showToast(getString(R.string.try_again));
			}
			delete_image.setTag(index);
			linearlayout.addView(image_view);
			grid_row_itemcount1=0;
		}

	}

	
	
	/**
	 * Writes bitmapImage as PNG at quality 100 to a new IMG_ file in the media folder, or to the
	 * internal provider's Uri path when external storage is not mounted. The first Uri only checks
	 * that the folder can be made; the file written gets a second generated name. Errors are only
	 * logged.
	 */
	private void saveToInternalSorage(String uri,Bitmap bitmapImage){
		Uri mImageCaptureUri = getOutputMediaFileUri(1);
		if(mImageCaptureUri==null)
		{
			showToast(getString(R.string.file_not_created));
		}
		else
		{

			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri =Uri.fromFile(getOutputMediaFile(1));

			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			File mFileTemp=null;
			if (mImageCaptureUri!= null) {
				// create a file to write bitmap data
				mFileTemp = new File(mImageCaptureUri.getPath());
			}
			try   {    	

				FileOutputStream fos = new FileOutputStream(mFileTemp);
				// Writing the bitmap to the output stream
				bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				fos.flush();
			}    catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Positions follow titles: 0 publishes, 1 schedules unless the "plan" pref is "basic", which
	 * shows a message with contact info instead, and 2 saves a draft.
	 */
	@Override
	public void clickeditem(int position) {

		switch (position) {
		case 0:
			publishAction();
			break;
		case 1:
			if(appDataPref.getPrefs("plan").equalsIgnoreCase("basic"))
			{
				showStringMessage(getString(R.string.publish_no_schedule)+" "+getcontactInfo());
			}else{

				scheduleAction();
			}
			break;
		case 2:
			draftAction();
			break;

		}
	}
	
	/**
	 * Requests a page of board-post links, sending current_count as the offset. With a business id
	 * the business endpoint is used and the id sent, otherwise the personal one. The first page
	 * answers as GET_BOARD_POST and opens the popup; later pages answer as GET_BOARD_POST_MORE and
	 * are appended.
	 */
	private void getPostUrls(boolean firstTime, String businessID) {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("current_count", ""+current_count));
		String url;
		if (businessID != null && businessID.length() > 0) {
			data.add(new BasicNameValuePair("businessID", businessID));
			url=business_url;
		} else {
			url=personal_url;
		}
		if (firstTime) {
			showProgressDialog();
			callAPI(url, data, APIResponseType.GET_BOARD_POST);
		} else {
			callAPI(url, data, APIResponseType.GET_BOARD_POST_MORE);
		}
	}
	
	/**
	 * Views of one business row plus its index into selection and the business it shows; stored as
	 * the tag of the selector and of each checkbox so their listeners can find the row.
	 */
	static class Holder {

		public LinearLayout share_layout, board_layout, gp_layout, yt_layout, social_network_layout;
		public int index;
		public LinearLayout tw_layout, ln_layout, fb_layout, fl_layout;
		public CheckBox checkBox_board, checkBox_gp, checkBox_fb, checkBox_tw, checkBox_ln, checkBox_yt, checkBox_fl;
		public ImageView img_selector, img_arrow, checkBox_board_img, checkBox_gp_img, checkBox_fb_img, checkBox_tw_img, checkBox_ln_img, checkBox_yt_img, checkBox_fl_img;
		public TextView txt_title;
		public FrameLayout listItem;
		public UserBusiness business;

	}

}
