/*
 * RecyclerView counterpart of the ListView base adapter: the same untyped list, paging counters
 * and checked-position bookkeeping, plus an item click listener that subclasses can call from
 * their bound views. The onCreateViewHolder and onBindViewHolder bodies here return null and do
 * nothing, so a subclass must override both to show rows. addList advances page and marks
 * isLoadOver after a short page; clear resets page and isLoadOver and empties the list, but unlike
 * the ListView base it leaves checkedList as it is.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyBaseRecylerViewAdapter<T extends RecyclerView.ViewHolder> extends
		RecyclerView.Adapter<T> {
	public Context context;
	public List list;
	int pagesize = 20;
	int page = 1;
	int pageStart = 1;
	boolean isLoadOver;
	List<Integer> checkedList;
	int maxLimit = Integer.MAX_VALUE;
	int minLimit = 0;
	public OnItemClickLitener mOnItemClickLitener;

	/**
	 * Callback pair for taps and long presses, given the touched view and its adapter position.
	 */
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPage() {
		// Page number derived from the item count: 40 items with pagesize 20 gives 3, the next
		// page to request.
		return list.size() / pagesize + 1;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void clear() {
		page = pageStart;
		isLoadOver = false;
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	public void removeItem(int postion) {
		if (list != null) {
			// postion must lie within 0..size-1 or remove throws; afterwards every position from
			// postion on is reported changed.
			list.remove(postion);
			notifyDataSetChanged();
			notifyItemRangeChanged(postion, getItemCount());
		}
	}

	public boolean getIsLoadOver() {
		return isLoadOver;
	}

	public void addList(List newlist) {
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
			notifyDataSetChanged();
			page++;
			if (newlist.size() < pagesize) {
				isLoadOver = true;
			}
		}
	}

	/**
	 * Inserts a page at postion and shifts later items: with 5 items, addList(0, three items) puts
	 * them at 0..2 and the old ones at 3..7. Paging is updated as in the appending overload.
	 */
	public void addList(int postion, List newlist) {
		if (newlist != null && newlist.size() > 0) {
			list.addAll(postion, newlist);
			notifyDataSetChanged();
			notifyItemRangeChanged(postion, getItemCount());
			page++;
			if (newlist.size() < pagesize) {
				isLoadOver = true;
			}
		}
	}

	public void addItem(Object item) {
		list.add(item);
		notifyDataSetChanged();
	}

	public void addItem(int postion, Object item) {
		list.add(postion, item);
		notifyDataSetChanged();
	}

	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setMaxCheckLimit(int limit) {
		maxLimit = limit;
	}

	public void setMinCheckLimit(int limit) {
		minLimit = limit;
	}

	public void check(int position) {
		if (checkedList == null) {
			checkedList = new ArrayList<Integer>();
		}
		// With maxLimit 0 checks are ignored; at the limit the first-checked position is evicted,
		// e.g. maxLimit 2 with [1, 4] and check(6) gives [4, 6].
		if (maxLimit != 0) {
			if (!checkedList.contains(position)) {
				if (checkedList.size() == maxLimit) {
					checkedList.remove(0);
				}
				checkedList.add(position);
			}
			notifyDataSetChanged();
		}
	}

	public void uncheck(int position) {
		if (checkedList != null && checkedList.size() > minLimit)
			checkedList.remove(new Integer(position));
		notifyDataSetChanged();
	}

	public void toggleCheck(int position) {
		if (!isItemChecked(position))
			check(position);
		else
			uncheck(position);
	}

	public boolean isItemChecked(int position) {

		return checkedList != null ? checkedList.contains(position) : false;
	}

	public List<Integer> getCheckedList() {
		List<Integer> cList;
		if (checkedList == null)
			cList = new ArrayList<Integer>();
		else {
			cList = new ArrayList<Integer>(checkedList);
			Collections.sort(cList);
		}
		return cList;
	}

	public List getCheckedItems() {
		List cList;
		if (checkedList == null)
			cList = new ArrayList<Integer>();
		else {
			cList = new ArrayList();
			for (Integer i : checkedList) {
				cList.add(getItem(i));
			}
		}
		return cList;
	}

	public <T> List<T> getCheckedItems(List<T> items) {
		List<T> cList;
		if (checkedList == null)
			cList = new ArrayList<T>();
		else {
			cList = new ArrayList();
			for (Integer i : checkedList) {
				cList.add(items.get(i));
			}
		}
		return cList;
	}

	public void checkAll() {
		if (checkedList == null) {
			checkedList = new ArrayList<Integer>();
		}
		checkedList.clear();
		int l = getCount();
		for (int i = 0; i < l; i++) {
			checkedList.add(i);
		}
		notifyDataSetChanged();
	}

	public void uncheckAll() {
		if (checkedList != null)
			checkedList.clear();
		notifyDataSetChanged();
	}

	@Override
	public T onCreateViewHolder(ViewGroup viewGroup, int i) {
		return null;
	}

	@Override
	public void onBindViewHolder(final T t, final int i) {

	}

	@Override
	public int getItemCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}
}
