/* Stand-in for the Alibaba trade SDK (com.alibaba.baichuan): a page by its address of the online mall. */
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {
	public AlibcPage(String url) {
	}
}
