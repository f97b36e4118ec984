package com.jalmevik.socialnetgate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fakebackend.FakeBackend;

import java.util.Map;

/** A user who has logged in: a "users" record on the backend and the prefs the login stored from it. */
final class SignedInUser {

    private SignedInUser() {
    }

    /** keysAndValues: SNGUser keys and their values, in pairs. */
    static JsonObject add(FakeBackend backend, AppDataPref prefs, String... keysAndValues) {
        JsonObject user = new JsonObject();
        user.addProperty("email", "ann@example.com");
        user.addProperty("password", "secret");
        user.addProperty("firstname", "Ann");
        user.addProperty("lastname", "Lee");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            user.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        backend.table("users").add(user);
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!e.getKey().equals("password")) {
                prefs.setPrefs(e.getKey().equals("id") ? "userID" : e.getKey(), e.getValue().getAsString());
            }
        }
        prefs.setPrefs("apikey", "YOUR_API_KEY");
        AppDataPref.CALL_USER_DETAILS = false;
        return user;
    }
}
