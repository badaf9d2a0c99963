/*
 * Shows a paged list of topics with pull-down refresh and load-more when the last row becomes
 * visible. getNetData requests page pageIndex; each call increments requestId, and every callback
 * drops a response whose id is no longer current, so a refresh started while an older page is
 * loading discards that older result. isLoading and hasMore gate the scroll-triggered loads, and a
 * page shorter than 10 rows ends paging. An empty first page hides the list and shows
 * noMessageLayout instead.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.adapter.TopicListAdapter;
import com.cs.decoration.data.TopicListData;
import com.cs.decoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 更多话题
 */

public class MoreTopicActivity extends RootFragmentActivity {

    private LinearLayout backLinearLayout;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    /**
     * Next page to request; starts at 1, reset to 1 on pull-down and incremented only after a
     * successful response.
     */
    private int pageIndex = 1;
    /**
     * True from the start of a request until its current response arrives; blocks extra scroll
     * loads meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Counter bumped on each request; callbacks compare their captured value with it to drop stale
     * responses.
     */
    private int requestId;
    /**
     * Cleared once a page shorter than 10 rows arrives; reset to true on pull-down.
     */
    private boolean hasMore = true;
    private TopicListAdapter topicListAdapter;
    private LinearLayout noMessageLayout;

    public static void show(Context context) {
        IntentUtil.redirect(context, MoreTopicActivity.class, false, null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_more);
        findViews();
        addListeners();
        getNetData();
    }

    private void findViews() {
        backLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
        noMessageLayout = (LinearLayout) findViewById(R.id.ll_message_no);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        topicListAdapter = new TopicListAdapter(this,null);
        topicListAdapter.SetMore(true);
        mListView.setAdapter(topicListAdapter);

    }

    private void addListeners() {
        // The list footer is shown from the start; noMoreData later changes it once paging ends.
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With a delay of 0 the reset runs on a later pass of the main looper, after this
                // callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // State is reset and the adapter cleared before page 1 is requested again.
                        pageIndex = 1;
                        hasMore = true;
                        topicListAdapter.ClearData();
                        getNetData();
                    }
                }, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Reaching the last row loads the next page, unless a request is still running or the
        // last page has already arrived.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the posted runnable runs, not when the event fired, so a
                        // request started in between is still respected.
                        if (isLoading || !hasMore) {
                            return;
                        }
                        getNetData();
                    }
                }, 0);
            }
        });

        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.iv_back:
                        finish();
                        break;
                }
            }
        };
        backLinearLayout.setOnClickListener(vo);
    }

    private void getNetData() {
        isLoading = true;
        // Example: page request 3 is in flight and a pull-down starts request 4; when 3 answers, 3
        // != 4, so its data and state changes are skipped.
        final int id = ++requestId;
        HashMap<String, Object> indata = new HashMap<>();
        indata.put("pageIndex", pageIndex);

        HttpDataManager.getInstance().getTopicList(indata, new TopicListData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject indata) {
                if (id != requestId) {
                    return;
                }
                isLoading = false;
                TopicListData mData = (TopicListData) data;
                // The adapter receives the rows before the empty check below runs.
                topicListAdapter.SetData(mData.topicListData);
                // Only an empty first page shows the empty layout; an empty later page keeps the
                // list visible.
                if(mData.topicListData.size() ==0&& pageIndex == 1){
                    pullToRefreshListView.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.VISIBLE);
                }else{
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    noMessageLayout.setVisibility(View.GONE);
                }
                // Incremented only on success, so after a failure the next scroll asks for the
                // same page again.
                pageIndex++;
                // Example: 7 rows means hasMore false and the footer switches to no more data;
                // exactly 10 rows allows one more request, which may come back empty.
                if(mData.topicListData == null || mData.topicListData.size()<10){
                    hasMore = false;
                    pullToRefreshListView.noMoreData();
                }
                // Ends the pull-to-refresh animation for both pull-down and scroll-triggered
                // loads.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int errorCode) {
                // A stale failure is ignored, leaving isLoading as the newer request set it.
                if (id != requestId) {
                    return;
                }
                isLoading = false;
                showToast(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();

            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                if (id != requestId) {
                    return;
                }
                // Server errors end loading the same way as failures and show the server's message
                // text.
                isLoading = false;
                showToast(errorData.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }


    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
