/*
 * Shows the contacts picked for an invitation as list rows and lets the user fix each contact's
 * missing or badly formatted email or phone number. A row with such a field gets a close icon. Its
 * click records the row in selectePostion and opens the activity's update dialog, handing over
 * this adapter as the callback. someAction(String) then writes the entered value onto that contact
 * and posts it to the server through callAPI. getAPIResponse blanks the field again if the server
 * reports a duplicate. A row is deleted only after a confirmation dialog, and the contact also
 * leaves the activity's selection map.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IActionWithMessage;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomListInviteContactAdapter2 extends ArrayAdapter<UserContact> implements IActionWithMessage, IAPIService {
	CompoundButton bv;
	/**
	 * Country code set from outside before a phone number is submitted. someAction puts it after
	 * "+" and in front of the entered digits, then resets it to "".
	 */
	public String selectedCountrCode = "";
	public String maxLength = "";
	private Context context;
	private BaseActivity activity;
	private LayoutInflater mInflater;
	private Typeface typeFace;
	private ImageLoader downloader;
	private DisplayImageOptions options;
	/**
	 * The same list object passed to the ArrayAdapter constructor, so removals through this field
	 * are what the adapter displays.
	 */
	public List<UserContact> contacts;
	private List<String> countries;
	/**
	 * Row whose email or phone is being edited. A click listener sets it before opening a dialog.
	 * someAction and getAPIResponse read it later, and it starts at 0.
	 */
	protected int selectePostion;
	protected View oldView;
	private SNGPopUp sngPopup;

	public CustomListInviteContactAdapter2(Context context,
			BaseActivity activity, List<String> countries,
			List<UserContact> objects) {
		super(context, R.layout.invite_list_item, objects);
		this.context = context;
		this.activity = activity;
		this.contacts = objects;
		this.countries = countries;
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		downloader = ImageLoader.getInstance();
		// Loaded from assets once per adapter and applied in bold to the name, email and phone
		// texts of every inflated row.
		typeFace = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-L.ttf");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.transprent1)
				.showImageForEmptyUri(R.drawable.transprent1)
				.showImageOnFail(R.drawable.transprent1).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * When the last contact is gone, the activity's selection map is emptied and the merge layout
	 * is closed.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// An empty list means nothing is left to invite, so the selection is emptied here too.
		if (contacts.size() < 1) {
			activity.getSelectedContacts().clear();
			activity.cancelMergeLayout();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder myViewHolder = null;
		View row = convertView;
		// A view is inflated only when no recycled one is given. The holder is stored in the row's
		// tag so recycled rows can skip the lookups.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(
					R.layout.invite_list_item, null);

			myViewHolder = new ViewHolder();

			myViewHolder.imageViewName = (ImageView) row
					.findViewById(R.id.imageViewName);

			myViewHolder.imageViewEmail = (ImageView) row
					.findViewById(R.id.imageViewEmail);

			myViewHolder.imageViewPhone = (ImageView) row
					.findViewById(R.id.imageViewPhone);
			myViewHolder.imageViewDelete = (ImageView) row
					.findViewById(R.id.imageViewDelete);
			myViewHolder.textViewProfilePhone = (TextView) row
					.findViewById(R.id.textViewProfilePhone);
			myViewHolder.layoutBg = (LinearLayout) row
					.findViewById(R.id.layoutBg);
			myViewHolder.layoutBg.setTag(myViewHolder);

			myViewHolder.textViewProfilePhone.setTypeface(typeFace,
					Typeface.BOLD);
			myViewHolder.textViewProfileEmail = (TextView) row
					.findViewById(R.id.textViewProfileEmail);
			myViewHolder.textViewProfileEmail.setTypeface(typeFace,
					Typeface.BOLD);
			myViewHolder.textViewProfileName = (TextView) row
					.findViewById(R.id.textViewProfileName);
			myViewHolder.textViewProfileName.setTypeface(typeFace,
					Typeface.BOLD);
			myViewHolder.imageViewSNG = (ImageView) row
					.findViewById(R.id.imageViewSNG);

			row.setTag(myViewHolder);
		} else {
			myViewHolder = (ViewHolder) convertView.getTag();
		}
		if (contacts != null && contacts.size() > 0) {
			myViewHolder = (ViewHolder) row.getTag();

			final UserContact contact = contacts.get(position);

			myViewHolder.textViewProfileName.setText(contact.getFirstname()
					+ " " + contact.getLastname());
			if (contact.getFirstname().contains("No Name")) {
			}
			// A length of 1 or less counts as missing. For example, "" or "a" gets the close icon
			// and the "not updated" text.
			if (contact.getEmailaddress().length() > 1) {

				myViewHolder.textViewProfileEmail.setText(contact
						.getEmailaddress());

				// Icon and listener are cleared explicitly because a recycled row may still carry
				// them from a contact that had no email.
				myViewHolder.imageViewEmail.setImageDrawable(null);
				myViewHolder.imageViewEmail.setOnClickListener(null);

			}

			else {
				myViewHolder.imageViewEmail
						.setImageResource(R.drawable.close_icon);
				myViewHolder.textViewProfileEmail.setText("Email address  not updated");
				myViewHolder.imageViewEmail
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Stored before the dialog opens so the value that comes back
								// through someAction lands on this row's contact.
								selectePostion = position;
								activity.showEmailUpdate(CustomListInviteContactAdapter2.this);

							}
						});

			}

			myViewHolder.imageViewDelete
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							deleteSure(position);

						}
					});

			// The value "0", or anything of one character or less, is treated as having no phone
			// number.
			if (!contact.getPhonenumber().equals("0")
					&& contact.getPhonenumber().length() > 1) {
				myViewHolder.textViewProfilePhone.setText(contact
						.getPhonenumber());
				// Accepted only when 8 to 13 characters long and containing "+". For example,
				// "+4712345678" (11 characters) shows no icon, but "12345678" lacks "+" and can be
				// edited.
				if (contact.getPhonenumber().length() > 7
						&& contact.getPhonenumber().length() < 14
						&& contact.getPhonenumber().contains("+")) {
					myViewHolder.imageViewPhone.setOnClickListener(null);
					myViewHolder.imageViewPhone.setImageDrawable(null);
				}

				else {
					myViewHolder.imageViewPhone
							.setImageResource(R.drawable.close_icon);
					myViewHolder.imageViewPhone
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									selectePostion = position;

									// The current number is passed so the dialog can start from
									// it, together with the country list given to the constructor.
									activity.showPhonnumberUpdate(contact
											.getPhonenumber(), 
											CustomListInviteContactAdapter2.this, countries);

								}
							});
				}
			}

			else {
				myViewHolder.imageViewPhone
						.setImageResource(R.drawable.close_icon);
				myViewHolder.textViewProfilePhone.setText("Phone number not updated");
				myViewHolder.imageViewPhone
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								selectePostion = position;
								activity.showPhonnumberUpdate(contact
										.getPhonenumber(), 
										CustomListInviteContactAdapter2.this, countries);

							}
						});
			}
			System.out.println(contact.getFirstname() + " "
					+ contact.getMerged());
			System.out.println(contact.getPhonenumber() + " "
					+ contact.getEmailaddress());
			// Contacts whose is_sng flag is "Yes" get a grey background and the badge. Others get
			// a light background only if both phone and email are longer than one character,
			// otherwise grey.
			if (contact.getIs_sng().equalsIgnoreCase("Yes")) {
				myViewHolder.layoutBg.setBackgroundColor(Color
						.parseColor("#e5e5e5"));
				myViewHolder.imageViewSNG.setVisibility(View.VISIBLE);
			} else {

				if (contact.getPhonenumber().length() > 1 && contact.getEmailaddress().length() > 1) {
					myViewHolder.imageViewSNG.setVisibility(View.GONE);
					myViewHolder.layoutBg.setBackgroundColor(Color
							.parseColor("#fafafa"));
				} else {
					myViewHolder.imageViewSNG.setVisibility(View.GONE);
					myViewHolder.layoutBg.setBackgroundColor(Color
							.parseColor("#e5e5e5"));
				}
			}
			if (contact.getPhonenumber().length() > 1 && contact.getPhonenumber().length() < 12) {
				if (!myViewHolder.textViewProfilePhone.getText().toString()
						.contains("+")) {

				}
			}

		}
		return row;
		}

	/**
	 * Caches a row's child views so getView fills recycled rows without calling findViewById
	 * again.
	 */
	static class ViewHolder {

		public ImageView imageViewEmail;
		public ImageView imageViewName;
		public TextView textViewProfileName;
		public TextView textViewProfileEmail;
		public TextView textViewProfilePhone;
		public ImageView imageViewPhone;
		public ImageView imageViewDelete;
		public ImageView imageViewSNG;
		public LinearLayout layoutBg;

	}

	/**
	 * Removal happens only after the user confirms with "Yes". The row is the selected contact
	 * itself; it is dropped from both the activity's selection map and this list.
	 */
	protected void deleteSure(final int position) {
		activity.showStringMessage(activity.getString(R.string.contacts_remove_single),
				new IAction() {

					@Override
					public void someAction() {
						activity.getSelectedContacts().values().remove(contacts.get(position));
						contacts.remove(position);
						// Calls this adapter's override, so deleting the last row also closes the
						// merge layout.
						notifyDataSetChanged();

					}
				},"Yes","Cancel");

			}

	/**
	 * The entered text is an email if, with every "+" removed, the activity accepts it as one.
	 * Anything else is treated as phone digits. For example, "5551234" with selectedCountrCode
	 * "47" becomes "+475551234".
	 */
	@Override
	public void someAction(String string) {
		if (activity.isEmailValid(string.replace("+", ""))) {
			System.err.println(string);
			// Stored locally before the request goes out. A duplicate reported by the server
			// blanks it again in getAPIResponse.
			contacts.get(selectePostion).appendEmail(string);
			updateEmail(contacts.get(selectePostion).getId(), string);
		}

		else {
			// The row is the selected contact itself: it gets "+", the country code and the
			// number, which the request sends.
			contacts.get(selectePostion).appendContryCode("+" + selectedCountrCode + string);
			// Reset so a later entry does not reuse a country code chosen for this one.
			selectedCountrCode = "";
			updatePhonumber(contacts.get(selectePostion).getId(), contacts
					.get(selectePostion).getPhonenumber());

		}

		// Redraws the rows so the edited contact's icon and text match its new value.
		this.notifyDataSetChanged();

	}

	/**
	 * Sends the stored apikey and userID with the contact's id and new number. The progress dialog
	 * shown here is dismissed in getAPIResponse.
	 */
	private void updatePhonumber(String contactID, String phonenumber) {
		activity.showProgressDialog();

		List<NameValuePair> postData = new ArrayList<NameValuePair>();

		postData.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		postData.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));
		postData.add(new BasicNameValuePair("phonenumber", phonenumber));

		postData.add(new BasicNameValuePair("contactID", contactID));

		callAPI("contacts/contact_phoneupdate_invite", postData,
				APIResponseType.UPDATE_PHONE);
	}

	/**
	 * The parameter named phonenumber carries the email address, which is sent under the
	 * "emailaddress" key.
	 */
	private void updateEmail(String contactID, String phonenumber) {
		activity.showProgressDialog();

		List<NameValuePair> postData = new ArrayList<NameValuePair>();

		postData.add(new BasicNameValuePair("apikey", activity.appDataPref
				.getPrefs("apikey")));
		postData.add(new BasicNameValuePair("userID", activity.appDataPref
				.getPrefs("userID")));
		postData.add(new BasicNameValuePair("emailaddress", phonenumber));

		postData.add(new BasicNameValuePair("contactID", contactID));

		callAPI("contacts/contact_Emailupdate_invite", postData,
				APIResponseType.UPDATE_EMAIL);
	}

	/**
	 * Empties the backing list without notifying. Calling notifyDataSetChanged afterwards also
	 * clears the selection map and closes the merge layout.
	 */
	public void clearData() {
		contacts.clear();
	}

	@Override
	public void getAPIResponse(APIResponseType api, String result) {

		System.out.println(result);
		activity.dismissProgressDialog();
		activity.dismissProgressDialog();

		switch (api) {
		case UPDATE_PHONE:

			try {
				// Only a reply containing "already exist" is handled. Any other reply leaves the
				// new local value in place.
				if (result.contains("already exist")) {
					try {
						// The server's result_message is shown when the reply parses as JSON with
						// that key. Otherwise a fixed text is shown.
						JSONObject object = new JSONObject(result);
						activity.showStringMessage(object
								.getString("result_message"));
					} catch (JSONException e) {
						activity.showStringMessage("The entered phone number already exist in your contacts.Please change the phone number.");

					}
					if (selectePostion > -1) {
						// Blanking the number makes the row show "Phone number not updated" with
						// the edit icon again.
						contacts.get(selectePostion).setPhonenumber("");
						notifyDataSetChanged();
					}
				}

			} catch (Exception e) {

			}
			break;

		case UPDATE_EMAIL:

			try {
				if (result.contains("already exist")) {

					try {
						JSONObject object = new JSONObject(result);
						activity.showStringMessage(object
								.getString("result_message"));
					} catch (JSONException e) {
						activity.showStringMessage("The entered email address already exist in your contacts.Please change the email address.");

					}
					if (selectePostion > -1) {
						// As with the phone, the blanked email brings back the "not updated" text
						// and its edit icon.
						contacts.get(selectePostion).setEmailaddress("");
						notifyDataSetChanged();
					}

				}
			} catch (Exception e) {

			}
			break;

		default:
			break;
		}

		activity.dismissProgressDialog();

	}

	@Override
	public void callAPI(String API_NAME, List<NameValuePair> params,
			APIResponseType api) {
		// The request runs through TaskHelper, with this adapter given to APIService as its
		// IAPIService receiver.
		TaskHelper.execute(new APIService(activity, this, params, API_NAME,
				api));
	}

	@Override
	public void onApiError(String error) {
		// Error handling is delegated to the activity, so this adapter shows no error of its own.
		activity.onApiError(error);
	}

	@Override
	public void onNetworkError() {
		activity.onNetworkError();

	}

}
