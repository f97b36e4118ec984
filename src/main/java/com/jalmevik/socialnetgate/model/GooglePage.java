package com.jalmevik.socialnetgate.model;

import java.io.Serializable;

/**
 * A Google page of the business, filled by Gson from a "result" entry. Serializable because the
 * picked page is handed on as a Serializable.
 */
public class GooglePage implements Serializable {

	private String page_name;
	private String page_image_url;

	public String getPage_name() {
		return page_name;
	}

	public String getPage_image_url() {
		return page_image_url;
	}
}
