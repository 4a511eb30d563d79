/*
 * Shows a paged, pull-to-refresh list of system messages whose source is picked by type: 0 sends
 * list and delete calls to UserTask, any other value to ZShopTask. initView finds the refresh
 * wrapper and its inner swipe list and attaches the empty view. initData and initListener use
 * those views, so initView must run before them. initData builds the adapter and the swipe delete
 * menu, and initListener attaches the handlers that load pages, open a message and delete rows.
 * Paging state lives in the adapter, and its load-over flag switches the refresh mode between BOTH
 * and PULL_FROM_START.
 */
package com.zalvazo.car.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshSwipemenuListView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.SysMessageAdapter;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.SysMessageModel;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.ZShopTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.DateUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.SScreen;

import java.util.List;

public class SysMessageActivity extends BaseTitleActivity {


	PullToRefreshSwipemenuListView pullToRefreshSwipemenuListView;
	SwipeMenuListView slv;
	SysMessageAdapter adapter;
	EmptyLayout emptyLayout;

	/**
	 * Set once in initData from ActivityUtil.getIntParam at index 0; every load and delete branch
	 * tests it against 0.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview_with_menu);
	}

	@Override
	public void initView() {
		super.initView();
		pullToRefreshSwipemenuListView= (PullToRefreshSwipemenuListView) findViewById(R.id.pullToRefreshSwipemenuListView);
		// slv is the inner SwipeMenuListView; the menu creator and the menu-click listener go on
		// it, not on the wrapper.
		slv=(SwipeMenuListView) pullToRefreshSwipemenuListView.getRefreshableView();

		// Only pull-down is allowed here; initData widens this to BOTH once the adapter exists.
		pullToRefreshSwipemenuListView.setMode(Mode.PULL_FROM_START);
		emptyLayout=(EmptyLayout)getLayoutInflater().inflate(R.layout.view_empty, null);
		// The wrapper shows this layout when the adapter has no rows; the fetch callbacks switch
		// it to its no-data state.
		pullToRefreshSwipemenuListView.setEmptyView(emptyLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initData() {

		type=ActivityUtil.getIntParam(this, 0);
		// The adapter starts with a null list; rows arrive only through addList in the fetch
		// callbacks.
		adapter=new SysMessageAdapter(this, null);
		pullToRefreshSwipemenuListView.setAdapter(adapter);
		pullToRefreshSwipemenuListView.setMode(Mode.BOTH);
		pullToRefreshSwipemenuListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		// Each row gets one swipe item, an 80 dp delete button, so menu clicks always arrive with
		// that single item.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(SysMessageActivity.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(SScreen.getInstance().dpToPx(80));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				deleteItem.setTitleSize(18);
				menu.addMenuItem(deleteItem);
			}
		};
		slv.setMenuCreator(creator);
		// No fetch is started directly in initData; smoothScrollPull on the wrapper, run 500 ms
		// later on this thread's looper, is the only step here that leads toward a first load.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				pullToRefreshSwipemenuListView.smoothScrollPull();
			}
		}, 500);
	}

	@Override
	public void initListener() {
		super.initListener();
		setRightImg(R.drawable.message_top_clear, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 清除所有消息
				if(adapter != null && adapter.getCount() > 0){
					CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(SysMessageActivity.this);
					dialog.setMessage("您确定要清除所有消息？");
					// The button labelled as confirm is the one that deletes; the cancel label
					// sits on the positive button and only dismisses.
					dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// All ids go out in one request, in the string form getAllItemIds
							// builds; the adapter is cleared only in onMsgSuccess, so a failed
							// request leaves the list as it was.
							String ids = adapter.getAllItemIds();
							ApiCallBack2<Status> callBack = new ApiCallBack2<Status>() {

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
									PopupUtil.toast("删除成功");
									super.onMsgSuccess(status);
									adapter.clear();
								}

							};
							if (type == 0) UserTask.deleteMessage(ids, callBack); else ZShopTask.deleteMessage(ids, callBack);
						}
					});
					dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});

		pullToRefreshSwipemenuListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				// The row id is cast to int and used as the adapter index; a bean whose
				// isaddfriends is 1 opens nothing, any other bean is passed whole to
				// SysMessageContentActivity.
				if(id >= 0){
					SysMessageModel bean = (SysMessageModel) adapter.getItem((int)id);
					if(bean != null && bean.getIsaddfriends() != 1){
						ActivityUtil.start(SysMessageActivity.this, SysMessageContentActivity.class, bean);
					}
				}
			}
		});

		pullToRefreshSwipemenuListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Reaching the last row loads the next page, the same call as a pull-up, unless
				// the adapter reports that everything is loaded.
				if(!adapter.getIsLoadOver()){
					if(type == 0){
						getSystemMessageList(false);
					}else{
						getShopSystemMessageList(false);
					}
				}
			}
		});

		// Pull-down asks for page 1 and replaces the rows; pull-up appends the page the adapter
		// reports next.
		pullToRefreshSwipemenuListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(type == 0){
					getSystemMessageList(true);
				}else{
					getShopSystemMessageList(true);
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(type == 0){
					getSystemMessageList(false);
				}else{
					getShopSystemMessageList(false);
				}
			}
		});
		
		slv.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The row leaves the adapter only after the server confirms the delete. Returning
				// false lets the swipe menu close after the click.
				if(position >= 0){
					SysMessageModel model = (SysMessageModel)adapter.getItem(position);
					if(type == 0){
						SysMessageActivity.this.deleteMessage(model.getId(), position);
					}else{
						SysMessageActivity.this.shopDeleteMessage(model.getId(), position);
					}
				}
				return false;
			}
		});
	}


	/**
	 * Called from onFinish of both fetch callbacks, so the time label is stamped and the refresh
	 * spinner stops after success or failure.
	 */
	private void onFinishLoad(){
		pullToRefreshSwipemenuListView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:"+DateUtil.getCurrentTime());
		pullToRefreshSwipemenuListView.onRefreshComplete();
	}


