/*
 * Drives the second step of phone login: it takes the phone number passed in by show(), requests
 * an SMS code as soon as it opens, and submits the typed 4-digit code to log in or register. A
 * background countdown thread posts ticks to mHandler, which alone updates the resend button until
 * it is enabled again. The screen also offers WeChat and QQ sign-in. On the QQ path the SDK
 * callbacks fill openid, nickname and figureurl, and then checkBind sends them to the server.
 * Every server call reports back through a NetDataResult whose failed and error branches show a
 * toast.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Util;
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

public class LoginCodeActivity extends TemplateRootActivity {

    /**
     * Set once by initView from the launching intent. The hint text, getCode and login all read
     * it, and an empty or null value makes getCode and login show the phone prompt without sending
     * anything.
     */
    private String phone;

    private TextView hintTextView,getCodeTextView,nextTextView,webTextView;
    private EditText codeEditText;
    private LinearLayout weixinLayout,qqLayout;
    private LinearLayout phoneLinearLayout,codeLinearLayout;

    private static final String EXTRA_PHONE = "phone";

    /**
     * Starts this screen with the number stored under EXTRA_PHONE, which initView reads back.
     */
    public static void show(Context context,String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHONE,phone);
        IntentUtil.redirect(context, LoginCodeActivity.class, false, bundle);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_login);
        setMiddleTitle("登录注册");

        // The order matters: initView must fill phone before findViews builds the hint from it,
        // and getCode comes last because its success callback disables getCodeTextView, which
        // findViews assigns.
        initView();
        findViews();
        getCode();
    }

    private void initView() {
        phone = getIntent().getStringExtra(EXTRA_PHONE);
    }

    @SuppressLint("NewApi")
    private void findViews() {
        codeEditText = (EditText) findViewById(R.id.login_code_et);
        getCodeTextView = (TextView) findViewById(R.id.login_getCode_tv);
        nextTextView = (TextView) findViewById(R.id.login_submit_tv);
        webTextView = (TextView) findViewById(R.id.tv_regnier);

        hintTextView = (TextView) findViewById(R.id.tv_hint);

        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin_login);
        qqLayout = (LinearLayout) findViewById(R.id.ll_qq_login);
        phoneLinearLayout = (LinearLayout) findViewById(R.id.ll_login_phone);
        codeLinearLayout = (LinearLayout) findViewById(R.id.ll_login_code);

        hintTextView.setText("已发送4位数验证码到"+phone+",请填写在上边。");

        // The layout holds both a phone-entry section and a code-entry section; here only the code
        // section is shown.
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
                WebDetailActivity.show(LoginCodeActivity.this,"详情","http://m.decor-site.example/userTerms.html");
            }
        });

        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds and sends a WeChat auth request with the user-info scope. This class
                // handles no reply to it, and its only trace is the WX-login flag stored in
                // SearchPF.
                IWXAPI api = WXAPIFactory.createWXAPI(LoginCodeActivity.this,
                        WEIXIN_APP_ID, true);
                api.registerApp(WEIXIN_APP_ID);
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                SearchPF.getInstance().setIsWxLogin(true);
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button's look follows the length: "123" or "12345" gives gray and
                // "1234" gives green. The button stays clickable either way, so login repeats the
                // check on the trimmed text.
                String code = codeEditText.getEditableText().toString();
                if (code.length() == 4){
                    nextTextView.setBackground(getResources().getDrawable(R.drawable.btn_login_green));
                } else {
                    nextTextView.setBackground(getResources().getDrawable(R.drawable.btn_login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**微信相关**/
    private final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    /**QQ相关**/
    private Tencent mTencent;

    /**
     * Passes those request codes to the Tencent SDK together with qqLoginListener, so the result
     * of a QQ login reaches BaseUiListener. Every result still goes on to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login / app bar request codes
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The Tencent instance is made once and reused. A login starts only when there is no valid
     * session, so while one is valid a click does nothing. logout runs after each bind check,
     * which clears the session for the next attempt.
     */
    private void loginQQ() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "get_user_info", qqLoginListener);
        }
    }

    /**
     * Filled by the QQ callbacks and read by checkBind; they keep their values from earlier
     * attempts until they are overwritten.
     */
    private String openid;
    private QQToken qqToken;
    private String nickname,figureurl;

    IUiListener qqLoginListener = new BaseUiListener();

    /**
     * Handles the two-step QQ flow. The login response gives the openid, and the token then
     * fetches the profile, whose completion triggers checkBind. An error or cancel in either step
     * does nothing more, so checkBind is not called.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            try {
                // If the key is missing, the exception is printed and openid keeps its previous
                // value, which is null on the first attempt; the flow still goes on to fetch the
                // profile.
                openid = ((JSONObject)response).getString("openid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            qqToken = mTencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    JSONObject json = (JSONObject) response;
                    // Missing nickname or avatar fields become empty strings, so checkBind never
                    // sends null for them from this path.
                    nickname = json.optString("nickname","");
                    figureurl = json.optString("figureurl_qq_2","");
                    checkBind();
                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {
                }
            });
        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {
            Log.d("appdebug","QQlogin cancelled");
        }
    }

    /**
     * Checks run in order: phone present, code not empty, then a trimmed code of exactly 4
     * characters. The first check that fails shows its toast and no request is sent.
     */
    private void login() {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(LoginCodeActivity.this, "请输入手机号码",
                    Toast.LENGTH_SHORT).show();
        } else {
            String code = codeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(LoginCodeActivity.this, "请输入短信验证码",
                        Toast.LENGTH_SHORT).show();
            } else if (code.length() != 4) {
                Toast.makeText(LoginCodeActivity.this, "请输入正确的验证码",
                        Toast.LENGTH_SHORT).show();
            } else {
                // LogoutYMI runs before the request is built, and CheckLoginYMI runs only after a
                // successful response.
                com.cs.decoration.util.Util.LogoutYMI(LoginCodeActivity.this);
                HashMap<String,String> params = new HashMap<>();
                params.put("mobile",phone);
                params.put("verifyCode",code);
                params.put("devtype","ANDROID");
                String utdid = UTDevice.getUtdid(getApplicationContext());
                params.put("devno", utdid);
                params.put("osVersion",AppApplication.mDEVICEANDROIDVERSION);
                PackageManager manager = getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    // If the package lookup fails, the appversion key is simply left out of the
                    // request.
                    params.put("appversion",""+info.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                params.put("apnsToken",SearchPF.getInstance().getPushToken());
                // The user data is saved before branching. A newFlag of 0 means an existing
                // account: pay screens are closed, a home broadcast is sent and the screen
                // finishes. Any other value shows the registration dialog, and the screen stays
                // open until a dialog button is pressed.
                HttpDataManager.getInstance().login(params, new LoginResponseData(), new NetDataResult() {
                    @Override
                    public void success(NetReponseData data, JSONObject response) {
                        LoginResponseData newData = (LoginResponseData)data;
                        //登录注册信息处理
                        //缓存data信息
                        newData.saveUserInfo(LoginCodeActivity.this);
                        AppApplication appApplication = (AppApplication)getApplication();
                        com.cs.decoration.util.Util.CheckLoginYMI(LoginCodeActivity.this);
                        if (newData.newFlag == 0) {
                            appApplication.exitPayActivity();
                            Toast.makeText(LoginCodeActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                            Intent bointent = new Intent("jason.broadcast.homeaction");
                            sendBroadcast(bointent);
                            com.cs.decoration.util.Util.checkNotice(LoginCodeActivity.this,"login");
                            finish();
                        } else {
                            showRegisterDialog();
                        }
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int errorCode) {
                        // failed means the request itself failed, so a generic network message is
                        // shown; error carries the server's own message in mContent.
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void error(String contentCode, NetReponseErrorData data) {
                        showToast(data.mContent);
                    }
                });
            }
        }
    }

    /**
     * Runs on its own thread and posts ticks to mHandler, so the text changes happen on the
     * handler's thread. time is decremented before each post, so the 60 ticks carry 59 down to 0,
     * one second apart, and then a final what=1 message re-enables the button. An interrupt is
     * only printed, and the loop goes on.
     */
    class RefreshCodeBtnTask implements Runnable {
        @Override
        public void run() {
            int time = 60;
            while (time > 0) {
                --time;
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = time;
                mHandler.sendMessage(msg);
                try {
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
     * what=0 shows the seconds left from arg1, and what=1 ends the countdown. Any other value is
     * ignored.
     */
    Handler mHandler = new Util.BaseHandler(null) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    int time = msg.arg1;
                    getCodeTextView.setText("重新发送(" + time + ")");
                    break;
                }
                case 1: {
                    getCodeTextView.setEnabled(true);
                    getCodeTextView.setText("重新发送");
                    break;
                }
            }
        }
    };

    /**
     * Called on creation and by the resend button, with the usage value "bind". The button is
     * disabled only after the server confirms the send, and it stays disabled until the countdown
     * thread started here posts its final message, so normally only one countdown runs at a time.
     */
    private void getCode() {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(LoginCodeActivity.this, "请输入手机号码",
                    Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String,String> params = new HashMap<>();
            params.put("mobile",phone);
            params.put("usefor","bind");
            HttpDataManager.getInstance().getVerifyCode(params, new NetDataResult() {
                @Override
                public void success(NetReponseData data, JSONObject response) {
                    getCodeTextView.setEnabled(false);
                    new Thread(new RefreshCodeBtnTask()).start();
                    Toast.makeText(LoginCodeActivity.this, "短信已发送，请注意查收",
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void start() {

                }

                @Override
                public void failed(int errorCode) {
                    showToast(getString(R.string.net_error));
                }

                @Override
                public void error(String contentCode, NetReponseErrorData data) {
                    showToast(data.mContent);
                }
            });
        }
    }

    private void showToast(String content) {
        Toast.makeText(LoginCodeActivity.this, content,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses mTencent as created by loginQQ; checkBind calls this after every outcome so that each
     * QQ attempt starts from an invalid session.
     */
    public void logout() {
        mTencent.logout(this);
    }

    /** qq检测绑定 **/
    private void checkBind() {
        // Uses different key names from login (devType, devNo, apns, appVersion) and adds the QQ
        // identity fields gathered by BaseUiListener.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cate","qq");
        params.put("openid",openid);
        params.put("nickname",nickname);
        params.put("avatar",figureurl);
        params.put("devType","ANDROID");
        String utdid = UTDevice.getUtdid(getApplicationContext());
        params.put("devNo",utdid);
        params.put("apns",SearchPF.getInstance().getPushToken());
        params.put("osVersion",AppApplication.mDEVICEANDROIDVERSION);
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("appVersion",info.versionName);

        HttpDataManager.getInstance().checkBind(params, new LoginResponseData(), new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject response) {
                // An empty phone number in the reply means the QQ account has no phone bound yet,
                // so the user is sent to bind one. Otherwise the user is logged in here, and
                // unlike the phone path this screen is not finished.
                LoginResponseData newData = (LoginResponseData)data;
                if (newData.mPhoneNum.equals("")) {
                    BindMobileActivity.show(LoginCodeActivity.this,"qq",nickname,openid);
                } else {
                    newData.saveUserInfo(LoginCodeActivity.this);
                    Toast.makeText(LoginCodeActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                    com.cs.decoration.util.Util.checkNotice(LoginCodeActivity.this,"login");
                    AppApplication appApplication = (AppApplication)getApplication();
                    appApplication.exitPayActivity();
                }
                // Runs in the success, failed and error branches alike, so the QQ session is
                // always ended after the check.
                logout();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int errorCode) {
                showToast(getString(R.string.net_error));
                logout();
            }

            @Override
            public void error(String contentCode, NetReponseErrorData data) {
                showToast(data.mContent);
                logout();
            }
        });
    }

    /**
     * Both buttons close the pay screens, dismiss the dialog and finish this screen. The "later"
     * button only runs the "reg" notice check, while the "now" button opens UserAllActivity to
     * fill in the profile.
     */
    private void showRegisterDialog() {
        final CommonDialog dialog = new CommonDialog(this,"提示",2);
        dialog.show();
        dialog.getContentTv().setText("完善个人资料,尊享个性化服务！");
        dialog.getOkBtn().setText("稍后填");
        dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppApplication appApplication = (AppApplication)getApplication();
                appApplication.exitPayActivity();
                dialog.dismiss();
                com.cs.decoration.util.Util.checkNotice(LoginCodeActivity.this,"reg");
                finish();
            }
        });
        dialog.getCancelBtn().setText("马上填");
        dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppApplication appApplication = (AppApplication)getApplication();
                appApplication.exitPayActivity();
                dialog.dismiss();
                UserAllActivity.show(LoginCodeActivity.this,true);
                finish();
            }
        });
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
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
}
