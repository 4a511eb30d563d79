/*
 * A title, a message and two buttons, each filled in through its own setter. Each button passes
 * clicks to its listener with BUTTON_POSITIVE or BUTTON_NEGATIVE as the which value.
 */
package com.zalvazo.car.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvazo.car.R;

/**
 * 通用提示对话框：标题、内容和左右两个按钮，按钮设置后才显示
 */
public class CommonDialog extends Dialog {

	private TextView titleTxt;
	private TextView messageTxt;
	private Button positiveBtn;
	private Button negativeBtn;

	public CommonDialog(Context context) {
		// The views are looked up in the constructor right after setContentView, so every setter
		// works before show.
		super(context, R.style.dialog);
		setContentView(R.layout.uibase_dialog_common);
		titleTxt = (TextView) findViewById(R.id.uibase_common_title);
		messageTxt = (TextView) findViewById(R.id.uibase_common_message);
		positiveBtn = (Button) findViewById(R.id.uibase_common_positive);
		negativeBtn = (Button) findViewById(R.id.uibase_common_negative);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overrides Dialog.setTitle to write into the layout's own title view instead of the
		// window title.
		titleTxt.setText(title);
		titleTxt.setVisibility(View.VISIBLE);
	}

	/** 内容按 html 显示 */
	public void setMessage(String message) {
		// Html.fromHtml renders tags in message, so a plain less-than sign or ampersand may be
		// read as markup. setMessageNotHtml shows raw text instead.
		messageTxt.setText(Html.fromHtml(message));
	}

	/** 内容按原文显示 */
	public void setMessageNotHtml(String message) {
		messageTxt.setText(message);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(positiveBtn, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(negativeBtn, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	private void setButton(Button btn, String text, final DialogInterface.OnClickListener listener, final int which) {
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open after a click unless the listener dismisses it.
				listener.onClick(CommonDialog.this, which);
			}
		});
	}
}
