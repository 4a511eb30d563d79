package com.swipelayout.lib;

// Stands in for com.swipelayout.lib's AbsCoordinatorLayout: a row that holds background buttons and
// a SwipeLayout foreground; a sideways drag moves the foreground, a tap is a normal click.
// Subclasses place their views in doInitialViewsLocation (after layout) and hear the drag in
// onTranslateChange.

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class AbsCoordinatorLayout extends FrameLayout {

	private float downX, downY, startX;
	private boolean dragging;

	public AbsCoordinatorLayout(Context context) {
		super(context);
	}

	public AbsCoordinatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AbsCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public abstract void doInitialViewsLocation();

	public abstract void onTranslateChange(float translated, int width, float percentage);

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		doInitialViewsLocation();
	}

	/** 复用的行回到关闭状态 */
	public void sync() {
		SwipeLayout foreground = foreground();
		if (foreground != null) {
			foreground.close();
		}
	}

	private SwipeLayout foreground() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child instanceof SwipeLayout) {
				return (SwipeLayout) child;
			}
		}
		return null;
	}

	/** 横向拖动超过阈值后开始拖；返回是否正在拖 */
	private boolean track(MotionEvent ev) {
		SwipeLayout foreground = foreground();
		if (foreground == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startX = foreground.getTranslationX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!dragging && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				setPressed(false);
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (dragging) {
				foreground.dragTo(startX + dx);
				int width = foreground.getWidth();
				onTranslateChange(foreground.getTranslationX(), width,
						width == 0 ? 0 : Math.abs(foreground.getTranslationX()) / width);
			}
			break;
		default:// UP, CANCEL
			if (dragging) {
				foreground.settle();
				dragging = false;
				return true;
			}
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (track(ev)) {
			return true;
		}
		// 不可点击时也要收下 DOWN，才能收到后面的拖动
		return super.onTouchEvent(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
	}
}
