/*
 * Base ListView adapter holding an untyped item list, paging state and a set of checked positions;
 * subclasses fill context and list in their constructors and supply getView. Callers append each
 * fetched page with addList, which advances page and sets isLoadOver once a page comes back short,
 * and reset everything with clear. The check methods keep positions in checkedList in the order
 * they were checked, bounded by maxLimit and minLimit, and each change asks the list to redraw.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MBaseAdapter extends BaseAdapter {
	public Context context;
	public List list;
	int pagesize = 20;
	int page = 1;
	int pageStart = 1;
	boolean isLoadOver;
	List<Integer> checkedList;
	int maxLimit = Integer.MAX_VALUE;
	int minLimit = 0;

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPage() {
		// Derived from the item count, not from the page field: 45 items with pagesize 20 gives
		// 45/20+1 = 3.
		return list.size() / pagesize + 1;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void clear() {
		page = pageStart;
		list.clear();
		if (checkedList != null)
			checkedList.clear();
		isLoadOver = false;
		notifyDataSetChanged();
	}

	public void removeItem(int postion) {
		if (list != null) {
			list.remove(postion);
			notifyDataSetChanged();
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
			// A short page ends loading: 12 new items with pagesize 20 sets isLoadOver, while a
			// null or empty page changes nothing at all.
			if (newlist.size() < pagesize) {
				isLoadOver = true;
			}
		}
	}

	public void addItem(Object item) {
		list.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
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
		// A maxLimit of 0 turns checking off. At the limit the earliest checked position is
		// dropped, so with maxLimit 1, checking 5 while 3 is checked leaves only 5.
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
		// Removal is refused while no more than minLimit positions are checked; boxing the
		// position makes remove match the element, not an index.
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
}
