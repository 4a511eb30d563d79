/*
 * Binds ShopModel rows into adapter_store_list cards showing a logo, name, address, distance,
 * score, sold count and a rating bar. Each bind attaches two click handlers that branch on the
 * channel type given to the constructor. The card usually opens a shop detail screen, while the
 * select button opens a product list, stores the shop in ShopDao, or returns it to the calling
 * Activity. Channel 4 records the shop through ShopDao.setSelectedShop before navigating, and
 * channel 6 relies on the host context being an Activity so results can flow back. Whether the
 * select button shows is a flag read afresh on every bind.
 */
package com.zalvazo.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.ui.activity.ProductListEditActivity;
import com.zalvazo.car.ui.activity.ProductListTieMoActivity;
import com.zalvazo.car.ui.activity.ShopDetailActivity;
import com.zalvazo.car.ui.activity.ShopDetailJingPinActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RShopAdapter extends MyBaseRecylerViewAdapter<RShopAdapter.ViewHolder> {
    /**
     * Channel id steering both click handlers: 4, 5, 6 and 7 have their own branches, and any
     * other value opens ShopDetailActivity.
     */
    int chaneltype =1;      //频道id
    /**
     * Read on every bind, so a change reaches rows only when they are bound again, for example
     * after notifyDataSetChanged.
     */
    boolean isShowSelectedBtn= true;    //是否显示选择按钮
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public RShopAdapter(Context c, int chaneltype,List<ShopModel> newlist) {
        this.context = c;
        // Rows come from a new list filled from newlist; null or empty input leaves it empty.
        list = new ArrayList();
        this.chaneltype= chaneltype;
        Logger.i("店铺适配器 chaneltype"+chaneltype);
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
        }
        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        // Built once and shared by all rows so each bind reuses the same placeholders and caching
        // settings; RGB_565 halves bitmap memory compared with four-byte pixels.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small_image)//加载时显示该图片
                .showImageForEmptyUri(R.drawable.default_small_image)//urls为空或是错误的时候,将显示该图片
                .showImageOnFail(R.drawable.default_small_image)//下载图片失败将显示这个图片
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public boolean isShowSelectedBtn() {
        return isShowSelectedBtn;
    }

    public void setShowSelectedBtn(boolean showSelectedBtn) {
        isShowSelectedBtn = showSelectedBtn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_store_list, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Guards against binding when the list is null or empty.
        if (list != null && list.size() > 0) {
            final ShopModel model = (ShopModel) list.get(position);

            //logo
            if (StringUtils.isNotBlank(model.getImgpath())) {
                // The full image path decides whether a picture exists, but the thumbnail path is
                // what loads; otherwise the default drawable is set so a recycled row loses its
                // old logo.
                imageLoader.displayImage(model.getImgpath_thumbnail(), viewHolder.iv_logo, options);

            } else {
                viewHolder.iv_logo.setImageResource(R.drawable.default_image);
            }
            // Hidden on every bind, so this view never shows in this list.
            viewHolder.iv_dayang.setVisibility(View.GONE);
            viewHolder.tv_title.setText(StringUtils.nullStrToEmpty(model.getShopname()));
            viewHolder.tv_detail.setText(StringUtils.nullStrToEmpty(model.getAddress()));
            // 不足1公里时以米显示
            if (model.getDistance() < 1) {
                // Distance is treated as kilometres: 0.35 becomes "350 m", while 2.46 falls to the
                // other branch as "2.5 km"; String.format uses the default locale, so the decimal
                // mark may be a comma.
                viewHolder.tv_distinct.setText(String.format("%.0f m", (model.getDistance() * 1000)));
            } else {
                viewHolder.tv_distinct.setText(String.format("%.1f km", model.getDistance()));
            }

            viewHolder.tv_fenshu.setText(String.valueOf(model.getPingfen())+"分");
            viewHolder.tv_sale.setText("已售"+String.valueOf(model.getYishou()));
            viewHolder.tv_zan.setText(String.valueOf(model.getFenxiangcishu()));
            // The score string is also parsed as a float for the stars, so a value that is not a
            // number would throw here.
            viewHolder.ratingbar.setRating(Float.valueOf(model.getPingfen()));

            viewHolder.rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Channel 4 records the chosen shop in ShopDao before opening the detail
                    // screen; 5 and 7 open the same screen without recording it.
                    if (chaneltype == 4) {
                        ShopDao.setSelectedShop(model);
                        ActivityUtil.start(context, ShopDetailJingPinActivity.class, model.getId(),chaneltype);
                    }else if (chaneltype == 5) {
                        ActivityUtil.start(context, ShopDetailJingPinActivity.class, model.getId(),chaneltype);
                    } else if (chaneltype == 6) {
                        // Opened for a result with request code 3002, so context must be an
                        // Activity that handles the reply.
                        ActivityUtil.startForResult((Activity) context, ShopDetailJingPinActivity.class, 3002, model.getId(),chaneltype);

                    } else if (chaneltype == 7) {
                        ActivityUtil.start((Activity) context, ShopDetailJingPinActivity.class, model.getId(),chaneltype);
                    } else {
                        ActivityUtil.start(context, ShopDetailActivity.class, model.getId(),chaneltype);
                    }
                }
            });
            // Visibility is set in both branches because a recycled holder keeps whatever state
            // its previous row left.
            if(isShowSelectedBtn){
                viewHolder.btn_ok.setVisibility(View.VISIBLE);
            }else{
                viewHolder.btn_ok.setVisibility(View.GONE);
            }

            //选择店铺按钮
            viewHolder.btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Channel 4 records the shop, then opens the product editing list with only
                    // the channel; 5 passes the whole shop to ProductListTieMoActivity; 7 and all
                    // others open ShopDetailActivity.
                    if(chaneltype==4) {
                        ShopDao.setSelectedShop(model);

                        ActivityUtil.start(context, ProductListEditActivity.class, chaneltype);
                    }else if(chaneltype==5) {
                        ActivityUtil.start(context, ProductListTieMoActivity.class, chaneltype, model);
                    }else if(chaneltype==6) {
                        // Channel 6 ends the picker: the shop goes back under the "shopinfo" extra
                        // with RESULT_OK and the host Activity finishes.
                        Intent intent = new Intent();
                        intent.putExtra("shopinfo", model);
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                    }else{
                        ActivityUtil.start(context, ShopDetailActivity.class, model.getId(),chaneltype);
                    }
                }
            });
        }
    }

    /**
     * Caches every child view of one inflated card once, so binds set text and visibility without
     * searching the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_logo;
        ImageView iv_dayang;
        TextView tv_title;
        TextView tv_detail;
        TextView tv_distinct;
        TextView tv_fenshu;
        TextView tv_sale;
        TextView tv_zan;
        Button btn_ok;
        RatingBar ratingbar;
        public View rootview;

        public ViewHolder(View view) {
            super(view);
            rootview = view;
            iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            iv_dayang = (ImageView) view.findViewById(R.id.iv_dayang);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            tv_distinct = (TextView) view.findViewById(R.id.tv_distinct);
            tv_fenshu = (TextView) view.findViewById(R.id.tv_fenshu);
            tv_sale = (TextView) view.findViewById(R.id.tv_sale);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            btn_ok = (Button) view.findViewById(R.id.btn_ok);
            ratingbar = (RatingBar) view.findViewById(R.id.ratingbarId);
        }
    }
}
