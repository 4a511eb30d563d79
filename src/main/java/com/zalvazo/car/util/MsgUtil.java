/*
 * Packs values into a Bundle or Intent under keys made of a prefix plus each value's position, and
 * reads them back by position. Each instance fixes its prefix: get returns a shared instance using
 * PARAM_MSG, while create builds one from a receiver class's simple name. The writer and the
 * reader must use the same prefix to find the keys.
 */
package com.zalvazo.car.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;

public class MsgUtil {
	public final static String PARAM_MSG = "param_msg";

	

	static MsgUtil msgUtil = new MsgUtil(PARAM_MSG);

	public static MsgUtil create(Class receiverClass) {
		return new MsgUtil(receiverClass.getSimpleName());
	}

	public static MsgUtil get() {
		return msgUtil;
	}



	private String prefix;

	private MsgUtil(String prefix) {
		this.prefix = prefix;
	}

	public Bundle buildBundle(Object... values) {
		Bundle bundle = new Bundle();
		// Parcelable is checked first, so a value that is both types is stored as Parcelable; null
		// or other values are skipped but still use up their index, which keeps later positions
		// aligned.
		for (int i = 0; i < values.length; i++) {
			Object obj = values[i];
			if (obj instanceof Parcelable) {
				bundle.putParcelable(getParamName(i), (Parcelable) obj);
			} else if (obj instanceof Serializable) {
				bundle.putSerializable(getParamName(i), (Serializable) obj);
			}
		}
		return bundle;
	}

	public Intent buildIntent(Object... values) {
		Intent bundle = new Intent();
		for (int i = 0; i < values.length; i++) {
			Object obj = values[i];
			if (obj instanceof Parcelable) {
				bundle.putExtra(getParamName(i), (Parcelable) obj);
			} else if (obj instanceof Serializable) {
				bundle.putExtra(getParamName(i), (Serializable) obj);
			}
		}
		return bundle;
	}

	public String getParamName(int index) {
		// With the shared instance, index 0 gives "param_msg0".
		return prefix + index;
	}

	public Serializable getSerializable(Intent intent, int index) {
		return intent.getSerializableExtra(getParamName(index));
	}

	public Parcelable getParceable(Intent intent, int index) {
		return intent.getParcelableExtra(getParamName(index));
	}

	/**
	 * A missing key yields null, and unboxing it to int throws NullPointerException; a stored
	 * value of another type throws ClassCastException.
	 */
	public int getInt(Intent intent, int index) {
		return (Integer) getSerializable(intent, index);
	}

	public String getString(Intent intent, int index) {
		return (String) getSerializable(intent, index);
	}

	public Serializable getSerializable(Bundle bundle, int index) {
		return bundle.getSerializable(getParamName(index));
	}

	public Parcelable getParceable(Bundle bundle, int index) {
		return bundle.getParcelable(getParamName(index));
	}

	public int getInt(Bundle bundle, int index) {
		return (Integer) getSerializable(bundle, index);
	}

	public String getString(Bundle bundle, int index) {
		return (String) getSerializable(bundle, index);
	}

	static void logParams(Object... param) {
		StringBuilder paramString = new StringBuilder();
		for (int i = 0; i < param.length; i++) {
			if (param[i] == null) {
				throw new RuntimeException("参数" + i + "为空");
			}
			paramString.append(param[i].toString());
			if (i != param.length - 1)
				paramString.append(",");
		}
		Log.i("Test", "Params:[" + paramString.toString() + "]");
	}
}
