package com.talmevan.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络状态与请求参数
 */
public class NetUtil {

	/**
	 * True when there is an active network that is connected or connecting.
	 */
	public static boolean enable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * Builds a form body "k1=v1&k2=v2" with UTF-8 URL-encoded values; null or empty gives "".
	 */
	public static String parserPostParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> e = it.next();
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey());
			sb.append('=');
			String value = e.getValue() == null ? "" : e.getValue();
			try {
				sb.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				sb.append(value);
			}
		}
		return sb.toString();
	}
}
