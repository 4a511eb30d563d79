/*
 * List adapter for vouchers that shows a title, a price and a check box on each row. The voucher
 * list is copied at construction. Each row's check state comes from the base adapter's
 * isItemChecked, so changing the selection there and refreshing the list updates the boxes.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.DiYongQuanModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单时可用的抵用券列表（单选），选中行的勾选框打勾。
 */
public class DiYongQuanSelectAdapter extends MBaseAdapter {

	public DiYongQuanSelectAdapter(Context c, List<DiYongQuanModel> newlist) {
		context = c;
		list = new ArrayList<DiYongQuanModel>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_diyongquan_select_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiYongQuanModel model = (DiYongQuanModel) list.get(position);
		holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getTitle()));
		// The amount is appended after a yuan sign as it is, with no formatting.
		holder.tv_price.setText("￥" + model.getJine());
		// Set on every bind so a recycled row never keeps the box state of the row it showed
		// before.
		holder.cb_check.setChecked(isItemChecked(position));
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_price;
		CheckBox cb_check;
	}
}
