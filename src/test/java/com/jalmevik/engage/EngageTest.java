package com.jalmevik.engage;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.BackendTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** A logged-in user with an SNG email and a dedicated number, who opens Engage from the menu. */
public abstract class EngageTest extends BackendTest {

    protected String userID;

    @Before
    public void logIn() {
        JsonObject user = new JsonObject();
        user.addProperty("firstname", "Ann");
        user.addProperty("lastname", "Lee");
        user.addProperty("inbound_email", "ann@inbound.example");
        user.addProperty("inbound_phone", "5550100200");
        user.addProperty("plan", "gold");
        backend.table("users").add(user);
        userID = user.get("id").getAsString();
        prefs.setPrefs("userID", userID);
        prefs.setPrefs("apikey", "key-" + userID);
        for (String key : new String[] {"firstname", "lastname", "inbound_email", "inbound_phone", "plan"}) {
            prefs.setPrefs(key, user.get(key).getAsString());
        }
    }

    /** An inbound message that arrived for the user (business "" is the personal inbox). */
    protected JsonObject message(String type, String businessID, String from, String text, String date,
            boolean read) {
        JsonObject m = new JsonObject();
        m.addProperty("userID", userID);
        m.addProperty("business_id", businessID);
        m.addProperty("type", type);
        m.addProperty("mark_read", read ? "1" : "0");
        m.addProperty("view_flag", read ? "1" : "0");
        m.addProperty("parent_id", "");
        m.addProperty("message_type", "inbound");
        m.addProperty("from_source", from);
        m.addProperty("created_date", date);
        m.addProperty("updated_date", "");
        m.addProperty("contact_id", "0");
        m.addProperty("firstname", "");
        m.addProperty("lastname", "");
        m.addProperty("profilephoto", "");
        if (type.equals("email")) {
            m.addProperty("to_source", "ann@inbound.example");
            m.addProperty("message_source", "direct");
            m.addProperty("email_subject", text);
            m.addProperty("email_txt", "<p>" + text + "</p>");
        } else {
            m.addProperty("to_source", "5550100200");
            m.addProperty(type.equals("text") ? "sms_txt" : "voice_txt", text);
            m.addProperty("response", "");
        }
        return backend.table("messages").add(m);
    }

    protected EngageMain openEngage() {
        return Robolectric.buildActivity(EngageMain.class).setup().get();
    }

    /** The list's rows once it shows the given number. */
    protected static void waitForRows(ListView list, int rows) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String latestDialogMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
