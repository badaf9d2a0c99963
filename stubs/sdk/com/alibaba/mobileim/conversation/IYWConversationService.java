/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.conversation): conversation service of the local IM (see YWConversationCreater). */
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {
	YWConversationCreater getConversationCreater();

	/** The conversation with that contact, or null while none was made. */
	YWConversation getConversation(EServiceContact contact);
}
