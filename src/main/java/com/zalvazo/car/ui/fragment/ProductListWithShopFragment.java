/*
 * Shows a vertical, paged product list for a channel, brand and brand type through
 * RProductWithShopAdapter, and also reads a shop id from its arguments. Pull-to-refresh, load-more
 * and the first network request all call getProductList. A refresh requests page 1 and replaces
 * the list, while load-more requests the adapter's current page and appends. An EmptyLayout shows
 * loading, is hidden on success, or shows a no-data message when a refresh leaves the list empty.
 */
package com.zalvazo.car.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RProductWithShopAdapter;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.ui.recycleview.HorizontalDividerItemDecoration;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import java.util.List;

public class ProductListWithShopFragment extends BaseFragment {

    XRecyclerView mRecyclerView;
    RProductWithShopAdapter adapter;
    /**
     * Replaced in initView by the "channeltype" argument, which falls back to 4 when missing, so
     * the initializer 1 does not survive initView.
     */
    int channeltype = 1;
    String brandid = "";
    String brandtypeid = "";
    String shopid = "";
    EmptyLayout emptyLayout;
    public static final String REFLASH_NEW_DATA = "reflash_new_data";

    /**
     * Puts the channel, shop id, brand and brand type into arguments under the keys that initView
     * reads back.
     */
    public static ProductListWithShopFragment creat(int chaneltype, String shopid, String brandid, String brandtypeid) {
        Bundle bundle = new Bundle();
        bundle.putInt("channeltype", chaneltype);
        bundle.putString("shopid", shopid);
        bundle.putString("brandid", brandid);
        bundle.putString("brandtypeid", brandtypeid);

        ProductListWithShopFragment fragment = new ProductListWithShopFragment();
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
        channeltype = getArguments().getInt("channeltype", 4);
        brandtypeid = getArguments().getString("brandtypeid");
        brandid = getArguments().getString("brandid");
        // Like the other filters, this is read straight from the arguments, so it is null when
        // creat was called with a null shop id.
        shopid = getArguments().getString("shopid");

        emptyLayout = (EmptyLayout) view.findViewById(R.id.top_error_layout);
        // Starts in the loading state, which the first response then hides or turns into a no-data
        // message.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.divider_large_bg).size(20).build());
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);    //支持style,
        // Load-more starts enabled; onMsgSuccess switches it off when the adapter reports that the
        // last page has arrived.
        mRecyclerView.setLoadingMoreEnabled(true);
    }

    @Override
    public void initData() {
        // Created in initData, because getProductList reads the page and page size from this
        // adapter.
        adapter = new RProductWithShopAdapter(getActivity(), channeltype, null);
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
        // One handler serves both gestures; the boolean picks the page and the spinner to stop.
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
     * A refresh always asks for page 1, and load-more asks for the adapter's current page; both
     * use the adapter's page size.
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
                // Stops the spinner that matches this request, on both success and failure.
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
                // The error text takes over the screen only when a refresh fails with nothing
                // loaded, so a failed load-more keeps the list intact.
                if (isreflash && adapter.getItemCount() == 0) {
                    emptyLayout.setNoDataContent(errMsg);
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }

            @Override
            public void onMsgSuccess(List<ProductModel> param) {
                super.onMsgSuccess(param);
                // Hidden before the list is checked, so a success with a null or empty list still
                // removes the loading view.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (param != null && param.size() > 0) {
                    // A refresh with, say, 8 items clears the old rows, enables load-more again,
                    // adds the 8, and then disables load-more if the adapter reports the end.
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
                // An empty refresh clears the list and shows "没有数据"; an empty load-more only shows
                // a toast.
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
