package com.jalmevik.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.UserContact;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AddNewUserTest extends BusinessTest {

    private String bakery, books;
    private AddNewUser screen;
    private ListView businesses;

    @Before
    public void openWithTwoPickedContacts() throws Exception {
        bakery = business("Berg Bakery", "bergbakery");
        books = business("Lund Books", "lundbooks");
        ArrayList<UserContact> picked = new ArrayList<>();
        picked.add(picked(contact("Ola", "Lund", "ola@mail.example", "")));
        picked.add(picked(contact("Kari", "Dahl", "", "5550002222")));
        screen = Robolectric.buildActivity(AddNewUser.class,
                new Intent().putExtra("selectedContacts", picked)).setup().get();
        businesses = screen.findViewById(R.id.listviewBusiness);
        waitFor(() -> businesses.getAdapter() != null);
        shadowOf(businesses).populateItems();
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theTickedBusinessesGetThePickedContactsAsInvitedUsers() throws Exception {
        assertEquals("You have selected these contacts\nOla,Kari",
                ((TextView) screen.findViewById(R.id.textviewMessage)).getText().toString());
        assertEquals(2, businesses.getAdapter().getCount());
        businesses.getChildAt(1).performClick();
        screen.findViewById(R.id.buttonSave).performClick();
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());

        assertEquals("2 users have been invited", shadowOf(latestDialog()).getMessage().toString());
        assertTrue(ListUsers.refreshUser);
        JsonObject ola = backend.table("business_users").first("firstname", "Ola");
        JsonObject kari = backend.table("business_users").first("firstname", "Kari");
        assertEquals(books, ola.get("business_ids").getAsString());
        assertEquals("Invited", ola.get("status").getAsString());
        assertEquals("E", ola.get("c_mode").getAsString());
        assertEquals("P", kari.get("c_mode").getAsString());
        assertEquals(2, backend.table("business_invites").all().size());

        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTypedEmailIsInvitedToTheTickedBusiness() throws Exception {
        AddNewUser typed = Robolectric.buildActivity(AddNewUser.class).setup().get();
        ((EditText) typed.findViewById(R.id.editTextEmailAddUser)).setText("per@mail.example");
        typed.findViewById(R.id.buttonNextAddUser).performClick();
        ListView list = typed.findViewById(R.id.listviewBusiness);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        typed.findViewById(R.id.buttonSave).performClick();
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());

        assertEquals("The user has been invited", shadowOf(latestDialog()).getMessage().toString());
        JsonObject per = backend.table("business_users").first("email", "per@mail.example");
        assertEquals(bakery, per.get("business_ids").getAsString());
        assertEquals("Invited", per.get("status").getAsString());
        assertEquals("email", backend.table("business_invites").first("receiver", "per@mail.example")
                .get("channel").getAsString());
    }

    @Test
    public void aFirstContactWithoutAFirstNameIsInvitedWithTheOthers() throws Exception {
        ArrayList<UserContact> picked = new ArrayList<>();
        picked.add(picked(contact("", "Lund", "lund@mail.example", "")));
        picked.add(picked(contact("Kari", "Dahl", "", "5550002222")));
        AddNewUser two = Robolectric.buildActivity(AddNewUser.class,
                new Intent().putExtra("selectedContacts", picked)).setup().get();
        ListView list = two.findViewById(R.id.listviewBusiness);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        two.findViewById(R.id.buttonSave).performClick();
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());

        assertEquals("2 users have been invited", shadowOf(latestDialog()).getMessage().toString());
        assertEquals(bakery, backend.table("business_users").first("email", "lund@mail.example")
                .get("business_ids").getAsString());
    }

    @Test
    public void savingWithoutATickedBusinessAsksForOne() {
        screen.findViewById(R.id.buttonSave).performClick();

        assertEquals("Please choose a business", shadowOf(latestDialog()).getMessage().toString());
        assertTrue(backend.requestsTo("business/createBPMusersbycontact").isEmpty());
    }
}
