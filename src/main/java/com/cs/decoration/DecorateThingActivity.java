/*
 * Shows a paged list from getHomeList4 (channel 1, current user) in a pull-to-refresh list, with a
 * share button filled from the latest response. homeContentsDatas is the list the adapter was
 * built on, so getNetData appends to it and notifies the adapter, while a pull-down clears it and
 * restarts at page 1. The isLoading flag lets only one request run at a time, and both the
 * pull-down and last-row listeners go through it. onActivityResult hands results on to the share
 * helper.
 */
package com.cs.decoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.DecorateThingAdapter;
import com.cs.decoration.data.HomeContentsData;
import com.cs.decoration.data.HomeListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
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

/**
 * 装修故事
 */
public class DecorateThingActivity extends RootActivity {

	private TextView nameTextView;
	private ImageView shareImageView,backImageView;
	/**
	 * Share helper; it opens the share dialog and also receives activity results.
	 */
	private ShareUitl mShareUtil = new ShareUitl();
	private ListView listView;
	private DecorateThingAdapter decorateThingAdapter;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Backing list handed to the adapter; rows are added and cleared here, and each change is
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<HomeContentsData>  homeContentsDatas =new ArrayList<HomeContentsData>(); 
	/**
	 * Latest response; it is null until the first success, which is why the share icon stays
	 * hidden until then.
	 */
	private HomeListData homeListData;
	/**
	 * Next page to request, 1-based; it advances only after a non-empty page arrives.
	 */
	private int pageIndex = 1;
	/**
	 * True while a request is in flight; getNetData returns at once while it is set.
	 */
	private boolean isLoading = false;
	
	public static void show(Context context) {
		IntentUtil.redirect(context, DecorateThingActivity.class, false, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decorate_thing);
		initData();
		findViews();
		getNetData();
	}

	private void initData() {
		
	}
	
	/*
	 * 初始化View
	 */
	private void findViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.transparent_selector);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		decorateThingAdapter = new DecorateThingAdapter(this,homeContentsDatas);
		backImageView = (ImageView) findViewById(R.id.iv_back);
		shareImageView = (ImageView) findViewById(R.id.iv_share);
		// INVISIBLE keeps the icon's space but blocks taps until homeListData exists, since the
		// share click reads its fields.
		shareImageView.setVisibility(View.INVISIBLE);
		nameTextView = (TextView) findViewById(R.id.tv_name);
		nameTextView.setText("装修故事");
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share content comes from the share fields of the most recent page response.
				Bundle bundle = new Bundle();
				bundle.putString("cover", homeListData.shareImage);
				bundle.putString("desc", homeListData.shareDigest);
				bundle.putString("title", homeListData.shareTitle);
				bundle.putString("url", homeListData.shareUrl);
				mShareUtil.shareDialog(
						DecorateThingActivity.this, bundle);
			}
		});
		
		// Image loading keeps running during normal scrolls and pauses during flings.
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// A pull during a running request only stops the refresh indicator and
						// keeps the current rows.
						if (isLoading) {
							pullToRefreshListView.onRefreshComplete();
							return;
						}
						// Resets to page 1 and empties the shared list before requesting, so the
						// reloaded page replaces the old rows.
						pageIndex = 1;
						homeContentsDatas.clear();
						decorateThingAdapter.notifyDataSetChanged();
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
						// The only guard is isLoading inside getNetData; pageIndex is not changed
						// here.
						getNetData();
					}
				}, 0);
			}
		});
		listView.setAdapter(decorateThingAdapter);
	}
	
	/**
	 * 获取网络数据
	 */
	private void getNetData() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		HashMap<String, Object> indata = new HashMap<String, Object>();
		// No page size is sent; the success callback treats fewer than ten rows as the last page.
		indata.put("channel", 1);
		indata.put("uid", SearchPF.getInstance().getUserID());
		indata.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getHomeList4(indata,
				new HomeListData(), new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject object) {
						isLoading = false;
						homeListData = (HomeListData) data;
						shareImageView.setVisibility(View.VISIBLE);
						if (homeListData.homeContentsDatas.size() > 0) {
							homeContentsDatas
									.addAll(homeListData.homeContentsDatas);
							decorateThingAdapter.notifyDataSetChanged();
							// Example: page 2 returns 7 rows, so they are appended, pageIndex
							// becomes 3 and the footer switches to no more data.
							pageIndex += 1;
							if(homeListData.homeContentsDatas.size() < 10){
								pullToRefreshListView.noMoreData();
							}
						} else {
							// An empty page leaves pageIndex unchanged.
							pullToRefreshListView.noMoreData();
						}
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int status) {
						// pageIndex is not advanced on failure, so the next attempt asks for the
						// same page.
						isLoading = false;
						pullToRefreshListView.onRefreshComplete();
						showToast(getString(R.string.net_error));
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						isLoading = false;
						pullToRefreshListView.onRefreshComplete();
						showToast(data.mContent);
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the share helper after the base handling.
		mShareUtil.onActivityResult(requestCode, resultCode, data);
	}
	
	private void showToast(String content){
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
}
