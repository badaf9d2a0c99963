package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.NetConfirmData;
import com.cs.huidecoration.data.logsData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 验收评估
 */
@SuppressLint("NewApi")
public class EvaluateAcceptanceActivity extends RootActivity {

    private LinearLayout acceptanceLinearLayout, scoreLinearLayout;
    private LinearLayout handLinearLayout;
    private ImageView backImageView;
    private ImageView major1ImageView, major2ImageView, major3ImageView,
            major4ImageView, major5ImageView;
    private ImageView manner1ImageView, manner2ImageView, manner3ImageView,
            manner4ImageView, manner5ImageView;
    private ImageView active1ImageView, active2ImageView, active3ImageView,
            active4ImageView, active5ImageView;
    private EditText evaluateEditText;
    private Button passButton, unpassButton;
    private TextView evaluateTextView;
    /**
     * Star views of each category in left-to-right order, filled by findViews; the setters index
     * by position, so position j holds star j+1.
     */
    private ArrayList<ImageView> majorlist = new ArrayList<ImageView>();
    private ArrayList<ImageView> mannerlist = new ArrayList<ImageView>();
    private ArrayList<ImageView> activelist = new ArrayList<ImageView>();
    /**
     * Chosen star counts, where 0 means not yet rated; Submit rejects 0 in pass mode and sends
     * these as scoreProf, scoreManner and scoreActive.
     */
    private int majorValue = 0;
    private int mannerValue = 0;
    private int activeValue = 0;
    /**
     * Mode set by Pass or UnPass: isPass drives Submit's checks and hint text, and auditStatus is
     * sent as is (0 after Pass, 1 after UnPass).
     */
    private boolean isPass;
    private int auditStatus;
    private int todoId;

    public static void show(Context context, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("todoId", id);
        IntentUtil.redirect(context, EvaluateAcceptanceActivity.class, false,
                bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance_evaluate);
        findViews();
        initViews();
        addListeners();
        getNetData();
    }

    private void findViews() {
        acceptanceLinearLayout = (LinearLayout) findViewById(R.id.ll_acceptance_info);
        scoreLinearLayout = (LinearLayout) findViewById(R.id.ll_evaluate_score);
        handLinearLayout = (LinearLayout) findViewById(R.id.ll_hand);
        backImageView = (ImageView) findViewById(R.id.btn_back);
        major1ImageView = (ImageView) findViewById(R.id.iv_major_one);
        major2ImageView = (ImageView) findViewById(R.id.iv_major_two);
        major3ImageView = (ImageView) findViewById(R.id.iv_major_three);
        major4ImageView = (ImageView) findViewById(R.id.iv_major_four);
        major5ImageView = (ImageView) findViewById(R.id.iv_major_five);
        manner1ImageView = (ImageView) findViewById(R.id.iv_manner_one);
        manner2ImageView = (ImageView) findViewById(R.id.iv_manner_two);
        manner3ImageView = (ImageView) findViewById(R.id.iv_manner_three);
        manner4ImageView = (ImageView) findViewById(R.id.iv_manner_four);
        manner5ImageView = (ImageView) findViewById(R.id.iv_manner_five);
        active1ImageView = (ImageView) findViewById(R.id.iv_active_one);
        active2ImageView = (ImageView) findViewById(R.id.iv_active_two);
        active3ImageView = (ImageView) findViewById(R.id.iv_active_three);
        active4ImageView = (ImageView) findViewById(R.id.iv_active_four);
        active5ImageView = (ImageView) findViewById(R.id.iv_active_five);
        evaluateEditText = (EditText) findViewById(R.id.et_evaluate_context);
        passButton = (Button) findViewById(R.id.btn_pass);
        unpassButton = (Button) findViewById(R.id.btn_unpass);
        evaluateTextView = (TextView) findViewById(R.id.submit_tv);
        // Stars are added in order one to five, which lets setMajorImg and its siblings light
        // stars 1..i by looping over the first i entries.
        majorlist.add(major1ImageView);
        majorlist.add(major2ImageView);
        majorlist.add(major3ImageView);
        majorlist.add(major4ImageView);
        majorlist.add(major5ImageView);
        mannerlist.add(manner1ImageView);
        mannerlist.add(manner2ImageView);
        mannerlist.add(manner3ImageView);
        mannerlist.add(manner4ImageView);
        mannerlist.add(manner5ImageView);
        activelist.add(active1ImageView);
        activelist.add(active2ImageView);
        activelist.add(active3ImageView);
        activelist.add(active4ImageView);
        activelist.add(active5ImageView);
    }

    private void initViews() {
        // Falls back to 0 when the extra is absent, and that 0 is then sent in both requests.
        todoId = getIntent().getIntExtra("todoId", 0);
    }

