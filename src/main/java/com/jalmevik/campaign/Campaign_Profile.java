/*
 * A fragment hosted by the Campaign activity that lists the user's businesses and lets them pick
 * one, or their own profile, to open the campaign main screen. If the activity already holds a
 * business list, it is shown at once. Otherwise the list is fetched from
 * "business/userBusiness_campaign", and getAPIResponse fills it in. Picking an entry that has no
 * inbound email opens an overlay where the user types a name, which is sent to
 * "user/businessInboundSet". On success the main screen opens with the new address; on failure the
 * server's suggested names appear. The activity holds the shared state (business_list,
 * inbound_email, businessID), emailBusinessID ties the overlay to the chosen entry, and other
 * response types and errors are passed up to the activity.
 */
package com.jalmevik.campaign;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalmevik.publisher.YourBusinessEcosystem;
import com.jalmevik.socialnetgate.MLRoundedImageView;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.adapter.CustomArrayAdapterChangeBusiness;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Campaign_Profile extends Fragment implements IAPIService {
	private ListView listViewChangeBusiness;
	private CustomArrayAdapterChangeBusiness adapterChangeBusiness;
	private LinearLayout layout_email;
	private EditText blog_creation;
	private Button publish_profile_emailid_OK, publish_profile_emailid_Cancel;
	private TextView textview_name, textview_empty;
	private View view;
	private MLRoundedImageView imageViewProfile1;
	/**
	 * Request parameters, rebuilt from scratch before each API call.
	 */
	private ArrayList<NameValuePair> data;
	private RadioGroup my_blog_suggestion;
	private LinearLayout blog_suggestion_layout;
	private RadioButton blog_suggestion1, blog_suggestion2, blog_suggestion3;
	private FragmentManager fm;
	private FragmentTransaction fragmentTransaction;
	/**
	 * The host activity, set in onAttach. Most of the UI state and helpers used here live on it.
	 */
	private Campaign activity;
	/**
	 * Id of the business whose email is being created. It is read by updatedSNGemailbusiness and
	 * by the success callback, so it must be set before the overlay's OK button is used.
	 */
	private String emailBusinessID;

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);

		// The cast means the fragment works only inside a Campaign activity; any other host throws
		// a ClassCastException here.
		activity = (Campaign) act;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.campaign_profile, container, false);
		activity.setUIKeyHide(view);
		initUI();
		fm = getFragmentManager();
		// loadmainFragment begins a fresh transaction before each commit, since a
		// FragmentTransaction can be committed only once.
		fragmentTransaction = fm.beginTransaction();

		// The cached list on the activity is reused, so no request is made when this view is
		// recreated. The list is cleared after a new email is created, which forces a fresh fetch
		// the next time.
		if (activity.business_list != null && activity.business_list.size() > 0) {
			loaddata();
		} else {
			getAllBusiness();
		}
		String name = activity.appDataPref.getPrefs("firstname") + " " + activity.appDataPref.getPrefs("lastname");
		String profile_pic = activity.appDataPref.getPrefs("userprofilephoto");
		textview_name.setText(name);
		activity.imageLoader.displayImage(profile_pic, imageViewProfile1, activity.options_pro);

		return view;
	}

	/**
	 * Shows the cached list, or the empty text when there is none. It also wires the row and
	 * profile clicks.
	 */
	private void loaddata() {

		if (activity.business_list != null && activity.business_list.size() > 0) {
			adapterChangeBusiness = new CustomArrayAdapterChangeBusiness(activity, activity.business_list, false);
			listViewChangeBusiness.setAdapter(adapterChangeBusiness);
		} else {
			textview_empty.setVisibility(View.VISIBLE);
		}
		listViewChangeBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int item, long arg3) {
				// An empty inbound email means the business has none yet. In that case the overlay
				// opens instead of the main screen, and the business id is kept for the later
				// request.
				if (activity.business_list.get(item).getInbound_email().length() > 0) {

					loadmainFragment(activity.business_list.get(item).getId(), activity.business_list.get(item).getInbound_email());
				} else {
					emailBusinessID = activity.business_list.get(item).getId();
					viewEmailCreateUI();
				}

			}
		});
		// Handles the user's own profile rather than a business. It uses the inbound email stored
		// in preferences and passes "" as the business id to the main screen.
		View.OnClickListener seldetails = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("" + activity.appDataPref.getPrefs("inbound_email"));
				if (activity.appDataPref.getPrefs("inbound_email").length() > 0) {
					loadmainFragment("", activity.appDataPref.getPrefs("inbound_email"));
				} else {
					emailBusinessID = activity.appDataPref.getPrefs("businessID");
					viewEmailCreateUI();
				}
			}
		};
		imageViewProfile1.setOnClickListener(seldetails);
		textview_name.setOnClickListener(seldetails);
	}

	protected void viewEmailCreateUI() {
		layout_email.setVisibility(View.VISIBLE);

	}

	/**
	 * Stores the email and id on the activity before creating Campaignmainscreen. The new screen
	 * replaces whatever is in fragment_place, and the step goes on the back stack so Back returns
	 * to this list.
	 */
	protected void loadmainFragment(String businessID, String inbound_email) {
		activity.inbound_email = inbound_email;
		activity.businessID = businessID;
		activity.campaignmainscreen = new Campaignmainscreen();
		fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_place, activity.campaignmainscreen);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.addToBackStack(null);

		fragmentTransaction.commit();
	}

	private void initUI() {
		listViewChangeBusiness = (ListView) view.findViewById(R.id.businesslist);
		textview_empty = (TextView) view.findViewById(R.id.textview_empty);
		textview_name = (TextView) view.findViewById(R.id.textview_name);
		imageViewProfile1 = (MLRoundedImageView) view.findViewById(R.id.imageViewProfile1);
		layout_email = (LinearLayout) view.findViewById(R.id.layout_email);
		// Swallows clicks so they do not fall through the overlay
		layout_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		my_blog_suggestion = (RadioGroup) view.findViewById(R.id.publish_my_blog_suggestion);
		blog_suggestion_layout = (LinearLayout) view.findViewById(R.id.publish_blog_suggestion_layout);
		blog_suggestion1 = (RadioButton) view.findViewById(R.id.publish_blog_suggestion1);

		blog_suggestion2 = (RadioButton) view.findViewById(R.id.publish_blog_suggestion2);

		blog_suggestion3 = (RadioButton) view.findViewById(R.id.publish_blog_suggestion3);

		blog_creation = (EditText) view.findViewById(R.id.publish_blog_creation);

		publish_profile_emailid_OK = (Button) view.findViewById(R.id.publish_profile_emailid_OK);
		publish_profile_emailid_Cancel = (Button) view.findViewById(R.id.publish_profile_emailid_Cancel);
		publish_profile_emailid_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				layout_email.setVisibility(View.GONE);
			}
		});

		publish_profile_emailid_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only letters, digits and the listed symbols are accepted. For example,
				// "myshop_1" is sent, while "my shop" or an empty field shows the error message
				// instead.
				if (blog_creation.getText().toString().trim().length() > 0 && blog_creation.getText().toString().trim().matches("[a-z-_A-Z0-9]+")) {
					activity.hideSoftKeyboard(activity);
					updatedSNGemailbusiness(blog_creation.getText().toString().trim());
				} else {
					activity.showStringMessage(getString(R.string.business_enter_valid_sngemail));
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Adjusts the activity's shared header for this screen: the back and next buttons are
		// hidden and the title is set.
		activity.back.setVisibility(View.GONE);
		activity.next.setImageResource(R.drawable.nextnew);
		activity.next.setVisibility(View.GONE);
		activity.textViewTitleActivity.setText("Choose a Profile");
	}

	/**
	 * Shows the progress dialog and requests the user's businesses. The reply comes back through
	 * getAPIResponse as GET_BUSINESS.
	 */
	private void getAllBusiness() {

		activity.showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref.getPrefs("userID")));

		callAPI("business/userBusiness_campaign", data, APIResponseType.GET_BUSINESS);
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		activity.dismissProgressDialog();
		activity.dismissProgressDialog();
		System.out.println("" + result);
		JSONArray suggesstionJarray;
		switch (type) {
		case GET_BUSINESS:

			// The parsed list replaces the activity's cache, so later views of this fragment reuse
			// it.
			activity.business_list = activity.jsonParser.getAllUserBusiness(result);
			if (activity.business_list != null && activity.business_list.size() > 0) {
				adapterChangeBusiness = new CustomArrayAdapterChangeBusiness(activity, activity.business_list, false);
				listViewChangeBusiness.setAdapter(adapterChangeBusiness);
			} else
				textview_empty.setVisibility(View.VISIBLE);
			// loaddata also attaches the row and profile click listeners, so it must run after
			// every fetch.
			if (activity.business_list != null && activity.business_list.size() > 0) {
				textview_empty.setVisibility(View.GONE);
				loaddata();
			} else {
				textview_empty.setVisibility(View.VISIBLE);
				loaddata();
			}
			break;
		case UPDATE_SNG_EMAIL_BUSINESS:
			System.out.println("" + result);
			// Suggestions left from an earlier attempt are hidden before the new reply is handled.
			blog_suggestion_layout.setVisibility(View.GONE);
			blog_suggestion1.setVisibility(View.GONE);
			blog_suggestion2.setVisibility(View.GONE);
			blog_suggestion3.setVisibility(View.GONE);
			JSONObject jobj;
			String resultString;
			try {
				jobj = new JSONObject(result);
				resultString = jobj.getJSONObject("response").getString("result");
				// On success, the main screen opens only after the user dismisses the message,
				// through the IAction callback.
				if (resultString != null && resultString.equalsIgnoreCase("success")) {
					YourBusinessEcosystem.refreshBusiness = true;
					activity.showStringMessage(jobj.getString("result_message"), new IAction() {

						@Override
						public void someAction() {
							// Opens the business this email was created for, with its new address,
							// as Campaign does after the same request.
							activity.business_list = null;
							loadmainFragment(emailBusinessID,
									blog_creation.getText().toString().trim() + "@inbound.example");

						}
					});
				} else {

					// Show up to three suggested names returned by the server
					suggesstionJarray = jobj.getJSONArray("suggesstion");
					if (suggesstionJarray != null) {
						// Only the first three entries fill a radio button and any more are
						// ignored. An empty array leaves the suggestion layout hidden.
						for (int i = 0; i < suggesstionJarray.length(); i++) {
							blog_suggestion_layout.setVisibility(View.VISIBLE);
							String array_element = suggesstionJarray.getString(i);
							if (i == 0) {
								blog_suggestion1.setVisibility(View.VISIBLE);
								blog_suggestion1.setText(array_element);
							} else if (i == 1) {
								blog_suggestion2.setVisibility(View.VISIBLE);
								blog_suggestion2.setText(array_element);
							} else if (i == 2) {
								blog_suggestion3.setVisibility(View.VISIBLE);
								blog_suggestion3.setText(array_element);
							}
						}
					}

					activity.showStringMessage(jobj.getString("result_message"));
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
				activity.showStringMessage(result);
			}

			break;
		default:
			// Response types this fragment does not handle are forwarded to the activity.
			activity.getAPIResponse(type, result);

			break;
		}
	}

	/**
	 * Sends the typed name for the business stored in emailBusinessID. The reply is handled under
	 * UPDATE_SNG_EMAIL_BUSINESS.
	 */
	protected void updatedSNGemailbusiness(String text) {
		activity.showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", activity.appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", activity.appDataPref.getPrefs("userID")));
		// businessID is the one chosen when the email-creation overlay was opened.
		data.add(new BasicNameValuePair("businessID", emailBusinessID));
		data.add(new BasicNameValuePair("inbound_name", text));
		data.add(new BasicNameValuePair("source", "android"));
		callAPI("user/businessInboundSet", data, APIResponseType.UPDATE_SNG_EMAIL_BUSINESS);

	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data, APIResponseType type) {
		// File uploads go through FileAPIService and every other type through APIService. Both
		// receive this fragment as their IAPIService, along with the response type that
		// getAPIResponse switches on.
		if (type == APIResponseType.FILE_UPLOAD)
			TaskHelper.execute(new FileAPIService(activity, this, data, APiFunction, type));
		else
			TaskHelper.execute(new APIService(activity, this, data, APiFunction, type));
	}

	@Override
	public void onApiError(String api) {
		// API errors are handled by the activity, not here.
		activity.onApiError(api);

	}

	@Override
	public void onNetworkError() {
		// Network errors are likewise passed to the activity.
		activity.onNetworkError();

	}
}
