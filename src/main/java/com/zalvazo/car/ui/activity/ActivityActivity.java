/*
 * Shows a paged, pull-to-refresh list of activities, filtered by the selected city, the event kind
 * passed in at launch and a chosen sort order, and opens a tapped item in WebViewActivity. One
 * inflated popup layout serves two pickers, and selectOn decides whether it shows the sort options
 * or a province-then-city list. Picking a city stores it through LocationDao and posts a
 * ReflashCityEvent, which this activity also receives; it then updates the address label and
 * reloads from page 1. Every load goes through getNewestList, which waits for the cached location,
 * reads the stored city and asks ActivityTask for one page.
 */
package com.zalvazo.car.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.adapter.ProvinceAdapter;
import com.zalvazo.car.adapter.RActivityAdapter;
import com.zalvazo.car.bean.ActivityModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.eventbus.ReflashCityEvent;
import com.zalvazo.car.net.ActivityTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseNoTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityActivity extends BaseNoTitleActivity {

    XRecyclerView mRecyclerView;
    ImageView img_back;
    EmptyLayout emptyLayout;
    RActivityAdapter adapter;
    TextView tv_address, tv_type, top_txt;
    List<ProvinceBean> provinceBeanList;
    LinearLayout ll_root;
    /**
     * Passed unchanged as the first argument of ActivityTask.getActivityList; nothing in this
     * class assigns it after initialization.
     */
    int type = 0;
    String productid = "";
    int selectOn = 0;//1地址,2分类

    /**
     * Views of the shared popup, found once in initPopupWindow; initListener depends on them being
     * non-null by then.
     */
    LinearLayout poplayout, ll_type, ll_pop_city_list;
    ListView lv_rootcategory, lv_childcategory;
    TextView tv_type_01, tv_type_02, tv_type_03, tv_type_04;
    /**
     * A new PopupWindow is created on every showPopupWindow call; the sort options and the city
     * list dismiss whichever one is current.
     */
    private PopupWindow mPopWin;
    CityAdapter cityAdapter;
    ProvinceAdapter provinceAdapter;
    int ordtype = 1;//1按距离，2推荐活动，3热门活动，4全部
    int hdtype = 1;//0周周双十一，1路会文化节
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop_main_view_v2);
    }

    /**
     * EventBus calls this on the main thread for each posted ReflashCityEvent, including the one
     * this screen posts after a city pick. Both names go through StringUtils.getCityString so that
     * a stored name and the label text compare in the same form; when they match, nothing is
     * reloaded.
     */
    public void onEventMainThread(ReflashCityEvent event) {
        String newcity = StringUtils.getCityString(event.getMsg().getName());
        String oldcity = StringUtils.getCityString(tv_address.getText().toString());
        if (newcity.equals(oldcity)) {
            return;
        }
        Logger.i("Test", event.getMsg().getName());
        // The label is updated before the reload, but the request itself uses the city stored in
        // LocationDao, not this text.
        tv_address.setText(StringUtils.getCityString(event.getMsg().getName()));
        getNewestList(true);
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister in onDestroy; without this registration the city event would
        // never reach onEventMainThread.
        EventBus.getDefault().register(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_type = (TextView) findViewById(R.id.tv_type);
        top_txt = (TextView) findViewById(R.id.top_txt);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        // Must run before initListener, which attaches click listeners to the sort options
        // inflated here.
        initPopupWindow();
        emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
        // The loading state stays until a successful response hides it or an empty refresh
        // switches it to the no-data state.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Starts with no items; getNewestList adds pages, and item taps read the items back by
        // position.
        adapter = new RActivityAdapter(this, null);
        mRecyclerView.setAdapter(adapter);


    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();

        // Reads the event kind from the launch parameters, defaulting to 0; any value other than 0
        // or 1 leaves the title text as laid out.
        hdtype = ActivityUtil.getIntParam(this, 0);
        switch (hdtype) {
            case 0:
                top_txt.setText("周周双十一");
                break;
            case 1:
                top_txt.setText("路会文化节");
                break;
        }

        // A null stored city leaves the address label as laid out, and getNewestList then shows a
        // waiting toast instead of sending a request.
        CityBean cityBean = LocationDao.getSelectedCityModel();
        if (cityBean != null) {
            tv_address.setText(StringUtils.getCityString(cityBean.getName()));
        }
        provinceBeanList = AreaDao.getCityGroupByProvince(this);
        // An entry built from each province's own fields is put first in its city list, so the
        // province itself can be picked in the second column; for a province with cities A and B,
        // the list becomes province, A, B. A null city list is replaced with a new one before the
        // insert.
        for (ProvinceBean b : provinceBeanList) {

            List<CityBean> cblist = b.getCitys();
            if (cblist == null) {
                cblist = new ArrayList<>();
            }
            cblist.add(0, new CityBean(b.getId(), b.getName(), b.getShortname(), b.getCitycode(), b.getZipcode(), b.getMergername(), b.getLng(), b.getLat(), b.getPinyin(), b.getShou(), b.getInitials(), b.getLeveltype()));
            b.setCitys(cblist);
        }
        // Matches the first sort option, which initPopupWindow marks as selected.
        ordtype = 1;
        tv_type.setText("距离最近");
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_address.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_type_01.setOnClickListener(this);
        tv_type_02.setOnClickListener(this);
        tv_type_03.setOnClickListener(this);
        tv_type_04.setOnClickListener(this);
        // Pull-down reloads page 1 and replaces the list; pull-up asks for the adapter's current
        // page and appends to it.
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
        /**条目点击*/
        adapter.setOnItemClickLitener(new MyBaseRecylerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item at the tapped position is cast to ActivityModel, and its title, URL and
                // sharing fields are passed to WebViewActivity.
                ActivityModel model = (ActivityModel) adapter.getItem(position);
                WebViewActivity.start(ActivityActivity.this, model.getTitle(), model.getUrl(),
                        true, model.getFx_imgpath(), model.getFx_title(), model.getFx_content(), true);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.tv_address:
                // selectOn is set before the popup is shown, because showPopupWindow and the list
                // listeners check it to know which picker is open.
                selectOn = 1;
                showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
                break;
            case R.id.tv_type:
                selectOn = 2;
                showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
                break;
            // Each sort option stores its ordtype, closes the popup, copies its label to tv_type,
            // marks only itself as selected and reloads from page 1.
            case R.id.tv_type_01:
                ordtype = 1;
                mPopWin.dismiss();
                tv_type.setText("距离最近");
                tv_type_01.setSelected(true);
                tv_type_02.setSelected(false);
                tv_type_03.setSelected(false);
                tv_type_04.setSelected(false);
                getNewestList(true);
                break;
            case R.id.tv_type_02:
                ordtype = 2;
                mPopWin.dismiss();
                tv_type.setText("推荐活动");
                tv_type_02.setSelected(true);
                tv_type_01.setSelected(false);
                tv_type_03.setSelected(false);
                tv_type_04.setSelected(false);
                getNewestList(true);
                break;
            case R.id.tv_type_03:
                ordtype = 3;
                tv_type.setText("热门活动");
                mPopWin.dismiss();
                tv_type_03.setSelected(true);
                tv_type_02.setSelected(false);
                tv_type_01.setSelected(false);
                tv_type_04.setSelected(false);
                getNewestList(true);
                break;
            case R.id.tv_type_04:
                ordtype = 4;
                tv_type.setText("全部");
                mPopWin.dismiss();
                tv_type_03.setSelected(false);
                tv_type_02.setSelected(false);
                tv_type_01.setSelected(false);
                tv_type_04.setSelected(true);
                getNewestList(true);
                break;
        }
    }

    /**
     * The initial load uses the same refresh path as pull-down, so the first page replaces
     * anything the adapter already holds.
     */
    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getNewestList(true);
    }

    //初始化弹出类型选择
    private void initPopupWindow() {
        // Inflated once with no parent and reused by every PopupWindow that showPopupWindow
        // creates.
        poplayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_city_select, null);
        ll_type = (LinearLayout) poplayout.findViewById(R.id.ll_type);
        ll_pop_city_list = (LinearLayout) poplayout.findViewById(R.id.ll_pop_city_list);
        lv_rootcategory = (ListView) poplayout.findViewById(R.id.lv_rootcategory);
        lv_childcategory = (ListView) poplayout.findViewById(R.id.lv_childcategory);
        tv_type_01 = (TextView) poplayout.findViewById(R.id.tv_type_01);
        tv_type_02 = (TextView) poplayout.findViewById(R.id.tv_type_02);
        tv_type_03 = (TextView) poplayout.findViewById(R.id.tv_type_03);
        tv_type_04 = (TextView) poplayout.findViewById(R.id.tv_type_04);
        tv_type_01.setText("距离最近");
        tv_type_02.setText("推荐活动");
        tv_type_03.setText("热门活动");
        tv_type_04.setText("所有活动");
        // The fourth option is hidden, so only three sort orders can be picked here, though
        // onClick still handles it.
        tv_type_04.setVisibility(View.GONE);
        tv_type_01.setSelected(true);
        tv_type_02.setSelected(false);
        tv_type_03.setSelected(false);
    }

    /*显示地址或分类选择弹窗*/
    private void showPopupWindow(int width, int height) {
        // Any selectOn other than 2 shows the city picker. That branch rebuilds the province
        // adapter and empties the city column, so each opening starts at the province level. The
        // window is as wide as ll_root and two thirds of its height, multiplied before dividing: a
        // height of 1200 gives 800, and 100 gives 66.
        if (selectOn == 2) {
            ll_type.setVisibility(View.VISIBLE);
            ll_pop_city_list.setVisibility(View.GONE);
        } else {
            ll_type.setVisibility(View.GONE);
            ll_pop_city_list.setVisibility(View.VISIBLE);
            provinceAdapter = new ProvinceAdapter(this, provinceBeanList);
            lv_rootcategory.setAdapter(provinceAdapter);
            lv_childcategory.setAdapter(null);
        }
        //创建PopupWindow实例尺寸
        mPopWin = new PopupWindow(poplayout, width, height * 2 / 3, true);
        //pop 外部的背景，点击界面，界面会消失
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        //显示位置
        mPopWin.showAsDropDown(tv_address, 5, 1);
        // For both pickers the window is anchored below tv_address, at offsets of 5 and 1.
        mPopWin.update();
        //设置popupwindow里的按钮的事件
        lv_rootcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A province tap fills the city column with that province's list, which already starts
            // with the province entry added in initData; the check leaves taps inert while the
            // sort picker is open.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectOn == 1) {
                    ProvinceBean bean = (ProvinceBean) provinceAdapter.getItem(position);
                    cityAdapter = new CityAdapter(ActivityActivity.this, bean.getCitys());
                    lv_childcategory.setAdapter(cityAdapter);
                }
            }
        });

        lv_childcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city tap saves the choice as the selected city and in the recent list, then
                // posts the event that updates the label and reloads. Saving first matters,
                // because the reload reads the selected city back from LocationDao.
                if (selectOn == 1) {
                    CityBean bean = (CityBean) cityAdapter.getItem(position);
                    LocationDao.setSelectedCityModel(bean);
                    LocationDao.addLasterSelectedCity(bean);
                    EventBus.getDefault().post(new ReflashCityEvent(bean));
                    mPopWin.dismiss();
                }
            }
        });

    }

    /*************************************************************
     * 接口请求
     ******************************************************************/

    /**
     * 获取活动列表
     */
    private void getNewestList(final boolean isreflash) {
        // The request is sent from inside the location callback, so nothing goes out until
        // LocationDao delivers a location; the location itself is only logged.
        LocationDao.getCacheLocation(new LocationDao.MyLocationListener() {
            @Override
            public void onReceiveLocation(LocationDao.MyLocation location) {
                Logger.i("Test", "当前坐标:lat:" + location.getLatitude() + " lng:" + location.getLongitude() + " city:" + location.getCity());
                CityBean cityBean = LocationDao.getSelectedCityModel();
                if (cityBean != null) {
                    // A refresh always asks for page 1; load-more uses the page the adapter
                    // reports, and the adapter also supplies the page size.
                    int page = isreflash ? 1 : adapter.getPage();
                    ActivityTask.getActivityList(type, hdtype, LocationDao.getSelectedCityModel().getId(), ordtype, page, adapter.getPagesize(), new ApiCallBack2<List<ActivityModel>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Stops whichever spinner matches the kind of request, pull-down or
                            // pull-up.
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
                        public void onMsgSuccess(List<ActivityModel> param) {
                            super.onMsgSuccess(param);
                            // A successful response hides the loading or no-data layout. On
                            // refresh, the old items are cleared and load-more is re-enabled
                            // before the new page is added; once the adapter reports the data is
                            // used up, load-more is turned off. An empty list here is only logged.
                            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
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
                        public void onResultNullOrEmptyList(ApiResult<List<ActivityModel>> t) {
                            super.onResultNullOrEmptyList(t);
                            // An empty refresh clears the list and shows the no-data state, while
                            // an empty load-more keeps the items and only shows a toast.
                            if (isreflash) {
                                adapter.clear();
                                emptyLayout.setNoDataContent("没有数据");
                                emptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                PopupUtil.toast( "没有更多数据了");
                            }
                        }
                    });
                } else {
                    // Without a stored city no request is made, so the spinner is stopped here
                    // directly; no request callback exists to stop it otherwise.
                    PopupUtil.toast( "正在获取定位，请稍后");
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
