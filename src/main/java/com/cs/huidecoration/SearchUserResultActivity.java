/*
 * Shows a paged, pull-to-refresh list of user search results for the keyword passed in the
 * launching Intent. Setup runs in a fixed order: read the keyword, build the list and adapter,
 * attach listeners, then request page 1. The request carries cate "proj" and type "user".
 * pageIndex is shared by all paths. Pull-down sets it to 1 and clears the adapter, a successful
 * answer moves it up by one, and the last-item listener requests the page it currently holds. An
 * empty or missing result list marks the end of the results.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.UserResultAdapter;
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
 * 相关用户搜索结果列表
 *
 */
public class SearchUserResultActivity extends TemplateRootActivity {

	private ListView mListView;
	private PullToRefreshListView pullToRefreshListView;
	private UserResultAdapter userResultAdapter;
	private String searchValue;
	/**
	 * Page sent with the next request; 1 after creation or pull-down, plus one per successful
	 * answer.
	 */
	private int pageIndex = 1;

	/**
	 * 显示本界面
	 * 
	 * @param context 环境
	 */
	public static void show(Context context, String searchValue) {
		Bundle b = new Bundle();
		// Must equal the extra name read in initData.
		b.putString("searchValue", searchValue);
		IntentUtil.redirect(context, SearchUserResultActivity.class, false,
				b);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_my_messagelist);
		setMiddleTitle("相关用户");
		initData();
		findViews();
		addListeners();
		// Comes after findViews since the response callbacks touch userResultAdapter and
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
		// Unlike the other search result screens, this adapter is not given the keyword.
		userResultAdapter = new UserResultAdapter(SearchUserResultActivity.this,
				null);
		mListView.setAdapter(userResultAdapter);
	}

	private void addListeners() {
		pullToRefreshListView.showFooter();
		// 下拉刷新
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Zero-delay post on this thread's looper, so the reset happens after the
						// refresh listener has returned.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Resetting before fetching makes the request ask for page 1, and
								// the answer fills the cleared adapter.
								pageIndex = 1;
								userResultAdapter.ClearData();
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
								// Asks for the page named by pageIndex when this runnable runs;
								// the counter is not changed here.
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
		params.put("type", "user");
		params.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getProjDynamic(params,
				new ProjDynamicData(), new NetDataResult() {

					@Override
					public void success(NetReponseData outData, JSONObject object) {
						ProjDynamicData pddata = (ProjDynamicData) outData;
						// Only success advances the counter. After a failed page 3, the next
						// trigger requests page 3 again.
						pageIndex = pageIndex + 1;
						userResultAdapter.SetData(pddata
								.userListDatas);
						// Stops paging only on a missing or empty list; any page that has users
						// keeps paging enabled.
						if (pddata.userListDatas == null || pddata.userListDatas.size() == 0) {
							pullToRefreshListView.noMoreData();
						}
						// Every response path ends the refresh indicator.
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
						showToast(errorData.mContent);
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	private void showToast(CharSequence charSequence) {
		Toast.makeText(this, charSequence, Toast.LENGTH_SHORT).show();
	}
}
