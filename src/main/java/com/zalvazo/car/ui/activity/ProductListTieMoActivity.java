/*
 * Shows film-application products for one shop and car type in an expandable list, lets a
 * logged-in user apply a coupon and place an order. initView binds the views and registers for
 * EventBus events, initData reads the channel type and shop from the launch parameters and
 * installs the adapter, and requestDataFromNet then loads the product list. The car-type picker
 * (request 1000) and the coupon picker (request 3000) report back through onActivityResult, which
 * reloads the list or updates the price. The fields selectedCarTypeModel, currentDiYongQuan and
 * currentShop carry these choices into the network calls. Creating an order opens payment or a
 * success page, clears the stored shop selection and closes this page.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ProductTieMoExpandAdapter;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.BillNumberModel;
import com.zalvazo.car.bean.CarTypeModel;
import com.zalvazo.car.bean.DiYongQuanModel;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.bean.TieMoProductResult;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.OrderCreatSuccessEvent;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.eventbus.ToOtherShopEvent;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.CarTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴膜的商品列表。
 */
public class ProductListTieMoActivity extends BaseTitleActivity {

	ExpandableListView expendlistview;
	TextView tv_youhuiquan_select, tv_shifu_price;
	LinearLayout ll_youhuiquan_select;
	Button btn_buy;

	RelativeLayout rl_shop, rl_car_type;
	TextView tv_shop_name, tv_car_type;

	ProductTieMoExpandAdapter adapter;

	/**
	 * Starts at 5 but initData replaces it with the int launch parameter at index 0; it is sent
	 * with the order and passed on to the payment screen.
	 */
	int chaneltype = 5;

	// 当前选中的车型
	CarTypeModel selectedCarTypeModel;
	// 当前选中的优惠券
	DiYongQuanModel currentDiYongQuan;
	// 当前的商店
	ShopModel currentShop;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 matches the car-type picker opened from rl_car_type in onClick; a new
		// car type makes the product list load again.
		if (requestCode == 1000 && RESULT_OK == resultCode) {
			selectedCarTypeModel = (CarTypeModel) data.getSerializableExtra("CarTypeModel");
			tv_car_type.setText(selectedCarTypeModel.getChexingname());
			// 重新获取商品列表。根据新车型。
			getProductList();
		} else if (requestCode == 3000
				&& RESULT_OK == resultCode) {
			// When the coupon picker returns no "youhuiquan" extra, the user chose no coupon, so
			// the else branch resets the coupon amount to 0.
			if(data != null && data.hasExtra("youhuiquan")){
				currentDiYongQuan = (DiYongQuanModel) data.getSerializableExtra("youhuiquan");
				tv_shifu_price.setText("￥"+currentDiYongQuan.getYouhuiprice());
				// 设置优惠券的名字
				ll_youhuiquan_select.setVisibility(View.VISIBLE);
				tv_youhuiquan_select.setText("使用" + currentDiYongQuan.getTitle());
				// The coupon amount goes to the adapter as a float; the displayed pay price here
				// comes from the coupon's own youhuiprice, not from the adapter.
				adapter.setDiyongquanPrice((float) currentDiYongQuan.getJine());
			}
			else{
				// 不使用优惠券
				currentDiYongQuan = null;
				ll_youhuiquan_select.setVisibility(View.VISIBLE);
				tv_youhuiquan_select.setText("不使用优惠券");
				adapter.setDiyongquanPrice(0);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list_tiemo);
	}

	@Override
	public void initView() {
		super.initView();
		// Needed for the onEventMainThread handlers below; onDestroy unregisters to match.
		EventBus.getDefault().register(this);

		expendlistview = (ExpandableListView) findViewById(R.id.expandablelistview);

		tv_youhuiquan_select = (TextView) findViewById(R.id.tv_youhuiquan_select);
		tv_shifu_price = (TextView) findViewById(R.id.tv_shifu_price);
		ll_youhuiquan_select = (LinearLayout) findViewById(R.id.ll_youhuiquan_select);
		btn_buy = (Button) findViewById(R.id.btn_buy);

		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_car_type = (TextView) findViewById(R.id.tv_car_type);
		rl_car_type = (RelativeLayout) findViewById(R.id.rl_car_type);
		rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);

