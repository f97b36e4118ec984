/* Part of the fake backend (stand-in for the app's own server): the home feed paths. */
package fakebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The feed is the user's "posts" (ptype post, or an activity kind such as join, activity,
 * facebook, ...) and "campaigns" (ptype campaign-sms, campaign-email, campaign-voice), newest
 * date_publish first, ten rows a page; current_count1 counts the posts and current_count2 the
 * campaigns already sent. Records of both hold the Feed keys below plus userID; a post may hold
 * attachments {image,imagefiles,audio,audiofiles,video,videofiles} and publish_status
 * [{socialmedia_name,status,socialurl}] (its delivery to each network); a campaign may hold
 * campaign_status, campaign_audio_url, email_include and details [{contact_id,ctype,firstname,
 * lastname,status}] (its delivery to each recipient). Drafts and posts dated later are not in it.
 */
public class FeedPaths {

    static final int PAGE = 10;
    static final String[] FEED_KEYS = {"id", "ptype", "postprofilephoto", "businessname", "username", "title",
            "message", "psource", "date_publish", "sngblog_post_url", "delete_option", "campaign_id"};

    FeedPaths(FakeBackend backend) {
        backend.on("publisher/getActivity_feeds_filter", request -> {
            String userID = request.get("userID");
            String filter = request.get("f");
            int count1 = number(request.get("current_count1"));
            int count2 = number(request.get("current_count2"));
            long now = System.currentTimeMillis();
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : backend.table("posts").where("userID", userID)) {
                String ptype = Table.text(post, "ptype");
                boolean shown = filter.equals("all") || (filter.equals("post") ? ptype.equals("post")
                        : filter.equals("activity") && !ptype.equals("post"));
                if (shown && !Table.text(post, "draft").equalsIgnoreCase("yes") && time(post) <= now) {
                    posts.add(post);
                }
            }
            List<JsonObject> campaigns = new ArrayList<>();
            for (JsonObject campaign : backend.table("campaigns").where("userID", userID)) {
                if (filter.equals("all") || filter.equals(Table.text(campaign, "ptype"))) {
                    campaigns.add(campaign);
                }
            }
            posts.sort((a, b) -> Long.compare(time(b), time(a)));
            campaigns.sort((a, b) -> Long.compare(time(b), time(a)));
            JsonArray result = new JsonArray();
            while (result.size() < PAGE && (count1 < posts.size() || count2 < campaigns.size())) {
                boolean takePost = count2 >= campaigns.size() || (count1 < posts.size()
                        && time(posts.get(count1)) >= time(campaigns.get(count2)));
                result.add(takePost ? row(posts.get(count1++), false) : row(campaigns.get(count2++), true));
            }
            JsonObject response = new JsonObject();
            response.addProperty("current_count1", String.valueOf(count1));
            response.addProperty("current_count2", String.valueOf(count2));
            response.add("result", result);
            JsonObject reply = new JsonObject();
            reply.add("response", response);
            return reply.toString();
        });

        backend.on("publisher/getSPStatusbypost_feed", request -> {
            JsonObject post = owned(backend.table("posts"), request.get("postID"), request.get("userID"));
            JsonArray result = new JsonArray();
            if (post != null) {
                JsonArray networks = new JsonArray();
                if (post.has("publish_status")) {
                    networks = post.getAsJsonArray("publish_status");
                } else if (Table.text(post, "sngblog_post_url").startsWith("http")) {
                    // the board is this backend's own: a post with a board URL is published there
                    JsonObject board = new JsonObject();
                    board.addProperty("socialmedia_name", "SNG Blog");
                    board.addProperty("status", "success");
                    board.addProperty("socialurl", Table.text(post, "sngblog_post_url"));
                    networks.add(board);
                }
                JsonObject item = new JsonObject();
                item.addProperty("businessname", Table.text(post, "businessname"));
                item.add("result", networks);
                result.add(item);
            }
            JsonObject response = new JsonObject();
            response.add("result", result);
            JsonObject reply = new JsonObject();
            reply.add("response", response);
            reply.addProperty("result_message", post == null ? "Post not found" : "Post status");
            return reply.toString();
        });

