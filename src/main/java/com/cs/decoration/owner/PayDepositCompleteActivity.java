/*
 * Shows the paid deposit for one stage, read from the intent. It runs the same querySubsApply
 * request as the payment screen, with the user id and the stage as role id, and fills the name,
 * amount, time and payment method once the reply arrives. A failure only shows a toast and leaves
 * the labels as the layout has them.
 */
package com.cs.decoration.owner;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.SubsApplyData;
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
 * Paid deposit of one stage (1 design, 2 project): who asked for it, the amount, when and how it
 * was paid.
 */
public class PayDepositCompleteActivity extends TemplateRootActivity {

    /**
     * The stage travels in the "stage" extra; 1 means design, any other value project.
     */
    public static void show(Context context, int stage) {
        Bundle bundle = new Bundle();
        bundle.putInt("stage", stage);
        IntentUtil.redirect(context, PayDepositCompleteActivity.class, false, bundle);
    }

    private int stage;
    private TextView nameTextView;
    private TextView amtTextView;
    private TextView timeTextView;
    private TextView payWayTextView;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_pay_deposit_complete);
        // Without the extra, stage 1 is used, giving the design labels.
        stage = getIntent().getIntExtra("stage", 1);
        setMiddleTitle(stage == 1 ? "设计订金" : "施工订金");
        nameTextView = (TextView) findViewById(R.id.tv_deposit_name);
        amtTextView = (TextView) findViewById(R.id.tv_deposit_amt);
        timeTextView = (TextView) findViewById(R.id.tv_deposit_time);
        payWayTextView = (TextView) findViewById(R.id.tv_deposit_payway);
        initViews();
    }

    private void initViews() {
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", "" + SearchPF.getInstance().getUserID());
        // The stage is sent as the role id, which selects whose request the server returns: the
        // designer's or the foreman's.
        indata.put("roleid", "" + stage);
        HttpDataManager.getInstance().querySubsApply(indata, new SubsApplyData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                // Kept only in this callback, since nothing else on this screen needs the request
                // after it is shown.
                SubsApplyData subsApplyData = (SubsApplyData) data;
                nameTextView.setText((stage == 1 ? "设计师：" : "工长：") + subsApplyData.spname);
                amtTextView.setText("订金：" + subsApplyData.amt + "元");
                timeTextView.setText("时间：" + subsApplyData.occurTime);
                payWayTextView.setText("支付方式：" + subsApplyData.payWay);
            }

            @Override
            public void failed(int arg0) {
                // On failure the labels keep their layout text; only the toast tells the user.
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast(data.mContent);
            }
        });
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
