/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.aop.custom): customisation base of the IM's new-message notifications, which are not here. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public abstract class IMNotification {
	public IMNotification(Pointcut pointcut) {
	}
}
