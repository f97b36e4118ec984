/* Stand-in for the SwipeMenuListView library's SwipeMenuCreator: fills the swipe menu of a row, per row view type. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
