/*
 * Binds club comments: avatar, name, text, relative time, and up to nine attached images laid out
 * as three rows of three. Each bind first resets every image and row to hidden, then reveals only
 * as many as the comma-separated image path holds. The delete link appears for the current user's
 * own comments or when isShowDelete is set. It opens a confirmation dialog whose confirm button
 * calls one of two server endpoints chosen by type, and the row is removed once the server reports
 * success. Tapping an image opens the full-screen viewer on every path of that comment.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ClubPingLunModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.PhotoViewPagerActivity;
import com.zalvazo.car.ui.activity.FriendsDetailActivity;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.DateUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车会评论
 */
public class RClubCommentAdapter extends MyBaseRecylerViewAdapter<RClubCommentAdapter.ViewHolder> {

    ImageLoader imageLoader;
    /**
     * Shared options for every attached image: one placeholder for loading, an empty URI and a
     * failure, memory and disk caching, and RGB_565 decoding.
     */
    DisplayImageOptions options1;
    public RClubCommentAdapter(Context c, List<ClubPingLunModel> newlist) {
        context = c;
        list = new ArrayList<>();
        if (newlist != null && newlist.size() > 0)
            list.addAll(newlist);
        isLoadOver = false;

        imageLoader = ImageLoader.getInstance();
        options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_small_image)
                .showImageForEmptyUri(R.drawable.default_small_image).showImageOnFail(R.drawable.default_small_image)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_comment_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Guards binding when the list is null or empty; nothing on the holder is touched in that
        // case.
        if (list == null || list.size() <= 0)
            return;
        final ClubPingLunModel model = (ClubPingLunModel) list.get(position);
        if (StringUtils.isNotBlank(model.getUserimg()))
            Picasso.with(context).load(model.getUserimg()).fit().into(holder.iv_user_icon);
        else {
            // Cancelling first stops a Picasso load still pending for a recycled view from later
            // overwriting the default avatar.
            Picasso.with(context).cancelRequest(holder.iv_user_icon);
            holder.iv_user_icon.setImageResource(R.drawable.default_image);
        }

