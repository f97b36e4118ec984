package com.jalmevik.socialnetgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up and log-in, opened the way the app opens it: SignupActivity starts SignupActivityResult. */
public class SignupActivityResultTest extends BackendTest {

    private SignupActivity signup;
    private Intent screenIntent;
    private SignupActivityResult screen;

    private void open() {
        signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        screenIntent = shadowOf(signup).getNextStartedActivity();
        screen = Robolectric.buildActivity(SignupActivityResult.class, screenIntent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void next(String email) throws Exception {
        type(R.id.editTextEmail, email);
        screen.findViewById(R.id.buttonnext).performClick();
        waitFor(() -> shown(R.id.LoginLayout) || shown(R.id.SignupLayout));
    }

    private JsonObject user(String email, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("firstname", "Ann");
        user.addProperty("lastname", "Lee");
        user.addProperty("phonecontact_update", "Yes");
        return backend.table("users").add(user);
    }

    private static String message() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Runs the GCM registration that the screen asked for. */
    private void runStartedRegistration() throws Exception {
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
        waitFor(() -> prefs.getPrefs("gcm_regid").length() > 0);
    }

    @Test
    public void newEmailSignsUpAndAsksForTheContactsThenGoesHome() throws Exception {
        open();
        runStartedRegistration();
        next("new@example.com");

        assertTrue(shown(R.id.SignupLayout));
        JsonObject created = backend.table("users").first("email", "new@example.com");
        assertEquals(created.get("id").getAsString(), prefs.getPrefs("id"));

        type(R.id.editTextFirstname, "Nina");
        type(R.id.editTextLastname, "Berg");
        type(R.id.EnterPassword, "pass1");
        screen.findViewById(R.id.buttonSignup).performClick();
        waitFor(() -> screen.popupContaPullReq != null && screen.popupContaPullReq.isShowing());

        assertEquals("SocialNetGate would like to access to your phone contacts",
                ((TextView) screen.popupContaPullReq.getContentView().findViewById(R.id.textViewSample)).getText().toString());
        assertEquals("pass1", created.get("password").getAsString());
        assertEquals("Nina", created.get("firstname").getAsString());
        assertEquals(created.get("id").getAsString(), prefs.getPrefs("userID"));
        // the push token update carries the device prefs that SignupActivity stored
        JsonObject device = backend.table("devices").first("userID", prefs.getPrefs("userID"));
        assertEquals(prefs.getPrefs("gcm_regid"), device.get("gcm_regid").getAsString());
        assertEquals("android " + android.os.Build.VERSION.RELEASE, device.get("deviceOS").getAsString());
        assertEquals(android.os.Build.MODEL, device.get("deviceModel").getAsString());

        screen.popupContaPullReq.getContentView().findViewById(R.id.button1).performClick();
        assertEquals(ContactUploadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(signup).receiveResult(screenIntent, Activity.RESULT_OK, null);
        assertEquals(HomeScreen.class.getName(),
                shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownEmailLogsInAndStoresTheUserDetails() throws Exception {
        JsonObject ann = user("ann@example.com", "secret");
        open();
        next("ann@example.com");
        assertTrue(shown(R.id.LoginLayout));
        assertEquals("Login", screen.textViewTitleActivity.getText().toString());

        type(R.id.editTextPassword, "secret");
        screen.findViewById(R.id.buttonLogin).performClick();
        waitFor(() -> screen.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(ann.get("id").getAsString(), prefs.getPrefs("userID"));
        assertEquals("Ann", prefs.getPrefs("firstname"));
        assertEquals(1, backend.requestsTo("user/userdetails").size());
    }

    @Test
    public void wrongPasswordShowsIncorrectPassword() throws Exception {
        user("ann@example.com", "secret");
        open();
        next("ann@example.com");
        type(R.id.editTextPassword, "guess");
        screen.findViewById(R.id.buttonLogin).performClick();
        waitFor(() -> message().equals("Incorrect Password"));

        assertEquals("Incorrect Password", message());
        assertEquals("", prefs.getPrefs("userID"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void deviceAccountEmailIsCheckedAtOnce() throws Exception {
        user("ann@example.com", "secret");
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("ann@example.com", "com.google"));
        open();
        waitFor(() -> shown(R.id.LoginLayout));

        assertEquals("ann@example.com",
                ((EditText) screen.findViewById(R.id.editTextEmail)).getText().toString());
        assertEquals("ann@example.com", backend.requestsTo("user/useremailcheck").get(0).get("email"));
        assertTrue(shown(R.id.LoginLayout));
    }

    @Test
    public void invalidEmailAndShortPasswordAreRefused() throws Exception {
        open();
        type(R.id.editTextEmail, "new@");
        screen.findViewById(R.id.buttonnext).performClick();
        assertEquals("Invalid Email", message());

        next("new@example.com");
        type(R.id.editTextFirstname, "Nina");
        type(R.id.editTextLastname, "Berg");
        type(R.id.EnterPassword, "abc");
        screen.findViewById(R.id.buttonSignup).performClick();
        assertEquals("Please Enter the Password\n(minimum 4 characters)", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requestsTo("user/emailuserConfirm").isEmpty());
    }

    @Test
    public void forgotPasswordOpensForgotPasswordWithTheEmail() throws Exception {
        open();
        type(R.id.editTextEmail, "ann@example.com");
        screen.findViewById(R.id.textViewForgotPassword).performClick();

        Intent forgot = shadowOf(screen).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), forgot.getComponent().getClassName());
        assertEquals("ann@example.com", forgot.getStringExtra("emailID"));
        assertTrue(screen.isFinishing());

        shadowOf(signup).receiveResult(screenIntent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertTrue(signup.isFinishing());
    }

    @Test
    public void signUpWhereTheContactsWereUploadedBeforeGoesHome() throws Exception {
        prefs.setPrefs("phonecontact_update", "Yes");
        open();
        next("new@example.com");
        type(R.id.editTextFirstname, "Nina");
        type(R.id.editTextLastname, "Berg");
        type(R.id.EnterPassword, "pass1");
        screen.findViewById(R.id.buttonSignup).performClick();
        waitFor(() -> screen.isFinishing());

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
