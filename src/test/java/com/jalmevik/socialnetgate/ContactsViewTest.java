package com.jalmevik.socialnetgate;

import static com.jalmevik.socialnetgate.ContactsFixture.alertMessage;
import static com.jalmevik.socialnetgate.ContactsFixture.contact;
import static com.jalmevik.socialnetgate.ContactsFixture.get;
import static com.jalmevik.socialnetgate.ContactsFixture.id;
import static com.jalmevik.socialnetgate.ContactsFixture.latestAlert;
import static com.jalmevik.socialnetgate.ContactsFixture.latestDialog;
import static com.jalmevik.socialnetgate.ContactsFixture.latestPopup;
import static com.jalmevik.socialnetgate.ContactsFixture.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.publisher.CardContactEdit;

import java.util.List;

import fakebackend.FakeBackend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ContactsViewTest extends BackendTest {

    private ActivityController<ContactsView> controller;
    private ContactsView screen;

    @Before
    public void logIn() {
        ContactsFixture.logIn(prefs, backend);
    }

    private void open() throws Exception {
        int before = backend.requestsTo("contacts/get_newContactsbyDefault_vip").size();
        controller = Robolectric.buildActivity(ContactsView.class).setup();
        screen = controller.get();
        waitFor(() -> backend.requestsTo("contacts/get_newContactsbyDefault_vip").size() > before
                && screen.contacts != null);
    }

    /** The row the list shows for this adapter position. */
    private View row(int position) {
        return screen.adapter.getView(position, null, screen.listViewContacts);
    }

    private String rowName(int position) {
        return ((TextView) row(position).findViewById(R.id.textViewProfileName)).getText().toString();
    }

    private void select(int position) {
        row(position).findViewById(R.id.selectContact).performClick();
    }

    private void openMenu(String title) {
        screen.findViewById(R.id.footerLayout).findViewById(R.id.next).performClick();
        menu(title);
    }

    private FakeBackend.Request last(String path) throws Exception {
        waitFor(() -> !backend.requestsTo(path).isEmpty());
        List<FakeBackend.Request> requests = backend.requestsTo(path);
        return requests.get(requests.size() - 1);
    }

    // J1

    @Test
    public void browseListsTheContactsByName() throws Exception {
        contact(backend, "zoe", "young", "+15550001", "zoe@example.com");
        contact(backend, "Adam", "Smith", "", "");
        open();

        assertEquals(2, screen.adapter.getCount());
        assertEquals("Adam Smith", rowName(0));
        assertEquals("Zoe Young", rowName(1));
        assertEquals("zoe@example.com",
                ((TextView) row(1).findViewById(R.id.textViewProfileEmail)).getText().toString());
        assertEquals("A", ((TextView) row(0).findViewById(R.id.first_name_)).getText().toString());
        assertEquals("Contacts", screen.textViewTitleActivity.getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageThenSaysNoMore() throws Exception {
        for (int i = 0; i < 25; i++) {
            contact(backend, String.format("Name%02d", i), "Last", "", "");
        }
        open();
        assertEquals(20, screen.contacts.size());

        screen.listViewContacts.setSelection(20);
        waitFor(() -> screen.contacts.size() == 25);
        assertEquals("20", last("contacts/get_newContactsbyDefault_vip").get("current_count"));
        assertEquals("Name24 Last", rowName(24));

        screen.listViewContacts.setSelection(25);
        waitFor(() -> alertMessage().length() > 0);
        assertEquals(screen.getString(R.string.contacts_no_more), alertMessage());
        assertEquals(25, screen.contacts.size());
    }

    @Test
    public void aUserWithoutContactsIsToldHowToGetSome() throws Exception {
        open();
        waitFor(() -> alertMessage().length() > 0);

        assertEquals(screen.getString(R.string.contacts_empty_no_sn), alertMessage());
        assertEquals(screen.getString(R.string.contacts_empty), screen.textview_message.getText().toString());
        assertEquals(0, screen.adapter.getCount());
    }

    // J2

    @Test
    public void sourceFilterShowsOnlyThatNetwork() throws Exception {
        contact(backend, "Ann", "Phone", "+15550002", "");
        JsonObject fb = contact(backend, "Bob", "Book", "", "bob@example.com");
        fb.addProperty("src_contact", "facebook");
        open();
        assertEquals(2, screen.adapter.getCount());

        screen.findViewById(R.id.imageFb).performClick();
        waitFor(() -> screen.contacts.size() == 1);

        assertEquals("facebook", last("contacts/get_newContactsbyDefault_vip").get("source"));
        assertEquals("Bob Book", rowName(0));
    }

    @Test
    public void anUnconnectedNetworkOffersToOpenTheConnectScreen() throws Exception {
        contact(backend, "Ann", "Phone", "+15550002", "");
        open();

        screen.findViewById(R.id.imageTwitter).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());

        View popup = latestPopup().getContentView();
        assertTrue(((TextView) popup.findViewById(R.id.textViewSample)).getText().toString()
                .startsWith("Twitter is not connected"));
        popup.findViewById(R.id.button1).performClick();
        assertEquals(InfluenceCalc.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneFilterWithoutUploadedContactsOffersTheUpload() throws Exception {
        prefs.setPrefs("phonecontact_update", "No");
        contact(backend, "Bob", "Book", "", "bob@example.com").addProperty("src_contact", "facebook");
        open();

        screen.findViewById(R.id.imagePhone).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.button1).performClick();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ContactUploadService.class.getName(), service.getComponent().getClassName());
        assertEquals("", prefs.getPrefs("vcf_uploaded"));
    }

    // J3

    @Test
    public void searchAsksTheServerAndShowsTheMatches() throws Exception {
        contact(backend, "Ann", "Lee", "", "ann@example.com");
        contact(backend, "Bob", "Stone", "", "bob@work.example");
        open();

        screen.findViewById(R.id.search_imageview3).performClick();
        ((EditText) screen.findViewById(R.id.editTextSearch2)).setText("work");
        screen.findViewById(R.id.search_imageview2).performClick();
        waitFor(() -> screen.contacts.size() == 1);

        assertEquals("work", last("contacts/get_newContactsbyDefault_vip").get("searchCriteriaText"));
        assertEquals("Bob Stone", rowName(0));
    }

    @Test
    public void searchWithoutMatchesSaysSo() throws Exception {
        contact(backend, "Ann", "Lee", "", "ann@example.com");
        open();

        screen.findViewById(R.id.search_imageview3).performClick();
        ((EditText) screen.findViewById(R.id.editTextSearch2)).setText("nobody");
        screen.findViewById(R.id.search_imageview2).performClick();
        waitFor(() -> alertMessage().length() > 0);

        assertEquals(screen.getString(R.string.contacts_sr_not_fou), alertMessage());
    }

    @Test
    public void tagFilterSendsTheTagNamesAndShowsTheTaggedContacts() throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("userID", ContactsFixture.USER);
        tag.addProperty("tagname", "Golf");
        backend.table("tags").add(tag);
        contact(backend, "Ann", "Lee", "", "");
        contact(backend, "Bob", "Stone", "", "").addProperty("tags", id(tag));
        open();

        screen.findViewById(R.id.contactView_Advance_search2).performClick();
        ListView tags = (ListView) screen.findViewById(R.id.liastview_Taglist);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 1);
        tags.getAdapter().getView(0, null, tags).performClick();
        screen.findViewById(R.id.buttonfind).performClick();
        waitFor(() -> screen.contacts.size() == 1);

        assertEquals("Golf", last("contacts/get_newContactsbyDefault_vip").get("tags"));
        assertEquals("Bob Stone", rowName(0));
    }

    @Test
    public void ecosystemFilterSendsTheBusinessIds() throws Exception {
        JsonObject bakery = new JsonObject();
        bakery.addProperty("userID", ContactsFixture.USER);
        bakery.addProperty("businessname", "Bakery");
        backend.table("businesses").add(bakery);
        contact(backend, "Ann", "Lee", "", "");
        contact(backend, "Bob", "Stone", "", "").addProperty("business", id(bakery));
        open();
        waitFor(() -> !backend.requestsTo("contacts/retrieveBusinesses").isEmpty());

        screen.findViewById(R.id.contactView_Advance_search2).performClick();
        ListView businesses = (ListView) screen.findViewById(R.id.listview_businesslist);
        waitFor(() -> businesses.getAdapter() != null && businesses.getAdapter().getCount() == 1);
        businesses.getAdapter().getView(0, null, businesses).performClick();
        screen.findViewById(R.id.buttonfind).performClick();
        waitFor(() -> screen.contacts.size() == 1);

        assertEquals(id(bakery), last("contacts/get_newContactsbyDefault_vip").get("business"));
        assertEquals("Bob Stone", rowName(0));
    }

    // J4

    @Test
    public void selectingRowsCountsThemAndSelectAllTakesEveryContact() throws Exception {
        contact(backend, "Ann", "Lee", "", "");
        contact(backend, "Bob", "Stone", "", "");
        contact(backend, "Cid", "Moss", "", "");
        open();

        select(1);
        assertEquals("1", screen.imageViewText.getText().toString());
        assertEquals(View.VISIBLE, screen.imageViewText.getVisibility());

        openMenu("Select All");
        assertEquals(3, screen.selectedContacts.size());
        assertEquals("3", screen.imageViewText.getText().toString());

        openMenu("Unselect All");
        assertEquals(0, screen.selectedContacts.size());
        assertEquals(View.GONE, screen.imageViewText.getVisibility());
    }

    @Test
    public void theBadgeListsTheSelectionAndATapThereDropsAContact() throws Exception {
        contact(backend, "Ann", "Lee", "", "");
        contact(backend, "Bob", "Stone", "", "");
        open();
        select(0);
        select(1);

        screen.imageViewGrid.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView chosen = (ListView) screen.findViewById(R.id.listcontactsinImagePopup);
        assertEquals(2, chosen.getAdapter().getCount());
        chosen.performItemClick(chosen.getAdapter().getView(0, null, chosen), 0, 0);

        assertEquals(1, screen.selectedContacts.size());
        assertEquals("1", screen.imageViewText.getText().toString());
    }

    @Test
    public void theBadgePanelSurvivesARotation() throws Exception {
        contact(backend, "Ann", "Lee", "", "");
        open();
        select(0);
        screen.imageViewGrid.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNotNull(controller.get().getFragmentManager().findFragmentById(R.id.layoutSelectedContacts));
    }

    @Test
    public void unselectAllWorksWhenNoContactIsListed() throws Exception {
        contact(backend, "Ann", "Lee", "", "");
        open();
        select(0);
        screen.findViewById(R.id.search_imageview3).performClick();
        ((EditText) screen.findViewById(R.id.editTextSearch2)).setText("nobody");
        screen.findViewById(R.id.search_imageview2).performClick();
        waitFor(() -> alertMessage().length() > 0);
        latestAlert().dismiss();
        assertEquals(0, screen.contacts.size());

        openMenu("Unselect All");

        assertEquals(0, screen.selectedContacts.size());
        assertEquals(View.GONE, screen.imageViewText.getVisibility());
    }

    // J6

    @Test
    public void plusOpensTheNewContactForm() throws Exception {
        open();
        screen.findViewById(R.id.imageViewAddNewContact).performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardContactEdit.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("contactID"));
    }

    // J5

    @Test
    public void tappingARowOpensItsDetails() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "+15550003", "");
        open();

        ListView list = screen.listViewContacts;
        int header = list.getHeaderViewsCount();
        list.performItemClick(row(0), header, 0);

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactDetails.class.getName(), started.getComponent().getClassName());
        assertEquals(id(ann), started.getStringExtra("contactID"));
    }

    // J10

    @Test
    public void tagAssignsANewTagToTheSelectedContacts() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "", "");
        JsonObject bob = contact(backend, "Bob", "Stone", "", "");
        open();
        select(0);
        select(1);

        openMenu("Tag");
        waitFor(() -> ((TextView) screen.findViewById(R.id.textviewMessage)).getText().length() > 0);
        assertEquals(ContactsFixture.csv(id(ann) + "," + id(bob)),
                ContactsFixture.csv(last("contacts/getcontactTagstatus").get("contacts")));

        screen.findViewById(R.id.imageViewAdd).performClick();
        AlertDialog ask = latestAlert();
        EditText name = (EditText) ((LinearLayout) shadowOf(ask).getView()).getChildAt(0);
        name.setText("Golf");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.table("tags").all().size() == 1);
        waitFor(() -> screen.getString(R.string.contacts_add_tag_succ).equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        waitFor(() -> screen.getString(R.string.contacts_tag_succ).equals(ShadowToast.getTextOfLatestToast()));

        String tagId = id(backend.table("tags").all().get(0));
        assertEquals(tagId, get(ann, "tags"));
        assertEquals(tagId, get(bob, "tags"));
        assertEquals(0, screen.selectedContacts.size());
    }

    @Test
    public void theArrowOfATagListsItsContacts() throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("userID", ContactsFixture.USER);
        tag.addProperty("tagname", "Golf");
        backend.table("tags").add(tag);
        JsonObject ann = contact(backend, "Ann", "Lee", "", "");
        ann.addProperty("tags", id(tag));
        contact(backend, "Bob", "Stone", "", "");
        open();
        select(0);
        openMenu("Tag");
        ListView tags = (ListView) screen.findViewById(R.id.listViewContactsGonnaMerge);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 1);

        tags.getAdapter().getView(0, null, tags).findViewById(R.id.imageview_next).performClick();
        ListView tagged = (ListView) screen.findViewById(R.id.listViewContactsTags);
        waitFor(() -> tagged.getAdapter() != null);

        assertEquals(1, tagged.getAdapter().getCount());
        assertEquals("Ann Lee", tagged.getAdapter().getItem(0).toString());
        assertEquals("Golf", ((TextView) screen.findViewById(R.id.textViewcontactTagMessage)).getText().toString());
    }

    @Test
    public void theTagListOfABigTagPagesWithoutRepeats() throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("userID", ContactsFixture.USER);
        tag.addProperty("tagname", "Golf");
        backend.table("tags").add(tag);
        for (int i = 0; i < 25; i++) {
            contact(backend, String.format("Name%02d", i), "Last", "", "").addProperty("tags", id(tag));
        }
        open();
        select(0);
        openMenu("Tag");
        ListView tags = (ListView) screen.findViewById(R.id.listViewContactsGonnaMerge);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 1);
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.imageview_next).performClick();
        ListView tagged = (ListView) screen.findViewById(R.id.listViewContactsTags);
        waitFor(() -> tagged.getAdapter() != null && tagged.getAdapter().getCount() == 20);

        tagged.setSelection(19);
        waitFor(() -> tagged.getAdapter().getCount() > 20);

        assertEquals(25, tagged.getAdapter().getCount());
        assertEquals("Name24 Last", tagged.getAdapter().getItem(24).toString());
    }

    // J11

    @Test
    public void businessTagAssignsTheCheckedEcosystems() throws Exception {
        JsonObject business = new JsonObject();
        business.addProperty("userID", ContactsFixture.USER);
        business.addProperty("businessname", "Bakery");
        backend.table("businesses").add(business);
        JsonObject ann = contact(backend, "Ann", "Lee", "", "");
        open();
        select(0);

        openMenu("Business Tag");
        ListView list = (ListView) screen.findViewById(R.id.listViewContactsGonnaMerge);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageViewSelected).performClick();
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        waitFor(() -> get(ann, "business").length() > 0);

        assertEquals(id(business), get(ann, "business"));
        waitFor(() -> screen.getString(R.string.contacts_tag_succ).equals(ShadowToast.getTextOfLatestToast()));
    }

    // J12

    @Test
    public void mergeJoinsTheContactsAndOpensTheMergedOne() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "+15550004", "");
        JsonObject ann2 = contact(backend, "Ann", "Lee-Work", "", "ann@work.example");
        ann2.addProperty("src_contact", "linkedin");
        open();
        select(0);
        select(1);

        openMenu("Merge");
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        waitFor(() -> backend.table("contacts").all().size() == 1);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactDetails.class.getName(), started.getComponent().getClassName());
        assertEquals(id(ann), started.getStringExtra("contactID"));
        assertEquals("Yes", get(ann, "merged"));
        assertEquals("+15550004", get(ann, "phonenumber"));
        assertEquals("ann@work.example", get(ann, "emailaddress"));
        assertEquals("phone,linkedin", get(ann, "m_src_contact"));
    }

    @Test
    public void backFromTheMergedContactShowsTheBackendsList() throws Exception {
        contact(backend, "Ann", "Lee", "+15550004", "");
        contact(backend, "Ann", "Lee-Work", "", "ann@work.example");
        open();
        select(0);
        select(1);
        openMenu("Merge");
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        controller.pause().stop().restart().start().resume();
        waitFor(() -> screen.adapter.getCount() == 1);
        assertEquals(1, screen.adapter.getCount());
        assertEquals("Ann Lee", rowName(0));
    }

    @Test
    public void mergeNeedsTwoContacts() throws Exception {
        contact(backend, "Ann", "Lee", "", "");
        open();
        select(0);

        openMenu("Merge");

        assertEquals(screen.getString(R.string.contacts_sel_to_merge), ShadowToast.getTextOfLatestToast());
    }

    // J13

    @Test
    public void inviteSendsToTheSelectedContacts() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "+15550005", "ann@example.com");
        open();
        select(0);

        openMenu("Invite");
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        waitFor(() -> screen.getString(R.string.contacts_invite_succ).equals(ShadowToast.getTextOfLatestToast()));

        List<JsonObject> sent = backend.table("invitations").all();
        assertEquals(1, sent.size());
        assertEquals(id(ann), get(sent.get(0), "contact_id"));
        assertEquals("ann@example.com", get(sent.get(0), "receiver"));
        assertEquals(0, screen.selectedContacts.size());
    }

    @Test
    public void aNumberFixedInTheReviewGetsItsCountryCodeAndTheTextInvitation() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "1122334455", "");
        open();
        select(0);
        openMenu("Invite");

        ListView review = (ListView) screen.findViewById(R.id.listViewContactsGonnaMerge);
        review.getAdapter().getView(0, null, review).findViewById(R.id.imageViewPhone).performClick();
        android.app.Dialog phone = latestDialog();
        ((android.widget.Spinner) phone.findViewById(R.id.spinner1)).setSelection(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        phone.findViewById(R.id.layoutOk).performClick();
        waitFor(() -> get(ann, "phonenumber").startsWith("+"));
        assertEquals("+541122334455", get(ann, "phonenumber"));

        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        assertEquals(screen.getString(R.string.contacts_sel_ph), alertMessage());
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.table("invitations").all().size() == 1);

        assertEquals("sms", get(backend.table("invitations").all().get(0), "channel"));
        assertEquals("+541122334455", get(backend.table("invitations").all().get(0), "receiver"));
    }

    @Test
    public void aContactWithAMailAndAShortNumberIsOfferedTheMailInvitation() throws Exception {
        contact(backend, "Ann", "Lee", "+15550", "ann@example.com");
        open();
        select(0);

        openMenu("Invite");
        screen.findViewById(R.id.buttonMergeConfirm).performClick();

        assertEquals(screen.getString(R.string.contacts_sel_email), alertMessage());
    }

    @Test
    public void inviteRefusesAContactWithNothingToSendTo() throws Exception {
        contact(backend, "Ann", "Lee", "5550005", "");
        open();
        select(0);

        openMenu("Invite");
        screen.findViewById(R.id.buttonMergeConfirm).performClick();

        assertEquals(screen.getString(R.string.contacts_sel_no_ph_email), alertMessage());
        assertTrue(backend.requestsTo("contacts/contactInviteNew").isEmpty());
    }

    // J17

    @Test
    public void deleteRemovesTheSelectedContactsAfterAsking() throws Exception {
        contact(backend, "Ann", "Lee", "", "");
        JsonObject bob = contact(backend, "Bob", "Stone", "", "");
        open();
        select(0);

        openMenu("Delete");
        assertEquals(screen.getString(R.string.contacts_remove_single2), alertMessage());
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.getString(R.string.contacts_single_removed).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> screen.contacts.size() == 1 && screen.adapter.getCount() == 1);

        assertEquals(1, backend.table("contacts").all().size());
        assertEquals(id(bob), id(backend.table("contacts").all().get(0)));
        assertEquals("Bob Stone", rowName(0));
    }

    // J18, J19, J20

    @Test
    public void callingFromARowIsLoggedWhenTheUserComesBack() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "+15550006", "");
        open();

        row(0).findViewById(R.id.imageViewPhone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550006", dial.getDataString());

        controller.pause().resume();
        FakeBackend.Request log = last("contacts/contactCallLog");
        assertEquals(id(ann), log.get("contactID"));
        assertEquals("ST", log.get("act"));
        waitFor(() -> backend.table("contact_activities").all().size() == 1);
        assertEquals("Call", get(backend.table("contact_activities").all().get(0), "ctype"));
    }

    @Test
    public void textingFromARowOpensTheSmsAppAndLogsTheText() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "+15550007", "");
        open();

        row(0).findViewById(R.id.imageViewMessage).performClick();

        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+15550007", sms.getDataString());
        assertEquals(id(ann), last("contacts/contactTextLog").get("contactID"));
    }

    @Test
    public void mailingFromARowOpensTheMailAppAndLogsTheMail() throws Exception {
        contact(backend, "Ann", "Lee", "", "ann@example.com");
        open();

        row(0).findViewById(R.id.imageViewMail).performClick();

        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("ann@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        last("contacts/sentEmailtoContact");
        waitFor(() -> backend.table("contact_activities").all().size() == 1);
        assertEquals("ann@example.com", get(backend.table("contact_activities").all().get(0), "receiver_email"));
    }
}
