/*
 * Collects a three-part rating for one order and shows the order's shop alongside it. The order
 * comes in as a serialized `OrderDetailModel` at extra index 0, read in `initData`.
 * `requestDataFromNet` and the click handler both read that order, so `initData` must run before
 * them. Shop info is fetched by the order's shop id and fills the text fields and an
 * auto-scrolling image gallery. Submitting sends the three ratings as ints, posts a
 * `ReflashMyOrderEvent` on the default `EventBus` and finishes. The gallery timer started after
 * the fetch is stopped in `onDestroy`.
 */
package com.zalvazo.car.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.MsgShopinfo;
import com.zalvazo.car.bean.OrderDetailModel;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.eventbus.ReflashMyOrderEvent;
import com.zalvazo.car.net.ShopPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.MyPagerGalleryView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderPingJiaActivity extends BaseTitleActivity implements RatingBar.OnRatingBarChangeListener {
	Button btn_ok;
	TextView tv_product_name,tv_user_time,tv_star_1,tv_star_2,tv_star_3,tv_zan,tv_distinct,tv_yingye_time,tv_fenshu,tv_sale,tv_address;
	RatingBar ratingBar1,ratingBar2,ratingBar3,ratingbarId;
	RelativeLayout rl_phone;
	LinearLayout ll_pingjia,ll_address;

	OrderDetailModel orderdetail;
	private MyPagerGalleryView mGallery;//这个是广告的轮播
	private LinearLayout ovalLayout;//这个是轮播的点
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private TextView adgallerytxt;
	List<String> advimageurls;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pingjia);
	}
	@Override
	public void initView() {
		super.initView();
		tv_zan=(TextView) findViewById(R.id.tv_zan);
		tv_distinct =(TextView) findViewById(R.id.tv_distinct);
		tv_yingye_time=(TextView) findViewById(R.id.tv_yingye_time);
		tv_fenshu=(TextView) findViewById(R.id.tv_fenshu);
		tv_sale=(TextView) findViewById(R.id.tv_sale);
		tv_address=(TextView) findViewById(R.id.tv_address);
		ratingbarId=(RatingBar) findViewById(R.id.ratingbarId);
		ll_address=(LinearLayout) findViewById(R.id.ll_address);
		ll_pingjia=(LinearLayout) findViewById(R.id.ll_pingjia);
		rl_phone=(RelativeLayout) findViewById(R.id.rl_phone);
		// The address row stays hidden; `tv_address` is still filled after the fetch but is not
		// visible.
		ll_address.setVisibility(View.GONE);

		tv_product_name=(TextView) findViewById(R.id.tv_product_name);
		tv_user_time=(TextView) findViewById(R.id.tv_user_time);
		ratingBar1=(RatingBar) findViewById(R.id.ratingBar1);
		ratingBar2=(RatingBar) findViewById(R.id.ratingBar2);
		ratingBar3=(RatingBar) findViewById(R.id.ratingBar3);
		btn_ok=(Button) findViewById(R.id.btn_ok);
		tv_star_1=(TextView) findViewById(R.id.tv_star_1);
		tv_star_2=(TextView) findViewById(R.id.tv_star_2);
		tv_star_3=(TextView) findViewById(R.id.tv_star_3);

		mGallery = (MyPagerGalleryView) findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout1);
		adgallerytxt = (TextView) findViewById(R.id.adgallerytxt);
		// The gallery caption is kept invisible, though it is still handed to the gallery.
		adgallerytxt.setVisibility(View.INVISIBLE);
		Logger.i("Test", "2");
		rl_phone.setVisibility(View.GONE);

	}

	@Override
	public void initData() {
		super.initData();
		imageLoader = ImageLoader.getInstance();
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_big_img)
		.showImageForEmptyUri(R.drawable.default_big_img)
		.showImageOnFail(R.drawable.default_big_img)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// The extra at index 0 is required: if it is null, the `getOrderinfo()` call on the next
		// line throws.
		orderdetail=(OrderDetailModel) ActivityUtil.getSerializable(this, 0);
		tv_product_name.setText("订单号:"+orderdetail.getOrderinfo().getId());
		tv_user_time.setText("使用时间:"+orderdetail.getOrderinfo().getUsetime());
		// These labels match the default rating of 5 set below. `onRatingChanged` rewrites them
		// once a bar moves.
		tv_star_1.setText("5分 惊喜");
		tv_star_2.setText("5分 惊喜");
		tv_star_3.setText("5分 惊喜");
		ratingBar1.setRating(5);
		ratingBar2.setRating(5);
		ratingBar3.setRating(5);
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_ok.setOnClickListener(this);
		ll_pingjia.setOnClickListener(this);
		ratingBar1.setOnRatingBarChangeListener(this);
		ratingBar2.setOnRatingBarChangeListener(this);
		ratingBar3.setOnRatingBarChangeListener(this);
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		// The wait dialog opens in `onStart` and closes in `onFinish`, so it is dismissed whatever
		// the result.
		ShopPageTask.getOrderShopInfo(orderdetail.getOrderinfo().getShopid(), new ApiCallBack2<MsgShopinfo>() {
			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}
			@Override
			public void onMsgSuccess(MsgShopinfo param) {
				super.onMsgSuccess(param);
				ShopModel model=param.getShopinfo();
				tv_yingye_time.setText(model.getYingye());
				if(model.getDistance()<0){
					tv_distinct.setText(String.format("%.0f m", model.getDistance()*1000));
				}else{
					// One decimal place; for example, 2.36 is shown as "2.4 km".
					tv_distinct.setText(String.format("%.1f km", model.getDistance()));
				}

				tv_fenshu.setText(String.valueOf(model.getPingfen())+"分");
				tv_sale.setText("已售"+String.valueOf(model.getYishou()));
				tv_zan.setText(String.valueOf(model.getFenxiangcishu()));
				ratingbarId.setRating(Float.valueOf(model.getPingfen()));
				tv_address.setText(model.getAddress());

				//加图
				if(StringUtils.isNotBlank(model.getImgpath())){
					String sss[]=model.getImgpath().split(",");
					advimageurls=new ArrayList<String>();
					for (int i = 0; i < sss.length; i++) {
						if(StringUtils.isNotBlank(sss[i])){
							advimageurls.add(sss[i]);
						}
					}
				}
				// `advimageurls` stays null when `imgpath` is blank, so the gallery is then never
				// started. Images rotate every 5000 ms, and the focused and normal dot drawables
				// mark the current page in `ovalLayout`.
				if(advimageurls!=null&&advimageurls.size()>0)
				{
					mGallery.start(OrderPingJiaActivity.this, advimageurls.toArray(new String[advimageurls.size()]),
							null, 5000, ovalLayout,
							R.drawable.dot_focused,
							R.drawable.dot_normal,adgallerytxt,null);
					// The timer started here keeps running until `onDestroy` stops it.
					mGallery.startTimer();
				}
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
		switch (view.getId()) {
		case R.id.btn_ok:
			// Submission is blocked only when all three bars are below half a star; one bar at 0.5
			// or more is enough to send.
			if(ratingBar1.getRating()<0.5&&ratingBar2.getRating()<0.5&&ratingBar3.getRating()<0.5){
				PopupUtil.toast("评价不能为0");
			}else{
				// The `(int)` casts drop the fraction, so a rating of 4.5 is sent as 4.
				ShopPageTask.orderPingJia(orderdetail.getOrderinfo().getId(),(int) ratingBar1.getRating(),(int) ratingBar2.getRating(),(int) ratingBar3.getRating(), new ApiCallBack2<Status>() {
					@Override
					public void onStart() {
						super.onStart();
						showWaitDialog("正在提交");
					}
					@Override
					public void onFinish() {
						super.onFinish();
						hideWaitDialog();
					}
					@Override
					public void onMsgSuccess(Status param) {
						super.onMsgSuccess(param);
						PopupUtil.toast("评价成功");
						// Other screens are told through the default `EventBus` before this one
						// closes. The event is posted only on success.
						EventBus.getDefault().post(new ReflashMyOrderEvent(3));
						finish();
					}
				});
			}
			break;
		case R.id.ll_pingjia:
			//店铺评价
			ActivityUtil.start(this, ShopPingJiaActivity.class, orderdetail.getOrderinfo().getShopid());
			break;
		default:
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.ratingBar1:
			tv_star_1.setText(String.valueOf(rating)+(rating>=5?"分 惊喜":"分 "));
			break;
		case R.id.ratingBar2:
			tv_star_2.setText(String.valueOf(rating)+(rating>=5?"分 惊喜":"分 "));
			break;
		case R.id.ratingBar3:
			tv_star_3.setText(String.valueOf(rating)+(rating>=5?"分 惊喜":"分 "));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Guards against `initView` not having run, and stops the rotation before the activity is
		// torn down.
		if(mGallery!=null){
			mGallery.stopTimer();
		}
		super.onDestroy();
	}

}
