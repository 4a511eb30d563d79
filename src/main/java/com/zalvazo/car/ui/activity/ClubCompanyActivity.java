/*
 * Shows a paged list of member companies that the user can filter by search text, city and sort
 * type, and opens a company's web page when its row is tapped. A single popup window is used both
 * as a province and city picker and as a sort picker; selectOn decides which one it shows and
 * whether its list taps do anything. Every refresh, load-more, search, sort change or city change
 * goes through getNewestList, which fills the shared adapter and stops the matching refresh
 * indicator. initView must run before initListener, because it creates the popup's option views
 * that initListener uses. initData must create the adapter before any request runs.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.city.AreaDao;
import com.bigkoo.pickerview.city.CityBean;
import com.bigkoo.pickerview.city.ProvinceBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.CityAdapter;
import com.zalvazo.car.adapter.MyBaseRecylerViewAdapter;
import com.zalvazo.car.adapter.ProvinceAdapter;
import com.zalvazo.car.adapter.RHuiYuanCompanyAdapter;
import com.zalvazo.car.bean.HuiYuanCompany;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseNoTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class ClubCompanyActivity extends BaseNoTitleActivity {

	EmptyLayout emptyLayout;
	TextView top_txt;

	LinearLayout poplayout;
	LinearLayout ll_type;
	LinearLayout ll_pop_city_list;
	ListView lv_rootcategory;
	ListView lv_childcategory;

	ProvinceAdapter provinceAdapter;
	CityAdapter cityAdapter;

	private PopupWindow mPopWin;

	XRecyclerView mRecyclerView;

	LinearLayout ll_root;
	TextView tv_address;
	TextView tv_type;
	ImageView img_back;
	ImageView right_img;

	RHuiYuanCompanyAdapter adapter;

	ClearEditText clearEditText;

	TextView tv_type_01, tv_type_02, tv_type_03;

	List<ProvinceBean> provinceBeanList;
	/**
	 * A null value means no city filter, and getNewestList then sends an empty city ID.
	 */
	CityBean selectedCity;// 选中的城市

	/**
	 * The sort type sent with each request: 1 for the default order and 2 for most followed, set
	 * by the popup's sort options.
	 */
	int type = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("ShopListActivity requestCode " + requestCode + ",resultCode" + resultCode);
		// When an activity started with request code 3002 returns OK, its result Intent is passed
		// on unchanged to this activity's caller and this screen closes.
		if (requestCode == 3002 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_company_list);
	}

	@Override
	public void initView() {
		super.initView();
		right_img = (ImageView) findViewById(R.id.right_img);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);

		clearEditText = (ClearEditText) findViewById(R.id.clearEditText);

		right_img.setVisibility(View.GONE);

		// Also creates tv_type_01 to tv_type_03, which initListener later uses, so this call must
		// come before listeners are attached.
		initPopupWindow();

		top_txt = (TextView) findViewById(R.id.top_txt);

		emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
		// The loading state stays until a request succeeds or comes back empty.
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

		mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);

		mRecyclerView.setRefreshProgressStyle(22);// 刷新的样式
		mRecyclerView.setLaodingMoreProgressStyle(7);
		mRecyclerView.setLoadingMoreEnabled(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initData() {
		super.initData();
		top_txt.setText("会员企业");

		// The stored city is loaded first, so the first request is already filtered by it.
		selectedCity = LocationDao.getSelectedCityModel();
		if (selectedCity != null) {
			tv_address.setText(StringUtils.getCityString(selectedCity.getName()));
		}

		provinceBeanList = AreaDao.getCityGroupByProvince(ClubCompanyActivity.this);
		// Each province gets a copy of itself at index 0 of its city list, so choosing the first
		// child entry filters by the province's own ID; a null city list is replaced by a new list
		// that holds only that entry.
		for (ProvinceBean provinceBean : provinceBeanList) {
			List<CityBean> citysList = null;
			citysList = provinceBean.getCitys();
			if (citysList == null) {
				citysList = new ArrayList<CityBean>();
			}

			// 把省份本身作为第一项城市加入
			citysList.add(0, new CityBean(provinceBean.getId(), provinceBean.getName(), provinceBean.getShortname(),
					provinceBean.getCitycode(), provinceBean.getZipcode(), provinceBean.getMergername(),
					provinceBean.getLng(), provinceBean.getLat(), provinceBean.getPinyin(), provinceBean.getShou(),
					provinceBean.getInitials(), provinceBean.getLeveltype()));

			provinceBean.setCitys(citysList);
		}

		type = 1;
		tv_type.setText("默认");

		// The adapter starts without data and also holds the paging state (page, page size,
		// load-over flag) that getNewestList reads.
		adapter = new RHuiYuanCompanyAdapter(this, null);
		mRecyclerView.setAdapter(adapter);

		adapter.setOnItemClickLitener(new MyBaseRecylerViewAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {

				// Negative positions are ignored, and only URLs starting with "http" open in
				// WebViewActivity, with a null name shown as an empty title; other rows do nothing
				// when tapped.
				if (position >= 0) {
					HuiYuanCompany model = (HuiYuanCompany) adapter.getItem(position);
					if (model.getUrl() != null && model.getUrl().startsWith("http")) {
						WebViewActivity.start(ClubCompanyActivity.this, StringUtils.nullStrToEmpty(model.getMingcheng()),
								model.getUrl());
					}
				}

			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});

	}

	@Override
	public void initListener() {
		super.initListener();
		tv_address.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		img_back.setOnClickListener(this);
		right_img.setOnClickListener(this);

		tv_type_01.setOnClickListener(this);
		tv_type_02.setOnClickListener(this);
		tv_type_03.setOnClickListener(this);

		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				// 向下拉刷新
				getNewestList(true);
			}

			@Override
			public void onLoadMore() {
				// 向上拉加载更多
				getNewestList(false);
			}
		});

		clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A search starts on the keyboard's search or go action, or on an Enter key event;
				// the event can be null for keyboard actions, hence the check. Returning true
				// consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					getNewestList(true);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {

		case R.id.img_back:
			finish();
			break;
		case R.id.tv_address: {
			// selectOn = 1 puts the popup into city mode, and its size comes from ll_root.
			selectOn = 1;
			showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
			break;
		}
		case R.id.tv_type:
			selectOn = 2;
			showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
			break;

		// Picking a sort option updates the label and the highlighted option, then reloads from
		// page 1; tv_type_03 is hidden and has no case, so it falls to default.
		case R.id.tv_type_01:
			type = 1;
			mPopWin.dismiss();
			tv_type.setText("默认");
			tv_type_01.setSelected(true);
			tv_type_02.setSelected(false);
			tv_type_03.setSelected(false);
			getNewestList(true);
			break;

		case R.id.tv_type_02:
			type = 2;
			mPopWin.dismiss();
			tv_type.setText("关注最高");
			tv_type_02.setSelected(true);
			tv_type_01.setSelected(false);
			tv_type_03.setSelected(false);
			getNewestList(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();

		// The first load always starts from page 1.
		getNewestList(true);
	}

	private void initPopupWindow() {

		// Inflated once here and reused by every PopupWindow that showPopupWindow creates.
		poplayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_city_select, null);

		ll_type = (LinearLayout) poplayout.findViewById(R.id.ll_type);
		ll_pop_city_list = (LinearLayout) poplayout.findViewById(R.id.ll_pop_city_list);

		lv_rootcategory = (ListView) poplayout.findViewById(R.id.lv_rootcategory);
		lv_childcategory = (ListView) poplayout.findViewById(R.id.lv_childcategory);

		tv_type_01 = (TextView) poplayout.findViewById(R.id.tv_type_01);
		tv_type_02 = (TextView) poplayout.findViewById(R.id.tv_type_02);
		tv_type_03 = (TextView) poplayout.findViewById(R.id.tv_type_03);

		tv_type_01.setSelected(true);
		tv_type_02.setSelected(false);
		tv_type_03.setSelected(false);
		tv_type_03.setVisibility(View.GONE);

		tv_type_01.setText("默认");
		tv_type_02.setText("关注最高");

	}

	/**
	 * 0 before any popup opens, 1 for city mode, 2 for sort mode; the popup's list listeners check
	 * it.
	 */
	int selectOn = 0;

	private void showPopupWindow(int pop_w, int pop_h) {

		// 显示type还是 city。
		if (selectOn == 2) {
			// Sort mode shows only the option row, and the city lists stay hidden.
			ll_type.setVisibility(View.VISIBLE);
			ll_pop_city_list.setVisibility(View.GONE);
		} else {
			ll_type.setVisibility(View.GONE);
			ll_pop_city_list.setVisibility(View.VISIBLE);
			// City mode rebuilds the province adapter each time and empties the child list, so
			// cities from an earlier province don't stay visible.
			provinceAdapter = new ProvinceAdapter(this, provinceBeanList);
			lv_rootcategory.setAdapter(provinceAdapter);
			lv_childcategory.setAdapter(null);// 清空子目录的显示
		}

		// 弹出窗口
		mPopWin = new PopupWindow(poplayout, pop_w, pop_h * 2 / 3, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());// 这样点击非窗口处，窗口才会自动dismiss，达到半屏弹窗的效果
		// The window is as wide as ll_root and two thirds as tall (e.g. a height of 1200 gives
		// 800), and it drops below tv_address with a 5, 1 offset in both modes.
		mPopWin.showAsDropDown(tv_address, 5, 1);

		mPopWin.update();

		// Listeners are set again on each show; in sort mode selectOn is 2, so taps on these lists
		// are ignored.
		lv_rootcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (selectOn == 1) {
					// 获得父目录的bean对象
					ProvinceBean temp_bean = (ProvinceBean) provinceAdapter.getItem(position);

					// 根据父目录的bean对象把childAdapter在指定父目录下展开
					cityAdapter = new CityAdapter(ClubCompanyActivity.this, temp_bean.getCitys());
					// The child listener below reads from this adapter, so a city can only be
					// picked after a province has been tapped.
					lv_childcategory.setAdapter(cityAdapter);
				}
			}
		});

		lv_childcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (selectOn == 1) {

					// 选中城市后刷新列表
					selectedCity = (CityBean) cityAdapter.getItem(position);
					// The chosen city stays in selectedCity, so later refreshes and load-more
					// requests use it until another is picked.
					tv_address.setText(StringUtils.getCityString(selectedCity.getName()));
					getNewestList(true);
					mPopWin.dismiss();
				}

			}
		});
	}

	/**
	 * 请求会员企业列表，isreflash 为 true 时从第一页重新加载，否则加载下一页。
	 */
	private void getNewestList(final boolean isreflash) {

		// A refresh always asks for page 1; a load-more asks for the page number the adapter
		// reports.
		int page = 1;
		if (isreflash) {
			page = 1;
		} else {
			page = adapter.getPage();
		}

		String cityID = "";
		if (selectedCity != null) {
			cityID = selectedCity.getId();
		}

		// The search text is read fresh from the box on every request, including load-more, so
		// editing it without submitting changes what the next page is filtered by.
		ClubTask.getQiYeList(page, adapter.getPagesize(), clearEditText.getText().toString(), cityID, type,
				new ApiCallBack2<List<HuiYuanCompany>>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Stops whichever indicator the request belongs to, on success and on
						// failure alike.
						if (isreflash) {
							mRecyclerView.refreshComplete();
							Logger.i("结束下拉");
						} else {
							mRecyclerView.loadMoreComplete();
							Logger.i("结束上拉更多");
						}
					}

					@Override
					public void onMsgFailure(String errMsg) {
						// A failure only calls the base handler, so the list and the empty layout
						// are left as they were.
						super.onMsgFailure(errMsg);
					}

					@Override
					public void onMsgSuccess(List<HuiYuanCompany> param) {
						super.onMsgSuccess(param);
						// Any successful reply hides the empty layout, even before the rows are
						// added.
						emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						if (param != null && param.size() > 0) {
							// A refresh clears the old rows and turns load-more back on before
							// adding; after adding, load-more is turned off once the adapter
							// reports that everything is loaded.
							if (isreflash) {
								adapter.clear();
								mRecyclerView.setLoadingMoreEnabled(true);
							}
							adapter.addList(param);
							if (adapter.getIsLoadOver()) {
								mRecyclerView.setLoadingMoreEnabled(false);
							}
						} else {
							Logger.i("Test", "没有更多数据了");
						}
					}

					@Override
					public void onResultNullOrEmptyList(ApiResult<List<HuiYuanCompany>> t) {
						super.onResultNullOrEmptyList(t);
						// An empty result on refresh clears the list and shows the no-data state,
						// while an empty load-more only shows a toast and keeps the rows already
						// loaded.
						if (isreflash) {
							adapter.clear();
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						} else {
							PopupUtil.toast("没有更多数据了");
						}
					}
				});
	}
}
