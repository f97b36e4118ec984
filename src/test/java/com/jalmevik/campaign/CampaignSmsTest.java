package com.jalmevik.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CampaignSmsTest extends CampaignTestBase {

    @Test
    public void composeChooseAndSendAnSmsCampaign() throws Exception {
        contact("21", "Bo", "Berg", of("31=+46700000001"), of());
        contact("22", "Cy", "Carr", of("32=+46700000002"), of());
        Campaign campaign = openCampaign();
        openComposer(campaign, R.id.campaign_sms_llayout);
        ((EditText) campaign.findViewById(R.id.sms_campaign_title)).setText("Spring sale");
        ((EditText) campaign.findViewById(R.id.sms_campaign_msg)).setText("Half price today");
        click(campaign, R.id.campaignsend);

        ChooseContactsCampaign chooser = openChooser(campaign);
        tick(chooser, "+46700000002");
        finishChooser(campaign, chooser);

        campaign.next.performClick();
        popupItem("Send");
        waitFor(() -> backend.table("campaigns").all().size() == 1);
        assertEquals("Campaign Spring sale sent to 1 recipients.", message());
        ok();

        JsonObject sent = backend.table("campaigns").all().get(0);
        assertEquals("processed", sent.get("campaign_status").getAsString());
        assertEquals("32", sent.get("contacts").getAsString());
        JsonObject result = backend.table("campaign_results").all().get(0);
        assertEquals("22", result.get("contact_id").getAsString());
        assertEquals(HomeScreen.class.getName(), nextStarted(campaign).getComponent().getClassName());
    }

    private Campaign composeFor(String... numbers) throws Exception {
        Campaign campaign = openCampaign();
        openComposer(campaign, R.id.campaign_sms_llayout);
        ((EditText) campaign.findViewById(R.id.sms_campaign_title)).setText("Spring sale");
        ((EditText) campaign.findViewById(R.id.sms_campaign_msg)).setText("Half price today");
        click(campaign, R.id.campaignsend);
        ChooseContactsCampaign chooser = openChooser(campaign);
        tick(chooser, numbers);
        finishChooser(campaign, chooser);
        campaign.next.performClick();
        return campaign;
    }

    @Test
    public void aNumberWithoutCountryCodeIsLeftOutOnceTheUserProceeds() throws Exception {
        contact("21", "Bo", "Berg", of("31=+46700000001"), of());
        contact("22", "Cy", "Carr", of("32=0700000002"), of());
        Campaign campaign = composeFor("+46700000001", "0700000002");
        popupItem("Send");
        assertEquals(campaign.getString(R.string.campaign_missing_phone), message());
        assertEquals(0, backend.requestsTo("campaign/create_campaign_new").size());
        ok();
        waitFor(() -> backend.table("campaigns").all().size() == 1);
        message();

        assertEquals("31", backend.table("campaigns").all().get(0).get("contacts").getAsString());
        assertEquals(1, backend.table("campaign_results").all().size());
    }

    @Test
    public void withoutEnoughCreditsNothingIsSentAndTheFormStays() throws Exception {
        user.addProperty("campaign_credits", "1");
        contact("21", "Bo", "Berg", of("31=+46700000001"), of());
        contact("22", "Cy", "Carr", of("32=+46700000002"), of());
        Campaign campaign = composeFor("+46700000001", "+46700000002");
        popupItem("Send");
        waitFor(() -> backend.requestsTo("campaign/create_campaign_new").size() == 1);
        assertEquals("You do not have enough credits to send this campaign to 2 recipients. ", message());
        ok();

        assertEquals(0, backend.table("campaigns").all().size());
        assertEquals(false, campaign.isFinishing());
        assertEquals("Half price today", ((EditText) campaign.findViewById(R.id.sms_campaign_msg)).getText().toString());
    }

    @Test
    public void theBasicPlanCannotSchedule() throws Exception {
        user.addProperty("plan", "basic");
        prefs.setPrefs("plan", "basic");
        contact("21", "Bo", "Berg", of("31=+46700000001"), of());
        Campaign campaign = composeFor("+46700000001");
        popupItem("Schedule");
        assertEquals(campaign.getString(R.string.publish_no_schedule) + " ", message());
    }

    @Test
    public void todayCanBeChosenAfterAPastDateWasCancelled() throws Exception {
        contact("21", "Bo", "Berg", of("31=+46700000001"), of());
        Campaign campaign = composeFor("+46700000001");
        popupItem("Schedule");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(first).getView()).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 1, 0, 1);
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        campaign.next.performClick();
        popupItem("Schedule");
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof TimePicker);
    }

    @Test
    public void aBoardPostLinkKeepsTheRestOfAMessageThatStartsWithSpaces() throws Exception {
        JsonObject post = personalBoardPost();
        Campaign campaign = openCampaign();
        openComposer(campaign, R.id.campaign_sms_llayout);
        EditText message = (EditText) campaign.findViewById(R.id.sms_campaign_msg);
        message.setText("  Read more");
        message.setSelection(6);

        click(campaign, R.id.textview_boardpost);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.textview_name).performClick();
        waitFor(() -> campaign.popup.dialog_boardpost != null && campaign.popup.dialog_boardpost.isShowing());
        campaign.popup.listView_pull.getRefreshableView().performItemClick(null, 1, 1);
        idle();

        assertEquals("  Read http://sng.example/ann/post/" + post.get("id").getAsString() + " more",
                message.getText().toString());
    }
}
