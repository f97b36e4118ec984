package com.jalmevik.socialnetgate.model;

import java.io.Serializable;

/**
 * One business of the user, filled by Gson from a "userBusiness" entry, so each field name is its
 * JSON key. Serializable because it travels in the "business" Intent extra. The screens use id and
 * business_id as the same key, so the reply must give both the same value. The *_token fields and
 * socialnetgateblog_url tell which networks and board the business has connected; inbound_email
 * and inbound_phone are its SNG email and dedicated number.
 */
public class UserBusiness implements Serializable {

	private String id;
	private String business_id;
	private String businessname;
	private String profilename;
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String zipcode;
	private String country;
	private String description;
	private String phonenumber;
	private String logo;
	private String inbound_email;
	private String inbound_phone;
	private String facebook_pageaccesstoken;
	private String tw_access_token;
	private String gp_access_token;
	private String ln_access_token;
	private String yt_access_token;
	private String flickr_token;
	private String socialnetgateblog_url;

	public String getId() {
		return id;
	}

	public String getBusiness_id() {
		return business_id;
	}

	public String getBusinessname() {
		return businessname;
	}

	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}

	public String getProfilename() {
		return profilename;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZipcode() {
		return zipcode;
	}

	public String getCountry() {
		return country;
	}

	public String getDescription() {
		return description;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public String getLogo() {
		return logo;
	}

	public String getInbound_email() {
		return inbound_email;
	}

	public void setInbound_email(String inbound_email) {
		this.inbound_email = inbound_email;
	}

	public String getInbound_phone() {
		return inbound_phone;
	}

	public String getFacebook_pageaccesstoken() {
		return facebook_pageaccesstoken;
	}

	public String getTw_access_token() {
		return tw_access_token;
	}

	public String getGp_access_token() {
		return gp_access_token;
	}

	public String getLn_access_token() {
		return ln_access_token;
	}

	public String getYt_access_token() {
		return yt_access_token;
	}

	public String getFlickr_token() {
		return flickr_token;
	}

	public String getSocialnetgateblog_url() {
		return socialnetgateblog_url;
	}
}
