package com.jalmevik.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.PublisherHistoryItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PublisherBusinessDraftTest extends BackendTest {

    private PublisherBusinessDraft screen;

    @Before
    public void loggedIn() {
        PublishFixtures.loggedIn(backend, prefs);
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(PublisherBusinessDraft.class).setup().get();
        waitFor(() -> backend.requestsTo("publisher/getdraftlistNew").size() == 1
                && ((ListView) screen.findViewById(R.id.publisher_history_list_view)).getAdapter() != null);
        layout();
    }

    private void layout() {
        ListView list = screen.findViewById(R.id.publisher_history_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private View row(int position) {
        ListView list = screen.findViewById(R.id.publisher_history_list_view);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.pub_his_item_username_textview)).getText().toString();
    }

    private String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the row open and taps its menu item. */
    static void swipeMenu(ListView list, int position, int item) {
        ((SwipeMenuListView) list).smoothOpenMenu(position);
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        ((ViewGroup) row.getChildAt(0)).getChildAt(item).performClick();
    }

    @Test
    public void draftsAreListedWithPendingUploadsOnTop() throws Exception {
        PublishFixtures.send(backend, "title", "Spring sale", "message", "All shoes half price", "draft_save", "Yes");
        PublishFixtures.send(backend, "title", "Live now", "message", "Published already");
        ArrayList<String> pending = new ArrayList<>();
        pending.add("Uploading one~com.jalmevik.publisher.business.draft~urls,/sdcard/a.jpg");
        pending.add("Later~com.jalmevik.publisher.business.schedule~urlsnone");
        prefs.putList("remainingbusiness", pending);
        open();
        assertEquals(2, ((ListView) screen.findViewById(R.id.publisher_history_list_view)).getAdapter().getCount());
        assertEquals("Uploading one", title(0));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.progress_layout).getVisibility());
        assertEquals("Spring sale", title(1));
        assertEquals("Personal", ((TextView) row(1).findViewById(R.id.txt_schedule)).getText().toString());
    }

    @Test
    public void noDraftsSaysSoAndLeadsToThePublisher() throws Exception {
        open();
        assertEquals(screen.getString(R.string.saved_empty), message());
        ok();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublisherYourBusinessNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSwipedDraftIsDeletedAfterConfirming() throws Exception {
        PublishFixtures.send(backend, "title", "Spring sale", "message", "All shoes half price", "draft_save", "Yes");
        PublishFixtures.send(backend, "title", "Summer sale", "message", "All hats", "draft_save", "Yes");
        open();
        assertEquals("Summer sale", title(0));
        swipeMenu(screen.findViewById(R.id.publisher_history_list_view), 0, 1);
        assertEquals(screen.getString(R.string.feed_delete_post), message());
        ok();
        waitFor(() -> backend.table("posts").all().size() == 1);
        assertEquals("Spring sale", backend.table("posts").all().get(0).get("title").getAsString());
        waitFor(() -> message().equals("Post has been deleted"));
        layout();
        assertEquals(1, ((ListView) screen.findViewById(R.id.publisher_history_list_view)).getAdapter().getCount());
        assertEquals("Spring sale", title(0));
    }

    @Test
    public void anEditedDraftIsPublished() throws Exception {
        PublishFixtures.business(backend, "2", "Acme", "http://acme.site.example/", "fb-2");
        PublishFixtures.business(backend, "12", "Bolt", "http://bolt.site.example/", "fb-12");
        PublishFixtures.send(backend, "title", "Spring sale", "message", "All shoes half price", "draft_save", "Yes",
                "businessID", "12", "primary", "5", "personal_board", "No");
        open();
        row(0).findViewById(R.id.image_schedule).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals("draft", edit.getStringExtra("from"));
        assertEquals("Spring sale", ((PublisherHistoryItem) edit.getSerializableExtra("EditItems")).getTitle());

        PublisherYourBusinessNew editor = Robolectric.buildActivity(PublisherYourBusinessNew.class, edit).setup().get();
        waitFor(() -> backend.requestsTo("publisher/get_Tag_SNGUsers").size() == 1);
        assertEquals("All shoes half price", ((TextView) editor.findViewById(R.id.editTextDescription)).getText().toString());
        LinearLayout rows = editor.findViewById(R.id.list_layout);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.social_network_layout).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.social_network_layout).getVisibility());
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.checkBox_fb)).isChecked());
        // the draft's own business cannot be unticked
        rows.getChildAt(1).findViewById(R.id.img_selector).performClick();
        assertEquals(editor.getString(R.string.publish_unsel_pri), ShadowToast.getTextOfLatestToast());

        View next = editor.footerLayout.findViewById(R.id.next);
        next.performClick();
        next.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.popup_parent)).getChildAt(0).findViewById(R.id.textview_popup_click).performClick();
        waitFor(() -> backend.requestsTo("publisher/updatePostNew").size() == 1
                && "published".equals(backend.table("posts").all().get(0).get("status").getAsString()));
        JsonObject post = backend.table("posts").all().get(0);
        assertEquals(1, backend.table("posts").all().size());
        assertEquals("published", post.get("status").getAsString());
        assertEquals("12", post.get("business_id").getAsString());
        assertEquals("5", post.get("social_media").getAsString());
        assertEquals(0, post.getAsJsonArray("additional").size());
        assertEquals("Spring sale", post.get("title").getAsString());
    }

    @Test
    public void aFinishedUploadReloadsTheListWhilePendingDraftsShow() throws Exception {
        ArrayList<String> pending = new ArrayList<>();
        pending.add("Uploading one~com.jalmevik.publisher.business.draft~urls,/sdcard/a.jpg");
        prefs.putList("remainingbusiness", pending);
        open();
        assertEquals("Uploading one", title(0));
        // the service has created the draft and emptied its queue
        PublishFixtures.send(backend, "title", "Uploading one", "message", "Done", "draft_save", "Yes");
        prefs.putList("remainingbusiness", new ArrayList<String>());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ServicePublishYourBusiness.FILE_DATA_HISTORY));
        waitFor(() -> backend.requestsTo("publisher/getdraftlistNew").size() == 2
                && row(0) != null && row(0).findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        layout();
        assertEquals(View.GONE, row(0).findViewById(R.id.progress_layout).getVisibility());
        assertEquals("Done", ((TextView) row(0).findViewById(R.id.pub_his_item_description_textview)).getText().toString());
    }

    @Test
    public void changeBusinessNamesTheChosenBusiness() throws Exception {
        PublishFixtures.business(backend, "2", "Acme", "", "");
        PublishFixtures.business(backend, "3", "Bolt", "", "");
        open();
        ok();
        screen.findViewById(R.id.button_change_business).performClick();
        waitFor(() -> backend.requestsTo("publisher/getdraftlistNew").size() == 2);
        TextView name = screen.findViewById(R.id.txt_businessname);
        assertEquals("Acme", name.getText().toString());
        screen.findViewById(R.id.button_change_business).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView businesses = popup.findViewById(R.id.businesslist);
        businesses.performItemClick(null, 1, 0);
        assertEquals("Bolt", name.getText().toString());
    }

    @Test
    public void thePickedBusinessDraftsAreListed() throws Exception {
        PublishFixtures.business(backend, "2", "Acme", "", "");
        PublishFixtures.business(backend, "3", "Bolt", "", "");
        PublishFixtures.send(backend, "title", "Acme sale", "draft_save", "Yes", "businessID", "2", "personal_board", "No");
        PublishFixtures.send(backend, "title", "Bolt sale", "draft_save", "Yes", "businessID", "3", "personal_board", "No");
        open();
        ListView list = screen.findViewById(R.id.publisher_history_list_view);
        screen.findViewById(R.id.button_change_business).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1 && "Acme sale".equals(((PublisherHistoryItem) list.getAdapter().getItem(0)).getTitle()));
        screen.findViewById(R.id.button_change_business).performClick();
        ListView businesses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.businesslist);
        businesses.performItemClick(null, 1, 0);
        waitFor(() -> "Bolt sale".equals(((PublisherHistoryItem) list.getAdapter().getItem(0)).getTitle()));
        assertEquals("3", backend.requestsTo("publisher/getdraftlistNew").get(2).get("businessID"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bolt sale", ((PublisherHistoryItem) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aTappedDraftShowsItsNetworksStatus() throws Exception {
        PublishFixtures.send(backend, "title", "Spring sale", "draft_save", "Yes", "personal_social_media", "2");
        open();
        ((ListView) screen.findViewById(R.id.publisher_history_list_view)).performItemClick(row(0), 0, 0);
        waitFor(() -> row(0).findViewById(R.id.pub_his_item_exp).getVisibility() == View.VISIBLE);
        assertEquals(backend.table("posts").all().get(0).get("id").getAsString(),
                backend.requestsTo("publisher/getSPStatusbypost_personal").get(0).get("postID"));
        assertEquals("Hold", ((TextView) row(0).findViewById(R.id.pub_his_item_wordpress_button)).getText().toString());
        assertEquals("Hold", ((TextView) row(0).findViewById(R.id.pub_his_item_twitter_button)).getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.pub_his_item_facebook_layout).getVisibility());
    }
}
