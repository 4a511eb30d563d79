/*
 * Shows a shop's rating: an overall score in a circular progress view and three sub-scores as star
 * bars with text. initData reads the shop id from intent extra 0 and shows zeros everywhere.
 * requestDataFromNet fetches the ratings for that id, with a wait dialog up while the request
 * runs, and the success callback fills in the shop name, scores and stars.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.PingFenModel;
import com.zalvazo.car.net.ShopPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.view.CircleProgressView;

public class ShopPingJiaActivity extends BaseTitleActivity {

    /**
     * Set by initData and read by requestDataFromNet, so the id has to be read before the request
     * is sent.
     */
    String shopid;

    CircleProgressView mCircleView;
    RatingBar ratingBar1;
    RatingBar ratingBar2;
    RatingBar ratingBar3;

    TextView tv_star_1;
    TextView tv_star_2;
    TextView tv_star_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pingjia_detail);
    }

    @Override
    public void initView() {
        super.initView();

        mCircleView = (CircleProgressView)findViewById(R.id.circleView);
        ratingBar1 = (RatingBar)findViewById(R.id.ratingBar1);
        ratingBar2 = (RatingBar)findViewById(R.id.ratingBar2);
        ratingBar3 = (RatingBar)findViewById(R.id.ratingBar3);

        tv_star_1 =(TextView)findViewById(R.id.tv_star_1);
        tv_star_2 =(TextView)findViewById(R.id.tv_star_2);
        tv_star_3 =(TextView)findViewById(R.id.tv_star_3);
    }

    @Override
    public void initData() {
        super.initData();
        shopid = ActivityUtil.getStringParam(this,0);
        // The circle's scale runs from 0 to 5.0. Every value starts at zero, so the screen shows
        // empty scores until the response arrives.
        mCircleView.setMaxValue(5.0f);
        mCircleView.setUnit("%");
        mCircleView.setValue(0.0f);
        tv_star_1.setText("0分");
        tv_star_2.setText("0分");
        tv_star_3.setText("0分");
        ratingBar1.setRating(0.0f);
        ratingBar2.setRating(0.0f);
        ratingBar3.setRating(0.0f);

    }



    @Override
    public void initListener() {
        super.initListener();
    }


    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();


        ShopPageTask.getShopPingFen(shopid, new ApiCallBack2<PingFenModel>(){
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in onFinish.
                showWaitDialog();
            }

            @Override
            public void onMsgSuccess(PingFenModel param) {
                super.onMsgSuccess(param);
                setTopTxt(param.getPingfen().getShopname());
                // Resetting to zero first makes setValueAnimated animate from zero up to the
                // overall score instead of from any earlier value.
                mCircleView.setValue(0.0f);
                mCircleView.setText(String.valueOf(param.getPingfen().getPingfen()));
                mCircleView.setValueAnimated(param.getPingfen().getPingfen());
                // Each sub-score appears both as bracketed text, e.g. 4.5 becomes "(4.5)", and as
                // the rating on its matching bar.
                tv_star_1.setText("("+String.valueOf(param.getPingfen().getHuanjing())+")");
                tv_star_2.setText("("+String.valueOf(param.getPingfen().getTaidu())+")");
                tv_star_3.setText("("+String.valueOf(param.getPingfen().getBiaozhun())+")");
                ratingBar1.setRating(param.getPingfen().getHuanjing());
                ratingBar2.setRating(param.getPingfen().getTaidu());
                ratingBar3.setRating(param.getPingfen().getBiaozhun());
            }


            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
