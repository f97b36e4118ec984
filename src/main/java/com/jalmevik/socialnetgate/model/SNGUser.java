/*
 * Holds one account's profile, contact, address, social-network and counter values as plain
 * Strings, set and read through a no-argument constructor and get/set pairs. No method checks,
 * converts or derives anything, so most getters return exactly what the matching setter last
 * stored, or null before any set. Apart from birth_date, every field has package access, so other
 * classes in this package can read or write them without going through the accessors. No call
 * order is required: any value can be set or read at any time.
 */
package com.jalmevik.socialnetgate.model;

/**
 * Implements no interface and overrides neither equals, hashCode nor toString, so two instances
 * holding identical values compare unequal, and printing one shows only the class name and
 * identity hash.
 */
public class SNGUser {
	String business_alert;
	/**
	 * The only private field here, so other classes reach it solely through getBirth_date and
	 * setBirth_date; it stays a String with no date parsing or format check.
	 */
	private String birth_date;
	/**
	 * Counts and totals such as this one, totalscore, the friend, follower and connection counts
	 * and profilecomplete_percentage are Strings, so any arithmetic or comparison needs the caller
	 * to parse them and to handle null or non-numeric text.
	 */
	String total_netcoins;
	String userstatus;
	String business_id;
	/**
	 * Email, SMS and per-network text values are stored verbatim, with no trimming or length limit
	 * applied here.
	 */
	String email_text; 
	String sms_text; 
	String facebook_text; 
	String twitter_text; 
	String linkedin_text; 
	String facebook_friends;
	String twitter_followers; 
	String linkedin_connections ; 
	String google_contacts; 
	String blog_update;
	String sm_warnings; 
	String blog_rename;
	String inbound_email;
	String inbound_phone;
	String bp_assigned;
	String plan;
	String board_header;
	/**
	 * Accessor names keep the field's underscore and lower-case tail, so JavaBeans introspection
	 * derives a property name identical to the field name; for example, getInbound_phone yields
	 * the property inbound_phone.
	 */
	public String getInbound_phone() {
		return inbound_phone;
	}
	public void setInbound_phone(String inbound_phone) {
		this.inbound_phone = inbound_phone;
	}
	
	/**
	 * The only constructor and it takes nothing, so every field starts null until a setter or
	 * same-package code assigns it; reflection-based tools that instantiate first and then call
	 * setters can use it.
	 */
	public SNGUser(){}

