/*
 * Adapter that lists UserContact rows for the Invite screen and lets the user tick contacts to
 * invite. Selection state lives in Invite's selectedContacts map, keyed by each contact's id
 * parsed as an int; each bind reads that map, and each tap on a row writes to it and refreshes
 * Invite's header icon and count. Tapping a phone number opens a Call/Message dialog whose choice
 * is passed back to Invite. It also serves as the API callback: callAPI runs an APIService that
 * reports back through getAPIResponse or onApiError.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.AppDataPref;
import com.jalmevik.socialnetgate.Invite;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;

public class InvitSmsadapter extends ArrayAdapter<UserContact> implements
		IAPIService {

	private Context context;
	private Invite contactsView; 
	private List<UserContact> items;
	private List<NameValuePair> data;
	private int resource;
	private ViewHolder viewHolder;
	private AppDataPref appDataPref;
	private Typeface typeFace;
	private DisplayImageOptions options;
	private ImageLoader downloader;
	public static int SELECTED_CONTACT_COUNT=0;
	
	/**
	 * contactsView must be the live Invite instance, because its selection map, header views and
	 * call/message methods are used directly, and it also serves as the dialog's context.
	 */
	public InvitSmsadapter(Context context, int textViewResourceId,
			List<UserContact> contacts,Invite contactsView) {
		super(context, textViewResourceId, contacts);

		this.context = context;
		this.contactsView = contactsView;
		this.resource = textViewResourceId;
		this.items = contacts;
		appDataPref = new AppDataPref(context);
		
		// The font is loaded once per adapter rather than per row, and only the phone text is
		// given it.
		typeFace = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-L.ttf");
		downloader = ImageLoader.getInstance();
		// The same placeholder drawable is shown while loading, for an empty URI and on failure;
		// images are cached in memory and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image_available)
				.showImageForEmptyUri(R.drawable.no_image_available)
				.showImageOnFail(R.drawable.no_image_available)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; the holder is kept in the
		// view's tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(resource, null);

			holder = new ViewHolder();

			holder.textViewName = (TextView) convertView
					.findViewById(R.id.textViewProfileName1);
			
			holder.textViewProfilePhone = (TextView) convertView
					.findViewById(R.id.textViewProfilePhone1); 
			holder.textViewProfilePhone.setTypeface(typeFace);
			holder.imageViewSelected = (ImageView) convertView
					.findViewById(R.id.imageViewSelected1); 
			holder.imageViewSelected.setTag(holder);

			holder.selectContact = (LinearLayout) convertView
					.findViewById(R.id.selectContact);
			// The click handler below reads the holder back from this tag, so the handler can
			// reach the row's tick image without a new lookup.
			holder.selectContact.setTag(holder); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tick is set again on every bind, because a recycled view may still show the state of
		// another contact. getId() must parse as an int, or parseInt throws here.
		if (contactsView.selectedContacts.containsKey(Integer.parseInt(items.get(position).getId()))) {
			System.out.println("selected already "+items.get(position).getId());
				holder.imageViewSelected.setImageResource(R.drawable.active);
			}
		else{
			holder.imageViewSelected.setImageResource(R.drawable.deactive);
			}
		holder.selectContact.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						UserContact uc =  items.get(position);
						ViewHolder holder = (ViewHolder) view.getTag();

						// Taps toggle. Removing the last selection restores the plain header
						// checkbox and hides the count. Adding one shows the count, e.g. a third
						// tick makes it read "3".
						if (contactsView.selectedContacts.containsKey(Integer.parseInt(uc.getId()))) {
							contactsView.selectedContacts.remove(Integer.valueOf(Integer.parseInt(uc.getId())));
							holder.imageViewSelected.setImageResource(R.drawable.deactive);
							if(contactsView.selectedContacts.size() != 0){
								contactsView.imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
								contactsView.imageViewText.setText(""+contactsView.selectedContacts.size());
							}
							else{
								contactsView.imageViewGrid.setImageResource(R.drawable.top_checkbox);
								contactsView.imageViewText.setVisibility(View.GONE);
							}
							
						} else {
							contactsView.selectedContacts.put(Integer.parseInt(uc.getId()), uc);
							holder.imageViewSelected.setImageResource(R.drawable.active);
							contactsView.imageViewGrid.setImageResource(R.drawable.top_checkboxactive); 
							contactsView.imageViewText.setVisibility(View.VISIBLE);
							contactsView.imageViewText.setText(""+contactsView.selectedContacts.size());
						}  
					}
				});
		

		final UserContact uc = items.get(position); 

			String contactName = uc.getFirstname() + " " + uc.getLastname();
			// Long names fall back to the first name only: "Alexandra Fredriksson" has 21
			// characters, more than 17, so only "Alexandra" is kept.
			if (contactName.length() > 17) {
				contactName = uc.getFirstname();
			}

			// Lower-casing first makes every word start with one capital, e.g. "JOHN DOE" becomes
			// "John Doe".
			contactName = WordUtils.capitalize(contactName.toLowerCase());

			holder.textViewName.setText(contactName);

			uc.getEmailaddress().length();
			
			// Text and listener are cleared first so a recycled row does not keep the previous
			// contact's number or its click action.
			holder.textViewProfilePhone.setText("");
			holder.textViewProfilePhone.setOnClickListener(null);
			// Numbers of zero or one character leave the phone field blank and not clickable.
			if(uc.getPhonenumber().length() > 1){ 
				
				holder.textViewProfilePhone.setText(uc.getPhonenumber());
				holder.textViewProfilePhone.setOnClickListener(new View.OnClickListener() { 

					@Override
					public void onClick(View v) {
						callOrMessage(position); 

					}
				});
				

			}
			
			
			items.get(position).getMerged().equalsIgnoreCase("Yes");
			items.get(position).getIs_sng().equalsIgnoreCase("No");
			items.get(position).getMerged().equalsIgnoreCase("No");
			
		items.get(position).getPhonenumber().length();
		items.get(position).getEmailaddress().length();
		return convertView;
	}

	 
	 
	protected void updateCardContacts(int position, String contactId) {
		
	}
	
	
	@Override
	public void getAPIResponse(APIResponseType responseType, String apiResponse) {

		// Only UPDATE_CARD_CONTACT responses are handled, and they are just printed; all other
		// types are ignored.
		switch (responseType) { 
		case UPDATE_CARD_CONTACT: 
			System.out.println(apiResponse);
			break;
		default:
			break;
		}

	}

	@Override
	public void callAPI(String apiPath, List<NameValuePair> params,
			APIResponseType responseType) {
		// This adapter is passed as the callback, so results come back through getAPIResponse or
		// onApiError.
		TaskHelper.execute(new APIService(context, this, params, apiPath, responseType));

	}

	@Override
	public void onApiError(String responseType) {
		System.out.println(responseType+" api error");
	}

	@Override
	public void onNetworkError() {

	}

	class ViewHolder {
		TextView textViewName;
		TextView textViewProfilePhone;
		ImageView imageViewSelected;
		LinearLayout selectContact;
	}

	
	
	protected void callOrMessage(final int position){

		// The dialog is built on the Invite instance; "Call" is the positive button and "Message"
		// the negative one, and each passes the contact's id and phone number to Invite.
		AlertDialog.Builder alert = new AlertDialog.Builder(contactsView);  

		alert.setMessage("Pick an action");
		alert.setIcon(android.R.drawable.ic_dialog_dialer);
		alert.setPositiveButton("Call",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				contactsView.startcallToContact(items.get(position).getId(), items.get(position).getPhonenumber());

			}

		});
		alert.setNegativeButton("Message",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) { 
				contactsView.messageToContact(items.get(position).getId(),items.get(position).getPhonenumber());
			}
		});

		alert.show();
	}
	
}
