/*
 * Builds the user's "me" screen: a header with avatar, name, role and counts, and a grid of up to
 * eight shortcut items whose icons, labels, visibility and click targets depend on a numeric role.
 * onCreate reads the user id and role from SearchPF, registers a broadcast receiver, binds views,
 * sets the shared click handlers and then lays out the grid for the stored role. Whenever the id
 * is positive, getNetData requests the home data, keeps the response in userHomeData, takes the
 * role from it and rebuilds the grid, so the server's role replaces the stored one. onResume, and
 * the receiver on its action, repeat that fetch; onResume shows a logged-out layout through
 * initNoLogin when the id is not positive. Click handlers read URLs from userHomeData at click
 * time, so they follow the latest response.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.Project.IndexConstructionManageActivity;
import com.cs.decoration.Project.IndexMyConstructionActivity;
import com.cs.decoration.data.UserHomeData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.stylist.MyProductionActivity;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * View.setBackground, used for every grid icon below, was added in API level 16; this annotation
 * silences lint's NewApi check for the whole class.
 */
@SuppressLint("NewApi")
public class UserHomeActivity extends TabFragmentActivity {
	private TextView setupTextView; //设置
	private ImageView headImageView;//头像
	private ImageView davImageView;//皇冠
	private TextView davTextView;//名人
	private LinearLayout updataLinearLayout;//到资料页
	private TextView nameTextView;//名字
	private TextView roleTextView;//角色
	private TextView userHomeTextView;//角色主页
	private TextView huimiTextView;//绘米数
	private ImageView huimiImageView;//绘米
	private TextView onlineTextView;//线上活动
	private LinearLayout appraiseLinearLayout;//评价
	private LinearLayout commentsLinearLayout;//评论
	private LinearLayout attentionLinearLayout;//关注
	private LinearLayout messageLinearLayout;//消息
	private TextView appraiseTextView;//评价n
	private TextView commentTextView;//评论n
	private TextView attentionTextView;//关注n
	private TextView messageTextView;//消息n
	private RelativeLayout phoneRelativeLayout;//电话
	private TextView phoneTextView;//电话n
	private TextView codeTextView;//邀请码
	/**
	 * The grid has two rows; initStopView hides the second row with GONE, while every other layout
	 * method keeps both rows visible.
	 */
	private LinearLayout line1LinearLayout;// 第一行
	private LinearLayout line2LinearLayout;// 第二行
	/**
	 * Each itemN is a container, an icon and a label; the init*View methods fill them in order, so
	 * the first shortcut of a layout lands in item1.
	 */
	private LinearLayout item1LinearLayout;// item1 
	private ImageView item1ImageView;
	private TextView item1TextView;
	private LinearLayout item2LinearLayout;// item2 
	private ImageView item2ImageView;
	private TextView item2TextView;
	private LinearLayout item3LinearLayout;// item3 
	private ImageView item3ImageView;
	private TextView item3TextView;
	private LinearLayout item4LinearLayout;// item4 
	private ImageView item4ImageView;
	private TextView item4TextView;
	private LinearLayout item5LinearLayout;// item5 
	private ImageView item5ImageView;
	private TextView item5TextView;
	private LinearLayout item6LinearLayout;// item6 
	private ImageView item6ImageView;
	private TextView item6TextView;
	private LinearLayout item7LinearLayout;// item7 
	private ImageView item7ImageView;
	private TextView item7TextView;
	private LinearLayout item8LinearLayout;// item8 
	private ImageView item8ImageView;
	private TextView item8TextView;
	
	/**
	 * Zero or below counts as logged out in every check here; the value is re-read from SearchPF
	 * in onResume and in the receiver, and is reused as the request parameter and as the id for
	 * the detail pages.
	 */
	private int uid;//我的id
	/**
	 * Role code read by initViews: 0 gets the owner grid plus the davTextView label, 1, 2, 4 or 5,
	 * 6 and 7 each pick their own layout method, 8 changes nothing and any other value gets the
	 * owner grid; it starts from SearchPF and is overwritten by rodeId on each successful
	 * response.
	 */
	private int role;//我的角色
	/**
	 * Avatar display options from Util.getAvatarImgOptions(0), shared by the fetched avatar in
	 * getNetData and the logged-out image in initNoLogin.
	 */
	private DisplayImageOptions options;
	
