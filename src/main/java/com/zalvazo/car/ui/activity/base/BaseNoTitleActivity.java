/*
 * Base activity without a title bar: by default each setContentView call runs initView,
 * initListener, initData and requestDataFromNet in that order, so views exist before listeners are
 * attached and data is requested. Subclasses override those no-op hooks, and override
 * isStatusTitleTranse to make the status and navigation bars translucent.
 */
package com.zalvazo.car.ui.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvazo.car.ui.dialog.DialogControl;

/**
 * @功能:无标题的Activity,里面带有基本的初始化方法
 */
public class BaseNoTitleActivity extends BaseActivity implements DialogControl, View.OnClickListener, BaseActivityInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * isStatusTitleTranse()返回true时，状态栏和导航栏设为透明
		 */
		if (isStatusTitleTranse() && android.os.Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		init();
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		init();
	}

	/**
	 * 初始化
	 */
	protected void init() {
		initView();
		initListener();
		initData();
		requestDataFromNet();
	}

	/**
	 * 初始化View
	 */
	public void initView() {

	}

	/**
	 * 初始化数据
	 */
	public void initData() {

	}

	/**
	 * 初始化监听器
	 */
	public void initListener() {

	}

	/**
	 * 请求网络数据
	 */
	public void requestDataFromNet() {

	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * 是否状态栏变透明，默认否
	 * 
	 * @return
	 */
	public boolean isStatusTitleTranse() {
		return false;
	}
}
