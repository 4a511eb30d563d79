/*
 * Backs an expandable list where each group row is a product category (name plus an up or down
 * arrow) and each child row is one of its products, with quantity buttons, an edit toggle and
 * prices picked by `UserDao.getUserType()`. Quantity clicks change the shared `ProductModel` in
 * place, rewrite the count views and the total `TextView` given to the constructor, and then call
 * `OnCleanYouHuiListener`. `getSumPrice`, `getSumPriceNoYoHui`, `getProductsString` and
 * `getProductidsString` each walk every category and count only products whose real count is
 * positive, so they follow the on-screen quantities.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ProductLeiBieModel;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.ProductDetailActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

//Category Adapter
public class ProductBaoYangExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Shared loader used to fill each product thumbnail, with the display settings below.
     */
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;
    /**
     * Fixed value passed to `ActivityUtil.start` when a product row is tapped.
     */
    int channeltype = 6;
    /**
     * Amount subtracted from the computed total in `getSumPrice`. It starts at zero, so the total
     * is undiscounted until `setDiyongquanPrice` is called.
     */
    float diyongquanPrice = 0f;
    OnCleanYouHuiListener onCleanYouHuiListener;
    /**
     * The adapter's own list object; the constructor and `addAll` copy the caller's category
     * references into it, so the category and product models stay shared with the caller.
     */
    private List<ProductLeiBieModel> list = new ArrayList<ProductLeiBieModel>();
    /**
     * Total label owned by the caller; the adapter writes the formatted `getSumPrice()` into it
     * whenever quantities or the subtracted amount change.
     */
    TextView tv_sumPrice;
    private Context context;

    public void setOnCleanYouHuiListener(OnCleanYouHuiListener onCleanYouHuiListener) {
        this.onCleanYouHuiListener = onCleanYouHuiListener;
    }

    public float getDiyongquanPrice() {
        return diyongquanPrice;
    }

    /**
     * Refreshes the total right away with two decimals. It writes to `tv_sumPrice` without a null
     * check, so a non-null view must have been passed to the constructor.
     */
    public void setDiyongquanPrice(float diyongquanPrice) {
        this.diyongquanPrice = diyongquanPrice;
        tv_sumPrice.setText(String.format("%.2f", getSumPrice()));
    }

    /**
     * A null or empty `list` leaves the adapter with no groups. The same small default drawable is
     * shown while loading, for an empty URI and on failure, and images are cached in memory and on
     * disk as RGB_565.
     */
    public ProductBaoYangExpandAdapter(final Context context, final List<ProductLeiBieModel> list, TextView tv_sumPrice) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
        this.context = context;
        this.tv_sumPrice = tv_sumPrice;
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
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A category whose product list is null reports zero children rather than failing.
        return list.get(groupPosition).getProducts() != null ? list.get(groupPosition).getProducts().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike `getChildrenCount`, this assumes the category's product list is non-null.
        return list.get(groupPosition).getProducts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is consistent with `hasStableIds` returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so the same id appears under different
        // categories.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // `convertView` is never reused here; `setHeaderView` inflates a fresh header on every
        // call.
        View result;
        if (list.size() < 1) {
            result = new View(context);
        } else {
            result = setHeaderView(list.get(groupPosition), isExpanded);
        }
        return result;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // New rows are inflated and the `ViewHolder` constructor stores itself as the tag. As a
        // result, `getTag()` below returns a holder for both new and recycled rows.
        ProductLeiBieModel productLeiBie = list.get(groupPosition);
        final ProductModel model = productLeiBie.getProducts().get(childPosition);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_product_item_edit, null);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (StringUtils.isNotBlank(model.getImgpath())) {
            imageLoader.displayImage(model.getImgpath_thumbnail(), holder.iv_logo, options);
        } else {
            holder.iv_logo.setImageResource(R.drawable.default_image);
        }
        holder.tv_title.setText(StringUtils.isNotBlank(model.getProductname()) ? model.getProductname() : "");
        // A user type above 0 shows the member price as the main price and the platform price as
        // secondary. Other user types get the reverse, with the labels swapped to match.
        if (UserDao.getUserType() > 0) {
            holder.tv_price_vip_title.setText("会员价");
            holder.tv_price_vip.setText("￥" + model.getPrice_vip());
            holder.tv_price_pt.setText("平台价 ￥" + model.getPrice_pt());
        } else {
            holder.tv_price_vip_title.setText("平台价");
            holder.tv_price_vip.setText("￥" + model.getPrice_pt());
            holder.tv_price_pt.setText("会员价 ￥" + model.getPrice_vip());
        }
        holder.tv_buy_num1.setText("" + model.getRealCount());
        holder.tv_buy_num2.setText("x" + model.getRealCount());
        // The editing flag, toggled by `CheckItemListener`, shows `rl_editing` and hides the
        // confirm and price areas, or the other way round. The delete button stays invisible in
        // both states.
        if (model.isEditing()) {
            holder.rl_editing.setVisibility(View.VISIBLE);
            holder.ll_edit_ok.setVisibility(View.GONE);
            holder.ll_price.setVisibility(View.GONE);
            holder.btn_delete.setVisibility(View.INVISIBLE);
        } else {
            holder.rl_editing.setVisibility(View.GONE);
            holder.ll_edit_ok.setVisibility(View.VISIBLE);
            holder.ll_price.setVisibility(View.VISIBLE);
            holder.btn_delete.setVisibility(View.INVISIBLE);
        }
        // Listeners are rebuilt on every bind because a recycled row still carries listeners
        // holding the positions of the row it showed before.
        holder.btn_add.setOnClickListener(new NumberListener(groupPosition, childPosition, true, holder.tv_buy_num1, holder.tv_buy_num2));
        holder.btn_jian.setOnClickListener(new NumberListener(groupPosition, childPosition, false, holder.tv_buy_num1, holder.tv_buy_num2));
        holder.btn_ok.setOnClickListener(new CheckItemListener(groupPosition, childPosition));
        holder.btn_edit.setOnClickListener(new CheckItemListener(groupPosition, childPosition));
        holder.rootview.setOnClickListener(new SelectListener(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Handles the add and subtract buttons of one product row. It updates the row's text views
     * directly instead of calling `notifyDataSetChanged`.
     */
    class NumberListener implements View.OnClickListener {
        private int groupid;
        private int position;
        private boolean addflag = false;
        private TextView textView01;
        private TextView textView02;

        public NumberListener(int groupid, int position, boolean is_add, TextView textView1, TextView textView2) {
            this.groupid = groupid;
            this.position = position;
            this.addflag = is_add;
            this.textView01 = textView1;
            this.textView02 = textView2;
        }

        @Override
        public void onClick(View v) {
            // Looks the product up by the stored group and child positions, so they must still
            // match the list when the click happens.
            ProductLeiBieModel productLeiBie = getItem(groupid);
            ProductModel model = productLeiBie.getProducts().get(position);
            if (addflag) {
                model.setCount(model.getRealCount() + 1);
            } else {
                // The count never drops below 1 this way. For example, 3 becomes 2, and 1 stays 1.
                model.setCount(model.getRealCount() > 1 ? model.getRealCount() - 1 : 1);
            }

            textView01.setText("" + model.getRealCount());
            textView02.setText("" + model.getRealCount());
            // The total is rewritten before the listener runs, so it still reflects the current
            // `diyongquanPrice` at that moment.
            tv_sumPrice.setText(String.format("%.2f", getSumPrice()));
            if (onCleanYouHuiListener != null) {
                onCleanYouHuiListener.cleanYouHuiQuan();
            }
        }
    }

    /**
     * Opens `ProductDetailActivity` for the tapped product, passing the model and `channeltype`.
     */
    class SelectListener implements View.OnClickListener {
        private int groupid;
        private int position;

        public SelectListener(int groupid, int position) {
            this.position = position;
            this.groupid = groupid;
        }

        @Override
        public void onClick(View v) {
            ProductLeiBieModel productLeiBie = getItem(groupid);
            ProductModel model = productLeiBie.getProducts().get(position);
            ActivityUtil.start(context, ProductDetailActivity.class, model, 0, channeltype, 0);
        }
    }

    /**
     * Shared by the confirm and edit buttons. Each click flips the product's editing flag, and
     * `notifyDataSetChanged` makes `getChildView` rebind the row with the matching visibility.
     */
    class CheckItemListener implements View.OnClickListener {
        private int groupid;
        private int position;

        public CheckItemListener(int groupid, int position) {
            this.position = position;
            this.groupid = groupid;
        }

        @Override
        public void onClick(View v) {

            ProductLeiBieModel productLeiBie = getItem(groupid);
            ProductModel model = productLeiBie.getProducts().get(position);
            model.setEditing(!model.isEditing());
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the child row's subviews so a recycled row skips the `findViewById` lookups; the
     * constructor tags the row with itself.
     */
    class ViewHolder {
        View rootview;
        TextView tv_title;
        TextView tv_price_pt;
        TextView tv_price_vip_title;
        TextView tv_price_vip;
        TextView tv_buy_num1;
        TextView tv_buy_num2;
        Button btn_add;
        Button btn_jian;
        Button btn_ok;
        Button btn_delete;
        Button btn_edit;
        ImageView iv_logo;
        LinearLayout ll_edit_ok;
        LinearLayout ll_price;
        RelativeLayout rl_editing;

        public ViewHolder(View convertView) {
            this.rootview = convertView;
            this.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            this.tv_price_pt = (TextView) convertView.findViewById(R.id.tv_price_pt);
            this.tv_price_vip_title = (TextView) convertView.findViewById(R.id.tv_price_vip_title);
            this.tv_price_vip = (TextView) convertView.findViewById(R.id.tv_price_vip);
            this.tv_buy_num1 = (TextView) convertView.findViewById(R.id.tv_buy_num1);
            this.tv_buy_num2 = (TextView) convertView.findViewById(R.id.tv_buy_num2);
            this.btn_add = (Button) convertView.findViewById(R.id.btn_add);
            this.btn_jian = (Button) convertView.findViewById(R.id.btn_jian);
            this.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
            this.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            this.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
            this.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            this.ll_edit_ok = (LinearLayout) convertView.findViewById(R.id.ll_edit_ok);
            this.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
            this.rl_editing = (RelativeLayout) convertView.findViewById(R.id.rl_editing);
            convertView.setTag(this);
        }

    }

    public ProductLeiBieModel getItem(int position) {
        // Returns null for a negative or too-large index instead of throwing.
        return position < 0 || list == null || list.size() <= position ? null : list.get(position);
    }


    /**
     * Builds a new header each call, sets the category name and the arrow for the expanded state,
     * and tags the view with its category.
     */
    private View setHeaderView(ProductLeiBieModel group, boolean isExpanded) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_tiemo_header, null);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_status);
        tv_title.setText(group.getLeibiename());
        if (isExpanded) {
            imageView.setImageResource(R.drawable.arraw_up);
        } else {
            imageView.setImageResource(R.drawable.arraw_down);
        }
        convertView.setTag(group);
        return convertView;
    }

    /**
     * Empties only the adapter's own list; the caller's list and models are untouched.
     */
    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces, and notifies even when `newlist` is null or empty.
     */
    public void addAll(List<ProductLeiBieModel> newlist) {
        if (list == null) {
            list = new ArrayList<ProductLeiBieModel>();
        }
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
        }
        notifyDataSetChanged();
    }

    /**
     * Sums price times real count over every product with a positive count, using member prices
     * when the user type is above 0 and platform prices otherwise. It then subtracts
     * `diyongquanPrice`, but never goes below zero. Example: a member with two products at 50 × 2
     * and 30 × 1 gets 130; with 20 subtracted the result is 110, and with 150 subtracted it is 0.
     */
    public double getSumPrice() {
        double sumprice = 0.0;
        int usertype = UserDao.getUserType();
        if (list != null && list.size() > 0) {
            for (ProductLeiBieModel productLeiBieModel : list) {
                if (productLeiBieModel.getProducts() != null && productLeiBieModel.getProducts().size() > 0) {
                    for (ProductModel product : productLeiBieModel.getProducts()) {
                        if (product.getRealCount() > 0) {
                            if (usertype > 0) {
                                sumprice += product.getPrice_vip() * product.getRealCount();
                            } else {
                                sumprice += product.getPrice_pt() * product.getRealCount();
                            }
                        }
                    }
                }
            }
        }
        if (sumprice - diyongquanPrice > 0) {
            sumprice -= diyongquanPrice;
        } else {
            sumprice = 0;
        }
        return sumprice;
    }

    /**
     * Same sum as `getSumPrice` without the subtraction. The negated test also turns NaN into 0,
     * since `NaN > 0` is false.
     */
    public double getSumPriceNoYoHui() {
        double sumprice = 0.0;
        int usertype = UserDao.getUserType();
        if (list != null && list.size() > 0) {
            for (ProductLeiBieModel productLeiBieModel : list) {
                if (productLeiBieModel.getProducts() != null && productLeiBieModel.getProducts().size() > 0) {
                    for (ProductModel product : productLeiBieModel.getProducts()) {
                        if (product.getRealCount() > 0) {
                            if (usertype > 0) {
                                sumprice += product.getPrice_vip() * product.getRealCount();
                            } else {
                                sumprice += product.getPrice_pt() * product.getRealCount();
                            }
                        }
                    }
                }
            }
        }
        if (!(sumprice > 0)) {
            sumprice = 0;
        }
        return sumprice;
    }

    /**
     * Builds "id|price|count" entries joined by commas, for products with a positive count, using
     * the same member-or-platform price choice as the totals. Each entry is prefixed with a comma
     * and the first one is stripped at the end. Example: ids 12 (count 2) and 7 (count 1) give
     * "12|p1|2,7|p2|1"; with no counted products the result is "".
     */
    public String getProductsString() {
        StringBuilder sb = new StringBuilder();
        int usertype = UserDao.getUserType();
        if (list != null && list.size() > 0) {
            for (ProductLeiBieModel productLeiBieModel : list) {
                if (productLeiBieModel.getProducts() != null && productLeiBieModel.getProducts().size() > 0) {
                    for (ProductModel product : productLeiBieModel.getProducts()) {
                        if (product.getRealCount() > 0) {
                            if (usertype > 0) {
                                sb.append(",")
                                        .append(product.getId()).append("|")
                                        .append(String.valueOf(product.getPrice_vip())).append("|")
                                        .append(String.valueOf(product.getRealCount()));
                            } else {
                                sb.append(",")
                                        .append(product.getId()).append("|")
                                        .append(String.valueOf(product.getPrice_pt())).append("|")
                                        .append(String.valueOf(product.getRealCount()));
                            }
                        }
                    }
                }
            }
        }
        return sb.length() > 0 ? sb.substring(1) : "";
    }

    /**
     * Comma-joined ids of the products that `getProductsString` would list, in the same order.
     */
    public String getProductidsString() {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (ProductLeiBieModel productLeiBieModel : list) {
                if (productLeiBieModel.getProducts() != null && productLeiBieModel.getProducts().size() > 0) {
                    for (ProductModel product : productLeiBieModel.getProducts()) {
                        if (product.getRealCount() > 0) {
                            sb.append(",")
                                    .append(product.getId());
                        }
                    }
                }
            }
        }
        return sb.length() > 0 ? sb.substring(1) : "";
    }

    /**
     * Called by `NumberListener` after every quantity change, once the total has been rewritten.
     */
    public interface OnCleanYouHuiListener {
        public void cleanYouHuiQuan();
    }
}
