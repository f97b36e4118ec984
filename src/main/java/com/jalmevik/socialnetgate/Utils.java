package com.jalmevik.socialnetgate;

import android.content.Context;

/**
 * Holds the context of the screen that made it.
 */
public class Utils {

	private Context _context;

	public Utils(Context context) {
		this._context = context;
	}
}
