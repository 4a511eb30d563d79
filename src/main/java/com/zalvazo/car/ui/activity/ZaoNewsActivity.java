/*
 * Shows a morning-news list, grouped by type, in a pull-to-refresh XRecyclerView with load-more
 * turned off. requestDataFromNet, a pull-down and a return from the channel screen (request code
 * 1000) all call getHonorList(true). That call fetches the groups through ZaoNewsTask.getZaoNews
 * and flattens them into header rows and content rows for RZaoNewsAdapter. The right title icon
 * opens ZaoNewsChannelActivity when a user token exists and the login screen otherwise.
 * emptyLayout shows a loading state until a response succeeds, and a no-data state when a refresh
 * comes back empty.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.AdapterItemViewType;
import com.zalvazo.car.adapter.RZaoNewsAdapter;
import com.zalvazo.car.bean.ZaoNewsContent;
import com.zalvazo.car.bean.ZaoNewsHeader;
import com.zalvazo.car.bean.ZaoNewsModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ZaoNewsTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ZaoNewsActivity extends BaseTitleActivity {
    XRecyclerView mRecyclerView;
    RZaoNewsAdapter adapter;
    EmptyLayout emptyLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the list reloads even when the channel screen is
        // simply backed out of.
        if (requestCode == 1000) {
            getHonorList(true);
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
        setTopTxt("早新闻");
        setRightImg(R.drawable.menu_list_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-blank token counts as logged in. The channel screen is opened for a result
                // so that returning from it reloads this list.
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.startForResult(ZaoNewsActivity.this, ZaoNewsChannelActivity.class, 1000);
                } else {
                    ActivityUtil.start(ZaoNewsActivity.this, LoginActivity.class);
                }
            }
        });
        // The adapter is created with a null list; rows are added later by getHonorList through
        // addList.
        adapter = new RZaoNewsAdapter(ZaoNewsActivity.this, null);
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
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getHonorList(true);
    }

    /**
     * isreflash chooses between two modes. True clears old rows before adding and ends the
     * pull-down indicator; false appends and ends the load-more footer. Every call in this class
     * passes true.
     */
    private void getHonorList(final boolean isreflash) {
        ZaoNewsTask.getZaoNews(new ApiCallBack2<List<ZaoNewsModel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                super.onFinish();
                // Completes the indicator that matches the kind of load, so a pull-down ends the
                // refresh spinner and not the footer.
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
            public void onMsgSuccess(List<ZaoNewsModel> list) {
                super.onMsgSuccess(list);
                // Any successful response hides the loading layer, even when every group in it is
                // empty.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (list != null && list.size() > 0) {
                    // Flattening example: group A with 2 news items and group B with none give
                    // [header A, A1, A2]. B gets no header because groups without news are
                    // skipped.
                    List<AdapterItemViewType> item = new ArrayList<>();
                    for (ZaoNewsModel model : list) {
                        if (model.getNews() != null && model.getNews().size() > 0) {
                            item.add(new ZaoNewsHeader(model.getId(), model.getTypename()));
                            for (ZaoNewsContent content : model.getNews()) {
                                item.add(content);
                            }
                        }
                    }
                    // Old rows are cleared only after the new row list is built, so a refresh
                    // replaces the content in one step.
                    if (isreflash) {
                        adapter.clear();
                    }
                    adapter.addList(item);
                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ZaoNewsModel>> result) {
                super.onResultNullOrEmptyList(result);
                // On refresh, an empty result clears the list and shows the no-data layer with its
                // text; on load-more it only shows a toast.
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
