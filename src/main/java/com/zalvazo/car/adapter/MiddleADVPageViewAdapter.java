/*
 * Pager adapter with one full-size image per page, taken from a copied MainMenuModel list.
 * instantiateItem creates each page view and returns it as its own key. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.zalvazo.car.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.MainMenuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页中部的大图轮播：每页一张图片（MainMenuModel.imgpath），点击由 AutoScrollViewPager 回调处理。
 */
public class MiddleADVPageViewAdapter extends PagerAdapter {
	List<MainMenuModel> list;
	DisplayImageOptions options;

	public MiddleADVPageViewAdapter(List<MainMenuModel> newlist) {
		list = new ArrayList<MainMenuModel>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		// default_image is shown while loading, for an empty address and on failure. RGB_565 uses
		// two bytes per pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made for each page and nothing is reused; destroyItem drops it when the
		// pager releases the page.
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(list.get(position).getImgpath(), imageView, options);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
