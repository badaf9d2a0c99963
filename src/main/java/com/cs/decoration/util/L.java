/*
 * Logging helper under one fixed tag. e always writes an error line, and writeDebugLogs stores the
 * debug flag and passes the same setting on to the Universal Image Loader's own logger.
 */
package com.cs.decoration.util;

import android.util.Log;

/**
 * 日志工具：错误日志总是写出，调试日志由 writeDebugLogs 开关控制（同时开关图片加载库的调试日志）。
 */
public final class L {
	private static final String TAG = "decoration";
	private static volatile boolean writeDebugLogs = false;

	private L() {
	}

	public static void writeDebugLogs(boolean writeDebugLogs) {
		L.writeDebugLogs = writeDebugLogs;
		com.nostra13.universalimageloader.utils.L.writeDebugLogs(writeDebugLogs);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}
}
