/*
 * Builds the app's dialogs in one place. The wait and prompt dialogs are returned unshown, with
 * their cancel rules already set. The alert variants are filled in and shown before they are
 * returned.
 */
package com.zalvazo.car.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * 创建各类对话框
 */
public class DialogHelper {

	/** 等待对话框，调用者负责 show 和 dismiss */
	public static WaitDialog getWaitDialog(Context context, String message) {
		return new WaitDialog(context, message);
	}

	/** 提示对话框：返回键和点外部都不能关闭 */
	public static CommonDialog getPinterestDialog(Context context) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** 提示对话框：返回键和点外部可以关闭 */
	public static CommonDialog getPinterestDialogCancelable(Context context) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/** 显示确定/取消提示框，按钮文字用默认的 */
	public static MyAlertDialog getMyAlertDialog(Context context, String title, String message, boolean isHidenCancel,
			View.OnClickListener okClickListener) {
		// Passes null for both button titles and for the cancel listener, which leaves the texts
		// and the cancel handling to MyAlertDialog.
		return getMyAlertDialog(context, title, message, null, null, isHidenCancel, okClickListener, null);
	}

	/** 显示提示框：左按钮为取消，右按钮为确定 */
	public static MyAlertDialog getMyAlertDialog(Context context, String title, String message, String leftBtnTitle,
			String rightBtnTitle, boolean isHidenCancel, View.OnClickListener okClickListener,
			View.OnClickListener cancelClickListener) {
		MyAlertDialog dialog = new MyAlertDialog(context);
		dialog.setMessage(title, message, leftBtnTitle, rightBtnTitle, okClickListener, cancelClickListener, isHidenCancel);
		// The dialog is already showing here, so callers only need the returned dialog to dismiss
		// or change it later.
		dialog.show();
		return dialog;
	}
}
