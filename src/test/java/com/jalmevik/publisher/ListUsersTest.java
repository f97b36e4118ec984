package com.jalmevik.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.model.UserContact;

import fakebackend.FakeBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ListUsersTest extends BusinessTest {

    private ListUsers open(Intent intent) {
        return Robolectric.buildActivity(ListUsers.class, intent).setup().get();
    }

    private ListUsers open() {
        return open(new Intent());
    }

    /** A user of the businesses as business/createBPMusersbycontact keeps it. */
    private JsonObject user(String first, String email, String status, String cMode, String businessIds) {
        return backend.table("business_users").add(record("userID", userID, "contact_id", "0", "email", email,
                "firstname", first, "lastname", "Lund", "userprofilephoto", "", "status", status, "c_mode", cMode,
                "requested_dt", "2024-03-07 14:05:00", "lastupdate", "2024-03-08 09:30:00",
                "business_ids", businessIds));
    }

    /** The users tab, once its list has come. */
    private ListView usersTab(ListUsers screen) throws Exception {
        screen.findViewById(R.id.layout_users).performClick();
        ListView list = screen.findViewById(R.id.listviewUsers);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void listsMyBusinessesAndOpensTheSetupOfOne() throws Exception {
        business("Berg Bakery", "bergbakery");
        String id = business("Lund Books", "lundbooks");
        ListUsers screen = open();
        ListView list = screen.findViewById(R.id.publisher_gridview);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("Lund Books", text(list.getChildAt(1), R.id.textViewBusinessName));
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublisherBusinessSetup.class.getName(), next.getComponent().getClassName());
        assertEquals(id, prefs.getPrefs("businessID"));
        assertEquals("Lund Books", ((UserBusiness) next.getSerializableExtra("business")).getBusinessname());
    }

    @Test
    public void withoutBusinessesTheOverlayShowsAndAddingUsersAsksForABusinessFirst() throws Exception {
        ListUsers screen = open();
        waitFor(() -> Static_data.isBusinessempty);
        View fragment = screen.getFragmentManager().findFragmentById(R.id.yourbusiness_container).getView();
        assertEquals(View.VISIBLE, fragment.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.VISIBLE, fragment.findViewById(R.id.layout_user_empty).getVisibility());

        screen.findViewById(R.id.addContacts).performClick();
        assertTrue(dialogText().startsWith("You have not created any business yet"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void basicPlanWithoutAnAssignedBusinessShowsThePlanAlertWhoseLinksCallAndMail() throws Exception {
        JsonObject user = backend.table("users").byId(userID);
        for (String[] pair : new String[][] {{"plan", "basic"}, {"bp_assigned", "No"},
                {"business_alert", "Upgrade your plan to create businesses."}}) {
            user.addProperty(pair[0], pair[1]);
            prefs.setPrefs(pair[0], pair[1]);
        }
        prefs.setPrefs("resultmessage_cantact", "Call @a5550100 or mail #ahelp_sngd1o1texample");
        ListUsers screen = open();
        View fragment = screen.getFragmentManager().findFragmentById(R.id.yourbusiness_container).getView();

        TextView alert = fragment.findViewById(R.id.textview_business_alert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertTrue(alert.getText().toString().startsWith("Upgrade your plan to create businesses. Call"));
        assertTrue(backend.requestsTo("business/userBusiness").isEmpty());

        ClickableSpan[] links = ((Spanned) alert.getText()).getSpans(0, alert.length(), ClickableSpan.class);
        links[0].onClick(alert);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
        links[1].onClick(alert);
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("help@sng.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void theAddIconOpensAddBusinessOnlyWithinThePlanLimit() throws Exception {
        business("Berg Bakery", "bergbakery");
        backend.table("users").byId(userID).addProperty("business_limit", "1");
        ListUsers screen = open();
        ListView list = screen.findViewById(R.id.publisher_gridview);
        waitFor(() -> list.getAdapter() != null);
        View icon = screen.findViewById(R.id.imageviewicon);

        icon.performClick();
        waitFor(() -> dialogText().length() > 0);
        assertTrue(dialogText().startsWith("Your plan allows 1 business ecosystem."));
        assertNull(shadowOf(screen).getNextStartedActivity());

        backend.table("users").byId(userID).addProperty("business_limit", "2");
        icon.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddBusiness.class.getName(), next.getComponent().getClassName());
        assertEquals("Yes", next.getStringExtra("business_owner"));
    }

    @Test
    public void theUsersTabShowsEachUserWithWhatCanBeDone() throws Exception {
        String bakery = business("Berg Bakery", "bergbakery");
        String books = business("Lund Books", "lundbooks");
        user("Ola", "ola@mail.example", "active", "E", bakery + "," + books);
        user("Kari", "kari@mail.example", "Invited", "E", bakery);
        user("Per", "per@mail.example", "inactive", "E", books);
        ListView list = usersTab(open());

        assertEquals(3, list.getAdapter().getCount());
        View ola = list.getChildAt(0), kari = list.getChildAt(1), per = list.getChildAt(2);
        assertEquals("Ola Lund", text(ola, R.id.TextViewEmail));
        assertEquals("Berg Bakery, Lund Books", text(ola, R.id.textViewBusinessName));
        assertEquals("ola@mail.example", text(ola, R.id.TextViewMessage));
        assertEquals("Active", text(ola, R.id.TextViewStatus));
        assertTrue(text(ola, R.id.textViewLastUpdate).startsWith("Active Since Mar 08,24"));
        assertEquals("Deactivate", text(ola, R.id.buttonNextAddUser));
        assertTrue(text(kari, R.id.textViewLastUpdate).startsWith("Invited on Mar 07,24"));
        assertEquals("Resend", text(kari, R.id.buttonNextAddUser));
        assertEquals("Inactive", text(per, R.id.TextViewStatus));
        assertEquals("Activate", text(per, R.id.buttonNextAddUser));
    }

    @Test
    public void deactivatingAndActivatingAUserChangesItsStatus() throws Exception {
        JsonObject ola = user("Ola", "ola@mail.example", "active", "E", business("Berg Bakery", "bergbakery"));
        ListView list = usersTab(open());

        list.getChildAt(0).findViewById(R.id.buttonNextAddUser).performClick();
        waitFor(() -> ola.get("status").getAsString().equals("inactive")
                && text(list.getChildAt(0), R.id.buttonNextAddUser).equals("Activate"));
        assertEquals("inactive", ola.get("status").getAsString());
        assertEquals("Inactive", text(list.getChildAt(0), R.id.TextViewStatus));

        list.getChildAt(0).findViewById(R.id.buttonNextAddUser).performClick();
        waitFor(() -> ola.get("status").getAsString().equals("active")
                && text(list.getChildAt(0), R.id.buttonNextAddUser).equals("Deactivate"));
        assertEquals("active", ola.get("status").getAsString());
    }

    @Test
    public void resendingAnInvitationGoesByEmailOrAsAPush() throws Exception {
        String bakery = business("Berg Bakery", "bergbakery");
        JsonObject kari = user("Kari", "kari@mail.example", "Invited", "E", bakery);
        JsonObject per = user("Per", "", "Invited", "P", bakery);
        ListView list = usersTab(open());

        list.getChildAt(0).findViewById(R.id.buttonNextAddUser).performClick();
        list.getChildAt(1).findViewById(R.id.buttonNextAddUser).performClick();
        waitFor(() -> backend.table("business_invites").all().size() == 2);

        List<JsonObject> invites = backend.table("business_invites").all();
        assertEquals(1, backend.requestsTo("business/resendEmail").size());
        assertEquals(1, backend.requestsTo("business/resendPush").size());
        JsonObject byEmail = invites.get(0).get("channel").getAsString().equals("email") ? invites.get(0) : invites.get(1);
        assertEquals(kari.get("id").getAsString(), byEmail.get("refid").getAsString());
        assertEquals("kari@mail.example", byEmail.get("receiver").getAsString());
    }

    @Test
    public void addingUsersPicksContactsAndHandsThemToAddNewUser() throws Exception {
        business("Berg Bakery", "bergbakery");
        ListUsers screen = open();
        waitFor(() -> backend.requestsTo("business/userBusiness").size() == 1 && !Static_data.isBusinessempty);

        screen.findViewById(R.id.addContacts).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseContactsForUsers.class.getName(), picker.getComponent().getClassName());

        UserContact contact = picked(contact("Ola", "Lund", "ola@mail.example", ""));
        ArrayList<UserContact> picked = new ArrayList<>();
        picked.add(contact);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedContacts", picked));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddNewUser.class.getName(), next.getComponent().getClassName());
        ArrayList<?> handed = (ArrayList<?>) next.getSerializableExtra("selectedContacts");
        assertEquals(1, handed.size());
        assertEquals(contact.getId(), ((UserContact) handed.get(0)).getId());
    }

    @Test
    public void openedForABusinessItListsItsUsersOnlyAndAddsPickedContactsToIt() throws Exception {
        String bakery = business("Berg Bakery", "bergbakery");
        user("Ola", "ola@mail.example", "active", "E", bakery);
        user("Per", "per@mail.example", "active", "E", business("Lund Books", "lundbooks"));
        ListUsers screen = open(new Intent().putExtra("businessID", bakery));
        ListView list = usersTab(screen);
        waitFor(() -> backend.requestsTo("business/userBusiness").size() == 1);

        assertEquals(1, list.getAdapter().getCount());
        for (FakeBackend.Request request : backend.requestsTo("business/getBPMusersbyBusiness")) {
            assertEquals(bakery, request.get("businessID"));
        }

        screen.findViewById(R.id.textview_assignuser).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        UserContact contact = picked(contact("Kari", "Dahl", "kari@mail.example", ""));
        ArrayList<UserContact> picked = new ArrayList<>();
        picked.add(contact);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedContacts", picked));
        waitFor(() -> list.getAdapter().getCount() == 2);

        assertEquals("User added successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        JsonObject kari = backend.table("business_users").first("email", "kari@mail.example");
        assertEquals("Invited", kari.get("status").getAsString());
        assertEquals(bakery, kari.get("business_ids").getAsString());
        assertFalse(backend.table("business_invites").all().isEmpty());
    }
}
