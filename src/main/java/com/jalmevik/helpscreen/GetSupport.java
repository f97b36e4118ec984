package com.jalmevik.helpscreen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.SplashScreen;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support page opened from the Help screen's footer. Shows the support contact the backend gives
 * for the user's country (the stored one at once, then the fresh reply), kept in pref
 * "resultmessage_cantact" as SplashScreen does.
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
		textViewSupport.setText(appDataPref.getPrefs("resultmessage_cantact"));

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
				textViewSupport.setText(resultmessage);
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
