/*
 * Returns the SDK's group-chat intent from the shared kit, always for tribe id 1234. When no kit
 * exists yet, it shows a short 未初始化 toast and returns null, so callers must check for null.
 */
package com.cs.decoration.sample;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;

/**
 * 打开群聊页面
 */
public class OpenTribeChattingSampleHelper {
	/** 获取打开群聊页面的intent
	 * @param activity
	 * @return
	 */
	public static Intent getOpenTribeChattingIntent_Sample(Activity activity){
		YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
		if(mIMKit == null){
			Toast.makeText(activity, "未初始化", Toast.LENGTH_SHORT).show();
			return null;
		}else{
			Intent intent = mIMKit.getTribeChattingActivityIntent(1234L);
			return intent;
		}
	}
}
