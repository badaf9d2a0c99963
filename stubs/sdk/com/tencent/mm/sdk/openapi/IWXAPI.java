/* Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the link to the WeChat app. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** False when the request could not be handed to the WeChat app. */
	boolean sendReq(BaseReq req);
}
