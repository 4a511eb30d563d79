/*
 * Lists displacement entries as plain text rows, each with a right arrow, and reports taps and
 * long presses to the inherited item click listener with the position the row was bound at.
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
import com.zalvazo.car.bean.CarPaiLiangModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 排量
 */
public class RCarPaiLiangAdapter extends MyBaseRecylerViewAdapter<RCarPaiLiangAdapter.ViewHolder> {

	/**
	 * The given list is copied into a fresh one, so a null or empty argument leaves an empty
	 * adapter, and later changes to the caller's list do not reach it.
	 */
	public RCarPaiLiangAdapter(Context c, List newlist) {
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
		final CarPaiLiangModel model = (CarPaiLiangModel) list.get(position);
		viewHolder.tv_title.setText(StringUtils.nullStrToEmpty(model.getChexingname()));
		// The arrow is set on every bind because this item layout is shared with other selectors
		// that show a different status image.
		viewHolder.iv_status.setImageResource(R.drawable.list_arrow_right);

		// No listener is attached when none is set at bind time; a row bound before a listener is
		// set stays silent until it is bound again.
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
					// Returning false does not consume the long press, so the click listener also
					// fires on release.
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
