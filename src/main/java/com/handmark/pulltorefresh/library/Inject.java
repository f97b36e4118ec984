/*
 * Declares one no-argument callback, report(), that implementers supply, returning nothing.
 */
package com.handmark.pulltorefresh.library;

public interface Inject {
	public void report();
}
