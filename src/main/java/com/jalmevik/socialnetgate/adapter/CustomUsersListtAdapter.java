/*
 * Builds one row per User for a list screen owned by the ListUsers activity. getView reuses or
 * inflates a row, picks a date (invited or last-updated) and formats it in 12- or 24-hour style to
 * match the device setting. It then fills the name, email, business and status labels and colours
 * one action button by status. A click on that button reads the button's current text and hands
 * the user to the activity to change its state or resend an invitation. The activity also provides
 * the row fonts and the profile-image display options, so the adapter only works with a ListUsers
 * context.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmevik.publisher.ListUsers;
import com.jalmevik.socialnetgate.MLRoundedImageView;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomUsersListtAdapter extends ArrayAdapter<User> {

	// ImageLoader variables

	private LayoutInflater mInflater;
	/**
	 * Shared image-loader singleton; profile photos are loaded asynchronously into the row's
	 * rounded image view.
	 */
	private ImageLoader downloader;
	private DisplayImageOptions options;

	protected View oldView;
	private Context context;
	/**
	 * Same object as context, kept as ListUsers so its typeface helpers, image options and
	 * state-change callbacks can be called.
	 */
	private ListUsers activity;
	/**
	 * The same list reference passed to the ArrayAdapter superclass, so getView reads the rows
	 * that the adapter itself counts.
	 */
	private List<User> users;

	public CustomUsersListtAdapter(ListUsers context, List<User> userList) {
		super(context, R.layout.users_items, userList);
		this.context = context;
		this.activity = (ListUsers) context;
		this.users = userList;

		mInflater = (LayoutInflater) this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		downloader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.transprent)
				.showImageForEmptyUri(R.drawable.transprent)
				.showImageOnFail(R.drawable.transprent).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	// View lookup cache
	class ViewHolder {
		public MLRoundedImageView imageViewProfilePic;
		public TextView TextViewMessage;
		public TextView textViewLastUpdate;

		public TextView TextViewEmail, textViewBusinessName, TextViewStatus;
		Button buttonMesssage;

	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		View vi = convertView;

		if (convertView == null) {

			// inflate the layout
			View  viewFromInflater = LayoutInflater.from(context).inflate(R.layout.users_items, null);
			vi = viewFromInflater;
	        
			// Fonts are applied once, when the row is inflated; recycled rows keep them.
			setUIKeyHide(vi);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageViewProfilePic = (MLRoundedImageView) vi
					.findViewById(R.id.merge_profile_picture);

			viewHolder.TextViewMessage = (TextView) vi
					.findViewById(R.id.TextViewMessage);
			viewHolder.TextViewEmail = (TextView) vi
					.findViewById(R.id.TextViewEmail);
			viewHolder.textViewBusinessName = (TextView) vi
					.findViewById(R.id.textViewBusinessName);
			viewHolder.textViewLastUpdate = (TextView) vi
					.findViewById(R.id.textViewLastUpdate);
			viewHolder.buttonMesssage = (Button) vi
					.findViewById(R.id.buttonNextAddUser);
			viewHolder.TextViewStatus = (TextView) vi
					.findViewById(R.id.TextViewStatus);

			vi.setTag(viewHolder);
		} else {

			final ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		// Holder pattern and view recycle pattern used.

		if (users != null && users.size() > 0) {
            View row=vi;
			// The holder always comes from vi's tag, so fresh and recycled rows are filled the
			// same way.
			ViewHolder holderOne = (ViewHolder) row.getTag();
			
			final User user = users.get(position);
			String dateAndtime = null;

			Date date = null;
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String newstring = "";
			try {
				String date_string = null;
				// Invited users show when they were invited (requested date); every other status
				// shows the last-update date.
				if (user.getStatus() != null
						&& user.getStatus().equalsIgnoreCase("Invited")) {
					date_string = users.get(position).getRequested_dt();

				} else {
					date_string = users.get(position).getLastupdate();
				}

				if (android.text.format.DateFormat.is24HourFormat(activity)) {

					if (date_string != null) {

						try {
							date = dateFormat.parse(date_string);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// A stored time of 14:05 shows here as "... 14:05 Hrs", while the 12-hour
						// branch below gives "... 02:05 PM". If the parse above failed, date is
						// null, formatting throws, and the outer catch leaves dateAndtime null, so
						// the label is cleared.
						newstring = new SimpleDateFormat("MMM dd,yy HH:mm")
								.format(date);
						if (newstring != null) {
							newstring = newstring + " " + "Hrs";

						}

					}
				}

				else {

					if (date_string != null) {

						try {
							date = dateFormat.parse(date_string);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (date_string != null) {
							newstring = new SimpleDateFormat("MMM dd,yy hh:mm a")
									.format(date);
						}

					}
				}

				dateAndtime = newstring;

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Status is matched case-insensitively. "active" and "Invited" get their own branches,
			// and any other value, including null, is shown as Inactive with an Activate button.
			if (user.getStatus() != null
					&& user.getStatus().equalsIgnoreCase("active")) {
				holderOne.TextViewEmail
						.setText(user.getFirstname() + " " + user.getLastname());
				
				holderOne.textViewBusinessName.setText(user
						.getBusiness_profiles());

				if (dateAndtime != null && dateAndtime.length() > 0) {
					holderOne.textViewLastUpdate.setText("Active Since "
							+ dateAndtime);
				} else {
					holderOne.textViewLastUpdate.setText("");
				}
				holderOne.TextViewMessage.setText(user.getEmail());

				// The button caption is also the state the click listener reads back, so these
				// exact words decide which action runs.
				holderOne.buttonMesssage.setText("Deactivate");
				holderOne.TextViewStatus.setText("Active");
				holderOne.buttonMesssage
						.setBackgroundResource(R.drawable.publisher_bg_orange);

			} else if (user.getStatus() != null
					&& user.getStatus().equalsIgnoreCase("Invited")) {

				holderOne.textViewBusinessName.setText(user.getBusiness_profiles());
				holderOne.TextViewEmail
						.setText(user.getFirstname() + " " + user.getLastname());

				if (dateAndtime != null && dateAndtime.length() > 0) {
					holderOne
							.textViewLastUpdate.setText("Invited on "
									+ dateAndtime);
				} else {
					holderOne.textViewLastUpdate.setText("");
				}

				holderOne.TextViewMessage.setText(user.getEmail());

				holderOne.buttonMesssage.setText("Resend");
				holderOne.TextViewStatus.setText("Invited");
				holderOne.buttonMesssage
						.setBackgroundResource(R.drawable.publisher_bg_red);

			} else {
				holderOne.TextViewEmail
						.setText(user.getFirstname() + " " + user.getLastname());
				holderOne.textViewBusinessName.setText(user.getBusiness_profiles());

				if (dateAndtime != null && dateAndtime.length() > 0) {
					holderOne.textViewLastUpdate
							.setText("Deactivated Since " + dateAndtime);
				} else {
					holderOne.textViewLastUpdate.setText("");
				}
				holderOne.TextViewMessage.setText(user.getEmail());
				holderOne.buttonMesssage.setText("Activate");
				holderOne.TextViewStatus.setText("Inactive");
				holderOne.buttonMesssage
						.setBackgroundResource(R.drawable.publisher_bg_green);

			}
			// A photo string of four characters or fewer counts as no photo. Passing null still
			// lets the loader reset the view to the activity's empty-URI image, so a recycled row
			// does not keep another user's picture.
			if(user.getUserprofilephoto()!=null&&user.getUserprofilephoto().length()>4)
			{
				downloader.displayImage(user.getUserprofilephoto(), holderOne.imageViewProfilePic, ((ListUsers) activity).options_pro);
			}
			else
			{
				downloader.displayImage(null, holderOne.imageViewProfilePic, ((ListUsers) activity).options_pro);
			}
			
			// A new listener replaces the old one on each bind, so the click always acts on the
			// user bound at this position.
			holderOne.buttonMesssage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (holderOne.buttonMesssage.getText().toString()
							.equalsIgnoreCase("Activate")) {
						// Text "Activate" means the user is currently inactive, so the status is
						// flipped to "active" locally before the activity sends the change.
						user.setStatus("active");
						holderOne.buttonMesssage.setText("Activate");
						holderOne.buttonMesssage
								.setBackgroundResource(R.drawable.publisher_bg_green);
						activity.changeUserState(user,
								APIResponseType.CHANGE_USER_STATE);

					} else if (holderOne.buttonMesssage.getText().toString()
							.equalsIgnoreCase("Deactivate")) {
						user.setStatus("inactive");
						holderOne.buttonMesssage.setText("Deactivate");
						holderOne.buttonMesssage
								.setBackgroundResource(R.drawable.publisher_bg_orange);
						activity.changeUserState(user,
								APIResponseType.CHANGE_USER_STATE);

					} else if (holderOne.buttonMesssage.getText().toString()
							.equalsIgnoreCase("Resend")) {
						// The resend channel follows the user's C_mode: "E" resends by email, any
						// other value by push. A null C_mode throws here.
						if (user.getC_mode().equalsIgnoreCase("E")) {
							activity.resendInvite(user,
									APIResponseType.RESEND_EMAIL);
						} else {
							activity.resendInvite(user,
									APIResponseType.RESEND_PUSH);
						}
					}

				}
			});

		}
		return vi;
	}

	// //////////////////Date functions ********************//////

	private Calendar getCalender(String requested_dt) {

		// Returns null when the string is null, one character or shorter, or not in "yyyy-MM-dd
		// HH:mm:ss" form.
		Calendar cal = null;

		Date date = null;
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		if (requested_dt != null && requested_dt.length() > 1) {
			try {
				date = dateFormat.parse(requested_dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (date != null) {
				cal = Calendar.getInstance();
				cal.setTime(date);

			}

		}

		return cal;
	}

	/**
	 * Uses default-locale month names: 0 gives the first month and 11 the last. Any value outside
	 * 0..11 returns "wrong".
	 */
	String getMonthForInt(int num) {
		String month = "wrong";
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] months = dfs.getMonths();
		if (num >= 0 && num <= 11) {
			month = months[num];
		}
		return month;
	}

	// Applies the activity's typeface to the view and all of its children
	protected void setUIKeyHide(View vi) {

		 // EditText and Button are both TextView subclasses, so such a view also matches the
		 // TextView check and gets setTypeface called twice.
		 if(vi instanceof EditText){activity.setTypeface((EditText) vi);
		 }
		 if(vi instanceof TextView){activity.setTypeface((TextView) vi);
		 }
		 if(vi instanceof Button){activity.setTypeface((Button) vi);
		 }
		

		// Recurses depth-first through every child, so nested layouts get the activity's fonts
		// too.
		if (vi instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vi).getChildCount(); i++) {
				View mView = ((ViewGroup) vi).getChildAt(i);
				setUIKeyHide(mView);
				
			}
		}
	}

	CompoundButton bv;
}
