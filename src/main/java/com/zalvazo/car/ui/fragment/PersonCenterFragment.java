/*
 * Builds the person-center screen: it binds the layout's views, shows either a logged-out default
 * state or a profile fetched from the server, and routes taps to other activities. showInfo is the
 * single renderer. initData calls it with null, and requestDataFromNet calls it with the model
 * returned by UserTask.getPersonCenter whenever a user token exists. EventBus events for refresh,
 * order payment and order creation re-run the request, while the user-exit event resets the screen
 * to null. Most taps check UserDao.getUserToken first and send users with a blank token to
 * LoginActivity after a toast. initView must run before initListener and showInfo, because both
 * dereference the view fields it assigns.
 */
package com.zalvazo.car.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.PersonCenterModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.OrderCreatSuccessEvent;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.eventbus.UserExitEvent;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.FriendsDetailActivity;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.MyAddressActivity;
import com.zalvazo.car.ui.activity.MyCarListActivity;
import com.zalvazo.car.ui.activity.MyCompanyEditActivity;
import com.zalvazo.car.ui.activity.MyOrderActivity;
import com.zalvazo.car.ui.activity.MyYouHuiQuanActivity;
import com.zalvazo.car.ui.activity.PersonInfoActivity;
import com.zalvazo.car.ui.activity.SettingActivity;
import com.zalvazo.car.ui.activity.SysMessageActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.ui.activity.YouHuiQuanDuiHuanActivity;
import com.zalvazo.car.ui.activity.base.BaseActivity;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.greenrobot.event.EventBus;

