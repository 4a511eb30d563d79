/*
 * Shows the user's cars in a pull-to-refresh list whose rows can be swiped to delete. Tapping a
 * car either opens it for editing or hands it back to the caller, depending on the int that
 * initData reads. Every load goes through getHonorList, which rebuilds the adapter as a
 * default-car header with the first car, then an other-cars header with the rest. The refresh
 * listener and onActivityResult trigger that reload, and each load's onFinish stamps the update
 * time and ends the refresh animation.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipemenuListView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.MyCarAdapter;
import com.zalvazo.car.bean.CarHeadBean;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.DateUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.SScreen;

import java.util.List;

public class MyCarListActivity extends BaseTitleActivity {

	PullToRefreshSwipemenuListView pullToRefreshSwipemenuListView;
	SwipeMenuListView slv;
	EmptyLayout emptyLayout;
	/**
	 * Overwritten in initData, so the initial 1 holds only until then. With 1, a tapped car opens
	 * in AddCarActivity; with any other value it is returned to the caller as the "carmodel"
	 * extra.
	 */
	int comefrom = 1;//0，选择车牌，1跳转到添加车辆页面

	MyCarAdapter adapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 is used both by the add button and by the item tap into AddCarActivity.
		// Both 1000 and 3001 reload the list, and only when the result is RESULT_OK.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			getHonorList();
		} else if (requestCode == 3001 && resultCode == RESULT_OK) {
			getHonorList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview_with_menu);
	}

	@Override
	public void initView() {
		super.initView();
		pullToRefreshSwipemenuListView = (PullToRefreshSwipemenuListView) findViewById(R.id.pullToRefreshSwipemenuListView);
		slv = (SwipeMenuListView) pullToRefreshSwipemenuListView.getRefreshableView();
		pullToRefreshSwipemenuListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		emptyLayout = (EmptyLayout) getLayoutInflater().inflate(R.layout.view_empty, null);
		pullToRefreshSwipemenuListView.setEmptyView(emptyLayout);

		//设置侧滑删除菜单
		slv.setMenuCreator(new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				int menuViewType = menu.getViewType();
				// Only rows of view type 0 get the red 80 dp delete item; rows of other types get
				// an empty menu.
				if (menuViewType == 0) {
					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(MyCarListActivity.this);
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
					// set item width
					deleteItem.setWidth(SScreen.getInstance().dpToPx(80));
					deleteItem.setTitle("删除");
					deleteItem.setTitleColor(getResources().getColor(R.color.white));
					deleteItem.setTitleSize(18);
					// add to menu
					menu.addMenuItem(deleteItem);
				}
			}
		});
	}

	@Override
	public void initData() {
		comefrom = ActivityUtil.getIntParam(this, 0);
		adapter = new MyCarAdapter(this, null);
		pullToRefreshSwipemenuListView.setAdapter(adapter);
		pullToRefreshSwipemenuListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshSwipemenuListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");

		// getHonorList has no caller here besides the refresh listener and onActivityResult, so
		// the first load comes from the refresh this pull starts 500 ms after setup.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshSwipemenuListView.smoothScrollPull();
			}
		}, 500);
	}

	@Override
	public void initListener() {
		super.initListener();
		setRightImg(R.drawable.my_car_top_menu_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.startForResult(MyCarListActivity.this, CarBrandActivity.class, 1000, 0);
			}
		});

		pullToRefreshSwipemenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The row id, not the position, is used as the adapter index, and a negative id is
				// ignored.
				if (id >= 0) {
					CarModel model = (CarModel) adapter.getItem((int) id);
					if (comefrom == 1) {
						// With comefrom 1, a null item opens nothing. The edit screen is started
						// under request 1000, so a successful edit reloads the list.
						if (model != null)
							ActivityUtil.startForResult(MyCarListActivity.this, AddCarActivity.class, 1000, 1, model);
					} else {
						Intent intent = new Intent();
						intent.putExtra("carmodel", model);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});

		pullToRefreshSwipemenuListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getHonorList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both pull directions call the same full reload.
				getHonorList();
			}
		});

		//删除车辆
		slv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The position is captured for the success callback, which removes that row
				// locally instead of reloading the list.
				if (position >= 0) {
					final CarModel model = (CarModel) adapter.getItem(position);
					UserTask.deleteCar(model.getId(), new ApiCallBack2<Status>() {
						@Override
						public void onStart() {
							super.onStart();
							showWaitDialog("正在删除");
						}

						@Override
						public void onMsgSuccess(Status param) {
							super.onMsgSuccess(param);
							PopupUtil.toast("删除成功");
							adapter.removeItem(position);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							hideWaitDialog();
						}
					});
				}
				return false;
			}
		});
	}

	private void onFinishLoad() {
		// Called from each load's onFinish. It writes the current time into the pull header and
		// ends the refresh animation.
		pullToRefreshSwipemenuListView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
		pullToRefreshSwipemenuListView.onRefreshComplete();
	}

	private void getHonorList() {
		UserTask.getMyAllCar(new ApiCallBack2<List<CarModel>>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				onFinishLoad();
			}

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(List<CarModel> param) {
				super.onMsgSuccess(param);
				adapter.clear();
				if (param != null && param.size() > 0) {
					// The list is cleared on every reply, so an empty reply leaves no old rows
					// on screen.
					adapter.addItem(new CarHeadBean("默认车辆"));
					adapter.addItem(param.get(0));
					// For a reply [A, B, C] the rows are: default-car header, A, other-cars
					// header, B, C. A reply [A] gives just the first header and A. remove(0)
					// changes the reply list itself before addList.
					if (param.size() > 1) {
						param.remove(0);
						adapter.addItem(new CarHeadBean("其他车辆"));
						adapter.addList(param);
					}
					pullToRefreshSwipemenuListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					//没有更多数据 了
					Logger.i("Test", "没有更多数据了");
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<CarModel>> result) {
				super.onResultNullOrEmptyList(result);
				// For a null or empty result, the rows are cleared and the empty view switches to
				// its no-data state with a message.
				adapter.clear();
				emptyLayout.setNoDataContent("没有获取到数据！");
				emptyLayout.setErrorType(EmptyLayout.NODATA);
			}
		});
	}
}
