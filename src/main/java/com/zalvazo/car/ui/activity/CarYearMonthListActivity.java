/*
 * Lists the production year-month options for one car, fetched with CarTask.getCarYearMonthList
 * using that car's sid, and passes the choice on to CarPaiLiangListActivity. currentCar is read in
 * initView and then used both by the request in getHonorList and for the sid sent with each pick.
 * The next screen is started for result 3001. When it returns RESULT_OK, onActivityResult forwards
 * its intent as this screen's own result and closes, so the final pick reaches whichever screen
 * opened this one.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.adapter.RCarYearMonthAdapter;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.bean.CarYearMonthModel;
import com.zalvazo.car.net.CarTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.recycleview.DividerItemDecoration;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;

import java.util.List;

public class CarYearMonthListActivity extends BaseTitleActivity {

    XRecyclerView mRecyclerView;
    EmptyLayout emptyLayout;
    CarModel currentCar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used in the item click counts; a child that returns any other
        // resultCode leaves this list open so the user can choose again. Passing data on unchanged
        // keeps the child's extras intact for the caller.
        if(requestCode==3001&&resultCode==RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_layout);
    }

    @Override
    public void initView() {
        super.initView();
        // currentCar is read through ActivityUtil.getSerializable with index 0; both the click
        // handler and getHonorList call getSid on it.
        currentCar = (CarModel) ActivityUtil.getSerializable(this, 0);
        emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
        // 加载中
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.addFootView(new View(this));// 多加一个空白的footview

    }

    @Override
    public void initData() {

        setTopTxt("生产年份选择");
        // No list is passed in; rows arrive from getHonorList.
        adapter = new RCarYearMonthAdapter(this, null);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickLitener(new MyBaseRecylerViewAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                CarYearMonthModel mCarYearMonthModel = (CarYearMonthModel) adapter.getItem(position);
                // Request code 3001 ties this launch to the check in onActivityResult; the chosen
                // year-month model and the car sid are both handed to the next screen.
                ActivityUtil.startForResult(CarYearMonthListActivity.this, CarPaiLiangListActivity.class, 3001, mCarYearMonthModel,currentCar.getSid());
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

    }

    @Override
    public void initListener() {
        super.initListener();
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same request for the same car.
                getHonorList();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getHonorList();
    }

    RCarYearMonthAdapter adapter;

    private void getHonorList() {

        // The same currentCar sid scopes every reload, so a refresh never changes which car's
        // years are listed.
        CarTask.getCarYearMonthList(currentCar.getSid(), new ApiCallBack2<List<CarYearMonthModel>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRecyclerView.refreshComplete();
                Logger.i("结束下拉");
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(List<CarYearMonthModel> param) {
                super.onMsgSuccess(param);

                // 隐藏空布局
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // A null or empty list leaves the current rows in place and only logs.
                if (param != null && param.size() > 0) {
                    adapter.clear();
                    adapter.addList(param);
                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CarYearMonthModel>> t) {
                super.onResultNullOrEmptyList(t);
                // Clearing first keeps earlier rows from showing alongside the no-data view.
                adapter.clear();
                emptyLayout.setNoDataContent("没有数据");
                // 无数据
                emptyLayout.setErrorType(EmptyLayout.NODATA);
            }

        });
    }
}
