/*
 * Lists car brands for a channel type page by page, and opens a follow-up screen when a brand is
 * tapped. On entry it clears the brand, shop and product selections kept in `ShopDao`.
 * `getHonorList` loads page 1 on pull-to-refresh and the adapter's next page on load-more, then
 * replaces or appends the rows and turns load-more off once the adapter reports the end. An empty
 * first page shows the no-data layout. A tap in channel 4 opens the brand's products, and in
 * channel 5 it stores the brand and opens the shop list.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.adapter.RBandAdapter;
import com.zalvazo.car.bean.BrandModel;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import java.util.List;

public class BrandActivity extends BaseTitleActivity {
	XRecyclerView mRecyclerView;
	RBandAdapter adapter;
	EmptyLayout emptyLayout;

	/**
	 * Overwritten in `initData` from intent parameter 0; the tap handler acts only on 4 and 5.
	 */
	int channeltype = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recyclerview_layout);
	}

	@Override
	public void initView() {
		super.initView();
		emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
		// 2: loading state
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLaodingMoreProgressStyle(7);
		mRecyclerView.setLoadingMoreEnabled(true);

	}

	@Override
	public void initData() {
		setTopTxt("选择品牌");
		channeltype = ActivityUtil.getIntParam(this, 0);
		// The adapter starts with no list; `getHonorList` fills it.
		adapter = new RBandAdapter(this, null);
		// Resets the shared selections so choices from an earlier flow do not carry into this one.
		ShopDao.setSelectedBrand(null);
		ShopDao.setSelectedShop(null);
		ShopDao.clearAllProduct();
		mRecyclerView.setAdapter(adapter);
		adapter.setOnItemClickLitener(new MyBaseRecylerViewAdapter.OnItemClickLitener() {

			@Override
			public void onItemLongClick(View view, int position) {

			}

			@Override
			public void onItemClick(View view, int position) {
				// For any other channel type a tap does nothing.
				if (channeltype == 4) {
					ShopDao.setSelectedShop(null);
					ShopDao.clearAllProduct();
					ActivityUtil.start(BrandActivity.this, BrandProductActivity.class, channeltype, (BrandModel) adapter.getItem(position));

				} else if (channeltype == 5) {
					ShopDao.setSelectedBrand((BrandModel) adapter.getItem(position));
					ActivityUtil.start(BrandActivity.this, ShopListActivity.class, channeltype);
				}
			}
		});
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

	private void getHonorList(final boolean isreflash) {
		// A refresh always asks for page 1; load-more asks the adapter for its page number, with
		// the adapter's page size in both cases.
		int page;
		if (isreflash) {
			page = 1;
		} else {
			page = adapter.getPage();
		}
		// An empty keyword is passed, so the request is not narrowed by text.
		BrandTask.getBrandList(channeltype, "", page, adapter.getPagesize(), new ApiCallBack2<List<BrandModel>>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends only the indicator that this request started, so the other gesture's
				// indicator is not touched.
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
				// On failure the loading layout is hidden as well, and any rows already shown
				// stay.
				emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}

			@Override
			public void onMsgSuccess(List<BrandModel> t) {
				super.onMsgSuccess(t);
				// 4: hide the empty layout
				emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				if (t != null && t.size() > 0) {
					if (isreflash) {
						// Old rows are cleared only once a refresh returns data, so the list is
						// never blank while a refresh is loading.
						adapter.clear();
						mRecyclerView.setLoadingMoreEnabled(true);
					}
					adapter.addList(t);
					// Load-more is turned off when the adapter reports the end, and the next
					// successful refresh turns it back on.
					if (adapter.getIsLoadOver()) {
						mRecyclerView.setLoadingMoreEnabled(false);
					}
				} else {
					Logger.i("Test", "没有更多数据了");
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<BrandModel>> result) {

				super.onResultNullOrEmptyList(result);
				// An empty refresh clears the list and shows the no-data layout; an empty
				// load-more only shows a toast and keeps the rows.
				if (isreflash) {
					adapter.clear();
					emptyLayout.setNoDataContent("没有数据");
					// 3: no data state
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				} else {
					PopupUtil.toast("没有更多数据了");
				}

			}
		});
	}

}
