/*
 * Grid adapter that shows each menu entry's icon, loaded by ImageLoader, and its name. The list is
 * copied at construction. Cells reuse their views through a ViewHolder kept as the view's tag.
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
import com.zalvazo.car.bean.MainMenuModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页服务入口网格：图标和名称，一项一格。
 */
public class NavGridAdapter extends MBaseAdapter {
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public NavGridAdapter(Context c, List<MainMenuModel> newlist) {
		context = c;
		list = new ArrayList<MainMenuModel>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
		// The shared ImageLoader instance is kept in a field so getView need not fetch it for
		// every cell.
		imageLoader = ImageLoader.getInstance();
		// A small placeholder is shown while loading, for an empty path and on failure. Images are
		// cached in memory and on disk and decoded as RGB_565, which halves memory per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_small_image)
				.showImageForEmptyUri(R.drawable.default_small_image)
				.showImageOnFail(R.drawable.default_small_image)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating and looking up views happens only for new cells; recycled cells take their
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_nav_grid_item, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainMenuModel model = (MainMenuModel) list.get(position);
		imageLoader.displayImage(model.getImgpath(), holder.iv_icon, options);
		// A null name shows as an empty string.
		holder.tv_name.setText(StringUtils.nullStrToEmpty(model.getName()));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
	}
}