    private void addListeners() {
        // One listener serves all nineteen clickable views: fifteen stars, submit, back, pass and
        // reject, and it dispatches on the view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.btn_pass:
                        Pass();
                        break;
                    case R.id.btn_unpass:
                        UnPass();
                        break;
                    case R.id.iv_major_one:
                        // Each star tap first resets the whole row and then lights stars up to the
                        // tapped one, so tapping star 2 after star 4 leaves two lit and sets
                        // majorValue to 2.
                        initMajorImg();
                        setMajorImg(1);
                        break;
                    case R.id.iv_major_two:
                        initMajorImg();
                        setMajorImg(2);
                        break;
                    case R.id.iv_major_three:
                        initMajorImg();
                        setMajorImg(3);
                        break;
                    case R.id.iv_major_four:
                        initMajorImg();
                        setMajorImg(4);
                        break;
                    case R.id.iv_major_five:
                        initMajorImg();
                        setMajorImg(5);
                        break;
                    case R.id.iv_manner_one:
                        initMannerImg();
                        setMannerImg(1);
                        break;
                    case R.id.iv_manner_two:
                        initMannerImg();
                        setMannerImg(2);
                        break;
                    case R.id.iv_manner_three:
                        initMannerImg();
                        setMannerImg(3);
                        break;
                    case R.id.iv_manner_four:
                        initMannerImg();
                        setMannerImg(4);
                        break;
                    case R.id.iv_manner_five:
                        initMannerImg();
                        setMannerImg(5);
                        break;
                    case R.id.iv_active_one:
                        initActiveImg();
                        setActiveImg(1);
                        break;
                    case R.id.iv_active_two:
                        initActiveImg();
                        setActiveImg(2);
                        break;
                    case R.id.iv_active_three:
                        initActiveImg();
                        setActiveImg(3);
                        break;
                    case R.id.iv_active_four:
                        initActiveImg();
                        setActiveImg(4);
                        break;
                    case R.id.iv_active_five:
                        initActiveImg();
                        setActiveImg(5);
                        break;
                    case R.id.submit_tv:
                        Submit();
                        break;
                }
            }
        };
        major1ImageView.setOnClickListener(clickListener);
        major2ImageView.setOnClickListener(clickListener);
        major3ImageView.setOnClickListener(clickListener);
        major4ImageView.setOnClickListener(clickListener);
        major5ImageView.setOnClickListener(clickListener);
        manner1ImageView.setOnClickListener(clickListener);
        manner2ImageView.setOnClickListener(clickListener);
        manner3ImageView.setOnClickListener(clickListener);
        manner4ImageView.setOnClickListener(clickListener);
        manner5ImageView.setOnClickListener(clickListener);
        active1ImageView.setOnClickListener(clickListener);
        active2ImageView.setOnClickListener(clickListener);
        active3ImageView.setOnClickListener(clickListener);
        active4ImageView.setOnClickListener(clickListener);
        active5ImageView.setOnClickListener(clickListener);
        evaluateTextView.setOnClickListener(clickListener);
        backImageView.setOnClickListener(clickListener);
        passButton.setOnClickListener(clickListener);
        unpassButton.setOnClickListener(clickListener);
    }

    @SuppressLint("NewApi")
    private void initMajorImg() {
        for (int i = 0; i < majorlist.size(); i++) {
            majorlist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    /**
     * Paints the first i stars with xinxin2 and stores i as the score; callers pass 1 to 5, which
     * stays inside the five-entry list.
     */
    private void setMajorImg(int i) {
        for (int j = 0; j < i; j++) {
            majorlist.get(j).setBackgroundResource(R.drawable.xinxin2);
        }
        majorValue = i;
    }

    /**
     * Same reset as initMajorImg, for the manner row.
     */
    private void initMannerImg() {
        for (int i = 0; i < mannerlist.size(); i++) {
            mannerlist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    /**
     * Lights the first i manner stars and stores i in mannerValue; for example i = 3 lights
     * positions 0, 1 and 2.
     */
    private void setMannerImg(int i) {
        for (int j = 0; j < i; j++) {
            mannerlist.get(j).setBackgroundResource(R.drawable.xinxin2);
        }
        mannerValue = i;
    }

    /**
     * Same reset as initMajorImg, for the active row.
     */
    private void initActiveImg() {
        for (int i = 0; i < activelist.size(); i++) {
            activelist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    /**
     * Lights the first i active stars and stores i in activeValue.
     */
    private void setActiveImg(int i) {
        for (int j = 0; j < i; j++) {
            activelist.get(j).setBackgroundResource(R.drawable.xinxin2);
        }
        activeValue = i;
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Highlights the pass button, dims the reject button, hides handLinearLayout and shows the
     * score panel, text box and submit view. Zeroing the scores means that after a switch between
     * modes Submit asks for all three ratings again.
     */
    private void Pass() {
        passButton.setBackground(getResources().getDrawable(
                R.drawable.home_case_open));
        passButton.setTextColor(getResources()
                .getColor(com.talmevan.common.R.color.vffffff));
        unpassButton.setBackground(getResources().getDrawable(
                R.drawable.home_dynal_focus_button));
        unpassButton.setTextColor(getResources().getColor(
                R.color.aliwx_evalue_font));
        handLinearLayout.setVisibility(View.GONE);
        evaluateEditText.setVisibility(View.VISIBLE);
        scoreLinearLayout.setVisibility(View.VISIBLE);
        evaluateTextView.setVisibility(View.VISIBLE);
        evaluateEditText.setHint("请输入您的评价");
        majorValue = 0;
        mannerValue = 0;
        activeValue = 0;
        isPass = true;
        auditStatus = 0;
    }

    /**
     * Mirror of Pass with the highlight swapped. The score panel is hidden and the scores are
     * zeroed, so a rejection is sent with all three scores as 0 and auditStatus 1.
     */
    private void UnPass() {
        unpassButton.setBackground(getResources().getDrawable(
                R.drawable.home_case_open));
        unpassButton.setTextColor(getResources()
                .getColor(com.talmevan.common.R.color.vffffff));
        passButton.setBackground(getResources().getDrawable(
                R.drawable.home_dynal_focus_button));
        passButton.setTextColor(getResources().getColor(
                R.color.aliwx_evalue_font));
        handLinearLayout.setVisibility(View.GONE);
        scoreLinearLayout.setVisibility(View.GONE);
        evaluateEditText.setVisibility(View.VISIBLE);
        evaluateTextView.setVisibility(View.VISIBLE);
        evaluateEditText.setHint("请输入您的驳回意见");
        majorValue = 0;
        mannerValue = 0;
        activeValue = 0;
        isPass = false;
        auditStatus = 1;
    }

    private void getNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("todoId", todoId);
        NetConfirmData netConfirmData = new NetConfirmData();
        HttpDataManager.getInstance().getMividorERPNetConfirm(params,
                netConfirmData, new NetDataResult() {
                    @Override
                    public void success(NetReponseData data, JSONObject obj) {
                        NetConfirmData netConfirmData = (NetConfirmData) data;
                        List<logsData> logsDataList = netConfirmData.logsDatas;
                        // One inflated row per log entry, added in list order after whatever
                        // acceptanceLinearLayout already holds; an empty list adds nothing.
                        for (int i = 0; i < logsDataList.size(); i++) {
                            View logsView = getLayoutInflater().inflate(
                                    R.layout.logs_evaluate_item, null);
                            TextView timeTextView = (TextView) logsView
                                    .findViewById(R.id.tv_time);
                            TextView infoTextView = (TextView) logsView
                                    .findViewById(R.id.tv_info);
                            // Formats the occurDate as year, month and day with Chinese unit
                            // characters, in the default locale and time zone.
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy年MM月dd日");
                            String sDateTime = sdf.format(logsDataList.get(i).occurDate);
                            timeTextView.setText(sDateTime);
                            infoTextView.setText(logsDataList.get(i).msgTxt);
                            acceptanceLinearLayout.addView(logsView);
                        }
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int msg) {
                        // A network failure shows the shared net_error string, while a server
                        // error shows the message content from errorData.
                        showToast(getString(com.talmevan.common.R.string.net_error));
                    }

                    @Override
                    public void error(String msg, NetReponseErrorData errorData) {
                        showToast(errorData.mContent);
                    }
                });
    }

    private void Submit() {
        if (isPass) {
            if (majorValue == 0) {
                showToast("请给予验收打分");
                return;
            } else if (mannerValue == 0) {
                showToast("请给予验收打分");
                return;
            } else if (activeValue == 0) {
                showToast("请给予验收打分");
                return;
            }
        }
        // Trimming makes text that is only whitespace count as empty.
        String evaluate = evaluateEditText.getText().toString().trim();
        // The empty-text hint follows the mode, matching the hint that Pass or UnPass put in the
        // text box.
        if (evaluate.isEmpty()) {
            if (isPass) {
                showToast("请输入您的评价");
            } else {
                showToast("请输入您的驳回意见");
            }
            return;
        } else if (evaluate.length() > 2000) {
            Toast.makeText(this,
                    "文字内容超过2000个字了，请减少。",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Every value is sent as a string; uid comes from the SearchPF singleton.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("todoId", todoId + "");
        params.put("auditStatus", auditStatus + "");
        params.put("scoreProf", majorValue + "");
        params.put("scoreManner", mannerValue + "");
        params.put("scoreActive", activeValue + "");
        params.put("msgtxt", evaluate + "");
        HttpDataManager.getInstance().getMividorERPconfirm(params,
                new NetDataResult() {
                    @Override
                    public void success(NetReponseData data, JSONObject obj) {
                        showToast("操作成功");
                        // On success the stored assess count drops by one, a broadcast with the
                        // custom action goes to any registered receivers, and the screen closes.
                        int num = SearchPF.getInstance().getAssessCount();
                        SearchPF.getInstance().setAssessCount(num - 1);
                        Intent intent = new Intent("jason.broadcast.action");// 意图对象：动作是：发广播
                        sendBroadcast(intent);// 发送广播
                        finish();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int msg) {
                        showToast(getString(com.talmevan.common.R.string.net_error));
                    }

                    @Override
                    public void error(String msg, NetReponseErrorData errorData) {
                        showToast(errorData.mContent);
                    }
                });
    }

}
