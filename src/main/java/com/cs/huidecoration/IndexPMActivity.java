/*
 * Shows two paged lists on one screen behind a pair of top tabs: user records loaded by
 * getDesignNetData and projects loaded by getCaseNetData. Both share one pull-to-refresh ListView
 * whose adapter is swapped when the tab changes. isUICheck decides which list every refresh,
 * retry, search and sub-tab click acts on. Each list keeps its own sort key, highlighted sub-tab
 * position and next page index, so switching tabs restores that list's state. A page-1 request
 * clears the list on success, later pages append, and failures go to showError.
 */
package com.cs.huidecoration;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.PMListAdapter;
import com.cs.huidecoration.adapter.PMProjectsAdapter;
import com.cs.huidecoration.data.ProjectData;
import com.cs.huidecoration.data.ProjectListData;
import com.cs.huidecoration.data.UserInfoData;
import com.cs.huidecoration.data.UserInfoListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.search.SearchConstructionActivity;
import com.cs.huidecoration.search.SearchForemanActivity;
import com.cs.huidecoration.widget.HSubTabSelectLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshBase;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class IndexPMActivity extends TabContentActivity{
	/**
	 * Three-button sort bar under the top tabs; changeTabUI resets its labels and highlight each
	 * time the top tab changes.
	 */
	private HSubTabSelectLayout mSubTabSelectLayout;
	private TextView mTabUi,mTabCase;
	// 管家列表数据
	private ArrayList<UserInfoData> mListData = new ArrayList<UserInfoData>();

	// 下拉刷新列表
	private PullToRefreshListView mRefreshView;
	/**
	 * Loading overlay owned by the refresh layout; every request starts its animation, and success
	 * or showError stops it or replaces it with a failure message.
	 */
	private LoadingFrameUtil mLoadingUtil;
	private PMListAdapter mAdapter;
	/**
	 * Created lazily by setCurrentAdapter(1) on the first switch to the second tab, so it is null
	 * until then.
	 */
	private PMProjectsAdapter mUiCaseAdapter;
	private ImageView searchImageView;
	// 当前是否为管家标签
	private boolean isUICheck = true;

	// 案例目录
	private ArrayList<ProjectData> mCaseListData = new ArrayList<ProjectData>();

	/**
	 * Sort keys sent as the "by" request value; the first tab uses DEFAULT, ASSESS and HOT for
	 * sub-tabs 1 to 3, and the second uses DEFAULT, HOT and VIEW.
	 */
	private final String SORT_ASSESS = "ASSESS";
	private final String SORT_HOT = "HOT";
	private final String SORT_VIEW = "VIEW";
	private final String SORT_DEFAULT = "DEFAULT";;
	private String mDesignCurrentSort = SORT_DEFAULT;
	/**
	 * Sub-tab index (1 to 3) last chosen on the first tab, which changeTabUI uses to restore the
	 * highlight on return; mCaseCurrentPosition does the same for the second tab.
	 */
	private int mDesignCurrentPosition = 1;
	private String mCaseCurrentSort = SORT_DEFAULT;
	private int mCaseCurrentPosition = 1;

	// 管家列表页码
	private int mDesignOffset = 1;

	// 案例列表页码
	private int mCaseOffset = 1;

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_pm);
		
		// findViews must run first because it assigns mListView and mSubTabSelectLayout, which
		// setCurrentAdapter and changeTabUI use; mAdapter is built before setCurrentAdapter(0) so
		// that call has an adapter to set.
		findViews();
		mAdapter = new PMListAdapter(IndexPMActivity.this, mListData);
		setCurrentAdapter(0);
		changeTabUI(0);
		// Only the first tab's page 1 is requested here; the second tab loads on its first
		// selection.
		getDesignNetData();
	}

	private void findViews(){
		mTabUi = (TextView) findViewById(R.id.tab_ui_tv);
		mTabCase = (TextView) findViewById(R.id.tab_case_tv);
		searchImageView = (ImageView) findViewById(R.id.iv_search);
	 
		mTabUi.setOnClickListener(mOnClickListener);
		mTabCase.setOnClickListener(mOnClickListener);
		
		mSubTabSelectLayout = (HSubTabSelectLayout) findViewById(R.id.sub_tab_select_layout);
		// The three listeners map to sub-tabs 1, 2 and 3; each repaints the highlight, and only
		// when the sort key changes does it reset the page to 1 and refetch, so clicking the
		// already selected sub-tab sends no request.
		mSubTabSelectLayout.setTabClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSubTabUI(1);
				if (isUICheck) {
					if(mDesignCurrentSort != SORT_DEFAULT){
						mDesignCurrentSort = SORT_DEFAULT;
						mDesignCurrentPosition = 1;
						mDesignOffset = 1;
						getDesignNetData();
					}
				} else {
					if(mCaseCurrentSort != SORT_DEFAULT){
						mCaseCurrentSort = SORT_DEFAULT;
						mCaseCurrentPosition = 1;
						mCaseOffset = 1;
						getCaseNetData();
					}
				}
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSubTabUI(2);
				if (isUICheck) {
					if(mDesignCurrentSort != SORT_ASSESS){
						mDesignCurrentSort = SORT_ASSESS;
						mDesignCurrentPosition = 2;
						mDesignOffset = 1;
						getDesignNetData();
					}
				} else {
					if(mCaseCurrentSort != SORT_HOT){
						mCaseCurrentSort = SORT_HOT;
						mCaseCurrentPosition = 2;
						mCaseOffset = 1;
						getCaseNetData();
					}
				}
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSubTabUI(3);
				if (isUICheck) {
					if(mDesignCurrentSort != SORT_HOT){
						mDesignCurrentSort = SORT_HOT;
						mDesignCurrentPosition = 3;
						mDesignOffset = 1;
						getDesignNetData();
					}
				} else {
					if(mCaseCurrentSort != SORT_VIEW){
						mCaseCurrentSort = SORT_VIEW;
						mCaseCurrentPosition = 3;
						mCaseOffset = 1;
						getCaseNetData();
					}
				}
				
			}
		});
		searchImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isUICheck){
					SearchForemanActivity.show(IndexPMActivity.this);
				}else{
					SearchConstructionActivity.show(IndexPMActivity.this);
				}
			}
		});

		RefreshListViewLayout layout = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
		mRefreshView = layout.mPullListView;
		mListView = mRefreshView.getRefreshableView();
		// Universal Image Loader's PauseOnScrollListener with pauseOnScroll false and pauseOnFling
		// true: image loads keep running during a slow scroll and pause only while the list
		// flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false,
				true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mLoadingUtil = layout.mLoadingUtil;
		mRefreshView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets the page to 1 so the success handler clears the list before
				// adding the fresh first page.
				if (isUICheck) {
					mDesignOffset = 1;
					getDesignNetData();
				} else {
					mCaseOffset = 1;
					getCaseNetData();
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up sends the current page index unchanged because the previous success
				// already advanced it; after page 1 loads the index is 2, so this fetches page 2
				// and appends it.
				if (isUICheck) {
					getDesignNetData();
				} else {
					getCaseNetData();
				}
			}
		});

		// Retry from the loading frame reuses the current page index, which failure does not
		// advance, so the page that failed is requested again.
		layout.setLoadingListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isUICheck) {
					getDesignNetData();
				} else {
					getCaseNetData();
				}
			}
		});
	}
	/**
	 * Puts the adapter for position 0 (first tab) or 1 (second tab) on the shared ListView; any
	 * other value does nothing.
	 */
	private void setCurrentAdapter(int positon){
		switch (positon) {
		case 0:
			mListView.setAdapter(mAdapter);
			// Calling notifyDataSetChanged after setAdapter redraws whatever the list already
			// holds, so returning to a tab shows its cached rows without a request.
			mAdapter.notifyDataSetChanged();

			break;
		case 1:
			if (mUiCaseAdapter == null) {
				mUiCaseAdapter = new PMProjectsAdapter(this, mCaseListData);
				mListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					}

				});
			}
			mListView.setAdapter(mUiCaseAdapter);
			mUiCaseAdapter.notifyDataSetChanged();

			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Top tab handler; each branch runs only when the tapped tab is not already selected, flips
	 * isUICheck, then repaints the tabs and swaps the adapter.
	 */
	OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.tab_ui_tv:
				if (!isUICheck) {
					isUICheck = isUICheck ? false : true;
					changeTabUI(0);
					setCurrentAdapter(0);
				}
				break;
			case R.id.tab_case_tv:
				if (isUICheck) {
					isUICheck = isUICheck ? false : true;
					changeTabUI(1);
					setCurrentAdapter(1);
					// The second tab fetches only while its list is empty; later visits show the
					// cached rows, and returning to the first tab never refetches.
					if (mCaseListData.size() == 0) {
						getCaseNetData();
					}
				}
				break;
			 			default:
				break;
			}
		}
	};

	/**
	 * tabUI：0代表管家，1代表案例
	 */
	private void changeTabUI(int tabIndex) {
		// Highlights the chosen top tab, relabels the sort bar for that list and restores its
		// saved sub-tab highlight; an index other than 0 or 1 leaves everything unchanged.
		switch (tabIndex) {
		case 0:
			mTabUi.setBackgroundResource(R.drawable.tab_left_select_bg);
			mTabUi.setTextColor(getResources().getColor(
					com.talmevan.common.R.color.green_hui));
			mTabCase.setBackgroundResource(R.drawable.tab_right_unselect_bg);
			mTabCase.setTextColor(getResources().getColor(
					com.talmevan.common.R.color.vffffff));

			mSubTabSelectLayout.setTabText("综合", "口碑", "人气");
			changeSubTabUI(mDesignCurrentPosition);
			break;
		case 1:
			mTabUi.setBackgroundResource(R.drawable.tab_left_unselect_bg);
			mTabUi.setTextColor(getResources().getColor(
					com.talmevan.common.R.color.vffffff));
			mTabCase.setBackgroundResource(R.drawable.tab_right_select_bg);
			mTabCase.setTextColor(getResources().getColor(
					com.talmevan.common.R.color.green_hui));

			mSubTabSelectLayout.setTabText("综合", "人气", "关注");
			changeSubTabUI(mCaseCurrentPosition);
			break;
 		}

	}

	/**
	 * 切换二级标签UI
	 * subTabUI:1代表综合，2代表口碑/人气，3代表人气/关注
	 */
	private void changeSubTabUI(int subTabIndex) {
		// The selected sub-tab gets the white background, black arrow, visible arrow and dark
		// text, while the other two get the colored background, white arrow, hidden arrow and
		// white text; indices outside 1 to 3 change nothing.
		switch (subTabIndex) {
		case 1:
			mSubTabSelectLayout.setTabBg(getResources().getColor(com.talmevan.common.R.color.vffffff),
					getResources().getColor(com.talmevan.common.R.color.v1bc4b1),
					getResources().getColor(com.talmevan.common.R.color.v1bc4b1));
			mSubTabSelectLayout.setTabImgResource(
					R.drawable.arrow_up_black,
					R.drawable.arrow_up_white,
					R.drawable.arrow_up_white);
			mSubTabSelectLayout.setTabArrawVisible(View.VISIBLE, View.GONE,
					View.GONE);
			mSubTabSelectLayout.setTabTextColor(
					getResources().getColor(
							com.talmevan.common.R.color.drak_black),
					getResources().getColor(com.talmevan.common.R.color.vffffff),
					getResources().getColor(com.talmevan.common.R.color.vffffff));
			break;
		case 2:
			mSubTabSelectLayout.setTabBg(getResources().getColor(com.talmevan.common.R.color.v1bc4b1),
					getResources().getColor(com.talmevan.common.R.color.vffffff),
					getResources().getColor(com.talmevan.common.R.color.v1bc4b1));
			mSubTabSelectLayout.setTabImgResource(
					R.drawable.arrow_up_white,
					R.drawable.arrow_up_black,
					R.drawable.arrow_up_white);
			mSubTabSelectLayout.setTabArrawVisible(View.GONE, View.VISIBLE,
					View.GONE);
			mSubTabSelectLayout.setTabTextColor(
					getResources().getColor(com.talmevan.common.R.color.vffffff),
					getResources().getColor(
							com.talmevan.common.R.color.drak_black),
					getResources().getColor(com.talmevan.common.R.color.vffffff));
			break;
		case 3:
			mSubTabSelectLayout.setTabBg(getResources().getColor(com.talmevan.common.R.color.v1bc4b1),
					getResources().getColor(com.talmevan.common.R.color.v1bc4b1),
					getResources().getColor(com.talmevan.common.R.color.vffffff));
			mSubTabSelectLayout.setTabImgResource(
					R.drawable.arrow_up_white,
					R.drawable.arrow_up_white,
					R.drawable.arrow_up_black);
			mSubTabSelectLayout.setTabArrawVisible(View.GONE, View.GONE,
					View.VISIBLE);
			mSubTabSelectLayout.setTabTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff), 
					getResources().getColor(com.talmevan.common.R.color.vffffff),
					getResources().getColor(com.talmevan.common.R.color.drak_black));
			break;
		}
	}
	
 
	/**
	 * 开始请求案例数据
	 */
	private void getCaseNetData() {
		mLoadingUtil.loadAnimation();
		// Request values are the sort key, the page index and a fixed page size of 10, handed to
		// HttpDataManager in this map.
		HashMap<String, Object> headers = new HashMap<String, Object>();
		headers.put("by", mCaseCurrentSort);
		headers.put("pageIndex", mCaseOffset);
		headers.put("pageSize", 10);
		ProjectListData caseData = new ProjectListData();
		HttpDataManager.getInstance().getProjectList(headers, caseData, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject headers) {
				ProjectListData newData = (ProjectListData) data;
				// Page 1 means a fresh load, so old rows are dropped before adding; later pages
				// append.
				if (mCaseOffset == 1) {
					mCaseListData.clear();
				}
				// A null list shows a "no more" toast, yet the page index below still advances, so
				// each further pull-up asks for the next page number.
				if (newData.mListData == null) {
					Toast.makeText(IndexPMActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
				} else {
					mCaseListData.addAll(newData.mListData);
					mUiCaseAdapter.notifyDataSetChanged();
				}
				// Advancing only on success leaves the index pointing at the next unloaded page:
				// loading page 1 gives 2, loading page 2 gives 3.
				mCaseOffset++;
				mRefreshView.onRefreshComplete();
				// Mode BOTH turns pull-down and pull-up back on after showError may have limited
				// or disabled them.
				mRefreshView.setMode(Mode.BOTH);

				mLoadingUtil.stopAnimation();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int statusCode) {
				// Transport failures and server errors both go through showError, with a generic
				// network message or the server's text; the page index is left unchanged.
				showError(getString(com.talmevan.common.R.string.net_error));

			}

			@Override
			public void error(String prompt, NetReponseErrorData errorData) {
				 showError(errorData.mContent);
			}
		});
	}

	/**
	 * 开始请求管家列表数据
	 */
	private void getDesignNetData() {

		mLoadingUtil.loadAnimation();
		HashMap<String, Object> headers = new HashMap<String, Object>();
		headers.put("by", mDesignCurrentSort);
		headers.put("pageIndex", mDesignOffset);
		headers.put("pageSize", 10);
		// The result object is given the JSON key "pms" and user status 2 before the call, and
		// success casts the returned data to UserInfoListData.
		UserInfoListData outData = new UserInfoListData();
		outData.setJSONKey("pms");
		outData.setUserStatus(2);
		HttpDataManager.getInstance().getIndexPMList(headers, outData, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject headers) {
				UserInfoListData newData = (UserInfoListData) data;
				// Same paging rule as the project list: page 1 clears mListData, other pages
				// append, and the index advances after every success.
				if (mDesignOffset == 1) {
					mListData.clear();
				}
				if (newData.mUserInfoListData == null) {
					Toast.makeText(IndexPMActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
				} else {
					mListData.addAll(newData.mUserInfoListData);
					mAdapter.notifyDataSetChanged();
				}
				mDesignOffset++;
				mRefreshView.onRefreshComplete();
				mRefreshView.setMode(Mode.BOTH);

				mLoadingUtil.stopAnimation();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int statusCode) {
				showError(getString(com.talmevan.common.R.string.net_error));

			}

			@Override
			public void error(String prompt, NetReponseErrorData errorData) {
				 showError(errorData.mContent);
			}
		});

	}

	/**
	 * Decides by the list of the tab shown when the response arrives: with rows present, a toast
	 * keeps them visible and only pull-up stays on, so the same page can be asked for again; with
	 * an empty list the loading frame shows the message with an icon and pulling is disabled.
	 */
	private void showError(String content) {
		mRefreshView.onRefreshComplete();
		if ((isUICheck ? mListData.size() : mCaseListData.size()) > 0) {
			Toast.makeText(IndexPMActivity.this, content, Toast.LENGTH_SHORT).show();
			mRefreshView.setMode(Mode.PULL_FROM_END);
			mLoadingUtil.stopAnimation();
		} else {
			mLoadingUtil.failed2load(content, R.drawable.icon);
			mRefreshView.setMode(Mode.DISABLED);
		}
	}

 
	@Override
	protected void onDestroy() {
		super.onDestroy();
 
	}
	 
}
