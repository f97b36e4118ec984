/*
 * Declares one void method, onPageSelected, which receives a single int position.
 */
package com.jalmevik.socialnetgate.api;

public interface PageChangeListener {
	public void onPageSelected(int position);
}
