/*
 * Shows one club activity: a JingYingActivityModel passed in by the launching Intent fills the
 * title and three footer buttons, and its page loads in a WebView with JavaScript exposed under
 * the name "qogee". initData and initListener use the model and views that initView binds, so they
 * depend on initView having run first. MyWebViewClient records the host of each page as it starts,
 * and jsInteractiveData acts only when that host matches the host of the model's URL. The first
 * footer button signs up through ClubTask. The share icon posts through ShareSDK, and a completed
 * share is reported to the server by addShare.
 */
package com.zalvazo.car.ui.activity;

import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.zalvazo.car.bean.JSMode;
import com.zalvazo.car.bean.JingYingActivityModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ClubActivityBaoMingSuccessEvent;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.eventbus.ToOtherShopEvent;
import com.zalvazo.car.net.ClubTask;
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
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ClubActivityDetailActivity extends BaseTitleActivity {
    WebView wv;
    JingYingActivityModel clubModel;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    TextView tv_01;
    TextView tv_02;
    TextView tv_03;
    /**
     * Host of the page the WebView most recently started loading. onPageStarted writes it on the
     * UI thread, and jsInteractiveData reads it on the JavaScript bridge thread, which is why it
     * is volatile. It stays null until a page starts, and is also null for a URL with no host.
     */
    private volatile String pageHost;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_activity_detail);
    }

    @Override
    public void initView() {
        // This registration pairs with the unregister in onDestroy. While registered, a
        // ToOtherShopEvent closes this screen.
        EventBus.getDefault().register(this);
        ShareSDK.initSDK(this);
        super.initView();
        setRightImg(R.drawable.menu_top_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickOption();
            }
        });

        imageLoader = ImageLoader.getInstance();

        options = new DisplayImageOptions.Builder()
                //设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.default_big_img)
                        //设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.default_big_img)
                        //设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.default_big_img)
                        //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        //设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .considerExifParams(true)
                        //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();//构建完成
        // The model is the serializable extra at index 0. If that lookup or any view lookup
        // throws, the exception is only logged and the remaining fields stay null.
        try {
            clubModel = (JingYingActivityModel) ActivityUtil.getSerializable(this, 0);
            wv = (WebView) findViewById(R.id.wv);
            tv_01 = (TextView) findViewById(R.id.tv_01);
            tv_02 = (TextView) findViewById(R.id.tv_02);
            tv_03 = (TextView) findViewById(R.id.tv_03);

        } catch (Exception ex) {
            Logger.i("Test", ex.getMessage(), ex);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(OrderFuKuanSuccessEvent event) {
        //支付成功后的操作
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt(clubModel.getTitle());
        tv_01.setTextColor(Color.WHITE);
        // Each state code sets the label and enabled state of the join button. 1 leaves it
        // enabled, while 2 (signed up), 3 (in progress) and 4 (ended) disable it. Any other value
        // keeps the layout's own text and enabled state, and the text colour is white in every
        // case.
        switch (clubModel.getState()) {
            case 1:
                tv_01.setText("我要参加");
                tv_01.setEnabled(true);
                break;
            case 2:
                tv_01.setText("已报名");
                tv_01.setEnabled(false);
                break;
            case 3:
                tv_01.setText("活动进行中");
                tv_01.setEnabled(false);
                break;
            case 4:
                tv_01.setText("活动已结束");
                tv_01.setEnabled(false);
                break;
        }
        tv_02.setText("咨询与评论: " + clubModel.getPinglun());
        tv_03.setText("已报名: " + clubModel.getBaoming());
        wv.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);


        // Page scripts can call this activity's @JavascriptInterface methods as "qogee";
        // jsInteractiveData ignores calls from pages on another host.
        wv.addJavascriptInterface(this, "qogee");
        // A blank URL loads nothing and leaves the WebView empty.
        if (StringUtils.isNotBlank(clubModel.getUrl())) {
            wv.loadUrl(clubModel.getUrl());
        }
        wv.setWebViewClient(new MyWebViewClient());
    }

    /**
     * 本地交互无数据类
     *
     * @param json
     */
    @JavascriptInterface
    public void jsInteractiveData(final String json) {
        Logger.i("交互数据:" + json);
        // The host of the model's URL is compared, ignoring case, with the host recorded in
        // onPageStarted. The message is dropped if the model has no URL, if pageHost is still
        // null, or if the two hosts differ.
        String activityHost = hostOf(clubModel == null ? null : clubModel.getUrl());
        if (activityHost == null || !activityHost.equalsIgnoreCase(pageHost)) {
            return;
        }
        // The JSON is parsed into JSMode, and only the type "play" is handled; every other type is
        // ignored.
        final JSMode model = GsonUtil.fromJson(json, JSMode.class);
        if ("play".equals(model.getType())) {
            // With no network only a toast appears. On Wi-Fi the URL opens directly as video/mp4
            // in whatever app handles it. On any other connection a confirm dialog asks first, and
            // runOnUiThread builds it because this method runs on the JavaScript bridge thread.
            int netstatus = NetworkHelper.getNetworkType(this);
            if (netstatus == NetworkHelper.NETTYPE_NONE) {
                PopupUtil.toast("当前没有网络");
            } else if (netstatus == NetworkHelper.NETTYPE_WIFI) {
                Uri uri = Uri.parse(model.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(ClubActivityDetailActivity.this);
                        dialog.setMessageNotHtml("您当前不在wifi下，播放会耗费您的流量！\n是否继续播放?");
                        dialog.setPositiveButton("播放", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                Uri uri = Uri.parse(model.getUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "video/mp4");
                                startActivity(intent);
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_01.setOnClickListener(this);
        tv_02.setOnClickListener(this);
        tv_03.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_01:
                // Signing up needs a stored user token; without one the user is sent to
                // LoginActivity. The wait dialog spans onStart to onFinish. On success the model's
                // state becomes 2, the button is disabled here, and
                // ClubActivityBaoMingSuccessEvent carries the updated model to other subscribers.
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ClubTask.ativityBaoMing(clubModel.getId(), new ApiCallBack2<Status>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showWaitDialog("正在提交……");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }

                        @Override
                        public void onMsgSuccess(Status param) {
                            super.onMsgSuccess(param);
                            clubModel.setState(2);
                            tv_01.setText("已报名");
                            tv_01.setEnabled(false);
                            EventBus.getDefault().post(new ClubActivityBaoMingSuccessEvent(clubModel));
                        }
                    });
                } else {
                    PopupUtil.toast("请先登录系统");
                    ActivityUtil.start(this, LoginActivity.class);
                }
                break;
            case R.id.tv_02:
                // The comment list opens without a login check, unlike the sign-up list below,
                // which needs a token.
                ActivityUtil.start(this, ClubCommentListActivity.class, clubModel.getId());
                break;
            case R.id.tv_03:
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    ActivityUtil.start(this, ClubBaoMingListActivity.class, clubModel.getId());
                } else {
                    PopupUtil.toast("请先登录系统");
                    ActivityUtil.start(this, LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    /**
     * 快捷选项
     */
    private void showQuickOption() {
        // Maps each share option in the dialog to the type key that share expects; any other id
        // does nothing.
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
                }

            }
        });
        dialog.show();
    }

    /**
     * Builds ShareParams from the model's fx_ fields, each turned from null into empty first so
     * the blank checks and the concatenation below never see null. Both WeChat targets get a
     * webpage share with only the non-blank title, link, text and image set, and differ only in
     * platform (Wechat versus WechatMoments). Links pass through WebViewActivity.getShareUrl
     * before use.
     */
    private void share(String type) {
        String shareTitle = StringUtils.nullStrToEmpty(clubModel.getFx_title());
        String url = StringUtils.nullStrToEmpty(clubModel.getFx_url());
        String shareContent = StringUtils.nullStrToEmpty(clubModel.getFx_content());
        String imageUrl = StringUtils.nullStrToEmpty(clubModel.getFx_imgpath());
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform platform = null;
        switch (type) {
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
            case "weibo":
                if (StringUtils.isNotBlank(imageUrl)) {
                    sp.setImageUrl(imageUrl);
                }
                // Weibo gets text and link joined in one string with no blank checks. With no
                // share URL, WebViewActivity.getShareUrl returns "", so the text ends with a trailing space.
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
        }
        // onComplete logs each entry of the result map and then calls addShare so the server
        // counts the share. onError logs the throwable and shows a toast, and a cancel does
        // nothing.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("Test", "onComplete");
                for (Map.Entry<String, Object> map : hashMap.entrySet()) {
                    Log.d("Test", map.getKey() + ":" + map.getValue().toString());
                }
                ClubActivityDetailActivity.this.addShare();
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

    public void addShare() {
        // The share is reported only for a logged-in user, with the fixed category 5 and this
        // activity's id. The toast appears only on a success reply.
        if (StringUtils.isNotBlank(UserDao.getUserToken())) {
            UserTask.shareSuccess(5, clubModel.getId(), new ApiCallBack2<Status>() {
                @Override
                public void onMsgSuccess(Status param) {
                    super.onMsgSuccess(param);
                    PopupUtil.toast("分享成功");
                }
            });
        }
    }

    /**
     * Appends the current user token and an isapp flag of 1 or 0 as query parameters. It joins
     * with "&" when the URL already contains "?" and with "?" otherwise. For example, "/a?x=1"
     * with isapp true gives "/a?x=1&token=<token>&isapp=1", while a blank URL returns "".
     */
    public static String getUrl(String url, boolean isapp) {
        String finalurl = "";
        if (StringUtils.isNotBlank(url)) {
            if (url.contains("?")) {
                finalurl = url + "&token=" + UserDao.getUserToken() + "&isapp=" + (isapp ? "1" : "0");
            } else {
                finalurl = url + "?token=" + UserDao.getUserToken() + "&isapp=" + (isapp ? "1" : "0");
            }
        }

        return finalurl;
    }


    public void onEventMainThread(ToOtherShopEvent event) {
        finish();
    }

    /**
     * Returns null for a null or empty string, otherwise the host that Uri parses; that host is
     * itself null when the string has no authority, such as a relative path.
     */
    private static String hostOf(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getHost();
    }

    /**
     * Keeps navigation inside this WebView, hands some schemes to other apps, closes the screen on
     * certain marker URLs and records each page's host for the JavaScript check.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error, a bundled error page loads with the encoded failing URL as its
            // backurl parameter, and the error description is shown in a toast.
            String backurl = URLEncoder.encode(failingUrl);
            view.loadUrl("file:///android_asset/error.html?backurl=" + backurl);
            Toast.makeText(ClubActivityDetailActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("Test", "====================================webviewURL：" + url + "     ===============================");
            // URLs starting with "qogee" are only logged, never loaded. Because this method
            // returns true on every path, the WebView never navigates by itself: each URL goes to
            // another app, closes the screen, or is loaded again here with loadUrl.
            if (url.startsWith("qogee")) {
                Logger.i("Test", "取消" + url);
            } else {
                // mailto, geo and tel links open in an outside app through ACTION_VIEW; if no app
                // can take one, the ActivityNotFoundException is caught and logged.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.i("Test", "no app for " + url);
                    }
                } else {
                    //其他协议重定向
                    if (url.contains("GoBackLogin")) {
                        finish();
                    } else if (url.indexOf("RegisterSuccess") >= 0) {
                        //将 "_" 之后的内容作为结果返回
                        Intent intent = new Intent();
                        // The value is everything after the first "_" anywhere in the URL,
                        // returned under the "vlaue" extra with result code 12321. With no "_",
                        // indexOf gives -1, so the whole URL is returned.
                        intent.putExtra("vlaue", url.substring(url.indexOf("_") + 1, url.length()));
                        setResult(12321, intent);
                        finish();
                    } else if (url.contains("callbackHomepage")) {
                        finish();
                    } else if (url.contains("callbackChat")) {
                        finish();
                    } else {
                        view.loadUrl(url);
                    }
                }

            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The host is updated at each page start, redirects included, so jsInteractiveData
            // checks against the page now loading rather than an earlier one.
            pageHost = hostOf(url);
            super.onPageStarted(view, url, favicon);
        }
    }
}
