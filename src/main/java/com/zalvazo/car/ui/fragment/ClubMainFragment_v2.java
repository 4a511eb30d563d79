/*
 * Builds the club hall screen from one server response and routes its tiles and links to other
 * activities. requestDataFromNet calls ClubTask.getClubMain. On success it fills the two logos,
 * the description, five count badges, and the two tile names and colours. The request runs on the
 * first load, on each pull-down, and whenever a ReflashJingYingCenterEvent is posted; onFinish
 * then closes the pull-to-refresh header. initData must run before any success callback, because
 * imageLoader and options are only assigned there. EventBus registration is held from initView
 * until onDestroy.
 */
package com.zalvazo.car.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ClubMainModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ReflashJingYingCenterEvent;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.ClubActivity;
import com.zalvazo.car.ui.activity.ClubJiaoPengyouActivity;
import com.zalvazo.car.ui.activity.ClubMemberDongTaiActivity;
import com.zalvazo.car.ui.activity.ClubMyFriendsListActivity_v2;
import com.zalvazo.car.ui.activity.ClubMyPingLunDongTaiActivity;
import com.zalvazo.car.ui.activity.FriendsDetailActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.SysMessageActivity;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * <b>Description:</b><br>
 * 路会俱乐部大厅Fragment
 */

public class ClubMainFragment_v2 extends BaseFragment implements View.OnClickListener {
    /**
     * Bound once in initView. The count TextViews also act as badges: each load swaps their
     * background between a red and a dark dot.
     */
    protected RelativeLayout topRlayout;
    protected TextView tvHuodongquan;
    protected TextView tvHuodongTotal;
    protected TextView tvHuodongBaomingzhong;
    protected TextView tvJingyinghui;
    protected TextView tvJingyingDongtaiCount;
    protected TextView tvJingyingChatMessageCount;
    protected TextView tvJingyingFriendCount;
    protected TextView tvMyFriends;
    protected TextView tvDongtai;
    protected TextView tvMyComment;
    protected TextView tvMyHome;
    protected TextView tvDescription;
    protected TextView tv_jinridongtai_title;
    protected TextView tv_chat_title;
    protected TextView tv_addfriend_title;
    protected ImageView ivHuodongquanLogo;
    protected ImageView ivJingyinghuiLogo;
    protected LinearLayout llRoot;
    protected LinearLayout llTop;
    protected RelativeLayout rlHuodongquan;
    protected RelativeLayout rlJingyinghui;
    /**
     * Null until initData runs; onMsgSuccess dereferences both this and options.
     */
    ImageLoader imageLoader;

    DisplayImageOptions options;

    ImageView img_back;
    ImageView right_img;
    TextView top_txt;

    /**
     * A pull gesture starts requestDataFromNet, and that request's onFinish calls
     * onRefreshComplete to hide the header again.
     */
    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_club_main_layout_v2;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        // Paired with the unregister in onDestroy, so onEventMainThread can reload the screen at
        // any point in between.
        EventBus.getDefault().register(this);

        right_img = (ImageView) v.findViewById(R.id.right_img);
        img_back = (ImageView) v.findViewById(R.id.img_back);
        top_txt = (TextView) v.findViewById(R.id.top_txt);

