/*
 * Shows a paged club chat list: it fetches pages with ClubTask.getChatList, loads them into a
 * lazily created RClubFriendAdapter, and shows errors or empty results through the inherited empty
 * layout. The EventBus is registered in initView and unregistered in onDestroy, and a
 * ChatEndEvents or ModifyBeiZhuEvent reloads the list from page 1. initListener uses the adapter
 * field directly, so getAdapter must have run before it.
 */
package com.zalvazo.car.ui.fragment;

import android.view.View;

import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.adapter.RClubFriendAdapter;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ClubFriendModel;
import com.zalvazo.car.eventbus.ChatEndEvents;
import com.zalvazo.car.eventbus.ModifyBeiZhuEvent;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseListFragment;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ClubChatListFragment extends BaseListFragment {

    RClubFriendAdapter adapter;

    @Override
    public void initView(View view) {
        super.initView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        super.initData();
        hidenTopHeader(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickLitener(new MyBaseRecylerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


    }

    @Override
    public void getListData(final boolean isreflash) {
        // A refresh always asks for page 1, and a load-more asks the adapter for the next page it
        // tracks.
        int page = isreflash ? 1 : adapter.getPage();
        ClubTask.getChatList(page, adapter.getPagesize(), "", "", 0, new ApiCallBack2<List<ClubFriendModel>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The same flag that chose the page also chooses which animation to stop,
                // pull-down or load-more.
                if (isreflash) {
                    finishPull();//完成下拉动画
                } else {
                    finishLoadMore();//完成上拉动画
                }
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                emptyLayout.setNoDataContent(errMsg);
                emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
            }

            @Override
            public void onMsgSuccess(List<ClubFriendModel> list) {
                super.onMsgSuccess(list);
                // The empty layout is hidden before the list is checked, so a successful response
                // always clears any earlier error view.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                if (list != null && list.size() > 0) {
                    // On refresh the old rows are cleared and load-more is turned back on, because
                    // an earlier last page may have turned it off.
                    if (isreflash) {
                        adapter.clear();
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    adapter.addList(list);

                    // Once the appended page leaves the adapter reporting the last page, pull-up
                    // loading is switched off.
                    if (adapter.getIsLoadOver()) {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else {
                    Logger.i("Test", "没有更多数据了");
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ClubFriendModel>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty refresh shows the no-data page, but an empty load-more only shows a
                // toast and keeps the rows already loaded.
                if (isreflash) {
                    adapter.clear();

                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    PopupUtil.toast("没有更多数据了");
                }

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
            // The adapter starts with no data and is built only once, so every later call returns
            // the same instance.
            adapter = new RClubFriendAdapter(getActivity(), null);
            adapter.setType(2);
        }

        return adapter;
    }

    @Override
    public boolean isLoadMore() {
        // Turns on pull-up paging in the base list.
        return true;
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread, so the reload can update
     * views here.
     */
    public void onEventMainThread(ChatEndEvents event) {
        getListData(true);
    }

    public void onEventMainThread(ModifyBeiZhuEvent event) {
        getListData(true);
    }

    @Override
    public void onDestroy() {
        // Unregistering before destruction stops events from reaching a fragment whose views are
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
