/*
 * Shows one shop's detail page: it reads a shop id and a channel type from the launch parameters,
 * fetches the shop and its reviews through ShopPageTask, and fills the header, image gallery and
 * review list from the result. The loaded ShopInfoPage is the state shared by the buy, phone, map
 * and share actions, and each of them does nothing until the fetch has succeeded. The channel type
 * decides what the buy button does and whether the bottom bar is shown. Shares go through
 * ShareSDK, and a completed share is reported to the server. The page registers with EventBus and
 * closes itself when an order is created or paid.
 */
package com.zalvazo.car.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.PingFenAdapter;
import com.zalvazo.car.bean.ShopInfoPage;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.OrderCreatSuccessEvent;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.net.ShopPageTask;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.ui.dialog.ShareOptionDialog;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.MyPagerGalleryView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDetailJingPinActivity extends BaseTitleActivity{
	
	/**
	 * Starts at 4, but initView overwrites it with launch parameter 1; getShopDetail, initData and
	 * the buy and map clicks all branch on it.
	 */
	int chaneltype = 4;
    private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LinearLayout ovalLayout;
	RatingBar ratingbarId;
	/**
	 * Null until getShopDetail succeeds; the click handlers and share check it before they read
	 * the shop model.
	 */
	ShopInfoPage shopInfoPage;
	TextView tv_zan,tv_fenshu,tv_sale,tv_address,tv_jieshao;
	TextView tv_distinct,tv_yingye_time;
    LinearLayout ll_address,ll_pingjia;
    RelativeLayout rl_phone,rl_bottom;
    private MyPagerGalleryView gallery;
    private TextView adgallerytxt;
    /**
     * Replaced only when a shop arrives with a non-blank image path, and otherwise keeps its
     * previous contents.
     */
    List<String> advimageurls;
	RecyclerView recycler_view;
	LinearLayoutManager mLayoutManager;
	PingFenAdapter pingFenAdapter;
	TextView tv_pingjia;
	String shop_id;
	Button btn_buy;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jingpin_shop_detail);
	}

	@Override
	public void initView() {
		try{
			// If initialization throws, it is tried again by posting it to the UI thread.
			ShareSDK.initSDK(this);
		}catch(Exception e){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShareSDK.initSDK(ShopDetailJingPinActivity.this);
				}
			});
		}
		// Paired with the unregister in onDestroy, so the onEventMainThread handlers at the end of
		// the class receive events only while the page exists.
		EventBus.getDefault().register(this);
		super.initView();

		setRightImg(R.drawable.menu_top_share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showQuickOption();
			}
		});
		
		imageLoader = ImageLoader.getInstance();
		// Every failure case shows the same placeholder; images are cached in memory and on disk
		// and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_big_img)
		.showImageForEmptyUri(R.drawable.default_big_img)
		.showImageOnFail(R.drawable.default_big_img)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// shop_id is sent with the shop query, the review-page launch and the share report.
		shop_id = ActivityUtil.getStringParam(this, 0);
		chaneltype = ActivityUtil.getIntParam(this, 1);
		
		btn_buy = (Button) findViewById(R.id.btn_buy);
		tv_zan = (TextView) findViewById(R.id.tv_zan);
		
		tv_distinct = (TextView) findViewById(R.id.tv_distinct);
		tv_yingye_time = (TextView) findViewById(R.id.tv_yingye_time);
		tv_fenshu = (TextView) findViewById(R.id.tv_fenshu);
		tv_sale = (TextView) findViewById(R.id.tv_sale);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ratingbarId = (RatingBar) findViewById(R.id.ratingbarId);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_pingjia = (LinearLayout) findViewById(R.id.ll_pingjia);
		rl_phone = (RelativeLayout)findViewById(R.id.rl_phone);
		
		gallery = (MyPagerGalleryView) findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout1);
		adgallerytxt = (TextView) findViewById(R.id.adgallerytxt);
		adgallerytxt.setVisibility(View.INVISIBLE);
		
		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
		tv_jieshao  = (TextView) findViewById(R.id.tv_jieshao);
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		rl_bottom = (RelativeLayout)findViewById(R.id.rl_bottom);
		
		tv_zan.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void initData() {
		// Relies on btn_buy and rl_bottom having been found in initView. Type 5 relabels the buy
		// button and type 7 hides the bottom bar; other types keep the layout as it is.
		if(chaneltype == 5){
			btn_buy.setText("选  膜");
		}else if(chaneltype == 7){
			rl_bottom.setVisibility(View.GONE);
		}
		mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(mLayoutManager);
        // Starts with no items; reviews are added by addAll once getShopDetail succeeds.
        pingFenAdapter = new PingFenAdapter(this, null);
        recycler_view.setAdapter(pingFenAdapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_buy.setOnClickListener(this);
		tv_zan.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		ll_pingjia.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
	}
	
	
	/**
	 * Loads the shop and its reviews for the current channel type and shop id, then stores the
	 * result in shopInfoPage before the views are filled.
	 */
	private void getShopDetail(){
		ShopPageTask.getShopInfo(chaneltype, shop_id, new ApiCallBack2<ShopInfoPage>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}

			@Override
			public void onMsgSuccess(ShopInfoPage param) {
				super.onMsgSuccess(param);
				shopInfoPage = param;
				showShopInfo(param.getShopinfo());
				// The review header always shows a count, for example three reviews give a count
				// of 3, and a null or empty review list gives 0.
				if(param.getPingjia() != null && param.getPingjia().size()>0){
					pingFenAdapter.addAll(param.getPingjia());
					tv_pingjia.setText("最近评价（"+param.getPingjia().size()+"）");
				}else{
					tv_pingjia.setText("最近评价（0）");
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<ShopInfoPage> t) {
				super.onResultNullOrEmptyList(t);
			}
		});
	}
	
	/**
	 * Fills the header views from the shop model and starts the image gallery; a null model leaves
	 * every view unchanged.
	 */
	private void showShopInfo(ShopModel model){
		if(model!=null){
			  setTopTxt(model.getShopname());
			  tv_yingye_time.setText(model.getYingye());
			  // A negative distance is multiplied by 1000 and shown in metres with no decimals,
			  // for example -0.25 becomes "-250 m". Any other distance is shown in kilometres with
			  // one decimal, for example 3.14159 becomes "3.1 km".
			  if(model.getDistance()<0){
				   tv_distinct.setText(String.format("%.0f m", model.getDistance()*1000));
			  }else{
				  tv_distinct.setText(String.format("%.1f km", model.getDistance()));
			  }
			  
			  tv_fenshu.setText(String.valueOf(model.getPingfen())+"分");
			  tv_sale.setText("已售"+String.valueOf(model.getYishou()));
			  tv_zan.setText(String.valueOf(model.getFenxiangcishu()));
			  ratingbarId.setRating(Float.valueOf(model.getPingfen()));
			  tv_address.setText(model.getAddress());
			  tv_jieshao.setText(model.getContent());
			  if(StringUtils.isNotBlank(model.getImgpath())){
					// Splits the comma-separated image path and drops blank entries, so
					// "a.jpg,,b.jpg" yields the two URLs a.jpg and b.jpg.
					String []sss = model.getImgpath().split(",");
					advimageurls = new ArrayList<String>();
					for(int i=0;i<sss.length;i++){
						if(StringUtils.isNotBlank(sss[i])){
							advimageurls.add(sss[i]);
						}
					}
				}
			  if(advimageurls != null && advimageurls.size()>0){
					// Passes the URLs with a 5000 ms interval and the focused and normal dot
					// drawables for the indicator row; the timer started next is stopped in
					// onDestroy.
					gallery.start(this, advimageurls.toArray(new String[advimageurls.size()]), null, 5000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal, adgallerytxt, null);	
					gallery.startTimer();
			  }
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_buy:
			// The buy button does nothing until the shop has loaded.
			if(shopInfoPage == null){
				break;
			}
			// Type 4 stores the shop through ShopDao and opens ProductListEditActivity, and type 5
			// passes the shop to ProductListTieMoActivity. Type 6 returns the shop to the caller
			// as the "shopinfo" extra with RESULT_OK. Each of these closes the page; any other
			// type does nothing.
			if(chaneltype == 4){
				ShopDao.setSelectedShop( shopInfoPage.getShopinfo());
				ActivityUtil.start(this, ProductListEditActivity.class,chaneltype);
				finish();
			}else if(chaneltype == 5){
				ActivityUtil.start(this, ProductListTieMoActivity.class,chaneltype,shopInfoPage.getShopinfo());
				finish();
			}else if(chaneltype == 6){
				Intent intent =new Intent();
				intent.putExtra("shopinfo", shopInfoPage.getShopinfo());
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.rl_phone:
			if(shopInfoPage!=null){
				final CommonDialog commonDialog = DialogHelper.getPinterestDialogCancelable(this);
				// The message shows the shop's phone number and its opening hours, and the
				// positive button dials that same number.
				commonDialog.setMessageNotHtml(shopInfoPage.getShopinfo().getLinktell()+"\n"+" \n上班时间："+shopInfoPage.getShopinfo().getYingye());
				commonDialog.setTitle("联系门店");
				commonDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						commonDialog.dismiss();
						// ACTION_DIAL opens the dialer with the number filled in; it needs no
						// call-phone permission.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopInfoPage.getShopinfo().getLinktell()));
						startActivity(intent);
					}
				});
				commonDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						commonDialog.dismiss();
					}
				});
				commonDialog.show();					
			}
			
			break;
		case R.id.ll_pingjia:
			// Needs only shop_id, so it works before the detail request has finished.
			ActivityUtil.start(this, ShopPingJiaActivity.class,shop_id);
			break;
		case R.id.ll_address:
			if(shopInfoPage!=null){
				ActivityUtil.start(this, ShopMapSingleActivity.class,shopInfoPage.getShopinfo(),chaneltype);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		// Runs after the base class's own request step.
		getShopDetail();
	}
	
	/**
	 * Maps each option in the share dialog to the key that share switches on.
	 */
	private void showQuickOption() {
		ShareOptionDialog dialog = new ShareOptionDialog(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
			@Override
			public void onQuickOptionClick(int id) {
				switch (id) {
				case R.id.tv_share_weixin:
					share("weixin");
					break;
				case R.id.tv_share_weixin_friends:
					share("friends");
					break;
				case R.id.tv_share_weibo:
					share("weibo");
					break;
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Reads the share title, link, text and image from the loaded shop, with nulls turned into
	 * empty strings. The "weixin" and "friends" keys build the same webpage share and differ only
	 * in platform, and any blank field is left unset. For "weibo" the text is the content, a space
	 * and the link, and no title is set.
	 */
	private void share(String type){
		if(shopInfoPage == null){
			return;
		}
		String shareTitle = StringUtils.nullStrToEmpty(shopInfoPage.getShopinfo().getFx_title());
		String url =  StringUtils.nullStrToEmpty(shopInfoPage.getShopinfo().getFx_url());
		String shareContent =StringUtils.nullStrToEmpty(shopInfoPage.getShopinfo().getFx_content());
		String imageUrl = StringUtils.nullStrToEmpty(shopInfoPage.getShopinfo().getFx_imgpath());
		Platform platform =null;
		Platform.ShareParams sp = new Platform.ShareParams();
		switch (type) {
		case "weixin":
			 if(StringUtils.isNotBlank(shareTitle)){
				sp.setTitle(shareTitle);	
			}
			if(StringUtils.isNotBlank(url)){
				sp.setUrl(getShareUrl(url));	
			}
			if(StringUtils.isNotBlank(shareContent)){
				sp.setText(shareContent);
			}
			if(StringUtils.isNotBlank(imageUrl)){
				sp.setImageUrl(imageUrl);
			}
			sp.setShareType(Platform.SHARE_WEBPAGE);
			platform = ShareSDK.getPlatform(Wechat.NAME);
			break;
		case "weibo":
			if(StringUtils.isNotBlank(imageUrl)){
				sp.setImageUrl(imageUrl);
			}
			// The link is added even when it is empty, in which case getShareUrl returns
			// "?isapp=0".
			sp.setText(shareContent +" "+  getShareUrl(url));
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			break;
		case "friends":
			if(StringUtils.isNotBlank(shareTitle)){
				sp.setTitle(shareTitle);	
			}
			if(StringUtils.isNotBlank(url)){
				sp.setUrl(getShareUrl(url));	
			}
			if(StringUtils.isNotBlank(shareContent)){
				sp.setText(shareContent);
			}
			if(StringUtils.isNotBlank(imageUrl)){
				sp.setImageUrl(imageUrl);
			}
			sp.setShareType(Platform.SHARE_WEBPAGE);
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
			break;
		}
		
		// On a completed share the result entries are logged and addShare reports it; on an error
		// the page only logs and shows a toast, and a cancel does nothing.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform sharePlatform, int action, Throwable throwable) {
				Logger.i("Test", throwable.getMessage(), throwable);
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onComplete(Platform sharePlatform, int action, HashMap<String, Object> result) {
				Log.d("Test", "onComplete");
				for (Map.Entry<String, Object> map : result.entrySet()) {
					Log.d("Test", map.getKey() + ":" + map.getValue().toString());
				}
				addShare();
			}

			@Override
			public void onCancel(Platform sharePlatform, int action) {
			}
		});
		platform.share(sp);
	}
	
	/**
	 * Reports a completed share of this shop with type 1 and shop_id, but only when a user token
	 * is stored; the success toast appears only after the server answers.
	 */
	public void addShare(){
		if (StringUtils.isNotBlank(UserDao.getUserToken())) {
			UserTask.shareSuccess(1,shop_id, new ApiCallBack2<Status>() {

				@Override
				public void onMsgSuccess(Status param) {
					super.onMsgSuccess(param);
					PopupUtil.toast("分享成功");
				}
			});	
		}
	}
	
	// Appends the user token and the isapp flag to the share link
	public static String getUrl(String url, boolean isapp) {
		String finalurl;
		if (url.contains("?")) {
			finalurl = url + "&token=" + UserDao.getUserToken() + "&isapp=" + (isapp ? "1" : "0");
		} else {
			finalurl = url + "?token=" + UserDao.getUserToken() + "&isapp=" + (isapp ? "1" : "0");
		}
		return finalurl;
	}
	
	// Appends the isapp flag to a link that is posted to other platforms
	private static String getShareUrl(String url) {
		return url + (url.contains("?") ? "&" : "?") + "isapp=0";
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The gallery timer is started only once images exist, but it is stopped whenever the
		// gallery view was found.
		if(gallery!=null){
			gallery.stopTimer();
		}
		super.onDestroy();
	}
	
	/**
	 * EventBus calls this on the main thread when an order payment succeeds, and the page closes.
	 */
	public void onEventMainThread(OrderFuKuanSuccessEvent event) {
		finish();

	}
	
	/**
	 * Likewise closes the page when an order has been created.
	 */
	public void onEventMainThread(OrderCreatSuccessEvent event) {
		finish();
	}

}
