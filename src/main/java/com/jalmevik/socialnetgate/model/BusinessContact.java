package com.jalmevik.socialnetgate.model;

/**
 * A business offered as a contact filter, filled by Gson from a "result" entry. checked is "yes"
 * or "no".
 */
public class BusinessContact {

	private String id;
	private String businessname;
	private String checked;

	public String getId() {
		return id;
	}

	public String getBusinessname() {
		return businessname;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}
}
