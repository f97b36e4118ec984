package com.jalmevik.helpscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class HelpScreenTest extends BackendTest {

    private HelpScreen help;

    @Before
    public void logIn() {
        prefs.setPrefs("userID", "1");
        prefs.setPrefs("apikey", "key");
    }

    private void openHelp() throws Exception {
        help = Robolectric.buildActivity(HelpScreen.class).setup().get();
        waitFor(() -> title().length() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    private String title() {
        return ((TextView) help.findViewById(R.id.textviewtitle)).getText().toString();
    }

    private String page(int webView) {
        return shadowOf((WebView) help.findViewById(webView)).getLastLoadData().data;
    }

    /** A tap on a tab fades the section out, swaps it and slides it back in. */
    private void tap(int id) {
        help.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void helpOpensOnTheIntroFromTheBackend() throws Exception {
        openHelp();
        JsonObject intro = backend.table("help_content").byId("11");
        assertEquals("Intro ?", title());
        assertEquals(intro.get("about").getAsString(), page(R.id.webview_about));
        assertEquals(intro.get("faq").getAsString(), page(R.id.webview_faq));
        assertEquals(0, ((ListView) help.findViewById(R.id.webview_video)).getAdapter().getCount());
    }

    @Test
    public void aTabShowsItsSectionWithItsVideosWithoutAskingAgain() throws Exception {
        openHelp();
        tap(R.id.imageview_publisher);

        assertEquals("Publisher ?", title());
        assertEquals(backend.table("help_content").byId("2").get("about").getAsString(), page(R.id.webview_about));
        assertEquals(1, backend.requestsTo("publisher/help_content_all").size());

        tap(R.id.img_video_click);
        assertEquals(View.VISIBLE, help.findViewById(R.id.layout_video_container).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.layout_about_container).getVisibility());
        ListView videos = help.findViewById(R.id.webview_video);
        View video = videos.getAdapter().getView(0, null, videos);
        assertEquals("Publisher in two minutes", ((TextView) video.findViewById(R.id.textView1)).getText().toString());
        shadowOf(videos).performItemClick(0);
        Intent watch = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://videos.example/help/2", watch.getDataString());
    }

    @Test
    public void theCampaignTabAsksForItsSectionWhenTheFirstAnswerLackedIt() throws Exception {
        JsonObject campaign = backend.table("help_content").byId("13");
        backend.table("help_content").remove(campaign);
        openHelp();
        backend.table("help_content").add(campaign);
        tap(R.id.imageview_campaign);
        waitFor(() -> title().equals("Campaign ?"));

        assertEquals(2, backend.requestsTo("publisher/help_content_all").size());
        assertEquals("Campaign ?", title());
        assertEquals(campaign.get("about").getAsString(), page(R.id.webview_about));
    }

    @Test
    public void withoutHelpContentTheScreenSaysSo() throws Exception {
        for (JsonObject section : backend.table("help_content").all()) {
            backend.table("help_content").remove(section);
        }
        openHelp();

        assertEquals("Got error.\nPlease try again!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", title());
    }

    @Test
    public void theFooterOpensSupport() throws Exception {
        openHelp();
        help.findViewById(R.id.next).performClick();

        assertEquals(GetSupport.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }
}
