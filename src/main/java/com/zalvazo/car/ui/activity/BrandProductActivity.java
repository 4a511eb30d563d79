/*
 * Shows the product categories of one brand as swipeable tabs, each tab holding a
 * ProductListFragment. initData reads the channel type and the BrandModel from the launch
 * parameters, and the category request uses both. A successful, non-empty reply fills
 * brandTypeModels and builds the pager adapter from it. The screen is registered on the default
 * EventBus from initView until onDestroy, and it closes when a ToOtherShopEvent or an
 * OrderCreatSuccessEvent arrives.
 */
package com.zalvazo.car.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.BrandModel;
import com.zalvazo.car.bean.BrandTypeModel;
import com.zalvazo.car.eventbus.OrderCreatSuccessEvent;
import com.zalvazo.car.eventbus.ToOtherShopEvent;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.fragment.ProductListFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BrandProductActivity extends BaseTitleActivity {

	int channeltype = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_products);
	}

	@Override
	public void initView() {
		super.initView();
		// Registration here is paired with unregister in onDestroy; the onEventMainThread methods
		// are the receivers.
		EventBus.getDefault().register(this);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		tabs.setTextSelectColorResource(R.color.menu_selected_color);
		tabs.setTextSize(16);
	}

	@Override
	public void initData() {
		// Replaces the default of 4 with the launcher's value. The BrandModel at index 1 must be
		// present, because its name is read on the next line.
		channeltype = ActivityUtil.getIntParam(this, 0);
		currentBrandModel = (BrandModel) ActivityUtil.getSerializable(this, 1);
		setTopTxt(currentBrandModel.getPinpainame());
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getBrandTypeList();
	}

	private void getBrandTypeList() {
		// Relies on initData having run, since both channeltype and currentBrandModel come from
		// it.
		BrandTask.getBrandTypeList(channeltype, currentBrandModel.getId(), new ApiCallBack2<List<BrandTypeModel>>() {
			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog("正在获取分类");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(List<BrandTypeModel> param) {
				super.onMsgSuccess(param);
				if (param != null && param.size() > 0) {
					// The list must be set before the adapter is built, because getCount and
					// getPageTitle read it directly.
					brandTypeModels = param;
					adapter = new MyPagerAdapter(getSupportFragmentManager());
					pager.setAdapter(adapter);

					// ViewPager添加到PagerSlidingTabStrip中
					tabs.setViewPager(pager);
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<BrandTypeModel>> t) {
				super.onResultNullOrEmptyList(t);
				// Only the null-or-empty case shows a message; onMsgFailure adds nothing to the
				// base handling.
				PopupUtil.toast("没有获取到分类");
			}
		});
	}

	private MyPagerAdapter adapter;
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return brandTypeModels.get(position).getLeibiename();
		}

		@Override
		public int getCount() {
			return brandTypeModels.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment keyed by channel type, brand id and the category id at
			// the same position as its title.
			return ProductListFragment.creat(channeltype, currentBrandModel.getId(), brandTypeModels.get(position).getId());
		}

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Either event closes this screen.
	 */
	public void onEventMainThread(ToOtherShopEvent event) {
		finish();
	}

	public void onEventMainThread(OrderCreatSuccessEvent event) {
		finish();
	}

	List<BrandTypeModel> brandTypeModels;
	BrandModel currentBrandModel;

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;


}
