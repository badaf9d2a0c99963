/*
 * Hosts the app's five-tab main screen and routes the user into it. onCreate first checks a stored
 * version record. If a newer build is required, it redirects and builds nothing else. Otherwise it
 * builds the tabs, whose project and home content depend on the stored user id and login status,
 * registers a receiver, starts push registration, fetches the message count and finally acts on a
 * pending navigation target. The receiver rebuilds the same tabs on login-related broadcasts and
 * toggles the message dot on the home tab. SearchPF holds the shared state: user id, status,
 * counts, target and tid are read from it, and target and tid are reset once handled.
 */
package com.cs.decoration;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.Project.IndexConstructionManageActivity;
import com.cs.decoration.Project.IndexMyConstructionActivity;
import com.cs.decoration.creatconstruction.MyProjectDetailActivity;
import com.cs.decoration.data.TipsData;
import com.cs.decoration.find.IndexFindActivity;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.owner.IndexOwnerProject;
import com.cs.decoration.owner.IndexUnloginProject;
import com.cs.decoration.owner.PayManageActivity;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialog;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.ManifestMetaDataUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.HashMap;

import org.json.JSONObject;

public class IndexTabActivity extends TabActivity {

	/**
	 * Set in onCreate and again by the receiver, and cleared in onDestroy so the asynchronous
	 * message-count callback can tell that the activity is gone.
	 */
	private TabHost mTabHost;

