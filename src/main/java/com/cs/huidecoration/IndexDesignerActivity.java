/*
 * Shows two paged lists, designers and cases, in one pull-to-refresh ListView, switched by two top
 * tabs, with a three-button sub-tab bar that picks the sort order. Each list keeps its own sort
 * key, highlighted sub-tab position and next page index, and these are read by getDesignNetData or
 * getCaseNetData. Those methods send "by", "pageIndex" and "pageSize" through HttpDataManager. On
 * success the list is cleared when page 1 was asked for, the page is appended, and the page index
 * moves on. Pull down, pull up, the sub-tabs and the retry view all go through these two loaders.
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
import com.cs.huidecoration.adapter.DesignerListAdapter;
import com.cs.huidecoration.adapter.UiCaseListAdapter;
import com.cs.huidecoration.data.CaseData;
import com.cs.huidecoration.data.CaseListData;
import com.cs.huidecoration.data.UserInfoData;
import com.cs.huidecoration.data.UserInfoListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.search.SearchDesignerActivity;
import com.cs.huidecoration.search.SearchProductionActivity;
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

/**
 * isUICheck decides which list every shared listener acts on: true means the designer list, false
 * means the case list.
 */
public class IndexDesignerActivity extends TabContentActivity {
	private ListView mListView;
	private PullToRefreshListView mRefreshView;
	private LoadingFrameUtil mLoadingUtil;
	private TextView mTabUi;
	private TextView mTabCase;
	private DesignerListAdapter mAdapter;
	private ArrayList<UserInfoData> mListData = new ArrayList<UserInfoData>();
	private HSubTabSelectLayout mSubTabSelectLayout;
	/**
	 * Starts true, so the designer tab is the one shown first and the one loaded in onCreate.
	 */
	private boolean isUICheck = true;

	// 案例
	private UiCaseListAdapter mUiCaseAdapter;
	private ArrayList<CaseData> mCaseListData = new ArrayList<CaseData>();
	private ImageView searchImageView;
	/**
	 * Sort keys sent as the "by" request value; the case tab uses HOT for its third button, where
	 * the designer tab uses CASE.
	 */
	private final String SORT_ASSESS;
	private final String SORT_CASE;
	private final String SORT_DEFAULT;
	private final String SORT_HOT;
	/**
	 * Each tab keeps its own sort key, sub-tab position (1 to 3, matching changeSubTabUI) and next
	 * page index, so switching tabs restores that tab's state.
	 */
	private String mDesignCurrentSort;
	private int mDesignCurrentPosition;
	private String mCaseCurrentSort;
	private int mCaseCurrentPosition;
	/**
	 * Next page to request, starting at 1; it only goes up after a successful load.
	 */
	private int mDesignOffset;
	private int mCaseOffset;

	public IndexDesignerActivity() {
		SORT_ASSESS = "ASSESS";
		SORT_CASE = "CASE";
		SORT_DEFAULT = "DEFAULT";
		SORT_HOT = "HOT";
		mDesignCurrentSort = SORT_DEFAULT;
		mDesignCurrentPosition = 1;
		mCaseCurrentSort = SORT_DEFAULT;
		mCaseCurrentPosition = 1;
		mDesignOffset = 1;
		mCaseOffset = 1;
	}

