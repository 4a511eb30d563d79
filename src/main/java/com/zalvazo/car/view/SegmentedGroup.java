/*
 * A RadioGroup for a horizontal segmented selector. Only the code-built constructor sets
 * horizontal; the layout constructor uses the attributes.
 */
package com.zalvazo.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 分段选择条：一组横向排列的 RadioButton，选中项切换页面
 */
public class SegmentedGroup extends RadioGroup {

	public SegmentedGroup(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
