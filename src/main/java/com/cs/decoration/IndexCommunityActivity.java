/*
 * Hosts a three-page swipeable community screen with a matching row of tabs, plus a user avatar
 * and an unread-message dot in the header. The start page comes from the launching intent's
 * "msgCount" extra, and a later "action_go_find" broadcast can move the pager again. Tab taps and
 * broadcasts call the same three page helpers, and tab colors are repainted from the pager's
 * current item whenever its scroll state changes. The avatar and dot are filled from a user-base
 * request whenever a stored user ID above zero exists, both on create and on restart. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.ViewPagerAdapter;
import com.cs.decoration.data.BaseData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.HomeBuyFragment;
import com.cs.decoration.widget.HomeCommunityFragment;
import com.cs.decoration.widget.HomeTopicFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class IndexCommunityActivity extends TabFragmentActivity{
	
	/**
	 * User ID from SearchPF; any value above zero counts as logged in. It is read in initData and
	 * read again in onRestart.
	 */
	private int uid;
	private ImageView headImageView,redImageView;
	private TextView topicTextView,communityTextView,buyTextView;
	private TextView topiclineTextView,communitylineTextView,buylineTextView;
	private RelativeLayout topicLinearLayout,coLinearLayout,buyLinearLayout;
	private ViewPager viewPager ;
	/**
	 * Assigned by createReceiver before registration in onCreate. onDestroy checks it for null
	 * before unregistering.
	 */
	BroadcastReceiver broadcastReceiver = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);
		// initData must run first so uid is set. findViews must come before initViews and
		// addListeners, and before the uid branch below, because all of them touch the view
		// fields.
		initData();
		findViews();
		initViews();
		addListeners();
		if(uid>0){
			getBaseData();
		}else{
			headImageView.setBackground(getResources().getDrawable(R.drawable.no_login_head));
			redImageView.setVisibility(View.GONE);
		}
		// createReceiver has to run before registerReceiver, or the field passed on the next lines
		// would still be null.
		createReceiver();
		IntentFilter inf = new IntentFilter("jason.broadcast.homeaction");
		inf.addAction("action_go_find");
		registerReceiver(broadcastReceiver, inf);
	}
	
	private void initData(){
		uid = SearchPF.getInstance().getUserID();
	}
	
	private void findViews(){
		headImageView = (ImageView) findViewById(R.id.iv_head);
		redImageView  = (ImageView) findViewById(R.id.iv_red);
		coLinearLayout =(RelativeLayout) findViewById(R.id.ll_community);
		buyLinearLayout =(RelativeLayout)findViewById(R.id.ll_buy);
		topicLinearLayout =(RelativeLayout)findViewById(R.id.ll_topic);
		topicTextView = (TextView) findViewById(R.id.tv_topic_text);
		topiclineTextView = (TextView) findViewById(R.id.tv_topic_line);
		communityTextView = (TextView) findViewById(R.id.tv_community_text);
		communitylineTextView = (TextView) findViewById(R.id.tv_community_line);
		buyTextView = (TextView) findViewById(R.id.tv_buy_text);
		buylineTextView = (TextView) findViewById(R.id.tv_buy_line);
		viewPager = (ViewPager) findViewById(R.id.vp_community);
	}
	
	
	
	private void initViews(){

		// The list order fixes the page index for each fragment: 0 is community, 1 is buy and 2 is
		// topic. backOnePager, getTwoItem, getThreeItem and the color switches all rely on this
		// order.
		final List<Fragment> lists = new ArrayList<Fragment>();//保存3个fragment的集合

		final HomeCommunityFragment homeCommunityFragment = new HomeCommunityFragment();//新建3個fragment
		final HomeBuyFragment homebuyFragment = new HomeBuyFragment();//新建3個fragment
		final HomeTopicFragment homeTopicFragment = new HomeTopicFragment();//新建3個fragment

		lists.add(homeCommunityFragment);//在集合中添加fragmnet对象
		lists.add(homebuyFragment);//在集合中添加fragmnet对象
		lists.add(homeTopicFragment);//在集合中添加fragmnet对象

		//ViewPager设置适配器
		ViewPagerAdapter myadapter = new ViewPagerAdapter(lists,getSupportFragmentManager());

		//为viewPager绑定适配器
		viewPager.setAdapter(myadapter);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			// Bundle.getInt returns 0 when the key is absent, so extras without "msgCount" fall to
			// the default case.
			int key = bundle.getInt("msgCount");
			switch (key) {
			// A value of 1 selects the community tab and page 0.
			case 1:
				communityTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_select_title));
				communitylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.green_hui));
				buyTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
				buylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
				topicTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
				topiclineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
				backOnePager();
				break;
			// A value of 2 selects the topic tab and page 2.
			case 2:
				communityTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
				communitylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
				buyTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
				buylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
				topicTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_select_title));
				topiclineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.green_hui));
				getThreeItem();
				break;

			// Any other value leaves the pager on the page it shows after setAdapter, with no tab
			// colors set here.
			default:
				break;
			}
		}else{
			// With no extras at all, the pager opens on page 1, the buy page. This branch sets no
			// tab colors itself.
			getTwoItem();
		}
	}
	
	private void addListeners(){
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// Colors come from getCurrentItem() rather than from the state argument, so each
				// state change (dragging, settling, idle) repaints the tabs for whatever page is
				// current at that moment.
				switch (viewPager.getCurrentItem()) {
					case 0:
						communityTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_select_title));
						communitylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.green_hui));
						buyTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
						buylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
						topicTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
						topiclineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
						break;
					// Page 1 is the buy fragment, so the buy tab is highlighted here.
					case 1:
						topicTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
						topiclineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
						communityTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
						communitylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
						buyTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_select_title));
						buylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.green_hui));
						break;
					case 2:
						communityTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
						communitylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
						buyTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
						buylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
						topicTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_select_title));
						topiclineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.green_hui));
						break;
				}
			}
		});
		// One listener serves all three tabs and dispatches on the clicked view's id. It only
		// changes the page; tab colors then follow from the page-change listener above.
		OnClickListener tabClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.ll_buy:
						getTwoItem();
						break;
					case R.id.ll_topic:
						getThreeItem();
						break;
					case R.id.ll_community:
						backOnePager();
						break;
					default:
						break;
				}
			}
		};
		coLinearLayout.setOnClickListener(tabClickListener);
		buyLinearLayout.setOnClickListener(tabClickListener);
		topicLinearLayout.setOnClickListener(tabClickListener);
		headImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-in users go to a profile screen chosen by the login user status code.
				if (uid > 0) {
					switch (SearchPF.getInstance()
							.getLoginUserStatus()) {
					case 0: {
						IntentUtil.redirect(IndexCommunityActivity.this,
								MySelfActivity.class, false, null);
						break;
					}
					case 1: {
						IntentUtil.redirect(IndexCommunityActivity.this,
								MyStylistActivity.class, false, null);
						break;
					}
					case 2:
						IntentUtil.redirect(IndexCommunityActivity.this,
								myForemanActivity.class, false, null);
						break;
					// Codes 4, 5 and 6 all open MySupervisorActivity. Any code not listed, such as
					// 3, makes the click do nothing.
					case 4:
						IntentUtil.redirect(IndexCommunityActivity.this,
								MySupervisorActivity.class, false, null);
						break;
					case 5:
						IntentUtil.redirect(IndexCommunityActivity.this,
								MySupervisorActivity.class, false, null);
						break;
					case 6:
						IntentUtil.redirect(IndexCommunityActivity.this,
								MySupervisorActivity.class, false, null);
						break;
					case 7:
						IntentUtil.redirect(IndexCommunityActivity.this,
								MyMerchantActivity.class, false, null);
						break;
					case 8:
						IntentUtil.redirect(IndexCommunityActivity.this,
								MyAgentActivity.class, false, null);
						break;
					}
				} else {
					// Users without an ID above zero are sent to HomeActivity instead.
					IntentUtil.redirect(IndexCommunityActivity.this,
							HomeActivity.class, false, null);
				}
			}
		});
	}
	
	/**
	 * These three helpers are the only code that moves the pager to page 0, 1 or 2.
	 */
	private void backOnePager(){
		viewPager.setCurrentItem(0);
	}
	
	private void getTwoItem(){
		viewPager.setCurrentItem(1);
	}
	
	private void getThreeItem(){
		viewPager.setCurrentItem(2);
	}
	
	
	/**
	 * Builds the receiver for the two actions registered in onCreate. It handles only
	 * "action_go_find"; a "jason.broadcast.homeaction" intent passes through with no effect.
	 */
	private void createReceiver(){
		broadcastReceiver = new BroadcastReceiver() {
			@SuppressLint("NewApi")
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("action_go_find".equals(action)) {
					// A "msgCount" of 2 selects the topic page. Any other value, including 0 from
					// a missing extra, selects the community page, with tab colors set explicitly
					// in both branches.
					int key = intent.getExtras().getInt("msgCount");
					if(key == 2){
						communityTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
						communitylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
						buyTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
						buylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
						topicTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_select_title));
						topiclineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.green_hui));
						getThreeItem();
					}else{
						communityTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_select_title));
						communitylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.green_hui));
						buyTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
						buylineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
						topicTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.aliwx_index_unselect_title));
						topiclineTextView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.vffffff));
						backOnePager();
					}
				}
			}
		};
	}

	/**
	 * The user ID is read again because login state can change while this activity is stopped. The
	 * logged-out avatar is loaded through ImageLoader here, while onCreate sets a drawable
	 * directly.
	 */
	@Override
	protected void onRestart() {
		uid = SearchPF.getInstance().getUserID();
		if(uid>0){
			getBaseData();
		}else{
			ImageLoader.getInstance().displayImage(Util.getUriOfNoLoginImg(), headImageView, Util.getAvatarImgOptions(0));
			redImageView.setVisibility(View.GONE);
		}
		super.onRestart();
	}
	
	/**
	 * Requests the user's base data by ID, sent as a decimal string (uid 42 becomes "42"). The
	 * callbacks then fill headImageView and toggle redImageView.
	 */
	private void getBaseData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", uid + "");
		HttpDataManager.getInstance().getUserBase(params, new BaseData(),
				new NetDataResult() {

					@Override
					public void success(NetReponseData result, JSONObject data) {
						// The cast relies on the result being the BaseData instance passed into
						// getUserBase.
						BaseData dResult = (BaseData) result;
						ImageLoader
								.getInstance()
								.displayImage(
										Util.getHomeOfAvatarImg(
												dResult.avatar, 0),
										headImageView, Util.getHomeImgOptions());
						// The red dot shows only when msgCount is positive. Zero or a negative
						// count hides it.
						if (dResult.msgCount > 0) {
							redImageView.setVisibility(View.VISIBLE);
						} else {
							redImageView.setVisibility(View.GONE);
						}

					}

					// start and failed do nothing, so on failure the avatar and dot keep whatever
					// they showed before.
					@Override
					public void start() {

					}

					@Override
					public void failed(int error) {

					}

					@Override
					public void error(String result, NetReponseErrorData error) {

						// Server-side errors are shown to the user as a short toast of
						// error.mContent.
						Toast.makeText(IndexCommunityActivity.this,
								error.mContent, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		// The receiver was registered in onCreate. Unregistering it here ties its lifetime to this
		// activity.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}
	
}
