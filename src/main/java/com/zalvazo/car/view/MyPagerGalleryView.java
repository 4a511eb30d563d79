/*
 * A ViewPager banner that pages through images from URLs (loaded with Picasso) or from local
 * resources, with a row of indicator dots and an optional title for each page. start must come
 * first: it stores the sources, builds one dot per image and sets the adapter. The page-change
 * listener then keeps the dots and title in step through showIndex. startTimer and stopTimer post
 * and remove a self-reposting Runnable on a Handler, which moves forward one page each interval
 * and wraps to the first.
 */
package com.zalvazo.car.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * 广告轮播图：start 设置图片（网址或本地资源）、切换间隔、指示点和标题，startTimer 开始自动切换
 */
public class MyPagerGalleryView extends ViewPager {

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	/**
	 * imageUrls is used whenever it is non-null. Otherwise imageIds supplies the pages.
	 */
	private String[] imageUrls;
	private int[] imageIds;
	/**
	 * Taken from whichever array is used. It sizes both the adapter and the dot row.
	 */
	private int count;
	private int switchTime;
	private LinearLayout ovalLayout;
	private int focusedId;
	private int normalId;
	private TextView adgallerytxt;
	private String[] txtViewpager;
	private MyOnItemClickListener myOnItemClickListener;
	/**
	 * The Handler is bound to the thread that builds the view. switcher reposts itself, so it runs
	 * until stopTimer removes it.
	 */
	private final Handler handler = new Handler();
	private final Runnable switcher = new Runnable() {
		@Override
		public void run() {
			// Wraps after the last page: with count 4, page 3 goes to (3+1)%4 = 0.
			setCurrentItem((getCurrentItem() + 1) % count, true);
			// switchTime is read on every run, so a later start with a new interval changes the
			// next delay.
			handler.postDelayed(this, switchTime);
		}
	};

	public MyPagerGalleryView(Context context) {
		this(context, null);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Dots and title follow every page change, whether it comes from a swipe or the timer.
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
	}

	/**
	 * @param imageUrls    图片网址，为 null 时用 imageIds
	 * @param imageIds     本地图片资源
	 * @param switchTime   自动切换间隔(毫秒)
	 * @param ovalLayout   放指示点的布局
	 * @param focusedId    当前页指示点
	 * @param normalId     其他页指示点
	 * @param adgallerytxt 显示标题的 TextView
	 * @param txtViewpager 每页的标题，可为 null
	 */
	public void start(Context context, String[] imageUrls, int[] imageIds, int switchTime, LinearLayout ovalLayout,
			int focusedId, int normalId, TextView adgallerytxt, String[] txtViewpager) {
		this.imageUrls = imageUrls;
		this.imageIds = imageIds;
		// When imageUrls is null, imageIds must be non-null to give the count.
		this.count = imageUrls != null ? imageUrls.length : imageIds.length;
		this.switchTime = switchTime;
		this.ovalLayout = ovalLayout;
		this.focusedId = focusedId;
		this.normalId = normalId;
		this.adgallerytxt = adgallerytxt;
		this.txtViewpager = txtViewpager;

		// Removes dots from an earlier start so repeated calls do not stack them.
		ovalLayout.removeAllViews();
		// A 3dp side margin in pixels; for example, density 2.0 gives 6px.
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			// Dots get no image here; showIndex assigns the focused or normal resource.
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			ovalLayout.addView(dot, lp);
		}
		setAdapter(new ImageAdapter());
		// Marks page 0 directly so the dots and title are right before any page change.
		showIndex(0);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.myOnItemClickListener = listener;
	}

	public void startTimer() {
		// Removing first means a second call restarts the countdown instead of running two loops.
		handler.removeCallbacks(switcher);
		handler.postDelayed(switcher, switchTime);
	}

	public void stopTimer() {
		handler.removeCallbacks(switcher);
	}

	/**
	 * Each dot gets focusedId or normalId. When the titles array is shorter than count, later
	 * pages keep the previous title.
	 */
	private void showIndex(int position) {
		for (int i = 0; i < ovalLayout.getChildCount(); i++) {
			((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == position ? focusedId : normalId);
		}
		if (txtViewpager != null && position < txtViewpager.length) {
			adgallerytxt.setText(txtViewpager[position]);
		}
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (imageUrls != null) {
				// Picasso fills the new ImageView when the download arrives.
				Picasso.with(container.getContext()).load(imageUrls[position]).into(imageView);
			} else {
				imageView.setImageResource(imageIds[position]);
			}
			// position is captured per page view, so the callback reports the index of the page
			// that was tapped.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myOnItemClickListener != null)
						myOnItemClickListener.onItemClick(position);
				}
			});
			// The view is both the child added to the container and the key returned for it. That
			// is why isViewFromObject compares identity and destroyItem removes the same view.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
