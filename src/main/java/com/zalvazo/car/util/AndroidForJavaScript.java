/*
 * Bridge object whose @JavascriptInterface methods let scripts in a WebView page close the hosting
 * activity, show toasts and pass data back. The activity and WebView are kept in static fields, so
 * the latest two-argument constructor call decides which activity every instance acts on. The
 * no-argument constructor leaves those fields as they were.
 */
package com.zalvazo.car.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * 与Js交互接口类
 */

public class AndroidForJavaScript {

	public static Activity mContext;

	public static WebView mywebview;

	public AndroidForJavaScript() {
	}

	public AndroidForJavaScript(Activity context, WebView webview) {
		mContext = context;
		mywebview = webview;
	}

	@JavascriptInterface
	public void Close() {
		// RESULT_OK is set before finish, so the caller's onActivityResult sees success.
		mContext.setResult(Activity.RESULT_OK);
		mContext.finish();
	}

	@JavascriptInterface
	public static void showToast(String str) {
		Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void OpenActivity(String id, String name, String type) {
		Intent intent = null;

		if (TextUtils.equals(type, "1")) {
		} else if (TextUtils.equals(type, "2")) {
		}

		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("name", name);
		bundle.putString("from_other", "1");
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void jsInteractiveData(String jsonStr) {
		Logger.i("交互数据:" + jsonStr);
		
		PopupUtil.toast("交互数据:" + jsonStr);

	}
}
