/*
 * Shows the merchant's own profile screen. On create it sets up the shared identity buttons from
 * the parent class, binds the layout views, loads the user's home data from the server and the
 * locally saved invite code, then attaches click handling. The server reply fills in the name,
 * unread count and avatar, and passes the manager URLs and pending counts to EmpManage. Tapping
 * the invite-code row asks the server for a code and shows it in a dialog; only confirming that
 * dialog writes it to the view and to SearchPF, which initViews reads back on every create and
 * restart. Tapping the order row opens a signed agent commission page in LoanWebViewActivity.
 */
package com.cs.huidecoration.Loan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.InviteCodeData;
import com.cs.huidecoration.data.UserHomeData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.myIdentityActivity;
import com.cs.huidecoration.util.EmpManage;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.Md5Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我是代理
 */

public class MyAgentActivity extends myIdentityActivity{
	private RelativeLayout getCodeRelativeLayout;//获取邀请码
	private RelativeLayout orderRelativeLayout;//我的订单
	private TextView userNameTextView;//用户名
	private TextView codeTextView;//邀请码
	private TextView gradeTextView;//用户等级
	private TextView messageTextView;//消息数量
	private ImageView userImageView;//用户头像
	private int uid;//用户ID
	private String userName;//用户名
	private DisplayImageOptions options;
	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before findViews, because every findViewById lookup below
		// searches this content view.
		setContentView(R.layout.activity_agent);

		// The uid is read before anything else because myMessage, initViews, getRequestCode and
		// the order link all send it.
		uid = SearchPF.getInstance().getUserID();
		options=Util.getAvatarImgOptions(0);

		super.publicBtn();
		super.myMessage(uid);
		super.myGifts();
		super.feedBack();
		// findViews must run before initViews and addListeners, which both dereference the view
		// fields it assigns; reversing the order would throw on null views.
		findViews();
		initViews();
		addListeners();
	}
	/**
	 * 监听
	 */
	private void addListeners(){
		// A single listener serves both rows and tells them apart by view id; any other id falls
		// through and does nothing.
		View.OnClickListener vo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				//获取邀请码
				case R.id.rl_get_request_code:
					getRequestCode();
					break;
				//我的订单
				case R.id.rl_my_order:		
					// The same millisecond timestamp is the serial number and also the prefix of
					// the signed text. For example, time 1700 gives serialNo "1700" and authCode =
					// MD5 of "1700" followed by the stored security key.
					final long time=System.currentTimeMillis();
					String serialNo=time+"";
					String authCode=Md5Util.md5Encode(time+SearchPF.getInstance().getSecurityKey());
					LoanWebViewActivity.show(MyAgentActivity.this, "我的佣金", "http://loan-portal.example:8080/portal/hzb/proxy/index?uid="+uid+"&serialNo="+serialNo+"&authCode="+authCode);
					break;

				default:
					break;
				}
			}
		};

		getCodeRelativeLayout.setOnClickListener(vo);
		orderRelativeLayout.setOnClickListener(vo);

	}


	/**
	 * 查找控件
	 */
	private void findViews() {
		userNameTextView=(TextView)findViewById(R.id.tv_user_name);
		getCodeRelativeLayout=(RelativeLayout)findViewById(R.id.rl_get_request_code);
		codeTextView=(TextView)findViewById(R.id.tv_request_code);
		gradeTextView=(TextView)findViewById(R.id.tv_user_grade);
		messageTextView=(TextView)findViewById(R.id.tv_message_number);
		userImageView=(ImageView)findViewById(R.id.iv_me_img);
		orderRelativeLayout=(RelativeLayout)findViewById(R.id.rl_my_order);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		//初始化用户信息
		HashMap<String,Object> params=new HashMap<String,Object>();
		params.put("uid", uid);
		UserHomeData userHomeData=new UserHomeData();
		// The callbacks fill the views from the reply. failed shows a generic network-error toast,
		// and error shows the message text from the server's error data.
		HttpDataManager.getInstance().getUserHome(params, userHomeData,
				new NetDataResult(){
			@Override
			public void start() {
			}

			@Override
			public void success(NetReponseData response, JSONObject fullJsonObject) {
				UserHomeData userHomeData = (UserHomeData) response;
				// The reply is saved through saveUserInfo before any view is updated.
				userHomeData.saveUserInfo();
				EmpManage es=new EmpManage();
				es.EmpSystem(MyAgentActivity.this, userHomeData.getempBaseUrl(), userHomeData.getempBaseUndoCnt(), userHomeData.getempManageUrl(), userHomeData.getempManageUndoCnt());
				userName=userHomeData.getUserName();
				userNameTextView.setText(userName);
				messageTextView.setText(userHomeData.getUnReadMsgCount());
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userHomeData.getAvatar(), 0), userImageView,options);
			}

			@Override
			public void failed(int statusCode) {
				showToast(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String url, NetReponseErrorData errorResponse) {
				showToast(errorResponse.mContent);
			}
		});

		//初始化邀请码
		String requestCode=SearchPF.getInstance().getString("requestCode");
		// Shows the code last confirmed in showDialog, or whatever SearchPF returns for a missing
		// key, no matter how the server call above turns out.
		codeTextView.setText(requestCode);
	}


	/**
	 * 获取邀请码
	 */
	private void getRequestCode(){
		HashMap<String,Object>params=new HashMap<String,Object>();
		params.put("uid", uid);
		final InviteCodeData inviteCodeData=new InviteCodeData();
		// Only a successful reply opens the dialog; both failure paths only show a toast, so the
		// stored code stays as it was.
		HttpDataManager.getInstance().getRequestCode(params, inviteCodeData,
				new NetDataResult(){
			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData response, JSONObject fullJsonObject) {
				InviteCodeData requestCode = (InviteCodeData) response;
				showDialog(requestCode.getInviteCode());
			}

			@Override
			public void failed(int statusCode) {
				showToast(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String url, NetReponseErrorData errorResponse) {
				showToast(errorResponse.mContent);
			}
		});
	}

	/**
	 * 显示弹出对话框
	 */
	private void showDialog(final String requestCode){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您的邀请码为"+requestCode+"，请留存");
		// The code reaches the view and SearchPF only when the positive button is pressed. Closing
		// the dialog any other way leaves both unchanged.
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
		// Reloads the user info and the saved invite code each time the activity returns to the
		// front, for example after closing the commission web page.
		initViews();
	}

	/**
	 * A short toast shared by every failure path in both network calls.
	 */
	private void showToast(CharSequence text){
		Toast.makeText(this,text, Toast.LENGTH_SHORT).show();
	}
}
