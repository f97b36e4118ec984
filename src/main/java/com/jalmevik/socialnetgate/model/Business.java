package com.jalmevik.socialnetgate.model;

/**
 * A business profile a new user can be added to, filled by Gson from a "businesses" entry.
 */
public class Business {

	private String id;
	private String businessname;

	public String getId() {
		return id;
	}

	public String getBusinessname() {
		return businessname;
	}
}
