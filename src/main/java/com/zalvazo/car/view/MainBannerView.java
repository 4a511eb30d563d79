/*
 * Shows a carousel of images loaded from URLs in a ViewPager, with one dot indicator per image.
 * addItem appends a dot and one entry each to three lists that share an index; the inner adapter
 * reads those lists to build the pages. A self-rescheduling runnable advances the page every 5
 * seconds and wraps to the first page after the last. A touch sets isTouched, which makes the next
 * tick skip its advance, and clear empties the lists and the view tags so reused image views
 * reload.
 */
package com.zalvazo.car.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class MainBannerView extends RelativeLayout {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * The handler is bound to the constructing thread's looper, so the auto-advance runnable runs
     * there.
     */
    private final Handler handler = new Handler();
    private Runnable autoAdvance;

    ViewPager vg;
    LinearLayout ll;
    MyPagerAdapter adapter;
    /**
     * Set by any touch that passes through this layout and cleared by the next timer tick.
     */
    boolean isTouched;
    BannerSelectedListener bannerSelectedListener;
    /**
     * Entry i of each of these three lists, and dot i in ll, describe the same banner.
     */
    List<String> urlList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();
    List<OnClickListener> listenerList = new ArrayList<>();

    public MainBannerView(Context context) {
        super(context);
        init();
    }

    public MainBannerView(Context context, AttributeSet attrs) {
	    super(context, attrs);
        init();
    }

    public void setBannerSelectedListener(BannerSelectedListener bannerSelectedListener) {
        this.bannerSelectedListener = bannerSelectedListener;
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_banner, this, true);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        vg = (ViewPager) v.findViewById(R.id.vg);
        ll = (LinearLayout) findViewById(R.id.ll_dots);
        vg.setAdapter(adapter = new MyPagerAdapter());
        vg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                switchDots(position);
                // Hands the listener the selected page's title and url from the lists by the same
                // index.
                if (bannerSelectedListener != null && titleList != null && urlList != null)
                    bannerSelectedListener.onPageSelected(position, titleList.get(position), urlList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Auto-advance every 5 seconds; skip one round after a touch
        autoAdvance = new Runnable() {

            @Override
            public void run() {
                if (!isTouched) {
                    // With 3 items, current page 1 goes to 2 and page 2 wraps to 0; with no items
                    // getCount() - 1 is -1, so neither branch matches and nothing moves.
                    if (vg.getCurrentItem() < adapter.getCount() - 1) {
                        vg.setCurrentItem(vg.getCurrentItem() + 1);
                    } else if (vg.getCurrentItem() == adapter.getCount() - 1) {
                        vg.setCurrentItem(0);
                    }
                    // The runnable reschedules itself and is removed when the view is detached.
                    handler.postDelayed(this, 5000);
                } else {
                    // Skipping one advance means a touch delays the next page change by one full
                    // interval after the pending tick.
                    isTouched = false;
                    handler.postDelayed(this, 5000);
                }
            }
        };
        handler.postDelayed(autoAdvance, 5000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init has already posted the runnable, so removing it first keeps reattaching from
        // queueing a second copy that would double the advance rate.
        handler.removeCallbacks(autoAdvance);
        handler.postDelayed(autoAdvance, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-rescheduling loop so the handler no longer posts work for a detached
        // view.
        handler.removeCallbacks(autoAdvance);
        super.onDetachedFromWindow();
    }

    /**
     * An index outside 0..count-1 leaves every dot in the normal state.
     */
    void switchDots(int index) {
        int count = ll.getChildCount();
        View v;
        for (int i = 0; i < count; i++) {
            v = ll.getChildAt(i);
            if (index == i) {
                v.setBackgroundResource(R.drawable.dot_focused);
            } else {
                v.setBackgroundResource(R.drawable.dot_normal);
            }
        }
    }

    public void clear() {
        ll.removeAllViews();
        urlList.clear();
        titleList.clear();
        listenerList.clear();
        // Nulling the tags makes instantiateItem reload the image and listener when these cached
        // views are reused for new items.
        for (ImageView iv : adapter.ivsList) {
            iv.setTag(null);
        }
        adapter.notifyDataSetChanged();
    }

    public void addItem(String url, String title, OnClickListener l) {

        View v = new View(getContext());
        v.setBackgroundResource(R.drawable.dot_normal);

        // Each dot is a 7 dp square with a 5 dp gap on its right.
        int side = DeviceUtil.dpToPx(7);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(side, side);
        int rightMargin = DeviceUtil.dpToPx(5);
        p.setMargins(0, 0, rightMargin, 0);
        ll.addView(v, p);

        urlList.add(url);
        titleList.add(title);
        listenerList.add(l);
        adapter.notifyDataSetChanged();

        // The pager does not report page 0 as newly selected when it first appears, so the first
        // dot is focused here.
        if (urlList.size() == 1) {
            switchDots(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Every event reaching this layout sets the flag, even ones handled by child views;
        // returning the super result leaves event routing unchanged.
        isTouched = true;
        return super.onInterceptTouchEvent(ev);
    }

    class MyPagerAdapter extends PagerAdapter {

        /**
         * Caches created image views so a page that comes back reuses its view instead of building
         * a new one.
         */
        List<ImageView> ivsList = new ArrayList<>();

        @Override
        public int getCount() {

            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {

            // Each page's key object is the image view itself, as returned by instantiateItem.
            return v == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView iv;
            if (position < ivsList.size()) {
                iv = ivsList.get(position);
            } else {
                iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ivsList.add(iv);
            }
            container.addView(iv);

            // The tag marks an image view whose image and listener are already set
            if (iv.getTag() == null) {
                imageLoader.displayImage(urlList.get(position), iv, options);
                iv.setOnClickListener(listenerList.get(position));
                iv.setTag(0);
            }
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {

            // The view leaves the container but stays in ivsList, so a later instantiateItem
            // reattaches it with its image already loaded.
            container.removeView(ivsList.get(position));
        }
    }

    public interface BannerSelectedListener {

        void onPageSelected(int position, String title, String url);
    }
}
