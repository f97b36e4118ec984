package com.jalmevik.campaign;

/**
 * Asks for the next page of previous campaigns when their list is scrolled to the end.
 */
public interface Previous_campaign_interface {
	public void load_More();
}
