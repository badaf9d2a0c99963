/*
 * Shows a paged list of community activities with two tabs: tv_now sends status -1 and tv_before
 * sends status 1. getNetData requests the page after pageIndex, ten rows at a time, and hands each
 * page to CommunityHomeAdapter. A reset happens on start, on a tab tap and on pull-down; it sets
 * pageIndex to 0 and clears the adapter, while showing the last row asks for the next page.
 * resetCount and the page number captured for each request keep late replies from an earlier reset
 * out of the new list and let a failed page be asked for again.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.CommunityHomeAdapter;
import com.cs.huidecoration.data.CommunityListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class CommunityListActivity extends RootActivity {
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    /**
     * Number of the last page requested. 0 means the list was just reset, so the next request is
     * page 1.
     */
    private int pageIndex;
    private CommunityHomeAdapter communityHomeAdapter;
    private LinearLayout backLinearLayout;
    private TextView nowTextView, beforeTextView;
    /**
     * -1 for the tv_now tab, which is the default, and 1 for tv_before. It is sent as status with
     * every page request.
     */
    private int status = -1;
    /**
     * Counts list resets; replies to requests sent before the latest reset are dropped.
     */
    private int resetCount;

    public static void show(Context context) {

        IntentUtil.redirect(context, CommunityListActivity.class, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_community);
        initData();
        findViews();
        // Setting pageIndex to 0 before getNetData marks this first load as a reset, so resetCount
        // becomes 1 and the reply is accepted.
        pageIndex = 0;
        communityHomeAdapter.ClearData();
        getNetData();
    }

    private void initData() {

    }

    private void findViews() {
        backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);

        nowTextView = (TextView) findViewById(R.id.tv_now);
        beforeTextView = (TextView) findViewById(R.id.tv_before);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        communityHomeAdapter = new CommunityHomeAdapter(this, null);
        mListView.setAdapter(communityHomeAdapter);
        View.OnClickListener vo = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.tv_now:
                        nowTextView.setTextColor(getResources().getColor(
                                com.talmevan.common.R.color.green_hui));
                        beforeTextView.setTextColor(getResources().getColor(
                                R.color.aliwx_evalue_font));
                        // A tab tap is a reset: the status changes, the rows are cleared, and
                        // pageIndex 0 makes getNetData count a new reset so replies for the old
                        // tab are ignored.
                        status = -1;
                        pageIndex = 0;
                        communityHomeAdapter.ClearData();
                        getNetData();
                        break;
                    case R.id.tv_before:
                        beforeTextView.setTextColor(getResources().getColor(
                                com.talmevan.common.R.color.green_hui));
                        nowTextView.setTextColor(getResources().getColor(
                                R.color.aliwx_evalue_font));
                        status = 1;
                        pageIndex = 0;
                        communityHomeAdapter.ClearData();
                        getNetData();
                        break;
                }

            }
        };
        nowTextView.setOnClickListener(vo);
        beforeTextView.setOnClickListener(vo);
        backLinearLayout.setOnClickListener(vo);
        pullToRefreshListView.showFooter();
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Posted with zero delay so the reset runs after the refresh callback
                        // returns.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageIndex = 0;
                                communityHomeAdapter.ClearData();
                                getNetData();
                            }
                        }, 0);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }
                });
        pullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        // Each time the last row shows, the next page is requested. A failed page
                        // steps pageIndex back, so it is asked for again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getNetData();
                            }
                        }, 0);
                    }
                });
    }

    /**
     * The order of steps matters: resetCount is raised only when pageIndex is 0, and then
     * pageIndex is raised. Example: after a reset with resetCount at 2, the request is tagged
     * reset 3, page 1, and the next scroll sends reset 3, page 2.
     */
    private void getNetData() {
        HashMap<String, Object> mParams = new HashMap<String, Object>();
        if (pageIndex == 0) {
            resetCount++;
        }
        pageIndex++;
        // The reset number and page are copied into finals so the callbacks can compare them with
        // the fields when the reply arrives.
        final int requestReset = resetCount;
        final int requestPage = pageIndex;
        mParams.put("pageIndex", pageIndex);
        mParams.put("pageSize", 10);
        mParams.put("type", "act");
        mParams.put("status", status);

        HttpDataManager.getInstance().getCommunityDetail(mParams,
                new CommunityListData(), new NetDataResult() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData result, JSONObject res) {
                        // Example: page 2 of the tv_now tab arriving after a tap on tv_before
                        // carries an older reset number, so it is dropped and never reaches the
                        // new list.
                        if (requestReset != resetCount) {
                            return;
                        }
                        CommunityListData communityListData = (CommunityListData) result;
                        communityHomeAdapter
                                .SetData(communityListData.communityDatas);
                        // A null or empty page ends loading with noMoreData; the data has already
                        // been passed to SetData just before.
                        if (communityListData.communityDatas == null
                                || communityListData.communityDatas.size() == 0) {
                            pullToRefreshListView.noMoreData();
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                    // Both failure paths stop the refresh indicator and step the page number
                    // back, so the next scroll asks for the failed page again.
                    @Override
                    public void failed(int errorNo) {
                        // Rolls back only if no reset and no later page request has happened
                        // since. Example: page 3 fails while pageIndex is 3, so pageIndex drops to
                        // 2; if page 4 had already been requested, pageIndex stays at 4.
                        if (requestReset == resetCount && requestPage == pageIndex) {
                            pageIndex--;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String errorNo,NetReponseErrorData errorData) {
                        if (requestReset == resetCount && requestPage == pageIndex) {
                            pageIndex--;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                });
    }
}
