/*
 * Shows the signed-in user's received follows in a pull-to-refresh list, ten entries per page. A
 * pull down resets pageIndex to 1, empties the adapter and refetches. Reaching the last row
 * fetches the page pageIndex points at while no request is pending. Each response is matched
 * against requestId, so only the newest request can fill the adapter, advance paging or clear
 * loading.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.MyFollowAdapter;
import com.cs.decoration.data.FollowedData;
import com.cs.decoration.data.ReceivedFollowData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AllAttentionActivity extends TemplateRootActivity {

    /**
     * Backing list handed to the adapter in findViews; after creating it, the activity changes
     * rows only through the adapter's setData and removeAll.
     */
    private List<ReceivedFollowData> list;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private MyFollowAdapter myFollowAdapter;
    /**
     * 1-based page to request next. It moves forward only when a page comes back non-empty, and a
     * pull down resets it to 1.
     */
    private int pageIndex = 1;
    /** True while a page request is pending. */
    private boolean loading;
    /** Identifies the latest request; responses to older ones are ignored. */
    private int requestId;
    private LinearLayout noMessageLayout;
    private TextView noMessageTextView;

    public static void show(Context context){
        IntentUtil.redirect(context, AllAttentionActivity.class, false, null);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Layout, views, listeners and the first request run in this order because each step uses
        // what the one before created.
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_my_messagelist);
        setMiddleTitle("所有关注");
        initData();
        findViews();
        addListeners();
        getNetData();
    }

    private void initData() {
    }

    private void findViews() {
        noMessageLayout = (LinearLayout) findViewById(R.id.ll_message_no);
        noMessageTextView = (TextView) findViewById(R.id.tv_no_hint);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        list = new ArrayList<ReceivedFollowData>();
        myFollowAdapter = new MyFollowAdapter(this,list);
        mListView.setAdapter(myFollowAdapter);
    }

    private void addListeners() {
        // The footer starts visible, and success dismisses it after a short page.
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A zero-delay post runs the reset after the refresh callback has returned, on the
                // thread that created the Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        // Any request still pending here is superseded by the new requestId, so
                        // its rows can't land in the emptied list.
                        myFollowAdapter.removeAll();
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
                // Each time the last row becomes visible and no request is pending, the current
                // pageIndex is requested again; paging advances only through success.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loading) {
                            getNetData();
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * Builds the uid/pageIndex/pageSize request and marks loading; each callback below clears
     * loading only for the request it belongs to.
     */
    private void getNetData(){
        loading = true;
        // Pre-increment gives every call a fresh id. For example, with page 3 pending as id 3, a
        // pull down issues id 4. When page 3's reply arrives, 3 != 4, so it is dropped and loading
        // stays true until id 4 answers.
        final int id = ++requestId;
        HashMap<String, String> data = new HashMap<>();
        data.put("uid", SearchPF.getInstance().getUserID() + "");
        data.put("pageIndex", pageIndex + "");
        // Must stay in step with the 10 in the short-page check in success.
        data.put("pageSize","10");
        HttpDataManager.getInstance().getReceivedFollow(data, new FollowedData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject mSourceData) {
                if (id != requestId) {
                    return;
                }
                loading = false;
                FollowedData followedData = (FollowedData) data;
                // A non-empty page is handed to the adapter and pageIndex advances, e.g. from 2 to
                // 3.
                if (followedData.receivedFollowDatas.size() > 0){
                    myFollowAdapter.setData(followedData.receivedFollowDatas);
                    pageIndex++;
                }else if (pageIndex == 1){
                    pullToRefreshListView.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.VISIBLE);
                }

                // Fewer than ten rows marks the last page: 7 rows, or 0, dismiss the footer, while
                // a full 10 keeps it.
                if (followedData.receivedFollowDatas.size() < 10){
                    pullToRefreshListView.dismissFooter();
                }
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start() {}

            @Override
            public void failed(int state) {
                // A stale failure changes nothing, not even the refresh indicator. A current one
                // clears loading and releases the indicator, leaving pageIndex so the same page is
                // asked for again.
                if (id != requestId) {
                    return;
                }
                loading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorKey, NetReponseErrorData data) {
                if (id != requestId) {
                    return;
                }
                loading = false;
                Toast.makeText(AllAttentionActivity.this,data.mContent,Toast.LENGTH_SHORT).show();
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

}
