/*
 * Shows the stored user's messages as a paged list. Each request asks HttpDataManager.getMessAge
 * for ten rows and appends the page to both the local list and the adapter. Pull-down starts again
 * from page one, and reaching the last row loads the next page, but neither happens while
 * selection mode is on. In selection mode the adapter reports checked rows through getTips, which
 * keeps their ids in the comma-separated tipid string. clearTips and readMessage send that string,
 * then getRefreshData reloads every row shown so far in one request.
 */
package com.cs.decoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.TipsListAdapter;
import com.cs.decoration.data.MessAgeData;
import com.cs.decoration.data.TipsListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserMessAgeFragment extends Fragment{
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	/**
	 * Next page to request. It starts at 1 and advances only after a non-empty page arrives, so
	 * after two full pages it is 3.
	 */
	private int pageIndex = 1;
	/**
	 * True while a page request is in flight; load-more is skipped while it is set, and every
	 * callback except start clears it.
	 */
	private boolean loading;
	/**
	 * Mirrors the rows handed to the adapter, in order; SelectAll reads the ids from here.
	 */
	private List<TipsListData> list = new ArrayList<TipsListData>();
	private TipsListAdapter tipsListAdapter;
	/**
	 * Selected ids joined by commas, with no leading or trailing comma, e.g. "4,7". Empty means
	 * nothing is selected, and then clearTips and readMessage return without sending a request.
	 */
	private String tipid = "";
	private LinearLayout noMessageLayout;
	/**
	 * Read from the fragment arguments and sent with every request; 0 when the argument is absent.
	 */
	private int source;
	/**
	 * Selection mode flag set by InitSelectView; while it is true, pull-down and load-more do not
	 * fetch.
	 */
	private boolean visible = false;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_user_message, container, false);
		findViews();
		initViews();
		addListeners();
		// A negative stored user ID skips the request and shows the empty layout instead of the
		// list.
		if(SearchPF.getInstance().getUserID()<0){
			pullToRefreshListView.setVisibility(View.GONE);
			noMessageLayout.setVisibility(View.VISIBLE);
		}else{
			getData();
		}
		return view;
	}
	
	private void findViews(){
		noMessageLayout = (LinearLayout) view.findViewById(R.id.ll_message_no);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
	}
	
	private void initViews(){
		// getArguments must be non-null here, so the fragment has to be created with a Bundle.
		source = getArguments().getInt("source", 0);
		tipsListAdapter = new TipsListAdapter(getContext(), null);
		mListView.setAdapter(tipsListAdapter);
		
		// Lets the adapter report rows being checked or unchecked, which edits tipid.
		tipsListAdapter.setTips(getTips);
	}
	
	private void addListeners(){
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()  {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// In selection mode the pull is ended at once, so the list and the current
				// selection stay as they are.
				if(visible){
					pullToRefreshListView.onRefreshComplete();
				}else{
					// Posting with zero delay runs the reset on a later pass of the main message
					// loop rather than inside the listener callback.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							pageIndex = 1;
							list.clear();
							tipsListAdapter.ClearData();
							getNetData();
						}
					}, 0);	
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if(!visible)
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Prevents stacked requests when the last row is reported visible
							// again before the current page has returned.
							if (!loading) {
								getNetData();
							}
						}
					}, 0);
			}
		});
	}
	
	/**
	 * Public entry that restarts from page one and makes the list visible again, e.g. after the
	 * empty layout was shown.
	 */
	public void getData(){
		pullToRefreshListView.setVisibility(View.VISIBLE);
		pageIndex = 1;
		list.clear();
		tipsListAdapter.ClearData();
		getNetData();
	}

	private void getNetData() {
		loading = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", ""+SearchPF.getInstance().getUserID());
		params.put("source", ""+source);
		params.put("pageIndex", ""+pageIndex);
		params.put("pageSize", "10");

		HttpDataManager.getInstance().getMessAge(params, new MessAgeData(), new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject response) {
				loading = false;
				MessAgeData reponseData = ((MessAgeData) data);
				if (reponseData.tipsListDatas.size() > 0) {
					list.addAll(reponseData.tipsListDatas);
					tipsListAdapter.setData(reponseData.tipsListDatas);
					// Advanced only when rows arrived, so after an empty later page the same page
					// is requested again on the next load-more.
					pageIndex++;
				}else if(pageIndex == 1){
					pullToRefreshListView.setVisibility(View.GONE);
					noMessageLayout.setVisibility(View.VISIBLE);
				}
				// Fewer than the ten requested rows marks the last page, so the load-more footer
				// is hidden.
				if (reponseData.tipsListDatas == null || reponseData.tipsListDatas.size() < 10) {
					pullToRefreshListView.dismissFooter();
				}
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int errorID) {
				loading = false;
				pullToRefreshListView.onRefreshComplete();
				
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				loading = false;
				// getContext is null once the fragment is detached, which can happen before the
				// response arrives.
				if (getContext() != null) {
					Toast.makeText(getContext(), errorData.mContent, Toast.LENGTH_SHORT).show();
				}
				pullToRefreshListView.onRefreshComplete();
				
			}
		});

	}
	
	/**
	 * Adapter callbacks that keep tipid in step with the checked rows.
	 */
	private ClickListener.GetTips getTips = new ClickListener.GetTips() {
		@Override
		public void removeTips(int position) {
			// match whole ids only, so removing 1 leaves 12 intact
			tipid = ("," + tipid + ",").replace("," + position + ",", ",");
			// Collapses the doubled comma left when tipid was empty: "" becomes ",," and then ",",
			// and the strip below gives "". Example: removing 1 from "1,12,5" gives ",12,5," and
			// finally "12,5".
			tipid = tipid.replace(",,", ",");
			if(tipid.startsWith(",")){
				tipid = tipid.replaceFirst(",", "");
			}
			if(tipid.endsWith(",")){
				tipid = tipid.substring(0, tipid.length()-1);
			}
		}
		
		@Override
		public void addTips(int position) {
			// There is no duplicate check, so adding an id that is already present appends it a
			// second time.
			if(tipid.length()>0){
				tipid = tipid + "," + position;
			}else{
				tipid = "" + position;
			}
		}
	};
	
	/**
	 * Entering or leaving selection mode always drops the previous selection.
	 */
	public void InitSelectView(boolean visible){
		tipid = "";
		this.visible = visible;
		tipsListAdapter.setVisible(visible);
	}
	
	/**
	 * When selecting all, tipid is rebuilt from every loaded row, e.g. ids 4 and 7 give "4,7".
	 * Deselecting leaves it empty.
	 */
	public void SelectAll(boolean visible){
		tipsListAdapter.SelectAll(visible);
		tipid = "";
		if(visible){
			int size = list.size();
			for(int i=0; i<size; i++){
				tipid = tipid + list.get(i).id;
				if(i<size-1){
					tipid = tipid + ",";
				}
			}
		}
	}
	
	/**
	 * Asks for confirmation. Only the OK button calls clearTips, and it closes the dialog first.
	 */
	private void showDeleteDialog(){
		final CommonDialog dialog= new CommonDialog(getContext(), "提示", 2);
		dialog.show();
		dialog.getContentTv().setText("确定要删除所有消息吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				clearTips();
			}
		});
		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Deletes the selected ids on the server, then reloads every row loaded so far. A failure only
	 * shows a toast and keeps the selection.
	 */
	public void clearTips(){
		if(tipid.length() == 0)
			return;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		params.put("tipid", tipid);
		params.put("source", "" + source);
		HttpDataManager.getInstance().ClearTips(params,
				new NetDataResult() {
					@Override
					public void success(NetReponseData mNetReponseData, JSONObject response) {
						// Covers all pages loaded so far in one request, e.g. pageIndex 3 after
						// two pages gives 30 rows.
						int pagesize = pageIndex*10;
						getRefreshData(pagesize);
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int errorID) {
						if (getContext() != null) {
							Toast.makeText(getContext(), "抱歉，删除失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void error(String errorCode, NetReponseErrorData errorData){
						if (getContext() != null) {
							Toast.makeText(getContext(), errorData.mContent, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * Sends the same request shape as clearTips but marks the ids as read. A failure is ignored
	 * without a message, and the selection stays.
	 */
	public void readMessage(){
		if(tipid.length() == 0)
			return;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		params.put("tipid", tipid);
		params.put("source", "" + source);
		HttpDataManager.getInstance().ReadTips(params,
				new NetDataResult() {
					@Override
					public void success(NetReponseData mNetReponseData, JSONObject response) {
						int pagesize = pageIndex*10;
						if (getContext() != null) {
							Toast.makeText(getContext(), "标为已读成功", Toast.LENGTH_LONG).show();
						}
						getRefreshData(pagesize);
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int errorID) {

					}

					@Override
					public void error(String errorCode, NetReponseErrorData errorData) {
						
					}
				});
	}
	
	/**
	 * Reloads from page one with the given page size. The selection is cleared in both the adapter
	 * and tipid first, so stale ids are not sent again.
	 */
	private void getRefreshData(int pageSize){
		tipsListAdapter.InitSelectAll();
		tipid = "";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", ""+SearchPF.getInstance().getUserID());
		params.put("source", ""+source);
		params.put("pageIndex", "1");
		params.put("pageSize", ""+pageSize);

		HttpDataManager.getInstance().getMessAge(params, new MessAgeData(), new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject response) {
				// Old rows are dropped only once the response arrives, so the list stays filled
				// while the request runs.
				tipsListAdapter.ClearData();
				list.clear();
				MessAgeData reponseData = ((MessAgeData) data);
				if (reponseData.tipsListDatas.size() > 0) {
					list.addAll(reponseData.tipsListDatas);
					tipsListAdapter.setData(reponseData.tipsListDatas);
					pageIndex++;
				}else if(pageIndex == 1){
					pullToRefreshListView.setVisibility(View.GONE);
					noMessageLayout.setVisibility(View.VISIBLE);
				}
				if (reponseData.tipsListDatas == null || reponseData.tipsListDatas.size() < 10) {
					pullToRefreshListView.dismissFooter();
				}
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int errorID) {
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				if (getContext() != null) {
					Toast.makeText(getContext(), errorData.mContent, Toast.LENGTH_SHORT).show();
				}
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
}
