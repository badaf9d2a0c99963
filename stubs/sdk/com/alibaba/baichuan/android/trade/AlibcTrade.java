/* Stand-in for the Alibaba trade SDK (com.alibaba.baichuan): opens a shop, item or page of the online mall; that mall can't be reached from here, so every show answers a failure on the main thread. */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {
	public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, Object taokeParams,
			Map<String, String> exParams, final AlibcTradeCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(-1, "无法打开商城页面");
			}
		});
		return -1;
	}
}
