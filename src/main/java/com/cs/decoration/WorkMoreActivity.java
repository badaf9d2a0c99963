/*
 * Shows a pull-to-refresh list of design cases fetched ten per page, sorted by "time" or "hot" and
 * optionally narrowed by a filter string chosen in a search popup. The fields sort, filter,
 * pageIndex and iscase are shared by every path: a sort click, a pull-down or a filter choice sets
 * pageIndex to 1, clears the active backing list and calls getNetData or getPicData. Each
 * successful reply appends its items and advances pageIndex. A filter containing "region" switches
 * the list to picture rows fed by getPicData, and any other filter switches it back to case rows.
 * requestId lets only the newest request's reply change the list.
 */
package com.cs.decoration;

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

import com.cs.decoration.adapter.PicListAdapter;
import com.cs.decoration.adapter.UiCaseListAdapter;
import com.cs.decoration.data.CaseInfoData;
import com.cs.decoration.data.PicTwoData;
import com.cs.decoration.data.PictureListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.SearchDesignCaseWindow;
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
	
	private PullToRefreshListView pullToRefreshListView;
	private ImageView backImageView,searchImageView;
	private TextView hotTextView,timeTextView,selectTextView;
	
	/**
	 * Case rows shown by uiCaseAdapter; emptied on every reset and grown by each accepted
	 * getNetData reply.
	 */
	private ArrayList<CaseInfoData> caseListData = new ArrayList<CaseInfoData>();
	private UiCaseListAdapter uiCaseAdapter;
	private ArrayList<PicTwoData> picTwoDatas = new ArrayList<PicTwoData>();
	private PicListAdapter picListAdapter;
	private SearchDesignCaseWindow searchDesignCaseWindow;
	private ListView mListView;
	/**
	 * 1-based page number sent with each request; reset to 1 on every reload and increased after
	 * each successful reply, so after pages 1 and 2 load it is 3 for the next scroll-to-end fetch.
	 */
	private int pageIndex = 1;
	/** Number of the latest page request; replies to earlier requests are ignored. */
	private int requestId;
	/**
	 * filter goes into the request params, and searchvalue holds the same string so it can be
	 * passed to setInitView when the popup is reopened.
	 */
	private String filter,searchvalue;
	/**
	 * Sort key sent with every request; the tv_hot and tv_time clicks switch it between "hot" and
	 * "time".
	 */
	private String sort="time";
	/**
	 * True while the list shows case rows through uiCaseAdapter, false while it shows picture rows
	 * through picListAdapter; it decides which fetch every click, pull-down and scroll-to-end
	 * uses.
	 */
	private boolean iscase = true;
	
	public static void show(Context context) {
		IntentUtil.redirect(context, WorkMoreActivity.class, false, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_work);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		initData();
		findViews();
		addListeners();
		// Loads page 1 of cases, sorted by time and unfiltered. initData must come first because
		// addListeners registers on the popup, and findViews must come before addListeners because
		// the listeners are attached to those views.
		getNetData();
	}
	
	
	private void initData()
	{
		searchDesignCaseWindow=new SearchDesignCaseWindow(WorkMoreActivity.this);
	}

	private void findViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		
		backImageView = (ImageView) findViewById(R.id.btn_back);
		searchImageView=(ImageView) findViewById(R.id.iv_search);
		
		hotTextView =(TextView) findViewById(R.id.tv_hot);
		timeTextView =(TextView) findViewById(R.id.tv_time);
		selectTextView=(TextView) findViewById(R.id.tv_select);
		
		// Rows go into the ListView hosted by the pull-to-refresh wrapper; the case adapter is
		// attached first because iscase starts true.
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);

		uiCaseAdapter = new UiCaseListAdapter(this, caseListData);
		uiCaseAdapter.setHome(true);
		mListView.setAdapter(uiCaseAdapter);
		uiCaseAdapter.notifyDataSetChanged();
		
    	// The picture adapter is created here but only attached to the list when a region filter
    	// is chosen.
    	picListAdapter=new PicListAdapter(this, picTwoDatas);
	}

	private void addListeners() {
		
		View.OnClickListener onclick=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.tv_hot:
					// Changing the sort restarts from page 1 with the active list emptied, so rows
					// in the old order are not mixed with the new ones.
					sort="hot";
					pageIndex=1;
					// setGreenView first resets both sort labels, and then only the chosen one is
					// highlighted.
					setGreenView();
					hotTextView.setTextColor(getResources().getColor(R.color.green_hui));
					if(iscase)
					{
						caseListData.clear();
						uiCaseAdapter.notifyDataSetChanged();
						getNetData();
					}else {
						picTwoDatas.clear();
						picListAdapter.notifyDataSetChanged();
						getPicData();
					}
					
					break;
				case R.id.tv_time:
					sort="time";
					pageIndex=1;
					setGreenView();
					timeTextView.setTextColor(getResources().getColor(R.color.green_hui));
					if(iscase)
					{
						caseListData.clear();
						uiCaseAdapter.notifyDataSetChanged();
						getNetData();
					}else {
						picTwoDatas.clear();
						picListAdapter.notifyDataSetChanged();
						getPicData();
					}
					break;
				case R.id.tv_select:
					searchDesignCaseWindow.setInitView(searchvalue);
					searchDesignCaseWindow.showAtLocation(pullToRefreshListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
				default:
					break;
				}
			}
		};
		hotTextView.setOnClickListener(onclick);
		timeTextView.setOnClickListener(onclick);
		selectTextView.setOnClickListener(onclick);
		backImageView.setOnClickListener(onclick);
		searchImageView.setOnClickListener(onclick);
		
		// The footer starts visible; a reply with fewer than 10 items hides it as the last page.
		pullToRefreshListView.showFooter();
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A zero delay still runs the reload on a later pass of the UI thread's message
				// queue instead of inside the pull callback.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pageIndex=1;
						if(iscase)
						{
							caseListData.clear();
							uiCaseAdapter.notifyDataSetChanged();
							getNetData();
						}else {
							picTwoDatas.clear();
							picListAdapter.notifyDataSetChanged();
							getPicData();
						}
					
					}
				}, 0L);
			}

			// Left empty: further pages come from the last-item-visible listener instead.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		// Reaching the bottom fetches the page pageIndex points to without clearing anything, so
		// its results are appended to the rows already shown.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if(iscase)
						{
							getNetData();
						}else {
							getPicData();	
						}
					}
				}, 0L);
			}
		});
		
		searchDesignCaseWindow.setFilterListener(new ClickListener.GetFilter() {
			
			@Override
			public void addFilter(String filters) {
				
				filter=filters;
				searchvalue=filters;
				pageIndex=1;
				caseListData.clear();
				selectTextView.setTextColor(getResources().getColor(R.color.green_hui));
				Drawable drawable = getResources().getDrawable(R.drawable.btn_shaixuan_h);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				selectTextView.setCompoundDrawables(null, null, drawable, null);
				
				
				// Any filter containing "region" selects picture mode. The adapter is swapped on
				// the ListView before the fetch starts, so the reply fills the list that is on
				// screen.
				if(filter.contains("region"))
				{
					pageIndex=1;
					picTwoDatas.clear();
					picListAdapter.notifyDataSetChanged();
					mListView.setAdapter(picListAdapter);
					getPicData();
					iscase = false;
				}else {
					pageIndex=1;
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
		final HashMap<String, Object> params = new HashMap<String, Object>();
		// Each call increments requestId and keeps its own number, and a reply whose number is no
		// longer current is dropped. For example, if a sort click issues request 5 while request 4
		// is still pending, the reply to 4 is ignored.
		final int request = ++requestId;
		// The filter is sent only when it is non-null and non-empty.
		if(filter!=null && filter.length()>0)
		{
			params.put("filter", filter);
		}
		params.put("sort", sort);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);

		HttpDataManager.getInstance().getDesigCase(params,new PictureListData() ,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject response) {
						if (request != requestId) {
							return;
						}
						PictureListData newData = (PictureListData) data;
						if (newData.caseInfoDatas.size() > 0) {
							caseListData.addAll(newData.caseInfoDatas);
						}
						// A short page, fewer than the 10 requested and including zero, is taken
						// as the last one, so the load-more footer is hidden.
						if(newData.caseInfoDatas.size()<10)
						{
							pullToRefreshListView.dismissFooter();
						}
						uiCaseAdapter.notifyDataSetChanged();
						// pageIndex advances even when the reply held no items.
						pageIndex++;
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int status) {
						// A failure only ends the refresh spinner; pageIndex is unchanged, so the
						// next pull or scroll requests the same page again.
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						pullToRefreshListView.onRefreshComplete();
					}

				});
	}

	private void getPicData() {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		final int request = ++requestId;
		// The filter is always sent here, since picture mode is entered only from addFilter with a
		// filter that contains "region".
		params.put("filter",filter);
		params.put("sort", sort);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		
		HttpDataManager.getInstance().getDesigCase(params,new PictureListData() ,
				new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject response) {
						// Same stale-reply check as in getNetData. Both methods share requestId,
						// so a pending reply from the other mode is also discarded.
						if (request != requestId) {
							return;
						}
						PictureListData newData=(PictureListData) data;
						if(newData.picTwos.size()>0)
							picTwoDatas.addAll(newData.picTwos);
						if(newData.picTwos.size()<10)
						{
							pullToRefreshListView.dismissFooter();
						}
						picListAdapter.notifyDataSetChanged();
						pageIndex++;
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {
					}
					
					@Override
					public void failed(int status) {
						pullToRefreshListView.onRefreshComplete();
					}
					@Override
					public void error(String status, NetReponseErrorData data) {
						pullToRefreshListView.onRefreshComplete();
					}
						});
	}
	
	public void goBackHead() {
		mListView.setSelection(1);
		}

	/**
	 * Resets both sort labels to the normal text colour; each caller then highlights the active
	 * one.
	 */
	private void setGreenView()
	{
		hotTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
		timeTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
	}
}
