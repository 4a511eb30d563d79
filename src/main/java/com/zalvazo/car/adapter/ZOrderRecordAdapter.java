/*
 * Shows order records in a list view, reusing rows through a ViewHolder kept in the view tag. Each
 * bind sets the order number, use time, product name and user name, with nulls turned into empty
 * strings. It also hides the memo line. Only the first row gets the selected round marker, and
 * every other row gets the unselected one.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.ZOrderRecordModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ZOrderRecordAdapter extends MBaseAdapter{
	
	public ZOrderRecordAdapter(Context c, List<ZOrderRecordModel> newlist) {
		context = c;
		list = new ArrayList<ZOrderRecordModel>();
		if(newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		
		isLoadOver = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent ignores the layout params declared on the item's root
			// view.
			convertView = LayoutInflater.from(context).inflate(R.layout.z_adapter_order_record, null);
			holder.iv_logo = (ImageView)convertView.findViewById(R.id.iv_logo);
			holder.tv_order_num = (TextView)convertView.findViewById(R.id.tv_order_num);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_product_name = (TextView)convertView.findViewById(R.id.tv_product_name);
			holder.tv_customer_name = (TextView)convertView.findViewById(R.id.tv_customer_name);
			holder.tv_memo = (TextView)convertView.findViewById(R.id.tv_memo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(list != null && list.size() > 0) {
			ZOrderRecordModel model = (ZOrderRecordModel) list.get(position);
			// Both branches set the marker, so a view that was row 0 loses the selected marker
			// when it is reused further down.
			if(position == 0) {
				holder.iv_logo.setImageResource(R.drawable.z_shop_main_item_round_selected);
			} else {
				holder.iv_logo.setImageResource(R.drawable.z_shop_main_item_round_unselected);
			}
			holder.tv_order_num.setText(StringUtils.nullStrToEmpty(model.getNumber()));
			holder.tv_time.setText(StringUtils.nullStrToEmpty(model.getUsetime()));
			holder.tv_product_name.setText(StringUtils.nullStrToEmpty(model.getProductname()));
			holder.tv_customer_name.setText(StringUtils.nullStrToEmpty(model.getUsername()));
			// The memo line is hidden on every bind and never filled here.
			holder.tv_memo.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	class ViewHolder {
		ImageView iv_logo;
		TextView tv_order_num;
		TextView tv_time;
		TextView tv_product_name;
		TextView tv_customer_name;
		TextView tv_memo;
	}
}
