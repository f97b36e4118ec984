/*
 * Shows publisher draft items and splits the list by the owning PublisherBusinessDraft's
 * remaingitems_count. Positions below that count are drawn as in-progress rows with a progress
 * bar, and the rest get a time stamp, a schedule area and a network label. The count is read from
 * the activity on every bind, so the activity must update it before the list is redrawn. Tapping a
 * row's schedule icon opens that item for editing in PublisherYourBusinessNew unless it is still
 * publishing. A ViewHolder caches every child view once per inflated row.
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

import com.jalmevik.publisher.PublisherBusinessDraft;
import com.jalmevik.publisher.PublisherYourBusinessNew;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.PublisherHistoryItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PublishBusinessDraftArrayAdapter extends
		ArrayAdapter<PublisherHistoryItem> {
	private PublisherBusinessDraft draft;
	public List<PublisherHistoryItem> pub_his_items;
	private Typeface typeFace;
	private LayoutInflater mInflater;
	private Context context;

	protected RadioButton old;
	public boolean SNG_Blog = false, Twitter = false, Linkedin = false,
			Facebook = false, Flicker = false, Youtube = false;
	public String SNG_Blog_color = "", Twitter_color = "",
			Linkedin_color = "", Facebook_color = "", Flicker_color = "",
			Youtube_color = "", SNG_Blog_url = "", Twitter_url = "",
			Linkedin_url = "", Facebook_url = "", Flicker_url = "",
			Youtube_url = "";
	public int remaining_Count = 0;

	public PublishBusinessDraftArrayAdapter(Context context,
			List<PublisherHistoryItem> entries, PublisherBusinessDraft activity) {
		super(context, R.layout.publisher_history_item, entries);
		this.context = context;
		this.pub_his_items = entries;
		this.draft = activity;

		typeFace = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-L.ttf");
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 below remaingitems_count and 1 from it on; with a count of 2, positions 0 and 1
		// are type 0 and position 2 onward is type 1.
		if (draft.remaingitems_count < position + 1) {
			return 1;
		}
		return 0;
	}

	/**
	 * Static so it holds no reference to the adapter; one instance is made per inflated row and
	 * kept in its tag.
	 */
	static class ViewHolder {
		public ImageView historyicon;
		public ImageView imageViewAudio, imageViewCamera;
		public ImageView imageViewVideo;
		public TextView title_textview;
		public TextView time_textview;
		public TextView description_textview, status_textview;
		public Button wordpress_button;
		public Button facebook_button;
		public Button twitter_button;
		public Button linkedin_button;
		public Button flicker_button;
		public Button youtube_button;
		public ImageView wordpress_imageview, facebook_imageview,
				twitter_imageview, linkedin_imageview, flicker_imageview,
				youtube_imageview;
		public LinearLayout wordpress_layout;
		public LinearLayout facebook_layout;
		public LinearLayout twitter_layout;
		public LinearLayout linkedin_layout;
		public LinearLayout flicker_layout;
		public LinearLayout youtube_layout;
		public LinearLayout expand_layout;
		public LinearLayout progress_layout;
		public FrameLayout layout_scheduled;
		public TextView txt_schedule;
		public ImageView image_schedule;
		public LinearLayout parent_linear;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			// Inflated without a parent, so the layout_ attributes on the XML root are not
			// applied.
			convertView = mInflater.inflate(R.layout.publisher_history_item,
					null);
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

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every row shows the drafts icon, whichever branch binds it.
		holder.historyicon.setImageResource(R.drawable.drafts_icon_pb);

		// Reads the item by position when tapped, so it uses the list as it is at that moment. The
		// item travels as "EditItems", so PublisherHistoryItem must be Serializable or Parcelable
		// for putExtra. CLEAR_TOP closes any activities above an existing PublisherYourBusinessNew
		// in the task.
		holder.image_schedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PublisherHistoryItem edit_item = pub_his_items.get(position);
				if (!edit_item.isPublishing()) {

					Intent i = new Intent(draft,
							PublisherYourBusinessNew.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("EditItems", edit_item);
					i.putExtra("from", "draft");
					draft.startActivity(i);
				}
			}
		});

		// In-progress rows set only the progress bar, title and message. The time and schedule
		// views are cleared here and filled only in the other branch.
		if (position < draft.remaingitems_count) {

			holder.progress_layout.setVisibility(View.VISIBLE);
			holder.time_textview.setText("");
			holder.layout_scheduled.setVisibility(View.GONE);
			holder.txt_schedule.setText("");
			PublisherHistoryItem item = pub_his_items.get(position);
			holder.title_textview.setText(item.getTitle());
			holder.description_textview.setText(item.getMessage());

		} else {
			// Hidden here because a recycled row may come from the in-progress branch with the bar
			// showing.
			holder.progress_layout.setVisibility(View.GONE);
			PublisherHistoryItem item = pub_his_items.get(position);

			String network;

			// Parses with the default locale and time zone, expecting strings such as the all-zero
			// value checked below.
			DateFormat inputFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = null;
			String date_string = "";
			// An all-zero publish date means none is set, so the created date is shown instead; a
			// null publish date is kept as null and the time is then left empty.
			if (item.getDate_publish() != null
					&& item.getDate_publish().equals("0000-00-00 00:00:00")) {
				date_string = item.getDate_created();
			} else {
				date_string = item.getDate_publish();
			}

			// The format follows the device clock setting: "MMM dd,yy HH:mm" with " Hrs" appended
			// in 24-hour mode, "MMM dd,yy hh:mm a" otherwise.
			if (android.text.format.DateFormat.is24HourFormat(draft)) {
				Log.e("CustomPublishBusinessScheduleArrayAdapter",
						"24 hr format");

				if (date_string != null) {
					try {
						// A parse failure only prints the trace and leaves date null, so the time
						// view is cleared below instead of failing the row.
						date = inputFormat.parse(date_string);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					DateFormat outputFormat = new SimpleDateFormat(
							"MMM dd,yy HH:mm");

					String newstring = date != null ? outputFormat.format(date) : null;

					if (newstring != null) {
						holder.time_textview.setText(newstring + " "
								+ "Hrs");
					} else {
						holder.time_textview.setText("");
					}
				} else {
					holder.time_textview.setText("");
				}
			} else {
				Log.e("CustomPublishBusinessScheduleArrayAdapter",
						"12 hr format");
				if (date_string != null) {
					try {
						date = inputFormat.parse(date_string);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					DateFormat outputFormat = new SimpleDateFormat(
							"MMM dd,yy hh:mm a");

					String newstring = date != null ? outputFormat.format(date) : null;
					if (newstring != null) {
						holder.time_textview.setText(newstring);
					} else {
						holder.time_textview.setText("");
					}
				} else {
					holder.time_textview.setText("");
				}

			}

			holder.title_textview.setText(item.getTitle());
			holder.description_textview.setText(item.getMessage());
			// Made visible here because the in-progress branch hides it and recycled rows move
			// between branches.
			holder.layout_scheduled.setVisibility(View.VISIBLE);

			item.getAdditional();
			network = item.getBusinessname();
			String p_name = "";
			// getPersonal_board must not be null here or in the check below.
			if (item.getPersonal_board().equalsIgnoreCase("Yes")) {
				p_name = "Personal";

			}

			// With a personal board of "Yes" in any case and business "Shop", the label is
			// "Personal | Shop". When not personal it is "Shop" as stored, untrimmed. A blank or
			// null business gives "Personal" or an empty string.
			if (network != null) {
				if (network.trim().length() > 0) {
					if (item.getPersonal_board().equalsIgnoreCase("Yes")) {
						network = p_name + " | " + network.trim();
					}

				} else {
					network = p_name;
				}

			}else {
				network = p_name;
			}

			// Always set, even to an empty string, so a recycled row loses its old label.
			holder.txt_schedule.setText("" + network);

		}

		return convertView;
	}
}
