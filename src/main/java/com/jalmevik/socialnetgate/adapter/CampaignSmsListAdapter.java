/*
 * Feeds a list of campaign contacts, showing each contact's name and either an email address or a
 * phone number depending on the campaign type string. Rows whose address or number fails the
 * checks get a visible edit button that opens an update dialog on the hosting Campaign screen, and
 * every row's delete button asks for confirmation before passing the position to the supplied
 * callback. The two update methods post to the API through APIService with this adapter as the
 * listener, so results return to getAPIResponse. That method reads last_updated_position, which
 * this class only ever resets to -1, so a caller must set it before an update for a
 * duplicate-rejected row to be removed.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevik.campaign.Campaign;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.IActionWithMessageID;
import com.jalmevik.socialnetgate.model.Campaign_sms_model;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignSmsListAdapter extends BaseAdapter implements IAPIService {
	/**
	 * Held by reference from the constructor, so changes the owner makes to that list show up once
	 * the adapter is told its data changed.
	 */
	ArrayList<Campaign_sms_model> campaignModels = new ArrayList<Campaign_sms_model>();
	Campaign context;
	/**
	 * Compared case-insensitively with "Email"; any other value, including empty, takes the
	 * phone-number branch.
	 */
	String campaigntype = "";
	protected IActionWithMessageID action;
	/**
	 * Row index whose update is awaiting a reply; -1 means none and blocks the removal in
	 * getAPIResponse.
	 */
	public int last_updated_position = -1;

	public CampaignSmsListAdapter(Campaign _context,
			ArrayList<Campaign_sms_model> smsmodel, String type,
			IActionWithMessageID action) {
		this.context = _context;
		this.campaignModels = smsmodel;
		this.campaigntype = type;
		this.action = action;
	}

	public int getCount() {
		return campaignModels.size();
	}

	@Override
	public Object getItem(int position) {
		return campaignModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first element equal to this item, so for distinct items the id
		// equals the position, while equal items share the first one's index.
		return campaignModels.indexOf(getItem(position));
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates and caches child views only when there is no recycled row; recycled rows reuse
		// the holder stored in their tag, including the typeface set below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.campaign_contact_listitem,
					null);
			holder = new ViewHolder();
			holder.txt_Name = (TextView) convertView
					.findViewById(R.id.textview_name);
			holder.txt_Contact = (TextView) convertView
					.findViewById(R.id.textview_number);
			context.setTypeface(holder.txt_Name);
			context.setTypeface(holder.txt_Contact);
			holder.contact_delete_btn = (ImageView) convertView
					.findViewById(R.id.imageview_delete);
			holder.contact_edit_btn = (ImageView) convertView
					.findViewById(R.id.imageview_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Campaign_sms_model model = (Campaign_sms_model) getItem(position);

		String name = model.getFirstname() + " " + model.getLastname();

		// A blank result shows a grey placeholder, e.g. empty first and last names give " ", which
		// trims to length 0.
		if ((name != null && name.trim().length() > 0)) {
			holder.txt_Name.setText(name);
			holder.txt_Name.setTextColor(Color.BLACK);
		} else {
			holder.txt_Name.setText("[No name]");
			holder.txt_Name.setTextColor(Color.parseColor("#50000000"));

		}

		if (campaigntype.equalsIgnoreCase("Email")) {
			// Valid means longer than 2 characters and accepted by isEmailValid once any '+' is
			// removed.
			if (model.getEmailaddress() != null
					&& model.getEmailaddress().length() > 2
					&& context.isEmailValid(model.getEmailaddress().replace(
							"+", ""))) {
				holder.txt_Contact.setText(model.getEmailaddress());
				holder.contact_edit_btn.setVisibility(View.INVISIBLE);
				// Recycled rows may still carry an edit listener from an earlier invalid contact,
				// so it is cleared along with hiding the button.
				holder.contact_edit_btn.setOnClickListener(null);
			} else {
				if (model.getEmailaddress() != null
						&& model.getEmailaddress().length() > 2)
					holder.txt_Contact.setText(model.getEmailaddress());
				else
					holder.txt_Contact.setText("Email");
				holder.contact_edit_btn.setVisibility(View.VISIBLE);
				holder.contact_edit_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The captured position lets the dialog's callback know which row to
						// update.
						context.showEmailUpdateCampaign(
								model.getEmailaddress(), action, position);

					}

				});

			}

		} else {

			// Valid means a trimmed length from 8 to 17 that contains '+'; "+4612345678" (11
			// characters) passes, while "0701234567" has no '+' and gets the edit button.
			if (model.getPhonenumber() != null
					&& model.getPhonenumber().trim().length() > 7
					&& model.getPhonenumber().trim().length() < 18
					&& model.getPhonenumber().contains("+")) {
				holder.txt_Contact.setText(model.getPhonenumber());
				holder.contact_edit_btn.setVisibility(View.INVISIBLE);
				holder.contact_edit_btn.setOnClickListener(null);
			} else {
				if (model.getPhonenumber() != null
						&& model.getPhonenumber().length() > 2)
					holder.txt_Contact.setText(model.getPhonenumber());
				else
					holder.txt_Contact.setText("Phone Number");
				holder.contact_edit_btn.setVisibility(View.VISIBLE);
				holder.contact_edit_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						context.showPhonnumberUpdateCampaign(
								model.getPhonenumber(), action, null, position);

					}

				});

			}
		}
		// Set on every bind so the captured position matches the row now shown, not the one this
		// view was first inflated for.
		holder.contact_delete_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.showStringMessage(
						context.getString(R.string.contacts_remove),
						new IAction() {

							@Override
							public void someAction() {
								// Runs only when the user confirms; an empty string is passed
								// along with the row position.
								action.removeAction("", position);

							}
						}, "Yes", "Cancel");

			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView txt_Name;
		TextView txt_Contact;

		public ImageView contact_delete_btn;
		public ImageView contact_edit_btn;
	}

	/**
	 * The progress dialog opened here is closed in getAPIResponse; credentials come from stored
	 * preferences, and id is sent as ph_id.
	 */
	public void updatePhonumber(String id, String phonenumber) {
		context.showProgressDialog();
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", context.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", context.appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("phonenumber", phonenumber));
		data.add(new BasicNameValuePair("ph_id", id));
		callAPI("contacts/contact_phoneupdate_cm", data, APIResponseType.UPDATE_PHONE);
	}

	/**
	 * Same request shape as the phone update, with the address sent as emailaddress and the id as
	 * em_id.
	 */
	public void updateEmail(String id, String msg) {
		context.showProgressDialog();
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", context.appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", context.appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("emailaddress", msg));
		data.add(new BasicNameValuePair("em_id", id));
		callAPI("contacts/contact_Emailupdate_cm", data, APIResponseType.UPDATE_EMAIL);
	}

	@Override
	public void getAPIResponse(APIResponseType id, String response) {
		System.out.println(response);
		context.dismissProgressDialog();
		switch (id) {
		case UPDATE_EMAIL:

			try {
				if (response.contains("already exist")) {

					try {
						JSONObject jobj = new JSONObject(response);
						context.showStringMessage(jobj
								.getString("result_message"));
					} catch (JSONException e) {
						context.showStringMessage("The entered email address already exist in your contacts.Please change the email address.");
					}
					// The pending row is handed to removedata with a type tag, then the marker is
					// cleared so a later reply cannot remove it again.
					if (last_updated_position >= 0)
						action.removedata("email", last_updated_position);
					last_updated_position = -1;
				}

			} catch (Exception e) {
			}
			break;
		case UPDATE_PHONE:
			try {
				if (response.contains("already exist")) {

					try {
						JSONObject jobj = new JSONObject(response);
						context.showStringMessage(jobj
								.getString("result_message"));
					} catch (JSONException e) {
						context.showStringMessage("The entered phone number already exist in your contacts.Please change the phone number.");
					}
					if (last_updated_position >= 0)
						action.removedata("phone", last_updated_position);
					last_updated_position = -1;
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A new APIService is created for each call, with this adapter passed in so the reply comes
	 * back through the callbacks below.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> postData,
			APIResponseType id) {
		APIService httpGetTodoItemsTask = new APIService(context, this,
				postData, APiFunction, id);
		TaskHelper.execute(httpGetTodoItemsTask);
	}

	/**
	 * Network and API errors are passed straight to the hosting screen.
	 */
	@Override
	public void onNetworkError() {
		context.onNetworkError();

	}

	@Override
	public void onApiError(String response) {
		context.onApiError(response);
	}

}