	/**
	 * findViews must run before setCurrentAdapter and changeTabUI, because they use the views it
	 * looks up; mAdapter must exist before setCurrentAdapter(0) binds it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover);
		findViews();
		mAdapter = new DesignerListAdapter(this, mListData);

		setCurrentAdapter(0);
		changeTabUI(0);
		getDesignNetData();
	}

	/**
	 * Switches tabs only when the tapped tab is not already active, so repeated taps on the active
	 * tab do nothing.
	 */
	OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tab_ui_tv:
				if (!isUICheck) {
					isUICheck = !isUICheck ? true : false;
					changeTabUI(0);
					setCurrentAdapter(0);
				}
				break;
			case R.id.tab_case_tv:
				if (isUICheck) {
					isUICheck = !isUICheck ? true : false;
					changeTabUI(1);
					setCurrentAdapter(1);
					// The case list is fetched lazily, on the first switch only; after that, its
					// data is kept and the adapter is just rebound.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void findViews() {
		mTabUi = (TextView) findViewById(R.id.tab_ui_tv);
		mTabCase = (TextView) findViewById(R.id.tab_case_tv);
		searchImageView = (ImageView) findViewById(R.id.iv_search);
		mTabUi.setOnClickListener(mOnClickListener);
		mTabCase.setOnClickListener(mOnClickListener);
		mSubTabSelectLayout = (HSubTabSelectLayout) findViewById(R.id.sub_tab_select_layout);
		searchImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the search screen that matches the active tab.
				if (isUICheck) {
					SearchDesignerActivity.show(IndexDesignerActivity.this);
				} else {
					SearchProductionActivity
							.show(IndexDesignerActivity.this);
				}
			}
		});

		mSubTabSelectLayout.setTabClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// First sub-tab, the default sort; on the designer tab it reloads only when the
				// sort was something else, and on the case tab it always reloads from page 1.
				changeSubTabUI(1);
				if (isUICheck && mDesignCurrentSort != SORT_DEFAULT || !isUICheck) {
					if (isUICheck) {
						mDesignCurrentSort = SORT_DEFAULT;
						mDesignCurrentPosition = 1;
						mDesignOffset = 1;
						getDesignNetData();
					} else {
						mCaseCurrentSort = SORT_DEFAULT;
						mCaseCurrentPosition = 1;
						mCaseOffset = 1;
						getCaseNetData();
					}
				}

			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSubTabUI(2);
				// Second sub-tab; it reloads from page 1 only when the active tab's sort is not
				// already ASSESS.
				if (isUICheck ? mDesignCurrentSort != SORT_ASSESS
						: mCaseCurrentSort != SORT_ASSESS) {
					if (isUICheck) {
						mDesignCurrentSort = SORT_ASSESS;
						mDesignCurrentPosition = 2;
						mDesignOffset = 1;
						getDesignNetData();
					} else {
						mCaseCurrentSort = SORT_ASSESS;
						mCaseCurrentPosition = 2;
						mCaseOffset = 1;
						getCaseNetData();
					}
				}
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Third sub-tab: the designer tab sorts by CASE, and the case tab sorts by HOT;
				// either way it resets to page 1 before loading.
				changeSubTabUI(3);
				if (isUICheck) {
					if (mDesignCurrentSort != SORT_CASE) {
						mDesignCurrentSort = SORT_CASE;
						mDesignCurrentPosition = 3;
						mDesignOffset = 1;
						getDesignNetData();
					}
				} else {
					if (mDesignCurrentSort != SORT_HOT) {
						mCaseCurrentSort = SORT_HOT;
						mCaseCurrentPosition = 3;
						mCaseOffset = 1;
						getCaseNetData();
					}
				}
			}
		});

		// The pull-to-refresh list and the loading overlay both come from RefreshListViewLayout
		// and are not looked up by id.
		RefreshListViewLayout layout = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
		mRefreshView = (layout.mPullListView);
		mListView = mRefreshView.getRefreshableView();
		// Image loads pause while the list is flung (the third argument) and carry on during
		// normal scrolling.
		mListView
				.setOnScrollListener(new PauseOnScrollListener(ImageLoader
						.getInstance(), false, true));
		mListView
				.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mLoadingUtil = layout.mLoadingUtil;
		mRefreshView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					// Pull down restarts the active list at page 1; the success handler then
					// clears the old rows before adding the new ones.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (isUICheck) {
							mDesignOffset = 1;
							getDesignNetData();
						} else {
							mCaseOffset = 1;
							getCaseNetData();
						}
					}

					// Pull up keeps the page index, so it fetches the next page; for example,
					// after pages 1 and 2 have loaded, the offset is 3, and this requests items 21
					// to 30.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (isUICheck) {
							getDesignNetData();
						} else {
							getCaseNetData();
						}

					}
				});
		// Retry from the failure overlay reloads the active list's current page, because a failed
		// call does not advance the offset.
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

		// Designer rows have no click action; this placeholder is replaced when the case adapter
		// is first created.
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * Binds the adapter for tab 0 (designers) or 1 (cases); the case adapter is created here on
	 * first use, so getCaseNetData must not complete before this has run with 1.
	 */
	private void setCurrentAdapter(int position) {
		switch (position) {
		case 0:
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			break;

		case 1:
			if (mUiCaseAdapter == null) {
				mUiCaseAdapter = new UiCaseListAdapter(this, mCaseListData);
				// This listener is installed once, when the case adapter is first created, and it
				// stays on the ListView after switching back to the designer tab, where it does
				// nothing.
				mListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						if (isUICheck) {
							return;
						}
						// The ListView position is shifted down by one to index mCaseListData, so
						// position 1 is the first case.
						CaseDetailActivity.show(IndexDesignerActivity.this,
								mCaseListData.get(position - 1).mCaseID,
								mCaseListData.get(position - 1).mCaseName);
					}
				});
			}
			mListView.setAdapter(mUiCaseAdapter);
			mUiCaseAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Restyles the two top tabs and relabels the sub-tab bar for the chosen tab, then highlights
	 * that tab's saved sub-tab position.
	 */
	private void changeTabUI(int position) {
		switch (position) {
		case 0:
			mTabUi.setBackgroundResource(R.drawable.tab_left_select_bg);
			mTabUi.setTextColor(getResources().getColor(
					com.talmevan.common.R.color.green_hui));
			mTabCase.setBackgroundResource(R.drawable.tab_right_unselect_bg);
			mTabCase.setTextColor(getResources().getColor(
					com.talmevan.common.R.color.vffffff));
			mSubTabSelectLayout.setTabText("综合", "口碑", "案例");
			changeSubTabUI(mDesignCurrentPosition);
			break;
		case 1:
			mTabUi.setBackgroundResource(R.drawable.tab_left_unselect_bg);
			mTabUi.setTextColor(getResources().getColor(
					com.talmevan.common.R.color.vffffff));
			mTabCase.setBackgroundResource(R.drawable.tab_right_select_bg);
			mTabCase.setTextColor(getResources().getColor(
					com.talmevan.common.R.color.green_hui));
			mSubTabSelectLayout.setTabText("综合", "评价", "人气");
			changeSubTabUI(mCaseCurrentPosition);
			break;
		default:
			break;
		}
	}

	/**
	 * Positions 1 to 3 each highlight one sub-tab: white background, black arrow and dark text for
	 * the chosen one, and the other colour scheme for the rest; any other value changes nothing.
	 */
	private void changeSubTabUI(int position) {
		switch (position) {
		case 1:
			mSubTabSelectLayout.setTabBg(
					getResources().getColor(
							com.talmevan.common.R.color.vffffff),
					getResources().getColor(
							com.talmevan.common.R.color.v1bc4b1),
					getResources().getColor(
							com.talmevan.common.R.color.v1bc4b1));
			mSubTabSelectLayout.setTabImgResource(R.drawable.arrow_up_black,
					R.drawable.arrow_up_white, R.drawable.arrow_up_white);
			mSubTabSelectLayout.setTabArrawVisible(View.VISIBLE, View.GONE,
					View.GONE);
			mSubTabSelectLayout.setTabTextColor(
					getResources().getColor(
							com.talmevan.common.R.color.drak_black),
					getResources().getColor(
							com.talmevan.common.R.color.vffffff),
					getResources().getColor(
							com.talmevan.common.R.color.vffffff));
			break;
		case 2:
			mSubTabSelectLayout.setTabBg(
					getResources().getColor(
							com.talmevan.common.R.color.v1bc4b1),
					getResources().getColor(
							com.talmevan.common.R.color.vffffff),
					getResources().getColor(
							com.talmevan.common.R.color.v1bc4b1));
			mSubTabSelectLayout.setTabImgResource(R.drawable.arrow_up_white,
					R.drawable.arrow_up_black, R.drawable.arrow_up_white);
			mSubTabSelectLayout.setTabArrawVisible(View.GONE, View.VISIBLE,
					View.GONE);
			mSubTabSelectLayout
					.setTabTextColor(
							getResources().getColor(
									com.talmevan.common.R.color.vffffff),
							getResources().getColor(
									com.talmevan.common.R.color.drak_black),
							getResources().getColor(
									com.talmevan.common.R.color.vffffff));
			break;
		case 3:
			mSubTabSelectLayout.setTabBg(
					getResources().getColor(
							com.talmevan.common.R.color.v1bc4b1),
					getResources().getColor(
							com.talmevan.common.R.color.v1bc4b1),
					getResources().getColor(
							com.talmevan.common.R.color.vffffff));
			mSubTabSelectLayout.setTabImgResource(R.drawable.arrow_up_white,
					R.drawable.arrow_up_white, R.drawable.arrow_up_black);
			mSubTabSelectLayout.setTabArrawVisible(View.GONE, View.GONE,
					View.VISIBLE);
			mSubTabSelectLayout
					.setTabTextColor(
							getResources().getColor(
									com.talmevan.common.R.color.vffffff),
							getResources().getColor(
									com.talmevan.common.R.color.vffffff),
							getResources().getColor(
									com.talmevan.common.R.color.drak_black));
			break;
		}
	}

	/**
	 * Loads one page of cases using mCaseCurrentSort and mCaseOffset, 10 items per page.
	 */
	private void getCaseNetData() {
		mLoadingUtil.loadAnimation();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("by", mCaseCurrentSort);
		params.put("pageIndex", mCaseOffset);
		params.put("pageSize", 10);
		CaseListData caseData = new CaseListData();
		caseData.setUserStatus(1);

		HttpDataManager.getInstance().getCaseList(params, caseData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						CaseListData newData = (CaseListData) data;
						// A page-1 response replaces the list, so a pull-down refresh or a sort
						// change does not keep stale rows.
						if (mCaseOffset == 1) {
							mCaseListData.clear();
						}
						// A null list in the response shows a toast and adds nothing, but the
						// offset still goes up.
						if (newData.mListData == null) {
							Toast.makeText(IndexDesignerActivity.this,
									"没有更多内容了", Toast.LENGTH_SHORT).show();
						} else {
							mCaseListData.addAll(newData.mListData);
							mUiCaseAdapter.notifyDataSetChanged();
						}
						mCaseOffset++;
						mRefreshView.onRefreshComplete();
						// Both pull directions are turned on again after a success, which undoes a
						// mode set by an earlier showError.
						mRefreshView.setMode(Mode.BOTH);
						mLoadingUtil.stopAnimation();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						showError(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						showError(data.mContent);

					}
				});
	}

	/**
	 * Loads one page of designers using mDesignCurrentSort and mDesignOffset, 10 items per page;
	 * it follows the same success and failure flow as getCaseNetData.
	 */
	private void getDesignNetData() {
		mLoadingUtil.loadAnimation();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("by", mDesignCurrentSort);
		params.put("pageIndex", mDesignOffset);
		params.put("pageSize", 10);

		UserInfoListData outData = new UserInfoListData();
		// Tells UserInfoListData which JSON key holds the designer array in the response.
		outData.setJSONKey("designers");
		outData.setUserStatus(1);

		HttpDataManager.getInstance().getDesignerList(params, outData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						UserInfoListData newData = (UserInfoListData) data;

						if (mDesignOffset == 1) {
							mListData.clear();
						}
						if (newData.mUserInfoListData == null) {
							Toast.makeText(IndexDesignerActivity.this,
									"没有更多内容了", Toast.LENGTH_SHORT).show();
						} else {
							mListData.addAll(newData.mUserInfoListData);
							mAdapter.notifyDataSetChanged();
						}

						// Moves on to the next page; for example, after page 1 succeeds, the
						// offset becomes 2, so the next pull-up asks for pageIndex 2.
						mDesignOffset++;
						mRefreshView.onRefreshComplete();
						mRefreshView.setMode(Mode.BOTH);
						mLoadingUtil.stopAnimation();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int status) {
						showError(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						showError(data.mContent);

					}
				});
	}

	/**
	 * Ends the refresh animation, then picks a light or a full error display depending on whether
	 * mListData already has rows.
	 */
	private void showError(String content) {
		mRefreshView.onRefreshComplete();
		// With rows on screen, a toast is shown and only pull-up stays enabled, so the loaded rows
		// remain visible.
		if (mListData.size() > 0) {
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
			mRefreshView.setMode(Mode.PULL_FROM_END);
			mLoadingUtil.stopAnimation();
		} else {
			// With no rows, the full-screen failure view is shown, and pulling is disabled until
			// the retry listener reloads.
			mLoadingUtil.failed2load(content, R.drawable.icon);
			mRefreshView.setMode(Mode.DISABLED);
		}
	}
}
