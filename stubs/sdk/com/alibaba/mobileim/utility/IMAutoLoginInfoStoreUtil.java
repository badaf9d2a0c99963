/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.utility): remembers the last signed-in IM account for auto-login, in the app's preferences. */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wxlib.util.SysUtil;

public class IMAutoLoginInfoStoreUtil {
	private static SharedPreferences prefs() {
		return SysUtil.getApplication().getSharedPreferences("ywAutoLogin", Context.MODE_PRIVATE);
	}

	public static String getLoginUserId() {
		return prefs().getString("userId", null);
	}

	public static String getAppkey() {
		return prefs().getString("appKey", null);
	}

	/** Written by the IM on sign-in, and cleared (nulls) on sign-out. */
	public static void saveLoginInfo(String userId, String appKey) {
		prefs().edit().putString("userId", userId).putString("appKey", appKey).apply();
	}
}
