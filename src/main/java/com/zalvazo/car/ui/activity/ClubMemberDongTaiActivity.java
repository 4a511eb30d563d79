/*
 * Lists one member's posts page by page, fetched by uid through ClubTask.getMemberDongTaiList into
 * an RDongTaiAdapter. Item taps can open the author's profile, share the post, like it or open its
 * detail. selectedDongTai is state shared across these flows: each item tap sets it, and the like
 * callback, share and addShare read it later. Sharing runs from showQuickOption to share(type) and
 * then to a ShareSDK platform, and on completion addShare reports it to the server. The activity
 * subscribes to EventBus from initView until onDestroy, and a ClubPublishDongTaiEvent reloads the
 * list from the first page.
 */
package com.zalvazo.car.ui.activity;

import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalvazo.car.R;
import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.adapter.RDongTaiAdapter;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ClubDongTaiModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ClubPublishDongTaiEvent;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseListActivity;
import com.zalvazo.car.ui.dialog.ShareOptionDialog;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubMemberDongTaiActivity extends BaseListActivity implements RDongTaiAdapter.OnViewClickListener {
    RDongTaiAdapter adapter;

    String username;
    String uid;
    public ClubDongTaiModel selectedDongTai;

    @Override
    public void getListData(final boolean isreflash) {
        super.getListData(isreflash);
        // A refresh always asks for page 1. Load-more asks for the adapter's current page, and the
        // page size also comes from the adapter.
        ClubTask.getMemberDongTaiList(isreflash ? 1 : adapter.getPage(), adapter.getPagesize(), uid, new ApiCallBack2<List<ClubDongTaiModel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends whichever indicator matches this request, either pull-to-refresh or
                // load-more.
                if (isreflash) {
                    finishPull();
                } else {
                    finishLoadMore();
                }
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                emptyLayout.setNoDataContent(errMsg);
                emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
            }

            @Override
            public void onMsgSuccess(List<ClubDongTaiModel> param) {
                super.onMsgSuccess(param);
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // A non-empty page on refresh first drops old items and re-enables load-more, then
                // appends. For example, a refresh returning 10 posts clears the list and adds the
                // 10. If the adapter then reports the load is over, load-more is turned off.
                if (param != null && param.size() > 0) {
                    if (isreflash) {
                        adapter.clear();
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    adapter.addList(param);
                    if (adapter.getIsLoadOver()) {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ClubDongTaiModel>> r) {
                super.onResultNullOrEmptyList(r);
                // An empty refresh clears the list and shows the empty layout. An empty load-more
                // only shows a toast and keeps the posts already shown.
                if (isreflash) {
                    adapter.clear();
                    emptyLayout.setNoDataContent("没有数据");
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    PopupUtil.toast("没有更多数据了");
                }
            }


            @Override
            public void onError2(MyException exception) {
                super.onError2(exception);
                // A request error leaves a clickable empty layout with a reload message instead of
                // the list.
                emptyLayout.setNoDataContent("获取数据失败,点击重新加载");
                emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
            }
        });
    }


    @Override
    public MyBaseRecylerViewAdapter getAdapter() {
        // The adapter is created lazily once with no initial list, and this activity receives its
        // item clicks.
        if (adapter == null) {
            adapter = new RDongTaiAdapter(this, null, this);
        }
        return adapter;
    }

    @Override
    public boolean isLoadMore() {
        return super.isLoadMore();
    }

    @Override
    public boolean isItemDecoration() {
        return super.isItemDecoration();
    }

    @Override
    public void initData() {
        super.initData();
        // Parameter 0 is the display name and parameter 1 is the member's uid. The uid feeds every
        // page request.
        username = ActivityUtil.getStringParam(this, 0);
        uid = ActivityUtil.getStringParam(this, 1);
        // The title depends on whose posts these are. The logged-in user's own uid gets a fixed
        // own-posts title. Otherwise a non-blank username gets the name plus a suffix, and a blank
        // one gets a generic title.
        if (uid.equals(UserDao.getUserId())) {
            setTopTxt(StringUtils.nullStrToEmpty("我的动态"));
        } else {
            if (StringUtils.isNotBlank(username)) {
                setTopTxt(StringUtils.nullToOther(username, "") + "的动态");
            } else {
                setTopTxt("个人动态");
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Registration here is paired with unregister in onDestroy, so onEventMainThread stops
        // receiving events once the activity is gone.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onAdapterViewOnClick(View v, int postion, final ClubDongTaiModel t) {
        // The tapped model is kept in the field because the like callback, the share dialog and
        // addShare read selectedDongTai later rather than t.
        selectedDongTai = t;
        switch (v.getId()) {
            case R.id.iv_user_icon:
                Logger.i("头像");
                ActivityUtil.start(v.getContext(), FriendsDetailActivity.class, t.getUsername(), t.getUid());
                break;
            case R.id.iv_share:
                Logger.i("分享");
                showQuickOption();
                break;
            case R.id.ll_praise:
                Logger.i("赞");

                // On success the item is updated locally without a reload. It is marked liked and
                // its count goes up by one, for example 4 to 5. The whole adapter is then redrawn.
                ClubTask.addZan(1, t.getId(), new ApiCallBack2<Status>() {
                    @Override
                    public void onMsgSuccess(Status param) {
                        super.onMsgSuccess(param);
                        PopupUtil.toast(param.getMessage());
                        selectedDongTai.setIslike(1);
                        selectedDongTai.setLike(selectedDongTai.getLike() + 1);
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            default:
                // Any tap not matched above opens the detail screen with the post id and the
                // model.
                ActivityUtil.start(ClubMemberDongTaiActivity.this, ClubDongTaiDetailActivity.class, selectedDongTai.getId(), selectedDongTai);
                break;
        }
    }

    /**
     * greenrobot EventBus picks this method by its name and delivers the event on the main thread.
     * The list then reloads from page 1 after a new post is published.
     */
    public void onEventMainThread(ClubPublishDongTaiEvent event) {
        getListData(true);
    }


    private void showQuickOption() {
        final ShareOptionDialog dialog = new ShareOptionDialog(this);
        // The dialog can be dismissed with back or by touching outside, and then nothing is
        // shared.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                switch (id) {
                    case R.id.tv_share_weixin:
                        Logger.i("Test", "微信");
                        share("weixin");
                        break;
                    case R.id.tv_share_weixin_friends:
                        Logger.i("Test", "朋友圈");
                        share("friends");
                        break;
                    case R.id.tv_share_weibo:
                        Logger.i("Test", "微博");
                        share("weibo");
                        break;
                }
            }
        });

        dialog.show();
    }


    /**
     * Builds the share parameters from the selected post's share fields. For the WeChat and
     * Moments cases, each field is set only when it is non-blank, and the share is a webpage.
     * Weibo instead gets one text made of the content, a space and the URL. For example, content
     * "abc" with a blank URL gives "abc ".
     */
    private void share(String type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform platform = null;
        switch (type) {
            case "weixin":
                if (StringUtils.isNotBlank(selectedDongTai.getFx_title())) {
                    sp.setTitle(selectedDongTai.getFx_title());
                }

                if (StringUtils.isNotBlank(selectedDongTai.getFx_url())) {
                    sp.setUrl(selectedDongTai.getFx_url());
                }

                if (StringUtils.isNotBlank(selectedDongTai.getFx_content())) {
                    sp.setText(selectedDongTai.getFx_content());
                }
                if (StringUtils.isNotBlank(selectedDongTai.getFx_imgpath())) {
                    sp.setImageUrl(selectedDongTai.getFx_imgpath());
                }
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case "weibo":
                if (StringUtils.isNotBlank(selectedDongTai.getFx_imgpath())) {
                    sp.setImageUrl(selectedDongTai.getFx_imgpath());
                }
                sp.setText(selectedDongTai.getFx_content() + " " + (StringUtils.isNotBlank(selectedDongTai.getFx_url()) ? selectedDongTai.getFx_url() : ""));

                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case "friends":
                if (StringUtils.isNotBlank(selectedDongTai.getFx_title())) {
                    sp.setTitle(selectedDongTai.getFx_title());
                }

                if (StringUtils.isNotBlank(selectedDongTai.getFx_url())) {
                    sp.setUrl(selectedDongTai.getFx_url());
                }
                if (StringUtils.isNotBlank(selectedDongTai.getFx_content())) {
                    sp.setText(selectedDongTai.getFx_content());
                }
                if (StringUtils.isNotBlank(selectedDongTai.getFx_imgpath())) {
                    sp.setImageUrl(selectedDongTai.getFx_imgpath());
                }

                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
        }
        // showQuickOption only passes the three handled type strings, so platform has been
        // assigned by this point.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                Log.d("Test", "onComplete");
                // Logs each key and value of the result map returned by the platform.
                for (Map.Entry<String, Object> entry : stringObjectHashMap.entrySet()) {
                    Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
                }
                // Only a completed share is reported to the server. Errors show a toast, and
                // cancel does nothing.
                addShare();

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.i("Test", throwable.getMessage(), throwable);
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        platform.share(sp);
    }


    public void addShare() {
        /**
         * 分享成功后会调用该方法
         */
        if (StringUtils.isNotBlank(UserDao.getUserToken())) {
            // The report is sent only when a user token is present. The post id comes from
            // selectedDongTai as it is when the share completes.
            UserTask.shareSuccess(4, selectedDongTai.getId(), new ApiCallBack2<Status>() {
                @Override
                public void onMsgSuccess(Status param) {
                    super.onMsgSuccess(param);
                    PopupUtil.toast("分享成功");
                }
            });

        }

    }

    /**
     * Appends token and isapp to a URL, using "&" when it already has a query and "?" otherwise.
     * For example, "page" with isapp true gives "page?token=T&isapp=1", where T is the current
     * token. A blank url returns "".
     */
    public static String getUrl(String url, boolean isapp) {
        String finalurl = "";
        if (StringUtils.isNotBlank(url)) {
            if (url.contains("?")) {
                finalurl = url + "&token=" + UserDao.getUserToken() + "&isapp=" + (isapp ? "1" : "0");
            } else {
                finalurl = url + "?token=" + UserDao.getUserToken() + "&isapp=" + (isapp ? "1" : "0");
            }
        }
        return finalurl;
    }
}
