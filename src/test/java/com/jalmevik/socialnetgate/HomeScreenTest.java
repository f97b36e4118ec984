package com.jalmevik.socialnetgate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import eu.janmuller.android.simplecropimage.CropImage;
import fakebackend.FakeBackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HomeScreenTest extends BackendTest {

    private String userID;

    @Before
    public void logIn() {
        JsonObject user = new JsonObject();
        user.addProperty("firstname", "Ada");
        user.addProperty("lastname", "Lind");
        userID = backend.table("users").add(user).get("id").getAsString();
        prefs.setPrefs("userID", userID);
        prefs.setPrefs("apikey", "key");
    }

    /** A published post of the user, as the publishing paths keep it. */
    private JsonObject post(String title, String date) {
        JsonObject post = new JsonObject();
        post.addProperty("userID", userID);
        post.addProperty("ptype", "post");
        post.addProperty("title", title);
        post.addProperty("message", "About " + title);
        post.addProperty("psource", "android");
        post.addProperty("date_publish", date);
        post.addProperty("sngblog_post_url", "http://board.example/" + title);
        post.addProperty("delete_option", "yes");
        return backend.table("posts").add(post);
    }

    /** A campaign of the user, as the campaign paths keep it, with one recipient per name. */
    private JsonObject campaign(String ptype, String title, String date, String... recipients) {
        JsonObject campaign = new JsonObject();
        campaign.addProperty("userID", userID);
        campaign.addProperty("ptype", ptype);
        campaign.addProperty("title", title);
        campaign.addProperty("message", "Hello all");
        campaign.addProperty("psource", "web");
        campaign.addProperty("date_publish", date);
        campaign.addProperty("campaign_status", "processed");
        JsonArray details = new JsonArray();
        for (String name : recipients) {
            JsonObject contact = new JsonObject();
            contact.addProperty("userID", userID);
            contact.addProperty("firstname", name);
            String contactID = backend.table("contacts").add(contact).get("id").getAsString();
            JsonObject detail = new JsonObject();
            detail.addProperty("contact_id", contactID);
            detail.addProperty("ctype", "contact");
            detail.addProperty("firstname", name);
            detail.addProperty("lastname", "Berg");
            detail.addProperty("status", "delivered");
            details.add(detail);
        }
        campaign.add("details", details);
        return backend.table("campaigns").add(campaign);
    }

    private HomeScreen open() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        waitFor(() -> home.findViewById(R.id.postLoading).getVisibility() == View.GONE
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        return home;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String titleOfRow(HomeScreen home, int row) {
        return text(home.adapter.getView(row, null, home.contactPulltoRefreshListView), R.id.textViewFeedTitle);
    }

    private static List<String> titles(HomeScreen home) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < home.adapter.getCount(); i++) {
            titles.add(titleOfRow(home, i));
        }
        return titles;
    }

    /** The row's view in the list (below the cover header). */
    private static View row(HomeScreen home, int row) {
        ListView list = home.contactPulltoRefreshListView;
        return list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Swipes the row to the left and taps the menu item at index. */
    private static void swipeAndTap(HomeScreen home, int row, int index) {
        ListView list = home.contactPulltoRefreshListView;
        View view = row(home, row);
        float y = view.getTop() + view.getHeight() / 2f, x = list.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 150, y, 0));
        ViewGroup menu = (ViewGroup) ((ViewGroup) view).getChildAt(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(index).performClick();
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static void tapInPopup(String label) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> found = new ArrayList<>();
        popup.getContentView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(label)) {
                ((View) v.getParent().getParent()).findViewById(R.id.textview_popup_click).performClick();
                return;
            }
        }
        throw new AssertionError("no " + label + " in the popup");
    }

    /** Scrolls the list to its end and lets the layout report the scroll. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void feedShowsPostsCampaignsAndPendingPostsNewestFirst() throws Exception {
        post("Older", "2020-01-01 10:00:00");
        post("Newer", "2020-03-01 10:00:00");
        campaign("campaign-sms", "Spring sale", "2020-02-01 10:00:00");
        JsonObject draft = post("Draft", "2020-04-01 10:00:00");
        draft.addProperty("draft", "Yes");
        prefs.putList("remainingbusiness", new ArrayList<>(Arrays.asList(
                "Launch day~com.jalmevik.publisher.business.publish~urls,/sdcard/a.jpg")));

        HomeScreen home = open();

        assertEquals(Arrays.asList("Launch day", "Newer", "Spring sale", "Older"), titles(home));
        View pending = home.adapter.getView(0, null, home.contactPulltoRefreshListView);
        assertEquals("Your post is Publishing", text(pending, R.id.textViewUserName));
        View sms = home.adapter.getView(2, null, home.contactPulltoRefreshListView);
        assertEquals("Text Campaign", text(sms, R.id.textViewUserName));
        FakeBackend.Request request = backend.requestsTo("publisher/getActivity_feeds_filter").get(0);
        assertEquals("all", request.get("f"));
        assertEquals("0", request.get("current_count1"));
        assertEquals(userID, request.get("userID"));
    }

    @Test
    public void emptyFeedSaysThereAreNoPosts() throws Exception {
        open();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feed_no_posts_to_show), latestMessage());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilNoneIsLeft() throws Exception {
        for (int i = 1; i <= 12; i++) {
            post("Post " + i, String.format("2020-01-%02d 10:00:00", i));
        }
        HomeScreen home = open();
        assertEquals(10, home.adapter.getCount());

        scrollToEnd(home.contactPulltoRefreshListView);
        waitFor(() -> home.adapter.getCount() == 12);
        assertEquals("Post 1", titleOfRow(home, 11));
        assertEquals("10", backend.requestsTo("publisher/getActivity_feeds_filter").get(1).get("current_count1"));

        scrollToEnd(home.contactPulltoRefreshListView);
        waitFor(() -> latestMessage() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feed_no_more_posts_to_show), latestMessage());
        assertEquals(12, home.adapter.getCount());
    }

    @Test
    public void filterShowsOnlyTheChosenKind() throws Exception {
        post("A post", "2020-01-01 10:00:00");
        campaign("campaign-sms", "Text blast", "2020-01-02 10:00:00");
        campaign("campaign-email", "Newsletter", "2020-01-03 10:00:00");
        HomeScreen home = open();
        assertEquals(3, home.adapter.getCount());

        home.findViewById(R.id.next).performClick();
        tapInPopup("SMS");
        waitFor(() -> home.adapter.getCount() == 1);
        assertEquals(Arrays.asList("Text blast"), titles(home));
        assertEquals("campaign-sms", backend.requestsTo("publisher/getActivity_feeds_filter").get(1).get("f"));

        home.findViewById(R.id.next).performClick();
        tapInPopup("Voice");
        waitFor(() -> latestMessage() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feed_no_voice_to_show), latestMessage());
    }

    @Test
    public void postDetailsShowEachNetworkAndOpenThePublishedPage() throws Exception {
        JsonObject post = post("Hello", "2020-01-01 10:00:00");
        JsonArray status = new JsonArray();
        for (String[] s : new String[][] {{"Facebook", "success", "http://facebook.example/p/1"},
                {"LinkedIn", "failed", ""}}) {
            JsonObject network = new JsonObject();
            network.addProperty("socialmedia_name", s[0]);
            network.addProperty("status", s[1]);
            network.addProperty("socialurl", s[2]);
            status.add(network);
        }
        post.add("publish_status", status);
        HomeScreen home = open();
        String feedTitle = home.textViewTitleActivity.getText().toString();

        swipeAndTap(home, 0, 0);
        waitFor(() -> home.findViewById(R.id.postdetails_layout).getVisibility() == View.VISIBLE);
        assertEquals(post.get("id").getAsString(), backend.requestsTo("publisher/getSPStatusbypost_feed").get(0).get("postID"));
        assertEquals("Post Details", home.textViewTitleActivity.getText().toString());
        assertEquals("Published", text(home.findViewById(R.id.pub_his_item_facebook_layout), R.id.pub_his_item_facebook_button));
        assertEquals("Failed", text(home.findViewById(R.id.pub_his_item_linkedin_layout), R.id.pub_his_item_linkedin_button));
        assertEquals(View.GONE, home.findViewById(R.id.pub_his_item_twitter_layout).getVisibility());

        home.findViewById(R.id.pub_his_item_facebook_button).performClick();
        assertEquals(View.VISIBLE, home.mWebViewlayout.getVisibility());
        assertEquals("http://facebook.example/p/1", shadowOf((WebView) home.findViewById(R.id.twitterLoginWebView)).getLastLoadedUrl());
        assertEquals("Facebook", home.textViewTitleActivity.getText().toString());

        home.onBackPressed();
        assertEquals(View.GONE, home.mWebViewlayout.getVisibility());
        assertEquals("Post Details", home.textViewTitleActivity.getText().toString());
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.postdetails_layout).getVisibility());
        assertEquals(feedTitle, home.textViewTitleActivity.getText().toString());
        assertNull(latestMessage());
        home.onBackPressed();
        assertEquals("Do you want to exit?", latestMessage());
    }

    @Test
    public void postsStillPublishingOrNotDeletableAreRefused() throws Exception {
        JsonObject publishing = post("Busy", "2020-01-02 10:00:00");
        publishing.addProperty("sngblog_post_url", "");
        JsonObject kept = post("Kept", "2020-01-01 10:00:00");
        kept.addProperty("delete_option", "no");
        HomeScreen home = open();

        swipeAndTap(home, 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feed_please_wait_post_publishing), latestMessage());

        swipeAndTap(home, 1, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feed_delete_not_allowed), latestMessage());
        assertTrue(backend.requestsTo("publisher/getSPStatusbypost_feed").isEmpty());
        assertTrue(backend.requestsTo("publisher/activitypostremove").isEmpty());
        assertEquals(2, backend.table("posts").all().size());
    }

    @Test
    public void deletingAPostRemovesItAfterConfirming() throws Exception {
        post("Stays", "2020-01-01 10:00:00");
        JsonObject gone = post("Goes", "2020-01-02 10:00:00");
        HomeScreen home = open();

        swipeAndTap(home, 0, 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feed_delete_post), latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("Stays"), titles(home));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feed_delete_sucess), ShadowToast.getTextOfLatestToast());
        assertNull(backend.table("posts").byId(gone.get("id").getAsString()));
        assertEquals(1, backend.table("posts").all().size());
    }

    @Test
    public void campaignResultPagesThroughRecipientsAndOpensOne() throws Exception {
        String[] names = new String[12];
        for (int i = 0; i < names.length; i++) {
            names[i] = "Name" + i;
        }
        JsonObject campaign = campaign("campaign-email", "Newsletter", "2020-01-01 10:00:00", names);
        campaign.addProperty("email_include", "http://files.example/flyer.jpg");
        campaign.addProperty("campaign_audio_url", "http://files.example/intro.mp3");
        HomeScreen home = open();

        swipeAndTap(home, 0, 0);
        waitFor(() -> home.findViewById(R.id.postdetails_layout).getVisibility() == View.VISIBLE);
        assertEquals("Campaign - Result", home.textViewTitleActivity.getText().toString());
        assertEquals("processed", ((Button) home.findViewById(R.id.postdetails_cam_status)).getText().toString());
        assertEquals(campaign.get("id").getAsString(),
                backend.requestsTo("campaign/get_campaign_result_new").get(0).get("campaign_id"));
        ArrayList<View> attached = new ArrayList<>();
        collect(home.findViewById(R.id.layout_email_attach), R.id.primary_image, attached);
        assertEquals(1, attached.size());
        home.findViewById(R.id.layout_audio).findViewById(R.id.secondary_imageaudio).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("http://files.example/intro.mp3"), play.getData());
        assertEquals("audio/*", play.getType());
        ListView recipients = home.findViewById(R.id.listview_camp_status);
        assertEquals(10, recipients.getAdapter().getCount());

        scrollToEnd(recipients);
        waitFor(() -> recipients.getAdapter().getCount() == 12);
        assertEquals("10", backend.requestsTo("campaign/get_campaign_result_new").get(1).get("current_count"));

        recipients.getAdapter().getView(11, null, recipients).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactDetails.class.getName(), started.getComponent().getClassName());
        assertEquals(backend.table("contacts").first("firstname", "Name11").get("id").getAsString(),
                started.getStringExtra("contactID"));
    }

    @Test
    public void campaignResultWithAllRecipientsLoadedLeavesNoSpinnerAtTheEnd() throws Exception {
        String[] names = new String[10];
        for (int i = 0; i < names.length; i++) {
            names[i] = "Name" + i;
        }
        campaign("campaign-sms", "Ten", "2020-01-01 10:00:00", names);
        HomeScreen home = open();
        swipeAndTap(home, 0, 0);
        ListView recipients = home.findViewById(R.id.listview_camp_status);
        waitFor(() -> recipients.getAdapter() != null && recipients.getAdapter().getCount() == 10
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        scrollToEnd(recipients);
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, backend.requestsTo("campaign/get_campaign_result_new").size());
    }

    @Test
    public void campaignWithoutRecipientsShowsTheServerMessage() throws Exception {
        campaign("campaign-voice", "Call out", "2020-01-01 10:00:00");
        HomeScreen home = open();

        swipeAndTap(home, 0, 0);
        waitFor(() -> latestMessage() != null);
        assertEquals("The campaign has no recipients yet.", latestMessage());
        assertEquals(View.GONE, home.findViewById(R.id.postdetails_layout).getVisibility());
    }

    @Test
    public void attachedPicturesOpenInTheGridAndThePager() throws Exception {
        JsonObject post = post("Pictures", "2020-01-01 10:00:00");
        JsonObject attachments = new JsonObject();
        attachments.addProperty("image", "Yes");
        attachments.addProperty("imagefiles", "http://files.example/a.jpg,http://files.example/b.jpg");
        attachments.addProperty("audio", "No");
        attachments.addProperty("video", "No");
        post.add("attachments", attachments);
        HomeScreen home = open();

        View row = row(home, 0);
        assertEquals("2", text(row, R.id.picturecounttext));
        row.findViewById(R.id.pictureviewc).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.grid_view_layout).getVisibility());
        assertEquals("Pictures", text(home.findViewById(R.id.grid_view_layout), R.id.pager_title));

        ArrayList<View> thumbs = new ArrayList<>();
        collect(home.findViewById(R.id.addparent), R.id.primary_image, thumbs);
        assertEquals(2, thumbs.size());
        thumbs.get(0).performClick();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, home.imageviewerlayout.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        home.findViewById(R.id.pager_next).performClick();
        assertEquals(1, pager.getCurrentItem());

        home.onBackPressed();
        assertEquals(View.GONE, home.imageviewerlayout.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.grid_view_layout).getVisibility());
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void newCoverPhotoIsUploadedAndKeptAsTheBoardHeader() throws Exception {
        HomeScreen home = open();
        home.findViewById(R.id.updateCover).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.buttoncamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(home).receiveResult(camera.intent, HomeScreen.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(3, crop.intent.getIntExtra(CropImage.ASPECT_X, 0));
        String path = crop.intent.getStringExtra(CropImage.IMAGE_PATH);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            out.write(jpeg.toByteArray());
        }
        shadowOf(home).receiveResult(crop.intent, HomeScreen.RESULT_OK, new Intent().putExtra(CropImage.IMAGE_PATH, path));

        waitFor(() -> prefs.getPrefs("board_header").length() > 0);
        String url = prefs.getPrefs("board_header");
        assertEquals(url, backend.table("users").byId(userID).get("board_header").getAsString());
        assertArrayEquals(jpeg.toByteArray(), new URL(url).openStream().readAllBytes());
        assertEquals("1", backend.requestsTo("files/usercoverPhoto").get(0).get("app_ref"));
    }

    @Test
    public void aLinkInAPostOpensInTheInAppBrowser() throws Exception {
        JsonObject post = post("Link", "2020-01-01 10:00:00");
        post.addProperty("message", "Read http://www.example.com/news today");
        HomeScreen home = open();

        TextView description = row(home, 0).findViewById(R.id.textViewFeedDescription);
        Spanned text = (Spanned) description.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(description);

        assertEquals(View.VISIBLE, home.mWebViewlayout.getVisibility());
        assertEquals("example.com", home.textViewTitleActivity.getText().toString());
        home.onBackPressed();
        assertEquals(View.GONE, home.mWebViewlayout.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.activity_feed_name),
                home.textViewTitleActivity.getText().toString());
    }

    @Test
    public void aStoredCrashIsReportedOnceAfterTheFeedLoads() throws Exception {
        prefs.setPrefs1("report_exception", "java.lang.IllegalStateException: boom");
        prefs.setPrefs1("report_device", "Acme Phone");
        prefs.setPrefs1("report_os", "Android 15");
        open();
        waitFor(() -> !backend.table("crashlogs").all().isEmpty());

        JsonObject log = backend.table("crashlogs").all().get(0);
        assertEquals("java.lang.IllegalStateException: boom\nHomeFeed", log.get("exception_details").getAsString());
        assertEquals("Acme Phone", log.get("device_details").getAsString());
        assertEquals(userID, log.get("userID").getAsString());
        assertEquals("", prefs.getPrefs1("report_exception"));
    }

    @Test
    public void unreadTotalsOfAllInboxesReachTheMenuBadges() throws Exception {
        JsonObject business = new JsonObject();
        business.addProperty("userID", userID);
        String businessID = backend.table("businesses").add(business).get("id").getAsString();
        for (String[] m : new String[][] {{"", "email", "0"}, {businessID, "email", "0"}, {businessID, "voice", "0"},
                {"", "voice", "1"}}) {
            JsonObject message = new JsonObject();
            message.addProperty("userID", userID);
            message.addProperty("business_id", m[0]);
            message.addProperty("type", m[1]);
            message.addProperty("mark_read", m[2]);
            backend.table("messages").add(message);
        }
        HomeScreen home = open();
        waitFor(() -> prefs.getPrefs("total_unreaded_msg_counts").length() > 0);

        assertEquals(2, FragmentMenu.emailCount);
        assertEquals(0, FragmentMenu.textCount);
        assertEquals(1, FragmentMenu.voiceCount);
        assertEquals("1", text(home.frgament.getView(), R.id.menu_voice_badge));
        assertEquals(View.GONE, home.frgament.getView().findViewById(R.id.menu_text_badge).getVisibility());
    }

    @Test
    public void aFrequentPublisherIsAskedToRateTheApp() throws Exception {
        prefs.setPrefs1("publisherpostcount", "11");
        post("Any", "2020-01-01 10:00:00");
        open();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Rate SocialNetGate", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aPublishedPostReloadsTheFeed() throws Exception {
        post("First", "2020-01-01 10:00:00");
        HomeScreen home = open();
        post("Just published", "2020-01-02 10:00:00");

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.jalmevik.publisher.historyforbusiness"));
        waitFor(() -> home.adapter.getCount() == 2);
        assertEquals(Arrays.asList("Just published", "First"), titles(home));
    }

    @Test
    public void theHeaderOpensTheBoardAndTheSettings() throws Exception {
        HomeScreen home = open();
        home.findViewById(R.id.imagecover).performClick();
        assertEquals(Board.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.buttonupdate).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileComplete.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("needtoclose", false));
    }

    @Test
    public void withoutAUserTheFeedSendsToSignUp() {
        prefs.setPrefs("userID", "");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).create().get();
        assertEquals(SignupActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(backend.requests.stream().anyMatch(r -> r.path.equals("publisher/getActivity_feeds_filter")));
    }

    @Test
    public void aStartWithoutExtrasRedirectsHome() {
        RedirectHome redirect = Robolectric.buildActivity(RedirectHome.class).setup().get();
        assertEquals(HomeScreen.class.getName(), shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());
        assertTrue(redirect.isFinishing());
    }
}
