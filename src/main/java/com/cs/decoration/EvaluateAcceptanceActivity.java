/*
 * Shows the history of one to-do item, whose id comes from the launch extras, and lets the user
 * approve it with three five-star ratings and a text, or reject it with a text. onCreate binds the
 * views, reads the id, attaches one shared click listener, then requests the log entries, which
 * are inflated as rows into the info layout when the response arrives. Pass and UnPass set the
 * mode fields isPass and auditStatus and clear the three scores, and star taps then set those
 * scores. Submit checks the mode, scores and text, posts them, and on success lowers a stored
 * count, sends a broadcast and closes the screen.
 */
package com.cs.decoration;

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

import com.cs.decoration.data.NetConfirmData;
import com.cs.decoration.data.logsData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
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

@SuppressLint("NewApi")
public class EvaluateAcceptanceActivity extends RootActivity {
    private ImageView backImageView;
    private ImageView major1ImageView, major2ImageView, major3ImageView, major4ImageView, major5ImageView;
    private ImageView manner1ImageView, manner2ImageView, manner3ImageView, manner4ImageView, manner5ImageView;
    private ImageView active1ImageView, active2ImageView, active3ImageView, active4ImageView, active5ImageView;
    private EditText evaluateEditText;
    private Button passButton, unpassButton;
    private TextView evaluateTextView;
    private LinearLayout acceptanceLinearLayout, scoreLinearLayout, handLinearLayout;
    /**
     * True only after Pass was tapped and false otherwise, including before any mode button is
     * tapped; it decides whether Submit requires scores and which prompt it shows for empty text.
     */
    private boolean isPass;
    private int todoId;
    /**
     * Value sent as auditStatus: Pass sets 0 and UnPass sets 1; it also starts at 0.
     */
    private int auditStatus;
    /**
     * Each list holds one category's star views in order one to five, so index i is star i+1; the
     * set*Img methods depend on this order to fill stars from the left.
     */
    private ArrayList<ImageView> majorlist = new ArrayList<ImageView>();
    private ArrayList<ImageView> mannerlist = new ArrayList<ImageView>();
    private ArrayList<ImageView> activelist = new ArrayList<ImageView>();
    /**
     * Score per category from 0 to 5, equal to the last star tapped; 0 means unrated, which Submit
     * refuses in pass mode and sends as is in reject mode.
     */
    private int majorValue = 0;
    private int mannerValue = 0;
    private int activeValue = 0;

    public static void show(Context context, int todoId) {
        Bundle bundle = new Bundle();
        bundle.putInt("todoId", todoId);
        IntentUtil.redirect(context, EvaluateAcceptanceActivity.class, false, bundle);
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
        // Adding in order one to five makes list index match star number minus one.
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
        // Falls back to 0 when the extra is missing, and 0 is then sent in both the fetch and the
        // submit request.
        todoId = getIntent().getIntExtra("todoId", 0);
    }

