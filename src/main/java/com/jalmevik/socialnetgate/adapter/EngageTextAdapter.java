/*
 * Feeds a list of EngageText records into list rows for the EngageMain screen. getView reuses or
 * inflates a row and caches its child views in a ViewHolder. It then fills the name, phone,
 * message, reply count and a date label, and styles the row from its read and view flags. Taps on
 * the name or photo open CardContactEdit with either the record's contact id or a phone number.
 * The constructor records today's midnight and the current time once, and datefunction measures
 * every row against those two values, so labels reflect when the adapter was built rather than
 * when a row is drawn.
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
import com.jalmevik.socialnetgate.model.EngageText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EngageTextAdapter extends BaseAdapter {

	EngageMain context;
	/**
	 * The constructor replaces this empty list with the caller's list, so rows read the caller's
	 * list directly.
	 */
	ArrayList<EngageText> array = new ArrayList<EngageText>();
	public  int last_updated_position = -1;
	/**
	 * Shown when the first and last names are both null or empty.
	 */
	private String NONAME = "No Name ";

	/**
	 * Takes today's midnight and the current time as fixed references for every date label;
	 * calender2 is created once here and reused as scratch by each datefunction call.
	 */
	public EngageTextAdapter(EngageMain lyt, ArrayList<EngageText> array) {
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
		// indexOf returns the first element equal to the one at pos, so for distinct items the id
		// equals pos, while a later duplicate reports the index of its earlier copy.
		return array.indexOf(getItem(pos));
	}

	/**
	 * Midnight at construction time; a row's date counts as today only when it truncates to
	 * exactly this instant.
	 */
	private Calendar calender;
	/**
	 * Scratch calendar, overwritten on each datefunction call instead of being allocated per row.
	 */
	private Calendar calender2;
	/**
	 * Captured once in the constructor; relative labels such as "5 minutes ago" are measured from
	 * here, not from draw time.
	 */
	private long currentTime;

	/**
	 * Row views are recycled, so each text, drawable, listener, typeface and background touched
	 * below is set on both sides of its branch; otherwise a value left by the row previously shown
	 * in this view would remain.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// First use of a row view: look its children up once and keep them in the tag so later
		// recycles skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.text_engage_listitem, null);
			holder = new ViewHolder();
			holder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
			holder.textview_date = (TextView) convertView.findViewById(R.id.textview_date);
			holder.textview_phone = (TextView) convertView.findViewById(R.id.textview_phone);
			holder.textview_message = (TextView) convertView.findViewById(R.id.textview_message);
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

		// Example: first name "Ann" with no last name gives "Ann  " with trailing spaces; both
		// missing gives "No Name ".
		if ((fName + lName).length() > 0) {
			holder.textview_name.setText(fName + " " + lName + " ");
		} else {
			holder.textview_name.setText(NONAME);
		}

		// A contact id counts as linked only when it is non-null, non-empty and not "0"; linked
		// rows pass it as "contactID", while other rows pass a phone number instead.
		if (array.get(position).getContactId() != null && array.get(position).getContactId().length() > 0
				&& !array.get(position).getContactId().equalsIgnoreCase("0")) {

			// Clears the plus icon that the unlinked branch may have left on this recycled view.
			holder.textview_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			// The listener reads array.get(position) when tapped, not when bound, so it uses
			// whatever record sits at that index at click time.
			holder.textview_name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(context, CardContactEdit.class);
					intent.putExtra("contactID", array.get(position).getContactId());
					intent.putExtra("parent_id", array.get(position).getId());
					context.startActivity(intent);

				}
			});
			
			holder.imageview_sender.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(context, CardContactEdit.class);
					intent.putExtra("contactID", array.get(position).getContactId());
					intent.putExtra("parent_id", array.get(position).getId());
					context.startActivity(intent);

				}
			});

		} else {

			holder.textview_name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Any exception while building or starting the intent is printed and the tap
					// does nothing.
					try {
						Intent intent = new Intent(context, CardContactEdit.class);
						String mess_body = array.get(position).getSmsTxt();
						// Enquiry messages carry the sender's number before the first colon
						if (mess_body != null && mess_body.contains("Enquiry from ")) {
							// Example: "Enquiry from 5551234:Hello" splits to "Enquiry from
							// 5551234", and removing the prefix leaves "5551234" as the phone
							// extra.
							String data_array[] = mess_body.split(":");
							String phone = data_array[0];
							phone = phone.replace("Enquiry from ", "");
							intent.putExtra("phone", phone);
						} else {
							// Without that prefix, the record's source value is passed as the
							// phone.
							intent.putExtra("phone", array.get(position).getFromSource());
						}

						intent.putExtra("parent_id", array.get(position).getId());

						context.startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			holder.imageview_sender.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						Intent intent = new Intent(context, CardContactEdit.class);
						String mess_body = array.get(position).getSmsTxt();

						// Enquiry messages carry the sender's number before the first colon
						if (mess_body != null && mess_body.contains("Enquiry from ")) {
							String data_array[] = mess_body.split(":");
							String phone = data_array[0];
							phone = phone.replace("Enquiry from ", "");
							intent.putExtra("phone", phone);
						} else {
							intent.putExtra("phone", array.get(position).getFromSource());
						}

						intent.putExtra("parent_id", array.get(position).getId());

						context.startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// The plus icon marks a sender with no linked contact id.
			holder.textview_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus_icon, 0);

		}

		// Stays empty when the count fails to parse, which hides the reply label below.
		String total_replies = "";

		try {
			// Example: "0" shows "(No reply)", "1" shows "(1 reply)" and "4" shows "(4 replies)";
			// null or non-numeric text throws and is caught.
			int tot_reply = Integer.parseInt(array.get(position).getTot_reply());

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

		// The hidden case also clears the text so a recycled view shows no stale count.
		if (total_replies.length() > 0) {

			holder.email_replies.setVisibility(View.VISIBLE);

			if (total_replies.equalsIgnoreCase("0")) {
				holder.email_replies.setText("(No reply)");
			} else {
				holder.email_replies.setText("(" + array.get(position).getTot_reply() + " " + total_replies + ")");
			}

		} else {

			holder.email_replies.setVisibility(View.GONE);
			holder.email_replies.setText("");
		}

		holder.textview_message.setText(array.get(position).getSmsTxt());

		holder.textview_phone.setText(BaseActivity.FormatStringAsPhoneNumber(array.get(position).getFromSource()));
		String checkupdated_date = "";

		// Prefers the update time and falls back to the creation time when it is null or empty.
		if (array.get(position).getUpdated_date() != null && array.get(position).getUpdated_date().length() > 0) {

			checkupdated_date = array.get(position).getUpdated_date();

		} else {

			checkupdated_date = array.get(position).getCreatedDate();

		}

		datefunction(checkupdated_date, holder.textview_date);

		// A null flag throws inside this try and skips the styling, so the row keeps the typefaces
		// and background from its previous use.
		try {

			// A MarkRead value of "0" picks the unread background; the typeface styles set in this
			// block are then overwritten by the view-flag block below.
			if (array.get(position).getMarkRead().equalsIgnoreCase("0")) {

				context.setTypeface(holder.textview_name);
				context.setTypeface(holder.textview_date);
				context.setTypeface(holder.textview_phone);
				context.setTypeface(holder.textview_message);
				// Passing the view's current typeface back keeps whatever face it now has and
				// changes only the style.
				holder.textview_name.setTypeface(holder.textview_name.getTypeface(), Typeface.NORMAL);
				holder.textview_date.setTypeface(holder.textview_date.getTypeface(), Typeface.NORMAL);
				holder.textview_phone.setTypeface(holder.textview_phone.getTypeface(), Typeface.NORMAL);
				holder.layout_parent.setBackgroundResource(R.color.interact_email_unread);

			} else {

				// Here the styles are reset from a null face first and context.setTypeface runs
				// afterwards, the reverse of the unread branch's order.
				holder.textview_name.setTypeface(null, Typeface.NORMAL);
				holder.textview_date.setTypeface(null, Typeface.NORMAL);
				holder.textview_phone.setTypeface(null, Typeface.NORMAL);
				holder.layout_parent.setBackgroundResource(R.color.interact_email_read);
				context.setTypeface(holder.textview_name);
				context.setTypeface(holder.textview_date);
				context.setTypeface(holder.textview_phone);
				context.setTypeface(holder.textview_message);

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		// Runs after the read-state block, so its styles win for name, date and phone, but it sets
		// no background, so the colour chosen above stays; for example, a view flag of "0" makes
		// the name bold whatever the read state.
		try {
			if (array.get(position).getView_flag().equalsIgnoreCase("0")) {
				context.setTypeface(holder.textview_name);
				context.setTypeface(holder.textview_date);
				context.setTypeface(holder.textview_phone);
				context.setTypeface(holder.textview_message);
				holder.textview_name.setTypeface(holder.textview_name.getTypeface(), Typeface.BOLD);
				holder.textview_date.setTypeface(holder.textview_date.getTypeface(), Typeface.NORMAL);
				holder.textview_phone.setTypeface(holder.textview_phone.getTypeface(), Typeface.NORMAL);
			} else {
				holder.textview_name.setTypeface(null, Typeface.NORMAL);
				holder.textview_date.setTypeface(null, Typeface.NORMAL);
				holder.textview_phone.setTypeface(null, Typeface.NORMAL);
				context.setTypeface(holder.textview_name);
				context.setTypeface(holder.textview_date);
				context.setTypeface(holder.textview_phone);
				context.setTypeface(holder.textview_message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * A null string blanks the label; an unparseable one leaves date null, setTime then throws,
	 * and the outer catch blanks the label.
	 */
	private void datefunction(String upadte_date, TextView interact_reply_textview_date) {
		try {
			Date date = null;
			String dateString = upadte_date;
			// Parses in the default time zone, the same one both calendars use, so the midnight
			// comparison lines up.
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

				if (calender.getTimeInMillis() == calender2.getTimeInMillis()) {
					// Today
					calender2.setTime(date);
					// Integer division drops partial minutes; a timestamp later than currentTime
					// gives a value below 1 and reads "now".
					long min_diff = (currentTime - calender2.getTimeInMillis()) / (1000 * 60);

					if (min_diff < 1) {
						newstring = "now";
					} else if (min_diff == 1) {
						newstring = String.valueOf(min_diff) + " minute ago";
					} else if (min_diff > 1 && min_diff < 60) {
						newstring = String.valueOf(min_diff) + " minutes ago";
					} else {

						// Example: 135 minutes gives 2 and "2 hours ago"; 720 minutes or more
						// gives 12 or more and falls through to the clock time.
						long hours = (min_diff / 60);
						if (hours == 1) {

							newstring = String.valueOf(hours) + " hour ago";

						} else if (hours > 1 && hours < 12) {

							newstring = String.valueOf(hours) + " hours ago";

						} else {
							// Follows the device's 12/24-hour setting, giving for example "14:05"
							// or "02:05 PM".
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

					// A timestamp from any other day, earlier or later, shows as day and short
					// month, such as "07 Mar" in the default locale.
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
	 * Child views found once per inflated row and stored as that row's tag.
	 */
	private class ViewHolder {
		TextView textview_name, textview_phone, textview_date, textview_message;
		public TextView email_replies;
		public ImageView imageview_sender;
		public ImageView imageview_nextarrrow;
		LinearLayout layout_parent;
	}

}
