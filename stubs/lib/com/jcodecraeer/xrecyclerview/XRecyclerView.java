package com.jcodecraeer.xrecyclerview;

// Stands in for the XRecyclerView library (com.jcodecraeer:xrecyclerview): a RecyclerView with a
// pull-down refresh row on top, header views, the adapter's items, then a footer row that shows
// "loading" while the next page loads. Written from the app's callers.

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int TYPE_REFRESH = Integer.MIN_VALUE;
	private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
	private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;// + 序号

	private final List<View> headers = new ArrayList<View>();
	private TextView refreshView;
	private View footView;
	private boolean customFoot;
	private LoadingListener listener;
	private WrapAdapter wrapAdapter;
	private boolean loadingMoreEnabled = true;
	private boolean refreshing;
	private boolean loadingMore;
	private float lastY = -1;
	private int pulled;
	private int refreshHeight;

	public XRecyclerView(Context context) {
		this(context, null);
	}

	public XRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		refreshView = new TextView(context);
		refreshView.setGravity(Gravity.CENTER);
		refreshView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		TextView foot = new TextView(context);
		foot.setGravity(Gravity.CENTER);
		foot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		footView = foot;
	}

	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	/** 样式只有一种，参数不影响显示 */
	public void setRefreshProgressStyle(int style) {
	}

	/** 样式只有一种，参数不影响显示 */
	public void setLaodingMoreProgressStyle(int style) {
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		loadingMoreEnabled = enabled;
		if (!enabled) {
			loadMoreComplete();
		}
	}

	public void addHeaderView(View view) {
		headers.add(view);
		if (wrapAdapter != null) {
			wrapAdapter.notifyDataSetChanged();
		}
	}

	/** 替换默认的“加载中”底部行；这个底部行一直显示 */
	public void addFootView(View view) {
		footView = view;
		customFoot = true;
		if (wrapAdapter != null) {
			wrapAdapter.notifyDataSetChanged();
		}
	}

	public void refreshComplete() {
		refreshing = false;
		// The refresh row collapses at once, while the library's header animates back.
		setRefreshHeight(0, "");
	}

	public void loadMoreComplete() {
		loadingMore = false;
		if (!customFoot) {
			((TextView) footView).setText("");
			setHeight(footView, 0);
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		wrapAdapter = new WrapAdapter(adapter);
		super.setAdapter(wrapAdapter);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// Only a LinearLayoutManager or a subclass of it can trigger onLoadMore here, while the
		// library also handles StaggeredGridLayoutManager.
		if (state != SCROLL_STATE_IDLE || listener == null || !loadingMoreEnabled || loadingMore || refreshing
				|| !(getLayoutManager() instanceof LinearLayoutManager)) {
			return;
		}
		int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
		// 最后一条数据（或底部行）出现时加载下一页
		if (last >= wrapAdapter.getItemCount() - 2 && wrapAdapter.inner.getItemCount() > 0) {
			loadingMore = true;
			if (!customFoot) {
				((TextView) footView).setText("正在加载...");
				setHeight(footView, LayoutParams.WRAP_CONTENT);
			}
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = e.getRawY();
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (lastY == -1) {
			lastY = e.getRawY();
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - lastY;
			lastY = e.getRawY();
			if (!refreshing && listener != null && refreshView.getParent() != null && !canScrollVertically(-1)
					&& (dy > 0 || pulled > 0)) {
				pulled = Math.max(0, pulled + (int) (dy / 2));
				setRefreshHeight(pulled, pulled >= refreshHeight ? "释放立即刷新" : "下拉刷新");
				return true;
			}
			break;
		default:// UP, CANCEL
			lastY = -1;
			if (pulled > 0) {
				boolean refresh = pulled >= refreshHeight;
				pulled = 0;
				if (refresh) {
					refreshing = true;
					setRefreshHeight(refreshHeight, "正在刷新...");
					listener.onRefresh();
				} else {
					setRefreshHeight(0, "");
				}
			}
			// 松手也交给 RecyclerView，好让它回到不拖动的状态
		}
		return super.onTouchEvent(e);
	}

	private void setRefreshHeight(int height, String text) {
		refreshView.setText(text);
		setHeight(refreshView, height);
	}

	private static void setHeight(View v, int height) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		v.setLayoutParams(lp);
	}

	private static class SimpleHolder extends ViewHolder {
		SimpleHolder(View v) {
			super(v);
		}
	}

	/** 刷新行 + 头部 + 原适配器的行 + 底部行；原适配器的变化一律转成 notifyDataSetChanged */
	private class WrapAdapter extends Adapter<ViewHolder> {
		final Adapter inner;

		WrapAdapter(Adapter inner) {
			this.inner = inner;
			inner.registerAdapterDataObserver(new AdapterDataObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeChanged(int start, int count) {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeInserted(int start, int count) {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeRemoved(int start, int count) {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeMoved(int from, int to, int count) {
					notifyDataSetChanged();
				}
			});
		}

		int offset() {
			return 1 + headers.size();
		}

		@Override
		public int getItemCount() {
			return offset() + inner.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_REFRESH;
			}
			if (position < offset()) {
				return TYPE_HEADER + position - 1;
			}
			if (position == getItemCount() - 1) {
				return TYPE_FOOTER;
			}
			return inner.getItemViewType(position - offset());
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View special = null;
			if (viewType == TYPE_REFRESH) {
				special = refreshView;
			} else if (viewType == TYPE_FOOTER) {
				special = footView;
			} else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
				special = headers.get(viewType - TYPE_HEADER);
			}
			if (special == null) {
				return inner.onCreateViewHolder(parent, viewType);
			}
			if (special.getLayoutParams() == null) {
				special.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			return new SimpleHolder(special);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (!(holder instanceof SimpleHolder)) {
				inner.onBindViewHolder(holder, position - offset());
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onViewRecycled(ViewHolder holder) {
			if (!(holder instanceof SimpleHolder)) {
				inner.onViewRecycled(holder);
			}
		}
	}
}
