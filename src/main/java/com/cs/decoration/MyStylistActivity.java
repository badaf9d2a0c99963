/*
 * Builds the designer's personal home screen along the same path as the owner screen. onCreate
 * reads the stored user id, sets up the inherited sections, then finds views, requests user-home
 * data and attaches click handlers. The response fills the name, the counts and the avatar and
 * hands message, favorite and service-phone data to the inherited helpers. onRestart repeats the
 * request, so the counts are reloaded each time the screen comes back to the front. The grade and
 * score labels get fixed texts rather than values from the response.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.UserHomeData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.stylist.MyProductionActivity;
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

public class MyStylistActivity extends myIdentityActivity {
	private RelativeLayout productionRelativeLayout;
	private TextView gradeTextView;
	private TextView nameTextView; //姓名
	private TextView constructionTextView;
	private TextView productionTextView;
	private TextView clientTextView;
	private TextView messageTextView;
	private TextView attactionTextView;
	private TextView scoreTextView; //积分
	private ImageView userImageView; //用户头像ImageView
	private DisplayImageOptions options;
	private RelativeLayout userInfo; // 放用户相关信息的那个RelativeLayout
	private RelativeLayout trendsRelativeLayout;//我的动态

	private TextView trendsTextView;
	private int uid;  //用户id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_stylist);

		// uid must be set before the inherited setup calls below, several of which receive it.
		uid = SearchPF.getInstance().getUserID();
		options = Util.getAvatarImgOptions(0);
		super.publicBtn();
		super.myClient(uid, false);
		super.myConstruction(uid, true);
		super.myGuide(uid);
		super.myAttention(uid);
		super.myLoan();
		super.myGifts();
		super.feedBack();
		// findViews must run before initViews and addListeners, which both use the view fields it
		// fills.
		findViews();
		initViews();
		addListeners();
	}

	private void addListeners() {
		// One listener for three rows, chosen by view id; the info and production screens both
		// receive the id under the key userId.
		OnClickListener vo = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				
				case R.id.rl_user_info:
					Bundle bundle = new Bundle();
					bundle.putInt("userId", uid);
					com.talmevan.common.util.IntentUtil.redirect(MyStylistActivity.this, UserStylistInfoActivity.class, false,bundle);
					break;
				case R.id.rl_my_production:
					Bundle bund = new Bundle();
					bund.putInt("userId", uid);
					com.talmevan.common.util.IntentUtil.redirect(MyStylistActivity.this, MyProductionActivity.class, false,bund);
					break;
				case R.id.rl_my_trends:
					// The trends screen is opened without passing the user id.
					StylistTrendsActivity.show(MyStylistActivity.this);
					break;
				
				}
			}
		};
		productionRelativeLayout.setOnClickListener(vo);
		userInfo.setOnClickListener(vo);
		trendsRelativeLayout.setOnClickListener(vo);
		
	}

	private void findViews() {
		productionRelativeLayout = (RelativeLayout)findViewById(R.id.rl_my_production);
		gradeTextView = (TextView)findViewById(R.id.tv_user_grade); // 等级：高级设计师
		nameTextView = (TextView)findViewById(R.id.tv_user_name); //用户姓名
		scoreTextView = (TextView)findViewById(R.id.tv_user_score);
		constructionTextView = (TextView)findViewById(R.id.tv_construction_number);
		productionTextView = (TextView)findViewById(R.id.tv_production_number);
		clientTextView = (TextView)findViewById(R.id.tv_client_number);
		messageTextView = (TextView)findViewById(R.id.tv_message_number);
		attactionTextView = (TextView)findViewById(R.id.tv_attention_number);
		userImageView = (ImageView)findViewById(R.id.iv_me_img);
		userInfo = (RelativeLayout)findViewById(R.id.rl_user_info);
		trendsRelativeLayout = (RelativeLayout)findViewById(R.id.rl_my_trends);
		
		trendsTextView = (TextView)findViewById(R.id.tv_trends_number);
		
	}

	/**
	 * Sends uid to the user-home endpoint; unlike the owner screen it does not save the project
	 * id, touch a to-do badge or send a broadcast.
	 */
	private void initViews() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		
		UserHomeData userHomeData = new UserHomeData();
		HttpDataManager.getInstance().getUserHome(params, userHomeData,
			new NetDataResult() {

				@Override
				public void success(NetReponseData data, JSONObject object) {
					UserHomeData userHomeData = (UserHomeData) data;
					// Only the user info is saved here; no project id is stored from this screen.
					userHomeData.saveUserInfo();//存用户头像和userId
					new EmpManage().EmpSystem(MyStylistActivity.this, userHomeData.getempBaseUrl(), userHomeData.getempBaseUndoCnt(), 
							userHomeData.getempManageUrl(), userHomeData.getempManageUndoCnt());
					// Grade text is fixed and not taken from the response.
					gradeTextView.setText("高级设计师");
					nameTextView.setText(userHomeData.getUserName());
					// Score always shows 1000 regardless of the response.
					scoreTextView.setText("1000");
					myMessage(userHomeData);
					myFavorite(userHomeData.getFavCount());
					
					cellPhone(userHomeData.servicePhone);
					
					// Each count is written straight from the response getter, so the labels show
					// whatever text the server returned.
					constructionTextView.setText(userHomeData.getProjCount()); // 施工项目数量
					productionTextView.setText(userHomeData.getWorkCount()); // 作品集数量
					clientTextView.setText(userHomeData.getCustomerCount()); // 客户数量
					messageTextView.setText(userHomeData.getUnReadMsgCount()); //消息数量
					attactionTextView.setText(userHomeData.getFollowCount()); // 关注数量
					trendsTextView.setText(userHomeData.getDesignerDynamicCount());
					
					ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userHomeData.getAvatar(), 0), userImageView,options);
					
				}

				@Override
				public void start() {

				}

				@Override
				public void failed(int status) {
					// failed carries only a status code, so a generic network-error string is
					// shown; error shows the server's own message text.
					showToast(getString(R.string.net_error));

				}

				@Override
				public void error(String status, NetReponseErrorData data) {
					showToast(data.mContent);

				}
			});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the home data whenever the activity restarts, such as after returning from a
		// redirected screen.
		initViews();
		
	}
	
	private void showToast(CharSequence toast) {
		// Short toast tied to this activity, used by both the failed and error callbacks.
		Toast.makeText(MyStylistActivity.this, toast, Toast.LENGTH_SHORT)
				.show();
	}

}
