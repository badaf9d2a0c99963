/*
 * Shows the signed-in foreman's own profile page. Sections and buttons are set up through
 * inherited myIdentityActivity helpers, called with the user's id, and the header and counters are
 * filled from one getUserHome reply. On success the reply is saved with saveUserInfo and passed to
 * EmpManage and to the inherited myMessage, myFavorite and cellPhone helpers. Its values are then
 * written into the text views and the avatar. The profile is fetched in onCreate and again in
 * every onRestart, so the counts are refreshed when the user comes back to this screen.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class myForemanActivity extends myIdentityActivity{

	private TextView gradeTextView;
	private TextView nameTextView;
	private TextView scoreTextView;
	private TextView constructionTextView;
	private TextView clientTextView;
	private TextView messageTextView;
	private TextView attactionTextView;
	private ImageView userImageView;
	private RelativeLayout userInfo;
	
	private int uid;
	private DisplayImageOptions headOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_foreman);
		
		// uid is read once and reused by every section helper, by the profile request and by the
		// info-page bundle, so it has to be set before the calls below.
		uid = SearchPF.getInstance().getUserID();
		headOptions = Util.getAvatarImgOptions(0);
		
		super.publicBtn();
		super.myClient(uid, true);
		super.myConstruction(uid, false);
		super.myGuide(uid);
		super.myAttention(uid);
		super.myLoan();
		super.myGifts();
		super.feedBack();
		
		// findViews must run before initViews because the reply handler writes into these views.
		findViews();
		initViews();
		addListeners();
	}
		
	private void addListeners() {
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_user_info:
					Bundle bundle = new Bundle();  
			         bundle.putInt("userId", uid);
			         // Opens the foreman info page for the same uid that this page shows.
			         IntentUtil.redirect(myForemanActivity.this, UserForemanInfoActivity.class, false, bundle);
			         break;
			    default:
					break;
				}
			}
		};
		userInfo.setOnClickListener(onClick);
		
	}

	private void findViews() {
		gradeTextView = (TextView) findViewById(R.id.tv_user_grade); 
		nameTextView=(TextView) findViewById(R.id.tv_user_name);
		scoreTextView = (TextView) findViewById(R.id.tv_user_score);
		constructionTextView = (TextView) findViewById(R.id.tv_construction_number);
		clientTextView = (TextView) findViewById(R.id.tv_client_number);
		messageTextView = (TextView) findViewById(R.id.tv_message_number);
		attactionTextView = (TextView) findViewById(R.id.tv_attention_number);
		userImageView=(ImageView) findViewById(R.id.iv_me_img);
		userInfo =(RelativeLayout) findViewById(R.id.rl_user_info);
	}
	
	private void initViews() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);					
		UserHomeData uh = new UserHomeData();

		HttpDataManager.getInstance().getUserHome(params, uh,
                new NetDataResult() {
                    @Override
                    public void success(NetReponseData data, JSONObject response) {
                        UserHomeData uh = (UserHomeData) data;
						uh.saveUserInfo();
						EmpManage em=new EmpManage();
						em.EmpSystem(myForemanActivity.this, uh.getempBaseUrl(),uh.getempBaseUndoCnt(),uh.getempManageUrl(),uh.getempManageUndoCnt());
						
						// The grade and score are fixed texts and are not taken from the reply.
						gradeTextView.setText("高级工长");
						nameTextView.setText(uh.getUserName());
						scoreTextView.setText("1000");
						
						myMessage(uh);
						myFavorite(uh.getFavCount());
						cellPhone(uh.servicePhone);

						constructionTextView.setText(uh.getProjCount());
						clientTextView.setText(uh.getCustomerCount());
						messageTextView.setText(uh.getUnReadMsgCount());
						attactionTextView.setText(uh.getFollowCount());
						
                        // The avatar URI is built with size argument 0, the same 0 that was passed
                        // to getAvatarImgOptions for headOptions.
                        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(uh.getAvatar(),0), userImageView, headOptions);
                    }

                    @Override
                    public void start() {
                    }

                    @Override
                    public void failed(int status) {
                        // A network failure shows the generic net_error string, while a server
                        // error shows the message text the server sent back.
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void error(String status, NetReponseErrorData errorData) {
                        showToast(errorData.mContent);
                    }
                });

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Fetches the profile again each time the user returns to this activity; the first display
		// is covered by the fetch in onCreate.
		initViews();
	}
	
	private void showToast(CharSequence content) {
        Toast.makeText(myForemanActivity.this, content, Toast.LENGTH_SHORT).show();
    }
	
}
