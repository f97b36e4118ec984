package com.jalmevik.socialnetgate.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.Campaign_status;

import java.util.ArrayList;

/**
 * Recipients of a campaign on HomeScreen's "Campaign - Result" panel: name and delivery status. A
 * tap asks HomeScreen for the recipient's contact, which then opens in ContactDetails. Later pages
 * are appended to the same list, followed by notifyDataSetChanged.
 */
public class CampaignresultAdapter extends BaseAdapter {

	private HomeScreen homescreen;
	private ArrayList<Campaign_status> items;

	public CampaignresultAdapter(HomeScreen homescreen, ArrayList<Campaign_status> items) {
		this.homescreen = homescreen;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView textViewName;
		public TextView textViewStatus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(homescreen).inflate(R.layout.campaign_result_row, null);
			holder = new ViewHolder();
			holder.textViewName = (TextView) view.findViewById(R.id.textViewName);
			holder.textViewStatus = (TextView) view.findViewById(R.id.textViewStatus);
			holder.textViewName.setTypeface(homescreen.typeFace, Typeface.BOLD);
			holder.textViewStatus.setTypeface(homescreen.typeFace);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final Campaign_status status = items.get(position);
		holder.textViewName.setText(status.getFirstname() + " " + status.getLastname());
		holder.textViewStatus.setText(status.getStatus());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				homescreen.getContactsDetails(status.getContact_id(), status.getCtype());
			}
		});
		return view;
	}
}
