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
}