        backend.on("publisher/activitypostremove", request -> {
            JsonObject post = owned(backend.table("posts"), request.get("postID"), request.get("userID"));
            if (post == null || !Table.text(post, "delete_option").equalsIgnoreCase("yes")) {
                return FakeBackend.message(post == null ? "Post not found" : "This post cannot be deleted");
            }
            backend.table("posts").remove(post);
            return FakeBackend.message("Post deleted");
        });

        backend.on("campaign/get_campaign_result_new", request -> {
            JsonObject campaign = owned(backend.table("campaigns"), request.get("campaign_id"), request.get("userID"));
            JsonObject reply = new JsonObject();
            if (campaign == null) {
                reply.addProperty("result_message", "Campaign not found");
                return reply.toString();
            }
            JsonArray all = campaign.has("details") ? campaign.getAsJsonArray("details") : new JsonArray();
            int from = number(request.get("current_count"));
            JsonArray details = new JsonArray();
            for (int i = from; i < all.size() && details.size() < PAGE; i++) {
                details.add(all.get(i));
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("total", all.size());
            counts.addProperty("current_count", from + details.size());
            reply.add("result", counts);
            if (details.size() > 0) {
                reply.add("details", details);
            }
            reply.addProperty("email_include", Table.text(campaign, "email_include"));
            reply.addProperty("campaign_status", Table.text(campaign, "campaign_status"));
            reply.addProperty("campaign_audio_url", Table.text(campaign, "campaign_audio_url"));
            reply.addProperty("result_message", all.size() == 0 ? "The campaign has no recipients yet." : "Campaign result");
            return reply.toString();
        });

        backend.on("campaign/get_contactid_from_result", request -> {
            JsonObject contact = owned(backend.table("contacts"), request.get("contact_id"), request.get("userID"));
            JsonObject reply = new JsonObject();
            reply.addProperty("contact_reference", contact == null ? "" : contact.get("id").getAsString());
            reply.addProperty("result_message", contact == null ? "Contact not found" : "Contact found");
            return reply.toString();
        });

        backend.on("files/usercoverPhoto", request -> {
            JsonObject user = backend.table("users").byId(request.get("userID"));
            FakeBackend.Upload upload = request.files.get("uploadedfile");
            if (user == null || upload == null) {
                return FakeBackend.message(user == null ? "User not found" : "No file uploaded");
            }
            String url = backend.keep(upload);
            user.addProperty("board_header", url);
            JsonObject reply = new JsonObject();
            reply.addProperty("URL", url);
            return reply.toString();
        });

        // crashlogs: what the app reported, kept for whoever reads them
        backend.on("androidlog/crashlog", request -> {
            JsonObject log = new JsonObject();
            for (String key : new String[] {"userID", "exception_details", "device_details", "os_details", "app_version"}) {
                log.addProperty(key, request.get(key));
            }
            backend.table("crashlogs").add(log);
            return FakeBackend.message("Crash report saved");
        });
    }

    /** A feed row: the Feed keys ("" when unset) and the attachments; a campaign's campaign_id is its id. */
    private static JsonObject row(JsonObject record, boolean campaign) {
        JsonObject row = new JsonObject();
        for (String key : FEED_KEYS) {
            row.addProperty(key, Table.text(record, key));
        }
        if (campaign) {
            row.addProperty("campaign_id", Table.text(record, "id"));
        }
        if (record.has("attachments")) {
            row.add("attachments", record.get("attachments"));
        }
        return row;
    }

    private static JsonObject owned(Table table, String id, String userID) {
        JsonObject record = table.byId(id);
        return record != null && Table.text(record, "userID").equals(userID) ? record : null;
    }

    /** date_publish ("yyyy-MM-dd HH:mm:ss", or unpadded as the publishing screen writes it); 0 when unset. */
    private static long time(JsonObject record) {
        try {
            return new SimpleDateFormat("yyyy-M-d H:m:s").parse(Table.text(record, "date_publish")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
