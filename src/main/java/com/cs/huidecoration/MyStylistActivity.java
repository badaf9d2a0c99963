/*
 * Builds the stylist's own home screen. It reads the signed-in user id from SearchPF, passes it to
 * the setup calls inherited from myIdentityActivity, then finds the summary views, fetches the
 * user's home data over HTTP and wires the click handlers. findViews must run before initViews and
 * addListeners, because both of them use the view fields it fills. The home request runs again in
 * onRestart, so the counts and avatar reload whenever the screen returns from another activity.
 * Network failures and server errors are reported with a short toast.
 */
package com.cs.huidecoration;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.UserHomeData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.stylist.MyProductionActivity;
import com.cs.huidecoration.util.EmpManage;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MyStylistActivity extends myIdentityActivity {
	private TextView gradeTextView;
	private TextView nameTextView;
	private TextView scoreTextView;
	private TextView constructionTextView;
	private TextView productionTextView;
	private TextView clientTextView;
	private TextView messageTextView;
	private TextView attactionTextView;
	private RelativeLayout productionRelativeLayout;
	private DisplayImageOptions options;
	private ImageView userImageView;
	private RelativeLayout userInfo;
	private RelativeLayout trendsRelativeLayout;
	private TextView trendsTextView;
	/**
	 * Signed-in user id, read once in onCreate; it is sent with the home request and passed as
	 * "userId" to the production and profile screens.
	 */
	private int uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_stylist);
        
        // uid has to be read before the inherited setup calls below, since several of them receive
        // it.
        uid=SearchPF.getInstance().getUserID();
        
        // Display options reused for every avatar load in initViews.
        options = Util.getAvatarImgOptions(0);
        
        super.publicBtn();
        super.myClient(uid,false);
        super.myConstruction(uid,true);
        super.myMessage(uid);
        super.myAttention(uid);
        super.myLoan();
        super.myGifts();
        super.feedBack();
        // Order matters: initViews and addListeners use the view fields that findViews assigns,
        // and a field that is still null here would throw.
        findViews();
        initViews();
        addListeners();
	}

	private void addListeners() {
		// One shared listener serves the three rows and dispatches on the clicked view's id; any
		// other id matches no case and does nothing.
		View.OnClickListener vo=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.rl_my_production:
					Bundle bund = new Bundle();
					bund.putInt("userId", uid);
					IntentUtil.redirect(MyStylistActivity.this, MyProductionActivity.class,false,bund);
					break;
				case R.id.rl_my_trends:
					// Unlike the other two rows, no user id is passed to this screen.
					StylistTrendsActivity.show(MyStylistActivity.this);
					break;
				case R.id.rl_user_info:
					Bundle bundle = new Bundle();
					bundle.putInt("userId", uid);
					IntentUtil.redirect(MyStylistActivity.this, UserStylistInfoActivity.class,false,bundle);
					break;
					
				}
			}
		};
		productionRelativeLayout.setOnClickListener(vo);
		userInfo.setOnClickListener(vo);
		trendsRelativeLayout.setOnClickListener(vo);
	}

	private void findViews() {
		productionRelativeLayout=(RelativeLayout)findViewById(R.id.rl_my_production);
		gradeTextView=(TextView)findViewById(R.id.tv_user_grade);
		nameTextView=(TextView)findViewById(R.id.tv_user_name);
		scoreTextView=(TextView)findViewById(R.id.tv_user_score);
		constructionTextView=(TextView)findViewById(R.id.tv_construction_number);
		productionTextView=(TextView)findViewById(R.id.tv_production_number);
		clientTextView=(TextView)findViewById(R.id.tv_client_number);
		messageTextView=(TextView)findViewById(R.id.tv_message_number);
		attactionTextView=(TextView)findViewById(R.id.tv_attention_number);
		userImageView=(ImageView)findViewById(R.id.iv_me_img);
		userInfo = (RelativeLayout) findViewById(R.id.rl_user_info);
		trendsRelativeLayout=(RelativeLayout)findViewById(R.id.rl_my_trends);
		trendsTextView=(TextView)findViewById(R.id.tv_trends_number);
		
	}
    
	private void initViews() {
		HashMap<String,Object> params=new HashMap<String,Object>();
		params.put("uid", uid);
		UserHomeData userHomeData=new UserHomeData();
		// The request is asynchronous, so the views keep their layout defaults until one of the
		// callbacks below runs.
		HttpDataManager.getInstance().getUserHome(params, userHomeData, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject object) {
				UserHomeData userHomeData=(UserHomeData)data;
				// The response is saved, and its two URL and undo-count pairs are handed to
				// EmpManage, before any view is filled.
				userHomeData.saveUserInfo();
				EmpManage em = new EmpManage();
				em.EmpSystem(MyStylistActivity.this, userHomeData.getempBaseUrl(), userHomeData.getempBaseUndoCnt(), userHomeData.getempManageUrl()
						, userHomeData.getempManageUndoCnt());
				
				// Grade and score get fixed text; the remaining fields come from the response.
				gradeTextView.setText("高级设计师");
				nameTextView.setText(userHomeData.getUserName());
				scoreTextView.setText("1000");
				constructionTextView.setText(userHomeData.getProjCount());
				productionTextView.setText(userHomeData.getWorkCount());
				clientTextView.setText(userHomeData.getCustomerCount());
				messageTextView.setText(userHomeData.getUnReadMsgCount());
				attactionTextView.setText(userHomeData.getFollowCount());
				trendsTextView.setText(userHomeData.getDesignerDynamicCount());
				// The avatar URI is built with the same size argument, 0, that built the options
				// in onCreate.
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userHomeData.getAvatar(), 0),userImageView, options);
	
				
			}
		
			@Override
			public void start() {
				
			}

			@Override
			public void failed(int status) {
				showToast(getString(com.talmevan.common.R.string.net_error));
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				// Server-side errors show the message text carried in the error data, while plain
				// network failures show the shared net_error string.
				showToast(data.mContent);
			}
		
		});
		
		
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		// Reloads the home data each time the activity restarts, so counts changed on another
		// screen show on return.
		initViews();
	}
	
	private void showToast(CharSequence text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
    
}
