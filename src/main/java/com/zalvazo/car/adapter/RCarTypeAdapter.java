/*
 * Lists vehicle types as text rows and marks the one whose id matches the type passed to the
 * constructor. The selection is fixed at construction; taps only reach the inherited item click
 * listener, and this adapter never changes which row is marked.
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
import com.zalvazo.car.bean.CarTypeModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型
 */
public class RCarTypeAdapter extends MyBaseRecylerViewAdapter<RCarTypeAdapter.ViewHolder> {
	/**
	 * The entry to mark as selected; null leaves every row unmarked. It is compared by id, not by
	 * reference, so an equal copy from a fresh list still matches.
	 */
	CarTypeModel selectedType;
	public RCarTypeAdapter(Context c, List newlist,CarTypeModel selectedType) {
		context = c;
		list = new ArrayList<>();
		this.selectedType = selectedType;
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
		final CarTypeModel model = (CarTypeModel) list.get(position);
		viewHolder.tv_title.setText(StringUtils.nullStrToEmpty(model.getChexingname()));
		// Both branches set the state explicitly because a recycled holder would otherwise keep
		// the selected flag of the row it showed before.
		if(selectedType!=null && selectedType.getId().equals(model.getId()))
			viewHolder.iv_status.setSelected(true);
		else
			viewHolder.iv_status.setSelected(false);

		// Clicks report the position the row was bound at. Rows bound before a listener exists get
		// no listeners.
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
					// False leaves the long press unconsumed, so a normal click follows when the
					// finger lifts.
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
