/*
 * Sends the user's feedback text, with optional contact details, to the server. show starts the
 * screen for a result with request code 100 and no extras. Tapping publish checks the trimmed
 * text, builds the parameters and disables the publish view while the request runs. Success shows
 * a thanks toast and finishes; failure or error shows a toast and re-enables publish so the user
 * can retry.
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
import com.rockerhieu.emojicon.EmojiconEditText;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackActivity extends TemplateRootActivity {

    private EmojiconEditText mInputET;
    private TextView mPublishTv;

    private EditText callEditText;


    public static void show(Context context){
        // Started for a result with request code 100, so the launching screen's result handler
        // sees that code when this one closes.
        IntentUtil.redirectForResult(context, FeedBackActivity.class, 100, null);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // setMainLayout runs before findViews because the views being looked up live in that
        // layout.
        super.onActivityCreate(savedInstanceState);
        setMiddleTitle("意见反馈");
        setMainLayout(R.layout.activity_feedback);
        findViews();
        addListeners();
    }

    private void findViews(){
        callEditText = (EditText) findViewById(R.id.et_call_address);
        mInputET = (EmojiconEditText) findViewById(R.id.input_et);
        mPublishTv = (TextView) findViewById(R.id.publish_tv);
    }

    private void addListeners(){
        mPublishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBack();
            }
        });
    }

    private void feedBack(){
        String content = mInputET.getEditableText().toString().trim() ;
        // Text that is empty after trimming is rejected before the length check, so
        // whitespace-only input never reaches the server.
        if(TextUtils.isEmpty(content)){
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        }else {
            // length counts UTF-16 units, so an emoji outside the basic plane counts as two toward
            // the 2000 limit.
            if (content.length() > 2000) {
                Toast.makeText(this, "文字内容超过2000个字了，请减少。", Toast.LENGTH_SHORT).show();
            }else{
                HashMap<String, String> params =new HashMap<String, String>();
                params.put("uid", SearchPF.getInstance().getUserID() + "");
                String call = callEditText.getText().toString().trim() ;
                // contactway is left out entirely when blank rather than sent as an empty value.
                if(!call.isEmpty()){
                    params.put("contactway", call);
                }
                params.put("msgtxt", content);
                // Disabling publish blocks duplicate submits while the request is pending. failed
                // and error turn it back on; success closes the screen instead.
                mPublishTv.setEnabled(false);
                HttpDataManager.getInstance().feedBack(params, new NetDataResult() {
                    @Override
                    public void success(NetReponseData reponseData, JSONObject jsonObject) {
                        showContent("您的留言已提交，我们会尽快和你联系");
                        finish();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int flag) {
                        showContent(getString(R.string.net_error));
                        mPublishTv.setEnabled(true);
                    }

                    @Override
                    public void error(String code, NetReponseErrorData errorData) {
                        showContent(errorData.mContent);
                        mPublishTv.setEnabled(true);
                    }
                });
            }
        }
    }

    private void showContent(String content){
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
}
