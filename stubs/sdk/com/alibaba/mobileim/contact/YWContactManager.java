/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.contact): contact manager; only the IM's own chat screens ask the callbacks, and those screens are not here, so nothing keeps them. */
package com.alibaba.mobileim.contact;

public class YWContactManager implements IYWContactService {
	public void setContactProfileCallback(IYWContactProfileCallback callback) {
	}

	@Override
	public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
	}
}
