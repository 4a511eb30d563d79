/*
 * Shows a paged list of ClubDongTaiModel items loaded through ClubTask and handles taps on the
 * rows that RDongTaiAdapter reports back to it. getListData asks for page 1 on refresh or the
 * adapter's current page otherwise, and its callbacks update the adapter, the empty layout and
 * whether load-more stays enabled. Each row tap stores the tapped model in selectedDongTai, which
 * the share flow and addShare read later, so sharing always acts on the most recently tapped row.
 * Sharing runs from showQuickOption to share, which builds ShareSDK params and calls
 * platform.share, and then to addShare on success. The activity registers with EventBus in
 * initView and unregisters in onDestroy, and a ClubPublishDongTaiEvent reloads the list from page
 * 1.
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

/**
 * Implements RDongTaiAdapter.OnViewClickListener so the adapter can send clicks on row views to
 * onAdapterViewOnClick.
 */
public class ClubMyPingLunDongTaiActivity extends BaseListActivity implements RDongTaiAdapter.OnViewClickListener {

    /**
     * Created on first use in getAdapter and also supplies the page number, page size and
     * load-over state for paging.
     */
    RDongTaiAdapter adapter;

    String uid;
    String username;

    /**
     * Set at the start of every row click, before the switch, so the like callback, share and
     * addShare all read the row tapped last.
     */
    public ClubDongTaiModel selectedDongTai;

    @Override
    public void getListData(final boolean isreflash) {
        super.getListData(isreflash);
        // A refresh always requests page 1; load-more passes adapter.getPage(), so the page
        // counter is tracked inside the adapter and not here.
        ClubTask.getClubDongTaiList(isreflash ? 1 : adapter.getPage(), adapter.getPagesize(), "", "", 6, new ApiCallBack2<List<ClubDongTaiModel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends whichever indicator started this request: the pull-to-refresh header for a
                // refresh, or the load-more footer otherwise.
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

                // A refresh clears old rows and re-enables load-more before appending, and after
                // every append load-more is turned off once the adapter reports it is over. For
                // example, a refresh that returns 10 items replaces the list with those 10 rows,
                // and a later page that makes getIsLoadOver true stops further loads.
                if (param != null && param.size() > 0) {
                    if (isreflash) {
                        adapter.clear();
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    adapter.addList(param);
                    if (adapter.getIsLoadOver())
                        mRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ClubDongTaiModel>> t) {
                super.onResultNullOrEmptyList(t);

                // An empty result on refresh clears the list and shows the no-data layout; on
                // load-more it only shows a toast and keeps the rows already loaded.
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
                // The network error layout is clickable, unlike the plain NODATA state used for an
                // empty refresh.
                emptyLayout.setNoDataContent("获取数据失败,点击重新加载");
                emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
            }
        });
    }


