/*
 * Logs a shop user in with a phone and password, stores the returned token and shop info in
 * ShopUserDao, then opens the shop main screen as a fresh task. The forgot-password screen is
 * started for a result. When it returns RESULT_OK, its phone and new password go straight into the
 * same login call. On data load, the screen also caches the JPush registration ID if none is
 * stored yet.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.TokenModel;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ZShopUserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.util.ValidateUtil;

/**
 * 用户登录界面
 * 
 */

public class ZShopLoginActivity extends BaseTitleActivity {
    /**
     * This is the request code for registration results. On RESULT_OK, the login screen itself
     * finishes with RESULT_OK.
     */
    public static final int REGIST_CODE = 1000;
    /**
     * This request code must match the one onActivityResult checks, so the reset screen's result
     * reaches the auto-login branch.
     */
    public static final int FORGIT_PWD_CODE = 1001;
    EditText etPhone, etPasswd;
    View  btnLogin, newUserReg, forgetPasswd;

    public static void startForResult(Activity context, int code) {
        Intent intent = new Intent(context, ZShopLoginActivity.class);
        context.startActivityForResult(intent, code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        btnLogin = findViewById(R.id.btn_login_confirm);
        etPasswd = (EditText) findViewById(R.id.et_passwd);
        etPhone = (EditText) findViewById(R.id.et_phone);
        forgetPasswd = findViewById(R.id.tv_forget_password);
        newUserReg = findViewById(R.id.tv_news_user_register);
        newUserReg.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_confirm: {
                String phone = etPhone.getText().toString();
                String passwd = etPasswd.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwd)) {
                    Toast.makeText(this, "请输入正确密码！", Toast.LENGTH_SHORT).show();
                } else {
                    login(phone, passwd);
                }
                break;
            }
            case R.id.tv_forget_password:// 忘记密码
                ActivityUtil.startForResult(this, ZShopForgitPwdActivity.class, FORGIT_PWD_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Used by both the login button and the forgot-password result. A wait dialog is shown from
     * the start of the request until it finishes.
     */
    private void login(final String phone, String passwd) {
        ZShopUserTask.shopLoginUser(phone, passwd, new ApiCallBack2<TokenModel>() {
            @Override
            public void onMsgSuccess(final TokenModel param) {
                super.onMsgSuccess(param);
                PopupUtil.toast("登录成功");
                // The token and shop info are saved before navigating, so the values persist past
                // this screen.
                ShopUserDao.setUserToken(param.getToken());
                ShopUserDao.setLoginShop(param.getShopinfo());
                Intent intent=new Intent(ZShopLoginActivity.this,ZShopMainActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes this login screen from the back stack,
                // so pressing back on the main screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在登录");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. The call to super still runs for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REGIST_CODE: {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
                case FORGIT_PWD_CODE:
                    // data is non-null here, because the reset screen always attaches the phone
                    // and password before setting RESULT_OK.
                    String phone = data.getStringExtra("mobile");
                    String passwd = data.getStringExtra("passwd");
                    login(phone, passwd);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {
        super.initData();
        // The ID is only fetched when nothing is stored. An empty ID is not saved, so a later
        // launch asks again.
        if (StringUtils.isEmpty(ShopUserDao.getRegistrationID())) {
            String registid = JPushInterface.getRegistrationID(this);
            if (!StringUtils.isEmpty(registid))
                ShopUserDao.setRegistrationID(registid);

            Logger.i("Test", "jPush registrationID:" + registid);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        btnLogin.setOnClickListener(this);
        forgetPasswd.setOnClickListener(this);
        newUserReg.setOnClickListener(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

}
