/*
 * Shows one tab of the user's orders as a paged, pull-to-refresh list; the tab is picked by the
 * integer type given to creat. Every load goes through getNewestList, where a refresh asks for
 * page 1 and replaces the rows, and load-more asks the adapter which page comes next and appends
 * to it. EventBus events can also trigger a refresh, so initView registers the fragment and
 * onDestroy unregisters it. The adapter's row buttons call the on...Click methods, which open the
 * pay, review or web screens, or confirm and then cancel or delete the order and reload the list.
 */
package com.zalvazo.car.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RMyOrderItemAdapter;
import com.zalvazo.car.bean.OrderDetailModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.eventbus.ReflashMyOrderEvent;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.net.ShopPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.OrderPingJiaActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.ui.activity.ZhiFuActivity;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**我的订单列表
 */
public class MyOrderListFragment extends BaseFragment implements RMyOrderItemAdapter.OnButtonClickListener{
	public static final String REFLASH_NEW_DATA = "reflash_new_data";

	XRecyclerView mRecyclerView;
	EmptyLayout emptyLayout;
	RMyOrderItemAdapter adapter;

	int type=1;

	/**
	 * Stores type in the arguments Bundle under "type" so initView can read it back; a fragment
	 * built without this factory has no arguments.
	 */
	public static MyOrderListFragment creat(int type){
		Bundle bundle=new Bundle();
		bundle.putInt("type",type);
		MyOrderListFragment f=new MyOrderListFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_recyclerview_layout;
	}


	@Override
	public void onDestroy() {
		// Pairs with the register call in initView; without it the bus would keep delivering
		// events to a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	/**
	 * Each tab receives every ReflashMyOrderEvent, but only the tab whose type matches reloads
	 * from page 1.
	 */
	public void onEventMainThread(ReflashMyOrderEvent event){
		if(event.getType()==type){
			getNewestList(true);
		}
	}
	/**
	 * A successful payment reloads only tabs 1 and 2, since the others are not refreshed by this
	 * event.
	 */
	public void onEventMainThread(OrderFuKuanSuccessEvent event){
		if(type==2||type==1){
			getNewestList(true);
		}
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		EventBus.getDefault().register(this);

		// Falls back to 1 if the argument is absent; every request and the adapter use this value,
		// so it must be set before initData runs.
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
		// The header is added only for tab 3 and is placed above the order rows.
		if(type == 3) {
			//待评价的头部
			View head = mInflater.inflate(R.layout.layout_daipingjia_head, null);
			mRecyclerView.addHeaderView(head);
		}
	}

	@Override
	public void initData() {
		// Starts with a null list that the first request fills; passing this routes the row
		// buttons to the on...Click methods below.
		adapter=new RMyOrderItemAdapter(getActivity(),null,this);
		adapter.setType(type);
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

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getNewestList(true);
	}

	/**
	 * isreflash true always requests page 1; false uses the adapter's own page counter, so paging
	 * state lives in the adapter. For example, if the adapter reports page 3, load-more requests
	 * page 3 with the adapter's page size.
	 */
	private void getNewestList(final boolean isreflash){
		int page=1;
		if(!isreflash){
			page=adapter.getPage();
		}
		ShopPageTask.getMyOrderList(type, page, adapter.getPagesize(), new ApiCallBack2<List<OrderDetailModel>>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Only the indicator that matches the request is closed; if this is skipped the
				// list stays stuck in its loading state.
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
				// A failure only shows the message when a refresh finds the list empty, so rows
				// already on screen stay put after a failed reload or load-more.
				if (isreflash && adapter.getItemCount() == 0) {
					emptyLayout.setNoDataContent(errMsg);
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}

			@Override
			public void onMsgSuccess(List<OrderDetailModel> list) {
				super.onMsgSuccess(list);
				emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				if(list != null&&list.size()>0){
					if(isreflash){
						// Old rows are cleared only once new ones arrive, and load-more is turned
						// back on in case an earlier page had turned it off.
						adapter.clear();
						mRecyclerView.setLoadingMoreEnabled(true);
					}
					adapter.addList(list);
					// Once the adapter reports that everything is loaded, further load-more
					// gestures are disabled until the next successful refresh.
					if(adapter.getIsLoadOver()){
						mRecyclerView.setLoadingMoreEnabled(false);
					}
				}else{
					Logger.i("Test", "没有更多数据了");
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<OrderDetailModel>> result) {
				super.onResultNullOrEmptyList(result);
				// On refresh the list is emptied and a tab-specific message is shown; a type
				// outside 1 to 6 leaves whatever message was set before.
				if(isreflash){
					adapter.clear();
					switch (type) {
						case 1:
							emptyLayout.setNoDataContent("没有待使用的订单");
							break;
						case 2:
							emptyLayout.setNoDataContent("没有待付款的订单");
							break;
						case 3:
							emptyLayout.setNoDataContent("没有待评价的订单");
							break;
						case 4:
							emptyLayout.setNoDataContent("没有已完成的订单");
							break;
						case 5:
							emptyLayout.setNoDataContent("没有待发货的订单");
							break;
						case 6:
							emptyLayout.setNoDataContent("没有待收货的订单");
							break;
					}
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}else{
					// An empty load-more page keeps the existing rows and just shows a toast.
					PopupUtil.toast("没有更多数据了");
				}
			}
		});

	}

	@Override
	public void onFuKuanClick(int postion, OrderDetailModel model) {
		ActivityUtil.start(getActivity(),ZhiFuActivity.class,model.getOrderinfo().getNumber());
	}

	@Override
	public void onShiYongClick(int postion, OrderDetailModel model) {
		WebViewActivity.start(getActivity(),model.getOrderinfo().getShopname(),model.getOrderinfo().getUrl());
	}

	@Override
	public void onCancelClick(int postion, final OrderDetailModel model) {
		CommonDialog dialog=DialogHelper.getPinterestDialogCancelable(getActivity());
		dialog.setMessageNotHtml("您确定要取消该订单？");
		// The order is cancelled only after the user confirms; the dialog is closed before the
		// request starts.
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				ShopPageTask.orderCancel(model.getOrderinfo().getId(), new ApiCallBack2<Status>() {
					@Override
					public void onFinish() {
						super.onFinish();
						hideWaitDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						showWaitDialog("正在取消");
					}

					@Override
					public void onMsgSuccess(Status status) {
						super.onMsgSuccess(status);
						PopupUtil.toast("取消成功");
						//刷新个人中心
						EventBus.getDefault().post(new ReflashPersonCenterEvent("更新下是否有优惠券了"));
						// Reloads page 1 so the cancelled order's new state is shown.
						requestDataFromNet();
					}
				});
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();

		Logger.i("取消adapter");
	}

	@Override
	public void onPingJiaClick(int postion, OrderDetailModel model) {
		ActivityUtil.start(getActivity(), OrderPingJiaActivity.class,model);
	}

	@Override
	public void onDeleteClick(int postion, final OrderDetailModel model) {
		CommonDialog dialog=DialogHelper.getPinterestDialogCancelable(getActivity());
		dialog.setMessageNotHtml("您确定要取删除该订单？");
		// Same confirm, wait-dialog and reload flow as cancel, with no event posted afterwards.
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				ShopPageTask.orderDelete(model.getOrderinfo().getId(), new ApiCallBack2<Status>() {
					@Override
					public void onFinish() {
						super.onFinish();
						hideWaitDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						showWaitDialog("正在删除");
					}

					@Override
					public void onMsgSuccess(Status status) {
						super.onMsgSuccess(status);
						PopupUtil.toast("删除成功");
						requestDataFromNet();
					}
				});
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
