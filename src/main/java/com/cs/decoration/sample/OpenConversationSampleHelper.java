/*
 * Returns the SDK's conversation-list intent from the shared kit. When no kit exists yet, it shows
 * a short 未初始化 toast and returns null, so callers must check for null before starting the intent.
 */
package com.cs.decoration.sample;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;

/**
 * 打开会话列表界面示例
 */
public class OpenConversationSampleHelper {

	/** 获取打开会话列表界面的intent
	 * @param activity
	 * @return
	 */
	public static Intent getOpenConversationListIntent_Sample(Activity activity) {
		YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
		if(mIMKit == null){
			Toast.makeText(activity, "未初始化", Toast.LENGTH_SHORT).show();
			return null;
		}else{
			Intent intent = mIMKit.getConversationActivityIntent();
			return intent;
		}
	}
	
}
