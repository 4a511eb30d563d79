/*
 * Base screen for a pull-to-refresh list inside the titled layout: it wires an XRecyclerView and
 * an EmptyLayout, and turns refresh, load-more and empty-view taps into calls to getListData.
 * Subclasses supply the adapter through getAdapter and fetch data in getListData, where true means
 * a refresh and false means loading more. When a request ends they call finishPull or
 * finishLoadMore so the list's indicators are reset. requestDataFromNet starts the first load as a
 * refresh.
 */
package com.zalvazo.car.ui.activity.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.recycleview.DividerItemDecoration;

public class BaseListActivity extends BaseTitleActivity {

	public XRecyclerView mRecyclerView;

	public EmptyLayout emptyLayout;

	/**
	 * 是否正在加载
	 */
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recyclerview_layout);
	}

	@Override
	public void initView() {
		super.initView();
		emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
		// The empty view is put in the NETWORK_LOADING state before any data has arrived.
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		if (isItemDecoration()) {
			mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
		}

		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLaodingMoreProgressStyle(7);
		mRecyclerView.setLoadingMoreEnabled(isLoadMore());
		if (!isLoadMore()) {
			mRecyclerView.addFootView(new View(this));
		}
		// getAdapter returns null unless a subclass overrides it.
		mRecyclerView.setAdapter(getAdapter());
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		super.initListener();
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				getListData(true);
			}

			@Override
			public void onLoadMore() {
				// Checked again here so that a subclass that turns load-more off never receives
				// getListData(false).
				if (isLoadMore()) {
					getListData(false);
				}
			}
		});

		emptyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the empty view retries with a refresh, but only while isLoading is
				// false.
				if (!isLoading) {
					getListData(true);
				}
			}
		});
	}

	/**
	 * 获取列表数据 （子类实现）
	 * 
	 * @param isrefresh
	 */
	public void getListData(boolean isrefresh) {

	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		// 请求数据
		getListData(true);
	}

	/**
	 * 获取列表的适配器 （子类实现）
	 * 
	 * @return
	 */
	public MyBaseRecylerViewAdapter getAdapter() {
		return null;
	}

	/**
	 * 子类是否实现分割线，默认没有 （子类实现）
	 * 
	 * @return
	 */
	public boolean isItemDecoration() {
		return false;
	}

	/**
	 * 子类是否加载更多，默认有
	 * 
	 * @return
	 */
	public boolean isLoadMore() {
		return true;
	}

	/**
	 * 结束下拉刷新
	 */
	public void finishPull() {
		// Call after a refresh request completes, whether it succeeded or failed, so the refresh
		// indicator is reset.
		mRecyclerView.refreshComplete();
	}

	/**
	 * 结束加载更多
	 */
	public void finishLoadMore() {
		mRecyclerView.loadMoreComplete();
	}
}
