/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.login): connection events of the IM. */
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {
	void onReConnecting();

	void onReConnected();

	void onDisconnect(int code, String info);
}
