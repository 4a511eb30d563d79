/*
 * Shows JingYingActivityModel events in a RecyclerView. Each row has an image, a title, the faqi
 * and didian texts, a start-to-end time range, and a button whose label and background follow the
 * model's state. Tapping the row opens ClubActivityDetailActivity with the model. Tapping the
 * button in state 1 signs up through ClubTask.ativityBaoMing, or opens LoginActivity when no user
 * token exists; in any other state it opens the detail screen. The constructor sets the static
 * imageweight that ViewHolder reads, so an adapter must exist before rows are created.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.JingYingActivityModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.ClubActivityDetailActivity;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.DateStyle;
import com.zalvazo.car.util.DateUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RJingYingActivityAdapter extends MyBaseRecylerViewAdapter<RJingYingActivityAdapter.ViewHolder> {

    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Image height shared with the static ViewHolder. It is set by the most recent constructor
     * call.
     */
    static int imageweight;


    public RJingYingActivityAdapter(Context c, List<JingYingActivityModel> newlist) {
        super();
        this.context = c;
        list = new ArrayList<Object>();
        if (newlist != null && newlist.size() > 0) {
            this.list.addAll(newlist);
        }
        isLoadOver = false;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small_image).showImageForEmptyUri(R.drawable.default_small_image)
                .showImageOnFail(R.drawable.default_small_image).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Keeps a 320:196 ratio using integer division. A 1080 px wide screen gives 1080 * 196 /
        // 320 = 661.5, which truncates to 661 px.
        imageweight = SScreen.getInstance().widthPx * 196 / 320;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_jingying_activity_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is skipped entirely when the list is null or empty.
        if (list != null && list.size() > 0) {
            final JingYingActivityModel model = (JingYingActivityModel) list.get(position);
            // A blank image path sets default_image directly instead of using the loader's
            // placeholder.
            if (StringUtils.isNotBlank(model.getImgpath())) {
                imageLoader.displayImage(model.getImgpath(), holder.iv_logo,options);
            }else{
                holder.iv_logo.setImageResource(R.drawable.default_image);
            }
            holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getTitle()));
            // Fixed Chinese labels are prefixed to the faqi, time and didian texts.
            holder.tv_faqi.setText("发起:"+StringUtils.nullStrToEmpty(model.getFaqi()));
            // Both dates are reformatted with DateUtil.StringToString to the YYYY_MM_DD_HH_MM
            // style, and the two results are joined by a fixed separator label.
            holder.tv_time.setText("时间:"+StringUtils.nullStrToEmpty(DateUtil.StringToString(model.getHuodongbegin(),DateStyle.YYYY_MM_DD_HH_MM))+" 至 "+StringUtils.nullStrToEmpty(DateUtil.StringToString(model.getHuodongend(),DateStyle.YYYY_MM_DD_HH_MM)));
            holder.tv_address.setText("地点:"+StringUtils.nullStrToEmpty(model.getDidian()));
            holder.rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(model!=null) {
                        ActivityUtil.start(context, ClubActivityDetailActivity.class,model);
                    }
                }
            });
            // The text colour is set on every bind. The background is chosen further down
            // according to the state.
            holder.btn_go.setTextColor(Color.WHITE);
            holder.btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only state 1 sends a signup request; every other state opens the detail
                    // screen instead.
                    if (model.getState() == 1) {
                        // A non-blank token from UserDao counts as logged in. Otherwise a toast is
                        // shown and LoginActivity is started.
                        if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                            // onStart and onFinish only call the base callback; onMsgSuccess is
                            // the only method that adds behaviour.
                            ClubTask.ativityBaoMing(model.getId(), new ApiCallBack2<Status>() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }

                                @Override
                                public void onMsgSuccess(Status param) {
                                    super.onMsgSuccess(param);
                                    // Changes the model object held in the list, then rebinds
                                    // every row, so the switch below shows the state 2 label and
                                    // the button no longer sends a signup.
                                    model.setState(2);
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            PopupUtil.toast("请先登录系统");
                            ActivityUtil.start(context, LoginActivity.class);
                        }
                    }else{
                        if(model!=null) {
                            ActivityUtil.start(context, ClubActivityDetailActivity.class,model);
                        }
                    }
                }
            });

            Logger.i("Test","state:"+model.getState()+"  "+model.getTitle());
            // States 1 to 3 use the red background and state 4 uses the dark one. Any other value
            // leaves the label and background that the recycled view last had.
            switch (model.getState()){
                case 1:
                    holder.btn_go.setText("我要参加");
                    holder.btn_go.setBackgroundResource(R.drawable.btn_red_bg_normal);
                    break;
                case 2:
                    holder.btn_go.setText("已报名");
                    holder.btn_go.setBackgroundResource(R.drawable.btn_red_bg_normal);
                    break;
                case 3:
                    holder.btn_go.setText("活动进行中");
                    holder.btn_go.setBackgroundResource(R.drawable.btn_red_bg_normal);
                    break;
                case 4:
                    holder.btn_go.setText("活动已结束");
                    holder.btn_go.setBackgroundResource(R.drawable.btn_dark_bg);
                    break;
            }

        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootview;
        ImageView iv_logo;
        TextView tv_title;
        TextView tv_faqi;
        TextView tv_time;
        TextView tv_address;
        Button btn_go;

        public ViewHolder(View convertView) {
            super(convertView);
            rootview = convertView;
            iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_faqi = (TextView) convertView.findViewById(R.id.tv_faqi);
            tv_time =(TextView) convertView.findViewById(R.id.tv_time);
            tv_address=(TextView) convertView.findViewById(R.id.tv_address);
            btn_go =(Button) convertView.findViewById(R.id.btn_go);
            // Only the image gets the imageweight height, so that static must be set before rows
            // are created. The params are LinearLayout ones.
            iv_logo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageweight));
        }
    }
}
