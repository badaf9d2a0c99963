/*
 * Registers a new user by mobile number and SMS verification code, then offers to go on to the
 * profile. getCode asks the server for a code. On success it disables its button and starts a
 * worker thread that counts down sixty seconds, posting each tick to mHandler, which alone updates
 * the button. register sends the phone, the code and device details. On success it saves the
 * returned user info and shows a dialog: one button closes this screen after the home-action
 * broadcast, the other opens UserAllActivity.
 */
package com.cs.decoration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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
import com.talmevan.common.util.ManifestMetaDataUtil;
import com.talmevan.common.util.Util;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends TemplateRootActivity {
	private EditText phoneEditText, codeEditText;
	private TextView getCodeTextView, sumbitTextView, regnierTextView;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_register);
		setMiddleTitle("注册");
		findViews();
	}

	private void findViews() {
		phoneEditText = (EditText) findViewById(R.id.login_phone_et);
		codeEditText = (EditText) findViewById(R.id.login_code_et);
		getCodeTextView = (TextView) findViewById(R.id.login_getCode_tv);
		sumbitTextView = (TextView) findViewById(R.id.login_submit_tv);
		regnierTextView = (TextView) findViewById(R.id.tv_regnier);
		getCodeTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		sumbitTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				register();
			}
		});

		regnierTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WebDetailActivity.show(RegisterActivity.this, "详情", "http://m.decor-app.example/userTerms.html");
			}
		});
	}

	private void register() {
		final String phone = phoneEditText.getText().toString().trim();
		// Only emptiness is checked here; the number format and the code itself are left to the
		// server.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		String code = codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在注册");
		dialog.show();
		// Submit stays disabled after a success, since the dialog that follows leads away; only
		// failed and error re-enable it.
		sumbitTextView.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", phone);
		params.put("verifyCode", code);
		params.put("wishRoleId", "0");
		// These device fields match those RegPerfectActivity sends: a platform tag, the UTDevice
		// id, the OS and app versions and the push token.
		params.put("devtype", "ANDROID");
		String utdid = UTDevice.getUtdid(getApplicationContext());
		params.put("devno", utdid);
		params.put("osVersion", AppApplication.mDEVICEANDROIDVERSION);
		params.put("appversion", ManifestMetaDataUtil.getVersionName(this));
		params.put("apnsToken", SearchPF.getInstance().getPushToken());
		HttpDataManager.getInstance().registerUser(params, new LoginResponseData(), new NetDataResult() {

			@Override
			public void success(NetReponseData mNetReponseData, JSONObject jsonObject) {
				LoginResponseData data = (LoginResponseData) mNetReponseData;
				data.saveUserInfo(RegisterActivity.this);
				dialog.dismiss();
				// Shows the server's respMsg when the response carries one, otherwise the default
				// success text.
				com.cs.decoration.util.Util.showToast(RegisterActivity.this,
						jsonObject.optString("respMsg", "注册成功"));
				showRegisterDialog();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				dialog.dismiss();
				showContent(getString(R.string.net_error));
				sumbitTextView.setEnabled(true);
			}

			@Override
			public void error(String status, NetReponseErrorData mReponseErrorData) {
				dialog.dismiss();
				showContent(mReponseErrorData.mContent);
				sumbitTextView.setEnabled(true);
			}

		});
	}

	private void showRegisterDialog() {
		final CommonDialog dialog = new CommonDialog(this, "提示", 2);
		dialog.show();
		dialog.getContentTv().setText("为了让其他人更好的认识你，请完善下个人资料吧！");
		// The ok button is relabelled "later" and closes the screen after the home-action
		// broadcast. The cancel button gets the go-ahead label and opens UserAllActivity without
		// finishing this one.
		dialog.getOkBtn().setText("稍后");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent bointent = new Intent("jason.broadcast.homeaction");
				sendBroadcast(bointent);
				finish();
			}
		});
		dialog.getCancelBtn().setText("好");
		dialog.getCancelBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				UserAllActivity.show(RegisterActivity.this, true);
			}
		});
	}

	private void showContent(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	private void getCode() {
		String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在发送短信码");
		dialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", phone);
		params.put("usefor", "register");
		HttpDataManager.getInstance().getVerifyCode(params, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				// Disabling before the thread starts stops a second request during the countdown.
				// Failed and error leave the button enabled, so the user can retry at once.
				getCodeTextView.setEnabled(false);
				new Thread(new RefreshCodeBtnTask()).start();
				Toast.makeText(RegisterActivity.this, "短信已发送，请注意查收", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				showErrorContent(getString(R.string.net_error));
				dialog.dismiss();
			}

			@Override
			public void error(String status, NetReponseErrorData mReponseErrorData) {
				showErrorContent(mReponseErrorData.mContent);
				dialog.dismiss();
			}
		});
	}

	/**
	 * The worker thread only posts messages, and the label text and enabled state change here.
	 * what 0 carries the seconds left in arg1, what 1 restores the button, and any other value is
	 * ignored.
	 */
	Handler mHandler = new Util.BaseHandler(null) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int time = msg.arg1;
				getCodeTextView.setText("获取验证码(" + time + ")");
				break;
			case 1:
				getCodeTextView.setEnabled(true);
				getCodeTextView.setText("获取验证码");
				break;
			default:
				break;
			}
		}
	};

	class RefreshCodeBtnTask implements Runnable {

		@Override
		public void run() {
			// count is decremented before each send, so the sixty ticks carry 59 down to 0 about a
			// second apart. After the tick with 0 and one more sleep, what 1 resets the button,
			// roughly sixty seconds after the code was sent.
			int count = 60;
			while (count > 0) {
				count--;
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = count;
				mHandler.sendMessage(msg);
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					// An interrupt only cuts that one sleep short; the loop keeps counting down.
					e.printStackTrace();
				}
			}
			Message msg2 = new Message();
			msg2.what = 1;
			mHandler.sendMessage(msg2);
		}
	}

	private void showErrorContent(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
}
