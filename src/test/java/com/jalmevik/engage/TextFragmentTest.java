package com.jalmevik.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalmevik.publisher.CardContactEdit;
import com.jalmevik.socialnetgate.R;

import org.junit.Test;

public class TextFragmentTest extends EngageTest {

    private EngageMain engage;
    private View tab;
    private ListView inbox;

    private void openTextTab() throws Exception {
        engage = openEngage();
        engage.findViewById(R.id.textview_tab_text).performClick();
        tab = engage.getSupportFragmentManager().findFragmentByTag("text").getView();
        inbox = tab.findViewById(R.id.listview_text);
        waitFor(() -> !"Loading...".equals(text(tab, R.id.textview_empty)));
    }

    private JsonObject sms(String from, String text, String date, boolean read) {
        return message("text", "", from, text, date, read);
    }

    private ListView openThread(int position) throws Exception {
        shadowOf(inbox).performItemClick(position);
        ListView thread = tab.findViewById(R.id.listview_text_details);
        waitFor(() -> thread.getVisibility() == View.VISIBLE);
        return thread;
    }

    @Test
    public void theInboxListsTheTextsToTheDedicatedNumber() throws Exception {
        sms("5551112222", "Is the shop open?", "2026-01-05 10:00:00", false);
        sms("5553334444", "Thanks!", "2026-01-04 10:00:00", true);
        openTextTab();

        waitForRows(inbox, 2);
        assertEquals("Is the shop open?", text(row(inbox, 0), R.id.textview_message));
        assertEquals("Thanks!", text(row(inbox, 1), R.id.textview_message));
        assertEquals("1", text(engage.getWindow().getDecorView(), R.id.textview_badge_text));
        assertEquals("0", backend.requestsTo("campaign/get_inbound_textmessagesNew").get(0).get("businessID"));
    }

    @Test
    public void withoutADedicatedNumberTheTabAsksToSetOneUp() throws Exception {
        prefs.setPrefs("inbound_phone", "");
        openTextTab();

        assertTrue(text(tab, R.id.textview_empty).contains("you have to set up a dedicated phone number"));
        assertTrue(backend.requestsTo("campaign/get_inbound_textmessagesNew").isEmpty());
    }

    @Test
    public void onTheBasicPlanThePersonalTabAsksToUpgrade() throws Exception {
        prefs.setPrefs("plan", "basic");
        openTextTab();

        assertTrue(text(tab, R.id.textview_empty).startsWith("Upgrade to a paid plan"));
        assertTrue(backend.requestsTo("campaign/get_inbound_textmessagesNew").isEmpty());
    }

    @Test
    public void openingThreadsShowsTheirMessagesAndCountsThemRead() throws Exception {
        JsonObject first = sms("5551112222", "Is the shop open?", "2026-01-05 10:00:00", false);
        JsonObject answer = sms("5550100200", "Yes, until six", "2026-01-05 10:05:00", true);
        answer.addProperty("parent_id", first.get("id").getAsString());
        answer.addProperty("message_type", "outbound");
        sms("5553334444", "Do you deliver?", "2026-01-04 10:00:00", false);
        openTextTab();
        waitForRows(inbox, 2);

        ListView thread = openThread(0);
        waitForRows(thread, 2);
        assertEquals("Is the shop open?", text(tab, R.id.textview_title));
        assertEquals("Yes, until six", text(row(thread, 0), R.id.rightside_textview).trim());
        assertEquals("Is the shop open?", text(row(thread, 1), R.id.leftside_textview).trim());
        waitFor(() -> "1".equals(first.get("mark_read").getAsString()) && "1".equals(first.get("view_flag").getAsString()));
        assertEquals("1", first.get("view_flag").getAsString());
        assertEquals("1", text(engage.getWindow().getDecorView(), R.id.textview_badge_text));

        engage.onBackPressed();
        assertEquals(View.GONE, tab.findViewById(R.id.layout_details).getVisibility());
        openThread(1);
        assertEquals(View.GONE, engage.findViewById(R.id.textview_badge_text).getVisibility());
    }

    @Test
    public void aReplyIsStoredAsSentAndJoinsTheThread() throws Exception {
        JsonObject first = sms("5551112222", "Is the shop open?", "2026-01-05 10:00:00", true);
        openTextTab();
        waitForRows(inbox, 1);
        ListView thread = openThread(0);
        waitForRows(thread, 1);

        ((EditText) tab.findViewById(R.id.edittext_reply_box)).setText("Yes, until six");
        assertEquals("*Character left : 146", text(tab, R.id.text_remaining));
        tab.findViewById(R.id.textview_submit).performClick();
        waitFor(() -> thread.getAdapter().getCount() == 2);

        assertEquals("Your text message has been sent to 5551112222", latestDialogMessage());
        JsonObject sent = backend.table("messages").first("parent_id", first.get("id").getAsString());
        assertEquals("text", sent.get("type").getAsString());
        assertEquals("sent", sent.get("status").getAsString());
        assertEquals("5551112222", sent.get("to_source").getAsString());
        assertEquals("5550100200", sent.get("from_source").getAsString());
        assertEquals("Yes, until six", text(row(thread, 0), R.id.rightside_textview).trim());
    }

    @Test
    public void aBlankReplyIsRefused() throws Exception {
        sms("5551112222", "Is the shop open?", "2026-01-05 10:00:00", true);
        openTextTab();
        waitForRows(inbox, 1);
        openThread(0);

        tab.findViewById(R.id.textview_submit).performClick();

        assertEquals("Please enter your message to proceed", latestDialogMessage());
        assertTrue(backend.requestsTo("interact/sendText_from_interactNew").isEmpty());
    }

    @Test
    public void anEnquirySenderIsSavedAsContactWithTheNumberFromTheEnquiry() throws Exception {
        JsonObject enquiry = sms("5550009999", "Enquiry from 5557654321:Do you have a catalogue?",
                "2026-01-05 10:00:00", true);
        openTextTab();
        waitForRows(inbox, 1);
        openThread(0);

        tab.findViewById(R.id.textview_receiver_name).performClick();

        Intent editor = shadowOf(engage).getNextStartedActivity();
        assertEquals(CardContactEdit.class.getName(), editor.getComponent().getClassName());
        assertEquals("5557654321", editor.getStringExtra("phone"));
        assertEquals(enquiry.get("id").getAsString(), editor.getStringExtra("parent_id"));
    }

    @Test
    public void aFreshLoadTakesAwayTheShownRowsUntilTheNewOnesArrive() throws Exception {
        sms("5551112222", "Is the shop open?", "2026-01-05 10:00:00", true);
        openTextTab();
        waitForRows(inbox, 1);

        ((TextFragment) engage.getSupportFragmentManager().findFragmentByTag("text")).loadData("");
        assertEquals(0, inbox.getAdapter().getCount());

        waitForRows(inbox, 1);
        openThread(0);
        assertEquals("Is the shop open?", text(tab, R.id.textview_title));
    }
}
