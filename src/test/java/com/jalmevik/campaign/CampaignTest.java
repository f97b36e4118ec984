package com.jalmevik.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The campaign screen itself: its sender header and the "Create SNG Email" overlay. */
public class CampaignTest extends CampaignTestBase {

    private String text(Campaign campaign, int id) {
        return ((TextView) campaign.findViewById(id)).getText().toString();
    }

    private void withoutInboundEmail() {
        user.addProperty("inbound_email", "");
        prefs.setPrefs("inbound_email", "");
    }

    private void typeInboundName(Campaign campaign, String name) {
        ((EditText) campaign.findViewById(R.id.publish_blog_creation)).setText(name);
        click(campaign, R.id.publish_profile_emailid_OK);
    }

    @Test
    public void aTakenNameOffersSuggestionsAndAFreeOneBecomesTheUsersAddress() throws Exception {
        withoutInboundEmail();
        JsonObject other = new JsonObject();
        other.addProperty("inbound_email", "ann@inbound.example");
        backend.table("users").add(other);
        Campaign campaign = openCampaign();
        assertEquals(View.VISIBLE, campaign.layout_email.getVisibility());
        assertEquals("Create SNG Email", campaign.textViewTitleActivity.getText().toString());

        typeInboundName(campaign, "ann");
        assertEquals("ann@inbound.example is taken. Please choose another name", message());
        ok();
        RadioButton first = (RadioButton) campaign.findViewById(R.id.publish_blog_suggestion1);
        assertEquals("ann1", first.getText().toString());
        first.performClick();
        assertEquals("ann1", text(campaign, R.id.publish_blog_creation));
        click(campaign, R.id.publish_profile_emailid_OK);
        waitFor(() -> user.get("inbound_email").getAsString().length() > 0);
        message();
        ok();

        assertEquals("ann1@inbound.example", user.get("inbound_email").getAsString());
        assertEquals("ann1@inbound.example", prefs.getPrefs("inbound_email"));
        assertEquals(View.GONE, campaign.layout_email.getVisibility());
    }

    @Test
    public void aNameWithOtherCharactersIsRefusedBeforeAskingTheServer() throws Exception {
        withoutInboundEmail();
        Campaign campaign = openCampaign();
        typeInboundName(campaign, "my shop");
        assertEquals(campaign.getString(R.string.business_enter_valid_sngemail), message());
        assertEquals(0, backend.requestsTo("user/personalInboundSet").size());
    }

    @Test
    public void cancellingWithoutAnyAddressLeavesTheCampaignScreen() {
        withoutInboundEmail();
        Campaign campaign = openCampaign();
        click(campaign, R.id.publish_profile_emailid_Cancel);
        assertTrue(campaign.isFinishing());
    }

    @Test
    public void aBusinessWithoutAddressGetsOneAndBecomesTheSender() throws Exception {
        JsonObject shop = new JsonObject();
        shop.addProperty("id", "55");
        shop.addProperty("business_id", "55");
        shop.addProperty("businessname", "Bakery");
        shop.addProperty("inbound_email", "");
        shop.addProperty("userID", "7");
        backend.table("businesses").add(shop);
        Campaign campaign = openCampaign();
        waitFor(() -> campaign.business_list != null);

        click(campaign, R.id.textview_business_name);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView businesses = (ListView) chooser.findViewById(R.id.businesslist);
        shadowOf(businesses).performItemClick(0);
        idle();
        assertEquals(View.VISIBLE, campaign.layout_email.getVisibility());
        typeInboundName(campaign, "bakery");
        waitFor(() -> shop.get("inbound_email").getAsString().length() > 0);
        message();
        ok();

        assertEquals("bakery@inbound.example", shop.get("inbound_email").getAsString());
        assertEquals("55", backend.requestsTo("user/businessInboundSet").get(0).get("businessID"));
        assertEquals("Bakery", text(campaign, R.id.textview_business_name));
        assertEquals("(Business)", text(campaign, R.id.textview_identifier));
        assertEquals("ann@inbound.example", prefs.getPrefs("inbound_email"));
        assertEquals("bakery@inbound.example", campaign.inbound_email);
    }

    @Test
    public void backLeavesTheComposerThenTheCampaignScreen() {
        Campaign campaign = openCampaign();
        openComposer(campaign, R.id.campaign_sms_llayout);
        assertEquals("Text Campaign", campaign.textViewTitleActivity.getText().toString());
        campaign.back.performClick();
        idle();
        assertEquals("Campaigns", campaign.textViewTitleActivity.getText().toString());
        assertEquals(View.GONE, campaign.back.getVisibility());
        campaign.onBackPressed();
        idle();
        assertEquals(com.jalmevik.socialnetgate.HomeScreen.class.getName(),
                nextStarted(campaign).getComponent().getClassName());
    }

    @Test
    public void aQuickSecondTapOnAnOptionStillOpensItsComposer() {
        Campaign campaign = openCampaign();
        campaign.findViewById(R.id.campaign_sms_llayout).performClick();
        campaign.findViewById(R.id.campaign_sms_llayout).performClick();
        idle();
        assertEquals("Text Campaign", campaign.textViewTitleActivity.getText().toString());
    }

    @Test
    public void publishOpensTheBoard() {
        Campaign campaign = openCampaign();
        click(campaign, R.id.campaign_publish_llayout);
        android.content.Intent board = nextStarted(campaign);
        assertEquals(com.jalmevik.socialnetgate.Board.class.getName(), board.getComponent().getClassName());
        assertEquals("publisher", board.getStringExtra("from"));
    }
}
