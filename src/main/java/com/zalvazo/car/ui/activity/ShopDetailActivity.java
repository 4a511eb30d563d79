/*
 * Shows one shop's detail page: a ListView whose rows are the shop's products, with a header
 * holding shop facts and an image gallery and a footer holding reviews and the shop's
 * introduction. initView binds views and wires the header and footer, and initData then attaches
 * the adapters, so views must be bound before initData runs. The shop request fills the list and
 * preselects one product, and that selection sets the shared currentProduct, currentDiYongQuan and
 * the shown payable price. The coupon picker result, the buy button, addOrder and createOrder all
 * read that same state. Sharing goes through ShareSDK and reports success back to the server, and
 * two EventBus events close the page.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zalvazo.car.adapter.ProductSelectAdapter;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.BillNumberModel;
import com.zalvazo.car.bean.DiYongQuanModel;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.ShopInfoPage;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.OrderCreatSuccessEvent;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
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

/**
 * @brief 门店详情
 *
 */
public class ShopDetailActivity extends BaseTitleActivity {
	ListView listview;
	RecyclerView recycler_view;
	LinearLayoutManager mLayoutManager;
	ProductSelectAdapter adapter;
	PingFenAdapter pingFenAdapter;
	/**
	 * Read from launch parameter index 0 in initView; sent to the shop info request, the review
	 * page and the share report.
	 */
	String shop_id;
	/**
	 * Defaults to 1 until initView reads launch parameter index 1; passed on to the shop request,
	 * product detail, map and payment pages.
	 */
	int chaneltype = 1;

	TextView tv_zan;
	TextView tv_distinct;
	TextView tv_yingye_time;
	TextView tv_youhuiquan_select;
	LinearLayout ll_youhuiquan_select;
	TextView tv_shifu_price;

	TextView tv_fenshu;
	TextView tv_sale;
	RatingBar ratingbarId;
	TextView tv_address;
	LinearLayout ll_address;
	LinearLayout ll_pingjia;

	TextView tv_pingjia;
	TextView tv_jieshao;

	Button btn_buy;
	private MyPagerGalleryView gallery;

