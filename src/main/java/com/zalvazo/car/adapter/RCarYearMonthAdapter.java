/*
 * Lists production year and month pairs as text rows with a right arrow and reports taps and long
 * presses to the inherited item click listener. The list passed in is copied, so a null or empty
 * list gives an empty adapter.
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
import com.zalvazo.car.bean.CarYearMonthModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产日期
 */
public class RCarYearMonthAdapter extends MyBaseRecylerViewAdapter<RCarYearMonthAdapter.ViewHolder> {

	public RCarYearMonthAdapter(Context c, List newlist) {
		context = c;
		list = new ArrayList<>();
		if (newlist != null && newlist.size() > 0)
			list.addAll(newlist);
		isLoadOver = false;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.adapter_car_type_select, viewGroup, false);

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		final CarYearMonthModel model = (CarYearMonthModel) list.get(position);
		// Builds the caption from the two fields; a model with year 2015 and month 6 shows
		// "2015年6月生产".
		viewHolder.tv_title.setText(StringUtils.nullStrToEmpty(model.getYear() + "年" + model.getMonth() + "月生产"));
		// Set on every bind because the item layout is shared with adapters that show a different
		// status image there.
		viewHolder.iv_status.setImageResource(R.drawable.list_arrow_right);

		// Listeners exist only when a click listener was set before binding. They report the
		// position captured at bind time.
		if (mOnItemClickLitener != null) {
			viewHolder.rootview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = viewHolder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(viewHolder.rootview, position);
				}
			});

			viewHolder.rootview.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int pos = viewHolder.getLayoutPosition();
					mOnItemClickLitener.onItemLongClick(viewHolder.rootview, position);
					// False does not consume the long press, so the click listener also fires on
					// release.
					return false;
				}
			});
		}

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public View rootview;
		public ImageView iv_status;
		public TextView tv_title;

		public ViewHolder(View view) {
			super(view);
			this.rootview = view;
			iv_status = (ImageView) view.findViewById(R.id.iv_status);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
		}
	}
}
