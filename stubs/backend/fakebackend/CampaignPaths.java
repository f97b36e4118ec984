/* Part of the fake backend (stand-in for the app's own server): the campaign paths. */
package fakebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Campaigns and what they need: the sender's businesses and their inbound ("SNG") email
 * addresses, and the recipients picked from the user's contacts. What the campaign screens also
 * call is answered elsewhere: the personal inbound address by AccountPaths, the board posts a
 * message can link to and the uploaded audio and attachments by PublishPaths, and the tags,
 * businesses, merging, inviting and removing of the chooser's bottom bar by ContactPaths.
 *
 * Tables kept here:
 * - "campaigns": the Campaign_model keys (id, title, type, sms_txt, email_txt, email_subject,
 *   email_attachments, audio, bulk, business, tags, searchCriteriaText, business_id, scheduled,
 *   draft) plus userID, contacts (the em_id/ph_id list sent), campaign_date, inbound_email,
 *   created_date and campaign_status ("draft", "scheduled" or "processed" once sent).
 * - "campaign_results": one row per recipient of a sent campaign, the Campaign_status keys
 *   (contact_id, ctype, firstname, lastname, status) plus campaign_id and the address it went to
 *   (phonenumber or emailaddress). Sending records these rows; nothing is delivered.
 *
 * Tables read: "users" (inbound_email, plan, campaign_credits when the user has a credit limit),
 * "businesses" (UserBusiness keys, userID owner, id = business_id) and
 * "contacts": id, userID, firstname, lastname, src_contact (facebook/twitter/linkedin/google/phone),
 * is_sng, tags (comma-joined tag ids), business (comma-joined business ids), and the contact's
 * numbers and addresses as "phones":[{id,phonenumber}] and "emails":[{id,emailaddress}] (a contact
 * with only the flat UserContact keys phonenumber/emailaddress counts as one row whose id is the
 * contact's).
 */
public class CampaignPaths {

    /** Campaigns per page of the scheduled/draft lists and the previous-campaign dialog. */
    static final int CAMPAIGN_PAGE = 10;
    /** Contacts per page of the recipient chooser. */
    static final int CONTACT_PAGE = 20;
    static final String INBOUND_DOMAIN = "@inbound.example";

    private final FakeBackend backend;

    CampaignPaths(FakeBackend backend) {
        this.backend = backend;

        // the sender chooser: the user's businesses with their inbound addresses
        backend.on("business/userBusiness_campaign", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject business : backend.table("businesses").where("userID", request.get("userID"))) {
                list.add(business);
            }
            JsonObject reply = new JsonObject();
            reply.add("userBusiness", list);
            return reply.toString();
        });

        backend.on("user/businessInboundSet", request -> {
            JsonObject business = ownBusiness(request.get("userID"), request.get("businessID"));
            return business == null ? FakeBackend.message("Unknown business")
                    : setInbound(business, request.get("inbound_name"));
        });

        backend.on("campaign/create_campaign_new", request -> saveCampaign(request, null));

        backend.on("campaign/update_campaign_new", request -> {
            JsonObject campaign = backend.table("campaigns").byId(request.get("campaign_id"));
            if (campaign == null || !Table.text(campaign, "userID").equals(request.get("userID"))
                    || Table.text(campaign, "campaign_status").equals("processed")) {
                return status("400", "This campaign can no longer be changed.");
            }
            return saveCampaign(request, campaign);
        });

        backend.on("campaign/get_scheduled_campaigns", request -> campaignList(request, "scheduled"));
        backend.on("campaign/get_drafts_campaigns", request -> campaignList(request, "draft"));

        // the recipients of a saved campaign, as the composer's contact rows
        backend.on("campaign/get_contacts_campaign_new", request -> {
            JsonArray result = new JsonArray();
            JsonObject campaign = backend.table("campaigns").byId(request.get("campaign_id"));
            if (campaign != null && Table.text(campaign, "userID").equals(request.get("userID"))) {
                boolean email = Table.text(campaign, "type").equals("email");
                for (JsonObject row : chosenRows(request.get("userID"), email, Table.text(campaign, "contacts"))) {
                    result.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            return reply.toString();
        });

        // sent email campaigns of the personal profile (businessID "0") or of one business
        backend.on("campaign/get_prev_CampaignTitle", request -> {
            sendDue();
            boolean business = !request.get("businessID").equals("0") && request.get("businessID").length() > 0;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : backend.table("campaigns").where("type", request.get("ctype"))) {
                if (!Table.text(c, "campaign_status").equals("processed")) {
                    continue;
                }
                if (business ? Table.text(c, "business_id").equals(request.get("businessID"))
                        : Table.text(c, "userID").equals(request.get("userID")) && Table.text(c, "business_id").isEmpty()) {
                    found.add(c);
                }
            }
            Collections.reverse(found);
            int from = number(request.get("current_count"));
            JsonArray details = new JsonArray();
            for (JsonObject c : page(found, from, CAMPAIGN_PAGE)) {
                JsonObject d = new JsonObject();
                d.addProperty("id", Table.text(c, "id"));
                d.addProperty("email_subject", Table.text(c, "email_subject"));
                d.addProperty("email_txt", Table.text(c, "email_txt"));
                d.addProperty("edit_message", Table.text(c, "email_txt"));
                d.addProperty("contacts", Table.text(c, "contacts"));
                JsonArray arr = new JsonArray();
                for (JsonObject row : chosenRows(Table.text(c, "userID"), true, Table.text(c, "contacts"))) {
                    JsonObject person = new JsonObject();
                    person.addProperty("firstname", Table.text(row, "firstname"));
                    person.addProperty("lastname", Table.text(row, "lastname"));
                    person.addProperty("em_id", Table.text(row, "em_id"));
                    person.addProperty("emailaddress", Table.text(row, "emailaddress"));
                    arr.add(person);
                }
                d.add("contact_arr", arr);
                details.add(d);
            }
            JsonObject response = new JsonObject();
            response.addProperty("total", found.size());
            response.addProperty("current_count", Math.min(found.size(), from + details.size()));
            JsonObject reply = new JsonObject();
            reply.add("response", response);
            reply.add("details", details);
            return reply.toString();
        });

        // the recipient chooser: one row per email (email campaigns) or phone (sms and voice)
        backend.on("contacts/get_newContacts_email_cm_mob", request -> chooserPage(request, true));
        backend.on("contacts/get_newContacts_phone_cm", request -> chooserPage(request, false));

        // fixing a recipient's number or address from the composer's contact panel
        backend.on("contacts/contact_phoneupdate_cm",
                request -> updateRow(request, "phones", "phonenumber", request.get("ph_id"), "phone number"));
        backend.on("contacts/contact_Emailupdate_cm",
                request -> updateRow(request, "emails", "emailaddress", request.get("em_id"), "email address"));
    }

    // ---- inbound address

    private String setInbound(JsonObject owner, String name) {
        String address = name + INBOUND_DOMAIN;
        JsonObject reply = new JsonObject();
        JsonObject response = new JsonObject();
        reply.add("response", response);
        if (!name.matches("[a-zA-Z0-9_-]+")) {
            response.addProperty("result", "failure");
            reply.addProperty("result_message", "Please enter a valid SNG email name.");
            reply.add("suggesstion", new JsonArray());
        } else if (inboundTaken(address)) {
            response.addProperty("result", "failure");
            reply.addProperty("result_message", address + " is already taken. Please choose another name.");
            JsonArray suggestions = new JsonArray();
            for (int i = 1; suggestions.size() < 3; i++) {
                if (!inboundTaken(name + i + INBOUND_DOMAIN)) {
                    suggestions.add(name + i);
                }
            }
            reply.add("suggesstion", suggestions);
        } else {
            owner.addProperty("inbound_email", address);
            response.addProperty("result", "success");
            reply.addProperty("result_message", "Your SNG email " + address + " is ready.");
        }
        return reply.toString();
    }

    private boolean inboundTaken(String address) {
        for (String table : new String[] { "users", "businesses" }) {
            for (JsonObject row : backend.table(table).all()) {
                if (Table.text(row, "inbound_email").equalsIgnoreCase(address)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject ownBusiness(String userID, String businessID) {
        JsonObject business = backend.table("businesses").byId(businessID);
        if (business == null) {
            business = backend.table("businesses").first("business_id", businessID);
        }
        return business != null && Table.text(business, "userID").equals(userID) ? business : null;
    }

    // ---- campaigns

    private String saveCampaign(FakeBackend.Request request, JsonObject existing) {
        String userID = request.get("userID");
        JsonObject user = backend.table("users").byId(userID);
        String type = request.get("ctype");
        if (user == null) {
            return status("400", "Unknown user");
        }
        if (!Arrays.asList("sms", "email", "voice").contains(type)) {
            return status("400", "Unknown campaign type");
        }
        if (request.get("title").trim().isEmpty()) {
            return status("400", "Please enter the title");
        }
        if (type.equals("sms") && request.get("sms_txt").trim().isEmpty()
                || type.equals("email") && (request.get("email_txt").trim().isEmpty()
                        || request.get("email_subject").trim().isEmpty())
                || type.equals("voice") && request.get("audio_url").trim().isEmpty()) {
            return status("400", "The campaign has no message");
        }
        boolean draft = request.get("draft").equalsIgnoreCase("Yes");
        boolean scheduled = !draft && request.get("scheduled").equalsIgnoreCase("Yes");
        Date when = null;
        if (scheduled) {
            when = parseDate(request.get("campaign_date"));
            if (when == null) {
                return status("400", "Please choose the date and time of the campaign");
            }
        }
        // an update is built on a copy, so a refused one leaves the stored campaign as it was
        JsonObject campaign = existing != null ? existing.deepCopy() : new JsonObject();
        campaign.addProperty("userID", userID);
        campaign.addProperty("title", request.get("title").trim());
        campaign.addProperty("type", type);
        campaign.addProperty("sms_txt", request.get("sms_txt"));
        campaign.addProperty("email_txt", request.get("email_txt"));
        campaign.addProperty("email_subject", request.get("email_subject"));
        campaign.addProperty("email_attachments", request.get("email_includes"));
        campaign.addProperty("audio", request.get("audio_url"));
        campaign.addProperty("inbound_email", request.get("inbound_email"));
        campaign.addProperty("business_id", request.get("business_id"));
        campaign.addProperty("bulk", request.get("bulk").equalsIgnoreCase("Yes") ? "yes" : "no");
        campaign.addProperty("business", request.get("business"));
        campaign.addProperty("tags", request.get("tags"));
        campaign.addProperty("searchCriteriaText", request.get("searchCriteriaText"));
        campaign.addProperty("contacts", request.get("contacts"));
        campaign.addProperty("draft", draft ? "Yes" : "No");
        campaign.addProperty("scheduled", scheduled ? "Yes" : "No");
        campaign.addProperty("campaign_date", when == null ? "" : format(when));
        if (!campaign.has("created_date")) {
            campaign.addProperty("created_date", format(new Date()));
        }
        List<JsonObject> recipients = recipients(campaign);
        if (!draft && recipients.isEmpty()) {
            return status("400", "The campaign has no recipients with a valid "
                    + (type.equals("email") ? "email address." : "phone number."));
        }
        if (!draft && user.has("campaign_credits") && number(Table.text(user, "campaign_credits")) < recipients.size()) {
            return status("900", "You do not have enough credits to send this campaign to "
                    + recipients.size() + " recipients.");
        }
        campaign.addProperty("campaign_status", draft ? "draft" : "scheduled");
        if (existing == null) {
            backend.table("campaigns").add(campaign);
        } else {
            for (java.util.Map.Entry<String, JsonElement> field : campaign.entrySet()) {
                existing.add(field.getKey(), field.getValue());
            }
            campaign = existing;
        }
        String done = existing == null ? "created" : "updated";
        if (draft) {
            return status("200", "Campaign " + campaign.get("title").getAsString() + " " + done + " and saved as a draft.");
        }
        if (scheduled && when.after(new Date())) {
            return status("200", "Campaign " + campaign.get("title").getAsString() + " " + done
                    + " and scheduled for " + format(when) + ".");
        }
        int sent = send(campaign);
        return status("200", "Campaign " + campaign.get("title").getAsString() + " sent to " + sent + " recipients.");
    }

    /** Sends every scheduled campaign whose time has come. */
    private void sendDue() {
        Date now = new Date();
        for (JsonObject c : backend.table("campaigns").where("campaign_status", "scheduled")) {
            Date when = parseDate(Table.text(c, "campaign_date"));
            if (when != null && !when.after(now)) {
                send(c);
            }
        }
    }

    /** Records the campaign as sent and one result row per recipient; returns how many. */
    private synchronized int send(JsonObject campaign) {
        if (Table.text(campaign, "campaign_status").equals("processed")) {
            return 0;
        }
        List<JsonObject> recipients = recipients(campaign);
        String type = Table.text(campaign, "type");
        for (JsonObject row : recipients) {
            JsonObject result = new JsonObject();
            result.addProperty("campaign_id", Table.text(campaign, "id"));
            result.addProperty("contact_id", Table.text(row, "id"));
            result.addProperty("ctype", type);
            result.addProperty("firstname", Table.text(row, "firstname"));
            result.addProperty("lastname", Table.text(row, "lastname"));
            if (type.equals("email")) {
                result.addProperty("emailaddress", Table.text(row, "emailaddress"));
            } else {
                result.addProperty("phonenumber", Table.text(row, "phonenumber"));
            }
            result.addProperty("status", "delivered");
            backend.table("campaign_results").add(result);
        }
        JsonObject user = backend.table("users").byId(Table.text(campaign, "userID"));
        if (user != null && user.has("campaign_credits")) {
            user.addProperty("campaign_credits",
                    String.valueOf(number(Table.text(user, "campaign_credits")) - recipients.size()));
        }
        campaign.addProperty("campaign_status", "processed");
        if (Table.text(campaign, "campaign_date").isEmpty()) {
            campaign.addProperty("campaign_date", format(new Date()));
        }
        return recipients.size();
    }

    /**
     * Who the campaign goes to: the chosen rows, or for a bulk campaign the first number or
     * address of every contact matching its business, tag and search filters. SMS and voice need
     * a number with a country code ("+" and 8 to 17 characters), email a well-formed address.
     */
    private List<JsonObject> recipients(JsonObject campaign) {
        boolean email = Table.text(campaign, "type").equals("email");
        String userID = Table.text(campaign, "userID");
        List<JsonObject> rows = new ArrayList<>();
        if (Table.text(campaign, "bulk").equals("yes")) {
            for (JsonObject contact : matching(userID, email, "", "", Table.text(campaign, "business"),
                    Table.text(campaign, "tags"), Table.text(campaign, "searchCriteriaText"))) {
                List<JsonObject> own = rows(contact, email);
                rows.add(own.get(0));
            }
        } else {
            rows = chosenRows(userID, email, Table.text(campaign, "contacts"));
        }
        List<JsonObject> valid = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject row : rows) {
            String to = email ? Table.text(row, "emailaddress") : Table.text(row, "phonenumber").trim();
            boolean ok = email ? to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                    : to.contains("+") && to.length() > 7 && to.length() < 18;
            if (ok && seen.add(to.toLowerCase())) {
                valid.add(row);
            }
        }
        return valid;
    }

    private String campaignList(FakeBackend.Request request, String state) {
        sendDue();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : backend.table("campaigns").where("userID", request.get("userID"))) {
            if (Table.text(c, "campaign_status").equals(state)
                    && (request.get("ctype").isEmpty() || Table.text(c, "type").equals(request.get("ctype")))) {
                found.add(c);
            }
        }
        Collections.reverse(found);
        int from = number(request.get("current_count"));
        JsonArray result = new JsonArray();
        for (JsonObject c : page(found, from, CAMPAIGN_PAGE)) {
            result.add(c);
        }
        JsonObject response = new JsonObject();
        response.add("result", result);
        response.addProperty("current_count", Math.min(found.size(), from + result.size()));
        response.addProperty("total", found.size());
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        String what = state.equals("draft") ? "saved" : state;
        reply.addProperty("result_message", result.size() > 0 ? ""
                : from == 0 ? "No " + what + " campaigns found." : "No more " + what + " campaigns.");
        return reply.toString();
    }

    // ---- recipients

    private String chooserPage(FakeBackend.Request request, boolean email) {
        List<JsonObject> found = matching(request.get("userID"), email, request.get("is_sng"),
                request.get("source"), request.get("business"), request.get("tags"),
                request.get("searchCriteriaText"));
        int from = number(request.get("current_count"));
        JsonArray rows = new JsonArray();
        List<JsonObject> shown = page(found, from, CONTACT_PAGE);
        for (JsonObject contact : shown) {
            for (JsonObject row : rows(contact, email)) {
                rows.add(row);
            }
        }
        JsonObject header = new JsonObject();
        // no total when nothing is left at this offset: the app then shows its "none/no more" text
        if (!shown.isEmpty()) {
            header.addProperty("total", String.valueOf(found.size()));
        }
        header.addProperty("current_count", from + shown.size());
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        reply.add("ContactDetails", rows);
        return reply.toString();
    }

    /** The user's contacts with an address (email) or a number (otherwise) that pass the filters. */
    private List<JsonObject> matching(String userID, boolean email, String isSng, String source,
            String business, String tags, String search) {
        List<JsonObject> found = new ArrayList<>();
        List<String> sources = list(source);
        String text = search.trim().toLowerCase();
        for (JsonObject contact : backend.table("contacts").where("userID", userID)) {
            List<JsonObject> own = rows(contact, email);
            if (own.isEmpty()
                    || isSng.equalsIgnoreCase("Yes") && !Table.text(contact, "is_sng").matches("(?i)yes|1")
                    || !sources.isEmpty() && !sources.contains(Table.text(contact, "src_contact").toLowerCase())
                    || !list(business).isEmpty() && Collections.disjoint(list(business), list(Table.text(contact, "business")))
                    || !list(tags).isEmpty() && Collections.disjoint(list(tags), list(Table.text(contact, "tags")))) {
                continue;
            }
            if (!text.isEmpty()) {
                StringBuilder words = new StringBuilder(Table.text(contact, "firstname") + " " + Table.text(contact, "lastname"));
                for (JsonObject row : own) {
                    words.append(' ').append(Table.text(row, email ? "emailaddress" : "phonenumber"));
                }
                if (!words.toString().toLowerCase().contains(text)) {
                    continue;
                }
            }
            found.add(contact);
        }
        return found;
    }

    /** The chooser rows of one contact (Campaign_sms_model keys); the first is "primary". */
    private List<JsonObject> rows(JsonObject contact, boolean email) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> emails = items(contact, "emails", "emailaddress");
        List<JsonObject> phones = items(contact, "phones", "phonenumber");
        for (JsonObject item : email ? emails : phones) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Table.text(contact, "id"));
            row.addProperty("firstname", Table.text(contact, "firstname"));
            row.addProperty("lastname", Table.text(contact, "lastname"));
            JsonObject firstEmail = email ? item : emails.isEmpty() ? null : emails.get(0);
            JsonObject firstPhone = email ? phones.isEmpty() ? null : phones.get(0) : item;
            row.addProperty("emailaddress", firstEmail == null ? "" : Table.text(firstEmail, "emailaddress"));
            row.addProperty("em_id", firstEmail == null ? "" : Table.text(firstEmail, "id"));
            row.addProperty("phonenumber", firstPhone == null ? "" : Table.text(firstPhone, "phonenumber"));
            row.addProperty("ph_id", firstPhone == null ? "" : Table.text(firstPhone, "id"));
            row.addProperty("type", rows.isEmpty() ? "primary" : "other");
            rows.add(row);
        }
        return rows;
    }

    /** The rows whose em_id (email) or ph_id (otherwise) is in the comma-joined list. */
    private List<JsonObject> chosenRows(String userID, boolean email, String ids) {
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : list(ids)) {
            for (JsonObject contact : backend.table("contacts").where("userID", userID)) {
                for (JsonObject row : rows(contact, email)) {
                    if (Table.text(row, email ? "em_id" : "ph_id").equals(id)) {
                        chosen.add(row);
                    }
                }
            }
        }
        return chosen;
    }

    /** A contact's phones or emails, or its flat phonenumber/emailaddress as one item. */
    private static List<JsonObject> items(JsonObject contact, String listKey, String valueKey) {
        List<JsonObject> items = new ArrayList<>();
        if (contact.has(listKey) && contact.get(listKey).isJsonArray()) {
            for (JsonElement e : contact.getAsJsonArray(listKey)) {
                if (Table.text(e.getAsJsonObject(), valueKey).length() > 0) {
                    items.add(e.getAsJsonObject());
                }
            }
        } else if (Table.text(contact, valueKey).length() > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Table.text(contact, "id"));
            item.addProperty(valueKey, Table.text(contact, valueKey));
            items.add(item);
        }
        return items;
    }

    private String updateRow(FakeBackend.Request request, String listKey, String valueKey, String rowID,
            String what) {
        String value = request.get(valueKey).trim();
        JsonObject target = null;
        JsonObject owner = null;
        for (JsonObject contact : backend.table("contacts").where("userID", request.get("userID"))) {
            for (JsonObject item : items(contact, listKey, valueKey)) {
                if (Table.text(item, "id").equals(rowID) && target == null) {
                    target = item;
                    owner = contact;
                } else if (Table.text(item, valueKey).equalsIgnoreCase(value)) {
                    return FakeBackend.message("The " + what + " " + value
                            + " already exist in your contacts. Please change the " + what + ".");
                }
            }
        }
        if (target == null) {
            return FakeBackend.message("Unknown " + what);
        }
        if (owner.has(listKey)) {
            target.addProperty(valueKey, value);
        } else {
            owner.addProperty(valueKey, value);
        }
        return FakeBackend.message("The " + what + " has been updated.");
    }

    // ---- helpers

    private static String status(String code, String message) {
        JsonObject header = new JsonObject();
        header.addProperty("statuscode", code);
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        reply.addProperty("result_message", message);
        return reply.toString();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> list(String csv) {
        List<String> items = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (s.trim().length() > 0) {
                items.add(s.trim().toLowerCase());
            }
        }
        return items;
    }

    private static <T> List<T> page(List<T> all, int from, int size) {
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** The app's "Y-M-D H:m:00" (unpadded, 24-hour). */
    private static Date parseDate(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("y-M-d H:m:s");
            f.setLenient(false);
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }
}
