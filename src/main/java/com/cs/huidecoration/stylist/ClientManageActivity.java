/*
 * Shows one client's house details, signing and deposit status, the total amount received and an
 * action log, and lets the designer request a deposit or a mid-stage payment. onActivityCreate
 * must run initData before findViews, because findViews attaches the adapter and sets the title
 * that initData prepares. initViews then fetches the client's data and fills every view from the
 * response. The list field is shared with ClientRecordAdapter and refilled on each fetch. A
 * successful payment request and any return to the screen through onRestart both call initViews
 * again, so the screen keeps up with the server.
 */
package com.cs.huidecoration.stylist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.ClientRecordAdapter;
import com.cs.huidecoration.data.CustomerData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.owner.PaySignActivity;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.RequestPayDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClientManageActivity extends TemplateRootActivity {

    private TextView villageTextView;
    private TextView houseTypeTextView;
    private TextView houseAreaTextView;
    private TextView decoStyleTextView;
    private TextView phaseTextView;
    private TextView signTextView;
    private TextView depositTextView;
    private TextView payTextView;
    private TextView waitTextView;
    private Button signButton;
    private Button payButton;
    private Button midButton;
    private ListView listView;
    /**
     * Avatar view for the client; the field name matches its type's name, so inside this class
     * ImageView refers to the field.
     */
    private ImageView ImageView;
    /**
     * Log lines shown by clientRecordAdapter; this same list instance is passed to the adapter and
     * is cleared and refilled on each successful fetch.
     */
    private List<String> list = new ArrayList<String>();
    private ClientRecordAdapter clientRecordAdapter;
    private DisplayImageOptions options;
    /**
     * Read from the launching intent in initData; clientId becomes 0 when the extra is absent.
     */
    private int clientId;
    private String name;
    private int uid;
    private int roleId;
    /**
     * Sign status from the last successful fetch, passed on by showSignDialog; it is 0 until a
     * fetch succeeds.
     */
    private int signvalue;

    /**
     * Launch helper; the extra keys set here must match the ones initData reads back.
     */
    public static void show(Context context, int clientId, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("clientId", clientId);
        bundle.putString("name", name);
        IntentUtil.redirect(context, ClientManageActivity.class, false, bundle);

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_clinet_manage);
        // The order matters: initData creates the adapter and reads the name, findViews uses both,
        // and addListeners needs the buttons found by findViews.
        initData();
        findViews();
        initViews();
        addListeners();
    }

    private void initData() {
        uid = SearchPF.getInstance().getUserID();
        roleId = SearchPF.getInstance().getLoginUserStatus();
        clientId = getIntent().getIntExtra("clientId", 0);
        name = getIntent().getStringExtra("name");
        // The adapter gets the shared list before any data arrives, so it starts empty.
        clientRecordAdapter = new ClientRecordAdapter(ClientManageActivity.this, list);
        options = Util.getAvatarImgOptions(0);
    }

    private void findViews() {
        ImageView = (ImageView) findViewById(R.id.iv_client_img);
        villageTextView = (TextView) findViewById(R.id.tv_village);
        houseTypeTextView = (TextView) findViewById(R.id.tv_houseType);
        houseAreaTextView = (TextView) findViewById(R.id.tv_houseArea);
        decoStyleTextView = (TextView) findViewById(R.id.tv_decoStyle);
        phaseTextView = (TextView) findViewById(R.id.tv_phase);
        signTextView = (TextView) findViewById(R.id.tv_sign);
        depositTextView = (TextView) findViewById(R.id.tv_deposit);
        payTextView = (TextView) findViewById(R.id.tv_pay);
        waitTextView = (TextView) findViewById(R.id.tv_wait);
        signButton = (Button) findViewById(R.id.btn_send_sign);
        payButton = (Button) findViewById(R.id.bt_request_pay);
        midButton = (Button) findViewById(R.id.bt_request_mid);
        listView = (ListView) findViewById(R.id.lv_record);

        listView.setAdapter(clientRecordAdapter);
        // The title starts as the name passed in and is replaced by the server's username when the
        // fetch succeeds.
        setMiddleTitle(name);
    }

    /**
     * Requests the client's transaction data for the current user and client, then redraws every
     * view on success. Payment-request callbacks and onRestart call it again to refresh the
     * screen.
     */
    private void initViews() {
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", uid + "");
        indata.put("ownerid", clientId + "");

        // The response object is handed to HttpDataManager to fill, and the cast in success
        // expects a CustomerData.
        CustomerData outData = new CustomerData();
        HttpDataManager.getInstance().getCustomerTransaction(indata, outData, new NetDataResult() {

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData resultData, JSONObject jsonObj) {
                CustomerData customerData = (CustomerData) resultData;
                setMiddleTitle(customerData.username);

                ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(customerData.avatar, 0),
                        ImageView, options);
                villageTextView
                .setText("小区：" + customerData.village);
                houseTypeTextView.setText("户型：" + customerData.houseType);
                houseAreaTextView.setText("面积：" + customerData.houseArea);
                decoStyleTextView.setText("风格：" + customerData.decoStyle);
                phaseTextView.setText("阶段：" + customerData.phase);
                // Stored so a later tap on the sign button can pass the latest status on.
                signvalue = customerData.signStatus;
                setSign(customerData.signStatus);
                setSubs(customerData.subsStatus, customerData.subsAmt);
                // For a receivedAmtTotal of 3000 the view shows "3000元".
                payTextView.setText(customerData.receivedAmtTotal+"元");

                // Clearing first keeps repeated refreshes from appending the same log lines twice.
                list.clear();
                list.addAll(customerData.actionLogs);
                clientRecordAdapter.setData(list);
            }

            @Override
            public void failed(int retCode) {

                showToast(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String errCode, NetReponseErrorData errorData) {

                showToast(errorData.mContent);
            }
        });

    }

    private void addListeners() {
        // One listener serves all three buttons and picks the action by the clicked view's ID.
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_send_sign:
                        showSignDialog();
                        break;
                    case R.id.bt_request_pay:
                        showPayDialog();
                        break;
                    case R.id.bt_request_mid:
                        showMidDialog();
                        break;
                }
            }
        };
        signButton.setOnClickListener(vo);
        payButton.setOnClickListener(vo);
        midButton.setOnClickListener(vo);
    }

    private void showSignDialog() {
        // Opens PaySignActivity, passing roleId in both the first and fourth positions, along with
        // the stored signvalue and the client ID.
        PaySignActivity.show(this, roleId, signvalue, roleId, clientId);

    }

    private void showPayDialog() {
        // The dialog's explain text is not used here; only the amount is sent, so entering 500
        // posts amt "500" together with uid and ownerid through sendApplySubs.
        RequestPayDialog payDialog = new RequestPayDialog(this, false, new RequestPayDialog.PayDialogListener() {

            @Override
            public void back(String pay, String explain) {
                HashMap<String, String> indata = new HashMap<String, String>();
                indata.put("uid", uid + "");
                indata.put("ownerid", clientId + "");
                indata.put("amt", pay);

                HttpDataManager.getInstance().sendApplySubs(indata, new NetDataResult() {

                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData resultData, JSONObject jsonObj) {
                        showToast("请求发送成功");
                        // Refetches so the deposit status and button state reflect the new
                        // request.
                        initViews();

                    }

                    @Override
                    public void failed(int retCode) {

                        showToast(getString(com.talmevan.common.R.string.net_error));

                    }

                    @Override
                    public void error(String errCode, NetReponseErrorData errorData) {

                        showToast(errorData.mContent);
                    }
                });
            }
        });
        payDialog.show();
    }

    private void showMidDialog() {
        // Unlike the deposit request, this one also sends the dialog's explain text as note and
        // goes through sendApplyPay.
        RequestPayDialog midDialog = new RequestPayDialog(this, true, new RequestPayDialog.PayDialogListener() {

            @Override
            public void back(String pay, String explain) {
                HashMap<String, String> indata = new HashMap<String, String>();
                indata.put("uid", uid + "");
                indata.put("ownerid", clientId + "");
                indata.put("amt", pay);
                indata.put("note", explain);

                HttpDataManager.getInstance().sendApplyPay(indata, new NetDataResult() {

                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData resultData, JSONObject jsonObj) {
                        showToast("请求发送成功");
                        // Refetches after a successful request so the amounts and action log
                        // update.
                        initViews();

                    }

                    @Override
                    public void failed(int retCode) {

                        showToast(getString(com.talmevan.common.R.string.net_error));

                    }

                    @Override
                    public void error(String errCode, NetReponseErrorData errorData) {

                        showToast(errorData.mContent);
                    }
                });
            }
        });

        midDialog.show();
    }

    /**
     * The lint suppression covers View.setBackground, which is only available from API level 16.
     */
    @SuppressLint("NewApi")
    private void setSign(int sign) {
        // Only status 0 uses the unselected drawable; -1 and 1 share the selected one. Any other
        // value leaves the text and button as they were.
        switch (sign) {
            // -1无签约，0已完成，1等待业主确认
            case -1:
                signTextView.setText("无签约");
                signButton.setBackground(getResources().getDrawable(R.drawable.btn_search_select));
                break;
            case 0:
                signTextView.setText("已完成");
                signButton.setBackground(getResources().getDrawable(R.drawable.btn_search_noselect));
                break;
            case 1:
                signTextView.setText("等待业主签约");
                signButton.setBackground(getResources().getDrawable(R.drawable.btn_search_select));
                break;

        }

    }

    @SuppressLint("NewApi")
    private void setSubs(int subs, String subsAmt) {
        // Only status 0 (already paid) makes the button unclickable. This works because
        // addListeners has already run, and setOnClickListener would otherwise make the view
        // clickable again. Any other value changes nothing. For status 1 and a subsAmt of "2000",
        // the text becomes 待支付定金2000元.
        switch (subs) {
            case -1:// 无需支付
                depositTextView.setText("无需支付定金");
                payButton.setBackground(getResources().getDrawable(R.drawable.btn_search_select));
                payButton.setClickable(true);
                break;
            case 0://已支付
                depositTextView.setText("已支付定金" + subsAmt + "元");
                payButton.setBackground(getResources().getDrawable(R.drawable.btn_search_select));
                payButton.setClickable(false);
                break;
            case 1://等待业主支付定金
                depositTextView.setText("待支付定金" +  subsAmt + "元");
                payButton.setBackground(getResources().getDrawable(R.drawable.btn_search_select));
                payButton.setClickable(true);
                break;

        }
    }

    public void showToast(CharSequence text) {
        Toast.makeText(ClientManageActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Refetches whenever the activity comes back to the foreground, for example after
     * PaySignActivity closes, so changes made there are shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initViews();
    }

}
