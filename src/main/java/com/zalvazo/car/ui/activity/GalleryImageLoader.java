/*
 * No display options are passed, so the loader's default options apply. ChatActivity hands a new
 * instance to the single-photo picker.
 */
package com.zalvazo.car.ui.activity;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * GalleryFinal 的图片加载器，用 Universal-Image-Loader 显示图片。
 */
public class GalleryImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

	/** 显示 uri（http:// 或 file://）指向的图片 */
	public void displayImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
