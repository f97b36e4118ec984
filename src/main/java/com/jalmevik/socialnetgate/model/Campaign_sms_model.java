package com.jalmevik.socialnetgate.model;

/**
 * One phone number or email of a contact chosen for a campaign, filled by Gson, so each field name
 * is its JSON key. It is a UserContact (id, names, phonenumber, emailaddress there), so the contact
 * review panels list it. A contact's first row has type "primary". Serializable because lists and
 * maps of it travel in Intent extras. id, em_id and ph_id must be numeric strings: the selections
 * are keyed by Integer.parseInt of them. type, phonenumber and emailaddress are read without a
 * null check, so they start as "", which also covers the empty placeholder rows of a bulk
 * campaign.
 */
public class Campaign_sms_model extends UserContact {

	private String em_id;
	private String ph_id;
	private String type = "";

	public String getEm_id() {
		return em_id;
	}

	public void setEm_id(String em_id) {
		this.em_id = em_id;
	}

	public String getPh_id() {
		return ph_id;
	}

	public String getType() {
		return type;
	}

	/**
	 * The row text of ArrayAdapter lists and the text the chooser's filter matches: the name and
	 * the row's number, or its email when it has no number.
	 */
	@Override
	public String toString() {
		return getFirstname() + " " + getLastname() + " "
				+ (getPhonenumber().length() > 0 ? getPhonenumber() : getEmailaddress());
	}
}
