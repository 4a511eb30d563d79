/*
 * Lazily created singleton that holds display density and screen size in pixels and dp, read once
 * from the application context's display metrics, plus helpers that convert sizes with half-up
 * rounding. The sizes are fixed when the instance is first created. isPortrait and isLandscape
 * read the current configuration on every call.
 */
package com.zalvazo.car.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.zalvazo.car.app.MyApplication;

public class SScreen {
	/**
	 * Added before the int cast so that positive values round half up.
	 */
	private final float tail = 0.5f;

	private static SScreen mInstance;
	/** 缩放因子 */
	public final float desnity;
	/** 屏幕分辨率-像素 */
	public final int widthPx, heightPx;
	/** 屏幕分辨率-dp */
	public final int widthDp, heightDp;

	private SScreen() {
		Context con = MyApplication.CONTEXT;
		DisplayMetrics dm = con.getResources().getDisplayMetrics();

		desnity = dm.density;

		widthPx = dm.widthPixels;
		heightPx = dm.heightPixels;
		// desnity must be assigned first, because pxTodp divides by it.
		widthDp = pxTodp(widthPx);
		heightDp = pxTodp(heightPx);
	}

	public static SScreen getInstance() {
		if (null == mInstance)
			mInstance = new SScreen();
		return mInstance;
	}

	/** 当前是否竖屏 */
	public boolean isPortrait() {
		int orientation = MyApplication.CONTEXT.getResources()
				.getConfiguration().orientation;
		return Configuration.ORIENTATION_PORTRAIT == orientation;
	}

	/** 当前是否横屏 */
	public boolean isLandscape() {
		int orientation = MyApplication.CONTEXT.getResources()
				.getConfiguration().orientation;
		return Configuration.ORIENTATION_LANDSCAPE == orientation;
	}

	/** dp 转 px （整数四舍五入入）*/
	public int dpToPx(int dp) {
		// At density 2.75, 10 dp gives 27.5 + 0.5, which casts to 28.
		return (int) (dp * desnity + tail);
	}

	/** px 转 dp（整数四舍五入） */
	public int pxTodp(int px) {
		return (int) (px / desnity + tail);
	}

	/** 一组dp 转 一组px */
	public int[] dpToPx(int[] dps) {
		int[] res = new int[dps.length];
		for (int i = 0; i < dps.length; i++) {
			res[i] = dpToPx(dps[i]);
		}
		return res;
	}

	/** 返回 屏幕指定百分比 宽度的像素值 */
	public int percentOfScreenWidth(float percent) {
		return (int) (widthPx * percent + tail);
	}

	/** 返回 屏幕指定百分比 高度的像素值 */
	public int percentOfScreenHeight(float percent) {
		return (int) (heightPx * percent + tail);
	}

	/** 返回 屏幕宽度的一部分 */
	public int partOfScreenWidth(int parts) {
		// widthPx / parts is integer division, so the fraction is dropped before tail is added:
		// 1080 / 7 gives 154. Zero parts throws ArithmeticException.
		return (int) (widthPx / parts + tail);
	}

	/** 返回 屏幕高度的一部分 */
	public int partOfScreenHeight(int parts) {
		return (int) (heightPx / parts + tail);
	}
	
	public void printInfo()
	{
		Logger.i("Test", "widthPx:"+widthPx);
		Logger.i("Test", "heightPx:"+heightPx);
		Logger.i("Test", "widthDp:"+widthDp);
		Logger.i("Test", "heightDp:"+heightDp);
		Logger.i("Test", "desity:"+desnity);

	}
}
