package com.jalmevik.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.campaign.DummyActivity;
import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.Static_data;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PublisherYourBusinessNewTest extends BackendTest {

    private PublisherYourBusinessNew screen;

    @Before
    public void loggedIn() {
        PublishFixtures.loggedIn(backend, prefs);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void open(Intent intent) throws Exception {
        int asked = backend.requestsTo("publisher/get_Tag_SNGUsers").size();
        screen = Robolectric.buildActivity(PublisherYourBusinessNew.class, intent).setup().get();
        waitFor(() -> backend.requestsTo("publisher/get_Tag_SNGUsers").size() > asked
                && ((AutoCompleteTextView) screen.findViewById(R.id.editText_tagname)).getAdapter() != null
                        | !screen.findViewById(R.id.editText_tagname).isEnabled());
    }

    private void open() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), PublisherYourBusinessNew.class));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void write(String text) {
        screen.findViewById(R.id.editTextDescription).performClick();
        ((EditText) screen.findViewById(R.id.editTextDescription2)).setText(text);
        screen.findViewById(R.id.button_done).performClick();
    }

    /** Next to the confirmation view, Next again for the menu, then Post (0), Schedule (1) or Save (2). */
    private void menu(int item) {
        menu(null, item);
    }

    /** The same, typing the title in the confirmation view. */
    private void menu(String title, int item) {
        View next = screen.footerLayout.findViewById(R.id.next);
        next.performClick();
        if (title != null) {
            ((EditText) screen.findViewById(R.id.editText_Title)).setText(title);
        }
        next.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.popup_parent)).getChildAt(item)
                .findViewById(R.id.textview_popup_click).performClick();
    }

    private String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String started() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private View pickerButton(int mode) {
        screen.findViewById(mode).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The camera app writes its picture or video where it was asked to and answers OK. */
    private void capture(int icon, String action, byte[] content) throws Exception {
        pickerButton(icon).findViewById(R.id.buttonCamera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(action, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), content);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    static File jpeg(File file) throws Exception {
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static byte[] jpegBytes() throws Exception {
        File file = jpeg(File.createTempFile("photo", ".jpg"));
        return Files.readAllBytes(file.toPath());
    }

    /** The system starts the service that the screen asked for. */
    private void runPublishService() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServicePublishYourBusiness.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ServicePublishYourBusiness.class, service).create().startCommand(0, 1);
    }

    private JsonObject onlyPost() throws Exception {
        waitFor(() -> backend.table("posts").all().size() == 1);
        assertEquals(1, backend.table("posts").all().size());
        return backend.table("posts").all().get(0);
    }

    private String field(String path, String name) {
        List<fakebackend.FakeBackend.Request> sent = backend.requestsTo(path);
        return sent.get(sent.size() - 1).get(name);
    }

    @Test
    public void textPostToTheBoardIsCreated() throws Exception {
        open();
        assertFalse(screen.findViewById(R.id.editText_tagname).isEnabled());
        assertEquals(View.GONE, screen.footerLayout.findViewById(R.id.next).getVisibility());
        write("Hello #summer world");
        assertEquals("Hello #summer world", ((TextView) screen.findViewById(R.id.editTextDescription)).getText().toString());
        assertEquals(View.VISIBLE, screen.footerLayout.findViewById(R.id.next).getVisibility());
        screen.findViewById(R.id.boardShare).performClick();
        assertTrue(((CheckBox) screen.findViewById(R.id.Share_to_social_network_checkBox_board)).isChecked());
        menu(0);
        JsonObject post = onlyPost();
        assertEquals("Hello #summer world", post.get("message").getAsString());
        assertEquals("summer", post.get("title").getAsString());
        assertEquals("Hello #summer world", post.get("synopsis").getAsString());
        assertEquals("Yes", post.get("personal_board").getAsString());
        assertEquals("published", post.get("status").getAsString());
        assertEquals("http://ann.board.social/post/" + post.get("id").getAsString(), post.get("sngblog_post_url").getAsString());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(screen.getString(R.string.publish_post_created), message());
        ok();
        assertEquals(HomeScreen.class.getName(), started());
    }

    @Test
    public void photoPostIsUploadedThenCreatedByTheService() throws Exception {
        open();
        runPublishService();
        capture(R.id.imageViewCamera, MediaStore.ACTION_IMAGE_CAPTURE, jpegBytes());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.thumb_layout)).getChildCount());
        screen.findViewById(R.id.boardShare).performClick();
        menu(0);
        assertEquals(HomeScreen.class.getName(), started());
        assertEquals(screen.getString(R.string.publish_post_created), ShadowToast.getTextOfLatestToast());
        JsonObject post = onlyPost();
        assertEquals("photo", post.get("title").getAsString());
        String url = post.getAsJsonObject("attachments").get("imagefiles").getAsString();
        assertTrue(url, url.startsWith(backend.url() + "uploads/"));
        waitFor(() -> prefs.getList("remainingbusiness").isEmpty());
        assertTrue(prefs.getList("remainingbusiness").isEmpty());
    }

    @Test
    public void galleryPhotosAreSavedAsADraft() throws Exception {
        open();
        runPublishService();
        pickerButton(R.id.imageViewCamera).findViewById(R.id.buttonGallery).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("luminous.ACTION_MULTIPLE_PICK", gallery.getAction());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String[] picked = {jpeg(new File(dir, "a.jpg")).getPath(), jpeg(new File(dir, "b.jpg")).getPath()};
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("all_path", picked));
        ViewGroup thumbs = screen.findViewById(R.id.thumb_layout);
        waitFor(() -> thumbs.getChildCount() == 1
                && ((ViewGroup) thumbs.getChildAt(0).findViewById(R.id.thumb_image_layout2)).getChildCount() == 1);
        screen.findViewById(R.id.boardShare).performClick();
        menu(2);
        assertEquals(PublisherBusinessDraft.class.getName(), started());
        JsonObject post = onlyPost();
        assertEquals("draft", post.get("status").getAsString());
        assertEquals(2, post.getAsJsonObject("attachments").get("imagefiles").getAsString().split(",").length);
        assertEquals(2, backend.requestsTo("files/publishFileUpload").size());
    }

    @Test
    public void videoGoesToTheTickedBusinessNetworks() throws Exception {
        PublishFixtures.business(backend, "2", "acme", "http://acme.site.example/", "fb-token-2");
        PublishFixtures.business(backend, "3", "Bolt", "", "");
        open();
        runPublishService();
        LinearLayout rows = screen.findViewById(R.id.list_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("Acme", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.img_selector).performClick();
        assertEquals(screen.getString(R.string.publish_no_sn_conn) + " Bolt", ShadowToast.getTextOfLatestToast());
        rows.getChildAt(0).findViewById(R.id.img_selector).performClick();
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox_fb)).isChecked());
        capture(R.id.imageViewVideo, MediaStore.ACTION_VIDEO_CAPTURE, new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        menu(0);
        JsonObject post = onlyPost();
        assertEquals("2", post.get("business_id").getAsString());
        assertEquals("5", post.get("social_media").getAsString());
        assertEquals("No", post.get("personal_board").getAsString());
        assertTrue(post.getAsJsonObject("attachments").get("videofiles").getAsString().endsWith(".mp4"));
        assertEquals(1, backend.requestsTo("files/postVideofile").size());
        List<JsonObject> sent = backend.table("post_networks").where("postID", post.get("id").getAsString());
        assertEquals(2, sent.size());
        assertEquals("Facebook", sent.get(1).get("socialmedia_name").getAsString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void recordedAudioIsUploaded() throws Exception {
        open();
        runPublishService();
        pickerButton(R.id.imageViewAudio).findViewById(R.id.buttonCamera).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Audio_layout).getVisibility());
        View record = screen.findViewById(R.id.publisher_home_record_button);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("Release to stop", ((TextView) screen.findViewById(R.id.publisher_home_recording)).getText().toString());
        // the recorder writes its file (Robolectric's MediaRecorder writes none): the one the screen gave it
        java.lang.reflect.Field recordings = PublisherYourBusinessNew.class.getDeclaredField("audiofileUriList");
        recordings.setAccessible(true);
        Uri recording = ((List<Uri>) recordings.get(screen)).get(0);
        assertTrue(recording.getPath().endsWith(".mp3"));
        Files.write(new File(recording.getPath()).toPath(), new byte[] {1, 2, 3});
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.linear_Audio_layout)).getChildCount());
        write("Listen");
        screen.findViewById(R.id.boardShare).performClick();
        menu(0);
        JsonObject post = onlyPost();
        assertEquals("audio", post.get("title").getAsString());
        assertTrue(post.getAsJsonObject("attachments").get("audiofiles").getAsString().endsWith(".mp3"));
    }

    /** Picks a day counted from today in the date dialog and presses OK. */
    private void pickDay(int daysFromToday) {
        AlertDialog dateDialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = (DatePicker) shadowOf(dateDialog).getView();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ok();
    }

    @Test
    public void scheduledPostIsSentWithItsDate() throws Exception {
        open();
        write("See you tomorrow");
        screen.findViewById(R.id.boardShare).performClick();
        menu("Meetup", 1);
        pickDay(1);
        android.widget.TimePicker time = (android.widget.TimePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        time.setCurrentHour(15);
        time.setCurrentMinute(5);
        ok();
        JsonObject post = onlyPost();
        assertEquals("Meetup", post.get("title").getAsString());
        assertEquals("scheduled", post.get("status").getAsString());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(String.format("%04d-%02d-%02d 15:05:00", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH)), post.get("date_publish").getAsString());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && message().startsWith("Your post has been scheduled"));
        assertEquals(screen.getString(R.string.publish_post_scheduled) + day.get(Calendar.DAY_OF_MONTH) + "-"
                + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR) + " at 3:05 PM", message());
        ok();
        assertEquals(PublisherBusinessSchedule.class.getName(), started());
    }

    @Test
    public void scheduledPhotoPostNamesItsMinutesWithTwoDigits() throws Exception {
        open();
        runPublishService();
        capture(R.id.imageViewCamera, MediaStore.ACTION_IMAGE_CAPTURE, jpegBytes());
        screen.findViewById(R.id.boardShare).performClick();
        menu(1);
        pickDay(1);
        android.widget.TimePicker time = (android.widget.TimePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        time.setCurrentHour(8);
        time.setCurrentMinute(0);
        ok();
        assertEquals(PublisherBusinessSchedule.class.getName(), started());
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.endsWith(" at 8:00 AM"));
    }

    @Test
    public void schedulingRefusesAPastDayAndTheBasicPlan() throws Exception {
        open();
        write("Old news");
        screen.findViewById(R.id.boardShare).performClick();
        menu("Old news", 1);
        pickDay(-1);
        assertEquals(screen.getString(R.string.publish_invalid_date), ShadowToast.getTextOfLatestToast());
        backend.table("users").byId("1").addProperty("plan", "basic");
        prefs.setPrefs("plan", "basic");
        prefs.setPrefs("resultmessage_cantact", "Call @a555");
        View next = screen.footerLayout.findViewById(R.id.next);
        next.performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_parent)).getChildAt(1).findViewById(R.id.textview_popup_click).performClick();
        assertEquals(screen.getString(R.string.publish_no_schedule) + " Call @a555", message());
        assertEquals(0, backend.requestsTo("publisher/createPostNew").size());
    }

    @Test
    public void publishingNeedsATargetATextAndATitle() throws Exception {
        open();
        write("No target yet");
        menu("Target", 0);
        assertEquals(screen.getString(R.string.publish_sel_p), message());
        screen.findViewById(R.id.boardShare).performClick();
        ((EditText) screen.findViewById(R.id.editText_Title)).setText(" ");
        screen.footerLayout.findViewById(R.id.next).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_parent)).getChildAt(0).findViewById(R.id.textview_popup_click).performClick();
        assertEquals(screen.getString(R.string.publish_add_title), message());
        assertEquals(0, backend.requestsTo("publisher/createPostNew").size());
    }

    @Test
    public void refusedPostShowsTheServerMessage() throws Exception {
        PublishFixtures.business(backend, "2", "Acme", "http://acme.site.example/", "");
        prefs.setPrefs("resultmessage_cantact", "Call @a555");
        open();
        ((LinearLayout) screen.findViewById(R.id.list_layout)).getChildAt(0).findViewById(R.id.img_selector).performClick();
        write("Grand opening");
        backend.table("businesses").remove(backend.table("businesses").byId("2"));
        menu("Opening", 0);
        waitFor(() -> backend.requestsTo("publisher/createPostNew").size() == 1 && ShadowAlertDialog.getLatestAlertDialog() != null
                && message().startsWith("The business"));
        assertEquals("The business you chose is not in your ecosystem any more. Call @a555", message());
        assertEquals(0, backend.table("posts").all().size());
    }

    @Test
    public void taggedUsersGoWithThePost() throws Exception {
        JsonObject friend = new JsonObject();
        friend.addProperty("id", "7");
        friend.addProperty("firstname", "Mary-Jane");
        friend.addProperty("lastname", "Ray");
        friend.addProperty("email", "mj@example.com");
        backend.table("users").add(friend);
        JsonObject contact = new JsonObject();
        contact.addProperty("userID", "1");
        contact.addProperty("firstname", "MJ");
        contact.addProperty("emailaddress", "mj@example.com");
        backend.table("contacts").add(contact);
        open();
        AutoCompleteTextView tag = screen.findViewById(R.id.editText_tagname);
        assertEquals("Mary-Jane Ray(SNG UserID-7)", tag.getAdapter().getItem(0));
        // the user picks the suggestion
        tag.setText("Mary-Jane Ray(SNG UserID-7)");
        tag.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ViewGroup chips = screen.findViewById(R.id.tagname_layout);
        TextView chip = chips.getChildAt(chips.getChildCount() - 1).findViewById(R.id.textview_autocomplete);
        assertEquals("Mary-Jane Ray", chip.getText().toString());
        write("Party at noon");
        screen.findViewById(R.id.boardShare).performClick();
        menu("Party", 0);
        assertEquals("7", onlyPost().get("view_user_id").getAsString());
    }

    @Test
    public void aBoardPostLinkIsInsertedIntoTheText() throws Exception {
        PublishFixtures.send(backend, "title", "Old news", "message", "From last week");
        backend.table("users").byId("1").addProperty("inbound_email", "ann@in.example");
        prefs.setPrefs("inbound_email", "ann@in.example");
        open();
        screen.findViewById(R.id.editTextDescription).performClick();
        EditText editor = screen.findViewById(R.id.editTextDescription2);
        editor.setText("Read");
        editor.setSelection(4);
        screen.findViewById(R.id.textview_boardpost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_name).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textview_cancel) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.businesslist) instanceof com.handmark.pulltorefresh.library.PullToRefreshListView);
        com.handmark.pulltorefresh.library.PullToRefreshListView posts =
                ShadowDialog.getLatestDialog().findViewById(R.id.businesslist);
        ListView list = posts.getRefreshableView();
        list.performItemClick(null, 1, 0);
        assertEquals("Read http://ann.board.social/post/1", editor.getText().toString());
        assertEquals("0", field("publisher/get_title_url_personal", "current_count"));
    }

    @Test
    public void aBoardWithoutPostsSaysSoAndOffersTheChooserAgain() throws Exception {
        PublishFixtures.business(backend, "2", "Acme", "http://acme.site.example/", "");
        open();
        screen.findViewById(R.id.textview_boardpost).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((ListView) chooser.findViewById(R.id.businesslist)).performItemClick(null, 0, 0);
        waitFor(() -> backend.requestsTo("publisher/get_title_url_business").size() == 1
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("2", field("publisher/get_title_url_business", "businessID"));
        assertEquals("There are no posts on this board yet", message());
        assertTrue(ShadowDialog.getLatestDialog() != chooser);
    }

    @Test
    public void sharedTextIsPostedAndTheScreenCloses() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this");
        share.setClass(RuntimeEnvironment.getApplication(), PublisherYourBusinessNew.class);
        open(share);
        assertEquals("Look at this", ((TextView) screen.findViewById(R.id.editTextDescription)).getText().toString());
        screen.findViewById(R.id.boardShare).performClick();
        menu("Shared", 0);
        assertEquals("Look at this", onlyPost().get("message").getAsString());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ok();
        assertTrue(screen.isFinishing());
        assertNull(started());
    }

    @Test
    public void sharedPhotoIsShownAndUploaded() throws Exception {
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg"));
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        share.setClass(RuntimeEnvironment.getApplication(), PublisherYourBusinessNew.class);
        open(share);
        runPublishService();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.thumb_layout)).getChildCount());
        screen.findViewById(R.id.boardShare).performClick();
        menu(0);
        assertTrue(screen.isFinishing());
        assertNull(started());
        assertTrue(onlyPost().getAsJsonObject("attachments").get("imagefiles").getAsString().startsWith(backend.url()));
    }

    @Test
    public void backClosesTheEditorThenTheConfirmationThenLeaves() throws Exception {
        open();
        screen.findViewById(R.id.editTextDescription).performClick();
        ((EditText) screen.findViewById(R.id.editTextDescription2)).setText("  Draft text  ");
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.textbox_layout).getVisibility());
        assertEquals("Draft text", ((TextView) screen.findViewById(R.id.editTextDescription)).getText().toString());
        screen.footerLayout.findViewById(R.id.next).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.conformation_container).getVisibility());
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.conformation_container).getVisibility());
        Static_data.showYourBusiness = false;
        screen.onBackPressed();
        assertEquals(DummyActivity.class.getName(), started());
        assertTrue(Static_data.showYourBusiness);
    }

    @Test
    public void shortcutsOpenTheScheduledAndDraftLists() throws Exception {
        open();
        screen.findViewById(R.id.imageview_scheduled).performClick();
        assertEquals(PublisherBusinessSchedule.class.getName(), started());
        screen.findViewById(R.id.imageview_draft).performClick();
        assertEquals(PublisherBusinessDraft.class.getName(), started());
    }

    @Test
    public void reopeningThePublisherDoesNotPostTwice() throws Exception {
        open();
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        org.robolectric.android.controller.ServiceController<ServicePublishYourBusiness> service =
                Robolectric.buildService(ServicePublishYourBusiness.class, first).create().startCommand(0, 1);
        open();
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        capture(R.id.imageViewCamera, MediaStore.ACTION_IMAGE_CAPTURE, jpegBytes());
        screen.findViewById(R.id.boardShare).performClick();
        menu(0);
        onlyPost();
        Thread.sleep(300);
        idle();
        assertEquals(1, backend.requestsTo("files/publishFileUpload").size());
        assertEquals(1, backend.table("posts").all().size());
    }

    @Test
    public void afterAFailedUploadTheNextPostStillGoesOut() throws Exception {
        open();
        org.robolectric.android.controller.ServiceController<ServicePublishYourBusiness> service = Robolectric.buildService(
                ServicePublishYourBusiness.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        capture(R.id.imageViewCamera, MediaStore.ACTION_IMAGE_CAPTURE, jpegBytes());
        screen.findViewById(R.id.boardShare).performClick();
        int port = java.net.URI.create(backend.url()).getPort();
        backend.stop();
        menu(0);
        waitFor(() -> "Internet not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getList("remainingbusiness").isEmpty());

        backend = fakebackend.FakeBackend.start(port);
        PublishFixtures.loggedIn(backend, prefs);
        open();
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        capture(R.id.imageViewCamera, MediaStore.ACTION_IMAGE_CAPTURE, jpegBytes());
        screen.findViewById(R.id.boardShare).performClick();
        menu(0);
        assertEquals("photo", onlyPost().get("title").getAsString());
    }

    @Test
    public void openedForOneBusinessOnlyThatBusinessIsOffered() throws Exception {
        PublishFixtures.business(backend, "2", "Acme", "http://acme.site.example/", "fb-2");
        PublishFixtures.business(backend, "3", "Bolt", "", "");
        open(new Intent(RuntimeEnvironment.getApplication(), PublisherYourBusinessNew.class)
                .putExtra("businessID", "3").putExtra("businessName", "Bolt"));
        assertEquals("Bolt", ((TextView) screen.findViewById(R.id.nameTextview3)).getText().toString());
        LinearLayout rows = screen.findViewById(R.id.list_layout);
        assertEquals(1, rows.getChildCount());
        View selector = rows.getChildAt(0).findViewById(R.id.img_selector);
        selector.performClick();
        selector.performClick();
        assertEquals(screen.getString(R.string.publish_no_sn_conn) + " Bolt", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoScheduledForOneBusinessLeadsToThatBusinessSchedule() throws Exception {
        PublishFixtures.business(backend, "2", "Acme", "http://acme.site.example/", "fb-2");
        PublishFixtures.business(backend, "3", "Bolt", "http://bolt.site.example/", "fb-3");
        open(new Intent(RuntimeEnvironment.getApplication(), PublisherYourBusinessNew.class)
                .putExtra("businessID", "3").putExtra("businessName", "Bolt"));
        runPublishService();
        ((LinearLayout) screen.findViewById(R.id.list_layout)).getChildAt(0).findViewById(R.id.checkBox_fb).performClick();
        capture(R.id.imageViewCamera, MediaStore.ACTION_IMAGE_CAPTURE, jpegBytes());
        menu(1);
        pickDay(1);
        android.widget.TimePicker time = (android.widget.TimePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        time.setCurrentHour(8);
        time.setCurrentMinute(0);
        ok();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublisherBusinessSchedule.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("businessID"));
        assertEquals("3", onlyPost().get("business_id").getAsString());
    }

    /** The personal-post service as the system starts it; it takes its posts by broadcast. */
    private void runPersonalService() {
        Robolectric.buildService(ServicePublishYou.class).create().startCommand(0, 1);
    }

    /** The broadcast the publisher sends for a personal post; null files leave the list out. */
    private void sendPersonalPost(String title, String... files) {
        Intent post = new Intent("com.jalmevik.publisher.files").putExtra("personal_board", "Yes")
                .putExtra("synopsis", title).putExtra("view_user_id", "").putExtra("TITLE", title)
                .putExtra("DESCRIPTION", title + " text");
        if (files != null) {
            post.putExtra("arrayListLocalURLS", new ArrayList<String>(Arrays.asList(files)));
        }
        RuntimeEnvironment.getApplication().sendBroadcast(post);
        idle();
    }

    /** The server takes personal posts once held is counted down (the service reads nothing of the reply). */
    private void answerPersonalPosts(CountDownLatch held) {
        backend.on("publisher/createPostPersonal", request -> {
            held.await(5, TimeUnit.SECONDS);
            return fakebackend.FakeBackend.message("Your post is created");
        });
    }

    private List<fakebackend.FakeBackend.Request> personalPosts() {
        return backend.requestsTo("publisher/createPostPersonal");
    }

    @Test
    public void aPersonalPostWithoutFilesIsCreatedWithoutAttachments() throws Exception {
        answerPersonalPosts(new CountDownLatch(0));
        runPersonalService();
        sendPersonalPost("No list", (String[]) null);
        waitFor(() -> personalPosts().size() == 1);
        sendPersonalPost("Empty list");
        waitFor(() -> personalPosts().size() == 2);
        assertEquals(2, personalPosts().size());
        assertEquals("No list", personalPosts().get(0).get("title"));
        assertEquals("Empty list", personalPosts().get(1).get("title"));
        assertEquals("", personalPosts().get(1).get("attachments"));
    }

    @Test
    public void aPersonalPostSentWhileTheLastIsBeingCreatedFollowsIt() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        answerPersonalPosts(held);
        runPersonalService();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        sendPersonalPost("First", jpeg(new File(dir, "first.jpg")).getPath());
        waitFor(() -> personalPosts().size() == 1);
        // its photo is uploaded and the server has not answered the post yet
        sendPersonalPost("Second", jpeg(new File(dir, "second.jpg")).getPath());
        held.countDown();
        waitFor(() -> personalPosts().size() == 2);
        assertEquals(2, personalPosts().size());
        assertEquals("Second", personalPosts().get(1).get("title"));
        assertTrue(personalPosts().get(1).get("attachments").endsWith("_second.jpg"));
    }

    @Test
    public void aFailedPersonalPostEndsAndTheNextStillGoesOut() throws Exception {
        runPersonalService();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File png = new File(dir, "drawing.png");
        Files.write(png.toPath(), new byte[] {1, 2, 3});
        // the server fails the post itself; then a picture with a suffix the upload host takes
        // none for, a file that is gone, and an upload that the server answers with an error
        backend.on("publisher/createPostPersonal", request -> {
            throw new IllegalStateException("the database is down");
        });
        String[] failing = {null, png.getPath(), new File(dir, "gone.jpg").getPath(), jpeg(new File(dir, "photo.jpg")).getPath()};
        for (String path : failing) {
            if (path != null) {
                answerPersonalPosts(new CountDownLatch(0));
            }
            if (failing[3].equals(path)) {
                backend.on("files/publishFileUpload", request -> fakebackend.FakeBackend.message("Upload error: the disk is full"));
            }
            int toasts = ShadowToast.shownToastCount();
            sendPersonalPost("Broken", path == null ? new String[0] : new String[] {path});
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(path, toasts + 1, ShadowToast.shownToastCount());
            assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
            assertTrue(prefs.getList("remaining").isEmpty());
        }
        assertEquals(1, personalPosts().size());
        sendPersonalPost("Fine", "http://cdn.example/old.jpg");
        waitFor(() -> personalPosts().size() == 2);
        assertEquals(2, personalPosts().size());
        assertEquals("Fine", personalPosts().get(1).get("title"));
        assertEquals("http://cdn.example/old.jpg", personalPosts().get(1).get("attachments"));
    }

    /** Broadcasts a post to ServicePublishYourBusiness the way the publisher does; files may be null. */
    private void businessPost(String title, String... files) {
        com.jalmevik.socialnetgate.model.FileUpload post = new com.jalmevik.socialnetgate.model.FileUpload();
        post.setTitle(title);
        post.setDescription(title + " text");
        post.setSynopsis("");
        post.setView_user_id("");
        post.setPrimary("");
        post.setPrimaryPersonal("");
        post.setPersonal_board("Yes");
        post.setBusinessID("");
        post.setAddionalinfo("");
        post.setPublish_schedule("No");
        post.setDate_publish("");
        post.setPublish_draft("No");
        post.setPost_keywords("");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.jalmevik.publisher.filesforbusiness")
                .putExtra("fileupload", post)
                .putExtra("arrayListLocalURLS", files == null ? null : new java.util.ArrayList<>(java.util.Arrays.asList(files))));
    }

    /** Waits for the toast ServicePublishYourBusiness shows when a post fails. */
    private void businessPostFailed() throws Exception {
        waitFor(() -> "Internet not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getList("remainingbusiness").isEmpty());
        ShadowToast.reset();
    }

    @Test
    public void aBusinessPostWithoutFilesIsCreatedWithoutAttachments() throws Exception {
        Robolectric.buildService(ServicePublishYourBusiness.class).create();
        businessPost("Plain", (String[]) null);
        waitFor(() -> backend.table("posts").all().size() == 1);
        businessPost("Empty");
        waitFor(() -> backend.table("posts").all().size() == 2);
        assertEquals(2, backend.table("posts").all().size());
        for (JsonObject post : backend.table("posts").all()) {
            assertEquals("", post.getAsJsonObject("attachments").get("imagefiles").getAsString());
        }
        waitFor(() -> prefs.getList("remainingbusiness").isEmpty());
        assertTrue(prefs.getList("remainingbusiness").isEmpty());
    }

    @Test
    public void aBusinessPostSentWhileThePreviousIsBeingCreatedIsQueued() throws Exception {
        Robolectric.buildService(ServicePublishYourBusiness.class).create();
        businessPost("First", "http://elsewhere.example/first.jpg");
        idle();
        // the link's task ends after its pause; its onPostExecute asks for the post to be created
        Thread.sleep(1000);
        idle();
        businessPost("Second", "http://elsewhere.example/second.jpg");
        waitFor(() -> backend.table("posts").all().size() == 2);
        assertEquals(2, backend.table("posts").all().size());
        assertEquals("http://elsewhere.example/second.jpg",
                backend.table("posts").first("title", "Second").getAsJsonObject("attachments").get("imagefiles").getAsString());
    }

    @Test
    public void aBusinessPostWithAMissingOrUnknownFileFailsAndTheNextStillGoesOut() throws Exception {
        Robolectric.buildService(ServicePublishYourBusiness.class).create();
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "notes".getBytes());
        businessPost("Missing", new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg").getPath());
        businessPostFailed();
        businessPost("Unknown", notes.getPath());
        businessPostFailed();
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "next.jpg"));
        businessPost("Next", photo.getPath());
        JsonObject post = onlyPost();
        assertEquals("Next", post.get("title").getAsString());
        assertTrue(post.getAsJsonObject("attachments").get("imagefiles").getAsString().startsWith(backend.url() + "uploads/"));
    }

    @Test
    public void aBusinessPostThatFailsMidwayLeavesNoUrlsForTheNext() throws Exception {
        Robolectric.buildService(ServicePublishYourBusiness.class).create();
        File first = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "first.jpg"));
        businessPost("Broken", first.getPath(), new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg").getPath());
        businessPostFailed();
        assertEquals(1, backend.requestsTo("files/publishFileUpload").size());
        businessPost("Next", "http://elsewhere.example/next.jpg");
        assertEquals("http://elsewhere.example/next.jpg", onlyPost().getAsJsonObject("attachments").get("imagefiles").getAsString());
    }

    @Test
    public void aBusinessUploadWhileOfflineEndsThePost() throws Exception {
        Robolectric.buildService(ServicePublishYourBusiness.class).create();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        businessPost("Offline", jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "offline1.jpg")).getPath(),
                jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "offline2.jpg")).getPath());
        idle();
        // the first upload finds no network; the network is back before the second file
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() == done; i++) {
            Thread.sleep(20);
        }
        shadowOf(cm).setActiveNetworkInfo(online);
        businessPostFailed();
        assertTrue(backend.requests.isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);
        businessPost("Online", "http://elsewhere.example/online.jpg");
        JsonObject post = onlyPost();
        assertEquals("Online", post.get("title").getAsString());
        assertEquals("http://elsewhere.example/online.jpg", post.getAsJsonObject("attachments").get("imagefiles").getAsString());
    }

    @Test
    public void aBusinessUploadAnsweredWithAnErrorEndsThePost() throws Exception {
        Robolectric.buildService(ServicePublishYourBusiness.class).create();
        backend.on("files/publishFileUpload", request -> fakebackend.FakeBackend.message("Upload error: the file was not stored"));
        businessPost("Refused", jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "refused.jpg")).getPath());
        businessPostFailed();
        assertTrue(backend.requestsTo("publisher/createPostNew").isEmpty());
        assertTrue(backend.table("posts").all().isEmpty());
    }

    @Test
    public void aBusinessPostTheServerFailsToCreateDoesNotHoldUpTheNext() throws Exception {
        Robolectric.buildService(ServicePublishYourBusiness.class).create();
        int port = java.net.URI.create(backend.url()).getPort();
        backend.stop();
        businessPost("Lost", "http://elsewhere.example/lost.jpg");
        businessPostFailed();
        backend = fakebackend.FakeBackend.start(port);
        PublishFixtures.loggedIn(backend, prefs);
        businessPost("Next", "http://elsewhere.example/next.jpg");
        assertEquals("Next", onlyPost().get("title").getAsString());
    }
}
