/*
 * Shows the owner's transaction dashboard. It fetches the owner index for the logged-in user,
 * writes the paid and settled totals on screen, and turns the design and project sign and payment
 * status codes into labels with status icons. The same response fills the sid, sign and payment
 * status fields. One click listener reads those fields to choose which signing, deposit or
 * settlement screen to open for each of the six status rows. Creation runs initData, findViews,
 * initViews and addListeners in that order, and onRestart repeats the fetch so the rows show
 * changes made on the screens this one opened.
 */
package com.cs.decoration.owner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.OwnerIndexData;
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
 * 交易管理
 */
public class PayDpManageActivity extends TemplateRootActivity {
    /**
     * 活动跳转
     * @param context
     */
    public static void show(Context context){
        // Starts this screen. The caller supplies nothing, because initData reads the user id and
        // role from SearchPF itself.
        IntentUtil.redirect(context,PayDpManageActivity.class,false,null);
    }

    /**
     * Logged-in user id from SearchPF, sent as text in the owner-index request.
     */
    private int uid;
    private TextView chargeTotalTextView;
    private TextView consumeTotalTextView;

    private TextView twoSubsAmtTextView;
    private TextView threeConsumeAmtTextView;
    private TextView fiveSubsAmtTextView;
    private TextView sixConsumeAmtTextView;
    private TextView oneTextView;
    private TextView twoTextView;
    private TextView threeTextView;
    private TextView fourTextView;
    private TextView fiveTextView;
    private TextView sixTextView;
    /**
     * Login status read in initData and passed unchanged to PaySignActivity from both sign rows.
     */
    private int role;
    /**
     * Taken from the owner-index response and passed to PaySignActivity. It stays 0 until a
     * successful response arrives.
     */
    private int sid;
    /**
     * These four fields hold status codes copied from the last successful response, handled as -1,
     * 0 or 1 by the status setters. They start at 0, so a tap before any response behaves as if
     * the code were 0.
     */
    private int designsubs;
    private int projectsubs;
    private int designsign;
    private int projectsign;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.actvity_pay_manage);
        setMiddleTitle("交易管理");
        // initData must run first because initViews sends uid. findViews must come before
        // initViews and addListeners because the response callback and the listeners both use the
        // view fields.
        initData();
        findViews();
        initViews();
        addListeners();
    }

    private void initData(){
        uid = SearchPF.getInstance().getUserID();
        role = SearchPF.getInstance().getLoginUserStatus();
    }
    private void findViews() {
        chargeTotalTextView = (TextView) findViewById(R.id.tv_chargeTotalAmt);
        consumeTotalTextView = (TextView) findViewById(R.id.tv_consumeTotalAmt);
        twoSubsAmtTextView = (TextView) findViewById(R.id.tv_two_SubsAmt);
        threeConsumeAmtTextView = (TextView) findViewById(R.id.tv_three_ConsumeAmt);
        fiveSubsAmtTextView = (TextView) findViewById(R.id.tv_five_SubsAmt);
        sixConsumeAmtTextView = (TextView) findViewById(R.id.tv_six_ConsumeAmt);
        oneTextView = (TextView) findViewById(R.id.tv_one_status);
        twoTextView = (TextView) findViewById(R.id.tv_two_status);
        threeTextView = (TextView) findViewById(R.id.tv_three_status);
        fourTextView = (TextView) findViewById(R.id.tv_four_status);
        fiveTextView = (TextView) findViewById(R.id.tv_five_status);
        sixTextView = (TextView) findViewById(R.id.tv_six_status);
    }
    /**
     * Requests the owner index for uid and, on success, refreshes the totals, the per-stage
     * amounts and the four status rows. onRestart calls it again, so each return to this screen
     * repeats the request and overwrites the cached status fields.
     */
    private void initViews() {
        HashMap<String, String> indata = new HashMap<String, String>();
        // The request map holds strings, so the int uid is converted to its decimal text.
        indata.put("uid",""+uid);
        OwnerIndexData outData=new OwnerIndexData();
        HttpDataManager.getInstance().getOwnerIndex(indata, outData, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                // The returned data is cast to OwnerIndexData, the same type supplied as outData.
                OwnerIndexData ownerIndexData=(OwnerIndexData)data;
                chargeTotalTextView.setText("累计付款："+ownerIndexData.chargeTotalAmt+"元");
                consumeTotalTextView.setText("累计结算："+ownerIndexData.consumeTotalAmt+"元");
                sid=ownerIndexData.sid;
                twoSubsAmtTextView.setText("（已支付"+ownerIndexData.designSubsAmt+"元)");
                threeConsumeAmtTextView.setText("（累计结算"+ownerIndexData.designConsumeAmt+"元)");
                fiveSubsAmtTextView.setText("（已支付"+ownerIndexData.projectSubsAmt+"元)");
                sixConsumeAmtTextView.setText("（累计结算"+ownerIndexData.projectConsumeAmt+"元)");
                // Each stage's sign and payment codes are both drawn onto their row and stored in
                // fields, because the click listener needs them later to pick a destination.
                designsign=ownerIndexData.designSignStatus;
                setDesignSignStatus(ownerIndexData.designSignStatus);
                setDesignSubsStatus(ownerIndexData.designSubsStatus);
                projectsign=ownerIndexData.projectSignStatus;
                setProjectSignStatus(ownerIndexData.projectSignStatus);
                setProjectSubsStatus(ownerIndexData.projectSubsStatus);
                designsubs=ownerIndexData.designSubsStatus;
                projectsubs=ownerIndexData.projectSubsStatus;
            }
            @Override
            public void failed(int arg0) {
                // Network failure shows the generic net_error string, and the totals, rows and
                // status fields keep their previous values.
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                // A server-reported error shows the message text carried in the error data.
                showToast(data.mContent);
            }
        });
    }

    /**
     * One listener serves all six status rows and dispatches on the clicked view's id. Rows one
     * and four open the signing screen with stage 1 (design) or 2 (project). Rows two and five
     * open the deposit payment screen or its completed page. Rows three and six open the
     * settlement screen with true for design and false for project.
     */
    private void addListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.tv_one_status:
                        PaySignActivity.show(PayDpManageActivity.this,role,designsign,1,sid);
                        break;
                    case R.id.tv_two_status:
                        // Code 1 opens the deposit payment screen and 0 opens the completed page.
                        // Code -1 or any other value matches neither test, so the tap does
                        // nothing; for example, designsubs = -1 ("no payment needed") leaves the
                        // user here.
                        if (designsubs==1){
                            PayDepositActivity.show(PayDpManageActivity.this,1);
                        }if (designsubs==0){
                            PayDepositCompleteActivity.show(PayDpManageActivity.this,1);
                        }
                        break;
                    case R.id.tv_three_status:
                        PayMidActivity.show(PayDpManageActivity.this,true);
                        break;
                    case R.id.tv_four_status:
                        PaySignActivity.show(PayDpManageActivity.this,role,projectsign,2,sid);
                        break;
                    case R.id.tv_five_status:
                        if (projectsubs==1){
                            PayDepositActivity.show(PayDpManageActivity.this,2);
                        }
                        // Same rule for the project stage, passing 2 as the stage.
                        if (projectsubs==0){
                            PayDepositCompleteActivity.show(PayDpManageActivity.this,2);
                        }
                        break;
                    case R.id.tv_six_status:
                        PayMidActivity.show(PayDpManageActivity.this,false);
                        break;
                }
            }
        };
        oneTextView.setOnClickListener(clickListener);
        twoTextView.setOnClickListener(clickListener);
        threeTextView.setOnClickListener(clickListener);
        fourTextView.setOnClickListener(clickListener);
        fiveTextView.setOnClickListener(clickListener);
        sixTextView.setOnClickListener(clickListener);
    }
    /**
     * Maps the design sign code onto row one. -1 shows "not signed" with the uncomplete icon, 0
     * shows "signed" with the complete icon, and 1 shows "awaiting signature" with the wait icon.
     * Any other code leaves the row's text and icons unchanged. Every handled case puts the arrow
     * drawable on the right.
     */
    private void setDesignSignStatus(int mDesignSignStatus) {
        Drawable rightDrawable = getResources().getDrawable(R.drawable.right_back);
        // setCompoundDrawables draws each drawable within its own bounds, so each one gets bounds
        // from its minimum size before use. Without them it would keep empty bounds and not show.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        switch (mDesignSignStatus) {
            case -1:
                oneTextView.setText("未签署");
                Drawable drawable = getResources().getDrawable(R.drawable.img_complete_uncomplete);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                oneTextView.setCompoundDrawables(drawable, null, rightDrawable, null);
                break;
            case 0:
                oneTextView.setText("已签署");
                Drawable drawable1 = getResources().getDrawable(R.drawable.img_complete_item);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                oneTextView.setCompoundDrawables(drawable1, null, rightDrawable, null);
                break;
            case 1:
                oneTextView.setText("待签署");
                Drawable drawable2 = getResources().getDrawable(R.drawable.img_wait_item);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                oneTextView.setCompoundDrawables(drawable2, null, rightDrawable, null);
                break;

        }
    }
    /**
     * Same pattern for the design payment code on row two: -1 is "no payment needed", 0 is "paid"
     * and 1 is "awaiting payment", with the same icon per code as the sign rows.
     */
    private void setDesignSubsStatus(int mDesignSubsStatus) {
        Drawable rightDrawable = getResources().getDrawable(R.drawable.right_back);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        switch (mDesignSubsStatus) {
            case -1:
                twoTextView.setText("无需支付");
                Drawable drawable = getResources().getDrawable(R.drawable.img_complete_uncomplete);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                twoTextView.setCompoundDrawables(drawable, null, rightDrawable, null);
                break;
            case 0:
                twoTextView.setText("已支付");
                Drawable drawable1 = getResources().getDrawable(R.drawable.img_complete_item);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                twoTextView.setCompoundDrawables(drawable1, null, rightDrawable, null);
                break;
            case 1:
                twoTextView.setText("待支付");
                Drawable drawable2 = getResources().getDrawable(R.drawable.img_wait_item);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                twoTextView.setCompoundDrawables(drawable2, null, rightDrawable, null);
                break;

        }
    }
    /**
     * Project counterpart of setDesignSignStatus, writing to row four.
     */
    private void setProjectSignStatus(int mProjectSignStatus) {
        Drawable rightDrawable = getResources().getDrawable(R.drawable.right_back);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        switch (mProjectSignStatus) {
            case -1:
                fourTextView.setText("未签署");
                Drawable drawable = getResources().getDrawable(R.drawable.img_complete_uncomplete);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                fourTextView.setCompoundDrawables(drawable, null, rightDrawable, null);
                break;
            case 0:
                fourTextView.setText("已签署");
                Drawable drawable1 = getResources().getDrawable(R.drawable.img_complete_item);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                fourTextView.setCompoundDrawables(drawable1, null, rightDrawable, null);
                break;
            case 1:
                fourTextView.setText("待签署");
                Drawable drawable2 = getResources().getDrawable(R.drawable.img_wait_item);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                fourTextView.setCompoundDrawables(drawable2, null, rightDrawable, null);
                break;

        }
    }
    /**
     * Project counterpart of setDesignSubsStatus, writing to row five.
     */
    private void setProjectSubsStatus(int mProjectSubsStatus) {
        Drawable rightDrawable = getResources().getDrawable(R.drawable.right_back);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        switch (mProjectSubsStatus) {
            case -1:
                fiveTextView.setText("无需支付");
                Drawable drawable = getResources().getDrawable(R.drawable.img_complete_uncomplete);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                fiveTextView.setCompoundDrawables(drawable, null, rightDrawable, null);
                break;
            case 0:
                fiveTextView.setText("已支付");
                Drawable drawable1 = getResources().getDrawable(R.drawable.img_complete_item);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                fiveTextView.setCompoundDrawables(drawable1, null, rightDrawable, null);
                break;
            case 1:
                fiveTextView.setText("待支付");
                Drawable drawable2 = getResources().getDrawable(R.drawable.img_wait_item);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                fiveTextView.setCompoundDrawables(drawable2, null, rightDrawable, null);
                break;

        }
    }

    @Override
    protected void onRestart() {
        // Runs when the activity returns after being stopped, such as coming back from a signing
        // or payment screen. The request is repeated so the rows show the updated codes.
        super.onRestart();
        initViews();
    }

    /**
     * Short toast used by both failure paths of the request callback.
     */
    private void showToast(CharSequence chars) {
        Toast.makeText(this, chars, Toast.LENGTH_SHORT).show();
    }
}
