/*
 * Shows a pull-to-refresh list of designers, loaded from the server ten per page. It has the same
 * shape as the case list: onCreateView binds the adapter and loads page 1, onRefresh reloads page
 * 1 on a pull from the top or asks for the next page otherwise, and the callbacks in
 * getDesignNetData merge each reply into mListData. mListData, mDesignOffset and requestId are
 * shared by these callbacks and belong to the single instance kept by getInstance, so they carry
 * over from one view creation to the next.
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
import com.cs.huidecoration.adapter.DesignerListAdapter;
import com.cs.huidecoration.data.UserInfoData;
import com.cs.huidecoration.data.UserInfoListData;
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
 * 设计师列表
 *
 */
@SuppressLint("NewApi")
public class DesignerListFragment extends Fragment implements
			SwipyRefreshLayout.OnRefreshListener {
	/**
	 * Lazily filled on the first getInstance call; the activity then replaces this same object in
	 * and out of its container.
	 */
	private static DesignerListFragment designerListFragment;
	private DesignerListAdapter mAdapter;// 设计师列表适配器
	private ListView mListView;// 显示列表
	private SwipyRefreshLayout mSwipyRefreshLayout;// 滚动布局
	private View view;
	private ArrayList<UserInfoData> mListData = new ArrayList<UserInfoData>();// 列表数据
	/**
	 * 1-based. It moves on only in an accepted success reply, so a reply that fails or errors
	 * leaves the next request asking for the same page again.
	 */
	private int mDesignOffset = 1;// 当前请求的页码
	private int requestId;// 只处理最新一次请求的返回，之前请求的页不会再加到列表后面
	
	public static DesignerListFragment getInstance() {
		if (designerListFragment == null) {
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
		// The adapter holds a reference to mListData itself, so changes made in the callbacks show
		// after notifyDataSetChanged.
		mAdapter = new DesignerListAdapter(getActivity(), mListData);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// Starting at page 1 makes the first reply clear any designers kept on the shared instance
		// from an earlier view.
		mDesignOffset = 1;
		getDesignNetData();
		return view;
	}

	private void findViews() {
		mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) view.findViewById(R.id.listview);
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
	 * 获得设计师网络数据
	 */
	private void getDesignNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", mDesignOffset);
		params.put("pageSize", 10);
		// Request settings go on the object passed to getDesignerList: find value 1, JSON key
		// "designers" and user status 1. The success callback casts its data to UserInfoListData.
		UserInfoListData outData = new UserInfoListData();
		outData.setFindValue(1);
		outData.setJSONKey("designers");
		outData.setUserStatus(1);
		// Incremented before the call and captured, so only the most recent request's callbacks
		// act. For example, a top pull that sends request 4 makes any pending reply to request 3
		// return at once.
		final int id = ++requestId;
		HttpDataManager.getInstance().getDesignerList(params, outData,
				new NetDataResult() {
					@Override
					public void start() {
					}

					@Override
					public void success(NetReponseData data, JSONObject object) {
						if (id != requestId) {
							return;
						}
						UserInfoListData newData = (UserInfoListData) data;
						// Page 1 means a fresh load, so stale rows are dropped only when the
						// replacement page has arrived.
						if (mDesignOffset == 1) {
							mListData.clear();
							mAdapter.notifyDataSetChanged();
						}
						// A null designer list is treated as no more data. The counter still
						// advances when the toast is shown, but not when the activity is gone,
						// because that branch returns first.
						if (newData.mUserInfoListData == null) {
							// A reply that comes after the user has left this tab has no screen to
							// tell.
							if (getActivity() == null) {
								return;
							}
							Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
						} else {
							mListData.addAll(newData.mUserInfoListData);
							mAdapter.notifyDataSetChanged();
						}
						mDesignOffset++;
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
		// The message appears only over rows already shown; an error on an empty list is silent.
		if (mListData.size() > 0) {
			Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		// Posting with no delay defers the reload to a later turn of this thread's message loop.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any direction other than TOP requests the next page, whose number is
						// whatever mDesignOffset holds now.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							mDesignOffset = 1;
							getDesignNetData();
						}else {
							getDesignNetData();
						}
						// Stops the spinner right after the request goes out, without waiting for
						// the reply.
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
			}
		}, 0);
	}
}
