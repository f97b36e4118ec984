package com.jalmevik.socialnetgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.publisher.BusinessTest;
import com.jalmevik.publisher.PublisherYourBusinessNew;

import fakebackend.FakeBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BoardTest extends BusinessTest {

    private Board open(Intent intent) throws Exception {
        Board board = Robolectric.buildActivity(Board.class, intent).setup().get();
        waitFor(() -> AppDataPref.CALL_USER_DETAILS && backend.requestsTo("publisher/personalblogTHLget").size() == 1);
        return board;
    }

    private static EditText field(Board board, int id) {
        return board.findViewById(id);
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A personal board the user made before, and the prefs a user with a board has. */
    private JsonObject existingBoard() {
        JsonObject user = backend.table("users").byId(userID);
        for (String[] pair : new String[][] {{"blog_rename", "No"}, {"blog_update", "Yes"},
                {"socialnetgateblog_url", "http://annskitchen.board.social/"}}) {
            user.addProperty(pair[0], pair[1]);
            prefs.setPrefs(pair[0], pair[1]);
        }
        return backend.table("boards").add(record("userID", userID, "business_id", "", "blog_title", "Ann's Kitchen",
                "header_image", "", "slug", "annskitchen", "url", "http://annskitchen.board.social/"));
    }

    @Test
    public void createsTheBoardFromItsTitleAndPreviewsIt() throws Exception {
        Board board = open(new Intent());
        field(board, R.id.tagline).setText("Ann's Kitchen");
        assertEquals("AnnsKitchen", field(board, R.id.url).getText().toString());
        assertEquals("Create", ((TextView) board.findViewById(R.id.buttonupdate)).getText().toString());
        board.findViewById(R.id.buttonupdate).performClick();
        waitFor(() -> message().length() > 0);

        assertEquals("Board details has been updated successfully", message());
        assertEquals("http://AnnsKitchen.board.social/", prefs.getPrefs("socialnetgateblog_url"));
        assertEquals("Yes", prefs.getPrefs("blog_update"));
        JsonObject user = backend.table("users").byId(userID);
        assertEquals("http://AnnsKitchen.board.social/", user.get("socialnetgateblog_url").getAsString());
        assertEquals("No", user.get("blog_rename").getAsString());
        assertEquals("Ann's Kitchen", backend.table("boards").first("userID", userID).get("blog_title").getAsString());

        ok();
        WebView preview = board.findViewById(R.id.twitterLoginWebView);
        assertEquals("http://AnnsKitchen.board.social/", shadowOf(preview).getLastLoadedUrl());
    }

    @Test
    public void openedFromThePublisherItLeadsBackThereOnceTheBoardIsMade() throws Exception {
        Board board = open(new Intent().putExtra("from", "publisher"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("Please create your SNG Board to proceed Publish", message());
        ok();

        field(board, R.id.tagline).setText("Ann Cooks");
        board.findViewById(R.id.buttonupdate).performClick();
        waitFor(() -> message().startsWith("Board details"));
        ok();

        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(PublisherYourBusinessNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTakenAddressOffersTwoFreeOnes() throws Exception {
        backend.table("boards").add(record("userID", "99", "business_id", "", "slug", "annskitchen", "url", ""));
        backend.table("boards").add(record("userID", "98", "business_id", "", "slug", "annskitchen1", "url", ""));
        Board board = open(new Intent());
        field(board, R.id.tagline).setText("Ann's Kitchen");
        board.findViewById(R.id.buttonupdate).performClick();
        waitFor(() -> message().length() > 0);

        assertEquals("The board URL AnnsKitchen is not available. Please choose another", message());
        RadioButton second = board.findViewById(R.id.radioButton21);
        assertEquals("AnnsKitchen2", ((TextView) board.findViewById(R.id.radioButton11)).getText().toString());
        assertEquals("AnnsKitchen3", second.getText().toString());
        second.performClick();
        assertEquals("AnnsKitchen3", field(board, R.id.url).getText().toString());
        board.findViewById(R.id.buttonupdate).performClick();
        waitFor(() -> prefs.getPrefs("blog_update").equals("Yes"));
        assertEquals("http://AnnsKitchen3.board.social/", prefs.getPrefs("socialnetgateblog_url"));
    }

    @Test
    public void updatesTheTitleAndTheBannerOfTheBoard() throws Exception {
        JsonObject saved = existingBoard();
        Board board = open(new Intent());
        TextView title = board.findViewById(R.id.tagline1);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Ann's Kitchen", title.getText().toString());

        board.findViewById(R.id.imageview_edit).performClick();
        field(board, R.id.tagline).setText("Ann's Kitchen Daily");
        pickImage(board, board.findViewById(R.id.textview_change));
        board.findViewById(R.id.buttonupdate).performClick();
        waitFor(() -> message().length() > 0);

        FakeBackend.Request request = backend.requestsTo("user/personalBoardSet").get(0);
        assertEquals("", request.get("newblogname"));
        assertEquals("Ann's Kitchen Daily", saved.get("blog_title").getAsString());
        assertEquals("annskitchen", saved.get("slug").getAsString());
        assertTrue(fetch(saved.get("header_image").getAsString()).length > 0);
        assertEquals(saved.get("header_image").getAsString(),
                backend.table("users").byId(userID).get("board_header").getAsString());
    }

    @Test
    public void cancellingAPickedBannerWhileCreatingKeepsTheCreateButton() throws Exception {
        Board board = open(new Intent());
        pickImage(board, board.findViewById(R.id.textview_change));
        board.findViewById(R.id.buttoncancel).performClick();

        TextView create = board.findViewById(R.id.buttonupdate);
        assertEquals(View.VISIBLE, create.getVisibility());
        assertEquals("Create", create.getText().toString());
    }

    @Test
    public void theKeyboardRefusesAnAddressThatLooksLikeAWebAddress() throws Exception {
        Board board = open(new Intent());
        field(board, R.id.tagline).setText("Ann Cooks");
        field(board, R.id.url).setText("httpcooks");
        field(board, R.id.url).onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals("Invalid Board URL", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requestsTo("user/personalBoardSet").isEmpty());
    }
}
