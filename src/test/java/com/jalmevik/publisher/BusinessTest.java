package com.jalmevik.publisher;

import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.AppDataPref;
import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.Static_data;
import com.jalmevik.socialnetgate.model.UserContact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import eu.janmuller.android.simplecropimage.CropImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A logged-in user with a complete profile, and the records the business screens work on. */
public abstract class BusinessTest extends BackendTest {

    protected String userID;

    @Before
    public void logIn() {
        Static_data.showYourBusiness = false;
        Static_data.isBusinessempty = false;
        YourBusinessEcosystem.refreshBusiness = false;
        ListUsers.refreshUser = false;
        AppDataPref.CALL_USER_DETAILS = false;
        JsonObject user = record("firstname", "Ann", "lastname", "Berg", "email", "ann@mail.example",
                "email_verify", "yes", "phonenumber", "5551234567", "address1", "1 Main St", "city", "Oslo",
                "state", "Oslo", "zipcode", "0150", "country", "Norway", "birth_date", "1980-01-02",
                "inbound_email", "ann@inbound.example", "plan", "gold", "blog_rename", "", "blog_update", "");
        userID = backend.table("users").add(user).get("id").getAsString();
        prefs.setPrefs("userID", userID);
        prefs.setPrefs("apikey", "key-" + userID);
        prefs.setPrefs("profilecomplete_percentage", "100");
    }

    /** A record from key/value pairs. */
    protected static JsonObject record(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** A business of the logged-in user, as business/createBusiness keeps it; returns its id. */
    protected String business(String name, String profile) {
        JsonObject b = backend.table("businesses").add(record("userID", userID, "businessname", name,
                "profilename", profile, "address1", "2 Harbour Rd", "address2", "Unit 4", "city", "Bergen",
                "state", "Vestland", "zipcode", "5003", "country", "Norway", "description", "Fresh bread",
                "phonenumber", "5550001111", "logo", "", "inbound_email", profile + "@inbound.example",
                "inbound_phone", "", "socialnetgateblog_url", ""));
        b.addProperty("business_id", b.get("id").getAsString());
        return b.get("id").getAsString();
    }

    /** A contact of the logged-in user; returns its id. */
    protected String contact(String first, String last, String email, String phone) {
        return backend.table("contacts").add(record("userID", userID, "firstname", first, "lastname", last,
                "emailaddress", email, "phonenumber", phone, "is_sng", "No", "is_vip", "no", "merged", "No",
                "m_src_contact", "", "src_contact", "phone", "profilephoto", "", "tags", "", "business", ""))
                .get("id").getAsString();
    }

    /** The contact as the contact picker hands it on (parsed from the server's ContactDetails). */
    protected UserContact picked(String contactID) {
        return new Gson().fromJson(backend.table("contacts").byId(contactID), UserContact.class);
    }

    /**
     * Picks a photo as the user does: the button opens the picture popup, "album" the gallery,
     * which hands back a JPEG file; the crop screen then crops it and its result goes back.
     */
    protected void pickImage(Activity screen, View button) throws Exception {
        button.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.buttonalbum).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).create().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The bytes the backend serves at the URL. */
    protected static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
