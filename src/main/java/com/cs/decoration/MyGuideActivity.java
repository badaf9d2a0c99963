/*
 * Shows a paged list of one user's posts, ten per request, for the uid passed in through show.
 * getNetData moves pageIndex forward, requests that page and hands the rows to the adapter. On an
 * empty first page it hides the list and shows the no-data layout. Reaching the last item loads
 * the next page. Pull-down and onRestart both set pageIndex back to 0 and clear the adapter before
 * loading, so they start again from page 1.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cs.decoration.adapter.MyGuideAdapter;
import com.cs.decoration.data.GuideListIndexData;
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

public class MyGuideActivity extends TemplateRootActivity {
	private ListView mListView;
	private PullToRefreshListView pullToRefreshListView;

	private MyGuideAdapter myGuideAdapter;
	private int uid;
	/**
	 * pageIndex holds the last page requested; it starts at 0 and getNetData increments it before
	 * sending, so the first request asks for page 1.
	 */
	private int pageIndex;
    private LinearLayout notingLinearLayout; // 无数据界面

	public static void show(Context context, int uid) {
		Bundle bundle = new Bundle();
		bundle.putInt("userID", uid);
		IntentUtil.redirect(context, MyGuideActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMiddleTitle(getString(R.string.about));
		setMainLayout(R.layout.activity_my_guide);
		// uid comes from the "userID" extra put in by show, and is 0 when the extra is missing.
		uid = getIntent().getIntExtra("userID", 0);
		setMiddleTitle("我的帖子");
		findViews();
		getNetData();
	}

	private void getNetData() {
		HashMap<String, String> params = new HashMap<String, String>();
		pageIndex++;
		params.put("uid", "" + uid);
		params.put("pageIndex", "" + pageIndex);
		params.put("pageSize", "10");
		HttpDataManager.getInstance().getMyGuide(params, new GuideListIndexData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject object) {

				GuideListIndexData listIndexData = (GuideListIndexData) data;
                // The no-data layout appears only when page 1 comes back empty; an empty later
                // page leaves the list showing.
                if (listIndexData.guideIndexDatas.size() == 0) {
							if (pageIndex == 1) {
								pullToRefreshListView.setVisibility(View.GONE);
								notingLinearLayout.setVisibility(View.VISIBLE);
							}
						} else {
							pullToRefreshListView.setVisibility(View.VISIBLE);
							notingLinearLayout.setVisibility(View.GONE);
							myGuideAdapter.SetData(listIndexData.guideIndexDatas);
						}

				// Fewer than 10 rows, matching the pageSize "10" sent, is taken as the last page,
				// so the footer is hidden.
				if (listIndexData.guideIndexDatas.size() < 10) {
					pullToRefreshListView.dismissFooter();
				}
				pullToRefreshListView.onRefreshComplete();

			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int status) {
				// pageIndex was already incremented, so it is stepped back and the next load asks
				// for the failed page again.
				pageIndex--;
				pullToRefreshListView.onRefreshComplete();

			}

			// error only ends the refresh indicator and, unlike failed, does not step pageIndex
			// back, so the next load asks for the page after.
			@Override
			public void error(String status, NetReponseErrorData data) {
				pullToRefreshListView.onRefreshComplete();
			}
		});

	}

	private void findViews() {
        notingLinearLayout = (LinearLayout) findViewById(R.id.ll_noting);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		myGuideAdapter = new MyGuideAdapter(this, null);
		mListView.setAdapter(myGuideAdapter);

		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Resetting to 0 and clearing the adapter makes getNetData fetch page 1
						// into an empty list.
						pageIndex = 0;
						myGuideAdapter.ClearData();
						getNetData();
					}
				}, 0L);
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
						// There is no reset here, so this call asks for page pageIndex + 1.
						getNetData();
					}
				}, 0L);
			}
		});



	}

    /**
     * Coming back to this activity reloads from page 1 in the same way as pull-down.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        pageIndex=0;
        myGuideAdapter.ClearData();
        getNetData();
    }
}
