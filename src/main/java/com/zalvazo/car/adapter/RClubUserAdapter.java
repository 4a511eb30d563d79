/*
 * Shows a list of ClubBaoMingUserModel entries as RecyclerView rows with an avatar, a name, a
 * tv_detail view and an add button. For each row, the model's uid is compared with the logged-in
 * user's id: the current user and friends see tv_detail with the button hidden, and everyone else
 * sees the button instead. Pressing add checks for a login token and then sends an add-friend
 * request through ClubTask, while tapping the avatar opens the friend detail screen. Unlike the
 * club friend adapters, it has no type or isShowAdd switches, and each user is identified by
 * getUid throughout.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ClubBaoMingUserModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.FriendsDetailActivity;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RClubUserAdapter extends MyBaseRecylerViewAdapter<RClubUserAdapter.ViewHolder> {

    /**
     * Copies the entries into a new ArrayList, so a null or empty argument leaves an empty list
     * instead of a null one; isLoadOver starts out false.
     */
    public RClubUserAdapter(Context c, List<ClubBaoMingUserModel> newlist) {


        this.context = c;
        this.list = new ArrayList<>();
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
        }
        isLoadOver = false;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; the parent is passed only
        // for layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_user_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is skipped when the list is empty; otherwise position is taken to be within
        // range.
        if (list != null && list.size() > 0) {
            final ClubBaoMingUserModel model = (ClubBaoMingUserModel) list.get(position);


            // With no image URL, any pending Picasso load into the recycled view is cancelled
            // first, so a load for a previous row cannot replace the default image.
            if (StringUtils.isNotBlank(model.getUserimg())) { // 用户头像

                Picasso.with(context).load(model.getUserimg()).fit().into(holder.iv_user_icon);
            } else {
                Picasso.with(context).cancelRequest(holder.iv_user_icon);
                holder.iv_user_icon.setImageResource(R.drawable.default_image);
            }


            holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getUsername()));
            // getUid must be non-null here, because equals is called on it; the match is against
            // the id UserDao holds for the logged-in user.
            if (model.getUid().equals(UserDao.getUserId())) {

                // The current user's own row shows tv_detail with no add button, whatever isfriend
                // says.
                holder.tv_detail.setVisibility(View.VISIBLE);
                holder.iv_add.setVisibility(View.INVISIBLE);
            } else {

                if (model.getIsfriend() == 1) {// 好友
                    holder.tv_detail.setVisibility(View.VISIBLE);
                    holder.iv_add.setVisibility(View.INVISIBLE);
                } else {
                    // INVISIBLE, not GONE, for both views keeps each row's layout the same size
                    // whichever one is shown.
                    holder.tv_detail.setVisibility(View.INVISIBLE);
                    holder.iv_add.setVisibility(View.VISIBLE);
                }
            }

            // The listener is attached on every bind whatever the button's visibility, replacing
            // the one from the view's previous row.
            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty token counts as logged out: the user gets a login prompt toast and
                    // LoginActivity is started from the adapter's context.
                    if (StringUtils.isEmpty(UserDao.getUserToken())) {
                        PopupUtil.toast("请先登录系统");
                        ActivityUtil.start(context, LoginActivity.class);
                    } else {
                        // 添加好友
                        ClubTask.addFriends(model.getUid(),
                                new ApiCallBack2<Status>() {
                                    @Override
                                    public void onMsgSuccess(Status status) {

                                        // The base callback handling runs before the server's
                                        // message is shown.
                                        super.onMsgSuccess(status);

                                        PopupUtil.toast(status.getMessage());

                                    }
                                });
                    }
                }
            });

            holder.iv_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the name and uid to the detail screen in the same argument order the
                    // friend adapters use with getId.
                    ActivityUtil.start(v.getContext(), FriendsDetailActivity.class, model.getUsername(), model.getUid());

                }
            });

        }
    }


    /**
     * Holds only the avatar, name, tv_detail and add button, since this row layout has no time,
     * distance or unread views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootview;
        RoundedImageView iv_user_icon;

        TextView tv_title, tv_detail;
        ImageView iv_add;

        public ViewHolder(View convertView) {
            super(convertView);
            this.rootview = convertView;

            iv_user_icon = (RoundedImageView) convertView.findViewById(R.id.iv_user_icon); // 用户头像
            iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            tv_title = ((TextView) convertView.findViewById(R.id.tv_title)); // 用户名称
            tv_detail = ((TextView) convertView.findViewById(R.id.tv_detail));
        }
    }

}
