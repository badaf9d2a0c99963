/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.contact): contact service of the IM. */
package com.alibaba.mobileim.contact;

public interface IYWContactService {
	void setContactHeadClickCallback(IYWContactHeadClickCallback callback);
}
