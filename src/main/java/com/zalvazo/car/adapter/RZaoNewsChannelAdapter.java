/*
 * Lists subscription channels, each with an image toggle for its subscription state: 0
 * unsubscribed, 1 subscribed, 2 locked. A tap flips the channel between 0 and 1 in the model and
 * the image at once. It then sends the comma-joined ids from getDingyueIds to the server. If the
 * request fails, the flip is reversed. While the request runs, the hosting BaseActivity shows its
 * wait dialog.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.ZaoNewsChannel;
import com.zalvazo.car.net.ZaoNewsTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseActivity;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RZaoNewsChannelAdapter extends MyBaseRecylerViewAdapter<RecyclerView.ViewHolder> {


    public RZaoNewsChannelAdapter(Context ctx, List newlist) {
        this.context = ctx;
        this.list = new ArrayList<>();
        if (newlist != null && newlist.size() > 0) {
            this.list.addAll(newlist);
        }
        this.isLoadOver = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_zao_news_channel, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        //0未订阅 1已订阅 2锁死
        ZaoNewsChannel channel = (ZaoNewsChannel) list.get(position);
        ((ViewHolder) viewHolder).tv_title.setText(StringUtils.nullStrToEmpty(channel.getTypename()));
        //0未订阅 1已订阅 2锁死
        switch (channel.getTypes()){
            // The toggle is re-enabled explicitly because a recycled view may have been disabled
            // by a locked channel.
            case 0:
                ((ViewHolder) viewHolder).iv_dingyue.setEnabled(true);
                ((ViewHolder) viewHolder).iv_dingyue.setImageResource(R.drawable.checkbox_off);
                break;
            case 1:
                ((ViewHolder) viewHolder).iv_dingyue.setEnabled(true);
                ((ViewHolder) viewHolder).iv_dingyue.setImageResource(R.drawable.checkbox_on);
                break;
            case 2:
                ((ViewHolder) viewHolder).iv_dingyue.setImageResource(R.drawable.checkbox_lock);
                ((ViewHolder) viewHolder).iv_dingyue.setEnabled(false);
                break;
        }

        ((ViewHolder) viewHolder).iv_dingyue.setOnClickListener(new DingYueClickListener(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootview;
        public ImageView iv_dingyue;
        public TextView tv_title;

        public ViewHolder(View view) {
            super(view);
            rootview = view;
            iv_dingyue = (ImageView) view.findViewById(R.id.iv_dingyue);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * 获取已订阅的ids
     */
    public String getDingyueIds() {
        StringBuilder sb = new StringBuilder();
        // The cast assumes every element in the list is a ZaoNewsChannel.
        for (ZaoNewsChannel model : (ArrayList<ZaoNewsChannel>) list) {
            // Locked channels count as subscribed, so they are included in every submission.
            if (model.getTypes() == 1 || model.getTypes() == 2) {
                sb.append(",").append(String.valueOf(model.getId()));
            }
        }
        // Each id is written with a leading comma, and substring(1) drops the first one. Example:
        // ids 3 (type 1), 5 (type 0) and 7 (type 2) give ",3,7", returned as "3,7". No matches
        // returns "".
        return sb.length() > 0 ? sb.substring(1) : "";
    }

    class DingYueClickListener implements View.OnClickListener {

        private int position;

        public DingYueClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            final ZaoNewsChannel model = (ZaoNewsChannel) list.get(position);
            // Any state other than 0 becomes 0 here. Locked rows never reach this code, because
            // their view is disabled.
            if (model.getTypes()==0) {
                model.setTypes(1);
                ((ImageView) v).setImageResource(R.drawable.checkbox_on);
            } else {
                model.setTypes(0);
                ((ImageView) v).setImageResource(R.drawable.checkbox_off);
            }
            // Called after the local flip, so the request carries the new state of every channel.
            ZaoNewsTask.submitDingyue(getDingyueIds(), new ApiCallBack2<Status>() {

                @Override
                public void onMsgSuccess(Status param) {
                    super.onMsgSuccess(param);
                    PopupUtil.toast(param.getMessage());
                }

                @Override
                public void onStart() {
                    super.onStart();
                    ((BaseActivity) v.getContext()).showWaitDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ((BaseActivity) v.getContext()).hideWaitDialog();
                }


                @Override
                public void onMsgFailure(String errMsg) {
                    super.onMsgFailure(errMsg);
                    // Applies the same flip again, which restores the state from before the tap;
                    // for example, 0→1 on tap becomes 1→0 here.
                    if (model.getTypes()==0) {
                        model.setTypes(1);
                        ((ImageView) v).setImageResource(R.drawable.checkbox_on);
                    } else {
                        model.setTypes(0);
                        ((ImageView) v).setImageResource(R.drawable.checkbox_off);
                    }
                }
            });

        }
    }
}
