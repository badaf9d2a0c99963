/*
 * Shows one designer with a follow toggle: the view inflates designerinfo_list_item into itself,
 * setData fills avatar, name, cell, style, slogan, fee, score and case count, then attaches click
 * handlers. Tapping the care icon opens login when no user is stored, refuses following oneself
 * with a toast, and otherwise calls follow or unFollow depending on followStatus. Those methods
 * send uid and targetUid through HttpDataManager, keep the icon disabled until a reply arrives,
 * and on success change followStatus and swap the icon drawable. The bound DesignerInfoData is
 * state shared by setData, the click handlers and the network callbacks.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.CellDetailActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.DesignerInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class DesignerInfoItemView extends LinearLayout {
    /**
     * Used for inflation, drawables, toasts and starting other screens.
     */
    private Context context;

    public ImageView userImg;
    public TextView userNameTv;
    public TextView workTextView;
    public HDRatingBar ratingBar;
    public TextView scoreTextView;
    public TextView priceTextView;
    public TextView caseNumTv;
    public TextView infoTextView;
    public ImageView careImageView;
    public TextView styleTextView;

    /**
     * The record currently bound; click handlers and the unFollow callback read this field when
     * they run, not when they were created.
     */
    private DesignerInfoData designerInfoData;

    public DesignerInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    public DesignerInfoItemView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    /**
     * Inflating with this as the root attaches the layout's views to this LinearLayout; both
     * constructors call this before any setData.
     */
    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.designerinfo_list_item, this);
        userImg = (ImageView) findViewById(R.id.iv_head);
        careImageView = (ImageView) findViewById(R.id.iv_care);
        userNameTv = (TextView) findViewById(R.id.tv_designer_name);
        workTextView = (TextView) findViewById(R.id.tv_work_name);
        styleTextView = (TextView) findViewById(R.id.tv_style);
        infoTextView = (TextView) findViewById(R.id.tv_info);
        ratingBar = (HDRatingBar) findViewById(R.id.star_bar);
        scoreTextView = (TextView) findViewById(R.id.tv_score);
        priceTextView = (TextView) findViewById(R.id.tv_price);
        caseNumTv = (TextView) findViewById(R.id.tv_number);
    }

    public void setData(DesignerInfoData designerInfoData) {
        this.designerInfoData = designerInfoData;
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(designerInfoData.sAvatar, 0), userImg, Util.getAvatarImgOptions(0));
        userNameTv.setText(designerInfoData.realname);
        workTextView.setText(designerInfoData.cellname);
        // A followStatus of 0 shows the add-care drawable and any other value the followed one; it
        // is set on every bind so a reused row does not keep the last designer's icon.
        if (designerInfoData.followStatus == 0) {
            careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_care));
        } else {
            careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_cared));
        }
        styleTextView.setText(designerInfoData.decoStyle);
        infoTextView.setText(designerInfoData.slogan);
        // Same fee rule as the find-list row, wrapped in a label: low 200 and high 300 give
        // "设计费：200-300元/m²", and both zero give "设计费：0元/m²".
        String price = "";
        if (designerInfoData.feeLow > 0) {
            price = "" + designerInfoData.feeLow;
            if (designerInfoData.feeHigh > 0) {
                price += "-" + designerInfoData.feeHigh;
            }
        } else {
            if (designerInfoData.feeHigh > 0) {
                price = "" + designerInfoData.feeHigh;
            } else {
                price = "0";
            }
        }
        priceTextView.setText("设计费：" + price + "元/m²");
        ratingBar.setPartNum(5, designerInfoData.totalScore);
        scoreTextView.setText("" + designerInfoData.totalScore);
        caseNumTv.setText("案例" + designerInfoData.caseCount + "个");

        // Each setData replaces the earlier listeners, so a reused row acts on the newest bound
        // record.
        careImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A stored user ID of -1 is treated as not logged in, so LoginActivity opens and
                // no request is sent.
                if (SearchPF.getInstance().getUserID() == -1) {
                    IntentUtil.redirect(context, LoginActivity.class, false, null);
                } else if (SearchPF.getInstance().getUserID() == designerInfoData.uid){
                    Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
                } else {
                    // The branch uses followStatus at tap time, which the success callbacks
                    // update, so successive successful taps alternate between follow and unFollow.
                    if (designerInfoData.followStatus == 0) {
                        follow();
                    } else {
                        unFollow();
                    }
                }
            }
        });

        workTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the detail screen for the bound designer's cellId.
                CellDetailActivity.show(context, designerInfoData.cellId);
            }
        });
    }

    /**
     * Disabling the icon first stops a second tap from sending a duplicate request; failed, error
     * and success each enable it again, while start does nothing.
     */
    private void follow() {
        careImageView.setEnabled(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("targetUid", "" + designerInfoData.uid);
        // target pins the record the request was sent for: if setData binds another designer
        // before the reply, followStatus still changes on the original record, and the icon is
        // left alone because designerInfoData no longer equals target.
        final DesignerInfoData target = designerInfoData;
        HttpDataManager.getInstance().follow(params, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                careImageView.setEnabled(true);
                Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                target.followStatus = 1;
                if (designerInfoData == target) {
                    careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_cared));
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int i) {
                careImageView.setEnabled(true);
            }

            @Override
            public void error(String s, NetReponseErrorData netReponseErrorData) {
                careImageView.setEnabled(true);
            }
        });
    }

    /**
     * Works like follow: the icon is disabled, uid and targetUid are sent, and the icon is enabled
     * again on success, failure or error; on success followStatus becomes 0 on the record bound
     * when the reply arrives, and the add-care drawable comes back.
     */
    private void unFollow() {
        careImageView.setEnabled(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("targetUid", "" + designerInfoData.uid);
        HttpDataManager.getInstance().unFollow(params, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                careImageView.setEnabled(true);
                designerInfoData.followStatus = 0;
                Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_care));
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int i) {
                careImageView.setEnabled(true);
            }

            @Override
            public void error(String s, NetReponseErrorData netReponseErrorData) {
                careImageView.setEnabled(true);
            }
        });
    }
}
