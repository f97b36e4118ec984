/*
 * Shows a list of UserContact entries as grid rows and lets the user pick contacts for the Invite
 * screen. Each bind reuses a cached ViewHolder and redraws the selection icon from Invite's
 * selectedContacts map, which is keyed by the contact ID parsed as an int. Tapping a row's select
 * area adds or removes that entry and updates the Invite header's icon and counter. The adapter
 * also acts as its own API callback: callAPI starts a background service with this object as
 * listener, and results come back through getAPIResponse or onApiError.
 */
package com.jalmevik.socialnetgate.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.AppDataPref;
import com.jalmevik.socialnetgate.Invite;
import com.jalmevik.socialnetgate.MLRoundedImageView;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;

/**
 * Row selection lives in the Invite activity rather than here, so every selection change is made
 * on contactsView and shows on that screen at once.
 */
public class ContactGridAdaptersms extends ArrayAdapter<UserContact> implements
	IAPIService {
    private Context context;
    private int resource;
    private List<UserContact> items;
    /**
     * Owner of selectedContacts, imageViewGrid and imageViewText, which the row listeners change
     * directly; it is also the context for the call/message dialog.
     */
    private Invite contactsView;
    private ViewHolder viewHolder;
    private ImageLoader downloader;
    private DisplayImageOptions options;
    private Typeface typeFace;
    public static int SELECTED_CONTACT_COUNT = 0;
    private List<NameValuePair> data;
    private AppDataPref appDataPref;

    public ContactGridAdaptersms(Context context, int resource,
	    List<UserContact> items, Invite contactsView) {
	super(context, resource, items);
	this.context = context;
	this.contactsView = contactsView;
	this.resource = resource;
	this.items = items;
	appDataPref = new AppDataPref(this.context);
	// The font is loaded once per adapter and applied only when a new row is inflated, so recycled
	// rows keep it.
	typeFace = Typeface.createFromAsset(context.getAssets(),
		"Ubuntu-L.ttf");

	this.downloader = ImageLoader.getInstance();

	// The same placeholder shows while loading, for an empty URI and on failure; RGB_565 uses two
	// bytes per pixel instead of four.
	options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_image_available)
		.showImageForEmptyUri(R.drawable.no_image_available)
		.showImageOnFail(R.drawable.no_image_available).cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;
	// Subviews are looked up only for freshly inflated rows; the holder stored in the view's tag
	// lets later binds skip findViewById.
	if (convertView == null) {
	    LayoutInflater vi = (LayoutInflater) context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    convertView = vi.inflate(resource, null);
	    holder = new ViewHolder();

	    holder.textViewName = (TextView) convertView
		    .findViewById(R.id.textViewProfileName);
	    holder.textViewProfileEmail = (TextView) convertView
		    .findViewById(R.id.textViewProfileEmail);
	    holder.textViewProfilePhone = (TextView) convertView
		    .findViewById(R.id.textViewProfilePhone);

	    holder.textViewProfilePhone.setTypeface(typeFace);
	    holder.textViewProfileEmail.setTypeface(typeFace);
	    holder.textViewName.setTypeface(typeFace, Typeface.BOLD);

	    holder.profileImage = (MLRoundedImageView) convertView
		    .findViewById(R.id.imageViewProfilePic);
	    holder.imageViewmMerge = (ImageView) convertView
		    .findViewById(R.id.imageViewmMerge);
	    holder.imageViewSelected = (ImageView) convertView
		    .findViewById(R.id.imageViewSelected);
	    holder.imageViewSelected.setTag(holder);
	    holder.layoutMerged = (LinearLayout) convertView
		    .findViewById(R.id.layoutMerged);
	    holder.selectContact = (LinearLayout) convertView
		    .findViewById(R.id.selectContact);
	    // Tagging selectContact with the holder lets its click listener reach this row's
	    // imageViewSelected through v.getTag().
	    holder.selectContact.setTag(holder);
	    holder.message = (ImageView) convertView
		    .findViewById(R.id.imageViewMessage);
	    holder.phone = (ImageView) convertView
		    .findViewById(R.id.imageViewPhone);
	    holder.mail = (ImageView) convertView
		    .findViewById(R.id.imageViewMail);
	    holder.imageViewmFB = (ImageView) convertView
		    .findViewById(R.id.imageViewmFB);
	    holder.imageViewmTw = (ImageView) convertView
		    .findViewById(R.id.imageViewmTw);
	    holder.imageViewmLn = (ImageView) convertView
		    .findViewById(R.id.imageViewmLn);
	    holder.imageViewmGp = (ImageView) convertView
		    .findViewById(R.id.imageViewmGp);
	    holder.imageViewmMob = (ImageView) convertView
		    .findViewById(R.id.imageViewmMob);
	    holder.imageViewmSNGUser = (ImageView) convertView
		    .findViewById(R.id.imageViewmSNGUser);

	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// Recycled rows still show the previous contact's icon, so the icon is set on every bind. The
	// String ID becomes an Integer key, e.g. "42" becomes 42; a non-numeric ID makes parseInt
	// throw.
	if (this.contactsView.selectedContacts.containsKey(Integer
		.parseInt(items.get(position).getId()))) {
	    System.out.println("selected already "
		    + items.get(position).getId());
	    holder.imageViewSelected.setImageResource(R.drawable.active);

	} else {
	    holder.imageViewSelected.setImageResource(R.drawable.deactive);
	}

	// The listener is replaced on every bind so that it captures the position this view now shows.
	holder.selectContact.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		try {
		    UserContact uc = items.get(position);
		    ViewHolder holder = (ViewHolder) v.getTag();
		    // Each tap toggles the contact. With two selected, removing one shows "1"; removing
		    // the last switches to the plain checkbox icon and hides the counter.
		    if (contactsView.selectedContacts.containsKey(Integer
			    .parseInt(uc.getId()))) {
			contactsView.selectedContacts
				.remove(Integer.parseInt(uc.getId()));
			holder.imageViewSelected
				.setImageResource(R.drawable.deactive);
			if (contactsView.selectedContacts.size() != 0) {
			    contactsView.imageViewGrid
				    .setImageResource(R.drawable.top_checkboxactive);
			    contactsView.imageViewText.setText(""
				    + contactsView.selectedContacts.size());
			} else {
			    contactsView.imageViewGrid
				    .setImageResource(R.drawable.top_checkbox);
			    contactsView.imageViewText
				    .setVisibility(View.GONE);
			}

		    } else {
			// The counter is made visible again here because deselecting down to zero hid it.
			contactsView.selectedContacts.put(
				Integer.parseInt(uc.getId()), uc);
			holder.imageViewSelected
				.setImageResource(R.drawable.active);
			contactsView.imageViewGrid
				.setImageResource(R.drawable.top_checkboxactive);
			contactsView.imageViewText.setVisibility(View.VISIBLE);
			contactsView.imageViewText.setText(""
				+ contactsView.selectedContacts.size());
		    }
		} catch (IndexOutOfBoundsException e) {

		    // If the list no longer has this position when the tap arrives, the exception is
		    // printed and the selection stays as it was.
		    e.printStackTrace();
		}

	    }
	});

	UserContact contact = items.get(position);
	String name = contact.getFirstname() + " " + contact.getLastname();
	// Full names longer than 17 characters fall back to the first name, e.g. "Christopher
	// Andersson" (21) becomes "Christopher". Lowercasing and then capitalizing turns "JOHN smith"
	// into "John Smith".
	if (name.length() > 17)
	    name = contact.getFirstname();
	name = WordUtils.capitalize(name.toLowerCase());
	holder.textViewName.setText(name);
	// Any exception here, such as a null phone number, is swallowed, and the phone text stays as
	// the recycled view had it.
	try {
	    // A number of zero or one characters counts as missing and the placeholder text is shown
	    // instead.
	    if (contact.getPhonenumber().length() > 1) {
		holder.textViewProfilePhone.setText(contact.getPhonenumber());
		holder.textViewProfilePhone.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View arg0) {

		    }
		});
	    } else {
		holder.phone.setOnClickListener(null);
		holder.textViewProfilePhone.setText("Phone number");
	    }
	} catch (Exception e) {
	}

	return convertView;
    }

    /**
     * Holds one row's subview references so a bind does not search the layout again.
     */
    class ViewHolder {
	TextView textViewName;
	MLRoundedImageView profileImage;
	ImageView imageViewmMob, imageViewmGp, imageViewmLn, imageViewmTw,
		imageViewmFB;
	public ImageView imageViewmSNGUser;
	ImageView imageViewmMerge;
	ImageView message, phone, mail;
	TextView textViewProfilePhone;
	TextView textViewProfileEmail;
	LinearLayout layoutMerged, selectContact;
	ImageView imageViewSelected;
	CheckBox checkbox;
    }

    protected void updateCardContacts(int index, String str) {
    }

    @Override
    public void getAPIResponse(APIResponseType responseType, String data) {
	// Only UPDATE_CARD_CONTACT responses are acted on, by printing the data; every other type is
	// ignored.
	switch (responseType) {
	case UPDATE_CARD_CONTACT:
	    System.out.println(data);
	    break;
	default:
	    break;
	}

    }

    @Override
    public void callAPI(String apiFunction, List<NameValuePair> data,
	    APIResponseType responseType) {
	// File uploads go to FileAPIService and all other types go to APIService. Both receive this
	// adapter as the callback and are run through TaskHelper.
	if (responseType == APIResponseType.FILE_UPLOAD) {
	    TaskHelper.execute(new FileAPIService(context, this, data,
		    apiFunction, responseType));
	} else {
	    TaskHelper.execute(new APIService(context, this, data, apiFunction,
		    responseType));
	}
    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onApiError(String errorAPIMethod) {
	System.out.println(errorAPIMethod + " api error");
    }

    /**
     * Builds a two-button dialog on the Invite activity: Call passes the contact's ID and number
     * to startcallToContact, and Message passes them to messageToContact.
     */
    protected void callOrMessage(final int position) {
	AlertDialog.Builder alert = new AlertDialog.Builder(contactsView);
	alert.setMessage("Pick an action");
	alert.setIcon(android.R.drawable.ic_dialog_dialer);
	alert.setPositiveButton("Call", new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		// The contact is read from items when the button is pressed, not when the dialog is built,
		// so position must still be valid then.
		contactsView.startcallToContact(items.get(position).getId(),
			items.get(position).getPhonenumber());
	    }
	});
	alert.setNegativeButton("Message",
		new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			contactsView.messageToContact(items.get(position)
				.getId(), items.get(position).getPhonenumber());
		    }
		});
	alert.show();
    }

}
