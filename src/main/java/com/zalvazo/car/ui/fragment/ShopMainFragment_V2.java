/*
 * Shows a paged list of shops for the user's selected city, with one popup that switches between a
 * province-and-city picker and a three-option list mode picker. Every load goes through
 * getNewestList, which waits for LocationDao's cached location, then requests the page from
 * ShopPageTask with the current type and city id; refreshes start at page 1, while load-more uses
 * the page and page size tracked by RShopAdapter. Picking a city saves it in LocationDao and posts
 * ReflashCityEvent, which this fragment also receives and answers by reloading. selectOn, set by
 * the two header labels, tells showPopupWindow which panel to show and makes the list click
 * handlers act only in city mode. isWorking is true while a request is in flight, and the
 * empty-layout retry only fires when it is false.
 */
package com.zalvazo.car.ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.city.AreaDao;
import com.bigkoo.pickerview.city.CityBean;
import com.bigkoo.pickerview.city.ProvinceBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.CityAdapter;
import com.zalvazo.car.adapter.ProvinceAdapter;
import com.zalvazo.car.adapter.RShopAdapter;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ReflashCityEvent;
import com.zalvazo.car.net.ShopPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.ShopMapActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted by MainActivity, since the back button casts getActivity() to it.
 */
public class ShopMainFragment_V2 extends BaseFragment implements View.OnClickListener {


    EmptyLayout emptyLayout;

    TextView top_txt;
    TextView tv_address;
    TextView tv_type;
    ImageView right_img;
    ImageView img_back;
    XRecyclerView mRecyclerView;
    RShopAdapter adapter;

    private PopupWindow mPopWin;
    LinearLayout poplayout;
    List<ProvinceBean> provinceBeanList;
    LinearLayout ll_root;
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    ListView lv_rootcategory;
    ListView lv_childcategory;
    TextView tv_type_01, tv_type_02, tv_type_03;
    LinearLayout ll_type, ll_pop_city_list;

