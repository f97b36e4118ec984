/*
 * Gson model for one text message in a conversation. The five fields marked @Expose bind to JSON,
 * and @SerializedName maps the snake_case keys from_source, to_source, sms_txt and created_date
 * onto camelCase fields. The other six fields have no @Expose. A Gson built to exclude unexposed
 * fields neither reads nor writes them, so they are filled only through their setters; a default
 * Gson would instead match them by their own names.
 */
package com.jalmevik.socialnetgate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EngageTextDetails {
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

    /**
     * Kept apart from createdDate, which holds the date as received. Nothing in this class fills
     * one from the other, so each must be set on its own.
     */
    private String str_created_date;

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    /**
     * updated_date, tot_reply, view_flag, message_type and mark_read are plain strings with no
     * JSON annotations, and they follow the same rule as str_created_date.
     */
    private String updated_date;

    public String getTot_reply() {
        return tot_reply;
    }

    public void setTot_reply(String tot_reply) {
        this.tot_reply = tot_reply;
    }

    private String tot_reply;

    public String getView_flag() {
        return view_flag;
    }

    public void setView_flag(String view_flag) {
        this.view_flag = view_flag;
    }

    private String view_flag;

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    private String message_type;

    public String getMark_read() {
        return mark_read;
    }

    public void setMark_read(String mark_read) {
        this.mark_read = mark_read;
    }

    private String mark_read;

    public String getStr_created_date() {
        return str_created_date;
    }

    public void setStr_created_date(String str_created_date) {
        this.str_created_date = str_created_date;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The fromSource
     */
    public String getFromSource() {
        return fromSource;
    }

    /**
     *
     * @param fromSource
     * The from_source
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     *
     * @return
     * The toSource
     */
    public String getToSource() {
        return toSource;
    }

    /**
     *
     * @param toSource
     * The to_source
     */
    public void setToSource(String toSource) {
        this.toSource = toSource;
    }

    /**
     *
     * @return
     * The smsTxt
     */
    public String getSmsTxt() {
        return smsTxt;
    }

    /**
     *
     * @param smsTxt
     * The sms_txt
     */
    public void setSmsTxt(String smsTxt) {
        this.smsTxt = smsTxt;
    }

    /**
     *
     * @return
     * The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     *
     * @param createdDate
     * The created_date
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
