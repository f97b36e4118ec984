package com.jalmevik.socialnetgate.model;

/**
 * One public text, filled by Gson from a "result" entry. content_name contains "terms" or
 * "privacy"; content is the text.
 */
public class HelpTerms_Privacy {

	private String content_name;
	private String content;

	public String getContent_name() {
		return content_name;
	}

	public String getContent() {
		return content;
	}
}
