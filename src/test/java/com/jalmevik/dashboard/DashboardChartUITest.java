package com.jalmevik.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.R;

import fakebackend.FakeBackend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

public class DashboardChartUITest extends BackendTest {

    private static final int TOTAL = 0, BOARD_VISIT = 3, FACEBOOK = 4;
    private final LocalDate yesterday = LocalDate.now().minusDays(1);
    private String userID;
    private DashboardChartUI chart;

    @Before
    public void logIn() {
        JsonObject user = new JsonObject();
        user.addProperty("firstname", "Ann");
        backend.table("users").add(user);
        userID = user.get("id").getAsString();
        prefs.setPrefs("userID", userID);
        prefs.setPrefs("apikey", "key");
    }

    /** One engagement event of the user's a number of days before today. */
    private void event(String network, int daysAgo) {
        JsonObject e = new JsonObject();
        e.addProperty("userID", userID);
        e.addProperty("business_id", "");
        e.addProperty("network", network);
        e.addProperty("date", LocalDate.now().minusDays(daysAgo).toString());
        e.addProperty("name", "Person " + daysAgo);
        backend.table("engagement").add(e);
    }

    /** Opens the chart as a dashboard row does. */
    private void open(int type, String path) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardChartUI.class)
                .putExtra("name", "Ann Lee").putExtra("type", type).putExtra("businessID", (String) null)
                .putExtra("title", "");
        chart = Robolectric.buildActivity(DashboardChartUI.class, intent).setup().get();
        waitFor(() -> !backend.requestsTo(path).isEmpty() && page() != null);
    }

    private ShadowWebView.LoadDataWithBaseURL page() {
        return shadowOf((WebView) chart.findViewById(R.id.webView_chart)).getLastLoadDataWithBaseURL();
    }

    private String text(int id) {
        return ((TextView) chart.findViewById(id)).getText().toString();
    }

    private static String label(LocalDate day) {
        return day.format(DateTimeFormatter.ofPattern("EEE,dd MMM", Locale.ENGLISH));
    }

    /** The days of the "this week" panel: back from yesterday to the day after the last Sunday. */
    private int daysThisWeek() {
        int n = 0;
        for (LocalDate d = yesterday; n == 0 || d.getDayOfWeek() != DayOfWeek.SUNDAY; d = d.minusDays(1)) {
            n++;
        }
        return n;
    }

    @Test
    public void aNetworksWeekIsDrawnFromTheDaysTheBackendCounted() throws Exception {
        event("facebook", 1);
        event("facebook", 1);
        event("facebook", 3);
        event("facebook", 9);
        open(FACEBOOK, "analytics/FBReachProfileRange");

        FakeBackend.Request request = backend.requestsTo("analytics/FBReachProfileRange").get(0);
        assertEquals(yesterday.minusDays(6).toString(), request.get("fromDate"));
        assertEquals(yesterday.toString(), request.get("toDate"));
        assertEquals("Facebook Engagement", chart.textViewTitleActivity.getText().toString());
        assertEquals("3 Engagement", text(R.id.textview_count));
        assertEquals(7, ((LinearLayout) chart.findViewById(R.id.layout_total)).getChildCount());
        assertEquals("file:///android_asset/", page().baseUrl);
        assertTrue(page().data.contains("src=\"jsapi.js\""));
        assertTrue(page().data.contains("['" + label(yesterday) + "',2,'"));
        assertTrue(page().data.contains("['" + label(yesterday.minusDays(2)) + "',1,'"));
        assertTrue(page().data.contains("['" + label(yesterday.minusDays(1)) + "',0,'"));
        assertEquals(daysThisWeek(), ((LinearLayout) chart.findViewById(R.id.layout_week)).getChildCount());
        RuntimeEnvironment.getApplication().getAssets().open("jsapi.js").close();
    }

    @Test
    public void theBoardVisitsChartShowsTheVisitCount() throws Exception {
        event("board_visit", 2);
        event("board_visit", 4);
        open(BOARD_VISIT, "analytics/Board_statistics_profile");

        assertEquals("2 Visit(s) ", text(R.id.textview_count));
    }

    @Test
    public void theTotalChartGroupsTheNetworksOfEachDay() throws Exception {
        event("facebook", 1);
        event("twitter", 1);
        event("twitter", 1);
        event("board_comment", 2);
        open(TOTAL, "analytics/BoardCommentRange");

        assertEquals(1, backend.requestsTo("analytics/FBReachProfileRange").size());
        assertEquals(1, backend.requestsTo("analytics/TwReachProfileRange").size());
        assertEquals("Total Engagement", chart.textViewTitleActivity.getText().toString());
        assertEquals("4 Engagement", text(R.id.textview_count));
        assertTrue(page().data.contains("['Day','Facebook','Twitter','Board'],"));
        assertTrue(page().data.contains("['" + label(yesterday) + "',1,2,0]"));
        assertTrue(page().data.contains("['" + label(yesterday.minusDays(1)) + "',0,0,1]"));
        LinearLayout week = chart.findViewById(R.id.layout_week);
        assertEquals(daysThisWeek(), week.getChildCount());
        assertEquals("3 ", ((TextView) week.getChildAt(0).findViewById(R.id.textview_score)).getText().toString());
    }

    @Test
    public void theTotalChartsThisWeekCountsOnlyTheDaysOfThisWeek() throws Exception {
        event("facebook", 1);
        event("twitter", 7);
        open(TOTAL, "analytics/BoardCommentRange");

        assertEquals("2 Engagement", text(R.id.textview_count));
        assertEquals("1 Engagement", text(R.id.textview_week_count));
    }

    @Test
    public void aPickedDateShowsItsSundayToSaturdayWeek() throws Exception {
        open(FACEBOOK, "analytics/FBReachProfileRange");

        chart.findViewById(R.id.next).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2025, 2, 12);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> backend.requestsTo("analytics/FBReachProfileRange").size() == 2);

        FakeBackend.Request request = backend.requestsTo("analytics/FBReachProfileRange").get(1);
        assertEquals("2025-03-09", request.get("fromDate"));
        assertEquals("2025-03-15", request.get("toDate"));
    }
}