    private void addListeners() {
        // One listener serves every clickable view and dispatches on its id; each star case clears
        // its whole row, then fills up to the tapped star, so tapping the third manner star after
        // the fifth leaves stars one to three filled and mannerValue at 3.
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
                    // The submit control is a TextView, not a Button, but it shares the same
                    // listener.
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
        // Resetting every star to the empty drawable is needed because setMajorImg only paints the
        // first stars; without it, lowering a rating from 5 to 2 would leave stars three to five
        // still filled.
        for (int i = 0; i < majorlist.size(); i++) {
            majorlist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    private void setMajorImg(int position) {
        // Paints stars 0 to position-1 and records position as the score; position must be 1 to 5,
        // since a larger value would index past the five-element list.
        for (int i = 0; i < position; i++) {
            majorlist.get(i).setBackgroundResource(R.drawable.xinxin2);
        }
        majorValue = position;
    }

    private void initMannerImg() {
        for (int i = 0; i < mannerlist.size(); i++) {
            mannerlist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    /**
     * Same fill-and-record step as setMajorImg, applied to the manner row and mannerValue.
     */
    private void setMannerImg(int position) {
        for (int i = 0; i < position; i++) {
            mannerlist.get(i).setBackgroundResource(R.drawable.xinxin2);
        }
        mannerValue = position;
    }

    private void initActiveImg() {
        for (int i = 0; i < activelist.size(); i++) {
            activelist.get(i).setBackgroundResource(R.drawable.xinxin);
        }
    }

    /**
     * Same fill-and-record step as setMajorImg, applied to the active row and activeValue.
     */
    private void setActiveImg(int position) {
        for (int i = 0; i < position; i++) {
            activelist.get(i).setBackgroundResource(R.drawable.xinxin2);
        }
        activeValue = position;
    }

    /**
     * Short toast used for every validation and network message on this screen.
     */
    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 验收通过
     */
    private void Pass() {
        // Highlights the pass button and dims the reject button, then hides the hand layout and
        // shows the text box, the score row and the submit control.
        passButton.setBackground(getResources().getDrawable(R.drawable.home_case_open));
        passButton.setTextColor(getResources().getColor(R.color.vffffff));
        unpassButton.setBackground(getResources().getDrawable(R.drawable.home_dynal_focus_button));
        unpassButton.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        handLinearLayout.setVisibility(View.GONE);
        evaluateEditText.setVisibility(View.VISIBLE);
        scoreLinearLayout.setVisibility(View.VISIBLE);
        evaluateTextView.setVisibility(View.VISIBLE);
        evaluateEditText.setHint("请输入您的评价");
        // Scores are zeroed on every mode switch, so the user must rate again after tapping Pass
        // before Submit accepts it.
        majorValue = 0;
        mannerValue = 0;
        activeValue = 0;
        isPass = true;
        // 0 is the auditStatus value that Submit sends for an approval.
        auditStatus = 0;

    }

    /**
     * 验收驳回
     */
    private void UnPass() {
        unpassButton.setBackground(getResources().getDrawable(R.drawable.home_case_open));
        unpassButton.setTextColor(getResources().getColor(R.color.vffffff));
        passButton.setBackground(getResources().getDrawable(R.drawable.home_dynal_focus_button));
        passButton.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        handLinearLayout.setVisibility(View.GONE);
        // The score row is hidden for a rejection, and the zeroed scores are sent as 0 with it.
        scoreLinearLayout.setVisibility(View.GONE);
        evaluateEditText.setVisibility(View.VISIBLE);
        evaluateTextView.setVisibility(View.VISIBLE);
        evaluateEditText.setHint("请输入您的驳回意见");
        majorValue = 0;
        mannerValue = 0;
        activeValue = 0;
        isPass = false;
        // 1 is the auditStatus value that Submit sends for a rejection.
        auditStatus = 1;
    }

    private void getNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("todoId", todoId);
        // This object is handed to the request as the response holder; the success callback casts
        // the returned data back to NetConfirmData to read its log list.
        final NetConfirmData netConfirmData = new NetConfirmData();
        HttpDataManager.getInstance().getMividorERPNetConfirm(params, netConfirmData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject object) {
                NetConfirmData netConfirmData = (NetConfirmData) data;
                List<logsData> logsDataList = netConfirmData.logsDatas;
                // Each log entry becomes one inflated row with its date and message text, appended
                // to the info layout in list order; an empty list adds no rows.
                for (int i = 0; i < logsDataList.size(); i++) {
                    View logsView = getLayoutInflater().inflate(R.layout.logs_evaluate_item, null);
                    TextView timeTextView = (TextView) logsView.findViewById(R.id.tv_time);
                    TextView infoTextView = (TextView) logsView.findViewById(R.id.tv_info);
                    // Formats occurDate as year, month and day joined by Chinese date characters,
                    // with no time part.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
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
            public void failed(int status) {
                // A failure status shows the app's generic network-error string, while error shows
                // the content of the server's error message.
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast(data.mContent);
            }
        });
    }

    /**
     * 提交
     */
    private void Submit() {
        // In pass mode all three scores must be nonzero before the text is checked; each missing
        // score shows the same prompt and stops the submit.
        if (isPass) {
            if (majorValue == 0) {
                showToast("请给予验收打分");
                return;
            }
            if (mannerValue == 0) {
                showToast("请给予验收打分");
                return;
            }
            if (activeValue == 0) {
                showToast("请给予验收打分");
                return;
            }
        }
        // The text is trimmed, so input that is only whitespace counts as empty and gets the
        // prompt that matches the current mode.
        String evaluate = evaluateEditText.getText().toString().trim();
        if (evaluate.isEmpty()) {
            if (isPass) {
                showToast("请输入您的评价");
            } else {
                showToast("请输入您的驳回意见");
            }
        } else {
            // The limit counts String.length() after trimming, so exactly 2000 characters still
            // passes and 2001 is refused.
            if (evaluate.length() > 2000) {
                Toast.makeText(this, "文字内容超过2000个字了，请减少。", Toast.LENGTH_SHORT).show();
                return;
            }
            // Every value is sent as a string by concatenating it with an empty string; in reject
            // mode the three scores go out as "0".
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", "" + SearchPF.getInstance().getUserID());
            params.put("todoId", "" + todoId);
            params.put("auditStatus", "" + auditStatus);
            params.put("scoreProf", "" + majorValue);
            params.put("scoreManner", "" + mannerValue);
            params.put("scoreActive", "" + activeValue);
            params.put("msgtxt", "" + evaluate);
            HttpDataManager.getInstance().getMividorERPconfirm(params, new NetDataResult() {
                @Override
                public void success(NetReponseData data, JSONObject object) {
                    // On success the stored count drops by one, a broadcast with action
                    // "jason.broadcast.action" goes to any receiver registered for it, and the
                    // screen closes.
                    showToast("操作成功");
                    int num = SearchPF.getInstance().getAssessCount();
                    SearchPF.getInstance().setAssessCount(num - 1);
                    Intent intent = new Intent("jason.broadcast.action");
                    EvaluateAcceptanceActivity.this.sendBroadcast(intent);
                    finish();
                }

                @Override
                public void start() {

                }

                @Override
                public void failed(int status) {
                    // Failure and server errors are reported as in getNetData, and the screen
                    // stays open so the user can submit again.
                    showToast(getString(R.string.net_error));
                }

                @Override
                public void error(String status, NetReponseErrorData data) {
                    showToast(data.mContent);
                }
            });
        }
    }
}
