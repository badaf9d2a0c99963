/*
 * Shows one of two paged lists, design cases or designers, in a single pull-to-refresh list.
 * isDesigner chooses which adapter is bound and which fetch runs. onCreateView starts in case mode
 * on page one, and setNetData switches mode, clears that mode's list and loads its first page.
 * getCaseNetData and getDesignNetData ask for ten rows per page, append them to the matching list
 * and advance pageIndex. isLoading stops last-row loads while a request is pending, and requestId
 * drops replies that a newer request has replaced; both modes share pageIndex, isLoading and
 * requestId.
 */
package com.cs.huidecoration.find;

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
import com.cs.huidecoration.adapter.DesignerListAdapter;
import com.cs.huidecoration.adapter.UiCaseListAdapter;
import com.cs.huidecoration.data.CaseInfoData;
import com.cs.huidecoration.data.CaseInfoListData;
import com.cs.huidecoration.data.DesignerInfoData;
import com.cs.huidecoration.data.DesignerInfoListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class DesignFragment extends Fragment {
	
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	
	/**
	 * Holds the one instance that getInstance hands out. Because it is static, the same fragment
	 * and its lists are returned on each call.
	 */
	private static DesignFragment designFragment;
	private ArrayList<DesignerInfoData> designerListData = 
			new ArrayList<DesignerInfoData>();
	private DesignerListAdapter designerAdapter;
	private ArrayList<CaseInfoData> caseListData = new ArrayList<CaseInfoData>();
	private UiCaseListAdapter uiCaseAdapter;
	
	private int pageIndex = 1;
	/**
	 * True shows designers and false shows cases; onCreateView always sets it back to false.
	 */
	private boolean isDesigner = false;
	/**
	 * Set when a fetch is sent and cleared when that request's success, failed or error reply is
	 * handled. Only the last-row listener reads it.
	 */
	private boolean isLoading = false;
	// Only the reply to the latest request is used, so a page asked before a later request (a
	// pull-down, a new view, another mode or filter) is not added after that one's rows.
	private int requestId;
	
	/**
	 * Creates the fragment on the first call and returns the same object afterwards.
	 */
	public static DesignFragment getInstance(){
		if(designFragment == null)
			designFragment = new DesignFragment();
		return designFragment;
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
		
		// Reset to case mode and page 1 before loading, since the case adapter is the one bound
		// here.
		isDesigner = false;
		pageIndex = 1;
		// Only caseListData is cleared here. designerListData keeps its rows until
		// setNetData(true) clears it.
		caseListData.clear();
		// 获取网络数据
		getCaseNetData();
		return view;
	}

	private void findViews() {
		// 从xml中得到PullToRefreshListView实例的引用
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_to_refresh);

		// 从PullToRefreshListView实例中得到ListView的实例
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		//拖到底部后自动刷新
		pullToRefreshListView.showFooter();
		
		// Both adapters are built over the field lists, but only the case adapter is bound here;
		// setNetData swaps between them.
		uiCaseAdapter = new UiCaseListAdapter(getActivity(), caseListData);
		uiCaseAdapter.setHome(true);
		designerAdapter = new DesignerListAdapter(getActivity(), designerListData);
		mListView.setAdapter(uiCaseAdapter);
		uiCaseAdapter.notifyDataSetChanged();

		// 为ListView设定监听器
		// 当用户在此ListView上拉动手指时会出现相时应的动画，同时会调用事件监听器中相时应的方法。
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// Pull-down restarts the current mode at page 1, empties only that
								// mode's list and fetches again.
								pageIndex = 1;
								if(isDesigner) {
									designerListData.clear();
									designerAdapter.notifyDataSetChanged();
									getDesignNetData();
								} else {
									caseListData.clear();
									uiCaseAdapter.notifyDataSetChanged();
									getCaseNetData();
								}
							}
						}, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		// 为PullToRefreshListView设定一个监听器，当显示在底部的列表项对用户可见时，此监听器被调用。
		pullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Posted with zero delay so the fetch runs after the current callback
						// returns. No new request is made while an earlier one has not yet
						// answered.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if(isLoading)
									return;
								if(isDesigner)
									getDesignNetData();
								else
									getCaseNetData();
							}
						}, 0);
					}

				});
	}
	
	/**
	 * Needs onCreateView to have run, since it uses mListView and both adapters. Example: after
	 * three case pages, setNetData(true) sets pageIndex to 1, binds the designer adapter and asks
	 * for designer page 1.
	 */
	public void setNetData(boolean isDesigner){
		this.isDesigner = isDesigner;
		pageIndex = 1;
		if(this.isDesigner){
			designerListData.clear();
			designerAdapter.notifyDataSetChanged();
			mListView.setAdapter(designerAdapter);
			getDesignNetData();
		} else {
			caseListData.clear();
			uiCaseAdapter.notifyDataSetChanged();
			mListView.setAdapter(uiCaseAdapter);
			getCaseNetData();
		}
	}
	
	/**
	 * Fetches page pageIndex of ten designers. The uid from SearchPF is added only when it is
	 * above 0. isLoading is set before the request, and the new requestId is captured as id for
	 * the reply checks.
	 */
	private void getDesignNetData() {
    	HashMap<String, Object> params = new HashMap<String, Object>();
        isLoading = true;
        int uid = SearchPF.getInstance().getUserID();
        if(uid > 0){
        	params.put("uid", uid);
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        DesignerInfoListData outData = new DesignerInfoListData();
        final int id = ++requestId;
        HttpDataManager.getInstance().getDesignerList(params, outData, new NetDataResult(){

			@Override
			public void success(NetReponseData outData, JSONObject outMetaData) {
				if (id != requestId) {
					return;
				}
				DesignerInfoListData designerInfoListData = (DesignerInfoListData)outData;
				// Only an empty page marks the end. A short page of, say, 4 rows is added, and the
				// next last-row load asks for one more page, which then comes back empty.
				if(designerInfoListData.designerInfoDatas.size() == 0){
					pullToRefreshListView.noMoreData();
				} else {
					designerListData.addAll(designerInfoListData.designerInfoDatas);
					designerAdapter.notifyDataSetChanged();
				}
				// Advanced after empty pages too, as in the case fetch.
				pageIndex++;
				isLoading = false;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {
			}
			
			@Override
			public void failed(int reponseCode) {
				if (id != requestId) {
					return;
				}
				// Cleared before the activity check, so a reply that arrives after leaving the tab
				// still lets later loads start.
				isLoading = false;
				// A reply that comes after the user has left this tab has no screen to tell.
				if (getActivity() == null) {
					return;
				}
				showError(getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String eCode, NetReponseErrorData error) {
				if (id != requestId) {
					return;
				}
				isLoading = false;
				if (getActivity() == null) {
					return;
				}
				showError(error.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
        });
    }
	
	/**
	 * Follows the same flow as getDesignNetData but sends only pageIndex and pageSize 10. Its rows
	 * go to caseListData and are shown through uiCaseAdapter.
	 */
	private void getCaseNetData(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		isLoading = true;
		CaseInfoListData caseInfoListData = new CaseInfoListData();
		final int id = ++requestId;
		HttpDataManager.getInstance().getCaseList(params, caseInfoListData, new NetDataResult(){

			@Override
			public void success(NetReponseData outData, JSONObject outMetaData) {
				if (id != requestId) {
					return;
				}
				CaseInfoListData data = (CaseInfoListData)outData;
				if(data.caseInfoDatas.size() == 0){
					pullToRefreshListView.noMoreData();
				} else {
					caseListData.addAll(data.caseInfoDatas);
					uiCaseAdapter.notifyDataSetChanged();
				}
				pageIndex++;
				isLoading = false;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {
			}
			
			@Override
			public void failed(int reponseCode) {
				if (id != requestId) {
					return;
				}
				isLoading = false;
				if (getActivity() == null) {
					return;
				}
				showError(getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String eCode, NetReponseErrorData error) {
				if (id != requestId) {
					return;
				}
				isLoading = false;
				if (getActivity() == null) {
					return;
				}
				showError(error.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * getContext() is null once the fragment is detached, which is why the failed and error
	 * handlers check getActivity() before calling this.
	 */
	private void showError(String error){
		Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
