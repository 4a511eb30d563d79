/*
 * Shows a paged, pull-to-refresh list of ClubBaoMingUserModel entries fetched from
 * ClubTask.getActivityBaoMingList for the id this screen was started with. initView binds the
 * views, initData reads the id and attaches an empty adapter, and initListener wires refresh and
 * load-more; requestDataFromNet then asks for page 1. Every fetch goes through getHonorList, whose
 * callback shares the adapter, recycler and empty layout: it replaces or appends rows, switches
 * load-more on or off, and ends whichever spinner started the request.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RClubUserAdapter;
import com.zalvazo.car.bean.ClubBaoMingUserModel;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import java.util.List;

public class ClubBaoMingListActivity extends BaseTitleActivity {

    /**
     * The adapter also carries the paging state; getPage, getPagesize and getIsLoadOver decide
     * what each request asks for and when loading more stops.
     */
    RClubUserAdapter adapter;
    XRecyclerView mRecyclerView;
    EmptyLayout emptyLayout;
    String hdid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_layout);

    }

    @Override
    public void initView() {
        super.initView();
        emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
        // Starts in the loading state until a callback either hides it or switches it to the
        // no-data view.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        // Load-more starts enabled, is disabled once the adapter reports the list is complete, and
        // is re-enabled by a refresh that returns rows.
        mRecyclerView.setLoadingMoreEnabled(true);
    }

    @Override
    public void initData() {
        // initData uses mRecyclerView, so it depends on initView having run first.
        hdid = ActivityUtil.getStringParam(this, 0);
        adapter = new RClubUserAdapter(this, null);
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
        getHonorList(true);
    }

    /**
     * isreflash true requests page 1 and replaces the rows; false requests adapter.getPage() and
     * appends. Example: after a refresh returns its rows, a pull-up asks for adapter.getPage()
     * with the same adapter.getPagesize().
     */
    private void getHonorList(final boolean isreflash) {
        ClubTask.getActivityBaoMingList(isreflash ? 1 : adapter.getPage(), adapter
                .getPagesize(), hdid,
                new ApiCallBack2<List<ClubBaoMingUserModel>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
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
                    public void onMsgSuccess(List<ClubBaoMingUserModel> param) {
                        super.onMsgSuccess(param);
                        // Any success callback hides the overlay, even if the list it carries
                        // turns out to be empty.
                        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        if (param != null && param.size() > 0) {
                            if (isreflash) {
                                // Rows are cleared only when a refresh actually brings new ones;
                                // an empty refresh is handled in onResultNullOrEmptyList instead.
                                adapter.clear();
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                            adapter.addList(param);
                            // Checked after every append, so the page that completes the list
                            // turns load-more off.
                            if (adapter.getIsLoadOver()) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            }
                        } else {
                            Logger.i("Test", "没有更多数据了");
                        }

                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<ClubBaoMingUserModel>> t) {
                        super.onResultNullOrEmptyList(t);
                        // An empty first page clears the rows and shows the no-data view; an empty
                        // later page only shows a toast and keeps the rows already loaded.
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
