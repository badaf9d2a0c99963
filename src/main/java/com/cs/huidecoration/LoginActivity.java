/*
 * Runs a login screen where the user enters a phone number and an SMS code, asks the server to
 * send that code, and then submits both. getCode sends the code request and starts a background
 * countdown whose messages go to mHandler, which relabels the code button and later enables it
 * again. login signs out any stored IM account, then posts the code with device and push details;
 * on success it saves the user, signs into the IM kit through LoginUser and closes the screen. The
 * remember-name choice is kept in SearchPF and shown by changeRememberUI.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.cs.decoration.R;
import com.cs.huidecoration.data.LoginResponseData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.sample.LoginSampleHelper;
import com.cs.huidecoration.sample.UserProfileSampleHelper;
import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Md5Util;
import com.talmevan.common.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends TemplateRootActivity {
	private EditText mPhoneET;
	private EditText mCodeET;
	private TextView mGetCodeTv;
	private TextView mLoginSubmitTv;
	private TextView mRegSubmitTv;
	private LinearLayout mRememberLayout;
	private ImageView mRememberImg;
	/**
	 * Read from the launching intent's "isHome" extra; when true, a successful login also
	 * broadcasts to the home screen before finishing.
	 */
	private Boolean isHome = false;
	@Override
	protected void onActivityCreate(Bundle icicle) {
        super.onActivityCreate(icicle);
                setMainLayout(R.layout.activity_login);
        setMiddleTitle("");
        findViews();        
	}
	/**
	 * Binds the views and wires every click handler, so it must run after setMainLayout has
	 * inflated the layout.
	 */
	private void findViews(){
		mPhoneET = (EditText) findViewById(R.id.login_phone_et);
		mCodeET = (EditText) findViewById(R.id.login_code_et);
		mGetCodeTv = (TextView) findViewById(R.id.login_getCode_tv); 
		mLoginSubmitTv = (TextView) findViewById(R.id.login_submit_tv);
		mRegSubmitTv = (TextView) findViewById(R.id.reg_submit_tv);
		mRememberLayout = (LinearLayout) findViewById(R.id.remember_layout);
		mRememberImg = (ImageView) findViewById(R.id.remember_name_img);
		isHome = getIntent().getBooleanExtra("isHome", false);
		
		mGetCodeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		
		mLoginSubmitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		
		// Passing true here also fills the phone field with the saved login name, or clears it if
		// remembering is off.
		changeRememberUI(SearchPF.getInstance().getIsRememberLoginName(), true);
		
		mRememberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored flag first, then reads it back, so the icon always matches what
				// was persisted.
				SearchPF.getInstance().setIsRememberLoginName(!SearchPF.getInstance().getIsRememberLoginName());
				changeRememberUI(SearchPF.getInstance().getIsRememberLoginName(), false);
			}
		});
		
		mRegSubmitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.redirect(LoginActivity.this, RegActivity.class, true, null);
			}
		});
	}
	
    /**
     * Both fields are trimmed and checked for emptiness before any sign-out or network call, so a
     * blank field only shows a toast.
     */
    private void login(){
    	String phone = mPhoneET.getText().toString().trim();
    	if(TextUtils.isEmpty(phone)){
    		Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	String code = mCodeET.getText().toString().trim();
    	if(TextUtils.isEmpty(code)){
    		Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	LoginSampleHelper mIMKitInstance;
    	// When the stored IM user name is not empty, the previous IM session is signed out and its
    	// saved name and password are blanked before the new login starts.
    	if (!SearchPF.getInstance().getTaobaoUser().equals("")) {
    		mIMKitInstance = LoginSampleHelper.getInstance();
			mIMKitInstance.loginOut_Sample();
			SearchPF.getInstance().putTaobaoUser("");
			SearchPF.getInstance().putTaobaoPwd("");
		}
		
		HashMap<String ,String> params = new HashMap<>();
		params.put("mobile", phone);
		params.put("verifyCode", code);
		params.put("devtype", "ANDROID");
		// The device ID from TelephonyManager is sent as the device number, next to the push token
		// and OS version.
		params.put("devno", ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		params.put("apnsToken", SearchPF.getInstance().getPushToken());
		params.put("osVersion", AppApplication.mDEVICEANDROIDVERSION);
		HttpDataManager.getInstance().login(params, new LoginResponseData(), new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				LoginResponseData newData = (LoginResponseData) data;
				newData.saveUserInfo();
				// The IM account name joins the numeric user ID and the user status with "@", for
				// example ID 42 and status 1 give "42@1", and the ID alone is passed as the
				// password source.
				LoginUser(newData.mUserID + "@" + newData.mUserStatus, newData.mUserID + "");
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				if (isHome) {
					Intent bointent = new Intent("jason.broadcast.homeaction");  
					sendBroadcast(bointent); 
					finish();
				} else {
					finish();
				}
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int error_code) {
				showErrorContent(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String error_code, NetReponseErrorData errorData) {
				showErrorContent(errorData.mContent);
			}
		});
    }

	/**
	 * The password sent to the IM kit is the upper-cased MD5 encoding of the pwd string; on
	 * success, the unread count is stored in SearchPF and an "action_get_tips" broadcast lets
	 * other screens refresh their badges.
	 */
	private void LoginUser(String userid, String pwd){
		LoginSampleHelper mIMKitInstance;
    	UserProfileSampleHelper.initProfileCallback();
		mIMKitInstance = LoginSampleHelper.getInstance();
		mIMKitInstance.login_Sample(userid, Md5Util.md5Encode(pwd).toUpperCase(), new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				int msgCount = mIMKitInstance.getIMKit().getUnreadCount();
				SearchPF.getInstance().setMsgCount(msgCount);
				Intent AssessIntent = new Intent("action_get_tips");
				sendBroadcast(AssessIntent);
			}
			
			@Override
			public void onProgress(int arg0) {
			}
			
			@Override
			public void onError(int arg0, String err) {
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * isSetText is true only during the first setup, when the phone field is filled or cleared; on
	 * a toggle, only the icon changes, so text the user has typed is kept.
	 */
	private void changeRememberUI(boolean isRemember, boolean isSetText){
		if(isSetText){
			if(isRemember){
				mRememberImg.setImageResource(R.drawable.login_remember_checked);
				mPhoneET.setText(SearchPF.getInstance().getLoginUserName());
			}
			else{
				mRememberImg.setImageResource(R.drawable.login_remember_check);
				mPhoneET.setText("");
			}
		}
		else{
			if(isRemember){
				mRememberImg.setImageResource(R.drawable.login_remember_checked);
			}
			else{
				mRememberImg.setImageResource(R.drawable.login_remember_check);
			}
		}
	}

	/**
	 * what 0 shows the remaining seconds from arg1 in the button label, and what 1 restores the
	 * plain label and enables the button that getCode disabled.
	 */
	Handler mHandler = new Util.BaseHandler(null) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int time = msg.arg1;
				mGetCodeTv.setText("获取验证码("+time+")");
				break;
			case 1:
				mGetCodeTv.setEnabled(true);
				mGetCodeTv.setText("获取验证码");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Runs on its own thread, so it only posts messages and leaves all view changes to mHandler.
	 */
	class RefreshCodeBtnTask implements Runnable {
		@Override
		public void run() {
			// The count goes down before each send, so the labels read 59 down to 0, one per
			// second, and the enable message follows after about 60 seconds.
			int count = 60;
			while (count > 0) {
				count--;
				Message msg0 = new Message();
				msg0.what = 0;
				msg0.arg1 = count;
				mHandler.sendMessage(msg0);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Message msg1 = new Message();
			msg1.what = 1;
			mHandler.sendMessage(msg1);
		}
	}
	
	private void getCode(){
		String phone = mPhoneET.getText().toString().trim();
    	if(TextUtils.isEmpty(phone)){
    		Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	// The button stays disabled until RefreshCodeBtnTask sends message 1, which blocks
    	// repeated requests during the countdown.
    	mGetCodeTv.setEnabled(false);
    	HashMap<String ,String> params = new HashMap<>();
		params.put("mobile", phone);
		HttpDataManager.getInstance().getVerifyCode(params, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				Toast.makeText(LoginActivity.this, "短信已发送，请注意查收", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int error_code) {
				showErrorContent(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String error_code, NetReponseErrorData errorData) {
				showErrorContent(errorData.mContent);
			}
		});
		// The countdown starts right after the request is queued, whatever the server answers, so
		// the button stays locked for the full minute even if the request fails.
		new Thread(new RefreshCodeBtnTask()).start();
	}
	
	private void showErrorContent(String content){
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	
	@SuppressWarnings("unused")
	private void startUserActivity(LoginResponseData newData){
		int uid = newData.mUserID;
		Bundle bun = new Bundle();
		bun.putInt("uid", uid);
		switch (newData.mUserStatus) {
		case 0:
			IntentUtil.redirect(LoginActivity.this, MySelfActivity.class, true, bun);
			break;
		case 1:
			IntentUtil.redirect(LoginActivity.this, MyStylistActivity.class, true, bun);
			break;
		case 2:
			IntentUtil.redirect(LoginActivity.this, myForemanActivity.class, true, bun);
			break;
		default:
			break;
		}
	}
}
