package com.jalmevik.engage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.R;

import fakebackend.FakeBackend;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EngageMainTest extends EngageTest {

    @Test
    public void theChooserShowsUnreadCountsAndSwitchesTheInboxesToABusiness() throws Exception {
        JsonObject bakery = new JsonObject();
        bakery.addProperty("userID", userID);
        bakery.addProperty("businessname", "Bakery");
        bakery.addProperty("inbound_email", "bakery@inbound.example");
        bakery.addProperty("inbound_phone", "5550200300");
        backend.table("businesses").add(bakery);
        String bakeryID = bakery.get("id").getAsString();
        bakery.addProperty("business_id", bakeryID);
        message("email", "", "bob@example.com", "Personal question", "2026-01-05 10:00:00", false);
        message("email", bakeryID, "cy@example.com", "Cake order", "2026-01-05 11:00:00", false);
        message("text", bakeryID, "5551112222", "Open on Sunday?", "2026-01-05 12:00:00", false);

        EngageMain engage = openEngage();
        waitFor(() -> backend.requestsTo("interact/getMessages_TotalCounts").size() > 0
                && backend.requestsTo("business/userBusiness").size() > 0
                && engage.findViewById(R.id.textview_badge_email).getVisibility() == View.VISIBLE);
        engage.findViewById(R.id.textview_business_name).performClick();

        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) chooser.findViewById(R.id.textview_badge)).getText().toString());
        ListView businesses = chooser.findViewById(R.id.businesslist);
        assertEquals("2", text(row(businesses, 0), R.id.textViewBadge));
        shadowOf(businesses).performItemClick(0);

        assertEquals("Bakery", text(engage.getWindow().getDecorView(), R.id.textview_business_name));
        assertEquals("(Business)", text(engage.getWindow().getDecorView(), R.id.textview_identifier));
        View email = engage.getSupportFragmentManager().findFragmentByTag("email").getView();
        ListView emails = email.findViewById(R.id.email_listview);
        waitFor(() -> emails.getVisibility() == View.VISIBLE && emails.getAdapter().getCount() == 1
                && "Cake order".equals(text(row(emails, 0), R.id.textview_title)));
        assertEquals("Cake order", text(row(emails, 0), R.id.textview_title));
        assertEquals("bakery@inbound.example", text(email, R.id.textview_from1));

        engage.findViewById(R.id.textview_tab_text).performClick();
        View texts = engage.getSupportFragmentManager().findFragmentByTag("text").getView();
        ListView textList = texts.findViewById(R.id.listview_text);
        waitFor(() -> bakeryID.equals(last("campaign/get_inbound_textmessagesNew").get("businessID"))
                && textList.getAdapter() != null && textList.getAdapter().getCount() == 1);
        assertEquals("Open on Sunday?", text(row(textList, 0), R.id.textview_message));
        assertEquals(View.GONE, texts.findViewById(R.id.layout_empty).getVisibility());
    }

    private FakeBackend.Request last(String path) {
        List<FakeBackend.Request> requests = backend.requestsTo(path);
        return requests.get(requests.size() - 1);
    }
}
