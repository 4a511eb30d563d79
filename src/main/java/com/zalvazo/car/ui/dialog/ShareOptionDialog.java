/*
 * A bottom sheet with three share targets and a cancel row. Every row sends its click to one
 * handler, which passes the clicked view's id to the listener and then closes the dialog.
 */
package com.zalvazo.car.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zalvazo.car.R;

/**
 * 分享选项：微信好友、朋友圈、新浪微博，从底部弹出；点击时把所点选项的 id 交给监听器
 */
public class ShareOptionDialog extends Dialog implements View.OnClickListener {

	public interface OnQuickOptionformClick {
		void onQuickOptionClick(int id);
	}

	private OnQuickOptionformClick listener;

	public ShareOptionDialog(Context context) {
		super(context, R.style.dialog_share_01);
		setContentView(R.layout.uibase_dialog_share);
		findViewById(R.id.tv_share_weixin).setOnClickListener(this);
		findViewById(R.id.tv_share_weixin_friends).setOnClickListener(this);
		findViewById(R.id.tv_share_weibo).setOnClickListener(this);
		findViewById(R.id.uibase_share_cancel).setOnClickListener(this);
		// Pins the window to the bottom edge and stretches it to full width; the height follows
		// the content.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setOnQuickOptionformClickListener(OnQuickOptionformClick listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// A cancel click or a missing listener skips the callback, and the dialog is dismissed in
		// every case.
		if (v.getId() != R.id.uibase_share_cancel && listener != null) {
			listener.onQuickOptionClick(v.getId());
		}
		dismiss();
	}
}
