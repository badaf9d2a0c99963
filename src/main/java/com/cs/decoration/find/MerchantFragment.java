/*
 * Shows a paged list of merchants fetched ten at a time through HttpDataManager.getMerList,
 * optionally filtered by a category value sent as "cates". A success reply only appends, so each
 * path that sets pageIndex back to 1 also clears merListData before asking. A page shorter than
 * ten rows marks the end of the list. setMerData sets the filter and setNetData drops it, and both
 * restart from page 1. The loading flag keeps the last-row trigger from asking twice, and
 * requestId lets callbacks ignore replies to superseded requests.
 */
package com.cs.decoration.find;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.MerListAdapter;
import com.cs.decoration.data.MerchantsData;
import com.cs.decoration.data.MersListData;
import com.cs.decoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MerchantFragment extends Fragment {

	private View view;

	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private ArrayList<MerchantsData> merListData;
	private MerListAdapter merAdapter;

	private int pageIndex;
	private boolean loading;
	// Only the reply to the latest request is used, so a page asked before a pull-down or a
	// reload of the list is not added after it.
	private int requestId;
	private String searchMer;

	public MerchantFragment() {
		merListData = new ArrayList<>();
		pageIndex = 1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_discover, container, false);

		// A new view loads page 1 again, so the rows of an earlier view are dropped first.
		merListData.clear();
		findViews();
		pageIndex = 1;
		getNetData();

		return view;
	}

	private void findViews() {
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		pullToRefreshListView.showFooter();
		// A new adapter is made for each view but wraps the same merListData list, so rows the
		// callbacks add show in whichever view is current.
		merAdapter = new MerListAdapter(getActivity(), merListData);
		mListView.setAdapter(merAdapter);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// The rows are cleared here, before the request, since success
								// only appends; the current filter is kept for the reload.
								pageIndex = 1;
								merListData.clear();
								merAdapter.notifyDataSetChanged();
								getNetData();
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
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (!loading) {
									getNetData();
								}
							}
						}, 0);
					}
				});
	}

	/**
	 * Drops the filter and reloads from page 1; the adapter is notified at once, so the cleared
	 * list shows while the request is in flight.
	 */
	public void setNetData() {
		searchMer = null;
		pageIndex = 1;
		merListData.clear();
		merAdapter.notifyDataSetChanged();
		getNetData();
	}

	/**
	 * Sets the filter used by every later page and pull-down until setNetData clears it.
	 */
	public void setMerData(String searchValue) {
		searchMer = searchValue;
		pageIndex = 1;
		merListData.clear();
		merAdapter.notifyDataSetChanged();
		getNetData();
	}

	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// With no filter the "cates" key is left out of the request.
		if (searchMer != null) {
			params.put("cates", searchMer);
		}

		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		loading = true;
		// The callbacks compare this id with requestId and drop the reply if a newer request has
		// started since.
		final int id = ++requestId;
		HttpDataManager.getInstance().getMerList(params, new MersListData(),
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						if (id != requestId) {
							return;
						}
						loading = false;
						MersListData newData = (MersListData) data;
						if (newData.merchants.size() > 0) {
							merListData.addAll(newData.merchants);
							merAdapter.notifyDataSetChanged();
						}
						// A page shorter than pageSize is the last: with 7 rows they are appended
						// and noMoreData is called; with exactly 10 the next scroll asks again,
						// and if that page is empty only noMoreData is called.
						if (newData.merchants.size() < 10) {
							pullToRefreshListView.noMoreData();
						}
						// Advances after each accepted success, so after page 1 the next request
						// is for page 2.
						pageIndex++;
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int status) {
						if (id != requestId) {
							return;
						}
						loading = false;
						// A reply that comes after the user has left this tab has no screen to
						// tell.
						if (getActivity() == null) {
							return;
						}
						showToast(getString(R.string.net_error));
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						if (id != requestId) {
							return;
						}
						loading = false;
						if (getActivity() == null) {
							return;
						}
						showToast(data.mContent);
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	private void showToast(String content) {
		// Reached only after the getActivity null check in the callbacks, so the fragment is
		// attached when this runs.
		Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
