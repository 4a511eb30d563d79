/*
 * setViewPager rebuilds one TextView per adapter page and needs the adapter set first; updateTabs
 * recolours the tabs by the pager's current item. onDraw slides the underline from the current tab
 * toward the next by the scroll offset, and onPageSelected scrolls the strip to centre the chosen
 * tab.
 */
package com.astuetz;

// Stands in for PagerSlidingTabStrip (com.astuetz), with the setTextSelectColorResource of the
// app's fork: one tab per page of a ViewPager (the adapter's page titles); tapping a tab shows its
// page; the selected tab's text and the line under it take the select colour.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private ViewPager pager;
	private int textColor = 0xFF666666;
	private int selectColor = 0xFF333333;
	private int textSizeSp = 14;
	private int currentPosition;
	private float currentOffset;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			currentPosition = position;
			currentOffset = offset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			currentOffset = 0;
			updateTabs();
			View tab = tabsContainer.getChildAt(position);
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	};

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setTextSelectColorResource(int resId) {
		selectColor = getResources().getColor(resId);
		updateTabs();
	}

	/** 单位 sp */
	public void setTextSize(int textSize) {
		textSizeSp = textSize;
		updateTabs();
	}

	public void setViewPager(ViewPager viewPager) {
		if (pager != null) {
			pager.removeOnPageChangeListener(pageListener);
		}
		pager = viewPager;
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		pager.addOnPageChangeListener(pageListener);
		currentPosition = pager.getCurrentItem();
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
			tab.setTextColor(pager != null && i == pager.getCurrentItem() ? selectColor : textColor);
		}
		invalidate();
	}

	/** 选中的标签下画一条线，翻页时跟着移动 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (next != null && currentOffset > 0) {
			// Example: with the tab at 0..100, the next at 100..180 and offset 0.5, the line runs
			// from 50 to 140.
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		int lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
		indicatorPaint.setColor(selectColor);
		canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), indicatorPaint);
	}
}
