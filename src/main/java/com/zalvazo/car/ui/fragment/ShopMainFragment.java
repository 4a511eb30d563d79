/*
 * Hosts three shop lists, built with types 1, 2 and 3, and swaps them into fl_content through
 * FragmentUtil as the segmented control changes. It shows the selected city's name in tv_left and
 * keeps it current through ReflashCityEvent on the EventBus. Tapping the right image opens the
 * shop map. The call order matters: initView registers for events and builds the views, then
 * initData installs the segment listener and checks the first tab, which shows list 0.
 */
package com.zalvazo.car.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.CityModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.eventbus.ReflashCityEvent;
import com.zalvazo.car.ui.activity.ShopMapActivity;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.FragmentUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.view.SegmentedGroup;

import de.greenrobot.event.EventBus;

public class ShopMainFragment extends BaseFragment implements View.OnClickListener{
	SegmentedGroup segmented;

	FragmentUtil fragmentUtil;
	ImageView right_img;
	TextView tv_left;
	int chaneltype = 1;

	public int getLayoutId() {
		return R.layout.fragment_shop_main_view;
	}

	/**
	 * Built when the field is set up, and index 0 to 2 lines up with buttons rb_menu_01 to
	 * rb_menu_03 in the segment listener.
	 */
	Fragment[] fragments = {ShopListFragment.creat(1),ShopListFragment.creat(2),ShopListFragment.creat(3)};

	/**
	 * greenrobot EventBus finds this method by its name and calls it on the main thread, so it can
	 * touch the TextView directly.
	 */
	public void onEventMainThread(ReflashCityEvent event) {
		Logger.i("Test", event.getMsg().getName());
		tv_left.setText(event.getMsg().getName());
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		// Registered here and removed in onDestroy, so events stop arriving once the fragment is
		// destroyed.
		EventBus.getDefault().register(this);
		right_img = (ImageView) v.findViewById(R.id.right_img);
		tv_left = (TextView) v.findViewById(R.id.tv_left);
		fragmentUtil = new FragmentUtil(fragments, getChildFragmentManager(),R.id.fl_content);
		segmented = (SegmentedGroup) v.findViewById(R.id.segmented5);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void initData() {
		super.initData();
		initBottomBar();
		// When no city has been chosen, tv_left keeps its layout text.
		CityModel city = LocationDao.getSelectedCityModel();
		if (city != null) {
			tv_left.setText(city.getName());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.right_img: {
				// Opens the map with this fragment's channel type and an empty second argument.
				ActivityUtil.start(getActivity(), ShopMapActivity.class, chaneltype, "");
			}
			break;

			default:
				break;
		}
	}
	
	/**
	 * 初始化切换
	 */
	private void initBottomBar(){

		Logger.i("initBottomBar");
		segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int id) {
				RadioButton rb = (RadioButton) group.findViewById(id);
				// Acts only when the new button is actually checked before switching.
				if (rb.isChecked()) {
					Logger.i("segmented radioGroup change:" + id);
					switch (id) {
						case R.id.rb_menu_01:
							fragmentUtil.switchTo(0);
							break;
						case R.id.rb_menu_02:
							fragmentUtil.switchTo(1);
							break;
						case R.id.rb_menu_03:
							fragmentUtil.switchTo(2);
							break;
						default:
							break;
					}
				}
			}
		});
		
		RadioButton firstbtn = (RadioButton) segmented.findViewById(R.id.rb_menu_01);
		// The first tab is checked after the listener is installed, so the listener fires and list
		// 0 is shown; in the reverse order, nothing would be switched in.
		firstbtn.setChecked(true);
	}

	@Override
	public void initListener() {
		super.initListener();
		tv_left.setOnClickListener(this);
		right_img.setOnClickListener(this);
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}
	
}
