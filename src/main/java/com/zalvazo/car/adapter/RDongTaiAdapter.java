/*
 * Binds club feed posts to RecyclerView rows, showing the poster's avatar, name, text, relative
 * time, like and comment state, capped counts and up to nine images in three rows of three. The
 * constructor copies the given posts into the inherited list and builds one image option set that
 * every row's image loads share. Clicks on the row, the avatar, the like area and the share icon
 * go to the OnViewClickListener given at construction, with the bound position and post. Image
 * clicks open a photo pager at that image's index. The delete view appears only on the current
 * user's own posts and, after confirmation, asks the server to delete the post and removes its row
 * on success.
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
import com.zalvazo.car.bean.ClubDongTaiModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.PhotoViewPagerActivity;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.util.DateUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RDongTaiAdapter extends MyBaseRecylerViewAdapter<RDongTaiAdapter.ViewHolder> {

    /**
     * Receives row, avatar, like and share clicks; when it is null, ButtonClickListener only logs
     * the click.
     */
    OnViewClickListener onViewClickListener;

    /**
     * Shared ImageLoader instance used for the post images; avatars are loaded with Picasso
     * instead.
     */
    ImageLoader imageLoader;

    /**
     * Shows default_small_image while loading, for an empty URI and on failure, and caches in
     * memory and on disk; RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
     */
    DisplayImageOptions options1;

    /**
     * Posts are added to a new list, so later adds or removes on the caller's list do not change
     * the rows; a null or empty list leaves the adapter empty.
     */
    public RDongTaiAdapter(Context ctx, List<ClubDongTaiModel> newlist, OnViewClickListener onViewClickListener) {
        this.context = ctx;
        list = new ArrayList<>();
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
        }
        isLoadOver = false;
        this.onViewClickListener = onViewClickListener;
        imageLoader = ImageLoader.getInstance();
        options1 = new DisplayImageOptions.Builder()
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
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The parent is passed so the layout's XML layout params apply, and attach is false
        // because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.club_dongtai_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With an empty list nothing is bound.
        if (list != null && list.size() > 0) {
            final ClubDongTaiModel model = (ClubDongTaiModel) list.get(position);
            if (StringUtils.isNotBlank(model.getUserimg())) {
                Picasso.with(context).load(model.getUserimg()).fit().into(holder.iv_user_icon);

            } else {
                // A recycled holder may still have a pending Picasso load from an earlier post;
                // cancelling it stops that load from replacing the default avatar set next.
                Picasso.with(context).cancelRequest(holder.iv_user_icon);
                holder.iv_user_icon.setImageResource(R.drawable.default_image);
            }
            holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getUsername()));
            holder.tv_detail.setText(StringUtils.nullStrToEmpty(model.getContent()));
            holder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil.getNiceDate(model.getAddtime())));
            // Only a value of exactly 1 shows the liked icon; any other value shows the not-liked
            // icon, and the comment icon below follows the same rule.
            if (model.getIslike() == 1) {
                holder.img_praise.setImageResource(R.drawable.club_yizan);
            } else {
                holder.img_praise.setImageResource(R.drawable.club_weizan);
            }
            if (model.getIspinglun() == 1) {
                holder.img_comment.setImageResource(R.drawable.club_yiping);
            } else {
                holder.img_comment.setImageResource(R.drawable.club_weiping);
            }
            // Counts above 999 are capped: 1000 shows "999+", and 999 shows "999".
            holder.txt_replay.setText(model.getPinglun() > 999 ? "999+" : String.valueOf(model.getPinglun()));
            holder.txt_praise.setText(model.getLike() > 999 ? "999+" : String.valueOf(model.getLike()));

            // The delete view is shown only when the post's uid equals the logged-in user's id;
            // equals is called on getUid(), so that value must not be null here.
            if (model.getUid().equals(UserDao.getUserId())) {
                holder.tv_delete.setVisibility(View.VISIBLE);
                // Holders are recycled, so the row's post is set as the delete view's tag on every
                // bind.
                holder.tv_delete.setTag(model);
                holder.tv_delete.setOnClickListener(new DeleteDongTaiClick());
            } else {
                // Hiding it here matters because a recycled holder that last showed the user's own
                // post would otherwise keep its delete view.
                holder.tv_delete.setVisibility(View.GONE);
            }

            // Every image slot and image row is reset before filling, because a recycled holder
            // may still show a previous post's images. INVISIBLE keeps each image's space inside a
            // shown row, while GONE removes a whole row that has no images.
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
            // The second argument is the image's place in the comma-separated path list, from 0 to
            // 8, and becomes the pager's starting page.
            holder.img_01.setOnClickListener(new PictureClick(position, 0));
            holder.img_02.setOnClickListener(new PictureClick(position, 1));
            holder.img_03.setOnClickListener(new PictureClick(position, 2));
            holder.img_04.setOnClickListener(new PictureClick(position, 3));
            holder.img_05.setOnClickListener(new PictureClick(position, 4));
            holder.img_06.setOnClickListener(new PictureClick(position, 5));
            holder.img_07.setOnClickListener(new PictureClick(position, 6));
            holder.img_08.setOnClickListener(new PictureClick(position, 7));
            holder.img_09.setOnClickListener(new PictureClick(position, 8));
            // All four targets share one listener type; the receiver tells them apart by the view
            // it is passed.
            holder.rootview.setOnClickListener(new ButtonClickListener(position));
            holder.iv_user_icon.setOnClickListener(new ButtonClickListener(position));
            holder.ll_praise.setOnClickListener(new ButtonClickListener(position));
            holder.iv_share.setOnClickListener(new ButtonClickListener(position));

            // imgpath holds image URLs separated by commas; a blank value leaves every slot
            // hidden.
            if (StringUtils.isNotBlank(model.getImgpath())) {
                String[] ss = model.getImgpath().split(",");
                Logger.i("postion:" + position + "  图片数:" + ss.length);
                if (ss.length > 0) {
                    // At most nine images are shown. With 11 paths, i runs from 0 to 8. With 4
                    // paths, the first row shows three images, the second shows only img_04, and
                    // the third stays gone.
                    for (int i = 0; i < (ss.length >= 9 ? 9 : ss.length); i++) {
                        switch (i) {
                            case 0:
                                // Slots 0, 3 and 6 also open their row (ll_img01, ll_img02,
                                // ll_img03); the other slots only reveal an image inside a row
                                // that is already open.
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
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up every child view once per inflated row so that binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootview;
        RoundedImageView iv_user_icon;
        TextView tv_title;
        TextView tv_detail;
        TextView tv_delete;
        TextView tv_time;
        ImageView img_01;
        ImageView img_02;
        ImageView img_03;
        ImageView img_04;
        ImageView img_05;
        ImageView img_06;
        ImageView img_07;
        ImageView img_08;
        ImageView img_09;
        ImageView img_praise;
        ImageView img_comment;
        ImageView iv_share;
        TextView txt_replay;
        TextView txt_praise;
        LinearLayout ll_reply;
        LinearLayout ll_praise;
        LinearLayout ll_img01;
        LinearLayout ll_img02;
        LinearLayout ll_img03;


        public ViewHolder(View convertView) {
            super(convertView);
            rootview = convertView;
            iv_user_icon = (RoundedImageView) convertView.findViewById(R.id.iv_user_icon);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            img_01 = (ImageView) convertView.findViewById(R.id.img_01);
            img_02 = (ImageView) convertView.findViewById(R.id.img_02);
            img_03 = (ImageView) convertView.findViewById(R.id.img_03);
            img_04 = (ImageView) convertView.findViewById(R.id.img_04);
            img_05 = (ImageView) convertView.findViewById(R.id.img_05);
            img_06 = (ImageView) convertView.findViewById(R.id.img_06);
            img_07 = (ImageView) convertView.findViewById(R.id.img_07);
            img_08 = (ImageView) convertView.findViewById(R.id.img_08);
            img_09 = (ImageView) convertView.findViewById(R.id.img_09);
            img_praise = (ImageView) convertView.findViewById(R.id.img_praise);
            img_comment = (ImageView) convertView.findViewById(R.id.img_comment);
            iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
            txt_replay = (TextView) convertView.findViewById(R.id.txt_replay);
            txt_praise = (TextView) convertView.findViewById(R.id.txt_praise);
            ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
            ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            ll_img01 = (LinearLayout) convertView.findViewById(R.id.ll_img01);
            ll_img02 = (LinearLayout) convertView.findViewById(R.id.ll_img02);
            ll_img03 = (LinearLayout) convertView.findViewById(R.id.ll_img03);
        }

    }


    /**
     * Implemented by the screen that owns the list; it receives the clicked view, its position and
     * the post bound at that position.
     */
    public interface OnViewClickListener {
        void onAdapterViewOnClick(View view, int position, final ClubDongTaiModel model);


    }

    /**
     * Keeps the position from bind time and reads the post through the inherited getItem when the
     * click happens.
     */
    class ButtonClickListener implements View.OnClickListener {

        private int position;

        public ButtonClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ClubDongTaiModel model = (ClubDongTaiModel) getItem(position);
            Logger.i("点击了按钮");

            if (onViewClickListener != null) {
                onViewClickListener.onAdapterViewOnClick(v, position, model);
            } else {
                Logger.i("onButtonClickListener null");
            }
        }
    }

    /**
     * Confirms and performs deletion of the current user's post bound to the clicked delete view.
     */
    class DeleteDongTaiClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The post bound to this row is read from the view's tag, so its id is the one sent to
            // the server even if rows shift or the dialog stays open for a while.
            final ClubDongTaiModel model = (ClubDongTaiModel) v.getTag();
            // The dialog is cancelable, so dismissing it without choosing a button deletes
            // nothing.
            CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(v.getContext());
            dialog.setMessageNotHtml("\n您确定要删除动态?\n");
            // The "确定" label sits on the negative button, and that button runs the delete; the
            // "取消" positive button below only closes the dialog.
            dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The row is removed only in the success callback, so the list changes only
                    // after the server reports success.
                    ClubTask.deleteDongTai(model.getId(), new ApiCallBack2<Status>() {
                        @Override
                        public void onMsgSuccess(Status status) {
                            // Calling super keeps ApiCallBack2's own success handling before the
                            // toast and the removal.
                            super.onMsgSuccess(status);
                            PopupUtil.toast("删除成功");
                            // The row is looked up by its post when the reply arrives, so shifted
                            // rows do not change which one is taken out.
                            int index = list.indexOf(model);
                            // indexOf returns -1 when the post is no longer in the list, for
                            // example after a refresh, and then nothing is removed.
                            if (index >= 0) {
                                removeItem(index);
                            }
                        }
                    });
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
     * Opens the photo pager for one image of a post, starting at the tapped image.
     */
    class PictureClick implements View.OnClickListener {

        private int position, index;

        public PictureClick(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The post's paths are split again on each click, and the full list is passed, even
            // when it has more than nine entries, so index matches the path order.
            ClubDongTaiModel model = (ClubDongTaiModel) list.get(position);
            String[] ss = model.getImgpath().split(",");
            ArrayList<String> images = new ArrayList<>();
            images.addAll(Arrays.asList(ss));
            // The adapter's context must be a FragmentActivity, or this cast fails.
            PhotoViewPagerActivity.start((FragmentActivity) context, v, index, images, false);
        }
    }
}
