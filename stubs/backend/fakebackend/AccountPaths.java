/* Part of the fake backend (stand-in for the app's own server): the account paths: sign-up, log-in, user details and the user's settings. */
package fakebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


public class AccountPaths {

    /** The domain of the inbound (SNG) email addresses; the Settings screen shows it after the name. */
    public static final String INBOUND_DOMAIN = "@inbound.example";

    AccountPaths(FakeBackend backend) {
        String[][] known = {
                {"1", "United States", "US"}, {"2", "India", "IN"}, {"3", "United Kingdom", "GB"},
                {"4", "Sweden", "SE"}, {"5", "Germany", "DE"}, {"6", "Australia", "AU"}};
        for (String[] c : known) {
            JsonObject country = new JsonObject();
            country.addProperty("id", c[0]);
            country.addProperty("country", c[1]);
            country.addProperty("countrycode", c[2]);
            country.addProperty("payment", "yes");
            country.addProperty("netcoins", "100");
            country.addProperty("smileycoins", "10");
            country.addProperty("audiocoins", "10");
            backend.table("countries").add(country);
        }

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

        // Sign-up and log-in. An account is made by its email alone (emailSignup) and confirmed
        // with names and a password (emailuserConfirm); until then it is "not verified".
        backend.on("user/useremailcheck", request -> {
            JsonObject user = backend.table("users").first("email", request.get("email").trim());
            if (user == null) {
                return FakeBackend.message("Email is available");
            }
            return withUserID(user.has("password") ? "Email exists, require password" : "Email not verified", user);
        });

        backend.on("user/emailSignup", request -> {
            String email = request.get("emailaddress").trim();
            if (email.isEmpty()) {
                return FakeBackend.message("Email address is missing");
            }
            JsonObject user = backend.table("users").first("email", email);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("email", email);
                user.addProperty("email_verify", "no");
                user.addProperty("referralby", request.get("referralby"));
                backend.table("users").add(user);
                return withUserID("user created", user);
            }
            return withUserID(user.has("password") ? "Email exists, require password" : "Email not verified", user);
        });

        backend.on("user/emailuserConfirm", request -> {
            JsonObject user = backend.table("users").byId(request.get("userID"));
            if (user == null || user.has("password")) {
                return FakeBackend.message("No account waits for confirmation");
            }
            user.addProperty("password", request.get("userPassword"));
            user.addProperty("firstname", request.get("firstname"));
            user.addProperty("lastname", request.get("lastname"));
            return withUserID("user confirmed", user);
        });

        backend.on("user/emailuserLogin", request -> {
            JsonObject user = backend.table("users").byId(request.get("userID"));
            if (user == null || !user.has("password")
                    || !user.get("password").getAsString().equals(request.get("userPassword"))) {
                return FakeBackend.message("Incorrect password");
            }
            return withUserID("user found", user);
        });

        // A reset link would be mailed: the mail is recorded, not sent.
        backend.on("user/forgotPassword", request -> {
            JsonObject user = backend.table("users").first("email", request.get("email").trim());
            if (user == null) {
                return FakeBackend.message("No account uses this email address");
            }
            mail(backend, user, "Reset your password");
            return FakeBackend.message("A link to reset your password has been sent to "
                    + user.get("email").getAsString());
        });

        // The device that receives the user's pushes, one record per registration id.
        backend.on("pushnotification/updateAndroidToken", request -> {
            if (backend.table("users").byId(request.get("userID")) == null) {
                return FakeBackend.message("Unknown user");
            }
            JsonObject device = backend.table("devices").first("gcm_regid", request.get("gcm_regid"));
            if (device == null) {
                device = backend.table("devices").add(new JsonObject());
            }
            for (String key : new String[] {"userID", "deviceID", "deviceModel", "deviceOS", "status",
                    "latitude", "longitude", "gcm_regid"}) {
                device.addProperty(key, request.get(key));
            }
            return FakeBackend.message("Token updated");
        });

        // Settings
        backend.on("user/update_user_name", request -> update(backend, request, "Name updated",
                "firstname", "firstname", "lastname", "lastname"));
        backend.on("user/updateUserPhonenumber", request -> update(backend, request, "Phone number updated",
                "phonenumber", "phonenumber"));
        backend.on("user/updateUserAddress", request -> update(backend, request, "Address updated",
                "address1", "address1", "address2", "address2", "city", "city", "state", "state",
                "country", "country", "zipcode", "zipcode"));
        backend.on("user/updateUserDOB", request -> update(backend, request, "Birth date updated",
                "birth_date", "dob"));
        backend.on("user/updateprofileImgOnly", request -> update(backend, request, "Profile image updated",
                "userprofilephoto", "proImg"));

