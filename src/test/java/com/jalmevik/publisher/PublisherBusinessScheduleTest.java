package com.jalmevik.publisher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.PublisherHistoryItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PublisherBusinessScheduleTest extends BackendTest {

    private PublisherBusinessSchedule screen;

    @Before
    public void loggedIn() {
        PublishFixtures.loggedIn(backend, prefs);
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(PublisherBusinessSchedule.class).setup().get();
        waitFor(() -> backend.requestsTo("publisher/getschedulelistNew").size() == 1
                && ((ListView) screen.findViewById(R.id.publisher_history_list_view)).getAdapter() != null);
        layout();
    }

    private ListView list() {
        return screen.findViewById(R.id.publisher_history_list_view);
    }

    private void layout() {
        list().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 480, 2000);
    }

    private String title(int position) {
        return ((TextView) list().getChildAt(position).findViewById(R.id.pub_his_item_username_textview)).getText().toString();
    }

    private String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void sendScheduled(String title, String date) throws Exception {
        PublishFixtures.send(backend, "title", title, "message", title + " text", "publish_schedule", "Yes", "date_publish", date);
    }

    @Test
    public void scheduledPostsAreListedWithTheirTime() throws Exception {
        sendScheduled("Launch", "2999-1-2 9:5:00");
        PublishFixtures.send(backend, "title", "Saved", "message", "a draft", "draft_save", "Yes");
        open();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Launch", title(0));
        String time = ((TextView) list().getChildAt(0).findViewById(R.id.pub_his_item_time_textview)).getText().toString();
        assertEquals(android.text.format.DateFormat.is24HourFormat(screen) ? "Jan 02,99 09:05 Hrs" : "Jan 02,99 09:05 AM", time);
    }

    @Test
    public void aSwipedScheduledPostIsDeleted() throws Exception {
        sendScheduled("Launch", "2999-1-2 9:5:00");
        sendScheduled("Party", "2999-3-4 20:0:00");
        open();
        assertEquals("Party", title(0));
        PublisherBusinessDraftTest.swipeMenu(list(), 0, 0);
        waitFor(() -> backend.table("posts").all().size() == 1 && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Post has been deleted", message());
        assertEquals("Launch", backend.table("posts").all().get(0).get("title").getAsString());
        layout();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Launch", title(0));
    }

    @Test
    public void noScheduledPostsSaysSoAndLeadsToThePublisher() throws Exception {
        open();
        assertEquals(screen.getString(R.string.schedule_empty), message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublisherYourBusinessNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void editingAScheduledPostReturnsToTheList() throws Exception {
        sendScheduled("Launch", "2999-1-2 9:5:00");
        open();
        list().getChildAt(0).findViewById(R.id.image_schedule).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals("schedule", edit.getStringExtra("from"));
        PublisherYourBusinessNew editor = Robolectric.buildActivity(PublisherYourBusinessNew.class, edit).setup().get();
        waitFor(() -> backend.requestsTo("publisher/get_Tag_SNGUsers").size() == 1);
        assertEquals("Launch text", ((TextView) editor.findViewById(R.id.editTextDescription)).getText().toString());
        editor.onBackPressed();
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(PublisherBusinessSchedule.class.getName(), back.getComponent().getClassName());
        assertEquals("yes", back.getStringExtra("refresh"));
    }

    @Test
    public void thePickedBusinessScheduledPostsAreListed() throws Exception {
        PublishFixtures.business(backend, "2", "Acme", "", "");
        PublishFixtures.business(backend, "3", "Bolt", "", "");
        PublishFixtures.send(backend, "title", "Acme day", "publish_schedule", "Yes", "date_publish", "2999-1-2 9:5:00",
                "businessID", "2", "personal_board", "No");
        PublishFixtures.send(backend, "title", "Bolt day", "publish_schedule", "Yes", "date_publish", "2999-1-2 9:5:00",
                "businessID", "3", "personal_board", "No");
        open();
        screen.findViewById(R.id.button_change_business).performClick();
        waitFor(() -> list().getAdapter().getCount() == 1 && "Acme day".equals(((PublisherHistoryItem) list().getAdapter().getItem(0)).getTitle()));
        screen.findViewById(R.id.button_change_business).performClick();
        ListView businesses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.businesslist);
        businesses.performItemClick(null, 1, 0);
        waitFor(() -> "Bolt day".equals(((PublisherHistoryItem) list().getAdapter().getItem(0)).getTitle()));
        assertEquals("3", backend.requestsTo("publisher/getschedulelistNew").get(2).get("businessID"));
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void aTappedScheduledPostShowsItsNetworksStatus() throws Exception {
        PublishFixtures.business(backend, "2", "Acme", "http://acme.site.example/", "fb-2");
        PublishFixtures.send(backend, "title", "Launch", "publish_schedule", "Yes", "date_publish", "2999-1-2 9:5:00",
                "businessID", "2", "primary", "5", "personal_board", "No");
        open();
        list().performItemClick(list().getChildAt(0), 0, 0);
        waitFor(() -> list().getChildAt(0).findViewById(R.id.pub_his_item_exp).getVisibility() == View.VISIBLE);
        assertEquals(backend.table("posts").all().get(0).get("id").getAsString(),
                backend.requestsTo("publisher/getSPStatusbypost_personal").get(0).get("postID"));
        assertEquals("Hold", ((TextView) list().getChildAt(0).findViewById(R.id.pub_his_item_wordpress_button)).getText().toString());
        assertEquals("Hold", ((TextView) list().getChildAt(0).findViewById(R.id.pub_his_item_facebook_button)).getText().toString());
        assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.pub_his_item_twitter_layout).getVisibility());
    }
}
