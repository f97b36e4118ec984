package com.jalmevik.socialnetgate.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;

import java.util.List;

/**
 * Plain text rows for the country popups: country names, or "code-country" entries in the country
 * code popup. The row is the same textview_list the other country popups use, in the app font.
 */
public class CustomListCountryAdapter extends ArrayAdapter<String> {

	private BaseActivity activity;

	public CustomListCountryAdapter(BaseActivity activity, List<String> countries) {
		super(activity, R.layout.textview_list, countries);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTypeface(activity.typeFace);
		return view;
	}
}
