/*
 * Feeds a RecyclerView with a mixed list whose elements report a row kind through
 * AdapterItemViewType.getItemType. Kind 0 rows show a NewsModel picture, title and description.
 * Other kinds get a full-width image row, and kind 1 rows are filled from a MainMenuModel picture.
 * getItemViewType drives both onCreateViewHolder and onBindViewHolder, so each element must match
 * the model class its kind expects. Taps and long presses go to the inherited mOnItemClickLitener
 * with the position captured at bind time.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.MainMenuModel;
import com.zalvazo.car.bean.NewsModel;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RNewsAdapter extends MyBaseRecylerViewAdapter<RecyclerView.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_logo;
        public TextView tv_title;
        public TextView tv_detail;

        public View rootview;

        public ViewHolder(View view) {
            super(view);
            rootview = view;
            iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        }
    }

    /**
     * A full-width image row whose height is imageweight; the adapter constructor sets that static
     * value, so an adapter must exist before any of these holders is made.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_logo;

        public View rootview;

        public ImageViewHolder(View view) {
            super(view);
            rootview = view;
            iv_logo = (ImageView) view.findViewById(R.id.iv_one_img);
            iv_logo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageweight));
            iv_logo.setVisibility(View.VISIBLE);
        }
    }


    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Height in pixels of image rows, set to the screen width divided by 5: for example, 1080px
     * gives 216px. The value is static and shared by all instances.
     */
    static int imageweight;

    /**
     * Copies the elements of newlist into a new list; a null or empty list leaves the adapter
     * empty.
     */
    public RNewsAdapter(Context c, List newlist) {
        context = c;
        list = new ArrayList<>();
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
        }
        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small_image)
                .showImageForEmptyUri(R.drawable.default_small_image)
                .showImageOnFail(R.drawable.default_small_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageweight = SScreen.getInstance().widthPx / 5;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Kind 0 gets the news layout and every other kind gets the image layout, though
        // onBindViewHolder fills only kinds 0 and 1.
        if (viewType == 0) {
            holder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_main_news, viewGroup, false));
        } else {
            Logger.i("图片");
            holder = new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_layout, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                NewsModel model = (NewsModel) list.get(position);
                // A blank path shows default_image directly instead of going to the loader.
                if (StringUtils.isNotBlank(model.getImgpath())) {
                    imageLoader.displayImage(model.getImgpath(), ((ViewHolder) viewHolder).iv_logo, options);
                } else {
                    ((ViewHolder) viewHolder).iv_logo.setImageResource(R.drawable.default_image);
                }
                ((ViewHolder) viewHolder).tv_title.setText(StringUtils.isNotBlank(model.getTitle()) ? model.getTitle() : "");
                ((ViewHolder) viewHolder).tv_detail.setText(StringUtils.isNotBlank(model.getDescription()) ? model.getDescription() : "");
                // Listeners are attached only if an item listener is set at bind time, so a
                // listener set later reaches only rows bound after that.
                if (mOnItemClickLitener != null) {

                    ((ViewHolder) viewHolder).rootview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ViewHolder) viewHolder).getLayoutPosition();
                            mOnItemClickLitener.onItemClick(((ViewHolder) viewHolder).rootview, position);
                        }
                    });
                    ((ViewHolder) viewHolder).rootview.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ((ViewHolder) viewHolder).getLayoutPosition();
                            mOnItemClickLitener.onItemLongClick(((ViewHolder) viewHolder).rootview, position);
                            // Returning false leaves the long press unconsumed, so Android can
                            // still deliver the normal click when the finger lifts.
                            return false;
                        }
                    });
                }
                break;
            case 1:
                MainMenuModel menuModel = (MainMenuModel) list.get(position);
                // Unlike news rows, the path goes to the loader even when blank, and the
                // showImageForEmptyUri option then shows default_small_image.
                imageLoader.displayImage(menuModel.getImgpath(), ((ImageViewHolder) viewHolder).iv_logo, options);
                if (mOnItemClickLitener != null) {

                    ((ImageViewHolder) viewHolder).rootview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(((ImageViewHolder) viewHolder).rootview, position);
                        }
                    });
                    ((ImageViewHolder) viewHolder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ((ImageViewHolder) viewHolder).getLayoutPosition();
                            mOnItemClickLitener.onItemLongClick(((ImageViewHolder) viewHolder).rootview, position);
                            return false;
                        }
                    });
                }
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Casts every element to AdapterItemViewType, so each list element must implement it.
        return ((AdapterItemViewType) getItem(position)).getItemType();
    }
}
