/*
 * Declares two no-argument void methods, start and action, for implementers to define.
 */
package com.jalmevik.socialnetgate.i;

public interface IActivityStructure {
	public void start();

	public void action();
}
