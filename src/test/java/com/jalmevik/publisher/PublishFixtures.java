package com.jalmevik.publisher;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.AppDataPref;

import fakebackend.FakeBackend;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Records the publishing tests share: the logged-in user, businesses, and posts sent as the app sends them. */
final class PublishFixtures {

    private PublishFixtures() {
    }

    /**
     * User 1 (Ann Lee) with a personal board, logged in: the user record and the prefs the app keeps
     * of it (the screens fetch user/userdetails and write every field back to the prefs) hold the
     * same values; more key/value pairs may be given.
     */
    static void loggedIn(FakeBackend backend, AppDataPref prefs, String... more) {
        String[] fields = {"firstname", "Ann", "lastname", "Lee", "email", "ann@example.com",
                "socialnetgateblog_url", "http://ann.board.social/", "socialnetgateblog_user", "ann",
                "blog_rename", "No", "blog_update", "Yes", "plan", "silver"};
        JsonObject user = new JsonObject();
        user.addProperty("id", "1");
        for (String[] pairs : new String[][] {fields, more}) {
            for (int i = 0; i < pairs.length; i += 2) {
                user.addProperty(pairs[i], pairs[i + 1]);
                prefs.setPrefs(pairs[i], pairs[i + 1]);
            }
        }
        backend.table("users").add(user);
        prefs.setPrefs("userID", "1");
        prefs.setPrefs("apikey", "key-1");
    }

    /** A business of user 1; an empty blog URL or token means none. */
    static void business(FakeBackend backend, String id, String name, String blogUrl, String facebookToken) {
        JsonObject business = new JsonObject();
        business.addProperty("id", id);
        business.addProperty("business_id", id);
        business.addProperty("userID", "1");
        business.addProperty("businessname", name);
        business.addProperty("profilename", name.toLowerCase());
        business.addProperty("logo", "");
        business.addProperty("socialnetgateblog_url", blogUrl);
        business.addProperty("facebook_pageaccesstoken", facebookToken);
        backend.table("businesses").add(business);
    }

    /** Sends publisher/createPostNew for user 1 the way the app does; fields override the defaults. */
    static void send(FakeBackend backend, String... fields) throws Exception {
        StringBuilder body = new StringBuilder("apikey=key-1&userID=1&businessID=&primary=&personal_board=Yes&synopsis="
                + "&view_user_id=&post_keywords=&additionalecoinfo=&attachments=&source=android&publish_schedule=No"
                + "&date_publish=&draft_save=No");
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "publisher/createPostNew").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().close();
    }
}
