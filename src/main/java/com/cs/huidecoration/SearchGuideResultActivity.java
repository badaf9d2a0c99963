/*
 * Shows a paged list of search results for the keyword passed to show(), requested with type
 * "guide" and read from GuideListDatas of each reply. onActivityCreate sets up the pull-to-refresh
 * list and loads page 1. Pulling down resets pageIndex to 1, clears the adapter and reloads. Each
 * time the last row becomes visible, getNetData requests the page held in pageIndex. No field
 * records a pending request or an exhausted list, so every last-row event sends a request and
 * every reply is applied as it arrives.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.GuideResultAdapter;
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

public class SearchGuideResultActivity extends TemplateRootActivity
{

	/**
	 * Puts the keyword in the extras under "searchValue", the key initData reads back.
	 */
	public static void show(Context context, String searchValue)
	{
		Bundle bundle = new Bundle();
		bundle.putString("searchValue", searchValue);
		IntentUtil.redirect(context, SearchGuideResultActivity.class, false, bundle);
	}

	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private GuideResultAdapter guideResultAdapter;
	/**
	 * One-based number of the next page; each successful reply advances it, including an empty
	 * one, and pull-down resets it to 1.
	 */
	private int pageIndex = 1;
	private String searchValue;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState)
	{
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_my_messagelist);
		setMiddleTitle("相关攻略内容");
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
		guideResultAdapter = new GuideResultAdapter(this, null, searchValue);
		mListView.setAdapter(guideResultAdapter);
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
						pageIndex = 1;
						guideResultAdapter.ClearData();
						getNetData();
					}
				}, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
			}
		});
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
						// Runs with no condition, so it also fires after noMoreData and while an
						// earlier request is still waiting.
						getNetData();
					}
				}, 0);
			}
		});
	}

	private void getNetData()
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("keyword", searchValue);
		param.put("type", "guide");
		param.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getProjDynamic(param, new ProjDynamicData(), new NetDataResult()
		{

			@Override
			public void success(NetReponseData data, JSONObject jsonObject)
			{
				ProjDynamicData dynamicData = (ProjDynamicData) data;
				// Incremented before the emptiness check, so an empty page 3 leaves pageIndex at 4
				// for the next scroll.
				pageIndex++;
				guideResultAdapter.SetData(dynamicData.GuideListDatas);
				// A null or empty list only switches the footer to its no-more-data state; the
				// last-row listener stays active.
				if (dynamicData.GuideListDatas == null || dynamicData.GuideListDatas.size() == 0)
				{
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
				// pageIndex is left unchanged on failure, so the next request repeats the same
				// page.
				showToast(getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData)
			{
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
