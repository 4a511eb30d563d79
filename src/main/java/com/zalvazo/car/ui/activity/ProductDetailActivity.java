/*
 * Shows one product's detail screen: a header image, the member and platform prices, a share
 * count, a WebView with the product's page, and a bottom buy bar. initView reads four intent
 * extras at fixed positions (product, bar visibility, channel, return-result flag) and finds the
 * views. initData dereferences those fields, so it relies on initView having run first. Page
 * script calls back through the registered JavaScript bridge to play videos, and MyWebViewClient
 * routes link clicks. The top-right menu shares the product's share fields through ShareSDK, and a
 * completed share is reported by addShare. EventBus events for a finished payment or a switch to
 * another shop close the screen.
 */
package com.zalvazo.car.ui.activity;

import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.JSMode;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.eventbus.ToOtherShopEvent;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.ui.dialog.ShareOptionDialog;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.NetworkHelper;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Overrides the titled base activity's initView, initData and initListener hooks; the title bar's
 * right image opens the share dialog.
 */
public class ProductDetailActivity extends BaseTitleActivity {
    ImageView iv_shop_detail_top_bg;

    TextView tv_price_pt;
    TextView tv_price_vip;
    TextView tv_price_vip_title;

    TextView tv_yingye_time_title;
    TextView tv_zan;


    WebView wv;


    RelativeLayout rl_tobuy;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    ProductModel productModel;

