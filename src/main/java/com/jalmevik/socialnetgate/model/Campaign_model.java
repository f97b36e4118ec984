package com.jalmevik.socialnetgate.model;

/**
 * One campaign, filled by Gson from a response.result entry. type is "sms", "email" or "voice";
 * bulk is "yes" when the campaign goes to everyone matching business, tags and
 * searchCriteriaText instead of chosen contacts. business, tags and email_attachments are
 * comma-joined lists; audio is the voice recording's address.
 */
public class Campaign_model {

	private String id;
	private String title;
	private String type;
	private String sms_txt;
	private String email_txt;
	private String email_subject;
	private String email_attachments;
	private String audio;
	private String bulk;
	private String business;
	private String tags;
	private String searchCriteriaText;
	private String business_id;
	private String scheduled;
	private String draft;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSms_txt() {
		return sms_txt;
	}

	public String getEmail_txt() {
		return email_txt;
	}

	public void setEmail_txt(String email_txt) {
		this.email_txt = email_txt;
	}

	public String getEmail_subject() {
		return email_subject;
	}

	public String getEmail_attachments() {
		return email_attachments;
	}

	public String getAudio() {
		return audio;
	}

	public String getBulk() {
		return bulk;
	}

	public String getBusiness() {
		return business;
	}

	public String getTags() {
		return tags;
	}

	public String getSearchCriteriaText() {
		return searchCriteriaText;
	}

	public String getBusiness_id() {
		return business_id;
	}

	public void setScheduled(String scheduled) {
		this.scheduled = scheduled;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}
}
