/* Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the WeChat app is not on this machine, so the link refuses every request and says so: no sign-in, payment or share happens (a payment stays unpaid). */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			/** Like the real SDK's, callable from any thread: the toast is shown on the main thread. */
			@Override
			public boolean sendReq(BaseReq req) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "微信不可用", Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
		};
	}
}
