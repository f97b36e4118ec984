package com.jalmevik.campaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalmevik.publisher.ListUsers;

/**
 * No-screen hop back to the business list: the publisher, draft and schedule screens start it with
 * CLEAR_TASK after setting Static_data.showYourBusiness, which ListUsers reads to open on the
 * "Your business" part.
 */
public class DummyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = new Intent(this, ListUsers.class);
		startActivity(i);
		finish();
	}
}
