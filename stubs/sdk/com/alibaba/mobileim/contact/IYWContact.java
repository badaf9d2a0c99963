/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.contact): a contact as the IM shows it. */
package com.alibaba.mobileim.contact;

public interface IYWContact {
	String getAppKey();

	String getAvatarPath();

	String getShowName();

	String getUserId();
}
