/* Stand-in for the Alibaba IM SDK's TCMS part (com.alibaba.tcms.env): the IM's environment, always the online one here. */
package com.alibaba.tcms.env;

import android.content.Context;

public class EnvManager {
	private static final EnvManager sInstance = new EnvManager();

	public static EnvManager getInstance() {
		return sInstance;
	}

	public TcmsEnvType getCurrentEnvType(Context context) {
		return TcmsEnvType.ONLINE;
	}
}
