/*
 * Lets the signed-in user view and set the invite code they joined with. onCreate binds the views,
 * wires back and save, then fetches the profile to prefill the field. save() posts the trimmed
 * code with the stored user id and closes the screen on success.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Function : 用户邀请码界面
 */
public class UserInviteActivity extends RootFragmentActivity {

    private ImageView backImageView;
    private TextView saveTextView;
    private EditText inviteEditText;


    /**
     * Static entry point that opens this screen through IntentUtil.redirect.
     */
    public static void show(Context context) {
        IntentUtil.redirect(context, UserInviteActivity.class, false, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_invite);

        // Listeners are attached before the fetch. A late profile response calls setText and
        // replaces whatever the user has typed.
        findViews();
        addListeners();
        initData();

    }

    private void findViews() {
        backImageView = (ImageView) findViewById(R.id.btn_back);
        saveTextView = (TextView) findViewById(R.id.tv_save);
        inviteEditText = (EditText) findViewById(R.id.et_user_invite);
    }

    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.tv_save:
                        save();
                        break;
                }
            }
        };

        backImageView.setOnClickListener(vo);
        saveTextView.setOnClickListener(vo);
    }

    private void save() {
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from SearchPF and is sent as a string.
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        String invite = inviteEditText.getText().toString().trim();
        // An empty or whitespace-only code is rejected locally, and no request is sent.
        if (invite.isEmpty()) {
            showToast("邀请码不能为空");
            return;
        } else {
            params.put("invitecode", invite);
        }

        HttpDataManager.getInstance().changeInvitecode(params, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject result) {
                showToast("保存成功");
                finish();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {

                // Transport failure and server error show the same invalid-code message, so the
                // toast does not tell the two apart.
                showToast("无效的邀请码,请核对后重填");
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {

                showToast("无效的邀请码,请核对后重填");
            }
        });
    }

    private void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", SearchPF.getInstance().getUserID());
        UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
        userSelfInfoData.setKey("myself");

        HttpDataManager.getInstance().getUserSelfInfo(params, userSelfInfoData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject result) {

                UserSelfInfoData userSelfInfoData = (UserSelfInfoData) data;
                // An empty string and the literal text "null" both mean no code yet, which leaves
                // the field empty for input.
                if (!userSelfInfoData.getViaInviteCode().equals("")&&!userSelfInfoData.getViaInviteCode().equals("null")) {
                    inviteEditText.setText(userSelfInfoData.getViaInviteCode());
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {

                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {

                // Load errors show the server's message, unlike save errors, which use a fixed
                // text.
                showToast(errorData.mContent);
            }
        });
    }

    private void showToast(CharSequence content) {
        Toast.makeText(UserInviteActivity.this, content, Toast.LENGTH_SHORT).show();
    }
}
