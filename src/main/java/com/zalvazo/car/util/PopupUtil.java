/*
 * Shows short toasts through the application context, so no activity is needed.
 */
package com.zalvazo.car.util;

import android.widget.Toast;

import com.zalvazo.car.app.MyApplication;

public class PopupUtil {
	public static void toast(String msg) {
		Toast.makeText(MyApplication.CONTEXT, msg, Toast.LENGTH_SHORT).show();
	}
}
