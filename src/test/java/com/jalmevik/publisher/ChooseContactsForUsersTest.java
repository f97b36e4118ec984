package com.jalmevik.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.ProfileComplete;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.UserContact;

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
}