        topRlayout = (RelativeLayout) v.findViewById(R.id.top_rlayout);
        ivHuodongquanLogo = (ImageView) v.findViewById(R.id.iv_huodongquan_logo);
        tvHuodongquan = (TextView) v.findViewById(R.id.tv_huodongquan);
        tvHuodongBaomingzhong = (TextView) v.findViewById(R.id.tv_huodong_baomingzhong);
        tvHuodongTotal = (TextView) v.findViewById(R.id.tv_huodong_total);
        llTop = (LinearLayout) v.findViewById(R.id.ll_top);
        rlHuodongquan = (RelativeLayout) v.findViewById(R.id.rl_huodongquan);
        ivJingyinghuiLogo = (ImageView) v.findViewById(R.id.iv_jingyinghui_logo);
        tvJingyinghui = (TextView) v.findViewById(R.id.tv_jingyinghui);
        tvJingyingDongtaiCount = (TextView) v.findViewById(R.id.tv_jingying_dongtai_count);
        tvJingyingChatMessageCount = (TextView) v.findViewById(R.id.tv_jingying_chat_message_count);
        tvJingyingFriendCount = (TextView) v.findViewById(R.id.tv_jingying_friend_count);
        rlJingyinghui = (RelativeLayout) v.findViewById(R.id.rl_jingyinghui);
        tvMyFriends = (TextView) v.findViewById(R.id.tv_my_friends);
        tvDongtai = (TextView) v.findViewById(R.id.tv_dongtai);
        tvMyComment = (TextView) v.findViewById(R.id.tv_my_comment);
        tvMyHome = (TextView) v.findViewById(R.id.tv_my_home);
        tvDescription = (TextView) v.findViewById(R.id.tv_description);

        tv_addfriend_title = (TextView) v.findViewById(R.id.tv_addfriend_title);
        tv_jinridongtai_title = (TextView) v.findViewById(R.id.tv_jinridongtai_title);
        tv_chat_title = (TextView) v.findViewById(R.id.tv_chat_title);

