package com.jalmevik.socialnetgate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.jalmevik.publisher.ListUsers;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Connect" tab of Settings: the user's influence score and which of Facebook, Twitter, LinkedIn
 * and Google+ are connected. A network counts as connected when its user pref (fb_userid,
 * tw_userid, ln_userid, google_name) is longer than one character, as the contact screens check.
 * Extras: "value" 9 when HomeScreen opened it as the only screen of the task, "from" "Analytics"
 * when the analytics screen sent the user here to connect a network.
 */
public class InfluenceCalc extends BaseActivity implements IAPIService {

	private TextView textview_score, textview_networks;
	private TextView textview_facebook, textview_twitter, textview_linkedin,
			textview_google;
	private String from;
	private int value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.influence_calc);
		start();
		action();
		textViewTitleActivity.setText(R.string.activity_settings_name);

		from = getIntent().getStringExtra("from");
		value = getIntent().getIntExtra("value", 0);

		textview_score = (TextView) findViewById(R.id.textview_score);
		textview_networks = (TextView) findViewById(R.id.textview_networks);
		textview_facebook = (TextView) findViewById(R.id.textview_facebook);
		textview_twitter = (TextView) findViewById(R.id.textview_twitter);
		textview_linkedin = (TextView) findViewById(R.id.textview_linkedin);
		textview_google = (TextView) findViewById(R.id.textview_google);
		setTypeface(textview_score);
		setTypeface(textview_networks);
		setTypeface(textview_facebook);
		setTypeface(textview_twitter);
		setTypeface(textview_linkedin);
		setTypeface(textview_google);

		OnClickListener connectListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.layout_facebook) {
					connectFacebook();
				} else if (v.getId() == R.id.layout_twitter) {
					showNotConnected("Twitter");
				} else if (v.getId() == R.id.layout_linkedin) {
					showNotConnected("LinkedIn");
				} else {
					showNotConnected("Google+");
				}
			}
		};
		findViewById(R.id.layout_facebook).setOnClickListener(connectListener);
		findViewById(R.id.layout_twitter).setOnClickListener(connectListener);
		findViewById(R.id.layout_linkedin).setOnClickListener(connectListener);
		findViewById(R.id.layout_google).setOnClickListener(connectListener);

		// The other Settings tabs, opened the way they open each other.
		OnClickListener tabListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i;
				if (v.getId() == R.id.Profile_frame2 || v.getId() == R.id.next) {
					i = new Intent(getApplicationContext(), ProfileComplete.class);
				} else if (v.getId() == R.id.Board_frame2) {
					i = new Intent(getApplicationContext(), Board.class);
				} else if (v.getId() == R.id.Business_frame2) {
					i = new Intent(getApplicationContext(), ListUsers.class);
				} else {
					i = new Intent(getApplicationContext(), Invite.class);
				}
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		};
		findViewById(R.id.Profile_frame2).setOnClickListener(tabListener);
		findViewById(R.id.Board_frame2).setOnClickListener(tabListener);
		findViewById(R.id.Business_frame2).setOnClickListener(tabListener);
		findViewById(R.id.Invite_frame2).setOnClickListener(tabListener);

		ImageView next = (ImageView) footerLayout.findViewById(R.id.next);
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(tabListener);

		ImageView back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Other screens may have changed the connections, so both are read again on every return.
		setupNetworks();
		getInfluenceScore();
	}

	@Override
	public void onBackPressed() {
		// Opened by HomeScreen with the task cleared, there is nothing below to go back to.
		if (value == 9) {
			Intent i = new Intent(getApplicationContext(), HomeScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		finish();
	}

	private void setupNetworks() {
		setNetwork(textview_facebook, "Facebook", appDataPref.getPrefs("fb_userid"),
				appDataPref.getPrefs("fb_user_name"));
		setNetwork(textview_twitter, "Twitter", appDataPref.getPrefs("tw_userid"),
				appDataPref.getPrefs("tw_user_name"));
		setNetwork(textview_linkedin, "LinkedIn", appDataPref.getPrefs("ln_userid"),
				appDataPref.getPrefs("ln_name"));
		setNetwork(textview_google, "Google+", appDataPref.getPrefs("google_name"),
				appDataPref.getPrefs("google_name"));
	}

	private void setNetwork(TextView textView, String network, String userid,
			String name) {
		if (userid.length() > 1) {
			textView.setText(network + ": connected as " + name);
		} else {
			textView.setText(network + ": not connected. Tap to connect.");
		}
	}

	/**
	 * The Facebook sign-in is the SDK's; with nobody logged in there is no token to send.
	 */
	protected void connectFacebook() {
		FacebookSdk.sdkInitialize(getApplicationContext());
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && accessToken.getToken().length() > 0) {
			showProgressDialog();
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", appDataPref
					.getPrefs("apikey")));
			data.add(new BasicNameValuePair("userID", appDataPref
					.getPrefs("userID")));
			data.add(new BasicNameValuePair("access_token", accessToken
					.getToken()));
			callAPI("user/facebookConnect", data,
					APIResponseType.FACEBOOK_CONNECT);
		} else {
			showNotConnected("Facebook");
		}
	}

	/**
	 * Twitter, LinkedIn and Google+ have no sign-in in this app, and Facebook ends here when the
	 * sign-in gave no token.
	 */
	private void showNotConnected(String network) {
		showStringMessage(network
				+ " could not be connected. Please try again later.");
	}

	private void getInfluenceScore() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		callAPI("user/getInfluenceScore", data,
				APIResponseType.GET_INFLUENCE_SCORE);
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch (type) {
		case GET_INFLUENCE_SCORE:
			System.out.println(result);
			// The score is kept as text, like the totalscore of the user details.
			try {
				String score = new JSONObject(result).getString("totalscore");
				appDataPref.setPrefs("totalscore", score);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String networks = jsonParser.getConnectedNw(result);
			if (networks != null) {
				appDataPref.setPrefs("networkconnected", networks);
			}
			textview_score.setText("Your influence score: "
					+ appDataPref.getPrefs("totalscore"));
			textview_networks.setText("Connected networks: "
					+ appDataPref.getPrefs("networkconnected"));
			break;
		case FACEBOOK_CONNECT:
			System.out.println(result);
			// The user details carry the new fb_userid and fb_name.
			fetchUserDetails();
			// Sent here from the analytics screen to connect a network, the user goes back there.
			if ("Analytics".equalsIgnoreCase(from)) {
				finish();
			} else {
				getInfluenceScore();
			}
			break;
		case GET_USERDETAILS:
			super.getAPIResponse(type, result);
			setupNetworks();
			break;
		default:
			super.getAPIResponse(type, result);
			break;
		}
	}
}
