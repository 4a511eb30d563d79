/*
 * Base activity that wraps every screen in a shared title-bar layout: setContentView inflates that
 * layout, places the subclass content in its content area and hooks up the back button. Leaving by
 * the back button or the back key finishes the activity, first calling setResult when a code was
 * set through setBackCode. The public setters show and configure the title text, right-hand text,
 * image and notification badge, and depend on the views that setContentView looks up.
 */
package com.zalvazo.car.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.dialog.DialogControl;

/**
 * 
 * @ClassName: BaseTitleActivity
 * 
 * @Description:有顶部title的基类Activity
 * 
 */
public class BaseTitleActivity extends BaseActivity implements DialogControl, View.OnClickListener, BaseActivityInterface {

	private TextView topTxt;

	private RelativeLayout contentrv;

	private ImageView backBtn;

	protected ImageView rightImg;

	/**
	 * Result data sent with code; it stays null when only setBackCode(int) was used.
	 */
	private Intent intent;

	/**
	 * Result code for setResult on back; -167 means none has been set, so the activity finishes
	 * without setting a result.
	 */
	private int code = -167;

	private TextView rightText;

	private ImageView right_img;

	private ImageView notiction_img;

	private TextView leftTxt;

	private TextView rightLeftText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass that calls setContentView later in its own onCreate, as BaseListActivity
		// does, has no title-bar views yet when this hook runs.
		init(savedInstanceState);
	}

	@Override
	public final void setContentView(int layoutResID) {
		// The layoutResID given by the subclass is not set directly; the base layout is, and the
		// subclass layout is then inflated into its content_rv container.
		super.setContentView(R.layout.activity_base_layout);
		topTxt = (TextView) findViewById(R.id.top_txt);
		rightText = (TextView) findViewById(R.id.right_txt);
		contentrv = (RelativeLayout) findViewById(R.id.content_rv);
		backBtn = (ImageView) findViewById(R.id.img_back);
		right_img = (ImageView) findViewById(R.id.right_img);
		notiction_img = (ImageView) findViewById(R.id.notiction_img);
		LayoutInflater inflater = getLayoutInflater();
		inflater.from(this).inflate(layoutResID, contentrv);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (code != -167)
					setResult(code, intent);
				finish();
			}
		});
		// The title defaults to the activity's title, and setTopTxt can override it later.
		setTopTxt(getTitle().toString());
		init();
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(R.layout.activity_base_layout);
		topTxt = (TextView) findViewById(R.id.top_txt);
		contentrv = (RelativeLayout) findViewById(R.id.content_rv);
		backBtn = (ImageView) findViewById(R.id.img_back);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The given view fills the whole content container.
		contentrv.addView(view, params);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (code != -167)
					setResult(code, intent);
				finish();
			}
		});

		init();
	}

	/**
	 * 设置头部标题
	 * 
	 * @param txt
	 */
	public void setTopTxt(String txt) {
		topTxt.setText(txt);
	}

	/**
	 * 隐藏 返回按钮
	 */
	public void hideBackBtn() {
		backBtn.setVisibility(View.GONE);
	}

	/**
	 * 显示返回按钮
	 */
	public void showBackBtn() {
		backBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置返回按钮的图片（有监听事件）
	 * 
	 * @param rid
	 */
	public void setBackImg(int rid, View.OnClickListener listener) {
		// Replacing the click listener drops the default back handling, so setBackCode no longer
		// affects this button's clicks.
		backBtn.setImageResource(rid);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(listener);
	}

	/**
	 * 设置返回按钮的图片
	 * 
	 * @param rid
	 */
	public void setBackImg(int rid) {
		backBtn.setImageResource(rid);
		backBtn.setVisibility(View.VISIBLE);
	}

	public void setRightTxt(String text, View.OnClickListener listener) {
		rightText.setText(text);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(listener);
	}

	public void setRightTxt(String text, int resId, View.OnClickListener listener) {
		rightText.setText(text);
		rightText.setVisibility(View.VISIBLE);
		rightText.setBackgroundResource(resId);
		rightText.setOnClickListener(listener);
	}

	public void setRightTxt(String txt) {
		rightText.setText(txt);
		rightText.setVisibility(View.VISIBLE);
	}

	public void setRightImg(int id, View.OnClickListener listener) {
		right_img.setImageResource(id);
		right_img.setVisibility(View.VISIBLE);
		right_img.setOnClickListener(listener);
	}

	public void setBackCode(int code) {
		this.code = code;
	}

	public void setBackCode(int code, Intent intent) {
		this.code = code;
		this.intent = intent;
	}

	/**
	 * As with setBackImg, the given listener replaces the default handler that sets the result and
	 * finishes.
	 */
	public void setBackEvent(View.OnClickListener listener) {
		backBtn.setOnClickListener(listener);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void requestDataFromNet() {

	}

	protected void init(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {

	}

	public void showRightNotification() {
		notiction_img.setVisibility(View.VISIBLE);
	}

	public void hidenRightNotification() {
		notiction_img.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for every key means no key is marked as handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (code != -167)
				setResult(code, intent);
			finish();
		}
		return false;
	}
}
