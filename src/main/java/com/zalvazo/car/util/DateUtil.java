/*
 * Parses date strings in any DateStyle pattern and returns a reformatted string, a year, or a
 * relative "time ago" label. parse and format create a new SimpleDateFormat on every call, so no
 * formatter is shared between threads.
 */
package com.zalvazo.car.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/** 当前时间，yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return format(new Date(), DateStyle.YYYY_MM_DD_HH_MM_SS);
	}

	public static int getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/** 把日期字符串（DateStyle 中任一格式）转成 style 格式；无法解析时返回 null */
	public static String StringToString(String date, DateStyle style) {
		Date d = parse(date);
		return d == null ? null : format(d, style);
	}

	/**
	 * 友好时间：刚刚、n分钟前、n小时前、昨天、前天、n天前，更早的显示日期；无法解析时返回 null
	 */
	public static String getNiceDate(String date) {
		Date d = parse(date);
		if (d == null) {
			return null;
		}
		long diff = System.currentTimeMillis() - d.getTime();
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		if (diff < minute) {
			return "刚刚";
		} else if (diff < hour) {
			return diff / minute + "分钟前";
		} else if (diff < 24 * hour) {
			return diff / hour + "小时前";
		}
		int days = daysBetween(d, new Date());
		if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		} else if (days < 30) {
			return days + "天前";
		}
		return format(d, DateStyle.YYYY_MM_DD);
	}

	/** 两个日期相差的自然日数 */
	private static int daysBetween(Date from, Date to) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(from);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(to);
		int days = 0;
		// Steps the earlier date forward one day at a time until it reaches the later date's year
		// and day of year. Time of day is ignored, so 23:00 to 01:00 the next day counts as 1.
		while (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR)
				|| c1.get(Calendar.DAY_OF_YEAR) < c2.get(Calendar.DAY_OF_YEAR)
				&& c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
			c1.add(Calendar.DAY_OF_YEAR, 1);
			days++;
		}
		return days;
	}

	private static Date parse(String date) {
		if (date == null) {
			return null;
		}
		for (DateStyle style : DateStyle.values()) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(style.getValue(), Locale.CHINA);
				sdf.setLenient(false);
				// Patterns are tried longest first because parse may stop before the end of the
				// text. If the short pattern came first, "2020-01-02 10:30:00" would parse as
				// midnight. Non-lenient mode rejects values such as month 13.
				return sdf.parse(date.trim());
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}

	private static String format(Date date, DateStyle style) {
		return new SimpleDateFormat(style.getValue(), Locale.CHINA).format(date);
	}
}
