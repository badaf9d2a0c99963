/* Stand-in for the XG push SDK (com.tencent.android.tpush.service): the push service; with no push server to talk to, it does nothing and can't be bound. */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
