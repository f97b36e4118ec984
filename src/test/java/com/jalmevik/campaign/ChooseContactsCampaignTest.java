package com.jalmevik.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.R;

import java.util.Arrays;

import org.junit.Test;

/** Picking the recipients of an SMS campaign. */
public class ChooseContactsCampaignTest extends CampaignTestBase {

    private Campaign campaign;

    private ChooseContactsCampaign openFromSmsComposer() throws Exception {
        campaign = openCampaign();
        openComposer(campaign, R.id.campaign_sms_llayout);
        ((EditText) campaign.findViewById(R.id.sms_campaign_title)).setText("Hello");
        ((EditText) campaign.findViewById(R.id.sms_campaign_msg)).setText("Hello all");
        click(campaign, R.id.campaignsend);
        return openChooser(campaign);
    }

    private void twoContacts() {
        contact("21", "Bo", "Berg", of("31=+46700000001"), of());
        contact("22", "Cy", "Carr", of("32=+46700000002", "33=+46700000003"), of());
    }

    @Test
    public void theListShowsEveryNumberAndASearchKeepsTheMatchingContact() throws Exception {
        twoContacts();
        ChooseContactsCampaign chooser = openFromSmsComposer();
        assertEquals(Arrays.asList("+46700000001", "+46700000002", "+46700000003"), shown(chooser));

        click(chooser, R.id.search_imageview3);
        ((EditText) chooser.findViewById(R.id.editTextSearch2)).setText("carr");
        click(chooser, R.id.search_imageview2);
        waitFor(() -> backend.requestsTo("contacts/get_newContacts_phone_cm").size() == 2 && shown(chooser).size() == 2);
        assertEquals("carr", backend.requestsTo("contacts/get_newContacts_phone_cm").get(1).get("searchCriteriaText"));
        assertEquals(Arrays.asList("+46700000002", "+46700000003"), shown(chooser));
    }

    @Test
    public void typingFiltersTheLoadedRowsWhateverTheCase() throws Exception {
        twoContacts();
        ChooseContactsCampaign chooser = openFromSmsComposer();
        click(chooser, R.id.search_imageview3);
        ((EditText) chooser.findViewById(R.id.editTextSearch2)).setText("BERG");
        waitFor(() -> shown(chooser).size() == 1);
        assertEquals(Arrays.asList("+46700000001"), shown(chooser));
    }

    @Test
    public void nextWithoutAPickAsksForOne() throws Exception {
        twoContacts();
        ChooseContactsCampaign chooser = openFromSmsComposer();
        click(chooser, R.id.next);
        assertEquals("Please select at least one contact to proceed.", message());
        assertTrue(!chooser.isFinishing());
    }

    @Test
    public void withoutContactsTheChooserSaysSo() throws Exception {
        ChooseContactsCampaign chooser = openFromSmsComposer();
        assertEquals(chooser.getString(R.string.contacts_empty), chooser.textview_message.getText().toString());
        assertEquals(chooser.getString(R.string.contacts_empty_no_sn), message());
    }

    @Test
    public void checkAllOfATagSendsTheCampaignToEveryTaggedContact() throws Exception {
        twoContacts();
        JsonObject vip = new JsonObject();
        vip.addProperty("id", "5");
        vip.addProperty("tagname", "vip");
        vip.addProperty("userID", "7");
        backend.table("tags").add(vip);
        backend.table("contacts").byId("22").addProperty("tags", "5");
        ChooseContactsCampaign chooser = openFromSmsComposer();

        click(chooser, R.id.search_imageview3);
        click(chooser, R.id.contactView_Advance_search2);
        ListView tags = (ListView) chooser.findViewById(R.id.liastview_Taglist);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 1);
        laidOut(tags).getChildAt(0).performClick();
        click(chooser, R.id.buttonfind);
        waitFor(() -> shown(chooser).size() == 2);
        assertEquals("5", backend.requestsTo("contacts/get_newContacts_phone_cm").get(1).get("tags"));
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.layout_checkall).getVisibility());
        click(chooser, R.id.imageview_checkall);
        assertEquals("1", ((TextView) chooser.findViewById(R.id.imageViewText)).getText().toString());
        finishChooser(campaign, chooser);
        assertEquals("All Tagged Contacts are selected.",
                ((TextView) campaign.findViewById(R.id.textview_checkall)).getText().toString());

        campaign.next.performClick();
        popupItem("Send");
        waitFor(() -> backend.table("campaigns").all().size() == 1);
        message();
        JsonObject sent = backend.table("campaigns").all().get(0);
        assertEquals("yes", sent.get("bulk").getAsString());
        assertEquals(1, backend.table("campaign_results").all().size());
        assertEquals("+46700000002", backend.table("campaign_results").all().get(0).get("phonenumber").getAsString());
    }
}
