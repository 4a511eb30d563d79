/*
 * Base for fragments that show a pull-to-refresh list under a title bar. initView builds the list
 * from hooks that subclasses override: getAdapter supplies the adapter, isItemDecoration adds
 * dividers, isLoadMore decides whether paging is on, and getListData runs the fetch. initListener
 * sends pull-down, pull-up and taps on the empty layout to getListData, and subclasses call
 * finishPull or finishLoadMore when a fetch ends. The title bar helpers use views looked up in
 * initView, so they work only after initView has run.
 */
package com.zalvazo.car.ui.fragment.base;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.recycleview.DividerItemDecoration;

public class BaseListFragment extends BaseFragment {


    public XRecyclerView mRecyclerView;
    public EmptyLayout emptyLayout;
    /**
     * While true, a tap on the empty layout starts no reload; it starts false.
     */
    boolean isLoading = false;
    private TextView topTxt;
    private TextView rightText;
    private ImageView backBtn;
    protected ImageView right_img;
    private ImageView notiction_img;
    RelativeLayout top_rlayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recyclerview_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        emptyLayout = (EmptyLayout) view.findViewById(R.id.top_error_layout);
        // The loading state stays until a subclass changes it after a fetch.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layout);

        if (isItemDecoration()) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(
                    getActivity(), 1));
        }


        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        // Paging follows isLoadMore, which is read here once and again on each pull-up.
        mRecyclerView.setLoadingMoreEnabled(isLoadMore());

        if (!isLoadMore()) {
            // With paging off, a blank view is added as the list footer.
            mRecyclerView.addFootView(new View(getActivity()));
        }


        // The default getAdapter returns null, so a subclass that shows rows must override it.
        mRecyclerView.setAdapter(getAdapter());


        topTxt = (TextView) view.findViewById(R.id.top_txt);
        rightText = (TextView) view.findViewById(R.id.right_txt);
        backBtn = (ImageView) view.findViewById(R.id.img_back);
        right_img = (ImageView) view.findViewById(R.id.right_img);
        notiction_img = (ImageView) view.findViewById(R.id.notiction_img);
        top_rlayout = (RelativeLayout) view.findViewById(R.id.top_rlayout);

    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getListData(true);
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
                // Checking again here means an isLoadMore that changes at run time stops further
                // page requests.
                if (isLoadMore())
                    getListData(false);
            }
        });

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty layout retries from the first page unless isLoading is set.
                if (!isLoading) {
                    getListData(true);
                }

            }
        });


    }


    /**
     * Hook for subclasses, called with true from the initial load, pull-down and empty-layout
     * retry, and with false from pull-up; the base version does nothing.
     */
    public void getListData(final boolean isReflash) {

    }

    /**
     * @return 适配器
     */
    public MyBaseRecylerViewAdapter getAdapter() {
        return null;
    }

    /**
     * @return 条目间是否有横线
     */
    public boolean isItemDecoration() {
        return false;
    }

    /**
     * @return 是否有更多
     */
    public boolean isLoadMore() {
        return true;
    }

    /**
     * Subclasses call this when a refresh fetch ends, to stop the pull-down indicator.
     */
    public void finishPull() {
        mRecyclerView.refreshComplete();

    }

    public void finishLoadMore() {
        mRecyclerView.loadMoreComplete();
    }


    public void setTopTxt(String str) {
        topTxt.setText(str);
    }


    public void hideBackBtn() {
        backBtn.setVisibility(View.GONE);
    }

    public void showBackBtn() {
        backBtn.setVisibility(View.VISIBLE);
    }

    public void setBackImg(int resID, View.OnClickListener listener) {
        backBtn.setImageResource(resID);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(listener);
    }

    public void setBackImg(int resID) {
        backBtn.setImageResource(resID);
        backBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Each setRightTxt variant shows the right text, but only the variants that take a listener
     * replace its click handler.
     */
    public void setRightTxt(String rightString, View.OnClickListener listener) {
        rightText.setText(rightString);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(listener);
    }

    public void setRightTxt(String rightString, int backagroundresid, View.OnClickListener listener) {
        rightText.setText(rightString);
        rightText.setVisibility(View.VISIBLE);
        rightText.setBackgroundResource(backagroundresid);
        rightText.setOnClickListener(listener);
    }

    public void setRightTxt(String rightString) {
        rightText.setText(rightString);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightImg(int resid, View.OnClickListener listener) {
        right_img.setImageResource(resid);
        right_img.setVisibility(View.VISIBLE);
        right_img.setOnClickListener(listener);

    }

    public void setBackEvent(View.OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }

    public void showRightNotification() {
        notiction_img.setVisibility(View.VISIBLE);
    }

    public void hidenRightNotification() {
        notiction_img.setVisibility(View.GONE);
    }

    /**
     * true hides the whole header bar and false shows it.
     */
    public void hidenTopHeader(boolean isHiden) {
        if (isHiden) {
            top_rlayout.setVisibility(View.GONE);
        } else {
            top_rlayout.setVisibility(View.VISIBLE);
        }
    }


}