		// Removes the default expand arrow from each group row.
		expendlistview.setGroupIndicator(null);

	}

	@Override
	public void initData() {

		chaneltype = ActivityUtil.getIntParam(this, 0);
		currentShop = (ShopModel) ActivityUtil.getSerializable(this, 1);

		setTopTxt("选产品");

		if (currentShop != null) {
			tv_shop_name.setText(currentShop.getShopname());
		}

		// Starts with no data; getProductList fills it once the server answers. The adapter also
		// receives the pay-price view.
		adapter = new ProductTieMoExpandAdapter(this, null, tv_shifu_price);
		expendlistview.setAdapter(adapter);
		adapter.setOnCleanYouHuiListener(new ProductTieMoExpandAdapter.OnCleanYouHuiListener() {

			@Override
			public void cleanYouHuiQuan() {
				// Only resets when a coupon is set, so repeated calls leave the UI unchanged.
				if(currentDiYongQuan != null){
					currentDiYongQuan = null;
					// 设置优惠券的名字
					ll_youhuiquan_select.setVisibility(View.VISIBLE);
					tv_youhuiquan_select.setText("不使用优惠券");
					adapter.setDiyongquanPrice(0);
				}
			}
		});
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getProductList();
	}

	private void getProductList() {
		// An empty id when no car type is chosen yet; the server's answer then names the car type
		// to use. Requests page 1 with up to 50 items.
		String carTypeId = "";
		if (selectedCarTypeModel != null) {
			carTypeId = selectedCarTypeModel.getId();
		}

		CarTask.getTieMoProductList(ShopDao.getSelectedBrandId(),
				currentShop.getId(), carTypeId, 1, 50,
				new ApiCallBack2<TieMoProductResult>() {

					@Override
					public void onMsgSuccess(TieMoProductResult param) {
						super.onMsgSuccess(param);
						// Clearing first means a reload for a new car type replaces the old list
						// rather than appending to it.
						adapter.clear();
						if (param.getResult() != null
								&& param.getResult().size() > 0) {
							adapter.setBili(param.getBili());
							adapter.addAll(param.getResult());
							tv_car_type.setText(param.getChexingname());
							expendlistview.expandGroup(0);
							// Kept only when nothing is selected, so a choice made in the picker
							// is not overwritten by the server's car type.
							if (selectedCarTypeModel == null) {
								selectedCarTypeModel = new CarTypeModel(
										param.getChexingid() + "",
										param.getChexingname());
							}
						}
						// Runs even when the list is empty, so the price is refreshed either way;
						// e.g. a sum of 12.5 shows as "12.50".
						tv_shifu_price.setText(String.format("%.2f",
								adapter.getSumPrice()));
					}
				});
	}

	@Override
	public void initListener() {
		super.initListener();
		rl_car_type.setOnClickListener(this);
		rl_shop.setOnClickListener(this);
		btn_buy.setOnClickListener(this);

		ll_youhuiquan_select.setOnClickListener(this);

		expendlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				ProductModel model = (ProductModel) adapter.getChild(groupPosition,
						childPosition);
				if (StringUtils.isNotBlank(model.getUrl())) {
					WebViewActivity.start(ProductListTieMoActivity.this,
							model.getProductname(), model.getUrl());
				}
				// Returning false means the click is not marked as consumed.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_buy:
			// Buying and choosing a coupon both need a login token; without one the user is sent
			// to the login screen.
			if (StringUtils.isEmpty(UserDao.getUserToken())) {
				PopupUtil.toast("您尚未登录，请先登录系统");
				ActivityUtil.start(this, LoginActivity.class);
			} else
				createOrder();
			break;
		case R.id.ll_youhuiquan_select:
			if (StringUtils.isEmpty(UserDao.getUserToken())) {
				PopupUtil.toast("您尚未登录，请先登录系统");
				ActivityUtil.start(this, LoginActivity.class);
			} else
				getDiYongQuan();
			break;
		case R.id.rl_car_type:
			Intent intent = new Intent(this, CarTypeActivity.class);
			if (selectedCarTypeModel != null) {
				// Passes the current selection so the picker knows it.
				intent.putExtra("selectedCarType", selectedCarTypeModel);
			}
			startActivityForResult(intent, 1000);
			break;

		}

	}

	private void createOrder() {

		// An empty string means no product is selected, so no order is sent.
		final String productId = adapter.getProductsString();
		if (StringUtils.isEmpty(productId)) {
			PopupUtil.toast("请先选择要购买的商品,谢谢");
		} else {

			String youhuiquanId = "";
			if (currentDiYongQuan != null) {
				youhuiquanId = currentDiYongQuan.getId();
			}
			// Final so the callback can check it to choose between the success page and payment.
			final double ammount = adapter.getSumPrice();

			// Uses selectedCarTypeModel's name, so a car type must have been set by the picker or
			// by a loaded product list.
			BrandTask.addOrder(chaneltype, productId, currentShop.getId(),
					youhuiquanId, ammount, selectedCarTypeModel.getChexingname(),
					"", new ApiCallBack2<BillNumberModel>() {

						@Override
						public void onStart() {
							super.onStart();
							ProductListTieMoActivity.this.showWaitDialog("正在生成订单");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ProductListTieMoActivity.this.hideWaitDialog();
						}

						@Override
						public void onMsgSuccess(BillNumberModel param) {
							super.onMsgSuccess(param);
							// 清空从商品详情带来的当前商品ID
							AppConstants.productId = "";

							// 如果使用了优惠券,则需要重新更新下"个人中心"的优惠券的数量
							if (currentDiYongQuan != null) {
								EventBus.getDefault().post(
										new ReflashPersonCenterEvent(
												"使用了优惠券，更新下我的里面的优惠券"));
							}
							// A total of exactly 0 needs no payment, so the order number is
							// appended to the success page address; any other total goes to
							// ZhiFuActivity with the number and channel type.
							if (ammount == 0) {
								WebViewActivity.start(
										ProductListTieMoActivity.this, "购买成功",
										AppConstants.ZHIFUBAOSUCCESS
												+ param.getNumber());
								finish();
							} else {
								// 需要跳转到具体的支付界面去
								ActivityUtil.start(ProductListTieMoActivity.this,
										ZhiFuActivity.class, param.getNumber(),
										chaneltype);
							}
							// Runs after either branch, clearing the stored products and shop so
							// the next order starts fresh.
							ShopDao.clearAllProduct();
							ShopDao.setSelectedShop(null);
							// 需要让上一界面关闭.然后关闭本界面..
							EventBus.getDefault().post(
									new OrderCreatSuccessEvent("创建贴膜订单成功"));

							finish();
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Closes this page once a payment succeeds elsewhere.
	 */
	public void onEventMainThread(OrderFuKuanSuccessEvent event) {
		finish();
	}

	/**
	 * Closes this page when the user switches to another shop.
	 */
	public void onEventMainThread(ToOtherShopEvent event) {
		finish();
	}

	private void getDiYongQuan() {
		String productIds = adapter.getProductidsString();

		if (StringUtils.isEmpty(productIds)) {
			PopupUtil.toast("请先选择要购买的商品,谢谢");
		} else {
			if (StringUtils.isEmpty(UserDao.getUserToken())) {
				ActivityUtil.start(this, LoginActivity.class);
			} else {
				// Sends the total before any coupon, so the coupons offered depend on the
				// undiscounted price.
				BrandTask.getDiYongQuanList(productIds,
						String.valueOf(adapter.getSumPriceNoYoHui()),
						new ApiCallBack2<List<DiYongQuanModel>>() {

							@Override
							public void onStart() {
								super.onStart();
								ProductListTieMoActivity.this.showWaitDialog("正在获取优惠券");
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ProductListTieMoActivity.this.hideWaitDialog();
							}

							@Override
							public void onMsgSuccess(List<DiYongQuanModel> param) {
								super.onMsgSuccess(param);
								Intent intent = new Intent(
										ProductListTieMoActivity.this,
										YouhuiquanSelectListActivity.class);
								intent.putExtra("diyongquanlist",
										(ArrayList<DiYongQuanModel>) param);
								// The current coupon, possibly null, goes along so the list can
								// mark it; the choice comes back under request code 3000.
								intent.putExtra("selected", currentDiYongQuan);
								startActivityForResult(intent, 3000);
							}

							@Override
							public void onResultNullOrEmptyList(
									ApiResult<List<DiYongQuanModel>> t) {
								super.onResultNullOrEmptyList(t);
								// An empty coupon list shows a toast instead of opening the
								// picker.
								PopupUtil.toast("没有抵用券");
							}
						});

			}

		}
	}
}
