/*
 * Lists a brand's maintenance products in an expandable list and turns the user's selection into
 * an order, with an optional voucher and a chosen shop. The brand is read from intent extra 0 and
 * its id scopes the product request. The adapter holds the products, the selection and the totals,
 * and it also writes the price into the shared TextView. The buy button opens a shop picker
 * (request 3002), and the voucher row fetches vouchers and opens a voucher picker (request 3000);
 * onActivityResult routes both results, and the shop result leads into createOrder. The screen is
 * registered on EventBus and closes when a payment-success event arrives.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ProductBaoYangExpandAdapter;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.BillNumberModel;
import com.zalvazo.car.bean.BrandModel;
import com.zalvazo.car.bean.DiYongQuanModel;
import com.zalvazo.car.bean.ProductLeiBieModel;
import com.zalvazo.car.bean.ShopModel;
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

public class ProductListEditBaoYangActivity_v3 extends
        BaseTitleActivity {
    /**
     * Channel type value forwarded unchanged to the shop list and to the payment screen.
     */
    int chaneltype = 6;

    /**
     * Brand taken from intent extra 0; only its id is used, as the filter for the product request.
     */
    BrandModel currentModel;
    ExpandableListView expendlistview;
    /**
     * Built in initData with no initial data and the price TextView, so it can refresh the shown
     * price itself.
     */
    ProductBaoYangExpandAdapter adapter;

    Button btn_buy;

    // 图片加载框架
    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * 当前选中的抵用卷
     */
    DiYongQuanModel currentDiYongQuan;

    /**
     * 选中抵用卷的显示文本
     */
    TextView tv_youhuiquan_select;

    TextView tv_shifu_price;

    /**
     * 优惠券
     */
    LinearLayout ll_youhuiquan_select;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_buy:
                // 选门店
                String priductids = adapter.getProductidsString();
                if (StringUtils.isEmpty(priductids)) {
                    PopupUtil.toast("没有选中的商品");
                } else {
                    // Request code 3002 routes the picked shop back to createOrder through
                    // onActivityResult.
                    ActivityUtil.startForResult(ProductListEditBaoYangActivity_v3.this, ShopListActivity.class, 3002, chaneltype, adapter.getProductidsString());
                }
                break;
            case R.id.ll_youhuiquan_select:
                // 选择使用哪个优惠券
                getDiYongQuan();
                break;
        }
    }

    /**
     * Checks in order: a product selection, then a login token. Only then does it request the
     * vouchers usable for the selected ids and the pre-voucher total. A missing token opens login
     * without any request.
     */
    private void getDiYongQuan() {
        String productidsString = adapter.getProductidsString();
        if (StringUtils.isEmpty(productidsString)) {
            // 提示请先选择商品
            PopupUtil.toast("请先选择要购买的商品,谢谢");
        } else if (StringUtils.isEmpty(UserDao.getUserToken())) {
            ActivityUtil.start(this, LoginActivity.class);
        } else {
            // The total sent is getSumPriceNoYoHui, not the voucher-adjusted getSumPrice used for
            // the order.
            BrandTask.getDiYongQuanList(productidsString, adapter.getSumPriceNoYoHui() + "", new ApiCallBack2<List<DiYongQuanModel>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showWaitDialog("正在获取优惠券");
                }

                @Override
                public void onMsgSuccess(List<DiYongQuanModel> diYongQuanList) {
                    super.onMsgSuccess(diYongQuanList);
                    Intent data = new Intent(ProductListEditBaoYangActivity_v3.this, YouhuiquanSelectListActivity.class);
                    // The list is cast to ArrayList so it can travel as a Serializable extra. The
                    // current voucher is passed so the picker knows the existing choice.
                    data.putExtra("diyongquanlist", (ArrayList) diYongQuanList);
                    data.putExtra("selected", currentDiYongQuan);
                    ProductListEditBaoYangActivity_v3.this.startActivityForResult(data, 3000);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }

                @Override
                public void onResultNullOrEmptyList(ApiResult<List<DiYongQuanModel>> apiResult) {
                    super.onResultNullOrEmptyList(apiResult);
                    // When no voucher comes back, only a toast is shown and the picker is not
                    // opened.
                    PopupUtil.toast("没有抵用券");
                }
            });
        }
    }

    //创建订单
    private void createOrder(String shopid) {
        // Sends the full product string, unlike the id-only string used for the voucher and shop
        // requests.
        String productsString = adapter.getProductsString();
        if (StringUtils.isEmpty(productsString)) {
            // 提示请先选择商品
            PopupUtil.toast("请先选择要购买的商品,谢谢");
        } else if (StringUtils.isEmpty(UserDao.getUserToken())) {
            ActivityUtil.start(this, LoginActivity.class);
        } else {
            // An empty id tells the order request that no voucher is used.
            String youhuiquanId = currentDiYongQuan != null ? currentDiYongQuan.getId() : "";
            double ammount = adapter.getSumPrice();
            CarTask.addOrder(productsString, shopid, youhuiquanId, ammount, "", new ApiCallBack2<BillNumberModel>() {
                @Override
                public void onMsgSuccess(BillNumberModel billNumber) {
                    super.onMsgSuccess(billNumber);
                    // Clears the app-wide product id once an order exists.
                    AppConstants.productId = "";
                    // Tells the personal centre to refresh, since a voucher was consumed.
                    if (currentDiYongQuan != null) {//使用了优惠券
                        EventBus.getDefault().post(new ReflashPersonCenterEvent("使用了优惠券，更新下我的里面的优惠券"));
                    }
                    //实付价格是否为零，为零则直接跳转用成功界面
                    if (ammount == 0) {
                        WebViewActivity.start(ProductListEditBaoYangActivity_v3.this, "购买成功", AppConstants.ZHIFUBAOSUCCESS + billNumber.getNumber());
                        finish();
                    } else {
                        ActivityUtil.start(ProductListEditBaoYangActivity_v3.this, ZhiFuActivity.class, billNumber.getNumber(), chaneltype);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("ProductListEditBaoYangActivity requestCode:" + requestCode + ", resultCode:" + resultCode);
        // On a voucher result, any outcome other than RESULT_OK leaves the current voucher
        // unchanged.
        if (requestCode == 3000) {// 选优惠券 3000
            if (RESULT_OK == resultCode) {
                // RESULT_OK without a "youhuiquan" extra means the user chose no voucher. That
                // branch resets everything the same way the adapter's clean listener does.
                if (data != null && data.hasExtra("youhuiquan")) {
                    currentDiYongQuan = (DiYongQuanModel) data.getSerializableExtra("youhuiquan");
                    // The voucher amount is narrowed to float for the adapter, which recalculates
                    // the price it shows.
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
        } else if (requestCode == 3002) {//选门店
            if (resultCode == RESULT_OK) {
                // The picked shop arrives as the "shopinfo" Serializable extra, and only its id is
                // used for the order.
                ShopModel shopModel = (ShopModel) data.getSerializableExtra("shopinfo");
                createOrder(shopModel.getId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_baoyang);
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so the payment-success handler is active
        // for this screen's lifetime.
        EventBus.getDefault().register(this);
        currentModel = (BrandModel) ActivityUtil.getSerializable(this, 0);

        expendlistview = ((ExpandableListView) findViewById(R.id.expandablelistview));

        tv_youhuiquan_select = (TextView) findViewById(R.id.tv_youhuiquan_select);
        tv_shifu_price = (TextView) findViewById(R.id.tv_shifu_price);

        ll_youhuiquan_select = (LinearLayout) findViewById(R.id.ll_youhuiquan_select);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        // A null indicator removes the default expand arrow from the groups.
        expendlistview.setGroupIndicator(null);
    }

    @Override
    public void initData() {
        setTopTxt("选产品");
        // The adapter needs tv_shifu_price, so initView must have run before this.
        adapter = new ProductBaoYangExpandAdapter(ProductListEditBaoYangActivity_v3.this, null, tv_shifu_price);
        expendlistview.setAdapter(adapter);
        // 加载图片框架
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small_image)
                .showImageForEmptyUri(R.drawable.default_small_image)
                .showImageOnFail(R.drawable.default_small_image)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Starts with the total formatted to two decimals. After the products load, the price is
        // shown as "￥" plus the raw value instead.
        tv_shifu_price.setText(String.format("%.2f", adapter.getSumPrice()));
        // The adapter calls this when it drops the applied voucher, and the screen returns to the
        // "no voucher" state.
        adapter.setOnCleanYouHuiListener(new ProductBaoYangExpandAdapter.OnCleanYouHuiListener() {
            @Override
            public void cleanYouHuiQuan() {
                currentDiYongQuan = null;
                ll_youhuiquan_select.setVisibility(View.VISIBLE);
                tv_youhuiquan_select.setText("不使用优惠券");
                adapter.setDiyongquanPrice(0);
            }
        });

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getProductList();
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_buy.setOnClickListener(this);
        ll_youhuiquan_select.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Under the EventBus naming convention, a method named onEventMainThread receives events on
     * the main thread. A successful payment elsewhere closes this screen.
     */
    public void onEventMainThread(OrderFuKuanSuccessEvent event) {
        finish();
    }

    private void getProductList() {
        // Requests page 1 with a page size of 100 for the brand's id, with the other filters left
        // empty.
        CarTask.getBaoyangProductList("", currentModel.getId(), 1, 100, "", new ApiCallBack2<List<ProductLeiBieModel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(List<ProductLeiBieModel> data) {
                super.onMsgSuccess(data);
                // The adapter's contents are replaced only when the list is non-empty, so an empty
                // response keeps what was shown.
                if (data != null && data.size() > 0) {
                    adapter.clear();
                    adapter.addAll(data);
                    tv_shifu_price.setText("￥" + adapter.getSumPrice());
                    // This is only reached when the list is non-empty, so group 0 exists and is
                    // expanded to show the first category.
                    expendlistview.expandGroup(0);
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ProductLeiBieModel>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                PopupUtil.toast("没有更多数据了");
            }
        });
    }
}
