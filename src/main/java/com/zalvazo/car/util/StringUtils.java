/*
 * Null-tolerant string checks and conversions, plus city-name trimming, list joining and a
 * character-class check.
 */
package com.zalvazo.car.util;

import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null 或长度为 0 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** null、长度为 0 或只有空白字符 */
	public static boolean isBlank(String str) {
		// trim removes only characters up to and including the ASCII space, so a string of
		// full-width spaces is not blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** null 转为 "" */
	public static String nullStrToEmpty(String str) {
		return str == null ? "" : str;
	}

	/** 空白转为 "0" */
	public static String nullStrToZero(String str) {
		return isBlank(str) ? "0" : str;
	}

	/** 空白时用 other 代替 */
	public static String nullToOther(String str, String other) {
		return isBlank(str) ? other : str;
	}

	/** 城市名去掉末尾的“市”，如“北京市”得“北京”；null 得 "" */
	public static String getCityString(String city) {
		if (city == null) {
			return "";
		}
		city = city.trim();
		// The length check keeps a bare "市" as it is instead of returning an empty string.
		if (city.length() > 1 && city.endsWith("市")) {
			return city.substring(0, city.length() - 1);
		}
		return city;
	}

	/** 用 split 连接各项，如 ["a","b"] 得 "a,b" */
	public static String getStringBySplit(List<String> list, String split) {
		// An empty list gives "", and null items are appended as "null".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(split);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/** 只含汉字、英文字母和数字（无特殊符号） */
	public static boolean isChinaorEnglish(String str) {
		return str != null && str.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]+");
	}
}
