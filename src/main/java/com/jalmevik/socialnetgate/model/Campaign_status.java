package com.jalmevik.socialnetgate.model;

/**
 * How a campaign went to one recipient, filled by Gson from a "details" entry. contact_id and
 * ctype are what HomeScreen.getContactsDetails takes to open the recipient.
 */
public class Campaign_status {

	private String contact_id;
	private String ctype;
	private String firstname;
	private String lastname;
	private String status;

	public String getContact_id() {
		return contact_id;
	}

	public String getCtype() {
		return ctype;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getStatus() {
		return status;
	}
}
