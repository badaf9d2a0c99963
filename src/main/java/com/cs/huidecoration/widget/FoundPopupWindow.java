/*
 * A full-screen popup that slides in from the bottom and offers posting choices: a strategy, a
 * live update, a help request, and a spinning centre icon that closes it. One click listener
 * routes all four icons. Each posting action first checks that a user is signed in, opening the
 * login screen if not, and then picks a screen from the stored login user status. A successful
 * launch closes the keyboard and the popup through setViewGone, and a touch released above the
 * info panel also dismisses it.
 */
package com.cs.huidecoration.widget;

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

import com.cs.decoration.R;
import com.cs.huidecoration.HelpSendActivity;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.Project.IndexConstructionManageActivity;
import com.cs.huidecoration.Project.IndexMyConstructionActivity;
import com.cs.huidecoration.PublishDynalActivity;
import com.cs.huidecoration.RecBillActivity;
import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

public class FoundPopupWindow extends PopupWindow{
	private Context context;
	private ImageView strategyImageView;//发现攻略图标
	private ImageView liveImageView;//发现现场图标
	/**
	 * This icon spins from construction onward using found_animation_turn; tapping it only closes
	 * the popup.
	 */
	private ImageView foundImageView;
	private ImageView helpImageView;//求助按钮
	private View menuView;
	
	
	public FoundPopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.popupwindow_found_view, null);
		this.context = context;
		
		strategyImageView = (ImageView) menuView.findViewById(R.id.iv_send_strategy);
		liveImageView = (ImageView) menuView.findViewById(R.id.iv_send_live);
		foundImageView = (ImageView) menuView.findViewById(R.id.ll_found_image);
		helpImageView = (ImageView) menuView.findViewById(R.id.iv_send_help);

		View.OnClickListener vo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				//发现攻略
				case R.id.iv_send_strategy:
					// checkLogin runs first, so a signed-out user is sent to login. A signed-in
					// user whose status is not 0 gets no action, and the popup stays open.
					if (checkLogin() && SearchPF.getInstance().getLoginUserStatus() == 0) {
						RecBillActivity.show(FoundPopupWindow.this.context);	
						setViewGone();
					}					
					break;
				//发现现场
				case R.id.iv_send_live:
					if (checkLogin()) {
						// The status picks the destination. 0 publishes for the stored project id,
						// 1 and 2 open IndexMyConstructionActivity, 4 to 6 open
						// IndexConstructionManageActivity, and 7 publishes with -1 for both ids.
						// Any other value, such as 3, opens nothing but still closes the popup
						// below.
						switch (SearchPF.getInstance().getLoginUserStatus()) {
						case 0:
							PublishDynalActivity.show(FoundPopupWindow.this.context, SearchPF.getInstance().getProjectID(), -1);
							break;
						case 1:
							FoundPopupWindow.this.context.startActivity(new Intent(FoundPopupWindow.this.context, IndexMyConstructionActivity.class));
							break;
						case 2:
							FoundPopupWindow.this.context.startActivity(new Intent(FoundPopupWindow.this.context, IndexMyConstructionActivity.class));
							break;
						case 4:
							FoundPopupWindow.this.context.startActivity(new Intent(FoundPopupWindow.this.context, IndexConstructionManageActivity.class));							
							break;
						case 5:
							FoundPopupWindow.this.context.startActivity(new Intent(FoundPopupWindow.this.context, IndexConstructionManageActivity.class));														
							break;
						case 6:
							FoundPopupWindow.this.context.startActivity(new Intent(FoundPopupWindow.this.context, IndexConstructionManageActivity.class));														
							break;
						case 7:
							PublishDynalActivity.show(FoundPopupWindow.this.context, -1,-1);
							break;
						default:
							break;
						}
						setViewGone();
					}											
					break;
				//求助按钮
				case R.id.iv_send_help:
					// This uses the same gate as the strategy icon, so only status 0 opens the
					// help form.
					if (checkLogin() && SearchPF.getInstance().getLoginUserStatus() == 0) {
						HelpSendActivity.show(FoundPopupWindow.this.context);	
						setViewGone();
					}							
					break;
				//自身
				case R.id.ll_found_image:
					setViewGone();
					break;
				default:
					break;
				}
			}
		};
		strategyImageView.setOnClickListener(vo);
		liveImageView.setOnClickListener(vo);
		foundImageView.setOnClickListener(vo);
		helpImageView.setOnClickListener(vo);
		
		menuView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setViewGone();
			}
		});
		this.setContentView(menuView);// 设置弹出窗体的View
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的高
		this.setFocusable(true);// 设置弹出窗体可点击
		// INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets the soft keyboard appear over the
		// popup and resizes the popup's content around it.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(com.talmevan.common.R.style.AnimBottom);// 设置弹出窗体动画效果
		ColorDrawable dw = new ColorDrawable(0x00000000);// 实例化一个透明的ColorDrawable
		// The background drawable is transparent, so the screen behind stays visible while the
		// popup still has a background set.
		this.setBackgroundDrawable(dw);// 设置弹出窗体的背景
		
		menuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// This is read on every touch event, since the panel's top is known only after
				// layout. For example, with the top at 600 px, a release at y = 450 dismisses the
				// popup and a release at y = 700 does not.
				int height = menuView.findViewById(R.id.ll_found_info).getTop();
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
	 * The soft keyboard is hidden before dismissing so it does not stay over the screen that was
	 * just opened.
	 */
	public void setViewGone() {
		SoftInputUtil.closeSoftInput(context);
		dismiss();
	}

	/**
	 * A stored user id of 0 or less counts as signed out. The login screen is opened and false is
	 * returned, which leaves the popup open.
	 */
	private boolean checkLogin() {
		boolean isLogin = false;
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(context, LoginActivity.class, false, null);
		} else {
			isLogin = true;
		}
		return isLogin;
	}
}
