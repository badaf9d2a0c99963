/*
 * Pages a list of community entries into a pull-to-refresh list, with two tabs: "正在团" (status -1)
 * and "往期团" (status 1). Choosing a tab or pulling down resets pageIndex and clears the adapter.
 * getNetData then fetches the next page of 10. Reaching the last item loads one more page. Each
 * request remembers the status and page it asked for. Replies for a tab that is no longer selected
 * are dropped, and a failed page is rolled back so it can be retried. onActivityCreated triggers
 * the first load after the views exist.
 */
package com.cs.huidecoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.CommunityHomeAdapter;
import com.cs.huidecoration.data.CommunityListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeBuyFragment extends Fragment {
	private TextView nowTextView,beforeTextView;
	private PullToRefreshListView pullToRefreshListView;
	private View view;
	private ListView mListView;
	private CommunityHomeAdapter communityHomeAdapter;
	/**
	 * The last page requested; 0 means nothing loaded yet, so the next request asks for page 1.
	 */
	private int pageIndex;
	/**
	 * Filter sent with every request; -1 for the current tab, 1 for the past tab.
	 */
	private int status=-1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.fragment_index_community, container, false);
		initData();
		findViews();
		return view;
	}

	private void initData() {

	}

	private void findViews() {
		nowTextView=(TextView) view.findViewById(R.id.tv_now);
		beforeTextView=(TextView) view.findViewById(R.id.tv_before);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
		// The inner ListView is the one that holds the adapter; the wrapper adds the pull and
		// footer handling.
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		
		communityHomeAdapter=new CommunityHomeAdapter(getContext(), null);
		mListView.setAdapter(communityHomeAdapter);
		
		nowTextView.setText("正在团");
		beforeTextView.setText("往期团");
		
		// Each tab recolors both labels, switches status, and reloads from page 1 on an emptied
		// adapter.
		View.OnClickListener vo=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_now:
					nowTextView.setTextColor(getContext().getResources().getColor(com.talmevan.common.R.color.green_hui));
					beforeTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_evalue_font));
					status=-1;
					pageIndex=0;
					communityHomeAdapter.ClearData();
					getNetData();
					break;
				case R.id.tv_before:
					beforeTextView.setTextColor(getContext().getResources().getColor(com.talmevan.common.R.color.green_hui));
					nowTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_evalue_font));
					status=1;
					pageIndex=0;
					communityHomeAdapter.ClearData();
					getNetData();
					break;
				}
			}
		};
		nowTextView.setOnClickListener(vo);
		beforeTextView.setOnClickListener(vo);
		
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Posting with zero delay runs the reload on a later pass of the main loop instead
				// of inside the refresh callback.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pageIndex=0;
						communityHomeAdapter.ClearData();
						getNetData();
					}
				}, 0);
			}

			// Pulling up is not used; further pages come from the last-item listener below.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Each time the last item shows, the next page is requested without clearing
				// existing rows.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						getNetData();
					}
				}, 0);
			}
		});
	}

	private void getNetData() {
		HashMap<String, Object> params=new HashMap<String, Object>();
		// pageIndex is incremented before the request and rolled back on failure, so a failed
		// page is requested again on the next scroll.
		pageIndex++;
		// Status and page are captured so the reply can tell whether the user switched tabs or the
		// page moved on meanwhile.
		final int requestStatus=status;
		final int requestPage=pageIndex;
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		params.put("type", "gb");
		params.put("status", status);
		
		HttpDataManager.getInstance().getCommunityDetail(params, new CommunityListData(),new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject object) {
				// A reply for a tab that is no longer selected is discarded; only the refresh
				// indicator is stopped.
				if (requestStatus!=status) {
					pullToRefreshListView.onRefreshComplete();
					return;
				}
				CommunityListData communityListData=(CommunityListData) data;
				communityHomeAdapter.SetData(communityListData.communityDatas);
				// After the first page loads, the list jumps to position 1.
				if (pageIndex==1) {
					mListView.setSelection(1);
				}
				
				// An empty or null page marks the end of the list.
				if (communityListData.communityDatas==null||communityListData.communityDatas.size()==0) {
					pullToRefreshListView.noMoreData();
				}
				
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				rollbackPage(requestStatus, requestPage);
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				rollbackPage(requestStatus, requestPage);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Rolls back only if nothing changed since the request. For example, a failed page 3 with the
	 * same tab moves pageIndex back to 2, so the next scroll asks for page 3 again. A tab switch
	 * resets pageIndex, so that request is not rolled back.
	 */
	private void rollbackPage(int requestStatus, int requestPage) {
		if (requestStatus==status && pageIndex==requestPage) {
			pageIndex--;
		}
	}

	/**
	 * The first load runs here, after onCreateView has built the adapter that getNetData fills.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pageIndex=0;
		communityHomeAdapter.ClearData();
		getNetData();
	}
}
