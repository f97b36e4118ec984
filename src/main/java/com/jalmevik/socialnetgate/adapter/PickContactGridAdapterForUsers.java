/*
 * Backs a grid of user contacts on a picker screen. getView binds each UserContact to a recycled
 * row, showing a name, initials or photo, email and phone text, source badges and a selection
 * mark. Selection lives in the host screen's selectedContacts map, keyed by the parsed integer id,
 * so tapping a row edits that map and updates the host's header counter. getFilter narrows items
 * to contacts whose toString contains the query and keeps the first full list in sec_items;
 * notifydata restores items from the host's contacts list once a filter has run. API requests go
 * through TaskHelper with this adapter as the callback.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.publisher.ChooseContactsForUsers;
import com.jalmevik.socialnetgate.AppDataPref;
import com.jalmevik.socialnetgate.MLRoundedImageView;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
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

public class PickContactGridAdapterForUsers  extends BaseAdapter implements Filterable,IAPIService{
	private Context context;
	private int resource;
	/**
	 * The list that getCount, getItem and getView read; filtering and notifydata replace this
	 * reference rather than editing it, so other holders of the old list stop seeing what the grid
	 * shows.
	 */
	public List<UserContact> items;
	private ChooseContactsForUsers contactsView;
	private Typeface typeFace;
	private ViewHolder viewHolder;
	private AppDataPref appDataPref;
	public static int SELECTED_CONTACT_COUNT = 0;
	private ImageLoader downloader;
	private DisplayImageOptions options;
	private List<NameValuePair> data;
	/**
	 * Typeface and image options are built once here and shared by every row bind.
	 */
	public PickContactGridAdapterForUsers(Context context, int resource, List<UserContact> items,
			ChooseContactsForUsers contactsView) {		
		this.context = context;
		this.contactsView = contactsView;
		this.resource = resource;
		this.items = items;
		this.appDataPref = new AppDataPref(context);
		typeFace = Typeface.createFromAsset(context.getAssets(), "Ubuntu-L.ttf");
		downloader = ImageLoader.getInstance();
		// A placeholder drawable is shown while loading, for an empty URI and on failure; decoded
		// images are cached in memory as RGB_565, which uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image_available)
				.showImageForEmptyUri(R.drawable.no_image_available)
				.showImageOnFail(R.drawable.no_image_available).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		// The position doubles as the id, so ids shift whenever items is replaced by a filtered
		// list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a fresh row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(this.resource, null);
			holder = new ViewHolder();
			holder.textViewName = (TextView) convertView
					.findViewById(R.id.textViewProfileName);
			holder.first_name_=(TextView)convertView.findViewById(R.id.first_name_);
			holder.last_name_=(TextView) convertView.findViewById(R.id.last_name_);
			holder.no_image=(ImageView)convertView.findViewById(R.id.no_image);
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
			// The holder is tagged onto the tappable views so a click listener can reach the same
			// row's views through v.getTag().
			holder.imageViewSelected.setTag(holder);
			holder.imageviewborder = (ImageView) convertView
					.findViewById(R.id.imageviewborder);
			holder.layoutMerged = (LinearLayout) convertView
					.findViewById(R.id.layoutMerged);
			holder.selectContact = (LinearLayout) convertView
					.findViewById(R.id.selectContact);
			holder.selectContact.setTag(holder);			
			holder.message= (ImageView) convertView.findViewById(R.id.imageViewMessage);
			holder.phone = (ImageView) convertView.findViewById(R.id.imageViewPhone);
			holder.mail = (ImageView) convertView.findViewById(R.id.imageViewMail);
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
		
		
		// Integer.parseInt throws NumberFormatException for a non-numeric id, which ends this
		// bind. Because rows are recycled, both branches must set the mark, or a previous
		// contact's state would remain.
		if(contactsView.selectedContacts.containsKey(Integer.parseInt( items.get(position).getId()))){
			
			System.out.println("selected already "+items.get(position).getId());
			holder.imageViewSelected.setImageResource(R.drawable.active);
			}
			else{
				
				holder.imageViewSelected.setImageResource(R.drawable.deactive);
			}
		
		holder.selectContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A row is selectable if its email is longer than 2 characters and passes the
				// host's isEmailValid, or if its phone number is 6 to 14 characters long; && binds
				// tighter than ||. For example, a 5-character number with no valid email is
				// rejected and gets the toast.
				if(items.get(position).getEmailaddress().length()>2 && contactsView.isEmailValid(items.get(position).getEmailaddress())|| 
						(items.get(position).getPhonenumber().length()>5 && items.get(position).getPhonenumber().length()<15)){
				
				final UserContact uc=items.get(position);
				ViewHolder holder=(ViewHolder)v.getTag();
				// Tapping toggles membership in the shared map, keyed by the same parsed id used
				// above.
				if(contactsView.selectedContacts.containsKey(Integer.parseInt( uc.getId()))){
					contactsView.selectedContacts.remove(Integer.valueOf(Integer.parseInt( uc.getId())));
					holder.imageViewSelected.setImageResource(R.drawable.deactive);
					// After a removal the counter shows the new size; once the map is empty, the
					// header checkbox returns to its plain image and the counter is hidden.
					if(contactsView.selectedContacts.size()!=0){
					contactsView.imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
					contactsView.imageViewText.setText(contactsView.selectedContacts.size()+"");
					}else{
						
						contactsView.imageViewGrid.setImageResource(R.drawable.top_checkbox);
						contactsView.imageViewText.setVisibility(View.GONE);
					}
				}else{
					contactsView.selectedContacts.put(Integer.parseInt(uc.getId()),uc);
					holder.imageViewSelected.setImageResource(R.drawable.active);
					contactsView.imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
					// The counter is made visible again here because it may have been hidden when
					// the map last became empty.
					contactsView.imageViewText.setVisibility(View.VISIBLE);
					contactsView.imageViewText.setText(contactsView.selectedContacts.size()+"");
					
					
				}
				}else{
					
					contactsView.showToast("Please choose contacts with valid email address or phonenumber");
					
				}
				
			}
		});
		
		
		

		UserContact contact = items.get(position);
		String name =contact.getFirstname()+" "+contact.getLastname();
		// The full name is lowercased and then capitalized per whitespace-separated word: "aBC
		// dEF" becomes "Abc Def".
		name =WordUtils.capitalize( name.toLowerCase());
		holder.textViewName.setText((name));
		
		// Without a real photo, show the initials instead when both are letters
		try{
			// Initials replace the photo only when the photo URL contains the no-user-image
			// marker, the last name is non-empty, and both first characters are letters; every
			// other case loads the photo.
			if(contact.getProfilephoto().contains("no-user-image")){
			if(contact.getLastname().isEmpty()){
				holder.profileImage.setVisibility(View.VISIBLE);
				holder.imageviewborder.setVisibility(View.VISIBLE);
					downloader.displayImage(contact.getProfilephoto(), holder.profileImage,
							options);
			}else{
				// The name always has at least the joining space, so this never fails on length;
				// an empty first name yields that space, which is not a letter, so the photo path
				// is taken.
				char fchar=name.substring(0, 1).charAt(0);	
				if(Character.isLowerCase(fchar) || Character.isUpperCase(fchar)){
				holder.first_name_.setText(String.valueOf(Character.toUpperCase(fchar)));
				
				char lchar=contact.getLastname().substring(0, 1).charAt(0);
				
				if(Character.isLowerCase(lchar) || Character.isUpperCase(lchar)){
					
					holder.last_name_.setText(String.valueOf(Character.toUpperCase(lchar)));
					// With both letters present, the photo and its border are hidden in favour of
					// the initials.
					holder.profileImage.setVisibility(View.GONE);	
					holder.imageviewborder.setVisibility(View.GONE);
				}else{
					holder.profileImage.setVisibility(View.VISIBLE);
					holder.imageviewborder.setVisibility(View.VISIBLE);
					downloader.displayImage(contact.getProfilephoto(), holder.profileImage,
							options);
					
				}
			}else{
				holder.profileImage.setVisibility(View.VISIBLE);
				holder.imageviewborder.setVisibility(View.VISIBLE);
				downloader.displayImage(contact.getProfilephoto(), holder.profileImage,
						options);
			}
			
			}
		}else{
			holder.profileImage.setVisibility(View.VISIBLE);
			holder.imageviewborder.setVisibility(View.VISIBLE);
			downloader.displayImage(contact.getProfilephoto(), holder.profileImage,
					options);
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
		 
		
		// The listener is cleared in the else branch so a recycled row does not keep the previous
		// contact's click action; the same holds for the phone, message, call and mail icons
		// below.
		if (contact.getEmailaddress().length() > 1) {
			holder.textViewProfileEmail.setText(contact.getEmailaddress());
			holder.textViewProfileEmail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The compose intent is started only on API 14 and above, and only then is the
					// host told via mailToContact; on older versions the tap does nothing.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						Intent sendIntent = newEmailIntent(contactsView.getApplicationContext(), items.get(position)
								.getEmailaddress(),"","", "");
						contactsView.startActivity(sendIntent);
						contactsView.mailToContact(items.get(position).getId());
					}
				}
			});
		} else {
			holder.textViewProfileEmail.setOnClickListener(null);
			holder.textViewProfileEmail.setText("Email");
		}

		if (contact.getPhonenumber().length() > 1) {
			holder.textViewProfilePhone.setText(contact.getPhonenumber());
			holder.textViewProfilePhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					contactsView.call_msg_function(items.get(position).getId(), items
							.get(position).getPhonenumber());
				}
			});
		} else {
			holder.textViewProfilePhone.setOnClickListener(null);
			holder.textViewProfilePhone.setText("Phone number");
		}

			// For a merged contact, a badge turns active when the merged-source string contains
			// its keyword (case-sensitive) or the primary source equals it (case-insensitive). For
			// example, merged "phone" with a different primary source still lights the mobile
			// badge.
			if (items.get(position).getMerged().equalsIgnoreCase("Yes")) {
				holder.imageViewmMerge
						.setImageResource(R.drawable.share_active);
				String merged = items.get(position).getM_src_contact();
				String source = items.get(position).getSrc_contact();
				if (merged.contains("facebook")
						|| source.equalsIgnoreCase("facebook")) {
					holder.imageViewmFB.setVisibility(View.VISIBLE);
					holder.imageViewmFB
							.setImageResource(R.drawable.facebook_active);
				} else {
					holder.imageViewmFB
							.setImageResource(R.drawable.facebook_deactive);
				}
				if (merged.contains("twitter")
						|| source.equalsIgnoreCase("twitter")) {
					holder.imageViewmTw.setVisibility(View.VISIBLE);
					holder.imageViewmTw
							.setImageResource(R.drawable.twitter_active);
				} else {
					holder.imageViewmTw
							.setImageResource(R.drawable.twitter_deactive);
				}
				if (merged.contains("linkedin")
						|| source.equalsIgnoreCase("linkedin")) {
					holder.imageViewmLn.setVisibility(View.VISIBLE);
					holder.imageViewmLn
							.setImageResource(R.drawable.linked_active);
				} else {
					holder.imageViewmLn
							.setImageResource(R.drawable.linked_deactive);
				}
				if (merged.contains("google")
						|| source.equalsIgnoreCase("google")) {
					holder.imageViewmGp.setVisibility(View.VISIBLE);
					holder.imageViewmGp
							.setImageResource(R.drawable.googleplus_active);
				} else {
					holder.imageViewmGp
							.setImageResource(R.drawable.googleplus_deactive);
				}
				if (merged.contains("phone")
						|| source.equalsIgnoreCase("phone")) {
					holder.imageViewmMob.setVisibility(View.VISIBLE);
					holder.imageViewmMob
							.setImageResource(R.drawable.mobile_active);
				} else {
					holder.imageViewmMob
							.setImageResource(R.drawable.mobile_deactive);
				}
			} else {
				holder.imageViewmMerge
						.setImageResource(R.drawable.share_deactive);
				holder.imageViewmMob
						.setImageResource(R.drawable.mobile_deactive);
				holder.imageViewmGp
						.setImageResource(R.drawable.googleplus_deactive);
				holder.imageViewmLn
						.setImageResource(R.drawable.linked_deactive);
				holder.imageViewmTw
						.setImageResource(R.drawable.twitter_deactive);
				holder.imageViewmFB
						.setImageResource(R.drawable.facebook_deactive);
			}
			
				// Any value other than "No" in any case, including an empty string, shows the
				// active badge.
				if (items.get(position).getIs_sng()
						.equalsIgnoreCase("No")) {
					holder.imageViewmSNGUser
							.setImageResource(R.drawable.sng_deactive);
				} else {
					holder.imageViewmSNGUser
							.setImageResource(R.drawable.sng_active);
				}
			// For an unmerged contact, only the badge matching the source is switched on. An
			// unrecognized source resets every badge and the merge icon to inactive.
			if (items.get(position).getMerged()
					.equalsIgnoreCase("No")) {
				if (items.get(position).getSrc_contact()
						.equalsIgnoreCase("facebook")) {
					holder.imageViewmFB
							.setImageResource(R.drawable.facebook_active);
				} else if (items.get(position).getSrc_contact()
						.equalsIgnoreCase("google")) {
					holder.imageViewmGp
							.setImageResource(R.drawable.googleplus_active);
				} else if (items.get(position).getSrc_contact()
						.equalsIgnoreCase("twitter")) {
					holder.imageViewmTw
							.setImageResource(R.drawable.twitter_active);
				} else if (items.get(position).getSrc_contact()
						.equalsIgnoreCase("linkedin")) {
					holder.imageViewmLn.setImageResource(R.drawable.linked_active);
				} else if (items.get(position).getSrc_contact()
						.equalsIgnoreCase("phone")) {
					holder.imageViewmMob.setImageResource(R.drawable.mobile_active);
				} else {
					holder.imageViewmMob
							.setImageResource(R.drawable.mobile_deactive);
					holder.imageViewmGp
							.setImageResource(R.drawable.googleplus_deactive);
					holder.imageViewmLn
							.setImageResource(R.drawable.linked_deactive);
					holder.imageViewmTw
							.setImageResource(R.drawable.twitter_deactive);
					holder.imageViewmFB
							.setImageResource(R.drawable.facebook_deactive);
					holder.imageViewmMerge
							.setImageResource(R.drawable.share_deactive);
				}

			}

			// Message and call need a phone number longer than 7 characters, which is stricter
			// than the selection rule: a 7-character number can be selected, but its icons stay
			// inactive and untappable.
			if (items.get(position).getPhonenumber().length() > 7) {
				holder.message.setImageResource(R.drawable.message_icon_active_new);
				holder.phone.setImageResource(R.drawable.call_icon_active_new);
				holder.message.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						contactsView.messageToContact(items.get(position).getId(), items
								.get(position).getPhonenumber());
						
						
					}
				});
				holder.phone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						contactsView.startcallToContact(items.get(position).getId(),items
								.get(position).getPhonenumber());
						
					}
				});	
			} else {
				holder.message.setImageResource(R.drawable.message_icon_new);
				holder.phone.setImageResource(R.drawable.call_icon_new);
				holder.message.setOnClickListener(null);
				holder.phone.setOnClickListener(null);
			}

			// The mail icon needs more than 7 characters, while the email text above needs only 2.
			// A 6-character address therefore shows as tappable text, but its icon stays inactive.
			if (items.get(position).getEmailaddress().length() > 7) {
				holder.mail.setImageResource(R.drawable.mail_icon_active_new);
				holder.mail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							Intent sendIntent = newEmailIntent(contactsView
									.getApplicationContext(), items.get(position)
									.getEmailaddress(),"","", "");
							contactsView.startActivity(sendIntent);
							contactsView.mailToContact(items.get(position)
									.getId());
						}
					}
				});
			} else {
				holder.mail.setOnClickListener(null);
				holder.mail.setImageResource(R.drawable.mail_icon_new);
			}

		return convertView;
	}

	protected void updateCardContacts(int position, String state) {
	}
	
	
	/**
	 * Only UPDATE_CARD_CONTACT responses are handled, and they are just printed; other types are
	 * ignored.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {

		switch (type) {		
		case UPDATE_CARD_CONTACT:
			
			System.out.println(result);
			
			break;
				
		default:
			break;
		}	

	}
	
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {

		// APIService is given this adapter as its callback, so results come back through
		// getAPIResponse or onApiError.
		TaskHelper.execute(new APIService(context, this, data, APiFunction,
				 type));

	}
	

	@Override
	public void onApiError(String api) {
		System.out.println(api+" api error");
	}

	@Override
	public void onNetworkError() {		
		
	}

	/**
	 * Caches one row's child views. One instance is created per inflated row and is stored in the
	 * tags of the row, the selection image and the select area.
	 */
	class ViewHolder {
		TextView textViewName;
		TextView first_name_;
		TextView last_name_;
		ImageView no_image;
		TextView textViewProfileEmail;
		TextView textViewProfilePhone;
		MLRoundedImageView profileImage;
		ImageView imageViewmMerge;
		ImageView imageViewSelected;
		public ImageView imageviewborder;
		CheckBox checkbox;
		LinearLayout layoutMerged;
		
		LinearLayout selectContact;
		ImageView message;
		ImageView phone;
		ImageView mail;
		ImageView imageViewmFB;
		ImageView imageViewmTw;
		ImageView imageViewmLn;
		ImageView imageViewmGp;
		ImageView imageViewmMob;	
		public ImageView imageViewmSNGUser;
	}	
	 /**
	  * A snapshot of the full list, taken on the first filter pass; later passes search this
	  * snapshot rather than the already narrowed items.
	  */
	 private List<UserContact> sec_items; 
	 /**
	  * Tells notifydata whether items currently holds a filtered result that must be swapped back.
	  */
	 public boolean FILTERED = false;
	 @Override 
	 public Filter getFilter() { 
	    
		return new Filter() { 
	       @Override 
	       protected FilterResults performFiltering(CharSequence constraint) { 
		FilterResults oReturn = new FilterResults(); 
		System.out.println("performFiltering performFiltering performFiltering");
		ArrayList<UserContact> results = new ArrayList<UserContact>(); 
		// Matching is a case-insensitive substring test on each contact's toString, so an empty
		// query keeps every contact. A null query leaves values unset.
		if (sec_items == null) 
		sec_items = new ArrayList<UserContact>(items); 
		      if (constraint != null) { 
			if (sec_items != null && sec_items.size() > 0) { 
			  for (final UserContact g : sec_items) { 		 
			    if (g.toString().toLowerCase().contains(constraint.toString().toLowerCase())) {
			      results.add(g); 
			  }
			 }
		}
		  oReturn.values = results; 
		} 
		return oReturn; 
		 }
          @SuppressWarnings("unchecked")
          @Override 
          protected void publishResults(CharSequence constraint,FilterResults results) {
	 	    System.out.println("publishResults publishResults publishResults");
	      // The filtered list replaces items outright; both branches then clear the host's message
	      // text.
	      items= (ArrayList<UserContact>) results.values; 
	      if (items != null && items.size() > 0) { 
	    	  System.out.println("items!=null&&items.size()>0");
	      contactsView.textview_message.setText(""); 
	   }
	      else
	      { System.out.println("items==null");
	    	  contactsView.textview_message.setText("");
	      }
	      FILTERED = true; 	
	      notifyDataSetChanged();
		 }
		};
          }
	 /**
	  * Rebinds the grid. If a filter has been applied, items is first pointed back at the host's
	  * contacts list and the flag is cleared; otherwise it only refreshes.
	  */
	 public void notifydata()
	   { 
	     if(FILTERED){ 	    
	     FILTERED = false;
	     items= contactsView.contacts; 
	     }
	     notifyDataSetChanged();
	   }
		/**
		 * Builds an ACTION_SEND intent typed message/rfc822 so that only mail-capable apps
		 * respond. The address and cc go in one-element arrays because those extras take String[];
		 * callers here pass empty subject, body and cc.
		 */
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
	
}
