/* Part of the fake backend (stand-in for the app's own server): the business and board paths. */
package fakebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Tables kept here:
 * businesses: the UserBusiness keys (id = business_id, businessname, profilename, address1,
 *   address2, city, state, zipcode, country (name), description, phonenumber, logo, inbound_email,
 *   inbound_phone, the network tokens, socialnetgateblog_url) plus userID (the owner),
 *   facebook_pageid, facebook_pagename, facebook_pageprofileimage and theme (tname).
 * business_users: one per contact added to the owner's businesses: the User keys (id, email,
 *   firstname, lastname, userprofilephoto, status Invited/active/inactive, c_mode "E" (email) or
 *   "P" (push, for a contact without email), requested_dt, lastupdate) plus userID (the owner),
 *   contact_id ("" for a user added by a typed email) and business_ids (comma); business_profiles
 *   is made from the businesses' names.
 * business_invites: userID, refid, business_ids, channel email/push, receiver: recorded, not sent.
 * boards: userID, business_id ("" for the personal board), blog_title, header_image, slug, url.
 * Read only here (what other parts or other machines hold): users (plan fields, fb_access_token,
 *   business_limit), contacts, countries ({id,country,countrycode,payment,netcoins,smileycoins,
 *   audiocoins}), themes ({tname,displayname,tscreen,tdefault}), facebook_pages (what Facebook holds
 *   for a user token: access_token, page_id, page_name, page_access_token, page_profile_image,
 *   username, about, phone, location {street,city,state,zip,country}).
 */
public class BusinessPaths {

    private final FakeBackend backend;

