/*
 * Shows a three-party agreement for party A (the owner), party B (a designer or a project manager,
 * chosen by fromrole) and the platform, with the contract page loaded in a WebView. role chooses
 * the mode. With role 0 the user confirms a request, sending sid and roleid through agreedSign.
 * With any other role the user starts a request, sending ownerid through sendSign. One fetch fills
 * every field and stores the ids used to open party B's profile. signstatus then decides which
 * fields stay editable and whether the submit button is shown.
 */
package com.cs.decoration.owner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.SignLaunchData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 三方协议界面
 */

@SuppressLint("NewApi")
public class PaySignActivity extends RootActivity {

    private ImageView backImageView;

    private TextView rightTextView;
    private ScrollView scrollView;
    private TextView roleTextView;
    private TextView hintTextView;
    private TextView roleNameTextView;
    private EditText owerNameEditText;
    private EditText owerCardEditText;
    private EditText owerPhoneEditText;

    private EditText secondNameEditText;
    private EditText secondCardEditText;
    private EditText secondPhoneEditText;

    private EditText thirdNameEditText;
    private EditText thirdCardEditText;
    private EditText thirdPhoneEditText;

    private WebView webView;

    /**
     * 0 means confirm mode and any other value means initiate mode; it also selects the request
     * variant that getSignLaunch receives.
     */
    private int role;
    /**
     * Only -1, 1 and 0 get special handling in initDeposit; any other value leaves the layout's
     * default visibility and editability apart from the role-wide locks.
     */
    private int signstatus;
    private int ownerid;
    /**
     * Filled from the "formrole" extra. 1 selects the designer fields and contract and 2 the
     * project-manager ones; any other value leaves party B and the WebView empty.
     */
    private int fromrole;

    /**
     * Both ids stay 0 until the fetch succeeds, so tapping party B's name before the data arrives
     * passes 0 to the profile screen.
     */
    private int designid;
    private int projectid;


    /**
     * The formrole parameter is stored under the key "formrole", which initData reads into
     * fromrole.
     */
    public static void show(Context context, int role, int signstatus, int formrole, int ownerid) {
        Bundle bundle = new Bundle();
        bundle.putInt("role", role);
        bundle.putInt("signstatus", signstatus);
        bundle.putInt("formrole", formrole);
        bundle.putInt("ownerid", ownerid);
        IntentUtil.redirect(context, PaySignActivity.class, false, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_sign);

        // initData must run before initViews because the request parameters and branches depend on
        // role, fromrole and ownerid.
        initData();
        findViews();
        initViews();
        addListeners();

    }

    private void initData() {
        role = getIntent().getIntExtra("role", 0);
        signstatus = getIntent().getIntExtra("signstatus", 0);
        fromrole = getIntent().getIntExtra("formrole", 0);
        ownerid = getIntent().getIntExtra("ownerid", 0);

    }

    private void findViews() {
        backImageView = (ImageView) findViewById(R.id.btn_back);
        rightTextView = (TextView) findViewById(R.id.btn_right_tv);
        scrollView = (ScrollView) findViewById(R.id.sv_info);
        roleTextView = (TextView) findViewById(R.id.tv_sign_role);
        roleNameTextView = (TextView) findViewById(R.id.tv_sign_name);
        hintTextView = (TextView) findViewById(R.id.tv_sign_hint);
        owerNameEditText = (EditText) findViewById(R.id.et_owner_name);
        secondNameEditText = (EditText) findViewById(R.id.et_second_name);
        thirdNameEditText = (EditText) findViewById(R.id.et_third_name);
        owerCardEditText = (EditText) findViewById(R.id.et_owner_idcard);
        secondCardEditText = (EditText) findViewById(R.id.et_second_idcard);
        thirdCardEditText = (EditText) findViewById(R.id.et_third_idcard);
        owerPhoneEditText = (EditText) findViewById(R.id.et_owner_phone);
        secondPhoneEditText = (EditText) findViewById(R.id.et_second_phone);
        thirdPhoneEditText = (EditText) findViewById(R.id.et_third_phone);
        webView = (WebView) findViewById(R.id.web_agreement_info);

    }

