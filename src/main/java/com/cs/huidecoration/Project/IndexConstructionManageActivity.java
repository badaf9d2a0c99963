/*
 * Shows a paged list of the logged-in user's projects, fetched from the server through
 * getManageProjList and drawn by a PMProjectsAdapter switched to supervisor mode. onCreate binds
 * the views, then initViews reads the user id and requests page 1 with 10 items. Each successful
 * response is appended to mProjectListData, the list the adapter displays. Pulling at the top
 * clears that list and reloads page 1, while pulling at the bottom asks for the page after
 * pageIndex.
 */
package com.cs.huidecoration.Project;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.TabContentActivity;
import com.cs.huidecoration.adapter.PMProjectsAdapter;
import com.cs.huidecoration.data.ProjectData;
import com.cs.huidecoration.data.ProjectListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.cs.huidecoration.util.SearchPF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**施工监理公司项目管理
 * 
 */
@SuppressLint("ResourceAsColor")
public class IndexConstructionManageActivity extends TabContentActivity implements SwipyRefreshLayout.OnRefreshListener {
	
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private ListView mListView;
	private PMProjectsAdapter mProjectAdapter;
	/**
	 * The adapter is built on this same list instance, so appending to it and calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private ArrayList<ProjectData> mProjectListData = new ArrayList<ProjectData>();
	private int  uid;
	/**
	 * Last page number requested, recorded when the request is sent rather than on success, so a
	 * bottom pull asks for pageIndex + 1 even if that page failed to load.
	 */
	private int pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_construction_manage);
		findViews();
		initViews();
		addListeners();
	}
	
	private void initViews() {
		// uid has to be set before the first request because getConstructionListData puts it into
		// the parameters.
		uid = SearchPF.getInstance().getUserID();
		
		mProjectAdapter = new PMProjectsAdapter(this, mProjectListData);
		mListView.setAdapter(mProjectAdapter);
		mProjectAdapter.setSupervisor(true);
		mProjectAdapter.notifyDataSetChanged();
		// Pages are numbered from 1 here: the first load sends pageIndex 1, pageSize 10.
		getConstructionListData(1, 10);
				
	}
	
	private void addListeners() {
		
	}
	
	private void findViews() {
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
	}
	
	private void getConstructionListData(int pageIndex, int pageSize) {	
		
		this.pageIndex   = pageIndex;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid",uid);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		ProjectListData caseData = new ProjectListData();
		HttpDataManager.getInstance().getManageProjList(params, caseData, new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject object) {
					
				ProjectListData newData=(ProjectListData)data;
				// A null mListData is treated as the end of the data: nothing is appended and a
				// toast says there is no more content. A non-null page, even an empty one, is
				// appended as is.
				if (newData.mListData == null) {
					showToast("没有更多内容了");
				} else {
					mProjectListData.addAll(newData.mListData);
					mProjectAdapter.notifyDataSetChanged();
				}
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
				showToast(data.mContent);
			}
		});
	}
	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The zero-delay post moves the work to a later pass of the message loop instead of running it
	 * inside the layout's callback. TOP clears the list and reloads page 1, and any other
	 * direction appends page pageIndex + 1, so after pages 1 and 2 it asks for page 3. The spinner
	 * is stopped as soon as the request is issued, not when the response arrives.
	 */
	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		// Perform action on refresh
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Refresh data here
						// 刷新数据也在此
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							// Emptying the list and notifying first clears the screen at once, so
							// old rows are not shown while page 1 is fetched.
							mProjectListData.clear();
							mProjectAdapter.notifyDataSetChanged();
							getConstructionListData(1,10);													
						} else {
							getConstructionListData(pageIndex + 1, 10);
						}
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
			}
		}, 0);
	}	
}
