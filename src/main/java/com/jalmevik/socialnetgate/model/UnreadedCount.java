package com.jalmevik.socialnetgate.model;

import java.util.List;

/**
 * Unread inbound messages, filled by Gson from the whole reply: one "personal" entry for the user
 * and one "business" entry per business, each with its "unreadmessagescnt". The nested classes are
 * static, so Gson can create them on their own.
 */
public class UnreadedCount {

	private List<Personal> personal;
	private List<Business> business;

	public List<Personal> getPersonal() {
		return personal;
	}

	public List<Business> getBusiness() {
		return business;
	}

	public static class Personal {

		private Unreadmessagescnt unreadmessagescnt;

		public Unreadmessagescnt getUnreadmessagescnt() {
			return unreadmessagescnt;
		}
	}

	/**
	 * business_id matches UserBusiness.getBusiness_id().
	 */
	public static class Business {

		private String business_id;
		private Unreadmessagescnt unreadmessagescnt;

		public String getBusiness_id() {
			return business_id;
		}

		public Unreadmessagescnt getUnreadmessagescnt() {
			return unreadmessagescnt;
		}
	}

	/**
	 * Unread emails, texts and voice messages.
	 */
	public static class Unreadmessagescnt {

		private Integer email;
		private Integer text;
		private Integer voice;

		public Integer getEmail() {
			return email;
		}

		public Integer getText() {
			return text;
		}

		public Integer getVoice() {
			return voice;
		}
	}
}
