/*
 * Shows a paged list of design cases that can be sorted by popularity or time and narrowed through
 * a filter window. Two list modes share one ListView: cases in caseListData through
 * UiCaseListAdapter, and picture rows in picTwoDatas through PicListAdapter. iscase records which
 * mode is active and so which loader runs. Both loaders call getDesigCase with the shared sort,
 * filter and pageIndex at ten items per page, append the results and advance pageIndex. Sort taps,
 * pull-down and a new filter reset to page 1 and clear the active list, while reaching the last
 * row fetches the next page.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.PicListAdapter;
import com.cs.huidecoration.adapter.UiCaseListAdapter;
import com.cs.huidecoration.data.CaseInfoData;
import com.cs.huidecoration.data.PicTwoData;
import com.cs.huidecoration.data.PictureListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.widget.ClickListener;
import com.cs.huidecoration.widget.SearchDesignCaseWindow;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WorkMoreActivity extends RootActivity {

	private ImageView backImageView, searchImageView;

	private TextView hotTextView, timeTextView, selectTextView;

	// 下拉列表
	private PullToRefreshListView pullToRefreshListView;
	// listview实体
	private ListView mListView;
	private UiCaseListAdapter uiCaseAdapter;
	private ArrayList<CaseInfoData> caseListData = new ArrayList<CaseInfoData>();
	private PicListAdapter picListAdapter;
	private ArrayList<PicTwoData> picTwoDatas = new ArrayList<PicTwoData>();
	
	/**
	 * Next page to request. It starts at 1 and is shared by both modes, so every mode switch or
	 * re-sort must reset it.
	 */
	private int pageIndex = 1;
	/**
	 * Either "time" or "hot"; the "time" default is what the first load in onCreate uses.
	 */
	private String sort = "time";
	/**
	 * Stays null until the filter window reports a choice; a value containing "region" switches to
	 * picture mode.
	 */
	private String filter;
	
	private SearchDesignCaseWindow searchDesignCaseWindow;
	
	private boolean iscase = true;

	public static void show(Context context) {
		IntentUtil.redirect(context, WorkMoreActivity.class, false, null);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_work);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Must run before addListeners, which attaches the filter listener to
		// searchDesignCaseWindow; in the reverse order that call would hit null.
		initData();
		findViews();
		addListeners();
		getNetData();
	}

	private void initData() {
		searchDesignCaseWindow = new SearchDesignCaseWindow(WorkMoreActivity.this);
	}
	
	private void findViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		backImageView = (ImageView) findViewById(R.id.btn_back);
		searchImageView = (ImageView) findViewById(R.id.iv_search);

		hotTextView = (TextView) findViewById(R.id.tv_hot);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		selectTextView = (TextView) findViewById(R.id.tv_select);

		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		uiCaseAdapter = new UiCaseListAdapter(this, caseListData);
		uiCaseAdapter.setHome(true);
		mListView.setAdapter(uiCaseAdapter);
		uiCaseAdapter.notifyDataSetChanged();
		// Created here but not attached yet; it replaces the case adapter only when a region
		// filter arrives.
		picListAdapter = new PicListAdapter(this, picTwoDatas);
	}

	private void addListeners() {

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.tv_hot:
					// Each sort tap resets to page 1, clears whichever list is active and reloads
					// it. setGreenView first greys both labels, then the tapped one is turned
					// green.
					sort = "hot";	
					pageIndex=1;
					setGreenView();
					hotTextView.setTextColor(getResources().getColor(
							com.talmevan.common.R.color.green_hui));
					if(iscase){
						caseListData.clear();
						getNetData();
					}else{
						picTwoDatas.clear();
						getPicData();
					}
					break;
				case R.id.tv_time:
					sort = "time";
					pageIndex=1;
					setGreenView();
					timeTextView.setTextColor(getResources().getColor(
							com.talmevan.common.R.color.green_hui));
					if(iscase){
						caseListData.clear();
						getNetData();
					}else{
						picTwoDatas.clear();
						getPicData();
					}
					break;
				case R.id.tv_select:
					// The filter window opens at the bottom of the list, and its choice comes back
					// through setFilterListener below.
					searchDesignCaseWindow.showAtLocation(pullToRefreshListView,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
				}
			}
		};
		hotTextView.setOnClickListener(clickListener);
		timeTextView.setOnClickListener(clickListener);
		selectTextView.setOnClickListener(clickListener);
		backImageView.setOnClickListener(clickListener);
		searchImageView.setOnClickListener(clickListener);

		// The footer starts visible; a loader hides it once a page shorter than ten items arrives.
		pullToRefreshListView.showFooter();
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								pageIndex = 1;
								if (iscase) {
									caseListData.clear();
									getNetData();
								} else {
									picTwoDatas.clear();
									getPicData();
								}
							}
						}, 0);
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});

		pullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Fetches the next page at the current pageIndex without clearing the
						// list. Because pageIndex advances only on success, a failed page is asked
						// for again the next time the end is reached.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (iscase) {
									getNetData();
								} else {
									getPicData();
								}
							}
						}, 0);
					}
				});
		searchDesignCaseWindow.setFilterListener(new ClickListener.GetFilter() {
			@SuppressWarnings("deprecation")
			@Override
			public void addFilter(String filtercase) {
				filter = filtercase;
				pageIndex = 1;
				// Clears the case list before the mode is chosen, so stale cases are gone
				// whichever branch runs.
				caseListData.clear();
				selectTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
				Drawable drawable = getResources().getDrawable(R.drawable.btn_shaixuan_h);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				selectTextView.setCompoundDrawables(null, null, drawable, null);
				// Swaps the adapter on the shared ListView, empties the target list and fetches
				// its first page. iscase is updated so that later sort taps, pulls and scrolls
				// call the matching loader.
				if(filter.contains("region")){
					pageIndex = 1;
					picTwoDatas.clear();
					picListAdapter.notifyDataSetChanged();
					mListView.setAdapter(picListAdapter);
					getPicData();
					iscase = false;
				}else{
					pageIndex = 1;
					mListView.setAdapter(uiCaseAdapter);
					caseListData.clear();
					uiCaseAdapter.notifyDataSetChanged();
					getNetData();
					iscase = true;
				}		
			}
		});
	}

	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Sends filter only when it is non-empty, so the first load sends just sort and paging.
		if(filter!=null&&filter.length()>0){
			params.put("filter", filter);
		}
		params.put("sort", sort);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		HttpDataManager.getInstance().getDesigCase(params,
				new PictureListData(), new NetDataResult() {
					@Override
					public void success(NetReponseData dataInfo, JSONObject info) {
						PictureListData data = (PictureListData) dataInfo;
						if (data.caseInfoDatas.size() > 0) {
							caseListData.addAll(data.caseInfoDatas);
						}
						// For example, if page 1 returns 10 cases the footer stays and pageIndex
						// becomes 2. If page 2 then returns 4, the footer is hidden to mark the
						// end, and pageIndex still moves to 3.
						if (data.caseInfoDatas.size() < 10) {
							pullToRefreshListView.dismissFooter();
						}
						uiCaseAdapter.notifyDataSetChanged();
						pageIndex = pageIndex + 1;
						// onRefreshComplete is called on success and on both failure paths, so the
						// refresh indicator always stops. A failure leaves the list and pageIndex
						// unchanged.
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int errorCode) {
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String errorCode, NetReponseErrorData err) {
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Works like getNetData but reads picTwos and refreshes the picture adapter. Here filter is
	 * always sent, since this mode is entered only after a filter has been set.
	 */
	private void getPicData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("filter", filter);
		params.put("sort", sort);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		HttpDataManager.getInstance().getDesigCase(params,
				new PictureListData(), new NetDataResult() {
			@Override
			public void success(NetReponseData dataInfo, JSONObject info) {
				PictureListData data = (PictureListData) dataInfo;
				if (data.picTwos.size() > 0) {
					picTwoDatas.addAll(data.picTwos);
				}
				if (data.picTwos.size() < 10) {
					pullToRefreshListView.dismissFooter();
				}
				picListAdapter.notifyDataSetChanged();
				pageIndex = pageIndex + 1;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int errorCode) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData err) {
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Public, so other code holding this activity can scroll its list to adapter position 1.
	 */
	public void goBackHead() {
		mListView.setSelection(1);
	}

	/**
	 * Paints both sort labels in the neutral aliwx_evalue_font colour; each caller then turns the
	 * chosen label green, so only that one looks selected.
	 */
	private void setGreenView() {
		hotTextView.setTextColor(getResources().getColor(
				R.color.aliwx_evalue_font));
		timeTextView.setTextColor(getResources().getColor(
				R.color.aliwx_evalue_font));
	}

}
