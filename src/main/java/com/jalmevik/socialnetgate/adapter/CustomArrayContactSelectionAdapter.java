package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.ContactsView;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.UserContact;

import java.util.ArrayList;

/**
 * The contacts selected in ContactsView (InviteList panel, SNGPopUp selection popup). The mark
 * imageViewSelected shows whether the contact is still in contactsView.selectedContacts; the
 * callers' row taps toggle the map and the mark.
 */
public class CustomArrayContactSelectionAdapter extends ArrayAdapter<UserContact> {

	private ContactsView contactsView;

	public CustomArrayContactSelectionAdapter(Context context, ArrayList<UserContact> contacts,
			ContactsView contactsView) {
		super(context, R.layout.contact_selection_row, contacts);
		this.contactsView = contactsView;
	}

	class ViewHolder {
		public ImageView imageViewProfilePic;
		public TextView textViewProfileName;
		public ImageView imageViewSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(contactsView).inflate(R.layout.contact_selection_row, null);
			holder = new ViewHolder();
			holder.imageViewProfilePic = (ImageView) view.findViewById(R.id.imageViewProfilePic);
			holder.textViewProfileName = (TextView) view.findViewById(R.id.textViewProfileName);
			holder.imageViewSelected = (ImageView) view.findViewById(R.id.imageViewSelected);
			holder.textViewProfileName.setTypeface(contactsView.typeFace, Typeface.BOLD);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		UserContact contact = getItem(position);
		holder.textViewProfileName.setText(contact.getFirstname() + " " + contact.getLastname());
		contactsView.imageLoader.displayImage(contact.getProfilephoto(), holder.imageViewProfilePic,
				contactsView.options_pro);
		// The callers set the mark as a background when a row is tapped, so it is drawn the same
		// way here.
		if (contactsView.selectedContacts.containsKey(Integer.parseInt(contact.getId()))) {
			holder.imageViewSelected.setBackgroundResource(R.drawable.active);
		} else {
			holder.imageViewSelected.setBackgroundResource(R.drawable.deactive);
		}
		return view;
	}
}
