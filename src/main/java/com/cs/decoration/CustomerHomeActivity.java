/*
 * Shows one user's profile and project summary: the name passed in the intent appears at once,
 * then getUserSelfInfo is requested by uid and its success callback fills in the house details,
 * project name, start date, elapsed days, progress and images. onActivityCreate reads the extras
 * before findViews, initViews and addListeners run, because initViews uses userName and uid and
 * writes to the views that findViews looks up. projectID and projectName are set only by that
 * callback, and they feed the project button, which opens MyDiaryActivity. The attention icon
 * compares uid with the logged-in user id and shows a dialog when they match.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.UserSelfInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.sql.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 业主个人主页
 */
public class CustomerHomeActivity extends TemplateRootActivity {

	private TextView nameTextView, typeTextView, areaTextView, villageTextView,
			budgetTextView, decostyleTextView, workNameTextView,
			workTimeTextView, workDayTextView, workProgressTextView,
			workSeeTextView;

	private ImageView workImageView, attentionImageView, headImageView;
	private String userName;
	private DisplayImageOptions options, headOptions;

	/**
	 * uid comes from the intent and is 0 if absent. projectID stays 0 until the info request
	 * succeeds, and any value of 0 or below is treated as no project.
	 */
	private int uid,projectID;
	private String projectName;

	/**
	 * Packs the profile's user id and display name under the keys onActivityCreate reads back.
	 */
	public static void show(Context context, int userID, String userName) {
	      Bundle bundle = new Bundle();
		  bundle.putInt("uid", userID);
		  bundle.putString("userName", userName);
	      IntentUtil.redirect(context, CustomerHomeActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		userName = getIntent().getStringExtra("userName");
		uid = getIntent().getIntExtra("uid", 0);
		// The title first shows the passed name; the success callback later replaces it with the
		// account name.
		setMiddleTitle(userName);
		setMainLayout(R.layout.activity_owner_home);
		// Separate image options are kept for the large project image and the avatar.
		options = Util.getBigImgOptions();
		headOptions = Util.getAvatarImgOptions(0);
		findViews();
		initViews();
		addListeners();
	}

	/*
	 * 初始化View
	 */
	private void findViews() {
		nameTextView = (TextView) findViewById(R.id.tv_user_name);
		typeTextView = (TextView) findViewById(R.id.tv_house_type);
		areaTextView = (TextView) findViewById(R.id.tv_house_area);
		villageTextView = (TextView) findViewById(R.id.tv_house_village);
		budgetTextView = (TextView) findViewById(R.id.tv_house_budget);
		decostyleTextView = (TextView) findViewById(R.id.tv_house_decoStyle);
		workNameTextView = (TextView) findViewById(R.id.tv_construction_name);
		workTimeTextView = (TextView) findViewById(R.id.tv_work_time);
		workDayTextView = (TextView) findViewById(R.id.tv_work_day);
		workProgressTextView = (TextView) findViewById(R.id.tv_work_progress);
		workSeeTextView = (TextView) findViewById(R.id.tv_work_see);
		workImageView = (ImageView) findViewById(R.id.iv_work_img);
		attentionImageView = (ImageView) findViewById(R.id.iv_attention);
		headImageView = (ImageView) findViewById(R.id.iv_me_img);

	}

	/*
	 * 初始化数据
	 */
	private void initViews() {
		nameTextView.setText(userName);
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("id", uid);
		UserSelfInfoData userSelfInfoData = new UserSelfInfoData();
		userSelfInfoData.setKey("home");
		HttpDataManager.getInstance().getUserSelfInfo(parms, userSelfInfoData,
				new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject object) {
						UserSelfInfoData userSelfInfoData = (UserSelfInfoData) data;
						userSelfInfoData.saveCustomeUserInfoData();
						setMiddleTitle("业主-" + userSelfInfoData.getAcctname());
						typeTextView.setText(userSelfInfoData.getHouseType());// 户型
						areaTextView.setText(userSelfInfoData.getHouseArea()
								+ "m²");
						villageTextView.setText(userSelfInfoData.getVillage());
						budgetTextView.setText(userSelfInfoData.getBudget());
						decostyleTextView.setText(userSelfInfoData
								.getDecoStyle());
						projectName = userSelfInfoData.getProjname();
						workNameTextView.setText(userSelfInfoData.getProjname());
						// Stored for the tv_work_see click; until this runs, projectID stays 0 and
						// that click only shows a toast.
						projectID = (int) userSelfInfoData.getProjid();
						// A start date equal to the epoch, Date(0), is taken as no start date, so
						// 待开工 is shown instead of a date.
						Date date = new Date(0);
						if(userSelfInfoData.getStartDate().equals(date)){
							workTimeTextView.setText("待开工");
						}else{
						workTimeTextView.setText(userSelfInfoData.getStartDate()
								+ "开工");
						}
						workDayTextView.setText("第"
								+ userSelfInfoData.getElapsedDays() + "天");
						// The ratio is scaled and truncated by the int cast: 0.456 gives 45, shown
						// as 完成45%.
						workProgressTextView.setText("完成"
								+ (int) (userSelfInfoData.getProgressRatio().doubleValue() * 100.00)
								+ "%");
						// The avatar loads only when present, otherwise headImageView keeps
						// whatever it showed; the project image is loaded unconditionally.
						if(userSelfInfoData.getAvatar() != null){
							ImageLoader.getInstance().displayImage(
									Util.getUriOfAvatarImg(
											userSelfInfoData.getAvatar(), 0),
									headImageView, headOptions);
						}
						ImageLoader.getInstance().displayImage(
								Util.getUriBigImg(userSelfInfoData.getDoneImg()),
								workImageView, options);
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						// On network failure the generic net_error text is shown, and the views
						// keep only the passed name.
						showToast(getString(R.string.net_error));
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						// Error replies show the message text carried in the error data.
						showToast(data.mContent);
					}
				});

	}

	/*
	 * 添加监听
	 */
	private void addListeners() {
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_attention:
					// Logged-in user's id from SearchPF. When it equals this profile's uid, a
					// dialog explains that one cannot message oneself; for any other id this case
					// does nothing more.
					int userid = SearchPF.getInstance().getUserID();
					if (uid == userid) {
						final CommonDialog dialog = new CommonDialog(
								CustomerHomeActivity.this,
								getString(R.string.app_name), 2);
						// Both buttons and an outside touch only dismiss the dialog.
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						Button okBtn = dialog.getOkBtn();
						Button cancelButton = dialog.getCancelBtn();
						dialog.getContentTv().setText("抱歉，您不能给自己发私信");
						okBtn.setText(getString(R.string.ok_label));
						cancelButton.setText(getString(R.string.cancel_label));
						okBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						cancelButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
					break;
				case R.id.tv_work_see:
					// This branch is also taken when the button is tapped before the info request
					// succeeds, because projectID starts at 0.
					if(projectID <= 0){
						showToast("抱歉，该工地未开通");
					}else{
					MyDiaryActivity.show(CustomerHomeActivity.this,projectID,projectName);
					}
					break;
				default:
					break;
				}
			}
		};
		attentionImageView.setOnClickListener(clickListener);
		workSeeTextView.setOnClickListener(clickListener);
	}


	/**
	 * Short-length toast helper used by both callbacks and the click handler.
	 */
	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

}
