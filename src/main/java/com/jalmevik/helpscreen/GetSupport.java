package com.jalmevik.helpscreen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevik.campaign.MentionSpanRenderer2;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.SplashScreen;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.ISpanClicker;
import com.jmpergar.awesometext.AwesomeTextHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support page opened from the Help screen's footer. Shows the support contact the backend gives
 * for the user's country (the stored one at once, then the fresh reply), kept in pref
 * "resultmessage_cantact" as SplashScreen does, with its "@a" phone and "#a" email marks as call
 * and email links (as the Engage tabs show it), then the terms of use and privacy policy that
 * SplashScreen keeps in prefs1.
 */
public class GetSupport extends BaseActivity implements IAPIService {

	private TextView textViewSupport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_support);
		start();
		action();
		textViewTitleActivity.setText("Support");

		ImageView back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		textViewSupport = (TextView) findViewById(R.id.textViewSupport);
		setTypeface(textViewSupport);
		showSupport(appDataPref.getPrefs("resultmessage_cantact"));
		TextView textViewTerms = (TextView) findViewById(R.id.textViewTerms);
		TextView textViewPrivacy = (TextView) findViewById(R.id.textViewPrivacy);
		setTypeface(textViewTerms);
		setTypeface(textViewPrivacy);
		textViewTerms.setText(appDataPref.getPrefs1(HelpScreen.KEY_TERMS));
		textViewPrivacy.setText(appDataPref.getPrefs1(HelpScreen.KEY_PRIVACY));

		getSupportInfo();
	}

	private void getSupportInfo() {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		String country = SplashScreen.getUserCountry(this);
		// Falls back to "US" when no two-letter country code can be found, as SplashScreen does.
		data.add(new BasicNameValuePair("country_code", country != null ? country : "US"));
		callAPI("user/getsupport_info", data, APIResponseType.GET_SUPPORT_INFO);
	}

	private void showSupport(String message) {
		textViewSupport.setText(message);
		new AwesomeTextHandler().addViewSpanRenderer("(@a[\\p{L}0-9-_]+)",
				new MentionSpanRenderer2(new ISpanClicker() {
					@Override
					public void onclick(String text) {
						startCall(text.replace("@a", ""));
					}
				})).addViewSpanRenderer("(#a[\\p{L}0-9-_.@]+)",
				new MentionSpanRenderer2(new ISpanClicker() {
					@Override
					public void onclick(String text) {
						try {
							startActivity(newEmailIntent(GetSupport.this, text.replace("#a", ""), "", "", ""));
						} catch (Exception e) {
							showToast(getString(R.string.not_found_email));
						}
					}
				})).setView(textViewSupport);
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch (type) {
		case GET_SUPPORT_INFO:
			System.out.println(result);
			try {
				String resultmessage = new JSONObject(result)
						.getString("result_message");
				appDataPref.setPrefs("resultmessage_cantact", resultmessage);
				showSupport(resultmessage);
			} catch (JSONException e) {
				e.printStackTrace();
				showStringMessage("Please try again later");
			}
			break;
		default:
			super.getAPIResponse(type, result);
			break;
		}
	}
}
