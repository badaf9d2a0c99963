package com.talmevan.common.util;

import android.content.Context;

/**
 * 手机屏幕信息
 */
public class PhoneInfoUtil {

	/**
	 * Converts dp to pixels with the screen density, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
