package com.easemob.util;

// Stands in for the EaseMob SDK's DateUtils: chat timestamps ("HH:mm" today, "昨天 HH:mm",
// "M月d日 HH:mm" this year, else "yyyy年M月d日 HH:mm") and whether two messages are close in time.

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** 两条消息相隔不到一分钟，只显示前一条的时间 */
	private static final long CLOSE_ENOUGH_MS = 60 * 1000;

	public static String getTimestampString(Date date) {
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar today = Calendar.getInstance();
		String pattern;
		if (sameDay(then, today)) {
			pattern = "HH:mm";
		} else {
			Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DAY_OF_YEAR, -1);
			if (sameDay(then, yesterday)) {
				pattern = "昨天 HH:mm";
			} else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
				pattern = "M月d日 HH:mm";
			} else {
				pattern = "yyyy年M月d日 HH:mm";
			}
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static boolean isCloseEnough(long time1, long time2) {
		return Math.abs(time1 - time2) < CLOSE_ENOUGH_MS;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
