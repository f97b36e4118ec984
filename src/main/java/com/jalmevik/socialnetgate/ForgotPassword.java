package com.jalmevik.socialnetgate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.i.IAction;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the backend to reset the password of an email, pre-filled from the extra "emailID" (the
 * address typed on the login screen, when there was one), and shows the reply's result_message.
 * The login screen closes itself before opening this one, so OK on the reply and Back both open
 * SignupActivity again.
 */
public class ForgotPassword extends BaseActivity implements IAPIService,
		IAction {

	private EditText editTextEmail;
	private Button buttonReset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		start();
		action();
		textViewTitleActivity.setText("Forgot Password");

		ImageView back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		editTextEmail = (EditText) findViewById(R.id.editTextEmail);
		buttonReset = (Button) findViewById(R.id.buttonReset);
		setTypeface(editTextEmail);
		setTypeface(buttonReset);

		editTextEmail.setText(getIntent().getStringExtra("emailID"));

		buttonReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = editTextEmail.getText().toString().trim();
				if (isEmailValid(email)) {
					forgotPassword(email);
				} else {
					showStringMessage("Invalid Email");
				}
			}
		});
	}

	private void forgotPassword(String email) {
		showProgressDialog();
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref
				.getPrefs("apikey")));
		data.add(new BasicNameValuePair("email", email));
		callAPI("user/forgotPassword", data, APIResponseType.FORGOT_PASSWORD);
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch (type) {
		case FORGOT_PASSWORD:
			System.out.println(result);
			showStringMessage(jsonParser.getResultMessage(result), this);
			break;
		default:
			super.getAPIResponse(type, result);
			break;
		}
	}

	@Override
	public void someAction() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, SignupActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
