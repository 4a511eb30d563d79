/*
 * Shows a city list as grouped rows, keying each row's group on the upper-cased first character of
 * its getShou value. getView asks getSectionForPosition for the row's group and
 * getPositionForSection for where that group starts, and it shows the letter header only when the
 * two agree. The constructor copies the given cities into a new list held in the inherited list
 * field, so later changes to the caller's list don't reach the adapter.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bigkoo.pickerview.city.CityBean;
import com.zalvazo.car.R;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表（按拼音首字母分组），每组第一行显示字母标题；getPositionForSection 供侧边字母栏定位。
 */
public class SortAdapter extends MBaseAdapter implements SectionIndexer {

	/**
	 * A null or empty list leaves the adapter with an empty list, never a null one.
	 */
	public SortAdapter(Context c, List<CityBean> newlist) {
		context = c;
		list = new ArrayList<CityBean>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_sort_item, null);
			holder = new ViewHolder();
			holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityBean model = (CityBean) list.get(position);
		// 该行是本字母组的第一行时显示字母标题
		if (position == getPositionForSection(getSectionForPosition(position))) {
			// The header shows only on a group's first row, so the list must be sorted by letter
			// for each letter to head one block; e.g. with letters B, B, C, rows 0 and 2 show
			// headers and row 1 hides it.
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText(StringUtils.nullStrToEmpty(model.getShou()).toUpperCase());
		} else {
			// GONE rather than INVISIBLE, so other rows take no space for the header, and a
			// recycled view that showed a header is reset.
			holder.tv_catalog.setVisibility(View.GONE);
		}
		holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getName()));
		return convertView;
	}

	/**
	 * 某一行所属分组：拼音首字母的大写字符（无首字母时为 0）
	 */
	@Override
	public int getSectionForPosition(int position) {
		String letter = ((CityBean) list.get(position)).getShou();
		// Example: a getShou of "shanghai" gives 'S', which is 83; a blank value gives 0.
		return StringUtils.isNotBlank(letter) ? letter.toUpperCase().charAt(0) : 0;
	}

	/**
	 * 某字母第一次出现的位置，没有则为 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top, so the first match wins; e.g. section 'S' over letters B, S, S
		// returns 1.
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	class ViewHolder {
		TextView tv_catalog;
		TextView tv_title;
	}
}
