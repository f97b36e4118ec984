/* Part of the fake backend (stand-in for the app's own server): the publishing paths. */
package fakebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * posts: one record per post, draft or scheduled post, with the Feed model's keys (id, ptype "post",
 * postprofilephoto, businessname, username, title, message, psource, date_publish, sngblog_post_url,
 * delete_option, attachments{image,imagefiles,audio,audiofiles,video,videofiles}) and the
 * PublisherHistoryItem keys (user_id, business_id ("0" = personal only), social_media (the network
 * ids of that business), personal_social_media (1 fb, 2 tw, 4 ln), personal_board, additional
 * [{business_id,socialids,profilename,businessname}], synopsis, view_user_id, draft, scheduled,
 * date_created, date_updated), plus userID (the owner) and status: "draft", "scheduled" or
 * "published". Drafts carry date_publish "0000-00-00 00:00:00".
 * post_networks: what a published post went out to, recorded as done, not sent anywhere: postID,
 * userID, business_id ("0" = the personal board and networks), businessname, socialmedia_name
 * ("SNG Blog", "Facebook", "Twitter", "LinkedIn", "Google", "Flickr", "Youtube"), status
 * ("success"), socialurl (the board post's address for "SNG Blog", else "").
 */
public class PublishPaths {

    static final String NO_DATE = "0000-00-00 00:00:00";
    /** Board posts per page of publisher/get_title_url_*. */
    static final int PAGE = 10;

    private final FakeBackend backend;

    PublishPaths(FakeBackend backend) {
        this.backend = backend;

        // uploads: a post's files, a campaign's attachments and audio, an engage voice reply
        backend.on("files/publishFileUpload", request -> upload(request, "file"));
        backend.on("files/postVideofile", request -> upload(request, "uploadedfile"));
        backend.on("files/postAudiofile", request -> upload(request, "uploadedfile"));

        backend.on("publisher/createPostNew", request -> {
            JsonObject refused = refuse(request);
            if (refused != null) {
                return refused.toString();
            }
            JsonObject post = new JsonObject();
            post.addProperty("date_created", now());
            fill(post, request);
            backend.table("posts").add(post);
            settle(post);
            return reply("1", post.get("status").getAsString().equals("draft") ? "Your post is saved as draft"
                    : post.get("status").getAsString().equals("scheduled") ? "Your post is scheduled"
                    : "Your post is created").toString();
        });

        backend.on("publisher/updatePostNew", request -> {
            JsonObject post = ownPost(request);
            if (post == null || post.get("status").getAsString().equals("published")) {
                return reply("900", "This post can no longer be changed").toString();
            }
            JsonObject refused = refuse(request);
            if (refused != null) {
                return refused.toString();
            }
            fill(post, request);
            settle(post);
            return reply("1", "Your post is updated").toString();
        });

        backend.on("publisher/getdraftlistNew", request -> history(request, "draft"));
        backend.on("publisher/getschedulelistNew", request -> history(request, "scheduled"));

        backend.on("publisher/getSPStatusbypost_personal", request -> {
            // a published post: the networks it went out to; a draft or scheduled one: those it is
            // composed for, held until it goes out
            JsonObject post = ownPost(request);
            List<JsonObject> networks = new ArrayList<>();
            JsonObject media = new JsonObject();
            if (post != null) {
                settle(post);
                networks = post.get("status").getAsString().equals("published")
                        ? backend.table("post_networks").where("postID", Table.text(post, "id")) : networks(post, false);
                for (String kind : new String[] {"image", "video", "audio"}) {
                    media.addProperty(kind, Table.text(post.getAsJsonObject("attachments"), kind));
                }
            }
            JsonArray result = new JsonArray();
            networks.forEach(result::add);
            JsonObject response = new JsonObject();
            response.add("result", result);
            JsonObject reply = new JsonObject();
            reply.add("response", response);
            reply.add("result_media", media);
            return reply.toString();
        });

        backend.on("publisher/draft_schedule_remove", request -> {
            JsonObject post = ownPost(request);
            if (post == null || post.get("status").getAsString().equals("published")) {
                return FakeBackend.message("Removing the post failed: there is no such draft or scheduled post");
            }
            backend.table("posts").remove(post);
            return FakeBackend.message("Post has been deleted");
        });

        backend.on("publisher/get_Tag_SNGUsers", request -> {
            // the user's contacts who are SocialNetGate users themselves (same email as a user record)
            JsonArray details = new JsonArray();
            for (JsonObject contact : backend.table("contacts").where("userID", request.get("userID"))) {
                JsonObject user = backend.table("users").first("email", Table.text(contact, "emailaddress"));
                if (user != null && !Table.text(contact, "emailaddress").isEmpty()
                        && !Table.text(user, "id").equals(request.get("userID"))) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("firstname", Table.text(user, "firstname"));
                    tag.addProperty("lastname", Table.text(user, "lastname"));
                    tag.addProperty("sng_user_id", Table.text(user, "id"));
                    details.add(tag);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("ContactDetails", details);
            return reply.toString();
        });

        backend.on("publisher/get_title_url_personal", request -> boardPosts(request, null));
        backend.on("publisher/get_title_url_business", request -> boardPosts(request, request.get("businessID")));
    }

    /** Keeps the uploaded file and answers the address it is served back at. */
    private String upload(FakeBackend.Request request, String part) {
        FakeBackend.Upload file = request.files.get(part);
        if (file == null) {
            return FakeBackend.message("No file was received");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("URL", backend.keep(file));
        return reply.toString();
    }

    /** Status 900 when the post names a business the user does not own. */
    private JsonObject refuse(FakeBackend.Request request) {
        List<String> ids = new ArrayList<>();
        if (!request.get("businessID").isEmpty()) {
            ids.add(request.get("businessID"));
        }
        for (JsonElement extra : additional(request.get("additionalecoinfo"))) {
            ids.add(Table.text(extra.getAsJsonObject(), "business_id"));
        }
        for (String id : ids) {
            JsonObject business = backend.table("businesses").byId(id);
            if (business == null || !Table.text(business, "userID").equals(request.get("userID"))) {
                return reply("900", "The business you chose is not in your ecosystem any more.");
            }
        }
        return null;
    }

    /** Writes the post's keys from what the app sent. */
    private void fill(JsonObject post, FakeBackend.Request request) {
        String userID = request.get("userID");
        JsonObject user = backend.table("users").byId(userID);
        JsonObject business = backend.table("businesses").byId(request.get("businessID"));
        boolean draft = request.get("draft_save").equalsIgnoreCase("Yes");
        boolean scheduled = !draft && request.get("publish_schedule").equalsIgnoreCase("Yes");

        post.addProperty("ptype", "post");
        post.addProperty("userID", userID);
        post.addProperty("user_id", userID);
        post.addProperty("username", user == null ? "" : (Table.text(user, "firstname") + " " + Table.text(user, "lastname")).trim());
        post.addProperty("business_id", business == null ? "0" : Table.text(business, "id"));
        post.addProperty("businessname", business == null ? "" : Table.text(business, "businessname"));
        post.addProperty("profilename", business == null ? "" : Table.text(business, "profilename"));
        post.addProperty("postprofilephoto", business != null ? Table.text(business, "logo")
                : user == null ? "" : Table.text(user, "userprofilephoto"));
        post.addProperty("title", request.get("title"));
        post.addProperty("have_title", request.get("title").isEmpty() ? "No" : "Yes");
        post.addProperty("message", request.get("message"));
        post.addProperty("synopsis", request.get("synopsis"));
        post.addProperty("view_user_id", request.get("view_user_id"));
        post.addProperty("social_media", request.get("primary"));
        post.addProperty("personal_social_media", request.get("personal_social_media"));
        post.addProperty("personal_board", request.get("personal_board").equalsIgnoreCase("Yes") ? "Yes" : "No");
        JsonArray others = new JsonArray();
        for (JsonElement extra : additional(request.get("additionalecoinfo"))) {
            JsonObject other = backend.table("businesses").byId(Table.text(extra.getAsJsonObject(), "business_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("business_id", Table.text(other, "id"));
            entry.addProperty("socialids", Table.text(extra.getAsJsonObject(), "socialids"));
            entry.addProperty("profilename", Table.text(other, "profilename"));
            entry.addProperty("businessname", Table.text(other, "businessname"));
            others.add(entry);
        }
        post.add("additional", others);
        post.addProperty("post_keywords", request.get("post_keywords"));
        post.addProperty("psource", request.get("source"));
        post.addProperty("parent_id", "0");
        post.addProperty("delete_option", "Yes");
        post.addProperty("draft", draft ? "Yes" : "No");
        post.addProperty("scheduled", scheduled ? "Yes" : "No");
        post.addProperty("status", draft ? "draft" : scheduled ? "scheduled" : "published");
        post.addProperty("date_publish", draft ? NO_DATE : scheduled ? date(request.get("date_publish")) : now());
        post.addProperty("date_updated", now());
        post.addProperty("sngblog_post_url", "");
        post.add("attachments", attachments(request.get("attachments")));
    }

    /** A post that is published now (or whose scheduled time has come) goes out: recorded as done. */
    private void settle(JsonObject post) {
        if (post.get("status").getAsString().equals("scheduled") && post.get("date_publish").getAsString().compareTo(now()) <= 0) {
            post.addProperty("status", "published");
            post.addProperty("scheduled", "No");
        }
        String id = post.get("id").getAsString();
        if (!post.get("status").getAsString().equals("published") || backend.table("post_networks").first("postID", id) != null) {
            return;
        }
        String boardUrl = "";
        for (JsonObject status : networks(post, true)) {
            backend.table("post_networks").add(status);
            if (boardUrl.isEmpty()) {
                boardUrl = Table.text(status, "socialurl");
            }
        }
        post.addProperty("sngblog_post_url", boardUrl);
    }

    /**
     * The networks the post is composed for, in post_networks' shape: "success" with the board
     * post's address once it is sent, else "hold" with none.
     */
    private List<JsonObject> networks(JsonObject post, boolean sent) {
        List<JsonObject> networks = new ArrayList<>();
        String id = post.get("id").getAsString();
        String userID = post.get("userID").getAsString();
        JsonObject user = backend.table("users").byId(userID);
        if (post.get("personal_board").getAsString().equals("Yes")) {
            networks.add(record(id, userID, "0", "", "SNG Blog", sent ? boardPostUrl(user, id) : "", sent));
            String personal = "," + post.get("personal_social_media").getAsString() + ",";
            String[][] personalNetworks = {{"1", "Facebook"}, {"2", "Twitter"}, {"4", "LinkedIn"}};
            for (String[] network : personalNetworks) {
                if (personal.contains("," + network[0] + ",")) {
                    networks.add(record(id, userID, "0", "", network[1], "", sent));
                }
            }
        }
        List<String[]> businesses = new ArrayList<>();
        if (!post.get("business_id").getAsString().equals("0")) {
            businesses.add(new String[] {post.get("business_id").getAsString(), post.get("social_media").getAsString()});
        }
        for (JsonElement extra : post.getAsJsonArray("additional")) {
            businesses.add(new String[] {Table.text(extra.getAsJsonObject(), "business_id"), Table.text(extra.getAsJsonObject(), "socialids")});
        }
        for (String[] target : businesses) {
            JsonObject business = backend.table("businesses").byId(target[0]);
            networks.add(record(id, userID, target[0], Table.text(business, "businessname"), "SNG Blog",
                    sent ? boardPostUrl(business, id) : "", sent));
            String ids = "," + target[1] + ",";
            String[][] businessNetworks = {{"5", "Facebook"}, {"6", "Twitter"}, {"7", "Google"}, {"8", "LinkedIn"},
                    {"9", "Flickr"}, {"11", "Youtube"}};
            for (String[] network : businessNetworks) {
                if (ids.contains("," + network[0] + ",")) {
                    networks.add(record(id, userID, target[0], Table.text(business, "businessname"), network[1], "", sent));
                }
            }
        }
        return networks;
    }

    private static JsonObject record(String postID, String userID, String businessID, String businessname, String network,
            String url, boolean sent) {
        JsonObject status = new JsonObject();
        status.addProperty("postID", postID);
        status.addProperty("userID", userID);
        status.addProperty("business_id", businessID);
        status.addProperty("businessname", businessname);
        status.addProperty("socialmedia_name", network);
        status.addProperty("status", sent ? "success" : "hold");
        status.addProperty("socialurl", url);
        return status;
    }

    /** The post's address on a board: the owner's (user or business) socialnetgateblog_url plus the post id. */
    private static String boardPostUrl(JsonObject owner, String id) {
        String base = Table.text(owner, "socialnetgateblog_url");
        if (base.isEmpty()) {
            return "";
        }
        return (base.endsWith("/") ? base : base + "/") + "post/" + id;
    }

    /**
     * The user's drafts or scheduled posts, newest first, as PublisherHistoryItem reads them; with a
     * businessID only those composed for that business.
     */
    private String history(FakeBackend.Request request, String status) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : backend.table("posts").where("userID", request.get("userID"))) {
            settle(post);
            if (post.get("status").getAsString().equals(status)
                    && (request.get("businessID").isEmpty() || composedFor(post, request.get("businessID")))) {
                posts.add(post);
            }
        }
        Collections.reverse(posts);
        JsonArray result = new JsonArray();
        for (JsonObject post : posts) {
            JsonObject item = post.deepCopy();
            // here "attachments" is the plain list of the files' addresses
            JsonArray files = new JsonArray();
            JsonObject attachments = post.getAsJsonObject("attachments");
            for (String kind : new String[] {"imagefiles", "videofiles", "audiofiles"}) {
                for (String file : Table.text(attachments, kind).split(",")) {
                    if (!file.isEmpty()) {
                        files.add(file);
                    }
                }
            }
            item.add("attachments", files);
            result.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("result", result);
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        if (result.size() == 0) {
            reply.addProperty("result_message", status.equals("draft") ? "No drafts" : "No scheduled posts");
        }
        return reply.toString();
    }

    /** A page of the published posts on the personal board (businessID null) or on a business's board. */
    private String boardPosts(FakeBackend.Request request, String businessID) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : backend.table("posts").where("userID", request.get("userID"))) {
            settle(post);
            if (!post.get("status").getAsString().equals("published")) {
                continue;
            }
            boolean onBoard = businessID == null ? post.get("personal_board").getAsString().equals("Yes")
                    : composedFor(post, businessID);
            if (onBoard) {
                posts.add(post);
            }
        }
        Collections.reverse(posts);
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(request.get("current_count")));
        } catch (NumberFormatException e) {
            from = 0;
        }
        int to = Math.min(posts.size(), from + PAGE);
        JsonArray result = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject post = posts.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("title", Table.text(post, "title").isEmpty() ? Table.text(post, "synopsis") : Table.text(post, "title"));
            item.addProperty("board_post_turl", boardPostUrl(businessID == null ? backend.table("users").byId(Table.text(post, "userID"))
                    : backend.table("businesses").byId(businessID), Table.text(post, "id")));
            item.addProperty("sngblog_post_url", Table.text(post, "sngblog_post_url"));
            result.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("result", result);
        response.addProperty("current_count", Math.max(from, to));
        response.addProperty("total", posts.size());
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        if (result.size() == 0) {
            reply.addProperty("result_message", "There are no posts on this board yet");
        }
        return reply.toString();
    }

    /** Whether the post is composed for this business: its own or one of its additional ones. */
    private static boolean composedFor(JsonObject post, String businessID) {
        boolean composed = post.get("business_id").getAsString().equals(businessID);
        for (JsonElement extra : post.getAsJsonArray("additional")) {
            composed |= Table.text(extra.getAsJsonObject(), "business_id").equals(businessID);
        }
        return composed;
    }

    private JsonObject ownPost(FakeBackend.Request request) {
        JsonObject post = backend.table("posts").byId(request.get("postID"));
        return post != null && Table.text(post, "userID").equals(request.get("userID")) ? post : null;
    }

    /** {"image":"Yes","imagefiles":"a,b",...} from the comma list of uploaded addresses. */
    private static JsonObject attachments(String list) {
        List<String> images = new ArrayList<>(), videos = new ArrayList<>(), audios = new ArrayList<>();
        for (String file : list.split(",")) {
            String name = file.trim().toLowerCase();
            if (name.endsWith(".mp4") || name.endsWith(".mov")) {
                videos.add(file.trim());
            } else if (name.endsWith(".mp3")) {
                audios.add(file.trim());
            } else if (!name.isEmpty()) {
                images.add(file.trim());
            }
        }
        JsonObject attachments = new JsonObject();
        attachments.addProperty("image", images.isEmpty() ? "No" : "Yes");
        attachments.addProperty("imagefiles", String.join(",", images));
        attachments.addProperty("video", videos.isEmpty() ? "No" : "Yes");
        attachments.addProperty("videofiles", String.join(",", videos));
        attachments.addProperty("audio", audios.isEmpty() ? "No" : "Yes");
        attachments.addProperty("audiofiles", String.join(",", audios));
        return attachments;
    }

    private static JsonArray additional(String info) {
        if (info.trim().isEmpty()) {
            return new JsonArray();
        }
        JsonElement parsed = JsonParser.parseString(info);
        return parsed.isJsonObject() && parsed.getAsJsonObject().has("additional")
                ? parsed.getAsJsonObject().getAsJsonArray("additional") : new JsonArray();
    }

    private static JsonObject reply(String statuscode, String message) {
        JsonObject header = new JsonObject();
        header.addProperty("statuscode", statuscode);
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        reply.addProperty("result_message", message);
        return reply;
    }

    /** The app sends "Y-M-D H:M:00" without zero padding; kept as "yyyy-MM-dd HH:mm:ss". */
    static String date(String sent) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-M-d H:m:s").parse(sent));
        } catch (ParseException e) {
            return now();
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
