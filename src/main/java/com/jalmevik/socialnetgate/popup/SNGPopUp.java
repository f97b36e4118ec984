/*
 * Builds and shows the app's popups: PopupWindows placed at a screen point or under a view, plain
 * Dialogs, and one AlertDialog, used for choosing media, countries, contacts, tags, pages,
 * businesses and board posts. Each show method inflates a layout from the activity held in the
 * activity field, sizes and shows the window, and wires listeners that dismiss it and hand the
 * user's choice to a callback. The callback comes either from a method argument or from whichever
 * constructor built the instance, so the choice of constructor decides which popups can run.
 * Several fields keep what the latest show call left behind (country lists, the tag adapter, the
 * tag name box, list views), and the listeners read those fields when the user taps.
 */
package com.jalmevik.socialnetgate.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmevik.campaign.Campaign;
import com.jalmevik.campaign.Previous_campaign_email_selection;
import com.jalmevik.campaign.Previous_campaign_interface;
import com.jalmevik.engage.BadgeView;
import com.jalmevik.publisher.PublisherBusinessDraft;
import com.jalmevik.publisher.PublisherBusinessSchedule;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.ContactDetails;
import com.jalmevik.socialnetgate.ContactsView;
import com.jalmevik.socialnetgate.MLRoundedImageView;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.adapter.CustomArrayAdapterChangeBoardPosts;
import com.jalmevik.socialnetgate.adapter.CustomArrayAdapterChangeBusiness;
import com.jalmevik.socialnetgate.adapter.CustomArrayContactSelectionAdapter;
import com.jalmevik.socialnetgate.adapter.CustomArrayInviteAdapter;
import com.jalmevik.socialnetgate.adapter.CustomArrayTagAdapter;
import com.jalmevik.socialnetgate.adapter.CustomListCountryAdapter;
import com.jalmevik.socialnetgate.adapter.GooglePagesListAdapter;
import com.jalmevik.socialnetgate.adapter.PagesListAdapter;
import com.jalmevik.socialnetgate.adapter.PopupContactBusinessListAdapter;
import com.jalmevik.socialnetgate.adapter.Previous_email_campaign_adapter;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IContrelledAction;
import com.jalmevik.socialnetgate.i.IGetmore;
import com.jalmevik.socialnetgate.i.ILinkManual;
import com.jalmevik.socialnetgate.i.ITextViewCountryID;
import com.jalmevik.socialnetgate.i.Ipopupbusiness;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.i.TagAction;
import com.jalmevik.socialnetgate.model.BusinessContact;
import com.jalmevik.socialnetgate.model.Country;
import com.jalmevik.socialnetgate.model.FBPage;
import com.jalmevik.socialnetgate.model.GooglePage;
import com.jalmevik.socialnetgate.model.Posturl;
import com.jalmevik.socialnetgate.model.Tag;
import com.jalmevik.socialnetgate.model.UnreadedCount;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.model.UserContact;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Most windows live only in local variables captured by their listeners; dialog_boardpost and
 * previous_AlertDialog are kept in fields so callers and listeners can reach them after the show
 * method returns.
 */
public class SNGPopUp {
	private TextView textcode;
	private int keyDel;
	/**
	 * Entries of the latest country code popup; its item listener indexes this field, not the
	 * parameter, so a second showCountrycodePopup call replaces the list the first popup's clicks
	 * read.
	 */
	private List<String> country_code_list1;
	/**
	 * Public and reassigned by showListofcontacts and both View-anchored business dialogs, so it
	 * always points at the list of the most recently built dialog.
	 */
	public ListView listViewChangeBusiness;
	/**
	 * Assigned only when a View-anchored business dialog receives a non-empty list; an empty or
	 * null list leaves whatever an earlier call stored here.
	 */
	public CustomArrayAdapterChangeBusiness adapterChangeBusiness;
	/**
	 * Public adapter of the most recent board posts dialog, replaced on each showBoardPosts call.
	 */
	public CustomArrayAdapterChangeBoardPosts adapterChangeboardpost;
	/**
	 * Receives list clicks from the Point-anchored showBusinessListpopup when pickerCount is 3;
	 * set only by the draft constructor.
	 */
	private PublisherBusinessDraft publisherBusinessDraft;
	/**
	 * Receives list clicks from the Point-anchored showBusinessListpopup when pickerCount is 2;
	 * set only by the schedule constructor.
	 */
	private PublisherBusinessSchedule publisherBusinessSchedule;
	protected String text;
	/**
	 * Menu callback stored by showPopupMenu; the row click listeners built in addview read it at
	 * tap time, so opening a newer menu redirects clicks from an older one still on screen.
	 */
	private PopupActions action;
	private OnTouchListener listenTouchPopup;
	public AlertDialog previous_AlertDialog;
	/**
	 * Guards the campaign list's load-more call in onScroll; nothing in this class sets it back to
	 * false, so further pages load only after something else clears it.
	 */
	public boolean previous_flag = false;
	/**
	 * Static, so it holds the time formatted by the last showNotepopup call from any instance.
	 */
	public static String date_time;
	/**
	 * Tag adapter built by showTagsPopup; getTagAdapter returns it, and it stays null until the
	 * first showTagsPopup call on this instance.
	 */
	private CustomArrayTagAdapter adapter;
	/**
	 * Country list of the latest country popup; the item click listeners of all three country
	 * popups read this field when tapped.
	 */
	private List<Country> listcountries;
	/**
	 * Text view that the country popups taking a View fill with the chosen country name.
	 */
	private TextView txt;
	/**
	 * Replaced by each invite popup, so it refers to the button in the most recently opened one.
	 */
	private Button buttonInvite;
	private Button buttonApply;
	/**
	 * The listeners of showTagsPopup read the name through SNGPopUp.this, so they always see the
	 * box of the latest tags popup built by this instance.
	 */
	private EditText editTextTagName;
	private ArrayList<UserContact> contacts;
	private BaseActivity activity;
	/**
	 * Page callback used by showPagesList and showPagesGoogleList; when null their item clicks do
	 * nothing and the popup stays open.
	 */
	IContrelledAction action2;
	/**
	 * Public so callers can dismiss the board posts dialog; the cancel view and item clicks also
	 * dismiss through this field.
	 */
	public Dialog dialog_boardpost;
	/**
	 * Tag list handed to the latest showTagsPopup call, exposed through getTagList.
	 */
	private ArrayList<Tag> tagList;
	protected ArrayList<Posturl> boardpost_list;
	/**
	 * Public list of the latest board posts dialog; its pull-up handler only calls getmoredata,
	 * while the pull-down handler ends the refresh at once.
	 */
	public PullToRefreshListView listView_pull;
	/**
	 * Camera and gallery target for the image selector popups; set by constructors or replaced by
	 * the four-argument showImageSelectorPopup when given a non-null picker.
	 */
	private IPickImage ipickimage;
	/**
	 * Used only by the mode-2 camera button of the media selector popup.
	 */
	private IPickVideo ipickvideo;
	/**
	 * Used only by the mode-3 camera button of the media selector popup.
	 */
	private IPickAudio ipickaudio;
	private IAction iAction;
	/**
	 * Filled only by the three-argument constructor; the show methods in this class inflate and
	 * show through activity instead.
	 */
	private Context context;

	/**
	 * Keeps both the activity and a separate Context; this is the only constructor that fills
	 * context, and the boolean is not stored.
	 */
	public SNGPopUp(BaseActivity activity, Context context, boolean flag) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * The contacts screen is stored as the activity, so every popup from this instance inflates
	 * from, anchors to and styles with that screen; the action goes into iAction.
	 */
	public SNGPopUp(ContactsView contactsView, IAction action) {
		iAction = action;
		activity = contactsView;
	}

	/**
	 * Needed before showBusinessListpopup(Point, List, 3), whose adapter and item clicks go to the
	 * draft screen.
	 */
	public SNGPopUp(BaseActivity context, PublisherBusinessDraft draft) {
		activity = context;
		publisherBusinessDraft = draft;
	}

