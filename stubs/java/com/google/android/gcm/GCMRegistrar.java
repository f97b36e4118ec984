/* Stand-in for the GCM client library's GCMRegistrar: registration ids are made on the device (no push service is reached) and handed to the app's GCMIntentService. */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * register makes a new random registration id, stores it, and starts the app's
 * &lt;package&gt;.GCMIntentService with a registration intent carrying it, which
 * GCMBaseIntentService hands to onRegistered.
 */
public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Nothing to check: the stand-in needs no push service on the device. */
	public static void checkDevice(Context context) {
	}

	/** Throws IllegalStateException when the manifest does not declare the app's GCMIntentService. */
	public static void checkManifest(Context context) {
		String service = serviceClassName(context);
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context, service), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Service " + service + " is not declared in the manifest");
		}
	}

	public static void register(Context context, String... senderIds) {
		String regId = UUID.randomUUID().toString();
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setClassName(context, serviceClassName(context));
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}

	/** The stored registration id, or "" when the device has not registered. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	/** Whether the app marked the stored id as sent to its server. */
	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	/** Nothing to release: the stand-in keeps no receiver or retry running. */
	public static void onDestroy(Context context) {
	}

	static String serviceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
