/*
 * Lists coupons that can be exchanged for points, with a header showing the user's point balance
 * and a link to a rules page. getNewestList requests pages from DiYongQuanTask.getYouHuiList,
 * starting at page 1 on refresh and using the adapter's page for load-more. A refresh with results
 * also updates the header balance and rules URL. Tapping an item compares its point cost with the
 * balance text in the header; if the balance is enough, the exchange request runs, and on success
 * the list reloads, ReflashPersonCenterEvent is posted and the success screen opens.
 */
package com.zalvazo.car.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RYouHuiQuanDuiHuanAdapter;
import com.zalvazo.car.bean.JiFenDuiHuanResult;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.UserModel;
import com.zalvazo.car.bean.YouHuiQuanModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.net.DiYongQuanTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.ui.activity.YouHuiQuanDuiHuanSuccessActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 优惠券兑换
 */
public class YouHuiQuanDuiHuanListFragment extends BaseFragment {

    EmptyLayout emptyLayout;
    XRecyclerView mRecyclerView;
    RYouHuiQuanDuiHuanAdapter adapter;
    int type = 1;
    /**
     * Rules page address, taken from a refresh response with results; until then, tapping the
     * rules link does nothing.
     */
    String guizeUrl;
    TextView tv_guize;
    TextView tv_title;
    TextView tv_jifen;
    public static final String REFLASH_NEW_DATA = "reflash_new_data";

    /**
     * The factory stores type in the arguments, which initView reads with a default of 1. A
     * fragment built another way has no arguments, and getArguments() returns null there.
     */
    public static YouHuiQuanDuiHuanListFragment creat(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        YouHuiQuanDuiHuanListFragment fragment = new YouHuiQuanDuiHuanListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview_layout;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        type = getArguments().getInt("type", 1);

        // Inflated without a parent and added as a RecyclerView header, so the balance and rules
        // link scroll with the list.
        View headview = getLayoutInflater().inflate(R.layout.fragment_youhuiquan_duihuan_header, null);
        tv_title = (TextView) headview.findViewById(R.id.tv_title);
        tv_jifen = (TextView) headview.findViewById(R.id.tv_jifen);
        tv_guize = (TextView) headview.findViewById(R.id.tv_guize);
        // The underline marks the text as a link that opens the rules page.
        tv_guize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线

        emptyLayout = (EmptyLayout) view.findViewById(R.id.top_error_layout);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()); // 定义一个线性布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置线性布局管理器的排列顺序
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.addHeaderView(headview);

    }

    @Override
    public void initData() {
        // Needs a logged-in user; the header shows its points until the first refresh replaces
        // them with the server value.
        UserModel userModel = UserDao.getLoginUserInfo();
        tv_title.setText(userModel.getPoints());
        adapter = new RYouHuiQuanDuiHuanAdapter(getActivity(), null, new RYouHuiQuanDuiHuanAdapter.OnItemSelectListener() {

            @Override
            public void onItemSelect(int postion, YouHuiQuanModel model, boolean isSelected) {

                // The balance is read back from tv_title, so the text must parse as an integer. An
                // item costing 500 with "800" shown sends the request; with "300" shown, only a
                // toast appears.
                if (model.getPoints() <= Integer.parseInt(tv_title.getText().toString())) {
                    DiYongQuanTask.duiHuanDiYongQuan(model.getId(), new ApiCallBack2<Status>() {
                        @Override
                        public void onMsgSuccess(Status param) {
                            super.onMsgSuccess(param);
                            // Reloading from page 1 also refreshes the header balance after the
                            // points are spent.
                            getNewestList(true);
                            EventBus.getDefault().post(new ReflashPersonCenterEvent("优惠券兑换"));
                            ActivityUtil.start(getActivity(), YouHuiQuanDuiHuanSuccessActivity.class, model);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The wait dialog covers the exchange request and is closed in
                            // onFinish.
                            showWaitDialog("正在提交");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }
                    });
                } else {
                    PopupUtil.toast("您的积分不够哦");
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getNewestList(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        tv_guize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(guizeUrl)) {
                    WebViewActivity.start(getActivity(), "积分规则", guizeUrl);
                }

            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getNewestList(true);
            }

            @Override
            public void onLoadMore() {
                getNewestList(false);
            }
        });
    }

    private void getNewestList(final boolean isreflash) {
        // The 0 is always overwritten: refresh asks for page 1, and load-more asks the adapter for
        // the next page.
        int page = 0;
        if (isreflash) {
            page = 1;
        } else {
            page = adapter.getPage();
        }

        DiYongQuanTask.getYouHuiList(page, adapter.getPagesize(), "", new ApiCallBack2<JiFenDuiHuanResult>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends only the indicator that matches the kind of load.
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
            public void onMsgSuccess(JiFenDuiHuanResult param) {
                super.onMsgSuccess(param);
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                if (param != null && param.getResult() != null && param.getResult().size() > 0) {
                    // Header points, balance text and rules URL change only on a refresh that
                    // returns rows; load-more pages just append. Load-more is switched back on
                    // here and turned off again once the adapter reports the last page.
                    if (isreflash) {
                        // 判断是否为最新
                        adapter.clear();
                        tv_title.setText(String.valueOf(param.getPoints()));
                        tv_jifen.setText("您当前可用积分" + param.getPoints());
                        guizeUrl = param.getUrl();
                        // 重置加载更多
                        mRecyclerView.setLoadingMoreEnabled(true);

                    }
                    adapter.addList(param.getResult());
                    if (adapter.getIsLoadOver()) {
                        // 不能加载更多
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else {
                    Logger.i("Test", "没有更多数据了");
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<JiFenDuiHuanResult> t) {
                super.onResultNullOrEmptyList(t);
                // An empty refresh clears the list and shows the no-data state; an empty load-more
                // only shows a toast.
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
