package com.jalmevik.campaign;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.R;

import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A logged-in user with a complete profile (the contact chooser asks for 100 %), and the steps of
 * the campaign screens as a user takes them.
 */
public abstract class CampaignTestBase extends BackendTest {

    protected JsonObject user;

    @Before
    public void logIn() {
        user = new JsonObject();
        user.addProperty("id", "7");
        user.addProperty("firstname", "Ann");
        user.addProperty("lastname", "Lee");
        user.addProperty("email", "ann@example.com");
        user.addProperty("email_verify", "yes");
        user.addProperty("phonenumber", "+46701234567");
        user.addProperty("address1", "Main street 1");
        user.addProperty("city", "Lund");
        user.addProperty("state", "Skane");
        user.addProperty("zipcode", "22100");
        user.addProperty("country", "Sweden");
        user.addProperty("birth_date", "01-02-1980");
        user.addProperty("inbound_email", "ann@inbound.example");
        user.addProperty("plan", "pro");
        backend.table("users").add(user);
        for (Map.Entry<String, com.google.gson.JsonElement> e : user.entrySet()) {
            prefs.setPrefs(e.getKey(), e.getValue().getAsString());
        }
        prefs.setPrefs("userID", "7");
        prefs.setPrefs("apikey", "key7");
        prefs.setPrefs("profilecomplete_percentage", "100");
    }

    /** A contact of the user with phones and emails given as id=value pairs. */
    protected JsonObject contact(String id, String first, String last, String[] phones, String[] emails) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("userID", "7");
        c.addProperty("firstname", first);
        c.addProperty("lastname", last);
        c.add("phones", items(phones, "phonenumber"));
        c.add("emails", items(emails, "emailaddress"));
        return backend.table("contacts").add(c);
    }

    /** A published post on the user's personal board, as PublishPaths keeps it. */
    protected JsonObject personalBoardPost() {
        user.addProperty("socialnetgateblog_url", "http://sng.example/ann/");
        JsonObject post = new JsonObject();
        post.addProperty("userID", "7");
        post.addProperty("business_id", "0");
        post.addProperty("title", "Our spring");
        post.addProperty("status", "published");
        post.addProperty("personal_board", "Yes");
        post.addProperty("personal_social_media", "");
        post.add("additional", new JsonArray());
        return backend.table("posts").add(post);
    }

    private static JsonArray items(String[] pairs, String key) {
        JsonArray list = new JsonArray();
        for (String pair : pairs) {
            JsonObject item = new JsonObject();
            item.addProperty("id", pair.substring(0, pair.indexOf('=')));
            item.addProperty(key, pair.substring(pair.indexOf('=') + 1));
            list.add(item);
        }
        return list;
    }

    protected static String[] of(String... values) {
        return values;
    }

    protected Campaign openCampaign() {
        Campaign campaign = Robolectric.buildActivity(Campaign.class).setup().get();
        idle();
        return campaign;
    }

    /** Taps SMS, Email or Voice on the main screen; returns the composer (slide 0). */
    protected Object openComposer(Campaign campaign, int optionId) {
        click(campaign, optionId);
        return campaign.campaignmainscreen.fr_campaign_listscreen.slides.get(0);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("view " + id, v);
        v.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the chooser the composer asked for and returns it, with its first page loaded. */
    protected ChooseContactsCampaign openChooser(Campaign campaign) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(campaign).peekNextStartedActivityForResult();
        assertNotNull("chooser not started", asked);
        ChooseContactsCampaign chooser = Robolectric
                .buildActivity(ChooseContactsCampaign.class, asked.intent).setup().get();
        waitFor(() -> chooser.adapter != null || chooser.textview_message.getText().length() > 0);
        return chooser;
    }

    /** Lays the list out tall enough for every row to be a child view. */
    protected static ListView laidOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The numbers or addresses the chooser's rows show. */
    protected static java.util.List<String> shown(ChooseContactsCampaign chooser) {
        ListView list = laidOut((ListView) chooser.findViewById(android.R.id.list));
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView phone = (android.widget.TextView) list.getChildAt(i).findViewById(R.id.textViewProfilePhone1);
            if (phone != null) {
                texts.add(phone.getText().toString());
            }
        }
        return texts;
    }

    /** Ticks the chooser rows whose number or address is shown. */
    protected void tick(ChooseContactsCampaign chooser, String... shown) {
        ListView list = laidOut((ListView) chooser.findViewById(android.R.id.list));
        for (String text : shown) {
            boolean found = false;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                android.widget.TextView phone = (android.widget.TextView) row.findViewById(R.id.textViewProfilePhone1);
                if (phone != null && phone.getText().toString().equals(text)) {
                    row.findViewById(R.id.selectContact1).performClick();
                    found = true;
                }
            }
            if (!found) {
                throw new AssertionError("no row " + text);
            }
        }
    }

    /** Taps the chooser's next and hands its result back to the campaign screen. */
    protected void finishChooser(Campaign campaign, ChooseContactsCampaign chooser) {
        ShadowActivity.IntentForResult asked = shadowOf(campaign).getNextStartedActivityForResult();
        chooser.findViewById(R.id.next).performClick();
        idle();
        shadowOf(campaign).receiveResult(asked.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        idle();
    }

    /** Taps an entry (Send, Schedule, Save) of the popup menu the footer's next opened. */
    protected void popupItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        ViewGroup items = (ViewGroup) popup.getContentView().findViewById(R.id.popup_parent);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (((android.widget.TextView) item.findViewById(R.id.textview_popup)).getText().toString().equals(title)) {
                item.findViewById(R.id.textview_popup_click).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /** The message of the dialog on top, once it shows (waits for the request threads). */
    protected String message() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the positive button of the dialog on top. */
    protected void ok() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The titles the scheduled (1) or drafts (2) page lists, in order. */
    protected java.util.List<String> listed(Campaign campaign, int page) {
        android.support.v4.app.Fragment list = campaign.campaignmainscreen.fr_campaign_listscreen.slides.get(page);
        ListView view = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.getView()
                .findViewById(R.id.listview_camapign)).getRefreshableView();
        java.util.List<String> titles = new java.util.ArrayList<>();
        if (view.getAdapter() != null) {
            for (int i = 0; i < view.getAdapter().getCount(); i++) {
                Object item = view.getAdapter().getItem(i);
                if (item instanceof com.jalmevik.socialnetgate.model.Campaign_model) {
                    titles.add(((com.jalmevik.socialnetgate.model.Campaign_model) item).getTitle());
                }
            }
        }
        return titles;
    }

    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
