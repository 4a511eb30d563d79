package com.baoyz.swipemenulistview;

// Stands in for SwipeMenuListView's SwipeMenu: the buttons of one row's menu, made for the row's
// view type.

import java.util.ArrayList;
import java.util.List;

/**
 * Built without the Context that the library's SwipeMenu constructor takes.
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
	private int viewType;

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}

	public int getViewType() {
		return viewType;
	}

	void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