    @Override
    public MyBaseRecylerViewAdapter getAdapter() {
        // Builds the adapter with no initial list and passes this activity as both the context and
        // the click listener.
        if (null == adapter) {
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
    }

    @Override
    public void initView() {
        super.initView();
        // Registration here is paired with unregister in onDestroy; if that pair is broken, events
        // would reach a destroyed activity.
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
    public void onAdapterViewOnClick(View view, int postion, final ClubDongTaiModel model) {
        // Stored first so every branch below, and the share dialog opened later, works on this
        // row.
        selectedDongTai = model;
        switch (view.getId()) {
            case R.id.iv_user_icon://头像
                Logger.i("头像");
                // Opens FriendsDetailActivity for the author of the row, passing the username and
                // uid in that order.
                ActivityUtil.start(view.getContext(), FriendsDetailActivity.class, model.getUsername(), model.getUid());
                break;
            case R.id.iv_share://分享
                Logger.i("分享");
                showQuickOption();
                break;
            case R.id.ll_praise://赞
                Logger.i("赞");
                // On success the like is applied locally: islike becomes 1 and the count goes up
                // by one, for example from 5 to 6, and the list redraws without a reload.
                ClubTask.addZan(1, model.getId(), new ApiCallBack2<Status>() {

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
                // Any view id not matched above, such as the row itself, opens
                // ClubDongTaiDetailActivity with the item's id and the model.
                ActivityUtil.start(this, ClubDongTaiDetailActivity.class, selectedDongTai.getId(), selectedDongTai);
                break;
        }

    }

    /**
     * The greenrobot EventBus finds this handler by its onEventMainThread name and runs it on the
     * main thread, so it can reload the list directly.
     */
    public void onEventMainThread(ClubPublishDongTaiEvent event) {
        getListData(true);
    }


    private void showQuickOption() {

        // The dialog can be dismissed with back or by touching outside it; only the three share
        // ids below lead to a share.
        ShareOptionDialog dialog = new ShareOptionDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                // Maps each dialog button to one of the three type strings that share accepts.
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

    private void share(String type) {

        // The WeChat and Moments branches build the same webpage params and differ only in
        // platform; each field is set only when it is not blank. The Weibo branch puts content and
        // URL into the text joined by a space, so for content "abc" with a blank URL the text is
        // "abc ".
        final Platform.ShareParams sp = new Platform.ShareParams();
        // Only the three type strings sent by showQuickOption set this platform.
        Platform platform = null;
        switch (type) {
            case "weixin":
                if (StringUtils.isNotBlank(selectedDongTai.getFx_title()))
                    sp.setTitle(selectedDongTai.getFx_title());
                if (StringUtils.isNotBlank(selectedDongTai.getFx_url()))
                    sp.setUrl(selectedDongTai.getFx_url());
                if (StringUtils.isNotBlank(selectedDongTai.getFx_content()))
                    sp.setText(selectedDongTai.getFx_content());
                if (StringUtils.isNotBlank(selectedDongTai.getFx_imgpath()))
                    sp.setImageUrl(selectedDongTai.getFx_imgpath());
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case "weibo":
                if (StringUtils.isNotBlank(selectedDongTai.getFx_imgpath()))
                    sp.setImageUrl(selectedDongTai.getFx_imgpath());
                sp.setText(selectedDongTai.getFx_content() + " " + (StringUtils.isNotBlank(selectedDongTai.getFx_url()) ? selectedDongTai.getFx_url() : ""));
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case "friends":
                if (StringUtils.isNotBlank(selectedDongTai.getFx_title()))
                    sp.setTitle(selectedDongTai.getFx_title());
                if (StringUtils.isNotBlank(selectedDongTai.getFx_url()))
                    sp.setUrl(selectedDongTai.getFx_url());
                if (StringUtils.isNotBlank(selectedDongTai.getFx_content()))
                    sp.setText(selectedDongTai.getFx_content());
                if (StringUtils.isNotBlank(selectedDongTai.getFx_imgpath()))
                    sp.setImageUrl(selectedDongTai.getFx_imgpath());
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
        }

        // A completed share logs each entry of the result map and then reports it through
        // addShare; an error logs and shows a toast; a cancel does nothing.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("Test", "onComplete");
                for (Map.Entry<String, Object> map : hashMap.entrySet()) {
                    Log.d("Test", map.getKey() + ":" + map.getValue().toString());
                }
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

    /**
     * Reports the share to the server only when a user token is stored; with no token nothing is
     * sent and no success toast appears.
     */
    public void addShare() {
        if (StringUtils.isNotBlank(UserDao.getUserToken())) {
            UserTask.shareSuccess(4, selectedDongTai.getId(), new ApiCallBack2<Status>() {
                @Override
                public void onMsgSuccess(Status param) {
                    super.onMsgSuccess(param);

                    PopupUtil.toast("分享成功");
                }
            });
        }

    }

    // 在链接后追加用户 token 和 isapp 参数
    public static String getUrl(String url, boolean isapp) {
        String finalurl = "";
        // This braceless if covers the whole if/else below, so a blank url returns an empty
        // string.
        if (StringUtils.isNotBlank(url))
            if (url.contains("?")) {
                finalurl = url + "&token=" + UserDao.getUserToken() + "&isapp=" + (isapp ? "1" : "0");
            } else {
                finalurl = url + "?token=" + UserDao.getUserToken() + "&isapp=" + (isapp ? "1" : "0");
            }
        return finalurl;
    }

}
