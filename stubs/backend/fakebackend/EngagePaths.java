/* Part of the fake backend (stand-in for the app's own server): the engage (inbound email, text and voice), analytics and help paths. */
package fakebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class EngagePaths {

    EngagePaths(FakeBackend backend) {
        // messages: userID, business_id ("" for the personal inbox), type (email, text, voice), mark_read ("0" unread)
        backend.on("interact/getMessages_TotalCounts", request -> {
            String userID = request.get("userID");
            JsonArray personal = new JsonArray();
            personal.add(unread(backend, userID, ""));
            JsonArray businesses = new JsonArray();
            for (JsonObject business : backend.table("businesses").where("userID", userID)) {
                JsonObject counts = unread(backend, userID, business.get("id").getAsString());
                counts.addProperty("business_id", business.get("id").getAsString());
                businesses.add(counts);
            }
            JsonObject reply = new JsonObject();
            reply.add("personal", personal);
            reply.add("business", businesses);
            return reply.toString();
        });
    }

    private static JsonObject unread(FakeBackend backend, String userID, String businessID) {
        JsonObject counts = new JsonObject();
        for (String type : new String[] {"email", "text", "voice"}) {
            int n = 0;
            for (JsonObject m : backend.table("messages").where("userID", userID)) {
                if (m.get("business_id").getAsString().equals(businessID)
                        && m.get("type").getAsString().equals(type) && m.get("mark_read").getAsString().equals("0")) {
                    n++;
                }
            }
            counts.addProperty(type, n);
        }
        JsonObject entry = new JsonObject();
        entry.add("unreadmessagescnt", counts);
        return entry;
    }
}
