/*
 * Holds the five strings of one note. Each starts as an empty string, so a getter returns a
 * non-null value until its setter is passed null; setters accept any value unchecked.
 */
package com.jalmevik.socialnetgate.model;

public class NoteModel {
	
	
	private String id="";
	private String user_Id="";
	private String contact_Id="";
	private String notes="";
	private String inserted_date="";

	public void setid(String value){
		id=value;
	}
	public void setuser_Id(String value){
		user_Id=value;
	}
	public void setcontact_Id(String value){
		contact_Id=value;
	}
	public void setnotes(String value){
		notes=value;
	}
	public void setinserted_date(String value){
		inserted_date=value;
	}
	
	public String getid(){
		return id;
	}
	public String getuser_Id(){
		return user_Id;
	}
	public String getcontact_Id(){
		return contact_Id;
	}
	public String getnotes(){
		return notes;
	}
	public String getinserted_date(){
		return inserted_date;
	}
	
	
	}
