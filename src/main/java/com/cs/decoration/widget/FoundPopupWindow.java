/*
 * Builds a full-screen popup menu with a transparent background whose image buttons open
 * publishing, bill or help screens, depending on the logged-in user's status. Each action button
 * first runs checkLogin, which sends a signed-out user to the login screen and leaves the popup
 * open. setViewGone closes the popup after a screen is started or when the center image is tapped;
 * a touch released above the info panel closes it through dismiss alone. The center image starts
 * an animation loaded from resources as soon as the popup is built.
 */
package com.cs.decoration.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cs.decoration.HelpSendActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.Project.IndexConstructionManageActivity;
import com.cs.decoration.Project.IndexMyConstructionActivity;
import com.cs.decoration.PublishDynalActivity;
import com.cs.decoration.R;
import com.cs.decoration.RecBillActivity;
import com.cs.decoration.data.LoginResponseData;
import com.cs.decoration.util.SearchPF;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

public class FoundPopupWindow extends PopupWindow {
    /**
     * Holds the Activity passed in, which is used to start screens, hide the keyboard and load the
     * animation.
     */
    private Context context;
    private View menuView;
    private ImageView strategyImageView,liveImageView,foundImageView,helpImageView;

    public FoundPopupWindow(Activity acontext) {
        super(acontext);
        LayoutInflater inflater = (LayoutInflater) acontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.popupwindow_found_view, null);
        context=acontext;
        strategyImageView=(ImageView) menuView.findViewById(R.id.iv_send_strategy);
        liveImageView=(ImageView) menuView.findViewById(R.id.iv_send_live);
        foundImageView=(ImageView) menuView.findViewById(R.id.ll_found_image);
        helpImageView=(ImageView)menuView.findViewById(R.id.iv_send_help);
        // One handler serves all four image buttons and tells them apart by view id.
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_send_live:
                        if(checkLogin()) {
                            // The status picks the target. 0 publishes for the stored project id,
                            // 1 and 2 open IndexMyConstructionActivity, 4, 5 and 6 open
                            // IndexConstructionManageActivity, and 7 publishes with -1 for both
                            // arguments. Any other status starts nothing, but the popup still
                            // closes below.
                            switch (SearchPF.getInstance().getLoginUserStatus()) {
                                case 0:
                                    PublishDynalActivity.show(context, SearchPF.getInstance().getProjectID(), -1);
                                    break;
                                case 1:
                                    context.startActivity(new Intent(context, IndexMyConstructionActivity.class));
                                    break;
                                case 2:
                                    context.startActivity(new Intent(context, IndexMyConstructionActivity.class));
                                    break;
                                case 4:
                                    context.startActivity(new Intent(context, IndexConstructionManageActivity.class));
                                    break;
                                case 6:
                                    context.startActivity(new Intent(context, IndexConstructionManageActivity.class));
                                    break;
                                case 5:
                                    context.startActivity(new Intent(context, IndexConstructionManageActivity.class));
                                    break;
                                case 7:
                                    PublishDynalActivity.show(context, -1, -1);
                                    break;
                            }
                            setViewGone();
                        }
                        break;
                    case R.id.iv_send_strategy:
                        if(checkLogin()) {
                            // Only a user whose status equals USER_STATUS_OWER reaches
                            // RecBillActivity. For anyone else the tap does nothing and the popup
                            // stays open.
                            if(SearchPF.getInstance().getLoginUserStatus()==LoginResponseData.USER_STATUS_OWER) {
                                RecBillActivity.show(context);
                                setViewGone();
                            }
                        }
                        break;
                    case R.id.iv_send_help:
                        if(checkLogin()) {
                            // The same owner-only rule as the strategy button applies here,
                            // opening HelpSendActivity instead.
                            if(SearchPF.getInstance().getLoginUserStatus()==LoginResponseData.USER_STATUS_OWER) {
                                HelpSendActivity.show(context);
                                setViewGone();
                            }
                        }
                        break;
                    case R.id.ll_found_image:
                        setViewGone();
                        break;
                }
            }
        };
        strategyImageView.setOnClickListener(vo);
        liveImageView.setOnClickListener(vo);
        foundImageView.setOnClickListener(vo);
        helpImageView.setOnClickListener(vo);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewGone();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(menuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // INPUT_METHOD_NEEDED lets the popup work with the soft keyboard, and ADJUST_RESIZE
        // resizes the popup's content when the keyboard appears.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Returning true consumes every touch on menuView. A release above the info panel
        // dismisses the popup directly, without the keyboard step in setViewGone.
        menuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // This compares with the top edge that getTop() reports for ll_found_info. For
                // example, with a top of 800, a release at y 300 dismisses and a release at y 900
                // does not.
                int height = menuView.findViewById(R.id.ll_found_info)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.found_animation_turn);
        foundImageView.startAnimation(operatingAnim);
    }

    /**
     * Hides the soft keyboard before dismissing, so no keyboard is left on screen after the popup
     * closes.
     */
    public void setViewGone(){
        SoftInputUtil.closeSoftInput(context);
        dismiss();
    }
    private boolean checkLogin() {
        boolean result = false;
        // A user id of 0 or below counts as signed out. In that case IntentUtil.redirect opens
        // LoginActivity and false is returned, so the calling button does nothing else.
        if (SearchPF.getInstance().getUserID() <=0) {
            IntentUtil.redirect(context, LoginActivity.class, false, null);
        } else {
            result = true;
        }
        return result;
    }
}
