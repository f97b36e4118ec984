package com.jalmevik.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private ListView confirmList(ChooseContactsCampaign chooser) throws Exception {
        ListView list = (ListView) chooser.findViewById(R.id.listViewContactsGonnaMerge);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return laidOut(list);
    }

    @Test
    public void pickedContactsGetTheCheckedTag() throws Exception {
        twoContacts();
        JsonObject vip = new JsonObject();
        vip.addProperty("id", "5");
        vip.addProperty("tagname", "vip");
        vip.addProperty("userID", "7");
        backend.table("tags").add(vip);
        ChooseContactsCampaign chooser = openFromSmsComposer();
        tick(chooser, "+46700000001");
        click(chooser, R.id.layoutTag);
        confirmList(chooser).getChildAt(0).findViewById(R.id.textViewTagName).performClick();
        click(chooser, R.id.buttonMergeConfirm);
        waitFor(() -> chooser.getString(R.string.contacts_tag_succ).equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        assertEquals("5", backend.table("contacts").byId("21").get("tags").getAsString());
        assertEquals(chooser.getString(R.string.contacts_tag_succ), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTagCreatedInTheChooserIsAssignedToThePickedContact() throws Exception {
        twoContacts();
        ChooseContactsCampaign chooser = openFromSmsComposer();
        tick(chooser, "+46700000001");
        click(chooser, R.id.layoutTag);
        waitFor(() -> chooser.getString(R.string.contacts_no_tag).equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        click(chooser, R.id.imageViewAdd);
        android.app.AlertDialog form = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((android.view.ViewGroup) shadowOf(form).getView()).getChildAt(0)).setText("family");
        ok();
        waitFor(() -> backend.table("tags").all().size() == 1
                && chooser.findViewById(R.id.buttonMergeConfirm).getVisibility() == View.VISIBLE);
        click(chooser, R.id.buttonMergeConfirm);
        waitFor(() -> chooser.getString(R.string.contacts_tag_succ).equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        String id = backend.table("tags").all().get(0).get("id").getAsString();
        assertEquals("family", backend.table("tags").all().get(0).get("tagname").getAsString());
        assertEquals(id, backend.table("contacts").byId("21").get("tags").getAsString());
    }

    @Test
    public void aRemovedContactLeavesTheList() throws Exception {
        twoContacts();
        ChooseContactsCampaign chooser = openFromSmsComposer();
        tick(chooser, "+46700000002");
        click(chooser, R.id.layoutDelete);
        ok();
        waitFor(() -> shown(chooser).size() == 1);
        assertEquals(Arrays.asList("+46700000001"), shown(chooser));
        assertEquals(null, backend.table("contacts").byId("22"));
    }

    @Test
    public void mergedContactsOpenForEditingAsOne() throws Exception {
        twoContacts();
        ChooseContactsCampaign chooser = openFromSmsComposer();
        tick(chooser, "+46700000001", "+46700000002");
        click(chooser, R.id.layoutMerge);
        click(chooser, R.id.buttonMergeConfirm);
        waitFor(() -> backend.table("contacts").all().size() == 1);
        waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);

        android.content.Intent edit = shadowOf(chooser).getNextStartedActivity();
        assertEquals(com.jalmevik.publisher.CardContactEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals("21", edit.getStringExtra("contactID"));
        assertEquals(3, backend.table("contacts").byId("21").getAsJsonArray("phones").size());
    }

    /** The names on the review list's rows, sorted (the selection keeps no order). */
    private java.util.List<String> reviewed(ChooseContactsCampaign chooser) throws Exception {
        ListView list = confirmList(chooser);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewProfileName)).getText().toString());
        }
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void theMergeAndInviteReviewsListThePickedContacts() throws Exception {
        twoContacts();
        ChooseContactsCampaign chooser = openFromSmsComposer();
        tick(chooser, "+46700000001", "+46700000002");
        click(chooser, R.id.layoutMerge);
        assertEquals(Arrays.asList("Bo Berg", "Cy Carr"), reviewed(chooser));
        click(chooser, R.id.buttonMergeCancel);
        click(chooser, R.id.layoutInvite);
        assertEquals(Arrays.asList("Bo Berg", "Cy Carr"), reviewed(chooser));
    }

    @Test
    public void aNumberFixedInTheInviteReviewIsSentFixed() throws Exception {
        contact("21", "Bo", "Berg", of("31=1122334455"), of());
        ChooseContactsCampaign chooser = openFromSmsComposer();
        tick(chooser, "1122334455");
        click(chooser, R.id.layoutInvite);
        confirmList(chooser).getChildAt(0).findViewById(R.id.imageViewPhone).performClick();
        android.app.Dialog phone = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) phone.findViewById(R.id.spinner1)).setSelection(1, false);
        idle();
        phone.findViewById(R.id.layoutOk).performClick();
        waitFor(() -> backend.table("contacts").byId("21").getAsJsonArray("phones").get(0)
                .getAsJsonObject().get("phonenumber").getAsString().equals("+541122334455"));
        click(chooser, R.id.buttonMergeConfirm);
        assertEquals(chooser.getString(R.string.contacts_sel_ph), message());
        ok();
        waitFor(() -> backend.table("invitations").all().size() == 1);

        assertEquals("+541122334455", backend.table("invitations").all().get(0).get("receiver").getAsString());
    }

    @Test
    public void aContactWithAShortNumberAndAnAddressIsToldOfTheEmailInvite() throws Exception {
        contact("21", "Bo", "Berg", of("31=+12345"), of("41=bo@example.com"));
        ChooseContactsCampaign chooser = openFromSmsComposer();
        tick(chooser, "+12345");
        click(chooser, R.id.layoutInvite);
        click(chooser, R.id.buttonMergeConfirm);
        assertEquals(chooser.getString(R.string.contacts_sel_email), message());
    }

    @Test
    public void aContactWithNumberAndAddressIsInvited() throws Exception {
        contact("21", "Bo", "Berg", of("31=+46700000001"), of("41=bo@example.com"));
        ChooseContactsCampaign chooser = openFromSmsComposer();
        tick(chooser, "+46700000001");
        click(chooser, R.id.layoutInvite);
        click(chooser, R.id.buttonMergeConfirm);
        waitFor(() -> chooser.getString(R.string.contacts_invite_succ).equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        JsonObject invite = backend.table("invitations").all().get(0);
        assertEquals("21", invite.get("contact_id").getAsString());
        assertEquals("email", invite.get("channel").getAsString());
        assertEquals("bo@example.com", invite.get("receiver").getAsString());
    }
}
