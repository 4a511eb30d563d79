/*
 * Reads and writes single values in one private preferences file named by NAME, through the
 * application context. Getters return "", false or -1 when a key is absent, so a stored -1 cannot
 * be told apart from a missing number.
 */
package com.zalvazo.car.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalvazo.car.app.MyApplication;

public class SharePreUtil {

	final static String NAME = "name";

	/**
	 * Callers may open any other file by name; only the typed getters and put methods are tied to
	 * NAME.
	 */
	public static SharedPreferences getSharePreferences(String namefile) {
		return MyApplication.CONTEXT.getSharedPreferences(namefile,
				Context.MODE_PRIVATE);
	}

	/**
	 * A key holding a value of a different type makes the getter throw ClassCastException.
	 */
	public static String getString(String key) {
		SharedPreferences setting = SharePreUtil.getSharePreferences(NAME);
		return setting.getString(key, "");
	}

	public static boolean getBoolean(String key) {
		SharedPreferences setting = SharePreUtil.getSharePreferences(NAME);
		return setting.getBoolean(key, false);
	}

	public static float getFloat(String key) {
		SharedPreferences setting = SharePreUtil.getSharePreferences(NAME);
		return setting.getFloat(key, -1);
	}

	public static int getInt(String key) {
		SharedPreferences setting = SharePreUtil.getSharePreferences(NAME);
		return setting.getInt(key, -1);
	}

	public static void put(String key, String value) {
		SharedPreferences setting = SharePreUtil.getSharePreferences(NAME);
		Editor PE = setting.edit();
		PE.putString(key, value);
		// commit writes synchronously on the calling thread, and its success flag is ignored.
		PE.commit();
	}

	public static void put(String key, boolean value) {
		SharedPreferences setting = SharePreUtil.getSharePreferences(NAME);
		Editor PE = setting.edit();
		PE.putBoolean(key, value);
		PE.commit();
	}

	public static void put(String key, float value) {
		SharedPreferences setting = SharePreUtil.getSharePreferences(NAME);
		Editor PE = setting.edit();
		PE.putFloat(key, value);
		PE.commit();
	}

	public static void put(String key, int value) {
		SharedPreferences setting = SharePreUtil.getSharePreferences(NAME);
		Editor PE = setting.edit();
		PE.putInt(key, value);
		PE.commit();
	}

}
