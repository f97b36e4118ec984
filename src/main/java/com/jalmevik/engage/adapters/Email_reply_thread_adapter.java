/*
 * Renders the emails of a reply thread, one EmailEngage per row, with avatar, sender name (or a
 * fallback), sender address, subject and a relative date label. Tapping the name or avatar opens
 * CardContactEdit for a known contact, or with the sender address when no contact is linked. The
 * mark_read flag picks the row background, and both it and view_flag set bold or normal text, with
 * view_flag applied last. The constructor records midnight today and the current time once, and
 * datefunction measures every row's age against these two values, not the time of drawing.
 */
package com.jalmevik.engage.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * Adapter listing the emails of a reply thread
 */
public class Email_reply_thread_adapter extends BaseAdapter {

	/**
	 * The empty list set here is replaced by the constructor argument. getCount, getItem and the
	 * click listeners all read that list.
	 */
	ArrayList<EmailEngage> array = new ArrayList<EmailEngage>();
	EngageMain context;
	/**
	 * Shown when both first and last name are missing or blank.
	 */
	private String NONAME="No Name ";
	/**
	 * calender holds the start of the day on which the adapter was built. currentTime is the
	 * moment of construction. calender2 is scratch space overwritten by each datefunction call.
	 */
	private Calendar calender;
	private long currentTime;
	private Calendar calender2;
	
	public Email_reply_thread_adapter(EngageMain context,
			ArrayList<EmailEngage> array) {
		this.context = context;
		this.array = array;
		calender= Calendar.getInstance();
		currentTime=System.currentTimeMillis();
		// Zeroing hour, minute, second and millisecond makes calender midnight of today, the value
		// datefunction compares each row's day against.
		calender.set(Calendar.HOUR_OF_DAY, 0);
		calender.set(Calendar.MINUTE, 0);
		calender.set(Calendar.SECOND, 0);
		calender.set(Calendar.MILLISECOND, 0);
		calender2= Calendar.getInstance();
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first index holding an element equal to this row's item. That equals
		// position unless an earlier element is equal to it.
		return array.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The inflater is fetched from the context on every call, while the holder pattern below
		// still avoids repeated view lookups for recycled rows.
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;

		// first time row want to create
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.email_reply_thread, null);
			holder = new ViewHolder();
			holder.interact_reply_textview_from = (TextView) convertView
					.findViewById(R.id.interact_reply_textview_from);
			holder.interact_reply_textview_date = (TextView) convertView
					.findViewById(R.id.interact_reply_textview_date);
			holder.interact_reply_textview_title = (TextView) convertView
					.findViewById(R.id.interact_reply_textview_title);
			holder.interact_reply_email_img = (ImageView)convertView.findViewById(R.id.interact_reply_email_img);
			holder.interact_reply_textview_from_name =(TextView)convertView
					.findViewById(R.id.interact_reply_textview_from_name);
			holder.interact_reply_layout_row_background = (LinearLayout)convertView
					.findViewById(R.id.interact_reply_layout_row_background);
			holder.interact_reply_textview_email_type = (TextView)convertView
					.findViewById(R.id.interact_reply_textview_email_type);
			holder.interact_email_replies = (TextView)convertView
					.findViewById(R.id.interact_email_replies);
			holder.divider_view=convertView.findViewById(R.id.divider_view);
			holder.interact_reply_imageview_arrow = (ImageView)convertView.findViewById(R.id.interact_reply_imageview_arrow);	
			
			// hold the view object as an tag to the view
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// These three views are hidden on every bind, and nothing in this adapter makes them
		// visible again.
		holder.interact_email_replies.setVisibility(View.GONE);
		holder.interact_reply_textview_email_type.setVisibility(View.GONE);
		holder.divider_view.setVisibility(View.GONE);
		((EngageMain)context).imageLoader.displayImage(array.get(position).getProfilephoto(), holder.interact_reply_email_img,((EngageMain)context).options_pro);
		
		// Null or empty name parts become "" and are joined with one space. For example, first
		// "Ann" with last null gives "Ann ", which is shown as is. With both missing the result is
		// " ", which trims to empty and selects NONAME.
		String firstname="";
		if(array.get(position).getFirstname() != null && array.get(position).getFirstname().length()>0)
			firstname = array.get(position).getFirstname();
				
		String lastname="";
		if(array.get(position).getLastname() != null  && array.get(position).getLastname().length()>0)
			lastname = array.get(position).getLastname();
		
		String	name=firstname+" "+lastname;
				
		if(name.trim().length() > 0)
			holder.interact_reply_textview_from_name.setText(name);
		else
			holder.interact_reply_textview_from_name.setText(NONAME);
		
