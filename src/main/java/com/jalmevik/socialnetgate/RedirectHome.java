/*
 * Passes the launching intent's extras on to HomeScreen and finishes at once, so this activity
 * does not stay on the back stack.
 */
package com.jalmevik.socialnetgate;

import android.content.Intent;
import android.os.Bundle;

public class RedirectHome extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = new Intent(getBaseContext(), HomeScreen.class);
		i.putExtras(getIntent());
		startActivity(i);
		finish();
	}
}
