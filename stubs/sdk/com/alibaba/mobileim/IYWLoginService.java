/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim): sign-in service of the local IM (see YWIMCore). */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
	void login(YWLoginParam param, IWxCallback callback);

	void logout(IWxCallback callback);
}
