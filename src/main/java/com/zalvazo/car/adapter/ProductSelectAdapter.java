/*
 * Renders a list of products, each row showing a name, a detail line, a headline price and a
 * status image that toggles whether the row is checked. Check state lives in the inherited
 * MBaseAdapter and is read and changed through isItemChecked, check and uncheck. Each tap flips
 * that state and then reports the product and its new state to the OnItemSelectListener given to
 * the constructor. Which price is the headline depends on UserDao.getUserType() at the time the
 * row is bound.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectAdapter extends MBaseAdapter {
	
	public OnItemSelectListener itemSelectedListener;

	/**
	 * Copies the incoming products into a fresh ArrayList, so later changes to newlist don't reach
	 * the adapter; a null or empty newlist leaves the adapter empty.
	 */
	public ProductSelectAdapter(Context context, List<ProductModel> newlist,OnItemSelectListener itemSelectedListener) {
		super();
		this.context = context;
		this.list = new ArrayList<ProductModel>();
		this.itemSelectedListener=itemSelectedListener;
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated only when none is handed in, and the ViewHolder
		// stored as its tag saves repeated findViewById calls on reused rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_product_select, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_price_title=(TextView) convertView.findViewById(R.id.tv_price_title);
			holder.iv_status = (ImageView) convertView
					.findViewById(R.id.iv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			ProductModel model = (ProductModel) list.get(position);
			holder.tv_title.setText(StringUtils.isNotBlank(model
					.getProductname()) ? model.getProductname() : "");
			holder.tv_detail.setText(StringUtils.isNotBlank(model
					.getDescription()) ? model.getDescription()
					: "");
			// A user type above 0 puts price_vip in the headline and price_pt in the detail line;
			// otherwise the two swap. Both branches replace the description text set just above.
			if (UserDao.getUserType() > 0) {
				holder.tv_detail.setText("平台价￥" + model.getPrice_pt());
				holder.tv_price_title.setText("会员价");
				holder.tv_price.setText("￥" + model.getPrice_vip());
			} else {
				holder.tv_detail.setText("会员价￥" + model.getPrice_vip());
				holder.tv_price_title.setText("平台价");
				holder.tv_price.setText("￥" + model.getPrice_pt());
			}
			if (isItemChecked(position))
				holder.iv_status.setSelected(true);
			else
				holder.iv_status.setSelected(false);
			// A new listener is attached on every bind so a recycled status image reports the
			// position it now shows, not the one it was first inflated for.
			holder.iv_status.setOnClickListener(new SelectListener(position));
		}

		return convertView;
	}

	
	
	static class ViewHolder {
		TextView tv_title;
		TextView tv_detail;
		TextView tv_price;
		TextView tv_price_title;
		ImageView iv_status;
	}
	
	class SelectListener implements View.OnClickListener {
		private int position;

		public SelectListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The current state is read before it is flipped, so the callback receives the state
			// after the tap: true when the row has just become checked.
			ProductModel model=(ProductModel) getItem(position);
			if (isItemChecked(position)) {
				uncheck(position);
				if (itemSelectedListener != null)
					itemSelectedListener.onItemSelect(position, model,false);
			} else {
				check(position);
				if (itemSelectedListener != null)
					itemSelectedListener.onItemSelect(position, model,true);
			}
		}

	}
	
	public static interface OnItemSelectListener {
		public void onItemSelect(int position,ProductModel model,boolean isChecked);
	}
	
}
