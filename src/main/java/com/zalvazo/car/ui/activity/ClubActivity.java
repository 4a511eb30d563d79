/*
 * Shows a paged list of club activities, filtered by a chosen city and by one of five type codes,
 * loaded through ClubTask.getActivityList. initView builds the list and an inflated popup that
 * holds both the city picker and the type options. initListener attaches click handlers to those
 * options, so it relies on initView having run first. The fields type and selectedCity are shared
 * state that every getNewestList call reads. Popup choices, pull-to-refresh, load-more and a
 * sign-up success event each trigger that call.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.zalvazo.car.adapter.RJingYingActivityAdapter;
import com.zalvazo.car.bean.JingYingActivityModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.eventbus.ClubActivityBaoMingSuccessEvent;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseNoTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ClubActivity extends BaseNoTitleActivity {
    /**
     * One inflated popup view is reused by every PopupWindow; ll_type and ll_pop_city_list are its
     * two alternate sections, and only one is visible at a time.
     */
    LinearLayout poplayout;
    LinearLayout ll_type;
    LinearLayout ll_pop_city_list;
    ListView lv_rootcategory;
    ListView lv_childcategory;
    /**
     * A new PopupWindow is created on each showPopupWindow call, so dismiss() always acts on the
     * most recently shown one.
     */
    private PopupWindow mPopWin;

    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    /**
     * After initData, each province's city list starts with an entry copied from the province
     * itself.
     */
    List<ProvinceBean> provinceBeanList;

    TextView tv_type, tv_address;
    TextView tv_type_01, tv_type_02, tv_type_03, tv_type_04, tv_type_05;
    LinearLayout ll_root;
    ImageView right_img, img_back;
    /**
     * Null means no city filter; getNewestList then sends an empty id.
     */
    CityBean selectedCity;
    XRecyclerView mRecyclerView;
    RJingYingActivityAdapter adapter;
    TextView top_txt;
    EmptyLayout emptyLayout;
    /**
     * Popup mode: 1 means address, 2 means type, and 0 before the first click; the list item
     * listeners act only when this is 1.
     */
    int selectOn = 0;
    /**
     * Filter code from 0 to 4, set by tv_type_01 through tv_type_05 in that order and passed to
     * getActivityList.
     */
    int type = 0;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("ShopListActivity requestCode " + requestCode + ",resultCode" + resultCode);
        // A result from the screen opened with request code 3002 is passed unchanged to this
        // screen's caller, and this screen closes.
        if (requestCode == 3002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);//把data带过去
            finish();//结束当前界面
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop_main_view_v2);
    }

    @Override
    public void initView() {
        super.initView();
        // Registration is paired with unregister in onDestroy; while registered, onEventMainThread
        // receives sign-up events.
        EventBus.getDefault().register(this);
        right_img = (ImageView) findViewById(R.id.right_img);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        right_img.setVisibility(View.GONE);

        // This creates tv_type_01 to tv_type_05, which initListener dereferences, so it must run
        // before listeners are attached.
        initPopupWindow();

        top_txt = (TextView) findViewById(R.id.top_txt);
        emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
        // The loading state stays until the first successful response switches the layout to
        // hidden.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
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
        top_txt.setText("活动");
        // The remembered city is shown through StringUtils.getCityString, whereas a city picked in
        // the popup shows its raw name.
        selectedCity = LocationDao.getSelectedCityModel();
        if (selectedCity != null) {
            tv_address.setText(StringUtils.getCityString(selectedCity.getName()));
        }
        provinceBeanList = AreaDao.getCityGroupByProvince(this);
        for (ProvinceBean bean : provinceBeanList) {
            List<CityBean> list = bean.getCitys();//城市列表
            // Provinces without cities get an empty list, so the insert below never hits null.
            list = (list == null ? new ArrayList<CityBean>() : list);
            // The province is inserted as a CityBean at index 0, so picking the first city row
            // filters by the whole province id. For example, a province with 3 cities ends up with
            // 4 rows.
            list.add(0, new CityBean(bean.getId(), bean.getName(), bean.getShortname(), bean.getCitycode(), bean.getZipcode(), bean.getMergername(), bean.getLng(), bean.getLat(), bean.getPinyin(), bean.getShou(), bean.getInitials(), bean.getLeveltype()));
            bean.setCitys(list);
        }
        type = 0;
        tv_type.setText("距离最近");
        // The adapter starts empty; getNewestList fills it and also supplies the page number and
        // page size.
        adapter = new RJingYingActivityAdapter(this, null);
        mRecyclerView.setAdapter(adapter);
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
        tv_type_04.setOnClickListener(this);
        tv_type_05.setOnClickListener(this);
        // Pull-down reloads from page 1 and replaces the list; load-more asks the adapter for the
        // next page and appends.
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // selectOn must be set before showPopupWindow, because it decides which popup section
            // is shown.
            case R.id.tv_address://地址
                selectOn = 1;
                showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
                break;
            case R.id.tv_type://类型
                selectOn = 2;
                showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
                break;
            // Each type option sets its code and label, marks only itself as selected, closes the
            // popup and reloads from page 1.
            case R.id.tv_type_01:
                type = 0;
                mPopWin.dismiss();
                tv_type.setText("距离最近");
                tv_type_01.setSelected(true);
                tv_type_02.setSelected(false);
                tv_type_03.setSelected(false);
                tv_type_04.setSelected(false);
                tv_type_05.setSelected(false);
                getNewestList(true);
                break;
            case R.id.tv_type_02:
                type = 1;
                mPopWin.dismiss();
                tv_type.setText("报名中");
                tv_type_02.setSelected(true);
                tv_type_01.setSelected(false);
                tv_type_03.setSelected(false);
                tv_type_04.setSelected(false);
                tv_type_05.setSelected(false);
                getNewestList(true);
                break;
            case R.id.tv_type_03:
                type = 2;
                tv_type.setText("进行中");
                tv_type_03.setSelected(true);
                tv_type_02.setSelected(false);
                tv_type_01.setSelected(false);
                tv_type_04.setSelected(false);
                tv_type_05.setSelected(false);
                mPopWin.dismiss();
                getNewestList(true);
                break;
            case R.id.tv_type_04:
                type = 3;
                tv_type.setText("已结束");
                tv_type_04.setSelected(true);
                tv_type_02.setSelected(false);
                tv_type_01.setSelected(false);
                tv_type_03.setSelected(false);
                tv_type_05.setSelected(false);
                mPopWin.dismiss();
                getNewestList(true);
                break;
            case R.id.tv_type_05:
                type = 4;
                tv_type.setText("已评论");
                tv_type_05.setSelected(true);
                tv_type_02.setSelected(false);
                tv_type_01.setSelected(false);
                tv_type_03.setSelected(false);
                tv_type_04.setSelected(false);
                mPopWin.dismiss();
                getNewestList(true);
                break;
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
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
        // This default selection matches type = 0 and the label set in initData.
        tv_type_01.setSelected(true);
        tv_type_02.setSelected(false);
        tv_type_03.setSelected(false);
        tv_type_04.setSelected(false);
        tv_type_05.setSelected(false);
        tv_type_04.setVisibility(View.VISIBLE);
        tv_type_05.setVisibility(View.VISIBLE);
        tv_type_01.setText("距离最近");
        tv_type_02.setText("报名中");
        tv_type_03.setText("进行中");
        tv_type_04.setText("已结束");
        tv_type_05.setText("已评论");
    }


    /**
     * The size comes from ll_root; the popup takes its full width and two-thirds of its height.
     * For example, a height of 1200 gives 800.
     */
    private void showPopupWindow(int width, int height) {
        if (selectOn == 2) {//select type
            ll_type.setVisibility(View.VISIBLE);
            ll_pop_city_list.setVisibility(View.GONE);
        } else {//select address
            ll_type.setVisibility(View.GONE);
            ll_pop_city_list.setVisibility(View.VISIBLE);
            // In address mode a fresh province adapter is set and the city list is cleared, so
            // cities from the last opened province don't linger.
            provinceAdapter = new ProvinceAdapter(this, provinceBeanList);
            lv_rootcategory.setAdapter(provinceAdapter);
            lv_childcategory.setAdapter(null);
        }
        mPopWin = new PopupWindow(poplayout, width, height * 2 / 3, true);
        // A background drawable is what lets a focusable PopupWindow close on an outside touch or
        // on back.
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored under tv_address in both modes.
        mPopWin.showAsDropDown(tv_address, 5, 1);
        mPopWin.update();
        // The listeners are reattached on every show; the selectOn guard keeps the lists from
        // reacting in type mode.
        lv_rootcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectOn == 1) {//select address
                    ProvinceBean bean = (ProvinceBean) provinceAdapter.getItem(position);
                    cityAdapter = new CityAdapter(ClubActivity.this, bean.getCitys());//城市列表
                    lv_childcategory.setAdapter(cityAdapter);
                }
            }
        });
        lv_childcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectOn == 1) {//select address
                    // cityAdapter is set by the province click, and the city list stays empty
                    // until then, so a city click always has an adapter.
                    selectedCity = (CityBean) cityAdapter.getItem(position);
                    tv_address.setText(selectedCity.getName());
                    getNewestList(true);
                    mPopWin.dismiss();
                }

            }
        });
    }

    /**
     * With isreflash true the request asks for page 1 and replaces the list; with false it asks
     * for adapter.getPage() and appends.
     */
    private void getNewestList(final boolean isreflash) {
        int page = 1;
        if (!isreflash) {
            page = adapter.getPage();
        }
        String id = "";
        if (selectedCity != null) {
            id = selectedCity.getId();
        }
        // The city id is empty when no city has been chosen; the two literal empty strings are
        // passed unchanged.
        ClubTask.getActivityList(page, adapter.getPagesize(), type, "", "", id, new ApiCallBack2<List<JingYingActivityModel>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This stops whichever indicator began the request, using the same flag that chose
                // the page.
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
            public void onMsgSuccess(List<JingYingActivityModel> param) {
                super.onMsgSuccess(param);
                // The empty layout is hidden on any success, including a non-empty result that
                // adds nothing new.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                if (param != null && param.size() > 0) {
                    // The list is cleared only on refresh, and load-more is re-enabled because an
                    // earlier filter may have turned it off at its last page.
                    if (isreflash) {
                        adapter.clear();
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    adapter.addList(param);
                    // The adapter decides when the last page has been reached; after that,
                    // load-more stays off until the next refresh.
                    if (adapter.getIsLoadOver()) {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else {
                    Logger.i("Test", "没有更多数据了");
                }
            }


            @Override
            public void onResultNullOrEmptyList(ApiResult<List<JingYingActivityModel>> t) {
                super.onResultNullOrEmptyList(t);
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

    // 报名成功后刷新列表
    public void onEventMainThread(ClubActivityBaoMingSuccessEvent event) {
        // A successful sign-up reloads from page 1 with the current city and type, so the list
        // shows updated activity data.
        getNewestList(true);

    }
}
