/*
 * Lists the series of the brand chosen in CarBrandActivity, grouped under pinned section headers,
 * and stores the chosen series in the car being edited. initData reads the type (intent parameter
 * 0) and the CarBrandModel (parameter 1) and installs an empty CarChildBrandAdapter.
 * requestDataFromNet then fetches the series for that brand's id and adds them to the adapter. A
 * click writes the row's key and value into MyCarDao's car model as sid and chexi. It then opens
 * AddCarActivity, finishing at once for type 4 or waiting on request 3001 otherwise.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalvazo.car.R;
import com.zalvazo.car.adapter.CarChildBrandAdapter;
import com.zalvazo.car.bean.CarBrandModel;
import com.zalvazo.car.bean.CarChildBrandModel;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.bean.KeyValueModel;
import com.zalvazo.car.dao.MyCarDao;
import com.zalvazo.car.net.CarTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 车型列表
 */
public class CarChildBrandActivity extends BaseTitleActivity {

    CarBrandModel brandModel;

    CarChildBrandAdapter adapter;
    PinnedHeaderListView listView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK and CANCELED from AddCarActivity are passed back unchanged and close this screen, so
        // the outcome travels up to CarBrandActivity.
        if (requestCode == 3001){
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }else if (resultCode == Activity.RESULT_CANCELED){
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_chexing_list);
    }

    public void initView() {
        super.initView();

        setTopTxt("选择车型");
        listView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);

    }

    int type;
    @Override
    public void initData() {
        super.initData();
        type = ActivityUtil.getIntParam(this,0);
        // getCheXing reads this model's id, so it must be set before requestDataFromNet fetches
        // the series.
        brandModel = (CarBrandModel) ActivityUtil.getSerializable(this, 1);
        adapter = new CarChildBrandAdapter(this,null);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int section, int position, long id) {
                Logger.i("onItemClick section:"+section +"  position:"+position);
                // Negative indices are skipped; only rows inside a section carry a series.
                if (section <0 || position <0){
                    return;
                }
                // The section model is used only for logging. The row's KeyValueModel supplies the
                // values that are stored.
                CarChildBrandModel childBrandModel = (CarChildBrandModel)adapter.getSectionItem(section);
                KeyValueModel model = (KeyValueModel) adapter.getItem(section,position);
                CarModel carModel = MyCarDao.getCarModel();
                Logger.i("onItemClick childBrandModel:" + childBrandModel.getSbName());
                // This same car model object is then handed to AddCarActivity as its parameter.
                carModel.setSid(model.getKey());
                carModel.setChexi(model.getValue());
                if (type == 4) {
                    ActivityUtil.start(CarChildBrandActivity.this, AddCarActivity.class, type, MyCarDao.getCarModel());
                    finish();
                } else {
                    ActivityUtil.startForResult(CarChildBrandActivity.this, AddCarActivity.class, 3001, type, MyCarDao.getCarModel());
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view,
                                       int section, long id) {
            }
        });

    }


    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getCheXing();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void getCheXing() {
        CarTask.getCarChildBrandList(brandModel.getId(), new ApiCallBack2<List<CarChildBrandModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(List<CarChildBrandModel> param) {
                super.onMsgSuccess(param);
                // Nothing is cleared first, so the rows are added to whatever the adapter already
                // holds.
                adapter.addList(param);
            }
        });
    }

}
