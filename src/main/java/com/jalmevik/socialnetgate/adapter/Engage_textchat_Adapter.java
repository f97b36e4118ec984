/*
 * Turns a list of text-message records into chat-style rows. A record whose type is "inbound" (in
 * any case) fills the left half with the contact picture given to the constructor; any other type
 * fills the right half with the activity's profile_pic. getView reuses rows through a viewholder
 * kept in each row's tag, switches which half is visible, sets the message text and a timestamp
 * built by Datefunction, and applies the activity's typeface. Tapping the left picture of an
 * enquiry message opens CardContactEdit with the phone number taken from the message text.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.jalmevik.publisher.CardContactEdit;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.EngageTextDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Engage_textchat_Adapter extends BaseAdapter
{

	/**
	 * Obtained once in the constructor from the activity's system service and used to inflate
	 * every new row.
	 */
	LayoutInflater layout_Inflater;
	EngageMain activity;
	/**
	 * The constructor replaces this with the caller's list, so getCount and getView read the
	 * caller's list directly.
	 */
	ArrayList<EngageTextDetails> ary_model = new ArrayList<EngageTextDetails>();
	/**
	 * Image reference for the other party, shown only beside inbound messages.
	 */
	private String picture;
	Email_click click_interface;

	public Engage_textchat_Adapter(EngageMain activity,
			ArrayList<EngageTextDetails> email_chat_model, String picture)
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
		// No recycled row is available, so one is inflated and its child views are looked up once.
		// Recycled rows get the same holder back from their tag.
		if (convertView == null)
		{
			convertView = layout_Inflater.inflate(R.layout.engage_text_chat_row,
					parent, false);
			holder = new viewholder();
			holder.leftside_imgview = (ImageView) convertView
					.findViewById(R.id.left_image);
			holder.rightside_imgview = (ImageView) convertView
					.findViewById(R.id.right_image);
			holder.leftside_textview = (TextView) convertView
					.findViewById(R.id.leftside_textview);
			holder.rightside_textview = (TextView) convertView
					.findViewById(R.id.rightside_textview);
			holder.left_img_layoutl = (LinearLayout) convertView
					.findViewById(R.id.left_img_layout);
			holder.right_img_layoutl = (LinearLayout) convertView
					.findViewById(R.id.right_img_layout);

			holder.senderdate = (TextView) convertView.findViewById(R.id.senderdate);
			holder.receiverdate = (TextView) convertView
					.findViewById(R.id.receiverdate);

			convertView.setTag(holder);

		}
		else
		{
			holder = (viewholder) convertView.getTag();
		}
		// Visibility, text, picture and date are all set again below because a recycled row may
		// still show the other side or an earlier message.
		final EngageTextDetails model = ary_model.get(position);
		// getMessage_type and getSmsTxt are dereferenced directly, so each record needs both set.
		if (model.getMessage_type()
				.equalsIgnoreCase("inbound"))
		{
			holder.left_img_layoutl.setVisibility(View.VISIBLE);
			holder.leftside_textview.setVisibility(View.VISIBLE);
			holder.right_img_layoutl.setVisibility(View.GONE);
			holder.rightside_textview.setVisibility(View.GONE);
			String str = model.getSmsTxt().trim();

			((EngageMain) activity).imageLoader.displayImage(picture,
					holder.leftside_imgview,
					((EngageMain) activity).options_pro);
			// The listener is replaced on every bind, so a recycled row always acts on the record
			// it currently shows.
			holder.leftside_imgview.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					String sms_txt = model.getSmsTxt();
					if (sms_txt != null)
					{
						// Enquiry messages start with "Enquiry from <phone>:"
						if (sms_txt.contains("Enquiry from "))
						{
						try
						{
							Intent intent = new Intent(activity,CardContactEdit.class);
							// The phone is everything before the first colon, minus the prefix:
							// "Enquiry from 12345: hello" gives "12345". Text with no colon passes
							// through whole, with only the prefix removed.
							String phone=sms_txt.split(":")[0];
							phone=phone.replace("Enquiry from ", "");
							intent.putExtra("phone", phone);
							intent.putExtra("parent_id",model.getId());
							activity.startActivity(intent);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
					
				}
			});

			holder.leftside_textview.setText(str + "\n");

			// The updated date is shown when it is non-empty; otherwise the created date is used,
			// and Datefunction blanks the label if that is null too.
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
			String str = model.getSmsTxt().trim();

			((EngageMain) activity).imageLoader.displayImage(
					activity.profile_pic, holder.rightside_imgview,
					((EngageMain) activity).options_pro);
			holder.rightside_textview.setText(str + "\n");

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

		// All four text views get the typeface on every bind, visible or not, so a recycled row
		// keeps the same font whichever side it ends up showing.
		activity.setTypeface(holder.leftside_textview);
		activity.setTypeface(holder.rightside_textview);
		activity.setTypeface(holder.senderdate);
		activity.setTypeface(holder.receiverdate);

		return convertView;
	}

	/**
	 * Holds one row's looked-up child views so that recycled rows skip findViewById. It is created
	 * only for freshly inflated rows.
	 */
	public static class viewholder
	{
		ImageView leftside_imgview, rightside_imgview;
		TextView leftside_textview, rightside_textview, senderdate,
				receiverdate;
		LinearLayout left_img_layoutl, right_img_layoutl;

	}

	/**
	 * Reformats a stored "yyyy-MM-dd HH:mm:ss" timestamp into a line with the month, day and
	 * two-digit year, followed by a line with the time. The time is 24-hour when the device is set
	 * that way and 12-hour with AM/PM otherwise, so 14:05 shows as "14:05" or "02:05 PM". A null
	 * input or any exception leaves the label empty.
	 */
	private void Datefunction(TextView senderdate, String string)
	{
		try
		{
			String date_string = string;
			DateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String newstring = null;
			Date date = null;
			if (date_string != null)
			{
				try
				{
					// A string that doesn't match the pattern leaves date null. Formatting null
					// then throws, and the outer catch clears the label.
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
	 * Converts density-independent pixels to whole pixels for the current screen, dropping the
	 * fraction: at density 1.5, 15 dp becomes 22 px.
	 */
	public int dp2px(int dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, activity.getResources().getDisplayMetrics());
	}
}
