/*
 * Binds points exchange records, showing each record's content, its add time as given, and its
 * points with a "+" sign when positive.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.DuiHuanRecordModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has a single row type and no click handling.
 */
public class RDuiHuanRecordAdapter extends MyBaseRecylerViewAdapter<RDuiHuanRecordAdapter.ViewHolder> {

    /**
     * Copies the records into a new inherited list; null or empty input leaves it empty.
     */
    public RDuiHuanRecordAdapter(Context ctx, List<DuiHuanRecordModel> newlist) {
        this.context = ctx;
        list = new ArrayList<>();
        if (newlist != null && newlist.size() > 0) {
            list.addAll(newlist);
        }
        isLoadOver = false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The parent is passed for layout params and not attached, since RecyclerView adds the
        // row.
        View view = inflater.inflate(R.layout.adapter_duihuan_records, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list != null && list.size() > 0) {
            final DuiHuanRecordModel model = (DuiHuanRecordModel) list.get(position);
            // Blank content or time shows as an empty string.
            holder.tv_title.setText(StringUtils.isNotBlank(model.getContent()) ? model.getContent() : "");
            holder.tv_detail.setText(StringUtils.isNotBlank(model.getAddtime()) ? model.getAddtime() : "");
            // Positive points get a leading "+", while zero and negative values print as they are:
            // 20 gives "+20", -15 gives "-15" and 0 gives "0".
            holder.tv_price.setText(model.getPoints() > 0 ? "+" + String.valueOf(model.getPoints()) : String.valueOf(model.getPoints()));
        }
    }

    /**
     * Holds the three text views, found once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootview;
        TextView tv_title;
        TextView tv_detail;
        TextView tv_price;

        public ViewHolder(View convertView) {
            super(convertView);
            rootview = convertView;
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        }

    }
}
