/*
 * Turns a list of voice-call records into chat-style rows. A record whose type is "inbound" (in
 * any case) fills the left half with the contact picture passed in; any other type fills the right
 * half with the activity's profile_pic. Each side has a play icon and a status label instead of
 * message text. getView reuses rows through a viewholder stored in the row's tag, sets the status
 * and a timestamp formatted by Datefunction, and applies the activity's typeface. Tapping a play
 * icon hands the record's voice_txt to whatever app on the device plays audio.
 */
package com.jalmevik.socialnetgate.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.engage.EngageMain;
import com.jalmevik.engage.api.Email_click;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.EngageVoiceDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Engage_voicechat_Adapter extends BaseAdapter
{

	/**
	 * Obtained once in the constructor and used to inflate every new row.
	 */
	LayoutInflater layout_Inflater;
	EngageMain activity;
	/**
	 * Replaced in the constructor by the caller's list, which getCount and getView then read
	 * directly.
	 */
	ArrayList<EngageVoiceDetails> ary_model = new ArrayList<EngageVoiceDetails>();
	/**
	 * Image reference for the other party, shown only beside inbound records.
	 */
	private String picture;
	Email_click click_interface;

	public Engage_voicechat_Adapter(EngageMain activity,
			ArrayList<EngageVoiceDetails> email_chat_model, String picture)
	{
		super();
		this.activity = activity;
		this.ary_model = email_chat_model;
		this.picture = picture;
		layout_Inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{

		return ary_model.size();
	}

	@Override
	public Object getItem(int position)
	{

		return null;
	}

	@Override
	public long getItemId(int position)
	{

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		viewholder holder;
		// A null convertView means there is no row to reuse, so one is inflated and all ten child
		// views are looked up once. Reused rows get their holder back from the tag.
		if (convertView == null)
		{
			convertView = layout_Inflater.inflate(R.layout.engage_voice_chat_row,
					parent, false);
			holder = new viewholder();
			holder.leftside_imgview = (ImageView) convertView
					.findViewById(R.id.left_image);
			holder.rightside_imgview = (ImageView) convertView
					.findViewById(R.id.right_image);
			// The bubble ids are cast to LinearLayout here, so the voice row layout must declare
			// them as layouts and not as text views.
			holder.leftside_textview = (LinearLayout) convertView
					.findViewById(R.id.leftside_textview);
			holder.rightside_textview = (LinearLayout) convertView
					.findViewById(R.id.rightside_textview);
			holder.left_img_layoutl = (LinearLayout) convertView
					.findViewById(R.id.left_img_layout);
			holder.right_img_layoutl = (LinearLayout) convertView
					.findViewById(R.id.right_img_layout);

			holder.senderdate = (TextView) convertView.findViewById(R.id.senderdate);
			holder.receiverdate = (TextView) convertView
					.findViewById(R.id.receiverdate);

			holder.imageview_play_right = (ImageView) convertView
					.findViewById(R.id.imageview_play_right);
			holder.imageview_play_left = (ImageView) convertView
					.findViewById(R.id.imageview_play_left);

			holder.textview_status_right = (TextView) convertView
					.findViewById(R.id.textview_status_right);
			holder.textview_status_left = (TextView) convertView
					.findViewById(R.id.textview_status_left);

			convertView.setTag(holder);

		}
		else
		{
			holder = (viewholder) convertView.getTag();
		}
		// Every visible piece of the row is set again below because a reused row may still show
		// the other side or an earlier record.
		final EngageVoiceDetails model = ary_model.get(position);
		// getMessage_type and getResponse are dereferenced directly, so each record needs both
		// set.
		if (model.getMessage_type()
				.equalsIgnoreCase("inbound"))
		{
			holder.left_img_layoutl.setVisibility(View.VISIBLE);
			holder.leftside_textview.setVisibility(View.VISIBLE);
			holder.right_img_layoutl.setVisibility(View.GONE);
			holder.rightside_textview.setVisibility(View.GONE);
			String str = model.getResponse().trim();

			((EngageMain) activity).imageLoader.displayImage(picture,
					holder.leftside_imgview,
					((EngageMain) activity).options_pro);

			holder.imageview_play_left
					.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							try
							{
								Intent tostart = new Intent(
										android.content.Intent.ACTION_VIEW);
								Uri data = Uri.parse(model.getVoice_txt());
								tostart.setDataAndType(data, "audio/*");
								activity.startActivity(tostart);

							}
							catch (ActivityNotFoundException e)
							{
								activity.showToast("Music App not founded in this device");
							}
						}
					});

			// An empty response shows "Completed" on inbound rows. The outbound branch sets the
			// response as-is, so an empty one leaves its status blank.
			if (str != null && str.length() > 0)
			{
				holder.textview_status_left.setText(str);
			}
			else
			{
				holder.textview_status_left.setText("Completed");

			}

			// The updated date is used when non-empty, otherwise the created date. A null date
			// ends as an empty label.
			if (model.getUpdated_date() != null
					&& model.getUpdated_date().length() > 0)
			{
				Datefunction(holder.senderdate, model.getUpdated_date());
			}
			else
			{
				Datefunction(holder.senderdate, model.getCreatedDate());
			}
		}
		else
		{
			holder.right_img_layoutl.setVisibility(View.VISIBLE);
			holder.rightside_textview.setVisibility(View.VISIBLE);
			holder.leftside_textview.setVisibility(View.GONE);
			holder.left_img_layoutl.setVisibility(View.GONE);
			String str = model.getResponse().trim();

			((EngageMain) activity).imageLoader.displayImage(
					activity.profile_pic, holder.rightside_imgview,
					((EngageMain) activity).options_pro);

			holder.imageview_play_right
					.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							try
							{
								Intent tostart = new Intent(
										android.content.Intent.ACTION_VIEW);
								Uri data = Uri.parse(model.getVoice_txt());
								tostart.setDataAndType(data, "audio/*");
								activity.startActivity(tostart);

							}
							catch (ActivityNotFoundException e)
							{
								activity.showToast("Music App not founded in this device");
							}
						}
					});

			holder.textview_status_right.setText(str);

			if (model.getUpdated_date() != null
					&& model.getUpdated_date().length() > 0)
			{
				Datefunction(holder.receiverdate, model.getUpdated_date());
			}
			else
			{
				Datefunction(holder.receiverdate, model.getCreatedDate());
			}
		}

		// The typeface goes on both status labels and both dates on every bind, whichever side is
		// visible, so reused rows stay consistent.
		activity.setTypeface(holder.textview_status_right);
		activity.setTypeface(holder.textview_status_left);
		activity.setTypeface(holder.senderdate);
		activity.setTypeface(holder.receiverdate);

		return convertView;
	}

	/**
	 * Holds one row's child views: avatar, bubble and avatar layouts, dates, and the play icon and
	 * status label for each side.
	 */
	public static class viewholder
	{
		ImageView leftside_imgview, rightside_imgview;
		LinearLayout leftside_textview, rightside_textview;
		TextView senderdate, receiverdate;
		LinearLayout left_img_layoutl, right_img_layoutl;
		public ImageView imageview_play_right, imageview_play_left;
		public TextView textview_status_right, textview_status_left;

	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string and shows it as month, day and two-digit year on one
	 * line and the time on the next. The time is 24-hour or 12-hour with AM/PM according to the
	 * device setting, so 09:30 shows as "09:30" or "09:30 AM". A null input or any exception
	 * leaves the label empty.
	 */
	private void Datefunction(TextView senderdate, String string)
	{
		try
		{
			String date_string = string;
			@SuppressLint("SimpleDateFormat")
			DateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String newstring = null;
			Date date = null;
			if (date_string != null)
			{
				try
				{
					// When parsing fails, date stays null. The following format call then throws,
					// and the outer catch blanks the label.
					date = d.parse(date_string);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				if (android.text.format.DateFormat.is24HourFormat(activity))
				{
					newstring = new SimpleDateFormat("MMM dd,yy\nHH:mm")
							.format(date);
				}
				else
				{
					newstring = new SimpleDateFormat("MMM dd,yy\nhh:mm a")
							.format(date);
				}

				if (newstring != null)
				{
					senderdate.setText(newstring);
				}
				else
				{
					senderdate.setText("");
				}
			}
			else
			{
				senderdate.setText("");
			}
		}
		catch (Exception e)
		{
			senderdate.setText("");
			e.printStackTrace();
		}
	}

	private void getMoreSpan(TextView view, String txt, int index)
	{
		String s = txt;
		s = s.substring(0, Math.min(s.length(), 30));
		try
		{
			s = s.trim().substring(0, s.lastIndexOf(" "));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Spannable spans = Spannable.Factory.getInstance().newSpannable(
				s + "... More");
		MyCustomSpannable myLink = new MyCustomSpannable(index)
		{

			@Override
			public void onClick(View widget)
			{

			}

		};

		spans.setSpan(myLink, spans.length() - 4, spans.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(spans);
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	class MyCustomSpannable extends ClickableSpan
	{

		private int position;

		public MyCustomSpannable(int position)
		{
			this.position = position;
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			ds.setColor(Color.parseColor(activity
					.getString(R.color.sng_orange)));
			ds.setFakeBoldText(true);
			ds.setTypeface(((EngageMain) activity).typeFace);
			ds.setUnderlineText(false);

			ds.setShadowLayer(1, 1, 1, Color.BLACK);
			ds.setTextSize(dp2px(15));

		}

		@Override
		public void onClick(View widget)
		{

		}

		public int getPosition()
		{
			return position;
		}

		public void setPosition(int position)
		{
			this.position = position;
		}

	}

	/**
	 * Converts dp to whole pixels using the screen's display metrics, dropping the fraction: at
	 * density 2.0, 15 dp gives 30 px.
	 */
	public int dp2px(int dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, activity.getResources().getDisplayMetrics());
	}
}
