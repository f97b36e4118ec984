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
import org.robolectric.Robolectric;

public class EmailFragmentTest extends EngageTest {

    private EngageMain engage;
    private ListView inbox;

    private void open() throws Exception {
        engage = openEngage();
        inbox = engage.findViewById(R.id.email_listview);
        waitFor(() -> inbox.getVisibility() == View.VISIBLE
                || !"Loading...".equals(text(engage.getWindow().getDecorView(), R.id.textview_status)));
    }

    private JsonObject email(String from, String subject, String date, boolean read) {
        return message("email", "", from, subject, date, read);
    }

    @Test
    public void inboxListsNewestFirstWithTheUnreadCountOnTheTab() throws Exception {
        email("bob@example.com", "Old question", "2026-01-04 09:00:00", true);
        email("cy@example.com", "Price list", "2026-01-05 10:00:00", false);
        open();

        waitForRows(inbox, 2);
        assertEquals("Price list", text(row(inbox, 0), R.id.textview_title));
        assertEquals("cy@example.com", text(row(inbox, 0), R.id.textview_from));
        assertEquals("No Name", text(row(inbox, 0), R.id.textview_from_name).trim());
        assertEquals("1", text(engage.getWindow().getDecorView(), R.id.textview_badge_email));
        assertEquals(View.VISIBLE, engage.findViewById(R.id.textview_badge_email).getVisibility());
    }

    @Test
    public void emptyInboxShowsTheServerMessage() throws Exception {
        open();

        assertEquals("No emails received yet", text(engage.getWindow().getDecorView(), R.id.textview_status));
        assertEquals(View.GONE, inbox.getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        for (int i = 10; i < 22; i++) {
            email("p" + i + "@example.com", "Question " + i, "2026-01-" + i + " 10:00:00", true);
        }
        open();
        waitForRows(inbox, 10);

        inbox.setSelection(9);
        waitForRows(inbox, 12);

        assertEquals(12, inbox.getAdapter().getCount());
        assertEquals("10", backend.requestsTo("campaign/get_inbound_emailmessages_new").get(1).get("current_count"));
        assertEquals("Question 10", text(row(inbox, 11), R.id.textview_title));
    }

    private View emailView() {
        return engage.getSupportFragmentManager().findFragmentByTag("email").getView();
    }

    /** Opens the inbox and taps its first row. */
    private ListView openFirstEmail() throws Exception {
        open();
        waitForRows(inbox, 1);
        shadowOf(inbox).performItemClick(0);
        ListView chat = emailView().findViewById(R.id.listview_for_outbound_message);
        waitFor(() -> chat.getAdapter() != null);
        return chat;
    }

    @Test
    public void openingAnEmailShowsItsThreadAndMarksItRead() throws Exception {
        JsonObject first = email("bob@example.com", "Price list", "2026-01-05 10:00:00", false);
        JsonObject answer = email("ann@inbound.example", "Re: Price list", "2026-01-05 11:00:00", true);
        answer.addProperty("parent_id", first.get("id").getAsString());
        answer.addProperty("message_type", "outbound");
        answer.addProperty("email_txt", "<p>Here it is</p>");

        ListView chat = openFirstEmail();
        waitFor(() -> "1".equals(first.get("mark_read").getAsString()) && "1".equals(first.get("view_flag").getAsString()));

        assertEquals("Email - view replies", engage.textViewTitleActivity.getText().toString());
        assertEquals(2, chat.getAdapter().getCount());
        assertEquals("Here it is", text(row(chat, 0), R.id.rightside_textview));
        assertEquals("Price list", text(row(chat, 1), R.id.leftside_textview));
        assertEquals("1", first.get("view_flag").getAsString());
        assertEquals(View.GONE, engage.findViewById(R.id.textview_badge_email).getVisibility());
    }

    @Test
    public void aReplyIsStoredAsSentAndJoinsTheThread() throws Exception {
        JsonObject first = email("bob@example.com", "Price list", "2026-01-05 10:00:00", true);
        ListView chat = openFirstEmail();
        assertEquals(1, chat.getAdapter().getCount());

        ((EditText) emailView().findViewById(R.id.reply_message)).setText("Sent you the list");
        emailView().findViewById(R.id.submit_button_reply).performClick();
        waitFor(() -> chat.getAdapter().getCount() == 2);

        assertEquals("Your reply has been sent to bob@example.com", latestDialogMessage());
        JsonObject sent = backend.table("messages").first("parent_id", first.get("id").getAsString());
        assertEquals("outbound", sent.get("message_type").getAsString());
        assertEquals("sent", sent.get("status").getAsString());
        assertEquals("bob@example.com", sent.get("to_source").getAsString());
        assertEquals("ann@inbound.example", sent.get("from_source").getAsString());
        assertEquals("Sent you the list", sent.get("email_txt").getAsString());
        assertEquals("Sent you the list", text(row(chat, 0), R.id.rightside_textview));
    }

    @Test
    public void aBlankReplyIsRefused() throws Exception {
        email("bob@example.com", "Price list", "2026-01-05 10:00:00", true);
        openFirstEmail();

        emailView().findViewById(R.id.submit_button_reply).performClick();

        assertEquals(engage.getString(R.string.interact_email_empty), latestDialogMessage());
        assertTrue(backend.requestsTo("interact/sendMail_from_interactNew").isEmpty());
    }

    @Test
    public void tappingAMessageShowsTheWholeEmailAndBackClosesOneLayerAtATime() throws Exception {
        email("bob@example.com", "Price list", "2026-01-05 10:00:00", true);
        ListView chat = openFirstEmail();

        row(chat, 0).findViewById(R.id.leftside_textview).performClick();
        View detail = emailView().findViewById(R.id.layout_detail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("bob@example.com", text(detail, R.id.textview_from));
        assertEquals("ann@inbound.example", text(detail, R.id.textview_to));
        assertEquals("<p>Price list</p>", shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview))
                .getLastLoadDataWithBaseURL().data);

        engage.onBackPressed();
        assertEquals(View.GONE, detail.getVisibility());
        assertEquals(View.VISIBLE, emailView().findViewById(R.id.reply_chat_layout).getVisibility());
        engage.onBackPressed();
        assertEquals(View.GONE, emailView().findViewById(R.id.reply_chat_layout).getVisibility());
        assertEquals(View.VISIBLE, engage.findViewById(R.id.layout_tabs).getVisibility());
        assertEquals("Engage", engage.textViewTitleActivity.getText().toString());
    }

