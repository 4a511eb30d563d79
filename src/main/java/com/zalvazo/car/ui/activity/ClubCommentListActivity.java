/*
 * Shows the paged comment list for the id this screen was started with and lets the user add a
 * comment, either through the inline text box or through PublishCommentActivity. Loading works as
 * in the sign-up list: getHonorList asks for page 1 on refresh or adapter.getPage() on load-more,
 * then replaces or appends rows and ends the matching spinner. Posting inline goes through
 * sendPingLun, which needs a stored user token and reloads page 1 on success. A RESULT_OK from the
 * publish screen under request code 1000 also reloads page 1.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RClubCommentAdapter;
import com.zalvazo.car.bean.ClubPingLunModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.List;

public class ClubCommentListActivity extends BaseTitleActivity {

    RClubCommentAdapter adapter;
    XRecyclerView mRecyclerView;
    EmptyLayout emptyLayout;
    String hdid;
    EditText edt_content;
    TextView tv_send;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code given to startForResult in initData; any other code, or a
        // result that is not RESULT_OK, leaves the list unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK)
            getHonorList(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold top_error_layout, recyclerview, edt_content and tv_send, since
        // initView looks up each of them by id.
        setContentView(R.layout.activity_comment_layout);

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
        // Load-more starts enabled, and getHonorList turns it off once the adapter reports the
        // list is complete.
        mRecyclerView.setLoadingMoreEnabled(true);

        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_send = (TextView) findViewById(R.id.tv_send);
    }

    @Override
    public void initData() {
        setTopTxt("评论详情");
        hdid = ActivityUtil.getStringParam(this, 0);
        adapter = new RClubCommentAdapter(this, null);
        mRecyclerView.setAdapter(adapter);
        // The publish screen is started with request code 1000, followed by the parameters 1 and
        // hdid; hdid has to be read before this click can happen.
        setRightTxt("发表评论", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startForResult(ClubCommentListActivity.this, PublishCommentActivity.class, 1000,
                        1, hdid);
            }
        });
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
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text never reaches sendPingLun; what it later sends is the raw field text,
                // not a trimmed copy.
                if (StringUtils.isNotBlank(edt_content.getText().toString()))
                    sendPingLun();
                else PopupUtil.toast("评论内容不能为空");
            }
        });

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getHonorList(true);
    }

    /**
     * Example: a refresh asks for page 1 and, if rows come back, clears the adapter before adding
     * them; a later pull-up asks for adapter.getPage() and appends.
     */
    private void getHonorList(final boolean isreflash) {
        ClubTask.getActivityPingLunList(isreflash ? 1 : adapter.getPage(), adapter.getPagesize(), hdid,
                new ApiCallBack2<List<ClubPingLunModel>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the spinner of the gesture that started this request, so the list
                        // does not stay stuck in its loading state.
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
                    }

                    @Override
                    public void onMsgSuccess(List<ClubPingLunModel> param) {
                        super.onMsgSuccess(param);
                        // Any success callback hides the overlay, even when the returned list is
                        // empty.
                        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        if (param != null && param.size() > 0) {
                            if (isreflash) {
                                adapter.clear();
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                            adapter.addList(param);
                            // Checked after every append, so the page that completes the list
                            // disables further load-more until the next non-empty refresh.
                            if (adapter.getIsLoadOver()) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            }
                        } else {
                            Logger.i("Test", "没有更多数据了");
                        }

                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<ClubPingLunModel>> t) {
                        super.onResultNullOrEmptyList(t);
                        // An empty first page clears the rows and shows the no-data view; an empty
                        // later page only toasts and keeps the rows already loaded.
                        if (isreflash) {
                            adapter.clear();
                            emptyLayout.setNoDataContent("没有数据");
                            emptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            PopupUtil.toast("没有更多数据了");
                        }
                    }

                });
    }

    private void sendPingLun() {
        // An empty token counts as not signed in: the user is sent to LoginActivity and the typed
        // text stays in the box.
        if (StringUtils.isEmpty(UserDao.getUserToken())) {
            PopupUtil.toast("请先登录系统");
            ActivityUtil.start(this, LoginActivity.class);
        } else {
            // The comment is posted for hdid with the field text and an empty string as the third
            // argument.
            ClubTask.addPingLun(hdid, edt_content.getText().toString(), "", new ApiCallBack2<Status>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The wait dialog shown here is hidden in onFinish.
                    showWaitDialog();
                }

                @Override
                public void onMsgSuccess(Status param) {
                    super.onMsgSuccess(param);
                    PopupUtil.toast("评论成功");
                    // The box is cleared only on success, so a failed post leaves the text in
                    // place for another try.
                    edt_content.setText("");
                    edt_content.setHint("在此输入评论");
                    // requestDataFromNet reloads page 1, so the new comment shows up through a
                    // full refresh rather than a local insert.
                    requestDataFromNet();
                }

                @Override
                public void onMsgFailure(String errMsg) {
                    super.onMsgFailure(errMsg);
                }
            });
        }
    }

}
