/*
 * Shows the notes stored for one contact, lets the user add a note (optionally prefixed with a
 * quoted timestamp) and delete notes. onCreate reads the contact ID from the intent, wires the
 * views and requests the list; every server call goes through callAPI, and each reply comes back
 * in getAPIResponse, where it is routed by its APIResponseType. Adding runs onClick, then
 * specialcharacter_checking, then upload_data, and a successful add reloads the list. Deleting
 * starts from the adapter's position_to_remove callback, which stores the row index in pos; the
 * delete reply later removes that row from ary. The fields ary, data, pos, df and date_time are
 * shared across these steps, so init must run before any add.
 */
package com.jalmevik.socialnetgate;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.adapter.Notesadapter;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.NoteModel;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements position_to_remove so the notes adapter can report a row to delete, and also serves
 * as the API callback and the add button's click listener.
 */
public class Contacts_Notes extends BaseActivity implements IAPIService, View.OnClickListener , Adapterposition{

	/** Variable assigned for this activity class name **/
	public String class_Tag = "Contact Notes";

	EditText notes_date, Add_Notes;
	Notesadapter notelisadapter;
	ListView noteslist;
	/**
	 * Notes as last loaded from the server; the adapter is built on this list, and a delete
	 * removes from it by index.
	 */
	public ArrayList<NoteModel> ary = new ArrayList<NoteModel>();

	/**
	 * Request parameters, rebuilt for each call; upload_data reads its last entry for the
	 * duplicate check.
	 */
	private List<NameValuePair> data;
	private ImageView back;
	private TextView notes_remaining_charcters, notes_remaining_charcters1;

	String formattedDate;

	private String contactId;
	/**
	 * Set from each list reply, but the list request always sends "0" instead of this value.
	 */
	int current_count;

	/**
	 * Created in getDate_for_edittext; upload_data formats with it, so it is null until init has
	 * run.
	 */
	SimpleDateFormat df;

	/**
	 * Index of the row whose delete request is pending; -1 until the first delete is requested.
	 */
	private int pos = -1;

