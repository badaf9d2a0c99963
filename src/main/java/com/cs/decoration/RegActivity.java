/*
 * Handles the first registration step: phone number, SMS code, optional invite code and an
 * agreement toggle. getCode asks the server to send an SMS and starts a background countdown; the
 * countdown sends messages to mHandler, which rewrites the button text and re-enables it at the
 * end. checkVerityCode validates the inputs, disables the next button and sends the code for
 * checking. On success it opens RegPerfectActivity with the phone and invite code and finishes; on
 * failure it re-enables the button.
 */
package com.cs.decoration;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.http.HttpDataManager;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册第一步
 * 
 */
public class RegActivity extends TemplateRootActivity {
	private EditText mPhoneET, mCodeET, mInviteET;
	private TextView mGetCodeTv, mNextTv;
	/**
	 * Starts as agreed and sets the checkbox icon; checkVerityCode requires it before
	 * continuing.
	 */
	private boolean isAgree = true;
	private LinearLayout mAgreeLayout;
	private ImageView mAgreeImg;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_reg);
		setMiddleTitle(getString(R.string.reg_label));
		findViews();
	}

	/**
	 * Besides binding views this also wires the listeners. changeAgreeUI runs once here so the
	 * icon matches the initial isAgree value before any tap.
	 */
	private void findViews() {
		mPhoneET = (EditText) findViewById(R.id.login_phone_et);
		mCodeET = (EditText) findViewById(R.id.login_code_et);
		mInviteET = (EditText) findViewById(R.id.invite_code_et);
		mGetCodeTv = (TextView) findViewById(R.id.login_getCode_tv);
		mNextTv = (TextView) findViewById(R.id.login_submit_tv);
		mAgreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
		mAgreeImg = (ImageView) findViewById(R.id.agree_name_img);

		mGetCodeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCode();
			}
		});

		mNextTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkVerityCode();
			}
		});
		changeAgreeUI(isAgree);
		mAgreeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the flag and then redraws the icon from the new value.
				isAgree = !isAgree;
				changeAgreeUI(isAgree);
			}
		});

	}

	/**
	 * Checks run in order: phone, then code, then agreement. The invite code is optional and is
	 * sent even when empty.
	 */
	private void checkVerityCode() {
		final String phone = mPhoneET.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		String code = mCodeET.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!isAgree) {
			Toast.makeText(this, "请先同意用户协议", Toast.LENGTH_SHORT).show();
			return;
		}

		final String inviteCode = mInviteET.getText().toString().trim();
		// Disabling stops a second submission while the request is pending. Both failure callbacks
		// re-enable it; success does not, because the activity finishes.
		mNextTv.setEnabled(false);

		final ProgressDialog dialog = ProgressDialog.show(this, "提示",
				"正在验证短信码");
		dialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", phone);
		params.put("verifyCode", code);
		params.put("inviteCode", inviteCode);

		HttpDataManager.getInstance().checkVerifyCode(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						dialog.dismiss();
						showCheckContent("验证成功");

						// can reg next
						RegPerfectActivity.show(RegActivity.this, phone,
								inviteCode);
						RegActivity.this.finish();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						dialog.dismiss();
						showCheckContent(getString(R.string.net_error));
						mNextTv.setEnabled(true);
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						dialog.dismiss();
						showCheckContent(data.mContent);
						mNextTv.setEnabled(true);
					}
				});
	}

	private void showCheckContent(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	private void changeAgreeUI(boolean isAgree) {
		if (isAgree) {
			mAgreeImg.setImageResource(R.drawable.login_remember_checked);
		} else {
			mAgreeImg.setImageResource(R.drawable.login_remember_check);
		}
	}

	/**
	 * Only emptiness of the phone is checked here, not its length. The countdown starts right
	 * after the request is issued, whatever its result, so the button stays disabled for the full
	 * countdown even if sending fails.
	 */
	private void getCode() {
		String phone = mPhoneET.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}

		// send code to the phone..and show the dialog ...
		final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在发送短信码");
		dialog.show();
		mGetCodeTv.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", phone);
		HttpDataManager.getInstance().getVerifyCode(params,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						Toast.makeText(RegActivity.this, "短信已发送，请注意查收",
								Toast.LENGTH_SHORT).show();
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
					public void error(String status, NetReponseErrorData data) {
						showErrorContent(data.mContent);
						dialog.dismiss();
					}
				});
		new Thread(new RefreshCodeBtnTask()).start();
	}

	private void showErrorContent(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * refresh code btn content
	 * 
	 */
	class RefreshCodeBtnTask implements Runnable {

		/**
		 * Counts down from 60, decrementing before each send: the first tick carries 59 and the
		 * last carries 0, one second apart, and then the finish message follows.
		 */
		@Override
		public void run() {
			int count = 60;
			while (count > 0) {
				count--;
				Message countMsg = new Message();
				// what 0 means a tick with the remaining seconds in arg1; what 1 means finished.
				// These codes must match the switch in mHandler.
				countMsg.what = 0;
				countMsg.arg1 = count;
				mHandler.sendMessage(countMsg);
				try {
					// An interruption is only printed, so the loop keeps running and that tick may
					// be shorter.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Message doneMsg = new Message();
			doneMsg.what = 1;
			mHandler.sendMessage(doneMsg);
		}

	}

	/**
	 * The countdown thread never touches views itself; it only sends messages here, and this
	 * handler updates mGetCodeTv.
	 */
	Handler mHandler = new Util.BaseHandler(null) {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int time = msg.arg1;
				// For example, arg1 59 shows "获取验证码(59)".
				mGetCodeTv.setText("获取验证码(" + time + ")");
				break;
			case 1:
				// This is the only place the get-code button is re-enabled; the SMS request
				// callbacks leave it disabled.
				mGetCodeTv.setEnabled(true);
				mGetCodeTv.setText("获取验证码");
				break;
			default:
				break;
			}
		};
	};
}
