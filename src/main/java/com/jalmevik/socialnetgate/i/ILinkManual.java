/*
 * Declares one void method, setLink, which receives a link string and a text string.
 */
package com.jalmevik.socialnetgate.i;

public interface ILinkManual {
	public void setLink(String link, String text);
}
