package com.jalmevik.socialnetgate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.jalmevik.publisher.CardContactEdit;
import com.jalmevik.publisher.FacebookHelper;
import com.jalmevik.publisher.ListUsers;
import com.jalmevik.socialnetgate.adapter.ContactGridAdaptersms;
import com.jalmevik.socialnetgate.adapter.Contactscheckadapter;
import com.jalmevik.socialnetgate.adapter.CustomArrayCountryCodeAdapter;
import com.jalmevik.socialnetgate.adapter.CustomArrayTagAdapter;
import com.jalmevik.socialnetgate.adapter.CustomListMergeContactAdapter;
import com.jalmevik.socialnetgate.adapter.Emailcheckadapter;
import com.jalmevik.socialnetgate.adapter.MailAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.FacebookAccessTokenResponse;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IFetchContacts;
import com.jalmevik.socialnetgate.i.TagAction;
import com.jalmevik.socialnetgate.model.Countrycode;
import com.jalmevik.socialnetgate.model.Tag;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact invite screen: loads the user's contacts from the server in a phone list and an email
 * list, pages through them, and applies invite, merge, tag and delete to the selected ones. It
 * also shares a message to Facebook, Twitter or LinkedIn. Which list is visible decides SMS versus
 * email across the class: a visible pull_refresh_gridlayout means phone.
 */
public class Invite extends FacebookHelper implements IAPIService, IFetchContacts, TagAction, IAction,FacebookAccessTokenResponse {
    private static final int INVITE = 1;
    private static final int MERGE = 2;
    protected static final int TAG = 3;
    public static ImageView next;
    private Invite context;
    public ContactGridAdaptersms adapter;
    public MailAdapter mail_adapter;
    private PullToRefreshListView contactPulltoRefreshListView_mail;
    private APIService thread;
    ListView listViewContacts;
    ListView listViewContacts_mail;
    private ListView listViewContactsTags;
    private List<String> countryCodeList;
    public int listitem_clicked_position = -1;
    private EditText editTextSearch;
    private FrameLayout fb_box;
    public List<UserContact> contacts;
    public List<UserContact> contacts_email;
    /**
     * Paging offset for the phone list, sent as current_count. Zero means the next GET_CONTACTS
     * response replaces the list; any other value means the response is appended. After each
     * response it is overwritten with the server's own count.
     */
    private int CURRENT_COUNT_CONTACTS = 0;
    private String alpha = "a";
    private int TOTAL_COUNT = 0;
    private ProgressDialog progressDialog;
    private boolean SEARCH = false;
    private boolean MESSAGE_PHONE;
    public boolean isListitem_selected = false;
    protected boolean ALL = true;
    private Button buttonMergeCancel;
    private Button buttonMergeConfirm;
    private LinearLayout layoutTag;
    private LinearLayout layoutMerge;
    private LinearLayout layoutTagContact;
    private LinearLayout layoutMergeConfirm;
    private LinearLayout layoutContactsGridView;
    private boolean isMergeLayoutVisble;
    private boolean isTagVisibile;
    private Contactscheckadapter customListInviteContactAdapter;
    protected CustomListMergeContactAdapter customListMergeContactAdapter;
    protected String searchPhone;
    protected String searchEmail;
    protected ArrayList<UserContact> invalidContacts;
    protected ArrayList<UserContact> validContacts;
    private ListView listViewContactsGonnaMerge;
    public Button imageViewText;
    private ListView listViewContactsFailure;
    private String phoneNumber;
    private String id;
    static final int ACTION_INVOKE = 1;
    static final int CANCEL = 2;
    private ImageView imageViewAdd;
    private ArrayList<Tag> tagsList;
    private ImageView back;// back button
    private CustomArrayTagAdapter tagAdapter;
    private TextView textViewcontactTagMessage;
    FrameLayout Connect_frame,profile_frame,Board_frame,Business_frame;
    FrameLayout Invite_frame,msg_send,mail_send,fb_send,twit_send,lin_send;
    private static final int DEFAULT = 0;
    private ImageView imageview_fb_invite;
    private TextView textview_fb_invite;
    private LinearLayout pull_refresh_gridlayout,pull_refresh_gridlayout_mail;
    LinearLayout msgsend_box,invite_options,invite_sub_options;
    private String tagName;
    private int TOTAL_COUNT_EMAIL;
    public ImageView imageViewGrid;
    /**
     * Pending batch action, set by the next, merge and tag buttons and read by the confirm button.
     * It is static, so its value outlives this activity instance. someAction resets it to DEFAULT
     * after an invite; nothing else here resets it.
     */
    static int ACTION = DEFAULT;
    public static String clicked_item="some";
    public int run=0;
    private LinearLayout layoutContacNew;
    private TextView textviewMessage;
    private FrameLayout gridlayoutViewContacts;
    private ImageView imageViewAddNewContact;
    private ImageView search_imageview;
    /**
     * Selection that every batch action reads. It is cleared or replaced after invite, merge, tag
     * and remove results, and when switching to the SMS or email tab.
     */
    public HashMap<Integer, UserContact> selectedContacts;
    protected InviteList2 inviteListFragment;
    private LinearLayout layoutDelete;
    private String inviteByURL;
    protected  boolean PHONE,FACEBOOK,TWITTER,LINEDIN,GPLUS;
    protected  boolean FACEBOOK_SHARE,TWITTER_SHARE,LINKEDIN_SHARE;
    EditText textsms;
    private String path;
    private boolean NO_CONTACT=false;
    private SNGPopUp popUp;
    private ArrayList<NameValuePair> data;
    /**
     * Current channel. 0 (DEFAULT) is SMS, 1 is email, 2 is Facebook, 3 is Twitter and 4 is
     * LinkedIn. Validation and the invite endpoint only distinguish DEFAULT from everything else,
     * so any non-zero value is treated as email there.
     */
    int layoutvalue = 0;
    /**
     * Paging offset for the email list. It is kept apart from the phone offset so paging one list
     * does not move the other.
     */
    private int CURRENT_COUNT_CONTACTS_EMAIL=0;
    @Override
    protected void onNewIntent(Intent intent) {
        overridePendingTransition(R.anim.enter,R.anim.leave);
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this);

        setContentView(R.layout.activity_invite);
        start();
        action();
        this.textViewTitleActivity.setText(R.string.activity_settings_name);
        // Without a stored userID, the user is sent to sign-up. finish() does not return, so the
        // rest of the setup below still runs before the activity is torn down.
        if (appDataPref.getPrefs("userID").length()==0) {
            Intent i = new Intent(getApplicationContext(), SignupActivity.class);
            i.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }

