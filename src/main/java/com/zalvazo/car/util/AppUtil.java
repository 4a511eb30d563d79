/*
 * Checks whether an app with a given package name is installed.
 */
package com.zalvazo.car.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用相关工具
 */
public class AppUtil {

	/** 手机上是否装有该包名的应用 */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			// The lookup throws NameNotFoundException when the package is absent, and that becomes
			// false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
