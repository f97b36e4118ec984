/* Part of the fake backend (stand-in for the app's own server): the account paths: sign-up, log-in, user details and the user's settings. */
package fakebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AccountPaths {

    AccountPaths(FakeBackend backend) {
        // users: the SNGUser keys (the reply keys of userDetails[0]) plus id, password, connectednetworks
        backend.on("user/userdetails", request -> {
            JsonObject user = backend.table("users").byId(request.get("userID"));
            JsonObject reply = new JsonObject();
            JsonArray details = new JsonArray();
            if (user != null) {
                JsonObject shown = user.deepCopy();
                shown.remove("password");
                details.add(shown);
                reply.addProperty("connectednetworks",
                        user.has("connectednetworks") ? user.get("connectednetworks").getAsString() : "0");
            }
            reply.add("userDetails", details);
            return reply.toString();
        });
    }
}
