/*
 * Shows the subject of each previous email campaign in a one-text row, reusing rows through a
 * static ViewHolder kept in the row tag. The Campaign activity supplies both the inflater and the
 * typeface applied on every bind.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmevik.campaign.Campaign;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.Previous_campaing_email;

import java.util.ArrayList;

public class Previous_email_campaign_adapter extends BaseAdapter {
	ArrayList<Previous_campaing_email> model;
	LayoutInflater layout_Infalater;
	Campaign c_activity;

	public Previous_email_campaign_adapter(
			ArrayList<Previous_campaing_email> previous_campaign_list,
			Campaign activity) {
		c_activity = activity;
		model = previous_campaign_list;
		layout_Infalater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return model.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always 0, so click handlers must look the entry up in the
		// list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		Viewholder holder;
		if (convertView == null) {

			// Inflating with the parent and false gives the row the parent's layout parameters
			// without attaching it, leaving the ListView to attach it.
			vi = layout_Infalater.inflate(R.layout.previous_campaign_email_row,
					parent, false);
			holder = new Viewholder();
			holder.row_view = (TextView) vi
					.findViewById(R.id.previous_campaing_textView1);
			vi.setTag(holder);
		} else {
			holder = (Viewholder) vi.getTag();

		}

		// Applied on each bind, recycled rows included.
		c_activity.setTypeface(holder.row_view);
		holder.row_view.setText(model.get(position).getEmailSubject());
		return vi;
	}

	public static class Viewholder {
		public TextView row_view;
	}

}