        backend.on("user/personalInboundSet", request -> {
            JsonObject user = backend.table("users").byId(request.get("userID"));
            String name = request.get("inbound_name").trim();
            JsonObject reply = new JsonObject();
            JsonObject header = new JsonObject();
            JsonObject response = new JsonObject();
            JsonArray suggestions = new JsonArray();
            reply.add("header", header);
            reply.add("response", response);
            reply.add("suggesstion", suggestions);
            if (user == null) {
                header.addProperty("statuscode", "0");
                reply.addProperty("result_message", "Unknown user");
                return reply.toString();
            }
            header.addProperty("statuscode", "1");
            if (!name.matches("[a-zA-Z0-9_-]+")) {
                response.addProperty("result", "failed");
                reply.addProperty("result_message", "The name may hold only letters, digits, - and _");
            } else if (inboundTaken(backend, user, name)) {
                response.addProperty("result", "failed");
                for (int n = 1; suggestions.size() < 3; n++) {
                    if (!inboundTaken(backend, user, name + n)) {
                        suggestions.add(name + n);
                    }
                }
                reply.addProperty("result_message", name + INBOUND_DOMAIN + " is taken. Please choose another name");
            } else {
                user.addProperty("inbound_email", name + INBOUND_DOMAIN);
                response.addProperty("result", "success");
                reply.addProperty("result_message", "Your SNG email is " + name + INBOUND_DOMAIN);
            }
            return reply.toString();
        });

        backend.on("user/changePassword", request -> {
            JsonObject user = backend.table("users").byId(request.get("userID"));
            if (user == null || !user.has("password")
                    || !user.get("password").getAsString().equals(request.get("opass"))) {
                return FakeBackend.message("Old password is incorrect");
            }
            user.addProperty("password", request.get("cpass"));
            return FakeBackend.message("Password updated");
        });

        backend.on("rules/getCountry", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject country : backend.table("countries").all()) {
                list.add(country);
            }
            JsonObject response = new JsonObject();
            response.add("countries", list);
            JsonObject reply = new JsonObject();
            reply.add("response", response);
            return reply.toString();
        });

        // The mail with the verification link is recorded, not sent.
        backend.on("netcoins/sendVerificationEmail", request -> {
            JsonObject user = backend.table("users").byId(request.get("userID"));
            if (user == null) {
                return FakeBackend.message("Unknown user");
            }
            if ("yes".equalsIgnoreCase(Table.text(user, "email_verify"))) {
                return FakeBackend.message("Your email address is already verified");
            }
            mail(backend, user, "Verify your email address");
            return FakeBackend.message("A verification email has been sent to " + Table.text(user, "email"));
        });

        // An uploaded photo is kept and served back; the thumbnails are the same file.
        backend.on("files/postImgfile", request -> {
            FakeBackend.Upload file = request.files.get("file");
            if (file == null) {
                return FakeBackend.message("No file was sent");
            }
            String url = backend.keep(file);
            JsonObject photos = new JsonObject();
            photos.addProperty("photo_url", url);
            photos.addProperty("photo_url_thumb1", url);
            photos.addProperty("photo_url_thumb2", url);
            JsonObject reply = new JsonObject();
            reply.add("photos", photos);
            return reply.toString();
        });

        // The influence score: the friends, followers and connections of the connected networks.
        backend.on("user/getInfluenceScore", request -> {
            JsonObject user = backend.table("users").byId(request.get("userID"));
            if (user == null) {
                return FakeBackend.message("Unknown user");
            }
            String[][] networks = {{"fb_userid", "facebook_friends"}, {"tw_userid", "twitter_followers"},
                    {"ln_userid", "linkedin_connections"}, {"google_name", "google_contacts"}};
            int connected = 0;
            int score = 0;
            for (String[] network : networks) {
                if (Table.text(user, network[0]).length() > 1) {
                    connected++;
                    String count = Table.text(user, network[1]).replaceAll("\\D", "");
                    score += count.isEmpty() ? 0 : Integer.parseInt(count);
                }
            }
            user.addProperty("connectednetworks", String.valueOf(connected));
            user.addProperty("totalscore", String.valueOf(score));
            JsonObject reply = new JsonObject();
            reply.addProperty("totalscore", String.valueOf(score));
            reply.addProperty("connectednetworks", String.valueOf(connected));
            return reply.toString();
        });
    }

    private static String withUserID(String message, JsonObject user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result_message", message);
        reply.addProperty("userID", user.get("id").getAsString());
        return reply.toString();
    }

    /** Copies request fields into the user's record: pairs of record key, request field. */
    private static String update(FakeBackend backend, FakeBackend.Request request, String done, String... keys) {
        JsonObject user = backend.table("users").byId(request.get("userID"));
        if (user == null) {
            return FakeBackend.message("Unknown user");
        }
        for (int i = 0; i < keys.length; i += 2) {
            user.addProperty(keys[i], request.get(keys[i + 1]));
        }
        return FakeBackend.message(done);
    }

    /** Users and businesses share the inbound domain: a name is taken when either holds it. */
    private static boolean inboundTaken(FakeBackend backend, JsonObject user, String name) {
        for (String table : new String[] {"users", "businesses"}) {
            for (JsonObject other : backend.table(table).where("inbound_email", name + INBOUND_DOMAIN)) {
                if (other != user) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void mail(FakeBackend backend, JsonObject user, String subject) {
        JsonObject mail = new JsonObject();
        mail.addProperty("userID", user.get("id").getAsString());
        mail.addProperty("to", Table.text(user, "email"));
        mail.addProperty("subject", subject);
        backend.table("mails").add(mail);
    }
}