    BusinessPaths(FakeBackend backend) {
        this.backend = backend;

        // ---- the user's businesses ----
        backend.on("business/userBusiness", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject business : businesses(request)) {
                list.add(business);
            }
            JsonObject reply = new JsonObject();
            reply.add("userBusiness", list);
            reply.addProperty("business_owner", list.size() > 0 ? "Yes" : "No");
            return reply.toString();
        });
        backend.on("business/getBusinessDetails", request -> {
            JsonArray list = new JsonArray();
            JsonObject business = owned(request, request.get("businessID"));
            if (business != null) {
                list.add(business);
            }
            JsonObject reply = new JsonObject();
            reply.add("userBusiness", list);
            return reply.toString();
        });
        backend.on("publisher/getBusinesses", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject business : businesses(request)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Table.text(business, "id"));
                item.addProperty("businessname", Table.text(business, "businessname"));
                item.addProperty("profilename", Table.text(business, "profilename"));
                item.addProperty("logo", Table.text(business, "logo"));
                list.add(item);
            }
            JsonObject response = new JsonObject();
            response.add("businesses", list);
            JsonObject reply = status("200");
            reply.add("response", response);
            return reply.toString();
        });
        backend.on("business/check_business_limit", request -> {
            JsonObject user = backend.table("users").byId(request.get("userID"));
            String limit = user == null ? "" : Table.text(user, "business_limit");
            if (limit.matches("\\d+") && businesses(request).size() >= Integer.parseInt(limit)) {
                JsonObject reply = status("900");
                reply.addProperty("result_message", "Your plan allows " + limit + " business ecosystem"
                        + (limit.equals("1") ? "" : "s") + ". Please contact us to add more.");
                return reply.toString();
            }
            JsonObject reply = status("200");
            reply.addProperty("result_message", "You can add a business ecosystem");
            return reply.toString();
        });
        backend.on("business/createBusiness", request -> {
            String profile = request.get("profilename").trim();
            if (profile.isEmpty() || request.get("businessname").trim().isEmpty()) {
                return FakeBackend.message("Profile name and business name are required");
            }
            if (profileTaken(profile, null)) {
                return FakeBackend.message("Profile name " + profile + " already exist, please choose another");
            }
            JsonObject business = backend.table("businesses").add(new JsonObject());
            String id = Table.text(business, "id");
            business.addProperty("business_id", id);
            business.addProperty("userID", request.get("userID"));
            business.addProperty("businessname", request.get("businessname").trim());
            business.addProperty("profilename", profile);
            business.addProperty("address1", request.get("address1"));
            business.addProperty("address2", request.get("address2"));
            business.addProperty("city", request.get("city"));
            business.addProperty("state", request.get("state"));
            business.addProperty("zipcode", request.get("zipcode"));
            business.addProperty("country", request.get("country"));
            business.addProperty("description", request.get("description"));
            business.addProperty("phonenumber", request.get("phoneno"));
            business.addProperty("logo", request.get("logo"));
            business.addProperty("inbound_email", profile.toLowerCase(Locale.ROOT) + "@inbound.example");
            business.addProperty("inbound_phone", "");
            for (String key : new String[] {"facebook_pageaccesstoken", "tw_access_token", "gp_access_token",
                    "ln_access_token", "yt_access_token", "flickr_token", "socialnetgateblog_url", "theme"}) {
                business.addProperty(key, "");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("businessID", id);
            reply.addProperty("result_message", "Business ecosystem created");
            return reply.toString();
        });
        backend.on("publisher/updateBusinessInfo", request -> {
            JsonObject business = owned(request, request.get("businessID"));
            if (business == null) {
                return FakeBackend.message("Business not found");
            }
            String profile = request.get("profile_name").trim();
            if (profile.isEmpty() || request.get("business_name").trim().isEmpty()) {
                return FakeBackend.message("Profile name and business name are required");
            }
            if (profileTaken(profile, business)) {
                return FakeBackend.message("Profile name " + profile + " already exist, please choose another");
            }
            business.addProperty("businessname", request.get("business_name").trim());
            business.addProperty("profilename", profile);
            business.addProperty("address1", request.get("address1"));
            business.addProperty("address2", request.get("address2"));
            business.addProperty("city", request.get("city"));
            business.addProperty("state", request.get("state"));
            business.addProperty("country", request.get("country"));
            business.addProperty("zipcode", request.get("zipcode"));
            business.addProperty("phonenumber", request.get("phonenumber"));
            business.addProperty("description", request.get("description"));
            business.addProperty("logo", request.get("logo"));
            JsonObject reply = status("200");
            reply.addProperty("result_message", "Business details updated");
            return reply.toString();
        });
        backend.on("files/bplogoUpload", request -> {
            FakeBackend.Upload file = request.files.get("file");
            if (file == null) {
                return FakeBackend.message("error: no file uploaded");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("URL", backend.keep(file));
            return reply.toString();
        });

        // ---- Facebook pages: what Facebook holds for the user's token is read, nothing is sent ----
        backend.on("user/getBusinessFacebookpageInfo", request -> {
            String token = request.get("access_token");
            JsonArray pages = new JsonArray();
            JsonObject reply = new JsonObject();
            if (token.isEmpty() || backend.table("users").first("fb_access_token", token) == null) {
                reply.addProperty("error", "Invalid OAuth access token");
            } else {
                for (JsonObject page : backend.table("facebook_pages").where("access_token", token)) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[] {"page_name", "page_access_token", "page_id", "page_profile_image"}) {
                        item.addProperty(key, Table.text(page, key));
                    }
                    pages.add(item);
                }
            }
            JsonObject response = new JsonObject();
            response.add("pages", pages);
            reply.add("response", response);
            return reply.toString();
        });
        backend.on("user/getFacebookpagedetails", request -> {
            JsonObject page = backend.table("facebook_pages").first("page_id", request.get("page_id"));
            JsonObject reply = new JsonObject();
            if (page == null || !Table.text(page, "page_access_token").equals(request.get("page_access_token"))) {
                reply.addProperty("error", "Invalid page access token");
                return reply.toString();
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", Table.text(page, "page_id"));
            result.addProperty("name", Table.text(page, "page_name"));
            for (String key : new String[] {"username", "about", "phone"}) {
                result.addProperty(key, Table.text(page, key));
            }
            if (page.has("location")) {
                result.add("location", page.get("location"));
            }
            JsonObject response = new JsonObject();
            response.add("result", result);
            reply.add("response", response);
            return reply.toString();
        });
        backend.on("user/businessfbPageConfig", request -> {
            JsonObject business = owned(request, request.get("businessID"));
            if (business == null) {
                return FakeBackend.message("error: business not found");
            }
            business.addProperty("facebook_pageid", request.get("facebook_pageid"));
            business.addProperty("facebook_pagename", request.get("facebook_pagename"));
            business.addProperty("facebook_pageaccesstoken", request.get("facebook_pageaccesstoken"));
            business.addProperty("facebook_pageprofileimage", request.get("facebook_pageprofileimage"));
            return FakeBackend.message("Facebook page " + request.get("facebook_pagename") + " is connected");
        });

        // ---- themes of a business's board ----
        backend.on("publisher/getThemes", request -> {
            JsonObject business = owned(request, request.get("businessID"));
            String current = business == null ? "" : Table.text(business, "theme");
            JsonArray list = new JsonArray();
            for (JsonObject theme : backend.table("themes").all()) {
                JsonObject item = theme.deepCopy();
                boolean chosen = current.isEmpty() ? "yes".equalsIgnoreCase(Table.text(theme, "tdefault"))
                        : current.equals(Table.text(theme, "tname"));
                item.addProperty("tdefault", chosen ? "yes" : "no");
                list.add(item);
            }
            JsonObject response = new JsonObject();
            response.add("result", list);
            JsonObject reply = new JsonObject();
            reply.add("response", response);
            return reply.toString();
        });
        backend.on("publisher/switchTheme", request -> {
            JsonObject business = owned(request, request.get("businessID"));
            JsonObject theme = backend.table("themes").first("tname", request.get("tname"));
            if (business == null || theme == null) {
                return FakeBackend.message("error: no such theme");
            }
            business.addProperty("theme", Table.text(theme, "tname"));
            return FakeBackend.message("Your board now uses the theme " + Table.text(theme, "displayname"));
        });

        // ---- users of the businesses ----
        backend.on("business/getBPMusersbyBusiness", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject user : backend.table("business_users").where("userID", request.get("userID"))) {
                Set<String> ids = csv(Table.text(user, "business_ids"));
                if (request.fields.containsKey("businessID") && !ids.contains(request.get("businessID"))) {
                    continue;
                }
                JsonObject item = user.deepCopy();
                List<String> names = new ArrayList<>();
                for (String id : ids) {
                    JsonObject business = backend.table("businesses").byId(id);
                    if (business != null) {
                        names.add(Table.text(business, "businessname"));
                    }
                }
                item.addProperty("business_profiles", String.join(", ", names));
                result.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            return reply.toString();
        });
        backend.on("business/createBPMusersbycontact", request -> {
            List<String> businessIds = new ArrayList<>();
            for (String id : csv(request.get("bprofiles"))) {
                if (owned(request, id) != null) {
                    businessIds.add(id);
                }
            }
            List<JsonObject> contacts = new ArrayList<>();
            for (String id : csv(request.get("contactids"))) {
                JsonObject contact = backend.table("contacts").byId(id);
                if (contact != null && Table.text(contact, "userID").equals(request.get("userID"))) {
                    contacts.add(contact);
                }
            }
            if (!request.get("email").isEmpty()) {
                // A typed email is added as a user without a contact (no id; found again by email).
                JsonObject typed = new JsonObject();
                typed.addProperty("emailaddress", request.get("email"));
                contacts.add(typed);
            }
            JsonObject reply = status("200");
            if (businessIds.isEmpty() || contacts.isEmpty()) {
                reply.addProperty("result_message", "Please choose the contacts and the business to add them to");
                return reply.toString();
            }
            for (JsonObject contact : contacts) {
                JsonObject user = null;
                for (JsonObject u : backend.table("business_users").where("userID", request.get("userID"))) {
                    if (Table.text(u, "contact_id").equals(Table.text(contact, "id")) && (contact.has("id")
                            || Table.text(u, "email").equalsIgnoreCase(Table.text(contact, "emailaddress")))) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("userID", request.get("userID"));
                    user.addProperty("contact_id", Table.text(contact, "id"));
                    user.addProperty("email", Table.text(contact, "emailaddress"));
                    user.addProperty("firstname", Table.text(contact, "firstname"));
                    user.addProperty("lastname", Table.text(contact, "lastname"));
                    user.addProperty("userprofilephoto", Table.text(contact, "profilephoto"));
                    user.addProperty("status", "Invited");
                    user.addProperty("c_mode", Table.text(contact, "emailaddress").isEmpty() ? "P" : "E");
                    user.addProperty("requested_dt", now());
                    user.addProperty("lastupdate", now());
                    user.addProperty("business_ids", "");
                    backend.table("business_users").add(user);
                }
                Set<String> ids = csv(Table.text(user, "business_ids"));
                ids.addAll(businessIds);
                user.addProperty("business_ids", String.join(",", ids));
                invite(user, String.join(",", businessIds));
            }
            reply.addProperty("result_message", contacts.size() == 1 ? "The user has been invited"
                    : contacts.size() + " users have been invited");
            return reply.toString();
        });
        backend.on("business/statuschangeBPMuser", request -> {
            JsonObject user = businessUser(request);
            String status = request.get("status");
            if (user == null || !(status.equals("active") || status.equals("inactive"))) {
                return FakeBackend.message("error: no such user or status");
            }
            user.addProperty("status", status);
            user.addProperty("lastupdate", now());
            return FakeBackend.message("The user is now " + status);
        });
        backend.on("business/resendEmail", request -> resend(request, "email"));
        backend.on("business/resendPush", request -> resend(request, "push"));

        // ---- the contact picker of the business users ----
        backend.on("contacts/getContactsbyDefaultCards", this::contactCards);

        // ---- boards ----
        backend.on("publisher/personalblogTHLget", request -> blogInfo(board(request.get("userID"), "")));
        backend.on("publisher/businessblogAdditionalget", request ->
                blogInfo(owned(request, request.get("businessID")) == null ? null
                        : board(request.get("userID"), request.get("businessID"))));
        backend.on("user/personalBoardSet", request -> {
            JsonObject board = board(request.get("userID"), "");
            String slug = request.get("newblogname").trim();
            if (board == null && slug.isEmpty()) {
                return FakeBackend.message("error: please choose the board URL");
            }
            if (!slug.isEmpty() && slugTaken(slug, false, board)) {
                return notAvailable(slug, false);
            }
            if (board == null) {
                board = newBoard(request.get("userID"), "");
            }
            if (!slug.isEmpty()) {
                board.addProperty("slug", slug);
                board.addProperty("url", "http://" + slug + ".board.social/");
            }
            saveBoard(board, request.get("blog_name"), request.files.get("file"));
            JsonObject user = backend.table("users").byId(request.get("userID"));
            if (user != null) {
                user.addProperty("blog_rename", "No");
                user.addProperty("blog_update", "Yes");
                user.addProperty("socialnetgateblog_url", Table.text(board, "url"));
                user.addProperty("board_header", Table.text(board, "header_image"));
            }
            return FakeBackend.message("Board details has been updated successfully");
        });
        backend.on("user/businessBoardSet", request -> {
            JsonObject business = owned(request, request.get("businessID"));
            String slug = request.get("board_url").trim();
            if (business == null || slug.isEmpty()) {
                return FakeBackend.message("error: business or board URL missing");
            }
            JsonObject board = board(request.get("userID"), request.get("businessID"));
            if (slugTaken(slug, true, board)) {
                return notAvailable(slug, true);
            }
            if (board == null) {
                board = newBoard(request.get("userID"), request.get("businessID"));
            }
            board.addProperty("slug", slug);
            board.addProperty("url", "http://" + slug + ".site.example/");
            saveBoard(board, request.get("board_title"), request.files.get("file"));
            business.addProperty("socialnetgateblog_url", Table.text(board, "url"));
            return FakeBackend.message("Board details has been updated successfully");
        });
        backend.on("publisher/businessblogAdditionalset_new", request -> {
            JsonObject board = owned(request, request.get("businessID")) == null ? null
                    : board(request.get("userID"), request.get("businessID"));
            if (board == null) {
                return FakeBackend.message("error: the business has no board yet");
            }
            saveBoard(board, request.get("blgdesc"), request.files.get("file"));
            return FakeBackend.message("Board details has been updated successfully");
        });
    }

    // ---------------------------------------------------------------- businesses

    /** The businesses the user owns, oldest first. */
    private List<JsonObject> businesses(FakeBackend.Request request) {
        return backend.table("businesses").where("userID", request.get("userID"));
    }

    /** The business, when the user of the request owns it; else null. */
    private JsonObject owned(FakeBackend.Request request, String businessID) {
        JsonObject business = backend.table("businesses").byId(businessID);
        return business != null && Table.text(business, "userID").equals(request.get("userID")) ? business : null;
    }

    private boolean profileTaken(String profile, JsonObject except) {
        for (JsonObject business : backend.table("businesses").all()) {
            if (business != except && Table.text(business, "profilename").equalsIgnoreCase(profile)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- business users

    private JsonObject businessUser(FakeBackend.Request request) {
        JsonObject user = backend.table("business_users").byId(request.get("refid"));
        return user != null && Table.text(user, "userID").equals(request.get("userID")) ? user : null;
    }

    /** Records the invitation to the businesses: by email, or as a push when there is no email. */
    private void invite(JsonObject user, String businessIds) {
        JsonObject invite = new JsonObject();
        invite.addProperty("userID", Table.text(user, "userID"));
        invite.addProperty("refid", Table.text(user, "id"));
        invite.addProperty("business_ids", businessIds);
        invite.addProperty("channel", Table.text(user, "c_mode").equals("E") ? "email" : "push");
        invite.addProperty("receiver", Table.text(user, "c_mode").equals("E") ? Table.text(user, "email") : Table.text(user, "contact_id"));
        invite.addProperty("date_sent", now());
        backend.table("business_invites").add(invite);
    }

    private String resend(FakeBackend.Request request, String channel) {
        JsonObject user = businessUser(request);
        if (user == null || !Table.text(user, "status").equals("Invited")) {
            return FakeBackend.message("error: no pending invitation");
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("userID", Table.text(user, "userID"));
        invite.addProperty("refid", Table.text(user, "id"));
        invite.addProperty("business_ids", Table.text(user, "business_ids"));
        invite.addProperty("channel", channel);
        invite.addProperty("receiver", channel.equals("email") ? request.get("email") : Table.text(user, "contact_id"));
        invite.addProperty("date_sent", now());
        backend.table("business_invites").add(invite);
        user.addProperty("requested_dt", now());
        return FakeBackend.message("The invitation has been sent again");
    }

    /**
     * The owner's contacts that pass the picker's filters (search text, SNG only, sources, tag and
     * business ids), one page of the contacts list reply.
     */
    private String contactCards(FakeBackend.Request request) {
        String search = request.get("searchCriteriaText").trim().toLowerCase(Locale.ROOT);
        Set<String> sources = csv(request.get("source"));
        Set<String> businessIds = csv(request.get("business"));
        Set<String> tagIds = csv(request.get("tags"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : backend.table("contacts").where("userID", request.get("userID"))) {
            String name = Table.text(c, "firstname") + " " + Table.text(c, "lastname");
            if (!search.isEmpty() && !(name.toLowerCase(Locale.ROOT).contains(search)
                    || Table.text(c, "emailaddress").toLowerCase(Locale.ROOT).contains(search)
                    || Table.text(c, "phonenumber").contains(search))) {
                continue;
            }
            if (request.get("is_sng").equalsIgnoreCase("Yes") && !Table.text(c, "is_sng").equalsIgnoreCase("Yes")) {
                continue;
            }
            Set<String> from = csv(Table.text(c, "m_src_contact"));
            from.add(Table.text(c, "src_contact"));
            if (!sources.isEmpty() && !intersects(sources, from)) {
                continue;
            }
            if (!businessIds.isEmpty() && !intersects(businessIds, csv(Table.text(c, "business")))) {
                continue;
            }
            if (!tagIds.isEmpty() && !intersects(tagIds, csv(Table.text(c, "tags")))) {
                continue;
            }
            found.add(c);
        }
        return backend.contacts.page(request, found);
    }

    // ---------------------------------------------------------------- boards

    /** The user's personal board (businessID "") or the business's board; null when not created. */
    private JsonObject board(String userID, String businessID) {
        for (JsonObject board : backend.table("boards").where("userID", userID)) {
            if (Table.text(board, "business_id").equals(businessID)) {
                return board;
            }
        }
        return null;
    }

    private JsonObject newBoard(String userID, String businessID) {
        JsonObject board = new JsonObject();
        board.addProperty("userID", userID);
        board.addProperty("business_id", businessID);
        board.addProperty("blog_title", "");
        board.addProperty("header_image", "");
        return backend.table("boards").add(board);
    }

    /** The title, and the banner when one was uploaded (kept and served back). */
    private void saveBoard(JsonObject board, String title, FakeBackend.Upload banner) {
        board.addProperty("blog_title", title.trim());
        if (banner != null) {
            board.addProperty("header_image", backend.keep(banner));
        }
    }

    private String blogInfo(JsonObject board) {
        JsonObject response = new JsonObject();
        if (board != null) {
            JsonObject result = new JsonObject();
            result.addProperty("blog_title", Table.text(board, "blog_title"));
            result.addProperty("header_image", Table.text(board, "header_image"));
            response.add("result", result);
        }
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        return reply.toString();
    }

    /** Personal boards live under .board.social, business boards under .site.example: each its own names. */
    private boolean slugTaken(String slug, boolean business, JsonObject except) {
        for (JsonObject board : backend.table("boards").all()) {
            if (board != except && Table.text(board, "slug").equalsIgnoreCase(slug)
                    && Table.text(board, "business_id").isEmpty() != business) {
                return true;
            }
        }
        return false;
    }

    /** The refusal with two free names made from the asked one. */
    private String notAvailable(String slug, boolean business) {
        JsonArray suggestions = new JsonArray();
        for (int n = 1; suggestions.size() < 2; n++) {
            if (!slugTaken(slug + n, business, null)) {
                suggestions.add(slug + n);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result_message", "The board URL " + slug + " is not available. Please choose another");
        reply.add("suggesstion", suggestions);
        return reply.toString();
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject status(String code) {
        JsonObject header = new JsonObject();
        header.addProperty("statuscode", code);
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        return reply;
    }

    static Set<String> csv(String value) {
        Set<String> set = new LinkedHashSet<>();
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty()) {
                set.add(part.trim());
            }
        }
        return set;
    }

    private static boolean intersects(Set<String> a, Set<String> b) {
        for (String x : a) {
            if (b.contains(x)) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
