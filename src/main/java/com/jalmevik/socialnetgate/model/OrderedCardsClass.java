/*
 * Serializable bean for one ordered card that flattens card content, sender, contact, address,
 * social ids and status dates into plain String fields, with getters, setters and no logic. Every
 * field starts null, and setters store whatever they receive without checks. The fields carry no
 * access modifier, so classes in this package can read and write them directly, skipping the
 * setters. With no declared serialVersionUID, Java computes one from the class shape, so adding or
 * removing a field makes earlier serialized copies unreadable.
 */
package com.jalmevik.socialnetgate.model;

import java.io.Serializable;

public class OrderedCardsClass implements Serializable{

    String fbsender_pic;

    public String getFbsender_pic() {
        return fbsender_pic;
    }

    public void setFbsender_pic(String fbsender_pic) {
        this.fbsender_pic = fbsender_pic;
    }

    String sender_name;
    String contactid;

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }
    /**
     * Ids such as this one and cardid are Strings, so comparison is textual: "10".compareTo("9")
     * is negative, which places "10" before "9". Parse to a number before sorting by id.
     */
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    String cardid;

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    String card_title;

    public String getCard_title() {
        return card_title;
    }

    public void setCard_title(String card_title) {
        this.card_title = card_title;
    }

    String card_message;

    public String getCard_message() {
        return card_message;
    }

    public void setCard_message(String card_message) {
        this.card_message = card_message;
    }
    String image_reference;

    public String getImage_reference() {
        return image_reference;
    }

    public void setImage_reference(String image_reference) {
        this.image_reference = image_reference;
    }
    String image_reference_bucket;

    public String getImage_reference_bucket() {
        return image_reference_bucket;
    }

    public void setImage_reference_bucket(String image_reference_bucket) {
        this.image_reference_bucket = image_reference_bucket;
    }
    /**
     * Status and flag values such as card_status, saved_status and email_flag are Strings, so test
     * them with equals rather than ==. == compares references and can be false for equal text.
     */
    String card_status;

    public String getCard_status() {
        return card_status;
    }

    public void setCard_status(String card_status) {
        this.card_status = card_status;
    }

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }
    /**
     * Kept as a single String; splitting it into separate ids is left to the caller.
     */
    String smiley_ids;

    public String getSmiley_ids() {
        return smiley_ids;
    }

    public void setSmiley_ids(String smiley_ids) {
        this.smiley_ids = smiley_ids;
    }
    String audio_id;

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }
    /**
     * This date and date_updated are unparsed text. Ordering by them is chronological only if the
     * stored format sorts that way, so parse before comparing.
     */
    String date_created;

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }
    String saved_status;

    public String getSaved_status() {
        return saved_status;
    }

    public void setSaved_status(String saved_status) {
        this.saved_status = saved_status;
    }
    String email_flag;

    public String getEmail_flag() {
        return email_flag;
    }

    public void setEmail_flag(String email_flag) {
        this.email_flag = email_flag;
    }
    /**
     * These name, photo, social id, address and email fields are independent of sender_name and
     * fbsender_pic. No field is derived from another, so each must be set on its own.
     */
    String firstname;

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    String lastname;

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }
    String profilephoto;

    public String getProfilephoto() {
        return profilephoto;
    }

    public void setProfilephoto(String profilephoto) {
        this.profilephoto = profilephoto;
    }
    /**
     * The three social ids are kept as text, so an id too large for int or long still round-trips
     * unchanged.
     */
    String facebook_userid;

    public String getFacebook_userid() {
        return facebook_userid;
    }

    public void setFacebook_userid(String facebook_userid) {
        this.facebook_userid = facebook_userid;
    }


    String twitter_userid;

    public String getTwitter_userid() {
        return twitter_userid;
    }

    public void setTwitter_userid(String twitter_userid) {
        this.twitter_userid = twitter_userid;
    }

    String linkedin_userid;

    public String getLinkedin_userid() {
        return linkedin_userid;
    }

    public void setLinkedin_userid(String linkedin_userid) {
        this.linkedin_userid = linkedin_userid;
    }
    String address1;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }
    String address2;

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }
    String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
    String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
    String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
    String emailaddress;

    public String getEmailaddress() {
        return emailaddress;
    }

    public void setEmailaddress(String emailaddress) {
        this.emailaddress = emailaddress;
    }

    String current_status;

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }
    String date_updated;

    public String getDate_updated() {
        return date_updated;
    }

    public void setDate_updated(String date_updated) {
        this.date_updated = date_updated;
    }

    /**
     * audio_url and audio_id are stored separately; setting one does not fill the other.
     */
    String audio_url;

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    /**
     * cardimg is independent of image_reference and image_reference_bucket. Nothing here combines
     * them, so each must be set by itself.
     */
    String cardimg;

    public String getCardimg() {
        return cardimg;
    }

    public void setCardimg(String cardimg) {
        this.cardimg = cardimg;
    }
    String enccardid;

    public String getEnccardid() {
        return enccardid;
    }

    public void setEnccardid(String enccardid) {
        this.enccardid = enccardid;
    }
    /**
     * Held as plain text with no format check, so callers must validate it before use.
     */
    String cancellink;

    public String getCancellink() {
        return cancellink;
    }

    public void setCancellink(String cancellink) {
        this.cancellink = cancellink;
    }
    String contact_pic;

    public String getContact_pic() {
        return contact_pic;
    }

    public void setContact_pic(String contact_pic) {
        this.contact_pic = contact_pic;
    }
    /**
     * A single String rather than a list; splitting any multiple values it holds is left to
     * callers.
     */
    String recipients;

    public String getRecipients() {
        return recipients;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }
}
