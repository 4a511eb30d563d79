/*
 * Drives an expandable list where each group is a category of products and each group holds at
 * most one selected child, tracked as its selected index (-1 for none). Tapping a child's status
 * image toggles that selection, recomputes the total shown in the TextView given to the
 * constructor and then calls the OnCleanYouHuiListener; tapping elsewhere in the row opens the
 * product detail screen. A type-5 group is held back by addAll and shown only while a type-2 group
 * has a selection, with its prices derived from that selection times bili. The total and order
 * strings are all built from the same per-group selections.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.ProductTieMoModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.ProductDetailActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductTieMoExpandAdapter extends BaseExpandableListAdapter {
	/**
	 * Multiplier applied to a selected type-2 product's prices to price every product in the
	 * held-back type-5 group; changing it only affects the next type-2 selection.
	 */
	float bili = 0;
	float diyongquanPrice = 0;

	public float getDiyongquanPrice() {
		return diyongquanPrice;
	}

	/**
	 * Refreshes the total text at once, so the tv_sumPrice passed to the constructor must be
	 * non-null.
	 */
	public void setDiyongquanPrice(float diyongquanPrice) {
		this.diyongquanPrice = diyongquanPrice;
		tv_sumPrice.setText(String.format("%.2f", getSumPrice()));
	}

	public float getBili() {
		return bili;
	}

	public void setBili(float bili) {
		this.bili = bili;
	}

	private List<ProductTieMoModel> list = new ArrayList<ProductTieMoModel>();
	private Context context;
	/**
	 * The type-5 group removed by addAll; it is appended to the list when a type-2 child is
	 * selected and removed again once no type-2 group has a selection.
	 */
	ProductTieMoModel tianchuangModel;
	TextView tv_sumPrice;
	
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	public ProductTieMoExpandAdapter(Context context, List<ProductTieMoModel> list,
			 TextView tv_sumPrice) {
		// The constructor copies into the adapter's own list, unlike addAll, which adopts the
		// caller's list.
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
		this.context = context;
		this.tv_sumPrice = tv_sumPrice;
		this.imageLoader = ImageLoader.getInstance();
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_small_image)
				.showImageForEmptyUri(R.drawable.default_small_image)
				.showImageOnFail(R.drawable.default_small_image)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	OnCleanYouHuiListener onCleanYouHuiListener;

	public void setOnCleanYouHuiListener(
			OnCleanYouHuiListener onCleanYouHuiListener) {
		this.onCleanYouHuiListener = onCleanYouHuiListener;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose products are null counts as having no children.
		return list.get(groupPosition).getProducts() != null ? list.get(
				groupPosition).getProducts().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getProducts().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, since groups are added and removed as
		// selections change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	class SelectedListener implements View.OnClickListener {
		int groupPosition;
		int childPosition;

		public SelectedListener(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			// 统计选中的子
			ProductTieMoModel productTieMoModel= getItem(groupPosition);
			ProductModel model = productTieMoModel.getProducts()
					.get(childPosition);
			// The status image and the row root share this listener; only the status image changes
			// the selection, any other view opens the detail screen.
			if (v.getId() == R.id.iv_status) {
				// Tapping the already selected child clears the group's selection and drops the
				// fill-type group from the list once no type-2 group has a selection.
				if (productTieMoModel.getSelectedIndex() == childPosition) {
					productTieMoModel.setSelectedIndex(-1);
					if (tianchuangModel != null && !hasType2Selection())
						list.remove(tianchuangModel);
				} else {
					// Selecting another child replaces the group's previous choice. For a type-2
					// group every fill product is repriced from the chosen one, e.g. a price of
					// 200 with bili 0.5 gives 100, and the fill group's own selection is reset.
					productTieMoModel.setSelectedIndex(childPosition);
					if (productTieMoModel.getTmtype() == 2
							&& tianchuangModel != null) {
						for (ProductModel product : tianchuangModel
								.getProducts()) {
							product.setPrice(model.getPrice() * bili);
							product.setPrice_pt(model.getPrice_pt() * bili);
							product.setPrice_vip(model.getPrice_vip() * bili);
						}
						tianchuangModel.setSelectedIndex(-1);
						// The contains check keeps repeated type-2 selections from adding the fill
						// group twice.
						if (!list.contains(tianchuangModel))
							list.add(tianchuangModel);
					}

				}
				// The total is recomputed from the new selections before the list redraws and
				// before the coupon listener is called.
				tv_sumPrice.setText(String.format("%.2f", getSumPrice()));
				Logger.i("click groupPosition,childPosition" + groupPosition
						+ "," + childPosition);
				notifyDataSetChanged();
				if (onCleanYouHuiListener != null)
					onCleanYouHuiListener.cleanYouHuiQuan();
			} else {
				ActivityUtil.start(context, ProductDetailActivity.class, model,
						0, 5,0);
			}
		}

	}
	
	class ViewHolder{
		View rootview;
		TextView tv_title;
		TextView tv_detail;
		TextView tv_price_vip_title;
		TextView tv_price_vip;
		ImageView iv_logo;
		ImageView iv_status;
		
		public ViewHolder(View convertView) {
			this.rootview=convertView;
			this.tv_title= (TextView) convertView
					.findViewById(R.id.tv_title);
			this.tv_detail= (TextView) convertView
					.findViewById(R.id.tv_detail);
			this.tv_price_vip_title= (TextView) convertView
					.findViewById(R.id.tv_price_vip_title);
			this.tv_price_vip= (TextView) convertView
					.findViewById(R.id.tv_price_vip);
			this.iv_logo= (ImageView) convertView.findViewById(R.id.iv_logo);
			this.iv_status= (ImageView) convertView.findViewById(R.id.iv_status);
			convertView.setTag(this);
		}
		
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View groupView = null;
		// With an empty list a blank placeholder view is returned.
		if (list.size() < 1) {
			groupView = new View(context);
		} else {
			// convertView is ignored here; a new header is inflated on every call.
			groupView = setHeaderView(list.get(groupPosition), isExpanded);
		}
		return groupView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ProductTieMoModel productTieMoModel = list.get(groupPosition);
		ProductModel productModel = productTieMoModel
				.getProducts().get(childPosition);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.adapter_product_tiemo_select, null);
			holder=new ViewHolder(convertView);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(StringUtils.nullStrToEmpty(productModel.getProductname()));
		// Same rule as the total: user types above 0 headline price_vip, others headline price_pt.
		if (UserDao.getUserType() > 0) {
			holder.tv_price_vip_title.setText("会员价");
			holder.tv_price_vip.setText("￥"
					+ String.format("%.2f", productModel.getPrice_vip()));
			holder.tv_detail.setText("店面非会员价￥" + productModel.getPrice() + "  平台价￥"
					+ productModel.getPrice_pt());
		} else {
			holder.tv_price_vip_title.setText("平台价");
			holder.tv_price_vip.setText("￥"
					+ String.format("%.2f", productModel.getPrice_pt()));
			holder.tv_detail.setText("店面非会员价￥"
					+ String.format("%.2f", productModel.getPrice()));
		}
		// Only paths starting with http go through the image loader; null, blank or other paths
		// show the default image.
		if (StringUtils.isNotBlank(productModel.getImgpath())
				&& productModel.getImgpath().startsWith("http"))
			imageLoader.displayImage(productModel.getImgpath(), holder.iv_logo,
					options);
		else
			holder.iv_logo.setImageResource(R.drawable.default_small_image);
		if (productTieMoModel.getSelectedIndex() == childPosition) {
			holder.iv_status.setSelected(true);
		} else {
			holder.iv_status.setSelected(false);
		}
		// Fresh listeners on each bind keep the captured group and child positions matching the
		// recycled row.
		holder.iv_status.setOnClickListener(new SelectedListener(groupPosition,
				childPosition));
		holder.rootview.setOnClickListener(new SelectedListener(groupPosition,
				childPosition));
		return convertView;
	}
	
	/**
	 * Decides after a deselect whether the fill group may stay in the list.
	 */
	private boolean hasType2Selection() {
		for (ProductTieMoModel m : list) {
			if (m.getTmtype() == 2 && m.getSelectedIndex() >= 0)
				return true;
		}
		return false;
	}

	public ProductTieMoModel getItem(int position) {
		// A negative or out-of-range position gives null instead of throwing.
		if(position>=0&&(list!=null&&list.size()>position))
			return list.get(position);
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 添加headerView
	 */
	private View setHeaderView(ProductTieMoModel group,
			boolean isExpanded) {
		View convertView = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(R.layout.adapter_product_tiemo_header,
				null);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.iv_status);
		tv_title.setText(group.getLeibiename());
		if (isExpanded)
			imageView.setImageResource(R.drawable.arraw_up);
		else
			imageView.setImageResource(R.drawable.arraw_down);
		convertView.setTag(group);
		return convertView;
	}

	public void clear() {
		// After addAll this also empties the caller's list, since the adapter holds that same
		// list.
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	public void addAll(List<ProductTieMoModel> list) {
		// Adopts the given list itself rather than copying it, so removing the type-5 group below
		// also changes the caller's list.
		this.list = list;
		tianchuangModel = null;
		// Scans in order: type-1 groups with products get their first child preselected, and the
		// first type-5 group is held back and removed. The break right after the remove stops the
		// for-each from continuing over the changed list, so type-1 groups after the type-5 group
		// are not preselected.
		for (ProductTieMoModel model : list) {
			if (model.getTmtype() == 5) {// 填充型
				tianchuangModel = model;
				this.list.remove(model);
				break;
			} else if (model.getTmtype() == 1
					&& model.getProducts() != null
					&& model.getProducts().size() > 0) {
				model.setSelectedIndex(0);
			}
		}
		notifyDataSetChanged();
	}

	public double getSumPrice() {
		double sumprice = 0;
		int usertype = UserDao.getUserType();
		if (list != null && list.size() > 0) {
			for (ProductTieMoModel model : list) {
				// Each group adds its selected product's price, price_vip for user types above 0
				// and price_pt otherwise; groups with no selection add nothing.
				if(model.getSelectedProduct()!=null)
				if (usertype > 0) {
					sumprice += model.getSelectedProduct().getPrice_vip();
				} else
					sumprice += model.getSelectedProduct().getPrice_pt();
			}
		}
		// The coupon is subtracted and the result floored at 0: selections of 120 and 80 with a
		// coupon of 50 give 150, while a coupon of 250 gives 0.
		if(sumprice-diyongquanPrice>0)
			sumprice=sumprice-diyongquanPrice;
		else
			sumprice=0;
		return sumprice;
	}
	
	public double getSumPriceNoYoHui() {
		double sumprice = 0;
		int usertype = UserDao.getUserType();
		if (list != null && list.size() > 0) {
			for (ProductTieMoModel model : list) {
				if(model.getSelectedProduct()!=null)
				if (usertype > 0) {
					sumprice += model.getSelectedProduct().getPrice_vip();
				} else
					sumprice += model.getSelectedProduct().getPrice_pt();
			}
		}
		// Same sum with no coupon deducted; a total that is not positive is returned as 0.
		if(sumprice>0);
		else
			sumprice=0;
		return sumprice;
	}

	public String getProductsString() {
		StringBuilder sb = new StringBuilder();
		int usertype = UserDao.getUserType();
		if (list != null && list.size() > 0) {
			for (ProductTieMoModel moModel : list) {
				ProductModel model = moModel.getSelectedProduct();
				// Appends a comma-separated id|price|count entry per selected product, price
				// chosen by user type as in getSumPrice; dropping the leading comma gives e.g.
				// "12|99.0|1,15|40.0|2".
				if(model!=null)
				if (usertype > 0) {
					sb.append(",").append(model.getId()).append("|")
							.append(String.valueOf(model.getPrice_vip()))
							.append("|").append(String.valueOf(model.getCount()));
				} else {
					sb.append(",").append(model.getId()).append("|")
							.append(String.valueOf(model.getPrice_pt()))
							.append("|").append(String.valueOf(model.getCount()));
				}
			}
		}
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	public String getProductidsString() {
		StringBuilder sb = new StringBuilder();
		if (list != null && list.size() > 0) {
			for (ProductTieMoModel moModel : list) {
				ProductModel model = moModel.getSelectedProduct();
				// Yields only the ids of selected products, or an empty string when nothing is
				// selected.
				if(model!=null)
					sb.append(",").append(model.getId());
			}
		}
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	public interface OnCleanYouHuiListener {
		void cleanYouHuiQuan();
	}
}
