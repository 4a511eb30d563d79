/*
 * Shows a paged product list for the chaneltype read from intent parameter 0. requestDataFromNet
 * and pull-to-refresh load page 1, and load-more asks the adapter for the next page. A refresh
 * clears the list before adding the new items; the adapter tracks paging and says when everything
 * is loaded, which turns load-more off. The empty layout shows a loading state until the first
 * success, and a no-data state when a refresh returns nothing.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RProductAdapter;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.net.ShopPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.recycleview.HorizontalDividerItemDecoration;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import java.util.List;

public class ProductListActivity extends BaseTitleActivity {

    EmptyLayout emptyLayout;
    XRecyclerView mRecyclerView;

    RProductAdapter adapter;

    int chaneltype = 1;//1 选产品  2  做美容 3  裁脚垫

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_layout);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        super.initView();
        emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
        // Starts in the loading state; onMsgSuccess hides it and onResultNullOrEmptyList can
        // switch it to no-data.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.divider_large_bg).size(20).build());
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setLoadingMoreEnabled(true);
    }

    @Override
    public void initData() {
        // Only values 1 to 3 set a title, but any value is still passed to the adapter and to
        // every request.
        chaneltype = ActivityUtil.getIntParam(this, 0);
        switch (chaneltype) {
            case 1:
                setTopTxt("选产品");
                break;
            case 2:
                setTopTxt("做美容");
                break;
            case 3:
                setTopTxt("裁脚垫");
                break;
            default:
                break;
        }
        // The adapter starts with no list and owns the paging state: page number, page size and
        // load-over flag.
        adapter = new RProductAdapter(this, chaneltype, null);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getHonorList(true);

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

    /**
     * 获取产品列表
     *
     * @param isreflash true 下拉，false 上拉加载
     */
    private void getHonorList(final boolean isreflash) {
        // A refresh always asks for page 1; load-more uses whatever page number the adapter
        // reports for its current contents.
        int i = isreflash ? 1 : adapter.getPage();
        ShopPageTask.getProductList(chaneltype, i, adapter.getPagesize(), "", new ApiCallBack2<List<ProductModel>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after every request, whatever the result, and stops the spinner that
                // matches the request type.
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
            public void onMsgSuccess(List<ProductModel> param) {
                super.onMsgSuccess(param);
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // An empty success leaves the items and load-more state as they are. A refresh
                // with data clears the old items and re-enables load-more first, so an earlier
                // load-over state does not block paging of the new list.
                if (param == null || param.size() <= 0) { //没有更多数据
                    Logger.i("Test", "没有更多数据了");
                } else {
                    if (isreflash) {
                        adapter.clear();
                        mRecyclerView.setLoadingMoreEnabled(true);  //先恢复上拉
                    }
                    adapter.addList(param);
                    if (adapter.getIsLoadOver())
                        mRecyclerView.setLoadingMoreEnabled(false);

                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ProductModel>> t) {
                super.onResultNullOrEmptyList(t);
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
