/*
 * A ListView measured with a huge AT_MOST height so it lays out every row, taking its full content
 * height instead of scrolling.
 */
package com.zalvazo.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容全部展开、自己不滚动的 ListView，用于 ScrollView 中
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits. MAX_VALUE >> 2 is the largest size that
		// fits in the rest.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
