/*
 * Lets the shop pick an opening time and a closing time and saves them as one "HH:mm-HH:mm"
 * string. initData splits the cached hours on "-" to fill the two labels. Each row opens an
 * hours-and-minutes picker whose choice getTime formats, and the button joins both labels and
 * sends them with ZShopTask.setShop. On success the string is stored in the ShopUserDao cache and
 * the screen finishes with RESULT_OK, which ZShopSettingActivity reads under request code 1000.
 * The open flag and phone are sent again unchanged from the cache.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.zalvazo.car.R;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.net.ZShopTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述: 填汽修厂营业时间
 */
public class ZShopTimeSettingActivity extends BaseTitleActivity {
    TextView tv_time_start, tv_time_end;
    LinearLayout ll_time_begin, ll_time_end;
    Button btn_use;
    TimePopupWindow pwTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_setting_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_use:
                // The request is sent only if both times are set, so a half-filled range such as
                // "08:30-" is never saved.
                if (tv_time_start.getText().toString().length() > 0 && tv_time_end.getText().toString().length() > 0) {
                    final ShopModel model = ShopUserDao.getLoginShop();
                    // Example: a start of 08:30 and an end of 18:00 give "08:30-18:00", the same
                    // shape that initData splits back into two labels.
                    final String time = tv_time_start.getText().toString() + "-" + tv_time_end.getText().toString();
                    // isyingye equal to 1 becomes true. The phone comes from the cache, because
                    // this screen has no phone field.
                    ZShopTask.setShop(time, model.getIsyingye() == 1, model.getLinktell(), new ApiCallBack2<Status>() {
                        @Override
                        public void onError2(MyException ex) {
                            super.onError2(ex);
                        }

                        @Override
                        public void onMsgFailure(String errMsg) {
                            super.onMsgFailure(errMsg);
                        }

                        @Override
                        public void onMsgSuccess(Status param) {
                            super.onMsgSuccess(param);
                            ShopModel model = ShopUserDao.getLoginShop();
                            model.setYingye(time);
                            ShopUserDao.setLoginShop(model);
                            PopupUtil.toast("修改成功");
                            // RESULT_OK is set only on this path, so the calling settings screen
                            // refreshes its hours label only after a successful save.
                            setResult(RESULT_OK);
                            finish();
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
                } else {
                    PopupUtil.toast("请先选择营业时间");
                }
                break;
            case R.id.ll_time_begin:
                // A new picker is built on each tap and replaces the one held in pwTime; the
                // current date is passed to showAtLocation rather than the time already shown in
                // the label.
                pwTime = new TimePopupWindow(this, TimePopupWindow.Type.HOURS_MINS);
                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        tv_time_start.setText(getTime(date));
                    }
                });
                pwTime.showAtLocation(ll_time_begin, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.ll_time_end:
                pwTime = new TimePopupWindow(this, TimePopupWindow.Type.HOURS_MINS);
                // Same as the start row, but the chosen time goes into the end label.
                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        tv_time_end.setText(getTime(date));
                    }
                });
                pwTime.showAtLocation(ll_time_end, Gravity.BOTTOM, 0, 0, new Date());
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("营业时间设置");
        tv_time_start = (TextView) findViewById(R.id.tv_time_start);
        tv_time_end = (TextView) findViewById(R.id.tv_time_end);
        ll_time_begin = (LinearLayout) findViewById(R.id.ll_time_begin);
        ll_time_end = (LinearLayout) findViewById(R.id.ll_time_end);
        btn_use = (Button) findViewById(R.id.btn_use);

    }

    /**
     * Formats only the hour and minute in 24-hour form, so 9:05 pm gives "21:05". A new
     * SimpleDateFormat is created on each call and uses the default locale and time zone.
     */
    public static String getTime(Date date) {
        //可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    public void initData() {
        super.initData();
        // Both labels are cleared first, so a blank or malformed stored value leaves them empty,
        // and the button check then refuses to save.
        tv_time_start.setText("");
        tv_time_end.setText("");
        ShopModel model = ShopUserDao.getLoginShop();
        if (StringUtils.isNotBlank(model.getYingye())) {
            String[] times = model.getYingye().split("-");
            // Only a value with exactly one "-" fills the labels. "08:30-18:00" gives two parts,
            // but "08:30-" gives one part because split drops the trailing empty string, and
            // "a-b-c" gives three; in those cases both labels stay blank.
            if (times.length == 2) {
                tv_time_start.setText(times[0]);
                tv_time_end.setText(times[1]);
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_time_begin.setOnClickListener(this);
        ll_time_end.setOnClickListener(this);
        btn_use.setOnClickListener(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }
}
