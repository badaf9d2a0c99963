/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.conversation): a text message; read status 0 until it is marked read. */
package com.alibaba.mobileim.conversation;

public class YWMessage {
	private final String mContent;
	String authorId;
	long time;
	int readStatus;

	YWMessage(String content) {
		mContent = content;
	}

	public long getTimeInMillisecond() {
		return time;
	}

	public int getMsgReadStatus() {
		return readStatus;
	}

	public String getContent() {
		return mContent;
	}
}
