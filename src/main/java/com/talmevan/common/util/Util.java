package com.talmevan.common.util;

import android.os.Handler;

/**
 * 通用工具
 */
public class Util {

	/**
	 * Handler on the looper of the creating thread; subclasses override handleMessage, or a
	 * callback handles the messages.
	 */
	public static class BaseHandler extends Handler {

		public BaseHandler(Handler.Callback callback) {
			super(callback);
		}
	}
}
