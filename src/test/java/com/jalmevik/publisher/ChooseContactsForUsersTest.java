package com.jalmevik.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.ContactsFixture;
import com.jalmevik.socialnetgate.ProfileComplete;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.Tag;
import com.jalmevik.socialnetgate.model.UserContact;

import fakebackend.FakeBackend;
import fakebackend.Table;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ChooseContactsForUsersTest extends BusinessTest {

    private ChooseContactsForUsers open() {
        return Robolectric.buildActivity(ChooseContactsForUsers.class,
                new Intent().putExtra("from", "publisher")).setup().get();
    }

    /** The contact rows on screen, by the name they show. */
    private static List<View> rows(ChooseContactsForUsers screen) {
        ListView list = screen.contactPulltoRefreshListView.getRefreshableView();
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.selectContact) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.textViewProfileName)).getText().toString();
    }

    private static ChooseContactsForUsers listed(ChooseContactsForUsers screen, int count) throws Exception {
        waitFor(() -> rows(screen).size() == count);
        return screen;
    }

    /** Taps the pick mark of the listed rows at these positions. */
    private static void select(ChooseContactsForUsers screen, int... positions) {
        for (int position : positions) {
            rows(screen).get(position).findViewById(R.id.selectContact).performClick();
        }
    }

    private static String text(ChooseContactsForUsers screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(ChooseContactsForUsers screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The review list of the action panel (tags, or who was invited). */
    private static ListView review(ChooseContactsForUsers screen) {
        return (ListView) screen.findViewById(R.id.listViewContactsGonnaMerge);
    }

    /** The name on the review list's row at this position. */
    private static String reviewed(ChooseContactsForUsers screen, int position) {
        return ((TextView) review(screen).getAdapter().getView(position, null, review(screen))
                .findViewById(R.id.textViewProfileName)).getText().toString();
    }

    /** A tag of the logged-in user, as contacts/createTag keeps it; returns its id. */
    private String tag(String name) {
        return backend.table("tags").add(record("userID", userID, "tagname", name, "snguserid", userID,
                "created_date", "2020-01-01 10:00:00")).get("id").getAsString();
    }

    private String stored(String contactID, String key) {
        return Table.text(backend.table("contacts").byId(contactID), key);
    }

    private FakeBackend.Request last(String path) throws Exception {
        waitFor(() -> !backend.requestsTo(path).isEmpty());
        List<FakeBackend.Request> requests = backend.requestsTo(path);
        return requests.get(requests.size() - 1);
    }

    @Test
    public void thePickedContactsGoBackToTheCaller() throws Exception {
        String ola = contact("Ola", "Lund", "ola@mail.example", "");
        contact("Kari", "Dahl", "", "5550002222");
        String per = contact("Per", "Berg", "", "5550003333");
        ChooseContactsForUsers screen = listed(open(), 3);

        rows(screen).get(0).findViewById(R.id.selectContact).performClick();
        rows(screen).get(2).findViewById(R.id.selectContact).performClick();
        assertEquals("2", ((TextView) screen.findViewById(R.id.imageViewText)).getText().toString());
        screen.footerLayout.findViewById(R.id.next).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<?> picked = (ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra("selectedContacts");
        List<String> ids = new ArrayList<>();
        for (Object contact : picked) {
            ids.add(((UserContact) contact).getId());
        }
        assertEquals(2, ids.size());
        assertTrue(ids.contains(ola) && ids.contains(per));
    }

    @Test
    public void onlyContactsWithAnEmailOrAPhoneCanBePickedAndSomeoneMustBe() throws Exception {
        contact("Nils", "Moe", "nils-at-nowhere", "123");
        ChooseContactsForUsers screen = listed(open(), 1);

        rows(screen).get(0).findViewById(R.id.selectContact).performClick();
        assertEquals("Please choose contacts with valid email address or phonenumber", ShadowToast.getTextOfLatestToast());
        screen.footerLayout.findViewById(R.id.next).performClick();

        assertEquals("Please select at least one contact to proceed.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void theSearchAsksTheServerWhichAlsoMatchesEmails() throws Exception {
        contact("Ola", "Lund", "ola@mail.example", "");
        contact("Kari", "Dahl", "kari@mail.example", "");
        ChooseContactsForUsers screen = listed(open(), 2);

        ((EditText) screen.findViewById(R.id.editTextSearch2)).setText("kari@");
        screen.findViewById(R.id.search_imageview2).performClick();
        waitFor(() -> rows(screen).size() == 1);

        assertEquals("kari@", backend.requestsTo("contacts/getContactsbyDefaultCards").get(1).get("searchCriteriaText"));
        assertTrue(name(rows(screen).get(0)).startsWith("Kari"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        for (int i = 0; i < 25; i++) {
            contact("Name" + (char) ('a' + i), "Lund", "n" + i + "@mail.example", "");
        }
        ChooseContactsForUsers screen = open();
        ListView list = screen.contactPulltoRefreshListView.getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20);
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(list).populateItems();
        waitFor(() -> backend.requestsTo("contacts/getContactsbyDefaultCards").size() == 2
                && list.getAdapter().getCount() >= 26);

        assertEquals("20", backend.requestsTo("contacts/getContactsbyDefaultCards").get(1).get("current_count"));
    }

    @Test
    public void anIncompleteProfileIsCompletedFirst() {
        prefs.setPrefs("profilecomplete_percentage", "80");
        ChooseContactsForUsers screen = open();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileComplete.class.getName(), next.getComponent().getClassName());
        assertEquals("publisher", next.getStringExtra("from"));
        assertTrue(backend.requestsTo("contacts/getContactsbyDefaultCards").isEmpty());
    }

    // The actions of the bottom bar on the selected contacts

    @Test
    public void tagAssignsTheCheckedTagsToTheSelectedContacts() throws Exception {
        String golf = tag("Golf");
        String tennis = tag("Tennis");
        String ola = contact("Ola", "Lund", "ola@mail.example", "");
        String kari = contact("Kari", "Dahl", "kari@mail.example", "");
        backend.table("contacts").byId(ola).addProperty("tags", golf);
        backend.table("contacts").byId(kari).addProperty("tags", golf);
        ChooseContactsForUsers screen = listed(open(), 2);
        select(screen, 0, 1);

        screen.findViewById(R.id.layoutTag).performClick();
        ListView tags = review(screen);
        waitFor(() -> tags.getAdapter() != null);
        assertEquals("Contacts/Tag", text(screen, R.id.textViewTitleActivity));
        assertEquals("You have selected these contacts \nOla,Kari", text(screen, R.id.textviewMessage));
        assertEquals(2, tags.getAdapter().getCount());
        assertEquals("yes", ((Tag) tags.getAdapter().getItem(0)).getChecked());
        assertEquals("no", ((Tag) tags.getAdapter().getItem(1)).getChecked());

        tags.getAdapter().getView(0, null, tags).findViewById(R.id.textViewTagName).performClick();
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        assertEquals(screen.getString(R.string.contacts_sel_tag), toast());
        assertTrue(backend.requestsTo("contacts/assigntag").isEmpty());

        tags.getAdapter().getView(0, null, tags).findViewById(R.id.imageViewSelected).performClick();
        tags.getAdapter().getView(1, null, tags).findViewById(R.id.imageViewSelected).performClick();
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        waitFor(() -> screen.getString(R.string.contacts_tag_succ).equals(toast()));

        assertEquals(golf + "," + tennis, last("contacts/assigntag").get("tags"));
        assertEquals(golf + "," + tennis, stored(ola, "tags"));
        assertEquals(golf + "," + tennis, stored(kari, "tags"));
        assertTrue(shown(screen, R.id.layoutContactsGridView) && !shown(screen, R.id.layoutMergeConfirm));
        assertTrue(!shown(screen, R.id.imageViewText) && screen.selectedContacts.isEmpty());
    }

    @Test
    public void aNewTagIsCreatedCheckedAndThenAssigned() throws Exception {
        String ola = contact("Ola", "Lund", "ola@mail.example", "");
        ChooseContactsForUsers screen = listed(open(), 1);
        select(screen, 0);

        screen.findViewById(R.id.layoutTag).performClick();
        waitFor(() -> screen.getString(R.string.contacts_no_tag).equals(toast()));
        assertTrue(!shown(screen, R.id.buttonMergeConfirm) && !shown(screen, R.id.listViewContactsGonnaMerge));

        screen.findViewById(R.id.imageViewAdd).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Create new tag", shadowOf(ask).getTitle().toString());
        ((EditText) ((LinearLayout) shadowOf(ask).getView()).getChildAt(0)).setText(" Golf ");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.getString(R.string.contacts_add_tag_succ).equals(toast()));

        JsonObject golf = backend.table("tags").first("tagname", "Golf");
        ListView tags = review(screen);
        assertEquals(1, tags.getAdapter().getCount());
        assertEquals("Golf", ((Tag) tags.getAdapter().getItem(0)).getTagname());
        assertEquals("yes", ((Tag) tags.getAdapter().getItem(0)).getChecked());
        assertTrue(shown(screen, R.id.buttonMergeConfirm) && shown(screen, R.id.listViewContactsGonnaMerge));

        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        waitFor(() -> screen.getString(R.string.contacts_tag_succ).equals(toast()));

        assertEquals(Table.text(golf, "id"), stored(ola, "tags"));
        assertTrue(shown(screen, R.id.layoutContactsGridView));
    }

    @Test
    public void theArrowOfATagListsItsContactsAndBackReturnsToTheTags() throws Exception {
        String golf = tag("Golf");
        String ola = contact("Ola", "Lund", "ola@mail.example", "");
        contact("Kari", "Dahl", "kari@mail.example", "");
        backend.table("contacts").byId(ola).addProperty("tags", golf);
        ChooseContactsForUsers screen = listed(open(), 2);
        select(screen, 1);
        screen.findViewById(R.id.layoutTag).performClick();
        ListView tags = review(screen);
        waitFor(() -> tags.getAdapter() != null);

        tags.getAdapter().getView(0, null, tags).findViewById(R.id.imageview_next).performClick();
        ListView tagged = (ListView) screen.findViewById(R.id.listViewContactsTags);
        waitFor(() -> tagged.getAdapter() != null);

        assertEquals("Golf", last("contacts/getContactsbyTagName").get("tagname"));
        assertEquals(1, tagged.getAdapter().getCount());
        assertEquals("Ola Lund", tagged.getAdapter().getItem(0).toString());
        assertEquals("Golf", text(screen, R.id.textViewcontactTagMessage));
        assertTrue(shown(screen, R.id.layoutTagContact) && !shown(screen, R.id.layoutMergeConfirm));

        screen.findViewById(R.id.buttonTagBack).performClick();
        assertTrue(shown(screen, R.id.layoutMergeConfirm) && !shown(screen, R.id.layoutTagContact));
        assertEquals("Contacts/Tag", text(screen, R.id.textViewTitleActivity));
        assertEquals(1, screen.selectedContacts.size());
    }

    @Test
    public void oneContactWithOnlyAPhoneIsInvitedByTextAfterTheNotice() throws Exception {
        String per = contact("Per", "Berg", "", "+4755512345");
        ChooseContactsForUsers screen = listed(open(), 1);
        select(screen, 0);

        screen.findViewById(R.id.layoutInvite).performClick();
        assertEquals("Contacts/Invite", text(screen, R.id.textViewTitleActivity));
        assertTrue(shown(screen, R.id.layoutMergeConfirm) && !shown(screen, R.id.layoutContactsGridView));
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.contacts_sel_ph), shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.getString(R.string.contacts_invite_succ).equals(toast()));

        List<JsonObject> sent = backend.table("invitations").all();
        assertEquals(1, sent.size());
        assertEquals(per, Table.text(sent.get(0), "contact_id"));
        assertEquals("sms", Table.text(sent.get(0), "channel"));
        assertEquals("+4755512345", Table.text(sent.get(0), "receiver"));
        assertTrue(shown(screen, R.id.layoutContactsGridView) && !shown(screen, R.id.layoutMergeConfirm));
        assertTrue(!shown(screen, R.id.imageViewText) && screen.selectedContacts.isEmpty());
    }

    @Test
    public void inviteOfSeveralSendsToThoseItCanReachAndListsBoth() throws Exception {
        String ola = contact("Ola", "Lund", "ola@mail.example", "");
        contact("Kari", "Dahl", "", "5550002222");
        ChooseContactsForUsers screen = listed(open(), 2);
        select(screen, 0, 1);

        screen.findViewById(R.id.layoutInvite).performClick();
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.contacts_selm_some_ph_email), shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(screen, R.id.invitaionSuccess));

        List<JsonObject> sent = backend.table("invitations").all();
        assertEquals(1, sent.size());
        assertEquals(ola, Table.text(sent.get(0), "contact_id"));
        assertEquals("ola@mail.example", Table.text(sent.get(0), "receiver"));
        ListView invited = review(screen);
        ListView failed = (ListView) screen.findViewById(R.id.listViewContactsFailure);
        assertEquals(1, invited.getAdapter().getCount());
        assertEquals("Ola Lund", invited.getAdapter().getItem(0).toString());
        assertTrue(shown(screen, R.id.invitaionFailure) && shown(screen, R.id.listViewContactsFailure));
        assertEquals(1, failed.getAdapter().getCount());
        assertEquals("Kari Dahl", failed.getAdapter().getItem(0).toString());
        assertTrue(!shown(screen, R.id.buttonMergeConfirm) && !shown(screen, R.id.imageViewText));

        Button okay = (Button) screen.findViewById(R.id.buttonMergeCancel);
        assertEquals("Okay", okay.getText().toString());
        okay.performClick();
        assertTrue(shown(screen, R.id.layoutContactsGridView) && !shown(screen, R.id.layoutMergeConfirm));
        assertEquals("Cancel", okay.getText().toString());
    }

    @Test
    public void mergeNeedsTwoContactsThenJoinsThemAndOpensTheKeptOne() throws Exception {
        String ola = contact("Ola", "Lund", "ola@mail.example", "");
        String ola2 = contact("Ola", "Lund", "", "5550004444");
        ChooseContactsForUsers screen = listed(open(), 2);
        select(screen, 0);

        screen.findViewById(R.id.layoutMerge).performClick();
        assertEquals(screen.getString(R.string.contacts_sel_to_merge), toast());
        assertTrue(!shown(screen, R.id.layoutMergeConfirm));

        select(screen, 1);
        screen.findViewById(R.id.layoutMerge).performClick();
        assertEquals("Contacts/Merge", text(screen, R.id.textViewTitleActivity));
        assertTrue(shown(screen, R.id.layoutMergeConfirm));
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(ContactsFixture.csv(ola + "," + ola2),
                ContactsFixture.csv(last("contacts/contactsMergeNew").get("contactids")));
        assertEquals(1, backend.table("contacts").all().size());
        assertEquals("Yes", stored(ola, "merged"));
        assertEquals("ola@mail.example", stored(ola, "emailaddress"));
        assertEquals("5550004444", stored(ola, "phonenumber"));
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardContactEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(ola, edit.getStringExtra("contactID"));
        assertTrue(shown(screen, R.id.layoutContactsGridView) && !shown(screen, R.id.layoutMergeConfirm));
        assertTrue(screen.selectedContacts.isEmpty());
    }

    @Test
    public void theMergeAndInviteReviewsListTheChosenContacts() throws Exception {
        contact("Ola", "Lund", "ola@mail.example", "");
        contact("Kari", "Dahl", "kari@mail.example", "");
        ChooseContactsForUsers screen = listed(open(), 2);
        select(screen, 0, 1);

        screen.findViewById(R.id.layoutMerge).performClick();
        assertEquals(2, review(screen).getAdapter().getCount());
        assertEquals("Ola Lund", reviewed(screen, 0));
        screen.findViewById(R.id.buttonMergeCancel).performClick();
        screen.findViewById(R.id.layoutInvite).performClick();
        assertEquals(2, review(screen).getAdapter().getCount());
        assertEquals("Kari Dahl", reviewed(screen, 1));
    }

    @Test
    public void aNumberFixedInTheInviteReviewIsSentFixed() throws Exception {
        String kari = contact("Kari", "Dahl", "", "1122334455");
        ChooseContactsForUsers screen = listed(open(), 1);
        select(screen, 0);
        screen.findViewById(R.id.layoutInvite).performClick();

        review(screen).getAdapter().getView(0, null, review(screen)).findViewById(R.id.imageViewPhone).performClick();
        Dialog phone = ContactsFixture.latestDialog();
        ((Spinner) phone.findViewById(R.id.spinner1)).setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        phone.findViewById(R.id.layoutOk).performClick();
        waitFor(() -> stored(kari, "phonenumber").equals("+541122334455"));
        screen.findViewById(R.id.buttonMergeConfirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.table("invitations").all().size() == 1);

        assertEquals("+541122334455", Table.text(backend.table("invitations").all().get(0), "receiver"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheSelectedContacts() throws Exception {
        String ola = contact("Ola", "Lund", "ola@mail.example", "");
        String kari = contact("Kari", "Dahl", "kari@mail.example", "");
        ChooseContactsForUsers screen = listed(open(), 2);

        screen.findViewById(R.id.layoutDelete).performClick();
        assertEquals(screen.getString(R.string.contacts_sel_delete), toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        select(screen, 0);
        screen.findViewById(R.id.layoutDelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure ?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(screen).size() == 1);

        assertEquals(ola, last("contacts/multipleremoveContact").get("contacts"));
        assertEquals(1, backend.table("contacts").all().size());
        assertEquals(kari, Table.text(backend.table("contacts").all().get(0), "id"));
        assertEquals("Kari Dahl", name(rows(screen).get(0)));
        assertTrue(!shown(screen, R.id.imageViewText) && screen.selectedContacts.isEmpty());
    }
}
