/*
 * Shows a list of ClubFriendModel entries as RecyclerView rows, each with an avatar, a name, two
 * text fields, a formatted distance and an unread marker. Tapping a row opens the friend detail
 * screen when type is 1 or the chat screen when type is 2, while tapping the avatar always opens
 * the detail screen. When isShowAdd is set, non-friends get an add button. Pressing it sends an
 * add-friend request through ClubTask and toasts the server's message, or sends users with no
 * token to the login screen. isShowAdd is read while binding and type only when a row is tapped,
 * so they take effect at different times.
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
import com.zalvazo.car.bean.ClubFriendModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.ChatActivity;
import com.zalvazo.car.ui.activity.FriendsDetailActivity;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.MyDistanceUtil;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RClubFriendAdapter extends MyBaseRecylerViewAdapter<RClubFriendAdapter.ViewHolder> {

    /**
     * Copies the entries into a new ArrayList, so a null or empty argument leaves the adapter with
     * an empty list rather than a null one; isLoadOver starts out false.
     */
    public RClubFriendAdapter(Context c, List<ClubFriendModel> newlist) {


        this.context = c;
        this.list = new ArrayList<>();
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
        }
        isLoadOver = false;
    }

    /**
     * Read only in onBindViewHolder, so a change reaches only rows bound after it, not rows
     * already on screen.
     */
    boolean isShowAdd = false;
    /**
     * Row-tap destination: 1 opens friend detail and 2 opens chat; any other value leaves the row
     * tap with no action. It is read inside the click handler, so a change applies on the next tap
     * without rebinding.
     */
    int type=1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_club_friend_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is skipped when the list is empty; otherwise position is taken to be within the
        // list's size.
        if (list != null && list.size() > 0) {
            // Declared final so the click handlers below can capture the model of this bind.
            final ClubFriendModel model = (ClubFriendModel) list.get(position);


            // With no image URL, any pending Picasso load into this recycled view is cancelled
            // first, so an older load for another row cannot replace the default image afterwards.
            if (StringUtils.isNotBlank(model.getUserimg())) { // 用户头像

                Picasso.with(context).load(model.getUserimg()).fit().into(holder.iv_user_icon);
            } else {
                Picasso.with(context).cancelRequest(holder.iv_user_icon);
                holder.iv_user_icon.setImageResource(R.drawable.default_image);
            }


            holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getUsername()));
            holder.tv_detail.setText(StringUtils.nullToOther(model.getQianming(), "这家伙真懒,什么都没留下"));
            holder.tv_time.setText(StringUtils.nullToOther(model.getShijian(), "未知"));

            holder.tv_distince.setText(MyDistanceUtil.getNiceDistance(model.getDistance()));

            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift with the unread state.
            if (model.getHavenoread()==1) {
                holder.iv_noread_message.setVisibility(View.VISIBLE);
            } else {
                holder.iv_noread_message.setVisibility(View.INVISIBLE);
            }

            // Set again on every bind, replacing the listener left from the view's previous row,
            // so the tap acts on the model captured here.
            holder.rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type==1){
                        ActivityUtil.start(v.getContext(), FriendsDetailActivity.class, model.getUsername(), model.getId());

                    }else if(type==2){
                        ChatActivity.start(v.getContext(), model.getId(),model.getUserimg(),model.getUsername());//跳转聊天室
                    }


                }
            });

            holder.iv_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.start(v.getContext(), FriendsDetailActivity.class, model.getUsername(), model.getId());

                }
            });


            // A model with isfriend equal to 1 has the button removed with GONE; any other value
            // shows it.
            if (isShowAdd) {

                if (model.getIsfriend() == 1) {
                    holder.iv_add.setVisibility(View.GONE);
                } else {
                    holder.iv_add.setVisibility(View.VISIBLE);
                }

                holder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty token counts as logged out: the user gets a login prompt toast
                        // and LoginActivity is started from the adapter's context.
                        if (StringUtils.isEmpty(UserDao.getUserToken())) {
                            PopupUtil.toast("请先登录系统");
                            ActivityUtil.start(context, LoginActivity.class);
                        } else {
                            // 添加好友
                            ClubTask.addFriends(model.getId(),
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
            }
        }
    }

    public boolean isShowAdd() {
        return isShowAdd;
    }

    public void setShowAdd(boolean showAdd) {
        isShowAdd = showAdd;
    }

    /**
     * Looks up the child views once per inflated row, so binding only sets values on cached
     * references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootview;
        RoundedImageView iv_user_icon;

        TextView tv_title, tv_time, tv_detail, tv_distince;
        ImageView iv_add,iv_noread_message;

        public ViewHolder(View convertView) {
            super(convertView);
            this.rootview = convertView;

            iv_user_icon = (RoundedImageView) convertView.findViewById(R.id.iv_user_icon); // 用户头像
            tv_title = ((TextView) convertView.findViewById(R.id.tv_title)); // 用户名称
            tv_time = ((TextView) convertView.findViewById(R.id.tv_time)); // 加入时间
            tv_detail = ((TextView) convertView.findViewById(R.id.tv_detail)); // 个性签名
            tv_distince = ((TextView) convertView.findViewById(R.id.tv_distince)); // 距离
            iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            iv_noread_message = (ImageView) convertView.findViewById(R.id.iv_noread_message);


        }
    }

}
