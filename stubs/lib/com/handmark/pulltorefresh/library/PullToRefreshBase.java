package com.handmark.pulltorefresh.library;

// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library, the app's fork): a
// vertical box of a refresh row, the refreshable view and a load-more row. Pulling down at the top
// (or up at the bottom in Mode.BOTH) past 50dp and letting go calls the refresh listener.

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/**
		 * Only these two modes exist here; the library also has DISABLED, PULL_FROM_END and
		 * MANUAL_REFRESH_ONLY.
		 */
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** 刷新行和加载行上的文字 */
	public class LoadingLayoutProxy {
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
		}
	}

	private T refreshableView;
	protected final FrameLayout wrapper;
	private final TextView header;
	private final TextView footer;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private CharSequence lastUpdatedLabel;
	private boolean refreshing;
	private float downY;
	private int pullDirection;// 1 下拉, -1 上拉, 0 没有拉
	private final int touchSlop;
	private final int refreshHeight;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		header = newRow(context);
		footer = newRow(context);
		wrapper = new FrameLayout(context);
		T view = createRefreshableView(context, attrs);
		wrapper.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(header);
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer);
		refreshableView = view;
	}

	private static TextView newRow(Context context) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return row;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	/** 布局文件里写在本控件内的子 View 放进可刷新的 View（如 ScrollView）里 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			// When the refreshable view is not a ViewGroup, the child stays in this box here,
			// while the library throws UnsupportedOperationException.
			super.addView(child, index, params);
		}
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return new LoadingLayoutProxy();
	}

	/** 代码触发一次下拉刷新 */
	public void smoothScrollPull() {
		startRefresh(1);
	}

	public void onRefreshComplete() {
		// The rows drop to zero height at once, while the library scrolls its header back with an
		// animation.
		refreshing = false;
		showRow(header, 0, "");
		showRow(footer, 0, "");
	}

	private void startRefresh(int direction) {
		refreshing = true;
		if (direction > 0) {
			showRow(header, refreshHeight, "正在刷新...");
		} else {
			showRow(footer, refreshHeight, "正在加载...");
		}
		if (listener != null) {
			listener.onRefresh(this);
		} else if (listener2 != null) {
			if (direction > 0) {
				listener2.onPullDownToRefresh(this);
			} else {
				listener2.onPullUpToRefresh(this);
			}
		}
	}

	private void showRow(TextView row, int height, String status) {
		row.setText(lastUpdatedLabel == null || height == 0 ? status : status + "\n" + lastUpdatedLabel);
		row.getLayoutParams().height = height;
		row.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pullDirection = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && pullDirection == 0) {
			float dy = ev.getY() - downY;
			if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
				pullDirection = 1;
			} else if (dy < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
				pullDirection = -1;
			}
		}
		return pullDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onInterceptTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == 0) {
				onInterceptTouchEvent(ev);
			}
			int pulled = (int) Math.max(0, (ev.getY() - downY) * pullDirection / 2);
			if (pullDirection > 0) {
				showRow(header, pulled, pulled >= refreshHeight ? "释放立即刷新" : "下拉刷新");
			} else if (pullDirection < 0) {
				showRow(footer, pulled, pulled >= refreshHeight ? "释放立即加载" : "上拉加载更多");
			}
			return true;
		default:// UP, CANCEL
			int direction = pullDirection;
			pullDirection = 0;
			TextView row = direction > 0 ? header : footer;
			if (direction != 0 && ev.getAction() == MotionEvent.ACTION_UP
					&& row.getLayoutParams().height >= refreshHeight) {
				startRefresh(direction);
			} else if (!refreshing) {
				onRefreshComplete();
			}
			return true;
		}
	}
}