    /**
     * Passed unchanged to RShopAdapter and to ShopMapActivity; this class never changes it.
     */
    int chaneltype = 7;
    /**
     * Set in the request callback's onStart and cleared in onFinish, so the empty-layout tap
     * cannot start a second request while one is running.
     */
    boolean isWorking = false;
    /**
     * 0：没选择， 1：选择地址，2：选择类型
     */
    int selectOn = 0;
    /**
     * List mode sent as the first argument of getShopAllList; the three popup options set it to 1,
     * 2 or 3, and initData resets it to 1.
     */
    int type = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_main_view_v2;
    }

    /**
     * Both names go through StringUtils.getCityString before comparing, so an event carrying the
     * city already shown does not refetch; a different city updates the label and reloads from
     * page 1.
     */
    public void onEventMainThread(ReflashCityEvent event) {
        if (!StringUtils.getCityString(event.getMsg().getName()).equals(StringUtils.getCityString(tv_address.getText()
                .toString()))) {
            tv_address.setText(StringUtils.getCityString(event.getMsg().getName()));
            getNewestList(true);
        }

    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Paired with the unregister in onDestroy; the fragment must stay registered to get its
        // own ReflashCityEvent back after a city pick.
        EventBus.getDefault().register(this);

        right_img = (ImageView) view.findViewById(R.id.right_img);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        top_txt = (TextView) view.findViewById(R.id.top_txt);
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.top_error_layout);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        right_img.setVisibility(View.VISIBLE);
        // Must run before initListener, because it creates tv_type_01..03, which initListener
        // attaches click handlers to.
        initPopupWindow();

        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()); // 定义一个线性布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置线性布局管理器的排列顺序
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

        top_txt.setText("门店");

        // Restores the last chosen city label; if none is saved, the label keeps its layout text
        // until a ReflashCityEvent arrives.
        CityBean cityBean = LocationDao.getSelectedCityModel();
        if (cityBean != null) {
            tv_address.setText(StringUtils.getCityString(cityBean.getName()));
        }

        provinceBeanList = AreaDao.getCityGroupByProvince(getActivity());
        // Each province's city list gets a CityBean copy of the province at index 0, so the first
        // child row selects the whole province; a null list is replaced first. A province with 3
        // cities ends up with 4 rows.
        for (ProvinceBean bean : provinceBeanList) {
            List<CityBean> list = bean.getCitys();
            if (list == null)
                list = new ArrayList<>();
            list.add(
                    0,
                    new CityBean(bean.getId(), bean.getName(), bean.getShortname(), bean.getCitycode(), bean
                            .getZipcode(), bean.getMergername(), bean.getLng(), bean.getLat(), bean.getPinyin(),
                            bean.getShou(), bean.getInitials(), bean.getLeveltype()));
            bean.setCitys(list);

        }

        type = 1;
        tv_type.setText("距离最近");


        // Starts with no data; the adapter also holds the paging state (getPage, getPagesize,
        // getIsLoadOver) that getNewestList reads.
        adapter = new RShopAdapter(getActivity(), chaneltype, null);
        adapter.setShowSelectedBtn(false);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.img_back:
                ((MainActivity) getActivity()).switchTo(0);
                break;
            case R.id.right_img:
                ActivityUtil.start(getActivity(), ShopMapActivity.class, chaneltype, "");
                break;
            case R.id.tv_address:// 地址
                // selectOn must be set before showPopupWindow, which picks the panel from it.
                selectOn = 1;
                showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
                break;
            case R.id.tv_type:// 类型
                selectOn = 2;
                showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
                break;
            case R.id.tv_type_01:
                // Each type option stores its mode, moves the selected state to itself, closes the
                // popup and reloads from page 1; mPopWin is non-null here because these views are
                // only reachable inside a shown popup.
                type = 1;
                mPopWin.dismiss();
                tv_type.setText("距离最近");
                tv_type_01.setSelected(true);
                tv_type_02.setSelected(false);
                tv_type_03.setSelected(false);
                getNewestList(true);
                break;
            case R.id.tv_type_02:
                type = 2;
                tv_type_01.setSelected(false);
                tv_type_02.setSelected(true);
                tv_type_03.setSelected(false);
                mPopWin.dismiss();
                tv_type.setText("评价最高");
                getNewestList(true);
                break;
            case R.id.tv_type_03:
                type = 3;
                tv_type_01.setSelected(false);
                tv_type_02.setSelected(false);
                tv_type_03.setSelected(true);
                tv_type.setText("最近去过");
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
        img_back.setOnClickListener(this);
        right_img.setOnClickListener(this);
        tv_type_01.setOnClickListener(this);
        tv_type_02.setOnClickListener(this);
        tv_type_03.setOnClickListener(this);

        emptyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps while a request is running; otherwise it shows the loading state
                // and retries from page 1.
                if (!isWorking) {
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    getNewestList(true);
                }
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh reloads from page 1, and load-more asks for the adapter's next
                // page.
                getNewestList(true);
            }

            @Override
            public void onLoadMore() {

                getNewestList(false);
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        getNewestList(true);
    }

    /**
     * 初始化下拉列表
     */
    private void initPopupWindow() {

        // The popup content is inflated once and reused; showPopupWindow wraps it in a new
        // PopupWindow on each call.
        poplayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_city_select, null);
        ll_type = (LinearLayout) poplayout.findViewById(R.id.ll_type);
        ll_pop_city_list = (LinearLayout) poplayout.findViewById(R.id.ll_pop_city_list);
        lv_rootcategory = (ListView) poplayout.findViewById(R.id.lv_rootcategory);
        lv_childcategory = (ListView) poplayout.findViewById(R.id.lv_childcategory);
        tv_type_01 = (TextView) poplayout.findViewById(R.id.tv_type_01);
        tv_type_02 = (TextView) poplayout.findViewById(R.id.tv_type_02);
        tv_type_03 = (TextView) poplayout.findViewById(R.id.tv_type_03);
        tv_type_01.setSelected(true);
        tv_type_02.setSelected(false);
        tv_type_03.setSelected(false);
    }

    /**
     * 创建PopupWindow
     *
     * @param width
     * @param height
     */
    private void showPopupWindow(int width, int height) {

        // Mode 2 shows only the type panel; any other value shows the city panel with a fresh
        // province adapter and an empty child list, so cities from an earlier visit are not left
        // on screen.
        if (selectOn == 2) {
            ll_type.setVisibility(View.VISIBLE);
            ll_pop_city_list.setVisibility(View.GONE);
        } else {
            ll_type.setVisibility(View.GONE);
            ll_pop_city_list.setVisibility(View.VISIBLE);
            provinceAdapter = new ProvinceAdapter(getActivity(), provinceBeanList);
            lv_rootcategory.setAdapter(provinceAdapter);
            lv_childcategory.setAdapter(null);

        }

        // 重新定义菜单高度
        mPopWin = new PopupWindow(poplayout, width, (height * 2) / 3, true);
        // A background drawable lets the focusable popup be dismissed by touching outside it.
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        // Both panels drop down under tv_address, even when opened from tv_type.
        mPopWin.showAsDropDown(tv_address, 5, 1);
        mPopWin.update();
        // Listeners are set again on each show and check selectOn, so rows do nothing while the
        // type panel is active.
        lv_rootcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectOn == 1) {
                    ProvinceBean bean = (ProvinceBean) provinceAdapter.getItem(position);

                    // Fills the right-hand list with the clicked province's cities, including the
                    // province entry prepended in initData.
                    cityAdapter = new CityAdapter(getActivity(), bean.getCitys());
                    lv_childcategory.setAdapter(cityAdapter);
                }

            }
        });
        lv_childcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectOn == 1) {
                    CityBean bean = (CityBean) cityAdapter.getItem(position);
                    // Saves the pick and adds it to the recent cities, then posts the event;
                    // onEventMainThread here updates the label and reloads.
                    LocationDao.setSelectedCityModel(bean);
                    LocationDao.addLasterSelectedCity(bean);
                    EventBus.getDefault().post(new ReflashCityEvent(bean));
                    mPopWin.dismiss();
                }

            }
        });

    }

    private void getNewestList(final boolean isreflash) {

        // The location is only logged; the request is keyed by the selected city's id, not by
        // coordinates.
        LocationDao.getCacheLocation(new LocationDao.MyLocationListener() {
            @Override
            public void onReceiveLocation(LocationDao.MyLocation location) {
                Logger.i("Test", "ShopMainFragment_V2 当前坐标:lat:" + location.getLatitude() + " lng:"
                        + location.getLongitude() + " city:" + location.getCity());
                // 已经获取位置
                CityBean cityBean = LocationDao.getSelectedCityModel();
                if (cityBean != null) {
                    // 已获取定位城市

                    int i = 1 ;
                    // Refresh always asks for page 1; load-more asks the adapter which page comes
                    // next.
                    if(isreflash){
                        i = 1 ;
                    }else{
                        i = adapter.getPage() ;
                    }



                    ShopPageTask.getShopAllList(type, i, adapter.getPagesize(),
                            "", LocationDao.getSelectedCityModel().getId(), new ApiCallBack2<List<ShopModel>>() {



                        @Override
                        public void onStart() {
                            super.onStart();
                            isWorking = true;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            isWorking = false;

                            // Ends only the indicator that started this load, matching isreflash.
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
                            // Only this exact server message clears the stored login and opens
                            // LoginActivity; other failures change nothing here.
                            if ("请重新登录".equals(errMsg)) {
                                // 1.清除信息
                                UserDao.cleaAllLogininfo();

                                ActivityUtil.start(getActivity(), LoginActivity.class);
                            }
                        }

                        @Override
                        public void onMsgSuccess(List<ShopModel> param) {
                            super.onMsgSuccess(param);
                            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                            // On refresh the old rows are cleared and load-more is turned back on,
                            // because an earlier load may have turned it off. After rows are
                            // appended, load-more is switched off once the adapter reports the
                            // last page.
                            if (param != null && param.size() > 0) {
                                if (isreflash) {
                                    // 判断是否为最新
                                    adapter.clear();
                                    // 重置加载更多
                                    mRecyclerView.setLoadingMoreEnabled(true);

                                }
                                adapter.addList(param);
                                if (adapter.getIsLoadOver()) {
                                    // 不能加载更多
                                    mRecyclerView.setLoadingMoreEnabled(false);
                                }
                            } else {
                                Logger.i("Test", "没有更多数据了");
                            }

                        }

                        @Override
                        public void onResultNullOrEmptyList(ApiResult<List<ShopModel>> t) {
                            super.onResultNullOrEmptyList(t);
                            // An empty first page clears the list and shows the no-data state; an
                            // empty later page only shows a toast and keeps the rows already
                            // loaded.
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
                            // Shows the network error state, which a tap on the empty layout
                            // retries.
                            emptyLayout.setNoDataContent("数据加载失败");
                            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    });

                } else {
                    // No city is selected yet, so no request is made; the pending indicator is
                    // still ended so the spinner does not keep running.
                    PopupUtil.toast("正在获取定位，请稍后");
                    if (isreflash) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }
        });

    }
}
