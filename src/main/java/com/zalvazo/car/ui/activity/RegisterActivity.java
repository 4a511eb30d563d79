/*
 * Runs the phone-number sign-up screen: it sends a verification-code request, runs a 60-second
 * resend countdown, checks the form and registers the user, then stores the returned login data.
 * All clickable views share the single onClick dispatcher, which branches on the view id. initView
 * fills the view fields and initListener attaches this activity to them, so initView must run
 * first or the listener calls would hit null fields. On success the token and user info are
 * written to UserDao before an event is posted, and the screen closes through either a web page or
 * a confirmation dialog.
 */
package com.zalvazo.car.ui.activity;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.CheckCodeModel;
import com.zalvazo.car.bean.TokenModel;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.util.TimerUtil;
import com.zalvazo.car.util.ValidateUtil;

import de.greenrobot.event.EventBus;

public class RegisterActivity extends BaseTitleActivity {

    TextView tv_tologin;
    TextView tvSendVerifyCode;
    TextView tvAgreement;
    EditText etVerifyCode;
    EditText etPhone, etPasswd, et_yaoqingma;
    Button btn_register_confirm;

    /**
     * Set in initView from the launching intent through ActivityUtil.getIntParam, defaulting to 0;
     * only the value 1 changes behaviour, in the tv_tologin branch.
     */
    int comfromtype = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch, so both the send-code and register branches validate the
        // text as it stood at click time.
        String phoneNumber = etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.tv_register_send_verify_code:
                // The same two phone checks are repeated in the register branch, so a code request
                // and a registration each refuse an empty or invalid number on their own.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(RegisterActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ValidateUtil.isPhoneNumberValid(phoneNumber)) {
                    Toast.makeText(RegisterActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // onStart shows the wait dialog and onFinish hides it, so the dialog covers the
                // whole request whatever its outcome.
                UserTask.getCheckCode(phoneNumber, "0", new ApiCallBack2<CheckCodeModel>() {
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
                        // Locking the phone field and the send button during the countdown keeps
                        // the number from changing under a sent code and blocks a second request
                        // until the timer releases them.
                        etPhone.setEnabled(false);
                        tvSendVerifyCode.setEnabled(false);
                        // Starts with no delay and ticks every 1000 ms, passing a growing tick
                        // count to onInternal.
                        TimerUtil.schedual(0l, 1000l, new TimerUtil.TimerListener() {
                            @Override
                            public boolean onInternal(int internal) {
                                // The label counts down as 60 minus the tick, e.g. tick 15 shows
                                // "(45)"; only tick 60 restores the plain label, re-enables both
                                // controls and returns true, and every earlier tick returns false.
                                if (60 == internal) {
                                    tvSendVerifyCode.setText(R.string.get_verify_code);
                                    tvSendVerifyCode.setEnabled(true);
                                    etPhone.setEnabled(true);
                                } else {
                                    tvSendVerifyCode.setText(getString(R.string.get_verify_code)
                                            + "(" + (60 - internal) + ")");
                                    return false;
                                }
                                return true;
                            }
                        });
                    }
                });
                break;

            case R.id.btn_register_confirm:
                // Declared final so it could be captured by the anonymous callback below.
                final String passwd = etPasswd.getText().toString();
                String vefycode = etVerifyCode.getText().toString();

                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(RegisterActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ValidateUtil.isPhoneNumberValid(phoneNumber)) {
                    Toast.makeText(RegisterActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(passwd)) {
                    Toast.makeText(RegisterActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is counted in chars and both bounds are inclusive: 5 is rejected, while 6
                // and 16 pass.
                if (passwd.length() < 6 || passwd.length() > 16) {
                    Toast.makeText(RegisterActivity.this, "密码为6-16位字母/数字！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The verification code and the et_yaoqingma text are sent exactly as typed, with
                // no local checks.
                UserTask.regeditUser(phoneNumber, passwd, vefycode, et_yaoqingma.getText().toString(), new ApiCallBack2<TokenModel>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog("正在注册");
                    }

                    @Override
                    public void onMsgSuccess(final TokenModel param) {
                        super.onMsgSuccess(param);

                        // The login data is saved before the event is posted, so any handler of
                        // ReflashPersonCenterEvent reads the new user.
                        UserDao.setUserToken(param.getToken());
                        UserDao.setLoginUserInfo(param.getUserinfo());
                        UserDao.setUserId(param.getUserinfo().getId());
                        UserDao.setUserType(param.getUserinfo().getViptype());
                        EventBus.getDefault().post(new ReflashPersonCenterEvent("登录"));

                        // 返回了地址则打开网页，否则弹出注册成功提示
                        if (StringUtils.isNotBlank(param.getUrl())) {
                            WebViewActivity.start(RegisterActivity.this, "注册成功", param.getUrl());
                            // The web page is started before this activity finishes, so the caller
                            // receives RESULT_OK while the page opens on top.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(RegisterActivity.this);
                            // Falls back to "注册成功" when the server message is null.
                            dialog.setMessageNotHtml(StringUtils.nullToOther(param.getMessage(), "注册成功"));
                            // setResult and finish run on dismissal rather than on the button, so
                            // any way the dialog closes still ends the screen with RESULT_OK.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only dismisses; closing the screen is left to the dismiss
                                    // listener above.
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                break;

            case R.id.tv_tologin:
                // With comfromtype 1 the login screen is opened before finishing; with any other
                // value this screen just finishes.
                if (comfromtype == 1) {
                    ActivityUtil.start(RegisterActivity.this, LoginActivity.class);
                }
                finish();
                break;

            case R.id.tv_register_agreement:// 点击用户注册通知协议
                // The agreement page address is built by appending a fixed path to
                // AppConstants.PAGES_HOST_URL.
                WebViewActivity.start(this, "用户注册协议", AppConstants.PAGES_HOST_URL + "/pages/article.php?id=2");
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("用户注册");
        comfromtype = ActivityUtil.getIntParam(RegisterActivity.this, 0);

        tvSendVerifyCode = (TextView) findViewById(R.id.tv_register_send_verify_code);
        tv_tologin = (TextView) findViewById(R.id.tv_tologin);
        tvAgreement = (TextView) findViewById(R.id.tv_register_agreement);
        // setFlags replaces every paint flag with the underline flag, so anti-aliasing is switched
        // back on in the next line.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);

        etPhone = (EditText) findViewById(R.id.et_phone);
        etPasswd = (EditText) findViewById(R.id.et_passwd);
        et_yaoqingma = (EditText) findViewById(R.id.et_yaoqingma);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);

        btn_register_confirm = (Button) findViewById(R.id.btn_register_confirm);
    }

    @Override
    public void initData() {
        super.initData();
        // The push registration ID is fetched only when UserDao holds none, and it is written to
        // both UserDao and ShopUserDao only when it is not blank.
        if (StringUtils.isEmpty(UserDao.getRegistrationID())) {
            // 获取jpush的registrationID
            String registrationID = JPushInterface.getRegistrationID(this);
            if (StringUtils.isNotBlank(registrationID)) {
                UserDao.setRegistrationID(registrationID);
                ShopUserDao.setRegistrationID(registrationID);
            }
            // Logs even when the ID came back blank, which helps to spot push registration that
            // has not finished.
            Logger.i("Test", "极光推送吗jPush registrationID:" + registrationID);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Every listener is this activity, so each view id needs a matching case in onClick to do
        // anything.
        tvSendVerifyCode.setOnClickListener(this);
        tv_tologin.setOnClickListener(this);
        btn_register_confirm.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

}
