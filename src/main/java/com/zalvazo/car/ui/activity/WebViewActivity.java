/*
 * Hosts a WebView screen that loads a page from intent extras, optionally with the user token and
 * an isapp=1 flag appended, and links the page to native actions. The static start overloads pack
 * the title, URL, share text and flags into extras. initView reads them back into fields, adds the
 * title-bar share button and loads the page. Page scripts call jsInteractiveData through the
 * JavaScript object named qogee to play video, share, log in, open ZhiFuActivity or dial.
 * MyWebViewClient sends clicked links to the same WebView, to an external app, or closes the
 * screen. Sharing runs showQuickOption, then share, then addShare, all reading the share fields
 * filled from the extras or from the page's latest share request.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.JSMode;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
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

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseTitleActivity {


    WebView wv;

    String url;
    String title;
    /**
     * Decides whether the first load goes through getUrl; when false the intent URL is loaded
     * exactly as given.
     */
    boolean isNeedAddToken = true;


    /**
     * Share state: initView fills it from the extras, and each page "share" request overwrites it;
     * share reads it when a channel is picked.
     */
    boolean isShowShare = false;
    String imageUrl = "";
    String shareTitle = "";
    String shareContent = "";
    String shareUrl = "";
    /**
     * shareType and shareId are set only by a page share request, so a share started from the
     * title-bar button reports type 0 and an empty id to addShare.
     */
    int shareType = 0;
    String shareId = "";
    /**
     * When true, a share the server accepts reloads the current page.
     */
    boolean afterShareReflash = false;

    /**
     * Every overload writes the full set of extras, so initView gets explicit values. This one
     * turns sharing off and asks for the token to be appended.
     */
    public static void start(Context c, String title, String url) {
        Intent intent = new Intent(c, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", false);
        intent.putExtra("imageUrl", "");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("isNeedAddToken", true);
        intent.putExtra("afterShareReflash",false);
        c.startActivity(intent);
    }

    public static void start(Context c, String title, String url, boolean isNeedAddToken, boolean afterShareReflash) {
        Intent intent = new Intent(c, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", false);
        intent.putExtra("imageUrl", "");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("isNeedAddToken", isNeedAddToken);
        intent.putExtra("afterShareReflash",afterShareReflash);
        c.startActivity(intent);
    }

    public static void start(Context c, String title, String url, boolean isNeedAddToken) {
        Intent intent = new Intent(c, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", false);
        intent.putExtra("imageUrl", "");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("isNeedAddToken", isNeedAddToken);
        intent.putExtra("afterShareReflash",false);
        c.startActivity(intent);
    }

    public static void start(Context c, String title, String url, boolean isShowShare, String imageUrl, String shareTitle, String shareContent, boolean afterShareReflash) {
        Intent intent = new Intent(c, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", isShowShare);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("isNeedAddToken", true);
        intent.putExtra("afterShareReflash",afterShareReflash);
        c.startActivity(intent);
    }

    public static void start(Context c, String title, String url, boolean isShowShare, String imageUrl, String shareTitle, String shareContent) {
        Intent intent = new Intent(c, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", isShowShare);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("isNeedAddToken", true);
        intent.putExtra("afterShareReflash",false);
        c.startActivity(intent);
    }


    /**
     * This is the only overload that adds requestCode. It starts the screen for a result, and
     * initView passes that code to setBackCode.
     */
    public static void start(Activity context, String title, String url, int requestcode) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("requestCode", requestcode);
        intent.putExtra("isShowShare", false);
        intent.putExtra("imageUrl", "");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("isNeedAddToken", true);
        intent.putExtra("afterShareReflash",false);
        context.startActivityForResult(intent, requestcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 is the request code used when a page asks to log in. After login returns RESULT_OK,
        // the intent URL is reloaded through getUrl so the new token is appended, even if the
        // screen was opened with isNeedAddToken false.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.i("Test", "重新加载url:" + url);
                wv.loadUrl(getUrl(url, true));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
        Log.i("Test", "url:" + url);
    }


    @Override
    public void initView() {
        try {
            // If initialising the sharing library throws here, the same call is retried, posted to
            // the UI thread.
            ShareSDK.initSDK(this);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareSDK.initSDK(WebViewActivity.this);
                }
            });
        }
        Log.i("Test", "initViews:");
        title = getIntent().getStringExtra("title");
        if (StringUtils.isNotBlank(title)) {
            setTopTxt(title);
        }
        url = getIntent().getStringExtra("url");
        // Only the for-result overload puts requestCode, so the other launches never call
        // setBackCode.
        if (getIntent().hasExtra("requestCode")) {
            setBackCode(getIntent().getIntExtra("requestCode", 0));
        }

        isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        imageUrl = getIntent().getStringExtra("imageUrl");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareContent = getIntent().getStringExtra("shareContent");
        isNeedAddToken = getIntent().getBooleanExtra("isNeedAddToken", true);
        afterShareReflash = getIntent().getBooleanExtra("afterShareReflash",false);
        // shareUrl starts as the page URL with isapp=0 and no token, so a shared link does not
        // carry the user's token. A page share request replaces it.
        shareUrl=getShareUrl(url);

        if (isShowShare) {
            setRightImg(R.drawable.menu_top_share, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showQuickOption();
                }
            });
        }

        wv = (WebView) findViewById(R.id.wv);


        //去掉right的滚动条
        wv.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);


        // Exposes this activity's @JavascriptInterface methods to page scripts as window.qogee;
        // jsInteractiveData is the only one here. It is added before loadUrl so the first page can
        // already call it.
        wv.addJavascriptInterface(this, "qogee");

        if (StringUtils.isNotBlank(url)) {
            // With the token flag set, p?id=3 loads as p?id=3&token=T&isapp=1, where T is the
            // stored token.
            if (isNeedAddToken) {
                wv.loadUrl(getUrl(url, true));
            } else {
                wv.loadUrl(url);
            }
        }

        wv.setWebViewClient(new MyWebViewClient());


        Logger.i("Test", "web load url:" + url);

    }

    /**
     * Entry point for page scripts: the JSON is parsed into JSMode, and its type picks one action;
     * any other type does nothing. WebView calls interface methods off the UI thread, which is why
     * the dialog and showQuickOption are posted with runOnUiThread.
     */
    @JavascriptInterface
    public void jsInteractiveData(String json) {
        Logger.i("交互数据:" + json);
        final JSMode model = GsonUtil.fromJson(json, JSMode.class);
        if ("play".equals(model.getType())) {
            // 0: no network, 1: wifi
            int netstatus = NetworkHelper.getNetworkType(this);
            if (netstatus == NetworkHelper.NETTYPE_NONE) {
                PopupUtil.toast("当前没有网络");
            } else if (netstatus == NetworkHelper.NETTYPE_WIFI) {
                // Hands the URL to whichever app handles video/mp4 through ACTION_VIEW.
                Uri uri = Uri.parse(model.getUrl());
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(uri, "video/mp4");
                startActivity(it);
            } else {
                // Any connection other than none or Wi-Fi, such as mobile data, asks for
                // confirmation before the video player is launched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(WebViewActivity.this);
                        dialog.setMessageNotHtml("您当前不在wifi下，播放会耗费您的流量！\n是否继续播放?");
                        dialog.setPositiveButton("播放", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Uri uri = Uri.parse(model.getUrl());
                                Intent it = new Intent(Intent.ACTION_VIEW);
                                it.setDataAndType(uri, "video/mp4");
                                startActivity(it);
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });

            }

        } else if ("share".equals(model.getType())) {
            // Null fields become empty strings so the isNotBlank checks in share skip them. The
            // page-supplied URL gets isapp=0 through getShareUrl.
            imageUrl = StringUtils.nullStrToEmpty(model.getImage());
            shareTitle = StringUtils.nullStrToEmpty(model.getTitle());
            shareContent = StringUtils.nullStrToEmpty(model.getContent());
            shareUrl =getShareUrl(StringUtils.nullStrToEmpty(model.getUrl()));
            shareType = model.getSharetype();
            shareId = model.getId();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showQuickOption();
                }
            });
        } else if ("login".equals(model.getType())) {
            // Prompts only when no token is stored. Request code 2000 makes onActivityResult
            // reload the page once login returns RESULT_OK.
            if (StringUtils.isEmpty(UserDao.getUserToken())) {
                PopupUtil.toast("您尚未登录系统，请先登录");
                ActivityUtil.startForResult(this, LoginActivity.class, 2000);
            }
        } else if ("huodong".equals(model.getType())) {
            ActivityUtil.start(this, ZhiFuActivity.class, model.getNumber());
        } else if ("tel".equals(model.getType())) {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+model.getTell()));
            startActivity(intent);
        }
    }

    /**
     * Keeps every navigation decision in this activity: clicked links never reach the WebView's
     * default loading, and load errors show a bundled error page.
     */
    private class MyWebViewClient extends WebViewClient {


        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failing URL is URL-encoded so it survives as a single backurl query value for
            // the asset error page.
            String backurl = URLEncoder.encode(failingUrl);
            view.loadUrl("file:///android_asset/error.html?backurl=" + backurl);
            Toast.makeText(WebViewActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        }


        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("Test", "====================================webviewURL：" + url + "     ===============================");
            Logger.i("Test", "shouldOverrideUrlLoading url:" + url);
            // Checks run in order and the first match wins. Links starting with qogee are
            // swallowed, and links containing qogee# or qogee: are only logged. mailto, geo and
            // tel go to other apps, then the keyword checks run, then the host test.
            if (url.startsWith("qogee")) {
                return true;
            } else if (url.contains("qogee#") || url.contains("qogee:")) {
                Logger.i("Test", "取消" + url);
            } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.i("Test", "no app for " + url);
                }
            } else {
                // The keyword checks close the screen. They come before the host test, so they
                // apply even to links on the page's own host.
                if (url.contains("GoBackLogin")) {
                    finish();
                } else if (url.indexOf("RegisterSuccess") >= 0) {
                    Intent intent = new Intent();
                    // Everything after the first underscore in the URL is returned as the vlaue
                    // extra, so a link ending in RegisterSuccess_42 gives 42. With no underscore,
                    // indexOf is -1 and the whole URL is returned. The caller receives result code
                    // 12321.
                    intent.putExtra("vlaue", url.substring(url.indexOf("_") + 1, url.length()));
                    WebViewActivity.this.setResult(12321, intent);
                    WebViewActivity.this.finish();
                } else if (url.contains("callbackHomepage")) {
                    finish();
                } else if (url.contains("callbackChat")) {
                    finish();
                } else if (isSameHost(url, WebViewActivity.this.url)) {
                    view.loadUrl(url);
                } else {
                    // Links to other hosts go to an external app; when no app can handle one, it
                    // is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.i("Test", "no app for " + url);
                    }
                }
            }
            // Returning true for every link means the WebView never loads a link on its own;
            // in-place loads happen only through view.loadUrl above.
            return true;
        }


        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Back steps through the WebView's history first and closes the screen only when there is no
     * earlier page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && wv.canGoBack()) {

            wv.goBack(); // goBack()表示返回webView的上一页面
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows the channel picker and maps each item to the key share expects; any other id is
     * ignored.
     */
    private void showQuickOption() {
        ShareOptionDialog dialog = new ShareOptionDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int resId) {
                switch (resId) {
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
     * Builds ShareParams for the chosen channel from the share fields and shares through the
     * sharing library. WeChat chats and Moments send a webpage card containing only the non-blank
     * fields. Weibo sends plain text made of shareContent plus the intent page URL with isapp=0,
     * not shareUrl, and never the title.
     */
    private void share(String sharetype) {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform platform = null;
        switch (sharetype) {
            case "weixin"://微信好友
                if (StringUtils.isNotBlank(shareTitle)) {
                    sp.setTitle(shareTitle);//消息标题
                }
                if (StringUtils.isNotBlank(shareUrl)) {
                    sp.setUrl(shareUrl);//消息链接
                }
                if (StringUtils.isNotBlank(shareContent)) {
                    sp.setText(shareContent); //消息描述
                }
                if (StringUtils.isNotBlank(imageUrl)) {
                    sp.setImageUrl(imageUrl);//图片链接
                }
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case "weibo"://微博
                if (StringUtils.isNotBlank(imageUrl)) {
                    sp.setImageUrl(imageUrl);//图片链接
                }
                sp.setImagePath(null);
                sp.setText(shareContent + " " + getShareUrl(url));
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case "friends"://微信朋友圈
                if (StringUtils.isNotBlank(shareTitle)) {
                    sp.setTitle(shareTitle);//消息标题
                }
                if (StringUtils.isNotBlank(shareUrl)) {
                    sp.setUrl(shareUrl);//消息链接
                }
                if (StringUtils.isNotBlank(shareContent)) {
                    sp.setText(shareContent); //消息描述
                }
                if (StringUtils.isNotBlank(imageUrl)) {
                    sp.setImageUrl(imageUrl);//图片链接
                }
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;

        }

        // onComplete logs the returned map and reports the share through addShare. onError and
        // onCancel only show a toast, posted to the UI thread.
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // 回调信息，可以在这里获取详细的分享信息
                Log.d("Test", "onComplete");
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                    Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
                }
                addShare();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // 失败的回调
                Logger.i("Test", throwable.getMessage(), throwable);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PopupUtil.toast("分享出错");
                    }
                });

            }

            @Override
            public void onCancel(Platform platform, int i) {
                // 取消的回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("Test", "分享取消");
                        PopupUtil.toast("分享取消");
                    }
                });
            }
        });
        platform.share(sp);//执行图文分享
    }

    /**
     * Reports a completed share with shareType and shareId, but only when a token is stored. On a
     * success response it shows a toast and, if afterShareReflash was passed in, reloads the
     * current page.
     */
    public void addShare() {
        if (StringUtils.isNotBlank(UserDao.getUserToken())) {
            UserTask.shareSuccess(shareType, shareId, new ApiCallBack2<Status>() {
                @Override
                public void onMsgSuccess(Status status) {
                    super.onMsgSuccess(status);
                    PopupUtil.toast("分享成功");
                    if(afterShareReflash){
                        wv.reload();
                        Logger.i("分享后重新加载了");
                    }

                }
            });
        }
    }


    /**
     * Appends the stored token and the isapp flag, joined with ? or & depending on whether the URL
     * already has a query. For example, p gives p?token=T&isapp=1 and p?a=1 gives
     * p?a=1&token=T&isapp=1. A blank URL gives an empty string.
     */
    public static String getUrl(String url, boolean isApp) {
        String finalurl = "";
        if (StringUtils.isNotBlank(url)) {
            if(url.contains("?")){
                finalurl = url + "&token=" + UserDao.getUserToken()+"&isapp="+(isApp?"1":"0");
            }else{
                finalurl = url + "?token=" + UserDao.getUserToken()+"&isapp="+(isApp?"1":"0");
            }
        }
        return finalurl;
    }

    /**
     * Uses the same joining rule without a token: p?a=1 becomes p?a=1&isapp=0, and blank input
     * gives an empty string.
     */
    public static String getShareUrl(String url) {
        if (!StringUtils.isNotBlank(url)) {
            return "";
        }
        return url + (url.contains("?") ? "&" : "?") + "isapp=0";
    }

    /** 链接与打开的网页同一主机时才在本页打开（本页的网页可调用 qogee 接口），其他的交给外部浏览器 */
    public static boolean isSameHost(String pageUrl, String openedUrl) {
        // The host comparison ignores case. A URL with no host, such as a relative link or a tel:
        // URI, gives a null host, and the result is false.
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(openedUrl).getHost());
    }
}
