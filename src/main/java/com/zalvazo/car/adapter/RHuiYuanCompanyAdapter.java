/*
 * Shows HuiYuanCompany records in a RecyclerView, each row with a logo and three texts taken from
 * getMingcheng, getDizhi and getDianhua. Taps and long presses are forwarded to
 * mOnItemClickLitener, which the base adapter holds. The constructor copies the items and builds
 * the image options, onCreateViewHolder inflates a row, and onBindViewHolder fills it. Click
 * handling is attached only when the listener is already set at bind time, so the listener has to
 * be assigned before rows are bound or rebound.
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
import com.zalvazo.car.bean.HuiYuanCompany;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is typed on RecyclerView.ViewHolder, so onBindViewHolder casts to the nested
 * ViewHolder. The cast holds because onCreateViewHolder only ever creates that type.
 */
public class RHuiYuanCompanyAdapter extends MyBaseRecylerViewAdapter<RecyclerView.ViewHolder> {

    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * newlist is a raw List, so elements of any type are accepted here. onBindViewHolder later
     * casts each element to HuiYuanCompany, and an element of another type fails there with a
     * ClassCastException.
     */
    public RHuiYuanCompanyAdapter(Context c, List newlist) {
        super();
        this.context = c;
        list = new ArrayList<Object>();
        if (newlist != null && newlist.size() > 0) {
            this.list.addAll(newlist);
        }
        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        // Uses the same options as the other adapters: default_small_image for loading, empty and
        // failed images, memory and disk caching, and RGB_565 bitmaps.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small_image).showImageForEmptyUri(R.drawable.default_small_image)
                .showImageOnFail(R.drawable.default_small_image).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_huiyuan_company, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        HuiYuanCompany model = (HuiYuanCompany) list.get(position);
        // A blank logo URL sets default_image directly instead of going through the loader.
        if (StringUtils.isNotBlank(model.getLogo())) {
            imageLoader.displayImage(model.getLogo(), ((ViewHolder) viewHolder).iv_logo, options);
        } else {
            ((ViewHolder) viewHolder).iv_logo.setImageResource(R.drawable.default_image);
        }
        // Blank values are replaced with an empty string, so a recycled row never keeps the text
        // from its previous binding.
        String title = StringUtils.isNotBlank(model.getMingcheng()) ? model.getMingcheng() : "";
        ((ViewHolder) viewHolder).tv_title.setText(title);
        String detail = StringUtils.isNotBlank(model.getDizhi()) ? model.getDizhi() : "";
        ((ViewHolder) viewHolder).tv_detail.setText(detail);
        String phone = StringUtils.isNotBlank(model.getDianhua()) ? model.getDianhua() : "";
        ((ViewHolder) viewHolder).tv_phone.setText(phone);
        // When no listener is set, no handlers are attached, and a recycled row keeps whatever
        // handlers an earlier binding gave it.
        if (mOnItemClickLitener != null) {
            ((ViewHolder) viewHolder).rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = viewHolder.getLayoutPosition();
                    // Passes the row's root view together with the position captured when the row
                    // was bound.
                    mOnItemClickLitener.onItemClick(((ViewHolder) viewHolder).rootview, position);
                }
            });
            ((ViewHolder) viewHolder).rootview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(((ViewHolder) viewHolder).rootview, position);
                    // Returning false leaves the long press unconsumed, so the framework can also
                    // deliver a normal click to the click listener when the finger is released.
                    return false;
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootview;
        public ImageView iv_logo;
        public TextView tv_title;
        public TextView tv_detail;
        public TextView tv_phone;

        public ViewHolder(View view) {
            super(view);
            rootview = view;
            iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        }
    }
}
