/* Stand-in for the Alibaba trade SDK (com.alibaba.baichuan): how a trade page opens. */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
	Native
}
