/* Part of the fake backend (stand-in for the app's own server): the business and board paths. */
package fakebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class BusinessPaths {

    BusinessPaths(FakeBackend backend) {
        // businesses: the UserBusiness keys plus userID (the owner); business_id is the id
        backend.on("business/userBusiness", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject business : backend.table("businesses").where("userID", request.get("userID"))) {
                list.add(business);
            }
            JsonObject reply = new JsonObject();
            reply.add("userBusiness", list);
            return reply.toString();
        });
    }
}
