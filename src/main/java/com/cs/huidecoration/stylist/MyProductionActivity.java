/*
 * Shows a paged list of the works belonging to the user id taken from the "userId" extra,
 * requesting 10 per page into mListData for the adapter. A top pull reloads page 1 and replaces
 * the list, and a bottom pull asks for the page after the last one requested and appends it. The
 * add button opens MyCreateProductionActivity with the same user id, and onRestart reloads page 1,
 * so returning to this screen refreshes the list.
 */
package com.cs.huidecoration.stylist;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.MyProductionListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyProductionActivity extends RootActivity implements
		SwipyRefreshLayout.OnRefreshListener {
	private ListView mListView;
	private SwipyRefreshLayout mSwipyRefreshLayout;
	/**
	 * This single list instance is handed to every adapter created here, so the clear and addAll
	 * calls in the callback change what the adapter shows.
	 */
	private ArrayList<MyProductionListData> mListData = new ArrayList<MyProductionListData>();
	private MyProductionListAdapter myProductionListAdapter;
	private ImageView addImageView;
	private Bundle bund;
	private int uid;
	private int pageIndex;
	private int pageSize;
	private ImageView backImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_production_list);
		findViews();
		initViews();
		addListeners();
	}

	private void addListeners() {
		// The bundle captures uid when it is built, so initViews must run before this method,
		// which is the order onCreate uses.
		bund = new Bundle();
		bund.putInt("userId", uid);
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_add_production:
					IntentUtil.redirect(MyProductionActivity.this,
							MyCreateProductionActivity.class, false, bund);
					break;
				case R.id.btn_back:
					finish();
					break;
				default:
					break;
				}
			}
		};
		addImageView.setOnClickListener(clickListener);
		backImageView.setOnClickListener(clickListener);
	}

	private void initViews() {
		uid = getIntent().getIntExtra("userId", 0);
		// The request starts before the adapter is assigned, but its success callback calls
		// myProductionListAdapter.setData, so the adapter has to exist by the time that callback
		// runs.
		getProductionListData(1, 10);
		myProductionListAdapter = new MyProductionListAdapter(this, mListData);
		mListView.setAdapter(myProductionListAdapter);
	}

	private void findViews() {
		addImageView = (ImageView) findViewById(R.id.iv_add_production);
		backImageView = (ImageView) findViewById(R.id.btn_back);
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));

		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
	}

	private void getProductionListData(final int pageIndex, int pageSize) {
		// The last requested page is stored so a bottom pull can ask for pageIndex + 1. A failed
		// request steps it back, so that page is asked for again on the next pull.
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		final MyProductionListData myProductionListData = new MyProductionListData();

		HttpDataManager.getInstance().getMyProductionList(params,
				myProductionListData, new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						MyProductionListData myProductionListData = (MyProductionListData) data;
						// Page 1 replaces the list and any other page appends to it. For example,
						// page 1 returns 10 items, then a bottom pull loads page 2 and the list
						// holds up to 20.
						if (pageIndex == 1) {
							mListData.clear();
						}
						mListData.addAll(myProductionListData.getArrayList());
						myProductionListAdapter.setData(mListData);
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int status) {
						MyProductionActivity.this.pageIndex = pageIndex - 1;
						showToast(getString(com.talmevan.common.R.string.net_error));
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						MyProductionActivity.this.pageIndex = pageIndex - 1;
						showToast(data.mContent);
					}
				});
	}

	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads page 1 and installs a fresh adapter over the same mListData whenever the
		// activity comes back into view.
		getProductionListData(1, 10);
		myProductionListAdapter = new MyProductionListAdapter(this, mListData);
		mListView.setAdapter(myProductionListAdapter);
	}

	@Override
	public void onRefresh(
			final com.cs.huidecoration.kit.SwipyRefreshLayoutDirection direction) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The spinner is stopped right after the request is started, not when the
						// request completes.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							getProductionListData(1, 10);
						} else {
							// This builds on the stored pageIndex, which the failure paths step
							// back so that a failed page is asked for again.
							getProductionListData(pageIndex + 1, 10);
						}
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
			}
		}, 0);

	}

}
