/*
 * Hosts the club home page in a WebView, loading CLUBMAINURL with the user's token appended by
 * getUrl. The fragment object itself is exposed to page JavaScript as "qogee". Its
 * jsInteractiveData method reads a JSON message to open club screens or to ask the user to log in.
 * MyWebViewClient decides, for each URL the page navigates to, whether the WebView loads it,
 * another app opens it, the activity finishes, or nothing happens. It also replaces failed pages
 * with a bundled error page.
 */
package com.zalvazo.car.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.JSMode;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.ClubActivity;
import com.zalvazo.car.ui.activity.ClubJiaoPengyouActivity;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

public class ClubMainFragment extends BaseFragment implements View.OnClickListener {
    WebView         wv;
    TextView        top_txt;
    ImageView       img_back, right_img;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_club_main_layout;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        right_img = (ImageView) v.findViewById(R.id.right_img);
        img_back = (ImageView) v.findViewById(R.id.img_back);
        top_txt = (TextView) v.findViewById(R.id.top_txt);

        wv = (WebView) v.findViewById(R.id.wv);
        wv.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = wv.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);   //开启DOM存储
        webSettings.setBuiltInZoomControls(false);//关闭内置缩放控件
        //向JS暴露接口，方法需加注解 @JavascriptInterface
        wv.addJavascriptInterface(this, "qogee");
        // getUrl reads the token at this moment, so a token obtained later only appears in URLs
        // built after that.
        wv.loadUrl(getUrl(AppConstants.CLUBMAINURL));
        wv.setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failing URL is percent-encoded so the asset page receives it as one backurl
            // value; a URL like 'x?a=1&b=2' would otherwise split into extra parameters.
            String backurl = URLEncoder.encode(failingUrl);
            view.loadUrl("file:///android_asset/error.html?backurl=" + backurl);
            Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("Test", "====================================webviewURL：" + url + "     ===============================");
            Logger.i("Test", "shouldOverrideUrlLoading url:" + url);
            // urlflag never changes, so this always returns true, and only the isClubPage branch
            // loads anything, through loadUrl. Branches are tried in order. URLs starting with
            // qogee, or containing 'qogee#' or 'qogee:', are swallowed. mailto, geo and tel go to
            // an ACTION_VIEW intent. GoBackLogin finishes the activity. Club pages load here, and
            // everything else goes to an external app, where a missing handler is only logged.
            boolean urlflag = true;
            if (url.startsWith("qogee")) {
                // qogee开头的链接不做处理
            } else if (url.contains("qogee#") || url.contains("qogee:")) {
                Logger.i("Test", "取消" + url);
                return true;
            } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.i("Test", "无法打开" + url);
                }
            } else if (url.contains("GoBackLogin")) {
                getActivity().finish();
            } else if (isClubPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.i("Test", "无法打开" + url);
                }
            }
            return urlflag;
        }

        /**
         * A file URL counts only when its path lies under /android_asset/ and contains no '..'.
         * Any other URL counts when its host equals CLUBMAINURL's host, ignoring case, so another
         * subdomain or a URL without a host does not match.
         */
        private boolean isClubPage(String url) {
            Uri uri = Uri.parse(url);
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                String path = uri.getPath();
                return path != null && path.startsWith("/android_asset/") && !path.contains("..");
            }
            String host = uri.getHost();
            String clubHost = Uri.parse(AppConstants.CLUBMAINURL).getHost();
            return host != null && host.equalsIgnoreCase(clubHost);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        top_txt.setText("路会俱乐部");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                ((MainActivity) getActivity()).switchTo(0);
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException on tap.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).switchTo(0);
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }


    /**
     * 供JS调用的交互方法
     */
    @JavascriptInterface
    public void jsInteractiveData(String json) {
        // Page script calls this on a WebView background thread, not the main thread.
        Logger.i("交互数据:" + json);
        JSMode model = GsonUtil.fromJson(json, JSMode.class);
        // The type chooses the action. huodongquan opens ClubActivity with 0, and jiaopengyou
        // opens ClubJiaoPengyouActivity. login opens LoginActivity with request code 2000, but
        // only when no token is stored. Any other type does nothing.
        if ("huodongquan".equals(model.getType())) {
            ActivityUtil.start(getActivity(), ClubActivity.class, 0);
        } else if ("jiaopengyou".equals(model.getType())) {
            ActivityUtil.start(getActivity(), ClubJiaoPengyouActivity.class);
        } else if ("login".equals(model.getType())) {
            if (StringUtils.isEmpty(UserDao.getUserToken())) {
                PopupUtil.toast("您尚未登录系统，请先登录");
                ActivityUtil.startForResult(getActivity(), LoginActivity.class, 2000);
            }
        }
    }

    /**
     * 拼接token
     */
    public static String getUrl(String url) {
        // Returns an empty string for a blank url. Otherwise the token is added with '&' if a '?'
        // is already present, or with '?' if not. For example, 'h/p' gives 'h/p?token=T' and
        // 'h/p?a=1' gives 'h/p?a=1&token=T'. The token is not encoded, and a null token becomes
        // the text 'null'.
        String finalurl = "";
        if (StringUtils.isNotBlank(url)) {
            if (url.contains("?")) {
                finalurl = url + "&token=" + UserDao.getUserToken();
            } else {
                finalurl = url + "?token=" + UserDao.getUserToken();
            }
        }
        return finalurl;
    }

}
