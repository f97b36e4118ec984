/*
 * Declares a callback that hands an email chat model to its implementer.
 */
package com.jalmevik.engage.api;

import com.jalmevik.engage.model.Email_chat_model;

public interface Email_click {
	public void loadaction(Email_chat_model chat_model);
}
