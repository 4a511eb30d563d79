/*
 * Shows a paged, pull-to-refresh list of club posts loaded through ClubTask, filtered by a city id
 * and a numeric type code. One popup serves two roles: a list of type options, or a two-level
 * province-then-city picker. The fields cityid, type and selectOn carry the current choice into
 * getNewestList and the popup listeners. Taps on parts of a list item come back through
 * onAdapterViewOnClick, which opens a profile or detail screen, likes the post, or starts a share
 * that ends in a server report. initView must run before initData and initListener, because it
 * builds the popup whose text views those two methods use.
 */
package com.zalvazo.car.ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bigkoo.pickerview.city.AreaDao;
import com.bigkoo.pickerview.city.CityBean;
import com.bigkoo.pickerview.city.ProvinceBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.CityAdapter;
import com.zalvazo.car.adapter.ProvinceAdapter;
import com.zalvazo.car.adapter.RDongTaiAdapter;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ClubDongTaiModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ClubPublishDongTaiEvent;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.ClubDongTaiDetailActivity;
import com.zalvazo.car.ui.activity.FriendsDetailActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.dialog.ShareOptionDialog;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the header and popup views, and as the adapter's listener for
 * taps inside list items.
 */
public class ClubDongTaiFragment extends BaseFragment implements View.OnClickListener, RDongTaiAdapter.OnViewClickListener {


    EmptyLayout emptyLayout;
    TextView tv_address;
    TextView tv_type;
    LinearLayout ll_root;
    XRecyclerView mRecyclerView;
    /**
     * Created in initData with no items, and filled only by getNewestList responses.
     */
    RDongTaiAdapter adapter;

    /**
     * Replaced by a new window on each showPopupWindow call, so dismiss always acts on the window
     * shown most recently.
     */
    private PopupWindow mPopWin;
    /**
     * Inflated once in initPopupWindow and reused as the content of every PopupWindow, so the
     * selected state of the type views carries over between openings.
     */
    LinearLayout poplayout;
    ListView lv_rootcategory;
    ListView lv_childcategory;
    LinearLayout ll_type;
    LinearLayout ll_pop_city_list;
    TextView tv_type_01;
    TextView tv_type_02;
    TextView tv_type_03;
    TextView tv_type_04;
    TextView tv_type_05;

    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    /**
     * Provinces from AreaDao; initData puts a copy of each province in front of its own city list.
     */
    List<ProvinceBean> provinceBeanList;
    /**
     * Stays null when no city was saved as selected, and is replaced by the id of whatever
     * city-list entry the user picks.
     */
    String cityid;

