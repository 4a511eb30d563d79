/*
 * Shows one club post ("dongtai") with its comment list, lets the viewer comment, like, share or
 * view its images, and lets the post's author delete it. The post model arrives with the launch
 * parameters, so showInfo can draw the header at once; requestDataFromNet then fetches a fresh
 * copy by hdid and the first comment page. Comments are paged through RClubCommentAdapter, which
 * keeps the paging state that getHonorList reads. The post is drawn into a header view inflated in
 * initView, so initView must run before initData and showInfo touch those fields.
 */
package com.zalvazo.car.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.RClubCommentAdapter;
import com.zalvazo.car.bean.ClubDongTaiModel;
import com.zalvazo.car.bean.ClubPingLunModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ClubPublishDongTaiEvent;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.PhotoViewPagerActivity;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.ui.dialog.ShareOptionDialog;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.DateUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态详情
 */
public class ClubDongTaiDetailActivity extends BaseTitleActivity {


    /**
     * Shows the loading state until the first comment page succeeds.
     */
    EmptyLayout emptyLayout;
    XRecyclerView mRecyclerView;

    //动态Item
    RoundedImageView iv_user_icon;
    /**
     * These post views live in the inflated header, not in the activity layout, so they are looked
     * up on convertView.
     */
    TextView tv_title, tv_detail, tv_time, txt_praise, txt_replay;

    /**
     * Nine image slots laid out three per row; showInfo fills them in order from the
     * comma-separated image paths.
     */
    ImageView img_01, img_02, img_03, img_04, img_05, img_06, img_07, img_08, img_09,
            img_praise, img_comment, iv_share;
    /**
     * ll_img01 to ll_img03 are the rows that hold img_01–03, img_04–06 and img_07–09.
     */
    LinearLayout ll_reply, ll_praise, ll_img01, ll_img02, ll_img03;

    /**
     * Holds the loaded comments and the paging state (page, page size, load-over flag) that
     * getHonorList uses.
     */
    RClubCommentAdapter adapter;

