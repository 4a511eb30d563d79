/*
 * Binds ProductModel rows into the same adapter_product_item cards for a screen that is closed
 * once a product is picked. Binding fills the image, name, description, share count and two prices
 * chosen by UserDao.getUserType(), and gives the card and the buy button one SelectListener
 * holding the row's position. In channel 4 the buy button adds the product to ShopDao unless it is
 * already there, then finishes the host Activity with RESULT_OK. Tapping the card opens
 * ProductDetailActivity for a result with request code 1000.
 */
package com.zalvazo.car.adapter;

import android.app.Activity;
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
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RProductWithShopAdapter extends MyBaseRecylerViewAdapter<RProductWithShopAdapter.ViewHolder> {

    /**
     * Channel type from the constructor; only 4 makes the buy button add a product and close the
     * screen, and it is also passed to the detail screen.
     */
    int channeltype = 1;    //频道类型
    ImageLoader imageLoader;
    DisplayImageOptions options;
    int imageweight, llcontentweight;

    public RProductWithShopAdapter(Context c, int channeltype, List<ProductModel> newlist) {
        this.context = c;
        // Rows come from a fresh copy of newlist; null or empty input gives an empty adapter.
        list = new ArrayList();
        this.channeltype = channeltype;
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
        }
        Logger.i("RProductAdapter channeltype:" + channeltype);
        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        // Shared by all rows: small default drawable while loading, for empty URIs and on failure,
        // memory and disk caching, EXIF orientation, and two-byte RGB_565 pixels.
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
            // Presence is judged on the full image path while the thumbnail is what loads; with no
            // path the default drawable is set explicitly so a recycled row drops its old image.
            imageLoader.displayImage(model.getImgpath_thumbnail(), viewHolder.iv_logo, options);
        } else {
            viewHolder.iv_logo.setImageResource(R.drawable.default_image);
        }
        viewHolder.tv_title.setText(StringUtils.isNotBlank(model.getProductname()) ? model.getProductname() : "");
        viewHolder.tv_detail.setText(StringUtils.isNotBlank(model.getDescription()) ? model.getDescription() : "");
        viewHolder.tv_zan.setText(model.getFenxiangcishu());
        // A positive user type puts the member price in the large field and the platform price in
        // the small one; otherwise the two swap.
        if (UserDao.getUserType() > 0) {
            viewHolder.tv_price_vip.setText("￥" + model.getPrice_vip());
            viewHolder.tv_price_vip_title.setText("会员价");
            viewHolder.tv_price.setText("平台价￥" + model.getPrice_pt());
        } else {
            viewHolder.tv_price_vip.setText("￥" + model.getPrice_pt());
            viewHolder.tv_price_vip_title.setText("平台价");
            viewHolder.tv_price.setText("会员价￥" + model.getPrice_vip());
        }
        // Fresh listeners per bind carry the current position, so a recycled holder never acts on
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
            // The buy button is matched by id; any other view, in practice the card, opens
            // ProductDetailActivity for result 1000 from the Activity that owns the view.
            if (v.getId() == R.id.btn_buy) {
                ProductModel model = (ProductModel) getItem(position);
                // Set on every buy click, whatever the channel, before the channel check.
                AppConstants.productId= model.getId();

                // In any other channel the buy button does nothing beyond setting
                // AppConstants.productId.
                if(channeltype==4){
                    // A duplicate only shows a toast and the screen stays open; a new product is
                    // added, then the Activity owning the clicked view gets RESULT_OK with no
                    // Intent and finishes, which needs the view's context to be an Activity.
                    if(ShopDao.containsProduct(model)){
                        PopupUtil.toast("该商品已存在!");
                    }else{
                        ShopDao.addProduct(model);
                        ((Activity)v.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity)v.getContext()).finish();
                    }

                }
            } else {
                //商品详细
                ProductModel model = (ProductModel) getItem(position);
                //channeltype 频道id
                ActivityUtil.startForResult((Activity) v.getContext(), ProductDetailActivity.class, 1000, model, 1, channeltype, 1);
            }
        }
    }

    /**
     * Looks up the card's child views once per inflated layout so each bind reuses them instead of
     * searching the tree again.
     */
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
