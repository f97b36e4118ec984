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
import com.jalmevik.socialnetgate.model.UserBusiness;

import java.util.List;

/**
 * The user's businesses (YourBusinessEcosystem list, PublisherBusinessEcoSystem grid): logo and
 * name. The "New business" placeholder has only a name, so its logo shows the empty image.
 */
public class CustomArrayAdapterPublisherBusinessEcoGridview extends ArrayAdapter<UserBusiness> {

	private BaseActivity activity;

	public CustomArrayAdapterPublisherBusinessEcoGridview(BaseActivity activity,
			List<UserBusiness> list) {
		super(activity, R.layout.business_row, list);
		this.activity = activity;
	}

	class ViewHolder {
		public ImageView imageViewLogo;
		public TextView textViewBusinessName;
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
			holder.textViewBusinessName.setTypeface(activity.typeFace, Typeface.BOLD);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		UserBusiness business = getItem(position);
		holder.textViewBusinessName.setText(business.getBusinessname());
		activity.imageLoader.displayImage(business.getLogo(), holder.imageViewLogo, activity.options);
		return view;
	}
}
