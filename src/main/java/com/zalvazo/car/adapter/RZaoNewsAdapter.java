/*
 * Shows section headers and news entries together in one RecyclerView. getItemViewType asks each
 * element for its own type. Type 0 inflates and binds a header row. Type 1 binds a news row in
 * which the title, text, image and play button are each hidden when their field is blank. The
 * constructor computes one image height, 60% of the screen width, and stores it in a static field
 * that every item ViewHolder reads when it is created. Tapping play checks the network and hands
 * the video URL to an external viewer, asking for confirmation first when the device is not on
 * Wi-Fi.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ZaoNewsContent;
import com.zalvazo.car.bean.ZaoNewsHeader;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.NetworkHelper;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RZaoNewsAdapter extends MyBaseRecylerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Static, so the latest constructor's value applies to every item ViewHolder created
     * afterwards, including those of other instances.
     */
    static int imageweight;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public RZaoNewsAdapter(Context ctx, List newlist) {
        this.context = ctx;
        this.list = new ArrayList<>();
        if (newlist != null && newlist.size() > 0) {
            this.list.addAll(newlist);
        }
        this.isLoadOver = false;

        imageLoader = ImageLoader.getInstance();
        // Every image load uses the same placeholder while loading, for an empty URI and on
        // failure. Images are cached in memory and on disk and decoded as RGB_565, which uses 2
        // bytes per pixel instead of ARGB_8888's 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small_image)
                .showImageForEmptyUri(R.drawable.default_small_image)
                .showImageOnFail(R.drawable.default_small_image)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Example: a 1080 px wide screen gives (int)(1080 * 0.6) = 648 px.
        imageweight = (int) (SScreen.getInstance().widthPx * 0.6);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 0: header row, otherwise a news item
        if (viewType == 0) {
            // View type 0 is a section header. Every other type falls through to the news-item
            // layout.
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_zao_news_header, viewGroup, false));
        }
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_zao_news_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only types 0 and 1 are bound. A row of any other type gets an item holder from
        // onCreateViewHolder, but nothing is written into it.
        switch (getItemViewType(position)) {
            case 0:
                ZaoNewsHeader model = (ZaoNewsHeader) list.get(position);
                ((HeaderViewHolder) viewHolder).tv_title.setText(StringUtils.nullStrToEmpty(model.getTypename()));
                // The first header hides its divider so the list does not open with a line. Both
                // branches set the visibility explicitly because holders are recycled.
                if (position == 0) {
                    ((HeaderViewHolder) viewHolder).v_line.setVisibility(View.GONE);
                } else {
                    ((HeaderViewHolder) viewHolder).v_line.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                ZaoNewsContent contentModel = (ZaoNewsContent) list.get(position);
                // The title and its separator line are shown or hidden together.
                if (StringUtils.isNotBlank(contentModel.getTitle())) {
                    ((ViewHolder) viewHolder).tv_title.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).v_line2.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).tv_title.setText(StringUtils.nullStrToEmpty(contentModel.getTitle()));
                } else {
                    ((ViewHolder) viewHolder).tv_title.setVisibility(View.GONE);
                    ((ViewHolder) viewHolder).v_line2.setVisibility(View.GONE);
                }

                if (StringUtils.isNotBlank(contentModel.getContent())) {
                    ((ViewHolder) viewHolder).tv_content.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).tv_content.setText(StringUtils.nullStrToEmpty(contentModel.getContent()));
                } else {
                    ((ViewHolder) viewHolder).tv_content.setVisibility(View.GONE);
                }

                if (StringUtils.isNotBlank(contentModel.getImgpath())) {
                    ((ViewHolder) viewHolder).iv_logo.setVisibility(View.VISIBLE);
                    // The image loads asynchronously into the recycled ImageView, showing the
                    // placeholder from the shared options until it arrives.
                    imageLoader.displayImage(contentModel.getImgpath(), ((ViewHolder) viewHolder).iv_logo, options);
                } else {
                    ((ViewHolder) viewHolder).iv_logo.setVisibility(View.GONE);
                }

                // The click listener is attached only when there is a video. A hidden button keeps
                // a listener from an earlier binding, but being GONE it cannot be tapped.
                if (StringUtils.isNotBlank(contentModel.getVideopath())) {
                    ((ViewHolder) viewHolder).iv_play.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).iv_play.setOnClickListener(new PlayVideoClickListener(position));
                } else {
                    ((ViewHolder) viewHolder).iv_play.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every list element must implement AdapterItemViewType; any other element makes this cast
        // throw ClassCastException.
        return ((AdapterItemViewType) getItem(position)).getItemType();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View rootview;
        public TextView tv_title;
        public View v_line;

        public HeaderViewHolder(View view) {
            super(view);
            rootview = view;
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            v_line = view.findViewById(R.id.v_line);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootview;
        public ImageView iv_logo, iv_play;
        public TextView tv_content, tv_title;
        public View v_line2;

        public ViewHolder(View view) {
            super(view);
            rootview = view;
            iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            v_line2 = view.findViewById(R.id.v_line2);
            // Fixes the image height at the static imageweight read at creation time.
            // RelativeLayout.LayoutParams implies iv_logo's parent in the item layout is a
            // RelativeLayout.
            iv_logo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageweight));
        }
    }


    class PlayVideoClickListener implements View.OnClickListener {

        private int position;

        public PlayVideoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            // The element is looked up at tap time using the position captured at bind time.
            final ZaoNewsContent model = (ZaoNewsContent) getItem(position);
            Logger.i("播放视频");
            int netstatus = NetworkHelper.getNetworkType(v.getContext());
            // With no network the user only gets a toast and nothing is launched.
            if (netstatus == NetworkHelper.NETTYPE_NONE) {
                PopupUtil.toast("当前没有网络");
            } else if (netstatus == NetworkHelper.NETTYPE_WIFI) {
                Uri uri = Uri.parse(model.getVideopath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with a video/mp4 type lets the system choose a player. If no
                // installed app handles it, startActivity throws ActivityNotFoundException.
                intent.setDataAndType(uri, "video/mp4");
                v.getContext().startActivity(intent);
            } else {
                // Any connection other than none or Wi-Fi (for example mobile data) first shows a
                // cancelable confirmation. Only the positive button launches the same intent as
                // the Wi-Fi branch.
                CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(v.getContext());
                dialog.setMessageNotHtml("您当前不在wifi下，播放会耗费您的流量！\n是否继续播放?");
                dialog.setPositiveButton("播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(model.getVideopath());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "video/mp4");
                        v.getContext().startActivity(intent);
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        }
    }

}
