/*
 * Shows a paged list of shops for a channel type read from the launching intent, filtered by the
 * selected city and sorted by one of three modes chosen from a popup. initView builds the views
 * and the popup, initData reads channel parameters and prepares the province/city lists,
 * initListener wires the clicks, and requestDataFromNet loads the first page. Every load goes
 * through getNewestList, which reads the cached location and then, if a city is selected, pages
 * through ShopPageTask into the adapter. City changes arrive as an EventBus event, including the
 * one this screen posts itself, and order or shop events close the screen.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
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
import com.zalvazo.car.adapter.RShopAdapter;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.eventbus.OrderCreatSuccessEvent;
import com.zalvazo.car.eventbus.ReflashCityEvent;
import com.zalvazo.car.eventbus.ToOtherShopEvent;
import com.zalvazo.car.net.ShopPageTask;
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

public class ShopListActivity extends BaseNoTitleActivity {

    XRecyclerView mRecyclerView;
    TextView tv_type;
    LinearLayout ll_root;
    LinearLayout poplayout;
    LinearLayout ll_type, ll_pop_city_list;
    ListView lv_rootcategory, lv_childcategory;
    TextView tv_type_01, tv_type_02, tv_type_03;
    TextView tv_address;
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    RShopAdapter adapter;
    private PopupWindow mPopWin;
    /**
     * Channel read from intent parameter 0 in initData; it decides which intent value or stored
     * value becomes productid and how the map button starts the map screen.
     */
    int chaneltype = 1;
    String productid = "";
    ImageView img_back;
    String brandid = "";
    ImageView right_img;

    /**
     * Only the map screen started with request code 3002 (channel 6 in onClick) is handled: on
     * RESULT_OK its data is passed straight back to this screen's caller and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("ShopListActivity requestCode " + requestCode + ",resultCode" + resultCode);
        if (requestCode == 3002 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_shop_main_view_v2);

    }

    /**
     * Receives the event posted by this screen's own city list and any other poster while
     * registered. Names are normalised with StringUtils.getCityString before comparing, so
     * choosing the city already shown neither rewrites the label nor reloads page 1.
     */
    public void onEventMainThread(ReflashCityEvent onEvent) {
        //只有城市不同才进行刷新
        if (!StringUtils.getCityString(onEvent.getMsg().getName()).equals(StringUtils.getCityString(tv_address.getText().toString()))) {
            Logger.i("Test", onEvent.getMsg().getName());
            tv_address.setText(StringUtils.getCityString(onEvent.getMsg().getName()));
            getNewestList(true);
        }

    }

    @Override
    public void initView() {
        super.initView();
        // Registration here is matched by the unregister in onDestroy; without it the city, order
        // and other-shop events would never reach this screen.
        EventBus.getDefault().register(this);

        right_img = (ImageView) findViewById(R.id.right_img);
        img_back = (ImageView) this.findViewById(R.id.img_back);

        tv_type = (TextView) this.findViewById(R.id.tv_type);
        tv_address = (TextView) this.findViewById(R.id.tv_address);
        ll_root = (LinearLayout) this.findViewById(R.id.ll_root);
        right_img.setVisibility(View.VISIBLE);

        // Must run before initListener, which attaches click listeners to the three sort options
        // that only exist after the popup layout is inflated here.
        initPopupWindow();

        //错误布局加载
        emptyLayout = (EmptyLayout) this.findViewById(R.id.top_error_layout);
        // The list starts in the loading state; only a successful response in getNewestList hides
        // it, and an empty first page switches it to the no-data state.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);


        mRecyclerView = (XRecyclerView) this.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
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
        // Channels 1, 2 and 6 take productid from intent parameter 1, channel 4 from ShopDao and
        // channel 5 sets brandid; any other channel keeps productid as the empty string it starts
        // with.
        chaneltype = ActivityUtil.getIntParam(this, 0);
        Logger.i("传入的chaneltype:" + chaneltype);
        if (chaneltype == 1) {
            productid = ActivityUtil.getStringParam(this, 1);
        }
        if (chaneltype == 2) {
            productid = ActivityUtil.getStringParam(this, 1);
        }
        if (chaneltype == 4) {
            productid = ShopDao.getProductIds();
        }
        if (chaneltype == 5) {
            brandid = ShopDao.getSelectedBrandId();
        }
        if (chaneltype == 6) {
            productid = ActivityUtil.getStringParam(this, 1);
        }



        // Shows the stored city if there is one; with none, getNewestList later refuses to load
        // and shows the waiting-for-location toast instead.
        CityBean cityBean = LocationDao.getSelectedCityModel();
        if (cityBean != null) {
            tv_address.setText(StringUtils.getCityString(cityBean.getName()));
        }


        provinceBeanList = AreaDao.getCityGroupByProvince(this);

        // Each province gets a CityBean built from its own fields inserted at position 0 of its
        // city list, so the first row of the city column selects the whole province. A province
        // with no cities still gets a list holding just that entry.
        for (ProvinceBean bean : provinceBeanList) {
            List<CityBean> list = bean.getCitys();
            if (null == list) {
                list = new ArrayList<>();
            }
            list.add(0, new CityBean(bean.getId(), bean.getName(), bean.getShortname(), bean.getCitycode(),
                    bean.getZipcode(),
                    bean.getMergername(), bean.getLng(), bean.getLat(), bean.getPinyin(),
                    bean.getShou(), bean.getInitials(), bean.getLeveltype()));
            bean.setCitys(list);
        }

        // Default sort mode 1 and its label match tv_type_01 being preselected in initPopupWindow,
        // so the label and the highlighted option agree before the user picks one.
        type = 1;
        tv_type.setText("距离最近");
        // Created with a null list; rows are added only through addList in getNewestList, and the
        // adapter also supplies the next page number and page size.
        adapter = new RShopAdapter(this, chaneltype, null);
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
        // Pull-down reloads from page 1 and replaces the list; load-more asks for the adapter's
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

    public void onEventMainThread(ToOtherShopEvent event) {
        finish();
    }


    /**
     * 完成下单操作之后,关闭当前页面
     */

    public void onEventMainThread(OrderCreatSuccessEvent orderCreatSuccessEvent) {
        finish();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.right_img:
                // Only channel 6 starts the map for a result (code 3002) so a choice made there
                // can flow back through onActivityResult; the break inside the if keeps the plain
                // start from also running.
                if (chaneltype == 6) {
                    ActivityUtil.startForResult(ShopListActivity.this, ShopMapActivity.class, 3002, chaneltype, productid);
                    break;
                }
                ActivityUtil.start(ShopListActivity.this, ShopMapActivity.class, chaneltype, productid);
                break;
            // selectOn records which panel the shared popup shows: 1 for the city lists, 2 for the
            // sort options. It is set before showing because showPopupWindow and the list
            // listeners branch on it.
            case R.id.tv_address:
                selectOn = 1;
                showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
                break;
            case R.id.tv_type:
                selectOn = 2;
                showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
                break;
            // The three sort options differ only in mode number and label; each dismisses the
            // popup, moves the highlight and reloads from page 1 with the new mode. mPopWin is
            // already set because these views are visible only inside the shown popup.
            case R.id.tv_type_01:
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
                mPopWin.dismiss();
                tv_type.setText("评价最高");
                tv_type_02.setSelected(true);
                tv_type_01.setSelected(false);
                tv_type_03.setSelected(false);
                getNewestList(true);
                break;
            case R.id.tv_type_03:
                type = 3;
                tv_type.setText("最近去过");
                tv_type_03.setSelected(true);
                tv_type_02.setSelected(false);
                tv_type_01.setSelected(false);
                mPopWin.dismiss();
                getNewestList(true);
                break;
            default:
                break;
        }
    }

    //是否显示菜单选择 type 1城市选择 2 分类选择
    int selectOn = 0;
    //模式 1 距离最近 2 评价最高 3 最近去过
    int type = 1;

    /**
     * 初始化PopupWindow中的相关控件
     */
    private void initPopupWindow() {
        // Inflated once and reused: every showPopupWindow wraps this same layout in a new
        // PopupWindow and toggles which of its two panels is visible.
        poplayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.pop_city_select, null);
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

    List<ProvinceBean> provinceBeanList;

    /**
     * 显示popupWindow
     *
     * @param width  布局宽度
     * @param height 布局高度
     */
    private void showPopupWindow(int width, int height) {

        // City mode rebuilds the province adapter and empties the city column on each opening, so
        // a province picked earlier is not still expanded.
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


        //设置popupwindow的宽和高
        mPopWin = new PopupWindow(poplayout, width, height * 2 / 3, true);
        // The focusable flag together with a background drawable is the common way to let outside
        // touches and the back key close a PopupWindow.
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        mPopWin.showAsDropDown(tv_address, 5, 1);
        mPopWin.update();

        //二级列表的adapter相关
        lv_rootcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (selectOn == 1) {
                    ProvinceBean provinceBean = (ProvinceBean) provinceAdapter.getItem(position);
                    cityAdapter = new CityAdapter(ShopListActivity.this, provinceBean.getCitys());
                    lv_childcategory.setAdapter(cityAdapter);
                }
            }
        });
        lv_childcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectOn == 1) {
                    // cityAdapter here is the one set by the last province tap, so the row index
                    // maps into that province's list, whose first entry is the province itself.
                    CityBean modelTwo = (CityBean) cityAdapter.getItem(position);

                    // The city is stored and added to the recent cities before the event is
                    // posted, so the event handler and getNewestList read the new selection.
                    LocationDao.setSelectedCityModel(modelTwo);
                    LocationDao.addLasterSelectedCity(modelTwo);
                    EventBus.getDefault().post(new ReflashCityEvent(modelTwo));
                    mPopWin.dismiss();
                }
            }
        });
    }


    EmptyLayout emptyLayout;


    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getNewestList(true);
    }

    /**
     * isreflash true means page 1 and replace the list; false means the adapter's next page
     * appended. The location from the cache is only logged; the request is filtered by the
     * selected city's id instead.
     */
    private void getNewestList(final boolean isreflash) {


        LocationDao.getCacheLocation(new LocationDao.MyLocationListener() {
            @Override
            public void onReceiveLocation(LocationDao.MyLocation myLocation) {
                Logger.i("Test", "当前坐标:lat:" + myLocation.getLatitude() + " lng:" + myLocation.getLongitude() + " city:" + myLocation.getCity());

                CityBean cityBean = LocationDao.getSelectedCityModel();
                if (cityBean != null) {

                    // Refresh always asks for page 1 whatever the adapter has loaded; load-more
                    // uses adapter.getPage, so the page counter is kept by the adapter.
                    int page = isreflash ? 1 : adapter.getPage();
                    ShopPageTask.getShopList(chaneltype, type, page, adapter.getPagesize(), "", LocationDao.getSelectedCityModel().getId(), productid, new ApiCallBack2<List<ShopModel>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFinish() {
                            // Stops whichever spinner started the request, so the list does not
                            // stay in its refreshing or loading-more state after any response.
                            super.onFinish();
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
                        public void onMsgSuccess(List<ShopModel> t) {
                            super.onMsgSuccess(t);
                            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                            // On refresh the old rows are cleared only after a non-empty page
                            // arrives, and load-more is enabled again because an earlier short
                            // result may have turned it off.
                            if (t != null && t.size() > 0) {
                                if (isreflash) {
                                    adapter.clear();
                                    mRecyclerView.setLoadingMoreEnabled(true);
                                }

                                adapter.addList(t);
                                // Load-more is disabled once the adapter reports that all pages
                                // are in, so further scrolling sends no requests.
                                if (adapter.getIsLoadOver()) {
                                    mRecyclerView.setLoadingMoreEnabled(false);
                                }
                            } else {
                                Logger.i("Test", "没有更多数据了");
                            }

                        }

                        @Override
                        public void onResultNullOrEmptyList(ApiResult<List<ShopModel>> t) {
                            super.onResultNullOrEmptyList(t);
                            // An empty first page clears the list and shows the no-data view; an
                            // empty later page keeps the rows and only shows a toast.
                            if (isreflash) {
                                adapter.clear();
                                emptyLayout.setNoDataContent("没有数据");
                                emptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                PopupUtil.toast("没有更多数据了");
                            }

                        }
                    });
                } else {
                    // Without a selected city no request is sent, so the spinner that started this
                    // call is ended here to keep the list from hanging.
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
