/*
 * List adapter for car brands that shows a letter header above the first row of each first-letter
 * group and lets a letter bar jump to a group. A section is the character code of the uppercased
 * first letter. Both SectionIndexer lookups scan the copied list, so brands with the same first
 * letter must sit next to each other for each group to get a single header.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.CarBrandModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆品牌列表（按首字母分组），每组第一行显示字母标题；getPositionForSection 供侧边字母栏定位。
 */
public class CarBrandSortAdapter extends MBaseAdapter implements SectionIndexer {
	DisplayImageOptions options;

	/**
	 * Copies the given brands; a null or empty list gives an empty adapter.
	 */
	public CarBrandSortAdapter(Context c, List<CarBrandModel> newlist) {
		context = c;
		list = new ArrayList<CarBrandModel>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_car_brand_sort_item, null);
			holder = new ViewHolder();
			holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarBrandModel model = (CarBrandModel) list.get(position);
		// 该行是本字母组的第一行时显示字母标题
		if (position == getPositionForSection(getSectionForPosition(position))) {
			// Reached when this row is the first of its section. For letters a, a, b, row 2's
			// section is 'B' (66) and first appears at 2, so it gets a header; row 1's section
			// first appears at 0, so it does not. Each row scans from the top.
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText(StringUtils.nullStrToEmpty(model.getFirstLetter()).toUpperCase());
		} else {
			holder.tv_catalog.setVisibility(View.GONE);
		}
		holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getName()));
		ImageLoader.getInstance().displayImage(model.getImageSrc(), holder.iv_logo, options);
		return convertView;
	}

	/**
	 * 某一行所属分组：首字母的大写字符（无首字母时为 0）
	 */
	@Override
	public int getSectionForPosition(int position) {
		String letter = ((CarBrandModel) list.get(position)).getFirstLetter();
		// All brands with a blank first letter share section 0.
		return StringUtils.isNotBlank(letter) ? letter.toUpperCase().charAt(0) : 0;
	}

	/**
	 * 某字母第一次出现的位置，没有则为 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan, so each lookup can walk the whole list.
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	class ViewHolder {
		TextView tv_catalog;
		ImageView iv_logo;
		TextView tv_title;
	}
}
