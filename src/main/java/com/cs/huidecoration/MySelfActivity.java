/*
 * Builds the signed-in user's personal page. It requests the user's home summary, fills counters,
 * avatar and project status from it, and routes taps on its rows to other screens. The user ID
 * comes from SearchPF at creation and is reused by each request and each bundle passed on.
 * initViews() runs on create and again on each restart, so the figures reload whenever the user
 * comes back. The invite code is fetched on demand and shown in a dialog, and it is saved in
 * SearchPF under "requestCode" only when confirmed; initViews() reads it back from there.
 */
package com.cs.huidecoration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.creatconstruction.MyProjectDetailActivity;
import com.cs.huidecoration.data.InviteCodeData;
import com.cs.huidecoration.data.UserHomeData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.owner.PayManageActivity;
import com.cs.huidecoration.sample.LoginSampleHelper;
import com.cs.huidecoration.util.EmpManage;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MySelfActivity extends myIdentityActivity {
	private ImageView point;
	private RelativeLayout userInfo, getCodeRelativeLayout,
			constructionRelativeLayout, myWaitDoRelativeLayout,
			reserveRelativeLayout, payRelativeLayout;
	private TextView codeTextView, gradeTextView, nameTextView,
			scoreTextView, constructionTextView, backlogTextView,
			messageTextView, attactionTextView, dayTextView, stateTextView,
			completeTextView, reserveTextView;
	/**
	 * Signed-in user's ID, read once in onCreate and sent with each request and redirect.
	 */
	private int uid;
	private ImageView userImageView;
	private DisplayImageOptions options;
	/**
	 * Project ID from the last successful home-data response; it stays 0 until one arrives, and
	 * that is the value the construction row passes on.
	 */
	private int projid;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		// Read before the base-class calls and initViews(), which receive or send it.
		uid = SearchPF.getInstance().getUserID();
		
		// Avatar display options are built once and reused for each avatar load.
		options = Util.getAvatarImgOptions(0);

		super.publicBtn();
		super.myMessage(uid);
		super.myAttention(uid);
		super.myLoan();
		super.myGifts();
		super.feedBack();

		findViews();
		initViews();

		addListeners();
	}

	private void addListeners() {
		// One listener serves all six rows and dispatches on the clicked view's ID.
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_user_info:
					Bundle bundle = new Bundle();
					// The bundle key here is "userId", while the wait-do and reserve screens get
					// "uId".
					bundle.putInt("userId", uid);
					IntentUtil.redirect(MySelfActivity.this,
							UserInfoActivity.class, false, bundle);
					break;
				case R.id.rl_get_request_code:
					getRequestCode();
					break;
				case R.id.rl_my_work:// 我的工地
					// Passes the project ID stored by the last successful home-data load.
					MyProjectDetailActivity.show(MySelfActivity.this, projid,
							"我的工地");
					break;
				case R.id.rl_pay_message:// 我的缴费
					PayManageActivity.show(MySelfActivity.this);
					break;
				case R.id.rl_my_wait_do:
					// Sends the same "action_get_tips" broadcast as the home-data handler before
					// it opens the wait-do list.
					Intent intent = new Intent("action_get_tips");
					sendBroadcast(intent);
					Bundle bund = new Bundle();
					bund.putInt("uId", uid);
					IntentUtil.redirect(MySelfActivity.this,
							MyWaitDoActivity.class, false, bund);
					break;
				case R.id.rl_my_reserve:// 我的预约
					Bundle bun = new Bundle();
					bun.putInt("uId", uid);
					IntentUtil.redirect(MySelfActivity.this,
							MyReserveActivity.class, false, bun);
					break;
				}
			}
		};

		constructionRelativeLayout.setOnClickListener(vo);
		getCodeRelativeLayout.setOnClickListener(vo);
		userInfo.setOnClickListener(vo);
		myWaitDoRelativeLayout.setOnClickListener(vo);
		reserveRelativeLayout.setOnClickListener(vo);
		payRelativeLayout.setOnClickListener(vo);
	}

	private void findViews() {
		point = (ImageView) findViewById(R.id.index_tab_item_point);
		userInfo = (RelativeLayout) findViewById(R.id.rl_user_info);
		getCodeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_get_request_code);
		codeTextView = (TextView) findViewById(R.id.tv_request_code);
		gradeTextView = (TextView) findViewById(R.id.tv_user_grade);
		nameTextView = (TextView) findViewById(R.id.tv_user_name);
		scoreTextView = (TextView) findViewById(R.id.tv_user_score);
		constructionRelativeLayout = (RelativeLayout) findViewById(R.id.rl_my_work);
		constructionTextView = (TextView) findViewById(R.id.tv_construction_number);
		backlogTextView = (TextView) findViewById(R.id.tv_backlog_number);
		messageTextView = (TextView) findViewById(R.id.tv_message_number);
		attactionTextView = (TextView) findViewById(R.id.tv_attention_number);
		userImageView = (ImageView) findViewById(R.id.iv_me_img);
		dayTextView = (TextView) findViewById(R.id.tv_construction_day);
		stateTextView = (TextView) findViewById(R.id.tv_construction_state);
		completeTextView = (TextView) findViewById(R.id.tv_construction_complete);
		myWaitDoRelativeLayout = (RelativeLayout) findViewById(R.id.rl_my_wait_do);
		reserveTextView = (TextView) findViewById(R.id.tv_reserve_number);
		reserveRelativeLayout = (RelativeLayout) findViewById(R.id.rl_my_reserve);
		payRelativeLayout = (RelativeLayout) findViewById(R.id.rl_pay_message);
	}

	private void initViews() {
		// The request is keyed only by uid, and the response is parsed into a fresh UserHomeData.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		UserHomeData userHomeData = new UserHomeData();
		HttpDataManager.getInstance().getUserHome(params, userHomeData,
				new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject jsonObj) {
						UserHomeData userHomeData = (UserHomeData) data;
                         //保存用户信息
						userHomeData.saveUserInfo();
						//保存项目ID
						userHomeData.saveProjectID();
						// Hands the two URL and pending-count pairs from the response to
						// EmpManage.
						new EmpManage().EmpSystem(MySelfActivity.this, userHomeData.getempBaseUrl(), userHomeData.getempBaseUndoCnt(), userHomeData.getempManageUrl(), userHomeData.getempManageUndoCnt());
						projid = userHomeData.getProjid();//我的工地ID

						// The grade label and the score of 500 are fixed text, not taken from the
						// response.
						gradeTextView.setText("装饰达人");
						userName = userHomeData.getUserName();// 用户名字
						nameTextView.setText(userHomeData.getUserName());
						scoreTextView.setText("500");
						constructionTextView.setText(userHomeData
								.getProjDynamicCount());

						dayTextView.setText("第" + userHomeData.getElapsedDays()
								+ "天");
						stateTextView.setText(userHomeData.getPhase());
						// getTodoCount() must return a plain integer string; otherwise
						// Integer.parseInt throws NumberFormatException inside this callback.
						int todoCount = Integer.parseInt(userHomeData
								.getTodoCount());
						// A positive count shows the badge dot; INVISIBLE rather than GONE keeps
						// its space in the layout.
						if (todoCount > 0) {
							point.setVisibility(View.VISIBLE);
						} else {
							point.setVisibility(View.INVISIBLE);
						}
						// This count and the unread message count below are both saved in SearchPF
						// before the "action_get_tips" broadcast goes out.
						SearchPF.getInstance().setAssessCount(todoCount);
						backlogTextView.setText(todoCount + "");
						completeTextView.setText("完成"
								+ userHomeData.getProgressRatio());
						attactionTextView.setText(userHomeData.getFollowCount());
						reserveTextView.setText(userHomeData.getReserveCount());
						ImageLoader
								.getInstance()
								.displayImage(
										Util.getUriOfAvatarImg(
												userHomeData.getAvatar(), 0),
										userImageView, options);

						// The unread count comes from the IM kit held by LoginSampleHelper, not
						// from the home-data response.
						int msgCount = LoginSampleHelper.getInstance()
								.getIMKit().getUnreadCount();
						messageTextView.setText(msgCount + "");
						SearchPF.getInstance().setMsgCount(msgCount);

						Intent AssessIntent = new Intent("action_get_tips");
						sendBroadcast(AssessIntent);

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int errorCode) {
						showToast(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String errCode, NetReponseErrorData data) {
						showToast(data.mContent);
					}
				});
		// Shows the code saved when the invite dialog was last confirmed.
		String requestCode = SearchPF.getInstance().getString("requestCode");
		codeTextView.setText(requestCode);
	}

	private void getRequestCode() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		InviteCodeData inviteCodeData = new InviteCodeData();
		// Each tap on the invite row makes a new request, and the returned code is only displayed
		// until the dialog's OK is tapped.
		HttpDataManager.getInstance().getRequestCode(params, inviteCodeData,
				new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject jsonObj) {
						InviteCodeData requestCode = (InviteCodeData) data;
						showDialog(requestCode.getInviteCode());
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int errorCode) {
						showToast(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String errCode, NetReponseErrorData data) {
						showToast(data.mContent);
					}
				});
	}

	private void showDialog(final String requestCode) {
		final CommonDialog dialog = new CommonDialog(MySelfActivity.this,
				getString(com.talmevan.common.R.string.app_name), 2);
		// Tapping outside closes the dialog the same way Cancel does, leaving the saved code
		// unchanged.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button okBtn = dialog.getOkBtn();
		Button cancelButton = dialog.getCancelBtn();
		TextView contentTv = dialog.getContentTv();
		contentTv.setText("您的邀请码为" + requestCode + "，请留存");
		okBtn.setText(getString(R.string.ok_label));
		cancelButton.setText(getString(R.string.cancel_label));
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// OK both shows the code and saves it, so initViews() displays it on later loads.
				codeTextView.setText(requestCode);
				SearchPF.getInstance().putString("requestCode", requestCode);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the home data and the saved invite code each time the activity restarts after
		// being stopped.
		initViews();
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
