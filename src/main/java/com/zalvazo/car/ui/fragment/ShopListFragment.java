/*
 * Shows a pageable, pull-to-refresh list of shops filtered by the type passed to creat, and opens
 * a shop's detail screen when a row is tapped. Pulling down, pulling up and reaching the last
 * visible row all go through getNewestList, which asks ShopPageTask for one page and merges the
 * result into ShopAdapter. The adapter holds the items and the paging state (next page, page size,
 * whether the last page was reached). The fragment only tracks whether a next-page request is in
 * flight and switches the list's pull mode to match.
 */
package com.zalvazo.car.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ShopAdapter;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.net.ShopPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.ShopDetailActivity;
import com.zalvazo.car.ui.activity.ShopDetailJingPinActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.DateUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import java.util.List;

public class ShopListFragment extends BaseFragment {
    public static final String REFLASH_NEW_DATA = "reflash_new_data";

    /**
     * Set in initView, so it is null before initView runs; every later method relies on it.
     */
    PullToRefreshListView plv;// 下拉列表
    ListView lv;// 列表对象

    ShopAdapter adapter;// 商家列表的适配器
    EmptyLayout emptyLayout;//带有无网络提示的空布局
    /**
     * Read from the "type" argument in initView and sent as the list filter in each request.
     */
    int type = 1;
    /**
     * Sent with each request and to the detail screen; a value of 4 picks the JingPin detail
     * activity in the row click handler.
     */
    int chaneltype = 1;//4 精品
    /**
     * Only next-page loads set and clear this flag; refreshes ignore it.
     */
    boolean isLoadingPage;// 是否正在加载下一页
    /**
     * The fragment must be built through this method, because initView reads getArguments() and
     * would fail if no Bundle were set.
     */
    public static ShopListFragment creat(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ShopListFragment fg = new ShopListFragment();
        fg.setArguments(args);
        return fg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_listview_pulltoreflash;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        type = getArguments().getInt("type",1);
        plv = (PullToRefreshListView) v.findViewById(R.id.plv);
        lv = plv.getRefreshableView();
        // Pull-up stays off until initData switches the mode to BOTH.
        plv.setMode(Mode.PULL_FROM_START);
        emptyLayout = (EmptyLayout) mInflater.inflate(R.layout.view_empty, null);
        plv.setEmptyView(emptyLayout);
    }

    @Override
    public void initData() {
        adapter = new ShopAdapter(getActivity(), null);
        plv.setAdapter(adapter);
        plv.setMode(Mode.BOTH);
        plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
        // The first pull is not started directly; smoothScrollPull is posted to the current
        // thread's looper 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                plv.smoothScrollPull();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // When the adapter reports that the last page was loaded, scrolling to the end
                // asks for nothing.
                if (!adapter.getIsLoadOver()) {// 不是最后一页
                    getNewestList(false);
                }
            }
        });

        // 上拉下拉事件监听
        plv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getNewestList(true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up and last-item-visible both ask for the next page, and the isLoadingPage
                // guard lets only one of them run at a time.
                getNewestList(false);

            }
        });

        // 列表项点击事件
        plv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row's id, not its position, is used as the adapter index, and rows with a
                // negative id are skipped.
                if (id >= 0) {

                    ShopModel model = (ShopModel) adapter.getItem((int) id);
                    if (chaneltype == 4){
                        ActivityUtil.start(getActivity(), ShopDetailJingPinActivity.class, model.getId(), chaneltype);
                    }else{
                        ActivityUtil.start(getActivity(), ShopDetailActivity.class, model.getId(), chaneltype);
                    }

                }
            }
        });
    }

    /**
     * Runs from onFinish, so the timestamp and the end of the refresh animation come after both
     * success and failure.
     */
    private void onFinishLoad() {
        plv.getLoadingLayoutProxy().setLastUpdatedLabel(
                "更新时间:" + DateUtil.getCurrentTime());
        plv.onRefreshComplete();
    }

    /**
     * 加载商家列表
     *
     * @param isreflash 是否从第一页重新加载
     */
    private void getNewestList(final boolean isreflash) {
        // A refresh always requests page 1; otherwise the adapter supplies the next page number,
        // so paging state lives in the adapter and is only reset when a refresh clears the list.
        if (!isreflash && isLoadingPage) {
            return;
        }
        if (!isreflash) {
            isLoadingPage = true;
        }
        // For example, a pull-down always sends page 1, while a pull-up sends whatever page number
        // the adapter reports next.
        final int page = isreflash ? 1 : adapter.getPage();
        // When no city is selected, an empty city id is sent.
        String cityid = LocationDao.getSelectedCityModel() != null? LocationDao.getSelectedCityModel().getId() : "";
        ShopPageTask.getShopList(chaneltype, type, page, adapter.getPagesize(), "", cityid,"",
                new ApiCallBack2<List<ShopModel>>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Only next-page loads set the flag, so only they clear it here; this
                        // keeps a finished refresh from releasing a page load that is still
                        // running.
                        if (!isreflash) {
                            isLoadingPage = false;
                        }
                        onFinishLoad();
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                    }

                    @Override
                    public void onMsgSuccess(List<ShopModel> list) {
                        super.onMsgSuccess(list);
                        // An empty or null list leaves the current items and mode untouched here;
                        // an empty refresh is handled in onResultNullOrEmptyList.
                        if (list != null && list.size() > 0) {
                            if (isreflash) {
                                // Clearing before the add makes the first page replace the old
                                // rows, and setting BOTH turns pull-up back on after an earlier
                                // last page had turned it off.
                                adapter.clear();
                                plv.setMode(Mode.BOTH);
                            }
                            adapter.addList(list);
                            // Once the adapter reports that the last page was reached, pull-up is
                            // turned off so only a refresh can load more.
                            if (adapter.getIsLoadOver()) {
                                plv.setMode(Mode.PULL_FROM_START);
                            }
                        } else {
                            Logger.i("Test","没有更多数据了");
                        }
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<ShopModel>> rs) {
                        super.onResultNullOrEmptyList(rs);
                        // An empty first page clears the list so the empty view shows a no-data
                        // state, while an empty later page keeps the rows and only shows a toast.
                        if(isreflash){
                            adapter.clear();
                            emptyLayout.setNoDataContent("没有数据");
                            emptyLayout.setErrorType(EmptyLayout.NODATA);
                        }else{
                            PopupUtil.toast("没有更多数据了");
                        }
                    }

                }
        );
    }

}
