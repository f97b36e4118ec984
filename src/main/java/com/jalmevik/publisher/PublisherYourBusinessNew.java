package com.jalmevik.publisher;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.Posturl;
import com.jalmevik.socialnetgate.model.PublisherHistoryItem;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.model.Userdetail_tag;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class PublisherYourBusinessNew extends BaseActivity implements IAPIService,
		IPickImage, IPickVideo, IPickAudio, IAction, View.OnClickListener,
		PopupActions {

	private static final String TAG = "Publish";
	/**
	 * Request codes let returned activity results be told apart, so each one needs its own value.
	 * Give any new code a value other than 1 to 5.
	 */
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	public static final int REQUEST_CODE_TAKE_VIDEO = 4;
	public static final int REQUEST_CODE_GALLERY_MULTI = 5;
	private static final String FILE_DATA = "com.jalmevik.publisher.filesforbusiness";

	/**
	 * These media-type codes reuse the values 1 to 3, the same numbers as REQUEST_CODE_GALLERY,
	 * REQUEST_CODE_TAKE_PICTURE and REQUEST_CODE_CROP_IMAGE, so a media type compared against a
	 * request code can match the wrong case. Keep the two sets apart.
	 */
	public final static int CAMERA = 1;
	public final static int VIDEO = 2;
	public final static int AUDIO = 3;

	/**
	 * These mode flags are public, so code outside this activity can set them.
	 */
	public boolean publishing;
	public boolean draft;
	public boolean update;
	public boolean Scheduling;

	protected ArrayList<String> arrayListLocalURLS;
	protected ArrayList<String> arrayListUploadedURLS;
	private List<UserBusiness> list;

	private int current_count;
	private int total_count;
	public ProgressDialog mProgressDialog;
	private SNGPopUp popUp;
	private SNGPopUp popup;
	private PublisherHistoryItem b;
	private boolean fromotherApp;


	private ArrayList<Uri> allfileURI;
	private ArrayList<Userdetail_tag> userdetail_tag;

	private ImageView button_next;
	private LinearLayout layoutYourBusiness;
	private LinearLayout layoutYou;

	protected boolean TITLE;
	protected boolean PERSONAL_ONLY;

	private ScrollView customScrollview;

	private View view1;
	
	private TextView button_done;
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
	private Uri lastMediafileUri;

	/** For Audio Recording */
	private MediaPlayer mp;
	private MediaRecorder recorder;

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
	private boolean isAudioLayoutvisible;

	private LinearLayout Audio_layout;
	private ArrayAdapter<String> sngUserAdapter;;
	private View view;

	private ArrayList<Uri> audiofileUriList;

	private FrameLayout detectkeyboard;

	private String businessName;
	private String DIRECTORY_NAME = "SocialNetGate";
	int grid_row_itemcount = 0;
	public boolean isrecording = false;

	private Handler viewer;

	
	protected boolean FACEBOOK = false;
	protected boolean LINKEDIN = false;
	protected boolean TWITTER = false;
	protected boolean BOARD = false;

	/**
	 * -1 means nothing is playing. List positions start at 0, so -1 can't be taken for a real
	 * item.
	 */
	protected int PLAY_INDEX = -1;
	protected View previousView;
	private FrameLayout textbox_layout;
	private LinearLayout bottomlayout;
	protected int bottomlayout_height;

	/**
	 * -1 means no selection, for the same reason as PLAY_INDEX.
	 */
	public int selected = -1;

	String key_board = "board";
	String key_fb = "facebook";
	String key_fl = "flicker";
	String key_tw = "twitter";
	String key_gp = "googleplus";
	String key_ln = "linkedin";
	String key_yt = "youtube";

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
	 * A value of -1 means no schedule part has been picked yet. Zero can't serve for this, because
	 * it is a valid minute, hour of day and Calendar month.
	 */
	private int schedule_dayOfMonth = -1;
	private int schedule_monthOfYear = -1;
	private int schedule_year = -1;
	private int schedule_minute = -1;
	private int schedule_hourOfDay = -1;

	private String postID = "";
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

	private String positions_old;
	protected String positions = "";
	protected String idforTag = "";

	private DisplayImageOptions options_for_image;
	/**
	 * This is the library's shared, process-wide loader, not a per-activity one. It has to be
	 * initialised with a configuration before it can display images.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String view_user_id;
	private String retrived_id;
	private String synopsis;
	private ArrayList<String> names;

	/**
	 * These hold resource ids, not text. They give readable text only when resolved through the
	 * activity's resources.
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

	/**
	 * Each callback is empty, so passing this listener adds nothing beyond the loader's default
	 * handling.
	 */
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
	List<HashMap<String, Boolean>> selection;

	/**
	 * The 3 here is only the starting capacity. Both lists still grow past three entries when more
	 * are added.
	 */
	private ArrayList<Integer> icons = new ArrayList<Integer>(3);
	private ArrayList<String> titles = new ArrayList<String>(3);
	private String gotoClass = "";
	/**
	 * A HashMap keeps one value per key, so removing the same key twice keeps only the later
	 * value.
	 */
	protected HashMap<String,String> removedItems = new HashMap<String,String>();
	
	private boolean show=false;
	private ArrayList<NameValuePair> data;
	/**
	 * These are relative paths with no host, so they only reach a server once joined to a base
	 * address.
	 */
	private String business_url="publisher/get_title_url_business";
	private String personal_url="publisher/get_title_url_personal";
	protected ArrayList<Posturl> boardpost_list = new ArrayList<>();

}
