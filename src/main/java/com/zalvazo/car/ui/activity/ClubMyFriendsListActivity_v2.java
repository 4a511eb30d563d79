/*
 * Lists the current user's friends through BaseListActivity, which gets the list from getAdapter
 * and asks for rows through getListData. A true argument is closed with finishPull and asks for
 * page 1, replacing the list. A false argument is closed with finishLoadMore and asks for the
 * adapter's next page, appending to the list. Load-more is turned off once the adapter reports the
 * list complete or a later page comes back empty. A refresh turns it back on.
 */
package com.zalvazo.car.ui.activity;

import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.adapter.RClubFriendSwipLayoutAdapter;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ClubFriendModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseListActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.PopupUtil;

import java.util.List;

/**
 * 我的好友：member_list（type 4 = 当前用户的好友）分页列出；点一行看好友资料，
 * 左滑后“删除”解除好友（friends_del），“聊天”进入聊天页。
 */
public class ClubMyFriendsListActivity_v2 extends BaseListActivity {
	/** member_list 的 type：我的好友 */
	static final int TYPE_MY_FRIENDS = 4;
	/**
	 * Created lazily in getAdapter. initListener uses it directly, so getAdapter must have run
	 * before initListener.
	 */
	RClubFriendSwipLayoutAdapter adapter;

	@Override
	public void initData() {
		super.initData();
		setTopTxt("我的好友");
	}

	@Override
	public void initListener() {
		super.initListener();
		adapter.setOnItemClickListener(new RClubFriendSwipLayoutAdapter.OnItemClickListener() {
			@Override
			public void onItemDismissed(final int position) {
				final ClubFriendModel model = (ClubFriendModel) adapter.getItem(position);
				UserTask.deleteFriends(model.getId(), new ApiCallBack2<Status>() {
					@Override
					public void onMsgSuccess(Status status) {
						super.onMsgSuccess(status);
						PopupUtil.toast("已删除好友");
						// The row is found again by object, because its position may have shifted
						// while the delete request was out.
						adapter.removeItem(adapter.list.indexOf(model));
					}
				});
			}

			@Override
			public void onItemAction(int position) {
				ClubFriendModel model = (ClubFriendModel) adapter.getItem(position);
				ChatActivity.start(ClubMyFriendsListActivity_v2.this, model.getId(), model.getUserimg(), model.getUsername());
			}
		});
	}

	@Override
	public void getListData(final boolean isreflash) {
		// A refresh always asks for page 1, and load-more asks for the page the adapter reports
		// next. TYPE_MY_FRIENDS selects the friend list.
		ClubTask.getClubUserList(isreflash ? 1 : adapter.getPage(), adapter.getPagesize(), "", "", TYPE_MY_FRIENDS,
				new ApiCallBack2<List<ClubFriendModel>>() {
					@Override
					public void onFinish() {
						super.onFinish();
						// Ends whichever spinner started this request.
						if (isreflash) {
							finishPull();
						} else {
							finishLoadMore();
						}
					}

					@Override
					public void onMsgSuccess(List<ClubFriendModel> list) {
						super.onMsgSuccess(list);
						emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						if (isreflash) {
							adapter.clear();
							// A refresh turns load-more back on after an earlier last page turned
							// it off.
							mRecyclerView.setLoadingMoreEnabled(true);
						}
						adapter.addList(list);
						// addList decides when the list is complete. Once it reports that,
						// load-more is switched off.
						if (adapter.getIsLoadOver()) {
							mRecyclerView.setLoadingMoreEnabled(false);
						}
					}

					@Override
					public void onResultNullOrEmptyList(ApiResult<List<ClubFriendModel>> apiResult) {
						super.onResultNullOrEmptyList(apiResult);
						// An empty first page means there are no friends at all. An empty later
						// page only means there are no more.
						if (isreflash) {
							adapter.clear();
							emptyLayout.setNoDataContent("还没有好友");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						} else {
							mRecyclerView.setLoadingMoreEnabled(false);
						}
					}

					@Override
					public void onMsgFailure(String errMsg) {
						super.onMsgFailure(errMsg);
						emptyLayout.setNoDataContent(errMsg);
						// Failures show the server's message in the clickable empty layout instead
						// of the no-friends text.
						emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
					}

					@Override
					public void onError2(MyException ex) {
						super.onError2(ex);
						emptyLayout.setNoDataContent("获取数据失败,点击重新加载");
						emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
					}
				});
	}

	@Override
	public MyBaseRecylerViewAdapter getAdapter() {
		if (adapter == null) {
			adapter = new RClubFriendSwipLayoutAdapter(this, null);
		}
		return adapter;
	}
}
