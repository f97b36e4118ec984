/*
 * Declares one no-argument void method, getmoredata, which returns nothing to its caller.
 */
package com.jalmevik.socialnetgate.i;

public interface IGetmore {
	public void getmoredata();
}
