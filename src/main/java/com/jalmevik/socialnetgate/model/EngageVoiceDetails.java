package com.jalmevik.socialnetgate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of a voice thread, filled by Gson from a "details" entry or built by VoiceFragment
 * for the thread's opening message. message_type "inbound" is drawn on the left. response is the
 * call's status; the thread adapter trims it without a null check, so it starts as "".
 */
public class EngageVoiceDetails {
    @Expose
    private String id;
    @SerializedName("from_source")
    @Expose
    private String fromSource;
    @SerializedName("to_source")
    @Expose
    private String toSource;
    @SerializedName("created_date")
    @Expose
    private String createdDate;

    private String updated_date;
    private String voice_txt;
    private String message_type;
    private String response = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setToSource(String toSource) {
        this.toSource = toSource;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public String getVoice_txt() {
        return voice_txt;
    }

    public void setVoice_txt(String voice_txt) {
        this.voice_txt = voice_txt;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
