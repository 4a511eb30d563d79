/*
 * Draws a caller-chosen drawable as a full-width bar under every item of a vertical list.
 * getItemOffsets reserves mSize pixels below each item, and onDraw paints the drawable into
 * exactly that strip, the last item included.
 */
package com.zalvazo.car.ui.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表条目下方的横向分隔条：Builder 给出分隔条的图片(drawable)和高度(size，像素)
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable mDivider;
	private final int mSize;

	private HorizontalDividerItemDecoration(Builder builder) {
		// The drawable is resolved when the object is built, so drawable() must be called before
		// build(); the default id 0 names no resource.
		mDivider = builder.context.getResources().getDrawable(builder.drawableId);
		mSize = builder.size;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
			mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Without a size() call mSize is 0, so no space is reserved and the bar has zero height.
		outRect.set(0, 0, 0, mSize);
	}

	public static class Builder {

		private final Context context;
		private int drawableId;
		private int size;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder drawable(int drawableId) {
			this.drawableId = drawableId;
			return this;
		}

		public Builder size(int size) {
			this.size = size;
			return this;
		}

		public HorizontalDividerItemDecoration build() {
			return new HorizontalDividerItemDecoration(this);
		}
	}
}
