/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.conversation): one conversation of the local IM; it keeps the messages sent in it, in order. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

public class YWConversation {
	private final YWIMCore mCore;
	private final List<YWMessage> mMessages = new ArrayList<YWMessage>();

	YWConversation(YWIMCore core) {
		mCore = core;
	}

	/** The conversation sends its own messages. */
	public YWConversation getMessageSender() {
		return this;
	}

	/**
	 * Keeps the message as sent by the signed-in user. Without a signed-in user it is kept too,
	 * as the failed message it is, and the callback gets an error.
	 */
	public void sendMessage(final YWMessage message, long timeout, final IWxCallback callback) {
		final String author = mCore.getLoginUserId();
		synchronized (this) {
			message.authorId = author;
			message.time = System.currentTimeMillis();
			mMessages.add(message);
		}
		YWIMCore.post(new Runnable() {
			@Override
			public void run() {
				if (author != null) {
					callback.onSuccess(message);
				} else {
					callback.onError(-1, "未登录");
				}
			}
		});
	}

	synchronized List<YWMessage> messages() {
		return new ArrayList<YWMessage>(mMessages);
	}

	public synchronized YWMessage getLastestMessage() {
		return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
	}

	public void setMsgReadedStatusToServer(YWMessage message, final IWxCallback callback) {
		synchronized (this) {
			message.readStatus = 1;
		}
		YWIMCore.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	synchronized int unreadFromOthers() {
		String self = mCore.getLoginUserId();
		int count = 0;
		for (YWMessage message : mMessages) {
			if (message.readStatus == 0 && message.authorId != null && !message.authorId.equals(self)) {
				count++;
			}
		}
		return count;
	}
}
