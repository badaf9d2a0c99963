package com.cs.decoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.OwnerChangeData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.EvaluateRequestDialog;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class EvaluateChangeActivity extends RootActivity {
    private TextView acceptanceTextView;
    private TextView projectTextView;
    private TextView moneyTextView;
    private TextView timeTextView;
    private ImageView backImageView;
    private Button passButton;
    private Button unpassButton;

    private int todoId;
    /**
     * 0 for approve and -1 for reject. It is written by the dialog callback immediately before
     * Submit reads it.
     */
    private int auditStatus;

    public static void show(Context context, int todoId) {
        Bundle bundle = new Bundle();
        bundle.putInt("todoId", todoId);
        IntentUtil.redirect(context, EvaluateChangeActivity.class, false, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance_pass);
        findViews();
        initViews();
        addListeners();
        getNetData();
    }

    private void findViews() {
        acceptanceTextView = (TextView) findViewById(R.id.tv_acceptance_info);
        projectTextView = (TextView) findViewById(R.id.tv_project_info);
        moneyTextView = (TextView) findViewById(R.id.tv_money_info);
        timeTextView = (TextView) findViewById(R.id.tv_time_info);
        backImageView = (ImageView) findViewById(R.id.btn_back);
        passButton = (Button) findViewById(R.id.btn_pass);
        unpassButton = (Button) findViewById(R.id.btn_unpass);
    }

    private void initViews() {
        todoId = getIntent().getIntExtra("todoId", 0);
    }

    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.btn_pass:
                        pass();
                        break;
                    case R.id.btn_unpass:
                        unpass();
                        break;
                }
            }
        };
        passButton.setOnClickListener(vo);
        unpassButton.setOnClickListener(vo);
        backImageView.setOnClickListener(vo);
    }

    private void pass() {
        // Submit runs only from the dialog's back callback, so opening the dialog by itself sends
        // nothing. The boolean argument is true here and false in unpass.
        EvaluateRequestDialog evaluateRequestDialog = new EvaluateRequestDialog(this, true, new EvaluateRequestDialog.EvaluateDialogListener() {
            @Override
            public void back() {
                auditStatus = 0;
                Submit();
            }
        });
        evaluateRequestDialog.show();
    }

    private void unpass() {
        EvaluateRequestDialog evaluateRequestDialog = new EvaluateRequestDialog(this, false, new EvaluateRequestDialog.EvaluateDialogListener() {
            @Override
            public void back() {
                // A rejection sends -1 through the same Submit request as an approval.
                auditStatus = -1;
                Submit();
            }
        });
        evaluateRequestDialog.show();
    }

    private void getNetData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("todoId", todoId);
        OwnerChangeData ownerChangeData = new OwnerChangeData();
        HttpDataManager.getInstance().getMividorERPchange(params, ownerChangeData, new NetDataResult() {
            @Override
            public void success(NetReponseData reponseData, JSONObject jsonObject) {
                // The success callback casts reponseData to OwnerChangeData, so this request must
                // answer with that type or the cast throws.
                OwnerChangeData ownerChangeData = (OwnerChangeData) reponseData;
                acceptanceTextView.setText(ownerChangeData.note);
                int day = ownerChangeData.detaDays;
                // Only a positive value counts as an increase. Zero or negative values take the
                // decrease branch with the absolute value, so -3 shows a decrease of 3 days and 0
                // shows a decrease of 0 days.
                if (day > 0) {
                    projectTextView.setText("工程增加" + day + "天");
                } else {
                    int changeDay = Math.abs(day);
                    projectTextView.setText("工程减少" + changeDay + "天");
                }
                String amt = ownerChangeData.detaAmt;
                // The sign is taken from the text: any '-' marks a decrease and every '-' is
                // stripped. For example, "-150.00" shows a decrease of 150.00, and any other
                // string shows an increase.
                if (amt.contains("-")) {
                    String changeAmt = amt.replace("-", "");
                    moneyTextView.setText("减少" + changeAmt + "元");
                } else {
                    moneyTextView.setText("增加" + amt + "元");
                }
                // Formats createTime to minute precision. DateFormat.format accepts either a Date
                // or a Number of epoch milliseconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String sDateTime = sdf.format(ownerChangeData.createTime);
                timeTextView.setText(sDateTime);
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int flag) {
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String code, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }
        });
    }

    private void Submit() {
        // auditStatus must already be set by the pass or unpass callback before this runs.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("todoId", todoId + "");
        params.put("auditStatus", auditStatus + "");
        HttpDataManager.getInstance().getMividorERPconfirm(params,new NetDataResult(){
            @Override
            public void success(NetReponseData reponseData, JSONObject jsonObject) {
                showToast("操作成功");
                // Same post-success steps as a first evaluation: lower the assess count by one,
                // broadcast the shared action, then finish.
                int num = SearchPF.getInstance().getAssessCount();
                SearchPF.getInstance().setAssessCount(num - 1);
                // 发送广播
                Intent intent = new Intent("jason.broadcast.action");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int flag) {
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String code, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }
        });
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
