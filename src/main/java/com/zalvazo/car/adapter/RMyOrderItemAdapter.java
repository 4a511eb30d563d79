/*
 * Binds a list of OrderDetailModel orders to RecyclerView rows inflated from adapter_order_item,
 * showing the shop name, order time and paid amount. Each row also shows either one product's
 * title, description and picture, or up to four product thumbnails. The int field type, set
 * through setType, picks which of the two row buttons appear and with what label and background.
 * The same value later decides which OnButtonClickListener method a button tap reaches. Each bind
 * attaches new listeners that keep the row position and look the order up through getItem when
 * tapped, and tapping the row opens the order's URL in WebViewActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.OrderDetailModel;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RMyOrderItemAdapter extends MyBaseRecylerViewAdapter<RMyOrderItemAdapter.ViewHolder> {
    /**
     * Receives the button taps routed by ButtonClickListener; it may be null, in which case a tap
     * is only logged.
     */
    public OnButtonClickListener onButtonClickListener;

    /**
     * Looks up the row's views once per inflated layout so each later bind reuses them; the
     * constructor also sizes the four thumbnails.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_detail;
        ImageView iv_01;
        ImageView iv_02;
        ImageView iv_03;
        ImageView iv_04;
        TextView tv_price;
        LinearLayout ll_detail;

        TextView tv_order_time;
        TextView tv_order_shopname;

        Button btn_pay, btn_cancel;

        public View rootview;

        public ViewHolder(View view) {
            super(view);
            rootview = view;
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            iv_01 = (ImageView) view.findViewById(R.id.iv_01);
            iv_02 = (ImageView) view.findViewById(R.id.iv_02);
            iv_03 = (ImageView) view.findViewById(R.id.iv_03);
            iv_04 = (ImageView) view.findViewById(R.id.iv_04);
            tv_price = (TextView) view.findViewById(R.id.tv_price);

            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);

            tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
            tv_order_shopname = (TextView) view.findViewById(R.id.tv_order_shopname);

            btn_pay = (Button) view.findViewById(R.id.btn_pay);
            btn_cancel = (Button) view.findViewById(R.id.btn_cancel);


            // Makes square thumbnails with side imageweight and a 10px right gap; one LayoutParams
            // object is shared by all four images. The static size is set in the adapter
            // constructor, so an adapter must be built before any holder is created.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageweight, imageweight);
            lp.setMargins(0, 0, 10, 0);
            iv_01.setLayoutParams(lp);
            iv_02.setLayoutParams(lp);
            iv_03.setLayoutParams(lp);
            iv_04.setLayoutParams(lp);

        }
    }

    /**
     * Side length in pixels of every thumbnail; because it is static, each new adapter overwrites
     * it for all holders created afterwards.
     */
    static int imageweight;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Read at each bind to lay out the buttons and again at each tap to route it, so setType
     * changes tap handling at once but changes visible buttons only when rows are rebound.
     */
    int type = 0;/**DataType
     * 0 未指定 默认效果
     * 1 优惠券
     * 2 待付款
     * 3 待评价
     * 4 待领取
     * 5 已取消 6 退款/售后
     */

    public RMyOrderItemAdapter(Context c, List<OrderDetailModel> newlist, OnButtonClickListener onButtonClickListener) {
        // Copies the elements of newlist into a new list, so later adds or removes on the caller's
        // list do not reach the adapter; a null or empty list leaves the adapter empty.
        context = c;
        list = new ArrayList<>();
        this.onButtonClickListener = onButtonClickListener;
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
        }
        isLoadOver = false;
        // Fits four thumbnails across the row: for example, a width of 1080px with dpToPx(50) =
        // 150 gives (1080 - 150) / 4 = 232px per side, and integer division drops any remainder.
        imageweight = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(50)) / 4;
        imageLoader = ImageLoader.getInstance();
        // Shows default_small_image while loading, for an empty URI and on failure; RGB_565 stores
        // two bytes per pixel instead of the four of ARGB_8888.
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so that the layout params from the XML take effect.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_order_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Skips binding entirely when the list is empty.
        if (list != null && list.size() > 0) {
            final OrderDetailModel model = (OrderDetailModel) list.get(position);
            // Thumbnails 2 to 4 are hidden first because holders are recycled; the loop below
            // shows only as many of them as the order has products.
            holder.iv_02.setVisibility(View.GONE);
            holder.iv_03.setVisibility(View.GONE);
            holder.iv_04.setVisibility(View.GONE);
            // An order with zero or one product uses the detailed layout. With zero products, the
            // title, description and iv_01 keep whatever the holder last showed.
            if (model.getProducts() == null || model.getProducts().size() <= 1) {
                holder.ll_detail.setVisibility(View.VISIBLE);
                if (model.getProducts() != null && model.getProducts().size() > 0) {
                    holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getProducts().get(0).getProductname()));
                    holder.tv_detail.setText(StringUtils.nullStrToEmpty(model.getProducts().get(0).getDescription()));
                    // Only paths that start with http go to the image loader; any other path,
                    // including null, shows the default picture.
                    if (model.getProducts().get(0).getImgpath() != null && model.getProducts().get(0).getImgpath().startsWith("http")) {
                        Logger.i("Test", "图片路径:" + model.getProducts().get(0).getImgpath());
                        imageLoader.displayImage(model.getProducts().get(0).getImgpath(), holder.iv_01, options);
                    } else {
                        holder.iv_01.setImageResource(R.drawable.default_small_image);
                    }
                }

            } else {
                holder.ll_detail.setVisibility(View.GONE);
                // The index picks the slot: 0 to 2 fill iv_01 to iv_03 and 3 fills iv_04. Indexes
                // from 4 on match no case and are skipped.
                for (int i = 0; i < model.getProducts().size(); i++) {
                    switch (i) {
                        case 0:
                            if (model.getProducts().get(i).getImgpath() != null && model.getProducts().get(i).getImgpath().startsWith("http")) {
                                Logger.i("Test", "图片路径:" + model.getProducts().get(i).getImgpath());
                                imageLoader.displayImage(model.getProducts().get(i).getImgpath(), holder.iv_01, options);
                            } else {
                                holder.iv_01.setImageResource(R.drawable.default_small_image);
                            }
                            break;
                        case 1:
                            holder.iv_02.setVisibility(View.VISIBLE);
                            if (model.getProducts().get(i).getImgpath() != null && model.getProducts().get(i).getImgpath().startsWith("http")) {
                                imageLoader.displayImage(model.getProducts().get(i).getImgpath(), holder.iv_02, options);
                            } else {
                                holder.iv_02.setImageResource(R.drawable.default_small_image);
                            }
                            break;
                        case 2:
                            holder.iv_03.setVisibility(View.VISIBLE);
                            if (model.getProducts().get(i).getImgpath() != null && model.getProducts().get(i).getImgpath().startsWith("http")) {
                                imageLoader.displayImage(model.getProducts().get(i).getImgpath(), holder.iv_03, options);
                            } else {
                                holder.iv_03.setImageResource(R.drawable.default_small_image);
                            }
                            break;
                        case 3:
                            holder.iv_04.setVisibility(View.VISIBLE);
                            // With five or more products, the fourth slot shows the menu_item_more
                            // icon instead of a picture. For example, 6 products show pictures 1
                            // to 3 plus the icon, while exactly 4 products show all four pictures.
                            if (model.getProducts().size() > 4) {
                                holder.iv_04.setImageResource(R.drawable.menu_item_more);
                            } else {
                                if (model.getProducts().get(i).getImgpath() != null && model.getProducts().get(i).getImgpath().startsWith("http")) {
                                    imageLoader.displayImage(model.getProducts().get(i).getImgpath(), holder.iv_04, options);
                                } else {
                                    holder.iv_04.setImageResource(R.drawable.default_small_image);
                                }
                            }

                            break;
                    }
                }
            }

            // getOrderinfo() is called here without a null check, so each order must carry order
            // info.
            holder.tv_order_shopname.setText(StringUtils.nullStrToEmpty(model.getOrderinfo().getShopname()));
            holder.tv_order_time.setText("订单时间:" + model.getOrderinfo().getAddtime());
            holder.tv_price.setText("实付款: ￥" + model.getOrderinfo().getPayamount());

            // The buttons depend only on the adapter-wide type, not on the single order. Type 0,
            // or any value outside 1 to 6, leaves both buttons as the layout or an earlier bind
            // left them.
            switch (type) {
                case 1://优惠卷
                    holder.btn_pay.setText("使用");
                    holder.btn_pay.setVisibility(View.VISIBLE);
                    holder.btn_pay.setBackgroundResource(R.drawable.btn_red_bg_normal);
                    holder.btn_cancel.setVisibility(View.GONE);
                    break;
                case 2://待付款
                    holder.btn_pay.setText("付款");
                    holder.btn_pay.setVisibility(View.VISIBLE);
                    holder.btn_pay.setBackgroundResource(R.drawable.btn_red_bg_normal);

                    holder.btn_cancel.setVisibility(View.VISIBLE);
                    holder.btn_cancel.setText("取消");
                    holder.btn_cancel.setBackgroundResource(R.drawable.btn_dark_white_bg);
                    break;
                case 3://待评价
                    holder.btn_pay.setVisibility(View.GONE);

                    holder.btn_cancel.setVisibility(View.VISIBLE);
                    holder.btn_cancel.setText("评价");
                    holder.btn_cancel.setBackgroundResource(R.drawable.btn_red_white_bg);
                    break;
                case 4://待领取
                    holder.btn_pay.setVisibility(View.GONE);

                    holder.btn_cancel.setVisibility(View.VISIBLE);
                    holder.btn_cancel.setText("删除");
                    holder.btn_pay.setBackgroundResource(R.drawable.btn_red_white_bg);
                    break;
                case 5://已取消
                    holder.btn_pay.setVisibility(View.GONE);

                    holder.btn_cancel.setVisibility(View.GONE);
                    break;
                case 6://退款/售后
                    holder.btn_pay.setVisibility(View.GONE);

                    holder.btn_cancel.setVisibility(View.GONE);
                    break;
            }
            // Both buttons use the same listener class; it tells the two apart by view id only
            // when type is 2.
            holder.btn_pay.setOnClickListener(new ButtonClickListener(position));
            holder.btn_cancel.setOnClickListener(new ButtonClickListener(position));
            holder.rootview.setOnClickListener(new SelectListener(position));
        }
    }

    /**
     * Opens the detail page of the order at the position captured at bind time. It does nothing
     * when the order URL is blank or does not start with http.
     */
    class SelectListener implements View.OnClickListener {
        private int position;

        public SelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            OrderDetailModel model = (OrderDetailModel) getItem(position);
            if (StringUtils.isNotBlank(model.getOrderinfo().getUrl()) && model.getOrderinfo().getUrl().startsWith("http")) {
                WebViewActivity.start(context, "订单详情", model.getOrderinfo().getUrl());
            }
        }
    }

    class ButtonClickListener implements View.OnClickListener {
        private int position;

        public ButtonClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            OrderDetailModel model = (OrderDetailModel) getItem(position);
            Logger.i("点击了按钮");
            if (onButtonClickListener != null) {
                Logger.i("onButtonClickListener!=null  type:" + type);
                // Type 1 goes to onShiYongClick and type 3 to onPingJiaClick. Type 2 goes to
                // onFuKuanClick for btn_pay and to onCancelClick for the other button, and type 4
                // goes to onDeleteClick. Types 0, 5, 6 and any other value do nothing.
                switch (type) {
                    case 1://优惠卷
                        onButtonClickListener.onShiYongClick(position, model);
                        break;
                    case 2://付款
                        if (v.getId() == R.id.btn_pay) {
                            Logger.i("付款adapter");
                            onButtonClickListener.onFuKuanClick(position, model);
                        } else {
                            Logger.i("取消adapter");
                            onButtonClickListener.onCancelClick(position, model);
                        }
                        break;
                    case 3://评价
                        onButtonClickListener.onPingJiaClick(position, model);
                        break;
                    case 4://删除
                        onButtonClickListener.onDeleteClick(position, model);
                        break;
                }

            } else {
                Logger.i("onButtonClickListener null");
            }
        }
    }

    /**
     * Callbacks for the row buttons; each receives the row position and its order, and which one
     * fires depends on the adapter's type.
     */
    public interface OnButtonClickListener {
        public void onPingJiaClick(int position, OrderDetailModel model);

        public void onShiYongClick(int position, OrderDetailModel model);

        public void onFuKuanClick(int position, OrderDetailModel model);

        public void onCancelClick(int position, OrderDetailModel model);

        public void onDeleteClick(int position, OrderDetailModel model);
    }
}
