package com.jalmevik.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.helpscreen.GetSupport;
import com.jalmevik.publisher.PublisherBusinessSetup;
import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.InfluenceCalc;
import com.jalmevik.socialnetgate.ProfileComplete;
import com.jalmevik.socialnetgate.R;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class DashboardMainTest extends BackendTest {

    private String userID;
    private DashboardMain dashboard;
    private LinearLayout rows;

    /** A user with a complete profile (as the log-in stored it), connected to Facebook only. */
    @Before
    public void logIn() {
        JsonObject user = new JsonObject();
        String[][] details = {{"firstname", "Ann"}, {"lastname", "Lee"}, {"email_verify", "yes"},
                {"phonenumber", "+15550100200"}, {"address1", "1 Main St"}, {"city", "Springfield"}, {"state", "IL"},
                {"zipcode", "62701"}, {"country", "US"}, {"birth_date", "1990-04-02"},
                {"inbound_email", "ann@inbound.example"}, {"fb_userid", "1001"}, {"profilecomplete_percentage", "100"}};
        for (String[] detail : details) {
            user.addProperty(detail[0], detail[1]);
            prefs.setPrefs(detail[0], detail[1]);
        }
        backend.table("users").add(user);
        userID = user.get("id").getAsString();
        prefs.setPrefs("userID", userID);
        prefs.setPrefs("apikey", "key");
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Engagement events (business "" for the user's own) on days before today. */
    private void events(String network, String businessID, int count) {
        for (int i = 0; i < count; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("userID", userID);
            e.addProperty("business_id", businessID);
            e.addProperty("network", network);
            e.addProperty("date", LocalDate.now().minusDays(1 + i).toString());
            e.addProperty("name", "Person " + i);
            backend.table("engagement").add(e);
        }
    }

    private void open(int rowCount) throws Exception {
        dashboard = Robolectric.buildActivity(DashboardMain.class).setup().get();
        rows = dashboard.findViewById(R.id.layout_progress);
        waitFor(() -> rows.getChildCount() == rowCount);
    }

    private View row(int i) {
        return rows.getChildAt(i);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDashboardShowsEachReachWithTheConnectedNetworks() throws Exception {
        events("post", "", 5);
        events("board_visit", "", 4);
        events("board_comment", "", 1);
        events("facebook", "", 3);
        events("twitter", "", 2);
        events("facebook", "99", 7); // a business's
        open(6);

        assertEquals("6", text(row(0), R.id.textview_title1).trim());
        assertEquals("Number of published posts 5", text(row(1), R.id.textview_title).trim());
        assertEquals("Ann Lee's Board Visits 4", text(row(2), R.id.textview_title).trim());
        assertEquals("Ann Lee's Board Comments 1", text(row(3), R.id.textview_title).trim());
        assertEquals("Facebook Engagement( Likes+ Comments+ Shares) 3", text(row(4), R.id.textview_title).trim());
        assertEquals("Twitter Engagement( Favorites+ Retweets+ Replies) 2", text(row(5), R.id.textview_title).trim());
        ProgressBar posts = row(1).findViewById(R.id.progressbar_level);
        assertEquals(10, posts.getMax());
        assertEquals(5, posts.getProgress());
        assertNotEquals(R.drawable.facebook_deactive, icon(row(0), R.id.imageview_facebook));
        assertEquals(R.drawable.twitter_deactive, icon(row(0), R.id.imageview_twitter));
        assertEquals(View.GONE, row(0).findViewById(R.id.imageview_google1).getVisibility());
        assertEquals("(Personal)", text(dashboard.getWindow().getDecorView(), R.id.textview_identifier));
    }

    @Test
    public void aConnectedRowOpensItsChart() throws Exception {
        events("facebook", "", 3);
        open(6);

        row(4).findViewById(R.id.imageview_arrow).performClick();

        Intent chart = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DashboardChartUI.class.getName(), chart.getComponent().getClassName());
        assertEquals(4, chart.getIntExtra("type", -1));
        assertEquals("Ann Lee", chart.getStringExtra("name"));
    }

    @Test
    public void aRowOfAMissingNetworkLeadsToConnectingIt() throws Exception {
        open(6);

        row(5).findViewById(R.id.imageview_arrow).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Twitter is not connected. Please go to Settings and connect Twitter",
                shadowOf(dialog).getMessage().toString());
        press(dialog);
        Intent connect = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(InfluenceCalc.class.getName(), connect.getComponent().getClassName());
        assertEquals("Analytics", connect.getStringExtra("from"));
    }

    @Test
    public void choosingABusinessShowsItsReachAndItsMissingNetworksLeadToItsSetup() throws Exception {
        JsonObject shop = new JsonObject();
        shop.addProperty("userID", userID);
        shop.addProperty("businessname", "Bakery");
        shop.addProperty("facebook_pageaccesstoken", "page-token");
        shop.addProperty("socialnetgateblog_url", "https://boards.example/bakery");
        backend.table("businesses").add(shop);
        String shopID = shop.get("id").getAsString();
        shop.addProperty("business_id", shopID);
        events("googleplus", shopID, 2);
        events("facebook", shopID, 1);
        open(6);

        dashboard.findViewById(R.id.textview_business_name).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        shadowOf((ListView) chooser.findViewById(R.id.businesslist)).performItemClick(0);
        waitFor(() -> rows.getChildCount() == 7);

        assertEquals(shopID, backend.requestsTo("analytics/ReachBusinessCount").get(0).get("businessID"));
        assertEquals("(Business)", text(dashboard.getWindow().getDecorView(), R.id.textview_identifier));
        assertEquals("3", text(row(0), R.id.textview_title1).trim());
        assertEquals("Bakery's Board Visits 0", text(row(2), R.id.textview_title).trim());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.imageview_google1).getVisibility());
        assertEquals(R.drawable.googleplus_deactive, icon(row(0), R.id.imageview_google1));
        assertNotEquals(R.drawable.sng_deactive, icon(row(0), R.id.imageview_board));

        row(6).findViewById(R.id.imageview_arrow).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Google plus is not connected with 'Bakery'. Please go to Business settings and connect Google plus",
                shadowOf(dialog).getMessage().toString());
        press(dialog);
        assertEquals(PublisherBusinessSetup.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(shopID, prefs.getPrefs("businessID"));
    }

    @Test
    public void theMenuOpensAnalyticsOnlyForACompleteProfile() throws Exception {
        GetSupport screen = Robolectric.buildActivity(GetSupport.class).setup().get();
        waitFor(() -> backend.requestsTo("user/getsupport_info").size() > 0);
        screen.findViewById(R.id.menu_analytics).performClick();
        assertEquals(DashboardMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        prefs.setPrefs("profilecomplete_percentage", "80");
        screen.findViewById(R.id.menu_analytics).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileComplete.class.getName(), settings.getComponent().getClassName());
        assertEquals("Analytics", settings.getStringExtra("from"));
    }
}
