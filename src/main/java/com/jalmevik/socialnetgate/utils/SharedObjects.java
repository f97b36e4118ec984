/*
 * Exposes one public static Android Context, shared process-wide and null until assigned.
 */
package com.jalmevik.socialnetgate.utils;

import android.content.Context;

public class SharedObjects {

	public static Context context;
}
