/*
 * Shows the contacts picked on the Invite screen as removable rows with name and email, and keeps
 * them in step with the activity's selectedContacts map. Each contact's string id, parsed to an
 * Integer, is the key into that map. Deleting a row asks for confirmation first, then drops the
 * contact from both the map and the list. Text entered elsewhere comes back through someAction and
 * is added to both the list entry and the map entry as an email or a country-coded phone. Whenever
 * the list becomes empty after a refresh, the activity's selection is reset and its merge layout
 * is cancelled.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.Invite;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IActionWithMessage;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class Emailcheckadapter extends ArrayAdapter<UserContact> implements IActionWithMessage{

	// ImageLoader variables
	
	private LayoutInflater mInflater;
	private ImageLoader downloader;
	private Typeface typeFace;
	private DisplayImageOptions options;

	protected View oldView;
	private Context context;
	private Invite activity;
	/**
	 * Backing list shared with the ArrayAdapter superclass; deleteSure and clearData change it in
	 * place.
	 */
	public List<UserContact> contacts;
	private SNGPopUp sngPopup;
	/**
	 * Index of the contact that someAction edits; it must be set before someAction runs.
	 */
	protected int selectePostion;

	public Emailcheckadapter(Context context, Invite activity,
			List<String> countryCodeList, List<UserContact> cont) {
		super(context, R.layout.contactscheck, cont);
		this.context = context;
		this.activity = activity;
		this.contacts = cont;

		mInflater = (LayoutInflater) this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		downloader = ImageLoader.getInstance();

		typeFace = Typeface
				.createFromAsset(context.getAssets(), "Ubuntu-L.ttf");

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.transprent1)
				.showImageForEmptyUri(R.drawable.transprent1)
				.showImageOnFail(R.drawable.transprent1)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Every refresh that leaves no contacts also resets the activity's selection map and
		// closes its merge layout.
		if (contacts.size() < 1) {
			activity.selectedContacts = new HashMap<Integer, UserContact>();
			activity.cancelMergeLayout();
		}
	};

	// View lookup cache
	class ViewHolder {

		public ImageView imageViewName, imageViewSNG, imageViewPhone,
				imageViewEmail, imageViewDelete;
		public TextView textViewProfileName;
		public TextView textViewProfileEmail;

		public LinearLayout layoutBg;
		public TextView textViewProfilePhone;

	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		View vi = convertView;
		if (convertView == null) {

			View  viewFromInflater = LayoutInflater.from(context).inflate(R.layout.merge_items, null);
		    vi = viewFromInflater;
	        
			// inflate the layout
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageViewName = (ImageView) vi
					.findViewById(R.id.imageViewName);
			viewHolder.imageViewEmail = (ImageView) vi
					.findViewById(R.id.imageViewEmail);
			// The email icon is always shown and the phone icon and phone text are always hidden,
			// so rows display only email data.
			viewHolder.imageViewEmail.setVisibility(View.VISIBLE);
			viewHolder.imageViewPhone = (ImageView) vi
					.findViewById(R.id.imageViewPhone);
			viewHolder.imageViewPhone.setVisibility(View.GONE);
			viewHolder.imageViewDelete = (ImageView) vi
					.findViewById(R.id.imageViewDelete);
			viewHolder.textViewProfilePhone = (TextView) vi
					.findViewById(R.id.textViewProfilePhone);
			viewHolder.imageViewSNG = (ImageView) vi
					.findViewById(R.id.imageViewSNG);
			viewHolder.layoutBg = (LinearLayout) vi
					.findViewById(R.id.layoutBg);
			// The holder is stored on layoutBg as well as on the root row view.
			viewHolder.layoutBg.setTag(viewHolder);
			viewHolder.textViewProfilePhone.setTypeface(typeFace,
					android.graphics.Typeface.BOLD);
			viewHolder.textViewProfileEmail = (TextView) vi
					.findViewById(R.id.textViewProfileEmail);
			viewHolder.textViewProfileEmail.setTypeface(typeFace,
					android.graphics.Typeface.BOLD);
			viewHolder.textViewProfileName = (TextView) vi
					.findViewById(R.id.textViewProfileName);
			viewHolder.textViewProfileName.setTypeface(typeFace,
					android.graphics.Typeface.BOLD);
			viewHolder.textViewProfilePhone.setVisibility(View.GONE);
			vi.setTag(viewHolder);

		} else {
			final ViewHolder holder = (ViewHolder) convertView.getTag();
		}

		if (contacts != null && contacts.size() > 0) {

			final ViewHolder holder = (ViewHolder) vi.getTag();

			final UserContact detail = contacts.get(position);

			holder.textViewProfileName.setText(detail.getFirstname() + " "
					+ detail.getLastname());

			holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// position is the one bound when this listener was set, and each rebind
					// replaces the listener.
					deleteSure(position);
				}
			});

			try {
				// A null email throws NullPointerException here, and the catch below skips the
				// rest of this row's setup. The "added" icon is set only when the address contains
				// "@"; otherwise a recycled row keeps its earlier icon.
				if (detail != null && detail.getEmailaddress().length() > 1) {
					holder.textViewProfileEmail.setText(detail.getEmailaddress());
					if (detail.getEmailaddress().contains("@")) {
						holder.imageViewEmail.setOnClickListener(null);
						holder.imageViewEmail.setImageResource(R.drawable.added_icon);
					}

				} else {
					holder.imageViewEmail.setImageResource(R.drawable.add_icon);
					holder.textViewProfileEmail.setText("Email " + " "
							+ "not updated");

				}
				System.out.println(detail.getFirstname() + " "
						+ detail.getMerged());

				// Rows with an email get a light background, and the rest clear it, so recycled
				// rows do not carry the colour over.
				if (detail.getEmailaddress().length() > 1) {
					holder.layoutBg.setBackgroundColor(Color
							.parseColor("#fafafa"));
				} else {
					holder.layoutBg.setBackgroundResource(0);
				}

				if (detail != null && detail.getEmailaddress().length() > 1
						&& detail.getEmailaddress().length() < 12) {
					holder.textViewProfileEmail.getText().toString()
							.contains("@");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return vi;
	}

	protected void deleteSure(final int position) {

		IAction action = new IAction() {

			@Override
			public void someAction() {
			
				// The map entry is removed first, while position still points at this contact.
				// After contacts.remove the same index holds the next one. A non-numeric id throws
				// NumberFormatException.
				activity.selectedContacts.remove(Integer.valueOf(Integer.parseInt(contacts
						.get(position).getId())));

				contacts.remove(position);
				// This may itself replace selectedContacts with an empty map when the last contact
				// goes, so the size check below then sees zero.
				notifyDataSetChanged();
				if (activity.selectedContacts.size() == 0) {
					Invite.next.setVisibility(View.VISIBLE);
					System.out.println("kiran");
				}
			}
		};

		// The removal only exists inside action, which is handed to the activity's Yes/Cancel
		// message. Nothing is removed in this method itself.
		activity.showStringMessage(
				activity.getString(R.string.contacts_remove_single), action,
				"Yes", "Cancel");

	}

	/**
	 * Prefix put in front of a phone entry; someAction clears it after one use.
	 */
	public String selectedCountrCode = "";

	@Override
	public void someAction(String msg) {
		// An address that passes isEmailValid is added as an email. Any other text is treated as a
		// phone number: code "+1" and msg "5550100" add "+15550100". The map lookup uses the same
		// parsed id, so a contact missing from selectedContacts throws.
		if (activity.isEmailValid(msg)){ 
			System.err.println(msg);
			contacts.get(selectePostion).appendEmail(msg);
			activity.selectedContacts.get(Integer.parseInt(contacts
					.get(selectePostion).getId())).appendEmail(msg);
		}

		else {
			contacts.get(selectePostion).appendContryCode(
					selectedCountrCode + msg);
			activity.selectedContacts.get(
					Integer.parseInt(contacts.get(selectePostion).getId()))
					.appendContryCode(selectedCountrCode + msg);
			selectedCountrCode = "";
		}
		notifyDataSetChanged();

	}

	/**
	 * No notification is sent, so the view and the empty-list reset in notifyDataSetChanged react
	 * only once it is called.
	 */
	public void clearData() {
		contacts.clear();
	}

	CompoundButton bv;
}
