/*
 * Shows a contact's activity history as a list, loaded from the server for the contact ID passed
 * in the launching intent. Each request builds a parameter list holding the stored apikey and
 * userID, shows a progress dialog and runs an APIService task, whose result comes back through
 * getAPIResponse tagged with an APIResponseType. Responses chain: a logged call triggers a months
 * fetch, and storing the months triggers a new history fetch, which is parsed with those months
 * into the list adapter.
 */
package com.jalmevik.socialnetgate;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalmevik.socialnetgate.adapter.CustomListHsitoryAdapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.HistoryObj;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HistoryActivity extends BaseActivity implements IAPIService {

	private ListView listViewHistoryActivity;
	/**
	 * Assigned only in the GET_MONTHS branch, so the first history request from onCreate is parsed
	 * while this field is still null.
	 */
	private ArrayList<String> months;
	/**
	 * Request parameters shared by every request builder; each builder replaces the whole list
	 * rather than adding to the previous one.
	 */
	private List<NameValuePair> data;
	private String contactid;
	private String phoneNumber;
	
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		start();
		action();
		textViewTitleActivity.setText(R.string.activity_contacthistory_name);

		back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// Kept in a field so the GET_MONTHS response can ask again for this same contact's
		// history.
		contactid = getIntent().getStringExtra("contactID");
		listViewHistoryActivity = (ListView) findViewById(R.id.listViewHistoryActivity);
		gteHistoryActivityByContact(contactid);

	}

	private void getActivityMonths() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		callAPI("contacts/getActivityMonths", data, APIResponseType.GET_MONTHS);

	}

	private void gteHistoryActivityByContact(String contactid) {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", contactid));
		callAPI("contacts/getActivityHistorybyContact_new", data,
				APIResponseType.GET_HISTORY_BY_CONTACT);
	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		// The dialog is closed at the top of getAPIResponse, whatever the response type.
		showProgressDialog();
		TaskHelper.execute(new APIService(this, this, data, APiFunction, type));
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch (type) {
		case GET_IVITE_CONTACT:
			System.out.println(result);
			// Success is judged only by the substring "has been sent" in the raw response; any
			// other text shows nothing.
			if (result.contains("has been sent"))
				showToast("Inviation sent");
			break;
		case CALL_A_CONTACT:
			System.out.println(result);
			// Starts the chain of months, then history, so the list is reloaded after a call is
			// logged.
			getActivityMonths();
			break;
		case GET_HISTORY_BY_CONTACT:
			List<HistoryObj> history = jsonParser.getContactHistory(result,months);
			// A null list from the parser is reported as an empty history, and any adapter already
			// set stays in place.
			if(history!=null){
				CustomListHsitoryAdapter adapter = new CustomListHsitoryAdapter(this, history);
				listViewHistoryActivity.setAdapter(adapter);
			}
			else
				showToast(getString(R.string.contacts_his_empty));
			break;
		case GET_MONTHS:
			System.out.println(result);
			months = jsonParser.getMonths(result);
			// This second history request is parsed with the months just stored.
			gteHistoryActivityByContact(contactid);
			break;
		default:
			break;
		}

	}

	private void getCallDetails() {

		String phNumber = null;
		String callType = null;
		String callDate = null;
		String callDuration = null;

		try {
			Cursor managedCursor = managedQuery(CallLog.Calls.CONTENT_URI, null,
					null, null, null);
			int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
			int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
			int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
			int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
			// Each row overwrites the same variables, so after the loop they hold the final row in
			// the provider's default order; an empty log leaves them null.
			while (managedCursor.moveToNext()) {
				phNumber = managedCursor.getString(number);
				callType = managedCursor.getString(type);
				callDate = managedCursor.getString(date);
				new Date(Long.valueOf(callDate));
				callDuration = managedCursor.getString(duration);
				String dir = null;
				int dircode = Integer.parseInt(callType);
				switch (dircode) {
				case CallLog.Calls.OUTGOING_TYPE:
					dir = "OUTGOING";
					break;

				case CallLog.Calls.INCOMING_TYPE:
					dir = "INCOMING";
					break;

				case CallLog.Calls.MISSED_TYPE:
					dir = "MISSED";
					break;
				}
			}
			managedCursor.close();
			// the last call log entry is the one reported
			phoneNumber = phNumber;

			System.out.println("===>>" + callDuration);
			System.out.println("=====>>" + phoneNumber);
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", appDataPref
					.getPrefs("apikey")));
			data.add(new BasicNameValuePair("userID", appDataPref
					.getPrefs("userID")));
			// Takes the contact ID from ContactDetails.id, not from this activity's contactid.
			data.add(new BasicNameValuePair("contactID", ContactDetails.id));
			data.add(new BasicNameValuePair("phonenumber", phoneNumber));
			data.add(new BasicNameValuePair("act", "ST"));
			data.add(new BasicNameValuePair("call_duration", callDuration));
			callAPI("contacts/contactCallLog", data, APIResponseType.CALL_A_CONTACT);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

	}
}