	private TextView adgallerytxt;
	private LinearLayout ovalLayout;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Request code 1000 is the coupon picker launched from onClick; a cancelled result leaves the
	 * current selection untouched because RESULT_OK is required.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && android.app.Activity.RESULT_OK == resultCode) {
			if (data != null && data.hasExtra("youhuiquan")) {
				currentDiYongQuan = (DiYongQuanModel) data.getSerializableExtra("youhuiquan");
				tv_shifu_price.setText("￥" + currentDiYongQuan.getYouhuiprice());
				ll_youhuiquan_select.setVisibility(View.VISIBLE);
				tv_youhuiquan_select.setText("使用" + currentDiYongQuan.getTitle());
			} else {
				currentDiYongQuan = null;
				ll_youhuiquan_select.setVisibility(View.VISIBLE);
				tv_youhuiquan_select.setText("不使用用优惠券");
				if (UserDao.getUserType() > 0) {
					tv_shifu_price.setText("￥" + currentProduct.getPrice_vip());
				} else {
					tv_shifu_price.setText("￥" + currentProduct.getPrice_pt());
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
	}

	@Override
	public void initView() {
		// Registered before the rest of setup so both onEventMainThread handlers can fire;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		super.initView();
		setRightImg(R.drawable.menu_top_share, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showQuickOption();
			}
		});

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_big_img) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_big_img)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_big_img) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型//
				.build();

		shop_id = ActivityUtil.getStringParam(this, 0);
		chaneltype = ActivityUtil.getIntParam(this, 1);

		listview = (ListView) findViewById(R.id.listview);
		tv_youhuiquan_select = (TextView) findViewById(R.id.tv_youhuiquan_select);
		tv_shifu_price = (TextView) findViewById(R.id.tv_shifu_price);
		ll_youhuiquan_select = (LinearLayout) findViewById(R.id.ll_youhuiquan_select);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		// 头
		View headerView = getLayoutInflater().inflate(R.layout.activity_shop_detail_head, listview, false);
		tv_zan = (TextView) headerView.findViewById(R.id.tv_zan);
		tv_distinct = (TextView) headerView.findViewById(R.id.tv_distinct);
		tv_yingye_time = (TextView) headerView.findViewById(R.id.tv_yingye_time);

		tv_fenshu = (TextView) headerView.findViewById(R.id.tv_fenshu);
		tv_sale = (TextView) headerView.findViewById(R.id.tv_sale);
		tv_address = (TextView) headerView.findViewById(R.id.tv_address);
		ratingbarId = (RatingBar) headerView.findViewById(R.id.ratingbarId);

		ll_address = (LinearLayout) headerView.findViewById(R.id.ll_address);
		ll_pingjia = (LinearLayout) headerView.findViewById(R.id.ll_pingjia);
		rl_phone = (RelativeLayout) headerView.findViewById(R.id.rl_phone);
		gallery = (MyPagerGalleryView) headerView.findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) headerView.findViewById(R.id.ovalLayout1);
		adgallerytxt = (TextView) headerView.findViewById(R.id.adgallerytxt);
		// The gallery's caption view stays hidden; it is still handed to gallery.start in
		// showShopInfo.
		adgallerytxt.setVisibility(View.INVISIBLE);
		// 尾部
		View footView = getLayoutInflater().inflate(R.layout.activity_shop_detail_foot, listview, false);
		tv_pingjia = (TextView) footView.findViewById(R.id.tv_pingjia);
		tv_jieshao = (TextView) footView.findViewById(R.id.tv_jieshao);
		recycler_view = (RecyclerView) footView.findViewById(R.id.recycler_view);

		tv_zan.setVisibility(android.view.View.INVISIBLE);
		// Header and footer are added here, before initData calls setAdapter, which older ListView
		// versions require.
		listview.addHeaderView(headerView);
		listview.addFooterView(footView);

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Stops the auto-scroll timer that showShopInfo starts, so it does not keep running after
		// the page is gone.
		if (gallery != null)
			gallery.stopTimer();
		super.onDestroy();
	}

	public void onEventMainThread(OrderFuKuanSuccessEvent event) {
		// 支付成功后，关闭页面.
		finish();
	}

	@Override
	public void initData() {
		// ShareSDK is initialised here so that ShareSDK.getPlatform in share has a ready SDK.
		ShareSDK.initSDK(this);
		// The listener owns the selection state. Selecting stores the product and takes its first
		// coupon, if any, then shows the coupon's youhuiprice or else the VIP or normal price. For
		// example, a product with price_pt 100 and a first coupon whose youhuiprice is 80 shows
		// ￥80. Deselecting clears both fields and shows ￥0.00.
		adapter = new ProductSelectAdapter(this, null, new ProductSelectAdapter.OnItemSelectListener() {
			@Override
			public void onItemSelect(int postion, ProductModel productModel, boolean isSelected) {
				if (isSelected) {
					// 选择了商品,默认优惠券选择为第一优惠券
					currentProduct = productModel;
					ll_youhuiquan_select.setVisibility(View.VISIBLE);
					if (productModel.getDiyongjuan() != null && productModel.getDiyongjuan().size() > 0) {
						currentDiYongQuan = productModel.getDiyongjuan().get(0);
						tv_youhuiquan_select.setText("使用" + currentDiYongQuan.getTitle());
					} else {
						ll_youhuiquan_select.setVisibility(View.VISIBLE);
						tv_youhuiquan_select.setText("优惠券不可用");
						currentDiYongQuan = null;
					}
					if (currentDiYongQuan != null) {
						tv_shifu_price.setText("￥" + currentDiYongQuan.getYouhuiprice());
					} else if (UserDao.getUserType() > 0) {
						tv_shifu_price.setText("￥" + productModel.getPrice_vip());
					} else {
						tv_shifu_price.setText("￥" + productModel.getPrice_pt());
					}

				} else {
					currentProduct = null;
					currentDiYongQuan = null;
					ll_youhuiquan_select.setVisibility(View.VISIBLE);
					tv_youhuiquan_select.setText("优惠券不可用");
					tv_shifu_price.setText("￥0.00");
				}
			}

		});
		// Only one product can be checked, so currentProduct always names a single item or none.
		adapter.setMaxCheckLimit(1);
		listview.setAdapter(adapter);
		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recycler_view.setLayoutManager(mLayoutManager);
		pingFenAdapter = new PingFenAdapter(this, null);
		recycler_view.setAdapter(pingFenAdapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_buy.setOnClickListener(this);
		ll_youhuiquan_select.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The list's wrapping adapter reports id -1 for the header and footer rows, so
				// this test skips them; the id is then used as the product index.
				if (l >= 0) {
					ProductModel model = (ProductModel) adapter.getItem((int) l);
					ActivityUtil.start(ShopDetailActivity.this, ProductDetailActivity.class, model, 0, chaneltype, 0);
				}
			}
		});
		tv_zan.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		ll_pingjia.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
	}

	RelativeLayout rl_phone;

	/**
	 * On success the whole page is stored in shopInfoPage before the product list is filled, so
	 * any product the user can select comes with shop info already loaded. The phone, map, share
	 * and order code rely on this.
	 */
	private void getShopDetail() {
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
				if (param.getChanpin() != null && param.getChanpin().size() > 0) {
					adapter.clear();
					adapter.addList(param.getChanpin());
					// When a product id was stored earlier, only the product with a matching id is
					// preselected; if none matches, nothing is selected and the price line is left
					// as it was.
					if (StringUtils.isNotBlank(AppConstants.productId)) {
						for (int postion = 0; postion < param.getChanpin().size(); postion++) {
							if (param.getChanpin().get(postion).getId().equals(AppConstants.productId)) {
								adapter.check(postion);
								// The listener is called directly so the coupon line and price
								// update exactly as they would after a tap.
								adapter.itemSelectedListener.onItemSelect(postion, param.getChanpin().get(postion), true);
								break;
							}
						}
					} else {
						adapter.check(0);
						adapter.itemSelectedListener.onItemSelect(0, param.getChanpin().get(0), true);
					}
				}
				// Shop info is shown even when the product list is empty.
				showShopInfo(param.getShopinfo());
				if (param.getPingjia() != null && param.getPingjia().size() > 0) {
					pingFenAdapter.addAll(param.getPingjia());
					// The heading count is the number of reviews in this response; with none it
					// reads 0.
					tv_pingjia.setText("最近评价（" + param.getPingjia().size() + "）");
				} else {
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
	 * Fills the header and footer from the shop record and starts the image gallery when the
	 * record lists images.
	 */
	private void showShopInfo(ShopModel shopInfo) {
		setTopTxt(shopInfo.getShopname());
		tv_yingye_time.setText(shopInfo.getYingye());
		// Negative distances are scaled by 1000 and shown as whole metres; other values are shown
		// as kilometres with one decimal, for example 2.36 becomes "2.4 km".
		if (shopInfo.getDistance() < 0)
			tv_distinct.setText(String.format("%.0f m", shopInfo.getDistance() * 1000));
		else
			tv_distinct.setText(String.format("%.1f km", shopInfo.getDistance()));
		tv_fenshu.setText(String.valueOf(shopInfo.getPingfen()) + "分");
		tv_sale.setText("已售" + String.valueOf(shopInfo.getYishou()));
		tv_zan.setText(String.valueOf(shopInfo.getFenxiangcishu()));

		ratingbarId.setRating(Float.valueOf(shopInfo.getPingfen()));
		tv_address.setText(shopInfo.getAddress());

		tv_jieshao.setText(shopInfo.getContent());

		if (StringUtils.isNotBlank(shopInfo.getImgpath())) {
			// The image field is a comma-separated list and blank entries are dropped, so
			// "a.jpg,,b.jpg" yields two URLs. When the field is blank, advimageurls keeps its
			// previous value, which is null on first load, and the gallery is not started.
			String[] sss = shopInfo.getImgpath().split(",");
			advimageurls = new ArrayList<>();
			for (int i = 0; i < sss.length; i++) {
				if (StringUtils.isNotBlank(sss[i]))
					advimageurls.add(sss[i]);
			}
		}
		if (advimageurls != null && advimageurls.size() > 0) {
			// Pages advance every 5000 ms, with the two dot drawables marking the focused and the
			// other pages in ovalLayout.
			gallery.start(this, advimageurls.toArray(new String[advimageurls.size()]), null, 5000, ovalLayout,
					R.drawable.dot_focused, R.drawable.dot_normal, adgallerytxt, null);
			gallery.startTimer();
		}

	}

	/**
	 * Null until the first successful shop request; the phone, map and share actions do nothing
	 * while it is null.
	 */
	ShopInfoPage shopInfoPage;

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_buy:
			// 购买
			if (StringUtils.isEmpty(UserDao.getUserToken())) {
				PopupUtil.toast("您尚未登录，请先登录系统");
				ActivityUtil.start(this, LoginActivity.class);
			} else {
				if (currentProduct == null) {
					PopupUtil.toast("请先选择购买商品");
				} else {
					addOrder();
				}
			}
			break;
		case R.id.ll_youhuiquan_select:
			// 优惠券选择
			if (currentProduct != null && currentProduct.getDiyongjuan() != null
					&& currentProduct.getDiyongjuan().size() > 0) {
				Intent intent = new Intent(this, YouhuiquanSelectListActivity.class);
				// The list goes into the intent as a Serializable extra, and the cast succeeds
				// only when the model holds an ArrayList.
				intent.putExtra("diyongquanlist", (ArrayList<DiYongQuanModel>) currentProduct.getDiyongjuan());
				// The current coupon, possibly null, is passed so the picker knows the existing
				// choice.
				intent.putExtra("selected", currentDiYongQuan);
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.rl_phone: {
			// 拨打电话
			if (shopInfoPage != null) {
				// The dialog shows the shop's phone number and opening hours; only the confirm
				// button goes on to the dialer.
				final CommonDialog commonDialog = DialogHelper.getPinterestDialogCancelable(this);
				commonDialog.setMessageNotHtml(shopInfoPage.getShopinfo().getLinktell() + "\n \n" + "上班时间："
						+ shopInfoPage.getShopinfo().getYingye());
				commonDialog.setTitle("联系门店");
				commonDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						commonDialog.dismiss();
						// ACTION_DIAL opens the dialer with the number filled in; it needs no
						// call-phone permission.
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + shopInfoPage.getShopinfo().getLinktell()));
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
		}
			break;

		case R.id.ll_pingjia:
			// 进入评价页面
			ActivityUtil.start(this, ShopPingJiaActivity.class, shop_id);
			break;
		case R.id.ll_address:
			// 地图导航
			if (shopInfoPage != null) {
				// The map page gets the shop record and the channel type.
				ActivityUtil.start(this, ShopMapSingleActivity.class, shopInfoPage.getShopinfo(), chaneltype);
			}
			break;
		}
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getShopDetail();
	}

	// 优惠券选择
	DiYongQuanModel currentDiYongQuan;
	ProductModel currentProduct; // 当前选择的产品

	/**
	 * Gallery image URLs parsed from the shop's image field; stays null until a shop with images
	 * loads.
	 */
	List<String> advimageurls; // 轮播广告

	/**
	 * 添加订单
	 */
	private void addOrder() {
		final double ammount;
		if (currentDiYongQuan != null)
			ammount = currentDiYongQuan.getYouhuiprice();
		else if (UserDao.getUserType() > 0)
			ammount = currentProduct.getPrice_vip();
		else
			ammount = currentProduct.getPrice_pt();
		if (currentDiYongQuan != null && currentDiYongQuan.getYouhuiprice() == 0) {
			// 使用抵用券，价格是0的时候，要弹窗提示确定的
			CommonDialog dialog = DialogHelper.getPinterestDialog(this);
			dialog.setMessageNotHtml("您确定要使用" + currentDiYongQuan.getTitle() + "吗？");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					createOrder(ammount);
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else
			createOrder(ammount);
	}

	/**
	 * Sends product id, shop id, coupon id (empty string when none) and amount. shopInfoPage is
	 * non-null whenever a product is selected, because products are only loaded by the success
	 * callback that stores it.
	 */
	private void createOrder(final double ammount) {
		if (currentProduct == null) {
			PopupUtil.toast("请先选择要购买的商品,谢谢");
		} else {
			String diyongquanid = "";
			if (currentDiYongQuan != null)
				diyongquanid = currentDiYongQuan.getId();
			ShopPageTask.addOrder(currentProduct.getId(), shopInfoPage.getShopinfo().getId(), diyongquanid, ammount,
					new ApiCallBack2<BillNumberModel>() {
						@Override
						public void onMsgSuccess(BillNumberModel r) {
							super.onMsgSuccess(r);
							// Clears the stored product id so a later visit preselects the first
							// product instead.
							AppConstants.productId = "";
							// Posting the refresh event only after a coupon was used lets the
							// personal center reload its coupon list.
							if (currentDiYongQuan != null)
								EventBus.getDefault().post(new ReflashPersonCenterEvent("使用了优惠券，更新下我的里面的优惠券"));

							// 当金额是0的时候，就不需要进入支付界面了，可以直接跳转成功界面
							if (ammount == 0) {
								WebViewActivity.start(ShopDetailActivity.this, "购买成功", AppConstants.ZHIFUBAOSUCCESS
										+ r.getNumber());
								finish();
							} else
								ActivityUtil.start(ShopDetailActivity.this, ZhiFuActivity.class, r.getNumber(),
										chaneltype);
						}

						@Override
						public void onStart() {
							super.onStart();
							// The wait dialog spans the request, shown in onStart and hidden in
							// onFinish.
							showWaitDialog("正在生成订单");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							hideWaitDialog();
						}
					});
		}
	}

	/**
	 * Maps the dialog's three share options to the type keys that share understands; other ids are
	 * ignored.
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
					Logger.i("Test", "微信");
					share("weixin");
					break;
				case R.id.tv_share_weixin_friends:
					Logger.i("Test", "朋友圈");
					share("friends");
					break;
				case R.id.tv_share_weibo:
					Logger.i("Test", "微博");
					share("weibo");
					break;
				default:
					break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Builds share parameters from the shop's share fields, with nulls turned into empty strings,
	 * picks the matching platform and shares. A completed share is reported to the server through
	 * addShare.
	 */
	private void share(String type) {
		// 门店信息尚未加载时无法分享
		if (shopInfoPage == null) {
			return;
		}

		String shareTitle = StringUtils.nullStrToEmpty(shopInfoPage.getShopinfo().getFx_title());
		String url = StringUtils.nullStrToEmpty(shopInfoPage.getShopinfo().getFx_url());
		String shareContent = StringUtils.nullStrToEmpty(shopInfoPage.getShopinfo().getFx_content());
		String imageUrl = StringUtils.nullStrToEmpty(shopInfoPage.getShopinfo().getFx_imgpath());

		Platform.ShareParams sp = new Platform.ShareParams();
		Platform platform = null;
		switch (type) {
		case "weixin":
			// Only non-blank fields are set for WeChat, and the link gets the isapp flag through
			// getShareUrl.
			if (StringUtils.isNotBlank(shareTitle)) {
				sp.setTitle(shareTitle);
			}
			if (StringUtils.isNotBlank(url)) {
				sp.setUrl(getShareUrl(url));
			}
			if (StringUtils.isNotBlank(shareContent)) {
				sp.setText(shareContent);
			}
			if (StringUtils.isNotBlank(imageUrl)) {
				sp.setImageUrl(imageUrl);
			}
			sp.setShareType(4);
			platform = ShareSDK.getPlatform(Wechat.NAME);
			break;
		case "weibo":
			if (StringUtils.isNotBlank(imageUrl)) {
				sp.setImageUrl(imageUrl);
			}
			// Weibo gets no separate title or link; the content and the flagged link are joined
			// into the text.
			sp.setText(shareContent + " " + getShareUrl(url));
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);

			break;
		case "friends":
			if (StringUtils.isNotBlank(shareTitle)) {
				sp.setTitle(shareTitle);
			}
			if (StringUtils.isNotBlank(url)) {
				sp.setUrl(getShareUrl(url));
			}
			if (StringUtils.isNotBlank(shareContent)) {
				sp.setText(shareContent);
			}
			if (StringUtils.isNotBlank(imageUrl)) {
				sp.setImageUrl(imageUrl);
			}
			sp.setShareType(4);
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
			break;
		}
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				Log.d("Test", "onComplete");
				// Each entry of the platform's result map is logged before the share is reported.
				for (Map.Entry<String, Object> map : hashMap.entrySet()) {
					Log.d("Test", map.getKey() + ":" + map.getValue().toString());
				}

				addShare();
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Logger.i("Test", throwable.getMessage(), throwable);
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});

		platform.share(sp);
	}

	/**
	 * Only logged-in users are reported, with type 1 and this shop's id; the toast appears only
	 * once the server accepts the report.
	 */
	public void addShare() {
		if (StringUtils.isNotBlank(UserDao.getUserToken())) {
			// 登陆才能分享.
			UserTask.shareSuccess(1, shop_id, new ApiCallBack2<Status>() {
				@Override
				public void onMsgSuccess(Status r) {
					super.onMsgSuccess(r);
					PopupUtil.toast("分享成功");
				}
			});
		}
	}

	/**
	 * Appends isapp=0 with the right separator: "p?id=3" becomes "p?id=3&isapp=0", and "p" becomes
	 * "p?isapp=0".
	 */
	private static String getShareUrl(String url) {
		return url + (url.contains("?") ? "&" : "?") + "isapp=0";
	}

	/**
	 * Appends the user token and an isapp flag, starting with "&" when the URL already has a query
	 * and with "?" otherwise. For example, "p" with isapp true becomes "p?token=<token>&isapp=1".
	 */
	public static String getUrl(String url, boolean isapp) {
		String finalurl;
		if (url.contains("?")) {
			finalurl = url + "&token=" + UserDao.getUserToken() + "&isapp=" + (isapp ? "1" : "0");
		} else {
			finalurl = url + "?token=" + UserDao.getUserToken() + "&isapp=" + (isapp ? "1" : "0");
		}
		return finalurl;
	}

	/**
	 * Closes the page when an order-created event arrives, just as the payment-success handler
	 * does.
	 */
	public void onEventMainThread(OrderCreatSuccessEvent event) {
		finish();
	}
}
