/*
 * Shows the logged-in user's clients in a pull-to-refresh list. Each load clears the list,
 * requests the clients again and appends the reply. The login status picks the role flag sent with
 * that request. A pull-down, onRestart or startup triggers a load, and requestId drops replies to
 * older requests. A pending "customer" target in SearchPF opens the client management screen for
 * the stored tid once.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.adapter.MyClientAdapter;
import com.cs.decoration.data.MyClientData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.stylist.ClientManageActivity;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyCleintActivity extends  TemplateRootActivity {

	private PullToRefreshListView pullToRefreshListView;

	private ArrayList<MyClientData> clientList;
	private ListView mListView;
	private MyClientAdapter myClientAdapter;
	private int uid;
	/**
	 * Login status 1 sets false and 2 sets true; any other status leaves it null.
	 */
	private Boolean isForeman;
	// Only the reply to the latest request is shown, so two reloads under way list each client once.
	private int requestId;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMiddleTitle(getString(R.string.about));
		setMainLayout(R.layout.activity_my_client);
		uid = SearchPF.getInstance().getUserID();
		int lsd = SearchPF.getInstance().getLoginUserStatus();
		switch (lsd) {
		case 1:
			isForeman = false;
			break;
		case 2:
			isForeman = true;
			break;

		default:
			break;
		}
		setMiddleTitle("我的客户");
		findViews();
		initViews();
	}

	private void initViews() {
		// Empties the list before the request, so the rows stay blank until the reply arrives.
		clientList.clear();
		myClientAdapter.notifyDataSetChanged();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		MyClientData myClientData = new MyClientData();
		myClientData.setKey("myclient");
		// e.g. load 1 is pending when a pull-down starts load 2; requestId is then 2, so the reply
		// to 1 is ignored in success.
		final int id = ++requestId;
		HttpDataManager.getInstance().getMyClientInfo(params, myClientData, isForeman, new NetDataResult() {

			@Override
			public void success(NetReponseData startdata, JSONObject alldata) {
				if (id != requestId) {
					return;
				}
				MyClientData myClient = (MyClientData) startdata;
				clientList.addAll(myClient.getArrayList());
				myClientAdapter.notifyDataSetChanged();
				// Hides the footer that findViews shows, once a successful reply has arrived.
				pullToRefreshListView.dismissFooter();
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int statusCode) {
				pullToRefreshListView.onRefreshComplete();
				showToast(getString(R.string.net_error));
			}

			@Override
			public void error(String errorNo, NetReponseErrorData error) {
				pullToRefreshListView.onRefreshComplete();
				showToast(error.mContent);

			}
		});
		// A pending navigation target is used once: the target is reset to "" and the tid to -1,
		// so later reloads do not open the screen again.
		if (SearchPF.getInstance().getTarget().equals("customer")) {
			int tid = SearchPF.getInstance().getTid();
			ClientManageActivity.show(MyCleintActivity.this, tid, "");
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
		}
	}

	private void findViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		clientList = new ArrayList<MyClientData>();
		myClientAdapter = new MyClientAdapter(this, clientList);
		mListView.setAdapter(myClientAdapter);
		// The footer stays visible until the first accepted success reply.
		pullToRefreshListView.showFooter();

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A zero delay still posts the reload to the message queue, so it runs after the
				// refresh callback has returned and not inside it.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						initViews();
					}
				}, 0);

			}

			// Pull-up does nothing, so there is no paging and each load fetches the full list.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initViews();
	}

	private void showToast(CharSequence message) {
		Toast.makeText(MyCleintActivity.this, message, Toast.LENGTH_SHORT).show();

	}

}
