/*
 * Shows the products for one car, lets the user apply a coupon, pick a shop and place an order.
 * The list is first filled from ShopDao's selected products, then getProductList replaces it with
 * the server's list for currentCar. A coupon is chosen through YouhuiquanSelectListActivity
 * (request 3000) and applied to the adapter's total. The buy button opens ShopListActivity (3002),
 * and that result calls createOrder, which sends the order and then opens the payment or success
 * page. Changing the car through request 3003 or 3004 replaces currentCar and reloads the list.
 * The adapter, currentCar and currentDiYongQuan are shared by all these steps.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ProductEditAdapter;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.BillNumberModel;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.bean.DiYongQuanModel;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.CarTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductListEditBaoYangActivity extends BaseTitleActivity {


    ListView listview;

    Button btn_buy;

    LinearLayout ll_youhuiquan_select;

    TextView tv_youhuiquan_select;

    TextView tv_shifu_price;

    TextView tv_car_name;
    TextView tv_car_chexing;
    ImageView iv_car_image;

    RelativeLayout rl_car;

    /**
     * Channel value passed to the adapter, ShopListActivity and ZhiFuActivity, so all three work
     * with the same channel.
     */
    int chaneltype = 6;

    ProductEditAdapter adapter;

    int type = 5;

    CarModel currentCar;

    /**
     * Coupon now applied to the order; null means none is used.
     */
    DiYongQuanModel currentDiYongQuan;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("ProductListEditBaoYangActivity requestCode:" + requestCode + ", resultCode:" + resultCode);
        if (requestCode == 3000) {
            if (Activity.RESULT_OK == resultCode) {
                // A RESULT_OK without a "youhuiquan" extra counts as choosing no coupon. Both
                // branches keep the coupon row visible and set the adapter's discount.
                if (data != null && data.hasExtra("youhuiquan")) {
                    currentDiYongQuan = (DiYongQuanModel) data.getSerializableExtra("youhuiquan");
                    // The coupon amount is narrowed to float for the adapter, for example 10.0
                    // becomes 10f.
                    adapter.setDiyongquanPrice((float) currentDiYongQuan.getJine());
                    ll_youhuiquan_select.setVisibility(View.VISIBLE);
                    tv_youhuiquan_select.setText("使用" + currentDiYongQuan.getTitle());
                } else {
                    currentDiYongQuan = null;
                    ll_youhuiquan_select.setVisibility(View.VISIBLE);
                    tv_youhuiquan_select.setText("不使用优惠券");
                    adapter.setDiyongquanPrice(0);
                }
            }
        } else if (requestCode == 3002 && resultCode == Activity.RESULT_OK) {//地理门店选好
            //完成下单
            ShopModel model = (ShopModel) data.getSerializableExtra("shopinfo");
            // The chosen shop's id is the only shop data the order needs.
            createOrder(model.getId());
        } else if (requestCode == 3003 && resultCode == Activity.RESULT_OK) {//完善车辆信息 然后返回刷新保养项目
            Logger.i("完善车辆信息 然后返回刷新保养项目");
            // The edited car replaces currentCar, so the next getProductList and createOrder use
            // its id.
            currentCar = (CarModel) data.getSerializableExtra("carmodel");
            tv_car_name.setText(currentCar.getPinpai() + " " + currentCar.getChexi());
            tv_car_chexing.setText(currentCar.getChexing());
            // A remote image is loaded only when the source is non-blank and starts with "http". A
            // value like "car.png" shows the default drawable instead.
            if (StringUtils.isNotBlank(currentCar.getImageSrc()) && currentCar.getImageSrc().startsWith("http")) {
                imageLoader.displayImage(currentCar.getImageSrc(), iv_car_image, options);
            } else {
                iv_car_image.setImageResource(R.drawable.default_small_image);
            }
            // Reloads the products because they depend on the car.
            getProductList();
        } else if (requestCode == 3004 && resultCode == Activity.RESULT_OK) {//选中车,请求我的车辆列表，
            // Same refresh as for request 3003, but the car comes from MyCarListActivity.
            currentCar = (CarModel) data.getSerializableExtra("carmodel");
            tv_car_name.setText(currentCar.getPinpai() + " " + currentCar.getChexi());
            tv_car_chexing.setText(currentCar.getChexing());
            if (StringUtils.isNotBlank(currentCar.getImageSrc()) && currentCar.getImageSrc().startsWith("http")) {
                imageLoader.displayImage(currentCar.getImageSrc(), iv_car_image, options);
            } else {
                iv_car_image.setImageResource(R.drawable.default_small_image);
            }
            getProductList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_shop_detail layout. initView looks up its views by id.
        setContentView(R.layout.activity_shop_detail);
    }

    @Override
    public void initView() {
        super.initView();
        // Registering here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Intent parameter 0 is the type and parameter 1 the car. The car must be present because
        // initData reads it without a check.
        type = ActivityUtil.getIntParam(this, 0);
        currentCar = (CarModel) ActivityUtil.getSerializable(this, 1);
        listview = (ListView) findViewById(R.id.listview);
        tv_youhuiquan_select = (TextView) findViewById(R.id.tv_youhuiquan_select);
        tv_shifu_price = (TextView) findViewById(R.id.tv_shifu_price);
        ll_youhuiquan_select = (LinearLayout) findViewById(R.id.ll_youhuiquan_select);

        btn_buy = (Button) findViewById(R.id.btn_buy);

        // The header is inflated against the ListView so its layout params resolve, but it is not
        // attached. addHeaderView attaches it, and it then takes list position 0.
        View headerView = getLayoutInflater().inflate(R.layout.activity_product_list_baoyang_header, listview, false);
        tv_car_name = (TextView) headerView.findViewById(R.id.tv_car_name);
        tv_car_chexing = (TextView) headerView.findViewById(R.id.tv_car_chexing);
        iv_car_image = (ImageView) headerView.findViewById(R.id.iv_car_image);
        rl_car = (RelativeLayout) headerView.findViewById(R.id.rl_car);

        // The header is added here, before initData calls setAdapter, an order that older Android
        // versions require.
        listview.addHeaderView(headerView);
    }


    @Override
    public void initData() {
        setTopTxt("选产品");
        adapter = new ProductEditAdapter(this, chaneltype, tv_shifu_price, null);
        listview.setAdapter(adapter);

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small_image)
                .showImageForEmptyUri(R.drawable.default_small_image)
                .showImageOnFail(R.drawable.default_small_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Fills the list with the locally selected products until the server list arrives.
        adapter.addList(ShopDao.getSelectedProducts());
        // Shows the total with two decimals, so 128.5 appears as "128.50".
        tv_shifu_price.setText(String.format("%.2f", adapter.getSumPrice()));

        tv_car_name.setText(currentCar.getPinpai() + " " + currentCar.getChexi());
        tv_car_chexing.setText(currentCar.getChexing());
        if (StringUtils.isNotBlank(currentCar.getImageSrc()) && currentCar.getImageSrc().startsWith("http")) {
            imageLoader.displayImage(currentCar.getImageSrc(), iv_car_image, options);
        } else {
            iv_car_image.setImageResource(R.drawable.default_small_image);
        }

        setRightImg(R.drawable.menu_change_car, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 3004 brings back the picked car in onActivityResult.
                ActivityUtil.startForResult(ProductListEditBaoYangActivity.this, MyCarListActivity.class, 3004, 2);
            }
        });

        adapter.setOnCleanYouHuiListener(new ProductEditAdapter.OnCleanYouHuiListener() {
            @Override
            public void cleanYouHuiQuan() {
                // The adapter can ask to drop the coupon. This only resets the price and label
                // when a coupon is actually applied.
                if (currentDiYongQuan != null) {
                    currentDiYongQuan = null;
                    adapter.setDiyongquanPrice(0);
                    tv_shifu_price.setText(String.format("%.2f", adapter.getSumPrice()));
                    tv_youhuiquan_select.setText("不使用优惠券");
                }
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Loads the server product list for currentCar on top of the local list.
        getProductList();
    }


    @Override
    public void initListener() {
        super.initListener();
        // All three views send clicks to this activity's onClick.
        btn_buy.setOnClickListener(this);
        ll_youhuiquan_select.setOnClickListener(this);
        rl_car.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_buy:
                //跳转到选择门店列表
                String priductids = adapter.getProductidsString();
                if (StringUtils.isEmpty(priductids)) {
                    PopupUtil.toast("没有选中的商品");
                } else {
                    // The product ids travel to ShopListActivity. The chosen shop comes back under
                    // request 3002.
                    ActivityUtil.startForResult(this, ShopListActivity.class, 3002, chaneltype, adapter.getProductidsString());
                }
                break;
            case R.id.ll_youhuiquan_select:
                getDiYongQuan();
                break;
            case R.id.rl_car://修改车辆信息,然后自动返回到这个页面,刷新保养项目
                // Request 3003 returns the edited car, which causes a product reload.
                ActivityUtil.startForResult(ProductListEditBaoYangActivity.this, AddCarActivity.class, 3003, 5, currentCar);
                break;
        }
    }

    /**
     * Coupons are fetched only with a product selection and a logged-in user. Without a token the
     * login screen opens instead.
     */
    private void getDiYongQuan() {
        String productidsString = adapter.getProductidsString();
        if (StringUtils.isEmpty(productidsString)) {
            PopupUtil.toast("请先选择要购买的商品,谢谢");
        } else if (StringUtils.isEmpty(UserDao.getUserToken())) {
            ActivityUtil.start(this, LoginActivity.class);
        } else {
            // Sends the selected product ids and the total before any coupon discount, as a
            // string.
            BrandTask.getDiYongQuanList(productidsString, String.valueOf(adapter.getSumPriceNoYoHui()), new ApiCallBack2<List<DiYongQuanModel>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showWaitDialog("正在获取优惠券");
                }

                @Override
                public void onMsgSuccess(List<DiYongQuanModel> param) {
                    super.onMsgSuccess(param);
                    Intent intent = new Intent(ProductListEditBaoYangActivity.this, YouhuiquanSelectListActivity.class);
                    intent.putExtra("diyongquanlist", (ArrayList) param);
                    // The current coupon, which may be null, is passed so the list can mark it as
                    // selected.
                    intent.putExtra("selected", currentDiYongQuan);
                    startActivityForResult(intent, 3000);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }

                @Override
                public void onResultNullOrEmptyList(ApiResult<List<DiYongQuanModel>> result) {
                    super.onResultNullOrEmptyList(result);
                    // An empty or null list only shows a toast, and no selection screen opens.
                    PopupUtil.toast("没有抵用券");
                }
            });
        }
    }

    /**
     * 选中实付，并且选中门店之后 创建订单
     *
     * @param shopid
     */
    private void createOrder(String shopid) {
        // Runs after the shop is chosen. It checks the product selection and the login again
        // before sending the order.
        final String productsString = adapter.getProductsString();
        if (StringUtils.isEmpty(productsString)) {
            PopupUtil.toast("请先选择要购买的商品,谢谢");
        } else if (StringUtils.isEmpty(UserDao.getUserToken())) {
            ActivityUtil.start(this, LoginActivity.class);
        } else {
            // An empty id tells addOrder that no coupon is used.
            String diyongquanId = "";
            if (currentDiYongQuan != null) {
                diyongquanId = currentDiYongQuan.getId();
            }
            // The total after the coupon discount is captured as final, so the callback sees the
            // amount that was sent.
            final double ammount = adapter.getSumPrice();
            CarTask.addOrder(productsString, shopid, diyongquanId, ammount, currentCar.getId(), new ApiCallBack2<BillNumberModel>() {
                @Override
                public void onMsgSuccess(BillNumberModel param) {
                    super.onMsgSuccess(param);
                    // Clears the shared AppConstants.productId once an order exists.
                    AppConstants.productId = "";
                    if (currentDiYongQuan != null) {
                        //如果使用了优惠券，则 刷新下优惠券
                        EventBus.getDefault().post(new ReflashPersonCenterEvent("使用了优惠券，更新下我的里面的优惠券"));
                    }
                    // A total of exactly zero needs no payment. The bill number is appended to
                    // ZHIFUBAOSUCCESS, so a number "B1" gives ZHIFUBAOSUCCESS + "B1". Both
                    // branches finish this screen.
                    if (ammount == 0) {
                        //免单支付，直接跳到支付成功的页面
                        WebViewActivity.start(ProductListEditBaoYangActivity.this, "购买成功", AppConstants.ZHIFUBAOSUCCESS + param.getNumber());
                        finish();
                    } else {
                        // Passes the bill number and channel to ZhiFuActivity for payment.
                        ActivityUtil.start(ProductListEditBaoYangActivity.this, ZhiFuActivity.class, param.getNumber(), chaneltype);
                        finish();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showWaitDialog("正在生成订单");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so EventBus keeps no reference to this finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    /**
     * EventBus calls this on the main thread when an OrderFuKuanSuccessEvent is posted, which
     * closes this screen.
     */
    public void onEventMainThread(OrderFuKuanSuccessEvent event) {
        finish();
    }

    /**
     * 获取优惠产品
     */
    private void getProductList() {
        // Requests page 1 with up to 100 products for currentCar's id. The empty-string argument
        // is passed as is.
        CarTask.getProductList(currentCar.getId(), 1, 100, "", new ApiCallBack2<List<ProductModel>>() {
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
            public void onMsgSuccess(List<ProductModel> param) {
                super.onMsgSuccess(param);
                // Clearing first makes the server list replace the locally selected products
                // instead of adding to them.
                adapter.clear();
                adapter.addList(param);
                // Shows the total with a ￥ prefix and no fixed decimals, so 128.5 shows as
                // "￥128.5".
                tv_shifu_price.setText("￥" + adapter.getSumPrice());
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ProductModel>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty result keeps the products already in the adapter.
                PopupUtil.toast("没有更多数据了");
            }
        });
    }
}
