package com.jalmevik.socialnetgate;

/**
 * Flags shared between screens for the life of the process.
 */
public class Static_data {
	/** Set by SplashScreen before it opens the intro slider. */
	public static boolean firsttime;
	/** Set while a popup of SignupActivityResult is showing. */
	public static boolean isPopupshowed;
	/** Asks the next screen to open on the "Your business" part. */
	public static boolean showYourBusiness;
	/** True when the user has no business yet (set by YourBusinessEcosystem). */
	public static boolean isBusinessempty;
}
