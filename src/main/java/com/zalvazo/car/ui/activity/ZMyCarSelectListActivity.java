/*
 * Shows a customer's cars and returns the one tapped under "car" with RESULT_OK, with at most one
 * row checked at a time. The customer id and current plate arrive as string params 0 and 1.
 * requestDataFromNet loads the list through ZShopTask.getCustomerAllCar and checks the row whose
 * plate matches. The top-right add icon starts CarBrandActivity with request code 1000, and an OK
 * result for that code reloads the list so a new car appears. The layout is shared with the coupon
 * picker, and its exit button is hidden here.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ZCarSelectAdapter;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.net.ZShopTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.NoScrollListView;

import java.util.List;

public class ZMyCarSelectListActivity extends BaseTitleActivity
{
	NoScrollListView listview;
	Button btn_exit;
	ZCarSelectAdapter adapter;
	/**
	 * Empty by default; a blank plate makes the load check the first car instead of searching for
	 * a match.
	 */
	String carno = "";
	String customerid;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1000 is the one used by the add-car icon, so only that flow triggers a reload.
		if (requestCode == 1000 && Activity.RESULT_OK == resultCode)
		{
			requestDataFromNet();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diyongquan_select);
	}

	@Override
	public void initView()
	{
		super.initView();
		listview = (NoScrollListView) findViewById(R.id.noscrolllistview);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setVisibility(View.GONE);
	}

	@Override
	public void initData()
	{
		customerid = ActivityUtil.getStringParam(this, 0);
		carno = ActivityUtil.getStringParam(this, 1);
		Logger.i("customerid=" + customerid);
		// Starts with no rows; requestDataFromNet fills it.
		adapter = new ZCarSelectAdapter(this, null);
		adapter.setMaxCheckLimit(1);
		listview.setAdapter(adapter);
	}

	@Override
	public void initListener()
	{
		super.initListener();
		setRightImg(R.drawable.my_car_top_menu_add, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Stored in ShopDao before the brand picker is started.
				ShopDao.setCustomerid(customerid);
				ActivityUtil.startForResult(ZMyCarSelectListActivity.this, CarBrandActivity.class, 1000, 2);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (id >= 0)
				{
					CarModel car = (CarModel) adapter.getItem((int) id);
					Intent intent = new Intent();
					intent.putExtra("car", car);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});

		// The button was set to GONE in initView, so this handler only runs if the button is shown
		// again.
		btn_exit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void requestDataFromNet()
	{
		super.requestDataFromNet();
		ZShopTask.getCustomerAllCar(customerid, new ApiCallBack2<List<CarModel>>()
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
			public void onMsgSuccess(List<CarModel> param)
			{
				super.onMsgSuccess(param);
				// Clearing before adding replaces the rows on every load, so a reload after adding
				// a car does not duplicate entries.
				adapter.clear();
				adapter.addList(param);
				// With plates [A, B] and carno "B" the loop checks index 1; if no plate matches,
				// nothing is checked. A blank carno takes the else branch and checks index 0.
				if (param.size() > 0 && StringUtils.isNotBlank(carno))
				{
					for (int i = 0; i < param.size(); i++)
					{
						if (param.get(i).getChepai().equals(carno))
						{
							adapter.check(i);
							break;
						}
					}
				}
				else
				{
					adapter.check(0);
				}
			}
		});
	}
}
