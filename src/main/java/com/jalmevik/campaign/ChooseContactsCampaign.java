/*
 * Lets the user pick contacts for a campaign, either by ticking single contacts or by a check-all
 * over a business and tag query, and returns the choice to the caller through setResult when Next
 * is tapped. Contact pages, tag lists and business lists come from server calls. Each call
 * rebuilds the shared data parameter list and goes through callAPI, and every reply comes back
 * into getAPIResponse, which switches on its APIResponseType to update lists and views. Paging
 * state lives in CURRENT_COUNT_CONTACTS, TOTAL_COUNT and preLast, source filters in the boolean
 * flags, and the choice in selectedContacts. The list adapter, the update broadcast and the
 * invite, merge, tag and delete panels all read or replace that map. Each panel sets the static
 * ACTION first, and the shared confirm button then sends the matching request.
 */
package com.jalmevik.campaign;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmevik.publisher.CardContactEdit;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.ContactUploadService;
import com.jalmevik.socialnetgate.ContactsView;
import com.jalmevik.socialnetgate.InfluenceCalc;
import com.jalmevik.socialnetgate.InviteList;
import com.jalmevik.socialnetgate.ProfileComplete;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.SignupActivity;
import com.jalmevik.socialnetgate.adapter.ChooseContactBusinessListAdapter;
import com.jalmevik.socialnetgate.adapter.ChooseContactsTagAdapter;
import com.jalmevik.socialnetgate.adapter.CustomArrayTagAdapter;
import com.jalmevik.socialnetgate.adapter.CustomListInviteContactAdapter2;
import com.jalmevik.socialnetgate.adapter.CustomListMergeContactAdapter;
import com.jalmevik.socialnetgate.adapter.PickContactsCampaignAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IFetchContacts;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.i.TagAction;
import com.jalmevik.socialnetgate.model.BusinessContact;
import com.jalmevik.socialnetgate.model.Campaign_sms_model;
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

/**
 * Acts as the callback target for its own API tasks, the list adapter, the tag and business popups
 * and its animations, so most listeners in this class are the activity itself.
 */
