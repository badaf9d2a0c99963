/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.login): password kinds of a sign-in. */
package com.alibaba.mobileim.login;

public enum YWPwdType {
	pwd
}
