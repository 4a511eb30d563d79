/*
 * Drives an editable product list in which each row shows a product's image, name, two prices and
 * quantity, and switches between a display layout and an editing panel with plus, minus, confirm
 * and delete buttons. Tapping a row opens the detail screen. The quantity buttons change the
 * shared ProductModel count in place, refresh the row's two count labels and the caller's total
 * label, and then notify OnCleanYouHuiListener. The total is price times count summed over all
 * items, minus diyongquanPrice, with a floor of zero. It is rewritten whenever the voucher amount,
 * a quantity or the list itself changes. Helper methods build comma-separated id and
 * id|price|count strings from items with a positive count.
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
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.ProductDetailActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductEditAdapter extends MBaseAdapter {

	ImageLoader imageLoader;
	DisplayImageOptions options;
	int imageweight;
	/**
	 * Amount taken off the summed price in getSumPrice; setDiyongquanPrice writes it and refreshes
	 * tv_sumPrice at the same time.
	 */
	float diyongquanPrice = 0;
	/**
	 * The default is always replaced by the constructor argument, and SelectListener passes the
	 * value on to the detail screen.
	 */
	int channeltype = 4;
	/**
	 * Label owned by the caller that shows the current total to two decimals; it must be non-null
	 * before a voucher change, a quantity change or a delete runs.
	 */
	TextView tv_sumPrice;
	public float getDiyongquanPrice() {
		return diyongquanPrice;
	}

	/**
	 * Optional callback run after each quantity change; when it is null, nothing is notified.
	 */
	OnCleanYouHuiListener onCleanYouHuiListener;
	public void setOnCleanYouHuiListener(
			OnCleanYouHuiListener onCleanYouHuiListener) {
		this.onCleanYouHuiListener = onCleanYouHuiListener;
	}

	public void setDiyongquanPrice(float diyongquanPrice) {
		this.diyongquanPrice = diyongquanPrice;
		tv_sumPrice.setText(String.format("%.2f",getSumPrice())); 
	}

	public ProductEditAdapter(Context c,int channeltype,TextView tv_sumPrice,List<ProductModel> newlist) {
		this.context = c;
		// Items are copied into a fresh ArrayList, so adding to or removing from the caller's list
		// does not affect this adapter, but the ProductModel objects are shared and count edits
		// made here are visible to the caller; the ArrayList casts below rely on this type.
		this.list = new ArrayList<ProductModel>();
		this.channeltype = channeltype;
		this.tv_sumPrice = tv_sumPrice;
		if(newlist!=null && newlist.size()>0)
		{
			list.addAll(newlist);
		}
		isLoadOver = false;
		imageLoader = ImageLoader.getInstance();
		// The small placeholder is shown while loading, for an empty URI and on failure; RGB_565
		// uses two bytes per pixel instead of four, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_small_image)
				.showImageForEmptyUri(R.drawable.default_small_image)
				.showImageOnFail(R.drawable.default_small_image)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	 
	 /**
	  * Keeps a row's views so a recycled row skips the findViewById lookups; it is stored as the
	  * row view's tag.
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

		// With an empty list the row is returned without any data bound.
		if (list != null && list.size() > 0) {

			ProductModel model = (ProductModel) list.get(position);

			// A non-blank image path loads the thumbnail; otherwise a fixed drawable is set, so a
			// recycled row never keeps a previous row's picture.
			if (StringUtils.isNotBlank(model.getImgpath())) {

				imageLoader.displayImage(model.getImgpath_thumbnail(), holder.iv_logo, options);
			} else {
				holder.iv_logo.setImageResource(R.drawable.default_image);
			}

			holder.tv_title.setText(StringUtils.isNotBlank(model.getProductname()) ? model.getProductname(): "");

			 
			// A user type above zero makes the member price the main price and puts the platform
			// price in the secondary line; otherwise the two swap, so both prices always appear.
			if(UserDao.getUserType()>0){
				holder.tv_price_vip_title.setText("会员价");
				holder.tv_price_vip.setText("￥" + model.getPrice_vip());
				holder.tv_price_pt.setText("平台价 ￥" + model.getPrice_pt());
			}else{
				holder.tv_price_vip_title.setText("平台价");
				holder.tv_price_vip.setText("￥" + model.getPrice_pt());
				holder.tv_price_pt.setText("会员价 ￥" + model.getPrice_vip());
			}

			holder.tv_buy_num1.setText("" + model.getCount());
			holder.tv_buy_num2.setText("x" + model.getCount());
 
			// A checked row shows the editing panel and hides the price and edit area, and an
			// unchecked row does the reverse.
			boolean isc = isItemChecked(position);
			if(isc)
			{
				 holder.rl_editing.setVisibility(View.VISIBLE);
				 holder.ll_edit_ok.setVisibility(View.GONE);
				 holder.ll_price.setVisibility(View.GONE);
			}
			else
			{
				 holder.rl_editing.setVisibility(View.GONE);
				 holder.ll_edit_ok.setVisibility(View.VISIBLE);
				 holder.ll_price.setVisibility(View.VISIBLE);
			}
			// Listeners are rebuilt on every bind because a recycled row may now stand for another
			// position; both count labels are passed so a quantity change can update this row
			// without a full refresh.
			holder.btn_add.setOnClickListener(new NumberListener(position,true,holder.tv_buy_num1,holder.tv_buy_num2)); 
			holder.btn_jian.setOnClickListener(new NumberListener(position,false,holder.tv_buy_num1,holder.tv_buy_num2)); 
			holder.btn_ok.setOnClickListener(new CheckItemListener(position)); 
			holder.btn_delete.setOnClickListener(new DeleteListener(position)); 
			holder.btn_edit.setOnClickListener(new CheckItemListener(position));  
			holder.rootview.setOnClickListener(new SelectListener(position)); 
		}

		return convertView;
	}

	/**
	 * Removes a row from the adapter and from ShopDao, then refreshes the total.
	 */
	class DeleteListener implements android.view.View.OnClickListener {

		private int position;

		public DeleteListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) { 
			// The checked mark is cleared first so it does not pass to the item that shifts into
			// this index.
			ProductEditAdapter.this.uncheck(position);
			ProductEditAdapter.this.list.remove(position);
			// ShopDao receives the same index, so its order has to match this list.
			ShopDao.removeProduct(position);
			ProductEditAdapter.this.tv_sumPrice.setText(String.format("%.2f",getSumPrice())); 
			// Rebinding gives every row listeners with its new position; without it, rows below
			// the deleted one would act on old indices.
			ProductEditAdapter.this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Toggles a row between display and editing; the confirm and edit buttons share this handler.
	 */
	class CheckItemListener implements android.view.View.OnClickListener {

		private int position;

		public CheckItemListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (ProductEditAdapter.this.isItemChecked(position)) {
				ProductEditAdapter.this.uncheck(position);
			} else {
				ProductEditAdapter.this.check(position);
			}
			ProductEditAdapter.this.notifyDataSetChanged();
		}
	}
 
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
	 * Raises or lowers one item's count by one, then updates the row labels, the total and the
	 * listener.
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
				int num  = model.getCount();
				model.setCount(num+1);	
			}
			else
			{
				int num  = model.getCount();
				// Decrementing stops at 1: a count of 3 becomes 2, while a count of 1 or less
				// becomes 1.
				if(num>1)
				{
					model.setCount(num-1);
				}
				else
				{
					model.setCount(1);
				}
			}
			textView01.setText(""+model.getCount());
			textView02.setText(""+model.getCount());
			// The total is recomputed with the current diyongquanPrice before the listener is
			// called.
			tv_sumPrice.setText(String.format("%.2f",getSumPrice())); 
			if(onCleanYouHuiListener!=null)
			{
				onCleanYouHuiListener.cleanYouHuiQuan();
			}
		}
	}
	
	/**
	 * Joins the ids of items with a positive count, so ids 7 and 9 give "7,9"; each id is preceded
	 * by a comma and substring(1) drops the first one, and with no such items the result is "".
	 */
	public String getProductidsString() {
		StringBuilder sb = new StringBuilder();
		UserDao.getUserType();
		if (list != null && list.size() > 0){
			for (ProductModel product : (ArrayList<ProductModel>) list) {
				if(product.getCount()>0)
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
				if(product.getCount()>0)
				{
					// The price follows the user type, so a member holding item 7 at a vip price
					// of 12.5 with count 2 adds "7|12.5|2".
					if(usertype>0){
						sb.append(",").append(product.getId()).append("|").append(String.valueOf(product.getPrice_vip())).append("|").append(String.valueOf(product.getCount()));
					}else{
						sb.append(",").append(product.getId()).append("|").append(String.valueOf(product.getPrice_pt())).append("|").append(String.valueOf(product.getCount()));
					}
				}
			}
		 
		}
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	/**
	 * Sums price times count, using vip prices when the user type is above zero and platform
	 * prices otherwise, then subtracts diyongquanPrice with a floor of zero; for example, 12.5×2 +
	 * 10×1 = 35, a voucher of 5 gives 30 and a voucher of 40 gives 0.
	 */
	public double getSumPrice() {

		double sumprice = 0;
		int usertype = UserDao.getUserType();
		if (list != null && list.size() > 0){
			for (ProductModel product : (ArrayList<ProductModel>) list) {
				if(usertype>0){
					sumprice += product.getPrice_vip() * product.getCount();
				}else{
					sumprice += product.getPrice_pt() * product.getCount();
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
	 * Uses the same sum without the voucher; any total of zero or below comes back as 0.
	 */
	public double getSumPriceNoYoHui() {

		double sumprice = 0;
		int usertype = UserDao.getUserType();
		if (list != null && list.size() > 0){
			for (ProductModel product : (ArrayList<ProductModel>) list) {
				if(usertype>0){
					sumprice += product.getPrice_vip() * product.getCount();
				}else{
					sumprice += product.getPrice_pt() * product.getCount();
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
	 * Implemented by the adapter's owner; cleanYouHuiQuan takes no arguments and runs after each
	 * quantity change.
	 */
	public interface OnCleanYouHuiListener {

		public void cleanYouHuiQuan();

	}

}