	public String getBp_assigned() {
		return bp_assigned;
	}
	public String getInbound_email() {
		return inbound_email;
	}
	public void setInbound_email(String inbound_email) {
		this.inbound_email = inbound_email;
	}
	public void setBp_assigned(String bp_assigned) {
		this.bp_assigned = bp_assigned;
	}
	public String getPlan() {
		return plan;
	}
	public void setPlan(String plan) {
		this.plan = plan;
	}
	public String getBusiness_alert() {
		return business_alert;
	}
	public void setBusiness_alert(String business_alert) {
		this.business_alert = business_alert;
	}
	public String getBoard_header() {
		return board_header;
	}
	public void setBoard_header(String board_header) {
		this.board_header = board_header;
	}
	public String getSms_text() {
		return sms_text;
	}
	public void setSms_text(String sms_text) {
		this.sms_text = sms_text;
	}
	public String getEmail_text() {
		return email_text;
	}
	public void setEmail_text(String email_text) {
		this.email_text = email_text;
	}
	public String getFacebook_text() {
		return facebook_text;
	}
	public void setFacebook_text(String facebook_text) {
		this.facebook_text = facebook_text;
	}
	public String getTwitter_text() {
		return twitter_text;
	}
	public void setTwitter_text(String twitter_text) {
		this.twitter_text = twitter_text;
	}
	public String getLinkedin_text() {
		return linkedin_text;
	}
	public void setLinkedin_text(String linkedin_text) {
		this.linkedin_text = linkedin_text;
	}
	public String getFacebook_friends() {
		return facebook_friends;
	}
	public void setFacebook_friends(String facebook_friends) {
		this.facebook_friends = facebook_friends;
	}
	public String getTwitter_followers() {
		return twitter_followers;
	}
	public void setTwitter_followers(String twitter_followers) {
		this.twitter_followers = twitter_followers;
	}
	public String getLinkedin_connections() {
		return linkedin_connections;
	}
	public void setLinkedin_connections(String linkedin_connections) {
		this.linkedin_connections = linkedin_connections;
	}
	public String getGoogle_contacts() {
		return google_contacts;
	}
	public void setGoogle_contacts(String google_contacts) {
		this.google_contacts = google_contacts;
	}
	public String getBlog_update() {
		return blog_update;
	}
	public void setBlog_update(String blog_update) {
		this.blog_update = blog_update;
	}
	public String getSm_warnings() {
		return sm_warnings;
	}
	public void setSm_warnings(String sm_warnings) {
		this.sm_warnings = sm_warnings;
	}
	public String getBlog_rename() {
		return blog_rename;
	}
	public void setBlog_rename(String blog_rename) {
		this.blog_rename = blog_rename;
	}
	public String getBirth_date() {
		return birth_date;
	}
	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}
	String cover_photo;
	String connectmessage;
	public String getCover_photo() {
		return cover_photo;
	}
	public void setCover_photo(String cover_photo) {
		this.cover_photo = cover_photo;
	}
	String phonecontact_update ;
	public String getPhonecontact_update() {
		return phonecontact_update;
	}
	public void setPhonecontact_update(String phonecontact_update) {
		this.phonecontact_update = phonecontact_update;
	}
	/**
	 * Verification states here and in email_verify and verified are Strings, not booleans, so a
	 * check must compare text and allow for null, since this class supplies no default.
	 */
	String phone_verify ;
	public String getPhone_verify() {
		return phone_verify;
	}
	public void setPhone_verify(String phone_verify) {
		this.phone_verify = phone_verify;
	}
	
	String totalscore ;
	
	public String getTotalscore() {
		return totalscore;
	}
	public void setTotalscore(String totalscore) {
		this.totalscore = totalscore;
	}
	String firstname ;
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
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getVerified() {
		return verified;
	}
	public void setVerified(String verified) {
		this.verified = verified;
	}
	public String getEmail_verify() {
		return email_verify;
	}
	public void setEmail_verify(String email_verify) {
		this.email_verify = email_verify;
	}
	public String getProfilephoto() {
		return profilephoto;
	}
	public void setProfilephoto(String profilephoto) {
		this.profilephoto = profilephoto;
	}
	/**
	 * These fields are declared after the accessors that use them; Java field order does not
	 * affect method access, so they can be moved without changing behaviour.
	 */
	String lastname;
	String email;
	String verified;
	String email_verify;
	String profilephoto; 
	public String getAddress1() {
		return address1;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public String getAddress2() {
		return address2;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getPhonenumber() {
		return phonenumber;
	}
	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
	/**
	 * Kept as raw text and never validated as a zone ID, so converting it, for example with
	 * java.time.ZoneId.of, is left to callers and can throw on a bad value.
	 */
	public String getUser_timezone() {
		return user_timezone;
	}
	public void setUser_timezone(String user_timezone) {
		this.user_timezone = user_timezone;
	}
	/**
	 * Address parts are separate free-text Strings; because zipcode and phonenumber are never
	 * treated as numbers, leading zeros and symbols such as a plus sign are preserved, so 01234
	 * stays 01234.
	 */
	String address1;
	String address2; 
	String city; 
	String state; 
	String zipcode; 
	String country; 
	String phonenumber;
	String user_timezone;
	public String getTotal_netcoins() {
		return total_netcoins;
	}
	public void setTotal_netcoins(String total_netcoins) {
		this.total_netcoins = total_netcoins;
	}
	public String getUserstatus() {
		return userstatus;
	}
	public void setUserstatus(String userstatus) {
		this.userstatus = userstatus;
	}
	public String getBusiness_id() {
		return business_id;
	}
	public void setBusiness_id(String business_id) {
		this.business_id = business_id;
	}
	public String getFb_userid() {
		return fb_userid;
	}
	public void setFb_userid(String fb_userid) {
		this.fb_userid = fb_userid;
	}
	public String getFb_user_name() {
		return fb_user_name;
	}
	public void setFb_user_name(String fb_user_name) {
		this.fb_user_name = fb_user_name;
	}
	public String getFb_profile_photo() {
		return fb_profile_photo;
	}
	public void setFb_profile_photo(String fb_profile_photo) {
		this.fb_profile_photo = fb_profile_photo;
	}
	/**
	 * Token and secret values have public getters like every other field, so anything that reads
	 * all getters of this object also reads these.
	 */
	public String getFb_access_token() {
		return fb_access_token;
	}
	public void setFb_access_token(String fb_access_token) {
		this.fb_access_token = fb_access_token;
	}
	public String getFb_profile_url() {
		return fb_profile_url;
	}
	public void setFb_profile_url(String fb_profile_url) {
		this.fb_profile_url = fb_profile_url;
	}
	public String getTw_userid() {
		return tw_userid;
	}
	public void setTw_userid(String tw_userid) {
		this.tw_userid = tw_userid;
	}
	public String getTw_user_name() {
		return tw_user_name;
	}
	public void setTw_user_name(String tw_user_name) {
		this.tw_user_name = tw_user_name;
	}
	public String getTw_profile_photo() {
		return tw_profile_photo;
	}
	public void setTw_profile_photo(String tw_profile_photo) {
		this.tw_profile_photo = tw_profile_photo;
	}
	public String getTw_access_token() {
		return tw_access_token;
	}
	public void setTw_access_token(String tw_access_token) {
		this.tw_access_token = tw_access_token;
	}
	public String getTw_secret() {
		return tw_secret;
	}
	public void setTw_secret(String tw_secret) {
		this.tw_secret = tw_secret;
	}
	public String getTw_profile_url() {
		return tw_profile_url;
	}
	public void setTw_profile_url(String tw_profile_url) {
		this.tw_profile_url = tw_profile_url;
	}
	public String getGoogle_profile_url() {
		return google_profile_url;
	}
	public void setGoogle_profile_url(String google_profile_url) {
		this.google_profile_url = google_profile_url;
	}
	public String getGoogle_profile_photo() {
		return google_profile_photo;
	}
	public void setGoogle_profile_photo(String google_profile_photo) {
		this.google_profile_photo = google_profile_photo;
	}
	public String getGoogle_name() {
		return google_name;
	}
	public void setGoogle_name(String google_name) {
		this.google_name = google_name;
	}
	public String getLn_profile_url() {
		return ln_profile_url;
	}
	public void setLn_profile_url(String ln_profile_url) {
		this.ln_profile_url = ln_profile_url;
	}
	public String getLn_profile_photo() {
		return ln_profile_photo;
	}
	public void setLn_profile_photo(String ln_profile_photo) {
		this.ln_profile_photo = ln_profile_photo;
	}
	public String getLn_access_token() {
		return ln_access_token;
	}
	public void setLn_access_token(String ln_access_token) {
		this.ln_access_token = ln_access_token;
	}
	public String getLn_secret() {
		return ln_secret;
	}
	public void setLn_secret(String ln_secret) {
		this.ln_secret = ln_secret;
	}
	public String getLn_userid() {
		return ln_userid;
	}
	public void setLn_userid(String ln_userid) {
		this.ln_userid = ln_userid;
	}
	public String getLn_name() {
		return ln_name;
	}
	public void setLn_name(String ln_name) {
		this.ln_name = ln_name;
	}
	public String getSocialnetgateblog_user() {
		return socialnetgateblog_user;
	}
	public void setSocialnetgateblog_user(String socialnetgateblog_user) {
		this.socialnetgateblog_user = socialnetgateblog_user;
	}
	public String getSocialnetgateblog_url() {
		return socialnetgateblog_url;
	}
	public void setSocialnetgateblog_url(String socialnetgateblog_url) {
		this.socialnetgateblog_url = socialnetgateblog_url;
	}
	
	/**
	 * Reads profilephoto rather than a field of its own name, so it returns the same value as
	 * getProfilephoto and follows setProfilephoto.
	 */
	public String getUserprofilephoto() {
		return profilephoto;
	}
	public void setUserprofilephoto(String userprofilephoto) {
	}
	String userprofilephoto; 
	public String getConnectmessage() {
		return connectmessage;
	}
	public void setConnectmessage(String connectmessage) {
		this.connectmessage = connectmessage;
	}

	String profilecomplete_percentage;
	public String getProfilecomplete_percentage() {
		return profilecomplete_percentage;
	}
	public void setProfilecomplete_percentage(String profilecomplete_percentage) {
		this.profilecomplete_percentage = profilecomplete_percentage;
	}
	/**
	 * The fb_, tw_, ln_ and google_ prefixes group these fields by network; the tw_ and ln_ groups
	 * each carry a secret alongside an access token, the fb_ group carries a token only, and the
	 * google_ group carries neither.
	 */
	String fb_userid;
	String fb_user_name; 
	String fb_profile_photo; 
	String fb_access_token; 
	String fb_profile_url; 
	String tw_userid; 
	String tw_user_name; 
	String tw_profile_photo; 
	String tw_access_token; 
	String tw_secret; 
	String tw_profile_url;
	String google_profile_url; 
	String google_profile_photo; 
	String google_name; 
	String ln_profile_url; 
	String ln_profile_photo; 
	String ln_access_token; 
	String ln_secret; 
	String ln_userid; 
	String ln_name; 
	String socialnetgateblog_user; 
	String socialnetgateblog_url; 
}
