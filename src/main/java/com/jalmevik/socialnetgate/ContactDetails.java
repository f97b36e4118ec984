/*
 * Shows one contact fetched from the web API by its ID and lets the user act on it: call, message
 * or email it, ask for missing details, toggle VIP, set tags and business links, edit notes,
 * invite, remove, or replace the profile photo. onCreate binds the views and reads the intent
 * extras, then sets isNeedRefresh so that onResume fetches the details. The GET_CONTACT_DETAILS
 * response is parsed into fields and lists, and setupUI draws them. Each request builds the shared
 * data list with apikey and userID from preferences and runs it through callAPI. Every response
 * comes back to getAPIResponse, which branches on the APIResponseType. The photo path runs profile
 * tap, picker or camera, onActivityResult, crop, upload, and finally the photo URL update.
 */
package com.jalmevik.socialnetgate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalmevik.publisher.CardContactEdit;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.i.TagAction;
import com.jalmevik.socialnetgate.model.Address;
import com.jalmevik.socialnetgate.model.BusinessContact;
import com.jalmevik.socialnetgate.model.Emails;
import com.jalmevik.socialnetgate.model.Phonenumbers;
import com.jalmevik.socialnetgate.model.Tag;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overriding methods below are the callbacks that the popups and the API tasks call on this
 * activity through these interfaces.
 */
