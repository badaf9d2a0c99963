/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.tribe): tribe (group) service of the local IM (see YWIMCore). */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public interface IYWTribeService {
	void inviteMembers(IWxCallback callback, long tribeId, List<String> users);
}
