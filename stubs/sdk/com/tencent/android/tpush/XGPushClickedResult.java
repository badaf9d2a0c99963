/* Stand-in for the XG push SDK (com.tencent.android.tpush): a notification that was tapped. */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private String customContent;

	public String getCustomContent() {
		return customContent;
	}
}
