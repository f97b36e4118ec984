package com.jalmevik.engage.model;

/**
 * One message of an email thread, filled by Gson from a "details" entry or built by EmailFragment
 * for the thread's opening message. message_type "outbound" is drawn on the right. JSONParser
 * overwrites sender, receiver and imgurl with fixed text.
 */
public class Email_chat_model {

	private String id;
	private String email_txt;
	private String email_subject;
	private String created_date;
	private String updated_date;
	private String from_source;
	private String to_source;
	private String message_type;
	private String profilephoto;
	private String sender;
	private String receiver;
	private String imgurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail_txt() {
		return email_txt;
	}

	public void setEmail_txt(String email_txt) {
		this.email_txt = email_txt;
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

	public String getUpdated_date() {
		return updated_date;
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

	public String getMessage_type() {
		return message_type;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}

	public String getProfilephoto() {
		return profilephoto;
	}

	public void setProfilephoto(String profilephoto) {
		this.profilephoto = profilephoto;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
