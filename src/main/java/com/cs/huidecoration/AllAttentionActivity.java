/*
 * Shows the follows the current user has received as a paged pull-to-refresh list, fetching ten
 * entries per request from HttpDataManager. onActivityCreate binds the views and adapter, wires
 * the refresh listeners, then loads page one. Pulling down resets pageIndex to 1, clears the
 * adapter and reloads. Reaching the last row requests the page pageIndex points to. A shared
 * success callback hands rows to the adapter, advances pageIndex, and switches to the empty-state
 * layout or hides the footer when a page comes back short.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.MyFollowAdapter;
import com.cs.huidecoration.data.FollowedData;
import com.cs.huidecoration.data.ReceivedFollowData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AllAttentionActivity extends TemplateRootActivity{

	
	private ListView mListView;
	private PullToRefreshListView pullToRefreshListView;
	
	private MyFollowAdapter myFollowAdapter;
	private List<ReceivedFollowData> list;
	
	private int pageIndex = 1;
	private LinearLayout noMessageLayout;
	private TextView noMessageTextView;

	public static void show(Context context) {
		IntentUtil.redirect(context, AllAttentionActivity.class, false, null);
	}
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_my_messagelist);
		setMiddleTitle("所有关注");
		initData();
		// findViews must run before addListeners and getNetData, because both use
		// pullToRefreshListView and myFollowAdapter.
		findViews();
		addListeners();
		getNetData();
	}

	private void initData() {
		
	}
	
	private void findViews(){
		noMessageLayout = (LinearLayout)findViewById(R.id.ll_message_no);
		noMessageTextView = (TextView)findViewById(R.id.tv_no_hint);
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		
		list = new ArrayList<ReceivedFollowData>();
		myFollowAdapter = new MyFollowAdapter(this, list);
		mListView.setAdapter(myFollowAdapter);
	}

	private void addListeners(){
		
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Posting with a zero delay queues the reload on the main looper, so it runs after
				// this refresh callback has returned.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pageIndex = 1;
						myFollowAdapter.removeAll();
						getNetData();
					}
				}, 0L);
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// pageIndex is not reset here. Each call fetches the page after the last
						// non-empty one, for example page 3 after pages 1 and 2 each returned
						// rows.
						getNetData();
					}
				}, 0L);
			}
		});
	}

private void getNetData() {
		
		HashMap<String, String> mhash = new HashMap<String, String>();
		mhash.put("uid", "" + SearchPF.getInstance().getUserID());
		mhash.put("pageIndex", pageIndex + "");
		// This size must match the 10 checked in success. Otherwise a full page would be treated
		// as the last one.
		mhash.put("pageSize", 10 + "");
		
		HttpDataManager.getInstance().getReceivedFollow(mhash, new FollowedData(),
				new NetDataResult() {
					@Override
					public void success(NetReponseData data,
							JSONObject xJsonObject) {
						FollowedData followedData = (FollowedData)data;
						if(followedData.receivedFollowDatas.size() > 0){
							myFollowAdapter.setData(followedData.receivedFollowDatas);
							// pageIndex only advances on a non-empty page. An empty or failed
							// response leaves it in place, so the next scroll asks for the same
							// page again.
							pageIndex ++;
						} else {
							// The empty-state layout is shown only when the very first page is
							// empty. An empty later page keeps the rows already loaded visible.
							if (pageIndex == 1){
								pullToRefreshListView.setVisibility(View.GONE);
								noMessageLayout.setVisibility(View.VISIBLE);
							}
						}
						// A page with fewer than 10 rows is taken as the last one, so the
						// load-more footer is hidden. A page of exactly 10 keeps it.
						if(followedData.receivedFollowDatas.size() < 10){
							pullToRefreshListView.dismissFooter();
						}
						pullToRefreshListView.onRefreshComplete();
					}
					
					@Override
					public void start() {}
					
					@Override
					public void failed(int failedTarget) {
						// This only stops the refresh indicator. The list and pageIndex are left
						// unchanged.
						pullToRefreshListView.onRefreshComplete();
					}
					
					@Override
					public void error(String oAuth1Error,
									  NetReponseErrorData restError) {
						Toast.makeText(AllAttentionActivity.this, restError.mContent, Toast.LENGTH_SHORT).show();
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}
	
}
