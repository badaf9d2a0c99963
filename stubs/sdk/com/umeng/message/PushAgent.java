/* Stand-in for the Umeng push SDK (com.umeng.message): no push server can be reached from here, so registration answers a failure on the main thread and gives no device token. */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
	private static final PushAgent sInstance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return sInstance;
	}

	public void onAppStart() {
	}

	public void setNotificaitonOnForeground(boolean show) {
	}

	public void register(final IUmengRegisterCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure("-1", "无法连接推送服务");
			}
		});
	}
}
