/*
 * Feeds a list of email engagement rows: EngageMain passes in the EmailEngage items, and getView
 * inflates or reuses a row and fills in the sender's name and photo, address, subject, date,
 * message type and reply count. It also styles the row bold or normal from two read flags. Taps on
 * the name or photo open CardContactEdit for an existing contact, or for adding the sender's
 * address, or do nothing for the signed-in user's own messages. dateFuction turns each row's
 * stored timestamp into short text, measured against start-of-today and current-time values taken
 * once in the constructor.
 */
package com.jalmevik.engage.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.engage.EngageMain;
import com.jalmevik.publisher.CardContactEdit;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.EmailEngage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EngageEmailAdapter extends BaseAdapter {

	/**
	 * Host activity; getView reads its name, profile_pic, imageLoader, options_pro and typeFace
	 * fields and calls its setTypeface helper.
	 */
	EngageMain context;

	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this empty list with the caller's list, so changes getView makes to
	 * an item's name and photo land on the caller's objects.
	 */
	ArrayList<EmailEngage> array = new ArrayList<EmailEngage>();
	public int last_updated_position = -1;
	/**
	 * calender holds midnight at the start of the day the adapter was built; calender2 is reused
	 * by dateFuction for every row, so each call overwrites it.
	 */
	private Calendar calender2, calender;
	/**
	 * Taken once, so every "minutes ago" or "hours ago" text is measured from the adapter's
	 * creation, not from when a row is drawn.
	 */
	private long currentTime;
	private String NONAME = new String("No Name ");

	public EngageEmailAdapter(EngageMain context,
			ArrayList<EmailEngage> engageEmailVector) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		array = engageEmailVector;
			calender = Calendar.getInstance();
			currentTime = System.currentTimeMillis();
			// start of today, used to tell whether a date falls on the current day
			calender.set(Calendar.HOUR_OF_DAY, 0);
			calender.set(Calendar.MINUTE, 0);
			calender.set(Calendar.SECOND, 0);
			calender.set(Calendar.MILLISECOND, 0);
			calender2 = Calendar.getInstance();
		
	}

	public int getCount() {
		return array.size();
	}

	public Object getItem(int position) {
		return array.get(position);
	}

	/**
	 * indexOf returns the first element equal to this item, so equal items report the same id.
	 */
	public long getItemId(int position) {
		return array.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given; the ViewHolder kept as the view's
		// tag saves repeating the findViewById lookups on reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.email_engage_listitem,
					parent, false);

			holder = new ViewHolder();

			holder.txt_from = (TextView) convertView
					.findViewById(R.id.textview_from);
			holder.txt_date = (TextView) convertView
					.findViewById(R.id.textview_date);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.textview_title);

			
			holder.email_engage_img = (ImageView) convertView
					.findViewById(R.id.email_engage_img);
			holder.textview_from_name = (TextView) convertView
					.findViewById(R.id.textview_from_name);
			holder.layout_row_background = (LinearLayout) convertView
					.findViewById(R.id.layout_row_background);
			holder.textview_email_type = (TextView) convertView
					.findViewById(R.id.textview_email_type);
			holder.email_replies = (TextView) convertView
					.findViewById(R.id.email_replies);
			holder.divider_view = (View) convertView
					.findViewById(R.id.divider_view);
			holder.imageview_arrow=(ImageView) convertView
					.findViewById(R.id.imageview_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Three cases. The signed-in or business user's own message shows the host's name and
		// photo and ignores taps. A sender with a non-empty contact id other than "0" opens that
		// contact. Any other sender gets a plus icon and opens a new contact form. Each case sets
		// its listeners, replacing those a recycled row still carries.
		if (array.get(position).getShow_profile() != null && (array.get(position).getShow_profile().equalsIgnoreCase("logged user") || array.get(position).getShow_profile().equalsIgnoreCase("business user"))) {
			// This writes into the item itself, so the name and photo shown below, and every later
			// redraw, use the host's values.
			array.get(position).setFirstname(context.name);
			array.get(position).setLastname("");
			array.get(position).setProfilephoto(context.profile_pic);
			holder.textview_from_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			
			// A no-op listener replaces any contact listener left on a recycled view.
			holder.textview_from_name.setOnClickListener(emptyListener);
			holder.email_engage_img.setOnClickListener(emptyListener);
		} else  if (array.get(position).getContact_id() != null && array.get(position).getContact_id().length() > 0 && !array.get(position).getContact_id().equalsIgnoreCase("0")) {
			holder.textview_from_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			
			gotoContactDetailListener(holder.textview_from_name, array.get(position).getContact_id(),array.get(position).getId());
			gotoContactDetailListener(holder.email_engage_img, array.get(position).getContact_id(),array.get(position).getId());
		} else {
			holder.textview_from_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus_icon, 0);
			gotoContactaddListener(holder.textview_from_name, array.get(position).getFrom_source(),array.get(position).getId());
			gotoContactaddListener(holder.email_engage_img, array.get(position).getFrom_source(),array.get(position).getId());
		}
		
		((EngageMain) context).imageLoader.displayImage(array.get(position)
				.getProfilephoto(), holder.email_engage_img,
				((EngageMain) context).options_pro);
		
		// Example: first name "Ana" and a null last name give "Ana ", shown as "Ana  "; two empty
		// parts give " ", which trims to nothing and shows NONAME.
		String f_name="",l_name="";
		if(array.get(position).getFirstname()!= null && array.get(position).getFirstname().length() > 0) {
			f_name=array.get(position).getFirstname();
		}
		if(array.get(position).getLastname()!= null && array.get(position).getLastname().length() > 0) {
			l_name=array.get(position).getLastname();
		}
		f_name=f_name+" "+l_name;
		
		if (f_name.trim().length() > 0) {
			holder.textview_from_name.setText(f_name+" ");
		}
		else {
			holder.textview_from_name.setText(NONAME);
		}
		
		holder.txt_from.setText(array.get(position).getFrom_source());

		holder.txt_title.setText(array.get(position).getEmail_subject());

		String date_string;
		if (array.get(position).getUpdated_date() != null
				&& array.get(position).getUpdated_date().length() > 0) {
			// The created date is used only when the updated date is null or empty.
			date_string = array.get(position).getUpdated_date();
		} else {
			date_string = array.get(position).getCreated_date();
		}

		dateFuction(date_string,holder.txt_date);

		// Filled by every branch below: a word to follow the count, "0" as a marker for "(No
		// reply)", or empty to hide the count view.
		String str_no_of_replies;
		if (array.get(position).getMessage_source() != null && array.get(position).getMessage_source().equalsIgnoreCase("campaign")) {
			holder.textview_email_type.setText("Campaign");
			holder.textview_email_type.setVisibility(View.VISIBLE);
			holder.divider_view.setVisibility(View.VISIBLE);
			
			try {
				int no_of_replies = Integer
						.parseInt(array.get(position).getTot_reply());
				// For campaigns, 1 gives "(1 reply)" and 4 gives "(4 replies)".
				if (no_of_replies == 0) {
					str_no_of_replies = "0";
				} else if (no_of_replies == 1) {
					str_no_of_replies = "reply";
				} else {
					str_no_of_replies = "replies";
				}
			} catch (Exception e) {
				e.printStackTrace();
				str_no_of_replies = "";
			}
		} else if (array.get(position).getMessage_source() != null && array.get(position).getMessage_source().equalsIgnoreCase("board")) {
			holder.textview_email_type.setText("Direct Enquiry");
			holder.textview_email_type.setVisibility(View.VISIBLE);
			holder.divider_view.setVisibility(View.VISIBLE);
			
			try {
				int no_of_replies = Integer
						.parseInt(array.get(position).getTot_reply());
				// Board rows hide a zero count; 1 gives "(1 Enquire)" and 3 gives "(3 Enquiries)".
				if (no_of_replies == 0) {
					str_no_of_replies = "";
					
				} else if (no_of_replies == 1) {
					str_no_of_replies = "Enquire";
				} else {
					str_no_of_replies = "Enquiries";
				}
			} catch (Exception e) {
				e.printStackTrace();
				str_no_of_replies = "";
			}
		}else {
			// Any other source, null included, gets the same label as board rows, but every path
			// here yields empty text, so its count is hidden.
			holder.textview_email_type.setText("Direct Enquiry");
			holder.textview_email_type.setVisibility(View.VISIBLE);
			holder.divider_view.setVisibility(View.VISIBLE);
			try {
				int no_of_replies = Integer
						.parseInt(array.get(position).getTot_reply());
				if (no_of_replies == 0) {
					str_no_of_replies = "";
					
				} else if (no_of_replies == 1) {
					str_no_of_replies = "";
				} else {
					str_no_of_replies = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				str_no_of_replies = "";
			}
			
		}

		// setVisibility is called in both branches, because a recycled row may still show the
		// previous item's count.
		if (str_no_of_replies.length() > 0) {
			holder.email_replies.setVisibility(View.VISIBLE);
			if(str_no_of_replies.equalsIgnoreCase("0")){
				holder.email_replies.setText("(No reply)");
			} else {
				holder.email_replies.setText("("+array.get(position).getTot_reply()
				 + " " + str_no_of_replies+")");
			}
		} else {
			holder.email_replies.setVisibility(View.GONE);
			holder.email_replies.setText("");
		}
		
		try{
			// Mark_read "0" gives bold text and the unread background; any other value gives
			// normal text and the read background. A null flag throws here, and the catch only
			// prints the trace, leaving the views as they were.
			if (array.get(position).getMark_read().equalsIgnoreCase("0")) {
				
				context.setTypeface(holder.textview_from_name);
				context.setTypeface(holder.txt_from);
				context.setTypeface(holder.txt_date);
				context.setTypeface(holder.txt_title);
				context.setTypeface(holder.email_replies);
				context.setTypeface(holder.textview_email_type);
				
				holder.textview_from_name.setTypeface(((EngageMain) context).typeFace,Typeface.BOLD );
				holder.txt_from.setTypeface(((EngageMain) context).typeFace,Typeface.BOLD );
				holder.txt_title.setTypeface(((EngageMain) context).typeFace,Typeface.BOLD );
				holder.layout_row_background.setBackgroundResource(R.color.interact_email_unread);
			} else {
				context.setTypeface(holder.textview_from_name);
				context.setTypeface(holder.txt_from);
				context.setTypeface(holder.txt_date);
				context.setTypeface(holder.txt_title);
				context.setTypeface(holder.email_replies);
				context.setTypeface(holder.textview_email_type);
				
				holder.textview_from_name.setTypeface(((EngageMain) context).typeFace,Typeface.NORMAL);
				holder.txt_from.setTypeface(((EngageMain) context).typeFace,Typeface.NORMAL );
				holder.txt_title.setTypeface(((EngageMain) context).typeFace,Typeface.NORMAL );
				
				holder.layout_row_background
						.setBackgroundResource(R.color.interact_email_read);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
		// This runs after the mark_read block and sets the weight of the same three views again,
		// so view_flag decides bold or normal while the background stays as mark_read chose it.
		if (array.get(position).getView_flag().equalsIgnoreCase("0")) {
			
			context.setTypeface(holder.textview_from_name);
			context.setTypeface(holder.txt_from);
			context.setTypeface(holder.txt_date);
			context.setTypeface(holder.txt_title);
			context.setTypeface(holder.email_replies);
			context.setTypeface(holder.textview_email_type);
			
			holder.textview_from_name.setTypeface(((EngageMain) context).typeFace,Typeface.BOLD);
			holder.txt_from.setTypeface(((EngageMain) context).typeFace,Typeface.BOLD );
			holder.txt_title.setTypeface(((EngageMain) context).typeFace,Typeface.BOLD );
		} else {
			
			context.setTypeface(holder.textview_from_name);
			context.setTypeface(holder.txt_from);
			context.setTypeface(holder.txt_date);
			context.setTypeface(holder.txt_title);
			context.setTypeface(holder.email_replies);
			context.setTypeface(holder.textview_email_type);
			
			
			holder.textview_from_name.setTypeface(((EngageMain) context).typeFace,Typeface.NORMAL);
			holder.txt_from.setTypeface(((EngageMain) context).typeFace,Typeface.NORMAL );
			holder.txt_title.setTypeface(((EngageMain) context).typeFace,Typeface.NORMAL );
			
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return convertView;
	}

	private class ViewHolder {

		TextView txt_from;
		TextView txt_date;
		TextView txt_title;
		TextView textview_from_name;
		LinearLayout layout_row_background;
		TextView textview_email_type;
		public ImageView email_engage_img;
		public View divider_view;
		public ImageView imageview_arrow;
		TextView email_replies;
	}
	
	private View.OnClickListener emptyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		
		}
	};
	/**
	 * The tap opens CardContactEdit with the contact id and the item's id as parent_id.
	 */
	void gotoContactDetailListener(final View view, final String contactID,final String parent_id) {
		 OnClickListener gotoContactListener = new OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 Intent intent = new Intent(context, CardContactEdit.class);
		 intent.putExtra("contactID", contactID);
		 intent.putExtra("parent_id", parent_id);
		 context.startActivity(intent);
		 }
		 
		 };
		 view.setOnClickListener(gotoContactListener);
		}
	
	/**
	 * The tap opens CardContactEdit with the sender's address under "email" instead of a contact
	 * id, so the form starts a new contact.
	 */
	private void gotoContactaddListener(final View view, final String from_source,final String id) {
		
		 OnClickListener gotoContactListener = new OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 Intent intent = new Intent(context, CardContactEdit.class);
			 intent.putExtra("email", from_source);
			 intent.putExtra("parent_id", id);
			 context.startActivity(intent);
		 }
		 
		 };
		 view.setOnClickListener(gotoContactListener);
	}
	/**
	 * Writes a short date into txt_date: relative or clock time for today, day and month
	 * otherwise, and empty text for a null string or any failure.
	 */
	void dateFuction(String date_string,TextView txt_date){
		String getPostDateString=null;
    	try{
    		
    	
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date oldDate = null;
		if (date_string != null) {
			try {
				// Expects a date and time such as "2020-03-05 09:15:00"; other text throws
				// ParseException.
				oldDate = dateFormat.parse(date_string);
			
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// After a failed parse oldDate is null, so setTime throws and the outer catch leaves
			// the date text empty.
			calender2.setTime(oldDate);
			calender2.set(Calendar.HOUR_OF_DAY, 0);
			calender2.set(Calendar.MINUTE, 0);
			calender2.set(Calendar.SECOND, 0);
			calender2.set(Calendar.MILLISECOND, 0);

    	
			
    	// Equal midnights mean the date falls on the day the adapter was built; calender2 then
    	// gets back its full time so minutes can be counted.
    	if (calender.getTimeInMillis() == calender2.getTimeInMillis()){
    		calender2.setTime(oldDate);	
    		long mins = 0;	
        	// Example: a row stamped 09:00 with currentTime 09:45 gives 45 and "45 minutes ago".
        	mins = (currentTime - calender2.getTimeInMillis())/60000;
			if (mins == 1){
				getPostDateString=mins+" minute ago";
			} else if (mins > 1 && mins < 60){
				getPostDateString=mins+" minutes ago";
			} else {
				// Example: 180 minutes becomes 3 and "3 hours ago". Zero minutes, 12 or more
				// hours, or a time after currentTime all fall through to the clock time.
				mins = mins/60;
				if (mins == 1){
					getPostDateString=mins+" hour ago";
				} else if( mins > 1 && mins < 12){
					getPostDateString=mins+" hours ago";
				} else{
					// Follows the device's 12 or 24 hour setting, for example "14:05" or "02:05
					// PM".
					if(android.text.format.DateFormat.is24HourFormat(context)){
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
				        getPostDateString = simpleDateFormat.format(oldDate);
					}else{
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
			        getPostDateString = simpleDateFormat.format(oldDate);
					}
				}
			}
    	} else {
    		// Any other day, including later ones, shows day and month, such as "05 Mar".
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
	        getPostDateString = simpleDateFormat.format(oldDate);
			
		}
		
		if(getPostDateString!=null){
			txt_date.setText(getPostDateString);
		}else{
			txt_date.setText("");
		}
    	} else{
    		txt_date.setText("");
    	}
    	}catch(Exception e){
    		txt_date.setText("");
    	}
	}
}
