/*
 * Shows a paged list of shop order records for one order type, filtered by a begin date and an end
 * date that the user picks. creat puts the type in the arguments and initView reads it back,
 * initData builds the adapter and one shared date picker, and initListener wires the clicks and
 * the pull gestures. Every fetch goes through getOrderList, which asks ZShopTask for one page and
 * then either replaces the adapter rows (refresh, page 1) or appends to them (load more). The
 * clickid field tells the shared picker which date field to fill.
 */
package com.zalvazo.car.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ZROrderRecordAdapter;
import com.zalvazo.car.bean.ZOrderRecordModel;
import com.zalvazo.car.net.ZShopTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.ui.recycleview.HorizontalDividerItemDecoration;
import com.zalvazo.car.util.DateUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZShopOrderListFragment extends BaseFragment {
    String type="0";
    EmptyLayout emptyLayout;
    XRecyclerView mRecyclerView;
    ZROrderRecordAdapter adapter;

    /**
     * Stores the type under the "type" key, which initView reads back, so the fragment must be
     * built here for its arguments to exist.
     */
    public static ZShopOrderListFragment creat(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);

        ZShopOrderListFragment fragment = new ZShopOrderListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_recyclerview_layout;
    }

    public static final String REFLASH_NEW_DATA = "reflash_new_data";

    @Override
    public void onDestroy() {
        // Unregisters this fragment from the default EventBus before the base teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The type read here is sent with every order request.
        type = getArguments().getString("type");
        Logger.i("类型:"+type);
        tv_time_begin = (TextView) view.findViewById(R.id.tv_time_begin);
        tv_time_end = (TextView) view.findViewById(R.id.tv_time_end);
        tv_search = (TextView) view.findViewById(R.id.tv_search);

        emptyLayout = (EmptyLayout) view.findViewById(R.id.top_error_layout);
        // The loading state stays until a successful response hides it or an empty first page
        // shows the no-data state.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.divider_large_bg)
                .size(20).build());
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        // Enabled at start; getOrderList turns it off once the adapter reports all data loaded,
        // and turns it back on at the next non-empty refresh.
        mRecyclerView.setLoadingMoreEnabled(true);

    }

    @Override
    public void initData() {
        // Starts with no list; rows arrive through addList after each successful fetch.
        adapter = new ZROrderRecordAdapter(getActivity(), null);
        mRecyclerView.setAdapter(adapter);

        //时间选择器
        pwTime = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        // Years offered run from the fixed start year up to the year of the current date.
        pwTime.setRange(2015, DateUtil.getYear(new Date()));
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // onClick sets clickid just before opening the picker, so 1 fills the begin field
                // and any other value fills the end field.
                if (clickid == 1) {
                    tv_time_begin.setText(getTime(date));

                } else {
                    tv_time_end.setText(getTime(date));

                }

            }

        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //开始时间
            case R.id.tv_time_begin:

                // Must be set before the picker opens, because the one shared picker's callback
                // reads it to choose its target field.
                clickid = 1;
                pwTime.showAtLocation(tv_time_begin, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.tv_time_end:

                clickid = 2;
                pwTime.showAtLocation(tv_time_end, Gravity.BOTTOM, 0, 0, new Date());
                break;
            //查询按钮
            case R.id.tv_search:
                // A search always restarts at page 1 with the dates now shown in both fields.
                getOrderList(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        tv_time_begin.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getOrderList(true);
            }

            @Override
            public void onLoadMore() {
                getOrderList(false);
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // The first load takes the refresh path, so the list starts at page 1.
        getOrderList(true);
    }


    //访问网络获取最新订单数据
    private void getOrderList(final boolean isreflash) {
        int page;

        // Refresh always asks for page 1; load more takes the next page number from the adapter,
        // and both take the page size from it.
        if (isreflash) {
            page = 1;
        } else {
            page=adapter.getPage();
        }
        // The date filters are the raw text of the two fields, which holds getTime's yyyy-MM-dd
        // form once a date has been picked.
        ZShopTask.getLasterOrder(type, page, adapter.getPagesize(),tv_time_begin.getText().toString(), tv_time_end.getText().toString(),new ApiCallBack2<List<ZOrderRecordModel>>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops only the indicator that matches this request: the pull-down one for a
                // refresh, the load-more one otherwise.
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
            public void onMsgSuccess(List<ZOrderRecordModel> result) {
                super.onMsgSuccess(result);
                // Any success hides the loading or no-data state, even when the list that follows
                // is empty.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (result != null && result.size() > 0) {
                    // Old rows are dropped only once a non-empty first page has arrived, and load
                    // more is turned back on because an earlier last page may have switched it
                    // off.
                    if (isreflash) {
                        adapter.clear();
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    adapter.addList(result);
                    //判断是否加载完
                    if (adapter.getIsLoadOver()) {
                        mRecyclerView.setLoadingMoreEnabled(false);

                    }

                } else {
                    // An empty list here leaves both the rows and the states unchanged.
                    Logger.i("Test", "没有更多数据了");

                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ZOrderRecordModel>> t) {
                super.onResultNullOrEmptyList(t);
                // An empty first page clears the list and shows the no-data message; an empty
                // later page keeps the rows and only shows a toast.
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

    //时间选择器
    TimePopupWindow pwTime;

    TextView tv_time_begin;
    TextView tv_time_end;
    /**
     * Picker target: 1 for the begin field, 2 for the end field; starts at 1.
     */
    int clickid = 1;

    //筛选按钮
    TextView tv_search;


    /**
     * Gives a ten-character string with a four-digit year, then a two-digit month and a two-digit
     * day, joined by hyphens, and builds a new formatter on each call.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
