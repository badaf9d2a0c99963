/*
 * Shows the agent's profile page, with name, avatar, unread-message count and the stored invite
 * code, and lets the agent fetch a new invite code or open the commission web page. onCreate runs
 * the parent's shared setup helpers and binds the views, then starts the profile request and wires
 * the click handlers. The profile request runs again on every onRestart. The invite code lives in
 * SearchPF under "requestCode", so it is read there at startup and written there when the code
 * dialog is confirmed.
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
import com.talmevan.common.util.Md5Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Agent variant of the identity screen; it reuses the parent's button, guide, gift and feedback
 * setup.
 */
public class MyAgentActivity extends myIdentityActivity {
	private TextView messageTextView, userNameTextView, codeTextView, gradeTextView;
	private ImageView userImageView;
	private RelativeLayout orderRelativeLayout, getCodeRelativeLayout;

	/** 用户名 */
	private String userName;
	/**
	 * Current user id from SearchPF, read once in onCreate and sent as "uid" with every request
	 * here.
	 */
	private int uid;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent);
		uid = SearchPF.getInstance().getUserID();
		options = Util.getAvatarImgOptions(0);

		// The parent helpers run before findViews, so they cannot rely on this class's view
		// fields.
		super.publicBtn();
		super.myGuide(uid);
		super.myGifts();
		super.feedBack();
		// findViews must come first: initViews writes codeTextView straight away, and addListeners
		// needs both layouts to be non-null.
		findViews();
		initViews();
		addListeners();
	}

	private void addListeners() {
		// One listener serves both rows, choosing the action by view id.
		View.OnClickListener cl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.rl_get_request_code:
						getRequestCode();
						break;
					case R.id.rl_my_order:
						long time = System.currentTimeMillis();
						String serialNo = time + "";
						// serialNo and authCode share the same millisecond time, so the page can
						// recompute the hash from the key; e.g. time 1234 with key k gives the md5
						// of "1234k".
						String authCode = Md5Util.md5Encode(time + SearchPF.getInstance().getSecurityKey());
						WebDetailActivity.show(MyAgentActivity.this, "我的佣金", "http://decoration.example:8080/app/hzb/proxy/index?uid=" + uid + "&serialNo=" + serialNo + "&authCode=" + authCode);


						break;
					default:
						break;
				}
			}
		};
		getCodeRelativeLayout.setOnClickListener(cl);
		orderRelativeLayout.setOnClickListener(cl);
	}

	private void findViews() {
		userNameTextView = (TextView) findViewById(R.id.tv_user_name);
		getCodeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_get_request_code);
		codeTextView = (TextView) findViewById(R.id.tv_request_code);
		gradeTextView = (TextView) findViewById(R.id.tv_user_grade);

		messageTextView = (TextView) findViewById(R.id.tv_message_number);

		userImageView = (ImageView) findViewById(R.id.iv_me_img);
		orderRelativeLayout = (RelativeLayout) findViewById(R.id.rl_my_order);

	}

	/**初始化界面*/
	private void initViews() {
		// Loads the user home data and fills the header; each call sends a new request, and
		// onRestart calls it again.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		UserHomeData userHomeData = new UserHomeData();
		HttpDataManager.getInstance().getUserHome(params, userHomeData, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject allData) {
				UserHomeData userHomeData = (UserHomeData) data;
				// Saves the reply's user info, then passes it to the parent's message, favourite,
				// phone and employee-system helpers before filling this screen's own views.
				userHomeData.saveUserInfo();
				MyAgentActivity.this.myMessage(userHomeData);
				MyAgentActivity.this.myFavorite(userHomeData.getFavCount());
				cellPhone(userHomeData.servicePhone);
				new EmpManage().EmpSystem(MyAgentActivity.this, userHomeData.getempBaseUrl(), userHomeData.getempBaseUndoCnt(), userHomeData.getempManageUrl(), userHomeData.getempManageUndoCnt());
				userName = userHomeData.getUserName();
				userNameTextView.setText(userName);
				messageTextView.setText(userHomeData.getUnReadMsgCount());
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userHomeData.getAvatar(), 0), userImageView, options);
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int statusCode) {
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String errorNo, NetReponseErrorData error) {
				showToast(error.mContent);

			}
		});
		// Shows the last confirmed invite code at once, without waiting for the network.
		String requestCode = SearchPF.getInstance().getString("requestCode");
		codeTextView.setText(requestCode);
	}

	/**
	 * 获取邀请码
	 */
	private void getRequestCode() {
		// Asks the server for the invite code and shows it in a dialog; the screen and the store
		// change only when the user confirms.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		InviteCodeData inviteCodeData = new InviteCodeData();
		HttpDataManager.getInstance().getRequestCode(params, inviteCodeData, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject allData) {
				InviteCodeData inviteCodeData = (InviteCodeData) data;
				showDialog(inviteCodeData.getInviteCode());
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int statusCode) {
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String errorNo, NetReponseErrorData error) {
				showToast(error.mContent);

			}
		});
	}

	/**
	 * 显示对话框
	 */
	private void showDialog(final String requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您的邀请码为" + requestCode + "，请留存");
		// Only this button shows and saves the code. If the dialog is closed any other way, the
		// old stored code stays.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				codeTextView.setText(requestCode);
				SearchPF.getInstance().putString("requestCode", requestCode);
			}
		});
		builder.create().show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initViews();
	}

	private void showToast(CharSequence message) {
		Toast.makeText(MyAgentActivity.this, message, Toast.LENGTH_SHORT).show();
	}
}
