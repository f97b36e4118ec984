/* Part of the fake backend (stand-in for the app's own server): the engage (inbound email, text and voice), analytics and help paths. */
package fakebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EngagePaths {

    /** Rows of one inbox or reply page. */
    static final int PAGE = 10;

    EngagePaths(FakeBackend backend) {
        // messages: userID, business_id ("" for the personal inbox), type (email, text, voice), mark_read ("0" unread),
        // view_flag, parent_id ("" for a thread's first message), message_type (inbound, outbound), created_date,
        // updated_date, from_source, to_source, firstname, lastname, profilephoto, contact_id, and by type:
        // email_subject, email_txt, message_source (campaign, board, ...), show_profile; sms_txt; voice_txt, response.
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

        // The inboxes: a thread's first messages, newest first, a page at a time from current_count.
        backend.on("campaign/get_inbound_emailmessages_new", request -> inbox(backend, request, "email"));
        backend.on("campaign/get_inbound_textmessagesNew", request -> inbox(backend, request, "text"));
        backend.on("campaign/get_inbound_voicemessagesNew", request -> inbox(backend, request, "voice"));

        // The replies that came in to a campaign email, a page at a time.
        backend.on("campaign/get_inbound_campaignemailmessages", request -> {
            JsonObject parent = owned(backend, request);
            if (parent == null) {
                return FakeBackend.message("No such message");
            }
            return page(backend, thread(backend, parent), request, 0, "No replies yet");
        });

        // A thread's later messages, newest first; the app adds the first email or voice message itself,
        // and a text thread starts with its first message.
        backend.on("interact/get_thread_emailmessages", request -> details(backend, request, false));
        backend.on("interact/get_thread_voicemessages", request -> details(backend, request, false));
        backend.on("interact/get_thread_textmessages", request -> details(backend, request, true));

        backend.on("interact/mark_viewflag", request -> mark(backend, request, "view_flag"));
        backend.on("interact/markasread", request -> mark(backend, request, "mark_read"));

        // Replies are kept as outbound messages of the thread, recorded as sent (nothing is delivered).
        backend.on("interact/sendMail_from_interactNew", request -> {
            JsonObject parent = owned(backend, request);
            if (parent == null) {
                return FakeBackend.message("No such message");
            }
            if (request.get("email_message").trim().isEmpty() || request.get("email_address").trim().isEmpty()) {
                return FakeBackend.message("Please enter your message");
            }
            JsonObject reply = reply(backend, parent, "email", request.get("email_address"));
            reply.addProperty("email_subject", "Re: " + Table.text(parent, "email_subject"));
            reply.addProperty("email_txt", request.get("email_message"));
            return FakeBackend.message("Your reply has been sent to " + request.get("email_address"));
        });
        backend.on("interact/sendText_from_interactNew", request -> {
            JsonObject parent = owned(backend, request);
            if (parent == null) {
                return FakeBackend.message("No such message");
            }
            if (request.get("text_message").trim().isEmpty() || request.get("text_phonenumber").trim().isEmpty()) {
                return FakeBackend.message("Please enter your message");
            }
            JsonObject reply = reply(backend, parent, "text", request.get("text_phonenumber"));
            reply.addProperty("sms_txt", request.get("text_message"));
            // In a voice thread the status line of a text reply is the text itself.
            reply.addProperty("voice_txt", "");
            reply.addProperty("response", request.get("text_message"));
            return FakeBackend.message("Your text message has been sent to " + request.get("text_phonenumber"));
        });
        backend.on("interact/sendVoice_from_interactNew", request -> {
            JsonObject parent = owned(backend, request);
            if (parent == null) {
                return FakeBackend.message("No such message");
            }
            if (!request.get("audio_url").startsWith("http") || request.get("voice_phonenumber").trim().isEmpty()) {
                return FakeBackend.message("Please record your message");
            }
            JsonObject reply = reply(backend, parent, "voice", request.get("voice_phonenumber"));
            reply.addProperty("voice_txt", request.get("audio_url"));
            reply.addProperty("response", "Sent");
            return FakeBackend.message("Your voice message has been sent to " + request.get("voice_phonenumber"));
        });

        analytics(backend);
        help(backend);
    }

    private static JsonObject unread(FakeBackend backend, String userID, String businessID) {
        JsonObject counts = new JsonObject();
        for (String type : new String[] {"email", "text", "voice"}) {
            counts.addProperty(type, unreadCount(backend, userID, businessID, type));
        }
        JsonObject entry = new JsonObject();
        entry.add("unreadmessagescnt", counts);
        return entry;
    }

    private static int unreadCount(FakeBackend backend, String userID, String businessID, String type) {
        int n = 0;
        for (JsonObject m : backend.table("messages").where("userID", userID)) {
            if (Table.text(m, "business_id").equals(businessID) && Table.text(m, "type").equals(type) && Table.text(m, "mark_read").equals("0")) {
                n++;
            }
        }
        return n;
    }

    /** The business a request names: absent, "" and "0" mean the personal profile (""). */
    private static String businessOf(FakeBackend.Request request) {
        String businessID = request.get("businessID").trim();
        return businessID.equals("0") ? "" : businessID;
    }

    private static String inbox(FakeBackend backend, FakeBackend.Request request, String type) {
        String userID = request.get("userID");
        String businessID = businessOf(request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : backend.table("messages").where("userID", userID)) {
            if (Table.text(m, "parent_id").isEmpty() && Table.text(m, "business_id").equals(businessID) && Table.text(m, "type").equals(type)) {
                rows.add(m);
            }
        }
        rows.sort(NEWEST_FIRST);
        String none = type.equals("email") ? "No emails received yet" : "No " + type + " messages received yet";
        return page(backend, rows, request, unreadCount(backend, userID, businessID, type), none);
    }

    /** One page of rows from current_count, each with its reply count; the counts go under "response". */
    private static String page(FakeBackend backend, List<JsonObject> rows, FakeBackend.Request request, int unread,
            String none) {
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(request.get("current_count").trim()));
        } catch (NumberFormatException e) {
            // absent on the first page
        }
        JsonArray details = new JsonArray();
        for (int i = from; i < rows.size() && i < from + PAGE; i++) {
            JsonObject row = rows.get(i).deepCopy();
            row.addProperty("tot_reply", String.valueOf(thread(backend, rows.get(i)).size()));
            // A contact saved from the message (createContact's parent_id) names its sender.
            for (JsonObject c : backend.table("contacts").where("parent_id", Table.text(row, "id"))) {
                if (Table.text(c, "userID").equals(Table.text(row, "userID"))) {
                    row.addProperty("contact_id", Table.text(c, "id"));
                    row.addProperty("firstname", Table.text(c, "firstname"));
                    row.addProperty("lastname", Table.text(c, "lastname"));
                }
            }
            details.add(row);
        }
        JsonObject response = new JsonObject();
        response.addProperty("current_count", from + details.size());
        response.addProperty("total", rows.size());
        response.addProperty("unread_messages", unread);
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        reply.addProperty("result_message", rows.isEmpty() ? none : rows.size() + " message(s)");
        reply.add("details", details);
        return reply.toString();
    }

    private static List<JsonObject> thread(FakeBackend backend, JsonObject parent) {
        List<JsonObject> rows = backend.table("messages").where("parent_id", parent.get("id").getAsString());
        rows.sort(NEWEST_FIRST);
        return rows;
    }

    private static String details(FakeBackend backend, FakeBackend.Request request, boolean withFirst) {
        JsonObject parent = backend.table("messages").byId(request.get("parent_id"));
        JsonArray details = new JsonArray();
        if (parent != null) {
            for (JsonObject m : thread(backend, parent)) {
                details.add(m);
            }
            if (withFirst) {
                details.add(parent);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("details", details);
        reply.addProperty("result_message", details.size() == 0 ? "No replies yet" : details.size() + " message(s)");
        return reply.toString();
    }

    private static String mark(FakeBackend backend, FakeBackend.Request request, String flag) {
        JsonObject message = backend.table("messages").byId(request.get("parent_id"));
        if (message == null) {
            return FakeBackend.message("No such message");
        }
        message.addProperty(flag, "1");
        return FakeBackend.message("Message marked as read");
    }

    /** The thread's first message named by parent_id, when it belongs to the requesting user. */
    private static JsonObject owned(FakeBackend backend, FakeBackend.Request request) {
        JsonObject parent = backend.table("messages").byId(request.get("parent_id"));
        return parent != null && Table.text(parent, "userID").equals(request.get("userID")) ? parent : null;
    }

    /** Stores an outbound message of the thread, from the inbound address or number of its profile. */
    private static JsonObject reply(FakeBackend backend, JsonObject parent, String type, String to) {
        String businessID = Table.text(parent, "business_id");
        JsonObject owner = businessID.isEmpty() ? backend.table("users").byId(Table.text(parent, "userID"))
                : backend.table("businesses").byId(businessID);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject reply = new JsonObject();
        reply.addProperty("userID", Table.text(parent, "userID"));
        reply.addProperty("business_id", businessID);
        reply.addProperty("type", type);
        reply.addProperty("parent_id", parent.get("id").getAsString());
        reply.addProperty("message_type", "outbound");
        reply.addProperty("mark_read", "1");
        reply.addProperty("view_flag", "1");
        reply.addProperty("status", "sent");
        reply.addProperty("from_source", owner == null ? "" : Table.text(owner, type.equals("email") ? "inbound_email" : "inbound_phone"));
        reply.addProperty("to_source", to);
        reply.addProperty("created_date", now);
        reply.addProperty("updated_date", now);
        return backend.table("messages").add(reply);
    }

    private static final Comparator<JsonObject> NEWEST_FIRST = (a, b) -> {
        int byDate = Table.text(b, "created_date").compareTo(Table.text(a, "created_date"));
        return byDate != 0 ? byDate : Integer.compare(number(Table.text(b, "id")), number(Table.text(a, "id")));
    };

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Analytics

    // engagement: one record per event that the analytics count: userID, business_id ("" for the
    // personal profile), network (facebook, twitter, googleplus: a like, comment, share or retweet
    // there; board_comment, board_visit; post: a published post), date "yyyy-MM-dd", name (who).
    private static final String[][] RANGES = {
            // path, network, count key, by business
            {"analytics/NumberofPostingsRange", "post", "NumberOfPostingsRange", ""},
            {"analytics/NumberofPostingsRangebusiness", "post", "NumberOfPostingsRangeBusiness", "b"},
            {"analytics/BoardCommentRange", "board_comment", "BoardCommentRange", ""},
            {"analytics/BoardCommentRangebusiness", "board_comment", "BoardCommentRangeBusiness", "b"},
            {"analytics/FBReachProfileRange", "facebook", "FbreachCount", ""},
            {"analytics/FBReachBusinessRange", "facebook", "FbbusinessreachCount", "b"},
            {"analytics/TwReachProfileRange", "twitter", "TwreachrangeCount", ""},
            {"analytics/TwReachBusinessRange", "twitter", "TwBusinessreachrangeCount", "b"},
            {"analytics/GooglePlusPage", "googleplus", "GooglePlusReachCount", "b"},
            {"analytics/Board_statistics_profile", "board_visit", "BoardVisitCount", ""},
            {"analytics/Board_statistics_business", "board_visit", "BoardVisitCount", "b"}};

    private static void analytics(FakeBackend backend) {
        // The totals of every network, for the dashboard.
        backend.on("analytics/ReachProfileCount", request -> reach(backend, request.get("userID"), ""));
        backend.on("analytics/ReachBusinessCount", request -> reach(backend, null, request.get("businessID")));

        // A count per day from fromDate to toDate; without fromDate (the dashboard), everything up to toDate.
        for (String[] range : RANGES) {
            backend.on(range[0], request -> {
                boolean byBusiness = range[3].length() > 0;
                if (byBusiness ? request.get("businessID").isEmpty() : request.get("userID").isEmpty()) {
                    return error("400", byBusiness ? "businessID is required" : "userID is required");
                }
                LocalDate from, to;
                try {
                    to = date(request.get("toDate"));
                    from = request.get("fromDate").isEmpty() ? null : date(request.get("fromDate"));
                } catch (DateTimeParseException e) {
                    return error("400", "Invalid date");
                }
                if (from != null && from.isAfter(to)) {
                    return error("400", "fromDate is after toDate");
                }
                List<JsonObject> events = events(backend, byBusiness ? null : request.get("userID"),
                        byBusiness ? request.get("businessID") : "", range[1]);
                JsonArray week = new JsonArray();
                int total = 0;
                for (LocalDate day = from; day != null && !day.isAfter(to); day = day.plusDays(1)) {
                    JsonArray names = new JsonArray();
                    for (JsonObject e : events) {
                        if (Table.text(e, "date").equals(day.toString())) {
                            names.add(Table.text(e, "name"));
                        }
                    }
                    JsonObject entry = new JsonObject();
                    entry.addProperty("date", day.toString());
                    entry.addProperty("day", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
                    entry.addProperty("count", names.size());
                    entry.add("name", names);
                    week.add(entry);
                    total += names.size();
                }
                if (from == null) {
                    for (JsonObject e : events) {
                        total += date(Table.text(e, "date")).isAfter(to) ? 0 : 1;
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty(range[2], total);
                if (from != null) {
                    reply.addProperty("fromDate", from.toString());
                }
                reply.addProperty("toDate", to.toString());
                reply.add("week", week);
                return reply.toString();
            });
        }
    }

    /** Dates as the app sends them: "yyyy-MM-dd", or unpadded "yyyy-M-d". */
    private static LocalDate date(String text) {
        return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("y-M-d"));
    }

    private static String error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", code);
        reply.addProperty("message", message);
        return reply.toString();
    }

    /** A business's events (userID null), or the user's own. */
    private static List<JsonObject> events(FakeBackend backend, String userID, String businessID, String network) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : backend.table("engagement").where("network", network)) {
            if (Table.text(e, "business_id").equals(businessID) && (userID == null || Table.text(e, "userID").equals(userID))) {
                found.add(e);
            }
        }
        return found;
    }

    private static String reach(FakeBackend backend, String userID, String businessID) {
        JsonObject header = new JsonObject();
        header.addProperty("statuscode", "200");
        header.addProperty("description", "OK");
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        reply.addProperty("FbreachCount", events(backend, userID, businessID, "facebook").size());
        reply.addProperty("TwreachCount", events(backend, userID, businessID, "twitter").size());
        reply.addProperty("GooglePlusReachCount", events(backend, userID, businessID, "googleplus").size());
        reply.addProperty("BoardCommentCount", events(backend, userID, businessID, "board_comment").size());
        reply.addProperty("NumberOfPostings", events(backend, userID, businessID, "post").size());
        return reply.toString();
    }

    // Help

    private static void help(FakeBackend backend) {
        // help_content: the help sections: id ("1" Influence Calculator, "2" Publisher, "9" Settings,
        // "11" Intro, "12" Contacts, "13" Campaign), about and faq (HTML), video ("No Video" or
        // [{link, thumb_url, about_the_link}]).
        String[][] sections = {
                {"1", "Influence Calculator", "Connect your networks to see your influence score."},
                {"2", "Publisher", "Write a post once and publish it to your board and your networks."},
                {"9", "Settings", "Complete your profile, connect networks and set your SNG email."},
                {"11", "Intro", "SocialNetGate keeps your contacts, posts, campaigns and messages in one place."},
                {"12", "Contacts", "Add, tag and note your contacts; call or text them from their card."},
                {"13", "Campaign", "Send email, text and voice campaigns to chosen contacts."}};
        for (String[] s : sections) {
            JsonObject section = new JsonObject();
            section.addProperty("id", s[0]);
            section.addProperty("about", "<h3>" + s[1] + "</h3><p>" + s[2] + "</p>");
            section.addProperty("faq", "<h3>" + s[1] + " FAQ</h3><p><b>Where do I start?</b> " + s[2] + "</p>");
            if (s[0].equals("11")) {
                section.addProperty("video", "No Video");
            } else {
                JsonObject video = new JsonObject();
                video.addProperty("link", "https://videos.example/help/" + s[0]);
                video.addProperty("thumb_url", "https://videos.example/help/" + s[0] + ".jpg");
                video.addProperty("about_the_link", s[1] + " in two minutes");
                JsonArray videos = new JsonArray();
                videos.add(video);
                section.add("video", videos);
            }
            backend.table("help_content").add(section);
        }
        backend.on("publisher/help_content_all", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject section : backend.table("help_content").all()) {
                result.add(section);
            }
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            return reply.toString();
        });

        // support_contacts: country_code, phone, email. The message marks the phone as "@a..." and
        // the email as "#a..." in the app's placeholders ("p1l1u1s" for '+', '_' for '-' in a phone
        // and for '@' in an email, "d1o1t" for '.'), which the app shows as call and email links.
        String[][] contacts = {{"US", "+1-800-555-0100", "support@socialnetgate.example"},
                {"IN", "+91-80-5550-0100", "support.in@socialnetgate.example"}};
        for (String[] c : contacts) {
            JsonObject contact = new JsonObject();
            contact.addProperty("country_code", c[0]);
            contact.addProperty("phone", c[1]);
            contact.addProperty("email", c[2]);
            backend.table("support_contacts").add(contact);
        }
        backend.on("user/getsupport_info", request -> {
            JsonObject contact = backend.table("support_contacts").first("country_code", request.get("country_code"));
            if (contact == null) {
                contact = backend.table("support_contacts").first("country_code", "US");
            }
            String phone = Table.text(contact, "phone").replace("+", "p1l1u1s").replace("-", "_");
            String email = Table.text(contact, "email").replace("@", "_").replace(".", "d1o1t");
            return FakeBackend.message("For support call @a" + phone + " or email #a" + email);
        });
    }
}
