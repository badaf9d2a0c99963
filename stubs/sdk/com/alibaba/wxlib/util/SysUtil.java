/* Stand-in for the Alibaba IM SDK's wxlib (com.alibaba.wxlib.util): the application and which of its processes runs. */
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class SysUtil {
	private static Application sApplication;

	public static void setApplication(Application application) {
		sApplication = application;
	}

	public static Application getApplication() {
		return sApplication;
	}

	public static boolean isMainProcess(Context context) {
		String name = processName(context);
		return name == null || name.equals(context.getPackageName());
	}

	public static boolean isTCMSServiceProcess(Context context) {
		String name = processName(context);
		return name != null && name.endsWith(":TcmsService");
	}

	private static String processName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == Process.myPid()) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
