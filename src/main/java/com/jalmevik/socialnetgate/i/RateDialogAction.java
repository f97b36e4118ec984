/*
 * Declares one no-argument void method, navigate, which returns nothing to its caller.
 */
package com.jalmevik.socialnetgate.i;

public interface RateDialogAction {
	public void navigate();
}
