/* Stand-in for the XG push SDK (com.tencent.android.tpush): no push server can be reached from here, so registration answers a failure on the main thread and gives no token. */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {
	public static void registerPush(Context context, final XGIOperateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFail(null, -1, "无法连接推送服务");
			}
		});
	}
}
