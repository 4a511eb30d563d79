package com.zalvazo.car.util;

import com.zalvazo.car.app.MyApplication;

/**
 * 设备状态（应用级 Context）
 */
public class TDevice {

	/** 当前网络类型：0 无网络，1 WiFi，2 其他 */
	public static int getNetworkType() {
		// Uses the application-wide context, so callers need no Context of their own.
		return NetworkHelper.getNetworkType(MyApplication.CONTEXT);
	}
}
