/*
 * Shows a paged list of car-care news items in a pull-to-refresh list and opens a tapped item's
 * web link. initView wires the list and its empty view, initData installs an empty NewsAdapter and
 * starts a pull, and initListener routes pull-down to a reload of page 1 and pull-up or reaching
 * the last row to the adapter's next page. Every request goes through getHonorList, whose callback
 * appends results to the adapter and narrows the pull mode to pull-down only once the adapter
 * reports that no more pages remain.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.NewsAdapter;
import com.zalvazo.car.bean.NewsModel;
import com.zalvazo.car.net.MainPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.DateUtil;
import com.zalvazo.car.util.Logger;

import java.util.List;

public class KeepCarKnowledgeActivity extends BaseTitleActivity {
	PullToRefreshListView plv;
	ListView lv;
	NewsAdapter adapter;
	EmptyLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview_pulltoreflash);
	}

	@Override
	public void initView() {
		super.initView();
		plv = (PullToRefreshListView) findViewById(R.id.plv);
		lv = plv.getRefreshableView();
		plv.setMode(Mode.PULL_FROM_START);
		// Inflated without a parent and handed to plv, which shows it while the list has no rows;
		// getHonorList later switches it to its no-data state.
		emptyLayout = (EmptyLayout) getLayoutInflater().inflate(R.layout.view_empty, null);
		plv.setEmptyView(emptyLayout);
	}

	@Override
	public void initData() {
		setTopTxt("养车小常识");
		adapter = new NewsAdapter(this, null);
		plv.setAdapter(adapter);
		// Widened from the pull-down-only mode set in initView so pull-up paging works;
		// getHonorList narrows it back when the adapter reports the last page.
		plv.setMode(Mode.BOTH);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		// No load is issued directly here; getHonorList runs only from the listeners set in
		// initListener, so the first page depends on this pull reaching them.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				plv.smoothScrollPull();
			}
		}, 500);
	}

	@Override
	public void initListener() {
		super.initListener();
		plv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
				// Header rows of a ListView report a negative id and are skipped; the id is then
				// cast and used as the adapter index, so it relies on the adapter's ids matching
				// item positions.
				if (id >= 0) {
					NewsModel model = (NewsModel) KeepCarKnowledgeActivity.this.adapter.getItem((int) id);
					if (model != null && model.getUrl() != null && model.getUrl().startsWith("http")) {
						WebViewActivity.start(KeepCarKnowledgeActivity.this, "", model.getUrl(), true, model.getImgpath(), model.getTitle(), model
								.getDescription());
					}
				}
			}
		});
		plv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Guarded by the adapter's load-over flag so reaching the end stops requesting
				// once the final page has arrived; pull-up has no such check but is turned off by
				// the mode switch in getHonorList.
				if (!adapter.getIsLoadOver())
					getHonorList(false);
			}
		});
		plv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getHonorList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getHonorList(false);
			}

		});

	}

	/**
	 * Runs from onFinish of every request, success or not, so the refresh indicator always ends
	 * and the label shows the time of the latest attempt.
	 */
	private void onFinishLoad() {
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
		plv.onRefreshComplete();
	}

	/**
	 * Loads one page: isreflash true asks for page 1 and, on a non-empty result, clears the
	 * adapter before adding; false asks for adapter.getPage() and appends. For example, a
	 * pull-down with five rows shown requests page 1 and replaces those five with the new results.
	 */
	private void getHonorList(final boolean isreflash) {
		MainPageTask.getCarKnowledge(isreflash ? 1 : adapter.getPage(), adapter.getPagesize(), new ApiCallBack2<List<NewsModel>>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			public void onFinish() {
				super.onFinish();
				onFinishLoad();
			}

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(List<NewsModel> param) {
				super.onMsgSuccess(param);
				if (param != null && param.size() > 0) {
					if (isreflash) {
						adapter.clear();
						plv.setMode(Mode.BOTH);
					}
					adapter.addList(param);
					// Checked after adding, so a short final page switches to pull-down only at
					// once.
					if (adapter.getIsLoadOver()) {
						plv.setMode(Mode.PULL_FROM_START);
					}
				} else {
					// An empty page is only logged; the rows already shown and the pull mode stay
					// as they were.
					Logger.i("Test", "没有更多数据了");
				}
			};

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<NewsModel>> result) {
				super.onResultNullOrEmptyList(result);
				// Only a refresh changes the empty view; a failed next-page load leaves the
				// existing rows alone.
				if (isreflash) {
					emptyLayout.setNoDataContent("没有获取到数据！");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
		});
	}
}
