/*
 * Loads the current user's mid-term payment records in one request and shows them as two lists,
 * unpaid and paid, with the paid total above them. The role id sent is 1 when the screen was
 * opened for a designer and 2 otherwise. Both lists share one adapter class over lists this
 * activity owns. After a payment, the unpaid adapter calls back and the whole request runs again.
 * Each list's height is set from its row count once the data arrives.
 */
package com.cs.decoration.owner;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.PayMidAdapter;
import com.cs.decoration.data.PaidStatusData;
import com.cs.decoration.data.PayConfirmData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 中期款列表界面
 */
public class PayMidActivity extends TemplateRootActivity {

    private ListView waitListView;
    private TextView completeTextView;
    private ListView completeListView;

    private PayMidAdapter payMidAdapter;
    private PayMidAdapter payCompleteAdapter;

    /**
     * The adapters receive these same list instances, so the success callback clears and refills
     * them in place rather than assigning new lists.
     */
    private List<PaidStatusData> midList = new ArrayList<PaidStatusData>();
    private List<PaidStatusData> completeList = new ArrayList<PaidStatusData>();

    /**
     * Read from the "isDesigner" extra; if the extra is absent it defaults to true, which selects
     * role id 1.
     */
    private boolean isDesigner;
    private int uid;
    private int roleid;


    /**
     * The flag is stored under the key "isDesigner", which initData reads back, so the two keys
     * must stay the same.
     */
    public static void show(Context context, boolean isDesigner){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDesigner",isDesigner);
        IntentUtil.redirect(context, PayMidActivity.class, false, bundle);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_pay_mid);
        setMiddleTitle("中期款管理");

        // The order matters: initData builds the adapters that findViews attaches, and initViews
        // and addListeners use the views and adapters set up by the two calls before them.
        initData();
        findViews();
        initViews();
        addListeners();

    }

    private void initData() {
        isDesigner = getIntent().getBooleanExtra("isDesigner",true);
        uid = SearchPF.getInstance().getUserID();
        if(isDesigner){
            roleid = 1;
        } else {
            roleid = 2;
        }
        // The same adapter class serves both lists; only the last flag differs, false for the
        // unpaid list and true for the paid list.
        payMidAdapter = new PayMidAdapter(this, midList, isDesigner, false);

        payCompleteAdapter = new PayMidAdapter(this, completeList, isDesigner, true);
    }

    private void findViews() {
        waitListView = (ListView) findViewById(R.id.lv_pay_wait);
        completeTextView = (TextView) findViewById(R.id.tv_complete_money);
        completeListView = (ListView) findViewById(R.id.lv_pay_complete);

        waitListView.setAdapter(payMidAdapter);
        completeListView.setAdapter(payCompleteAdapter);

    }

    private void initViews() {
        // All request values are sent as strings, so the ints are turned into text by
        // concatenation.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", uid + "");
        indata.put("roleid", roleid + "");

        final PayConfirmData outData = new PayConfirmData();

        HttpDataManager.getInstance().getPayConfirm(indata, outData, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                PayConfirmData payConfirmData = (PayConfirmData) data;
                completeTextView.setText("¥ " + payConfirmData.consumeTotalAmt + "元");
                // Clearing before addAll makes a repeated load replace the rows instead of
                // appending duplicates.
                midList.clear();
                midList.addAll(payConfirmData.unPaidsDatas);
                completeList.clear();
                completeList.addAll(payConfirmData.paidsDatas);

                payMidAdapter.setData(midList);
                payCompleteAdapter.setData(completeList);

                // The cast requires the list's parent to be a LinearLayout. The height in pixels
                // is rows × 149, so 3 unpaid rows give 447 and an empty list gives 0.
                LinearLayout.LayoutParams waitParams = (LinearLayout.LayoutParams) waitListView.getLayoutParams();
                waitParams.height = midList.size() * 149;
                waitListView.setLayoutParams(waitParams);

                LinearLayout.LayoutParams completeParams = (LinearLayout.LayoutParams) completeListView.getLayoutParams();
                completeParams.height = completeList.size() * 149;
                completeListView.setLayoutParams(completeParams);
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int errCode) {
                // A failed transport shows the generic network-error string, while a server-side
                // error shows the message text the server returned.
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String requestMethod, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }
        });

    }

    private void addListeners() {
        // When the unpaid adapter reports a successful payment, initViews reruns the request so
        // both lists and the total are refreshed.
        payMidAdapter.setPaySuccess(new PayMidAdapter.PaySuccess() {

            @Override
            public void getPayData() {
                initViews();
            }
        });

    }

    private void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
