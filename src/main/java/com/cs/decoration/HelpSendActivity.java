/*
 * Screen for posting a help request: a text box and a submit button. Submit trims the text and
 * rejects it if it is empty. Otherwise it sends the text with the current user's id through
 * HttpDataManager, then closes the screen on success, or re-enables the button and shows a message
 * on failure.
 */
package com.cs.decoration;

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

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发布求助
 *
 */
public class HelpSendActivity extends TemplateRootActivity {

    private EditText mInputET;
    private TextView mSubmitTv;

    public static void show(Context context) {
        IntentUtil.redirect(context, HelpSendActivity.class, false, null);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMiddleTitle("求助");
        setMainLayout(R.layout.activity_help_send);

        mInputET = (EditText) findViewById(R.id.input_et);
        mSubmitTv = (TextView) findViewById(R.id.submit_btn);
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = mInputET.getText().toString().trim();
        // Trimming before the check means input made only of spaces counts as empty.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "您还没输入求助内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays unclickable while the request is in flight, so a second tap cannot post
        // the same text twice; each failure path below re-enables it, while success closes the
        // screen instead.
        mSubmitTv.setClickable(false);
        HashMap<String, String> params = new HashMap<String, String>();
        // The numeric user id is sent as text under the key uid, e.g. 42 becomes "42", next to the
        // message under msgtxt.
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("msgtxt", content);
        HttpDataManager.getInstance().sendHelp(params, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData reponseData, JSONObject jsonObject) {
                Toast.makeText(HelpSendActivity.this, "求助发布成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void failed(int errorCode) {
                mSubmitTv.setClickable(true);
                Toast.makeText(HelpSendActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String status, NetReponseErrorData err) {
                mSubmitTv.setClickable(true);
                // A server-side error shows the message the server sent in err.mContent, whereas
                // failed shows the app's generic network error string.
                Toast.makeText(HelpSendActivity.this, err.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
