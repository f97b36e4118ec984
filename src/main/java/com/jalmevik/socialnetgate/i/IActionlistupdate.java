/*
 * Declares two no-argument void methods, actionAdd and actionremoved, for implementers to provide.
 */
package com.jalmevik.socialnetgate.i;

public interface IActionlistupdate {
	public void actionAdd();
	public void actionremoved();
}
