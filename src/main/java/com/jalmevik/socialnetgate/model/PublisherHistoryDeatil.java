package com.jalmevik.socialnetgate.model;

/**
 * How a post went out on one network, filled by Gson from a "result" entry. socialmedia_name is
 * "SNG Blog", "Facebook", "LinkedIn", "Twitter", "Flicker" or "Youtube"; status is "inprocess",
 * "processing", "hold", "inhold", "failed", "Token Error" or "success"; socialurl is the post's
 * address there.
 */
public class PublisherHistoryDeatil {

	private String socialmedia_name;
	private String socialurl;
	private String status;

	public String getSocialmedia_name() {
		return socialmedia_name;
	}

	public String getSocialurl() {
		return socialurl;
	}

	public String getStatus() {
		return status;
	}
}
