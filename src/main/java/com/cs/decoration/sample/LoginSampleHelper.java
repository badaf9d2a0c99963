/*
 * Holds the process-wide IM kit and drives its lifecycle. initSDK_Sample restores a kit from saved
 * auto-login data and initialises the SDK. login_Sample replaces the kit for a given user and logs
 * in, and loginOut_Sample logs that kit out. getIMKit returns whatever kit was last set, so it is
 * null until a saved login is restored or login_Sample runs. A disconnect with code -3 and a
 * failed logout are both reported by toast through the application context.
 */
package com.cs.decoration.sample;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.cs.decoration.AppApplication;

/**
 * 此类实现开发者与IMSDK相关的所有功能操作，如果开发者需要进行定制，可参考此类的实现
 */
public class LoginSampleHelper {
	
	private static LoginSampleHelper sInstance = new LoginSampleHelper();
	private YWIMKit mIMKit;
	//开发者应用的appkey
	private static final String APP_KEY = "YOUR_APP_KEY";

	public static LoginSampleHelper getInstance(){
		return sInstance;
	}
	public YWIMKit getIMKit(){
		return mIMKit;
	}

	/**
	 * 初始化SDK
	 * @param application
     */
	public void initSDK_Sample(Application application){
		//如果存有自动登录信息，则用其获取IMKit对象
		String userId = IMAutoLoginInfoStoreUtil.getLoginUserId();
		String appkey = IMAutoLoginInfoStoreUtil.getAppkey();
		if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appkey)){
			// The kit is restored only when both a saved user id and a saved app key exist.
			mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userId, appkey);
			NotificationInitSampleHelper.init();
		}

		TcmsEnvType tcmsEnvType = EnvManager.getInstance().getCurrentEnvType(application);
		// SDK init runs only for the ONLINE and PRE environment types; other types skip it.
		if(tcmsEnvType==TcmsEnvType.ONLINE||tcmsEnvType==TcmsEnvType.PRE) {
			YWAPI.init(application, APP_KEY);
		}
		// Notification setup runs here whether or not a kit was restored or the SDK was
		// initialised.
		NotificationInitSampleHelper.init();
	}

	/**
	 * 登陆接口
	 * @param userId
	 * @param pwd
	 * @param loginCallback
     */
	public void login_Sample(final String userId, final String pwd, IWxCallback loginCallback){
		// Each login replaces the kit with one keyed by this user and app key. The connection
		// listener is attached to that new kit before the login request is sent.
		mIMKit = (YWIMKit)YWAPI.getIMKitInstance(userId, APP_KEY);
		if(mIMKit != null) {
			initConnectState();
			YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, pwd);
			// With an empty key or either of the two literal keys, the login is forced to server
			// type 0 and a plain password type. Any other key keeps the parameter's defaults.
			if(TextUtils.isEmpty(APP_KEY) || APP_KEY.equals("cntaobao") || APP_KEY.equals("cnhhupan")) {
				loginParam.setServerType(0);
				loginParam.setPwdType(YWPwdType.pwd);
			}
			IYWLoginService mLoginService = mIMKit.getLoginService();
			mLoginService.login(loginParam, loginCallback);
		}
	}

	private void initConnectState(){
		if(mIMKit != null){
			YWIMCore imCore = mIMKit.getIMCore();
			imCore.addConnectionListener(new IYWConnectionListener() {

				@Override
				public void onReConnecting() {
					
				}

				@Override
				public void onReConnected() {
					
				}

				@Override
				public void onDisconnect(int code, String info) {
					// Only code -3 is shown to the user; reconnect events and other disconnect
					// codes do nothing.
					if(code == -3){
						Toast.makeText(AppApplication.sContext, "被踢下线", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
	/**
	 * 登出接口
     */
	public void loginOut_Sample() {
		if(mIMKit != null){
			IYWLoginService mLoginService = mIMKit.getLoginService();
			mLoginService.logout(new IWxCallback() {
				
				@Override
				public void onSuccess(Object... arg0) {
				}
				
				@Override
				public void onProgress(int arg0) {
					
				}
				
				@Override
				public void onError(int arg0, String arg1) {
					Toast.makeText(AppApplication.sContext, "退出失败", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
