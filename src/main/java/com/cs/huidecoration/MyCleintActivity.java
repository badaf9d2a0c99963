/*
 * Shows the client list for the user id passed in the intent and reloads it in full on restart and
 * on any pull. findViews builds clientList and its adapter. initViews then empties the list,
 * requests the clients from HttpDataManager with the isForeman flag, and appends the reply.
 * requestId tags each request so only the newest reply is added. initViews also opens a client
 * detail screen once when a stored search target names a customer.
 */
package com.cs.huidecoration;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.MyClientAdapter;
import com.cs.huidecoration.data.MyClientData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.cs.huidecoration.stylist.ClientManageActivity;
import com.cs.huidecoration.util.SearchPF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyCleintActivity extends TemplateRootActivity implements
		SwipyRefreshLayout.OnRefreshListener{

	private int uid;
	/**
	 * Read from the isForeman extra, true when the extra is absent, and passed through to
	 * getMyClientInfo.
	 */
	private Boolean isForeman;
	private ListView mListView;
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private MyClientAdapter myClientAdapter;
	private ArrayList<MyClientData> clientList;
	private int requestId;// 只处理最新一次请求的返回，两次重新加载同时进行时每个客户只列一次
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// The later setMiddleTitle call with a literal title replaces this one.
		setMiddleTitle(getString(R.string.about));
		setMainLayout(R.layout.activity_my_client);
		// The extra key here is userID; a missing extra gives uid 0.
		uid = getIntent().getIntExtra("userID", 0);
		isForeman=getIntent().getBooleanExtra("isForeman", true);
		setMiddleTitle("我的客户");
		// findViews must run first because initViews uses clientList and myClientAdapter, which
		// findViews creates.
		findViews();
		initViews();
	}

	private void initViews() {
			// Each call replaces the list and only the latest call's response is used, so repeated
			// restarts and pulls show no duplicate rows; the list stays empty until the response
			// arrives.
			clientList.clear();
			myClientAdapter.notifyDataSetChanged();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("uid", uid);
			MyClientData myClientData = new MyClientData();
			myClientData.setKey("myclient");
			// Example: a pull while the first load is still pending makes requestId 2, so the
			// reply tagged 1 is dropped and only the second reply's rows are added.
			final int id = ++requestId;
			HttpDataManager.getInstance().getMyClientInfo(params,myClientData, isForeman, new NetDataResult() {

				@Override
				public void start() {
					
				}
				
				@Override
				public void success(NetReponseData data, JSONObject responseObject) {
					if (id != requestId) {
						return;
					}
					MyClientData myClientData=(MyClientData) data;
					clientList.addAll(myClientData.getArrayList());
					myClientAdapter.notifyDataSetChanged();
				}
				
				// Failures and errors show a toast whatever the request's id; only success checks
				// it.
				@Override
				public void failed(int status) {
					showToast(getString(R.string.net_error));
				}
				
				@Override
				public void error(String status, NetReponseErrorData data) {
					showToast(data.mContent);
				}
			});
			// A pending search result pointing at a customer opens that customer once
			if(SearchPF.getInstance().getTarget().equals("customer")){
				int tid = SearchPF.getInstance().getTid();
				ClientManageActivity.show(this, tid, "");
				// Clearing the target and setting tid to -1 stops the next initViews, from a
				// restart or a pull, from opening the client again.
				SearchPF.getInstance().putTarget("");
				SearchPF.getInstance().putTid(-1);
			}
	}

	private void findViews() {
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setSelector(R.drawable.transparent_selector);
		clientList = new ArrayList<MyClientData>();
		myClientAdapter = new MyClientAdapter(this, clientList);
		mListView.setAdapter(myClientAdapter);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the screen reloads the whole list from the server.
		initViews();
	}
	private void showToast(CharSequence sequence){
		Toast.makeText(this, sequence, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initViews();
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
			}
			
		}, 0);
	}
}
