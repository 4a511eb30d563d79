/*
 * Binds ProductModel rows into adapter_product_item cards that show a thumbnail, name,
 * description, sold count and two prices chosen by UserDao.getUserType(). The constructor copies
 * the given list and builds one shared image-loading configuration, and onBindViewHolder fills
 * each card. Every bind gives the card and its buy button a SelectListener holding that row's
 * position. The listener tells the two apart by view id: the button opens ShopListActivity and the
 * card opens ProductDetailActivity, each receiving the channel type.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.ProductDetailActivity;
import com.zalvazo.car.ui.activity.ShopListActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RProductAdapter extends MyBaseRecylerViewAdapter<RProductAdapter.ViewHolder> {

    /**
     * Channel type from the constructor, forwarded to every screen opened from a row; here only
     * the value 4 changes behaviour, by making the buy button add the product to ShopDao first.
     */
    int channeltype = 1;    //频道类型
    ImageLoader imageLoader;
    DisplayImageOptions options;
    int imageweight, llcontentweight;

    public RProductAdapter(Context c, int channeltype, List<ProductModel> newlist) {
        this.context = c;
        // A fresh list is filled from newlist, so later add or remove calls on the caller's list
        // do not change the rows; a null or empty newlist leaves the adapter empty.
        list = new ArrayList();
        this.channeltype = channeltype;
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
        }
        Logger.i("RProductAdapter channeltype:" + channeltype);
        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        // One option set is reused for every row: the small default drawable shows while loading,
        // for an empty URI and on failure, images are cached in memory and on disk, EXIF
        // orientation is honoured, and RGB_565 uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_small_image).showImageForEmptyUri(R.drawable.default_small_image).showImageOnFail(R.drawable.default_small_image).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_product_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final ProductModel model = (ProductModel) list.get(position);
        //logo
        if (StringUtils.isNotBlank(model.getImgpath())) {
            // The check uses the full image path but the thumbnail path is loaded; with no path
            // the default drawable is set directly, which also replaces the picture a recycled row
            // showed before.
            imageLoader.displayImage(model.getImgpath_thumbnail(), viewHolder.iv_logo, options);
        } else {
            viewHolder.iv_logo.setImageResource(R.drawable.default_image);
        }
        viewHolder.tv_title.setText(StringUtils.isNotBlank(model.getProductname()) ? model.getProductname() : "");
        viewHolder.tv_detail.setText(StringUtils.isNotBlank(model.getDescription()) ? model.getDescription() : "");
        viewHolder.tv_zan.setText("已售"+model.getFenxiangcishu());
        // Both branches below overwrite this text.
        viewHolder.tv_price.setText("店面非会员价￥" + model.getPrice());
        // A positive user type headlines the member price with the platform price beneath; any
        // other value headlines the platform price with the member price beneath.
        if (UserDao.getUserType() > 0) {
            viewHolder.tv_price_vip.setText("￥" + model.getPrice_vip());
            viewHolder.tv_price_vip_title.setText("会员价");
            viewHolder.tv_price.setText("平台价￥" + model.getPrice_pt());
        } else {
            viewHolder.tv_price_vip.setText("￥" + model.getPrice_pt());
            viewHolder.tv_price_vip_title.setText("平台价");
            viewHolder.tv_price.setText("会员价￥" + model.getPrice_vip());
        }
        // A new listener per bind captures this row's position, so a recycled holder never acts on
        // the item it showed earlier.
        viewHolder.btn_buy.setOnClickListener(new SelectListener(position));

        viewHolder.rootview.setOnClickListener(new SelectListener(position));
    }

    class SelectListener implements View.OnClickListener {

        private int position;

        public SelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // One listener class serves both the card and the buy button, so the clicked view's id
            // decides which screen opens.
            if (v.getId() == R.id.btn_buy) {
                ProductModel model = (ProductModel) getItem(position);
                // Stored in a static field before the shop list starts, so it stays set until the
                // next buy click overwrites it.
                AppConstants.productId= model.getId();

                if(channeltype==4){
                    ShopDao.addProduct(model);
                }

                Logger.i("打开店铺列表:channeltype66:  "+channeltype);
                ActivityUtil.start(context, ShopListActivity.class, channeltype,model.getId());
            } else {
                //商品详细
                ProductModel model = (ProductModel) getItem(position);
                //channeltype 频道id
                ActivityUtil.start(context, ProductDetailActivity.class, model, 1, channeltype,0);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootview;
        public ImageView iv_logo;
        public TextView tv_title;
        public TextView tv_detail;
        public TextView tv_zan;
        public TextView tv_price;
        public TextView tv_price_vip_title;
        public TextView tv_price_vip;

        public Button btn_buy;



        public ViewHolder(View view) {
            super(view);
            rootview = view;
            iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_price_vip_title = (TextView) view.findViewById(R.id.tv_price_vip_title);
            tv_price_vip = (TextView) view.findViewById(R.id.tv_price_vip);
            btn_buy = (Button) view.findViewById(R.id.btn_buy);
        }
    }
}
