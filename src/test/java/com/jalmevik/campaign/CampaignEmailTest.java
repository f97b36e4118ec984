package com.jalmevik.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.ServiceEmailCampaign;
import com.jalmevik.socialnetgate.model.FileUploadCamp;

import fakebackend.FakeBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CampaignEmailTest extends CampaignTestBase {

    private Campaign campaign;
    private Campaign_email composer;

    private void compose(String title, String subject, String message) {
        campaign = openCampaign();
        composer = (Campaign_email) openComposer(campaign, R.id.campaign_email_llayout);
        ((EditText) campaign.findViewById(R.id.sms_campaign_title)).setText(title);
        ((EditText) campaign.findViewById(R.id.textview_emailsub)).setText(subject);
        ((EditText) campaign.findViewById(R.id.sms_campaign_msg)).setText(message);
    }

    private void chooseRecipients(String... addresses) throws Exception {
        click(campaign, R.id.campaignsend);
        ChooseContactsCampaign chooser = openChooser(campaign);
        tick(chooser, addresses);
        finishChooser(campaign, chooser);
    }

    @Test
    public void composeWithANameTokenAndSendFromTheUsersInboundAddress() throws Exception {
        contact("21", "Bo", "Berg", of(), of("41=bo@example.com", "42=bo@work.example"));
        compose("News", "Our news", "Hello");
        EditText message = (EditText) campaign.findViewById(R.id.sms_campaign_msg);
        message.setSelection(5);
        click(campaign, R.id.campaign_first_hash_words);
        assertEquals("ann@inbound.example", ((TextView) campaign.findViewById(R.id.textview_from)).getText().toString());

        chooseRecipients("bo@work.example");
        campaign.next.performClick();
        popupItem("Send");
        waitFor(() -> backend.table("campaigns").all().size() == 1);
        message();
        ok();

        JsonObject sent = backend.table("campaigns").all().get(0);
        String token = ((TextView) campaign.findViewById(R.id.campaign_first_hash_words)).getText().toString();
        assertEquals("Hello " + token, sent.get("email_txt").getAsString());
        assertEquals("ann@inbound.example", sent.get("inbound_email").getAsString());
        assertEquals("bo@work.example", backend.table("campaign_results").all().get(0).get("emailaddress").getAsString());
    }

    @Test
    public void aPhotoAttachmentIsUploadedByTheServiceBeforeTheDraftIsSaved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // started by each email composer built, here twice: the campaign must still go out once
        Robolectric.buildService(ServiceEmailCampaign.class).create().startCommand(0, 1).startCommand(0, 2);
        contact("21", "Bo", "Berg", of(), of("41=bo@example.com"));
        compose("Offer", "This week", "See the photo");

        click(campaign, R.id.textview_pickimage);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.buttonCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(campaign).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(photo.getPath()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(campaign).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();

        chooseRecipients("bo@example.com");
        campaign.next.performClick();
        popupItem("Save");
        waitFor(() -> backend.table("campaigns").all().size() == 1);

        JsonObject draft = backend.table("campaigns").all().get(0);
        assertEquals("draft", draft.get("campaign_status").getAsString());
        String attachment = draft.get("email_attachments").getAsString();
        assertTrue(attachment, attachment.startsWith(backend.url() + "uploads/"));
        assertEquals(1, backend.requestsTo("files/publishFileUpload").size());
        // the service's broadcast refreshes the drafts page, where the pending row becomes the draft
        waitFor(() -> listed(campaign, 2).equals(java.util.Arrays.asList("Offer"))
                && prefs.getList("remainingbusiness").isEmpty());
        assertEquals(java.util.Arrays.asList("Offer"), listed(campaign, 2));
        assertEquals(2, campaign.campaignmainscreen.fr_campaign_listscreen.viewPager.getCurrentItem());
        assertEquals(1, backend.table("campaigns").all().size());
    }

    private void sentEmailCampaign(String subject, String body, String contacts) {
        JsonObject c = new JsonObject();
        c.addProperty("userID", "7");
        c.addProperty("type", "email");
        c.addProperty("title", subject);
        c.addProperty("email_subject", subject);
        c.addProperty("email_txt", body);
        c.addProperty("business_id", "");
        c.addProperty("contacts", contacts);
        c.addProperty("campaign_status", "processed");
        backend.table("campaigns").add(c);
    }

    @Test
    public void aPreviousCampaignFillsSubjectMessageAndRecipients() throws Exception {
        contact("21", "Bo", "Berg", of(), of("41=bo@example.com"));
        sentEmailCampaign("Old subject", "Old body", "41");
        compose("", "", "");
        click(campaign, R.id.email_campaign_previous_list);
        waitFor(() -> campaign.popup.previous_AlertDialog != null);
        android.widget.ListView previous = (android.widget.ListView) campaign.popup.previous_AlertDialog
                .findViewById(R.id.previous_email_campaign_list);
        shadowOf(previous).performItemClick(0);
        idle();

        assertEquals("Old subject", ((EditText) campaign.findViewById(R.id.textview_emailsub)).getText().toString());
        assertEquals("Old body", ((EditText) campaign.findViewById(R.id.sms_campaign_msg)).getText().toString());
        assertEquals("", ((EditText) campaign.findViewById(R.id.sms_campaign_title)).getText().toString());
        assertEquals(1, composer.validcontacts.size());
        assertEquals("41", composer.validcontacts.get(0).getEm_id());
        assertEquals(android.view.View.VISIBLE, campaign.next.getVisibility());
    }

    @Test
    public void withoutPreviousCampaignsTheComposerSaysSo() throws Exception {
        compose("", "", "");
        click(campaign, R.id.email_campaign_previous_list);
        assertEquals("No previous campaigns.", message());
    }

    @Test
    public void aBoardPostLinkGoesInAtTheCursor() throws Exception {
        JsonObject post = personalBoardPost();
        compose("Links", "Links", "Read more");
        ((EditText) campaign.findViewById(R.id.sms_campaign_msg)).setSelection(4);

        click(campaign, R.id.textview_boardpost);
        android.app.Dialog owners = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        owners.findViewById(R.id.textview_name).performClick();
        waitFor(() -> campaign.popup.dialog_boardpost != null && campaign.popup.dialog_boardpost.isShowing());
        android.widget.ListView posts = campaign.popup.listView_pull.getRefreshableView();
        posts.performItemClick(null, 1, 1);
        idle();

        assertEquals("Read http://sng.example/ann/post/" + post.get("id").getAsString() + " more",
                ((EditText) campaign.findViewById(R.id.sms_campaign_msg)).getText().toString());
    }

    @Test
    public void aBusinessChosenAsSenderSendsFromItsAddress() throws Exception {
        JsonObject shop = new JsonObject();
        shop.addProperty("id", "55");
        shop.addProperty("business_id", "55");
        shop.addProperty("businessname", "Bakery");
        shop.addProperty("inbound_email", "bakery@inbound.example");
        shop.addProperty("userID", "7");
        backend.table("businesses").add(shop);
        contact("21", "Bo", "Berg", of(), of("41=bo@example.com"));
        compose("Bread", "Fresh bread", "Come by");
        waitFor(() -> campaign.business_list != null);
        click(campaign, R.id.textview_business_name);
        shadowOf((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.businesslist)).performItemClick(0);
        idle();
        assertEquals("bakery@inbound.example", ((TextView) campaign.findViewById(R.id.textview_from)).getText().toString());

        chooseRecipients("bo@example.com");
        campaign.next.performClick();
        popupItem("Send");
        waitFor(() -> backend.table("campaigns").all().size() == 1);
        message();

        JsonObject sent = backend.table("campaigns").all().get(0);
        assertEquals("55", sent.get("business_id").getAsString());
        assertEquals("bakery@inbound.example", sent.get("inbound_email").getAsString());
    }

    /** A draft as Campaign_email hands it to ServiceEmailCampaign, with these attachments (or none). */
    private static Intent draftForTheService(String title, ArrayList<Uri> attachments) {
        FileUploadCamp draft = new FileUploadCamp();
        draft.setCtype("email");
        draft.setTitle(title);
        draft.setEmail_txt(title + " text");
        draft.setEmail_subject(title);
        draft.setInbound_email("ann@inbound.example");
        draft.setBulk("No");
        draft.setSearchCriteriaText("");
        draft.setBusiness("");
        draft.setTags("");
        draft.setDraft("Yes");
        draft.setScheduled("No");
        draft.setCampaign_date("");
        draft.setContacts("41");
        draft.setBusiness_id("");
        draft.setCampaign_id("");
        Intent intent = new Intent("com.jalmevik.socialnetgate.filesforcampaign");
        intent.putExtra("uploadfile", draft);
        if (attachments != null) {
            intent.putParcelableArrayListExtra("arraylist", attachments);
        }
        return intent;
    }

    private static ArrayList<Uri> files(String... names) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes("UTF-8"));
            }
            uris.add(Uri.fromFile(file));
        }
        return uris;
    }

    private static void send(Intent campaign) {
        RuntimeEnvironment.getApplication().sendBroadcast(campaign);
        idle();
    }

    /** Waits, without running the main thread, until the upload is done and its result waits on that thread. */
    private void uploadedAndWaiting() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 500 && (backend.requestsTo("files/publishFileUpload").isEmpty() || pool.getActiveCount() > 0); i++) {
            Thread.sleep(20);
        }
    }

    private List<String> created(String field) {
        List<String> values = new ArrayList<>();
        for (FakeBackend.Request request : backend.requestsTo("campaign/create_campaign_new")) {
            values.add(request.get(field));
        }
        return values;
    }

    @Test
    public void aCampaignWithoutAttachmentsIsCreatedWithNone() throws Exception {
        Robolectric.buildService(ServiceEmailCampaign.class).create();
        send(draftForTheService("Plain", new ArrayList<Uri>()));
        waitFor(() -> backend.table("campaigns").all().size() == 1 && prefs.getList("remainingbusiness").isEmpty());
        send(draftForTheService("Bare", null));
        waitFor(() -> backend.table("campaigns").all().size() == 2 && prefs.getList("remainingbusiness").isEmpty());

        assertEquals(Arrays.asList("Plain", "Bare"), created("title"));
        assertEquals(Arrays.asList("", ""), created("email_includes"));
        assertTrue(prefs.getList("remainingbusiness").isEmpty());
    }

    @Test
    public void aCampaignSentWhileTheLastIsBeingCreatedIsQueuedAndCreatedNext() throws Exception {
        Robolectric.buildService(ServiceEmailCampaign.class).create();
        send(draftForTheService("First", files("first.jpg")));
        uploadedAndWaiting();
        // the upload's result runs first and asks for the campaign; the second comes while that call is out
        send(draftForTheService("Second", files("second.jpg")));
        waitFor(() -> backend.table("campaigns").all().size() == 2 && prefs.getList("remainingbusiness").isEmpty());

        assertEquals(Arrays.asList("First", "Second"), created("title"));
        List<String> attachments = created("email_includes");
        assertTrue(attachments.toString(), attachments.get(0).startsWith(backend.url() + "uploads/")
                && attachments.get(0).endsWith("first.jpg"));
        assertTrue(attachments.toString(), attachments.get(1).startsWith(backend.url() + "uploads/")
                && attachments.get(1).endsWith("second.jpg"));
        assertTrue(prefs.getList("remainingbusiness").isEmpty());
    }

    @Test
    public void aCampaignThatCannotBeSentFailsAndTheNextStartsAfresh() throws Exception {
        Robolectric.buildService(ServiceEmailCampaign.class).create();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();

        // the device goes offline after the upload, before the campaign is created
        send(draftForTheService("Lost", files("lost.jpg")));
        uploadedAndWaiting();
        shadowOf(cm).setActiveNetworkInfo(null);
        idle();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(prefs.getList("remainingbusiness").isEmpty());

        // offline while the attachment is to be uploaded
        send(draftForTheService("Offline", files("offline.jpg")));
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(prefs.getList("remainingbusiness").isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);

        // a picture of a kind that has no upload address
        send(draftForTheService("Picture", files("picture.png")));
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(prefs.getList("remainingbusiness").isEmpty());

        // the server refuses the upload
        backend.on("files/publishFileUpload", request -> FakeBackend.message("error: the file could not be stored"));
        send(draftForTheService("Refused", files("refused.jpg")));
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertTrue(prefs.getList("remainingbusiness").isEmpty());

        // the attachment was deleted before the upload runs
        ArrayList<Uri> gone = files("gone.jpg");
        assertTrue(new File(gone.get(0).getPath()).delete());
        send(draftForTheService("Gone", gone));
        waitFor(() -> ShadowToast.shownToastCount() == 5);
        assertTrue(prefs.getList("remainingbusiness").isEmpty());

        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requestsTo("campaign/create_campaign_new").isEmpty());

        // a reply that names the uploaded file is a success, whatever the name
        send(draftForTheService("Fine", files("error-free.mp3")));
        waitFor(() -> backend.table("campaigns").all().size() == 1 && prefs.getList("remainingbusiness").isEmpty());
        assertEquals(Arrays.asList("Fine"), created("title"));
        String attachment = created("email_includes").get(0);
        assertTrue(attachment, attachment.startsWith(backend.url() + "uploads/") && attachment.endsWith("error-free.mp3"));
        assertEquals(5, ShadowToast.shownToastCount());
    }
}
