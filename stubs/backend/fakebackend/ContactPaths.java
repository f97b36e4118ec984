/* Part of the fake backend (stand-in for the app's own server): the contacts paths. */
package fakebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Tables kept here:
 * contacts: the UserContact keys (id, firstname, lastname, emailaddress, phonenumber, is_sng,
 *   is_vip, merged, m_src_contact, src_contact, profilephoto, birth_date "MM-dd-yyyy" or
 *   "00-00-0000", user_id) plus userID (the owner), tags (comma tag ids), business (comma business
 *   ids), parent_id, datecreated, dateupdated and the arrays phones [{id,phonenumber,is_sng}],
 *   emails [{id,emailaddress,is_sng}] and addresses [{id,address1,address2,city,state,zipcode,
 *   country}]; phonenumber and emailaddress are the first of phones and emails.
 * tags: id, userID, tagname, snguserid, created_date.
 * contact_notes: id, user_id, contact_id, notes, inserted_date.
 * contact_activities (the history): userID, contact_id, ctype Email/Text/Call, receiver_email,
 *   receiver_phone, date_sent, call_start, call_duration.
 * invitations: userID, contact_id, channel sms/email, receiver, message: recorded, not delivered.
 * detail_requests: userID, contact_id, detailrequest: recorded, not delivered.
 * shares: userID, network, message: recorded, not posted.
 */
public class ContactPaths {

    /** The app pages its lists when it holds 20 rows. */
    static final int PAGE = 20;

    private final FakeBackend backend;