	//getList
	private void getSystemMessageList(final boolean isreflash) {
		// 获取系统消息列表
		UserTask.getSysMessage(isreflash ? 1 : adapter.getPage(), adapter.getPagesize(),
				new ApiCallBack2<List<SysMessageModel>>() {
			// The request above asks for page 1 on refresh, otherwise adapter.getPage(), with
			// adapter.getPagesize() rows.
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				onFinishLoad();
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(List<SysMessageModel> messages) {
				super.onMsgSuccess(messages);
				// A null or empty page leaves existing rows alone. A non-empty refresh clears them
				// first: a refresh returning 20 rows replaces whatever was shown and resets the
				// mode to BOTH.
				if(messages != null && messages.size() > 0){
					if(isreflash){
						adapter.clear();
						pullToRefreshSwipemenuListView.setMode(Mode.BOTH);
					}
					adapter.addList(messages);
					// Once the adapter says everything is loaded, pull-up is turned off; the
					// last-item listener checks the same flag.
					if(adapter.getIsLoadOver()){
						pullToRefreshSwipemenuListView.setMode(Mode.PULL_FROM_START);
					}
				}else{
					Logger.i("Test", "没有更多数据了");
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<SysMessageModel>> result) {
				super.onResultNullOrEmptyList(result);
				// The no-data text is set only for refreshes; an empty load-more page keeps the
				// current rows.
				if(isreflash){
					emptyLayout.setNoDataContent("没有获取到数据！");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
		});
	}



	//getList

	private void getShopSystemMessageList(final boolean isreflash) {
		// 获取店铺的系统消息列表
		ZShopTask.getSysMessage(isreflash ? 1 : adapter.getPage(), adapter.getPagesize(),
				new ApiCallBack2<List<SysMessageModel>>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				onFinishLoad();
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(List<SysMessageModel> messages) {
				super.onMsgSuccess(messages);
				// Same handling as getSystemMessageList, with ZShopTask as the source.
				if(messages != null && messages.size() > 0){
					if(isreflash){
						adapter.clear();
						pullToRefreshSwipemenuListView.setMode(Mode.BOTH);
					}
					adapter.addList(messages);
					if(adapter.getIsLoadOver()){
						pullToRefreshSwipemenuListView.setMode(Mode.PULL_FROM_START);
					}
				}else{
					Logger.i("Test", "没有更多数据了");
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<SysMessageModel>> result) {
				super.onResultNullOrEmptyList(result);
				if(isreflash){
					emptyLayout.setNoDataContent("没有获取到数据！");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
		});
	}


	// 删除消息
	private void deleteMessage(String messageID, final int postion){
		// Deletes one message; the wait dialog spans onStart to onFinish, and the row at postion
		// is removed only on success.
		UserTask.deleteMessage(messageID, new ApiCallBack2<Status>() {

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
				adapter.removeItem(postion);

			}

		});
	}


	// 删除消息
	private void shopDeleteMessage(String messageID, final int postion){
		// Same as deleteMessage but through ZShopTask, and it also shows a toast on success.
		ZShopTask.deleteMessage(messageID, new ApiCallBack2<Status>() {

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
				adapter.removeItem(postion);

			}

		});
	}



}
