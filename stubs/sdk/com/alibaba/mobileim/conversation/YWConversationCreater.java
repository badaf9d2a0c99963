/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.conversation): keeps the local IM's conversations in memory, one per contact. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.YWIMCore;

import java.util.LinkedHashMap;
import java.util.Map;

public class YWConversationCreater implements IYWConversationService {
	private final YWIMCore mCore;
	private final Map<String, YWConversation> mConversations = new LinkedHashMap<String, YWConversation>();

	public YWConversationCreater(YWIMCore core) {
		mCore = core;
	}

	@Override
	public YWConversationCreater getConversationCreater() {
		return this;
	}

	@Override
	public synchronized YWConversation getConversation(EServiceContact contact) {
		return mConversations.get(contact.key());
	}

	public synchronized YWConversation createConversationIfNotExist(EServiceContact contact) {
		YWConversation conversation = mConversations.get(contact.key());
		if (conversation == null) {
			conversation = new YWConversation(mCore);
			mConversations.put(contact.key(), conversation);
		}
		return conversation;
	}

	/** Messages from others that are not read yet, over all conversations. */
	public synchronized int getUnreadCount() {
		int count = 0;
		for (YWConversation conversation : mConversations.values()) {
			count += conversation.unreadFromOthers();
		}
		return count;
	}
}
