/*
 * Signs a user in with a phone number and an SMS code, and offers QQ and WeChat sign-in on the
 * same screen. On creation it reads the phone from the launching intent, switches the shared
 * layout to code entry and requests a code at once. A successful request disables the resend
 * button and starts a worker thread that posts countdown messages to mHandler, which updates the
 * button. login sends the phone, code and device details, then either finishes or offers profile
 * completion. The QQ path runs loginQQ, the Tencent result forwarded by onActivityResult, a
 * profile fetch and then checkBind, which ends the QQ session whatever the outcome.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.data.LoginResponseData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Util;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCodeActivity extends TemplateRootActivity {
	private TextView getCodeTextView;
	private TextView nextTextView;
	private TextView webTextView;
	private TextView hintTextView;
	
	private EditText codeEditText;
	
	private LinearLayout phoneLinearLayout;
	private LinearLayout codeLinearLayout;
	
	private LinearLayout weixinLayout;
	private LinearLayout qqLayout;
	
	/**
	 * Set only from the "phone" extra in initView; findViews, getCode and login all read it, so it
	 * must be set before them.
	 */
	private String phone;
	/**
	 * nickname, figureurl and openid are filled by the QQ callbacks, with openid first and then
	 * the profile fields, before checkBind sends all three.
	 */
	private String nickname;
	private String figureurl;
	private String openid;
	
	private QQToken qqToken;
	/**
	 * Created lazily by loginQQ and reused by logout.
	 */
	private Tencent mTencent;
	
	private final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * Stores the phone under the "phone" key that initView reads back.
	 */
	public static void show(Context context,String phone){
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		IntentUtil.redirect(context, LoginCodeActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_login);
		setMiddleTitle("登录注册");
		// initView must run before findViews because the hint text embeds phone, and getCode comes
		// last so a code is sent as soon as the screen opens.
		initView();
		findViews();
		getCode();
	}

	private void initView() {
		phone=getIntent().getStringExtra("phone");
	}

	private void findViews() {
		codeEditText=(EditText)findViewById(R.id.login_code_et);
		getCodeTextView=(TextView)findViewById(R.id.login_getCode_tv);
		nextTextView=(TextView)findViewById(R.id.login_submit_tv);
		webTextView=(TextView)findViewById(R.id.tv_regnier);
		hintTextView=(TextView)findViewById(R.id.tv_hint);
		weixinLayout=(LinearLayout)findViewById(R.id.ll_weixin_login);
		qqLayout=(LinearLayout)findViewById(R.id.ll_qq_login);
		phoneLinearLayout=(LinearLayout)findViewById(R.id.ll_login_phone);
		codeLinearLayout=(LinearLayout)findViewById(R.id.ll_login_code);
		
		hintTextView.setText("已发送4位数验证码到"+phone+",请填写在上边。");
		// activity_login holds both the phone step and the code step; here only the code step is
		// shown.
		phoneLinearLayout.setVisibility(View.GONE);
		codeLinearLayout.setVisibility(View.VISIBLE);
		
		getCodeTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		
		nextTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login();
			}
		});
		
		webTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoanWebViewActivity.show(LoginCodeActivity.this, "详情", "http://m.brightnest.example/userTerms.html");
			}
		});
		
		weixinLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The app is registered on every tap and the activity finishes right after sending
				// the request, so the WeChat reply is never handled by this activity.
				IWXAPI api = WXAPIFactory.createWXAPI(LoginCodeActivity.this, WEIXIN_APP_ID, true);
				api.registerApp(WEIXIN_APP_ID);
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
				SearchPF.getInstance().setIsWxLogin(true);
				finish();
			}
		});
		
		qqLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loginQQ();
			}
		});
		
		codeEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String code=codeEditText.getEditableText().toString();
				// Exactly 4 characters turns the button green; this is only visual, and login
				// repeats the length check.
				if(code.length()==4){
					nextTextView.setBackground(getResources().getDrawable(R.drawable.btn_login_green));
				}else{
					nextTextView.setBackground(getResources().getDrawable(R.drawable.btn_login_gray));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of the Tencent SDK's QQ login requests
		if (requestCode == 11101||requestCode==10102) {
			// Hands the result to the Tencent SDK so that qqLoginListener receives onComplete,
			// onError or onCancel.
			Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void loginQQ(){
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		// With a still-valid session no login runs and no callback arrives, so checkBind is not
		// reached; logout after each checkBind result keeps the next tap going through login.
		if (!mTencent.isSessionValid()) {
			mTencent.login(LoginCodeActivity.this, "get_user_info", qqLoginListener);
		}
	}
	
	IUiListener qqLoginListener = new BaseUiListener();
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// If the response has no "openid", the exception is only printed and openid keeps its
			// earlier value, null on first use.
			JSONObject object = (JSONObject) response;
			try {
				LoginCodeActivity.this.openid = object.getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A second request, made with the token from the finished login, fetches the profile.
			qqToken = mTencent.getQQToken();
			UserInfo info = new UserInfo(getApplicationContext(), qqToken);
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError uiError) {

				}

				@Override
				public void onComplete(final Object response) {
					JSONObject json = (JSONObject) response;
					// optString falls back to an empty string when the profile lacks a field.
					LoginCodeActivity.this.nickname = json.optString("nickname", "");
					LoginCodeActivity.this.figureurl = json.optString("figureurl_qq_2", "");

					// Binding is checked only after the profile arrives; profile errors and
					// cancels stop the flow silently.
					checkBind();

				}

				@Override
				public void onCancel() {

				}
			};
			info.getUserInfo(listener);

		}

		@Override
		public void onError(UiError uiError) {

		}

		@Override
		public void onCancel() {
			Log.d("brightnest", "QQlogin cancelled");
		}
	}
	
	/**
	 * Receives messages from RefreshCodeBtnTask so the worker thread never touches views: what 0
	 * shows the seconds left from arg1, and what 1 re-enables the button.
	 */
	Handler mHandler = new Util.BaseHandler(null) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int time = msg.arg1;
				getCodeTextView.setText("重新发送(" + time + ")");
				break;
			case 1:
				getCodeTextView.setEnabled(true);
				getCodeTextView.setText("重新发送");
				break;
			default:
				break;

			}
		}
	};
	
	// Counts down 60 seconds on the resend button, then re-enables it
	class RefreshCodeBtnTask implements Runnable {

		@Override
		public void run() {
			int time = 60;
			// The count drops before it is sent, so the button shows 59 first and 0 last, one per
			// second, and then the what 1 message restores it.
			while (time > 0) {
				time--;
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = time;
				mHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt is only printed; the loop goes on counting.
					e.printStackTrace();
				}
			}
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Checks run in order: missing phone, empty code, then a code whose length is not 4, each with
	 * its own toast and nothing sent.
	 */
	private void login(){
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		String code=codeEditText.getText().toString().trim();
		if(TextUtils.isEmpty(code)){
			Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(code.length()!=4){
			Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String,String> params=new HashMap<String,String>();
		params.put("mobile", phone);
		params.put("verifyCode", code);
		params.put("devtype", "ANDROID");
		String deviceId = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(); 
		params.put("devno", deviceId);
		params.put("osVersion", AppApplication.mDEVICEANDROIDVERSION);
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// If the package lookup fails, appversion is left out of the request instead of
			// aborting the login.
			params.put("appversion", info.versionName + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		params.put("apnsToken", SearchPF.getInstance().getPushToken());
		HttpDataManager.getInstance().login(params, new LoginResponseData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData response, JSONObject object) {
				LoginResponseData data=(LoginResponseData)response;
				data.saveUserInfo(LoginCodeActivity.this);
				// A newFlag of 0 means the account already existed, so the screen closes; any
				// other value keeps it open behind the profile dialog.
				if(data.newFlag==0){
					AppApplication application = (AppApplication)LoginCodeActivity.this.getApplication();
					application.exitPayActivity();
					Toast.makeText(LoginCodeActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					com.cs.huidecoration.util.Util.checkNotice(LoginCodeActivity.this, "login");
					finish();
				}else{
					showRegisterDialog();
				}
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				// failed carries only a status, so a generic network message is shown; error shows
				// the text the server returned in mContent.
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String status, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
			}
		});
	}
	
	
	/**
	 * Requests a code with usefor "bind"; the resend button is only disabled once the server
	 * answers with success.
	 */
	private void getCode(){
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String,String> params=new HashMap<String,String>();
		params.put("mobile", phone);
		params.put("usefor", "bind");
		HttpDataManager.getInstance().getVerifyCode(params, new NetDataResult() {
			
			@Override
			public void success(NetReponseData response, JSONObject object) {
				getCodeTextView.setEnabled(false);
				// Each success starts a new counting thread that runs for about 60 seconds.
				new Thread(new RefreshCodeBtnTask()).start();
				Toast.makeText(LoginCodeActivity.this, "短信已发送，请注意查收", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				showToast(data.mContent);
			}
		});
	}
	
	private void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Ends the QQ session; called after every checkBind outcome so a later QQ tap starts a fresh
	 * login.
	 */
	public void logout() {
		mTencent.logout(this);
	}

	/**
	 * Sends the QQ identity and profile with device data; the keys devType, devNo, apns and
	 * appVersion differ from the keys login uses for the same values.
	 */
	private void checkBind() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cate", "qq");
		params.put("openid", openid);
		params.put("nickname", nickname);
		params.put("avatar", figureurl);
		params.put("devType", "ANDROID");
		String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		params.put("devNo", deviceId);
		params.put("apns", SearchPF.getInstance().getPushToken());
		params.put("osVersion", AppApplication.mDEVICEANDROIDVERSION);
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Depends on the package lookup above having found this app's own package.
		params.put("appVersion", info.versionName);
		HttpDataManager.getInstance().checkBind(params, new LoginResponseData(), new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				LoginResponseData loginData = (LoginResponseData) data;
				// An empty phone number means this QQ account has no linked mobile, so it goes to
				// binding with the "qq" type, nickname and openid; otherwise the data is saved and
				// the screen closes.
				if (loginData.mPhoneNum.equals("")) {
					BindMobileActivity.show(LoginCodeActivity.this, "qq", nickname,openid);
				} else {
					loginData.saveUserInfo(LoginCodeActivity.this);
					Toast.makeText(LoginCodeActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					com.cs.huidecoration.util.Util.checkNotice(LoginCodeActivity.this, "login");
					finish();
				}
				// Runs after either branch, and the failure callbacks below also log out.
				logout();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int errorCode) {
				showToast(getString(com.talmevan.common.R.string.net_error));
				logout();
			}

			@Override
			public void error(String code, NetReponseErrorData data) {
				showToast(data.mContent);
				logout();
			}
		});
	}
	
	/**
	 * Both buttons call exitPayActivity, dismiss and finish; the OK button, labelled fill later,
	 * reports a "reg" notice, while the cancel button, labelled fill now, opens UserAllActivity
	 * with true.
	 */
	private void showRegisterDialog(){
		final CommonDialog dialog=new CommonDialog(LoginCodeActivity.this,"提示",2);
		dialog.show();
		dialog.getContentTv().setText("完善个人资料,尊享个性化服务！");
		dialog.getOkBtn().setText("稍后填");
		dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppApplication application = (AppApplication)getApplication();
				application.exitPayActivity();
				dialog.dismiss();
				com.cs.huidecoration.util.Util.checkNotice(LoginCodeActivity.this, "reg");
				finish();
			}
		});
		dialog.getCancelBtn().setText("马上填");
		dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppApplication application = (AppApplication)getApplication();
				application.exitPayActivity();
				dialog.dismiss();
				UserAllActivity.show(LoginCodeActivity.this,true);
				finish();
			}
		});
	}
	
}
