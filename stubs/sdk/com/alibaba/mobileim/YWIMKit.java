/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim): the IM kit of one user, over a local in-memory IM core; its chat screen (conversation/ChattingActivity) answers the chat and tribe chat intents; no conversation list screen is here. */
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWIMKit {
	private final YWIMCore mIMCore;

	YWIMKit(String userId, String appKey) {
		mIMCore = new YWIMCore(userId, appKey);
	}

	public IYWLoginService getLoginService() {
		return mIMCore;
	}

	public YWIMCore getIMCore() {
		return mIMCore;
	}

	public YWIMCore getAccount() {
		return mIMCore;
	}

	public IYWContactService getContactService() {
		return mIMCore.getContactManager();
	}

	public IYWTribeService getTribeService() {
		return mIMCore;
	}

	public int getUnreadCount() {
		return mIMCore.mConversations.getUnreadCount();
	}

	// The local IM gets no messages from others, so it never shows a notification to set up.
	public void setEnableNotification(boolean enable) {
	}

	public void setAppName(String appName) {
	}

	public void setResId(int resId) {
	}

	public Intent getChattingActivityIntent(EServiceContact contact) {
		return new Intent("com.alibaba.mobileim.action.CHATTING").putExtra("userId", contact.getUserId()).putExtra("groupId", contact.getGroupId());
	}

	public Intent getConversationActivityIntent() {
		return new Intent("com.alibaba.mobileim.action.CONVERSATION_LIST");
	}

	public Intent getTribeChattingActivityIntent(long tribeId) {
		return new Intent("com.alibaba.mobileim.action.TRIBE_CHATTING").putExtra("tribeId", tribeId);
	}
}
