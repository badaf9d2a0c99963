/*
 * Sends a private message to one user named when the screen is opened. show opens it only for a
 * logged-in user and otherwise goes to login. Tapping submit posts the trimmed text and, while a
 * progress dialog is up, waits for the reply. Success closes the keyboard and the screen, and
 * failure leaves the text in place to try again.
 */
package com.cs.decoration;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PrivateLetterActivity extends TemplateRootActivity {
    private EditText mInputET;
    private TextView mSubmitTv;
    private int mTargetUID;
    private String mTargetUserName;

    /**
     * A stored user id of 0 or below opens LoginActivity instead, so the screen only opens for a
     * logged-in sender.
     */
    public static void show(Context context, int targetUID, String targetUserName) {
        if (SearchPF.getInstance().getUserID() <= 0) {
            IntentUtil.redirect(context, LoginActivity.class, false, null);
        } else {
            Bundle data = new Bundle();
            data.putInt("uid", targetUID);
            data.putString("userName", targetUserName);
            IntentUtil.redirect(context, PrivateLetterActivity.class, false, data);
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_privateletter);
        initData();
        findViews();
    }

    /**
     * The target id and name come from the bundle keys set in show, and the name becomes the
     * title. Without extras, the id stays 0 and no title is set.
     */
    private void initData() {
        if(null != getIntent().getExtras()){
            Bundle bundle = getIntent().getExtras();
            mTargetUID = bundle.getInt("uid");
            mTargetUserName = bundle.getString("userName");
            setMiddleTitle(mTargetUserName);
        }
    }

    private void findViews() {
        mInputET = (EditText) findViewById(R.id.private_et);
        mSubmitTv = (TextView) findViewById(R.id.submit_tv);
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty, so it is rejected by the check
        // below.
        String content = mInputET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(PrivateLetterActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is indeterminate and can be cancelled. Cancelling only hides it and does
            // not stop the request.
            final ProgressDialog dialog = ProgressDialog.show(PrivateLetterActivity.this, null, "正在发布，请等待", true, true);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", ""+SearchPF.getInstance().getUserID());
            params.put("targetUid", ""+mTargetUID);
            params.put("msgtxt", content);
            HttpDataManager.getInstance().privateLetter(params, new NetDataResult() {

                @Override
                public void success(NetReponseData data, JSONObject jo) {
                    // Each result except start dismisses the dialog first, so it never stays on
                    // screen after a reply.
                    dialog.dismiss();
                    SoftInputUtil.closeSoftInput(PrivateLetterActivity.this);
                    Toast.makeText(PrivateLetterActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    // The screen closes only on success. After a failure or server error the typed
                    // text stays for another try.
                    PrivateLetterActivity.this.finish();
                }

                @Override
                public void start() {
                }

                @Override
                public void failed(int error) {
                    dialog.dismiss();
                    Toast.makeText(PrivateLetterActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(String errorCode, NetReponseErrorData nField) {
                    dialog.dismiss();
                    Toast.makeText(PrivateLetterActivity.this, nField.mContent, Toast.LENGTH_SHORT).show();
                }
                
            });
        }
    }
}
