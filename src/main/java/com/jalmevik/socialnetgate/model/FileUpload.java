/*
 * Serializable holder for a post being prepared for upload. It keeps the post's id, title,
 * description, synopsis, keywords, board and business ids, and its publish date, schedule and
 * draft settings. It also has three network flags (fb, tw and ln), an update flag and a list of
 * strings. toString joins a subset of these values into one line.
 */
package com.jalmevik.socialnetgate.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Changing the fields
 * changes that id, and forms serialized before the change can no longer be read back.
 */
public class FileUpload implements Serializable {
    /**
     * In this declaration the = "" binds only to synopsis, the last name, so every other string
     * here starts null.
     */
    String postID, description, personal_board, title, primary, addionalinfo, post_keywords, date_publish, publish_schedule, businessID, publish_draft, synopsis = "";
    /**
     * The three network flags are primitives and start false.
     */
    boolean fb, tw, ln;
    /**
     * isUpdate is public and also has isUpdate() and setUpdate(), so direct writes and the setter
     * change the same field.
     */
    public boolean isUpdate;
    boolean descriptionState;
    /**
     * view_user_id starts as an empty string rather than null, as does primaryPersonal below.
     */
    String view_user_id = "";

    public String getPost_keywords() {
        return post_keywords;
    }

    public void setPost_keywords(String post_keywords) {
        this.post_keywords = post_keywords;
    }

    public String getDate_publish() {
        return date_publish;
    }

    public void setDate_publish(String date_publish) {
        this.date_publish = date_publish;
    }

    public String getPublish_schedule() {
        return publish_schedule;
    }

    public void setPublish_schedule(String publish_schedule) {
        this.publish_schedule = publish_schedule;
    }

    public String getPublish_draft() {
        return publish_draft;
    }

    public void setPublish_draft(String publish_draft) {
        this.publish_draft = publish_draft;
    }


    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getAddionalinfo() {
        return addionalinfo;
    }

    public void setAddionalinfo(String addionalinfo) {
        this.addionalinfo = addionalinfo;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public boolean isDescriptionState() {
        return descriptionState;
    }

    public void setDescriptionState(boolean descriptionState) {
        this.descriptionState = descriptionState;
    }

    /**
     * Null until setArrayList is called. The getter hands back this same list, so a caller's edits
     * change this object's contents.
     */
    private ArrayList<String> arrayList;
    String primaryPersonal = "";

    public String getPrimaryPersonal() {
        return primaryPersonal;
    }

    public void setPrimaryPersonal(String primaryPersonal) {
        this.primaryPersonal = primaryPersonal;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public ArrayList<String> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFb() {
        return fb;
    }

    public void setFb(boolean fb) {
        this.fb = fb;
    }

    public boolean isTw() {
        return tw;
    }

    public void setTw(boolean tw) {
        this.tw = tw;
    }

    public boolean isLn() {
        return ln;
    }

    public void setLn(boolean ln) {
        this.ln = ln;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getView_user_id() {
        return view_user_id;
    }

    public void setView_user_id(String view_user_id) {
        this.view_user_id = view_user_id;
    }

    public String getPersonal_board() {
        return personal_board;
    }

    public void setPersonal_board(String personal_board) {
        this.personal_board = personal_board;
    }

    @Override
    public String toString() {
        // Nulls print as the text null, and the tw and ln labels have no space before their
        // values. For example, description d, title t, fb true, tw and ln false, addionalinfo a,
        // businessID b and primary p give "d t fb true twfalse lnfalse..a...b....p".
        return new StringBuilder(String.valueOf(description)).append(" ").append(title).append(" ")
                .append("fb ").append(fb).append(" tw").append(tw).append(" ln").append(ln)
                .append("..").append(addionalinfo)
                .append("...").append(businessID)
                .append("....").append(primary).toString();
    }
}