		// A non-empty contact id other than "0" counts as a linked contact. Both branches set the
		// icon and both click listeners, so a recycled row never keeps the icon or target of the
		// row it showed before.
		if(array.get(position).getContact_id()!= null && array.get(position).getContact_id().length() >0 && !array.get(position).getContact_id().equalsIgnoreCase("0")){
			// Clearing the drawables removes a plus icon that a recycled row may still carry from
			// an unlinked row.
			holder.interact_reply_textview_from_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.interact_reply_textview_from_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener looks up the row at click time through the captured position
					// and passes the contact id plus the row id as parent_id.
					Intent intent = new Intent(context,CardContactEdit.class);
					intent.putExtra("contactID", array.get(position).getContact_id());
					intent.putExtra("parent_id", array.get(position).getId());
					context.startActivity(intent);
						
				}
			});
			
			holder.interact_reply_email_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,CardContactEdit.class);
					intent.putExtra("contactID", array.get(position).getContact_id());
					intent.putExtra("parent_id", array.get(position).getId());
					context.startActivity(intent);
					
				}
			});
			
		}else {
			// Unlinked senders get a plus icon at the end of the name. Their clicks pass the
			// sender address under "email" instead of a contactID.
			holder.interact_reply_textview_from_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus_icon, 0);
			holder.interact_reply_textview_from_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,CardContactEdit.class);
					intent.putExtra("email",  array.get(position).getFrom_source());
					intent.putExtra("parent_id", array.get(position).getId());
					context.startActivity(intent);
						
				}
			});
			
			holder.interact_reply_email_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(context,CardContactEdit.class);
					intent.putExtra("email",  array.get(position).getFrom_source());
					intent.putExtra("parent_id", array.get(position).getId());
					context.startActivity(intent);				
	
					}
			});
		}
		
		holder.interact_reply_textview_from.setText(array.get(position).getFrom_source());
		holder.interact_reply_textview_title.setText(array.get(position)
				.getEmail_subject());

		// The updated date is used when it is present and non-empty, otherwise the created date.
		String date ="";
		if(array.get(position).getUpdated_date()!=null && array.get(position).getUpdated_date().length()> 0)
			date = array.get(position).getUpdated_date();
		else
			date = array.get(position).getCreated_date();	
				
		datefunction(date,holder.interact_reply_textview_date);
		
		// for setMarked_Read
		try {
			// Call order matters. setTypeface(null, style) falls back to the default font family.
			// Here the app font is set first and made bold second. In the read branch the app
			// font is applied last and wins. The background colour comes only from this flag.
			if (array.get(position).getMark_read()
					.equalsIgnoreCase("0")) {

				context.setTypeface(holder.interact_reply_textview_from_name);
				context.setTypeface(holder.interact_reply_textview_from);
				context.setTypeface(holder.interact_reply_textview_date);
				context.setTypeface(holder.interact_reply_textview_title);
				context.setTypeface(holder.interact_email_replies);
				context.setTypeface(holder.interact_reply_textview_email_type);
				holder.interact_reply_textview_from_name
						.setTypeface(holder.interact_reply_textview_from_name.getTypeface(), Typeface.BOLD);
				holder.interact_reply_textview_from.setTypeface(holder.interact_reply_textview_from.getTypeface(),
						Typeface.BOLD);
				holder.interact_reply_textview_title.setTypeface(holder.interact_reply_textview_title.getTypeface(),
						Typeface.BOLD);
				holder.interact_reply_layout_row_background
						.setBackgroundResource(R.color.interact_email_unread);
			} else {

				holder.interact_reply_textview_from_name
						.setTypeface(null, Typeface.NORMAL);
				holder.interact_reply_textview_from.setTypeface(null,
						Typeface.NORMAL);
				holder.interact_reply_textview_title.setTypeface(null,
						Typeface.NORMAL);
				holder.interact_reply_layout_row_background
						.setBackgroundResource(R.color.interact_email_read);
				
				context.setTypeface(holder.interact_reply_textview_from_name);
				context.setTypeface(holder.interact_reply_textview_from);
				context.setTypeface(holder.interact_reply_textview_date);
				context.setTypeface(holder.interact_reply_textview_title);
				context.setTypeface(holder.interact_email_replies);
				context.setTypeface(holder.interact_reply_textview_email_type);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// for Setview_rFlag
		try {
			// This block runs after the mark_read block and sets the typeface again in both
			// branches. The weight seen on screen therefore follows view_flag alone, and mark_read
			// decides only the background.
			if (array.get(position).getView_flag()
					.equalsIgnoreCase("0")) {
				context.setTypeface(holder.interact_reply_textview_from_name);
				context.setTypeface(holder.interact_reply_textview_from);
				context.setTypeface(holder.interact_reply_textview_date);
				context.setTypeface(holder.interact_reply_textview_title);
				context.setTypeface(holder.interact_email_replies);
				context.setTypeface(holder.interact_reply_textview_email_type);
				holder.interact_reply_textview_from_name
						.setTypeface(holder.interact_reply_textview_from_name.getTypeface(), Typeface.BOLD);
				holder.interact_reply_textview_from.setTypeface(holder.interact_reply_textview_from.getTypeface(),
						Typeface.BOLD);
				holder.interact_reply_textview_title.setTypeface(holder.interact_reply_textview_title.getTypeface(),
						Typeface.BOLD);

			} else {
				holder.interact_reply_textview_from_name
				 .setTypeface(null, Typeface.NORMAL);
				holder.interact_reply_textview_from.setTypeface(null,
						Typeface.NORMAL);
				holder.interact_reply_textview_title.setTypeface(null,
						Typeface.NORMAL);
				
				context.setTypeface(holder.interact_reply_textview_from_name);
				context.setTypeface(holder.interact_reply_textview_from);
				context.setTypeface(holder.interact_reply_textview_date);
				context.setTypeface(holder.interact_reply_textview_title);
				context.setTypeface(holder.interact_email_replies);
				context.setTypeface(holder.interact_reply_textview_email_type);
				
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

              
		return convertView;
	}

	
	/**
	 * Function for text message communication date
	 */
	private void datefunction(String dateformat,
			TextView interact_reply_textview_date) {
		// The row's day is compared with the day captured at construction. Same-day entries get a
		// relative label from their minute age, and older or newer days get the day number and
		// abbreviated month in the default locale. Any exception, including one that follows a
		// failed parse, is caught below and leaves the label empty.
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = null;

			if (dateformat != null) {
				try {
					date = format.parse(dateformat);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				
				String newstring="";
				// check now = today
                calender2.setTime(date);
                // calender2 is cut to midnight of the message's day so it can be compared exactly
                // with calender.
                calender2.set(Calendar.HOUR_OF_DAY, 0);
                calender2.set(Calendar.MINUTE, 0);
                calender2.set(Calendar.SECOND, 0);
                calender2.set(Calendar.MILLISECOND, 0);

                if ( calender.getTimeInMillis() == calender2.getTimeInMillis() )
                {
                	// now = today,
                	// check how many minutes past new messages.
                	
                	calender2.setTime(date);
                    // calender2 is reset to the full timestamp first, so the difference counts
                    // whole minutes from the message to construction time. A timestamp later than
                    // construction gives a negative value, which the next test shows as "now".
                    long diffInMinutes = (currentTime - calender2.getTimeInMillis()) / (60 * 1000);                   	

                	if (diffInMinutes < 1)
                	{
                		newstring = "now";
                	} //	less than 1 minute, show 'now'.
                	else if (diffInMinutes == 1)
                    {
                        newstring = diffInMinutes +" minute ago";
                    } // 	minutes ago
                	else if (diffInMinutes > 1 && diffInMinutes < 60)
                    {
                        newstring = diffInMinutes + " minutes ago";
                    } // 	minutes ago
                	  else
                      {
                          // Minutes become whole hours by integer division. For example, 90 gives
                          // 1 ("1 hour ago") and 135 gives 2 ("2 hours ago"). From 12 hours on,
                          // the label falls through to the clock time.
                          diffInMinutes = diffInMinutes/60;

                          if (diffInMinutes == 1)
                          {
                              //one hour ago.
                              newstring = diffInMinutes + " hour ago";
                          }
                          else if (diffInMinutes > 1 && diffInMinutes < 12)
                          {
                              // hours ago.
                              newstring = diffInMinutes+" hours ago";
                          }
                          else if (android.text.format.DateFormat.is24HourFormat(context) ){
                        	  // The clock time follows the device's 24-hour setting: HH:mm here,
                        	  // and hh:mm with AM/PM in the next branch.
                        	  SimpleDateFormat s1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
  							  newstring = s1.format(date);
                          }
                          else
                          {
                        	  SimpleDateFormat s1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
  							  newstring = s1.format(date);
                          }

                      }
                      
                }
                else
                {
                    // not today, show day and month
                	SimpleDateFormat s1 = new SimpleDateFormat("dd MMM", Locale.getDefault());
					newstring = s1.format(date);			                   
                }

				if (newstring != null)
					interact_reply_textview_date.setText(newstring);
				else
					interact_reply_textview_date.setText("");
			} else {
				interact_reply_textview_date.setText("");
			}

		} catch (Exception e1) {
			interact_reply_textview_date.setText("");
			e1.printStackTrace();
		}
	}

	/**
	 * One holder is created per inflated row and kept in the row's tag. Being an inner class, it
	 * carries a reference to the adapter.
	 */
	private class ViewHolder {
		TextView interact_reply_textview_date;
		TextView interact_reply_textview_from;
		TextView interact_reply_textview_title;
		public ImageView interact_reply_email_img;
		public ImageView interact_reply_imageview_arrow;
		TextView interact_reply_textview_from_name;
		LinearLayout interact_reply_layout_row_background;
		TextView interact_email_replies, interact_reply_textview_email_type;
		public View divider_view;
	}

}