public class ChooseContactsCampaign extends BaseActivity implements IAPIService, IFetchContacts, TagAction,
		IAction, PopupActions,OnClickListener,AnimationListener{
	
	/**
	 * True while a typed search is the active filter. search() and a non-empty "search" extra set
	 * it; the All button and the normal-search option clear it. While it is set, getContacts sends
	 * the trimmed search text, source buttons leave the search box alone, and onResume reloads
	 * through search().
	 */
	private  boolean SEARCH;
	/**
	 * Set when a first page comes back empty; changeSidebarIcons reads it once to keep the All
	 * button unhighlighted and then clears it.
	 */
	private  boolean NO_CONTACT = false;

	/**
	 * Source toggles driven by the sidebar buttons. getSourceString joins the first five into the
	 * "source" parameter; SNG is left out of that string and instead drives SNGCLICK and the
	 * is_sng parameter.
	 */
	protected  boolean FACEBOOK;
	protected  boolean TWITTER;
	protected  boolean LINEDIN;
	protected  boolean GPLUS;
	protected  boolean PHONE;
	protected  boolean SNG;
	/**
	 * Contacts loaded so far. A first page replaces the list and becomes the adapter's data; later
	 * pages are merged in by the parser's refreshCampContacts, and a fresh load empties the list
	 * in place.
	 */
	public  List<Campaign_sms_model> contacts;
	/**
	 * List row whose country code is being chosen; -1 until showCountryCode records a position.
	 */
	public  int listitem_clicked_position = -1;
	protected  InviteList inviteList;
	Animation animation_bottom, animation_top;

	public  int run = 0;
	/**
	 * Paging offset sent as current_count. It is reset to 0 for a fresh load and then overwritten
	 * by the count each contacts reply reports. A non-zero value when a reply arrives means the
	 * reply is appended rather than starting a new list.
	 */
	private  int CURRENT_COUNT_CONTACTS = 0;
	private  String alpha = "a";
	/**
	 * Total matching contacts from the last reply that carried one, or -1 before any did. Next
	 * refuses a check-all result while it is still negative, and the check-all badge shows this
	 * number.
	 */
	private  int TOTAL_COUNT = -1;
	/**
	 * Chosen contacts keyed by an integer id. Entries restored from the launching intent use
	 * getEm_id or getPh_id depending on EMAIL, while the update broadcast keys by getId. Many
	 * paths replace the map with a new one instead of clearing it, so code holding the old
	 * reference keeps seeing the old entries; getSelectedContacts hands out whichever map is
	 * current.
	 */
	public  HashMap<Integer, Campaign_sms_model> selectedContacts = new HashMap<Integer, Campaign_sms_model>();
	/**
	 * Cleared one second after every touch-up on the list by a short background thread.
	 */
	public  boolean isListitem_selected = false;
	/**
	 * True when no source filter is active. The All button only reloads when this was false, so
	 * tapping it while already on All only clears SNG and the search text.
	 */
	protected  boolean ALL = true;
	/**
	 * When true, the contacts request sends is_sng=Yes. It follows SNG but is also cleared by
	 * search() and by changeSidebarIcons.
	 */
	protected  boolean SNGCLICK = false;
	/**
	 * Action labels and their icons, filled in onCreate in matching order: index 0 invite, 1
	 * merge, 2 tag, 3 delete, the same numbering clickeditem uses.
	 */
	protected ArrayList<String> titles = new ArrayList<String>();
	protected ArrayList<Integer> icons = new ArrayList<Integer>();
	ListView listViewContacts;
	public TextView textview_message;

	private ChooseContactsCampaign context;

	/**
	 * Values for ACTION, which tells the shared confirm button which request to send. ACTION is
	 * static, so every instance of this activity shares it and it keeps its value between launches
	 * in the same process.
	 */
	private final static int INVITE = 1, MERGE = 2, DEFAULT = 0;
	protected static final int TAG = 3;
	static final int ACTION_INVOKE = 1;
	static final int CANCEL = 2;
	public static String clicked_item = "some";
	private SNGPopUp popUp;
	private ImageView imageViewAddNewContact;
	static int ACTION = DEFAULT;
	public PickContactsCampaignAdapter adapter;
	private ImageView imageBCard, imageview_checkall;
	private TextView imageAll, textViewcontactTagMessage;
	private ImageView imageFb, imageTwitter, imageLinked, imageGooglepls,
			imagePhone, imageFbarrow, imageTwitterarrow, imageLinkedarrow,
			imageAllarrow, imageGoogleplsarrow, imagePhonearrow, imageBCardarrow;
	private ImageView next, back;
	private LinearLayout imageViewAdd;
	/**
	 * prim_business_ids and prim_tag_ids hold the filters actually sent with the last contacts
	 * request. Cancel in the filter panel and loadTagsList restore the adapters' selections from
	 * them, and Next returns them when check-all is on.
	 */
	private String prim_business_ids = "", prim_tag_ids = "", inviteByURL;
	private CustomListInviteContactAdapter2 customListInviteContactAdapter;
	protected CustomListMergeContactAdapter customListMergeContactAdapter;
	private Button buttonMergeConfirm;
	private Button buttonMergeCancel;
	private LinearLayout layoutTag, layoutInvite, layoutMerge,
			layoutMergeConfirm, layoutContactsGridView;
	private ImageView search_imageview;
	private EditText editTextSearch;
	private boolean isMergeLayoutVisble, isTagVisibile;
	private ListView listViewContactsGonnaMerge, listViewContactsFailure,
			listViewContactsTags;
	private LinearLayout layoutTagContact, layoutDelete;
	public ImageView imageViewGrid;
	public TextView imageViewText;
	private LinearLayout layout_checkall;
	private ScrollView layout_filter;
	TextView contact_tag, contact_ecosystems, contact_normal_search;
	private APIService thread;
	private CustomArrayTagAdapter tagAdapter;
	/**
	 * Built by the invite, merge and tag panels from selectedContacts. The confirm button rebuilds
	 * both lists, and the invite result screen shows their contents.
	 */
	protected ArrayList<Campaign_sms_model> validContacts;
	protected ArrayList<Campaign_sms_model> invalidContacts;
	/**
	 * Broadcast action the receiver below listens for. A sender can pass "remove_ids", string ids
	 * to drop from the selection, and "contact", a serialized Campaign_sms_model.
	 */
	public static final String CONTACT_UPDATED = "com.jalmevik.socialnetgate.CONTACT_IS_UPDATED";
	/**
	 * Keeps the selection in step with edits made elsewhere. For example, remove_ids ["12"] with a
	 * contact whose id is "15" removes key 12, adds key 15, then refreshes the badge and the list.
	 * Any exception, such as a non-numeric id, is swallowed and leaves the selection partly
	 * updated.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				try {
					ArrayList<String> remove_ids = (ArrayList<String>) intent
							.getStringArrayListExtra("remove_ids");
					Campaign_sms_model contact = (Campaign_sms_model) intent
							.getSerializableExtra("contact");
					// Recreated if missing so the removals and puts below cannot fail on a null
					// map.
					if(selectedContacts==null){
						selectedContacts = new HashMap<Integer, Campaign_sms_model>();
					}
					// A new contact is added only together with a remove list. Without one, the
					// check further down can only refresh a contact that is already selected.
					if (remove_ids != null) {
						for (String string : remove_ids) {
							selectedContacts.remove(Integer
									.parseInt(string));
						}
						if (contact != null) {
							selectedContacts.put(Integer.parseInt(contact
									.getId()), contact);
						}
					}
					// With no "contact" extra only the removals apply, and the count and the list
					// are still refreshed.
					if (contact != null && selectedContacts.containsKey(Integer
							.parseInt(contact.getId()))) {
						selectedContacts.put(
								Integer.parseInt(contact.getId()), contact);
					}
					// Runs even when neither extra was present, so the badge matches the map
					// afterwards.
					changecount();
					if (adapter != null) {
						adapter.notifydata();
					}
				} catch (Exception e) {
				}
			}
		}
	};
	public boolean EMAIL = false;
	private String business_ids = "", tag_ids = "";

	/**
	 * Builds the whole screen: views, listeners, and state restored from the launching intent. No
	 * contacts are requested here; setting load_contact first makes onResume perform the first
	 * load.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contacts_view);
		ContactsView.load_contact = true;
		// Registered for the activity's lifetime and unregistered in onDestroy.
		ReceiverHelper.registerInternal(this, broadcastReceiver, new IntentFilter(CONTACT_UPDATED));
		start();
		action();
		icons.add(R.drawable.invite_icon_bar);
		icons.add(R.drawable.merge_icon_bar);
		icons.add(R.drawable.tag_icon_white1);
		icons.add(R.drawable.contact_detail_remove1);
		titles.add("Invite");
		titles.add("Merge");
		titles.add("Tag");
		titles.add("Delete");
		// Without a stored user id the user is sent to sign-up. finish() only schedules the close,
		// so the rest of onCreate still runs.
		if (appDataPref.getPrefs("userID").length() == 0) {
			Intent i = new Intent(getApplicationContext(),
					SignupActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
		}
		normal_Search = (LinearLayout) findViewById(R.id.normal_Search);
		normal_Search.setVisibility(View.GONE);
		search_imageview3 = (ImageView) findViewById(R.id.search_imageview3);
		search_imageview3.setVisibility(View.VISIBLE);
		layoutnormalsearch = (LinearLayout) findViewById(R.id.layoutnormalsearch);
		editTextSearch = (EditText) findViewById(R.id.editTextSearch2);
		search_imageview2 = (TextView) findViewById(R.id.search_imageview2);
		contactView_Advance_search2 = (ImageView) findViewById(R.id.contactView_Advance_search2);
		search_imageview_cancel = (TextView) findViewById(R.id.search_imageview_cancel);

		search_imageview2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});

		// A click listener makes the panel clickable, so taps inside it are consumed here and do
		// not reach advance_layout, whose own click closes the open panel.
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

		layout_tag_eco = (LinearLayout) findViewById(R.id.layout_tag_eco);
		listview_businesslist = (ListView) findViewById(R.id.listview_businesslist);
		liastview_Taglist = (ListView) findViewById(R.id.liastview_Taglist);
		buttoncancel = (Button) findViewById(R.id.buttoncancel);
		buttonfind = (Button) findViewById(R.id.buttonfind);
		buttonfind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				search();
			}
		});
		// Same as the search panel: taps inside the filter panel are absorbed so they do not reach
		// advance_layout.
		layout_tag_eco.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Throws away unsent filter choices. Each adapter's selection is reset to the filters last
		// sent, written as ",3,,7," for ids "3,7", with every id between its own pair of commas.
		// If nothing was sent, the selection is cleared but tag_ids and business_ids keep their
		// values. Both adapters must exist, which is only true after loadTagsList has run on a
		// retrieve-tags reply.
		buttoncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tagListAdapter.SelectedIDs = "";
				if (prim_tag_ids != null && prim_tag_ids.length() > 0) {
					tag_ids = prim_tag_ids;
					String temp = "";
					if (tag_ids != null && tag_ids.length() > 0) {
						temp = tag_ids.replace(",", ",,");
						temp = "," + temp + ",";
					}
					tagListAdapter.SelectedIDs = temp;
				}
				tagListAdapter.notifyDataSetChanged();
				businessListAdapter.SelectedIDs = "";
				if (prim_business_ids != null && prim_business_ids.length() > 0) {
					business_ids = prim_business_ids;
					String temp = "";
					if (business_ids != null && business_ids.length() > 0) {
						temp = business_ids.replace(",", ",,");
						temp = "," + temp + ",";
					}
					businessListAdapter.SelectedIDs = temp;
				}
				businessListAdapter.notifyDataSetChanged();
				hideTagLayout();
			}
		});

		search_imageview3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layoutnormalsearch.getVisibility() == View.VISIBLE) {
					hideSearchlayout();
				} else {
					showSearchlayout();
				}
			}

		});

		// Toggles the tag and business filter panel; opening it also fetches the tag list the
		// first time.
		contactView_Advance_search2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layout_tag_eco.getVisibility() == View.VISIBLE) {
					hideTagLayout();
				} else {
					showTagLayout();
				}
			}
		});

		contactView_Advance_search = (ImageView) findViewById(R.id.contactView_Advance_search);

		selectedContacts = new HashMap<Integer, Campaign_sms_model>();

		// Contacts already chosen on an earlier visit; a failed cast falls back to an empty list.
		ArrayList<Campaign_sms_model> seleted;
		try {
			seleted = (ArrayList<Campaign_sms_model>) getIntent()
					.getSerializableExtra("selected_contacts");
		} catch (Exception e1) {
			seleted = new ArrayList<Campaign_sms_model>();
		}
		contact_tag = (TextView) findViewById(R.id.contact_tag);
		contact_ecosystems = (TextView) findViewById(R.id.contact_ecosysytems);
		imageview_checkall = (ImageView) findViewById(R.id.imageview_checkall);
		// Restores a previous check-all query. "checkall"="yes", a non-empty "businessID" or a
		// non-empty "tagID" each turn check-all on and mark the advanced-search icon as active. A
		// "search" extra refills the box and sets SEARCH. Any failure is logged and the remaining
		// extras in this block are skipped.
		try {
			viewADSearch = getIntent().getStringExtra("viewADSearch");
			String checkall = getIntent().getStringExtra("checkall");
			if (checkall != null && checkall.equalsIgnoreCase("yes")) {
				CHECK_ALL = true;
				imageview_checkall.setImageResource(R.drawable.active);
				imageview_checkall.setContentDescription("yes");
				contactView_Advance_search.setContentDescription("advance");
				contactView_Advance_search
						.setImageResource(R.drawable.advanced_search_enabled);
			} else {
				CHECK_ALL = false;
			}
			search_text = getIntent().getStringExtra("search");
			if (search_text != null && search_text.length() > 0) {
				editTextSearch.setText(search_text);
				SEARCH = true;
			}
			business_ids = getIntent().getStringExtra("businessID");
			tag_ids = getIntent().getStringExtra("tagID");
			if (business_ids != null && business_ids.length() > 0) {
				CHECK_ALL = true;
				imageview_checkall.setImageResource(R.drawable.active);
				imageview_checkall.setContentDescription("yes");
				contactView_Advance_search.setContentDescription("advance");
				contactView_Advance_search
						.setImageResource(R.drawable.advanced_search_enabled);

				// Shows how many ids the list holds: "4,9,11" gives "Ecosystems( 3 )", while a
				// list whose first entry is blank, such as " ,5", keeps the plain label.
				String[] str = business_ids.split(",");
				if (str == null || str.length <= 0 || str[0].trim().length() <= 0) {
					contact_ecosystems.setText("Ecosystems");
				} else {
					contact_ecosystems.setText("Ecosystems( " + str.length + " )");
				}
			}
			if (tag_ids != null && tag_ids.length() > 0) {
				CHECK_ALL = true;
				imageview_checkall.setImageResource(R.drawable.active);
				imageview_checkall.setContentDescription("yes");
				contactView_Advance_search.setContentDescription("advance");
				contactView_Advance_search
						.setImageResource(R.drawable.advanced_search_enabled);
				String[] str = tag_ids.split(",");
				if (str == null || str.length <= 0 || str[0].trim().length() <= 0) {
					contact_tag.setText("Tags");
				} else {
					contact_tag.setText("Tags ( " + str.length + " )");
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Email mode decides which id keys a restored contact and which endpoint loads contacts. A
		// missing extra makes getStringExtra return null, the call throws, and EMAIL stays false.
		try {
			if (getIntent().getStringExtra("email")
					.equalsIgnoreCase("yes")) {
				EMAIL = true;
			}
		} catch (NullPointerException e1) {
			e1.printStackTrace();
			EMAIL = false;
		} catch (Exception e1) {
			e1.printStackTrace();
			EMAIL = false;
		}
		layout_checkall = (LinearLayout) findViewById(R.id.layout_checkall);
		textview_checkall = (TextView) findViewById(R.id.textview_checkall);
		textview_checkall.setOnClickListener(checkAllListener);
		imageview_checkall.setOnClickListener(checkAllListener);
		LinearLayout layout = (LinearLayout) findViewById(R.id.pull_refresh_gridlayout);

		contactView_Advance_search.setOnClickListener(this);
		if (viewADSearch != null && viewADSearch.equalsIgnoreCase("Yes")) {
			contactView_Advance_search.setVisibility(View.GONE);
		} else {
			contactView_Advance_search.setVisibility(View.GONE);
		}

		advance_search_layout = (LinearLayout) findViewById(R.id.advance_search_layout);
		advance_layout = (LinearLayout) findViewById(R.id.advance_layout);
		advance_layout.setOnClickListener(this);

		contact_normal_search = (TextView) findViewById(R.id.contact_normal_search);

		contact_tag.setOnClickListener(this);
		contact_normal_search.setOnClickListener(this);
		contact_ecosystems.setOnClickListener(this);

		// animation_top fades out and reports to this activity's onAnimationEnd, which hides the
		// advanced-search panel once the fade ends; animation_bottom fades in without a listener.
		animation_top = AnimationUtils.loadAnimation(this,R.anim.fadeout);
		animation_bottom = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		animation_top.setAnimationListener(this);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout
				.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(params);
		layout_filter = (ScrollView) findViewById(R.id.layout_filter);
		layout_filter.setVisibility(View.GONE);
		imageViewText = (TextView) findViewById(R.id.imageViewText);
		imageViewText.setVisibility(View.GONE);
		imageViewGrid = (ImageView) findViewById(R.id.imageViewGrid);
		// Re-keys the earlier selection. If one entry's id does not parse, everything collected so
		// far is discarded and the loop continues with a fresh map. Under check-all the selection
		// is dropped entirely, since check-all is described by the query rather than by ids. The
		// badge is only shown when some entries remain.
		if (seleted != null && seleted.size() > 0) {
			for (Campaign_sms_model userContact : seleted) {
				try {
					selectedContacts.put(Integer.parseInt(EMAIL ? userContact
							.getEm_id() : userContact.getPh_id()), userContact);
				} catch (Exception e) {
					selectedContacts = new HashMap<Integer, Campaign_sms_model>();
					e.printStackTrace();
				}
			}
			if (CHECK_ALL) {
				selectedContacts = new HashMap<Integer, Campaign_sms_model>();
			}
			if (selectedContacts == null || selectedContacts.size() <= 0) {

			} else {
				imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
				imageViewText.setVisibility(View.VISIBLE);
				imageViewText.setText(selectedContacts.size() + "");
			}
		}

		context = ChooseContactsCampaign.this;
		popUp = new SNGPopUp(ChooseContactsCampaign.this);
		clicked_item = "some";
		textViewTitleActivity.setText(R.string.activity_businesschoosecontacts_name);
		back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		// Back closes without setting a result, so the caller receives a cancel.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		next = (ImageView) footerLayout.findViewById(R.id.next);
		next.setVisibility(View.VISIBLE);
		// Returns the choice. With check-all the caller gets the query (search text, last sent
		// business and tag ids) plus the total instead of contacts; otherwise it gets the selected
		// models as a list. An empty selection is accepted only under check-all, and check-all is
		// refused until a total has arrived.
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedContacts == null || selectedContacts.size() <= 0) {
					if (!CHECK_ALL ) {
						showStringMessage("Please select at least one contact to proceed.");
						return;
					}
				}
				if (CHECK_ALL && TOTAL_COUNT < 0) {
					showStringMessage("Please wait until the contacts have loaded.");
					return;
				}
				// Copied into a list so it can travel as a serializable extra; HashMap iteration
				// order is unspecified, so this is not the order of selection.
				final ArrayList<Campaign_sms_model> contacts = new ArrayList<Campaign_sms_model>();
				for (Integer iterable_element : selectedContacts.keySet()) {
					contacts.add(selectedContacts.get(iterable_element));
				}
				Intent intent = new Intent();
				if (CHECK_ALL) {
					intent.putExtra("search", search_text);
					intent.putExtra("businessID", prim_business_ids);
					intent.putExtra("tagID", prim_tag_ids);
					intent.putExtra("checkall", "yes");
					// TOTAL_COUNT has arrived from the server by now, so it is sent as the total.
					intent.putExtra("total", TOTAL_COUNT + "");
				} else {
					intent.putExtra("checkall", "no");
					intent.putExtra("selected_contacts", contacts);
				}
				
				ChooseContactsCampaign.this.setResult(RESULT_OK, intent);
				ChooseContactsCampaign.this.finish();
			}
		});

		Button buttonTagBack = (Button) findViewById(R.id.buttonTagBack);
		setTypeface(buttonTagBack);
		buttonTagBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
		contactPulltoRefreshListView.setMode(Mode.DISABLED);
		listViewContacts = contactPulltoRefreshListView.getRefreshableView();
		listViewContactsTags = (ListView) findViewById(R.id.listViewContactsTags);
		// Returning false lets the list handle the touch as usual. The thread only delays the
		// reset of isListitem_selected by a second after each touch-up.
		listViewContacts.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Thread thread = new Thread() {
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							isListitem_selected = false;
						}
					};
					thread.start();
					break;
				}
				return false;
			}
		});
		listViewContacts.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				final Campaign_sms_model campaign_sms_model = adapter.items
						.get(position - 1);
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
		textViewcontactTagMessage = (TextView) findViewById(R.id.textViewcontactTagMessage);
		setTypeface(textViewcontactTagMessage);
		setTypeface(textviewMessage);

		// Returns to the unfiltered list. It clears the business-card filter and the search text,
		// and reloads from the first page only if another filter was active.
		this.imageAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBCard.setBackgroundColor(Color.parseColor("#0750AC"));
				imageBCardarrow.setVisibility(View.GONE);
				SNG = false;
				SNGCLICK = false;
				SEARCH = false;
				// Setting the text also fires the TextWatcher below, which refilters the adapter
				// and cancels any check-all.
				editTextSearch.setText("");
				if (!ALL) {
					changeSidebarIcons();
					ALL = true;
					getContacts(false);
				}
			}
		});

		// Each source button follows the same pattern. It flips its flag; when on, it highlights
		// itself and switches All off; when off, it restores its own color and re-highlights All
		// only if no other source, SNG included, is still on. Every tap then reloads from the
		// first page with the new source list.
		this.imageFb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FACEBOOK = !FACEBOOK;
				// Outside a search the box is emptied, which through the TextWatcher also cancels
				// check-all.
				if (!SEARCH) {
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

		this.imageTwitter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TWITTER = !TWITTER;
				if (!SEARCH) {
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

		this.imageLinked.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SEARCH) {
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

		this.imageGooglepls.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GPLUS = !GPLUS;
				if (!SEARCH) {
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

		this.imagePhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PHONE = !PHONE;
				if (!SEARCH) {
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

		// Works like the other source buttons, but also drives SNGCLICK, so the next request sends
		// is_sng=Yes while it is on.
		this.imageBCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SNG = !SNG;
				if (!SEARCH) {
					editTextSearch.setText("");
				}
				if (SNG) {
					imageBCard
							.setBackgroundColor(Color.parseColor("#f89c2b"));
					imageBCardarrow.setVisibility(View.VISIBLE);
					SNGCLICK = true;
					ALL = false;
					imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
					imageAllarrow.setVisibility(View.GONE);
					System.out.println("if1");
				} else {
					SNGCLICK = false;
					imageBCard
							.setBackgroundColor(Color.parseColor("#064b80"));
					imageBCardarrow.setVisibility(View.GONE);
					if (!FACEBOOK && !TWITTER && !LINEDIN && !GPLUS && !PHONE) {
						ALL = true;
						imageAll.setBackgroundColor(Color
								.parseColor("#f89c2b"));
						imageAllarrow.setVisibility(View.VISIBLE);
						System.out.println("else1");
					} else {
						ALL = false;
						imageAll.setBackgroundColor(Color
								.parseColor("#bec0c0"));
						imageAllarrow.setVisibility(View.GONE);
						System.out.println("if2");
					}
				}
				getContacts(false);
			}
		});
		// Pull-down only ends the refresh animation; pull-up asks for the next page at the current
		// offset.
		contactPulltoRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				contactPulltoRefreshListView.onRefreshComplete();
				System.out.println("downing...");
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				System.out.println("up");
				getContacts(true);
			}
		});

		// Loads the next page when the list is scrolled to its end. For example, firstVisibleItem
		// 15 with 10 visible rows and 25 items gives lastItem 25 == totalItemCount. preLast
		// becomes 25, so further scroll events at the same end do nothing until more rows arrive
		// or a fresh load resets preLast to 0.
		contactPulltoRefreshListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						final int lastItem = firstVisibleItem + visibleItemCount;
						if (lastItem == totalItemCount) {
							if (preLast != lastItem) {
								// to avoid multiple calls for last item
								Log.e("Last", "Last");
								preLast = lastItem;
								// Paging only starts once more than 19 contacts are loaded, and
								// never while the search panel is open.
								if (contacts != null && contacts.size() > 19) {

									if(layoutnormalsearch.getVisibility()== View.GONE){
										showProgressDialog();
										getContacts(true);
									}
								}
							}
						}
					}
				});

		// Any of the accepted action ids runs search(); returning false keeps the editor's default
		// handling.
		this.editTextSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.editTextSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_NULL
								|| actionId == KeyEvent.KEYCODE_ENTER) {
							search();
						}

						return false;
					}
				});

		// Typing filters the rows already loaded through the adapter's filter; only search() asks
		// the server.
		this.editTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(adapter != null){
					adapter.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text change, typed or set in code, cancels check-all, empties the selection,
				// and resets the badge and the check-all row.
				if (CHECK_ALL) {
					layout_checkall.setVisibility(View.GONE);
					CHECK_ALL = false;
					selectedContacts = new HashMap<Integer, Campaign_sms_model>();
					imageview_checkall.setImageResource(R.drawable.deactive);
					imageview_checkall.setContentDescription("no");
					textview_checkall.setText("Check All");
					imageViewGrid.setImageResource(R.drawable.top_checkbox);
					imageViewText.setVisibility(View.GONE);
					imageViewText.setText("");
				}
			}
		});
		imageViewAddNewContact = (ImageView) findViewById(R.id.imageViewAddNewContact);
		layoutInvite = (LinearLayout) this.findViewById(R.id.layoutInvite);
		layoutTag = (LinearLayout) this.findViewById(R.id.layoutTag);
		
		
		layoutMerge = (LinearLayout) this.findViewById(R.id.layoutMerge);
		layoutMergeConfirm = (LinearLayout) this
				.findViewById(R.id.layoutMergeConfirm);
		layoutTagContact = (LinearLayout) findViewById(R.id.layoutTagContact);
		layoutContactsGridView = (LinearLayout) findViewById(R.id.layoutContactsGridView);
		buttonMergeCancel = (Button) findViewById(R.id.buttonMergeCancel);
		buttonMergeConfirm = (Button) findViewById(R.id.buttonMergeConfirm);
		listViewContactsGonnaMerge = (ListView) findViewById(R.id.listViewContactsGonnaMerge);

		listViewContactsFailure = (ListView) findViewById(R.id.listViewContactsFailure);
		layoutDelete = (LinearLayout) findViewById(R.id.layoutDelete);

	
		
		
		context =this;
		imageViewAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCreateNewTag(ChooseContactsCampaign.this);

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
		// Sends the request for whichever panel is open, chosen by ACTION. The merge-layout flag
		// is cleared up front and set back only where the panel must stay open.
		buttonMergeConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				isMergeLayoutVisble = false;
				boolean state = false;
				validContacts = new ArrayList<Campaign_sms_model>();
				invalidContacts = new ArrayList<Campaign_sms_model>();
				if (ACTION == INVITE) {
					System.out.println("inviting...");
					if (selectedContacts.size() > 0) {
						Iterator<Entry<Integer, Campaign_sms_model>> it = selectedContacts
								.entrySet().iterator();
						while (it.hasNext()) {
							@SuppressWarnings("rawtypes")
							HashMap.Entry pairs = (HashMap.Entry) it.next();
							System.out.println(pairs.getKey());
							Campaign_sms_model uc = (Campaign_sms_model) pairs
									.getValue();
							// A contact counts as invalid only when both routes fail. That means
							// the phone is shorter than 7 characters or lacks "+", and the email
							// is shorter than 3 characters or fails isEmailValid. For example,
							// phone "+4612345" with an empty email is valid through the phone,
							// while phone "12345678" with email "x" is invalid.
							if ((uc.getPhonenumber().length() < 7 || !uc
									.getPhonenumber().contains("+"))
									&& (uc.getEmailaddress().length() <= 2 || !isEmailValid(uc
											.getEmailaddress()))) {
								System.out.println("in valid " + uc);
								invalidContacts.add(uc);
								state = true;
							} else {
								validContacts.add(uc);
								System.out.println("valid " + uc);
							}
						}

						// With a single contact, the invite is sent only when both phone and email
						// are usable. A contact with just one of them gets a message chosen by
						// which one is usable, and a contact with neither keeps the panel open.
						if (selectedContacts.size() == 1) {
							it = selectedContacts.entrySet().iterator();
							while (it.hasNext()) {
								@SuppressWarnings("rawtypes")
								HashMap.Entry pairs = (HashMap.Entry) it.next();
								System.out.println(pairs.getKey());
								Campaign_sms_model uc = (Campaign_sms_model) pairs
										.getValue();

								if (uc.getPhonenumber().length() >= 7 && uc.getPhonenumber().contains("+") && (uc.getEmailaddress().length() < 3 || !isEmailValid(uc.getEmailaddress()))) {
									showStringMessage(getString(R.string.contacts_sel_ph), context);
								} else if((uc.getPhonenumber().length() < 7 || !uc.getPhonenumber().contains("+")) && (uc.getEmailaddress().length() > 2 && isEmailValid(uc.getEmailaddress()))) {
										showStringMessage(getString(R.string.contacts_sel_email), context);
								} else if(uc.getPhonenumber().length() >= 7 && uc.getPhonenumber().contains("+") && (uc.getEmailaddress().length() > 2 && isEmailValid(uc.getEmailaddress()))) {
									inviteContacts(validContacts);
								} else {
									isMergeLayoutVisble = true;
									showStringMessage(getString(R.string.contacts_sel_no_ph_email));
								}
							}
							return;
						}

						// With several contacts the invite is sent only if every one is valid. A
						// mix shows a message and sends nothing, and when none is valid the panel
						// stays open with a message.
						if (state && validContacts.size() > 0) {
							showStringMessage(getString(R.string.contacts_selm_some_ph_email), context);
						} else if (!state && validContacts.size() > 0) {
							inviteContacts(validContacts);
						} else {
							isMergeLayoutVisble = true;
							showStringMessage(getString(R.string.contacts_selm_no_ph_email));
						}
					} else {
						showToast(getString(R.string.contacts_sel_to_invi));
					}
				} else if (ACTION == MERGE) {

					System.out.println("merging...");
					// Merging needs at least two contacts; the panel closes afterwards whether or
					// not a request was sent.
					if (selectedContacts.size() > 1) {
						Iterator<Entry<Integer, Campaign_sms_model>> it = selectedContacts
								.entrySet().iterator();
						while (it.hasNext()) {
							@SuppressWarnings("rawtypes")
							HashMap.Entry pairs = (HashMap.Entry) it.next();
							System.out.println(pairs.getKey());
							validContacts
									.add((Campaign_sms_model) pairs.getValue());
						}
						mergeContacts(validContacts);
					} else {
						showToast(getString(R.string.contacts_sel_to_merge));
					}
					cancelMergeLayout();
				} else if (ACTION == TAG) {

					// Joins the ids of checked tags, so checked ids 4 and 9 give "4,9". tagAdapter
					// exists only after a tag-status reply that returned tags or a create-tag
					// reply.
					List<Tag> tags = tagAdapter.getTagList();
					String  tagsIds = "";
					for(Tag tag:tags){
						if(tag.getChecked().equalsIgnoreCase("yes")){
							if(tagsIds.length() ==0){
								tagsIds = tag.getId();
							}else{
								tagsIds = tagsIds+","+tag.getId();
							}
						}
					}
					if(tagsIds.length() >0){
						assingTag(tagsIds,"");
					}else{
						showToast(getString(R.string.contacts_sel_tag));
					}
					
				} else {
					System.out.println("deafult");
				}
			}
		});

		imageViewAddNewContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(),
						CardContactEdit.class));
			}
		});
		imageViewGrid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		settypeface();
	}

	/**
	 * Asks for confirmation before removing; with nothing selected it only shows a toast.
	 */
	protected void deleteAction() {
		if (selectedContacts.size() > 0) {
			showremove();
		} else {
			showToast(getString(R.string.contacts_sel_delete));
		}
	}

	/**
	 * Opens the tag panel for the selected contacts and requests their tag status, whose reply
	 * fills the panel. ACTION is set even when nothing is selected, so the confirm button's mode
	 * changes either way.
	 */
	protected void tagAction() {
		ACTION = TAG;
		// The tag list stays hidden until the tag-status reply decides whether there are tags to
		// show.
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
			validContacts = new ArrayList<Campaign_sms_model>();
			Iterator<Entry<Integer, Campaign_sms_model>> it = selectedContacts
					.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("rawtypes")
				HashMap.Entry pairs = (HashMap.Entry) it.next();
				System.out.println(pairs.getKey());
				Campaign_sms_model uc = (Campaign_sms_model) pairs.getValue();
				if (uc.getPhonenumber().length() >= 2 && uc.getEmailaddress().length() < 2) {

				}
				validContacts.add(uc);
			}
			// Sends the ids of the whole selection. The reply lands in GET_CONTACT_TAGS, which
			// also lists the chosen first names from validContacts.
			getContactTags(getContactIDS());
		} else {
			showToast(getString(R.string.contacts_sel_con_to_tag));
		}
	}

	/**
	 * Opens the merge panel listing the selection. The copy handed to the adapter compiles as a
	 * list of UserContact, so Campaign_sms_model is a UserContact subtype.
	 */
	protected void mergeAction() {
		ACTION = MERGE;
		if (selectedContacts.size() > 1) {
			textViewTitleActivity.setText("Contacts/Merge");
			next.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
			isMergeLayoutVisble = true;
			animateSlideout(layoutContactsGridView, 1);
			animateSlidein(layoutMergeConfirm, 1);
			layoutMergeConfirm.setVisibility(View.VISIBLE);
			layoutContactsGridView.setVisibility(View.GONE);
			validContacts = new ArrayList<Campaign_sms_model>();
			Iterator<Entry<Integer, Campaign_sms_model>> it = selectedContacts
					.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("rawtypes")
				HashMap.Entry pairs = (HashMap.Entry) it.next();
				System.out.println(pairs.getKey());
				validContacts.add((Campaign_sms_model) pairs.getValue());
			}
			customListMergeContactAdapter = new CustomListMergeContactAdapter(context, context,
					new ArrayList<UserContact>(validContacts));
			listViewContactsGonnaMerge.setAdapter(customListMergeContactAdapter);
		} else {
			showToast(getString(R.string.contacts_sel_to_merge));
		}

	}

	/**
	 * Opens the invite panel. The adapter also receives countryCodeList, which stays null until a
	 * country-code reply has arrived.
	 */
	protected void inviteAction() {
		ACTION = INVITE;
		if (selectedContacts.size() > 0) {
			textViewTitleActivity.setText("Contacts/Invite");
			isMergeLayoutVisble = true;
			next.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
			animateSlideout(layoutContactsGridView, 1);
			animateSlidein(layoutMergeConfirm, 1);
			layoutMergeConfirm.setVisibility(View.VISIBLE);
			layoutContactsGridView.setVisibility(View.GONE);
			validContacts = new ArrayList<Campaign_sms_model>();
			Iterator<Entry<Integer, Campaign_sms_model>> it = selectedContacts
					.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("rawtypes")
				HashMap.Entry pairs = (HashMap.Entry) it.next();
				System.out.println(pairs.getKey());
				Campaign_sms_model uc = (Campaign_sms_model) pairs.getValue();
				if (uc.getPhonenumber().length() >= 2 && uc.getEmailaddress().length() < 2) {
				}
				validContacts.add(uc);
			}
			
			customListInviteContactAdapter = new CustomListInviteContactAdapter2(context, context,
					countryCodeList, new ArrayList<UserContact>(validContacts));
			listViewContactsGonnaMerge
					.setAdapter(customListInviteContactAdapter);
		} else {
			showToast(getString(R.string.contacts_sel_to_invi));
		}
	}

	/**
	 * getContactIDS returns null only for an empty selection, which deleteAction already excludes.
	 * The reply to the removal reloads the list.
	 */
	protected void showremove() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Remove");
		alert.setMessage("Are you sure ?");
		alert.setIcon(android.R.drawable.ic_menu_delete);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (getContactIDS() != null) {
					removeContact(getContactIDS());
				} else {
					showToast(getString(R.string.contacts_sel_delete));
				}
			}
		});
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}

	/**
	 * Joins the getId of every selected contact with commas, so ids 5 and 8 give "5,8" in HashMap
	 * order, which is unspecified. Returns null rather than an empty string when nothing is
	 * selected.
	 */
	protected String getContactIDS() {
		String ids = "";
		if (selectedContacts.size() > 0) {
			Iterator<Entry<Integer, Campaign_sms_model>> it = selectedContacts
					.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("rawtypes")
				HashMap.Entry pairs = (HashMap.Entry) it.next();
				System.out.println(pairs.getKey());
				Campaign_sms_model uc = (Campaign_sms_model) pairs.getValue();
				@SuppressWarnings("unused")
				String id = uc.getId();
				if (ids.length() > 0) {
					ids = ids + "," + uc.getId();
				} else {
					ids = uc.getId();
				}
			}
			return ids;
		}
		return null;
	}

	/**
	 * Every request builder has the same shape. It makes a fresh data list with the stored apikey
	 * and userID, adds the call's own fields, then calls callAPI with the type that routes the
	 * reply in getAPIResponse. Reassigning data does not touch a list already handed to an earlier
	 * call.
	 */
	protected void removeContact(String ContactID) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("contacts", ContactID));
		callAPI("contacts/multipleremoveContact", data, APIResponseType.REMOVE_CONTACT);
	}

	/**
	 * Asks which tags the given contacts carry; the reply builds the tag checklist in the tag
	 * panel.
	 */
	protected void getContactTags(String contactID2) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("contacts", contactID2));
		callAPI("contacts/getcontactTagstatus", data, APIResponseType.GET_CONTACT_TAGS);
	}

	/**
	 * TAG_LOADED is set before the reply arrives, so later taps on the tag label show whatever
	 * arrayList holds instead of asking again.
	 */
	protected void reterieveContactTags() {
		TAG_LOADED = true;
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		callAPI("contacts/retrieveTag", data, APIResponseType.GET_RETRIEVE_TAGS);
	}
	
	/**
	 * Runs without a progress dialog. BUSINESS_LOADED is set up front, so contacts replies trigger
	 * this request only the first time.
	 */
	protected void getbusiness() {
		BUSINESS_LOADED = true;
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		callAPI("contacts/retrieveBusinesses", data, APIResponseType.GET_BUSINESS);
	}

	/**
	 * Action 1 plays the forward slide and any other value the reverse one, each at 500 ms. Only a
	 * reverse slide with an InviteList fragment attached removes that fragment when it ends and
	 * swaps the footer from Back to Next.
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
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {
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
	 * Chooses between the forward and reverse animation the same way as animateSlidein, but has no
	 * end action.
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
	 * Duplicate ids are collapsed through a HashSet before joining, so [7, 7, 9] sends "7,9" or
	 * "9,7"; the order is unspecified.
	 */
	public void mergeContacts(ArrayList<Campaign_sms_model> ids) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		String contactids = "";
		Iterator<Campaign_sms_model> iterator = ids.iterator();
		Set<String> set = new HashSet<String>();
		while (iterator.hasNext()) {
			Campaign_sms_model contact = iterator.next();
			set.add(contact.getId());
		}
		Iterator<String> iterator2 = set.iterator();
		while (iterator2.hasNext()) {
			String s = iterator2.next();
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
	 * Switches to server-side search. It turns SNG off, keeps the raw text for Next, sends the
	 * trimmed text, and marks All as off.
	 */
	protected void search() {
		SEARCH = true;
		SNG = false;
		SNGCLICK = false;
		search_text = editTextSearch.getText().toString();
		searchContacts(editTextSearch.getText().toString().trim());
		ALL = false;
		imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
		imageAllarrow.setVisibility(View.GONE);
	}

	/**
	 * Starts a fresh search from offset 0. changeSidebarIcons turns every active source flag off
	 * first, so a search never carries source or is_sng parameters.
	 */
	private void searchContacts(String string) {
		if (adapter != null && adapter.FILTERED) {
			textview_message.setText("");
		}
		hideSearchlayout();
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
		data.add(new BasicNameValuePair("searchCriteriaText", string));

		// Unlike getContacts, this adopts the adapter's selection even when it is empty, so
		// clearing every filter in the panel and then searching drops the filters.
		if (businessListAdapter != null
				&& businessListAdapter.getSelectedIDs() != null) {
			business_ids = businessListAdapter.getSelectedIDs();
		}
		if (business_ids != null && business_ids.length() > 0) {
			data.add(new BasicNameValuePair("business", business_ids));
			prim_business_ids = business_ids;
		} else {
			data.add(new BasicNameValuePair("business", ""));
			prim_business_ids = "";
		}

		if (tagListAdapter != null && tagListAdapter.getSelectedIDs() != null) {
			tag_ids = tagListAdapter.getSelectedIDs();
		}

		if (tag_ids != null && tag_ids.length() > 0) {
			data.add(new BasicNameValuePair("tags", tag_ids));
			prim_tag_ids = tag_ids;
		} else {
			data.add(new BasicNameValuePair("tags", ""));
			prim_tag_ids = "";
		}

		// With neither filter sent there is no query to check all, so the check-all row is hidden
		// and reset.
		if ((prim_business_ids == null || prim_business_ids.length() <= 0)
				&& (prim_tag_ids == null || prim_tag_ids.length() <= 0)) {
			layout_checkall.setVisibility(View.GONE);
			imageview_checkall.setImageResource(R.drawable.deactive);
			imageview_checkall.setContentDescription("no");
		}

		if (EMAIL) {
			callAPI("contacts/get_newContacts_email_cm_mob", data,APIResponseType.GET_CONTACTS);
		}else{
			callAPI("contacts/get_newContacts_phone_cm", data,APIResponseType.GET_CONTACTS);
		}
	}

	/**
	 * Sends one JSON string, shaped {"contacts":[{"contact_id":..,"email":..,"phone":..}]}, as the
	 * contactsdet field. A contact whose fields cannot be put is logged and left out.
	 */
	public void inviteContacts(ArrayList<Campaign_sms_model> ids) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		Iterator<Campaign_sms_model> iterator = ids.iterator();
		JSONArray array = new JSONArray();
		while (iterator.hasNext()) {
			Campaign_sms_model contact = (Campaign_sms_model) iterator.next();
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
	 * b true asks for the next page at the current offset. b false clears the list and resets the
	 * offset and scroll guard, so the reply starts a new list. Source flags, SNGCLICK, search text
	 * and the business and tag filters are all sent, and EMAIL picks the endpoint.
	 */
	private void getContacts(boolean b) {
		if (adapter != null && adapter.FILTERED) {
			textview_message.setText("");
		}
		showProgressDialog();
		if (!b) {
			if (contacts != null) {
				contacts.clear();
			}
			CURRENT_COUNT_CONTACTS = 0;
			preLast = 0;
		}
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("current_count", CURRENT_COUNT_CONTACTS	+ ""));
		if (SEARCH) {
			data.add(new BasicNameValuePair("searchCriteriaText", editTextSearch.getText().toString().trim()));
		}
		if (SNGCLICK) {
			System.out.println("iffff");
			data.add(new BasicNameValuePair("is_sng", "Yes"));
			data.add(new BasicNameValuePair("source", getSourceString()));
		} else {
			System.out.println("elseeee");
			data.add(new BasicNameValuePair("is_sng", "no"));
			data.add(new BasicNameValuePair("source", getSourceString()));
		}
		
		// An empty adapter selection leaves the previous business_ids in place here; the same
		// holds for tags below.
		if (businessListAdapter != null && businessListAdapter.getSelectedIDs() != null && businessListAdapter.getSelectedIDs().length() > 0) {
			business_ids = businessListAdapter.getSelectedIDs();
		}

		if (business_ids != null && business_ids.length() > 0) {
			data.add(new BasicNameValuePair("business", business_ids));
			prim_business_ids = business_ids;
		} else {
			data.add(new BasicNameValuePair("business", ""));
			prim_business_ids = "";
		}

		if (tagListAdapter != null && tagListAdapter.getSelectedIDs() != null && tagListAdapter.getSelectedIDs().length() > 0) {
			tag_ids = tagListAdapter.getSelectedIDs();
		}

		if (tag_ids != null && tag_ids.length() > 0) {
			data.add(new BasicNameValuePair("tags", tag_ids));
			prim_tag_ids = tag_ids;
		} else {
			data.add(new BasicNameValuePair("tags", ""));
			prim_tag_ids = "";
		}

		if ((prim_business_ids == null || prim_business_ids.length() <= 0) && (prim_tag_ids == null || prim_tag_ids.length() <= 0)) {

			layout_checkall.setVisibility(View.GONE);
			imageview_checkall.setImageResource(R.drawable.deactive);
			imageview_checkall.setContentDescription("no");
		}
		if (EMAIL) {
			callAPI("contacts/get_newContacts_email_cm_mob", data,
					APIResponseType.GET_CONTACTS);
		} else {
			callAPI("contacts/get_newContacts_phone_cm", data,
					APIResponseType.GET_CONTACTS);
		}
	}

	/**
	 * Shows the active checkbox with the selection size, or the plain checkbox when nothing is
	 * selected.
	 */
	public void changecount() {
		if (selectedContacts.size() == 0) {
			imageViewGrid.setImageResource(R.drawable.top_checkbox);
			imageViewText.setVisibility(View.GONE);
		} else {
			imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
			imageViewText.setVisibility(View.VISIBLE);
			imageViewText.setText(selectedContacts.size() + "");
		}

	}

	/**
	 * Joins active sources in a fixed order: facebook, twitter, linkedin, google, phone. For
	 * example, TWITTER and PHONE give "twitter,phone", and with none active it returns "". SNG is
	 * never part of it.
	 */
	private String getSourceString() {
		String source = "";
		if (FACEBOOK) {
			if (source.length() > 0) {
				source = source + "," + "facebook";
			} else {
				source = "facebook";
			}
		}
		if (TWITTER) {
			if (source.length() > 0) {
				source = source + "," + "twitter";
			} else {
				source = "twitter";
			}
		}
		if (LINEDIN) {
			if (source.length() > 0) {
				source = source + "," + "linkedin";
			} else {
				source = "linkedin";
			}
		}
		if (GPLUS) {
			if (source.length() > 0) {
				source = source + "," + "google";
			} else {
				source = "google";
			}
		}
		if (PHONE) {
			if (source.length() > 0) {
				source = source + "," + "phone";
			} else {
				source = "phone";
			}
		}
		return source;
	}

	/**
	 * Asks for an invite URL; the reply is stored in preferences under inviteByURL.
	 */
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
	 * Opens the SMS composer first and then logs the text for the contact on the server.
	 */
	@Override
	public void messageToContact(String id, String number) {
		sendMessage(number);
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", id));
		data.add(new BasicNameValuePair("phonenumber", number));
		callAPI("contacts/contactTextLog", data, APIResponseType.TEXT_A_CONTACT);
	}

	/**
	 * Opens the messaging app with the number and an empty body; when no app handles it, a toast
	 * is shown.
	 */
	@Override
	public void sendMessage(final String number) {
		String message = "";
		Uri sendSmsTo = Uri.parse("smsto:" + number);
		Intent intent = new Intent(Intent.ACTION_SENDTO, sendSmsTo);
		intent.putExtra("sms_body", message);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast(getString(R.string.not_found_sms));
		}
	}

	/**
	 * Keeps the contact id and number so the call can be logged once it ends.
	 */
	@Override
	public void startcallToContact(String id, String phonenumber) {
		phoneNumber = phonenumber;
		this.id = id;
		startCall(phoneNumber);
	}

	private String phoneNumber, id;

	/**
	 * Logs a finished call using the id and number stored by startcallToContact.
	 */
	public void endcallToContact() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", id));
		data.add(new BasicNameValuePair("phonenumber", phoneNumber));
		data.add(new BasicNameValuePair("act", "ED"));
		callAPI("contacts/contactCallLog", data, APIResponseType.CALL_END__CONTACT);
	}

	private String getLastAlpha() {
		return this.alpha;
	}

	private void setLastAlpha(String alpha) {

		this.alpha = "a";
	}

	/**
	 * Parameter list of the most recent request; every request builder replaces it.
	 */
	private ArrayList<NameValuePair> data;
	private String search_text;
	private List<String> countryCodeList;
	private TextView textview_checkall;
	protected boolean TAG_LOADED = false;
	private boolean BUSINESS_LOADED = false;
	private ImageView contactView_Advance_search;
	private String viewADSearch;
	private LinearLayout normal_Search;
	protected int preLast = 0;
	private String tagName;
	private String path;
	private ProgressDialog progressDialog;

	/**
	 * File uploads go through FileAPIService and every other type through APIService. Both run via
	 * TaskHelper with this activity passed in, and their results come back to getAPIResponse.
	 */
	@Override
	public void callAPI(final String APiFunction, final List<NameValuePair> data, APIResponseType type) {
		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(this, this, data, APiFunction, type));
		}else {
			TaskHelper.execute(new APIService(this, this, data, APiFunction, type));
		}
	}

	/**
	 * Records which row is being edited. Country codes are fetched only while the list is still
	 * null, and only for numbers of up to 12 characters without "+"; the reply then reloads
	 * contacts from the first page.
	 */
	public void showCountryCode(int position, String phone) {
		listitem_clicked_position = position;
		Point p = new Point();
		p.x = width / 2;
		p.y = height / 2;
		System.out.println("show countrylist");
		if (phone.length() <= 12 && !phone.contains("+") && countryCodeList == null) {
			getcountrycode();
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

	/**
	 * The screen is only usable with a profile above 99 percent; otherwise ProfileComplete opens
	 * on every resume. A non-numeric stored percentage makes parseInt throw here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (appDataPref.getPrefs("profilecomplete_percentage").length() > 0
				&& Integer.parseInt(appDataPref
						.getPrefs("profilecomplete_percentage")) > 99) {
			// After a call started from this screen, the call details are updated once.
			if (callstarted) {
				callstarted = false;
				updateCallDetails(id);
			}
			// load_contact is a shared flag, set in onCreate, that asks for one reload. It is
			// cleared first, so later resumes do not reload unless something sets it again.
			if (ContactsView.load_contact) {
				ContactsView.load_contact = false;
				if (SEARCH) {
					search();
				} else {
					getContacts(false);
				}
			}
		} else {
			Intent i = new Intent(getApplicationContext(),
					ProfileComplete.class);
			i.putExtra("from", "Campaign");
			startActivity(i);
		}
	}

	/**
	 * Full-screen popup whose card gets side margins of a tenth of the width each: for a width of
	 * 1080, diff is 216 and each margin is 108. "Take me there" closes this screen and opens
	 * InfluenceCalc.
	 */
	protected void showConfirmMessage(String string) {
		View view = LayoutInflater.from(ChooseContactsCampaign.this).inflate(
				R.layout.confrim_popup, null);
		popupContaPullReq = new PopupWindow(ChooseContactsCampaign.this);
		popupContaPullReq.setContentView(view);
		popupContaPullReq.setWidth(LayoutParams.MATCH_PARENT);
		popupContaPullReq.setHeight(LayoutParams.MATCH_PARENT);
		popupContaPullReq.setFocusable(true);
		popupContaPullReq.setAnimationStyle(R.style.PauseDialogAnimation);

		int diff = width / 5;
		FrameLayout popup_layout = (FrameLayout) view
				.findViewById(R.id.popup_layout);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popup_layout
				.getLayoutParams();
		params.setMargins(diff / 2, 0, diff / 2, 0);
		popup_layout.setLayoutParams(params);
		popupContaPullReq.setBackgroundDrawable(new BitmapDrawable());
		popupContaPullReq.showAtLocation(view, Gravity.NO_GRAVITY, width / 2,
				height / 2 - 250);

		TextView tv = (TextView) view.findViewById(R.id.textViewSample);
		tv.setText(string);
		tv.setTypeface(typeFace);

		ImageView logoPopup = (ImageView) view.findViewById(R.id.logoPopup);
		logoPopup.setVisibility(View.GONE);

		Button button1 = (Button) view.findViewById(R.id.button1);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);

		button1.setText("Take me there");
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(getApplicationContext(),
						InfluenceCalc.class));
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

	/**
	 * Same popup shape as showConfirmMessage. Accepting clears the vcf_uploaded preference and
	 * starts ContactUploadService; declining stores "no" there.
	 */
	protected void showContactUploadDialog(String string) {
		View view = LayoutInflater.from(ChooseContactsCampaign.this).inflate(
				R.layout.confrim_popup, null);
		popupContaPullReq = new PopupWindow(ChooseContactsCampaign.this);
		popupContaPullReq.setContentView(view);
		popupContaPullReq.setWidth(LayoutParams.MATCH_PARENT);
		popupContaPullReq.setHeight(LayoutParams.MATCH_PARENT);
		popupContaPullReq.setFocusable(true);
		popupContaPullReq.setAnimationStyle(R.style.PauseDialogAnimation);

		int diff = width / 5;
		FrameLayout popup_layout = (FrameLayout) view
				.findViewById(R.id.popup_layout);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popup_layout
				.getLayoutParams();
		params.setMargins(diff / 2, 0, diff / 2, 0);
		popup_layout.setLayoutParams(params);
		popupContaPullReq.setBackgroundDrawable(new BitmapDrawable());
		popupContaPullReq.showAtLocation(view, Gravity.NO_GRAVITY, width / 2,
				height / 2 - 250);

		TextView tv = (TextView) view.findViewById(R.id.textViewSample);
		tv.setText(string);
		tv.setTypeface(typeFace);

		Button button1 = (Button) view.findViewById(R.id.button1);
		button1.setTypeface(typeFace);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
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

	/**
	 * A dialog separate from the base class's progress dialog, shown only while the activity is
	 * not finishing; dismissProgress closes it.
	 */
	private void showProgressLoggingIn(String msg) {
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

	/**
	 * Writes the vCard of each phone row into one .vcf file at the external storage root. The
	 * phone table has one row per number, so a contact with two numbers is written twice. A
	 * failure on one row is logged and that row is skipped. It runs on a background thread from
	 * uploadVcf.
	 */
	@SuppressWarnings("deprecation")
	public void getVCF() {
		Cursor phones = getApplicationContext().getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
		phones.moveToFirst();
		for (int i = 0; i < phones.getCount(); i++) {
			String lookupKey = phones.getString(phones.getColumnIndex(Phone.LOOKUP_KEY));
			Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
			AssetFileDescriptor fd = null;
			FileInputStream fis = null;
			FileOutputStream mFileOutputStream = null;
			try {
				fd = getApplicationContext().getContentResolver().openAssetFileDescriptor(uri, "r");
				fis = fd.createInputStream();
				// The vCard asset is read to its end, since its declared length may be unknown.
				byte[] buf = IOUtils.toByteArray(fis);
				String VCard = new String(buf);
				// path is set before the write, so an empty cursor leaves it null and no upload
				// follows.
				path = Environment.getExternalStorageDirectory().toString() + File.separator+ "Contacts" + ".vcf";
				// Opened in append mode, so the file keeps growing across runs instead of starting
				// empty.
				mFileOutputStream = new FileOutputStream(path, true);
				mFileOutputStream.write(VCard.toString().getBytes());
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				IOUtils.closeQuietly(mFileOutputStream, fis, fd);
			}
			// The cursor advances after each contact, whether or not its vCard was written.
			phones.moveToNext();
		}
		phones.close();
		return;

	}

	/**
	 * Exports contacts in the background and then uploads the file; nothing happens without a
	 * stored user id.
	 */
	private void uploadVcf() {
		if(appDataPref.getPrefs("userID").length() == 0){			
			System.out.println("cant upload");
		}else{
			AsyncTask<Void, String, String> task = new AsyncTask<Void, String, String>() {
	         @Override
	         protected void onPreExecute() {
	         	showProgressLoggingIn("Bringing the phone contacts. Please wait");
	        }
	        @Override
	         protected String doInBackground(Void... params) {
	        	getVCF();
	           return null;
	         }
	         @Override
	        protected void onPostExecute(String result) {
	        	dismissProgress();
	        	// Uploads only when the export set a path.
	        	if(path!= null){
	        		System.out.println(path);
	        		System.out.println("uploading.......");
	        		contactsUploaad(path);
	        	}
	         }
	       };
	       task.execute();	
		}
	}

	/**
	 * Sends the file path with the FILE_UPLOAD type, so callAPI uses FileAPIService.
	 */
	protected void contactsUploaad(String path2) {
		showProgressLoggingIn("Bringing the phone contacts. Please wait");
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID",appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("file", path2));
		callAPI("files/vcfupload", data, APIResponseType.FILE_UPLOAD);
	}

	/**
	 * Central reply handler. The base progress dialog is dismissed for every reply, then each type
	 * updates its own state, and types not handled here go to the base class.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, final String result) {
		System.out.println(result + " ");
		dismissProgressDialog();
		switch (type) {
		// Marks the upload as done in preferences.
		case FILE_UPLOAD:
			dismissProgress();
			appDataPref.setPrefs("vcf_uploaded", "done");
			System.out.println(result);
			break;
		// Contacts reply. A reply with a total is a page of results; one without a total is
		// treated as the end of the data or an empty result and chooses a message.
		case GET_CONTACTS:
			hideSearchlayout();
			textview_message.setText("");
			contactPulltoRefreshListView.onRefreshComplete();
			String total = jsonParser.getUserContactsCount(result);
			if (total != null) {
				TOTAL_COUNT = Integer.parseInt(total);
				
				// The check-all row appears only when business or tag filters were sent. Under
				// check-all the badge shows the server total; otherwise the badge is hidden.
				if ((prim_business_ids != null && prim_business_ids.length() > 0) || (prim_tag_ids != null && prim_tag_ids.length() > 0)) {
					layout_checkall.setVisibility(View.VISIBLE);
					if (CHECK_ALL) {
						imageViewText.setVisibility(View.VISIBLE);
						imageViewGrid
								.setImageResource(R.drawable.top_checkboxactive);
						imageViewText.setText(TOTAL_COUNT + "");
					} else {
						imageViewText.setVisibility(View.GONE);
						imageViewGrid.setImageResource(R.drawable.top_checkbox);
						imageViewText.setText("");
					}
				} else {
					imageview_checkall.setImageResource(R.drawable.deactive);
					imageview_checkall.setContentDescription("no");
					layout_checkall.setVisibility(View.GONE);
				}
				System.out.println(TOTAL_COUNT);
				// A non-zero offset means this reply continues the list, so its rows are merged
				// in. Otherwise it starts a new list, and a new adapter is built over it.
				if (CURRENT_COUNT_CONTACTS != 0) {
					System.out.println("refresh view");
					System.out.println(result);
					contacts = jsonParser.refreshCampContacts(result, contacts);
					if (contacts != null) {
						System.out.println(contacts.size());
						adapter.notifydata();
					}
				} else {
				List<Campaign_sms_model> contacts1 = jsonParser.getUserCampContacts(result);
					if (contacts1 != null) {
						contacts = contacts1;
						System.out.println(contacts.size());
						adapter = new PickContactsCampaignAdapter(
								getApplicationContext(),
								R.layout.campaigncontactslayout_item, contacts,
								this);
						listViewContacts.setAdapter(adapter);
					} else {
						// An empty first page clears the existing list in place and zeroes the
						// counters, then resets the source buttons.
						NO_CONTACT = true;
						if (contacts != null) {
							contacts.clear();
							TOTAL_COUNT = 0;
							CURRENT_COUNT_CONTACTS = 0;
							preLast = 0;
							adapter.notifydata();
						}
						changeSidebarIcons();
					}
				}
				// The next request continues from the count this reply reports. The business list
				// is fetched after the first contacts reply only.
				CURRENT_COUNT_CONTACTS = jsonParser.getUserContactscurrentCount(result);
				if(!BUSINESS_LOADED){
					getbusiness();
				}
				break;
			} else {
				// Without a total, a check-all that has nothing loaded is cancelled.
				if (CHECK_ALL && (contacts == null || contacts.size() == 0)) {
					selectedContacts = new HashMap<Integer, Campaign_sms_model>();
					imageViewText.setVisibility(View.GONE);
					imageViewGrid.setImageResource(R.drawable.top_checkbox);
					imageViewText.setText("");
					CHECK_ALL = false;
					imageview_checkall.setImageResource(R.drawable.deactive);
					imageview_checkall.setContentDescription("no");
				}
				// When everything has already been loaded, only the no-more message is shown.
				if (TOTAL_COUNT > 0 && TOTAL_COUNT == CURRENT_COUNT_CONTACTS
						&& contacts != null) {
					showStringMessage(getString(R.string.contacts_no_more));
					break;
				}
			}
			// Every other reply without a total cancels check-all, shows the empty message if no
			// rows are loaded, and picks a follow-up message by source.
			imageViewText.setVisibility(View.GONE);
			imageViewGrid.setImageResource(R.drawable.top_checkbox);
			imageViewText.setText("");
			CHECK_ALL = false;
			layout_checkall.setVisibility(View.GONE);
			imageview_checkall.setImageResource(R.drawable.deactive);
			imageview_checkall.setContentDescription("no");
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if(contacts == null || contacts.size() <= 0){
				textview_message.setText(getString(R.string.contacts_empty));
			} 
			
			// Sources are checked in the order twitter, google, linkedin, phone, facebook, so with
			// FACEBOOK and TWITTER both on, the twitter branch runs. A linked-account preference
			// of one character or fewer shows a settings prompt built from the capitalized source
			// names, so "twitter,phone" becomes "Twitter,Phone".
			if (getSourceString().contains("twitter")) {
				if (appDataPref.getPrefs("tw_userid").length() > 1) {
					if (TOTAL_COUNT > 0) {
						showStringMessage(getString(R.string.contacts_empty));
					} else {
						showStringMessage(getString(R.string.contacts_empty));
					}
				} else {
					showConfirmMessage(getCapitalizedString(getSourceString())
							+ " "
							+ getString(R.string.contacts_goto_sett)
							+ " "
							+ getCapitalizedString(getSourceString()));
				}
			} else if (getSourceString().contains("google")) {
				if (appDataPref.getPrefs("google_name").length() > 1) {
					if (TOTAL_COUNT > 0) {
						showStringMessage(getString(R.string.contacts_empty));
					} else {
						showStringMessage(getString(R.string.contacts_empty));
					}
				} else {
					showConfirmMessage(getCapitalizedString(getSourceString())
							+ " "
							+ getString(R.string.contacts_goto_sett)
							+ " "
							+ getCapitalizedString(getSourceString()));
				}
			} else if (getSourceString().contains("linkedin")) {
				if (appDataPref.getPrefs("ln_userid").length() > 1) {
					if (TOTAL_COUNT > 0) {
						showStringMessage(getString(R.string.contacts_empty));

					} else {
						showStringMessage(getString(R.string.contacts_empty));
					}
				} else {
					showConfirmMessage(getCapitalizedString(getSourceString())
							+ " "
							+ getString(R.string.contacts_goto_sett)
							+ " "
							+ getCapitalizedString(getSourceString()));
				}
			} else if (getSourceString().contains("phone")) {
				// For phone contacts, an upload in progress shows the syncing message, and a
				// phonecontact_update of "No" offers the upload dialog after a short delay.
				if (appDataPref.getPrefs("contactsupload").equalsIgnoreCase(
						"uploading")) {
					showStringMessage(getString(R.string.contacts_syncing));
				} else {
					if (appDataPref.getPrefs("phonecontact_update")
							.equalsIgnoreCase("No")) {
						new ContactUploadDialog().start();
					} else {
						showStringMessage(getString(R.string.contacts_empty));
					}
				}
			} else if (getSourceString().contains("facebook")) {
				if (appDataPref.getPrefs("fb_userid").length() > 1) {
					if (TOTAL_COUNT > 0) {
						showStringMessage(getString(R.string.contacts_empty));
					} else {
						showStringMessage(getString(R.string.contacts_empty));
					}
				} else {
					showConfirmMessage(getCapitalizedString(getSourceString())
							+ " "
							+ getString(R.string.contacts_goto_sett)
							+ " "
							+ getCapitalizedString(getSourceString()));
				}
			} else {
				// With no source selected, the message depends on whether all rows are loaded,
				// whether a search is active, or whether nothing was ever loaded.
				if (TOTAL_COUNT == CURRENT_COUNT_CONTACTS) {
					showStringMessage(getString(R.string.contacts_no_more));
				} else if (SEARCH) {
					showStringMessage(getString(R.string.contacts_sr_not_fou));
				} else if (getSourceString().trim().length() == 0
						&& contacts == null) {
					if (SNG) {
						showStringMessage(getString(R.string.contacts_empty_no_sn));
					} else {
						showStringMessage(getString(R.string.contacts_empty_no_sn));
					}
				} else if (getSourceString().trim().length() == 0
						&& contacts != null) {
					showStringMessage(getString(R.string.contacts_no_more));
				} else {
					showStringMessage(getString(R.string.contacts_no_more));
				}
			}
			break;
		// Keeps the list for the ecosystem popup. A missing list becomes an empty one, so the next
		// tap on the ecosystem label fetches again.
		case GET_BUSINESS:
			System.out.println("Business list result-->" + result);
			businesslist = jsonParser.getBusinesss_contact(result);
			if (businesslist != null && businesslist.size() > 0) {
				System.out.println("if popup-->");
				if(business_ids != null && business_ids.length() > 0){
				}
			} else {
				System.out.println("else in get business");
				businesslist = new ArrayList<BusinessContact>();
			}
			break;
		case INVITE_URL:
			System.out.println(result);
			inviteByURL = jsonParser.getInviteByURL(result);
			System.out.println(inviteByURL);
			appDataPref.setPrefs("inviteByURL", inviteByURL);
			break;
		// Inserts a placeholder at index 0 so the real codes start at index 1, then reloads
		// contacts from the first page.
		case GET_COUNTRY_CODE:
			countryCodeList = new ArrayList<String>();
			countryCodeList = jsonParser.getcountrycode(result);
			if (countryCodeList != null) {
				countryCodeList.add(0, "Country code");
			}
			getContacts(false);
			break;
		// Invite reply; success is recognised by the text "has been sent" in the raw response.
		case GET_IVITE_CONTACT:
			System.out.println(result);
			if (result.contains("has been sent")) {
				// With several contacts the panel becomes a result screen. Sent contacts are
				// listed on top and invalid ones in the failure list, the confirm button is hidden
				// and cancel is relabelled Okay. A single contact just closes the panel with a
				// toast.
				if (selectedContacts.size() != 1) {
					isMergeLayoutVisble = true;
					buttonMergeConfirm.setVisibility(View.GONE);
					// This ArrayAdapter named adapter shadows the field only within this block;
					// the notifydata call below still reaches the contact list adapter.
					ArrayAdapter<Campaign_sms_model> adapter = new ArrayAdapter<Campaign_sms_model>(
							context, R.layout.smaltextview_list,
							validContacts);
					listViewContactsGonnaMerge.setAdapter(adapter);
					Iterator<Campaign_sms_model> it = invalidContacts
							.iterator();
					while (it.hasNext()) {
						Campaign_sms_model userContact = (Campaign_sms_model) it
								.next();
						System.out.println(userContact);
					}
					if (invalidContacts.size() > 0) {
						listViewContactsFailure.setVisibility(View.VISIBLE);
						findViewById(R.id.invitaionFailure).setVisibility(
								View.VISIBLE);
						ArrayAdapter<Campaign_sms_model> adapter1 = new ArrayAdapter<Campaign_sms_model>(
								context, R.layout.smaltextview_list,
								invalidContacts);
						listViewContactsFailure.setAdapter(adapter1);
					}
					findViewById(R.id.invitaionSuccess).setVisibility(
							View.VISIBLE);
					buttonMergeCancel.setText("Okay");
				} else {
					cancelMergeLayout();
					showToast(getString(R.string.contacts_invite_succ));
				}
				// The selection is emptied after either outcome; a failure also reloads the list
				// from the first page.
				selectedContacts = new HashMap<Integer, Campaign_sms_model>();
				changecount();
				adapter.notifydata();
			} else {
				showToast(getString(R.string.contacts_invite_fail));
				selectedContacts = new HashMap<Integer, Campaign_sms_model>();
				getContacts(false);
				changecount();
				adapter.notifydata();
			}
			break;
		// Merge reply. Success, detected by "Merge action done", opens the merged contact in
		// CardContactEdit using the id from the reply. The selection is emptied either way.
		case GET_MERGE_CONTACT:
			System.out.println(result);
			if (result.contains("Merge action done")) {

				selectedContacts = new HashMap<Integer, Campaign_sms_model>();
				changecount();
				adapter.notifydata();
				String contactId = jsonParser.getContactIDAfterMerge(result);
				Intent intent = new Intent(getApplicationContext(),
						CardContactEdit.class);
				intent.putExtra("contactID", contactId);
				startActivity(intent);
			} else {

				selectedContacts = new HashMap<Integer, Campaign_sms_model>();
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
		// Fills the tag panel. It lists the chosen first names, so names A and B give "A,B", and
		// shows a checklist of tags; with no tags the list and the confirm button are hidden.
		case GET_CONTACT_TAGS:
			System.out.println(result);
			System.out.println("show countrylist");
			{
				tagsList = jsonParser.getContactTags(result);
				findViewById(R.id.tagMessage).setVisibility(View.VISIBLE);
				String contact = "";
				Iterator<Campaign_sms_model> it = validContacts.iterator();
				while (it.hasNext()) {
					Campaign_sms_model userContact = (Campaign_sms_model) it
							.next();
					if (contact.length() > 0) {
						contact = contact + "," + userContact.getFirstname();
					} else {
						contact = userContact.getFirstname();
					}
				}
				textviewMessage
						.setText("You have selected these contacts \n"
								+ contact);
				imageViewAdd.setVisibility(View.VISIBLE);
				if (tagsList != null) {
					listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
					tagAdapter = new CustomArrayTagAdapter(this,tagsList, this);
					listViewContactsGonnaMerge.setAdapter(tagAdapter);
				} else {	
					listViewContactsGonnaMerge.setVisibility(View.GONE);
					buttonMergeConfirm.setVisibility(View.GONE);
					showToast(getString(R.string.contacts_no_tag));
				}
			}
			break;
		// A new tag comes back checked and is appended to the open checklist, or becomes the first
		// entry of a new one. The confirm button is shown again so the tag can be assigned.
		case CREATE_TAG:
			System.out.println(result);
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
					
					
					
					String  tagsIds = id;
					for(Tag tag2:tagsList){
						if(tag2.getChecked().equalsIgnoreCase("yes")){
							if(tagsIds.length() ==0){
								tagsIds = tag2.getId();
							}else{
								tagsIds = tagsIds+","+tag2.getId();
							}
						}
					}
				} else {
					tagsList = new ArrayList<Tag>();
					tagsList.add(tag);
					tagAdapter = new CustomArrayTagAdapter(this,tagsList, this);
					listViewContactsGonnaMerge.setAdapter(tagAdapter);
				}
			}
			break;
		// Assign reply: shows success without inspecting the result, empties the selection and
		// closes the panel.
		case ASSIGN_TAG:
			listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
			System.out.println(result);
			showToast(getString(R.string.contacts_tag_succ));
			selectedContacts = new HashMap<Integer, Campaign_sms_model>();
			cancelMergeLayout();
			adapter.notifydata();
			break;
		case CALL_END__CONTACT:
			System.out.println(result);
			break;
		// Remove reply: any result without "The contact has removed" shows a retry toast. The list
		// is reloaded from the first page in both cases.
		case REMOVE_CONTACT:
			System.out.println(result);
			if (!result.contains("The contact has removed")) {
				showToast(getString(R.string.try_again));
			}
			selectedContacts = new HashMap<Integer, Campaign_sms_model>();
			getContacts(false);
			changecount();
			adapter.notifydata();
			break;
		// Lists the contacts of one tag and slides to that screen; if none are found, a toast is
		// shown.
		case GET_TAGE_CONTACTS:
			listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
			List<Campaign_sms_model> list = jsonParser.getUserCampContacts(result);
			if (list != null) {
				findViewById(R.id.contactTagMessage).setVisibility(View.VISIBLE);
				ArrayAdapter<Campaign_sms_model> adapter = new ArrayAdapter<Campaign_sms_model>(context,R.layout.smaltextview_list,list);
				listViewContactsTags.setAdapter(adapter);
				cancelTagLayout();
			} else {
				showToast(getString(R.string.contacts_no_sel_con_tag));
			}
			break;
		// Stores the user's tags, or an empty list if none, and rebuilds both filter-panel
		// adapters.
		case GET_RETRIEVE_TAGS:
			System.out.println(result);
			System.out.println("show countrylist");
			arrayList = jsonParser.get_user_tag(result);
			if(arrayList == null){
				arrayList = new ArrayList<Tag>();
			}
			loadTagsList();
			break;
		default:
			super.getAPIResponse(type, result);
			break;
		}
	}

	/**
	 * The popup reports the chosen ids through businessinterface.
	 */
	protected void showBusinessPopup() {
		popUp.showContactBusinessListpopup(null, businesslist, businessinterface);
	}

	/**
	 * Opens the popup when the list is loaded. Otherwise it only fetches the list, and the user
	 * taps again once the reply has stored it.
	 */
	private void showBusinesslistener() {
		if (businesslist != null && businesslist.size() > 0) {
			showBusinessPopup();
		} else {
			System.out.println("show business listener else");
			getbusiness();
		}
	}

	/**
	 * Chosen tag ids go to tag_ids and the label shows their count, so "2,6" gives "Tags ( 2 )".
	 * They are sent with the next load.
	 */
	private void showchooseTags(Point p2) {
		popUp.showTagsPopup(p2, new TagAction() {
			@Override
			public void showTags(String tagname) {
			}

			@Override
			public void createTag(String tag) {
			}

			@Override
			public void assingTag(String tag, String id) {
				tag_ids = id;
				System.out.println("choosen tags--->" + tag);
				System.out.println("choosen tags name--->" + id);
				String[] str = tag_ids.split(",");
				if (str == null || str.length <= 0 || str[0].trim().length() <= 0) {
					contact_tag.setText("Tags");
				} else {
					contact_tag.setText("Tags ( " + str.length + " )");
				}
			}
		}, arrayList, this, true);
	}

	private ArrayList<Tag> tagsList;
	private TextView textviewMessage;
	public boolean CHECK_ALL = false;
	/**
	 * The check-all state is read from the checkbox's content description, "yes" or "no". Either
	 * way the explicit selection is emptied. Turning it on shows TOTAL_COUNT in the badge, which
	 * reads -1 before any total has arrived. The list adapter must exist.
	 */
	private OnClickListener checkAllListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (imageview_checkall.getContentDescription().toString().equalsIgnoreCase("yes")) {
				CHECK_ALL = false;
				selectedContacts = new HashMap<Integer, Campaign_sms_model>();
				imageview_checkall.setImageResource(R.drawable.deactive);
				imageview_checkall.setContentDescription("no");
				textview_checkall.setText("Check All");
				imageViewText.setVisibility(View.GONE);
				imageViewGrid.setImageResource(R.drawable.top_checkbox);
				imageViewText.setText("");
			} else {
				selectedContacts = new HashMap<Integer, Campaign_sms_model>();
				imageview_checkall.setImageResource(R.drawable.active);
				imageview_checkall.setContentDescription("yes");
				textview_checkall.setText("Check All");
				imageViewText.setText(TOTAL_COUNT + "");
				imageViewText.setVisibility(View.VISIBLE);
				imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
				CHECK_ALL = true;
			}
			adapter.notifyDataSetChanged();
		}
	};
	private ArrayList<Tag> arrayList = new ArrayList<Tag>();


	/**
	 * Capitalises each comma-separated source, so "facebook,google" gives "Facebook,Google".
	 */
	private String getCapitalizedString(String sourceString) {
		if (sourceString.contains(",")) {
			String[] string = StringUtils.split(sourceString, ",");
			StringBuilder builder = new StringBuilder();
			for (String args : string) {
				if (builder.length() == 0) {
					builder.append(StringUtils.capitalize(args));
				} else {
					builder.append("," + StringUtils.capitalize(args));
				}
			}
			return builder.toString();
		} else {
			return StringUtils.capitalize(sourceString);
		}
	}

	/**
	 * Turns off every active source flag and restores its button, so a fresh search or empty
	 * result starts without source filters. The business-card button stays highlighted when SNG is
	 * on; otherwise SNGCLICK is cleared.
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
		// Since the source flags were just cleared, All is highlighted unless a search is active
		// or the last first page was empty; that empty marker is consumed here.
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

	/**
	 * Loads contacts by first letter from offset 0; the two steps leave CURRENT_COUNT_CONTACTS at
	 * 0. The reply is handled as GET_CONTACTS, so it starts a new list.
	 */
	@Override
	public void fetchAlphabets(String alpha) {
		showProgressDialog();
		this.alpha = alpha;
		CURRENT_COUNT_CONTACTS = -40;
		CURRENT_COUNT_CONTACTS += 40;
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID",appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("current_count",CURRENT_COUNT_CONTACTS+""));
		data.add(new BasicNameValuePair("alphabet", alpha));
		callAPI("contacts/getContactsbyAlphabet", data, APIResponseType.GET_CONTACTS);
	}
	
	
	private ArrayList<BusinessContact> businesslist = new ArrayList<BusinessContact>();
	/**
	 * Receives the chosen business ids from the popup and updates the ecosystem label count; the
	 * ids are sent with the next load.
	 */
	TagAction businessinterface = new TagAction() {
		@Override
		public void showTags(String tagname) {

		}

		@Override
		public void createTag(String tag) {
			showStringMessage(tag);
		}

		@Override
		public void assingTag(String tag, String id) {
			System.out.println("BusinessIDS " + id);
			business_ids = id;
			String[] str = business_ids.split(",");
			if (str == null || str.length <= 0 || str[0].trim().length() <= 0) {
				contact_ecosystems.setText("Ecosystems");
			} else {
				contact_ecosystems.setText("Ecosystems( " + str.length + " )");
			}
		}

	};

	
	/**
	 * Back first closes an open filter or search panel, and leaves the screen only when neither is
	 * open.
	 */
	@Override
	public void onBackPressed() {
		if (layout_tag_eco.getVisibility() == View.VISIBLE) {
			hideTagLayout();
		} else if (layoutnormalsearch.getVisibility() == View.VISIBLE) {
			hideSearchlayout();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Appends a country code to the contact at that row of the invite list; the invite adapter
	 * must already exist.
	 */
	public void changeCountryCode(String s, int listitem_clicked_position) {
		System.out.println("change in text view" + s);
		customListInviteContactAdapter.contacts.get(listitem_clicked_position).appendContryCode(s);
		customListInviteContactAdapter.notifyDataSetChanged();
	}

	/**
	 * The name is kept so the CREATE_TAG reply can build the Tag from it together with the
	 * returned id.
	 */
	@Override
	public void createTag(String tag) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		setLastTagname(tag);
		data.add(new BasicNameValuePair("tagname", tag));
		callAPI("contacts/createTag", data, APIResponseType.CREATE_TAG);
	}

	private void setLastTagname(String tag) {
		this.tagName = tag;
	}

	String getLastTagName() {
		return this.tagName;
	}

	/**
	 * Loads the contacts that carry a tag and shows the tag name above them; the reply goes to
	 * GET_TAGE_CONTACTS.
	 */
	@Override
	public void showTags(String tagname) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		textViewcontactTagMessage.setText(tagname);
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("tagname", tagname));
		callAPI("contacts/getContactsbyTagName", data, APIResponseType.GET_TAGE_CONTACTS);
	}

	/**
	 * Sends the comma-joined tag ids with the selected contact ids; the id argument is not sent.
	 */
	@Override
	public void assingTag(String tag, String id) {
		showProgressDialog();
		System.out.println(tag);
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("tags", tag));
		data.add(new BasicNameValuePair("contacts", getContactIDS()));
		callAPI("contacts/assigntag", data, APIResponseType.ASSIGN_TAG);
	}

	/**
	 * When an invite is pending, sends it for validContacts and resets ACTION. Any refresh
	 * animation is ended in every case.
	 */
	@Override
	public void someAction() {
		if (ACTION == INVITE) {
			inviteContacts(validContacts);
			ACTION = DEFAULT;
		}
		if (contactPulltoRefreshListView != null) {
			contactPulltoRefreshListView.onRefreshComplete();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (thread != null && !thread.isCancelled()) {
			thread.cancel(true);
		}
	}

	/**
	 * Slides from the tag checklist to the tag-contacts screen and marks it open, so
	 * cancelMergeLayout goes back to the checklist rather than to the contact list.
	 */
	private void cancelTagLayout() {
		animateSlideout(layoutMergeConfirm, 1);
		animateSlidein(layoutTagContact, 1);
		layoutMergeConfirm.setVisibility(View.GONE);
		imageViewAdd.setVisibility(View.GONE);
		layoutTagContact.setVisibility(View.VISIBLE);
		buttonMergeConfirm.setVisibility(View.VISIBLE);
		textViewTitleActivity.setText("Contacts/Tags/Users");
		isTagVisibile = true;
	}

	/**
	 * Returns the live map, not a copy, so the caller sees later changes only until the map is
	 * next replaced.
	 */
	@Override
	public Map<Integer, ? extends UserContact> getSelectedContacts() {
		return selectedContacts;
	}

	/**
	 * Back navigation for the action panels. From the tag-contacts screen it returns to the tag
	 * checklist and stays in the panel. Otherwise it returns to the contact list and resets the
	 * invite result views. Both paths need the list adapter.
	 */
	public void cancelMergeLayout() {
		if (isTagVisibile) {
			textViewTitleActivity.setText("Contacts/Tag");
			changecount();
			imageViewAdd.setVisibility(View.VISIBLE);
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
			findViewById(R.id.invitaionFailure).setVisibility(View.GONE);
			findViewById(R.id.tagMessage).setVisibility(View.VISIBLE);
			findViewById(R.id.contactTagMessage).setVisibility(View.GONE);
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
			findViewById(R.id.tagMessage).setVisibility(View.GONE);
			textviewMessage
					.setText("Invitation sent successfully for the chosen contacts");
			buttonMergeConfirm.setVisibility(View.VISIBLE);
			buttonMergeCancel.setText("Cancel");
			findViewById(R.id.invitaionSuccess).setVisibility(View.GONE);
			findViewById(R.id.tagMessage).setVisibility(View.GONE);
			listViewContactsFailure.setVisibility(View.GONE);
			findViewById(R.id.invitaionFailure).setVisibility(View.GONE);
		}
	}

	/**
	 * Menu indices follow the titles list, plus 4 for starting a campaign with the current
	 * selection.
	 */
	@Override
	public void clickeditem(int position) {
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
			deleteAction();
			break;
		case 4:
			campaignAction();
			break;

		default:
			break;
		}

	}

	/**
	 * Passes the selection map itself as an extra.
	 */
	private void campaignAction() {
		Intent i=new Intent(getApplicationContext(),Campaign.class);
		i.putExtra("selected_contacts", selectedContacts);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// The normal-search option drops check-all and the search text, fades the advanced panel
		// out and reloads from the first page.
		if (v == contact_normal_search) {
			CHECK_ALL = false;
			editTextSearch.setText("");
			SEARCH = false;
			layout_checkall.setVisibility(View.GONE);
			imageview_checkall.setImageResource(R.drawable.deactive);
			imageview_checkall.setContentDescription("no");
			contactView_Advance_search.setContentDescription("normal");
			contactView_Advance_search
					.setImageResource(R.drawable.advanced_search_android);
			advance_search_layout.startAnimation(animation_top);
			getContacts(false);
		} else if (v == contact_tag) {
			int[] location = new int[2];
			// Get the x, y location and store it in the location[] array
			// location[0] = x, location[1] = y.
			contact_tag.getLocationOnScreen(location);
			Point p = new Point();
			p.x = location[0];
			p.y = location[1];
			// The first tap only starts the retrieve-tags request; the chooser opens at the
			// label's screen position on a later tap.
			if (TAG_LOADED) {
				if (arrayList == null) {
					arrayList = new ArrayList<Tag>();
					showchooseTags(p);
				} else {
					showchooseTags(p);
				}
			} else {
				reterieveContactTags();
			}
		}  else if (v == contact_ecosystems) {
			showBusinesslistener();
		} else if (v == contactView_Advance_search) {
			System.out.println("clicked");
			if (advance_layout.getVisibility() == View.GONE) {
				contactView_Advance_search.setContentDescription("advance");
				contactView_Advance_search.setImageResource(R.drawable.advanced_search_enabled);
				advance_layout.setVisibility(View.VISIBLE);
				if (advance_search_layout.getVisibility() == View.GONE) {
					advance_search_layout.setVisibility(View.VISIBLE);
				}
				advance_search_layout.startAnimation(animation_bottom);
			}
		} else if (v == advance_search_layout) {
			advance_search_layout.startAnimation(animation_top);
		} else if (v == advance_layout) {
			if (advance_search_layout.getVisibility() == View.VISIBLE) {
				advance_search_layout.startAnimation(animation_top);
			} else if (layout_tag_eco.getVisibility() == View.VISIBLE) {
				hideTagLayout();
			} else if (layoutnormalsearch.getVisibility() == View.VISIBLE) {
				hideSearchlayout();
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Runs after the fade-out only. With no tag or business filter, check-all and the
	 * advanced-search icon are reset before the panel is hidden.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("end");
		if (animation == animation_top) {
			if (advance_search_layout.getVisibility() == View.VISIBLE) {
				System.out.println("working");
				if ((tag_ids == null || tag_ids.length() <= 0) && (business_ids == null || business_ids.length() <= 0)) {
					CHECK_ALL = false;
					layout_checkall.setVisibility(View.GONE);
					imageview_checkall.setImageResource(R.drawable.deactive);
					imageview_checkall.setContentDescription("no");
					imageViewText.setVisibility(View.GONE);
					imageViewGrid.setImageResource(R.drawable.top_checkbox);
					imageViewText.setText("");
					contactView_Advance_search.setContentDescription("normal");
					contactView_Advance_search.setImageResource(R.drawable.advanced_search_android);
				}
				advance_search_layout.setVisibility(View.GONE);
				advance_layout.setVisibility(View.GONE);
			} else if (layout_tag_eco.getVisibility() == View.VISIBLE) {
				hideTagLayout();
			} else if (layoutnormalsearch.getVisibility() == View.VISIBLE) {
				hideSearchlayout();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	
	/**
	 * Opening search also closes the filter panel and shows advance_layout, whose taps close
	 * whichever panel is open.
	 */
	protected void showSearchlayout() {
		if (layoutnormalsearch.getVisibility() == View.GONE) {
			advance_layout.setVisibility(View.VISIBLE);
			hideTagLayout();
			layoutnormalsearch.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Closing search also hides the filter panel and advance_layout.
	 */
	protected void hideSearchlayout() {
		if (layoutnormalsearch.getVisibility() == View.VISIBLE) {
			advance_layout.setVisibility(View.GONE);
			layout_tag_eco.setVisibility(View.GONE);
			layoutnormalsearch.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The first opening also fetches the tag list.
	 */
	protected void showTagLayout() {
		if (layout_tag_eco.getVisibility() == View.GONE) {
			layout_tag_eco.setVisibility(View.VISIBLE);
		}
		if(!TAG_LOADED){
			reterieveContactTags();
		}
	}
	
	protected void hideTagLayout() {
		if (layout_tag_eco.getVisibility() == View.VISIBLE) {
			layout_tag_eco.setVisibility(View.GONE);
		}
	}
	
	private ImageView search_imageview3,contactView_Advance_search2;
	private TextView search_imageview_cancel,search_imageview2;
	private LinearLayout layoutnormalsearch,layout_tag_eco,advance_layout,advance_search_layout;
	private ListView listview_businesslist,liastview_Taglist;
	private Button buttoncancel,buttonfind;
	private ChooseContactBusinessListAdapter businessListAdapter;
	private ChooseContactsTagAdapter tagListAdapter;


	/**
	 * Rebuilds the business and tag adapters from the loaded lists and preselects the last sent
	 * filters in the comma-wrapped form, so "4,9" becomes ",4,,9,". A selection that was not sent
	 * yet is kept only when nothing was sent.
	 */
	private void loadTagsList() {
		if(businesslist ==null){
			businesslist = new ArrayList<BusinessContact>();
		}
		businessListAdapter = new ChooseContactBusinessListAdapter(this,businesslist,null);
		String temp = "";
		if(prim_business_ids != null && prim_business_ids.length() >0){
			business_ids = prim_business_ids;
		}
		if (business_ids != null && business_ids.length() > 0) {
			temp = business_ids.replace(",", ",,");
			temp = "," + temp + ",";
		}
		businessListAdapter.SelectedIDs = temp;
		listview_businesslist.setAdapter(businessListAdapter);
		
		
		if(arrayList ==null){
			arrayList = new ArrayList<Tag>();
		}
		tagListAdapter = new ChooseContactsTagAdapter(this,arrayList,null);
		if(prim_tag_ids != null && prim_tag_ids.length() >0){
			tag_ids = prim_tag_ids;
		}
		if (tag_ids != null && tag_ids.length() > 0) {
			temp = tag_ids.replace(",", ",,");
			temp = "," + temp + ",";
		} else {
			temp = "";
		}
		tagListAdapter.SelectedIDs = temp;
		liastview_Taglist.setAdapter(tagListAdapter);
	}
	
	/**
	 * Waits 300 ms on this background thread, then shows the contact-upload prompt on the UI
	 * thread, but only for a logged-in user.
	 */
	class ContactUploadDialog extends Thread {
		public synchronized void start() {
			super.start();
		};

		@Override
		public void run() {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(appDataPref.getPrefs("userID").length() == 0){			
						System.out.println("userId Empty");
					}else{
						showContactUploadDialog("SocialNetGate would like to access to your phone contacts");
					}
				}
			});
		}
	}
}