    /**
     * Read from int extra 2. Values 1 to 4 are passed on to ShopListActivity in onClick, and 4
     * also changes the button label and stores the product in ShopDao.
     */
    int chaneltype = 1;//1 选产品  2  做美容 3  裁脚垫  4 美容选店
    /**
     * Read from int extra 1; any nonzero value shows the buy bar.
     */
    int type = 1;//0 隐藏购买按钮
    /**
     * Read from int extra 3; when it is 1, the buy bar stores the product and returns RESULT_OK
     * instead of opening the shop list.
     */
    int isNeedBackResult=0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; both onEventMainThread handlers close the
        // screen.
        EventBus.getDefault().register(this);
        // Initialised before the share menu can be used, since share() asks ShareSDK for
        // platforms.
        ShareSDK.initSDK(this);
        super.initView();
        setRightImg(R.drawable.menu_top_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickOption();
            }
        });

        imageLoader = ImageLoader.getInstance();

        // Loading, empty-URI and failure all show the same default image; RGB_565 uses two bytes
        // per pixel, half of ARGB_8888, for the full-width header.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_big_img)
                .showImageForEmptyUri(R.drawable.default_big_img).showImageOnFail(R.drawable.default_big_img)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Any exception while reading extras or finding views is only logged and not rethrown.
        try {
            productModel = (ProductModel) ActivityUtil.getSerializable(this, 0);
            type = ActivityUtil.getIntParam(this, 1);
            chaneltype = ActivityUtil.getIntParam(this, 2);
            isNeedBackResult=ActivityUtil.getIntParam(this, 3);
            iv_shop_detail_top_bg = (ImageView) findViewById(R.id.iv_shop_detail_top_bg);
            // The height is width * 480 / 680 in integer math, keeping a 680:480 shape; e.g. a
            // 1080 px wide screen gives 518400 / 680 = 762 px.
            int imageweight = SScreen.getInstance().widthPx * 480 / 680;
            iv_shop_detail_top_bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageweight));

            tv_zan = (TextView) findViewById(R.id.tv_zan);
            tv_price_pt = (TextView) findViewById(R.id.tv_price_pt);
            tv_price_vip = (TextView) findViewById(R.id.tv_price_vip);
            tv_price_vip_title = (TextView) findViewById(R.id.tv_price_vip_title);

            tv_yingye_time_title = (TextView) findViewById(R.id.tv_yingye_time_title);
            rl_tobuy = (RelativeLayout) findViewById(R.id.rl_tobuy);
            if (type == 0) {
                rl_tobuy.setVisibility(View.GONE);
            } else {
                rl_tobuy.setVisibility(View.VISIBLE);
            }
            // Channel 4 gets the select-store label and every other channel the buy label.
            if (chaneltype == 4) {
                tv_yingye_time_title.setText("立刻选店");
            } else {
                tv_yingye_time_title.setText("立刻购买");
            }
            wv = (WebView) findViewById(R.id.wv);
        } catch (Exception e) {
            Logger.i("Test", e.getMessage(), e);
        }


    }



    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * EventBus calls this on the main thread when a payment-success event is posted, closing the
     * detail screen.
     */
    public void onEventMainThread(OrderFuKuanSuccessEvent event) {
          finish();
    }
    @Override
    public void initData() {
        super.initData();
        setTopTxt(productModel.getProductname());
        tv_zan.setText(productModel.getFenxiangcishu());

        // A user type above zero puts the VIP price in the large field and the platform price on
        // the small line. Otherwise the two are swapped, so both prices show and only which one is
        // emphasised changes.
        if (UserDao.getUserType() > 0) {
            tv_price_vip.setText("￥" + productModel.getPrice_vip());
            tv_price_vip_title.setText("会员价");

            tv_price_pt.setVisibility(View.VISIBLE);
            tv_price_pt.setText("平台价￥" + productModel.getPrice_pt());
        } else {
            tv_price_vip.setText("￥" + productModel.getPrice_pt());
            tv_price_vip_title.setText("平台价");

            tv_price_pt.setVisibility(View.VISIBLE);
            tv_price_pt.setText("会员价￥" + productModel.getPrice_vip());
        }
        // A blank image path uses a different default drawable than the loader's placeholder.
        if (StringUtils.isNotBlank(productModel.getImgpath())) {
            imageLoader.displayImage(productModel.getImgpath(), iv_shop_detail_top_bg, options);
        } else {
            iv_shop_detail_top_bg.setImageResource(R.drawable.default_image);
        }

        wv.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = wv.getSettings();
        // Script and DOM storage are enabled so the page can run and call jsInteractiveData.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // Exposes this activity's @JavascriptInterface methods, here only jsInteractiveData, to
        // page script under that name.
        wv.addJavascriptInterface(this, "qogee");// 创建js通信
        if (StringUtils.isNotBlank(productModel.getUrl())) {
            wv.loadUrl(productModel.getUrl());
        }
        // From here on, MyWebViewClient handles link navigation and load errors.
        wv.setWebViewClient(new MyWebViewClient());


    }

    /**
     * 播放视频的点击事件
     */
    @JavascriptInterface
    public void jsInteractiveData(String data) {
        // Called from page script with a JSON string.
        Logger.i("交互数据:" + data);
        // The JSON is parsed into JSMode; only the type "play" does anything, and every other type
        // is ignored.
        final JSMode model = GsonUtil.fromJson(data, JSMode.class);
        if ("play".equals(model.getType())) { //播放  点击动作
            // The network type picks the case: with no network only a toast shows, on Wi‑Fi the
            // video opens at once, and any other type asks first.
            int netstatus = NetworkHelper.getNetworkType(this);
            switch (netstatus) {
                case NetworkHelper.NETTYPE_NONE: {
                    PopupUtil.toast("当前没有网络");
                    break;
                }
                case NetworkHelper.NETTYPE_WIFI: {
                    // ACTION_VIEW with type video/mp4 hands the URL to whatever app plays mp4.
                    Uri uri = Uri.parse(model.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/mp4");
                    startActivity(intent);
                    break;
                }
                default: { //移动网络状态

                    // JavaScript bridge calls arrive on a WebView background thread, so the dialog
                    // is built and shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(ProductDetailActivity.this);
                            dialog.setMessageNotHtml("您当前不在wifi下，播放会耗费您的流量！\n是否继续播放?");
                            dialog.setPositiveButton("播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse(model.getUrl());

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "video/mp4");
                                    startActivity(intent);

                                }
                            });
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    break;
                }
            }

        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Both clicks go to onClick below, but only the buy bar has a case there; tv_zan clicks
        // reach default and do nothing.
        rl_tobuy.setOnClickListener(this);
        tv_zan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_tobuy: {
                // In return-result mode, a product ShopDao already contains only gets a toast and
                // the screen stays open. Otherwise the product is added and RESULT_OK is returned.
                if(isNeedBackResult==1){ //需要回传数据
                    if(ShopDao.containsProduct(productModel)){
                        PopupUtil.toast("该商品已存在");
                    }else{
                        ShopDao.addProduct(productModel);
                        setResult(RESULT_OK);
                        finish();
                    }

                }else if (chaneltype == 1 || chaneltype == 2 || chaneltype == 3 || chaneltype == 4) {
                    // Stores the product id in a global, then opens ShopListActivity with the
                    // channel and id as extras. Channel 4 adds the product to ShopDao first, and
                    // channels outside 1 to 4 do nothing.
                    AppConstants.productId = productModel.getId();
                    if (chaneltype == 4)
                        ShopDao.addProduct(productModel);//选店
                    ActivityUtil.start(this, ShopListActivity.class, chaneltype, productModel.getId());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    /****************************** share Dialog *************************************/
    private void showQuickOption() {
        // Each option id maps to a target key for share(); any other id is ignored.
        ShareOptionDialog dialog = new ShareOptionDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int id) {
                switch (id) {
                    case R.id.tv_share_weixin://微信好友
                        Logger.i("Test", "微信");
                        share("weixin");
                        break;
                    case R.id.tv_share_weixin_friends:// 朋友圈
                        Logger.i("Test", "朋友圈");
                        share("friends");
                        break;
                    case R.id.tv_share_weibo://微博
                        Logger.i("Test", "微博");
                        share("weibo");
                        break;
                }
            }
        });
        dialog.show();
    }

    /*************************** 分享项目主题 **************************/
    @SuppressWarnings("deprecation")
    private void share(final String type) {
        // Null share fields become empty strings, so the blank checks and the Weibo text
        // concatenation below work on empty text.
        String shareTitle = StringUtils.nullStrToEmpty(productModel.getFx_title());
        String url = StringUtils.nullStrToEmpty(productModel.getFx_url());
        String shareContent = StringUtils.nullStrToEmpty(productModel.getFx_content());
        String imageUrl = StringUtils.nullStrToEmpty(productModel.getFx_imgpath());
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform platform = null;
        switch (type) {
            // WeChat friends and Moments both send a webpage card. Each field is set only when
            // non-blank, and the link goes through WebViewActivity.getShareUrl.
            case "weixin":
                if (StringUtils.isNotBlank(shareTitle)) {
                    sp.setTitle(shareTitle);
                }
                if (StringUtils.isNotBlank(url)) {
                    sp.setUrl(WebViewActivity.getShareUrl(url));
                }
                if (StringUtils.isNotBlank(shareContent)) {
                    sp.setText(shareContent);
                }
                if (StringUtils.isNotBlank(imageUrl)) {
                    sp.setImageUrl(imageUrl);
                }
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            // Weibo gets no title or link field. Its text is the content, a space, then the share
            // URL, built even when those are empty.
            case "weibo":
                if (StringUtils.isNotBlank(imageUrl)) {
                    sp.setImageUrl(imageUrl);
                }
                sp.setText(shareContent + " " + WebViewActivity.getShareUrl(url));
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);

                break;
            case "friends":
                if (StringUtils.isNotBlank(shareTitle)) {
                    sp.setTitle(shareTitle);
                }
                if (StringUtils.isNotBlank(url)) {
                    sp.setUrl(WebViewActivity.getShareUrl(url));
                }
                if (StringUtils.isNotBlank(shareContent)) {
                    sp.setText(shareContent);
                }
                if (StringUtils.isNotBlank(imageUrl)) {
                    sp.setImageUrl(imageUrl);
                }
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(WechatMoments.NAME);

                break;

            default:
                break;
        }
        // 设置分享事件回调
        // 执行图文分享
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform errorPlatform, int action, Throwable throwable) {
                Logger.i("Test", throwable.getMessage(), throwable);
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onComplete(Platform completePlatform, int action, HashMap<String, Object> result) {
                Log.d("Test", "onComplete");
                for (Map.Entry<String, Object> e : result.entrySet()) {
                    Log.d("Test", e.getKey() + ":" + e.getValue().toString());
                }
                addShare();
            }

            @Override
            public void onCancel(Platform cancelPlatform, int action) {

            }
        });
        platform.share(sp);

    }

    /**
     * Reports a share only when a user token is present. The constant 2 is sent with the product
     * id, and the success toast appears only when the server answers with success.
     */
    public void addShare() {
        if (StringUtils.isNotBlank(UserDao.getUserToken())) {
            UserTask.shareSuccess(2, productModel.getId(), new ApiCallBack2<Status>() {
                @Override
                public void onMsgSuccess(Status param) {
                    super.onMsgSuccess(param);
                    PopupUtil.toast("分享成功");
                }

            });
        }
    }

    /**
     * Adds the token and an isapp flag of 1 or 0, choosing & or ? by whether the URL already has a
     * query. E.g. "a/b?x=1" with isapp true and token T gives "a/b?x=1&token=T&isapp=1"; the token
     * is appended as is.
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
    private class MyWebViewClient extends WebViewClient {

        /**
         * On a load error, shows the bundled error page with the failed URL encoded into its
         * backurl parameter, plus a toast with the error description.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String backurl = URLEncoder.encode(failingUrl);
            view.loadUrl("file:///android_asset/error.html?backurl=" + backurl);

            Toast.makeText(ProductDetailActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Logger.i("Test", "====================================webviewURL：" + url + "     ===============================");
            // URLs starting with the same word as the bridge name are only logged and not loaded.
            if (url.startsWith("qogee")) {
                Logger.i("Test", "取消" + url);
            } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                // mailto, geo and tel links open in an external app; if no app handles them, the
                // failure is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.i("Test", "no app for " + url);
                }
            } else {
                // The keyword checks run in order on the whole URL, so a URL that holds several
                // keywords takes the first match.
                if (url.contains("GoBackLogin")) { //去登录 返回
                    ProductDetailActivity.this.finish();
                } else if (url.indexOf("RegisterSuccess") >= 0) { //注册成功
                    Intent intent = new Intent();
                    // Passes everything after the first underscore as the "vlaue" extra with
                    // result code 12321; e.g. ".../RegisterSuccess_42" gives "42". With no
                    // underscore, indexOf returns -1 and the whole URL is passed.
                    intent.putExtra("vlaue", url.substring(url.indexOf("_") + 1, url.length()));
                    setResult(12321, intent);
                    ProductDetailActivity.this.finish();
                } else if (url.contains("callbackHomepage")) { //回首页
                    ProductDetailActivity.this.finish();
                } else if (url.contains("callbackChat")) { //去聊天
                    ProductDetailActivity.this.finish();
                } else if (WebViewActivity.isSameHost(url, productModel.getUrl())) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.i("Test", "no app for " + url);
                    }
                }
            }
            // Returning true for every URL stops the WebView from navigating by itself; each load
            // here happens only through the explicit loadUrl calls above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns script on again after each page, matching the setting made in initData.
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

    }

    /**
     * Closes the screen when a ToOtherShopEvent is posted, delivered on the main thread like the
     * payment event.
     */
    public void onEventMainThread(ToOtherShopEvent event) {
        finish();
    }

}
