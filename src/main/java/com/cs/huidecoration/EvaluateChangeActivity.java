package com.cs.huidecoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.OwnerChangeData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.EvaluateRequestDialog;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 变更评估
 */
public class EvaluateChangeActivity extends RootActivity {

    private TextView acceptanceTextView;
    private TextView projectTextView;
    private TextView moneyTextView;
    private TextView timeTextView;
    private ImageView backImageView;
    private Button passButton, unpassButton;
    /**
     * Set only inside the dialog callbacks right before Submit, so each request carries the choice
     * just confirmed.
     */
    private int auditStatus;
    private int todoId;

    public static void show(Context context, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("todoId", id);
        IntentUtil.redirect(context, EvaluateChangeActivity.class, false,
                bundle);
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
        // Defaults to 0 when the extra is absent, and that 0 is sent in both requests.
        todoId = getIntent().getIntExtra("todoId", 0);
    }

    private void addListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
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
        passButton.setOnClickListener(clickListener);
        unpassButton.setOnClickListener(clickListener);
        backImageView.setOnClickListener(clickListener);
    }

    /**
     * The true flag tells the dialog it is the pass case; nothing is sent unless the dialog calls
     * back.
     */
    private void pass() {
        EvaluateRequestDialog evaluateRequestDialog = new EvaluateRequestDialog(
                this, true, new EvaluateRequestDialog.EvaluateDialogListener() {
            @Override
            public void back() {
                auditStatus = 0;
                Submit();
            }
        });
        evaluateRequestDialog.show();

    }

    /**
     * Same flow as pass with the flag false, and the callback sends auditStatus -1.
     */
    private void unpass() {
        EvaluateRequestDialog evaluateRequestDialog = new EvaluateRequestDialog(
                this, false, new EvaluateRequestDialog.EvaluateDialogListener() {
            @Override
            public void back() {
                auditStatus = -1;
                Submit();
            }
        });
        evaluateRequestDialog.show();
    }

    private void getNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("todoId", todoId);
        OwnerChangeData ownerChangeData = new OwnerChangeData();
        HttpDataManager.getInstance().getMividorERPchange(params,
                ownerChangeData, new NetDataResult() {
                    @Override
                    public void success(NetReponseData data,
                                        JSONObject obj) {
                        // The data is cast back to OwnerChangeData, the type of the instance
                        // handed to the request.
                        OwnerChangeData ownerChangeData = (OwnerChangeData) data;
                        acceptanceTextView.setText(ownerChangeData.note);
                        int day = ownerChangeData.detaDays;
                        // A positive day change reads as an increase. Zero or negative goes to the
                        // decrease branch with the absolute value, so -3 shows a decrease of 3
                        // days and 0 shows a decrease of 0.
                        if (day > 0) {
                            projectTextView.setText("工程增加" + day + "天");
                        } else {
                            int changeDay = Math.abs(day);
                            projectTextView.setText("工程减少" + changeDay + "天");
                        }

                        String amt = ownerChangeData.detaAmt;
                        // detaAmt is a string, and any '-' in it marks a decrease. Every '-' is
                        // stripped, so "-1500" shows a decrease of 1500 yuan and "1500" shows an
                        // increase of 1500.
                        if (amt.contains("-")) {
                            String changeAmt = amt.replace("-", "");
                            moneyTextView.setText("减少" + changeAmt + "元");
                        } else {
                            moneyTextView.setText("增加" + amt + "元");
                        }

                        // The creation time is shown as date plus hours and minutes, in the
                        // default locale and time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm");
                        String sDateTime = sdf
                                .format(ownerChangeData.createTime);
                        timeTextView.setText(sDateTime);
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int msg) {
                        // A network failure shows the shared net_error string, while a server
                        // error shows errorData's content.
                        showToast(getString(com.talmevan.common.R.string.net_error));
                    }

                    @Override
                    public void error(String msg, NetReponseErrorData errorData) {
                        showToast(errorData.mContent);
                    }
                });
    }

    private void Submit() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("todoId", todoId + "");
        params.put("auditStatus", auditStatus + "");
        HttpDataManager.getInstance().getMividorERPconfirm(params,
                new NetDataResult() {
                    @Override
                    public void success(NetReponseData data, JSONObject obj) {
                        showToast("操作成功");
                        // Same success handling as the acceptance screen: the assess count drops
                        // by one, the custom broadcast is sent and the screen closes.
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

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
