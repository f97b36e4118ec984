/*
 * Shows an email conversation as chat-style rows, one row per Email_chat_model in the list given
 * to the constructor. getView inflates a row or reuses a recycled one through the viewholder kept
 * in its tag, and picks the right side for "outbound" messages and the left side for all others.
 * It turns the HTML body into one line of plain text and formats the row's date with Datefunction.
 * Every clickable view in the row calls back into Email_click.loadaction with the model at that
 * row's position.
 */
package com.jalmevik.engage.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.engage.EngageMain;
import com.jalmevik.engage.api.Email_click;
import com.jalmevik.engage.model.Email_chat_model;
import com.jalmevik.socialnetgate.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Email_engage_chat_adapter extends BaseAdapter {
	LayoutInflater layout_Inflater;
	/**
	 * The empty list set here is replaced by the list reference passed to the constructor, so
	 * getCount and the click callbacks read the caller's list.
	 */
	ArrayList<Email_chat_model> ary_model = new ArrayList<Email_chat_model>();
	EngageMain activity;
	Email_click click_interface;

	public Email_engage_chat_adapter(EngageMain activity,
			ArrayList<Email_chat_model> email_chat_model, Email_click click_interface) {

		this.activity = activity;
		this.ary_model = email_chat_model;
		this.click_interface = click_interface;
		// The inflater is looked up once from the activity and reused for every row that getView
		// has to create.
		layout_Inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		return ary_model.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final viewholder holder;
		// Only a fresh row needs inflating and its view lookups. Passing parent with attachToRoot
		// false applies the parent's layout params but leaves attaching the row to the ListView.
		if (convertView == null) {

			convertView = layout_Inflater.inflate(
					R.layout.engage_email_chat_row, parent, false);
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
			holder.senderdate = (TextView) convertView
					.findViewById(R.id.senderdate);
			holder.receiverdate = (TextView)convertView
					.findViewById(R.id.receiverdate);
			holder.left_layout = (LinearLayout) convertView
					.findViewById(R.id.left_side_layout);
			holder.right_layout = (LinearLayout) convertView
					.findViewById(R.id.right_side_layout);
			holder.textview_more = (TextView)convertView.findViewById(R.id.textview_more);
			holder.textview_more2 = (TextView)convertView.findViewById(R.id.textview_more2);
			convertView.setTag(holder);
		} else {
			holder = (viewholder) convertView.getTag();
		}
			
		final Email_chat_model pos = ary_model.get(position);
		
		// The type check ignores case, so "Outbound" also goes right. Rows are recycled, so each
		// branch sets all six side views (0 is VISIBLE, 8 is GONE). If it did not, a reused row
		// could still show the other side.
		if(pos.getMessage_type().equalsIgnoreCase("outbound"))
		{
			holder.right_img_layoutl.setVisibility(0);
			holder.rightside_textview.setVisibility(0);
			holder.right_layout.setVisibility(0);
			holder.leftside_textview.setVisibility(8);
			holder.left_img_layoutl.setVisibility(8);
			holder.left_layout.setVisibility(8);
			
			String email_txt = pos.getEmail_txt();
			String plain_txt ="";
	     	try {
	     		// Newlines and tabs are removed, then style blocks and img tags are cut by regex.
	     		// Html.fromHtml decodes what is left and the result goes back to a String. For
	     		// example, "<img src=x>Hello" becomes "Hello".
	     		plain_txt = Html.fromHtml(email_txt.replace("\n", "").replace("\t", "").replaceAll("<style.*?>(.*?)style.*?>", "").replaceAll("<img.*?>", "")).toString();
	     		// Any angle-bracket tag still in the decoded text is stripped. The trim and the
	     		// newline and tab removal below then flatten the line breaks that fromHtml adds
	     		// for block tags.
	     		plain_txt = plain_txt.replaceAll("\\<.*?\\>", "");
		     	plain_txt = plain_txt.trim();
		     	
	     		plain_txt = plain_txt.replace("\n", "");
	     		plain_txt = plain_txt.replace("\t", "");
	     	}catch(Exception e)
	     	{
	     		// A null email text throws on the first replace. The row then shows an empty
	     		// message instead of failing the whole list.
	     		plain_txt = "";
	     		e.printStackTrace();
	     	}
			
	     	((EngageMain)activity).imageLoader.displayImage(activity.profile_pic, holder.rightside_imgview,((EngageMain)activity).options_pro);
			holder.rightside_textview.setText(plain_txt);
					
			// The updated date is used when it is present and non-empty. Otherwise the created
			// date is used. Outbound rows show it in receiverdate.
			if(pos.getUpdated_date()!=null && pos.getUpdated_date().length()>0)
				Datefunction(holder.receiverdate, pos.getUpdated_date());
			else
				Datefunction(holder.receiverdate, pos.getCreated_date());
			
			// A new listener is built for each view on every bind, so a recycled row always
			// reports its current position and not the one it was first inflated for.
			holder.right_img_layoutl.setOnClickListener(onclick(position));
			holder.rightside_textview.setOnClickListener(onclick(position));
			holder.textview_more.setOnClickListener(onclick(position));
			holder.textview_more2.setOnClickListener(onclick(position));
		}
		else
		{
			holder.left_img_layoutl.setVisibility(0);
			holder.left_layout.setVisibility(0);
			holder.leftside_textview.setVisibility(0);
			holder.right_img_layoutl.setVisibility(8);
			holder.right_layout.setVisibility(8);
			holder.rightside_textview.setVisibility(8);
			
			String email_txt = pos.getEmail_txt();
			String plain_txt ="";
	     	try {
	     		plain_txt = Html.fromHtml(email_txt.replace("\n", "").replace("\t", "").replaceAll("<style.*?>(.*?)style.*?>", "").replaceAll("<img.*?>", "")).toString();
	     		plain_txt = plain_txt.replaceAll("\\<.*?\\>", "");
		     	plain_txt = plain_txt.trim();
		     	
	     		plain_txt = plain_txt.replace("\n", "");
	     		plain_txt = plain_txt.replace("\t", "");
	     	}catch(Exception e)
	     	{
	     		e.printStackTrace();
	     		plain_txt = "";
	     	}
			
			((EngageMain)activity).imageLoader.displayImage(pos.getProfilephoto(), holder.leftside_imgview,((EngageMain)activity).options_pro);
			holder.leftside_textview.setText(plain_txt);
						
			holder.left_img_layoutl.setOnClickListener(onclick(position));
			holder.leftside_textview.setOnClickListener(onclick(position));
			holder.textview_more.setOnClickListener(onclick(position));
			holder.textview_more2.setOnClickListener(onclick(position));
			
			// Inbound rows use the same updated-then-created rule but write to senderdate.
			if(pos.getUpdated_date()!=null && pos.getUpdated_date().length()>0)
				Datefunction(holder.senderdate, pos.getUpdated_date());
			else
				Datefunction(holder.senderdate, pos.getCreated_date());
		}
		
		
		// The app font is applied to all six text views on every bind, including the side hidden
		// by the branch above.
		activity.setTypeface(holder.leftside_textview);
		activity.setTypeface(holder.rightside_textview);
		activity.setTypeface(holder.senderdate);
		activity.setTypeface(holder.receiverdate);
		activity.setTypeface(holder.textview_more);
		activity.setTypeface(holder.textview_more2);
		
		return convertView;
	}

	/**
	 * One holder is created per inflated row and stored as the row's tag, so recycled rows skip
	 * the findViewById calls.
	 */
	public static class viewholder {
		ImageView leftside_imgview;
		TextView leftside_textview;
		LinearLayout left_img_layoutl;
		LinearLayout left_layout;
		TextView senderdate;
		LinearLayout right_img_layoutl;
		LinearLayout right_layout;
		TextView rightside_textview;
		ImageView rightside_imgview;
		TextView receiverdate;
		public TextView textview_more;
		public TextView textview_more2;
	}

	/**
	 * Function for date of communication 
	 */
	private void Datefunction(TextView senderdate,
			String updated_date) {
		// The input must match "yyyy-MM-dd HH:mm:ss". The output is the abbreviated month, day and
		// two-digit year, then a line break and the time. The time is 24-hour or hh:mm with AM/PM,
		// following the device's 24-hour setting. Both patterns use the default locale.
		String newstring="";
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = null;
			if (updated_date != null) {
				try {
					date = format.parse(updated_date);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// A failed parse is only printed and leaves date null. Any exception raised while
				// formatting is caught by the outer handler, which leaves the label empty.
				if (android.text.format.DateFormat.is24HourFormat(activity)) {
					SimpleDateFormat s1 = new SimpleDateFormat(
							"MMM dd,yy\nHH:mm");
					newstring = s1.format(date);
				} else {
					SimpleDateFormat s1 = new SimpleDateFormat(
							"MMM dd,yy\nhh:mm a");
					newstring = s1.format(date);
				}
				if (newstring != null)
					senderdate.setText(newstring);
				else
					senderdate.setText("");
			} else {
				senderdate.setText("");
			}

		} catch (Exception e1) {
			senderdate.setText("");
			e1.printStackTrace();
		}
	}
	
	/**
	 * The model is read from ary_model when the click happens, not when the listener is made. It
	 * therefore reflects whatever the list holds at that index at click time.
	 */
	private View.OnClickListener onclick(final int position) {
		
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("position===>"+position);
				click_interface.loadaction(ary_model.get(position));
			}
		};
		
	}
	
}
