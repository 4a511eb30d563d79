/*
 * Shows the logged-in shop's settings and sends edits to the server through ZShopTask.setShop.
 * initView looks up the widgets. initData then reads those views, so it needs initView to have run
 * first; it fills them from the shop cached by ShopUserDao and attaches the open/closed checkbox
 * listener. Each setShop call sends hours, open flag and phone together, taking the unchanged
 * fields from the cache, and on success writes the changed field back into that cache. The hours
 * row and the phone row open other screens, and their results come back through onActivityResult
 * under request codes 1000 and 1001.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ZShopTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

public class ZShopSettingActivity extends BaseTitleActivity {
    TextView tv_shopname, tv_time, tv_phone;
    RelativeLayout rl_time, rl_server_phone, rl_password;
    CheckBox cbx_yingye;
    Button btn_exit;
    /**
     * True only while revertYingye is changing the checkbox, so the listener in initData can tell
     * a programmatic reset from a user tap.
     */
    private boolean revertingYingye;

    /**
     * Raises the flag around setChecked because setChecked calls the OnCheckedChangeListener
     * straight away; without the flag, resetting a failed toggle would send the opposite value as
     * a new request.
     */
    private void revertYingye(boolean checked) {
        revertingYingye = true;
        cbx_yingye.setChecked(checked);
        revertingYingye = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_setting);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ZShopTimeSettingActivity saves the hours to the server and to ShopUserDao before it
        // returns RESULT_OK, so here the label is only refreshed from the cache.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            ShopModel model = ShopUserDao.getLoginShop();
            tv_time.setText(StringUtils.nullStrToEmpty(model.getYingye()));
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The input screen returns the typed phone in the "result" extra; a null value becomes
            // an empty string before it is sent and shown.
            final String phone = StringUtils.nullStrToEmpty(data.getStringExtra("result"));
            ShopModel model = ShopUserDao.getLoginShop();
            // The hours and open flag are sent unchanged from the cache, with isyingye equal to 1
            // mapped to true, as the checkbox does in initData.
            ZShopTask.setShop(model.getYingye(), model.getIsyingye() == 1, phone, new ApiCallBack2<Status>() {
                @Override
                public void onMsgSuccess(Status param) {
                    super.onMsgSuccess(param);
                    // The cache is read again inside the callback rather than reusing the earlier
                    // model, so the phone is written onto the latest stored shop.
                    ShopModel model = ShopUserDao.getLoginShop();
                    model.setLinktell(phone);
                    tv_phone.setText(phone);
                    ShopUserDao.setLoginShop(model);
                    PopupUtil.toast("修改成功");
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showWaitDialog("正在提交");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_time:
                ActivityUtil.startForResult(this, ZShopTimeSettingActivity.class, 1000);
                break;
            case R.id.rl_password:
                ActivityUtil.start(this, ModifyPwdActivity.class, 1);
                break;
            case R.id.btn_exit:
                // Both the user login and the shop login records are cleared. MainActivity is then
                // started with NEW_TASK and CLEAR_TASK, which empties the back stack so this
                // screen can't be returned to.
                UserDao.cleaAllLogininfo();
                ShopUserDao.cleaAllLogininfo();
                Intent intent = new Intent(ZShopSettingActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_server_phone:
                // Passes the current phone text as the starting value; the typed result comes back
                // under request code 1001.
                ActivityUtil.startForResult(this, InputStringActivityForOther.class, 1001, tv_phone.getText().toString(), 6);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("设置");
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_server_phone = (RelativeLayout) findViewById(R.id.rl_server_phone);
        rl_password = (RelativeLayout) findViewById(R.id.rl_password);
        cbx_yingye = (CheckBox) findViewById(R.id.cbx_yingye);
        btn_exit = (Button) findViewById(R.id.btn_exit);
    }

    @Override
    public void initData() {
        super.initData();
        ShopModel model = ShopUserDao.getLoginShop();
        tv_shopname.setText(StringUtils.nullStrToEmpty(model.getShopname()));
        tv_time.setText(StringUtils.nullStrToEmpty(model.getYingye()));
        // The saved state is set before the listener is attached, so filling the checkbox does not
        // send a request.
        cbx_yingye.setChecked(model.getIsyingye() == 1);
        tv_phone.setText(StringUtils.nullStrToEmpty(model.getLinktell()));
        cbx_yingye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (revertingYingye) {
                    return;
                }
                ShopModel model = ShopUserDao.getLoginShop();
                // Sends the new flag with the cached hours and the phone shown in tv_phone, not
                // the cached phone.
                ZShopTask.setShop(model.getYingye(), isChecked, tv_phone.getText().toString(), new ApiCallBack2<Status>() {
                    @Override
                    public void onError2(MyException ex) {
                        super.onError2(ex);
                        // On error the box is switched back without sending another request.
                        revertYingye(!isChecked);
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                        revertYingye(!isChecked);
                    }

                    @Override
                    public void onMsgSuccess(Status param) {
                        super.onMsgSuccess(param);
                        ShopModel model = ShopUserDao.getLoginShop();
                        // The cached flag is updated only on success, so after a failed request
                        // the cache still holds the old value, matching the reverted checkbox.
                        model.setIsyingye(isChecked ? 1 : 0);
                        ShopUserDao.setLoginShop(model);
                        PopupUtil.toast("修改成功");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog("正在提交");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }
                });
            }
        });

    }

    @Override
    public void initListener() {
        super.initListener();
        rl_password.setOnClickListener(this);
        rl_server_phone.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }
}
