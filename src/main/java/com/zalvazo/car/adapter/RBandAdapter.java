/*
 * Shows brand entries in a RecyclerView, each row holding a logo loaded through Universal Image
 * Loader and a caption. The constructor copies the given list, builds the shared display options
 * and computes the static logo height. Every ViewHolder constructor later reads that height, so an
 * adapter must be created before any row is inflated. Bound rows forward taps and long presses to
 * the inherited item click listener.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.BrandModel;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌
 */
public class RBandAdapter extends MyBaseRecylerViewAdapter<RecyclerView.ViewHolder> {

	ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * Static, so one value is shared by all instances of this adapter, and each new adapter
	 * overwrites it before its rows are created.
	 */
	static int imageweight;

	public RBandAdapter(Context c, List newlist) {
		context = c;
		list = new ArrayList<>();
		if (newlist != null && newlist.size() > 0)
			list.addAll(newlist);
		isLoadOver = false;
		imageLoader = ImageLoader.getInstance();
		// One small placeholder covers loading, an empty URI and a failed load. Images are cached
		// in memory and on disk and decoded as RGB_565, two bytes per pixel instead of the four of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_small_image)
				.showImageForEmptyUri(R.drawable.default_small_image).showImageOnFail(R.drawable.default_small_image)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Integer arithmetic, so the result is truncated: with a 1080 px wide screen on which 40
		// dp is 120 px, (1080 - 120) * 498 / 1024 = 466.
		imageweight = (SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(40))*498/1024;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.adapter_band_item, viewGroup, false);

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		final BrandModel model = (BrandModel) list.get(position);
		// A blank path never reaches the loader; the row gets a different drawable from the
		// loader's own placeholder.
		if (StringUtils.isNotBlank(model.getImgpath()))
			imageLoader.displayImage(model.getImgpath(), ((ViewHolder)viewHolder).iv_logo, options);
		else
			((ViewHolder)viewHolder).iv_logo.setImageResource(R.drawable.default_image);
		((ViewHolder)viewHolder).tv_content.setText(StringUtils.nullStrToEmpty(model.getContent()));

		// Listeners are attached only if a click listener already exists when the row is bound, so
		// rows bound earlier stay without listeners until they are bound again.
		if (mOnItemClickLitener != null) {
			((ViewHolder)viewHolder).rootview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = ((ViewHolder)viewHolder).getLayoutPosition();
					mOnItemClickLitener.onItemClick(((ViewHolder)viewHolder).rootview, position);
				}
			});

			((ViewHolder)viewHolder).rootview.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int pos = ((ViewHolder)viewHolder).getLayoutPosition();
					mOnItemClickLitener.onItemLongClick(((ViewHolder)viewHolder).rootview, position);
					// Returning false leaves the long press unconsumed, so Android also delivers
					// the normal click when the finger lifts.
					return false;
				}
			});
		}

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public View rootview;
		public ImageView iv_logo;
		public TextView tv_content;

		public ViewHolder(View view) {
			super(view);
			this.rootview = view;
			iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			tv_content = (TextView) view.findViewById(R.id.tv_content);

			// The logo keeps the full row width, and its height is replaced by the computed
			// imageweight, overriding whatever height the layout gave it.
			iv_logo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageweight));
		}
	}
}
