/*
 * Shows the current user's to-do items in a pull-to-refresh list. onCreate binds views, then
 * initViews reads the user id and loads the list, then the listeners are attached. Each load
 * through getwait clears mListData, requests the "waitdo" data and, on success, puts a new adapter
 * over that same list. It then shows either the list or the empty-state layout. All three callback
 * outcomes end the refresh indicator.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.adapter.MyWaitDoAdapter;
import com.cs.decoration.data.MyWaitDoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的 待办事宜
 */
public class MyWaitDoActivity extends RootActivity {
	/**
	 * This is the one backing list for every adapter created in getwait: it is cleared at the
	 * start of each load and refilled only on success.
	 */
	private ArrayList<MyWaitDoData> mListData = new ArrayList<MyWaitDoData>();
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private int uid;
	private ImageView backImageView;
	private MyWaitDoAdapter myWaitDoAdapter;
	private LinearLayout noMessageLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_waitdo);
		findViews();
		initViews();
		addListeners();
	}
	
	private void addListeners() {
		View.OnClickListener vo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				default:
					break;
				}
			}
		};
		backImageView.setOnClickListener(vo);
		// With the footer dismissed and onPullUpToRefresh empty, there is no paging; the pull-down
		// refresh reloads the whole list.
		pullToRefreshListView.dismissFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getwait();
					}
				}, 0);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Reaching the last item only ends any running refresh; it loads nothing more.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshListView.onRefreshComplete();
					}
				}, 0);
			}
		});
	}

	private void initViews() {
		// uid has to be read here, before getwait, because getwait sends it as the request
		// parameter.
		uid = SearchPF.getInstance().getUserID();
		getwait();
	}
	
	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		noMessageLayout = (LinearLayout) findViewById(R.id.ll_message_no);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		// 0 is a transparent cache color hint, so scrolling shows no solid background behind the
		// rows.
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);//去掉分割线
	}
	
	private void getwait() {
		// The list is emptied before the request is sent. After a failed or error response,
		// mListData therefore stays empty.
		mListData.clear();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		MyWaitDoData myWaitDoData = new MyWaitDoData();
		myWaitDoData.setKey("waitdo");
		HttpDataManager.getInstance().getMyWaitDoInfo(params, myWaitDoData, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject obj) {
				MyWaitDoData myWaitDoData = (MyWaitDoData) data;
				// An empty result hides the list and shows noMessageLayout instead.
				if(myWaitDoData.getArrayList().size()>0){
					mListData.addAll(myWaitDoData.getArrayList());
					// Each successful load builds a fresh adapter over mListData instead of
					// reusing the previous one.
					myWaitDoAdapter = new MyWaitDoAdapter(MyWaitDoActivity.this, mListData);
					myWaitDoAdapter.setUserId(uid);
					myWaitDoAdapter.notifyDataSetChanged();
					mListView.setAdapter(myWaitDoAdapter);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					noMessageLayout.setVisibility(View.GONE);
				}else{
					pullToRefreshListView.setVisibility(View.GONE);
					noMessageLayout.setVisibility(View.VISIBLE);
				}
				// onRefreshComplete is called on success, failure and error alike, so the
				// pull-down indicator always stops.
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int exception) {
				showToast(getString(R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String name, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void showToast(CharSequence content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	
}
