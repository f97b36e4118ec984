package com.jalmevik.socialnetgate;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import fakebackend.FakeBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the contacts tests share: a logged-in user, stored contacts and the app's popups and dialogs. */
public final class ContactsFixture {

    public static final String USER = "1";

    private ContactsFixture() {
    }

    /**
     * The prefs and the "users" record a logged-in user has, with the user details taken as
     * already fetched (so the prefs a test sets stay as they are).
     */
    public static void logIn(AppDataPref prefs, FakeBackend backend) {
        AppDataPref.CALL_USER_DETAILS = true;
        prefs.setPrefs("userID", USER);
        prefs.setPrefs("apikey", "key" + USER);
        JsonObject user = new JsonObject();
        user.addProperty("id", USER);
        user.addProperty("firstname", "Olga");
        user.addProperty("lastname", "Berg");
        user.addProperty("email", "olga@example.com");
        backend.table("users").add(user);
    }

    /** A contact of the logged-in user as the backend keeps it. */
    public static JsonObject contact(FakeBackend backend, String first, String last, String phone, String email) {
        JsonObject c = new JsonObject();
        c.addProperty("userID", USER);
        c.addProperty("user_id", USER);
        c.addProperty("firstname", first);
        c.addProperty("lastname", last);
        c.addProperty("phonenumber", phone);
        c.addProperty("emailaddress", email);
        c.addProperty("is_sng", "No");
        c.addProperty("is_vip", "no");
        c.addProperty("merged", "No");
        c.addProperty("m_src_contact", "");
        c.addProperty("src_contact", "phone");
        c.addProperty("profilephoto", backend.url() + "images/no-user-image.png");
        c.addProperty("birth_date", "00-00-0000");
        c.addProperty("tags", "");
        c.addProperty("business", "");
        return backend.table("contacts").add(c);
    }

    /** The ids of a comma list, in any order. */
    public static java.util.Set<String> csv(String ids) {
        return new java.util.TreeSet<String>(java.util.Arrays.asList(ids.split(",")));
    }

    public static String id(JsonObject record) {
        return record.get("id").getAsString();
    }

    public static String get(JsonObject record, String key) {
        return record.has(key) ? record.get(key).getAsString() : "";
    }

    /** Taps the row of the open popup menu (SNGPopUp.showPopupMenu) that has this title. */
    public static void menu(String title) {
        View menu = latestPopup().getContentView();
        View row = findText(menu, title);
        if (row == null) {
            throw new AssertionError("No menu row " + title);
        }
        ((View) row.getParent().getParent()).findViewById(R.id.textview_popup_click).performClick();
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message of the latest AlertDialog, "" when none is showing. */
    public static String alertMessage() {
        AlertDialog dialog = latestAlert();
        return dialog == null || !dialog.isShowing() ? "" : shadowOf(dialog).getMessage().toString();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under root whose text is exactly this. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
