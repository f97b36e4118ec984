package com.jalmevik.socialnetgate.model;

/**
 * One phone number of a contact, filled by ContactDetails through the setters. A key missing from
 * the reply stops the filling, so phonenumber and is_sng start as "" for the callers that read
 * them without a null check.
 */
public class Phonenumbers {

	private String id;
	private String phonenumber = "";
	private String is_sng = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getIs_sng() {
		return is_sng;
	}

	public void setIs_sng(String is_sng) {
		this.is_sng = is_sng;
	}
}
