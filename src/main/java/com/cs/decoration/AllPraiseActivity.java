/*
 * Shows the signed-in user's received likes as a pull-to-refresh list, fetched ten at a time with
 * the uid, pageIndex and pageSize parameters. A pull down clears the adapter, resets pageIndex to
 * 1 and refetches. When the last row becomes visible, the current pageIndex is fetched unless a
 * request is pending. Success advances paging only on non-empty pages, and it swaps in the
 * empty-state layout when page 1 comes back empty.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.adapter.MyAppraiseAdapter;
import com.cs.decoration.data.ReceivedUsersData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AllPraiseActivity extends TemplateRootActivity {

    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private MyAppraiseAdapter myAppraiseAdapter;
    /**
     * Page sent with the next request; starts at 1.
     */
    private int pageIndex = 1;
    /**
     * Set by getNetData and cleared by whichever callback answers; guards only the last-row path.
     */
    private boolean loading;
    private LinearLayout noMessageLayout;

    public static void show(Context context){
        IntentUtil.redirect(context, AllPraiseActivity.class, false, null);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_my_messagelist);
        setMiddleTitle("所有赞");
        initData();
        findViews();
        addListeners();
        getNetData();
    }

    private void initData() {

    }

    private void findViews() {
        noMessageLayout = (LinearLayout) findViewById(R.id.ll_message_no);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // Constructed without a list; setData supplies rows and ClearData removes them.
        myAppraiseAdapter = new MyAppraiseAdapter(this, null);
        mListView.setAdapter(myAppraiseAdapter);
    }

    private void addListeners() {
        // Shown up front; success dismisses it once a page has fewer than ten rows.
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Deferred with a zero-delay post so the work runs after the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is cleared before pageIndex is reset. Both happen before
                        // getNetData, so the order between them does not affect the request.
                        myAppraiseAdapter.ClearData();
                        pageIndex = 1;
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
                        // A last-row event while loading is dropped, so no second request for the
                        // same page is sent.
                        if (!loading) {
                            getNetData();
                        }
                    }
                }, 0);
            }
        });
    }

    private void getNetData(){
        // Set first, so a last-row event that arrives during the request is ignored.
        loading = true;
        HashMap<String, String> data = new HashMap<>();
        data.put("uid", SearchPF.getInstance().getUserID() + "");
        data.put("pageIndex", pageIndex + "");
        data.put("pageSize","10");
        HttpDataManager.getInstance().getReceivedAppraise(data, new ReceivedUsersData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject mSourceData) {
                loading = false;
                ReceivedUsersData receivedUsersData = (ReceivedUsersData) data;
                // With rows, the adapter gets them and pageIndex moves on, e.g. from 1 to 2.
                if (receivedUsersData.receivedAppraiseDatas.size() > 0){
                    myAppraiseAdapter.setData(receivedUsersData.receivedAppraiseDatas);
                    pageIndex++;
                }else if (pageIndex == 1){
                    pullToRefreshListView.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.VISIBLE);
                }

                // A page of 0 to 9 likes is treated as the last one, and the footer is dismissed.
                if (receivedUsersData.receivedAppraiseDatas.size() < 10){
                    pullToRefreshListView.dismissFooter();
                }
                // Called on every success so the pull indicator is released.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start() {}

            @Override
            public void failed(int state) {
                // pageIndex is left alone, so the next request repeats the failed page.
                loading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorKey, NetReponseErrorData data) {
                loading = false;
                Toast.makeText(AllPraiseActivity.this,data.mContent,Toast.LENGTH_SHORT).show();
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

}
