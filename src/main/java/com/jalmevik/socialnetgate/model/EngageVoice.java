package com.jalmevik.socialnetgate.model;

/**
 * One inbound voice thread, filled by Gson from a "details" entry. voice_txt is the recording's
 * address. mark_read and view_flag are "0" while unread and are read without a null check, so the
 * reply must carry them.
 */
public class EngageVoice {

	private String id;
	private String from_source;
	private String to_source;
	private String voice_txt;
	private String created_date;
	private String updated_date;
	private String mark_read;
	private String view_flag;
	private String contact_id;
	private String firstname;
	private String lastname;
	private String profilephoto;
	private String tot_reply;

	public String getId() {
		return id;
	}

	public String getFrom_source() {
		return from_source;
	}

	public String getTo_source() {
		return to_source;
	}

	public String getVoice_txt() {
		return voice_txt;
	}

	public String getCreated_date() {
		return created_date;
	}

	public String getUpdated_date() {
		return updated_date;
	}

	public String getMark_read() {
		return mark_read;
	}

	public void setMark_read(String mark_read) {
		this.mark_read = mark_read;
	}

	public String getView_flag() {
		return view_flag;
	}

	public void setView_flag(String view_flag) {
		this.view_flag = view_flag;
	}

	public String getContact_id() {
		return contact_id;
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

	public String getTot_reply() {
		return tot_reply;
	}
}
