package com.jalmevik.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class AddBusinessTest extends BusinessTest {

    private AddBusiness screen;

    @Before
    public void open() throws Exception {
        screen = Robolectric.buildActivity(AddBusiness.class).setup().get();
        waitFor(() -> ReflectionHelpers.getField(screen, "countries") != null);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String field(int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private void fillForm(String profile) {
        type(R.id.editTextProfileName, profile);
        type(R.id.editTextbusenessname, "Berg Bakery");
        type(R.id.editTextaddress1, "2 Harbour Rd");
        type(R.id.editTextCity, "Bergen");
        type(R.id.editTextState, "Vestland");
        type(R.id.editTextzipcode, "5003");
        type(R.id.editTextDscription, "Fresh bread");
        type(R.id.editTextPhone, "5550001111");
        screen.findViewById(R.id.editTextcountry).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView countries = popup.getContentView().findViewById(R.id.listcountries);
        shadowOf(countries).performItemClick(1);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return dialog() == null ? "" : shadowOf(dialog()).getMessage().toString();
    }

    private void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createsTheBusinessWithItsCroppedLogoAndOpensItsSetup() throws Exception {
        fillForm("bergbakery");
        assertEquals("India", field(R.id.editTextcountry));
        pickImage(screen, screen.findViewById(R.id.buttonimage));
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> message().equals("Your business ecosystem is added successfully"));

        JsonObject business = backend.table("businesses").first("profilename", "bergbakery");
        assertEquals("Berg Bakery", business.get("businessname").getAsString());
        assertEquals("India", business.get("country").getAsString());
        assertEquals("5550001111", business.get("phonenumber").getAsString());
        assertEquals("", business.get("address2").getAsString());
        assertTrue(fetch(business.get("logo").getAsString()).length > 0);
        assertEquals(business.get("id").getAsString(), prefs.getPrefs("businessID"));

        ok();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublisherBusinessSetup.class.getName(), next.getComponent().getClassName());
        assertTrue(YourBusinessEcosystem.refreshBusiness);
    }

    @Test
    public void aProfileNameWithASpaceIsRefused() {
        fillForm("berg bakery");
        screen.findViewById(R.id.buttonSubmit).performClick();

        assertEquals("Profile name doesn't allow Space & special characters", message());
        assertTrue(backend.requestsTo("business/createBusiness").isEmpty());
    }

    @Test
    public void anEmptyFieldIsNamed() {
        fillForm("bergbakery");
        type(R.id.editTextCity, " ");
        screen.findViewById(R.id.buttonSubmit).performClick();

        assertEquals("City is empty.\n Please fill all details to create an ecosystem", message());
        assertTrue(backend.requestsTo("business/createBusiness").isEmpty());
    }

    @Test
    public void aClearedSecondAddressLineIsNotSentFromAnEarlierTry() throws Exception {
        fillForm("berg bakery");
        type(R.id.editTextaddress2, "Unit 4");
        screen.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Profile name doesn't allow Space & special characters", message());
        ok();
        type(R.id.editTextProfileName, "bergbakery");
        type(R.id.editTextaddress2, "");
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> message().equals("Your business ecosystem is added successfully"));

        assertEquals("", backend.table("businesses").first("profilename", "bergbakery").get("address2").getAsString());
    }

    @Test
    public void aProfileNameInUseIsRefusedByTheServer() throws Exception {
        business("Other Bakery", "bergbakery");
        fillForm("BergBakery");
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> message().contains("already exist"));

        assertEquals("Profile name BergBakery already exist, please choose another", message());
        assertEquals(1, backend.table("businesses").all().size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aRetryAfterARefusedProfileNameSendsTheUploadedLogo() throws Exception {
        business("Other Bakery", "bergbakery");
        fillForm("bergbakery");
        pickImage(screen, screen.findViewById(R.id.buttonimage));
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> message().contains("already exist"));
        ok();
        type(R.id.editTextProfileName, "bergbread");
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> message().equals("Your business ecosystem is added successfully"));

        JsonObject business = backend.table("businesses").first("profilename", "bergbread");
        assertTrue(fetch(business.get("logo").getAsString()).length > 0);
        assertEquals(1, backend.requestsTo("files/bplogoUpload").size());
    }

    @Test
    public void aFacebookPageFillsTheFormAndIsLinkedToTheNewBusiness() throws Exception {
        backend.table("users").byId(userID).addProperty("fb_access_token", "fb-user-token");
        prefs.setPrefs("fb_access_token", "fb-user-token");
        JsonObject page = record("access_token", "fb-user-token", "page_id", "301", "page_name", "Berg Bakery",
                "page_access_token", "fb-page-token", "page_profile_image", "http://127.0.0.1:9/page.jpg",
                "username", "bergbakery", "about", "Fresh bread every day", "phone", "5550001111");
        page.add("location", record("street", "2 Harbour Rd", "city", "Bergen", "state", "Vestland", "zip", "5003",
                "country", "Norway"));
        backend.table("facebook_pages").add(page);

        screen.findViewById(R.id.connecttoFacebook).performClick();
        ListView pages = screen.findViewById(R.id.listFBPages);
        waitFor(() -> pages.getAdapter() != null);
        shadowOf(pages).performItemClick(0);
        waitFor(() -> field(R.id.editTextCity).equals("Bergen"));

        assertEquals("Berg Bakery", field(R.id.editTextbusenessname));
        assertEquals("Norway", field(R.id.editTextcountry));
        assertEquals("Fresh bread every day", field(R.id.editTextDscription));
        type(R.id.editTextProfileName, "bergbakery");
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> message().equals("Your business ecosystem is added successfully"));
        ok();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        JsonObject business = backend.table("businesses").first("profilename", "bergbakery");
        assertEquals("http://127.0.0.1:9/page.jpg", business.get("logo").getAsString());
        assertEquals("301", business.get("facebook_pageid").getAsString());
        assertEquals("fb-page-token", business.get("facebook_pageaccesstoken").getAsString());
        assertEquals(PublisherBusinessSetup.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAFacebookLoginTheUserIsAskedToReconnect() throws Exception {
        screen.findViewById(R.id.connecttoFacebook).performClick();
        waitFor(() -> message().length() > 0);

        assertEquals("Try to reconnect facebook to get pages", message());
    }
}
