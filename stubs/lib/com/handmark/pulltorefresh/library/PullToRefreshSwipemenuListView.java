package com.handmark.pulltorefresh.library;

// Stands in for the app's pull-to-refresh fork's PullToRefreshSwipemenuListView: a pull-to-refresh
// box around a com.baoyz.swipemenulistview.SwipeMenuListView (getRefreshableView returns it).

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipemenuListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshSwipemenuListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipemenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new SwipeMenuListView(context);
	}
}