    @Test
    public void tappingASenderWhoIsNoContactOpensTheContactEditorWithTheAddress() throws Exception {
        JsonObject first = email("bob@example.com", "Price list", "2026-01-05 10:00:00", true);
        openFirstEmail();

        emailView().findViewById(R.id.reply_textview_from_name).performClick();

        Intent editor = shadowOf(engage).getNextStartedActivity();
        assertEquals(CardContactEdit.class.getName(), editor.getComponent().getClassName());
        assertEquals("bob@example.com", editor.getStringExtra("email"));
        assertEquals(first.get("id").getAsString(), editor.getStringExtra("parent_id"));
    }

    @Test
    public void aSenderSavedAsAContactShowsByNameOnTheNextLoad() throws Exception {
        email("bob@example.com", "Price list", "2026-01-05 10:00:00", true);
        openFirstEmail();
        emailView().findViewById(R.id.reply_textview_from_name).performClick();
        CardContactEdit form = Robolectric.buildActivity(CardContactEdit.class,
                shadowOf(engage).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.editTextFirstname)).setText("Bob");
        ((EditText) form.findViewById(R.id.editTextLastname)).setText("Stone");
        form.findViewById(R.id.buttonSave).performClick();
        waitFor(() -> "The contact has been created".equals(latestDialogMessage()));

        openFirstEmail();
        assertEquals("Bob Stone", text(row(inbox, 0), R.id.textview_from_name).trim());
        emailView().findViewById(R.id.reply_textview_from_name).performClick();
        String contactID = backend.table("contacts").first("emailaddress", "bob@example.com").get("id").getAsString();
        assertEquals(contactID, shadowOf(engage).getNextStartedActivity().getStringExtra("contactID"));
    }

    @Test
    public void aCampaignOpensItsRepliesPageByPage() throws Exception {
        JsonObject campaign = email("ann@inbound.example", "Spring offer", "2026-01-01 08:00:00", true);
        campaign.addProperty("message_source", "campaign");
        campaign.addProperty("show_profile", "logged user");
        campaign.addProperty("message_type", "outbound");
        for (int i = 10; i < 22; i++) {
            JsonObject reply = email("p" + i + "@example.com", "Re: Spring offer " + i, "2026-01-" + i + " 10:00:00",
                    i != 21);
            reply.addProperty("parent_id", campaign.get("id").getAsString());
        }
        open();
        waitForRows(inbox, 1);
        assertEquals("(12 replies)", text(row(inbox, 0), R.id.email_replies));

        shadowOf(inbox).performItemClick(0);
        ListView replies = emailView().findViewById(R.id.reply_listview);
        waitForRows(replies, 10);
        assertEquals("Email - replies", engage.textViewTitleActivity.getText().toString());
        assertEquals("Re: Spring offer 21", text(row(replies, 0), R.id.interact_reply_textview_title));

        replies.setSelection(9);
        waitForRows(replies, 12);
        assertEquals("10", backend.requestsTo("campaign/get_inbound_campaignemailmessages").get(1).get("current_count"));
        assertEquals("Re: Spring offer 10", text(row(replies, 11), R.id.interact_reply_textview_title));

        shadowOf(replies).performItemClick(0);
        JsonObject unreadReply = backend.table("messages").first("email_subject", "Re: Spring offer 21");
        waitFor(() -> "1".equals(unreadReply.get("mark_read").getAsString()));
        assertEquals("1", unreadReply.get("mark_read").getAsString());
        assertEquals("Campaign", text(emailView(), R.id.email_type));
    }
}
