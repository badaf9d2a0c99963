/* Stand-in for the Alibaba trade SDK (com.alibaba.baichuan): how to show a trade page. */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
	public AlibcShowParams(OpenType openType, boolean backToMainPage) {
	}
}
