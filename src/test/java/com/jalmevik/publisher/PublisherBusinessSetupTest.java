package com.jalmevik.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.BusinessBoard;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.UserBusiness;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PublisherBusinessSetupTest extends BusinessTest {

    private String bakery;
    private JsonObject record;

    @Before
    public void aBusinessIsChosen() {
        bakery = business("Berg Bakery", "bergbakery");
        record = backend.table("businesses").byId(bakery);
        prefs.setPrefs("businessID", bakery);
    }

    private PublisherBusinessSetup open() throws Exception {
        PublisherBusinessSetup screen = Robolectric.buildActivity(PublisherBusinessSetup.class).setup().get();
        waitFor(() -> text(screen, R.id.textview_board).startsWith("Board"));
        return screen;
    }

    private static String text(PublisherBusinessSetup screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBusinessWithItsNetworksAndBoardAndSwitchesTheBoardTheme() throws Exception {
        record.addProperty("tw_access_token", "tw-token");
        backend.table("themes").add(record("tname", "classic", "displayname", "Classic", "tscreen", "", "tdefault", "yes"));
        backend.table("themes").add(record("tname", "bold", "displayname", "Bold", "tscreen", "", "tdefault", "no"));
        PublisherBusinessSetup screen = open();
        RadioGroup themes = screen.findViewById(R.id.radiogroup_themes);
        waitFor(() -> themes.getChildCount() == 2);

        assertEquals("Berg Bakery", text(screen, R.id.textview_business_name));
        assertEquals("Twitter: connected", text(screen, R.id.textview_twitter));
        assertEquals("Facebook: not connected. Tap to connect.", text(screen, R.id.textview_facebook));
        assertEquals("Board: not created. Tap to create.", text(screen, R.id.textview_board));
        assertTrue(((RadioButton) themes.getChildAt(0)).isChecked());

        ((RadioButton) themes.getChildAt(1)).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Your board now uses the theme Bold",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("bold", record.get("theme").getAsString());
    }

    @Test
    public void editAndBoardOpenTheirScreensForTheBusiness() throws Exception {
        PublisherBusinessSetup screen = open();

        screen.findViewById(R.id.textview_edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublisherEditBusiness.class.getName(), edit.getComponent().getClassName());
        assertEquals(userID, edit.getStringExtra("userID"));
        assertEquals("bergbakery", ((UserBusiness) edit.getSerializableExtra("business")).getProfilename());

        screen.findViewById(R.id.textview_board).performClick();
        Intent board = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessBoard.class.getName(), board.getComponent().getClassName());
        assertEquals(bakery, board.getStringExtra("businessID"));
        assertEquals(userID, board.getStringExtra("userID"));
        assertEquals("no", board.getStringExtra("blog_url"));
    }

    @Test
    public void usersSetupOpensTheUsersScreenUnderTheBusinessName() throws Exception {
        PublisherBusinessSetup screen = open();

        screen.findViewById(R.id.UsersSetup).performClick();
        Intent users = shadowOf(screen).getNextStartedActivity();
        ListUsers list = Robolectric.buildActivity(ListUsers.class, users).setup().get();

        assertEquals(bakery, users.getStringExtra("businessID"));
        assertEquals("Berg Bakery", ((TextView) list.findViewById(R.id.textViewBusinessName)).getText().toString());
    }

    @Test
    public void connectsAPageOfTheUsersFacebookAccount() throws Exception {
        backend.table("users").byId(userID).addProperty("fb_access_token", "fb-user-token");
        prefs.setPrefs("fb_access_token", "fb-user-token");
        backend.table("facebook_pages").add(record("access_token", "fb-user-token", "page_id", "301",
                "page_name", "Berg Bakery", "page_access_token", "fb-page-token", "page_profile_image", ""));
        PublisherBusinessSetup screen = open();

        screen.findViewById(R.id.textview_facebook).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> text(screen, R.id.textview_facebook).equals("Facebook: connected"));

        assertEquals("Facebook: connected", text(screen, R.id.textview_facebook));
        assertEquals("301", record.get("facebook_pageid").getAsString());
    }
}
