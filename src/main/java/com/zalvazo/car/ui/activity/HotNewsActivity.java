/*
 * Shows a vertical, paged list of hot news items loaded with MainPageTask.getMainNews. The first
 * load and pull-to-refresh both ask for page 1 and replace the list. Scrolling to the end asks for
 * the next page and appends to the list. Both cases go through getHonorList, with a flag that says
 * which case it is. The adapter keeps the paging state: page number, page size and whether the
 * last page was reached. The EmptyLayout on top shows loading or no-data until rows arrive.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RHotNewsAdapter;
import com.zalvazo.car.bean.NewsModel;
import com.zalvazo.car.net.MainPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import java.util.List;

/**
 * 全部热点列表页
 */
public class HotNewsActivity extends BaseTitleActivity {
    XRecyclerView mRecyclerView;//列表
    RHotNewsAdapter adapter;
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
        // Starts as a loading overlay. A successful response hides it, and an empty or failed
        // first load switches it to no-data.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        // Load-more starts on and is turned on again by every non-empty refresh. It is turned off
        // once the adapter reports the last page.
        mRecyclerView.setLoadingMoreEnabled(true);
    }

    @Override
    public void initData() {
        setTopTxt("热门推荐");
        // The adapter starts without rows, and mRecyclerView must already exist from initView.
        adapter = new RHotNewsAdapter(this, null);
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
                getHonorList(false);
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // The first load uses the refresh path, so it asks for page 1 and clears the adapter
        // before filling it.
        getHonorList(true);
    }

    private void getHonorList(final boolean isreflash) {
        // A refresh always asks for page 1. A load-more asks for whatever page the adapter reports
        // next, and both use the adapter's page size.
        MainPageTask.getMainNews(0, isreflash ? 1 : adapter.getPage(), adapter.getPagesize(), new ApiCallBack2<List<NewsModel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the same indicator the request came from; otherwise the refresh header or
                // load-more footer would keep spinning.
                if (isreflash) {
                    mRecyclerView.refreshComplete();
                    Logger.i("结束下拉");
                } else {
                    mRecyclerView.loadMoreComplete();
                    Logger.i("结束上拉更多");
                }
            }

            @Override
            public void onMsgSuccess(List<NewsModel> param) {
                super.onMsgSuccess(param);
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (param != null && param.size() > 0) {
                    if (isreflash) {
                        // Only a refresh replaces rows. It also turns load-more back on, since an
                        // earlier last-page state may have switched it off.
                        adapter.clear();
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    adapter.addList(param);
                    // After appending, the adapter decides whether this was the last page.
                    // Disabling load-more then stops further onLoadMore calls.
                    if (adapter.getIsLoadOver()) {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }

                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                // The error text replaces the list only when a refresh fails with nothing shown;
                // otherwise the rows already loaded stay.
                if (isreflash && adapter.getItemCount() == 0) {
                    emptyLayout.setNoDataContent(errMsg);
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<NewsModel>> t) {
                super.onResultNullOrEmptyList(t);
                // An empty result on refresh empties the list and shows no-data. On load-more it
                // only tells the user there is nothing more.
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
