/*
 * Binds coupon records into RecyclerView rows, using one adapter-wide type instead of a per-item
 * status to pick each row's time label and button. The constructor copies the caller's items into
 * the adapter's own list. onBindViewHolder fills the common fields and then switches on type. Each
 * row's button gets a SelectListener holding the bound position, and a tap reports that item to
 * the OnItemSelectListener given at construction. setType only stores the value, so rows already
 * on screen keep their old text until they are bound again.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.YouHuiQuanModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RYouHuiQuanDuiHuanAdapter extends MyBaseRecylerViewAdapter<RYouHuiQuanDuiHuanAdapter.ViewHolder> {

    public OnItemSelectListener itemSelectedListener;
    /**
     * Shared by every row; the meanings of 0–3 are given in the comment in onBindViewHolder. Any
     * other value matches no case, so the button stays hidden and tv_time keeps whatever text the
     * recycled view last had.
     */
    int type = 0;

    public RYouHuiQuanDuiHuanAdapter(Context ctx, List<YouHuiQuanModel> newlist, OnItemSelectListener itemSelectedListener) {
        this.context = ctx;
        // The adapter owns a fresh ArrayList; a null or empty argument leaves it empty instead of
        // failing.
        this.list = new ArrayList<>();
        this.itemSelectedListener = itemSelectedListener;
        if (newlist != null && newlist.size() > 0) {
            this.list.addAll(newlist);
        }
        this.isLoadOver = false;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_youhuiquan_duihuan, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // An empty list binds nothing, so the row keeps the views' layout defaults.
        if (null != list && list.size() > 0) {
            YouHuiQuanModel model = (YouHuiQuanModel) list.get(position);
            holder.tv_title.setText(StringUtils.isNotBlank(model.getTitle()) ? model.getTitle() : "");
            holder.tv_detail.setText(StringUtils.isNotBlank(model.getContent()) ? model.getContent() : "");
            holder.btn_duihuan.setVisibility(View.VISIBLE);
            holder.tv_jifen.setText("所需积分:" + model.getPoints());
            holder.btn_duihuan.setVisibility(View.VISIBLE);
            // Color.parseColor accepts forms such as "#RRGGBB" or a named colour; a malformed
            // string makes it throw IllegalArgumentException, and the bind fails.
            holder.rl_content.setBackgroundColor(Color.parseColor(model.getBgcolor()));
            // Taken together, the three visibility calls leave the button hidden unless case 0
            // below shows it again.
            holder.btn_duihuan.setVisibility(View.GONE);
            //0未使用 1待使用 2 已使用 3已过期
            switch (type){
                case 0:
                    //未使用
                    holder.tv_time.setText("有效期:" + model.getYouxiao() + "天有效");
                    holder.btn_duihuan.setText("兑换");
                    holder.btn_duihuan.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    //待使用
                    holder.tv_time.setText("有效期至:" + model.getEndtime());
                    holder.btn_duihuan.setText("使用");
                    break;
                case 2:
                    holder.tv_time.setText("使用时间:" + model.getUsetime());
                    holder.btn_duihuan.setText("已使用");
                    break;
                case 3:
                    holder.tv_time.setText("有效期至:" + model.getEndtime());
                    holder.btn_duihuan.setText("已过期");
                    break;
            }

            // The listener keeps the position from bind time and resolves the item only when
            // clicked.
            holder.btn_duihuan.setOnClickListener(new SelectListener(position));
        }
    }


    /**
     * Looks up each child view once per inflated row, so rebinding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootview;
        TextView tv_title, tv_detail, tv_jifen, tv_time;
        Button btn_duihuan;
        RelativeLayout rl_content;

        public ViewHolder(View convertView) {
            super(convertView);
            rootview = convertView;
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            btn_duihuan = (Button) convertView.findViewById(R.id.btn_duihuan);
            rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
        }
    }

    class SelectListener implements View.OnClickListener {

        private int position;

        public SelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the item through the base adapter's getItem at the position captured at bind
            // time.
            YouHuiQuanModel model = (YouHuiQuanModel) getItem(position);
            if (itemSelectedListener != null) {
                // This listener always passes true for isSelect; a null listener turns the tap
                // into a no-op.
                itemSelectedListener.onItemSelect(position, model, true);
            }
        }
    }

    /**
     * Callback from the adapter's button to its owner, carrying the row position and its coupon.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int position, YouHuiQuanModel model, boolean isSelect);
    }
}
