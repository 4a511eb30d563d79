package com.baoyz.swipemenulistview;

// Stands in for SwipeMenuListView's SwipeMenu: the buttons of one row's menu, made for the row's
// view type.

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	private final Context context;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
	private int viewType;

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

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
