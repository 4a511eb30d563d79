/*
 * Lets the user change a password. The confirm button's click checks the old and new password
 * fields, then sends them to one of two password-change calls, chosen by the int that initData
 * reads. initView must find the views before initListener attaches the click handler, which routes
 * back to onClick. On a success reply the screen returns RESULT_OK and closes.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.ZShopUserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;

public class ModifyPwdActivity extends BaseTitleActivity {

	EditText et_oldpasswd;

	EditText etPasswd;

	Button btn_register_confirm;

	/**
	 * Selects the endpoint: 0, the default, uses UserTask.modifyPassword, and any other value uses
	 * ZShopUserTask.shopModifyPassword.
	 */
	int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_confirm:
			String oldpasswd = et_oldpasswd.getText().toString();
			String passwd = etPasswd.getText().toString();
			// Checks run in order, emptiness first and then length. The first failure shows its
			// toast and breaks out without sending anything.
			if (TextUtils.isEmpty(oldpasswd)) {
				Toast.makeText(this, "原密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(passwd)) {
				Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}

			// Lengths from 6 to 16 inclusive pass: a 5-character password is rejected and a
			// 16-character one is accepted.
			if (oldpasswd.length() < 6 || oldpasswd.length() > 16) {
				Toast.makeText(this, "原密码为6-16为数字或字母！", Toast.LENGTH_SHORT).show();
				break;
			}

			if (passwd.length() < 6 || passwd.length() > 16) {
				Toast.makeText(this, "新密码为6-16为数字或字母！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (type == 0) {
				UserTask.modifyPassword(oldpasswd, passwd, new ApiCallBack2<Status>() {
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onMsgSuccess(Status param) {
						super.onMsgSuccess(param);
						PopupUtil.toast("修改成功");
						// The result is set only here, so the caller sees RESULT_OK just after a
						// success reply.
						setResult(RESULT_OK);
						finish();
					}
				});
			} else {
				ZShopUserTask.shopModifyPassword(oldpasswd, passwd, new ApiCallBack2<Status>() {
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onMsgSuccess(Status param) {
						super.onMsgSuccess(param);
						PopupUtil.toast("修改成功");
						setResult(RESULT_OK);
						finish();
					}
				});
			}
			break;
		}
	}

	@Override
	public void initView() {
		super.initView();
		et_oldpasswd = (EditText) findViewById(R.id.et_oldpasswd);
		etPasswd = (EditText) findViewById(R.id.et_passwd);
		btn_register_confirm = (Button) findViewById(R.id.btn_register_confirm);
	}

	@Override
	public void initData() {
		super.initData();
		type = ActivityUtil.getIntParam(this, 0);
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_register_confirm.setOnClickListener(this);
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}
}
