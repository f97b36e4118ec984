package com.jalmevik.campaign;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;

import org.junit.Test;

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
}
