package com.jalmevik.socialnetgate;

import static com.jalmevik.socialnetgate.ContactsFixture.alertMessage;
import static com.jalmevik.socialnetgate.ContactsFixture.contact;
import static com.jalmevik.socialnetgate.ContactsFixture.get;
import static com.jalmevik.socialnetgate.ContactsFixture.id;
import static com.jalmevik.socialnetgate.ContactsFixture.latestAlert;
import static com.jalmevik.socialnetgate.ContactsFixture.latestDialog;
import static com.jalmevik.socialnetgate.ContactsFixture.latestPopup;
import static com.jalmevik.socialnetgate.ContactsFixture.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmevik.publisher.CardContactEdit;

import java.io.ByteArrayInputStream;
import java.util.List;

import fakebackend.FakeBackend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import eu.janmuller.android.simplecropimage.CropImage;

public class ContactDetailsTest extends BackendTest {

    private ActivityController<ContactDetails> controller;
    private ContactDetails screen;
    private JsonObject ann;

    @Before
    public void logIn() {
        ContactsFixture.logIn(prefs, backend);
        ann = contact(backend, "ann", "LEE", "+15550001", "ann@example.com");
    }

    /** Opens the details as the contact list does, and waits for them. */
    private void open(JsonObject contact) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetails.class);
        intent.putExtra("contactID", id(contact));
        intent.putExtra("isSng", get(contact, "is_sng"));
        intent.putExtra("isVIP", get(contact, "is_vip"));
        controller = Robolectric.buildActivity(ContactDetails.class, intent).setup();
        screen = controller.get();
        String title = screen.getString(R.string.activity_contactdetails_name);
        waitFor(() -> !title.equals(screen.textViewTitleActivity.getText().toString()) || screen.isFinishing());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String labels(int layoutId) {
        LinearLayout layout = (LinearLayout) screen.findViewById(layoutId);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            all.append(((TextView) layout.getChildAt(i).findViewById(R.id.tag_textview_layout)).getText()).append(';');
        }
        return all.toString();
    }

    private FakeBackend.Request last(String path) throws Exception {
        waitFor(() -> !backend.requestsTo(path).isEmpty());
        List<FakeBackend.Request> requests = backend.requestsTo(path);
        return requests.get(requests.size() - 1);
    }

    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private void waitForAlert() throws Exception {
        waitFor(() -> alertMessage().length() > 0);
    }

    // J5

    @Test
    public void detailsShowPhonesEmailsAddressTagsAndEcosystems() throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("userID", ContactsFixture.USER);
        tag.addProperty("tagname", "Golf");
        backend.table("tags").add(tag);
        JsonObject business = new JsonObject();
        business.addProperty("userID", ContactsFixture.USER);
        business.addProperty("businessname", "Bakery");
        backend.table("businesses").add(business);
        ann.addProperty("tags", id(tag));
        ann.addProperty("business", id(business));
        JsonArray phones = new JsonArray();
        for (String number : new String[] {"+15550001", "+15550002"}) {
            JsonObject phone = new JsonObject();
            phone.addProperty("id", number.substring(8));
            phone.addProperty("phonenumber", number);
            phones.add(phone);
        }
        ann.add("phones", phones);
        JsonArray addresses = new JsonArray();
        JsonObject address = new JsonObject();
        for (String[] kv : new String[][] {{"id", "9"}, {"address1", "12 Main St"}, {"address2", "Apt 4"},
                {"city", "Springfield"}, {"state", "IL"}, {"zipcode", "62701"}, {"country", "country"}}) {
            address.addProperty(kv[0], kv[1]);
        }
        addresses.add(address);
        ann.add("addresses", addresses);
        open(ann);

        assertEquals("Ann Lee", screen.textViewTitleActivity.getText().toString());
        assertEquals("+15550001", text(R.id.merge_phonenumber));
        LinearLayout extra = (LinearLayout) screen.findViewById(R.id.extra_phone);
        assertEquals(1, extra.getChildCount());
        assertEquals("+15550002",
                ((TextView) extra.getChildAt(0).findViewById(R.id.merge_phonenumber_extra)).getText().toString());
        assertEquals("ann@example.com", text(R.id.merge_email));
        assertEquals("12 Main St Apt 4, Springfield, IL, 62701", text(R.id.editTextAddress1));
        assertEquals("Golf;", labels(R.id.linear_tag_layout));
        assertEquals("Bakery;", labels(R.id.layout_business_linear));
        assertEquals("A", text(R.id.first_name_));
        assertEquals("L", text(R.id.last_name_));
    }

    @Test
    public void aDeletedContactClosesTheScreen() throws Exception {
        backend.table("contacts").remove(ann);
        open(ann);
        waitFor(() -> screen.isFinishing());

        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
    }

    // J9

    @Test
    public void theStarMakesTheContactAVipAndBack() throws Exception {
        open(ann);
        View star = screen.findViewById(R.id.imageviewVIP);
        assertEquals("no", star.getContentDescription().toString());

        star.performClick();
        waitForAlert();
        assertTrue(alertMessage().startsWith("Record updated successfully"));
        assertEquals("yes", star.getContentDescription().toString());
        assertEquals("yes", get(ann, "is_vip"));
        assertEquals("Yes", last("contacts/set_unset_vip").get("vip"));

        latestAlert().dismiss();
        star.performClick();
        waitFor(() -> get(ann, "is_vip").equals("no"));
        waitForAlert();
        assertEquals("No", last("contacts/set_unset_vip").get("vip"));
        assertEquals("no", star.getContentDescription().toString().toLowerCase());
    }

    // J8

    @Test
    public void aNewPhotoFromTheAlbumIsUploadedAndKept() throws Exception {
        open(ann);
        screen.findViewById(R.id.imageViewProfilePic).performClick();
        latestPopup().getContentView().findViewById(R.id.buttonalbum).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] image = "not really a jpeg".getBytes("UTF-8");
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("image-path", crop.intent.getStringExtra("image-path")));

        waitFor(() -> !get(ann, "profilephoto").contains("no-user-image"));
        waitForAlert();
        assertTrue(alertMessage().endsWith("has updated"));
        assertTrue(last("files/postImgfile").files.get("file").fileName.endsWith(".jpg"));
        String url = get(ann, "profilephoto");
        assertEquals(url, last("contacts/updateContact_profilephoto").get("profilephoto"));
        java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals("not really a jpeg", new String(org.apache.commons.io.IOUtils.toByteArray(served.getInputStream()), "UTF-8"));
    }

    // J10

    @Test
    public void theTagPopupAssignsTheCheckedTags() throws Exception {
        JsonObject golf = new JsonObject();
        golf.addProperty("userID", ContactsFixture.USER);
        golf.addProperty("tagname", "Golf");
        backend.table("tags").add(golf);
        open(ann);

        screen.findViewById(R.id.tag_layout_imageview).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        View popup = latestPopup().getContentView();
        ListView tags = (ListView) popup.findViewById(R.id.listcontacts);
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.imageViewSelected).performClick();
        popup.findViewById(R.id.buttonApply).performClick();
        waitForAlert();

        assertEquals(id(golf), get(ann, "tags"));
        assertEquals("Golf;", labels(R.id.linear_tag_layout));
    }

    @Test
    public void aTagNamedInThePopupIsCreatedAndAssigned() throws Exception {
        open(ann);
        screen.findViewById(R.id.tag_layout_imageview).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        View popup = latestPopup().getContentView();

        ((EditText) popup.findViewById(R.id.editTextTagName)).setText("Family");
        popup.findViewById(R.id.buttonApply).performClick();
        waitFor(() -> get(ann, "tags").length() > 0);

        assertEquals("Family", get(backend.table("tags").all().get(0), "tagname"));
        assertEquals(id(backend.table("tags").all().get(0)), get(ann, "tags"));
    }

    // J11

    @Test
    public void theEcosystemDialogAssignsTheCheckedBusinesses() throws Exception {
        JsonObject business = new JsonObject();
        business.addProperty("userID", ContactsFixture.USER);
        business.addProperty("businessname", "Bakery");
        backend.table("businesses").add(business);
        open(ann);

        screen.findViewById(R.id.imageview_business).performClick();
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.businesslist) != null);
        Dialog dialog = latestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.businesslist);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageViewSelected).performClick();
        dialog.findViewById(R.id.textview_ok).performClick();
        waitFor(() -> get(ann, "business").length() > 0);

        assertEquals(id(business), get(ann, "business"));
        assertEquals("Bakery;", labels(R.id.layout_business_linear));
    }

    @Test
    public void withoutEcosystemsTheUserIsTold() throws Exception {
        open(ann);
        screen.findViewById(R.id.imageview_business).performClick();
        waitForToast("You have not created any Business Ecosystem");
    }

    // J13

    @Test
    public void inviteFromTheMenuSendsTheInvitation() throws Exception {
        open(ann);
        screen.findViewById(R.id.footerLayout).findViewById(R.id.next).performClick();
        menu("Invite");
        waitForToast(screen.getString(R.string.contacts_details_invi_succ));

        assertEquals(id(ann), last("contacts/contactInvite").get("contactsids"));
        assertEquals(1, backend.table("invitations").all().size());
    }

    @Test
    public void aContactWithoutPhoneOrEmailCannotBeInvited() throws Exception {
        JsonObject bare = contact(backend, "Bo", "Bare", "5550009", "");
        open(bare);
        screen.findViewById(R.id.layoutInvite).performClick();

        assertEquals(screen.getString(R.string.contacts_details_error_invite), alertMessage());
        assertTrue(backend.requestsTo("contacts/contactInvite").isEmpty());
    }

    // J17

    @Test
    public void removeDeletesTheContactAndCloses() throws Exception {
        ContactsView.load_contact = false;
        open(ann);
        screen.findViewById(R.id.footerLayout).findViewById(R.id.next).performClick();
        menu("Remove");
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.isFinishing());

        assertTrue(backend.table("contacts").all().isEmpty());
        assertEquals("ann LEE " + screen.getString(R.string.contacts_details_del), ShadowToast.getTextOfLatestToast());
        assertTrue(ContactsView.load_contact);
    }

    // J18, J19, J20

    @Test
    public void aCallIsLoggedWhenTheUserComesBack() throws Exception {
        open(ann);
        screen.findViewById(R.id.imageViewPhone1).performClick();
        assertEquals("tel:+15550001", shadowOf(screen).getNextStartedActivity().getDataString());

        controller.pause().resume();

        FakeBackend.Request log = last("contacts/contactCallLog");
        assertEquals(id(ann), log.get("contactID"));
        assertEquals("+15550001", log.get("phonenumber"));
    }

    @Test
    public void aTextIsLoggedWhenTheUserComesBack() throws Exception {
        open(ann);
        screen.findViewById(R.id.imageViewMessage1).performClick();
        assertEquals("smsto:+15550001", shadowOf(screen).getNextStartedActivity().getDataString());

        controller.pause().resume();

        assertEquals("+15550001", last("contacts/contactTextLog").get("phonenumber"));
        waitFor(() -> backend.table("contact_activities").all().size() == 1);
        assertEquals("Text", get(backend.table("contact_activities").all().get(0), "ctype"));
    }

    @Test
    public void tappingTheEmailOpensTheMailAppAndLogsIt() throws Exception {
        open(ann);
        screen.findViewById(R.id.merge_email).performClick();

        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals("message/rfc822", mail.getType());
        FakeBackend.Request log = last("contacts/sentEmailtoContact");
        assertEquals(id(ann), log.get("contactID"));
        assertEquals("ann@example.com", log.get("emailaddress"));
    }

    // J21

    @Test
    public void aMissingPhoneOfAnSngContactCanBeAskedFor() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("id", "2");
        user.addProperty("email", "cy@example.com");
        backend.table("users").add(user);
        JsonObject cy = contact(backend, "Cy", "Young", "", "cy@example.com");
        open(cy);
        waitFor(() -> text(R.id.merge_phonenumber).startsWith("[Ask"));
        assertEquals("[Ask Cy Young]", text(R.id.merge_phonenumber));

        screen.findViewById(R.id.merge_phonenumber).performClick();
        waitForAlert();

        assertEquals("[Asked Cy Young]", text(R.id.merge_phonenumber));
        assertEquals(screen.getString(R.string.contacts_details_req_pro), alertMessage());
        assertEquals("phone", get(backend.table("detail_requests").all().get(0), "detailrequest"));
    }

    // J7, J22, J23 (the screens this one opens)

    @Test
    public void editHistoryAndNotesOpenTheirScreensForThisContact() throws Exception {
        open(ann);

        screen.findViewById(R.id.layoutEdit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardContactEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(id(ann), edit.getStringExtra("contactID"));
        assertEquals("Contacts", edit.getStringExtra("from"));
        assertTrue(edit.getStringExtra("result").contains("\"ContactDetails\""));

        screen.findViewById(R.id.layoutHistory).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(id(ann), history.getStringExtra("contactID"));

        screen.findViewById(R.id.note_layout_imageview).performClick();
        Intent notes = shadowOf(screen).getNextStartedActivity();
        assertEquals(Contacts_Notes.class.getName(), notes.getComponent().getClassName());
        assertEquals(id(ann), notes.getStringExtra("contactID"));
    }
}
