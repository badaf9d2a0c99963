/*
 * Lists the user's works page by page in a pull-to-refresh list. loadPage stores the page number,
 * adds the page size to a running count, starts the loading animation and requests a page with a
 * ProductionPageCallback. The productions list is handed to ProductionAdapter. onRestart clears
 * the list, requests page 1 again and attaches a fresh adapter over the same list. The click and
 * refresh listeners receive the activity, and extras carries the user id for them to use.
 */
package com.cs.huidecoration;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.huidecoration.adapter.ProductionAdapter;
import com.cs.huidecoration.net.ApiManager;
import com.cs.huidecoration.data.ProductionListRequest;
import com.talmevan.common.BaseActivity;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class MyProductionActivity extends BaseActivity
{
	// Views
	PullToRefreshListView pullListView;
	private ListView							contentListView;
	LoadingFrameUtil				loadingFrame;
	private ImageView							addButton, menuButton;
	LinearLayout					emptyLayout;
	private TextView							tabOneText, tabTwoText;

	// Data
	private int									userId;
	ProductionAdapter		productionAdapter;
	Bundle				extras;
	int									pageIndex;
	private int									loadedCount;
	ArrayList							productions = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(2130903064);

		// findViews must come first, since initData uses loadingFrame and contentListView.
		// initData must also precede initExtrasAndListeners, which copies userId into extras.
		findViews();
		initData();
		initExtrasAndListeners();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();

		productions.clear();
		// The request is sent before the new adapter is attached; both refer to the same
		// productions list.
		loadPage(1, 3);

		productionAdapter = new ProductionAdapter(this, productions);
		contentListView.setAdapter(productionAdapter);
	}

	private void initExtrasAndListeners()
	{
		extras = new Bundle();
		extras.putInt("userId", userId);

		ProductionClickListener listener = new ProductionClickListener(this);
		addButton.setOnClickListener(listener);
		tabOneText.setOnClickListener(listener);
		tabTwoText.setOnClickListener(listener);
		menuButton.setOnClickListener(listener);
	}

	final void loadPage(int pageNum, int pageSize)
	{
		pageIndex = pageNum;
		// Accumulates across calls: two calls with size 3 give 6.
		loadedCount += pageSize;

		loadingFrame.loadAnimation();

		HashMap hashMap = new HashMap();
		// Values go in as Integer objects rather than strings.
		hashMap.put("uid", userId);
		hashMap.put("pageIndex", pageNum);
		hashMap.put("pageSize", pageSize);
		ProductionListRequest request = new ProductionListRequest();
		ApiManager.getInstance().request(hashMap, request, new ProductionPageCallback(this));
	}

	private void initData()
	{
		userId = getIntent().getIntExtra("userId", 0);
		
		loadPage(1, 3);

		productionAdapter = new ProductionAdapter(this, productions);
		contentListView.setAdapter(productionAdapter);
	}

	private void findViews()
	{
		addButton = (ImageView) findViewById(2131296395);
		emptyLayout = (LinearLayout) findViewById(2131296396);
		tabOneText = (TextView) findViewById(2131296397);
		tabTwoText = (TextView) findViewById(2131296398);
		menuButton = (ImageView) findViewById(2131296391);

		RefreshListViewLayout refreshLayout = (RefreshListViewLayout) findViewById(2131296299);
		// The pull list and the loading helper are taken from public fields of the refresh layout.
		pullListView = refreshLayout.mPullListView;
		contentListView = (ListView) pullListView.getRefreshableView();
		loadingFrame = refreshLayout.mLoadingUtil;
		
		// Pull-to-refresh events go to a listener holding this activity.
		pullListView.setOnRefreshListener(new ProductionRefreshListener(this));
	}

	final void showToast(CharSequence msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
