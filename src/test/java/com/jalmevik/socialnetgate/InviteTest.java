package com.jalmevik.socialnetgate;

import static com.jalmevik.socialnetgate.ContactsFixture.alertMessage;
import static com.jalmevik.socialnetgate.ContactsFixture.contact;
import static com.jalmevik.socialnetgate.ContactsFixture.get;
import static com.jalmevik.socialnetgate.ContactsFixture.id;
import static com.jalmevik.socialnetgate.ContactsFixture.latestAlert;
import static com.jalmevik.socialnetgate.ContactsFixture.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.model.Countrycode;

import java.util.List;

import fakebackend.FakeBackend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InviteTest extends BackendTest {

    private Invite screen;
    private JsonObject user;

    @Before
    public void logIn() {
        ContactsFixture.logIn(prefs, backend);
        user = backend.table("users").byId(ContactsFixture.USER);
        user.addProperty("sms_text", "Join me on SocialNetGate");
        user.addProperty("email_text", "Join me by mail");
        AppDataPref.CALL_USER_DETAILS = false;
    }

    /** Opens the screen and waits for the phone list and the user's details (which hold the invite texts). */
    private void open() throws Exception {
        screen = Robolectric.buildActivity(Invite.class).setup().get();
        waitFor(() -> (screen.adapter != null || alertMessage().length() > 0)
                && !backend.requestsTo("user/userdetails").isEmpty() && AppDataPref.CALL_USER_DETAILS);
    }

    private ListView phoneList() {
        return screen.contactPulltoRefreshListView.getRefreshableView();
    }

    private void select(ListView list, int position, int selectId) {
        list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list).findViewById(selectId).performClick();
    }

    private ListView review() {
        return (ListView) screen.findViewById(R.id.listViewContactsGonnaMerge);
    }

    private FakeBackend.Request last(String path) throws Exception {
        waitFor(() -> !backend.requestsTo(path).isEmpty());
        List<FakeBackend.Request> requests = backend.requestsTo(path);
        return requests.get(requests.size() - 1);
    }

    // J14

    @Test
    public void anSmsInvitationGoesToTheChosenPhoneContactsWithTheMessage() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "+15550001", "");
        contact(backend, "Bob", "Mail", "", "bob@example.com");
        open();
        assertEquals(1, screen.adapter.getCount());

        select(phoneList(), 0, R.id.selectContact);
        screen.findViewById(R.id.footerLayout).findViewById(R.id.next).performClick();
        assertEquals(1, review().getAdapter().getCount());
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.msgsend_box).getVisibility());
        EditText message = (EditText) screen.findViewById(R.id.textsms);
        assertEquals("Join me on SocialNetGate", message.getText().toString());
        message.setText("Come and see my board");
        screen.findViewById(R.id.SentSms).performClick();
        waitFor(() -> alertMessage().length() > 0);

        assertEquals("Invitation sent successfully for the chosen contacts", alertMessage());
        JsonObject sent = backend.table("invitations").all().get(0);
        assertEquals(id(ann), get(sent, "contact_id"));
        assertEquals("sms", get(sent, "channel"));
        assertEquals("+15550001", get(sent, "receiver"));
        assertEquals("Come and see my board", get(sent, "message"));
    }

    @Test
    public void contactsWithoutAUsableNumberAreLeftOutOfTheTextInvitation() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "+15550001", "");
        contact(backend, "Bob", "Local", "5550002", "");
        open();
        waitFor(() -> screen.adapter.getCount() == 2);
        select(phoneList(), 0, R.id.selectContact);
        select(phoneList(), 1, R.id.selectContact);
        screen.findViewById(R.id.footerLayout).findViewById(R.id.next).performClick();

        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        assertEquals("Some contacts are missing phone number do you still want to continue", alertMessage());
        assertEquals("Join me on SocialNetGate", ((EditText) screen.findViewById(R.id.textsms)).getText().toString());
        latestAlert().dismiss();
        screen.findViewById(R.id.SentSms).performClick();
        waitFor(() -> !backend.requestsTo("contacts/settings_contactinvite_sms").isEmpty() && alertMessage().length() > 0);

        assertEquals(1, backend.table("invitations").all().size());
        assertEquals(id(ann), get(backend.table("invitations").all().get(0), "contact_id"));
    }

    @Test
    public void anEmailInvitationGoesThroughTheMailTab() throws Exception {
        contact(backend, "Ann", "Lee", "+15550001", "");
        JsonObject bob = contact(backend, "Bob", "Mail", "", "bob@example.com");
        open();

        screen.findViewById(R.id.mail_send).performClick();
        waitFor(() -> screen.mail_adapter != null);
        ListView mails = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                screen.findViewById(R.id.pull_refresh_grid_mail)).getRefreshableView();
        assertEquals(1, screen.mail_adapter.getCount());
        select(mails, 0, R.id.selectContact_mail);
        screen.findViewById(R.id.footerLayout).findViewById(R.id.next).performClick();
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        assertEquals("Join me by mail", ((EditText) screen.findViewById(R.id.textsms)).getText().toString());
        screen.findViewById(R.id.SentSms).performClick();
        waitFor(() -> alertMessage().length() > 0);

        assertEquals("Invitation sent successfully for the chosen contacts", alertMessage());
        JsonObject sent = backend.table("invitations").all().get(0);
        assertEquals(id(bob), get(sent, "contact_id"));
        assertEquals("bob@example.com", get(sent, "receiver"));
        assertEquals("Join me by mail", last("contacts/settings_contactinvite_email").get("user_message"));
    }

    @Test
    public void aNumberWithoutCountryCodeIsFixedBeforeTheInvitation() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "1122334455", "");
        open();
        select(phoneList(), 0, R.id.selectContact);
        screen.findViewById(R.id.footerLayout).findViewById(R.id.next).performClick();

        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        assertEquals("Selected contact doesn't have valid phone number or country code, please update it.", alertMessage());
        latestAlert().dismiss();

        review().getAdapter().getView(0, null, review()).findViewById(R.id.imageViewPhone).performClick();
        Dialog phone = latestDialog();
        Spinner countries = (Spinner) phone.findViewById(R.id.spinner1);
        countries.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Argentina", ((Countrycode) countries.getSelectedItem()).getCountry());
        phone.findViewById(R.id.layoutOk).performClick();
        waitFor(() -> get(ann, "phonenumber").startsWith("+"));

        assertEquals("+541122334455", get(ann, "phonenumber"));
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        screen.findViewById(R.id.SentSms).performClick();
        waitFor(() -> backend.table("invitations").all().size() == 1);
        assertEquals("+541122334455", get(backend.table("invitations").all().get(0), "receiver"));
    }

    @Test
    public void aNumberAnotherContactHasIsRefused() throws Exception {
        contact(backend, "Ann", "Lee", "1122334455", "");
        contact(backend, "Cy", "Twin", "+541122334455", "");
        open();
        waitFor(() -> screen.adapter.getCount() == 2);
        select(phoneList(), 0, R.id.selectContact);
        screen.findViewById(R.id.footerLayout).findViewById(R.id.next).performClick();

        review().getAdapter().getView(0, null, review()).findViewById(R.id.imageViewPhone).performClick();
        Dialog phone = latestDialog();
        ((Spinner) phone.findViewById(R.id.spinner1)).setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        phone.findViewById(R.id.layoutOk).performClick();
        waitFor(() -> alertMessage().length() > 0);

        assertTrue(alertMessage().startsWith("The phone number already exist"));
        assertEquals("1122334455", get(backend.table("contacts").all().get(0), "phonenumber"));
    }

    // J15

    @Test
    public void aShareToAConnectedNetworkIsPosted() throws Exception {
        user.addProperty("fb_access_token", "token");
        user.addProperty("facebook_text", "I use SocialNetGate");
        open();
        latestAlert().dismiss();

        screen.findViewById(R.id.fb_send).performClick();
        EditText message = (EditText) screen.findViewById(R.id.textsms);
        assertEquals("I use SocialNetGate", message.getText().toString());
        message.setText("Try SocialNetGate");
        screen.findViewById(R.id.SentSms).performClick();
        waitFor(() -> alertMessage().length() > 0);

        assertEquals("Message shared sucessfully", alertMessage());
        assertEquals("1", last("user/referFriendsShare").get("facebookRefer"));
        JsonObject share = backend.table("shares").all().get(0);
        assertEquals("facebook", get(share, "network"));
        assertEquals("Try SocialNetGate", get(share, "message"));
    }

    @Test
    public void anUnconnectedNetworkCannotBeSharedTo() throws Exception {
        open();
        latestAlert().dismiss();
        screen.findViewById(R.id.twit_send).performClick();

        assertEquals("Twitter is not connected. Please go to Settings and connect Twitter", alertMessage());
        assertEquals(View.GONE, screen.findViewById(R.id.msgsend_box).getVisibility());
    }

    // J10

    @Test
    public void tagShowsTheTagsOfTheChosenContactsAndAssigns() throws Exception {
        JsonObject golf = new JsonObject();
        golf.addProperty("userID", ContactsFixture.USER);
        golf.addProperty("tagname", "Golf");
        backend.table("tags").add(golf);
        JsonObject ann = contact(backend, "Ann", "Lee", "+15550001", "");
        open();
        select(phoneList(), 0, R.id.selectContact);

        screen.findViewById(R.id.layoutTag).performClick();
        waitFor(() -> review().getAdapter() != null && review().getAdapter().getCount() == 1);
        assertEquals(id(ann), last("contacts/getcontactTagstatus").get("contacts"));
        review().getAdapter().getView(0, null, review()).findViewById(R.id.imageViewSelected).performClick();
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        waitFor(() -> "Tagged Successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(id(golf), get(ann, "tags"));
    }

    // J12

    @Test
    public void mergeJoinsTheChosenContactsAndOpensTheResult() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "+15550001", "");
        contact(backend, "Ann", "Work", "+15550002", "");
        open();
        waitFor(() -> screen.adapter.getCount() == 2);
        select(phoneList(), 0, R.id.selectContact);
        select(phoneList(), 1, R.id.selectContact);

        screen.findViewById(R.id.layoutMerge).performClick();
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(id(ann), details.getStringExtra("contactID"));
        assertEquals(1, backend.table("contacts").all().size());
        assertEquals(2, ann.getAsJsonArray("phones").size());
    }

    @Test
    public void theMergeReviewListsTheChosenContacts() throws Exception {
        contact(backend, "Ann", "Lee", "+15550001", "");
        contact(backend, "Bob", "Work", "+15550002", "");
        open();
        waitFor(() -> screen.adapter.getCount() == 2);
        select(phoneList(), 0, R.id.selectContact);
        select(phoneList(), 1, R.id.selectContact);

        screen.findViewById(R.id.layoutMerge).performClick();

        ListView review = review();
        assertEquals(2, review.getAdapter().getCount());
        assertEquals("Ann Lee", ((TextView) review.getAdapter().getView(0, null, review)
                .findViewById(R.id.textViewProfileName)).getText().toString());
        assertEquals("Bob Work", ((TextView) review.getAdapter().getView(1, null, review)
                .findViewById(R.id.textViewProfileName)).getText().toString());
    }

    // J17

    @Test
    public void deleteRemovesTheChosenContacts() throws Exception {
        contact(backend, "Ann", "Lee", "+15550001", "");
        open();
        select(phoneList(), 0, R.id.selectContact);

        screen.findViewById(R.id.layoutDelete).performClick();
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.table("contacts").all().isEmpty());
        waitFor(() -> !backend.requestsTo("contacts/multipleremoveContact").isEmpty() && screen.selectedContacts.isEmpty());

        assertTrue(backend.table("contacts").all().isEmpty());
    }

    // J4

    @Test
    public void theBadgeListsTheChosenPhoneContactsAndDoneClosesIt() throws Exception {
        contact(backend, "Ann", "Lee", "+15550001", "");
        contact(backend, "Bob", "Stone", "+15550002", "");
        open();
        waitFor(() -> screen.adapter.getCount() == 2);
        select(phoneList(), 1, R.id.selectContact);

        screen.imageViewGrid.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout panel = (LinearLayout) screen.findViewById(R.id.layoutSelectedContacts);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ListView chosen = (ListView) screen.findViewById(R.id.listcontactsinImagePopup);
        assertEquals(2, chosen.getAdapter().getCount());

        screen.findViewById(R.id.buttonDone).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(1, screen.selectedContacts.size());
    }

    @Test
    public void onTheMailTabTheBadgeListsTheMailContactsAndATapDropsOne() throws Exception {
        contact(backend, "Bob", "Mail", "", "bob@example.com");
        open();
        screen.findViewById(R.id.mail_send).performClick();
        waitFor(() -> screen.mail_adapter != null);
        ListView mails = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                screen.findViewById(R.id.pull_refresh_grid_mail)).getRefreshableView();
        select(mails, 0, R.id.selectContact_mail);

        screen.imageViewGrid.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView chosen = (ListView) screen.findViewById(R.id.listcontactsinImagePopup);
        assertEquals(1, chosen.getAdapter().getCount());
        chosen.performItemClick(chosen.getAdapter().getView(0, null, chosen), 0, 0);
        assertTrue(screen.selectedContacts.isEmpty());

        screen.findViewById(R.id.buttonDone).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.layoutSelectedContacts).getVisibility());
    }
}
