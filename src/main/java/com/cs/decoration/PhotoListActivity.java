/*
 * Shows a paged list of images for one case id, fetched from the server into a pull-to-refresh
 * list. show() packs the id into a bundle under "caseID", initData reads it back, and
 * onActivityCreate then wires the views and fires the first request. Each request sends the case
 * id and the current page index mOffset. The success callback either replaces the rows (page 1) or
 * appends to them, advances mOffset and rebinds a fresh adapter over the whole list. Pulling down
 * restarts at page 1, pulling up asks for the next page, and tapping a row opens the detail screen
 * for that image.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.SimpleImgListAdapter;
import com.cs.decoration.data.ImageData;
import com.cs.decoration.data.ImageListData;
import com.cs.decoration.http.HttpDataManager;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshBase;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 图片列表
 * */
public class PhotoListActivity extends TemplateRootActivity {

	private PullToRefreshListView mRefreshLayout;
	private ListView mListView;
	private LoadingFrameUtil mLoadingUtil;

	private SimpleImgListAdapter mUiCaseAdapter;
	/**
	 * Holds every page loaded since the last reset; the adapter and the row click handler both
	 * read this list, so its order matches the rows.
	 */
	private ArrayList<ImageData> mCaseListData = new ArrayList<ImageData>();
	/**
	 * One-based page index for the next request; reset to 1 by pull-down and incremented after
	 * each success, so after pages 1 and 2 have loaded it holds 3.
	 */
	private int mOffset = 1;
	
	/**
	 * Stays 0 if the activity was started without a "caseID" extra.
	 */
	private int mCaseID;

	public static void show(Context context, int caseID) {
		Bundle bundle = new Bundle();
		bundle.putInt("caseID", caseID);
		IntentUtil.redirect(context, PhotoListActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

		setMainLayout(R.layout.activity_photo_list);
		setMiddleTitle("");
		// initData must run before getNetData so the request carries the case id. findViews must
		// also run first, because getNetData uses mLoadingUtil and its callback uses
		// mRefreshLayout and mListView.
		initData();
		findViews();
		getNetData();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mCaseID = bundle.getInt("caseID");
		}
	}

	private void findViews() {
		RefreshListViewLayout layout = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
		mRefreshLayout = layout.mPullListView;
		mListView = mRefreshLayout.getRefreshableView();
		mLoadingUtil = layout.mLoadingUtil;

		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Returning to page 1 makes the success callback clear the old rows instead of
				// appending to them.
				mOffset = 1;
				getNetData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// mOffset is left as the last success set it, so this asks for the page after the
				// last one received.
				getNetData();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Looks up the image by the row position in mCaseListData and passes its id on.
				PhotoDetailActivity.show(PhotoListActivity.this, mCaseListData.get(position).mImageID);
			}
		});

	}

	private void getNetData() {
		mLoadingUtil.loadAnimation();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workid", mCaseID);
		params.put("pageIndex", mOffset);
		HttpDataManager.getInstance().getImageList(params, new ImageListData(), new NetDataResult() {

			@Override
			public void success(NetReponseData poData, JSONObject result) {
				ImageListData data = (ImageListData) poData;
				// Only a page-1 response discards the earlier rows; later pages are added after
				// them.
				if (mOffset == 1) {
					mCaseListData.clear();
				}

				// A page with rows switches to pull-from-end so more can be loaded; a null or
				// empty page shows a notice and switches to pull-from-start, leaving only a
				// refresh from the top.
				if (data.mListData != null && data.mListData.size() > 0) {
					mCaseListData.addAll(data.mListData);
					mRefreshLayout.onRefreshComplete();
					mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					Toast.makeText(PhotoListActivity.this, "没有更多内容", Toast.LENGTH_SHORT).show();
					mRefreshLayout.onRefreshComplete();
					mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				// Advances on every successful response, including one with an empty page.
				mOffset++;
				// A new adapter over the full accumulated list is built and set on each response.
				mUiCaseAdapter = new SimpleImgListAdapter(PhotoListActivity.this, mCaseListData);
				mListView.setAdapter(mUiCaseAdapter);
				mLoadingUtil.stopAnimation();
			}

			@Override
			public void start() {
			}
			
			@Override
			public void failed(int statusCode) {
				// Failures leave mOffset unchanged, so the next pull asks for the same page again.
				mRefreshLayout.onRefreshComplete();
				mLoadingUtil.stopAnimation();
			}

			@Override
			public void error(String erroCode, NetReponseErrorData errorData) {
				mRefreshLayout.onRefreshComplete();
				mLoadingUtil.stopAnimation();
			}
		});
	}
}
