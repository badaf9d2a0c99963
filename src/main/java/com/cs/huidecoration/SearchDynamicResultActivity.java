/*
 * Shows a paged list of search results for the keyword passed to show(), requested with cate
 * "proj" and type "dync" and read from dynamicListDatas of each reply. onActivityCreate sets up
 * the pull-to-refresh list and requests page 1. Scrolling to the last row fetches the next page,
 * and pulling down clears the list and restarts from page 1. getNetData is the one request path,
 * and its callbacks share pageIndex, mLoading, mNoMore and mRequestSeq with both listeners.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.DynamicResultAdapter;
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

public class SearchDynamicResultActivity extends TemplateRootActivity
{

	/**
	 * Puts the keyword in the extras under "searchValue", the key initData reads back.
	 */
	public static void show(Context context, String searchValue)
	{
		Bundle bundle = new Bundle();
		bundle.putString("searchValue", searchValue);
		IntentUtil.redirect(context, SearchDynamicResultActivity.class, false, bundle);
	}

	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private DynamicResultAdapter dynamicResultAdapter;
	/**
	 * One-based number of the next page to request; only a successful reply advances it, and
	 * pull-down resets it to 1.
	 */
	private int pageIndex = 1;
	private String searchValue;
	/**
	 * True from getNetData until its current request gets a reply of any kind.
	 */
	private boolean mLoading = false;
	/**
	 * Set when a page comes back empty; blocks scroll loads until pull-down clears it.
	 */
	private boolean mNoMore = false;
	/**
	 * Bumped by every getNetData call; a reply is applied only while its captured number still
	 * equals this.
	 */
	private int mRequestSeq = 0;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState)
	{
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_my_messagelist);
		setMiddleTitle("相关直播内容");
		// Must run before findViews, because the adapter is built with searchValue.
		initData();
		findViews();
		addListeners();
		getNetData();
	}

	private void initData()
	{
		searchValue = getIntent().getStringExtra("searchValue");
	}

	private void findViews()
	{
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		dynamicResultAdapter = new DynamicResultAdapter(this, null, searchValue);
		mListView.setAdapter(dynamicResultAdapter);
	}

	private void addListeners()
	{
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// A zero delay still queues the reset on the looper, so it runs after this
				// listener returns.
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						// Pull-down does not check mLoading; its new request number makes any
						// reply still pending stale.
						pageIndex = 1;
						mNoMore = false;
						dynamicResultAdapter.ClearData();
						getNetData();
					}
				}, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
			}
		});
		// Scrolling to the last row requests the page held in pageIndex, unless a request is
		// pending or the result set is exhausted.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{

			@Override
			public void onLastItemVisible()
			{
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						if (!mLoading && !mNoMore)
						{
							getNetData();
						}
					}
				}, 0);
			}
		});
	}

	private void getNetData()
	{
		mLoading = true;
		// Example: page 2 is pending as request 3 when the user pulls down, which sends request 4
		// for page 1. When reply 3 arrives, 3 != 4, so it is dropped instead of adding page 2 rows
		// to the cleared list and pushing pageIndex to 3.
		final int requestSeq = ++mRequestSeq;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("keyword", searchValue);
		param.put("cate", "proj");
		param.put("type", "dync");
		param.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getProjDynamic(param, new ProjDynamicData(), new NetDataResult()
		{

			@Override
			public void success(NetReponseData data, JSONObject jsonObject)
			{
				if (requestSeq != mRequestSeq)
				{
					return;
				}
				mLoading = false;
				ProjDynamicData dynamicData = (ProjDynamicData) data;
				// Advances even when the page is empty, so an empty page 3 leaves pageIndex at 4.
				pageIndex++;
				dynamicResultAdapter.SetData(dynamicData.dynamicListDatas);
				// A null or empty list marks the results as exhausted and switches the footer to
				// its no-more-data state.
				if (dynamicData.dynamicListDatas == null || dynamicData.dynamicListDatas.size() == 0)
				{
					mNoMore = true;
					pullToRefreshListView.noMoreData();
				}
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start()
			{

			}

			@Override
			public void failed(int status)
			{
				if (requestSeq != mRequestSeq)
				{
					return;
				}
				// pageIndex is left unchanged on failure, so the next scroll retries the same
				// page.
				mLoading = false;
				showToast(getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData)
			{
				if (requestSeq != mRequestSeq)
				{
					return;
				}
				mLoading = false;
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void showToast(CharSequence text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

}
