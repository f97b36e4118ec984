package com.jalmevik.socialnetgate;

import static com.jalmevik.socialnetgate.ContactsFixture.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactUploadServiceTest extends BackendTest {

    /** The phone's contacts: each lookup key with its vCard, as the contacts provider serves them. */
    static final Map<String, String> PHONE = new LinkedHashMap<String, String>();

    /** Stands in for the phone's contacts provider: the phone numbers table and each contact's vCard. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY});
            for (String key : PHONE.keySet()) {
                cursor.addRow(new Object[] {key});
            }
            return cursor;
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                File card = File.createTempFile("card", ".vcf");
                try (FileOutputStream out = new FileOutputStream(card)) {
                    out.write(PHONE.get(uri.getLastPathSegment()).getBytes("UTF-8"));
                }
                return new AssetFileDescriptor(ParcelFileDescriptor.open(card, ParcelFileDescriptor.MODE_READ_ONLY),
                        0, card.length());
            } catch (IOException e) {
                throw new FileNotFoundException(e.toString());
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void logIn() {
        ContactsFixture.logIn(prefs, backend);
        PHONE.clear();
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        prefs.setPrefs("phonecontact_update", "No");
    }

    private void upload() {
        Robolectric.buildService(ContactUploadService.class).create().startCommand(0, 1);
    }

    @Test
    public void thePhoneContactsBecomeContactsOfTheUser() throws Exception {
        PHONE.put("k1", "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Lee;Ann;;;\r\nFN:Ann Lee\r\n"
                + "TEL;TYPE=CELL:+1 555-0001\r\nEMAIL;TYPE=HOME:ann@example.com\r\nBDAY:1990-07-04\r\nEND:VCARD\r\n");
        PHONE.put("k2", "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Bob\r\nTEL:+15550002\r\nEND:VCARD\r\n");
        ContactsView.load_contact = false;

        upload();
        waitFor(() -> prefs.getPrefs("vcf_uploaded").equals("done"));

        List<JsonObject> contacts = backend.table("contacts").all();
        assertEquals(2, contacts.size());
        JsonObject ann = contacts.get(0);
        assertEquals("Ann", get(ann, "firstname"));
        assertEquals("Lee", get(ann, "lastname"));
        assertEquals("+15550001", get(ann, "phonenumber"));
        assertEquals("ann@example.com", get(ann, "emailaddress"));
        assertEquals("07-04-1990", get(ann, "birth_date"));
        assertEquals("phone", get(ann, "src_contact"));
        assertEquals("Bob", get(contacts.get(1), "firstname"));
        assertEquals("", prefs.getPrefs("contactsupload"));
        assertEquals("Yes", prefs.getPrefs("phonecontact_update"));
        assertTrue(ContactsView.load_contact);

        upload();
        waitFor(() -> backend.requestsTo("files/vcfupload").size() == 2 && prefs.getPrefs("contactsupload").isEmpty());
        assertEquals(2, backend.table("contacts").all().size());
    }

    @Test
    public void aPhoneWithoutContactsUploadsNothing() throws Exception {
        upload();
        waitFor(() -> !prefs.getPrefs("contactsupload").equals("uploading"));

        assertEquals("", prefs.getPrefs("contactsupload"));
        assertTrue(backend.requestsTo("files/vcfupload").isEmpty());
        assertEquals("No", prefs.getPrefs("phonecontact_update"));
    }
}
