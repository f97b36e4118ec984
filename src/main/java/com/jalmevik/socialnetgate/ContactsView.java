/*
 * Shows the user's contacts as a server-paged list. The list can be filtered by source, the SNG
 * flag, search text, tags and business ecosystems, and the selected contacts can be invited,
 * merged, tagged, business-tagged or deleted. Every request fills the shared data list and goes
 * through callAPI, and its reply returns to getAPIResponse, where a switch on APIResponseType
 * updates views and state. The selection lives in selectedContacts, keyed by parsed contact id,
 * and is changed by the menu actions, the adapters and the CONTACT_UPDATED receiver. The static
 * ACTION code tells the shared Confirm button and the reply handlers which action layout is open.
 */
package com.jalmevik.socialnetgate;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmevik.campaign.Campaign;
import com.jalmevik.publisher.CardContactEdit;
import com.jalmevik.socialnetgate.adapter.ChooseContactBusinessListAdapter;
import com.jalmevik.socialnetgate.adapter.ChooseContactsTagAdapter;
import com.jalmevik.socialnetgate.adapter.ContactGridAdapter;
import com.jalmevik.socialnetgate.adapter.CustomArrayContactSelectionAdapter;
import com.jalmevik.socialnetgate.adapter.CustomArrayTagAdapter;
import com.jalmevik.socialnetgate.adapter.CustomListInviteContactAdapter2;
import com.jalmevik.socialnetgate.adapter.CustomListMergeContactAdapter;
import com.jalmevik.socialnetgate.adapter.PopupContactBusinessListAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IFetchContacts;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.i.TagAction;
import com.jalmevik.socialnetgate.model.BusinessContact;
import com.jalmevik.socialnetgate.model.Tag;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.ReceiverHelper;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsView extends BaseActivity implements IAPIService, IFetchContacts, TagAction, IAction, PopupActions, OnClickListener, AnimationListener {

    /**
     * Codes stored in ACTION: inviteAction, mergeAction, tagAction and businesssTagAction set
     * INVITE to BUSINESS, and someAction puts DEFAULT back after an invite. The Confirm button,
     * showTags, assingTag, loadMoreContactsforTag and the reply handlers branch on them, some by
     * the literal values 1 to 4, so the numbers must not change.
     */
    private static final int DEFAULT = 0;
    private static final int INVITE = 1;
    private static final int MERGE = 2;
    protected static final int TAG = 3;
    protected static final int BUSINESS = 4;
    /**
     * Set when a first-page contacts reply carries a total but no contact list. The next
     * changeSidebarIcons call then leaves "All" unhighlighted and clears the flag again, so it
     * affects one redraw only.
     */
    private boolean NO_CONTACT = false;
    /**
     * Broadcast action the receiver below is registered for in onCreate. A sender can pass
     * "remove_ids" and "contact" extras to keep selectedContacts in step with edits made on other
     * screens.
     */
    public static final String CONTACT_UPDATED = "com.jalmevik.socialnetgate.CONTACT_IS_UPDATED";
    final static int ACTION_INVOKE = 1;
    final static int CANCEL = 2;
    private SNGPopUp popUp;
    public static String clicked_item = "some";
    private TextView textViewcontactTagMessage;
    /**
     * Static reload request read in onResume. onCreate sets it so the first resume loads the list,
     * and a successful merge sets it so that returning from the merged contact's details reloads.
     * onResume clears it before loading, so each request causes one reload.
     */
    public static boolean load_contact = false;



    private APIService thread;
    /**
     * Row of the invite list whose number is waiting for a country code. showCountryCode stores
     * it, while changeCountryCode receives the row to change as its own argument.
     */
    public int listitem_clicked_position = -1;
    public int run = 0;
    private String inviteByURL;
    /**
     * Full path of the exported vCard file in the cache directory. getVCF sets it on a background
     * thread, and the FILE_UPLOAD reply deletes the file at this path once the upload has been
     * answered.
     */
    private String path;


    /**
     * Contact that onResume passes to the call and message follow-ups and that endcallToContact
     * reports. It is public so other code can set it before those run.
     */
    public String contactID;
    private String phoneNumber;
    protected CustomListMergeContactAdapter customListMergeContactAdapter;
    private CustomListInviteContactAdapter2 customListInviteContactAdapter;
    private ChooseContactsTagAdapter tagListAdapter;
    private ChooseContactBusinessListAdapter businessListAdapter;
    private Button buttoncancel;
    private Button buttonfind;
    /**
     * Paging counters for the contacts of one tag or one business, both taken from the reply's
     * "header" object. current_count_business is sent back as the offset for the next page, and
     * that list's scroll listener asks for more only while total_count_business is larger.
     * showTags zeroes both before a new tag or business is opened.
     */
    private int current_count_business = 0;
    private int total_count_business = 0;
    private LinearLayout layoutDelete;
    /**
     * Adapter over contacts_list for listViewContactsTags. GET_TAGE_CONTACTS replaces it, and
     * GET_TAGE_CONTACTS_MORE only notifies it after more contacts are added to the same list.
     */
    private ArrayAdapter<UserContact> contacts_adapter;
    private CustomArrayTagAdapter tagAdapter;
    private ListView listViewContactsTags;
    private ContactsView context;
    private ListView listViewContactsFailure;
    /**
     * Inner list of the pull-to-refresh view. Its item-click handler subtracts one from the click
     * position before indexing adapter.items.
     */
    ListView listViewContacts;
    private ListView listViewContactsGonnaMerge;
    private LinearLayout layoutMerge;
    private LinearLayout layoutMergeConfirm;
    private Button buttonMergeCancel;
    private TextView textviewMessage;
    private ListView listview_businesslist;
    private ListView liastview_Taglist;
    private LinearLayout layoutInvite;
    private TextView imageAll;
    private ImageView imageFb, imageTwitter, imageLinked, imageGooglepls, imagePhone, imageBCard;
    private ImageView imageAllarrow, imageFbarrow, imageTwitterarrow, imageLinkedarrow, imageGoogleplsarrow, imagePhonearrow, imageBCardarrow;
    /**
     * State of the SNG toggle and its highlight. SNGCLICK, set and cleared alongside it by the
     * toggle, is what getContacts reads to send is_sng "Yes" or "no".
     */
    protected boolean SNG;
    /**
     * True once a search has been run. While it is set, getContacts resends the search text, the
     * source toggles stop clearing the text box, and a resume repeats the search. Only the "All"
     * button clears it.
     */
    private boolean SEARCH;
    private ProgressDialog progressDialog;
    public TextView textview_message;
    private LinearLayout gridlayoutViewContacts,layout_tag_eco;
    public ContactGridAdapter adapter;
    private Button buttonMergeConfirm;
    /**
     * Selection keyed by Integer.parseInt of the contact id, so a contact appears at most once.
     * HashMap iteration order, not click order, decides the order of the comma-joined ids sent to
     * the server. Reply handlers replace it with a new empty map after invite, merge, tag and
     * delete.
     */
    public HashMap<Integer, UserContact> selectedContacts = new HashMap<Integer, UserContact>();

    /**
     * When true, a tap on a list row does not open the contact's details. The touch listener on
     * listViewContacts sets it back to false one second after every finger release.
     */
    public boolean isListitem_selected = false;
    private EditText editTextSearch;
    private LinearLayout imageViewAdd, layoutTagContact, layoutContactsGridView;

    public ImageView imageViewGrid;
    public TextView imageViewText;

    /**
     * Source filter toggles. ALL starts true and marks that no source is active. Each source
     * button sets ALL to false when turned on, and back to true when the last active toggle, SNG
     * included, is turned off. getSourceString turns the source flags into the "source" parameter.
     */
    protected boolean ALL = true, FACEBOOK, TWITTER, PHONE, LINEDIN, GPLUS, SNGCLICK = false;

    private ImageView imageViewAddNewContact, back, next;

    protected InviteList inviteList;
    private LinearLayout layoutTag;

    /**
     * True while an action layout (invite, merge, tag, business tag or the tag-users list) covers
     * the contact grid. The back image, the back button and onKeyDown then call cancelMergeLayout
     * instead of leaving the screen.
     */
    private boolean isMergeLayoutVisble;
    /**
     * Current action code, static, so it is shared by every instance of this activity; see DEFAULT
     * to BUSINESS.
     */
    static int ACTION = 0;
    /**
     * True while the tag-users list is shown in place of the confirm layout. cancelMergeLayout
     * then steps back to the confirm layout instead of to the grid.
     */
    private boolean isTagVisibile;
    /**
     * Tags with their checked state for the selected contacts, from the GET_CONTACT_TAGS reply.
     * CREATE_TAG starts a new one when no tag adapter exists yet.
     */
    private ArrayList<Tag> tagsList;

    /**
     * Working copies of the selection, rebuilt by each action. For invites the Confirm handler
     * splits the selection into two lists. validContacts can be reached by phone or email.
     * invalidContacts cannot be reached or are already SNG. The invite reply lists both.
     */
    protected ArrayList<UserContact> validContacts, invalidContacts;
    /**
     * Country codes, fetched on first need by getcountrycode. The reply gets a "Country code"
     * entry inserted at index 0 before the popup shows it. The list is handed to the invite
     * adapter, so it may still be null there.
     */
    private List<String> countryCodeList;

    /**
     * Parallel menu lists: the same index names a row's title and its icon. clickeditem maps a row
     * index back to an action, so both lists must keep the same order.
     */
    protected ArrayList<String> titles = new ArrayList<String>();
    protected ArrayList<Integer> icons = new ArrayList<Integer>();
    private LinearLayout normal_Search, layoutnormalsearch;
    private ImageView search_imageview, contactView_Advance_search, contactView_Advance_search2,search_imageview3;
    private TextView search_imageview_cancel,contact_tag,contact_ecosystems,contact_normal_search,search_imageview2;
    private LinearLayout advance_search_layout,advance_layout;
    public List<UserContact> contacts;
    /**
     * Parameters for the request being built. Every request method replaces the list with a new
     * one before callAPI, so it only ever holds the latest request.
     */
    private ArrayList<NameValuePair> data;
    /**
     * Name last passed to createTag. CREATE_TAG builds the new Tag from it once the server returns
     * an id.
     */
    private String tagName;
    private List<UserContact> contacts_list;
    /**
     * For a business, the id taken from "id,,name" in showTags; for a tag, the tag name itself.
     * loadMoreContactsforTag sends it again for later pages.
     */
    private String tagID;
    /**
     * Comma-joined business ids chosen in the ecosystems popup. Together with tagIDs it decides in
     * onAnimationEnd whether the advanced-search icon stays marked.
     */
    protected String businessIDs;
    /**
     * Item count at which the end of a list last triggered a load. onScroll fires many times while
     * the last row is visible, and a load starts only when the count differs from this value.
     * Fresh loads reset it to 0.
     */
    protected int preLast = 0;
    /**
     * Offset sent as current_count. 0 means a fresh first page, whose reply replaces the list. Any
     * other value makes GET_CONTACTS append the reply. After each reply with a total, the offset
     * is replaced with the reply's current count.
     */
    private int CURRENT_COUNT_CONTACTS = 0;
    private String alpha = "a";
    /**
     * Total contacts reported by the last reply that had one, or -1 before any. It is compared
     * with CURRENT_COUNT_CONTACTS to tell when paging has reached the end.
     */
    private int TOTAL_COUNT = -1;
    /**
     * True once the user's tags have been requested or received, so the tag panel and the tag
     * button do not fetch them again.
     */
    private boolean TAG_LOADED = false;
    /**
     * Keeps the selection in step with edits made elsewhere. With "remove_ids" present, those ids
     * are dropped and the sent contact is put in, selected or not. Without them, the contact only
     * replaces an entry that is already selected. Example: remove_ids ["5","8"] with contact 12
     * leaves 12 selected and 5 and 8 unselected.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    ArrayList<String> liststr = (ArrayList<String>) intent.getStringArrayListExtra("remove_ids");
                    UserContact contact = (UserContact) intent.getSerializableExtra("contact");
                    if (selectedContacts == null) {
                        selectedContacts = new HashMap<Integer, UserContact>();
                    }
                    if (liststr != null) {
                        Iterator<String> iter = liststr.iterator();
                        while (iter.hasNext()) {
                            String clg = iter.next();
                            // Ids arrive as strings and are parsed to match the map keys. A
                            // non-numeric id throws into the catch below, leaving the ids handled
                            // before it already removed.
                            selectedContacts.remove(Integer.valueOf(Integer.parseInt(clg)));
                        }
                        if (contact != null) {
                            selectedContacts.put(Integer.parseInt(contact.getId()), contact);
                        }
                    }
                    // Replaces an already-selected entry with the updated contact so the grid
                    // shows the new details. An unselected contact is not added here.
                    if(contact != null && selectedContacts.containsKey(Integer.parseInt(contact.getId()))){
                        selectedContacts.put(Integer.parseInt(contact.getId()), contact);
                    }

                    // Refreshes the count badge and the rows after the map changes. The adapter
                    // may not exist yet if no list has loaded.
                    changecount();
                    if (adapter != null) {
                        adapter.notifydata();
                    }
                } catch (Exception e) {

                }
            }
        }
    };
    /**
     * All of the user's tags from retrieveTag. It feeds the tag filter list and the tag popup.
     * getContacts and searchContacts look tag names up in it, because the "tags" parameter carries
     * names, not ids.
     */
    private ArrayList<Tag> arrayList;
    private Animation animation_top, animation_bottom;
    protected String tagIDs;
    /**
     * User's business ecosystems. null means not fetched yet, and an empty list means fetched with
     * none; the ecosystems button tells these two apart.
     */
    private ArrayList<BusinessContact> businesslist;
    /**
     * Business checklist shown in the confirm layout when ACTION is BUSINESS. The Confirm button
     * reads its checked entries.
     */
    private PopupContactBusinessListAdapter businesstagAdapter;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_view);
        // onResume runs after onCreate and reloads only when this flag is set, so setting it here
        // makes the first resume fetch page one.
        load_contact = true;
        // Registered for the whole life of the activity and unregistered in onDestroy, so updates
        // sent from screens opened on top still reach the selection.
        ReceiverHelper.registerInternal(this, broadcastReceiver, new IntentFilter(CONTACT_UPDATED));
        start();
        action();

        // Initial menu rows. addSelectAlloption rebuilds both lists before every showing, adding
        // the select rows when they apply.
        icons.add(R.drawable.invite_icon_bar);
        icons.add(R.drawable.merge_icon_bar);
        icons.add(R.drawable.tag_icon_white1);
        icons.add(R.drawable.business_ison_white_popup);
        icons.add(R.drawable.contact_detail_remove1);

        titles.add("Invite");
        titles.add("Merge");
        titles.add("Tag");
        titles.add("Business Tag");
        titles.add("Delete");

        //checking for empty user id.
        if (appDataPref.getPrefs("userID").length() == 0) {
            // Without a stored user id no request can be made, so the sign-up screen opens on a
            // cleared task. finish() does not return from onCreate, so the view setup below still
            // runs on the finishing activity.
            Intent intent = new Intent(getApplicationContext(),
                    SignupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        normal_Search =(LinearLayout)findViewById(R.id.normal_Search);
        // The plain search bar starts hidden; search_imageview3 opens and closes
        // layoutnormalsearch instead.
        normal_Search.setVisibility(View.GONE);
        search_imageview3 =(ImageView)findViewById(R.id.search_imageview3);
        search_imageview3.setVisibility(View.VISIBLE);
        layoutnormalsearch=(LinearLayout)findViewById(R.id.layoutnormalsearch);
        editTextSearch = (EditText) findViewById(R.id.editTextSearch2);
        search_imageview2=(TextView)findViewById(R.id.search_imageview2);
        contactView_Advance_search2=(ImageView)findViewById(R.id.contactView_Advance_search2);
        search_imageview_cancel=(TextView)findViewById(R.id.search_imageview_cancel);
        search_imageview2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // An empty listener marks the layout clickable, so taps on it stop there and do not
        // trigger the dim-area handler.
        layoutnormalsearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        search_imageview_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchlayout();
            }
        });
        layout_tag_eco =(LinearLayout)findViewById(R.id.layout_tag_eco);
        listview_businesslist =(ListView)findViewById(R.id.listview_businesslist);
        liastview_Taglist =(ListView)findViewById(R.id.liastview_Taglist);
        buttoncancel =(Button)findViewById(R.id.buttoncancel);
        buttonfind =(Button)findViewById(R.id.buttonfind);
        buttonfind.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        layout_tag_eco.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Cancel throws away filter choices that were not applied. Both adapters' SelectedIDs are
        // rebuilt from the prim_ ids last sent with a contacts request. SelectedIDs wraps every id
        // in commas so that a contains(",id,") test matches whole ids only: "3,17" becomes
        // ",3,,17,", which contains ",17," but not ",1,". With nothing applied, the selection is
        // left empty.
        buttoncancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagListAdapter.SelectedIDs ="";
                String temp;
                if(prim_tag_ids!=null && prim_tag_ids.length()>0){
                    tag_ids = prim_tag_ids;
                    if(tag_ids!=null && tag_ids.length()>0){
                        temp = tag_ids.replace(",", ",,");
                        temp = "," + temp + ",";
                    }else{
                        temp = "";
                    }
                    tagListAdapter.SelectedIDs = temp;
                }
                tagListAdapter.notifyDataSetChanged();
                businessListAdapter.SelectedIDs ="";
                if(prim_business_ids!=null && prim_business_ids.length()>0){
                    business_ids = prim_business_ids;
                    if(business_ids!=null && business_ids.length()>0){
                        temp = business_ids.replace(",", ",,");
                        temp = "," + temp + ",";
                    }else{
                        temp = "";
                    }
                    businessListAdapter.SelectedIDs = temp;
                }
                businessListAdapter.notifyDataSetChanged();
                hideTagLayout();
            }
        });


        // Toggles the plain search bar. showSearchlayout also closes the tag panel, so only one of
        // the two is open.
        search_imageview3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layoutnormalsearch.getVisibility()==View.VISIBLE){
                    hideSearchlayout();
                }else{
                    showSearchlayout();
                }
            }
        });
        // Toggles the tag and ecosystem filter panel; opening it loads the tag list the first
        // time.
        contactView_Advance_search2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layout_tag_eco.getVisibility()==View.VISIBLE){
                    hideTagLayout();
                }else{
                    showTagLayout();
                }
            }
        });

        LinearLayout laout_eco = (LinearLayout) findViewById(R.id.pull_refresh_gridlayout);
        contactView_Advance_search  = (ImageView) findViewById(R.id.contactView_Advance_search);
        contactView_Advance_search.setOnClickListener(this);
        contactView_Advance_search.setVisibility(View.VISIBLE);

        advance_search_layout = (LinearLayout) findViewById(R.id.advance_search_layout);
        advance_layout = (LinearLayout) findViewById(R.id.advance_layout);
        // A tap on the dimmed area closes whichever panel is open, the tag panel first.
        advance_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layout_tag_eco.getVisibility()==View.VISIBLE){
                    hideTagLayout();
                }
                else if(layoutnormalsearch.getVisibility()==View.VISIBLE){
                    hideSearchlayout();
                }
            }
        });
        contact_tag  = (TextView) findViewById(R.id.contact_tag);
        contact_ecosystems  = (TextView) findViewById(R.id.contact_ecosysytems);
        contact_normal_search  = (TextView) findViewById(R.id.contact_normal_search);
        contact_tag.setOnClickListener(this);
        contact_normal_search.setOnClickListener(this);

        contact_ecosystems.setOnClickListener(this);

        // animation_top fades the advanced-search area out and reports to this activity, whose
        // onAnimationEnd hides the layouts once the fade ends. animation_bottom fades the area in.
        animation_top = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        animation_bottom = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        animation_top.setAnimationListener(this);

        context =this;
        popUp = new SNGPopUp(this);
        clicked_item = "some";
        textViewTitleActivity.setText(R.string.activity_contact_name);
        // Back steps out one level at a time. It closes the selected-contacts fragment first, then
        // an open action layout, and only then goes to the home screen on a cleared task.
        back = (ImageView) footerLayout.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (findViewById(R.id.layoutSelectedContacts).getVisibility() == View.VISIBLE) {
                    adapter.notifyDataSetChanged();
                    animateSlidein((LinearLayout) findViewById(R.id.layoutSelectedContacts), 2);
                    findViewById(R.id.layoutSelectedContacts).setVisibility(View.GONE);
                } else {
                    if (isMergeLayoutVisble) {
                        cancelMergeLayout();
                    } else {
                        Intent intentBack = new Intent(ContactsView.this, HomeScreen.class);
                        intentBack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentBack);
                        finish();
                    }
                }
            }
        });
        next = (ImageView) footerLayout.findViewById(R.id.next);
        next.setImageResource(R.drawable.menu_dots);
        next.setVisibility(View.VISIBLE);
        // The menu depends on the current list and selection, so its rows are rebuilt just before
        // it is shown. The chosen row index comes back through clickeditem.
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                addSelectAlloption();
                popUp.showPopupMenu(next, null, "", titles, icons, ContactsView.this);

            }
        });

        Button buttonTagBack = (Button) findViewById(R.id.buttonTagBack);
        setTypeface(buttonTagBack);
        buttonTagBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cancelMergeLayout();
            }
        });

        search_imageview = (ImageView) findViewById(R.id.search_imageview);
        search_imageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();

            }
        });

        imageViewAdd = (LinearLayout) findViewById(R.id.imageViewAdd);

        contactPulltoRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_grid);
        // Pulling is disabled, so further pages are requested by the scroll listener below when
        // the last row comes into view.
        contactPulltoRefreshListView.setMode(Mode.DISABLED);
        imageViewText = (TextView) findViewById(R.id.imageViewText);
        imageViewText.setVisibility(View.GONE);
        listViewContacts = contactPulltoRefreshListView.getRefreshableView();
        listViewContactsTags = (ListView) findViewById(R.id.listViewContactsTags);

        listViewContacts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returns false so the list still handles the touch normally. Each finger release
                // starts a thread that clears isListitem_selected one second later, which lets row
                // taps open details again.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        Thread t = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                isListitem_selected = false;
                            }
                        };

                        t.start();

                        break;
                }

                return false;
            }
        });
        contactPulltoRefreshListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem is one past the last visible row. Example: first row 15, 6 visible rows
                // and 21 in total give 21 == 21, so the end is in view. If preLast is not yet 21,
                // one next-page load starts and preLast becomes 21.
                int lastItem = firstVisibleItem + visibleItemCount;
                Log.e("preLast", "preLast is " + preLast);
                Log.e("lastItem", "lastItem is " + lastItem);
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) { //to avoid multiple calls for last item
                        Log.e("Last", "Last");
                        preLast = lastItem;
                        // More contacts are requested only when at least 20 are loaded and the
                        // plain search bar is closed. getContacts(true) keeps the list and the
                        // offset, so the reply is appended.
                        if(contacts!=null && contacts.size()>19 && layoutnormalsearch.getVisibility()==View.GONE){
                            showProgressDialog();
                            getContacts(true);
                        }
                    }
                }
            }
        });
        listViewContacts.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted by one before indexing adapter.items. Taps are ignored
                // while isListitem_selected is set. Otherwise the contact's id, its SNG and VIP
                // flags and the contact itself go to the details screen.
                UserContact uc = adapter.items.get(position - 1);
                if (!isListitem_selected) {
                    Intent intentBack = new Intent(ContactsView.this, ContactDetails.class);
                    intentBack.putExtra("contactID", uc.getId());
                    intentBack.putExtra("isSng", uc.getIs_sng());
                    intentBack.putExtra("isVIP", uc.getIs_vip());
                    intentBack.putExtra("selectedcontacts", uc);

                    startActivity(intentBack);


                }
            }
        });

        imageAll = (TextView) findViewById(R.id.imageAll);
        imageFb = (ImageView) findViewById(R.id.imageFb);
        imageTwitter = (ImageView) findViewById(R.id.imageTwitter);
        imageLinked = (ImageView) findViewById(R.id.imageLinked);
        imageGooglepls = (ImageView) findViewById(R.id.imageGooglepls);
        imagePhone = (ImageView) findViewById(R.id.imagePhone);
        imageBCard = (ImageView) findViewById(R.id.imageBCard);
        textview_message = (TextView) findViewById(R.id.textview_message);
        textview_message.setText("");


        imageAllarrow = (ImageView) findViewById(R.id.imageAllarrow);
        imageFbarrow = (ImageView) findViewById(R.id.imageFbarrow);
        imageTwitterarrow = (ImageView) findViewById(R.id.imageTwitterarrow);
        imageLinkedarrow = (ImageView) findViewById(R.id.imageLinkedarrow);
        imageGoogleplsarrow = (ImageView) findViewById(R.id.imageGoogleplsarrow);
        imagePhonearrow = (ImageView) findViewById(R.id.imagePhonearrow);
        imageBCardarrow = (ImageView) findViewById(R.id.imageBCardarrow);


        textviewMessage = (TextView) findViewById(R.id.textviewMessage);
        textviewMessage.setMovementMethod(new ScrollingMovementMethod());
        textViewcontactTagMessage = (TextView) findViewById(R.id.textViewcontactTagMessage);
        setTypeface(textViewcontactTagMessage);
        setTypeface(textviewMessage);
        imageAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // "All" clears the SNG filter and the search, and empties the search box. It
                // resets the source toggles and reloads page one only when another filter was
                // active; if "All" was already active, nothing is fetched.
                imageBCard.setBackgroundColor(Color.parseColor("#0750AC"));
                imageBCardarrow.setVisibility(View.GONE);
                SNG = false;
                SNGCLICK = false;
                SEARCH = false;
                editTextSearch.setText("");
                if (!ALL) {
                    // changeSidebarIcons turns every source flag off. With SEARCH already false,
                    // it normally highlights "All" itself.
                    changeSidebarIcons();
                    ALL = true;
                    getContacts(false);
                }
            }
        });
        imageFb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Each source toggle follows this pattern. It flips the flag, empties the search
                // box unless a search is active, and highlights the button. It then sets ALL by
                // whether any other toggle, SNG included, is still on, and reloads page one with
                // the new "source" list.
                FACEBOOK = !FACEBOOK;
                // Keeping the text during a search matters because getContacts resends it as
                // searchCriteriaText while SEARCH is true.
                if(!SEARCH){
                    editTextSearch.setText("");
                }
                if (FACEBOOK) {
                    imageFb.setBackgroundColor(Color.parseColor("#f89c2b"));
                    imageFbarrow.setVisibility(View.VISIBLE);
                    ALL = false;

                    imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                    imageAllarrow.setVisibility(View.GONE);
                } else {
                    imageFb.setBackgroundColor(Color.parseColor("#4e71a8"));
                    imageFbarrow.setVisibility(View.GONE);
                    if (!TWITTER && !LINEDIN && !GPLUS && !PHONE && !SNG) {
                        ALL = true;
                        SNGCLICK = false;
                        imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
                        imageAllarrow.setVisibility(View.VISIBLE);
                    } else {
                        ALL = false;
                        imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                        imageAllarrow.setVisibility(View.GONE);
                    }
                }
                getContacts(false);
            }
        });
        imageTwitter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same pattern as the "facebook" toggle, for "twitter".
                TWITTER = !TWITTER;
                if(!SEARCH){
                    editTextSearch.setText("");
                }
                if (TWITTER) {
                    imageTwitter.setBackgroundColor(Color.parseColor("#f89c2b"));
                    imageTwitterarrow.setVisibility(View.VISIBLE);
                    ALL = false;

                    imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                    imageAllarrow.setVisibility(View.GONE);
                } else {

                    imageTwitter.setBackgroundColor(Color.parseColor("#1cb7eb"));
                    imageTwitterarrow.setVisibility(View.GONE);
                    if (!FACEBOOK && !LINEDIN && !GPLUS && !PHONE && !SNG) {
                        ALL = true;
                        SNGCLICK = false;
                        imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
                        imageAllarrow.setVisibility(View.VISIBLE);
                    } else {
                        ALL = false;
                        imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                        imageAllarrow.setVisibility(View.GONE);
                    }
                }
                getContacts(false);
            }
        });
        imageLinked.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same pattern for "linkedin". Here the search box is cleared before the flag
                // flips, which makes no difference to the request.
                if(!SEARCH){
                    editTextSearch.setText("");
                }
                LINEDIN = !LINEDIN;
                if (LINEDIN) {
                    imageLinked.setBackgroundColor(Color.parseColor("#f89c2b"));
                    imageLinkedarrow.setVisibility(View.VISIBLE);
                    ALL = false;
                    imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                    imageAllarrow.setVisibility(View.GONE);
                } else {
                    imageLinked.setBackgroundColor(Color.parseColor("#007ab9"));
                    imageLinkedarrow.setVisibility(View.GONE);
                    if (!FACEBOOK && !TWITTER && !GPLUS && !PHONE && !SNG) {
                        ALL = true;
                        SNGCLICK = false;
                        imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
                        imageAllarrow.setVisibility(View.VISIBLE);
                    } else {
                        ALL = false;
                        imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                        imageAllarrow.setVisibility(View.GONE);
                    }
                }
                getContacts(false);
            }
        });
        imageGooglepls.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same pattern for "google".
                GPLUS = !GPLUS;
                if(!SEARCH){
                    editTextSearch.setText("");
                }
                if (GPLUS) {
                    imageGooglepls.setBackgroundColor(Color.parseColor("#f89c2b"));
                    imageGoogleplsarrow.setVisibility(View.VISIBLE);
                    ALL = false;
                    imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                    imageAllarrow.setVisibility(View.GONE);
                } else {
                    imageGooglepls.setBackgroundColor(Color.parseColor("#e3411f"));
                    imageGoogleplsarrow.setVisibility(View.GONE);
                    if (!FACEBOOK && !TWITTER && !LINEDIN && !PHONE && !SNG) {
                        ALL = true;
                        SNGCLICK = false;
                        imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
                        imageAllarrow.setVisibility(View.VISIBLE);
                    } else {
                        ALL = false;
                        imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                        imageAllarrow.setVisibility(View.GONE);
                    }
                }
                getContacts(false);
            }
        });
        imagePhone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same pattern for "phone".
                PHONE = !PHONE;
                if(!SEARCH){
                    editTextSearch.setText("");
                }
                if (PHONE) {
                    imagePhone.setBackgroundColor(Color.parseColor("#f89c2b"));
                    imagePhonearrow.setVisibility(View.VISIBLE);
                    ALL = false;
                    imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                    imageAllarrow.setVisibility(View.GONE);
                } else {
                    imagePhone.setBackgroundColor(Color.parseColor("#1bad52"));
                    imagePhonearrow.setVisibility(View.GONE);
                    if (!FACEBOOK && !TWITTER && !LINEDIN && !GPLUS && !SNG) {
                        ALL = true;
                        SNGCLICK = false;
                        imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
                        imageAllarrow.setVisibility(View.VISIBLE);
                    } else {
                        ALL = false;
                        imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                        imageAllarrow.setVisibility(View.GONE);
                    }
                }
                getContacts(false);
            }
        });
        imageBCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // SNG toggle. It also sets SNGCLICK, which makes getContacts send is_sng "Yes"
                // instead of "no". ALL returns to true when SNG goes off with no source toggle on.
                SNG = !SNG;
                if(!SEARCH){
                    editTextSearch.setText("");
                }
                if (SNG == true) {
                    imageBCard.setBackgroundColor(Color.parseColor("#f89c2b"));
                    imageBCardarrow.setVisibility(View.VISIBLE);
                    SNGCLICK = true;
                    ALL = false;
                    imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                    imageAllarrow.setVisibility(View.GONE);

                    System.out.println("if1");
                } else {
                    SNGCLICK = false;
                    imageBCard.setBackgroundColor(Color.parseColor("#064b80"));
                    imageBCardarrow.setVisibility(View.GONE);
                    if (!FACEBOOK && !TWITTER && !LINEDIN && !GPLUS && !PHONE) {
                        ALL = true;
                        imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
                        imageAllarrow.setVisibility(View.VISIBLE);
                        System.out.println("else1");
                    } else {
                        ALL = false;
                        imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
                        imageAllarrow.setVisibility(View.GONE);
                        System.out.println("if2");
                    }
                }

                getContacts(false);
            }
        });
        contactPulltoRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down only ends the refresh animation. Pull-up asks for the next page,
                // keeping the list and the offset.
                contactPulltoRefreshListView.onRefreshComplete();
                System.out.println("downing...");
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                System.out.println("up");
                //to load more contacts.
                getContacts(true);


            }
        });

        editTextSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, a bare Enter (IME_NULL) or the Enter key code runs the server search.
                // Returning false lets the editor's default handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL || actionId == KeyEvent.KEYCODE_ENTER) {
                    search();
                }
                return false;
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing filters the rows already loaded through the adapter's filter. The server
                // is searched only on Done or a search button.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageViewAddNewContact = (ImageView) findViewById(R.id.imageViewAddNewContact);
        layoutInvite = (LinearLayout) findViewById(R.id.layoutInvite);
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

        listViewContactsTags.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same end-of-list test as the contact list, for the tag-users list, sharing the
                // same preLast field. Pages load only while at least 20 are shown and the server's
                // total exceeds the current count.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) { //to avoid multiple calls for last item
                        Log.e("Last", "Last");
                        preLast = lastItem;
                        if(contacts_list!=null && contacts_list.size()>19 && total_count_business>current_count_business){
                            showProgressDialog();
                            loadMoreContactsforTag();
                        }
                    }
                }
            }
        });


        imageViewAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // showCreateNewTag comes from the base class; the entered name returns through
                // createTag.
                showCreateNewTag(ContactsView.this);
            }
        });
        layoutDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                deleteAction();
            }
        });
        layoutTag.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                tagAction();
            }
        });
        layoutInvite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                inviteAction();
            }
        });
        layoutMerge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mergeAction();
            }
        });
        buttonMergeCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelMergeLayout();
            }
        });
        buttonMergeConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Confirm button acts on the open layout, chosen by ACTION. Paths that keep
                // the layout open set isMergeLayoutVisble back to true.
                isMergeLayoutVisble = false;
                validContacts = new ArrayList<UserContact>();
                invalidContacts = new ArrayList<UserContact>();
                boolean state = false;

                //for inviting the contacts
                if (ACTION == 1) {
                    // Invite: every selected contact is classed. A contact already marked SNG goes
                    // to invalid. A phone of at least 7 characters containing "+", or an email
                    // longer than 2 characters that passes isEmailValid, makes it valid. Anything
                    // else is invalid and sets state. Example: "+4670123456" is valid;
                    // "0701234567" with no email is not.
                    System.out.println("inviting...");
                    if (selectedContacts.size() > 0) {
                        Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
                        while (it.hasNext()) {
                            UserContact uc;
                            Map.Entry<Integer, UserContact> pairs = it.next();
                            System.out.println(pairs.getKey());

                            uc = (UserContact) pairs.getValue();

                            if (uc.getIs_sng().equalsIgnoreCase("Yes")) {
                                invalidContacts.add(uc);
                            } else if ((uc.getPhonenumber().length() >= 7 && uc.getPhonenumber().contains("+")) || (uc.getEmailaddress().length() > 2 && isEmailValid(uc.getEmailaddress()))) {
                                validContacts.add(uc);
                                System.out.println("valid " + uc);
                            } else {
                                System.out.println("in valid " + uc);
                                invalidContacts.add(uc);
                                state = true;
                            }

                        }
                        // A single contact gets its own message. An SNG contact stops with the
                        // layout open. Phone only or email only asks for confirmation, passing
                        // this activity as the IAction whose someAction sends the invite. Both
                        // phone and email invite at once. Neither keeps the layout open.
                        if (selectedContacts.size() == 1) {
                            it = selectedContacts.entrySet().iterator();
                            while (it.hasNext()) {
                                UserContact uc;
                                Map.Entry<Integer, UserContact> pairs = it.next();
                                System.out.println(pairs.getKey());

                                uc = (UserContact) pairs.getValue();
                                if (uc.getIs_sng().equalsIgnoreCase("Yes")) {
                                    showStringMessage(getString(R.string.contacts_sel_sng));
                                    isMergeLayoutVisble = true;
                                    return;
                                } else if ((uc.getPhonenumber().length() >= 7 && uc.getPhonenumber().contains("+")) && (uc.getEmailaddress().length() < 3 || !isEmailValid(uc.getEmailaddress()))) {
                                    showStringMessage(getString(R.string.contacts_sel_ph), context);
                                } else if (!(uc.getPhonenumber().length() >= 7 && uc.getPhonenumber().contains("+")) && (uc.getEmailaddress().length() > 2 && isEmailValid(uc.getEmailaddress()))) {
                                    showStringMessage(getString(R.string.contacts_sel_email), context);
                                } else if ((uc.getPhonenumber().length() >= 7 && uc.getPhonenumber().contains("+")) && (uc.getEmailaddress().length() > 2 && isEmailValid(uc.getEmailaddress()))) {
                                    inviteContacts(validContacts);
                                } else {
                                    isMergeLayoutVisble = true;
                                    showStringMessage(getString(R.string.contacts_sel_no_ph_email));
                                }
                            }
                        } else {

                            // With several contacts, if some are unreachable and some reachable,
                            // the user confirms before someAction invites the reachable ones. If
                            // all are reachable, they are invited at once. SNG-marked contacts do
                            // not set state, so they never trigger the confirmation.
                            if (state && validContacts.size() > 0) {
                                showStringMessage(getString(R.string.contacts_selm_some_ph_email), context);
                            } else if (!state && validContacts.size() > 0) {
                                inviteContacts(validContacts);
                            } else {
                                isMergeLayoutVisble = true;
                                showStringMessage(getString(R.string.contacts_selm_no_ph_email));
                            }
                        }

                    } else {
                        showToast(getString(R.string.contacts_sel_to_invi));
                    }

                } else if (ACTION == 2) {
                    System.out.println("merging...");
                    // Merging needs at least two contacts. The layout closes whether or not the
                    // merge is sent.
                    if (selectedContacts.size() > 1) {
                        Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
                        UserContact uc;
                        while (it.hasNext()) {
                            Map.Entry<Integer, UserContact> pairs = it.next();
                            System.out.println(pairs.getKey());

                            uc = (UserContact) pairs.getValue();

                            validContacts.add(uc);
                        }
                        mergeContacts(validContacts);
                    } else {
                        showToast(getString(R.string.contacts_sel_to_merge));
                    }
                    cancelMergeLayout();
                }

                else if (ACTION == 3) {
                    // Checked tags are joined by commas: ids 3 and 7 checked give "3,7". With none
                    // checked, the layout stays open and a toast asks for a tag.
                    List<Tag> tags = tagAdapter.getTagList();
                    Iterator<Tag> iterator = tags.iterator();
                    String tagsIds = "";
                    while (iterator.hasNext()) {
                        Tag tag = iterator.next();
                        if (tag.getChecked().equalsIgnoreCase("yes")) {
                            if (tagsIds.length() == 0) {
                                tagsIds = tag.getId();
                            } else {
                                tagsIds = tagsIds + "," + tag.getId();
                            }
                        }
                    }
                    if (tagsIds.length() > 0) {
                        assingTag(tagsIds, "");
                    } else {
                        isMergeLayoutVisble = true;
                        showToast(getString(R.string.contacts_sel_tag));
                    }
                }else if (ACTION == 4) {
                    // Same joining for the checked business ecosystems. assingTag sends them to
                    // the business endpoint because ACTION is BUSINESS here.
                    List<BusinessContact> tags = businesstagAdapter.getTagList();
                    Iterator<BusinessContact> iterator = tags.iterator();
                    String tagsIds = "";
                    while (iterator.hasNext()) {
                        BusinessContact tag = iterator.next();
                        if (tag.getChecked().equalsIgnoreCase("yes")) {
                            if (tagsIds.length() == 0) {
                                tagsIds = tag.getId();
                            } else {
                                tagsIds = tagsIds + "," + tag.getId();
                            }
                        }
                    }
                    if (tagsIds.length() > 0) {
                        assingTag(tagsIds, "");
                    } else {
                        isMergeLayoutVisble = true;
                        showToast(getString(R.string.contacts_sel_tag));
                    }
                }

                else
                    System.out.println("deafult");
            }
        });
        imageViewAddNewContact.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CardContactEdit.class));
            }
        });

        imageViewGrid = (ImageView) findViewById(R.id.imageViewGrid);
        imageViewGrid.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Shows the current selection in an InviteList fragment inside
                // layoutSelectedContacts. The back image and onBackPressed remove it when that
                // layout is visible. The local adapter here is separate from the grid's adapter
                // field.
                if (selectedContacts.size() > 0) {

                    validContacts = new ArrayList<UserContact>();
                    Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, UserContact> pairs = it.next();
                        System.out.println(pairs.getKey());
                        validContacts.add(pairs.getValue());
                    }
                    back.setVisibility(View.VISIBLE);
                    next.setVisibility(View.GONE);

                    CustomArrayContactSelectionAdapter adapter = new CustomArrayContactSelectionAdapter(getApplicationContext(), validContacts, context);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    inviteList = new InviteList(adapter);
                    ft.add(R.id.layoutSelectedContacts, inviteList).commit();

                } else {
                    showStringMessage(getString(R.string.contacts_no_contact_sel));
                }
            }
        });

        settypeface();
    }
    /**
     * tag_ids and business_ids hold the filter choices read from the panel adapters. prim_tag_ids
     * and prim_business_ids hold the ids actually sent with the last contacts request, which
     * Cancel and loadTagsList restore.
     */
    protected String tag_ids="",prim_tag_ids="";
    protected String business_ids="",prim_business_ids="";

    /**
     * Loads the next page of contacts for the tag or business shown in the tag-users list.
     * Both page by current_count_business.
     */
    protected void loadMoreContactsforTag() {
        data = new ArrayList<NameValuePair>();
        // ACTION 4 is BUSINESS. A business page is requested by business_id, while a tag page is
        // requested by tag name, since tagID holds the name for tags.
        if (ACTION == 4) {
            data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
            data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
            data.add(new BasicNameValuePair("current_count", current_count_business + ""));
            data.add(new BasicNameValuePair("business_id", tagID));
            callAPI("contacts/getContactsbyBusinessName", data, APIResponseType.GET_TAGE_CONTACTS_MORE);
        } else {
            data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
            textViewcontactTagMessage.setText(tagID);
            data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
            data.add(new BasicNameValuePair("current_count", current_count_business + ""));
            data.add(new BasicNameValuePair("tagname", tagID));
            callAPI("contacts/getContactsbyTagName", data, APIResponseType.GET_TAGE_CONTACTS_MORE);
        }

    }

    /**
     * Deleting asks for confirmation first; with nothing selected, only a toast is shown.
     */
    protected void deleteAction() {
        if (selectedContacts.size() > 0) {
            showremove();
        } else {
            showToast(getString(R.string.contacts_sel_delete));
        }
    }

    /**
     * Opens the tag layout over the grid and asks the server which of the user's tags each
     * selected contact has. The list stays hidden until GET_CONTACT_TAGS fills it.
     */
    protected void tagAction() {
        ACTION = TAG;
        listViewContactsGonnaMerge.setVisibility(View.GONE);
        if (selectedContacts.size() > 0) {
            next.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            textViewTitleActivity.setText("Contacts/Tag");
            isMergeLayoutVisble = true;
            animateSlideout(layoutContactsGridView, 1);
            animateSlidein(layoutMergeConfirm, 1);
            layoutMergeConfirm.setVisibility(View.VISIBLE);
            layoutContactsGridView.setVisibility(View.GONE);
            validContacts = new ArrayList<UserContact>();
            Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
            while (it.hasNext()) {
                UserContact uc;
                Map.Entry<Integer, UserContact> pairs = it.next();
                System.out.println(pairs.getKey());

                uc = (UserContact) pairs.getValue();
                if ((uc.getPhonenumber().length() >= 2 && uc.getEmailaddress().length() < 2)) {
                }
                validContacts.add(uc);
            }
            // getContactIDS cannot return null here, because the selection was checked to be
            // non-empty.
            getContactTags(getContactIDS());
        } else {
            showToast(getString(R.string.contacts_sel_con_to_tag));
        }
    }

    /**
     * Same as tagAction, for business ecosystems; the reply arrives as GET_BUSINESS.
     */
    protected void businesssTagAction() {
        ACTION = BUSINESS;
        listViewContactsGonnaMerge.setVisibility(View.GONE);
        if (selectedContacts.size() > 0) {
            next.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            textViewTitleActivity.setText("Contacts/BusinessTag");
            isMergeLayoutVisble = true;
            animateSlideout(layoutContactsGridView, 1);
            animateSlidein(layoutMergeConfirm, 1);
            layoutMergeConfirm.setVisibility(View.VISIBLE);
            layoutContactsGridView.setVisibility(View.GONE);
            validContacts = new ArrayList<UserContact>();
            Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
            while (it.hasNext()) {
                UserContact uc;
                Map.Entry<Integer, UserContact> pairs = it.next();
                System.out.println(pairs.getKey());

                uc = (UserContact) pairs.getValue();
                if ((uc.getPhonenumber().length() >= 2 && uc.getEmailaddress().length() < 2)) {
                }
                validContacts.add(uc);
            }
            getBusinessTags(getContactIDS());
        } else {
            showToast(getString(R.string.contacts_sel_con_to_tag));
        }
    }
    /**
     * Set as soon as the business list is requested, so the contacts reply triggers that request
     * only once.
     */
    private boolean BUSINESS_LOADED=false;

    /**
     * Asks for each business's status for the comma-joined contact ids; the GET_BUSINESS reply
     * fills the checklist.
     */
    private void getBusinessTags(String contactID){

        showProgressDialog();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("contacts", contactID ));
        callAPI("contacts/getcontactBEstatus", data, APIResponseType.GET_BUSINESS);

    }

    /**
     * Merge needs two or more selected contacts. The layout then lists all of them, and the
     * Confirm button sends the merge.
     */
    protected void mergeAction() {
        ACTION = MERGE;
        listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
        if (selectedContacts.size() > 1) {
            textViewTitleActivity.setText("Contacts/Merge");
            next.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            isMergeLayoutVisble = true;
            animateSlideout(layoutContactsGridView, 1);

            animateSlidein(layoutMergeConfirm, 1);
            layoutMergeConfirm.setVisibility(View.VISIBLE);
            layoutContactsGridView.setVisibility(View.GONE);
            validContacts = new ArrayList<UserContact>();
            Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
            while (it.hasNext()) {
                UserContact uc;
                Map.Entry<Integer, UserContact> pairs = it.next();
                System.out.println(pairs.getKey());
                uc = (UserContact) pairs.getValue();
                validContacts.add(uc);
            }

            customListMergeContactAdapter = new CustomListMergeContactAdapter(context, context, validContacts);
            listViewContactsGonnaMerge.setAdapter(customListMergeContactAdapter);
        } else {
            showToast(getString(R.string.contacts_sel_to_merge));
        }
    }

    /**
     * Invite opens the confirm layout listing every selected contact. The invite adapter gets
     * countryCodeList, so numbers without a code can get one through showCountryCode and
     * changeCountryCode.
     */
    protected void inviteAction() {
        ACTION = INVITE;
        listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
        if (selectedContacts.size() > 0) {
            textViewTitleActivity.setText("Contacts/Invite");
            isMergeLayoutVisble = true;
            next.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            animateSlideout(layoutContactsGridView, 1);
            animateSlidein(layoutMergeConfirm, 1);
            layoutMergeConfirm.setVisibility(View.VISIBLE);
            layoutContactsGridView.setVisibility(View.GONE);
            validContacts = new ArrayList<UserContact>();
            Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
            while (it.hasNext()) {
                UserContact uc;
                Map.Entry<Integer, UserContact> pairs = it.next();
                System.out.println(pairs.getKey());

                uc = (UserContact) pairs.getValue();
                if ((uc.getPhonenumber().length() >= 2 && uc.getEmailaddress().length() < 2)) {
                }
                validContacts.add(uc);
            }


            customListInviteContactAdapter = new CustomListInviteContactAdapter2(context, context, countryCodeList, validContacts);
            listViewContactsGonnaMerge.setAdapter(customListInviteContactAdapter);
        } else {
            showToast(getString(R.string.contacts_sel_to_invi));
        }
    }

    /**
     * One selected contact gets the single-contact wording and anything else the plural one. On
     * "Yes" the ids are read again, so the selection at confirm time is what gets removed.
     */
    protected void showremove() {
        String msg;
        if (selectedContacts != null && selectedContacts.size() == 1) {
            msg = getString(R.string.contacts_remove_single2);
        } else {
            msg = getString(R.string.contacts_remove_multiple);
        }
        showStringMessage(msg, new IAction() {
            @Override
            public void someAction() {
                //Call for delete contact....
                String IDS = getContactIDS();
                if (IDS != null) {
                    removeContact(IDS);
                } else {
                    showToast(getString(R.string.contacts_sel_delete));
                }
            }
        }, "Yes", "Cancel");

    }

    /**
     * Joins the selected ids with commas in map iteration order: keys 12 and 40 give "12,40" or
     * "40,12". It returns null, not an empty string, when nothing is selected, and showremove
     * checks for that.
     */
    protected String getContactIDS() {
        String ids = "";
        if (selectedContacts.size() > 0) {
            Iterator<Entry<Integer, UserContact>> it = selectedContacts.entrySet().iterator();
            while (it.hasNext()) {
                UserContact uc;
                Map.Entry<Integer, UserContact> pairs = it.next();
                System.out.println(pairs.getKey());

                uc = (UserContact) pairs.getValue();

                uc.getId();
                if (ids.length() > 0) {
                    ids = ids + "," + uc.getId();
                } else {
                    ids = uc.getId();
                }
            }
            return ids;
        } else {
            return null;
        }
    }

    protected void removeContact(String ContactID) {
        showProgressDialog();
        try {
            // Drops the contacts from the local list at once, before the reply. Both sides are
            // wrapped in commas so that only whole ids match: for "5,12" the test string is
            // ",5,12,", which contains ",12," but not ",2,". The REMOVE_CONTACT reply reloads page
            // one anyway.
            Iterator<UserContact> iter = contacts.iterator();

            // drop the removed contacts from the local list
            while (iter.hasNext()) {
                UserContact clg = iter.next();
                if (("," + ContactID + ",").contains("," + clg.getId() + ",")) {
                    iter.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("contacts", ContactID));
        callAPI("contacts/multipleremoveContact", data, APIResponseType.REMOVE_CONTACT);
    }

    /**
     * Asks which tags each of the given contacts has; the GET_CONTACT_TAGS reply builds the tag
     * checklist.
     */
    protected void getContactTags(String contactIDs) {
        showProgressDialog();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("contacts", contactIDs));
        callAPI("contacts/getcontactTagstatus", data, APIResponseType.GET_CONTACT_TAGS);
    }

    /**
     * action 1 plays the forward slide-in and anything else the backward one, over 500 ms. Only
     * for action 2 does the end of the animation remove the InviteList fragment and swap the
     * footer buttons back, so closing the selection view must pass 2.
     */
    public void animateSlidein(final LinearLayout view, final int action) {
        Animation animation;
        if (action == 1) {
            animation = AnimationUtils.loadAnimation(this, R.anim.slidein);
        } else {
            animation = AnimationUtils.loadAnimation(this, R.anim.slideinback);
        }
        animation.setDuration(500);
        view.setAnimation(animation);
        view.animate();
        animation.start();
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (action == 2 && inviteList != null) {
                    context.getFragmentManager().beginTransaction().remove(inviteList).commit();
                    inviteList = null;
                    back.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                }

            }

        });
    }

    /**
     * Slides a layout out, forward for action 1 and backward otherwise. Nothing happens when it
     * ends, so callers set visibility themselves right after starting it.
     */
    public void animateSlideout(final LinearLayout view, final int action) {
        Animation animation;
        if (action == 1) {
            animation = AnimationUtils.loadAnimation(this, R.anim.slideout);
        } else {
            animation = AnimationUtils.loadAnimation(this, R.anim.slideoutback);
        }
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
     * Ids go through a HashSet, so a contact listed twice is sent once. The order sent is the
     * set's, not the list's.
     */
    public void mergeContacts(ArrayList<UserContact> ids) {
        showProgressDialog();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        String contactids = "";
        Iterator<UserContact> iterator = ids.iterator();
        Set<String> set = new HashSet<String>();
        while (iterator.hasNext()) {
            UserContact contact = (UserContact) iterator.next();
            set.add(contact.getId());
        }
        for (String s : set) {
            if (contactids.length() == 0) {
                contactids = s;
            } else {
                contactids = contactids + "," + s;
            }
        }
        data.add(new BasicNameValuePair("contactids", contactids));
        callAPI("contacts/contactsMergeNew", data, APIResponseType.GET_MERGE_CONTACT);
    }

    /**
     * Searching turns SNG off and, through searchContacts, clears every source toggle, then greys
     * out "All". A search therefore always runs across all sources.
     */
    protected void search() {
        SEARCH = true;
        SNG = false;
        SNGCLICK = false;
        searchContacts(editTextSearch.getText().toString().trim());
        ALL = false;
        imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
        imageAllarrow.setVisibility(View.GONE);
    }

    private void searchContacts(String searchText) {
        // Starts a fresh server search. The list and paging are reset, and the request carries the
        // text plus the chosen business ids and tag names. Unlike getContacts, it sends no source
        // or is_sng.
        if(adapter!=null && adapter.FILTERED){
            textview_message.setText("");
        }
        advance_search_layout.startAnimation(animation_top);
        showProgressDialog();

        changeSidebarIcons();
        if (contacts != null) {
            contacts.clear();
        }
        CURRENT_COUNT_CONTACTS = 0;
        preLast = 0;
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("current_count", "0"));
        data.add(new BasicNameValuePair("searchCriteriaText", searchText));
        // The panel adapters' choices become the current filter and are copied to the prim_
        // fields, which marks them as applied for Cancel to restore.
        if(businessListAdapter!=null && businessListAdapter.getSelectedIDs()!=null){
            business_ids = businessListAdapter.getSelectedIDs();
        }
        if(business_ids!=null && business_ids.length()>0){
            data.add(new BasicNameValuePair("business", business_ids));
            prim_business_ids =  business_ids;
        }else{
            data.add(new BasicNameValuePair("business", ""));
            prim_business_ids =  "";
        }
        if(tagListAdapter!=null && tagListAdapter.getSelectedIDs()!=null){
            tag_ids = tagListAdapter.getSelectedIDs();
        }
        // Tag names are collected for every tag whose comma-wrapped id appears in SelectedIDs:
        // ",3,,7," with tag 3 named "work" and tag 7 named "gym" gives "work,gym".
        String tagName = "";
        if(arrayList!=null && tagListAdapter!=null){
            for (Tag tag:arrayList) {
                if(tagListAdapter.SelectedIDs.contains(","+tag.getId()+",")){
                    if(tagName.length()==0){
                        tagName = tag.getTagname();
                    }else{
                        tagName = tagName+","+tag.getTagname();
                    }
                }
            }
        }
        // Tag names are sent only when some tag id is chosen; otherwise "tags" is empty.
        if(tag_ids!=null && tag_ids.length()>0){
            data.add(new BasicNameValuePair("tags", tagName));
            prim_tag_ids =  tag_ids;
        }else{
            data.add(new BasicNameValuePair("tags", ""));
            prim_tag_ids =  "";
        }

        callAPI("contacts/get_newContactsbyDefault_vip", data, APIResponseType.GET_CONTACTS);
    }

    /**
     * Sends the contacts as one JSON string in the "contactsdet" parameter, shaped as
     * {"contacts":[{"contact_id","email","phone"}, ...]}. A contact whose fields fail to go into
     * JSON is left out.
     */
    public void inviteContacts(ArrayList<UserContact> ids) {
        showProgressDialog();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        Iterator<UserContact> iterator = ids.iterator();
        JSONArray array = new JSONArray();
        while (iterator.hasNext()) {
            UserContact contact = (UserContact) iterator.next();

            JSONObject obj = new JSONObject();
            try {
                obj.put("contact_id", contact.getId());
                obj.put("email", contact.getEmailaddress());
                obj.put("phone", contact.getPhonenumber());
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

        data.add(new BasicNameValuePair("contactsdet", contactidsObj.toString()));
        callAPI("contacts/contactInviteNew", data, APIResponseType.GET_IVITE_CONTACT);
    }

    /**
     * refresh false starts over: the list is cleared and the offset and preLast return to 0, so
     * the reply replaces the list. refresh true keeps them, and the server returns the page after
     * CURRENT_COUNT_CONTACTS, which GET_CONTACTS appends.
     */
    private void getContacts(boolean refresh) {
        if(adapter!=null && adapter.FILTERED){
            textview_message.setText("");
        }
        advance_search_layout.startAnimation(animation_top);
        showProgressDialog();
        if (!refresh) {
            if (contacts != null) {
                contacts.clear();
            }
            CURRENT_COUNT_CONTACTS = 0;
            preLast = 0;
        }

        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("current_count", CURRENT_COUNT_CONTACTS + ""));
        // The search text is resent while a search is active, so paging and source changes keep
        // the search.
        if (SEARCH) {
            data.add(new BasicNameValuePair("searchCriteriaText", editTextSearch.getText().toString().trim()));
        }

        // Both branches send the same source list; only is_sng differs, following the SNG toggle.
        if (SNGCLICK) {
            System.out.println("iffff");
            data.add(new BasicNameValuePair("is_sng", "Yes"));
            data.add(new BasicNameValuePair("source", getSourceString()));
        } else {
            System.out.println("elseeee");
            data.add(new BasicNameValuePair("is_sng", "no"));
            data.add(new BasicNameValuePair("source", getSourceString()));
        }
        // Same filter handling as searchContacts: the current panel choices become the applied
        // prim_ values.
        if(businessListAdapter!=null && businessListAdapter.getSelectedIDs()!=null){
            business_ids = businessListAdapter.getSelectedIDs();
        }
        if(business_ids!=null && business_ids.length()>0){
            data.add(new BasicNameValuePair("business", business_ids));
            prim_business_ids =  business_ids;
        }else{
            data.add(new BasicNameValuePair("business", ""));
            prim_business_ids =  "";
        }
        if(tagListAdapter!=null && tagListAdapter.getSelectedIDs()!=null){
            tag_ids = tagListAdapter.getSelectedIDs();
        }
        String tagName = "";
        if(arrayList!=null && tagListAdapter!=null){
            for (Tag tag:arrayList) {
                if(tagListAdapter.SelectedIDs.contains(","+tag.getId()+",")){
                    if(tagName.length()==0){
                        tagName = tag.getTagname();
                    }else{
                        tagName = tagName+","+tag.getTagname();
                    }
                }
            }
        }
        if(tag_ids!=null && tag_ids.length()>0){
            data.add(new BasicNameValuePair("tags", tagName));
            prim_tag_ids =  tag_ids;
        }else{
            data.add(new BasicNameValuePair("tags", ""));
            prim_tag_ids =  "";
        }

        callAPI("contacts/get_newContactsbyDefault_vip", data, APIResponseType.GET_CONTACTS);
    }

    //invite by url to get the url.
    private void getIviteByURL() {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("source", "text"));
        callAPI("user/invitebyUrl", data, APIResponseType.INVITE_URL);
    }

    //for emaling the contact
    public void mailToContact(String id) {
        // Asks the server to email the given contact; the reply is only logged.
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("contactID", id));
        callAPI("contacts/sentEmailtoContact", data, APIResponseType.MAIL_A_CONTACT);
    }

    /**
     * Reports the end of a call to contactID at phoneNumber; the reply is only logged.
     */
    public void endcallToContact() {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("contactID", contactID));
        data.add(new BasicNameValuePair("phonenumber", phoneNumber));
        data.add(new BasicNameValuePair("act", "ED"));
        callAPI("contacts/contactCallLog", data, APIResponseType.CALL_END__CONTACT);
    }

    private void setLastAlpha(String string) {

        alpha = "a";
    }

    /**
     * Shows the selection count on a badge with the active checkbox image. When nothing is
     * selected, it hides the badge and shows the plain image.
     */
    public void changecount() {
        if (selectedContacts != null && selectedContacts.size() != 0) {
            imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
            imageViewText.setVisibility(View.VISIBLE);
            imageViewText.setText(selectedContacts.size() + "");
        } else {
            imageViewGrid.setImageResource(R.drawable.top_checkbox);
            imageViewText.setVisibility(View.GONE);

        }
    }

    /**
     * Builds the "source" parameter from the source toggles in a fixed order: "facebook" and
     * "phone" on give "facebook,phone", and none on gives "". SNG is not a source here; it is sent
     * separately as is_sng.
     */
    private String getSourceString() {
        String source = "";
        if (FACEBOOK) {
            if (source.length() > 0) {
                source = source + ",facebook";
            } else {
                source = "facebook";
            }
        }
        if (TWITTER) {
            if (source.length() > 0) {
                source = source + ",twitter";
            } else {
                source = "twitter";
            }
        }
        if (LINEDIN) {
            if (source.length() > 0) {
                source = source + ",linkedin";
            } else {
                source = "linkedin";
            }
        }
        if (GPLUS) {
            if (source.length() > 0) {
                source = source + ",google";
            } else {
                source = "google";
            }
        }
        if (PHONE) {
            if (source.length() > 0) {
                source = source + ",phone";
            } else {
                source = "phone";
            }
        }
        return source;
    }

    private String getLastAlpha() {
        return alpha;
    }

    @Override
    public void callAPI(String APiFunction, List<NameValuePair> data, APIResponseType type) {
        // File uploads go to FileAPIService, which receives the file path in the "file" parameter;
        // everything else goes to APIService. Both get this activity as the listener, so their
        // replies arrive in getAPIResponse.
        if (type == APIResponseType.FILE_UPLOAD) {
            TaskHelper.execute(new FileAPIService((Context) this, (IAPIService) this, data, APiFunction, type));
        }
        else {
            TaskHelper.execute(new APIService((Context) this, (IAPIService) this, data, APiFunction, type));
        }
    }

    //showing country code for users
    public void showCountryCode(int postion, String phoneNumber) {
        // Offers a country code only for numbers of at most 12 characters with no "+":
        // "0701234567" qualifies, "+4670123456" does not. If no list is loaded it is fetched
        // first, and the GET_COUNTRY_CODE reply opens the popup at the screen centre.
        this.listitem_clicked_position = postion;

        Point p = new Point();
        p.x = width / 2;
        p.y = height / 2;
        System.out.println("show countrylist");
        if (!(phoneNumber.length() > 12) && !phoneNumber.contains("+")) {
            if (countryCodeList != null) {
                popUp.showCountrycodePopup(p, countryCodeList, this);
            } else {
                getcountrycode();
            }
        }

    }

    protected void getcountrycode() {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        callAPI("netcoins/getCountryDcode", data, APIResponseType.GET_COUNTRY_CODE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("onStop onStop onStop ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Follow-ups for a call or a message started from this screen run once each. Their flags
        // are cleared first, so a later resume does not repeat them.
        if (callstarted) {
            callstarted = false;
            updateCallDetails(contactID);
        }
        if (msgstart) {
            msgstart = false;
            updatemsgdetails(contactID);

        }

        // A requested reload repeats the active search, or loads page one of the current filters.
        if (load_contact) {
            load_contact = false;
            if(SEARCH){
                search();
            }else{
                getContacts(false);
            }
        }

    }

    //showing confirm message after populaing the popup window
    protected void showConfirmMessage(String message) {

        // Full-screen popup with a message. The inner layout gets side margins of a tenth of the
        // screen width each: width 1080 gives diff 216 and 108 on each side. "Take me there"
        // leaves this screen for InfluenceCalc.
        View pullPopup = LayoutInflater.from(this).inflate(
                R.layout.confrim_popup, null);
        popupContaPullReq = new PopupWindow(this);
        popupContaPullReq.setContentView(pullPopup);
        popupContaPullReq.setWidth(-1);
        popupContaPullReq.setHeight(-1);
        popupContaPullReq.setFocusable(true);
        popupContaPullReq
                .setAnimationStyle(R.style.PauseDialogAnimation);

        int diff = width / 5;
        FrameLayout popup_layout = (FrameLayout) pullPopup
                .findViewById(R.id.popup_layout);
        LayoutParams params = (LayoutParams) popup_layout
                .getLayoutParams();
        params.setMargins(diff / 2, 0, diff / 2, 0);
        popup_layout.setLayoutParams(params);
        popupContaPullReq.setBackgroundDrawable(new BitmapDrawable());
        popupContaPullReq.showAtLocation(pullPopup, Gravity.NO_GRAVITY,
                width / 2, height / 2 - 250);
        TextView tv = (TextView) pullPopup.findViewById(R.id.textViewSample);
        tv.setText(message);
        tv.setTypeface(typeFace);
        ImageView logoPopup = (ImageView) pullPopup
                .findViewById(R.id.logoPopup);
        logoPopup.setVisibility(View.GONE);
        Button button1 = (Button) pullPopup.findViewById(R.id.button1);
        Button buttonCancel = (Button) pullPopup
                .findViewById(R.id.buttonCancel);
        button1.setText("Take me there");
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsView.this.finish();
                startActivity(new Intent(getApplicationContext(),InfluenceCalc.class));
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

    //Populaing the contact popup to upload the contacts from the user
    protected void showContactUploadDialog(String message) {

        // Same popup layout, asking to upload the phone contacts. OK clears the "vcf_uploaded"
        // preference and starts ContactUploadService; Cancel stores "no".
        View pullPopup = LayoutInflater.from(this).inflate(
                R.layout.confrim_popup, null);
        popupContaPullReq = new PopupWindow(this);
        popupContaPullReq.setContentView(pullPopup);
        popupContaPullReq.setWidth(-1);
        popupContaPullReq.setHeight(-1);
        popupContaPullReq.setFocusable(true);
        popupContaPullReq
                .setAnimationStyle(R.style.PauseDialogAnimation);

        int diff = width / 5;
        FrameLayout popup_layout = (FrameLayout) pullPopup
                .findViewById(R.id.popup_layout);
        LayoutParams params = (LayoutParams) popup_layout
                .getLayoutParams();
        params.setMargins(diff / 2, 0, diff / 2, 0);
        popup_layout.setLayoutParams(params);
        popupContaPullReq.setBackgroundDrawable(new BitmapDrawable());
        popupContaPullReq.showAtLocation(pullPopup, Gravity.NO_GRAVITY,
                width / 2, height / 2 - 250);

        TextView tv = (TextView) pullPopup.findViewById(R.id.textViewSample);
        tv.setText(message);
        tv.setTypeface(typeFace);

        Button button1 = (Button) pullPopup.findViewById(R.id.button1);
        button1.setTypeface(typeFace);
        Button buttonCancel = (Button) pullPopup
                .findViewById(R.id.buttonCancel);
        buttonCancel.setTypeface(typeFace);

        final Intent intent = new Intent(this, ContactUploadService.class);

        button1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupContaPullReq.dismiss();
                appDataPref.setPrefs("vcf_uploaded", "");
                startService(intent);

            }
        });
        buttonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appDataPref.setPrefs("vcf_uploaded", "no");
                popupContaPullReq.dismiss();
            }
        });

    }

    private void showProgressLoggingIn(String msg) {
        // No dialog is shown while the activity is finishing, since its window is going away.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    /**
     * Dismisses only the dialog made by showProgressLoggingIn, not the base class's progress
     * dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /*
     * Writes the phone contacts as vCards to Contacts.vcf in the app's cache directory.
     */
    public void getVCF() {

        // Runs on the background thread from uploadVcf and touches no views. Each phone row's
        // vCard is appended to Contacts.vcf in the app's cache directory. Any earlier file is
        // removed first, so only this export is kept.
        Cursor phones = getApplicationContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        // Removing the old file first matters because every vCard below is appended to it.
        new File(getCacheDir(), "Contacts.vcf").delete();
        phones.moveToFirst();
        for (int i = 0; i < phones.getCount(); i++) {
            String lookupKey = phones.getString(phones
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
            Uri uri = Uri.withAppendedPath(
                    ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
            AssetFileDescriptor fd = null;
            FileInputStream fis = null;
            FileOutputStream mFileOutputStream = null;
            try {
                fd = getApplicationContext().getContentResolver()
                        .openAssetFileDescriptor(uri, "r");
                fis = fd.createInputStream();
                // The whole vCard is read into a buffer sized from the descriptor's declared
                // length.
                byte[] buf = new byte[(int) fd.getDeclaredLength()];
                fis.read(buf);
                String VCard = new String(buf);
                // path is set only after a vCard is read, so if no row succeeds it keeps its
                // earlier value.
                path = getCacheDir().toString()
                        + File.separator + "Contacts.vcf";

                // true opens the file in append mode, so each row's vCard is added after the
                // previous ones.
                mFileOutputStream = new FileOutputStream(path,
                        true);
                mFileOutputStream.write(VCard.toString().getBytes());

            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                IOUtils.closeQuietly(mFileOutputStream, fis, fd);
                // The cursor moves on after every row, whether or not its write succeeded.
                phones.moveToNext();
            }

        }
        phones.close();

    }

    private void uploadVcf() {
        if (appDataPref.getPrefs("userID").length() == 0) {
            System.out.println("cant upload");
        } else {
            new AsyncTask<Void, String, String>() {

                @Override
                protected void onPreExecute() {
                    showProgressLoggingIn("Bringing the phone contacts. Please wait");
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(Void... params) {
                    getVCF();
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    dismissProgress();
                    if (path != null) {
                        System.out.println(path);
                        System.out.println("uploading.......");
                        contactsUploaad(path);
                    }

                    super.onPostExecute(result);
                }
            }.execute();
        }

    }

    /**
     * Sends the file path with the FILE_UPLOAD type, so callAPI routes it to FileAPIService; the
     * reply deletes the file.
     */
    protected void contactsUploaad(String vcfPath) {
        showProgressLoggingIn("Bringing the phone contacts. Please wait");
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        data.add(new BasicNameValuePair("file", vcfPath));
        callAPI("files/vcfupload", data, APIResponseType.FILE_UPLOAD);
    }

    //getting the API response
    @Override
    public void getAPIResponse(APIResponseType type, String result) {
        System.out.println(result+" ");
        // Every reply first closes the base class's progress dialog, then the matching case
        // updates the screen.
        dismissProgressDialog();
        switch (type) {

            case FILE_UPLOAD:

                // The upload counts as done whatever the reply says: the temporary file is deleted
                // and "vcf_uploaded" is set to "done".
                dismissProgress();
                if (path != null) {
                    new File(path).delete();
                }
                appDataPref.setPrefs("vcf_uploaded", "done");
                System.out.println(result);
                break;

            case GET_CONTACTS:
                textview_message.setText("");
                contactPulltoRefreshListView.onRefreshComplete();
                // A reply with a total has a header. Without one, the result is treated as empty
                // or finished and handled in the else branch.
                String total = jsonParser.getUserContactsCount(result);
                if(layoutnormalsearch.getVisibility()==View.VISIBLE){
                    hideSearchlayout();
                }
                if (total != null) { // This check is to know to refresh the
                    // list
                    //updating the toatal count result
                    TOTAL_COUNT = Integer.parseInt(total);
                    System.out.println(TOTAL_COUNT);
                    // A non-zero offset means this is a next page, which is appended into the
                    // existing list. A zero offset means a fresh load, which gets a new adapter.
                    if (CURRENT_COUNT_CONTACTS != 0) {
                        System.out.println("refresh view");
                        System.out.println(result);
                        contacts = jsonParser.refreshContacts(result, contacts);
                        if (contacts != null) {
                            System.out.println(contacts.size());
                            adapter.notifydata();
                        }
                    } else {
                        List<UserContact> contactsList = jsonParser.getUserContacts(result);
                        if (contactsList != null) {
                            contacts = contactsList;
                            System.out.println(contacts.size());
                            adapter = new ContactGridAdapter(getApplicationContext(), R.layout.contacts_list_item, contacts, this);
                            listViewContacts.setAdapter(adapter);
                        } else {
                            // A header with no contacts: the list is emptied and the counters
                            // reset. NO_CONTACT makes the following changeSidebarIcons leave "All"
                            // unhighlighted.
                            NO_CONTACT = true;
                            if(contacts !=null)
                            {
                                contacts.clear();
                                TOTAL_COUNT = 0;
                                CURRENT_COUNT_CONTACTS = 0;
                                preLast = 0;
                                adapter.notifydata();
                            }
                            changeSidebarIcons();
                        }
                    }
                    // The reply's current count becomes the offset for the next page.
                    CURRENT_COUNT_CONTACTS = jsonParser
                            .getUserContactscurrentCount(result);
                    // The business list is fetched once, after the first contacts reply.
                    if(!BUSINESS_LOADED){
                        getbusiness();
                    }
                } else {
                    // No total: if nothing is loaded, an empty adapter and the empty-list message
                    // are shown.
                    if(contacts!=null && contacts.size()>0){

                    }else{
                        contacts = new ArrayList<UserContact>();
                        adapter = new ContactGridAdapter(getApplicationContext(), R.layout.contacts_list_item, contacts, this);
                        listViewContacts.setAdapter(adapter);
                        textview_message.setText(getString(R.string.contacts_empty));
                    }
                    // Paging reached the end when the stored total equals the offset; otherwise
                    // the message depends on the active filter.
                    if ((TOTAL_COUNT > 0 && TOTAL_COUNT == CURRENT_COUNT_CONTACTS && contacts != null)) {
                        showStringMessage(getString(R.string.contacts_no_more));

                    } else {
                        if(contacts!=null && contacts.size()>0){

                        }else{
                            contacts = new ArrayList<UserContact>();
                            adapter = new ContactGridAdapter(getApplicationContext(), R.layout.contacts_list_item, contacts, this);
                            listViewContacts.setAdapter(adapter);
                            textview_message.setText(getString(R.string.contacts_empty));
                        }

                        // For an empty filtered result, the first matching source in the order
                        // twitter, google, linkedin, phone, facebook decides the message. A source
                        // with no stored account id (one character or less) offers the settings
                        // popup, e.g. "Twitter,Phone <text> Twitter,Phone". With SNG on, a
                        // no-SNG-found message is shown instead.
                        if(getSourceString().contains("twitter")){
                            if(appDataPref.getPrefs("tw_userid").length()>1){
                                if(SNG){
                                    showStringMessage(getString(R.string.contacts_empty_no_sng_found));
                                }else{
                                    showStringMessage(getString(R.string.contacts_empty));
                                }
                            }else{
                            if(SNG){
                                showStringMessage(getString(R.string.contacts_empty_no_sng_found));
                            }else{
                                this.showConfirmMessage(getCapitalizedString(getSourceString())+" "+getString(R.string.contacts_goto_sett) +" "+getCapitalizedString(getSourceString()));
                            }

                            }
                        }else if(getSourceString().contains("google")){
                            if(appDataPref.getPrefs("google_name").length()>1){
                                if(SNG){
                                    showStringMessage(getString(R.string.contacts_empty_no_sng_found));
                                }else{
                                    showStringMessage(getString(R.string.contacts_empty));
                                }
                            }else{
                            if(SNG){
                                showStringMessage(getString(R.string.contacts_empty_no_sng_found));
                            }else{
                                this.showConfirmMessage(getCapitalizedString(getSourceString())+" "+getString(R.string.contacts_goto_sett) +" "+getCapitalizedString(getSourceString()));
                            }

                            }
                        }else if(getSourceString().contains("linkedin")){
                            if(appDataPref.getPrefs("ln_userid").length()>1){
                                if(SNG){
                                    showStringMessage(getString(R.string.contacts_empty_no_sng_found));
                                }else{
                                    showStringMessage(getString(R.string.contacts_empty));
                                }
                            }else{
                            if(SNG){
                                showStringMessage(getString(R.string.contacts_empty_no_sng_found));
                            }else{
                                this.showConfirmMessage(getCapitalizedString(getSourceString())+" "+getString(R.string.contacts_goto_sett) +" "+getCapitalizedString(getSourceString()));
                            }

                            }
                        }else if(getSourceString().contains("phone")){
                            // Phone contacts: while an upload is under way, a syncing message is
                            // shown. If "phonecontact_update" is "No" and SNG is off, the upload
                            // prompt opens after a short delay on ContactUploadDialog's thread.
                            if(appDataPref.getPrefs("contactsupload").equalsIgnoreCase("uploading")){
                                showStringMessage(getString(R.string.contacts_syncing));
                            }else{
                                if(appDataPref.getPrefs("phonecontact_update").equalsIgnoreCase("No")){
                                    if(SNG){
                                        showStringMessage(getString(R.string.contacts_empty_no_sng_found));
                                    }else{
                                        ContactUploadDialog cont = new ContactUploadDialog();
                                        cont.start();
                                    }
                                }else{
                                    if(SNG){
                                        showStringMessage(getString(R.string.contacts_empty_no_sng_found));
                                    }else{
                                        showStringMessage(getString(R.string.contacts_empty));
                                    }
                                }
                            }
                        }else if(getSourceString().contains("facebook")){
                            if(appDataPref.getPrefs("fb_userid").length()>1){
                                if(SNG){
                                    showStringMessage(getString(R.string.contacts_empty_no_sng_found));
                                }else{
                                    showStringMessage(getString(R.string.contacts_empty));
                                }
                            }else{
                            if(SNG){
                                showStringMessage(getString(R.string.contacts_empty_no_sng_found));
                            }else{
                                this.showConfirmMessage(getCapitalizedString(getSourceString())+" "+getString(R.string.contacts_goto_sett) +" "+getCapitalizedString(getSourceString()));
                            }
                            }
                        }else{
                            // No source toggle matched. A search reports not found, SNG alone
                            // reports no SNG contacts, and otherwise an empty or no-more message
                            // is shown.
                            if(SEARCH){
                                showStringMessage(getString(R.string.contacts_sr_not_fou));
                            }else{
                                if(SNG && getSourceString().trim().length()==0){
                                    showStringMessage(getString(R.string.contacts_empty_no_sng));
                                }else{
                                    if(getSourceString().trim().length()==0 && contacts.isEmpty()){
                                        if(SNG){
                                            showStringMessage(getString(R.string.contacts_empty_no_sng));
                                        }else{
                                            showStringMessage(getString(R.string.contacts_empty_no_sn));
                                        }
                                    }else{
                                        if(getSourceString().trim().length()==0 && contacts != null){
                                            showStringMessage(getString(R.string.contacts_no_more));
                                        }else{
                                            showStringMessage(getString(R.string.contacts_no_more));
                                        }
                                    }
                                }
                            }
                        }

                    }

                }

                break;
            case GET_BUSINESS:
                System.out.println(result);
                // Business statuses for the selected contacts. The message lists their first
                // names, the add-tag button is hidden and the checklist is shown; with no list,
                // the Confirm button is hidden.
                businesslist = jsonParser.getBusinesss_contact(result);
                ((View)findViewById(R.id.tagMessage)).setVisibility(View.VISIBLE);
                Iterator<UserContact>	it_business = validContacts.iterator();
                String selectedcontact = "";
                while (it_business.hasNext()) {
                    UserContact userContact = (UserContact) it_business.next();
                    if (selectedcontact.length() > 0) {
                        selectedcontact = selectedcontact + "," + userContact.getFirstname();
                    } else {
                        selectedcontact = userContact.getFirstname();
                    }
                }
                textviewMessage.setText("You have selected these contacts \n"+selectedcontact);
                imageViewAdd.setVisibility(View.GONE);
                if (businesslist != null) {

                    listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
                    businesstagAdapter = new PopupContactBusinessListAdapter(this, businesslist, this,true);

                    listViewContactsGonnaMerge.setAdapter(businesstagAdapter);
                } else {
                    listViewContactsGonnaMerge.setVisibility(View.GONE);
                    buttonMergeConfirm.setVisibility(View.GONE);
                    showToast(getString(R.string.contacts_no_tag));
                }
                break;
            case INVITE_URL:
                System.out.println(result);
                // The invite link is kept in preferences for other screens.
                inviteByURL = jsonParser.getInviteByURL(result);
                System.out.println(inviteByURL);
                appDataPref.setPrefs("inviteByURL", inviteByURL);
                break;
            case GET_COUNTRY_CODE:
                // A placeholder row is inserted at index 0 before the popup shows the codes.
                countryCodeList = new ArrayList<String>();
                countryCodeList = jsonParser.getcountrycode(result);
                if (countryCodeList != null) {
                    countryCodeList.add(0, "Country code");
                    Point cp = new Point();
                    cp.x = width / 2;
                    cp.y = height / 2;
                    popUp.showCountrycodePopup(cp, countryCodeList, this);
                }
                break;
            case GET_IVITE_CONTACT:
                System.out.println(result);
                // Success is recognised by text in the reply. One contact closes the layout.
                // Several keep it open as a report, listing the invited contacts and any that
                // could not be invited, with Confirm hidden and Cancel labelled "Okay". The
                // selection is cleared either way, and a failure reloads page one.
                if (result.contains("has been sent")) {
                    if (selectedContacts.size() == 1) {
                        cancelMergeLayout();
                        showToast(getString(R.string.contacts_invite_succ));
                    } else {
                        isMergeLayoutVisble = true;
                        buttonMergeConfirm.setVisibility(View.GONE);
                        ArrayAdapter<UserContact> tagadapter = new ArrayAdapter<UserContact>(context, R.layout.smaltextview_list, validContacts);
                        listViewContactsGonnaMerge.setAdapter(tagadapter);
                        Iterator<UserContact>	it = invalidContacts.iterator();
                        while (it.hasNext()) {
                            UserContact userContact = (UserContact) it.next();
                            System.out.println(userContact);
                        }
                        if (invalidContacts.size() > 0) {
                            listViewContactsFailure.setVisibility(View.VISIBLE);
                            ((View)findViewById(R.id.invitaionFailure)).setVisibility(View.VISIBLE);
                            ArrayAdapter<UserContact> tagadapter1 = new ArrayAdapter<UserContact>(context, R.layout.smaltextview_list, invalidContacts);
                            listViewContactsFailure.setAdapter(tagadapter1);
                        }
                        ((View)findViewById(R.id.invitaionSuccess)).setVisibility(View.VISIBLE);
                        buttonMergeCancel.setText("Okay");
                    }
                    selectedContacts = new HashMap<Integer, UserContact>();
                    changecount();
                    adapter.notifydata();
                } else {
                    showToast(getString(R.string.contacts_invite_fail));
                    selectedContacts = new HashMap<Integer, UserContact>();
                    getContacts(false);
                    changecount();
                    adapter.notifydata();
                }
                break;
            case GET_MERGE_CONTACT:
                System.out.println(result);
                // A merge is recognised by text in the reply; on success the merged contact's
                // details open, and the list reloads on return. The selection is cleared either
                // way.
                if (result.contains("Merge action done")) {
                    selectedContacts = new HashMap<Integer, UserContact>();
                    changecount();
                    adapter.notifydata();
                    String contactId = jsonParser.getContactIDAfterMerge(result);
                    load_contact = true;
                    Intent intentBack = new Intent(getApplicationContext(), ContactDetails.class);
                    intentBack.putExtra("contactID", contactId);
                    startActivity(intentBack);
                } else {
                    selectedContacts = new HashMap<Integer, UserContact>();
                    changecount();
                    adapter.notifydata();
                    showStringMessage(getString(R.string.contacts_merge_done));
                }
                break;
            case MAIL_A_CONTACT:
                System.out.println(result);
                break;
            case TEXT_A_CONTACT:
                System.out.println(result);
                break;
            case CALL_A_CONTACT:
                System.out.println(result);
                break;
            case GET_CONTACT_TAGS:
                System.out.println(result);
                System.out.println("show countrylist");
                // Same as GET_BUSINESS, for tags, except that the add-tag button is shown so a new
                // tag can be created and checked.
                tagsList = (ArrayList<Tag>) jsonParser.getContactTags(result);
                ((View)findViewById(R.id.tagMessage)).setVisibility(View.VISIBLE);
                Iterator<UserContact>	it = validContacts.iterator();
                String contact = "";
                while (it.hasNext()) {
                    UserContact userContact = (UserContact) it.next();
                    if (contact.length() > 0) {
                        contact = contact + "," + userContact.getFirstname();
                    } else {
                        contact = userContact.getFirstname();
                    }
                }
                textviewMessage.setText("You have selected these contacts \n"+contact);
                imageViewAdd.setVisibility(View.VISIBLE);
                if (tagsList != null) {
                    listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
                    tagAdapter = new CustomArrayTagAdapter(this, tagsList, this);
                    listViewContactsGonnaMerge.setAdapter(tagAdapter);
                } else {
                    listViewContactsGonnaMerge.setVisibility(View.GONE);
                    buttonMergeConfirm.setVisibility(View.GONE);
                    showToast(getString(R.string.contacts_no_tag));
                }
                break;
            case CREATE_TAG:
                System.out.println(result);
                // A new tag arrives checked ("yes") under the name remembered by createTag. It is
                // added to the existing checklist, or starts a new one when none exists.
                String id = jsonParser.getTagId(result);
                if (id != null) {
                    listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.contacts_add_tag_succ));
                    System.out.println("added");
                    Tag tag = new Tag(getLastTagName(), id, "yes");
                    buttonMergeConfirm.setVisibility(View.VISIBLE);
                    if (tagAdapter != null) {
                        tagAdapter.getTagList().add(tag);
                        tagAdapter.notifyDataSetChanged();
                        Iterator<Tag> iterator = tagsList.iterator();
                        String tagsIds = id;
                        while (iterator.hasNext()) {
                            tag = iterator.next();
                            if (tag.getChecked().equalsIgnoreCase("yes")) {
                                if (tagsIds.length() == 0) {
                                    tagsIds = tag.getId();
                                } else {
                                    tagsIds = tagsIds + "," + tag.getId();
                                }
                            }
                        }
                    } else {
                        tagsList = new ArrayList<Tag>();
                        tagsList.add(tag);
                        tagAdapter = new CustomArrayTagAdapter(this, tagsList, this);
                        listViewContactsGonnaMerge.setAdapter(tagAdapter);
                    }
                }
                break;
            case ASSIGN_TAG:
                // After tags are assigned, the selection is replaced before cancelMergeLayout, so
                // its badge update already shows nothing selected.
                listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
                System.out.println(result);
                showToast(getString(R.string.contacts_tag_succ));
                selectedContacts = new HashMap<Integer, UserContact>();
                cancelMergeLayout();
                adapter.notifydata();
                break;
            case CALL_END__CONTACT:
                System.out.println(result);
                break;
            case REMOVE_CONTACT:
                System.out.println(result);
                // Success is recognised by text in the reply. The count for the message is read
                // before the selection is cleared, then page one is reloaded.
                if (result.contains("The contact has removed")) {
                    if (selectedContacts.size() > 1) {
                        showToast(getString(R.string.contacts_multiple_removed));
                    } else {
                        showToast(getString(R.string.contacts_single_removed));
                    }
                } else {
                    showToast(getString(R.string.try_again));
                }
                selectedContacts = new HashMap<Integer, UserContact>();
                getContacts(false);
                changecount();
                adapter.notifydata();
                break;
            case GET_TAGE_CONTACTS:
                listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
                // Paging counters come from the reply's header. If it cannot be read, both become
                // 0, which stops further pages because the total is no longer above the current
                // count.
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject temp = object.getJSONObject("header");
                    total_count_business = temp.getInt("total");
                    current_count_business = temp.getInt("current_count");
                } catch (Exception e) {
                    total_count_business = 0;
                    current_count_business = 0;
                    e.printStackTrace();
                }

                contacts_list = jsonParser.getUserContacts(result);
                if (contacts_list != null) {
                    ((View)findViewById(R.id.contactTagMessage)).setVisibility(View.VISIBLE);
                    contacts_adapter = new ArrayAdapter<UserContact>(context, R.layout.smaltextview_list, contacts_list);
                    listViewContactsTags.setAdapter(contacts_adapter);
                    // The tag-users list replaces the confirm layout, with a title matching the
                    // action.
                    if(ACTION==BUSINESS){
                        cancelBusinessTagLayout();
                    }else{
                        cancelTagLayout();
                    }
                } else {
                    showToast(getString(R.string.contacts_no_sel_con_tag));
                }
                break;
            case GET_RETRIEVE_TAGS:
                // An absent or empty tag list becomes an empty list, so the filter panel and the
                // popup still work; loadTagsList then rebuilds both panel adapters.
                arrayList = (ArrayList<Tag>) jsonParser.get_user_tag(result);
                TAG_LOADED = true;
                Point p = new Point();

                if (arrayList != null && arrayList.size() > 0) {
                }else{
                    arrayList = new ArrayList<Tag>();
                }
                loadTagsList();
                break;
            case GET_TAGE_CONTACTS_MORE:
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject temp = object.getJSONObject("header");
                    total_count_business = temp.getInt("total");
                    current_count_business = temp.getInt("current_count");
                } catch (Exception e) {
                    total_count_business = 0;
                    current_count_business = 0;
                    e.printStackTrace();
                }

                // Adds the next page into contacts_list and refreshes its adapter, which
                // GET_TAGE_CONTACTS created.
                contacts_list = jsonParser.getUserContacts(result,contacts_list);
                contacts_adapter.notifyDataSetChanged();
                break;
            case GET_BUSINESS_ALONE:
                // An empty list here records that businesses were fetched, so the ecosystems
                // button reports none created rather than fetching again.
                businesslist = jsonParser.getBusinesss_contact(result);
                if (businesslist != null && businesslist.size()>0) {
                }else{
                    businesslist = new ArrayList<BusinessContact>();
                }
                break;

            default:
                // Types not handled here go to the base class.
                super.getAPIResponse(type, result);
                break;
        }

    }


    /**
     * Capitalises each comma-separated source name for messages: "twitter,phone" becomes
     * "Twitter,Phone".
     */
    private String getCapitalizedString(String sourceString) {
        if (sourceString.contains(",")) {
            String test[] = StringUtils.split(sourceString, ",");
            StringBuilder build = new StringBuilder();
            for (String string : test) {
                if (build.length() == 0) {
                    build.append(StringUtils.capitalize(string));
                } else {
                    build.append("," + StringUtils.capitalize(string));
                }
            }
            return build.toString();
        } else
            return StringUtils.capitalize(sourceString);
    }

    /**
     * Turns off every active source toggle and resets its button, and shows the SNG button as SNG
     * says. It highlights "All" only when no source, no search and no empty-result flag is set.
     * NO_CONTACT is cleared here, so it affects one call.
     */
    private void changeSidebarIcons() {
        if (getSourceString().contains("facebook")) {
            FACEBOOK = false;
            imageFbarrow.setVisibility(View.GONE);
            imageFb.setBackgroundColor(Color.parseColor("#4e71a8"));
        }
        if (getSourceString().contains("twitter")) {
            TWITTER = false;
            imageTwitterarrow.setVisibility(View.GONE);
            imageTwitter.setBackgroundColor(Color.parseColor("#1cb7eb"));
        }
        if (getSourceString().contains("google")) {
            GPLUS = false;
            imageGooglepls.setBackgroundColor(Color.parseColor("#e3411f"));
            imageGoogleplsarrow.setVisibility(View.GONE);
        }
        if (getSourceString().contains("linkedin")) {
            LINEDIN = false;
            imageLinked.setBackgroundColor(Color.parseColor("#007ab9"));
            imageLinkedarrow.setVisibility(View.GONE);
        }
        if (getSourceString().contains("phone")) {
            PHONE = false;
            imagePhone.setBackgroundColor(Color.parseColor("#1bad52"));
            imagePhonearrow.setVisibility(View.GONE);
        }
        if (SNG) {
            imageBCard.setBackgroundColor(Color.parseColor("#f89c2b"));
            imageBCardarrow.setVisibility(View.VISIBLE);
        } else {
            SNGCLICK = false;
            imageBCard.setBackgroundColor(Color.parseColor("#064b80"));
            imageBCardarrow.setVisibility(View.GONE);
        }
        if (!FACEBOOK && !TWITTER && !LINEDIN && !GPLUS && !PHONE && !SEARCH && !NO_CONTACT) {
            ALL = true;
            imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
            imageAllarrow.setVisibility(View.VISIBLE);
        } else {
            NO_CONTACT = false;
            ALL = false;
            imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
            imageAllarrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void fetchAlphabets(String alphabet) {
        showProgressDialog();
        alpha = alphabet;
        // The two steps leave the offset at 0, so each letter starts from the first page. The
        // reply is handled as GET_CONTACTS and therefore replaces the list.
        CURRENT_COUNT_CONTACTS = -40;

        CURRENT_COUNT_CONTACTS += 40;
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey",
                appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref
                .getPrefs("userID")));
        data.add(new BasicNameValuePair("current_count", CURRENT_COUNT_CONTACTS
                + ""));
        data.add(new BasicNameValuePair("alphabet", alphabet));
        callAPI("contacts/getContactsbyAlphabet", data,
                APIResponseType.GET_CONTACTS);
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open layer first: the selection view, then an action layout,
        // the tag panel, the search bar, and only then the activity.
        if (findViewById(R.id.layoutSelectedContacts).getVisibility() == View.VISIBLE) {
            adapter.notifyDataSetChanged();
            animateSlidein((LinearLayout) findViewById(R.id.layoutSelectedContacts), 2);
            findViewById(R.id.layoutSelectedContacts).setVisibility(View.GONE);
        } else {
            if (isMergeLayoutVisble) {
                cancelMergeLayout();
            }else if(layout_tag_eco.getVisibility()==View.VISIBLE){
                hideTagLayout();
            }
            else if(layoutnormalsearch.getVisibility()==View.VISIBLE){
                hideSearchlayout();
            }
            else {
                super.onBackPressed();
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an action layout is open, any key closes it and is reported as unhandled;
        // otherwise keys go to the base class.
        boolean value = false;
        if (isMergeLayoutVisble) {
            cancelMergeLayout();
        } else {
            value = super.onKeyDown(keyCode, event);
        }

        return value;
    }

    public void changeCountryCode(String s, int listClickedPostion2) {
        // Appends the chosen code to the number of the invite row at the given position and
        // redraws the list.
        System.out.println("change in text view" + s);

        customListInviteContactAdapter.contacts.get(listClickedPostion2).appendContryCode(s);
        customListInviteContactAdapter.notifyDataSetChanged();

    }

    @Override
    public void createTag(String tag) {
        // The name is remembered so the CREATE_TAG reply can build the Tag locally.
        showProgressDialog();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        setLastTagname(tag);
        data.add(new BasicNameValuePair("tagname", tag));
        callAPI("contacts/createTag", data, APIResponseType.CREATE_TAG);
    }

    private void setLastTagname(String tag) {
        tagName = tag;
    }

    String getLastTagName() {
        return tagName;
    }

    @Override
    public void showTags(String tagname) {
        // Opens the contacts of one tag or one business. Both counters restart at 0 for the new
        // list. The business branch sends the first-page offset; the tag branch sends none.
        showProgressDialog();
        data = new ArrayList<NameValuePair>();
        current_count_business = 0;
        total_count_business = 0;
        if(ACTION == BUSINESS){
            // Business entries come as "id,,name": "42,,Sales" gives tagID "42" and the label
            // "Sales".
            String [] parts = tagname.split(",,");
            tagID = parts[0];
            data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
            textViewcontactTagMessage.setText(parts[1]);
            data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
            data.add(new BasicNameValuePair("current_count", current_count_business + ""));
            data.add(new BasicNameValuePair("business_id", tagID));
            callAPI("contacts/getContactsbyBusinessName", data, APIResponseType.GET_TAGE_CONTACTS);
        }else{
            // For tags, the name itself is both the label and the request key.
            tagID = tagname;
            data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
            textViewcontactTagMessage.setText(tagID);
            data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
            data.add(new BasicNameValuePair("tagname", tagID));
            callAPI("contacts/getContactsbyTagName", data, APIResponseType.GET_TAGE_CONTACTS);
        }
    }


    // to assin the tag to multiple contact.
    @Override
    public void assingTag(String tag, String id) {
        // For a business the ids go to assign_business as "business"; for tags they go to
        // assigntag as "tags". In both cases the contacts are the current selection.
        showProgressDialog();
        System.out.println(tag);
        data = new ArrayList<NameValuePair>();
        if(ACTION == BUSINESS){
            data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
            data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
            data.add(new BasicNameValuePair("business", tag));
            data.add(new BasicNameValuePair("contacts", getContactIDS()));
            callAPI("contacts/assign_business", data, APIResponseType.ASSIGN_TAG);
        }else{
            data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
            data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
            data.add(new BasicNameValuePair("tags", tag));
            data.add(new BasicNameValuePair("contacts", getContactIDS()));
            callAPI("contacts/assigntag", data, APIResponseType.ASSIGN_TAG);
        }

    }

    @Override
    public void someAction() {
        // IAction callback used by confirmations. After an invite confirmation it invites
        // validContacts and resets ACTION to DEFAULT, so a second callback does not invite again.
        // It also ends any refresh animation.
        if (ACTION == INVITE) {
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
        if ((thread != null) && (thread.isCancelled() == false)) {
            thread.cancel(true);
        }
    }

    private void cancelTagLayout() {
        // Moves from the confirm layout to the list of a tag's contacts. isTagVisibile lets
        // cancelMergeLayout step back to the confirm layout.
        animateSlideout(layoutMergeConfirm, 1);
        animateSlidein(layoutTagContact, 1);
        layoutMergeConfirm.setVisibility(View.GONE);
        imageViewAdd.setVisibility(View.GONE);
        layoutTagContact.setVisibility(View.VISIBLE);
        buttonMergeConfirm.setVisibility(View.VISIBLE);
        textViewTitleActivity.setText("Contacts/Tags/Users");
        isTagVisibile = true;

    }

    private void cancelBusinessTagLayout() {
        // Same move for a business's contacts, with its own title.
        animateSlideout(layoutMergeConfirm, 1);
        animateSlidein(layoutTagContact, 1);
        layoutMergeConfirm.setVisibility(View.GONE);
        imageViewAdd.setVisibility(View.GONE);
        layoutTagContact.setVisibility(View.VISIBLE);
        buttonMergeConfirm.setVisibility(View.VISIBLE);
        textViewTitleActivity.setText("Contacts/BusinessTags/Users");
        isTagVisibile = true;

    }

    @Override
    public Map<Integer, ? extends UserContact> getSelectedContacts() {
        // Returns the live map, not a copy, so adapters see selection changes as they happen.
        return selectedContacts;
    }

    public void cancelMergeLayout() {
        // From the tag-users list it steps back to the confirm layout, keeping the action open.
        // Otherwise it closes the action layout, shows the grid, and resets the invite report
        // views and labels.
        if (isTagVisibile) {
            if(ACTION == BUSINESS){
                textViewTitleActivity.setText("Contacts/BusinessTag");
                imageViewAdd.setVisibility(View.GONE);
            }else{
                textViewTitleActivity.setText("Contacts/Tag");
                imageViewAdd.setVisibility(View.VISIBLE);
            }

            changecount();
            adapter.notifydata();
            isMergeLayoutVisble = true;
            animateSlidein(layoutTagContact, 2);
            animateSlideout(layoutMergeConfirm, 2);
            layoutMergeConfirm.setVisibility(View.VISIBLE);
            layoutTagContact.setVisibility(View.GONE);
            buttonMergeConfirm.setVisibility(View.VISIBLE);
            buttonMergeCancel.setText("Cancel");
            findViewById(R.id.invitaionSuccess).setVisibility(View.GONE);
            isTagVisibile = false;
            listViewContactsFailure.setVisibility(View.GONE);
            ((View)findViewById(R.id.invitaionFailure)).setVisibility(View.GONE);
            ((View)findViewById(R.id.tagMessage)).setVisibility(View.VISIBLE);
            ((View)findViewById(R.id.contactTagMessage)).setVisibility(View.GONE);
            buttonMergeConfirm.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            buttonMergeConfirm.setVisibility(View.VISIBLE);
            textViewTitleActivity.setText("Contacts");
            changecount();
            adapter.notifydata();
            isMergeLayoutVisble = false;
            layoutContactsGridView.setVisibility(View.VISIBLE);
            animateSlidein(layoutMergeConfirm, 2);
            animateSlideout(layoutContactsGridView, 2);
            layoutMergeConfirm.setVisibility(View.GONE);
            ((View)findViewById(R.id.tagMessage)).setVisibility(View.GONE);
            textviewMessage.setText("Invitation sent successfully for the chosen contacts");
            buttonMergeConfirm.setVisibility(View.VISIBLE);
            buttonMergeCancel.setText("Cancel");
            findViewById(R.id.invitaionSuccess).setVisibility(View.GONE);
            ((View)findViewById(R.id.tagMessage)).setVisibility(View.GONE);
            listViewContactsFailure.setVisibility(View.GONE);
            ((View)findViewById(R.id.invitaionFailure)).setVisibility(View.GONE);
        }


    }

    @Override
    public void clickeditem(int position) {
        // Becomes true once the "Select All" row is known to be present.
        boolean state = false;
        // Menu rows are the optional Select All, the optional Unselect All, then the five actions.
        // Example with contacts loaded and a selection: row 2 becomes 1 after the first shift and
        // 0 after the second, which is Invite.
        if(contacts!=null && contacts.size()>0){
            state = true;
            if(position==0){
                selectAllAction();
                return;
            }
            position = position - 1;
        }
        // The Unselect All row is present only while something is selected, matching
        // addSelectAlloption.
        if(selectedContacts!=null && selectedContacts.size()>0){
            if(state){
                if(position==0){
                    unselectAllAction();
                    return;
                }
            }else{
                if(position==0){
                    unselectAllAction();
                    return;
                }
            }
            position = position - 1;
        }
        switch (position) {
            case 0:
                inviteAction();
                break;

            case 1:
                mergeAction();
                break;

            case 2:
                tagAction();
                break;
            case 3:
                businesssTagAction();
                break;
            case 4:
                deleteAction();
                break;

            case 5:
                campaignAction();
                break;
            default:
                break;
        }
    }

    private void unselectAllAction() {
        // Clears the selection with a new map and refreshes the badge and the rows.
        selectedContacts = new HashMap<Integer, UserContact>();
        changecount();
        if(adapter!=null){
            adapter.notifydata();
        }
    }

    private void selectAllAction() {
        // Adds every loaded contact not yet selected; contacts on pages not loaded yet are not
        // included.
        if (selectedContacts == null) {
            selectedContacts = new HashMap<Integer, UserContact>();
        }
        if(contacts!=null && contacts.size()>0){
            for (UserContact uc : contacts) {
                if (!selectedContacts.containsKey(Integer.parseInt(uc.getId()))) {
                    selectedContacts.put(Integer.parseInt(uc.getId()),uc);
                }
            }
        }
        changecount();
        if(adapter!=null){
            adapter.notifydata();
        }
    }

    private void campaignAction() {
        Intent i = new Intent(getApplicationContext(),Campaign.class);
        i.putExtra("selected_contacts", selectedContacts);
        startActivity(i);
    }
    class ContactUploadDialog extends Thread {
        @Override
        public synchronized void start() {
            super.start();
        }

        @Override
        public void run() {
            try {
                // Waits 300 ms off the UI thread, then on the UI thread shows the upload prompt,
                // checking once more that a user id is stored.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ContactsView.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (appDataPref.getPrefs("userID").length() == 0) {

                        System.out.println("userId Empty");

                    } else {
                        showContactUploadDialog("SocialNetGate would like to access to your phone contacts");
                    }
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        // Back to plain mode: resets the advanced-search icon, fades the panel out and reloads
        // page one.
        if (v == contact_normal_search) {
            contactView_Advance_search.setContentDescription("normal");
            contactView_Advance_search.setImageResource(R.drawable.advanced_search_android);
            advance_search_layout.startAnimation(animation_top);
            getContacts(false);
        }else if (v == contact_tag) {
            int[] id = new int[2];
            contact_tag.getLocationOnScreen(id);
            Point p = new Point();
            p.x = id[0];
            p.y = id[1];
            if (TAG_LOADED) {

                if (arrayList != null && arrayList.size() > 0) {
                    showTagPopup(p);
                } else {
                    showToast("No Tags created");
                }
            } else {

                getContactTags();
            }
        } else if (v == contact_ecosystems) {

            // Three states: businesses present open the popup, an empty list reports that none
            // exist, and null fetches them.
            if (businesslist != null && businesslist.size()>0) {
                showBusinessPopup();
            } else if (businesslist != null) {
                showToast("You have not created any Business Ecosystem");
            } else {
                getbusiness();
            }
        } else if (v == contactView_Advance_search) {
            // Opens the advanced panel only when it is hidden, marking the icon active and fading
            // the panel in.
            if (advance_layout.getVisibility() == View.GONE) {
                contactView_Advance_search.setContentDescription("advance");
                contactView_Advance_search.setImageResource(R.drawable.advanced_search_enabled);
                if (advance_search_layout.getVisibility() == View.GONE) {
                    advance_layout.setVisibility(View.VISIBLE);
                    advance_search_layout.setVisibility(View.VISIBLE);
                }
                advance_search_layout.startAnimation(animation_bottom);
            }
        } else if (v == advance_search_layout) {
            advance_search_layout.startAnimation(animation_top);
        } else if (v == advance_layout) {
            advance_search_layout.startAnimation(animation_top);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        System.out.println("end");
        // After the fade-out, the advanced layouts are hidden. The icon returns to plain unless
        // tag or business ids are chosen.
        if (animation == animation_top && advance_search_layout.getVisibility() == View.VISIBLE) {
            System.out.println("working");
            if ((tagIDs == null || tagIDs.length() <= 0) && (businessIDs==null || businessIDs.length() <= 0)) {
                contactView_Advance_search.setContentDescription("normal");
                contactView_Advance_search.setImageResource(R.drawable.advanced_search_android);
            }
            advance_search_layout.setVisibility(View.GONE);
            advance_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    protected void getbusiness() {
        // The flag is set before the request so that GET_CONTACTS does not ask again while it is
        // pending.
        BUSINESS_LOADED = true;
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        callAPI("contacts/retrieveBusinesses", data, APIResponseType.GET_BUSINESS_ALONE);
    }
    private void showBusinessPopup() {
        // The popup's callback receives the chosen ecosystems as comma-joined ids, kept in
        // businessIDs for onAnimationEnd.
        this.popUp.showContactBusinessListpopup(null, businesslist, new TagAction() {

            @Override
            public void showTags(String tagname) {

            }

            @Override
            public void createTag(String tag) {

            }

            @Override
            public void assingTag(String tag, String id) {
                System.out.println("BusinessIDS " + id);
                businessIDs = id;
                // The label shows the id count: "4,9" gives "Ecosystems ( 2 )", while "" splits
                // into a single empty part and leaves just "Ecosystems".
                String tages[] = businessIDs.split(",");
                if (tages == null || tages.length <= 0 || tages[0].trim().length() <= 0) {
                    contact_ecosystems.setText("Ecosystems");
                } else {
                    contact_ecosystems.setText("Ecosystems ( " + tages.length + " )");
                }
            }

        });
    }

    protected void getContactTags(){
        // Fetches all of the user's tags; the reply is GET_RETRIEVE_TAGS, the same as for
        // reterieveContactTags.
        showProgressDialog();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        callAPI("contacts/retrieveTag", data, APIResponseType.GET_RETRIEVE_TAGS);
    }

    private void showTagPopup(Point p) {
        this.popUp.showTagsPopup(p, new TagAction() {

            @Override
            public void showTags(String tagname) {

            }

            @Override
            public void createTag(String tag) {

            }

            @Override
            public void assingTag(String tag, String id) {
                System.out.println("tagIDs " + id);
                tagIDs = id;
                // Same counting as for ecosystems: "3,7" gives "Tags ( 2 )" and an empty choice
                // gives "Tags".
                String tages[] = tagIDs.split(",");
                if (tages == null || tages.length <= 0 || tages[0].trim().length() <= 0) {
                    contact_tag.setText("Tags");
                } else {
                    contact_tag.setText("Tags ( " + tages.length + " )");
                }

            }

        }, arrayList, this, true);
    }

    protected void showSearchlayout(){
        // Opening the search bar closes the tag panel, so only one of them is shown.
        if(layoutnormalsearch.getVisibility()==View.GONE){
            advance_layout.setVisibility(View.VISIBLE);
            hideTagLayout();
            layoutnormalsearch.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSearchlayout(){
        if(layoutnormalsearch.getVisibility()==View.VISIBLE){
            advance_layout.setVisibility(View.GONE);
            layout_tag_eco.setVisibility(View.GONE);
            layoutnormalsearch.setVisibility(View.GONE);
        }
    }
    protected void showTagLayout(){
        // Tags are fetched the first time the panel opens; the panel appears at once with whatever
        // adapters already exist.
        if(layout_tag_eco.getVisibility()==View.GONE){
            layout_tag_eco.setVisibility(View.VISIBLE);
        }
        if(!TAG_LOADED){
            reterieveContactTags();
        }
    }
    protected void hideTagLayout(){
        if(layout_tag_eco.getVisibility()==View.VISIBLE){
            layout_tag_eco.setVisibility(View.GONE);
        }
    }

    private void loadTagsList() {
        // Builds the business and tag filter adapters, creating empty lists when needed. It
        // restores their selections from the last applied ids in the ",id," form used for
        // matching.
        if (businesslist == null) {
            businesslist = new ArrayList<BusinessContact>();
        }
        businessListAdapter = new ChooseContactBusinessListAdapter(this, businesslist, null);
        if(prim_business_ids!=null && prim_business_ids.length()>0){
            business_ids = prim_business_ids;
        }
        String temp;
        if(business_ids!=null && business_ids.length()>0){
            temp = business_ids.replace(",", ",,");
            temp = "," + temp + ",";
        }else{
            temp = "";
        }
        businessListAdapter.SelectedIDs = temp;
        listview_businesslist.setAdapter(businessListAdapter);
        if (arrayList == null) {
            arrayList = new ArrayList<Tag>();
        }
        tagListAdapter = new ChooseContactsTagAdapter(this, arrayList, null);
        if(prim_tag_ids!=null && prim_tag_ids.length()>0){
            tag_ids = prim_tag_ids;
        }
        if(tag_ids!=null && tag_ids.length()>0){
            temp = tag_ids.replace(",", ",,");
            temp = "," + temp + ",";
        }else{
            temp = "";
        }
        tagListAdapter.SelectedIDs = temp;
        liastview_Taglist.setAdapter(tagListAdapter);
    }
    protected void reterieveContactTags() {
        // Marks tags as loaded before the reply, so repeated openings do not request them again.
        TAG_LOADED = true;
        showProgressDialog();
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        callAPI("contacts/retrieveTag", data, APIResponseType.GET_RETRIEVE_TAGS);
    }
    void addSelectAlloption() {
        // Rebuilds the menu: "Select All" when contacts are loaded, "Unselect All" when something
        // is selected, then the five actions. clickeditem relies on this order.
        icons = new ArrayList<Integer>();
        titles = new ArrayList<String>();
        if(contacts!=null && contacts.size()>0){
            icons.add(R.drawable.checkall);
            titles.add("Select All");
        }
        if(selectedContacts!=null && selectedContacts.size()>0){
            icons.add(R.drawable.uncheckall);
            titles.add("Unselect All");
        }
        icons.add(R.drawable.invite_icon_bar);
        icons.add(R.drawable.merge_icon_bar);
        icons.add(R.drawable.tag_icon_white1);
        icons.add(R.drawable.business_ison_white_popup);
        icons.add(R.drawable.contact_detail_remove1);

        titles.add("Invite");
        titles.add("Merge");
        titles.add("Tag");
        titles.add("Business Tag");
        titles.add("Delete");
    }
}
