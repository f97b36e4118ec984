/*
 * Carries one saved card's ids, title, message, image and audio references, recipients and status
 * values as private Strings behind get/set pairs, and can be written with Java serialization.
 * toString joins four of these values into a short line, and the static getSerialversionuid
 * exposes the fixed version number. No method validates or derives anything, so each getter
 * returns what its setter last stored, or null.
 */
package com.jalmevik.socialnetgate.model;

import java.io.Serializable;

public class SavedCardsClass implements Serializable{
	
	/**
	 * Fixed at 1 so serialized data stays readable after compatible edits: after a field is added,
	 * older data still deserializes and the new field is left null, while changing a field's type
	 * makes old data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String cardid;
	private String card_title;
	private String card_message;
	private String image_reference;
	private String image_reference_bucket;
	private String card_status;
	private String contactid;
	private String audio_id; 
	private String recipients;
	private String audio; 
	private String cardimg;
	private String enccardid;
	/**
	 * Flags and statuses such as this one, card_status and saved_status are text rather than
	 * booleans or enums, so callers compare strings and must allow for null.
	 */
	private String email_flag;
	private String audio_url; 
	private String contact_pic; 
	private String date_created; 
	private String saved_status; 
	/**
	 * Appends title, contactid, image_reference and audio_url with single spaces between them;
	 * StringBuilder writes a null as the text null, so title Hi, contactid 7 and no image or audio
	 * give Hi 7 null null. The message, recipients and the remaining fields are left out.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(card_title).append(" ").append(contactid)
				.append(" ").append(image_reference).append(" ").append(audio_url);
		return builder.toString();
	}		
	public String getAudio_url() {
		return audio_url;
	}
	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}
	/**
	 * Static, so it returns 1 without an instance; it only reads the constant and plays no part in
	 * serialization itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	public String getEmail_flag() {
		return email_flag;
	}
	public void setEmail_flag(String email_flag) {
		this.email_flag = email_flag;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getCard_title() {
		return card_title;
	}
	public void setCard_title(String card_title) {
		this.card_title = card_title;
	}
	public String getCard_message() {
		return card_message;
	}
	public void setCard_message(String card_message) {
		this.card_message = card_message;
	}
	public String getImage_reference() {
		return image_reference;
	}
	public void setImage_reference(String image_reference) {
		this.image_reference = image_reference;
	}
	public String getImage_reference_bucket() {
		return image_reference_bucket;
	}
	public void setImage_reference_bucket(String image_reference_bucket) {
		this.image_reference_bucket = image_reference_bucket;
	}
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
	public String getAudio_id() {
		return audio_id;
	}
	public void setAudio_id(String audio_id) {
		this.audio_id = audio_id;
	}
	public String getDate_created() {
		return date_created;
	}
	public void setDate_created(String date_created) {
		this.date_created = date_created;
	}
	public String getSaved_status() {
		return saved_status;
	}
	public void setSaved_status(String saved_status) {
		this.saved_status = saved_status;
	}
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public String getCardimg() {
		return cardimg;
	}
	public void setCardimg(String cardimg) {
		this.cardimg = cardimg;
	}
	public String getEnccardid() {
		return enccardid;
	}
	public void setEnccardid(String enccardid) {
		this.enccardid = enccardid;
	}
	public String getContact_pic() {
		return contact_pic;
	}
	public void setContact_pic(String contact_pic) {
		this.contact_pic = contact_pic;
	}
	public String getRecipients() {
		return recipients;
	}
	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}
}
