/*
 * Base activity for the app. Subclasses fill in the four empty hooks, and init runs them in a
 * fixed order: view, listener, data, network. A subclass's initListener therefore runs before its
 * initData and cannot rely on fields that initData sets. Every instance is added to AppManager in
 * onCreate and removed in onDestroy.
 */
package com.zalvazo.car.ui.activity.base;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.support.v4.app.FragmentActivity;

import com.zalvazo.car.R;
import com.zalvazo.car.app.AppManager;
import com.zalvazo.car.ui.dialog.DialogControl;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.ui.dialog.WaitDialog;

/**
 * 所有Activity的基类：管理Activity栈，提供等待对话框和初始化步骤
 */
public class BaseActivity extends FragmentActivity implements DialogControl, BaseActivityInterface {

	/** onDestroy 之后为 true，异步回调用它判断页面是否还在 */
	public boolean isDestoryed = false;

	/**
	 * Created on the first show and reused afterwards. hideWaitDialog only dismisses it, so the
	 * next show reuses the same dialog with new text.
	 */
	private WaitDialog waitDialog;

	/** 输入法管理，子类收起键盘时用 */
	protected InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		isDestoryed = true;
		// The dialog is dismissed before the window goes away, so it does not outlive its
		// activity.
		hideWaitDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 按顺序执行初始化：View、监听器、数据、网络请求
	 */
	protected void init() {
		initView();
		initListener();
		initData();
		requestDataFromNet();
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

	@Override
	public WaitDialog showWaitDialog() {
		return showWaitDialog(R.string.uibase_loading);
	}

	@Override
	public WaitDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	@Override
	public WaitDialog showWaitDialog(String message) {
		// A dialog cannot be shown on a finishing or destroyed activity, so these calls return
		// null and callers must allow for null.
		if (isDestoryed || isFinishing())
			return null;
		if (waitDialog == null) {
			waitDialog = DialogHelper.getWaitDialog(this, message);
		}
		// Applied on every call, so a reused dialog shows the latest text.
		waitDialog.setMessage(message);
		waitDialog.show();
		return waitDialog;
	}

	@Override
	public void hideWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}
}
