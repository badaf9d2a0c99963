/* Stand-in for the XG push SDK (com.tencent.android.tpush): a pass-through message. */
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private String customContent;

	public String getCustomContent() {
		return customContent;
	}
}
