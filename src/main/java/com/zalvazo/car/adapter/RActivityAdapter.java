/*
 * Binds activity entries into a RecyclerView, each card showing an image, a title and a distance,
 * with click and long-click forwarded to the inherited item listener. The constructor computes the
 * image height once from the screen width into a static field that every ViewHolder reads when it
 * is built, so it must run before any holder is created. Images load through the shared Universal
 * Image Loader instance, with a small placeholder for the loading, empty and failed cases.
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
import com.zalvazo.car.bean.ActivityModel;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RActivityAdapter extends MyBaseRecylerViewAdapter<RecyclerView.ViewHolder> {
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Static, so all instances and holders share the most recently computed value.
	 */
	static int imageweight = 0;

	public RActivityAdapter(Context context, List newlist) {
		this.context = context;
		list = new ArrayList<ActivityModel>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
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
		// Keeps a 632:255 width-to-height ratio against the screen width using integer division; a
		// 1080 px wide screen gives 1080 * 255 / 632 = 435.
		imageweight = SScreen.getInstance().widthPx * 255 / 632;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).
				inflate(R.layout.adapter_activity_item, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		// Distance arrives as a string; null becomes zero before parsing, so a missing distance
		// shows 0.0 Km, while a non-numeric one makes parseFloat throw.
		ActivityModel model = (ActivityModel) list.get(position);
		// A blank path shows default_image directly, not the default_small_image placeholder the
		// loader uses.
		if (StringUtils.isNotBlank(model.getImgpath())) {
			imageLoader.displayImage(model.getImgpath(), ((ViewHolder) viewHolder).iv_logo, options);
		} else {
			((ViewHolder) viewHolder).iv_logo.setImageResource(R.drawable.default_image);
		}

		((ViewHolder) viewHolder).tv_content.setText(StringUtils.nullStrToEmpty(model.getTitle()));
		((ViewHolder) viewHolder).tv_distinct.setText(String.format("%.1f Km", Float.parseFloat(StringUtils.nullStrToZero(model.getDistance()))));

		// Listeners are attached only if an item listener is set when the row is bound; rows bound
		// before it was set get none until they are rebound.
		if (mOnItemClickLitener != null) {
			((ViewHolder) viewHolder).rootview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((ViewHolder) viewHolder).getLayoutPosition();
					// The position passed is the one captured when the row was bound.
					mOnItemClickLitener.onItemClick(((ViewHolder) viewHolder).rootview, position);
				}
			});
			((ViewHolder) viewHolder).rootview.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					((ViewHolder) viewHolder).getLayoutPosition();
					mOnItemClickLitener.onItemLongClick(((ViewHolder) viewHolder).rootview, position);
					//返回true 信息会被消耗掉 不会触发点击事件了
					return false;
				}
			});
		}


	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public View rootview;
		public ImageView iv_logo;
		public TextView tv_content;
		public TextView tv_distinct;

		public ViewHolder(View view) {
			super(view);
			rootview = view;
			iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_distinct = (TextView) view.findViewById(R.id.tv_distinct);
			// Fixes the image to full width and the height computed by the adapter constructor; a
			// holder built before that constructor ran would get height 0.
			iv_logo.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, imageweight));
		}
	}

}
