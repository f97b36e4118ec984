package com.jalmevik.socialnetgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalmevik.helpscreen.HelpScreen;
import com.jalmevik.sliders.MainSlider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SplashScreenTest extends BackendTest {

    private Intent startedAfterSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensTheIntro() {
        assertEquals(MainSlider.class.getName(), startedAfterSplash().getComponent().getClassName());
        assertTrue(Static_data.firsttime);
    }

    @Test
    public void seenIntroWithoutUserOpensSignup() {
        prefs.setPrefs1("slider", "done");
        assertEquals(SignupActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
    }

    @Test
    public void loggedInUserOpensHome() {
        prefs.setPrefs1("slider", "done");
        prefs.setPrefs("userID", "7");
        assertEquals(HomeScreen.class.getName(), startedAfterSplash().getComponent().getClassName());
    }

    @Test
    public void startRequestsStoreTermsPrivacyAndTheUpdateMessage() throws Exception {
        backend.start.androidVersion = "9.0";
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(() -> prefs.getPrefs1(SplashScreen.KEY_UPDATE_MESSAGE).length() > 0
                && prefs.getPrefs1(HelpScreen.KEY_PRIVACY).length() > 0);

        assertEquals(backend.start.publicContent.get("terms_of_use"), prefs.getPrefs1(HelpScreen.KEY_TERMS));
        assertEquals(backend.start.publicContent.get("privacy_policy"), prefs.getPrefs1(HelpScreen.KEY_PRIVACY));
        assertTrue(prefs.getPrefs1(SplashScreen.KEY_UPDATE_MESSAGE).startsWith("Version 9.0 is available"));
        assertEquals("yes", prefs.getPrefs1(SplashScreen.KEY_SHOW_MESSAGE));
    }

    @Test
    public void upToDateAppClearsTheUpdateKeys() throws Exception {
        prefs.setPrefs1(SplashScreen.KEY_UPDATE_MESSAGE, "old");
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(() -> prefs.getPrefs1(SplashScreen.KEY_UPDATE_MESSAGE).isEmpty());

        assertEquals("", prefs.getPrefs1(SplashScreen.KEY_UPDATE_MESSAGE));
        assertEquals(1, backend.requestsTo("publisher/get_android_version").size());
    }
}
