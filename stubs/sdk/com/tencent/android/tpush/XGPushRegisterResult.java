/* Stand-in for the XG push SDK (com.tencent.android.tpush): result of a registration. */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private String token;

	public String getToken() {
		return token;
	}
}
