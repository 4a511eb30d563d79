package com.handmark.pulltorefresh.library;

// Stands in for Android-PullToRefresh's PullToRefreshScrollView: a pull-to-refresh ScrollView; the
// child written inside it in a layout goes into the ScrollView.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout attributes are not passed on, while the library builds its ScrollView with
		// them.
		return new ScrollView(context);
	}
}
