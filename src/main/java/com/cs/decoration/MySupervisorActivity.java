/*
 * Builds the profile screen for a 管理, 客服 or 监理 account. onCreate reads the stored user id, runs
 * the inherited setup calls, binds views, starts the user-home request and wires the row clicks.
 * The request's success callback fills in the name, role label, counts and avatar, and sets
 * roleId. The info row reads roleId before opening the detail screen. The invite code shown comes
 * from local storage under "requestCode" and is replaced only after the user confirms a newly
 * fetched code. onRestart runs the same load again.
 */
package com.cs.decoration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.InviteCodeData;
import com.cs.decoration.data.UserHomeData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.EmpManage;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 监理（客服、监理）
 *
 */
public class MySupervisorActivity extends myIdentityActivity{

	private RelativeLayout infoRelativeLayout, getCodeRelativeLayout, trendsRelativeLayout;
	private TextView userNameTextView, codeTextView, gradeTextView, messageTextView, trendsTextView;//发布--动态数
	private ImageView userImageView;
	private String userName;
	private int uid;
	private int roleId;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervisor);
		// uid must be set before myGuide(uid) and before initViews, which sends it as the "uid"
		// request parameter.
		uid = SearchPF.getInstance().getUserID();
		// options must exist before initViews, because the success callback passes it to the
		// avatar display.
		options = Util.getAvatarImgOptions(0);
		super.publicBtn();
		super.myGuide(uid);
		super.myGifts();
		super.feedBack();
		// findViews has to run before initViews and addListeners, since both use the view fields
		// it assigns.
		findViews();
		initViews();
		addListeners();
	}
	
	private void addListeners() {
		// A single listener serves all three rows and picks the action by view id.
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_get_request_code:
					getRequestCode();
					break;
				case R.id.rl_user_info:
					// roleId stays 0 until a user-home request succeeds, so a tap on this row
					// before then does nothing.
					if(roleId!=0){
						SupervisorInfoActivity.show(MySupervisorActivity.this, roleId);
					}
					break;
				case R.id.rl_my_trends:
					StylistTrendsActivity.show(MySupervisorActivity.this);
					break;
				default:
					break;
				}
			}
		};
		getCodeRelativeLayout.setOnClickListener(vo);
		infoRelativeLayout.setOnClickListener(vo);
		trendsRelativeLayout.setOnClickListener(vo);
	}

	private void findViews() {
		infoRelativeLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
		userNameTextView = (TextView) findViewById(R.id.tv_user_name);
		getCodeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_get_request_code);
		codeTextView = (TextView) findViewById(R.id.tv_request_code);
		gradeTextView = (TextView) findViewById(R.id.tv_user_grade);
		messageTextView = (TextView) findViewById(R.id.tv_message_number);
		userImageView = (ImageView) findViewById(R.id.iv_me_img);
		trendsRelativeLayout = (RelativeLayout) findViewById(R.id.rl_my_trends);
		trendsTextView = (TextView) findViewById(R.id.tv_trends_number);
	}

	private void initViews() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		UserHomeData userHomeData = new UserHomeData();
		// The request is asynchronous, so the invite-code lines below run without waiting for this
		// callback.
		HttpDataManager.getInstance().getUserHome(params, userHomeData, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject obj) {
				UserHomeData userHomeData = (UserHomeData) data;
				userHomeData.saveUserInfo();
				myMessage(userHomeData);
				myFavorite(userHomeData.getFavCount());
				cellPhone(userHomeData.servicePhone);
				EmpManage em = new EmpManage();
				em.EmpSystem(MySupervisorActivity.this,userHomeData.getempBaseUrl(),userHomeData.getempBaseUndoCnt(),
				userHomeData.getempManageUrl(),userHomeData.getempManageUndoCnt());
				// Only 4, 5 and 6 set a label; any other roleId leaves gradeTextView with whatever
				// text it already had.
				roleId = userHomeData.getRodeId();
				if(roleId==4){//管理
					gradeTextView.setText("管理");
				}
				if(roleId==5){//客服
					gradeTextView.setText("客服");
				}
				if(roleId==6){//监理
					gradeTextView.setText("监理");
				}
				userName = userHomeData.getUserName();
				userNameTextView.setText(userName);
				trendsTextView.setText(userHomeData.getDesignerDynamicCount());
				messageTextView.setText(userHomeData.getUnReadMsgCount());
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userHomeData.getAvatar(), 0), userImageView, options);
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int exception) {
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String name, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
			}
		});
		// The cached invite code is shown right away and does not depend on the network call, so
		// it appears even when that call fails.
		String requestCode = SearchPF.getInstance().getString("requestCode");
		codeTextView.setText(requestCode);
	}

	/**
	 * A fetched code is not shown in the view until the user confirms it in showDialog.
	 */
	private void getRequestCode() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		InviteCodeData inviteCodeData = new InviteCodeData();
		HttpDataManager.getInstance().getRequestCode(params, inviteCodeData, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject obj) {
				InviteCodeData dd = (InviteCodeData) data;
				showDialog(dd.getInviteCode());
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int exception) {
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String name, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
			}
		});
	}

	private void showDialog(final String requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您的邀请码为"+requestCode+"，请留存");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The code is displayed and saved only when 确定 is pressed. If the dialog is closed
				// any other way, the earlier cached code stays.
				codeTextView.setText(requestCode);
				SearchPF.getInstance().putString("requestCode", requestCode);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each return from the stopped state repeats the whole user-home request and rereads the
		// cached code.
		initViews();
	}

	private void showToast(CharSequence content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	
}
