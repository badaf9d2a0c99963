/*
 * Shows one paged search over designers, works, foremen or construction projects, chosen by the
 * searchType extra passed through show. onActivityCreate reads the extras, attaches the one
 * adapter for that type, then requests the first page. Later pages come from pulling either end of
 * the list or from tapping the loading frame after a failure; each calls addListeners again. Each
 * request sends keyword, cates and the shared pageIndex and pageSize, appends the returned rows,
 * writes the total count into the title and advances pageIndex. Every failure goes through
 * showError, which chooses between a toast and a full error page.
 */
package com.cs.decoration.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.DesignerListAdapter;
import com.cs.decoration.adapter.PMListAdapter;
import com.cs.decoration.adapter.PMProjectsAdapter;
import com.cs.decoration.adapter.UiCaseListAdapter;
import com.cs.decoration.data.CaseData;
import com.cs.decoration.data.CaseListData;
import com.cs.decoration.data.DesignerInfoData;
import com.cs.decoration.data.DesignerInfoListData;
import com.cs.decoration.data.ProjectData;
import com.cs.decoration.data.ProjectListData;
import com.cs.decoration.data.UserInfoData;
import com.cs.decoration.data.UserInfoListData;
import com.cs.decoration.http.HttpDataManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshBase;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SearchResultActivity extends TemplateRootActivity{
	
	/**
	 * Taken from RefreshListViewLayout. Each request starts its animation and each success stops
	 * it. showError either stops it or turns it into the failure page.
	 */
	private LoadingFrameUtil mLoadingUtil;
	private PullToRefreshListView mRefreshView;
	private ListView mListView;

	private DesignerListAdapter designerAdapter;
	private UiCaseListAdapter uiCaseAdapter;
	private PMListAdapter foremanAdapter;
	private PMProjectsAdapter projectsAdapter;
	
	/**
	 * The next page to request, starting at 1. It advances only after a successful reply, so a
	 * failed request that is retried asks for the same page again. Example: two successes with
	 * pageSize 10 leave pageIndex at 3.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	
	/**
	 * Each list backs one adapter from setAdapter and only grows. Nothing in this class clears
	 * them, so every fetched page is appended.
	 */
	private ArrayList<CaseData> caseListData = new ArrayList<CaseData>();
	private ArrayList<UserInfoData> mListData = new ArrayList<UserInfoData>();
	// the designer rows, as the designer adapter reads them
	private ArrayList<DesignerInfoData> designerListData = new ArrayList<DesignerInfoData>();
	private ArrayList<ProjectData> mProjectListData = new ArrayList<ProjectData>();
	
	/**
	 * Set once from the intent extras in initViews. searchType picks both the adapter and the
	 * request method, searchName becomes the keyword, and searchArray is sent as cates.
	 */
	private String searchType;
	private String searchArray;
	private String searchName;
	
	/**
	 * Starts this screen with the three search values as string extras. initViews reads them back
	 * under the same keys.
	 */
	public static void show(Context context, String searchType, String searchName, String searchArray)
	{
		Bundle bundle = new Bundle();
		bundle.putString("searchType", searchType);
		bundle.putString("searchName", searchName);
		bundle.putString("searchArray", searchArray);
		IntentUtil.redirect(context, SearchResultActivity.class, false, bundle);
	}
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_search_result);
		// A placeholder title while the first page loads. Each successful reply replaces it with
		// the total result count, and each failure replaces it with a failure message.
		setMiddleTitle("搜索结果中……");
		// findViews must run before initViews, because setAdapter attaches to mListView.
		// addListeners then issues the first page request.
		findViews();
		initViews();
		addListeners();
	}
	
	private void findViews() {
		RefreshListViewLayout layout = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
		mRefreshView = layout.mPullListView;
		mListView = mRefreshView.getRefreshableView();
		// Image loading keeps running while the list scrolls and pauses only during a fling
		// (pauseOnScroll false, pauseOnFling true).
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mLoadingUtil = layout.mLoadingUtil;
		
		// Pulling from either end does the same thing: it requests the page at pageIndex and
		// appends it. Pulling down resets nothing.
		mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
		    @Override
		    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		    {
		    	addListeners();
		    }

		    @Override
		    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		    {
		    	addListeners();
		    }

		});
		
		// Tapping the loading frame after a first failure retries the same request.
		layout.setLoadingListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				addListeners();
			}
		});
	}
	
	private void initViews() {
		searchType = getIntent().getStringExtra("searchType");
		searchArray = getIntent().getStringExtra("searchArray");
		searchName = getIntent().getStringExtra("searchName");
		// setAdapter reads searchType, so it must run after the extras are read.
		setAdapter();
	}
	
	/**
	 * Sends the request that matches searchType. Each value matches at most one branch, and an
	 * unknown value sends nothing.
	 */
	private void addListeners() {
		if (searchType.equals("designer")) {
			getDesignerResult();
		}
		if (searchType.equals("production")) {
			getProductionResult();
		}
		if (searchType.equals("foreman")) {
			getForemanResult();
		}
		if (searchType.equals("construction")) {
			getConstructionResult();
		}
	}

	/**
	 * The foreman adapter is built over mListData, the designer adapter over designerListData. Only the adapter
	 * chosen for searchType is attached, so only that adapter's list fills.
	 */
	private void setAdapter() {
		designerAdapter = new DesignerListAdapter(this, designerListData);
		uiCaseAdapter = new UiCaseListAdapter(this, caseListData);
		foremanAdapter = new PMListAdapter(this, mListData);
		projectsAdapter = new PMProjectsAdapter(this, mProjectListData);

		if (searchType.equals("designer")) {
			mListView.setAdapter(designerAdapter);
		}
		if (searchType.equals("production")) {
			mListView.setAdapter(uiCaseAdapter);
		}
		if (searchType.equals("foreman")) {
			mListView.setAdapter(foremanAdapter);
		}
		if (searchType.equals("construction")) {
			mListView.setAdapter(projectsAdapter);
		}
	}
	
	@SuppressLint("NewApi")
	private void getConstructionResult()
    {
        mLoadingUtil.loadAnimation();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The keyword is sent only when the name is not empty, URL-encoded as UTF-8. An empty name
        // searches by categories alone.
        if (!searchName.isEmpty()) {
		try {
			params.put("keyword", URLEncoder.encode(searchName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
        params.put("cates", searchArray);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The success handler casts the reply back to ProjectListData and reads its mListData for
        // the page rows.
        ProjectListData caseData = new ProjectListData();
        caseData.setSearchType("proj");
        HttpDataManager.getInstance().getSearchProjList(params, caseData, new NetDataResult()
        {
            @Override
            public void start()
            {
            }

            @Override
            public void success(NetReponseData data, JSONObject object)
            {
                ProjectListData newData = (ProjectListData) data;
                setMiddleTitle("共" + newData.searchCount + "个结果");
                // A null row list only shows a toast. The title still shows the total, and
                // pageIndex still advances.
                if (newData.mListData == null)
                {
                    showToast("没有更多内容了");
                } else
                {
                    mProjectListData.addAll(newData.mListData);
                    projectsAdapter.notifyDataSetChanged();
                }
                pageIndex++;

                // After any successful reply, both pull directions are turned back on. This undoes
                // the PULL_FROM_END or DISABLED mode that showError may have set.
                mRefreshView.onRefreshComplete();
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                mLoadingUtil.stopAnimation();
            }

            @Override
            public void failed(int statusCode)
            {
                // Both failed and error end in showError. Only the text differs: a generic network
                // string here, and the server's message in error.
                setMiddleTitle("查询失败");
                showError(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String from, NetReponseErrorData errorData)
            {
                setMiddleTitle("查询失败");
                showError(errorData.mContent);
            }
        });
    }
	
	@SuppressLint("NewApi")
    private void getForemanResult()
    {
        mLoadingUtil.loadAnimation();
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!searchName.isEmpty()) {
		try {
			params.put("keyword", URLEncoder.encode(searchName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
        params.put("cates", searchArray);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        UserInfoListData outData = new UserInfoListData();
        // Same request shape as the other searches, with search type pm, JSON key pms and user
        // status 2. The designer search uses key designers and status 1 on the same
        // UserInfoListData type.
        outData.setSearchType("pm");
        outData.setJSONKey("pms");
        outData.setUserStatus(2);
        HttpDataManager.getInstance().getSearchPMList(params, outData, new NetDataResult()
        {
            @Override
            public void start()
            {
            }

            @Override
            public void success(NetReponseData data, JSONObject object)
            {
                UserInfoListData newData = (UserInfoListData) data;
                setMiddleTitle("共" + newData.searchCount + "个结果");
                if (newData.mUserInfoListData == null)
                {
                    showToast("没有更多内容了");
                } else
                {
                    mListData.addAll(newData.mUserInfoListData);
                    foremanAdapter.notifyDataSetChanged();
                }
                pageIndex++;

                mRefreshView.onRefreshComplete();
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                mLoadingUtil.stopAnimation();
            }

            @Override
            public void failed(int statusCode)
            {
                setMiddleTitle("查询失败");
                showError(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String from, NetReponseErrorData errorData)
            {
                setMiddleTitle("查询失败");
                showError(errorData.mContent);
            }
        });
    }
	
	@SuppressLint("NewApi")
    private void getProductionResult()
    {
        mLoadingUtil.loadAnimation();
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!searchName.isEmpty()) {
        	try {
        		params.put("keyword", URLEncoder.encode(searchName, "UTF-8"));
        	} catch (UnsupportedEncodingException e) {
        		e.printStackTrace();
        	}
        }
        params.put("cates", searchArray);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        CaseListData caseData = new CaseListData();
        // Works are searched with type work and user status 1. Their rows arrive in
        // CaseListData.mListData.
        caseData.setSearchType("work");
        caseData.setUserStatus(1);
        HttpDataManager.getInstance().getSearchWorkList(params, caseData, new NetDataResult()
        {
            @Override
            public void start()
            {
            }

            @Override
            public void success(NetReponseData data, JSONObject object)
            {
                CaseListData newData = (CaseListData) data;
                setMiddleTitle("共" + newData.searchCount + "个结果");
                if (newData.mListData == null)
                {
                    showToast("没有更多内容了");
                } else
                {
                    caseListData.addAll(newData.mListData);
                    uiCaseAdapter.notifyDataSetChanged();
                }
                pageIndex++;

                mRefreshView.onRefreshComplete();
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                mLoadingUtil.stopAnimation();
            }

            @Override
            public void failed(int statusCode)
            {
                setMiddleTitle("查询失败");
                showError(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String from, NetReponseErrorData errorData)
            {
                setMiddleTitle("查询失败");
                showError(errorData.mContent);
            }
        });
    }
	
	@SuppressLint("NewApi")
    private void getDesignerResult()
    {
        mLoadingUtil.loadAnimation();
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!searchName.isEmpty()) {
		try {
			params.put("keyword", URLEncoder.encode(searchName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
        params.put("cates", searchArray);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        UserInfoListData outData = new UserInfoListData();
        outData.setSearchType("pm");
        outData.setJSONKey("designers");
        outData.setUserStatus(1);
        HttpDataManager.getInstance().getSearchDesignerList(params, outData, new NetDataResult()
        {
            @Override
            public void start()
            {
            }

            @Override
            public void success(NetReponseData data, JSONObject object)
            {
                UserInfoListData newData = (UserInfoListData) data;
                setMiddleTitle("共" + newData.searchCount + "个结果");
                if (newData.mUserInfoListData == null)
                {
                    showToast("没有更多内容了");
                } else
                {
                    // Designer rows are also added to mListData. The designer list never shows
                    // that list, but showError checks it to decide whether results already exist.
                    mListData.addAll(newData.mUserInfoListData);
                    // The designer adapter needs DesignerInfoData, so the raw JSON reply is parsed
                    // a second time into that type. A JSONException is only printed.
                    DesignerInfoListData designers = new DesignerInfoListData();
                    try {
                        designers.convertData(object);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                    designerListData.addAll(designers.designerInfoDatas);
                    designerAdapter.notifyDataSetChanged();
                }
                pageIndex++;

                mRefreshView.onRefreshComplete();
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                mLoadingUtil.stopAnimation();
            }

            @Override
            public void failed(int statusCode)
            {
                setMiddleTitle("查询失败");
                showError(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String from, NetReponseErrorData errorData)
            {
                setMiddleTitle("查询失败");
                showError(errorData.mContent);
            }
        });
    }
	
	/**
	 * Called from every failed and error callback. It ends any pull in progress, then picks the
	 * message style by whether anything has been loaded yet.
	 */
	private void showError(String content)
    {
        mRefreshView.onRefreshComplete();
        // Checks mListData, caseListData and mProjectListData. Designer pages count through
        // mListData, which getDesignerResult also fills.
        if (mListData.size() > 0 || caseListData.size() > 0 || mProjectListData.size() > 0)
        {
            // 如果已经有数据缓存了，再取失败的时候只toast提示
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
            // With rows already on screen, only pulling from the end stays on, so the user can
            // retry the next page.
            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            mLoadingUtil.stopAnimation();
        } else
        {
            // 第一次就获取失败
            mLoadingUtil.failed2load(content, R.drawable.icon);
            // With nothing loaded, pulling is off. A retry then goes through the loading frame's
            // click listener set in findViews.
            mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }
	
	private void showToast(CharSequence text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
