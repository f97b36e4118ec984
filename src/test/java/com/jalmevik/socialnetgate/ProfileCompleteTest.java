package com.jalmevik.socialnetgate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.publisher.ListUsers;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Settings: each part of the profile, edited the way the user edits it. */
public class ProfileCompleteTest extends BackendTest {

    private JsonObject user;
    private ProfileComplete screen;

    private void open(String from, String... keysAndValues) {
        user = SignedInUser.add(backend, prefs, keysAndValues);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileComplete.class);
        if (from != null) {
            intent.putExtra("from", from);
        }
        screen = Robolectric.buildActivity(ProfileComplete.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String stored(String key) {
        return user.has(key) ? user.get(key).getAsString() : "";
    }

    private static String message() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void nameIsUpdated() throws Exception {
        open(null);
        screen.findViewById(R.id.namelayout).performClick();
        assertEquals("Ann", text(R.id.f_name));
        type(R.id.f_name, "Anna");
        type(R.id.L_name, "Lind");
        screen.findViewById(R.id.buttonOKname).performClick();
        waitFor(() -> "Successfully updated".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Anna Lind", text(R.id.textViewName));
        assertEquals("Anna", stored("firstname"));
        assertEquals("Lind", stored("lastname"));
    }

    @Test
    public void phoneNumberOfTheChosenCountryIsUpdated() throws Exception {
        open(null);
        screen.findViewById(R.id.layoutPhoneNumber).performClick();
        Spinner spinner = (Spinner) screen.findViewById(R.id.spinner1);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals("India")) {
                spinner.setSelection(i);
            }
        }
        ShadowLooper.idleMainLooper();
        type(R.id.editTextPhone, "12345");
        screen.findViewById(R.id.buttonOKPhone).performClick();
        assertEquals(screen.getString(R.string.contacts_edit_invalid_ph), message());

        type(R.id.editTextPhone, "9876543210");
        screen.findViewById(R.id.buttonOKPhone).performClick();
        waitFor(() -> "Phone number has been updated".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("+919876543210", stored("phonenumber"));
        assertEquals("+919876543210", text(R.id.textViewNamePhonenumber));
        assertEquals(1, backend.requestsTo("user/updateUserPhonenumber").size());
    }

    @Test
    public void addressWithCountryFromTheListCompletesTheProfileAndReturnsToContacts() throws Exception {
        // everything but the address is done; the country id the user details hold is shown by name
        open("Contacts", "email_verify", "yes", "phonenumber", "+919876543210",
                "birth_date", "7-4-1990", "inbound_email", "ann@inbound.example", "country", "4");
        TextView country = (TextView) screen.findViewById(R.id.editTextCountry);
        waitFor(() -> country.getText().toString().equals("Sweden"));
        assertEquals("Sweden", country.getText().toString());

        screen.findViewById(R.id.layoutMailingAddress).performClick();
        type(R.id.editTextAddress1, "1 Main Street");
        type(R.id.editTextAddress2, "");
        type(R.id.editTextCity, "Pune");
        type(R.id.editTextState, "Maharashtra");
        type(R.id.editTextZip, "411001");
        country.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listcountries);
        shadowOf(list).performItemClick(1);
        assertEquals("India", country.getText().toString());

        screen.findViewById(R.id.buttonOKMailingAddress).performClick();
        waitFor(() -> screen.isFinishing());

        assertEquals("1 Main Street", stored("address1"));
        assertEquals("Pune", stored("city"));
        assertEquals("411001", stored("zipcode"));
        assertEquals("India", stored("country"));
        assertEquals("100", prefs.getPrefs("profilecomplete_percentage"));
        assertEquals(ContactsView.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void birthDateOfAnAdultIsUpdatedAndAChildsRefused() throws Exception {
        open(null);
        screen.findViewById(R.id.layoutDateOfBirth).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = (DatePicker) shadowOf(dialog).getView();
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 10, 0, 1);
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Date is invalid", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.layoutDateOfBirth).performClick();
        picker = (DatePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        picker.updateDate(1990, 6, 4);
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> stored("birth_date").length() > 0);

        assertEquals("7-4-1990", stored("birth_date"));
        assertEquals("7-4-1990", text(R.id.textViewDateofBirth));
        assertEquals(1, backend.requestsTo("user/updateUserDOB").size());
    }

    @Test
    public void inboundEmailNameIsSetOrATakenOneGetsSuggestions() throws Exception {
        JsonObject other = new JsonObject();
        other.addProperty("inbound_email", "ann@inbound.example");
        backend.table("users").add(other);
        open(null);
        screen.findViewById(R.id.edit_blog).performClick();
        type(R.id.blog_creation, "ann");
        screen.findViewById(R.id.profile_emailid_OK).performClick();
        waitFor(() -> screen.findViewById(R.id.blog_suggestion_layout).getVisibility() == View.VISIBLE);

        assertEquals("ann@inbound.example is taken. Please choose another name", message());
        assertEquals("ann2", text(R.id.blog_suggestion2));
        screen.findViewById(R.id.blog_suggestion1).performClick();
        assertEquals("ann1", text(R.id.blog_creation));

        screen.findViewById(R.id.profile_emailid_OK).performClick();
        waitFor(() -> stored("inbound_email").equals("ann1@inbound.example"));
        waitFor(() -> text(R.id.textView_blog).equals("ann1@inbound.example"));

        assertEquals("ann1@inbound.example", text(R.id.textView_blog));
        assertEquals("ann1@inbound.example", prefs.getPrefs("inbound_email"));
        assertEquals("android", backend.requestsTo("user/personalInboundSet").get(1).get("source"));
    }

    @Test
    public void aSecondTakenInboundNameGetsItsOwnSuggestions() throws Exception {
        for (String taken : new String[] {"ann", "bob"}) {
            JsonObject other = new JsonObject();
            other.addProperty("inbound_email", taken + "@inbound.example");
            backend.table("users").add(other);
        }
        open(null);
        screen.findViewById(R.id.edit_blog).performClick();
        type(R.id.blog_creation, "ann");
        screen.findViewById(R.id.profile_emailid_OK).performClick();
        waitFor(() -> message().startsWith("ann@"));
        type(R.id.blog_creation, "bob");
        screen.findViewById(R.id.profile_emailid_OK).performClick();
        waitFor(() -> message().startsWith("bob@"));

        assertEquals("bob1", text(R.id.blog_suggestion1));
        assertEquals("bob3", text(R.id.blog_suggestion3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.blog_suggestion3).getVisibility());
    }

    @Test
    public void passwordIsChangedOnlyWithTheOldOne() throws Exception {
        open(null);
        screen.findViewById(R.id.layoutMailingpwd).performClick();
        type(R.id.password_old, "secret");
        type(R.id.password_new, "newpass");
        type(R.id.conformmpwd_edittext, "newpas");
        screen.findViewById(R.id.password_ok).performClick();
        assertEquals("New Password and  Confirm Password doesnt match", message());

        type(R.id.password_old, "wrong");
        type(R.id.conformmpwd_edittext, "newpass");
        screen.findViewById(R.id.password_ok).performClick();
        waitFor(() -> message().equals("Incorrect Old Password"));
        assertEquals("secret", stored("password"));

        type(R.id.password_old, "secret");
        screen.findViewById(R.id.password_ok).performClick();
        waitFor(() -> message().equals("Password Changed Successfully"));
        assertEquals("newpass", stored("password"));
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout3).getVisibility());
    }

    @Test
    public void photoFromTheGalleryIsCroppedUploadedAndBecomesTheProfilePhoto() throws Exception {
        open(null);
        screen.findViewById(R.id.photoupdate).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.buttonalbum).performClick();
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picked = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        String path = crop.intent.getStringExtra(CropImage.IMAGE_PATH);
        assertEquals(300, crop.intent.getIntExtra(CropImage.OUTPUT_X, 0));

        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(CropImage.IMAGE_PATH, path));
        waitFor(() -> message().equals("Profile image updated successfully"));
        String url = stored("userprofilephoto");
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), IOUtils.toByteArray(served));
        }

        // OK fetches the user details again, which carry the new photo
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> prefs.getPrefs("userprofilephoto").equals(url));
        assertEquals(url, prefs.getPrefs("userprofilephoto"));
    }

    @Test
    public void verifyEmailMailsTheLink() throws Exception {
        open(null, "email_verify", "no");
        assertEquals("Verify your Email Address", text(R.id.textViewEmailProfileinfo));
        screen.findViewById(R.id.validate).performClick();
        assertEquals("please check your mail", ShadowToast.getTextOfLatestToast());
        waitFor(() -> message().startsWith("A verification email"));

        assertEquals("A verification email has been sent to ann@example.com", message());
        assertEquals("ann@example.com", backend.table("mails").all().get(0).get("to").getAsString());
    }

    @Test
    public void tabsOpenTheOtherSettingsScreens() {
        open(null);
        int[] views = {R.id.Connect_frame1, R.id.Board_frame1, R.id.Business_frame1, R.id.Invite_frame1};
        Class<?>[] screens = {InfluenceCalc.class, Board.class, ListUsers.class, Invite.class};
        for (int i = 0; i < views.length; i++) {
            screen.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        screen.footerLayout.findViewById(R.id.back).performClick();
        assertEquals(InfluenceCalc.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.footerLayout.findViewById(R.id.next).performClick();
        assertEquals(Board.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePlanLinkShowsTheSupportContactTheSplashFetched() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(() -> backend.requestsTo("user/getsupport_info").size() == 1
                && prefs.getPrefs("resultmessage_cantact").length() > 0);
        open(null);
        screen.findViewById(R.id.layout_plan).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("For support call @ap1l1u1s1_800_555_0100 or email #asupport_socialnetgated1o1texample", message());
    }
}
