package com.jalmevik.socialnetgate.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.jalmevik.socialnetgate.Manifest;

/**
 * Registers receivers for the broadcasts the app's own parts exchange, keeping other apps' out:
 * RECEIVER_NOT_EXPORTED from API 33, where that flag exists, and below it only senders that hold
 * the app's signature permission INTERNAL_BROADCAST.
 */
public class ReceiverHelper {

	public static void registerInternal(Context context, BroadcastReceiver receiver,
			IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter, Manifest.permission.INTERNAL_BROADCAST, null);
		}
	}
}
