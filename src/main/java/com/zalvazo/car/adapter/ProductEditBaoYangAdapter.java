/*
 * Drives an editable product list with the same row layout, price display, quantity buttons and
 * total label as a sibling adapter, but rows cannot be deleted here: the delete button is hidden
 * in both states and no delete handler is attached. Quantities are read through getRealCount for
 * display, for the built strings and for totals, while the plus and minus handlers store the new
 * value with setCount. The total label is refreshed after every quantity or voucher change, and
 * OnCleanYouHuiListener is notified after each quantity change. Only items whose real count is
 * positive count toward totals and the id strings.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.ProductDetailActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductEditBaoYangAdapter extends MBaseAdapter {

	ImageLoader imageLoader;
	DisplayImageOptions options;
	int imageweight;
	/**
	 * Voucher amount subtracted in getSumPrice; setDiyongquanPrice updates it and rewrites
	 * tv_sumPrice.
	 */
	float diyongquanPrice = 0;
	/**
	 * Overwritten by the constructor and passed to the detail screen when a row is tapped.
	 */
	int channeltype = 6;
	/**
	 * Caller's total label, shown to two decimals; it must be non-null before a voucher or
	 * quantity change.
	 */
	TextView tv_sumPrice;
	public float getDiyongquanPrice() {
		return diyongquanPrice;
	}

	OnCleanYouHuiListener onCleanYouHuiListener;
	public void setOnCleanYouHuiListener(
			OnCleanYouHuiListener onCleanYouHuiListener) {
		this.onCleanYouHuiListener = onCleanYouHuiListener;
	}

	public void setDiyongquanPrice(float diyongquanPrice) {
		this.diyongquanPrice = diyongquanPrice;
		tv_sumPrice.setText(String.format("%.2f",getSumPrice())); 
	}

	public ProductEditBaoYangAdapter(Context c,int channeltype,TextView tv_sumPrice,List<ProductModel> newlist) {
		this.context = c;
		// The list is copied but the ProductModel objects are shared, so count edits made here are
		// visible to the caller; the ArrayList casts below depend on this type.
		this.list = new ArrayList<ProductModel>();
		this.channeltype = channeltype;
		this.tv_sumPrice = tv_sumPrice;
		if(newlist!=null && newlist.size()>0)
		{
			list.addAll(newlist);
		}
		isLoadOver = false;
		imageLoader = ImageLoader.getInstance();
		// Uses one placeholder for loading, empty URI and failure, and RGB_565 to halve bitmap
		// memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_small_image)
				.showImageForEmptyUri(R.drawable.default_small_image)
				.showImageOnFail(R.drawable.default_small_image)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	 
	 /**
	  * Caches a row's views in the row's tag so recycled rows avoid repeated lookups.
	  */
	 class ViewHolder{
		 
		    View rootview; 
			ImageView iv_logo;
			TextView tv_title;
			TextView tv_price_pt;
			TextView tv_price_vip;
			TextView tv_price_vip_title;
			TextView tv_buy_num1;
			TextView tv_buy_num2;
			LinearLayout ll_edit_ok;
			LinearLayout ll_price;
			RelativeLayout rl_editing;
			Button btn_add;
			Button btn_jian;
			Button btn_ok;
			Button btn_delete;
			Button btn_edit;
			
		}
	 

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		 if (convertView == null) {
			 holder = new ViewHolder();

			 convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_product_item_edit,null);
			 holder.rootview = convertView;
			 holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			 holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			 holder.tv_price_pt = (TextView) convertView.findViewById(R.id.tv_price_pt);
			 holder.tv_price_vip = (TextView) convertView.findViewById(R.id.tv_price_vip);
			 holder.tv_price_vip_title = (TextView) convertView.findViewById(R.id.tv_price_vip_title);
			 holder.tv_buy_num1 = (TextView) convertView.findViewById(R.id.tv_buy_num1);
			 holder.tv_buy_num2 = (TextView) convertView.findViewById(R.id.tv_buy_num2);
			 holder.ll_edit_ok = (LinearLayout) convertView.findViewById(R.id.ll_edit_ok);
			 holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
			 holder.rl_editing = (RelativeLayout) convertView.findViewById(R.id.rl_editing);

			 holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
			 holder.btn_jian = (Button) convertView.findViewById(R.id.btn_jian);
			 holder.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
			 holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
			 holder.btn_edit= (Button) convertView.findViewById(R.id.btn_edit);


			 convertView.setTag(holder);

		 }
		 else
		 {
			 holder = (ViewHolder)convertView.getTag();
		 }

		// An empty list leaves the row unbound.
		if (list != null && list.size() > 0) {

			ProductModel model = (ProductModel) list.get(position);

			// A row without an image path gets a fixed drawable so that recycled rows don't show
			// stale pictures.
			if (StringUtils.isNotBlank(model.getImgpath())) {

				imageLoader.displayImage(model.getImgpath_thumbnail(), holder.iv_logo, options);
			} else {
				holder.iv_logo.setImageResource(R.drawable.default_image);
			}

			holder.tv_title.setText(StringUtils.isNotBlank(model.getProductname()) ? model.getProductname(): "");

			// Users with a type above zero see the member price first; everyone else sees the
			// platform price first.
			if(UserDao.getUserType()>0){
				holder.tv_price_vip_title.setText("会员价");
				holder.tv_price_vip.setText("￥" + model.getPrice_vip());
				holder.tv_price_pt.setText("平台价 ￥" + model.getPrice_pt());
			}else{
				holder.tv_price_vip_title.setText("平台价");
				holder.tv_price_vip.setText("￥" + model.getPrice_pt());
				holder.tv_price_pt.setText("会员价 ￥" + model.getPrice_vip());
			}

			// Display uses getRealCount, the same value the totals and strings use.
			holder.tv_buy_num1.setText("" + model.getRealCount());
			holder.tv_buy_num2.setText("x" + model.getRealCount());
 
			boolean isc = isItemChecked(position);
			if(isc)
			{
				 holder.rl_editing.setVisibility(View.VISIBLE);
				 holder.ll_edit_ok.setVisibility(View.GONE);
				 holder.ll_price.setVisibility(View.GONE);
				 // The delete button is INVISIBLE in both branches, so it keeps its layout space
				 // but cannot be seen.
				 holder.btn_delete.setVisibility(View.INVISIBLE);
			}
			else
			{
				 holder.rl_editing.setVisibility(View.GONE);
				 holder.ll_edit_ok.setVisibility(View.VISIBLE);
				 holder.ll_price.setVisibility(View.VISIBLE);
				 holder.btn_delete.setVisibility(View.INVISIBLE);
			}
			// New listeners are attached on each bind so they carry this row's current position;
			// the delete button gets none.
			holder.btn_add.setOnClickListener(new NumberListener(position,true,holder.tv_buy_num1,holder.tv_buy_num2)); 
			holder.btn_jian.setOnClickListener(new NumberListener(position,false,holder.tv_buy_num1,holder.tv_buy_num2)); 
			holder.btn_ok.setOnClickListener(new CheckItemListener(position)); 
			holder.btn_edit.setOnClickListener(new CheckItemListener(position));  
			holder.rootview.setOnClickListener(new SelectListener(position)); 
		}

		return convertView;
	}

	/**
	 * Switches a row between display and editing; the confirm and edit buttons both use it.
	 */
	class CheckItemListener implements android.view.View.OnClickListener {

		private int position;

		public CheckItemListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (ProductEditBaoYangAdapter.this.isItemChecked(position)) {
				ProductEditBaoYangAdapter.this.uncheck(position);
			} else {
				ProductEditBaoYangAdapter.this.check(position);
			}
			ProductEditBaoYangAdapter.this.notifyDataSetChanged();
		}
	}
 

	/**
	 * Opens the detail screen for the tapped item with this adapter's channeltype.
	 */
	class SelectListener implements android.view.View.OnClickListener {

		private int position;

		public SelectListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			ProductModel model = (ProductModel)getItem(position);
			ActivityUtil.start(context, ProductDetailActivity.class,model,0,channeltype,0);
		}
	}
 
	/**
	 * Changes an item's quantity by one and keeps the labels, total and listener in step.
	 */
	class NumberListener implements android.view.View.OnClickListener {

		private int position;
		private boolean addflag;
		private TextView textView01;
		private TextView textView02;

		public NumberListener(int position,boolean addflag,TextView textView01,TextView textView02) {
			this.position = position;
			this.addflag = addflag;
			this.textView01 = textView01;
			this.textView02 = textView02;
		}

		@Override
		public void onClick(View v) {
			ProductModel model = (ProductModel)getItem(position);
			if(addflag)
			{
				// The new value is based on getRealCount but stored with setCount, so what is
				// displayed afterwards depends on how the model derives one from the other.
				int num  = model.getRealCount();
				model.setCount(num+1);	
			}
			else
			{
				// Decrementing never goes below 1: a real count of 2 becomes 1, and a real count
				// of 1 or less becomes 1.
				int num  = model.getRealCount();
				if(num>1)
				{
					model.setCount(num-1);
				}
				else
				{
					model.setCount(1);
				}
			}
			textView01.setText(""+model.getRealCount());
			textView02.setText(""+model.getRealCount());
			// The total is recalculated with the current voucher before the listener is called.
			tv_sumPrice.setText(String.format("%.2f",getSumPrice())); 
			if(onCleanYouHuiListener!=null)
			{
				onCleanYouHuiListener.cleanYouHuiQuan();
			}
		}
	}
	
	/**
	 * Returns the ids of items with a positive real count, joined by commas, for example "7,9";
	 * the first comma is removed, and no matches give "".
	 */
	public String getProductidsString() {
		StringBuilder sb = new StringBuilder();
		UserDao.getUserType();
		if (list != null && list.size() > 0){
			for (ProductModel product : (ArrayList<ProductModel>) list) {
				if(product.getRealCount()>0)
				{
					sb.append(",").append(product.getId());
				}
			}
		 
		}
		return sb.length() > 0 ? sb.substring(1) : "";
	}
	
	// Comma-separated entries of the form id|price|count
	public String getProductsString() {
		StringBuilder sb = new StringBuilder();
		int usertype = UserDao.getUserType();
		if (list != null && list.size() > 0){
			for (ProductModel product : (ArrayList<ProductModel>) list) {
				if(product.getRealCount()>0)
				{
					// Each entry uses the price for the user type, for example "7|10.0|3" for a
					// non-member holding item 7 at a platform price of 10.0 with a real count of
					// 3.
					if(usertype>0){
						sb.append(",").append(product.getId()).append("|").append(String.valueOf(product.getPrice_vip())).append("|").append(String.valueOf(product.getRealCount()));
					}else{
						sb.append(",").append(product.getId()).append("|").append(String.valueOf(product.getPrice_pt())).append("|").append(String.valueOf(product.getRealCount()));
					}
				}
			}
 
		}
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	/**
	 * Only items with a positive real count are added; the voucher is then subtracted with a floor
	 * of zero, so 10×3 = 30 minus 5 gives 25, while minus 40 gives 0.
	 */
	public double getSumPrice() {

		double sumprice = 0;
		int usertype = UserDao.getUserType();
		if (list != null && list.size() > 0){
			for (ProductModel product : (ArrayList<ProductModel>) list) {
				if(product.getRealCount()>0)
				{
					if(usertype>0){
						sumprice += product.getPrice_vip() * product.getRealCount();
					}else{
						sumprice += product.getPrice_pt() * product.getRealCount();
					}
				}
			}
		}
		 
		if(sumprice-diyongquanPrice>0)
		{
			sumprice = sumprice-diyongquanPrice;
		}
		else
		{
			sumprice = 0;
		}
		return sumprice;
	}
	
	
	/**
	 * Sums the same items without the voucher, and returns 0 when the result is not above zero.
	 */
	public double getSumPriceNoYoHui() {

		double sumprice = 0;
		int usertype = UserDao.getUserType();
		if (list != null && list.size() > 0){
			for (ProductModel product : (ArrayList<ProductModel>) list) {
				if(product.getRealCount()>0)
				{
					if(usertype>0){
						sumprice += product.getPrice_vip() * product.getRealCount();
					}else{
						sumprice += product.getPrice_pt() * product.getRealCount();
					}
				}
			}
		}
		 
		if(sumprice>0)
		{
			 
		}
		else
		{
			sumprice = 0;
		}
		return sumprice;
	}
	
	/**
	 * Callback for the adapter's owner, called without arguments after every quantity change.
	 */
	public interface OnCleanYouHuiListener {

		public void cleanYouHuiQuan();

	}

}
