package com.jalmevik.publisher;

import static com.jalmevik.socialnetgate.ContactsFixture.alertMessage;
import static com.jalmevik.socialnetgate.ContactsFixture.contact;
import static com.jalmevik.socialnetgate.ContactsFixture.get;
import static com.jalmevik.socialnetgate.ContactsFixture.id;
import static com.jalmevik.socialnetgate.ContactsFixture.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.ContactDetails;
import com.jalmevik.socialnetgate.ContactsFixture;
import com.jalmevik.socialnetgate.ContactsView;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.UserContact;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CardContactEditTest extends BackendTest {

    private CardContactEdit form;

    @Before
    public void logIn() {
        ContactsFixture.logIn(prefs, backend);
    }

    private void open(Intent intent) {
        form = Robolectric.buildActivity(CardContactEdit.class, intent).setup().get();
    }

    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), CardContactEdit.class);
    }

    private EditText field(int id) {
        return (EditText) form.findViewById(id);
    }

    private EditText row(int listId, int index) {
        return (EditText) ((LinearLayout) form.findViewById(listId)).getChildAt(index);
    }

    private void saveAndWaitForTheAnswer() throws Exception {
        form.findViewById(R.id.buttonSave).performClick();
        waitFor(() -> alertMessage().length() > 0);
    }

    // J6

    @Test
    public void aNewContactIsCreatedAndItsDetailsOpen() throws Exception {
        ContactsView.load_contact = false;
        open(intent());
        assertEquals("Add Contact", ((TextView) form.findViewById(R.id.textViewTitleActivity)).getText().toString());

        field(R.id.editTextFirstname).setText("Dana");
        field(R.id.editTextLastname).setText("Fox");
        row(R.id.layoutPhones, 0).setText("+15550101");
        form.findViewById(R.id.textViewAddPhone).performClick();
        row(R.id.layoutPhones, 1).setText("+15550102");
        row(R.id.layoutEmails, 0).setText("dana@example.com");
        saveAndWaitForTheAnswer();

        JsonObject dana = backend.table("contacts").all().get(0);
        assertEquals("Dana", get(dana, "firstname"));
        assertEquals("+15550101", get(dana, "phonenumber"));
        assertEquals(2, dana.getAsJsonArray("phones").size());
        assertEquals("dana@example.com", get(dana, "emailaddress"));
        assertEquals(ContactsFixture.USER, get(dana, "userID"));
        assertTrue(ContactsView.load_contact);

        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(form).getNextStartedActivity();
        assertEquals(ContactDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(id(dana), details.getStringExtra("contactID"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aContactNeedsAFirstNameAndValidEmails() throws Exception {
        open(intent());
        form.findViewById(R.id.buttonSave).performClick();
        assertEquals("Please enter the first name.", alertMessage());
        latestAlert().dismiss();

        field(R.id.editTextFirstname).setText("Dana");
        row(R.id.layoutEmails, 0).setText("dana@");
        form.findViewById(R.id.buttonSave).performClick();

        assertEquals("Please enter a valid email address: dana@", alertMessage());
        assertTrue(backend.requestsTo("contacts/createContact").isEmpty());
    }

    @Test
    public void aSenderSavedFromAMessageKeepsTheNumberAndTheMessage() throws Exception {
        open(intent().putExtra("phone", "+15550103").putExtra("parent_id", "77"));
        assertEquals("+15550103", row(R.id.layoutPhones, 0).getText().toString());

        field(R.id.editTextFirstname).setText("Eve");
        saveAndWaitForTheAnswer();

        JsonObject eve = backend.table("contacts").all().get(0);
        assertEquals("+15550103", get(eve, "phonenumber"));
        assertEquals("77", get(eve, "parent_id"));
    }

    // J7

    @Test
    public void editingFromTheDetailsChangesTheContactAndTheDetailsReload() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "+15550001", "ann@example.com");
        ann.addProperty("birth_date", "07-04-1990");
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ContactDetails.class).putExtra("contactID", id(ann));
        ActivityController<ContactDetails> details = Robolectric.buildActivity(ContactDetails.class, show).setup();
        waitFor(() -> details.get().textViewTitleActivity.getText().toString().equals("Ann Lee"));
        details.get().findViewById(R.id.layoutEdit).performClick();
        Intent edit = shadowOf(details.get()).getNextStartedActivity();
        details.pause();

        open(edit);
        assertEquals("Edit Contact", ((TextView) form.findViewById(R.id.textViewTitleActivity)).getText().toString());
        assertEquals("Lee", field(R.id.editTextLastname).getText().toString());
        assertEquals("+15550001", row(R.id.layoutPhones, 0).getText().toString());
        assertEquals("Birthday: 07-04-1990", ((TextView) form.findViewById(R.id.textViewBirthday)).getText().toString());
        field(R.id.editTextLastname).setText("Lee-Berg");
        row(R.id.layoutEmails, 0).setText("");
        saveAndWaitForTheAnswer();
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(form.isFinishing());
        assertEquals("Lee-Berg", get(ann, "lastname"));
        assertEquals("", get(ann, "emailaddress"));
        assertEquals("07-04-1990", get(ann, "birth_date"));
        assertEquals(1, backend.table("contacts").all().size());

        details.resume();
        waitFor(() -> details.get().textViewTitleActivity.getText().toString().equals("Ann Lee-berg"));
        assertEquals("Ann Lee-berg", details.get().textViewTitleActivity.getText().toString());
        assertEquals("Email", ((TextView) details.get().findViewById(R.id.merge_email)).getText().toString());
    }

    @Test
    public void aSavedContactReplacesItsCopyInTheListSelection() throws Exception {
        JsonObject ann = contact(backend, "Ann", "Lee", "+15550001", "");
        ContactsView list = Robolectric.buildActivity(ContactsView.class).setup().get();
        waitFor(() -> list.contacts != null && list.contacts.size() == 1);
        list.adapter.getView(0, null, list.contactPulltoRefreshListView.getRefreshableView()).findViewById(R.id.selectContact).performClick();

        open(intent().putExtra("contactID", id(ann)));
        waitFor(() -> field(R.id.editTextFirstname).getText().length() > 0);
        row(R.id.layoutPhones, 0).setText("+15550999");
        saveAndWaitForTheAnswer();

        UserContact selected = list.selectedContacts.get(Integer.parseInt(id(ann)));
        assertEquals("+15550999", selected.getPhonenumber());
        assertEquals(1, list.selectedContacts.size());
    }
}
