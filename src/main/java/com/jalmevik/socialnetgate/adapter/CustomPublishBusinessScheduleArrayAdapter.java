/*
 * Binds a list of PublisherHistoryItem entries to rows of the publisher_history_item layout and
 * reuses each inflated row through a ViewHolder stored in its tag. getView picks one of two row
 * states by comparing the row position with the hosting schedule activity's remaingitems_count.
 * Rows below that count show a progress layout with title and message. Later rows show the
 * scheduled layout with a formatted date and a business-name label. The adapter reads items by
 * position from the same list the caller passes in, so that list and the activity's count must
 * stay consistent with each other.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmevik.publisher.PublisherBusinessSchedule;
import com.jalmevik.publisher.PublisherYourBusinessNew;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.PublisherHistoryItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomPublishBusinessScheduleArrayAdapter extends
		ArrayAdapter<PublisherHistoryItem> {
	private Context context;
	/**
	 * Holds the same list reference given to super. getView and the click handler both index it by
	 * position, so it must hold the items in the order the adapter reports them.
	 */
	public List<PublisherHistoryItem> pub_his_items;
	private Typeface typeFace;
	private LayoutInflater mInflater;

	protected RadioButton old;

	/**
	 * Hosting activity. It is used as the Context for the edit Intent and for the 24-hour check,
	 * it launches the editor, and its remaingitems_count splits rows into the progress and
	 * scheduled states.
	 */
	private PublisherBusinessSchedule schedule;

	public boolean SNG_Blog = false, Twitter = false, Linkedin = false,
			Facebook = false, Flicker = false, Youtube = false;

	public String SNG_Blog_color = "", Twitter_color = "",
			Linkedin_color = "", Facebook_color = "", Flicker_color = "",
			Youtube_color = "";

	public String SNG_Blog_url = "", Twitter_url = "", Linkedin_url = "",
			Facebook_url = "", Flicker_url = "", Youtube_url = "";

	public int remaining_Count = 0;

	public CustomPublishBusinessScheduleArrayAdapter(Context context,
			List<PublisherHistoryItem> pub_his_items,
			PublisherBusinessSchedule publisherHistoryActivity) {
		super(context, R.layout.publisher_history_item, pub_his_items);
		this.context = context;
		this.pub_his_items = pub_his_items;
		this.schedule = publisherHistoryActivity;

		// Loaded once per adapter so that every row shares one font instead of reading the asset
		// on each bind.
		typeFace = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-L.ttf");
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the row root's layout_* attributes from the XML are not applied.
			convertView = mInflater.inflate(R.layout.publisher_history_item,
					null);
			// View lookups happen only for a newly inflated row. Recycled rows reuse the
			// references cached in the tag.
			holder = new ViewHolder();

			holder.historyicon = (ImageView) convertView
					.findViewById(R.id.pub_his_item_historyicon);

			holder.title_textview = (TextView) convertView
					.findViewById(R.id.pub_his_item_username_textview);
			holder.title_textview.setTypeface(typeFace, Typeface.BOLD);

			holder.time_textview = (TextView) convertView
					.findViewById(R.id.pub_his_item_time_textview);
			holder.time_textview.setTypeface(typeFace);

			holder.description_textview = (TextView) convertView
					.findViewById(R.id.pub_his_item_description_textview);
			holder.description_textview.setTypeface(typeFace);

			holder.wordpress_imageview = (ImageView) convertView
					.findViewById(R.id.wordpress_imageview);
			holder.facebook_imageview = (ImageView) convertView
					.findViewById(R.id.facebook_imageview);
			holder.twitter_imageview = (ImageView) convertView
					.findViewById(R.id.twitter_imageview);
			holder.linkedin_imageview = (ImageView) convertView
					.findViewById(R.id.linkedin_imageview);
			holder.flicker_imageview = (ImageView) convertView
					.findViewById(R.id.flicker_imageview);
			holder.youtube_imageview = (ImageView) convertView
					.findViewById(R.id.youtube_imageview);

			holder.progress_layout = (LinearLayout) convertView
					.findViewById(R.id.progress_layout);
			holder.layout_scheduled = (FrameLayout) convertView
					.findViewById(R.id.layout_scheduled);
			holder.txt_schedule = (TextView) convertView
					.findViewById(R.id.txt_schedule);

			holder.image_schedule = (ImageView) convertView
					.findViewById(R.id.image_schedule);

			holder.parent_linear = (LinearLayout) convertView
					.findViewById(R.id.publisher_history_item_parent_linear);

			holder.expand_layout = (LinearLayout) convertView
					.findViewById(R.id.pub_his_item_exp);

			holder.imageViewAudio = (ImageView) convertView
					.findViewById(R.id.pub_his_item_imageViewAudio);
			holder.imageViewCamera = (ImageView) convertView
					.findViewById(R.id.pub_his_item_imageViewCamera);
			holder.imageViewVideo = (ImageView) convertView
					.findViewById(R.id.pub_his_item_imageViewVideo);

			holder.status_textview = (TextView) convertView
					.findViewById(R.id.pub_his_item_status_textview);

			holder.wordpress_button = (Button) convertView
					.findViewById(R.id.pub_his_item_wordpress_button);
			holder.facebook_button = (Button) convertView
					.findViewById(R.id.pub_his_item_facebook_button);
			holder.twitter_button = (Button) convertView
					.findViewById(R.id.pub_his_item_twitter_button);
			holder.linkedin_button = (Button) convertView
					.findViewById(R.id.pub_his_item_linkedin_button);
			holder.flicker_button = (Button) convertView
					.findViewById(R.id.pub_his_item_flicker_button);
			holder.youtube_button = (Button) convertView
					.findViewById(R.id.pub_his_item_youtube_button);

			holder.wordpress_layout = (LinearLayout) convertView
					.findViewById(R.id.pub_his_item_wordpress_layout);
			holder.facebook_layout = (LinearLayout) convertView
					.findViewById(R.id.pub_his_item_facebook_layout);
			holder.twitter_layout = (LinearLayout) convertView
					.findViewById(R.id.pub_his_item_twitter_layout);
			holder.linkedin_layout = (LinearLayout) convertView
					.findViewById(R.id.pub_his_item_linkedin_layout);
			holder.flicker_layout = (LinearLayout) convertView
					.findViewById(R.id.pub_his_item_flicker_layout);
			holder.youtube_layout = (LinearLayout) convertView
					.findViewById(R.id.pub_his_item_youtube_layout);

			// The else branch depends on every recycled convertView having been inflated here, so
			// that its tag is a ViewHolder.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.historyicon.setImageResource(R.drawable.schedule_icon_pb);
		
		// A new listener is set on every bind and captures this bind's position, so a recycled row
		// never keeps the previous item's position. The item is read when the click happens, not
		// when the row is bound.
		holder.image_schedule.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PublisherHistoryItem list = pub_his_items.get(position);
						// A tap on an item that is currently publishing does nothing.
						if (!list.isPublishing()) {

							Intent i = new Intent(schedule,
									PublisherYourBusinessNew.class);
							// If the editor activity is already in the task, the activities above
							// it are finished and it comes to the front.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// Intent only has extras overloads for types such as Parcelable or
							// Serializable, so PublisherHistoryItem must be one of them for this
							// call to compile.
							i.putExtra("EditItems", list);
							i.putExtra("from", "schedule");
							schedule.startActivity(i);
						}
					}
				});
		
		// Rows in this branch clear time_textview, so a recycled row does not keep the text from
		// its previous item.
		if (position < schedule.remaingitems_count) {
			// With a count of 2, positions 0 and 1 take this progress branch, and positions 2
			// onward take the scheduled branch.
			holder.progress_layout.setVisibility(View.VISIBLE);
			holder.time_textview.setText("");
			holder.layout_scheduled.setVisibility(View.GONE);
			PublisherHistoryItem item = pub_his_items.get(position);

			holder.title_textview.setText(item.getTitle());
			holder.description_textview.setText(item.getMessage());

			// Each branch sets the visibility of all three toggled views, progress_layout,
			// layout_scheduled and txt_schedule, so a recycled row never shows a mix of both
			// states.
			holder.txt_schedule.setVisibility(View.GONE);
		} else {
			holder.txt_schedule.setVisibility(View.VISIBLE);
			holder.progress_layout.setVisibility(View.GONE);
			PublisherHistoryItem item = pub_his_items.get(position);

			// Parses stored timestamps such as "yyyy-MM-dd HH:mm:ss" using the default locale and
			// time zone. A new formatter is built on every bind.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date datePublish = null;
			String DateText = null;
			// An unset publish date falls back to the creation date
			if (item.getDate_publish() != null
					&& item.getDate_publish()
							.equals("0000-00-00 00:00:00")) {
				DateText = item.getDate_created();
			} else {
				// A null publish date also lands here, which leaves DateText null and the time
				// text empty.
				DateText = item.getDate_publish();
			}

			// The device's 24-hour setting chooses the display pattern.
			if (android.text.format.DateFormat.is24HourFormat(schedule)) {
				Log.e("CustomPublishBusinessScheduleArrayAdapter", "24 hr format");

				if (DateText != null) {
					try {
						// When parsing fails, datePublish stays null, and the row shows an empty
						// time instead of throwing.
						datePublish = formatter.parse(DateText);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Produces the month abbreviation, two-digit day, two-digit year and 24-hour
					// time, and the line below appends " Hrs".
					SimpleDateFormat sdfs = new SimpleDateFormat(
							"MMM dd,yy HH:mm");

					String newstring = datePublish != null ? sdfs
							.format(datePublish) : null;
					if (newstring != null) {
						holder.time_textview.setText(newstring + " " + "Hrs");
					} else {
						holder.time_textview.setText("");
					}
				} else
					holder.time_textview.setText("");

			} else {
				Log.e("CustomPublishBusinessScheduleArrayAdapter", "12 hr format");

				if (DateText != null) {
					try {
						datePublish = formatter.parse(DateText);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// Uses a 12-hour clock with an AM/PM marker and adds no suffix.
					SimpleDateFormat sdfs = new SimpleDateFormat(
							"MMM dd,yy hh:mm a");

					String newstring = datePublish != null ? sdfs
							.format(datePublish) : null;

					if (newstring != null) {
						holder.time_textview.setText(newstring);
					} else {
						holder.time_textview.setText("");
					}

				} else
					holder.time_textview.setText("");
			}

			holder.title_textview.setText(item.getTitle());
			holder.description_textview.setText(item.getMessage());
			holder.layout_scheduled.setVisibility(View.VISIBLE);

			// Builds a name string with a leading comma per entry, so names A and B give ",A,B". A
			// null list leaves it empty.
			ArrayList<PublisherHistoryItem.Addiional> list = item.getAdditional();
			String pBoardName = "";
			if (list != null)
				for (PublisherHistoryItem.Addiional addiional : list) {
					pBoardName += "," + addiional.getBusinessname();
				}

			String str = item.getBusinessname();

			String pb = "";
			// equalsIgnoreCase is called on the returned value, so a null personal-board flag
			// throws NullPointerException here.
			if (item.getPersonal_board().equalsIgnoreCase("Yes"))
				pb = "Personal";

			// Label rules: a non-blank name on a personal board becomes "Personal | name" with the
			// name trimmed. A non-blank name otherwise is kept untrimmed. A null or blank name
			// becomes "Personal" or "".
			if (str != null) {

				if (str.trim().length() > 0) {
					if (item.getPersonal_board().equalsIgnoreCase("Yes")) {
						str = pb + " | " + str.trim();
					}
				} else
					str = pb;
			} else
				str = pb;

			holder.txt_schedule.setText("" + str);
		}
		return convertView;
	}

	/**
	 * Maps a color word, ignoring case, to a background and status label: blue gives "In process",
	 * gray "Hold", red "Failed" and green "Published". Any other word leaves the button unchanged,
	 * and a null word throws NullPointerException.
	 */
	private void changeColorAndStatus(String strColor, Button view) {
		if (strColor.equalsIgnoreCase("blue")) {
			System.out.println(strColor);
			view.setBackgroundResource(R.drawable.publisher_bg_blue);
			view.setText("In process");
		} else if (strColor.equalsIgnoreCase("gray")) {
			System.out.println(strColor);
			view.setBackgroundResource(R.drawable.publisher_bg_gray);
			view.setText("Hold");
		} else if (strColor.equalsIgnoreCase("red")) {
			System.out.println(strColor);
			view.setBackgroundResource(R.drawable.publisher_bg_red);
			view.setText("Failed");
		} else if (strColor.equalsIgnoreCase("green")) {
			System.out.println(strColor);
			view.setBackgroundResource(R.drawable.publisher_bg_green);
			view.setText("Published");
		}
	}

	/**
	 * Keeps view references found once per inflated row so later binds skip findViewById.
	 */
	static class ViewHolder {
		public ImageView historyicon;
		public TextView title_textview;
		public TextView time_textview;
		public TextView description_textview;

		public Button wordpress_button;
		public Button facebook_button;
		public Button twitter_button;
		public Button linkedin_button;
		public Button flicker_button;
		public Button youtube_button;

		public LinearLayout wordpress_layout;
		public LinearLayout facebook_layout;
		public LinearLayout twitter_layout;
		public LinearLayout linkedin_layout;
		public LinearLayout flicker_layout;
		public LinearLayout youtube_layout;

		public ImageView image_schedule;

		public ImageView imageViewAudio;
		public ImageView imageViewCamera;
		public ImageView imageViewVideo;

		public TextView status_textview;

		public ImageView wordpress_imageview;
		public ImageView facebook_imageview;
		public ImageView twitter_imageview;
		public ImageView linkedin_imageview;
		public ImageView flicker_imageview;
		public ImageView youtube_imageview;

		public LinearLayout parent_linear;

		public LinearLayout expand_layout;

		public LinearLayout progress_layout;
		public FrameLayout layout_scheduled;
		public TextView txt_schedule;

	}

	/**
	 * Parses expiredate, moves its month and day into the current year, and measures the distance
	 * from now in days. The method returns "" on every path, including when parsing fails.
	 */
	public String getdaysleft(String expiredate) {

		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date expireDate = null;

		try {
			expireDate = formatter.parse(expiredate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (expireDate != null) {
			Calendar temp_cal = Calendar.getInstance();

			Calendar date1 = Calendar.getInstance();
			Calendar date2 = Calendar.getInstance();

			temp_cal.setTime(expireDate);

			// clear() also zeroes the time of day, so date2 is midnight of that date while date1
			// keeps the current time.
			date2.clear();

			date2.set(date1.get(Calendar.YEAR), temp_cal.get(Calendar.MONTH),
					temp_cal.get(Calendar.DATE));

			int currentMonth = date1.get(Calendar.MONTH);
			int birthMonth = date2.get(Calendar.MONTH);

			// Compares month indices numerically. December (11) against January (0) gives 11, so
			// that pair skips the block.
			if (Math.abs(currentMonth - birthMonth) <= 1) {
				// A date already passed this year is moved to the same month and day next year,
				// which keeps the difference non-negative.
				if (date2.getTimeInMillis() < date1.getTimeInMillis()) {
					System.out.println("year: "
							+ (date1.get(Calendar.YEAR) + 1));
					date2.set(date1.get(Calendar.YEAR) + 1,
							temp_cal.get(Calendar.MONTH),
							temp_cal.get(Calendar.DATE));
				}

				long diff = (date2.getTimeInMillis() - date1.getTimeInMillis());
				// Divides by 86,400,000 ms per day. A 36-hour gap gives 1.5.
				float dayCount = (float) diff / (24 * 60 * 60 * 1000);

			}

		}

		return "";
	}
}
