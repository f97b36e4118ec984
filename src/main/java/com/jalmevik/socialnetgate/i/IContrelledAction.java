/*
 * Declares three void methods with identical signatures, each receiving a single Serializable
 * argument and returning nothing.
 */
package com.jalmevik.socialnetgate.i;

import java.io.Serializable;

public interface IContrelledAction {
	public void pagesActionFacebook(Serializable json);
	public void pagesActionGoogle(Serializable Json);
	public void pagesActionFlickr(Serializable Json);
}
