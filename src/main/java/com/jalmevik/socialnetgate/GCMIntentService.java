/*
 * Receives GCM callbacks and turns them into notifications, broadcasts and one server call.
 * Registration stores the id in preferences and, once a user id is saved, posts the device details
 * to the server through APIService. Incoming messages are routed by which extra they carry to one
 * of several notification builders, some of which also send an in-app broadcast. Error, unregister
 * and deleted-message callbacks only relay a localized string through displayMessage. Every
 * notification shares the static NOTIFICATION_ID counter. Server replies return through the
 * IAPIService callbacks, which only print them.
 */
package com.jalmevik.socialnetgate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GCMIntentService extends GCMBaseIntentService implements
		IAPIService {

	private static final String TAG = "GCMIntentService";
	/**
	 * Passed to the base class by the constructor, which registers with GCM under this sender.
	 */
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Action used by displayMessage; a receiver must filter on this exact string and read the text
	 * from the EXTRA_MESSAGE extra.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.example.alertgcm.DISPLAY_MESSAGE";
	static final String EXTRA_MESSAGE = "message";
	/**
	 * Created in onRegistered and in the emailverify branch of onMessage. updatePushNotification
	 * reads it without creating it, so it relies on onRegistered having set it first.
	 */
	private AppDataPref appDataPref;
	/**
	 * Rebuilt from scratch on each updatePushNotification call and handed to callAPI.
	 */
	private ArrayList<NameValuePair> data;
	/**
	 * Each builder, including the static one, posts with the current value as both notification id
	 * and PendingIntent request code, then increments it. Successive notifications therefore get
	 * ids 0, 1, 2 and stack instead of replacing each other. The count starts again at 0 whenever
	 * the class is loaded in a new process.
	 */
	private static int NOTIFICATION_ID = 0;

	public GCMIntentService() {
		super(SENDER_ID);
	}

	/**
	 * Saves the registration id before calling updatePushNotification, which reads it back from
	 * preferences as gcm_regid. In the other order the server would receive the previously stored
	 * id.
	 */
	@Override
	protected void onRegistered(final Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		appDataPref = new AppDataPref(context);
		appDataPref.setPrefs("gcm_regid", registrationId);
		updatePushNotification();
	}

	/**
	 * Shows nothing itself; the text reaches the user only if a registered receiver handles
	 * DISPLAY_MESSAGE_ACTION.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/**
	 * Does nothing until a user id is stored, so an id registered before login is kept locally but
	 * not yet sent. Otherwise it sends the stored api key, user, device, location and registration
	 * id as form pairs. deviceOS gets a prefix: a stored 4.4 goes out as "android 4.4".
	 */
	private void updatePushNotification() {
		if (!appDataPref.getPrefs("userID").isEmpty()) {
			System.out.println("updated via service");
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", appDataPref
					.getPrefs("apikey")));
			data.add(new BasicNameValuePair("userID", appDataPref
					.getPrefs("userID")));
			data.add(new BasicNameValuePair("deviceID", appDataPref
					.getPrefs("deviceID")));
			data.add(new BasicNameValuePair("deviceModel", appDataPref
					.getPrefs("deviceModel")));
			data.add(new BasicNameValuePair("deviceOS", "android "
					+ appDataPref.getPrefs("deviceOS")));
			data.add(new BasicNameValuePair("status", "login"));
			data.add(new BasicNameValuePair("latitude", appDataPref
					.getPrefs("latitude")));
			data.add(new BasicNameValuePair("longitude", appDataPref
					.getPrefs("longitude")));
			data.add(new BasicNameValuePair("gcm_regid", appDataPref
					.getPrefs("gcm_regid")));
			data.add(new BasicNameValuePair("status", "login"));
			// Runs through TaskHelper, so this returns before the server answers; the reply
			// arrives in getAPIResponse tagged PUSH_ANDROID.
			callAPI("pushnotification/updateAndroidToken", data,
					APIResponseType.PUSH_ANDROID);
		}

	}

	/**
	 * Only relays the localized text; stored preferences, gcm_regid included, stay as they are.
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		displayMessage(context, getString(R.string.gcm_unregistered));
	}

	/**
	 * Checks the extras in a fixed order (price, business, contacts, emailverify) and handles only
	 * the first one present. A message carrying both price and contacts gets only the post
	 * notification. A message with none of them is logged and dropped.
	 */
	@Override
	protected void onMessage(final Context context, Intent intent) {
		Log.i(TAG, "Received message");
		String message1 = intent.getExtras().getString("price");
		String message3 = intent.getExtras().getString("business");

		String contacts = intent.getExtras().getString("contacts");
		String emailverify = intent.getExtras().getString("emailverify");

		intent.getExtras().getString("refid");
		System.out.println("push message");
		System.out.println("............................");
		// A price message posts the cyan post notification first and then tells history listeners.
		if (message1 != null) {
			generatePostNotification(context, message1);
			sendBroadcastToHistory();

		} else if (message3 != null) {
			// Does the same pair of steps as the price branch, in reverse order and with the blue
			// history notification.
			System.out.println(message3);
			sendBroadcastToHistory();
			generatePostHistoryNotification(context, message3);
		} else if (contacts != null) {
			// A contacts message gets a notification only; no broadcast is sent.
			System.out.println(contacts);
			generatePostContactNotification(context, contacts);
		}

		else if (emailverify != null) {

			// The notification, the email_verify flag and the profile refresh run in this order
			// inside one try. A failure in an earlier step skips the later ones and is only
			// printed.
			try {
				System.out.println("emailverify is " + emailverify);
				generateEmailVerifyNotification(context, emailverify);
				// The field may be unset in this process if onRegistered has not run, so it is
				// created here before writing the flag.
				appDataPref = new AppDataPref(context);
				appDataPref.setPrefs("email_verify", "yes");
				sendBroadcastToProfile(); // sending broadcast to refresh data
											// in my profile screen
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Carries only a fixed "completed" marker on an action string outside this app's package, so
	 * receivers learn that something arrived, not what it was.
	 */
	private void sendBroadcastToHistory() {
		Intent intent = new Intent("com.jalmevik.publisher.historyforbusiness");
		intent.putExtra("completed", "completed");
		sendBroadcast(intent);

	}

	// broadcast on completion for receiving data in Myprofile screen when mail
	// is verified
	private void sendBroadcastToProfile() {
		Intent intent = new Intent("com.jalmevik.socialnetgate.refresh_data");
		intent.putExtra("completed", "completed");
		sendBroadcast(intent);
	}

	/**
	 * total is formatted into R.string.gcm_deleted and broadcast like the other status texts.
	 */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		displayMessage(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	/**
	 * Returns the base class answer unchanged, so the retry decision stays with
	 * GCMBaseIntentService; this override only adds the log line and the broadcast.
	 */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Tapping opens ContactsView above its declared parent stack. FLAG_ONE_SHOT lets the
	 * PendingIntent fire once. Its request code is the notification id, so each notification
	 * keeps its own PendingIntent.
	 */
	private void generatePostContactNotification(Context context,
			String postTitle) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setAutoCancel(true)
				.setContentTitle(context.getString(R.string.app_name))
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentText(postTitle).setDefaults(Notification.DEFAULT_SOUND);
		NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
		bts.bigText(postTitle);
		bts.setBigContentTitle(context.getString(R.string.app_name));
		mBuilder.setStyle(bts);

		Intent resultIntent = new Intent(context, ContactsView.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(ContactsView.class);

		// Adds the Intent to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Gets a PendingIntent containing the entire back stack
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		NOTIFICATION_ID++;

	}

	/**
	 * Built the same way as the contact notification, but a tap opens ProfileComplete on top of
	 * its declared parents.
	 */
	private void generateEmailVerifyNotification(Context context,
			String postTitle) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setAutoCancel(true)
				.setContentTitle(context.getString(R.string.app_name))
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentText(postTitle)
				.setDefaults(Notification.DEFAULT_SOUND);
		NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
		bts.bigText(postTitle);
		bts.setBigContentTitle(context.getString(R.string.app_name));
		mBuilder.setStyle(bts);

		Intent resultIntent = new Intent(context, ProfileComplete.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(ProfileComplete.class);

		// Adds the Intent to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Gets a PendingIntent containing the entire back stack
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		NOTIFICATION_ID++;

	}

	/**
	 * Unlike the other builders, the result intent combines CLEAR_TASK with CLEAR_TOP, so a tap
	 * clears the existing task and starts HomeScreen fresh above its parent stack. The LED blinks
	 * cyan, 500 ms on and 500 ms off.
	 */
	private void generatePostNotification(Context context, String postTitle) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setAutoCancel(true)
				.setContentTitle(context.getString(R.string.app_name))
				.setSmallIcon(R.drawable.ic_launcher)
				.setLights(Color.CYAN, 500, 500)
				.setDefaults(Notification.DEFAULT_SOUND).setContentText(postTitle);
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(postTitle);
		bigTextStyle.setBigContentTitle(context.getString(R.string.app_name));
		mBuilder.setStyle(bigTextStyle);
		Intent resultIntent = new Intent(context, HomeScreen.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// The stack builder object will contain an artificial back stack for
		// the started Activity.

		TaskStackBuilder stackBuilder1 = TaskStackBuilder.create(context);

		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder1.addParentStack(HomeScreen.class);

		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder1.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder1.getPendingIntent(NOTIFICATION_ID,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		NOTIFICATION_ID++;

	}

	/**
	 * Opens HomeScreen with only CLEAR_TOP, so an existing task is kept. Apart from that flag and
	 * the blue LED, it matches generatePostNotification.
	 */
	private void generatePostHistoryNotification(Context context,
			String postTitle) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setAutoCancel(true)
				.setContentTitle(context.getString(R.string.app_name))
				.setSmallIcon(R.drawable.ic_launcher)
				.setLights(Color.BLUE, 500, 500)
				.setDefaults(Notification.DEFAULT_SOUND).setContentText(postTitle);
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(postTitle);
		bigTextStyle.setBigContentTitle(context.getString(R.string.app_name));
		mBuilder.setStyle(bigTextStyle);

		Intent resultIntent = new Intent(context, HomeScreen.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(HomeScreen.class);

		// Adds the Intent to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Gets a PendingIntent containing the entire back stack
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		NOTIFICATION_ID++;

	}

	/**
	 * Only prints the reply; the result of the token update is neither checked nor stored.
	 */
	@Override
	public void getAPIResponse(APIResponseType responseFlag, String response) {

		System.err.println(response);
	}

	/**
	 * Passes this service to APIService twice, together with the form pairs, the function path and
	 * the response tag, and starts it through TaskHelper.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType responseFlag) {

		TaskHelper.execute(new APIService(GCMIntentService.this, this, data,
				APiFunction, responseFlag));

	}

	/**
	 * Prints the function name only; no retry is made.
	 */
	@Override
	public void onApiError(String function) {
		System.out.println("error in " + function);

	}

	@Override
	public void onNetworkError() {
	}

	/**
	 * Being static, it can be called without a service instance, yet it still uses and advances
	 * the shared NOTIFICATION_ID. A tap opens ProfileComplete, while the synthetic back stack is
	 * taken from HomeScreen's parents.
	 */
	public static void generateCommonNotification(Context context,
			String postTitle) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setAutoCancel(true)
				.setContentTitle(context.getString(R.string.app_name))
				.setSmallIcon(R.drawable.ic_launcher)
				.setLights(Color.BLUE, 500, 500)
				.setDefaults(Notification.DEFAULT_SOUND).setContentText(postTitle);
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(postTitle);
		bigTextStyle.setBigContentTitle(context.getString(R.string.app_name));
		mBuilder.setStyle(bigTextStyle);

		Intent resultIntent = new Intent(context, ProfileComplete.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(HomeScreen.class);

		// Adds the Intent to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Gets a PendingIntent containing the entire back stack
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		NOTIFICATION_ID++;

	}
}
