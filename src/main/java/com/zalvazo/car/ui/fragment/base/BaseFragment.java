/*
 * Base class for the app's fragments. onCreateView inflates the subclass's layout, then calls
 * initView, initData, initListener and requestDataFromNet in that fixed order, so each hook can
 * rely on the ones before it. The wait-dialog helpers delegate to the host activity when it
 * implements DialogControl.
 */
package com.zalvazo.car.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvazo.car.ui.dialog.DialogControl;
import com.zalvazo.car.ui.dialog.WaitDialog;

/**
 * Fragment基类：由 getLayoutId() 生成界面，然后依次执行 initView、initData、initListener、requestDataFromNet
 */
public class BaseFragment extends Fragment implements BaseFragmentInterface, View.OnClickListener {

	protected LayoutInflater mInflater;

	/** 子类返回界面的布局 */
	public int getLayoutId() {
		// Subclasses must override this, because 0 is not a layout id and inflating it fails.
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mInflater = inflater;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(getLayoutId(), container, false);
		initView(view);
		initData();
		initListener();
		requestDataFromNet();
		return view;
	}

	@Override
	public void initView(View root) {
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
	public void onClick(View v) {
	}

	/** 等待对话框由所在的 Activity 显示；已离开 Activity 时不显示 */
	protected WaitDialog showWaitDialog() {
		// Once the fragment is detached, getActivity() is null and instanceof is false, so the
		// method returns null without showing a dialog.
		return getActivity() instanceof DialogControl ? ((DialogControl) getActivity()).showWaitDialog() : null;
	}

	protected WaitDialog showWaitDialog(String message) {
		return getActivity() instanceof DialogControl ? ((DialogControl) getActivity()).showWaitDialog(message) : null;
	}

	protected void hideWaitDialog() {
		if (getActivity() instanceof DialogControl)
			((DialogControl) getActivity()).hideWaitDialog();
	}
}
