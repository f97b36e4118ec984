/*
 * Shows each UserContact as a read-only row for editing merged contacts. Each row is inflated from
 * merge_items once, with its views cached in a ViewHolder, and is then refilled on every bind. The
 * row shows the name, email, phone, a merge marker, icons for each linked network and a background
 * shade, all taken from the contact's string fields. A tap on the delete icon goes through
 * deleteSure to the activity's confirmation message. The action that message is given, like the
 * IActionWithMessage callback, only redraws the list. The contacts field refers to the same list
 * handed to ArrayAdapter, so clearData empties the data the adapter displays.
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

import com.jalmevik.publisher.CardContactEdit;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IActionWithMessage;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomListMergeContactAdapterforedit extends ArrayAdapter<UserContact>
		implements IActionWithMessage {

	private Context context;
	private LayoutInflater mInflater;
	public List<UserContact> contacts;
	CompoundButton bv;

	public String selectedCountrCode = "";
	protected View oldView;
	protected int selectePostion;
	private ImageLoader downloader;
	private CardContactEdit activity;
	private SNGPopUp sngPopup;
	private Typeface typeFace;
	/**
	 * Shows the transparent drawable while loading, for an empty URI and on failure, caches images
	 * on disk and decodes them as RGB_565 to save memory.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.transprent1)
			.showImageForEmptyUri(R.drawable.transprent1)
			.showImageOnFail(R.drawable.transprent1).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public CustomListMergeContactAdapterforedit(Context context,
			CardContactEdit activity, List<UserContact> objects) {
		super(context, R.layout.merge_items, objects);
		this.context = context;
		this.activity = activity;
		this.contacts = objects;

		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		downloader = ImageLoader.getInstance();
		// Loaded once per adapter and reused for the bold text in every row, so the asset is not
		// read again on each bind.
		typeFace = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-L.ttf");
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View result = convertView;
		// A new row is inflated only when there is no recycled view; the holder is attached to
		// both the row and layoutBg through their tags.
		if (convertView == null) {
			result = LayoutInflater.from(context).inflate(
					R.layout.merge_items, null);
			holder = new ViewHolder();
			holder.imageViewName = (ImageView) result
					.findViewById(R.id.imageViewName);

			holder.imageViewEmail = (ImageView) result
					.findViewById(R.id.imageViewEmail);
			holder.imageViewPhone = (ImageView) result
					.findViewById(R.id.imageViewPhone);
			holder.imageViewDelete = (ImageView) result
					.findViewById(R.id.imageViewDelete);
			holder.textViewProfilePhone = (TextView) result
					.findViewById(R.id.textViewProfilePhone);

			holder.imageViewSNG = (ImageView) result
					.findViewById(R.id.imageViewSNG);

			holder.layoutBg = (LinearLayout) result
					.findViewById(R.id.layoutBg);
			holder.layoutBg.setTag(holder);

			holder.textViewProfilePhone.setTypeface(typeFace, Typeface.BOLD);
			holder.textViewProfileEmail = (TextView) result
					.findViewById(R.id.textViewProfileEmail);
			holder.textViewProfileEmail.setTypeface(typeFace, Typeface.BOLD);
			holder.textViewProfileName = (TextView) result
					.findViewById(R.id.textViewProfileName);
			holder.textViewProfileName.setTypeface(typeFace, Typeface.BOLD);
			holder.imageViewmFB = (ImageView) result
					.findViewById(R.id.imageViewmFB);
			holder.imageViewmTw = (ImageView) result
					.findViewById(R.id.imageViewmTw);
			holder.imageViewmLn = (ImageView) result
					.findViewById(R.id.imageViewmLn);
			holder.imageViewmGp = (ImageView) result
					.findViewById(R.id.imageViewmGp);
			holder.imageViewmMob = (ImageView) result
					.findViewById(R.id.imageViewmMob);
			holder.imageViewmSNGUser = (ImageView) result
					.findViewById(R.id.imageViewmSNGUser);
			holder.imageViewmMerge = (ImageView) result
					.findViewById(R.id.imageViewmMerge);

			result.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With a null or empty list the row comes back inflated but unfilled.
		if (contacts != null && contacts.size() > 0) {
			ViewHolder myholder = (ViewHolder) result.getTag();
			final UserContact user = contacts.get(position);
			myholder.textViewProfileName.setText(user.getFirstname() + " "
					+ user.getLastname());
			// This first choice of email icon, based on the name, is always overwritten by the
			// email check below, which decides the final icon.
			if (user.getFirstname().contains("No Name")) {
				myholder.imageViewEmail.setImageResource(R.drawable.add_icon);

			} else {
				myholder.imageViewEmail.setImageResource(R.drawable.added_icon);
			}

			// An address counts as present only when it is longer than one character, so an empty
			// or one-character value shows the placeholder text. The field must not be null here.
			if (user.getEmailaddress().length() > 1) {
				myholder.textViewProfileEmail.setText(user.getEmailaddress());
				myholder.imageViewEmail.setImageResource(R.drawable.added_icon);
				myholder.imageViewEmail.setOnClickListener(null);
			} else {
				myholder.imageViewEmail.setImageResource(R.drawable.add_icon);
				myholder.textViewProfileEmail.setText("Email address "
						+ " not updated");
			}
			// The merged flag is compared against "Yes" ignoring case; any other value hides the
			// merge marker.
			if (user.getMerged().equalsIgnoreCase("Yes")) {

				myholder.imageViewmMerge.setVisibility(View.VISIBLE);
			} else {

				myholder.imageViewmMerge.setVisibility(View.GONE);
			}
			String merged = user.getM_src_contact();
			String source = user.getSrc_contact();
			// Nulls become "" so the contains and equalsIgnoreCase calls below cannot throw. The
			// merged list matches by case-sensitive substring and the source by a whole word
			// ignoring case. For example, merged "facebook,twitter" with source "Phone" shows the
			// Facebook, Twitter and phone icons and hides LinkedIn and Google.
			merged = merged == null ? "" : merged;
			source = source == null ? "" : source;
			if (merged.contains("facebook")
					|| source.equalsIgnoreCase("facebook")) {

				myholder.imageViewmFB.setVisibility(View.VISIBLE);
			} else {

				myholder.imageViewmFB.setVisibility(View.GONE);
			}
			if (merged.contains("twitter")
					|| source.equalsIgnoreCase("twitter")) {

				myholder.imageViewmTw.setVisibility(View.VISIBLE);
			} else {

				myholder.imageViewmTw.setVisibility(View.GONE);
			}

			if (merged.contains("linkedin")
					|| source.equalsIgnoreCase("linkedin")) {

				myholder.imageViewmLn.setVisibility(View.VISIBLE);
			} else {

				myholder.imageViewmLn.setVisibility(View.GONE);
			}

			if (merged.contains("google")
					|| source.equalsIgnoreCase("google")) {

				myholder.imageViewmGp.setVisibility(View.VISIBLE);
			} else {

				myholder.imageViewmGp.setVisibility(View.GONE);
			}

			if (merged.contains("phone") || source.equalsIgnoreCase("phone")) {

				myholder.imageViewmMob.setVisibility(View.VISIBLE);
			} else {

				myholder.imageViewmMob.setVisibility(View.GONE);
			}

			// The listener is attached again on each bind, so a recycled row captures the position
			// it currently shows.
			myholder.imageViewDelete
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							deleteSure(position);
						}
					});

			// A phone counts as present when it is not "0" and is longer than one character. A
			// number with "+" ends with the added icon and no click listener. For example,
			// "+4612345" first gets the edit icon, which is then replaced.
			if (!user.getPhonenumber().equals("0")
					&& user.getPhonenumber().length() > 1) {
				myholder.imageViewPhone.setImageResource(R.drawable.edit_icon);
				myholder.textViewProfilePhone.setText(user.getPhonenumber());
				if (user.getPhonenumber().contains("+")) {
					myholder.imageViewPhone.setOnClickListener(null);
					myholder.imageViewPhone
							.setImageResource(R.drawable.added_icon);

				}
			} else {
				myholder.imageViewPhone.setImageResource(R.drawable.add_icon);

				myholder.textViewProfilePhone.setText("Phone number not updated");

			}

			System.out.println(user.getFirstname() + " " + user.getMerged());
			System.out.println(user.getPhonenumber() + " "
					+ user.getEmailaddress());
			// The background set here is always replaced by the next block, so only the SNG
			// badge's visibility depends on this flag.
			if (user.getIs_sng().equalsIgnoreCase("Yes")) {
				myholder.layoutBg.setBackgroundColor(Color.parseColor("#fafafa"));
				myholder.imageViewSNG.setVisibility(View.VISIBLE);
			} else {
				myholder.imageViewSNG.setVisibility(View.GONE);
				
			}
			// A light row (#fafafa) means a phone or email longer than one character is present;
			// otherwise the row is grey (#e5e5e5). For example, phone "0" with an empty email
			// gives grey.
			if (user.getPhonenumber().length() > 1
					|| user.getEmailaddress().length() > 1) {

				myholder.layoutBg.setBackgroundColor(Color.parseColor("#fafafa"));
			} else {

				myholder.layoutBg.setBackgroundColor(Color.parseColor("#e5e5e5"));
			}

			if (user.getPhonenumber().length() > 1
					&& user.getPhonenumber().length() < 12) {
				if (myholder.textViewProfilePhone.getText().toString()
						.contains("+")) {

				}
			}

			// These hide the three action icons on every bind, whatever icons and listeners were
			// set above.
			myholder.imageViewDelete.setVisibility(View.GONE);
			myholder.imageViewPhone.setVisibility(View.GONE);
			myholder.imageViewEmail.setVisibility(View.GONE);
		}
		return result;
	}


	/**
	 * Asks for confirmation with the single-contact removal text and "Yes"/"Cancel" labels. The
	 * action passed in only calls notifyDataSetChanged.
	 */
	protected void deleteSure(final int position) {
		activity.showStringMessage(activity
				.getString(R.string.contacts_remove_single),
				new IAction() {
					@Override
					public void someAction() {

						notifyDataSetChanged();
					}

				}, "Yes", "Cancel");
	}

	/**
	 * The message argument is ignored; any call simply redraws the rows.
	 */
	@Override
	public void someAction(String someAction) {

		notifyDataSetChanged();
	}

	/**
	 * Empties the same list the ArrayAdapter holds, so the rows change only after
	 * notifyDataSetChanged is called.
	 */
	public void clearData() {
		// clear the data
		contacts.clear();
	}

	/**
	 * Caches the row's view lookups so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {

		public ImageView imageViewName;
		public ImageView imageViewEmail;
		public ImageView imageViewPhone;
		public ImageView imageViewDelete;
		public TextView textViewProfilePhone;
		public ImageView imageViewSNG;
		public TextView textViewProfileEmail;
		public TextView textViewProfileName;
		public ImageView imageViewmFB;
		public ImageView imageViewmTw;
		public ImageView imageViewmLn;
		public ImageView imageViewmGp;
		public ImageView imageViewmMob;
		public ImageView imageViewmSNGUser;
		public ImageView imageViewmMerge;
		public LinearLayout layoutBg;

	}

}
