package com.jalmevik.socialnetgate.model;

import java.io.Serializable;

/**
 * One contact, filled by Gson from a "ContactDetails" entry, so each field name is its JSON key.
 * Serializable because it travels in Intent extras. id must be a numeric string: the screens key
 * their selections by Integer.parseInt(getId()). The strings the screens read without a null
 * check start as "", so a key missing from the reply reads as empty.
 */
public class UserContact implements Serializable {

	private String id = "";
	private String firstname = "";
	private String lastname = "";
	private String emailaddress = "";
	private String phonenumber = "";
	private String is_sng = "";
	private String is_vip = "";
	private String merged = "";
	private String m_src_contact = "";
	private String src_contact = "";
	private String profilephoto = "";
	private String birth_date;
	private String user_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getEmailaddress() {
		return emailaddress;
	}

	public void setEmailaddress(String emailaddress) {
		this.emailaddress = emailaddress;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getIs_sng() {
		return is_sng;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}

	public String getMerged() {
		return merged;
	}

	public void setMerged(String merged) {
		this.merged = merged;
	}

	public String getM_src_contact() {
		return m_src_contact;
	}

	public void setM_src_contact(String m_src_contact) {
		this.m_src_contact = m_src_contact;
	}

	public String getSrc_contact() {
		return src_contact;
	}

	public void setSrc_contact(String src_contact) {
		this.src_contact = src_contact;
	}

	public String getProfilephoto() {
		return profilephoto;
	}

	public void setProfilephoto(String profilephoto) {
		this.profilephoto = profilephoto;
	}

	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Callers pass the whole new number, country code included, so it replaces the old one.
	 */
	public void appendContryCode(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	/**
	 * Callers pass the whole new address, so it replaces the old one.
	 */
	public void appendEmail(String emailaddress) {
		this.emailaddress = emailaddress;
	}

	/**
	 * The row text of ArrayAdapter lists and the text the contact filters match.
	 */
	@Override
	public String toString() {
		return firstname + " " + lastname;
	}
}