    ContactPaths(FakeBackend backend) {
        this.backend = backend;

        // ---- lists ----
        backend.on("contacts/get_newContactsbyDefault_vip", r -> page(r, filter(r, owned(r))));
        backend.on("contacts/getContactsbyAlphabet", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : owned(r)) {
                if (Table.text(c, "firstname").toLowerCase(Locale.ROOT).startsWith(r.get("alphabet").toLowerCase(Locale.ROOT))) {
                    found.add(c);
                }
            }
            return page(r, found);
        });
        backend.on("contacts/getContacts_phone", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : filter(r, owned(r))) {
                if (Table.text(c, "phonenumber").length() > 0) {
                    found.add(c);
                }
            }
            return page(r, found);
        });
        backend.on("contacts/getContacts_email", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : filter(r, owned(r))) {
                if (Table.text(c, "emailaddress").length() > 0) {
                    found.add(c);
                }
            }
            JsonObject reply = JsonParser.parseString(page(r, found)).getAsJsonObject();
            if (!reply.getAsJsonObject("header").has("total")) {
                reply.addProperty("result_message", "No contacts with an email address found");
            }
            return reply.toString();
        });
        backend.on("contacts/getContactsbyTagName", r -> {
            JsonObject tag = null;
            for (JsonObject t : backend.table("tags").where("userID", r.get("userID"))) {
                if (Table.text(t, "tagname").equals(r.get("tagname"))) {
                    tag = t;
                }
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : owned(r)) {
                if (tag != null && csv(Table.text(c, "tags")).contains(Table.text(tag, "id"))) {
                    found.add(c);
                }
            }
            return page(r, found);
        });
        backend.on("contacts/getContactsbyBusinessName", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : owned(r)) {
                if (csv(Table.text(c, "business")).contains(r.get("business_id"))) {
                    found.add(c);
                }
            }
            return page(r, found);
        });

        // ---- tags and business ecosystems ----
        backend.on("contacts/retrieveTag", r -> {
            JsonArray tags = new JsonArray();
            for (JsonObject t : backend.table("tags").where("userID", r.get("userID"))) {
                tags.add(tagItem(t, false));
            }
            JsonObject reply = new JsonObject();
            reply.add("tags", tags);
            return reply.toString();
        });
        backend.on("contacts/getcontactTagstatus", r -> {
            List<JsonObject> contacts = contacts(r, r.get("contacts"));
            JsonArray tags = new JsonArray();
            for (JsonObject t : backend.table("tags").where("userID", r.get("userID"))) {
                tags.add(tagItem(t, allHave(contacts, "tags", Table.text(t, "id"))));
            }
            JsonObject reply = new JsonObject();
            reply.add("tags", tags);
            return reply.toString();
        });
        backend.on("contacts/createTag", r -> {
            String name = r.get("tagname").trim();
            if (name.isEmpty()) {
                return FakeBackend.message("Please enter the tag name");
            }
            for (JsonObject t : backend.table("tags").where("userID", r.get("userID"))) {
                if (Table.text(t, "tagname").equalsIgnoreCase(name)) {
                    return FakeBackend.message("Tag name already exists");
                }
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("userID", r.get("userID"));
            tag.addProperty("tagname", name);
            tag.addProperty("snguserid", r.get("userID"));
            tag.addProperty("created_date", now("yyyy-MM-dd HH:mm:ss"));
            backend.table("tags").add(tag);
            JsonObject reply = new JsonObject();
            reply.addProperty("tag_id", Table.text(tag, "id"));
            reply.addProperty("result_message", "Tag created successfully");
            return reply.toString();
        });
        backend.on("contacts/assigntag", r -> {
            Set<String> tags = new LinkedHashSet<>();
            for (String id : csv(r.get("tags"))) {
                JsonObject tag = backend.table("tags").byId(id);
                if (tag != null && Table.text(tag, "userID").equals(r.get("userID"))) {
                    tags.add(id);
                }
            }
            List<JsonObject> contacts = contacts(r, r.get("contacts"));
            for (JsonObject c : contacts) {
                c.addProperty("tags", String.join(",", tags));
                touch(c);
            }
            return FakeBackend.message(contacts.isEmpty() ? "No contacts chosen" : "Tags are updated for the chosen contacts");
        });
        backend.on("contacts/retrieveBusinesses", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject b : backend.table("businesses").where("userID", r.get("userID"))) {
                result.add(businessItem(b, false));
            }
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            return reply.toString();
        });
        backend.on("contacts/getcontactBEstatus", r -> {
            List<JsonObject> contacts = contacts(r, r.get("contacts"));
            JsonArray result = new JsonArray();
            for (JsonObject b : backend.table("businesses").where("userID", r.get("userID"))) {
                result.add(businessItem(b, allHave(contacts, "business", Table.text(b, "id"))));
            }
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            return reply.toString();
        });
        backend.on("contacts/assign_business", r -> {
            Set<String> businesses = new LinkedHashSet<>();
            for (String id : csv(r.get("business"))) {
                JsonObject b = backend.table("businesses").byId(id);
                if (b != null && Table.text(b, "userID").equals(r.get("userID"))) {
                    businesses.add(id);
                }
            }
            List<JsonObject> contacts = contacts(r, r.get("contacts"));
            for (JsonObject c : contacts) {
                c.addProperty("business", String.join(",", businesses));
                touch(c);
            }
            return FakeBackend.message(contacts.isEmpty() ? "No contacts chosen" : "Business ecosystems are updated for the chosen contacts");
        });

        // ---- one contact ----
        backend.on("contacts/getContactDetailsView_new", r -> {
            JsonObject c = contact(r, r.get("contactID"));
            if (c == null) {
                return FakeBackend.message("No Contact details found");
            }
            return details(c).toString();
        });
        backend.on("contacts/createContact", r -> {
            JsonObject c = newContact(r.get("userID"), "");
            fill(c, r);
            if (r.fields.containsKey("parent_id")) {
                c.addProperty("parent_id", r.get("parent_id"));
            }
            backend.table("contacts").add(c);
            JsonObject reply = new JsonObject();
            reply.addProperty("contactID", Table.text(c, "id"));
            reply.addProperty("result_message", "The contact has been created");
            return reply.toString();
        });
        backend.on("contacts/updateContact", r -> {
            JsonObject c = contact(r, r.get("contactID"));
            if (c == null) {
                return FakeBackend.message("No Contact details found");
            }
            fill(c, r);
            touch(c);
            JsonObject reply = new JsonObject();
            reply.addProperty("contactID", Table.text(c, "id"));
            reply.addProperty("result_message", "The contact has been updated");
            return reply.toString();
        });
        backend.on("contacts/set_unset_vip", r -> {
            JsonObject c = contact(r, r.get("contactID"));
            if (c == null) {
                return FakeBackend.message("No Contact details found");
            }
            boolean vip = r.get("vip").equalsIgnoreCase("Yes");
            c.addProperty("is_vip", vip ? "yes" : "no");
            touch(c);
            return FakeBackend.message("Record updated successfully: " + name(c)
                    + (vip ? " is a VIP now" : " is no longer a VIP"));
        });
        backend.on("contacts/updateContact_profilephoto", r -> {
            JsonObject c = contact(r, r.get("contactID"));
            if (c == null) {
                return FakeBackend.message("No Contact details found");
            }
            c.addProperty("profilephoto", r.get("profilephoto"));
            touch(c);
            return FakeBackend.message("The profile photo of " + name(c) + " has updated");
        });
        backend.on("contacts/contactDetailRequest", r -> {
            JsonObject c = contact(r, r.get("contactID"));
            if (c == null) {
                return FakeBackend.message("No Contact details found");
            }
            JsonObject request = new JsonObject();
            request.addProperty("userID", r.get("userID"));
            request.addProperty("contact_id", Table.text(c, "id"));
            request.addProperty("detailrequest", r.get("detailrequest"));
            backend.table("detail_requests").add(request);
            return FakeBackend.message("Your request has been sent to " + name(c));
        });
        backend.on("contacts/removeContact", r -> remove(r, r.get("contactID")));
        backend.on("contacts/multipleremoveContact", r -> remove(r, r.get("contacts")));
        backend.on("contacts/contactsMergeNew", r -> {
            List<JsonObject> contacts = contacts(r, r.get("contactids"));
            if (contacts.size() < 2) {
                return FakeBackend.message("Please choose at least two contacts to merge");
            }
            contacts.sort(Comparator.comparingInt(c -> Integer.parseInt(Table.text(c, "id"))));
            JsonObject kept = merge(contacts);
            JsonObject reply = new JsonObject();
            reply.addProperty("result_message", "Merge action done");
            reply.addProperty("merged_contactid", Table.text(kept, "id"));
            return reply.toString();
        });
        backend.on("contacts/contact_phoneupdate_invite", r -> updateForInvite(r, "phones", "phonenumber"));
        backend.on("contacts/contact_Emailupdate_invite", r -> updateForInvite(r, "emails", "emailaddress"));

        // ---- invitations (recorded, not delivered) ----
        backend.on("contacts/contactInviteNew", r -> invite(r, "", true));
        backend.on("contacts/settings_contactinvite_sms", r -> invite(r, "sms", false));
        backend.on("contacts/settings_contactinvite_email", r -> invite(r, "email", false));
        backend.on("contacts/contactInvite", r -> {
            int sent = 0;
            for (JsonObject c : contacts(r, r.get("contactsids"))) {
                if (isEmail(Table.text(c, "emailaddress"))) {
                    recordInvitation(r, c, "email", Table.text(c, "emailaddress"), "");
                    sent++;
                } else if (Table.text(c, "phonenumber").startsWith("+")) {
                    recordInvitation(r, c, "sms", Table.text(c, "phonenumber"), "");
                    sent++;
                }
            }
            return FakeBackend.message(sent > 0 ? "Invitation has been sent" : "No contact could be invited");
        });
        backend.on("user/referFriendsShare", r -> {
            String[][] networks = {{"facebookRefer", "facebook"}, {"twitterRefer", "twitter"}, {"linkedInRefer", "linkedin"}};
            int shared = 0;
            for (String[] n : networks) {
                if (r.get(n[0]).equals("1")) {
                    JsonObject share = new JsonObject();
                    share.addProperty("userID", r.get("userID"));
                    share.addProperty("network", n[1]);
                    share.addProperty("message", r.get("share_message"));
                    backend.table("shares").add(share);
                    shared++;
                }
            }
            return FakeBackend.message(shared > 0 ? "Message shared successfully" : "No network chosen");
        });

        // ---- notes ----
        backend.on("contacts/get_ContactNotes", r -> {
            JsonArray result = new JsonArray();
            List<JsonObject> notes = notes(r);
            for (int i = notes.size() - 1; i >= 0; i--) {
                result.add(notes.get(i));
            }
            JsonObject reply = status("1");
            reply.addProperty("current_count", String.valueOf(result.size()));
            reply.add("result", result);
            return reply.toString();
        });
        backend.on("contacts/addContactNotes", r -> {
            JsonObject c = contact(r, r.get("contactID"));
            if (c == null || r.get("notes").trim().isEmpty()) {
                JsonObject reply = status("0");
                reply.addProperty("result_message", c == null ? "No Contact details found" : "Please enter the notes");
                return reply.toString();
            }
            JsonObject note = new JsonObject();
            note.addProperty("user_id", r.get("userID"));
            note.addProperty("contact_id", Table.text(c, "id"));
            note.addProperty("notes", r.get("notes"));
            note.addProperty("inserted_date", now("yyyy-MM-dd HH:mm:ss"));
            backend.table("contact_notes").add(note);
            JsonObject reply = status("1");
            reply.addProperty("result_message", "The note is added");
            return reply.toString();
        });
        backend.on("contacts/remove_contact_note", r -> {
            for (JsonObject note : notes(r)) {
                if (Table.text(note, "id").equals(r.get("id"))) {
                    backend.table("contact_notes").remove(note);
                    JsonObject reply = status("1");
                    reply.addProperty("result_message", "The note is removed");
                    return reply.toString();
                }
            }
            JsonObject reply = status("0");
            reply.addProperty("result_message", "No such note");
            return reply.toString();
        });

        // ---- history: the mails, texts and calls the app reports ----
        backend.on("contacts/sentEmailtoContact", r -> {
            JsonObject c = contact(r, r.get("contactID"));
            if (c == null) {
                return FakeBackend.message("No Contact details found");
            }
            String email = r.get("emailaddress").isEmpty() ? Table.text(c, "emailaddress") : r.get("emailaddress");
            activity(r, c, "Email", email, "", "");
            return FakeBackend.message("Email logged");
        });
        backend.on("contacts/contactTextLog", r -> {
            JsonObject c = contact(r, r.get("contactID"));
            if (c == null) {
                return FakeBackend.message("No Contact details found");
            }
            activity(r, c, "Text", "", r.get("phonenumber"), "");
            return FakeBackend.message("Text logged");
        });
        backend.on("contacts/contactCallLog", r -> {
            JsonObject c = contact(r, r.get("contactID"));
            if (c == null) {
                return FakeBackend.message("No Contact details found");
            }
            if (r.get("act").equals("ST")) {
                activity(r, c, "Call", "", r.get("phonenumber"), r.get("call_duration"));
                return FakeBackend.message("Call logged");
            }
            return FakeBackend.message("Call ended");
        });
        backend.on("contacts/getActivityHistorybyContact_new", r -> {
            JsonArray activities = new JsonArray();
            List<JsonObject> all = backend.table("contact_activities").where("contact_id", r.get("contactID"));
            for (int i = all.size() - 1; i >= 0; i--) {
                if (Table.text(all.get(i), "userID").equals(r.get("userID"))) {
                    activities.add(all.get(i));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("activities", activities);
            return reply.toString();
        });

        // ---- files ----
        backend.on("files/vcfupload", r -> {
            FakeBackend.Upload file = r.files.get("file");
            if (file == null) {
                return FakeBackend.message("No file received");
            }
            backend.keep(file);
            int added = importVCards(r.get("userID"), new String(file.data, StandardCharsets.UTF_8));
            JsonObject user = backend.table("users").byId(r.get("userID"));
            if (user != null) {
                user.addProperty("phonecontact_update", "Yes");
            }
            return FakeBackend.message(added + " phone contacts imported");
        });
    }

    // ---------------------------------------------------------------- lists

    private List<JsonObject> owned(FakeBackend.Request r) {
        List<JsonObject> list = backend.table("contacts").where("userID", r.get("userID"));
        for (JsonObject c : list) {
            ensureLists(c);
        }
        list.sort(Comparator.comparing((JsonObject c) -> !Table.text(c, "is_vip").equalsIgnoreCase("yes"))
                .thenComparing(c -> name(c).toLowerCase(Locale.ROOT)));
        return list;
    }

    /** The filters the list screens send: search text, SNG only, sources, ecosystems (ids) and tags (names). */
    private List<JsonObject> filter(FakeBackend.Request r, List<JsonObject> contacts) {
        String search = r.get("searchCriteriaText").trim().toLowerCase(Locale.ROOT);
        Set<String> sources = csv(r.get("source"));
        Set<String> business = csv(r.get("business"));
        Set<String> tagIds = new LinkedHashSet<>();
        for (String name : csv(r.get("tags"))) {
            for (JsonObject t : backend.table("tags").where("userID", r.get("userID"))) {
                if (Table.text(t, "tagname").equalsIgnoreCase(name)) {
                    tagIds.add(Table.text(t, "id"));
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : contacts) {
            refreshSng(c);
            if (!search.isEmpty() && !(name(c).toLowerCase(Locale.ROOT).contains(search)
                    || Table.text(c, "emailaddress").toLowerCase(Locale.ROOT).contains(search)
                    || Table.text(c, "phonenumber").contains(search))) {
                continue;
            }
            if (r.get("is_sng").equalsIgnoreCase("Yes") && !Table.text(c, "is_sng").equals("Yes")) {
                continue;
            }
            if (!sources.isEmpty()) {
                Set<String> from = csv(Table.text(c, "m_src_contact"));
                from.add(Table.text(c, "src_contact"));
                from.retainAll(sources);
                if (from.isEmpty()) {
                    continue;
                }
            }
            if (!business.isEmpty() && disjoint(business, csv(Table.text(c, "business")))) {
                continue;
            }
            if (!csv(r.get("tags")).isEmpty() && disjoint(tagIds, csv(Table.text(c, "tags")))) {
                continue;
            }
            found.add(c);
        }
        return found;
    }

    /**
     * The contact list reply: header.total (text) and header.current_count (the offset after this
     * page) with the page in ContactDetails; past the end there is no total, which the screens read
     * as "no (more) contacts".
     */
    String page(FakeBackend.Request r, List<JsonObject> contacts) {
        int offset = 0;
        try {
            offset = Math.max(0, Integer.parseInt(r.get("current_count").trim()));
        } catch (NumberFormatException e) {
            offset = 0;
        }
        JsonObject header = new JsonObject();
        JsonArray items = new JsonArray();
        if (offset < contacts.size()) {
            int end = Math.min(contacts.size(), offset + PAGE);
            for (JsonObject c : contacts.subList(offset, end)) {
                refreshSng(c);
                items.add(item(c));
            }
            header.addProperty("total", String.valueOf(contacts.size()));
            header.addProperty("current_count", end);
        } else {
            header.addProperty("current_count", offset);
        }
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        reply.add("ContactDetails", items);
        return reply.toString();
    }

    /** A ContactDetails list entry: the UserContact keys. */
    private static JsonObject item(JsonObject c) {
        JsonObject item = new JsonObject();
        for (String key : new String[] {"id", "firstname", "lastname", "emailaddress", "phonenumber", "is_sng",
                "is_vip", "merged", "m_src_contact", "src_contact", "profilephoto", "birth_date", "user_id"}) {
            item.addProperty(key, Table.text(c, key));
        }
        return item;
    }

    // ---------------------------------------------------------------- one contact

    private JsonObject newContact(String userID, String source) {
        JsonObject c = new JsonObject();
        c.addProperty("userID", userID);
        c.addProperty("user_id", userID);
        c.addProperty("firstname", "");
        c.addProperty("lastname", "");
        c.addProperty("emailaddress", "");
        c.addProperty("phonenumber", "");
        c.addProperty("is_sng", "No");
        c.addProperty("is_vip", "no");
        c.addProperty("merged", "No");
        c.addProperty("m_src_contact", "");
        c.addProperty("src_contact", source);
        c.addProperty("profilephoto", backend.url() + "images/no-user-image.png");
        c.addProperty("birth_date", "00-00-0000");
        c.addProperty("tags", "");
        c.addProperty("business", "");
        c.addProperty("parent_id", "0");
        c.addProperty("datecreated", now("yyyy-MM-dd HH:mm:ss"));
        c.addProperty("dateupdated", now("yyyy-MM-dd HH:mm:ss"));
        c.add("phones", new JsonArray());
        c.add("emails", new JsonArray());
        c.add("addresses", new JsonArray());
        return c;
    }

    /** The create/edit form: names, birthday and the lists (JSON arrays; an entry without id is new). */
    private void fill(JsonObject c, FakeBackend.Request r) {
        c.addProperty("firstname", r.get("firstname").trim());
        c.addProperty("lastname", r.get("lastname").trim());
        String birth = r.get("birth_date");
        c.addProperty("birth_date", birth.matches("\\d\\d-\\d\\d-\\d\\d\\d\\d") ? birth : "00-00-0000");
        c.add("phones", entries(r.get("phones"), "phonenumber"));
        c.add("emails", entries(r.get("emails"), "emailaddress"));
        JsonArray addresses = new JsonArray();
        for (JsonElement e : parseArray(r.get("addresses"))) {
            JsonObject a = new JsonObject();
            a.addProperty("id", idOrNew(e.getAsJsonObject()));
            for (String key : new String[] {"address1", "address2", "city", "state", "zipcode", "country"}) {
                a.addProperty(key, Table.text(e.getAsJsonObject(), key).trim());
            }
            addresses.add(a);
        }
        c.add("addresses", addresses);
        syncPrimary(c);
    }

    private JsonArray entries(String json, String key) {
        JsonArray list = new JsonArray();
        for (JsonElement e : parseArray(json)) {
            String value = Table.text(e.getAsJsonObject(), key).trim();
            if (!value.isEmpty()) {
                list.add(entry(idOrNew(e.getAsJsonObject()), key, value));
            }
        }
        return list;
    }

    private JsonObject entry(String id, String key, String value) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty(key, value);
        entry.addProperty("is_sng", "No");
        return entry;
    }

    private String idOrNew(JsonObject e) {
        String id = Table.text(e, "id");
        return id.isEmpty() ? String.valueOf(backend.nextId()) : id;
    }

    private static void syncPrimary(JsonObject c) {
        JsonArray phones = c.getAsJsonArray("phones");
        JsonArray emails = c.getAsJsonArray("emails");
        c.addProperty("phonenumber", phones.size() > 0 ? Table.text(phones.get(0).getAsJsonObject(), "phonenumber") : "");
        c.addProperty("emailaddress", emails.size() > 0 ? Table.text(emails.get(0).getAsJsonObject(), "emailaddress") : "");
    }

    /** getContactDetailsView_new: the contact's own fields, then its emails, phones and addresses. */
    private JsonObject details(JsonObject c) {
        refreshSng(c);
        JsonObject own = new JsonObject();
        List<String> tagNames = new ArrayList<>();
        for (String id : csv(Table.text(c, "tags"))) {
            JsonObject tag = backend.table("tags").byId(id);
            if (tag != null) {
                tagNames.add(Table.text(tag, "tagname"));
            }
        }
        List<String> businessNames = new ArrayList<>();
        for (String id : csv(Table.text(c, "business"))) {
            JsonObject b = backend.table("businesses").byId(id);
            if (b != null) {
                businessNames.add(Table.text(b, "businessname"));
            }
        }
        List<JsonObject> notes = backend.table("contact_notes").where("contact_id", Table.text(c, "id"));
        JsonObject lastNote = notes.isEmpty() ? null : notes.get(notes.size() - 1);
        String source = Table.text(c, "src_contact");
        own.addProperty("firstname", Table.text(c, "firstname"));
        own.addProperty("lastname", Table.text(c, "lastname"));
        own.addProperty("friend_match", Table.text(c, "is_sng").equals("Yes") ? "yes" : "no");
        own.addProperty("birth_date", Table.text(c, "birth_date"));
        own.addProperty("user_id", Table.text(c, "user_id"));
        own.addProperty("id", Table.text(c, "id"));
        own.addProperty("business_id", "0");
        own.addProperty("social_profile_id", Table.text(c, "social_profile_id"));
        own.addProperty("src_contact", source);
        own.addProperty("type", source.equals("phone") || source.isEmpty() ? "contact" : "social");
        own.addProperty("profilephoto", Table.text(c, "profilephoto"));
        own.addProperty("mprofilephoto", Table.text(c, "profilephoto"));
        own.addProperty("m_src_contact", Table.text(c, "m_src_contact"));
        own.addProperty("merged", Table.text(c, "merged"));
        own.addProperty("is_vip", Table.text(c, "is_vip"));
        own.addProperty("tags_name", String.join(",", tagNames));
        for (String key : new String[] {"facebook_userid", "twitter_userid", "linkedin_userid", "google_id"}) {
            own.addProperty(key, Table.text(c, key));
        }
        own.addProperty("datecreated", Table.text(c, "datecreated"));
        own.addProperty("dateupdated", Table.text(c, "dateupdated"));
        own.addProperty("parent_id", Table.text(c, "parent_id"));
        own.addProperty("tags", Table.text(c, "tags"));
        own.addProperty("enc_contactid", Integer.toHexString(Integer.parseInt(Table.text(c, "id")) * 7919));
        for (String key : new String[] {"fbprofileurl", "twitterprofileurl", "linkedinprofileurl", "googleprofileurl"}) {
            own.addProperty(key, Table.text(c, key));
        }
        own.addProperty("notes_dt", lastNote == null ? "" : Table.text(lastNote, "inserted_date"));
        own.addProperty("contact_notes", lastNote == null ? "" : Table.text(lastNote, "notes"));
        own.addProperty("business", Table.text(c, "business"));
        own.addProperty("tags_bname", String.join(",", businessNames));
        JsonObject lists = new JsonObject();
        lists.add("emails", c.getAsJsonArray("emails").deepCopy());
        lists.add("phones", c.getAsJsonArray("phones").deepCopy());
        lists.add("addresses", c.getAsJsonArray("addresses").deepCopy());
        JsonArray array = new JsonArray();
        array.add(own);
        array.add(lists);
        JsonObject reply = new JsonObject();
        reply.add("ContactDetails", array);
        return reply;
    }

    private String remove(FakeBackend.Request r, String ids) {
        List<JsonObject> contacts = contacts(r, ids);
        if (contacts.isEmpty()) {
            return FakeBackend.message("No contacts chosen");
        }
        for (JsonObject c : contacts) {
            backend.table("contacts").remove(c);
            for (JsonObject note : backend.table("contact_notes").where("contact_id", Table.text(c, "id"))) {
                backend.table("contact_notes").remove(note);
            }
        }
        return FakeBackend.message("The contact has removed");
    }

    /**
     * The first (oldest) contact takes in the others: their phones, emails, addresses, tags,
     * ecosystems, sources, notes and history; the others are removed.
     */
    private JsonObject merge(List<JsonObject> contacts) {
        JsonObject kept = contacts.get(0);
        Set<String> sources = new LinkedHashSet<>(csv(Table.text(kept, "m_src_contact")));
        for (JsonObject c : contacts) {
            if (!Table.text(c, "src_contact").isEmpty()) {
                sources.add(Table.text(c, "src_contact"));
            }
            sources.addAll(csv(Table.text(c, "m_src_contact")));
        }
        for (JsonObject c : contacts.subList(1, contacts.size())) {
            for (String list : new String[] {"phones", "emails"}) {
                String key = list.equals("phones") ? "phonenumber" : "emailaddress";
                for (JsonElement e : c.getAsJsonArray(list)) {
                    if (!hasValue(kept.getAsJsonArray(list), key, Table.text(e.getAsJsonObject(), key))) {
                        kept.getAsJsonArray(list).add(e);
                    }
                }
            }
            kept.getAsJsonArray("addresses").addAll(c.getAsJsonArray("addresses"));
            for (String key : new String[] {"tags", "business"}) {
                Set<String> union = csv(Table.text(kept, key));
                union.addAll(csv(Table.text(c, key)));
                kept.addProperty(key, String.join(",", union));
            }
            if (Table.text(kept, "profilephoto").contains("no-user-image") && !Table.text(c, "profilephoto").contains("no-user-image")) {
                kept.addProperty("profilephoto", Table.text(c, "profilephoto"));
            }
            if (Table.text(kept, "birth_date").contains("0000")) {
                kept.addProperty("birth_date", Table.text(c, "birth_date"));
            }
            if (Table.text(c, "is_vip").equalsIgnoreCase("yes")) {
                kept.addProperty("is_vip", "yes");
            }
            for (String table : new String[] {"contact_notes", "contact_activities", "invitations"}) {
                for (JsonObject row : backend.table(table).where("contact_id", Table.text(c, "id"))) {
                    row.addProperty("contact_id", Table.text(kept, "id"));
                }
            }
            backend.table("contacts").remove(c);
        }
        kept.addProperty("merged", "Yes");
        kept.addProperty("m_src_contact", String.join(",", sources));
        syncPrimary(kept);
        touch(kept);
        return kept;
    }

    /** The invite screens fix a contact's phone or email: refused when another contact has it. */
    private String updateForInvite(FakeBackend.Request r, String list, String key) {
        JsonObject c = contact(r, r.get("contactID"));
        String value = r.get(key).trim();
        if (c == null || value.isEmpty()) {
            return FakeBackend.message(c == null ? "No Contact details found" : "Please enter a value");
        }
        for (JsonObject other : backend.table("contacts").where("userID", r.get("userID"))) {
            ensureLists(other);
            if (other != c && hasValue(other.getAsJsonArray(list), key, value)) {
                return FakeBackend.message("The " + (key.equals("phonenumber") ? "phone number" : "email address")
                        + " already exist for " + name(other));
            }
        }
        JsonArray entries = c.getAsJsonArray(list);
        if (entries.size() > 0) {
            entries.get(0).getAsJsonObject().addProperty(key, value);
        } else {
            entries.add(entry(String.valueOf(backend.nextId()), key, value));
        }
        syncPrimary(c);
        touch(c);
        return FakeBackend.message("The contact is updated");
    }

    // ---------------------------------------------------------------- invitations, history, notes

    /** contactsdet = {"contacts":[{contact_id, phone and/or email}]}; channel "" picks email when there is one. */
    private String invite(FakeBackend.Request r, String channel, boolean either) {
        JsonArray entries;
        try {
            entries = JsonParser.parseString(r.get("contactsdet")).getAsJsonObject().getAsJsonArray("contacts");
        } catch (RuntimeException e) {
            return FakeBackend.message("Invitation sending failure");
        }
        int sent = 0;
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject c = contact(r, Table.text(entry, "contact_id"));
            if (c == null) {
                continue;
            }
            String email = Table.text(entry, "email");
            String phone = Table.text(entry, "phone");
            if ((channel.equals("email") || either) && isEmail(email)) {
                recordInvitation(r, c, "email", email, r.get("user_message"));
                sent++;
            } else if ((channel.equals("sms") || either) && phone.startsWith("+") && phone.length() >= 7) {
                recordInvitation(r, c, "sms", phone, r.get("user_message"));
                sent++;
            }
        }
        return FakeBackend.message(sent > 0 ? "Invitation has been sent to " + sent + " contact(s)" : "Invitation sending failure");
    }

    private void recordInvitation(FakeBackend.Request r, JsonObject c, String channel, String receiver, String message) {
        JsonObject invitation = new JsonObject();
        invitation.addProperty("userID", r.get("userID"));
        invitation.addProperty("contact_id", Table.text(c, "id"));
        invitation.addProperty("channel", channel);
        invitation.addProperty("receiver", receiver);
        invitation.addProperty("message", message);
        invitation.addProperty("status", "sent");
        backend.table("invitations").add(invitation);
    }

    private void activity(FakeBackend.Request r, JsonObject c, String type, String email, String phone, String duration) {
        JsonObject a = new JsonObject();
        a.addProperty("userID", r.get("userID"));
        a.addProperty("contact_id", Table.text(c, "id"));
        a.addProperty("ctype", type);
        a.addProperty("receiver_email", email);
        a.addProperty("receiver_phone", phone);
        a.addProperty("date_sent", now("yyyy-MM-dd HH:mm:ss"));
        a.addProperty("call_start", type.equals("Call") ? now("yyyy-MM-dd HH:mm:ss") : "");
        a.addProperty("call_duration", duration);
        backend.table("contact_activities").add(a);
    }

    private List<JsonObject> notes(FakeBackend.Request r) {
        List<JsonObject> notes = new ArrayList<>();
        for (JsonObject note : backend.table("contact_notes").where("contact_id", r.get("contactID"))) {
            if (Table.text(note, "user_id").equals(r.get("userID"))) {
                notes.add(note);
            }
        }
        return notes;
    }

    private static JsonObject status(String code) {
        JsonObject header = new JsonObject();
        header.addProperty("statuscode", code);
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        return reply;
    }

    // ---------------------------------------------------------------- vCards

    /** Adds a "phone" contact for each vCard whose number the user does not have yet. */
    private int importVCards(String userID, String text) {
        int added = 0;
        JsonObject c = null;
        String fn = "";
        for (String line : text.replace("\r\n", "\n").replaceAll("\n[ \t]", "").split("\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).split(";")[0].toUpperCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (name.equals("BEGIN")) {
                c = newContact(userID, "phone");
                fn = "";
            } else if (c == null) {
                continue;
            } else if (name.equals("N")) {
                String[] parts = value.split(";", -1);
                c.addProperty("lastname", parts[0]);
                c.addProperty("firstname", parts.length > 1 ? parts[1] : "");
            } else if (name.equals("FN")) {
                fn = value;
            } else if (name.equals("TEL")) {
                c.getAsJsonArray("phones").add(entry(String.valueOf(backend.nextId()), "phonenumber", value.replaceAll("[^+0-9]", "")));
            } else if (name.equals("EMAIL")) {
                c.getAsJsonArray("emails").add(entry(String.valueOf(backend.nextId()), "emailaddress", value));
            } else if (name.equals("ADR")) {
                String[] p = (value + ";;;;;;").split(";", -1);
                JsonObject a = new JsonObject();
                a.addProperty("id", String.valueOf(backend.nextId()));
                a.addProperty("address1", p[2]);
                a.addProperty("address2", p[1]);
                a.addProperty("city", p[3]);
                a.addProperty("state", p[4]);
                a.addProperty("zipcode", p[5]);
                a.addProperty("country", p[6]);
                c.getAsJsonArray("addresses").add(a);
            } else if (name.equals("BDAY")) {
                String d = value.replace("-", "");
                if (d.matches("\\d{8}")) {
                    c.addProperty("birth_date", d.substring(4, 6) + "-" + d.substring(6, 8) + "-" + d.substring(0, 4));
                }
            } else if (name.equals("END")) {
                if (Table.text(c, "firstname").isEmpty() && Table.text(c, "lastname").isEmpty()) {
                    c.addProperty("firstname", fn);
                }
                syncPrimary(c);
                if (!(Table.text(c, "firstname") + Table.text(c, "lastname")).isEmpty() && !known(userID, c)) {
                    backend.table("contacts").add(c);
                    added++;
                }
                c = null;
            }
        }
        return added;
    }

    private boolean known(String userID, JsonObject c) {
        for (JsonObject other : backend.table("contacts").where("userID", userID)) {
            ensureLists(other);
            if (!Table.text(c, "phonenumber").isEmpty() && hasValue(other.getAsJsonArray("phones"), "phonenumber", Table.text(c, "phonenumber"))) {
                return true;
            }
            if (Table.text(c, "phonenumber").isEmpty() && name(c).equals(name(other))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- helpers

    /** The user's own contact with this id, or null. */
    private JsonObject contact(FakeBackend.Request r, String id) {
        JsonObject c = backend.table("contacts").byId(id.trim());
        if (c == null || !Table.text(c, "userID").equals(r.get("userID"))) {
            return null;
        }
        ensureLists(c);
        return c;
    }

    /** A record written with the list keys only (as other paths or tests may seed it) gets its arrays. */
    private void ensureLists(JsonObject c) {
        if (!c.has("phones")) {
            JsonArray phones = new JsonArray();
            if (!Table.text(c, "phonenumber").isEmpty()) {
                phones.add(entry(String.valueOf(backend.nextId()), "phonenumber", Table.text(c, "phonenumber")));
            }
            c.add("phones", phones);
        }
        if (!c.has("emails")) {
            JsonArray emails = new JsonArray();
            if (!Table.text(c, "emailaddress").isEmpty()) {
                emails.add(entry(String.valueOf(backend.nextId()), "emailaddress", Table.text(c, "emailaddress")));
            }
            c.add("emails", emails);
        }
        if (!c.has("addresses")) {
            c.add("addresses", new JsonArray());
        }
    }

    private List<JsonObject> contacts(FakeBackend.Request r, String ids) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : csv(ids)) {
            JsonObject c = contact(r, id);
            if (c != null) {
                found.add(c);
            }
        }
        return found;
    }

    /** A contact is an SNG user when one of its emails or numbers belongs to a user of the service. */
    private void refreshSng(JsonObject c) {
        boolean any = false;
        for (String[] list : new String[][] {{"emails", "emailaddress", "email"}, {"phones", "phonenumber", "phonenumber"}}) {
            JsonArray entries = c.has(list[0]) ? c.getAsJsonArray(list[0]) : new JsonArray();
            for (JsonElement e : entries) {
                String value = Table.text(e.getAsJsonObject(), list[1]);
                boolean user = false;
                for (JsonObject u : backend.table("users").all()) {
                    if (!value.isEmpty() && !Table.text(u, "id").equals(Table.text(c, "userID")) && value.equalsIgnoreCase(Table.text(u, list[2]))) {
                        user = true;
                    }
                }
                e.getAsJsonObject().addProperty("is_sng", user ? "yes" : "no");
                any |= user;
            }
        }
        c.addProperty("is_sng", any ? "Yes" : "No");
    }

    private static boolean allHave(List<JsonObject> contacts, String key, String id) {
        for (JsonObject c : contacts) {
            if (!csv(Table.text(c, key)).contains(id)) {
                return false;
            }
        }
        return !contacts.isEmpty();
    }

    private static JsonObject tagItem(JsonObject t, boolean checked) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", Table.text(t, "id"));
        tag.addProperty("tagname", Table.text(t, "tagname"));
        tag.addProperty("checked", checked ? "yes" : "no");
        tag.addProperty("snguserid", Table.text(t, "snguserid"));
        tag.addProperty("created_date", Table.text(t, "created_date"));
        return tag;
    }

    private static JsonObject businessItem(JsonObject b, boolean checked) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Table.text(b, "id"));
        item.addProperty("businessname", Table.text(b, "businessname"));
        item.addProperty("checked", checked ? "yes" : "no");
        return item;
    }

    private static boolean hasValue(JsonArray entries, String key, String value) {
        if (entries == null) {
            return false;
        }
        for (JsonElement e : entries) {
            if (Table.text(e.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean disjoint(Set<String> a, Set<String> b) {
        Set<String> both = new LinkedHashSet<>(a);
        both.retainAll(b);
        return both.isEmpty();
    }

    private static boolean isEmail(String value) {
        return value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static JsonArray parseArray(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static void touch(JsonObject c) {
        c.addProperty("dateupdated", now("yyyy-MM-dd HH:mm:ss"));
    }

    static String name(JsonObject c) {
        return (Table.text(c, "firstname") + " " + Table.text(c, "lastname")).trim();
    }

    static Set<String> csv(String value) {
        Set<String> set = new LinkedHashSet<>();
        for (String part : Arrays.asList(value.split(","))) {
            if (!part.trim().isEmpty()) {
                set.add(part.trim());
            }
        }
        return set;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
