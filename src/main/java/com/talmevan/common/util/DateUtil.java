package com.talmevan.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

	/**
	 * Formats a time in milliseconds since 1970 with the given pattern, e.g. "yyyy-MM-dd HH:mm".
	 */
	public static String formatDateForMill(long millis, String pattern) {
		return format(new Date(millis), pattern);
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
