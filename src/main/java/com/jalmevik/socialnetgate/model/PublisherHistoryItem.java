/*
 * Serializable record of one publishing history entry. It holds ids, title, message, keywords,
 * schedule and status strings, a list of attachment strings, a publishing flag, and a list of
 * Addiional entries, each pairing a business_id with socialids. No method computes anything;
 * values pass through the setters and getters unchanged. Java serialization writes every field,
 * including both lists, so their runtime list objects and elements must be Serializable. With no
 * declared serialVersionUID, one is computed from the class shape, so changing the fields breaks
 * reading older copies.
 */
package com.jalmevik.socialnetgate.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublisherHistoryItem implements Serializable{

	
	/**
	 * Has no initializer, so getAttachments returns null until set. The setter stores the caller's
	 * list by reference, so later changes the caller makes to that list show here.
	 */
	private  List<String> attachments ;

	public List<String> getAttachments() {
		return attachments;
	}
	public void setAttachments(List<String> attachments) {
		this.attachments = attachments;
	}
	private  String social_media ;
	public String getSocial_media() {
		return social_media;
	}
	public void setSocial_media(String social_media) {
		this.social_media = social_media;
	}
	private  String parent_id ;
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
		private  String id ;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		private  String user_id ;
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		private  String business_id ;
		public String getBusiness_id() {
			return business_id;
		}
		public void setBusiness_id(String business_id) {
			this.business_id = business_id;
		}
		private  String title ;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		private  String message ;
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		private  String post_keywords ;
		public String getPost_keywords() {
			return post_keywords;
		}
		public void setPost_keywords(String post_keywords) {
			this.post_keywords = post_keywords;
		}
		private  String date_created ;
		public String getDate_created() {
			return date_created;
		}
		public void setDate_created(String date_created) {
			this.date_created = date_created;
		}
		/**
		 * scheduled and draft are Strings, so checking them needs equals on the expected text
		 * rather than a boolean test; only publishing below is a real boolean.
		 */
		private  String scheduled ;
		public String getScheduled() {
			return scheduled;
		}
		public void setScheduled(String scheduled) {
			this.scheduled = scheduled;
		}
		/**
		 * date_publish, date_created and date_updated are unparsed text; compare them only after
		 * parsing.
		 */
		private  String date_publish ;
		public String getDate_publish() {
			return date_publish;
		}
		public void setDate_publish(String date_publish) {
			this.date_publish = date_publish;
		}
		private  String draft ;
		public String getDraft() {
			return draft;
		}
		public void setDraft(String draft) {
			this.draft = draft;
		}
		private  String status ;
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		private  String date_updated ;
		public String getDate_updated() {
			return date_updated;
		}
		public void setDate_updated(String date_updated) {
			this.date_updated = date_updated;
		}

		private  String sngblog_post_url ;
		public String getSngblog_post_url() {
			return sngblog_post_url;
		}
		public void setSngblog_post_url(String sngblog_post_url) {
			this.sngblog_post_url = sngblog_post_url;
		}

		private  String psource ;
		public String getPsource() {
			return psource;
		}
		public void setPsource(String psource) {
			this.psource = psource;
		}

		
	private  String publish_taken ;
	public String getPublish_taken() {
		return publish_taken;
	}
	public void setPublish_taken(String publish_taken) {
		this.publish_taken = publish_taken;
	}
	
	private  String personal_board ;
	public String getPersonal_board() {
		return personal_board;
	}


	public void setPersonal_board(String personal_board) {
		this.personal_board = personal_board;
	}

	
	private  String view_user_id ;
	public String getView_user_id() {
		return view_user_id;
	}
	
	public void setView_user_id(String view_user_id) {
		this.view_user_id = view_user_id;
	}
	
	private  String synopsis ;
	public String getSynopsis() {
		return synopsis;
	}


	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	
	

	/**
	 * Defaults to false, the same value Java gives an unset boolean, and unlike the String fields
	 * it can never be null.
	 */
	boolean publishing=false;

	public boolean isPublishing() {
		return publishing;
	}
	public void setPublishing(boolean publishing) {
		this.publishing = publishing;
	}

	
	/**
	 * Reached through getAdditional and setAdditional despite the different field name. It is null
	 * until set and is stored by reference.
	 */
	private  ArrayList<Addiional> additionalObj;
	
	public  ArrayList<Addiional> getAdditional() {
		return additionalObj;
	}

	public void setAdditional( ArrayList<Addiional>  additional) {
		this.additionalObj = additional;
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing PublisherHistoryItem and holds a
	 * hidden reference to it. Serializing an Addiional on its own therefore also writes its outer
	 * item.
	 */
	public class Addiional implements java.io.Serializable{

		String business_id;
		public String getBusiness_id() {
			return business_id;
		}
		public void setBusiness_id(String business_id) {
			this.business_id = business_id;
		}
		String socialids;
		public String getSocialids() {
			return socialids;
		}
		public void setSocialids(String socialids) {
			this.socialids = socialids;
		}
		
		
		String profilename;
		public String getProfilename() {
			return profilename;
		}
		public void setProfilename(String profilename) {
			this.profilename = profilename;
		}
		
		String businessname;
		public String getBusinessname() {
			return businessname;
		}
		public void setBusinessname(String businessname) {
			this.businessname = businessname;
		}
		
		/**
		 * Joins the two fields with one space and prints "null" for unset ones. For example,
		 * business_id "12" with socialids unset gives "12 null".
		 */
		public String toString() 
		{
			return business_id + " " + socialids;
		}
	}
	
	
	private  String  personal_social_media;
	
	public String getPersonal_social_media() {
		return personal_social_media;
	}


	public void setPersonal_social_media(String personal_social_media) {
		this.personal_social_media = personal_social_media;
	}
	

	private  String  have_title;
	
	public String getHave_title() {
		return have_title;
	}


	public void setHave_title(String have_title) {
		this.have_title = have_title;
	}
	
	/**
	 * This field and businessname are separate from Addiional's fields of the same names. Setting
	 * these does not touch any entry in the list, nor the reverse.
	 */
	private  String profilename;
	
	public String getProfilename() {
		return profilename;
	}


	public void setProfilename(String profilename) {
		this.profilename = profilename;
	}
	
	private  String businessname;
	
	public String getBusinessname() {
		return businessname;
	}


	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}
	
	
}
