package com.jalmevik.socialnetgate;

import static com.jalmevik.socialnetgate.ContactsFixture.contact;
import static com.jalmevik.socialnetgate.ContactsFixture.id;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HistoryActivityTest extends BackendTest {

    private JsonObject ann;

    @Before
    public void logIn() {
        ContactsFixture.logIn(prefs, backend);
        ann = contact(backend, "Ann", "Lee", "+15550001", "ann@example.com");
    }

    private void log(String type, String email, String phone, String date, String duration) {
        JsonObject a = new JsonObject();
        a.addProperty("userID", ContactsFixture.USER);
        a.addProperty("contact_id", id(ann));
        a.addProperty("ctype", type);
        a.addProperty("receiver_email", email);
        a.addProperty("receiver_phone", phone);
        a.addProperty("date_sent", date);
        a.addProperty("call_start", type.equals("Call") ? date : "");
        a.addProperty("call_duration", duration);
        backend.table("contact_activities").add(a);
    }

    private HistoryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class);
        intent.putExtra("contactID", id(ann));
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    private String line(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryListsMailsTextsAndCallsNewestFirst() throws Exception {
        log("Email", "ann@example.com", "", "2024-03-01 09:00:00", "");
        log("Text", "", "+15550001", "2024-03-02 09:00:00", "");
        log("Call", "", "+15550001", "2024-03-03 09:00:00", "75");
        HistoryActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.listViewHistoryActivity);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("+15550001", line(list, 0, R.id.textViewTitle));
        assertEquals("Called on 03 Mar 2024, Duration: 1 minutes 15 seconds ", line(list, 0, R.id.textViewDate));
        assertEquals("Texted on 02 Mar 2024", line(list, 1, R.id.textViewDate));
        assertEquals("ann@example.com", line(list, 2, R.id.textViewTitle));
        assertEquals("Emailed on 01 Mar 2024", line(list, 2, R.id.textViewDate));
    }

    @Test
    public void aContactWithoutHistorySaysSo() throws Exception {
        HistoryActivity screen = open();
        String empty = screen.getString(R.string.contacts_his_empty);
        waitFor(() -> empty.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(empty, ShadowToast.getTextOfLatestToast());
    }
}
