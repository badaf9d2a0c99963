/*
 * Static WeChat identifiers; AppRegister registers the app using APP_ID.
 */
package com.cs.decoration.wxapi;

public class Constants {
	/**
	 * 微信开放平台申请到的app id
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	public static final String MCH_ID = "YOUR_MCH_ID";
	public static final String API_KEY = "YOUR_API_KEY";
}
