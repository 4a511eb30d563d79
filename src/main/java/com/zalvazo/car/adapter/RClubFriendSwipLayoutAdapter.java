/*
 * Works like the plain club friend adapter, binding ClubFriendModel rows with the same avatar,
 * text, distance, unread marker, tap and add-friend behaviour. Here each row's root is a
 * HalfLeftDragFrictionCoordinatorLayout holding delete and action buttons. Those buttons pass the
 * row's position to an OnItemClickListener that the caller registers, and the caller decides what
 * a dismiss or action does. sync is called on the row root both when a row is bound and when it is
 * recycled, so a reused view starts from the layout's synced state before new data is shown.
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
import com.zalvazo.car.view.swipe.HalfLeftDragFrictionCoordinatorLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RClubFriendSwipLayoutAdapter extends MyBaseRecylerViewAdapter<RClubFriendSwipLayoutAdapter.ViewHolder> {

    /**
     * Copies the entries into a new ArrayList, so a null or empty argument leaves the adapter with
     * an empty list; isLoadOver starts out false.
     */
    public RClubFriendSwipLayoutAdapter(Context c, List<ClubFriendModel> newlist) {


        this.context = c;
        this.list = new ArrayList<>();
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
        }
        isLoadOver = false;
    }

    /**
     * Read only while binding, so a change reaches rows bound after it.
     */
    boolean isShowAdd = false;
    /**
     * Row-tap destination read at tap time: 1 opens friend detail, 2 opens chat, and any other
     * value gives the row tap no action.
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
        // The layout's root must be a HalfLeftDragFrictionCoordinatorLayout, because ViewHolder
        // casts the inflated view to it and any other root type throws ClassCastException.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_half_left_drag_friction_swipe_friend, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is skipped when the list is empty; otherwise position is taken to be within
        // range.
        if (list != null && list.size() > 0) {
            final ClubFriendModel model = (ClubFriendModel) list.get(position);


            // With no image URL, the pending Picasso load into this recycled view is cancelled
            // before the default image is set, so a stale load cannot overwrite it.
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

            // INVISIBLE keeps the marker's space, so the row content does not shift between read
            // and unread.
            if (model.getHavenoread()==1) {
                holder.iv_noread_message.setVisibility(View.VISIBLE);
            } else {
                holder.iv_noread_message.setVisibility(View.INVISIBLE);
            }

            // The drag layout root is also the row's click target, and its listener is replaced on
            // every bind with one that captures this row's model.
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

            // sync runs before the delete and action listeners are set, matching the call in
            // onViewRecycled, so both paths leave the drag layout in the same state.
            holder.rootview.sync();
            // Each bind creates new listeners holding the position from this bind. For example, a
            // row bound at index 3 keeps reporting 3 until it is bound again.
            holder.tv_delete.setOnClickListener(new OnDismissListener(position));
            holder.tv_action.setOnClickListener(new OnActionListener(position));

            if (isShowAdd) {

                // isfriend equal to 1 hides the button with GONE; any other value shows it.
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

    /**
     * The drag layout is synced before the holder goes back to the pool, so the next row bound
     * into it does not inherit this row's drag state.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        holder.rootview.sync();
        super.onViewRecycled(holder);
    }

    public boolean isShowAdd() {
        return isShowAdd;
    }

    public void setShowAdd(boolean showAdd) {
        isShowAdd = showAdd;
    }

    /**
     * Null until setOnItemClickListener is called; both button listeners check it and ignore
     * clicks while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Item的事件回调接口
     */
    public interface OnItemClickListener {
        /**
         * Item的删除事件
         *
         * @param position 删除Item的索引
         */
        void onItemDismissed(int position);

        /**
         * Item的动作事件
         *
         * @param position 操作Item的索引
         */
        void onItemAction(int position);
    }

    /**
     * 按钮关闭事件监听器
     */
    private class OnDismissListener implements View.OnClickListener {

        /**
         * Fixed when the listener is made in onBindViewHolder; it is not updated if the item moves
         * without a rebind.
         */
        private int position;

        public OnDismissListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemDismissed(position);
            }
        }
    }

    /**
     * 按钮操作事件监听器
     */
    private class OnActionListener implements View.OnClickListener {

        /**
         * Fixed at bind time, like the dismiss listener's position.
         */
        private int position;

        public OnActionListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemAction(position);
            }
        }
    }


    /**
     * Caches the drag root and its child views, including the delete and action buttons, once per
     * inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public HalfLeftDragFrictionCoordinatorLayout rootview;
        RoundedImageView iv_user_icon;

        TextView tv_title, tv_time, tv_detail, tv_distince;
        ImageView iv_add,iv_noread_message;
        TextView tv_delete, tv_action;

        public ViewHolder(View convertView) {
            super(convertView);
            // The cast links the holder to the drag layout that sync is called on in binding and
            // recycling.
            this.rootview = (HalfLeftDragFrictionCoordinatorLayout) convertView;

            iv_user_icon = (RoundedImageView) convertView.findViewById(R.id.iv_user_icon); // 用户头像
            tv_title = ((TextView) convertView.findViewById(R.id.tv_title)); // 用户名称
            tv_time = ((TextView) convertView.findViewById(R.id.tv_time)); // 加入时间
            tv_detail = ((TextView) convertView.findViewById(R.id.tv_detail)); // 个性签名
            tv_distince = ((TextView) convertView.findViewById(R.id.tv_distince)); // 距离
            iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            iv_noread_message = (ImageView) convertView.findViewById(R.id.iv_noread_message);

            tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            tv_action = (TextView) convertView.findViewById(R.id.tv_action);
        }
    }

}
