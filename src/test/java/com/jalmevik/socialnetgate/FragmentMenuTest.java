package com.jalmevik.socialnetgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmevik.campaign.Campaign;
import com.jalmevik.engage.EngageMain;
import com.jalmevik.helpscreen.HelpScreen;
import com.jalmevik.publisher.ListUsers;
import com.jalmevik.publisher.PublisherBusinessDraft;
import com.jalmevik.publisher.PublisherBusinessSchedule;
import com.jalmevik.publisher.PublisherYourBusinessNew;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The side menu behind every screen, here behind the Connect screen. */
public class FragmentMenuTest extends BackendTest {

    private InfluenceCalc screen;

    @Before
    public void openAScreenWithTheMenu() {
        SignedInUser.add(backend, prefs);
        prefs.setPrefs1("slider", "done");
        screen = Robolectric.buildActivity(InfluenceCalc.class).setup().get();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // Analytics asks for the rest of the profile first: this user's profile is not complete.
        assertEquals("Ann Lee", ((TextView) screen.findViewById(R.id.menu_profile_name)).getText().toString());
        int[] rows = {R.id.menu_feed, R.id.menu_contacts, R.id.menu_invite, R.id.menu_campaigns,
                R.id.menu_publish, R.id.menu_drafts, R.id.menu_schedule, R.id.menu_analytics,
                R.id.menu_engage, R.id.menu_businesses, R.id.menu_settings, R.id.menu_help};
        Class<?>[] screens = {HomeScreen.class, ContactsView.class, Invite.class, Campaign.class,
                PublisherYourBusinessNew.class, PublisherBusinessDraft.class, PublisherBusinessSchedule.class,
                ProfileComplete.class, EngageMain.class, ListUsers.class, ProfileComplete.class, HelpScreen.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(R.id.imageViewSNGLogo).performClick();
            assertTrue(screen.getSlidingMenu().isMenuShowing());
            screen.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void engageHandsTheUnreadTotalsToTheMenuAfterARead() throws Exception {
        prefs.setPrefs("inbound_phone", "5550100200");
        prefs.setPrefs("plan", "gold");
        for (String type : new String[] {"email", "text", "text"}) {
            JsonObject message = JsonParser.parseString("{business_id:'', parent_id:'', mark_read:'0', view_flag:'0',"
                    + " message_type:'inbound', from_source:'5551112222', sms_txt:'Open on Sunday?',"
                    + " created_date:'2026-01-05 10:00:00'}").getAsJsonObject();
            message.addProperty("userID", prefs.getPrefs("userID"));
            message.addProperty("type", type);
            backend.table("messages").add(message);
        }
        EngageMain engage = Robolectric.buildActivity(EngageMain.class).setup().get();
        waitFor(() -> FragmentMenu.textCount == 2);
        engage.findViewById(R.id.textview_tab_text).performClick();
        ListView texts = engage.findViewById(R.id.listview_text);
        waitFor(() -> texts.getAdapter() != null && texts.getAdapter().getCount() == 2);

        shadowOf(texts).performItemClick(0);
        waitFor(() -> FragmentMenu.textCount == 1);
        assertEquals("1", ((TextView) engage.frgament.getView().findViewById(R.id.menu_email_badge)).getText().toString());
        assertEquals("1", ((TextView) engage.frgament.getView().findViewById(R.id.menu_text_badge)).getText().toString());
    }

    @Test
    public void logoutClearsTheUserAndOpensSignup() {
        screen.findViewById(R.id.menu_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to log out?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", prefs.getPrefs("userID"));
        assertEquals("done", prefs.getPrefs1("slider"));
        assertTrue(screen.isFinishing());
    }
}
