package com.baoyz.swipemenulistview;

// Stands in for SwipeMenuListView's SwipeMenuItem: one menu button (title, colours, width).

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	String title;
	int titleColor;
	int titleSize;
	int width;
	Drawable background;

	/**
	 * Ignores the context, which the library keeps for its resource-id setters.
	 */
	public SwipeMenuItem(Context context) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
	}

	/** 单位 sp */
	public void setTitleSize(int size) {
		this.titleSize = size;
	}

	/** 单位 px */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}
}
