/*
 * A GridView measured with a huge AT_MOST height so every row is laid out and its height matches
 * its content.
 */
package com.zalvazo.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容全部展开的 GridView，用于列表头或 ScrollView 中
 */
public class WrapGridView extends GridView {

	public WrapGridView(Context context) {
		super(context);
	}

	public WrapGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The mode uses the top two bits of a MeasureSpec, so MAX_VALUE >> 2 is the largest size
		// it can carry.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
