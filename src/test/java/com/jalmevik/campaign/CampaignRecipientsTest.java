package com.jalmevik.campaign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Fixing or removing a recipient in the composer's contacts panel. */
public class CampaignRecipientsTest extends CampaignTestBase {

    private Campaign campaign;

    private View row() {
        return laidOut((ListView) campaign.findViewById(R.id.campaignsmslist)).getChildAt(0);
    }

    private void emailComposerWith(String address) throws Exception {
        campaign = openCampaign();
        openComposer(campaign, R.id.campaign_email_llayout);
        ((EditText) campaign.findViewById(R.id.sms_campaign_title)).setText("News");
        ((EditText) campaign.findViewById(R.id.textview_emailsub)).setText("News");
        ((EditText) campaign.findViewById(R.id.sms_campaign_msg)).setText("Some news");
        click(campaign, R.id.campaignsend);
        ChooseContactsCampaign chooser = openChooser(campaign);
        tick(chooser, address);
        finishChooser(campaign, chooser);
    }

    private void enterEmail(String address) {
        row().findViewById(R.id.imageview_edit).performClick();
        idle();
        ViewGroup form = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) form.getChildAt(0)).setText(address);
        ok();
    }

    @Test
    public void aBrokenAddressIsCorrectedButNotToOneAnotherContactHas() throws Exception {
        JsonObject bo = contact("21", "Bo", "Berg", of(), of("41=bo-at-example"));
        contact("22", "Cy", "Carr", of(), of("42=cy@example.com"));
        emailComposerWith("bo-at-example");
        assertEquals(View.VISIBLE, row().findViewById(R.id.imageview_edit).getVisibility());

        enterEmail("cy@example.com");
        assertEquals("The email address cy@example.com already exist in your contacts. Please change the email address.",
                message());
        ok();
        assertEquals("Email", ((TextView) row().findViewById(R.id.textview_number)).getText().toString());

        enterEmail("bo@example.com");
        waitFor(() -> backend.requestsTo("contacts/contact_Emailupdate_cm").size() == 2);
        waitFor(() -> bo.getAsJsonArray("emails").get(0).getAsJsonObject().get("emailaddress").getAsString()
                .equals("bo@example.com"));
        assertEquals("41", backend.requestsTo("contacts/contact_Emailupdate_cm").get(1).get("em_id"));
        assertEquals(View.INVISIBLE, row().findViewById(R.id.imageview_edit).getVisibility());
    }

    @Test
    public void removingTheLastRecipientClosesThePanel() throws Exception {
        contact("21", "Bo", "Berg", of(), of("41=bo@example.com"));
        emailComposerWith("bo@example.com");
        row().findViewById(R.id.imageview_delete).performClick();
        idle();
        ok();
        assertEquals(View.GONE, campaign.findViewById(R.id.campaignvalid_list_layout).getVisibility());
        assertEquals(View.GONE, campaign.next.getVisibility());
    }
}