    private void initViews() {
        // JavaScript is enabled so the contract page loaded later can run its scripts, and UTF-8
        // is the fallback when the page declares no encoding.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);

        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        // In confirm mode the party id goes as sid together with roleid; in initiate mode it goes
        // as ownerid alone.
        if (role == 0) {
            indata.put("sid", ownerid + "");
            indata.put("roleid", fromrole + "");
        } else {
            indata.put("ownerid", ownerid + "");
        }

        final SignLaunchData outData = new SignLaunchData();

        HttpDataManager.getInstance().getSignLaunch(indata, outData, role, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                SignLaunchData signLaunchData = (SignLaunchData) data;
                owerNameEditText.setText(signLaunchData.ownerName);
                owerCardEditText.setText(signLaunchData.ownerIdno);
                owerPhoneEditText.setText(signLaunchData.ownerPhone);

                designid = signLaunchData.designInviteUid;
                projectid = signLaunchData.projectInviteUid;

                // initDeposit runs after party A's fields are filled but before party B's. So in
                // confirm mode with status 1 the owner phone it sets replaces the fetched one. In
                // initiate mode the stored phone it puts in party B's phone field is overwritten
                // when fromrole is 1 or 2.
                initDeposit(signLaunchData);

                if(fromrole == 1) {
                    roleNameTextView.setText(signLaunchData.designInviteName);
                    secondCardEditText.setText(signLaunchData.designerIdno);
                    secondNameEditText.setText(signLaunchData.designerName);
                    secondPhoneEditText.setText(signLaunchData.designerPhone);
                    webView.loadUrl(signLaunchData.designContractUrl);
                }
                if(fromrole == 2) {
                    roleNameTextView.setText(signLaunchData.projectInviteName);
                    secondCardEditText.setText(signLaunchData.pmIdno);
                    secondNameEditText.setText(signLaunchData.pmName);
                    secondPhoneEditText.setText(signLaunchData.pmPhone);
                    webView.loadUrl(signLaunchData.projectContractUrl);
                }

                // The platform's contact person is written into the third party's phone field.
                thirdNameEditText.setText(signLaunchData.platformName);
                thirdCardEditText.setText(signLaunchData.platformIdno);
                thirdPhoneEditText.setText(signLaunchData.platformPerson);
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int errCode) {
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String requestMethod, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }
        });

    }

    private void initDeposit(SignLaunchData signLaunchData) {
        // In confirm mode party B's fields are always locked; only party A's fields can be
        // editable.
        if (role == 0) {
            // Status -1: the button is hidden and party A's fields are locked, so the agreement
            // can only be read.
            if (signstatus == -1) {
                rightTextView.setVisibility(View.GONE);
                hintTextView.setText("您尚未签署《三方协议》，协议内容如下:");
                owerNameEditText.setEnabled(false);
                owerCardEditText.setEnabled(false);
                owerPhoneEditText.setEnabled(false);

            }
            // Status 1: party A's fields stay editable, the phone is prefilled from the stored
            // user phone, and the submit button stays visible for agreedSign.
            if (signstatus == 1) {
                if(fromrole == 1){
                    roleTextView.setText("设计师");
                }
                if (fromrole == 2) {
                    roleTextView.setText("工长");
                }

                hintTextView.setText("正在等待您签约，填写甲方相关信息完成签约。");
                owerPhoneEditText.setText(SearchPF.getInstance().getPhoneNum());
            }
            // Status 0: the agreement is already signed, so the button and party B's name link are
            // hidden and party A's fields are locked.
            if (signstatus == 0) {
                rightTextView.setVisibility(View.GONE);
                roleNameTextView.setVisibility(View.GONE);
                if(fromrole == 1){
                    hintTextView.setText("您已签署《三方协议》,协议内容如下：");
                }
                if (fromrole == 2) {
                    hintTextView.setText("您已签署《三方协议》,协议内容如下：");
                }

                owerNameEditText.setEnabled(false);
                owerCardEditText.setEnabled(false);
                owerPhoneEditText.setEnabled(false);
            }
            secondNameEditText.setEnabled(false);
            secondCardEditText.setEnabled(false);
            secondPhoneEditText.setEnabled(false);
        } else {
            // In initiate mode party A's fields are always locked. Party B's fields are editable
            // unless the status is 0, which also hides the button.
            hintTextView.setText("在乙方信息中填写个人信息后发起签约请求。");
            owerNameEditText.setEnabled(false);
            owerCardEditText.setEnabled(false);
            owerPhoneEditText.setEnabled(false);
            secondPhoneEditText.setText(SearchPF.getInstance().getPhoneNum());
            if (signstatus == 0) {
                rightTextView.setVisibility(View.GONE);
                secondNameEditText.setEnabled(false);
                secondCardEditText.setEnabled(false);
                secondPhoneEditText.setEnabled(false);
                if(fromrole == 1){
                    hintTextView.setText("您已签署《三方协议》,协议内容如下：");
                }
                if (fromrole == 2) {
                    hintTextView.setText("您已签署《三方协议》,协议内容如下：");
                }
            }
        }
    }

    private void addListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves the back button, the submit text and party B's name, and it
                // tells them apart by view id.
                switch (v.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.btn_right_tv:

                        requestSign();

                        break;
                    case R.id.tv_sign_name:
                        // Any fromrole other than 1 opens the project-manager profile, with the
                        // name text shown on screen as the title.
                        if(fromrole == 1) {
                            DesignerDetailActivity.show(PaySignActivity.this, designid, roleNameTextView.getText().toString());
                        } else {
                            PMDetailActivity.show(PaySignActivity.this, projectid, roleNameTextView.getText().toString());
                        }
                        break;
                }
            }
        };

        backImageView.setOnClickListener(onClickListener);
        rightTextView.setOnClickListener(onClickListener);
        roleNameTextView.setOnClickListener(onClickListener);
    }

    /**
     * role alone picks the action: 0 confirms through agreedSign and any other value initiates
     * through sendSign.
     */
    private void requestSign() {
        if (role == 0) {
            agreedSign();
        } else {
            sendSign();
        }

    }

    @SuppressLint("NewApi")
    private void agreedSign() {
        // Checks run in order and stop at the first failure with a toast: empty name, empty id
        // card, empty phone, phone length, id length, then the position of any x or X.
        String owerName = owerNameEditText.getText().toString().trim();

        if (owerName.isEmpty()) {
            showToast("甲方不能为空");
            return;
        }

        String owerCard = owerCardEditText.getText().toString().trim();

        if (owerCard.isEmpty()) {
            showToast("身份证不能为空");
            return;
        }

        String owerPhone = owerPhoneEditText.getText().toString().trim();

        if (owerPhone.isEmpty()) {
            showToast("手机号不能为空");
            return;
        }

        // Only the length is checked: any 11 characters pass, digits or not.
        if (owerPhone.length() != 11) {
            showToast("手机号码有误");
            return;
        }

        if (owerCard.length() != 18) {
            showToast("身份证号码错误");
            return;
        }

        // This is decided by the first lowercase and first uppercase match. "11010119900101123X"
        // passes because indexOf("X") is 17, while "1101x..." fails because indexOf("x") is 4 and
        // indexOf("X") is -1.
        if (owerCard.contains("x") || owerCard.contains("X")) {
            if (!(owerCard.indexOf("x") == 17 || owerCard.indexOf("X") == 17)) {
                showToast("身份证号码错误");
                return;
            }
        }

        // The confirmation carries the same sid and roleid used to load the screen, plus party A's
        // entered name, id number and phone.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("sid", ownerid + "");
        indata.put("roleid", fromrole + "");
        indata.put("lawname", owerName);
        indata.put("idno", owerCard);
        indata.put("phone", owerPhone);

        HttpDataManager.getInstance().agreeSignLaunch(indata, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                // On success the screen closes, and nothing here tells the screen that opened it
                // to reload.
                showToast("签约成功");
                finish();
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int errCode) {
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String requestMethod, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }
        });

    }

    private void sendSign() {
        // The same validation chain as agreedSign, applied to party B's fields.
        String secondName = secondNameEditText.getText().toString().trim();

        if (secondName.isEmpty()) {
            showToast("乙方不能为空");
            return;
        }

        String secondCard = secondCardEditText.getText().toString().trim();

        if (secondCard.isEmpty()) {
            showToast("身份证不能为空");
            return;
        }

        String secondPhone = secondPhoneEditText.getText().toString().trim();

        if (secondPhone.isEmpty()) {
            showToast("手机号不能为空");
            return;
        }

        if (secondPhone.length() != 11) {
            showToast("手机号码有误");
            return;
        }

        if (secondCard.length() != 18) {
            showToast("身份证号码错误");
            return;
        }

        if (secondCard.contains("x") || secondCard.contains("X")) {
            if (!(secondCard.indexOf("x") == 17 || secondCard.indexOf("X") == 17)) {
                showToast("身份证号码错误");
                return;
            }
        }

        // The initiation request identifies the counterpart only by ownerid and sends no roleid.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("ownerid", ownerid + "");
        indata.put("lawname", secondName);
        indata.put("idno", secondCard);
        indata.put("phone", secondPhone);

        HttpDataManager.getInstance().sendSignLaunch(indata, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                // The toast says the other party will be notified, and then the screen closes.
                showToast("发起签约成功，我们将尽快通知对方，请等待");
                finish();
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int errCode) {
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String requestMethod, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }
        });

    }

    /**
     * Short toast used for every validation message and every network result on this screen.
     */
    private void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
