package com.jalmevik.socialnetgate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class InfluenceCalcTest extends BackendTest {

    private InfluenceCalc screen;

    @Before
    public void openForAUserWithFacebookAndGoogle() throws Exception {
        SignedInUser.add(backend, prefs, "fb_userid", "fb-100", "fb_user_name", "Ann Lee", "facebook_friends", "120",
                "google_name", "Ann Lee", "google_contacts", "30", "twitter_followers", "999");
        screen = Robolectric.buildActivity(InfluenceCalc.class).setup().get();
        waitFor(() -> text(R.id.textview_score).endsWith("150"));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheScoreOfTheConnectedNetworks() {
        assertEquals("Your influence score: 150", text(R.id.textview_score));
        assertEquals("Connected networks: 2", text(R.id.textview_networks));
        assertEquals("Facebook: connected as Ann Lee", text(R.id.textview_facebook));
        assertEquals("Twitter: not connected. Tap to connect.", text(R.id.textview_twitter));
    }

    @Test
    public void connectingWithoutASignInIsReported() {
        screen.findViewById(R.id.layout_twitter).performClick();
        assertEquals("Twitter could not be connected. Please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        screen.findViewById(R.id.layout_facebook).performClick();
        assertEquals("Facebook could not be connected. Please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
