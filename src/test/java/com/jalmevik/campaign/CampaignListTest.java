package com.jalmevik.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.ServiceEmailCampaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The scheduled and drafts pages, and editing a campaign picked from them. */
public class CampaignListTest extends CampaignTestBase {

    private JsonObject draft(String title, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("userID", "7");
        c.addProperty("title", title);
        c.addProperty("type", type);
        c.addProperty("sms_txt", title + " text");
        c.addProperty("bulk", "no");
        c.addProperty("contacts", "31");
        c.addProperty("draft", "Yes");
        c.addProperty("scheduled", "No");
        c.addProperty("campaign_status", "draft");
        return backend.table("campaigns").add(c);
    }

    private PullToRefreshListView pull(Campaign campaign, int page) {
        return (PullToRefreshListView) campaign.campaignmainscreen.fr_campaign_listscreen.slides.get(page)
                .getView().findViewById(R.id.listview_camapign);
    }

    @Test
    public void scheduleAnSmsCampaignForNextYearAndFindItOnTheScheduledPage() throws Exception {
        contact("21", "Bo", "Berg", of("31=+46700000001"), of());
        Campaign campaign = openCampaign();
        openComposer(campaign, R.id.campaign_sms_llayout);
        ((EditText) campaign.findViewById(R.id.sms_campaign_title)).setText("Launch");
        ((EditText) campaign.findViewById(R.id.sms_campaign_msg)).setText("We open soon");
        click(campaign, R.id.campaignsend);
        ChooseContactsCampaign chooser = openChooser(campaign);
        tick(chooser, "+46700000001");
        finishChooser(campaign, chooser);

        campaign.next.performClick();
        popupItem("Schedule");
        AlertDialog datePicker = ShadowAlertDialog.getLatestAlertDialog();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((DatePicker) shadowOf(datePicker).getView()).updateDate(year, 2, 7);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> backend.table("campaigns").all().size() == 1);
        message();
        ok();

        JsonObject scheduled = backend.table("campaigns").all().get(0);
        assertEquals("scheduled", scheduled.get("campaign_status").getAsString());
        assertEquals(year + "-03-07", scheduled.get("campaign_date").getAsString().substring(0, 10));
        assertEquals(0, backend.table("campaign_results").all().size());
        waitFor(() -> listed(campaign, 1).equals(Arrays.asList("Launch")));
        assertEquals(Arrays.asList("Launch"), listed(campaign, 1));
        assertEquals(1, campaign.campaignmainscreen.fr_campaign_listscreen.viewPager.getCurrentItem());
    }

    @Test
    public void aDraftPickedFromTheListIsEditedAndSent() throws Exception {
        contact("21", "Bo", "Berg", of("31=+46700000001"), of());
        JsonObject saved = draft("Old news", "sms");
        Campaign campaign = openCampaign();
        openComposer(campaign, R.id.campaign_sms_llayout);
        waitFor(() -> listed(campaign, 2).size() == 1);

        ListView drafts = pull(campaign, 2).getRefreshableView();
        drafts.performItemClick(null, 1, 1);
        waitFor(() -> backend.requestsTo("campaign/get_contacts_campaign_new").size() == 1
                && campaign.next.getVisibility() == android.view.View.VISIBLE);
        EditText message = (EditText) campaign.findViewById(R.id.sms_campaign_msg);
        assertEquals("Old news text", message.getText().toString());
        message.setText("Fresh news");

        campaign.next.performClick(); // opens the recipients panel
        campaign.next.performClick();
        popupItem("Send");
        waitFor(() -> saved.get("campaign_status").getAsString().equals("processed"));
        message();
        ok();

        assertEquals(1, backend.table("campaigns").all().size());
        assertEquals("Fresh news", saved.get("sms_txt").getAsString());
        assertEquals("21", backend.table("campaign_results").all().get(0).get("contact_id").getAsString());
        assertEquals(HomeScreen.class.getName(), nextStarted(campaign).getComponent().getClassName());
    }

    @Test
    public void draftsComeTenToAPageNewestFirstAndAnEmptyListSaysSo() throws Exception {
        for (int i = 1; i <= 12; i++) {
            draft("Draft " + i, "sms");
        }
        Campaign campaign = openCampaign();
        openComposer(campaign, R.id.campaign_sms_llayout);
        waitFor(() -> listed(campaign, 2).size() == 10);
        assertEquals("Draft 12", listed(campaign, 2).get(0));
        assertEquals("No scheduled campaigns found.", ((TextView) campaign.campaignmainscreen.fr_campaign_listscreen
                .slides.get(1).getView().findViewById(R.id.textview_result)).getText().toString());
        assertEquals(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END, pull(campaign, 2).getMode());
    }

    @Test
    public void theDraftsPageShowsItsRowsAndATappedRowOpens() throws Exception {
        draft("Old news", "sms");
        Campaign campaign = openCampaign();
        openComposer(campaign, R.id.campaign_sms_llayout);
        campaign.campaignmainscreen.fr_campaign_listscreen.viewPager.setCurrentItem(2);
        ListView drafts = pull(campaign, 2).getRefreshableView();
        waitFor(() -> drafts.findViewById(R.id.textViewTitle) != null);
        View row = (View) drafts.findViewById(R.id.textViewTitle).getParent();
        while (row.getParent() != drafts) {
            row = (View) row.getParent();
        }
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        assertTrue(row.isShown());

        drafts.performItemClick(row, drafts.getPositionForView(row), 1);
        waitFor(() -> campaign.next.getVisibility() == View.VISIBLE);
        assertEquals("Old news text", ((EditText) campaign.findViewById(R.id.sms_campaign_msg)).getText().toString());
    }

    @Test
    public void anUploadingDraftStaysListedWhenTheLastSavedDraftIsScheduled() throws Exception {
        contact("21", "Bo", "Berg", of("31=+46700000001"), of());
        draft("Old news", "sms");
        prefs.putList("remainingbusiness",
                new ArrayList<>(Arrays.asList("Upload" + ServiceEmailCampaign.keyDraft + "~urlsnone")));
        Campaign campaign = openCampaign();
        openComposer(campaign, R.id.campaign_sms_llayout);
        waitFor(() -> listed(campaign, 2).size() == 2);
        pull(campaign, 2).getRefreshableView().performItemClick(null, 2, 2);
        waitFor(() -> backend.requestsTo("campaign/get_contacts_campaign_new").size() == 1
                && campaign.next.getVisibility() == View.VISIBLE);

        campaign.next.performClick();
        campaign.next.performClick();
        popupItem("Schedule");
        AlertDialog datePicker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(datePicker).getView()).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 2, 7);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> backend.table("campaigns").all().get(0).get("campaign_status").getAsString().equals("scheduled"));
        message();
        ok();

        waitFor(() -> backend.requestsTo("campaign/get_drafts_campaigns").size() == 2
                && listed(campaign, 2).equals(Arrays.asList("Upload")));
        assertEquals(Arrays.asList("Upload"), listed(campaign, 2));
        assertEquals(View.VISIBLE, pull(campaign, 2).getVisibility());
    }
}