/**
 * Implements OnClickListener so that one switch in onClick serves every view registered in
 * initListener; BaseFragment's own onClick still runs first.
 */
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View references from here down are assigned by findViewById in initView and stay null until
     * it runs.
     */
    ImageView iv_top_bg;

    /**
     * Avatar image: Picasso loads it with the rounded transformation when the model has a user
     * image, and showInfo(null) resets it to the no-login drawable.
     */
    RoundedImageView iv_user_icon;

    ImageView iv_my_settings;

    ImageView iv_sys_msg;

    /**
     * Shown only in the logged-out state; showInfo swaps its visibility against rl_my_info.
     */
    Button btn_login;

    TextView tv_user_name;

    TextView tv_user_type;

    TextView tv_user_phone;

    TextView tv_look_dingdan_all;

    TextView tv_menu_daifukuan;

    /**
     * Each *_msg view is a count badge: it is VISIBLE with the number when the model's count is
     * above 0, and INVISIBLE otherwise, so it keeps its layout space.
     */
    TextView tv_menu_daifukuan_msg;

    TextView tv_menu_daishiyong;

    TextView tv_menu_daishiyong_msg;

    TextView my_menu_yishiyong;

    TextView my_menu_yishiyong_msg;

    TextView tv_tiyanquan_msg_1;

    TextView my_menu_wait_pingjia;

    TextView my_menu_wait_pingjia_msg;

    TextView my_menu_wait_fahuo;

    TextView my_menu_wait_fahuo_msg;

    TextView my_menu_wait_shouhuo;

    TextView my_menu_wait_shouhuo_msg;

    RelativeLayout rl_my_jifen;

    TextView tv_jifen_msg;

    RelativeLayout rl_my_tiyanquan;

    TextView tv_tiyanquan_msg;

    RelativeLayout rl_my_shouhuao_address;

    RelativeLayout rl_my_car;

    RelativeLayout rl_my_yaoqing;

    RelativeLayout rl_my_question;

    RelativeLayout rl_my_server_telphone;

    /**
     * Its text is also the number dialed when rl_my_server_telphone is tapped, so whatever
     * showInfo writes here decides the call target.
     */
    TextView tv_service_phone;
    RelativeLayout rl_my_info;
    RelativeLayout rl_huiyuanzunxiang;

    DisplayImageOptions headoptions;

    /**
     * Display options used by showInfo when loading the top background image from model.getBgimg.
     */
    DisplayImageOptions bgoptions;

    com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    /**
     * Picasso transformation for the avatar, built once in initView and reused on every showInfo
     * call.
     */
    Transformation transformation;

    @Override
    public int getLayoutId() {
        // Layout inflated by BaseFragment for this screen; every id looked up in initView must
        // exist in it, or findViewById returns null.
        return R.layout.fragment_setting;
    }

    /**
     * Under EventBus 2 naming, onEventMainThread handlers are delivered on the main thread, where
     * touching views is allowed. This one re-fetches the profile on demand.
     */
    public void onEventMainThread(ReflashPersonCenterEvent event) {
        requestDataFromNet();
    }

    /**
     * After an order payment succeeds, the fragment reloads so that the order badge counts reflect
     * the new order state.
     */
    public void onEventMainThread(OrderFuKuanSuccessEvent event) {
        requestDataFromNet();
    }

    /**
     * After a new order is created, the fragment reloads for the same reason, so badge counts do
     * not go stale.
     */
    public void onEventMainThread(OrderCreatSuccessEvent event) {
        requestDataFromNet();
    }

    /**
     * On logout the screen resets locally to the logged-out state without a network call.
     */
    public void onEventMainThread(UserExitEvent event) {
        showInfo(null);
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        // Registration here is paired with the unregister in onDestroy. Without that pairing,
        // EventBus would keep a reference to this fragment and keep calling its handlers.
        EventBus.getDefault().register(this);
        imageLoader = ImageLoader.getInstance();

        // Universal Image Loader options that show the no-login head drawable while loading, for
        // an empty URI and on failure. They cache in memory and on disk, honour EXIF orientation
        // and decode to RGB_565 to halve bitmap memory compared with ARGB_8888.
        headoptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.my_menu_head_nologin).showImageForEmptyUri(R.drawable.my_menu_head_nologin).showImageOnFail(R.drawable.my_menu_head_nologin).cacheInMemory(true).
                cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Same caching and decode settings as headoptions, but default_image is the placeholder
        // for loading, empty and failed background loads.
        bgoptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image).
                showImageOnFail(R.drawable.default_image).cacheInMemory(true).
                cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Draws a 1dp black border with 5dp corners; oval(false) keeps the avatar as a rounded
        // rectangle rather than a circle.
        transformation = new RoundedTransformationBuilder()
                .borderColor(Color.BLACK)
                .borderWidthDp(1)
                .cornerRadiusDp(5)
                .oval(false)
                .build();
        iv_top_bg = (ImageView) root.findViewById(R.id.iv_top_bg);
        iv_user_icon = (RoundedImageView) root.findViewById(R.id.iv_user_icon);
        iv_my_settings = (ImageView) root.findViewById(R.id.iv_my_settings);
        iv_sys_msg = (ImageView) root.findViewById(R.id.iv_sys_msg);
        btn_login = (Button) root.findViewById(R.id.btn_login);
        tv_user_name = (TextView) root.findViewById(R.id.tv_user_name);
        tv_user_type = (TextView) root.findViewById(R.id.tv_user_type);
        tv_user_phone = (TextView) root.findViewById(R.id.tv_user_phone);
        tv_look_dingdan_all = (TextView) root.findViewById(R.id.tv_look_dingdan_all);
        tv_menu_daifukuan = (TextView) root.findViewById(R.id.tv_menu_daifukuan);
        tv_menu_daifukuan_msg = (TextView) root.findViewById(R.id.tv_menu_daifukuan_msg);
        tv_menu_daishiyong = (TextView) root.findViewById(R.id.tv_menu_daishiyong);
        tv_menu_daishiyong_msg = (TextView) root.findViewById(R.id.tv_menu_daishiyong_msg);
        my_menu_yishiyong = (TextView) root.findViewById(R.id.my_menu_yishiyong);
        my_menu_yishiyong_msg = (TextView) root.findViewById(R.id.my_menu_yishiyong_msg);
        tv_tiyanquan_msg_1 = (TextView) root.findViewById(R.id.tv_tiyanquan_msg_1);
        my_menu_wait_pingjia = (TextView) root.findViewById(R.id.my_menu_wait_pingjia);
        my_menu_wait_pingjia_msg = (TextView) root.findViewById(R.id.my_menu_wait_pingjia_msg);
        my_menu_wait_fahuo = (TextView) root.findViewById(R.id.my_menu_wait_fahuo);
        my_menu_wait_fahuo_msg = (TextView) root.findViewById(R.id.my_menu_wait_fahuo_msg);
        my_menu_wait_shouhuo = (TextView) root.findViewById(R.id.my_menu_wait_shouhuo);
        my_menu_wait_shouhuo_msg = (TextView) root.findViewById(R.id.my_menu_wait_shouhuo_msg);
        tv_jifen_msg = (TextView) root.findViewById(R.id.tv_jifen_msg);
        tv_tiyanquan_msg = (TextView) root.findViewById(R.id.tv_tiyanquan_msg);
        tv_service_phone = (TextView) root.findViewById(R.id.tv_service_phone);

        // Row containers below are the tap targets in onClick; the *_msg TextViews above are only
        // display badges inside or beside them.
        rl_my_jifen = (RelativeLayout) root.findViewById(R.id.rl_my_jifen);
        rl_my_tiyanquan = (RelativeLayout) root
                .findViewById(R.id.rl_my_tiyanquan);
        rl_my_shouhuao_address = (RelativeLayout) root
                .findViewById(R.id.rl_my_shouhuao_address);
        rl_my_car = (RelativeLayout) root
                .findViewById(R.id.rl_my_car);

        rl_my_yaoqing = (RelativeLayout) root
                .findViewById(R.id.rl_my_yaoqing);

        rl_my_question = (RelativeLayout) root
                .findViewById(R.id.rl_my_question);

        rl_my_server_telphone = (RelativeLayout) root
                .findViewById(R.id.rl_my_server_telphone);
        rl_my_info = (RelativeLayout) root.findViewById(R.id.rl_my_info);
        rl_huiyuanzunxiang = (RelativeLayout) root.findViewById(R.id.rl_huiyuanzunxiang);
        // These four fields are declared after this method, which Java allows for instance fields;
        // initView still has to assign them before initListener and showInfo use them.
        rl_my_message = (RelativeLayout) root.findViewById(R.id.rl_my_message);
        rl_my_company = (RelativeLayout) root.findViewById(R.id.rl_my_company);
        rl_my_home = (RelativeLayout) root.findViewById(R.id.rl_my_home);


        tv_mysys_msg = (TextView) root.findViewById(R.id.tv_mysys_msg);
    }

    /**
     * Ordinary instance fields like those at the top, filled in initView; their declaration
     * position has no effect on behaviour.
     */
    RelativeLayout rl_my_message;
    RelativeLayout rl_my_company;
    RelativeLayout rl_my_home;
    TextView tv_mysys_msg;

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy, so no event can reach showInfo during or
        // after teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        // Starts in the logged-out state; the profile only appears once requestDataFromNet gets a
        // successful response.
        showInfo(null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only ids registered in initListener reach this switch. An id with no case does nothing
        // here beyond BaseFragment's handling.
        switch (v.getId()) {

            case R.id.iv_user_icon:
                // Login gate used by most cases: a non-blank token opens the target screen;
                // otherwise a login prompt toast is shown and LoginActivity is started.
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.start(getActivity(), PersonInfoActivity.class);
                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.btn_login:
                ActivityUtil.start(getActivity(), LoginActivity.class);
                break;
            case R.id.iv_my_settings:
                ActivityUtil.start(getActivity(), SettingActivity.class);
                break;
            case R.id.iv_sys_msg:
                // Clears the unread icon before opening messages. This entry has no token check,
                // unlike rl_my_message.
                iv_sys_msg.setImageResource(R.drawable.my_menu_message_no);
                ActivityUtil.start(getActivity(), SysMessageActivity.class, 0);
                break;
            case R.id.tv_look_dingdan_all:
                // The negated check inverts the usual branch order but gates on the token the same
                // way as the other cases.
                if (!StringUtils.isNotBlank(UserDao.getUserToken())) {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                } else {
                    // Each order entry passes its own int to MyOrderActivity through
                    // ActivityUtil.start. The all-orders link and tv_menu_daishiyong both pass 1,
                    // so they open the same view.
                    ActivityUtil.start(getActivity(), MyOrderActivity.class, 1);
                }
                break;
            case R.id.tv_menu_daishiyong:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.start(getActivity(), MyOrderActivity.class, 1);
                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.tv_menu_daifukuan:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.start(getActivity(), MyOrderActivity.class, 2);

                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.my_menu_wait_fahuo:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.start(getActivity(), MyOrderActivity.class, 5);

                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.my_menu_wait_shouhuo:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.start(getActivity(), MyOrderActivity.class, 6);

                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.my_menu_wait_pingjia:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.start(getActivity(), MyOrderActivity.class, 3);

                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.my_menu_yishiyong:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.start(getActivity(), MyOrderActivity.class, 4);

                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.rl_my_home:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    // Second gate after the token check: only a user type above 0 proceeds. A type
                    // of 0 or less shows a not-a-member toast and does not redirect to login.
                    if (UserDao.getUserType() > 0) {
                        // Passes the name currently displayed, not a stored value. After
                        // showInfo(null) that text is "", and a model without a username yields
                        // the fallback nickname text.
                        ActivityUtil.start(getActivity(), FriendsDetailActivity.class, tv_user_name.getText().toString(), UserDao.getUserId());
                    } else {
                        PopupUtil.toast("您还不是会员");
                    }
                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.rl_my_message:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    // Resets the badge text locally before opening messages; the next successful
                    // showInfo overwrites it with the server's notice count.
                    tv_mysys_msg.setText("0");
                    ActivityUtil.start(getActivity(), SysMessageActivity.class, 0);
                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.rl_my_company:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    // Uses the same member gate as rl_my_home before opening company editing.
                    if (UserDao.getUserType() > 0) {
                        ActivityUtil.start(getActivity(), MyCompanyEditActivity.class);
                    } else {
                        PopupUtil.toast("您还不是会员");
                    }
                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.rl_my_jifen:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {

                    ActivityUtil.start(getActivity(), YouHuiQuanDuiHuanActivity.class);

                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.rl_my_tiyanquan:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.start(getActivity(), MyYouHuiQuanActivity.class);
                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.rl_my_shouhuao_address:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.start(getActivity(), MyAddressActivity.class);

                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.rl_my_car:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.start(getActivity(), MyCarListActivity.class, 1);

                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.rl_huiyuanzunxiang:

                // Opens the static member page in WebViewActivity with no login check, so it also
                // works for logged-out users.
                WebViewActivity.start(getActivity(), "会员尊享", AppConstants.HUIYUANZUNXIANGURL);

                break;
            case R.id.rl_my_yaoqing:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    // The invitation URL is AppConstants.MYINVITATION with the token appended.
                    // nullStrToEmpty ensures a null token would append "" instead of "null", and
                    // the extra false argument is passed through to WebViewActivity.start.
                    WebViewActivity.start(getActivity(), "我的邀请码", AppConstants.MYINVITATION + StringUtils.nullStrToEmpty(UserDao.getUserToken()), false);

                } else {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);

                }
                break;
            case R.id.rl_my_question:
                // The FAQ page also needs no login.
                WebViewActivity.start(getActivity(), "常见问题", AppConstants.QUESTION);
                break;


            case R.id.rl_my_server_telphone:
                // Reads the dial target from the view, which holds either the model's kefu value
                // or the fixed default written by showInfo(null).
                String phone = tv_service_phone.getText().toString();
                // A blank number is skipped silently, so no dialer is opened with an empty tel:
                // URI.
                if (StringUtils.isNotBlank(phone)) {
                    // ACTION_DIAL only opens the dialer prefilled with the number, so the user
                    // must confirm the call and no CALL_PHONE permission is needed. For example,
                    // text "123" becomes the URI "tel:123".
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Every case in onClick needs a matching registration here. iv_top_bg and rl_my_info get
        // none, so taps on them are ignored.
        iv_user_icon.setOnClickListener(this);
        iv_my_settings.setOnClickListener(this);
        iv_sys_msg.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_look_dingdan_all.setOnClickListener(this);
        tv_menu_daifukuan.setOnClickListener(this);
        tv_menu_daishiyong.setOnClickListener(this);
        my_menu_wait_fahuo.setOnClickListener(this);
        my_menu_wait_shouhuo.setOnClickListener(this);
        my_menu_yishiyong.setOnClickListener(this);
        my_menu_wait_pingjia.setOnClickListener(this);
        rl_my_jifen.setOnClickListener(this);
        rl_my_tiyanquan.setOnClickListener(this);
        rl_my_shouhuao_address.setOnClickListener(this);
        rl_my_car.setOnClickListener(this);
        rl_my_yaoqing.setOnClickListener(this);
        rl_my_question.setOnClickListener(this);
        rl_my_server_telphone.setOnClickListener(this);

        rl_huiyuanzunxiang.setOnClickListener(this);
        rl_my_message.setOnClickListener(this);
        rl_my_home.setOnClickListener(this);
        rl_my_company.setOnClickListener(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Without a token no request is sent and the screen resets to the logged-out state; this
        // is also what a refresh event does after logout.
        if (StringUtils.isNotBlank(UserDao.getUserToken())) {
            UserTask.getPersonCenter(new ApiCallBack2<PersonCenterModel>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onMsgSuccess(PersonCenterModel model) {
                    super.onMsgSuccess(model);
                    // Renders the server model. showInfo itself returns early if the host activity
                    // is gone by the time the response arrives.
                    showInfo(model);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onMsgFailure(String errorMsg) {
                    super.onMsgFailure(errorMsg);
                    // Only the exact re-login message clears stored login info, resets the screen
                    // and opens LoginActivity. Any other failure message leaves the current
                    // display unchanged.
                    if ("请重新登录".equals(errorMsg)) {
                        UserDao.cleaAllLogininfo();
                        showInfo(null);
                        ActivityUtil.start(getActivity(), LoginActivity.class);
                    }
                }
            });
        } else {
            showInfo(null);
        }
    }


    private void showInfo(PersonCenterModel model) {
        // Guards against late callbacks touching views after the host is gone. The cast means the
        // host activity must be a BaseActivity, or a ClassCastException is thrown.
        if (getActivity() == null || ((BaseActivity) getActivity()).isDestoryed) {
            return;
        }
        if (model != null) {
            // A blank background URL leaves iv_top_bg showing whatever it had before, such as the
            // default drawable set by the null branch.
            if (StringUtils.isNotBlank(model.getBgimg())) {
                imageLoader.displayImage(model.getBgimg(), iv_top_bg, bgoptions);
            }
            if (StringUtils.isNotBlank(model.getUserimg())) {

                // fit() makes Picasso wait until iv_user_icon is measured and then resize to its
                // bounds before applying the rounded transformation. A blank user image keeps the
                // previous avatar.
                Picasso.with(getActivity()).load(model.getUserimg()).fit().transform(transformation).into(iv_user_icon);

            }
            // The logged-in state hides the login button and shows the info block; the null branch
            // reverses both.
            btn_login.setVisibility(View.GONE);
            rl_my_info.setVisibility(View.VISIBLE);

            // Falls back to the fixed nickname-not-set text when the username is null.
            tv_user_name.setText(StringUtils.nullToOther(model.getUsername(), "昵称未设置"));
            // Wraps the type in parentheses; for example, a type value X displays as "(X)".
            tv_user_type.setText("(" + model.getType() + ")");
            tv_user_phone.setText(model.getTell());

            tv_tiyanquan_msg_1.setVisibility(View.INVISIBLE);
            tv_tiyanquan_msg.setVisibility(View.INVISIBLE);
            // The points value is concatenated into a fixed sentence, so a points value of 120
            // appears inside that sentence as "120".
            tv_jifen_msg.setText("您有" + model.getPoints() + "积分可兑换体验券");
            tv_tiyanquan_msg.setText(String.valueOf(model.getYouhuicount()));

            // Badge rule applied to each order count: for example, ordercount 3 shows a visible
            // "3", while 0 (or a negative value) hides the badge.
            if (model.getOrdercount() > 0) {
                tv_menu_daishiyong_msg.setVisibility(View.VISIBLE);
                tv_menu_daishiyong_msg.setText(String.valueOf(model.getOrdercount()));
            } else {
                tv_menu_daishiyong_msg.setVisibility(View.INVISIBLE);

            }
            if (model.getOrdercount_nopay() > 0) {
                tv_menu_daifukuan_msg.setVisibility(View.VISIBLE);
                tv_menu_daifukuan_msg.setText(String.valueOf(model.getOrdercount_nopay()));
            } else {
                tv_menu_daifukuan_msg.setVisibility(View.INVISIBLE);
            }
            if (model.getOrdercount_noping() > 0) {
                my_menu_wait_pingjia_msg.setVisibility(View.VISIBLE);
                my_menu_wait_pingjia_msg.setText(String.valueOf(model.getOrdercount_noping()));
            } else {
                my_menu_wait_pingjia_msg.setVisibility(View.INVISIBLE);
            }
            if (model.getOrdercount_end() > 0) {
                my_menu_yishiyong_msg.setVisibility(View.VISIBLE);
                my_menu_yishiyong_msg.setText(String.valueOf(model.getOrdercount_end()));
            } else {
                my_menu_yishiyong_msg.setVisibility(View.INVISIBLE);
            }
            if (model.getOrdercount_daifahuo() > 0) {
                my_menu_wait_fahuo_msg.setVisibility(View.VISIBLE);
                my_menu_wait_fahuo_msg.setText(String.valueOf(model.getOrdercount_daifahuo()));
            } else {
                my_menu_wait_fahuo_msg.setVisibility(View.INVISIBLE);
            }
            if (model.getOrdercount_daishouhuo() > 0) {
                my_menu_wait_shouhuo_msg.setVisibility(View.VISIBLE);
                my_menu_wait_shouhuo_msg.setText(String.valueOf(model.getOrdercount_daishouhuo()));
            } else {
                my_menu_wait_shouhuo_msg.setVisibility(View.INVISIBLE);
            }

            // These lines leave the coupon label and count VISIBLE with youhuicount. That is the
            // state the logged-in screen ends in, whatever the earlier lines set.
            tv_tiyanquan_msg_1.setVisibility(View.VISIBLE);
            tv_tiyanquan_msg.setVisibility(View.VISIBLE);
            tv_tiyanquan_msg.setText(String.valueOf(model.getYouhuicount()));

            // A count above 0 makes the badge visible with the number. Otherwise only the text is
            // set to "0" and the visibility is left as it was.
            if (model.getNoticecount() > 0) {
                tv_mysys_msg.setVisibility(View.VISIBLE);
                tv_mysys_msg.setText(String.valueOf(model.getNoticecount()));
            } else {
                tv_mysys_msg.setText("0");
            }
            // The kefu value becomes the number dialed by the service row in onClick.
            tv_service_phone.setText(model.getKefu());

        } else {
            // The null branch resets every view the model branch writes, so a logout or token loss
            // leaves no previous user's data on screen. It also resets the message icon, and
            // writes a fixed default service number so the dial row still has a target.
            iv_top_bg.setImageResource(R.drawable.my_setting_top_bg);
            iv_user_icon.setImageResource(R.drawable.my_menu_head_nologin);
            btn_login.setVisibility(View.VISIBLE);
            rl_my_info.setVisibility(View.GONE);
            tv_user_name.setText("");
            tv_user_type.setText("");
            tv_user_phone.setText("");
            tv_jifen_msg.setText("");
            tv_tiyanquan_msg.setText("");
            tv_tiyanquan_msg_1.setVisibility(View.INVISIBLE);
            tv_tiyanquan_msg.setVisibility(View.INVISIBLE);
            my_menu_yishiyong_msg.setVisibility(View.INVISIBLE);
            my_menu_wait_pingjia_msg.setVisibility(View.INVISIBLE);
            tv_menu_daishiyong_msg.setVisibility(View.INVISIBLE);
            tv_menu_daifukuan_msg.setVisibility(View.INVISIBLE);
            my_menu_wait_shouhuo_msg.setVisibility(View.INVISIBLE);
            my_menu_wait_fahuo_msg.setVisibility(View.INVISIBLE);
            tv_mysys_msg.setText("0");
            iv_sys_msg.setImageResource(R.drawable.my_menu_message_no);
            tv_service_phone.setText("400-000-0000");
        }
    }
}
