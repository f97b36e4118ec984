/*
 * Runs a contact-picker screen. It pages the user's contacts in from the server, lets the user
 * narrow them by source, search text, tags and businesses, and collects checked contacts in
 * selectedContacts, keyed by numeric contact id. The footer's next button returns that selection
 * to the caller through setResult. The same selection drives the invite, merge, tag, delete and
 * campaign actions; each swaps the contact list for a confirmation panel and posts a request
 * through callAPI. Every server reply comes back to getAPIResponse, which branches on the
 * APIResponseType given with the request, and a broadcast receiver keeps the selection in step
 * with edits made on other screens.
 */
package com.jalmevik.publisher;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmevik.campaign.Campaign;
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
import com.jalmevik.socialnetgate.adapter.PickContactGridAdapterForUsers;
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
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the callback to every APIService and FileAPIService it starts, so every reply
 * it requests returns through getAPIResponse below.
 */
public class ChooseContactsForUsers extends BaseActivity implements IAPIService,
		IFetchContacts, TagAction, IAction, PopupActions {

	/**
	 * Stays null until the first page of contacts arrives in getAPIResponse. It is then rebuilt on
	 * every fresh load and only notified on later pages; the action handlers that call
	 * adapter.notifydata depend on that first page having loaded.
	 */
	public PickContactGridAdapterForUsers adapter;

	public TextView textview_message;
	ListView listViewContacts;
	private ListView listViewContactsTags;
	private Button buttoncancel, buttonfind;
	private Button buttonMergeCancel, buttonMergeConfirm;
	private ListView listViewContactsGonnaMerge;

	private ListView listviewContactsFailure;

	private LinearLayout layoutContacNew, layoutMerge, layoutMergeConfirm,
			layoutInvite, layoutTag, layoutContactsGridView, layoutTagContact;
	private LinearLayout layoutDelete;
	private ProgressDialog progressDialog;
	/**
	 * Holds the loaded contacts. A fresh load clears it, and a paging reply grows it through
	 * jsonParser.refreshContacts.
	 */
	public List<UserContact> contacts;
	private ChooseContactsForUsers context;
	private List<String> countryCodeList;
	private ArrayList<NameValuePair> data;
	/**
	 * Set when a first-page reply brings no contacts. changeSidebarIcons reads it once to keep the
	 * "all" icon unhighlighted, then resets it.
	 */
	private boolean NO_CONTACT = false;
	public int listitem_clicked_position = -1;
	public int run = 0;
	/**
	 * Paging offset sent as current_count. Fresh loads reset it to 0, and each reply that carries
	 * a total replaces it with the server's own current count.
	 */
	private int CURRENT_COUNT_CONTACTS = 0;
	private String alpha = "a";
	/**
	 * Total contact count from the last reply that carried one; -1 until then, and 0 after an
	 * empty first page.
	 */
	private int TOTAL_COUNT = -1;
	/**
	 * Keys are Integer.parseInt of the contact id, so selecting the same contact twice keeps one
	 * entry and a non-numeric id throws where it is parsed.
	 */
	public HashMap<Integer, UserContact> selectedContacts = new HashMap<Integer, UserContact>();

	/**
	 * While true, a tap on a list row does not open the contact editor; the touch listener sets it
	 * back to false one second after each finger lift.
	 */
	public boolean isListitem_selected = false;
	private ImageView imageViewAddNewContact;
	private CustomListInviteContactAdapter2 customListInviteContactAdapter;
	/**
	 * DEFAULT, INVITE, MERGE and TAG are the values ACTION takes. ACTION_INVOKE and CANCEL reuse
	 * the numbers 1 and 2, so a plain int comparison cannot tell them apart from INVITE and MERGE.
	 */
	private static final int DEFAULT = 0;
	private static final int INVITE = 1;
	private static final int MERGE = 2;
	static final int ACTION_INVOKE = 1;
	static final int CANCEL = 2;
	protected static final int TAG = 3;
	public static String clicked_item = "some";
	/**
	 * Set to true whenever the confirmation panel is brought up for invite, merge or tag, and back
	 * to false when the screen returns to the contact list.
	 */
	private boolean isMergeLayoutVisble;
	private TextView textViewcontactTagMessage;
	protected InviteList inviteList;

	protected CustomListMergeContactAdapter customListMergeContactAdapter;
	private ArrayList<Tag> arrayList;
	/**
	 * Static, so the current mode (INVITE, MERGE or TAG) is shared by every instance of this
	 * screen and survives the activity being recreated.
	 */
	static int ACTION = 0;
	private TextView textviewMessage;
	private String phoneNumber;
	/**
	 * Set by cancelTagLayout when the panel listing a tag's contacts is showing; cancelMergeLayout
	 * then steps back to the tag panel instead of to the contact list.
	 */
	private boolean isTagVisibile;
	/**
	 * Filled from the selection by the invite, merge and tag actions. After an invite with more
	 * than one contact, these lists feed the sent and failed lists.
	 */
	protected ArrayList<UserContact> validContacts;
	protected ArrayList<UserContact> invalidContacts;
	private SNGPopUp popUp;
	private ImageView back, next;
	private TextView imageAll, search_imageview2,search_imageview_cancel;
	private ImageView contactView_Advance_search2;
	private LinearLayout imageViewAdd,advance_layout;
	private LinearLayout layoutnormalsearch;
	private LinearLayout layout_tag_eco,normal_Search;
	private String inviteByURL;
	private EditText editTextSearch;
	/**
	 * Source filters toggled by the sidebar icons; getSourceString turns the ones that are on into
	 * the comma-separated "source" parameter.
	 */
	protected boolean FACEBOOK;
	protected boolean TWITTER;
	protected boolean LINEDIN;
	protected boolean GPLUS;
	protected boolean PHONE;
	protected boolean SNG;
	private ImageView search_imageview,search_imageview3;
	public ImageView imageViewGrid;
	public TextView imageViewText;
	private ImageView imageFb, imageTwitter, imageLinked, imageGooglepls,
			imagePhone, imageBCard,imageAllarrow,imageFbarrow,imageTwitterarrow,imageLinkedarrow,imageGoogleplsarrow,imagePhonearrow,imageBCardarrow;
	/**
	 * When true, getContacts sends is_sng "Yes" instead of "no"; it follows the SNG toggle.
	 */
	protected boolean SNGCLICK;
	/**
	 * True after a search of three or more characters. While it stays true, getContacts keeps
	 * sending the search text, so source toggles and paging stay inside the search results.
	 */
	private boolean SEARCH;
	/**
	 * True when no source filter is active. The "all" icon reloads only when this is false, so
	 * tapping an already active "all" does not reload.
	 */
	protected boolean ALL = true;
	private boolean EMAIL=false;
	/**
	 * One-time guards, set before their requests go out. The tag list and the business list are
	 * each fetched at most once per screen, even if the request fails.
	 */
	private boolean TAG_LOADED=false;
	private boolean BUSINESS_LOADED=false;
	/**
	 * tag_ids and business_ids hold the selection last read from the filter adapters; the prim_
	 * copies hold what was actually sent with the last load. The filter panel's cancel button
	 * restores the prim_ copies.
	 */
	private String tagName,tag_ids="",prim_tag_ids="";
	private String business_ids="",prim_business_ids="";
	private ListView liastview_Taglist,listview_businesslist;
	private ArrayList<BusinessContact> businesslist;
	private CustomArrayTagAdapter tagAdapter;
	private ArrayList<Tag> tagsList;
	private String path;
	private APIService thread;
	 /**
	  * Index of the last visible row that last triggered a page load; it stops repeated scroll
	  * callbacks at the same bottom position from requesting the same page again.
	  */
	 protected int preLast=0;
	public static final String CONTACT_UPDATED = "com.jalmevik.socialnetgate.CONTACT_IS_UPDATED";

	 /**
	  * Id of the contact in the call most recently started; endcallToContact and the resume-time
	  * call update use it.
	  */
	 private String id;
	 /**
	  * Filled in onCreate in matching order: Invite, Merge, Tag, Delete with their icons. This is
	  * the order of positions 0 to 3 that clickeditem switches on.
	  */
	 protected ArrayList<String> titles=new ArrayList<String>();
		protected ArrayList<Integer> icons=new ArrayList<Integer>();
		
		/**
		 * Built by loadTagsList once the tag reply arrives; their SelectedIDs strings hold the
		 * filter choices read by getContacts and searchContacts.
		 */
		private ChooseContactBusinessListAdapter businessListAdapter;
		private ChooseContactsTagAdapter tagListAdapter;
		
		 /**
		  * Receives CONTACT_UPDATED broadcasts and patches the selection so edits made elsewhere
		  * show in the count and in the list checkmarks.
		  */
		 private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		        @Override
		        public void onReceive(Context context, Intent intent) {
		            if (intent != null) {
		            	try {
		            		
		            		 // Ids listed in remove_ids are taken out of the selection. When a
		            		 // contact also comes with them, that contact is put in, so ids
		            		 // ["5","7"] with contact id "9" leave keys 5 and 7 out and 9 in.
		            		 ArrayList<String> remove_ids=(ArrayList<String>)intent.getStringArrayListExtra("remove_ids");
		            		UserContact contact=(UserContact)intent.getSerializableExtra("contact");
		            		
		            		if(selectedContacts==null)
		            		{
		            			selectedContacts=new HashMap<Integer, UserContact>();
		            		}
		            		if(remove_ids!=null)
		            		{
		            			for(String string:remove_ids)
		            			{
		            				selectedContacts.remove(Integer.valueOf(Integer.parseInt(string)));	
		            			}
		            			if(contact!=null)
		            			{
		            				selectedContacts.put(Integer.parseInt(contact.getId()), contact);
		            			}
		            			
		            		}
		            		// Without remove_ids, the contact only replaces an entry that is
		            		// already selected, so editing an unselected contact does not select
		            		// it.
		            		if(contact!=null&&selectedContacts.containsKey(Integer.parseInt(contact.getId())))
		            		selectedContacts.put(Integer.parseInt(contact.getId()), contact);
			            	// Refreshes the badge count and redraws the rows; an exception
			            	// anywhere in this handler is dropped silently.
			            	changecount();
			            	 if(adapter!=null)
			            		 adapter.notifydata();
						} catch (Exception e) {
						}
		            	
		            }
		        }

		       
		    };
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.contacts_view);
	        ContactsView.load_contact = true;
	        // Registered before the rest of setup so updates sent while the screen is being built
	        // are not missed; onDestroy unregisters it.
	        ReceiverHelper.registerInternal(this, broadcastReceiver, new IntentFilter(
	                CONTACT_UPDATED));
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

	        // With no stored userID the signup screen is opened. finish() does not end this
	        // method, so the rest of the setup still runs before the activity closes.
	        if (appDataPref.getPrefs("userID").length() == 0) {
	        	Intent i=new Intent(getApplicationContext(),SignupActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			      startActivity(i);
	            finish();
	        }
	        advance_layout=(LinearLayout)findViewById(R.id.advance_layout);
	        // Tapping the dimmed backdrop closes whichever panel is open, checking the tag panel
	        // first and then the search panel.
	        advance_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						if(layout_tag_eco.getVisibility()==View.VISIBLE)
							{
							hideTagLayout();
							}
						else if(layoutnormalsearch.getVisibility()==View.VISIBLE)
						{
							hideSearchlayout();
						}
				}
			});
	        
	        normal_Search=(LinearLayout)findViewById(R.id.normal_Search);
	        normal_Search.setVisibility(View.GONE);
	        search_imageview3=(ImageView)findViewById(R.id.search_imageview3);
	        search_imageview3.setVisibility(View.VISIBLE);
	        layoutnormalsearch=(LinearLayout)findViewById(R.id.layoutnormalsearch);
	        editTextSearch=(EditText)findViewById(R.id.editTextSearch2);
	        search_imageview2=(TextView)findViewById(R.id.search_imageview2);
	        
	        contactView_Advance_search2=(ImageView)findViewById(R.id.contactView_Advance_search2);
	        
	        search_imageview_cancel=(TextView)findViewById(R.id.search_imageview_cancel);
	        search_imageview2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					search();
				}
			});
	     // consumes taps inside the search panel so they don't reach advance_layout
	    	layoutnormalsearch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
				}
			});
	    	search_imageview_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideSearchlayout();
				}
			});
	        layout_tag_eco=(LinearLayout)findViewById(R.id.layout_tag_eco);
	        listview_businesslist=(ListView)findViewById(R.id.listview_businesslist);
	        liastview_Taglist=(ListView)findViewById(R.id.liastview_Taglist);
	        buttoncancel=(Button)findViewById(R.id.buttoncancel);
	        buttonfind=(Button)findViewById(R.id.buttonfind);
	        buttonfind.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					search();
				}
			});
	        // Empty listener so taps inside the tag filter panel stay in the panel and do not
	        // close it through the backdrop.
	        layout_tag_eco.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
				}
			});
	        // Throws away unsent filter choices by copying the prim_ ids back into both adapters.
	        // The stored form wraps every id in its own commas: "3,8" becomes "3,,8" and then
	        // ",3,,8,". With no prim_ ids, the adapter's SelectedIDs is cleared to an empty
	        // string.
	        buttoncancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String temp="";
					
					tagListAdapter.SelectedIDs="";
	            	if(prim_tag_ids!=null&&prim_tag_ids.length()>0)
					{
	            		tag_ids=prim_tag_ids;
					if(tag_ids!=null&&tag_ids.length()>0)
					{
						temp=tag_ids.replace(",", ",,");
						temp=","+temp+",";
					}
					tagListAdapter.SelectedIDs=temp;
					}
					tagListAdapter.notifyDataSetChanged();
					
					businessListAdapter.SelectedIDs="";
	            	if(prim_business_ids!=null&&prim_business_ids.length()>0)
					{
						business_ids=prim_business_ids;
						if(business_ids!=null&&business_ids.length()>0)
						{
							temp=business_ids.replace(",", ",,");
							temp=","+temp+",";
						}
						businessListAdapter.SelectedIDs=temp;
					}
					
					
					businessListAdapter.notifyDataSetChanged();
					hideTagLayout();
				}
			});
	        search_imageview3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(layoutnormalsearch.getVisibility()==View.VISIBLE)
					hideSearchlayout();
					else
						showSearchlayout();
				}
			});
	        // Toggles the tag and business filter panel; its first opening triggers the one-time
	        // tag fetch in showTagLayout.
	        contactView_Advance_search2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(layout_tag_eco.getVisibility()==View.VISIBLE)
						hideTagLayout();
					
					else
						showTagLayout();
					
				}
			});
	 	  selectedContacts = new HashMap<Integer, UserContact>();
	 	ArrayList<UserContact>seleted=null;
	 	try {
	 		// Contacts passed in by the caller start out selected. A missing extra leaves the list
	 		// null, and an extra of another type throws on the cast and gives an empty list.
	 		seleted=(ArrayList<UserContact>)getIntent().getSerializableExtra("selected_contacts");
	 		
	 		
		} catch (Exception e) {
			seleted=new ArrayList<UserContact>();
		}
		try {
		// A missing "email" extra makes getStringExtra return null; the resulting
		// NullPointerException is caught and leaves EMAIL false.
		if(getIntent().getStringExtra("email").equalsIgnoreCase("yes"))
			EMAIL=true;
		} catch (NullPointerException e) {
			e.printStackTrace();
			EMAIL=false;
		}
		catch (Exception e) {
			e.printStackTrace();
			EMAIL=false;
		}
		imageViewText=(TextView)findViewById(R.id.imageViewText);
		imageViewText.setVisibility(View.GONE);
		imageViewGrid=(ImageView)findViewById(R.id.imageViewGrid);
		// Preselected contacts are keyed the same way as taps on rows, and the badge shows how
		// many came in.
		if(seleted!=null&&seleted.size()>0)
		{
			for(UserContact userContact:seleted)
			{
				selectedContacts.put(Integer.parseInt(userContact.getId()), userContact);
			}
			imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
			imageViewText.setVisibility(View.VISIBLE);
			imageViewText.setText(seleted.size() + "");
		}
		        context = this;
		        popUp=new SNGPopUp(this);
		        clicked_item = "some";
	        textViewTitleActivity.setText(R.string.activity_businesschoosecontacts_name);
	        back = (ImageView) footerLayout.findViewById(R.id.back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			 next = (ImageView) footerLayout.findViewById(R.id.next);
		        next.setVisibility(View.VISIBLE);
		        // Returns the selection as an ArrayList under "selectedContacts" with RESULT_OK.
		        // The order follows the HashMap's key iteration, not the order of tapping; an
		        // empty selection only shows a message.
		        next.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(selectedContacts!=null&&selectedContacts.size()>0)
						{
							ArrayList<UserContact>contacts_selected=new ArrayList<UserContact>();
	                     for (Integer iterable_element : selectedContacts.keySet()) {
	                    	 contacts_selected.add(selectedContacts.get(iterable_element));
						}
	                     setResult(RESULT_OK,new Intent().putExtra("selectedContacts", contacts_selected));
	                      finish();
		                   
						}
						else
						{
							showStringMessage("Please select at least one contact to proceed.");
						}
					}
				});
	        
	        Button buttonTagBack=(Button)findViewById(R.id.buttonTagBack);
	        setTypeface(buttonTagBack);
	        buttonTagBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancelMergeLayout();
				}
			});
	        
	        search_imageview=(ImageView)findViewById(R.id.search_imageview);
	        search_imageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					search();
				}
			});
	        imageViewAdd=(LinearLayout)findViewById(R.id.imageViewAdd);
	        contactPulltoRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_grid);
	        // Pull gestures are turned off, so further pages are loaded by the scroll listener
	        // below.
	        contactPulltoRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	        listViewContacts = contactPulltoRefreshListView.getRefreshableView();
			listViewContactsTags= (ListView)findViewById(R.id.listViewContactsTags);

	        
	        // Returning false lets the list still handle the touch. The flag is cleared on a
	        // background thread one second after each ACTION_UP.
	        listViewContacts.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
		            case MotionEvent.ACTION_UP:
		               
		            	new Thread() {
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								isListitem_selected = false;
							}
						}.start();
		                break;


		            case MotionEvent.ACTION_MOVE:

		                break;
		        }
				return false;
				}
			});

	        listViewContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	                // The position counts the header row the refreshable list puts ahead of the
	                // items, so one is subtracted to index adapter.items.
	                UserContact uc = adapter.items.get(position-1);
	                if (!isListitem_selected) {
	                 
	                    Intent i = new Intent(ChooseContactsForUsers.this,CardContactEdit.class);
	                    i.putExtra("contactID", uc.getId());
	                    i.putExtra("isSng",uc.getIs_sng());
	                    i.putExtra("isVIP", uc.getIs_vip());
	                    i.putExtra("selectedcontacts", uc);
	                    startActivity(i);
	                }
	            

	            }
	        });

			/*
			 * Sidebar Icons
			 */
			imageAll = (TextView)findViewById(R.id.imageAll);
			imageFb = (ImageView)findViewById(R.id.imageFb);
			imageTwitter = (ImageView)findViewById(R.id.imageTwitter);
			imageLinked = (ImageView)findViewById(R.id.imageLinked);
			imageGooglepls = (ImageView)findViewById(R.id.imageGooglepls);
			imagePhone = (ImageView)findViewById(R.id.imagePhone);
			imageBCard = (ImageView)findViewById(R.id.imageBCard);
			textview_message=(TextView)findViewById(R.id.textview_message);
			textview_message.setText("");
			
			imageAllarrow   = (ImageView)findViewById(R.id.imageAllarrow);
			imageFbarrow=(ImageView)findViewById(R.id.imageFbarrow);
			imageTwitterarrow=(ImageView)findViewById(R.id.imageTwitterarrow);
			imageLinkedarrow=(ImageView)findViewById(R.id.imageLinkedarrow);
			imageGoogleplsarrow=(ImageView)findViewById(R.id.imageGoogleplsarrow);
			imagePhonearrow=(ImageView)findViewById(R.id.imagePhonearrow);
			imageBCardarrow=(ImageView)findViewById(R.id.imageBCardarrow);
			textviewMessage=(TextView)findViewById(R.id.textviewMessage);
			 textViewcontactTagMessage=(TextView)findViewById(R.id.textViewcontactTagMessage);
				setTypeface(textViewcontactTagMessage);
			setTypeface(textviewMessage);
			
			/*
			 * Side bar listeners
			 */
			imageAll.setOnClickListener(new View.OnClickListener() {

				// Resets the SNG and search state and clears the search text. It reloads only if
				// "all" was not already active, and changeSidebarIcons then switches off every
				// source that was on.
				@Override
				public void onClick(View v) {
					imageBCard.setBackgroundColor(Color.parseColor("#0750AC"));
					imageBCardarrow.setVisibility(View.GONE);
					SNG=false;
					SNGCLICK=false;
					SEARCH=false;
					editTextSearch.setText("");
					if(!ALL)
					{
						changeSidebarIcons();
						ALL = true;
						getContacts(false);
					}
				}
			});

			/*
			 * Facebook
			 */
			imageFb.setOnClickListener(new View.OnClickListener() {

				// Each source icon follows this pattern: flip its flag and clear the search text
				// unless a search is active. If no other source or SNG flag is left on, fall back
				// to "all". Then reload from the first page.
				@Override
				public void onClick(View v) {
					FACEBOOK = !FACEBOOK;
					
						if(!SEARCH)
						editTextSearch.setText("");
					if (FACEBOOK) {

						imageFb.setBackgroundColor(Color.parseColor("#f89c2b"));
						imageFbarrow.setVisibility(View.VISIBLE);
						ALL =false;
						imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
						imageAllarrow.setVisibility(View.GONE);
					} else {
						imageFb.setBackgroundColor(Color.parseColor("#4e71a8"));
						imageFbarrow.setVisibility(View.GONE);

						if (!TWITTER && !LINEDIN && !GPLUS && !PHONE && !SNG) {
							ALL = true;
							SNGCLICK=false;
							imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
							imageAllarrow.setVisibility(View.VISIBLE);
						}else
						{
							ALL =false;
							imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
							imageAllarrow.setVisibility(View.GONE);
						}

					}
					getContacts(false);
				}
			});

			// Same toggle as the first source icon, for the "twitter" source.
			imageTwitter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TWITTER = !TWITTER;
					
						if(!SEARCH)
						editTextSearch.setText("");
					if (TWITTER) {

						imageTwitter.setBackgroundColor(Color
								.parseColor("#f89c2b"));
						imageTwitterarrow.setVisibility(View.VISIBLE);
						ALL =false;
						imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
						imageAllarrow.setVisibility(View.GONE);
					
					} else {
						imageTwitter.setBackgroundColor(Color
								.parseColor("#1cb7eb"));
						imageTwitterarrow.setVisibility(View.GONE);

						
						if (!FACEBOOK && !LINEDIN && !GPLUS && !PHONE && !SNG) {
							ALL = true;
							SNGCLICK=false;
							imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
							imageAllarrow.setVisibility(View.VISIBLE);
						}else
						{
							ALL =false;
							imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
							imageAllarrow.setVisibility(View.GONE);
						}
					

					}
					getContacts(false);
				}
			});

			// Same toggle for the "linkedin" source. Here the text is cleared before the flag
			// flips, which gives the same result.
			imageLinked.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
						if(!SEARCH)
						editTextSearch.setText("");
					LINEDIN = !LINEDIN;
					if (LINEDIN) {

						imageLinked.setBackgroundColor(Color
								.parseColor("#f89c2b"));
						imageLinkedarrow.setVisibility(View.VISIBLE);
						ALL =false;
						imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
						imageAllarrow.setVisibility(View.GONE);
					} else {

						imageLinked.setBackgroundColor(Color
								.parseColor("#007ab9"));
						imageLinkedarrow.setVisibility(View.GONE);
						if (!FACEBOOK && !TWITTER && !GPLUS && !PHONE && !SNG) {
							ALL = true;
							SNGCLICK=false;
							imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
							imageAllarrow.setVisibility(View.VISIBLE);
						}else
						{
							ALL =false;
							imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
							imageAllarrow.setVisibility(View.GONE);
						}
					}
					getContacts(false);
				}
			});

			// Same toggle for the "google" source.
			imageGooglepls.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GPLUS = !GPLUS;
					
						if(!SEARCH)
						editTextSearch.setText("");
					if (GPLUS) {

						imageGooglepls.setBackgroundColor(Color
								.parseColor("#f89c2b"));
						imageGoogleplsarrow.setVisibility(View.VISIBLE);
						ALL =false;
						imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
						imageAllarrow.setVisibility(View.GONE);
					} else {
						imageGooglepls.setBackgroundColor(Color
								.parseColor("#e3411f"));
						imageGoogleplsarrow.setVisibility(View.GONE);

						
						if (!FACEBOOK && !TWITTER && !LINEDIN && !PHONE && !SNG) {
							ALL = true;
							SNGCLICK=false;
							imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
							imageAllarrow.setVisibility(View.VISIBLE);
						}else
						{
							ALL =false;
							imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
							imageAllarrow.setVisibility(View.GONE);
						}
						
					}
						
						
					getContacts(false);
				}
			});

			// Same toggle for the "phone" source.
			imagePhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PHONE = !PHONE;
					
						if(!SEARCH)
						editTextSearch.setText("");
					if (PHONE) {
						imagePhone.setBackgroundColor(Color
								.parseColor("#f89c2b"));
						imagePhonearrow.setVisibility(View.VISIBLE);
						ALL =false;
						imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
						imageAllarrow.setVisibility(View.GONE);
					} else {
						imagePhone.setBackgroundColor(Color
								.parseColor("#1bad52"));
						imagePhonearrow.setVisibility(View.GONE);

						

						if (!FACEBOOK && !TWITTER && !LINEDIN && !GPLUS && !SNG) {
							ALL = true;
							SNGCLICK=false;
							imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
							imageAllarrow.setVisibility(View.VISIBLE);
						}else
						{
							ALL =false;
							imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
							imageAllarrow.setVisibility(View.GONE);
						}
						
					}
					getContacts(false);
				}
			});
			
			// The SNG toggle also sets SNGCLICK, which makes getContacts send is_sng "Yes".
			// Turning it off returns to "all" only when no source flag is on.
			imageBCard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SNG = !SNG;
					
						if(!SEARCH)
						editTextSearch.setText("");
					if (SNG) {
						imageBCard
								.setBackgroundColor(Color
										.parseColor("#f89c2b"));
						imageBCardarrow.setVisibility(View.VISIBLE);
						SNGCLICK=true;
						ALL = false;
						imageAll.setBackgroundColor(Color
								.parseColor("#bec0c0"));
						imageAllarrow.setVisibility(View.GONE);
						System.out.println("if1");
					} else {
						SNGCLICK=false;
						imageBCard
								.setBackgroundColor(Color
										.parseColor("#064b80"));
						imageBCardarrow.setVisibility(View.GONE);
						if (!FACEBOOK && !TWITTER && !LINEDIN && !GPLUS
								&& !PHONE) {
							ALL = true;
							imageAll.setBackgroundColor(Color
									.parseColor("#f89c2b"));
							imageAllarrow.setVisibility(View.VISIBLE);
							System.out.println("else1");
						}
						else
						{
							ALL =false;
							imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
							imageAllarrow.setVisibility(View.GONE);
							System.out.println("if2");
						}
					}
					getContacts(false);
				}
			});

	    	
	        // A pull-down ends at once without reloading; a pull-up asks for the next page and
	        // keeps the loaded rows.
	        contactPulltoRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					contactPulltoRefreshListView.onRefreshComplete();
					System.out.println("downing...");
				}
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					System.out.println("up");
					getContacts(true);
				}

				
			});
	        contactPulltoRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
	            


				@Override
	            public void onScrollStateChanged(AbsListView view, int scrollState) {


	            }

	            @Override
	            public void onScroll(AbsListView view, int firstVisibleItem,
	                    int visibleItemCount, int totalItemCount) {

	   			 	// Example: first visible 12 plus 8 visible gives 20, equal to a total of 20.
	   			 	// With preLast 0 that loads a page, and later callbacks at 20 are ignored
	   			 	// until the list grows.
	   			 	final int lastItem = firstVisibleItem + visibleItemCount;

		            if(lastItem == totalItemCount)  {
		                if(preLast!=lastItem)   {   
		                   	Log.e("Last","Last");
		                  preLast = lastItem;
		              	
		                // Needs at least 20 loaded contacts, since a shorter first page means
		                // there is nothing more to fetch. It also needs the search panel closed.
		                if(contacts!=null&&contacts.size()>19&&layoutnormalsearch.getVisibility()==View.GONE)
		                {
		                	
		                	showProgressDialog();
		                	getContacts(true);
		                }
		                }
		            }

	   		 
	            }
	        });
		   
	  
	        editTextSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);


	        editTextSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {

	            @Override
	            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
	                // Done, a null action or Enter all run the server search; returning false
	                // leaves the keyboard's own handling in place.
	                if (actionId == EditorInfo.IME_ACTION_DONE
	                        || actionId == EditorInfo.IME_NULL
	                        || actionId == KeyEvent.KEYCODE_ENTER
	                        ) {
	                    search();
	                }

	                return false;
	            }
	        });

	            editTextSearch.addTextChangedListener(new TextWatcher() {

	                @Override
	                public void onTextChanged(CharSequence s, int start, int before, int count) {
	            	
	                	// Every edit filters only the rows already loaded, on the device. The
	                	// server is asked only when search() runs.
	                	if(adapter!=null)
	                	adapter.getFilter().filter(s);
	                	
	                	
	                }

	                @Override
	                public void beforeTextChanged(CharSequence s, int start, int count,
	                        int after) {
	                }

	                @Override
	                public void afterTextChanged(Editable s) {
	                }
	            });
	       
	      
	        imageViewAddNewContact=(ImageView)findViewById(R.id.imageViewAddNewContact);
		
	       
		    layoutInvite = (LinearLayout) findViewById(R.id.layoutInvite);
		    layoutTag = (LinearLayout) findViewById(R.id.layoutTag);
			layoutMerge = (LinearLayout) findViewById(R.id.layoutMerge);
			
			layoutMergeConfirm = (LinearLayout) findViewById(R.id.layoutMergeConfirm);
			layoutTagContact = (LinearLayout) findViewById(R.id.layoutTagContact);
			layoutContactsGridView = (LinearLayout) findViewById(R.id.layoutContactsGridView);
			buttonMergeCancel = (Button) findViewById(R.id.buttonMergeCancel);
			buttonMergeConfirm = (Button) findViewById(R.id.buttonMergeConfirm);
	        listViewContactsGonnaMerge = (ListView) findViewById(R.id.listViewContactsGonnaMerge);
	        listviewContactsFailure = (ListView) findViewById(R.id.listViewContactsFailure);
	        layoutDelete = (LinearLayout) findViewById(R.id.layoutDelete);
	        context = this;
	        
	        imageViewAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCreateNewTag(ChooseContactsForUsers.this);
				}
			});
	      
	        layoutDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteAction();
					
				}
			});
	       
	        layoutTag.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					tagAction();
					
				}
			});
	        
	        layoutInvite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					inviteAction();
					
				}
			});
	        
	        layoutMerge.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					mergeAction();
					
				}
			});

	       
	        buttonMergeCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					cancelMergeLayout();
				}
			});

	        
	        buttonMergeConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Branches on the mode set by the last invite, merge or tag action.
					// validContacts and invalidContacts are rebuilt on every press.
					isMergeLayoutVisble = false;
					 validContacts=new ArrayList<UserContact>();
					 invalidContacts=new ArrayList<UserContact>();
					 boolean state=false;
					if(ACTION == INVITE){
						System.out.println("inviting...");
						if(selectedContacts.size()>0)
						{
							  Iterator it = selectedContacts.entrySet().iterator();
							    while (it.hasNext()) {
							        Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>)it.next();
							        System.out.println(pairs.getKey());
								UserContact uc = (UserContact) pairs.getValue();
								// Contacts whose is_sng is "Yes" are never invited. They go to the
								// failure list without setting state, so on their own they do not
								// block a multi-contact invite.
								if(uc.getIs_sng().equalsIgnoreCase("Yes"))
								{
									invalidContacts.add(uc);
									continue;
									}
								// The && binds tighter than the ||. A contact qualifies with a
								// phone of at least 7 characters containing "+", or with an email
								// longer than 2 characters that isValid accepts. "+4612345"
								// qualifies on its own; "12345678" with an empty email does not.
								if((uc.getPhonenumber().length() >= 7 && uc.getPhonenumber().contains("+"))||uc.getEmailaddress().length()>2&&isEmailValid(uc.getEmailaddress())){
									validContacts.add(uc);
									System.out.println("valid "+uc);
								}
								else
								{
									System.out.println("in valid "+uc);
									invalidContacts.add(uc);
									state=true;
								}
							   
							    }
							    // With one contact selected, an invite goes out only when both a
							    // "+" phone and a valid email exist. Phone only or email only
							    // shows a message, neither keeps the panel open, and an SNG
							    // contact stops here.
							    if(selectedContacts.size()==1)
							    {
							    	     it = selectedContacts.entrySet().iterator();
									    while (it.hasNext()) {
									        Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>)it.next();
									        System.out.println(pairs.getKey());
										UserContact uc = (UserContact) pairs.getValue();
										if(uc.getIs_sng().equalsIgnoreCase("Yes"))
										{
											showStringMessage(getString(R.string.contacts_sel_sng));
											isMergeLayoutVisble = true;
											return;
											}
										if(uc.getPhonenumber().length()>=7&&uc.getPhonenumber().contains("+")&&(uc.getEmailaddress().length()<3||!isEmailValid(uc.getEmailaddress())))
										{
									    	showStringMessage(getString(R.string.contacts_sel_ph),context);
										}
										else if((uc.getPhonenumber().length() >= 7 && uc.getPhonenumber().contains("+"))||uc.getEmailaddress().length()<=2||!isEmailValid(uc.getEmailaddress()))
								    	{
											if(uc.getPhonenumber().length()>=7&&uc.getPhonenumber().contains("+")&&uc.getEmailaddress().length()>2&&isEmailValid(uc.getEmailaddress()))
											{
												inviteContacts(validContacts);
											}
											else
											{
												isMergeLayoutVisble = true;
									    		showStringMessage(getString(R.string.contacts_sel_no_ph_email));
											}
								    	}
										else
										{
											showStringMessage(getString(R.string.contacts_sel_email),context);
										}
										
									    }
									    return;
							    }
							 // With several contacts: any that lack contact details stop the
							 // invite and show a message. If all have details, the valid ones are
							 // invited. If none qualify, the panel stays open with a message.
							 if(state&&validContacts.size()>0)
							 {
						    	showStringMessage(getString(R.string.contacts_selm_some_ph_email),context);
						    	return;
						    	}
					    	if(!state&&validContacts.size()>0)
					    	{
					    		inviteContacts(validContacts);
					    		return;
					    	}
					    	
					    	isMergeLayoutVisble = true;
			    			showStringMessage(getString(R.string.contacts_selm_no_ph_email));
			    			return;
						}
						else
						{
							showToast(getString(R.string.contacts_sel_to_invi));
						}
						
					} else if(ACTION == MERGE){
						System.out.println("merging...");
						// A merge needs at least two selected contacts. The panel closes right
						// after the request is sent, before the reply comes back.
						if(selectedContacts.size()>1)
						{
							  Iterator it = selectedContacts.entrySet().iterator();
							    while (it.hasNext()) {
							        Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>)it.next();
							        System.out.println(pairs.getKey());
								UserContact uc = (UserContact) pairs.getValue();
								
								validContacts.add(uc);
							    }
							    mergeContacts(validContacts);
						}
						else
						{
							showToast(getString(R.string.contacts_sel_to_merge));
						}
						
						cancelMergeLayout();	
					} else if(ACTION == TAG){
						// Joins the ids of the tags marked "yes", so checked tags 4 and 9 give
						// "4,9"; with none checked only a toast is shown.
						List<Tag> tags = ((CustomArrayTagAdapter) tagAdapter).getTagList();
						String tagsIds = "";
						for (Tag tag : tags) {
							if (tag.getChecked().equalsIgnoreCase("yes")) {
								if (tagsIds.length() == 0) {
									tagsIds = tag.getId();
								} else {
									tagsIds = tagsIds + "," + tag.getId();
								}
							}
						}
						if (tagsIds.length() > 0) {
							assingTag(tagsIds,"");
							
						}
						else 
						{
							showToast(getString(R.string.contacts_sel_tag));
						}
					} else {
						System.out.println("deafult");
					}	
				}

			});
	        imageViewAddNewContact.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					startActivity(new Intent(getApplicationContext(),CardContactEdit.class));
				}
			});
	        imageViewGrid.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
		settypeface();
	


	}

	  
	protected void deleteAction() {
		if (selectedContacts.size() > 0) {
			showremove();
		} else {
			showToast(getString(R.string.contacts_sel_delete));
		}
		
	}


	protected void tagAction() {
		// ACTION becomes TAG even when nothing is selected, so a later confirm press runs the tag
		// branch.
		ACTION = TAG;
		listViewContactsGonnaMerge.setVisibility(View.GONE);
		if(selectedContacts.size()>0)
		{
			next.setVisibility(View.GONE);
			  back.setVisibility(View.VISIBLE);
			textViewTitleActivity.setText("Contacts/Tag");
			isMergeLayoutVisble = true;
			animateSlideout(layoutContactsGridView, 1);
			animateSlidein(layoutMergeConfirm, 1);
			layoutMergeConfirm.setVisibility(View.VISIBLE);
			layoutContactsGridView.setVisibility(View.GONE);
			validContacts=new ArrayList<UserContact>();
			Iterator it = selectedContacts.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>)it.next();
		        System.out.println(pairs.getKey());
			UserContact uc = (UserContact) pairs.getValue();
			if (uc.getPhonenumber().length() >= 2
					&& uc.getEmailaddress().length() < 2) {
				}
				validContacts.add(uc);	 
		    }
		    // Asks the server which tags the selected contacts carry; the GET_CONTACT_TAGS reply
		    // fills the panel's list.
		    getContactTags(getContactIDS());
		}
		else
		{
			showToast(getString(R.string.contacts_sel_con_to_tag));
		}
			
		
		
	}


	protected void mergeAction() {
		ACTION = MERGE;
			if(selectedContacts.size()>1)
			{
				textViewTitleActivity.setText("Contacts/Merge");
				next.setVisibility(View.GONE);
				back.setVisibility(View.VISIBLE);
				isMergeLayoutVisble = true;
				animateSlideout(layoutContactsGridView, 1);
				animateSlidein(layoutMergeConfirm, 1);
				layoutMergeConfirm.setVisibility(View.VISIBLE);
				layoutContactsGridView.setVisibility(View.GONE);
				
				 validContacts=new ArrayList<UserContact>();
				  Iterator it = selectedContacts.entrySet().iterator();
				    while (it.hasNext()) {
				        Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>)it.next();
				        System.out.println(pairs.getKey());
					UserContact uc = (UserContact) pairs.getValue();
					validContacts.add(uc);	    
				   
				    }
				 
				// Lists every selected contact in the merge panel; the confirm button then sends
				// them to mergeContacts.
				customListMergeContactAdapter = new CustomListMergeContactAdapter(context, context, validContacts);
				listViewContactsGonnaMerge.setAdapter(customListMergeContactAdapter);
			}
			else
			{
				showToast(getString(R.string.contacts_sel_to_merge));
			}
		
		
	}


	protected void inviteAction() {
		ACTION = INVITE;
		if(selectedContacts.size()>0)
		{
			textViewTitleActivity.setText("Contacts/Invite");
					isMergeLayoutVisble = true;
					next.setVisibility(View.GONE);
					back.setVisibility(View.VISIBLE);
					animateSlideout(layoutContactsGridView, 1);
					animateSlidein(layoutMergeConfirm, 1);
					layoutMergeConfirm.setVisibility(View.VISIBLE);
					layoutContactsGridView.setVisibility(View.GONE);

					validContacts=new ArrayList<UserContact>();
					  Iterator it = selectedContacts.entrySet().iterator();
					    while (it.hasNext()) {
					        Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>)it.next();
					        System.out.println(pairs.getKey());
						UserContact uc = (UserContact) pairs.getValue();
						if (uc.getPhonenumber().length() >= 2
								&& uc.getEmailaddress().length() < 2) {
							}
							validContacts.add(uc);	 
					    }
						// countryCodeList is still null here unless the country codes were fetched
						// earlier.
						customListInviteContactAdapter = new CustomListInviteContactAdapter2(context, context, countryCodeList, validContacts);
						listViewContactsGonnaMerge.setAdapter(customListInviteContactAdapter);
			
		}
		else
		{
			showToast(getString(R.string.contacts_sel_to_invi));
		}
		
	}


	protected void showremove() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Remove");
		alert.setMessage("Are you sure ?");
		alert.setIcon(android.R.drawable.ic_menu_delete);
		alert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						// continue with delete

						if (getContactIDS() != null) {
							removeContact(getContactIDS());
						} else {
							showToast(getString(R.string.contacts_sel_delete));
						}

					}
				});

		alert.setNegativeButton("Cancel",null);

		alert.show();
	}
    
    /**
     * Joins the selected ids with commas in map iteration order, so keys 3 and 12 give "3,12" or
     * "12,3". It returns null, not an empty string, when nothing is selected.
     */
    protected   String getContactIDS() {
    String ids="";
    	    if(selectedContacts.size()>0)
    	    {
    	    	
    	   	  Iterator it = selectedContacts.entrySet().iterator();
			    while (it.hasNext()) {
			        Map.Entry<Integer, UserContact> pairs = (Map.Entry<Integer, UserContact>)it.next();
			        System.out.println(pairs.getKey());
				UserContact uc = (UserContact) pairs.getValue();
				uc.getId();
				if(ids.length()>0)
				ids=ids+","+uc.getId();
				else
					ids=uc.getId();
			    }
			    return ids;
    	    	
    	    }
    	    else
    	    	return null;
	}


	protected void removeContact(String contactID) {
		showProgressDialog();

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contacts", contactID));
		// Deletes all listed contacts in one request; the REMOVE_CONTACT reply clears the
		// selection and reloads.
		callAPI("contacts/multipleremoveContact", data,
				APIResponseType.REMOVE_CONTACT);
		
	}


	protected void getContactTags(String contactID) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contacts", contactID));
		callAPI("contacts/getcontactTagstatus", data,
						APIResponseType.GET_CONTACT_TAGS);
		
	}


	/**
	 * Action 1 plays the forward slide and any other value the back slide, always over 500 ms.
	 * Only action 2 with an invite fragment present removes that fragment at the end and puts back
	 * the next button.
	 */
	public void animateSlidein(final LinearLayout view, final int action) {
		Animation animation;
		if (action == 1)
			animation = AnimationUtils.loadAnimation(this, R.anim.slidein);
		else
			animation = AnimationUtils.loadAnimation(this, R.anim.slideinback);
		animation.setDuration(500);
		view.setAnimation(animation);
		view.animate();
		animation.start();
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation startedAnimation) {
			}

			@Override
			public void onAnimationRepeat(Animation repeatedAnimation) {
			}

			@Override
			public void onAnimationEnd(Animation finishedAnimation) {
				if(action==2&&inviteList!=null)
				{
					context.getFragmentManager().beginTransaction().remove(inviteList).commit();
					inviteList=null;
					back.setVisibility(View.GONE);
					next.setVisibility(View.VISIBLE);		
				}
				
			}
		});
	}

	/**
	 * Has no end listener; callers change the view's visibility right after this call, while the
	 * animation is still running.
	 */
	public void animateSlideout(LinearLayout view, final int action) {
		Animation animation;
		if (action == 1)
			animation = AnimationUtils.loadAnimation(this, R.anim.slideout);
		else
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


	public void mergeContacts(ArrayList<UserContact> ids) {
		
		showProgressDialog();

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		
		String contactids = "";
		Iterator<UserContact> iterator = ids.iterator();
		// The HashSet drops repeated ids but loses the order: contacts 3, 5, 3 are sent as "3,5"
		// or "5,3".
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
		callAPI("contacts/contactsMergeNew", data,
				APIResponseType.GET_MERGE_CONTACT);
		
		
	}

	protected  void search() {
		
		// Runs only for more than two characters after trimming, so "ab" is ignored and "abc"
		// searches.
		if(editTextSearch.getText().toString().trim().length()>2)
		{
			
		SEARCH=true;
		SNG = false;
		SNGCLICK=false;
		searchContacts(editTextSearch.getText().toString().trim());
		ALL = false;
		imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
		imageAllarrow.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Always starts again from offset 0. changeSidebarIcons switches off every source flag first,
	 * and this request sends no source or is_sng at all, only the text plus the business and tag
	 * filters.
	 */
	private void searchContacts(String searchText) {
		if(adapter!=null&&adapter.FILTERED)
		{
			textview_message.setText("");
		}
		showProgressDialog();
		changeSidebarIcons();

		if (contacts != null)
			contacts.clear();
		CURRENT_COUNT_CONTACTS = 0;
		 preLast=0;
		data = new ArrayList<NameValuePair>();

		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("current_count", 0 + ""));
		data.add(new BasicNameValuePair("searchCriteriaText", searchText));
	// Reads the current filter choices from the adapters. Whatever is sent is also stored as the
	// prim_ copy that the filter panel's cancel restores.
	if(businessListAdapter!=null && businessListAdapter.getSelectedIDs()!=null){
		business_ids = businessListAdapter.getSelectedIDs();
			
			
		}
	if(business_ids!=null&&business_ids.length()>0)
	{
		data.add(new BasicNameValuePair("business", business_ids));
		prim_business_ids=business_ids;
	}
	else
	{
		data.add(new BasicNameValuePair("business","" ));
		prim_business_ids="";
	}
	
	if(tagListAdapter!=null&&tagListAdapter.getSelectedIDs()!=null)
	{
		tag_ids=tagListAdapter.getSelectedIDs();
	}
	if(tag_ids!=null&&tag_ids.length()>0)
	{
		data.add(new BasicNameValuePair("tags", tag_ids));
		prim_tag_ids=tag_ids;
	}
	else
	{
		data.add(new BasicNameValuePair("tags","" ));
		prim_tag_ids="";
	}
	
	
	
		callAPI("contacts/getContactsbyDefaultCards", data,
				APIResponseType.GET_CONTACTS);
	}


	public void inviteContacts(ArrayList<UserContact> ids) {
		showProgressDialog();

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		Iterator<UserContact> iterator = ids.iterator();
		// Sends {"contacts":[{"contact_id","email","phone"},...]} as contactsdet; a JSONException
		// on one contact leaves only that contact out.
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
		
		
		callAPI("contacts/contactInviteNew", data,
				APIResponseType.GET_IVITE_CONTACT);
	}

	/**
	 * With refresh false, clears the rows and both paging counters for a first page. With true,
	 * keeps them and sends the current offset to get the next page.
	 */
	private void getContacts(boolean refresh) {
		if(adapter!=null&&adapter.FILTERED)
		{
			textview_message.setText("");
		}
		showProgressDialog();

		if(!refresh)
		{

		if (contacts != null)
			contacts.clear();
		CURRENT_COUNT_CONTACTS = 0;
		preLast=0;
		}
		data = new ArrayList<NameValuePair>();

		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("current_count",
				CURRENT_COUNT_CONTACTS + ""));
		
		// The search text keeps being sent while SEARCH is set, so source toggles and paging stay
		// inside the search.
		if(SEARCH)
		data.add(new BasicNameValuePair("searchCriteriaText", editTextSearch.getText().toString().trim()));
		
		if (SNGCLICK) {
			
			System.out.println("iffff");
			data.add(new BasicNameValuePair("is_sng", "Yes"));
			data.add(new BasicNameValuePair("source", getSourceString()));
		} else {
			System.out.println("elseeee");
			data.add(new BasicNameValuePair("is_sng", "no"));
			data.add(new BasicNameValuePair("source", getSourceString()));
		}
		if(businessListAdapter!=null && businessListAdapter.getSelectedIDs()!=null){
			business_ids = businessListAdapter.getSelectedIDs();
				
				
			}
		if(business_ids!=null&&business_ids.length()>0)
		{
			data.add(new BasicNameValuePair("business", business_ids));
			prim_business_ids=business_ids;
		}
		else
		{
			data.add(new BasicNameValuePair("business","" ));
			prim_business_ids="";
		}
		
		if(tagListAdapter!=null&&tagListAdapter.getSelectedIDs()!=null)
		{
			tag_ids=tagListAdapter.getSelectedIDs();
		}
		if(tag_ids!=null&&tag_ids.length()>0)
		{
			data.add(new BasicNameValuePair("tags", tag_ids));
			prim_tag_ids=tag_ids;
		}
		else
		{
			data.add(new BasicNameValuePair("tags","" ));
			prim_tag_ids="";
		}

		
		callAPI("contacts/getContactsbyDefaultCards", data,
				APIResponseType.GET_CONTACTS);
	}

    public  void changecount() {

    	// Shows the active checkbox and the number of selected contacts, or the empty checkbox
    	// with no number when nothing is selected.
    	if(selectedContacts.size()!=0)
		{
    		imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
			imageViewText.setVisibility(View.VISIBLE);
    	imageViewText.setText(selectedContacts.size()+"");
		}else
		{
		imageViewGrid.setImageResource(R.drawable.top_checkbox);
		imageViewText.setVisibility(View.GONE);
		}
	
		
	}

    /**
     * Builds the source list in a fixed order: facebook, twitter, linkedin, google, phone.
     * FACEBOOK with PHONE gives "facebook,phone", and no flags give "". SNG never appears here.
     */
    private  String getSourceString() {
		String source="";
		if(FACEBOOK)
		{
			if(source.length()>0)
			source=source+",facebook";
			else
			source="facebook";
		}
		if(TWITTER)
		{
			if(source.length()>0)
			source=source+",twitter";
			else
			source="twitter";
		}

		if(LINEDIN)
		{
			if(source.length()>0)
			source=source+",linkedin";
			else
			source="linkedin";
		}
		if(GPLUS)
		{
			if(source.length()>0)
			source=source+",google";
			else
			source="google";
		}
		if(PHONE)
		{
			if(source.length()>0)
			source=source+",phone";
			else
			source="phone";
		}
		
		return source;
	}
	
    private void getIviteByURL() {

		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("source", "text"));
		callAPI("user/invitebyUrl", data, APIResponseType.INVITE_URL);
	}

	public void mailToContact(String id) {

		data = new ArrayList<NameValuePair>();

		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", id));
	
		callAPI("contacts/sentEmailtoContact", data,
				APIResponseType.MAIL_A_CONTACT);

	}

	@Override
	public void messageToContact(String id,String number) {
		
		// Opens the SMS app first, then logs the text on the server with the contact id and
		// number.
		sendMessage(number);
		

		data = new ArrayList<NameValuePair>();

		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", id));
		data.add(new BasicNameValuePair("phonenumber", number));
		callAPI("contacts/contactTextLog", data,
				APIResponseType.TEXT_A_CONTACT);

	}
	

	@Override
	public void sendMessage(String number) {
	
		String message="";


		// Opens the SMS composer addressed to the number with an empty body; with no app to handle
		// it, only a toast is shown.
		Uri sendSmsTo = Uri.parse("smsto:"+number);
        Intent intent = new Intent(
                Intent.ACTION_SENDTO, sendSmsTo);

        intent.putExtra("sms_body", message);
        try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast(getString(R.string.not_found_sms));
		}
	
		
	}

	@Override
	public void startcallToContact(String id,String phonenumber) {
		// Keeps the id and number so endcallToContact and the update in onResume can log the call
		// after it ends.
		phoneNumber=phonenumber;
		this.id=id;
		startCall(phoneNumber);
		
	}
	public void endcallToContact() {
		
		
		data = new ArrayList<NameValuePair>();

		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", id));
		data.add(new BasicNameValuePair("phonenumber", phoneNumber));
		// Logs the end of a call with "act" set to "ED", using the id and number stored by
		// startcallToContact.
		data.add(new BasicNameValuePair("act", "ED"));
		callAPI("contacts/contactCallLog", data,
				APIResponseType.CALL_END__CONTACT);
		
	}

	private String getLastAlpha() {
		return alpha;
	}

	private void setLastAlpha(String string) {
		this.alpha = "a";
	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		// FILE_UPLOAD requests go to FileAPIService, which receives a file path in data; every
		// other type goes to APIService. Both report back to getAPIResponse.
		if (type == APIResponseType.FILE_UPLOAD)
			TaskHelper.execute(new FileAPIService(this, this, data,
					APiFunction, type));
		else
			TaskHelper.execute(new APIService(this, this, data, APiFunction,
					type));
	}
	/**
	 * Keeps the tapped row for changeCountryCode. Country codes are fetched once, only for phones
	 * of at most 12 characters with no "+": "0701234567" triggers it while the list is null, and
	 * "+46701234567" does not.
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
	
	protected  void getcountrycode() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		// The GET_COUNTRY_CODE reply puts a "Country code" placeholder at index 0 and reloads the
		// first page.
		callAPI("netcoins/getCountryDcode", data,
				APIResponseType.GET_COUNTRY_CODE);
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
		// Only a stored completion above 99 lets the screen load; "100" passes, while "99" or an
		// empty value opens the profile screen and leaves this one beneath it.
		if(appDataPref.getPrefs("profilecomplete_percentage").length()>0&&Integer.parseInt(appDataPref.getPrefs("profilecomplete_percentage"))>99){
		if(callstarted)
		{
			callstarted=false;
			updateCallDetails(id);
		}
		// ContactsView.load_contact is a static flag set true in onCreate, so the first resume
		// loads contacts. It is consumed here, and the reload repeats the search if one is active.
		if(ContactsView.load_contact)
		{
		    ContactsView.load_contact=false;
		    if(SEARCH)
		    {

		    	search();
		    }
		    else
		    	getContacts(false);
		}
	}
	else
	{
		Intent i=new Intent(getApplicationContext(),ProfileComplete.class);
		i.putExtra("from", "publisher");
		startActivity(i);
	}
	}
	protected void showConfirmMessage(String message) {
		View view = LayoutInflater.from(this).inflate(R.layout.confrim_popup,
				null);
		popupContaPullReq = new PopupWindow(this);
		popupContaPullReq.setContentView(view);
		popupContaPullReq.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupContaPullReq.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupContaPullReq.setFocusable(true);
		popupContaPullReq.setAnimationStyle(R.style.PauseDialogAnimation);
		// Side margins are width/10 each: a width of 1080 gives diff 216 and margins of 108.
		int diff = width / 5;
		FrameLayout popup_layout = (FrameLayout) view
				.findViewById(R.id.popup_layout);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popup_layout
				.getLayoutParams();
		params.setMargins(diff / 2, 0, diff / 2, 0);
		popup_layout.setLayoutParams(params);
		
		

		popupContaPullReq.setBackgroundDrawable(new BitmapDrawable());

		popupContaPullReq.showAtLocation(view, 0, width / 2, (height / 2) - 250);
		TextView tv = (TextView) view.findViewById(R.id.textViewSample);
		tv.setText(message);
		tv.setTypeface(typeFace);
		ImageView image = (ImageView) view.findViewById(R.id.logoPopup);
	        image.setVisibility(View.GONE);
		Button button1 = (Button) view.findViewById(R.id.button1);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		button1.setText("Take me there");
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "Take me there" closes this screen and opens the InfluenceCalc screen.
				finish();
				startActivity(new Intent(getApplicationContext(),InfluenceCalc.class));
				popupContaPullReq.dismiss();
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popupContaPullReq.dismiss();
			}
		});
	}
	protected void showContactUploadDialog(String message) {
		View view = LayoutInflater.from(this).inflate(R.layout.confrim_popup,
				null);
		popupContaPullReq = new PopupWindow(this);
		popupContaPullReq.setContentView(view);
		popupContaPullReq.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupContaPullReq.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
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

		popupContaPullReq.showAtLocation(view, 0, width / 2, (height / 2) - 250);
		TextView tv = (TextView) view.findViewById(R.id.textViewSample);
		tv.setText(message);
		tv.setTypeface(typeFace);
		Button button1 = (Button) view.findViewById(R.id.button1);
		button1.setTypeface(typeFace);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		buttonCancel.setTypeface(typeFace);
		final Intent intent=new Intent(this, ContactUploadService.class);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupContaPullReq.dismiss();
				// Accepting clears "vcf_uploaded" and starts the upload service; cancelling sets
				// it to "no".
				appDataPref.setPrefs("vcf_uploaded", "");
				startService(intent);
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				appDataPref.setPrefs("vcf_uploaded", "no");
				popupContaPullReq.dismiss();
			}
		});
	}

	@SuppressWarnings("deprecation")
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
	  * Reads the vCard of each row of the phone-number table. A contact with two numbers is
	  * therefore written twice. The output file is opened in append mode, so each run adds to what
	  * earlier runs wrote. Each vCard is read until its stream ends. A failure on
	  * one row is printed and the loop moves on to the next.
	  */
	 public void getVCF() {

    	        // Queries every phone-number row with no filter; with no rows the cursor count is
    	        // 0 and the loop body never runs.
    	        Cursor phones = getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null, null, null);
    	        try {
    	        phones.moveToFirst();
    	        for (int i = 0; i < phones.getCount(); i++) {
    	                String lookupKey = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
    	                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
    	                AssetFileDescriptor fd=null;
    	                FileInputStream fis=null;
    	                FileOutputStream mFileOutputStream=null;
    	                try {
    						 fd = getApplicationContext().getContentResolver().openAssetFileDescriptor(uri, "r");

    	                 fis = fd.createInputStream();
    	                 String VCard = new String(IOUtils.toByteArray(fis));
    	                 fis.close();
    	                 // path is set only when a row gets this far, and the field keeps its
    	                 // value from earlier runs, so a caller that checks it for null learns
    	                 // only that some run reached here.
    	                 path = Environment.getExternalStorageDirectory()
    							.toString() + File.separator + "Contacts"+".vcf";

    	                 mFileOutputStream = new FileOutputStream(path, true);
    	                 mFileOutputStream.write(VCard.toString().getBytes());
    	                 mFileOutputStream.close();
    	                }catch (Exception e)
    	                {
    	                       e.printStackTrace();
    	                }
    	                finally
    	                {
    	                	// Closes all three streams whatever happened above; the null ones are
    	                	// skipped.
    	                	IOUtils.closeQuietly(fis, mFileOutputStream, fd);
    	                }
    	                phones.moveToNext();
    	        }
    	        } finally {
    	        	phones.close();
    	        }
    	     
    	

    }
    private void uploadVcf() {
    	if(appDataPref
				.getPrefs("userID").length()==0){
    		System.out.println("cant upload");
    		return;
    	}
    	new AsyncTask<Void, String,String>() {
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
			protected void onPostExecute (String result) {
				dismissProgress();
			    if(path!=null)
				{
			    	System.out.println(path);
			    	System.out.println("uploading.......");
					contactsUploaad(path);
				}
			}
		}.execute();
    
    }
    /**
     * Sends the file path under "file" through the FILE_UPLOAD route; that reply marks
     * "vcf_uploaded" as "done".
     */
    protected  void contactsUploaad(String filePath) {

		showProgressLoggingIn("Bringing the phone contacts. Please wait");
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("file", filePath));
		callAPI("files/vcfupload", data, APIResponseType.FILE_UPLOAD);
	}
	
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		System.out.println(result+" ");
		// Dismisses the base progress dialog for every reply before branching on the type.
		dismissProgressDialog();
		switch (type) {
		case FILE_UPLOAD:
			dismissProgress();
			appDataPref.setPrefs("vcf_uploaded", "done");
			System.out.println(result);
			break;
		case GET_CONTACTS: {
			textview_message.setText("");
			contactPulltoRefreshListView.onRefreshComplete();
			String total=jsonParser.getUserContactsCount(result);
			if(layoutnormalsearch.getVisibility()==View.VISIBLE)
			{
				hideSearchlayout();
			}
			// A reply with a total means rows came back. A non-zero offset means a paging reply,
			// which is appended; offset 0 means a first page, which replaces the adapter.
			if(total!=null)
			{
				TOTAL_COUNT=Integer.parseInt(total);
				System.out.println(TOTAL_COUNT);
				if(CURRENT_COUNT_CONTACTS!=0)
				{
					System.out.println("refresh view");
					System.out.println(result);	
					contacts=jsonParser.refreshContacts(result,contacts);
					if (contacts != null) {
						System.out.println(contacts.size());
						adapter.notifydata();
					}
							}
				else
				{
				List<UserContact> contacts1 = jsonParser
						.getUserContacts(result);
				if (contacts1 != null)
					{
					contacts=contacts1;
					 System.out.println(contacts.size());
					 adapter = new PickContactGridAdapterForUsers(getApplicationContext(),R.layout.contacts_list_item,contacts, this);
					 listViewContacts.setAdapter(adapter);
				}
				else
				{
					// An empty first page clears any old rows and counters, and NO_CONTACT keeps
					// the "all" icon off in changeSidebarIcons.
					NO_CONTACT=true;
					if(contacts!=null)
					{
					contacts.clear();
					TOTAL_COUNT=0;
					CURRENT_COUNT_CONTACTS=0;
					 preLast=0;
					adapter.notifydata();
				
					}
					changeSidebarIcons();
					
				}
				
				}
				// The server's count becomes the next request's offset, and the first page that
				// arrives also triggers the one-time business list fetch.
				CURRENT_COUNT_CONTACTS = jsonParser.getUserContactscurrentCount(result);
				if(!BUSINESS_LOADED)
				{
					getbusiness();
				}
			}
			else
			{
				
				// With no total in the reply, the list has ended or is empty. When every counted
				// contact is already loaded, only "no more" is shown.
				if(TOTAL_COUNT>0&&TOTAL_COUNT==CURRENT_COUNT_CONTACTS&&contacts!=null)
				{
					
					showStringMessage(getString(R.string.contacts_no_more));
				}
				else
				{
					if(contacts==null||contacts.size()<=0)
					{
						textview_message.setText(getString(R.string.contacts_empty));
					}
				// The source branches are tried in the order twitter, google, linkedin, phone,
				// facebook. "facebook,twitter" goes to the twitter branch. There, an account id of
				// one character or less offers to open settings with "Facebook,Twitter" in the
				// text.
				if(getSourceString().contains("twitter"))
				{
					if(appDataPref.getPrefs("tw_userid").length()>1)
					{
						
						if(SNG)
						{
							showStringMessage(getString(R.string.contacts_empty_no_sng_found));
						}
						else
						{
						showStringMessage(getString(R.string.contacts_empty));
						}
					}
					else
					{
						if(SNG)
						{
							showStringMessage(getString(R.string.contacts_empty_no_sng_found));
						}
						else
						
							showConfirmMessage(getCapitalizedString(getSourceString()) +" "+getString(R.string.contacts_goto_sett)+" "+getCapitalizedString(getSourceString()));
					}
				}
				else if(getSourceString().contains("google"))
				{
					if(appDataPref.getPrefs("google_name").length()>1)
					{
						
						if(SNG)
						{
							showStringMessage(getString(R.string.contacts_empty_no_sng_found));
						}
						else
						{
						showStringMessage(getString(R.string.contacts_empty));
						}
					}
					else
					{
						if(SNG)
						{
							showStringMessage(getString(R.string.contacts_empty_no_sng_found));
						}
						else
						
						showConfirmMessage(getCapitalizedString(getSourceString()) +" "+getString(R.string.contacts_goto_sett)+" "+getCapitalizedString(getSourceString()));
						
					}
				}
				else if(getSourceString().contains("linkedin"))
				{
					if(appDataPref.getPrefs("ln_userid").length()>1)
					{
						 
						if(SNG)
						{
							showStringMessage(getString(R.string.contacts_empty_no_sng_found));
						}
						else
						{
						showStringMessage(getString(R.string.contacts_empty));
						}
					}
					else
					{
						if(SNG)
						{
							showStringMessage(getString(R.string.contacts_empty_no_sng_found));
						}
						else
							showConfirmMessage(getCapitalizedString(getSourceString()) +" "+getString(R.string.contacts_goto_sett)+" "+getCapitalizedString(getSourceString()));
					}
				}
				else if(getSourceString().contains("phone"))
				{
						// For the phone source: if an upload is under way, a syncing message is
						// shown; if "phonecontact_update" is "No", the upload prompt appears after
						// a 300 ms delay.
						if(appDataPref.getPrefs("contactsupload").equalsIgnoreCase("uploading"))
						{
							showStringMessage(getString(R.string.contacts_syncing));
						}
						else{
						
						if(appDataPref.getPrefs("phonecontact_update").equalsIgnoreCase("No")){
							if(SNG)
							{
								showStringMessage(getString(R.string.contacts_empty_no_sng_found));
							}
							else	
								new ContactUploadDialog().start();
						}
						else
						{
						if(SNG)
						{
							showStringMessage(getString(R.string.contacts_empty_no_sng_found));
						}
						else
						{
							showStringMessage(getString(R.string.contacts_empty));
						}
						}
						}
					
				}
				else if(getSourceString().contains("facebook"))
				{
					if(appDataPref.getPrefs("fb_userid").length()>1)
					{
						
						if(SNG)
						{
							showStringMessage(getString(R.string.contacts_empty_no_sng_found));
						}
						else
						{
						showStringMessage(getString(R.string.contacts_empty));
						}
					}
					else
					{
						if(SNG)
						{
							showStringMessage(getString(R.string.contacts_empty_no_sng_found));	
						}
						else
							showConfirmMessage(getCapitalizedString(getSourceString()) +" "+getString(R.string.contacts_goto_sett)+" "+getCapitalizedString(getSourceString()));
					
					}
				}
				else if(SEARCH) {
					// Cases with no source left: a search with no hits, an SNG filter with nothing
					// found, no contacts ever loaded, or the end of the list.
					showStringMessage(getString(R.string.contacts_sr_not_fou));
				}
				else if(SNG&&getSourceString().trim().length()==0)
				 {
					 showStringMessage(getString(R.string.contacts_empty_no_sng));
				 }
				else if(getSourceString().trim().length()==0&&contacts==null)
				{
					if(SNG)
					{
						 showStringMessage(getString(R.string.contacts_empty_no_sng));
					}
					else
						showStringMessage(getString(R.string.contacts_empty_no_sn));
				}
				else if(getSourceString().trim().length()==0&&contacts!=null)
					showStringMessage(getString(R.string.contacts_no_more));
				else
				{
					showStringMessage(getString(R.string.contacts_no_more));
				}
				}
			}
			break;
		}
		case INVITE_URL:
			System.out.println(result);
			 inviteByURL = jsonParser.getInviteByURL(result);
			System.out.println(inviteByURL);
			appDataPref.setPrefs("inviteByURL", inviteByURL);
			break;
		case GET_COUNTRY_CODE:

			// The parsed list replaces the new one at once. A null parse gets no placeholder, and
			// the contact list is reloaded either way.
			countryCodeList = new ArrayList<String>();
			countryCodeList = jsonParser
					.getcountrycode(result);
			if(countryCodeList!=null)
			countryCodeList.add(0, "Country code");
			getContacts(false);
			break;
		case GET_IVITE_CONTACT:
			System.out.println(result);
			// Success is detected by the reply text containing "has been sent".
			if(result.contains("has been sent"))
			{
				
				// With several contacts, the panel stays open to list who was sent and who failed,
				// and the cancel button becomes "Okay". A single contact returns to the list with
				// a toast.
				if(selectedContacts.size()!=1)
				{
					isMergeLayoutVisble = true;
					buttonMergeConfirm.setVisibility(View.GONE);
				    ArrayAdapter<UserContact> adapter = new ArrayAdapter<UserContact>(context,
						      R.layout.smaltextview_list, validContacts);
                    listViewContactsGonnaMerge.setAdapter(adapter);
				for(UserContact userContact:invalidContacts)
				{
					System.out.println(userContact);
				}
				if(invalidContacts.size()>0)	
				{
					listviewContactsFailure.setVisibility(View.VISIBLE);
				findViewById(R.id.invitaionFailure).setVisibility(View.VISIBLE);
				ArrayAdapter<UserContact> adapter1 = new ArrayAdapter<UserContact>(context,
					      R.layout.smaltextview_list, invalidContacts);
                listviewContactsFailure.setAdapter(adapter1);
				}

				
				findViewById(R.id.invitaionSuccess).setVisibility(View.VISIBLE);
				buttonMergeCancel.setText("Okay");
				
				}
				else
				{
					cancelMergeLayout();
					showToast(getString(R.string.contacts_invite_succ));
				}
				selectedContacts = new HashMap<Integer, UserContact>();
				changecount();
					// The ArrayAdapter named adapter above is local to its block, so this call
					// reaches the contact list's adapter field.
					adapter.notifydata();
				
				
			}
			else
			{
				showToast(getString(R.string.contacts_invite_fail));
				selectedContacts = new HashMap<Integer, UserContact>();
				getContacts(false);
				changecount();
				adapter.notifydata();
			}
			break;
		case GET_MERGE_CONTACT: {
			System.out.println(result);
			
			// On a reply containing "Merge action done", the selection is cleared and the merged
			// contact opens in the editor; otherwise only a message is shown.
			if(result.contains("Merge action done"))
			{
				selectedContacts = new HashMap<Integer, UserContact>();
				changecount();
				adapter.notifydata();

				String contactId= jsonParser.getContactIDAfterMerge(result);
				Intent intent = new Intent(getApplicationContext(),
						CardContactEdit.class);
				intent.putExtra("contactID", contactId);
				startActivity(intent);
				
			}
			else
			{
				selectedContacts = new HashMap<Integer, UserContact>();
				changecount();
				adapter.notifydata();
				showStringMessage(getString(R.string.contacts_merge_done));
			}
			break;
		}case MAIL_A_CONTACT:
			System.out.println(result);
			break;
		case TEXT_A_CONTACT:
			System.out.println(result);
			break;
		case CALL_A_CONTACT:
			System.out.println(result);
			
			break;
		case GET_CONTACT_TAGS: {
			System.out.println(result);
			System.out.println("show countrylist");
			tagsList = jsonParser.getContactTags(result);
			
			findViewById(R.id.tagMessage).setVisibility(View.VISIBLE);
			String contact="";
			// Joins the first names of the chosen contacts, so Ann and Bo give "Ann,Bo".
			Iterator<UserContact> iterator = validContacts.iterator();
			while (iterator.hasNext()) {
				UserContact userContact = (UserContact) iterator.next();
				if (contact.length() > 0) {
					contact = contact + "," + userContact.getFirstname();
				} else {
					contact = userContact.getFirstname();
				}
			}
			textviewMessage.setText("You have selected these contacts \n" + contact);
			imageViewAdd.setVisibility(View.VISIBLE);
			// With no tags returned, the confirm button is hidden, so only a newly created tag can
			// make the panel usable again.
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
		}
		case CREATE_TAG: {
				System.out.println(result);
				// The new tag takes the name saved by createTag and starts checked. It is added to
				// the open tag list, or starts a new list when none was shown.
				String id = jsonParser.getTagId(result);
				
				if(id!=null)
				{
					listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
					showToast(getString(R.string.contacts_add_tag_succ));
					System.out.println("added");
					Tag tag = new Tag(getLastTagName(), id, "yes");
					buttonMergeConfirm.setVisibility(View.VISIBLE);
					if(tagAdapter!=null)
					{
						tagAdapter.getTagList().add(tag);
						tagAdapter.notifyDataSetChanged();
						Iterator<Tag> iterator = tagsList.iterator();
						String tagsIds = id;
						while (iterator.hasNext()) {
							tag = (Tag) iterator.next();
							if (tag.getChecked().equalsIgnoreCase("yes")) {
								if (tagsIds.length() == 0) {
									tagsIds = tag.getId();
								} else {
									tagsIds = tagsIds + "," + tag.getId();
								}
							}
						}
						
					}
					else
					{
						tagsList = new ArrayList<Tag>();
						tagsList.add(tag);
						tagAdapter = new CustomArrayTagAdapter(this, tagsList, this);
						listViewContactsGonnaMerge.setAdapter(tagAdapter);
					}
				}
				break;
			}

		case ASSIGN_TAG: {
			listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
			System.out.println(result);
			
			showToast(getString(R.string.contacts_tag_succ));
			// The selection is emptied before cancelMergeLayout runs, so that call's changecount
			// already shows zero.
			selectedContacts = new HashMap<Integer, UserContact>();
			cancelMergeLayout();
			adapter.notifydata();
			break;
		}

		case CALL_END__CONTACT:
			System.out.println(result);
			
			break;
		case REMOVE_CONTACT:
			System.out.println(result);
			// Success is judged by the reply text. The selection is cleared and the list reloaded
			// even when removal failed.
			if(!result.contains("The contact has removed"))
			{
				showToast(getString(R.string.try_again));
			}
			selectedContacts = new HashMap<Integer, UserContact>();
			getContacts(false);
			changecount();
			adapter.notifydata();
			break;
		case GET_TAGE_CONTACTS: {
			listViewContactsGonnaMerge.setVisibility(View.VISIBLE);
			// Shows the contacts under the tag chosen in showTags and slides in their panel; an
			// empty result only shows a toast.
			List<UserContact> list = jsonParser.getUserContacts(result);
			if (list != null) {
				
				findViewById(R.id.contactTagMessage).setVisibility(View.VISIBLE);
				ArrayAdapter<UserContact> adapter = new ArrayAdapter<UserContact>(context,
						R.layout.smaltextview_list, list);
				listViewContactsTags.setAdapter(adapter);
				cancelTagLayout();
			}
			else
			{

				showToast(getString(R.string.contacts_no_sel_con_tag));
		       
			}
			break;
		}
		
		case GET_RETRIEVE_TAGS:
			arrayList = jsonParser.get_user_tag(result);
			TAG_LOADED=true;
			new Point();
			
			// An empty or missing tag list becomes an empty list, so loadTagsList always has
			// something to bind. The business list may still be empty if its reply has not come.
			if(arrayList==null||arrayList.size()<=0)
				arrayList=new ArrayList<Tag>();
			loadTagsList();
		
			
			break;
		case GET_BUSINESS_ALONE:
			// Only stored here; it appears the next time loadTagsList builds the business adapter.
			businesslist=jsonParser.getBusinesss_contact(result);
			if(businesslist==null||businesslist.size()<=0)
				businesslist=new ArrayList<BusinessContact>();
			
			break;

		default:
			super.getAPIResponse(type, result);
			break;
		}

	}

	/**
	 * Capitalizes each comma-separated part: "facebook,phone" gives "Facebook,Phone" and "google"
	 * gives "Google".
	 */
	private String getCapitalizedString(String sourceString) {
		if(sourceString.contains(","))
		{
		String[] parts = StringUtils.split(sourceString, ",");
		StringBuilder builder = new StringBuilder();
		for (String string2 : parts) {
			if(builder.length()==0)
			builder.append(StringUtils.capitalize(string2));
			else
				builder.append(","+StringUtils.capitalize(string2));
		}
		return builder.toString();
		}
		else
		{
			return StringUtils.capitalize(sourceString);
		}
	}

	/**
	 * Switches off every active source flag and resets its icon colour. The source string is
	 * rebuilt before each check, so the flags cleared earlier in this method drop out of it.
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
			SNGCLICK=false;
			imageBCard.setBackgroundColor(Color.parseColor("#064b80"));
			imageBCardarrow.setVisibility(View.GONE);
			
		}
		// With the sources now off, "all" is highlighted unless a search is active or the last
		// first page was empty; that second condition is consumed here.
		if(!FACEBOOK&&!TWITTER&&!LINEDIN&&!GPLUS&&!PHONE&&!SEARCH&&!NO_CONTACT)
			{
			
			ALL =true;
			imageAll.setBackgroundColor(Color.parseColor("#f89c2b"));
			imageAllarrow.setVisibility(View.VISIBLE);
			}
			else
			{
				NO_CONTACT=false;
				ALL =false;
				imageAll.setBackgroundColor(Color.parseColor("#bec0c0"));
				imageAllarrow.setVisibility(View.GONE);
			}
		
	}


	@Override
	public void fetchAlphabets(String alpha) {

		showProgressDialog();
		this.alpha = alpha;
		 // The two steps leave the offset at 0, so every letter is fetched from its first row. The
		 // reply is handled as GET_CONTACTS.
		 CURRENT_COUNT_CONTACTS=-40;
		 CURRENT_COUNT_CONTACTS+=40;
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("current_count",
				CURRENT_COUNT_CONTACTS + ""));
		data.add(new BasicNameValuePair("alphabet", alpha));
		callAPI("contacts/getContactsbyAlphabet", data,
				APIResponseType.GET_CONTACTS);

	}

		@Override
		public void onBackPressed() {
			
			// Back closes the tag panel first, then the search panel, and leaves the screen only
			// when neither is open.
			if(layout_tag_eco.getVisibility()==View.VISIBLE)
			{
			hideTagLayout();
			}
		else if(layoutnormalsearch.getVisibility()==View.VISIBLE)
		{
			hideSearchlayout();
		}
		else
			super.onBackPressed();
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 return super.onKeyDown(keyCode, event);
		 
	}

	public void changeCountryCode(final String s, final int position) {
		System.out.println("change in text view" + s);
		// Needs the invite adapter built by inviteAction; position indexes that adapter's
		// contacts.
		customListInviteContactAdapter.contacts.get(position).appendContryCode(s);
		customListInviteContactAdapter.notifyDataSetChanged();
	}

		@Override
		public void createTag(String tag) {
			
			showProgressDialog();
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", appDataPref
					.getPrefs("apikey")));
			data.add(new BasicNameValuePair("userID", appDataPref
					.getPrefs("userID")));
			// The name is saved because the CREATE_TAG reply carries only an id.
			setLastTagname(tag);
			data.add(new BasicNameValuePair("tagname", tag));
			
			callAPI("contacts/createTag", data,
					APIResponseType.CREATE_TAG);
		}

		private void setLastTagname(String tag) {
			this.tagName = tag;
		}

		String getLastTagName() {
			return tagName;
		}

		@Override
		public void showTags(String tagname) {
			
			showProgressDialog();
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", appDataPref
					.getPrefs("apikey")));
			textViewcontactTagMessage.setText(tagname);
			data.add(new BasicNameValuePair("userID", appDataPref
					.getPrefs("userID")));
			data.add(new BasicNameValuePair("tagname", tagname));
			
			callAPI("contacts/getContactsbyTagName", data,
					APIResponseType.GET_TAGE_CONTACTS);
		}

		@Override
		public void assingTag(String tag, String id) {
		
			showProgressDialog();
			System.out.println(tag);
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", appDataPref
					.getPrefs("apikey")));
			data.add(new BasicNameValuePair("userID", appDataPref
					.getPrefs("userID")));
			data.add(new BasicNameValuePair("tags", tag));
			// Tags the currently selected contacts; with none selected, getContactIDS gives null
			// for this value.
			data.add(new BasicNameValuePair("contacts", getContactIDS()));
			callAPI("contacts/assigntag", data, APIResponseType.ASSIGN_TAG);
		}

		@Override
		public void someAction() {
			// In invite mode, sends the invite for the prepared list and sets ACTION back to 0
			// (DEFAULT), so the same callback cannot send it twice.
			if(ACTION==INVITE){
				inviteContacts(validContacts);
				ACTION=0;
			}
			if(contactPulltoRefreshListView!=null)
				contactPulltoRefreshListView.onRefreshComplete();
			
		}
		
		
		@Override
		protected void onPause() {
			super.onPause();
			
			if(thread!=null&&!thread.isCancelled())
			{
				thread.cancel(true);
			}
		}

    private void cancelTagLayout() {
	// Slides from the tag confirmation panel to the tag's contact list. isTagVisibile makes the
	// next cancel step back here, not to the contact list.
	animateSlideout(layoutMergeConfirm, 1);
	animateSlidein(layoutTagContact, 1);
	layoutMergeConfirm.setVisibility(View.GONE);
	imageViewAdd.setVisibility(View.GONE);
	layoutTagContact.setVisibility(View.VISIBLE);
	buttonMergeConfirm.setVisibility(View.VISIBLE);
	textViewTitleActivity.setText("Contacts/Tags/Users");
	isTagVisibile = true;
	
}

	@Override
	public Map<Integer, ? extends UserContact> getSelectedContacts() {
		// Returns the live map rather than a copy, so changes by the caller change the selection
		// here.
		return selectedContacts;
	}

	public void cancelMergeLayout() {
		// From the tag's contact list, returns to the tag confirmation panel. Otherwise returns to
		// the contact list, restores the footer and title, and hides the invitation result views.
		if(isTagVisibile)
		{
			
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
			listviewContactsFailure.setVisibility(View.GONE);
			findViewById(R.id.invitaionFailure).setVisibility(View.GONE);
			findViewById(R.id.tagMessage).setVisibility(View.VISIBLE);
			findViewById(R.id.contactTagMessage).setVisibility(View.GONE);
			buttonMergeConfirm.setVisibility(View.VISIBLE);
			next.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
			
		}
		else
		{
			next.setVisibility(View.VISIBLE);
			back.setVisibility(View.GONE);
			buttonMergeConfirm.setVisibility(View.VISIBLE);
			 textViewTitleActivity.setText("Contacts");
		changecount(); 

		adapter.notifydata();
		isMergeLayoutVisble = false;
		layoutContactsGridView.setVisibility(View.VISIBLE);
		animateSlidein(layoutMergeConfirm, 2);
		animateSlideout(layoutContactsGridView,
				2);
		layoutMergeConfirm.setVisibility(View.GONE);
		findViewById(R.id.tagMessage).setVisibility(View.GONE);
		textviewMessage.setText("Invitation sent successfully for the chosen contacts");
		buttonMergeConfirm.setVisibility(View.VISIBLE);
		buttonMergeCancel.setText("Cancel");
		findViewById(R.id.invitaionSuccess).setVisibility(View.GONE);
		findViewById(R.id.tagMessage).setVisibility(View.GONE);
		listviewContactsFailure.setVisibility(View.GONE);
		findViewById(R.id.invitaionFailure).setVisibility(View.GONE);
		}
		
	}

	@Override
	public void clickeditem(int position) {
		// Positions 0 to 3 follow the order of titles and icons filled in onCreate; 4 opens the
		// campaign screen.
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


	private void campaignAction() {
		Intent i=new Intent(getApplicationContext(),Campaign.class);
		// Passes the selection map itself, keyed by contact id, as the serializable extra.
		i.putExtra("selected_contacts", selectedContacts);
		startActivity(i);
	}
	
	/**
	 * Waits 300 ms on its own thread, then shows the upload prompt on the UI thread; it shows
	 * nothing when no userID is stored.
	 */
	class ContactUploadDialog extends Thread {
		 
		 
		@Override
		public synchronized void start() {
			super.start();
		}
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
					if(appDataPref
							.getPrefs("userID").length()==0){
						System.out.println("userId Empty");
						return;
					}
					showContactUploadDialog("SocialNetGate would like to access to your phone contacts");
				
				}
			});
		
		}

	}

	protected void showSearchlayout() {
		// Opens the backdrop and closes the tag panel first, so only one panel is open at a time.
		if(layoutnormalsearch.getVisibility()==View.GONE)
		{
			advance_layout.setVisibility(View.VISIBLE);
			hideTagLayout();
			layoutnormalsearch.setVisibility(View.VISIBLE);
		}
	
	}
	protected void hideSearchlayout() {
		// Hides the backdrop and both panels together.
		if(layoutnormalsearch.getVisibility()==View.VISIBLE)
		{
			advance_layout.setVisibility(View.GONE);
			layout_tag_eco.setVisibility(View.GONE);
			layoutnormalsearch.setVisibility(View.GONE);
		}
	
	}
	protected void showTagLayout() {
		
		if(layout_tag_eco.getVisibility()==View.GONE)
		{
			layout_tag_eco.setVisibility(View.VISIBLE);
		}
		// The first opening fetches the tags; the reply builds both filter lists through
		// loadTagsList.
		if(!TAG_LOADED)
		{
		reterieveContactTags();
		}
	
	}
	protected void hideTagLayout() {
		if(layout_tag_eco.getVisibility()==View.VISIBLE)
		{
			layout_tag_eco.setVisibility(View.GONE);
		}
	
	}
	
	/**
	 * Rebuilds both filter adapters, preferring the ids last sent over the current ones. It stores
	 * them comma-wrapped, so "3,8" becomes ",3,,8,".
	 */
	private void loadTagsList() {
		if(businesslist==null)
		{
			businesslist=new ArrayList<BusinessContact>();
		}
		businessListAdapter = new ChooseContactBusinessListAdapter(this, businesslist, null);
		String temp="";
		
		if(prim_business_ids!=null&&prim_business_ids.length()>0)
		{
			business_ids=prim_business_ids;
		}
		if(business_ids!=null&&business_ids.length()>0)
		{
			temp=business_ids.replace(",", ",,");
			temp=","+temp+",";
		}
		businessListAdapter.SelectedIDs=temp;
		listview_businesslist.setAdapter(businessListAdapter);
		
		
		
		if(arrayList==null)
		{
			arrayList=new ArrayList<Tag>();
		}
		tagListAdapter = new ChooseContactsTagAdapter(this, arrayList, null);
		if(prim_tag_ids!=null&&prim_tag_ids.length()>0)
		{
			tag_ids=prim_tag_ids;
		}
		temp="";
		if(tag_ids!=null&&tag_ids.length()>0)
		{
			temp=tag_ids.replace(",", ",,");
			temp=","+temp+",";
		}
		tagListAdapter.SelectedIDs=temp;
		liastview_Taglist.setAdapter(tagListAdapter);
		
	}
	
	protected void reterieveContactTags() {
		// The flag is set before the request, so a failed fetch is not retried when the panel is
		// opened again.
		TAG_LOADED=true;
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		callAPI("contacts/retrieveTag", data,
				APIResponseType.GET_RETRIEVE_TAGS);
		
		
	}
	
	
	protected void getbusiness() {
		// Set before the call, so only one business request is ever made for this screen.
		BUSINESS_LOADED=true;
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		callAPI("contacts/retrieveBusinesses", data,
				APIResponseType.GET_BUSINESS_ALONE);
		
		
	}
	
	
}
