/*
 * Shows a pull-to-refresh list of decoration cases, loaded from the server ten rows per page.
 * onCreateView binds the adapter to the list held in a field and asks for page 1. onRefresh
 * reloads page 1 on a pull from the top and asks for the next page on any other pull. Each reply
 * passes through the NetDataResult callbacks in getCaseNetData, which drop stale replies, clear
 * the rows when page 1 came back, append the new rows and advance the page counter. The rows, page
 * counter and request id all live on the one shared instance that getInstance hands out.
 */
package com.cs.huidecoration.find;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.UiCaseListAdapter;
import com.cs.huidecoration.data.CaseData;
import com.cs.huidecoration.data.CaseListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * 装修作品列表
 *
 */

@SuppressLint("NewApi")
public class CaseListFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
	/**
	 * Created on first use and never cleared here, so the rows and the page counter outlive a
	 * destroyed view and are found again when the view is rebuilt.
	 */
	private static CaseListFragment caseListFragment;// 本类实例
	private ListView mListView;// 显示作品列表
	private UiCaseListAdapter mUiCaseAdapter;// 装修案例适配器
	private SwipyRefreshLayout mSwipyRefreshLayout;// 滚动布局
	private View view;
	private ArrayList<CaseData> mCaseListData = new ArrayList<CaseData>();// 案例列表数据
	/**
	 * 1-based, and moved on after each accepted reply, so it always names the page the next
	 * request will ask for; for example, after pages 1 and 2 have loaded it holds 3.
	 */
	private int mCaseOffset = 1;// 当前请求的页码
	private int requestId;// 只处理最新一次请求的返回，之前请求的页不会再加到列表后面

	public static CaseListFragment getInstance() {
		if (caseListFragment == null) {
			caseListFragment = new CaseListFragment();
		}
		return caseListFragment;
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
		// The adapter wraps this same list object, so the clear and addAll calls in the callbacks
		// reach the screen through notifyDataSetChanged alone.
		mUiCaseAdapter = new UiCaseListAdapter(getActivity(), mCaseListData);
		mListView.setAdapter(mUiCaseAdapter);
		mUiCaseAdapter.notifyDataSetChanged();
		// Reset because the shared instance may still hold a later page; page 1 makes the first
		// reply replace the old rows rather than append to them.
		mCaseOffset = 1;
		getCaseNetData();
		return view;
	}

	private void findViews() {
		mSwipyRefreshLayout = (SwipyRefreshLayout) view
				.findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);// 滚动事件
		mListView = (ListView) view.findViewById(R.id.listview);
		// With these flags the image loader keeps loading during a normal scroll and pauses only
		// during a fling.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * 获得work网络数据
	 */
	private void getCaseNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", mCaseOffset);
		params.put("pageSize", 10);
		CaseListData caseData = new CaseListData();
		caseData.setUserStatus(1);
		// Captured before the call so each callback can tell whether a newer request was sent. For
		// example, if a pull-up sends request 3 while request 2 is still pending, the reply to
		// request 2 is ignored.
		final int id = ++requestId;
		HttpDataManager.getInstance().getCaseList(params, caseData,
				new NetDataResult() {
					@Override
					public void start() {
					}

					@Override
					public void success(NetReponseData data, JSONObject object) {
						if (id != requestId) {
							return;
						}
						CaseListData newData = (CaseListData) data;
						// Clearing here rather than when the request is sent keeps the old rows
						// visible until the new first page arrives.
						if (mCaseOffset == 1) {
							mCaseListData.clear();
							mUiCaseAdapter.notifyDataSetChanged();
						}
						// A null row list is taken as the end of the data. When the activity is
						// gone, the method returns before the page counter moves.
						if (newData.mListData == null) {
							// A reply that comes after the user has left this tab has no screen to
							// tell.
							if (getActivity() == null) {
								return;
							}
							Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
						} else {
							mCaseListData.addAll(newData.mListData);
							mUiCaseAdapter.notifyDataSetChanged();
						}
						mCaseOffset++;
					}

					@Override
					public void failed(int type) {
						if (id != requestId) {
							return;
						}
						if (getActivity() == null) {
							return;
						}
						showError(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String netStatusCode,
							NetReponseErrorData errorData) {
						if (id != requestId) {
							return;
						}
						if (getActivity() == null) {
							return;
						}
						showError(errorData.mContent);
					}
				});
	}

	/**
	 * 如果网络请求出现异常时的提示框
	 * 
	 * @param content
	 *            提示内容
	 */
	private void showError(String content) {
		// Errors are shown only over existing rows; a failure while the list is empty shows
		// nothing.
		if (mCaseListData.size() > 0) {
			Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		// A delay of 0 queues the reload on this thread's message queue instead of running it
		// inside the layout's refresh callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							mCaseOffset = 1;
							getCaseNetData();
						} else {
							getCaseNetData();
						}
						// The spinner is stopped as soon as the request is sent, not when its
						// reply comes back.
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
			}
		}, 0);
	}
}
