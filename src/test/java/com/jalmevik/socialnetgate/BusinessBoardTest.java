package com.jalmevik.socialnetgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.publisher.BusinessTest;
import com.jalmevik.publisher.PublisherBusinessSetup;
import com.jalmevik.publisher.YourBusinessEcosystem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class BusinessBoardTest extends BusinessTest {

    private String bakery;
    private JsonObject business;

    @Before
    public void aBusiness() {
        bakery = business("Berg Bakery", "bergbakery");
        business = backend.table("businesses").byId(bakery);
    }

    /** Opened as the business's set-up page opens it. */
    private BusinessBoard open(String blogUrl) throws Exception {
        BusinessBoard board = Robolectric.buildActivity(BusinessBoard.class, new Intent()
                .putExtra("businessID", bakery).putExtra("userID", userID).putExtra("businessName", "Berg Bakery")
                .putExtra("url", business.get("socialnetgateblog_url").getAsString()).putExtra("blog_url", blogUrl))
                .setup().get();
        waitFor(() -> backend.requestsTo("publisher/businessblogAdditionalget").size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        return board;
    }

    private static EditText field(BusinessBoard board, int id) {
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

    @Test
    public void createsTheBoardOfTheBusinessAndReturnsToItsSetup() throws Exception {
        BusinessBoard board = open("no");
        field(board, R.id.tagline).setText("Berg Bakery News");
        assertEquals("BergBakeryNews", field(board, R.id.url).getText().toString());
        board.findViewById(R.id.buttonupdate).performClick();
        waitFor(() -> message().length() > 0);

        assertEquals("Board details has been updated successfully", message());
        assertEquals("http://BergBakeryNews.site.example/", business.get("socialnetgateblog_url").getAsString());
        assertEquals("http://BergBakeryNews.site.example/", prefs.getPrefs("socialnetgatebusinessblog_url"));
        ok();
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(PublisherBusinessSetup.class.getName(), next.getComponent().getClassName());
        assertEquals("info", next.getStringExtra("showboard"));
        assertTrue(YourBusinessEcosystem.refreshBusiness);
    }

    @Test
    public void theKeyboardSavesTheBoardOnce() throws Exception {
        BusinessBoard board = open("no");
        field(board, R.id.tagline).setText("Berg Bakery News");
        field(board, R.id.url).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> message().length() > 0);
        // a second save would have gone out with the first
        for (int i = 0; i < 25 && backend.requestsTo("user/businessBoardSet").size() < 2; i++) {
            Thread.sleep(20);
        }

        assertEquals(1, backend.requestsTo("user/businessBoardSet").size());
        assertEquals("Board details has been updated successfully", message());
    }

    @Test
    public void updatesTheTitleAndBannerOfTheBoard() throws Exception {
        business.addProperty("socialnetgateblog_url", "http://bergbakery.site.example/");
        JsonObject saved = backend.table("boards").add(record("userID", userID, "business_id", bakery,
                "blog_title", "Berg Bakery News", "header_image", "", "slug", "bergbakery",
                "url", "http://bergbakery.site.example/"));
        BusinessBoard board = open("yes");
        TextView title = board.findViewById(R.id.tagline1);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Berg Bakery News", title.getText().toString());

        board.findViewById(R.id.imageview_edit).performClick();
        field(board, R.id.tagline).setText("Fresh from Berg Bakery");
        pickImage(board, board.findViewById(R.id.banner_imageview));
        board.findViewById(R.id.buttonupdate).performClick();
        waitFor(() -> message().length() > 0);

        assertEquals("Board details has been updated successfully", message());
        assertEquals("Fresh from Berg Bakery", saved.get("blog_title").getAsString());
        assertTrue(fetch(saved.get("header_image").getAsString()).length > 0);
        assertEquals("http://bergbakery.site.example/", business.get("socialnetgateblog_url").getAsString());
    }
}
