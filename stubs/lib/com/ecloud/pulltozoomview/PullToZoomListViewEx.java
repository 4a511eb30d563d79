package com.ecloud.pulltozoomview;

// Stands in for PullToZoomView's PullToZoomListViewEx: a ListView whose list header is a picture
// (the zoom view) with a header view under it; pulling down at the top makes the picture taller
// and letting go puts it back. The layouts come from app:stub_zoomView, app:stub_headerView and
// app:stub_footerView (res/values/stubs.xml).

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class PullToZoomListViewEx extends ListView {

	private final LinearLayout headerContainer;
	private View zoomView;
	private View headerView;
	private View footerView;
	private int zoomHeight;
	private float downY = -1;

	public PullToZoomListViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerContainer = new LinearLayout(context);
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomListViewEx);
		int zoomLayout = a.getResourceId(R.styleable.PullToZoomListViewEx_stub_zoomView, 0);
		int headerLayout = a.getResourceId(R.styleable.PullToZoomListViewEx_stub_headerView, 0);
		int footerLayout = a.getResourceId(R.styleable.PullToZoomListViewEx_stub_footerView, 0);
		a.recycle();
		if (zoomLayout != 0) {
			zoomView = inflater.inflate(zoomLayout, headerContainer, false);
		} else {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
			zoomView = image;
		}
		headerContainer.addView(zoomView);
		if (headerLayout != 0) {
			headerView = inflater.inflate(headerLayout, headerContainer, false);
			headerContainer.addView(headerView);
		}
		addHeaderView(headerContainer);
		if (footerLayout != 0) {
			footerView = inflater.inflate(footerLayout, this, false);
			addFooterView(footerView);
		}
	}

	public View getZoomView() {
		return zoomView;
	}

	public View getHeaderView() {
		return headerView;
	}

	public View getFooterView() {
		return footerView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			boolean atTop = getFirstVisiblePosition() == 0 && headerContainer.getTop() >= 0;
			if (downY == -1 || !atTop) {
				downY = ev.getY();
				break;
			}
			if (zoomHeight == 0) {
				zoomHeight = zoomView.getHeight();
			}
			int extra = (int) ((ev.getY() - downY) / 2);
			if (extra > 0) {
				setZoomHeight(zoomHeight + extra);
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		default:// UP, CANCEL
			downY = -1;
			// The picture snaps back at once, while the library animates it back to its first
			// height.
			if (zoomHeight > 0 && zoomView.getHeight() != zoomHeight) {
				setZoomHeight(zoomHeight);
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setZoomHeight(int height) {
		zoomView.getLayoutParams().height = height;
		zoomView.requestLayout();
	}
}
