/*
 * Lists the contacts chosen for a merge, one row per UserContact, showing name, email, phone,
 * source badges and a delete button. getView caches each row's children in a ViewHolder and fills
 * them from the contact. Missing email or phone gets placeholder text, and a badge appears for
 * each source named in the merged-source string or equal to the primary source. Deleting asks for
 * confirmation through the activity, then removes the contact from both this list and the
 * activity's selected-contacts map and refreshes. The overridden notifyDataSetChanged closes the
 * merge layout once the list is empty. As an IActionWithMessage, the adapter receives typed input
 * for the row at selectePostion and stores it as an email or as a country-coded phone number.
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

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IActionWithMessage;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomListMergeContactAdapter extends
		ArrayAdapter<UserContact> implements IActionWithMessage {
	private Context context;

	private BaseActivity activity;
	public List<UserContact> contacts;
	private LayoutInflater mInflater;
	CompoundButton bv;
	protected View oldView;
	private Typeface typeFace;
	/**
	 * Prefix joined to the next phone number that someAction receives, then reset to empty after
	 * that single use.
	 */
	public String selectedCountrCode = "";
	/**
	 * Index of the row that someAction edits, so it must be set before the activity delivers typed
	 * input.
	 */
	protected int selectePostion;
	private SNGPopUp sngPopup;
	private ImageLoader downloader;
	private DisplayImageOptions options;

	public CustomListMergeContactAdapter(Context context,
			BaseActivity activity, List<UserContact> contacts) {
		super(context, R.layout.merge_items, contacts);
		this.context = context;
		this.activity = activity;
		this.contacts = contacts;
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		downloader = ImageLoader.getInstance();
		this.typeFace = Typeface.createFromAsset(this.context.getAssets(),
				"Ubuntu-L.ttf");

		// Loading, empty-URI and failed images all use the same transparent drawable, with disk
		// caching and RGB_565 bitmaps, which use two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.transprent1)
				.showImageForEmptyUri(R.drawable.transprent1)
				.showImageOnFail(R.drawable.transprent1).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Whenever the list becomes empty, the activity's selection is emptied and
	 * the merge layout is closed. Every removal path that calls this therefore ends the merge once
	 * nothing is left.
	 */
	@Override
	public void notifyDataSetChanged() {
		// The base refresh runs first, so the list redraws even when the empty check then closes
		// the merge.
		super.notifyDataSetChanged();
		if (this.contacts.size() < 1) {
			activity.getSelectedContacts().clear();
			activity.cancelMergeLayout();
		}
	}

	class ViewHolder {
		public ImageView imageViewName;
		public ImageView imageViewEmail;
		public ImageView imageViewPhone;
		public ImageView imageViewDelete;
		public TextView textViewProfilePhone;
		public TextView textViewProfileName;
		public TextView textViewProfileEmail;
		public ImageView imageViewSNG;
		public LinearLayout layoutBg;
		public ImageView imageViewmFB;
		public ImageView imageViewmTw;
		public ImageView imageViewmLn;
		public ImageView imageViewmGp;
		public ImageView imageViewmMob;
		public ImageView imageViewmMerge;
		public ImageView imageViewmSNGUser;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.merge_items, null);

			ViewHolder holder = new ViewHolder();

			holder.imageViewName = (ImageView) v
					.findViewById(R.id.imageViewName);

			holder.imageViewEmail = (ImageView) v
					.findViewById(R.id.imageViewEmail);

			holder.imageViewPhone = (ImageView) v
					.findViewById(R.id.imageViewPhone);

			holder.imageViewDelete = (ImageView) v
					.findViewById(R.id.imageViewDelete);

			holder.textViewProfilePhone = (TextView) v
					.findViewById(R.id.textViewProfilePhone);

			holder.imageViewSNG = (ImageView) v.findViewById(R.id.imageViewSNG);

			holder.layoutBg = (LinearLayout) v.findViewById(R.id.layoutBg);
			// The background view also carries the holder, so the holder can be reached from that
			// view as well as from the row.
			holder.layoutBg.setTag(holder);

			holder.textViewProfilePhone.setTypeface(typeFace, Typeface.BOLD);

			holder.textViewProfileEmail = (TextView) v
					.findViewById(R.id.textViewProfileEmail);
			holder.textViewProfileEmail.setTypeface(typeFace, Typeface.BOLD);

			holder.textViewProfileName = (TextView) v
					.findViewById(R.id.textViewProfileName);
			holder.textViewProfileName.setTypeface(typeFace, Typeface.BOLD);

			// hold the merge icons

			holder.imageViewmFB = (ImageView) v.findViewById(R.id.imageViewmFB);
			holder.imageViewmTw = (ImageView) v.findViewById(R.id.imageViewmTw);
			holder.imageViewmLn = (ImageView) v.findViewById(R.id.imageViewmLn);
			holder.imageViewmGp = (ImageView) v.findViewById(R.id.imageViewmGp);
			holder.imageViewmMob = (ImageView) v
					.findViewById(R.id.imageViewmMob);

			holder.imageViewmSNGUser = (ImageView) v
					.findViewById(R.id.imageViewmSNGUser);

			holder.imageViewmMerge = (ImageView) v
					.findViewById(R.id.imageViewmMerge);

			v.setTag(holder);
		} else {

			// to reuse a previously created view--------

			ViewHolder holder = (ViewHolder) convertView.getTag();

		}

		if (contacts != null && contacts.size() > 0) {
			// set proper values into the view

			ViewHolder holder = (ViewHolder) v.getTag();

			UserContact contact = contacts.get(position);

			holder.textViewProfileName.setText(contact.getFirstname() + " "
					+ contact.getLastname());

			// Both branches of the email check below set this icon again, so the icon finally
			// shown depends on the email, not on the name.
			if (contact.getFirstname().contains("No Name")) {
				holder.imageViewEmail.setImageResource(R.drawable.add_icon);
			} else {

				holder.imageViewEmail.setImageResource(R.drawable.added_icon);
			}

			// An email of at most one character counts as missing; only a present email clears the
			// icon's click listener.
			if (contact.getEmailaddress().length() > 1) {

				holder.textViewProfileEmail.setText(contact.getEmailaddress());

				holder.imageViewEmail.setImageResource(R.drawable.added_icon);
				holder.imageViewEmail.setOnClickListener(null);
			}

			else {
				holder.imageViewEmail.setImageResource(R.drawable.add_icon);
				holder.textViewProfileEmail.setText("Email address  not updated");

			}

			if (contact.getMerged().equalsIgnoreCase("Yes")) {

				holder.imageViewmMerge.setVisibility(View.VISIBLE);
			} else
				holder.imageViewmMerge.setVisibility(View.GONE);

			// check the merge source

			String merged = contact.getM_src_contact();
			String source = contact.getSrc_contact();

			if (merged == null)
				merged = "";

			if (source == null)
				source = "";

			if (merged.contains("facebook")
					|| source.equalsIgnoreCase("facebook"))
				holder.imageViewmFB.setVisibility(View.VISIBLE);
			else
				holder.imageViewmFB.setVisibility(View.GONE);

			if (merged.contains("twitter")
					|| source.equalsIgnoreCase("twitter"))
				holder.imageViewmTw.setVisibility(View.VISIBLE);
			else
				holder.imageViewmTw.setVisibility(View.GONE);

			if (merged.contains("linkedin")
					|| source.equalsIgnoreCase("linkedin"))
				holder.imageViewmLn.setVisibility(View.VISIBLE);
			else
				holder.imageViewmLn.setVisibility(View.GONE);

			if (merged.contains("google") || source.equalsIgnoreCase("google"))
				holder.imageViewmGp.setVisibility(View.VISIBLE);
			else
				holder.imageViewmGp.setVisibility(View.GONE);

			if (merged.contains("phone") || source.equalsIgnoreCase("phone"))
				holder.imageViewmMob.setVisibility(View.VISIBLE);
			else
				holder.imageViewmMob.setVisibility(View.GONE);

			// A new listener is set on every bind and captures this call's position, so a recycled
			// row deletes the contact it currently shows.
			holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					deleteSure(position);
				}
			});

			// A phone number of "0", or of at most one character, counts as missing. A number
			// containing "+" is shown with the added icon and loses its click listener.
			if (contact.getPhonenumber().equals("0")
					|| contact.getPhonenumber().length() <= 1) {
				holder.imageViewPhone.setImageResource(R.drawable.add_icon);
				holder.textViewProfilePhone.setText("Phone number not updated");
			} else {
				holder.imageViewPhone.setImageResource(R.drawable.edit_icon);
				holder.textViewProfilePhone.setText(contact.getPhonenumber());

				if (contact.getPhonenumber().contains("+")) {
					holder.imageViewPhone.setOnClickListener(null);
					holder.imageViewPhone
							.setImageResource(R.drawable.added_icon);
				}
			}

			System.out.println(contact.getFirstname() + " "
					+ contact.getMerged());

			System.out.println(contact.getPhonenumber() + " "
					+ contact.getEmailaddress());

			// Contacts whose is_sng flag is Yes show the imageViewSNG badge. The background set
			// here is replaced by the check below, which sets it in both branches.
			if (contact.getIs_sng().equalsIgnoreCase("Yes")) {

				holder.layoutBg.setBackgroundColor(Color.parseColor("#fafafa"));
				holder.imageViewSNG.setVisibility(View.VISIBLE);

			} else
				holder.imageViewSNG.setVisibility(View.GONE);

			// The background depends only on whether phone and email are both missing (each at
			// most one character): one color for that case and the default color otherwise.
			if (contact.getPhonenumber().length() <= 1
					&& contact.getEmailaddress().length() <= 1) {
				holder.layoutBg.setBackgroundColor(Color.parseColor("#e5e5e5"));

			} else
				holder.layoutBg.setBackgroundColor(Color.parseColor("#fafafa"));

			if (contact.getPhonenumber().length() > 1
					&& contact.getPhonenumber().length() < 12) {
				if (holder.textViewProfilePhone.getText().toString()
						.contains("+")) {

				}
			}

			// the phone and email edit icons are always hidden
			holder.imageViewPhone.setVisibility(View.GONE);
			holder.imageViewEmail.setVisibility(View.GONE);

		}
		return v;
	}

	/**
	 * Asks through the activity with Yes and Cancel buttons, and only the confirm action changes
	 * any data.
	 */
	protected void deleteSure(final int position) {
		activity.showStringMessage(
				activity.getString(R.string.contacts_remove_single),
				new IAction() {

					public void someAction() {

						// The row is the selected contact itself, so it leaves the selection
						// too, and the refresh that follows closes the merge when this was the
						// last contact.
						activity.getSelectedContacts().values().remove(contacts.get(position));
						// The map entry is removed first because, once the list entry is gone,
						// contacts.get(position) would return the next contact instead.
						// values().remove drops one map entry equal to the contact.
						contacts.remove(position);
						notifyDataSetChanged();

					}
				}, "Yes", "Cancel");

	}

	/**
	 * Empties the backing list without notifying, so the redraw and the empty-list merge cancel
	 * wait for the caller's next notifyDataSetChanged.
	 */
	public void clearData() {
		contacts.clear();

	}

	@Override
	public void someAction(String msg) {
		// A valid email is appended as an email, and any other input is treated as a phone number
		// prefixed with the chosen country code. The row at selectePostion is the selected contact
		// itself, so that position must point at the row being edited.
		if (activity.isEmailValid(msg)) {
			System.err.println(msg);
			contacts.get(selectePostion).appendEmail(msg);
		} else {
			contacts.get(selectePostion).appendContryCode(
					selectedCountrCode + msg);
			// The country code is used for one number and then cleared; on the email path it is
			// kept for later input.
			selectedCountrCode = "";
		}

		this.notifyDataSetChanged();

	}
}
