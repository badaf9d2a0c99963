/*
 * Shows paginated user search results for a keyword handed over in the launching bundle. show()
 * packs the keyword, onActivityCreate reads it, wires the pull-to-refresh list and fetches the
 * first page. Pulling down resets to page 1, clears the adapter and fetches again; reaching the
 * last item fetches the current page unless a request is still pending. getNetData tags each
 * request with a rising sequence number so that only the newest reply touches the list, the page
 * counter and the loading flag.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.adapter.UserResultAdapter;
import com.cs.decoration.data.GlobalData;
import com.cs.decoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchUserResultActivity extends TemplateRootActivity{

	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private UserResultAdapter userResultAdapter;
	/**
	 * Next page to request; starts at 1 and is advanced only by a successful reply to the newest
	 * request.
	 */
	private int pageIndex = 1;
	/**
	 * True from the moment a request is sent until the newest request gets a reply; only the
	 * load-more path checks it.
	 */
	private boolean isLoading = false;
	/**
	 * Incremented once per request; a callback whose captured number no longer matches belongs to
	 * an older request and is ignored.
	 */
	private int requestSeq;
	private String searchValue;
	
	public static void show(Context mContext,String searchValue){
		Bundle mBundle = new Bundle();
		mBundle.putString("searchValue", searchValue);
		
		IntentUtil.redirect(mContext, SearchUserResultActivity.class, false, mBundle);
	}
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_my_messagelist);
		setMiddleTitle("相关用户");
		
		initData();
		
		findViews();
		
		addListeners();
		
		getNetData();
	}

	private void initData(){
		searchValue = getIntent().getStringExtra("searchValue");
	}

	private void findViews() {
		pullToRefreshListView  = (PullToRefreshListView) this.findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);

		//防止拉动时出现黑色阴影
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);

		userResultAdapter = new UserResultAdapter(this, null);
		mListView.setAdapter(userResultAdapter);
	}

	private void addListeners() {
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Reset before clearing and fetching so the refresh asks for page 1
						// instead of continuing where paging stopped.
						pageIndex = 1;
						
						userResultAdapter.ClearData();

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
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Requests the current pageIndex; skipped while the previous request has
						// not returned yet, so the same page is not fetched twice.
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
		//搜索用户
		isLoading = true;
		// Example: a load-more request gets number 2 and then a pull-down sends number 3, so the
		// late reply to 2 fails the check below and is dropped.
		final int requestNo = ++requestSeq;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", searchValue);
		params.put("type", "user");
		params.put("pageIndex", pageIndex);

		NetDataResult netResult = new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject result) {
				// A stale reply returns without clearing isLoading, because the newer request
				// still owns that flag.
				if (requestNo != requestSeq) {
					return;
				}
				GlobalData resultData = (GlobalData)data;
				// Advanced before the data is shown, so the next load-more asks for the following
				// page.
				pageIndex ++;
				
				userResultAdapter.SetData(resultData.userListDatas);
				// A null or empty page means the results are exhausted, so the list's further
				// loading is switched off through noMoreData.
				if(resultData.userListDatas==null || resultData.userListDatas.size()==0){
					pullToRefreshListView.noMoreData();
				}
				isLoading = false;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {
				
			}

			@Override
			public void failed(int statusCode) {
				if (requestNo != requestSeq) {
					return;
				}
				showToast(getString(R.string.net_error));
				
				isLoading = false;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String statusCode, NetReponseErrorData errorData) {
				if (requestNo != requestSeq) {
					return;
				}
				// The server's error text is shown as is, then the loading state is cleared as in
				// failed().
				showToast(errorData.mContent);
				
				isLoading = false;
				pullToRefreshListView.onRefreshComplete();
			}
		};

		GlobalData emData = new GlobalData();
		HttpDataManager.getInstance().getGlobal(params, emData, netResult);
	}
	
	private void showToast(CharSequence text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
