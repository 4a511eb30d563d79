/*
 * Shows a centred overlay over a list in one of four looks: a spinner with loading text, an error
 * message, a no-data message, or hidden. setErrorType sets visibility, spinner, clickability and
 * text together from the type constants. The overridden setOnClickListener stops an attached
 * listener from turning clickability on, so only the error state and the clickable no-data state
 * answer taps.
 */
package com.zalvazo.car.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvazo.car.R;

/**
 * 列表的空白/加载/出错提示层。setErrorType 的取值：
 * 1 网络错误（可点击重新加载），2 加载中，3 没有数据，4 隐藏，5 没有数据（可点击重新加载）。
 */
public class EmptyLayout extends LinearLayout {

	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;
	public static final int NODATA_ENABLE_CLICK = 5;

	private ProgressBar progressBar;
	private TextView textView;
	/**
	 * Never null, since setNoDataContent maps null to empty; a non-empty value replaces the
	 * default error and no-data texts.
	 */
	private String noDataContent = "";

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.uibase_view_empty_layout, this, true);
		progressBar = (ProgressBar) findViewById(R.id.uibase_empty_progress);
		textView = (TextView) findViewById(R.id.uibase_empty_text);
		// A new layout starts in the loading state and shows the spinner until the caller reports
		// a result.
		setErrorType(NETWORK_LOADING);
	}

	public void setErrorType(int type) {
		// A type outside the five constants still shows the layout, hides the spinner and leaves
		// it unclickable, and the switch below then leaves the old text in place.
		setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
		setClickable(type == NETWORK_ERROR || type == NODATA_ENABLE_CLICK);
		switch (type) {
		case NETWORK_ERROR:
			textView.setText(noDataContent.length() > 0 ? noDataContent : getContext().getString(R.string.uibase_network_error));
			break;
		case NETWORK_LOADING:
			textView.setText(R.string.uibase_loading);
			break;
		case NODATA:
		case NODATA_ENABLE_CLICK:
			textView.setText(noDataContent.length() > 0 ? noDataContent : getContext().getString(R.string.uibase_no_data));
			break;
		}
	}

	/** 没有数据或出错时显示的文字，下次 setErrorType 时生效 */
	public void setNoDataContent(String content) {
		noDataContent = content == null ? "" : content;
	}

	/** 点击提示层（重新加载） */
	public void setOnLayoutClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}

	/** 设监听不改变可否点击：只在 1、5 两种状态下可点 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// View.setOnClickListener makes a non-clickable view clickable, so the flag is saved and
		// restored; a listener set in the no-data state 3 therefore never fires from a touch.
		boolean clickable = isClickable();
		super.setOnClickListener(listener);
		setClickable(clickable);
	}
}
