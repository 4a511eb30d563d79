/*
 * Loads an order from a scanned barcode (string param 0) through ZShopTask.shopOrderScan and fills
 * the customer, car, shop, time and product views. The shop can then confirm use of the order with
 * ZShopTask.shopUserOrder, which needs a customer name, a car plate and, for warranty orders, a
 * warranty number. orderScanResult is the state shared by the load callback and the click
 * handlers. It stays null until a load succeeds, and until then the car row only shows a toast and
 * the use button does nothing. Choosing another car runs ZMyCarSelectListActivity under request
 * code 1000, and the chosen car's id is written into the order info that is later submitted.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.OrderProductAdapter;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.ZOrderScanResult;
import com.zalvazo.car.net.ZShopTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseNoTitleActivity;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.NoScrollListView;

public class ZScanResultActivity extends BaseNoTitleActivity
{
	TextView tv_order_status;
	ImageView iv_user_icon;
	TextView tv_user_name, tv_user_phone;
	EditText et_customer_name, et_zhibaobianhao;
	TextView tv_car_name, tv_car_num, tv_warm;
	TextView tv_shop_name, tv_buy_time;
	Button btn_use;
	NoScrollListView noscrolllistview;
	RelativeLayout rl_my_car, rl_my_zhibaobianhao;
	View v_line_zhibao;
	OrderProductAdapter adapter;
	ImageLoader imageLoader;
	/**
	 * Uses the not-logged-in head image while loading, for an empty URL and on failure. Images are
	 * cached in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions headoptions;
	String barcode;
	/**
	 * Null until onSuccess2 receives a successful result.
	 */
	ZOrderScanResult orderScanResult;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && Activity.RESULT_OK == resultCode)
		{
			// Reads the "car" extra that the car picker sets. The vehicle id is written into the
			// order info because shopUserOrder sends getCheliangid, so the new choice is what gets
			// submitted.
			CarModel car = (CarModel) data.getSerializableExtra("car");
			orderScanResult.getOrderinfo().setCheliangid(car.getId());
			tv_car_name.setText(car.getChexing());
			tv_car_num.setText(car.getChepai());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_order_detail);
	}

	@Override
	public void initView()
	{
		super.initView();
		imageLoader = ImageLoader.getInstance();
		headoptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.my_menu_head_nologin)
				.showImageForEmptyUri(R.drawable.my_menu_head_nologin).showImageOnFail(R.drawable.my_menu_head_nologin)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
		et_customer_name = (EditText) findViewById(R.id.et_customer_name);
		et_zhibaobianhao = (EditText) findViewById(R.id.et_zhibaobianhao);
		tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
		tv_warm = (TextView) findViewById(R.id.tv_warm);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_buy_time = (TextView) findViewById(R.id.tv_buy_time);
		btn_use = (Button) findViewById(R.id.btn_use);
		rl_my_car = (RelativeLayout) findViewById(R.id.rl_my_car);
		rl_my_zhibaobianhao = (RelativeLayout) findViewById(R.id.rl_my_zhibaobianhao);
		v_line_zhibao = findViewById(R.id.v_line_zhibao);
		noscrolllistview = (NoScrollListView) findViewById(R.id.noscrolllistview);
	}

	@Override
	public void initData()
	{
		super.initData();
		barcode = ActivityUtil.getStringParam(this, 0);
		
		// Clears every text field so layout placeholder text does not show before the order loads.
		tv_user_name.setText("");
		tv_user_phone.setText("");
		et_customer_name.setText("");
		et_zhibaobianhao.setText("");
		tv_car_name.setText("");
		tv_car_num.setText("");
		tv_shop_name.setText("");
		tv_buy_time.setText("");
		tv_warm.setText("");
		
		iv_user_icon.setImageResource(R.drawable.my_menu_head_nologin);
		// The product list starts empty; onSuccess2 adds the order's products.
		adapter = new OrderProductAdapter(this, 1, null);
		noscrolllistview.setAdapter(adapter);
	}

	@Override
	public void initListener()
	{
		super.initListener();
		rl_my_car.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (orderScanResult!=null&&orderScanResult.getOrderinfo()!=null)
				{
					// The order's uid and the plate currently shown become string params 0 and 1,
					// which the picker reads as the customer id and the plate to pre-check.
					ActivityUtil.startForResult(ZScanResultActivity.this, ZMyCarSelectListActivity.class, 1000,	 orderScanResult.getOrderinfo().getUid(), tv_car_num.getText().toString());
				}
				else
				{
					PopupUtil.toast("订单或客户信息无效,请重新扫描订单");
				}
				
			}
		});
		btn_use.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ignored until an order has loaded.
				if (orderScanResult != null)
				{
					if (StringUtils.isEmpty(et_customer_name.getText().toString()))
					{
						PopupUtil.toast("请输入客户姓名");
						return;
					}
					// The plate is taken from the label, which holds either the order's own plate
					// or the one chosen in the picker.
					if (StringUtils.isEmpty(tv_car_num.getText().toString()))
                    {
                        PopupUtil.toast("请先选择车辆");
                        return;
                    }
					// Only warranty orders (iszhibao == 1) require a number. For other orders the
					// hidden field still holds the "" set in initData, and that empty string is
					// sent.
					if (orderScanResult.getOrderinfo().getIszhibao() == 1)
					{
						// 质保订单须填写质保编号
						if (StringUtils.isEmpty(et_zhibaobianhao.getText().toString()))
						{
							PopupUtil.toast("请输入质保编号");
							return;
						}
					}
					// Sends the order id, the vehicle id (possibly replaced by onActivityResult),
					// the warranty number and the typed customer name; success closes the screen
					// with RESULT_OK.
					ZShopTask.shopUserOrder(orderScanResult.getOrderinfo().getId(), orderScanResult.getOrderinfo().getCheliangid(),
							et_zhibaobianhao.getText().toString(), et_customer_name.getText().toString(),new ApiCallBack2<Status>()
							{
								@Override
								public void onStart()
								{
									super.onStart();
									showWaitDialog("正在提交");
								}

								@Override
								public void onMsgSuccess(Status param)
								{
									super.onMsgSuccess(param);
									PopupUtil.toast("使用成功");
									setResult(Activity.RESULT_OK);
									finish();
								}

								@Override
								public void onFinish()
								{
									super.onFinish();
									hideWaitDialog();
								}
							});
				}
			}
		});
	}

	@Override
	public void requestDataFromNet()
	{
		super.requestDataFromNet();
		ZShopTask.shopOrderScan(barcode, new ApiCallBack2<ZOrderScanResult>()
		{
			@Override
			public void onFinish()
			{
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onStart()
			{
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onMsgSuccess(ZOrderScanResult param)
			{
				// Only calls super; the views are filled in onSuccess2, which receives the whole
				// ApiResult.
				super.onMsgSuccess(param);
			}

			@Override
			public void onSuccess2(ApiResult<ZOrderScanResult> t)
			{
				super.onSuccess2(t);
				// A failed result returns before orderScanResult is assigned, so a screen that has
				// never loaded stays inert.
				if (!t.isSuccess()) return;
				ZOrderScanResult param=t.getEntity();
				orderScanResult=param;
				// Only URLs starting with "http" are loaded, which covers "https" too. Any other
				// value shows the default head image.
				if (StringUtils.isNotBlank(param.getOrderinfo().getUserimg())&&param.getOrderinfo().getUserimg().startsWith("http"))
				{
					imageLoader.displayImage(param.getOrderinfo().getUserimg(), iv_user_icon, headoptions);
				}
				else
				{
					iv_user_icon.setImageResource(R.drawable.my_menu_head_nologin);
				}
				// The same iszhibao == 1 rule as in the use button, so the warranty row is shown
				// exactly when a number is required.
				if (orderScanResult.getOrderinfo().getIszhibao() == 1)
				{
					rl_my_zhibaobianhao.setVisibility(View.VISIBLE);
					v_line_zhibao.setVisibility(View.VISIBLE);
				}
				else
				{
					rl_my_zhibaobianhao.setVisibility(View.GONE);
					v_line_zhibao.setVisibility(View.GONE);
				}
				tv_user_name.setText(StringUtils.nullToOther(param.getOrderinfo().getUsername(), "昵称未填写"));
				tv_user_phone.setText(StringUtils.nullStrToEmpty(param.getOrderinfo().getTell()));
				// When the order already has a real name, it is shown and locked. Otherwise the
				// field is left empty and editable, and the use button makes the operator type a
				// name.
				if (StringUtils.isNotBlank(param.getOrderinfo().getRealname()))
				{
					et_customer_name.setText(StringUtils.nullToOther(param.getOrderinfo().getRealname(), "姓名未填写"));
					et_customer_name.setEnabled(false);
				}
				else
				{
					et_customer_name.setText("");
					et_customer_name.setEnabled(true);
				}
				tv_car_name.setText(StringUtils.nullToOther(param.getOrderinfo().getChexing(), "车型无"));
				tv_car_num.setText(StringUtils.nullStrToEmpty(param.getOrderinfo().getChepai()));
				tv_shop_name.setText(StringUtils.nullStrToEmpty(param.getOrderinfo().getShopname()));
				tv_buy_time.setText(StringUtils.nullStrToEmpty(param.getOrderinfo().getAddtime()));
				// addList appends to the adapter that initData created empty.
				if (param.getProducts()!= null && param.getProducts().size() > 0)
				{
					adapter.addList(param.getProducts());
				}
                
			}
			@Override
			public void onMsgFailure(String errMsg)
			{
				// Shows the server's message in a cancelable dialog. Its "返回" button dismisses the
				// dialog and closes the screen.
				CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(ZScanResultActivity.this);
				dialog.setTitle("提示");
				dialog.setMessageNotHtml(errMsg);
				dialog.setNegativeButton("返回", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						finish();
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		// Only passes the click on to the base class; this screen handles its own clicks through
		// the listeners set in initListener.
		super.onClick(view);

		
	}

}
