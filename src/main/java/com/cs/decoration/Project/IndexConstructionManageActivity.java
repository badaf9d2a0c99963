/*
 * Shows a paged list of projects for the logged-in user in supervisor mode, ten per page, with
 * pull-to-refresh at both ends. onCreate looks up the views, builds the adapter over a shared list
 * and requests page 1. Each response is appended to that list and the adapter is notified. A top
 * pull clears the list and reloads page 1, and a bottom pull asks for pageIndex+1. Only
 * getConstructionListData writes pageIndex, apart from its failure callback.
 */
package com.cs.decoration.Project;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.PMProjectsAdapter;
import com.cs.decoration.data.ProjectData;
import com.cs.decoration.data.ProjectListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.kit.SwipyRefreshLayout;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
import com.cs.decoration.util.SearchPF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class IndexConstructionManageActivity extends RootActivity implements SwipyRefreshLayout.OnRefreshListener{
	
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private ImageView backImageView;
	private ListView mListView;
	/**
	 * Read from SearchPF once in initViews and sent as "uid" with every page request.
	 */
	private int uid;
	
	private PMProjectsAdapter mProjectAdapter;
	/**
	 * The list is shared with the adapter, so it must be changed in place; a top pull clears it
	 * and later pages are appended to it.
	 */
	private ArrayList<ProjectData> mProjectListData = new ArrayList<ProjectData>();
	/**
	 * Holds the last page number asked for, so a bottom pull can request the one after it.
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
		uid = SearchPF.getInstance().getUserID();
		
		mProjectAdapter = new PMProjectsAdapter(this, mProjectListData);
		mListView.setAdapter(mProjectAdapter);
		
		// Supervisor mode is set before any data arrives, so every row is drawn in that mode.
		mProjectAdapter.setSupervisor(true);
		mProjectAdapter.notifyDataSetChanged();
		this.getConstructionListData(1, 10);

	}
	
	
	private void addListeners() {
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		
		mListView = (ListView) findViewById(R.id.listview);
		// Image loading is paused during a fling but not during a normal touch scroll.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setSelector(R.drawable.transparent_selector);
	}
	
	/**
	 * Records the page number before the request, so it advances even when the request returns
	 * nothing; a network failure steps it back.
	 */
	private void getConstructionListData(final int pageIndex,int pageSize) {
		
		this.pageIndex = pageIndex;
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", uid);
		param.put("pageIndex", pageIndex);
		param.put("pageSize", pageSize);
		
		ProjectListData caseData = new ProjectListData();
		HttpDataManager.getInstance().getManageProjList(param, caseData, new NetDataResult() {
			
			@Override
			public void success(NetReponseData dataList, JSONObject requestParams) {
				ProjectListData newData = (ProjectListData) dataList;   
	            // A null list shows a toast and leaves the rows as they are, but pageIndex stays
	            // on the empty page, so the next bottom pull asks for the page after it.
	            if(newData.mListData==null){
	            	showToast("没有更多内容了");
	            }else{
	            	mProjectListData.addAll(newData.mListData);
	            	mProjectAdapter.notifyDataSetChanged();
	            }
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorNo) {
				// Example: pageIndex is 3 and a bottom pull sets it to 4; a network failure puts
				// it back to 3, so the next pull asks for 4 again.
				IndexConstructionManageActivity.this.pageIndex = pageIndex - 1;
				showToast(getString(R.string.net_error));
			}
			
			@Override
			public void error(String errorNo, NetReponseErrorData errorMsg) {
				// A server-side error only shows its message and keeps pageIndex on the requested
				// page.
				showToast(errorMsg.mContent);
			}
		});
	}
	
	private void showToast(CharSequence content) {
		Toast.makeText(this,content, Toast.LENGTH_SHORT).show();
	}

	@Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        // A zero delay runs the reload after the current callback returns, not inside the layout's
        // refresh call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IndexConstructionManageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	if(direction== SwipyRefreshLayoutDirection.TOP){
                    		// The list is cleared before page 1 is requested, so the new page
                    		// replaces the old rows instead of being appended to them.
                    		mProjectListData.clear();
                    		mProjectAdapter.notifyDataSetChanged();
                    		getConstructionListData(1, 10);
                    	}else{
                    		getConstructionListData(pageIndex+1, 10);
                    	}
                        // The spinner is hidden as soon as the request is sent, not when its
                        // response arrives.
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 0);
	}
	
}