	/**
	 * Stays null when forceUpdate redirects, because onCreate then skips createReceiver; the null
	 * check in onDestroy keeps it from unregistering a receiver that was never registered.
	 */
	BroadcastReceiver broadcastReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_tab);
		// When an update is forced, the empty branch leaves the screen with only the index_tab
		// layout: no tabs, no receiver, no push and no target handling.
		if (forceUpdate()) {
		} else {
			// Tab order fixes the indexes used elsewhere: 0 index, 1 find, 2 project, 3 question,
			// 4 home. Every setCurrentTab call and getChildTabViewAt(4) in this class depends on
			// it.
			mTabHost = getTabHost();
			TabHost.TabSpec indexTab = mTabHost.newTabSpec("index");
			indexTab.setIndicator(createTabItem(getString(R.string.index_page),
					R.drawable.tab_1_item_bg));
			indexTab.setContent(new Intent(this, IndexActivity.class));
			TabHost.TabSpec searchTab = mTabHost.newTabSpec("ui");
			searchTab.setIndicator(createTabItem(getString(R.string.search_page),
					R.drawable.tab_2_item_bg));
			searchTab.setContent(new Intent(this, IndexFindActivity.class));
			TabHost.TabSpec settingTab = mTabHost.newTabSpec("factorySir");
			settingTab.setIndicator(createTabItem(
					getString(R.string.setting_page), R.drawable.tab_3_item_bg));
			setProjectHome(settingTab);
			TabHost.TabSpec questionTab = mTabHost.newTabSpec("question");
			// createTabItem does not use its text argument, so the string passed here has no
			// effect on the indicator; only the drawable is shown.
			questionTab.setIndicator(createTabItem(getString(R.string.setting_page), R.drawable.tab_4_item_bg));
			questionTab.setContent(new Intent(this, IndexQuestionActivity.class));
			TabHost.TabSpec homeTab = mTabHost.newTabSpec("home");
			// The home indicator comes from a separate layout that holds the message dot found by
			// index_tab_item_point.
			homeTab.setIndicator(createHomeItem());
			setHome(homeTab);
			// Clearing first lets the same build sequence run again, as the receiver does, without
			// duplicating tabs.
			mTabHost.clearAllTabs();
			mTabHost.addTab(indexTab);
			mTabHost.addTab(searchTab);
			mTabHost.addTab(settingTab);
			mTabHost.addTab(questionTab);
			mTabHost.addTab(homeTab);
			// The receiver must exist before registerReceiver; the filter lists the three actions
			// onReceive distinguishes.
			createReceiver();
			IntentFilter filter = new IntentFilter(
					"jason.broadcast.homeaction");
			filter.addAction("action_get_tips");
			filter.addAction("action_get_project");
			registerReceiver(broadcastReceiver, filter);
			openPush();
			getMsgNum();
			// Runs after all tabs are added because it selects tabs by index and reads child 4's
			// dot.
			showActivity();
		}
	}

	boolean forceUpdate() {
		boolean flag = false;
		String info = SearchPF.getInstance().getAppVersion();
		if (!TextUtils.isEmpty(info)) {
			String[] array = info.split("@@");
			if (array.length == 5) {
				try {
					String url =array[3];
					String version = array[4];
					int mCode = Integer.parseInt(version);
					if (mCode > ManifestMetaDataUtil.getVersionCode(this)) {
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						IntentUtil.redirect(this,
								MustUpdateActivity.class,
								true, bundle);
						flag = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

	/**
	 * A successful callback stores the token as a String in SearchPF; a failure is ignored,
	 * leaving any earlier stored token in place.
	 */
	private void openPush() {
		Context context = getApplicationContext();
		XGPushManager.registerPush(this, new XGIOperateCallback() {

			@Override
			public void onSuccess(Object data, int flag) {
				String token = (String) data;
				SearchPF.getInstance().putPushToken(token);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
			}
		});
		// The push service is started with the application context, not the activity.
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Inflates a fresh indicator on each call, since a view can have only one parent; only the
	 * image is set.
	 */
	private View createTabItem(String text, int imgResource) {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.index_tab_item, null);
		ImageView image = (ImageView) view
				.findViewById(R.id.index_tab_item_img);
		image.setImageResource(imgResource);
		return view;
	}

	private View createHomeItem() {
		View obj = LayoutInflater.from(this).inflate(R.layout.index_tab_msg,
				null);
		return obj;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Nulled before unregistering so a late getMsgNum response returns early instead of
		// touching the tab widget.
		mTabHost = null;
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	/**
	 * A user id of -1 means nobody is logged in. Login statuses not listed here, such as 3, fall
	 * back to the logged-out home page, because addTab requires content.
	 */
	private void setHome(TabHost.TabSpec homeTab) {
		// Reads the status only for logged-in users; statuses 4, 5 and 6 all open
		// MySupervisorActivity.
		if (SearchPF.getInstance().getUserID() == -1) {
			homeTab.setContent(new Intent(this, HomeActivity.class));
		} else {
			switch (SearchPF.getInstance().getLoginUserStatus()) {
			case 0:
				homeTab.setContent(new Intent(this, MySelfActivity.class));
				break;
			case 1:
				homeTab.setContent(new Intent(this, MyStylistActivity.class));
				break;
			case 2:
				Intent intent = new Intent(this, myForemanActivity.class);
				homeTab.setContent(intent);
				break;
			case 4:
				homeTab.setContent(new Intent(this,
						MySupervisorActivity.class));
				break;
			case 5:
				homeTab.setContent(new Intent(this,
						MySupervisorActivity.class));
				break;
			case 6:
				Intent Jintent = new Intent(this, MySupervisorActivity.class);
				homeTab.setContent(Jintent);
				break;
			case 7:
				homeTab.setContent(new Intent(this, MyMerchantActivity.class));
				break;
			case 8:
				homeTab.setContent(new Intent(this, MyAgentActivity.class));
				break;
			default:
				homeTab.setContent(new Intent(this, HomeActivity.class));
				break;
			}
		}
	}
	
	/**
	 * Chooses the content of the project tab (index 2) from the same user id and status as
	 * setHome. Statuses 1 and 2 share one page and 4 to 6 share another. Everything else,
	 * including 7 and 8, which setHome maps to their own pages, falls back to the logged-out
	 * project page so the tab always has content.
	 */
	private void setProjectHome(TabHost.TabSpec homeTab) {
		if (SearchPF.getInstance().getUserID() == -1) {
			homeTab.setContent(new Intent(this, IndexUnloginProject.class));
		} else {
			switch (SearchPF.getInstance().getLoginUserStatus()) {
			case 0:
				homeTab.setContent(new Intent(this, IndexOwnerProject.class));
				break;
			case 1:
				homeTab.setContent(new Intent(this, IndexMyConstructionActivity.class));
				break;
			case 2:
				Intent intent = new Intent(this, IndexMyConstructionActivity.class);
				homeTab.setContent(intent);
				break;
			case 4:
				homeTab.setContent(new Intent(this,
						IndexConstructionManageActivity.class));
				break;
			case 5:
				homeTab.setContent(new Intent(this,
						IndexConstructionManageActivity.class));
				break;
			case 6:
				Intent Jintent = new Intent(this, IndexConstructionManageActivity.class);
				homeTab.setContent(Jintent);
				break;
			default:
				homeTab.setContent(new Intent(this, IndexUnloginProject.class));
				break;
			}
		}
	}

	/**
	 * Fetches the message count only for user ids above zero, so an id of 0 is treated as logged
	 * in by setHome but gets no fetch here. The server count alone drives the dot, whereas the
	 * receiver and showActivity sum the stored assess and message counts.
	 */
	private void getMsgNum() {
		if (SearchPF.getInstance().getUserID() > 0) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("uid", SearchPF.getInstance().getUserID());
			HttpDataManager.getInstance().getTips(params, new TipsData(),
					new NetDataResult() {

						@Override
						public void start() {
						}

						@Override
						public void success(NetReponseData result,
								JSONObject rawData) {
							TipsData newData = (TipsData) result;
							// The response can arrive after onDestroy has cleared mTabHost.
							if (mTabHost == null) {
								return;
							}
							// The message dot is on child 4, the home tab, as in the receiver
							// and showActivity.
							ImageView point = (ImageView) mTabHost
									.getTabWidget().getChildTabViewAt(4)
									.findViewById(R.id.index_tab_item_point);
							if (newData.mMsgCount > 0) {
								point.setVisibility(View.VISIBLE);
							} else {
								point.setVisibility(View.GONE);
							}
						}

						@Override
						public void failed(int status) {
						}

						@Override
						public void error(String url,
								NetReponseErrorData errorData) {
						}
					});
		}
	}

	/**
	 * 广播
	 */
	private void createReceiver() {
		// Both rebuild branches repeat onCreate's tab construction, so a change in login state
		// stored in SearchPF shows up in the project and home tabs. They differ in the tab
		// selected afterwards and in what the find tab receives.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("jason.broadcast.homeaction".equals(action)) {
					mTabHost = getTabHost();
					TabHost.TabSpec indexTab = mTabHost.newTabSpec("index");
					indexTab.setIndicator(createTabItem(
							getString(R.string.index_page),
							R.drawable.tab_1_item_bg));
					indexTab.setContent(new Intent(IndexTabActivity.this,
							IndexActivity.class));
					TabHost.TabSpec searchTab = mTabHost.newTabSpec("ui");
					searchTab.setIndicator(createTabItem(
							getString(R.string.search_page),
							R.drawable.tab_2_item_bg));
					searchTab.setContent(new Intent(IndexTabActivity.this,
							IndexFindActivity.class));
					TabHost.TabSpec settingTab = mTabHost
							.newTabSpec("factorySir");
					settingTab.setIndicator(createTabItem(
							getString(R.string.setting_page),
							R.drawable.tab_3_item_bg));
					setProjectHome(settingTab);
					TabHost.TabSpec questionTab = mTabHost.newTabSpec("question");
					questionTab.setIndicator(createTabItem(getString(R.string.setting_page), R.drawable.tab_4_item_bg));
					questionTab.setContent(new Intent(IndexTabActivity.this,
							IndexQuestionActivity.class));
					TabHost.TabSpec homeTab = mTabHost.newTabSpec("home");
					homeTab.setIndicator(createHomeItem());
					setHome(homeTab);
					mTabHost.clearAllTabs();
					mTabHost.addTab(indexTab);
					mTabHost.addTab(searchTab);
					mTabHost.addTab(settingTab);
					mTabHost.addTab(questionTab);
					mTabHost.addTab(homeTab);
					// The home action lands on the home tab.
					mTabHost.setCurrentTab(4);
				} else if ("action_get_project".equals(action)) {
					mTabHost = getTabHost();
					Bundle bundle = intent.getExtras();
					TabHost.TabSpec indexTab = mTabHost.newTabSpec("index");
					indexTab.setIndicator(createTabItem(
							getString(R.string.index_page),
							R.drawable.tab_1_item_bg));
					indexTab.setContent(new Intent(IndexTabActivity.this,
							IndexActivity.class));
					TabHost.TabSpec searchTab = mTabHost.newTabSpec("ui");
					searchTab.setIndicator(createTabItem(
							getString(R.string.search_page),
							R.drawable.tab_2_item_bg));
					Intent findIntent = new Intent();
					findIntent.setClass(IndexTabActivity.this, IndexFindActivity.class);
					// Forwards the broadcast's extras to the find page, which is then selected.
					findIntent.putExtras(bundle);
					searchTab.setContent(findIntent);
					TabHost.TabSpec settingTab = mTabHost
							.newTabSpec("factorySir");
					settingTab.setIndicator(createTabItem(
							getString(R.string.setting_page),
							R.drawable.tab_3_item_bg));
					setProjectHome(settingTab);
					TabHost.TabSpec questionTab = mTabHost.newTabSpec("question");
					questionTab.setIndicator(createTabItem(getString(R.string.setting_page), R.drawable.tab_4_item_bg));
					questionTab.setContent(new Intent(IndexTabActivity.this,
							IndexQuestionActivity.class));
					TabHost.TabSpec homeTab = mTabHost.newTabSpec("home");
					homeTab.setIndicator(createHomeItem());
					setHome(homeTab);
					mTabHost.clearAllTabs();
					mTabHost.addTab(indexTab);
					mTabHost.addTab(searchTab);
					mTabHost.addTab(settingTab);
					mTabHost.addTab(questionTab);
					mTabHost.addTab(homeTab);
					mTabHost.setCurrentTab(1);
				}else if("action_get_tips".equals(action)){
					// The dot is shown when the stored assess and message counts sum above zero;
					// for example, 0 and 2 gives 2 and shows it, while 0 and 0 hides it.
					int assess = SearchPF.getInstance().getAssessCount();
					int msg = SearchPF.getInstance().getMsgCount();
					int assessCount =  assess + msg;
					ImageView point = (ImageView) mTabHost.getTabWidget().getChildTabViewAt(4)
							.findViewById(R.id.index_tab_item_point);
					if(assessCount > 0){
						point.setVisibility(View.VISIBLE);
					} else {
						point.setVisibility(View.GONE);
					}
				} else {
					int assess = SearchPF.getInstance().getAssessCount();
					int msg = SearchPF.getInstance().getMsgCount();
					int assessCount =  assess + msg;
					ImageView point = (ImageView) mTabHost.getTabWidget().getChildTabViewAt(4)
							.findViewById(R.id.index_tab_item_point);
					if(assessCount > 0){
						point.setVisibility(View.VISIBLE);
					} else {
						point.setVisibility(View.GONE);
					}
				}
			}
		};
	}

	/**
	 * Acts once on a navigation target stored in SearchPF. The local target keeps the value read
	 * here, so clearing the stored one inside the first chain does not affect the second, and the
	 * two chains share no target names. Most handled targets reset the stored target to "" and tid
	 * to -1 so the same navigation is not repeated on the next launch.
	 */
	public void showActivity() {
		int uid = SearchPF.getInstance().getUserID();
		String target = SearchPF.getInstance().getTarget();
		int tid = SearchPF.getInstance().getTid();

		// 使用户无需登陆就可查看页面
		if (target.equals("projects")) {
			// These targets open without login. They select the find tab and open a detail page
			// only when tid is positive, while "home" just clears the stored values.
			mTabHost.setCurrentTab(1);
			if(tid > 0){
				MyProjectDetailActivity.show(this, tid, "");
			}
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
			
		} else if (target.equals("works")) {
			mTabHost.setCurrentTab(1);
			if(tid > 0){
				CaseDetailActivity.show(this, tid, "");
			}
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
		} else if (target.equals("pms")) {
			mTabHost.setCurrentTab(1);
			if(tid > 0){
				PMDetailActivity.show(this, tid, "");
			}
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
		} else if (target.equals("designers")) {
			mTabHost.setCurrentTab(1);
			if(tid > 0){
				DesignerDetailActivity.show(this, tid, "");
			}
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
		} else if (target.equals("home")) {
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
		}
		
		// Logged-in handling. The dot is only ever made visible here; hiding is left to the
		// receiver and getMsgNum.
		if (uid != -1) {
			int assess = SearchPF.getInstance().getAssessCount();
			int msg = SearchPF.getInstance().getMsgCount();
			int assessCount = assess + msg;
			if (assessCount > 0) {
				ImageView point = (ImageView) mTabHost.getTabWidget()
						.getChildTabViewAt(4)
						.findViewById(R.id.index_tab_item_point);
				point.setVisibility(View.VISIBLE);
			}
			// Unlike the block above, proj, work, pm_profile and designer_profile open the detail
			// page without checking tid. Their show methods reset target and tid, as the name is empty.
			if (target.equals("proj")) {
				// Opens the project tab rather than the find tab.
				mTabHost.setCurrentTab(2);
				MyProjectDetailActivity.show(this, tid, "");
			} else if (target.equals("work")) {
				// 找作品
				mTabHost.setCurrentTab(1);
				CaseDetailActivity.show(this, tid, "");
			} else if (target.equals("pm_profile")) {
				// 工匠
				mTabHost.setCurrentTab(1);
				PMDetailActivity.show(this, tid, "");
			} else if (target.equals("designer_profile")) {
				// 设计师
				mTabHost.setCurrentTab(1);
				DesignerDetailActivity.show(this, tid, "");
			} else if (target.equals("owner_todo")) {
				// 我的
				// 评价
				mTabHost.setCurrentTab(4);
				Bundle bund = new Bundle();
				bund.putInt("uId", uid);
				SearchPF.getInstance().putTarget("");
				SearchPF.getInstance().putTid(-1);
				// Recording the time here also holds back the review reminder below for the next
				// 24 hours.
				SearchPF.getInstance().setAssessTime(System.currentTimeMillis());
				IntentUtil.redirect(this, MyWaitDoActivity.class, false, bund);
			} else if (target.equals("owner_trans")) {
				// 我的
				// 交易列表
				mTabHost.setCurrentTab(4);
				PayManageActivity.show(this);
				SearchPF.getInstance().putTarget("");
				SearchPF.getInstance().putTid(-1);
			} else if (target.equals("customer")) {
				// 我的订单（客户列表）
				mTabHost.setCurrentTab(4);
				// isForeman is false only for status 1 and true for every other status; customer
				// and customer_list behave identically.
				int status = SearchPF.getInstance().getLoginUserStatus();
				boolean isFore = true;
				if(status == 1){
					isFore = false;
				}
				Bundle bundle = new Bundle();
				bundle.putInt("userID", uid);
				bundle.putBoolean("isForeman", isFore);
				IntentUtil.redirect(this, MyCleintActivity.class, false, bundle);
				SearchPF.getInstance().putTarget("");
				SearchPF.getInstance().putTid(-1);
			} else if (target.equals("customer_list")) {
				// 我的订单-我的客户
				mTabHost.setCurrentTab(4);
				int status = SearchPF.getInstance().getLoginUserStatus();
				boolean isFore = true;
				if(status == 1){
					isFore = false;
				}
				Bundle bundle = new Bundle();
				bundle.putInt("userID", uid);
				bundle.putBoolean("isForeman", isFore);
				IntentUtil.redirect(this, MyCleintActivity.class, false, bundle);
				SearchPF.getInstance().putTarget("");
				SearchPF.getInstance().putTid(-1);
			}  else if (target.equals("community")) {
				// community, message, gift and mine clear only the target, leaving tid as stored.
				mTabHost.setCurrentTab(3);
				SearchPF.getInstance().putTarget("");
			} else if (target.equals("message")) {
				// 消息中心
				mTabHost.setCurrentTab(4);
				SearchPF.getInstance().putTarget("");
			} else if (target.equals("gift")) {
				// 积分
				mTabHost.setCurrentTab(4);
				MyGiftsActivity.show(this);
				SearchPF.getInstance().putTarget("");
			} else if (target.equals("mine")) {
				// 我的
				mTabHost.setCurrentTab(4);
				SearchPF.getInstance().putTarget("");
			} else if(SearchPF.getInstance().getAssessCount() > 0){
				Long currentTime =System.currentTimeMillis(); 
				Long endTime = SearchPF.getInstance().getAssessTime();
				// 1000*60*60*24 is 86,400,000 ms, one day. With the stored time 25 hours ago the
				// dialog is shown; at 23 hours ago it is not. The time is saved before showing, so
				// the reminder appears at most once per day.
				if((currentTime - endTime) > ( 1000 * 60 * 60 * 24)){
					SearchPF.getInstance().setAssessTime(currentTime);
					final CommonDialog dialog = new CommonDialog(this,getString(com.talmevan.common.R.string.app_name),2);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					Button okBtn = dialog.getOkBtn();
					Button cancelButton = dialog.getCancelBtn();
					TextView contentTv = dialog.getContentTv();
					contentTv.setText("您的工地正等着您去评价，您的真实评价将会促进我们提升服务。");
					// The OK button carries the decline label and only dismisses; the cancel
					// button carries the review-now label and opens the to-do page.
					okBtn.setText("暂不处理");
					cancelButton.setText("现在去评价");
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
							// Mirrors owner_todo: selects the home tab and opens MyWaitDoActivity
							// with the user id, but does not update the stored assess time again.
							mTabHost.setCurrentTab(4);
							Bundle bund = new Bundle();
							bund.putInt("uId", uid);
							IntentUtil.redirect(IndexTabActivity.this,MyWaitDoActivity.class, false, bund);
						}
					});
				}
			}
		}
	}
}
