/* Part of the fake backend (stand-in for the app's own server): the paths the app calls at start. */
package fakebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class StartPaths {

    /** The public texts the backend serves, by content name. */
    public final Map<String, String> publicContent = new LinkedHashMap<>();
    /** The newest version of the Android app that the backend knows. */
    public volatile String androidVersion = "1.0";

    StartPaths(FakeBackend backend) {
        publicContent.put("terms_of_use", "Terms of use: use the service lawfully and keep your password to yourself.");
        publicContent.put("privacy_policy", "Privacy policy: your contacts and posts are kept only to provide the service.");

        backend.on("publisher/publiccontent_all", request -> {
            JsonArray result = new JsonArray();
            for (Map.Entry<String, String> content : publicContent.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("content_name", content.getKey());
                item.addProperty("content", content.getValue());
                result.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            return reply.toString();
        });

        backend.on("publisher/get_android_version", request -> {
            if (compare(request.get("version"), androidVersion) >= 0) {
                return FakeBackend.message("App is up to date");
            }
            return FakeBackend.message("Version " + androidVersion + " is available. Please update the app.");
        });
    }

    /** Compares dotted version numbers part by part. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