	/**
	 * Needed before showBusinessListpopup(Point, List, 2), whose adapter and item clicks go to the
	 * schedule screen.
	 */
	public SNGPopUp(BaseActivity context,
			PublisherBusinessSchedule publisherBusinessSchedule) {
		activity = context;
		this.publisherBusinessSchedule = publisherBusinessSchedule;

	}

	/**
	 * Sets only the activity, so popups that call pickers, page callbacks or publisher screens
	 * need another constructor or a callback argument first.
	 */
	public SNGPopUp(BaseActivity context) {
		activity = context;

	}

	/**
	 * Only the audio picker is set, so only the mode-3 button of the media selector popup has a
	 * target.
	 */
	public SNGPopUp(BaseActivity context, IPickAudio ipickaudio) {
		activity = context;
		this.ipickaudio = ipickaudio;
	}

	/**
	 * Only the image picker is set, which covers both image selector popups but not the video or
	 * audio modes.
	 */
	public SNGPopUp(BaseActivity context, IPickImage ipickImage) {
		activity = context;
		this.ipickimage = ipickImage;
	}

	/**
	 * Sets all three pickers, so every mode of the four-argument media selector popup has a
	 * target.
	 */
	public SNGPopUp(BaseActivity context, IPickImage ipickImage,
			IPickVideo ipickvideo, IPickAudio ipickaudio) {
		activity = context;
		this.ipickimage = ipickImage;
		this.ipickvideo = ipickvideo;
		this.ipickaudio = ipickaudio;
	}

	/**
	 * Supplies action2 for the Facebook and Google page popups; the picks count is not stored.
	 */
	public SNGPopUp(BaseActivity context, IContrelledAction action, int picks) {
		this.activity = context;
		this.action2 = action;
	}

