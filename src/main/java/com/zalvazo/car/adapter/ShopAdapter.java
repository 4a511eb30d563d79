/*
 * ListView adapter that shows shop records. Each row has a thumbnail, name, address, distance,
 * score, sales count, share count and a rating bar. getView inflates a row only when no recycled
 * view is supplied, keeps the looked-up child views in a ViewHolder stored as the view's tag, and
 * then binds the shop at the given position. Images load asynchronously through the shared
 * ImageLoader using the options built in the constructor.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends MBaseAdapter {

    int llcontentweight;
    int imageweight;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    public ShopAdapter(Context ctx, List<ShopModel> newlist) {
        this.context = ctx;
        this.list = new ArrayList<>();
        if (newlist != null && newlist.size() > 0) {
            this.list.addAll(newlist);
        }
        this.isLoadOver = false;

        imageLoader = ImageLoader.getInstance();
        // Every load uses the same placeholder for loading, empty URI and failure, caches in
        // memory and on disk, and decodes as RGB_565 to halve bitmap memory compared with
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small_image)
                .showImageForEmptyUri(R.drawable.default_small_image)
                .showImageOnFail(R.drawable.default_small_image)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }


    /**
     * Holds the row's child views so a recycled row is rebound without calling findViewById again.
     */
    class ViewHolder {
        ImageView iv_logo, iv_dayang;
        TextView tv_title, tv_detail,tv_distinct,tv_fenshu,tv_sale, tv_zan;
         RatingBar ratingbar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_store_list, null);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.iv_dayang = (ImageView) convertView.findViewById(R.id.iv_dayang);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.tv_distinct = (TextView) convertView.findViewById(R.id.tv_distinct);
            holder.tv_fenshu = (TextView) convertView.findViewById(R.id.tv_fenshu);
            holder.tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
            holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbarId);
            // Storing the holder in the tag is what lets the else branch retrieve it when the view
            // is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With an empty list the row is returned unbound.
        if (null != list && list.size() > 0) {
            ShopModel model = null;
            model = (ShopModel) list.get(position);
            //列表页面的缩略图
            if (StringUtils.isNotBlank(model.getImgpath())) {
                imageLoader.displayImage(model.getImgpath_thumbnail(), holder.iv_logo, options);
            } else {
                holder.iv_logo.setImageResource(R.drawable.default_image);
            }

            // Hidden on every row, including recycled ones.
            holder.iv_dayang.setVisibility(View.GONE);
            holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getShopname()));
            holder.tv_detail.setText(StringUtils.nullStrToEmpty(model.getAddress()));

            // distances under one kilometre are shown in metres
            if (model.getDistance() < 1) {
                holder.tv_distinct.setText(String.format("%.0f m", model.getDistance() * 1000));
            } else {
                holder.tv_distinct.setText(String.format("%.1f km", model.getDistance()));
            }

            holder.tv_fenshu.setText(model.getPingfen()+"分");
            holder.tv_sale.setText("已售"+model.getYishou());
            holder.tv_zan.setText(model.getFenxiangcishu()+"");
            // The rating bar shows the same score as the text label next to it.
            holder.ratingbar.setRating(Float.valueOf(model.getPingfen()));
        }
        return convertView;
    }

}
