/*
 * Shows a paged list of search results for the keyword passed in the launch bundle. The results
 * are fetched through HttpDataManager.getGlobal with type "act" and read from actListDatas.
 * onActivityCreate reads the keyword, builds the list and adapter, attaches the pull-down and
 * end-of-list listeners, then requests page 1. Each successful response advances pageIndex, so
 * later end-of-list loads ask for the next page, while a pull-down first sets pageIndex back to 1
 * and empties the adapter. The loading flag is set before every request and cleared in each result
 * callback, which keeps end-of-list loads from overlapping.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.adapter.ActResultAdapter;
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

public class SearchActResultActivity extends TemplateRootActivity {

	private ActResultAdapter actResultAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private String searchValue;
	/**
	 * Page the next getNetData call will request; it starts at 1 and moves forward only on a
	 * successful response.
	 */
	private int pageIndex = 1;
	private boolean loading;

	/**
	 * Stores the keyword under "searchValue", the same key initData reads back in the started
	 * activity.
	 */
	public static void show(Context context,String searchValue) {
		Bundle bundle = new Bundle();
		bundle.putString("searchValue", searchValue);
		IntentUtil.redirect(context, SearchActResultActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

		setMainLayout(R.layout.activity_my_messagelist);
		setMiddleTitle("相关公益活动");

		// initData must run before findViews, because the adapter is built with searchValue;
		// findViews must run before addListeners, which attach to the list it looks up.
		initData();
		findViews();
		addListeners();
		getNetData();
	}

	private void initData() {
		searchValue = getIntent().getStringExtra("searchValue");
	}

	/**
	 * find the views
	 */
	private void findViews() {
		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		// The adapter starts with null data, and rows only arrive through SetData in the success
		// callback.
		actResultAdapter = new ActResultAdapter(this,null,searchValue);
		mListView.setAdapter(actResultAdapter);
	}

	private void addListeners() {
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Posting with a 0 ms delay runs the reset and reload on a later pass of the
                // handler's looper, after the refresh callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        actResultAdapter.ClearData();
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
                        // Loads the page held in pageIndex, unless a request is still pending.
                        if (!loading) {
                            getNetData();
                        }
                    }
                }, 0);
            }
        });
	}

	private void getNetData() {
		HashMap<String, Object> paraMap = new HashMap<>();
		paraMap.put("keyword", searchValue);
		paraMap.put("type", "act");
		paraMap.put("pageIndex", pageIndex);
		// Set before the call, so an end-of-list event that arrives while the request is pending
		// is skipped.
		loading = true;
        HttpDataManager.getInstance().getGlobal(paraMap, new GlobalData(), new NetDataResult() {
			@Override
			public void success(NetReponseData netDataResult, JSONObject json) {
				loading = false;
				GlobalData globalData = (GlobalData) netDataResult;
				// Advanced only here; failed and error leave pageIndex unchanged, so the next
				// end-of-list event asks for the same page again.
				pageIndex += 1;
				actResultAdapter.SetData(globalData.actListDatas);
				// A short page ends paging: a null list or 7 items (fewer than 10) calls
				// noMoreData, while exactly 10 items leaves further pages possible.
				if(globalData.actListDatas==null||globalData.actListDatas.size()<10){
					pullToRefreshListView.noMoreData();
				}
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {
				
			}
			@Override
			public void failed(int status) {
				loading = false;
				showToast(getString(R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void error(String error, NetReponseErrorData errorMsg) {
				loading = false;
				showToast(errorMsg.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	

	private void showToast(CharSequence text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
