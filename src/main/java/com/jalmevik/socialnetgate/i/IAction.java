/*
 * Declares one no-argument void method, someAction, which neither receives nor returns a value.
 */
package com.jalmevik.socialnetgate.i;

public interface IAction {
	public void someAction();
}
