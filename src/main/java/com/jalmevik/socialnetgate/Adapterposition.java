package com.jalmevik.socialnetgate;

/**
 * Lets a list adapter ask its screen to remove the row at a position.
 */
public interface Adapterposition {
	public void position_to_remove(int position);
}
