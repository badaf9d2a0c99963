package com.cs.decoration.sample;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.cs.decoration.AppApplication;
import com.cs.decoration.R;

/**
 * 通知定制：新消息在通知栏以本应用的名称和图标提示
 */
public class NotificationInitSampleHelper extends IMNotification {

	public NotificationInitSampleHelper(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * Sets up notifications on the current IM kit; without a kit it does nothing.
	 */
	public static void init() {
		// Until LoginSampleHelper holds a kit, this returns without effect, so it has to run after
		// the kit exists.
		YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
		if (imKit == null) {
			return;
		}
		imKit.setEnableNotification(true);
		// The name comes from the application context, so no Activity is needed.
		imKit.setAppName(AppApplication.sContext.getString(R.string.app_name));
		imKit.setResId(R.drawable.icon);
	}

}
