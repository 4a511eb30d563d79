/*
 * Lists the brands offered by the currently selected shop in a recycler list with pull-to-refresh
 * and load-more, and lets the user open one brand's products. initView binds the views and
 * registers on the EventBus. initData reads the channel type and shop details and installs the
 * adapter. initListener wires the shop-switch link and the paging callbacks, and getHonorList
 * fetches pages from BrandTask into the adapter. The adapter's paging state, channeltype and the
 * shop held by ShopDao are the state these steps share. The screen closes when a child screen
 * returns RESULT_OK, when the shop is switched, or when an order is created.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.adapter.RBandAdapter;
import com.zalvazo.car.bean.BrandModel;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.eventbus.OrderCreatSuccessEvent;
import com.zalvazo.car.eventbus.ToOtherShopEvent;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 品牌服务--品牌列表
 */
public class BrandWithShopActivity extends BaseTitleActivity {

    XRecyclerView mRecyclerView;
    RBandAdapter adapter;
    EmptyLayout emptyLayout;

    TextView tv_shop_name;
    TextView tv_to_other_shop;
    TextView tv_attention;

    /**
     * Channel type sent to BrandTask. The default of 4 is replaced by intent parameter 0 in
     * initData, and only type 4 opens the product screen on click.
     */
    int channeltype = 4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here, so an OK result from the product screen (request 1000)
        // closes this list too and passes OK further back.
        if (resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list_whth_shop);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so the two onEventMainThread handlers
        // below receive events only between those two points.
        EventBus.getDefault().register(this);
        super.initView();
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_to_other_shop = (TextView) findViewById(R.id.tv_to_other_shop);
        tv_attention = (TextView) findViewById(R.id.tv_attention);

        emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setLoadingMoreEnabled(true);
    }

    @Override
    public void initData() {

        setTopTxt("选择品牌");
        channeltype = ActivityUtil.getIntParam(this, 0);

        ShopModel model = ShopDao.getSelectedShop();
        if (model != null){
            tv_shop_name.setText(StringUtils.nullStrToEmpty(model.getShopname()));
        }
        tv_attention.setText(ShopDao.getAttention());
        // Starts with no items; getHonorList fills it page by page.
        adapter = new RBandAdapter(this, null);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickLitener(new MyBaseRecylerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Clicks for any other channel type are ignored.
                if (channeltype == 4) {
                    ActivityUtil.startForResult(BrandWithShopActivity.this, BrandProductWithShopActivity.class, 1000, channeltype, (BrandModel) adapter.getItem(position));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    @Override
    public void initListener() {
        super.initListener();
        tv_to_other_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored products and the selected shop are cleared before the event is
                // posted, so whichever screen handles ToOtherShopEvent sees no shop selected. This
                // activity is registered too, so it receives its own event and finishes.
                ShopDao.clearAllProduct();
                ShopDao.setSelectedShop(null);
                EventBus.getDefault().post(new ToOtherShopEvent(""));
            }
        });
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
     * 获取列表
     */
    private void getHonorList(final boolean isreflash) {
        // A refresh always asks for page 1. Load-more asks the adapter which page comes next, so
        // the adapter's paging state decides the offset.
        int page = 1;
        if (isreflash) {
        } else {
            page = adapter.getPage();
        }

        BrandTask.getBrandList(channeltype, ShopDao.getSelectedShopId(), page, adapter.getPagesize(), new ApiCallBack2<List<BrandModel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops only the indicator that matches this request: the pull-down header for a
                // refresh, the footer for load-more.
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
            public void onMsgSuccess(List<BrandModel> param) {
                super.onMsgSuccess(param);
                // Any successful reply hides the loading overlay, even when the list is empty.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (param != null && param.size() > 0) {
                    // A refresh replaces the rows and re-enables load-more, which a previous last
                    // page may have switched off.
                    if (isreflash) {
                        adapter.clear();
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    adapter.addList(param);
                    // Once the adapter reports that the last page is in, load-more is turned off
                    // so onLoadMore stops fetching.
                    if (adapter.getIsLoadOver()) {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<BrandModel>> t) {
                super.onResultNullOrEmptyList(t);
                // No data on a refresh empties the list and shows the no-data state. On load-more
                // the existing rows stay and only a toast appears.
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

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Either event finishes the screen. The first is also posted by this screen's own shop-switch
     * link.
     */
    public void onEventMainThread(ToOtherShopEvent event){
        finish();
    }

    public void onEventMainThread(OrderCreatSuccessEvent event){
        finish();
    }
}
