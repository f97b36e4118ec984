package com.jalmevik.socialnetgate.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevik.publisher.AddNewUser;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.Business;

import java.util.ArrayList;
import java.util.List;

/**
 * Business profiles the new users are added to (AddNewUser). A tap ticks or unticks the business;
 * keyholders holds the ticked ids in the order they were ticked.
 */
public class CustomArrayAdapterBusiness extends ArrayAdapter<Business> {

	public ArrayList<String> keyholders = new ArrayList<String>();
	private AddNewUser activity;

	public CustomArrayAdapterBusiness(AddNewUser activity, List<Business> business) {
		super(activity, R.layout.checkable_row, business);
		this.activity = activity;
	}

	class ViewHolder {
		public TextView textViewName;
		public ImageView imageViewSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.checkable_row, null);
			holder = new ViewHolder();
			holder.textViewName = (TextView) view.findViewById(R.id.textViewName);
			holder.imageViewSelected = (ImageView) view.findViewById(R.id.imageViewSelected);
			holder.textViewName.setTypeface(activity.typeFace);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final String id = getItem(position).getId();
		holder.textViewName.setText(getItem(position).getBusinessname());
		if (keyholders.contains(id)) {
			holder.imageViewSelected.setImageResource(R.drawable.active);
		} else {
			holder.imageViewSelected.setImageResource(R.drawable.deactive);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (keyholders.contains(id)) {
					keyholders.remove(id);
					holder.imageViewSelected.setImageResource(R.drawable.deactive);
				} else {
					keyholders.add(id);
					holder.imageViewSelected.setImageResource(R.drawable.active);
				}
			}
		});
		return view;
	}

	/**
	 * The ticked business ids joined with commas, sent as bprofiles.
	 */
	public String getSelected() {
		return TextUtils.join(",", keyholders);
	}
}
