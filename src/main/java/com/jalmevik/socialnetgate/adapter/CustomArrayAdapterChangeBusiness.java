package com.jalmevik.socialnetgate.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.UnreadedCount;
import com.jalmevik.socialnetgate.model.UserBusiness;

import java.util.List;

/**
 * Businesses to switch to (SNGPopUp business pickers, Campaign_Profile): logo and name, plus the
 * business's unread message count once setUnreadCount has been given the totals. The callers
 * handle the row taps by position.
 */
public class CustomArrayAdapterChangeBusiness extends ArrayAdapter<UserBusiness> {

	private BaseActivity activity;
	private UnreadedCount unreadedCount;

	/**
	 * empty_inboundemail is what the caller was given for the popup. Rows look the same either
	 * way: whether a business without an inbound email may be picked is decided by the caller's
	 * tap handler.
	 */
	public CustomArrayAdapterChangeBusiness(BaseActivity activity, List<UserBusiness> business_list,
			boolean empty_inboundemail) {
		super(activity, R.layout.business_row, business_list);
		this.activity = activity;
	}

	public void setUnreadCount(UnreadedCount unreadedCount) {
		this.unreadedCount = unreadedCount;
	}

	class ViewHolder {
		public ImageView imageViewLogo;
		public TextView textViewBusinessName;
		public TextView textViewBadge;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.business_row, null);
			holder = new ViewHolder();
			holder.imageViewLogo = (ImageView) view.findViewById(R.id.imageViewLogo);
			holder.textViewBusinessName = (TextView) view.findViewById(R.id.textViewBusinessName);
			holder.textViewBadge = (TextView) view.findViewById(R.id.textViewBadge);
			holder.textViewBusinessName.setTypeface(activity.typeFace, Typeface.BOLD);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		UserBusiness business = getItem(position);
		holder.textViewBusinessName.setText(business.getBusinessname());
		activity.imageLoader.displayImage(business.getLogo(), holder.imageViewLogo, activity.options);

		// Email + text + voice of the matching business entry, as the popup does for the personal
		// badge. No totals, no matching entry or a missing count hides the badge.
		int msgcount = 0;
		if (unreadedCount != null) {
			try {
				for (UnreadedCount.Business count : unreadedCount.getBusiness()) {
					if (business.getBusiness_id().equals(count.getBusiness_id())) {
						msgcount = count.getUnreadmessagescnt().getEmail()
								+ count.getUnreadmessagescnt().getText()
								+ count.getUnreadmessagescnt().getVoice();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				msgcount = 0;
			}
		}
		if (msgcount > 0) {
			holder.textViewBadge.setVisibility(View.VISIBLE);
			holder.textViewBadge.setText("" + msgcount);
		} else {
			holder.textViewBadge.setVisibility(View.GONE);
		}
		return view;
	}
}
