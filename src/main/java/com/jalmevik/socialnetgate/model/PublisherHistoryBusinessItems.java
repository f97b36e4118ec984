package com.jalmevik.socialnetgate.model;

import java.util.ArrayList;

/**
 * The publishing result of a post for one business, filled by Gson from a "result" entry. The
 * entry's own "result" array is parsed by JSONParser into the Additional list.
 */
public class PublisherHistoryBusinessItems {

	private String businessname;
	private ArrayList<Additional> additionalObj;

	public String getBusinessname() {
		return businessname;
	}

	public ArrayList<Additional> getAdditionalObj() {
		return additionalObj;
	}

	public void setAdditionalObj(ArrayList<Additional> additionalObj) {
		this.additionalObj = additionalObj;
	}

	/**
	 * One network's result, the same shape as PublisherHistoryDeatil. Static, so Gson can create
	 * it on its own.
	 */
	public static class Additional extends PublisherHistoryDeatil {
	}
}
