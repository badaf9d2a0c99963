/*
 * A subclass that only forwards its pointcut to IMChattingPageUI and overrides no hooks.
 */
package com.cs.decoration.sample;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;

/**
 * 聊天界面定制，由CustomUISampleHelper绑定到聊天界面的切入点；未覆盖的部分沿用SDK的默认界面
 */
public class ChattingCustomAdviceSample extends IMChattingPageUI {

	public ChattingCustomAdviceSample(Pointcut pointcut) {
		super(pointcut);
	}

}
