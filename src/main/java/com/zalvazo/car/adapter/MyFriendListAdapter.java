/*
 * Lists club members with avatar, name, signature, time, distance, an unread marker and an add
 * button. Each row keeps a ViewHolder built once from its inflated layout, and getView binds the
 * ClubFriendModel at the position, loading the avatar through Picasso and supplying fixed fallback
 * text for the signature and time.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ClubFriendModel;
import com.zalvazo.car.util.MyDistanceUtil;
import com.zalvazo.car.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyFriendListAdapter extends MBaseAdapter {

	public MyFriendListAdapter(Context c, List<ClubFriendModel> newlist) {
		context = c;
		list = new ArrayList<ClubFriendModel>();
		if (newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		isLoadOver = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_club_friend_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			ClubFriendModel model = (ClubFriendModel) list.get(position);
			// A blank image URL cancels any Picasso load still pending for this recycled view, so
			// an earlier row's avatar cannot arrive after the default image is set.
			if (StringUtils.isNotBlank(model.getUserimg())) {
				Picasso.with(context).load(model.getUserimg()).fit()
						.into(holder.iv_user_icon);
			} else {
				Picasso.with(context).cancelRequest(holder.iv_user_icon);
				holder.iv_user_icon.setImageResource(R.drawable.default_image);
			}

			holder.tv_title.setText(StringUtils.nullStrToEmpty(model
					.getUsername()));
			// Signature and time pass through nullToOther with fixed placeholder strings as the
			// alternative.
			holder.tv_detail.setText(StringUtils.nullToOther(
					model.getQianming(), "这家伙真懒,什么都没留下"));
			holder.tv_time.setText(StringUtils.nullToOther(model.getShijian(),
					"未知"));
			holder.tv_distince.setText(MyDistanceUtil.getNiceDistance(model
					.getDistance()));
			// Only a havenoread of 1 shows the unread marker; INVISIBLE keeps its space so the row
			// layout does not shift.
			if (model.getHavenoread()==1) {
				holder.iv_noread_message.setVisibility(View.VISIBLE);
			} else {
				holder.iv_noread_message.setVisibility(View.INVISIBLE);;
			}
			// An isfriend of 1 hides the add button and frees its space; any other value shows it.
			if(model.getIsfriend()==1){
				holder.iv_add.setVisibility(View.GONE);
			}else{
				holder.iv_add.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		public View rootview;
		RoundedImageView iv_user_icon;
		TextView tv_title;
		TextView tv_detail;
		TextView tv_time;
		TextView tv_distince;
		ImageView iv_add;
		ImageView iv_noread_message;

		/**
		 * Looks up every child view once per inflation, so later binds avoid findViewById.
		 */
		public ViewHolder(View convertView) {
			rootview = convertView;
			iv_user_icon = (RoundedImageView) convertView
					.findViewById(R.id.iv_user_icon);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			tv_distince = (TextView) convertView.findViewById(R.id.tv_distince);
			iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			iv_noread_message = (ImageView) convertView
					.findViewById(R.id.iv_noread_message);
		}

	}
}
