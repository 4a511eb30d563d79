/*
 * Shows a brand page in a WebView for channel type 6 and lets the user move on to an editable
 * product list for that brand. The brand list request stores the first returned brand in
 * currentBrand and, if its URL is not blank, loads that URL into the WebView. The OK button then
 * passes the same currentBrand to ProductListEditBaoYangActivity_v3. MyWebViewClient keeps
 * navigation inside the WebView, hands mailto, geo and tel links to other apps, and closes the
 * screen when the URL contains certain marker strings.
 */
package com.zalvazo.car.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.BrandModel;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.StringUtils;

import java.net.URLEncoder;
import java.util.List;

public class BrandBaoYangActivity extends BaseTitleActivity {

	/**
	 * Fixed channel type sent with the brand list request; nothing in this class reassigns it.
	 */
	int channeltype = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_tiemo);
	}

	@Override
	public void initView() {
		Log.i("Test", "initViews:");
		setTopTxt("选择品牌");
		// wv and btn_ok are assigned only here, so the click listener and the network callback
		// that use them need this to have run first.
		wv = (WebView) findViewById(R.id.wv);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		wv.setVerticalScrollBarEnabled(false);
		WebSettings webSettings = wv.getSettings();
		// JavaScript and DOM storage are turned on before any page loads; onPageFinished turns
		// JavaScript on again after each load.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		// Without a WebViewClient the WebView would hand links to an outside browser; with this
		// one every navigation passes through shouldOverrideUrlLoading below.
		wv.setWebViewClient(new MyWebViewClient());
		btn_ok.setText("选 产 品");

	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentBrand stays null until a successful, non-empty brand response, so earlier
				// taps do nothing.
				if (currentBrand != null) {
					ActivityUtil.start(BrandBaoYangActivity.this, ProductListEditBaoYangActivity_v3.class,
							currentBrand);
				}
			}
		});
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getBrands();
	}

	private void getBrands() {
		BrandTask.getBrandList(channeltype, "", 1, 10, new ApiCallBack2<List<BrandModel>>() {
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
			public void onMsgSuccess(List<BrandModel> param) {
				super.onMsgSuccess(param);
				// Only the first brand is used. With a null or empty list, currentBrand keeps its
				// old value and nothing is loaded.
				if (param != null && param.size() > 0) {
					currentBrand = param.get(0);
					if (StringUtils.isNotBlank(currentBrand.getUrl())) {
						wv.loadUrl(currentBrand.getUrl());
					}
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<BrandModel>> t) {
				super.onResultNullOrEmptyList(t);
			}
		});
	}

    /**
     * 实现WebViewClient，主要是让页面的加载直接在WebView中进行，而不是打开系统浏览器进行网页的加载。
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failed URL is percent-encoded so it stays a single backurl query value on the
            // local error page, e.g. "a?b=1" becomes "a%3Fb%3D1".
            String backurl = URLEncoder.encode(failingUrl);
            view.loadUrl("file:///android_asset/error.html?backurl=" + (backurl));
            Toast.makeText(BrandBaoYangActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("Test",
                    "====================================webviewURL：" + url + "     ===============================");
            Logger.i("Test", "shouldOverrideUrlLoading url:" + url);

            // The method always returns true, so the WebView never loads a URL by itself. URLs
            // starting with "qogee" are only logged and nothing is loaded for them.
            if (url.startsWith("qogee")) {
                Logger.i("Test", "取消" + url);
            } else {
                // These schemes go to an external app through ACTION_VIEW. If no app can take
                // them, the failure is only logged and the page stays as it was.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.i("Test", "no app for " + url);
                    }
                } else {
                    // The checks run in order and the first match wins. A URL containing both
                    // GoBackLogin and RegisterSuccess just finishes, with no result set.
                    if (url.contains("GoBackLogin")) {
                        finish();
                    } else if (url.indexOf("RegisterSuccess") >= 0) {
                        Intent intent = new Intent();
                        // The extra holds everything after the first underscore, e.g.
                        // ".../RegisterSuccess_42" gives "42". With no underscore, indexOf returns
                        // -1 and the whole URL is stored.
                        intent.putExtra("vlaue", url.substring(url.indexOf("_") + 1, url.length()));
                        setResult(12321, intent);
                        finish();
                    } else if (url.contains("callbackHomepage")){  //返回首页
                        finish();
                    } else if (url.contains("callbackChat")) {
                        finish();
                    }else{
                        // Any URL not matched above is loaded in this same WebView, which routes
                        // it back through this method for its own links.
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
            super.onPageStarted(view, url, favicon);
        }
    }

    WebView wv;
    Button btn_ok;

    BrandModel currentBrand;
}
