/*
 * Pays the pending deposit for one stage. querySubsApply loads the request into subsApplyData and
 * shows it. A tap on pay disables the button and runs postOrder on a worker thread, which posts
 * the order as JSON and sends the returned Alipay order string, or null, to mHandler as
 * ORDER_FLAG. The handler then runs alipay on another thread, whose result comes back as
 * SDK_PAY_FLAG. A success result finishes the activity; an empty order or a failed payment enables
 * the button again.
 */
package com.cs.decoration.owner;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cs.decoration.R;
import com.cs.decoration.alipay.PayResult;
import com.cs.decoration.data.SubsApplyData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Pending deposit of one stage (1 design, 2 project): shows the request of the designer or
 * foreman and pays it through Alipay.
 */
public class PayDepositActivity extends TemplateRootActivity {

    /**
     * The stage travels in the "stage" extra, read back in onActivityCreate.
     */
    public static void show(Context context, int stage) {
        Bundle bundle = new Bundle();
        bundle.putInt("stage", stage);
        IntentUtil.redirect(context, PayDepositActivity.class, false, bundle);
    }

    /**
     * The what codes that let mHandler tell the order reply from the payment result.
     */
    private static final int ORDER_FLAG = 1;
    private static final int SDK_PAY_FLAG = 2;

    private int stage;
    /**
     * Null until querySubsApply succeeds; postOrder reads spid and amt from it, so the pay button
     * does nothing before then.
     */
    private SubsApplyData subsApplyData;
    private TextView nameTextView;
    private TextView amtTextView;
    private TextView timeTextView;
    private Button payButton;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_pay_deposit);
        // Without the extra, stage 1 is used; any value other than 1 gets the project labels.
        stage = getIntent().getIntExtra("stage", 1);
        setMiddleTitle(stage == 1 ? "设计订金" : "施工订金");
        nameTextView = (TextView) findViewById(R.id.tv_deposit_name);
        amtTextView = (TextView) findViewById(R.id.tv_deposit_amt);
        timeTextView = (TextView) findViewById(R.id.tv_deposit_time);
        payButton = (Button) findViewById(R.id.bt_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to pay until the request has been loaded.
                if (subsApplyData != null) {
                    // Disabled so a second tap cannot start a second order; mHandler enables it
                    // again only after a failed order or payment.
                    payButton.setClickable(false);
                    postOrder();
                }
            }
        });
        initViews();
    }

    private void initViews() {
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", "" + SearchPF.getInstance().getUserID());
        // The stage is sent as the role id, so the server returns the request of the designer (1)
        // or the foreman.
        indata.put("roleid", "" + stage);
        HttpDataManager.getInstance().querySubsApply(indata, new SubsApplyData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                subsApplyData = (SubsApplyData) data;
                nameTextView.setText((stage == 1 ? "设计师：" : "工长：") + subsApplyData.spname);
                amtTextView.setText("订金：" + subsApplyData.amt + "元");
                timeTextView.setText("申请时间：" + subsApplyData.occurTime);
            }

            @Override
            public void failed(int arg0) {
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast(data.mContent);
            }
        });
    }

    /**
     * Posts the deposit order to the pay address off the main thread; the reply's Alipay order
     * string comes back to mHandler.
     */
    private void postOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null unless the reply is HTTP 200 with respCode "00"; any exception also
                // leaves it null.
                String orderInfo = null;
                try {
                    // One timestamp serves as the serial number and as the input to authCode, the
                    // MD5 of the time followed by the user's security key, so both fields refer to
                    // the same order.
                    long time = System.currentTimeMillis();
                    JSONObject obj = new JSONObject();
                    obj.put("payChannel", "支付宝");
                    obj.put("uid", SearchPF.getInstance().getUserID());
                    obj.put("serialNo", time + "");
                    obj.put("authCode", Md5Util.md5Encode(time + SearchPF.getInstance().getSecurityKey()));
                    obj.put("payeeUid", subsApplyData.spid + "");
                    obj.put("orderType", "订金");
                    obj.put("digest", stage == 1 ? "设计订金" : "施工订金");
                    obj.put("payAmt", subsApplyData.amt);
                    obj.put("projid", SearchPF.getInstance().getProjectID());

                    HttpURLConnection conn = (HttpURLConnection) new URL(HttpDataManager.getInstance().getPayUrl()).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // The body is the JSON text as UTF-8, sent with a plain-text content type.
                    conn.setRequestProperty("Content-Type", "text/plain");
                    OutputStream out = conn.getOutputStream();
                    out.write(obj.toString().getBytes("utf-8"));
                    out.close();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // The whole reply is read in 1024-byte chunks first, because the JSON can
                        // only be parsed once it is complete.
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = in.read(bytes)) != -1) {
                            buffer.write(bytes, 0, len);
                        }
                        in.close();
                        JSONObject reply = new JSONObject(buffer.toString("utf-8"));
                        // A missing body object makes getJSONObject throw; the catch below then
                        // leaves orderInfo null.
                        if (reply.optString("respCode").equals("00")) {
                            orderInfo = reply.getJSONObject("body").optString("orderInfo");
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent on every path, so a failed order still reaches the handler
                // and enables the button again.
                Message msg = new Message();
                msg.what = ORDER_FLAG;
                msg.obj = orderInfo;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * PayTask.pay blocks until the user is done in Alipay, so it runs on its own thread.
     */
    private void alipay(final String payInfo) {
        // The payment runs on its own thread and reports back through mHandler, since views may
        // only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayDepositActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Built when the activity is created, so it is bound to the main looper and handleMessage may
     * update views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case ORDER_FLAG:
                // Null and empty both mean the order step failed, since orderInfo stays null on
                // every error path.
                if (TextUtils.isEmpty((String) msg.obj)) {
                    payButton.setClickable(true);
                    showToast("获取信息失败");
                } else {
                    alipay((String) msg.obj);
                }
                break;
            case SDK_PAY_FLAG:
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 9000 代表支付成功，8000 代表结果确认中
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    showToast("支付结果确认中");
                } else {
                    payButton.setClickable(true);
                    showToast("支付失败");
                }
                break;
            default:
                break;
            }
        }
    };

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
