/*
 * Shows the user's exchange records as a paged list in an XRecyclerView. getNewestList(true) runs
 * on the first request and on each pull-down: it asks for page 1 and replaces the rows.
 * getNewestList(false) runs on scroll-to-bottom: it asks for the adapter's next page and appends
 * the rows. The adapter holds the list state (page, page size and whether the end has been
 * reached), and that state decides when load-more is switched off. emptyLayout starts in a loading
 * state. It is hidden on success and switched to a no-data message when a refresh returns nothing
 * or fails with no rows shown.
 */
package com.zalvazo.car.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RDuiHuanRecordAdapter;
import com.zalvazo.car.bean.DuiHuanRecordModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.DiYongQuanTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.ui.recycleview.DividerItemDecoration;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;

import java.util.List;

public class DuiHuanRecordListFragment extends BaseFragment
{
    public static final String REFLASH_NEW_DATA = "reflash_new_data";
    EmptyLayout emptyLayout;
    XRecyclerView mRecyclerView;
    /**
     * Defaults to 1 and is overwritten from the arguments in initView.
     */
    int type = 1;
    RDuiHuanRecordAdapter adapter;

    /**
     * Stores type in the arguments Bundle, which Android keeps when it recreates the fragment.
     * initView reads the Bundle without a null check, so instances must come from this factory.
     */
    public static DuiHuanRecordListFragment creat(int type)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        DuiHuanRecordListFragment fragment = new DuiHuanRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_recyclerview_layout;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void initView(View v)
    {
        super.initView(v);

        Bundle bundle = getArguments();
        type = bundle.getInt("type", 1);

        emptyLayout = (EmptyLayout) v.findViewById(R.id.top_error_layout);
        // The loading state stays until the first callback replaces it with the list or a no-data
        // message.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);

        // Load-more starts enabled. onMsgSuccess turns it off once the adapter reports the end and
        // turns it back on after each refresh.
        mRecyclerView.setLoadingMoreEnabled(true);
    }


    @Override
    public void initData()
    {
        UserDao.getLoginUserInfo();
        // Starts with a null list; the adapter's page, page size and load-over state drive every
        // later request.
        adapter = new RDuiHuanRecordAdapter(getActivity(), null);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet()
    {
        super.requestDataFromNet();
        getNewestList(true);

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void initListener()
    {
        super.initListener();

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {
                getNewestList(true);
            }

            @Override
            public void onLoadMore()
            {
                getNewestList(false);
            }
        });
    }


    /**
     * 当isreflash=true时, 更新最新的兑换记录列表
     * 当isreflash=false时,加载更多的兑换记录列表
     * @param isreflash
     */
    private void getNewestList(final boolean isreflash)
    {

        // Refresh always asks for page 1. Load-more asks for whatever page the adapter reports
        // next, with the adapter's page size in both cases. isreflash is final so the anonymous
        // callback can read it.
        int page = 1;
        if (isreflash)
        {
            page = 1;
        }
        else
        {
            page = adapter.getPage();
        }

        DiYongQuanTask.getDuiHuanRecords(page, adapter.getPagesize(), new ApiCallBack2<List<DuiHuanRecordModel>>()
            {
                @Override
                public void onStart()
                {
                    super.onStart();
                }

                @Override
                public void onFinish()
                {
                    super.onFinish();
                    // Closes only the indicator that this call opened: the header for a refresh,
                    // the footer for a load-more.
                    if (isreflash)
                    {
                        mRecyclerView.refreshComplete();
                        Logger.i("结束下拉");
                    }
                    else
                    {
                        mRecyclerView.loadMoreComplete();
                        Logger.i("结束上拉更多");
                    }
                }

                @Override
                public void onMsgFailure(String error)
                {
                    super.onMsgFailure(error);
                    // A failure while rows are already shown, or during load-more, changes nothing
                    // visible apart from closing the indicator in onFinish.
                    if (isreflash && adapter.getItemCount() == 0)
                    {
                        emptyLayout.setNoDataContent(error);
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                }

                @Override
                public void onMsgSuccess(List<DuiHuanRecordModel> nets)
                {
                    super.onMsgSuccess(nets);
                    emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if (nets != null && nets.size() > 0)
                    {
                        // Clearing before addList makes a refresh replace the rows rather than
                        // duplicate them. Load-more is turned back on because an earlier page may
                        // have turned it off.
                        if (isreflash)
                        {
                            adapter.clear();
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                        adapter.addList(nets);
                        // Checked after the new rows are added, so the page that reaches the end
                        // still shows before scrolling stops loading.
                        if (adapter.getIsLoadOver())
                        {
                            mRecyclerView.setLoadingMoreEnabled(false);
                        }
                    }
                    else
                    {
                        // The empty-list case here only logs; visible handling is in
                        // onResultNullOrEmptyList.
                        Logger.i("Test", "没有更多数据了");
                    }
                }

                @Override
                public void onResultNullOrEmptyList(ApiResult<List<DuiHuanRecordModel>> t)
                {
                    super.onResultNullOrEmptyList(t);
                    // An empty refresh clears old rows and shows the no-data message. An empty
                    // load-more keeps the rows and only shows a toast.
                    if (isreflash)
                    {
                        adapter.clear();
                        emptyLayout.setNoDataContent("没有数据");
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    else
                    {
                        PopupUtil.toast("没有更多数据了");
                    }
                }
            });
    }

}
