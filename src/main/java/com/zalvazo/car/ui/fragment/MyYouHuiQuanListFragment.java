/*
 * Shows the user's coupons of one type as a paged, pull-to-refresh list, with the type given to
 * creat and read back in initView. getNewestList does all loading: a refresh asks for page 1 and
 * replaces the rows, and load-more takes the next page number and page size from the adapter and
 * appends. The network callbacks switch between the loading, empty and hidden states of the empty
 * layout and close the list's refresh or load-more indicator.
 */
package com.zalvazo.car.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RYouHuiQuanDuiHuanAdapter;
import com.zalvazo.car.bean.YouHuiQuanModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.DiYongQuanTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import java.util.List;

/**我的优惠券列表
 */
public class MyYouHuiQuanListFragment extends BaseFragment {
	public static final String REFLASH_NEW_DATA = "reflash_new_data";

	XRecyclerView mRecyclerView;
	EmptyLayout emptyLayout;
	RYouHuiQuanDuiHuanAdapter adapter;

	int type=1;

	/**
	 * Puts type into the arguments Bundle under "type"; initView reads it back and uses 1 if it is
	 * missing.
	 */
	public static MyYouHuiQuanListFragment creat(int type){
		Bundle bundle=new Bundle();
		bundle.putInt("type",type);
		MyYouHuiQuanListFragment f=new MyYouHuiQuanListFragment();
		f.setArguments(bundle);
		return f;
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
		// The type set here feeds both the adapter and every coupon request, so it has to be read
		// before initData builds the adapter.
		type=getArguments().getInt("type",1);

		emptyLayout=(EmptyLayout)view.findViewById(R.id.top_error_layout);
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

		mRecyclerView=(XRecyclerView)view.findViewById(R.id.recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLaodingMoreProgressStyle(7);
		mRecyclerView.setLoadingMoreEnabled(true);
	}

	@Override
	public void initData() {
		UserDao.getLoginUserInfo();
		adapter=new RYouHuiQuanDuiHuanAdapter(getActivity(),null,new RYouHuiQuanDuiHuanAdapter.OnItemSelectListener() {
			@Override
			public void onItemSelect(int postion, YouHuiQuanModel model, boolean isSelected) {
				if(type==1){
				}else if(type==2){
				}else if(type==3){
				}
			}
		});
		adapter.setType(type);
		// The adapter starts with a null list, so rows only appear after the first successful
		// request.
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getNewestList(true);
	}

	@Override
	public void initListener() {
		super.initListener();
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener(){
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


	/**
	 * With isreflash true the request always asks for page 1; otherwise the adapter's page counter
	 * decides which page to ask for, so the adapter owns the paging state.
	 */
	private void getNewestList(final boolean isreflash){
		int page=1;
		if(!isreflash){
			page=adapter.getPage();
		}
		DiYongQuanTask.getMyYouHuiQuan(type, page, adapter.getPagesize(), new ApiCallBack2<List<YouHuiQuanModel>>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes whichever indicator started this request; leaving it open would keep the
				// list in its loading state.
				if(isreflash){
					mRecyclerView.refreshComplete();
					Logger.i("结束下拉");
				}else{
					mRecyclerView.loadMoreComplete();
					Logger.i("结束上拉更多");
				}
			}

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
				// The error text only replaces the list when a refresh fails with nothing shown;
				// rows already loaded stay visible.
				if (isreflash && adapter.getItemCount() == 0) {
					emptyLayout.setNoDataContent(errMsg);
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}

			@Override
			public void onMsgSuccess(List<YouHuiQuanModel> list) {
				super.onMsgSuccess(list);
				emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				if(list != null&&list.size()>0){
					// Clearing waits until a non-empty page has arrived, and load-more is
					// re-enabled after an earlier end-of-data.
					if(isreflash){
						adapter.clear();
						mRecyclerView.setLoadingMoreEnabled(true);
					}
					adapter.addList(list);
					// When the adapter says all data is loaded, load-more stays off until the next
					// successful refresh.
					if(adapter.getIsLoadOver()){
						mRecyclerView.setLoadingMoreEnabled(false);
					}
				}else{
					Logger.i("Test", "没有更多数据了");
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<YouHuiQuanModel>> result) {
				super.onResultNullOrEmptyList(result);
				// An empty refresh clears the rows and shows the no-data message; an empty
				// load-more only shows a toast and keeps the rows.
				if(isreflash){
					adapter.clear();
					//没有任何数据
					emptyLayout.setNoDataContent("没有数据");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}else{
					PopupUtil.toast("没有更多数据了");
				}
			}
		});

	}


}
