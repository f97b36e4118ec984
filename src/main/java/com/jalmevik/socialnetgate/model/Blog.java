package com.jalmevik.socialnetgate.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A board's title and header image, read from response.result. The boards call length() on the
 * header image, so it starts as "" and stays so when "header_image" is not reached.
 */
public class Blog {

	private String blog_title;
	private String headerImage = "";

	/**
	 * A missing key stops the reading, and the fields from that key on keep their start values.
	 */
	public Blog(JSONObject json) {
		try {
			blog_title = json.getString("blog_title");
			headerImage = json.getString("header_image");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getBlog_title() {
		return blog_title;
	}

	public String getHeaderImage() {
		return headerImage;
	}
}
