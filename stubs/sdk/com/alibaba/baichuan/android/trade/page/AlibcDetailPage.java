/* Stand-in for the Alibaba trade SDK (com.alibaba.baichuan): an item's page of the online mall. */
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {
	public AlibcDetailPage(String itemId) {
	}
}
