/*
 * Collects a phone number and password, checks them locally, and logs in through UserTask; on
 * success it stores the token and user details in UserDao, broadcasts login events on EventBus and
 * finishes with RESULT_OK. The register and forgot-password screens are opened for a result: a
 * successful registration finishes this screen as logged in, while a password reset returns the
 * phone and new password, which go straight into login. initData also saves the JPush registration
 * ID the first time one is available.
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
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.LoginSuccessEvent;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.util.ValidateUtil;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseTitleActivity {
	
	EditText etPhone;
	EditText etPasswd;
	View btnLogin;
	View forgetPasswd;
	View newUserReg;
	/**
	 * Request codes that onActivityResult uses to tell which screen returned.
	 */
	public static final int REGIST_CODE=1000;
	public static final int FORGIT_PWD_CODE=1001;
	
	/**
	 * The caller picks the requestCode; this screen answers with RESULT_OK after a login or a
	 * registration succeeds.
	 */
	public static void startForResult(Activity context,int requestCode){
		Intent intent=new Intent(context,LoginActivity.class);
		context.startActivityForResult(intent,requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
	}
	
	@Override
	public void initView(){
		btnLogin=findViewById(R.id.btn_login_confirm);
		etPasswd=(EditText) findViewById(R.id.et_passwd);
		etPhone=(EditText) findViewById(R.id.et_phone);
		forgetPasswd=findViewById(R.id.tv_forget_password);
		newUserReg=findViewById(R.id.tv_news_user_register);
	}
	
	@Override
	public void onClick(View v){
		// Checks run in order and stop at the first failure with a toast: empty phone, phone
		// format per ValidateUtil, empty password, then password length.
		switch(v.getId()){
			case R.id.btn_login_confirm:
				String strphone=etPhone.getText().toString();
				String strpasswd=etPasswd.getText().toString();
				if(TextUtils.isEmpty(strphone)){
					Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!ValidateUtil.isPhoneNumberValid(strphone)){
					Toast.makeText(this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(strpasswd)){
					Toast.makeText(this, "请输入正确密码！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Accepts 6 to 16 characters inclusive: a 5-character password is rejected, a
				// 16-character one passes.
				if(strpasswd.length()<6||strpasswd.length()>16){
					Toast.makeText(this, "密码为6-16为数字或字母！", Toast.LENGTH_SHORT).show();
					return;
				}
				login(strphone,strpasswd);
				break;
			case R.id.tv_forget_password:
				ActivityUtil.startForResult(this, ForgitPwdActivity.class,FORGIT_PWD_CODE);
				break;
			case R.id.tv_news_user_register:
				ActivityUtil.startForResult(this, RegisterActivity.class,REGIST_CODE,0);
				break;
		}
	}
	
	/**
	 * Shows a wait dialog in onStart and hides it in onFinish, so the dialog closes whether the
	 * call succeeds or fails.
	 */
	private void login(String mobile,String passwd){
		UserTask.loginUser(mobile, passwd,new ApiCallBack2<TokenModel>() {

			public void onMsgSuccess(TokenModel param) {
				super.onMsgSuccess(param);
				PopupUtil.toast("登录成功");
				// All user fields come from param.getUserinfo(), so a success response must carry
				// user info; other screens read the login state back from UserDao.
				UserDao.setUserToken(param.getToken());
				UserDao.setLoginUserInfo(param.getUserinfo());
				UserDao.setUserId(param.getUserinfo().getId());
				UserDao.setUserType(param.getUserinfo().getViptype());
				UserDao.setUserHeadImg(param.getUserinfo().getUserimg());
				// Posted after UserDao is updated, so subscribers that reload from UserDao see the
				// new user.
				EventBus.getDefault().post(new ReflashPersonCenterEvent("登录"));
				EventBus.getDefault().post(new LoginSuccessEvent(1));
				setResult(RESULT_OK);
				finish();
			}

			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			public void onStart() {
				super.onStart();
				showWaitDialog("正在登录");
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled screen, is ignored and this screen stays
		// open.
		if(RESULT_OK==resultCode){
			switch (requestCode) {
			case REGIST_CODE:
				setResult(RESULT_OK);
				EventBus.getDefault().post(new LoginSuccessEvent(1));
				finish();
				break;
			case FORGIT_PWD_CODE:
				// The reset screen must return both extras; they go to login as they are, without
				// the local checks done in onClick.
				String phone=data.getStringExtra("mobile");
				String passwd=data.getStringExtra("passwd");
				login(phone, passwd);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void initData() {
		super.initData();
		// Fetched only when none is stored yet; an empty ID from JPush is logged but not saved, so
		// a later visit tries again.
		if(StringUtils.isEmpty(UserDao.getRegistrationID())){
			String registid=JPushInterface.getRegistrationID(this);
			if(!StringUtils.isEmpty(registid)){
				UserDao.setRegistrationID(registid);
			}
			Logger.i("Test","jPush registrationID:"+registid);
		}
	}
	
	@Override
	public void initListener(){
		super.initListener();
		btnLogin.setOnClickListener(this);
		forgetPasswd.setOnClickListener(this);
		newUserReg.setOnClickListener(this);
	}
	
	@Override
	public void requestDataFromNet(){
		super.requestDataFromNet();
	}
	
}
