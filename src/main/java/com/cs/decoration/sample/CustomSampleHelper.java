/*
 * initCustom forwards to CustomUISampleHelper.initCustomUI and does nothing else.
 */
package com.cs.decoration.sample;

/**
 * 开发者相关的配置：在SDK初始化之前注册界面与通知的定制
 */
public class CustomSampleHelper {

	public static void initCustom() {
		CustomUISampleHelper.initCustomUI();
	}

}
