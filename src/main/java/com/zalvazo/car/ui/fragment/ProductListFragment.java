/*
 * Shows a vertical, paged product list for a channel, brand and brand type, with pull-to-refresh
 * and load-more. Both gestures and the first network request go through getProductList. A refresh
 * asks for page 1 and replaces the adapter contents, while load-more asks for the adapter's
 * current page and appends. An EmptyLayout starts as a loading indicator and switches to hidden,
 * or to a no-data message, depending on the response and whether the list is still empty.
 */
package com.zalvazo.car.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RProductAdapter;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.ui.recycleview.HorizontalDividerItemDecoration;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProductListFragment extends BaseFragment {

    XRecyclerView mRecyclerView;
    RProductAdapter adapter;
    /**
     * Replaced in initView by the "channeltype" argument, which falls back to 4 when missing, so
     * the initializer 1 does not survive initView.
     */
    int channeltype = 1;
    String brandid = "";
    String brandtypeid = "";
    EmptyLayout emptyLayout;
    public static final String REFLASH_NEW_DATA = "reflash_new_data";

    /**
     * Packs the filters into arguments under the keys that initView reads; the channel is stored
     * as "channeltype".
     */
    public static ProductListFragment creat(int chaneltype, String brandid, String brandtypeid) {
        Bundle bundle = new Bundle();
        bundle.putInt("channeltype", chaneltype);
        bundle.putString("brandid", brandid);
        bundle.putString("brandtypeid", brandtypeid);

        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview_layout;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the default EventBus before the base class teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        channeltype = getArguments().getInt("channeltype", 4);
        brandtypeid = getArguments().getString("brandtypeid");
        brandid = getArguments().getString("brandid");
        Logger.i("ProductListFragment chaneltype:" + channeltype);

        emptyLayout = (EmptyLayout) view.findViewById(R.id.top_error_layout);
        // Shows the loading state until the first response hides it or replaces it with a no-data
        // message.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.divider_large_bg).size(20).build());
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);    //支持style,
        // Load-more starts enabled; onMsgSuccess turns it off once the adapter reports that the
        // last page is loaded, and a refresh turns it back on.
        mRecyclerView.setLoadingMoreEnabled(true);
    }

    @Override
    public void initData() {
        // Built in initData so getProductList can read the page and page size from it.
        adapter = new RProductAdapter(getActivity(), channeltype, null);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Both gestures share one request path; the flag decides the page index and which spinner
        // is stopped afterwards.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getProductList(true);
            }

            @Override
            public void onLoadMore() {
                getProductList(false);
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getProductList(true);
    }

    /**
     * For a refresh the page is always 1. Otherwise it is whatever the adapter reports as its next
     * page, with the page size also taken from the adapter.
     */
    private void getProductList(final boolean isreflash) {
        int pageindex = isreflash ? 1 : adapter.getPage();

        BrandTask.getProductList(channeltype, brandid, brandtypeid, pageindex, adapter.getPagesize(), "", new ApiCallBack2<List<ProductModel>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops only the spinner that matches the request, whether the request succeeded
                // or failed.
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
                // A failure replaces the screen with the error text only when refreshing an empty
                // list; existing items stay on screen otherwise.
                if (isreflash && adapter.getItemCount() == 0) {
                    emptyLayout.setNoDataContent(errMsg);
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }

            @Override
            public void onMsgSuccess(List<ProductModel> param) {
                super.onMsgSuccess(param);
                // The empty layout is hidden before the list is checked, so a success with an
                // empty list still hides it.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (param != null && param.size() > 0) {
                    // For a refresh with, say, 10 items: the old items are cleared, load-more is
                    // enabled again, the 10 items are added, and load-more is switched off if the
                    // adapter then reports the end.
                    if (isreflash) {
                        adapter.clear();
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    adapter.addList(param);
                    if (adapter.getIsLoadOver()) {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ProductModel>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty refresh clears the list and shows "没有数据", while an empty load-more only
                // shows a toast and keeps the items already loaded.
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
