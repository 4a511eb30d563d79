/*
 * Lists order entries with pay and cancel buttons whose taps are forwarded to an
 * OnButtonClickListener. The constructor stores the listener, copies the initial orders and builds
 * image options; getView reuses rows through a ViewHolder and attaches a fresh ButtonClickListener
 * holding the row's position. Which callback a tap reaches depends on the adapter's type field,
 * set with setType and read only at click time, so changing it affects rows already shown.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.OrderDetailModel;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.SScreen;

import java.util.ArrayList;
import java.util.List;

public class MyOrderItemAdapter extends MBaseAdapter {
	ImageLoader imageLoader;
	DisplayImageOptions options;
	static int imageweight;
	int type = 0;
	public OnButtonClickListener onButtonClickListener;

	public MyOrderItemAdapter(Context c, List<OrderDetailModel> newlist,
			OnButtonClickListener onButtonClickListener) {
		context = c;
		list = new ArrayList<OrderDetailModel>();
		this.onButtonClickListener = onButtonClickListener;
		// Static, so every instance shares one value that each construction recomputes: a quarter
		// of the screen width after subtracting 40 dp, e.g. 1080 px wide with 40 dp at 120 px
		// gives (1080-120)/4 = 240.
		imageweight = (SScreen.getInstance().widthPx - SScreen.getInstance()
				.dpToPx(40)) / 4;
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_small_image)
				.showImageForEmptyUri(R.drawable.default_small_image)
				.showImageOnFail(R.drawable.default_small_image)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_order_item, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			holder.tv_order_shopname = (TextView) convertView
					.findViewById(R.id.tv_order_shopname);
			holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			// New listeners on every bind replace those of a recycled row, so a tap reports this
			// row's position instead of the one the view showed before.
			holder.btn_pay.setOnClickListener(new ButtonClickListener(position));
			holder.btn_cancel.setOnClickListener(new ButtonClickListener(position));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_detail;
		ImageView iv_logo;
		TextView tv_order_time;
		TextView tv_order_shopname;
		Button btn_pay;
		Button btn_cancel;
	}

	public interface OnButtonClickListener {
		public void onPingJiaClick(int postion, OrderDetailModel model);

		public void onShiYongClick(int postion, OrderDetailModel model);

		public void onFuKuanClick(int postion, OrderDetailModel model);

		public void onCancelClick(int postion, OrderDetailModel model);

		public void onDeleteClick(int postion, OrderDetailModel model);
	}

	class ButtonClickListener implements View.OnClickListener {

		private int position;

		public ButtonClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The model is read from the list when the button is tapped, so it is whatever item
			// sits at the captured position at that moment.
			OrderDetailModel model = (OrderDetailModel) getItem(position);
			Logger.i("点击了按钮");
			if (onButtonClickListener != null) {
				Logger.i("onButtonClickListener!=null  type:" + type);
				// Type 1 reaches onShiYongClick, 3 onPingJiaClick and 4 onDeleteClick for either
				// button; only type 2 tells the buttons apart by view id, btn_pay going to
				// onFuKuanClick and anything else to onCancelClick. Type 0, the default, or any
				// other value calls nothing.
				switch (type) {
				case 1:
					onButtonClickListener.onShiYongClick(position, model);
					break;
				case 2:
					if(v.getId()==R.id.btn_pay){
						Logger.i("付款adapter");
						onButtonClickListener.onFuKuanClick(position, model);
					}else{
						Logger.i("取消adapter");
						onButtonClickListener.onCancelClick(position, model);
					}
					break;
				case 3:
					onButtonClickListener.onPingJiaClick(position, model);
					break;
				case 4:
					onButtonClickListener.onDeleteClick(position, model);
					break;
				}
			} else {
				Logger.i("onButtonClickListener null");
			}
		}

	}
}
