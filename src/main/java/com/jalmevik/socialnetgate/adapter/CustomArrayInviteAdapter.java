package com.jalmevik.socialnetgate.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.UserContact;

import java.util.ArrayList;

/**
 * Contacts about to be invited (SNGPopUp's invite popups): name, email and phone, so the user sees
 * which of them can be reached.
 */
public class CustomArrayInviteAdapter extends ArrayAdapter<UserContact> {

	private BaseActivity activity;

	public CustomArrayInviteAdapter(BaseActivity activity, ArrayList<UserContact> contacts) {
		super(activity, R.layout.invite_row, contacts);
		this.activity = activity;
	}

	class ViewHolder {
		public TextView textViewProfileName;
		public TextView textViewProfileEmail;
		public TextView textViewProfilePhone;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.invite_row, null);
			holder = new ViewHolder();
			holder.textViewProfileName = (TextView) view.findViewById(R.id.textViewProfileName);
			holder.textViewProfileEmail = (TextView) view.findViewById(R.id.textViewProfileEmail);
			holder.textViewProfilePhone = (TextView) view.findViewById(R.id.textViewProfilePhone);
			holder.textViewProfileName.setTypeface(activity.typeFace, Typeface.BOLD);
			holder.textViewProfileEmail.setTypeface(activity.typeFace);
			holder.textViewProfilePhone.setTypeface(activity.typeFace);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		UserContact contact = getItem(position);
		holder.textViewProfileName.setText(contact.getFirstname() + " " + contact.getLastname());
		holder.textViewProfileEmail.setText(contact.getEmailaddress());
		holder.textViewProfilePhone.setText(contact.getPhonenumber());
		return view;
	}
}
