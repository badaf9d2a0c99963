/*
 * Shows a paged list of designers fetched ten at a time through HttpDataManager.getDesignerList,
 * with pull-down to reload and loading of the next page when the last row becomes visible. One
 * instance is shared through getInstance, so listData and pageIndex outlive each view it builds.
 * onCreateView and pull-down set pageIndex back to 1, and the reply to page 1 replaces the list
 * while later pages append. The loading flag keeps the last-row trigger from asking twice, and
 * requestId lets each callback ignore replies to superseded requests.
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
import com.cs.decoration.adapter.DesignerListAdapter;
import com.cs.decoration.data.DesignerInfoData;
import com.cs.decoration.data.DesignerInfoListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class DesignerListFragment extends Fragment {
	private static DesignerListFragment designerListFragment;

	private View view;

	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private ArrayList<DesignerInfoData> listData;
	private DesignerListAdapter mAdapter;

	private int pageIndex;
	private boolean loading;
	// Only the reply to the latest request is used, so a page asked before a pull-down or a new
	// view is not added after it.
	private int requestId;

	public DesignerListFragment() {
		listData = new ArrayList<>();
		pageIndex = 1;
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards, so rows from an
	 * earlier view stay in listData until a page-1 reply clears them.
	 */
	public static DesignerListFragment getInstance() {
		if (null == designerListFragment) {
			designerListFragment = new DesignerListFragment();
		}
		return designerListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_discover, container, false);

		findViews();
		mAdapter = new DesignerListAdapter(getActivity(), listData);
		mListView.setAdapter(mAdapter);
		// listData is not cleared here, so rows kept from an earlier view show until the page-1
		// reply replaces them.
		mAdapter.notifyDataSetChanged();
		pageIndex = 1;
		getDesignNetData();
		return view;
	}

	private void findViews() {
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();

		mListView.setSelector(R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);

		// 设置没有更多数据的文本显示
		pullToRefreshListView.showFooter();

		// 下拉刷新
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The reload is posted with zero delay to the current thread's queue, so
						// it runs after the listener returns rather than inside it.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								pageIndex = 1;
								getDesignNetData();
							}
						}, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		// 上拉刷新
		pullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Asks for the current pageIndex unless a request is pending.
								if (!loading) {
									getDesignNetData();
								}
							}
						}, 0);
					}
				});
	}

	/**
	 * 获得设计师列表
	 */
	private void getDesignNetData() {
		// Callers set pageIndex before calling; only an accepted success reply advances it, and
		// each reply that is not superseded clears loading.
		HashMap<String, Object> params = new HashMap<String, Object>();
		int uid = SearchPF.getInstance().getUserID();
		// uid is sent only when the stored user ID is positive; otherwise the request carries no
		// uid.
		if (uid > 0) {
			params.put("uid", uid);
		}
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		DesignerInfoListData outData = new DesignerInfoListData();
		loading = true;
		// Each request takes the next id, and a callback whose id no longer matches requestId
		// returns at once, touching neither loading nor the list.
		final int id = ++requestId;
		HttpDataManager.getInstance().getDesignerList(params, outData,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						if (id != requestId) {
							return;
						}
						loading = false;
						DesignerInfoListData newData = (DesignerInfoListData) data;
						// A page-1 reply replaces rather than appends, which handles a pull-down
						// and also drops rows the shared instance kept from an earlier view.
						if (pageIndex == 1) {
							listData.clear();
							mAdapter.notifyDataSetChanged();
						}
						// An empty page marks the end of the list; otherwise its rows are
						// appended.
						if (newData.designerInfoDatas.size() == 0) {
							pullToRefreshListView.noMoreData();
						} else {

							listData.addAll(newData.designerInfoDatas);
							mAdapter.notifyDataSetChanged();
						}
						// pageIndex advances after every accepted success, empty or not: a first
						// reply with 10 rows moves it from 1 to 2, so the next scroll to the
						// bottom asks for page 2.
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
						// Cleared before the early return below, so the flag does not stay set
						// once this request has ended.
						loading = false;
						// A reply that comes after the user has left this tab has no screen to
						// tell.
						if (getActivity() == null) {
							return;
						}
						showError(getString(R.string.net_error));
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
						showError(data.mContent);
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	private void showError(String content) {
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
