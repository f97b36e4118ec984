/*
 * Mutable, serializable holder for an upload campaign's string settings plus a list of Android Uri
 * values. All string fields serialize by default. The Uri list needs custom handling because
 * android.net.Uri is not Serializable, so writeObject swaps the list for its string forms just for
 * the write and readObject parses them back. Java serialization invokes both private methods, and
 * their formats must keep matching.
 */
package com.jalmevik.socialnetgate.model;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class FileUploadCamp implements Serializable{

	private String bulk;
	public String getBulk() {
		return bulk;
	}


	public void setBulk(String bulk) {
		this.bulk = bulk;
	}



	private String searchCriteriaText;
	public String getSearchCriteriaText() {
		return searchCriteriaText;
	}


	public void setSearchCriteriaText(String searchCriteriaText) {
		this.searchCriteriaText = searchCriteriaText;
	}



	private String business;
	public String getBusiness() {
		return business;
	}


	public void setBusiness(String business) {
		this.business = business;
	}



	private String tags;
	public String getTags() {
		return tags;
	}


	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * Starts empty rather than null, and the getter hands out this live list, so a caller that
	 * adds to it changes this object. setArraylist may store null, which is written as null and
	 * read back as null.
	 */
	private  ArrayList<Uri> arraylist = new ArrayList<Uri>();

	public ArrayList<Uri> getArraylist() {
		return arraylist;
	}


	public void setArraylist(ArrayList<Uri> arraylist) {
		this.arraylist = arraylist;
	}

	/**
	 * The field is pointed at a list of Strings, with nulls kept as null, through an unchecked
	 * cast so defaultWriteObject writes text instead of Uri objects. The finally block restores
	 * the original list even if the write throws, so the in-memory object never keeps the string
	 * list. For example, a list of one Uri and one null is written as that Uri's toString() text
	 * followed by null.
	 */
	@SuppressWarnings("unchecked")
	private void writeObject(ObjectOutputStream out) throws IOException {
		ArrayList<Uri> uris = arraylist;
		if (uris != null) {
			ArrayList<Object> strings = new ArrayList<Object>();
			for (Uri uri : uris) {
				strings.add(uri == null ? null : uri.toString());
			}
			arraylist = (ArrayList<Uri>) (ArrayList<?>) strings;
		}
		try {
			out.defaultWriteObject();
		} finally {
			arraylist = uris;
		}
	}

	/**
	 * After defaultReadObject the field really holds the Strings written above, so each element is
	 * read as Object and parsed with Uri.parse, with nulls staying null. The one-Uri-plus-null
	 * example comes back as a parsed Uri and null.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (arraylist != null) {
			ArrayList<?> raw = arraylist;
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (Object o : raw) {
				uris.add(o == null ? null : Uri.parse((String) o));
			}
			arraylist = uris;
		}
	}

	private String ctype;

	public String getCtype() {
		return ctype;
	}


	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	private String title;
	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	private String email_txt;
	public String getEmail_txt() {
		return email_txt;
	}


	public void setEmail_txt(String email_txt) {
		this.email_txt = email_txt;
	}



	private String email_subject;

	public String getEmail_subject() {
		return email_subject;
	}


	public void setEmail_subject(String email_subject) {
		this.email_subject = email_subject;
	}



	private String draft;

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}


	private String scheduled;

	public String getScheduled() {
		return scheduled;
	}

	public void setScheduled(String scheduled) {
		this.scheduled = scheduled;
	}


	private String campaign_date;

	public String getCampaign_date() {
		return campaign_date;
	}

	public void setCampaign_date(String campaign_date) {
		this.campaign_date = campaign_date;
	}


	private String business_id;

	public String getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(String business_id) {
		this.business_id = business_id;
	}
	
	
	
	private String contacts;

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}


	private String campaign_id;
	public String getCampaign_id() {
		return campaign_id;
	}

	public void setCampaign_id(String campaign_id) {
		this.campaign_id = campaign_id;
	}


	private String inbound_email;

	public String getInbound_email() {
		return inbound_email;
	}

	public void setInbound_email(String inbound_email) {
		this.inbound_email = inbound_email;
	}
	
	
}