        holder.iv_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the author's detail screen with the author's name and id as
                // arguments.
                ActivityUtil.start(v.getContext(), FriendsDetailActivity.class, model.getUsername(), model.getUid());
            }
        });
        holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getUsername()));
        holder.tv_detail.setText(StringUtils.nullStrToEmpty(model.getPinglun()));
        // A blank time leaves the field empty instead of passing it to DateUtil.getNiceDate.
        holder.tv_time.setText(StringUtils.isNotBlank(model.getAddtime()) ? DateUtil.getNiceDate(model.getAddtime()) : "");
        {
            // Holders are recycled, so every image and row is hidden first. Images use INVISIBLE
            // so they keep their space inside a row, while unused rows use GONE and take no space
            // at all.
            holder.img_01.setVisibility(View.INVISIBLE);
            holder.img_02.setVisibility(View.INVISIBLE);
            holder.img_03.setVisibility(View.INVISIBLE);
            holder.img_04.setVisibility(View.INVISIBLE);
            holder.img_05.setVisibility(View.INVISIBLE);
            holder.img_06.setVisibility(View.INVISIBLE);
            holder.img_07.setVisibility(View.INVISIBLE);
            holder.img_08.setVisibility(View.INVISIBLE);
            holder.img_09.setVisibility(View.INVISIBLE);

            holder.ll_img01.setVisibility(View.GONE);
            holder.ll_img02.setVisibility(View.GONE);
            holder.ll_img03.setVisibility(View.GONE);
        }
        // The link shows if the comment belongs to the logged-in user or if isShowDelete is true;
        // otherwise it is hidden and keeps whatever click listener an earlier bind gave it.
        if(!model.getUid().equals(UserDao.getUserId()) && !isShowDelete){
            holder.tv_delete.setVisibility(View.GONE);
        }else{
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_delete.setOnClickListener(new DeleteCommentClick(position));
        }
        // Each slot gets its fixed index 0 to 8. The index matches the slot's position in the
        // split path, so the viewer opens on the tapped image.
        holder.img_01.setOnClickListener(new PictureClick(position, 0));
        holder.img_02.setOnClickListener(new PictureClick(position, 1));
        holder.img_03.setOnClickListener(new PictureClick(position, 2));
        holder.img_04.setOnClickListener(new PictureClick(position, 3));
        holder.img_05.setOnClickListener(new PictureClick(position, 4));
        holder.img_06.setOnClickListener(new PictureClick(position, 5));
        holder.img_07.setOnClickListener(new PictureClick(position, 6));
        holder.img_08.setOnClickListener(new PictureClick(position, 7));
        holder.img_09.setOnClickListener(new PictureClick(position, 8));

        // Example: "a,b,c,d" splits into four paths, so rows one and two become visible with
        // img_01 to img_04 shown, and img_05 and img_06 stay invisible.
        if (StringUtils.isNotBlank(model.getImgpath())) {
            String[] ss = model.getImgpath().split(",");
            Logger.i("postion:" + position + "  图片数:" + ss.length);
            // A non-blank path can still split to nothing: "," or ",,," gives an empty array
            // because String.split drops trailing empty strings, and no image is shown.
            if (ss.length > 0) {
                // Paths after the ninth are not shown in the grid. The viewer opened by
                // PictureClick still receives all of them, so eleven paths give a nine-image grid
                // and an eleven-page viewer.
                for (int i = 0; i < (ss.length >= 9 ? 9 : ss.length); i++) {
                    switch (i) {
                        // Slots 0, 3 and 6 each open their row as well, so a row becomes visible
                        // only when at least one of its images is used.
                        case 0: //可见行
                            holder.ll_img01.setVisibility(View.VISIBLE);
                            holder.img_01.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(ss[i], holder.img_01, options1);
                            break;
                        case 1:
                            holder.img_02.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(ss[i], holder.img_02, options1);
                            break;
                        case 2:
                            holder.img_03.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(ss[i], holder.img_03, options1);
                            break;
                        case 3:
                            holder.ll_img02.setVisibility(View.VISIBLE);
                            holder.img_04.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(ss[i], holder.img_04, options1);
                            break;
                        case 4:
                            holder.img_05.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(ss[i], holder.img_05, options1);
                            break;
                        case 5:
                            holder.img_06.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(ss[i], holder.img_06, options1);
                            break;
                        case 6:
                            holder.ll_img03.setVisibility(View.VISIBLE);
                            holder.img_07.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(ss[i], holder.img_07, options1);
                            break;
                        case 7:
                            holder.img_08.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(ss[i], holder.img_08, options1);
                            break;
                        case 8:
                            holder.img_09.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(ss[i], holder.img_09, options1);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Read on every bind, so changing it affects a row only after that row is bound again.
     */
    boolean isShowDelete = false;

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    /**
     * Read when the confirm button is pressed, not when the row is bound, so a change takes effect
     * on the next deletion.
     */
    int type = 1; //删除评论类型：1 活动评论，其他 动态评论

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Holds the position the row was bound at and looks the comment up in the list only when the
     * link is clicked.
     */
    class DeleteCommentClick implements View.OnClickListener{
        private int position;

        public DeleteCommentClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final ClubPingLunModel model = (ClubPingLunModel) list.get(position);
            CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(v.getContext());
            dialog.setMessageNotHtml("\n您确定要删除评论?\n");
            // Confirming is wired to the dialog's negative button and cancelling to its positive
            // one. Swapping these calls changes which label triggers the delete.
            dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog closes before the request starts, and nothing here reopens it if
                    // the request fails.
                    dialog.dismiss();
                    if (type == 1) {
                        // Type 1 uses the activity comment endpoint; any other value uses the
                        // other endpoint. Both send only the comment id.
                        ClubTask.deleteActivityPingLun(model.getId(), new ApiCallBack2<Status>() {
                            @Override
                            public void onMsgSuccess(Status param) {
                                super.onMsgSuccess(param);
                                PopupUtil.toast("删除成功");
                                // The row is removed only after the server reports success.
                                // It is looked up by its comment when the reply arrives, so
                                // shifted rows do not change which one is taken out.
                                int index = list.indexOf(model);
                                if (index >= 0)
                                    removeItem(index);
                            }
                        });
                    } else {
                        ClubTask.deleteDongTaiPingLun(model.getId(), new ApiCallBack2<Status>() {
                            @Override
                            public void onMsgSuccess(Status param) {
                                super.onMsgSuccess(param);
                                PopupUtil.toast("删除成功");
                                int index = list.indexOf(model);
                                if (index >= 0)
                                    removeItem(index);
                            }
                        });
                    }
                }
            });
            dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Holds the views of one comment row. The nine images are arranged three to a row, inside
     * ll_img01 to ll_img03 in that order.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootview;
        RoundedImageView iv_user_icon;
        TextView tv_title;
        TextView tv_time;
        TextView tv_detail;
        TextView tv_delete;

        ImageView img_01;
        ImageView img_02;
        ImageView img_03;
        ImageView img_04;
        ImageView img_05;
        ImageView img_06;
        ImageView img_07;
        ImageView img_08;
        ImageView img_09;
        LinearLayout ll_img01;
        LinearLayout ll_img02;
        LinearLayout ll_img03;

        public ViewHolder(View convertView) {
            super(convertView);
            rootview = convertView;
            iv_user_icon = (RoundedImageView) convertView.findViewById(R.id.iv_user_icon);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            img_01 = (ImageView) convertView.findViewById(R.id.img_01);
            img_02 = (ImageView) convertView.findViewById(R.id.img_02);
            img_03 = (ImageView) convertView.findViewById(R.id.img_03);
            img_04 = (ImageView) convertView.findViewById(R.id.img_04);
            img_05 = (ImageView) convertView.findViewById(R.id.img_05);
            img_06 = (ImageView) convertView.findViewById(R.id.img_06);
            img_07 = (ImageView) convertView.findViewById(R.id.img_07);
            img_08 = (ImageView) convertView.findViewById(R.id.img_08);
            img_09 = (ImageView) convertView.findViewById(R.id.img_09);
            ll_img01 = (LinearLayout) convertView.findViewById(R.id.ll_img01);
            ll_img02 = (LinearLayout) convertView.findViewById(R.id.ll_img02);
            ll_img03 = (LinearLayout) convertView.findViewById(R.id.ll_img03);
        }
    }

    /**
     * Opens the viewer for one attached image; index is the slot from 0 to 8 that was tapped.
     */
    class PictureClick implements View.OnClickListener {
        private int position;
        private int index;

        public PictureClick(int _position, int _index) {
            this.position = _position;
            this.index = _index;
        }

        @Override
        public void onClick(View v) {
            ClubPingLunModel model = (ClubPingLunModel) list.get(position);
            // The path is split again at click time, so the viewer receives every path of the
            // comment, including any beyond the ninth.
            String[] ss = model.getImgpath().split(",");
            ArrayList<String> images = new ArrayList<>();
            images.addAll(Arrays.asList(ss));
            // The cast needs the adapter to have been built with a FragmentActivity context; any
            // other Context throws ClassCastException on the first image tap.
            PhotoViewPagerActivity.start((FragmentActivity) context, v, index, images, false);
        }
    }
}
