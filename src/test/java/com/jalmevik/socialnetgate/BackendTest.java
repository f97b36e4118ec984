package com.jalmevik.socialnetgate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fakebackend.FakeBackend;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app under Robolectric against a fresh fake backend, which `api.url` points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected FakeBackend backend;
    protected AppDataPref prefs;

    @Before
    public void startBackend() throws Exception {
        backend = FakeBackend.start(0);
        System.setProperty("api.url", backend.url());
        prefs = new AppDataPref(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets the main looper and the request threads run until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
