/*
 * Shows news items in a list, each row a full-width image with a title and a description. The
 * constructor copies the given list into the inherited list and fixes one image height from the
 * screen width. getView inflates a row only when no recycled view is offered, keeps its child
 * views in a ViewHolder stored as the row's tag, and then binds the NewsModel at the position.
 * Images load asynchronously through the shared ImageLoader, using the placeholder and cache
 * options built in the constructor.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.NewsModel;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HotNewsAdapter extends MBaseAdapter {
	ImageLoader imageLoader;
	DisplayImageOptions options;
	int imageweight;

	public HotNewsAdapter(Context c, List<NewsModel> newlist) {
		context = c;
		list = new ArrayList();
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
		// Row image height keeps a 640:400 ratio to screen width, e.g. a 1080 px wide screen gives
		// 1080*400/640 = 675 px.
		imageweight = SScreen.getInstance().widthPx * 400 / 640;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_hot_news_item, null);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_type);
			holder.v_backage = convertView.findViewById(R.id.v_backage);
			// The image and the v_backage view get the same height so they cover the same area;
			// sizes are applied only when a row is inflated, and recycled rows keep them.
			holder.iv_logo.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, imageweight));
			holder.v_backage.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, imageweight));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		if (list != null && list.size() > 0) {
			NewsModel model = (NewsModel) list.get(position);
			// A blank path shows default_image directly, while a path that is loading or fails
			// shows the options' default_small_image.
			if (StringUtils.isNotBlank(model.getImgpath())) {
				imageLoader.displayImage(model.getImgpath(), holder.iv_logo,
						options);
			} else {
				holder.iv_logo.setImageResource(R.drawable.default_image);
			}

			holder.tv_title
					.setText(StringUtils.isNotBlank(model.getTitle()) ? model
							.getTitle() : "");
			holder.tv_detail
					.setText(StringUtils.isNotBlank(model.getDescription()) ? model
							.getDescription() : "");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_logo;
		View v_backage;
		TextView tv_title;
		TextView tv_detail;
	}
}
