/*
 * Writes debug-level log lines, either under a fixed tag with long messages split into
 * 1024-character pieces, or under a tag the caller supplies.
 */
package com.talmevan.common.util;

import android.util.Log;

/**
 * Log 日志
 * 
 * 
 */
public class C {

	public static final boolean DEBUG = true;

	/**
	 * 自定义TAG,当定位关键字日志时,只需要修改tag
	 */
	public static void Log(String message) {
		String tag = "mividor";
		int maxLogSize = 1024;
		if (message.length() > maxLogSize) {
			// The piece count is rounded up: a 2500-character message gives 2 plus 1 for the
			// remainder, logged as 0–1024, 1024–2048 and 2048–2500.
			int result = message.length() / maxLogSize;
			if (message.length() % maxLogSize > 0) {
				result++;
			}
			for (int i = 0; i < result; i++) {
				int start = i * maxLogSize;
				int end = maxLogSize * (i + 1);
				if (end >= message.length()) {
					Log.d(tag, message.substring(start, message.length()));
				} else {
					Log.d(tag, message.substring(start, end));
				}
			}
		} else {
			Log.d(tag, message);
		}
	}

	public static void Log(String tag, String message) {
		// The empty-string concatenation lets a null message log as "null" instead of throwing.
		Log.d(tag, "" + message);
	}
}
