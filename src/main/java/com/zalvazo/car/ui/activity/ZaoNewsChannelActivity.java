/*
 * Shows the user's subscribed morning-news channels in the same pull-to-refresh list layout as
 * ZaoNewsActivity. requestDataFromNet and a pull-down both call getHonorList(true), which loads
 * the channels through ZaoNewsTask.getMyDingYue and passes them directly to RZaoNewsChannelAdapter
 * without regrouping. Load-more starts disabled. A non-empty refresh switches it on again, and it
 * is switched off when the adapter's getIsLoadOver returns true or when onLoadMore fires.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RZaoNewsChannelAdapter;
import com.zalvazo.car.bean.ZaoNewsChannel;
import com.zalvazo.car.net.ZaoNewsTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import java.util.List;

public class ZaoNewsChannelActivity extends BaseTitleActivity {
    XRecyclerView mRecyclerView;
    RZaoNewsChannelAdapter adapter;
    EmptyLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_layout);
    }

    @Override
    public void initView() {
        super.initView();
        emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) this.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void initData() {
        setTopTxt("早新闻订阅设置");
        // The adapter is created with a null list and receives channels only through addList in
        // getHonorList.
        adapter = new RZaoNewsChannelAdapter(this, null);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getHonorList(true);
            }

            @Override
            public void onLoadMore() {
                // 订阅频道一次全部返回，没有下一页
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getHonorList(true);
    }

    /**
     * Both callers in this class pass true, so the adapter is cleared and the pull-down indicator
     * completed; false would append rows and complete the load-more footer instead.
     */
    private void getHonorList(final boolean isreflash) {
        ZaoNewsTask.getMyDingYue(new ApiCallBack2<List<ZaoNewsChannel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                super.onFinish();
                // Completes the indicator that matches the kind of load that was started.
                if (isreflash) {
                    mRecyclerView.refreshComplete();
                    Logger.i("结束下拉");
                } else {
                    mRecyclerView.loadMoreComplete();
                    Logger.i("结束上拉更多");
                }
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(List<ZaoNewsChannel> list) {
                super.onMsgSuccess(list);
                // Any successful response hides the loading layer, including one with an empty
                // list.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (list != null && list.size() > 0) {
                    if (isreflash) {
                        adapter.clear();
                        // Load-more is switched on after each non-empty refresh. The getIsLoadOver
                        // check just below then decides whether it stays on.
                        mRecyclerView.setLoadingMoreEnabled(true);//有数据了
                    }
                    adapter.addList(list);
                    if (adapter.getIsLoadOver()) {
                        mRecyclerView.setLoadingMoreEnabled(false);//没有数据了
                    }
                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ZaoNewsChannel>> result) {
                super.onResultNullOrEmptyList(result);
                // On refresh, an empty result clears the list and shows the no-data layer; on
                // load-more it only shows a toast.
                if (isreflash) {
                    adapter.clear();
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    PopupUtil.toast("没有更多数据了");
                }
            }
        });
    }
}
