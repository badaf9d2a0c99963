/*
 * Lists the signed-in user's favourites of one data type in a pull-to-refresh list, fetched ten at
 * a time. onActivityCreated and a pull-down both reset to page 1, clear the adapter and request
 * again; reaching the last row requests the next page. getNetData sends the user id, type and page
 * number as strings. Its success callback passes each non-empty page to the adapter, advances
 * pageIndex and hides the footer once a short page arrives.
 */
package com.cs.huidecoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.FavoriteListAdapter;
import com.cs.huidecoration.data.FavoriteListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

//我的收藏动态
public class FavoriteDynalFragment extends Fragment {

	/**
	 * This is the next page to request, counting from 1. It advances only after a page with rows
	 * arrives.
	 */
	private int pageIndex = 1;
	/**
	 * initViews overwrites this with the "datatype" argument, falling back to 1.
	 */
	private int datatype = 1;
	private ListView mListView;
	private PullToRefreshListView pullToRefreshListView;
	
	private FavoriteListAdapter favoriteListAdapter;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_favorite_dynal, container,false);
		findViews();
		initViews();
		addListeners();
		return view;
	}
	
	private void findViews() {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
    	mListView = pullToRefreshListView.getRefreshableView(); 
    	// The transparent selector and a cache colour hint of 0 remove the pressed highlight and
    	// the dark scroll background, and setting the divider to null drops the lines between
    	// rows.
    	mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
    	mListView.setCacheColorHint(0);
    	mListView.setDivider(null);
	}

	private void initViews() {
		favoriteListAdapter = new FavoriteListAdapter(getActivity(), null);
		mListView.setAdapter(favoriteListAdapter);
		// getArguments() must not be null, so the fragment has to be created with a Bundle, even
		// one without "datatype".
		datatype = getArguments().getInt("datatype", 1);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pageIndex = 1;
		favoriteListAdapter.ClearData();
		// This runs on every activity creation, so a recreated fragment starts again from page 1
		// with an emptied adapter.
		getNetData(datatype);
	}

	private void addListeners() {
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A zero delay still posts the reload to the main thread's queue, so it runs after
				// the refresh callback returns rather than inside it.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pageIndex = 1;
						favoriteListAdapter.ClearData();
						getNetData(datatype);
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
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Nothing is reset here, so the current pageIndex is requested. After an
						// empty reply pageIndex stays the same, and that page is asked for again
						// on the next scroll to the end.
						getNetData(datatype);
					}
				}, 0);
			}
		});
	}

	private void getNetData(int datatype) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", new StringBuilder(String.valueOf(SearchPF.getInstance().getUserID())).toString());
		params.put("datatype", new StringBuilder(String.valueOf(datatype)).toString());
		params.put("pageIndex", new StringBuilder(String.valueOf(pageIndex)).toString());
		// This must match the 10 that success compares against to decide the last page has been
		// reached.
		params.put("pageSize", "10");

		HttpDataManager.getInstance().getFavoriteList(params, new FavoriteListData(),new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject response) {
				FavoriteListData favoriteListData = (FavoriteListData) data;
				// For example, pages of 10, 10 and 4 rows move pageIndex 1→2→3→4, and the 4-row
				// page also hides the footer. An empty reply leaves pageIndex unchanged and hides
				// the footer.
				if (favoriteListData.favoriteDatas.size() > 0) {
					favoriteListAdapter.setData(favoriteListData.favoriteDatas);
					pageIndex++;
				}
				if (favoriteListData.favoriteDatas.size() < 10) {
					pullToRefreshListView.dismissFooter();
				}
				// Each of success, failed and error ends the refresh indicator, so it does not
				// keep spinning after a reply.
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {
			}
			
			@Override
			public void failed(int http_status_code) {
				// A failed HTTP status only stops the indicator; pageIndex and the rows already
				// shown stay as they were.
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void error(String result_code, NetReponseErrorData errorData) {
				// No toast once the fragment has detached before the reply arrives, as getContext()
				// is then null.
				if (getContext() != null) {
					Toast.makeText(getContext(), errorData.mContent, Toast.LENGTH_SHORT).show();
				}
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
}
