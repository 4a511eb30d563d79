/*
 * Renders system messages in a list, where each row is either a plain notice or a friend request
 * that the user can act on. getView reuses rows through a ViewHolder kept in the view tag. It
 * switches between the content text and the request block by the model's isaddfriends flag. Clicks
 * on the avatar, agree and reject controls go to a DoPoseListener built for that row's position.
 * Agreeing first asks for a remark name in a dialog, while rejecting sends at once. On success the
 * new addstate is written into the model and the list is refreshed, so the row redraws without its
 * buttons.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.SysMessageModel;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.FriendsDetailActivity;
import com.zalvazo.car.ui.dialog.ConfirmListener;
import com.zalvazo.car.ui.dialog.MyEditDialog;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息adapter
 */
public class SysMessageAdapter extends MBaseAdapter{

	/**
	 * The confirm callback dismisses whatever dialog this field holds when its button is pressed,
	 * which is the one assigned just before buildDialog.
	 */
	MyEditDialog editDialog = null;
	
	/**
	 * Copies the given items into a new list, so later changes to the caller's list do not reach
	 * the adapter; null or empty input leaves the adapter empty.
	 */
	public SysMessageAdapter(Context c, List<SysMessageModel> newlist) {
		context = c;
		list = new ArrayList<SysMessageModel>();
		if(newlist != null && newlist.size() > 0) {
			list.addAll(newlist);
		}
		
		isLoadOver = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sys_message_item, null);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			holder.iv_logo = (ImageView)convertView.findViewById(R.id.iv_logo);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			
			// 好友申请
			holder.tv_user_name = (TextView)convertView.findViewById(R.id.tv_user_name);
			holder.tv_detail = (TextView)convertView.findViewById(R.id.tv_detail);
			holder.iv_user_icon = (RoundedImageView)convertView.findViewById(R.id.iv_user_icon);
			holder.rl_user = (RelativeLayout)convertView.findViewById(R.id.rl_user);
			holder.tv_agree = (TextView)convertView.findViewById(R.id.tv_agree);
			holder.tv_jujue = (TextView)convertView.findViewById(R.id.tv_jujue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(list != null && list.size() > 0) {
			SysMessageModel model = (SysMessageModel) list.get(position);
			
			// The read state picks the icon in both branches, so a recycled row never keeps the
			// previous message's icon.
			if(model.getIsread() == 1) {
				holder.iv_logo.setImageResource(R.drawable.sys_message_readed);
			} else {
				holder.iv_logo.setImageResource(R.drawable.sys_message_noread);
			}
			if(model.getIsaddfriends() == 1) {
				//='1'时为好友申请
				holder.tv_content.setVisibility(View.GONE);
				holder.rl_user.setVisibility(View.VISIBLE);
				holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getTypename()));
				holder.tv_user_name.setText(StringUtils.nullStrToEmpty(model.getFromuname()));
				holder.tv_time.setText(StringUtils.nullStrToEmpty(model.getAddtime()));
				// addstate 0 means pending and shows both buttons. The values 1 and 2 are the
				// results DoPoseListener writes back after agree or reject, and both hide the
				// buttons. The fixed titles here replace the typename set just above.
				switch(model.getAddstate()) {
					case 0:
						//请求加为好友，显示接受与拒绝按钮
						holder.tv_title.setText("好友通知-请求加为好友");
						holder.tv_agree.setVisibility(View.VISIBLE);
						holder.tv_jujue.setVisibility(View.VISIBLE);
						break;
					case 1:
						//状态变化为：通过好友申请
						holder.tv_title.setText("好友通知-通过好友申请");
						holder.tv_agree.setVisibility(View.GONE);
						holder.tv_jujue.setVisibility(View.GONE);
						break;
					case 2:
						//状态变化为：拒绝好友申请
						holder.tv_title.setText("好友通知-拒绝好友申请");
						holder.tv_agree.setVisibility(View.GONE);
						holder.tv_jujue.setVisibility(View.GONE);
						break;
				}
				// cancelRequest stops a load still pending for this view's previous row, so it
				// cannot later overwrite the default image.
				if(StringUtils.isNotBlank(model.getFromuimg())) {
					Picasso.with(context).load(model.getFromuimg()).fit().into(holder.iv_user_icon);
				} else {
					Picasso.with(context).cancelRequest(holder.iv_user_icon);
					holder.iv_user_icon.setImageResource(R.drawable.default_image);
				}
				holder.tv_detail.setText(StringUtils.nullStrToEmpty(model.getQianming()));
				// New listeners are made on every bind and carry the current position, so a
				// recycled view never acts on the row it showed before.
				holder.iv_user_icon.setOnClickListener(new DoPoseListener(position));
				holder.tv_agree.setOnClickListener(new DoPoseListener(position));
				holder.tv_jujue.setOnClickListener(new DoPoseListener(position));
			}else {
				holder.tv_content.setVisibility(View.VISIBLE);
				holder.rl_user.setVisibility(View.GONE);
				holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getTypename()));
				holder.tv_time.setText(StringUtils.nullStrToEmpty(model.getAddtime()));
				holder.tv_content.setText(StringUtils.nullStrToEmpty(model.getContent()));
			}
		}

		return convertView;
	}
	
	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		ImageView iv_logo;
		TextView tv_time;
		
		// 好友申请ui
		TextView tv_user_name;
		TextView tv_detail;
		RoundedImageView iv_user_icon;
		RelativeLayout rl_user;
		TextView tv_agree;
		TextView tv_jujue;
	}
	
	
	/**
	 * Joins all item ids with commas in list order. For example, ids 5 and 7 build ",5,7", and the
	 * leading comma is cut to give "5,7"; an empty list gives "".
	 */
	public String getAllItemIds() {
		StringBuilder sb = new StringBuilder();
		for(SysMessageModel model : (List<SysMessageModel>) list) {
			sb.append(",").append(model.getId());
		}
		return sb.length() > 0 ? sb.substring(1) : "";
	}
	
	class DoPoseListener implements View.OnClickListener {
		private int position;
		
		public DoPoseListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The model is looked up by the position captured at bind time, and the clicked view's
			// id chooses the action.
			final SysMessageModel model = (SysMessageModel)getItem(position);
			switch(v.getId()) {
				case R.id.iv_user_icon:
					//查看对方信息。
					ActivityUtil.start(v.getContext(), FriendsDetailActivity.class, model.getFromuname(), model.getFromuid());
					break;
				case R.id.tv_agree:
					// 同意
					editDialog = new MyEditDialog(v.getContext(), "", "请填写好友的备注名称", model.getFromuname(), new ConfirmListener() {

						@Override
						public void delOnClick(int id) {
							
						}

						@Override
						public void confirmClick(String str) {
							editDialog.dismissMydialog();
							doposeFriendMessage(model.getId(), str, 1, model);
						}
					});
					editDialog.buildDialog();
					break;
				case R.id.tv_jujue:
					//拒绝
					doposeFriendMessage(model.getId(), "", 2, model);
					break;
			}
		}
		
		/**
		 * Sends the decision for message id. Only onMsgSuccess changes the local model and redraws
		 * the list, so the shown state moves to 1 or 2 only after a success reply.
		 */
		private void doposeFriendMessage(String id, String beizhu, final int addstate, final SysMessageModel model) {
			UserTask.doposeFriendMessage(id, beizhu, addstate, new ApiCallBack2<Status>(){
				@Override
				public void onFinish() {
					super.onFinish();
				}
				
				@Override
				public void onStart() {
					super.onStart();
				}
				
				@Override
				public void onMsgSuccess(Status param) {
					super.onMsgSuccess(param);
					PopupUtil.toast(param.getMessage());
					model.setAddstate(addstate);
					notifyDataSetChanged();
				}
			});
		}
	}
}