	/**
	 * Quoted timestamp string, static so it is shared by all instances; it caps the date field's
	 * length and is compared with the field in upload_data.
	 */
	public static String date_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts__notes);

		start();
		action();

		// Views are looked up and the list is requested only when the launching intent carries
		// extras.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			contactId = b.getString("contactID");
			init();
			// Runs after init because the reply handler fills noteslist.
			get_Notelist_of_this_user();
			// back is found in init, so its listener can only be set afterwards.
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}

			});
		}
	}

	/** This method is used to get all notes of this contact Id **/
	private void get_Notelist_of_this_user() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		System.out.println("contact id before sending-->" + contactId);
		data.add(new BasicNameValuePair("contactID", contactId));

		System.out.println("current count before sending-->" + current_count);
		// Always asks from offset "0", so each load replaces the whole list.
		data.add(new BasicNameValuePair("current_count", "0"));

		// The dialog is dismissed at the top of getAPIResponse, whatever the reply type.
		showProgressDialog();
		callAPI("contacts/get_ContactNotes", data,
				APIResponseType.GET_CONTACT_NOTE);

	}

	private Button addbutton;

	private void init() {

		addbutton = (Button) findViewById(R.id.addbutton);

		addbutton.setOnClickListener(this);

		notes_date = (EditText) findViewById(R.id.notes_date);

		Add_Notes = (EditText) findViewById(R.id.notes);

		Add_Notes.setImeOptions(EditorInfo.IME_ACTION_DONE);

		noteslist = (ListView) findViewById(R.id.notelist);
		// The back button comes from footerLayout, not from this activity's own layout.
		back = (ImageView) footerLayout.findViewById(R.id.back);
		notes_remaining_charcters = (TextView) findViewById(R.id.notes_remaining_charcters);
		notes_remaining_charcters1 = (TextView) findViewById(R.id.notes_remaining_charcters1);

		textViewTitleActivity.setText("Contact Notes");
		back.setVisibility(View.VISIBLE);

		// Must run before the next line so the length filter and formattedDate are ready; the
		// quoted text set below is exactly date_time, so it fits the filter.
		getDate_for_edittext();

		notes_date.setText("\" " + formattedDate + " \"");

		Add_Notes.requestFocus();

		// Remaining count is 250 minus the trimmed length, so a 40-character note shows 240.
		if (Add_Notes.getText().toString().trim().length() > 0) {
			int left_Character = 250
					- Add_Notes.getText().toString().trim().length();
			notes_remaining_charcters.setText("remaining characrters :");
			notes_remaining_charcters1.setText(String.valueOf(left_Character));

			if (left_Character == 0) {
				showStringMessage("Maximum Character Limit Reached");
			} else if (left_Character == 250) {
				notes_remaining_charcters.setText("Character limt :");
			}

		} else {
			notes_remaining_charcters.setText("Character limt :");
		}

		Add_Notes.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// On delete in an empty note, move the cursor back to the date field
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					Log.i("deleting", "delete");

					if (Add_Notes.getText().toString().trim().length() == 0
							&& notes_date.getText().toString().trim().length() > 0) {
						Log.i("zero", "zero");
						notes_date.requestFocus();
						notes_date.setSelection(notes_date.getText()
								.toString().trim().length());
					}
					// Returning false lets the delete key still edit the field after the focus
					// move.
					return false;
				}
				return false;
			}
		});

		notes_date.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				Log.e("notes_date", "working");
				// Any IME action other than IME_NULL, or an Enter key event, moves focus to the
				// note with the cursor at its trimmed end; returning false leaves default handling
				// in place.
				if (actionId != EditorInfo.IME_NULL
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					Add_Notes.requestFocus();
					Add_Notes.setSelection(Add_Notes.getText().toString()
							.trim().length());

				}
				return false;

			}
		});

		notes_date.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// Reinstalls an equivalent editor action listener before each change.
				notes_editor(notes_date);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A fully cleared date field is hidden and the note area grows to 7 lines; the
				// field is shown again only after a successful add.
				if (notes_date.getText().toString().trim().length() == 0) {
					notes_date.setVisibility(View.GONE);
					Add_Notes.setPadding(8, 8, 0, 0);
					Add_Notes.setMinLines(7);
					Add_Notes.requestFocus();

				} else if (notes_date.getText().toString().trim().length() == date_time
						.length()) {

					Add_Notes.requestFocus();

				} else {
					notes_editor(notes_date);
				}
				System.out
						.println("checking----" + notes_date.getText().toString());

			}
		});

		Add_Notes.addTextChangedListener(new TextWatcher() {
			private int left_Character;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Recomputed on every edit from the trimmed text, so trailing spaces do not count.
				left_Character = 250
						- Add_Notes.getText().toString().trim().length();

				notes_remaining_charcters.setText("remaining characrters :");

				notes_remaining_charcters1.setText(String
						.valueOf(left_Character));

				if (left_Character == 0) {
					showStringMessage("Maximum Character Limit Reached");
				} else if (left_Character == 250) {
					notes_remaining_charcters.setText("Character limt :");
				}

			}
		});

	}

	private void getDate_for_edittext() {

		date_time=""; // Quoted date shown in the date field

		formattedDate = ""; // Current date and time

		// Getting date in calendar format
		Calendar ccc = Calendar.getInstance(); // creates calendar
		// Day, short month name, year and 12-hour time with an AM/PM marker, using the device's
		// default locale.
		df = new SimpleDateFormat(
				"dd MMM,yyyy h:mm a");

		formattedDate = df.format(ccc.getTime());

		Log.e("contact notes", "formated date--->" +formattedDate);

		// Two quote marks and two spaces wrap the date, so this is four characters longer than
		// formattedDate.
		date_time = "\" " + formattedDate + " \"";

		int maxLength = date_time.length();

		// The date field may not grow beyond the quoted date
		InputFilter[] fArray = { new InputFilter.LengthFilter(maxLength) };

		notes_date.setFilters(fArray);

	}

	protected void notes_editor(EditText notes_date) {
		// Replaces the field's editor action listener with one that behaves like the one set in
		// init.
		notes_date.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId != EditorInfo.IME_NULL
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					Add_Notes.requestFocus();
					Add_Notes.setSelection(Add_Notes.getText().toString()
							.trim().length());

				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Repeats the counter update from init so the label matches any text left in the note when
		// the screen returns.
		if (Add_Notes.getText().toString().trim().length() > 0) {
			int left_Character = 250
					- Add_Notes.getText().toString().trim().length();
			notes_remaining_charcters.setText("remaining characrters :");
			notes_remaining_charcters1.setText(String.valueOf(left_Character));

			if (left_Character == 0) {
				showStringMessage("Maximum Character Limit Reached");
			} else if (left_Character == 250) {
				notes_remaining_charcters.setText("Character limt :");
			}

		} else {
			notes_remaining_charcters.setText("Character limt :");
		}

	}

	/**
	 * Make API call for get respective Class
	 **/
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		// The activity is passed as both context and callback, and the same type comes back in
		// getAPIResponse.
		TaskHelper.execute(new APIService(this, this, data, APiFunction, type));
	}

	/**
	 * API response return in this method, the response is also passed on to
	 * the super class
	 **/
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch (type) {
		case GET_CONTACT_NOTE:
			System.out.println("received result in contact notes--->" + result);
			try {
				JSONObject j_Obj = new JSONObject(result);
				JSONObject jheader = j_Obj.getJSONObject("header");

				String statuscode = jheader.getString("statuscode");
				// Only status "1" counts as success; any other value is just logged.
				if (statuscode.equalsIgnoreCase("1")) {
					// Clearing before parsing means a parse failure further down leaves the list
					// empty or partly filled.
					ary.clear();
					// A non-numeric count throws here, is caught below, and the adapter is not
					// replaced.
					current_count = Integer.valueOf(j_Obj
							.getString("current_count"));

					JSONArray jary = j_Obj.getJSONArray("result");
					for (int j = 0; j < jary.length(); j++) {
						NoteModel n = new NoteModel();

						// A missing key makes getString throw, which stops the loop; rows already
						// added stay in ary, but no new adapter is set.
						n.setid(jary.getJSONObject(j).getString("id"));
						n.setuser_Id(jary.getJSONObject(j).getString("user_id"));
						n.setcontact_Id(jary.getJSONObject(j).getString(
								"contact_id"));
						n.setnotes(jary.getJSONObject(j).getString("notes"));
						n.setinserted_date(jary.getJSONObject(j).getString(
								"inserted_date"));

						System.out.println(jary.getJSONObject(j).getString(
								"notes")
								+ "++++++++++" + j);
						ary.add(n);
					}

					// A new adapter is built on each load, and this activity is passed as its
					// delete callback.
					notelisadapter = new Notesadapter(this, ary, this);

					noteslist.setAdapter(notelisadapter);

				} else {
					System.out.println("please check your program");

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case UPDATE_CONTACT_NOTE:
			System.out.println("received result 1" + result);

			try {
				JSONObject j_Obj = new JSONObject(result);
				JSONObject jheader = j_Obj.getJSONObject("header");

				String statuscode = jheader.getString("statuscode");
				if (statuscode.equalsIgnoreCase("1")) {
				
					// After a successful add, the timestamp is refreshed, the date field is
					// refilled (and shown if it was hidden), the note is cleared and the list is
					// reloaded.
					getDate_for_edittext();

					if (notes_date.getVisibility() == View.GONE) {

						notes_date.setText("\" " + formattedDate + " \"");

						notes_date.setVisibility(View.VISIBLE);
						Add_Notes.setPadding(5, 5, 0, 0);
						Add_Notes.setMinLines(5);
						Add_Notes.setText("");
						Add_Notes.requestFocus();

					} else {
						notes_date.setText("\" " + formattedDate + " \"");
						Add_Notes.setPadding(5, 5, 0, 0);
						Add_Notes.setMinLines(5);
						Add_Notes.setText("");
						Add_Notes.requestFocus();
					}

					get_Notelist_of_this_user();

				} else {
					System.out.println("please check your program");

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case DELETE_CONTACT_NOTE:
			System.out.println("received result 1 in delete contact--->"
					+ result);

			try {
				JSONObject j_Obj = new JSONObject(result);
				JSONObject jheader = j_Obj.getJSONObject("header");

				String statuscode = jheader.getString("statuscode");
				System.out.println(j_Obj.getString("result_message"));

				if (statuscode.equalsIgnoreCase("1")) {
					// Relies on ary being unchanged since position_to_remove stored pos; an
					// out-of-range pos throws and is caught below.
					ary.remove(pos);

					notelisadapter.notifyDataSetChanged();

					showStringMessage(j_Obj.getString("result_message"));

				}
				 
				else {
					 
					// On failure, the server's message is shown and the list is left as it was.
					showStringMessage(j_Obj.getString("result_message")); 
				
 
				} 
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			super.getAPIResponse(type, result);
			break;
		}
		// Every reply, whether or not it was handled above, is also passed to the base class after
		// the switch.
		super.getAPIResponse(type, result);
	}

	@Override
	public void onClick(View v) {
		if (v == addbutton) {

			// Taken together, these branches send any non-blank note to the check, whatever the
			// date field holds, and show the prompt otherwise.
			if (notes_date.getText().toString().trim().length() == 0) {
				if (Add_Notes.getText().toString().trim().length() > 0) {

					specialcharacter_checking();

				} else {
					showStringMessage("Please enter the notes");
				}
			} else if (notes_date.getText().toString().trim().length() > 0
					&& Add_Notes.getText().toString().trim().length() > 0) {

				specialcharacter_checking();

			} else if (notes_date.getText().toString().trim().length() == 0
					&& Add_Notes.getText().toString().trim().length() == 0) {

				showStringMessage("Please enter the notes");

			} else if (notes_date.getText().toString().trim().length() > 0
					&& Add_Notes.getText().toString().trim().length() == 0) {
				showStringMessage("Please enter the notes");

			}

		}
	} 

	private void specialcharacter_checking() {
		String string = Add_Notes.getText().toString().trim(); 
				 
        // Keep only letters and separators
        string =  string.replaceAll("[^\\p{L}\\p{Z}]","");
        // Anything that is not a letter or separator is stripped, so "123!?" becomes empty and is
        // rejected, while "ab1" becomes "ab" and is sent.
        if(string.length() == 0){
            System.out.println("There is a special character in my string ");
            showStringMessage("Special Characters are not allowed. Please enter the notes");
        }
        else{
            System.out.println("There is no special char." + string);
            
            upload_data();
        }
	
	}

	private void upload_data() {
		Calendar calobj = Calendar.getInstance();
		System.out.println("sending time---->" +  df.format(calobj.getTime()));
		// Only logged; it is not added to the request.
		String sendingdate = String.valueOf(df.format(calobj.getTime()));

		Log.e("sending date-->", sendingdate);
		
		data = new ArrayList<NameValuePair>();

		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", contactId));

		// Each check trims the date text and removes every pair of spaces before comparing with
		// date_time.
		if (notes_date.getText().toString().trim().replace("  ", "").length() > 0) {
			if (notes_date.getText().toString().trim().replace("  ", "").length() == date_time.length()) { 
	
		// Only an untouched timestamp is sent, joined as "<quoted date>--<note>"; any other date
		// text is dropped and the note alone is sent.
		if (notes_date.getText().toString().trim().replace("  ", "").equals(date_time)) {
		
				data.add(new BasicNameValuePair("notes", notes_date.getText()
						.toString().trim().replace("  ", "")
						+ "--"
						+ Add_Notes.getText().toString().trim()
								.replace("  ", "")));
			
				}
				else {
					
					data.add(new BasicNameValuePair("notes", Add_Notes.getText()
							.toString().trim().replace("  ", "")));
				}
				

			} 

			else if (notes_date.getText().toString().trim().replace("  ", "").length() < date_time.length()) {
				data.add(new BasicNameValuePair("notes", Add_Notes.getText()
						.toString().trim().replace("  ", "")));
			} 

			else { 
				data.add(new BasicNameValuePair("notes", Add_Notes.getText()
						.toString().trim().replace("  ", "")));

			}

		} else {

			data.add(new BasicNameValuePair("notes", Add_Notes.getText()
					.toString().trim().replace("  ", "")));
		}
		
		// duplication check

		if (ary!=null && ary.size()>0) {
			for (NoteModel model : ary) {
				
				// Compares each stored note with the composed "notes" value (the last one in
				// data), as it is stored, date prefix included.
				if(model.getnotes().trim().equals(data.get(data.size() - 1).getValue())){
					// A duplicate stops here, before any progress dialog or request.
					showStringMessage(getString(R.string.contacts_note_duplicate));
							return;
				}
				}
		showProgressDialog();
		callAPI("contacts/addContactNotes", data,
				APIResponseType.UPDATE_CONTACT_NOTE);
		}
		else{

			showProgressDialog();
			callAPI("contacts/addContactNotes", data,
					APIResponseType.UPDATE_CONTACT_NOTE);
		
		
		}
	}

	@Override
	public void position_to_remove(int position) {
		System.out
				.println("interface position-before notifying-->" + position);
		// Stored before the request so the delete reply knows which row to remove from ary.
		pos = position;

		// Throws if position is outside ary, before any request is made.
		delete_item(ary.get(position).getid());

	}

	private void delete_item(String id) {
		data = new ArrayList<NameValuePair>();

		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref
				.getPrefs("userID")));
		data.add(new BasicNameValuePair("contactID", contactId));
		// The server removes the note by the id it returned in the list reply.
		data.add(new BasicNameValuePair("id", id));

		showProgressDialog();
		callAPI("contacts/remove_contact_note", data,
				APIResponseType.DELETE_CONTACT_NOTE);

	}
}
