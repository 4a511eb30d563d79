/*
 * Thin wrappers over android.util.Log that fall back to the "Test" tag when no tag is given.
 */
package com.zalvazo.car.util;

import android.util.Log;

/**
 * 日志输出（android.util.Log），默认 tag 为 "Test"
 */
public class Logger {

	private static final String TAG = "Test";

	public static void i(String msg) {
		// String.valueOf turns a null message into the text "null", so a null message still
		// produces a log line.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String msg, Throwable tr) {
		Log.i(TAG, String.valueOf(msg), tr);
	}

	public static void i(String tag, String msg, Throwable tr) {
		Log.i(tag, String.valueOf(msg), tr);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

}