    /**
     * Set true in onStart and false in onFinish of each list request; only the empty-layout retry
     * checks it.
     */
    boolean isWorking = false;
    /**
     * 1 means the popup shows the city picker and 2 means it shows the type list; showPopupWindow
     * treats any value other than 2, including the initial 0, as city mode.
     */
    int selectOn = 0;
    /**
     * Type code sent with each list request (1 nearest, 2 male, 3 female, 4 friends, 5 latest);
     * initData changes it to 5.
     */
    int type = 4;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_club_friends;
    }


    /**
     * EventBus calls this on the main thread after a post is published, and the list reloads from
     * page 1 so the new post shows up.
     */
    public void onEventMainThread(ClubPublishDongTaiEvent event) {
        getNewestList(true);
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        // Paired with the unregister call in onDestroy; without it, events could reach a fragment
        // that has been destroyed.
        EventBus.getDefault().register(this);
        // If initialization throws, the same call goes through runOnUiThread; when this code
        // already runs on the UI thread, that second call runs at once.
        try {
            ShareSDK.initSDK(getActivity());
        } catch (Exception e) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareSDK.initSDK(getActivity());
                }
            });
        }
        //顶部
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.top_error_layout);
        // The loading state stays up until the first response hides it or replaces it with a
        // no-data or error state.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Binds tv_type_01 to tv_type_05, which initData and initListener dereference.
        initPopupWindow();
        //内容
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setLoadingMoreEnabled(true);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();

        //顶部
        CityBean cityBean = LocationDao.getSelectedCityModel();
        // With no saved city, the address label keeps its layout text and cityid stays null.
        if (cityBean != null) {
            tv_address.setText(StringUtils.getCityString(cityBean.getName()));
            cityid = StringUtils.nullStrToEmpty(cityBean.getId());
        }
        //获取省份城市 并添加 区域
        provinceBeanList = AreaDao.getCityGroupByProvince(getActivity());
        for (ProvinceBean bean : provinceBeanList) {
            List<CityBean> list = bean.getCitys();
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(0, new CityBean(
                    bean.getId(),
                    bean.getName(),
                    bean.getShortname(),
                    bean.getCitycode(),
                    bean.getZipcode(),
                    bean.getMergername(),
                    bean.getLng(),
                    bean.getLat(),
                    bean.getPinyin(),
                    bean.getShou(),
                    bean.getInitials(),
                    bean.getLeveltype())
            );
            bean.setCitys(list);
        }

        // Matches the initial selection in initPopupWindow, where only tv_type_02 (latest) is
        // marked selected.
        type = 5;
        tv_type.setText("最新动态");
        tv_type_03.setText("距离最近");
        tv_type_04.setText("男");
        tv_type_05.setText("女");
        tv_type_01.setText("我的好友");
        tv_type_02.setText("最新动态");
        tv_type_04.setVisibility(View.VISIBLE);
        tv_type_05.setVisibility(View.VISIBLE);
        tv_type_02.setSelected(true);

        // Passing this makes item-part taps arrive in onAdapterViewOnClick.
        adapter = new RDongTaiAdapter(getActivity(), null, this);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The cast requires the host activity to be MainActivity.
            case R.id.img_back:
                ((MainActivity) getActivity()).switchTo(0);
                break;
            case R.id.tv_address:
                // selectOn has to be set before showPopupWindow, because it decides which panel
                // the popup shows.
                selectOn = 1;
                showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
                break;
            case R.id.tv_type:
                selectOn = 2;
                showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
                break;
            // Each type option sets its code, marks only itself selected, copies its label to the
            // header, closes the popup and reloads from page 1. mPopWin is non-null here because
            // these views are only reachable inside a shown popup.
            case R.id.tv_type_01://我的好友
                type = 4;
                tv_type_01.setSelected(true);
                tv_type_02.setSelected(false);
                tv_type_03.setSelected(false);
                tv_type_04.setSelected(false);
                tv_type_05.setSelected(false);
                tv_type.setText("我的好友");
                mPopWin.dismiss();
                getNewestList(true);
                break;
            case R.id.tv_type_02://最新动态
                type = 5;
                tv_type_01.setSelected(false);
                tv_type_02.setSelected(true);
                tv_type_03.setSelected(false);
                tv_type_04.setSelected(false);
                tv_type_05.setSelected(false);
                tv_type.setText("最新动态");
                mPopWin.dismiss();
                getNewestList(true);
                break;
            case R.id.tv_type_03://距离最近
                type = 1;
                mPopWin.dismiss();
                tv_type.setText("距离最近");
                tv_type_01.setSelected(false);
                tv_type_02.setSelected(false);
                tv_type_03.setSelected(true);
                tv_type_04.setSelected(false);
                tv_type_05.setSelected(false);
                getNewestList(true);
                break;
            case R.id.tv_type_04://男
                type = 2;
                tv_type_01.setSelected(false);
                tv_type_02.setSelected(false);
                tv_type_03.setSelected(false);
                tv_type_04.setSelected(true);
                tv_type_05.setSelected(false);
                mPopWin.dismiss();
                tv_type.setText("男");
                getNewestList(true);
                break;
            case R.id.tv_type_05://女
                type = 3;
                tv_type_01.setSelected(false);
                tv_type_02.setSelected(false);
                tv_type_03.setSelected(false);
                tv_type_04.setSelected(false);
                tv_type_05.setSelected(true);
                tv_type.setText("女");
                mPopWin.dismiss();
                getNewestList(true);
                break;

            default:
                break;

        }
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_address.setOnClickListener(this);
        tv_type.setOnClickListener(this);

        tv_type_01.setOnClickListener(this);
        tv_type_02.setOnClickListener(this);
        tv_type_03.setOnClickListener(this);
        tv_type_04.setOnClickListener(this);
        tv_type_05.setOnClickListener(this);

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWorking) {
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    getNewestList(true);
                }
            }
        });

        // Pull-down reloads page 1, and scrolling to the end asks for the next page through the
        // adapter's page counter.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getNewestList(true);
            }

            @Override
            public void onLoadMore() {
                getNewestList(false);
            }
        });

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWorking) {
                    getNewestList(true);
                }
            }
        });

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // First load, using the type and cityid set up in initData.
        getNewestList(true);
    }

    private void initPopupWindow() {
        poplayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_city_select, null);
        ll_type = (LinearLayout) poplayout.findViewById(R.id.ll_type);
        ll_pop_city_list = (LinearLayout) poplayout.findViewById(R.id.ll_pop_city_list);
        lv_rootcategory = (ListView) poplayout.findViewById(R.id.lv_rootcategory);
        lv_childcategory = (ListView) poplayout.findViewById(R.id.lv_childcategory);
        tv_type_01 = (TextView) poplayout.findViewById(R.id.tv_type_01);
        tv_type_02 = (TextView) poplayout.findViewById(R.id.tv_type_02);
        tv_type_03 = (TextView) poplayout.findViewById(R.id.tv_type_03);
        tv_type_04 = (TextView) poplayout.findViewById(R.id.tv_type_04);
        tv_type_05 = (TextView) poplayout.findViewById(R.id.tv_type_05);

        //初始化
        tv_type_04.setSelected(false);
        tv_type_01.setSelected(false);
        tv_type_02.setSelected(true);
        tv_type_03.setSelected(false);
        tv_type_05.setSelected(false);
    }


    /**
     * The popup is width wide and two thirds of height tall; for example, a root of 1080 by 1500
     * gives a window of 1080 by 1000. It is focusable and always anchored below tv_address, even
     * when opened from tv_type.
     */
    private void showPopupWindow(int width, int height) {
        if (selectOn == 2) {
            ll_type.setVisibility(View.VISIBLE);
            ll_pop_city_list.setVisibility(View.GONE);
        } else {
            ll_type.setVisibility(View.GONE);
            ll_pop_city_list.setVisibility(View.VISIBLE);
            // A new province adapter on every city-mode opening. Clearing the child column keeps
            // the last province's cities from showing before the user picks a province.
            provinceAdapter = new ProvinceAdapter(getActivity(), provinceBeanList);
            lv_rootcategory.setAdapter(provinceAdapter);
            lv_childcategory.setAdapter(null);
        }
        mPopWin = new PopupWindow(poplayout, width, height * 2 / 3, true);
        // Setting a background drawable lets touches outside the focusable popup dismiss it.
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        mPopWin.showAsDropDown(tv_address, 5, 1);
        mPopWin.update();

        // The listeners are reassigned on each opening, and the selectOn check keeps them inactive
        // while the type panel is shown.
        lv_rootcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectOn == 1) {
                    ProvinceBean bean = (ProvinceBean) provinceAdapter.getItem(position);
                    // cityAdapter is replaced for each province tapped, and the child-list click
                    // below reads its entry from it.
                    cityAdapter = new CityAdapter(getActivity(), bean.getCitys());
                    lv_childcategory.setAdapter(cityAdapter);
                }
            }
        });

        lv_childcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked entry's id becomes the filter, so it may be a province id when index
                // 0 is chosen. The label shows the raw name, not the getCityString form used in
                // initData.
                if (selectOn == 1) {
                    CityBean bean = (CityBean) cityAdapter.getItem(position);
                    tv_address.setText(bean.getName());
                    cityid = bean.getId();
                    getNewestList(true);
                    mPopWin.dismiss();
                }
            }
        });
    }


    /**
     * With isreflash, page 1 is requested; otherwise the page comes from the adapter. The keyword
     * argument is always empty. onStart and onFinish bracket every call, and onFinish ends
     * whichever XRecyclerView indicator (refresh or load-more) started it.
     */
    private void getNewestList(boolean isreflash) {
        // tp: 1 距离最近, 2 男, 3 女, 4 我的好友, 5 最新动态
        ClubTask.getClubDongTaiList(isreflash ? 1 : adapter.getPage(), adapter.getPagesize(), "", cityid, type, new ApiCallBack2<List<ClubDongTaiModel>>() {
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
                // The clickable error state lets the empty-layout listener retry with a refresh.
                emptyLayout.setNoDataContent(errMsg);
                emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
            }

            @Override
            public void onMsgSuccess(List<ClubDongTaiModel> param) {
                super.onMsgSuccess(param);
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // A refresh clears old items and turns load-more back on before appending.
                // Load-more is switched off again once the adapter reports that no more pages
                // remain.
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
            public void onResultNullOrEmptyList(ApiResult<List<ClubDongTaiModel>> t) {
                super.onResultNullOrEmptyList(t);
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

    /**
     * Holds the item touched most recently. The like callback, share and addShare read it later,
     * after network, dialog or SDK callbacks.
     */
    public ClubDongTaiModel selectedDongTai;

    @Override
    public void onAdapterViewOnClick(View view, int postion, ClubDongTaiModel model) {
        this.selectedDongTai = model;
        switch (view.getId()) {
            case R.id.iv_user_icon:
                Logger.i("头像");
                ActivityUtil.start(view.getContext(), FriendsDetailActivity.class, model.getUsername(), model.getUid());
                break;

            case R.id.iv_share:
                //分享
                Logger.i("分享");
                showQuickOption();
                break;

            case R.id.ll_praise:
                //点赞
                Logger.i("赞");
                // The like count is updated locally, not reloaded: islike becomes 1 and a count of
                // 7 becomes 8, and then the whole adapter redraws.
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
                // Any other tapped view in the item opens the detail screen with the post's id and
                // model.
                ActivityUtil.start(getActivity(), ClubDongTaiDetailActivity.class, selectedDongTai.getId(), selectedDongTai);
                break;
        }
    }


    private void showQuickOption() {
        ShareOptionDialog dialog = new ShareOptionDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                // Each option maps to a key string that share() switches on.
                switch (id) {
                    case R.id.tv_share_weixin:
                        //微信
                        Logger.i("Test", "微信");
                        share("weixin");
                        break;

                    case R.id.tv_share_weixin_friends:
                        //朋友圈
                        Logger.i("Test", "朋友圈");
                        share("friends");
                        break;

                    case R.id.tv_share_weibo:
                        Logger.i("Test", "微博");
                        share("weibo");
                        //微博
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * WeChat and Moments copy only the non-blank share fields and send a webpage share. Weibo puts
     * content and URL together in the text, so content "Hi" with URL "u" gives "Hi u".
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
                sp.setText(selectedDongTai.getFx_content() + " " + StringUtils.nullStrToEmpty(selectedDongTai.getFx_url()));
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

        // On success, the returned map is logged entry by entry and then addShare reports the
        // share to the server; an error only shows a toast, and a cancel does nothing.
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
     * The share is reported only when a non-blank user token exists. The success toast appears
     * only after the server accepts the report.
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


    /**
     * @param isapp 是否 app分享，是为1，否则为0
     */
    public static String getUrl(String url, boolean isapp) {
        // A blank or null url gives an empty result. Otherwise the token and isapp flag are added
        // with "?" or "&", depending on whether a query already exists. For example, "page"
        // becomes "page?token=T&isapp=1", and "page?id=3" with isapp false becomes
        // "page?id=3&token=T&isapp=0".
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
