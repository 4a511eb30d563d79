/*
 * Shows a pull-to-refresh list of car types fetched with CarTask.getCarTypeList and returns the
 * tapped one to the calling screen. requestDataFromNet and the refresh listener both call
 * getHonorList, whose callback fills the shared adapter, closes the refresh header and switches
 * emptyLayout between the loading, hidden and no-data states. A car type passed in under the
 * selectedCarType extra is handed to the adapter. The pick goes back under the CarTypeModel extra
 * with RESULT_OK.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.adapter.RCarTypeAdapter;
import com.zalvazo.car.bean.CarTypeModel;
import com.zalvazo.car.net.CarTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.recycleview.DividerItemDecoration;
import com.zalvazo.car.util.Logger;

import java.util.List;

public class CarTypeActivity extends BaseTitleActivity {
    XRecyclerView mRecyclerView;
    EmptyLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_layout);
    }

    @Override
    public void initView() {
        super.initView();

        // The loading state is set before any request is made, so it stays until onMsgSuccess
        // hides it or onResultNullOrEmptyList swaps it for the no-data view.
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
        // Only pull-to-refresh is used, so onLoadMore below is left empty.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.addFootView(new View(this));// 多加一个空白的footview

    }

    @Override
    public void initData() {

        setTopTxt("车型");

        // The extra is optional; without it selectedCarType stays null and the adapter gets null
        // as well.
        if (getIntent().hasExtra("selectedCarType")) {
            selectedCarType = (CarTypeModel) getIntent().getSerializableExtra("selectedCarType");
        }

        // The adapter starts with a null list; rows only appear once getHonorList delivers data.
        adapter = new RCarTypeAdapter(this, null,selectedCarType);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickLitener(new MyBaseRecylerViewAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // position goes straight to getItem and the result is cast to CarTypeModel; the
                // caller has to read it back with the same CarTypeModel key used below.
                CarTypeModel mCarTypeModel = (CarTypeModel) adapter.getItem(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("CarTypeModel",mCarTypeModel);
                setResult(RESULT_OK,mIntent);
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
                // A pull reloads the whole list, and onMsgSuccess clears and refills the adapter
                // rather than appending.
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
        // First load of the list; later loads come only from pull-to-refresh.
        getHonorList();
    }

    RCarTypeAdapter adapter;
    CarTypeModel selectedCarType;

    private void getHonorList() {


        CarTask.getCarTypeList(new ApiCallBack2<List<CarTypeModel>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-to-refresh animation; it is placed in onFinish rather than in
                // onMsgSuccess so it does not depend on which result handler runs.
                mRecyclerView.refreshComplete();
                Logger.i("结束下拉");
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(List<CarTypeModel> param) {
                super.onMsgSuccess(param);

                // 隐藏空布局
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // A null or empty list here keeps whatever rows are already shown and only logs;
                // the cleared no-data case is handled in onResultNullOrEmptyList.
                if (param != null && param.size() > 0) {
                    adapter.clear();
                    adapter.addList(param);
                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CarTypeModel>> t) {
                super.onResultNullOrEmptyList(t);
                // Old rows are removed so the no-data view does not appear beside a stale list.
                adapter.clear();
                emptyLayout.setNoDataContent("没有数据");
                // 无数据
                emptyLayout.setErrorType(EmptyLayout.NODATA);
            }

        });
    }
}
