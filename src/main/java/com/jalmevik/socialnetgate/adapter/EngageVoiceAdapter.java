/*
 * Feeds a list of EngageVoice records into list rows for the EngageMain screen. getView reuses or
 * inflates a row and fills the name, phone, a reply count shown one higher than stored, and a date
 * label. It then styles the row from its read and view flags. gotoContactsdatails and
 * gotoContactadd attach tap listeners that open CardContactEdit with either the linked contact id
 * or the caller's number. The constructor records midnight and the current time once, and
 * datefunction compares every timestamp against them.
 */
package com.jalmevik.socialnetgate.adapter;

import android.app.Activity;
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
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.EngageVoice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EngageVoiceAdapter extends BaseAdapter {

	EngageMain context;
	/**
	 * The constructor replaces this with the caller's list, which rows then read directly.
	 */
	ArrayList<EngageVoice> array = new ArrayList<EngageVoice>();
	public  int last_updated_position = -1;
	/**
	 * Label for rows whose first and last names are both null or empty.
	 */
	private String NONAME = "No Name ";

	/**
	 * Records today's midnight and the current time for every date label; calender2 is the scratch
	 * calendar reused by datefunction.
	 */
	public EngageVoiceAdapter(EngageMain lyt, ArrayList<EngageVoice> array) {
		this.context = lyt;
		this.array = array;
		calender = Calendar.getInstance();
		calender.set(Calendar.HOUR_OF_DAY, 0);
		calender.set(Calendar.MINUTE, 0);
		calender.set(Calendar.SECOND, 0);
		calender.set(Calendar.MILLISECOND, 0);
		currentTime = System.currentTimeMillis();
		calender2 = Calendar.getInstance();
	}

	public int getCount() {
		return array.size();
	}

	public Object getItem(int pos) {
		return array.get(pos);
	}

	public long getItemId(int pos) {
		// For a list with no repeated items this equals pos; an item equal to an earlier one
		// reports the earlier index.
		return array.indexOf(getItem(pos));
	}

	private Calendar calender;
	/**
	 * Reused on every datefunction call rather than allocated per row.
	 */
	private Calendar calender2;
	/**
	 * Fixed at construction, so "minutes ago" counts up to when the adapter was built, not to when
	 * the row is drawn.
	 */
	private long currentTime;

	/**
	 * Each property below is set on both sides of its branch, because a recycled row view keeps
	 * whatever the previous row left on it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.voice_engage_listitem, null);
			holder = new ViewHolder();
			holder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
			holder.textview_date = (TextView) convertView.findViewById(R.id.textview_date);
			holder.textview_phone = (TextView) convertView.findViewById(R.id.textview_phone);
			holder.email_replies = (TextView) convertView.findViewById(R.id.email_replies);

			holder.imageview_sender = (ImageView) convertView.findViewById(R.id.imageview_sender);
			holder.imageview_nextarrrow = (ImageView) convertView.findViewById(R.id.imageview_nextarrrow);
			holder.layout_parent = (LinearLayout) convertView.findViewById(R.id.layout_parent);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		((EngageMain) context).imageLoader.displayImage(array.get(position).getProfilephoto(), holder.imageview_sender,
				((EngageMain) context).options_pro);

		String fName = "";
		String lName = "";

		if (array.get(position).getFirstname() != null && array.get(position).getFirstname().length() > 0) {

			fName = array.get(position).getFirstname();

		}

		if (array.get(position).getLastname() != null && array.get(position).getLastname().length() > 0) {

			lName = array.get(position).getLastname();

		}

		// Example: "Bo" and "Ek" give "Bo Ek "; both missing gives "No Name ".
		if ((fName + lName).length() > 0) {
			holder.textview_name.setText(fName + " " + lName + " ");
		} else {
			holder.textview_name.setText(NONAME);
		}

		// Linked only when the contact id is non-null, non-empty and not "0".
		if (array.get(position).getContact_id() != null && array.get(position).getContact_id().length() > 0
				&& !array.get(position).getContact_id().equalsIgnoreCase("0")) {

			holder.textview_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// The contact id and record id are read now and captured by the listener, so a tap
			// uses the record bound at this moment even if the list changes later.
			gotoContactsdatails(holder.textview_name, array.get(position).getContact_id(), array.get(position).getId());
			gotoContactsdatails(holder.imageview_sender, array.get(position).getContact_id(), array.get(position)
					.getId());

		} else {

			// Unlinked callers pass the source number instead of a contact id, and the plus icon
			// below marks the row.
			gotoContactadd(holder.textview_name, array.get(position).getFrom_source(), array.get(position).getId());
			gotoContactadd(holder.imageview_sender, array.get(position).getFrom_source(), array.get(position).getId());
			holder.textview_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus_icon, 0);

		}

		holder.textview_phone.setText(BaseActivity.FormatStringAsPhoneNumber(array.get(position).getFrom_source()));
		String checkupdated_date = "";

		if (array.get(position).getUpdated_date() != null && array.get(position).getUpdated_date().length() > 0) {

			checkupdated_date = array.get(position).getUpdated_date();

		} else {

			checkupdated_date = array.get(position).getCreated_date();

		}

		datefunction(checkupdated_date, holder.textview_date);

		// Left empty when parsing fails, which hides the label.
		String total_replies = "";
		try {
			int tot_reply = Integer.parseInt(array.get(position).getTot_reply());
			// The count is shown one higher than stored: "0" becomes 1 and shows "(1 reply)", "2"
			// shows "(3 replies)", and only "-1" reaches zero and "(No reply)".
			tot_reply++;
			if (tot_reply == 0) {

				total_replies = "0";

			} else if (tot_reply == 1) {

				total_replies = "reply";

			} else {

				total_replies = "replies";
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		if (total_replies.length() > 0) {

			holder.email_replies.setVisibility(View.VISIBLE);

			if (total_replies.equalsIgnoreCase("0")) {
				holder.email_replies.setText("(No reply)");
			} else {
				// Parses the stored count again and adds the same one, so the number agrees with
				// the word chosen above.
				holder.email_replies.setText("(" + (Integer.parseInt(array.get(position).getTot_reply()) + 1) + " " + total_replies + ")");
			}

		} else {

			// Hiding also clears the text so a recycled row never shows a stale count.
			holder.email_replies.setVisibility(View.GONE);
			holder.email_replies.setText("");
		}

		// A null flag throws inside the try, and the row keeps the styling from its previous use.
		try {

			if (array.get(position).getMark_read().equalsIgnoreCase("0")) {

				context.setTypeface(holder.textview_name);
				context.setTypeface(holder.textview_date);
				context.setTypeface(holder.textview_phone);
				// Reuses the view's current face so only the style changes.
				holder.textview_name.setTypeface(holder.textview_name.getTypeface(), Typeface.BOLD);
				holder.textview_date.setTypeface(holder.textview_date.getTypeface(), Typeface.NORMAL);
				holder.textview_phone.setTypeface(holder.textview_phone.getTypeface(), Typeface.NORMAL);
				holder.layout_parent.setBackgroundResource(R.color.interact_email_unread);

			} else {

				holder.textview_name.setTypeface(null, Typeface.NORMAL);
				holder.textview_date.setTypeface(null, Typeface.NORMAL);
				holder.textview_phone.setTypeface(null, Typeface.NORMAL);
				holder.layout_parent.setBackgroundResource(R.color.interact_email_read);
				context.setTypeface(holder.textview_name);
				context.setTypeface(holder.textview_date);
				context.setTypeface(holder.textview_phone);

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		// Runs after the read-state block and sets the same views and background, so the view flag
		// decides the final style and colour unless it is null; for example, mark-read "0" with
		// view flag "1" ends with normal text and the read background.
		try {
			if (array.get(position).getView_flag().equalsIgnoreCase("0")) {
				context.setTypeface(holder.textview_name);
				context.setTypeface(holder.textview_date);
				context.setTypeface(holder.textview_phone);
				holder.textview_name.setTypeface(holder.textview_name.getTypeface(), Typeface.BOLD);
				holder.textview_date.setTypeface(holder.textview_date.getTypeface(), Typeface.NORMAL);
				holder.textview_phone.setTypeface(holder.textview_phone.getTypeface(), Typeface.NORMAL);
				holder.layout_parent.setBackgroundResource(R.color.interact_email_unread);
			} else {
				holder.textview_name.setTypeface(null, Typeface.NORMAL);
				holder.textview_date.setTypeface(null, Typeface.NORMAL);
				holder.textview_phone.setTypeface(null, Typeface.NORMAL);
				holder.layout_parent.setBackgroundResource(R.color.interact_email_read);
				context.setTypeface(holder.textview_name);
				context.setTypeface(holder.textview_date);
				context.setTypeface(holder.textview_phone);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Makes a tap on view open CardContactEdit with the number and record id fixed when the row
	 * was bound; any failure to start it is printed and ignored.
	 */
	private void gotoContactadd(View view, final String phone, final String parent_id) {
		OnClickListener gotoContactsDetailsListener = new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					Intent intent = new Intent(context, CardContactEdit.class);
					intent.putExtra("phone", phone);
					intent.putExtra("parent_id", parent_id);
					context.startActivity(intent);

				} catch (Exception e) {

					e.printStackTrace();

				}
			}
		};
		view.setOnClickListener(gotoContactsDetailsListener);
	}

	/**
	 * Like gotoContactadd, but the intent carries the linked contact id under "contactID" instead
	 * of a phone.
	 */
	private void gotoContactsdatails(View view, final String contactID, final String parent_id) {
		OnClickListener gotoContactsDetailsListener = new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					Intent intent = new Intent(context, CardContactEdit.class);
					intent.putExtra("contactID", contactID);
					intent.putExtra("parent_id", parent_id);
					context.startActivity(intent);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};
		view.setOnClickListener(gotoContactsDetailsListener);
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" string into the row's date label; null input, or a parse
	 * failure that leaves date null so setTime throws, ends with an empty label.
	 */
	private void datefunction(String upadte_date, TextView interact_reply_textview_date) {
		try {
			Date date = null;
			String dateString = upadte_date;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			if (dateString != null) {

				try {
					date = sdf.parse(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				calender2.setTime(date);
				String newstring = "";
				// truncate to midnight to compare against today
				calender2.set(Calendar.HOUR_OF_DAY, 0);
				calender2.set(Calendar.MINUTE, 0);
				calender2.set(Calendar.SECOND, 0);
				calender2.set(Calendar.MILLISECOND, 0);

				// Equal only when the timestamp falls on the same calendar day as the adapter's
				// creation.
				if (calender.getTimeInMillis() == calender2.getTimeInMillis()) {
					// Today
					calender2.setTime(date);
					// Whole minutes since the timestamp, measured from currentTime; 59.9 minutes
					// counts as 59.
					long min_diff = (currentTime - calender2.getTimeInMillis()) / (1000 * 60);

					// Timestamps later than currentTime also land here and read "now".
					if (min_diff < 1) {
						newstring = "now";
					} else if (min_diff == 1) {
						newstring = String.valueOf(min_diff) + " minute ago";
					} else if (min_diff > 1 && min_diff < 60) {
						newstring = String.valueOf(min_diff) + " minutes ago";
					} else {

						// 60 to 119 minutes gives "1 hour ago", up to 719 gives "11 hours ago",
						// and from 720 the clock time is shown.
						long hours = (min_diff / 60);
						if (hours == 1) {

							newstring = String.valueOf(hours) + " hour ago";

						} else if (hours > 1 && hours < 12) {

							newstring = String.valueOf(hours) + " hours ago";

						} else {
							// The clock format follows the device's 24-hour setting.
							boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(context);
							SimpleDateFormat simpleDateFormat;
							if (is24HourFormat) {
								simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
							} else {
								simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
							}
							newstring = simpleDateFormat.format(date);
						}

					}

				} else {

					// Other days, past or future, show day and short month, such as "09 Jun".
					String myFormat = "dd MMM";
					SimpleDateFormat s = new SimpleDateFormat(myFormat, Locale.getDefault());
					newstring = s.format(date);
				}

				if (newstring != null) {
					interact_reply_textview_date.setText(newstring);
				} else {
					interact_reply_textview_date.setText("");
				}
			} else {
				interact_reply_textview_date.setText("");
			}

		} catch (Exception e) {
			interact_reply_textview_date.setText("");
			e.printStackTrace();
		}
	}

	/**
	 * Children of one inflated row, found once and kept as that row's tag.
	 */
	private class ViewHolder {
		TextView textview_name, textview_phone, textview_date;
		public TextView email_replies;
		public ImageView imageview_sender;
		public ImageView imageview_nextarrrow;
		LinearLayout layout_parent;
	}

}
