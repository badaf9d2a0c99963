/*
 * Lets a logged-in user post a question made of a question type picked from a dialog, a text of up
 * to 140 characters and, if the caller passed one, a designated answerer. show() sends users
 * without an ID to the login screen; otherwise the answerer ID travels in the "userid" extra.
 * initData reads that extra, and its value decides whether the checkbox appears. submit() checks
 * the input, builds the request map, sends it through HttpDataManager and closes the screen on
 * success.
 */
package com.cs.decoration;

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

import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提问页面
 *
 */
public class AskQuestionActivity extends TemplateRootActivity {

    /**
     * Stays -1 when no extras arrive, while a missing "userid" key reads back as 0; every check
     * uses > 0, so both mean no designated answerer.
     */
    private int mAskUserID = -1;

    private RelativeLayout mStyleSelectLayout;
    private EditText mInputET;
    private TextView mStyleTv;
    private CheckBox mCheckbox;
    private TextView mSubmitTv;

    /**
     * Set only by the type dialog and null until a type is chosen, which is the first thing
     * submit() checks.
     */
    private String mStyle;

    public static void show(Context context, int askUserID) {
        // A stored user ID of zero or below counts as not logged in, so the caller lands on the
        // login screen instead of this one.
        if (SearchPF.getInstance().getUserID() <= 0) { // 判断用户是否已登录，
            IntentUtil.redirect(context, LoginActivity.class, false, null);
        } else {
            Bundle data = new Bundle();
            data.putInt("userid", askUserID);
            IntentUtil.redirect(context, AskQuestionActivity.class, false, data);
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMiddleTitle("提问");
        setMainLayout(R.layout.activity_ask_question);

        // initData must run before findViews, because findViews reads mAskUserID to decide whether
        // the checkbox is shown.
        initData();
        findViews();
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAskUserID = bundle.getInt("userid");
        }
    }


    private void findViews() {
        mStyleSelectLayout = (RelativeLayout) findViewById(R.id.house_style_layout);

        mInputET = (EditText) findViewById(R.id.input_et);

        mStyleTv = (TextView) findViewById(R.id.house_style_show_tv);

        mCheckbox = (CheckBox) findViewById(R.id.check_box);
        mSubmitTv = (TextView) findViewById(R.id.submit_btn);

        // The checkbox only matters for a question aimed at one user, and its value is sent only
        // in that case.
        if (mAskUserID > 0) {
            mCheckbox.setVisibility(View.VISIBLE);
        } else {
            mCheckbox.setVisibility(View.GONE);
        }

        mStyleSelectLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showHouseStyleDialog();
            }
        });
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit();
            }
        });

    }


    private void submit() {


        // Checks run in order: type, then empty text, then length. The first one that fails shows
        // its message and nothing is sent.
        if (TextUtils.isEmpty(mStyle)) {
            Toast.makeText(this, "您还没选择问题类型", Toast.LENGTH_SHORT).show();
        } else {
            String content = mInputET.getText().toString().trim();
            if(TextUtils.isEmpty(content)){
                Toast.makeText(this,"您还没输入问题内容",Toast.LENGTH_SHORT).show();
            } else if(content.length()>140){
                Toast.makeText(this,"文字内容超过140个字了，请减少。",Toast.LENGTH_SHORT).show();
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("qtype", mStyle);
                params.put("msgtxt", content);
                if (mAskUserID > 0) {
                    params.put("designee", "" + mAskUserID);
                    boolean check = mCheckbox.isChecked();
                    // A checked box sends byothers "0" and an unchecked box sends "1".
                    if(check){
                        params.put("byothers","0");
                    }else{
                        params.put("byothers","1");
                    }
                }
                params.put("uid", "" + SearchPF.getInstance().getUserID());
                // Disabled while the request is pending so a second tap cannot send it twice; the
                // failure and error paths turn it back on, while success closes the screen.
                mSubmitTv.setEnabled(false);
                HttpDataManager.getInstance().askQuestion(params, new NetDataResult() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData reponseData, JSONObject jsonObject) {
                        Toast.makeText(AskQuestionActivity.this, "提问成功", Toast.LENGTH_SHORT).show();
                        // The button is left disabled here because the activity goes away.
                        finish();
                    }

                    @Override
                    public void failed(int errorCode) {
                        Toast.makeText(AskQuestionActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        mSubmitTv.setEnabled(true);
                    }

                    @Override
                    public void error(String status, NetReponseErrorData err) {
                        Toast.makeText(AskQuestionActivity.this, err.mContent, Toast.LENGTH_SHORT).show();
                        mSubmitTv.setEnabled(true);
                    }
                });
            }
        }
    }


    private void showHouseStyleDialog() {
        // Opens the type picker, and its list is filled from the question_style string array after
        // show().
        final CommonDialog dialog = new CommonDialog(this, "问题类型", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv = dialog.getListView();
        final String[] houseType = getResources()
                .getStringArray(R.array.question_style);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.textview_lv, houseType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The same string is shown in the row and sent as qtype, so the array entries are
                // the exact values the server receives.
                mStyleTv.setText(houseType[position]);
                mStyle = houseType[position];
                dialog.dismiss();
            }
        });
    }
}
