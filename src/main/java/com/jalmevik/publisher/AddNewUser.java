/*
 * Lets a user add people to businesses. The people are either one typed email address or a contact
 * list that comes in the launching intent or back from another activity, and either path requests
 * the user's businesses. A GET_BUSINESS reply fills a list and swaps the email form for it.
 * Pressing Save sends the adapter's selection with the contact ids, or the email, as an ADD_USER
 * request. Both requests go out through callAPI and come back in getAPIResponse, while emailId,
 * contactids and contacts carry state between these steps.
 */
package com.jalmevik.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.adapter.CustomArrayAdapterBusiness;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.model.Business;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewUser extends BaseActivity implements IAPIService, IAction {

	private FrameLayout layoutListBusiness;
	private LinearLayout layoutEmailIDGet,layoutYou,layoutInActive,layoutActive,layoutYourBusiness;
	private EditText editTextEmailAddUser;
	private Button buttonNextAddUser,buttonSave,buttonCancel;
	private ListView listviewBusiness;
	private CustomArrayAdapterBusiness adapter;
	private List<Business> business;
	private TextView textViewMessage,textViewEmail,selectedName,textViewChoose;
	/**
	 * Holds either the typed email address or the picked contacts' first names joined by commas;
	 * it is shown in selectedName and sent as "email" only when contacts is null.
	 */
	protected String emailId;
	/**
	 * Null unless contacts arrived through the intent or onActivityResult; addUsers checks it to
	 * decide whether the email field is sent.
	 */
	ArrayList<UserContact> contacts;
	/**
	 * Comma-joined contact ids, left empty when only an email was typed, so addUsers then sends an
	 * empty contactids value.
	 */
	private String contactids="";
	
	// activity oncreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_user);
		start();
		action();
		
		layoutYou = (LinearLayout)findViewById(R.id.layoutYou);
		layoutYourBusiness =(LinearLayout)findViewById(R.id.layoutYourBusiness);
		
		editTextEmailAddUser = (EditText) findViewById(R.id.editTextEmailAddUser);
		layoutListBusiness = (FrameLayout) findViewById(R.id.layoutListBusiness);
		layoutEmailIDGet = (LinearLayout) findViewById(R.id.layoutEmailIDGet);
		buttonNextAddUser = (Button) findViewById(R.id.buttonNextAddUser);
		listviewBusiness = (ListView) findViewById(R.id.listviewBusiness);
		textViewEmail = (TextView) findViewById(R.id.textViewEmail);
		textViewMessage = (TextView) findViewById(R.id.textViewMessage);
		
		selectedName = (TextView) findViewById(R.id.textviewMessage);
		
		textViewChoose = (TextView) findViewById(R.id.textViewChoose);
		buttonCancel = (Button) findViewById(R.id.buttonCancel);
	
		editTextEmailAddUser.setTypeface(typeFace);
		textViewEmail.setTypeface(typeFace);
		selectedName.setTypeface(typeFace);
		
		setTypeface(textViewMessage);
		setTypeface(textViewEmail);
		setTypeface(selectedName);
		
		textViewTitleActivity.setText(R.string.activity_businessadduser_name);
		
		// footerLayout is inherited; this back arrow clears Static_data.showYourBusiness before
		// closing, the same as the hardware back key in onKeyDown.
		ImageView back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Static_data.showYourBusiness =false;
				finish();
			}
		});
		
		layoutYou = (LinearLayout)findViewById(R.id.layoutYou);
        layoutYou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                 
            }      
        });
        layoutYourBusiness = (LinearLayout)findViewById(R.id.layoutYourBusiness);
        layoutYourBusiness.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }      
        });
		textViewChoose.setTypeface(typeFace);
		
		buttonNextAddUser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validate(editTextEmailAddUser)){
					emailId = getText(editTextEmailAddUser);
					if(isEmailValid(emailId.replace("+", ""))){
						selectedName.setText("You have selected the contacts\n" +emailId);
						getBusiness();
			        } else {
			        	showStringLargeMessage("Invalid email");
			        }
				}else{
					showStringLargeMessage("Email id empty");
				}
			}
		});
		
		buttonSave = (Button) findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Save needs a built adapter whose keyholders list is non-empty; the string from
				// getSelected becomes the bprofiles value.
				if (adapter != null && adapter.keyholders.size() > 0) {
					System.out.println(adapter.getSelected());
					addUsers(adapter.getSelected());
				} else {
					showStringMessage("Please choose a business");
				}
			}
		});
		
		layoutActive = (LinearLayout) findViewById(R.id.layoutActive);
		layoutInActive = (LinearLayout) findViewById(R.id.layoutInActive);
		
		layoutActive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// finish runs before the new instance starts, so this screen closes and a fresh
				// AddNewUser opens with "bprofile" set to "active"; the handler below does the
				// same with "inactive".
				finish();
				Intent i = new Intent(getApplicationContext(),AddNewUser.class);
				i.putExtra("bprofile", "active");
				startActivity(i);
			}
		});
	
		layoutInActive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				Intent i = new Intent(getApplicationContext(),AddNewUser.class);
				i.putExtra("bprofile", "inactive");
				startActivity(i);
			}
		});
		// Contacts picked elsewhere arrive as a serializable ArrayList; without that extra,
		// contacts stays null and businesses load only after an email is entered.
		contacts = (ArrayList<UserContact>)getIntent().getSerializableExtra("selectedContacts");
		
		if(contacts!=null){
			Iterator<UserContact> iterator = contacts.iterator();
			emailId = "";
			contactids = "";
			// Builds parallel comma-joined strings, for example ids "4" and "9" become "4,9" and
			// first names become "Ann,Bob". A comma is added only once contactids is non-empty.
			while (iterator.hasNext()) {
				UserContact cardContact = (UserContact) iterator.next();
				if (contactids.length() > 0) {
					contactids = contactids + ","+ cardContact.getId();
					emailId = emailId + ","+ cardContact.getFirstname();
				} else {
					contactids = cardContact.getId();
					emailId = cardContact.getFirstname();
				}
			}
			// A list of more than one contact gets the plural text. Otherwise the singular text is
			// shown.
			if(contacts.size()>1){
		 			selectedName.setText("You have selected these contacts\n" +emailId);
		 		}else{
		 			selectedName.setText("You have selected the contact\n" +emailId);
		 		}
			getBusiness();
		}
		buttonCancel.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}  
 	private void enablebottombar() 
    {
    	LinearLayout ecosystem_layout=(LinearLayout)findViewById(R.id.ecosystem_layout);
    	LinearLayout publisher_layout=(LinearLayout)findViewById(R.id.publisher_layout);
    	LinearLayout UsersSetup=(LinearLayout)findViewById(R.id.UsersSetup);
    	ecosystem_layout.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				
			}
		});
    	publisher_layout.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				
			}
		});
    	UsersSetup.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only RESULT_OK is handled and requestCode is not checked, so any successful result is
		// read as a contact list; the join matches the one in onCreate but always uses the plural
		// text.
		if (resultCode==Activity.RESULT_OK) 
		{		
			contacts = (ArrayList<UserContact>)data.getSerializableExtra("selectedContacts");
			Iterator<UserContact> iterator = contacts.iterator();
	 		emailId = "";
	 		contactids = "";
	 		while (iterator.hasNext()) 
	 		{
	 			UserContact cardContact = (UserContact) iterator.next();
	 			if (contactids.length() > 0) {
	 				contactids = contactids + ","+ cardContact.getId();
	 				emailId = emailId + ","+ cardContact.getFirstname();
	 			} else {
	 				contactids = cardContact.getId();
	 				emailId = cardContact.getFirstname();
	 			}
	 		}
	 		selectedName.setText("You have selected the contacts\n" +emailId);
	 		getBusiness(); 
		}
	}
	// method to add the new users
	protected void addUsers(String selected) 
	{
		// The dialog opened here is dismissed at the start of getAPIResponse.
		showProgressDialog();
		// data is inherited, so each request replaces the list built by the one before it.
		data = new ArrayList<>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("bprofiles", selected));
		// Without picked contacts, emailId is the typed email and is sent as "email".
		data.add(new BasicNameValuePair("contactids", contactids));
		if (contacts == null)
			data.add(new BasicNameValuePair("email", emailId));
		data.add(new BasicNameValuePair("userID",appDataPref.getPrefs("userID")));
		// The reply returns to getAPIResponse under ADD_USER.
		callAPI("business/createBPMusersbycontact", data,APIResponseType.ADD_USER);
	}
	private void getBusiness() 
	{
		showProgressDialog();
		data = new ArrayList<>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID",appDataPref.getPrefs("userID")));

		// The reply returns to getAPIResponse under GET_BUSINESS.
		callAPI("publisher/getBusinesses", data,APIResponseType.GET_BUSINESS);
	}

	protected void visibleBusinessProfiles() 
	{
		// Runs on each GET_BUSINESS reply that does not end with the status 900 message.
		layoutEmailIDGet.setVisibility(View.GONE);
		layoutListBusiness.setVisibility(View.VISIBLE);
	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,APIResponseType type)
	{
		// FILE_UPLOAD requests go to FileAPIService and all others to APIService; both get this
		// activity, which implements IAPIService and IAction, and run through TaskHelper.execute.
		if (type == APIResponseType.FILE_UPLOAD) 
		{
			TaskHelper.execute(new FileAPIService(this, this, data,APiFunction, type));
		} else 
		{
			TaskHelper.execute(new APIService(this, this, data,APiFunction, type));
		}
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) 
	{
		dismissProgressDialog();
		switch (type) 
		{
		case GET_BUSINESS:
			System.out.println(result);
			JSONObject jObject;
			try {
				jObject = new JSONObject(result);
				JSONObject obj = jObject.getJSONObject("header");
				// Status code "900", compared ignoring case, ends the flow: the message plus
				// getcontactInfo is shown, and when its action runs, showYourBusiness is set and
				// the screen closes. The break leaves the switch, so no list is built.
				if(obj.getString("statuscode").equalsIgnoreCase("900")){
					showStringMessage(
							new JSONObject(result).getString("result_message")+" "+getcontactInfo(), new IAction() {
								@Override
								public void someAction() {
									Static_data.showYourBusiness=true;
									finish();
								}
							});
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			business = jsonParser.getBusinesss(result);
			visibleBusinessProfiles();
			try {
				// When parsing gives null the old adapter is kept, so a first failed load leaves
				// adapter null and Save then asks the user to choose a business.
				if(business!=null){
					adapter = new CustomArrayAdapterBusiness(this, business);
				}
				listviewBusiness.setAdapter(adapter);
				
			} catch (NullPointerException e) {
				e.printStackTrace();
				try {
					showStringMessage(new JSONObject(result).getString("result_message"));
				} catch (JSONException e1) {
					showStringMessage(result);
				}
			} catch (Exception e) {
				try {
					showStringMessage(new JSONObject(result).getString("result_message"));
				} catch (JSONException e1) {
					showStringMessage(result);
				}
			}

			break;
		case ADD_USER:
			System.out.println(result);
			try {
				jObject = new JSONObject(result);
				JSONObject obj = jObject.getJSONObject("header");
				// A 900 status shows the message and keeps the screen open; other replies show the
				// parser's result message with this activity as the action, and set
				// ListUsers.refreshUser.
				if(obj.getString("statuscode").equalsIgnoreCase("900")){
					showStringMessage(new JSONObject(result).getString("result_message")+" "+getcontactInfo());
					break;
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			showStringMessage(jsonParser.getResultMessage(result), this);
			ListUsers.refreshUser= true;
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Consumes the back key and clears showYourBusiness, matching the footer back arrow.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Static_data.showYourBusiness =false;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void someAction() {
		finish();
		
	}

	
}
