/*
 * Centered, full-width image dialog: the image-path constructor loads the picture with Picasso
 * into iv_img, and tapping that image opens RegisterActivity. Any click on the image or on the
 * close view dismisses the dialog.
 */
package com.zalvazo.car.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.RegisterActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.squareup.picasso.Picasso;

public class JiangLiDialog extends Dialog implements View.OnClickListener {

	String imageUrl;

	ImageView iv_image;

	private JiangLiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Every public constructor goes through here, so the view setup happens first and iv_image is
	 * ready before the path constructor loads into it.
	 */
	private JiangLiDialog(Context context, int theme) {
		super(context, R.style.dialog_share_01);
		@SuppressLint("InflateParams")
		View view = getLayoutInflater().inflate(R.layout.dialog_jiangli, null);
		view.findViewById(R.id.iv_img).setOnClickListener(this);
		view.findViewById(R.id.iv_close).setOnClickListener(this);
		iv_image = (ImageView) view.findViewById(R.id.iv_img);
		super.setContentView(view);
	}

	public JiangLiDialog(Context context) {
		this(context, R.style.dialog_share_01);

	}

	public JiangLiDialog(Context context, String imagePath) {
		this(context, R.style.dialog_share_01);
		imageUrl = imagePath;
		// fit() scales the image to iv_image's measured size, which defers the load until the view
		// has been laid out.
		Picasso.with(context).load(imagePath).fit().into(iv_image);
		Logger.i("Image Path JiangLiDialog(Context context,String imagePath)");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.CENTER);// 设置窗口出现的位置
		Logger.i("Dialog onCreate");
		// 设置窗口大小
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参值
		// Only the width changes, to the full display width; the height keeps the window's current
		// value.
		p.width = d.getWidth(); // 宽度设置为全屏
		getWindow().setAttributes(p); // 设置生效
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_img: {
			ActivityUtil.start(getContext(), RegisterActivity.class, 1);
		}
			break;
		default:
			break;
		}

		dismiss();
	}
}
