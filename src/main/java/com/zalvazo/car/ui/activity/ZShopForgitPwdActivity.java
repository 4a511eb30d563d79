/*
 * Lets a user reset a password by phone number. A tap on the send-code text checks the phone,
 * requests a code through UserTask.getCheckCode and then locks the phone field and send button
 * during a 60-tick countdown. A tap on confirm checks the phone and the new password length, then
 * calls ZShopUserTask.shopFindPassword. On success it hands the phone and password back to the
 * caller as the activity result and closes. onClick uses the views bound in initView, and it only
 * receives the clicks registered in initListener.
 */
package com.zalvazo.car.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.CheckCodeModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.ZShopUserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.TimerUtil;
import com.zalvazo.car.util.ValidateUtil;

/**
 * 忘记密码界面
 */


public class ZShopForgitPwdActivity extends BaseTitleActivity {

    EditText etPhone,etPasswd;
    EditText etVerifyCode;
    TextView tvSendVerifyCode;
    Button btn_register_confirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgitpwd);
    }

    /**
     * Passes the context, this class and the four strings to ActivityUtil.start; none of the code
     * shown here reads those strings back.
     */
    public static void start(Context context, String brand, String model,
                             String typename, String imageUrl) {
        ActivityUtil.start(context, ZShopForgitPwdActivity.class, brand, model,
                typename, imageUrl);
    }

    @Override
    public void onClick(View view) {
        // The phone is read once before the switch and used by both branches; the confirm callback
        // captures this value, not the field's later text.
        String phone = etPhone.getText().toString();
        switch (view.getId()) {
        case R.id.tv_register_send_verify_code: // 发送验证码
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                Toast.makeText(this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
            } else {
                // The callback shows the wait dialog when the request starts and hides it when it
                // finishes.
                UserTask.getCheckCode(phone, "1", new ApiCallBack2<CheckCodeModel>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog();
                    }

                    @Override
                    public void onMsgSuccess(CheckCodeModel param) {
                        super.onMsgSuccess(param);
                        PopupUtil.toast("获取验证码成功");
                        // Disabling the phone field and send button stops the user from requesting
                        // another code or editing the number while the countdown runs.
                        etPhone.setEnabled(false);
                        tvSendVerifyCode.setEnabled(false);
                        // The listener runs every 1000 ms, and returning true stops the timer. For
                        // example, counting 15 shows the label followed by "(45)". At 60 the plain
                        // label returns and both views are enabled again.
                        TimerUtil.schedual(0, 1000, new TimerUtil.TimerListener() {
                            @Override
                            public boolean onInternal(int counting) {
                                boolean finished = false;
                                if (60 == counting) {
                                    tvSendVerifyCode.setText(R.string.get_verify_code);
                                    tvSendVerifyCode.setEnabled(true);
                                    etPhone.setEnabled(true);
                                    finished = true;
                                } else {
                                    tvSendVerifyCode.setText(getString(R.string.get_verify_code) + "(" + (60 - counting)
                                            + ")");
                                }
                                return finished;
                            }
                        });
                    }
                });

            }
            break;
        case R.id.btn_register_confirm: // 点击确定,重置密码
            // The verification code is sent exactly as typed; only the phone and password are
            // checked below.
            String passwd = etPasswd.getText().toString();
            String verifyCode = etVerifyCode.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                Toast.makeText(this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(passwd)) {
                Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
            } else if(passwd.length()<6||passwd.length()>16){
                Toast.makeText(this, "密码为6-16为数字或字母！", Toast.LENGTH_SHORT).show();
            } else {

                // Unlike the code request, this call's onStart and onFinish do nothing beyond
                // super, so no wait dialog appears while the reset runs.
                ZShopUserTask.shopFindPassword(phone, passwd, verifyCode, new ApiCallBack2<Status>() {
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
                        // Shows the server's message, then returns "mobile" and "passwd" with
                        // RESULT_OK, so the activity that started this one receives the
                        // credentials that were just set.
                        PopupUtil.toast(param.getMessage());
                        Intent intent = new Intent();
                        intent.putExtra("mobile", phone);
                        intent.putExtra("passwd", passwd);
                        setResult(RESULT_OK, intent);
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
        // findViewById only finds these views after onCreate has set activity_forgitpwd as the
        // content view; until then every field is null.
        tvSendVerifyCode = (TextView) findViewById(R.id.tv_register_send_verify_code);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPasswd = (EditText) findViewById(R.id.et_passwd);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        btn_register_confirm = (Button) findViewById(R.id.btn_register_confirm);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Only these two views send clicks to onClick, and they match the two cases in its switch.
        tvSendVerifyCode.setOnClickListener(this);
        btn_register_confirm.setOnClickListener(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }
}
