/*
 * A subclass that only forwards its pointcut to IMConversationListUI and adds no fields or
 * overrides.
 */
package com.cs.decoration.sample;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;

/**
 * 会话列表定制，由CustomUISampleHelper绑定到会话列表的切入点；未覆盖的部分沿用SDK的默认界面
 */
public class ConversationListCustomAdviceSample extends IMConversationListUI {

	public ConversationListCustomAdviceSample(Pointcut pointcut) {
		super(pointcut);
	}

}
