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

	public YWConversation createConversationIfNotExist(EServiceContact contact) {
		return conversation(contact.key());
	}

	/** The conversation of that key (a contact's, or "tribe#" and a tribe id), made when there is none yet. */
	synchronized YWConversation conversation(String key) {
		YWConversation conversation = mConversations.get(key);
		if (conversation == null) {
			conversation = new YWConversation(mCore);
			mConversations.put(key, conversation);
		}
		return conversation;
	}

	synchronized YWConversation existing(String key) {
		return mConversations.get(key);
	}

	/** Whether the tribe's chat was opened: tribes come to be here when their chat screen first opens. */
	public synchronized boolean hasTribe(long tribeId) {
		return mConversations.containsKey("tribe#" + tribeId);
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
