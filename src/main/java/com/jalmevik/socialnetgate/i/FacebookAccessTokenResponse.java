/*
 * Declares one void method, getAccessToken, which receives a token string rather than returning
 * one.
 */
package com.jalmevik.socialnetgate.i;

public interface FacebookAccessTokenResponse {
	void getAccessToken(String token);
}
