/*
 * Screen that signs users in by one of three routes. A typed 11-digit phone number goes on to
 * LoginCodeActivity. A WeChat auth request is sent through the WeChat SDK. A QQ login runs through
 * the Tencent SDK. The QQ result comes back via onActivityResult into BaseUiListener, which stores
 * openid, then fetches nickname and avatar before checkBind posts them with device details to the
 * server. The reply either opens BindMobileActivity or saves the user and closes the screen, and
 * every server outcome ends the QQ session.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.LoginResponseData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.ta.utdid2.device.UTDevice;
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

/**
 * QQ login state is kept in fields because the SDK delivers each step in a separate callback.
 */
public class LoginActivity extends TemplateRootActivity {

	private EditText phoneEditText;
	private TextView hintTextView;

	private TextView nextTextView;
	private TextView WebTextView;
	
	private LinearLayout weixinLayout;
	private LinearLayout qqLayout;

	/**
	 * Used both to create the WeChat API object and to register the app with it.
	 */
	private final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * Created lazily on the first QQ click in loginQQ, and later read by BaseUiListener and
	 * logout.
	 */
	private Tencent mTencent;

	/**
	 * These four fields are filled by the QQ callbacks, in order, before checkBind reads them.
	 */
	private QQToken qqToken;
	private String openid;
	private String nickname;
	private String figureurl;


	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_login);
		setMiddleTitle("登录注册");
		AppApplication appApplication = (AppApplication) getApplication();
		appApplication.addPayActivity(this);
		findViews();
	}

	@SuppressLint("NewApi")
	private void findViews() {
		phoneEditText = (EditText) findViewById(R.id.login_phone_et);
		hintTextView = (TextView) findViewById(R.id.tv_hint);
		nextTextView = (TextView) findViewById(R.id.login_submit_tv);
		WebTextView = (TextView) findViewById(R.id.tv_regnier);

		weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin_login);
		qqLayout = (LinearLayout) findViewById(R.id.ll_qq_login);

		phoneEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button turns green only for 11 characters not starting with "12":
				// "13912345678" gives green, "12912345678" or a 10-digit entry gives gray.
				String content = phoneEditText.getEditableText().toString();
				// an 11-digit number not starting with "12" counts as a valid phone number
				if (content.length() == 11 && !content.startsWith("12")) {
					nextTextView.setBackground(getResources().getDrawable(
							R.drawable.btn_login_green));
				} else {
					nextTextView.setBackground(getResources().getDrawable(
							R.drawable.btn_login_gray));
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

		nextTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = phoneEditText.getEditableText().toString();
				// Same test as the text watcher, so the green button matches what a click accepts;
				// a failure only sets the hint text, which nothing here clears.
				if (content.length() == 11 && !content.startsWith("12")) {
					LoginCodeActivity.show(LoginActivity.this, content);
				} else {
					hintTextView.setText("请填写正确的手机号");
				}
			}
		});

		WebTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebDetailActivity.show(LoginActivity.this, "详情",
						"http://m.decorapp.example/userTerms.html");
			}
		});
		weixinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new API instance is created and registered on every click; after sending the
				// request, the WeChat-login flag is set in SearchPF.
				IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this,
						WEIXIN_APP_ID, true);
				api.registerApp(WEIXIN_APP_ID);
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
				SearchPF.getInstance().setIsWxLogin(true);
			}
		});
		
		qqLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loginQQ();
			}
		});
	}

	/**
	 * One listener instance serves both mTencent.login and the forwarded activity results, so both
	 * paths reach the same handler.
	 */
	IUiListener qqLoginListener = new BaseUiListener();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request codes used by the QQ SDK for login and app bar results
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					qqLoginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			try {
				// If "openid" is missing, the exception is only printed and openid keeps its
				// previous value.
				openid = ((JSONObject) response).getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			qqToken = mTencent.getQQToken();
			UserInfo info = new UserInfo(getApplicationContext(), qqToken);
			// A second request for the profile; only its onComplete continues to checkBind, while
			// cancel or error end the flow silently.
			info.getUserInfo(new IUiListener() {

				@Override
				public void onComplete(Object response) {
					JSONObject json = (JSONObject) response;
					nickname = json.optString("nickname", "");
					// optString falls back to an empty string when a key is absent.
					figureurl = json.optString("figureurl_qq_2", "");
					checkBind();
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onError(UiError e) {
				}
			});
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
			Log.d("decorapp", "QQlogin cancelled");
		}
	}

	private void loginQQ() {
		// Created once per activity instance and reused afterwards.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					getApplicationContext());
		}
		// If a session is already valid, no login starts and nothing reaches checkBind from this
		// click.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "get_user_info", qqLoginListener);
		}
	}

	private void showErrorContent(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void logout() {
		// Called after every server outcome, so the next QQ click is not skipped by the
		// isSessionValid check.
		mTencent.logout(this);
	}

	private void checkBind() {
		Util.LogoutYMI(this);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("cate", "qq");
		param.put("openid", openid);
		param.put("nickname", nickname);
		param.put("avatar", figureurl);
		param.put("devType", "ANDROID");
		// The device id comes from UTDevice and is sent with OS, app version and push token.
		String dev = UTDevice.getUtdid(getApplicationContext());
		param.put("devNo", dev);
		param.put("apns", SearchPF.getInstance().getPushToken());
		param.put("osVersion", AppApplication.mDEVICEANDROIDVERSION);

		PackageManager pkManager = getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = pkManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The app version is read from this package's own PackageInfo.
		param.put("appVersion", packageInfo.versionName);
		HttpDataManager.getInstance().checkBind(param,
				new LoginResponseData(), new NetDataResult() {

					@Override
					public void success(NetReponseData result,
							JSONObject reponse) {
						LoginResponseData data = (LoginResponseData) result;
						// An empty phone number in the reply sends the user to bind one, passing
						// "qq", nickname and openid. Otherwise the user info is saved and this
						// screen finishes.
						if (data.mPhoneNum.equals("")) {
							BindMobileActivity.show(LoginActivity.this, "qq",
									nickname, openid);
						} else {
							data.saveUserInfo(LoginActivity.this);
							Toast.makeText(LoginActivity.this, "登录成功",
									Toast.LENGTH_SHORT).show();
							AppApplication appApplication = (AppApplication) getApplication();
							Util.CheckLoginYMI(LoginActivity.this);
							Util.checkNotice(LoginActivity.this, "login");
							finish();
						}
						logout();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int error) {
						// Transport failures show a generic network string; the int code is not
						// shown.
						showErrorContent(getString(R.string.net_error));
						logout();
					}

					@Override
					public void error(String code, NetReponseErrorData error) {
						// Server-reported errors show the message text from the error data.
						showErrorContent(error.mContent);
						logout();
					}
				});
	}
}
