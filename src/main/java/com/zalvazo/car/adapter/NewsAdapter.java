/*
 * List adapter for news items that shows a small image on the left with the title and summary
 * beside it. The news list is copied at construction. Rows reuse their views through a ViewHolder
 * kept as the view's tag, and ImageLoader fills the image.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.NewsModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表（养车小常识）：左侧小图，右侧标题和简介。
 */
public class NewsAdapter extends MBaseAdapter {
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public NewsAdapter(Context c, List<NewsModel> newlist) {
		context = c;
		list = new ArrayList<NewsModel>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
		imageLoader = ImageLoader.getInstance();
		// Same placeholder and cache setup as the other list adapters. considerExifParams also has
		// the loader rotate photos to match their EXIF orientation.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_small_image)
				.showImageForEmptyUri(R.drawable.default_small_image)
				.showImageOnFail(R.drawable.default_small_image)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for new rows; recycled rows take their holder from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_news_item, null);
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsModel model = (NewsModel) list.get(position);
		imageLoader.displayImage(model.getImgpath(), holder.iv_logo, options);
		holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getTitle()));
		// A null title or description shows as an empty string rather than the text "null".
		holder.tv_detail.setText(StringUtils.nullStrToEmpty(model.getDescription()));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_logo;
		TextView tv_title;
		TextView tv_detail;
	}
}
