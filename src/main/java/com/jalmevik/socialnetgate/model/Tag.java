/*
 * Represents one tag by its name, id and a checked String, plus an owning user id, a creation date
 * and a separate boolean flag, each with a plain get/set pair.
 */
package com.jalmevik.socialnetgate.model;

public class Tag {
	 String tagname;
	 String checked = "";
	private String snguserid;
	private String created_date;
	/**
	 * Independent of the checked String: neither setter updates the other, so the two can
	 * disagree.
	 */
	private boolean checked_flag = false;
	 String id;
	/**
	 * The only constructor, so no Tag exists without these arguments, and because it always calls
	 * setChecked, the field's initial value is replaced, by null if null is passed; all three
	 * parameters are Strings ordered name, id, checked, so swapping two still compiles.
	 */
	public Tag(String tagName, String id, String checked) {
		setTagname(tagName);
		setChecked(checked);
		setId(id);;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTagname() {
		return tagname;
	}
	public void setTagname(String tagname) {
		this.tagname = tagname;
	}
	public String getChecked() {
		return checked;
	}
	public void setChecked(String checked) {
		this.checked = checked;
	}
	public String getSnguserid() {
		return snguserid;
	}
	public void setSnguserid(String snguserid) {
		this.snguserid = snguserid;
	}
	public String getCreated_date() {
		return created_date;
	}
	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}
	public boolean isChecked_flag() {
		return checked_flag;
	}
	public void setChecked_flag(boolean checked_flag) {
		this.checked_flag = checked_flag;
	}
}
