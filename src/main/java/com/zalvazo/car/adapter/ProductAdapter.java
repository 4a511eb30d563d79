/*
 * Shows products as list rows with an image, title, description, a count field, two prices and a
 * buy button. The constructor copies the models into the inherited list and builds image-loading
 * options. getView reuses rows through a tagged ViewHolder and binds the model at the position.
 * Which price is shown prominently depends on the user type read from UserDao at bind time, so the
 * same product can render differently for different users.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends MBaseAdapter {
	int imageweight;
	int llcontentweight;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public ProductAdapter(Context c, List<ProductModel> newlist) {
		this.context = c;
		this.list = new ArrayList<Object>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		this.isLoadOver = false;

		imageLoader = ImageLoader.getInstance();
		// Images show the small default image while loading, for an empty URI and on failure, and
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_small_image)
				.showImageForEmptyUri(R.drawable.default_small_image)
				.showImageOnFail(R.drawable.default_small_image).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_item, null);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_price_vip_title = (TextView) convertView.findViewById(R.id.tv_price_vip_title);
			holder.tv_price_vip = (TextView) convertView.findViewById(R.id.tv_price_vip);
			holder.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			ProductModel model = (ProductModel) list.get(position);
			// Only a non-blank image path leads to loading the thumbnail URL; otherwise the row
			// gets default_image directly rather than the loader's small placeholder.
			if (StringUtils.isNotBlank(model.getImgpath())) {
				imageLoader.displayImage(model.getImgpath_thumbnail(),
						holder.iv_logo, options);
			} else {
				holder.iv_logo.setImageResource(R.drawable.default_image);
			}
			// Blank names and descriptions become empty text, so a recycled row never keeps the
			// previous product's text.
			holder.tv_title.setText(StringUtils.isNotBlank(model.getProductname()) ? model.getProductname() : "");
			holder.tv_detail.setText(StringUtils.isNotBlank(model.getDescription()) ? model.getDescription() : "");
			holder.tv_zan.setText(model.getFenxiangcishu());
			// With a user type above 0, the member price is the large figure labelled 会员价 and the
			// platform price is secondary; otherwise they swap. For example, a member price of 80
			// and a platform price of 100 give "￥80", "会员价" and "平台价￥100" for such a user, and
			// "￥100", "平台价" and "会员价￥80" otherwise.
			if(UserDao.getUserType()>0){
				holder.tv_price_vip.setText("￥" + model.getPrice_vip());
				holder.tv_price_vip_title.setText("会员价");
				holder.tv_price.setText("平台价￥" + model.getPrice_pt());
			}else{
				holder.tv_price_vip.setText("￥" + model.getPrice_pt());
				holder.tv_price_vip_title.setText("平台价");
				holder.tv_price.setText("会员价￥" + model.getPrice_vip());
			}
			// A new listener is set on every bind, so a recycled button carries this row's
			// position rather than the position it was first created for.
			holder.btn_buy.setOnClickListener(new SelectListener(position));
		}
		return convertView;
	}

    /**
     * Holds the row position captured at bind time for the buy button's click.
     */
    class SelectListener implements View.OnClickListener{
        private int position;
        public SelectListener(int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
        }

    }

	/**
	 * Caches the row's child views in the convertView tag so reused rows skip the lookups.
	 */
	class ViewHolder {
		ImageView iv_logo;
		TextView tv_zan;
		TextView tv_title;
		TextView tv_detail;
		TextView tv_price;
		TextView tv_price_vip;
		TextView tv_price_vip_title;
		Button btn_buy;
	}
}
