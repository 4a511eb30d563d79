/*
 * Shows a paged list of club members filtered by city and by one of three types (nearest, male,
 * female), loaded through ClubTask into an XRecyclerView. initData reads the saved city and builds
 * the province/city tree that the popup uses. One popup layout serves as both the city picker and
 * the type picker, and selectOn decides which half is visible. A city or type change, a pull to
 * refresh, a tap on the empty layout, a ReflashCityEvent and requestDataFromNet all go through
 * getNewestList. That method either restarts at page 1 or asks for the adapter's next page.
 */
package com.zalvazo.car.ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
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
import com.zalvazo.car.adapter.ProvinceAdapter;
import com.zalvazo.car.adapter.RClubFriendAdapter;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ClubFriendModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.eventbus.ReflashCityEvent;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ClubFriendsFragment extends BaseFragment implements View.OnClickListener {
	XRecyclerView mRecyclerView;
	TextView tv_address, tv_type;
	LinearLayout ll_root;
	RClubFriendAdapter adapter;
	EmptyLayout emptyLayout;
	private PopupWindow mPopWin;

	CityAdapter cityAdapter;
	ProvinceAdapter provinceAdapter;
	List<ProvinceBean> provinceBeanList;

	LinearLayout ll_pop_city_list;
	LinearLayout ll_type;
	ListView lv_rootcategory, lv_childcategory;
	TextView tv_type_01, tv_type_02, tv_type_03;
	LinearLayout poplayout;
	/**
	 * Set to true in the request callback's onStart and back to false in onFinish; the
	 * empty-layout tap handlers start a request only while it is false.
	 */
	boolean isWorking = false;
	/**
	 * Sent with every list request and stays null until a city arrives. initData and the event
	 * handler pass the id through nullStrToEmpty, but the popup stores getId() as is.
	 */
	String cityid;
	int selectOn = 0;   //1 代表地址弹框，2代表选择筛选类型
	int type = 1; //类型 (1:距离最近，2:男，3:女)

	@Override
	public int getLayoutId() {
		return R.layout.fragment_club_friends;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		// Registered here and unregistered in onDestroy; onEventMainThread then receives each
		// ReflashCityEvent on the main thread.
		EventBus.getDefault().register(this);//订阅事件
		tv_type = (TextView) v.findViewById(R.id.tv_type);
		tv_address = (TextView) v.findViewById(R.id.tv_address);
		ll_root = (LinearLayout) v.findViewById(R.id.ll_root);
		emptyLayout = (EmptyLayout) v.findViewById(R.id.top_error_layout);
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING); // 加载中

		// Must run before initData and initListener, because those use tv_type_01..03, which exist
		// only inside the popup layout inflated here.
		initPopupWindow();
		mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLaodingMoreProgressStyle(7);
		mRecyclerView.setLoadingMoreEnabled(true);
	}

	// Called when a ReflashCityEvent is posted
	public void onEventMainThread(ReflashCityEvent event) {
		Logger.i("Test", event.getMsg().getName());
		Logger.i("Test", "文本内容:" + tv_address.getText().toString());
		// Both names are normalised with getCityString before comparing, so an event for the city
		// already shown causes no reload and no change of cityid.
		if (!(StringUtils.getCityString(event.getMsg().getName()))
				.equals(StringUtils.getCityString(tv_address.getText().toString()))) {
			Logger.i("Test", event.getMsg().getName());
			tv_address.setText(StringUtils.getCityString(event.getMsg().getName()));
			cityid = StringUtils.nullStrToEmpty(event.getMsg().getId());
			getNewestList(true);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void initData() {
		super.initData();
		// A saved city sets the label and cityid before the first request; without one, cityid
		// stays null.
		CityBean cityBean = LocationDao.getSelectedCityModel();
		if (cityBean != null) {
			tv_address.setText(StringUtils.getCityString(cityBean.getName()));
			cityid = StringUtils.nullStrToEmpty(cityBean.getId());
		}

		provinceBeanList = AreaDao.getCityGroupByProvince(getActivity());
		// Inserts a CityBean copy of each province at index 0 of its city list. The child list
		// therefore always starts with the province itself, and picking it sends the province id
		// as cityid. A province without cities gets a new list holding only that entry.
		for (ProvinceBean pro : provinceBeanList) {
			List<CityBean> cciList = pro.getCitys();
			if (cciList == null) {
				cciList = new ArrayList<>();
			}
			cciList.add(0, new CityBean(pro.getId(), pro.getName(), pro.getShortname(), pro.getCitycode(),
					pro.getZipcode(), pro.getMergername(), pro.getLng(), pro.getLat(), pro.getPinyin(), pro.getShou(),
					pro.getInitials(), pro.getLeveltype()));
			pro.setCitys(cciList);
		}

		// Type values 1, 2 and 3 match the labels of tv_type_01, tv_type_02 and tv_type_03 in that
		// order.
		type = 1;
		tv_type.setText("距离最近");
		tv_type_01.setText("距离最近");
		tv_type_02.setText("男");
		tv_type_03.setText("女");

		// Starts with no rows. The adapter also keeps the paging state (getPage, getPagesize,
		// getIsLoadOver) that getNewestList reads.
		adapter = new RClubFriendAdapter(getActivity(), null);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_back:
				((MainActivity) getActivity()).switchTo(0);
				break;
			case R.id.tv_address:
				// selectOn tells showPopupWindow and the popup's list listeners which mode is
				// open; both triggers share one popup sized from ll_root.
				selectOn = 1;
				showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
				break;
			case R.id.tv_type:
				selectOn = 2;
				showPopupWindow(ll_root.getWidth(), ll_root.getHeight());
				break;
			case R.id.tv_type_01:
				// Each type option sets type, marks only its own view as selected, updates the
				// label, closes the popup and reloads from page 1.
				type = 1;
				mPopWin.dismiss();
				tv_type.setText("距离最近");
				tv_type_01.setSelected(true);
				tv_type_02.setSelected(false);
				tv_type_03.setSelected(false);
				getNewestList(true);
				break;
			case R.id.tv_type_02:
				type = 2;
				tv_type_01.setSelected(false);
				tv_type_02.setSelected(true);
				tv_type_03.setSelected(false);
				mPopWin.dismiss();
				tv_type.setText("男");
				getNewestList(true);
				break;
			case R.id.tv_type_03:
				type = 3;
				tv_type_01.setSelected(false);
				tv_type_02.setSelected(false);
				tv_type_03.setSelected(true);
				tv_type.setText("女");
				mPopWin.dismiss();
				getNewestList(true);
				break;

			default:
				break;
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		tv_address.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		tv_type_01.setOnClickListener(this);
		tv_type_02.setOnClickListener(this);
		tv_type_03.setOnClickListener(this);
		emptyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isWorking) {
					emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
					getNewestList(true);
				}
			}
		});

		// A pull-down restarts at page 1; reaching the end asks for the adapter's next page with
		// the same filters.
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				getNewestList(true);
			}

			@Override
			public void onLoadMore() {
				getNewestList(false);
			}
		});

		emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isWorking) {
					getNewestList(true);
				}
			}
		});
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		// First load of the list, using whatever cityid and type initData left.
		getNewestList(true);
	}

	/**
	 * 初始化popwindow弹窗
	 */
	private void initPopupWindow() {
		//加载popWindow的布局文件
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

	}

	/**
	 * 显示popWindow
	 *
	 * @param width  显示区域的宽度
	 * @param height 显示区域的高度
	 */
	private void showPopupWindow(int width, int height) {

		// selectOn 2 shows the type options. Any other value shows the province/city lists, with a
		// fresh ProvinceAdapter and an empty city list on each open.
		if (selectOn == 2) {
			ll_type.setVisibility(View.VISIBLE);
			ll_pop_city_list.setVisibility(View.GONE);
		} else {
			ll_type.setVisibility(View.GONE);
			ll_pop_city_list.setVisibility(View.VISIBLE);
			provinceAdapter = new ProvinceAdapter(getActivity(), provinceBeanList);
			lv_rootcategory.setAdapter(provinceAdapter);
			lv_childcategory.setAdapter(null);
		}
		// A new focusable PopupWindow is built on every open, as wide as ll_root and two thirds as
		// tall. For example, 1080 by 1500 gives 1080 by 1000. It is anchored below tv_address even
		// when tv_type opened it.
		mPopWin = new PopupWindow(poplayout, width, height * 2 / 3, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(tv_address, 5, 1);
		mPopWin.update();

		// Listeners are set again on each open. Picking a province fills the child list with its
		// cities, with the province entry first.
		lv_rootcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selectOn == 1) {
					ProvinceBean model = (ProvinceBean) provinceAdapter.getItem(position);
					cityAdapter = new CityAdapter(getActivity(), model.getCitys());
					lv_childcategory.setAdapter(cityAdapter);
				}
			}
		});
		lv_childcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selectOn == 1) {
					// Sets the label to the full city name without getCityString, stores the id,
					// reloads from page 1 and closes the popup.
					CityBean model = (CityBean) cityAdapter.getItem(position);
					tv_address.setText(model.getName()); //TITLE赋值
					cityid = model.getId();
					getNewestList(true);
					mPopWin.dismiss();
				}

			}
		});
	}

	/**
	 * 获取车友列表(服务端拉取)
	 *
	 * @param isreflash 是否刷新，下拉刷新
	 */
	private void getNewestList(boolean isreflash) {
		// A refresh always asks for page 1; otherwise the adapter supplies the next page number.
		// The same cityid and type go with every page, so a changed filter needs a refresh to keep
		// pages consistent.
		ClubTask.getClubUserList(isreflash ? 1 : adapter.getPage(), adapter.getPagesize(), "", cityid, type,
				new ApiCallBack2<List<ClubFriendModel>>() {
					@Override
					public void onStart() {
						super.onStart();
						isWorking = true;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						isWorking = false;
						// Ends only the indicator that matches the kind of request that started
						// this call.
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
						super.onMsgFailure(errMsg);
						emptyLayout.setNoDataContent(errMsg);
						emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
					}

					@Override
					public void onMsgSuccess(List<ClubFriendModel> param) {
						super.onMsgSuccess(param);
						emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT); // 隐藏空布局
						// On refresh, old rows are dropped and load-more is enabled again before
						// the new rows are added. Once the adapter reports that everything is
						// loaded, load-more is switched off. A null or empty list changes nothing
						// here.
						if (param != null && param.size() > 0) {
							if (isreflash) {
								adapter.clear();
								mRecyclerView.setLoadingMoreEnabled(true);
							}
							adapter.addList(param);
							if (adapter.getIsLoadOver()) { // 是否加载完成
								mRecyclerView.setLoadingMoreEnabled(false);
							}
						} else {
							Logger.i("Test", "没有更多数据了");
						}
					}

					@Override
					public void onResultNullOrEmptyList(ApiResult<List<ClubFriendModel>> t) {
						super.onResultNullOrEmptyList(t);
						// An empty first page clears the rows and shows the no-data state. An
						// empty later page only shows a toast and keeps the list.
						if (isreflash) {
							adapter.clear();
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						} else {
							PopupUtil.toast("没有更多数据了");
						}
					}

					@Override
					public void onError2(MyException ex) {
						super.onError2(ex);
						// Leaves a clickable empty layout, whose tap handler reloads from page 1
						// while no request is running.
						emptyLayout.setNoDataContent("获取数据失败,点击重新加载");
						emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
					}
				});

	}

}
