/*
 * Shows one shop on an AMap 2D map and lets the user open it in a detail screen or in a navigation
 * app. onCreate hands the saved state to the MapView, then reads the shop and a channel type from
 * the launching intent, places a single marker and opens its custom info window. Tapping the info
 * window posts a message to the handler, which picks the detail activity by channel type. Tapping
 * the window's go area opens an action sheet of map choices whose labels are kept in the sheet's
 * tag and matched back by index. Order-created and order-paid events close the screen.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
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
import com.zalvazo.car.ui.activity.base.BaseActivity;
import com.zalvazo.car.ui.fragment.ActionSheet;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.AppUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.net.URISyntaxException;

/**
 * The activity is its own listener for markers, info windows, map load, clicks and the action
 * sheet, so setUpMap passes this to each AMap setter.
 */
public class ShopMapSingleActivity extends BaseActivity implements OnMarkerClickListener, OnInfoWindowClickListener, OnMapLoadedListener,
        OnClickListener,InfoWindowAdapter,ActionSheet.ActionSheetListener {

    private AMap aMap;
    private MapView mapView;
    private ImageView backBtn;
    private TextView topTxt;

    /**
     * Set from intent extra 0 in initView and replaced by the marker's shop when its go area is
     * tapped; read by the handler and by the map launchers.
     */
    ShopModel currentShop;

    /**
     * Starts at 1 and is overwritten from intent extra 1 in initView; it decides which detail
     * activity the handler opens.
     */
    int chaneltype = 1;


    /**
     * Message 1 opens the detail screen for currentShop. Types 4, 5 and 7 start
     * ShopDetailJingPinActivity, 6 starts it for a result with request code 3001, and any other
     * value, such as the default 1, starts ShopDetailActivity.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if(chaneltype==4){
                        ActivityUtil.start(ShopMapSingleActivity.this,ShopDetailJingPinActivity.class, currentShop.getId(),chaneltype);
                    }else if(chaneltype==5){
                        ActivityUtil.start(ShopMapSingleActivity.this,ShopDetailJingPinActivity.class, currentShop.getId(),chaneltype);
                    }
                    else if(chaneltype==6){
                        ActivityUtil.startForResult(ShopMapSingleActivity.this,ShopDetailJingPinActivity.class, 3001, currentShop.getId(),chaneltype);
                    }
                    else if(chaneltype==7){
                        ActivityUtil.start(ShopMapSingleActivity.this,ShopDetailJingPinActivity.class, currentShop.getId(),chaneltype);
                    }
                    else{
                        ActivityUtil.start(ShopMapSingleActivity.this,ShopDetailActivity.class, currentShop.getId(),chaneltype);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 3001 request started for channel type 6 is forwarded: an OK result and its data
        // go back to this screen's caller and the screen closes, so the caller gets the detail
        // screen's result directly.
        if(requestCode==3001&&resultCode==Activity.RESULT_OK){
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_map_list);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView gets the saved state before initView asks it for the map, which is why this
        // runs before initView.
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        // initView must run before initData, because addMarkersToMap uses both aMap and
        // currentShop, which initView sets.
        initView();
        initListener();
        initData();
        requestDataFromNet();
	}

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so the two onEventMainThread handlers can
        // close the screen while it exists.
        EventBus.getDefault().register(this);
        // Intent extra 0 must be a ShopModel; initData and the handler both read it.
        currentShop = (ShopModel) ActivityUtil.getSerializable(this,0);
        chaneltype =  ActivityUtil.getIntParam(this,1);
        // The null check keeps setUpMap from attaching the listeners a second time if initView
        // runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        backBtn = (ImageView)findViewById(R.id.img_back);
        topTxt = (TextView)findViewById(R.id.top_txt);
        topTxt.setText(getTitle().toString());

    }

    @Override
    public void initListener() {
        super.initListener();
        backBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        addMarkersToMap(currentShop);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
    }


    @Override
    public void onResume() {
        super.onResume();
        // The MapView follows the activity's lifecycle, so resume, pause, save and destroy are
        // each forwarded after the superclass call.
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
        Logger.i("Test","你点击了onMarkerClick");
		// Returning false leaves AMap's default marker-click handling in place instead of
		// consuming the tap.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
        Logger.i("Test","你点击了infoWindow窗口"+" chaneltype:"+chaneltype);
        // The detail screen is opened through the handler's message 1, not started directly here.
        handler.sendEmptyMessage(1);
	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public View getInfoContents(Marker marker) {
        Logger.i("Test","getInfoContents");
        View infoContent = getLayoutInflater().inflate(
                   R.layout.shop_map_item, null);
        render(marker, infoContent);
        return infoContent;
	}

	@Override
	public View getInfoWindow(Marker marker) {
        Logger.i("Test","getInfoWindow");
        View infoWindow = getLayoutInflater().inflate(
                R.layout.shop_map_item, null);

        render(marker, infoWindow);
        return infoWindow;
	}

    /**
     * Fills the shop_map_item layout for both info-window callbacks, using the ShopModel that
     * addMarkersToMap attached to the marker.
     */
    public void render(Marker marker, View view) {
        final ShopModel model = (ShopModel) marker.getObject();
        marker.getTitle();
       TextView tv_title = ((TextView) view.findViewById(R.id.tv_title));
       tv_title.setText(StringUtils.nullStrToEmpty(model.getShopname()));

        marker.getSnippet();
        TextView tv_detail = ((TextView) view.findViewById(R.id.tv_detail));
        if(model.getDistance()< 0){
            tv_detail.setText(String.format("%s | %.0f m",model.getAddress(),(model.getDistance()*1000)));
        }else{
            // Shows the address, then the distance in kilometres with one decimal; for example,
            // 3.14 is shown as "address | 3.1 km".
            tv_detail.setText(String.format("%s | %.1f km",model.getAddress(),(model.getDistance())));
        }

        LinearLayout ll_go = ((LinearLayout) view.findViewById(R.id.ll_go));
        ll_go.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("Test","ll_go clicked:"+model.getShopname());
                // The go area writes its marker's shop into currentShop, so the action-sheet
                // callback navigates to the shop whose window was tapped.
                currentShop = model;
                showActionSheet();
            }
        });
    }

    private void addMarkersToMap(ShopModel shop) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.shop_menu_dingwei);
        // Blank coordinates skip the marker, so the bounds builder gets no point; a non-numeric
        // coordinate string makes parseDouble throw NumberFormatException.
        if(StringUtils.isNotBlank(shop.getLat())
                &&StringUtils.isNotBlank(shop.getLon())){
            LatLng latlng = new LatLng(Double.parseDouble(shop.getLat()),Double.parseDouble(shop.getLon()));
            builder.include(latlng);
            Logger.d("Marker", latlng.toString());

            // An anchor of 0.5, 0.5 centres the icon on the coordinate. The attached shop is what
            // render reads, and showInfoWindow opens the window at once, without a tap.
            Marker marker = aMap
                    .addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f).icon(icon).position(latlng)
                            .title(shop.getShopname()).snippet(shop.getAddress())
                            .draggable(false));
            marker.setObject(shop);
            marker.showInfoWindow();
        }
        LatLngBounds bounds = builder.build();
        // Moves the camera to fit the collected bounds with 10 pixels of padding.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Labels for installed apps come first, then the two web options, which are always present.
     * The same comma-joined string becomes both the button titles and the sheet's tag, so button
     * index i maps to the i-th label. With only the Baidu app installed, the buttons are 百度地图,
     * 高德网页地图, 百度网页地图.
     */
    private void showActionSheet(){
        StringBuilder sb = new StringBuilder();
        if(AppUtil.isAvilible(this,"com.autonavi.minimap")){
            sb.append("高德地图,");
        }
       if(AppUtil.isAvilible(this,"com.baidu.BaiduMap")){
            sb.append("百度地图,");
        }
        sb.append("高德网页地图,百度网页地图");
        ActionSheet.createBuilder(this, getSupportFragmentManager())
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
        Logger.i("Test","选中了"+index);
        // The tag is split in the same order used to build the buttons; for example, with no map
        // app installed, index 0 is 高德网页地图. The switch matches the exact label text, so the labels
        // here and in showActionSheet must stay identical and must not contain commas.
        if(index>=0){
            String[] map =  actionSheet.getTag().split(",");
            String selected = map[index];
            switch (selected)
            {
                case "高德地图":
                    startGaoDeMap(currentShop.getLat(),currentShop.getLon(),currentShop.getShopname());
                    break;
                case "百度地图":

                    startBaiDuMap(currentShop.getLat(),currentShop.getLon(),currentShop.getShopname());
                    break;
                case "高德网页地图":
                    startGaoDeMapWeb(currentShop.getLat(),currentShop.getLon(),currentShop.getShopname());
                    break;
                case "百度网页地图":
                    startBaiDuMapWeb(currentShop.getLat(),currentShop.getLon(),currentShop.getShopname());
                    break;
            }
        }
    }

    /**
     * 高德地图
     * @param lat
     * @param lon
     * @param shopname
     */
    private void startGaoDeMap(String lat,String lon,String shopname){

        // Does nothing when the AMap app is not installed. setPackage sends the navi URI only to
        // that app, and the shop name and coordinates go into the query as raw text.
        if(AppUtil.isAvilible(this,"com.autonavi.minimap")){
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("androidamap://navi?sourceApplication=com.zalvazo.car"+"&poiname="+shopname
                            +"&lat="+lat
                            +"&lon="+lon
                            +"&dev=1&style=2"));
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        }
    }

    /**
     * 高德网页地图，从当前位置到传入的经纬度
     */
    private void startGaoDeMapWeb(String lat,String lon,String shopname) {
        // Builds a route from the location held by LocationDao to the shop and opens it in
        // whatever app handles the http URI.
        Uri uri = Uri.parse("http://m.amap.com/?from="+ LocationDao.getLatitude()+","+LocationDao.getLongitude()
                +"&to=" + lat + "," + lon+"&type=1&opt=1");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void startBaiDuMap(String lat,String lon,String shopname){

        if(AppUtil.isAvilible(this,"com.baidu.BaiduMap")){
            StringBuffer sbs = new StringBuffer();
            // The route runs from the LocationDao location to the shop by car. The trailing
            // #Intent;scheme=bdapp;package=...;end part is the intent-URI form that
            // Intent.getIntent turns into an intent with that scheme and package.
            sbs.append("intent://map/direction?")
            .append("origin=latlng:")
                    .append(LocationDao.getLatitude())
                    .append(",")
                    .append(LocationDao.getLongitude())
            .append("|name:当前位置")
            .append("&destination=latlng:")
                    .append(lat)
                    .append(",")
                    .append(lon)
                    .append("|name:")
                    .append(shopname)
            .append("&mode=driving&region=")
                    .append(LocationDao.getCity())
            .append("&src=示例公司|示例应用")
            .append("&referer=com.menu|menu#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            Intent intent = null;
            try {
                // A URISyntaxException only prints a stack trace; intent stays null and nothing is
                // started.
                intent = Intent.getIntent(sbs.toString());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (intent != null) {
                startActivity(intent);
            }
        }

    }

    private void startBaiDuMapWeb(String lat,String lon,String shopname) {
            StringBuffer sb = new StringBuffer();
            // Uses the same origin, destination, mode and region as the app route, with
            // output=html so a browser shows the directions.
            sb.append("http://api.map.baidu.com/direction?")
                    .append("origin=latlng:")
                    .append(LocationDao.getLatitude())
                    .append(",")
                    .append(LocationDao.getLongitude())
                    .append("|name:当前位置")
                    .append("&destination=latlng:")
                    .append(lat)
                    .append(",")
                    .append(lon)
                    .append("|name:")
                    .append(shopname)
                    .append("&mode=driving&region=")
                    .append(LocationDao.getCity())
                    .append("&src=示例公司|示例应用")
                    .append("&output=html");

        Uri uri = Uri.parse(sb.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread for matching posted events; both
     * order events close this map screen.
     */
    public void onEventMainThread(OrderFuKuanSuccessEvent event)
    {
        finish();
    }

public void onEventMainThread(OrderCreatSuccessEvent event)
    {
        finish();
    }

}
