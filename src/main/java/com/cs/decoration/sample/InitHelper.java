/*
 * Initialises the IM SDK only in the main process, returning at once elsewhere. Custom settings
 * are applied before the SDK is initialised, and SDK logging is switched on last.
 */
package com.cs.decoration.sample;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;

public class InitHelper {

	/**
	 * 初始化APP的时候调用此方法，只在主进程中进行初始化
	 */
	public static void initYWSDK(Application application){
		if(!SysUtil.isMainProcess(application)){
			return;
		}
		//开发者相关的配置，请自己在类CustomSampleHelper中定义
		CustomSampleHelper.initCustom();
		//调用此类进行初始化
		LoginSampleHelper.getInstance().initSDK_Sample(application);
        //打开SDK日志输出
        YWAPI.enableSDKLogOutput(true);
	}
	
}