public class ContactDetails extends BaseActivity implements IAPIService,
		TagAction, PopupActions, IPickImage {

	/**
	 * Name of the single scratch image file that the camera, gallery copy and crop steps all
	 * share.
	 */
	protected static final String TEMP_PHOTO_FILE_NAME = "fbprofileimg.jpg";
	/**
	 * Set only in the profile picture click listener. takePicture, the gallery copy,
	 * startCropImage and the crop result all read it, so they rely on that tap having happened
	 * first.
	 */
	protected File mFileTemp;
	/**
	 * The three request codes let onActivityResult tell the gallery, camera and crop results
	 * apart, so they must stay distinct.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	private ImageView back, next, imageviewVIP;
	ImageView imageViewMessage1, imageViewMessage2, imageViewMessage3, imageViewPhone1,
			imageViewPhone2, imageViewPhone3, tag_layout_imageview, note_layout_imageview, imageViewSourceNetWork,
			imageViewmFB, imageViewmTw, imageViewmLn,
			imageViewmGp, imageViewmMob, imageViewProfilePic;
	private TextView textViewNameContact, merge_birthday, first_name_, last_name_;
	TextView merge_phonenumber1, merge_phonenumber2,
			merge_phonenumber3, merge_email1,
			merge_email2, merge_email3, editTextAddress1, editTextAddress12,
			editTextAddress13, datedetails;
	private LinearLayout actionlayout, actionlayout2, actionlayout3,
			layout_business_linear, extra_phone, extra_email, extra_address;
	LinearLayout Address_layout2, Address_layout3, layoutHistory, layoutEdit,
			layoutRemove, layoutInvite, linear_tag_layout;
	FrameLayout Phonelayout2, Phonelayout3, Emaillayout2, Emaillayout3;
	private FrameLayout actionlayout_arrow,
			actionlayout_arrow2, actionlayout_arrow3, layout_nameimage;
	/**
	 * PHONE, EMAIL, ADDRESS and DOB are passed to sendrequest to pick the detailrequest value.
	 * Their numbers only need to differ from each other.
	 */
	protected int PHONE = 1;
	private int EMAIL = 2;
	private int DOB = 4;
	private int ADDRESS = 3;
	/**
	 * Set in onCreate and cleared by getContactDetails. onResume reloads the details whenever it
	 * is true. Because it is public and static, any class can set it to force a reload when this
	 * screen resumes.
	 */
	public static boolean isNeedRefresh = false;
	TableRow tag_link_layout;
	/**
	 * titles and icons are parallel lists for the menu popup. Their order must match the positions
	 * that clickeditem maps: 0 History, 1 Edit, 2 Invite, 3 Remove.
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Integer> icons = new ArrayList<Integer>();
	/**
	 * Taken from the intent extras. Nearly every request below sends it as contactID or contacts.
	 */
	private String contactID;
	/**
	 * Becomes true after the first GET_CONTACT_TAGS response. From then on, tag taps reopen the
	 * popup with arrayList instead of fetching again.
	 */
	private boolean TAG_LOADED = false;
	/**
	 * Tags with a checked flag, filled by the tag response. Once it is loaded, setupUI and
	 * ASSIGN_TAG draw only the checked entries, and the tags_name text from the details is
	 * ignored.
	 */
	private ArrayList<Tag> arrayList;
	private PopupWindow popUpNote;
	/**
	 * Static. Set from the details response and again on a first-phone call tap. The email logging
	 * calls send it as contactID.
	 */
	public static String id;
	private ImageView imageview_business;
	/**
	 * Latest note text, filled from GET_CONTACT_NOTE and overwritten by updatecontactnote before
	 * it is sent.
	 */
	private String contact_note = "";
	private String firstname, lastname, friend_match, birth_date, user_id,
			business_id, social_profile_id, src_contact, type, profilephoto,
			tags_name, facebook_userid, twitter_userid, linkedin_userid,
			google_id, datecreated, dateupdated, parent_id, tags,
			enc_contactid, m_src_contact, merged, fbprofileurl,
			twitterprofileurl, linkedinprofileurl, googleprofileurl, mprofilephoto, sa, isVIP;
	/**
	 * Static copy of the notes_dt value, refreshed on each details load.
	 */
	public static	String NOTES_DATE;
	/**
	 * Shared request parameter list. Each request method replaces it with a new list before
	 * calling callAPI, so no parameters carry over between calls.
	 */
	private List<NameValuePair> data;
	/**
	 * The contact passed in, or an empty one. get_contacts_details writes the loaded values back
	 * into it, and it is forwarded to the edit screen and in the update broadcast.
	 */
	private UserContact selectedcontacts;
	/**
	 * Compared with "Yes" ignoring case in inviteAction. get_other_details raises it to "yes" when
	 * any email or phone is flagged is_sng.
	 */
	private String isSng;
	private SNGPopUp popUp;
	/**
	 * Name of the tag last sent to createTag. The CREATE_TAG response uses it to build the new Tag
	 * entry.
	 */
	private String tagName;
	private boolean tag_pipe;
	private ImageLoader downloader;
	private DisplayImageOptions options;
	/**
	 * Sent as the business parameter. Filled from the details business field or by the business
	 * popup callback.
	 */
	private String businessIDs;
	private String business_name;
	/**
	 * Has three states: null means not fetched yet, empty means fetched with none, and non-empty
	 * means the popup can open directly. showBusinesslistener branches on all three.
	 */
	private ArrayList<BusinessContact> businesslist;
	/**
	 * Raw JSON of the last successful details response, handed to the edit screen. It stays null
	 * until that response arrives.
	 */
	private String result;
	/**
	 * Self-reference passed to the tag popup as its owner.
	 */
	private ContactDetails contactDetails;
	/**
	 * These three lists are rebuilt by get_other_details on each details load. Their first element
	 * is the primary value shown in the fixed rows.
	 */
	private ArrayList<Emails> email_Array_list;
	private ArrayList<Phonenumbers> phonenumber_Array_list;
	private ArrayList<Address> address_Array_list;
	/**
	 * IDs from the intent extras. The update broadcast is sent only when this list is non-empty.
	 */
	private ArrayList<String> remove_ids;
	/**
	 * Set once the update broadcast has gone out, so onDestroy does not send it a second time.
	 */
	private boolean broadcastSent = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The broadcast goes out on every close, not only through the back button, unless it was already sent.
		if (!broadcastSent) {
			sendBroadcastToContact(false);
		}
	};

	/**
	 * The anonymous TagAction is reused for business choice. assingTag receives the chosen
	 * business names and IDs, saves the IDs, sends them, then redraws the business row.
	 */
	protected void showBusinessPopup() {
		popUp.showContactBusinessListpopup(null, businesslist,
				new TagAction() {

					@Override
					public void showTags(String tagname) {
					}

					@Override
					public void createTag(String tag) {
						showStringMessage(tag);
					}

					@Override
					public void assingTag(String tag, String id) {
						// Must be stored before setBusiness, which reads businessIDs as the
						// business parameter.
						businessIDs = id;
						business_name =  tag;
						setBusiness();
						int i=0;
						// The row is cleared first and then refilled by splitting on commas. For
						// example, "A,B" gives two views, and index 0 hides its pipe separator.
						if (layout_business_linear.getChildCount() > 0)
							layout_business_linear.removeAllViews();
						if (tag != null && tag.length() > 0) {
							String[] tages = tag.split(",");
							for (String string : tages) {
								addview(layout_business_linear, string, i);
								i++;
							}
						}
					}

				});

	}

	/**
	 * Sends contacts/assign_business with this contact and businessIDs. The SET_BUSINESS response
	 * only shows the server message.
	 */
	protected void setBusiness() {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",
				appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contacts", contactID));
		data.add(new BasicNameValuePair("business", businessIDs));
		callAPI("contacts/assign_business", data, APIResponseType.SET_BUSINESS);
	}

	/**
	 * Fetches the business list for this contact. GET_BUSINESS then stores it and opens the popup,
	 * or stores an empty list.
	 */
	protected void getbusiness() {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",
				appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contacts", contactID));
		callAPI("contacts/getcontactBEstatus", data, APIResponseType.GET_BUSINESS);
	}

	// tells the contact list which contacts were removed and, unless only removing, the updated contact
	private void sendBroadcastToContact(boolean removeonly) {
		// With no remove_ids nothing is sent and broadcastSent stays false, so onDestroy calls
		// this again and sends nothing again.
		if (remove_ids != null && remove_ids.size() > 0) {
			Intent intent = new Intent("com.jalmevik.socialnetgate.CONTACT_IS_UPDATED");
			// Restricting the intent to this package keeps the broadcast inside the app.
			intent.setPackage(getPackageName());
			intent.putExtra("remove_ids", remove_ids);
			if (!removeonly) {
				// The lists are null until details load, so empty ones are substituted to keep the
				// size checks below from throwing.
				if (email_Array_list == null) {
					email_Array_list = new ArrayList<Emails>();
				}
				// The first email and first phone become the contact's primary values in the
				// broadcast payload.
				if (email_Array_list.size() > 0) {
					selectedcontacts.setEmailaddress(email_Array_list.get(0).getEmailaddress());
				}
				if (phonenumber_Array_list == null) {
					phonenumber_Array_list = new ArrayList<Phonenumbers>();
				}
				if (phonenumber_Array_list.size() > 0) {
					selectedcontacts.setPhonenumber(phonenumber_Array_list.get(0).getPhonenumber());
				}
				intent.putExtra("contact", selectedcontacts);
			}
			sendBroadcast(intent);
			broadcastSent = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_details2);
		start();
		action();
		// Must be true before onResume, which runs after onCreate and performs the first details
		// fetch.
		isNeedRefresh = true;
		contactDetails = this;
		Bundle b = getIntent().getExtras();
		// All view lookups and listeners below run only when extras are present. The screen
		// expects to be started with at least contactID.
		if (b != null) {
			contactID = b.getString("contactID");
			isSng = b.getString("isSng");
			isVIP = b.getString("isVIP");
			selectedcontacts = (UserContact) b.getSerializable("selectedcontacts");
			remove_ids = b.getStringArrayList("remove_ids");
			// An empty contact keeps the setters in get_contacts_details from failing when no
			// contact was passed.
			if(selectedcontacts==null){
				selectedcontacts=new UserContact();
			}
			popUp = new SNGPopUp(ContactDetails.this, this);
			downloader = ImageLoader.getInstance();
			// Shows a placeholder while loading and the default avatar for an empty URI or a
			// failure. Images are cached on disc. RGB_565 uses 2 bytes per pixel instead of 4 for
			// ARGB_8888.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.no_image_available)
					.showImageForEmptyUri(R.drawable.default_avatar)
					.showImageOnFail(R.drawable.default_avatar)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			textViewTitleActivity.setText(R.string.activity_contactdetails_name);
			back = (ImageView) footerLayout.findViewById(R.id.back);
			back.setVisibility(View.VISIBLE);
			// Back sends the update broadcast itself, which sets broadcastSent, before finishing,
			// so onDestroy does not repeat it.
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(remove_ids!=null && remove_ids.size()>0){
						sendBroadcastToContact(false);
					}
					finish();
				}
			});
			datedetails = (TextView) findViewById(R.id.datedetails);
			// Tapping the date opens the notes screen for this contact, the same as the note icon
			// below.
			datedetails.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ContactDetails.this,
							Contacts_Notes.class);
					Bundle b = new Bundle();
					b.putString("contactID", contactID);
					i.putExtras(b);
					startActivity(i); 

				}
			});
			next = (ImageView) footerLayout.findViewById(R.id.next);
			next.setImageResource(R.drawable.menu_dots);
			next.setVisibility(View.VISIBLE);
			// The icons are added in the same order as titles, because the popup pairs them by
			// index.
			icons.add(R.drawable.history_bar1);
			icons.add(R.drawable.contact_detail_edit);
			icons.add(R.drawable.invite_icon_bar);
			icons.add(R.drawable.contact_detail_remove1);
			titles.add("History");
			titles.add("Edit");
			titles.add("Invite");
			titles.add("Remove");
			layout_nameimage=(FrameLayout) findViewById(R.id.layout_nameimage);
			first_name_=(TextView) findViewById(R.id.first_name_);
			last_name_=(TextView) findViewById(R.id.last_name_);
			
			// The three-dot menu. The chosen position comes back through clickeditem.
			next.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popUp.showPopupMenu(next, null, "", titles, icons,
							ContactDetails.this);
				}
			});
			// The contact name is written into the shared title bar view, not into a separate
			// field.
			textViewNameContact = textViewTitleActivity;
			imageViewMessage1 = (ImageView) findViewById(R.id.imageViewMessage1);
			imageViewPhone1 = (ImageView) findViewById(R.id.imageViewPhone1);
			imageViewMessage2 = (ImageView) findViewById(R.id.imageViewMessage2);
			imageViewPhone2 = (ImageView) findViewById(R.id.imageViewPhone2);
			imageViewMessage3 = (ImageView) findViewById(R.id.imageViewMessage3);
			imageViewPhone3 = (ImageView) findViewById(R.id.imageViewPhone3);
			tag_layout_imageview = (ImageView) findViewById(R.id.tag_layout_imageview);
			note_layout_imageview = (ImageView) findViewById(R.id.note_layout_imageview);
			imageViewSourceNetWork = (ImageView) findViewById(R.id.imageViewSourceNetWork);

			imageviewVIP = (ImageView) findViewById(R.id.imageviewVIP);
			System.out.println("VIP is " + isVIP);
			
			actionlayout = (LinearLayout) findViewById(R.id.actionlayout);
			actionlayout2 = (LinearLayout) findViewById(R.id.actionlayout2);
			actionlayout3 = (LinearLayout) findViewById(R.id.actionlayout3);
			actionlayout_arrow = (FrameLayout) findViewById(R.id.actionlayout_arrow);
			actionlayout_arrow2 = (FrameLayout) findViewById(R.id.actionlayout_arrow2);
			actionlayout_arrow3 = (FrameLayout) findViewById(R.id.actionlayout_arrow3);
			imageViewProfilePic = (ImageView) findViewById(R.id.imageViewProfilePic);
			// Picks where the scratch photo file lives before the chooser opens: external storage
			// if it is mounted, otherwise the app's private files directory. getX and getY are
			// relative to the parent view, not the screen.
			imageViewProfilePic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Point p = new Point();
					p.x = (int) imageViewProfilePic.getX();
					p.y = (int) imageViewProfilePic.getY();
					String state = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						mFileTemp = new File(Environment
								.getExternalStorageDirectory(),
								TEMP_PHOTO_FILE_NAME);
					} else {
						mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
					}

					if (p != null)
						popUp.showImageSelectorPopup(p);
				}
			});
			merge_phonenumber1 = (TextView) findViewById(R.id.merge_phonenumber);
			merge_phonenumber2 = (TextView) findViewById(R.id.merge_phonenumber2);
			merge_phonenumber3 = (TextView) findViewById(R.id.merge_phonenumber3);
			merge_birthday = (TextView) findViewById(R.id.merge_birthday);
			merge_email1 = (TextView) findViewById(R.id.merge_email);
			merge_email2 = (TextView) findViewById(R.id.merge_email2);
			merge_email3 = (TextView) findViewById(R.id.merge_email3);
			// Tapping a number slides its call and message strip in or out. Each of the three rows
			// has its own strip.
			merge_phonenumber1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					slideview(actionlayout);
				}
			});
			merge_phonenumber2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					slideview(actionlayout2);
				}
			});
			merge_phonenumber3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					slideview(actionlayout3);
				}
			});
			editTextAddress1 = (TextView) findViewById(R.id.editTextAddress1);
			editTextAddress12 = (TextView) findViewById(R.id.editTextAddress12);
			editTextAddress13 = (TextView) findViewById(R.id.editTextAddress13);
			editTextAddress1.setTypeface(typeFace);
			editTextAddress12.setTypeface(typeFace);
			editTextAddress13.setTypeface(typeFace);
			merge_birthday.setTypeface(typeFace);
			merge_email1.setTypeface(typeFace);
			merge_email2.setTypeface(typeFace);
			merge_email3.setTypeface(typeFace);
			merge_phonenumber1.setTypeface(typeFace);
			merge_phonenumber2.setTypeface(typeFace);
			merge_phonenumber3.setTypeface(typeFace);
			Phonelayout2 = (FrameLayout) findViewById(R.id.Phonelayout2);
			Phonelayout3 = (FrameLayout) findViewById(R.id.Phonelayout3);
			Emaillayout2 = (FrameLayout) findViewById(R.id.Emaillayout2);
			Emaillayout3 = (FrameLayout) findViewById(R.id.Emaillayout3);
			tag_link_layout = (TableRow) findViewById(R.id.tag_link_layout);
			imageview_business = (ImageView) findViewById(R.id.imageview_business);
			layout_business_linear = (LinearLayout) findViewById(R.id.layout_business_linear);
			// Both the icon and the business row itself open the business chooser.
			imageview_business.setOnClickListener(showBusinesslistener);
			layout_business_linear.setOnClickListener(showBusinesslistener);
			Address_layout2 = (LinearLayout) findViewById(R.id.Address_layout2);
			Address_layout3 = (LinearLayout) findViewById(R.id.Address_layout3);
			layoutHistory = (LinearLayout) findViewById(R.id.layoutHistory);
			layoutEdit = (LinearLayout) findViewById(R.id.layoutEdit);
			layoutRemove = (LinearLayout) findViewById(R.id.layoutRemove);
			layoutInvite = (LinearLayout) findViewById(R.id.layoutInvite);
			extra_phone = (LinearLayout) findViewById(R.id.extra_phone);
			extra_email = (LinearLayout) findViewById(R.id.extra_email);
			extra_address = (LinearLayout) findViewById(R.id.extra_address);
			linear_tag_layout = (LinearLayout) findViewById(R.id.linear_tag_layout);
			imageViewmFB = (ImageView) findViewById(R.id.imageViewmFB);
			imageViewmTw = (ImageView) findViewById(R.id.imageViewmTw);
			imageViewmLn = (ImageView) findViewById(R.id.imageViewmLn);
			imageViewmGp = (ImageView) findViewById(R.id.imageViewmGp);
			imageViewmMob = (ImageView) findViewById(R.id.imageViewmMob);
			note_layout_imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(ContactDetails.this,
							Contacts_Notes.class);
					Bundle b = new Bundle();
					b.putString("contactID", contactID);
					i.putExtras(b);
					startActivity(i);
				}
			});

			tag_layout_imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Screen coordinates of the tag icon anchor the tag popup.
					int[] location = new int[2];
					tag_layout_imageview.getLocationOnScreen(location);
					Point p = new Point();
					p.x = location[0];
					p.y = location[1];
					
					System.out.println(location[0]);
					System.out.println(location[1]);
					
					System.out.println(location[0]);
					System.out.println(location[1]);
					
					System.out.println(location[0]);
					System.out.println(location[1]);
					
					System.out.println(location[0]);
					System.out.println(location[1]);
					// The first tap only fetches the tags, and the GET_CONTACT_TAGS response opens
					// the popup. Later taps reuse arrayList.
					if (TAG_LOADED) {
						if (arrayList == null) {
							arrayList = new ArrayList<Tag>();
							popUp.showTagsPopup(p, ContactDetails.this,
									arrayList, contactDetails);
						} else {
							popUp.showTagsPopup(p, ContactDetails.this,
									arrayList, contactDetails);
						}

					} else {
						getContactTags(contactID);
					}
				}
			});
			// These buttons duplicate the menu entries and call the same action methods as
			// clickeditem.
			layoutHistory.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					historyAction();
				}
			});
			layoutRemove.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showremove();
				}
			});
			layoutInvite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					inviteAction();
				}
			});
			layoutEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					editAction();
				}
			});
			setTypeface(R.id.text_his1);
			setTypeface(R.id.text_edit1);
			setTypeface(R.id.text_remove1);
			setTypeface(R.id.text_invite1);
			// Shown here and dismissed when the first API response arrives, or in onPause.
			showProgressDialog();

		}

	}

	/**
	 * tag is "Yes" or "No" as the new VIP value. SET_UNSET_VIP flips the icon if the server
	 * confirms.
	 */
	protected void setVPItag(String tag) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", contactID));
		data.add(new BasicNameValuePair("vip", tag));
		callAPI("contacts/set_unset_vip", data, APIResponseType.SET_UNSET_VIP);
	}

	/**
	 * Passes the raw details JSON so the edit screen can prefill its form. result is null if
	 * details never loaded.
	 */
	protected void editAction() {
		Intent i = new Intent(getApplicationContext(), CardContactEdit.class);
		i.putExtra("selectedcontacts", selectedcontacts);
		i.putExtra("contactID", contactID);
		i.putExtra("from", "Contacts");
		i.putExtra("result", result);
		startActivity(i);
	}

	/**
	 * Existing users get a toast only. Otherwise an invitation is sent only when at least one
	 * phone or email passes the checks below.
	 */
	protected void inviteAction() {
		if (isSng != null && isSng.equalsIgnoreCase("Yes")) {
			showToast("He/she is already a SocialNetGate user");
		} else {
			UserContact contact = new UserContact();
			contact.setId(contactID);
			boolean state = false;
			// A phone qualifies when it is longer than 5 characters and contains '+'. For example,
			// "+4612345" passes and "12345" fails. A later qualifying entry replaces an earlier
			// one.
			if (phonenumber_Array_list != null
					&& phonenumber_Array_list.size() > 0
					&& phonenumber_Array_list.get(0) != null) {
				for (Phonenumbers iterable_element : phonenumber_Array_list) {
					if (iterable_element.getPhonenumber().length() > 5
							&& iterable_element.getPhonenumber().contains("+")) {
						contact.setPhonenumber(iterable_element.getPhonenumber());
						state = true;
					} 
				}
			}
			// An email qualifies when it is longer than 5 characters and isEmailValid accepts it
			// with '+' removed and trimmed.
			if (email_Array_list != null && email_Array_list.size() > 0) {
				for (Emails iterable_element : email_Array_list) {
					if(iterable_element.getEmailaddress().length() > 5 &&  isEmailValid(iterable_element.getEmailaddress().replace("+", "").trim())) {
						contact.setPhonenumber(iterable_element.getEmailaddress());
						state = true;
					}
				}
			}
			// inviteContacts builds its request from the contact's ID.
			if (state) {
				ArrayList<UserContact> ids = new ArrayList<UserContact>();
				ids.add(contact);
				inviteContacts(ids);
			} else {
				showStringMessage(getString(R.string.contacts_details_error_invite));
			}
		}
	}

	/**
	 * Opens the history screen for this contact ID.
	 */
	protected void historyAction() {
		Intent i = new Intent(getApplicationContext(), HistoryActivity.class);
		i.putExtra("contactID", contactID);
		startActivity(i);
	}

	/**
	 * null fetches the list, empty shows a toast without fetching again, and non-empty opens the
	 * chooser.
	 */
	private OnClickListener showBusinesslistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(businesslist!=null && businesslist.size()>0){
				showBusinessPopup();
			}else if(businesslist!=null){
				showToast("You have not created any Business Ecosystem");
			}else{
				getbusiness();
			}
		}
	};

	/**
	 * A visible strip slides right by its width and is hidden when the animation ends. A hidden
	 * strip is made visible and slides in from the right, over 400 ms each way.
	 */
	protected void slideview(LinearLayout actionlayout2) {
		if (actionlayout2.getVisibility() == View.VISIBLE) {
			int widht;
			// Before the first layout pass the width is 0, so 140 pixels is used as the slide
			// distance.
			if (actionlayout2.getWidth() == 0) {
				widht = 140;
			} else {
				widht = actionlayout2.getWidth();
			}
			TranslateAnimation show = new TranslateAnimation(0, widht, 0, 0);

			show.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding in onAnimationEnd keeps the strip visible while it slides out.
					actionlayout2.setVisibility(View.GONE);

				}
			});
			show.setDuration(400);
			actionlayout2.startAnimation(show);

		} else {
			int widht;
			if (actionlayout2.getWidth() == 0) {
				widht = 140;
			} else {
				widht = actionlayout2.getWidth();
			}
			// It must be visible before the animation starts, or nothing would be drawn during the
			// slide-in.
			actionlayout2.setVisibility(View.VISIBLE);
			TranslateAnimation show = new TranslateAnimation(widht, 0, 0, 0);
			show.setDuration(400);
			actionlayout2.startAnimation(show);
		}
	}

	/**
	 * Asks for confirmation. Only "Yes" calls removeContact.
	 */
	protected void showremove() {
		showStringMessage(getString(R.string.contacts_remove_single),
				new IAction() {

					@Override
					public void someAction() {
						removeContact(contactID);
					}
				}, "Yes", "Cancel");
	}

	/**
	 * REMOVE_CONTACT checks the reply text, closes the screen and broadcasts the removal.
	 */
	protected void removeContact(String ContactID) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", ContactID));
		callAPI("contacts/removeContact", data,
				APIResponseType.REMOVE_CONTACT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the report is sent, so each started call is reported once per
		// return to this screen.
		if (callstarted) {

			callstarted = false;

			updateCallDetails(contactID);

		}

		// The same one-shot pattern applies to messages.
		if (msgstart) {
			msgstart = false;
			updatemsgdetails(contactID);
		}
		// A reload happens on first show and whenever isNeedRefresh was set while away.
		if (isNeedRefresh) {
			getContactDetails();
		}
	};

	/**
	 * Dismissing here keeps the progress dialog from outliving the visible screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		dismissProgressDialog();
	}

	/**
	 * Fetches this contact's tags with their checked state. The response opens the tag popup.
	 */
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
	 * Draws every loaded field into the views. It runs after each details response, so every
	 * dynamic container is emptied before it is refilled.
	 */
	private void setupUI() {
		// picture
		if (profilephoto != null) {
			downloader.displayImage(profilephoto, imageViewProfilePic, options);
		}
		// The VIP state is kept in the icon's content description as "yes" or "no". The click
		// handler reads it to send the opposite value.
		if(isVIP !=null && isVIP.equalsIgnoreCase("yes")){
			imageviewVIP.setImageResource(R.drawable.vip_active);
			imageviewVIP.setContentDescription("yes");
		}else{
			imageviewVIP.setImageResource(R.drawable.vip_inactive);
			imageviewVIP.setContentDescription("no");
		}
		imageviewVIP.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactsView.load_contact=true;
				if(imageviewVIP.getContentDescription().toString().equalsIgnoreCase("yes")){
					setVPItag("No");
				}else{
					setVPItag("Yes");
				}
				
				
			}
		});
		setTypeface(textViewNameContact);
		// For example, "aBC dEF" becomes "abc def" and then "Abc Def".
		String name = firstname + " " + lastname;
		name = name.toLowerCase();
		name = WordUtils.capitalize(name);
		textViewNameContact.setText(name);
		// Fixed second and third phone rows stay hidden. Extra numbers are inflated into
		// extra_phone instead.
		Phonelayout2.setVisibility(View.GONE);
		Phonelayout3.setVisibility(View.GONE);
		actionlayout_arrow.setVisibility(View.VISIBLE);
		extra_phone.removeAllViews();
		// The first phone counts only if it has more than 2 characters. Otherwise the row shows an
		// Ask placeholder or a plain label.
		if (phonenumber_Array_list != null
				&& phonenumber_Array_list.size() > 0
				&& phonenumber_Array_list.get(0).getPhonenumber().length() > 2) {
			merge_phonenumber1.setText(phonenumber_Array_list.get(0)
					.getPhonenumber());
			imageViewMessage1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startmsg("", phonenumber_Array_list.get(0).getPhonenumber());
				}
			});

			imageViewPhone1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					id = contactID;

					startCall(phonenumber_Array_list.get(0).getPhonenumber());
				}
			});
			// Index 0 is skipped because the first phone is already in the fixed row. The counter
			// is kept in a one-element array.
			final int[] i = { 0 };
			extra_phone.removeAllViews();
			for (final Phonenumbers iterable_element : phonenumber_Array_list) {
				if (i[0] == 0) {
					i[0]++;
					continue;
				}
				// Catching here keeps one bad entry from stopping the remaining rows.
				try {
					addviewphoneview(extra_phone, i[0], iterable_element);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				i[0]++;
			}

		} else {
			actionlayout_arrow.setVisibility(View.GONE);
				// Only matched friends get the Ask prompt. Tapping it sends one phone request,
				// changes the text to Asked and removes the listener so it cannot be sent twice.
				if (friend_match != null && friend_match.equalsIgnoreCase("yes")) {
					merge_phonenumber1.setText("[Ask "
							+ textViewNameContact.getText() + "]");
					merge_phonenumber1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ContactsView.load_contact = true; 
							sendrequest(PHONE);
							merge_phonenumber1.setText("[Asked "
									+ textViewNameContact.getText() + "]");
							merge_phonenumber1.setOnClickListener(null);
						}
					});
				}else{
					merge_phonenumber1.setText("Phone Number");
					merge_phonenumber1.setOnClickListener(null);
				}
		}

		// email
		Emaillayout2.setVisibility(View.GONE);
		Emaillayout3.setVisibility(View.GONE);
		extra_email.removeAllViews();
		// The primary email needs more than 2 characters. The rest follow the same skip-first
		// pattern as phones.
		if (email_Array_list != null && email_Array_list.size() > 0
				&& email_Array_list.get(0).getEmailaddress().length() > 2) {

			merge_email1.setText(email_Array_list.get(0).getEmailaddress());
			merge_email1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// On API 14 and above the tap opens an email app and logs the email with the
					// server. On older versions nothing happens.
					if (Build.VERSION.SDK_INT >= 14) {
						System.out.println("select email address in Contact details------> "+ email_Array_list.get(0).getEmailaddress());
						Intent sendIntent = newEmailIntent(getApplicationContext(),
								email_Array_list.get(0).getEmailaddress(), "", "",
								"");
						startActivity(sendIntent);
						data = new ArrayList<NameValuePair>();
						data.add(new BasicNameValuePair("apikey",
								appDataPref.getPrefs("apikey")));
						data.add(new BasicNameValuePair("userID",
								appDataPref.getPrefs("userID")));
						// This sends the static id from the details response, not contactID.
						data.add(new BasicNameValuePair("contactID", id));
						data.add(new BasicNameValuePair("emailaddress",
								email_Array_list.get(0).getEmailaddress()));
						callAPI("contacts/sentEmailtoContact", data,
								APIResponseType.MAIL_A_CONTACT);
					}
				}
			});

			// Extra emails that are empty or null are left out of the list.
			final int[] i = { 0 };
			extra_email.removeAllViews();
			for (final Emails iterable_element : email_Array_list) {
				if (i[0] == 0) {
					i[0]++;
					continue;
				}
				try {
					if(iterable_element.getEmailaddress()!=null && iterable_element.getEmailaddress().length()!=0){
						addviewemailview(extra_email, i[0], iterable_element);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				i[0]++;
			}

		} else {
			if (friend_match != null && friend_match.equalsIgnoreCase("yes")) {
				merge_email1.setText("[Ask " + textViewNameContact.getText()
						+ "]");
				merge_email1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ContactsView.load_contact = true;
						sendrequest(EMAIL);
						merge_email1.setText("[Asked "
								+ textViewNameContact.getText() + "]");
						merge_email1.setOnClickListener(null);
					}
				});
			}else{
				merge_email1.setText("Email");
				merge_email1.setOnClickListener(null);
			}
		}
		// address
		extra_address.removeAllViews();
		// Parts are joined with a space between address1 and address2, then ", " before each later
		// part. State, zip and country need at least 2 characters, and a country of "country" is
		// dropped. For example, "1 Main St", city "X" and country "country" give "1 Main St, X".
		if (address_Array_list != null && address_Array_list.size() > 0) {
			Address a = address_Array_list.get(0);
			String address1 = "";
			if (a.getAddress1() != null && a.getAddress1().length() > 0) {
				address1 = a.getAddress1();
			}
			if (a.getAddress2() != null && a.getAddress2().length() > 0) {
				if (address1.length() > 0) {
					address1 = address1 + " " + a.getAddress2();
				} else {
					address1 = a.getAddress2();
				}
			}
			if (a.getCity() != null && a.getCity().length() > 0) {
				if (address1.length() > 0) {
					address1 = address1 + ", " + a.getCity();
				} else {
					address1 = a.getCity();
				}
			}
			if (a.getState() != null && a.getState().length() > 1) {
				if (address1.length() > 0) {
					address1 = address1 + ", " + a.getState();
				} else {
					address1 = a.getState();
				}
			}
			if (a.getZipcode() != null && a.getZipcode().length() > 1) {
				if (address1.length() > 0) {
					address1 = address1 + ", " + a.getZipcode();
				} else {
					address1 = a.getZipcode();
				}
			}
			if (a.getCountry() != null && a.getCountry().length() > 1
					&& a.getCountry() != null
					&& !a.getCountry().equalsIgnoreCase("country")) {
				if (address1.length() > 0) {
					address1 = address1 + ", " + a.getCountry();
				} else {
					address1 = a.getCountry();
				}
			}
			// A joined text of just ",country" is treated as no address.
			if (address1 != null && address1.trim().startsWith(",")
					&& (address1.trim().equalsIgnoreCase(",country")
							|| address1.trim().equalsIgnoreCase("country"))) {
				address1 = null;
			}
			// Only text longer than one character is shown. Otherwise it falls back to the Ask
			// prompt or the plain label.
			if (address1 != null && address1.length() > 1) {
				editTextAddress1.setText(address1);
			} else if (friend_match != null
					&& friend_match.equalsIgnoreCase("yes")) {
				editTextAddress1.setText("[Ask " + textViewNameContact.getText()
						+ "]");
				editTextAddress1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ContactsView.load_contact = true;
						sendrequest(ADDRESS);
						editTextAddress1.setText("[Asked "
								+ textViewNameContact.getText() + "]");
						editTextAddress1.setOnClickListener(null);
					}
				});
			}else{
				editTextAddress1.setText("Address");
				editTextAddress1.setOnClickListener(null);
			}

			// Addresses after the first are inflated into extra_address using the same join rules.
			final int[] i = { 0 };
			extra_address.removeAllViews();
			for (final Address iterable_element : address_Array_list) {
				if (i[0] == 0) {
					i[0]++;
					continue;
				}
				try {
					addviewaddressview(extra_address, i[0], iterable_element);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				i[0]++;
			}

			Address_layout2.setVisibility(View.GONE);
			Address_layout3.setVisibility(View.GONE);
		} else {
			if (friend_match != null && friend_match.equalsIgnoreCase("yes")) {
				editTextAddress1.setText("[Ask " + textViewNameContact.getText()
						+ "]");
				editTextAddress1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ContactsView.load_contact = true;
						sendrequest(ADDRESS);
						editTextAddress1.setText("[Asked "
								+ textViewNameContact.getText() + "]");
						editTextAddress1.setOnClickListener(null);
						editTextAddress1.setOnClickListener(null);
					}
				});
			}else{
				editTextAddress1.setText("Address");
				editTextAddress1.setOnClickListener(null);
			}
		}
		// A merged contact shows the merge icon and one icon per source found in m_src_contact or
		// src_contact. A profile link opens only when its URL is longer than one character.
		if (merged != null && merged.equalsIgnoreCase("Yes")) {
			imageViewSourceNetWork.setImageResource(R.drawable.merge_icon);

			// Each link opens its URL with ACTION_VIEW. Exceptions such as a missing handler are
			// caught and printed.
			if (m_src_contact.contains("facebook")
					|| src_contact.equalsIgnoreCase("facebook")) {
				imageViewmFB.setVisibility(View.VISIBLE);
				if (fbprofileurl != null && fbprofileurl.length() > 1) {
					imageViewmFB.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(fbprofileurl));
								startActivity(i);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			} else {
				imageViewmFB.setVisibility(View.GONE);
			}
			if (m_src_contact.contains("twitter")
					|| src_contact.equalsIgnoreCase("twitter")) {
				imageViewmTw.setVisibility(View.VISIBLE);
				if (twitterprofileurl != null && twitterprofileurl.length() > 1) {
					imageViewmTw.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(twitterprofileurl));
								startActivity(i);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			} else {
				imageViewmTw.setVisibility(View.GONE);
			}
			if (m_src_contact.contains("linkedin")
					|| src_contact.equalsIgnoreCase("linkedin")) {
				imageViewmLn.setVisibility(View.VISIBLE);
				if (linkedinprofileurl != null && linkedinprofileurl.length() > 1) {
					imageViewmLn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(linkedinprofileurl));
								startActivity(i);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			} else {
				imageViewmLn.setVisibility(View.GONE);
			}
			if (m_src_contact.contains("google")
					|| src_contact.equalsIgnoreCase("google")) {
				imageViewmGp.setVisibility(View.VISIBLE);
				if (googleprofileurl != null && googleprofileurl.length() > 1) {
					imageViewmGp.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(googleprofileurl));
								startActivity(i);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			} else {
				imageViewmGp.setVisibility(View.GONE);
			}
			// The mobile icon depends only on m_src_contact containing "phone".
			if (m_src_contact.contains("phone")) {
				imageViewmMob.setVisibility(View.VISIBLE);
			} else {
				imageViewmMob.setVisibility(View.GONE);
			}
		} else if (src_contact.equalsIgnoreCase("facebook")) {
			// Contacts from a single source show that network's icon and its one profile link.
			imageViewSourceNetWork.setImageResource(R.drawable.fb_hq);
			if (fbprofileurl != null && fbprofileurl.length() > 1) {
				imageViewmFB.setVisibility(View.VISIBLE);
				imageViewmFB.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(fbprofileurl));
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else if (src_contact.equalsIgnoreCase("google")) {
			imageViewSourceNetWork.setImageResource(R.drawable.googleplus_hq);
			if (googleprofileurl != null && googleprofileurl.length() > 1) {
				imageViewmGp.setVisibility(View.VISIBLE);
				imageViewmGp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(googleprofileurl));
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else if (src_contact.equalsIgnoreCase("twitter")) {
			imageViewSourceNetWork.setImageResource(R.drawable.twitter_hq);
			if (twitterprofileurl != null && twitterprofileurl.length() > 1) {
				imageViewmTw.setVisibility(View.VISIBLE);
				imageViewmTw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(twitterprofileurl));
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else if (src_contact.equalsIgnoreCase("linkedin")) {
			imageViewSourceNetWork.setImageResource(R.drawable.linkedin_hq);
			if (linkedinprofileurl != null && linkedinprofileurl.length() > 1) {
				imageViewmLn.setVisibility(View.VISIBLE);
				imageViewmLn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(linkedinprofileurl));
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else if (src_contact.equalsIgnoreCase("phone")) {
			imageViewSourceNetWork.setImageResource(R.drawable.mobile_hq);
		} else {
			// For an unknown source the icon keeps its image and gets a transparent background.
			imageViewSourceNetWork.setBackgroundColor(Color.TRANSPARENT);
		}
		// Loaded tags take priority and only checked ones are drawn. Otherwise the comma list
		// tags_name from the details is split and drawn.
		tag_pipe = false;
		if (linear_tag_layout.getChildCount() > 0)
			linear_tag_layout.removeAllViews();
		if (arrayList != null) {
			int i = 0;
			for (Tag t : arrayList) {
				if (t.getChecked().equalsIgnoreCase("yes")) {
					addview(linear_tag_layout, t.getTagname(), i);
					i++;
				}

			}

		} else {
			if (tags_name != null && tags_name.length() > 0) {
				String[] tages = tags_name.split(",");
				int i = 0;
				for (String string : tages) {
					addview(linear_tag_layout, string, i);
					i++;
				}
			}
		}
		// Business names are split on commas the same way as the tag names.
		if (business_name != null && business_name.length() > 0) {
			if (layout_business_linear.getChildCount() > 0)
				layout_business_linear.removeAllViews();
			if (business_name != null && business_name.length() > 0) {
				String[] tages = business_name.split(",");
				int i = 0;
				for (String string : tages) {
					addview(layout_business_linear, string, i);
					i++;
				}
			}
		}
		// birthday with the time left until it comes round again
		if (this.birth_date != null && this.birth_date.length() > 2 && !this.birth_date.equalsIgnoreCase("00-00-0000")) {
			// The birth date is parsed as month-day-year. If parsing fails, the label shows the
			// Ask prompt.
			DateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
			Date date = null;

			try {
				date = (Date) formatter.parse(this.birth_date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(date!=null){
				SimpleDateFormat newformat = new SimpleDateFormat("dd MMM");
				String newstring = newformat.format(date);
				Calendar temp_cal=Calendar.getInstance();
				Calendar date1 =Calendar.getInstance();
				Calendar date2 = Calendar.getInstance();
				temp_cal.setTime(date);
				// date2 is this year's birthday at midnight, because clear() resets the time.
				// date1 is now, including the time of day.
				date2.clear();
				date2.set(date1.get(Calendar.YEAR), temp_cal.get(Calendar.MONTH), temp_cal.get(Calendar.DAY_OF_MONTH));
				int current_month=date1.get(Calendar.MONTH);
				int birth_month =date2.get(Calendar.MONTH);
				int current_date=date1.get(Calendar.DAY_OF_MONTH);
				int birth_date=date2.get(Calendar.DAY_OF_MONTH);
				
				// A birthday within one calendar month of now gets a day or week count. Others get
				// a count of months.
				if (Math.abs(current_month - birth_month) <= 1) {
					// A birthday already passed is moved to next year. For example, with today 20
					// Mar and birthday 10 Mar, dayCount is about 355, which gives 50 weeks and
					// then "(11 months left)".
					if (date2.getTimeInMillis() < date1.getTimeInMillis()) {
						System.out.println("year: " + (date1.get(Calendar.YEAR) + 1));
						date2.set(date1.get(Calendar.YEAR) + 1, temp_cal.get(Calendar.MONTH), temp_cal.get(Calendar.DAY_OF_MONTH));
					}
					// Milliseconds are divided by 86,400,000 per day. Because date1 includes the
					// time of day, the result has a fraction: 12 Mar midnight minus 10 Mar 15:00
					// is 1.375, shown as "(1 days left)".
					float dayCount = (date2.getTimeInMillis() - date1.getTimeInMillis()) / (24 * 60 * 60 * 1000f);
					System.out.println(" day count " + dayCount);
					if (dayCount == 0) {
						merge_birthday.setText(newstring + " (Today)");
					} else if (dayCount < 8) {
						merge_birthday.setText(newstring + " (" + (int) dayCount + " days left)");
					} else {
						// For example, 20 days gives week 2 and "(2 weeks left)". Weeks 6 to 8
						// read "(Next month)".
						int week = (int) (dayCount / 7f);
						System.out.println("Weeks left: " + week);
						if (week < 5) {
							merge_birthday.setText(newstring + " (" + week + " weeks left)");
						} else if (week > 5 && week < 9) {
							merge_birthday.setText(newstring + " (Next month)");
						} else {
							merge_birthday.setText(newstring + " (" + (int) (dayCount / 30f) + " months left)");
						}
					}
				} else if (current_month > birth_month) {
					// When the birthday month is earlier in the year, the distance wraps. With the
					// current month Oct (9) and birth month Mar (2), 12 minus 7 gives "5 months
					// left".
					merge_birthday.setText(newstring + " (" + (12-Math.abs(current_month - birth_month)) + " months left)");
				} else {
					// When the birthday month is later, the distance is the plain difference. For
					// example, Mar (2) to Jul (6) gives "4 months left".
					merge_birthday.setText(newstring  + " (" + Math.abs(current_month - birth_month) + " months left)");
				}
				
				// These checks run last, so they replace any label above when the birthday is
				// within two days in the same month. For example, birthday 12 with today 13 gives
				// "(Yesterday)".
				if(current_month ==birth_month && current_date == birth_date){
					merge_birthday.setText(newstring  +" (Today)");
				}
				if(current_month ==birth_month && (current_date-1) == birth_date){
					merge_birthday.setText(newstring  +" (Yesterday)");	
				}
				if(current_month ==birth_month && (current_date-2) == birth_date){
					merge_birthday.setText(newstring  +" (Day before yesterday)");	
				}
				if(current_month ==birth_month && (current_date+1) == birth_date){
					merge_birthday.setText(newstring  +" (Tomorrow)");
				}
				if(current_month ==birth_month && (current_date+2) == birth_date){
					merge_birthday.setText(newstring  +" (Day after tomorrow)");
				}
			}else{
				merge_birthday.setText("[Ask " + textViewNameContact.getText()+ "]");
			}
		} else {
			
			// With no usable birth date, matched friends get an Ask prompt that sends a single dob
			// request.
			if (friend_match != null
					&& friend_match.equalsIgnoreCase("yes")) {
				merge_birthday.setText("[Ask "
						+ textViewNameContact.getText() + "]");
				merge_birthday.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ContactsView.load_contact = true;
						sendrequest(DOB);
						merge_birthday.setText("[Asked "
								+ textViewNameContact.getText() + "]");
						merge_birthday.setOnClickListener(null);
					}
				});
			}else{
				merge_birthday.setText("Birthday");
				merge_birthday.setOnClickListener(null);
			}
		}

	}

	/**
	 * Builds one extra address row. The join rules match the primary address. When the joined text
	 * has one character or fewer, the inflated view keeps its layout default text.
	 */
	private void addviewaddressview(LinearLayout parentlayout, int i,
			final Address iterable_element) {
		LayoutInflater vi = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		view = vi.inflate(R.layout.detailview_address_item, null);
		TextView editTextAddress = (TextView) view
				.findViewById(R.id.editTextAddress);
		setTypeface(editTextAddress);
		String address1 = "";
		Address a = iterable_element;
		if (a.getAddress1() != null && a.getAddress1().length() > 0) {
			address1 = a.getAddress1();
		}
		if (a.getAddress2() != null && a.getAddress2().length() > 0) {
			if (address1.length() > 0) {
				address1 = address1 + " " + a.getAddress2();
			} else {
				address1 = a.getAddress2();
			}
		}
		if (a.getCity() != null && a.getCity().length() > 0) {
			if (address1.length() > 0) {
				address1 = address1 + ", " + a.getCity();
			} else {
				address1 = a.getCity();
			}
		}
		if (a.getState() != null && a.getState().length() > 1) {
			if (address1.length() > 0) {
				address1 = address1 + ", " + a.getState();
			} else {
				address1 = a.getState();
			}
		}
		if (a.getZipcode() != null && a.getZipcode().length() > 1) {
			if (address1.length() > 0) {
				address1 = address1 + ", " + a.getZipcode();
			} else {
				address1 = a.getZipcode();
			}
		}
		if (a.getCountry() != null && a.getCountry().length() > 1
				&& a.getCountry() != null
				&& !a.getCountry().equalsIgnoreCase("country")) {
			if (address1.length() > 0) {
				address1 = address1 + ", " + a.getCountry();
			} else {
				address1 = a.getCountry();
			}
		}
		if (address1 != null && address1.trim().startsWith(",")
				&& (address1.trim().equalsIgnoreCase(",country")
						|| address1.trim().equalsIgnoreCase("country"))) {
			address1 = null;
		}
		if (address1 != null && address1.length() > 1)
			editTextAddress.setText(address1);
		parentlayout.addView(view);
	}

	/**
	 * Inflates one extra email row. Tapping it opens an email app and logs the send through
	 * contacts/sentEmailtoContact.
	 */
	private void addviewemailview(LinearLayout parentlayout, int i,
			final Emails iterable_element) {
		LayoutInflater vi = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		view = vi.inflate(R.layout.detailview_email_items, null);
		TextView merge_email_extra = (TextView) view
				.findViewById(R.id.merge_email_extra);
		merge_email_extra.setText(iterable_element.getEmailaddress());
		setTypeface(merge_email_extra);

		merge_email_extra.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = newEmailIntent(
						getApplicationContext(),
						iterable_element.getEmailaddress(), "",
						"", "");
				startActivity(sendIntent);
				System.out.println("select email address in Contact details iterable------> "+ iterable_element.getEmailaddress());
				data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("apikey",
						appDataPref.getPrefs("apikey")));
				data.add(new BasicNameValuePair("userID",
						appDataPref.getPrefs("userID")));
				data.add(new BasicNameValuePair("contactID", id));
				data.add(new BasicNameValuePair("emailaddress",
						iterable_element.getEmailaddress()));
				callAPI("contacts/sentEmailtoContact", data,
						APIResponseType.MAIL_A_CONTACT);
			}
		});

		parentlayout.addView(view);

	}

	/**
	 * Empty numbers are skipped entirely. Each added row gets its own sliding strip with message
	 * and call actions for that number.
	 */
	private void addviewphoneview(LinearLayout parentlayout, final int index,
			final Phonenumbers phoneitems) throws NullPointerException {

		if (phoneitems.getPhonenumber() != null
				&& phoneitems.getPhonenumber().length() > 0) {
			LayoutInflater vi = (LayoutInflater) getBaseContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = null;
			view = vi.inflate(R.layout.detailview_phone_item, null);

			TextView merge_phonenumber_extra = (TextView) view
					.findViewById(R.id.merge_phonenumber_extra);
			merge_phonenumber_extra.setText(phoneitems.getPhonenumber());
			final LinearLayout actionlayout_extra = (LinearLayout) view
					.findViewById(R.id.actionlayout_extra);
			setTypeface(merge_phonenumber_extra);
			merge_phonenumber_extra.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					slideview(actionlayout_extra);
				}
			});
			ImageView imageViewMessage1_extra = (ImageView) view
					.findViewById(R.id.imageViewMessage1_extra);
			ImageView imageViewPhone1_extra = (ImageView) view
					.findViewById(R.id.imageViewPhone1_extra);
			imageViewMessage1_extra.setOnClickListener(new OnClickListener() {
						
				@Override
				public void onClick(View arg0) {
					startmsg("", phoneitems.getPhonenumber());
				}
			});
			imageViewPhone1_extra.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startCall(phoneitems.getPhonenumber());
				}
			});
			parentlayout.addView(view);
		}
	}

	/**
	 * Asks the server to request one missing detail from the contact. A type that matches none of
	 * the four codes sends no detailrequest value.
	 */
	protected void sendrequest(int type) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", contactID));
		if (type == PHONE)
			data.add(new BasicNameValuePair("detailrequest", "phone"));
		else if (type == EMAIL)
			data.add(new BasicNameValuePair("detailrequest", "email"));
		else if (type == DOB)
			data.add(new BasicNameValuePair("detailrequest", "dob"));
		else if (type == ADDRESS)
			data.add(new BasicNameValuePair("detailrequest",
					"address"));
		callAPI("contacts/contactDetailRequest", data,
				APIResponseType.DETAILS_REQUEST);
	}

	private void getContactDetails() {
		// Cleared first so that later resumes do not reload unless something sets the flag again.
		isNeedRefresh = false;
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", contactID));
		callAPI("contacts/getContactDetailsView_new", data,
				APIResponseType.GET_CONTACT_DETAILS);
	}

	/**
	 * File uploads go through FileAPIService and all other calls through APIService. Both are run
	 * by TaskHelper and report back to getAPIResponse with the same type.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		if (type == APIResponseType.FILE_UPLOAD) {
			TaskHelper.execute(new FileAPIService(ContactDetails.this, this,
					data, APiFunction, type));
		} else {
			TaskHelper.execute(new APIService(ContactDetails.this, this, data,
					APiFunction, type));
		}
	}

	@Override
	public void getAPIResponse(APIResponseType TYPE, String result) {
		// The progress dialog is dismissed on every response before branching, so each request
		// that showed it gets it cleared.
		dismissProgressDialog();
		dismissProgressDialog();
		Point p = new Point();
		switch (TYPE) {
		// The upload reply carries the stored photo URL. callAPIConfirm then saves it as the
		// contact's photo, and the reply returns as EDIT_CONTACT.
		case FILE_UPLOAD:
			System.out.println(result + "");
			callAPIConfirm(jsonParser.parseUploadedPhotosURL(result).getPhoto_url());
			break;
		// Shows the server's result_message. If the JSON cannot be read, it shows a fixed "photo
		// updated" text when the reply contains "has updated", or the raw reply otherwise.
		case EDIT_CONTACT:
			ContactsView.load_contact=true;
			System.out.println(result + "");
			if (result != null && result.contains("has updated")) {
				try {
					JSONObject jObject = new JSONObject(result);
					showStringMessage(jObject.getString("result_message"));
				} catch (JSONException e) {
					showStringMessage(getString(R.string.contact_detail_photo_updated));
					e.printStackTrace();
				}
			} else {
				try {
					JSONObject jObject = new JSONObject(result);
					showStringMessage(jObject.getString("result_message"));
				} catch (JSONException e) {
					showStringMessage(result);
					e.printStackTrace();
				}
			}
			break;
		case GET_BUSINESS:
			businesslist = jsonParser.getBusinesss_contact(result);
			if (businesslist != null && businesslist.size() > 0) {
				showBusinessPopup();
			}else{
				// An empty list is stored, not null, so the next business tap shows the toast
				// without fetching again.
				businesslist = new ArrayList<BusinessContact>();
				showToast("You have not created any Business Ecosystem");
			} 
		break;
		case GET_IVITE_CONTACT:
			System.out.println(result);
			if(result.contains("has been sent")){
				showToast(getString(R.string.contacts_details_invi_succ));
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
		case GET_CONTACT_DETAILS:
			System.out.println(result);
			// A reply containing "No Contact details" closes the screen with a try-again toast.
			if(!result.contains("No Contact details")){
				this.result=result;
				try {
					JSONObject jObj = new JSONObject(result);
					JSONArray jArray = jObj
							.getJSONArray("ContactDetails");
					// Element 0 holds the main fields. get_other_details starts new lists on each
					// call, so with several later elements the last one's emails, phones and
					// addresses remain.
					for (int i = 0; i < jArray.length(); i++) {
						if (i == 0) {
							get_contacts_details(jArray.getJSONObject(i));
						} else {
							get_other_details(jArray.getJSONObject(i));
						}
					}
					try {
						System.out.println(email_Array_list.toString());
						System.out.println(phonenumber_Array_list.toString());
						System.out.println(address_Array_list.toString());
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// setupUI runs even when parsing stopped part-way, drawing whatever fields were
				// filled.
				setupUI();
			}else{
				showToast(getString(R.string.try_again));
				finish();
			}
			break;
		// The first tag load sets TAG_LOADED. The popup receives a new Point at 0,0, not the icon
		// location.
		case GET_CONTACT_TAGS:
			System.out.println(result);
			System.out.println("show countrylist");
			arrayList = jsonParser.getContactTags(result);
			TAG_LOADED = true;
			if (arrayList == null) {
				arrayList = new ArrayList<Tag>();
				popUp.showTagsPopup(p, ContactDetails.this, arrayList,
						contactDetails);
			} else {
				popUp.showTagsPopup(p, ContactDetails.this, arrayList,
						contactDetails);
			}
			break;
		// On success, the new tag's ID is joined with every checked tag ID and assigned to the
		// contact. For example, new "9" with checked 3 and 5 gives "9,3,5". The new tag is then
		// added to the popup list as checked.
		case CREATE_TAG:
			System.out.println(result);
			String id = jsonParser.getTagId(result);
			if (id != null) {
				// the new tag plus every tag already checked
				String tagsIds = id;
				for (Tag tag : arrayList) {
					if (tag.getChecked().equalsIgnoreCase("yes")) {
						if (tagsIds.length() == 0) {
							tagsIds = tag.getId();
						} else {
							tagsIds = tagsIds + "," + tag.getId();
						}
					}

				}
				assingTag(tagsIds, "");
				System.out.println("added");
				Tag tag = new Tag(getLastTagName(), id, "yes");
				popUp.getTagList().add(tag);
				popUp.getTagAdapter().notifyDataSetChanged();
			}
			break;
		// The tag row is redrawn from arrayList's checked flags. The server message is shown if it
		// can be read, otherwise the raw reply.
		case ASSIGN_TAG:
			System.out.println(result);
			int[] location = new int[2];
			tag_layout_imageview.getLocationOnScreen(location);
			Point p1 = new Point();
			p1.x = location[0];
			p1.y = location[1];
			if (linear_tag_layout.getChildCount() > 0)
				linear_tag_layout.removeAllViews();
			tag_pipe = false;
			if (arrayList != null && arrayList.size() > 0) {
				int i = 0;
				for (Tag t : arrayList) {
					if (t.getChecked().equalsIgnoreCase("yes")) {
						addview(linear_tag_layout, t.getTagname(), i);
						i++;
					}

				}
			}
			String message1 = result;
			try {
				 JSONObject jobj = new JSONObject(result);
				 message1=jobj.getString("result_message");
			} catch (Exception e) {
				e.printStackTrace();
			}
			showStringMessage(message1);
			break;
		// The note popup is opened at fixed coordinates 30,600 with the contact's full name.
		case GET_CONTACT_NOTE:
			contact_note = jsonParser.getContactNote(result);
			Point p2 = new Point();
			p2.x =  30;
			p2.y = 600;
			popUpNote = popUp.showNotepopup(p2, contact_note, this, firstname+" "+lastname);
			break; 
		// After the note is saved, its popup closes and the details reload.
		case UPDATE_CONTACT_NOTE:
			System.out.println(result);
			popUp.dismiss(popUpNote);
			getContactDetails();
			break;
		// Success is recognised by the reply text. The contact list is told to reload, and the
		// broadcast carries only remove_ids.
		case REMOVE_CONTACT:
			System.out.println(result);
			if(result.contains("The contact has removed")){
				ContactsView.load_contact=true;
				showToast(firstname+" "+lastname+" "+ getString(R.string.contacts_details_del));
				finish();
				sendBroadcastToContact(true);
			}else{
				showToast(getString(R.string.try_again));
			}
			break; 
		case DETAILS_REQUEST:
			System.out.println(result);
			showStringMessage(getString(R.string.contacts_details_req_pro));
			break;
		case SET_UNSET_VIP:
			System.out.println(result);
			// Read before the reply is handled, because the icon state is flipped relative to this
			// value.
			String vip = imageviewVIP.getContentDescription().toString();
			
			String viptag = "";
			try {
				JSONObject jobj = new JSONObject(result);
				viptag=jobj.getString("result_message");
			} catch (JSONException e) {
				e.printStackTrace();
				viptag=(firstname+" "+lastname + "'s VIP status is updated");
			}
			showStringMessage(viptag);
			// Only a confirmed update toggles the icon: "no" becomes active "yes", anything else
			// becomes inactive. Any other reply forces it to inactive.
			if(result.contains("Record updated successfully")){
				if(vip!=null && vip.equalsIgnoreCase("No")){
					imageviewVIP.setImageResource(R.drawable.vip_active);
					imageviewVIP.setContentDescription("yes");
				}else{
					imageviewVIP.setImageResource(R.drawable.vip_inactive);
					imageviewVIP.setContentDescription("No");
				}
			}else{
				showToast(result);
				imageviewVIP.setImageResource(R.drawable.vip_inactive);
				imageviewVIP.setContentDescription("no");
			}
			
			break;
		// Shows the server message, or the raw reply if it is not JSON with result_message.
		case SET_BUSINESS:
			System.out.println(result);
			String message = result;
			try {
				 JSONObject jobj = new JSONObject(result);
				 message=jobj.getString("result_message");
			} catch (Exception e) {
				e.printStackTrace();
			}
			showStringMessage(message);

			break;
		// Response types not handled here go to the base activity.
		default:
			super.getAPIResponse(TYPE, result);
		}

	}

	/**
	 * Stores the uploaded photo URL as this contact's profile photo.
	 */
	private void callAPIConfirm(String url) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", contactID));
		data.add(new BasicNameValuePair("profilephoto", url));
		callAPI("contacts/updateContact_profilephoto", data,
				APIResponseType.EDIT_CONTACT);
	}

	/**
	 * Each of the three arrays is read in its own try, so a missing "phones" key does not stop the
	 * addresses from loading.
	 */
	private void get_other_details(JSONObject jsonObject) {
		email_Array_list = new ArrayList<Emails>();
		phonenumber_Array_list = new ArrayList<Phonenumbers>();
		address_Array_list = new ArrayList<Address>();
		try {

			JSONArray emailsarray = jsonObject.getJSONArray("emails");
			for (int i = 0; i < emailsarray.length(); i++) {
				fillemail(emailsarray.getJSONObject(i));
				// isSng becomes "yes" when this entry is flagged. Otherwise the previous value is
				// kept, converted to a string.
				isSng = email_Array_list.get(i).getIs_sng()
						.equalsIgnoreCase("yes") ? "yes" : "" + isSng;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {

			JSONArray phonesarray = jsonObject.getJSONArray("phones");
			for (int i = 0; i < phonesarray.length(); i++) {
				filphone(phonesarray.getJSONObject(i));
				isSng = phonenumber_Array_list.get(i).getIs_sng()
						.equalsIgnoreCase("yes") ? "yes" : "" + isSng;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {

			JSONArray addressesarray = jsonObject.getJSONArray("addresses");
			for (int i = 0; i < addressesarray.length(); i++) {
				filladdress(addressesarray.getJSONObject(i));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * If a key is missing, the fields read before it are kept and the partly filled address is
	 * still added. The same holds for filphone and fillemail.
	 */
	private void filladdress(JSONObject jsonObject) {
		Address address = new Address();
		try {
			address.setId(jsonObject.getString("id"));
			address.setAddress1(jsonObject.getString("address1"));
			address.setAddress2(jsonObject.getString("address2"));
			address.setCity(jsonObject.getString("city"));
			address.setState(jsonObject.getString("state"));
			address.setZipcode(jsonObject.getString("zipcode"));
			address.setCountry(jsonObject.getString("country"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		address_Array_list.add(address);
	}

	private void filphone(JSONObject jsonObject) {
		Phonenumbers phone = new Phonenumbers();
		try {
			phone.setId(jsonObject.getString("id"));
			phone.setPhonenumber(jsonObject.getString("phonenumber"));
			phone.setIs_sng(jsonObject.getString("is_sng"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		phonenumber_Array_list.add(phone);
	}

	private void fillemail(JSONObject jsonObject) {
		Emails email = new Emails();
		try {
			email.setId(jsonObject.getString("id"));
			email.setEmailaddress(jsonObject.getString("emailaddress"));
			email.setIs_sng(jsonObject.getString("is_sng"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		email_Array_list.add(email);
	}

	/**
	 * A single try wraps every read, so the first missing key stops every later field from
	 * loading. Each loaded value is also mirrored into selectedcontacts where a setter exists.
	 */
	private void get_contacts_details(JSONObject object) {
		try {
			firstname = object.getString("firstname");
			selectedcontacts.setFirstname(firstname);
			lastname = object.getString("lastname");
			selectedcontacts.setLastname(lastname);
			friend_match = object.getString("friend_match");
			birth_date = object.getString("birth_date");
			selectedcontacts.setBirth_date(birth_date);
			user_id = object.getString("user_id");
			selectedcontacts.setUser_id(user_id);
			id = object.getString("id");
			selectedcontacts.setId(id);
			business_id = object.getString("business_id");
			social_profile_id = object.getString("social_profile_id");
			src_contact = object.getString("src_contact");
			selectedcontacts.setSrc_contact(src_contact);
			type = object.getString("type");
			profilephoto = object.getString("profilephoto");
			selectedcontacts.setProfilephoto(profilephoto);
			last_name_.setTypeface(typeFace, Typeface.NORMAL);
			// without a photo, the initials are shown instead
			try {
				// With the placeholder photo, initials are shown in place of the picture. The
				// first letter of firstname is upper-cased, and the last initial comes from
				// lastname.
				if(profilephoto.contains("no-user-image")){
					String ss = firstname.trim().substring(0, 1);
					// Keeps only Unicode letters and space separators. A name starting with a
					// digit or symbol therefore yields no initial and hides the initials layout.
					String name =ss.replaceAll("[^\\p{L}\\p{Z}]","");
					String fi = null;
					if(name!=null && name.length() > 0){
						fi = String.valueOf(name.substring(0, 1).charAt(0));
						first_name_.setText(String.valueOf(Character.toUpperCase(fi.charAt(0))));
							String name1=null;
							try {
								name1=lastname.trim().substring(0, 1).replaceAll("[^\\p{L}\\p{Z}]","");
							} catch (Exception e) {
								e.printStackTrace();
								name1=lastname;
							}
							if(name1!=null && name1.length() > 0){
								String li = String.valueOf(name1.substring(0, 1).charAt(0));
								last_name_.setText(String.valueOf(Character.toUpperCase(li.charAt(0))));
								layout_nameimage.setVisibility(View.VISIBLE);
							}else{
								String name2 = "";
								try {
									// With an empty lastname and a two-word firstname, the second
									// word supplies the last initial as it is. For example, "abc
									// def" gives "A" and "d".
									if((lastname==null || lastname.length()<=0) && firstname!=null && firstname.contains(" ") ){
										ss = firstname.split(" ")[1].trim().substring(0, 1);
										name = ss.replaceAll("[^\\p{L}\\p{Z}]","");
										if(name!=null && name.length() > 0){
											name2 = name;
										}
										}
								} catch (Exception e) {
									e.printStackTrace();
									name2 = "";
								}
								last_name_.setText(name2);
								layout_nameimage.setVisibility(View.VISIBLE);
							}
					
					}else{
						layout_nameimage.setVisibility(View.GONE);
					}
				}else
					layout_nameimage.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
				layout_nameimage.setVisibility(View.GONE);
			}
			// Reading resumes after the initials step. A failure there does not skip these fields.
			mprofilephoto = object.getString("mprofilephoto");
			m_src_contact = object.getString("m_src_contact");
			selectedcontacts.setM_src_contact(m_src_contact);
			merged = object.getString("merged");
			selectedcontacts.setMerged(merged);
			isVIP = object.getString("is_vip");
			selectedcontacts.setIs_vip(isVIP);
			tags_name = object.getString("tags_name");
			facebook_userid = object.getString("facebook_userid");
			twitter_userid = object.getString("twitter_userid");
			linkedin_userid = object.getString("linkedin_userid");
			google_id = object.getString("google_id");
			datecreated = object.getString("datecreated");
			dateupdated = object.getString("dateupdated");
			parent_id = object.getString("parent_id");
			tags = object.getString("tags");
			enc_contactid = object.getString("enc_contactid");
			fbprofileurl = object.getString("fbprofileurl");
			twitterprofileurl = object.getString("twitterprofileurl");
			linkedinprofileurl = object.getString("linkedinprofileurl");
			googleprofileurl = object.getString("googleprofileurl");
			NOTES_DATE = object.getString("notes_dt");
			sa = object.getString("contact_notes");
			businessIDs = object.getString("business");
			business_name = object.getString("tags_bname");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void createTag(String tag) {

		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		// The name is remembered because the CREATE_TAG reply only carries the new ID.
		setLastTagname(tag);
		data.add(new BasicNameValuePair("tagname", tag));
		callAPI("contacts/createTag", data, APIResponseType.CREATE_TAG);

	}

	/**
	 * These accessors hold the name of the tag being created until its reply arrives.
	 */
	private void setLastTagname(String tag) {
		this.tagName = tag;
	}

	String getLastTagName() {
		return this.tagName;
	}

	@Override
	public void showTags(String tagname) {

	}

	/**
	 * tag is a comma-separated list of tag IDs for this contact. ASSIGN_TAG redraws the row and
	 * shows the message.
	 */
	@Override
	public void assingTag(String tag, String id) {
		System.out.println(tag);
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("tags", tag));
		data.add(new BasicNameValuePair("contacts", contactID));
		callAPI("contacts/assigntag", data, APIResponseType.ASSIGN_TAG);
	}

	public void inviteContacts(ArrayList<UserContact> ids) {
		// invite
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		String contactids = "";
		Iterator<UserContact> iterator = ids.iterator();
		// Duplicate IDs are dropped by the set. The joined order follows set iteration, not the
		// input order, for example "7,4".
		Set<String> set = new HashSet<String>();
		while (iterator.hasNext()) {
			UserContact contact = iterator.next();
			set.add(contact.getId());
		}
		for (String s : set) {
			if (contactids.length() == 0)
				contactids = s;
			else
				contactids = contactids + "," + s;
		}
		data.add(new BasicNameValuePair("contactsids", contactids));
		callAPI("contacts/contactInvite", data,
				APIResponseType.GET_IVITE_CONTACT);

	}

	/**
	 * Shows the tag row container and adds one inflated label. Index 0 hides its pipe, so the
	 * labels read "a | b | c".
	 */
	public void addview(LinearLayout parentlayout, String tag_name, int index) {
		tag_link_layout.setVisibility(View.VISIBLE);
		LayoutInflater vi = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		view = vi.inflate(R.layout.tag_textview, null);
		TextView des = (TextView) view.findViewById(R.id.tag_textview_layout);
		TextView tag_pipe_text = (TextView) view.findViewById(R.id.tag_pipe);
		if (index == 0)
			tag_pipe_text.setVisibility(View.GONE);
		setTypeface(des);

		des.setText(tag_name);

		parentlayout.addView(view);

	}

	public void updatecontactnote(String string) {
		showProgressDialog();
		contact_note = string;
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", contactID));
		data.add(new BasicNameValuePair("notes", contact_note));
		// The note date comes from the popup's static date_time value.
		data.add(new BasicNameValuePair("notes_date", SNGPopUp.date_time));
		System.out.println("====>SNGPopUp.date_time"+ SNGPopUp.date_time);
		callAPI("contacts/updateContactNotes", data,
				APIResponseType.UPDATE_CONTACT_NOTE);
	}

	/**
	 * ACTION_SEND with type message/rfc822 limits the chooser to email apps. Passing "" for cc
	 * still sends a one-element CC array.
	 */
	@Override
	public Intent newEmailIntent(Context context, String address,
			String subject, String body, String cc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		intent.setType("message/rfc822");
		return intent;
	}

	/**
	 * Callback pair for the positive and negative buttons of a dialog.
	 */
	public interface DialogClickListener {
		public void positive();

		public void negative();
	}

	/**
	 * Positions follow the order of titles and icons set in onCreate. Unknown positions do
	 * nothing.
	 */
	@Override
	public void clickeditem(int position) {
		switch (position) {
		case 0:
			historyAction();
			break;
		case 1:
			editAction();
			break;
		case 2:
			inviteAction();
			break;
		case 3:
			showremove();
			break;
		default:
			break;
		}

	}

	@Override
	public void takePicture() {

		System.out.println("1111");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			// With storage mounted, the camera writes straight into mFileTemp. Otherwise it writes
			// to the content provider URI. The result goes to startCropImage.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Log.d("", "cannot take picture", e);
		}
	}

	/**
	 * The picked image arrives in onActivityResult and is copied into mFileTemp before cropping.
	 */
	@Override
	public void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
		System.out.println("1111");
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. The streams are left open for the caller to
	 * close.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Crops mFileTemp to a square of 300 by 300 pixels, as set by the 2:2 aspect and the output
	 * size.
	 */
	private void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);

		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);

		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and super is not called for them.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The picked content is copied into mFileTemp, because the cropper works on a file
			// path. A copy failure is logged and cropping is skipped.
			case REQUEST_CODE_GALLERY:
				try {
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					startCropImage();
				} catch (Exception e) {
					Log.e("",
							"Error while creating temp file", e);
				}
				break;
			case REQUEST_CODE_TAKE_PICTURE:
				startCropImage();
				break;
			case REQUEST_CODE_CROP_IMAGE: 
				// A crop result without a path aborts the step. Otherwise the cropped file is
				// shown, saved as a preference and uploaded.
				String path = data.getStringExtra("image-path");
				if (path == null) {
					return;
				}
				System.out.println(mFileTemp.getAbsolutePath());
				Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
				imageViewProfilePic.setImageBitmap(bitmap);
				appDataPref.setPrefs("profilephoto", mFileTemp.getAbsolutePath());
				uploadFile(mFileTemp.getAbsolutePath());
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Uploads the cropped image file. FILE_UPLOAD then passes the returned URL to callAPIConfirm.
	 */
	private void uploadFile(String absolutePath) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("file", absolutePath));
		callAPI("files/postImgfile", data, APIResponseType.FILE_UPLOAD);
	}

}
