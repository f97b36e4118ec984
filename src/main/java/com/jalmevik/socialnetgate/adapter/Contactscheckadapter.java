/*
 * Shows a list of contacts being invited, one row each with name, phone state and a delete button,
 * and lets the user fix a contact's phone number or email before inviting. Tapping a row's phone
 * icon records the row in selectePostion and asks the Invite activity to show an input dialog. The
 * activity answers through someAction(msg), which updates both the shared contacts list and the
 * activity's selectedContacts map, then posts the change to the server through APIService. The
 * server reply comes back in getAPIResponse, which reads the same selectePostion to undo a
 * rejected value, so the position must not change while a request is pending.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.Invite;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IActionWithMessage;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Contactscheckadapter extends ArrayAdapter<UserContact> implements  IActionWithMessage,IAPIService {

	/**
	 * The same list object is handed to ArrayAdapter in the constructor, so removing from contacts
	 * is what the adapter itself sees on the next refresh.
	 */
	public List<UserContact> contacts;
	private Context context;

	private DisplayImageOptions options;
	private ImageLoader downloader;

	private Typeface typeFace;
	private LayoutInflater mInflater;
	private Invite activity;
	private SNGPopUp sngPopup;
	protected View oldView;
	/**
	 * Index of the row whose phone icon was tapped last; it is read later by someAction and
	 * getAPIResponse, so both act on whichever row was selected at that time.
	 */
	protected int selectePostion;
	CompoundButton bv;
	private List<String> countries;
	/**
	 * Set from outside before someAction runs; it is put after a "+" in front of a typed phone
	 * number and emptied once used.
	 */
	public String selectedCountrCode = "";
	public String maxLength = "";
	public Contactscheckadapter(Context context, Invite activity , List<String> countryCodeList, List<UserContact> userContacts) {
		super(context, R.layout.merge_items,userContacts);
		this.context =context;
		this.activity = activity;
		this.contacts = userContacts;
		this.countries = countryCodeList;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		downloader = ImageLoader.getInstance();
		typeFace = Typeface.createFromAsset(context.getAssets(), "Ubuntu-L.ttf");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.transprent1)
				.showImageForEmptyUri(R.drawable.transprent1)
				.showImageOnFail(R.drawable.transprent1).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(contacts.size()<1){
			activity.selectedContacts = new HashMap<Integer,UserContact>();
			activity.cancelMergeLayout();
		}
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// Views are inflated only when no recycled row is offered; the holder caches the lookups
		// and is stored as the tag of both the row and layoutBg.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.merge_items, null);
			holder = new ViewHolder();
			holder.imageViewName = (ImageView) view.findViewById(R.id.imageViewName);
			holder.imageViewName.setVisibility(View.GONE);
			holder.imageViewEmail = (ImageView) view.findViewById(R.id.imageViewEmail);
			holder.imageViewEmail.setVisibility(View.GONE);
			holder.imageViewPhone = (ImageView) view.findViewById(R.id.imageViewPhone);
			holder.imageViewPhone.setVisibility(View.VISIBLE);
			holder.imageViewDelete = (ImageView) view.findViewById(R.id.imageViewDelete);
			holder.textViewProfilePhone = (TextView) view.findViewById(R.id.textViewProfilePhone);
			holder.imageViewSNG = (ImageView) view.findViewById(R.id.imageViewSNG);
			holder.layoutBg = (LinearLayout) view.findViewById(R.id.layoutBg); 
			holder.layoutBg.setTag(holder);
			holder.textViewProfilePhone.setTypeface(typeFace,Typeface.BOLD);
			holder.textViewProfileEmail = (TextView) view.findViewById(R.id.textViewProfileEmail);
			holder.textViewProfileEmail.setTypeface(typeFace,Typeface.BOLD);
			holder.textViewProfileName = (TextView) view.findViewById(R.id.textViewProfileName);
			holder.textViewProfileName.setTypeface(typeFace,Typeface.BOLD);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,	android.R.layout.simple_spinner_dropdown_item, countries);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The email text is hidden here, so the check below always leaves the phone icon
			// visible.
			holder.textViewProfileEmail.setVisibility(View.GONE);
			
			if (holder.textViewProfileEmail.getVisibility() == View.VISIBLE) {
				holder.imageViewPhone.setVisibility(View.GONE);
			} else {
				holder.imageViewPhone.setVisibility(View.VISIBLE);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(contacts != null && contacts.size()>0){
			// The holder is read again from the tag so that the new and the recycled paths share
			// the code below.
			holder = (ViewHolder) view.getTag();
			final UserContact contact = contacts.get(position);
			// Listeners are set again on every bind because a recycled row now shows a different
			// position and contact.
			holder.imageViewPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectePostion=position;
					activity.showPhonnumberUpdate(contact.getPhonenumber(),Contactscheckadapter.this,countries);


				}
			});
			holder.textViewProfileName.setText(contact.getFirstname()+" "+contact.getLastname());
			
			holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					deleteSure(position);

				}
			});

			
			// An exception here, such as a null phone number, is printed and the row keeps
			// whatever icon and text it had before.
			try{
				// "0" or a one-character value counts as no number. "5551234" gets the edit icon,
				// "+46701234567" gets the added icon with its click listener removed so it can't
				// be edited, and "" gets the add icon.
				if(!contact.getPhonenumber().equals("0") && contact.getPhonenumber().length()>1){
					holder.imageViewPhone.setImageResource(R.drawable.edit_icon);
					holder.textViewProfilePhone.setText(contact.getPhonenumber());
					if(contact.getPhonenumber().contains("+")){
						holder.imageViewPhone.setOnClickListener(null);
						holder.imageViewPhone.setImageResource(R.drawable.added_icon);
					}
				}else{
					holder.imageViewPhone.setImageResource(R.drawable.add_icon);
					holder.textViewProfilePhone.setText("Phone number not updated");
				}
				
				System.out.println(contact.getFirstname()+" "+contact.getMerged());
				System.out.println(contact.getPhonenumber());
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			try{
				// Rows with a usable number get a light background; the others get a darker one
				// and their imageViewSNG is hidden.
				if(contact.getPhonenumber().length() >1)
					holder.layoutBg.setBackgroundColor(Color.parseColor("#fafafa"));
				else{
					holder.layoutBg.setBackgroundColor(Color.parseColor("#e5e5e5"));
					holder.imageViewSNG.setVisibility(View.GONE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if(contact.getPhonenumber().length() >1 && contact.getPhonenumber().length() <12){
				holder.textViewProfilePhone.getText().toString().contains("+");
			}
           
		}
		return view;
	}
	/**
	 * Asks for confirmation with Yes and Cancel, and only acts when Yes runs someAction.
	 */
	protected void deleteSure(final int position) {
		
		activity.showStringMessage(activity.getString(R.string.contacts_remove_single), new IAction() {
			
			@Override
			public void someAction() {
				
				// The map is keyed by the contact id parsed as an Integer, so the id must be
				// numeric text or parseInt throws.
				activity.selectedContacts.remove(Integer.valueOf(Integer.parseInt(contacts.get(position).getId())));
				contacts.remove(position);
				if(activity.selectedContacts.size() == 0){
					// Once no contacts remain selected, the activity's shared next control is
					// shown again.
					Invite.next.setVisibility(View.VISIBLE);
				}
				notifyDataSetChanged();
				
			}
		},"Yes", "Cancel");
	}

	/**
	 * Called from the activity's input dialog. A valid email is added to the contact. Anything
	 * else is treated as a phone number: with code "46" and msg "701234567", the value
	 * "+46701234567" is appended.
	 */
	@Override
	public void someAction(String msg) {
		if(activity.isEmailValid(msg)){
			System.err.println(msg);
			contacts.get(selectePostion).appendEmail(msg);
			// The same change is written to the matching entry in selectedContacts, which must
			// hold this contact's id or get() returns null.
			activity.selectedContacts.get(Integer.parseInt(contacts.get(selectePostion).getId())).appendEmail(msg);
			updateEmail(contacts.get(selectePostion).getId(),msg);
		}else{
			contacts.get(selectePostion).appendContryCode("+"+selectedCountrCode+msg);
			activity.selectedContacts.get(Integer.parseInt(contacts.get(selectePostion).getId())).appendContryCode("+"+selectedCountrCode+msg);
			// call api update
			selectedCountrCode ="";
			// The number sent is read back from the contact after the append, so the server gets
			// the contact's stored value.
			updatePhonumber(contacts.get(selectePostion).getId(),contacts.get(selectePostion).getPhonenumber());
			

		}
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the shared list without refreshing; the caller must call notifyDataSetChanged to
	 * update the view.
	 */
	public void clearData(){
		contacts.clear();
	}
	/**
	 * Shows a progress dialog that getAPIResponse dismisses, and sends the api key and user id
	 * from stored preferences with the number and contact id.
	 */
	private void updatePhonumber(String id,String phonenumber){
		activity.showProgressDialog();
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("phonenumber", phonenumber));
		data.add(new BasicNameValuePair("contactID", id));
		callAPI("contacts/contact_phoneupdate_invite",data,APIResponseType.UPDATE_PHONE);

	}
	
	/**
	 * Same request shape as updatePhonumber, with an email field and a different endpoint and
	 * response type.
	 */
	private void updateEmail(String id,String msg){
		activity.showProgressDialog();
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref.getPrefs("userID")));
		data.add(new BasicNameValuePair("emailaddress", msg ));
		data.add(new BasicNameValuePair("contactID" , id ));
		callAPI("contacts/contact_Emailupdate_invite",data,APIResponseType.UPDATE_EMAIL);

	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		System.out.println(result);
		activity.dismissProgressDialog();
		switch (type) {
		case UPDATE_PHONE:
			try {
				if (result.contains("already exist")) {
					try{
						JSONObject responseObj = new JSONObject(result);
						String message = responseObj
								.getString("result_message");
						activity.showStringMessage(message);
					}catch (JSONException e) {
						activity.showStringMessage("The entered phone number already exist in your contacts.Please change the phone number.");
					}
					if(selectePostion>=0){
						contacts.get(selectePostion).setPhonenumber("");
						notifyDataSetChanged();
					}
				}

			} catch (Exception e) {

			}
			break;
			
		case UPDATE_EMAIL:
			try {
				if (result.contains("already exist")) {
					try{
						JSONObject responseObj = new JSONObject(result);
						String message = responseObj.getString("result_message");
						activity.showStringMessage(message);
					}catch (JSONException e) {
						activity.showStringMessage("The entered email address already exist in your contacts.Please change the email address.");
					}
					if(selectePostion>=0){
						contacts.get(selectePostion).setEmailaddress("");
						notifyDataSetChanged();
					}
				}

			} catch (Exception e) {

			}

		// UPDATE_EMAIL runs on into this case, which only breaks.
		default:
			break;
		}
	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data, APIResponseType type) {
		// Passes this adapter as the listener, so the result comes back to getAPIResponse and
		// errors to onApiError or onNetworkError.
		TaskHelper.execute(new APIService(activity, this, data, APiFunction, type));
	}

	@Override
	public void onApiError(String api) {
		activity.onApiError(api);
	}

	@Override
	public void onNetworkError() {
		activity.onNetworkError();
	}

	/**
	 * Holds a row's view references so that getView finds them without searching the layout again
	 * on every bind.
	 */
	class ViewHolder {
		public ImageView imageViewName;
		public ImageView imageViewPhone;
		public ImageView imageViewEmail;
		public TextView textViewProfileName;
		public TextView textViewProfileEmail;
		public TextView textViewProfilePhone;
		public ImageView imageViewDelete;
		public ImageView imageViewSNG;
		public LinearLayout layoutBg;
	}

}
