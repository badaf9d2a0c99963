/*
 * Shows the owner's deposit overview. initViews sends two requests: one for project details that
 * fills the avatar and the village, house type, area, style and phase lines, and one for the owner
 * index that fills the design and project paid amounts and payment status rows. The payment codes
 * from the second response are kept in fields. The shared click listener uses them to open either
 * the deposit payment screen or its completed page for stage 1 or 2. onRestart repeats both
 * requests, so the screen refreshes after a payment screen closes.
 */
package com.cs.decoration.owner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.OwnerIndexData;
import com.cs.decoration.data.ProjectDetailData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PayManageActivity extends TemplateRootActivity {
    /**
     * 活动跳转
     * @param context
     */
    public static void show(Context context){
        // Starts this screen. The caller supplies nothing, because the user and project ids come
        // from SearchPF.
        IntentUtil.redirect(context,PayManageActivity.class,false,null);
    }

    private int uid;
    /**
     * Avatar display options, built once in initData with Util.getAvatarImgOptions(0) and reused
     * for every avatar load.
     */
    private DisplayImageOptions options;
    private ImageView ImageView;
    private TextView villageTextView;
    private TextView houseTypeTextView;
    private TextView houseAreaTextView;
    private TextView decoStyleTextView;
    private TextView phaseTextView;
    private TextView twoSubsAmtTextView;
    private TextView fiveSubsAmtTextView;
    private TextView twoTextView;
    private TextView fiveTextView;
    /**
     * Payment codes from the last owner-index response, read by the click listener. Both start at
     * 0 until a response arrives.
     */
    private int designsubs;
    private int projectsubs;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_clinet_deposit);
        setMiddleTitle("交易管理");
        // initData must run before initViews, which needs uid and the image options. findViews
        // must come before initViews and addListeners, which both use the view fields.
        initData();
        findViews();
        initViews();
        addListeners();
    }
    private void initData() {
        uid = SearchPF.getInstance().getUserID();
        options =  Util.getAvatarImgOptions(0);
    }

    private void findViews() {
        ImageView = (ImageView)findViewById(R.id.iv_client_img);
        villageTextView = (TextView) findViewById(R.id.tv_village);
        houseTypeTextView = (TextView) findViewById(R.id.tv_houseType);
        houseAreaTextView = (TextView) findViewById(R.id.tv_houseArea);
        decoStyleTextView = (TextView) findViewById(R.id.tv_decoStyle);
        phaseTextView = (TextView) findViewById(R.id.tv_phase);
        twoSubsAmtTextView = (TextView) findViewById(R.id.tv_two_SubsAmt);
        fiveSubsAmtTextView = (TextView) findViewById(R.id.tv_five_SubsAmt);
        twoTextView = (TextView) findViewById(R.id.tv_two_status);
        fiveTextView = (TextView) findViewById(R.id.tv_five_status);
    }



    /**
     * Sends two separate requests. Each callback updates only its own views, so one can fill its
     * part of the screen while the other shows an error toast.
     */
    private void initViews() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // This map takes Object values, so uid and projid go in as SearchPF returns them. Here uid
        // is read again from SearchPF rather than from the field.
        params.put("uid", SearchPF.getInstance().getUserID());
        params.put("projid",SearchPF.getInstance().getProjectID());
        HttpDataManager.getInstance().getProjectDetail(params, new ProjectDetailData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {
                // Network failure shows net_error, and the detail lines keep their previous
                // content.
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
            }

            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                ProjectDetailData mDetailData = (ProjectDetailData) data;
                // Util.getUriOfAvatarImg turns the avatar URL into a loadable URI, and Universal
                // Image Loader displays it in the avatar view with the cached options.
                ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(mDetailData.mOwerAvatorUrl,0),ImageView,options);
                villageTextView.setText("小区："+mDetailData.mVillage);
                houseTypeTextView.setText("户型："+mDetailData.mHouseType);
                houseAreaTextView.setText("面积："+mDetailData.mHouseArea);
                decoStyleTextView.setText("风格："+mDetailData.mDecoStyle);
                phaseTextView.setText("阶段："+mDetailData.mPhase);
            }
        });
        HashMap<String, String> indata = new HashMap<String, String>();
        // The owner-index map holds strings, so uid is converted to its decimal text.
        indata.put("uid",""+uid);
        OwnerIndexData outData=new OwnerIndexData();
        HttpDataManager.getInstance().getOwnerIndex(indata, outData, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                OwnerIndexData ownerIndexData=(OwnerIndexData)data;
                twoSubsAmtTextView.setText("（已支付"+ownerIndexData.designSubsAmt+"元)");
                fiveSubsAmtTextView.setText("（已支付"+ownerIndexData.projectSubsAmt+"元)");
                // Draws both payment rows, then stores the codes the click listener needs later.
                setDesignSubsStatus(ownerIndexData.designSubsStatus);
                setProjectSubsStatus(ownerIndexData.projectSubsStatus);
                designsubs=ownerIndexData.designSubsStatus;
                projectsubs=ownerIndexData.projectSubsStatus;
            }
            @Override
            public void failed(int arg0) {
                // Network failure shows net_error, and the rows and stored codes keep their
                // previous values.
                showToast(getString(R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast(data.mContent);
            }
        });
    }

    /**
     * Only rows two and five are clickable here. Code 1 opens PayDepositActivity and 0 opens
     * PayDepositCompleteActivity, passing 1 for design or 2 for project. Code -1 or any other
     * value opens nothing.
     */
    private void addListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.tv_two_status:
                        if (designsubs==1){
                            PayDepositActivity.show(PayManageActivity.this,1);
                        }if (designsubs==0){
                            PayDepositCompleteActivity.show(PayManageActivity.this,1);
                        }
                        break;
                    case R.id.tv_five_status:
                        if (projectsubs==1){
                            PayDepositActivity.show(PayManageActivity.this,2);
                        }if (projectsubs==0){
                            PayDepositCompleteActivity.show(PayManageActivity.this,2);
                        }
                        break;
                }
            }
        };
        twoTextView.setOnClickListener(clickListener);
        fiveTextView.setOnClickListener(clickListener);
    }
    /**
     * Maps the design payment code onto row two. -1 shows "no payment needed" with the uncomplete
     * icon, 0 shows "paid" with the complete icon, and 1 shows "awaiting payment" with the wait
     * icon. Other codes leave the row unchanged, and each handled case attaches the right arrow.
     */
    private void setDesignSubsStatus(int mDesignSubsStatus) {
        Drawable rightDrawable = getResources().getDrawable(R.drawable.right_back);
        // setCompoundDrawables uses each drawable's own bounds, so bounds are set from the minimum
        // size first, or the icon would not show.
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
        super.onRestart();
        // Runs when the activity returns after being stopped, for example from a payment screen.
        // Both requests are repeated so the detail lines and payment rows refresh.
        initViews();
    }

    /**
     * Short toast used by the failure and error paths of both request callbacks.
     */
    private void showToast(CharSequence chars) {
        Toast.makeText(this, chars, Toast.LENGTH_SHORT).show();
    }
}
