/*
 * Classifies the active network as none, WiFi or other.
 */
package com.zalvazo.car.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkHelper {

	public static final int NETTYPE_NONE = 0;
	public static final int NETTYPE_WIFI = 1;
	public static final int NETTYPE_MOBILE = 2;

	/** 当前网络类型：0 无网络，1 WiFi，2 其他（移动数据等） */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network. A network that exists but
		// is not connected also counts as none.
		if (info == null || !info.isConnected()) {
			return NETTYPE_NONE;
		}
		// Every connected non-WiFi type, not only mobile data, returns NETTYPE_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETTYPE_WIFI : NETTYPE_MOBILE;
	}
}
