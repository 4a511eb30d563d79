/*
 * Drives the settings screen: it shows or hides rows depending on whether a user token is stored,
 * shows the image disk-cache size and the app version, and routes row clicks to other screens or
 * actions. initView must fill the view fields before initData and initListener use them. Logging
 * out clears both the user and shop login stores and posts two EventBus events before closing. The
 * version row asks the Umeng update agent for an update and reports the result through a listener
 * that is registered before the check starts.
 */
package com.zalvazo.car.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.LoginSuccessEvent;
import com.zalvazo.car.eventbus.UserExitEvent;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.GetFileSizeUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseTitleActivity {

    RelativeLayout rl_password;
    RelativeLayout rl_catch;
    RelativeLayout rl_aboutus;
    RelativeLayout rl_version;
    RelativeLayout rl_yaoqingma;
    RelativeLayout rl_yijianfankui;
    RelativeLayout rl_shop_login;
    RelativeLayout rl_myinfo;
    TextView tv_catch_size, tv_version;

    View v_password_line;
    View v_shop_login_line;
    View v_myinfo_line;
    Button btn_exit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_catch:
                // The size label is recomputed right after clearing so it shows the emptied cache
                // rather than the old figure.
                ImageLoader.getInstance().clearDiskCache();
                getCatchSize();
                PopupUtil.toast("清除完成");
                break;
            case R.id.rl_password:
                ActivityUtil.start(SettingActivity.this, ModifyPwdActivity.class, 0);
                break;

            case R.id.btn_exit:
                // Both UserDao and ShopUserDao are cleared, so a later screen finds neither kind
                // of login.
                UserDao.cleaAllLogininfo();
                ShopUserDao.cleaAllLogininfo();
                EventBus.getDefault().post(new UserExitEvent("用户退出"));
                // UserExitEvent is posted first and LoginSuccessEvent with 2 second, so
                // subscribers see the exit before the second event, and this screen then finishes.
                EventBus.getDefault().post(new LoginSuccessEvent(2));
                finish();
                break;

            case R.id.rl_shop_login:
                ActivityUtil.start(this, ZShopLoginActivity.class);
                break;

            case R.id.rl_myinfo:
                ActivityUtil.start(SettingActivity.this, PersonInfoActivity.class);
                break;

            case R.id.rl_aboutus:
                WebViewActivity.start(this, "关于我们", AppConstants.ABOUTUS);
                break;
            case R.id.rl_version:
                checkVerson();
                break;
            case R.id.rl_yijianfankui:
                ActivityUtil.start(SettingActivity.this, FeedbackActivity.class, 0);
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("设置");
        tv_catch_size = (TextView) findViewById(R.id.tv_catch_size);
        tv_version = (TextView) findViewById(R.id.tv_version);
        rl_shop_login = (RelativeLayout) findViewById(R.id.rl_shop_login);
        rl_myinfo = (RelativeLayout) findViewById(R.id.rl_myinfo);
        rl_password = (RelativeLayout) findViewById(R.id.rl_password);
        rl_yaoqingma = (RelativeLayout) findViewById(R.id.rl_yaoqingma);
        rl_catch = (RelativeLayout) findViewById(R.id.rl_catch);
        rl_aboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);
        rl_yijianfankui = (RelativeLayout) findViewById(R.id.rl_yijianfankui);
        rl_version = (RelativeLayout) findViewById(R.id.rl_version);

        v_shop_login_line = findViewById(R.id.v_shop_login_line);
        v_myinfo_line = findViewById(R.id.v_myinfo_line);
        v_password_line = findViewById(R.id.v_password_line);

        btn_exit = (Button) findViewById(R.id.btn_exit);
    }

    @Override
    public void initData() {
        super.initData();
        // With a token the shop login row and its line are hidden and the exit button shown;
        // without one the profile and password rows, their lines and the exit button are hidden.
        if (StringUtils.isNotBlank(UserDao.getUserToken())) {
            rl_shop_login.setVisibility(View.GONE);
            v_shop_login_line.setVisibility(View.GONE);
            btn_exit.setVisibility(View.VISIBLE);
        } else {
            rl_myinfo.setVisibility(View.GONE);
            rl_password.setVisibility(View.GONE);
            v_password_line.setVisibility(View.GONE);
            v_myinfo_line.setVisibility(View.GONE);
            btn_exit.setVisibility(View.GONE);
        }
        getCatchSize();
        tv_version.setText(getVersion());
    }

    @Override
    public void initListener() {
        super.initListener();
        rl_version.setOnClickListener(this);
        rl_shop_login.setOnClickListener(this);
        rl_myinfo.setOnClickListener(this);
        rl_password.setOnClickListener(this);
        rl_yaoqingma.setOnClickListener(this);
        rl_catch.setOnClickListener(this);
        rl_aboutus.setOnClickListener(this);
        rl_yijianfankui.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    /**
     * Measures the ImageLoader disk-cache directory with GetFileSizeUtil and shows the formatted
     * total; it runs from initData and again after the cache is cleared.
     */
    void getCatchSize() {
        try {
            File file = ImageLoader.getInstance().getDiskCache().getDirectory();
            long allSize = GetFileSizeUtil.getInstance().getFileSize(file);
            String fileSize = GetFileSizeUtil.getInstance().FormetFileSize(allSize);
            tv_catch_size.setText(fileSize);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("error:" + e.getMessage(), e);
            // Any failure in getting or measuring the directory shows "(0.0 M)" instead of leaving
            // the old text.
            tv_catch_size.setText("(0.0 M)");
        }
    }

    /**
     * 获取当前版本
     *
     */
    public String getVersion() {
        // Prefixes the installed package's versionName with "V", e.g. versionName 2.3.1 gives
        // "V2.3.1"; on any exception it returns "无".
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return "V" + version;
        } catch (Exception e) {
            e.printStackTrace();
            return "无";
        }
    }

    /*
     * 友盟自动更新
     */
    public void checkVerson() {
        // Allows the check on any network rather than only on Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);  // 不自动弹出更新对话框
        // With the automatic popup turned off, this listener alone decides what the user sees.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only statuses 0 to 3 are handled; any other value shows nothing.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(SettingActivity.this, "已是最新版本，不需要更新！", Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // Starts the check; the result reaches the listener registered above.
        UmengUpdateAgent.update(this);
    }
}
