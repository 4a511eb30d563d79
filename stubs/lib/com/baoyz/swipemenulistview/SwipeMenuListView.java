package com.baoyz.swipemenulistview;

// Stands in for SwipeMenuListView (com.baoyz.swipemenulistview): a ListView whose rows get a menu
// of buttons on the right, made by the SwipeMenuCreator. Swiping a row left (or a long press) shows
// its menu, swiping right hides it; a button click goes to the OnMenuItemClickListener.

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** 返回 false 时菜单关闭 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private MenuAdapter menuAdapter;
	private int openPosition = -1;
	private float downX, downY;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A long press toggles the row's menu here, while the library's list has no long-press
		// handler of its own.
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				openMenu(position == openPosition ? -1 : position);
				return true;
			}
		});
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
		super.setAdapter(menuAdapter);
	}

	private void openMenu(int position) {
		openPosition = position;
		if (menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			int position = pointToPosition((int) downX, (int) downY);
			// Past this threshold the menu shows or hides all at once, while the library's list
			// slides the row along with the finger.
			if (Math.abs(dx) > 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > 2 * Math.abs(ev.getY() - downY) && position != INVALID_POSITION) {
				if (dx < 0 && openPosition != position) {
					openMenu(position);
				} else if (dx > 0 && openPosition == position) {
					openMenu(-1);
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 每行：原适配器的 View + 右侧菜单（只有打开的那一行显示） */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return inner.isEnabled(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			View oldContent = row == null ? null : row.getChildAt(0);
			View content = inner.getView(position, oldContent, parent);
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.addView(new View(getContext()));
				row.addView(new LinearLayout(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			if (content != oldContent) {
				row.removeViewAt(0);
				row.addView(content, 0, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			}
			LinearLayout menuBox = (LinearLayout) row.getChildAt(1);
			menuBox.removeAllViews();
			// The creator runs on every bind of the open row and only for that row, while the
			// library calls it once for each new row view, for every row.
			if (position == openPosition && menuCreator != null) {
				final SwipeMenu menu = new SwipeMenu();
				menu.setViewType(inner.getItemViewType(position));
				menuCreator.create(menu);
				for (int i = 0; i < menu.getMenuItems().size(); i++) {
					int width = menu.getMenuItems().get(i).width;
					menuBox.addView(newButton(menu, position, i), new LinearLayout.LayoutParams(width > 0 ? width : -2, -1));
				}
			}
			return row;
		}

		private View newButton(final SwipeMenu menu, final int position, final int index) {
			SwipeMenuItem item = menu.getMenuItems().get(index);
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.title);
			button.setTextColor(item.titleColor);
			if (item.titleSize > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			}
			button.setBackgroundDrawable(item.background);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
						openMenu(-1);
					}
				}
			});
			return button;
		}
	}
}
