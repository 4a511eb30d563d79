/*
 * Binds a mixed list of section headers, activities and news items, using each item's getItemType
 * as the RecyclerView view type. Type 0 uses a header layout, and every other type shares one
 * content layout. A header sets its title and makes its right-hand view open either the activity
 * list or the car care knowledge screen, depending on the header's id. Activity rows open a web
 * page with share data, and news rows open a web page only when their URL starts with "http".
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ActivityModel;
import com.zalvazo.car.bean.NewsModel;
import com.zalvazo.car.bean.ZaoNewsHeader;
import com.zalvazo.car.ui.activity.ActivityActivity;
import com.zalvazo.car.ui.activity.KeepCarKnowledgeActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RHotActivityAdapter extends MyBaseRecylerViewAdapter<RecyclerView.ViewHolder> {
    /**
     * One option set used by both activity and news images: small default image while loading, for
     * an empty URI and on failure, with memory and disk caching and RGB_565 bitmaps.
     */
    DisplayImageOptions options;
    ImageLoader imageLoader;

    /**
     * Every item must implement AdapterItemViewType, since getItemViewType casts to it.
     */
    public RHotActivityAdapter(Context ctx, List<AdapterItemViewType> newlist) {
        this.context = ctx;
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

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 gets the header layout; any other type, not only 1 and 2, gets the news layout,
        // and onBindViewHolder fills only types 0, 1 and 2.
        if (viewType == 0) { //头部布局
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new HeaderViewHolder(inflater.inflate(R.layout.adapter_main_frament_header, viewGroup, false));
        } else {//内容布局
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.adapter_main_news, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type comes from the same getItemViewType used at creation, so each cast below
        // matches the holder that was built.
        int type = getItemViewType(position);
        switch (type) {
            case 0: {  //设置头部数据
                // Items of type 0 must be ZaoNewsHeader.
                final ZaoNewsHeader model = (ZaoNewsHeader) list.get(position);
                ((HeaderViewHolder) viewHolder).tv_title.setText(StringUtils.nullStrToEmpty(model.getTypename()));
                // Any id other than 0 takes the else branch, not only 1.
                if (model.getId() == 0) { ///0热门活动  1 保养小课堂
                    ((HeaderViewHolder) viewHolder).iv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens ActivityActivity with the extra value 1.
                            ActivityUtil.start(context, ActivityActivity.class, 1);
                        }
                    });
                } else {
                    ((HeaderViewHolder) viewHolder).iv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtil.start(context, KeepCarKnowledgeActivity.class);
                        }
                    });
                }
            }
            break;
            case 1: {
                // Items of type 1 must be ActivityModel.
                final ActivityModel activityModel = (ActivityModel) list.get(position);
                // A blank image path sets default_image directly instead of going through the
                // loader, so it shows a different placeholder than the loader's empty-URI image.
                if (StringUtils.isNotBlank(activityModel.getImgpath())) {
                    imageLoader.displayImage(activityModel.getImgpath(), ((ViewHolder) viewHolder).iv_logo, options);
                } else {
                    ((ViewHolder) viewHolder).iv_logo.setImageResource(R.drawable.default_image);
                }
                ((ViewHolder) viewHolder).tv_title.setText(StringUtils.isNotBlank(activityModel.getTitle()) ? activityModel.getTitle() : "");
                ((ViewHolder) viewHolder).tv_detail.setText(StringUtils.isNotBlank(activityModel.getDescription()) ? activityModel.getDescription() : "");
                ((ViewHolder) viewHolder).rootview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the activity's title and URL together with its share image, title
                        // and content.
                        WebViewActivity.start(context, activityModel.getTitle(),
                                activityModel.getUrl(), true,
                                activityModel.getFx_imgpath(),
                                activityModel.getFx_title(),
                                activityModel.getFx_content(), true);
                    }
                });
            }
            break;
            case 2: {
                // Items of type 2 must be NewsModel.
                final NewsModel newsModel = (NewsModel) list.get(position);
                if (StringUtils.isNotBlank(newsModel.getImgpath())) {
                    imageLoader.displayImage(newsModel.getImgpath(), ((ViewHolder) viewHolder).iv_logo, options);
                } else {
                    ((ViewHolder) viewHolder).iv_logo.setImageResource(R.drawable.default_image);
                }
                ((ViewHolder) viewHolder).tv_title.setText(StringUtils.isNotBlank(newsModel.getTitle()) ? newsModel.getTitle() : "");
                ((ViewHolder) viewHolder).tv_detail.setText(StringUtils.isNotBlank(newsModel.getDescription()) ? newsModel.getDescription() : "");
                ((ViewHolder) viewHolder).rootview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null URL, or one that does not start with "http" (which also covers
                        // "https"), makes the click do nothing.
                        if (newsModel.getUrl() != null && newsModel.getUrl().startsWith("http")) {
                            // News pages open with an empty title, and the item's image, title and
                            // description are passed along.
                            WebViewActivity.start(context, "", newsModel.getUrl(),
                                    true,
                                    newsModel.getImgpath(), newsModel.getTitle(),
                                    newsModel.getDescription());
                        }
                    }
                });
            }
            break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The inherited getItem supplies the item, and its own getItemType decides both the layout
        // and the branch used when binding.
        return ((AdapterItemViewType) getItem(position)).getItemType();
    }

    /**
     * Content row shared by activity and news items: image, title and description.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View rootview;
        ImageView iv_logo;
        TextView tv_title;
        TextView tv_detail;

        public ViewHolder(View view) {
            super(view);
            rootview = view;
            iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        }
    }

    /**
     * Section header row with a title and a right-hand view whose click target is set on each
     * bind.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public View rootview;
        public TextView tv_title;
        public View iv_right;

        public HeaderViewHolder(View view) {
            super(view);
            this.rootview = view;
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_right = view.findViewById(R.id.iv_right);
        }

    }
}
