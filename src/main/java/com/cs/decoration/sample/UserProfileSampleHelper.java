/*
 * Registers a contact head-click callback with the IM kit's contact service, so tapping a
 * contact's avatar builds an Intent for a profile screen chosen by the role after "@" in the user
 * id. initProfileCallback does nothing when LoginSampleHelper returns no IM kit. The callback
 * returns null for ids without "@" and for roles other than 0, 1 and 2.
 */
package com.cs.decoration.sample;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.cs.decoration.AppApplication;
import com.cs.decoration.CustomerHomeActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;

/**点击联系人头像时打开对应的个人主页
 */
public class UserProfileSampleHelper {
	
	private static final String TAG = UserProfileSampleHelper.class.getSimpleName();
	
	/**
	 * Gates registration. It starts true and no shown code assigns it, so initProfileCallback
	 * always goes on to the kit check.
	 */
	private static boolean enableUseLocalUserProfile = true;

	public static void initProfileCallback(){

		if(enableUseLocalUserProfile){
			// With a null kit no callback is registered, and calling this method again later is
			// the only way to attach one.
			YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
			if(null != imKit){
				IYWContactService contactManager = imKit.getContactService();
				//设置头像点击回调
				contactManager.setContactHeadClickCallback(new IYWContactHeadClickCallback() {
					
					@Override
					public Intent onShowProfileActivity(String userId, String appKey) {
						//userId 格式为 "用户id@角色"
						Intent intent = null;
						if(userId.contains("@")) {
							// Split at the first "@". For "12@1", idstr is "12" and roidstr is
							// "1", giving id 12 and role 1. Both parts must be decimal integers,
							// or Integer.parseInt throws.
							String idstr = userId.substring(0, userId.indexOf("@"));
							String roidstr = userId.substring(userId.indexOf("@")+1, userId.length());
							int roid = Integer.parseInt(roidstr);
							int id = Integer.parseInt(idstr);
							intent=new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("uid",id);
							bundle.putString("userName","");
							intent.putExtras(bundle);
							// Role 0 opens CustomerHomeActivity, 1 opens DesignerDetailActivity
							// and 2 opens PMDetailActivity. Every other role drops the prepared
							// intent, so the bundle is discarded.
							switch (roid){
								case 0:
									intent.setClass(AppApplication.sContext, CustomerHomeActivity.class);
									break;
								case 1:
									intent.setClass(AppApplication.sContext, DesignerDetailActivity.class);
									break;
								case 2:
									intent.setClass(AppApplication.sContext, PMDetailActivity.class);
									break;
								case 5:
									intent=null;
									break;
								case 6:
									intent=null;
									break;
								case 7:
									intent=null;
									break;
								case 8:
									intent=null;
									break;
								default:
									intent=null;
							}

						}


						return intent;
					}
				});
			}
		}
	}

}
