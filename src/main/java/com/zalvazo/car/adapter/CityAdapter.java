/*
 * List adapter over a copied list of CityBean that shows each city's name in one text row, with an
 * empty string for a null name.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.city.CityBean;
import com.zalvazo.car.R;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择弹窗的右列：所选省份下的城市名称。
 */
public class CityAdapter extends MBaseAdapter {

	public CityAdapter(Context c, List<CityBean> newlist) {
		context = c;
		list = new ArrayList<CityBean>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_area_item, null);
		}
		// There is no view holder, so the text view is looked up on every call, including for
		// reused rows.
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(StringUtils.nullStrToEmpty(((CityBean) list.get(position)).getName()));
		return convertView;
	}
}
