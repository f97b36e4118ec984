/*
 * Binds each UserContact in a list to a recycled row view showing name or initials, avatar, email,
 * phone, linked-network badges and a selection tick, with taps routed back to the owning
 * ContactsView screen. Selection state lives in that screen's selectedContacts map, keyed by the
 * contact id parsed as an int, so ticks survive recycling and filtering. Filtering swaps the
 * adapter's items for the matches taken from a snapshot of the full list; notifydata() restores
 * the screen's contacts list and drops the snapshot. The adapter also serves as an API callback,
 * sending requests through TaskHelper and only printing what comes back.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.AppDataPref;
import com.jalmevik.socialnetgate.ContactsView;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;

/**
 * Adapter over a contact list that can be swapped out by filtering, and also the receiver of API
 * responses for requests it starts.
 */
public class ContactGridAdapter extends BaseAdapter implements Filterable,IAPIService {
	private AppDataPref appDataPref;
	private Context context;
	private int resource;
	/**
	 * The list the grid currently shows; publishResults and notifydata replace it, so code holding
	 * the old reference may see a list the grid no longer uses.
	 */
	public List<UserContact> items;
	/**
	 * Snapshot of the unfiltered list used as the search source; null means the next filter pass
	 * copies items first.
	 */
	private List<UserContact> sec_items;
	private List<NameValuePair> data;
	private Typeface typeFace;
	private ImageLoader downloader;
	private DisplayImageOptions options;
	private ContactsView contactsView;
	private ViewHolder viewHolder;
	public static int SELECTED_CONTACT_COUNT=0;
	/**
	 * Set once filter results are published, so notifydata() knows items must be switched back to
	 * the screen's full list.
	 */
	public boolean FILTERED=false;
	/**
	 * The typeface and image options are built once here and shared by every row this adapter
	 * binds.
	 */
	public ContactGridAdapter(Context context, int resource, List<UserContact> contacts,ContactsView contactsView) {
		this.context = context;
		this.contactsView = contactsView;
		this.resource = resource;
		this.items = contacts;
		this.appDataPref=new AppDataPref(context);
		// Loaded from the app's assets; a missing font file makes this constructor throw.
		this.typeFace = Typeface.createFromAsset(context.getAssets(),"Ubuntu-L.ttf");
		this.downloader = ImageLoader.getInstance();
		// The options show one placeholder while loading and a default avatar for an empty URI or
		// a failed load, and cache in memory. RGB_565 uses 2 bytes per pixel instead of 4, halving
		// bitmap memory at the cost of transparency.
		this.options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_image_available)
		.showImageForEmptyUri(R.drawable.default_avatar)
		.showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();		
	}

	/**
	 * Every branch below sets each view it touches to a definite state, because a recycled row
	 * still carries the icons, text and listeners of the contact it showed before.
	 */
	public View getView(final int position, View convertView, ViewGroup parent){
			ViewHolder holder;
		// Only freshly inflated rows look up their child views and set the typeface; recycled rows
		// reuse the holder stored in the view's tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(resource, null);
			holder = new ViewHolder();
			holder.textViewName = (TextView) convertView.findViewById(R.id.textViewProfileName);
			holder.first_name_ = (TextView) convertView.findViewById(R.id.first_name_);
			holder.last_name_ = (TextView) convertView.findViewById(R.id.last_name_);
			holder.no_image = (ImageView) convertView.findViewById(R.id.no_image);
			holder.textViewProfileEmail = (TextView) convertView.findViewById(R.id.textViewProfileEmail);
			holder.textViewProfilePhone = (TextView) convertView.findViewById(R.id.textViewProfilePhone);
			holder.textViewProfilePhone.setTypeface(typeFace);
			holder.textViewProfileEmail.setTypeface(typeFace);
			holder.textViewName.setTypeface(typeFace, Typeface.BOLD);
			holder.profileImage = (MLRoundedImageView) convertView.findViewById(R.id.imageViewProfilePic);
			holder.imageViewmMerge = (ImageView) convertView.findViewById(R.id.imageViewmMerge);
			holder.imageViewSelected = (ImageView) convertView.findViewById(R.id.imageViewSelected);
			// The holder is stored as a tag on the tick and on the select area, so the click
			// handler can recover it from the clicked view.
			holder.imageViewSelected.setTag(holder);
			holder.imageviewborder=(ImageView) convertView.findViewById(R.id.imageviewborder);
			holder.layoutMerged = (LinearLayout) convertView.findViewById(R.id.layoutMerged);
			holder.selectContact= (LinearLayout) convertView.findViewById(R.id.selectContact);
			holder.selectContact.setTag(holder);
			holder.message = (ImageView) convertView.findViewById(R.id.imageViewMessage);
			holder.phone = (ImageView) convertView.findViewById(R.id.imageViewPhone);
			holder.mail = (ImageView) convertView.findViewById(R.id.imageViewMail);

			holder.imageViewmFB = (ImageView) convertView.findViewById(R.id.imageViewmFB);
			holder.imageViewmTw = (ImageView) convertView.findViewById(R.id.imageViewmTw);
			holder.imageViewmLn = (ImageView) convertView.findViewById(R.id.imageViewmLn);
			holder.imageViewmGp = (ImageView) convertView.findViewById(R.id.imageViewmGp);
			holder.imageViewmMob = (ImageView) convertView.findViewById(R.id.imageViewmMob);
			holder.imageViewmSNGUser= (ImageView) convertView.findViewById(R.id.imageViewmSNGUser);
			
			convertView.setTag(holder);
		} else {
			holder =  (ViewHolder) convertView.getTag();
		}
		// The contact id must parse as an int, or parseInt throws and the row cannot be bound.
		if(contactsView.selectedContacts.containsKey(Integer.parseInt(items.get(position).getId())))
		{
			System.out.println("selected already "+items.get(position).getId());
			holder.imageViewSelected.setImageResource(R.drawable.active);
		}
		else
		{
			holder.imageViewSelected.setImageResource(R.drawable.deactive);
		}
		// A new listener is attached each time the row is bound, so a recycled row acts on the
		// position it currently shows.
		holder.selectContact.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserContact uc=items.get(position);
				 ViewHolder holder = (ViewHolder) v.getTag();
                // Toggles the contact in the shared selection map and refreshes the header badge.
                // For example, with two contacts selected, tapping one leaves a count of "1";
                // removing the last one restores the plain header icon and hides the counter.
                if(contactsView.selectedContacts.containsKey(Integer.parseInt(uc.getId())))
                {
                	contactsView. selectedContacts.remove(Integer.parseInt(uc.getId()));
                	holder.imageViewSelected.setImageResource(R.drawable.deactive);
                	if(contactsView.selectedContacts.size() !=0)
     				{
     					contactsView.imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
     					contactsView.imageViewText.setText(contactsView.selectedContacts.size()+"");}
     					else
     						
     						{
     						contactsView.imageViewGrid.setImageResource(R.drawable.top_checkbox);
     						contactsView.imageViewText.setVisibility(View.GONE);
     					
                    }
                } else{
                	contactsView.selectedContacts.put(Integer.parseInt(uc.getId()), uc);
                	holder.imageViewSelected.setImageResource(R.drawable.active);
                	contactsView.imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
					contactsView.    imageViewText.setVisibility(View.VISIBLE);
					contactsView.imageViewText.setText(contactsView.selectedContacts.size()+"");	
                }

			}
		});
		
		UserContact contact = items.get(position);	
			
		// The name is lowercased and then each word capitalised, so "ANNA van DYKE" becomes "Anna
		// Van Dyke".
		String fullNameSt=WordUtils.capitalize((contact.getFirstname()+ " " +contact.getLastname()).toLowerCase());
		holder.textViewName.setText(fullNameSt);
		try{
			// Contacts whose photo URL marks a placeholder get letter initials instead of a
			// downloaded image.
			if(contact.getProfilephoto().contains("no-user-image")){
				String fn = contact.getFirstname().trim().substring(0,1);
				// Strips anything that is not a letter or space, so a first name of "1abc" leaves
				// an empty string and the row falls back to loading the photo.
				fn =  fn.replaceAll("[^\\p{L}\\p{Z}]","");;
				if(fn != null && fn.length()>0){
					char firstname = fn.substring(0, 1).charAt(0);
					firstname = Character.toUpperCase(firstname);
					holder.first_name_.setText(String.valueOf(firstname));
					String ln ="";
					
					// An empty last name makes substring throw; the catch then uses the whole last
					// name, which is empty, so the else branch clears the last initial.
					try{
						 ln = contact.getLastname().trim().substring(0,1);
						 ln =  ln.replaceAll("[^\\p{L}\\p{Z}]","");;
					}catch(Exception e){
						e.printStackTrace();
						ln=contact.getLastname();
					}
					if(ln != null && ln.length()>0){
						char lastname = ln.substring(0, 1).charAt(0);
						lastname = Character.toUpperCase(lastname);
						holder.last_name_.setText(String.valueOf(lastname));						
						holder.profileImage.setVisibility(View.GONE);
						holder.imageviewborder.setVisibility(View.GONE);
					}else{
						holder.last_name_.setText("");
						holder.profileImage.setVisibility(View.GONE);
						holder.imageviewborder.setVisibility(View.GONE);
					}
					
				}else{
					holder.profileImage.setVisibility(View.VISIBLE);	
					holder.imageviewborder.setVisibility(View.VISIBLE);	
				downloader.displayImage(contact.getProfilephoto(), holder.profileImage, options);
				}
			}else{
				holder.profileImage.setVisibility(View.VISIBLE);	
				holder.imageviewborder.setVisibility(View.VISIBLE);
				downloader.displayImage(contact.getProfilephoto(), holder.profileImage, options);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			holder.profileImage.setVisibility(View.VISIBLE);
			holder.imageviewborder.setVisibility(View.VISIBLE);
			downloader.displayImage(contact.getProfilephoto(), holder.profileImage, options);
		}		
		
		// Any address longer than one character is shown and tappable; shorter values show the
		// "Email" placeholder with no listener.
		if(contact.getEmailaddress().length()>1){
			holder.textViewProfileEmail.setText(contact.getEmailaddress());
			holder.textViewProfileEmail.setOnClickListener(new OnClickListener() {						
			
			@Override
			public void onClick(View v) {
				// On SDK levels below 14 the tap does nothing; otherwise it opens a mail chooser
				// and then tells the screen which contact was mailed.
				if(android.os.Build.VERSION.SDK_INT>=14){
					final Intent sendIntent = newEmailIntent(contactsView.getApplicationContext(), items.get(position).getEmailaddress(), "", "", "");
					 contactsView.startActivity(sendIntent);					
					 contactsView.mailToContact(items.get(position).getId());	
				}
			}
		});
		}else{
			
			holder.textViewProfileEmail.setOnClickListener(null);
			holder.textViewProfileEmail.setText("Email");		
		}
		
		// A number longer than one character is shown and tappable, while the message and call
		// icons below need more than seven characters. So "12345" shows its text but leaves those
		// icons inactive.
		if(contact.getPhonenumber().length()>1){
			holder.textViewProfilePhone.setText(contact.getPhonenumber());
			holder.textViewProfilePhone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						contactsView.call_msg_function(items.get(position).getId(),items.get(position).getPhonenumber());
					
					
				}
			});
			
		}else{
			holder.phone.setOnClickListener(null);
			holder.textViewProfilePhone.setOnClickListener(null);
			holder.textViewProfilePhone.setText("Phone number");
			
		}
		
		// For a merged contact a network badge is active if the merged source list contains its
		// name or the contact's own source equals it. For example, merged "facebook,twitter" with
		// source "phone" lights Facebook, Twitter and Mobile and leaves LinkedIn and Google
		// dimmed.
		if(items.get(position).getMerged().equalsIgnoreCase("Yes")){
			holder.imageViewmMerge.setImageResource(R.drawable.share_active);
			
			String merged = items.get(position).getM_src_contact();
			String source = items.get(position).getSrc_contact();
			
			// Visibility is set only when a badge turns active, so a badge made visible stays
			// visible when the recycled row binds an unmatched contact.
			if(merged.contains("facebook") || source.equalsIgnoreCase("facebook")){
				holder.imageViewmFB.setVisibility(View.VISIBLE);
				holder.imageViewmFB.setImageResource(R.drawable.facebook_active);		
			}else{
				holder.imageViewmFB.setImageResource(R.drawable.facebook_deactive);
			}
			if(merged.contains("twitter") || source.equalsIgnoreCase("twitter")){
				holder.imageViewmTw.setVisibility(View.VISIBLE);
				holder.imageViewmTw.setImageResource(R.drawable.twitter_active);	;
			}else{
				holder.imageViewmTw.setImageResource(R.drawable.twitter_deactive);	
			}
			if(merged.contains("linkedin") || source.equalsIgnoreCase("linkedin")){
				holder.imageViewmLn.setVisibility(View.VISIBLE);
				holder.imageViewmLn.setImageResource(R.drawable.linked_active);	;
			}else{
				holder.imageViewmLn.setImageResource(R.drawable.linked_deactive);	
			}
			if(merged.contains("google") || source.equalsIgnoreCase("google")){
				holder.imageViewmGp.setVisibility(View.VISIBLE);
				holder.imageViewmGp.setImageResource(R.drawable.googleplus_active);	;
			}else{
				holder.imageViewmGp.setImageResource(R.drawable.googleplus_deactive);
			}
			if(merged.contains("phone") || source.equalsIgnoreCase("phone")){
				holder.imageViewmMob.setVisibility(View.VISIBLE);
				holder.imageViewmMob.setImageResource(R.drawable.mobile_active);	;
			}else{
				holder.imageViewmMob.setImageResource(R.drawable.mobile_deactive);
			}		
			
		}else{
			// Resets every badge to inactive; for unmerged contacts the block below then lights
			// only the badge that matches the single source.
			holder.imageViewmMerge.setImageResource(R.drawable.share_deactive);
			holder.imageViewmMob.setImageResource(R.drawable.mobile_deactive);
			holder.imageViewmGp.setImageResource(R.drawable.googleplus_deactive);
			holder.imageViewmLn.setImageResource(R.drawable.linked_deactive);
			holder.imageViewmTw.setImageResource(R.drawable.twitter_deactive);
			holder.imageViewmFB.setImageResource(R.drawable.facebook_deactive);
		}
		
		// set  sng User icon active
		if(items.get(position).getIs_sng().equalsIgnoreCase("No"))
		{
			holder.imageViewmSNGUser.setImageResource(R.drawable.sng_deactive);
		}
		else
		{
			holder.imageViewmSNGUser.setImageResource(R.drawable.sng_active);	
		}
			
		
			// if there is single user image set  it according to the source
			
		if(items.get(position).getMerged().equalsIgnoreCase("No")	)
		{
				if(items.get(position).getSrc_contact().equalsIgnoreCase("facebook")){
				holder.imageViewmFB.setImageResource(R.drawable.facebook_active);
			
			}else if(items.get(position).getSrc_contact().equalsIgnoreCase("google")){
			
			holder.imageViewmGp.setImageResource(R.drawable.googleplus_active);
	
		}else if(items.get(position).getSrc_contact().equalsIgnoreCase("twitter")){
			
			holder.imageViewmTw.setImageResource(R.drawable.twitter_active);
	
		}else if(items.get(position).getSrc_contact().equalsIgnoreCase("linkedin")){
			
			holder.imageViewmLn.setImageResource(R.drawable.linked_active);
	
		}else if(items.get(position).getSrc_contact().equalsIgnoreCase("phone")){
			holder.imageViewmMob.setImageResource(R.drawable.mobile_active);
		}else{
			holder.imageViewmMob.setImageResource(R.drawable.mobile_deactive);
			holder.imageViewmGp.setImageResource(R.drawable.googleplus_deactive);
			holder.imageViewmLn.setImageResource(R.drawable.linked_deactive);
			holder.imageViewmTw.setImageResource(R.drawable.twitter_deactive);
			holder.imageViewmFB.setImageResource(R.drawable.facebook_deactive);
			holder.imageViewmMerge.setImageResource(R.drawable.share_deactive);	
		}
			
		}
		// More than seven characters is the threshold for treating the value as a usable number.
		// The contact id is stored on the screen before message or call actions, which may use it
		// later.
		if(items.get(position).getPhonenumber().length()>7){
			holder.message.setImageResource(R.drawable.message_icon_active_new);
			holder.phone.setImageResource(R.drawable.call_icon_active_new);
			
			holder.message.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					contactsView.contactID =items.get(position).getId();
					
					contactsView.messageToContact(items.get(position).getId(),items.get(position).getPhonenumber());
					
				}
			});
			
			holder.phone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				
					contactsView.contactID = items.get(position).getId();					
					contactsView.startcallToContact(items.get(position).getId(),items.get(position).getPhonenumber());					
					
				}
			});
			
		}else{
			holder.message.setImageResource(R.drawable.message_icon_new);
			holder.phone.setImageResource(R.drawable.call_icon_new);
			holder.message.setOnClickListener(null);
			holder.phone.setOnClickListener(null);
		}
		
		// Same seven-character threshold as the phone icons, and the same SDK 14 check and
		// follow-up notification as the email text tap.
		if(items.get(position).getEmailaddress().length()>7){
			holder.mail.setImageResource(R.drawable.mail_icon_active_new);
			holder.mail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(android.os.Build.VERSION.SDK_INT>=14){
						final Intent sendIntent = newEmailIntent(contactsView.getApplicationContext(), items.get(position).getEmailaddress(), "", "", "");
						contactsView.startActivity(sendIntent);					
						contactsView.mailToContact(items.get(position).getId());	
					}
					
				}
			});
		}else{
			holder.mail.setOnClickListener(null);
			holder.mail.setImageResource(R.drawable.mail_icon_new);
			
		}
		return convertView;
	}
	
	protected void updateCardContacts(int position, String state) {
		
		
	}
	/**
	 * Caches a row's child views so binding a recycled row skips findViewById.
	 */
	class ViewHolder{
		TextView textViewName; 
		TextView last_name_;
		TextView first_name_;
		ImageView no_image;
		TextView textViewProfileEmail; 
		TextView textViewProfilePhone;
		MLRoundedImageView profileImage;
		ImageView imageViewmMerge;
		public ImageView imageviewborder;
		ImageView imageViewSelected;
		LinearLayout layoutMerged;
		LinearLayout selectContact;
		ImageView message,phone,mail;
		ImageView imageViewmFB,imageViewmTw,imageViewmLn,imageViewmGp,imageViewmMob;
		public ImageView imageViewmSNGUser;
		CheckBox checkbox;
	}
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		switch (type) {
		case UPDATE_CARD_CONTACT:
			System.out.println(result);
			break;
		default	:
			break;
		}
	}
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data, APIResponseType type) {
		if(type==APIResponseType.FILE_UPLOAD){
			TaskHelper.execute(new FileAPIService(context, this,  data, APiFunction, type));	
		}else{
			TaskHelper.execute(new APIService(context, this,  data, APiFunction, type));	
		}		
	}
	@Override
	public void onApiError(String api) {
		System.out.println(api+" api error");
	}
	@Override
	public void onNetworkError() {
	
	}

	@Override
	public int getCount() {
		
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		
		// Uses the row position as the id, so ids describe places in the current list rather than
		// contacts, and they shift after filtering.
		return position;
	}
	
	@Override
	public Filter getFilter() {
		// sec_items is a snapshot of the full list, taken on the first filter and reused until
		// notifydata() clears it. Each new query therefore searches every contact, not the
		// previous result. Both the contact text and the constraint are lowercased before
		// matching.
		return new Filter() {
			// Runs off the main thread under Android's Filter contract. A contact matches when its
			// toString() contains the query, ignoring case.
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults oReturn = new FilterResults();
				System.out.println("performFiltering performFiltering performFiltering");
                final ArrayList<UserContact> results = new ArrayList<UserContact>();
                if (sec_items == null) 
                	sec_items = new ArrayList<UserContact>(items);
                
                // A null constraint leaves the result values unset, so publishResults assigns null
                // to items.
                if (constraint != null) {
                    if (sec_items != null && sec_items.size() > 0){
                    for (final UserContact g : sec_items) {
                        if (g.toString().toLowerCase().contains(constraint.toString().toLowerCase()))
                            results.add(g);
                    }
                    }
                    	
                    oReturn.values = results;
                }
				return oReturn;
			}
	
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint,FilterResults results) {
				System.out.println("publishResults publishResults publishResults");
				// Called on the main thread, so swapping items here and notifying the grid happen
				// together before any redraw.
				items = (ArrayList<UserContact>) results.values;
				// Both branches clear the screen's message text, whether or not anything matched.
				if(items != null && items.size()>0){
					System.out.println("items!=null&&items.size()>0");
					contactsView.textview_message.setText("");
				}else{
					System.out.println("items==null");
					contactsView.textview_message.setText("");
				}
				FILTERED=true;
				notifyDataSetChanged();
			}
		};
	}
	
	/**
	 * Restores the screen's full contact list only after a filter has been applied, then redraws.
	 * Clearing the snapshot afterwards makes the next search copy the current list, so contacts
	 * added since the last search are included.
	 */
	public void notifydata() {
		if(FILTERED)
		{
			FILTERED=false;
			items = contactsView.contacts;
		}
		this.notifyDataSetChanged();
		sec_items = null;
	}
	/**
	 * Builds a send intent typed message/rfc822 so the chooser offers mail apps. The recipient and
	 * CC are one-element arrays, and an empty string is passed through unchanged.
	 */
	public Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        		Intent intent = new Intent(Intent.ACTION_SEND);
        		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
        		intent.putExtra(Intent.EXTRA_TEXT, body);
      	 	 intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        		intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
        		intent.setType("message/rfc822");
        		return intent;
    }

}
