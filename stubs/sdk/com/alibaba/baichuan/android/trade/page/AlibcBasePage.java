/* Stand-in for the Alibaba trade SDK (com.alibaba.baichuan): a page of the online mall. */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
