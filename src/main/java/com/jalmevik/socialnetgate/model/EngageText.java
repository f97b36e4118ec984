package com.jalmevik.socialnetgate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One inbound text thread, filled by Gson from a "details" entry. mark_read and view_flag are "0"
 * while unread and are read without a null check, so the reply must carry them.
 */
public class EngageText {
    @Expose
    private String id;
    @SerializedName("from_source")
    @Expose
    private String fromSource;
    @SerializedName("to_source")
    @Expose
    private String toSource;
    @SerializedName("sms_txt")
    @Expose
    private String smsTxt;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("mark_read")
    @Expose
    private String markRead;
    @SerializedName("contact_id")
    @Expose
    private String contactId;

    private String updated_date;
    private String view_flag;
    private String tot_reply;
    private String firstname;
    private String lastname;
    private String profilephoto;

    public String getId() {
        return id;
    }

    public String getFromSource() {
        return fromSource;
    }

    public String getToSource() {
        return toSource;
    }

    public String getSmsTxt() {
        return smsTxt;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getMarkRead() {
        return markRead;
    }

    public void setMarkRead(String markRead) {
        this.markRead = markRead;
    }

    public String getContactId() {
        return contactId;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public String getView_flag() {
        return view_flag;
    }

    public void setView_flag(String view_flag) {
        this.view_flag = view_flag;
    }

    public String getTot_reply() {
        return tot_reply;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getProfilephoto() {
        return profilephoto;
    }
}
