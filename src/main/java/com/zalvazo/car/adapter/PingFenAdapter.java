/*
 * Feeds a RecyclerView with ratings, each row showing a rater's round avatar and score. The
 * constructor copies the given ratings into the adapter's own list and builds shared image-loading
 * options. onCreateViewHolder inflates a row and onBindViewHolder fills it by position. The add
 * and remove methods change the list and then notify the view so the rows refresh.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.PingJiaModel;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class PingFenAdapter extends RecyclerView.Adapter<PingFenAdapter.ViewHolder> {
    //数据队列
    List<PingJiaModel> pingJiaModels;
    //上下文
    Context context;

    //显示图片的配置
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;

    public PingFenAdapter(Context context, List<PingJiaModel> list) {
        this.context = context;
        // A new list is built so that later structural changes to the caller's list cannot shift
        // rows the RecyclerView already knows about; null or empty input leaves it empty.
        pingJiaModels = new ArrayList<PingJiaModel>();
        if (list != null && list.size() > 0) {
            pingJiaModels.addAll(list);
        }
        imageLoader = ImageLoader.getInstance();
        // Avatars use the same placeholder while loading, for an empty URI and on failure. They
        // are cached in memory and on disk and decoded as RGB_565, which uses half the memory per
        // pixel of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.my_menu_head_nologin)
                .showImageForEmptyUri(R.drawable.my_menu_head_nologin)
                .showImageOnFail(R.drawable.my_menu_head_nologin)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    //设置Item的子件
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircularImage logo;
        public TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            logo = (CircularImage) itemView.findViewById(R.id.iv_logo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    //创建新View
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pingfen_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Resetting to the placeholder first stops a recycled holder from keeping the previous
        // rater's avatar when this rating has no image URL.
        viewHolder.logo.setImageResource(R.drawable.my_menu_head_nologin);
        if (StringUtils.isNotBlank(pingJiaModels.get(position).getUserimg())) {
            imageLoader.displayImage(pingJiaModels.get(position).getUserimg(), viewHolder.logo, options);
        }
        // A score of 4 shows as "4分".
        viewHolder.tv_title.setText(pingJiaModels.get(position).getPingfen()+"分");
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return pingJiaModels != null ? pingJiaModels.size() : 0;
    }

    //添加一组数据
    public void addAll(List<PingJiaModel> list) {
        // Passing null throws from ArrayList.addAll. notifyDataSetChanged redraws every row
        // without item animations.
        pingJiaModels.addAll(list);
        notifyDataSetChanged();
    }

    //添加一条数据
    public void add(PingJiaModel PingJiaModel) {
        pingJiaModels.add(PingJiaModel);
        notifyDataSetChanged();
    }

    //删除一条数据
    public void remove(PingJiaModel PingJiaModel) {
        // Matching relies on PingJiaModel's equals, and only the first match is removed; an absent
        // item still triggers a full refresh.
        pingJiaModels.remove(PingJiaModel);
        notifyDataSetChanged();
    }

    //添加一条数据
    public void addData(PingJiaModel PingJiaModel) {
        // Inserts at the top and notifies only that position, so existing rows shift down with an
        // insert animation instead of a full redraw.
        pingJiaModels.add(0, PingJiaModel);
        notifyItemInserted(0);
    }
}
