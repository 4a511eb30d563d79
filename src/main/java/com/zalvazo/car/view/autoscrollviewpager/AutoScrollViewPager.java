/*
 * A ViewPager that moves forward one page per interval once startAutoScroll is called, wraps from
 * the last page to the first, reports single taps as page clicks and can stretch the page-change
 * animation. A Handler reposts the scroller Runnable. Attaching to a window restarts it if auto
 * scroll was started, and detaching stops it. Taps come from a GestureDetector fed in
 * dispatchTouchEvent, next to normal paging.
 */
package com.zalvazo.car.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动翻页的 ViewPager：startAutoScroll 按间隔翻到下一页（最后一页后回到第一页），
 * 点击页面时回调 OnPageClickListener，setScrollFactgor 按倍数放慢翻页动画
 */
public class AutoScrollViewPager extends ViewPager {

	public interface OnPageClickListener {
		void onPageClick(AutoScrollViewPager autoScrollPager, int position);
	}

	private int interval;
	/**
	 * Records that auto scroll was requested so onAttachedToWindow can resume it. Nothing in this
	 * class sets it back to false.
	 */
	private boolean autoScrolling;
	private OnPageClickListener onPageClickListener;
	private final Handler handler = new Handler();
	private final Runnable scroller = new Runnable() {
		@Override
		public void run() {
			// Pages only with two or more items. With no adapter or a single page it keeps
			// reposting and checks again next time.
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			handler.postDelayed(this, interval);
		}
	};
	private final GestureDetector tapDetector;

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Reports the item current at tap time, which is the page on screen.
				if (onPageClickListener != null)
					onPageClickListener.onPageClick(AutoScrollViewPager.this, getCurrentItem());
				return true;
			}
		});
	}

	public void startAutoScroll(int interval) {
		this.interval = interval;
		this.autoScrolling = true;
		// Removing first makes a repeat call restart the countdown instead of adding a second
		// loop.
		handler.removeCallbacks(scroller);
		handler.postDelayed(scroller, interval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScrolling) {
			handler.removeCallbacks(scroller);
			handler.postDelayed(scroller, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops reposting while detached, so the loop does not run for a view that is off screen.
		handler.removeCallbacks(scroller);
		super.onDetachedFromWindow();
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.onPageClickListener = listener;
	}

	/** 翻页动画时长乘以 factor */
	public void setScrollFactgor(final double factor) {
		try {
			// Replaces ViewPager's private scroller by reflection and reuses its private
			// interpolator, so only the duration changes. If either field is absent, the call
			// throws IllegalStateException.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			field.set(this, new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					// Every scroll duration is scaled and truncated: factor 2.5 turns 200ms into
					// 500ms.
					super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event first, and ViewPager still gets the event, so swipes keep
		// working.
		tapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