    ImageLoader imageLoader;
    /**
     * Image options for the nine post images, built in initData: a small placeholder while
     * loading, for empty URIs and on failure, with memory and disk caching.
     */
    DisplayImageOptions options1;
    /**
     * Post id used to fetch the post, list and add comments; read from the first launch parameter.
     */
    String hdid;
    /**
     * Starts as the model passed by the caller and is replaced by the server copy in
     * requestDataFromNet; every click handler reads the current value.
     */
    ClubDongTaiModel model;
    /**
     * Comment input bar, shown in initView because this screen accepts new comments.
     */
    LinearLayout ll_bottom;
    EditText edt_content;
    TextView tv_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies the empty layout, the recycler view and the bottom comment bar that
        // initView looks up.
        setContentView(R.layout.activity_comment_layout);
    }

    @Override
    public void initView() {
        super.initView();
        // If ShareSDK initialisation throws here, it is retried once on the UI thread; a second
        // failure is not caught.
        try {
            ShareSDK.initSDK(this);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareSDK.initSDK(ClubDongTaiDetailActivity.this);
                }
            });
        }
        emptyLayout = (EmptyLayout) this.findViewById(R.id.top_error_layout);
        // Stays in the loading state until getHonorList gets a successful response.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) this.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Refresh and load-more progress styles are XRecyclerView constants passed through as they
        // are.
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setLoadingMoreEnabled(true);

       // Inflated with no parent so it can be handed to addHeaderView below; the header then
       // scrolls with the comments.
       View convertView= getLayoutInflater().inflate(R.layout.club_dongtai_item, null, false);
        iv_user_icon = (RoundedImageView) convertView.findViewById(R.id.iv_user_icon);
        tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
        tv_time = (TextView) convertView.findViewById(R.id.tv_time);

        img_01 = (ImageView) convertView.findViewById(R.id.img_01);
        img_02 = (ImageView) convertView.findViewById(R.id.img_02);
        img_03 = (ImageView) convertView.findViewById(R.id.img_03);
        img_04 = (ImageView) convertView.findViewById(R.id.img_04);
        img_05 = (ImageView) convertView.findViewById(R.id.img_05);
        img_06 = (ImageView) convertView.findViewById(R.id.img_06);
        img_07 = (ImageView) convertView.findViewById(R.id.img_07);
        img_08 = (ImageView) convertView.findViewById(R.id.img_08);
        img_09 = (ImageView) convertView.findViewById(R.id.img_09);


        img_praise = (ImageView) convertView.findViewById(R.id.img_praise);
        img_comment = (ImageView) convertView.findViewById(R.id.img_comment);
        iv_share = (ImageView) convertView.findViewById(R.id.iv_share);

        txt_replay = (TextView) convertView.findViewById(R.id.txt_replay);
        txt_praise = (TextView) convertView.findViewById(R.id.txt_praise);
        ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
        ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
        ll_img01 = (LinearLayout) convertView.findViewById(R.id.ll_img01);
        ll_img02 = (LinearLayout) convertView.findViewById(R.id.ll_img02);
        ll_img03 = (LinearLayout) convertView.findViewById(R.id.ll_img03);
        // The bottom bar and its input are in the activity layout, so these use this.findViewById
        // rather than convertView.
        ll_bottom = (LinearLayout) this.findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.VISIBLE);

        // Must follow every lookup above, because after this the header belongs to the recycler
        // view.
        mRecyclerView.addHeaderView(convertView);


        edt_content = (EditText) this.findViewById(R.id.edt_content);
        tv_send = (TextView) this.findViewById(R.id.tv_send);

    }

    @Override
    public void initData() {
        setTopTxt("动态详情");
        // The first parameter is the post id and the second the serialized post model; initData
        // reads model.getUid() directly, so the caller must pass both.
        hdid = ActivityUtil.getStringParam(this, 0);
        model = (ClubDongTaiModel) ActivityUtil.getSerializable(this, 1);
        // Starts with no data; comments are added later by getHonorList.
        adapter = new RClubCommentAdapter(this, null);
        // Only the post's author gets delete controls, both on comments here and for the post in
        // the title bar below.
        if (UserDao.getUserId().equals(model.getUid())) {
            adapter.setShowDelete(true);
        }
        adapter.setType(2);
        mRecyclerView.setAdapter(adapter);

        imageLoader = ImageLoader.getInstance();
        options1 = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.default_small_image)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.default_small_image)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.default_small_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Draws the header from the passed-in model before any network data arrives.
        showInfo();

        // Adds a title-bar delete button only for the author of the post.
        if (UserDao.getUserId().equals(model.getUid())) {
            setRightTxt("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(ClubDongTaiDetailActivity.this);
                    // Delete confirmation message; nothing is sent until the positive button is
                    // pressed.
                    dialog.setMessageNotHtml("\n 您确定是否删除此动态?\n");
                    dialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ClubTask.deleteDongTai(model.getId(), new ApiCallBack2<Status>() {
                                        @Override
                                        public void onMsgSuccess(Status param) {
                                            super.onMsgSuccess(param);
                                            PopupUtil.toast("删除成功");
                                            // Posts the event on EventBus so any subscriber to
                                            // ClubPublishDongTaiEvent learns of the deletion, then
                                            // closes this screen.
                                            EventBus.getDefault().post(new ClubPublishDongTaiEvent("删除动态"));
                                            finish();
                                        }
                                    });
                                }
                            });
                    dialog.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Pull to refresh reloads from page 1; scrolling to the end asks for the adapter's next
        // page.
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
            public void onClick(View view) {

                // Blank or whitespace-only input is rejected with a toast before any login check
                // or request.
                if (StringUtils.isNotBlank(edt_content.getText().toString())) {

                    sendPingLun();

                } else {
                    PopupUtil.toast("评论内容不能为空");
                }

            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Fetches the latest copy of the post by hdid and redraws the header, so counts and like
        // state come from the server rather than the passed model.
        ClubTask.getClubDongTaiById(hdid, new ApiCallBack2<ClubDongTaiModel>() {
            @Override
            public void onMsgSuccess(ClubDongTaiModel param) {
                super.onMsgSuccess(param);
                model = param;
                showInfo();
            }
        });

        // Comments are reloaded from page 1 each time, which also clears the old list on success.
        getHonorList(true);
    }


    /**
     * Loads one page of comments: a refresh asks for page 1, load-more asks for adapter.getPage(),
     * with adapter.getPagesize() items. Example: with refresh false and the adapter at page 3,
     * page 3 is requested and the results are appended after the current items.
     */
    private void getHonorList(final boolean isreflash) {
        ClubTask.getDongTaiPingLunList(isreflash ? 1 : adapter.getPage(),
                adapter.getPagesize(),
                hdid, new ApiCallBack2<List<ClubPingLunModel>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends whichever indicator started the request, on both success and
                        // failure.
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
                        // Any successful response hides the loading layout, even an empty page.
                        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        if (param != null && param.size() > 0) {
                            // A refresh replaces the list and turns load-more back on, since an
                            // earlier load-more may have turned it off.
                            if (isreflash) {
                                adapter.clear();
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                            adapter.addList(param);
                            // Once the adapter reports the last page, load-more is turned off
                            // until the next refresh.
                            if (adapter.getIsLoadOver()) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            }
                        } else {
                            // An empty list reaching this branch changes nothing but the log.
                            Logger.i("Test", "没有更多数据了");
                        }
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<ClubPingLunModel>> result) {
                        super.onResultNullOrEmptyList(result);
                        // On refresh an empty result clears the old comments and hides the empty
                        // layout after setting its no-data text; on load-more it only tells the
                        // user there is no more.
                        if (isreflash) {
                            adapter.clear();
                            emptyLayout.setNoDataContent("没有数据");
                            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        } else {
                            PopupUtil.toast("没有更多数据了");
                        }
                    }
                });
    }

    /**
     * Posts the typed text as a comment on hdid. Without a user token it only toasts and opens
     * LoginActivity, and the typed text is kept.
     */
    private void sendPingLun() {
        if (StringUtils.isEmpty(UserDao.getUserToken())) {

            PopupUtil.toast("请先登录系统");
            ActivityUtil.start(this, LoginActivity.class);

        } else {
            ClubTask.addDongTaiPingLun(hdid, edt_content.getText().toString(),
                    "", new ApiCallBack2<Status>() {
                        @Override
                        public void onFinish() {
                            // onStart and onFinish pair the wait dialog, so it is hidden on
                            // success and on failure.
                            super.onFinish();
                            hideWaitDialog();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            showWaitDialog();
                        }

                        @Override
                        public void onMsgSuccess(Status param) {
                            super.onMsgSuccess(param);
                            PopupUtil.toast("评论成功");
                            // Clears the input and restores its hint, then refetches the post and
                            // page 1 of comments so the new comment and the new counts appear.
                            edt_content.setText("");
                            edt_content.setHint("在此输入评论");
                            requestDataFromNet();

                        }

                        @Override
                        public void onMsgFailure(String errMsg) {
                            super.onMsgFailure(errMsg);
                        }
                    });
        }
    }


    /**
     * Redraws the header from model; it does nothing when model is null or has a blank id, so a
     * failed or empty fetch leaves the earlier drawing in place.
     */
    private void showInfo() {
        if (model != null && StringUtils.isNotBlank(model.getId())) {
            if (StringUtils.isNotBlank(model.getUserimg())) {
                Picasso.with(this)
                        .load(model.getUserimg())
                        .fit()
                        .into(iv_user_icon);
            } else {
                iv_user_icon.setImageResource(R.drawable.default_image);
            }
            tv_title.setText(StringUtils.nullStrToEmpty(model.getUsername()));
            tv_detail.setText(StringUtils.nullStrToEmpty(model.getContent()));
            tv_time.setText(StringUtils.nullStrToEmpty(DateUtil.getNiceDate(model.getAddtime())));
            // Only an islike value of exactly 1 shows the liked icon; any other value shows the
            // not-liked one, and ispinglun below works the same way.
            if (model.getIslike() == 1) {
                img_praise.setImageResource(R.drawable.club_yizan);
            } else {
                img_praise.setImageResource(R.drawable.club_weizan);
            }
            if (model.getIspinglun() == 1) {
                img_comment.setImageResource(R.drawable.club_yiping);
            } else {
                img_comment.setImageResource(R.drawable.club_weiping);
            }

            // Counts above 999 are capped in text: 1200 shows "999+" and 999 shows "999".
            txt_replay.setText(model.getPinglun() > 999 ? "999+" : String.valueOf(model.getPinglun()));
            txt_praise.setText(model.getLike() > 999 ? "999+" : String.valueOf(model.getLike()));

            // Every slot and row is reset first, so a redraw with fewer images leaves no image
            // from an earlier drawing. INVISIBLE keeps a slot's space inside a visible row, which
            // holds the three-column grid.
            img_01.setVisibility(View.INVISIBLE);
            img_02.setVisibility(View.INVISIBLE);
            img_03.setVisibility(View.INVISIBLE);
            img_04.setVisibility(View.INVISIBLE);
            img_05.setVisibility(View.INVISIBLE);
            img_06.setVisibility(View.INVISIBLE);
            img_07.setVisibility(View.INVISIBLE);
            img_08.setVisibility(View.INVISIBLE);
            img_09.setVisibility(View.INVISIBLE);
            ll_img01.setVisibility(View.GONE);
            ll_img02.setVisibility(View.GONE);
            ll_img03.setVisibility(View.GONE);

            // Each listener keeps only its slot index; the paths are read again at click time.
            img_01.setOnClickListener(new PictureClick(0));
            img_02.setOnClickListener(new PictureClick(1));
            img_03.setOnClickListener(new PictureClick(2));
            img_04.setOnClickListener(new PictureClick(3));
            img_05.setOnClickListener(new PictureClick(4));
            img_06.setOnClickListener(new PictureClick(5));
            img_07.setOnClickListener(new PictureClick(6));
            img_08.setOnClickListener(new PictureClick(7));
            img_09.setOnClickListener(new PictureClick(8));

            // These three go to this activity's onClick, which switches on the view id.
            iv_user_icon.setOnClickListener(this);
            ll_praise.setOnClickListener(this);
            iv_share.setOnClickListener(this);
            if (StringUtils.isNotBlank(model.getImgpath())) {
                // String.split drops trailing empty strings, so "a,b," gives two paths; an empty
                // middle entry such as "a,,b" still uses a slot.
                String[] ss = model.getImgpath().split(",");
                if (ss.length > 0) {
                    // At most nine images are shown; paths beyond the ninth are ignored here.
                    for (int i = 0; i < (ss.length >= 9 ? 9 : ss.length); i++) {
                        switch (i) {
                            // Indices 0, 3 and 6 begin a new row, so this case also shows that
                            // row. Example: four paths show row one with img_01–03 and row two
                            // with only img_04, while img_05 and img_06 stay invisible.
                            case 0:
                                ll_img01.setVisibility(View.VISIBLE);
                                img_01.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(
                                        ss[i], img_01, options1);
                                break;
                            case 1: {
                                img_02.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(
                                        ss[i], img_02, options1);
                                break;
                            }
                            case 2: {
                                img_03.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(
                                        ss[i], img_03, options1);
                                break;
                            }
                            case 3: {
                                ll_img02.setVisibility(View.VISIBLE);
                                img_04.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(
                                        ss[i], img_04, options1);
                                break;
                            }
                            case 4: {
                                img_05.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(
                                        ss[i], img_05, options1);
                                break;
                            }
                            case 5: {
                                img_06.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(
                                        ss[i], img_06, options1);
                                break;
                            }
                            case 6: {
                                ll_img03.setVisibility(View.VISIBLE);
                                img_07.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(
                                        ss[i], img_07, options1);
                                break;
                            }
                            case 7: {
                                img_08.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(
                                        ss[i], img_08, options1);
                                break;
                            }
                            case 8: {
                                img_09.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(
                                        ss[i], img_09, options1);
                                break;
                            }
                        }
                    }

                }
            }


        }
    }

    /**
     * Opens the photo pager at the tapped slot's index.
     */
    class PictureClick implements View.OnClickListener {
        private int index;

        public PictureClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Re-splits the current model's paths at click time, so it matches the model last
            // drawn; the full list is passed, including any paths past the ninth.
            String[] ss = model.getImgpath().split(",");
            ArrayList<String> images = new ArrayList<String>();
            images.addAll(Arrays.asList(ss));
            PhotoViewPagerActivity.start(ClubDongTaiDetailActivity.this, v, index, images, false);
        }
    }


    /**
     * Handles the avatar, share and like views registered in showInfo, after the base class's own
     * handling.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.iv_user_icon:
                Logger.i("头像");
                // Opens the author's profile with the user name and uid as launch parameters.
                ActivityUtil.start(view.getContext(), FriendsDetailActivity.class,
                        model.getUsername(), model.getUid());
                break;

            case R.id.iv_share:
                Logger.i("分享");
                showQuickOption();
                break;

            case R.id.ll_praise:
                Logger.i("赞");
                // On success it shows the server's message and switches to the liked icon, but
                // does not change the like count text; that count is only updated on the next
                // showInfo.
                ClubTask.addZan(1, model.getId(), new ApiCallBack2<Status>() {
                    @Override
                    public void onMsgSuccess(Status param) {
                        super.onMsgSuccess(param);
                        PopupUtil.toast(param.getMessage());
                        img_praise.setImageResource(R.drawable.club_yizan);
                    }
                });
                break;
        }
    }


    /**
     * Offers the share targets and maps the tapped option id to the type string that share
     * switches on.
     */
    private void showQuickOption() {
        ShareOptionDialog dialog = new ShareOptionDialog(this);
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
     * Builds ShareParams for one target and shares through ShareSDK. "weixin" and "friends" build
     * the same webpage share and differ only in platform (Wechat or WechatMoments). "weibo" puts
     * the content and URL into the text.
     */
    private void share(String type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform platform = null;
        switch (type) {
            case "weixin":

                // Each optional field is set only when non-blank.
                if (StringUtils.isNotBlank(model.getFx_title()))
                    sp.setTitle(model.getFx_title());

                if (StringUtils.isNotBlank(model.getFx_url()))
                    sp.setUrl(model.getFx_url());

                if (StringUtils.isNotBlank(model.getFx_content()))
                    sp.setText(model.getFx_content());

                if (StringUtils.isNotBlank(model.getFx_imgpath()))
                    sp.setImageUrl(model.getFx_imgpath());

                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;

            case "weibo":
                if (StringUtils.isNotBlank(model.getFx_imgpath()))
                    sp.setImageUrl(model.getFx_imgpath());

                // The URL goes into the text, joined to the content by a space.
                sp.setText(model.getFx_content() + " " + StringUtils.nullStrToEmpty(model.getFx_url()));
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;

            case "friends":

                if (StringUtils.isNotBlank(model.getFx_title()))
                    sp.setTitle(model.getFx_title());

                if (StringUtils.isNotBlank(model.getFx_url()))
                    sp.setUrl(model.getFx_url());

                if (StringUtils.isNotBlank(model.getFx_content()))
                    sp.setText(model.getFx_content());

                if (StringUtils.isNotBlank(model.getFx_imgpath()))
                    sp.setImageUrl(model.getFx_imgpath());

                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
        }
        // The listener is set before share so the result callbacks reach it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                Log.d("Test", "onComplete");
                // Logs every key and value the platform returned, then reports the share to the
                // server.
                for (Map.Entry<String, Object> map : stringObjectHashMap.entrySet()) {
                    Log.d("Test",  map.getKey() + ":" + map.getValue().toString());
                }
                addShare();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.i("Test",throwable.getMessage(),throwable);
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        platform.share(sp);
    }


    /**
     * Reports a finished share of this post to the server, but only when a user token exists; no
     * one is told otherwise.
     */
    public void addShare() {
        if (StringUtils.isNotBlank(UserDao.getUserToken())) {
            UserTask.shareSuccess(4, model.getId(), new ApiCallBack2<Status>() {
                @Override
                public void onMsgSuccess(Status param) {
                    super.onMsgSuccess(param);
                    PopupUtil.toast("分享成功");
                }
            });
        }
    }


    /**
     * Appends the user token and an isapp flag (1 or 0) to url, using "&" when url already has "?"
     * and "?" otherwise. Example: "page?id=5" with isapp true gives "page?id=5&token=T&isapp=1",
     * where T is the token; "page" with false gives "page?token=T&isapp=0".
     */
    public static String getUrl(String url, boolean isapp) {
        String finalurl = "";
        if (StringUtils.isNotBlank(url)) {
            if (url.contains("?"))
                finalurl = url + "&token=" + UserDao.getUserToken() +
                        "&isapp=" + (isapp ? "1" : "0");
            else
                finalurl = url + "?token=" + UserDao.getUserToken() +
                        "&isapp=" + (isapp ? "1" : "0");
        }
        // Returns "" when url is null or blank.
        return finalurl;
    }
}