	/**
	 * Shows a full-screen image source chooser with cancel, camera and album rows; the camera and
	 * album rows need ipickimage to be set, otherwise tapping them throws after the popup closes.
	 */
	public void showImageSelectorPopup(Point p) {

		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.image_popup, viewGroup);
		PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		popup.setAnimationStyle(R.style.CustomDialogAnimation);
		popup.setFocusable(true);
		// The popup's origin is the given point shifted left and up; for p = (400, 600) it shows
		// at (273, 390).
		int OFFSET_X = -127;
		int OFFSET_Y = -210;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		// Getting a reference to Close button, and close the popup when
		// clicked.
		LinearLayout close = (LinearLayout) layout
				.findViewById(R.id.buttoncancel);
		// Cancel only closes the popup and calls no picker.
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		LinearLayout camera = (LinearLayout) layout
				.findViewById(R.id.buttoncamera);
		// The popup is dismissed first, then the picker is told to start the camera.
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				ipickimage.takePicture();
			}
		});
		LinearLayout gallery = (LinearLayout) layout
				.findViewById(R.id.buttonalbum);
		// Same order as the camera row: close the chooser, then open the gallery through
		// ipickimage.
		gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				ipickimage.openGallery();
			}
		});

		// Shared press feedback for all three rows: a translucent black filter over the row's
		// background while pressed, removed on release or cancel. Each row must be a LinearLayout
		// with a background drawable, since both are dereferenced without checks.
		OnTouchListener listenerT = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {
					LinearLayout view = (LinearLayout) v;
					// overlay is black with transparency of 0x77 (119)
					view.getBackground().setColorFilter(0x77000000,
							PorterDuff.Mode.SRC_ATOP);
					view.invalidate();
					break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					LinearLayout view = (LinearLayout) v;
					// clear the overlay
					view.getBackground().clearColorFilter();
					view.invalidate();
					break;

				}
				}
				// Returning false leaves the touch unconsumed, so the row's click listener still
				// receives the tap after the highlight is drawn.
				return false;
			}
		};
		close.setOnTouchListener(listenerT);
		gallery.setOnTouchListener(listenerT);
		camera.setOnTouchListener(listenerT);

	}

	public void dismiss(PopupWindow popup) {
		popup.dismiss();
	}

	/**
	 * Country picker that writes the chosen name into the given view and passes the country name,
	 * not its id, to the listener. The list is built from names only, with fast scrolling enabled.
	 */
	public void showCountryPopup(Point p, List<Country> countries, View v,
			final ITextViewCountryID countryListener) {
		this.listcountries = countries;
		this.txt = (TextView) v;

		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.country_popup, viewGroup);
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		ListView listView = (ListView) layout.findViewById(R.id.listcountries);
		listView.setFastScrollEnabled(true);
		ArrayList<String> list = new ArrayList<String>();

		// Names are copied in the same order as countries, so a tapped row position indexes
		// listcountries directly.
		for (Country country : countries) {
			list.add(country.getCountry());
		}
		CustomListCountryAdapter adpater1 = new CustomListCountryAdapter(
				activity, list);
		listView.setAdapter(adpater1);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int item,
					long arg3) {
				// Reads the shared listcountries field, so if another country popup was opened
				// before this tap, the position indexes the newer list.
				System.out.println(listcountries.get(item).getCountry());
				txt.setText(listcountries.get(item).getCountry());
				popup.dismiss();
				countryListener.setCountryID(listcountries.get(item)
						.getCountry());
			}
		});
	}

	/**
	 * Variant without a target view: rows come from ArrayAdapter, which shows each Country through
	 * its toString, and the listener receives the country's id rather than its name.
	 */
	public void showCountryPopup(Point p, List<Country> countries,
			final ITextViewCountryID countryListener) {
		this.listcountries = countries;
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.country_popup, viewGroup);
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		ListView listView = (ListView) layout.findViewById(R.id.listcountries);

		// The adapter wraps the countries list itself, while the click listener reads
		// listcountries; both refer to the same list until another country popup replaces the
		// field.
		ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(activity,
				R.layout.textview_list, countries);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int item,
					long arg3) {
				System.out.println(listcountries.get(item).getCountry());
				popup.dismiss();
				countryListener
						.setCountryID(listcountries.get(item)
								.getId());
			}
		});
	}

	/**
	 * Like the variant with a view, it writes the chosen name into the view, but the listener
	 * receives the country id, and the popup is only as wide as its content.
	 */
	public void showCountryPopup_forAdd_new_contacts(Point p,
			List<Country> countries, View v,
			final ITextViewCountryID countryListener) {
		this.listcountries = countries;
		this.txt = (TextView) v;

		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.country_popup, viewGroup);
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		ListView listView = (ListView) layout.findViewById(R.id.listcountries);

		ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(activity,
				R.layout.textview_list, countries);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int item,
					long arg3) {
				System.out.println(listcountries.get(item).getCountry());
				// The target view shows the name while the listener gets the id, so callers keep
				// the id separately from what is displayed.
				txt.setText(listcountries.get(item).getCountry());

				popup.dismiss();
				countryListener
						.setCountryID(listcountries.get(item)
								.getId());
			}
		});
	}

	/**
	 * Lists the given country code strings with a bold header in the contact screen's typeface. A
	 * tap takes the text before the first hyphen, writes it to standard output and closes the
	 * popup; nothing is passed back to the caller.
	 */
	public void showCountrycodePopup(Point p, List<String> country_code_list,
			ContactsView contactsView) {
		this.country_code_list1 = country_code_list;

		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.countrycode_popup,
				viewGroup);

		TextView textView = (TextView) layout.findViewById(R.id.textView1);
		textView.setTypeface(contactsView.typeFace, Typeface.BOLD);
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		ListView listView = (ListView) layout.findViewById(R.id.listcountries);
		CustomListCountryAdapter adpater1 = new CustomListCountryAdapter(
				activity, country_code_list);
		listView.setAdapter(adpater1);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int item,
					long arg3) {
				System.out.println(country_code_list1.get(item));
				// split("-")[0] keeps what comes before the first hyphen: "44-United Kingdom"
				// gives "44", and an entry with no hyphen comes back whole.
				String country_code = country_code_list1.get(item).split("-")[0];
				System.out.println(country_code);
				popup.dismiss();

			}
		});
	}

	/**
	 * Full-screen invite popup for several contacts with a cancel button. Invite is wired only
	 * when at least one contact passes one of the two length checks; otherwise the button is
	 * greyed and has no listener.
	 */
	public void showInviteContacts(
			final ArrayList<UserContact> userContact_list, Point p,
			final ContactsView contactsView) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater
				.inflate(R.layout.contact_popup, viewGroup);

		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		popup.setAnimationStyle(R.style.PauseDialogAnimation);
		popup.setFocusable(true);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		// Getting a reference to Close button, and close the popup when
		// clicked.

		ListView invite_list = (ListView) layout.findViewById(R.id.listcontacts);
		buttonInvite = (Button) layout.findViewById(R.id.buttonInvite);

		Button buttoncancel = (Button) layout.findViewById(R.id.buttoncancel);
		buttoncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		activity.setTypeface(buttoncancel);
		activity.setTypeface(buttonInvite);
		CustomArrayInviteAdapter adapter = new CustomArrayInviteAdapter(
				activity, userContact_list);
		invite_list.setAdapter(adapter);
		// The two scans are combined with OR, so one contact with any field longer than two
		// characters enables the button; a contact with phone "12345" and an empty email is
		// enough.
		boolean state1 = checkEmailId(userContact_list);
		boolean state2 = checkPhone(userContact_list);
		if (state1 || state2) {
			buttonInvite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Checked again at tap time against the same list, so the toast branch runs
					// only if the contacts changed after the popup opened.
					boolean state1 = checkEmailId(userContact_list);
					boolean state2 = checkPhone(userContact_list);
					if (state1 || state2) {
						// Invitations go to the contacts screen first, and only then does the
						// popup close.
						contactsView.inviteContacts(userContact_list);
						popup.dismiss();
					} else {
						Toast.makeText(contactsView,
								"Email id or phonenumber missing for the selected contacts", Toast.LENGTH_SHORT).show();
					}

				}
			});
		} else {
			// Without a listener the greyed button does nothing when tapped.
			buttonInvite.setBackgroundColor(Color.LTGRAY);
		}

	}

	protected boolean checkPhone(ArrayList<UserContact> userContact_list) {
		boolean state = false;
		for (UserContact user : userContact_list) {

			if (user.getEmailaddress().length() > 2) {
				state = true;
				break;
			} else {
				state = false;

			}
		}
		return state;
	}

	/**
	 * Returns true at the first contact whose phone number is longer than two characters; an empty
	 * list gives false. Each contact's phone number must be non-null.
	 */
	protected boolean checkEmailId(ArrayList<UserContact> userContact_list) {
		boolean state = false;
		for (UserContact user : userContact_list) {

			if (user.getPhonenumber().length() > 2) {
				state = true;
				break;
			} else {
				state = false;

			}
		}
		return state;
	}

	/**
	 * Returns the adapter built by the latest showTagsPopup on this instance, or null before the
	 * first.
	 */
	public CustomArrayTagAdapter getTagAdapter() {
		return adapter;
	}

	public ArrayList<Tag> getTagList() {
		return tagList;
	}

	/**
	 * Shows the tag_list_item layout as a full-screen focusable popup; no listeners are attached
	 * and no reference to the window is kept.
	 */
	public void showSucessTag(Point p) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.tag_list_item, viewGroup);
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;
		popup.setBackgroundDrawable(new BitmapDrawable());

		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

	}

	/**
	 * Drop-down menu under v with one row per title. icons must have at least as many entries as
	 * titles, because each row reads the icon at its own index. The action is stored in a field
	 * and receives the tapped row's index.
	 */
	public void showPopupMenu(View v, Point p, String name,
			ArrayList<String> titles, ArrayList<Integer> icons,
			PopupActions action) {
		this.action = action;
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popupmenu, viewGroup);
		LinearLayout popup_parent = (LinearLayout) layout
				.findViewById(R.id.popup_parent);

		final Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.slide_from_left);
		final PopupWindow popupmenu = new PopupWindow(activity);
		popupmenu.setContentView(layout);
		popupmenu.setWidth(LayoutParams.WRAP_CONTENT);
		popupmenu.setHeight(LayoutParams.WRAP_CONTENT);
		popupmenu.setFocusable(true);
		// An animation style of -1 selects PopupWindow's default window animation; the rows
		// animate separately through anim.
		popupmenu.setAnimationStyle(-1);

		// Position counts rows from 0, so the index passed to clickeditem matches the order of
		// titles.
		int position = 0;
		for (String title : titles) {
			addview(popup_parent, title, icons.get(position), position, anim,
					popupmenu);
			position++;
		}

		// The footer's current height in pixels; a view that has not been laid out yet reports 0.
		int actionbar_height = activity.footerLayout.getHeight();

		System.out.println("actionbar_height is " + actionbar_height);

		// The menu is shifted 5 px left and pulled up by the footer height minus 5; with a 100 px
		// footer it opens 95 px above the anchor's bottom edge.
		popupmenu.showAsDropDown(v, -5, -actionbar_height + 5);

	}

	/**
	 * Inflates one menu row, sets its icon and title and appends it to popup_parent. Taps land on
	 * a separate click view in the row and are reported with the row's index through the action
	 * field.
	 */
	private void addview(LinearLayout popup_parent, String title, int icon,
			int position, Animation anim, final PopupWindow popupmenu) {
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent so that addView below attaches each row exactly once.
		View layout = layoutInflater.inflate(R.layout.popup_listitem, null);
		ImageView imageview_popup = (ImageView) layout
				.findViewById(R.id.imageview_popup);
		final TextView textview_popup = (TextView) layout
				.findViewById(R.id.textview_popup);
		final TextView textview_popup_click = (TextView) layout
				.findViewById(R.id.textview_popup_click);

		imageview_popup.setImageResource(icon);
		textview_popup.setText(title);
		// A final copy of the index so the anonymous listener can capture it.
		final int positio = position;

		textview_popup_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only while the menu is still showing, so a tap that arrives after dismissal
				// does not reach clickeditem a second time.
				if (popupmenu.isShowing() == true) {
					popupmenu.dismiss();
					action.clickeditem(positio);

				}

			}
		});
		popup_parent.addView(layout);
		// All rows share one Animation object, and each row's title starts it as it is added.
		textview_popup.startAnimation(anim);

	}

	/**
	 * Full-screen welcome popup; the name is put into the sample text view before the window is
	 * shown.
	 */
	public void showWelcomeWindow(Point p, String welcomename) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.welcome_popup, viewGroup);
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.anim.slide_in);

		int OFFSET_X = 20;
		int OFFSET_Y = -300;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.

		TextView textView = (TextView) layout.findViewById(R.id.textViewSample);

		textView.setText(welcomename);

		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

	}

	/**
	 * Invite popup for one contact, which is wrapped in a one-element list so the invite adapter
	 * and both length checks can be reused. Unlike the list version, Invite here does not close
	 * the popup and no cancel button is wired.
	 */
	public void showInviteContacts(final UserContact userContact, Point p,
			final ContactDetails contactDetails) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.contact_popup, viewGroup);
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);
		final ArrayList<UserContact> userContact_list = new ArrayList<UserContact>();
		// A fresh list per call, so the click listener checks and invites exactly this one
		// contact.
		userContact_list.add(userContact);

		ListView invite_list = (ListView) layout.findViewById(R.id.listcontacts);
		buttonInvite = (Button) layout.findViewById(R.id.buttonInvite);
		CustomArrayInviteAdapter adapter = new CustomArrayInviteAdapter(
				activity, userContact_list);
		invite_list.setAdapter(adapter);
		boolean state1 = checkEmailId(userContact_list);
		boolean state2 = checkPhone(userContact_list);
		if (state1 || state2) {
			buttonInvite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					boolean state1 = checkEmailId(userContact_list);
					boolean state2 = checkPhone(userContact_list);
					if (state1 || state2) {
						// The popup stays open after inviting; it closes only through
						// PopupWindow's own handling.
						contactDetails.inviteContacts(userContact_list);
					} else {
						Toast.makeText(contactDetails,
								"Email id or phonenumber missing for the selected contacts", Toast.LENGTH_SHORT).show();
					}

				}
			});
		} else {
			buttonInvite.setBackgroundColor(Color.LTGRAY);
		}

	}

	/**
	 * Popup for toggling contact selection. show_popup is cast to FrameLayout here, so this popup
	 * requires that view to be a FrameLayout, unlike the others. The popup is not focusable, and
	 * Done refreshes the contact screen's own adapter before closing, so that list shows the new
	 * selection.
	 */
	public void showSelectedContacts(final ArrayList<UserContact> userContact_list, Point p,
			final ContactsView contactsview) {
		FrameLayout viewGroup = (FrameLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.contact_with_imagepopup,
				viewGroup);

		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);
		Button buttonDone = (Button) layout.findViewById(R.id.buttonDone);
		buttonDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contactsview.adapter.notifyDataSetChanged();
				popup.dismiss();

			}
		});
		final ListView listView = (ListView) layout
				.findViewById(R.id.listcontactsinImagePopup);

		final CustomArrayContactSelectionAdapter adapter = new CustomArrayContactSelectionAdapter(
				activity, userContact_list, contactsview);

		OnItemClickListener listen = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int itemposition,
					long arg3) {
				// Selection is keyed by the contact id parsed as an int, so ids must be numeric
				// strings: "42" becomes key 42, while a non-numeric id throws
				// NumberFormatException.
				UserContact uc = userContact_list.get(itemposition);
				if (contactsview.selectedContacts.containsKey(Integer
						.parseInt(uc.getId()))) {
					// Already selected: the entry is removed, the row's pin shows the unselected
					// image and the screen's count is refreshed.
					contactsview.selectedContacts.remove(Integer.parseInt(uc
							.getId()));
					ImageView imageviewselected = (ImageView) v
							.findViewById(R.id.imageViewSelected);
					imageviewselected.setBackgroundResource(R.drawable.pin_unselect);
					adapter.notifyDataSetChanged();
					contactsview.changecount();

				} else {
					// Not selected yet: the contact is stored under its numeric id and the row
					// shows the selected pin.
					contactsview.selectedContacts.put(Integer.parseInt(uc
							.getId()), uc);
					ImageView imageviewselected = (ImageView) v
							.findViewById(R.id.imageViewSelected);
					imageviewselected.setBackgroundResource(R.drawable.pin);
					contactsview.changecount();
					adapter.notifyDataSetChanged();

				}
			}
		};
		listView.setOnItemClickListener(listen);
		listView.setAdapter(adapter);

	}

	/**
	 * Shows a contact note popup and returns the window, since Okay saves the note without
	 * dismissing it. A non-blank note opens in view mode with an Edit button; no note or a blank
	 * one opens straight into edit mode.
	 */
	public PopupWindow showNotepopup(Point p, String notedetails,
			final ContactDetails contactDetails, String  name) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the PopupWindow becomes the view's only container.
		View layout = layoutInflater.inflate(R.layout.note_popup, null);
		TextView tvNote = (TextView) layout.findViewById(R.id.textViewNote);
		TextView tvDATE = (TextView) layout.findViewById(R.id.textViewNote_DATE);
		Button bEdit = (Button) layout.findViewById(R.id.buttonEditNote);
		TextView note_edit_VIEW = (TextView) layout.findViewById(R.id.note_edittextnoteditable);
		LinearLayout ll_edit_VIEW = (LinearLayout)layout.findViewById(R.id.layoutNoteEditText);
		LinearLayout ll_edit =(LinearLayout)layout.findViewById(R.id.layoutEditNote);
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		final EditText ed = (EditText) layout.findViewById(R.id.note_edittext);
		ed.setSelectAllOnFocus(true);
		ed.setFocusableInTouchMode(true);
		// The note is trimmed here and in the two checks below, so a whitespace-only note
		// opens in edit mode as a new note.
		if (notedetails != null && notedetails.trim().length() > 0) {
			// View mode: the edit area is hidden and the note appears in the read-only text view
			// with the date kept in ContactDetails.NOTES_DATE.
			ll_edit.setVisibility(View.GONE);
			ll_edit_VIEW.setVisibility(View.VISIBLE);
			tvNote.setVisibility(View.VISIBLE);
			tvDATE.setVisibility(View.VISIBLE);
			activity.setTypeface(tvNote);
			note_edit_VIEW.setText(notedetails);
			tvDATE.setText(ContactDetails.NOTES_DATE);
			bEdit.setVisibility(View.VISIBLE);
			activity.setTypeface(bEdit);
			// Edit swaps the two areas and hides the note, its date and itself; there is no way
			// back to view mode within this popup.
			bEdit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ll_edit.setVisibility(View.VISIBLE);
					ll_edit_VIEW.setVisibility(View.GONE);
					tvNote.setVisibility(View.GONE);
					tvDATE.setVisibility(View.GONE);
					bEdit.setVisibility(View.GONE);
				}
			});
			
		} else {
			// Edit mode from the start, used when there is no note or only whitespace.
			ll_edit_VIEW.setVisibility(View.GONE);
			ll_edit.setVisibility(View.VISIBLE);
		}
		
		

		activity.setTypeface(ed);

		LinearLayout note_parent = (LinearLayout) layout
				.findViewById(R.id.note_parent);
		TextView dateandtime = (TextView) layout.findViewById(R.id.datetime);

		// The current time is formatted as day, abbreviated month, comma, year, then 12-hour time
		// with AM/PM, and stored in the static date_time.
		Calendar ccc = Calendar.getInstance();
		System.out.println("Current time => " + ccc.getTime());

		SimpleDateFormat df = new SimpleDateFormat("dd MMM,yyyy h:mm a");
		String formattedDate = df.format(ccc.getTime());
		System.out.println(formattedDate);
		date_time = formattedDate;

		TextView note_contact_name = (TextView) layout
				.findViewById(R.id.note_contact_name);
		activity.setTypeface(note_contact_name);
		// The header reads Edit or Add depending on the same non-blank test; the formatted time
		// appears only when editing.
		if (notedetails != null && notedetails.trim().length() > 0) {
			note_contact_name.setText("Edit Note About " + name);
			dateandtime.setText(formattedDate);
		} else {
			note_contact_name.setText("Add Note About " + name);
		}

		// Tapping note_parent closes the popup without saving.
		note_parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});

		Button bt_cancel = (Button) layout.findViewById(R.id.note_button_cancel);
		Button bt_add = (Button) layout.findViewById(R.id.note_button_add);
		// The edit box is prefilled only for a non-blank note, so it starts empty when adding.
		if (notedetails != null && notedetails.trim().length() > 0) {
			ed.setText(notedetails);
		}
		bt_add.setText("Okay");
		activity.setTypeface(bt_cancel);
		activity.setTypeface(bt_add);

		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the popup closes.
				contactDetails.hideSoftKeyboard(contactDetails);
				popup.dismiss();

			}
		});

		bt_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty box is rejected; the text is not trimmed here, so a box holding
				// only spaces is saved.
				if (ed.getText().toString().length() > 0) {
					contactDetails.updatecontactnote(ed.getText().toString());

				} else {
					contactDetails.showToast("Please type note about him/her");

				}

			}
		});
		return popup;

	}

	/**
	 * Passes null, so the four-argument version keeps whichever image picker the instance already
	 * has.
	 */
	public void showImageSelectorPopup(Point p, final int camera, Activity activity) {
		showImageSelectorPopup(p, camera, activity, null);
	}
	
	/**
	 * Media selector used by the publisher screens: mode 1 photo with gallery, 2 video, 3 audio.
	 * The Activity parameter shadows the field, so the field is reached through this.activity; a
	 * non-null pickimage replaces ipickimage first.
	 */
	public void showImageSelectorPopup(Point p, final int camera, Activity activity, IPickImage pickimage) {
		if(pickimage!=null)
			this.ipickimage = pickimage;
		LinearLayout viewGroup = (LinearLayout) this.activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.pub_image_popup,
				viewGroup);
		LinearLayout view = (LinearLayout) layout.findViewById(R.id.show_popup);
		final TextView tv = (TextView) layout.findViewById(R.id.LabelPopup);

		final PopupWindow popup = new PopupWindow(this.activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		popup.setAnimationStyle(R.style.CustomDialogAnimation);
		popup.setFocusable(true);
		int OFFSET_X = -127;
		int OFFSET_Y = -210;
		// Sets the label and background for modes 1 to 3; any other mode keeps the layout's own
		// label and background.
		switch (camera) {
		case 1: {
			view.setBackgroundResource(R.drawable.mediabg);
			tv.setText("Take Photo");
			break;
		}
		case 2: {
			tv.setText("Take Video (Max 12 Secs)");
			view.setBackgroundResource(R.drawable.videobg);
			break;
		}
		case 3: {

			tv.setText("Record Audio");
			view.setBackgroundResource(R.drawable.audiobg);
			break;
		}
		}

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		LinearLayout buttoncamera = (LinearLayout) layout
				.findViewById(R.id.buttonCamera);
		buttoncamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each mode calls its own picker and then closes the popup; the picker for that
				// mode must be set, and any other mode leaves the popup open.
				switch (camera) {
				case 1: {
					ipickimage.takePicture();
					popup.dismiss();
					break;
				}
				case 2: {
					ipickvideo.takeVideo();
					popup.dismiss();
					break;
				}
				case 3: {
					ipickaudio.recordAudio();
					popup.dismiss();
					break;
				}
				}

			}
		});
		// Only photo mode shows and wires the gallery row; in modes 2 and 3 it keeps the layout's
		// visibility and has no listener.
		if (1 == camera) {
			LinearLayout buttongallery = (LinearLayout) layout
					.findViewById(R.id.buttonGallery);
			buttongallery.setVisibility(View.VISIBLE);
			buttongallery.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					ipickimage.openGallery();
					popup.dismiss();
				}
			});
		}
		LinearLayout close = (LinearLayout) layout
				.findViewById(R.id.buttonCancel);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});

	}

	/**
	 * Full-screen list of Facebook pages; a tap sends the tapped item to action2 and closes the
	 * popup.
	 */
	public void showPagesList(ArrayList<FBPage> pages, Point p) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.pages_popup, viewGroup);
		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.PauseDialogAnimation);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);
		ListView listcontacts = (ListView) layout
				.findViewById(R.id.listcontacts);
		final PagesListAdapter adapter = new PagesListAdapter(activity, pages);
		listcontacts.setAdapter(adapter);
		listcontacts.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long arg3) {
				if (action2 != null) {
					// The item is cast to Serializable, so each entry the adapter returns must
					// implement it or the tap throws ClassCastException.
					action2.pagesActionFacebook((Serializable) adapter
							.getItem(pos));
					popup.dismiss();
				}
			}
		});

	}

	/**
	 * Same as showPagesList but for Google pages, calling pagesActionGoogle; action2 must be set
	 * or taps are ignored.
	 */
	public void showPagesGoogleList(ArrayList<GooglePage> pages, Point p) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.pages_popup, viewGroup);
		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.PauseDialogAnimation);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);
		ListView listcontacts = (ListView) layout
				.findViewById(R.id.listcontacts);
		final GooglePagesListAdapter adapter = new GooglePagesListAdapter(
				activity, pages);
		listcontacts.setAdapter(adapter);
		listcontacts.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long arg3) {
				if (action2 != null) {
					action2.pagesActionGoogle((Serializable) adapter
							.getItem(pos));
					popup.dismiss();
				}
			}
		});

	}

	/**
	 * Business picker for the publisher screens, anchored at a point and inflated into parentview.
	 * pickerCount 2 routes list and clicks to the schedule screen, 3 to the draft screen; any
	 * other value gives the list no adapter and ignores clicks.
	 */
	public void showBusinessListpopup(Point p,
			List<UserBusiness> business_list,int pickerCount) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.parentview);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_businesschange,
				viewGroup);
		final PopupWindow popup = new PopupWindow(activity);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;
		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());
		ListView business_name_list = (ListView) layout
				.findViewById(R.id.businesslist);
		BadgeView textview_badge = (BadgeView) layout.findViewById(R.id.textview_badge);
		// Guarded so that a layout without the badge view does not stop the popup; the exception
		// is only printed.
		try {
			textview_badge.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		CustomArrayAdapterChangeBusiness ca = null;
        switch (pickerCount) {
		case 1:
			break;
		case 2:
			 ca = new CustomArrayAdapterChangeBusiness(
					publisherBusinessSchedule, business_list, false);
			break;
		case 3:
			 ca = new CustomArrayAdapterChangeBusiness(
					this.publisherBusinessDraft, business_list, false);
			break;
		}

		// When ca is still null, the list is shown with no adapter and therefore no rows.
		business_name_list.setAdapter(ca);
	
		business_name_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int item,
					long id) {
				// The popup closes before the screen is told which row was picked.
				popup.dismiss();
				switch (pickerCount) {
				case 1:
					break;
				case 2:
					publisherBusinessSchedule.listclicked(item);
					break;
				case 3:
					publisherBusinessDraft.listclicked(item);
					break;
				}
			}
		});
		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		LinearLayout framelayout = (LinearLayout) layout
				.findViewById(R.id.parentview);
		// Tapping the root parentview closes the popup.
		framelayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.dismiss();

			}
		});

	}

	/**
	 * Defaults to no manual link section, empty link name and link, and false for
	 * empty_inboundemail.
	 */
	public void showBusinessListpopup(View v, List<UserBusiness> business_list,
			String name, String profile_pic_url,
			Ipopupbusiness ipopupbusiness) {
		showBusinessListpopup(v, business_list, name, profile_pic_url,
				ipopupbusiness, null, "", "", false);
	}

	/**
	 * Same defaults but keeps a link callback, so the manual link fields appear prefilled.
	 */
	public void showBusinessListpopup(View v, List<UserBusiness> business_list,
			String name, String profile_pic_url,
			Ipopupbusiness ipopupbusiness, ILinkManual manual,
			String linkName, String link) {
		showBusinessListpopup(v, business_list, name, profile_pic_url,
				ipopupbusiness, manual, linkName, link, false);
	}

	/**
	 * Dialog listing board posts with pull-up paging. Tapping a post sends its title and a URL to
	 * ipopupbusiness and closes the dialog; the dialog is kept in dialog_boardpost.
	 */
	public void showBoardPosts(final String board_url,
			final Ipopupbusiness ipopupbusiness,
			final ArrayList<Posturl> boardpost_list, final IGetmore iGetmore_) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.parentview);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_boardposts,
				viewGroup);

		dialog_boardpost = new Dialog(activity);
		dialog_boardpost.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_boardpost.setContentView(layout);

		listView_pull = (PullToRefreshListView) layout
				.findViewById(R.id.businesslist);

		ProgressBar progress_bar = (ProgressBar) layout
				.findViewById(R.id.progressBar1);
		progress_bar.setVisibility(View.GONE);

		// The board URL "disable", in any letter case, turns paging off; any other value, null
		// included, allows pulling from the end.
		if (null != board_url && board_url.equalsIgnoreCase("disable")) {
			listView_pull.setMode(Mode.DISABLED);
		} else {
			listView_pull.setMode(Mode.PULL_FROM_END);
		}
		TextView textview_cancel = (TextView) layout
				.findViewById(R.id.textview_cancel);
		textview_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog_boardpost.dismiss();
			}
		});
		activity.setTypeface(textview_cancel);

		adapterChangeboardpost = new CustomArrayAdapterChangeBoardPosts(
				activity, boardpost_list);

		listView_pull.setAdapter(adapterChangeboardpost);

		TextView textview_name = (TextView) layout
				.findViewById(R.id.textview_name);

		activity.setTypeface(textview_name);

		// An empty listener still makes the name clickable, so taps on it are consumed without
		// doing anything.
		OnClickListener seldetails = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		};
		textview_name.setOnClickListener(seldetails);

		LinearLayout parentview = (LinearLayout) layout
				.findViewById(R.id.parentview);
		// The empty listener makes the panel clickable, so taps on its background are consumed
		// instead of reaching the views behind it.
		parentview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		// ====Pull to refresh===========
		OnRefreshListener2<ListView> listener_onRefreshListener2 = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				// Pull-down loads nothing and ends the refresh at once.
				listView_pull.onRefreshComplete();

			}

			@Override
			public void onPullUpToRefresh(
					com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks the caller for more posts; this handler never ends the refresh
				// itself.
				iGetmore_.getmoredata();
			}
		};
		listView_pull.setOnRefreshListener(listener_onRefreshListener2);

		listView_pull.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int item,
					long id) {
				String url = null;
				// The click position is shifted down by one before indexing boardpost_list, so
				// list row 1 maps to element 0.
				item = item - 1;

				// A non-empty board post URL is preferred; when it is null or empty the blog post
				// URL is used instead.
				if ((null != boardpost_list.get(item).getBoard_post_turl())
						&& (boardpost_list.get(item).getBoard_post_turl()
								.length() > 0))
					url = boardpost_list.get(item).getBoard_post_turl();
				else
					url = boardpost_list.get(item).getSngblog_post_url();
				// Only the title and URL are passed; the id and email arguments are empty strings.
				ipopupbusiness.setdetails("", boardpost_list.get(item)
						.getTitle(), url, "");
				Log.e("boardpost_list.get(item).getTitle()", boardpost_list
						.get(item).getTitle());
				dialog_boardpost.dismiss();
			}
		});

		dialog_boardpost.show();

	}

	/**
	 * Reuses the business change layout as a read-only list of names titled "Reached Users". The
	 * personal row is always hidden and no item clicks are handled; a null or empty list shows "No
	 * users".
	 */
	public void showListofcontacts(List<String> businessnamelist) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.parentview);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_businesschange,
				viewGroup);

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);

		BadgeView textview_badge = (BadgeView) layout
				.findViewById(R.id.textview_badge);
		try {
			textview_badge.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView textview_business_title = (TextView) layout
				.findViewById(R.id.textview_business_title);
		textview_business_title.setText("Reached Users");

		TextView textview_inbound_title = (TextView) layout
				.findViewById(R.id.textview_inbound_title);
		LinearLayout layout_personal = (LinearLayout) layout
				.findViewById(R.id.layout_personal);
		layout_personal.setVisibility(View.GONE);
		listViewChangeBusiness = (ListView) layout
				.findViewById(R.id.businesslist);

		ProgressBar progress_bar = (ProgressBar) layout
				.findViewById(R.id.progressBar1);
		progress_bar.setVisibility(View.GONE);

		TextView textview_empty = (TextView) layout
				.findViewById(R.id.textview_empty);
		textview_empty.setVisibility(View.GONE);
		activity.setTypeface(textview_empty);

		TextView textview_cancel = (TextView) layout
				.findViewById(R.id.textview_cancel);
		textview_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		activity.setTypeface(textview_cancel);

		MLRoundedImageView imageViewProfile1 = (MLRoundedImageView) layout
				.findViewById(R.id.imageViewProfile1);

		if (activity.appDataPref.getPrefs("inbound_email").length() <= 0)
			layout_personal.setVisibility(View.GONE);

		if ((null != businessnamelist)
				&& (businessnamelist.size() > 0)) {
			// The standard one-line list item layout, with names placed in its text1 view.
			ArrayAdapter<String> ca = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					businessnamelist);
			listViewChangeBusiness.setAdapter(ca);
		} else {
			textview_empty.setText("No users");
			textview_empty.setVisibility(View.VISIBLE);
		}

		LinearLayout parentview = (LinearLayout) layout
				.findViewById(R.id.parentview);
		parentview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		dialog.show();
	}

	/**
	 * Shows the previous email campaign list in an AlertDialog. The Campaign parameter shadows the
	 * field, so activity here means the Campaign, whose string counters drive loading more.
	 * Picking an item reports its position and closes the dialog.
	 */
	public void alert_Previous_Campaign_ListView(
			Campaign activity,
			Previous_campaign_interface previous_campaign_interface,
			Previous_campaign_email_selection previous_campaign_email_selection,
			Previous_email_campaign_adapter previous_adapter,
			String total_count, String current_count) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View previous_view = inflater.inflate(
				R.layout.previous_email_campaign_list, null, false);

		ListView list_View = (ListView) previous_view
				.findViewById(R.id.previous_email_campaign_list);
		TextView close_Button = (TextView) previous_view
				.findViewById(R.id.previous_email_cancel);
		list_View.setAdapter(previous_adapter);
		close_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dismiss goes through the field, which is set below before the dialog is
				// shown, so it is assigned by the time any tap arrives.
				previous_AlertDialog.dismiss();
			}
		});

		list_View.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter_View, View view,
					int position, long id) {
				// The selection callback runs before the dialog closes.
				previous_campaign_email_selection.selected_data(position);
				previous_AlertDialog.dismiss();
			}
		});
		list_View.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// lastItem is one past the last visible row; with first 10, 5 visible and 15 in
				// total it is 15, which equals the total, so the bottom has been reached.
				int lastItem = firstVisibleItem + visibleItemCount;
				System.out.println("current count before-->" + Integer.valueOf(activity.previous_current_count));
				System.out.println("totalItemCount before--->" + Integer.valueOf(activity.previous_campaign_total));

				// Loads more only when the campaign's current count, parsed from its string, is
				// below its total, the bottom is visible and no load is pending on this instance.
				// Both strings must hold integers or Integer.valueOf throws.
				if (Integer.valueOf(activity.previous_current_count) < Integer
						.valueOf(activity.previous_campaign_total)
						&& lastItem == totalItemCount && !previous_flag) {
					System.out.println("current count after-->" + Integer.valueOf(current_count));
					System.out.println("totalItemCount after--->" + Integer.valueOf(total_count));
					System.out.println("calling time");

					// The guard is set through the campaign's popup field before load_More runs,
					// so the scroll events that follow do not start a second load.
					activity.popup.previous_flag = true;
					previous_campaign_interface.load_More();
				} else {
					System.out.println(" else calling time");
				}
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(previous_view);
		// Created and stored before show, so the close and item listeners can dismiss through the
		// field.
		previous_AlertDialog = builder.create();
		previous_AlertDialog.show();
	}

	/**
	 * Checkbox list of contact businesses. OK joins the checked entries, resets every unchecked
	 * entry to "no", closes the dialog and passes the names, then the ids, to action.assingTag.
	 */
	public void showContactBusinessListpopup(View v,
			List<BusinessContact> business_list, final TagAction action) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.parentview);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_contactbusiness,viewGroup);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);


		ListView listViewChangeBusiness = (ListView) layout.findViewById(R.id.businesslist);
		ProgressBar progress_bar = (ProgressBar) layout.findViewById(R.id.progressBar1);
		progress_bar.setVisibility(View.GONE);
		TextView textview_empty = (TextView) layout.findViewById(R.id.textview_empty);
		textview_empty.setVisibility(View.GONE);
		activity.setTypeface(textview_empty);

		// A null or empty list shows the empty message and gets no adapter, but OK still works and
		// sends two empty strings.
		if ((null != business_list) && (business_list.size() > 0)) {
			PopupContactBusinessListAdapter adapter = new PopupContactBusinessListAdapter(activity, business_list,action);
			listViewChangeBusiness.setAdapter(adapter);
			
			
			
		} else {
			textview_empty.setVisibility(View.VISIBLE);
		}
		LinearLayout parentview = (LinearLayout) layout.findViewById(R.id.parentview);
		parentview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		
		TextView textview_ok = (TextView) layout.findViewById(R.id.textview_ok);
		textview_ok.setVisibility(View.VISIBLE);
		textview_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String names = "";
				String ids = "";
				if(null!= business_list){
					for (BusinessContact b : business_list) {
						if(b.getChecked()!=null&& b.getChecked().equalsIgnoreCase("yes")){
							// The first checked entry starts both strings and later ones are
							// appended after commas: checked A with id 3 and B with id 7 give
							// names "A,B" and ids "3,7".
							if(ids.length()==0){
								ids =	b.getId();
								names =b.getBusinessname();
							}else{
								ids +=","+b.getId();
								names +=","+b.getBusinessname();
							}
						}else{
							// Entries that are unchecked or have no value are reset to "no",
							// leaving each entry either "yes" or "no" after OK.
							b.setChecked("no");
						}
					}
				}
			// The dialog closes before assingTag runs; note the argument order is names first,
			// then ids.
			dialog.dismiss();	
				action.assingTag(names, ids);
				
			}
		});
		activity.setTypeface(textview_ok);
		
		TextView textview_cancel = (TextView) layout.findViewById(R.id.textview_cancel);
		textview_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		activity.setTypeface(textview_cancel);
		
		dialog.show();
	}

	/**
	 * Defaults hide to false, so the new tag name box stays visible.
	 */
	public void showTagsPopup(Point p, final TagAction action,
			final ArrayList<Tag> arrayList, final BaseActivity ba ) {
		showTagsPopup(p, action, arrayList, ba, false);
	}
	
	/**
	 * Tag popup that either creates a new tag from the name box or assigns the checked tags. The
	 * list, its adapter, the name box and the Apply button are stored in fields; getTagAdapter and
	 * getTagList expose the first two.
	 */
	public void showTagsPopup(Point p, final TagAction action,
			final ArrayList<Tag> arrayList, final BaseActivity ba , boolean hide) {
		this.tagList = arrayList;
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.show_popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.tag_popup, viewGroup);
		final TextView nodata = (TextView) layout.findViewById(R.id.textView1);
		final PopupWindow popup = new PopupWindow(activity);

		popup.setContentView(layout);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		int OFFSET_X = 20;
		int OFFSET_Y = -300;
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		ListView invite_list = (ListView) layout.findViewById(R.id.listcontacts);
		buttonApply = (Button) layout.findViewById(R.id.buttonApply);
		editTextTagName = (EditText) layout.findViewById(R.id.editTextTagName);

		activity.setTypeface(editTextTagName);

		// With the name box hidden, its text stays as inflated, so Apply goes to assigning checked
		// tags.
		if (hide) {
			editTextTagName.setVisibility(View.GONE);
		}

		// The no-data text is shown in both branches; only an empty or null list changes its text
		// and hides the list.
		if (arrayList != null && arrayList.size() > 0) {
			nodata.setVisibility(View.VISIBLE);
			invite_list.setVisibility(View.VISIBLE);

		} else {
			nodata.setVisibility(View.VISIBLE);
			nodata.setText("Please create a tag");
			invite_list.setVisibility(View.GONE);
		}
		// The adapter is built even for a null or empty list, so adapter.getTagList is always
		// reachable from Apply.
		adapter = new CustomArrayTagAdapter(activity, arrayList, action);
		invite_list.setAdapter(adapter);

		editTextTagName
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Done and Next on the keyboard run the same create-tag check as Apply,
						// but only for a non-blank name; a blank name does nothing here.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_ACTION_NEXT) {
							if (SNGPopUp.this.editTextTagName.getText()
									.toString().trim().length() > 0) {
								boolean state = true;
								// Names are compared after trimming and ignoring case against the
								// list given to this popup.
								if (arrayList != null) for (Tag tag : arrayList) {
									if (tag.getTagname()
											.equalsIgnoreCase(
													SNGPopUp.this.editTextTagName
															.getText()
															.toString().trim())) {
										state = false;
										break;
									}
								}
								if (state) {
									popup.dismiss();
									action.createTag(SNGPopUp.this.editTextTagName
											.getText().toString().trim());
								} else {
									ba.showToast("Tag name already exists");
								}
								// Both paths return false, so the keyboard's default handling of
								// the action still runs.
								return false;
							}
						}
						return false;
					}
				});

		Button buttoncancel = (Button) layout.findViewById(R.id.buttoncancel);
		activity.setTypeface(buttonApply);
		activity.setTypeface(buttoncancel);
		buttoncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});

		buttonApply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-blank name means create; an empty or blank one means assign the checked
				// tags.
				if (SNGPopUp.this.editTextTagName.getText().toString().trim()
						.length() > 0) {
					boolean state = true;
					// Typing " work " when "Work" exists trims to "work", matches ignoring case
					// and shows the duplicate toast instead of creating.
					if (arrayList != null) for (Tag tag : arrayList) {
						if (tag.getTagname().equalsIgnoreCase(
								SNGPopUp.this.editTextTagName.getText()
										.toString().trim())) {
							state = false;
							break;
						}
					}

					if (state) {
						popup.dismiss();
						action.createTag(SNGPopUp.this.editTextTagName
								.getText().toString().trim());
					} else {
						ba.showToast("Tag name already exists");
					}
				} else {
					// Reads the adapter's own list rather than arrayList, so the selection
					// reflects what the adapter holds.
					List<Tag> tagList = adapter.getTagList();
					if (tagList != null && tagList.size() > 0) {
						String tag_id = "";
						String tagName = "";
						for (Tag t : tagList) 
							if(t.getChecked()!=null && t.getChecked().length()>0){
							// A tag is selected when its checked string is "yes" in any letter
							// case; a non-empty value other than yes leaves it out.
							if (t.getChecked().equalsIgnoreCase("yes")) {
								
									if (tag_id.length() == 0) {
										tag_id = t.getId();
										tagName = t.getTagname();
									} else {
										tag_id += "," + t.getId();
										tagName += ","+t.getTagname();
									}
						
							}
						}
						else{
							System.out.println("null found in sngpopup tag method");
							// When the checked string is null or empty, the boolean flag decides
							// instead; tags with id 5 marked "yes" and id 9 with no string but the
							// flag set give "5,9".
							if (t.isChecked_flag()) {
							if (tag_id.length() == 0) {
								tag_id = t.getId();
								tagName = t.getTagname();
							} else {
								tag_id += "," + t.getId();
								tagName += ","+t.getTagname();
							}
							

						}
						}
						System.out.println("------------tag_id's in showTagsPopup----------");
						// Here ids come first and names second, the reverse order from
						// showContactBusinessListpopup.
						action.assingTag(tag_id,tagName);
						popup.dismiss();
					} else {
						// Reached when the name is blank and the tag list is null or empty; the
						// popup stays open.
						activity.showStringMessage("Please enter a Tag name to proceed");
					}
				}
			}
		});

	}

	/**
	 * Business switcher anchored in parentview. The profile row picks the personal account using
	 * the inbound_email preference, and each business row passes its id, name, logo and inbound
	 * email. A non-null manual adds editable link fields whose OK button sends both values.
	 */
	public void showBusinessListpopup(View v, List<UserBusiness> business_list,
	 String name, final String profile_pic_url,
			final Ipopupbusiness ipopupbusiness,
			final ILinkManual manual, final String linkName, final String link,
			final boolean empty_inboundemail) {
		LinearLayout viewGroup = (LinearLayout) activity
				.findViewById(R.id.parentview);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_businesschange,
				viewGroup);

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);

		BadgeView textview_badge = (BadgeView) layout
				.findViewById(R.id.textview_badge);
		try {
			textview_badge.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The link section appears only with a callback, prefilled with linkName and link.
		if (null != manual) {
			LinearLayout layout_link_manual = (LinearLayout) layout
					.findViewById(R.id.layout_link_manual);
			layout_link_manual.setVisibility(View.VISIBLE);

			final EditText textview_linkname = (EditText) layout
					.findViewById(R.id.textview_linkname);
			textview_linkname.setText(linkName);

			final EditText textview_link = (EditText) layout
					.findViewById(R.id.textview_link);
			textview_link.setText(link);

			TextView textview_ok = (TextView) layout
					.findViewById(R.id.textview_ok);
			textview_ok.setVisibility(View.VISIBLE);
			textview_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both fields must be non-empty, untrimmed; otherwise the dialog stays open
					// with a message.
					if (textview_linkname.getText().toString().length() > 0
							&& textview_link.getText().toString().length() > 0) {
						manual.setLink(textview_linkname.getText().toString(),
								textview_link.getText().toString());
						dialog.dismiss();
					} else {
						activity.showStringMessage("Please enter valid link and link name to proceed");
					}

				}
			});
		}
		TextView textview_inbound_title = (TextView) layout
				.findViewById(R.id.textview_inbound_title);
		LinearLayout layout_personal = (LinearLayout) layout
				.findViewById(R.id.layout_personal);
		listViewChangeBusiness = (ListView) layout
				.findViewById(R.id.businesslist);

		ProgressBar progress_bar = (ProgressBar) layout
				.findViewById(R.id.progressBar1);
		progress_bar.setVisibility(View.GONE);

		TextView textview_empty = (TextView) layout
				.findViewById(R.id.textview_empty);
		textview_empty.setVisibility(View.GONE);
		activity.setTypeface(textview_empty);

		TextView textview_cancel = (TextView) layout
				.findViewById(R.id.textview_cancel);
		textview_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		activity.setTypeface(textview_cancel);

		TextView textview_name = (TextView) layout
				.findViewById(R.id.textview_name);
		textview_name.setText(name);
		MLRoundedImageView imageViewProfile1 = (MLRoundedImageView) layout
				.findViewById(R.id.imageViewProfile1);
		activity.setTypeface(textview_name);

		activity.imageLoader.displayImage(profile_pic_url, imageViewProfile1,
				activity.options_pro);

		OnClickListener seldetails = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The personal choice passes an empty business id, the given name and picture, and
				// the stored inbound email.
				ipopupbusiness.setdetails("", name, profile_pic_url,
						activity.appDataPref.getPrefs("inbound_email"));
				dialog.dismiss();
			}
		};

		// Without a stored inbound email the personal row is hidden; its name and picture still
		// respond to taps.
		if (activity.appDataPref.getPrefs("inbound_email").length() <= 0)
			layout_personal.setVisibility(View.GONE);

		imageViewProfile1.setOnClickListener(seldetails);
		textview_name.setOnClickListener(seldetails);
		// Only a non-empty list gets an adapter; otherwise the empty message shows and
		// adapterChangeBusiness keeps its earlier value.
		if ((null != business_list) && (business_list.size() > 0)) {
			adapterChangeBusiness = new CustomArrayAdapterChangeBusiness(
					activity, business_list,empty_inboundemail);
			listViewChangeBusiness.setAdapter(adapterChangeBusiness);
		} else {
			textview_empty.setVisibility(View.VISIBLE);
		}

		// Clicks index business_list directly, so row positions must match the adapter's order of
		// that same list.
		listViewChangeBusiness.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int item,
					long id) {
				String inbound_email = business_list.get(item)
						.getInbound_email();
				ipopupbusiness.setdetails(business_list.get(item)
						.getBusiness_id(), business_list.get(item)
						.getBusinessname(), business_list.get(item).getLogo(),
						inbound_email);
				dialog.dismiss();
			}
		});

		LinearLayout parentview = (LinearLayout) layout
				.findViewById(R.id.parentview);
		// An empty listener so taps on the panel are consumed rather than passed to views behind
		// it.
		parentview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		dialog.show();
	}
	
	/**
	 * Same dialog as the nine-argument version, with a badge showing the personal unread count and
	 * the counts passed on to the list adapter. The content view is attached last, just before
	 * showing.
	 */
	public void showBusinessListpopup(View v, List<UserBusiness> business_list,
			 String name, final String profile_pic_url,
				final Ipopupbusiness ipopupbusiness,
				final ILinkManual manual, final String linkName, final String link,
				final boolean empty_inboundemail, final UnreadedCount unreadedCount) {
			LinearLayout viewGroup = (LinearLayout) activity
					.findViewById(R.id.parentview);
			LayoutInflater layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = layoutInflater.inflate(R.layout.popup_businesschange,
					viewGroup);

			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			if (null != manual) {
				LinearLayout layout_link_manual = (LinearLayout) layout
						.findViewById(R.id.layout_link_manual);
				layout_link_manual.setVisibility(View.VISIBLE);

				final EditText textview_linkname = (EditText) layout
						.findViewById(R.id.textview_linkname);
				textview_linkname.setText(linkName);

				final EditText textview_link = (EditText) layout
						.findViewById(R.id.textview_link);
				textview_link.setText(link);

				TextView textview_ok = (TextView) layout
						.findViewById(R.id.textview_ok);
				textview_ok.setVisibility(View.VISIBLE);
				textview_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (textview_linkname.getText().toString().length() > 0
								&& textview_link.getText().toString().length() > 0) {
							manual.setLink(textview_linkname.getText().toString(),
									textview_link.getText().toString());
							dialog.dismiss();
						} else {
							activity.showStringMessage("Please enter valid link and link name to proceed");
						}

					}
				});
			}
			BadgeView textview_badge = (BadgeView) layout
					.findViewById(R.id.textview_badge);

			try {
				// The badge is the sum of email, text and voice counts from the first personal
				// entry: 2, 1 and 0 show "3", and a total of 0 hides it.
				int msgcount = unreadedCount.getPersonal().get(0)
						.getUnreadmessagescnt().getEmail();
				msgcount = msgcount
						+ unreadedCount.getPersonal().get(0).getUnreadmessagescnt()
								.getText();
				msgcount = msgcount
						+ unreadedCount.getPersonal().get(0).getUnreadmessagescnt()
								.getVoice();
				if (msgcount > 0) {
					textview_badge.setVisibility(View.VISIBLE);
					textview_badge.setText(""+msgcount);

				} else {
					textview_badge.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// Any failure while reading the counts, such as an empty personal list, hides the
				// badge instead of stopping the dialog.
				e.printStackTrace();
				textview_badge.setVisibility(View.GONE);
			}

			TextView textview_inbound_title = (TextView) layout
					.findViewById(R.id.textview_inbound_title);
			LinearLayout layout_personal = (LinearLayout) layout
					.findViewById(R.id.layout_personal);
			listViewChangeBusiness = (ListView) layout
					.findViewById(R.id.businesslist);

			ProgressBar progress_bar = (ProgressBar) layout
					.findViewById(R.id.progressBar1);
			progress_bar.setVisibility(View.GONE);

			TextView textview_empty = (TextView) layout
					.findViewById(R.id.textview_empty);
			textview_empty.setVisibility(View.GONE);
			activity.setTypeface(textview_empty);

			TextView textview_cancel = (TextView) layout
					.findViewById(R.id.textview_cancel);
			textview_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			activity.setTypeface(textview_cancel);

			TextView textview_name = (TextView) layout
					.findViewById(R.id.textview_name);
			textview_name.setText(name);
			MLRoundedImageView imageViewProfile1 = (MLRoundedImageView) layout
					.findViewById(R.id.imageViewProfile1);
			activity.setTypeface(textview_name);

			activity.imageLoader.displayImage(profile_pic_url, imageViewProfile1,
					activity.options_pro);

			OnClickListener seldetails = new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ipopupbusiness.setdetails("", name, profile_pic_url,
							activity.appDataPref.getPrefs("inbound_email"));
					dialog.dismiss();
				}
			};

			if (activity.appDataPref.getPrefs("inbound_email").length() <= 0)
				layout_personal.setVisibility(View.GONE);

			imageViewProfile1.setOnClickListener(seldetails);
			textview_name.setOnClickListener(seldetails);
			if ((null != business_list) && (business_list.size() > 0)) {
				adapterChangeBusiness = new CustomArrayAdapterChangeBusiness(
						activity, business_list,empty_inboundemail);
				// The adapter receives the same counts object, presumably to show per-business
				// badges in its rows.
				adapterChangeBusiness.setUnreadCount(unreadedCount);
				listViewChangeBusiness.setAdapter(adapterChangeBusiness);
			} else {
				textview_empty.setVisibility(View.VISIBLE);
			}

			listViewChangeBusiness.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int item,
						long id) {
					String inbound_email = business_list.get(item)
							.getInbound_email();
					ipopupbusiness.setdetails(business_list.get(item)
							.getBusiness_id(), business_list.get(item)
							.getBusinessname(), business_list.get(item).getLogo(),
							inbound_email);
					dialog.dismiss();
				}
			});

			LinearLayout parentview = (LinearLayout) layout
					.findViewById(R.id.parentview);
			parentview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

				}
			});
			// Attached only after every view in the layout is configured, right before the dialog
			// is shown.
			dialog.setContentView(layout);
			dialog.show();
		}

}
