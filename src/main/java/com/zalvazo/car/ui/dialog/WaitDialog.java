/*
 * A spinner dialog with one line of text, which can be changed while the dialog is showing.
 */
package com.zalvazo.car.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalvazo.car.R;

/**
 * 等待对话框：转圈和一行提示文字
 */
public class WaitDialog extends Dialog {

	private TextView messageTxt;

	public WaitDialog(Context context, String message) {
		super(context, R.style.dialog);
		setContentView(R.layout.uibase_dialog_wait);
		messageTxt = (TextView) findViewById(R.id.uibase_wait_message);
		setMessage(message);
		// The back key can close it, but a touch outside cannot, so a tap beside the spinner does
		// not end the wait.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		messageTxt.setText(message);
	}
}
