/*
 * Lists the engine displacement options for a car series and month, and returns the one the user
 * picks to the calling screen. initView reads the CarYearMonthModel (intent parameter 0) and sid
 * (parameter 1). It also sets up a recycler list that only refreshes, because load-more is
 * switched off. requestDataFromNet and each pull-down call getHonorList, which asks CarTask for
 * the whole list and replaces the adapter's contents. A tap puts the chosen CarPaiLiangModel into
 * the result intent with RESULT_OK and finishes.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.adapter.RCarPaiLiangAdapter;
import com.zalvazo.car.bean.CarPaiLiangModel;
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

/**
 * 排量列表
 */
public class CarPaiLiangListActivity extends BaseTitleActivity {

    XRecyclerView mRecyclerView;
    RCarPaiLiangAdapter adapter;
    EmptyLayout emptyLayout;
    CarYearMonthModel yearMonthModel;
    String sid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_layout);
    }

    public void initView() {
        super.initView();

        // getHonorList needs both values; without a CarYearMonthModel it would fail at getYear.
        yearMonthModel = (CarYearMonthModel) ActivityUtil.getSerializable(this,0);
        sid = ActivityUtil.getStringParam(this,1);

        emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        // The whole list arrives in one request, so paging is turned off and onLoadMore below does
        // nothing.
        mRecyclerView.setLoadingMoreEnabled(false);

        View view = new View(this);
        mRecyclerView.addFootView(view);
    }

    @Override
    public void initData() {

        setTopTxt("车型选择");

        adapter = new RCarPaiLiangAdapter(this, null);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickLitener(new MyBaseRecylerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position) {
                CarPaiLiangModel model = (CarPaiLiangModel) adapter.getItem(position);
                Intent intent = new Intent();
                // The caller gets the selection back under this extra key.
                intent.putExtra("CarPaiLiangModel", model);
                setResult(RESULT_OK,intent);
                finish();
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

    /**
     * 获取列表
     */
    private void getHonorList() {

        // There is no page argument; each call fetches the full list for this series, year and
        // month.
        CarTask.getCarPaiLiangList(sid,yearMonthModel.getYear(),yearMonthModel.getMonth(), new ApiCallBack2<List<CarPaiLiangModel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only pull-to-refresh exists, so finishing always ends the refresh indicator.
                mRecyclerView.refreshComplete();
                Logger.i("结束下拉");

            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(List<CarPaiLiangModel> param) {
                super.onMsgSuccess(param);
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // A non-empty reply replaces every row. An empty one only logs and leaves the
                // current rows in place.
                if (param != null && param.size() > 0) {

                    adapter.clear();

                    adapter.addList(param);


                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CarPaiLiangModel>> t) {
                super.onResultNullOrEmptyList(t);
                // No data clears the rows and shows the no-data state in place of the list.
                adapter.clear();
                emptyLayout.setNoDataContent("没有数据");
                emptyLayout.setErrorType(EmptyLayout.NODATA);

            }
        });
    }


}
