/*
 * Shows the shops returned for the selected city as markers on an AMap 2D map and lets the user
 * act on each one through a custom info window. Tapping the window body opens a shop detail screen
 * through the Handler, and the screen class is chosen by chaneltype. Tapping the "go" area lists
 * the installed map apps plus two web maps in an action sheet, then launches route directions to
 * that shop. The fields chaneltype and productid are set once in initView, and currentShop is set
 * by the latest tap and read by both the handler and the sheet. The screen closes on either order
 * event, or when a detail screen opened for request 3001 returns RESULT_OK.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.eventbus.OrderCreatSuccessEvent;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.net.ShopPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseActivity;
import com.zalvazo.car.ui.fragment.ActionSheet;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.AppUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.net.URISyntaxException;
import java.util.List;

/**
 * The activity itself serves as every map and action-sheet callback; setUpMap and showActionSheet
 * register it.
 */
public class ShopMapActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener,
        AMap.OnMapLoadedListener,
        View.OnClickListener, AMap.InfoWindowAdapter, ActionSheet.ActionSheetListener {

    private MapView mapView;
    private ImageView backBtn;

    private TextView topTxt;
    private AMap aMap;
    /**
     * Starts at 1 but initView overwrites it; it is sent with the shop request and picks the
     * detail screen in the handler.
     */
    int chaneltype = 1;
    String productid = "";
    /**
     * Null until a marker window or its go area is tapped; the handler and onOtherButtonClick
     * dereference it without a check.
     */
    ShopModel currentShop;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("ShopMapActivity requestCode:" + requestCode + " resultCode:" + resultCode);
        // 3001 is the request code the handler uses for chaneltype 6, so an OK result from that
        // detail screen is passed on unchanged to this screen's caller.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_map_list);
        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        // The order matters: initView sets aMap, backBtn and the launch parameters, initListener
        // needs backBtn, and the request needs chaneltype, productid and aMap.
        initView();
        initListener();
        initData();
        requestDataFromNet();
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with unregister in onDestroy; the two onEventMainThread methods below depend on
        // it.
        EventBus.getDefault().register(this);
        // The guard keeps the listeners from being registered twice if initView runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        backBtn = (ImageView) findViewById(R.id.img_back);
        topTxt = (TextView) findViewById(R.id.top_txt);
        topTxt.setText(getTitle().toString());
        chaneltype = ActivityUtil.getIntParam(this, 0);
        productid = ActivityUtil.getStringParam(this, 1);

    }

    @Override
    public void initListener() {
        super.initListener();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // When no city has been selected, an empty id is sent instead.
        String cityId = "";
        if (LocationDao.getSelectedCityModel() != null) {
            cityId = LocationDao.getSelectedCityModel().getId();
        }
        // Only the success path does anything beyond the superclass: it adds the markers. Failure,
        // null or empty results, start and finish all fall through to ApiCallBack2's defaults.
        ShopPageTask.getShopList(chaneltype, 4, 1, 20, "", cityId, productid,
                new ApiCallBack2<List<ShopModel>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);

                    }

                    @Override
                    public void onMsgSuccess(List<ShopModel> result) {
                        super.onMsgSuccess(result);
                        addMarkersToMap(result);
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<ShopModel>> t) {
                        super.onResultNullOrEmptyList(t);
                    }
                });
    }

    private void setUpMap() {
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
    }


    @Override
    public void onResume() {
        super.onResume();
        // MapView must be forwarded each lifecycle call, as with onCreate, or the map does not
        // resume, pause, save or release correctly.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Logger.i("Test", "你点击了onMarkerClick");
        // Returning false leaves the default marker handling to the map, so the info window built
        // below still appears.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Logger.i("Test", "2222你点击了infoWindow窗口 chaneltype:" + chaneltype);
        // Every marker carries its ShopModel from addMarkersToMap; the detail screen is then
        // started from the Handler's message 1.
        currentShop = (ShopModel) marker.getObject();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onMapLoaded() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public View getInfoContents(Marker marker) {
        Logger.i("Test", "getInfoContents");
        View view = getLayoutInflater().inflate(R.layout.shop_map_item, null);
        render(marker, view);
        return view;
    }

    /**
     * Both adapter methods inflate the same layout and fill it through render, so the window looks
     * the same whichever one the map uses.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        Logger.i("Test", "getInfoWindow");
        View view = getLayoutInflater().inflate(R.layout.shop_map_item, null);
        render(marker, view);
        return view;
    }

    /**
     * 自定义infowindow窗口
     */
    public void render(Marker marker, View view) {
        // The cast holds because addMarkersToMap attaches a ShopModel to each marker it creates.
        final ShopModel model = (ShopModel) marker.getObject();
        marker.getTitle();
        TextView tv_title = ((TextView) view.findViewById(R.id.tv_title));
        tv_title.setText(StringUtils.nullStrToEmpty(model.getShopname()));
        marker.getSnippet();
        TextView tv_detail = ((TextView) view.findViewById(R.id.tv_detail));
        // Distance is in kilometres, and values below 1 are shown in metres: 0.35 becomes "350 m",
        // while 2.34 stays "2.3 km".
        if (model.getDistance() < 1) {
            tv_detail.setText(String.format("%s | %.0f m", model.getAddress(), model.getDistance() * 1000));
        } else {
            tv_detail.setText(String.format("%s | %.1f km", model.getAddress(), model.getDistance()));
        }

        LinearLayout ll_go = (LinearLayout) view.findViewById(R.id.ll_go);
        // The window's go area records its shop as currentShop before opening the sheet, because
        // the sheet callback navigates to currentShop.
        ll_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("Test", "ll_go clicked:" + model.getShopname());
                currentShop = model;
                showActionSheet();
            }
        });
    }

    private void addMarkersToMap(List<ShopModel> result) {
        // Only shops that have coordinates are added to the bounds, so the camera fits exactly the
        // markers that are drawn.
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        boolean hasPoint = false;
        // One descriptor is built and shared by all markers.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.shop_menu_dingwei);
        for (ShopModel shop : result) {
            // Shops with blank lat or lon are skipped. A non-blank value that is not numeric makes
            // parseDouble throw a NumberFormatException, which is not caught here.
            if (StringUtils.isNotBlank(shop.getLat()) &&
                    StringUtils.isNotBlank(shop.getLon())) {
                LatLng latLng = new LatLng(Double.parseDouble(shop.getLat()), Double.parseDouble(shop.getLon()));
                b.include(latLng);
                hasPoint = true;
                Logger.d("Marker", latLng.toString());
                // Anchor 0.5, 0.5 centres the icon on the shop's point.
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(bitmapDescriptor)
                        .position(latLng)
                        .title(shop.getShopname())
                        .snippet(shop.getAddress())
                        .draggable(false));
                // Storing the shop on the marker is what lets render and onInfoWindowClick recover
                // it later.
                marker.setObject(shop);
            }
        }
        // Building bounds with no included point fails, so an empty list or one where every shop
        // lacks coordinates leaves the camera where it is.
        if (!hasPoint) {
            return;
        }
        LatLngBounds bounds = b.build();
        // The padding of 10 pixels keeps edge markers off the map border.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    private void showActionSheet() {
        StringBuilder sb = new StringBuilder();
        // App entries appear only if their package is installed, while the two web entries are
        // always offered. The comma-joined labels are also stored as the sheet's tag, so the
        // chosen index can be mapped back to a label. Example: with only Baidu installed the tag
        // is "百度地图,高德网页地图,百度网页地图", and index 0 opens the Baidu app.
        if (AppUtil.isAvilible(ShopMapActivity.this, "com.autonavi.minimap")) {
            sb.append("高德地图,");
        }
        if (AppUtil.isAvilible(ShopMapActivity.this, "com.baidu.BaiduMap")) {
            sb.append("百度地图,");
        }
        sb.append("高德网页地图,百度网页地图");
        ActionSheet.createBuilder(ShopMapActivity.this, getSupportFragmentManager())
                .setAlertTitle("请选择地图")
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(sb.toString().split(","))
                .setCancelableOnTouchOutside(true)
                .setListener(this).setTag(sb.toString()).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        Logger.i("Test", "选中了" + index);
        // A negative index selects nothing.
        if (index >= 0) {
            String[] map = actionSheet.getTag().split(",");
            String selected = map[index];
            // The code matches on the label rather than the index, because positions shift
            // depending on which apps are installed.
            switch (selected) {
                case "高德地图":
                    startGaoDeMap(currentShop.getLat(), currentShop.getLon(), currentShop.getShopname());
                    break;
                case "百度地图":
                    startBaiDuMap(currentShop.getLat(), currentShop.getLon(), currentShop.getShopname());
                    break;
                case "高德网页地图":
                    startGaoDeMapWeb(currentShop.getLat(), currentShop.getLon(), currentShop.getShopname());
                    break;
                case "百度网页地图":
                    startBaiDuMapWeb(currentShop.getLat(), currentShop.getLon(), currentShop.getShopname());
                    break;
                default:
                    break;
            }

        }
    }

    private void startGaoDeMap(String lat, String lon, String shopname) {
        // Installation is checked again here, and setPackage sends the navi URI only to the AMap
        // app.
        if (AppUtil.isAvilible(ShopMapActivity.this, "com.autonavi.minimap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("androidamap://navi?sourceApplication=" + "com.zalvazo.car" + "&poiname=" + shopname + "&lat=" + lat +
                            "&lon=" + lon + "&dev=" + 1 + "&style=2"));
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        }

    }

    private void startGaoDeMapWeb(String lat, String lon, String shopname) {
        // The route starts at the current location held by LocationDao and ends at the shop's
        // coordinates.
        Uri uri = Uri.parse("http://m.amap.com/?from=" + LocationDao.getLatitude() + "," + LocationDao.getLongitude() +
                "&to=" + lat + "," + lon + "&type=1&opt=1");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void startBaiDuMap(String lat, String lon, String shopname) {
        if (AppUtil.isAvilible(ShopMapActivity.this, "com.baidu.BaiduMap")) {
            StringBuffer sbs = new StringBuffer();
            // The string uses the intent: URI form, with the scheme and package in the #Intent
            // fragment, which Intent.getIntent turns into an intent aimed at the Baidu map
            // package.
            sbs.append("intent://map/direction?origin=latlng:").append(LocationDao.getLatitude()).append(",").append(LocationDao.getLongitude())
                    .append("|name:当前位置")
                    .append("&destination=latlng:").append(lat).append(",").append(lon).append("|name:").append(shopname)
                    .append("&mode=driving&region=").append(LocationDao.getCity()).append("&src=示例公司|不是洗车")
                    .append("&referer=com.menu|menu#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

            Intent intent = null;
            try {
                intent = Intent.getIntent(sbs.toString());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }

    }

    private void startBaiDuMapWeb(String lat, String lon, String shopname) {
        StringBuffer sb = new StringBuffer();
        // The parameters match the app version above, and output=html asks for a page a browser
        // can show.
        sb.append("http://api.map.baidu.com/direction?origin=latlng:").append(LocationDao.getLatitude()).append(",").append(LocationDao.getLongitude())
                .append("|name:当前位置")
                .append("&destination=latlng:").append(lat).append(",").append(lon).append("|name:").append(shopname)
                .append("&mode=driving&region=").append(LocationDao.getCity()).append("&src=示例公司|不是洗车")
                .append("&output=html");
        Uri uri = Uri.parse(sb.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Handles message 1 from onInfoWindowClick. Channels 4, 5 and 7 start
     * ShopDetailJingPinActivity, channel 6 starts it for result 3001, which onActivityResult then
     * handles, and any other channel opens ShopDetailActivity. Each call passes the shop id and
     * chaneltype.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (chaneltype == 4) {
                        ActivityUtil.start(ShopMapActivity.this, ShopDetailJingPinActivity.class, currentShop.getId(), chaneltype);
                    } else if (chaneltype == 5) {
                        ActivityUtil.start(ShopMapActivity.this, ShopDetailJingPinActivity.class, currentShop.getId(), chaneltype);
                    } else if (chaneltype == 6) {
                        ActivityUtil.startForResult(ShopMapActivity.this, ShopDetailJingPinActivity.class, 3001, currentShop.getId(), chaneltype);
                    } else if (chaneltype == 7) {
                        ActivityUtil.start(ShopMapActivity.this, ShopDetailJingPinActivity.class, currentShop.getId(), chaneltype);
                    } else {
                        ActivityUtil.start(ShopMapActivity.this, ShopDetailActivity.class, currentShop.getId(), chaneltype);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * EventBus calls onEventMainThread methods on the main thread by name, so either order event
     * closes the map here.
     */
    public void onEventMainThread(OrderFuKuanSuccessEvent event) {
        finish();
    }

    public void onEventMainThread(OrderCreatSuccessEvent event) {
        finish();
    }
}
