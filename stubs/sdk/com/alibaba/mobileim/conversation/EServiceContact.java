/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.conversation): a customer-service account (user id and group) to talk with. */
package com.alibaba.mobileim.conversation;

public class EServiceContact {
	final String userId;
	final int groupId;

	public EServiceContact(String userId, int groupId) {
		this.userId = userId;
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	public int getGroupId() {
		return groupId;
	}

	String key() {
		return userId + "#" + groupId;
	}
}
