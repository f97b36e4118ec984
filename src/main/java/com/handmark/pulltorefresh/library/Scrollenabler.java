/*
 * Declares one no-argument callback, Scrollcallback(), that implementers supply, returning
 * nothing.
 */
package com.handmark.pulltorefresh.library;

public interface Scrollenabler {
	public void Scrollcallback();
}
