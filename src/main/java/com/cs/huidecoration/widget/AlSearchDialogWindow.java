/*
 * Runs a paged name search inside a full-window dialog fragment and lists the matching entries. A
 * search from the button clears the list and loads page 1 through getNetData. A search from the
 * Enter key loads page 1 through getJianNetData, which keeps the old rows until the reply arrives
 * and then replaces them. Pull-down reloads from page 1, and reaching the last row loads the next
 * page. pageIndex, searchValue and requestId are shared by all these paths, and each reply is
 * applied only if no newer request was made since.
 */
package com.cs.huidecoration.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.AtListAdapter;
import com.cs.huidecoration.data.AtListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.SoftInputUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AlSearchDialogWindow extends DialogFragment{

	private View view;
	private TextView searchTextView,cancelTextView,finshTextView;
	private EditText inputEditText;
	private PullToRefreshListView pullToRefreshListView;
	private AtListAdapter atListAdapter;
	/**
	 * Next page to ask for; set to 1 before a new search or pull-down and raised only after a
	 * successful reply.
	 */
	private int pageIndex = 1;
	private ListView mListView;
	/**
	 * May be set through setData before the view is created; otherwise it is taken from
	 * getActivity in onCreateView.
	 */
	private Activity activity;
	/**
	 * Trimmed text of the last search; pull-down and paging reuse it, so typing without searching
	 * again does not change what later pages query.
	 */
	private String searchValue;
	// Only the reply to the latest request is used, so a page asked twice or a search started
	// while another loads adds no stale rows.
	private int requestId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.search_at_view, null);
		
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Resolved before FindView because the adapter is built with this activity.
		if (activity == null) {
			activity = getActivity();
		}
		FindView();
		initView();
		addListeners();
		return view;
	}
	
	private void FindView()
	{
		searchTextView = (TextView)view.findViewById(R.id.tv_search_at);
		cancelTextView = (TextView)view.findViewById(R.id.tv_search_cancel);
		finshTextView = (TextView)view.findViewById(R.id.tv_search_finsh);
		inputEditText = (EditText)view.findViewById(R.id.et_search_at);
		pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_to_refresh);
		// Hidden until the first non-empty search.
		pullToRefreshListView.setVisibility(View.GONE);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		
		atListAdapter = new AtListAdapter(activity, null);
		mListView.setAdapter(atListAdapter);
	}
	
	private void initView()
	{
		SoftInputUtil.openSoftInput(getContext());
	}
	
	private void addListeners()
	{
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Posting with zero delay runs the reload after the current refresh callback
				// returns, on the thread that created the Handler.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pageIndex = 1;
						atListAdapter.ClearData();
						getNetData();
					}
				}, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
		});
		
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Asks for the current pageIndex with the same searchValue and does not
						// clear the adapter first, so rows from earlier pages stay.
						getNetData();
					}
				}, 0);
			}
		});
		
		View.OnClickListener vo = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId())
				{
				case R.id.tv_search_at:
					searchValue = inputEditText.getText().toString().trim();
					if(!searchValue.isEmpty())
					{
						SoftInputUtil.closeSoftInput(activity);
						pullToRefreshListView.setVisibility(View.VISIBLE);
						// Clears at once, so the old rows disappear before the reply arrives; the
						// Enter path instead clears inside the reply.
						atListAdapter.ClearData();
						pageIndex = 1;
						getNetData();
					}else{
						showToast("搜索的内容不能为空");
					}
					break;
				case R.id.tv_search_cancel:
					// Only empties the input; the list and searchValue stay as they are.
					inputEditText.getText().clear();
					break;
				case R.id.tv_search_finsh:
					AlSearchDialogWindow.this.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		searchTextView.setOnClickListener(vo);
		cancelTextView.setOnClickListener(vo);
		finshTextView.setOnClickListener(vo);
	
		inputEditText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// only react once per Enter press, not on both key down and key up
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					searchValue = inputEditText.getText().toString().trim();
					if(!searchValue.isEmpty())
					{
						SoftInputUtil.closeSoftInput(activity);
						pullToRefreshListView.setVisibility(View.VISIBLE);
						pageIndex = 1;
						getJianNetData();
					}else{
						showToast("搜索的内容不能为空");
					}
				}
				// Returning false lets the EditText also handle the key.
				return false;
			}
		});
	}
	
	private void getNetData()
	{	
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uname", searchValue);
		params.put("pageIndex", pageIndex);
		// Any later request from either loader raises requestId, so this reply is then dropped.
		// For example, if a page load holds id 3 and a new search takes id 4, the reply for 3
		// changes nothing.
		final int id = ++requestId;
		
		HttpDataManager.getInstance().QueryAtList(params, new AtListData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject jObject) {
				if (id != requestId) {
					return;
				}
				AtListData atListData = (AtListData)data;
				// A page shorter than 10 rows is taken as the last one, which assumes the server's
				// page size is 10.
				if(atListData.atListData.size() < 10)
				{
					pullToRefreshListView.noMoreData();
				}
				atListAdapter.SetData(atListData.atListData);
				// Raised only on success, so after a failure or an error the same page is asked
				// for again.
				pageIndex++;
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {}
			
			@Override
			public void failed(int code) {
				if (id != requestId) {
					return;
				}
				showToast(activity.getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void error(String code, NetReponseErrorData errorData) {
				if (id != requestId) {
					return;
				}
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void showToast(CharSequence text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}	
	public void setData(Activity activity)
	{
		this.activity = activity;
	}
	
	private void getJianNetData()
	{	
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uname", searchValue);
		params.put("pageIndex", pageIndex);
		final int id = ++requestId;
		
		HttpDataManager.getInstance().QueryAtList(params, new AtListData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject jObject) {
				if (id != requestId) {
					return;
				}
				AtListData atListData = (AtListData)data;
				if(atListData.atListData.size() < 10)
				{
					pullToRefreshListView.noMoreData();
				}
				// Clearing inside the reply keeps the old results on screen while the new search
				// loads.
				atListAdapter.ClearData();
				atListAdapter.SetData(atListData.atListData);
				pageIndex++;
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {}
			
			@Override
			public void failed(int code) {
				if (id != requestId) {
					return;
				}
				showToast(activity.getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void error(String code, NetReponseErrorData errorData) {
				if (id != requestId) {
					return;
				}
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
}
