/*
 * Shows the customer's cars as rows of plate text, brand and series text, and a checkbox ticked
 * from MBaseAdapter's isItemChecked for that position. It keeps its own copy of the given list in
 * the inherited list field and reuses row views through ViewHolder tags.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家核销时选择顾客车辆：车牌、品牌车系，已选中的行打勾。
 */
public class ZCarSelectAdapter extends MBaseAdapter {

	/**
	 * A null or empty list leaves the adapter with an empty list.
	 */
	public ZCarSelectAdapter(Context c, List<CarModel> newlist) {
		context = c;
		list = new ArrayList<CarModel>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_car_select_item, null);
			holder = new ViewHolder();
			holder.tv_car_no = (TextView) convertView.findViewById(R.id.tv_car_no);
			holder.tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarModel model = (CarModel) list.get(position);
		holder.tv_car_no.setText(StringUtils.nullStrToEmpty(model.getChepai()));
		// Brand and series are joined with one space; e.g. brand "A" and series "B" show as "A B".
		holder.tv_car_name.setText(StringUtils.nullStrToEmpty(model.getPinpai()) + " "
				+ StringUtils.nullStrToEmpty(model.getChexi()));
		// The tick is set on every bind because a recycled view still carries the previous row's
		// state.
		holder.cb_check.setChecked(isItemChecked(position));
		return convertView;
	}

	class ViewHolder {
		TextView tv_car_no;
		TextView tv_car_name;
		CheckBox cb_check;
	}
}
