package com.jalmevik.socialnetgate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push registration and push messages, handed to the service as GCM's receiver hands them. */
public class GCMIntentServiceTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private static void deliver(Intent intent) {
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    private static Intent push(String key, String text) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(key, text);
    }

    /** The text of the newest notification and the screen that tapping it opens. */
    private String[] latestNotification(int count) throws Exception {
        waitFor(() -> notifications.getAllNotifications().size() == count);
        List<Notification> all = notifications.getAllNotifications();
        Notification n = all.get(all.size() - 1);
        Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
        return new String[] {String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)),
                opened[opened.length - 1].getComponent().getClassName()};
    }

    @Test
    public void registrationOfALoggedInUserSendsTheToken() throws Exception {
        JsonObject user = SignedInUser.add(backend, prefs);
        GCMRegistrar.register(app, GCMIntentService.SENDER_ID);
        deliver(shadowOf(app).getNextStartedService());
        waitFor(() -> !backend.table("devices").all().isEmpty());

        JsonObject device = backend.table("devices").all().get(0);
        assertEquals(GCMRegistrar.getRegistrationId(app), device.get("gcm_regid").getAsString());
        assertEquals(user.get("id").getAsString(), device.get("userID").getAsString());
        assertEquals(GCMRegistrar.getRegistrationId(app), prefs.getPrefs("gcm_regid"));
    }

    @Test
    public void postAndContactPushesNotifyAndOpenTheirScreen() throws Exception {
        deliver(push("price", "Your post is published"));
        assertEquals("Your post is published", latestNotification(1)[0]);
        assertEquals(HomeScreen.class.getName(), latestNotification(1)[1]);

        deliver(push("business", "Your business post is published"));
        assertEquals(HomeScreen.class.getName(), latestNotification(2)[1]);
        int feedRefreshes = 0;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.jalmevik.publisher.historyforbusiness".equals(broadcast.getAction())) {
                feedRefreshes++;
            }
        }
        assertEquals(2, feedRefreshes);

        deliver(push("contacts", "Your contacts are uploaded"));
        assertEquals(ContactsView.class.getName(), latestNotification(3)[1]);
    }

    @Test
    public void emailVerifiedPushUpdatesTheOpenSettings() throws Exception {
        JsonObject user = SignedInUser.add(backend, prefs, "email_verify", "no");
        ProfileComplete settings = Robolectric.buildActivity(ProfileComplete.class).setup().get();
        TextView state = (TextView) settings.findViewById(R.id.textViewEmailProfileinfo);
        waitFor(() -> AppDataPref.CALL_USER_DETAILS);
        assertEquals("Verify your Email Address", state.getText().toString());

        // the user followed the link in the verification mail
        user.addProperty("email_verify", "yes");
        deliver(push("emailverify", "Your email address is verified"));
        waitFor(() -> state.getText().toString().equals("Email Address Verified"));

        assertEquals("Email Address Verified", state.getText().toString());
        assertEquals("yes", prefs.getPrefs("email_verify"));
        assertEquals(ProfileComplete.class.getName(), latestNotification(1)[1]);
    }

    @Test
    public void eachOfTwoPushNotificationsStillOpensItsScreenAfterTheOtherIsTapped() throws Exception {
        // GCM hands its pushes to one service worker, one after the other
        deliver(push("price", "Your post is published"));
        latestNotification(1);
        deliver(push("price", "Your second post is published"));
        latestNotification(2);
        List<Notification> all = notifications.getAllNotifications();

        all.get(1).contentIntent.send();
        all.get(0).contentIntent.send();

        assertEquals(HomeScreen.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
