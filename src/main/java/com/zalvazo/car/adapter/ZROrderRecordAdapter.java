/*
 * RecyclerView version of the order record list, using the same row layout and fields. The product
 * name comes from the first entry of the model's product list, and a tap on a row opens a web
 * page. onCreateViewHolder inflates a row, and the static ViewHolder looks up its views once.
 * onBindViewHolder fills them for each position. The tap opens WebViewActivity titled "订单详情" with
 * the model's url.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.ZOrderRecordModel;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ZROrderRecordAdapter extends MyBaseRecylerViewAdapter<ZROrderRecordAdapter.ViewHolder> {
	
	public ZROrderRecordAdapter(Context c, List<ZOrderRecordModel> newlist) {
		context = c;
		list = new ArrayList<ZOrderRecordModel>();
		if(newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		
		isLoadOver = false;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflating with the parent and attachToRoot false keeps the root's layout params while
		// leaving the attaching to the RecyclerView.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.z_adapter_order_record, viewGroup, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if(list != null && list.size() > 0) {
			final ZOrderRecordModel model = (ZOrderRecordModel) list.get(position);
			// Only position 0 gets the selected marker, and both branches set the image, so
			// recycled holders are reset.
			if(position == 0) {
				holder.iv_logo.setImageResource(R.drawable.z_shop_main_item_round_selected);
			} else {
				holder.iv_logo.setImageResource(R.drawable.z_shop_main_item_round_unselected);
			}
			holder.tv_order_num.setText(StringUtils.nullStrToEmpty(model.getNumber()));
			holder.tv_time.setText(StringUtils.nullStrToEmpty(model.getUsetime()));
			holder.tv_customer_name.setText(StringUtils.nullStrToEmpty(model.getUsername()));
			holder.tv_memo.setVisibility(View.GONE);
			// Only the first product's name is shown. With no products the text is cleared, so a
			// recycled holder does not show another order's product.
			if(model.getProducts() != null && model.getProducts().size() > 0) {
				holder.tv_product_name.setText(StringUtils.nullStrToEmpty(model.getProducts().get(0).getProductname()));
			} else {
				holder.tv_product_name.setText("");
			}
			
			// The listener captures this bind's model and is replaced on every bind, so a recycled
			// holder opens the current order's url.
			holder.rootview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WebViewActivity.start(context, "订单详情", model.getUrl());
				}
			});
		}
	}
	
	/**
	 * Caches the child views once per inflated row; rootview is the whole row and takes the click
	 * listener.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		View rootview;
		ImageView iv_logo;
		TextView tv_order_num;
		TextView tv_time;
		TextView tv_product_name;
		TextView tv_customer_name;
		TextView tv_memo;

		public ViewHolder(View convertView) {
			super(convertView);
			rootview = convertView;
			iv_logo = (ImageView)convertView.findViewById(R.id.iv_logo);
			tv_order_num = (TextView)convertView.findViewById(R.id.tv_order_num);
			tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			tv_product_name = (TextView)convertView.findViewById(R.id.tv_product_name);
			tv_customer_name = (TextView)convertView.findViewById(R.id.tv_customer_name);
			tv_memo = (TextView)convertView.findViewById(R.id.tv_memo);
		}
	}
}
