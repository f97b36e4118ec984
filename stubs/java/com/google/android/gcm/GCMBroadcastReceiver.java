/* Stand-in for the GCM client library's GCMBroadcastReceiver: hands each intent it receives (a push or a registration) to the app's GCMIntentService. */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context, GCMRegistrar.serviceClassName(context));
		context.startService(service);
	}
}
