/*
 * Second step of binding a phone number to the account given by openid. The screen opens with the
 * phone, category, user name and openid passed to show, asks the server to text a code to that
 * phone at once, and lets the user type the 4-digit code. getCode requests the code. On success it
 * disables the resend button and starts a RefreshCodeBtnTask thread, whose per-second messages
 * mHandler turns into a countdown label. BindMoblie checks the code and posts the bind request
 * with device and app details. On success it saves the returned user, then either ends the flow
 * or, for a new account, offers a profile dialog.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.LoginResponseData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Util;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class BindCodeActivity extends TemplateRootActivity {
	/**
	 * Sections of the shared activity_login layout that findViews shows or hides to turn it into
	 * the code-entry form.
	 */
	private LinearLayout bindLinearLayout,styleLinearLayout,styleInfoLinearLayout;
	private LinearLayout phoneLinearLayout,codeLinearLayout;
	private ImageView logoImageView;
	private TextView hintTextView,infoTextView,userNameTextView;
	private EditText codeEditText;
	private TextView webTextView,getCodeTextView,nextTextView;
	/**
	 * Copied from the intent extras in initData. phone is both where the code is sent and the
	 * number bound, and cate decides which request key carries openid in BindMoblie.
	 */
	private String phone,cate,username,openid;

	/**
	 * Puts the four values under the keys initData reads back, so a key renamed here must be
	 * renamed there too.
	 */
	public static void show(Context context, String phone, String cate, String username, String openid) {
		Bundle bundle = new Bundle();
		bundle.putString("cate", cate);
		bundle.putString("username", username);
		bundle.putString("openid", openid);
		bundle.putString("phone", phone);
		IntentUtil.redirect(context, BindCodeActivity.class, true, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_login);
		setMiddleTitle("登录绑定");
		// initData must run before findViews, which writes phone into the hint and username into
		// userNameTextView.
		initData();
		findViews();
		// The first code request goes out as soon as the screen opens. The resend view stays
		// enabled until a request succeeds.
		getCode();
	}
	private void initData() {
		phone=getIntent().getStringExtra("phone");
		cate=getIntent().getStringExtra("cate");
		username=getIntent().getStringExtra("username");
		openid=getIntent().getStringExtra("openid");
	}

	private void findViews() {
		logoImageView=(ImageView) findViewById(R.id.iv_logo);
		bindLinearLayout=(LinearLayout) findViewById(R.id.ll_bind_info);
		styleInfoLinearLayout=(LinearLayout) findViewById(R.id.ll_login_styleinfo);
		styleLinearLayout=(LinearLayout) findViewById(R.id.ll_login_style);
		hintTextView=(TextView) findViewById(R.id.tv_hint);
		infoTextView=(TextView) findViewById(R.id.tv_regnier_info);
		codeEditText=(EditText) findViewById(R.id.login_code_et);
		phoneLinearLayout=(LinearLayout) findViewById(R.id.ll_login_phone);
		codeLinearLayout=(LinearLayout) findViewById(R.id.ll_login_code);
		userNameTextView=(TextView) findViewById(R.id.tv_user_name);
		getCodeTextView=(TextView) findViewById(R.id.login_getCode_tv);
		nextTextView=(TextView) findViewById(R.id.login_submit_tv);
		webTextView=(TextView) findViewById(R.id.tv_regnier);
		
		// Hides the logo, the login-style rows and the phone input, and shows the bind info and
		// code row, so only the code field is left to fill.
		logoImageView.setVisibility(View.GONE);
		bindLinearLayout.setVisibility(View.VISIBLE);
		styleInfoLinearLayout.setVisibility(View.GONE);
		styleLinearLayout.setVisibility(View.GONE);
		hintTextView.setText("已发送4位数验证码到"+phone+",请填写在上边。");
		infoTextView.setText("绑定手机号表示您同意并接受");
		phoneLinearLayout.setVisibility(View.GONE);
		codeLinearLayout.setVisibility(View.VISIBLE);
		// Manual resend. During a countdown the view is disabled, so clicks reach getCode only
		// before the first successful send or after the countdown ends.
		getCodeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		nextTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BindMoblie();
			}
		});
		webTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebDetailActivity.show(BindCodeActivity.this, "详情", "http://m.site.example/userTerms.html");
			}
		});
		userNameTextView.setText(username);
		// Only recolors the submit button: green at exactly 4 characters, gray otherwise. A click
		// still works either way, because BindMoblie re-checks the trimmed code.
		codeEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String code=codeEditText.getEditableText().toString();
				if(code.length()==4){
					nextTextView.setBackground(getResources().getDrawable(R.drawable.btn_login_green));
				}else{
					nextTextView.setBackground(getResources().getDrawable(R.drawable.btn_login_gray));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	//倒计时
	class RefreshCodeBtnTask implements Runnable {

		/**
		 * Runs on the thread getCode starts. It never touches getCodeTextView itself but posts
		 * messages to mHandler: what=0 with the seconds left, then what=1. i starts at 60 and is
		 * decremented before sending. The labels therefore read 59, 58 … 0, one second apart (60
		 * messages), and then the what=1 message restores the button.
		 */
		@Override
		public void run() {
			// 循环60次
			for (int i = 60; i > 0; ) {
				i--;
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = i;
				mHandler.sendMessage(msg);
				try {
					// An interrupt is only printed, so the loop moves straight on to the next tick
					// instead of stopping.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);

		}

	}

	/**
	 * what=0 shows the remaining seconds in the button text. what=1 re-enables the button and
	 * resets its label. Other what values do nothing beyond the base handler.
	 */
	Handler mHandler = new Util.BaseHandler(null) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int second = msg.arg1;
				getCodeTextView.setText("获取验证码(" + second + ")");
				break;

			case 1:
				getCodeTextView.setEnabled(true);
				getCodeTextView.setText("获取验证码");
				break;

			}
		}

	};
	/**
	 * Checks run in order: missing phone, empty code, then a trimmed length other than 4. Each
	 * failure shows a toast and sends nothing. For example, " 1234 " trims to "1234" and passes.
	 */
	private void BindMoblie() {
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(BindCodeActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		}else{			
			String code=codeEditText.getText().toString().trim();
			if(TextUtils.isEmpty(code)){
				Toast.makeText(BindCodeActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			}else {
				if(code.length()!=4){
					Toast.makeText(BindCodeActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
				}else{
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("cate", cate);
					// For cate "wx" the openid value is sent under the key unionid. For any other
					// category it goes under openid.
					if(cate.equals("wx")){
						params.put("unionid",openid);
					}else{						
						params.put("openid",openid);
					}
					params.put("mobile", phone);
					params.put("verifyCode", code);
					params.put("devtype", "ANDROID");
					// Device identifier, Android version and push token go along with the bind
					// request.
					String utdid = UTDevice.getUtdid(getApplicationContext());
					 params.put("devno",utdid);
					 params.put("osVersion",AppApplication.mDEVICEANDROIDVERSION);
					params.put("apns",SearchPF.getInstance().getPushToken());
					// appVersion is the versionName of this app's own installed package.
					PackageManager pm = getPackageManager();
					PackageInfo pi = null;
					try {
						pi = pm.getPackageInfo(getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					params.put("appVersion",pi.versionName);
					// The response is parsed into the fresh LoginResponseData given here, which
					// success casts back.
					HttpDataManager.getInstance().bindMobile(params, new LoginResponseData(), new NetDataResult() {
						
						@Override
						public void success(NetReponseData data, JSONObject object) {
							LoginResponseData newData = (LoginResponseData) data;
							// The user info is saved and the login check runs before the newFlag
							// branch, so both paths start from a stored login.
							newData.saveUserInfo(BindCodeActivity.this);
							AppApplication appApplication=(AppApplication)getApplication();
							com.cs.decoration.util.Util.CheckLoginYMI(BindCodeActivity.this);
							// newFlag 0 ends the flow. It calls exitPayActivity on the application
							// object (BindMobileActivity registered itself there with
							// addPayActivity), shows a toast, calls checkNotice with "login", then
							// finishes. Any other value opens showRegisterDialog instead.
							if(newData.newFlag==0){
								appApplication.exitPayActivity();
								Toast.makeText(BindCodeActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
								String name = "login";
								com.cs.decoration.util.Util.checkNotice(BindCodeActivity.this, name);
								finish();
							}else{
								showRegisterDialog();
							}
						}
						
						@Override
						public void start() {
							
						}
						
						@Override
						public void failed(int statusCode) {
							// Both failure paths only toast: the fixed net_error string for a
							// status failure, the server's mContent for an error reply.
							showErrorContent(getString(R.string.net_error));
						}
						
						@Override
						public void error(String errorCode, NetReponseErrorData errorData) {
							showErrorContent(errorData.mContent);
						}
					});
				}
			}
		} 
	}
	//获取验证码
	private void getCode(){
		// Same empty-phone guard as BindMoblie. The request is tagged usefor "bind".
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(BindCodeActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("mobile", phone);
			params.put("usefor", "bind");
			HttpDataManager.getInstance().getVerifyCode(params , new NetDataResult() {
				
				@Override
				public void success(NetReponseData data, JSONObject object) {
					// The button is disabled only after the server accepts the request, so a
					// failed request leaves it clickable for a retry.
					getCodeTextView.setEnabled(false); //按钮不可用
					new Thread(new RefreshCodeBtnTask()).start(); //启动线程倒计时
					Toast.makeText(BindCodeActivity.this, "短信已发送，请注意查收", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void start() {
					
				}
				
				@Override
				public void failed(int statusCode) {
					showErrorContent(getString(R.string.net_error));
				}
				
				@Override
				public void error(String errorCode, NetReponseErrorData errorData) {
					showErrorContent(errorData.mContent);
				}
			});
		}
	
	}
	/**
	 * Shared toast for the network callbacks of getCode and BindMoblie.
	 */
	private void showErrorContent(String errorText) {
		Toast.makeText(this, errorText, Toast.LENGTH_SHORT).show();
	}
	//注册弹窗
	private void showRegisterDialog() {
		// Both buttons call exitPayActivity, dismiss the dialog and finish. The OK button ("fill
		// later") calls checkNotice with "reg". The cancel button ("fill now") opens
		// UserAllActivity with true instead.
		final CommonDialog dialog=new CommonDialog(this, "提示", 2);
		dialog.show();
		dialog.getContentTv().setText("完善个人资料,尊享个性化服务！");
		dialog.getOkBtn().setText("稍后填");
		dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppApplication appApplication=(AppApplication)getApplication();
				appApplication.exitPayActivity();
				dialog.dismiss();
				String name = "reg";
				com.cs.decoration.util.Util.checkNotice(BindCodeActivity.this, name);
				finish();		
			}
		});
		dialog.getCancelBtn().setText("马上填");
		dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppApplication appApplication=(AppApplication)getApplication();
				appApplication.exitPayActivity();
				dialog.dismiss();
				UserAllActivity.show(BindCodeActivity.this, true);
				finish();		
			}
		});
	}
}
