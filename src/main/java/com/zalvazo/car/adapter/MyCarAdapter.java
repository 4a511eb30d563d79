/*
 * Lists a user's cars grouped under header rows. Each item implements GetItemTypeListener and
 * reports CAR or HEADER; getView inflates one shared layout for both kinds and, by that type,
 * shows either the header text or the car block, binding a CarModel or a CarHeadBean.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.CarHeadBean;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCarAdapter extends MBaseAdapter {
	public static final int CAR = 0;
	public static final int HEADER = 1;

	public MyCarAdapter(Context c, List<GetItemTypeListener> newlist) {
		context = c;
		list = new ArrayList<GetItemTypeListener>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		ViewHolder holder = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_my_car, null);
			holder = new ViewHolder();
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_car_name = (TextView) convertView
					.findViewById(R.id.tv_car_name);
			holder.tv_car_no = (TextView) convertView
					.findViewById(R.id.tv_car_no);
			holder.rl_car = (RelativeLayout) convertView
					.findViewById(R.id.rl_car);
			// New rows start with the header hidden; the switch below sets visibility again on
			// every bind, so a recycled row of either kind is redrawn correctly.
			holder.tv_type.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A type other than CAR or HEADER matches no case and leaves the row as it was last bound.
		switch (type) {
		case CAR:
			holder.tv_type.setVisibility(View.GONE);
			holder.rl_car.setVisibility(View.VISIBLE);
			CarModel model = (CarModel) list.get(position);
			// The name text joins getPinpai and getChexi with a single space.
			holder.tv_car_name.setText(StringUtils.nullStrToEmpty(model
					.getPinpai() + " " + model.getChexi()));
			holder.tv_car_no.setText(StringUtils.nullStrToEmpty(model
					.getChepai()));
			break;
		case HEADER:
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText(((CarHeadBean) getItem(position)).getTitle());
			holder.rl_car.setVisibility(View.GONE);
			break;
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Items must implement GetItemTypeListener and return 0 or 1, the range getViewTypeCount
		// allows; an item of any other class throws ClassCastException here.
		return ((GetItemTypeListener) getItem(position)).getItemType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	class ViewHolder {
		TextView tv_type;
		RelativeLayout rl_car;
		TextView tv_car_name;
		TextView tv_car_no;
	}

	class HeadViewHolder {
		TextView tv_type;
	}

	public interface GetItemTypeListener {
		int getItemType();
	}
}
