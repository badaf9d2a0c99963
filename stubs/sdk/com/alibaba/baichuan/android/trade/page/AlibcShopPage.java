/* Stand-in for the Alibaba trade SDK (com.alibaba.baichuan): a shop's page of the online mall. */
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {
	public AlibcShopPage(String shopId) {
	}
}
