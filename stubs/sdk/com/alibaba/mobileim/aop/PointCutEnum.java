/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.aop): places of the IM screens that the app may customise. */
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
	CHATTING_FRAGMENT_POINTCUT,
	CONVERSATION_FRAGMENT_POINTCUT,
	NOTIFICATION_POINTCUT
}
