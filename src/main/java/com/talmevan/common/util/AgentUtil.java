/*
 * Thin static wrappers that pass an event name, optionally with string key/value attributes,
 * straight to MobclickAgent.onEvent for the given Context.
 */
package com.talmevan.common.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * AgentUtil function: 友盟统计分析无返回参数
 * 
 */
public class AgentUtil {
	public static void ModclickAgent(Context context, String evenName) {
		MobclickAgent.onEvent(context, evenName);
	}

	public static void ModclickAgent(Context context,
			HashMap<String,String> map, String evenName) {
		MobclickAgent.onEvent(context, evenName, map);
	}
}
