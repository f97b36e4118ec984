package com.jalmevik.campaign;

/**
 * Hands the position of the previous campaign picked in the list.
 */
public interface Previous_campaign_email_selection {
	public void selected_data(int position);
}