	/**
	 * Held per instance, so each screen's onDestroy unregisters the receiver that screen
	 * registered.
	 */
	private Receiver receiver = null;
	/**
	 * Starts as a freshly constructed instance so that initViews and the listeners can read its
	 * fields before any response arrives; getNetData hands it to the request and replaces it with
	 * the parsed result on success.
	 */
	private UserHomeData userHomeData = new UserHomeData();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_user);		
		options = Util.getAvatarImgOptions(0);	
		// initData must run first: it sets uid and role, which initViews and the uid check below
		// read.
		initData();		
		// findViews must come before addListeners and initViews, which call methods on the bound
		// view fields and would fail on unset ones.
		findViews();
		// This runs before initViews. Its own switch has no grid ids, so the role-specific grid
		// listeners that initViews sets next replace the grid item listeners set here.
		addListeners();
		initViews();
		// Fetches only when logged in; onResume runs right after onCreate and also fetches, so a
		// logged-in first display starts the request from both places.
		if (uid > 0 ) {
			getNetData();
		}
	}
	/**
	 * Reads the stored id and role and registers the receiver; this is the only registration,
	 * which the single unregister in onDestroy matches.
	 */
	private void initData() {
		uid = SearchPF.getInstance().getUserID();
		role = SearchPF.getInstance().getLoginUserStatus();
		receiver = new Receiver();
		IntentFilter homeFilter = new IntentFilter();
		// The receiver reacts only to this action string, so a sender elsewhere must broadcast
		// exactly this action to trigger a refresh.
		homeFilter.addAction("jason.broadcast.homeaction");
		registerReceiver(receiver, homeFilter);
	}
	/**
	 * Binds every field to its layout id; it must run after setContentView, because findViewById
	 * searches the content view and returns null for an id it lacks.
	 */
	private void findViews() {
		setupTextView = (TextView) findViewById(R.id.rl_me_setup);
		headImageView = (ImageView) findViewById(R.id.user_avator_img);
		davImageView = (ImageView) findViewById(R.id.user_dav_img);
		davTextView = (TextView) findViewById(R.id.tv_user_dav);
		updataLinearLayout = (LinearLayout) findViewById(R.id.ll_updata_user);
		nameTextView = (TextView) findViewById(R.id.tv_user_name);
		roleTextView = (TextView) findViewById(R.id.tv_user_role);
		userHomeTextView = (TextView) findViewById(R.id.tv_user_home);
		codeTextView = (TextView) findViewById(R.id.tv_request_code);
		huimiTextView = (TextView) findViewById(R.id.tv_hui_mi);
		onlineTextView = (TextView) findViewById(R.id.tv_user_online);
		appraiseLinearLayout = (LinearLayout) findViewById(R.id.ll_appraise);
		commentsLinearLayout = (LinearLayout) findViewById(R.id.ll_comments);
		attentionLinearLayout = (LinearLayout) findViewById(R.id.ll_attention);
		messageLinearLayout = (LinearLayout) findViewById(R.id.ll_message_num);
		appraiseTextView = (TextView) findViewById(R.id.tv_appraise);
		commentTextView = (TextView) findViewById(R.id.tv_comments);
		attentionTextView = (TextView) findViewById(R.id.tv_attention);
		messageTextView = (TextView) findViewById(R.id.tv_message_num);
		phoneTextView = (TextView) findViewById(R.id.tv_user_phone);
		phoneRelativeLayout = (RelativeLayout) findViewById(R.id.rl_user_phone);
		huimiImageView = (ImageView) findViewById(R.id.iv_hui_mi);
		line1LinearLayout = (LinearLayout) findViewById(R.id.ll_user_line1);
		line2LinearLayout = (LinearLayout) findViewById(R.id.ll_user_line2);
		item1LinearLayout = (LinearLayout) findViewById(R.id.ll_user_item1);
		item2LinearLayout = (LinearLayout) findViewById(R.id.ll_user_item2);
		item3LinearLayout = (LinearLayout) findViewById(R.id.ll_user_item3);
		item4LinearLayout = (LinearLayout) findViewById(R.id.ll_user_item4);
		item5LinearLayout = (LinearLayout) findViewById(R.id.ll_user_item5);
		item6LinearLayout = (LinearLayout) findViewById(R.id.ll_user_item6);
		item7LinearLayout = (LinearLayout) findViewById(R.id.ll_user_item7);
		item8LinearLayout = (LinearLayout) findViewById(R.id.ll_user_item8);
		item1ImageView = (ImageView) findViewById(R.id.iv_user_item1);
		item2ImageView = (ImageView) findViewById(R.id.iv_user_item2);
		item3ImageView = (ImageView) findViewById(R.id.iv_user_item3);
		item4ImageView = (ImageView) findViewById(R.id.iv_user_item4);
		item5ImageView = (ImageView) findViewById(R.id.iv_user_item5);
		item6ImageView = (ImageView) findViewById(R.id.iv_user_item6);
		item7ImageView = (ImageView) findViewById(R.id.iv_user_item7);
		item8ImageView = (ImageView) findViewById(R.id.iv_user_item8);
		
		item1TextView = (TextView) findViewById(R.id.tv_user_item1);
		item2TextView = (TextView) findViewById(R.id.tv_user_item2);
		item3TextView = (TextView) findViewById(R.id.tv_user_item3);
		item4TextView = (TextView) findViewById(R.id.tv_user_item4);
		item5TextView = (TextView) findViewById(R.id.tv_user_item5);
		item6TextView = (TextView) findViewById(R.id.tv_user_item6);
		item7TextView = (TextView) findViewById(R.id.tv_user_item7);
		item8TextView = (TextView) findViewById(R.id.tv_user_item8);
		
	}
	/**
	 * Chooses the grid layout from role; it runs once in onCreate with the stored role and again
	 * after each successful fetch with the server's role, so the grid is rebuilt whenever the role
	 * changes.
	 */
	private void initViews() {
		switch (role) {
		case 0:
			// Only case 0 shows this label; in onCreate userHomeData is still the freshly
			// constructed instance, so the text comes from the response only on the call that
			// getNetData makes.
			davTextView.setText(userHomeData.bigVName);
			davTextView.setVisibility(View.VISIBLE);
			initOwnerView();
			break;
		case 1:
			initDesignerView();
			break;
		case 2:
			initPMView();
			break;
		// Roles 4 and 5 share initServiceView.
		case 4:
			initServiceView();
			break;
		case 5:
			initServiceView();
			break;
		case 6:
			initSupervisorView();
			break;
		case 7:
			initStopView();
			break;
		// Role 8 leaves the grid's icons, visibility and handlers as the last layout left them; on
		// first create that means the grid items keep the addListeners handler, which has no case
		// for their ids.
		case 8:
			break;
			
		// Any other code, including 3 and negative values, gets the owner grid, but unlike case 0
		// it does not touch davTextView's text or visibility.
		default:
			initOwnerView();
			break;
		}
	}
	/**
	 * Installs one shared handler on the header, the count rows, the online link and the grid
	 * items, plus separate handlers for the phone row, messages and settings; the shared handler
	 * sends every click to LoginActivity while uid is not positive, and the message and settings
	 * handlers have no such check.
	 */
	private void addListeners() {
		View.OnClickListener vo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (uid <= 0) {
					IntentUtil.redirect(UserHomeActivity.this,
							LoginActivity.class, false, null);
				}else {
					switch (v.getId()) {
					case R.id.user_avator_img://头像
					case R.id.tv_user_name://名字
					case R.id.tv_user_role://角色
						UserAllActivity.show(UserHomeActivity.this, false);
						break;
					case R.id.ll_appraise://评价
						AllPraiseActivity.show(UserHomeActivity.this);
						break;
					case R.id.ll_comments://评论
						AllCommentActivity.show(UserHomeActivity.this);
						break;
					case R.id.ll_attention://关注
						AllAttentionActivity.show(UserHomeActivity.this);
						break;
					case R.id.ll_updata_user://前往资料
						UserAllActivity.show(UserHomeActivity.this, false);
						break;
					case R.id.tv_user_online://线上活动
						// The title is empty and the URL is read when the link is tapped, so it is
						// whatever the last successful response set.
						WebDetailActivity.show(UserHomeActivity.this, "", userHomeData.myGiftExchangeUrl);
						break;
					case R.id.tv_user_home://角色主页
						// Roles 4, 7, 8 and any unlisted code have no case here, so tapping the
						// role home link does nothing for them.
						switch (role) {
						case 0:
							OwnerDetailActivity.showOwnerid(UserHomeActivity.this,uid);
							break;
						case 1:
							DesignerDetailActivity.show(UserHomeActivity.this, uid,"");
							break;
						case 2:
							PMDetailActivity.show(UserHomeActivity.this, uid,"");
							break;
						case 5:
							ServiceDetailActivity.show(UserHomeActivity.this, uid,"");
							break;
						case 6:
							SupervisorDetailActivity.show(UserHomeActivity.this,uid);
							break;
						}
						break;
					case R.id.iv_hui_mi://绘米
						WebDetailActivity.show(UserHomeActivity.this, "我的绘米", userHomeData.huimiUrl);
						break;
					default:
						break;
					}
				}
			}
		};
		// The header, count rows and online link keep this handler for the life of the screen; no
		// later method replaces it on them.
		headImageView.setOnClickListener(vo);//头像
		updataLinearLayout.setOnClickListener(vo);//前往资料
		nameTextView.setOnClickListener(vo);//名字
		roleTextView.setOnClickListener(vo);//角色
		userHomeTextView.setOnClickListener(vo);//角色主页
		huimiImageView.setOnClickListener(vo);//绘米
		appraiseLinearLayout.setOnClickListener(vo);//评价
		commentsLinearLayout.setOnClickListener(vo);//评论
		attentionLinearLayout.setOnClickListener(vo);//关注
		item1LinearLayout.setOnClickListener(vo);
		item2LinearLayout.setOnClickListener(vo);
		item3LinearLayout.setOnClickListener(vo);
		item4LinearLayout.setOnClickListener(vo);
		item5LinearLayout.setOnClickListener(vo);
		item6LinearLayout.setOnClickListener(vo);
		item7LinearLayout.setOnClickListener(vo);
		item8LinearLayout.setOnClickListener(vo);
		onlineTextView.setOnClickListener(vo);
		//打电话
		phoneRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// ACTION_DIAL opens the dialer with the shown service number filled in and does
				// not place the call; if no response has set the text yet, the URI is a bare
				// "tel:".
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneTextView.getText().toString()));			
				startActivity(intent);
			}
		});
		//消息
		messageLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MessAgeActivity.show(UserHomeActivity.this);
			}
		});
		
		setupTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetUpActivity.show(UserHomeActivity.this);
			}
		});
	}
	
	/**
	 * Refreshes the screen when another part of the app broadcasts the home action; it re-reads
	 * uid first so a login made elsewhere is picked up, and a non-positive id makes it do nothing,
	 * leaving the current display in place.
	 */
	public class Receiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {		
			// The filter already limits delivery to this action, so this check repeats that
			// condition.
			if (intent.getAction().equals("jason.broadcast.homeaction")) {
				uid = SearchPF.getInstance().getUserID();
				if (uid > 0) {
					getNetData();
				}
			}
		}
	}	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * Runs after onCreate and on every return to the screen, re-reading uid so that a login or
	 * logout done in another screen shows here; a positive id refetches, otherwise the logged-out
	 * layout replaces whatever the last response drew.
	 */
	@Override
	protected void onResume() {
		uid = SearchPF.getInstance().getUserID();
		if (uid > 0) {
			getNetData();
		}else {
			initNoLogin();
		}
		// Passes the tag nav_mine to AgentUtil on every resume, whether or not the user is logged
		// in.
		AgentUtil.ModclickAgent(this, "nav_mine");
		super.onResume();
	}
	/**
	 * Requests the home data for uid, handing userHomeData and a callback to HttpDataManager; on
	 * success the callback swaps in the returned object and redraws the header and grid, while a
	 * failure only shows a toast and leaves the display unchanged.
	 */
	public void getNetData() {
		HashMap<String, Object> params =new HashMap<String, Object>();
		params.put("uid", uid);
		HttpDataManager.getInstance().getUserHome(params, userHomeData, new NetDataResult() {		
			@Override
			public void success(NetReponseData data, JSONObject userData) {
				// The cast throws ClassCastException if the result is not a UserHomeData; the old
				// instance is dropped, so listeners that read userHomeData later see the new URLs.
				userHomeData = (UserHomeData) data;
				userHomeData.saveUserInfo();			
				
				// The server's role replaces the stored one here, so initViews below redraws the
				// grid and its handlers for the role in this response.
				role = userHomeData.rodeId;
		
				// The online link is shown after every successful load; initNoLogin is the only
				// place that hides it.
				onlineTextView.setText(userHomeData.onlineActivityName);
				onlineTextView.setVisibility(View.VISIBLE);
				
				// This must follow the role update above; called before it, the grid would be
				// drawn for the old role.
				initViews();
				
				// Util builds the image URI from the avatar value, and ImageLoader loads it
				// asynchronously into the header with the shared options.
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userHomeData.avatar,0), headImageView, options);
				// Only a proveStatus of 0 shows the crown image; nothing in this callback hides it
				// for other values, so once shown it stays until initNoLogin sets it GONE.
				if (userHomeData.proveStatus == 0) {
					davImageView.setVisibility(View.VISIBLE);
				}
				nameTextView.setText(userHomeData.userName);
				// The role text gets a slash prefix: a role value of Designer displays as
				// /Designer after the name.
				roleTextView.setText("/"+userHomeData.role);
				// With point 120 the label reads 绘米120 >.
				huimiTextView.setText("绘米"+userHomeData.point+" >");
				// Each count is joined to an empty string so that setText receives text;
				// TextView.setText(int) would treat a bare int as a resource id.
				appraiseTextView.setText(""+userHomeData.apprMeCount);
				commentTextView.setText(""+userHomeData.cmtMeCount);
				attentionTextView.setText(""+userHomeData.followMeCount);
				// Example: an unread count of 3 shows as 3条.
				messageTextView.setText(userHomeData.unReadMsgCount+"条");
				phoneTextView.setText(userHomeData.servicePhone);
				// The invite code shown is the uId field of the response.
				codeTextView.setText("我的邀请码:"+userHomeData.uId);
			}	
			@Override
			public void start() {
			}
			
			@Override
			public void failed(int status) {
				// A transport failure ignores status and shows the generic net_error string.
				showToast(getString(R.string.net_error));
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				// A server-side error shows the message text from the error data as returned.
				showToast(data.mContent);
			}
		});
		
	}
	//未登录状态
	public void initNoLogin() {
		// Resets the header to a logged-out look: it hides the online link, the crown and its
		// label, puts a login prompt in the name slot, zeroes the counts and clears the invite
		// code; userHomeData is not reset.
		ImageLoader.getInstance().displayImage("drawable://2130839087", headImageView, options);
		onlineTextView.setVisibility(View.GONE);
		davImageView.setVisibility(View.GONE);
		davTextView.setVisibility(View.GONE);
		nameTextView.setText("登录 | 注册");
		roleTextView.setText("");	
		huimiTextView.setText("绘米0  >");
		appraiseTextView.setText("0");
		commentTextView.setText("0");
		attentionTextView.setText("0");
		messageTextView.setText("0");
		codeTextView.setText("");
		// The owner grid is used because its handler sends every tap to LoginActivity while uid is
		// not positive; phoneTextView keeps its old text, but this call makes the phone row
		// visible again.
		initOwnerView();
	}
	/**
	 * Short toast on this activity, used by both error callbacks in getNetData.
	 */
	private void showToast(CharSequence text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	//owner
	private void initOwnerView() {
		// Fills all eight grid items, shows both rows and the phone row, then installs a handler
		// that, like the one in addListeners, sends taps to LoginActivity while uid is not
		// positive.
		item1ImageView.setBackground(getResources().getDrawable(R.drawable.btn_daiban));
		item1TextView.setText("待办");
		item2ImageView.setBackground(getResources().getDrawable(R.drawable.btn_shangcheng));
		item2TextView.setText("商城活动");
		item3ImageView.setBackground(getResources().getDrawable(R.drawable.btn_gongyi));
		item3TextView.setText("公益活动");
		item4ImageView.setBackground(getResources().getDrawable(R.drawable.btn_yuyue));
		item4TextView.setText("预约");
		item5ImageView.setBackground(getResources().getDrawable(R.drawable.btn_shoucang));
		item5TextView.setText("收藏");
		item6ImageView.setBackground(getResources().getDrawable(R.drawable.btn_guangzhu));
		item6TextView.setText("关注");
		item7ImageView.setBackground(getResources().getDrawable(R.drawable.btn_pingjia));
		item7TextView.setText("评价");
		item8ImageView.setBackground(getResources().getDrawable(R.drawable.btn_huati));
		item8TextView.setText("话题");
		
		line1LinearLayout.setVisibility(View.VISIBLE);
		line2LinearLayout.setVisibility(View.VISIBLE);
		item1LinearLayout.setVisibility(View.VISIBLE);
		item2LinearLayout.setVisibility(View.VISIBLE);
		item3LinearLayout.setVisibility(View.VISIBLE);
		item4LinearLayout.setVisibility(View.VISIBLE);
		item5LinearLayout.setVisibility(View.VISIBLE);
		item6LinearLayout.setVisibility(View.VISIBLE);
		item7LinearLayout.setVisibility(View.VISIBLE);
		item8LinearLayout.setVisibility(View.VISIBLE);
		phoneRelativeLayout.setVisibility(View.VISIBLE);
		
		
		// This handler replaces the addListeners one on the eight items and is the only one ever
		// attached to davTextView; its web entries read their URLs from userHomeData at click
		// time.
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (uid <= 0) {
					IntentUtil.redirect(UserHomeActivity.this,
							LoginActivity.class, false, null);
				}else {
					switch (view.getId()) {
					case R.id.ll_user_item1://待办
						IntentUtil.redirect(UserHomeActivity.this, MyWaitDoActivity.class, false, null);
						break;
					case R.id.ll_user_item2://商城
						WebDetailActivity.show(UserHomeActivity.this, "详情", userHomeData.mallPromotionUrl);
						break;
					case R.id.ll_user_item3://公益
						WebDetailActivity.show(UserHomeActivity.this, "详情", userHomeData.mallActivityUrl);
						break;
					case R.id.ll_user_item4://预约
						IntentUtil.redirect(UserHomeActivity.this, MyReserveActivity.class, false, null);
						break;
					case R.id.ll_user_item5://收藏
						MyFavoriteActivity.show(UserHomeActivity.this);
						break;
					case R.id.ll_user_item6://关注
						MyAttentionActivity.show(UserHomeActivity.this);
						break;
					case R.id.ll_user_item7://我的评价
						WebDetailActivity.show(UserHomeActivity.this, "我的评价", userHomeData.assessUrl);
						break;
					case R.id.ll_user_item8://话题
						MoreTopicActivity.show(UserHomeActivity.this);
						break;
					// davTextView's id is handled here, so the label opens bigVNameUrl only after
					// an owner-grid layout has attached this handler.
					case R.id.tv_user_dav://名人
						WebDetailActivity.show(UserHomeActivity.this, "详情", userHomeData.bigVNameUrl);
						break;
					default:
						break;
					}
				}
			}
		};
		item1LinearLayout.setOnClickListener(vo);
		item2LinearLayout.setOnClickListener(vo);
		item3LinearLayout.setOnClickListener(vo);
		item4LinearLayout.setOnClickListener(vo);
		item5LinearLayout.setOnClickListener(vo);
		item6LinearLayout.setOnClickListener(vo);
		item7LinearLayout.setOnClickListener(vo);
		item8LinearLayout.setOnClickListener(vo);
		davTextView.setOnClickListener(vo);
	}
	//designer
	private void initDesignerView() {
		// Six items; items 7 and 8 are INVISIBLE rather than GONE, so they still take up their
		// layout space, and the phone row is removed with GONE.
		item1ImageView.setBackground(getResources().getDrawable(R.drawable.btn_zuoping));
		item1TextView.setText("作品");
		item2ImageView.setBackground(getResources().getDrawable(R.drawable.btn_kehu));
		item2TextView.setText("客户");
		item3ImageView.setBackground(getResources().getDrawable(R.drawable.btn_dongtai));
		item3TextView.setText("动态");
		item4ImageView.setBackground(getResources().getDrawable(R.drawable.btn_guangzhu));
		item4TextView.setText("关注");
		item5ImageView.setBackground(getResources().getDrawable(R.drawable.btn_shoucang));
		item5TextView.setText("收藏");
		item6ImageView.setBackground(getResources().getDrawable(R.drawable.btn_huati));
		item6TextView.setText("话题");
		
		line1LinearLayout.setVisibility(View.VISIBLE);
		line2LinearLayout.setVisibility(View.VISIBLE);
		item1LinearLayout.setVisibility(View.VISIBLE);
		item2LinearLayout.setVisibility(View.VISIBLE);
		item3LinearLayout.setVisibility(View.VISIBLE);
		item4LinearLayout.setVisibility(View.VISIBLE);
		item5LinearLayout.setVisibility(View.VISIBLE);
		item6LinearLayout.setVisibility(View.VISIBLE);
		item7LinearLayout.setVisibility(View.INVISIBLE);
		item8LinearLayout.setVisibility(View.INVISIBLE);
		phoneRelativeLayout.setVisibility(View.GONE);
		
		// Unlike the owner handler this one has no login check, and items 7 and 8 keep whatever
		// handler the previous layout gave them.
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.ll_user_item1://作品
					Bundle bund = new Bundle();
					// The id is read again from SearchPF rather than taken from uid, and is passed
					// under the key userId.
					bund.putInt("userId", SearchPF.getInstance().getUserID());
					IntentUtil.redirect(UserHomeActivity.this, MyProductionActivity.class, false, bund);
					break;
				case R.id.ll_user_item2://客户
					IntentUtil.redirect(UserHomeActivity.this, MyCleintActivity.class, false, null);
					break;
				case R.id.ll_user_item3://动态
					StylistTrendsActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item4://关注
					MyAttentionActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item5://收藏
					MyFavoriteActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item6://话题
					MoreTopicActivity.show(UserHomeActivity.this);
					break;
				default:
					break;
				}
			}
		};
		item1LinearLayout.setOnClickListener(vo);
		item2LinearLayout.setOnClickListener(vo);
		item3LinearLayout.setOnClickListener(vo);
		item4LinearLayout.setOnClickListener(vo);
		item5LinearLayout.setOnClickListener(vo);
		item6LinearLayout.setOnClickListener(vo);
	}
	//pm
	private void initPMView() {
		// Five items, with 6 to 8 INVISIBLE and the phone row GONE; handlers are replaced on items
		// 1 to 5 only.
		item1ImageView.setBackground(getResources().getDrawable(R.drawable.btn_gongdi));
		item1TextView.setText("工地");
		item2ImageView.setBackground(getResources().getDrawable(R.drawable.btn_kehu));
		item2TextView.setText("客户");
		item3ImageView.setBackground(getResources().getDrawable(R.drawable.btn_guangzhu));
		item3TextView.setText("关注");
		item4ImageView.setBackground(getResources().getDrawable(R.drawable.btn_shoucang));
		item4TextView.setText("收藏");
		item5ImageView.setBackground(getResources().getDrawable(R.drawable.btn_huati));
		item5TextView.setText("话题");
		
		line1LinearLayout.setVisibility(View.VISIBLE);
		line2LinearLayout.setVisibility(View.VISIBLE);
		item1LinearLayout.setVisibility(View.VISIBLE);
		item2LinearLayout.setVisibility(View.VISIBLE);
		item3LinearLayout.setVisibility(View.VISIBLE);
		item4LinearLayout.setVisibility(View.VISIBLE);
		item5LinearLayout.setVisibility(View.VISIBLE);
		
		item6LinearLayout.setVisibility(View.INVISIBLE);
		item7LinearLayout.setVisibility(View.INVISIBLE);
		item8LinearLayout.setVisibility(View.INVISIBLE);
		phoneRelativeLayout.setVisibility(View.GONE);
		
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.ll_user_item1://工地
					// The site entry opens IndexMyConstructionActivity with a plain Intent and no
					// extras.
					Intent intent = new Intent(UserHomeActivity.this, IndexMyConstructionActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_user_item2://客户
					IntentUtil.redirect(UserHomeActivity.this, MyCleintActivity.class, false, null);
					break;
				case R.id.ll_user_item3://关注
					MyAttentionActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item4://收藏
					MyFavoriteActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item5://话题
					MoreTopicActivity.show(UserHomeActivity.this);
					break;
				default:
					break;
				}
			}
		};
		item1LinearLayout.setOnClickListener(vo);
		item2LinearLayout.setOnClickListener(vo);
		item3LinearLayout.setOnClickListener(vo);
		item4LinearLayout.setOnClickListener(vo);
		item5LinearLayout.setOnClickListener(vo);
	}
	//supervisor
	private void initSupervisorView() {
		// Same shape as initPMView, but item 2 is the trends page and item 1 opens
		// IndexConstructionManageActivity.
		item1ImageView.setBackground(getResources().getDrawable(R.drawable.btn_gongdi));
		item1TextView.setText("工地");
		item2ImageView.setBackground(getResources().getDrawable(R.drawable.btn_dongtai));
		item2TextView.setText("动态");
		item3ImageView.setBackground(getResources().getDrawable(R.drawable.btn_guangzhu));
		item3TextView.setText("关注");
		item4ImageView.setBackground(getResources().getDrawable(R.drawable.btn_shoucang));
		item4TextView.setText("收藏");
		item5ImageView.setBackground(getResources().getDrawable(R.drawable.btn_huati));
		item5TextView.setText("话题");
		
		line1LinearLayout.setVisibility(View.VISIBLE);
		line2LinearLayout.setVisibility(View.VISIBLE);
		item1LinearLayout.setVisibility(View.VISIBLE);
		item2LinearLayout.setVisibility(View.VISIBLE);
		item3LinearLayout.setVisibility(View.VISIBLE);
		item4LinearLayout.setVisibility(View.VISIBLE);
		item5LinearLayout.setVisibility(View.VISIBLE);
		
		item6LinearLayout.setVisibility(View.INVISIBLE);
		item7LinearLayout.setVisibility(View.INVISIBLE);
		item8LinearLayout.setVisibility(View.INVISIBLE);
		phoneRelativeLayout.setVisibility(View.GONE);
		
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.ll_user_item1://工地
					Intent intent = new Intent(UserHomeActivity.this, IndexConstructionManageActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_user_item2://动态
					StylistTrendsActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item3://关注
					MyAttentionActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item4://收藏
					MyFavoriteActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item5://话题
					MoreTopicActivity.show(UserHomeActivity.this);
					break;
				default:
					break;
				}
			}
		};
		item1LinearLayout.setOnClickListener(vo);
		item2LinearLayout.setOnClickListener(vo);
		item3LinearLayout.setOnClickListener(vo);
		item4LinearLayout.setOnClickListener(vo);
		item5LinearLayout.setOnClickListener(vo);
	}
	//service
	private void initServiceView() {
		// Used for roles 4 and 5; the labels match initSupervisorView, while item 1 opens
		// IndexMyConstructionActivity, as in initPMView.
		item1ImageView.setBackground(getResources().getDrawable(R.drawable.btn_gongdi));
		item1TextView.setText("工地");
		item2ImageView.setBackground(getResources().getDrawable(R.drawable.btn_dongtai));
		item2TextView.setText("动态");
		item3ImageView.setBackground(getResources().getDrawable(R.drawable.btn_guangzhu));
		item3TextView.setText("关注");
		item4ImageView.setBackground(getResources().getDrawable(R.drawable.btn_shoucang));
		item4TextView.setText("收藏");
		item5ImageView.setBackground(getResources().getDrawable(R.drawable.btn_huati));
		item5TextView.setText("话题");
		
		line1LinearLayout.setVisibility(View.VISIBLE);
		line2LinearLayout.setVisibility(View.VISIBLE);
		item1LinearLayout.setVisibility(View.VISIBLE);
		item2LinearLayout.setVisibility(View.VISIBLE);
		item3LinearLayout.setVisibility(View.VISIBLE);
		item4LinearLayout.setVisibility(View.VISIBLE);
		item5LinearLayout.setVisibility(View.VISIBLE);
		
		item6LinearLayout.setVisibility(View.INVISIBLE);
		item7LinearLayout.setVisibility(View.INVISIBLE);
		item8LinearLayout.setVisibility(View.INVISIBLE);
		phoneRelativeLayout.setVisibility(View.GONE);
		
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.ll_user_item1:
					Intent intent = new Intent(UserHomeActivity.this, IndexMyConstructionActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_user_item2:
					StylistTrendsActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item3:
					MyAttentionActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item4:
					MyFavoriteActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item5:
					MoreTopicActivity.show(UserHomeActivity.this);
					break;
				default:
					break;
				}
			}
		};
		item1LinearLayout.setOnClickListener(vo);
		item2LinearLayout.setOnClickListener(vo);
		item3LinearLayout.setOnClickListener(vo);
		item4LinearLayout.setOnClickListener(vo);
		item5LinearLayout.setOnClickListener(vo);
	}
	//stop
	private void initStopView() {
		// Four items in the first row; the second row is GONE and the phone row shown, and items 5
		// to 8 keep their previous visibility and handlers because only line2's visibility
		// changes.
		item1ImageView.setBackground(getResources().getDrawable(R.drawable.btn_dongtai));
		item1TextView.setText("动态");
		item2ImageView.setBackground(getResources().getDrawable(R.drawable.btn_guangzhu));
		item2TextView.setText("关注");
		item3ImageView.setBackground(getResources().getDrawable(R.drawable.btn_shoucang));
		item3TextView.setText("收藏");
		item4ImageView.setBackground(getResources().getDrawable(R.drawable.btn_huati));
		item4TextView.setText("话题");
		
		line1LinearLayout.setVisibility(View.VISIBLE);
		line2LinearLayout.setVisibility(View.GONE);
		item1LinearLayout.setVisibility(View.VISIBLE);
		item2LinearLayout.setVisibility(View.VISIBLE);
		item3LinearLayout.setVisibility(View.VISIBLE);
		item4LinearLayout.setVisibility(View.VISIBLE);
		phoneRelativeLayout.setVisibility(View.VISIBLE);
		
		
		View.OnClickListener vo = new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.ll_user_item1://动态
					StylistTrendsActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item2://关注
					MyAttentionActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item3://收藏
					MyFavoriteActivity.show(UserHomeActivity.this);
					break;
				case R.id.ll_user_item4://话题
					MoreTopicActivity.show(UserHomeActivity.this);
					break;
				default:
					break;
				}
			}
		};
		item1LinearLayout.setOnClickListener(vo);
		item2LinearLayout.setOnClickListener(vo);
		item3LinearLayout.setOnClickListener(vo);
		item4LinearLayout.setOnClickListener(vo);
	}

	@Override
	protected void onDestroy() {
		// receiver is set in initData during onCreate; unregistering it here ends the registration
		// made there before the activity is torn down.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

}
