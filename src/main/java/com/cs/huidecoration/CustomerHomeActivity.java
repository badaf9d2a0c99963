/*
 * Shows another user's owner profile, loaded by a single request keyed by the uid from the
 * launching intent: house details, the current construction project and an avatar. show packs uid
 * and userName into a Bundle. onActivityCreate reads them back, sets the title and image options,
 * binds the views, starts the load and attaches the click handlers. The success callback fills the
 * views and stores projectName and projectID, which the "see" link later uses to open the project
 * detail screen. Tapping the attention icon opens an IM chat with this user, unless uid equals the
 * logged-in id from SearchPF; in that case a dialog says you cannot message yourself.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.creatconstruction.MyProjectDetailActivity;
import com.cs.huidecoration.data.UserSelfInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.sample.LoginSampleHelper;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.CommonDialog;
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

public class CustomerHomeActivity extends TemplateRootActivity {

	/**
	 * Comes from the "userName" extra and is shown as both the title and the name until the
	 * profile loads.
	 */
	private String userName;
	private int uid;
	private TextView nameTextView;
	private TextView typeTextView;
	private TextView areaTextView;
	private TextView villageTextView;
	private TextView budgetTextView;
	private TextView decostyleTextView;
	private TextView workNameTextView;
	private TextView workTimeTextView;
	private TextView workSeeTextView;
	private TextView workDayTextView;
	private TextView workProgressTextView;
	private ImageView workImageView;
	private ImageView attentionImageView;
	private ImageView headImageView;
	private DisplayImageOptions options;
	private DisplayImageOptions headOptions;
	/**
	 * Both this field and projectID are filled only by the success callback. projectID stays 0
	 * until then, so tapping the see link before the load finishes shows the not-opened toast.
	 */
	private String projectName;
	private int projectID;
	
	public static void show(Context context,int userID,String userName){
		Bundle bundle=new Bundle();
		bundle.putInt("uid", userID);
		bundle.putString("userName", userName);
		IntentUtil.redirect(context, CustomerHomeActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		userName=getIntent().getStringExtra("userName");
		uid=getIntent().getIntExtra("uid", 0);
		// Initial title only; a successful load replaces it with "业主-" plus the account name.
		setMiddleTitle(userName);
		setMainLayout(R.layout.activity_owner_home);
		// Big-image options are used for the project image, and avatar options built with argument
		// 0 are used for the head image.
		options = Util.getBigImgOptions();
		headOptions=Util.getAvatarImgOptions(0);
		findViews();
		initViews();
		addListeners();
	}

	private void findViews() {
		nameTextView=(TextView) findViewById(R.id.tv_user_name);
		typeTextView=(TextView)findViewById(R.id.tv_house_type);
		areaTextView=(TextView)findViewById(R.id.tv_house_area);
		villageTextView=(TextView)findViewById(R.id.tv_house_village);
		budgetTextView=(TextView)findViewById(R.id.tv_house_budget);
		decostyleTextView=(TextView)findViewById(R.id.tv_house_decoStyle);
		workNameTextView=(TextView)findViewById(R.id.tv_construction_name);
		workTimeTextView=(TextView)findViewById(R.id.tv_work_time);
		workDayTextView=(TextView)findViewById(R.id.tv_work_day);
		workProgressTextView=(TextView)findViewById(R.id.tv_work_progress);
		workSeeTextView=(TextView)findViewById(R.id.tv_work_see);
		workImageView=(ImageView)findViewById(R.id.iv_work_img);
		attentionImageView=(ImageView)findViewById(R.id.iv_attention);
		headImageView=(ImageView)findViewById(R.id.iv_me_img);
	}

	private void initViews() {
		nameTextView.setText(userName);
		HashMap<String, Object> parms=new HashMap<String, Object>();
		parms.put("id", uid);
		UserSelfInfoData dataSelfInfoData=new UserSelfInfoData();
        dataSelfInfoData.setKey("home");
        HttpDataManager.getInstance().getUserSelfInfo(parms, dataSelfInfoData, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject jObject) {
				UserSelfInfoData dataSelfInfoData = (UserSelfInfoData) data;
				dataSelfInfoData.saveCustomeUserInfoData();
				CustomerHomeActivity.this.setMiddleTitle("业主-"+dataSelfInfoData.getAcctname());
				typeTextView.setText(dataSelfInfoData.getHouseType());
				// The area is shown with a square-metre sign, so an area of 90 becomes "90m²".
				areaTextView.setText(dataSelfInfoData.getHouseArea()+ "m\u00b2");
				villageTextView.setText(dataSelfInfoData.getVillage());
				budgetTextView.setText(dataSelfInfoData.getBudget());
				decostyleTextView.setText(dataSelfInfoData.getDecoStyle());
				projectName=dataSelfInfoData.getProjname();
				workNameTextView.setText(dataSelfInfoData.getProjname());
				// The cast narrows projid to int before it is stored.
				projectID=(int)dataSelfInfoData.getProjid();
				// Date(0) is the epoch, zero milliseconds. A start date equal to it is treated as
				// not yet started and shows "待开工" instead of the date followed by "开工".
				Date date=new Date(0);
				if(dataSelfInfoData.getStartDate().equals(date)){
					workTimeTextView.setText("待开工");				
				}else{	
					workTimeTextView.setText(dataSelfInfoData.getStartDate() + "开工");
				}
				workDayTextView.setText("第"+dataSelfInfoData.getElapsedDays()+"天");
				// The ratio is scaled by 100 and truncated to int, so 0.456 becomes "完成45%".
				workProgressTextView.setText("完成"+(int)(dataSelfInfoData.getProgressRatio()*100)+"%");
				// The avatar is loaded only when it is non-null, but the finished-work image is
				// requested in every case.
				if(dataSelfInfoData.getAvatar() != null){
					ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(dataSelfInfoData.getAvatar(),0), headImageView, headOptions);	
				}
				ImageLoader.getInstance().displayImage(Util.getUriBigImg(dataSelfInfoData.getDoneImg()), workImageView, options);							
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorCode) {
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String content, NetReponseErrorData errorDataset) {
				showToast(errorDataset.mContent);
			}
		});
	}

	private void addListeners(){
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_attention:
					// The viewed uid is compared with the logged-in user's id; equality means this
					// is your own profile, so no chat is opened.
					int userid=SearchPF.getInstance().getUserID();
					if (CustomerHomeActivity.this.uid==userid) {
						final CommonDialog dialog = new CommonDialog(
								CustomerHomeActivity.this,
								getString(com.talmevan.common.R.string.app_name),
								2);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						Button okBtn = dialog.getOkBtn();
						Button cancelButton = dialog.getCancelBtn();
						dialog.getContentTv().setText("抱歉，您不能给自己发私信");
						okBtn.setText(getString(R.string.ok_label));
						cancelButton
								.setText(getString(R.string.cancel_label));
						// Both buttons only dismiss the dialog.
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
					} else {
						//建立会话
						String target = CustomerHomeActivity.this.uid+"" +"@" + 0;
						// 跳转到聊天页面
						Intent intent = LoginSampleHelper.getInstance().getIMKit()
								.getChattingActivityIntent(target);
						startActivity(intent);
					}
					break;
				case R.id.tv_work_see:
					// Only a positive projectID opens the detail screen, which receives the stored
					// project name; otherwise a toast says the site is not open.
					if(projectID>0){
						MyProjectDetailActivity.show(CustomerHomeActivity.this, projectID, projectName);
					}else{
						showToast("抱歉，该工地未开通");
					}
					
					break;
				}
			}
		};

		attentionImageView.setOnClickListener(vo);
		workSeeTextView.setOnClickListener(vo);
	}
	
	private void showToast(CharSequence text){
		Toast toast= Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
