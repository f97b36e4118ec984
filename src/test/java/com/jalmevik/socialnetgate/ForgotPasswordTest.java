package com.jalmevik.socialnetgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class ForgotPasswordTest extends BackendTest {

    private ForgotPassword screen;

    @Before
    public void openWithTheTypedEmail() {
        JsonObject ann = new JsonObject();
        ann.addProperty("email", "ann@example.com");
        ann.addProperty("password", "secret");
        backend.table("users").add(ann);
        // the login screen hands on the email typed there
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPassword.class)
                .putExtra("emailID", "ann@example.com");
        screen = Robolectric.buildActivity(ForgotPassword.class, intent).setup().get();
    }

    private static String message() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void resetMailsTheLinkAndOkGoesBackToSignup() throws Exception {
        assertEquals("ann@example.com", ((EditText) screen.findViewById(R.id.editTextEmail)).getText().toString());
        screen.findViewById(R.id.buttonReset).performClick();
        waitFor(() -> message().startsWith("A link"));

        assertEquals("A link to reset your password has been sent to ann@example.com", message());
        assertEquals("ann@example.com", backend.table("mails").all().get(0).get("to").getAsString());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SignupActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void invalidOrUnknownEmailIsReported() throws Exception {
        EditText email = (EditText) screen.findViewById(R.id.editTextEmail);
        email.setText("ann@");
        screen.findViewById(R.id.buttonReset).performClick();
        assertEquals("Invalid Email", message());
        assertTrue(backend.requestsTo("user/forgotPassword").isEmpty());

        email.setText("bob@example.com");
        screen.findViewById(R.id.buttonReset).performClick();
        waitFor(() -> message().startsWith("No account"));
        assertEquals("No account uses this email address", message());
        assertTrue(backend.table("mails").all().isEmpty());
    }
}
