/* Stand-in for the QQ SDK (com.tencent.connect.auth): the QQ session of an app; empty, as nobody signs in here. */
package com.tencent.connect.auth;

public class QQToken {
	public QQToken(String appId) {
	}
}
