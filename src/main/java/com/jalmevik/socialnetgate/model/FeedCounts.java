package com.jalmevik.socialnetgate.model;

/**
 * The feed's paging offsets, filled by Gson from the feed reply's "response" object and sent back
 * with the next page request.
 */
public class FeedCounts {

	private String current_count1;
	private String current_count2;

	public String getCurrent_count1() {
		return current_count1;
	}

	public String getCurrent_count2() {
		return current_count2;
	}
}
