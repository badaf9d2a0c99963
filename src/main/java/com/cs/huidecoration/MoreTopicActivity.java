/*
 * Shows a paged topic list with pull-to-refresh. Pulling down resets to page 1, clears the adapter
 * and refetches, and reaching the last row loads the next page unless a request is in flight. Each
 * getNetData call tags itself with a new requestId, and callbacks whose tag is no longer current
 * are dropped, so a refresh started while a page load is pending wins. On success the rows go to
 * the adapter and pageIndex advances, and a page of fewer than 10 rows marks the end of the data.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.TopicListAdapter;
import com.cs.huidecoration.data.TopicListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MoreTopicActivity extends RootFragmentActivity {

	private LinearLayout backLinearLayout; // 返回

	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private TopicListAdapter topicListAdapter;

	/**
	 * Next page to request. It starts at 1 and advances only on success, so a failed page is
	 * requested again next time.
	 */
	private int pageIndex = 1;

	/**
	 * Set when a request starts and cleared only by the current request's callback, which keeps
	 * the last-row trigger from stacking requests.
	 */
	private boolean isLoading = false;

	/**
	 * Bumped once per request, and each callback compares the value it captured against it.
	 */
	private int requestId = 0;

	public static void show(Context context) {
		IntentUtil.redirect(context, MoreTopicActivity.class, false, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_more);
		findViews();
		addListeners();
		getNetData();
	}

	private void findViews() {
		backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		topicListAdapter = new TopicListAdapter(this, null);
		topicListAdapter.SetMore(true);
		mListView.setAdapter(topicListAdapter);
	}

	private void addListeners() {

		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Posting with zero delay runs the reset after the current callback returns on
				// this thread's looper.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// A refresh does not wait on isLoading, because the requestId bump
						// discards the older page's response.
						pageIndex = 1;
						topicListAdapter.ClearData();
						getNetData();
					}
				}, 0);

			}

			// Pulling up does nothing here, since paging is driven by the last-item listener.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isLoading) {
							getNetData();
						}
					}
				}, 0);
			}
		});

		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_back:
					finish();
					break;
				default:
					break;
				}
			}
		};

		backLinearLayout.setOnClickListener(vo);
	}

	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		isLoading = true;
		final int currentRequest = ++requestId;

		HttpDataManager.getInstance().getTopicList(params, new TopicListData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject object) {
				if (currentRequest != requestId) {
					return;
				}
				isLoading = false;
				TopicListData topicListData = (TopicListData) data;
				topicListAdapter.SetData(topicListData.topicListData);
				// Example: with 7 rows returned, pageIndex moves from 1 to 2 and noMoreData is
				// shown; with exactly 10 rows, page 2 is requested when the last row appears.
				pageIndex = pageIndex + 1;
				if (topicListData.topicListData == null || topicListData.topicListData.size() < 10) { // 显示没有更多信息
					pullToRefreshListView.noMoreData();
				} 
				// The refresh indicator is completed on every current outcome, whether success,
				// failure or server error.
				pullToRefreshListView.onRefreshComplete();
			};

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				if (currentRequest != requestId) {
					return;
				}
				isLoading = false;
				showToast(getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData intentData) {
				if (currentRequest != requestId) {
					return;
				}
				isLoading = false;
				showToast(intentData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
