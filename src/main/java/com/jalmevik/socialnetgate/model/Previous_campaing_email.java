/*
 * Describes one earlier email campaign as id, subject, text, contacts and edit-message strings
 * plus a list of contact_arr entries. The accessors use camel-case names such as getEmailSubject
 * over the snake_case fields.
 */
package com.jalmevik.socialnetgate.model;

import java.util.ArrayList;
import java.util.List;

public class Previous_campaing_email {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	private String email_subject;

	public String getEmailSubject() {
		return email_subject;
	}

	public void setEmailSubject(String email_subject) {
		this.email_subject = email_subject;
	}



	private String email_txt;

	public String getEmailTxt() {
		return email_txt;
	}

	public void setEmailTxt(String email_txt) {
		this.email_txt = email_txt;
	}

	/**
	 * A single String kept apart from contact_arr; setting one does not update the other.
	 */
	private String contacts;

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	private String edit_message;

	public String getEditMessage() {
		return edit_message;
	}

	public void setEditMessage(String edit_message) {
		this.edit_message = edit_message;
	}

	/**
	 * Starts as an empty list, so the getter is non-null unless setContactArr(null) is called. It
	 * returns the live list, so a caller's additions land here directly.
	 */
	private List<contact_arr> contact_arr = new ArrayList<>();


	public List<contact_arr> getContactArr() {
		return contact_arr;
	}

	public void setContactArr(List<contact_arr> contact_arr) {
		this.contact_arr = contact_arr;
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing object, created as outer.new
	 * contact_arr(), and keeps a hidden reference to it.
	 */
	public class contact_arr {

		private String firstname;
		public String getFirstname() {
			return firstname;
		}

		public void setFirstname(String firstname) {
			this.firstname = firstname;
		}



		private String lastname;
		public String getLastname() {
			return lastname;
		}

		public void setLastname(String lastname) {
			this.lastname = lastname;
		}


		private String em_id;
		public String getEmId() {
			return em_id;
		}

		public void setEmId(String em_id) {
			this.em_id = em_id;
		}
		
		
		private String emailaddress;
		public String getEmailaddress() {
			return emailaddress;
		}

		public void setEmailaddress(String emailaddress) {
			this.emailaddress = emailaddress;
		}


	}

}
