/*
 * A TextView with a zero-offset 3dp shadow, so a translucent dark halo outlines every glyph it
 * draws.
 */
package com.zalvazo.car.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带描边的文字（用一圈深色阴影勾出轮廓），在图片背景上也看得清
 */
public class StrokeTextView extends TextView {

	public StrokeTextView(Context context) {
		this(context, null);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShadowLayer(3 * getResources().getDisplayMetrics().density, 0, 0, Color.parseColor("#99000000"));
	}
}
