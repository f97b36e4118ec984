/*
 * Bundles four package-access String values for a theme, tname, displayname, tscreen and tdefault,
 * with a plain get/set pair each and no defaults, so all four start null.
 */
package com.jalmevik.socialnetgate.model;

public class Theme {
	String tname ;
	String displayname ;
	String tscreen ;
	String tdefault ;
	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	public String getDisplayname() {
		return displayname;
	}
	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}
	public String getTscreen() {
		return tscreen;
	}
	public void setTscreen(String tscreen) {
		this.tscreen = tscreen;
	}
	public String getTdefault() {
		return tdefault;
	}
	public void setTdefault(String tdefault) {
		this.tdefault = tdefault;
	}

}
