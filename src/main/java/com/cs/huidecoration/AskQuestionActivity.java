/*
 * Form for posting a question. The user picks a question type from a dialog listing a string array
 * and enters text of at most 140 characters. The form then posts the type, text and the stored
 * user id to the server. The show method sends users without a stored id to LoginActivity instead.
 * When the form is opened for a specific user id above 0, a checkbox appears and the request also
 * names that user and sends the byothers flag. The activity closes only after a successful post.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AskQuestionActivity extends TemplateRootActivity {
    private RelativeLayout mStyleSelectLayout;
    private TextView mStyleTv;
    private TextView mSubmitTv;
    private EditText mInputET;
    private String mStyle;
    /**
     * -1 or 0 means the question is not aimed at a particular user.
     */
    private int mAskUserID = -1;
    private CheckBox mCheckbox;
    

	public static void show(Context context, int askUserID) {
        // A stored user id of 0 or less means nobody is logged in, so the login screen opens
        // instead.
        if(SearchPF.getInstance().getUserID()<=0){
            IntentUtil.redirect(context, LoginActivity.class, false, null);
        }else {
            Bundle bundle = new Bundle();
            bundle.putInt("userid", askUserID);
            IntentUtil.redirect(context, AskQuestionActivity.class, false, bundle);
        }
    }

    @Override
    protected void onActivityCreate(Bundle paramBundle) {
        super.onActivityCreate(paramBundle);
        setMiddleTitle("提问");
        setMainLayout(R.layout.activity_ask_question);

        // Must run before findViews, because checkbox visibility depends on mAskUserID.
        initData();

        findViews();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, which also counts as no target user.
            mAskUserID = bundle.getInt("userid");
        }
    }

    private void findViews() {
        mStyleSelectLayout = (RelativeLayout) findViewById(R.id.house_style_layout);
        mInputET = (EditText) findViewById(R.id.input_et);
        mStyleTv = (TextView) findViewById(R.id.house_style_show_tv);
        mCheckbox = (CheckBox) findViewById(R.id.check_box);
        mSubmitTv = (TextView) findViewById(R.id.submit_btn);

        // The checkbox is shown only for a targeted question, the only case in which its state is
        // sent.
        if(mAskUserID>0){
        	mCheckbox.setVisibility(View.VISIBLE);
        }else{
        	mCheckbox.setVisibility(View.GONE);
        }
        mStyleSelectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showHouseStyleDialog();
            }
        });

        mSubmitTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submit();
            }
        });
    }

    private void submit() {
        // The checks run in order: type chosen, text non-empty, text length. The first failing
        // check shows a toast and stops.
        if (TextUtils.isEmpty(mStyle)) {
            Toast.makeText(this, "您还没选择问题类型", Toast.LENGTH_SHORT).show();
            return;
        }

        // Trimmed first, so text of only whitespace counts as empty and the length limit applies
        // to the trimmed text.
        final String content = mInputET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "您还没输入问题内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // 140 characters pass and 141 are rejected.
        if (content.length() > 140) {
            Toast.makeText(this, "文字内容超过140个字了，请减少。", Toast.LENGTH_SHORT).show();
            return;
        }

        // Every value is sent as a string; the integer ids are converted by appending "".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("qtype", mStyle);
        params.put("msgtxt", content);
        if (mAskUserID > 0) {
            params.put("designee", mAskUserID+"");
            boolean check = mCheckbox.isChecked();
            // Checked sends "0" and unchecked sends "1"; the flag is sent only together with
            // designee.
            if(check){//是否可以被其他回答
            	params.put("byothers","0");
            }else{
            	params.put("byothers","1");
            }
        }
        // The user id is read again at submit time rather than cached.
        params.put("uid", SearchPF.getInstance().getUserID()+"");
        HttpDataManager.getInstance().askQuestion(params, new NetDataResult() {

            @Override
            public void success(NetReponseData paramT, JSONObject json) {
                Toast.makeText(AskQuestionActivity.this, "提问成功", Toast.LENGTH_SHORT).show();
                // The form closes only on success; after a failure or error the user's input
                // stays.
                AskQuestionActivity.this.finish();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int paramInt) {
                Toast.makeText(AskQuestionActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String paramString, NetReponseErrorData paramE) {
                // Shows the server's error message.
                Toast.makeText(AskQuestionActivity.this, paramE.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showHouseStyleDialog() {
        final CommonDialog dialog = new CommonDialog(this, "问题类型", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ListView lv = dialog.getListView();
        // The chosen array entry's text itself becomes the qtype value.
        final String[] houseType = getResources().getStringArray(R.array.question_style);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview_lv, houseType);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position indexes the same array the adapter shows, so the label and the value
                // match.
                mStyleTv.setText(houseType[position]);
                mStyle = houseType[position];
                dialog.dismiss();
            }
        });
    }
}
