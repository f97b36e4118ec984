package com.jalmevik.socialnetgate;

/**
 * Log tag of the campaign screen in front, and the campaign type being composed (SMS, EMAIL,
 * VOICE, PUBLISH).
 */
public class TagClass {
	public static String classtag = "SocialNetGate";
	public static String campaigntype = "";
}