        this.context = this;
        popUp = new SNGPopUp(this);
        selectedContacts = new HashMap<Integer, UserContact>();
        clicked_item="some";
        back = (ImageView) footerLayout.findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMergeLayoutVisble) {
                    cancelMergeLayout();
                } else {
                    Intent i = new Intent(Invite.this, HomeScreen.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            }
        });


        layout_fb_invite = (LinearLayout) findViewById(R.id.layout_fb_invite);
        imageview_fb_invite = (ImageView) findViewById(R.id.imageview_fb_invite);
        textview_fb_invite = (TextView) findViewById(R.id.textview_fb_invite);
        fb_box=(FrameLayout) findViewById(R.id.fb_box);
        OnClickListener fbClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentAccessToken() returns null when no one is logged in. The resulting
                // exception is caught below and leads to login, as does an empty token.
                FacebookSdk.sdkInitialize(getApplicationContext());
                try {
                    if (AccessToken.getCurrentAccessToken().getToken().length()>0 ) {
                        // canShow is false when the invite dialog cannot be presented on this
                        // device; the user is asked to try again instead.
                        if (AppInviteDialog.canShow()) {
                            AppInviteContent content = new AppInviteContent.Builder()
                                    .setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID")
                                    .setPreviewImageUrl("https://www.app.example/images/fb-banner.jpg")
                                    .build();
                            AppInviteDialog.show(Invite.this, content);
                        }else{
                            showToast(Invite.this.getString(R.string.try_again));
                        }
                    } else {
                        fbLogin();
                    }
                } catch (Exception e) {
                    fbLogin();
                }

            }
        };
        // One listener serves the row, its icon and its label, so a tap on any of them opens the
        // invite.
        layout_fb_invite.setOnClickListener(fbClickListener);
        imageview_fb_invite.setOnClickListener(fbClickListener);
        textview_fb_invite.setOnClickListener(fbClickListener);


        this.gridlayoutViewContacts = (FrameLayout) findViewById(R.id.gridlayoutViewContacts);
        invite_options=(LinearLayout) findViewById(R.id.invite_options);
        invite_sub_options=(LinearLayout) findViewById(R.id.options);
        Connect_frame=(FrameLayout) findViewById(R.id.Connect_frame2);
        profile_frame=(FrameLayout)findViewById(R.id.Profile_frame2);
        Board_frame=(FrameLayout)findViewById(R.id.Board_frame2);
        Business_frame=(FrameLayout)findViewById(R.id.Business_frame2);
        Invite_frame=(FrameLayout)findViewById(R.id.Invite_frame2);

        Business_frame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                final Intent i = new Intent(getApplicationContext(),ListUsers.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);

            }
        });

        profile_frame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                final Intent i = new Intent(getApplicationContext(),ProfileComplete.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);

            }
        });

        Board_frame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                final Intent i = new Intent(getApplicationContext(),Board.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);

            }
        });



        msg_send=(FrameLayout) this.findViewById(R.id.msg_send);
        mail_send=(FrameLayout) this.findViewById(R.id.mail_send);
        fb_send=(FrameLayout) this.findViewById(R.id.fb_send);
        twit_send=(FrameLayout) this.findViewById(R.id.twit_send);
        lin_send=(FrameLayout) this.findViewById(R.id.lin_send);
        pull_refresh_gridlayout=(LinearLayout) this.findViewById(R.id.pull_refresh_gridlayout);
        pull_refresh_gridlayout_mail=(LinearLayout) this.findViewById(R.id.pull_refresh_gridlayout_mail);
        msgsend_box=(LinearLayout) this.findViewById(R.id.msgsend_box);

        // These handlers use editTextSearch, textsms, next and layoutContactsGridView, which are
        // only assigned further down. They work because clicks can only arrive after onCreate
        // returns.
        msg_send.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the active SMS tab again clears the search and reloads from offset 0.
                // Tapping it from another tab switches views and reuses the cached list if one
                // exists.
                if (pull_refresh_gridlayout.getVisibility()==View.VISIBLE) {
                    editTextSearch.setText("");
                    SEARCH=false;
                    getContacts(false);

                } else  {
                    selectedContacts.clear();
                    FACEBOOK_SHARE = false;
                    TWITTER_SHARE = false;
                    LINKEDIN_SHARE = false;
                    fb_box.setVisibility(View.GONE);
                    layoutContactsGridView.setVisibility(View.VISIBLE);
                    layoutMergeConfirm.setVisibility(View.GONE);
                    textsms.setText(appDataPref.getPrefs("sms_text"));
                    msg_send.setBackgroundResource(R.drawable.message_active);
                    mail_send.setBackgroundResource(R.drawable.mail_inactive);
                    fb_send.setBackgroundResource(R.drawable.facebook_inactive_invite);
                    twit_send.setBackgroundResource(R.drawable.twitter_inactive_invite);
                    lin_send.setBackgroundResource(R.drawable.linkedin_inactive);
                    // The visibility is set before getcountrycode is reached below, because that
                    // method picks the phone or email endpoint from this visibility.
                    pull_refresh_gridlayout.setVisibility(View.VISIBLE);
                    pull_refresh_gridlayout_mail.setVisibility(View.GONE);
                    layoutvalue = DEFAULT;
                    gridlayoutViewContacts.setVisibility(View.VISIBLE);
                    layoutContactsGridView.setVisibility(View.VISIBLE);
                    msgsend_box.setVisibility(View.GONE);
                    textViewTitleActivity.setText("Settings");
                    next.setVisibility(View.VISIBLE);

                    // A cached list is rebound without a network call; only an empty cache
                    // triggers a fetch.
                    if(contacts!=null && contacts.size()>0){
                        adapter = new ContactGridAdaptersms(getApplicationContext(), R.layout.contacts_list_item2, contacts, Invite.this);
                        listViewContacts.setAdapter(adapter);
                        System.out.println("mailadapter");
                        System.out.println("===>" + contacts);
                    } else {
                        getcountrycode();
                    }
                }
            }
        });
        mail_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the SMS tab, applied to the email list and email template.
                if(pull_refresh_gridlayout_mail.getVisibility()==View.VISIBLE){
                    editTextSearch.setText("");
                    SEARCH=false;
                    getEmail(false);
                } else {
                    selectedContacts.clear();
                    FACEBOOK_SHARE = false;
                    TWITTER_SHARE = false;
                    LINKEDIN_SHARE = false;
                    fb_box.setVisibility(View.GONE);
                    textsms.setText(appDataPref.getPrefs("email_text"));
                    pull_refresh_gridlayout.setVisibility(View.GONE);
                    layoutContactsGridView.setVisibility(View.VISIBLE);
                    pull_refresh_gridlayout_mail.setVisibility(View.VISIBLE);
                    layoutMergeConfirm.setVisibility(View.GONE);
                    msg_send.setBackgroundResource(R.drawable.message_inactive);
                    mail_send.setBackgroundResource(R.drawable.mail_active);
                    fb_send.setBackgroundResource(R.drawable.facebook_inactive_invite);
                    twit_send.setBackgroundResource(R.drawable.twitter_inactive_invite);
                    lin_send.setBackgroundResource(R.drawable.linkedin_inactive);
                    layoutvalue = 1;
                    gridlayoutViewContacts.setVisibility(View.VISIBLE);
                    layoutContactsGridView.setVisibility(View.VISIBLE);
                    msgsend_box.setVisibility(View.GONE);
                    textViewTitleActivity.setText("Settings");
                    next.setVisibility(View.VISIBLE);
                    if(contacts_email!=null && contacts_email.size()>0){
                        mail_adapter = new MailAdapter(getApplicationContext(), R.layout.mailadapter,
                                contacts_email, Invite.this);
                        System.out.println("mailadapter");
                        System.out.println("===>" + contacts_email);
                        listViewContacts_mail.setAdapter(mail_adapter);

                    } else {
                        getcountrycode();
                    }
                }

            }
        });

        fb_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                FACEBOOK_SHARE = true;
                TWITTER_SHARE = false;
                LINKEDIN_SHARE = false;
                pull_refresh_gridlayout.setVisibility(View.GONE);
                pull_refresh_gridlayout_mail.setVisibility(View.GONE);
                layoutvalue = 2;
                // The composer opens only when a Facebook token is stored. Otherwise the tab stays
                // inactive, though FACEBOOK_SHARE is still set.
                if (appDataPref.getPrefs("fb_access_token").isEmpty()) {
                    fb_send.setBackgroundResource(R.drawable.facebook_inactive_invite);
                    showStringMessage("Facebook is not connected. Please go to Settings and connect Facebook");
                } else {
                    msg_send.setBackgroundResource(R.drawable.message_inactive);
                    mail_send.setBackgroundResource(R.drawable.mail_inactive);
                    fb_send.setBackgroundResource(R.drawable.facebook_active_invite);
                    twit_send.setBackgroundResource(R.drawable.twitter_inactive_invite);
                    lin_send.setBackgroundResource(R.drawable.linkedin_inactive);
                    textsms.setText(appDataPref.getPrefs("facebook_text"));
                    textViewTitleActivity.setText("Settings");
                    next.setVisibility(View.GONE);
                    msgsend_box.setVisibility(View.VISIBLE);
                    layoutContactsGridView.setVisibility(View.GONE);

                }

            }
        });

        twit_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                FACEBOOK_SHARE = false;
                TWITTER_SHARE = true;
                LINKEDIN_SHARE = false;
                fb_box.setVisibility(View.GONE);
                pull_refresh_gridlayout.setVisibility(View.GONE);
                pull_refresh_gridlayout_mail.setVisibility(View.GONE);
                layoutvalue = 3;
                if (appDataPref.getPrefs("tw_access_token").isEmpty()) {
                    twit_send.setBackgroundResource(R.drawable.twitter_inactive_invite);
                    showStringMessage("Twitter is not connected. Please go to Settings and connect Twitter");
                } else {
                    msg_send.setBackgroundResource(R.drawable.message_inactive);
                    mail_send.setBackgroundResource(R.drawable.mail_inactive);
                    fb_send.setBackgroundResource(R.drawable.facebook_inactive_invite);
                    twit_send.setBackgroundResource(R.drawable.twitter_active_invite);
                    lin_send.setBackgroundResource(R.drawable.linkedin_inactive);
                    textsms.setText(appDataPref.getPrefs("twitter_text"));
                    next.setVisibility(View.GONE);
                    msgsend_box.setVisibility(View.VISIBLE);
                    layoutContactsGridView.setVisibility(View.GONE);
                }
            }
        });

        lin_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FACEBOOK_SHARE = false;
                TWITTER_SHARE = false;
                LINKEDIN_SHARE = true;
                fb_box.setVisibility(View.GONE);
                pull_refresh_gridlayout.setVisibility(View.GONE);
                pull_refresh_gridlayout_mail.setVisibility(View.GONE);
                layoutvalue = 4;
                if (appDataPref.getPrefs("ln_access_token").isEmpty()) {
                    lin_send.setBackgroundResource(R.drawable.linkedin_inactive);
                    showStringMessage("Linkedin is not connected. Please go to Settings and connect Linkedin");
                } else {

                    msg_send.setBackgroundResource(R.drawable.message_inactive);
                    mail_send.setBackgroundResource(R.drawable.mail_inactive);
                    fb_send.setBackgroundResource(R.drawable.facebook_inactive_invite);
                    twit_send.setBackgroundResource(R.drawable.twitter_inactive_invite);
                    lin_send.setBackgroundResource(R.drawable.linkedin_active);
                    textsms.setText(appDataPref.getPrefs("linkedin_text"));
                    next.setVisibility(View.GONE);
                    msgsend_box.setVisibility(View.VISIBLE);
                    layoutContactsGridView.setVisibility(View.GONE);

                }
            }
        });

        Connect_frame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                final Intent i = new Intent(getApplicationContext(),InfluenceCalc.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);

            }
        });
        textsms = (EditText) findViewById(R.id.textsms);
        Button buttonTagBack=(Button) findViewById(R.id.buttonTagBack);
        setTypeface(buttonTagBack);
        buttonTagBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelMergeLayout();
            }
        });
        search_imageview =(ImageView) findViewById(R.id.search_imageview);
        search_imageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("searching...");
                SEARCH=true;
                if(pull_refresh_gridlayout.getVisibility()==View.VISIBLE){
                    getContacts(false);
                } else {
                    getEmail(false);
                }

            }
        });

        imageViewAdd = (ImageView) findViewById(R.id.imageViewAdd);
        this.contactPulltoRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_grid);
        this.contactPulltoRefreshListView_mail = (PullToRefreshListView) findViewById(R.id.pull_refresh_grid_mail);
        // Only pulling up at the end of the list triggers paging. The pull-down handlers just
        // close the indicator.
        this.contactPulltoRefreshListView.setMode(Mode.PULL_FROM_END);
        this.contactPulltoRefreshListView_mail.setMode(Mode.PULL_FROM_END);
        imageViewText=(Button)findViewById(R.id.imageViewText);
        this.listViewContacts = contactPulltoRefreshListView.getRefreshableView();
        this.listViewContacts_mail = contactPulltoRefreshListView_mail.getRefreshableView();
        this.listViewContactsTags = (ListView) findViewById(R.id.listViewContactsTags);// for tags
        this.listViewContacts.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        listViewContacts.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        textviewMessage = (TextView) findViewById(R.id.textviewMessage);
        textViewcontactTagMessage = (TextView) findViewById(R.id.textViewcontactTagMessage);
        setTypeface(textViewcontactTagMessage);
        setTypeface(textviewMessage);

        this.contactPulltoRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {//for contacts
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                contactPulltoRefreshListView.onRefreshComplete();
                System.out.println("downing...");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                System.out.println("up");
                // A non-empty search box keeps the filter on the next page; an empty one pages the
                // full list.
                if(editTextSearch !=null &&  editTextSearch.getText().length()>0){
                    SEARCH=true;
                }else
                    SEARCH=false;
                getContacts(true);
            }
        });
        this.contactPulltoRefreshListView_mail.setOnRefreshListener(new OnRefreshListener2<ListView>() {//for email contacts
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                contactPulltoRefreshListView_mail.onRefreshComplete();
                System.out.println("downing...");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                System.out.println("up");
                // Unlike the phone list, SEARCH is not recomputed here, so paging follows whatever
                // the last search action set.
                getEmail(true);
            }
        });
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        editTextSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editTextSearch.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, IME_NULL (hardware enter) and KEYCODE_ENTER all start a search. Returning
                // false leaves the action unconsumed, so the keyboard's default handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL || actionId == KeyEvent.KEYCODE_ENTER) {
                    SEARCH=true;
                    if(pull_refresh_gridlayout.getVisibility()==View.VISIBLE){
                         getContacts(false);
                    } else {
                         getEmail(false);
                    }


                }
                return false;
            }
        });

        // Search runs only on an explicit action, never per keystroke, so these callbacks stay
        // empty.
        editTextSearch.addTextChangedListener(new TextWatcher() {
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

        imageViewAddNewContact = (ImageView) findViewById(R.id.imageViewAddNewContact);
        next = (ImageView) footerLayout.findViewById(R.id.next);
        next.setVisibility(View.VISIBLE);
        layoutTag = (LinearLayout) findViewById(R.id.layoutTag);
        layoutMerge = (LinearLayout) findViewById(R.id.layoutMerge);
        layoutMergeConfirm = (LinearLayout) findViewById(R.id.layoutMergeConfirm);
        layoutTagContact = (LinearLayout) findViewById(R.id.layoutTagContact);
        layoutContactsGridView = (LinearLayout) findViewById(R.id.layoutContactsGridView);
        buttonMergeCancel = (Button) findViewById(R.id.buttonMergeCancel);
        buttonMergeConfirm = (Button) findViewById(R.id.buttonMergeConfirm);
        listViewContactsGonnaMerge = (ListView) findViewById(R.id.listViewContactsGonnaMerge);
        listViewContactsFailure = (ListView) findViewById(R.id.listViewContactsFailure);
        layoutDelete = (LinearLayout) findViewById(R.id.layoutDelete);
        context = this;
        // for creating create new Tag
        imageViewAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateNewTag(Invite.this);
            }
        });

        layoutDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedContacts.size() > 0)
                    showremove();
                else Invite.this.showToast("Please choose a contact to delete");
            }
        });

        layoutTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ACTION = TAG;
                listViewContactsGonnaMerge.setVisibility(View.GONE);
                // Tagging needs at least one selected contact. validContacts is filled here
                // because the GET_CONTACT_TAGS handler builds the list of names from it.
                if (selectedContacts.size() > 0) {
                    textViewTitleActivity.setText("Settings");
                    isMergeLayoutVisble = true;
                    animateSlideout(layoutContactsGridView, ACTION_INVOKE);
                    animateSlidein(layoutMergeConfirm, ACTION_INVOKE);
                    layoutMergeConfirm.setVisibility(View.VISIBLE);
                    layoutContactsGridView.setVisibility(View.GONE);
                    validContacts = new ArrayList<UserContact>();
                    Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
                    while (it.hasNext()) {
                        if(pull_refresh_gridlayout.getVisibility()==View.VISIBLE){
                            Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>) it.next();
                            System.out.println(pairs.getKey());
                            UserContact uc = (UserContact) pairs.getValue();
                            if (uc.getPhonenumber().length() < 2) {

                            }
                            validContacts.add(uc);
                        } else {
                            Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>) it.next();
                            System.out.println(pairs.getKey());
                            UserContact uc = (UserContact) pairs.getValue();
                            if (uc.getEmailaddress().length() < 2) {

                            }
                            validContacts.add(uc);
                        }

                    }
                     if(pull_refresh_gridlayout.getVisibility()==View.VISIBLE){
                            getContactTags(getContactIDS());
                     } else {
                        getContactTagsmail(getContactIDS());
                    }

                } else {
                    showToast("Please choose one or two contacts to tag");
                }
            }

        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTION = INVITE;
                textViewTitleActivity.setText("Settings");
                // The review panel uses the phone check adapter on the SMS tab and the email check
                // adapter on every other tab.
                if (selectedContacts.size() > 0) {
                    isMergeLayoutVisble = true;
                    next.setVisibility(View.INVISIBLE);
                    animateSlideout(layoutContactsGridView, ACTION_INVOKE);
                    animateSlidein(layoutMergeConfirm, ACTION_INVOKE);
                    layoutMergeConfirm.setVisibility(View.VISIBLE);
                    layoutContactsGridView.setVisibility(View.GONE);
                    validContacts = new ArrayList<UserContact>();
                    Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>) it.next();
                        System.out.println(pairs.getKey());
                        UserContact uc = (UserContact) pairs.getValue();
                        validContacts.add(pairs.getValue());
                        System.out.println("====>" + validContacts);
                    }
                    if (layoutvalue == DEFAULT) {
                        customListInviteContactAdapter = new Contactscheckadapter(context, context, countryCodeList, validContacts);
                        listViewContactsGonnaMerge.setAdapter(customListInviteContactAdapter);

                    } else {
                        Emailcheckadapter email_customListInviteContactAdapter = new Emailcheckadapter(context, context, countryCodeList, validContacts);
                        listViewContactsGonnaMerge.setAdapter(email_customListInviteContactAdapter);
                    }
                } else {
                    Toast.makeText(context, "Please select minimum one contact to invite", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layoutMerge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ACTION = MERGE;
                textViewTitleActivity.setText("Settings");
                // Merging needs at least two selected contacts.
                if (selectedContacts.size() > 1) {
                    isMergeLayoutVisble = true;
                    animateSlideout(layoutContactsGridView, ACTION_INVOKE);
                    animateSlidein(layoutMergeConfirm, ACTION_INVOKE);
                    layoutMergeConfirm.setVisibility(View.VISIBLE);
                    layoutContactsGridView.setVisibility(View.GONE);
                    validContacts = new ArrayList<UserContact>();
                    Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>) it.next();
                        System.out.println(pairs.getKey());
                        validContacts.add(pairs.getValue());
                    }
                    customListMergeContactAdapter = new CustomListMergeContactAdapter(context, context, validContacts);
                    listViewContactsGonnaMerge.setAdapter(customListMergeContactAdapter);
                } else {
                    Toast.makeText(context, "Please select minimum two contacts to merge", Toast.LENGTH_SHORT).show();
                }
            }
        });
        buttonMergeCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelMergeLayout();
                next.setVisibility(View.VISIBLE);
                invite_options.setVisibility(View.VISIBLE);
                invite_sub_options.setVisibility(View.VISIBLE);
                gridlayoutViewContacts.setVisibility(View.VISIBLE);
                // Either list adapter may still be null if its tab never loaded. The exception is
                // caught so the other adapter is still refreshed.
                try{
                    adapter.notifyDataSetChanged();
                } catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    mail_adapter.notifyDataSetChanged();
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        buttonMergeConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isMergeLayoutVisble = false;
                validContacts = new ArrayList<UserContact>();
                invalidContacts = new ArrayList<UserContact>();
                boolean state = false;
                if (ACTION == INVITE) {// for inviting the contacts
                      System.out.println("inviting...");
                    if (selectedContacts.size() > 0) {

                        System.out.println("first if selectedContacts==>"+selectedContacts);
                        Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>) it.next();
                            System.out.println(pairs.getKey());
                            UserContact uc = (UserContact) pairs.getValue();
                            if(layoutvalue !=DEFAULT){
                                // Email rule: a contact is rejected only when the address is at
                                // most 2 characters AND lacks '@'. So "ab" is rejected, while
                                // "abc" is accepted even without '@'.
                                if (uc.getEmailaddress().length() <= 2 && !uc.getEmailaddress().contains("@")) {
                                    System.out.println("in valid " + uc);
                                    invalidContacts.add(uc);
                                    state = true;
                                } else {
                                    validContacts.add(uc);
                                    animateSlideout(layoutMergeConfirm, ACTION_INVOKE);
                                    animateSlidein(msgsend_box, ACTION_INVOKE);
                                    layoutMergeConfirm.setVisibility(View.GONE);
                                    msgsend_box.setVisibility(View.VISIBLE);
                                    layoutContactsGridView.setVisibility(View.GONE);
                                    textsms.setText(appDataPref.getPrefs("email_text"));
                                    next.setVisibility(View.VISIBLE);
                                    invite_options.setVisibility(View.VISIBLE);
                                    invite_sub_options.setVisibility(View.VISIBLE);
                                    System.out.println("valid " + uc);
                                }
                            } else {
                                // Phone rule for a batch: a number is invalid when it is shorter
                                // than 7 characters or has no '+'. For example, "+4412345" passes,
                                // while "5551234567" fails for lacking '+'. The first invalid
                                // number stops the scan, so validContacts holds only the contacts
                                // iterated before it.
                                if (uc.getPhonenumber().length() < 7 || !uc.getPhonenumber().contains("+")) {
                                    System.out.println("in valid " + uc);
                                    invalidContacts.add(uc);
                                    state = true;
                                    animateSlideout(layoutMergeConfirm, ACTION_INVOKE);
                                    animateSlidein(msgsend_box, ACTION_INVOKE);
                                    layoutMergeConfirm.setVisibility(View.GONE);
                                    msgsend_box.setVisibility(View.VISIBLE);
                                    layoutContactsGridView.setVisibility(View.GONE);
                                    textsms.setText(appDataPref.getPrefs("sms_text"));
                                    break;
                                } else {
                                    validContacts.add(uc);
                                    animateSlideout(layoutMergeConfirm, ACTION_INVOKE);
                                    animateSlidein(msgsend_box, ACTION_INVOKE);
                                    layoutMergeConfirm.setVisibility(View.GONE);
                                    msgsend_box.setVisibility(View.VISIBLE);
                                    layoutContactsGridView.setVisibility(View.GONE);
                                    textsms.setText(appDataPref.getPrefs("sms_text"));
                                    System.out.println("valid " + uc);
                                }
                            }

                        }
                        // A single selection is re-checked with its own rules and returns early,
                        // so the summary messages below are never shown for one contact. Here a
                        // phone number only needs more than 2 characters and a '+', so "+12" is
                        // accepted.
                        if (selectedContacts.size() == 1) {
                            System.out.println("second if selectedContacts==>"+selectedContacts);
                            it = selectedContacts.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>) it.next();
                                System.out.println(pairs.getKey());
                                UserContact uc = (UserContact) pairs.getValue();
                                if(layoutvalue == DEFAULT){
                                    if (uc.getPhonenumber().length() < 2 ) {
                                            showStringMessage("Because this contact has no phonenumber");
                                    } else if (uc.getPhonenumber().length() > 2 && uc.getPhonenumber().contains("+")) {
                                            animateSlideout(layoutMergeConfirm, ACTION_INVOKE);
                                            animateSlidein(msgsend_box, ACTION_INVOKE);
                                            layoutMergeConfirm.setVisibility(View.GONE);
                                            msgsend_box.setVisibility(View.VISIBLE);
                                            layoutContactsGridView.setVisibility(View.GONE);
                                            TextView sendsmsoremail = (TextView) findViewById(R.id.sendsmsoremail);
                                            if (layoutvalue == DEFAULT) {
                                                textsms.setText(appDataPref.getPrefs("sms_text"));
                                            } else if (layoutvalue == 1) {
                                                textsms.setText(appDataPref.getPrefs("email_text"));
                                            }
                                            layoutContactsGridView.setVisibility(View.GONE);
                                    } else {
                                            showStringMessage("Selected contact doesn't have valid phone number or country code, please update it.");
                                            msgsend_box.setVisibility(View.GONE);
                                            layoutMergeConfirm.setVisibility(View.VISIBLE);
                                        }
                                } else {
                                    if (uc.getEmailaddress().length() > 2) {
                                        animateSlideout(layoutMergeConfirm, ACTION_INVOKE);
                                        animateSlidein(msgsend_box, ACTION_INVOKE);
                                        layoutMergeConfirm.setVisibility(View.GONE);
                                        layoutContactsGridView.setVisibility(View.GONE);
                                        msgsend_box.setVisibility(View.VISIBLE);
                                        next.setVisibility(View.VISIBLE);
                                        invite_options.setVisibility(View.VISIBLE);
                                        invite_sub_options.setVisibility(View.VISIBLE);
                                    } else {
                                        showStringMessage("This contact doesn't have valid email address please update");
                                        msgsend_box.setVisibility(View.GONE);
                                        layoutMergeConfirm.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                            return;
                        }
                        // state means at least one selected contact failed the check. In the
                        // partial case the prompt is shown, but validContacts keeps the good ones,
                        // and those are what the send button uses. If nothing is valid, the review
                        // panel stays open.
                        if (state && validContacts.size() > 0) {
                            if(layoutvalue == DEFAULT){
                                showStringMessage("Some contacts are missing phone number do you still want to continue");
                            } else {
                                showStringMessage("Some contacts are missing Email do you still want to continue");
                            }
                        } else if (!state && validContacts.size() > 0) {
                            if(layoutvalue == DEFAULT){
                                layoutMergeConfirm.setVisibility(View.GONE);
                                if (layoutvalue == DEFAULT) {
                                    textsms.setText(appDataPref.getPrefs("sms_text"));
                                    next.setVisibility(View.VISIBLE);
                                    invite_options.setVisibility(View.VISIBLE);
                                    invite_sub_options.setVisibility(View.VISIBLE);
                                } else if (layoutvalue == 1) {
                                    textsms.setText(appDataPref.getPrefs("email_text"));
                                    next.setVisibility(View.VISIBLE);
                                    invite_options.setVisibility(View.VISIBLE);
                                    invite_sub_options.setVisibility(View.VISIBLE);
                                }
                            } else {
                                layoutMergeConfirm.setVisibility(View.GONE);
                                if (layoutvalue == DEFAULT) {
                                    textsms.setText(appDataPref.getPrefs("sms_text"));
                                    next.setVisibility(View.GONE);
                                    invite_options.setVisibility(View.GONE);
                                    invite_sub_options.setVisibility(View.GONE);


                                } else if (layoutvalue == 1) {
                                    textsms.setText(appDataPref.getPrefs("email_text"));
                                    next.setVisibility(View.VISIBLE);
                                    invite_options.setVisibility(View.VISIBLE);
                                    invite_sub_options.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if(layoutvalue == DEFAULT){
                                showStringMessage("Selected contacts doesn't have valid phone number or Country code, please update it.");
                            }else {
                                showStringMessage("Selected contacts are missing Email Address please update");
                            }
                            msgsend_box.setVisibility(View.GONE);
                            layoutMergeConfirm.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Toast.makeText(context, "Selected min one contact to invite", Toast.LENGTH_SHORT).show();
                    }

                } else if (ACTION == MERGE) {// merging the selected contacts in to one contact
                    System.out.println("merging...");
                    if (selectedContacts.size() > 1) {
                        Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>) it.next();
                            System.out.println(pairs.getKey());
                            validContacts.add(pairs.getValue());
                        }
                        mergeContacts(validContacts);
                    } else {
                        Toast.makeText(context, "Select Min 2 contacts to Merge", Toast.LENGTH_SHORT).show();
                    }
                    // The layout is closed right after the request is sent, before the merge
                    // result arrives.
                    cancelMergeLayout();
                } else if (ACTION == TAG) {// tag the selected contacts with all checked tags
                    // Collects the checked tags as comma-joined ids, for example tags 4 and 9
                    // checked gives "4,9". Nothing is sent when none are checked.
                    String tags_ids="";
                    List<Tag> tags=tagAdapter.getTagList();
                    Iterator<Tag> iterator=tags.iterator();
                    while (iterator.hasNext()){
                        Tag tag=iterator.next();
                        if(tag.getChecked().equalsIgnoreCase("yes")){
                            if(tags_ids.length()==0){
                                tags_ids=tag.getId();
                            }else{
                                tags_ids+=","+tag.getId();
                            }
                        }
                    }
                    if(tags_ids.length()>0)
                    assingTag(tags_ids,"");
                    else
                        showToast("Please select Tag");
                } else {
                    System.out.println("deafult");
                }
            }
        });
        TextView SentSms=(TextView)findViewById(R.id.SentSms);
        SentSms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 // A blank message blocks sending. A social share flag takes precedence over
                 // contacts, and otherwise layoutvalue picks SMS or email.
                 if (textsms!= null && textsms.getText().toString().trim().length()==0){
                    showStringMessage("Please enter a message to proceed.");
                 } else if (FACEBOOK_SHARE){
                     social_invite(0,appDataPref.getPrefs("facebook_text"));
                 } else if (TWITTER_SHARE){
                     social_invite(1,appDataPref.getPrefs("twitter_text"));
                 } else if (LINKEDIN_SHARE){
                     social_invite(2,appDataPref.getPrefs("linkedin_text"));
                 } else if (validContacts != null) {
                    if (layoutvalue == DEFAULT) {
                        inviteContacts(validContacts);
                    } else {
                        inviteEmail(validContacts);
                    }
                }
            }
        });
        imageViewAddNewContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CardContactEdit.class));
            }
        });
        this.imageViewGrid = (ImageView) findViewById(R.id.imageViewGrid);
        this.imageViewGrid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedContacts.size() > 0) {
                    validContacts = new ArrayList<UserContact>();
                    Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>) it.next();
                        System.out.println(pairs.getKey());
                        validContacts.add(pairs.getValue());
                    }
                    if(adapter!=null) {
                        adapter.notifyDataSetChanged();
                    }
                    if(mail_adapter !=null){
                        mail_adapter.notifyDataSetChanged();
                    }
                    // The fragment shows the selection through the adapter of the visible list.
                    // animateSlidein removes it at the end of a CANCEL slide.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                        if(pull_refresh_gridlayout.getVisibility()==View.VISIBLE){
                            inviteListFragment = new InviteList2(adapter);
                        } else {
                            inviteListFragment = new InviteList2(mail_adapter);
                        }
                    ft.add(R.id.layoutSelectedContacts, inviteListFragment).commit();
                } else {
                    Toast.makeText(context, "Select Minimum one contacts to Invite", Toast.LENGTH_SHORT).show();
                }
            }
        });
        settypeface();
    }

    /**
     * Exactly one refer flag is "1": 0 is Facebook, 1 is Twitter and 2 is LinkedIn. Any other
     * value sends none of the three. The shared text is read from textsms and trimmed.
     */
    protected void social_invite(int i, String message) {

        showProgressDialog();

        data = new ArrayList<NameValuePair>();
        if (i==0) {
            data.add(new BasicNameValuePair("facebookRefer", "1"));
            data.add(new BasicNameValuePair("twitterRefer", "0"));
            data.add(new BasicNameValuePair("linkedInRefer", "0"));

        } else if (i==1){
            data.add(new BasicNameValuePair("facebookRefer", "0"));
            data.add(new BasicNameValuePair("twitterRefer", "1"));
            data.add(new BasicNameValuePair("linkedInRefer", "0"));
        } else if (i==2){
            data.add(new BasicNameValuePair("facebookRefer", "0"));
            data.add(new BasicNameValuePair("twitterRefer", "0"));
            data.add(new BasicNameValuePair("linkedInRefer", "1"));
        }
        data.add(new BasicNameValuePair("share_message",textsms.getText().toString().trim()));
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));

        callAPI("user/referFriendsShare", data, APIResponseType.SOCIAL_INVITE);

    }

    protected void showremove() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Remove");
        alert.setMessage("Are you sure ?");
        alert.setIcon(android.R.drawable.ic_menu_delete);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // getContactIDS returns null, not "", when nothing is selected.
                if (getContactIDS() != null) {
                    removeContact(getContactIDS());
                } else showToast("Please choose contacts to delete");
            }
        });
        alert.setNegativeButton("Cancel", null);
        alert.show();
    }

    /**
     * Joins the selected contact ids with commas, for example "12,40". The order follows HashMap
     * iteration, not selection order. Returns null for an empty selection.
     */
    protected String getContactIDS() {
        String ids = "";
        if (selectedContacts.size() > 0) {
            Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>) it.next();
                System.out.println(pairs.getKey());
                UserContact uc = (UserContact) pairs.getValue();
                String id = uc.getId();
                if (ids.length() > 0) {
                    ids = ids + "," + uc.getId();
                } else
                    ids = uc.getId();
            }
            return ids;
        } else
            return null;
    }

    protected void removeContact(String ContactID) {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("contacts", ContactID));

        callAPI("contacts/multipleremoveContact", data, APIResponseType.REMOVE_CONTACT);

    }

    /**
     * MESSAGE_PHONE tells the empty-result messages which list was asked for. The reply is routed
     * as GET_CONTACT_TAGS.
     */
    protected void getContactTags(String contactID2) {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("contacts", contactID2));
        MESSAGE_PHONE = true;
        callAPI("contacts/getcontactTagstatus", data, APIResponseType.GET_CONTACT_TAGS);
    }

    protected void getContactTagsmail(String contactID2) {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("contacts", contactID2));
        MESSAGE_PHONE = false;
        callAPI("contacts/getcontactTagstatus", data, APIResponseType.GET_CONTACT_TAGS);
    }

    /**
     * when action == 1,it is for slide in else it is slide out for back action
     *
     * @param view
     * @param action
     */
    public void animateSlidein(final LinearLayout view, final int action) {
        Animation animation;
        if (action == ACTION_INVOKE) {
            animation = AnimationUtils.loadAnimation(this, R.anim.slidein);
        } else {
            animation = AnimationUtils.loadAnimation(this, R.anim.slideinback);
        }
        animation.setDuration(500);
        view.setAnimation(animation);
        view.animate();
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a CANCEL slide removes the selection fragment, and only once the slide has
                // finished.
                if (action == CANCEL) {
                    if (inviteListFragment != null)
                        context.getFragmentManager().beginTransaction().remove(inviteListFragment).commit();
                }

            }
        });

    }

    public void animateSlideout(LinearLayout view, final int action) {
        Animation animation;
        if (action == ACTION_INVOKE) {
            animation = AnimationUtils.loadAnimation(this, R.anim.slideout);
        } else
            animation = AnimationUtils.loadAnimation(this, R.anim.slideoutback);

        animation.setDuration(500);
        view.setAnimation(animation);
        view.animate();
        animation.start();
        System.out.println("slide out....");
    }

    private void settypeface() {
    setTypeface(editTextSearch);
        setTypeface(R.id.textinvite);
        setTypeface(R.id.textmerge);
        setTypeface(R.id.textTag);
        setTypeface(R.id.textDelete);
        setTypeface(buttonMergeCancel);
        setTypeface(buttonMergeConfirm);
    }

    /**
     * A set removes duplicate ids before joining, so ids 7, 7 and 9 are sent as "7,9" in no fixed
     * order.
     */
    public void mergeContacts(ArrayList<UserContact> ContatctIDS) {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        String contactids = "";
        Iterator<UserContact> iterator = ContatctIDS.iterator();
        Set<String> set=new HashSet<String>();
        while (iterator.hasNext()) {
            UserContact contact = iterator.next();
            set.add(contact.getId());
        }
        Iterator<String> it =set.iterator();
        while (it.hasNext()){
            String s=it.next();

            if(contactids.length()==0)
            contactids=s;
            else
                contactids+=","+s;
        }
    data.add(new BasicNameValuePair("contactids", contactids));
        callAPI("contacts/contactsMergeNew", data, APIResponseType.GET_MERGE_CONTACT);

    }

    /**
     * The search needs more than 2 trimmed characters. For example, "ab" only sets ALL back to
     * true.
     */
    protected void search() {
        if (editTextSearch.getText().toString().trim().length() > 2) {
                if (layoutvalue == DEFAULT) {
                    SEARCH=true;
                    searchContacts(editTextSearch.getText().toString().trim());
                    ALL = false;
                    pull_refresh_gridlayout.setBackgroundResource(R.drawable.corner_transparent);
                } else {
                    SEARCH=true;
                    searchContactsmail(editTextSearch.getText().toString().trim());
                    ALL = false;
                    pull_refresh_gridlayout.setBackgroundResource(R.drawable.corner_transparent);
                }
        } else
            ALL = true;
    }

    private void searchContacts(String string) {
        showProgressDialog();
        // A search always restarts at offset 0 so that its results replace the current list.
        CURRENT_COUNT_CONTACTS = 0;
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("current_count", 0 + ""));
        data.add(new BasicNameValuePair("searchCriteriaText", string));
        MESSAGE_PHONE = true;
        callAPI("contacts/getContacts_phone", data, APIResponseType.GET_CONTACTS);
    }
    private void searchContactsmail(String string) {
        showProgressDialog();
        CURRENT_COUNT_CONTACTS = 0;
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("current_count", 0 + ""));
        data.add(new BasicNameValuePair("searchCriteriaText", string));
        MESSAGE_PHONE = false;
        callAPI("contacts/getContacts_email", data, APIResponseType.GET_CONTACTS);
    }
    /**
     * contactsdet is sent as a JSON string such as
     * {"contacts":[{"contact_id":"5","phone":"+44..."}]}. A contact whose put fails is dropped,
     * and the rest are still sent. The message is sent untrimmed.
     */
    public void inviteContacts(ArrayList<UserContact> contatctIDS) {
        showProgressDialog();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        Iterator<UserContact> iterator = contatctIDS.iterator();
        JSONArray array = new JSONArray();
        while (iterator.hasNext()) {
            UserContact contact = iterator.next();
            JSONObject obj = new JSONObject();
            try {
                obj.put("contact_id", contact.getId());
                System.out.println(contact.getId());
                obj.put("phone", contact.getPhonenumber());
                array.put(obj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject contactidsObj = new JSONObject();
        try {
            contactidsObj.put("contacts",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.add(new BasicNameValuePair("user_message",textsms.getText().toString()));
        data.add(new BasicNameValuePair("contactsdet", contactidsObj.toString()));
        callAPI("contacts/settings_contactinvite_sms", data, APIResponseType.GET_IVITE_CONTACT);

    }

    /**
     * Same payload shape as the SMS invite, but with an "email" field per contact.
     */
    public void inviteEmail(ArrayList<UserContact> contatctIDS) {
        showProgressDialog();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        Iterator<UserContact> iterator = contatctIDS.iterator();
        JSONArray array = new JSONArray();
        while (iterator.hasNext()) {
            UserContact contact = iterator.next();
            JSONObject obj = new JSONObject();
            try {
                obj.put("contact_id", contact.getId());
                System.out.println(contact.getId());
                obj.put("email", contact.getEmailaddress());
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject contactidsObj = new JSONObject();
        try {
            contactidsObj.put("contacts", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.add(new BasicNameValuePair("user_message",textsms.getText().toString()));
        data.add(new BasicNameValuePair("contactsdet", contactidsObj.toString()));
        callAPI("contacts/settings_contactinvite_email", data, APIResponseType.GET_IVITE_CONTACT);
    }

    private void getContacts(boolean refresh) {
        showProgressDialog();
        // refresh keeps the current offset so the server returns the next page. A fresh load
        // restarts at 0.
        if (!refresh) {
            CURRENT_COUNT_CONTACTS = 0;
        }
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("current_count", CURRENT_COUNT_CONTACTS + ""));
        if(SEARCH){
            data.add(new BasicNameValuePair("searchCriteriaText", editTextSearch.getText().toString().trim()));
        }
        MESSAGE_PHONE = true;
        callAPI("contacts/getContacts_phone", data, APIResponseType.GET_CONTACTS);
    }

    private void getEmail(boolean refresh) {
        showProgressDialog();
        if (!refresh) {
            CURRENT_COUNT_CONTACTS_EMAIL = 0;
        }
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("current_count", CURRENT_COUNT_CONTACTS_EMAIL + ""));
        MESSAGE_PHONE = false;
        if(SEARCH){
            data.add(new BasicNameValuePair("searchCriteriaText",editTextSearch.getText().toString().trim()));
        }

        callAPI("contacts/getContacts_email", data, APIResponseType.GET_CONTACTS_EMAIL);
    }

    public void changecount() {
    }

    /**
     * Builds a comma list in the fixed order facebook, twitter, linkedin, google, phone. For
     * example, TWITTER and PHONE set gives "twitter,phone"; no flags gives "".
     */
    private String getSourceString() {
        String source = "";
        if (FACEBOOK) {
            if (source.length() > 0) {
                source += ",facebook";
            } else
                source += "facebook";
        }
        if (TWITTER) {
            if (source.length() > 0) {
                source += ",twitter";
            } else
                source += "twitter";
        }
        if (LINEDIN) {
            if (source.length() > 0) {
                source += ",linkedin";
            } else
                source += "linkedin";
        }
        if (GPLUS) {
            if (source.length() > 0) {
                source += ",google";
            } else
                source += "google";
        }
        if (PHONE) {
            if (source.length() > 0) {
                source += ",phone";
            } else
                source += "phone";
        }
        return source;
    }

    private void getIviteByURL() {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("source", "text"));
        callAPI("user/invitebyUrl", data, APIResponseType.INVITE_URL);
    }

    public void mailToContact(String id) {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("contactID", id));
        callAPI("contacts/sentEmailtoContact", data, APIResponseType.MAIL_A_CONTACT);
    }

    /**
     * The SMS app is opened first, and the text log is posted whether or not the user actually
     * sends.
     */
    public void messageToContact(String id, String number) {
        sendMessage(number);// to send the message to user
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("contactID", id));
        data.add(new BasicNameValuePair("phonenumber", number));
        callAPI("contacts/contactTextLog", data, APIResponseType.TEXT_A_CONTACT);
    }

    public void sendMessage(String number) {
        String message="";
         // ACTION_SENDTO with an smsto: URI reaches only SMS apps. The body is prefilled as empty,
         // and ActivityNotFoundException means no such app is installed.
         Uri sendSmsTo = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO,sendSmsTo);
        intent.putExtra("sms_body", message);

        try {
            startActivity(intent);
        }catch (ActivityNotFoundException ex) {
            showToast("This action is not supported");

        }
    }

    /**
     * Stores the contact id and number for endcallToContact, and for the call report in onResume,
     * which runs after the call.
     */
    public void startcallToContact(String id, String phonenumber) {
        phoneNumber = phonenumber;
        this.id = id;
        startCall(phonenumber);
    }

    public void endcallToContact() {
        // "ED" marks the end of the call in the call log
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("contactID", id));
        data.add(new BasicNameValuePair("phonenumber", phoneNumber));
        data.add(new BasicNameValuePair("act", "ED"));

        callAPI("contacts/contactCallLog", data, APIResponseType.CALL_END__CONTACT);
    }

    private String getLastAlpha() {
        return alpha;
    }

    private void setLastAlpha(String string) {
        alpha = "a";
    }

    /**
     * FILE_UPLOAD goes to FileAPIService and every other type to APIService. Both report back
     * through getAPIResponse.
     */
    @Override
    public void callAPI(String APiFunction, List<NameValuePair> data, APIResponseType APIResponseType) {

        if (APIResponseType == APIResponseType.FILE_UPLOAD) {

            TaskHelper.execute(new FileAPIService(this, this, data, APiFunction, APIResponseType));
        } else
            TaskHelper.execute(new APIService(this, this, data, APiFunction,APIResponseType));

    }

    public void showCountryCode(final int position, final String phone) {
        listitem_clicked_position = position;
        final Point p = new Point();
        p.x = width / 2;
        p.y = height / 2;
     System.out.println("show countrylist");
        // A fetch is made only when the number is at most 12 characters, has no '+', and no codes
        // are loaded yet.
        if (phone.length() <= 12 && !phone.contains("+") && countryCodeList == null) {
            getcountrycode();
        }

    }

    /**
     * Reloads whichever list is visible, starting from offset 0. It sends no country-code request
     * itself; countryCodeList is filled only by a GET_COUNTRY_CODE response.
     */
    protected void getcountrycode() {
        if(pull_refresh_gridlayout.getVisibility()==View.VISIBLE){
            getContacts(false);

        } else {
            getEmail(false);
        }
        }

    @Override
    protected void onResume() {
        super.onResume();

        // After a call started from here, reports it for the stored contact id before reloading.
        if (callstarted) {
            callstarted = false;
            updateCallDetails(id);
        }
        // Reloading on every resume restarts paging at 0, so returning from contact creation shows
        // a fresh list.
        getcountrycode();
    }

    protected void showConfirmMessage(String string) {
        View view = LayoutInflater.from(this).inflate(R.layout.confrim_popup, null);
        popupContaPullReq = new PopupWindow(this);
        popupContaPullReq.setContentView(view);
        popupContaPullReq.setWidth(LayoutParams.MATCH_PARENT);
        popupContaPullReq.setHeight(LayoutParams.MATCH_PARENT);
        popupContaPullReq.setFocusable(true);
        popupContaPullReq.setAnimationStyle(R.style.PauseDialogAnimation);
        // The card is inset by a tenth of the width on each side. For example, a width of 1080
        // gives diff 216 and 108 px per side.
        int diff = width / 5;
        FrameLayout popup_layout = (FrameLayout) view.findViewById(R.id.popup_layout);
        LayoutParams params = (LayoutParams) popup_layout.getLayoutParams();
        params.setMargins(diff / 2, 0, diff / 2, 0);
        popup_layout.setLayoutParams(params);

        // PopupWindow on older Android releases dismisses on an outside touch or back only when it
        // has a background drawable.
        popupContaPullReq.setBackgroundDrawable(new BitmapDrawable());
        popupContaPullReq.showAtLocation(view, Gravity.NO_GRAVITY, width / 2, (int) (height / 2) - 250);
        TextView tv = (TextView) view.findViewById(R.id.textViewSample);
        tv.setText(string);
        tv.setTypeface(typeFace);
        ImageView logo = (ImageView) view.findViewById(R.id.logoPopup);
        logo.setVisibility(View.GONE);
        final Button button1 = (Button) view.findViewById(R.id.button1);
        final Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        button1.setText("Take me there");
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Invite.this.finish();
                startActivity(new Intent(getApplicationContext(), InfluenceCalc.class));
                popupContaPullReq.dismiss();
            }
        });
        buttonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupContaPullReq.dismiss();
            }
        });

    }

    protected void showContactUploadDialog(String string) {
        View view = LayoutInflater.from(this).inflate(R.layout.confrim_popup, null);
        popupContaPullReq = new PopupWindow(this);
        popupContaPullReq.setContentView(view);
        popupContaPullReq.setWidth(LayoutParams.MATCH_PARENT);
        popupContaPullReq.setHeight(LayoutParams.MATCH_PARENT);
        popupContaPullReq.setFocusable(true);
        popupContaPullReq.setAnimationStyle(R.style.PauseDialogAnimation);
        int diff = width / 5;
        FrameLayout popup_layout = (FrameLayout) view.findViewById(R.id.popup_layout);
        LayoutParams params = (LayoutParams) popup_layout.getLayoutParams();
        params.setMargins(diff / 2, 0, diff / 2, 0);
        popup_layout.setLayoutParams(params);

        popupContaPullReq.setBackgroundDrawable(new BitmapDrawable());
        popupContaPullReq.showAtLocation(view, Gravity.NO_GRAVITY, width / 2, (int) (height / 2) - 250);
        TextView tv = (TextView) view.findViewById(R.id.textViewSample);
        tv.setText(string);
        tv.setTypeface(typeFace);
        final Button button1 = (Button) view.findViewById(R.id.button1);
        final Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        final Intent intent = new Intent(this, ContactUploadService.class);
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupContaPullReq.dismiss();
                // Accepting clears the vcf_uploaded flag before the upload service starts;
                // declining stores "no".
                appDataPref.setPrefs("vcf_uploaded","");
                    startService(intent);
            }
        });
        buttonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appDataPref.setPrefs("vcf_uploaded","no");
                popupContaPullReq.dismiss();
            }
        });

    }

    private void showProgressLoggingIn(String msg) {
        // Showing a dialog on a finishing activity fails, so it is skipped then.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public void getVCF() {
        Cursor phones = getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        phones.moveToFirst();
        for (int i = 0; i < phones.getCount(); i++) {
            String lookupKey = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
            try {

                AssetFileDescriptor fd = getApplicationContext().getContentResolver().openAssetFileDescriptor(uri, "r");
                FileInputStream fis = fd.createInputStream();
                byte[] buf = new byte[(int) fd.getDeclaredLength()];
                fis.read(buf);
                String VCard = new String(buf);
                // Opened with append set to true, so every run adds to the same Contacts.vcf. path
                // stays null until a card has been read, which lets onPostExecute skip the upload.
                path = Environment.getExternalStorageDirectory().toString() + File.separator + "Contacts.vcf";
                FileOutputStream mFileOutputStream = new FileOutputStream(path, true);
                mFileOutputStream.write(VCard.toString().getBytes());
                mFileOutputStream.close();
                fis.close();
                fd.close();
                phones.moveToNext();
            } catch (Exception e1) {
                e1.printStackTrace();
                phones.moveToNext();
            }
        }
        phones.close();
  }

    private void uploadVcf() {
        String authtoken = appDataPref.getPrefs("userID");
        // Nothing is read or uploaded without a logged-in userID.
        if (authtoken.length() == 0) {
            System.out.println("cant upload");
        } else {
            new AsyncTask<Void, String, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressLoggingIn("Bringing the phone contacts. Please wait");
                }

                @Override
                protected String doInBackground(Void... params) {
                    getVCF();
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    dismissProgress();
                    if (path != null) {
                        System.out.println(path);
                        System.out.println("uploading.......");
                        contactsUploaad(path);
                    }
                }
            }.execute();
        }
    }

    protected void contactsUploaad(final String path) {
        showProgressLoggingIn("Bringing the phone contacts. Please wait");
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("file", path));
        callAPI("files/vcfupload", data, APIResponseType.FILE_UPLOAD);
    }

    class ContactUploadDialog extends Thread{

        @Override
        public synchronized void start() {
            super.start();
        }

        /**
         * Waits 300 ms, then shows the popup on the UI thread, checking the login again at that
         * point.
         */
        @Override
        public void run() {
            try {
                sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (appDataPref.getPrefs("userID").length() == 0) {
                        System.out.println("userId Empty");
                    } else {
                        showContactUploadDialog("ContactHub would like to access to your phone contacts");
                    }
                }
            });
        }
    }

    @Override
    public void getAPIResponse(APIResponseType APIResponseType, String data) {
        /**
         * you will get api response here
         */
        System.out.println(data + " ");
        // Two progress dialogs exist, the base class one and the local one, and a response closes
        // both.
        dismissProgressDialog();
        switch (APIResponseType) {
            case FILE_UPLOAD: {
                dismissProgress();
                appDataPref.setPrefs("vcf_uploaded","done");
             System.out.println(data);
            }
            break;
            // total is null when the response carries no contact count. That case falls through to
            // the "all loaded" check and then to the explanatory messages.
            case GET_CONTACTS: {
                 dismissProgress();
                contactPulltoRefreshListView.onRefreshComplete();
                contactPulltoRefreshListView_mail.onRefreshComplete();
                String total = jsonParser.getUserContactsCount(data);
                 if(total!=null) {
                    TOTAL_COUNT = Integer.parseInt(total);
                     System.out.println(TOTAL_COUNT);
                    // A non-zero offset means this is a next page, which is merged into the
                    // existing list. Zero means a fresh load: the list is replaced and a new
                    // adapter is bound to whichever tab is visible.
                    if (CURRENT_COUNT_CONTACTS != 0) {
                        System.out.println("refresh view");
                        System.out.println(data);
                        contacts = jsonParser.refreshContacts(data, contacts);
                        if(contacts !=null){
                            System.out.println(contacts.size());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                System.out.println("please check your adapter");
                            }
                        }


                    } else {
                        List<UserContact> contacts1 = jsonParser.getUserContacts(data);
                        if (contacts1 != null) {
                            this.contacts=contacts1;
                            System.out.println(this.contacts.size());
                            System.out.println("first time innnn==>");
                            if(pull_refresh_gridlayout.getVisibility()==View.VISIBLE){
                                adapter = new ContactGridAdaptersms(getApplicationContext(), R.layout.contacts_list_item2, contacts, this);
                                listViewContacts.setAdapter(adapter);
                                System.out.println("mailadapter");
                                System.out.println("===>" + contacts);

                            } else {
                                mail_adapter = new MailAdapter(getApplicationContext(), R.layout.mailadapter,
                                        contacts, this);
                                System.out.println("mailadapter");
                                System.out.println("===>" + contacts);
                                listViewContacts_mail.setAdapter(mail_adapter);
                            }
                        } else {
                            NO_CONTACT = true;
                            if (contacts != null) {
                                contacts.clear();
                                TOTAL_COUNT = 0;
                                CURRENT_COUNT_CONTACTS = 0;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Takes the server's running count as the next offset. If that value cannot be
                    // read, the offset drops to 0, so the next pull reloads from the start.
                    try {
                        CURRENT_COUNT_CONTACTS=jsonParser.getUserContactscurrentCount(data);
                    }catch (Exception e){
                        e.printStackTrace();
                        CURRENT_COUNT_CONTACTS=0;
                    }
                }else  if (TOTAL_COUNT > 0 && TOTAL_COUNT == CURRENT_COUNT_CONTACTS && contacts != null){
                    showStringMessage(getString(R.string.contacts_no_more));

                 }else {

                    // The empty-result message is chosen in a fixed order: twitter, google,
                    // linkedin, phone, facebook, then an active search, then the not-imported
                    // case. The first source present in getSourceString wins.
                    if (getSourceString().contains("twitter")) {
                        if(appDataPref.getPrefs("tw_userid").length()>1) {
                            if (TOTAL_COUNT > 0) {
                                showStringMessage("No contacts found");
                            } else {
                                showStringMessage("No contacts found");
                            }
                        }else{
                            showConfirmMessage(getCapitalizedString(getSourceString())+" is not connected. Please go to Settings and connect Twitter ");
                        }
                    }else if (getSourceString().contains("google")) {
                        if(appDataPref.getPrefs("google_name").length()>1) {
                            if (TOTAL_COUNT > 0) {
                                showStringMessage("No contacts found");
                            } else {
                                showStringMessage("No contacts found");
                            }
                        }else{
                            showConfirmMessage(getCapitalizedString(getSourceString())+" is not connected. Please go to Settings and connect Google Plus ");
                        }
                    }else if (getSourceString().contains("linkedin")) {
                        if(appDataPref.getPrefs("ln_userid").length()>1) {
                            if (TOTAL_COUNT > 0) {
                                showStringMessage("No contacts found");
                            } else {
                                showStringMessage("No contacts found");
                            }
                        }else{
                            showConfirmMessage(getCapitalizedString(getSourceString())+" is not connected. Please go to Settings and connect Linkedin");
                        }
                    }else if (getSourceString().contains("phone")) {
                        if(appDataPref.getPrefs("contactsupload").equalsIgnoreCase("uploading")){
                            showStringMessage("Contacts are syncing..Please wait");
                        }else if(appDataPref.getPrefs("phonecontact_update").equalsIgnoreCase("No")){
                            Invite.this.new ContactUploadDialog().start();
                        }else {
                            showStringMessage("No contacts found");
                        }
                    }else if (getSourceString().contains("facebook")) {
                        if(appDataPref.getPrefs("fb_userid").length()>1) {
                            if (TOTAL_COUNT > 0) {
                                showStringMessage("No contacts found");
                            } else {
                                showStringMessage("No contacts found");
                            }
                        }else{
                            showConfirmMessage(getCapitalizedString(getSourceString())+" is not connected. Please go to Settings and connect Facebook");
                        }
                    }else if (SEARCH) {
                        showStringMessage("No contacts found with search name");
                    }else if(getSourceString().trim().length()==0 && contacts==null){
                        // MESSAGE_PHONE records which endpoint was called last. The phone list
                        // gets a fixed hint, while the email list shows the server's
                        // result_message.
                        if (MESSAGE_PHONE) {
                            showStringMessage("Phone contacts are not imported, please go to connect for importing contacts");
                        } else try {
                            JSONObject json_data = new JSONObject((data));
                            showStringMessage(json_data.getString("result_message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showStringMessage("No contacts found");
                        }
                    }else if(getSourceString().trim().length()==0 && contacts!=null &&contacts.size()==0){
                        showStringMessage("No more contacts to load");
                    }else {
                        showStringMessage("No more contacts to load");
                    }
                }
            }
            break;
            case INVITE_URL: {
              System.out.println(data);
              inviteByURL = jsonParser.getInviteByURL(data);
              System.out.println(inviteByURL);
                appDataPref.setPrefs("inviteByURL",inviteByURL);
            }
            break;
            // Index 0 is a "Country code" prompt row placed before the real codes. The list is
            // then reloaded so the review adapters can receive it.
            case GET_COUNTRY_CODE:{
                countryCodeList = new ArrayList<String>();
                countryCodeList = jsonParser.getcountrycode(data);
                if(countryCodeList !=null)
                    countryCodeList.add(0,"Country code");
                if(pull_refresh_gridlayout.getVisibility()==View.VISIBLE){
                    getContacts(false);
                } else {
                    getEmail(false);
                }
            }
            break;
            case GET_IVITE_CONTACT: {
                System.out.println(data);
                dismissProgress();
                // Success is detected by the text "has been sent" anywhere in the raw response,
                // not by a parsed status. A single selection returns straight to the list; larger
                // batches show the sent contacts in the review list.
                if(data.contains("has been sent")) {
                    showStringMessage("Invitation sent successfully for the chosen contacts");
                    if (selectedContacts.size() != 1) {
                        System.out.println("else part...");
                        next.setVisibility(View.VISIBLE);
                        invite_options.setVisibility(View.VISIBLE);
                        invite_sub_options.setVisibility(View.VISIBLE);
                        gridlayoutViewContacts.setVisibility(View.VISIBLE);
                        layoutContactsGridView.setVisibility(View.VISIBLE);
                        msgsend_box.setVisibility(View.GONE);
                        // This local ArrayAdapter hides the adapter field only inside this block.
                        // The notify calls further down act on the field.
                        final ArrayAdapter<UserContact> adapter = new ArrayAdapter<UserContact>(context, R.layout.smaltextview_list, validContacts);
                        listViewContactsGonnaMerge.setAdapter(adapter);
                        Iterator<UserContact> it = invalidContacts.iterator();
                        while (it.hasNext()) {
                            UserContact userContact = (UserContact) it.next();
                            System.out.println(userContact);
                        }
                        if (invalidContacts.size() > 0) {

                        } else {

                        }
                    } else {
                        cancelMergeLayout();
                        next.setVisibility(View.VISIBLE);
                        invite_options.setVisibility(View.VISIBLE);
                        invite_sub_options.setVisibility(View.VISIBLE);
                        gridlayoutViewContacts.setVisibility(View.VISIBLE);
                        layoutContactsGridView.setVisibility(View.VISIBLE);
                        msgsend_box.setVisibility(View.GONE);
                    }
                    // The selection is replaced rather than cleared on both outcomes, so a failed
                    // send also drops the user's choices.
                    selectedContacts = new HashMap<Integer, UserContact>();
                    changecount();
                    try{
                        adapter.notifyDataSetChanged();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
    				mail_adapter.notifyDataSetChanged();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    showToast("Invitation sending failure");
                    selectedContacts = new HashMap<Integer, UserContact>();
                    changecount();
                    try{
                    adapter.notifyDataSetChanged();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                    mail_adapter.notifyDataSetChanged();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    layoutMergeConfirm.setVisibility(View.VISIBLE);
                }

            }
            break;
            case GET_MERGE_CONTACT: {
                System.out.println(data);
                // Success is detected by the text "Merge action done"; the merged contact's id
                // from the response then opens its details.
                if (data.contains("Merge action done")) {
                    selectedContacts = new HashMap<Integer, UserContact>();
                    changecount();
                    adapter.notifyDataSetChanged();
                    String contactId = jsonParser.getContactIDAfterMerge(data);
                    Intent intent = new Intent(getApplicationContext(), ContactDetails.class);
                    intent.putExtra("contactID", contactId);
                    startActivity(intent);
                } else {
                    selectedContacts = new HashMap<Integer, UserContact>();
                    changecount();
                    adapter.notifyDataSetChanged();
                    showStringMessage("Merging not done");
                }
            }
            break;
            case MAIL_A_CONTACT: {
                System.out.println(data);
            }
            break;
            case TEXT_A_CONTACT: {
                System.out.println(data);

            }
            break;
            case CALL_A_CONTACT: {
                System.out.println(data);
                endcallToContact();
            }
            break;
            case GET_CONTACT_TAGS: {
                System.out.println(data);
                 System.out.println("show countrylist");
                tagsList=jsonParser.getContactTags(data);
                findViewById(R.id.tagMessage).setVisibility(View.VISIBLE);
                Iterator<UserContact> it =validContacts.iterator();
                String contact="";
                while (it.hasNext()){
                    UserContact userContact=it.next();
                    // Joins first names, for example "Ann,Bob", to show which contacts are being
                    // tagged.
                    if(contact.length()>0){
                        contact+=","+userContact.getFirstname();
                    }else{
                        contact=userContact.getFirstname();
                    }
                }
                textviewMessage.setText("You have selected these contacts \n" + contact);
                imageViewAdd.setVisibility(View.VISIBLE);
                // With no tags, the confirm button is hidden until one is created.
                if(tagsList!=null) {
                    listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
                    tagAdapter = new CustomArrayTagAdapter(this, tagsList,this);
                    listViewContactsGonnaMerge.setAdapter(tagAdapter);
                }else {
                    listViewContactsGonnaMerge.setVisibility(View.GONE);
                    buttonMergeConfirm.setVisibility(View.GONE);
                    showToast("No Tags Created ,Please Add a new Tag");
                }
            }
            break;
            case CREATE_TAG:{
                System.out.println(data);
                String id=jsonParser.getTagId(data);
                if(id!=null){
                    listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
                    showToast("Tag Added Successfully");
                    System.out.println("added");
                    // A new tag starts checked ("yes") and is named from the last createTag call.
                    Tag tag=new Tag(getLastTagName(), id, "yes");
                    buttonMergeConfirm.setVisibility(View.VISIBLE);
                    if(tagAdapter!=null){
                        tagAdapter.getTagList().add(tag);
                        tagAdapter.notifyDataSetChanged();
                        String tags_ids=id;
                        Iterator<Tag> iterator=tagsList.iterator();
                        while (iterator.hasNext()){
                            tag=iterator.next();
                            if(tag.getChecked().equalsIgnoreCase("yes")){
                                if(tags_ids.length()==0){
                                    tags_ids=tag.getId();
                                }else{
                                    tags_ids+=","+tag.getId();
                                }
                            }
                        }
                    }else {
                        tagsList=new ArrayList<Tag>();
                        tagsList.add(tag);
                        tagAdapter=new CustomArrayTagAdapter(Invite.this, tagsList, this);
                        listViewContactsGonnaMerge.setAdapter(tagAdapter);
                    }
                }
            }
            break;
            case ASSIGN_TAG: {
                listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
                System.out.println(data);
                showToast("Tagged Successfully");
                selectedContacts = new HashMap<Integer, UserContact>();
                cancelMergeLayout();
                adapter.notifyDataSetChanged();
            }
            break;
            case CALL_END__CONTACT: {
                System.out.println(data);
            }
            break;
            case REMOVE_CONTACT: {
                System.out.println(data);
                // Success is detected by the text "The contact has removed". The selection is
                // cleared either way, but the list is not reloaded here.
                if(!data.contains("The contact has removed")){
                    Toast.makeText(this, "Got Error.\n Please try again.", Toast.LENGTH_SHORT).show();
                }
                selectedContacts = new HashMap<Integer, UserContact>();
                changecount();
                adapter.notifyDataSetChanged();
            }
            break;
            case GET_TAGE_CONTACTS: {
                listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
                // This local list and the adapter below hide the fields of the same names within
                // this case.
                List<UserContact> contacts = jsonParser.getUserContacts(data);
                if (contacts != null) {
                    findViewById(R.id.contactTagMessage).setVisibility(View.VISIBLE);
                    final ArrayAdapter<UserContact> adapter = new ArrayAdapter<UserContact>(context, R.layout.smaltextview_list, contacts);
                    listViewContactsTags.setAdapter(adapter);
                    cancelTagLayout();
                } else {
                    showToast("No users in th selected tag");
                }
            }
            break;
            case SOCIAL_INVITE:{
                dismissProgress();
                showStringMessage("Message shared sucessfully");
            }
            break;
            // Mirrors GET_CONTACTS but uses the email list, the email total and the email offset.
            case GET_CONTACTS_EMAIL: {
   	                dismissProgress();
	                contactPulltoRefreshListView.onRefreshComplete();
                    contactPulltoRefreshListView_mail.onRefreshComplete();
	                String total = jsonParser.getUserContactsCount(data);
	                 if(total!=null) {
	                    TOTAL_COUNT_EMAIL = Integer.parseInt(total);
	                     System.out.println(TOTAL_COUNT_EMAIL);
	                    if (CURRENT_COUNT_CONTACTS_EMAIL != 0) {
	                        System.out.println("refresh view");
	                        System.out.println(data);
	                        contacts_email = jsonParser.refreshContacts(data, contacts_email);
	                        if(contacts_email !=null){
	                            System.out.println(contacts_email.size());
	                            if (mail_adapter != null) {
	                                mail_adapter.notifyDataSetChanged();
	                            } else {
	                                System.out.println("please check your adapter");
	                            }
	                        }


	                    } else {
	                        List<UserContact> contacts1 = jsonParser.getUserContacts(data);
	                        if (contacts1 != null) {
	                            this.contacts_email=contacts1;
	                            System.out.println(this.contacts_email.size());
	                            System.out.println("first time innnn==>");
	                            if(pull_refresh_gridlayout.getVisibility()==View.VISIBLE){
	                                adapter = new ContactGridAdaptersms(getApplicationContext(), R.layout.contacts_list_item2, contacts_email, this);
	                                listViewContacts.setAdapter(adapter);
	                                System.out.println("mailadapter");
	                                System.out.println("===>" + contacts_email);

	                            } else {
	                                mail_adapter = new MailAdapter(getApplicationContext(), R.layout.mailadapter,
	                                        contacts_email, this);
	                                System.out.println("mailadapter");
	                                System.out.println("===>" + contacts_email);
	                                listViewContacts_mail.setAdapter(mail_adapter);
	                            }
	                        } else {
	                            NO_CONTACT = true;
	                            if (contacts_email != null) {
	                                contacts_email.clear();
	                                TOTAL_COUNT_EMAIL = 0;
	                                CURRENT_COUNT_CONTACTS_EMAIL = 0;
	                                if (mail_adapter != null) {
	                                    mail_adapter.notifyDataSetChanged();
	                                }
	                            }
	                        }
	                    }
	                    try {
	                        CURRENT_COUNT_CONTACTS_EMAIL=jsonParser.getUserContactscurrentCount(data);
	                    }catch (Exception e){
	                        e.printStackTrace();
	                        CURRENT_COUNT_CONTACTS_EMAIL=0;
	                    }
	                }else  if (TOTAL_COUNT_EMAIL > 0 && TOTAL_COUNT_EMAIL == CURRENT_COUNT_CONTACTS_EMAIL && contacts_email != null){
	                    showStringMessage(getString(R.string.contacts_no_more));

	                 }else {

	                    if (getSourceString().contains("twitter")) {
	                        if(appDataPref.getPrefs("tw_userid").length()>1) {
	                            if (TOTAL_COUNT_EMAIL > 0) {
	                                showStringMessage("No contacts found");
	                            } else {
	                                showStringMessage("No contacts found");
	                            }
	                        }else{
	                            showConfirmMessage(getCapitalizedString(getSourceString())+" is not connected. Please go to Settings and connect Twitter ");
	                        }
	                    }else if (getSourceString().contains("google")) {
	                        if(appDataPref.getPrefs("google_name").length()>1) {
	                            if (TOTAL_COUNT_EMAIL > 0) {
	                                showStringMessage("No contacts found");
	                            } else {
	                                showStringMessage("No contacts found");
	                            }
	                        }else{
	                            showConfirmMessage(getCapitalizedString(getSourceString())+" is not connected. Please go to Settings and connect Google Plus ");
	                        }
	                    }else if (getSourceString().contains("linkedin")) {
	                        if(appDataPref.getPrefs("ln_userid").length()>1) {
	                            if (TOTAL_COUNT_EMAIL > 0) {
	                                showStringMessage("No contacts found");
	                            } else {
	                                showStringMessage("No contacts found");
	                            }
	                        }else{
	                            showConfirmMessage(getCapitalizedString(getSourceString())+" is not connected. Please go to Settings and connect Linkedin");
	                        }
	                    }else if (getSourceString().contains("phone")) {
	                        if(appDataPref.getPrefs("contactsupload").equalsIgnoreCase("uploading")){
	                            showStringMessage("Contacts are syncing..Please wait");
	                        }else if(appDataPref.getPrefs("phonecontact_update").equalsIgnoreCase("No")){
	                            Invite.this.new ContactUploadDialog().start();
	                        }else {
	                            showStringMessage("No contacts found");
	                        }
	                    }else if (getSourceString().contains("facebook")) {
	                        if(appDataPref.getPrefs("fb_userid").length()>1) {
	                            if (TOTAL_COUNT_EMAIL > 0) {
	                                showStringMessage("No contacts found");
	                            } else {
	                                showStringMessage("No contacts found");
	                            }
	                        }else{
	                            showConfirmMessage(getCapitalizedString(getSourceString())+" is not connected. Please go to Settings and connect Facebook");
	                        }
	                    }else if (SEARCH) {
	                        showStringMessage("No contacts found with search name");
	                    }else if(getSourceString().trim().length()==0 && contacts_email==null){
	                        if (MESSAGE_PHONE) {
	                            showStringMessage("Phone contacts are not imported, please go to connect for importing contacts");
	                        } else try {
	                            JSONObject json_data = new JSONObject((data));
	                            showStringMessage(json_data.getString("result_message"));
	                        } catch (JSONException e) {
	                            e.printStackTrace();
	                            showStringMessage("No contacts found");
	                        }
	                    }else if(getSourceString().trim().length()==0 && contacts_email!=null &&contacts_email.size()==0){
	                        showStringMessage("No more contacts to load");
	                    }else {
	                        showStringMessage("No more contacts to load");
	                    }
	                }
        }
        break;
        default:

            // Response types this screen does not handle go to FacebookHelper.
            super.getAPIResponse(APIResponseType, data);
            break;

        }
    }

    /**
     * Capitalizes each comma-separated part, for example "twitter,phone" becomes "Twitter,Phone".
     * StringUtils.split drops empty parts, so "a,,b" becomes "A,B".
     */
    private String getCapitalizedString(String sourceString) {
        if(sourceString.contains(",")){
            String string[]=StringUtils.split(sourceString,",");
            StringBuilder builder=new StringBuilder();
            for(String argss:string){
                if(builder.length()==0)
                    builder.append(StringUtils.capitalize(argss));
                else  builder.append(","+StringUtils.capitalize(argss));
            }
            return builder.toString();
        }else {
            return StringUtils.capitalize(sourceString);
        }
    }

    @Override
    public void fetchAlphabets(String alphabet) {

        alpha = alphabet;
        // The two steps leave the offset at 0 (-40 + 40). The reply is handled as GET_CONTACTS, so
        // it replaces the list.
        CURRENT_COUNT_CONTACTS = -40;
        CURRENT_COUNT_CONTACTS = CURRENT_COUNT_CONTACTS + 40;
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("current_count", CURRENT_COUNT_CONTACTS + ""));
        data.add(new BasicNameValuePair("alphabet", alphabet));
        callAPI("contacts/getContactsbyAlphabet", data, APIResponseType.GET_CONTACTS);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the review or tag panels and only leaves the screen from the plain
        // list.
        if (isMergeLayoutVisble) {
            cancelMergeLayout();
            next.setVisibility(View.VISIBLE);
            invite_options.setVisibility(View.VISIBLE);
            invite_sub_options.setVisibility(View.VISIBLE);
            gridlayoutViewContacts.setVisibility(View.VISIBLE);
            try{
                adapter.notifyDataSetChanged();
            } catch (Exception e){
                e.printStackTrace();
            }
            try{
                mail_adapter.notifyDataSetChanged();
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            Intent i = new Intent(this, HomeScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }



    public void changeCountryCode(String s, final int position) {
        System.out.println("change in text view" + s);
        customListInviteContactAdapter.contacts.get(position).appendContryCode(s);
        customListInviteContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void createTag(String string) {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        // Only the latest name is kept, so if two creates overlap, the first reply is labelled
        // with the second name.
        setLastTagname(string);
        data.add(new BasicNameValuePair("tagname", string));
        callAPI("contacts/createTag", data, APIResponseType.CREATE_TAG);
    }

    private void setLastTagname(String string) {
        tagName=string;
    }
    String getLastTagName(){
        return tagName;
    }
    @Override
    public void showTags(String tagname) {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        textViewcontactTagMessage.setText(tagname);
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("tagname", tagname));
        callAPI("contacts/getContactsbyTagName", data, APIResponseType.GET_TAGE_CONTACTS);
    }

    @Override
    public void assingTag(String tag,String tag_id) {

        System.out.println(tag);
        data = new ArrayList<NameValuePair>();
       data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("tags", tag));
        // Uses the selection at call time; it is null if the selection was emptied meanwhile.
        data.add(new BasicNameValuePair("contacts", getContactIDS()));
        callAPI("contacts/assigntag", data, APIResponseType.ASSIGN_TAG);
    }

    @Override
    public void someAction() {
        // Sends the pending invite once, then resets ACTION so a repeated callback does not send
        // again.
        if(ACTION==INVITE) {
            inviteContacts(validContacts);
           ACTION = DEFAULT;
        }
        if(contactPulltoRefreshListView!=null){
            contactPulltoRefreshListView.onRefreshComplete();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(thread!=null && !thread.isCancelled()){
            thread.cancel(true);
        }
    }

    private LinearLayout layout_fb_invite;

    /**
     * Moves from the review panel to the tagged-contacts panel. isTagVisibile tells the next
     * cancelMergeLayout to step back to the review panel.
     */
    private void cancelTagLayout() {
            animateSlideout(layoutMergeConfirm, ACTION_INVOKE);
            animateSlidein(layoutTagContact, ACTION_INVOKE);
            layoutMergeConfirm.setVisibility(View.GONE);
            imageViewAdd.setVisibility(View.GONE);
            layoutTagContact.setVisibility(View.VISIBLE);
            buttonMergeConfirm.setVisibility(View.VISIBLE);
            textViewTitleActivity.setText("Settings");
            isTagVisibile = true;
    }

    @Override
    public Map<Integer, ? extends UserContact> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * Two-level back: from tagged contacts it returns to the review panel and keeps
     * isMergeLayoutVisble true; otherwise it returns to the list. It expects the SMS list adapter
     * to be set.
     */
    public void cancelMergeLayout() {

        if (isTagVisibile) {
            textViewTitleActivity.setText("Settings");
            changecount();
            imageViewAdd.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            isMergeLayoutVisble = true;
            animateSlidein(layoutTagContact, CANCEL);
            animateSlideout(layoutMergeConfirm, CANCEL);
            layoutMergeConfirm.setVisibility(View.VISIBLE);
            layoutTagContact.setVisibility(View.GONE);
            buttonMergeConfirm.setVisibility(View.VISIBLE);
            buttonMergeCancel.setText("Cancel");
            findViewById(R.id.invitaionSuccess).setVisibility(View.GONE);
            isTagVisibile = false;
            listViewContactsFailure.setVisibility(View.GONE);
            findViewById(R.id.invitaionFailure).setVisibility(View.GONE);
            findViewById(R.id.tagMessage).setVisibility(View.VISIBLE);
            findViewById(R.id.contactTagMessage).setVisibility(View.GONE);
            buttonMergeConfirm.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            invite_options.setVisibility(View.VISIBLE);
            invite_sub_options.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();

        } else {
            buttonMergeConfirm.setVisibility(View.VISIBLE);
            textViewTitleActivity.setText("Settings");
            changecount();
            adapter.notifyDataSetChanged();
            isMergeLayoutVisble = false;
            layoutContactsGridView.setVisibility(View.VISIBLE);
            animateSlidein(layoutMergeConfirm, CANCEL);
            animateSlideout(layoutContactsGridView, CANCEL);
            layoutMergeConfirm.setVisibility(View.GONE);
            findViewById(R.id.tagMessage).setVisibility(View.GONE);
            textviewMessage.setText("Invitation sent successfully for the chosen contacts");
            buttonMergeConfirm.setVisibility(View.VISIBLE);
            buttonMergeCancel.setText("Cancel");
            findViewById(R.id.invitaionSuccess).setVisibility(View.GONE);
            findViewById(R.id.tagMessage).setVisibility(View.GONE);
            listViewContactsFailure.setVisibility(View.GONE);
            findViewById(R.id.invitaionFailure).setVisibility(View.GONE);
        }
    }

    public void showPhonnumberUpdate(final String phone,
                                     final Contactscheckadapter action,
                                     List<String> countries) {
        final String[] mCountries =
                getApplicationContext().getResources().getStringArray(R.array.country_formatt);
        //A String Array is created for storing Name of countries


        final CustomArrayCountryCodeAdapter adapter;
        // Sorted before the "Country" placeholder is added, so the placeholder stays first. Each
        // entry is split on '|' and needs at least four fields: 0 is the name, 2 the dialing code
        // and 3 the maximum length.
        Arrays.sort(mCountries);
        final List<String> arrayList = Arrays.asList(mCountries);
        final ArrayList<Countrycode> countries1 = new ArrayList<Countrycode>();
        final Countrycode object = new Countrycode("Country", "000", "000");
        countries1.add(object);
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            String string = it.next();
            String[] splitted = string.split("\\|");
            countries1.add(new Countrycode(splitted[0], splitted[2], splitted[3]));
        }
        final Dialog dialog = new Dialog(this);
        LayoutInflater vi = LayoutInflater.from(this);
        View view = vi.inflate(R.layout.phone_popup, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        final Spinner spinner1 = (Spinner) view.findViewById(R.id.spinner1);
        final EditText tv = (EditText) view.findViewById(R.id.edittextVar);
        // "0" stands for no number, so the field starts empty.
        if (phone.equals("0")) {
            tv.setText("");
        } else {
            tv.setText(phone);
        }
        tv.setTypeface(typeFace);
        setDialog(dialog);
        final LinearLayout layoutOk = (LinearLayout) view.findViewById(R.id.layoutOk);
        layoutOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number contained in the account's own number is rejected. An empty entry is
                // contained in any string, so it is rejected too.
                if(appDataPref.getPrefs("phonenumber").contains(tv.getText().toString().trim())){
                    showStringMessage("Entered phone number is already used in current logged in account, please enter valid number ");

                }
                else if (action.selectedCountrCode.length() > 0 &&
                        action.maxLength.length() > 0 &&
                        tv.getText().toString().trim().length() == Integer.parseInt(action.maxLength)
                        && !action.selectedCountrCode.equals("000")) {
                    action.someAction(tv.getText().toString().trim());
                    dialog.dismiss();
                } else {
                    showToast("Please enter valid phonenumber and country code");
                }

            }
        });
        CustomArrayCountryCodeAdapter adapter1 = new CustomArrayCountryCodeAdapter(this, countries1);
        adapter = adapter1;
        spinner1.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A Spinner reports its initial selection, so position 0 sets the code to the "000"
        // placeholder until a real country is picked.
        spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos,
                                       long id) {

                System.out.println(countries1.get(pos));
                String sarray = countries1.get(pos).getDialing_code();
                countries1.get(pos).setPos(pos);
                action.selectedCountrCode = sarray;
                action.maxLength = countries1.get(pos).getMax();
                System.out.println(action.selectedCountrCode);
                View parent1 = (View) view.getParent();
                if (parent != null) {
                    TextView txtView =
                            (TextView) parent1.findViewById(R.id.textViewChild);
                    System.out.println("in listner--->" + txtView.getText().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });
        // The dialog spans the screen width minus 10 px.
        dialog.getWindow().getAttributes().width =
                width - 10;
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.show();
        dialog.setCancelable(true);

    }


    @Override
    public void getAccessToken(String s) {

        // Continues the invite once a token arrives. Unlike the click path, it shows nothing when
        // the dialog cannot be presented.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID")
                    .setPreviewImageUrl("https://www.app.example/images/fb-banner.jpg")
                    .build();
            AppInviteDialog.show(this, content);
        }
    }
}
