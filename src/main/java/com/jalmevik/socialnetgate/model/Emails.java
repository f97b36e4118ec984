package com.jalmevik.socialnetgate.model;

/**
 * One email address of a contact, filled by ContactDetails through the setters. A key missing from
 * the reply stops the filling, so emailaddress and is_sng start as "" for the callers that read
 * them without a null check.
 */
public class Emails {

	private String id;
	private String emailaddress = "";
	private String is_sng = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getEmailaddress() {
		return emailaddress;
	}

	public void setEmailaddress(String emailaddress) {
		this.emailaddress = emailaddress;
	}

	public String getIs_sng() {
		return is_sng;
	}

	public void setIs_sng(String is_sng) {
		this.is_sng = is_sng;
	}
}
