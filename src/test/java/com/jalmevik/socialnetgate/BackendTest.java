package com.jalmevik.socialnetgate;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import fakebackend.FakeBackend;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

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
        // The app's statics outlive a test in Robolectric's sandbox: start each test as a fresh launch.
        AppDataPref.CALL_USER_DETAILS = false;
        Static_data.firsttime = Static_data.isPopupshowed = Static_data.showYourBusiness = Static_data.isBusinessempty = false;
    }

    /** Lets the requests still running finish (5 s at most), so that none reaches the next test. */
    @After
    public void stopBackend() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 250 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(20);
        }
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
