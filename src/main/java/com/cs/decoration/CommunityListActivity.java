/*
 * Shows a paged list from getCommunityDetail in a pull-to-refresh list, and switches between two
 * status filters through two tab labels. Every reload (create, tab tap, pull down) resets
 * pageIndex to 0, empties the adapter and calls getNetData, while reaching the last row asks for
 * the next page. getNetData shares pageIndex, loading, noMore and requestSeq with its callbacks.
 * Each request is tagged with a sequence number, so only the newest response changes any of that
 * state.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.adapter.CommunityHomeAdapter;
import com.cs.decoration.data.CommunityListData;
import com.cs.decoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 社区列表界面
 */
public class CommunityListActivity extends RootActivity {
	
	private LinearLayout backLinearLayout;
	private TextView nowTextView,beforeTextView;
	/**
	 * status is sent as the request's status filter; -1 matches the tab selected by default and 1
	 * matches the other tab. pageIndex holds the last page number requested, so 0 means nothing
	 * has been requested since the last reset.
	 */
	private int status = -1 ,pageIndex;
	/**
	 * Grows by one per request; a callback whose captured number no longer equals it belongs to a
	 * superseded request and is ignored.
	 */
	private int requestSeq;
	/**
	 * loading blocks paging while a request is in flight; noMore stops paging after an empty page
	 * until a reload starts again at page 0.
	 */
	private boolean loading, noMore;
	private CommunityHomeAdapter communityHomeAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	
	public static void show(Context context) {
		IntentUtil.redirect(context, CommunityListActivity.class, false, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_community);
		initData();
		findViews();
		// Starting from 0 makes getNetData request page 1 and clear noMore.
		pageIndex = 0;
		communityHomeAdapter.ClearData();
		getNetData();
	}

	private void initData() {
		
	}
	
	/*
	 * 初始化View
	 */
	private void findViews() {
		backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
		nowTextView = (TextView) findViewById(R.id.tv_now);
		beforeTextView = (TextView) findViewById(R.id.tv_before);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		communityHomeAdapter = new CommunityHomeAdapter(this,null);
		mListView.setAdapter(communityHomeAdapter);
		
		/*
		 * 设置监听事件
		 */
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_back:
					finish();
					break;
				case R.id.tv_now:
					// Highlights the tapped tab, greys the other, then reloads from page 1 with
					// status -1.
					nowTextView.setTextColor(getResources().getColor(R.color.green_hui));
					beforeTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
					status = -1;
					pageIndex = 0;
					communityHomeAdapter.ClearData();
					getNetData();
					break;
				case R.id.tv_before:
					beforeTextView.setTextColor(getResources().getColor(R.color.green_hui));
					nowTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
					status = 1;
					pageIndex = 0;
					communityHomeAdapter.ClearData();
					getNetData();
					break;
				default:
					break;
				}
			
			}
		};
		nowTextView.setOnClickListener(clickListener);
		beforeTextView.setOnClickListener(clickListener);
		backLinearLayout.setOnClickListener(clickListener);
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Posting with zero delay runs the reload after the listener returns, through the
				// thread's message queue. There is no loading check here, because the new
				// request's sequence number makes any in-flight response be dropped.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex = 0;
						communityHomeAdapter.ClearData();
						getNetData();
					}
				}, 0);
			}

			// Pull-up does nothing; paging comes from the last-item listener below.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// When the last row shows, the next page is requested unless one is still running
				// or the end of the list was reached.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (!loading && !noMore) {
							getNetData();
						}
					}
				}, 0);
				
			}
		});
		
	}
	
	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Incremented before the request and stepped back on failure, so a failed page is retried
		// on the next load.
		if (pageIndex == 0) {
			noMore = false;
		}
		// Example: a tab tap while page 2 (seq 3) is pending makes this seq 4, and when seq 3's
		// response arrives it sees 3 != 4 and returns without touching the adapter or pageIndex.
		final int seq = ++requestSeq;
		loading = true;
		// Page numbers sent are 1-based, so 0 becomes 1 for the first page.
		pageIndex +=1;
		params.put("pageIndex", pageIndex);
		// Ten rows per page; paging ends only on an empty or null page, not on a short one.
		params.put("pageSize", 10);
		params.put("type", "act");
		params.put("status", status);
		HttpDataManager.getInstance().getCommunityDetail(params,
				new CommunityListData(), new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject object) {
						if (seq != requestSeq) {
							return;
						}
						loading = false;
						CommunityListData communityListData = (CommunityListData) data;
						// SetData receives each page's rows; the adapter is emptied only through
						// ClearData before page 1.
						communityHomeAdapter.SetData(communityListData.communityDatas);
						// An empty or null page marks the end, so onLastItemVisible stops
						// requesting until the next reset to page 0.
						if(communityListData.communityDatas==null||communityListData.communityDatas.size()==0){
							noMore = true;
							pullToRefreshListView.noMoreData();
						}
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {
						
					}

					@Override
					public void failed(int status) {
						if (seq != requestSeq) {
							return;
						}
						loading = false;
						// Steps back the page advanced in getNetData: after a failed page 3,
						// pageIndex returns to 2 and the next load asks for 3 again.
						pageIndex -= 1;
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						if (seq != requestSeq) {
							return;
						}
						loading = false;
						// Same rollback as failed, here for an error reply.
						pageIndex -= 1;
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}
}
