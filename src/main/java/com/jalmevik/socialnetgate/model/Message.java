package com.jalmevik.socialnetgate.model;

/**
 * A reply's result_message and header status code, set by JSONParser.getMessage.
 */
public class Message {

	private String apiMessage;
	private int status;

	public void setApiMessage(String apiMessage) {
		this.apiMessage = apiMessage;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
