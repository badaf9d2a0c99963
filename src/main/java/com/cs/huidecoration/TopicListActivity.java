/*
 * Shows a paged topic list that can be narrowed by a search term; it is opened for a result with
 * request code 95. Two loaders share pageIndex and searchValue. getNetData serves the first load,
 * pull-down, last-row paging and the cancel button, while getSearchData runs when Enter is pressed
 * with non-empty text and replaces the adapter's rows. On page 1 of a search, both loaders put a
 * placeholder topic named after the term at the top unless the first result already has exactly
 * that name. Cancel clears the term, so later requests omit the name filter.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.TopicListAdapter;
import com.cs.huidecoration.data.TopicData;
import com.cs.huidecoration.data.TopicListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class TopicListActivity extends RootFragmentActivity {
	private TextView titleTextView;
	private ListView mListView;
	/**
	 * Next page to request. It is reset to 1 for each search, cancel or pull-down, and incremented
	 * after each successful response.
	 */
	private int pageIndex = 1;
	private PullToRefreshListView pullToRefreshListView;
	private TopicListAdapter topicListAdapter;
	private EditText inputEditText;
	private TextView cancelTextView;
	private TextView finshTextView;
	/**
	 * Null means no filter. Once set, every request sends it as "name", including paging requests
	 * made after a search.
	 */
	private String searchValue;
	
	public static void show(Context context) {
		IntentUtil.redirectForResult(context, TopicListActivity.class, 95, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_view);
		findViews();
		addListeners();
		getNetData();
	}
	
	private void findViews() {
		titleTextView = (TextView) findViewById(R.id.tv_topic_all);
		cancelTextView = (TextView) findViewById(R.id.tv_search_cancel);
		finshTextView = (TextView) findViewById(R.id.tv_search_finsh);
		inputEditText = (EditText) findViewById(R.id.et_search_topic);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		// Created with no data; rows arrive through SetData after each successful response.
		topicListAdapter = new TopicListAdapter(this, null);
		mListView.setAdapter(topicListAdapter);

	}
	
	private void addListeners() {
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex = 1;
						topicListAdapter.ClearData();
						getNetData();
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
				// There is no in-flight check here, so each time the last row becomes visible a
				// request for the current pageIndex is sent.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getNetData();
					}
				}, 0);
				
			}
		});
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_search_cancel://清空输入框
					// Empties the box, drops the last search and reloads the full list from page 1.
					inputEditText.getText().clear();
					searchValue = null;
					pageIndex = 1;
					topicListAdapter.ClearData();
					getNetData();
					break;
				case R.id.tv_search_finsh:
					finish();
					break;
				default:
					break;
				}
			}
		};
		cancelTextView.setOnClickListener(onClickListener);
		finshTextView.setOnClickListener(onClickListener);
		
		inputEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// react once per Enter press, not on both key down and key up
				if(keyCode==KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					// Trimmed so that input made only of spaces counts as empty below.
					searchValue = inputEditText.getText().toString().trim();
					if(!searchValue.isEmpty()){
						SoftInputUtil.closeSoftInput(TopicListActivity.this);
						pageIndex = 1;
				        // Calls getSearchData rather than getNetData, so the old rows are cleared
				        // in the success callback instead of before the request.
				        getSearchData();
					}else{
						showToast("搜索的内容不能为空");
					}
				}
				// Returning false does not consume the key, so the EditText still handles Enter
				// itself.
				return false;
			}
		});
	}

	private void getNetData() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// With no term, the name parameter is left out entirely.
		if(searchValue != null)
			param.put("name", searchValue);
		param.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getTopicList(param, new TopicListData(), new NetDataResult() {
			@Override
			public void success(NetReponseData response, JSONObject resultObject) {
				TopicListData topicListData = (TopicListData) response;
				// The placeholder is added only on the first page of a search. For example,
				// searching "x" with results "xy" and "x2" puts a new "x" row first, while results
				// already starting with "x" are shown as returned.
				if(pageIndex == 1 && searchValue != null){
					if(topicListData.topicListData.size() == 0){
						TopicData topicData = new TopicData();
						topicData.name = searchValue;
						topicData.digest = "这是一个新话题";
						topicListData.topicListData.add(0, topicData);
					}else{
						if(!topicListData.topicListData.get(0).name.equals(searchValue)) {
							TopicData topicData = new TopicData();
							topicData.name = searchValue;
							topicData.digest = "这是一个新话题";
							topicListData.topicListData.add(0, topicData);
						}
					}
					
				}
				
				// Pull-down and cancel call ClearData before requesting, so this page is shown
				// without the previous rows; paging calls do not clear.
				topicListAdapter.SetData(topicListData.topicListData);
				pageIndex++;
				// Fewer than 10 rows marks the last page, e.g. 4 rows stop further loading.
				if (null == topicListData.topicListData || topicListData.topicListData.size() < 10)
					pullToRefreshListView.noMoreData();
				pullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void start() {
			}
			
			@Override
			public void failed(int errorCode) {
				// pageIndex is left unchanged, so the next paging attempt asks for the same page.
				showToast(getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	private void getSearchData() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		if(searchValue != null)
			param.put("name", searchValue);
		param.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getTopicList(param, new TopicListData(), new NetDataResult() {
			@Override
			public void success(NetReponseData response, JSONObject resultObject) {
				TopicListData topicListData = (TopicListData) response;
				// Clearing waits until the new page has arrived, so the previous rows stay visible
				// while the search is pending.
				topicListAdapter.ClearData();
				if(topicListData.topicListData.size() == 0){
					TopicData topicData = new TopicData();
					topicData.name = searchValue;
					topicData.digest = "这是一个新话题";
					topicListData.topicListData.add(0, topicData);
				}else{
					if(!topicListData.topicListData.get(0).name.equals(searchValue)) {
						TopicData topicData = new TopicData();
						topicData.name = searchValue;
						topicData.digest = "这是一个新话题";
						topicListData.topicListData.add(0, topicData);
					}
				}
				topicListAdapter.SetData(topicListData.topicListData);
				// Moves on to page 2, so later last-row requests from getNetData continue the
				// search with the same name filter.
				pageIndex++;
				if (topicListData.topicListData == null || topicListData.topicListData.size() < 10)
					pullToRefreshListView.noMoreData();
				pullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void start() {
			}
			
			@Override
			public void failed(int errorCode) {
				showToast(getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void error(String errorCode, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
}
