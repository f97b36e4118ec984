/*
 * Holds four String references for one card, an audio id, a card id, an image path and an audio
 * URL, with a plain get/set pair for each and no logic between them.
 */
package com.jalmevik.socialnetgate.model;

public class SocialCard {

	private String audioID;
	/**
	 * The explicit null matches the default for an unset field, so a card whose id was never set
	 * returns null from getCardID.
	 */
	private String cardID = null;
	private String pathCardImage;
	private String pathAudioURL;

	public String getAudioID() {
		return audioID;
	}

	public void setAudioID(String audioID) {
		this.audioID = audioID;
	}

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getPathCardImage() {
		return pathCardImage;
	}

	public void setPathCardImage(String pathCardImage) {
		this.pathCardImage = pathCardImage;
	}

	public String getPathAudioURL() {
		return pathAudioURL;
	}

	public void setPathAudioURL(String pathAudioURL) {
		this.pathAudioURL = pathAudioURL;
	}

}
