/* Stand-in for the Facebook SDK's AccessToken: no Facebook user ever logs in here, so there is never a current token. */
package com.facebook;

public final class AccessToken {

	private final String token;

	private AccessToken(String token) {
		this.token = token;
	}

	/** The logged-in user's token: null, as nobody logs in to Facebook through the stand-in. */
	public static AccessToken getCurrentAccessToken() {
		return null;
	}

	public String getToken() {
		return token;
	}
}
