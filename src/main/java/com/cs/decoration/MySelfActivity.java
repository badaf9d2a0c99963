/*
 * Builds the owner's personal home screen. onCreate reads the stored user id, sets up the
 * inherited shared sections, then finds views, requests the user-home data and attaches click
 * handlers; onRestart repeats the request so the figures are reloaded when the screen comes back.
 * The home-data callback fills the labels, saves user and project data, toggles the to-do badge
 * and sends an action_get_tips broadcast. It also keeps the project id in a field that the site
 * row later passes to the diary screen. Tapping the invite row fetches a code and shows it in a
 * two-button dialog; confirming stores it in preferences, where initViews reads it back on the
 * next load.
 */
package com.cs.decoration;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.InviteCodeData;
import com.cs.decoration.data.UserHomeData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.owner.PayManageActivity;
import com.cs.decoration.util.EmpManage;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

public class MySelfActivity extends myIdentityActivity {
	private TextView gradeTextView;
	private TextView constructionTextView;
	private TextView backlogTextView;
	private TextView messageTextView;
	private TextView attactionTextView;
	private TextView reserveTextView;
	private ImageView userImageView;
	private DisplayImageOptions options;
	private RelativeLayout userInfo;
	private RelativeLayout constructionRelativeLayout;
	private RelativeLayout myWaitDoRelativeLayout;
	private RelativeLayout reserveRelativeLayout;
	private RelativeLayout payRelativeLayout;
	/**
	 * Read once in onCreate from preferences; every request and every redirected screen is given
	 * this id.
	 */
	private int uid;
	private TextView nameTextView;  //用户姓名
	private TextView scoreTextView;
	private TextView scoreNameTextView;
	private TextView dayTextView;
	private TextView stateTextView;
	private TextView completeTextView;
	private TextView codeTextView;
	private RelativeLayout getCodeRelativeLayout;
	private String userName; //存userName
	/**
	 * Holds the int default zero until the first home-data response sets it, so a tap on the site
	 * row before then passes zero to MyDiaryActivity.
	 */
	private int projid;
	private ImageView point;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		uid = SearchPF.getInstance().getUserID();
		options = Util.getAvatarImgOptions(0);
		// These inherited setup calls come after uid is read because myGuide and myAttention take
		// it as an argument.
		super.publicBtn();
		super.myGuide(uid);
		super.myAttention(uid);
		super.myLoan();
		super.myGifts();
		super.feedBack();
		// findViews must run before initViews and addListeners, since both use the view fields it
		// fills; swapping the order would dereference null views.
		findViews();
		initViews();
		addListeners();
	}
	private void addListeners() {
		// One listener serves all six rows and picks the action by the clicked view's id; a row
		// not registered below never reaches it.
		OnClickListener vo = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.rl_user_info: //用户个人信息
					Bundle bundle = new Bundle();
					// The user-info screen gets the id under the key userId, while the to-do and
					// reservation screens below get it under uId, so each key must match what its
					// receiver reads.
					bundle.putInt("userId", uid);
					com.talmevan.common.util.IntentUtil.redirect(MySelfActivity.this, UserInfoActivity.class, false,bundle);
					break;
				case R.id.rl_get_request_code: //获取邀请码
					getRequestCode();
					break;
				case R.id.rl_my_work: //我的工地
					// Passes the project id saved from the latest home-data response, not a fresh
					// lookup.
					MyDiaryActivity.show(MySelfActivity.this, projid, "我的工地");
					
					break;
				case R.id.rl_pay_message: //我的支付信息
					PayManageActivity.show(MySelfActivity.this);
					break;
				case R.id.rl_my_wait_do: //我的待办事项
					// 传递自定义用户信息
					Bundle bund = new Bundle();
					bund.putInt("uId", uid);
					com.talmevan.common.util.IntentUtil.redirect(MySelfActivity.this, MyWaitDoActivity.class, false,bund);
					break;
				case R.id.rl_my_reserve: //我的预约
					Bundle bun = new Bundle();
					bun.putInt("uId", uid);
					com.talmevan.common.util.IntentUtil.redirect(MySelfActivity.this, MyReserveActivity.class, false,bun);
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
		point = (ImageView)findViewById(R.id.index_tab_item_point);
		userInfo = (RelativeLayout)findViewById(R.id.rl_user_info);
		getCodeRelativeLayout = (RelativeLayout)findViewById(R.id.rl_get_request_code);
		codeTextView = (TextView)findViewById(R.id.tv_request_code);    
		gradeTextView = (TextView)findViewById(R.id.tv_user_grade);
		nameTextView = (TextView)findViewById(R.id.tv_user_name);
		scoreTextView = (TextView)findViewById(R.id.tv_user_score);
		scoreNameTextView = (TextView)findViewById(R.id.tv_score_name);
		constructionRelativeLayout = (RelativeLayout)findViewById(R.id.rl_my_work);
		constructionTextView = (TextView)findViewById(R.id.tv_construction_number);
		backlogTextView = (TextView)findViewById(R.id.tv_backlog_number);
		messageTextView = (TextView)findViewById(R.id.tv_message_number);
		attactionTextView = (TextView)findViewById(R.id.tv_attention_number);
		userImageView = (ImageView)findViewById(R.id.iv_me_img);
		dayTextView = (TextView)findViewById(R.id.tv_construction_day);
		stateTextView = (TextView)findViewById(R.id.tv_construction_state);
		completeTextView = (TextView)findViewById(R.id.tv_construction_complete);
		myWaitDoRelativeLayout = (RelativeLayout)findViewById(R.id.rl_my_wait_do);
		reserveTextView = (TextView)findViewById(R.id.tv_reserve_number);
		reserveRelativeLayout = (RelativeLayout)findViewById(R.id.rl_my_reserve);
		payRelativeLayout = (RelativeLayout)findViewById(R.id.rl_pay_message);
	}

	private void initViews() {
		// Runs from onCreate and again from onRestart, so each return to this screen sends a new
		// user-home request for uid.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		
		UserHomeData userHomeData = new UserHomeData();
		// The callback runs when the reply arrives, so projid and userName keep their earlier
		// values until then.
		HttpDataManager.getInstance().getUserHome(params, userHomeData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						UserHomeData userHomeData = (UserHomeData) data;
						userHomeData.saveUserInfo();//存用户头像和userId
						userHomeData.saveProjectID();//存projectID
						new EmpManage().EmpSystem(MySelfActivity.this, userHomeData.getempBaseUrl(), userHomeData.getempBaseUndoCnt(), 
								userHomeData.getempManageUrl(), userHomeData.getempManageUndoCnt());
						projid = userHomeData.getProjid();
						gradeTextView.setText("装饰达人");
						userName = userHomeData.getUserName();
						nameTextView.setText(userHomeData.getUserName());
						// The score must be a numeric string for parseInt; the label and value are
						// only written when it is above zero, so a score of 0 leaves the layout's
						// own texts in place.
						if (Integer.parseInt(userHomeData.getScore())>0) {
							scoreNameTextView.setText("达人积分");
							scoreTextView.setText(userHomeData.getScore());
						}
						constructionTextView.setText(userHomeData.getProjDynamicCount());
						dayTextView.setText("第"+userHomeData.getElapsedDays()+"天");
						stateTextView.setText(userHomeData.getPhase());
						// The to-do count drives the badge dot, the stored assess count and the
						// backlog label; for example "3" shows the dot and the text 3, while "0"
						// hides the dot but keeps its space because INVISIBLE is used rather than
						// GONE.
						int todoCount = Integer.parseInt(userHomeData.getTodoCount());
						if (todoCount > 0) {
							point.setVisibility(View.VISIBLE);
						} else {
							point.setVisibility(View.INVISIBLE);
						}
						// The broadcast is sent on every successful load, whether or not the count
						// changed.
						Intent AssessIntent = new Intent("action_get_tips");
						sendBroadcast(AssessIntent);
						SearchPF.getInstance().setAssessCount(todoCount);
						backlogTextView.setText(todoCount+"");
						completeTextView.setText("完成"+userHomeData.getProgressRatio());
						
						cellPhone(userHomeData.servicePhone);
						
						myMessage(userHomeData);
						
						myFavorite(userHomeData.getFavCount());	
						
						attactionTextView.setText(userHomeData.getFollowCount());
						
						reserveTextView.setText(userHomeData.getReserveCount());
						
						ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userHomeData.getAvatar(), 0), userImageView,options);
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						// failed only carries a status code, so a generic network-error string is
						// shown; error shows the server's message text instead.
						showToast(getString(R.string.net_error));

					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						showToast(data.mContent);

					}
				});
		// Runs at once rather than in the callback, so the saved invite code appears before the
		// network reply.
		String requestCode = SearchPF.getInstance().getString("requestCode");
		codeTextView.setText(requestCode);

	}

	/**
	 * 获取邀请码
	 */
	private void getRequestCode() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		InviteCodeData inviteCodeData = new InviteCodeData();
		HttpDataManager.getInstance().getRequestCode(params, inviteCodeData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						InviteCodeData requestCode = (InviteCodeData) data;
						// The code is only shown here; it is kept only if the user confirms in the
						// dialog.
						showDialog(requestCode.getInviteCode());

					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						showToast(getString(R.string.net_error));

					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						showToast(data.mContent);
					}

				});
	}

	// 两个按钮的邀请码弹出框
	private void showDialog(final String requestCode) {
		final CommonDialog dialog = new CommonDialog(this,
				getString(R.string.app_name),
				2);
		dialog.setCanceledOnTouchOutside(true);// 点击屏幕其他地方可隐藏提醒框
		dialog.show();
		Button okBtn = dialog.getOkBtn();
		Button cancelButton = dialog.getCancelBtn();
		TextView contentTv = dialog.getContentTv();
		contentTv.setText("您的邀请码为" + requestCode + "，请留存");
		okBtn.setText(getString(R.string.ok_label));
		cancelButton.setText(getString(R.string.cancel_label));
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK updates the label and saves the code under requestCode, the same key
				// initViews reads; Cancel discards it, so the next tap fetches it again.
				dialog.dismiss();
				codeTextView.setText(requestCode);
				SearchPF.getInstance().putString("requestCode", requestCode);
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-requests the home data each time the activity returns from being stopped, such as
		// after a redirected screen is closed.
		initViews();
		
	}
	private void showToast(CharSequence toast) {
		Toast.makeText(MySelfActivity.this, toast, Toast.LENGTH_SHORT).show();
	}
	
}
