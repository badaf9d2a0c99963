/*
 * Registers the app's UI customisation classes with the IM SDK's advice binder, one class per
 * pointcut: the chat screen, the conversation list and notifications.
 */
package com.cs.decoration.sample;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

/**
 * 开发者定制界面的接入点，参照此类完成功能的定制
 */
public class CustomUISampleHelper {

	public static void initCustomUI() {
		// 聊天界面定制，详情请参照ChattingCustomAdviceSample类
		AdviceBinder.blindAdvice(PointCutEnum.CHATTING_FRAGMENT_POINTCUT,
				ChattingCustomAdviceSample.class);

		// 会话列表定制，详情请参照ConversationListCustomAdviceSample类中示例
		AdviceBinder.blindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_POINTCUT,
				ConversationListCustomAdviceSample.class);
		// 通知定制，详情请参照NotificationInitSampleHelper类
		AdviceBinder.blindAdvice(
				PointCutEnum.NOTIFICATION_POINTCUT,
				NotificationInitSampleHelper.class);
	}

}
