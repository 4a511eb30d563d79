package com.zalvazo.car.util;

import android.content.res.Resources;

/**
 * 设备相关工具
 */
public class DeviceUtil {

	/** dp 转 px（四舍五入） */
	public static int dpToPx(int dp) {
		// Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 is 27.5, which
		// gives 28 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
