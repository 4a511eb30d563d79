/*
 * Searches club members by keyword and lists them, with an add control, in a pull-to-refresh,
 * load-more list. The initial request, a pull-down, reaching the list end, the search key and a
 * tap on the empty layout all load through getHonorList. Its flag true restarts from page 1, and
 * false fetches the adapter's next page. The callback decides what the EmptyLayout shows and
 * whether loading more stays enabled. isWorking marks a request in flight so a tap on the empty
 * layout does not start a second one.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RClubFriendAdapter;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ClubFriendModel;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.ClearEditText;

import java.util.List;

public class ClubAddFriendListActivity extends BaseTitleActivity {
    XRecyclerView mRecyclerView;
    RClubFriendAdapter adapter;
    ClearEditText clearEditText;
    boolean isWorking = false;
    EmptyLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list_layout);
    }

    @Override
    public void initView() {
        super.initView();
        emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setLoadingMoreEnabled(true);
        clearEditText = (ClearEditText) findViewById(R.id.clearEditText);
    }


    @Override
    public void initData() {
        setTopTxt("添加好友");
        adapter = new RClubFriendAdapter(this, null);
        // The adapter starts with no list, and setShowAdd(true) turns on the add control in each
        // row.
        adapter.setShowAdd(true);
        mRecyclerView.setAdapter(adapter);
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
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                Logger.i("Test", "search");
                // A search runs on the IME search action or a hardware search key, and an empty
                // box only shows a toast; both cases return true to consume the action. Any other
                // action returns false, so the editor handles it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    if (StringUtils.isEmpty(clearEditText.getText().toString())) {
                        PopupUtil.toast("请输入搜索关键字");
                    } else {
                        getHonorList(true);
                    }
                    return true;
                }
                return false;
            }
        });

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while a request is in flight is ignored.
                if (!isWorking) {
                    getHonorList(true);
                }
            }
        });
    }


    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getHonorList(true);
    }

    /**
     * 获取会员列表
     */
    private void getHonorList(final boolean isreflash) {
        // A refresh asks for page 1 and a load-more asks for adapter.getPage(), with the box text
        // as the keyword. onFinish stops whichever indicator matches the mode, refresh or
        // load-more.
        ClubTask.getClubUserList(isreflash ? 1 : adapter.getPage(), adapter.getPagesize(), clearEditText.getText().toString(), "", 0, new ApiCallBack2<List<ClubFriendModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                isWorking = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isWorking = false;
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
                // A server-reported failure and a request error (below) both show a clickable
                // empty layout, so a tap retries from page 1.
                emptyLayout.setNoDataContent(errMsg);
                emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
            }

            @Override
            public void onMsgSuccess(List<ClubFriendModel> param) {
                super.onMsgSuccess(param);
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // A refresh clears the old rows and turns load-more back on before adding. After
                // adding, load-more is switched off once the adapter reports the last page.
                if (param != null && param.size() > 0) {
                    if (isreflash) {
                        adapter.clear();
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    adapter.addList(param);
                    if(adapter.getIsLoadOver()){
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ClubFriendModel>> t) {
                super.onResultNullOrEmptyList(t);
                // An empty reply on refresh clears the list and shows a non-clickable "no data"
                // layout; on load-more it keeps the rows and only shows a toast.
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
}