        llRoot = (LinearLayout) v.findViewById(R.id.ll_root);
        mPullRefreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
        // PULL_FROM_START allows only the pull-down gesture at the top of the scroll view; there
        // is no pull-up action at the bottom.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        top_txt.setText("路会俱乐部");
        imageLoader = ImageLoader.getInstance();
        // Loading, empty-URI and failed states all show default_image, so a logo slot is never
        // blank. Images are cached in memory and on disk. RGB_565 stores 2 bytes per pixel instead
        // of the 4 of ARGB_8888 and has no alpha channel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image) // resource or
                // drawable
                .showImageForEmptyUri(R.drawable.default_image) // resource or
                // drawable
                .showImageOnFail(R.drawable.default_image) // resource or
                // drawable
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles taps on the views registered in initListener; the back image uses its own
        // listener instead.
        switch (v.getId()) {
            case R.id.iv_back:
                ((MainActivity) getActivity()).switchTo(0);
                break;
            case R.id.rl_huodongquan:
                ActivityUtil.start(getActivity(), ClubActivity.class, 0);
                break;
            // rl_jingyinghui, tv_jinridongtai_title and tv_chat_title all open
            // ClubJiaoPengyouActivity; they differ only in the extra argument 0, 1 or 2.
            case R.id.rl_jingyinghui:
                ActivityUtil.start(getActivity(), ClubJiaoPengyouActivity.class, 0);
                break;
            case R.id.tv_jinridongtai_title:
                ActivityUtil.start(getActivity(), ClubJiaoPengyouActivity.class, 1);
                break;
            case R.id.tv_chat_title:
                ActivityUtil.start(getActivity(), ClubJiaoPengyouActivity.class, 2);
                break;
            case R.id.tv_addfriend_title:
                ActivityUtil.start(getActivity(), SysMessageActivity.class, 0);
                break;
            case R.id.tv_my_friends:
                ActivityUtil.start(getActivity(), ClubMyFriendsListActivity_v2.class);
                break;
            // Both this case and tv_my_home pass a title string plus UserDao.getUserId() to the
            // started activity.
            case R.id.tv_dongtai:
                ActivityUtil.start(getActivity(), ClubMemberDongTaiActivity.class, "我的动态", UserDao.getUserId());
                break;
            case R.id.tv_my_comment:
                ActivityUtil.start(getActivity(), ClubMyPingLunDongTaiActivity.class);
                break;
            case R.id.tv_my_home:
                ActivityUtil.start(getActivity(), FriendsDetailActivity.class, "我的主页", UserDao.getUserId());
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        rlJingyinghui.setOnClickListener(this);
        tvMyHome.setOnClickListener(this);
        tvMyComment.setOnClickListener(this);
        tvDongtai.setOnClickListener(this);
        tvMyFriends.setOnClickListener(this);
        rlHuodongquan.setOnClickListener(this);
        tv_addfriend_title.setOnClickListener(this);
        tv_chat_title.setOnClickListener(this);
        tv_jinridongtai_title.setOnClickListener(this);

        // The cast means the host must be MainActivity, otherwise a tap throws ClassCastException.
        // switchTo(0) hands control back to the host rather than closing this fragment.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).switchTo(0);
            }
        });

        // Each pull-down goes through the same requestDataFromNet path as the first load and the
        // EventBus reload.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestDataFromNet();
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // The whole screen is rebuilt from a single ClubMainModel. A null payload leaves every
        // view as it was, while onFinish still closes the refresh header.
        ClubTask.getClubMain(new ApiCallBack2<ClubMainModel>() {
            @Override
            public void onMsgSuccess(ClubMainModel data) {
                super.onMsgSuccess(data);
                if (data != null) {
                    // For a null or empty URL, showImageForEmptyUri puts default_image in place
                    // instead of loading anything.
                    imageLoader.displayImage(data.getHuodongimg(), ivHuodongquanLogo, options);
                    imageLoader.displayImage(data.getJingyingimg(), ivJingyinghuiLogo, options);
                    tvDescription.setText(StringUtils.nullStrToEmpty(data.getContent()));
                    // Counts are shown as plain numbers, and the badge colour below uses the same
                    // number. For example, hdbaoming 3 shows "3" on a red dot, while 0, or any
                    // negative value, shows on a dark dot.
                    tvHuodongBaomingzhong.setText(String.valueOf(data.getHdbaoming()));
                    tvHuodongTotal.setText(String.valueOf(data.getHdsum()));

                    tvJingyingDongtaiCount.setText(String.valueOf(data.getDongtai()));
                    tvJingyingChatMessageCount.setText(String.valueOf(data.getLiaotian()));
                    tvJingyingFriendCount.setText(String.valueOf(data.getShenqing()));

                    //小红点和小黑点根据后台传递的数据
                    tvHuodongBaomingzhong.setBackgroundResource(data.getHdbaoming() > 0 ? R.drawable.dot_red : R.drawable.dot_dark);
                    tvHuodongTotal.setBackgroundResource(data.getHdsum() > 0 ? R.drawable.dot_red : R.drawable.dot_dark);
                    tvJingyingChatMessageCount.setBackgroundResource(data.getLiaotian() > 0 ? R.drawable.dot_red : R.drawable.dot_dark);
                    tvJingyingFriendCount.setBackgroundResource(data.getShenqing() > 0 ? R.drawable.dot_red : R.drawable.dot_dark);
                    tvJingyingDongtaiCount.setBackgroundResource(data.getDongtai() > 0 ? R.drawable.dot_red : R.drawable.dot_dark);
                    // 文本和颜色
                    tvHuodongquan.setText(StringUtils.nullToOther(data.getHuodongname(), "活动圈"));
                    // The name falls back to the fixed label given to nullToOther. The colour
                    // comes from the same model and is applied separately, so a bad colour string
                    // never blocks the name.
                    applyTextColor(tvHuodongquan, data.getHuodongcolor());
                    tvJingyinghui.setText(StringUtils.nullToOther(data.getJingyingname(), "精英汇"));
                    applyTextColor(tvJingyinghui, data.getJingyingcolor());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Without this call, the header opened by a pull-down would keep spinning after
                // the response.
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }

    // Keeps the current text colour when the value is missing or not a parsable colour.
    private static void applyTextColor(TextView view, String color) {
        // parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour name, so "#FF0000"
        // gives red. An unknown string throws IllegalArgumentException, and null throws
        // NullPointerException; both are RuntimeExceptions caught below.
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            // keep the current colour
        }
    }

    // Called on the main thread when a ReflashJingYingCenterEvent is posted
    public void onEventMainThread(ReflashJingYingCenterEvent event) {
        // Lets code elsewhere force a refetch by posting this event; the reload follows the same
        // path as a pull-down.
        requestDataFromNet();
    }
}
