/*
 * Full-screen image viewer. Both launchers put the URL list under param 0 and the start index
 * under param 1, and initData reads them back in that order. initData also builds one display
 * option set shared by every page and gives the list to PhotoAdapter, which creates an ImageView
 * only when a page is needed. The page-change listener, together with one direct call after the
 * first page is set, keeps the counter text matched to the page shown.
 */
package com.zalvazo.car.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.base.BaseNoTitleActivity;
import com.zalvazo.car.util.ActivityUtil;

import java.util.ArrayList;

/**
 * 全屏看图：左右滑动浏览一组图片地址，底部显示“第几张/共几张”，点图片关闭。
 */
public class PhotoViewPagerActivity extends BaseNoTitleActivity {
	ViewPager viewpager;
	TextView tv_indicator;
	ArrayList<String> images;
	DisplayImageOptions options;

	/**
	 * 只看一张图
	 */
	public static void start(Activity context, String url) {
		ArrayList<String> images = new ArrayList<String>();
		images.add(url);
		// The one-item list goes in as param 0 and 0 as param 1, so the viewer opens on its only
		// image.
		ActivityUtil.start(context, PhotoViewPagerActivity.class, images, 0);
	}

	/**
	 * 从被点的图片 v 放大打开，显示 images 中第 index 张；调用处的 canDelete 都为 false（不提供删除）。
	 */
	public static void start(Activity context, View v, int index, ArrayList<String> images, boolean canDelete) {
		Intent intent = new Intent(context, PhotoViewPagerActivity.class);
		intent.putExtra(ActivityUtil.getParamName(0), images);
		intent.putExtra(ActivityUtil.getParamName(1), index);
		// The new activity grows out of the rectangle of the tapped view: it starts at v's
		// top-left corner and has v's width and height.
		ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
		ActivityCompat.startActivity(context, intent, options.toBundle());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_viewpager);
	}

	@Override
	public void initView() {
		super.initView();
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_indicator = (TextView) findViewById(R.id.tv_indicator);
	}

	@Override
	public void initData() {
		super.initData();
		images = (ArrayList<String>) ActivityUtil.getSerializable(this, 0);
		int index = ActivityUtil.getIntParam(this, 1);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		viewpager.setAdapter(new PhotoAdapter());
		viewpager.setCurrentItem(index);
		// Called directly because selecting page 0 on a new adapter is no page change, so
		// onPageSelected would not set the text. For example, three images opened at index 0 still
		// show 1/3.
		showIndicator(index);
	}

	@Override
	public void initListener() {
		super.initListener();
		viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	private void showIndicator(int position) {
		// position is zero-based, so the second of five images reads 2/5.
		tv_indicator.setText((position + 1) + "/" + images.size());
	}

	class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so comparing identity
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(container.getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Every page uses the shared options. The default image shows while loading, for an
			// empty URI and on failure, and results are cached in memory and on disk.
			ImageLoader.getInstance().displayImage(images.get(position), iv, options);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added when the pager drops this page.
			container.removeView((View) object);
		}
	}
}
