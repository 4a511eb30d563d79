/*
 * Shows the products of an order as list rows, each with name, quantity and, depending on the type
 * chosen at construction, a price. The constructor copies the given models into the inherited
 * list. getView reuses a recycled row through its tagged ViewHolder and fills it from the model at
 * that position.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.OrderProductModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderProductAdapter extends MBaseAdapter {

	/**
	 * 0 shows the price, 1 hides it; any other value leaves the price view's visibility as the
	 * recycled row last had it.
	 */
	int type = 0;

	public OrderProductAdapter(Context c, int type, List<OrderProductModel> newlist) {
		this.context = c;
		this.type = type;
		this.list = new ArrayList<Object>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		this.isLoadOver = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in the tag, so rebinding a
		// recycled row skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_order_product_item, null);
			holder.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.tv_product_num = (TextView) convertView
					.findViewById(R.id.tv_product_num);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			// The list must hold only OrderProductModel instances or this cast fails.
			OrderProductModel model = (OrderProductModel) list.get(position);
			holder.tv_product_name.setText(StringUtils.nullStrToEmpty(model
					.getProductname()));
			// A count of 3 renders as "x 3".
			holder.tv_product_num.setText("x "
					+ String.valueOf(model.getCounts()));
			if (type == 0) {
				holder.tv_price.setVisibility(View.VISIBLE);
				holder.tv_price.setText("￥" + model.getPrice());
			} else if (type == 1) {
				holder.tv_price.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_product_name;
		TextView tv_product_num;
		TextView tv_price;
	}
}
