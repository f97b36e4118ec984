/*
 * Declares one void method, fetchAlphabets, which receives a single alphabet string.
 */
package com.jalmevik.socialnetgate.i;

public interface IFetchContacts {
	public void fetchAlphabets(String alphabet);

}
