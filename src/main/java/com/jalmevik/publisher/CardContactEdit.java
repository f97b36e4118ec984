package com.jalmevik.publisher;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.ContactDetails;
import com.jalmevik.socialnetgate.ContactsView;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.model.UserContact;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a contact (no contactID) or edits one (contactID): names, phones, emails, addresses and
 * birthday. Extras: "contactID" to edit; "result", the raw contacts/getContactDetailsView_new reply
 * to fill the form from without asking again; "selectedcontacts", the contact as the caller holds
 * it; "from" "Contacts" when ContactDetails opened it; "phone" or "email" to start a new contact
 * with; "parent_id", the inbound message the contact is saved for.
 */
public class CardContactEdit extends BaseActivity implements IAPIService {

	private EditText editTextFirstname, editTextLastname;
	private TextView textViewBirthday;
	private LinearLayout layoutPhones, layoutEmails, layoutAddresses;
	private List<NameValuePair> data;
	private String contactID, parent_id, from;
	/**
	 * "MM-dd-yyyy" as the details reply gives it; "00-00-0000" or "" when not set.
	 */
	private String birth_date = "";
	private UserContact selectedcontacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_contact_edit);
		start();
		action();

		contactID = getIntent().getStringExtra("contactID");
		parent_id = getIntent().getStringExtra("parent_id");
		from = getIntent().getStringExtra("from");
		selectedcontacts = (UserContact) getIntent().getSerializableExtra(
				"selectedcontacts");
		if (selectedcontacts == null) {
			selectedcontacts = new UserContact();
		}

		editTextFirstname = (EditText) findViewById(R.id.editTextFirstname);
		editTextLastname = (EditText) findViewById(R.id.editTextLastname);
		textViewBirthday = (TextView) findViewById(R.id.textViewBirthday);
		layoutPhones = (LinearLayout) findViewById(R.id.layoutPhones);
		layoutEmails = (LinearLayout) findViewById(R.id.layoutEmails);
		layoutAddresses = (LinearLayout) findViewById(R.id.layoutAddresses);
		setTypeface(editTextFirstname);
		setTypeface(editTextLastname);
		setTypeface(textViewBirthday);

		ImageView back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.textViewAddPhone).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						addPhone("", "");
					}
				});
		findViewById(R.id.textViewAddEmail).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						addEmail("", "");
					}
				});
		findViewById(R.id.textViewAddAddress).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						addAddress(null);
					}
				});
		textViewBirthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		Button buttonSave = (Button) findViewById(R.id.buttonSave);
		setTypeface(buttonSave);
		buttonSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveContact();
			}
		});

		setBirthday("");
		if (contactID != null && contactID.length() > 0) {
			textViewTitleActivity.setText("Edit Contact");
			String result = getIntent().getStringExtra("result");
			if (result != null) {
				fillDetails(result);
			} else {
				getContactDetails();
			}
		} else {
			textViewTitleActivity.setText("Add Contact");
			String phone = getIntent().getStringExtra("phone");
			String email = getIntent().getStringExtra("email");
			addPhone("", phone == null ? "" : phone);
			addEmail("", email == null ? "" : email);
		}
	}

	private void getContactDetails() {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", contactID));
		callAPI("contacts/getContactDetailsView_new", data,
				APIResponseType.GET_CONTACT_DETAILS);
	}

	/**
	 * Same reading as ContactDetails: element 0 holds the contact's own fields, the elements after
	 * it its "emails", "phones" and "addresses".
	 */
	private void fillDetails(String result) {
		try {
			JSONArray jArray = new JSONObject(result)
					.getJSONArray("ContactDetails");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject object = jArray.getJSONObject(i);
				if (i == 0) {
					editTextFirstname.setText(object.getString("firstname"));
					editTextLastname.setText(object.getString("lastname"));
					setBirthday(object.getString("birth_date"));
				} else {
					JSONArray phones = object.optJSONArray("phones");
					for (int j = 0; phones != null && j < phones.length(); j++) {
						addPhone(phones.getJSONObject(j).getString("id"), phones
								.getJSONObject(j).getString("phonenumber"));
					}
					JSONArray emails = object.optJSONArray("emails");
					for (int j = 0; emails != null && j < emails.length(); j++) {
						addEmail(emails.getJSONObject(j).getString("id"), emails
								.getJSONObject(j).getString("emailaddress"));
					}
					JSONArray addresses = object.optJSONArray("addresses");
					for (int j = 0; addresses != null && j < addresses.length(); j++) {
						addAddress(addresses.getJSONObject(j));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty field is offered for whatever the contact does not have yet.
		if (layoutPhones.getChildCount() == 0) {
			addPhone("", "");
		}
		if (layoutEmails.getChildCount() == 0) {
			addEmail("", "");
		}
	}

	/**
	 * Each row keeps the server id of its entry as its tag, "" for a new one.
	 */
	private void addPhone(String id, String phonenumber) {
		EditText editText = new EditText(this);
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		editText.setHint("Phone number");
		editText.setText(phonenumber);
		editText.setTag(id);
		setTypeface(editText);
		layoutPhones.addView(editText);
	}

	private void addEmail(String id, String emailaddress) {
		EditText editText = new EditText(this);
		editText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		editText.setHint("Email address");
		editText.setText(emailaddress);
		editText.setTag(id);
		setTypeface(editText);
		layoutEmails.addView(editText);
	}

	private void addAddress(JSONObject address) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.card_contact_edit_address, layoutAddresses, false);
		view.setTag("");
		if (address != null) {
			view.setTag(address.optString("id"));
			((EditText) view.findViewById(R.id.editTextAddress1)).setText(address
					.optString("address1"));
			((EditText) view.findViewById(R.id.editTextAddress2)).setText(address
					.optString("address2"));
			((EditText) view.findViewById(R.id.editTextCity)).setText(address
					.optString("city"));
			((EditText) view.findViewById(R.id.editTextState)).setText(address
					.optString("state"));
			((EditText) view.findViewById(R.id.editTextZipcode)).setText(address
					.optString("zipcode"));
			((EditText) view.findViewById(R.id.editTextCountry)).setText(address
					.optString("country"));
		}
		layoutAddresses.addView(view);
	}

	private void setBirthday(String date) {
		birth_date = date;
		if (date.length() == 10 && !date.contains("0000")) {
			textViewBirthday.setText("Birthday: " + date);
		} else {
			textViewBirthday.setText("Birthday: tap to set");
		}
	}

	protected void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// "07-04-1990" opens on 4 July 1990; DatePicker months count from 0.
		if (birth_date.length() == 10 && !birth_date.contains("0000")) {
			String[] parts = birth_date.split("-");
			month = Integer.parseInt(parts[0]) - 1;
			day = Integer.parseInt(parts[1]);
			year = Integer.parseInt(parts[2]);
		}
		new DatePickerDialog(this, new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				setBirthday(String.format("%02d-%02d-%04d", monthOfYear + 1,
						dayOfMonth, year));
			}
		}, year, month, day).show();
	}

	/**
	 * Empty rows are left out, so clearing a field removes that entry. The lists go as JSON arrays
	 * of the same shape the details reply has, with id "" for new entries.
	 */
	protected void saveContact() {
		hideSoftKeyboard(this);
		String firstname = getText(editTextFirstname);
		if (firstname.length() == 0) {
			showStringMessage("Please enter the first name.");
			return;
		}
		JSONArray phones = new JSONArray();
		JSONArray emails = new JSONArray();
		JSONArray addresses = new JSONArray();
		try {
			for (int i = 0; i < layoutPhones.getChildCount(); i++) {
				EditText editText = (EditText) layoutPhones.getChildAt(i);
				if (getText(editText).length() > 0) {
					JSONObject phone = new JSONObject();
					phone.put("id", editText.getTag());
					phone.put("phonenumber", getText(editText));
					phones.put(phone);
				}
			}
			for (int i = 0; i < layoutEmails.getChildCount(); i++) {
				EditText editText = (EditText) layoutEmails.getChildAt(i);
				if (getText(editText).length() > 0) {
					if (!isEmailValid(getText(editText))) {
						showStringMessage("Please enter a valid email address: "
								+ getText(editText));
						return;
					}
					JSONObject email = new JSONObject();
					email.put("id", editText.getTag());
					email.put("emailaddress", getText(editText));
					emails.put(email);
				}
			}
			for (int i = 0; i < layoutAddresses.getChildCount(); i++) {
				View view = layoutAddresses.getChildAt(i);
				JSONObject address = new JSONObject();
				address.put("id", view.getTag());
				address.put("address1", getText((EditText) view.findViewById(R.id.editTextAddress1)));
				address.put("address2", getText((EditText) view.findViewById(R.id.editTextAddress2)));
				address.put("city", getText((EditText) view.findViewById(R.id.editTextCity)));
				address.put("state", getText((EditText) view.findViewById(R.id.editTextState)));
				address.put("zipcode", getText((EditText) view.findViewById(R.id.editTextZipcode)));
				address.put("country", getText((EditText) view.findViewById(R.id.editTextCountry)));
				if ((address.getString("address1") + address.getString("address2")
						+ address.getString("city") + address.getString("state")
						+ address.getString("zipcode") + address.getString("country"))
						.length() > 0) {
					addresses.put(address);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("firstname", firstname));
		data.add(new BasicNameValuePair("lastname", getText(editTextLastname)));
		data.add(new BasicNameValuePair("birth_date", birth_date));
		data.add(new BasicNameValuePair("phones", phones.toString()));
		data.add(new BasicNameValuePair("emails", emails.toString()));
		data.add(new BasicNameValuePair("addresses", addresses.toString()));
		// The inbound message this sender's contact is saved for.
		if (parent_id != null) {
			data.add(new BasicNameValuePair("parent_id", parent_id));
		}
		if (contactID != null && contactID.length() > 0) {
			data.add(new BasicNameValuePair("contactID", contactID));
			callAPI("contacts/updateContact", data,
					APIResponseType.UPDATE_CONTACTS);
		} else {
			callAPI("contacts/createContact", data,
					APIResponseType.CREATE_CONTACT);
		}
	}

	/**
	 * The lists reload on their next resume, and the screens holding the contact in a selection
	 * get it through CONTACT_IS_UPDATED. Phone and email are the first of each, as
	 * ContactDetails sends them.
	 */
	private void contactSaved(String id) {
		contactID = id;
		ContactsView.load_contact = true;
		ContactDetails.isNeedRefresh = true;
		selectedcontacts.setId(id);
		selectedcontacts.setFirstname(getText(editTextFirstname));
		selectedcontacts.setLastname(getText(editTextLastname));
		selectedcontacts.setBirth_date(birth_date);
		selectedcontacts.setPhonenumber("");
		for (int i = 0; i < layoutPhones.getChildCount(); i++) {
			String phone = getText((EditText) layoutPhones.getChildAt(i));
			if (phone.length() > 0) {
				selectedcontacts.setPhonenumber(phone);
				break;
			}
		}
		selectedcontacts.setEmailaddress("");
		for (int i = 0; i < layoutEmails.getChildCount(); i++) {
			String email = getText((EditText) layoutEmails.getChildAt(i));
			if (email.length() > 0) {
				selectedcontacts.setEmailaddress(email);
				break;
			}
		}
		Intent intent = new Intent(ContactsView.CONTACT_UPDATED);
		intent.setPackage(getPackageName());
		intent.putExtra("contact", selectedcontacts);
		sendBroadcast(intent);
	}

	/**
	 * ContactDetails, which opened the edit, is still below and reloads; anyone else gets the
	 * saved contact's details.
	 */
	private void close() {
		if (!"Contacts".equalsIgnoreCase(from)) {
			Intent i = new Intent(getApplicationContext(), ContactDetails.class);
			i.putExtra("contactID", contactID);
			i.putExtra("selectedcontacts", selectedcontacts);
			startActivity(i);
		}
		finish();
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch (type) {
		case GET_CONTACT_DETAILS:
			System.out.println(result);
			if (result.contains("No Contact details")) {
				showToast(getString(R.string.try_again));
				finish();
			} else {
				fillDetails(result);
			}
			break;
		case CREATE_CONTACT:
		case UPDATE_CONTACTS:
			System.out.println(result);
			// A reply with the contact's id is a success; anything else is shown as it is.
			try {
				JSONObject jobj = new JSONObject(result);
				contactSaved(jobj.getString("contactID"));
				showStringMessage(jobj.getString("result_message"),
						new IAction() {
							@Override
							public void someAction() {
								close();
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
				showStringMessage(jsonParser.getResultMessage(result));
			}
			break;
		default:
			super.getAPIResponse(type, result);
			break;
		}
	}
}
