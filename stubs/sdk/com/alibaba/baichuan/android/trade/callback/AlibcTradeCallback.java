/* Stand-in for the Alibaba trade SDK (com.alibaba.baichuan): result of a trade page. */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
	void onTradeSuccess(AlibcTradeResult result);

	void onFailure(int code, String msg);
}
