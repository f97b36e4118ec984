/*
 * Mutable holder for one email conversation entry: sender and recipient sources, subject, text,
 * message source, dates, read and view flags, profile details and reply counts. It parses nothing.
 * Values arrive through the setters or, because the fields are package-private, by direct
 * assignment from classes in the same package. Replies nest as a list of the same type, so one
 * entry can head a thread whose replies may carry their own lists. Dates, flags and the reply
 * total are all stored as strings.
 */
package com.jalmevik.socialnetgate.model;

import java.util.ArrayList;

public class EmailEngage {
    /**
     * message starts as an empty string, while id and message_source start null, so an unset
     * message reads as empty text.
     */
    String id,message="",message_source;
    /**
     * Both counts are primitives that default to 0, so an unset count cannot be told apart from a
     * real zero.
     */
    int current_count;
    int total_count;
    /**
     * Starts null, not empty, so code that iterates the replies must check for null first.
     * getReply_list returns this same list object, so changes made through it show up here.
     */
    ArrayList<EmailEngage> reply_list=null;
    /**
     * tot_reply is text, not a number, so it must be parsed before it can be compared with
     * total_count.
     */
    String tot_reply,contact_id;

    /**
     * show_profile also starts as an empty string, while the other string fields declared further
     * down start null.
     */
    String show_profile="";
    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(int current_count) {
        this.current_count = current_count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<EmailEngage> getReply_list() {
        return reply_list;
    }

    public void setReply_list(ArrayList<EmailEngage> reply_list) {
        this.reply_list = reply_list;
    }
    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }


    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    String updated_date;
    String view_flag;

    public String getView_flag() {
        return view_flag;
    }

    public void setView_flag(String view_flag) {
        this.view_flag = view_flag;
    }
    public String getTot_reply() {
        return tot_reply;
    }

    public void setTot_reply(String tot_reply) {
        this.tot_reply = tot_reply;
    }

    public String getMessage_source() {
        return message_source;
    }

    public void setMessage_source(String message_source) {
        this.message_source = message_source;
    }

    public String getMprofilephoto() {
        return mprofilephoto;
    }

    public void setMprofilephoto(String mprofilephoto) {
        this.mprofilephoto = mprofilephoto;
    }

    String mprofilephoto;
    String src_contact;

    public String getSrc_contact() {
        return src_contact;
    }

    public void setSrc_contact(String src_contact) {
        this.src_contact = src_contact;
    }
    public String getShow_profile() {
        return show_profile;
    }

    public void setShow_profile(String show_profile) {
        this.show_profile = show_profile;
    }
    public String getMark_read() {
        return mark_read;
    }

    public void setMark_read(String mark_read) {
        this.mark_read = mark_read;
    }

    String mark_read;






    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom_source() {
        return from_source;
    }

    public void setFrom_source(String from_source) {
        this.from_source = from_source;
    }

    public String getTo_source() {
        return to_source;
    }

    public void setTo_source(String to_source) {
        this.to_source = to_source;
    }

    public String getEmail_txt() {
        return email_txt;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    String firstname;
    String lastname;



    public String getProfilephoto() {
        return profilephoto;
    }

    public void setProfilephoto(String profilephoto) {
        this.profilephoto = profilephoto;
    }

    String profilephoto;
    public void setEmail_txt(String email_txt) {
        this.email_txt = email_txt;
    }

    public String getEmail_subject() {
        return email_subject;
    }

    public void setEmail_subject(String email_subject) {
        this.email_subject = email_subject;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }


    String user_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    String business_id;

    /**
     * The constructor adds nothing to the field initializers. A new entry therefore has an empty
     * message and show_profile, zero counts, and null in every other field.
     */
    public EmailEngage() {
    }

    String type;

    String  from_source;
    String to_source;
    /**
     * email_txt is read by getEmail_txt and written by setEmail_txt, which sit apart from each
     * other in the class.
     */
    String  email_txt;
    String  email_subject;
    String  created_date;
}
