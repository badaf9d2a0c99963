/*
 * Sets up two optional rows on an activity's screen, "我的业务" and "部门管理". A row is shown with its
 * pending count only when its URL is non-empty. A tap opens a web view on the URL that
 * HttpDataManager builds from that row's URL and the stored user ID.
 */
package com.cs.huidecoration.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.http.HttpDataManager;

public class EmpManage {

	/**
	 * context must be an Activity whose layout holds all four views, or the casts or the
	 * setVisibility calls throw; the two URL arguments must be non-null for equals.
	 */
	public void EmpSystem(final Context context,String empBaseUrl,String empBaseUndoCnt,
			String empManageUrl,String empManageUndoCnt){
		RelativeLayout rl_control_manage= ((RelativeLayout) ((Activity) context)
				.findViewById(R.id.rl_control_manage));
		TextView tv_control_manage = ((TextView) ((Activity) context)
				.findViewById(R.id.tv_control_number));
		RelativeLayout rl_control_empManage= ((RelativeLayout) ((Activity) context)
				.findViewById(R.id.rl_control_empManage));
		TextView tv_control_empManage = ((TextView) ((Activity) context)
				.findViewById(R.id.tv_empManage_number));
		if(empBaseUrl.equals("")){
			rl_control_manage.setVisibility(View.GONE);
		}else{
			rl_control_manage.setVisibility(View.VISIBLE);
			tv_control_manage.setText(empBaseUndoCnt);
		}
		if(empManageUrl.equals("")){
			rl_control_empManage.setVisibility(View.GONE);
		}else{
			rl_control_empManage.setVisibility(View.VISIBLE);
			tv_control_empManage.setText(empManageUndoCnt);
		}
		// One listener serves both rows and picks the URL by the tapped view's id; the user ID is
		// read at tap time, so a change stored after setup is still used.
		View.OnClickListener onClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_control_manage:	// 我的业务
					LoanWebViewActivity.show(context, "我的业务",
							HttpDataManager.getInstance().controlUrl(
									SearchPF.getInstance().getUserID(), empBaseUrl));
					break;
				case R.id.rl_control_empManage:	// 部门管理
					LoanWebViewActivity.show(context, "部门管理",
							HttpDataManager.getInstance().controlUrl(
									SearchPF.getInstance().getUserID(), empManageUrl));
					break;
				default:
					break;
				}
			}
		};
		rl_control_manage.setOnClickListener(onClickListener);
		rl_control_empManage.setOnClickListener(onClickListener);
	}
}
