/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.conversation): makes messages to send. */
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {
	public static YWMessage createTextMessage(String content) {
		return new YWMessage(content);
	}
}
