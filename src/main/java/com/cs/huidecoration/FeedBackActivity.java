/*
 * Collects a feedback message typed into an emoji-capable edit box and posts it, with the current
 * user id, through HttpDataManager.feedBack. Clicking the publish view runs feedBack, which
 * rejects empty or over-long text with a toast before building the request. The network callbacks
 * then report the outcome in a toast, and only success closes the screen.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类说明：留言界面
 **/
public class FeedBackActivity extends TemplateRootActivity {
    private EmojiconEditText mInputET;
    private TextView mPublishTv;

    /**
     * Static entry point for other screens: hands the context, this class, the value 100 and no
     * extras to IntentUtil.redirectForResult.
     */
    public static void show(Context context) {
        IntentUtil.redirectForResult(context, FeedBackActivity.class, 100, null);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMiddleTitle("意见反馈");
        setMainLayout(R.layout.activity_feedback);
        findViews();
        addListeners();
    }

    private void findViews() {
        mInputET = (EmojiconEditText) findViewById(R.id.input_et);
        mPublishTv = (TextView) findViewById(R.id.publish_tv);
    }

    private void addListeners() {
        mPublishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBack();
            }
        });

    }

    private void feedBack() {
        // The text is trimmed before both checks, so whitespace-only input counts as empty and
        // leading or trailing spaces do not count toward the limit.
        String content = mInputET.getEditableText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            // The limit uses Java string length in UTF-16 units, so an emoji stored as a surrogate
            // pair counts twice toward 2000.
            if (content.length() > 2000) {
                Toast.makeText(this, "文字内容超过2000个字了，请减少。", Toast.LENGTH_SHORT).show();
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", new StringBuilder(String.valueOf(SearchPF.getInstance().getUserID())).toString());
                // Each '+' becomes %2B, the percent-encoded form of a plus sign, since
                // form-encoded data decodes a raw '+' as a space. This runs after the length
                // check, so the text sent can be longer than 2000 characters.
                content = content.replace("+", "%2B");
                params.put("msgtxt", content);
                HttpDataManager.getInstance().feedBack(params, new NetDataResult() {
                    @Override
                    public void success(NetReponseData data, JSONObject object) {
                        // Only success finishes the activity; failed and error leave the typed
                        // text in place so it can be sent again.
                        showContent("您的留言已提交，我们会尽快和你联系");
                        finish();
                    }

                    @Override
                    public void start() {
                    }

                    @Override
                    public void failed(int status) {
                        showContent(getString(com.talmevan.common.R.string.net_error));
                    }

                    @Override
                    public void error(String status, NetReponseErrorData data) {
                        showContent(data.mContent);
                    }
                });
            }
        }
    }

    private void showContent(String content) {
        Toast.makeText(this,content,Toast.LENGTH_SHORT).show();
    }
}
