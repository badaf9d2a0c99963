/* Stand-in for the Umeng analytics SDK (com.umeng.analytics): no analytics server here, and nothing reads the events back, so they are dropped. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}
}
