package com.baoyz.swipemenulistview;

// Stands in for SwipeMenuListView's SwipeMenuCreator: fills the menu of one row.

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
