/*
 * Declares one void method, someAction, which receives a single message string.
 */
package com.jalmevik.socialnetgate.i;

public interface IActionWithMessage {
	public void someAction(String message);
}
