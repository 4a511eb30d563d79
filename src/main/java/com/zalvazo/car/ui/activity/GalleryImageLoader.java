package com.zalvazo.car.ui.activity;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * GalleryFinal 的图片加载器，用 Universal-Image-Loader 显示图片。
 */
public class GalleryImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

	/** 相册中的本地图片（path 为文件路径），按 width x height 解码 */
	@Override
	public void displayImage(Context context, String path, ImageView imageView, int defaultImageRes, int width, int height) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImageRes)
				.showImageForEmptyUri(defaultImageRes)
				.showImageOnFail(defaultImageRes)
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.build();
		ImageLoader.getInstance().displayImage("file://" + path, new ImageViewAware(imageView), options,
				new ImageSize(width, height), null, null);
	}

	/** 显示 uri（http:// 或 file://）指向的图片 */
	public void displayImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
