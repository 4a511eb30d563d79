/*
 * Builds a checkout screen for maintenance products: it fills a list from locally selected
 * products and then from a product request, shows the total, and lets the user pick a coupon and
 * then a shop before placing an order. Coupon choice runs through getDiYongQuan, which opens a
 * picker for request code 3000, and onActivityResult, which stores the picked coupon in
 * currentDiYongQuan and passes its amount to the adapter. Buying opens a shop list for request
 * code 3002, and the returned shop id goes to createOrder. createOrder sends the product string,
 * shop id, coupon id and total, then moves on to a success page or a payment screen.
 */
package com.zalvazo.car.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ProductEditBaoYangAdapter;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.BillNumberModel;
import com.zalvazo.car.bean.DiYongQuanModel;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.CarTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.ShopListActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.ui.activity.YouhuiquanSelectListActivity;
import com.zalvazo.car.ui.activity.ZhiFuActivity;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductBaoYangListFragment extends BaseFragment {

    ListView listview;
    LinearLayout ll_youhuiquan_select;
    TextView tv_youhuiquan_select;
    Button btn_buy;
    /**
     * Channel code, replaced in initView by the "channeltype" argument (still 6 if that argument
     * is missing); it is passed to the adapter, the shop list and the payment screen.
     */
    int chaneltype = 6;
    String brandid = "";
    String brandtypeid = "";
    ProductEditBaoYangAdapter adapter;
    /**
     * The coupon in use, or null for none; its id goes into the order and it is handed back to the
     * picker as "selected".
     */
    DiYongQuanModel currentDiYongQuan;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    TextView tv_shifu_price;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("ProductListEditBaoYangActivity requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Code 3000 comes from the coupon picker started in getDiYongQuan; only RESULT_OK changes
        // anything, so backing out of the picker keeps the previous choice.
        if (requestCode == 3000) {
            //返回数据里带有优惠券，说明正在使用优惠券，否则说明选择的是：不使用优惠券
            if (Activity.RESULT_OK == resultCode) {
                if (data != null && data.hasExtra("youhuiquan")) {
                    currentDiYongQuan = (DiYongQuanModel) data.getSerializableExtra("youhuiquan");
                    // The coupon amount goes to the adapter as a float; the adapter also holds the
                    // price TextView given to it in initData.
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
        } else if (requestCode == 3002) {
            if (resultCode == Activity.RESULT_OK) {
                ShopModel model = (ShopModel) data.getSerializableExtra("shopinfo");
                createOrder(model.getId());
            }
        }
    }

    /**
     * Stores the arguments under the keys that initView reads back; the channel goes under
     * "channeltype" even though the parameter is spelled chaneltype.
     */
    public static ProductBaoYangListFragment creat(int chaneltype, String brandid, String brandtypeid) {
        Bundle bundle = new Bundle();
        bundle.putInt("channeltype", chaneltype);
        bundle.putString("brandid", brandid);
        bundle.putString("brandtypeid", brandtypeid);

        ProductBaoYangListFragment fragment = new ProductBaoYangListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Needs the arguments bundle set by creat, because getArguments() is dereferenced directly
        // here.
        chaneltype = getArguments().getInt("channeltype", 6);
        brandtypeid = getArguments().getString("brandtypeid");
        brandid = getArguments().getString("brandid");
        listview = (ListView) view.findViewById(R.id.listview);
        tv_youhuiquan_select = (TextView) view.findViewById(R.id.tv_youhuiquan_select);
        tv_shifu_price = (TextView) view.findViewById(R.id.tv_shifu_price);
        ll_youhuiquan_select = (LinearLayout) view.findViewById(R.id.ll_youhuiquan_select);
        btn_buy = (Button) view.findViewById(R.id.btn_buy);
    }

    @Override
    public void initData() {
        // Built here, not in initView, so the views found there already exist; the price TextView
        // is shared with the adapter.
        adapter = new ProductEditBaoYangAdapter(getActivity(), chaneltype, tv_shifu_price, null);
        listview.setAdapter(adapter);

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_small_image)         //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_small_image) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_small_image)      //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                            //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                              //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Seeds the list with the locally selected products and shows their total to two decimals,
        // so a sum of 123.4 reads "123.40".
        adapter.addList(ShopDao.getSelectedProducts());
        tv_shifu_price.setText(String.format("%.2f", adapter.getSumPrice()));

        // When the adapter asks to clear the coupon, the fragment resets to the same state as the
        // picker's "no coupon" result: null coupon, zero discount, and the "不使用优惠券" label.
        adapter.setOnCleanYouHuiListener(new ProductEditBaoYangAdapter.OnCleanYouHuiListener() {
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
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_buy:
                // Opens the shop picker only if at least one product is selected; the id string is
                // built again to pass it along with the channel.
                String priductids = adapter.getProductidsString();
                if (StringUtils.isEmpty(priductids)) {
                    PopupUtil.toast("没有选中的商品");
                } else {
                    ActivityUtil.startForResult(this, ShopListActivity.class, 3002, chaneltype, adapter.getProductidsString());
                }
                break;
            case R.id.ll_youhuiquan_select:
                getDiYongQuan();
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_buy.setOnClickListener(this);
        ll_youhuiquan_select.setOnClickListener(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getProductList();
    }


    /**
     * Checks that products are selected and a user token exists, opening login otherwise, then
     * requests the coupons that fit these products and opens the picker with the results.
     */
    private void getDiYongQuan() {
        String productids = adapter.getProductidsString();
        if (StringUtils.isEmpty(productids)) {
            PopupUtil.toast("请先选择要购买的商品,谢谢");
        } else {
            //如果没有登陆，转去登陆
            if (StringUtils.isEmpty(UserDao.getUserToken())) {
                ActivityUtil.start(getActivity(), LoginActivity.class);
            } else {
                // Sends the total before any coupon discount, so the coupons offered depend on the
                // full price and not on an already discounted one.
                BrandTask.getDiYongQuanList(productids, String.valueOf(adapter.getSumPriceNoYoHui()), new ApiCallBack2<List<DiYongQuanModel>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog("正在获取优惠券");
                    }

                    @Override
                    public void onMsgSuccess(List<DiYongQuanModel> param) {
                        super.onMsgSuccess(param);
                        Intent intent = new Intent(getContext(), YouhuiquanSelectListActivity.class);
                        // Cast to ArrayList so the list can travel as a Serializable extra; the
                        // current coupon goes along so the picker can mark it.
                        intent.putExtra("diyongquanlist", (ArrayList) param);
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
                        // An empty or null result only shows a toast and opens no picker.
                        PopupUtil.toast("没有抵用券");
                    }
                });
            }
        }
    }

    /**
     * Places the order for the given shop. It runs the same selection and login checks as
     * getDiYongQuan, but uses getProductsString rather than the id string.
     */
    private void createOrder(String shopid) {
        String productids = adapter.getProductsString();
        if (StringUtils.isEmpty(productids)) {
            PopupUtil.toast("请先选择要购买的商品,谢谢");
        } else {
            //如果没有登陆，转去登陆
            if (StringUtils.isEmpty(UserDao.getUserToken())) {
                ActivityUtil.start(getActivity(), LoginActivity.class);
            } else {
                // An empty id means no coupon is used.
                String diyongquanid = currentDiYongQuan != null ? currentDiYongQuan.getId() : "";
                // The payable total at the moment of ordering, made final so the callback can read
                // it when choosing the next screen.
                final double YouHuiQuan = adapter.getSumPrice();
                CarTask.addOrder(productids, shopid, diyongquanid, YouHuiQuan, "", new ApiCallBack2<BillNumberModel>() {
                    @Override
                    public void onMsgSuccess(BillNumberModel param) {
                        super.onMsgSuccess(param);
                        // Resets the shared AppConstants.productId once an order is created.
                        AppConstants.productId="";
                        if (currentDiYongQuan != null) {
                            // Posted only when a coupon was used, so other screens can refresh
                            // their coupon data.
                            EventBus.getDefault().post(new ReflashPersonCenterEvent("使用了优惠券，更新下我的里面的优惠券"));
                        }
                        // A total of exactly 0 skips payment and opens the success page with the
                        // bill number appended to ZHIFUBAOSUCCESS. Any other total opens
                        // ZhiFuActivity with the bill number and channel. Both branches finish the
                        // host activity.
                        if (YouHuiQuan == 0) {
                            WebViewActivity.start(getActivity(), "购买成功", AppConstants.ZHIFUBAOSUCCESS + param.getNumber());
                            getActivity().finish();
                        } else {
                            ActivityUtil.start(getActivity(), ZhiFuActivity.class, param.getNumber(), chaneltype);
                            getActivity().finish();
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
    }

    private void getProductList() {
        // Requests page 1 with up to 100 items, filtered only by brandtypeid; the other filters
        // are left empty.
        CarTask.getProductList("", brandtypeid, 1, 100, "", new ApiCallBack2<List<ProductModel>>() {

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
                // Clearing first means the response replaces the list, including the products
                // seeded from ShopDao in initData.
                adapter.clear();
                adapter.addList(param);
                // Shows the raw sum after an escaped character rather than with the two-decimal
                // format used in initData, so 99.5 appears as that character followed by 99.5.
                tv_shifu_price.setText("\uffe5" + adapter.getSumPrice());
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ProductModel>> result) {
                super.onResultNullOrEmptyList(result);
                PopupUtil.toast("没有更多数据了");
            }
        });
    }

}
