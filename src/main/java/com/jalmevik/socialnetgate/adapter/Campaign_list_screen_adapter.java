package com.jalmevik.socialnetgate.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmevik.campaign.Campaign;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.Campaign_model;

import java.util.List;

/**
 * Scheduled or saved campaigns (CampaignList, Campaign_list_screeen): title, and the text or
 * subject. The first remaingitems_count rows are campaigns CampaignList put on top while
 * ServiceEmailCampaign is still sending them; they show a progress bar. sentList is true only for
 * the sent list, whose rows look the same.
 */
public class Campaign_list_screen_adapter extends BaseAdapter {

	public int remaingitems_count = 0;
	private Campaign activity;
	private List<Campaign_model> items;

	public Campaign_list_screen_adapter(Campaign activity, List<Campaign_model> items, boolean sentList) {
		this.activity = activity;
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
		public TextView textViewTitle;
		public TextView textViewText;
		public ProgressBar progressBar;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.campaign_row, null);
			holder = new ViewHolder();
			holder.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
			holder.textViewText = (TextView) view.findViewById(R.id.textViewText);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			holder.textViewTitle.setTypeface(activity.typeFace, Typeface.BOLD);
			holder.textViewText.setTypeface(activity.typeFace);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Campaign_model campaign = items.get(position);
		holder.textViewTitle.setText(campaign.getTitle());
		if ("sms".equalsIgnoreCase(campaign.getType())) {
			holder.textViewText.setText(campaign.getSms_txt());
		} else if ("email".equalsIgnoreCase(campaign.getType())) {
			holder.textViewText.setText(campaign.getEmail_subject());
		} else {
			holder.textViewText.setText("");
		}
		if (position < remaingitems_count) {
			holder.progressBar.setVisibility(View.VISIBLE);
		} else {
			holder.progressBar.setVisibility(View.GONE);
		}
		return view;
	}
}
