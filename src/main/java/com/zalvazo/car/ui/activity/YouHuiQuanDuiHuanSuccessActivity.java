/*
 * Reads a YouHuiQuanModel from ActivityUtil's serializable extra at index 0 and shows its title in
 * the message text and the title bar. The button opens ProductListActivity with 1.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.YouHuiQuanModel;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;

public class YouHuiQuanDuiHuanSuccessActivity extends BaseTitleActivity {

    Button btn_goto;
    TextView tv_title ;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_duihuan_success);
    }


    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_goto = (Button) findViewById(R.id.btn_goto);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_goto:
                // Finishing after the start means Back from the product list does not return to
                // this screen.
                ActivityUtil.start(this, ProductListActivity.class, 1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        YouHuiQuanModel youHuiQuan = (YouHuiQuanModel) ActivityUtil.getSerializable(this,  0);
        tv_title.setText("获得一张 " + youHuiQuan.getTitle());
        setTopTxt(youHuiQuan.getTitle());
    }


    @Override
    public void initListener() {
        super.initListener();
        btn_goto.setOnClickListener(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }
}
