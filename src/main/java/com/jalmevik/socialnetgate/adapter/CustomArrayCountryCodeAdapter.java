package com.jalmevik.socialnetgate.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.Countrycode;

import java.util.ArrayList;

/**
 * Spinner of countries for a phone number's dialing code. The selected row is the TextView
 * textViewChild (Invite reads it back from the spinner); the drop-down rows use the layout the
 * caller gives to setDropDownViewResource. Both show the country name.
 */
public class CustomArrayCountryCodeAdapter extends ArrayAdapter<Countrycode> {

	private BaseActivity activity;

	public CustomArrayCountryCodeAdapter(BaseActivity activity, ArrayList<Countrycode> countries) {
		super(activity, R.layout.country_code_row, countries);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getCountry());
		view.setTypeface(activity.typeFace);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).getCountry());
		view.setTypeface(activity.typeFace);
		return view;
	}
}
