/*
 * The payment result arrives later as an event, not from the request itself. For that reason the
 * activity registers on EventBus in initView and unregisters in onDestroy. getWeixinPay shows a
 * wait dialog during the request, builds a PayReq from the returned JSON and passes it to the
 * WeChat SDK. onEventMainThread then updates the status text and, on success, opens the success
 * page and closes this one.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.eventbus.WeChatPayResultEvent;
import com.zalvazo.car.net.ShopPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 订单支付：param 0 订单号（param 1 频道，此页不用）。点“微信支付”向后台取预支付单（wxpay/pay/app_pay），
 * 交给微信支付；结果以 WeChatPayResultEvent 返回：0 为已支付（打开购买成功页并发 OrderFuKuanSuccessEvent），
 * 其他为未支付。
 */
public class ZhiFuActivity extends BaseTitleActivity {
	TextView tv_order_number;
	TextView tv_pay_state;
	Button btn_pay;
	/**
	 * Order number from param 0. It is shown on screen, sent to get the prepay order and appended
	 * to the success page address.
	 */
	String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhifu);
	}

	@Override
	public void initView() {
		super.initView();
		EventBus.getDefault().register(this);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
		btn_pay = (Button) findViewById(R.id.btn_pay);
	}

	@Override
	public void initData() {
		super.initData();
		setTopTxt("订单支付");
		number = ActivityUtil.getStringParam(this, 0);
		tv_order_number.setText("订单号：" + number);
		tv_pay_state.setText("待支付");
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_pay) {
			getWeixinPay();
		}
	}

	/**
	 * 后台返回微信预支付参数：appid、partnerid、prepayid、package、noncestr、timestamp、sign
	 */
	private void getWeixinPay() {
		ShopPageTask.getWeixinPay(number, new ApiCallBack2<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog("正在获取支付信息");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onMsgSuccess(String json) {
				super.onMsgSuccess(json);
				// Invalid JSON or any missing key throws, so the catch shows a toast and no
				// payment request is sent.
				try {
					JSONObject obj = new JSONObject(json);
					PayReq req = new PayReq();
					req.appId = obj.getString("appid");
					req.partnerId = obj.getString("partnerid");
					req.prepayId = obj.getString("prepayid");
					req.packageValue = obj.getString("package");
					req.nonceStr = obj.getString("noncestr");
					req.timeStamp = obj.getString("timestamp");
					req.sign = obj.getString("sign");
					// The API object is created and registered with the appid from the response,
					// not with a constant.
					IWXAPI api = WXAPIFactory.createWXAPI(ZhiFuActivity.this, req.appId);
					api.registerApp(req.appId);
					// sendReq only starts the payment. The outcome returns later as a
					// WeChatPayResultEvent.
					api.sendReq(req);
				} catch (Exception e) {
					PopupUtil.toast("获取支付信息失败");
				}
			}
		});
	}

	public void onEventMainThread(WeChatPayResultEvent event) {
		// Any code other than 0 leaves the page open, so the user can press pay again.
		if (event.getCode() == 0) {
			tv_pay_state.setText("支付成功");
			WebViewActivity.start(this, "购买成功", AppConstants.ZHIFUBAOSUCCESS + number);
			EventBus.getDefault().post(new OrderFuKuanSuccessEvent("支付成功"));
			// The success page was started first, so it is what remains on screen after this page
			// closes.
			finish();
		} else {
			tv_pay_state.setText("未支付");
			PopupUtil.toast("支付未完成");
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
