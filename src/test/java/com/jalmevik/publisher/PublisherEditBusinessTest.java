package com.jalmevik.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.UserBusiness;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PublisherEditBusinessTest extends BusinessTest {

    private JsonObject record;
    private PublisherEditBusiness screen;

    /** Opened as the business's set-up page opens it: the business and the user's id, the business chosen. */
    @Before
    public void open() throws Exception {
        String bakery = business("Berg Bakery", "bergbakery");
        record = backend.table("businesses").byId(bakery);
        prefs.setPrefs("businessID", bakery);
        screen = Robolectric.buildActivity(PublisherEditBusiness.class, new Intent()
                .putExtra("business", new Gson().fromJson(record, UserBusiness.class))
                .putExtra("userID", userID)).setup().get();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private void waitForTheSetup() throws Exception {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublisherBusinessSetup.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void savesTheChangedDetailsKeepingTheRestAndReturnsToTheSetup() throws Exception {
        assertEquals("Unit 4", field(R.id.editTextaddress2).getText().toString());
        field(R.id.editTextbusenessname).setText("Berg Bakery & Cafe");
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitForTheSetup();

        assertEquals("Business details updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Berg Bakery & Cafe", record.get("businessname").getAsString());
        assertEquals("Unit 4", record.get("address2").getAsString());
        assertEquals("Bergen", record.get("city").getAsString());
        assertTrue(YourBusinessEcosystem.refreshBusiness);
    }

    @Test
    public void aNewLogoIsUploadedAndBecomesTheBusinessLogo() throws Exception {
        pickImage(screen, screen.findViewById(R.id.buttonimage));
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitForTheSetup();

        assertEquals(1, backend.requestsTo("files/bplogoUpload").size());
        assertTrue(fetch(record.get("logo").getAsString()).length > 0);
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedGoesToTheCropper() throws Exception {
        ActivityController<PublisherEditBusiness> controller = Robolectric.buildActivity(PublisherEditBusiness.class,
                screen.getIntent()).setup();
        controller.get().findViewById(R.id.buttonimage).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.buttoncamera).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());

        Intent crop = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getStringExtra(CropImage.IMAGE_PATH).endsWith("image001.jpg"));
    }

    @Test
    public void anEmptyFieldIsRefusedButTheSecondAddressLineMayBeEmpty() throws Exception {
        field(R.id.editTextaddress2).setText("");
        field(R.id.editTextbusenessname).setText(" ");
        screen.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("businessname_ is empty.\n Please fill all details to create an ecosystem",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(backend.requestsTo("publisher/updateBusinessInfo").isEmpty());

        field(R.id.editTextbusenessname).setText("Berg Bakery");
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitForTheSetup();
        assertEquals("", record.get("address2").getAsString());
    }

    @Test
    public void aProfileNameInUseKeepsTheScreenOpen() throws Exception {
        business("Lund Books", "lundbooks");
        field(R.id.editTextProfileName).setText("lundbooks");
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("Profile name lundbooks already exist, please choose another",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("bergbakery", record.get("profilename").getAsString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aBusinessNoLongerOnTheServerIsReportedAndTheScreenStaysOpen() throws Exception {
        record.addProperty("userID", "someone else");
        screen.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("Business not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
