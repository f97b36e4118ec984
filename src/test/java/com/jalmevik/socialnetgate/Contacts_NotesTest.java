package com.jalmevik.socialnetgate;

import static com.jalmevik.socialnetgate.ContactsFixture.alertMessage;
import static com.jalmevik.socialnetgate.ContactsFixture.contact;
import static com.jalmevik.socialnetgate.ContactsFixture.get;
import static com.jalmevik.socialnetgate.ContactsFixture.id;
import static com.jalmevik.socialnetgate.ContactsFixture.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class Contacts_NotesTest extends BackendTest {

    private JsonObject ann;
    private Contacts_Notes screen;
    private ListView list;

    @Before
    public void logIn() {
        ContactsFixture.logIn(prefs, backend);
        ann = contact(backend, "Ann", "Lee", "", "");
    }

    private JsonObject note(String text) {
        JsonObject note = new JsonObject();
        note.addProperty("user_id", ContactsFixture.USER);
        note.addProperty("contact_id", id(ann));
        note.addProperty("notes", text);
        note.addProperty("inserted_date", "2024-01-02 10:00:00");
        return backend.table("contact_notes").add(note);
    }

    /** Opens the notes as ContactDetails does. */
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Contacts_Notes.class);
        intent.putExtra("contactID", id(ann));
        screen = Robolectric.buildActivity(Contacts_Notes.class, intent).setup().get();
        list = (ListView) screen.findViewById(R.id.notelist);
        waitFor(() -> list.getAdapter() != null);
    }

    private String shown(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.note_textview))
                .getText().toString();
    }

    private void add(String text) {
        ((EditText) screen.findViewById(R.id.notes)).setText(text);
        screen.findViewById(R.id.addbutton).performClick();
    }

    @Test
    public void aNewNoteIsStampedWithTheDateAndListedFirst() throws Exception {
        note("Met at the fair");
        open();
        assertEquals(1, list.getAdapter().getCount());
        String stamp = ((EditText) screen.findViewById(R.id.notes_date)).getText().toString();

        add("Call back on Monday");
        waitFor(() -> list.getAdapter().getCount() == 2);

        String stored = get(backend.table("contact_notes").all().get(1), "notes");
        assertEquals(stamp + "--Call back on Monday", stored);
        assertEquals(stamp + "\nCall back on Monday", shown(0));
        assertEquals("Met at the fair", shown(1));
        assertEquals("", ((EditText) screen.findViewById(R.id.notes)).getText().toString());
    }

    @Test
    public void aNoteEndingInTheSeparatorIsShownWhole() throws Exception {
        note("Met at the fair--");
        open();

        assertEquals("Met at the fair--", shown(0));
    }

    @Test
    public void notesWithoutLettersAndRepeatedNotesAreRefused() throws Exception {
        note("Met at the fair");
        open();

        add("123!!");
        assertEquals("Special Characters are not allowed. Please enter the notes", alertMessage());

        ((EditText) screen.findViewById(R.id.notes_date)).setText("");
        add("Met at the fair");
        assertEquals(screen.getString(R.string.contacts_note_duplicate), alertMessage());

        add("   ");
        assertEquals("Please enter the notes", alertMessage());
        assertTrue(backend.requestsTo("contacts/addContactNotes").isEmpty());
    }

    @Test
    public void aDuplicateOfADatedNoteIsRefused() throws Exception {
        open();
        add("Call back on Monday");
        waitFor(() -> list.getAdapter().getCount() == 1);

        add("Call back on Monday");

        assertEquals(screen.getString(R.string.contacts_note_duplicate), alertMessage());
        assertEquals(1, backend.requestsTo("contacts/addContactNotes").size());
    }

    @Test
    public void aNoteTakesAtMost250Characters() throws Exception {
        open();
        EditText notes = (EditText) screen.findViewById(R.id.notes);
        notes.setText(new String(new char[299]).replace('\0', 'a'));
        assertEquals(250, notes.getText().length());
        assertEquals("0", ((TextView) screen.findViewById(R.id.notes_remaining_charcters1)).getText().toString());
    }

    @Test
    public void aNoteOpensInADialogWhoseCancelDeletesIt() throws Exception {
        note("Met at the fair");
        note("Likes golf");
        open();

        list.getAdapter().getView(0, null, list).findViewById(R.id.note_textview).performClick();
        Dialog dialog = latestDialog();
        assertEquals("Likes golf", ((TextView) dialog.findViewById(R.id.notestext)).getText().toString());
        dialog.findViewById(R.id.custom_cancel).performClick();
        waitFor(() -> alertMessage().length() > 0);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Met at the fair", shown(0));
        assertEquals(1, backend.table("contact_notes").all().size());
        assertEquals("The note is removed", alertMessage());
    }
}
