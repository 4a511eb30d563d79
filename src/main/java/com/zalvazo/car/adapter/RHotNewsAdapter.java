/*
 * Shows news items in a RecyclerView, each row with an image, a title and a description, and opens
 * the item's link in WebViewActivity when the row is tapped. The constructor copies the given
 * items into the inherited list, builds the image-loading options and stores an image height in
 * the static imageweight. ViewHolder reads that static when it is built, so an adapter must be
 * constructed before any of its rows are created. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills it from the NewsModel at that position.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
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
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RHotNewsAdapter extends MyBaseRecylerViewAdapter<RHotNewsAdapter.ViewHolder> {

    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Height in pixels for the row image. It is static because the static ViewHolder has no
     * reference to the adapter, so the value from the most recently constructed adapter is the one
     * used.
     */
    static int imageweight;

    public RHotNewsAdapter(Context c, List<NewsModel> newlist) {
        super();
        this.context = c;
        // A new list is created and the items are copied into it, so later adds or removes on the
        // caller's list do not reach the adapter. A null or empty argument leaves the list empty.
        list = new ArrayList<Object>();
        if (newlist != null && newlist.size() > 0) {
            this.list.addAll(newlist);
        }
        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        // The loading, empty-URI and failure states all show default_small_image. RGB_565 stores 2
        // bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small_image).showImageForEmptyUri(R.drawable.default_small_image)
                .showImageOnFail(R.drawable.default_small_image).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Keeps a 640:400 width-to-height ratio using integer division. For example, a 1080 px
        // wide screen gives 1080 * 400 / 640 = 675 px.
        imageweight = SScreen.getInstance().widthPx * 400 / 640;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_hot_news_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list != null && list.size() > 0) {
            final NewsModel model = (NewsModel) list.get(position);
            // A blank image path sets default_image directly instead of calling the loader, whose
            // own placeholder is default_small_image.
            if (StringUtils.isNotBlank(model.getImgpath())) {
                imageLoader.displayImage(model.getImgpath(), holder.iv_logo, options);
            } else {
                holder.iv_logo.setImageResource(R.drawable.default_image);
            }
            String title = StringUtils.isNotBlank(model.getTitle()) ? model.getTitle() : "";
            holder.tv_title.setText(title);
            String detail = StringUtils.isNotBlank(model.getDescription()) ? model.getDescription() : "";
            holder.tv_detail.setText(detail);
            holder.rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) {
                        // startsWith("http") accepts both http and https links. A null URL or one
                        // with any other prefix makes the tap do nothing.
                        if (model.getUrl() != null && model.getUrl().startsWith("http")) {
                            // The image path, title and description are passed along with the URL,
                            // and the first text argument is an empty string.
                            WebViewActivity.start(context, "", model.getUrl(), true, model.getImgpath(), model.getTitle(), model.getDescription());
                        }
                    }
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootview;
        ImageView iv_logo;
        TextView tv_title;
        TextView tv_detail;
        View v_backage;

        public ViewHolder(View convertView) {
            super(convertView);
            rootview = convertView;
            iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            // The description text goes into the view whose id is tv_type.
            tv_detail = (TextView) convertView.findViewById(R.id.tv_type);
            v_backage = convertView.findViewById(R.id.v_backage);
            // The image and v_backage both get the full width and the imageweight height, so an
            // adapter constructor must already have set that static.
            iv_logo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageweight));
            v_backage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageweight));
        }
    }
}
