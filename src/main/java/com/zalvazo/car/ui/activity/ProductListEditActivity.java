/*
 * Shows the products held as the current selection in ShopDao, under a header with the selected
 * shop's name, and turns them into an order. The screen first binds its views and header, then
 * reads the channel type from the launching intent, fills the adapter and shows the total, wires
 * the click handlers and fetches a notice text for the header. Choosing a voucher fetches the
 * eligible list, opens a selector with request code 3000, and applies the returned voucher to the
 * adapter in onActivityResult. Placing an order clears the shared ShopDao selection and posts
 * events. The activity stays registered on EventBus from initView until onDestroy and closes
 * itself on a payment-success or switch-shop event.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ProductEditAdapter;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.BillNumberModel;
import com.zalvazo.car.bean.DiYongQuanModel;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.OrderCreatSuccessEvent;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.eventbus.ToOtherShopEvent;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductListEditActivity extends BaseTitleActivity {

    ListView listview;
    Button btn_buy;
    TextView tv_youhuiquan_select;
    TextView tv_shifu_price;
    ProductEditAdapter adapter;
    TextView tv_shop_name, tv_to_other_shop, tv_to_this_shop, tv_attention;
    LinearLayout ll_youhuiquan_select;
    ShopModel currentShop;
    //当前使用的抵用券
    DiYongQuanModel currentDiYongQuan;
    /**
     * Starts at 4 and is replaced in initData by the first int param of the launching intent. It
     * is passed to the adapter, the order request and the payment screen, and the value 4 also
     * sets the buy button text.
     */
    int chaneltype = 4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3000 is the voucher selector started by getDiYongQuan, and -1 is the value of
        // RESULT_OK. Any other result code, such as a cancel, leaves the current voucher as it
        // was.
        if (requestCode == 3000) {
            if (-1 == resultCode) {
                //成功
                if (null != data && data.hasExtra("youhuiquan")) {
                    currentDiYongQuan = (DiYongQuanModel) data.getSerializableExtra("youhuiquan");
                    ll_youhuiquan_select.setVisibility(View.VISIBLE);
                    tv_youhuiquan_select.setText("使用" + currentDiYongQuan.getTitle());
                    adapter.setDiyongquanPrice((float) currentDiYongQuan.getJine());
                } else {
                    //取消使用优惠券
                    currentDiYongQuan = null;
                    ll_youhuiquan_select.setVisibility(View.VISIBLE);
                    tv_youhuiquan_select.setText("不使用优惠券");
                    adapter.setDiyongquanPrice(0);
                }
            }
        } else if (resultCode == RESULT_OK) {
            adapter.clear();
            adapter.addList(ShopDao.getSelectedProducts());
            //使用新的品牌店，之前的优惠券就不能使用了
            currentDiYongQuan = null;
            adapter.setDiyongquanPrice(0);
            tv_shifu_price.setText(String.format("%.2f", adapter.getSumPrice()));
            tv_youhuiquan_select.setText("不使用优惠券");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
    }

    @Override
    public void initView() {
        super.initView();
        // Registering here pairs with the unregister in onDestroy, and the two onEventMainThread
        // handlers below receive the events.
        EventBus.getDefault().register(this);
        listview = (ListView) findViewById(R.id.listview);
        tv_youhuiquan_select = (TextView) findViewById(R.id.tv_youhuiquan_select);
        tv_shifu_price = (TextView) findViewById(R.id.tv_shifu_price);
        ll_youhuiquan_select = (LinearLayout) findViewById(R.id.ll_youhuiquan_select);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        // Passing the list as parent with attachToRoot false gives the header proper layout params
        // without adding it twice. Because addHeaderView is used, list positions are shifted by
        // one relative to adapter items.
        View headerView = getLayoutInflater().inflate(R.layout.activity_product_list_edit_header, listview, false);
        tv_shop_name = (TextView) headerView.findViewById(R.id.tv_shop_name);
        tv_to_other_shop = (TextView) headerView.findViewById(R.id.tv_to_other_shop);
        tv_to_this_shop = (TextView) headerView.findViewById(R.id.tv_to_this_shop);

        tv_attention = (TextView) headerView.findViewById(R.id.tv_attention);
        listview.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        // Reads the first int param of the launching intent and overwrites the default of 4.
        chaneltype = ActivityUtil.getIntParam(this, 0);
        setTopTxt("选产品");
        if (chaneltype == 4) {
            btn_buy.setText("购  买");
        }
        adapter = new ProductEditAdapter(this, chaneltype, tv_shifu_price, null);
        listview.setAdapter(adapter);
        currentShop = ShopDao.getSelectedShop();
        if (currentShop != null) {
            tv_shop_name.setText(currentShop.getShopname());
        }
        adapter.addList(ShopDao.getSelectedProducts());
        // For example, a sum of 12.5 is shown as "12.50". The format uses the default locale.
        tv_shifu_price.setText(String.format("%.2f", adapter.getSumPrice()));
        // The adapter calls this listener. It acts only when a voucher is applied: it drops the
        // voucher, zeroes the discount and repaints the total.
        adapter.setOnCleanYouHuiListener(new ProductEditAdapter.OnCleanYouHuiListener() {
            @Override
            public void cleanYouHuiQuan() {
                if (currentDiYongQuan != null) {
                    currentDiYongQuan = null;
                    adapter.setDiyongquanPrice(0f);
                    tv_shifu_price.setText(String.format("%.2f", adapter.getSumPrice()));
                    tv_youhuiquan_select.setText("不使用优惠券");
                }
            }
        });
    }


    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Loads the notice text that is shown in the header.
        getMessageStr();
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_to_this_shop.setOnClickListener(this);
        tv_to_other_shop.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        ll_youhuiquan_select.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_to_this_shop:
                ActivityUtil.startForResult(this, BrandWithShopActivity.class, 1000, chaneltype);
                break;
            // Clears the shared product and shop selection, then posts ToOtherShopEvent. This
            // activity is registered too, so its own handler finishes it.
            case R.id.tv_to_other_shop:
                ShopDao.clearAllProduct();
                ShopDao.setSelectedShop(null);
                EventBus.getDefault().post(new ToOtherShopEvent(""));
                break;
            case R.id.btn_buy:
                // Checks the login before buying. createOrder checks the token again on its own.
                if (StringUtils.isEmpty(UserDao.getUserToken())) {
                    PopupUtil.toast("您尚未登录，请先登录系统");
                    ActivityUtil.start(ProductListEditActivity.this, LoginActivity.class);
                } else {
                    createOrder();
                }
                break;
            case R.id.ll_youhuiquan_select:
                if (StringUtils.isEmpty(UserDao.getUserToken())) {
                    PopupUtil.toast("您尚未登录，请先登录系统");
                    ActivityUtil.start(ProductListEditActivity.this, LoginActivity.class);
                } else {
                    getDiYongQuan();
                }
                break;
        }
    }

    private void getDiYongQuan() {
        // An empty ids string means no product is selected, and no request is sent.
        String productidsString = adapter.getProductidsString();
        if (StringUtils.isEmpty(productidsString)) {
            PopupUtil.toast("请先选择要购买的商品,谢谢");
            return;
        }
        if (StringUtils.isEmpty(UserDao.getUserToken())) {
            ActivityUtil.start(ProductListEditActivity.this, LoginActivity.class);
            return;
        }
        // The undiscounted total is sent, so voucher eligibility is judged on the full price and
        // not on the price after the current voucher.
        BrandTask.getDiYongQuanList(productidsString, String.valueOf(adapter.getSumPriceNoYoHui()), new ApiCallBack2<List<DiYongQuanModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在获取优惠券");
            }

            @Override
            public void onMsgSuccess(List<DiYongQuanModel> param) {
                super.onMsgSuccess(param);
                Intent intent = new Intent(ProductListEditActivity.this, YouhuiquanSelectListActivity.class);
                intent.putExtra("diyongquanlist", (ArrayList) param);
                // The current voucher, possibly null, is passed as "selected" so the selector can
                // start from it.
                intent.putExtra("selected", currentDiYongQuan);
                ProductListEditActivity.this.startActivityForResult(intent, 3000);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DiYongQuanModel>> t) {
                super.onResultNullOrEmptyList(t);
                PopupUtil.toast("没有抵用券");
            }
        });
    }

    private void createOrder() {
        final String productsString = adapter.getProductsString();
        if (StringUtils.isEmpty(productsString)) {
            PopupUtil.toast("请先选择要购买的商品,谢谢");
            return;
        }
        if (StringUtils.isEmpty(UserDao.getUserToken())) {
            ActivityUtil.start(ProductListEditActivity.this, LoginActivity.class);
            return;
        }
        // An empty id is sent when no voucher is applied.
        String s = currentDiYongQuan != null ? currentDiYongQuan.getId() : "";
        // The discounted total is captured as final so the callback can check for a zero amount
        // after the request.
        final double ammount = adapter.getSumPrice();
        BrandTask.addOrder(chaneltype, productsString, ShopDao.getSelectedShopId(), s, ammount, "", "", new ApiCallBack2<BillNumberModel>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在生成订单");
            }

            @Override
            public void onMsgSuccess(BillNumberModel param) {
                super.onMsgSuccess(param);
                AppConstants.productId = "";
                // The voucher has been used, so the personal center is asked to refresh its
                // voucher list.
                if (currentDiYongQuan != null) {
                    EventBus.getDefault().post(new ReflashPersonCenterEvent("使用了优惠券，更新下我的里面的优惠券"));
                }
                //如果是0元，直接购买成功，并且返回
                if (ammount == 0) {
                    WebViewActivity.start(ProductListEditActivity.this, "购买成功", AppConstants.ZHIFUBAOSUCCESS + param.getNumber());
                    ProductListEditActivity.this.finish();
                } else {
                    ActivityUtil.start(ProductListEditActivity.this, ZhiFuActivity.class, param.getNumber(), chaneltype);
                }
                // This runs after both branches: the shared selection is cleared so the next visit
                // starts empty, and other screens are told that an order was created.
                ShopDao.clearAllProduct();
                ShopDao.setSelectedShop(null);
                EventBus.getDefault().post(new OrderCreatSuccessEvent("买精品创建订单成功"));
                ProductListEditActivity.this.finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    private void getMessageStr() {
        // Message type 1 is requested. The text is both stored in ShopDao and shown in the header.
        BrandTask.getMessage(1, new ApiCallBack2<Status>() {
            @Override
            public void onMsgSuccess(Status param) {
                super.onMsgSuccess(param);
                ShopDao.setAttention(param.getMessage());
                tv_attention.setText(param.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches this finishing activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A payment completed elsewhere closes this screen, since its order has already been placed.
     */
    public void onEventMainThread(OrderFuKuanSuccessEvent event) {
        finish();
    }

    public void onEventMainThread(ToOtherShopEvent event) {
        finish();
    }
}
