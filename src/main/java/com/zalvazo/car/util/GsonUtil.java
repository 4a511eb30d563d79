/*
 * Converts between JSON and objects through one shared Gson instance.
 */
package com.zalvazo.car.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON 与对象互转
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * Takes a TypeToken so that generic targets, such as a list of some type, keep their element
	 * type.
	 */
	public static <T> T fromJson(String json, TypeToken<T> token) {
		return gson.fromJson(json, token.getType());
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
