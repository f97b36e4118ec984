/*
 * Declares three void methods, each receiving the same pair of a message string and an int id.
 */
package com.jalmevik.socialnetgate.i;

public interface IActionWithMessageID {
	public void someAction(String message, int id);
	public void removedata(String message,int id);
	public void removeAction(String message, int id);
}
