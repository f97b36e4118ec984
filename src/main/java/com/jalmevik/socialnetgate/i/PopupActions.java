/*
 * Declares one void method, clickeditem, which receives an int position.
 */
package com.jalmevik.socialnetgate.i;

public interface PopupActions {
	public void clickeditem(int position);
}
