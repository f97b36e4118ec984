/*
 * Declares one no-argument callback, gotError(), that implementers supply, returning nothing.
 */
package com.slidingmenu.lib.errorhandler;

public interface ErrorHandler {
	 public void gotError();
}
