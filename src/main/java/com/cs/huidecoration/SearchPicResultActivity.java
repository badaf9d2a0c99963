/*
 * Shows a paged, pull-to-refresh list of picture search results for the keyword passed in the
 * launching Intent. onActivityCreate reads the keyword, builds the list and its adapter, wires
 * pull-down refresh and last-item paging, then asks for page 1. Each getNetData call takes a new
 * sequence number, and callbacks from any older request return at once. isLoading stops the
 * last-item listener from sending a second page request while the latest one is unanswered.
 * pageIndex moves forward only on success, so a failed page is asked for again with the same
 * number.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.PicResultAdapter;
import com.cs.huidecoration.data.ProjDynamicData;
import com.cs.huidecoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 相关灵感内容搜索结果列表
 *
 */
public class SearchPicResultActivity extends TemplateRootActivity {

	private ListView mListView;
	private PullToRefreshListView pullToRefreshListView;
	private PicResultAdapter picResultAdapter;
	private String searchValue;
	/**
	 * Next page to request: starts at 1, goes back to 1 on pull-down, and grows by one per
	 * successful answer.
	 */
	private int pageIndex = 1;
	/** True while the latest page request has not answered yet. */
	private boolean isLoading = false;
	/** Number of the latest page request; answers to older requests are ignored. */
	private int requestSeq = 0;

	/**
	 * 显示本界面
	 * 
	 * @param context 环境
	 */
	public static void show(Context context, String searchValue) {
		Bundle b = new Bundle();
		// The key must match the one read back in initData.
		b.putString("searchValue", searchValue);
		IntentUtil.redirect(context, SearchPicResultActivity.class, false,
				b);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_my_messagelist);
		setMiddleTitle("相关灵感内容");
		initData();
		findViews();
		addListeners();
		// Runs last because its callbacks use picResultAdapter and pullToRefreshListView, which
		// findViews creates.
		getNetData();
	}

	private void initData() {
		searchValue = getIntent().getStringExtra("searchValue");
	}

	private void findViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);

		mListView = pullToRefreshListView.getRefreshableView();
		mListView
				.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setDivider(null);
		picResultAdapter = new PicResultAdapter(SearchPicResultActivity.this,
				null, searchValue);
		mListView.setAdapter(picResultAdapter);
	}

	private void addListeners() {
		pullToRefreshListView.showFooter();
		// 下拉刷新
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Posting with a zero delay runs the reset on this thread's looper after
						// the listener has returned, not inside it.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The page is reset and the adapter cleared before the fetch, so
								// the request asks for page 1. This path ignores isLoading:
								// bumping requestSeq makes any page request still in flight be
								// discarded.
								pageIndex = 1;
								picResultAdapter.ClearData();
								getNetData();
							}
						}, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		// 分页加载
		pullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// pageIndex only grows when an answer arrives, so without this
								// check a second trigger would ask for the same page again.
								if (isLoading) {
									return;
								}
								getNetData();
							}
						}, 0);
					}
				});

	}

	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", searchValue);
		params.put("type", "pic");
		params.put("pageIndex", pageIndex);
		// Example: a page load holds seq 3 and the user then pulls down, starting seq 4. When the
		// seq 3 answer arrives, requestSeq is 4, so it is dropped and does not land in the cleared
		// list.
		final int seq = ++requestSeq;
		isLoading = true;
		HttpDataManager.getInstance().getProjDynamic(params,
				new ProjDynamicData(), new NetDataResult() {

					@Override
					public void success(NetReponseData outData, JSONObject object) {
						if (seq != requestSeq) {
							return;
						}
						// Only the latest request clears the flag; dropped answers leave it as the
						// newer request set it.
						isLoading = false;
						ProjDynamicData pddata = (ProjDynamicData) outData;
						pageIndex = pageIndex + 1;
						picResultAdapter.SetData(pddata
								.PicListDatas);
						// Only a missing or empty list marks the end; a short page with items
						// still allows further paging.
						if (pddata.PicListDatas == null || pddata.PicListDatas.size() == 0) {
							pullToRefreshListView.noMoreData();
						}
						// Every outcome of the latest request calls this, so the refresh indicator never stays spinning.
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int statusCode) {
						if (seq != requestSeq) {
							return;
						}
						isLoading = false;
						// pageIndex is left as it was, so the next last-item trigger asks for the
						// same page again.
						showToast(getString(com.talmevan.common.R.string.net_error));
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String statusText,
							NetReponseErrorData errorData) {
						if (seq != requestSeq) {
							return;
						}
						isLoading = false;
						showToast(errorData.mContent);
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	private void showToast(CharSequence charSequence) {
		Toast.makeText(this, charSequence, Toast.LENGTH_SHORT).show();
	}
}
