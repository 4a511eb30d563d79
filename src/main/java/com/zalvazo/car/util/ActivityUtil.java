/*
 * Starts activities from an Activity, a Context or a support Fragment with positional Serializable
 * extras, and reads those extras back in the started activity. Extras are keyed either by names
 * the caller supplies or by generated names built from PARAM_COMMON plus the argument's position,
 * so the sender and the receiver must agree on the order. Every sending path checks its arguments
 * with logParams before any Intent is built. Each reader throws a RuntimeException instead of
 * returning null or a default when the Intent or the extra is absent.
 */
package com.zalvazo.car.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.Serializable;

public class ActivityUtil {

	/**
	 * Key prefix for positional extras; position 2 becomes "param common2".
	 */
	final static String PARAM_COMMON = "param common";

	public static void startForResult(Activity context, Class toClass,
			int requestcode) {
		Intent intent = new Intent(context, toClass);
		context.startActivityForResult(intent, requestcode);
	}

	public static void start(Context context, Class toClass) {
		Intent intent = new Intent(context, toClass);
		context.startActivity(intent);
	}

	/**
	 * Throws at the first null argument before anything is logged, so a null aborts the start call
	 * and no activity is launched; otherwise it logs the toString values joined with commas.
	 */
	static void logParams(Serializable... param) {
		StringBuilder paramString = new StringBuilder();

		for (int i = 0; i < param.length; i++) {
			if (param[i] == null) {
				throw new RuntimeException("参数" + i + "为空");
			}
			paramString.append(param[i].toString());
			if (i != param.length - 1)
				paramString.append(",");
		}
		Log.i("Test", "Activity Params:[" + paramString.toString() + "]");
	}

	public static void start(Context context, Class toClass,
			String[] paramNames, Serializable... param) {
		logParams(param);
		Intent intent = new Intent(context, toClass);

		// paramNames must have at least as many entries as param, or this loop throws
		// ArrayIndexOutOfBoundsException after the logging step.
		for (int i = 0; i < param.length; i++) {
			intent.putExtra(paramNames[i], param[i]);
		}
		context.startActivity(intent);
	}

	public static void startForResult(Activity context, Class toClass,
			int requestCode, String[] paramNames, Serializable... param) {
		logParams(param);
		Intent intent = new Intent(context, toClass);

		for (int i = 0; i < param.length; i++) {
			intent.putExtra(paramNames[i], param[i]);
		}
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Generates names for param.length positions, matching the keys the index-based getters look
	 * up.
	 */
	public static void start(Context context, Class toClass,
			Serializable... param) {
		start(context, toClass, getParamNames(param.length), param);
	}

	public static void startForResult(Activity context, Class toClass,
			int requestCode, Serializable... param) {
		startForResult(context, toClass, requestCode, getParamNames(param.length), param);
		
	}

	public static void startForResult(Fragment context, Class toClass,
			int requestCode, Serializable... param) {
		startForResult(context, toClass, requestCode, getParamNames(param.length), param);
	}
	
	/**
	 * The Intent is built from the fragment's context, but the request goes through the fragment,
	 * so the result is delivered to that fragment's onActivityResult.
	 */
	public static void startForResult(Fragment context, Class toClass,
			int requestCode, String[] paramNames, Serializable... param) {
		logParams(param);
		Intent intent = new Intent(context.getContext(), toClass);

		for (int i = 0; i < param.length; i++) {
			intent.putExtra(paramNames[i], param[i]);
		}
		context.startActivityForResult(intent, requestCode);
		
	}

	public static String getParamName(int i) {
		return PARAM_COMMON + i;
	}

	/**
	 * Returns an empty array for zero; a negative num makes the array allocation throw.
	 */
	public static String[] getParamNames(int num) {
		String[] ps = new String[num];
		for (int i = 0; i < num; i++) {
			ps[i] = getParamName(i);
		}
		return ps;
	}

	public static String getStringParam(Activity context) {
		return getStringParam(context, 0);
	}

	public static int getIntParam(Activity contex) {
		return getIntParam(contex, 0);
	}

	public static Serializable getSerializable(Activity context,int index) {
		return getSerializable(context, getParamName(index));
	}
	public static String getStringParam(Activity context, int index) {
		return getStringParam(context, getParamName(index));
	}

	public static int getIntParam(Activity contex, int index) {
		return getIntParam(contex, getParamName(index));
	}

	public static String getStringParam(Activity context,
			String parmaName) {
		if (context.getIntent() == null) {
			throw new RuntimeException("Intent为空");
		}
		String p = context.getIntent().getStringExtra(parmaName);
		if (p == null) {
			throw new RuntimeException("参数" + parmaName + "为空");
		}
		return p;
	}

	/**
	 * Integer.MIN_VALUE serves as the missing marker, so an extra that actually holds
	 * Integer.MIN_VALUE is reported as missing too.
	 */
	public static int getIntParam(Activity contex,
			String parmaName) {
		if (contex.getIntent() == null) {
			throw new RuntimeException("Intent为空");
		}
		int p = contex.getIntent().getIntExtra(parmaName,
				Integer.MIN_VALUE);
		if (Integer.MIN_VALUE == p)
			throw new RuntimeException("参数" + parmaName + "为空");
		return p;
	}

	public static Serializable getSerializable(Activity context, String param) {
		if (context.getIntent() == null) {
			throw new RuntimeException("Intent为空");
		}
		Serializable p = context.getIntent().getSerializableExtra(
				param);
		if (p == null) {
			throw new RuntimeException("参数" + param + "为空");
		}
		return p;

	}


	
	
}
