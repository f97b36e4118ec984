/*
 * Reads three photo URL strings from a JSON object in the order photo_url, photo_url_thumb1,
 * photo_url_thumb2.
 */
package com.jalmevik.socialnetgate.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoURLs {
	
	/**
	 * getString throws at the first missing key, and the catch only prints it, so later fields
	 * stay null. For example, without photo_url_thumb1, photo_url is set while both thumbnails
	 * stay null.
	 */
	public PhotoURLs(JSONObject jsonObject) {
		try {
			setPhoto_url(jsonObject.getString("photo_url"));
			setPhoto_url_thumb1(jsonObject.getString("photo_url_thumb1"));	
			setPhoto_url_thumb2(jsonObject.getString("photo_url_thumb2"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	//photo_url
	String photo_url;
	public String getPhoto_url(){
		return this.photo_url;
	}
	public void setPhoto_url(String value){
		this.photo_url=value;
	}
	
	//photo_url_thumb1
	String photo_url_thumb1;
	public String getPhoto_url_thumb1(){
		return this.photo_url_thumb1;
	}
	public void setPhoto_url_thumb1(String value){
		this.photo_url_thumb1=value;
	}
	
	//photo_url_thumb2
	String photo_url_thumb2;
	public String getPhoto_url_thumb2(){
		return this.photo_url_thumb2;
	}
	public void setPhoto_url_thumb2(String value){
		this.photo_url_thumb2=value;
	}
}
