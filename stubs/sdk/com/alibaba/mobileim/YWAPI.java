/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim): entry point that hands out one local IM kit per user and app key. */
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
	private static String sAppKey;
	private static final Map<String, YWIMKit> sKits = new HashMap<String, YWIMKit>();
	// The application the kits belong to; a new one is a new process, which starts with no kits.
	private static Application sOwner;
	private static YWIMKit sLastKit;

	public static void init(Application application, String appKey) {
		sAppKey = appKey;
	}

	public static synchronized YWIMKit getIMKitInstance() {
		return sLastKit != null && sOwner == SysUtil.getApplication() ? sLastKit : getIMKitInstance("", sAppKey);
	}

	public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
		if (sOwner != SysUtil.getApplication()) {
			sKits.clear();
			sOwner = SysUtil.getApplication();
		}
		String key = userId + "|" + appKey;
		YWIMKit kit = sKits.get(key);
		if (kit == null) {
			kit = new YWIMKit(userId, appKey);
			sKits.put(key, kit);
		}
		sLastKit = kit;
		return kit;
	}

	// The local IM writes no log of its own.
	public static void enableSDKLogOutput(boolean enable) {
	}
}
