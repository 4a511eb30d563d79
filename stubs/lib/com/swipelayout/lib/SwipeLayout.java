package com.swipelayout.lib;

// Stands in for com.swipelayout.lib's SwipeLayout: the row's foreground, dragged sideways by its
// AbsCoordinatorLayout; it rests at one of its anchor offsets (0 = closed).

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

	private int[] anchors = {0};

	public SwipeLayout(Context context) {
		super(context);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 可以停住的横向偏移（像素），例如 anchor(-删除按钮宽度, 0) */
	public void anchor(int... offsets) {
		anchors = offsets;
	}

	/** 拖到 x，限制在最左与最右的停靠点之间 */
	void dragTo(float x) {
		float min = 0, max = 0;
		for (int a : anchors) {
			min = Math.min(min, a);
			max = Math.max(max, a);
		}
		setTranslationX(Math.max(min, Math.min(max, x)));
	}

	/** 松手后停到最近的停靠点 */
	void settle() {
		float x = getTranslationX();
		int nearest = 0;
		for (int a : anchors) {
			if (Math.abs(a - x) < Math.abs(nearest - x)) {
				nearest = a;
			}
		}
		animate().translationX(nearest).setDuration(150).start();
	}

	void close() {
		animate().cancel();
		setTranslationX(0);
	}
}
