package com.jalmevik.socialnetgate.model;

/**
 * An SNG user who can be tagged in a post, filled by Gson from a "ContactDetails" entry.
 */
public class Userdetail_tag {

	private String firstname;
	private String lastname;
	private String sng_user_id;

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getSng_user_id() {
		return sng_user_id;
	}
}
