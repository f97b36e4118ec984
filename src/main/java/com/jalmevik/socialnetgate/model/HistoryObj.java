package com.jalmevik.socialnetgate.model;

/**
 * One entry of a contact's history, filled by Gson from an "activities" entry. ctype is "Email",
 * "Text" or "Call"; dates start "yyyy-MM-dd"; call_duration is in seconds.
 */
public class HistoryObj {

	private String ctype;
	private String receiver_email;
	private String receiver_phone;
	private String date_sent;
	private String call_start;
	private String call_duration;

	public String getCtype() {
		return ctype;
	}

	public String getReceiver_email() {
		return receiver_email;
	}

	public String getReceiver_phone() {
		return receiver_phone;
	}

	public String getDate_sent() {
		return date_sent;
	}

	public String getCall_start() {
		return call_start;
	}

	public String getCall_duration() {
		return call_duration;
	}
}
