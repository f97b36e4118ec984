/*
 * Holds one user record's id, names, email, photos, status and assignment values as private
 * Strings with get/set pairs. Most getters return the stored field unchanged; the first- and
 * last-name getters return placeholder text when no first name is set. Setters store whatever they
 * receive, null included.
 */
package com.jalmevik.socialnetgate.model;

public class User {
private String id;
private String bp_assigned;
private String email;
private String lastupdate;
private String c_mode;
private String assigned;
/**
 * Flags such as active, resend, assigned and status are Strings, so callers compare text and must
 * handle null themselves.
 */
private String active;
private String resend; 
private String firstname; 
private String lastname;
private String userprofilephoto; 
public String getUserprofilephoto() {
	return userprofilephoto;
}
public void setUserprofilephoto(String userprofilephoto) {
	this.userprofilephoto = userprofilephoto;
}
public String getResend() {
	return resend;
}
public void setResend(String resend) {
	this.resend = resend;
}
public String getRequested_dt() {
	return requested_dt;
}
public void setRequested_dt(String requested_dt) {
	this.requested_dt = requested_dt;
}
private String requested_dt; 
private String profilephoto; 
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getBp_assigned() {
	return bp_assigned;
}
public void setBp_assigned(String bp_assigned) {
	this.bp_assigned = bp_assigned;
}
public String getEmail() {
	return email;
}
public void setEmail(String email) {
	this.email = email;
}
public String getLastupdate() {
	return lastupdate;
}
public void setLastupdate(String lastupdate) {
	this.lastupdate = lastupdate;
}
public String getC_mode() {
	return c_mode;
}
public void setC_mode(String c_mode) {
	this.c_mode = c_mode;
}
public String getAssigned() {
	return assigned;
}
public void setAssigned(String assigned) {
	this.assigned = assigned;
}
public String getActive() {
	return active;
}
public void setActive(String active) {
	this.active = active;
}
/**
 * With firstname null this returns No rather than null, so through this class a missing first name
 * can't be told apart from one set to the text No.
 */
public String getFirstname() {
	return firstname == null ? "No" : firstname;
}
public void setFirstname(String firstname) {
	this.firstname = firstname;
}
/**
 * Tests firstname, not lastname: with firstname null it returns Name, so together with
 * getFirstname the pair reads No Name; otherwise it returns lastname as stored, which may still be
 * null.
 */
public String getLastname() {
	return firstname ==null ? "Name": lastname;
}
public void setLastname(String lastname) {
	this.lastname = lastname;
}
public String getProfilephoto() {
	return profilephoto;
}
public void setProfilephoto(String profilephoto) {
	this.profilephoto = profilephoto;
}
public String getBusiness_profiles() {
	return business_profiles;
}
public void setBusiness_profiles(String business_profiles) {
	this.business_profiles = business_profiles;
}
private String business_profiles; 
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
private String status; 
}
