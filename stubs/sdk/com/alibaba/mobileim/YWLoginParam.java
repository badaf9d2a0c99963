/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim): the account a local IM sign-in uses. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.YWPwdType;

public class YWLoginParam {
	final String userId;
	final String password;

	private YWLoginParam(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public static YWLoginParam createLoginParam(String userId, String password) {
		return new YWLoginParam(userId, password);
	}

	// The local IM has one server and takes the password as given, so these change nothing.
	public void setServerType(int serverType) {
	}

	public void setPwdType(YWPwdType pwdType) {
	}
}
