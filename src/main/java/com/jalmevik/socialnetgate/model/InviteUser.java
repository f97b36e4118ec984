/*
 * Serializable pair of strings. The constructor stores its first argument, name, as message and
 * its second, status, as refid.
 */
package com.jalmevik.socialnetgate.model;

import java.io.Serializable;

public class InviteUser implements Serializable{


	private static final long serialVersionUID = 1L;
	public InviteUser(String name,String status){
		setMessage(name);
		setRefid(status);
	}

	String message;
	String refid;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRefid() {
		return refid;
	}

	public void setRefid(String refid) {
		this.refid = refid;
	}
}
