/*
 * Lists coupons for one of four tabs chosen by type: not yet exchanged (0), exchanged (1), used
 * (2) and expired (3). getView fills the title, content, needed points and background colour from
 * each model, then picks the date line and button label by type. Button clicks go to a
 * SelectListener. It hands the row's position and model to the OnItemSelectListener passed to the
 * constructor, with isSelect always true.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.YouHuiQuanModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class YouHuiQuanDuiHuanAdapter extends MBaseAdapter{

	/**
	 * The tab type that getView reads. setType only stores it, so rows already drawn keep their
	 * old look until they are bound again.
	 */
	int type = 0;
	public OnItemSelectListener itemSelectedListener;
	
	public YouHuiQuanDuiHuanAdapter(Context c, List<YouHuiQuanModel> newlist, OnItemSelectListener itemSelectedListener) {
		context = c;
		list = new ArrayList<YouHuiQuanModel>();
		this.itemSelectedListener = itemSelectedListener;
		if(newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		
		isLoadOver = false;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_youhuiquan_duihuan, null);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_detail = (TextView)convertView.findViewById(R.id.tv_detail);
			holder.tv_jifen = (TextView)convertView.findViewById(R.id.tv_jifen);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.btn_duihuan = (Button)convertView.findViewById(R.id.btn_duihuan);
			holder.rl_content = (RelativeLayout)convertView.findViewById(R.id.rl_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(list != null && list.size() > 0) {
			YouHuiQuanModel model = (YouHuiQuanModel) list.get(position);
			holder.tv_title.setText(StringUtils.isNotBlank(model.getTitle()) ? model.getTitle() : "");
			holder.tv_detail.setText(StringUtils.isNotBlank(model.getContent()) ? model.getContent() : "");
			holder.btn_duihuan.setVisibility(View.VISIBLE);
			holder.tv_jifen.setText("所需积分:" + model.getPoints());
			holder.btn_duihuan.setVisibility(View.VISIBLE);
			// parseColor needs a string such as "#RRGGBB" or "#AARRGGBB" and throws
			// IllegalArgumentException otherwise.
			holder.rl_content.setBackgroundColor(Color.parseColor(model.getBgcolor()));
			// The button ends hidden here and only case 0 shows it again, so in types 1 to 3 it
			// stays hidden whatever its label.
			holder.btn_duihuan.setVisibility(View.GONE);
			// A type outside 0 to 3 leaves the time text and button label as the recycled view
			// last had them.
			switch(type) {
				// 未兑换
				case 0:
					// Case 0 shows validity as a number of days; for example, youxiao 30 gives
					// "有效期:30天有效". Cases 1 and 3 show the end time instead.
					holder.tv_time.setText("有效期:"+model.getYouxiao()+"天有效");
					holder.btn_duihuan.setText("兑换");
					holder.btn_duihuan.setVisibility(View.VISIBLE);
					break;
				// 已兑换
				case 1:
					holder.tv_time.setText("有效期至:"+model.getEndtime());
					holder.btn_duihuan.setText("使用");
					break;
				//已使用
				case 2:
					holder.tv_time.setText("使用时间:"+model.getUsetime());
					holder.btn_duihuan.setText("已使用");
					break;
				//已过期
				case 3:
					holder.tv_time.setText("有效期至:"+model.getEndtime());
					holder.btn_duihuan.setText("已过期");
					break;
			}
			// A new listener is set on every bind with the current position, so a reused view
			// reports the right row.
			holder.btn_duihuan.setOnClickListener(new SelectListener(position));
		}

		return convertView;
	}
	
	class ViewHolder {
		TextView tv_title;
		TextView tv_detail;
		TextView tv_jifen;
		TextView tv_time;
		Button btn_duihuan;
		RelativeLayout rl_content;
	}
	
	class SelectListener implements View.OnClickListener {
		private int position;
		
		public SelectListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			YouHuiQuanModel model = (YouHuiQuanModel)getItem(position);
			if(itemSelectedListener != null) {
				itemSelectedListener.onItemSelect(position, model, true);
			}
		}
	}
	
	/**
	 * Callback for button presses; the adapter calls it only when it is not null.
	 */
	public interface OnItemSelectListener {
		void onItemSelect(int position, YouHuiQuanModel model, boolean isSelect);
	}
}
