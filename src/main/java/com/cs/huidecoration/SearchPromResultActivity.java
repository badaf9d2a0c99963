/*
 * Shows a paged, pull-to-refresh list of promotion search results for the keyword passed in the
 * launching Intent. onActivityCreate reads the keyword, sets up the list and adapter, attaches the
 * refresh and paging listeners, and then loads page 1. pageIndex is the only request state.
 * Pull-down sets it back to 1 and clears the adapter. Each successful answer adds one, and the
 * last-item listener asks for whatever page it names at that moment. The request carries cate
 * "proj" and type "prom". The end of the results is detected from the size of a page.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.PromResultAdapter;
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
 * 相关商城活动搜索结果列表
 *
 */
public class SearchPromResultActivity extends TemplateRootActivity {

	private ListView mListView;
	private PullToRefreshListView pullToRefreshListView;
	private PromResultAdapter promResultAdapter;
	private String searchValue;
	/**
	 * Page number sent with the next request; set back to 1 by pull-down and raised by one per
	 * successful answer.
	 */
	private int pageIndex = 1;

	/**
	 * 显示本界面
	 * 
	 * @param context 环境
	 */
	public static void show(Context context, String searchValue) {
		Bundle b = new Bundle();
		// initData reads the keyword back with this same key.
		b.putString("searchValue", searchValue);
		IntentUtil.redirect(context, SearchPromResultActivity.class, false,
				b);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_my_messagelist);
		setMiddleTitle("相关商城活动");
		initData();
		findViews();
		addListeners();
		// Called after findViews, because the callbacks write to promResultAdapter and
		// pullToRefreshListView.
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
		promResultAdapter = new PromResultAdapter(SearchPromResultActivity.this,
				null, searchValue);
		mListView.setAdapter(promResultAdapter);
	}

	private void addListeners() {
		pullToRefreshListView.showFooter();
		// 下拉刷新
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A zero-delay post runs the reset after the refresh listener returns, on
						// this thread's looper.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Both the reset and the clear come before the fetch, so page 1 is
								// requested and lands in an empty adapter.
								pageIndex = 1;
								promResultAdapter.ClearData();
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
								// Sends a request for the current pageIndex each time the last row
								// becomes visible.
								getNetData();
							}
						}, 0);
					}
				});

	}

	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", searchValue);
		params.put("cate", "proj");
		params.put("type", "prom");
		params.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getProjDynamic(params,
				new ProjDynamicData(), new NetDataResult() {

					@Override
					public void success(NetReponseData outData, JSONObject object) {
						ProjDynamicData pddata = (ProjDynamicData) outData;
						// The page counter only advances here, so failed or error answers leave it
						// unchanged and the same page is requested next time.
						pageIndex = pageIndex + 1;
						promResultAdapter.SetData(pddata
								.promListDatas);
						// The server page size appears to be 10: a page of 7 items, or a missing
						// list, calls noMoreData, while a full page of 10 keeps paging on.
						if (pddata.promListDatas == null || pddata.promListDatas.size()<10) {
							pullToRefreshListView.noMoreData();
						}
						// The refresh indicator is stopped on success, failure and error alike.
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int statusCode) {
						showToast(getString(com.talmevan.common.R.string.net_error));
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String statusText,
							NetReponseErrorData errorData) {
						// The server's own message text from errorData is shown to the user.
						showToast(errorData.mContent);
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	private void showToast(CharSequence charSequence) {
		Toast.makeText(this, charSequence, Toast.LENGTH_SHORT).show();
	}
}
